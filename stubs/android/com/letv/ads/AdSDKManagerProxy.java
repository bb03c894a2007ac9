// Stand-in for the Letv ad SDK (not served by any registry): the ad service is not rebuilt; its settings are
// accepted and no ads are shown from it.
package com.letv.ads;

import android.content.Context;

import java.util.HashMap;

public class AdSDKManagerProxy {
	private static AdSDKManagerProxy instance;

	public static synchronized AdSDKManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new AdSDKManagerProxy();
		}
		return instance;
	}

	public void initAd(Context context, HashMap<String, String> config) {
	}

	public void setShowAd(boolean showAd) {
	}

	public void setIsVip(boolean isVip) {
	}
}
