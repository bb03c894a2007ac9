// Stand-in for the LeCloud player SDK (not served by any registry): the answers to the player's start-up.
package com.lecloud.sdk.listener;

public interface OnInitCmfListener {

	void onCdeStartSuccess();

	void onCdeStartFail();

	void onCmfCoreInitSuccess();

	void onCmfCoreInitFail();

	void onCmfDisconnected();
}
