// Stand-in for the LeCloud ad SDK (not served by any registry): the server's answer to combining ads.
package com.lecloud.sdk.api.ad.entity;

public class AdCombineInfo {
	/** Comma-separated, one entry per ad; above zero keeps the ad. */
	public String ahs;
	/** URL of the combined stream. */
	public String muri;
}
