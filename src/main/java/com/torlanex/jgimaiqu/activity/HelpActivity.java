/*
 * Help menu that opens HelpCenterActivity with a tutorial type chosen by the tapped row: 1
 * organization, 2 grade, 3 certified teacher, 4 teacher. The back image closes the screen.
 * initLayout connects the four rows and the back image to one shared click listener.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;

/**
 * @ClassName: HelpActivity
 * @Description: 帮助说明页面
 */
public class HelpActivity extends BaseActivity {

    private HelpActivity mContext;
    private RelativeLayout rlayout_help_org = null;
    private RelativeLayout rlayout_help_grade = null;
    private RelativeLayout rlayout_help_authteacher = null;//认证老师教程
    private RelativeLayout rlayout_help_teacher = null;//老师教程
    private ImageView img_back_help = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        mContext = this;
        App.getInstance().addActivity(this);

        initLayout();
    }

    private void initLayout(){
        rlayout_help_org = (RelativeLayout) findViewById(R.id.rlayout_help_org);
        rlayout_help_grade = (RelativeLayout) findViewById(R.id.rlayout_help_grade);
        rlayout_help_authteacher = (RelativeLayout) findViewById(R.id.rlayout_help_authteacher);
        rlayout_help_teacher = (RelativeLayout) findViewById(R.id.rlayout_help_teacher);
        img_back_help = (ImageView) findViewById(R.id.img_back_help);

        // All five views share MyOnClickListener, which tells them apart by view id.
        rlayout_help_org.setOnClickListener(MyOnClickListener);
        rlayout_help_grade.setOnClickListener(MyOnClickListener);
        rlayout_help_authteacher.setOnClickListener(MyOnClickListener);
        rlayout_help_teacher.setOnClickListener(MyOnClickListener);
        img_back_help.setOnClickListener(MyOnClickListener);
    }

    /*
    点击监听
     */
    private View.OnClickListener MyOnClickListener = new View.OnClickListener(){
        // Each row maps to the fixed type that HelpCenterActivity reads in onCreate. For example,
        // tapping rlayout_help_grade passes 2, and only the grade image is shown there.
        public void onClick(View v){
            switch(v.getId()){
                case R.id.img_back_help://退出
                    finish();
                    break;
                case R.id.rlayout_help_org://机构教程
                    // The numbers here must match the mType branches in
                    // HelpCenterActivity.initLayout. An unmatched number opens that screen with no
                    // branch applied.
                    HelpCenterActivity.launch(mContext, 1);
                    break;
                case R.id.rlayout_help_grade://学段教程
                    HelpCenterActivity.launch(mContext, 2);
                    break;
                case R.id.rlayout_help_authteacher://认证老师教程
                    HelpCenterActivity.launch(mContext, 3);
                    break;
                case R.id.rlayout_help_teacher://老师教程
                    HelpCenterActivity.launch(mContext, 4);
                    break;
                default:
                    break;
            }
        }
    };
}
