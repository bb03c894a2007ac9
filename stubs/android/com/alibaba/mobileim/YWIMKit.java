// Stand-in for the Alibaba IM SDK (not served by any registry): one user's IM kit. The chat screens are one
// plain stand-in screen (WxChattingActvity) naming the contact; sign-in answers at once on the main thread.
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.wxlib.util.SysUtil;

public class YWIMKit {
	private final String userId;
	private final String appKey;
	private final IYWLoginService loginService = new IYWLoginService() {
		@Override
		public void login(YWLoginParam param, IWxCallback callback) {
			answer(callback);
		}

		@Override
		public void logout(IWxCallback callback) {
			answer(callback);
		}
	};

	YWIMKit(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
	}

	private static void answer(final IWxCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public Intent getConversationActivityIntent() {
		return new Intent().setClassName(SysUtil.getApplication(), WxChattingActvity.class.getName());
	}

	public Intent getChattingActivityIntent(String contactId, String contactAppKey) {
		Intent intent = getConversationActivityIntent();
		intent.putExtra("conversationId", contactId);
		return intent;
	}
}
