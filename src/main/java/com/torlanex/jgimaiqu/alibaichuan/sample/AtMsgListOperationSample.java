/*
 * Supplies the tribe @-message page with the chat screen to open. Both overrides name
 * WxChattingActvity. The intent builder packs the conversation details into extras and hands the
 * pointcut straight to the superclass.
 */
package com.torlanex.jgimaiqu.alibaichuan.sample;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMTribeAtPageOperation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.utility.UserContext;

public class AtMsgListOperationSample extends IMTribeAtPageOperation {

	public AtMsgListOperationSample(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	@Deprecated
	public Class getChattingActivityClass() {
		return WxChattingActvity.class;
	}

	@Override
	public Intent getStartChatActivityIntent(Context context, String appKey,
											 String serpertUid, YWMessage atMessage) {

		Intent intent = new Intent(context, WxChattingActvity.class);
		// Type is fixed to Tribe whatever the message. The conversation id is read from atMessage,
		// so a null atMessage throws here.
		intent.putExtra("conversationType", YWConversationType.Tribe);
		intent.putExtra("conversationId", atMessage.getConversationId());
		intent.putExtra("user_context", new UserContext(serpertUid, appKey));
		intent.putExtra("atMsg", atMessage);
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing chat screen in the
		// task, so they are not left stacked over it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

}
