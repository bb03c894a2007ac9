/*
 * Logs a user in by phone number and password in two server round trips, then opens MainActivity.
 * The login button hashes the password and posts it with the phone to a role check. The returned
 * role either goes straight to login or opens a dialog where the user picks organization or
 * teacher. login then saves the returned organization or teacher in the UserType, OrganizationInfo
 * and TeaCherInfo singletons, sets the JPush alias and signs in to the Alibaichuan IM kit. When
 * one phone belongs to teachers at several organizations, a list dialog lets the user pick one,
 * and loginMore finishes the login for that entry.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.sdk.android.util.NetworkUtils;
import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.CheckOrgAdapter;
import com.torlanex.jgimaiqu.alibaichuan.sample.LoginSampleHelper;
import com.torlanex.jgimaiqu.alibaichuan.sample.NotificationInitSampleHelper;
import com.torlanex.jgimaiqu.alibaichuan.sample.UserProfileSampleHelper;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.menu.SwipeMenuListView;
import com.torlanex.jgimaiqu.utils.Encrypt;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.utils.ZhengZeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {

    public static final String AUTO_LOGIN_STATE_ACTION = "com.openim.autoLoginStateActionn";
    public static final int RESLOUT_CODE = 0;

    private LoginActivity mContext = null;
    private EditText edt_phone = null;
    private EditText edt_password = null;
    private TextView txt_password = null;
    private Button btn_login = null;
    private TextView btn_register = null;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. While it is 0, any
     * current time is more than 2000 ms later, so the first press always shows the hint.
     */
    private long exitTime = 0;
    private ImageView img_clear = null;
    private static final String USER_ID = "userId";
    private static final String APPKEY = "appkey";
    private static final String PASSWORD = "password";

    /**
     * Login helper kept for loginAlibaichuan, which calls login_Sample on it after each successful
     * login reply.
     */
    private LoginSampleHelper loginHelper;
    /**
     * Replaced each time the organization choice dialog opens, so it always matches the list
     * currently shown.
     */
    private CheckOrgAdapter mCheckAdapter = null;
    private TeacherEntity teacher;
    /**
     * Filled anew on each multi-teacher reply; it is the list the choice dialog shows and that
     * loginMore reads its credentials from.
     */
    private ArrayList<TeacherEntity> teacherlist;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        App.getInstance().addActivity(this);
        mContext = this;
        // Must follow setContentView, because it looks up views from activity_login.
        initLayout(); //初始化控件

    }

    /***初始化控件**/
    private void initLayout() {

        loginHelper = loginHelper.getInstance();
        edt_phone = (EditText) findViewById(R.id.edt_login_phone);
        edt_password = (EditText) findViewById(R.id.edt_login_password);
        txt_password = (TextView) findViewById(R.id.txt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (TextView) this.findViewById(R.id.btn_register);
        img_clear = (ImageView) this.findViewById(R.id.img_clear);

        // ORs in the underline flag so the paint's other flags stay as they are.
        btn_register.getPaint().setFlags(btn_register.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //注册下划线

        // Sets the clear icon's visibility once, from whatever text the phone field holds at
        // startup; nothing in this class changes it as the user types.
        if (TextUtils.isEmpty(edt_phone.getText().toString())) {
            img_clear.setVisibility(View.GONE);
        } else {
            img_clear.setVisibility(View.VISIBLE);
        }

        // All four views share one listener, which dispatches on the view id.
        txt_password.setOnClickListener(MyOnClickListener);
        btn_login.setOnClickListener(MyOnClickListener);
        btn_register.setOnClickListener(MyOnClickListener);
        img_clear.setOnClickListener(MyOnClickListener);

    }

    /* 按钮 MyOnClickListener*/
    private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_clear: //清除
                    edt_phone.setText("");
                    edt_password.setText("");
                    break;
                case R.id.txt_password: //忘记密码
                    Intent intent2 = new Intent();
                    intent2.setClass(mContext,ForgetPasswordActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.btn_login: //登录
                    // The waiting dialog opens before validation. Each early return in loginType
                    // closes it, and so do the request callbacks.
                    DialogTools.showWaittingDialog(mContext, 0);
                    loginType();
                    break;
                case R.id.btn_register: //注册
                    Intent intent = new Intent();
                    intent.setClass(mContext,RegisterActivity.class);
                    // Uses request code 1, but onActivityResult tests only the result code.
                    startActivityForResult(intent, 1);
                    break;

                default:
                    break;
            }
        }
    };

    /***物理返回键 onKeyDown **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only ACTION_DOWN of the back key counts. Example: presses at 10000 and 11500 ms: the
        // first shows the hint and stores 10000, and the second sees 1500, which is not over 2000,
        // and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true stops the default back handling, which would otherwise finish the
            // activity on the first press.
            return true;
        } else {
            flag = super.onKeyDown(keyCode, event);
            return flag;
        }
    }

    /** onResume **/
    protected void onResume() {
        super.onResume();

    }
    /*** 手机，密码回传 **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the phone and password back from the register screen. data is read
        // without a check, so it must be non-null when that code arrives.
        if (resultCode == 2) {
            String pStr = data.getStringExtra("phone");
            String pwdStr = data.getStringExtra("password");

            edt_phone.setText("" + pStr);
            edt_password.setText("" + pwdStr);
        }
    }

    /*******登录跳转接口**********/
    private void loginType() {
        // The password is hashed before any check. Only the hash, never the typed text, is sent to
        // the role check and to login.
        String passagain = edt_password.getText().toString();
        final String phonenum = edt_phone.getText().toString();
        Encrypt encrypt = new Encrypt();
        final String passStr = encrypt.SHA256(passagain);

        // Checks run in order: empty password, phone format, then network. The first one that
        // fails shows its message and closes the waiting dialog, and no request is sent.
        if (TextUtils.isEmpty(passagain)) {  //密码为空
            ToastView.showShort(mContext, "密码不能为空");
            DialogTools.closeWaittingDialog();
        } else if (!ZhengZeUtils.isMobileNO(phonenum)) { //判断电话号码
            ToastView.showShort(mContext, "电话号码不正确");
            DialogTools.closeWaittingDialog();
        } else if (!NetworkUtils.isNetworkAvaiable(mContext)) {   //判断网络
            ToastView.showShort(mContext, "网络连接失败");
            DialogTools.closeWaittingDialog();
        } else {
            RequestParams rgistparam = new RequestParams(URLConstants.checkLoginUserRole); //参数
            rgistparam.addBodyParameter("mobile", phonenum);
            rgistparam.addBodyParameter("password", passStr);
            x.http().post(rgistparam, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("s==loginType===" + s.toString());
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        // Code 0 is shown as a network error. A code other than 0 or 1 does
                        // nothing here, and onFinished closes the waiting dialog in every case.
                        if (jsonObject.getInt("code") == 0) {
                            ToastView.showShort(mContext, "网络连接异常");
                        } else if (jsonObject.getInt("code") == 1) { //正确的返回
                            // loginUserRole maps as follows: 1 asks the user, 2 logs in as
                            // organization (role 1), and 3 logs in as teacher (role 2). Any other
                            // value is reported as a wrong phone or password.
                            int roleType = jsonObject.getInt("loginUserRole");
                            if(roleType==1) { // 选择角色
                                showCheckRoleDialog(phonenum,passStr);
                            } else if(roleType==2){
                                login(phonenum,passStr,1);
                            } else if(roleType==3){
                                login(phonenum,passStr,2);
                            } else {
                                ToastView.showShort(mContext, "用户名或密码错误");
                            }
                        }

                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or that lacks code or loginUserRole, is
                        // only logged, and the user stays on this screen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    DialogTools.closeWaittingDialog();
                }

                @Override
                public void onCancelled(CancelledException e) {
                    DialogTools.closeWaittingDialog();
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancellation, so this close
                    // covers every outcome of the request.
                    DialogTools.closeWaittingDialog();
                }
            });
        }
    }

    /******显示角色选择对话框*******/
    public void showCheckRoleDialog(final String phonenum, final String passStr) {
        // show comes before setContentView because an AlertDialog installs its own layout when
        // first shown, and that layout would replace content set earlier.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_checkrole);

        RelativeLayout rlayout_login_org
                =(RelativeLayout)window.findViewById(R.id.rlayout_login_org);
        RelativeLayout rlayout_login_teacher
                =(RelativeLayout)window.findViewById(R.id.rlayout_login_teacher);
        TextView txt_close =(TextView)window.findViewById(R.id.txt_close);

        /*** 点击取消 **/
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        /*** 选择机构角色 **/
        rlayout_login_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The organization row logs in with role 1 and the teacher row with role 2, the
                // same values loginType sends for server roles 2 and 3.
                login(phonenum,passStr,1);
                dlg.dismiss();
            }
        });

        /*** 选择老师 **/
        rlayout_login_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(phonenum,passStr,2);
                dlg.dismiss();
            }
        });

    }

    /*********登录接口**********/
    private void login(String phoneStr,String passStr,int roleType){
        // One Gson instance serves every branch of the reply.
        final Gson gson = new Gson();
        RequestParams rgistparam = new RequestParams(URLConstants.login); //参数
        rgistparam.addBodyParameter("mobile", phoneStr);
        rgistparam.addBodyParameter("password", passStr);
        rgistparam.addBodyParameter("loginUserRole", ""+roleType); //1机构 2老师
        x.http().post(rgistparam, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    // code is read as text, so a numeric 1 and a string "1" in the reply both
                    // match the cases below.
                    String code = jsonObject.get("code").toString();
                    switch (code) {
                        case "0":
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            String jsonStr = jsonObject.toString();
                            // The branch is picked by substring search over the whole reply text,
                            // in the order teacherOne, teacherMore, org, so the first key found
                            // wins. For example, a reply holding both teacherOne and org takes the
                            // teacher path.
                            if (jsonStr.contains("teacherOne")) { //单个老师
                                // withdrawalsPsdFlag must be present. If it is missing, getInt
                                // throws, the handler below only logs the error, and nothing is
                                // saved.
                                int wType = jsonObject.getInt("withdrawalsPsdFlag");
                                UserType.getInstance().saveWithdrawType(wType);
                                String strteacher = jsonObject.get("teacherOne").toString();
                                final TeacherEntity teacher = gson.fromJson(strteacher.toString(), TeacherEntity.class);
                                TeaCherInfo.getInstance().saveTeacherData(teacher); //存储老师信息
                                // Type 2 is what MessageActivity and other screens read to treat
                                // the session as a teacher.
                                UserType.getInstance().saveUserType(2); // 1=机构登录,2=老师登录

                                /** 设置极光别名 **/
                                JPushInterface.setAlias(LoginActivity.this, teacher.getPublishid(), new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {

                                        // The alias result code is only logged, so login goes on
                                        // whether or not JPush accepted the alias.
                                        Log.e("设置别名是否成功", i+"--------");

                                    }
                                });

                                /** 阿里百川登录 **/
                                loginAlibaichuan(teacher.getTeacherId(), teacher.getTeacherId());
                                Intent intent1 = new Intent();
                                intent1.setClass(mContext, MainActivity.class);
                                startActivity(intent1);
                                // finish removes the login screen, so pressing back in
                                // MainActivity does not return here.
                                finish();

                            } else if (jsonStr.contains("teacherMore")) { //多个老师
                                // Each array element is parsed into a TeacherEntity. Nothing is
                                // saved to TeaCherInfo or UserType until loginMore succeeds for
                                // the chosen entry.
                                JSONArray jarray = new JSONArray(jsonObject.get("teacherMore").toString());
                                String[] cities = new String[jarray.length()];
                                teacherlist = new ArrayList<>();
                                for (int i = 0; i < jarray.length(); i++) {
                                    String jobject = jarray.getString(i);
                                    TeacherEntity tb = gson.fromJson(jobject, TeacherEntity.class);
                                    teacherlist.add(tb);
                                    cities[i] = tb.getOrgFullName();
                                }

                                showCheckOrgDialog(teacherlist);
                                // Closed here so the choice dialog is usable at once; onFinished
                                // closes it again.
                                DialogTools.closeWaittingDialog();

                            } else if (jsonStr.contains("org")) { //单个机构
                                int wType = jsonObject.getInt("withdrawalsPsdFlag");
                                UserType.getInstance().saveWithdrawType(wType);
                                OrganizationEntity org = null;
                                // The org field is parsed as its own JSON text into
                                // OrganizationEntity before it is stored.
                                org = gson.fromJson(jsonObject.getString("org"), OrganizationEntity.class);
                                OrganizationInfo.getInstance().saveUserData(org); //存储机构用户信息
                                /**存储机构俩个参数 **/
                                OrganizationInfo.getInstance().setOrgMobile(org.getMobile());
                                OrganizationInfo.getInstance().setPassword(org.getPassword());

                                // Type 1 marks the session as an organization; MessageActivity
                                // uses it to show the organization-only rows.
                                UserType.getInstance().saveUserType(1); // 1=机构登录,2=老师登录

                                /** 设置极光机构别名 **/
                                JPushInterface.setAlias(LoginActivity.this, OrganizationInfo.getInstance().getPublishId(), new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {

                                        Log.d("设置别名是否成功", "" + i);

                                    }
                                });

                            /** 阿里百川登录 **/
                                loginAlibaichuan(OrganizationInfo.getInstance().getUserData().getOrganizationId(),
                                        OrganizationInfo.getInstance().getUserData().getOrganizationId());
                                Intent intent1 = new Intent();
                                intent1.setClass(mContext, MainActivity.class);
                                startActivity(intent1);
                                // As in the teacher branch, finish keeps back navigation from
                                // returning to the login screen.
                                finish();
                            }
                            break;
                        case "2":
                            // Code 2 clears only the password, leaving the phone in place for a
                            // retry.
                            DialogTools.closeWaittingDialog();
                            ToastView.showShort(mContext, "登录失败,账号或密码有误");
                            edt_password.setText("");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                DialogTools.closeWaittingDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {
                DialogTools.closeWaittingDialog();
            }

            @Override
            public void onFinished() {
                DialogTools.closeWaittingDialog();
            }

        });
    }

    /** showCheckOrgDialog **/
    public void showCheckOrgDialog(final List<TeacherEntity> teacherEntityList) {
        // As in showCheckRoleDialog, show must come before setContentView for the custom layout to
        // stay.
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_checkorg);
        SwipeMenuListView lv_checkorg =(SwipeMenuListView)window.findViewById(R.id.lv_checkorg);
        TextView txt_close =(TextView)window.findViewById(R.id.txt_close);

        /*** 点击取消 **/
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        /** 设置机构老师 **/
        mCheckAdapter = new CheckOrgAdapter(mContext, teacherEntityList);
        lv_checkorg.setAdapter(mCheckAdapter);
        /***点击机构老师对话框item**/
        lv_checkorg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i indexes teacherEntityList directly, so this relies on the adapter
                // showing entries in list order. The entry's own mobile and password are sent, not
                // the typed ones.
                loginMore(teacherEntityList.get(i).getOrganizationId(),teacherEntityList.get(i).getTeacherMobile(),
                        teacherEntityList.get(i).getTeacherPassword(),dlg);
            }
        });

    }

    /** 登陆 **/
    private void loginMore(String ordId,String mobile,String password,final AlertDialog dlg){
        // Posts the chosen organization id with that entry's credentials. The choice dialog stays
        // open on every outcome except code 1, so the user can pick another row.
        RequestParams paramsmsg = new RequestParams(URLConstants.chooiceOrg);
        paramsmsg.addBodyParameter("organizationId", ordId);
        paramsmsg.addBodyParameter("mobile", mobile);
        paramsmsg.addBodyParameter("password", password);
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    switch (jsonObject.get("code").toString()) {
                        case "0":
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            // The choice dialog is dismissed only on success, before the teacher
                            // data is saved and MainActivity starts.
                            dlg.dismiss();
                            // A code 1 reply must hold teacherOne. Otherwise the exception is only
                            // logged, and the dialog is already gone.
                            TeacherEntity teacherEntity = gson.fromJson(jsonObject.get("teacherOne").toString(), TeacherEntity.class);
                            TeaCherInfo.getInstance().saveTeacherData(teacherEntity);
                            UserType.getInstance().saveUserType(2); // 1=机构登录,2=老师登录

                            /** 阿里百川登录 **/
                            loginAlibaichuan(teacherEntity.getTeacherId(), teacherEntity.getTeacherId());
                            Intent intent1 = new Intent();
                            intent1.setClass(mContext, MainActivity.class);
                            startActivity(intent1);
                            finish();

                            break;
                        case "2":
                            ToastView.showShort(mContext, "手机号码不正确");
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Nothing to close here, because the waiting dialog was already closed when the choice
            // dialog opened.
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure only shows a toast and leaves the choice dialog open for
                // another try.
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }
        });

    }

    /** 阿里百川登录 **/
    private void loginAlibaichuan(String userid,String password) {
        /**阿里百川  **/
        initAliBC(userid, App.ALIBAICHUAN_KEY);
        // Each caller passes the same id as user id and password, and initAliBC prepares the kit
        // for that id first. All three callbacks are empty, so MainActivity starts without waiting
        // for the IM sign-in result.
        loginHelper.login_Sample(userid, password, App.ALIBAICHUAN_KEY, new IWxCallback() {

            @Override
            public void onSuccess(Object... objects) {

            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /** 阿里百川初始化 **/
    private void initAliBC(String userId, String appKey) {
        // Sets up the IM kit for this user and key, then the profile and notification callbacks.
        LoginSampleHelper.getInstance().initIMKit(userId, appKey);
        UserProfileSampleHelper.initProfileCallback();
        NotificationInitSampleHelper.init();
    }

}
