// Stand-in for the LeCloud ad SDK (not served by any registry): asks for the ad list; the stand-in answers
// no result, which the caller reports as no ad.
package com.lecloud.sdk.api.ad.request;

import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.api.ad.control.AdDataCallback;
import com.lecloud.sdk.http.request.HttpRequest;

public class AdInfoRequest extends HttpRequest {
	public void setContext(ILeTvAdContext adContext) {
	}

	public void setDataCallback(AdDataCallback dataCallback) {
	}
}
