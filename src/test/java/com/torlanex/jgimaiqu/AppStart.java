/*
 * Boots the app's own launcher screen under Robolectric with native graphics and reports what it
 * shows. The launcher activity is found through the package manager, built, and made visible. Then
 * every shown TextView is printed depth-first, and the window's decor view is drawn into a bitmap
 * saved as target/start.png. The backend is started before anything else, and is asked again only
 * for its url in the printout.
 */
package com.torlanex.jgimaiqu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start (mvn -q test -Dtest=AppStart): runs the app in Robolectric, the Android host here, against the backend
 * stand-in. The manifest's App starts, its launcher activity opens; the screen's visible texts are printed and a
 * picture of it is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started before the launcher screen is built, so it is already running when the screen is
		// created and set up.
		Backend.start();
		// setPackage limits resolution to this app's own MAIN/LAUNCHER entry. If the manifest
		// declares none, info is null and the next line throws a NullPointerException.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// The unchecked cast relies on the manifest entry naming an Activity subclass.
		// Class.forName throws if the class cannot be loaded.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		// visible() attaches the window so the decor view is laid out and has a real size. The
		// bitmap below needs a width and height above zero, or createBitmap throws.
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();

		View root = activity.getWindow().getDecorView();
		System.out.println("Screen " + screen.getSimpleName() + ", backend " + Backend.start().url() + ":");
		printTexts(root);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The relative path resolves against the working directory, and FileOutputStream does not
		// create a missing target directory.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}

	/**
	 * isShown() is false when the view or any ancestor is not visible, so hidden fields are
	 * skipped. Their children are still walked when they are groups.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// An empty text prints the hint in parentheses instead. With no hint set, string
			// concatenation prints "(null)".
			System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
