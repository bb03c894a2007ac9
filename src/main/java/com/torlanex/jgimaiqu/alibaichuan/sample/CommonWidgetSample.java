/*
 * Customises shared IM widgets: toasts are shown centred on the screen, while the dialog and
 * pull-to-refresh hooks return null and false for every input.
 */
package com.torlanex.jgimaiqu.alibaichuan.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMCommonWidget;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.IYWAlertParams;

public class CommonWidgetSample extends IMCommonWidget {

	public CommonWidgetSample(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public boolean showCustomToast(Context context, String str, int duration) {
		Toast toast = Toast.makeText(context, str, duration);
		// Gravity.CENTER with zero x and y offsets places the toast in the middle of the screen
		// instead of at the system default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return true;
	}

	@Override
	public AlertDialog getCustomDialog(Context paramContext, int paramInt,
			IYWAlertParams paramIYWAlertParams, YWConversation conversation, YWMessage message) {
		// Returning null means no custom AlertDialog is supplied, whatever params, conversation or
		// message are passed.
		return null;
	}

	@Override
	public boolean needHidePullToRefreshView(Activity activity,
			YWConversation paramYWConversation, int paramInt) {
		return false;
	}
}
