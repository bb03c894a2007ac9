/*
 * Drives the course ware screens end to end under Robolectric. Each test logs an organisation in,
 * puts course and course ware rows into the backend tables, opens the course ware tab, and clicks
 * through adding, the detail view, editing, deleting, audio playback and the video player. It then
 * checks both the views and the stored rows. The helpers at the bottom build those rows, feed
 * album and phone-audio picks through a content provider registered under the MediaStore
 * authority, and tick rows in media dialogs. The static rows map in Media is shared by every test
 * and emptied before each one, so a test must fill it before a screen queries the media store.
 */
package com.torlanex.jgimaiqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.AddCourseWareActivity;
import com.torlanex.jgimaiqu.activity.CourseWareInfoActivity;
import com.torlanex.jgimaiqu.activity.LoginActivity;
import com.torlanex.jgimaiqu.activity.MusicActivity;
import com.torlanex.jgimaiqu.activity.TestPicActivity;
import com.torlanex.jgimaiqu.activity.UpdateCourseWareActivity;
import com.torlanex.jgimaiqu.lecloud.PlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** The course ware jobs, from an organisation's log-in against the backend stand-in. */
public class CourseWareJobsTest extends AppCase {

	@Test
	public void theCourseWareTabListsCoursesAndAddsCourseWareWithPicturesAudioVideoAndVisibility() throws Exception {
		// Each test registers its own mobile number, so course() finds exactly this test's
		// organisation when it looks it up by mobile.
		MainActivity main = organisation("13800000101");
		// groupFlag 1 puts the course in the tab that is shown first; the last test shows that
		// flag 2 appears only after switching tabs.
		course("13800000101", "素描入门", 1);
		ExpandableListView list = courseWareTab(main);
		assertEquals("素描入门", text(group(list, 0), R.id.title_name));
		assertEquals("共0个课件", text(group(list, 0), R.id.title_num));

		group(list, 0).findViewById(R.id.txt_courseware_add).performClick();
		// The intent main started is kept, so the add screen's result can be matched back to it at
		// the receiveResult call.
		Intent toAdd = started(main);
		// The screen is built through a controller rather than opened, because pickPicture needs
		// the controller to pause and resume it.
		ActivityController<AddCourseWareActivity> controller = Robolectric.buildActivity(AddCourseWareActivity.class, toAdd).setup();
		AddCourseWareActivity add = controller.get();
		type(add, R.id.edt_audatecourseware_name, "第一课");
		type(add, R.id.edt_audatecourseware_brief, "线条练习");
		pickPicture(controller, R.id.gv_updatecourseware_uploadimage);
		// This must come before choosing from the phone, because the phone dialog lists only what
		// the Media provider returns for the audio uri.
		phoneAudio("练声.mp3");
		// Phone audio row 0, library audio row 1 and video row 0 are picked; the stored audios
		// field below starts with the library id and then holds the uploaded phone audio's id.
		choose(add, R.id.btn_updatecourseware_moblie, 0);
		choose(add, R.id.btn_updatecourseware_service, 1);
		choose(add, R.id.btn_updatecourseware_checkvideo, 0);
		click(add, R.id.txt_updatecourse_lookflag);
		// Ticking the closed option and confirming is what the stored lookFlag "2" reflects,
		// whereas courseWare() seeds "1".
		dialogWith(R.id.rg_look).findViewById(R.id.rdbtn_close).performClick();
		dialogWith(R.id.rg_look).findViewById(R.id.btn_ok).performClick();
		click(add, R.id.btn_updatecourseware);
		until("the course ware added", add::isFinishing);
		// The result code and intent the add screen set are handed to main by hand, as a real
		// return to it would deliver them.
		shadowOf(main).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

		assertEquals("共1个课件", text(group(list, 0), R.id.title_num));
		assertEquals("第一课", text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), R.id.idmeaasge));
		JsonObject ware = backend.find("courseWare", "title", "第一课");
		assertEquals("2", ware.get("lookFlag").getAsString());
		// One picture was picked, and images is a ';'-separated list, so it splits into exactly
		// one entry.
		assertEquals(1, ware.get("images").getAsString().split(";").length);
		assertEquals("1", ware.get("videos").getAsString());
		String[] audios = ware.get("audios").getAsString().split(",");
		// For example, an audios value of "2,<id>" gives the library audio "2" first and, second,
		// the id under which the backend stored the phone file.
		assertEquals("2", audios[0]);
		assertEquals("练声.mp3", backend.find("audio", "audioId", audios[1]).get("audioName").getAsString());
	}

	@Test
	public void courseWareDetailShowsWhatTheEditChangesAndDeleteRemovesIt() throws Exception {
		MainActivity main = organisation("13800000102");
		// The value store returns is written into the ware's images field, and the last checks
		// look for it there.
		String oldPicture = backend.store("old.png", new byte[8]);
		String ware = courseWare(course("13800000102", "色彩课", 1), "第二课", oldPicture);
		ExpandableListView list = courseWareTab(main);
		CourseWareInfoActivity detail = detail(main, list);
		assertEquals("第二课", text(detail, R.id.txt_cw_title));
		assertEquals("简介", text(detail, R.id.txt_cw_content));
		// One picture, one audio and one video: the seeded image plus the "2" and "1" that
		// courseWare() always writes.
		assertEquals(1, ((GridView) detail.findViewById(R.id.gv_cw_img)).getAdapter().getCount());
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_cw_audio)).getAdapter().getCount());
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_cw_video)).getAdapter().getCount());

		list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.txt_update).performClick();
		// As with the add screen, a controller is kept for pickPicture.
		ActivityController<UpdateCourseWareActivity> controller = Robolectric.buildActivity(UpdateCourseWareActivity.class, started(main)).setup();
		UpdateCourseWareActivity edit = controller.get();
		// The form is filled only after the ware loads, so the test waits for the name before
		// touching the old lists.
		until("the course ware in the form", () -> text(edit, R.id.edt_audatecourseware_name).equals("第二课"));
		GridView old = (GridView) edit.findViewById(R.id.gv_updatecoursewareold);
		// Deleting the old picture and the old audio here is what later leaves the picture count
		// at 1 and the audio count at 0.
		old.getAdapter().getView(0, null, old).findViewById(R.id.img_businessculture_delete).performClick();
		ListView oldAudio = (ListView) edit.findViewById(R.id.lv_udaptercourse_oldvoicelist);
		oldAudio.getAdapter().getView(0, null, oldAudio).findViewById(R.id.btn_delete).performClick();
		pickPicture(controller, R.id.gv_updatecourseware_uploadimage);
		// Video row 1 is added next to the existing video, so the detail later lists 2 videos.
		choose(edit, R.id.btn_updatecourseware_checkvideo, 1);
		type(edit, R.id.edt_audatecourseware_name, "第二课（改）");
		// A count of 2 means the new picture plus the trailing add cell that pickPicture clicks.
		until("the new picture", () -> ((GridView) edit.findViewById(R.id.gv_updatecourseware_uploadimage)).getAdapter().getCount() == 2);
		click(edit, R.id.btn_updatecourseware);
		untilToast("修改成功了");
		assertTrue(edit.isFinishing());

		CourseWareInfoActivity changed = detail(main, list);
		assertEquals("第二课（改）", text(changed, R.id.txt_cw_title));
		GridView pictures = (GridView) changed.findViewById(R.id.gv_cw_img);
		assertEquals(1, pictures.getAdapter().getCount());
		// The stored list must no longer name the deleted picture, beyond the view showing one
		// picture.
		assertTrue(!backend.find("courseWare", "courseWareId", ware).get("images").getAsString().contains(oldPicture));
		assertEquals(0, ((ListView) changed.findViewById(R.id.lv_cw_audio)).getAdapter().getCount());
		assertEquals(2, ((ListView) changed.findViewById(R.id.lv_cw_video)).getAdapter().getCount());

		list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.txt_delete).performClick();
		untilToast("删除成功");
		assertEquals("共0个课件", text(group(list, 0), R.id.title_num));
		// find returns null once the row is gone from the table.
		assertEquals(null, backend.find("courseWare", "courseWareId", ware));
	}

	@Test
	public void twoCourseWaresDeletedBeforeEitherReplyLeaveTheThird() throws Exception {
		MainActivity main = organisation("13800000105");
		String course = course("13800000105", "色彩课", 1);
		for (String title : new String[]{"第一课", "第二课", "第三课"}) {
			courseWare(course, title, "");
		}
		ExpandableListView list = courseWareTab(main);
		assertEquals("共3个课件", text(group(list, 0), R.id.title_num));
		String first = ware(list, 0), kept = ware(list, 2);
		// Child 0 is deleted first; the second click waits only until the backend has dropped that
		// row, as the condition passed to answered states.
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.txt_delete).performClick();
		answered(() -> backend.find("courseWare", "title", first) == null);
		// Per the test's name, this click comes before either reply is handled, so child 1 is
		// still the second ware; after both deletions only the third one must remain.
		list.getExpandableListAdapter().getChildView(0, 1, true, null, list).findViewById(R.id.txt_delete).performClick();
		until("both deletions", () -> "共1个课件".equals(text(group(list, 0), R.id.title_num)));
		assertEquals(kept, ware(list, 0));
	}

	/**
	 * Reads the title label of the given child of the first course.
	 */
	private static String ware(ExpandableListView list, int position) {
		return text(list.getExpandableListAdapter().getChildView(0, position, true, null, list), R.id.idmeaasge);
	}

	@Test
	public void courseWareAudioPlaysPausesAndSeeksAndItsVideoOpensInThePlayer() {
		MainActivity main = organisation("13800000103");
		courseWare(course("13800000103", "声乐课", 1), "第三课", "");
		CourseWareInfoActivity detail = detail(main, courseWareTab(main));
		// The 8000 ms duration lets the seek step check a midpoint of 4000 ms; the second argument
		// is the preparation delay, here none.
		String audio = backend.url() + "/files/silence.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(8000, 0));
		// A one-slot array receives the player the music screen creates, since the lambda cannot
		// assign a local.
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
		ListView audios = (ListView) detail.findViewById(R.id.lv_cw_audio);
		shadowOf(audios).performItemClick(0);
		MusicActivity music = open(MusicActivity.class, started(detail));
		assertEquals("视唱练耳 第一课.wav", text(music, R.id.txt_mname));
		until("the audio playing", () -> player[0] != null && player[0].isPlaying());
		click(music, R.id.btn_playorpause);
		assertTrue(!player[0].isPlaying());
		click(music, R.id.btn_playorpause);
		until("the audio playing again", () -> player[0].isPlaying());
		SeekBar bar = (SeekBar) music.findViewById(R.id.music_progress);
		// Half of the bar's maximum stands for half of 8000 ms; setProgress does not call
		// onStopTrackingTouch, so the test invokes it itself, and 500 ms of slack is allowed
		// around 4000.
		bar.setProgress(bar.getMax() / 2);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		until("the seek", () -> Math.abs(player[0].getCurrentPosition() - 4000) < 500);

		ListView videos = (ListView) detail.findViewById(R.id.lv_cw_video);
		shadowOf(videos).performItemClick(0);
		Intent toPlayer = started(detail);
		// The video list passes its id in the "data" bundle under "vuid".
		assertEquals("6f2a9c41d8", toPlayer.getBundleExtra("data").getString("vuid"));
		PlayActivity play = open(PlayActivity.class, toPlayer);
		// The player's VideoView is the first child of the content root.
		VideoView video = (VideoView) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
		until("the video", () -> (backend.url() + "/files/blank.mp4").equals(shadowOf(video).getVideoURIString()));

		// Reusing the intent with an id the backend does not know drives the player's failure
		// path.
		toPlayer.getBundleExtra("data").putString("vuid", "nosuchvideo");
		open(PlayActivity.class, toPlayer);
		untilToast("获取视频失败，请重试");
	}

	@Test
	public void theCourseWareScreensRefuseWhatTheCodeChecks() {
		MainActivity main = organisation("13800000104");
		course("13800000104", "拼团课", 1);
		course("13800000104", "普通课", 2);
		ExpandableListView list = courseWareTab(main);
		assertEquals("拼团课", text(group(list, 0), R.id.title_name));
		// Only the group-flag-1 course is listed at first, and after the tab switch only the
		// flag-2 course.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		click(main, R.id.rlayout_courseware_putong);
		until("the ordinary tab", () -> list.getExpandableListAdapter().getGroupCount() == 1
				&& text(group(list, 0), R.id.title_name).equals("普通课"));

		group(list, 0).findViewById(R.id.txt_courseware_add).performClick();
		AddCourseWareActivity add = open(AddCourseWareActivity.class, started(main));
		// The name is checked before the brief, so each empty field gets its own toast in that
		// order.
		click(add, R.id.btn_updatecourseware);
		untilToast("课件名称不能为空");
		type(add, R.id.edt_audatecourseware_name, "第四课");
		click(add, R.id.btn_updatecourseware);
		untilToast("课件简介不能为空");
		// The media store was emptied before the test and nothing was put under the audio uri, so
		// the phone library is empty.
		click(add, R.id.btn_updatecourseware_moblie);
		untilToast("手机上暂时没有音频文件");
		// With both library audios removed, a fresh screen with the same intent is opened, so the
		// library is read after the removal.
		backend.table("audio").remove(backend.find("audio", "audioId", "1"));
		backend.table("audio").remove(backend.find("audio", "audioId", "2"));
		AddCourseWareActivity empty = open(AddCourseWareActivity.class, add.getIntent());
		// The button is clicked again on each check until the empty-library toast is the latest
		// one.
		until("the empty library", () -> {
			click(empty, R.id.btn_updatecourseware_service);
			return "暂时没有音频文件，请到后台上传".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		});

		// An id with no ware behind it makes the detail screen fail to load and show its error
		// toast.
		CourseWareInfoActivity.launch(main, "nosuchware");
		open(CourseWareInfoActivity.class, started(main));
		untilToast("获取课件信息失败，请重试");
	}

	// ---- steps of these tests

	private MainActivity organisation(String mobile) {
		// The organisation is registered with a fixed name, then logged in, and the main screen is
		// opened from the intent login started.
		LoginActivity login = registerOrganisation(mobile, "课件画室");
		click(login, R.id.btn_login);
		return open(MainActivity.class, started(login));
	}

	/** A course of the organisation, as the course jobs publish it. */
	private String course(String mobile, String title, int groupFlag) {
		JsonObject c = new JsonObject();
		c.addProperty("courseId", backend.newId());
		// The organisation must already be registered, since its id is read from the row found by
		// mobile.
		c.addProperty("organizationId", backend.find("organization", "mobile", mobile).get("organizationId").getAsString());
		c.addProperty("courseTitle", title);
		c.addProperty("teacherIds", "");
		c.addProperty("groupFlag", groupFlag);
		c.addProperty("courseStatus", 1);
		c.addProperty("coverImage", "");
		backend.table("course").add(c);
		// The new id is returned so that courseWare() can attach rows to this course.
		return c.get("courseId").getAsString();
	}

	/** Course ware of the course, with the first of the library's audio and video, as adding it leaves it. */
	private String courseWare(String courseId, String title, String images) {
		// An empty images argument leaves the ware with no pictures.
		JsonObject w = new JsonObject();
		w.addProperty("courseWareId", backend.newId());
		w.addProperty("courseId", courseId);
		w.addProperty("title", title);
		w.addProperty("brief", "简介");
		w.addProperty("images", images);
		w.addProperty("audios", "2");
		w.addProperty("videos", "1");
		w.addProperty("lookFlag", "1");
		backend.table("courseWare").add(w);
		return w.get("courseWareId").getAsString();
	}

	/** Opens the first course ware of the first course from the list. */
	private static CourseWareInfoActivity detail(MainActivity main, ExpandableListView list) {
		// Flat position 1 after expanding group 0 is its first child, because position 0 is the
		// group header.
		list.expandGroup(0);
		list.performItemClick(null, 1, 0);
		CourseWareInfoActivity detail = open(CourseWareInfoActivity.class, started(main));
		// A non-empty title means the detail has loaded.
		until("the course ware", () -> text(detail, R.id.txt_cw_title).length() > 0);
		return detail;
	}

	private static ExpandableListView courseWareTab(MainActivity main) {
		click(main, R.id.txt_tab_courseware);
		// The tab has loaded once its adapter has at least one group, so this needs at least one
		// course; both tabs use the same list view.
		until("the course list", () -> {
			ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView_courseware_pintuan);
			return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
		});
		return (ExpandableListView) main.findViewById(R.id.expandableListView_courseware_pintuan);
	}

	/** Picks a picture of the phone's album through the grid's add cell, then returns to the screen. */
	private static void pickPicture(ActivityController<? extends Activity> controller, int grid) throws Exception {
		Activity screen = controller.get();
		// The nanoTime suffix gives every pick a distinct file.
		File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + System.nanoTime() + ".png"));
		// put replaces any rows already under the images uri, so the album shows just this
		// picture, with id "5".
		rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"5", file.getPath()});
		GridView cells = (GridView) screen.findViewById(grid);
		// The last cell of the upload grid is the add cell, which opens the photo popup.
		int last = cells.getAdapter().getCount() - 1;
		cells.performItemClick(cells.getAdapter().getView(last, null, cells), last, last);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		TestPicActivity album = open(TestPicActivity.class, shadowOf(screen).getNextStartedActivity());
		GridView pictures = (GridView) album.findViewById(R.id.gv_testpic);
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		click(album, R.id.txt_testpic_ok);
		// Pausing and resuming puts the screen through the steps of a real return from the album.
		controller.pause().resume();
	}

	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real 40 by 30 PNG is written so the file decodes as an image.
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
		// The values follow the column order of the screen's projection: id "77", name, path and a
		// size of 64 bytes, matching the bytes written.
		rows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"77", name, file.getPath(), "64"});
	}

	/** What the phone's media store answers for the uri. */
	@org.junit.Before
	public void emptyMediaStore() {
		// The map is static and would otherwise carry rows from one test into the next.
		Media.rows.clear();
	}

	private static void rows(Uri uri, String[]... rows) {
		// Registering under MediaStore.AUTHORITY makes resolver queries for media uris reach the
		// Media class.
		Media.rows.put(uri, rows);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** The phone's media store: the rows a test put under each uri. */
	public static class Media extends ContentProvider {
		/**
		 * It is static so the provider instance Robolectric creates sees the rows the tests put
		 * in.
		 */
		static final Map<Uri, String[][]> rows = new HashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// MatrixCursor takes the caller's projection, so each stored row must have exactly
			// that many values, or addRow throws; a uri with no rows gives an empty cursor.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows.getOrDefault(uri, new String[0][])) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The screens only query, so the other operations do nothing and report no rows.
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
		// The button is clicked again on each check until a showing dialog holds the media list.
		until("the media library", () -> {
			click(screen, button);
			Dialog shown = ShadowDialog.getLatestDialog();
			return shown != null && shown.isShowing() && shown.findViewById(R.id.lv_cvoice) != null;
		});
		ListView rows = (ListView) dialogWith(R.id.lv_cvoice).findViewById(R.id.lv_cvoice);
		// populateItems builds the list's item views, so the item click can reach the row.
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(row);
		dialogWith(R.id.lv_cvoice).findViewById(R.id.btn_ok).performClick();
		// Idling the main looper runs the work posted by the confirm click before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
