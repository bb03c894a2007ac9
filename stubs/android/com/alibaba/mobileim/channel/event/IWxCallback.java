// Stand-in for the Alibaba IM SDK (not served by any registry): the callback its login and logout answer through.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int errorCode, String errorMessage);
}
