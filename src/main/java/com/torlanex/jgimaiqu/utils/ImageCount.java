/*
 * Stores one integer under the key "imagecount1" in the private "imagecount" preferences file. It
 * is reached through a lazily created shared instance, and any instance reads and writes the same
 * file.
 */
package com.torlanex.jgimaiqu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanex.jgimaiqu.app.App;

public class ImageCount {

	private static ImageCount instance = null;

	public ImageCount() { }

	public static ImageCount getInstance() {
		if (instance == null) {
			instance = new ImageCount();
		}
		return instance;
	}

	public void saveImageCount(int userIndex) { // 这个函数将保存的信息写到sharepreference当中
		SharedPreferences.Editor editor = App.getInstance().getSharedPreferences("imagecount", Context.MODE_PRIVATE).edit();
		editor.putInt("imagecount1", userIndex);
		editor.commit();
	}

	public int getImageCount(){
		SharedPreferences settings = App.getInstance().getSharedPreferences("imagecount", Context.MODE_PRIVATE);

		// Returns -1 until saveImageCount has been called at least once.
		return settings.getInt("imagecount1", -1);
	}
}
