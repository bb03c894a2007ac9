/*
 * Drives the wallet, locked-funds, coupon, refund, settings, about and help screens through
 * Robolectric, one user journey per test, then checks both what the screens show and what landed
 * in the backend tables. Each test first logs in through organisation or teacher, which return the
 * live backend record, so later asserts on that object see what the app wrote to it. The private
 * steps wrap the repeated UI moves: entering a withdrawal password in its dialog, reading or
 * clicking ListView rows, and dragging a date wheel before confirming it. Toasts are reset before
 * a submit, so the toast check that follows only sees the answer to that submit.
 */
package com.torlanex.jgimaiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.app.App;
import com.torlanex.jgimaiqu.utils.Encrypt;
import com.torlanex.jgimaiqu.utils.FileUtils;
import com.torlanex.jgimaiqu.whell.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Wallet, coupons, refunds, settings and help jobs, each from a logged-in start against the backend stand-in. */
public class MoneyAndSettingsJobsTest extends AppCase {

	/**
	 * Withdrawal password used wherever a test sets, enters or pre-stores one. It is stored hashed
	 * with Encrypt.SHA256, so asserts compare against the hash, not this text.
	 */
	private static final String PAY_PASSWORD = "123456";

	// ---- steps ----

	/** The first organisation registers (it claims the seed orders) and logs in; withdrawal password and Alipay as the back end holds them. */
	private JsonObject organisation(String payPassword, String alipay) {
		LoginActivity login = registerOrganisation("13800000021", "彩虹美术");
		JsonObject org = backend.find("organization", "mobile", "13800000021");
		// With a null password the record stays as registration left it. The first tap on account
		// management then asks the user to set a password instead of opening the binding screen,
		// and the first money test relies on that.
		if (payPassword != null) {
			// Written straight into the record before the log-in click, so the session starts with
			// a password and an Alipay account already bound. The hash matches the form the app
			// itself stores, as the check after setting a password shows.
			org.addProperty("withdrawalsPsd", new Encrypt().SHA256(payPassword));
			org.addProperty("alipayNumber", alipay);
		}
		click(login, R.id.btn_login);
		// Confirms the log-in went on to MainActivity before any screen is opened.
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		return org;
	}

	/** The first organisation's first teacher (it claims the seed rewards) logs in. */
	private JsonObject teacher() {
		// The teacher joins through this organisation's code, so the organisation has to be
		// registered first.
		registerOrganisation("13800000022", "晨光画室");
		registerTeacher("13900000022", "李老师", orgCode("13800000022"));
		LoginActivity login = login("13900000022", PASSWORD);
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		return backend.find("teacher", "teacherMobile", "13900000022");
	}

	private static void enterPayPassword(String password) {
		// Finds the open dialog by its password field. The same dialog serves for setting,
		// confirming and checking the withdrawal password.
		Dialog dialog = dialogWith(R.id.edt_student_num);
		((TextView) dialog.findViewById(R.id.edt_student_num)).setText(password);
		// Cleared before the click so the caller's untilToast waits for this submit's answer and
		// not for an older toast.
		ShadowToast.reset();
		dialog.findViewById(R.id.btn_next).performClick();
	}

	private static int rows(Activity activity, int list) {
		ListView view = activity.findViewById(list);
		// Returns 0 while the list has no adapter, so until conditions can poll a list whose data
		// has not arrived yet without a null check.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	/** The texts a list row shows. */
	private static String row(Activity activity, int list, int position) {
		ListView view = activity.findViewById(list);
		// Builds a fresh row view from the adapter instead of reading a laid-out child. Rows can
		// then be read even when the ListView was never measured.
		return texts(view.getAdapter().getView(position, null, view));
	}

	private static void clickRow(Activity activity, int list, int position) {
		ListView view = activity.findViewById(list);
		// Robolectric does not create list children by itself. populateItems makes them, so
		// performItemClick finds the row and fires the activity's item listener.
		shadowOf(view).populateItems();
		shadowOf(view).performItemClick(position);
	}

	/** Drags a wheel by whole items (negative: back) and waits until it comes to rest. */
	private static void turn(WheelView wheel, int items) {
		int current = wheel.getCurrentItem();
		// The drag covers 40 dp per item, converted to pixels, e.g. 80 px at density 2. Moving the
		// finger up (smaller y) by items*step advances the wheel, and a negative items drags down,
		// e.g. -1 at density 1 ends at y=540.
		float step = 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// The event times t, t+500 and t+1000 spread the down-move-up gesture over one second at
		// x=10.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 500 - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 500 - items * step, 0));
		// Waits for exactly current + items, so a drag that lands one item off never meets the
		// condition.
		until("the wheel at rest", () -> wheel.getCurrentItem() == current + items);
		// Idles the main looper one more second so the remaining scroll animation and change
		// listeners run before the done button is pressed.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** Picks a date on the start or end wheel dialog: today, moved by whole years. */
	private static void pickDate(Activity activity, int label, int years) {
		click(activity, label);
		Dialog wheels = dialogWith(R.id.year);
		// With 0 years the wheel stays where the dialog opened it.
		if (years != 0) {
			turn(wheels.findViewById(R.id.year), years);
		}
		// Cleared so a refusal toast from done, such as an end before the start, is the latest one
		// the caller reads.
		ShadowToast.reset();
		wheels.findViewById(R.id.done).performClick();
	}

	// ---- jobs ----

	@Test
	public void anOrganisationSetsItsPayPasswordBindsAlipayWithdrawsAndSeesItInItsBill() {
		// No pay password yet, so the first tap on account management sets one and the second
		// opens the binding screen.
		JsonObject org = organisation(null, null);
		MyAccountActivity account = open(MyAccountActivity.class);
		// This organisation starts with 1755.00, and the withdrawal below takes it to 1655.00.
		assertEquals("1755.00", text(account, R.id.tv_myaccount_sumnumber));
		// The locked-funds row shows for an organisation, while the teacher's account in the next
		// test hides it.
		assertEquals(View.VISIBLE, account.findViewById(R.id.rlayout_myaccount_belock).getVisibility());

		click(account, R.id.tv_myaccount_accountguanli);
		enterPayPassword(PAY_PASSWORD);
		untilToast("提现密码设置成功");
		// The app stores the SHA-256 of the password on the organisation record, read here through
		// the returned object.
		assertEquals(new Encrypt().SHA256(PAY_PASSWORD), org.get("withdrawalsPsd").getAsString());

		click(account, R.id.tv_myaccount_accountguanli);
		BindAlipayActivity bind = open(BindAlipayActivity.class, started(account));
		type(bind, R.id.et_bindalipay_number, "pay@caihong.cn");
		click(bind, R.id.tv_bindalipay_submit);
		// Binding is confirmed with the withdrawal password, and success goes straight on to the
		// withdrawal screen.
		enterPayPassword(PAY_PASSWORD);
		CashedActivity cashed = open(CashedActivity.class, started(bind));
		assertEquals("pay@caihong.cn", org.get("alipayNumber").getAsString());
		assertEquals("pay@caihong.cn", text(cashed, R.id.tv_cashed_number));
		// The hint gives the ceiling in whole yuan: 1755 from a balance of 1755.00. It is filled
		// in after the screen opens, so the test waits for it.
		until("the ceiling", () -> "您本次最多可提现1755元".equals(((TextView) cashed.findViewById(R.id.et_cashed_money)).getHint().toString()));

		type(cashed, R.id.et_cashed_money, "100");
		click(cashed, R.id.tv_cashed_submit);
		enterPayPassword(PAY_PASSWORD);
		untilToast("提现申请成功");
		assertTrue(cashed.isFinishing());
		// The request lowers the balance at once: 1755.00 - 100 = 1655.00.
		assertEquals("1655.00", org.get("allIncome").getAsString());

		click(account, R.id.rlayout_myaccount_incomelist);
		MyBillActivity bill = open(MyBillActivity.class, started(account));
		until("the bill", () -> rows(bill, R.id.lv_mybill) == 1);
		// A bill row starts with its type and holds the amount with two decimals.
		assertTrue(row(bill, R.id.lv_mybill, 0), row(bill, R.id.lv_mybill, 0).startsWith("机构提现 "));
		assertTrue(row(bill, R.id.lv_mybill, 0).contains("100.00元"));
	}

	/**
	 * Teacher counterpart: 118.00 in rewards, a withdrawal of 100 leaves 18.00, and then the
	 * bill's type filter narrows four rows to the two reward rows.
	 */
	@Test
	public void aTeacherWithdrawsFromItsRewardsAndFiltersItsBill() {
		JsonObject teacher = teacher();
		MyAccountActivity account = open(MyAccountActivity.class);
		assertEquals("118.00", text(account, R.id.tv_myaccount_sumnumber));
		assertEquals(View.GONE, account.findViewById(R.id.rlayout_myaccount_belock).getVisibility());
		click(account, R.id.tv_myaccount_accountguanli);
		enterPayPassword(PAY_PASSWORD);
		untilToast("提现密码设置成功");
		click(account, R.id.tv_myaccount_accountguanli);
		BindAlipayActivity bind = open(BindAlipayActivity.class, started(account));
		type(bind, R.id.et_bindalipay_number, "13900000022");
		click(bind, R.id.tv_bindalipay_submit);
		enterPayPassword(PAY_PASSWORD);
		CashedActivity cashed = open(CashedActivity.class, started(bind));
		assertEquals("13900000022", teacher.get("alipayNumber").getAsString());
		until("the ceiling", () -> "您本次最多可提现118元".equals(((TextView) cashed.findViewById(R.id.et_cashed_money)).getHint().toString()));
		type(cashed, R.id.et_cashed_money, "100");
		click(cashed, R.id.tv_cashed_submit);
		enterPayPassword(PAY_PASSWORD);
		untilToast("提现申请成功");
		assertEquals("18.00", teacher.get("guestMoney").getAsString());

		MyBillActivity bill = open(MyBillActivity.class);
		until("the bill", () -> rows(bill, R.id.lv_mybill) == 4);
		assertTrue(row(bill, R.id.lv_mybill, 0).startsWith("教师提现 "));
		click(bill, R.id.layout_mybilltype);
		// The filter opens as a popup window, and its list is read from the latest popup
		// Robolectric saw. Item 1 selects received rewards.
		ListView filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		filter.performItemClick(null, 1, 1);
		until("rewards received", () -> rows(bill, R.id.lv_mybill) == 2);
		assertTrue(row(bill, R.id.lv_mybill, 0).startsWith("收到打赏 "));
		assertTrue(row(bill, R.id.lv_mybill, 0).contains("30.00元"));
	}

	/**
	 * Locked funds: three orders totalling 2412.00, and tapping the first opens its detail with
	 * orderId 91001.
	 */
	@Test
	public void anOrganisationSeesItsLockedFundsAndAnOrdersDetail() {
		organisation(null, null);
		MyAccountActivity account = open(MyAccountActivity.class);
		click(account, R.id.rlayout_myaccount_belock);
		BeLockActivity locked = open(BeLockActivity.class, started(account));
		until("the locked orders", () -> rows(locked, R.id.lv_belock) == 3);
		assertEquals("2412.00元", text(locked, R.id.txt_belock));
		assertTrue(row(locked, R.id.lv_belock, 0), row(locked, R.id.lv_belock, 0).contains("少儿钢琴基础班"));

		clickRow(locked, R.id.lv_belock, 0);
		Intent toDetail = started(locked);
		// Only the order id is passed along. The detail screen fills its fields afterwards, so the
		// test waits on the subject below.
		assertEquals("91001", toDetail.getStringExtra("orderId"));
		BeLockInfoActivity detail = open(BeLockInfoActivity.class, toDetail);
		until("the order", () -> "少儿钢琴基础班".equals(text(detail, R.id.txt_belock_subject)));
		assertTrue(text(detail, R.id.txt_belock_price).contains("1080.00"));
		assertEquals("20250903100512001", text(detail, R.id.txt_belock_ordernumber));
		assertEquals("2025090321001004010001", text(detail, R.id.txt_belock_paynumber));
	}

	@Test
	public void anOrganisationPublishesACouponWithDatesFromTheWheels() {
		JsonObject org = organisation(null, null);
		MyCouponActivity coupons = open(MyCouponActivity.class);
		click(coupons, R.id.img_addcoupon);
		AddCouponActivity add = open(AddCouponActivity.class, started(coupons));
		type(add, R.id.edt_coupon_money, "20");
		type(add, R.id.edt_coupon_origin, "200");
		type(add, R.id.edt_coupon_num, "50");
		// The start stays on today and the end moves one year on, so the end year must be the
		// start year plus one.
		pickDate(add, R.id.txt_coupon_stime, 0);
		pickDate(add, R.id.txt_coupon_etime, 1);
		String start = text(add, R.id.txt_coupon_stime);
		String end = text(add, R.id.txt_coupon_etime);
		// Only the first four characters, the year, are compared, so the check does not depend on
		// the rest of the date format.
		assertEquals(Integer.parseInt(start.substring(0, 4)) + 1, Integer.parseInt(end.substring(0, 4)));
		click(add, R.id.txt_add);
		untilToast("优惠券发布成功");
		assertTrue(add.isFinishing());
		// The coupon is found by the organisation's id, and its stored dates must equal the two
		// labels exactly.
		JsonObject coupon = backend.find("coupon", "organizationId", org.get("organizationId").getAsString());
		assertEquals(start, coupon.get("startDate").getAsString());
		assertEquals(end, coupon.get("endDate").getAsString());

		// A freshly opened coupon list must show the new coupon with its amount 20 and count 50.
		MyCouponActivity again = open(MyCouponActivity.class);
		until("the coupon", () -> rows(again, R.id.lv_mycoupon) == 1);
		assertTrue(row(again, R.id.lv_mycoupon, 0), row(again, R.id.lv_mycoupon, 0).contains("20"));
		assertTrue(row(again, R.id.lv_mycoupon, 0).contains("50"));
	}

	/**
	 * Refunds: of two unhandled applications, the first is agreed and the second refused. The
	 * handled tab then lists three, and deleting its row 1 removes application 92002.
	 */
	@Test
	public void anOrganisationAgreesToAndRefusesRefundsThenDeletesAHandledOne() {
		organisation(null, null);
		OrderMessageActivity applications = open(OrderMessageActivity.class);
		until("the unhandled applications", () -> rows(applications, R.id.lv_ordermsg_not) == 2);
		assertTrue(row(applications, R.id.lv_ordermsg_not, 0).contains("张子涵"));

		clickRow(applications, R.id.lv_ordermsg_not, 0);
		Intent toDetail = started(applications);
		OrderInfoActivity detail = open(OrderInfoActivity.class, toDetail);
		until("the application", () -> "张子涵".equals(text(detail, R.id.txt_order_name)));
		assertEquals("孩子转学，无法继续上课", text(detail, R.id.txt_order_cause));
		click(detail, R.id.btn_yes);
		untilToast("同意退款");
		// Agreeing sets application 92001 to status 3 and its order 91005 to status 5. Refusing
		// below sets both 92002 and order 91002 to 2.
		assertEquals(3, backend.find("applyCancelOrder", "applyCancelOrderId", "92001").get("applyStatus").getAsInt());
		assertEquals(5, backend.find("orderInfo", "orderInfoId", "91005").get("orderStatus").getAsInt());
		// Robolectric does not pass the detail's result back by itself. Handing it over makes the
		// list refresh and drop the agreed application.
		shadowOf(applications).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		until("one left", () -> rows(applications, R.id.lv_ordermsg_not) == 1);

		// The refused application's result is not handed back, because the next step switches to
		// the handled tab instead.
		clickRow(applications, R.id.lv_ordermsg_not, 0);
		OrderInfoActivity second = open(OrderInfoActivity.class, started(applications));
		until("the application", () -> "李思雨".equals(text(second, R.id.txt_order_name)));
		click(second, R.id.btn_no);
		untilToast("拒绝退款");
		assertEquals(2, backend.find("applyCancelOrder", "applyCancelOrderId", "92002").get("applyStatus").getAsInt());
		assertEquals(2, backend.find("orderInfo", "orderInfoId", "91002").get("orderStatus").getAsInt());

		click(applications, R.id.rlayout_order_yet);
		until("the handled applications", () -> rows(applications, R.id.lv_ordermsg_yes) == 3);
		ListView handled = applications.findViewById(R.id.lv_ordermsg_yes);
		View row = handled.getAdapter().getView(1, null, handled);
		// Cleared so untilToast waits for the delete's answer. The row's delete button is found by
		// its text.
		ShadowToast.reset();
		withText(row, "删除").performClick();
		untilToast("删除成功");
		// Counted right after the toast with no further wait, so the row must already be gone from
		// the list.
		assertEquals(2, rows(applications, R.id.lv_ordermsg_yes));
		assertNull(backend.find("applyCancelOrder", "applyCancelOrderId", "92002"));
	}

	@Test
	public void settingsClearTheCacheAndChangeTheLoginPassword() throws Exception {
		organisation(null, null);
		MySettingActivity settings = open(MySettingActivity.class);
		// A file in the FileUtils.SDPATH folder gives the cache clear something to delete.
		File picture = new File(FileUtils.SDPATH, "picked.JPEG");
		picture.getParentFile().mkdirs();
		assertTrue(picture.createNewFile());
		click(settings, R.id.rlayout_mysetting_clear);
		// The toast is read at once, but the file's removal is polled.
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		until("the cache cleared", () -> !picture.exists());

		click(settings, R.id.rlayout_mysetting_safe);
		SafetyStingsActivity safety = open(SafetyStingsActivity.class, started(settings));
		click(safety, R.id.rlayout_more_modifyloginpassword);
		ModifyLoginPasswordActivity modify = open(ModifyLoginPasswordActivity.class, started(safety));
		type(modify, R.id.et_modifyLoginpassword_old_password, PASSWORD);
		type(modify, R.id.et_modifyLoginpassword_new_password, "new789");
		type(modify, R.id.et_modifyLoginpassword_oldagain_password, "new789");
		click(modify, R.id.btn_modifylogin_baocun);
		untilToast("密码修改成功");
		assertTrue(modify.isFinishing());

		// The old password must now be refused and the new one accepted.
		login("13800000021", PASSWORD);
		untilToast("登录失败,账号或密码有误");
		LoginActivity login = login("13800000021", "new789");
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void settingsChangeTheWithdrawalPassword() {
		// Starts with a pay password already on the record, so the change screen has an old
		// password to check.
		JsonObject org = organisation(PAY_PASSWORD, "pay@caihong.cn");
		SafetyStingsActivity safety = open(SafetyStingsActivity.class);
		click(safety, R.id.rlayout_more_modifythecurrentpassword);
		ModifyCurrentPasswordActivity modify = open(ModifyCurrentPasswordActivity.class, started(safety));
		type(modify, R.id.et_modifyLoginpassword_old_password, PAY_PASSWORD);
		type(modify, R.id.et_modifyLoginpassword_new_password, "654321");
		type(modify, R.id.et_modifyLoginpassword_oldagain_password, "654321");
		click(modify, R.id.btn_modifylogin_baocun);
		untilToast("提现密码修改成功");
		assertTrue(modify.isFinishing());
		assertEquals(new Encrypt().SHA256("654321"), org.get("withdrawalsPsd").getAsString());
	}

	@Test
	public void aboutShowsTheVersionAboutUsCopiesAndDialsHelpAndFeedback() {
		JsonObject org = organisation(null, null);
		MySettingActivity settings = open(MySettingActivity.class);
		click(settings, R.id.rlayout_mysetting_about);
		AboutActivity about = open(AboutActivity.class, started(settings));
		assertEquals("V1.0", text(about, R.id.txt_version));

		click(about, R.id.rlayout_more_aboutus);
		AboutAuActivity us = open(AboutAuActivity.class, started(about));
		click(us, R.id.rlayout_com_mail);
		ClipboardManager clipboard = (ClipboardManager) us.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying the mail address puts the same text in the clipboard that the toast shows.
		assertEquals(ShadowToast.getTextOfLatestToast(), clipboard.getText().toString());
		click(us, R.id.rlayout_com_phone);
		// The phone row asks first, and only the dialog's call button starts the dial intent for
		// App.cusPhone.
		dialogWith(R.id.btn_call).findViewById(R.id.btn_call).performClick();
		Intent dial = started(us);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + App.cusPhone, dial.getDataString());

		// The same about screen is reused, so its other rows are clicked without opening it again.
		click(about, R.id.rlayout_more_help);
		HelpActivity help = open(HelpActivity.class, started(about));
		click(help, R.id.rlayout_help_grade);
		HelpCenterActivity centre = open(HelpCenterActivity.class, started(help));
		// The grade help row shows the grade section and hides the organisation and teacher
		// sections.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.img_helpcentergrade).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.img_helpcenterorg).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.img_helpcenterteacher).getVisibility());

		click(about, R.id.rlayout_more_feedback);
		FeedBackActivity feedback = open(FeedBackActivity.class, started(about));
		type(feedback, R.id.tv_feedback_countext, "希望增加课表导出");
		click(feedback, R.id.but_feedback_tijiao);
		untilToast("感谢您的宝贵意见");
		JsonObject question = backend.find("questionBack", "context", "希望增加课表导出");
		// Feedback is filed under the organisation's id, with numberModel "3" for this
		// organisation user.
		assertEquals(org.get("organizationId").getAsString(), question.get("numberId").getAsString());
		assertEquals("3", question.get("numberModel").getAsString());
	}

	// ---- rules ----

	@Test
	public void withdrawalsAndBindingsAreRefused() {
		// With a password and Alipay preset, account management opens the withdrawal screen
		// directly. The refusals below are read from the latest toast without waiting, in this
		// order: empty amount, non-integer 12.5, 9 under the 10 minimum, 1756 over the 1755
		// ceiling, then a wrong password.
		organisation(PAY_PASSWORD, "pay@caihong.cn");
		MyAccountActivity account = open(MyAccountActivity.class);
		click(account, R.id.tv_myaccount_accountguanli);
		CashedActivity cashed = open(CashedActivity.class, started(account));
		assertEquals("pay@caihong.cn", text(cashed, R.id.tv_cashed_number));
		click(cashed, R.id.tv_cashed_submit);
		assertEquals("输入的余额要大于0", ShadowToast.getTextOfLatestToast());
		until("the ceiling", () -> "您本次最多可提现1755元".equals(((TextView) cashed.findViewById(R.id.et_cashed_money)).getHint().toString()));
		type(cashed, R.id.et_cashed_money, "12.5");
		click(cashed, R.id.tv_cashed_submit);
		assertEquals("请输入正确的整数金额", ShadowToast.getTextOfLatestToast());
		type(cashed, R.id.et_cashed_money, "9");
		click(cashed, R.id.tv_cashed_submit);
		assertEquals("余额未达到10元，不能提现", ShadowToast.getTextOfLatestToast());
		type(cashed, R.id.et_cashed_money, "1756");
		click(cashed, R.id.tv_cashed_submit);
		assertEquals("余额不足，提现失败", ShadowToast.getTextOfLatestToast());
		type(cashed, R.id.et_cashed_money, "10");
		click(cashed, R.id.tv_cashed_submit);
		enterPayPassword("000000");
		untilToast("提现密码输入错误");
		// A wrong password keeps the withdrawal screen open.
		assertFalse(cashed.isFinishing());

		click(cashed, R.id.tv_cashde_resetalipay);
		BindAlipayActivity bind = open(BindAlipayActivity.class, started(cashed));
		// Re-binding replaces the withdrawal screen, which finishes as the binding screen opens.
		assertTrue(cashed.isFinishing());
		click(bind, R.id.tv_bindalipay_submit);
		assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_bindalipay_number, "caihong");
		click(bind, R.id.tv_bindalipay_submit);
		assertEquals("支付宝账号输入不正确", ShadowToast.getTextOfLatestToast());
		// A plain word is refused, while a mobile number goes on to the password step.
		type(bind, R.id.et_bindalipay_number, "13800000099");
		click(bind, R.id.tv_bindalipay_submit);
		enterPayPassword("000000");
		untilToast("提现密码输入错误");
		// The wrong password leaves the stored Alipay account unchanged.
		assertEquals("pay@caihong.cn", backend.find("organization", "mobile", "13800000021").get("alipayNumber").getAsString());
	}

	@Test
	public void couponsNeedEveryFieldAndAnEndNotBeforeTheStart() {
		// The amount is checked before the start time. Picking an end with no start is refused by
		// the wheel dialog with that same start-time message.
		organisation(null, null);
		AddCouponActivity add = open(AddCouponActivity.class);
		click(add, R.id.txt_add);
		assertEquals("请输入券面金额", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_coupon_money, "20");
		type(add, R.id.edt_coupon_origin, "200");
		type(add, R.id.edt_coupon_num, "50");
		click(add, R.id.txt_add);
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		pickDate(add, R.id.txt_coupon_etime, 0);
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		pickDate(add, R.id.txt_coupon_stime, 0);
		// An end one year before the start is refused on done and clears the end label, so adding
		// now asks for the end time.
		pickDate(add, R.id.txt_coupon_etime, -1);
		assertEquals("截止时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(add, R.id.txt_coupon_etime));
		click(add, R.id.txt_add);
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts wrote a coupon.
		assertEquals(0, backend.table("coupon").size());
	}

	@Test
	public void passwordChangesAndEmptyFeedbackAreRefused() {
		// Empty old password, then a mismatched repeat, are refused at once. A wrong old password
		// is only reported after the back end answers, so the test waits for it.
		organisation(PAY_PASSWORD, "pay@caihong.cn");
		ModifyLoginPasswordActivity login = open(ModifyLoginPasswordActivity.class);
		click(login, R.id.btn_modifylogin_baocun);
		assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_modifyLoginpassword_old_password, "wrong1");
		type(login, R.id.et_modifyLoginpassword_new_password, "new789");
		type(login, R.id.et_modifyLoginpassword_oldagain_password, "new788");
		click(login, R.id.btn_modifylogin_baocun);
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_modifyLoginpassword_oldagain_password, "new789");
		click(login, R.id.btn_modifylogin_baocun);
		untilToast("密码修改失败，原密码输入有误");

		ModifyCurrentPasswordActivity pay = open(ModifyCurrentPasswordActivity.class);
		type(pay, R.id.et_modifyLoginpassword_old_password, "000000");
		type(pay, R.id.et_modifyLoginpassword_new_password, "654321");
		type(pay, R.id.et_modifyLoginpassword_oldagain_password, "654321");
		click(pay, R.id.btn_modifylogin_baocun);
		untilToast("原密码输入有误");
		// A wrong old withdrawal password leaves the stored hash as it was.
		assertEquals(new Encrypt().SHA256(PAY_PASSWORD), backend.find("organization", "mobile", "13800000021").get("withdrawalsPsd").getAsString());

		FeedBackActivity feedback = open(FeedBackActivity.class);
		click(feedback, R.id.but_feedback_tijiao);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
	}
}
