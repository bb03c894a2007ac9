// Stand-in for the Alibaba IM SDK (not served by any registry): customisation of the group @-message page.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWMessage;

public abstract class IMTribeAtPageOperation {

	public IMTribeAtPageOperation(Pointcut pointcut) {
	}

	public Class getChattingActivityClass() {
		return null;
	}

	public Intent getStartChatActivityIntent(Context context, String appKey, String userId, YWMessage atMessage) {
		return null;
	}
}
