/*
 * Drives the push receiver by sending the broadcast actions and extras that JPushInterface names,
 * as the push service would, to a logged-in app. For a received custom message, it waits for
 * notification 1001 to carry the expected text. It then fires that notification's content intent
 * and reads which activity starts. The tests check the target screen, the int extra it carries,
 * and the status stored in the OrganizationInfo or TeaCherInfo singleton. Org and teacher pushes
 * run in one test, logging in as each in turn.
 */
package com.torlanex.jgimaiqu.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torlanex.jgimaiqu.AppCase;
import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.*;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Push messages of each type, sent as the push service's broadcast to a logged-in app. */
public class PushServiceJobsTest extends AppCase {

	/**
	 * Broadcasts, notifications and started activities are all read through this one application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends "userid_type" as a custom message; returns the intent that tapping its notification starts. */
	private Intent push(String content, String text) throws Exception {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, content));
		until("the notification", () -> {
			// Each push reuses id 1001. Matching the text tells the new notification apart from
			// the one left by the previous push.
			Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
			return n != null && text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		});
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
		// Earlier starts, such as those from login, are cleared so the next started activity is
		// the one the tap opens.
		shadowOf(app).clearNextStartedActivities();
		// Sending the PendingIntent stands for the user tapping the notification.
		n.contentIntent.send();
		Intent[] next = new Intent[1];
		// Assigning inside the lambda keeps the intent found by the poll that succeeded.
		until("the screen of the notification", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Passing a null extra skips the extra check. Otherwise a missing extra reads as -1 and fails
	 * against any other value.
	 */
	private static void opens(Class<?> screen, String extra, int value, Intent tapped) {
		assertEquals(screen.getName(), tapped.getComponent().getClassName());
		if (extra != null) {
			assertEquals(value, tapped.getIntExtra(extra, -1));
		}
	}

	@Test
	public void eachPushMessageShowsItsNotificationStoresItsStatusAndOpensItsScreen() throws Exception {
		registerOrganisation("13800000201", "彩虹美术");
		started(login("13800000201", PASSWORD));

		opens(ImageUploadActivity.class, "flag", MyOptimisedSetActivity.ORG_STATUS_NOPASS, push("1_1", "机构资质认证失败"));
		// The failed organisation push also stores status 2 in the singleton; the success push
		// that follows stores 3.
		assertEquals(2, (int) OrganizationInfo.getInstance().getOrganizationStatus());
		opens(ImageUploadActivity.class, "flag", MyOptimisedSetActivity.ORG_STATUS_SUCCESS, push("1_2", "机构资质认证成功"));
		assertEquals(3, (int) OrganizationInfo.getInstance().getOrganizationStatus());
		opens(MyOptimisedActivity.class, "flagAuth", MyOptimisedSetActivity.ORG_STATUS_NOPASS, push("1_3", "考级资质认证失败"));
		assertEquals(2, (int) OrganizationInfo.getInstance().getLevelAuthFlag());
		opens(MyOptimisedActivity.class, "flagAuth", MyOptimisedSetActivity.ORG_STATUS_SUCCESS, push("1_4", "考级资质认证成功"));
		assertEquals(1, (int) OrganizationInfo.getInstance().getLevelAuthFlag());
		opens(OrderMessageActivity.class, null, 0, push("1_27", "您有未处理的退款消息，请点击去处理"));
		opens(AuthTeacherActivity.class, null, 0, push("1_28", "您有未处理的教师认证信息，请点击去处理"));
		opens(MainActivity.class, null, 0, push("1_10", "有用户关注了你"));
		opens(MainActivity.class, null, 0, push("1_11", "有用户收藏课程"));
		opens(MainActivity.class, null, 0, push("1_12", "有用户评论课程"));
		// The part before the underscore is not a user id here. It shows up inside the
		// notification text.
		opens(MainActivity.class, null, 0, push("010-1234_30", "您的考试申请已经处理完毕，详情请咨询010-1234"));

		// The same test then logs in as a teacher, so the teacher-type pushes update TeaCherInfo.
		registerTeacher("13900000201", "李老师", orgCode("13800000201"));
		started(login("13900000201", PASSWORD));
		opens(TeacherAuthActivity.class, "flagAuth", MyOptimisedSetActivity.ORG_STATUS_NOPASS, push("1_5", "教师资格认证失败"));
		assertEquals(2, TeaCherInfo.getInstance().getAuthPictureStatus());
		opens(TeacherAuthActivity.class, "flagAuth", MyOptimisedSetActivity.ORG_STATUS_SUCCESS, push("1_6", "教师资格认证成功"));
		assertEquals(1, TeaCherInfo.getInstance().getAuthPictureStatus());
	}

	@Test
	public void anOpenedPushNotificationOpensTheMainWindowWithItsMessage() {
		registerOrganisation("13800000202", "彩虹美术");
		started(login("13800000202", PASSWORD));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MESSAGE, "1_10"));
		Intent[] next = new Intent[1];
		until("the main window", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("1_10", next[0].getStringExtra(JPushInterface.EXTRA_MESSAGE));
		// Masking with both flags checks that CLEAR_TOP and NEW_TASK are each set, whatever other
		// flags the intent has.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next[0].getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
