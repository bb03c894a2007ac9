/*
 * Lets the user turn sound and vibration for message alerts on or off. When the screen is created,
 * it starts the IM kit and logs in with the current account, which is chosen by user type. It then
 * binds the two setting rows and the back image. Each tap on a row flips its check box, passes the
 * new state to a notification helper, and stores it as 1 or 0 in DemoSimpleKVStore. onResume reads
 * that store back, so the check boxes show the stored values each time the screen returns.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.alibaichuan.sample.DemoSimpleKVStore;
import com.torlanex.jgimaiqu.alibaichuan.sample.LoginSampleHelper;
import com.torlanex.jgimaiqu.alibaichuan.sample.NotificationInitSampleHelper;
import com.torlanex.jgimaiqu.alibaichuan.sample.UserProfileSampleHelper;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.entitys.OrganizationEntity;
import com.torlanex.jgimaiqu.entitys.TeacherEntity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.UserType;

/**
 * 设置消息提醒的方式: 1. 有声音 2. 震动
 */
public class MessageNotifyActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout setting_sound_layout, setting_vibration_layout;
	private CheckBox setting_sound_check = null;
	private CheckBox setting_vibration_check = null;
	private ImageView img_back027 = null;
	/**
	 * Created with a null argument in initView; only its setNeedSound and setNeedVibrator are
	 * called, both from onClick.
	 */
	private NotificationInitSampleHelper mNotificationSettings;
	private LoginSampleHelper loginHelper;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagenotify);
		App.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		loginHelper = LoginSampleHelper.getInstance();
		// User type 1 logs in with the organization id and any other type with the teacher id; the
		// same id is passed as both user id and password.
		if (UserType.getInstance().getUserType() == 1) {
			OrganizationEntity mOrgData = OrganizationInfo.getInstance()
					.getUserData();
			loginAlibaichuan(mOrgData.getOrganizationId(),
					mOrgData.getOrganizationId());
		} else {
			TeacherEntity mTeacherEntity = TeaCherInfo.getInstance().getTeacherData();
			loginAlibaichuan(mTeacherEntity.getTeacherId(), mTeacherEntity.getTeacherId());
		}

		mNotificationSettings = new NotificationInitSampleHelper(null);
		setting_sound_check = (CheckBox) findViewById(R.id.setting_sound_check);
		setting_vibration_check = (CheckBox) findViewById(R.id.setting_vibration_check);
		setting_sound_layout = (RelativeLayout) findViewById(R.id.setting_sound_layout);
		setting_vibration_layout = (RelativeLayout) findViewById(R.id.setting_vibration_layout);
		img_back027 = (ImageView) findViewById(R.id.img_back027);

		setting_sound_layout.setOnClickListener(this);
		setting_vibration_layout.setOnClickListener(this);
		img_back027.setOnClickListener(this);
	}

	/**
	 * Shows the stored sound and vibration preferences in the check boxes.
	 */
	private void updateNotificationSettings() {
		// A stored value of 1 checks the box; 0 or any other value leaves it unchecked.
		setting_sound_check.setChecked(DemoSimpleKVStore.getNeedSound() == 1);
		setting_vibration_check
				.setChecked(DemoSimpleKVStore.getNeedVibration() == 1);
	}

	/**
	 * 阿里百川登录
	 *
	 * @param userid
	 * @param password
	 */
	private void loginAlibaichuan(String userid, String password) {
		// 初始化imkit
		initAliBC(userid, App.ALIBAICHUAN_KEY);
		// 开始登陆
		loginHelper.login_Sample(userid, password, App.ALIBAICHUAN_KEY,
				new IWxCallback() {

					// The login callback takes no action on success, progress or error, so the
					// outcome of the login does not change this screen.
					@Override
					public void onSuccess(Object... result) {

					}

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onError(int errorCode, String errorMessage) {
					}
				});

	}

	/**
	 * Sets up the IM kit for this user and key, then the profile callback and the notification
	 * settings; loginAlibaichuan runs it before login_Sample is called.
	 */
	private void initAliBC(String userId, String appKey) {
		LoginSampleHelper.getInstance().initIMKit(userId, appKey);
		UserProfileSampleHelper.initProfileCallback();
		NotificationInitSampleHelper.init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back027:
			finish();
			break;
		case R.id.setting_sound_layout:
			// The old state drives all three updates: for example, a checked box gives
			// setNeedSound(false), an unchecked box and 0 in the store.
			boolean oldSoundCheck = setting_sound_check.isChecked();
			mNotificationSettings.setNeedSound(!oldSoundCheck);
			setting_sound_check.setChecked(!oldSoundCheck);
			DemoSimpleKVStore.setNeedSound(oldSoundCheck ? 0 : 1);
			break;
		case R.id.setting_vibration_layout:
			boolean oldCheck = setting_vibration_check.isChecked();
			mNotificationSettings.setNeedVibrator(!oldCheck);
			setting_vibration_check.setChecked(!oldCheck);
			DemoSimpleKVStore.setNeedVibration(oldCheck ? 0 : 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateNotificationSettings();
	}
}
