// Stand-in for the Alibaba IM SDK (not served by any registry): keeps the Application; the stand-in runs no
// separate IM service process.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}

	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}
}
