/*
 * Runs a sequence of ads against one combined timeline. getAdData starts an ad-info request, and
 * its listener hands the returned elements to requestCombinedUrl. That method asks the server to
 * combine their media URLs and keeps only the elements the reply marks positive. On success it
 * dispatches the kept elements, their summed duration and the combined URL; each failure path
 * dispatches the no-ad bundle instead. During playback, adTime maps the position to an element
 * index and swaps the per-element event dispatcher. init checks for bundled asset files, then
 * initialises the ad SDK on a background task.
 */
package com.lecloud.sdk.api.ad.control;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.ad.ILeTvAd;
import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.api.ad.entity.AdCombineInfo;
import com.lecloud.sdk.api.ad.request.AdCombineRequest;
import com.lecloud.sdk.api.ad.request.AdInfoRequest;
import com.lecloud.sdk.api.ad.util.CuidUtil;
import com.lecloud.sdk.api.ad.util.DeviceInfoUtil;
import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.ads.AdSDKManagerProxy;
import com.letv.ads.bean.AdElementMime;
import com.letv.plugin.pluginloader.util.JarUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class LeTvAdController extends BaseAdController implements ILeTvAd {
	private final String logTag = "LeTvAd";

	/**
	 * Tied to the element now playing and replaced by adTime whenever the index changes. All
	 * playback events go through it, so they are dropped while it is null.
	 */
	private AdEventDispatcher eventDispatcher;
	private ILeTvAdContext adContext;

	/**
	 * Read from the bundle passed to getAdData and sent with the combine request.
	 */
	private String adMark;

	/**
	 * getAdData resets this, and the combine callback adds each kept element's duration to it.
	 */
	private int totalDuration = 0;
	/**
	 * Assigned only in the combine callback. While it is null, adTime and clickAd do nothing.
	 */
	private ArrayList<AdElementMime> adElements;
	private ArrayList<String> clickThroughUrls;

	/**
	 * Starts at -1, which findAdIndexForTime never returns, so the first adTime call always counts
	 * as an index change.
	 */
	private int currentIndex = -1;

	public LeTvAdController(ILeTvAdContext adContext) {
		super(adContext);
		this.adContext = adContext;
	}

	/**
	 * Goes through the base dispatcher rather than the per-element one, so it works before any
	 * element has been selected.
	 */
	final void sendNoAdError(int eventCode) {
		Bundle bundle = new Bundle();
		bundle.putInt("status_code", 80001);
		bundle.putString("error_msg", "NO AD EXISTS");
		baseDispatcher.dispatch(eventCode, bundle);
	}

	@Override
	public final void adTime(int playbackTime) {
		if (adElements != null) {
			if (currentIndex != findAdIndexForTime(playbackTime)) {
				currentIndex = findAdIndexForTime(playbackTime);
				if (eventDispatcher != null) {
					// On a move into an interior index (neither the first nor the last), the
					// dispatcher is rebuilt for the preceding element, so complete is sent for
					// that element. Otherwise complete goes to the existing dispatcher.
					if (currentIndex > 0 && currentIndex < adElements.size() - 1) {
						eventDispatcher = new AdEventDispatcher(adContext.getContext(), adElements.get(currentIndex - 1));
					}
					onAdPlayComplete();
				}
				// Past the end the index equals the size, so no dispatcher is built and start goes
				// to the existing one.
				if (currentIndex < adElements.size()) {
					eventDispatcher = new AdEventDispatcher(adContext.getContext(), adElements.get(currentIndex));
				}
				onAdPlayStart();
			}
			// Progress subtracts the durations of all earlier elements. Example with durations 10
			// and 20 at time 15: the index is 1 and progress is 15 - 10 = 5.
			if (playbackTime > 0) {
				int adPlaybackTime = playbackTime;
				int currentAdIndex = currentIndex;
				if (adElements != null && adElements.size() > 0 && currentAdIndex > 0) {
					int baseDuration = 0;
					for (int i = 0; i < currentAdIndex; i++) {
						baseDuration += adElements.get(i).duration;
					}
					adPlaybackTime = playbackTime - baseDuration;
				}
				onAdPlayProgress(adPlaybackTime);
			}
		}
	}

	@Override
	public final void clickAd() {
		// Sends click code 102 only while the index points inside the list.
		if (adElements != null && currentIndex < adElements.size()) {
			adContext.getContext();
			if (eventDispatcher != null) {
				eventDispatcher.dispatch(102, null);
			}
		}
	}

	/**
	 * Adds up durations until the running total reaches the time, and a boundary belongs to the
	 * earlier element. With durations 10 and 20: time 10 gives 0, time 11 gives 1, and time 31
	 * gives 2 (the size). A null list gives 0.
	 */
	private int findAdIndexForTime(int time) {
		if (adElements != null) {
			int totalTime = 0;
			for (int i = 0; i < adElements.size(); i++) {
				totalTime += adElements.get(i).duration;
				if (time <= totalTime) {
					return i;
				}
			}
			return adElements.size();
		} else {
			return 0;
		}
	}

	/**
	 * Like the other lifecycle callbacks below, this sends a fixed code to the current dispatcher
	 * and does nothing when there is none.
	 */
	@Override
	public final void onAdLoadError() {
		if (eventDispatcher != null) {
			eventDispatcher.dispatch(213, null);
		}
	}

	@Override
	public final void onAdPaused() {
		if (eventDispatcher != null) {
			eventDispatcher.dispatch(202, null);
		}
	}

	@Override
	public final void onAdPlayComplete() {
		if (eventDispatcher != null) {
			eventDispatcher.dispatch(204, null);
		}
	}

	@Override
	public final void onAdPlayProgress(int time) {
		// The position is carried in the bundle under key_ad_current_play_progress.
		if (eventDispatcher != null) {
			new StringBuilder().append(time).toString();
			Bundle bundle = new Bundle();
			bundle.putInt("key_ad_current_play_progress", time);
			eventDispatcher.dispatch(217, bundle);
		}
	}

	@Override
	public final void onAdPlayStart() {
		if (eventDispatcher != null) {
			eventDispatcher.dispatch(201, null);
		}
	}

	@Override
	public final void onAdResumed() {
		if (eventDispatcher != null) {
			eventDispatcher.dispatch(203, null);
		}
	}

	/**
	 * Joins each media URL plus a fixed query suffix with "|". Two elements give
	 * "u1&m3v=1&tss=ios|u2&m3v=1&tss=ios". The reply is handled asynchronously in the listener
	 * below.
	 */
	public final void requestCombinedUrl(final ArrayList<AdElementMime> adElementMimes) {
		AdCombineRequest request = new AdCombineRequest();
		request.setMark(this.adMark);
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0, n = adElementMimes.size(); i < n; i++) {
			AdElementMime adElementMime = adElementMimes.get(i);
			stringBuilder.append(new StringBuilder(String.valueOf(adElementMime.mediaFileUrl)).toString());
			stringBuilder.append("&m3v=1&tss=ios");
			if (i < adElementMimes.size() - 1) {
				stringBuilder.append("|");
			}
		}
		request.setUrl(stringBuilder.toString());
		request.prepare();
		request.setVideoUrl(adContext.getVideoUrl());
		request.setRequestMethod(1);
		request.setOnResultListener(new HttpRequest.OnResultListener() {
			@Override
			public final void OnRequestResult(HttpRequest httpRequest, Object result) {
				if (result != null) {
					AdCombineInfo adCombineInfo = (AdCombineInfo) result;
					// ahs is comma-separated, and entry i is matched to element i by position; a
					// value above zero keeps the element. For example "1,0" keeps only the first.
					// A non-numeric entry makes Integer.valueOf throw.
					String ahs = adCombineInfo.ahs;
					if (!TextUtils.isEmpty(ahs)) {
						String[] adCombineInfos = ahs.split(",");
						// Each reply replaces the lists, so elements from an earlier request are
						// discarded.
						adElements = new ArrayList<>();
						clickThroughUrls = new ArrayList<>();
						int count = 0;
						for (int i = 0; i < adCombineInfos.length; i++) {
							if (adCombineInfos[i] != null && Integer.valueOf(adCombineInfos[i]) > 0) {
								adElements.add(adElementMimes.get(i));
								clickThroughUrls.add(adElementMimes.get(i).getClickThrough());
								count++;
								totalDuration += adElementMimes.get(i).duration;
							} else {
								new StringBuilder("Ad Combine failed").append(adElementMimes.get(i).getShortPath()).toString();
							}
						}
						// The success bundle uses event 7003 and carries status 80000, the total
						// duration, the kept elements and the combined URL from muri.
						if (count > 0) {
							Bundle bundle = new Bundle();
							bundle.putInt("status_code", 80000);
							bundle.putString("error_msg", "");
							bundle.putInt("adDuration", totalDuration);
							bundle.putSerializable("adElements", adElements);
							bundle.putString("adUrl", adCombineInfo.muri);
							baseDispatcher.dispatch(7003, bundle);
						} else {
							sendNoAdError(7003);
						}
					} else {
						sendNoAdError(7003);
					}
				} else {
					sendNoAdError(7003);
				}
			}
		});
		request.executeOnPoolExecutor();
	}

	@Override
	public final void getAdData(Bundle adDataParams) {
		totalDuration = 0;
		if (this.adContext == null) {
			sendNoAdError(7001);
		} else {
			if (adDataParams != null) {
				adMark = adDataParams.getString("mark");
			}
			AdInfoRequest adInfoRequest = new AdInfoRequest();
			adInfoRequest.setContext(adContext);
			adInfoRequest.setDataCallback(new AdDataCallback(this));
			adInfoRequest.setOnResultListener(new AdInfoResultListener(this));
			adInfoRequest.executeOnPoolExecutor();
		}
	}

	@Override
	public final void init(final Context context, final Bundle bundle) throws Exception {
		// The nested search requires arkapsconf.json, sdkconfig.xml and an ad_jars directory at
		// the asset root, with ad_jarsconfig.xml and Letv_Ads.apk inside ad_jars. Each level
		// breaks out once the level below has finished, so the flag is set only when every name
		// has matched.
		boolean assetsFilesFound = false;

		// All required asset files must be present before the ad SDK is loaded
		AssetManager assetManager = context.getAssets();
		String[] relativePaths = assetManager.list("");
		for (int i = 0; i < relativePaths.length; i++) {
			if (relativePaths[i].equals("arkapsconf.json")) {
				for (i = 0; i < relativePaths.length; i++) {
					if (relativePaths[i].equals("sdkconfig.xml")) {
						for (i = 0; i < relativePaths.length; i++) {
							if (relativePaths[i].equals("ad_jars")) {
								String[] adRelativePaths = assetManager.list(relativePaths[i]);
								for (i = 0; i < adRelativePaths.length; i++) {
									if (adRelativePaths[i].equals("ad_jarsconfig.xml")) {
										for (i = 0; i < adRelativePaths.length; i++) {
											if (adRelativePaths[i].equals("Letv_Ads.apk")) {
												adAssetsFound = true;
												assetsFilesFound = true;
												break;
											}
										}
										break;
									}
								}
								break;
							}
						}
						break;
					}
				}
				break;
			}
		}
		// Any missing asset throws before the SDK task is started.
		if (!assetsFilesFound) {
			throw new Exception("Some Assets Files are missed, please check demo app");
		} else {
			// In the background it loads the jars, builds the config map from device identifiers
			// and the bundle's version_name, initialises the SDK, enables ads and sets non-VIP.
			// Any exception is swallowed, so a failure there is silent.
			new AsyncTask<String, String, String>() {

				private String doStartTask() {
					try {
						JarUtil.initJars(context);
						String applicationVersionName = bundle.getString("version_name");
						HashMap<String, String> configMap = new HashMap<>();
						configMap.put("cuid", CuidUtil.getCuid(context));
						configMap.put("p1", "3");
						configMap.put("p2", "32");
						configMap.put("p3", "322");
						configMap.put("pv", applicationVersionName);
						configMap.put("pcode", "010510000");
						configMap.put("isTest", "0");
						configMap.put("isDebug", "1");
						configMap.put("mac", DeviceInfoUtil.getMac(context));
						configMap.put("wmac", DeviceInfoUtil.getMac(context));
						configMap.put("im", DeviceInfoUtil.getImei(context));
						configMap.put("imsi", DeviceInfoUtil.getImsi(context));

						AdSDKManagerProxy.getInstance(context).initAd(context, configMap);
						AdSDKManagerProxy.getInstance(context).setShowAd(true);
						AdSDKManagerProxy.getInstance(context).setIsVip(false);
					} catch (Exception ignored) {
					}
					return null;
				}

				@Override
				protected String doInBackground(String... params) {
					return doStartTask();
				}

			}.execute();
		}
	}

}
