/*
 * Shows one teacher's profile loaded from the server, and lets the user dial the teacher or open
 * an IM chat with them. onCreate binds the views and fires the detail POST through initView, shows
 * a wait dialog, then logs the current user into IM. The POST's onSuccess fills the views and
 * overwrites mTeacherId and mPhoneStr. The call and chat buttons read those two fields only when
 * clicked, so they use the server values once the response has arrived and the starting values
 * before that. The wait dialog is tied to the IM login, not to the detail request.
 */
package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.alibaichuan.sample.LoginSampleHelper;
import com.torlanex.jgimaiqu.alibaichuan.sample.NotificationInitSampleHelper;
import com.torlanex.jgimaiqu.alibaichuan.sample.UserProfileSampleHelper;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.dialog.DialogTools;
import com.torlanex.jgimaiqu.entitys.TeacherInfoEntitys;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;
import com.torlanex.jgimaiqu.widget.Shapedimageview;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师信息界面
 **/
public class TeacherInfoActivity extends BaseActivity {

    /**
     * Holds the activity itself so that anonymous listeners and callbacks can pass it as a
     * Context, since `this` inside them is the listener.
     */
    private TeacherInfoActivity mContext;
    private Intent intent;
    private TextView tv_teacherinfo_name;
    private Shapedimageview img_teacherinfo_headphone;
    private TextView txt_teacherinfo_age;           /* 年龄 */
    private TextView txt_teacherinfo_coursesort;    /* 课程 */
    private TextView txt_teacherinfo_title;         /* 老师等级 */

    private Button btn_call = null;
    private Button btn_chat = null;

    private YWIMKit mIMKit;
    private LoginSampleHelper loginHelper;

    private TeacherInfoEntitys mTeacherInfo;
    /**
     * Starts empty, so until the detail response arrives the call dialog shows no number and the
     * dial URI is just "tel:".
     */
    private String mPhoneStr = "";
    /**
     * First holds the "teacherid" intent extra, then the server's teacherId after a successful
     * response; the chat button uses whichever value is current.
     */
    private String mTeacherId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherinfo);
        App.getInstance().addActivity(this);
        mContext = this;

        loginHelper = LoginSampleHelper.getInstance();
        initView();
        // Closed only by the IM login callbacks in loginAlibaichuan, whether login fails or
        // succeeds; the detail request never closes it.
        DialogTools.showWaittingDialog(mContext, 1);

        String baichuanId;

        // User type 1 logs in with the organization id; any other type logs in with the logged-in
        // teacher's id.
        if (UserType.getInstance().getUserType() == 1) {
            baichuanId = OrganizationInfo.getInstance().getUserData().getOrganizationId();
        } else {
            baichuanId = TeaCherInfo.getInstance().getTeacherData().getTeacherId();
        }
        // The same id serves as both the IM user id and the password.
        loginAlibaichuan(baichuanId, baichuanId);
    }

    /**
     * 登陆阿里百川
     */
    private void loginAlibaichuan(String userid, String password) {
        // Creates the IM kit for this user before login_Sample runs; the chat button later reads
        // that kit back through getIMkit.
        initAliBC(userid, App.ALIBAICHUAN_KEY);

        loginHelper.login_Sample(userid, password, App.ALIBAICHUAN_KEY, new IWxCallback() {
            @Override
            public void onError(int i, String s) {
                // Closing the dialog on error as well as on success keeps the screen from staying
                // blocked; a failed login shows no message.
                DialogTools.closeWaittingDialog();
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(Object... objects) {

                DialogTools.closeWaittingDialog();
            }
        });

    }

    private void initAliBC(String userid, String APP_KEY) {
        LoginSampleHelper.getInstance().initIMKit(userid, APP_KEY);
        UserProfileSampleHelper.initProfileCallback();
        NotificationInitSampleHelper.init();
    }

    private void initView() {
        intent = getIntent();
        // Read before initDate so the request and the chat button have an id to work with.
        mTeacherId = intent.getStringExtra("teacherid");

        img_teacherinfo_headphone = (Shapedimageview) findViewById(R.id.img_teacherinfo_headphone);
        tv_teacherinfo_name = (TextView) findViewById(R.id.tv_teacherinfo_name);
        txt_teacherinfo_title = (TextView) findViewById(R.id.txt_teacherinfo_title);
        txt_teacherinfo_age = (TextView) findViewById(R.id.txt_teacherinfo_age);
        txt_teacherinfo_coursesort = (TextView) findViewById(R.id.txt_teacherinfo_coursesort);

        btn_call = (Button) findViewById(R.id.btn_call);
        btn_chat = (Button) findViewById(R.id.btn_chat);

        // The request is asynchronous, so the views are filled later in onSuccess; until then they
        // keep their layout defaults.
        initDate(mTeacherId);

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this is clicked before the detail response, the chat opens with the id from
                // the intent extra rather than the server's id.
                Intent intent = getIMkit().getChattingActivityIntent(mTeacherId, LoginSampleHelper.APP_KEY);
                startActivity(intent);
            }
        });

    }

    private YWIMKit getIMkit() {
        YWIMKit imkit = LoginSampleHelper.getInstance().getIMKit();
        return imkit;
    }

    /***
     * 拨打电话dialog
     */
    public void showDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // show() runs before setContentView so the dialog's window exists and its content can be
        // replaced with dialog_phone; the views are then looked up in that window.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,dialog_phone.xml文件中定义view内容
        window.setContentView(R.layout.dialog_phone);
        TextView title = (TextView) window.findViewById(R.id.title);
        TextView txt_phone = (TextView) window.findViewById(R.id.txt_phone);
        Button btn_call = (Button) window.findViewById(R.id.btn_call);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        title.setText("是否拨打电话");
        txt_phone.setText("" + mPhoneStr);

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user; the dialog stays open behind it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mPhoneStr);
                intent.setData(data);
                startActivity(intent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }


    /**
     * 请求网络数据
     *
     * @param teacherId 老师Id
     */
    private void initDate(String teacherId) {
        RequestParams paramsmsg = new RequestParams(URLConstants.teacherinfo); // 获取老师详情
        paramsmsg.addBodyParameter("teacherId", teacherId);
        // Sent as the fixed string "2" on every request.
        paramsmsg.addBodyParameter("lookPosition", "2");
        x.http().post(paramsmsg, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A transport failure only shows a toast; the views keep their defaults.
                ToastView.showShort(mContext, "网络连接异常");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(final String s) {
                Gson gson = new Gson();
                System.out.println("s===" + s.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // The "code" field is compared as text. "0" shows the network-error toast, "1"
                    // parses the teacher, and any other value does nothing. A missing "code"
                    // throws a JSONException, which is caught below.
                    switch (jsonObject.get("code").toString()) {
                        case "0":
                            ToastView.showShort(mContext, "网络连接异常");
                            break;
                        case "1":
                            // The teacherVo object is turned back into a JSON string and bound to
                            // TeacherInfoEntitys by Gson.
                            mTeacherInfo = gson.fromJson(jsonObject.get("teacherVo").toString(), TeacherInfoEntitys.class);
                            tv_teacherinfo_name.setText(mTeacherInfo.getName());   //  老师姓名

                            txt_teacherinfo_coursesort.setText("" + mTeacherInfo.getTeachProjectNames());

                            // A null or empty title shows the "not selected" text instead of a
                            // blank.
                            if (TextUtils.isEmpty(mTeacherInfo.getArtTitle())) {
                                txt_teacherinfo_title.setText("未选择");
                            } else {
                                txt_teacherinfo_title.setText("" + mTeacherInfo.getArtTitle());
                            }


                            // A missing year count shows "not filled in"; otherwise the year unit
                            // is appended, for example "5" becomes "5年".
                            if (TextUtils.isEmpty(mTeacherInfo.getTeacherYear())) {
                                txt_teacherinfo_age.setText("未填写");
                            } else {
                                txt_teacherinfo_age.setText(mTeacherInfo.getTeacherYear() + "年");
                            }

                            // Replaces the intent id and the empty phone with server values, which
                            // the chat and call buttons read on later clicks.
                            mTeacherId = mTeacherInfo.getTeacherId();
                            mPhoneStr = mTeacherInfo.getMobile();

                            // A non-null path is appended to URLConstants.URL and loaded
                            // asynchronously; a null path shows the bundled default head photo.
                            if (mTeacherInfo.getHeadPhoto() != null) {
                                x.image().bind(img_teacherinfo_headphone, URLConstants.URL + mTeacherInfo.getHeadPhoto());
                            } else {
                                img_teacherinfo_headphone.setImageResource(R.drawable.default_headphoto);
                            }

                            break;
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the views stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    /* 返回 */
    public void backClick(View v) {
        finish();
    }


}
