/*
 * Binds a withdrawal account for the logged-in organization or teacher. submit requires the typed
 * account to pass either the mobile-number or the email check, then opens a dialog that collects
 * the withdrawal password. That password is passed through Encrypt.SHA256 and posted with the
 * account, and with an organization or teacher id chosen by UserType. A reply code of "1" stores
 * the account in the cached OrganizationInfo data, opens CashedActivity and finishes. The
 * alipaynumber field carries the validated value from submit to the request and to its success
 * branch.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.Encrypt;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.utils.ZhengZeUtils;
import com.torlanex.jgimaiqu.widget.PasswordInputView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定支付宝功能类
 *
 */
public class BindAlipayActivity extends BaseActivity {
    private EditText et_bindalipay_number;                       //输入支付宝号
    private TextView tv_bindalipay_submit;                       //提交支付宝号
    private ImageView imageView_back09 = null;                   //返回按钮
    private Context mContext;                                    //上下文
    private String alipayNumberStr = null;                       //获取原有支付宝账号
    /**
     * Set from the dialog each time the confirm button is pressed.
     */
    private String password;                                     //提现密码

    /**
     * Set in submit and read later by the request and its callback. The dialog therefore sends the
     * value as it was trimmed at submit time, even if the text field has changed since.
     */
    private String alipaynumber;                                 //支付宝账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindalipay);
        mContext = this;
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // getUserData() is dereferenced directly, so the OrganizationInfo singleton must already
        // hold user data when this screen opens.
        alipayNumberStr = OrganizationInfo.getInstance().getUserData().getAlipayNumber();
        et_bindalipay_number = (EditText) findViewById(R.id.et_bindalipay_number);
        tv_bindalipay_submit = (TextView) findViewById(R.id.tv_bindalipay_submit);
        imageView_back09 = (ImageView) findViewById(R.id.imageView_back09);

        tv_bindalipay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交支付宝号
                submit();
            }
        });

        imageView_back09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //判断字符串是否全为数字
    public boolean isNumeric(String text){
        // matches() must cover the whole string: "123" gives true and "12a" gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(text);
        return isNum.matches();
    }

    /**
     * 提交
     */
    private void submit() {
        // Trimmed, so leading or trailing spaces neither cause a validation failure nor get sent.
        alipaynumber = et_bindalipay_number.getText().toString().trim();

        if (TextUtils.isEmpty(alipaynumber)) {
            ToastView.showShort(mContext, "支付宝账号不能为空");
        } else {
            // Either check is enough, and input that fails both gets the invalid-account toast
            // with no dialog.
            if (ZhengZeUtils.isMobileNO(alipaynumber) || ZhengZeUtils.isEmail(alipaynumber)){
                setPasswordDialog();
            }else{
                ToastView.showShort(mContext, "支付宝账号输入不正确");
            }
        }
    }

    /**
     * 绑定支付宝账号接口
     *
     * @param dialog
     * @param password
     */
    private void bindOrgAlipayNumber(final Dialog dialog, String password) {
        Encrypt encrypt = new Encrypt();//创建加密对象
        String passwordstr = encrypt.SHA256(password);

        RequestParams paramsmsg1 = null;
        // Only user type 1 uses the organization endpoint and id, and every other value goes to
        // the teacher endpoint.
        if (UserType.getInstance().getUserType() == 1) {
            //绑定机构支付宝账号
            paramsmsg1 = new RequestParams(URLConstants.bindOrgPayNumber);
            paramsmsg1.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());//机构Id
        } else {
            //绑定老师支付宝账号
            paramsmsg1 = new RequestParams(URLConstants.bindTeacherPayNumber);
            paramsmsg1.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());//老师Id
        }
        paramsmsg1.addBodyParameter("alipayNumber", alipaynumber);//支付宝账号
        // The hashed password is what gets posted, never the raw input.
        paramsmsg1.addBodyParameter("withdrawalsPsd", passwordstr);//提现密码
        x.http().post(paramsmsg1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // get().toString() lets a numeric or string code compare the same way, so 1
                    // and "1" both become "1". A missing key throws JSONException, which is only
                    // logged.
                    String code = jsonObject.get("code").toString();

                    // Codes other than "0", "1" and "2" do nothing. The dialog closes only on "1",
                    // so after a wrong password the user can retry in place.
                    switch (code) {
                        case "1":                                                  //支付宝账号绑定成功
                            // The cached OrganizationInfo data is updated whichever user type made
                            // the request.
                            OrganizationInfo.getInstance().getUserData().setAlipayNumber(alipaynumber);//支付宝账号
                            dialog.dismiss();
                            ToastView.showShort(mContext, "支付宝账户绑定成功");
                            Intent intent1 = new Intent();
                            intent1.setClass(mContext, CashedActivity.class);
                            startActivity(intent1);
                            finish();
                            break;
                        case "0":                                                  //网络连接异常
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "2":                                                  //提现密码输入错误
                            ToastView.showShort(mContext, "提现密码输入错误");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures show the same text as a server code "0".
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 设置密码dialog
     */
    private void setPasswordDialog() {
        // Inflated with no parent, since the dialog window becomes its parent through
        // setContentView below.
        View view = (LayoutInflater.from(mContext)).inflate(R.layout.dlg_password, null);
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before the content is added, or Android rejects the window feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // 调整dialog背景大小
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 200 pixels, so a 1080-pixel-wide display gives
        // 880.
        lp.width = (int) (display.getWidth() - 200); // 设置dialog的宽度
        dialog.getWindow().setAttributes(lp);

        // Content is set after show() and the size change, replacing the window's default content.
        dialog.getWindow().setContentView(view);
        final PasswordInputView edt_student_num = (PasswordInputView) view.findViewById(R.id.edt_student_num);
        Button btn_next = (Button) view.findViewById(R.id.btn_next);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        edt_student_num.setFocusableInTouchMode(true);
        // Focus is taken before showSoftInput, which only opens the keyboard for a focused view.
        edt_student_num.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) edt_student_num.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_student_num, 0);

        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // No length or emptiness check is done on the password before it is sent.
                password = edt_student_num.getText().toString();
                bindOrgAlipayNumber(dialog, password);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancelling only closes the dialog, and the account text stays for another try.
                dialog.dismiss();
            }
        });
    }

}
