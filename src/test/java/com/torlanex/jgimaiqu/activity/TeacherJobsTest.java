/*
 * Covers an organisation managing its teachers, the review of teacher certificates, both kinds of
 * user editing their profile, the certification hub and the code page, all driven through
 * Robolectric. Tests register users, then change review fields such as authPictureStatus,
 * levelAuthFlag or organizationStatus straight in the backend records, and log in again to see how
 * each screen reacts. Helpers chain the common routes: myTab logs in and opens the My tab, hub and
 * codePage continue from settings or that tab, and review and pickPhoto answer the detail-screen
 * and album intents by hand. shown returns an empty string for an absent view, so until conditions
 * can poll screens that are still loading.
 */
package com.torlanex.jgimaiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ui.WxChattingActvity;
import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.testchangercourse.ChangeScrollGridActivity;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Teacher management, own profile, certification and the code page, each from a logged-in start. */
public class TeacherJobsTest extends AppCase {

	/**
	 * authPictureStatus 1 is written before log-in so the teacher appears in the list. The test
	 * then checks the profile, the call and chat buttons, and deleting through the row's swipe
	 * menu.
	 */
	@Test
	public void anOrganisationListsItsTeachersCallsChatsAndRemovesOne() {
		registerOrganisation("13810000001", "甲画室");
		registerTeacher("13910000001", "李老师", orgCode("13810000001"));
		JsonObject teacher = backend.find("teacher", "teacherMobile", "13910000001");
		teacher.addProperty("authPictureStatus", 1);
		MainActivity main = myTab("13810000001");
		click(main, R.id.layout_myfragment_myteacher);
		MyTeacherActivity list = open(MyTeacherActivity.class, started(main));
		ListView rows = (ListView) list.findViewById(R.id.lv_myteacher);
		until("the teacher list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("李老师"));

		rows.performItemClick(null, 0, 0);
		Intent toInfo = started(list);
		assertEquals(teacher.get("teacherId").getAsString(), toInfo.getStringExtra("teacherid"));
		TeacherInfoActivity info = open(TeacherInfoActivity.class, toInfo);
		until("the profile", () -> "李老师".equals(shown(info, R.id.tv_teacherinfo_name)));
		// An unset title and age show placeholders.
		assertEquals("未选择", shown(info, R.id.txt_teacherinfo_title));
		assertEquals("未填写", shown(info, R.id.txt_teacherinfo_age));
		click(info, R.id.btn_call);
		Dialog phone = dialogWith(R.id.txt_phone);
		assertEquals("13910000001", ((TextView) phone.findViewById(R.id.txt_phone)).getText().toString());
		phone.findViewById(R.id.btn_call).performClick();
		Intent dial = started(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13910000001", dial.getDataString());
		click(info, R.id.btn_chat);
		Intent chat = started(info);
		assertEquals(WxChattingActvity.class.getName(), chat.getComponent().getClassName());
		// Chat opens with the teacher id as its conversation id.
		assertEquals(teacher.get("teacherId").getAsString(), chat.getStringExtra("conversationId"));

		menuItem(rows, 0, "删除").performClick();
		untilToast("删除成功");
		assertEquals(0, rows.getAdapter().getCount());
		assertNull(backend.find("teacher", "teacherMobile", "13910000001"));
	}

	/**
	 * Three teachers with mobiles ending 90 to 92, all approved. The first is deleted, then row 1
	 * is pressed once that teacher's record is gone. The final check shows row 1 must still mean
	 * the second teacher, not the third.
	 */
	@Test
	public void anOrganisationRemovesTwoTeachersBeforeEitherReply() throws Exception {
		registerOrganisation("13810000009", "己画室");
		String[] names = {"赵老师", "钱老师", "孙老师"};
		for (int i = 0; i < names.length; i++) {
			registerTeacher("1391000009" + i, names[i], orgCode("13810000009"));
			backend.find("teacher", "teacherMobile", "1391000009" + i).addProperty("authPictureStatus", 1);
		}
		MainActivity main = myTab("13810000009");
		click(main, R.id.layout_myfragment_myteacher);
		MyTeacherActivity list = open(MyTeacherActivity.class, started(main));
		ListView rows = (ListView) list.findViewById(R.id.lv_myteacher);
		until("the teacher list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		// Text of the third row, captured before any delete to compare with the survivor.
		String kept = texts(rows.getAdapter().getView(2, null, rows));
		menuItem(rows, 0, "删除").performClick();
		answered(() -> backend.find("teacher", "teacherMobile", "13910000090") == null);
		menuItem(rows, 1, "删除").performClick();
		until("both removals", () -> rows.getAdapter().getCount() == 1);
		assertEquals(kept, texts(rows.getAdapter().getView(0, null, rows)));
	}

	/**
	 * One teacher uploads a certificate and the other none. The message screen flags pending
	 * requests. Approving one and rejecting the other empties the list and clears the flag, and
	 * each teacher's hub shows the outcome at the next log-in.
	 */
	@Test
	public void anOrganisationApprovesOneTeacherAndRejectsAnotherWhoSeeItAtTheirNextLogin() throws Exception {
		registerOrganisation("13810000002", "乙画室");
		registerTeacher("13910000002", "王老师", orgCode("13810000002"));
		registerTeacher("13910000003", "赵老师", orgCode("13810000002"));
		pickPhoto(uploadCertificate("13910000002"), R.id.btn_teacherauth_add);
		untilToast("上传成功，等待审核");
		MainActivity main = myTab("13810000002");
		click(main, R.id.img_myfragement_message);
		MessageActivity messages = open(MessageActivity.class, started(main));
		assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_message_flageteacher).getVisibility());
		click(messages, R.id.rlayout_message_teacher);
		AuthTeacherActivity requests = open(AuthTeacherActivity.class, started(messages));
		ListView rows = (ListView) requests.findViewById(R.id.lv_authteacher_item);
		until("the requests", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

		// Requests are reviewed from the top. The uploader's detail lists 2 picture rows and the
		// other teacher's lists 1.
		review(requests, rows, "王老师", "13910000002", 2, R.id.btn_ok);
		assertEquals(1, rows.getAdapter().getCount());
		review(requests, rows, "赵老师", "13910000003", 1, R.id.btn_no);
		assertEquals(0, rows.getAdapter().getCount());
		MessageActivity seen = open(MessageActivity.class);
		assertEquals(View.GONE, seen.findViewById(R.id.tv_message_flageteacher).getVisibility());

		// hubStatus logs each teacher in again, so the statuses come from the updated records.
		assertEquals("已认证", hubStatus("13910000002"));
		assertEquals("认证失败", hubStatus("13910000003"));
	}

	@Test
	public void anOrganisationAndATeacherSetTheirOwnProfileShownOnTheMyTab() throws Exception {
		registerOrganisation("13810000004", "丙画室");
		registerTeacher("13910000004", "孙老师", orgCode("13810000004"));
		// orgShortName is preset so the name field has a known starting value.
		backend.find("organization", "mobile", "13810000004").addProperty("orgShortName", "丙");
		MainActivity main = myTab("13810000004");
		click(main, R.id.layout_myfragment_myinfo);
		MyInfoActivity info = open(MyInfoActivity.class, started(main));
		until("the profile", () -> "丙".equals(shown(info, R.id.edt_myinfo_name)));
		type(info, R.id.edt_myinfo_name, "丙丁画室");
		click(info, R.id.layout_myinfo_subject);
		Intent toSubjects = started(info);
		ChangeScrollGridActivity subjects = open(ChangeScrollGridActivity.class, toSubjects);
		until("the subjects", () -> subjects.findViewById(R.id.listView1) != null
				&& ((AdapterView<?>) subjects.findViewById(R.id.listView1)).getAdapter() != null);
		AdapterView<?> grid = (AdapterView<?>) subjects.findViewById(R.id.listView1);
		// The grid's first item is the subject stored as 1_11 and labelled 音乐_钢琴.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		click(subjects, R.id.tv_scroll_bianji1);
		// The picker's result is handed back to the profile screen by hand.
		shadowOf(info).receiveResult(toSubjects, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
		assertEquals("音乐_钢琴,", shown(info, R.id.txt_myinfo_subject));
		pickPhoto(info, R.id.rlayout_myinfo_head);
		untilToast("头像已更新");
		click(info, R.id.btn_myinfo_save);
		untilToast("保存成功");
		JsonObject org = backend.find("organization", "mobile", "13810000004");
		assertEquals("丙丁画室", org.get("orgShortName").getAsString());
		// Subject ids are stored wrapped in semicolons: ;1_11;.
		assertEquals(";1_11;", org.get("teachProjectIds").getAsString());
		assertFalse(org.get("headPhoto").getAsString().isEmpty());
		main = open(MainActivity.class);
		click(main, R.id.txt_tab_my);
		// Copied to an effectively final local for the lambda, because main is reassigned.
		MainActivity shownMain = main;
		until("the My tab", () -> "丙丁画室".equals(shown(shownMain, R.id.tv_fragementmy_nickname)));

		// Same route for the teacher. Saving its profile leaves its certificate field empty.
		main = myTab("13910000004");
		click(main, R.id.layout_myfragment_myinfo);
		MyInfoActivity mine = open(MyInfoActivity.class, started(main));
		until("the profile", () -> "孙老师".equals(shown(mine, R.id.edt_myinfo_name)));
		type(mine, R.id.edt_myinfo_name, "孙小美");
		pickPhoto(mine, R.id.rlayout_myinfo_head);
		untilToast("头像已更新");
		click(mine, R.id.btn_myinfo_save);
		untilToast("保存成功");
		JsonObject teacher = backend.find("teacher", "teacherMobile", "13910000004");
		assertEquals("孙小美", teacher.get("techerName").getAsString());
		assertFalse(teacher.get("headPhoto").getAsString().isEmpty());
		assertEquals("", teacher.get("authPicture").getAsString());
		main = open(MainActivity.class);
		click(main, R.id.txt_tab_my);
		MainActivity teacherMain = main;
		until("the My tab", () -> "孙小美".equals(shown(teacherMain, R.id.tv_fragementmy_nickname)));
	}

	@Test
	public void theCertificationHubLeadsToTheGradingQualificationAndTheTeachersUpload() throws Exception {
		// Another organisation registers first, so the one under test is not the first to
		// register.
		registerOrganisation("13810000015", "先来的画室");
		registerOrganisation("13810000005", "丁画室");
		registerTeacher("13910000005", "周老师", orgCode("13810000005"));
		MyOptimisedSetActivity hub = hub("13810000005");
		assertEquals("未认证", shown(hub, R.id.txt_org_gradeauth));
		click(hub, R.id.rlayout_optimisedset_kaojizizhi);
		MyOptimisedActivity grading = open(MyOptimisedActivity.class, started(hub));
		assertEquals("未认证，请添加考级机构后提交审核", shown(grading, R.id.txt_optimised_status));
		click(grading, R.id.btn_optimised_add);
		until("the grade bodies", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog bodies = ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = (ListView) shadowOf(bodies).getView();
		assertEquals(3, choices.getAdapter().getCount());
		// Choice index 1 of the three bodies is stored as gradeBodyId 2, with checkStatus 1.
		choices.performItemClick(null, 1, 1);
		bodies.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView chosen = (ListView) grading.findViewById(R.id.lv_optimised_gradebody);
		until("the chosen body", () -> chosen.getAdapter().getCount() == 1);
		assertTrue(texts(chosen.getAdapter().getView(0, null, chosen)).contains("中国美术学院社会美术水平考级"));
		click(grading, R.id.btn_optimised_submit);
		untilToast("提交成功，等待审核");
		JsonObject org = backend.find("organization", "mobile", "13810000005");
		JsonObject item = backend.find("gradeOrgAuth", "organizationId", org.get("organizationId").getAsString());
		assertEquals(2, item.get("gradeBodyId").getAsInt());
		assertEquals(1, item.get("checkStatus").getAsInt());
		// With checkStatus 3 and levelAuthFlag 1 written, a new log-in shows the hub as certified.
		item.addProperty("checkStatus", 3);
		org.addProperty("levelAuthFlag", 1);
		assertEquals("已认证", shown(hub("13810000005"), R.id.txt_org_gradeauth));

		TeacherAuthActivity upload = uploadCertificate("13910000005");
		assertEquals("未认证，请上传资格证书照片", shown(upload, R.id.txt_teacherauth_status));
		assertEquals(1, ((AdapterView<?>) upload.findViewById(R.id.gv_teacherauth)).getAdapter().getCount());
		String pictures = backend.find("teacher", "teacherMobile", "13910000005").get("authPicture").getAsString();
		assertFalse(pictures.isEmpty());
		// The uploaded picture path is kept both in the record and in the TeaCherInfo singleton.
		assertEquals(pictures, TeaCherInfo.getInstance().getAuthPicture());
	}

	@Test
	public void theCodePageShowsTheOrganisationCodeOrTheInvitationCodeWithItsRules() {
		// Each codePage call logs in again, so changed status fields take effect.
		// organizationStatus 3 reveals the organisation code. A teacher's authPictureStatus 1
		// shows its invitation code, and 2 shows the under-review text.
		registerOrganisation("13810000006", "戊画室");
		registerTeacher("13910000006", "吴老师", orgCode("13810000006"));
		MyAgencyNumberActivity page = codePage("13810000006");
		assertEquals("机构资料正在审核中", shown(page, R.id.tv_myagencynumber));
		until("the rules", () -> "机构规则说明".equals(shown(page, R.id.txt_look_title)));
		assertTrue(shown(page, R.id.txt_des).contains("机构编号"));
		backend.find("organization", "mobile", "13810000006").addProperty("organizationStatus", 3);
		assertEquals(orgCode("13810000006"), shown(codePage("13810000006"), R.id.tv_myagencynumber));

		MyAgencyNumberActivity teacherPage = codePage("13910000006");
		assertEquals("教师资质未审核", shown(teacherPage, R.id.tv_myagencynumber));
		until("the rules", () -> "教师规则说明".equals(shown(teacherPage, R.id.txt_look_title)));
		JsonObject teacher = backend.find("teacher", "teacherMobile", "13910000006");
		teacher.addProperty("authPictureStatus", 1);
		assertEquals(teacher.get("invitedCode").getAsString(), shown(codePage("13910000006"), R.id.tv_myagencynumber));
		teacher.addProperty("authPictureStatus", 2);
		assertEquals("教师资质正在审核中", shown(codePage("13910000006"), R.id.tv_myagencynumber));
	}

	@Test
	public void theProfileAndCertificationScreensRefuseWhatTheCodeChecks() {
		// A prior organisation registers first, as in the hub test.
		registerOrganisation("13810000017", "先来的画室");
		registerOrganisation("13810000007", "己画室");
		started(login("13810000007", PASSWORD));
		MyInfoActivity info = open(MyInfoActivity.class);
		until("the profile", () -> shown(info, R.id.txt_myinfo_fullname).equals("己画室"));
		// A short name of spaces alone counts as empty.
		type(info, R.id.edt_myinfo_name, "  ");
		click(info, R.id.btn_myinfo_save);
		untilToast("请填写机构简称");

		MyOptimisedActivity grading = open(MyOptimisedActivity.class);
		click(grading, R.id.btn_optimised_submit);
		untilToast("请添加考级机构");

		// levelAuthFlag 2 shows as a failed grading review on both the hub and the grading screen.
		backend.find("organization", "mobile", "13810000007").addProperty("levelAuthFlag", 2);
		MyOptimisedSetActivity hub = hub("13810000007");
		assertEquals("认证失败", shown(hub, R.id.txt_org_gradeauth));
		click(hub, R.id.rlayout_optimisedset_kaojizizhi);
		MyOptimisedActivity again = open(MyOptimisedActivity.class, started(hub));
		assertEquals("认证失败，请修改后重新提交", shown(again, R.id.txt_optimised_status));

		registerTeacher("13910000007", "郑老师", orgCode("13810000007"));
		backend.find("teacher", "teacherMobile", "13910000007").addProperty("authPictureStatus", 1);
		hub = hub("13910000007");
		assertEquals("已认证", shown(hub, R.id.txt_teacher_auth));
		click(hub, R.id.layout_optionset_teacher);
		TeacherAuthActivity upload = open(TeacherAuthActivity.class, started(hub));
		assertEquals("已认证", shown(upload, R.id.txt_teacherauth_status));
		// An approved teacher gets no add button for more certificates.
		assertEquals(View.GONE, upload.findViewById(R.id.btn_teacherauth_add).getVisibility());
	}

	// ---- steps of these jobs ----

	/** Logs in and shows the main window's My tab. */
	@Test
	public void theSubjectPickerStillPicksWhenItIsRecreated() {
		// The stored subject ;1_11; preselects the first item. The picker is built with an
		// ActivityController so it can be recreated. After recreation, clicking item 1 must still
		// add it, giving ;1_11,12;.
		registerOrganisation("13810000010", "庚画室");
		backend.find("organization", "mobile", "13810000010").addProperty("teachProjectIds", ";1_11;");
		MainActivity main = myTab("13810000010");
		click(main, R.id.layout_myfragment_myinfo);
		MyInfoActivity info = open(MyInfoActivity.class, started(main));
		click(info, R.id.layout_myinfo_subject);
		Intent toSubjects = started(info);
		ActivityController<ChangeScrollGridActivity> picker = Robolectric.buildActivity(ChangeScrollGridActivity.class, toSubjects).setup();
		until("the subjects", () -> grid(picker.get()) != null);
		// Recreation replaces the activity, so picker.get() returns the new instance, whose grid
		// loads again.
		picker.recreate();
		ChangeScrollGridActivity subjects = picker.get();
		until("the subjects again", () -> grid(subjects) != null && grid(subjects).getCount() > 1);
		grid(subjects).performItemClick(grid(subjects).getAdapter().getView(1, null, grid(subjects)), 1, 0);
		click(subjects, R.id.tv_scroll_bianji1);
		assertEquals(";1_11,12;", shadowOf(subjects).getResultIntent().getStringExtra("id"));
	}

	private static AdapterView<?> grid(ChangeScrollGridActivity subjects) {
		// Returns null until the grid and its adapter exist, so until can poll it.
		AdapterView<?> grid = (AdapterView<?>) subjects.findViewById(R.id.listView1);
		return grid == null || grid.getAdapter() == null ? null : grid;
	}

	private MainActivity myTab(String mobile) {
		// Logs in, opens MainActivity and waits until the My tab's content is inflated.
		started(login(mobile, PASSWORD));
		MainActivity main = open(MainActivity.class);
		click(main, R.id.txt_tab_my);
		until("the My tab", () -> main.findViewById(R.id.layout_myfragment_myinfo) != null);
		return main;
	}

	/** A teacher logs in, opens its certification from the hub and uploads a picture. */
	private TeacherAuthActivity uploadCertificate(String mobile) throws Exception {
		MyOptimisedSetActivity hub = hub(mobile);
		assertEquals("未认证", shown(hub, R.id.txt_teacher_auth));
		click(hub, R.id.layout_optionset_teacher);
		TeacherAuthActivity upload = open(TeacherAuthActivity.class, started(hub));
		pickPhoto(upload, R.id.btn_teacherauth_add);
		untilToast("上传成功，等待审核");
		return upload;
	}

	/** Logs in and opens the certification hub from the settings page. */
	private MyOptimisedSetActivity hub(String mobile) {
		started(login(mobile, PASSWORD));
		MySettingActivity settings = open(MySettingActivity.class);
		click(settings, R.id.rlayout_mysetting_auth);
		return open(MyOptimisedSetActivity.class, started(settings));
	}

	private MyAgencyNumberActivity codePage(String mobile) {
		// Opens the code page from the My tab, logging in first.
		MainActivity main = myTab(mobile);
		click(main, R.id.layout_myfragment_mynumber);
		return open(MyAgencyNumberActivity.class, started(main));
	}

	/** Opens the request at the top, checks who it is and its pictures (a teacher without any shows one empty), approves or rejects and hands the result back. */
	private static void review(AuthTeacherActivity requests, ListView rows, String name, String mobile, int pictures, int button) {
		// Always takes the top request, since a handled one leaves the list once its result is
		// handed back.
		rows.performItemClick(null, 0, 0);
		Intent toInfo = started(requests);
		TeacherAuthInfoActivity info = open(TeacherAuthInfoActivity.class, toInfo);
		until("the teacher", () -> name.equals(shown(info, R.id.tv_teacherinfoauth_name)));
		assertEquals(mobile, shown(info, R.id.tv_teacherinfoauth_phone));
		assertEquals(pictures, ((ListView) info.findViewById(R.id.lv_teacherinfoauth_authphoto)).getAdapter().getCount());
		click(info, button);
		// Both approving and rejecting answer with 认证成功.
		untilToast("认证成功");
		assertTrue(info.isFinishing());
		// Hands the detail's result back so the request list reloads.
		shadowOf(requests).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
	}

	/** The certification status a teacher's hub shows after logging in again. */
	private String hubStatus(String mobile) {
		return shown(hub(mobile), R.id.txt_teacher_auth);
	}

	/** Clicks the view that opens the album, hands back a small picture. */
	private static void pickPhoto(Activity screen, int id) throws Exception {
		click(screen, id);
		Intent album = started(screen);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The same cache file is rewritten for each pick.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** A swipe menu's item on a list row. */
	private static View menuItem(ListView list, int position, String title) {
		// Finds the item by its title text inside a freshly built row view.
		return withText(list.getAdapter().getView(position, null, list), title);
	}

	private static String shown(Activity screen, int id) {
		// Gives an empty string for a missing view, so comparisons inside until never meet null.
		View view = screen.findViewById(id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}
}
