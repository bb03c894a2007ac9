// Stand-in for the LeCloud ad SDK (not served by any registry): the device id sent to the ad service; the
// stand-in reads none and gives an empty one.
package com.lecloud.sdk.api.ad.util;

import android.content.Context;

public class CuidUtil {

	public static String getCuid(Context context) {
		return "";
	}
}
