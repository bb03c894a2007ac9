/*
 * Lists the current organization's grade bodies along with the total enrolment count. onCreate
 * sets the layout and calls initLayout, which wires the back button and starts getGradeBodyList.
 * That request's callback fills the header count, installs the adapter and sets up each row to
 * open MyManagerSortActivity. Each row passes the grade body id and enrolment method taken from
 * that row's entity.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.ManagerOrgBodyAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.GradeBodyAndEnrollEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyManagerOrgBodyActivity extends BaseActivity {
    private MyManagerOrgBodyActivity mContext = null;
    private TextView txt_student_num = null;
    private ImageView img_back044 = null;
    private ListViewForScrollView lv_orgbody = null;
    private ManagerOrgBodyAdapter managerOrgBodyAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mymanagerorgbody);
        App.getInstance().addActivity(this);
        initLayout();
    }

    private void initLayout() {
        lv_orgbody = (ListViewForScrollView) findViewById(R.id.lv_orgbody);
        img_back044 = (ImageView) findViewById(R.id.img_back044);
        txt_student_num = (TextView) findViewById(R.id.txt_student_num);
        //返回
        img_back044.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取年级信息
        getGradeBodyList();
    }

    /**
     * 获取年级数据
     */
    private void getGradeBodyList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.getGradeBodyAndEnroll);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                final Gson gson = new Gson();
                try {
                    final JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<List<GradeBodyAndEnrollEntity>>() {
                    }.getType();
                    // The list is parsed before the code check, so a missing gradeBodyEnrollList
                    // throws JSONException even on a non-1 code. The catch only prints it, leaving
                    // the screen empty.
                    final List<GradeBodyAndEnrollEntity> bodyList = gson.fromJson(jsonObject.getString("gradeBodyEnrollList"), type);
                    if (jsonObject.getInt("code") == 1) {
                        // The count is shown with a suffix, so 42 becomes "42 人". A missing key
                        // throws before the adapter is installed.
                        int num = jsonObject.getInt("enrollAllCount");
                        txt_student_num.setText(num + " 人");
                        managerOrgBodyAdapter = new ManagerOrgBodyAdapter(mContext, bodyList);
                        lv_orgbody.setAdapter(managerOrgBodyAdapter);
                        //各个年级的精确跳转
                        lv_orgbody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the same final bodyList that was handed to the
                                // adapter, so the row tapped decides which grade body and method
                                // are passed on.
                                MyManagerSortActivity.launch(mContext, bodyList.get(position).getGradeBodyId(),bodyList.get(position).getEnrollMethod());
                            }
                        });
                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
