/*
 * Settings menu screen with a logout action. At creation it takes the IM kit from
 * LoginSampleHelper; without a kit it binds no views and sets no listener, so the logout text does
 * nothing. With a kit, it binds the menu rows and shows the organization-only row just for user
 * type 1. It also wires the logout text to logout(), which signs out of the IM service, clears the
 * stored account data and restarts at the login screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.alibaichuan.sample.LoginSampleHelper;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.UserType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoreActivity extends BaseActivity {
	
	private MoreActivity mContext;
	private Intent intent;
	private YWIMKit mIMKit;
	/** 清除缓存 */
	private RelativeLayout rlayout_more_cache = null;

	private TextView txt_cache_size = null;

	private RelativeLayout rlayout_more_alert;

	private RelativeLayout rlayout_more_optimised;

	private RelativeLayout rlayout_more_safetyseting;

	private RelativeLayout rlayout_more_guanyu;

	private TextView but_more_out11;
	
	private RelativeLayout rlayout_more_qiyewenhua;

	private Date date = new Date();

	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		App.getInstance().addActivity(this);
		mContext = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// logout() reads this kit, and the listener that calls it is set only after this null
		// check passes.
		mIMKit = LoginSampleHelper.getInstance().getIMKit();
		if (mIMKit == null) {
			return;
		}
		rlayout_more_cache = (RelativeLayout) findViewById(R.id.rlayout_more_cache);
		txt_cache_size = (TextView) findViewById(R.id.txt_cache_size);
		rlayout_more_alert = (RelativeLayout) findViewById(R.id.rlayout_more_alert);
		rlayout_more_optimised = (RelativeLayout) findViewById(R.id.rlayout_more_optimised);
		rlayout_more_safetyseting = (RelativeLayout) findViewById(R.id.rlayout_more_safetyseting);
		rlayout_more_guanyu = (RelativeLayout) findViewById(R.id.rlayout_more_guanyu);
		but_more_out11 = (TextView) findViewById(R.id.but_more_out11);
		rlayout_more_qiyewenhua = (RelativeLayout) findViewById(R.id.rlayout_more_qiyewenhua);
		
		if(UserType.getInstance().getUserType() == 1){
			rlayout_more_qiyewenhua.setVisibility(View.VISIBLE);
		}else{
			rlayout_more_qiyewenhua.setVisibility(View.GONE);
		}
		
		but_more_out11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void logout() {
		IYWLoginService mLoginService = mIMKit.getLoginService();
		mLoginService.logout(new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				// Local data is cleared only after the IM logout succeeds; type 1 clears the
				// organization data and any other type the teacher data.
				if(UserType.getInstance().getUserType() == 1){
					OrganizationInfo.getInstance().clearUserData();
				}else{
					TeaCherInfo.getInstance().clearTeacherData();
				}
				// Resets the helper's auto-login state to idle before moving to the login screen.
				LoginSampleHelper.getInstance().setAutoLoginState(YWLoginState.idle);
				Intent intent = new Intent(mContext, LoginActivity.class);
				// CLEAR_TASK with NEW_TASK removes every activity in the current task, so Back
				// from the login screen cannot return to signed-in screens.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				// On failure only a console line is printed; the user stays on this screen and the
				// stored data is kept.
				System.out.println("退出失败");
			}
		});
	}

}
