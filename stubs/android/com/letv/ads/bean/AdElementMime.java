// Stand-in for the Letv ad SDK (not served by any registry): one ad of an ad list.
package com.letv.ads.bean;

import java.io.Serializable;

public class AdElementMime implements Serializable {
	public String mediaFileUrl;
	public int duration;
	private String clickThrough;
	private String shortPath;

	public String getClickThrough() {
		return clickThrough;
	}

	public String getShortPath() {
		return shortPath;
	}
}
