package com.torlanex.jgimaiqu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torlanex.jgimaiqu.activity.LoginActivity;
import com.torlanex.jgimaiqu.activity.RegisterActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the job tests: the real App and screens against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		backend.reset();
	}

	/** Runs the main looper until the condition holds, while the backend answers on its own thread. */
	protected static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what + ", last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits, without running the screens, until the backend has done what was asked; its reply is then on its way back. */
	protected static void answered(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
	}

	protected static void untilToast(String text) {
		until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Opens a screen; only the screens it starts from now on count as started. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The dialog on top, once it shows the view. */
	protected static Dialog dialogWith(int id) {
		until("a dialog with its view", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The next screen that the activity started, once it has. */
	protected static Intent started(Activity activity) {
		Intent[] next = new Intent[1];
		until("a new screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts shown below a view, each followed by a space. */
	protected static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/** The first view below root that shows the text, or null. */
	protected static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static View group(ExpandableListView list, int position) {
		return list.getExpandableListAdapter().getGroupView(position, true, null, list);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks a view; only the toasts it brings count from now on. */
	protected static void click(Activity activity, int id) {
		ShadowToast.reset();
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
	}

	protected static final String PASSWORD = "abc123";

	/** Registers an organisation from the login screen, which gets its phone and password back. */
	protected LoginActivity registerOrganisation(String mobile, String name) {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btn_register);
		Intent toRegister = started(login);
		RegisterActivity register = open(RegisterActivity.class, toRegister);
		register(register, mobile, R.id.edt_orgname, name);
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		return login;
	}

	/** Registers a teacher with an organisation's code, as the registration screen's teacher tab does. */
	protected void registerTeacher(String mobile, String name, String orgCode) {
		RegisterActivity register = open(RegisterActivity.class);
		click(register, R.id.rlayout_002);
		type(register, R.id.edt_org_num, orgCode);
		register(register, mobile, R.id.edt_teacher_name, name);
	}

	/** Asks for the SMS code, types it with the phone, PASSWORD and the name, and registers. */
	private void register(RegisterActivity register, String mobile, int nameField, String name) {
		type(register, R.id.edt_phone, mobile);
		click(register, R.id.txt_getverify);
		untilToast("短信发送成功,注意查收");
		type(register, R.id.edt_verify, backend.lastSms(mobile));
		type(register, R.id.edt_password, PASSWORD);
		type(register, R.id.edt_againpassword, PASSWORD);
		type(register, nameField, name);
		click(register, R.id.btn_register);
		until("registration", register::isFinishing);
	}

	protected String orgCode(String mobile) {
		return backend.find("organization", "mobile", mobile).get("orgCode").getAsString();
	}

	protected static LoginActivity login(String mobile, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_login_phone, mobile);
		type(login, R.id.edt_login_password, password);
		click(login, R.id.btn_login);
		return login;
	}
}
