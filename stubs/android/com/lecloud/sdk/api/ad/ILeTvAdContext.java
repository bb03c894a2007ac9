// Stand-in for the LeCloud ad SDK (not served by any registry): what an ad controller knows of its player.
package com.lecloud.sdk.api.ad;

import android.content.Context;

public interface ILeTvAdContext {

	Context getContext();

	String getVideoUrl();
}
