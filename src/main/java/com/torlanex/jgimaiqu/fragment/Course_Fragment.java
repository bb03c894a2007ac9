/*
 * Shows one filtered list of courses fetched with groupFlag 1 and lets the user open, delete, edit
 * or finish each one. Once the view exists, initViews reads the ipt and istate arguments, wires
 * pull-to-refresh and calls issueCourse. issueCourse posts the list request and, on code 1,
 * installs a PintuanAdapter plus row-click and swipe-menu listeners over the parsed list. Swipe
 * menus are attached only when the user type is 1, and deleteCourse drops a row after the server
 * confirms. onRefresh repeats issueCourse with the stored arguments, so iptStr and istateStr are
 * the state shared between setup and refresh.
 */
package com.torlanex.jgimaiqu.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.CourseInfoActivity;
import com.torlanex.jgimaiqu.activity.EditCourseActivity;
import com.torlanex.jgimaiqu.adapter.PintuanAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.CourseEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenu;
import com.torlanex.jgimaiqu.menu.SwipeMenuCreator;
import com.torlanex.jgimaiqu.menu.SwipeMenuItem;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.MySwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnRefreshListener itself, so the refresh layout calls back into onRefresh on this
 * fragment.
 */
public class Course_Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Returned by getFragmentName.
     */
    private static final String TAG = "Course_allFragment";
    /**
     * Replaced on every successful list reply; the menu listener reads this field at click time,
     * so deleteCourse always gets the adapter currently shown.
     */
    private PintuanAdapter mAdapter = null;
    private List<CourseEntity> mList = null;
    private OrganizationInfo info = null;
    private SwipeMenuListView lv_pintuan = null;


    /**
     * Copied from the fragment arguments so onRefresh can repeat the same request; istateStr also
     * decides which swipe menu rows get.
     */
    private int iptStr;
    private int istateStr;

    private MySwipeRefreshLayout swipe_swipe_ly=null;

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
        View view = inflater.inflate(R.layout.fragment_pintuan, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers with the App singleton before initViews runs.
        App.getInstance().addFragment(this);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the fragment's state in order: finds the views, wires refresh, reads the arguments,
     * starts the first load, then attaches the swipe menu creator.
     */
    private void initViews(View view) {
        info = OrganizationInfo.getInstance();
        // Both views are found through the hosting activity's view tree, not through the view
        // passed in.
        lv_pintuan = (SwipeMenuListView) this.getActivity().findViewById(R.id.lv_pintuan);
        swipe_swipe_ly = (MySwipeRefreshLayout) this.getActivity().findViewById(R.id.swipe_swipe_ly);
        swipe_swipe_ly.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Registers this fragment as the listener, so a pull gesture ends up in onRefresh.
        swipe_swipe_ly.setOnRefreshListener(this);

        // Bundle.getInt returns 0 for a missing key, and issueCourse treats a status of 0 as no
        // status filter.
        iptStr = getArguments().getInt("ipt");
        istateStr = getArguments().getInt("istate");
        issueCourse(iptStr, istateStr);
        // Only user type 1 gets swipe menus; for other types rows can still be tapped to open the
        // course.
        if (UserType.getInstance().getUserType() == 1) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                            // Status 5 gets a delete item only, so the menu listener can only
                            // receive index 0. Other statuses add delete, edit and finish in that
                            // order, which makes them indexes 0, 1 and 2 in the switch below.
                            if (istateStr == 5) {
                                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f36959")));
                                // 70 dp goes through dp2px, so the item has the same physical
                                // width on any screen density.
                                deleteItem.setWidth(dp2px(70));
                                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                                deleteItem.setTitleSize(18);
                                deleteItem.setTitle("删除");
                                menu.addMenuItem(deleteItem);
                            } else {
                                // 删除
                                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f36959")));
                                deleteItem.setWidth(dp2px(70));
                                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                                deleteItem.setTitleSize(18);
                                deleteItem.setTitle("删除");
                                menu.addMenuItem(deleteItem);
                                // 编辑
                                SwipeMenuItem editItem = new SwipeMenuItem(getActivity());
                                editItem.setBackground(new ColorDrawable(Color.parseColor("#fac64b")));
                                editItem.setWidth(dp2px(70));
                                editItem.setTitleColor(Color.parseColor("#ffffff"));
                                editItem.setTitleSize(18);
                                editItem.setTitle("编辑");
                                menu.addMenuItem(editItem);
                                // 完成
                                SwipeMenuItem finishItem = new SwipeMenuItem(getActivity());
                                finishItem.setBackground(new ColorDrawable(Color.parseColor("#adde6f")));
                                finishItem.setWidth(dp2px(70));
                                finishItem.setTitleColor(Color.parseColor("#ffffff"));
                                finishItem.setTitleSize(18);
                                finishItem.setTitle("完成");
                                menu.addMenuItem(finishItem);
                            }
                        }

            };
            // The creator runs when menus are built, so istateStr must already hold its value,
            // which it does because the arguments were read above.
            lv_pintuan.setMenuCreator(creator);
        }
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

    // 课程列表接口
    private void issueCourse(int ipt, int istate) {
        // Posts organizationId, groupFlag 1 and, when set, courseStatus; the ipt value is not
        // added to the request body.
        RequestParams param = new RequestParams(URLConstants.courseList);
        // User type 1 sends the organization's own id; any other type sends the org id held in
        // TeaCherInfo.
        param.addBodyParameter("organizationId", UserType.getInstance().getUserType() == 1 ? info.getId() : TeaCherInfo.getInstance().getOrgId());
        param.addBodyParameter("groupFlag", "1");
        // A status of 0 leaves courseStatus out entirely, while for example istate 3 sends the
        // string "3".
        if (istate != 0) {
            param.addBodyParameter("courseStatus", istate + "");
        }
        // The post is asynchronous, so the list keeps its previous contents until onSuccess
        // replaces the adapter.
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    Gson gson = new Gson();
                    // The reply must be a JSON object holding an int "code" and a "courseList"
                    // array.
                    JSONObject jsonObject = new JSONObject(arg0.toString());
                    Type type = new TypeToken<List<CourseEntity>>() {
                    }.getType();
                    // getString returns the array's JSON text, and the TypeToken lets Gson build a
                    // typed List<CourseEntity>. This parse happens before code is checked, so a
                    // reply without courseList throws JSONException and skips the rest.
                    final List<CourseEntity> courseList = gson.fromJson(jsonObject.getString("courseList"), type);
                    if (jsonObject.getInt("code") == 1) {
                        // A fresh adapter and fresh listeners are installed on every load, and the
                        // listeners capture this reply's courseList.
                        mAdapter = new PintuanAdapter(getActivity(), courseList);
                        lv_pintuan.setAdapter(mAdapter);
                        lv_pintuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The click position indexes straight into courseList from this
                                // reply.
                                CourseInfoActivity.launch(getActivity(), courseList.get(position).getCourseId(), CourseInfoActivity.FLAG_COURSER_PINTUAN, CourseInfoActivity.FLAG_COURSER_INFO);
                            }
                        });
                        lv_pintuan.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                // index follows the order in which the creator added menu items.
                                switch (index) {
                                    case 0:// 删除
                                        // Passes the current mAdapter field rather than a copy
                                        // captured at load time.
                                        deleteCourse(position, courseList.get(position).getCourseId(), mAdapter);
                                        break;
                                    case 1:// 编辑
                                        EditCourseActivity.launch(getActivity(), EditCourseActivity.FLAG_COURSE_PINTUAN, courseList.get(position).getCourseId());
                                        break;
                                    case 2:// 完成
                                        CourseInfoActivity.launch(getActivity(), courseList.get(position).getCourseId(), CourseInfoActivity.FLAG_COURSER_PINTUAN, CourseInfoActivity.FLAG_COURSER_FINISH);
                                        break;
                                }
                            }
                        });
                    } else {

                        // Any code other than 1 leaves the old list in place and only shows a
                        // toast.
                        ToastView.showShort(getActivity(), "网络连接失败");
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the list and its listeners stay as they
                    // were.
                    e.printStackTrace();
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
     * Asks the server to delete one course. On code 1 it removes that course's row from the
     * adapter instead of reloading the whole list; an earlier reply may have moved it from position.
     */
    private void deleteCourse(final int position, String sid, final PintuanAdapter pad) {
        // Takes the row object before the request, so the reply can find the same object by
        // reference even if the rows have shifted in the meantime.
        final Object course = pad.getItem(position);
        RequestParams param = new RequestParams(URLConstants.deleteCourse);
        // Appending an empty string makes the body value a string, so a null id is sent as "null".
        param.addBodyParameter("courseId", sid + "");
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.toString());
                    if (jsonObject.getInt("code") == 1) {
                        // Compares by reference (==), not equals, so only the exact object taken
                        // above matches.
                        for (int i = 0; i < pad.getCount(); i++) {
                            if (pad.getItem(i) == course) {
                                pad.deleteItem(i);
                            }
                        }
                        // Without this call the list would keep drawing the removed row until the
                        // next layout pass.
                        pad.notifyDataSetChanged();
                        ToastView.showShort(getActivity(), "删除成功");
                    } else {
                        // A code other than 1 leaves the adapter untouched.
                        ToastView.showShort(getActivity(), "网络出差啦");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * applyDimension multiplies by the screen density and the cast truncates. For example, 70 dp
     * at density 1.5 gives 105 px, and at density 2.0 gives 140 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the looper of the thread calling onRefresh. After 2500 ms it
        // resends the list request and hides the spinner right after sending, without waiting for
        // the reply.
        new Handler() {
            public void handleMessage(Message msg) {
                issueCourse(iptStr, istateStr);
                swipe_swipe_ly.setRefreshing(false);
            }
        }.sendEmptyMessageDelayed(0, 2500);
    }
}
