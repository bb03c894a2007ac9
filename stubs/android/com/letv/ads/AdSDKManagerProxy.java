// Stand-in for the Letv ad SDK (not served by any registry): the ad service is not rebuilt; its settings are
// kept and no ads are shown from it.
package com.letv.ads;

import android.content.Context;

import java.util.HashMap;

public class AdSDKManagerProxy {
	private static AdSDKManagerProxy instance;

	private HashMap<String, String> config;
	private boolean showAd;
	private boolean isVip;

	public static synchronized AdSDKManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new AdSDKManagerProxy();
		}
		return instance;
	}

	public void initAd(Context context, HashMap<String, String> config) {
		this.config = config;
	}

	public void setShowAd(boolean showAd) {
		this.showAd = showAd;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}
}
