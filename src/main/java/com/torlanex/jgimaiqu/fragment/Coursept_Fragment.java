/*
 * Shows the course list fetched with groupFlag 2 and lets the user open, delete, edit or finish a
 * course. initViews runs after the view is created: it reads the ipt and istate arguments, wires
 * pull-to-refresh, calls issueCourse, and for user type 1 attaches swipe menus. issueCourse checks
 * the reply code before parsing the list, then installs a PutongAdapter with row-click and menu
 * listeners tied to that list. deleteCourse removes a row once the server answers with code 1, and
 * onRefresh repeats the load with the stored arguments after a delay.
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
import com.torlanex.jgimaiqu.adapter.PutongAdapter;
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
 * Acts as its own refresh listener, so pulling the list calls onRefresh here.
 */
public class Coursept_Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "Course_allFragment";
    /**
     * Each successful load swaps in a new adapter, and the delete path reads this field when the
     * menu is clicked.
     */
    private PutongAdapter mAdapter = null;
    private OrganizationInfo info = null;
    private SwipeMenuListView lv_putong = null;
    /**
     * Found through the activity in initViews and used again by onRefresh to stop the spinner.
     */
    private MySwipeRefreshLayout swipe_swipept_ly = null;
    /**
     * Stored from the arguments so a refresh sends the same filter; istateStr also shapes the
     * swipe menu.
     */
    private int iptStr;
    private int istateStr;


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
        View view = inflater.inflate(R.layout.fragment_putong, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers with the App singleton, then builds views and starts loading.
        App.getInstance().addFragment(this);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Order matters here: the views are looked up and the refresh wiring set up before the first
     * request, and istateStr is read before the menu creator that tests it is attached.
     */
    private void initViews(View view) {
        info = OrganizationInfo.getInstance();
        // The lookup goes through the activity's view tree rather than the inflated view argument.
        lv_putong = (SwipeMenuListView) this.getActivity().findViewById(R.id.lv_putong);
        swipe_swipept_ly = (MySwipeRefreshLayout) this.getActivity().findViewById(R.id.swipe_swipept_ly);
        swipe_swipept_ly.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipe_swipept_ly.setOnRefreshListener(this);

        // A missing key yields 0 from Bundle.getInt, which issueCourse reads as no status filter.
        iptStr = getArguments().getInt("ipt");
        istateStr = getArguments().getInt("istate");
        issueCourse(iptStr, istateStr);
        // Swipe menus exist only for user type 1; other types can still open courses by tapping.
        if (UserType.getInstance().getUserType() == 1) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // Status 5 shows a single delete item, so only index 0 can arrive in the menu
                    // listener. Every other status adds delete, edit and finish, giving indexes 0,
                    // 1 and 2.
                    if (istateStr == 5) {
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f36959")));
                        // The 70 dp width is converted by dp2px for the current screen density.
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
                        deleteItem.setTitle("删除");
                        deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                        deleteItem.setTitleSize(18);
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
            // Rows get their menus from this creator when the list builds them.
            lv_putong.setMenuCreator(creator);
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

    // 课程列表接口
    private void issueCourse(int ipt, int istate) {
        RequestParams param = new RequestParams(URLConstants.courseList);
        // For user type 1 the organization id comes from OrganizationInfo, otherwise from
        // TeaCherInfo's org id.
        param.addBodyParameter("organizationId", UserType.getInstance().getUserType() == 1 ? info.getId() : TeaCherInfo.getInstance().getOrgId());
        param.addBodyParameter("groupFlag", "2");
        // courseStatus is omitted when istate is 0; istate 5, for example, is sent as "5".
        if (istate != 0) {
            param.addBodyParameter("courseStatus", istate + "");
        }
        // The call returns at once, and the previous list stays visible until the reply is
        // handled.
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    Gson gson = new Gson();
                    // The reply must be a JSON object with an int "code".
                    JSONObject jsonObject = new JSONObject(arg0.toString());
                    Type type = new TypeToken<List<CourseEntity>>() {
                    }.getType();
                    if (jsonObject.getInt("code") == 1) {
                        // "courseList" is read only after the code check.
                        final List<CourseEntity> courseList = gson.fromJson(jsonObject.getString("courseList"), type);
                        // Every good reply installs a new adapter and new listeners, all holding
                        // this reply's courseList.
                        mAdapter = new PutongAdapter(getActivity(), courseList);
                        lv_putong.setAdapter(mAdapter);
                        lv_putong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position is used directly as an index into courseList.
                                CourseInfoActivity.launch(getActivity(), courseList.get(position).getCourseId(), CourseInfoActivity.FLAG_COURSER_PUTONG, CourseInfoActivity.FLAG_COURSER_INFO);
                            }
                        });
                        lv_putong.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                // The index matches the order in which items were added in the
                                // menu creator.
                                switch (index) {
                                    case 0:// 删除
                                        // Hands over the mAdapter field as it is when the menu is
                                        // clicked.
                                        deleteCourse(position, courseList.get(position).getCourseId(), mAdapter);
                                        break;
                                    case 1:// 编辑
                                        EditCourseActivity.launch(getActivity(), EditCourseActivity.FLAG_COURSE_PUTONG, courseList.get(position).getCourseId());
                                        break;
                                    case 2:// 完成
                                        CourseInfoActivity.launch(getActivity(), courseList.get(position).getCourseId(), CourseInfoActivity.FLAG_COURSER_PUTONG, CourseInfoActivity.FLAG_COURSER_FINISH);
                                        break;
                                }
                            }
                        });
                    } else {
                        // For a code other than 1 the current list is kept and only a toast is
                        // shown.
                        ToastView.showShort(getActivity(), "网络连接异常");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, so the list stays unchanged.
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
     * Posts the delete for one course. On code 1 it drops that course's row from the adapter
     * rather than reloading; an earlier reply may have moved it from position.
     */
    private void deleteCourse(final int position, String sid, final PutongAdapter pad) {
        // Holds the row object from before the request, so it can be matched by reference when the
        // reply comes back.
        final Object course = pad.getItem(position);
        RequestParams param = new RequestParams(URLConstants.deleteCourse);
        // The string concatenation turns a null id into "null".
        param.addBodyParameter("courseId", sid + "");
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.toString());
                    if (jsonObject.getInt("code") == 1) {
                        // Reference comparison (==) finds the exact row object, not an
                        // equal-looking one.
                        for (int i = 0; i < pad.getCount(); i++) {
                            if (pad.getItem(i) == course) {
                                pad.deleteItem(i);
                            }
                        }
                        // Tells the list to redraw without the removed row.
                        pad.notifyDataSetChanged();
                        ToastView.showShort(getActivity(), "删除成功");
                    } else {
                        // A code other than 1 shows the toast and leaves the rows unchanged.
                        ToastView.showShort(getActivity(), "网络连接失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the same toast as a non-1 code.
                ToastView.showShort(getActivity(), "网络连接失败");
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
     * Multiplies dp by the display density and truncates. For example, 70 dp at density 3.0 gives
     * 210 px, and at 1.5 gives 105 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public String getFragmentName() {
        // Returns null rather than a name.
        return null;
    }

    @Override
    public void onRefresh() {
        // The Handler uses the looper of the thread that calls onRefresh. After 2500 ms it
        // reissues the request and clears the spinner as soon as the request is sent, not when the
        // reply arrives.
        new Handler() {
            public void handleMessage(Message msg) {
                issueCourse(iptStr, istateStr);
                swipe_swipept_ly.setRefreshing(false);
            }
        }.sendEmptyMessageDelayed(0, 2500);
    }
}
