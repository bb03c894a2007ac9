/*
 * Exercises the Home and My tabs, the notice screen, the message centre, the notification settings
 * and the enrolment notice against the shared test backend. Each test first edits rows in the
 * backend tables, then logs in, so the first load of each screen already reads those values. It
 * then waits with until, because screens fill in only after their requests answer. Later edits
 * show only after a refresh listener on the current fragment is called. Navigation is checked
 * through started(), which takes the next intent an activity started.
 */
package com.torlanex.jgimaiqu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.*;
import com.torlanex.jgimaiqu.app.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The Home and My tabs, notices, the message centre and the enrolment notice, each from a logged-in start. */
public class HomeMyJobsTest extends AppCase {

	/**
	 * Logs in through the login screen that registerOrganisation returns, then opens MainActivity
	 * from the intent that clicking login started.
	 */
	private MainActivity organisation(String mobile, String name) {
		LoginActivity login = registerOrganisation(mobile, name);
		click(login, R.id.btn_login);
		return open(MainActivity.class, started(login));
	}

	/**
	 * The organisation is registered first because the teacher's registration needs that
	 * organisation's code, taken from its mobile.
	 */
	private MainActivity teacher(String mobile, String orgMobile) {
		registerOrganisation(orgMobile, "晨光画室");
		registerTeacher(mobile, "李老师", orgCode(orgMobile));
		return open(MainActivity.class, started(login(mobile, PASSWORD)));
	}

	/**
	 * The fragment now in main_container is the selected tab. Tests cast it to a refresh listener
	 * to reload it without a swipe gesture.
	 */
	private static Fragment tab(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	/** The shown dialog with this message, once it shows. */
	private static Dialog prompt(String message) {
		// A one-element array lets the polling lambda hand back its match. The loop does not
		// break, so if several shown dialogs carry this message, the last one listed wins.
		Dialog[] found = new Dialog[1];
		until("dialog " + message, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView m = d.findViewById(android.R.id.message);
				// isShowing is checked because the shown-dialog list also keeps dialogs that were
				// later dismissed.
				if (d.isShowing() && m != null && message.equals(m.getText().toString())) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void theHomeTabShowsNoticesTeachersAndCultureAndOpensThem() {
		registerOrganisation("13800000101", "彩虹美术");
		registerTeacher("13900000101", "李老师", orgCode("13800000101"));
		// These rows are edited before login, so the home tab's first load already sees the
		// certified teacher and the organisation's culture.
		backend.find("teacher", "teacherMobile", "13900000101").addProperty("authPictureStatus", 1);
		JsonObject org = backend.find("organization", "mobile", "13800000101");
		org.addProperty("organizationStatus", 3);
		org.addProperty("businessCultureDesc", "以美育人");
		// Two paths joined by ';'. The culture list below expects exactly 2 rows, one for each
		// path.
		org.addProperty("businessCultureImg", "/notice/banner_1.png;/notice/detail_1.png");
		MainActivity main = open(MainActivity.class, started(login("13800000101", PASSWORD)));

		ListView teachers = main.findViewById(R.id.lv_fragement_home_teacher);
		// The teacher list fills asynchronously, so the test waits until an adapter exists with
		// exactly the one registered teacher.
		until("the teachers", () -> teachers.getAdapter() != null && teachers.getAdapter().getCount() == 1);
		assertEquals("以美育人", text(main, R.id.tv_fragement_home_orgnazitionculture));
		assertEquals(2, ((ListView) main.findViewById(R.id.lv_fragement_home_wenhua)).getAdapter().getCount());
		shadowOf(teachers).performItemClick(0);
		Intent profile = started(main);
		assertEquals(TeacherInfoActivity.class.getName(), profile.getComponent().getClassName());
		// The profile screen gets the teacher's id as a string extra named "teacherid", matching
		// the backend row's teacherId.
		assertEquals(backend.find("teacher", "teacherMobile", "13900000101").get("teacherId").getAsString(), profile.getStringExtra("teacherid"));

		View banner = main.findViewById(R.id.cycle_view);
		// The banner holds one child view per row in the notice table.
		assertEquals(backend.table("notice").size(), ((android.view.ViewGroup) banner).getChildCount());
		// performClick returns true only when a click listener is set, so this also checks that
		// the banner reacts to taps.
		assertTrue(banner.performClick());
		NoticeInfoActivity notice = open(NoticeInfoActivity.class, started(main));
		// The notice detail loads after the screen opens, so the test waits until a title is shown
		// before comparing it.
		until("the notice", () -> text(notice, R.id.tv_noticeinfo_title).length() > 0);
		assertEquals("春季艺术考级报名开始", text(notice, R.id.tv_noticeinfo_title));
		assertEquals(2, ((ListView) notice.findViewById(R.id.lv_noticeinfo_tupian)).getAdapter().getCount());
	}

	@Test
	public void aNoticeShowsThePictureItsTextNames() {
		JsonObject notice = new JsonObject();
		notice.addProperty("noticeId", 3);
		notice.addProperty("title", "学员画展");
		notice.addProperty("createTime", "2024-04-01 09:00:00");
		// The notice body is HTML with one img tag pointing at the backend. The TextView must turn
		// that tag into exactly one ImageSpan.
		notice.addProperty("context", "<p>获奖作品：</p>\r\n<img src=\"" + backend.url() + "/notice/detail_1.png\">");
		notice.addProperty("bigImage", "/notice/detail_1.png");
		backend.table("notice").add(notice);
		// The id is passed as the string "3", which must find the noticeId 3 row added above.
		NoticeInfoActivity.launch(RuntimeEnvironment.getApplication(), "3");
		NoticeInfoActivity info = open(NoticeInfoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		TextView content = info.findViewById(R.id.tv_noticeinfo_context);
		// The picture loads asynchronously, so the test waits until the text is Spanned and holds
		// exactly one ImageSpan.
		until("the picture", () -> content.getText() instanceof Spanned
				&& ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length == 1);
		Rect picture = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0].getDrawable().getBounds();
		assertEquals(320, picture.width());
		assertEquals(160, picture.height());
	}

	@Test
	public void aTeachersHomeShowsTodaysCoursesPromptsCertificationAndRefreshes() {
		MainActivity main = teacher("13900000102", "13800000102");
		// A newly registered teacher has no profile uploaded, so this prompt appears right after
		// login. Its positive button leads to MyOptimisedSetActivity.
		Dialog prompt = prompt("您还没有上传个人资料，赶紧上传吧");
		((android.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MyOptimisedSetActivity.class.getName(), started(main).getComponent().getClassName());

		JsonObject course = new JsonObject();
		course.addProperty("courseId", "77001");
		course.addProperty("organizationId", backend.find("organization", "mobile", "13800000102").get("organizationId").getAsString());
		course.addProperty("teacherIds", backend.find("teacher", "teacherMobile", "13900000102").get("teacherId").getAsString());
		course.addProperty("courseTitle", "少儿素描");
		course.addProperty("subjectName", "素描");
		course.addProperty("courseStatus", "2");
		// Builds today's weekday label so the course counts as today's. getDayOfWeek().getValue()
		// runs 1 for Monday to 7 for Sunday, and minus 1 indexes the seven-character string. For
		// example, Wednesday gives 3, index 2, so the value is "周三 09:00-10:00".
		course.addProperty("teacherTime", "周" + "一二三四五六日".charAt(LocalDate.now().getDayOfWeek().getValue() - 1) + " 09:00-10:00");
		backend.table("course").add(course);
		backend.find("organization", "mobile", "13800000102").addProperty("businessCultureDesc", "用心教学");
		((com.torlanex.jgimaiqu.widget.XScrollView.IXScrollViewListener) tab(main)).onRefresh();
		ListView today = main.findViewById(R.id.lv_fragement_home_todayworker);
		until("today's courses", () -> today.getAdapter() != null && today.getAdapter().getCount() == 1);
		// getView with a null convertView builds the row afresh, so its text comes straight from
		// the adapter's data.
		View row = today.getAdapter().getView(0, null, today);
		assertEquals("少儿素描", ((TextView) row.findViewById(R.id.txt_todaydo_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.txt_todaydo_time)).getText().toString().contains("09:00-10:00"));
		// The same refresh also reloaded the organisation's culture text.
		assertEquals("用心教学", text(main, R.id.tv_fragement_home_orgnazitionculture));
	}

	@Test
	public void theMyTabShowsTheOrganisationsHeaderRefreshesAndOpensEachRow() {
		registerOrganisation("13800000103", "彩虹美术");
		JsonObject org = backend.find("organization", "mobile", "13800000103");
		org.addProperty("organizationStatus", 3);
		org.addProperty("orgShortName", "彩虹");
		org.addProperty("collectionCount", 5);
		org.addProperty("monthCourseHour", 12);
		org.addProperty("allCourseHour", 40);
		// The income is stored as "1234.5" and must be shown with two decimals, as "1234.50".
		org.addProperty("allIncome", "1234.5");
		MainActivity main = open(MainActivity.class, started(login("13800000103", PASSWORD)));
		click(main, R.id.txt_tab_my);
		until("the My tab", () -> main.findViewById(R.id.tv_fragementmy_nickname) != null);
		assertEquals("彩虹", text(main, R.id.tv_fragementmy_nickname));
		assertEquals("粉丝:5", text(main, R.id.tv_fragementmy_fanscount));
		assertEquals("12", text(main, R.id.tv_fragementmy_mouthcount));
		assertEquals("40", text(main, R.id.tv_fragementmy_sumcount));
		assertEquals("1234.50", text(main, R.id.tv_fragementmy_incomecount));

		// The fan count changes only in the backend. The header shows "粉丝:6" only after the
		// SwipeRefreshLayout listener on the tab fetches it again.
		org.addProperty("collectionCount", 6);
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) tab(main)).onRefresh();
		until("the refreshed header", () -> text(main, R.id.tv_fragementmy_fanscount).equals("粉丝:6"));

		// rows and screens are parallel arrays of 11 entries each. Clicking rows[i] must start
		// screens[i], so an entry added to one needs its partner at the same index.
		int[] rows = {R.id.layout_myfragment_manager, R.id.layout_myfragment_myaccount, R.id.layout_myfragment_message,
				R.id.layout_myfragment_myinfo, R.id.layout_myfragment_mynumber, R.id.layout_myfragment_myfans,
				R.id.layout_myfragment_myteacher, R.id.layout_myfragment_mystudent, R.id.layout_myfragment_mymore,
				R.id.img_myfragement_message, R.id.layout_myfragment_coupon};
		Class<?>[] screens = {MyManagerOrgBodyActivity.class, MyAccountActivity.class, NotifMessageActivity.class,
				MyInfoActivity.class, MyAgencyNumberActivity.class, FansActivity.class, MyTeacherActivity.class,
				MyStudentActivity.class, MySettingActivity.class, MessageActivity.class, MyCouponActivity.class};
		for (int i = 0; i < rows.length; i++) {
			// For an organisation, every one of these rows must be visible before it is clicked.
			assertEquals(View.VISIBLE, main.findViewById(rows[i]).getVisibility());
			click(main, rows[i]);
			assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
		}
		click(main, R.id.layout_myfragment_mycustomer);
		// The customer row opens a dialog. Its call button starts a dial intent for App.cusPhone,
		// not a direct call.
		dialogWith(R.id.btn_call).findViewById(R.id.btn_call).performClick();
		Intent dial = started(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + App.cusPhone, dial.getDataString());
	}

	@Test
	public void theMyTabShowsATeachersHeaderAndRowsAndAppliesForGrading() {
		registerOrganisation("13800000104", "晨光画室");
		registerTeacher("13900000104", "李老师", orgCode("13800000104"));
		JsonObject teacher = backend.find("teacher", "teacherMobile", "13900000104");
		teacher.addProperty("guestCount", 3);
		teacher.addProperty("guestMoney", "88.00");
		MainActivity main = open(MainActivity.class, started(login("13900000104", PASSWORD)));
		click(main, R.id.txt_tab_my);
		until("the My tab", () -> main.findViewById(R.id.tv_fragementmy_nickname) != null);
		assertEquals("李老师", text(main, R.id.tv_fragementmy_nickname));
		// For a teacher, the count label is built from guestCount with its own prefix, unlike an
		// organisation's fan count.
		assertEquals("赏客:3", text(main, R.id.tv_fragementmy_fanscount));
		assertEquals("88.00", text(main, R.id.tv_fragementmy_teacherincome));
		int[] rows = {R.id.layout_myfragment_history, R.id.layout_myfragment_gradedstudent, R.id.layout_myfragment_myaccount};
		Class<?>[] screens = {HistoryActivity.class, MyTeacherGradeBodyActivity.class, MyAccountActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
		}
		// The message row that an organisation sees is hidden for a teacher.
		assertEquals(View.GONE, main.findViewById(R.id.layout_myfragment_message).getVisibility());

		// not certified: the row asks to certify first
		click(main, R.id.layout_myfragment_apply);
		// The latest dialog is the one that clicking the apply row just opened.
		Dialog certify = ShadowDialog.getLatestDialog();
		((android.app.AlertDialog) certify).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MyOptimisedSetActivity.class.getName(), started(main).getComponent().getClassName());

		// Certifying the teacher and giving it teaching projects changes nothing until the refresh
		// stores the new status.
		teacher.addProperty("authPictureStatus", 1);
		teacher.addProperty("teachProjectIds", ";2_21;");
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) tab(main)).onRefresh();
		// The wait is on the TeaCherInfo singleton rather than a view, because the apply row
		// decides from that stored status.
		until("the refreshed status", () -> com.torlanex.jgimaiqu.utils.TeaCherInfo.getInstance().getAuthPictureStatus() == 1);
		click(main, R.id.layout_myfragment_apply);
		Intent apply = started(main);
		assertEquals(MyGradeApplyActivity.class.getName(), apply.getComponent().getClassName());
		// Setting checkStatus 1 on the gradeOrgAuth row with id 95002 turns the same click into a
		// toast instead of a new screen.
		backend.find("gradeOrgAuth", "gradeOrgAuthId", "95002").addProperty("checkStatus", 1);
		click(main, R.id.layout_myfragment_apply);
		untilToast("您所属的机构暂时没有考级资质");
	}

	@Test
	public void theMessageCentreOpensItsRowsAndNotificationSettingsStay() {
		MainActivity main = organisation("13800000105", "彩虹美术");
		MessageActivity messages = open(MessageActivity.class);
		int[] rows = {R.id.rlayout_message_chat, R.id.rlayout_message_order, R.id.rlayout_message_teacher};
		// The chat row's screen belongs to the IM library, so it is compared by class name string.
		String[] screens = {"com.alibaba.mobileim.ui.WxChattingActvity", OrderMessageActivity.class.getName(), AuthTeacherActivity.class.getName()};
		for (int i = 0; i < rows.length; i++) {
			click(messages, rows[i]);
			assertEquals(screens[i], started(messages).getComponent().getClassName());
		}

		MessageNotifyActivity notify = open(MessageNotifyActivity.class);
		// The starting states are read rather than assumed. Each layout click toggles its
		// checkbox, and a freshly opened screen must show both flipped values. So the settings
		// have to be stored somewhere, not just held by the activity.
		boolean sound = ((CheckBox) notify.findViewById(R.id.setting_sound_check)).isChecked();
		boolean vibration = ((CheckBox) notify.findViewById(R.id.setting_vibration_check)).isChecked();
		click(notify, R.id.setting_sound_layout);
		click(notify, R.id.setting_vibration_layout);
		notify.finish();
		MessageNotifyActivity again = open(MessageNotifyActivity.class);
		assertEquals(!sound, ((CheckBox) again.findViewById(R.id.setting_sound_check)).isChecked());
		assertEquals(!vibration, ((CheckBox) again.findViewById(R.id.setting_vibration_check)).isChecked());
	}

	@Test
	public void anOrganisationPublishesAnEnrolmentNotice() {
		organisation("13800000106", "彩虹美术");
		NotifMessageActivity publish = open(NotifMessageActivity.class);
		// An empty message only raises a toast. The screen stays open and nothing reaches the
		// backend.
		click(publish, R.id.btn_send);
		untilToast("请输入通知消息");
		type(publish, R.id.edt_message, "九月一日开始报名");
		click(publish, R.id.btn_send);
		untilToast("通知消息发送成功");
		// After a successful send the screen finishes itself, and the backend's organisation row
		// holds the text as enrollNotify.
		assertTrue(publish.isFinishing());
		assertEquals("九月一日开始报名", backend.find("organization", "mobile", "13800000106").get("enrollNotify").getAsString());
	}

	@Test
	public void theTabsPromptAndFlagWhatTheStoredStatusAsks() {
		registerOrganisation("13800000107", "彩虹美术");
		// Setting organizationStatus to 2 before login makes the main screen prompt for
		// re-certification.
		backend.find("organization", "mobile", "13800000107").addProperty("organizationStatus", 2);
		registerTeacher("13900000107", "李老师", orgCode("13800000107"));
		MainActivity main = open(MainActivity.class, started(login("13800000107", PASSWORD)));
		((android.app.AlertDialog) prompt("您的资质认证未通过，重新认证吧")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MyOptimisedSetActivity.class.getName(), started(main).getComponent().getClassName());
		click(main, R.id.txt_tab_my);
		// The My tab shows the tv_main_not_message11 marker for this stored status.
		until("the My tab", () -> main.findViewById(R.id.tv_main_not_message11) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_not_message11).getVisibility());
		click(main, R.id.layout_myfragment_remark);
		untilToast("艺术分类未设置");
		// With a teacher registered to this organisation, the message centre shows its teacher
		// flag.
		assertEquals(View.VISIBLE, open(MessageActivity.class).findViewById(R.id.tv_message_flageteacher).getVisibility());

		backend.find("teacher", "teacherMobile", "13900000107").addProperty("authPictureStatus", 2);
		// The same stored-status prompt applies to a teacher. An authPictureStatus of 2 brings its
		// own re-upload prompt, and prompt returns only once that dialog shows.
		open(MainActivity.class, started(login("13900000107", PASSWORD)));
		prompt("你的个人资料审核未通过，重新上传吧");
	}
}
