/*
 * Receives the result of the ad-info request and passes a non-empty ad list to the controller so
 * their URLs can be combined. A null result, a result that is not AdInfo, or an empty list is
 * reported through sendNoAdError with code 7000.
 */
package com.lecloud.sdk.api.ad.control;

import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.ads.bean.AdElementMime;
import com.letv.ads.bean.AdInfo;

import java.util.ArrayList;

final class AdInfoResultListener implements HttpRequest.OnResultListener {
	final LeTvAdController controller;
	
	AdInfoResultListener(LeTvAdController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void OnRequestResult(HttpRequest httpRequest, Object result) {
		if (result != null && (result instanceof AdInfo)) {
			ArrayList<AdElementMime> adElementMimes = ((AdInfo) result).adLists;
			if (adElementMimes.size() > 0) {
				controller.requestCombinedUrl(adElementMimes);
			} else {
				controller.sendNoAdError(7000);
			}
		} else {
			controller.sendNoAdError(7000);
		}
	}
	
}
