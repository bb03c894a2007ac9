/*
 * Exercises an organisation's qualification picture upload and its business-culture editor, with
 * Robolectric answering the album and crop intents the screens start. Each test registers and logs
 * in a fresh organisation by mobile. Between log-ins it writes review outcomes straight into the
 * backend records. crop and pick fake the system picker results, so the screens run their real
 * upload and save paths. pictures opens the upload screen from the certification hub after
 * checking the status that hub shows.
 */
package com.torlanex.jgimaiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** An organisation's qualification pictures and business culture, from its log-in against the backend stand-in. */
public class PictureJobsTest extends AppCase {

	/**
	 * Three pictures go up with status 0 each. Review results are then written into the records
	 * (1, 1 and 2, organisation status 2). A new log-in shows the failed status with only the
	 * rejected picture open to change. The resubmission replaces just that picture and resets its
	 * status to 0.
	 */
	@Test
	public void anOrganisationUploadsItsThreePicturesWaitsAndResubmitsTheRejectedOne() {
		organisation("13800000201");
		ImageUploadActivity upload = pictures("未审核");
		crop(upload, R.id.img_orgid);
		crop(upload, R.id.img_cardid_zheng);
		crop(upload, R.id.img_cardid_fan);
		click(upload, R.id.activity_selectimg_send);
		untilToast("上传成功，等待审核");
		assertTrue(upload.isFinishing());
		JsonObject auth = backend.find("organizationPictureAuth", "organizationId", orgId("13800000201"));
		for (String picture : new String[] {"businessPicture", "idcardFacePicture", "idcardInversePicture"}) {
			assertTrue(auth.get(picture).getAsString().startsWith("/upload/"));
			assertEquals(0, auth.get(picture + "Status").getAsInt());
		}
		ImageUploadActivity pending = pictures("未审核");
		// Statuses load after the screen opens. While all three are 0, each picture stays
		// clickable and no status marker shows.
		until("the pictures' status", () -> pending.findViewById(R.id.img_orgid).isClickable());
		assertEquals(View.GONE, pending.findViewById(R.id.img_orgid_status).getVisibility());

		auth.addProperty("businessPictureStatus", 1);
		auth.addProperty("idcardFacePictureStatus", 1);
		auth.addProperty("idcardInversePictureStatus", 2);
		backend.find("organization", "mobile", "13800000201").addProperty("organizationStatus", 2);
		String licence = auth.get("businessPicture").getAsString();
		String rejected = auth.get("idcardInversePicture").getAsString();
		// Logging in again makes the app read the changed organisation status.
		started(login("13800000201", PASSWORD));
		ImageUploadActivity resubmit = pictures("审核未通过");
		until("the rejected picture", () -> resubmit.findViewById(R.id.img_caridfan_status).getVisibility() == View.VISIBLE);
		// An approved picture can't be tapped again.
		assertTrue(!resubmit.findViewById(R.id.img_orgid).isClickable());
		crop(resubmit, R.id.img_cardid_fan);
		click(resubmit, R.id.activity_selectimg_send);
		untilToast("上传成功，等待审核");
		assertEquals(licence, auth.get("businessPicture").getAsString());
		assertNotEquals(rejected, auth.get("idcardInversePicture").getAsString());
		assertEquals(0, auth.get("idcardInversePictureStatus").getAsInt());
	}

	/**
	 * Each picked picture is saved at once. Deleting the first leaves only the second, which must
	 * be all that businessCultureImg holds after saving.
	 */
	@Test
	public void anOrganisationEditsItsBusinessCultureAndTheHomeTabShowsIt() throws Exception {
		organisation("13800000202");
		MySettingActivity settings = open(MySettingActivity.class);
		click(settings, R.id.rlayout_mysetting_cultrue);
		BusinessCultureActivity culture = open(BusinessCultureActivity.class, started(settings));
		GridView grid = (GridView) culture.findViewById(R.id.gv_businessculture);
		type(culture, R.id.edt_businessculture_desc, "以美育人");
		pick(culture, R.id.btn_businessculture_add);
		untilToast("保存成功");
		pick(culture, R.id.btn_businessculture_add);
		until("two pictures", () -> grid.getAdapter().getCount() == 2);
		// Index 1 of the ';'-split list is the second picture, the one that survives the delete.
		String kept = backend.find("organization", "mobile", "13800000202").get("businessCultureImg").getAsString().split(";")[1];
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_businessculture_delete).performClick();
		// The delete's save toast and the grid shrinking to one picture are awaited together.
		until("one picture", () -> "保存成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getCount() == 1);
		click(culture, R.id.btn_businessculture_save);
		until("saved", culture::isFinishing);
		assertEquals(kept, backend.find("organization", "mobile", "13800000202").get("businessCultureImg").getAsString());

		// The home tab shows the saved description and one culture picture.
		MainActivity main = open(MainActivity.class);
		assertEquals("以美育人", ((TextView) main.findViewById(R.id.tv_fragement_home_orgnazitionculture)).getText().toString());
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_fragement_home_wenhua)).getAdapter().getCount());
	}

	/**
	 * Send checks the licence before the ID back. A resubmission after only the licence was
	 * rejected still stops at the ID front.
	 */
	@Test
	public void thePictureScreensRefuseWhatIsMissing() {
		organisation("13800000203");
		ImageUploadActivity upload = pictures("未审核");
		crop(upload, R.id.img_cardid_zheng);
		click(upload, R.id.activity_selectimg_send);
		untilToast("营业执照未上传");
		crop(upload, R.id.img_orgid);
		click(upload, R.id.activity_selectimg_send);
		untilToast("身份证反面未上传");
		crop(upload, R.id.img_cardid_fan);
		click(upload, R.id.activity_selectimg_send);
		untilToast("上传成功，等待审核");

		backend.find("organizationPictureAuth", "organizationId", orgId("13800000203")).addProperty("businessPictureStatus", 2);
		backend.find("organization", "mobile", "13800000203").addProperty("organizationStatus", 2);
		started(login("13800000203", PASSWORD));
		ImageUploadActivity resubmit = pictures("审核未通过");
		until("the rejected picture", () -> resubmit.findViewById(R.id.img_orgid_status).getVisibility() == View.VISIBLE);
		crop(resubmit, R.id.img_orgid);
		click(resubmit, R.id.activity_selectimg_send);
		untilToast("身份证正面未上传");
	}

	// ---- steps of these tests

	private void organisation(String mobile) {
		// Logs in right after registering; the intent that log-in started is taken but not opened.
		LoginActivity login = registerOrganisation(mobile, "图片画室");
		click(login, R.id.btn_login);
		started(login);
	}

	private String orgId(String mobile) {
		// The organisation's id as text, used to find its picture-review record.
		return backend.find("organization", "mobile", mobile).get("organizationId").getAsString();
	}

	/** The certification hub, showing the organisation's status, opens the qualification pictures. */
	private static ImageUploadActivity pictures(String status) {
		MyOptimisedSetActivity hub = open(MyOptimisedSetActivity.class);
		assertEquals(status, ((TextView) hub.findViewById(R.id.txt_org_auth)).getText().toString());
		click(hub, R.id.rlayout_optimisedset_jigouzizhi);
		return open(ImageUploadActivity.class, started(hub));
	}

	/** Taps a picture, picks one from the album and returns the system crop's result. */
	private static void crop(ImageUploadActivity screen, int picture) {
		click(screen, picture);
		// The tap opens a popup whose album button starts the picker intent.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The album answer must come first, because only then does the screen start the crop read
		// on the next line.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 30x40 bitmap in the data extra.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)));
	}

	/** Picks a picture of the album with the button. */
	private static void pick(Activity screen, int button) throws Exception {
		// System.nanoTime keeps the names of two picks in one test apart, so each pick is a
		// separate file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "culture" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(screen, button);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}
}
