// Stand-in for the LeCloud ad SDK (not served by any registry): ties an ad info request to the controller
// that made it.
package com.lecloud.sdk.api.ad.control;

public class AdDataCallback {
	private final LeTvAdController controller;

	AdDataCallback(LeTvAdController controller) {
		this.controller = controller;
	}
}
