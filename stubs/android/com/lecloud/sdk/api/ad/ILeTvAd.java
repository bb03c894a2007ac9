// Stand-in for the LeCloud ad SDK (not served by any registry): an ad controller as the player drives it.
package com.lecloud.sdk.api.ad;

import android.content.Context;
import android.os.Bundle;

public interface ILeTvAd {

	void init(Context context, Bundle bundle) throws Exception;

	void getAdData(Bundle adDataParams);

	void adTime(int playbackTime);

	void clickAd();

	void onAdLoadError();

	void onAdPaused();

	void onAdPlayComplete();

	void onAdPlayProgress(int time);

	void onAdPlayStart();

	void onAdResumed();
}
