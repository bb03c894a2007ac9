/*
 * Shows the user's courses as groups in an expandable list, each with its courseware items as
 * children, and lets the user switch between two tabs, refresh, add, edit and delete items.
 * initDate posts the selected tab flag and the user's id to the courseware endpoint, and on a code
 * "1" reply replaces coursetitlelist and builds a fresh adapter over it. The adapter, the click
 * handlers, onActivityResult and deleteCourseWare all read and change that one shared field. After
 * any change, MyHandler messages collapse and re-expand a group so the list redraws it with the
 * new child count.
 */
package com.torlanex.jgimaiqu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.AddCourseWareActivity;
import com.torlanex.jgimaiqu.activity.CourseInfoActivity;
import com.torlanex.jgimaiqu.activity.CourseWareInfoActivity;
import com.torlanex.jgimaiqu.activity.UpdateCourseWareActivity;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.CourseTitleEntity;
import com.torlanex.jgimaiqu.entitys.CourseWareEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.MyExpandableListView;
import com.torlanex.jgimaiqu.widget.MySwipeRefreshLayout;
import com.torlanex.jgimaiqu.widget.SlideView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CourseWareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private static final String TAG = "HomeFragment";

    // 是否是SaaS版本，默认是false
    private boolean IS_SAAS = false;

    private MySwipeRefreshLayout swipe_swipe_ly_ware = null;
    /**
     * Single list view used for both tabs; only the adapter and data behind it change when the tab
     * changes.
     */
    private MyExpandableListView expandableListView_courseware_pintuan;
    private ExpandableListAdapter mPintuanadapter;
    private RelativeLayout rlayout_courserware_pintuan = null;
    private TextView txt_courseware_pintuan = null;
    private ImageView img_courseware_pintuan = null;
    private RelativeLayout rlayout_courseware_putong = null;
    private TextView txt_courseware_putong = null;
    private ImageView img_courseware_putong = null;
    /**
     * Replaced wholesale by each successful load; the adapter reads this field on every call, so
     * it always sees the current list.
     */
    private List<CourseTitleEntity> coursetitlelist = new ArrayList<>();
    private TextView txt_msg = null;
    private Handler mHandler = null;
    /**
     * 0 until a tab is tapped, then 1 or 2; onRefresh reloads tab 2 only when this is 2, so the
     * initial 0 behaves like tab 1.
     */
    private int iFlag = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the framework adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_courseware, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers this fragment with the application-wide App instance.
        App.getInstance().addFragment(this);
        initViews(view);
        // The first load always requests tab 1 while iFlag is still 0.
        initDate(1);
    }

    private void initViews(View view) {
        mHandler = new Handler();
        // Views are looked up through the hosting activity rather than the inflated view, so these
        // ids must be findable in the activity's hierarchy by the time this runs.
        txt_msg = (TextView) getActivity().findViewById(R.id.txt_msg);
        swipe_swipe_ly_ware = (MySwipeRefreshLayout) getActivity().findViewById(R.id.swipe_swipe_ly_ware);
        swipe_swipe_ly_ware.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipe_swipe_ly_ware.setOnRefreshListener(this);
        expandableListView_courseware_pintuan = (MyExpandableListView) getActivity().findViewById(R.id.expandableListView_courseware_pintuan);
        rlayout_courserware_pintuan = (RelativeLayout) getActivity().findViewById(R.id.rlayout_courserware_pintuan);
        rlayout_courseware_putong = (RelativeLayout) getActivity().findViewById(R.id.rlayout_courseware_putong);
        txt_courseware_pintuan = (TextView) getActivity().findViewById(R.id.txt_courseware_pintuan);
        img_courseware_pintuan = (ImageView) getActivity().findViewById(R.id.img_courseware_pintuan);
        txt_courseware_putong = (TextView) getActivity().findViewById(R.id.txt_courseware_putong);
        img_courseware_putong = (ImageView) getActivity().findViewById(R.id.img_courseware_putong);
        // Both tab headers share one listener, which tells them apart by view id.
        rlayout_courserware_pintuan.setOnClickListener(MyOnClickListener);
        rlayout_courseware_putong.setOnClickListener(MyOnClickListener);
    }

    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch highlights its own tab in orange, greys the other, shows only its own
            // indicator image, records the tab in iFlag and reloads with that tab's flag.
            switch (v.getId()) {
                case R.id.rlayout_courserware_pintuan:
                    txt_courseware_pintuan.setTextColor(Color.parseColor("#f79646"));
                    img_courseware_pintuan.setVisibility(View.VISIBLE);
                    txt_courseware_putong.setTextColor(Color.parseColor("#666666"));
                    img_courseware_putong.setVisibility(View.GONE);
                    iFlag = 1;
                    initDate(1);
                    break;
                case R.id.rlayout_courseware_putong:
                    txt_courseware_putong.setTextColor(Color.parseColor("#f79646"));
                    img_courseware_putong.setVisibility(View.VISIBLE);
                    txt_courseware_pintuan.setTextColor(Color.parseColor("#666666"));
                    img_courseware_pintuan.setVisibility(View.GONE);
                    iFlag = 2;
                    initDate(2);
                    break;
            }
        }
    };

    /**
     * ipt is the tab flag sent as groupFlag (1 or 2). The list is cleared at once, so the current
     * adapter reports zero groups until the reply arrives.
     */
    private void initDate(int ipt) {
        if (coursetitlelist != null) {
            coursetitlelist.clear();
            int count = expandableListView_courseware_pintuan.getCount();
            // Posts one collapse/expand message for each row the list view currently reports,
            // using a local MyHandler that shadows the mHandler field.
            for (int i = 0; i < count; i++) {
                //获取通知对象
                MyHandler mHandler = new MyHandler();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                message.setData(bundle);
                mHandler.sendMessage(message);
                message.what = 1;

            }
        }
        RequestParams paramsmsg = new RequestParams(URLConstants.orgCourseWare);
        // Organization users (type 1) send organizationId, other users their teacher id; both send
        // the tab flag.
        if (UserType.getInstance().getUserType() == 1) {
            paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        } else {
            paramsmsg.addBodyParameter("teacherIds", TeaCherInfo.getInstance().getId());
        }
        // Sent as a string, for example ipt 2 becomes "2".
        paramsmsg.addBodyParameter("groupFlag", ipt + "");
        // The reply arrives asynchronously; until it does, the cleared list stays on screen.
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                System.out.println("课件页面数据===" + result.toString());
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is read as a string and mapped to a type: "1" gives 1 (load), "0"
                    // gives 0 (error toast), anything else gives -1. No case handles -1, so a
                    // reply with code "2" changes nothing except leaving the list cleared.
                    String code = jsonObject.get("code").toString();
                    int type = 0;
                    switch (code) {
                        case "1":
                            type = 1;
                            break;
                        case "0":
                            type = 0;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    switch (type) {
                        case 0:
                            ToastView.showShort(getActivity(), "网络连接异常");
                            break;
                        case 1:
                            // TypeToken captures the generic List<CourseTitleEntity> type so Gson
                            // can build typed elements from the JSON array.
                            Type listType = new TypeToken<List<CourseTitleEntity>>() {
                            }.getType();
                            // courseList is read as a string and parsed again by Gson; a missing
                            // key throws JSONException, which is only printed.
                            coursetitlelist = gson.fromJson(jsonObject.getString("courseList"), listType);
                            // The empty-state message shows when the parsed list is null or has no
                            // entries.
                            if (coursetitlelist == null || coursetitlelist.size() == 0) {
                                txt_msg.setVisibility(View.VISIBLE);
                            } else {
                                txt_msg.setVisibility(View.GONE);
                            }

                            // Built anew on every successful load, which replaces the previous
                            // adapter.
                            mPintuanadapter = new BaseExpandableListAdapter() {

                                @Override
                                public int getGroupCount() {
                                    // Returns 0 for a null or empty list, so the list view shows
                                    // no groups.
                                    return coursetitlelist != null && coursetitlelist.size()!=0 ? coursetitlelist.size() : 0;
                                }

                                @Override

                                public Object getGroup(int groupPosition) {
                                    return coursetitlelist.get(groupPosition);
                                }

                                @Override
                                public long getGroupId(int groupPosition) {
                                    return groupPosition;
                                }

                                @Override
                                public int getChildrenCount(int groupPosition) {
                                    // A group whose courseware list is null counts as having 0
                                    // children.
                                    return coursetitlelist != null && coursetitlelist.size()!=0
                                            && coursetitlelist.get(groupPosition).getCourseWareList() != null
                                            ? coursetitlelist.get(groupPosition).getCourseWareList().size() : 0;
                                }

                                @Override
                                public Object getChild(int groupPosition, int childPosition) {
                                    // Returns only the item's title, not the entity.
                                    return coursetitlelist.get(groupPosition).getCourseWareList().get(childPosition).getTitle();
                                }

                                @Override
                                public long getChildId(int groupPosition, int childPosition) {
                                    return childPosition;
                                }

                                @Override
                                public boolean hasStableIds() {
                                    return false;
                                }

                                @Override
                                public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                                    // Each call inflates a fresh group row rather than reusing
                                    // convertView, so the listeners below are bound to this
                                    // groupPosition.
                                    final RelativeLayout auParent = (RelativeLayout) View.inflate(getActivity(), R.layout.layout_group, null);

                                    TextView auName = (TextView) auParent.findViewById(R.id.title_name);
                                    TextView audsc = (TextView) auParent.findViewById(R.id.title_num);
                                    ImageView img_course_photo = (ImageView) auParent.findViewById(R.id.img_course_photo);

                                    TextView but = (TextView) auParent.findViewById(R.id.txt_courseware_add);
                                    but.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            // TempPos records which group the new item belongs to,
                                            // because onActivityResult receives only the new
                                            // item's id and title.
                                            TempPos = groupPosition;
                                            Intent intent = new Intent(getActivity(), AddCourseWareActivity.class);
                                            intent.putExtra("courseId", coursetitlelist.get(groupPosition).getCourseId());
                                            intent.putExtra("type", 1);
                                            // Request code 1 is not checked on return;
                                            // onActivityResult acts on result code 100 alone.
                                            startActivityForResult(intent, 1);
                                        }
                                    });
                                    img_course_photo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping the cover opens the course details with the
                                            // two flags passed to CourseInfoActivity.
                                            CourseInfoActivity.launch(getActivity(), coursetitlelist.get(groupPosition).getCourseId(), CourseInfoActivity.FLAG_COURSER_PUTONG, CourseInfoActivity.FLAG_COURSER_INFO);
                                        }
                                    });
                                    if (coursetitlelist != null && coursetitlelist.size() != 0)
                                    {
                                        // The cover URL is the base URL followed by the course's
                                        // image path.
                                        x.image().bind(img_course_photo, URLConstants.URL + coursetitlelist.get(groupPosition).getCoverImage());
                                    }
                                    else
                                    {
                                        img_course_photo.setImageResource(R.drawable.course_default_bg);
                                    }
                                    auName.setText(((CourseTitleEntity) getGroup(groupPosition)).getCourseTitle());
                                    // The count shown comes from getChildrenCount, so a null
                                    // courseware list shows as 0.
                                    audsc.setText("共" + getChildrenCount(groupPosition) + "个课件");

                                    return auParent;
                                }

                                @Override
                                public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                                    // The child row layout is wrapped in a SlideView, which
                                    // supplies the update and delete controls and is what the
                                    // method returns.
                                    final LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.item_body, null);
                                    SlideView slideView = new SlideView(getActivity(), getActivity().getResources(), linearLayout, groupPosition);
                                    TextView addr_textView = (TextView) linearLayout.findViewById(R.id.idmeaasge);
                                    addr_textView.setText(coursetitlelist.get(groupPosition).getCourseWareList().get(childPosition).getTitle());

                                    slideView.getUpdate().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            Intent intent = new Intent(getActivity(), UpdateCourseWareActivity.class);
                                            // The extra is keyed "courseid" but carries the
                                            // courseware id.
                                            intent.putExtra("courseid", coursetitlelist.get(groupPosition).getCourseWareList().get(childPosition).getCourseWareId());
                                            startActivity(intent);
                                        }
                                    });
                                    slideView.getDelete().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            // The id is read before deleteCourseWare is called;
                                            // the entry itself is taken out of the list only once
                                            // the server confirms.
                                            String mWid = coursetitlelist.get(groupPosition).getCourseWareList().get(childPosition).getCourseWareId();
                                            CourseWareEntity waitEntity = coursetitlelist.get(groupPosition).getCourseWareList().get(childPosition);
                                            coursetitlelist.remove(Long.valueOf(getChildId(groupPosition, childPosition)));
                                            deleteCourseWare(mWid, childPosition, groupPosition);
                                        }
                                    });

                                    return slideView;
                                }

                                @Override
                                public boolean isChildSelectable(int groupPosition, int childPosition) {
                                    return true;
                                }
                            };

                            // After a load, one collapse/expand message is posted per group, so
                            // that for 3 courses groups 0, 1 and 2 end up expanded.
                            if (coursetitlelist != null && coursetitlelist.size() != 0) {
                                int count = coursetitlelist.size();

                                for (int i = 0; i < count; i++) {
                                    //获取通知对象
                                    MyHandler mHandler = new MyHandler();
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("pos", i);
                                    message.setData(bundle);
                                    mHandler.sendMessage(message);
                                    message.what = 1;

                                }
                            }
                            expandableListView_courseware_pintuan.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                // Returning false leaves the click unconsumed, so the list view's
                                // own child-click handling still runs after the details screen is
                                // launched.
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                                    // 这里做课件详情
                                    CourseWareInfoActivity.launch(getActivity(), "" + coursetitlelist.get(groupPosition).getCourseWareList().get(childPosition).getCourseWareId());
                                    return false;
                                }
                            });
                            // Hides the default expand/collapse arrow on group rows.
                            expandableListView_courseware_pintuan.setGroupIndicator(null);
                            // Setting the adapter last makes the list read the freshly parsed
                            // data.
                            expandableListView_courseware_pintuan.setAdapter(mPintuanadapter);
                            break;
                    }
                } catch (
                        JSONException e
                        )

                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures only show the toast; the list stays cleared.
                ToastView.showShort(getActivity(), "网络连接异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //记录点击的位置
    private int TempPos;

    /**
     * Handles the result of AddCourseWareActivity when it returns result code 100 with "id" and
     * "title" extras; the new item goes into the group stored in TempPos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            // A group with no courseware list gets a new one-item list; otherwise the item is
            // appended to the existing list.
            if (coursetitlelist.get(TempPos).getCourseWareList() == null) {
                ArrayList<CourseWareEntity> templist = new ArrayList<>();
                templist.add(new CourseWareEntity(data.getStringExtra("id"), data.getStringExtra("title")));
                coursetitlelist.get(TempPos).setCourseWareList(templist);
            } else {
                coursetitlelist.get(TempPos).getCourseWareList().add(new CourseWareEntity(data.getStringExtra("id"), data.getStringExtra("title")));
            }
            // Collapsing and re-expanding the group makes the list redraw it with the added child.
            expandableListView_courseware_pintuan.collapseGroup(TempPos);
            expandableListView_courseware_pintuan.expandGroup(TempPos);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Formats the current time as month-day hour:minute:second with the China locale.
     */
    private String getTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM-dd HH:mm:ss", Locale.CHINA);
        return dateFormat.format(new Date());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * position and gpos are the child and group indices taken when delete was tapped. On success
     * the courseware found there then is removed, since an earlier reply may have moved it.
     */
    private void deleteCourseWare(String wid, final int position, final int gpos) {
        // The entity is captured now, so the success handler removes this same object even if
        // indices shift while the request is in flight.
        final CourseWareEntity ware = coursetitlelist.get(gpos).getCourseWareList().get(position);
        RequestParams param = new RequestParams(URLConstants.deleteCourseWare);
        param.addBodyParameter("courseWareId", wid);
        // Only a code-1 reply changes the list; on a request error nothing happens and the item
        // stays shown.
        x.http().post(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt reads the code as a number, unlike initDate, which compares it as a
                    // string.
                    int type = jsonObject.getInt("code");
                    if (type == 1) {
                        // List.remove(Object) removes the first element equal to the captured
                        // entity.
                        coursetitlelist.get(gpos).getCourseWareList().remove(ware);
                        ToastView.showShort(getActivity(), "删除成功");

                        //获取通知对象
                        MyHandler mHandler = new MyHandler();
                        // Posts a collapse/expand for the group so it redraws without the removed
                        // child.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("pos", gpos);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                        message.what = 1;

                    } else {
                        // Any code other than 1 shows the network error toast and leaves the item
                        // in place.
                        ToastView.showShort(getActivity(), "网络连接异常");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Called by the swipe layout on a pull-down gesture.
     */
    @Override
    public void onRefresh() {
        // A Handler created here posts a delayed empty message; after 2500 ms it reloads the
        // current tab.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // iFlag 2 reloads tab 2; 0 or 1 reloads tab 1.
                if (iFlag == 2) {
                    initDate(2);
                } else {
                    initDate(1);
                }
                // The spinner stops right after the reload request is sent, not when its reply
                // arrives.
                swipe_swipe_ly_ware.setRefreshing(false);
            }
        }.sendEmptyMessageDelayed(0, 2500);
    }

    /**
     * Created with no Looper argument, so messages run on the thread that built it. Every message
     * carries the group index under "pos".
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A collapse followed by an expand forces the list to rebuild that group's children;
            // an index beyond the group count has no group to act on.
            expandableListView_courseware_pintuan.collapseGroup(msg.getData().getInt("pos"));
            expandableListView_courseware_pintuan.expandGroup(msg.getData().getInt("pos"));
        }
    }
}
