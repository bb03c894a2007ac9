/*
 * Shows toasts through one shared Toast, reusing it by swapping text and duration so each new
 * message replaces the current one.
 */
package com.torlanex.jgimaiqu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastView {

	/**
	 * Created with the Context of the first call and kept for later calls.
	 */
	private static Toast toast;

	public static void showShort(Context mContext, String info) {
		if (toast == null) {
			toast = Toast.makeText(mContext, info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showLong(Context mContext, String info) {
		if (toast == null) {
			toast = Toast.makeText(mContext, info, Toast.LENGTH_LONG);
		} else {
			toast.setText(info);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}
}
