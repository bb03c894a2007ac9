package com.torlanex.jgimaiqu.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanex.jgimaiqu.BaseActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.utils.ToastView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutAuActivity extends BaseActivity{
	private RelativeLayout rlayout_com_url = null;
	private RelativeLayout rlayout_com_mail = null;
	private RelativeLayout rlayout_com_phone = null;
	private ImageView imageView_back02 = null;
	/**
	 * Plain text placed on the clipboard by the web row; it is never opened, only copied and
	 * toasted.
	 */
	private String url = "www.company.example";
	private String mail = "info@company.example";
	private ClipboardManager cm = null;
	private Date date = new Date();
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private TextView tv_activity_more_copyright1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		App.getInstance().addActivity(AboutAuActivity.this);
		initLayout();
	}

	private void initLayout() {
		tv_activity_more_copyright1 = (TextView) findViewById(R.id.tv_activity_more_copyright1);
		rlayout_com_url = (RelativeLayout) findViewById(R.id.rlayout_com_url);
		rlayout_com_mail = (RelativeLayout) findViewById(R.id.rlayout_com_mail);
		rlayout_com_phone = (RelativeLayout) findViewById(R.id.rlayout_com_phone);
		imageView_back02 = (ImageView) findViewById(R.id.imageView_back02);
		// 获取剪贴板实例
		cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		imageView_back02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rlayout_com_url.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cm.setText(url);
				ToastView.showShort(AboutAuActivity.this, url);
			}
		});
		rlayout_com_mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cm.setText(mail);
				ToastView.showShort(AboutAuActivity.this, mail);
			}
		});
		rlayout_com_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//确认是否要拨打电话
				showDialog();
			}
		});
		String nowyear = yearFormat.format(date);
		tv_activity_more_copyright1.setText("Copyright©2014-" + nowyear + " hangzhou.All Rights Reserved");
	}
	//确认是否要拨打电话
	public void showDialog(){
	    // The dialog is shown before its window content is replaced, so the custom dialog_phone
	    // layout is not overwritten by the dialog's own layout; the buttons are then looked up in
	    // that window.
	    final AlertDialog dlg = new AlertDialog.Builder(AboutAuActivity.this).create();
	    dlg.show();
	    Window window = dlg.getWindow();
	    window.setContentView(R.layout.dialog_phone);
	    Button btn_call = (Button)window.findViewById(R.id.btn_call);
	    Button btn_cancel = (Button)window.findViewById(R.id.btn_cancel);
	  //给按钮注册点击事件
	    btn_call.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				//调用拨号
				Intent intent = new Intent(Intent.ACTION_DIAL);
		        // The number is appended to a tel: scheme, so a value of "123" becomes the URI
		        // "tel:123".
		        Uri data = Uri.parse("tel:" + App.cusPhone);
		        intent.setData(data);
		        startActivity(intent);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏对话框
				dlg.dismiss();
			}
		});
	}
}
