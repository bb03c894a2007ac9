/*
 * Display helpers: milliseconds to mm:ss, and titles cut to a length with "..." marking the cut.
 */
package com.torlanex.jgimaiqu.music;

public class FormatHelper {

	public static String formatDuration(final int duration) {
		final int totalSeconds = duration / 1000;
		final int seconds = totalSeconds % 60;
		final int minutes = (totalSeconds / 60);
		// 125000 ms gives 125 s, 2 min 5 s, "02:05"; minutes never wrap, so 3725000 ms gives
		// "62:05".
		return (minutes >= 10 ? minutes : "0" + minutes) + ":"
				+ (seconds >= 10 ? seconds : "0" + seconds);
	}
	
	public static String formatTitle(String title, int length) {
		 int length1;
		if (title.length() < length) {
			length1 = title.length();
		} else {
			length1 = length;
		}
		String title0 = title.substring(0, length1);
		if (length1 < title.length()) {
			title0 += "...";
		}
		return title0;
	}
}
