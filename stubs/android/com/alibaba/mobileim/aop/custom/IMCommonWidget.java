// Stand-in for the Alibaba IM SDK (not served by any registry): customisation of the chat's toasts and dialogs.
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.IYWAlertParams;

public abstract class IMCommonWidget {

	public IMCommonWidget(Pointcut pointcut) {
	}

	public boolean showCustomToast(Context context, String text, int duration) {
		return false;
	}

	public AlertDialog getCustomDialog(Context context, int type, IYWAlertParams params,
			YWConversation conversation, YWMessage message) {
		return null;
	}

	public boolean needHidePullToRefreshView(Activity activity, YWConversation conversation, int type) {
		return false;
	}
}
