/*
 * Checks the update flow reached from the About screen, which is opened as a logged-in
 * organisation. download() accepts the offer dialog, waits for the progress dialog to close, and
 * returns the file the app saves under its external files directory. One test registers the same
 * signature for the installed package and for that file path, then expects a content-URI install
 * intent and a byte-for-byte copy of the served apk. The other expects a "latest version" toast
 * for an equal version code. When no matching signature is registered, it expects the downloaded
 * file to be deleted and no activity started.
 */
package com.torlanex.jgimaiqu.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.AboutActivity;
import com.torlanex.jgimaiqu.activity.MySettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The update check from About. Robolectric reads no certificates from an apk file (v1: its StrictJarFile
 * gets no manifest bytes; v2/v3: MemoryMappedFileDataSource cannot reach java.nio.DirectByteBuffer on the
 * JDK), and the installed app has none: a test that wants the check to pass tells the package manager the
 * signature both carry, as a device would read it. The app's own check runs unchanged.
 */
public class UpdateCheckJobsTest extends AppCase {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Logs in as an organisation, opens settings, and follows the about row to the AboutActivity
	 * that row starts.
	 */
	private AboutActivity about() {
		registerOrganisation("13800000301", "彩虹美术");
		started(login("13800000301", PASSWORD));
		MySettingActivity settings = open(MySettingActivity.class);
		click(settings, R.id.rlayout_mysetting_about);
		return open(AboutActivity.class, started(settings));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Accepts the update offered and waits until the download has ended. */
	private File download(AboutActivity about) {
		click(about, R.id.rlayout_more_update);
		Dialog offer = dialogWith(R.id.btn_update);
		// The offer dialog shows the version name, a size in KB and the change notes from the
		// backend's update record.
		assertEquals("新版本号：V1.1", text(offer, R.id.txt_update_new));
		assertTrue(text(offer, R.id.txt_update_size).matches("版本大小：[0-9.]+KB"));
		assertTrue(text(offer, R.id.txt_update_content).contains("教师认证支持多张证书照片"));
		offer.findViewById(R.id.btn_update).performClick();
		Dialog progress = dialogWith(R.id.id_progress);
		// The download is over once its progress dialog is no longer showing.
		until("the download", () -> !progress.isShowing());
		// The directory name is spelled as the app writes it, so the path must keep that spelling.
		return new File(app.getExternalFilesDir(null), "myDonwnload/jgimaiqu.apk");
	}

	@Test
	public void aNewerVersionIsDownloadedFromTheServerAndOfferedForInstall() throws Exception {
		AboutActivity about = about();
		File apk = new File(app.getExternalFilesDir(null), "myDonwnload/jgimaiqu.apk");
		// The same signature is set on both sides, so the app's comparison of installed and
		// downloaded certificates passes.
		Signature signature = new Signature(new byte[]{1, 2, 3, 4});
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.signatures = new Signature[]{signature};
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[]{signature};
		// The archive info is keyed by the absolute path where the app will save the download.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		download(about);
		Intent install = started(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the file through the app's FileProvider authority and
		// grants read permission on that URI.
		assertEquals("content://com.torlanex.jgimaiqu.fileProvider/download/jgimaiqu.apk", install.getDataString());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The saved file must equal the served apk byte for byte.
		try (InputStream served = new URL(backend.url() + "/apk/jgimaiqu_1.1.apk").openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void theSameVersionIsTheLatestAndAnApkOfAnotherSignatureIsDeleted() {
		AboutActivity about = about();
		JsonObject info = backend.find("apkUpdateInfo", "apkType", "1");
		// A versionCode of 1 is treated as the current version, so the check only toasts and
		// offers nothing.
		info.addProperty("versionCode", 1);
		click(about, R.id.rlayout_more_update);
		untilToast("当前版本已是最新版本");

		info.addProperty("versionCode", 2);
		// No signature is registered in this test, so the check fails after the download. The file
		// is removed and no install screen starts.
		File apk = download(about);
		assertFalse(apk.exists());
		assertNull(shadowOf(about).getNextStartedActivity());
	}
}
