// Stand-in for the LeCloud player SDK (not served by any registry): the player is not rebuilt; its settings
// are accepted and init answers the start-up listener with success at once.
package com.lecloud.sdk.config;

import android.content.Context;

import com.lecloud.sdk.listener.OnInitCmfListener;

public class LeCloudPlayerConfig {
	private static final LeCloudPlayerConfig instance = new LeCloudPlayerConfig();
	private static OnInitCmfListener initCmfListener;

	public static LeCloudPlayerConfig getInstance() {
		return instance;
	}

	public LeCloudPlayerConfig setPrintSdcardLog(boolean print) {
		return this;
	}

	public LeCloudPlayerConfig setIsApp() {
		return this;
	}

	public LeCloudPlayerConfig setUseLiveToVod(boolean use) {
		return this;
	}

	public static void setHostType(int type) {
	}

	public static void setmInitCmfListener(OnInitCmfListener listener) {
		initCmfListener = listener;
	}

	public static void init(Context context) {
		if (initCmfListener != null) {
			initCmfListener.onCdeStartSuccess();
			initCmfListener.onCmfCoreInitSuccess();
		}
	}
}
