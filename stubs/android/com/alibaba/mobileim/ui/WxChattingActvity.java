// Stand-in for the Alibaba IM SDK (not served by any registry): the chat is not rebuilt; this plain screen
// names the contact of the chat (extra "conversationId") or, without one, the conversation list.
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class WxChattingActvity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String contactId = getIntent().getStringExtra("conversationId");
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText(contactId != null ? "聊天：" + contactId : "会话列表");
		setContentView(textView);
	}
}
