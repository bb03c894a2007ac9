/*
 * Registration screen for two account kinds, an organization or a teacher. Tapping one of two tabs
 * sets flagetype and swaps which input rows are shown. A single click listener handles every tap:
 * the verify-code link requests an SMS code, and the register button validates the form and posts
 * it. For teachers, the SMS request is sent only after the organization code is checked and the
 * returned id is stored in orgId. The flows share state: tempmobile holds the number the code was
 * requested for, and orgId is sent with the teacher registration. On success the screen returns
 * result code 2 with the phone and the typed password, then finishes.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.CountDownButtonHelper;
import com.torlanex.jgimaiqu.utils.CountDownButtonHelper.OnFinishListener;
import com.torlanex.jgimaiqu.utils.Encrypt;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.ZhengZeUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity{
	/**
	 * Holds the activity itself, so the anonymous listener and callbacks have a context for toasts
	 * and intents.
	 */
	private RegisterActivity mContext = null;

	private RelativeLayout rlayout_001 = null;
	private TextView txt_org = null;
	private ImageView img_org = null;
	private RelativeLayout rlayout_002 = null;
	private TextView txt_teacher = null;
	private ImageView img_teacher = null;
	private LinearLayout layout_org_num = null;
	private EditText edt_org_num = null;
	private LinearLayout layout_teacher_name = null;
	private EditText edt_teacher_name = null;
	
	private LinearLayout layout_org_name = null;
	private EditText edt_orgname = null;
	private EditText edt_phone = null;
	private EditText edt_verify = null;
	private TextView txt_getverify = null;
	private EditText edt_password = null;
	private EditText edt_againpassword = null;
	private Button btn_register = null;
	 
	private TextView txt_protocol = null;

	
	/**
	 * Replaced by a new instance each time the server reports that an SMS was sent, in either
	 * flow.
	 */
	private CountDownButtonHelper helper;
	private SharedPreferences pref;
	/**
	 * Changed only by the two tab taps; it picks both the registration request and the SMS flow
	 * that are used.
	 */
	private int flagetype = 0;//0机构，1教师

	/**
	 * Stays null until a code is first requested, and is assigned before the server answers, so a
	 * failed send still records the number. Registration requires the phone field to equal it.
	 */
	private String tempmobile;
	
	/**
	 * Set only when the organization-code check answers "1"; the teacher registration sends
	 * whatever value the last such check stored.
	 */
	private String orgId ;
	
	/**
	 * Location strings start empty, are filled from preferences in initLayout, and are sent only
	 * with organization registration.
	 */
	private String longStr = "";
	private String latStr = "";
	private String provinceStr = "";
	private String cityStr = "";
	private String areaStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		App.getInstance().addActivity(this);
		mContext = this;
		
		initLayout();
	}
	/**
	 * 页面控件初始化
	 */
	private void initLayout() {
		
		// Reads location data stored under "addr_info"; any missing key leaves the matching field
		// as an empty string.
		pref = getSharedPreferences("addr_info", Context.MODE_PRIVATE);
		longStr = pref.getString("longit", "");
		latStr = pref.getString("latit", "");
		provinceStr = pref.getString("province", "");
		cityStr = pref.getString("city", "");
		areaStr = pref.getString("area", "");
		
		
		rlayout_001 = (RelativeLayout) findViewById(R.id.rlayout_001);
		txt_org = (TextView) findViewById(R.id.txt_org);
		img_org = (ImageView) findViewById(R.id.img_org);
		rlayout_002 = (RelativeLayout) findViewById(R.id.rlayout_002);
		txt_teacher = (TextView) findViewById(R.id.txt_teacher);
		img_teacher = (ImageView) findViewById(R.id.img_teacher);
		layout_org_num = (LinearLayout) findViewById(R.id.layout_org_num);
		edt_org_num = (EditText) findViewById(R.id.edt_org_num);
		layout_teacher_name = (LinearLayout) findViewById(R.id.layout_teacher_name);
		edt_teacher_name = (EditText) findViewById(R.id.edt_teacher_name);
		layout_org_name = (LinearLayout) findViewById(R.id.layout_org_name);
		edt_orgname = (EditText) findViewById(R.id.edt_orgname);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_verify = (EditText) findViewById(R.id.edt_verify);
		txt_getverify = (TextView) findViewById(R.id.txt_getverify);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_againpassword = (EditText) findViewById(R.id.edt_againpassword);
		btn_register = (Button) findViewById(R.id.btn_register);
		txt_protocol = (TextView) findViewById(R.id.txt_protocol);
		// The underline flag is added to the existing flag set of the paint.
		txt_protocol.getPaint().setFlags(txt_protocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		// All five clickable views share one listener, which tells them apart by view id.
		rlayout_001.setOnClickListener(MyOnClickListener);
		rlayout_002.setOnClickListener(MyOnClickListener);
		txt_getverify.setOnClickListener(MyOnClickListener);
		btn_register.setOnClickListener(MyOnClickListener);
		txt_protocol.setOnClickListener(MyOnClickListener);
	}
	/**
	 * Closes the screen without calling setResult, unlike the successful registration path.
	 */
	public void backClick(View v){
		finish();
	}
	
	private OnClickListener MyOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlayout_001:
				// Organization tab: shows the organization-name row and hides the
				// organization-code and teacher-name rows.
				flagetype = 0;
				txt_org.setTextColor(Color.parseColor("#ff8201"));
				img_org.setVisibility(View.VISIBLE);
				
				txt_teacher.setTextColor(Color.parseColor("#666666"));
				img_teacher.setVisibility(View.GONE);
				
				layout_org_num.setVisibility(View.GONE);
				layout_teacher_name.setVisibility(View.GONE);
				layout_org_name.setVisibility(View.VISIBLE);
				break;
			case R.id.rlayout_002:
				// Teacher tab: the reverse of the organization tab, showing the organization-code
				// and teacher-name rows and hiding the organization-name row.
				flagetype = 1;
				txt_org.setTextColor(Color.parseColor("#666666"));
				img_org.setVisibility(View.GONE);
				
				txt_teacher.setTextColor(Color.parseColor("#ff8201"));
				img_teacher.setVisibility(View.VISIBLE);
				
				layout_org_num.setVisibility(View.VISIBLE);
				layout_teacher_name.setVisibility(View.VISIBLE);
				layout_org_name.setVisibility(View.GONE);
				break;
			case R.id.btn_register://注册确定
				String strorgname = edt_orgname.getText().toString();
				// Despite its name, this holds the text of the verification-code field and is sent
				// as msgCode.
				String strorgnumber = edt_verify.getText().toString();
				final String pass = edt_password.getText().toString();
				String passagain = edt_againpassword.getText().toString();
				final String phonenum = edt_phone.getText().toString();
				String orgcode = edt_org_num.getText().toString();//机构号
				String teachername = edt_teacher_name.getText().toString();//机构老师名字
				
				// The checks run in a fixed order and only the first failing one shows a toast:
				// phone, code, both passwords, password match, then the number the code went to.
				if ("".equals(phonenum) || phonenum == null){
					ToastView.showShort(mContext, "电话号码不能为空");
					
				}else if("".equals(strorgnumber) || strorgnumber == null){	
					ToastView.showShort(mContext, "短信验证码不能为空");
				}else if ("".equals(pass) || pass == null || "".equals(passagain) || passagain == null) {
					ToastView.showShort(mContext, "密码不能为空");
				}else if(!pass.equals(passagain)){
					ToastView.showShort(mContext, "两次输入密码不一致");
				}else if(!phonenum.equals(tempmobile)){
					ToastView.showShort(mContext, "短信接收号码与注册号码不一致");
				}else {
					
					// The password is hashed only after the common checks pass; the hash goes in
					// the request body, while the unhashed pass goes into the result intent.
					Encrypt en = new Encrypt();
					final String str = en.SHA256(pass);//SHA-256 加密密码
					// Checks specific to the chosen role come after the common ones, so a missing
					// name is reported only when everything else is filled.
					if(flagetype == 0){
					    if ("".equals(strorgname) || strorgname == null){
					    	ToastView.showShort(mContext, "机构名称不能为空");
				    	}else {
				    		//调用注册接口
							RequestParams rgistparam = new RequestParams(URLConstants.registerOrganization);
							rgistparam.addBodyParameter("mobile", phonenum);
							rgistparam.addBodyParameter("orgFullName", strorgname);
							rgistparam.addBodyParameter("msgCode", strorgnumber);
							rgistparam.addBodyParameter("password", str);
							rgistparam.addBodyParameter("longit",longStr);
							rgistparam.addBodyParameter("latit",latStr);
							rgistparam.addBodyParameter("province",provinceStr);
							rgistparam.addBodyParameter("city",cityStr);
							rgistparam.addBodyParameter("area",areaStr);
							x.http().post(rgistparam, new CommonCallback<String>() {
						
								@Override
								public void onCancelled(CancelledException arg0) {
									
								}
						
								@Override
								public void onError(Throwable arg0, boolean arg1) {
									ToastView.showShort(mContext, "网络连接异常");
								}
						
								@Override
								public void onFinished() {
									
								}
						
								@Override
								public void onSuccess(String arg0) {
									
									try {
										JSONObject jsonObject = new JSONObject(arg0);
										// The reply's "code" is compared as a string. Values other
										// than "0" to "4" show nothing, and unparseable JSON is
										// only printed.
										switch (jsonObject.get("code").toString()) {
										case "0":
											ToastView.showShort(mContext, "网络连接异常");
											break;

										// Success passes result code 2 with the phone and plain
										// password so the caller can fill its fields, then closes
										// this screen.
										case "1"://注册成功
											ToastView.showShort(mContext, "注册成功");
											
											Intent intent = new Intent();
											intent.setClass(mContext, LoginActivity.class);
											intent.putExtra("phone", phonenum);
											intent.putExtra("password", pass);
											setResult(2, intent);
											finish();
											break;
										case "2":
											ToastView.showShort(mContext, "电话号码不存在");
											break;
										case "3":
											ToastView.showShort(mContext, "短信验证码错误");
											break;
										case "4":
											ToastView.showShort(mContext, "短信验证码已过期");
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}else{
						// The teacher name is checked before the organization code; each empty
						// field gets its own toast.
						if ("".equals(teachername) || teachername == null) {
							ToastView.showShort(mContext,"教师姓名不能为空");
						}else if("".equals(orgcode) || orgcode == null){
							ToastView.showShort(mContext,"机构码不能为空");
						}else {
							//调用注册接口（教师）
							RequestParams rgistparam = new RequestParams(URLConstants.registerTeacher);
							rgistparam.addBodyParameter("mobile", phonenum);
							rgistparam.addBodyParameter("organizationId", orgId);
							rgistparam.addBodyParameter("msgCode", strorgnumber);
							rgistparam.addBodyParameter("orgCode", orgcode);
							rgistparam.addBodyParameter("password", str);
							rgistparam.addBodyParameter("name", teachername);
							x.http().post(rgistparam, new CommonCallback<String>() {
						
								@Override
								public void onCancelled(CancelledException arg0) {
									
								}
						
								@Override
								public void onError(Throwable arg0, boolean arg1) {
									
								}
						
								@Override
								public void onFinished() {
									
								}
						
								@Override
								public void onSuccess(String arg0) {
									
									try {
										JSONObject jsonObject = new JSONObject(arg0);
										// The same code-to-toast mapping as organization
										// registration, including the result returned on code "1".
										switch (jsonObject.get("code").toString()) {
										case "0":
											ToastView.showShort(mContext, "网络连接异常");
											break;

										case "1"://注册成功
											ToastView.showShort(mContext, "注册成功");
											
											Intent intent = new Intent();
											intent.setClass(mContext, LoginActivity.class);
											intent.putExtra("phone", phonenum);
											intent.putExtra("password", pass);
											setResult(2, intent);
											finish();
											break;
										case "2":
											ToastView.showShort(mContext, "电话号码不存在");
											break;
										case "3":
											ToastView.showShort(mContext, "短信验证码错误");
											break;
										case "4":
											ToastView.showShort(mContext, "短信验证码已过期");
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				}
				break;
				
			case R.id.txt_getverify:
				// Makes the code field focusable so it can take input once a code has been
				// requested.
				edt_verify.setFocusable(true);  
				edt_verify.setFocusableInTouchMode(true);  

				final String  phonenumber = edt_phone.getText().toString();
				
				// TextUtils.isEmpty treats both null and "" as empty, so this one test covers both
				// cases.
				if (TextUtils.isEmpty(phonenumber)) {
					ToastView.showShort(mContext, "电话号码不能为空");
				}else {
					// A number rejected by isMobileNO skips both SMS flows and reaches the toast
					// at the outer else.
					boolean ismobile = ZhengZeUtils.isMobileNO(phonenumber);
					if (ismobile) {
						if(flagetype == 0){
							// The number is recorded before the request; a later register compares
							// the phone field against it.
							tempmobile = phonenumber;
				
							// The organization flow sends the SMS request directly, without a
							// prior check.
							RequestParams params = new RequestParams(URLConstants.zhuceyanzhengma);
							params.addBodyParameter("mobile", phonenumber);
							params.addBodyParameter("validateFlag", "1");
							x.http().post(params, new CommonCallback<String>() {
				
								@Override
								public void onCancelled(CancelledException arg0) {
									
								}
				
								@Override
								public void onError(Throwable arg0, boolean arg1) {
									
								}
				
								@Override
								public void onFinished() {
									
								}
				
								@Override
								public void onSuccess(String arg0) {
									try {
										JSONObject jsonObject = new JSONObject(arg0);
										switch (jsonObject.get("code").toString()) {
										case "0":
											ToastView.showShort(mContext, "网络连接异常");
											break;
										case "1":
											ToastView.showShort(mContext, "短信发送成功,注意查收");
											
											// A new helper is bound to txt_getverify with
											// arguments 60 and 1. Its finish listener relabels the
											// link so the user can ask for another code.
											helper = new CountDownButtonHelper(txt_getverify, "发送验证码", 60, 1);
											helper.setOnFinishListener(new OnFinishListener() {
				
												@Override
												public void finish() {
													txt_getverify.setText("重新获取验证码");
												}
											});
											helper.start();
											break;
										case "2":
											ToastView.showShort(mContext, "超出今日短信数量，可联系客服或明天操作");
											break;
										case "3":
											ToastView.showShort(mContext, "短信验证码发送失败");
											break;
										case "4":
											ToastView.showShort(mContext, "该手机号已经注册");
											break;
										case "5":
											// Code "5" starts no countdown, so the link stays
											// usable right away.
											ToastView.showShort(mContext, "短信验证码未过期");
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
							
						}else {
							
							// The teacher flow is a two-step chain: first check the organization
							// code, then send the SMS only if the code is accepted.
							String orgcodeinput = edt_org_num.getText().toString();
							if ("".equals(orgcodeinput) || orgcodeinput == null) {
								ToastView.showShort(mContext, "机构码不能为空");
							}else {
								//先验证机构号
								RequestParams params = new RequestParams(URLConstants.checkorgcode);
								params.addBodyParameter("orgCode", orgcodeinput);
								// Writes the request parameters to the error log level under the
								// tag "orgCode".
								Log.e("orgCode",params.toString());
								x.http().post(params, new CommonCallback<String>() {
				
									@Override
									public void onCancelled(CancelledException arg0) {
										
									}
				
									@Override
									public void onError(Throwable arg0, boolean arg1) {
										
									}
				
									@Override
									public void onFinished() {
										
									}
				
									@Override
									public void onSuccess(String arg0) {
										try {
											JSONObject jsonObject = new JSONObject(arg0);
											switch (jsonObject.get("code").toString()) {
											case "0":
												ToastView.showShort(mContext, "网络连接异常");
												break;
											case "1":
												// The id is stored on the field before the SMS
												// request, so registration can send it later.
												orgId = jsonObject.get("organizationId").toString();
												sendMessage(phonenumber,orgId);
												break;
											case "2":
												ToastView.showShort(mContext, "机构码不存在，请填写正确的机构码");
												break;

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
				
									//再发送验证码
									private void sendMessage(String phonenumber,String orgId){
										// As in the organization flow, the number is recorded
										// before the server answers.
										tempmobile = phonenumber;
							
										RequestParams params = new RequestParams(URLConstants.registerteachersendmassage);
										params.addBodyParameter("mobile", phonenumber);
										// The organization id is sent under a nested parameter
										// name, along with the same validateFlag value used by the
										// organization flow.
										params.addBodyParameter("organizationEntity.organizationId", orgId);
										params.addBodyParameter("validateFlag", "1");
										x.http().post(params, new CommonCallback<String>() {
							
											@Override
											public void onCancelled(CancelledException arg0) {
												
											}
							
											@Override
											public void onError(Throwable arg0, boolean arg1) {
												
											}
							
											@Override
											public void onFinished() {
												
											}
							
											@Override
											public void onSuccess(String arg0) {
												try {
													JSONObject jsonObject = new JSONObject(arg0);
													switch (jsonObject.get("code").toString()) {
													case "0":
														ToastView.showShort(mContext, "网络连接异常");
														break;
													case "1":
														ToastView.showShort(mContext, "短信发送成功,注意查收");
														
														helper = new CountDownButtonHelper(txt_getverify, "发送验证码", 60, 1);
														helper.setOnFinishListener(new OnFinishListener() {
							
															@Override
															public void finish() {
																txt_getverify.setText("重新获取验证码");
															}
														});
														helper.start();
														break;
													case "2":
														ToastView.showShort(mContext, "超出今日短信数量，可联系客服或明天操作");
														break;
													case "3":
														ToastView.showShort(mContext, "短信验证码发送失败");
														break;
													case "4":
														ToastView.showShort(mContext, "该手机号已经注册");
														break;
													case "5":
														ToastView.showShort(mContext, "短信验证码未过期");
														break;
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
									}
								});
							}
						}

					}else {
					// Shown when the number fails the mobile-format check; no request is sent.
					ToastView.showShort(mContext, "电话号码不存在");
					}
				}
				break;
			case R.id.txt_protocol://用户协议
					// Opens the agreement screen on top of this one, so the entered form values
					// remain when it is closed.
					Intent intentprotocol = new Intent();
					intentprotocol.setClass(mContext, AgreementActivity.class);
					startActivity(intentprotocol);
				break;
			default:
				break;
			}
		}
	};
}
