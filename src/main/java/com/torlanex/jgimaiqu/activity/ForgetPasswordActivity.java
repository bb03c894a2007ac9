/*
 * Lets a user reset a forgotten password with an SMS code in two steps: request a code for a typed
 * phone number, then submit that number with the code and a new password entered twice. The code
 * request's reply fills shared fields (typeFlag, organizationId, teacherId), and the submit step
 * reads them. So a code request must come before submit, and tempmobile must equal the number
 * being submitted. When the server returns several organizations for the number, a blocking list
 * dialog asks the user to pick one, and a second request sends the code for that choice. The new
 * password is sent only as the result of Encrypt.SHA256.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.utils.CountDownButtonHelper;
import com.torlanex.jgimaiqu.utils.Encrypt;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.ZhengZeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @ClassName: ForgetPasswordActivity
 * @Description: 找回密码页面
 */
public class ForgetPasswordActivity extends BaseActivity {

    private EditText edt_forgetphone = null;
    private EditText edt_forgetverify = null;
    private TextView txt_forgetgetverify = null;
    private EditText edt_forgetpassword = null;
    private EditText edt_forgetagainpassword = null;
    private Button btn_forgetregister = null;
    /**
     * Created again on every code "1" reply, from either the direct request or the
     * organization-choice request. It drives the countdown shown on txt_forgetgetverify.
     */
    private CountDownButtonHelper helper;

    private ForgetPasswordActivity mContext;
    /**
     * typeFlag is overwritten by every parsed code-request reply, whatever its code.
     * organizationId and teacherId are set only on a code "1" reply and stay null until then.
     * Submit always sends organizationId, and sends teacherId only when typeFlag is "2".
     */
    private String typeFlag,organizationId,teacherId;
    /**
     * Starts empty, so submit is refused until a code has been requested. It is set before the
     * request is sent, so it keeps the last well-formed number even if sending failed.
     */
    private String tempmobile = "";    //发送短信做比较
    private ImageView img_back018 = null;

    /**
     * Rebuilt on each code "3" reply in the same order as the dialog items, so the clicked index
     * maps straight to its entry.
     */
    private ArrayList<TeacherEntity> teacherlist;
    private TeacherEntity selectedTeacher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        App.getInstance().addActivity(this);
        mContext = this;

        initLayout();
    }

    private void initLayout(){
        edt_forgetphone = (EditText) findViewById(R.id.edt_forgetphone);
        edt_forgetverify = (EditText) findViewById(R.id.edt_forgetverify);
        txt_forgetgetverify = (TextView) findViewById(R.id.txt_forgetgetverify);
        img_back018 = (ImageView) findViewById(R.id.img_back018);
        edt_forgetpassword = (EditText) findViewById(R.id.edt_forgetpassword);
        edt_forgetagainpassword = (EditText) findViewById(R.id.edt_forgetagainpassword);
        btn_forgetregister = (Button) findViewById(R.id.btn_forgetregister);

        // The three clickable views share one listener, which branches on the view id.
        txt_forgetgetverify.setOnClickListener(MyOnClickListener);
        btn_forgetregister.setOnClickListener(MyOnClickListener);
        img_back018.setOnClickListener(MyOnClickListener);
    }

    /*
    点击监听
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        // Three actions: back, request a code, and submit a new password. Network errors in the
        // code requests and all cancellations are ignored, and unknown reply codes show nothing.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back018://返回
                    finish();
                    break;
                case R.id.txt_forgetgetverify://点击获取验证码
                    final String mobile  = edt_forgetphone.getText().toString();
                    // A badly formed number stops here: no request is sent and tempmobile keeps
                    // its old value.
                    if (!ZhengZeUtils.isMobileNO(mobile)) {
                        ToastView.showShort(mContext, "电话号码不符合规范");
                    }else{
                        // Recorded before the reply arrives, so submit can later check that it
                        // targets the number the code was requested for.
                        tempmobile = mobile;
                        RequestParams params = new RequestParams(URLConstants.forgetpasssend);
                        params.addBodyParameter("mobile", mobile);
                        x.http().post(params,new Callback.CommonCallback<String>(){
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Read before the switch, so a reply without "typeFlag" throws
                                    // JSONException. That skips every branch and ends in the catch
                                    // below, with no toast.
                                    typeFlag = jsonObject.get("typeFlag").toString();
                                    switch (jsonObject.get("code").toString()) {
                                        case "0"://服务器异常
                                            ToastView.showShort(mContext, "网络连接异常");
                                            break;
                                        case "1"://发送成功
                                            // These ids are needed later by the submit request.
                                            // get throws if either key is missing, which also
                                            // skips the toast and the countdown.
                                            organizationId = jsonObject.get("organizationId").toString();
                                            teacherId = jsonObject.get("teacherId").toString();
                                            ToastView.showShort(mContext, "短信发送成功,注意查收");
                                            // Locks the code button into a countdown so codes
                                            // cannot be requested again at once. The finish
                                            // listener below then swaps in a "request again"
                                            // label.
                                            helper = new CountDownButtonHelper(txt_forgetgetverify, "发送验证码", 60, 1);
                                            helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                                                @Override
                                                public void finish() {
                                                    txt_forgetgetverify.setText("重新获取验证码");
                                                }
                                            });
                                            helper.start();
                                            break;
                                        case "2":
                                            ToastView.showShort(mContext,"超出今日短信数量，可联系客服或明天操作");
                                            break;
                                        case "3":
                                            Gson gson = new  Gson();
                                            // "teacherMore" holds a JSON array. Each element is
                                            // parsed with Gson into a TeacherEntity, and its
                                            // getOrgFullName becomes the dialog label at the same
                                            // index. For example, 3 elements give cities[0..2] and
                                            // teacherlist entries 0..2.
                                            JSONArray jarray = new JSONArray(jsonObject.get("teacherMore").toString());
                                            final String[] cities = new String[jarray.length()];
                                            TeacherEntity tb = null;
                                            teacherlist = new ArrayList<>();
                                            for (int i=0; i< jarray.length(); i++) {
                                                tb = gson.fromJson(jarray.getString(i), TeacherEntity.class);
                                                teacherlist.add(tb);
                                                cities[i] = tb.getOrgFullName();
                                            }
                                            // The title asks for a city, but the items are
                                            // organization full names.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.Dialog);
                                            builder.setIcon(R.drawable.ic_launcher);
                                            builder.setTitle("选择一个城市");
                                            //    指定下拉列表的显示数据
                                            //    设置一个下拉的列表选择项
                                            builder.setItems(cities, new DialogInterface.OnClickListener(){
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    // which is the tapped index into cities, and
                                                    // therefore into teacherlist, because both were
                                                    // filled in the same loop.
                                                    selectedTeacher = teacherlist.get(which);

                                                    // Sends the chosen entry's organization id and its
                                                    // own teacher mobile rather than the typed number.
                                                    // tempmobile still holds the typed number for the
                                                    // submit check.
                                                    RequestParams paramsmsg = new RequestParams(URLConstants.chooiceOrg);
                                                    paramsmsg.addBodyParameter("organizationId", selectedTeacher.getOrganizationId());
                                                    paramsmsg.addBodyParameter("mobile", selectedTeacher.getTeacherMobile());
                                                    x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(result);
                                                                switch (jsonObject.get("code").toString()) {
                                                                    case "0"://服务器异常
                                                                        ToastView.showShort(mContext, "网络连接异常");
                                                                        break;
                                                                    case "1"://发送成功
                                                                        // Handled the same way as a code "1" reply to the
                                                                        // first request: the ids are taken from this reply
                                                                        // and a fresh countdown starts.
                                                                        organizationId = jsonObject.get("organizationId").toString();
                                                                        teacherId = jsonObject.get("teacherId").toString();
                                                                        ToastView.showShort(mContext, "短信发送成功,注意查收");
                                                                        helper = new CountDownButtonHelper(txt_forgetgetverify, "发送验证码", 60, 1);
                                                                        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                                                                            @Override
                                                                            public void finish() {
                                                                                txt_forgetgetverify.setText("重新获取验证码");
                                                                            }
                                                                        });
                                                                        helper.start();
                                                                        break;
                                                                    case "2"://手机号错误
                                                                        ToastView.showShort(mContext, "手机号码不正确");
                                                                        break;
                                                                    default:
                                                                        break;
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
                                            });
                                            // With cancel turned off, the back key and outside
                                            // touches do not close the dialog, so the user has to
                                            // pick an organization.
                                            builder.setCancelable(false);
                                            builder.show();
                                            break;
                                        case "4":
                                            ToastView.showShort(mContext,"手机号码不存在");
                                            break;
                                        default:
                                            break;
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
                    break;
                case R.id.btn_forgetregister:
                    //手机号码
                    final String mobiles = edt_forgetphone.getText().toString();
                    //验证码
                    String msgCode = edt_forgetverify.getText().toString();
                    //密码
                    String password = edt_forgetpassword.getText().toString();
                    //再次密码
                    String agianPassword = edt_forgetagainpassword.getText().toString();
                    // The checks run in order and only the first failure is shown: number format,
                    // empty code, empty passwords, mismatch, then the number differing from the
                    // one the code was sent to.
                    if (!ZhengZeUtils.isMobileNO(mobiles)) {
                        ToastView.showShort(mContext, "电话号码不符合规范");
                    }else if("".equals(msgCode) || msgCode == null){
                        ToastView.showShort(mContext, "验证码不能为空");
                    }else if("".equals(password)|| password == null || "".equals(agianPassword)|| agianPassword == null){
                        ToastView.showShort(mContext, "密码不能为空");
                    }else if(!password.equals(agianPassword)){
                        ToastView.showShort(mContext, "两次输入密码不一致");
                    }else if(!tempmobile.equals(mobiles)){
                        ToastView.showShort(mContext, "接收短信号码和账号不一致");
                    }else{
                        Encrypt encrypt = new Encrypt();
                        // By this point both entries are equal. Only the SHA256 result is sent,
                        // never the typed text.
                        String encryptPassword = encrypt.SHA256(agianPassword);
                        RequestParams params = new RequestParams(URLConstants.updateFindPassword);
                        params.addBodyParameter("mobile", mobiles);
                        params.addBodyParameter("msgCode", msgCode);
                        params.addBodyParameter("password", encryptPassword);
                        params.addBodyParameter("organizationId", organizationId);
                        // "2".equals tolerates a null typeFlag, which happens when no code reply
                        // was parsed; teacherId is then left out.
                        if("2".equals(typeFlag)){
                            params.addBodyParameter("teacherId", teacherId);
                        }
                        // Unlike the code requests, this request shows a toast when the network
                        // call fails.
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    switch (jsonObject.get("code").toString()){
                                        case "0"://服务器异常
                                            ToastView.showShort(mContext, "网络连接异常");
                                            break;
                                        case "1"://找回成功，进入登录页
                                            // On success it opens the login screen and removes
                                            // this one from the back stack.
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            ToastView.showShort(mContext,"密码找回成功");
                                            break;
                                        case "2"://手机号不存在
                                            ToastView.showShort(mContext,"手机号不存在");
                                            break;
                                        case "3"://短信验证码错误
                                            ToastView.showShort(mContext,"短信验证码错误");
                                            break;
                                        case "4"://短信验证码已过期
                                            ToastView.showShort(mContext,"短信验证码已过期");
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ToastView.showShort(mContext, "网络连接异常");
                            }
                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }
                            @Override
                            public void onFinished() {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
