/*
 * Changes the login password of the signed-in organization or teacher. The save button trims and
 * checks the three fields in order, then hashes the old and new passwords with SHA-256. It posts
 * them to the reset endpoint for the current user type. On reply code 1, the stored password for
 * that user type is replaced with the new hash before the screen closes, so later reads of the
 * stored password get the new hash.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.utils.Encrypt;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.ToastView;
import com.torlanex.jgimaiqu.utils.UserType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改登录密码
 */
public class ModifyLoginPasswordActivity extends BaseActivity {

	/**
	 * Plain EditText inputs; their trimmed text is copied into the three string fields on each
	 * save tap.
	 */
	private EditText et_oldpassword, et_newpassword, et_newagainpassword;
	private Button btn_modifylogin_baocun;

	private String oldpassword, newpassword, newagainpassword;

	private ImageView imageView_back030;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyloginpassword);
		App.getInstance().addActivity(this);
		mContext = this;
		initview();
	}

	private void initview() {
		et_oldpassword = (EditText) findViewById(R.id.et_modifyLoginpassword_old_password);
		et_newpassword = (EditText) findViewById(R.id.et_modifyLoginpassword_new_password);
		et_newagainpassword = (EditText) findViewById(R.id.et_modifyLoginpassword_oldagain_password);
		btn_modifylogin_baocun = (Button) findViewById(R.id.btn_modifylogin_baocun);
		imageView_back030 = (ImageView) findViewById(R.id.imageView_back030);

		imageView_back030.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModifyLoginPasswordActivity.this.finish();
			}
		});

		btn_modifylogin_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				oldpassword = et_oldpassword.getText().toString().trim();
				newpassword = et_newpassword.getText().toString().trim();
				newagainpassword = et_newagainpassword.getText().toString()
						.trim();

				// Checks stop at the first failure: empty old, empty new, empty repeat, then a
				// mismatch, each with its own toast and no request sent.
				if (TextUtils.isEmpty(oldpassword)) {
					ToastView.showShort(mContext, "原密码不能为空");
				} else if (TextUtils.isEmpty(newpassword)) {
					ToastView.showShort(mContext, "新密码不能为空");
				} else if (TextUtils.isEmpty(newagainpassword)) {
					ToastView.showShort(mContext, "确认新密码不能为空");
				} else if (!newpassword.equals(newagainpassword)) {
					ToastView.showShort(mContext, "两次输入密码不一致");
				} else {
					Encrypt encrypt = new Encrypt();
					// Declared final because the anonymous callback below reads it when storing
					// the new hash.
					final String newstr = encrypt.SHA256(newpassword);
					String oldstr = encrypt.SHA256(oldpassword);

					RequestParams param;
					// Type 1 sends organizationId from OrganizationInfo.getId() and any other type
					// sends teacherId from TeaCherInfo.getId(); both send the hashes as password
					// and newPassword.
					if (UserType.getInstance().getUserType() == 1) {
						param = new RequestParams(
								URLConstants.resetorgloginpassword);
						param.addBodyParameter("organizationId",
								OrganizationInfo.getInstance().getId());
						param.addBodyParameter("password", oldstr);
						param.addBodyParameter("newPassword", newstr);
					} else {
						param = new RequestParams(
								URLConstants.resetteacherloginpassword);
						param.addBodyParameter("teacherId",
								TeaCherInfo.getInstance().getId());
						param.addBodyParameter("password", oldstr);
						param.addBodyParameter("newPassword", newstr);

					}
					x.http().post(param, new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {

							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.get("code").toString();
								switch (code) {
								case "0":
									ToastView.showShort(mContext, "网络连接异常");
									break;
								case "1":
									// The user type is read again when the reply arrives, and it
									// decides which holder gets the new hash.
									if (UserType.getInstance().getUserType() == 1) {
										OrganizationInfo.getInstance()
												.setPassword(newstr);
									} else {
										TeaCherInfo.getInstance().setPassword(
												newstr);
									}
									ToastView.showShort(mContext, "密码修改成功");
									finish();
									break;
								case "2":
									ToastView.showShort(mContext,
											"密码修改失败，原密码输入有误");
									break;
								// Unknown codes, as well as cancellations below, end silently
								// with no message to the user.
								default:
									break;
								}
							} catch (JSONException e) {
								// A reply that is not JSON or has no code only prints the stack
								// trace, so the user sees no message.
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							// Request failures show a network error toast and leave the screen
							// open with its input.
							ToastView.showShort(mContext, "网络连接异常");
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
						}

						@Override
						public void onFinished() {
						}

					});

				}
			}
		});

	}

	/**
	 * Adds nothing beyond the base class; the fields keep whatever was typed when the screen
	 * returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
