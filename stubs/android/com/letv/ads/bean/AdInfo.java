// Stand-in for the Letv ad SDK (not served by any registry): the ad list answered by an ad info request.
package com.letv.ads.bean;

import java.util.ArrayList;

public class AdInfo {
	public ArrayList<AdElementMime> adLists = new ArrayList<>();
}
