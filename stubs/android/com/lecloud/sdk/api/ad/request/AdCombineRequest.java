// Stand-in for the LeCloud ad SDK (not served by any registry): asks the server to combine ads into one
// stream; the stand-in answers no result, which the caller reports as no ad.
package com.lecloud.sdk.api.ad.request;

import com.lecloud.sdk.http.request.HttpRequest;

public class AdCombineRequest extends HttpRequest {
	public void setMark(String mark) {
	}

	public void setUrl(String url) {
	}

	public void prepare() {
	}

	public void setVideoUrl(String videoUrl) {
	}
}
