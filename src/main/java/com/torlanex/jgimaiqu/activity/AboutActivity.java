/*
 * Shows a settings-style screen with the app version and rows that open other screens or start an
 * update check. onCreate inflates the layout, registers this activity with the App singleton and
 * then wires the views. A single onClick dispatches on the clicked view's id, so a row only reacts
 * if initView has attached this activity to it as its listener.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.utils.UpdateManager;
import com.torlanex.jgimaiqu.utils.VersionUtils;

/**
 * Implementing the listener here lets one onClick method serve every row and the back image, told
 * apart by view id.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlayout_more_update;
	private RelativeLayout rlayout_more_feedback;
	private RelativeLayout rlayout_more_aboutus;
	private TextView tv_moreactivity_version;
	private ImageView imageView_back001 = null;
	private RelativeLayout rlayout_more_agreement;
	private TextView txt_version = null;
	private Intent intent;
	private RelativeLayout rlayout_more_help;
	private AboutActivity mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView runs, because findViewById returns null
		// until the views exist.
		setContentView(R.layout.activity_about);
		mContext = this;
		App.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		rlayout_more_update = (RelativeLayout) findViewById(R.id.rlayout_more_update);
		rlayout_more_feedback = (RelativeLayout) findViewById(R.id.rlayout_more_feedback);
		rlayout_more_aboutus = (RelativeLayout) findViewById(R.id.rlayout_more_aboutus);
		tv_moreactivity_version = (TextView) findViewById(R.id.tv_moreactivity_version);
		rlayout_more_help = (RelativeLayout) findViewById(R.id.rlayout_more_help);
		//获取版本号
		txt_version = (TextView) findViewById(R.id.txt_version);
		// The version name is prefixed with "V", so a version name of "1.2" is shown as "V1.2".
		txt_version.setText("V" + VersionUtils.getVersionName(this));
		rlayout_more_agreement = (RelativeLayout) findViewById(R.id.rlayout_more_agreement);
		imageView_back001 = (ImageView) findViewById(R.id.imageView_back001);
		rlayout_more_feedback.setOnClickListener(this);
		rlayout_more_aboutus.setOnClickListener(this);
		rlayout_more_agreement.setOnClickListener(this);
		rlayout_more_update.setOnClickListener(this);
		imageView_back001.setOnClickListener(this);
		rlayout_more_help.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case matches one id wired in initView; a view with any other id falls through to
		// default and nothing happens.
		switch (v.getId()) {
		case R.id.imageView_back001:
			this.finish();
			break;
		case R.id.rlayout_more_feedback:
			this.intent = new Intent(this, FeedBackActivity.class);
			startActivity(this.intent);
			break;
		case R.id.rlayout_more_aboutus:
			this.intent = new Intent(this, AboutAuActivity.class);
			startActivity(this.intent);
			break;
			case R.id.rlayout_more_agreement:
				Intent agreementIntent = new Intent();
				agreementIntent.setClass(this, AgreementActivity.class);
				startActivity(agreementIntent);
				break;
			case R.id.rlayout_more_update:
				// A new UpdateManager is built on each tap and bound to this activity, so no
				// update state is kept between taps.
				UpdateManager updateManager = new UpdateManager(AboutActivity.this);
				updateManager.checkUpdate(1);
				break;
			case R.id.rlayout_more_help:
				Intent intent1 = new Intent();
				intent1.setClass(mContext, HelpActivity.class);
				startActivity(intent1);
				break;
		default:
			break;
		}
	}
	/**
	 * Finishes the screen just as the back image does; being public with a single View parameter,
	 * it matches the signature needed for a layout onClick attribute.
	 */
	public void backClick(View view) {
		finish();
	
	}
}
