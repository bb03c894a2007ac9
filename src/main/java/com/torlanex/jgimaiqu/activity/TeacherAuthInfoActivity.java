/*
 * Shows a teacher's profile and uploaded certification pictures, and lets the organization approve
 * or reject the certification. initView reads the teacher id from the intent and calls initDate,
 * which posts a detail request and keeps the parsed teacher in tie. It also binds the two buttons
 * to setTeacherAuth with status "1" or "2". setTeacherAuth needs tie, so it sends nothing until
 * the detail response has arrived. A successful request returns result code 2 and closes the
 * screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.adapter.OrgnazitiongImageAdapter;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.TeacherInfoEntitys;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.widget.ListViewForScrollView;
import com.torlanex.jgimaiqu.widget.Shapedimageview;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 教师认证详情
 *
 */
public class TeacherAuthInfoActivity extends BaseActivity {
	private Shapedimageview img_teacherinfoauth_headphone;
	private TextView tv_teacherinfoauth_name, tv_teacherinfoauth_phone;
	private ListViewForScrollView lv_teacherinfoauth_authphoto;
	private String mteacherid;
	private Intent intent;
	/**
	 * Stays null until initDate receives code "1". setTeacherAuth reads publishid and authCount
	 * from it.
	 */
	private TeacherInfoEntitys tie;
	private Context mContext;
	private String isyes = "1";
	private int mtype = 1;
	private Button btn_ok = null;	//认证
	private Button btn_no = null;	//不认证
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherauthinfo);
		App.getInstance().addActivity(this);
		mContext = this;

		initView();
	}

	private void initView() {
		intent = getIntent();
		mteacherid = intent.getStringExtra("teacherid");
		// Defaults to 1 when the caller passes no "type" extra.
		mtype=intent.getIntExtra("type", 1);
		img_teacherinfoauth_headphone = (Shapedimageview) findViewById(R.id.img_teacherinfoauth_headphone);
		tv_teacherinfoauth_name = (TextView) findViewById(R.id.tv_teacherinfoauth_name);
		tv_teacherinfoauth_phone = (TextView) findViewById(R.id.tv_teacherinfoauth_phone);
		lv_teacherinfoauth_authphoto = (ListViewForScrollView) findViewById(R.id.lv_teacherinfoauth_authphoto);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_no = (Button)findViewById(R.id.btn_no);
		// The detail request starts before the buttons get their listeners. A tap made before its
		// response arrives is ignored by the null check in setTeacherAuth.
		initDate(mteacherid);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTeacherAuth("1");
			}
		});
		
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTeacherAuth("2");
			}
		});
	}

	private void initDate(String teacherId) {
		RequestParams paramsmsg = new RequestParams(URLConstants.teacherinfo);
		paramsmsg.addBodyParameter("teacherId", teacherId);
		// The lookPosition value is fixed at "1" for this screen.
		paramsmsg.addBodyParameter("lookPosition", "1");
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(s);
					// Only "0" and "1" are handled. Other codes leave the screen empty and tie
					// null, and onError shows nothing.
					switch (jsonObject.get("code").toString()) {
					case "0":
						ToastView.showShort(mContext, "网络连接异常");
						break;
					case "1":
						tie = gson.fromJson(jsonObject.get("teacherVo").toString(), TeacherInfoEntitys.class);
						tv_teacherinfoauth_name.setText(tie.getName());
						tv_teacherinfoauth_phone.setText(tie.getMobile());
						if (tie.getHeadPhoto() != null) {
							x.image().bind(img_teacherinfoauth_headphone, URLConstants.URL + tie.getHeadPhoto());
						} else {
							img_teacherinfoauth_headphone.setImageResource(R.drawable.default_headphoto);
						}
						lv_teacherinfoauth_authphoto
								.setAdapter(new OrgnazitiongImageAdapter(mContext, tie.getAuthPicture().split(";")));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 导航栏返回点击
	 *
	 * @param view
	 */
	public void backClick(View view) {
		finish();
	}
	
	/**
	 * 教师认证
	 */
	private void setTeacherAuth(String isNo) {
		// Guards against taps before the detail loads, because the request below reads fields of
		// tie.
		if (tie == null) {
			return;
		}
		RequestParams paramsmsg = new RequestParams(URLConstants.authteacher);
		paramsmsg.addBodyParameter("teacherId", mteacherid);
		// The organization ids come from the logged-in user data held by OrganizationInfo.
		paramsmsg.addBodyParameter("orgPublishid", OrganizationInfo.getInstance().getUserData().getPublishid());
		paramsmsg.addBodyParameter("organizationId", OrganizationInfo.getInstance().getUserData().getOrganizationId());
		// "1" comes from the approve button and "2" from the reject button.
		paramsmsg.addBodyParameter("authPictureStatus", isNo);
		paramsmsg.addBodyParameter("publishid", tie.getPublishid());
		paramsmsg.addBodyParameter("authCount", tie.getAuthCount());
		x.http().post(paramsmsg, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(s);
					switch (jsonObject.get("code").toString()) {
					case "0":
						ToastView.showShort(mContext, "网络连接异常");
						break;
					case "1":
						// The same success toast is shown for both approval and rejection.
						ToastView.showShort(mContext, "认证成功");
						// Result code 2 is returned with no data intent.
						setResult(2);
						finish();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToastView.showShort(mContext, "网络连接异常");
			}

			@Override
			public void onFinished() {

			}
		});
	}

}
