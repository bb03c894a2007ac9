package com.torlanex.jgimaiqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.AddCourseWareActivity;
import com.torlanex.jgimaiqu.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;

/** The course ware jobs, from an organisation's log-in against the backend stand-in. */
public class CourseWareJobsTest extends AppCase {

	@Test
	public void theCourseWareTabListsCoursesAndAddsCourseWareWithPicturesAudioVideoAndVisibility() throws Exception {
		MainActivity main = organisation("13800000101");
		course("13800000101", "素描入门", 2);
		ExpandableListView list = courseWareTab(main);
		assertEquals("素描入门", text(group(list, 0), R.id.title_name));
		assertEquals("共0个课件", text(group(list, 0), R.id.title_num));

		group(list, 0).findViewById(R.id.txt_courseware_add).performClick();
		Intent toAdd = started(main);
		ActivityController<AddCourseWareActivity> controller = Robolectric.buildActivity(AddCourseWareActivity.class, toAdd).setup();
		AddCourseWareActivity add = controller.get();
		type(add, R.id.edt_audatecourseware_name, "第一课");
		type(add, R.id.edt_audatecourseware_brief, "线条练习");
		takePhoto(controller, R.id.gv_updatecourseware_uploadimage);
		phoneAudio("练声.mp3");
		choose(add, R.id.btn_updatecourseware_moblie, 0);
		choose(add, R.id.btn_updatecourseware_service, 1);
		choose(add, R.id.btn_updatecourseware_checkvideo, 0);
		click(add, R.id.txt_updatecourse_lookflag);
		dialogWith(R.id.rg_look).findViewById(R.id.rdbtn_close).performClick();
		dialogWith(R.id.rg_look).findViewById(R.id.btn_ok).performClick();
		click(add, R.id.btn_updatecourseware);
		until("the course ware added", add::isFinishing);
		shadowOf(main).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

		assertEquals("共1个课件", text(group(list, 0), R.id.title_num));
		assertEquals("第一课", text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), R.id.idmeaasge));
		JsonObject ware = backend.find("courseWare", "title", "第一课");
		assertEquals("2", ware.get("lookFlag").getAsString());
		assertEquals(1, ware.get("images").getAsString().split(";").length);
		assertEquals("1", ware.get("videos").getAsString());
		String[] audios = ware.get("audios").getAsString().split(",");
		assertEquals("2", audios[0]);
		assertEquals("练声.mp3", backend.find("audio", "audioId", audios[1]).get("audioName").getAsString());
	}

	// ---- steps of these tests

	private MainActivity organisation(String mobile) {
		LoginActivity login = registerOrganisation(mobile, "课件画室");
		click(login, R.id.btn_login);
		return open(MainActivity.class, started(login));
	}

	/** A course of the organisation, as the course jobs publish it. */
	private String course(String mobile, String title, int groupFlag) {
		JsonObject c = new JsonObject();
		c.addProperty("courseId", backend.newId());
		c.addProperty("organizationId", backend.find("organization", "mobile", mobile).get("organizationId").getAsString());
		c.addProperty("courseTitle", title);
		c.addProperty("teacherIds", "");
		c.addProperty("groupFlag", groupFlag);
		c.addProperty("courseStatus", 1);
		c.addProperty("coverImage", "");
		backend.table("course").add(c);
		return c.get("courseId").getAsString();
	}

	private static ExpandableListView courseWareTab(MainActivity main) {
		click(main, R.id.txt_tab_courseware);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView_courseware_pintuan);
		until("the course list", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		return list;
	}

	private static View group(ExpandableListView list, int position) {
		return list.getExpandableListAdapter().getGroupView(position, true, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Takes a photo through the grid's add cell and the camera, then returns to the screen. */
	private static void takePhoto(ActivityController<? extends Activity> controller, int grid) throws Exception {
		Activity screen = controller.get();
		until("the add cell", () -> ((android.widget.GridView) screen.findViewById(grid)).getAdapter().getCount() > 0);
		android.widget.GridView cells = (android.widget.GridView) screen.findViewById(grid);
		int last = cells.getAdapter().getCount() - 1;
		cells.performItemClick(cells.getAdapter().getView(last, null, cells), last, last);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(output.getPath()));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		controller.pause().resume();
	}

	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** An audio file on the phone, as MediaStore lists it. */
	private static void phoneAudio(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[64]);
		}
		String[] row = {"77", name, file.getPath(), "64"};
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
			int position = -1;

			@Override
			public boolean moveToNext() {
				return ++position < 1;
			}

			@Override
			public String getString(int column) {
				return row[column];
			}

			@Override
			public void close() {
			}
		});
	}

	/** Opens a media dialog by its button, ticks one row and confirms. */
	private static void choose(Activity screen, int button, int row) {
		until("the media library", () -> {
			click(screen, button);
			return dialogWith(R.id.lv_cvoice) != null;
		});
		ListView rows = (ListView) dialogWith(R.id.lv_cvoice).findViewById(R.id.lv_cvoice);
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(row);
		dialogWith(R.id.lv_cvoice).findViewById(R.id.btn_ok).performClick();
	}
}
