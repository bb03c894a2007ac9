/*
 * Shows the parent subjects under one grade body for one enrolment method, together with a total
 * enrolment count. onCreate reads both extras before initLayout, because getSubjectSortList sends
 * them in its request. When the response code is 1, the callback fills the count and the list. A
 * tapped row opens MyManagerMethodActivity when the method is 1, and MyManagerActivity otherwise.
 * Both receive the same five values from that row.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.ManagerSortAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.SubjectEnrollEntity;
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

public class MyManagerSortActivity extends BaseActivity {
    private MyManagerSortActivity mContext = null;
    private TextView txt_student_num = null;
    private ImageView img_back045 = null;
    private ListViewForScrollView lv_sort = null;
    private ManagerSortAdapter managerSortAdapter = null;
    //年级id
    private int mBodyId = 0;
    //报名方式
    private int mMethodType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_managersort);
        App.getInstance().addActivity(this);
        // Without extras both fields stay 0, and the request then sends "0" for the grade body and
        // the method.
        mBodyId = getIntent().getIntExtra("bodyId", 0);
        mMethodType = getIntent().getIntExtra("methodType", 0);
        initLayout();
    }

    /**
     * The grade body id and enrolment method travel as Intent extras, which onCreate reads.
     */
    public static void launch(Context activity, int bodyId,int methodType) {
        Intent intent = new Intent(activity, MyManagerSortActivity.class);
        intent.putExtra("bodyId", bodyId);
        intent.putExtra("methodType", methodType);
        activity.startActivity(intent);
    }

    private void initLayout() {
        lv_sort = (ListViewForScrollView) findViewById(R.id.lv_sort);
        img_back045 = (ImageView) findViewById(R.id.img_back045);
        txt_student_num = (TextView) findViewById(R.id.txt_student_num);
        //返回
        img_back045.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //填充科目
        getSubjectSortList();
    }

    /**
     * 根据年级id来查询出其下面的科目
     */
    private void getSubjectSortList() {
        RequestParams paramsmsg = new RequestParams(URLConstants.subjectParentAndEnroll);
        paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getId());
        // Concatenating with "" turns the ints into strings for the form body.
        paramsmsg.addBodyParameter("gradeBodyId", mBodyId + "");
        paramsmsg.addBodyParameter("enrollMethod", mMethodType + "");
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                final Gson gson = new Gson();
                try {
                    final JSONObject jsonObject = new JSONObject(s.toString());
                    Type type = new TypeToken<List<SubjectEnrollEntity>>() {
                    }.getType();
                    // getInt throws JSONException if code is absent, and the catch only prints it,
                    // so nothing is shown.
                    if (jsonObject.getInt("code") == 1) {
                        // Parsed after the code check.
                        final List<SubjectEnrollEntity> sortList = gson.fromJson(jsonObject.getString("subjectEnrollList"), type);
                        // For example, a count of 7 is shown as "7 人".
                        int num = jsonObject.getInt("enrollAllCount");
                        txt_student_num.setText(num + " 人");
                        managerSortAdapter = new ManagerSortAdapter(mContext, sortList);
                        lv_sort.setAdapter(managerSortAdapter);
                        //填充科目精确点击
                        lv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //1-转正方式，2-付费方式
                                if (mMethodType == 1){
                                    // Any method other than 1 takes the else branch below,
                                    // including the default 0. The parent subject id is converted
                                    // to a string because the next screen carries it as a String
                                    // and posts it back as parentSubjectId.
                                    MyManagerMethodActivity.launch(mContext, mBodyId, sortList.get(position).getParentSubjectName(), sortList.get(position).getGradeStartDate(), sortList.get(position).getParentSubjectId() +"", mMethodType);
                                }else {
                                    MyManagerActivity.launch(mContext, mBodyId, sortList.get(position).getParentSubjectName(), sortList.get(position).getGradeStartDate(), sortList.get(position).getParentSubjectId() +"", mMethodType);
                                }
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
