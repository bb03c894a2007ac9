/*
 * Runs the account flows end to end through the real screens: registering organisations and
 * teachers with SMS codes, choosing a role or an organisation at login, resetting a password,
 * reading the agreement, logging out, and the input refusals. Accounts are built with the AppCase
 * helpers on a backend reset before each test. Each test uses its own phone numbers. Outcomes are
 * read from the intents the screens start, the UserType, OrganizationInfo and TeaCherInfo
 * singletons, and the latest toast.
 */
package com.torlanex.jgimaiqu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;
import com.torlanex.jgimaiqu.utils.UserType;

import org.junit.Test;

/** The account jobs, each from the login screen against the backend stand-in. */
public class AccountJobsTest extends AppCase {

	@Test
	public void anOrganisationRegistersWithItsSmsCodeAndLogsIn() {
		// registerOrganisation hands RegisterActivity's result back to the login screen, so the
		// phone field is expected to be prefilled from it.
		LoginActivity login = registerOrganisation("13800000001", "彩虹美术");
		assertEquals("13800000001", ((TextView) login.findViewById(R.id.edt_login_phone)).getText().toString());
		// No password is typed here, so the login only succeeds if the screen also kept the
		// password from the registration result.
		click(login, R.id.btn_login);
		Intent next = started(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The test expects user type 1 for an organisation login; a teacher login gives 2.
		assertEquals(1, UserType.getInstance().getUserType());
		assertEquals("彩虹美术", OrganizationInfo.getInstance().getUserData().getOrgFullName());
		MainActivity main = open(MainActivity.class, next);
		// A new organisation with no content is expected to leave the home list without an
		// adapter.
		assertNull(((ListView) main.findViewById(R.id.lv_fragement_home_wenhua)).getAdapter());
		click(main, R.id.txt_tab_my);
		// The My tab's views only exist once the tab is shown, so the nickname view is polled
		// before it is read.
		until("the My tab", () -> main.findViewById(R.id.tv_fragementmy_nickname) != null);
		assertEquals("彩虹美术", ((TextView) main.findViewById(R.id.tv_fragementmy_nickname)).getText().toString());
	}

	@Test
	public void aTeacherRegistersWithAnOrganisationCodeAndLogsIn() {
		registerOrganisation("13800000002", "晨光画室");
		// orgCode reads the code the backend generated for the organisation, so the teacher joins
		// that exact organisation.
		registerTeacher("13900000002", "李老师", orgCode("13800000002"));
		LoginActivity login = login("13900000002", PASSWORD);
		// login() does not wait; started() polls until the login screen has launched MainActivity.
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertEquals(2, UserType.getInstance().getUserType());
		assertEquals("李老师", TeaCherInfo.getInstance().getTeacherData().getTecherName());
		assertEquals("晨光画室", TeaCherInfo.getInstance().getTeacherData().getOrgFullName());
	}

	@Test
	public void aPhoneWithBothRolesPicksOneAndATeacherOfTwoOrganisationsPicksOne() {
		registerOrganisation("13800000003", "一号画室");
		registerOrganisation("13800000004", "二号画室");
		// The same phone is now both an organisation and a teacher, here of the second
		// organisation, so login has to ask which role to use.
		registerTeacher("13800000003", "王老师", orgCode("13800000004"));
		LoginActivity login = login("13800000003", PASSWORD);
		// dialogWith waits until the role dialog shows the teacher row. Clicking it selects the
		// teacher role, hence user type 2 below.
		dialogWith(R.id.rlayout_login_teacher).findViewById(R.id.rlayout_login_teacher).performClick();
		started(login);
		assertEquals(2, UserType.getInstance().getUserType());

		registerTeacher("13900000005", "赵老师", orgCode("13800000003"));
		// The same teacher phone is registered under both organisations, so this login shows an
		// organisation list instead of logging in directly.
		registerTeacher("13900000005", "赵老师", orgCode("13800000004"));
		login = login("13900000005", PASSWORD);
		ListView organisations = (ListView) dialogWith(R.id.lv_checkorg).findViewById(R.id.lv_checkorg);
		// populateItems makes the ListView create its rows so performItemClick has a child to
		// click. Position 1 is the second organisation, as the name assertion checks.
		shadowOf(organisations).populateItems();
		shadowOf(organisations).performItemClick(1);
		started(login);
		assertEquals("二号画室", TeaCherInfo.getInstance().getTeacherData().getOrgFullName());
	}

	@Test
	public void aForgottenPasswordIsResetBySms() {
		registerOrganisation("13800000006", "三号画室");
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
		type(forget, R.id.edt_forgetphone, "13800000006");
		click(forget, R.id.txt_forgetgetverify);
		// The toast confirms the backend has recorded the code, so lastSms returns the one just
		// sent.
		untilToast("短信发送成功,注意查收");
		type(forget, R.id.edt_forgetverify, backend.lastSms("13800000006"));
		type(forget, R.id.edt_forgetpassword, "new456");
		type(forget, R.id.edt_forgetagainpassword, "new456");
		click(forget, R.id.btn_forgetregister);
		untilToast("密码找回成功");

		// The old PASSWORD must now be refused before the new one is accepted.
		login("13800000006", PASSWORD);
		untilToast("登录失败,账号或密码有误");
		LoginActivity login = login("13800000006", "new456");
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void theUserAgreementIsReadFromRegistration() {
		RegisterActivity register = open(RegisterActivity.class);
		click(register, R.id.txt_protocol);
		AgreementActivity agreement = open(AgreementActivity.class, started(register));
		// The agreement text arrives after the screen opens, so the wait is for non-empty content,
		// not for the view.
		until("the agreement", () -> ((TextView) agreement.findViewById(R.id.txt_content)).getText().length() > 0);
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.txt_look_title)).getText().toString());
	}

	@Test
	public void logOutFromSettingsReturnsToLogin() {
		registerOrganisation("13800000007", "四号画室");
		started(login("13800000007", PASSWORD));
		MySettingActivity settings = open(MySettingActivity.class);
		click(settings, R.id.btn_mysetting_logout);
		Intent next = started(settings);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Logging out both starts the login screen and finishes the settings screen.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theAccountScreensRefuseWhatTheCodeChecks() {
		// A well-formed phone with an empty password hits the empty-password check. The 7-digit
		// phone on the next login hits the phone-number check.
		LoginActivity login = login("13800000008", "");
		untilToast("密码不能为空");
		login("1380000", PASSWORD);
		untilToast("电话号码不正确");

		registerOrganisation("13800000009", "五号画室");
		RegisterActivity again = open(RegisterActivity.class);
		type(again, R.id.edt_phone, "13800000009");
		click(again, R.id.txt_getverify);
		// A phone that is already registered is refused when the SMS code is requested, before any
		// code is sent.
		untilToast("该手机号已经注册");

		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.edt_phone, "13800000010");
		click(register, R.id.txt_getverify);
		untilToast("短信发送成功,注意查收");
		// Always a wrong code: "000000", unless the real code happens to be "000000", in which
		// case "111111".
		type(register, R.id.edt_verify, "000000".equals(backend.lastSms("13800000010")) ? "111111" : "000000");
		type(register, R.id.edt_password, PASSWORD);
		type(register, R.id.edt_againpassword, PASSWORD);
		type(register, R.id.edt_orgname, "六号画室");
		click(register, R.id.btn_register);
		untilToast("短信验证码错误");
		// With a zero lifetime, the correct code typed next is refused as expired instead of
		// accepted.
		backend.smsLifeMillis = 0;
		type(register, R.id.edt_verify, backend.lastSms("13800000010"));
		click(register, R.id.btn_register);
		untilToast("短信验证码已过期");

		RegisterActivity teacher = open(RegisterActivity.class);
		click(teacher, R.id.rlayout_002);
		// No organisation in this test was issued this code, so the teacher's SMS request is
		// refused with the unknown-code toast.
		type(teacher, R.id.edt_org_num, "999");
		type(teacher, R.id.edt_phone, "13900000010");
		click(teacher, R.id.txt_getverify);
		untilToast("机构码不存在，请填写正确的机构码");

		// A phone that was never registered gets a different refusal text from the one given for a
		// wrong password on a known phone.
		login("13700000000", PASSWORD);
		untilToast("用户名或密码错误");
	}
}
