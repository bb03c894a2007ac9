// Stand-in for the LeCloud ad SDK (not served by any registry): device details sent to the ad service; the
// stand-in reads none and gives empty ones.
package com.lecloud.sdk.api.ad.util;

import android.content.Context;

public class DeviceInfoUtil {

	public static String getMac(Context context) {
		return "";
	}

	public static String getImei(Context context) {
		return "";
	}

	public static String getImsi(Context context) {
		return "";
	}
}
