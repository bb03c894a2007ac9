/*
 * Drives the teacher and organisation screens end to end under Robolectric and checks both the
 * views shown and the backend rows that result. Each test logs in through loggedIn and walks from
 * the My tab through the screens each tap starts. The helpers next, rows, pickItem, dialogClick
 * and fill each wait on the view, adapter or dialog a step needs before acting on it. Tests edit
 * backend rows in place between steps to set up cases, so the order of seeding, clicking and
 * forcing reloads with onResume matters. The last two tests drive the input checks each screen
 * refuses.
 */
package com.torlanex.jgimaiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.entitys.StudentGroupListEntity;
import com.torlanex.jgimaiqu.adapter.DragListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The student, enrolment and grading jobs, each from a logged-in start against the backend stand-in. */
public class GradingJobsTest extends AppCase {

	/**
	 * Mobile numbers used as login names. loggedIn also looks up the organisation and teacher rows
	 * by these values, so each must match what registerOrganisation and registerTeacher stored.
	 */
	private static final String ORG = "13800001201", TEACHER = "13900001201";

	/** Registers the organisation (art category music: piano and violin) and its teacher, who claim the seed records, and logs one in on the My tab. */
	private MainActivity loggedIn(boolean teacher) {
		registerOrganisation(ORG, "七彩艺术");
		// The taught projects are added after registration, in the same ';parent_child,child;'
		// shape as the teacher row below. The enrolment test expects subjectId 11 and
		// parentSubjectId 1, which match this first pair.
		backend.find("organization", "mobile", ORG).addProperty("teachProjectIds", ";1_11,12;");
		// The teacher registers with the organisation's code, which ties the teacher to it so the
		// teacher screens see its grade bodies.
		registerTeacher(TEACHER, "陈老师", orgCode(ORG));
		// The row returned by find is edited directly. Later steps in this class rely on the same
		// thing, since backend rows edited through find change what the app reads next.
		JsonObject t = backend.find("teacher", "teacherMobile", TEACHER);
		t.addProperty("teachProjectIds", ";1_11,12;");
		t.addProperty("authPictureStatus", 1);
		// Logs in as the teacher or as the organisation with the shared PASSWORD, and hands the
		// result to started before MainActivity is opened.
		started(login(teacher ? TEACHER : ORG, PASSWORD));
		MainActivity main = open(MainActivity.class);
		click(main, R.id.txt_tab_my);
		// The My tab's views exist only after the tab switch is processed, so this waits for one
		// of its rows before any caller clicks into it.
		until("the My tab", () -> main.findViewById(R.id.layout_myfragment_mystudent) != null);
		return main;
	}

	/** The screen a tile or row opens, as it is started. */
	private static <T extends Activity> T next(Class<T> screen, Activity from) {
		// Takes the intent that the from screen last started and fails on a wrong target class. A
		// misrouted tap then stops the test here rather than at a later findViewById returning
		// null.
		Intent intent = started(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** The rows' texts of a list, once it has the given number of rows. */
	private static ListView rows(Activity screen, int id, int count) {
		ListView list = (ListView) screen.findViewById(id);
		// Waiting on the adapter's count rather than the view lets the list finish its load first.
		// populateItems then lays out the rows so getChildAt can return them. A count of 0 waits
		// for an adapter that is present but empty.
		until(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		shadowOf(list).populateItems();
		return list;
	}

	private static void pickItem(int index) {
		// Requires the latest alert to be showing, because getLatestAlertDialog would still return
		// an earlier dismissed dialog. The index is the position in the dialog's item list.
		until("a list dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private static void dialogClick(int view, int button) {
		// The view id is any id inside the wanted dialog, which dialogWith uses to find it. The
		// button is then clicked inside that same dialog. The date picker passes done for both.
		dialogWith(view).findViewById(button).performClick();
	}

	/** Fills the enrolment form as a teacher does: photo from the album through the crop screen, name, birthday, China, nation, ID, grade body, old level 2 and new levels 3 and 4, contact. */
	private static void fill(StudentApplyActivity form, String id, String phone) throws Exception {
		// Opens the photo chooser, and the album option is picked by its text on the latest
		// dialog.
		click(form, R.id.img_submaitsingupinfo_photo);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取").performClick();
		// Writes a small real JPEG into the cache so the crop step has a readable file at the path
		// it is given.
		File photo = new File(form.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(20, 28, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Answers the album request with the file's path as data. The form must then start the
		// crop screen with that same path in its "path" extra, which is checked before the crop
		// result is returned.
		Intent album = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getPath())));
		Intent crop = shadowOf(form).getNextStartedActivity();
		assertEquals(photo.getPath(), crop.getStringExtra("path"));
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));

		type(form, R.id.et_submitsignupgradinfo_name, "刘洋");
		click(form, R.id.layout_submitsignupgradinfo_birthday);
		// Accepts the date picker with its default date.
		dialogClick(R.id.done, R.id.done);
		type(form, R.id.et_submitsignupgradinfo_country, "中国");
		click(form, R.id.layout_submitsignupgradinfo_nation);
		// Picks the first nation in the list dialog.
		pickItem(0);
		type(form, R.id.et_submitsignupgradinfo_idnumber, id);
		click(form, R.id.layout_submitsignupgradinfo_gradebody);
		// Grade bodies come in a dialog list, and its first row is chosen.
		ListView bodies = (ListView) dialogWith(R.id.lv_orgzationlist).findViewById(R.id.lv_orgzationlist);
		shadowOf(bodies).populateItems();
		shadowOf(bodies).performItemClick(0);
		// The old level must be chosen before the new-level dialog opens. The refusal test shows
		// this by opening the new-level dialog first.
		click(form, R.id.layout_submitsignupgradinfo_oldgrade);
		pickItem(2);
		click(form, R.id.layout_submitsignupgradinfo_newgrade);
		ListView levels = (ListView) dialogWith(R.id.lv_newgrade).findViewById(R.id.lv_newgrade);
		shadowOf(levels).populateItems();
		// The enrolment test later checks the submitted testLevel as "3,4" after this pick and the
		// old level at index 2.
		shadowOf(levels).performItemClick(1);
		// Confirms the multi-level dialog with its OK control.
		dialogClick(R.id.lv_newgrade, R.id.tv_newgrad_queding);
		type(form, R.id.et_submitsignupgradinfo_callpeaple, "刘强");
		type(form, R.id.et_submitsignupgradinfo_callpeaplephone, phone);
		type(form, R.id.et_submitsignupgradinfo_callpeapleaddress, "北京市东城区1号");
	}

	@Test
	public void aTeacherListsEnrolsAndDeletesStudents() throws Exception {
		// Lists the two seeded enrolments, submits a filled form, and checks the derived fields of
		// the stored row. It then deletes the new row from the reloaded list.
		MainActivity main = loggedIn(true);
		click(main, R.id.layout_myfragment_apply);
		MyGradeApplyActivity apply = next(MyGradeApplyActivity.class, main);
		ListView students = rows(apply, R.id.lv_apply_student, 2);
		assertEquals("李思雨", text(students.getChildAt(0), R.id.txt_student_name));

		click(apply, R.id.txt_apply);
		StudentApplyActivity form = next(StudentApplyActivity.class, apply);
		fill(form, "110101201403071232", "13912345678");
		// The pinyin field is filled from the typed name and ends with a trailing space. The
		// stored namePinyin checked below has no trailing space.
		assertEquals("liu yang ", text(form.getWindow().getDecorView(), R.id.et_submitsignupgradinfo_namepinyin));
		click(form, R.id.txt_studentapply);
		untilToast("报名成功");
		JsonObject enrolment = backend.find("studentEnroll", "realName", "刘洋");
		assertEquals("liu yang", enrolment.get("namePinyin").getAsString());
		assertEquals("3,4", enrolment.get("testLevel").getAsString());
		assertEquals("2", enrolment.get("lianKaoFlag").getAsString());
		// subjectId and parentSubjectId match the 1_11 pair seeded on the teacher and organisation
		// in loggedIn.
		assertEquals(11, enrolment.get("subjectId").getAsInt());
		assertEquals(1, enrolment.get("parentSubjectId").getAsInt());
		assertNotNull(enrolment.get("headPhoto"));
		// The form finishes itself after a successful submit.
		assertTrue(form.isFinishing());

		// Calling onResume directly reloads the list the way returning to the screen would. The
		// new enrolment then sorts first among three rows.
		apply.onResume();
		students = rows(apply, R.id.lv_apply_student, 3);
		assertEquals("刘洋", text(students.getChildAt(0), R.id.txt_student_name));
		withText(students.getChildAt(0), "删除").performClick();
		// Confirms the delete prompt. After that the adapter is back to 2 rows and the backend row
		// is gone.
		dialogClick(R.id.txt_look, R.id.btn_ok);
		untilToast("删除成功");
		assertEquals(2, students.getAdapter().getCount());
		assertNull(backend.find("studentEnroll", "realName", "刘洋"));
	}

	@Test
	public void aTeacherViewsAnEnrolmentWithItsResults() {
		// Row 1 is a scored enrolment, shown read-only with its results. Row 0 is still editable
		// and is changed through the same form.
		MainActivity main = loggedIn(true);
		click(main, R.id.layout_myfragment_apply);
		MyGradeApplyActivity apply = next(MyGradeApplyActivity.class, main);
		rows(apply, R.id.lv_apply_student, 2);
		shadowOf((ListView) apply.findViewById(R.id.lv_apply_student)).performItemClick(1);
		StudentApplyActivity form = next(StudentApplyActivity.class, apply);
		View shown = form.getWindow().getDecorView();
		// Waits on the overall result text so the loaded enrolment is on screen before the other
		// fields are read.
		until("the enrolment", () -> text(shown, R.id.txt_allscore).equals("优秀"));
		assertEquals("王小明", text(shown, R.id.et_submitsignupgradinfo_name));
		assertEquals("节奏:", text(shown, R.id.txt_score2_font));
		assertEquals("良好", text(shown, R.id.txt_score2));
		assertEquals("音色优美,节奏稳定,", text(shown, R.id.txt_remark));
		// The submit control is hidden for the scored enrolment and visible for the editable one
		// below.
		assertEquals(View.GONE, form.findViewById(R.id.txt_studentapply).getVisibility());

		// The apply screen is still live under the first form, so its list can be clicked again to
		// start a second form.
		shadowOf((ListView) apply.findViewById(R.id.lv_apply_student)).performItemClick(0);
		StudentApplyActivity edit = next(StudentApplyActivity.class, apply);
		until("the enrolment", () -> text(edit.getWindow().getDecorView(), R.id.et_submitsignupgradinfo_name).equals("李思雨"));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.txt_studentapply).getVisibility());
		type(edit, R.id.et_submitsignupgradinfo_callpeaplephone, "13987654321");
		click(edit, R.id.txt_studentapply);
		untilToast("修改成功");
		JsonObject changed = backend.find("studentEnroll", "realName", "李思雨");
		// Only the contact phone was typed. The nation and levels are checked to have kept their
		// seeded values after the change is saved.
		assertEquals("13987654321", changed.get("contactPhone").getAsString());
		assertEquals("回族", changed.get("nation").getAsString());
		assertEquals("4,5", changed.get("testLevel").getAsString());
	}

	@Test
	public void aTeacherGroupsStudents() {
		MainActivity main = loggedIn(true);
		click(main, R.id.layout_myfragment_gradedstudent);
		MyTeacherGradeBodyActivity bodies = next(MyTeacherGradeBodyActivity.class, main);
		shadowOf(rows(bodies, R.id.lv_orgbody, 2)).performItemClick(0);
		MyManagerTeacherActivity levels = next(MyManagerTeacherActivity.class, bodies);
		ExpandableListView subjects = (ExpandableListView) levels.findViewById(R.id.explv_subject_student);
		until("the levels", () -> subjects.getExpandableListAdapter() != null);
		// Grade body 0 has two levels under its first subject. The second level is clicked through
		// flat position 1, which comes after the group header at position 0.
		assertEquals(2, subjects.getExpandableListAdapter().getChildrenCount(0));
		shadowOf(subjects).populateItems();
		subjects.performItemClick(subjects.getChildAt(1), 1, 0);
		MyGradedStudentActivity groups = next(MyGradedStudentActivity.class, levels);
		// The chosen level holds one student not yet in any group.
		rows(groups, R.id.lv_nogroup, 1);

		click(groups, R.id.btn_creatgroup);
		((TextView) dialogWith(R.id.edt_comment_content).findViewById(R.id.edt_comment_content)).setText("一组");
		dialogClick(R.id.edt_comment_content, R.id.btn_ok);
		ExpandableListView grouped = (ExpandableListView) groups.findViewById(R.id.explv_group_yet);
		// The new group appears once the list reloads. Its name in the adapter contains an
		// underscore, while the backend row is found by the bare typed name.
		until("the new group", () -> grouped.getExpandableListAdapter() != null && grouped.getExpandableListAdapter().getGroupCount() == 1
				&& ((StudentGroupListEntity) grouped.getExpandableListAdapter().getGroup(0)).getGroupName().contains("_"));
		// Keeps the new group's id so later steps can check membership and deletion against it.
		String groupId = backend.find("gradeGroup", "groupName", "一组").get("gradeGroupId").getAsString();
		// The add icon on the first group's header opens the student picker for that group.
		group(grouped, 0).findViewById(R.id.image_add).performClick();
		MyStudentCheckActivity check = next(MyStudentCheckActivity.class, groups);
		ListView students = rows(check, R.id.lv_studentcheck, 1);
		students.getChildAt(0).findViewById(R.id.ckb_check).performClick();
		click(check, R.id.txt_studentcheck_ok);
		untilToast("分组成功");
		// The picked student's enrolment now carries the group's id.
		assertEquals(groupId, backend.find("studentEnroll", "realName", "王小明").get("gradeGroupId").getAsString());

		// Reloads so the new member appears under the group header.
		groups.onResume();
		until("the member", () -> grouped.getExpandableListAdapter().getChildrenCount(0) == 1);
		group(grouped, 0).findViewById(R.id.text_parent).performClick();
		MyGradeStudentEditActivity edit = next(MyGradeStudentEditActivity.class, groups);
		// Renames the group to a second name and then back again, checking the backend after each
		// rename.
		click(edit, R.id.txt_studentedit_group);
		((TextView) dialogWith(R.id.edt_comment_content).findViewById(R.id.edt_comment_content)).setText("钢琴一组");
		dialogClick(R.id.edt_comment_content, R.id.btn_ok);
		untilToast("修改成功");
		assertNotNull(backend.find("gradeGroup", "groupName", "钢琴一组"));
		click(edit, R.id.txt_studentedit_group);
		((TextView) dialogWith(R.id.edt_comment_content).findViewById(R.id.edt_comment_content)).setText("一组");
		dialogClick(R.id.edt_comment_content, R.id.btn_ok);
		until("the first name again", () -> "一组".equals(text(edit, R.id.txt_studentedit_groupname)));
		assertNotNull(backend.find("gradeGroup", "groupName", "一组"));
		// Saves the member order, which the screen confirms with its own toast.
		click(edit, R.id.btn_studentedit_ok);
		untilToast("排序成功");

		groups.onResume();
		until("the member", () -> grouped.getExpandableListAdapter().getChildrenCount(0) == 1);
		// Builds the first member's row straight from the adapter to reach its delete icon.
		grouped.getExpandableListAdapter().getChildView(0, 0, true, null, grouped).findViewById(R.id.image_delete).performClick();
		dialogClick(R.id.txt_look, R.id.btn_ok);
		// Removing a member drops the gradeGroupId property entirely rather than blanking it.
		until("the student out", () -> !backend.find("studentEnroll", "realName", "王小明").has("gradeGroupId"));
		// The emptied group is then deleted through its header.
		group(grouped, 0).findViewById(R.id.image_delete).performClick();
		dialogClick(R.id.txt_look, R.id.btn_ok);
		until("the group gone", () -> backend.find("gradeGroup", "gradeGroupId", groupId) == null);
	}

	@Test
	public void aTeacherSubmitsTheGroupingWarnedOfUngroupedStudentsAndEmptyGroups() {
		// Submits grade body 0 while students are still ungrouped and confirms the warning, then
		// finds a second submit refused. Grade body 1 is then seeded with one group in use and one
		// empty group.
		MainActivity main = loggedIn(true);
		click(main, R.id.layout_myfragment_gradedstudent);
		MyTeacherGradeBodyActivity bodies = next(MyTeacherGradeBodyActivity.class, main);
		ListView list = rows(bodies, R.id.lv_orgbody, 2);
		shadowOf(list).performItemClick(0);
		MyManagerTeacherActivity music = next(MyManagerTeacherActivity.class, bodies);
		until("the levels", () -> ((ExpandableListView) music.findViewById(R.id.explv_subject_student)).getExpandableListAdapter() != null);
		click(music, R.id.txt_look_ok);
		// The warning text is read from the dialog found by its txt_look view before it is
		// confirmed.
		assertEquals("还有尚未分组的学生，如提交后未分组学生将不能参加本次考试", text(dialogWith(R.id.txt_look).getWindow().getDecorView(), R.id.txt_look));
		dialogClick(R.id.txt_look, R.id.btn_ok);
		untilToast("提交成功");
		assertTrue(music.isFinishing());
		// The body list is still live, so the same row reopens the level screen for the repeated
		// submit.
		shadowOf(list).performItemClick(0);
		MyManagerTeacherActivity again = next(MyManagerTeacherActivity.class, bodies);
		until("the levels", () -> ((ExpandableListView) again.findViewById(R.id.explv_subject_student)).getExpandableListAdapter() != null);
		click(again, R.id.txt_look_ok);
		untilToast("已经提交过了");

		String teacherId = backend.find("teacher", "teacherMobile", TEACHER).get("teacherId").getAsString();
		// Seeds groups 1 and 2 under grade body 2 for this teacher, and only group 1 gets a
		// member.
		for (int id = 1; id <= 2; id++) {
			JsonObject group = new JsonObject();
			group.addProperty("gradeGroupId", id);
			group.addProperty("teacherId", teacherId);
			group.addProperty("gradeBodyId", 2);
			group.addProperty("groupName", "组" + id);
			backend.table("gradeGroup").add(group);
		}
		JsonObject drawing = backend.find("studentEnroll", "realName", "张子涵");
		// The group id is set as a string, matching the string ids passed to the lookups below.
		drawing.addProperty("gradeGroupId", "1");
		drawing.addProperty("groupSerial", 1);
		shadowOf(list).performItemClick(1);
		MyManagerTeacherActivity art = next(MyManagerTeacherActivity.class, bodies);
		until("the levels", () -> ((ExpandableListView) art.findViewById(R.id.explv_subject_student)).getExpandableListAdapter() != null);
		click(art, R.id.txt_look_ok);
		untilToast("提交成功");
		// Submitting removes the empty group 2 and keeps group 1, which has a member.
		assertNull(backend.find("gradeGroup", "gradeGroupId", "2"));
		assertNotNull(backend.find("gradeGroup", "gradeGroupId", "1"));
	}

	/** From the My tab: grade bodies, then the art category of the body at the given row. */
	private <T extends Activity> T category(MainActivity main, int body, Class<T> screen) {
		// Walks from the manager tile to the grade bodies and then to the category list. The first
		// student count shown on the body list reads 3.
		click(main, R.id.layout_myfragment_manager);
		MyManagerOrgBodyActivity bodies = next(MyManagerOrgBodyActivity.class, main);
		shadowOf(rows(bodies, R.id.lv_orgbody, 2)).performItemClick(body);
		assertEquals("3 人", text(bodies.getWindow().getDecorView(), R.id.txt_student_num));
		MyManagerSortActivity sort = next(MyManagerSortActivity.class, bodies);
		// The category list holds a single row, which opens the screen requested by the caller.
		shadowOf(rows(sort, R.id.lv_sort, 1)).performItemClick(0);
		return next(screen, sort);
	}

	@Test
	public void anOrganisationAutoGroupsAndChargesAnEnrolmentFromItsDetail() {
		MainActivity main = loggedIn(false);
		MyManagerActivity levels = category(main, 1, MyManagerActivity.class);
		ListView list = rows(levels, R.id.lv_grade, 1);
		// Copies a seeded enrolment under a new id and name so the level has two unpaid rows. The
		// copy is the object added to the table, so reading other later shows what the charge
		// wrote.
		JsonObject other = backend.find("studentEnroll", "realName", "张子涵").deepCopy();
		other.addProperty("studentEnrollId", "94009");
		other.addProperty("realName", "赵一");
		backend.table("studentEnroll").add(other);
		shadowOf(list).performItemClick(0);
		IsPayActivity pay = next(IsPayActivity.class, levels);
		// Keeps the paid tab's adapter so the switch to the unpaid tab can be detected, since both
		// tabs share the same list view.
		android.widget.ListAdapter first = rows(pay, R.id.lv_nopay, 2).getAdapter();
		until("the paid count", () -> text(pay.getWindow().getDecorView(), R.id.txt_pay_true).matches("已缴费/\\d+人"));
		// Reads the paid count by stripping every non-digit from the label. For example, "已缴费/5人"
		// gives 5.
		int paidBefore = Integer.parseInt(text(pay.getWindow().getDecorView(), R.id.txt_pay_true).replaceAll("\\D", ""));
		click(pay, R.id.rlayout_pay_false);
		ListView unpaid = rows(pay, R.id.lv_nopay, 2);
		until("the tab's list", () -> unpaid.getAdapter() != first);
		shadowOf(unpaid).populateItems();
		// Charges the second unpaid row.
		unpaid.getChildAt(1).findViewById(R.id.btn_pay_ok).performClick();
		dialogClick(R.id.txt_look, R.id.btn_ok);
		untilToast("收费成功");
		assertEquals(2, other.get("enrollResult").getAsInt());
		// The remaining unpaid row opens the detail screen, and that student is charged from there
		// instead.
		shadowOf(rows(pay, R.id.lv_nopay, 1)).performItemClick(0);
		Intent toDetail = started(pay);
		StudentInfoActivity detail = open(StudentInfoActivity.class, toDetail);
		until("the detail", () -> text(detail.getWindow().getDecorView(), R.id.txt_student_name).equals("张子涵"));
		click(detail, R.id.btn_ok);
		dialogClick(R.id.txt_look, R.id.btn_ok);
		until("the charge", detail::isFinishing);
		assertEquals(2, backend.find("studentEnroll", "realName", "张子涵").get("enrollResult").getAsInt());
		// The detail's result is handed back to the pay screen by hand. The pay screen then shows
		// no unpaid rows and a paid count 2 higher than before.
		shadowOf(pay).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(0, ((ListView) pay.findViewById(R.id.lv_nopay)).getAdapter().getCount());
		assertEquals("未缴费/0人", text(pay.getWindow().getDecorView(), R.id.txt_pay_false));
		assertEquals("已缴费/" + (paidBefore + 2) + "人", text(pay.getWindow().getDecorView(), R.id.txt_pay_true));

		// Starts auto grouping with 2 per group. The adapter is saved first so the level list's
		// reload can be detected.
		android.widget.ListAdapter levelsBefore = list.getAdapter();
		click(levels, R.id.btn_apply);
		((TextView) dialogWith(R.id.edt_student_num).findViewById(R.id.edt_student_num)).setText("2");
		dialogClick(R.id.edt_student_num, R.id.btn_next);
		until("the groups", () -> backend.find("studentEnroll", "realName", "张子涵").has("gradeGroupId"));
		// Keeps clicking apply until the screen answers that it has already applied, which shows
		// the grouping result has reached it.
		until("the reload", () -> {
			click(levels, R.id.btn_apply);
			return "已经申请过了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		});
		until("the levels again", () -> list.getAdapter() != levelsBefore);
		shadowOf(rows(levels, R.id.lv_grade, 1)).performItemClick(0);
		IsPayActivity grouped = next(IsPayActivity.class, levels);
		ExpandableListView groups = (ExpandableListView) grouped.findViewById(R.id.explv_group);
		until("the groups", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
		// Two per group over the level's students yields one group holding both.
		assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void anOrganisationConfirmsPaymentAndAppliesForATestSession() {
		MainActivity main = loggedIn(false);
		MyManagerMethodActivity levels = category(main, 0, MyManagerMethodActivity.class);
		ExpandableListView subjects = (ExpandableListView) levels.findViewById(R.id.explv_subject_group);
		until("the levels", () -> subjects.getExpandableListAdapter() != null);
		shadowOf(subjects).populateItems();
		// Child 1 of the first subject is a level whose students have paid, so the paid list
		// shows. Child 2 has one unpaid student.
		subjects.performItemClick(subjects.getChildAt(1), 1, 0);
		IsPayMethodActivity paid = next(IsPayMethodActivity.class, levels);
		rows(paid, R.id.lv_pay, 1);
		assertEquals(View.VISIBLE, paid.findViewById(R.id.lv_pay).getVisibility());

		subjects.performItemClick(subjects.getChildAt(2), 2, 0);
		IsPayMethodActivity pay = next(IsPayMethodActivity.class, levels);
		click(pay, R.id.rlayout_pay_false);
		ListView unpaid = rows(pay, R.id.lv_nopay, 1);
		assertEquals("李思雨", text(unpaid.getChildAt(0), R.id.txt_student_name));
		unpaid.getChildAt(0).findViewById(R.id.btn_pay_ok).performClick();
		dialogClick(R.id.txt_look, R.id.btn_ok);
		untilToast("收费成功");
		assertEquals(2, backend.find("studentEnroll", "realName", "李思雨").get("enrollResult").getAsInt());
		assertEquals(0, unpaid.getAdapter().getCount());

		// Applies for a test session, and both pickers keep their default, so the start and end
		// times come out equal.
		click(levels, R.id.btn_apply);
		MyManagerMethodApplyActivity apply = next(MyManagerMethodApplyActivity.class, levels);
		click(apply, R.id.txt_apply_stime);
		dialogClick(R.id.done, R.id.done);
		click(apply, R.id.txt_apply_etime);
		dialogClick(R.id.done, R.id.done);
		type(apply, R.id.edt_apply_address, "北京音乐厅");
		click(apply, R.id.btn_apply_commit);
		untilToast("申请成功，请耐心等待");
		JsonObject test = backend.find("applyTest", "applyTestAddress", "北京音乐厅");
		assertEquals(test.get("applyTestStartTime").getAsString(), test.get("applyTestEndTime").getAsString());
		assertEquals("1", test.get("parentSubjectId").getAsString());
	}

	@Test
	public void anOrganisationManagesItsRemarkTemplates() {
		MainActivity main = loggedIn(false);
		click(main, R.id.layout_myfragment_remark);
		MyRemarkCheckSortActivity categories = next(MyRemarkCheckSortActivity.class, main);
		shadowOf(rows(categories, R.id.lv_checkremark, 1)).performItemClick(0);
		MyRemarkManageActivity remarks = next(MyRemarkManageActivity.class, categories);
		assertEquals("音乐", text(remarks.getWindow().getDecorView(), R.id.txt_look_title));
		String[] contents = {"音准好", "节奏稳", "表现好"};
		// Each added remark must appear before the next one is added, so the list size follows i +
		// 1.
		for (int i = 0; i < contents.length; i++) {
			click(remarks, R.id.btn_addremark);
			((TextView) dialogWith(R.id.edt_comment_content).findViewById(R.id.edt_comment_content)).setText(contents[i]);
			dialogClick(R.id.edt_comment_content, R.id.btn_ok);
			rows(remarks, R.id.lv_remark, i + 1);
		}
		// Tapping a row reopens the same input dialog to edit that remark.
		shadowOf((ListView) remarks.findViewById(R.id.lv_remark)).performItemClick(0);
		((TextView) dialogWith(R.id.edt_comment_content).findViewById(R.id.edt_comment_content)).setText("音准很好");
		dialogClick(R.id.edt_comment_content, R.id.btn_ok);
		until("the edit", () -> backend.find("testComment", "content", "音准很好") != null);
		ListView list = rows(remarks, R.id.lv_remark, 3);
		until("the reload", () -> text(list.getChildAt(0), R.id.drag_item_title_tv).equals("音准很好"));

		((DragListAdapter) list.getAdapter()).exchange(2, 0);
		list.getChildAt(0).findViewById(R.id.drag_item_delete).performClick();
		// Lays the rows out again after the delete so getChildAt sees the new order.
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.chb_item_check).performClick();
		click(remarks, R.id.btn_remark_ok);
		untilToast("评语设置完成");
		assertNull(backend.find("testComment", "content", "表现好"));
		JsonObject first = backend.find("testComment", "content", "音准很好"), second = backend.find("testComment", "content", "节奏稳");
		assertEquals(1, first.get("showSerial").getAsInt());
		assertEquals(2, second.get("showSerial").getAsInt());
		assertEquals(1, second.get("chooiceStatus").getAsInt());
		assertEquals(2, first.get("chooiceStatus").getAsInt());
	}

	@Test
	public void anOrganisationListsItsStudentsByCourseAndFiltersThemBySubject() {
		MainActivity main = loggedIn(false);
		String orgId = backend.find("organization", "mobile", ORG).get("organizationId").getAsString();
		// Two courses, one under each of parent subjects 1 and 2, matching the widened
		// ';1_11;2_21;' projects so the screen lists both.
		String[][] courses = {{"81001", "少儿钢琴基础班", "1"}, {"81002", "素描入门", "2"}};
		for (String[] c : courses) {
			JsonObject course = new JsonObject();
			course.addProperty("courseId", c[0]);
			course.addProperty("organizationId", orgId);
			course.addProperty("courseTitle", c[1]);
			course.addProperty("subjectParentId", c[2]);
			course.addProperty("coverImage", "");
			course.addProperty("groupFlag", 2);
			backend.table("course").add(course);
		}
		backend.find("organization", "mobile", ORG).addProperty("teachProjectIds", ";1_11;2_21;");
		click(main, R.id.layout_myfragment_mystudent);
		MyStudentActivity students = next(MyStudentActivity.class, main);
		rows(students, R.id.lv_mystudent, 2);
		// The shown total, with its trailing 人 removed, is later used as the row count expected on
		// the course screen.
		String count = text(students.getWindow().getDecorView(), R.id.txt_student_num);

		click(students, R.id.btn_screen);
		until("the categories", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup content is either the list itself or a layout whose first child is the list.
		ListView categories = popup instanceof ListView ? (ListView) popup : (ListView) ((ViewGroup) popup).getChildAt(0);
		shadowOf(categories).populateItems();
		// Filtering by the first subject leaves one course.
		shadowOf(categories).performItemClick(0);
		ListView list = rows(students, R.id.lv_mystudent, 1);
		shadowOf(list).performItemClick(0);
		MyStudentListActivity course = next(MyStudentListActivity.class, students);
		ListView names = rows(course, R.id.lv_mystudent, Integer.parseInt(count.replace("人", "")));
		assertNotNull(withText(names, "王小明"));
	}

	@Test
	public void theTeacherScreensRefuseWhatTheCodeChecks() throws Exception {
		MainActivity main = loggedIn(true);
		click(main, R.id.layout_myfragment_apply);
		MyGradeApplyActivity apply = next(MyGradeApplyActivity.class, main);
		rows(apply, R.id.lv_apply_student, 2);
		click(apply, R.id.txt_apply);
		StudentApplyActivity form = next(StudentApplyActivity.class, apply);
		// A blank submit is refused first on the missing photo. The new-level picker also refuses
		// while no old level is picked.
		click(form, R.id.txt_studentapply);
		untilToast("证件照未上传");
		click(form, R.id.layout_submitsignupgradinfo_newgrade);
		untilToast("原级别未选择");
		// An ID number differing only in its last character from the accepted one is refused, so
		// the check covers that final character.
		fill(form, "110101201403071231", "13912345678");
		click(form, R.id.txt_studentapply);
		untilToast("身份证号不正确");
		type(form, R.id.et_submitsignupgradinfo_idnumber, "110101201403071232");
		// A seven-digit contact phone is refused.
		type(form, R.id.et_submitsignupgradinfo_callpeaplephone, "1391234");
		click(form, R.id.txt_studentapply);
		untilToast("电话号码有误，请检查");
		// Giving a seeded enrolment the same ID makes the submit refused as already enrolled, and
		// no row for the new student is stored.
		backend.find("studentEnroll", "realName", "王小明").addProperty("idNumber", "110101201403071232");
		type(form, R.id.et_submitsignupgradinfo_callpeaplephone, "13912345678");
		click(form, R.id.txt_studentapply);
		untilToast("已经报,前往我的考级查看");
		assertNull(backend.find("studentEnroll", "realName", "刘洋"));

		// Changing this grade body's checkStatus makes the apply tile refuse to open.
		backend.find("gradeOrgAuth", "gradeBodyId", "1").addProperty("checkStatus", 1);
		click(main, R.id.layout_myfragment_apply);
		untilToast("您所属的机构暂时没有考级资质");

		click(main, R.id.layout_myfragment_gradedstudent);
		MyTeacherGradeBodyActivity bodies = next(MyTeacherGradeBodyActivity.class, main);
		shadowOf(rows(bodies, R.id.lv_orgbody, 2)).performItemClick(1);
		MyManagerTeacherActivity levels = next(MyManagerTeacherActivity.class, bodies);
		ExpandableListView subjects = (ExpandableListView) levels.findViewById(R.id.explv_subject_student);
		until("the levels", () -> subjects.getExpandableListAdapter() != null);
		shadowOf(subjects).populateItems();
		subjects.performItemClick(subjects.getChildAt(1), 1, 0);
		MyGradedStudentActivity groups = next(MyGradedStudentActivity.class, levels);
		click(groups, R.id.btn_creatgroup);
		// Confirming the dialog without a name is refused.
		dialogClick(R.id.edt_comment_content, R.id.btn_ok);
		untilToast("组名不能为空");
	}

	@Test
	public void theOrganisationScreensRefuseWhatTheCodeChecks() {
		// Confirming with no remarks is refused. Auto grouping with no group size entered is
		// refused and creates no groups.
		MainActivity main = loggedIn(false);
		click(main, R.id.layout_myfragment_remark);
		MyRemarkCheckSortActivity categories = next(MyRemarkCheckSortActivity.class, main);
		shadowOf(rows(categories, R.id.lv_checkremark, 1)).performItemClick(0);
		MyRemarkManageActivity remarks = next(MyRemarkManageActivity.class, categories);
		rows(remarks, R.id.lv_remark, 0);
		click(remarks, R.id.btn_remark_ok);
		untilToast("未选择评语");

		MyManagerActivity levels = category(main, 1, MyManagerActivity.class);
		rows(levels, R.id.lv_grade, 1);
		click(levels, R.id.btn_apply);
		dialogClick(R.id.edt_student_num, R.id.btn_next);
		untilToast("请输入分组人数");
		assertTrue(backend.table("gradeGroup").size() == 0);
	}
}
