/*
 * Fetches the user agreement from the server and shows it as a title plus a scrollable HTML body.
 * onCreate inflates the layout, binds the views and back button, then posts a request with xUtils.
 * Only onSuccess acts: it branches on the response's code field. The cancel, error and finish
 * callbacks are empty, so a failed request leaves the views as the layout defines them.
 */
package com.torlanex.jgimaiqu.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.constant.URLConstants;
import com.torlanex.jgimaiqu.entitys.RuleExplainEntity;
import com.torlanex.jgimaiqu.utils.ToastView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AgreementActivity extends BaseActivity {
	private ImageView imageView_back04 = null;
	private TextView txt_look_title = null;
	private TextView txt_content = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		txt_look_title = (TextView) findViewById(R.id.txt_look_title);
		txt_content = (TextView) findViewById(R.id.txt_content);
		imageView_back04 = (ImageView) findViewById(R.id.imageView_back04);
		imageView_back04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//获取用户协议数据
		RequestParams params = new RequestParams(URLConstants.ruleExplainInfo);
		// Sent as a form body field, so the value travels as the string "2".
		params.addBodyParameter("ruleExplainModel", "2");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String s) {
				Log.d("用户协议===", s.toString());
				try {
					JSONObject jsonObject = new JSONObject(s);
					Gson gosn = new Gson();
					// The entity is parsed before the code is checked, so a response without
					// "ruleExplainEntity" throws JSONException here and is only logged, with no
					// toast for any code.
					RuleExplainEntity rule = gosn.fromJson(jsonObject.getString("ruleExplainEntity"), RuleExplainEntity.class);
					// Code 0 toasts a network error, 1 fills the views, 2 toasts a missing
					// parameter; any other code does nothing.
					if (jsonObject.getInt("code") == 0) {
						ToastView.showShort(AgreementActivity.this, "网络连接异常");
					} else if (jsonObject.getInt("code") == 1) {
						txt_look_title.setText(rule.getModelName());
						//设置可以滚动
						txt_content.setMovementMethod(ScrollingMovementMethod.getInstance());
						//按HTML格式显示内容
						txt_content.setText(Html.fromHtml(rule.getRuleExplainContext()));
					} else if (jsonObject.getInt("code") == 2) {
						ToastView.showShort(AgreementActivity.this, "请求参数不存在");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
}
