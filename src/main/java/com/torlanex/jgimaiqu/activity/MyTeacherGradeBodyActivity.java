/*
 * Loads the grade bodies and their enrolment counts for the teacher and organization stored in
 * TeaCherInfo. It shows the total enrolment and a list, and a tapped row opens the
 * teacher-management screen. onCreate builds the layout, wires the back button and starts one POST
 * request. The adapter and the row-click handler are created only inside the success callback, so
 * they exist only once a reply with code 1 arrives.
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
import com.torlanex.jgimaiqu.adapter.TeacherGradeBodyAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.TeacherGradeBodyAndEnrollEntity;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyTeacherGradeBodyActivity extends BaseActivity {

    /**
     * Kept so anonymous listeners and callbacks can pass the activity wherever a Context is
     * needed.
     */
    private MyTeacherGradeBodyActivity mContext = null;
    private TextView txt_student_num = null;
    private ImageView img_back044 = null;
    private ListViewForScrollView lv_orgbody = null;

    private TeacherGradeBodyAdapter teacherGradeBodyAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mymanagerorgbody);
        App.getInstance().addActivity(this);
        initLayout();
    }


    /**
     * 初始化布局
     */
    private void initLayout() {
        lv_orgbody = (ListViewForScrollView) findViewById(R.id.lv_orgbody);
        img_back044 = (ImageView) findViewById(R.id.img_back044);
        txt_student_num = (TextView) findViewById(R.id.txt_student_num);
        img_back044.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request starts only after the views are looked up, because the callback writes to
        // txt_student_num and lv_orgbody.
        getGradeBodyList();
    }

    /**
     * 获取班级列表
     */
    private void getGradeBodyList() {
        // Both ids are read through TeaCherInfo.getInstance() and sent as form-body strings; the
        // empty-string prefix turns whatever type the getters return into text.
        RequestParams param = new RequestParams(URLConstants.getTeacherGradeBodyAndEnroll);
        param.addBodyParameter("teacherId", "" + TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        param.addBodyParameter("organizationId", "" + TeaCherInfo.getInstance().getTeacherData().getOrganizationId());

        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("getGradeBodyList===" + result.toString());
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    Type type = new TypeToken<List<TeacherGradeBodyAndEnrollEntity>>() {
                    }.getType();
                    // The list is parsed before the code is checked, so a reply lacking
                    // gradeBodyEnrollList throws JSONException, which is caught and only printed,
                    // and no toast appears.
                    final List<TeacherGradeBodyAndEnrollEntity> list = gson.fromJson(jsonObject.getString("gradeBodyEnrollList"), type);
                    if (jsonObject.getInt("code") == 1) {
                        int num = jsonObject.getInt("enrollAllCount");
                        // For example an enrollAllCount of 12 is shown as "12 人".
                        txt_student_num.setText(num + " 人");

                        teacherGradeBodyAdapter = new TeacherGradeBodyAdapter(mContext, list);
                        lv_orgbody.setAdapter(teacherGradeBodyAdapter);
                        // The listener indexes the same list handed to the adapter, so a row
                        // position maps straight to its entry; the list is final so the anonymous
                        // class can capture it.
                        lv_orgbody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                MyManagerTeacherActivity.launch(mContext, list.get(position).getGradeBodyId());
                            }
                        });

                    } else {
                        ToastView.showShort(mContext, "网络连接异常");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors, cancellation and completion leave the screen unchanged; only a successful
            // reply updates it.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


}
