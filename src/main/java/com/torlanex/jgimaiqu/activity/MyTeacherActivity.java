/*
 * Shows the organization's teachers in a swipe list, where each row can be deleted by swiping or
 * tapped to open its details. Startup runs in a fixed order: initView picks the IM kit for the
 * current user type and sets up the delete menu, a waiting dialog is shown, and login to the
 * Alibaichuan IM service starts. Only a successful login calls initDate, which loads the teacher
 * list and installs the adapter and click handler, so if login fails the list stays empty.
 * teacherlist and adapter are shared by the list callbacks and deleteCourse.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.TeacherAdapter;
import com.torlanex.jgimaiqu.alibaichuan.sample.LoginSampleHelper;
import com.torlanex.jgimaiqu.alibaichuan.sample.NotificationInitSampleHelper;
import com.torlanex.jgimaiqu.alibaichuan.sample.UserProfileSampleHelper;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherBaseEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenu;
import com.torlanex.jgimaiqu.menu.SwipeMenuCreator;
import com.torlanex.jgimaiqu.menu.SwipeMenuItem;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyTeacherActivity extends BaseActivity {
    private Context mContext;


    private SwipeMenuListView lv_myteacher;
    private TeacherAdapter adapter;

    /**
     * Null until the first successful list load. The item click and deleteCourse both read it by
     * row position.
     */
    private ArrayList<TeacherBaseEntity> teacherlist;
    private TeacherEntity teacher;
    private OrganizationEntity org_2;
    private LoginSampleHelper loginHelper;
    /**
     * Set in initView from the Baichuan user id of the current organization or teacher.
     */
    private YWIMKit mIMKit;
    private Intent myintent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        App.getInstance().addActivity(this);
        mContext = this;

        loginHelper = LoginSampleHelper.getInstance();


        initView();
        // The login callback closes this dialog on both success and error.
        DialogTools.showWaittingDialog(mContext, 1);
        // The organization id serves as both the Baichuan user id and the password.
        String baichuanId = OrganizationInfo.getInstance().getUserData().getOrganizationId();
        loginAlibaichuan(baichuanId, baichuanId);
    }

    private YWIMKit getIMkit() {
        YWIMKit imkit = LoginSampleHelper.getInstance().getIMKit();
        return imkit;
    }

    private void initView() {
            //按用户类型（机构或教师）获取当前百川账号的YWIMKit对象
            if (UserType.getInstance().getUserType()==1){
                org_2 = OrganizationInfo.getInstance().getUserData();
                mIMKit = (YWIMKit) YWAPI.getIMKitInstance(org_2.getBaiChuanUserId(), LoginSampleHelper.APP_KEY);
            }else {
                teacher = TeaCherInfo.getInstance().getTeacherData();
                mIMKit = (YWIMKit) YWAPI.getIMKitInstance(teacher.getBaiChuanUserId(), LoginSampleHelper.APP_KEY);
            }

        lv_myteacher = (SwipeMenuListView) findViewById(R.id.lv_myteacher);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // Each row gets a single red delete action, 70dp wide, with a white 18-size title.
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f36959")));
                // set item width
                deleteItem.setWidth(dp2px(70));
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                deleteItem.setTitleSize(18);
                deleteItem.setTitle("删除");
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_myteacher.setMenuCreator(creator);

        lv_myteacher.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete action; any other index
                // does nothing.
                switch (index) {
                    case 0:
                        // delete
                        deleteCourse(position);
                        break;
                }
            }
        });
    }
    private void initDate(){
        //获取教师列表
        RequestParams paramsmsg = new RequestParams(URLConstants.myteacher);
        paramsmsg.addBodyParameter("organizationId",OrganizationInfo.getInstance().getId());
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                System.out.println("教师列表==="+s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // teacherList is parsed before the code is checked, so a reply without it
                    // throws JSONException and neither branch runs.
                    JSONArray jarray1 = new JSONArray(jsonObject.get("teacherList").toString());
                    // Only codes "0" and "1" are handled; any other code leaves the screen
                    // unchanged.
                    switch (jsonObject.get("code").toString()) {
                        case "0":
                            DialogTools.closeWaittingDialog();
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            DialogTools.closeWaittingDialog();
                            teacherlist = new ArrayList<TeacherBaseEntity>();
                            // Each array element is deserialized separately into a
                            // TeacherBaseEntity, keeping the server's order.
                            for (int i = 0; i < jarray1.length(); i++) {
                                TeacherBaseEntity tbe = gson.fromJson(jarray1.getString(i), TeacherBaseEntity.class);
                                teacherlist.add(tbe);
                            }
                            adapter = new TeacherAdapter(mContext, teacherlist);
                            lv_myteacher.setAdapter(adapter);
                            lv_myteacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //点击进入老师信息详情页
                                    myintent = new Intent(mContext,TeacherInfoActivity.class);
                                    // The details screen receives the row's teacher id along with
                                    // type 2.
                                    myintent.putExtra("teacherid",teacherlist.get(position).getTeacherId());
                                    myintent.putExtra("type",2);
                                    startActivity(myintent);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }
    /**
     * Deletes the teacher at the swiped row. The row is removed locally only when the server
     * returns code 1, by the teacher taken at swipe time, since an earlier reply may have moved it.
     */
    private void deleteCourse(final int position){
        final TeacherBaseEntity teacher = teacherlist.get(position);
        RequestParams param = new RequestParams(URLConstants.delectteacher);
        param.addBodyParameter("teacherId",teacher.getTeacherId());
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String s) {
                JSONObject reposeObj;
                try {
                    reposeObj = new JSONObject(s.toString());
                    if (reposeObj.getInt("code") == 1) {
                        teacherlist.remove(teacher);
                        adapter.notifyDataSetChanged();
                        ToastView.showShort(mContext, "删除成功");
                    } else {
                        ToastView.showShort(mContext, "网络出差啦");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts dp to pixels using the display density. For example, 70dp at density 2.0 gives 140
     * px, and the int cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
    }

    public void backClick(View view){
        finish();
    }

    /**
     * Sets up the IM kit, profile callback and notifications for this user before attempting
     * login. Success closes the waiting dialog and loads the teacher list, while an error closes
     * it and shows a toast.
     */
    private void loginAlibaichuan(String userid, String password) {
        initAliBC(userid, App.ALIBAICHUAN_KEY);
        loginHelper.login_Sample(userid, password, App.ALIBAICHUAN_KEY, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                DialogTools.closeWaittingDialog();
                initDate();
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errorCode, String description) {
                DialogTools.closeWaittingDialog();
                ToastView.showShort(mContext, "网络连接异常");
            }
        });
    }

    private void initAliBC(String userId, String appKey) {
        LoginSampleHelper.getInstance().initIMKit(userId, appKey);
        UserProfileSampleHelper.initProfileCallback();
        NotificationInitSampleHelper.init();
    }
}
