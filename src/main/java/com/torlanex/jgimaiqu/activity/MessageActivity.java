/*
 * Shows the message menu, whose rows depend on the role stored at login in UserType. For an
 * organization (type 1) it shows the teacher certification and order rows and opens chat with the
 * organization's Baichuan id. For any other type it hides both rows and uses the saved teacher's
 * id. The chat row opens the IM kit's conversation screen. onResume shows a teacher badge for
 * organizations whose update flag equals 1.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.alibaichuan.sample.LoginSampleHelper;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.UserType;

public class MessageActivity extends BaseActivity {

    private ImageView imageView_back026=null;
    private RelativeLayout rlayout_message_chat = null;
    private RelativeLayout rlayout_message_order = null;
    private Context mContext;

    private TextView tv_message_flageteacher=null;
    private RelativeLayout rlayout_message_teacher = null;

    /**
     * Chosen in initView by role. The chat row's click needs it, so initView must run before any
     * click.
     */
    private YWIMKit mIMKit;
    private OrganizationEntity org;
    private TeacherEntity teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        App.getInstance().addActivity(this);
        mContext = this;
        initView();
    }

    /**初始化控件**/
    private void initView() {
        imageView_back026=(ImageView)findViewById(R.id.imageView_back026);
        tv_message_flageteacher = (TextView)findViewById(R.id.tv_message_flageteacher);

        rlayout_message_teacher = (RelativeLayout)findViewById(R.id.rlayout_message_teacher);
        rlayout_message_chat = (RelativeLayout)findViewById(R.id.rlayout_message_chat);
        rlayout_message_order = (RelativeLayout)findViewById(R.id.rlayout_message_order);
        imageView_back026 = (ImageView)findViewById(R.id.imageView_back026);

            /***返回**/
            imageView_back026.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        // Any type other than 1 is treated as a teacher, so TeaCherInfo must then hold saved
        // teacher data.
        if(UserType.getInstance().getUserType()==1) { //机构登录
            rlayout_message_teacher.setVisibility(View.VISIBLE);
            rlayout_message_order.setVisibility(View.VISIBLE);

            org = OrganizationInfo.getInstance().getUserData();
            // The kit is looked up by the stored Baichuan user id together with
            // LoginSampleHelper.APP_KEY.
            mIMKit = YWAPI.getIMKitInstance(org.getBaiChuanUserId(), LoginSampleHelper.APP_KEY);

        } else { //老师登录
            rlayout_message_order.setVisibility(View.GONE);
            rlayout_message_teacher.setVisibility(View.GONE);

            teacher = TeaCherInfo.getInstance().getTeacherData();
            mIMKit = YWAPI.getIMKitInstance(teacher.getBaiChuanUserId(), LoginSampleHelper.APP_KEY);
        }

        /** order **/
        rlayout_message_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, OrderMessageActivity.class);
                startActivity(intent);
            }
        });

        /** 机构认证老师 **/
        rlayout_message_teacher.setOnClickListener(new View.OnClickListener() {
            @Override  //AuthTeacherActivity
            public void onClick(View arg0) {
                Intent intent=new Intent(mContext, AuthTeacherActivity.class);
                startActivity(intent);
            }
        });

        /** 消息 **/
        rlayout_message_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation list comes from the IM kit picked for the current role, so chat
                // shows that account's conversations.
                Intent intent=mIMKit.getConversationActivityIntent();
                startActivity(intent);
            }
        });

    }

    /** onResume **/
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, and the flag is read only for organizations. The badge is never
        // hidden again in this class once shown. equals(1) compares with an Integer, so the flag
        // must be the Integer 1 to match.
        if(UserType.getInstance().getUserType()==1
                && OrganizationInfo.getInstance().getupdateAuthFlag().equals(1)) {
            tv_message_flageteacher.setVisibility(View.VISIBLE);
        }
    }

}
