// Stand-in for the LeCloud ad SDK (not served by any registry): the base of LeTvAdController (the project's
// own file in this package); its dispatcher carries the controller's results.
package com.lecloud.sdk.api.ad.control;

import com.lecloud.sdk.api.ad.ILeTvAdContext;

public abstract class BaseAdController {
	protected boolean adAssetsFound;
	protected final AdEventDispatcher baseDispatcher;

	public BaseAdController(ILeTvAdContext adContext) {
		baseDispatcher = new AdEventDispatcher(adContext == null ? null : adContext.getContext(), null);
	}
}
