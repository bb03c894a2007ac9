/*
 * Shows the organization code or the teacher invitation code, depending on the user type and
 * review status. It also loads the matching rule explanation from the server. Organizations
 * request rule model 3, and any other user type requests model 4. On code 1 the reply's model name
 * replaces the title, and the explanation HTML is rendered into a scrollable text view. Codes 0
 * and 2 show toasts instead.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.RuleExplainEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的机构码界面
 */
public class MyAgencyNumberActivity extends BaseActivity{
    private TextView tv_myagencynumber;//机构码
    private ImageView imageView_back034;//返回上一界面
    private TextView txt_look_title = null;
    private TextView txt_des = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myagencynumber);
        App.getInstance().addActivity(this);
        txt_des = (TextView) findViewById(R.id.txt_des);
        tv_myagencynumber= (TextView) findViewById(R.id.tv_myagencynumber);
        imageView_back034= (ImageView) findViewById(R.id.imageView_back034);
        // The title set below is only provisional: a successful rule request replaces it with the
        // rule's model name.
        txt_look_title = (TextView) findViewById(R.id.txt_look_title);
        //判断当前是机构还是老师
        if(UserType.getInstance().getUserType()==1){
            //当前为机构
            //判断当前是否审核完毕
            txt_look_title.setText("机构码");
            // Only status 3 reveals the organization code; any other status shows the under-review
            // text.
            int status1 = OrganizationInfo.getInstance().getOrganizationStatus();//当前机构资料审核的状态码
            if(status1==3){
                tv_myagencynumber.setText(OrganizationInfo.getInstance().getUserData().getOrgCode());
            }else{
                tv_myagencynumber.setText("机构资料正在审核中");
            }
            //请求机构的数据
            getAgency(3);
        }else{
            //当前为老师
            txt_look_title.setText("邀请码");
            // Status 0 means not reviewed and 1 shows the invitation code; any other value shows
            // the under-review text.
            int status1 = TeaCherInfo.getInstance().getAuthPictureStatus();
            if(status1==0){
                tv_myagencynumber.setText("教师资质未审核");
            }else if(status1==1){
                tv_myagencynumber.setText(TeaCherInfo.getInstance().getTeacherData().getInvitedCode());
            }else{
                tv_myagencynumber.setText("教师资质正在审核中");
            }
            //请求老师的数据
            getAgency(4);
        }
        imageView_back034.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 获取机构和老师的说明规则
     */
    private void getAgency(final int type) {
        // Posts the model number as text, for example getAgency(3) sends ruleExplainModel "3".
        RequestParams params1 = new RequestParams(URLConstants.ruleExplainInfo);
        /* ruleExplainModel：3 机构规则说明，4 教师规则说明
           code：0 网络异常，1 成功，2 请求参数不存在 */
        params1.addBodyParameter("ruleExplainModel",type+"");
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // Transport failures are silent here: the code or status text stays, and the
            // description stays as the layout left it.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gosn = new Gson();
                    // The entity is parsed before the code is checked. A reply without
                    // "ruleExplainEntity" therefore throws JSONException, even for codes 0 and 2,
                    // and no toast is shown.
                    RuleExplainEntity rule = gosn.fromJson(jsonObject.getString("ruleExplainEntity"), RuleExplainEntity.class);
                    if (jsonObject.getInt("code") == 0) {

                        ToastView.showShort(MyAgencyNumberActivity.this,"网络连接异常");

                    } else if (jsonObject.getInt("code") == 1) {
                        txt_look_title.setText(rule.getModelName());
                        // Lets long rule text scroll inside the TextView itself.
                        txt_des.setMovementMethod(ScrollingMovementMethod.getInstance());
                        // The rule content is HTML, so its tags are rendered as formatting rather
                        // than shown as text.
                        txt_des.setText(Html.fromHtml(rule.getRuleExplainContext()));
                    } else if (jsonObject.getInt("code") == 2) {
                        ToastView.showShort(MyAgencyNumberActivity.this,"请求参数不存在");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
