package com.torlanex.jgimaiqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.AddCourseWareActivity;
import com.torlanex.jgimaiqu.activity.LoginActivity;
import com.torlanex.jgimaiqu.activity.TestPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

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
		pickPicture(controller, R.id.gv_updatecourseware_uploadimage);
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
		until("the course list", () -> {
			ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView_courseware_pintuan);
			return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
		});
		return (ExpandableListView) main.findViewById(R.id.expandableListView_courseware_pintuan);
	}

	private static View group(ExpandableListView list, int position) {
		return list.getExpandableListAdapter().getGroupView(position, true, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Picks a picture of the phone's album through the grid's add cell, then returns to the screen. */
	private static void pickPicture(ActivityController<? extends Activity> controller, int grid) throws Exception {
		Activity screen = controller.get();
		File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + System.nanoTime() + ".png"));
		rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"5", file.getPath()});
		GridView cells = (GridView) screen.findViewById(grid);
		int last = cells.getAdapter().getCount() - 1;
		cells.performItemClick(cells.getAdapter().getView(last, null, cells), last, last);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		TestPicActivity album = open(TestPicActivity.class, shadowOf(screen).getNextStartedActivity());
		GridView pictures = (GridView) album.findViewById(R.id.gv_testpic);
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		click(album, R.id.txt_testpic_ok);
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
		rows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"77", name, file.getPath(), "64"});
	}

	/** What the phone's media store answers for the uri. */
	private static void rows(Uri uri, String[]... rows) {
		Media.rows.put(uri, rows);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** The phone's media store: the rows a test put under each uri. */
	public static class Media extends ContentProvider {
		static final Map<Uri, String[][]> rows = new HashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows.getOrDefault(uri, new String[0][])) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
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
