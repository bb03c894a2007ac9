/*
 * Shows a settings screen with two tappable rows, each opening its own password-change activity.
 * On creation the activity registers itself with the App singleton, then binds both rows to this
 * class's onClick, which picks the target activity from the tapped view's id. backClick closes the
 * screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;

public class SafetyStingsActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rlayout_more_modifyloginpassword;
	private RelativeLayout rlayout_more_modifythecurrentpassword;
	/**
	 * Shared by both click branches; it is rebuilt on each tap and holds only the most recently
	 * started intent.
	 */
	private Intent intent;
	
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_safetyseting);
	        App.getInstance().addActivity(this);
	       
	        initView();
	        initDate();
	 
	    }

	private void initView() {
		
		rlayout_more_modifyloginpassword=(RelativeLayout) findViewById(R.id.rlayout_more_modifyloginpassword);
		rlayout_more_modifyloginpassword.setOnClickListener(this);
		rlayout_more_modifythecurrentpassword=(RelativeLayout) findViewById(R.id.rlayout_more_modifythecurrentpassword);
		rlayout_more_modifythecurrentpassword.setOnClickListener(this);
	}

	private void initDate() {
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the two rows bound in initView reach this switch with a known id, so the default
		// branch is the fallback for any other view.
		switch (v.getId()) {
			 /**
			  * 修改登录密码
			  */
		case R.id.rlayout_more_modifyloginpassword:
			 intent = new Intent(this, ModifyLoginPasswordActivity.class);
			 startActivity(intent);
			 break;
			 
			 /**
			  * 修改当前账户密码
			  */
		case R.id.rlayout_more_modifythecurrentpassword:
			intent = new Intent(this, ModifyCurrentPasswordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
    /**
     * 导航栏返回点击
     *
     * @param view
     */
    public void backClick(View view) {
        finish();
    }
}
