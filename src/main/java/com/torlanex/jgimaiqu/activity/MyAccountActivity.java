/*
 * Shows the current account balance and routes the user to the bill, unlock and account-management
 * screens. User type 1 is treated as an organization: it reads total income and shows the unlock
 * row. Any other type is treated as a teacher: it reads the teacher's money and hides the row.
 * Account management branches on the stored withdrawal type. Type 1 opens the cash-out screen when
 * an Alipay number is present, and the Alipay binding screen when it is not. Type 2 opens a
 * password dialog that hashes the input with SHA-256 and posts it to an endpoint chosen by user
 * type. A reply code of "1" saves withdrawal type 1.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.Encrypt;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.PasswordInputView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的账户Activity界面
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity; it is used as the context for intents, the dialog and toasts.
     */
    private MyAccountActivity mContext;
    private ImageView imageView_back033;//返回上一界面
    private RelativeLayout rlayout_myaccount_belock = null;//解锁
    private RelativeLayout rlayout_myaccount_incomelist;//收益列表
    private TextView tv_myaccount_tixianguanli;//提现管理
    private TextView tv_myaccount_sumnumber;//当前收益总数
    private TextView tv_myaccount_zhanghuguanli;//账户管理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        mContext = this;
        App.getInstance().addActivity(this);
        initView();
        // Runs after initView because it writes into the views that initView looks up.
        initDate();
    }

    private void initDate() {

        //设置当前收益
        DecimalFormat df = new DecimalFormat("######0.00");//保留两位小数
        if(UserType.getInstance().getUserType()==1){
            //当前为机构，获取当前机构的总收益
            if(OrganizationInfo.getInstance().getAllIncome()!=null){
                // The value is turned into a string and then parsed, so any type whose text is a
                // number works; non-numeric text throws NumberFormatException.
                double money = Double.parseDouble(OrganizationInfo.getInstance().getAllIncome()+"");
                tv_myaccount_sumnumber.setText(df.format(money)+"");
            }
            // The unlock row is visible only for organizations; the teacher branch hides it.
            rlayout_myaccount_belock.setVisibility(View.VISIBLE);
        }else{
            //当前为老师，获取当前人民币
            rlayout_myaccount_belock.setVisibility(View.GONE);
            if (TeaCherInfo.getInstance().getGestMoney() != null) {
                double money = Double.parseDouble(TeaCherInfo.getInstance().getGestMoney() + "");
                tv_myaccount_sumnumber.setText(df.format(money) + "");
            }
        }
    }

    private void initView() {
        imageView_back033= (ImageView) findViewById(R.id.imageView_back033);
        rlayout_myaccount_belock= (RelativeLayout) findViewById(R.id.rlayout_myaccount_belock);
        rlayout_myaccount_incomelist= (RelativeLayout) findViewById(R.id.rlayout_myaccount_incomelist);
        tv_myaccount_tixianguanli= (TextView) findViewById(R.id.tv_myaccount_tixianguanli);
        // The field is bound to the id tv_myaccount_accountguanli, which is the id the onClick
        // switch matches for account management.
        tv_myaccount_zhanghuguanli= (TextView) findViewById(R.id.tv_myaccount_accountguanli);
        tv_myaccount_sumnumber= (TextView) findViewById(R.id.tv_myaccount_sumnumber);
        tv_myaccount_zhanghuguanli.setOnClickListener(this);
        tv_myaccount_tixianguanli.setOnClickListener(this);
        rlayout_myaccount_incomelist.setOnClickListener(this);
        // There is no case for this id in onClick, so a click here reaches default and does
        // nothing.
        tv_myaccount_sumnumber.setOnClickListener(this);
        rlayout_myaccount_belock.setOnClickListener(this);
        imageView_back033.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back033: //返回
                finish();
                break;
            case R.id.rlayout_myaccount_incomelist://跳转到我的账单Activity
                Intent intent = new Intent(mContext, MyBillActivity.class);
                startActivity(intent);
                break;
            case R.id.rlayout_myaccount_belock:
                //跳转到解锁Activity
                Intent intent3 = new Intent(mContext, BeLockActivity.class);
                startActivity(intent3);
                break;
            // The Alipay check reads the organization record's Alipay number. A withdrawal type
            // other than 1 or 2 leads to no action.
            case R.id.tv_myaccount_accountguanli: //账户管理
                //首先判断当前的提现方式
                if (UserType.getInstance().getWithdraType() == 1) {
                    //绑定支付宝账号
                    if ((UserType.getInstance().getWithdraType() == 1) && !TextUtils.isEmpty(OrganizationInfo.getInstance().getUserData().getAlipayNumber())) {
                        //账户已绑定
                        Intent intent1 = new Intent(mContext, CashedActivity.class);
                        startActivity(intent1);
                    } else {
                        //跳转到绑定支付宝账号Activity
                        Intent intent2 = new Intent(mContext, BindAlipayActivity.class);
                        startActivity(intent2);

                    }
                } else if (UserType.getInstance().getWithdraType() == 2) {
                    //设置提现密码
                    setPasswordDialog();
                }
                break;
            case R.id.tv_myaccount_tixianguanli: //提现管理

                break;
            default:
                break;
        }
    }
    private  void setPasswordDialog() {
        final View view =LayoutInflater.from(mContext).inflate(
                R.layout.dlg_password, null);
        final Dialog dialog = new Dialog(mContext);
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window features must be requested before the content is set, so this comes before show()
        // and setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // The dialog is 200 pixels narrower than the screen, for example 1080 gives 880. The
        // attributes are applied after show() so the window already exists.
        lp.width = display.getWidth() - 200;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        final PasswordInputView edt_student_num = (PasswordInputView) view.findViewById(R.id.edt_student_num);
        Button btn_next = (Button) view.findViewById(R.id.btn_next);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView txt_look = (TextView) view.findViewById(R.id.txt_look);
        txt_look.setText("请设置提现密码");
        InputMethodManager inputManager = (InputMethodManager)edt_student_num.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_student_num, 2);
        edt_student_num.setFocusable(true);
        edt_student_num.setFocusableInTouchMode(true);
        // Focus is requested before the second showSoftInput call, so the keyboard is opened
        // against a focused field.
        edt_student_num.requestFocus();
        InputMethodManager imm = (InputMethodManager) edt_student_num.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt_student_num, 0);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text is not checked here; even an empty entry is hashed and sent.
                // Only the SHA-256 result leaves the device.
                String str = edt_student_num.getText().toString();
                Encrypt e = new Encrypt();
                String SHA256 = e.SHA256(str);
                setWithdrwaPassword(dialog, SHA256);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Organizations post to bindOrgPayNumber with organizationId, and everyone else posts to
     * bindTeacherPayNumber with teacherId. Both requests carry the hash as withdrawalsPsd.
     */
    private void setWithdrwaPassword(final Dialog dialog,String SHA256) {
        RequestParams paramsmsg1 = null;
        if (UserType.getInstance().getUserType()==1) {
            paramsmsg1 = new RequestParams(URLConstants.bindOrgPayNumber);
            paramsmsg1.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
        } else {
            paramsmsg1 = new RequestParams(URLConstants.bindTeacherPayNumber);
            paramsmsg1.addBodyParameter("teacherId", TeaCherInfo.getInstance().getTeacherData().getTeacherId());
        }
        paramsmsg1.addBodyParameter("withdrawalsPsd", SHA256);
        x.http().post(paramsmsg1, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure shows the same network-error toast and leaves the dialog
                // open.
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // The code is compared as text, so both a numeric 1 and the string "1" match.
                    // Code "2" and any unlisted code do nothing visible.
                    switch (object.get("code").toString()) {
                        case "0":
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            ToastView.showShort(mContext, "提现密码设置成功");
                            // Storing withdrawal type 1 makes the next account-management click
                            // take the Alipay branch instead of reopening this dialog.
                            UserType.getInstance().saveWithdrawType(1);
                            dialog.dismiss();
                            break;
                        case "2":
                            break;
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or has no "code", is only logged; no toast
                    // is shown and the dialog stays open.
                    e.printStackTrace();
                }
            }
        });
    }
}
