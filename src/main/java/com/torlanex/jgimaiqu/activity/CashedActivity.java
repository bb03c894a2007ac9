/*
 * Lets a signed-in organisation or teacher withdraw a whole-yuan amount of their balance to the
 * Alipay account shown on screen. initView reads the balance through income(). An empty balance
 * leaves the ceiling moeny at 0; otherwise getWithDrawals asks the server and, on code "1", floors
 * the local balance into moeny and shows it as a hint. Submit checks the typed amount against that
 * ceiling and a 10-yuan minimum, then setPasswordDialog opens a PIN dialog whose confirm button
 * hashes the PIN and calls withdraw to post the request. Because moeny is filled in
 * asynchronously, a submit made before the server answers is checked against 0 and rejected as
 * insufficient.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.Encrypt;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.PasswordInputView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CashedActivity extends Activity {
    private Context mContext;
    private ImageView imageView_back011;
    private TextView tv_cashde_resetalipay, tv_cashed_submit, tv_cashed_number;
    private String alipanumber;
    /**
     * inputmoney holds the last parsed entry. moeny is the ceiling in whole yuan, and stays 0
     * until getWithDrawals succeeds or when there is no balance.
     */
    private int inputmoney, moeny;
    /**
     * Raw balance as parsed from income(), before it is floored into moeny.
     */
    private float tempmoeny;
    private EditText et_cashed_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashed);
        mContext = this;
        initView();
    }

    private void initView() {
        imageView_back011 = (ImageView) findViewById(R.id.imageView_back011);
        tv_cashde_resetalipay = (TextView) findViewById(R.id.tv_cashde_resetalipay);
        tv_cashed_submit = (TextView) findViewById(R.id.tv_cashed_submit);
        tv_cashed_number = (TextView) findViewById(R.id.tv_cashed_number);
        // The account number is read from the organisation data whatever the user type.
        alipanumber = OrganizationInfo.getInstance().getUserData().getAlipayNumber();
        tv_cashed_number.setText(alipanumber);
        et_cashed_money = (EditText) findViewById(R.id.et_cashed_money);

        // An empty balance string skips the server call entirely, so the ceiling stays 0 and every
        // positive entry fails the insufficient-balance check.
        if (TextUtils.isEmpty(income())) {
            moeny = 0;
            et_cashed_money.setHint("账户没有余额可提现");
        } else {
            getWithDrawals();
        }

        imageView_back011.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_cashed_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty text, non-integer text, zero, above the ceiling,
                // below 10; only an entry that passes all of them opens the PIN dialog. With a
                // ceiling of 25, "30" is refused as insufficient, "8" as under 10, and "12" opens
                // the dialog.
                if (TextUtils.isEmpty(et_cashed_money.getText().toString())) {
                    ToastView.showShort(mContext, "输入的余额要大于0");
                } else {
                    try {
                        // Decimals such as "12.5" fail here and show the whole-number message. A
                        // negative entry like "-5" passes this parse and the next two checks, then
                        // is stopped by the under-10 check.
                        inputmoney = Integer.parseInt(et_cashed_money.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastView.showShort(mContext, "请输入正确的整数金额");
                        return;
                    }
                    if (inputmoney == 0) {
                        ToastView.showShort(mContext, "输入的余额要大于0");
                    } else if (inputmoney > moeny) {
                        ToastView.showShort(mContext, "余额不足，提现失败");
                    } else if (Integer.parseInt(et_cashed_money.getText().toString()) < 10) {
                        ToastView.showShort(mContext, "余额未达到10元，不能提现");
                    } else {
                        setPasswordDialog();
                    }
                }
            }
        });
        // Leaving for the bind screen finishes this one, so a new account number and balance are
        // only read when a fresh instance runs initView.
        tv_cashde_resetalipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BindAlipayActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Posts a withdrawal request for the amount in the text field, tagged with the current user's
     * owner type and id and the hashed password. dlg is closed only when the server accepts the
     * request.
     */
    private void withdraw(final Dialog dlg, String passwordstr) {
        RequestParams paramsmsg1 = new RequestParams(URLConstants.withdrawals);
        // The raw field text is sent, not the parsed inputmoney. It has already passed the submit
        // checks, since this runs only from the PIN dialog.
        paramsmsg1.addBodyParameter("price", et_cashed_money.getText().toString() + "" );
        // Type 1 sends an organisation withdrawal with owner type "3" and the organisation id.
        // Type 2 sends a teacher withdrawal with owner type "2" and the teacher id. Any other type
        // adds neither the subject nor the owner fields.
        int type = UserType.getInstance().getUserType();
        //根据type区分是机构还是教师
        if (type == 1) {
            paramsmsg1.addBodyParameter("subject", "机构提现");
            paramsmsg1.addBodyParameter("orderBelongObjectType", "3");
            paramsmsg1.addBodyParameter("orderBelongObjectId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
        } else if (type == 2) {
            paramsmsg1.addBodyParameter("subject", "教师提现");
            paramsmsg1.addBodyParameter("orderBelongObjectType", "2");
            paramsmsg1.addBodyParameter("orderBelongObjectId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        }
        paramsmsg1.addBodyParameter("withdrawalsPsd", passwordstr);
        x.http().post(paramsmsg1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("绑定支付宝成功返回值", s);
                        try {
                            Object o = new JSONObject(s).get("code");
                            // Only codes "0", "1" and "3" give feedback. Any other code, or a body
                            // that is not JSON or lacks "code", shows nothing and leaves the
                            // dialog open.
                            switch (o.toString()) {
                                case "0":
                                    ToastView.showShort(mContext, "网络连接异常");
                                    break;
                                case "1":
                                    ToastView.showShort(mContext, "提现申请成功");
                                    // The dialog is dismissed before finish, while the activity is
                                    // still alive. On code "3" the dialog stays open so the PIN
                                    // can be retried.
                                    dlg.dismiss();
                                    finish();
                                    break;
                                case "3":
                                    ToastView.showShort(mContext, "提现密码输入错误");
                                    break;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Log.e("绑定支付宝失败返回值", throwable.toString());
                        // A transport failure leaves the dialog open, so pressing confirm again
                        // resends the request.
                        ToastView.showShort(mContext, "网络连接异常，提现申请未提交成功");
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                    }

                    @Override
                    public void onFinished() {

                    }
                }

        );
    }

    /**
     * The server code only gates the amount. The ceiling itself comes from the locally held
     * income (the organisation's or the teacher's), not from this response.
     */
    private void getWithDrawals() {
        RequestParams paramsmsg1 = new RequestParams(URLConstants.clickIwantWithdrawals);
        // The organisation id sent is the user's own for type 1; for any other type it is the
        // teacher's organisation id.
        paramsmsg1.addBodyParameter("organizationId", UserType.getInstance().getUserType() == 1 ? OrganizationInfo.getInstance().getUserData().getOrganizationId() : TeaCherInfo.getInstance().getTeacherData().getOrganizationId());
        x.http().post(paramsmsg1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            Object o = new JSONObject(s).get("code");
                            switch (o.toString()) {
                                case "0":
                                    ToastView.showShort(mContext, "网络连接异常");
                                    break;
                                case "1":
                                    // Worked example: an income of "37.8" parses to 37.8 and
                                    // floors to 37, and the hint offers at most 37 yuan. "9.99"
                                    // floors to 9 and shows the below-minimum hint instead.
                                    tempmoeny =Float.parseFloat(income());
                                    moeny=(int)Math.floor(tempmoeny);
                                    // This hint only informs; the 10-yuan minimum is enforced
                                    // again on submit.
                                    if (moeny < 10) {
                                        et_cashed_money.setHint("未达到最低提现余额");
                                    } else {
                                        et_cashed_money.setHint("您本次最多可提现" + moeny + "元");
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        ToastView.showShort(mContext, "网络连接异常");
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    /** The balance to withdraw from: the organisation's income, or a teacher's rewards. */
    private String income() {
        // Type 1 means organisation, and every other type falls back to the teacher's value. An
        // empty result is treated by initView as no balance.
        return UserType.getInstance().getUserType() == 1 ? OrganizationInfo.getInstance().getUserData().getAllIncome() : TeaCherInfo.getInstance().getGestMoney();
    }

    /**
     * Builds and shows a PIN dialog sized to the screen, focuses the PIN field and raises the
     * keyboard. Touches outside the dialog do not close it.
     */
    private void setPasswordDialog() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_password, null);
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//去掉大0黑色边
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The dialog is shown before its window attributes and content view are set, so the width
        // and layout below apply to an already visible window.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();   //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the display width less 200 pixels, so 1080 becomes 880. It uses the older
        // Display.getWidth call.
        lp.width = display.getWidth() - 200;//设置宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        final com.torlanex.jgimaiqu.widget.PasswordInputView edt_student_num = (PasswordInputView) view.findViewById(R.id.edt_student_num);
        Button btn_next = (Button) view.findViewById(R.id.btn_next);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        //自动显示软键盘
        InputMethodManager inputManager =
                (InputMethodManager) edt_student_num.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.SHOW_FORCED. The keyboard is requested again below, with no
        // flags, after the field takes focus.
        inputManager.showSoftInput(edt_student_num, 2);
        //自动获取焦点
        edt_student_num.setFocusable(true);
        edt_student_num.setFocusableInTouchMode(true);
        edt_student_num.requestFocus();

        //自动显示键盘
        InputMethodManager imm = (InputMethodManager) edt_student_num.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt_student_num, 0);

        // Each press hashes the current PIN entry with Encrypt.SHA256 and sends a new request, so
        // repeated presses post repeated requests.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Encrypt sha256Instance = new Encrypt();
                String password = sha256Instance.SHA256(edt_student_num.getText().toString());
                withdraw(dialog, password);
            }
        });
// 确定退出当前Dialog
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and the entered amount stays in the field for
                // another try.
                dialog.dismiss();
            }
        });
    }
}
