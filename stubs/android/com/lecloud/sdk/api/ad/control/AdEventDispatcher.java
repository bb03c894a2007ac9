// Stand-in for the LeCloud ad SDK (not served by any registry): passes an ad event on; with no ad service
// behind it the stand-in logs the event code.
package com.lecloud.sdk.api.ad.control;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.letv.ads.bean.AdElementMime;

public class AdEventDispatcher {
	private final Context context;
	private final AdElementMime adElement;

	public AdEventDispatcher(Context context, AdElementMime adElement) {
		this.context = context;
		this.adElement = adElement;
	}

	public void dispatch(int eventCode, Bundle bundle) {
		Log.d("LeTvAd", "ad event " + eventCode + (bundle == null ? "" : " " + bundle));
	}
}
