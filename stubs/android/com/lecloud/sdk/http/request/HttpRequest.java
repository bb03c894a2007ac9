// Stand-in for the LeCloud SDK (not served by any registry): a request to its servers. Nothing is fetched;
// executeOnPoolExecutor answers the listener with no result (null) on the main thread.
package com.lecloud.sdk.http.request;

import android.os.Handler;
import android.os.Looper;

public abstract class HttpRequest {
	private OnResultListener onResultListener;

	public interface OnResultListener {
		void OnRequestResult(HttpRequest httpRequest, Object result);
	}

	public void setOnResultListener(OnResultListener listener) {
		onResultListener = listener;
	}

	public void setRequestMethod(int method) {
	}

	public void executeOnPoolExecutor() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onResultListener != null) {
					onResultListener.OnRequestResult(HttpRequest.this, null);
				}
			}
		});
	}
}
