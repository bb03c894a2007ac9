// Stand-in for the Letv plugin loader (not served by any registry): the ad plugin is not loaded.
package com.letv.plugin.pluginloader.util;

import android.content.Context;

public class JarUtil {

	public static void initJars(Context context) {
	}
}
