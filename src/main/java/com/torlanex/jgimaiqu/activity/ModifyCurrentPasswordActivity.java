/*
 * Changes the account's withdrawal password from a form of three masked inputs: old password, new
 * password and a repeat of the new one. The save button checks the fields in order and shows a
 * toast for the first problem, so only one message appears per tap. Valid input goes to
 * setWithdrawPsd, which hashes both passwords with SHA-256 and posts them to the organization or
 * teacher endpoint chosen by user type. It then reacts to the code in the JSON reply, and only
 * code 1 closes the screen.
 */
package com.torlanex.jgimaiqu.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.torlanex.jgimaiqu.widget.PasswordInputView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModifyCurrentPasswordActivity extends BaseActivity {
	private Context mContext;
	private PasswordInputView et_oldpassword;
	private PasswordInputView et_newpassword;
	private PasswordInputView et_newagainpassword;
	private Button btn_modifylogin_baocun;

	private String oldpassword;
	private String newpassword;
	private String newagainpassword;

	private ImageView img_back029 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifythecurrentpassword);
		mContext = this;
		App.getInstance().addActivity(this);
		initview();
	}

	private void initview() {
		et_oldpassword = (PasswordInputView) findViewById(R.id.et_modifyLoginpassword_old_password);
		et_newpassword = (PasswordInputView) findViewById(R.id.et_modifyLoginpassword_new_password);
		et_newagainpassword = (PasswordInputView) findViewById(R.id.et_modifyLoginpassword_oldagain_password);
		btn_modifylogin_baocun = (Button) findViewById(R.id.btn_modifylogin_baocun);
		img_back029 = (ImageView) findViewById(R.id.img_back029);

		img_back029.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModifyCurrentPasswordActivity.this.finish();
			}
		});

		btn_modifylogin_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each input is trimmed, so a field of only spaces counts as empty and surrounding
				// spaces are not part of the password.
				oldpassword = et_oldpassword.getText().toString().trim();
				newpassword = et_newpassword.getText().toString().trim();
				newagainpassword = et_newagainpassword.getText().toString()
						.trim();

				if (TextUtils.isEmpty(oldpassword)) {
					ToastView.showShort(mContext, "原密码不能为空");
				} else if (TextUtils.isEmpty(newpassword)) {
					ToastView.showShort(mContext, "新密码不能为空");
				} else if (TextUtils.isEmpty(newagainpassword)) {
					ToastView.showShort(mContext, "确认新密码不能为空");
				} else if (!newpassword.equals(newagainpassword)) {
					ToastView.showShort(mContext, "两次输入密码不一致");
				} else {
					// The repeat field is passed as the new password; at this point it equals
					// newpassword, so either gives the same hash.
					setWithdrawPsd(oldpassword, newagainpassword);
				}
			}
		});
	}

	/**
	 * 设置提现密码
	 * 
	 * @param oldpassword
	 * @param newagainpassword
	 */
	private void setWithdrawPsd(String oldpassword, String newagainpassword) {
		// Only hashes are sent: the old hash goes in withdrawalsPsd and the new one in newPassword
		// for both user types.
		Encrypt encrypt = new Encrypt();
		String newstr = encrypt.SHA256(newagainpassword);
		String oldstr = encrypt.SHA256(oldpassword);

		RequestParams param;
		// User type 1 sends organizationId from the stored organization data; any other type sends
		// teacherId from the teacher data.
		if (UserType.getInstance().getUserType() == 1) {
			param = new RequestParams(URLConstants.updateOrgWithdrawalsPsd);
			// Concatenating with an empty string turns the id into its text form before it is
			// added as a body parameter.
			param.addBodyParameter("organizationId", ""
					+ OrganizationInfo.getInstance().getUserData()
							.getOrganizationId());
			param.addBodyParameter("withdrawalsPsd", oldstr);
			param.addBodyParameter("newPassword", newstr);
		} else {
			param = new RequestParams(URLConstants.updateTeacherWithdrawalsPsd);
			param.addBodyParameter("teacherId", ""
					+ TeaCherInfo.getInstance().getTeacherData().getTeacherId());
			param.addBodyParameter("withdrawalsPsd", oldstr);
			param.addBodyParameter("newPassword", newstr);

		}
		x.http().post(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {

				try {
					JSONObject jsonObject = new JSONObject(result);
					// The code is compared as a string. "1" closes the screen, "2" means the old
					// password was wrong, and any other value gives no feedback. A response
					// without "code" throws JSONException, which shows a network error message.
					String code = jsonObject.get("code").toString();
					switch (code) {
					// Code 0 shows the same network error text as a failed request or an
					// unparsable reply.
					case "0":
						ToastView.showShort(mContext, "网络连接异常");
						break;
					case "1":
						ToastView.showShort(mContext, "提现密码修改成功");
						finish();
						break;
					case "2":
						ToastView.showShort(mContext, "原密码输入有误");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastView.showShort(mContext, "网络连接异常");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Transport failures and a failing callback both end here with a toast; the fields
				// are not cleared, so the user can retry.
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
