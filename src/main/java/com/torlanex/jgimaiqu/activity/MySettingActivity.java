/*
 * Settings screen whose content depends on the stored user type: type 1 is an organization, and
 * any other value is treated as a teacher. initLayout builds the IM kit for the logged-in id and
 * links each settings row to its target screen; the culture row is shown only to organizations.
 * Clearing the cache deletes files on a timer thread. Logout goes through the IM login service,
 * and only its success callback clears the stored user data and reopens the login screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.alibaichuan.sample.LoginSampleHelper;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.utils.FileUtils;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;

import java.util.Timer;
import java.util.TimerTask;

public class MySettingActivity extends BaseActivity {
    /**
     * Kept as the concrete activity so the listeners can use it both as Context and for intents.
     */
    private MySettingActivity mContext;
    /**
     * Set in initLayout; logout depends on it, so initLayout must run before the logout button can
     * be used.
     */
    private YWIMKit mIMKit;


    private Button btn_mysetting_back = null;
    private Button btn_mysetting_logout = null;

    private RelativeLayout rlayout_mysetting_auth = null;
    private RelativeLayout rlayout_mysetting_safe = null;
    private RelativeLayout rlayout_mysetting_message = null;
    private RelativeLayout rlayout_mysetting_cultrue = null;
    private RelativeLayout rlayout_mysetting_clear = null;
    private RelativeLayout rlayout_mysetting_about = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting);
        mContext = this;
        App.getInstance().addActivity(mContext);
        initLayout();
    }


    private void initLayout() {
        //创建IMKit对象
        if (UserType.getInstance().getUserType() == 1) { // 企业
            OrganizationEntity orgEntity = OrganizationInfo.getInstance().getUserData();
            // The IM kit instance is looked up by the organization id, or by the teacher id in the
            // else branch, together with the app key.
            mIMKit = YWAPI.getIMKitInstance(orgEntity.getOrganizationId(), LoginSampleHelper.APP_KEY);
        } else {//老师
            TeacherEntity teacherEntity = TeaCherInfo.getInstance().getTeacherData();
            mIMKit = YWAPI.getIMKitInstance(teacherEntity.getTeacherId(), LoginSampleHelper.APP_KEY);
        }

        btn_mysetting_back = (Button) findViewById(R.id.btn_mysetting_back);
        btn_mysetting_logout = (Button) findViewById(R.id.btn_mysetting_logout);
        rlayout_mysetting_auth = (RelativeLayout) findViewById(R.id.rlayout_mysetting_auth);
        rlayout_mysetting_safe = (RelativeLayout) findViewById(R.id.rlayout_mysetting_safe);
        rlayout_mysetting_cultrue=(RelativeLayout)findViewById(R.id.rlayout_mysetting_cultrue);
        rlayout_mysetting_message = (RelativeLayout) findViewById(R.id.rlayout_mysetting_message);
        rlayout_mysetting_clear = (RelativeLayout) findViewById(R.id.rlayout_mysetting_clear);
        rlayout_mysetting_about = (RelativeLayout) findViewById(R.id.rlayout_mysetting_about);


        if (UserType.getInstance().getUserType() == 1) { // 企业
            // The culture row appears only for organizations; teachers get GONE, so it takes no
            // layout space.
            rlayout_mysetting_cultrue.setVisibility(View.VISIBLE);
        } else {//老师
            rlayout_mysetting_cultrue.setVisibility(View.GONE);
        }

        btn_mysetting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_mysetting_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        rlayout_mysetting_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyOptimisedSetActivity.class);
                startActivity(intent);
            }
        });

        rlayout_mysetting_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SafetyStingsActivity.class);
                startActivity(intent);
            }
        });

        rlayout_mysetting_cultrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BusinessCultureActivity.class);
                startActivity(intent);
            }
        });
        rlayout_mysetting_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MessageNotifyActivity.class);
                startActivity(intent);
            }
        });

        rlayout_mysetting_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
                // The toast shows at once, while the files are deleted about 2000 ms later by
                // clearCache.
                ToastView.showShort(mContext, "清除成功");
            }
        });

        rlayout_mysetting_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
            }
        });

    }

    private void clearCache() {
        Timer timer = new Timer();
        // The deletions run once, 2000 ms later, on the Timer's own background thread rather than
        // the UI thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                FileUtils.deleteDir();
                FileUtils.deleteFile();
            }
        }, 2000);
    }

    //登出方法
    public void logout() {
        IYWLoginService mLoginService = mIMKit.getLoginService();
        mLoginService.logout(new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // Reads the user type again inside the callback to decide which stored data to
                // clear.
                if (UserType.getInstance().getUserType() == 1) { // 企业
                    OrganizationInfo.getInstance().clearUserData();
                } else {//老师
                    TeaCherInfo.getInstance().clearTeacherData();
                }

                // Resets the auto-login state to idle, as the existing comment says, so the login
                // helper no longer treats this session as auto-login.
                LoginSampleHelper.getInstance().setAutoLoginState(YWLoginState.idle);//修改自动登陆状态
                Intent intent = new Intent(mContext, LoginActivity.class);
                // With FLAG_ACTIVITY_NEW_TASK, CLEAR_TASK removes the existing task's activities,
                // so the login screen becomes the only one left.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int arg0, String arg1) {
                // A failed logout is only printed; the screen stays open and the stored user data
                // is kept.
                System.out.println("退出失败");
            }

            @Override
            public void onProgress(int arg0) {
            }
        });
    }
}
