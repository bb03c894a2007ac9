/*
 * Shows certification status rows for the current user: organization and grade qualification rows
 * when the user type is 1, and a teacher row otherwise. Raw status codes from OrganizationInfo or
 * TeaCherInfo become display text and one of the three ORG_STATUS_ values. The click handler
 * forwards that value to the screen for the tapped row. onResume repeats the mapping, so a status
 * changed on the next screen shows on return.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.UserType;

public class MyOptimisedSetActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout layout_optionset_org;
    private LinearLayout layout_optionset_teacher;
    private RelativeLayout rlayout_optimisedset_jigouzizhi;
    private RelativeLayout rlayout_optimisedset_kaojizizhi;

    /**
     * These three values, not the server's own codes, are what the next screens receive; the
     * server codes map to them differently per status, as the branches below show.
     */
    public static int ORG_STATUS_SUCCESS = 3;
    public static int ORG_STATUS_NOPASS = 2;
    public static int ORG_STATUS_NOAUTH = 1;
    private TextView txt_teacher_auth;
    private TextView txt_org_auth;
    private TextView txt_org_gradeauth;
    /**
     * Start at 0, which matches none of the ORG_STATUS_ values, until a branch below sets them.
     */
    public int orgStatusFlag = 0;
    public int orgAuthStatusFlag = 0;

    private TeacherEntity teachInfo = null;
    private int isTeacherStatus = 0;
    /**
     * Stays 0 until onResume finds a teacher status of 0, 1 or 2; other codes leave both it and
     * the row text unchanged.
     */
    private int teacherStatusFlag = 0;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, MyOptimisedSetActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start this screen, and
        // EXCLUDE_FROM_RECENTS keeps the task out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimisedset);
        App.getInstance().addActivity(this);
        initView();
    }

    /**
     * 实例化控件
     */
    private void initView() {
        layout_optionset_org = (LinearLayout) findViewById(R.id.layout_optionset_org);
        layout_optionset_teacher = (LinearLayout) findViewById(R.id.layout_optionset_teacher);
        rlayout_optimisedset_jigouzizhi = (RelativeLayout) findViewById(R.id.rlayout_optimisedset_jigouzizhi);
        rlayout_optimisedset_kaojizizhi = (RelativeLayout) findViewById(R.id.rlayout_optimisedset_kaojizizhi);
        txt_teacher_auth = (TextView) findViewById(R.id.txt_teacher_auth);
        txt_org_auth = (TextView) findViewById(R.id.txt_org_auth);
        txt_org_gradeauth = (TextView) findViewById(R.id.txt_org_gradeauth);
        // User type 1 takes the organization branch; every other value is handled as a teacher.
        if (UserType.getInstance().getUserType() == 1) {
            layout_optionset_org.setVisibility(View.VISIBLE);
            layout_optionset_teacher.setVisibility(View.GONE);
            int orgStatus = OrganizationInfo.getInstance()
                    .getOrganizationStatus();
            int orgGradeStatus = OrganizationInfo.getInstance()
                    .getLevelAuthFlag();
            // Organization review codes 1, 2 and 3 map to NOAUTH, NOPASS and SUCCESS; any other
            // code, 0 included, is shown as not reviewed.
            if (orgStatus == 1) {
                txt_org_auth.setText("未审核");
                orgStatusFlag = ORG_STATUS_NOAUTH;
            } else if (orgStatus == 2) {
                txt_org_auth.setText("审核未通过");
                orgStatusFlag = ORG_STATUS_NOPASS;
            } else if (orgStatus == 3) {
                txt_org_auth.setText("认证成功");
                orgStatusFlag = ORG_STATUS_SUCCESS;
            } else {
                txt_org_auth.setText("未审核");
                orgStatusFlag = ORG_STATUS_NOAUTH;
            }
            // The grade codes run the other way: 1 means SUCCESS, and 0 or any unknown code means
            // NOAUTH, so grade code 1 and organization code 1 give opposite flags.
            if (orgGradeStatus == 1) {
                txt_org_gradeauth.setText("已认证");
                orgAuthStatusFlag = ORG_STATUS_SUCCESS;
            } else if (orgGradeStatus == 2) {
                txt_org_gradeauth.setText("认证失败");
                orgAuthStatusFlag = ORG_STATUS_NOPASS;
            } else if (orgGradeStatus == 0) {
                txt_org_gradeauth.setText("未认证");
                orgAuthStatusFlag = ORG_STATUS_NOAUTH;
            } else {
                txt_org_gradeauth.setText("未认证");
                orgAuthStatusFlag = ORG_STATUS_NOAUTH;
            }
        } else {
            // getTeacherData is dereferenced at once, so the teacher branch needs teacher data
            // already loaded.
            teachInfo = TeaCherInfo.getInstance().getTeacherData();
            // The teacher's picture status is read here and again in onResume, so the row shows the
            // current value on return.
            isTeacherStatus = teachInfo.getAuthPictureStatus();
            // The teacher row's text is not set here; onResume, which runs right after onCreate,
            // fills it in.
            layout_optionset_teacher.setVisibility(View.VISIBLE);
            layout_optionset_org.setVisibility(View.GONE);
        }
        rlayout_optimisedset_jigouzizhi.setOnClickListener(this);
        rlayout_optimisedset_kaojizizhi.setOnClickListener(this);
        // The whole teacher block is clickable, while the organization side uses its two inner
        // rows.
        layout_optionset_teacher.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_optimisedset_jigouzizhi:
                // Each target screen gets the flag as computed at the last onCreate or onResume.
                ImageUploadActivity.launch(this, orgStatusFlag);
                break;
            case R.id.rlayout_optimisedset_kaojizizhi:
                MyOptimisedActivity.launch(this, orgAuthStatusFlag);
                break;
            case R.id.layout_optionset_teacher:
                TeacherAuthActivity.launch(this, teacherStatusFlag);
                break;
            default:
                break;
        }
    }

    /***
     * 返回
     */
    public void backClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same mapping as initView, repeated so changes made on the launched screens show when
        // this one is visible again.
        if (UserType.getInstance().getUserType() == 1) {
            layout_optionset_org.setVisibility(View.VISIBLE);
            layout_optionset_teacher.setVisibility(View.GONE);
            int orgStatus = OrganizationInfo.getInstance()
                    .getOrganizationStatus();
            int orgGradeStatus = OrganizationInfo.getInstance()
                    .getLevelAuthFlag();
            if (orgStatus == 1) {
                txt_org_auth.setText("未审核");
                orgStatusFlag = ORG_STATUS_NOAUTH;
            } else if (orgStatus == 2) {
                txt_org_auth.setText("审核未通过");
                orgStatusFlag = ORG_STATUS_NOPASS;
            } else if (orgStatus == 3) {
                txt_org_auth.setText("认证成功");
                orgStatusFlag = ORG_STATUS_SUCCESS;
            } else {
                txt_org_auth.setText("未审核");
                orgStatusFlag = ORG_STATUS_NOAUTH;
            }
            if (orgGradeStatus == 1) {
                txt_org_gradeauth.setText("已认证");
                orgAuthStatusFlag = ORG_STATUS_SUCCESS;
            } else if (orgGradeStatus == 2) {
                txt_org_gradeauth.setText("认证失败");
                orgAuthStatusFlag = ORG_STATUS_NOPASS;
            } else if (orgGradeStatus == 0) {
                txt_org_gradeauth.setText("未认证");
                orgAuthStatusFlag = ORG_STATUS_NOAUTH;
            } else {
                txt_org_gradeauth.setText("未认证");
                orgAuthStatusFlag = ORG_STATUS_NOAUTH;
            }
        } else {
            teachInfo = TeaCherInfo.getInstance().getTeacherData();
            isTeacherStatus = teachInfo.getAuthPictureStatus();
            // Teacher codes follow the grade mapping: 1 success, 2 failed, 0 not certified.
            if (isTeacherStatus == 1) {
                txt_teacher_auth.setText("已认证");
                teacherStatusFlag = ORG_STATUS_SUCCESS;
            } else if (isTeacherStatus == 2) {
                txt_teacher_auth.setText("认证失败");
                teacherStatusFlag = ORG_STATUS_NOPASS;
            } else if (isTeacherStatus == 0) {
                txt_teacher_auth.setText("未认证");
                teacherStatusFlag = ORG_STATUS_NOAUTH;
            }
            layout_optionset_teacher.setVisibility(View.VISIBLE);
            layout_optionset_org.setVisibility(View.GONE);
        }
    }
}
