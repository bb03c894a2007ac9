/*
 * Drives the course screens against course records written straight into the backend's tables.
 * Tests set up the organisation ORG and an approved teacher through register() or organisation(),
 * seed courses with course(), and open MainActivity from the intent the login starts. Lists are
 * read through rows(), which polls until an adapter holds the expected count. Publishing goes
 * through fill(), which walks the subject picker, the teacher dialog, the date wheels and an album
 * and crop round trip. Each sub-screen's result is handed back by hand with receiveResult.
 * Assertions check both the views and the stored JsonObject records.
 */
package com.torlanex.jgimaiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The course jobs (notes B0-B13), each from a logged-in start against the backend stand-in. */
public class CourseJobsTest extends AppCase {

	/**
	 * Phone of the one organisation every test registers. Its stored record is looked up by this
	 * value.
	 */
	private static final String ORG = "13800001001";

	@Test
	public void theCourseTabListsGroupAndOrdinaryCoursesAndTheDrawersFilterByStatus() {
		// Without a profile; the seeded courses are all these tests need.
		MainActivity main = organisation(false);
		// groupFlag 1 puts a course in the group-buy list and 2 in the ordinary list. The last int
		// is courseStatus.
		course("少儿钢琴拼团班", 1, 1, "");
		course("小提琴成团班", 1, 2, "");
		course("素描普通班", 2, 4, "");
		courseTab(main);
		// Only the two flag-1 courses are listed, and row 0 is the second one seeded, so rows are
		// not in insertion order.
		ListView group = rows(main, R.id.lv_pintuan, 2);
		assertEquals("小提琴成团班", text(group, 0, R.id.txt_ptuannam));
		// The subject text, the 1800 group price with a currency sign and the group size of 5 all
		// come from course().
		assertEquals("音乐-钢琴", text(group, 1, R.id.txt_ptuanclass));
		assertEquals("￥1800", text(group, 1, R.id.txt_ptuanprice));
		assertEquals("5人团", text(group, 1, R.id.txt_ptuannum));

		// Drawer row 2 filters by status, leaving only the status-2 group course.
		item(main, R.id.lv_left, 2);
		assertEquals("小提琴成团班", text(rows(main, R.id.lv_pintuan, 1), 0, R.id.txt_ptuannam));

		click(main, R.id.rlayout_general);
		ListView ordinary = rows(main, R.id.lv_putong, 1);
		assertEquals("素描普通班", text(ordinary, 0, R.id.txt_ptuannam));
		// Ordinary courses are seeded with a groupTotalPrice of 2400, the same as oldTotalPrice.
		assertEquals("￥2400", text(ordinary, 0, R.id.txt_ptuanprice));
		// The only ordinary course has status 4: drawer row 1 hides it, and row 2 shows it again.
		item(main, R.id.lv_ptleft, 1);
		rows(main, R.id.lv_putong, 0);
		item(main, R.id.lv_ptleft, 2);
		rows(main, R.id.lv_putong, 1);
	}

	@Test
	public void aTeacherSeesHisOrganisationsCoursesWithoutPublishOrMenu() {
		// Only registration; the teacher, not the organisation, logs in next.
		register();
		course("少儿钢琴拼团班", 1, 1, "");
		course("素描普通班", 2, 1, "");
		MainActivity main = open(MainActivity.class, started(login("13900001001", PASSWORD)));
		courseTab(main);
		ListView group = rows(main, R.id.lv_pintuan, 1);
		assertEquals("少儿钢琴拼团班", text(group, 0, R.id.txt_ptuannam));
		// Child 1 of a row holds the swipe menu buttons, as menu() uses it. For a teacher it holds
		// none.
		assertEquals(0, ((ViewGroup) ((ViewGroup) group.getAdapter().getView(0, null, group)).getChildAt(1)).getChildCount());
		assertEquals(View.GONE, main.findViewById(R.id.btn_fabucourse).getVisibility());
		click(main, R.id.rlayout_general);
		assertEquals("素描普通班", text(rows(main, R.id.lv_putong, 1), 0, R.id.txt_ptuannam));
	}

	@Test
	public void anOrganisationPublishesAGroupBuyCourse() throws Exception {
		// With a profile, because publishing without one only shows the complete-your-profile
		// prompt.
		MainActivity main = organisation(true);
		courseTab(main);
		// Waits for the empty list first, so the single row seen after publishing is the new
		// course.
		rows(main, R.id.lv_pintuan, 0);
		Intent toIssue = publish(main, R.id.btn_pintuan);
		IssueCourseActivity issue = open(IssueCourseActivity.class, toIssue);
		assertEquals("拼团课程", ((TextView) issue.findViewById(R.id.txt_issue)).getText().toString());
		fill(issue);
		// fill() leaves the group price empty, so it is typed here.
		type(issue, R.id.edt_price_pintuan, "1800");
		click(issue, R.id.btn_issue);
		untilToast("发布成功");
		assertTrue(issue.isFinishing());
		// Hands the publish result back to the main screen, which then reloads the group list.
		shadowOf(main).receiveResult(toIssue, shadowOf(issue).getResultCode(), shadowOf(issue).getResultIntent());

		ListView group = rows(main, R.id.lv_pintuan, 1);
		assertEquals("暑期钢琴班", text(group, 0, R.id.txt_ptuannam));
		JsonObject c = backend.find("course", "courseTitle", "暑期钢琴班");
		assertEquals("钢琴", c.get("subjectName").getAsString());
		// The profile offers sub-subjects 11 and 12 under parent 1. fill() picks position 0, so 11
		// under 1 is stored.
		assertEquals(11, c.get("subjectId").getAsInt());
		assertEquals(1, c.get("subjectParentId").getAsInt());
		// teacherIds holds the id of the teacher picked in the dialog.
		assertEquals(teacherId("13900001001"), c.get("teacherIds").getAsString());
		assertEquals("李老师", c.get("teacherName").getAsString());
		assertEquals(1800, c.get("groupTotalPrice").getAsInt());
		assertEquals(1, c.get("groupFlag").getAsInt());
		assertEquals(1, c.get("courseStatus").getAsInt());
		// fill() leaves the start, end and first-teach wheels at their initial year and turns only
		// the course end forward one year. Start therefore equals first teach, and course end is
		// later than end.
		assertEquals(c.get("startTime").getAsString(), c.get("firstTeachTime").getAsString());
		assertTrue(c.get("courseEndTime").getAsString().compareTo(c.get("endTime").getAsString()) > 0);
		// Two slot checkboxes were ticked in fill(), giving two comma-separated entries.
		assertEquals(2, c.get("teacherTime").getAsString().split(",").length);
		// The cropped cover from fill() is stored as a non-empty coverImage.
		assertFalse(c.get("coverImage").getAsString().isEmpty());
	}

	@Test
	public void anOrganisationPublishesAnOrdinaryCourse() throws Exception {
		MainActivity main = organisation(true);
		courseTab(main);
		click(main, R.id.rlayout_general);
		rows(main, R.id.lv_putong, 0);
		Intent toIssue = publish(main, R.id.btn_putong);
		IssueCourseActivity issue = open(IssueCourseActivity.class, toIssue);
		assertEquals("普通课程", ((TextView) issue.findViewById(R.id.txt_issue)).getText().toString());
		fill(issue);
		// The group size is cleared for an ordinary course and it still publishes.
		type(issue, R.id.edt_people_num, "");
		click(issue, R.id.btn_issue);
		untilToast("发布成功");
		shadowOf(main).receiveResult(toIssue, shadowOf(issue).getResultCode(), shadowOf(issue).getResultIntent());

		assertEquals("暑期钢琴班", text(rows(main, R.id.lv_putong, 1), 0, R.id.txt_ptuannam));
		JsonObject c = backend.find("course", "courseTitle", "暑期钢琴班");
		assertEquals(2, c.get("groupFlag").getAsInt());
		// No group price was typed, so the stored total equals the 2400 original price typed in
		// fill().
		assertEquals(2400, c.get("groupTotalPrice").getAsInt());
	}

	@Test
	public void aCourseDetailShowsItsFields() {
		MainActivity main = organisation(false);
		course("少儿钢琴拼团班", 1, 1, "");
		courseTab(main);
		ListView group = rows(main, R.id.lv_pintuan, 1);
		// Tapping a row, rather than its menu, opens the detail screen.
		group.performItemClick(null, 0, 0);
		CourseInfoActivity info = open(CourseInfoActivity.class, started(main));
		until("the course", () -> "少儿钢琴拼团班".equals(text(info, R.id.txt_subject_title)));
		assertEquals("拼团课程详情页", text(info, R.id.txt_issue));
		assertEquals("音乐-钢琴", text(info, R.id.txt_subject_name));
		assertEquals("1800", text(info, R.id.txt_price_pintuan));
		assertEquals("2026-07-01", text(info, R.id.txt_pintuan_start));
		// The slot checkboxes follow the stored teacherTime slots: one is ticked, another is not.
		assertTrue(((CheckBox) info.findViewById(R.id.chb_002)).isChecked());
		assertFalse(((CheckBox) info.findViewById(R.id.chb_004)).isChecked());
		// Opened by a row tap, the detail hides the finish button. The menu's finish entry is what
		// offers it.
		assertEquals(View.GONE, info.findViewById(R.id.btn_finish).getVisibility());
	}

	@Test
	public void anOrganisationDeletesTwoCoursesBeforeEitherReply() throws Exception {
		MainActivity main = organisation(false);
		for (String title : new String[]{"钢琴一班", "钢琴二班", "钢琴三班"}) {
			course(title, 1, 1, "");
			// substring(2) keeps the class suffix; for example, the first piano title becomes the
			// sketch course with the same suffix. The result is three group and three ordinary
			// courses.
			course("素描" + title.substring(2), 2, 1, "");
		}
		courseTab(main);
		deleteTwo(rows(main, R.id.lv_pintuan, 3));
		click(main, R.id.rlayout_general);
		deleteTwo(rows(main, R.id.lv_putong, 3));
	}

	/** Deletes the first two rows, the second before the screen takes the first reply; the third stays. */
	private void deleteTwo(ListView list) throws Exception {
		// Titles are read before deleting, because positions shift once rows go.
		String first = text(list, 0, R.id.txt_ptuannam), kept = text(list, 2, R.id.txt_ptuannam);
		menu(list, 0, 0);
		// answered waits for the backend only, without running the main looper. The first reply is
		// still undelivered when the second delete is tapped, on row 1 of the unchanged adapter.
		answered(() -> backend.find("course", "courseTitle", first) == null);
		menu(list, 1, 0);
		// Once both replies are handled, exactly the course that was third must remain.
		until("both deletions", () -> list.getAdapter().getCount() == 1);
		assertEquals(kept, text(list, 0, R.id.txt_ptuannam));
	}

	@Test
	public void anOrganisationEditsACourseAndTheDetailShowsTheChange() {
		MainActivity main = organisation(false);
		// teacherIds "7" is seeded so the test can check that an edit keeps fields the form does
		// not show.
		course("少儿钢琴拼团班", 1, 1, "7");
		courseTab(main);
		// Menu index 1 is the edit entry.
		menu(rows(main, R.id.lv_pintuan, 1), 0, 1);
		EditCourseActivity edit = open(EditCourseActivity.class, started(main));
		until("the course", () -> "少儿钢琴拼团班".equals(text(edit, R.id.edt_subject_title)));
		assertEquals("1800", text(edit, R.id.edt_price_pintuan));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_update).getVisibility());
		type(edit, R.id.edt_subject_title, "少儿钢琴提高班");
		type(edit, R.id.edt_price_pintuan, "1600");
		type(edit, R.id.edt_course_state, "周六上午");
		// Turns the year wheel forward one year, so the new end date is later than the seeded one.
		date(edit, R.id.txt_course_endtime, 1);
		String end = text(edit, R.id.txt_course_endtime);
		click(edit, R.id.btn_update);
		untilToast("修改课程成功");
		assertTrue(edit.isFinishing());
		JsonObject c = backend.find("course", "courseTitle", "少儿钢琴提高班");
		assertEquals(1600, c.get("groupTotalPrice").getAsInt());
		assertEquals("周六上午", c.get("teachTimeDesc").getAsString());
		assertTrue(end.compareTo("2026-08-30") > 0);
		assertEquals(end, c.get("courseEndTime").getAsString());
		// Subject, teacherIds and slots are not typed in the edit, and must come back unchanged
		// from the stored record.
		assertEquals(11, c.get("subjectId").getAsInt());
		assertEquals(1, c.get("subjectParentId").getAsInt());
		assertEquals("7", c.get("teacherIds").getAsString());
		assertEquals(2, c.get("teacherTime").getAsString().split(",").length);

		// Reopening the detail after the edit must show the values the backend now holds.
		rows(main, R.id.lv_pintuan, 1).performItemClick(null, 0, 0);
		CourseInfoActivity info = open(CourseInfoActivity.class, started(main));
		until("the changed course", () -> "少儿钢琴提高班".equals(text(info, R.id.txt_subject_title)));
		assertEquals("1600", text(info, R.id.txt_price_pintuan));
	}

	@Test
	public void anOrganisationMarksACourseFinishedAndDeletesAnother() {
		MainActivity main = organisation(false);
		course("素描普通班", 2, 1, "");
		course("国画普通班", 2, 1, "");
		courseTab(main);
		click(main, R.id.rlayout_general);
		ListView ordinary = rows(main, R.id.lv_putong, 2);
		// Menu index 2 opens the detail screen for row 1 as an ordinary course.
		menu(ordinary, 1, 2);
		CourseInfoActivity info = open(CourseInfoActivity.class, started(main));
		assertEquals("普通课程详情页", text(info, R.id.txt_issue));
		// A second detail screen for row 0 is opened and left alone. The finish click still goes
		// to the first one, so only the row-1 course changes.
		menu(ordinary, 0, 2);
		open(CourseInfoActivity.class, started(main));
		click(info, R.id.btn_finish);
		untilToast("已完成课程");
		assertTrue(info.isFinishing());
		// Finishing sets courseStatus to 5, the status the history test seeds for ended courses.
		assertEquals(5, backend.find("course", "courseTitle", "素描普通班").get("courseStatus").getAsInt());

		menu(ordinary, 0, 0);
		untilToast("删除成功");
		assertEquals(1, ordinary.getAdapter().getCount());
		assertEquals("素描普通班", text(ordinary, 0, R.id.txt_ptuannam));
		assertNull(backend.find("course", "courseTitle", "国画普通班"));

		// The last record is removed behind the screen's back. Deleting its row then fails with a
		// toast, and the row stays in the list.
		backend.table("course").remove(backend.find("course", "courseTitle", "素描普通班"));
		menu(ordinary, 0, 0);
		untilToast("网络连接失败");
		assertEquals(1, ordinary.getAdapter().getCount());
	}

	@Test
	public void aTeacherSeesTheFinishedCoursesHeTaught() {
		register();
		String me = teacherId("13900001001");
		// Only status-5 courses whose teacherIds include this teacher should show. The list of ids
		// may hold others, as in "id,8". The course taught only by 8 and the status-4 course are
		// left out.
		course("已结束的钢琴班", 2, 5, me + ",8");
		course("别人的钢琴班", 2, 5, "8");
		course("正在上课的钢琴班", 2, 4, me);
		course("已结束的拼团班", 1, 5, me);
		MainActivity main = open(MainActivity.class, started(login("13900001001", PASSWORD)));
		click(main, R.id.txt_tab_my);
		until("the My tab", () -> main.findViewById(R.id.layout_myfragment_history) != null);
		click(main, R.id.layout_myfragment_history);
		HistoryActivity history = open(HistoryActivity.class, started(main));
		// The history screen opens on the group tab, which holds the one finished group course.
		ListView list = rows(history, R.id.lv_ptcourse, 1);
		assertEquals("已结束的拼团班", text(list, 0, R.id.txt_ptuannam));
		click(history, R.id.rlayout_courseware_putong);
		// Both tabs share one ListView, so the wait is on its first row changing, not on the row
		// count.
		until("the ordinary tab", () -> "已结束的钢琴班".equals(text(list, 0, R.id.txt_ptuannam)));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void publishingRefusesWhatTheCodeChecks() throws Exception {
		MainActivity main = organisation(false);
		courseTab(main);
		// No profile was set, so picking a course type brings the prompt whose button starts
		// MyInfoActivity.
		click(main, R.id.btn_fabucourse);
		dialogWith(R.id.btn_pintuan).findViewById(R.id.btn_pintuan).performClick();
		Dialog prompt = dialogWith(R.id.btn_call);
		assertEquals("资料未完善，完善后才能发布课程", ((TextView) prompt.findViewById(R.id.txt_phone)).getText().toString());
		prompt.findViewById(R.id.btn_call).performClick();
		assertEquals(MyInfoActivity.class.getName(), started(main).getComponent().getClassName());

		// Opens the publish screen directly with the group flag, past the profile prompt.
		IssueCourseActivity issue = open(IssueCourseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IssueCourseActivity.class).putExtra("flag", IssueCourseActivity.FLAG_ISSUE_PINTUAN));
		click(issue, R.id.btn_issue);
		untilToast("课程名称不能为空");
		type(issue, R.id.edt_subject_title, "暑期钢琴班");
		click(issue, R.id.btn_issue);
		untilToast("所属科目不能为空");
		click(issue, R.id.edt_teacher_name1);
		untilToast("请先选择所属科目");

		// Each date field is checked against the one before it. End is a year before start and is
		// refused and cleared. First teach is a year before end. Course end is a year before first
		// teach. Each is then set a year later.
		date(issue, R.id.txt_pintuan_start, 1);
		date(issue, R.id.txt_pintuan_end, 0);
		untilToast("截止时间不能小于开始时间");
		assertEquals("", text(issue, R.id.txt_pintuan_end));
		date(issue, R.id.txt_pintuan_end, 1);
		date(issue, R.id.txt_teacher_first, 0);
		untilToast("首次授课时间不能小于截止时间");
		date(issue, R.id.txt_teacher_first, 1);
		date(issue, R.id.txt_course_endtime, 0);
		untilToast("课程结束时间不能小于首次授课时间");
		date(issue, R.id.txt_course_endtime, 2);
		assertTrue(text(issue, R.id.txt_course_endtime).compareTo(text(issue, R.id.txt_teacher_first)) > 0);
	}

	@Test
	public void aCourseNeedsEveryRequiredFieldInTurn() throws Exception {
		// Only the login and profile are needed; the main screen is not used.
		organisation(true);
		IssueCourseActivity issue = open(IssueCourseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IssueCourseActivity.class).putExtra("flag", IssueCourseActivity.FLAG_ISSUE_PINTUAN));
		fill(issue);
		// Each required field is blanked in turn and must give its own refusal. It is then
		// restored, with "1800" for the group price that fill() leaves empty.
		int[] fields = {R.id.edt_class_num, R.id.edt_price_no, R.id.edt_price_pintuan, R.id.edt_people_num, R.id.edt_course_state, R.id.edt_course_content};
		String[] refusals = {"课时数不能为空", "原课程总价格不能为空", "拼团总价格不能为空", "团购人数不能为空", "课程授课描述不能为空", "课程简介不能为空"};
		for (int i = 0; i < fields.length; i++) {
			String before = text(issue, fields[i]);
			type(issue, fields[i], "");
			click(issue, R.id.btn_issue);
			untilToast(refusals[i]);
			type(issue, fields[i], before.isEmpty() ? "1800" : before);
		}
		// These slots were ticked in fill(); clicking them again unticks both, leaving no slot.
		issue.findViewById(R.id.chb_002).performClick();
		issue.findViewById(R.id.chb_010).performClick();
		click(issue, R.id.btn_issue);
		untilToast("请选择授课时间");
		// Switching to sub-subject 12 clears the chosen teacher, as the empty teacher field shows.
		subject(issue, 1);
		assertEquals("小提琴", text(issue, R.id.txt_subject_name));
		assertEquals("", text(issue, R.id.edt_teacher_name1));
		click(issue, R.id.btn_issue);
		untilToast("授课教师不能为空");
		click(issue, R.id.edt_teacher_name1);
		// The approved teacher has only subject 11, so no teacher is offered for 12.
		untilToast("暂无授课老师");
		assertFalse(issue.isFinishing());
		// Every refusal left the table empty.
		assertEquals(0, backend.table("course").size());
	}

	// ---- steps ----

	/** Registers the organisation with an approved piano teacher; with a profile (short name, subjects 音乐: 钢琴, 小提琴) when asked; logs in. */
	private MainActivity organisation(boolean profile) {
		register();
		if (profile) {
			// The profile is written straight into the stored organisation record. The subject
			// picker then offers the two sub-subjects that subject() waits for.
			JsonObject org = backend.find("organization", "mobile", ORG);
			org.addProperty("orgShortName", "彩虹");
			org.addProperty("teachProjectIds", ";1_11,12;");
			org.addProperty("teachProjectNames", "音乐_钢琴,小提琴");
		}
		// Logs in as the organisation and opens the MainActivity the login starts.
		return open(MainActivity.class, started(login(ORG, PASSWORD)));
	}

	private void register() {
		registerOrganisation(ORG, "彩虹美术");
		registerTeacher("13900001001", "李老师", orgCode(ORG));
		JsonObject teacher = backend.find("teacher", "teacherMobile", "13900001001");
		// Approves the teacher with authPictureStatus 1 and gives him subject 11, so the teacher
		// dialog lists him for that subject.
		teacher.addProperty("authPictureStatus", 1);
		teacher.addProperty("teachProjectIds", ";1_11;");
	}

	private String teacherId(String mobile) {
		return backend.find("teacher", "teacherMobile", mobile).get("teacherId").getAsString();
	}

	/** A course of the organisation as releaseCourse stores it. */
	private void course(String title, int groupFlag, int status, String teacherIds) {
		JsonObject c = new JsonObject();
		// Each seeded course gets an id from the backend so screens can refer to it.
		c.addProperty("courseId", backend.newId());
		c.addProperty("organizationId", backend.find("organization", "mobile", ORG).get("organizationId").getAsString());
		c.addProperty("courseTitle", title);
		c.addProperty("subjectParentId", 1);
		c.addProperty("subjectId", 11);
		c.addProperty("subjectName", "音乐-钢琴");
		c.addProperty("subjectLogo", "");
		c.addProperty("teacherIds", teacherIds);
		c.addProperty("teacherName", "李老师");
		c.addProperty("classHourCount", 24);
		c.addProperty("oldTotalPrice", 2400);
		// Group courses cost 1800 and ordinary ones 2400, the same as oldTotalPrice.
		c.addProperty("groupTotalPrice", groupFlag == 1 ? 1800 : 2400);
		c.addProperty("groupNumber", 5);
		c.addProperty("groupFlag", groupFlag);
		c.addProperty("courseStatus", status);
		c.addProperty("startTime", "2026-07-01");
		c.addProperty("endTime", "2026-07-10");
		c.addProperty("firstTeachTime", "2026-07-15");
		c.addProperty("courseEndTime", "2026-08-30");
		c.addProperty("teacherTime", "周一上午,周一下午");
		c.addProperty("teachTimeDesc", "每周一");
		c.addProperty("courseBrief", "钢琴入门");
		c.addProperty("coverImage", "");
		// Added straight to the table, so a screen only sees it once it loads or reloads the list.
		backend.table("course").add(c);
	}

	private static void courseTab(MainActivity main) {
		click(main, R.id.txt_tab_course);
		// The course fragment's views only exist once the tab is shown, so the drawer list is
		// awaited.
		until("the course tab", () -> main.findViewById(R.id.lv_left) != null);
	}

	/** The publish dialog's button; the publish screen it starts. */
	private static Intent publish(MainActivity main, int button) {
		click(main, R.id.btn_fabucourse);
		// dialogWith waits for the type dialog to show before the chosen button is clicked.
		dialogWith(button).findViewById(button).performClick();
		return started(main);
	}

	/** Fills the publish screen as a user does: subject 钢琴, teacher 李老师, dates in order, two slots, a cropped cover. */
	private void fill(IssueCourseActivity issue) throws Exception {
		type(issue, R.id.edt_subject_title, "暑期钢琴班");
		subject(issue, 0);
		assertEquals("钢琴", text(issue, R.id.txt_subject_name));

		// The click is repeated on each poll, so a click that does not yet bring the teacher
		// dialog is tried again.
		until("the teachers", () -> {
			issue.findViewById(R.id.edt_teacher_name1).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_teacher) != null;
		});
		Dialog teachers = ShadowDialog.getLatestDialog();
		((ListView) teachers.findViewById(R.id.lv_teacher)).performItemClick(null, 0, 0);
		// Row 0 is chosen and confirmed; the name check below waits for it to reach the field.
		teachers.findViewById(R.id.btn_ok).performClick();
		until("the teacher's name", () -> "李老师".equals(text(issue, R.id.edt_teacher_name1)));

		type(issue, R.id.edt_class_num, "24");
		type(issue, R.id.edt_price_no, "2400");
		type(issue, R.id.edt_people_num, "5");
		// The first three dates keep the wheel's initial year and course end moves one year on,
		// which passes every date-order check.
		date(issue, R.id.txt_pintuan_start, 0);
		date(issue, R.id.txt_pintuan_end, 0);
		date(issue, R.id.txt_teacher_first, 0);
		date(issue, R.id.txt_course_endtime, 1);
		issue.findViewById(R.id.chb_002).performClick();
		issue.findViewById(R.id.chb_010).performClick();
		type(issue, R.id.edt_course_state, "每周一上午、周三下午");
		type(issue, R.id.edt_course_content, "钢琴入门");

		click(issue, R.id.img_course_cover);
		Dialog menu = dialogWith(R.id.lLayout_content);
		((ViewGroup) menu.findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
		Intent album = started(issue);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 40x30 PNG in the cache directory stands in as the picked photo.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(issue).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = started(issue);
		// The screen passes the picked file's path to the crop screen in a "path" extra, and gets
		// the same extra back as the crop result.
		assertEquals(photo.getPath(), crop.getStringExtra("path"));
		shadowOf(issue).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
	}

	/** Picks the organisation's sub-subject (of 钢琴, 小提琴) in the subject picker. */
	private static void subject(IssueCourseActivity issue, int position) {
		click(issue, R.id.txt_subject_name);
		Intent toSubjects = started(issue);
		CheckSubjectActivity subjects = open(CheckSubjectActivity.class, toSubjects);
		AdapterView<?> grid = (AdapterView<?>) subjects.findViewById(R.id.gv_second);
		// The picker loads its sub-subjects after opening, so the wait is for exactly the
		// profile's two.
		until("the sub-subjects", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, position, 0);
		// Hands the choice back to the publish screen, which shows the picked sub-subject's name.
		shadowOf(issue).receiveResult(toSubjects, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
	}

	/** Opens a date field's wheel, turns the year wheel on by years, confirms. */
	private static void date(Activity screen, int field, int years) {
		click(screen, field);
		Dialog wheel = dialogWith(R.id.done);
		if (years > 0) {
			// The one-second idle lets the wheel's scroll settle before done reads the year.
			drag(wheel.findViewById(R.id.year), years);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		wheel.findViewById(R.id.done).performClick();
	}

	/** A finger drags the wheel up by the given number of rows and lifts. */
	private static void drag(View wheel, int items) {
		// One wheel row is taken as 40dp, converted to pixels. At density 1, a two-year drag moves
		// the finger from y 500 to y 420.
		float row = 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// All three events share downTime t, so the wheel sees one gesture: down, move 400 ms
		// later, up at 800 ms.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, 500 - row * items, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 10, 500 - row * items, 0));
	}

	/** Taps a drawer row. */
	private static void item(Activity screen, int list, int position) {
		((ListView) screen.findViewById(list)).performItemClick(null, position, 0);
	}

	/** The list, once it shows the number of rows. */
	private static ListView rows(Activity screen, int id, int count) {
		until(count + " rows", () -> {
			// Looked up again on every poll, because the fragment that owns the list may not exist
			// yet.
			ListView list = (ListView) screen.findViewById(id);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
		});
		return (ListView) screen.findViewById(id);
	}

	private static String text(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row from its current data,
		// independent of what is on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Taps the swipe menu button of a row (0 删除, 1 编辑, 2 完成). */
	private static void menu(ListView list, int position, int index) {
		// Child 1 of the row is the menu container; index picks the button within it.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
	}
}
