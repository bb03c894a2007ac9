// Stand-in for the Alibaba Baichuan media SDK (not served by any registry): the app only switches its options
// on; nothing is uploaded through it.
package com.alibaba.sdk.android.media;

public class MediaService {

	public static void enableHttpDNS() {
	}

	public static void enableLog() {
	}
}
