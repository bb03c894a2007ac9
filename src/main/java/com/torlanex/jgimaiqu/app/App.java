/*
 * Application class that starts the app's third-party SDKs and keeps process-wide state in
 * statics. onCreate first registers the application with the IM utility and stores the static
 * context. It stops there if the process is the IM TCMS service process. Otherwise it starts the
 * IM and feedback helpers, the asynchronous Alibaba SDK, and the LeCloud player. The player starts
 * only when the current pid's process name equals the package name. xUtils and JPush are started
 * after that. Screens register through addActivity and addFragment, so that exit() can finish
 * those still held.
 */
package com.torlanex.jgimaiqu.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.media.MediaService;
import com.alibaba.wxlib.util.SysUtil;
import com.torlanex.jgimaiqu.alibaichuan.sample.InitHelper;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.listener.OnInitCmfListener;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.xutils.x;

public class App extends MultiDexApplication {
	public static final String NAMESPACE = "jgimaiqu";

	public static String TAG = "App";
	public static App mInstance = null;
	private static Context context;
	// Held weakly, so that a finished screen is let go; exit() finishes the ones still alive.
	private Set<Activity> activityList = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
	private Set<Fragment> fragmentList = Collections.newSetFromMap(new WeakHashMap<Fragment, Boolean>());
	private SharedPreferences pref;
	private Editor editor;
	public static String cusPhone = "000-00000000";

	public static boolean cdeInitSuccess;
	public static  String KEY_PLAY_UUID = "YOUR_LECLOUD_UUID";
	public static  String KEY_PLAY_USERKEY ="YOUR_LECLOUD_USERKEY";
	public static  String KEY_PLAY_PU = "YOUR_LECLOUD_PU";


	public static String ALIBAICHUAN_KEY = "YOUR_ALIBAICHUAN_APP_KEY";
	
	
	/**
	 * Scans the running processes for a matching pid and returns that process's name. It returns
	 * null when the system gives no list, or when no entry has that pid.
	 */
	public static String getProcessName(Context cxt, int pid) {  
        ActivityManager am = (ActivityManager) cxt  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();  
        if (runningApps == null) {  
            return null;  
        }  
        for (RunningAppProcessInfo procInfo : runningApps) {  
            if (procInfo.pid == pid) {  
                return procInfo.processName;  
            }  
        }  
        return null;  
    }  
	
	static public Context getContext()
	{
		return context;
	}

	/**
	 * onCreate stores this in mInstance, so once it has run, the existing application object is
	 * returned.
	 */
	public static App getInstance() {
		if (mInstance == null) {
			mInstance = new App();
		}
		return mInstance;
	}

	public void addFragment(Fragment fragment) {
		fragmentList.add(fragment);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		if (activityList != null) {
			for (Activity activity : activityList) {
				activity.finish();
			}
		}
		if (fragmentList != null || fragmentList.size() == 0) {
			for (Fragment fragment : fragmentList) {
				// A fragment is ended through its host activity. A fragment no longer attached
				// gives null and is skipped.
				Activity owner = fragment.getActivity();
				if (owner != null) {
					owner.finish();
				}
			}
		}
	}

	public static Handler uiupdate = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

        MultiDex.install(this);

		// Opens the private "addr_info" preferences once and keeps a single editor for the
		// application's lifetime.
		pref = getSharedPreferences("addr_info", MODE_PRIVATE);
		editor = pref.edit();
		// This call must come before any SDK setup, because it fills the static context that
		// getContext() returns.
		if(!mustRunFirstInsideApplicationOnCreate()){

			InitHelper.initYWSDK(this);
			
			InitHelper.initFeedBack(this);
			
			// asyncInit returns at once. HttpDNS and logging on MediaService are enabled only in
			// onSuccess, and a failure code is ignored.
			AlibabaSDK.asyncInit(this, new InitResultCallback() {
				@Override
				public void onSuccess() {
					MediaService service =
							AlibabaSDK.getService(MediaService.class);
					MediaService.enableHttpDNS();
					MediaService.enableLog();
				}

				@Override
				public void onFailure(int code, String msg) {

				}
			});
			String processName = getProcessName(this,Process.myPid());
			// When getProcessName gives null, equals is false, so a process whose name differs or
			// cannot be found skips the LeCloud player setup.
			if (getApplicationInfo().packageName.equals(processName))
			{
				LeCloudPlayerConfig.getInstance().setPrintSdcardLog(true).setIsApp().setUseLiveToVod(true);
				int host = 1;
				try {
					LeCloudPlayerConfig.setHostType(host);
					LeCloudPlayerConfig.setmInitCmfListener(new OnInitCmfListener() {
						@Override
						public void onCdeStartSuccess() {
							// cdeInitSuccess is a public static flag. It turns true here and false
							// on a start failure or a disconnect.
							cdeInitSuccess = true;
							Log.d("LeCloud----", "onCdeStartSuccess: ");
						}

						@Override
						public void onCdeStartFail() {
							cdeInitSuccess = false;
							Log.d("LeCloud-----", "onCdeStartFail: ");
						}

						@Override
						public void onCmfCoreInitSuccess() {
							Log.d("LeCloud-----", "onCmfCoreInitSuccess: ");
						}

						@Override
						public void onCmfCoreInitFail() {
							Log.d("LeCloud-----", "onCmfCoreInitFail: ");
						}

						@Override
						public void onCmfDisconnected() {
							Log.d("LeCloud-----", "onCmfDisconnected: ");
							try {
								// The flag is cleared before init is called again. It therefore
								// stays false until onCdeStartSuccess fires for the new start.
								cdeInitSuccess = false;
								LeCloudPlayerConfig.init(getApplicationContext());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
					LeCloudPlayerConfig.init(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// mInstance was set to this at the top of onCreate, so xUtils receives this
			// application.
			x.Ext.init(mInstance);

			JPushInterface.setDebugMode(false);
			JPushInterface.init(this);

		}

	}

	// Returns true when running inside the IM TCMS service process, where the rest of the setup is skipped.
	private boolean mustRunFirstInsideApplicationOnCreate(){
		SysUtil.setApplication(this);
		App.context = getApplicationContext();
		return SysUtil.isTCMSServiceProcess(App.context);
	}
	
}
