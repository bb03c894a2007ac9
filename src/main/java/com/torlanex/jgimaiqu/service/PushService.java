/*
 * Receives JPush broadcasts and acts on two of them. A custom message carries text of the form id,
 * underscore, type; the type picks the ticker, title, text and target activity, and some types
 * first update the cached status in OrganizationInfo or TeaCherInfo. The notification is then
 * posted under one fixed id, so a newer message replaces the one before. Opening a JPush
 * notification starts MainActivity with the push extras.
 */
package com.torlanex.jgimaiqu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.torlanex.jgimaiqu.MainActivity;
import com.torlanex.jgimaiqu.R;
import com.torlanex.jgimaiqu.activity.AuthTeacherActivity;
import com.torlanex.jgimaiqu.activity.ImageUploadActivity;
import com.torlanex.jgimaiqu.activity.MyOptimisedActivity;
import com.torlanex.jgimaiqu.activity.MyOptimisedSetActivity;
import com.torlanex.jgimaiqu.activity.OrderMessageActivity;
import com.torlanex.jgimaiqu.activity.TeacherAuthActivity;
import com.torlanex.jgimaiqu.utils.OrganizationInfo;
import com.torlanex.jgimaiqu.utils.TeaCherInfo;

public class PushService extends BroadcastReceiver {
    /**
     * Fetched from the context each time a custom message is posted.
     */
    private NotificationManager manager;
    private String TAG;
    /**
     * Both set from each custom message; userid also appears in the text for type 30.
     */
    private String userid;
    private String type;

    @Override
    public void onReceive(Context context, Intent intent) {
        // JPush puts its payload in the extras; each branch reads its own key from this Bundle.
        Bundle bundle = intent.getExtras();
        // The branch is chosen by the broadcast action; only the custom-message and
        // notification-opened branches change anything.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // A broadcast without message text posts nothing.
            if (null != content) {
                // The text must contain an underscore. "123_5" gives i = 3, userid "123" and type
                // "5"; only the first underscore splits, so "12_3_4" gives type "3_4", which
                // matches no case. With no underscore i is -1 and substring(0, -1) throws, ending
                // the call without a notification.
                int i = content.indexOf("_");
                userid = content.substring(0, i);
                type = content.substring(i + 1);
                Log.d(TAG, userid + "=======" + type);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                // Set before the switch, so every branch, default included, shares the icon.
                mBuilder.setSmallIcon(R.drawable.icon_logo);
                Notification notify;
                Intent intents;
                PendingIntent pendingIntent;
                // A switch on a String compares with equals, so "01" does not match "1".
                switch (type) {
                    case "1":
                        // 机构认证失败推送通知
                        mBuilder.setTicker("认证消息");
                        mBuilder.setContentTitle("认证消息");
                        mBuilder.setContentText("机构资质认证失败");
                        // Cached before posting, so screens reading OrganizationInfo see the
                        // result even if the notification is never tapped; 2 is written on failure
                        // here and 3 on success below.
                        OrganizationInfo.getInstance().setOrganizationStatus(2);
                        intents = new Intent(context, ImageUploadActivity.class);
                        Bundle bundles = new Bundle();
                        // ImageUploadActivity gets its result under "flag", while cases 3 to 6 use
                        // "flagAuth", so the key must match what each target reads.
                        bundles.putInt("flag", MyOptimisedSetActivity.ORG_STATUS_NOPASS);
                        intents.putExtras(bundles);
                        // Extras do not count when PendingIntents are matched: FLAG_UPDATE_CURRENT puts
                        // this message's extras into an existing one for the same activity.
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "2":
                        // 机构认证成功
                        mBuilder.setTicker("认证消息");
                        mBuilder.setContentTitle("认证消息");
                        mBuilder.setContentText("机构资质认证成功");
                        OrganizationInfo.getInstance().setOrganizationStatus(3);
                        intents = new Intent(context, ImageUploadActivity.class);
                        bundles = new Bundle();
                        bundles.putInt("flag", MyOptimisedSetActivity.ORG_STATUS_SUCCESS);
                        intents.putExtras(bundles);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "3":
                        // 考级认证失败推送通知
                        mBuilder.setTicker("认证消息");
                        mBuilder.setContentTitle("认证消息");
                        mBuilder.setContentText("考级资质认证失败");
                        // The level flag uses 2 for failure and 1 for success, unlike the
                        // organization status values above.
                        OrganizationInfo.getInstance().setLevelAuthFlag(2);
                        intents = new Intent(context, MyOptimisedActivity.class);
                        bundles = new Bundle();
                        bundles.putInt("flagAuth", MyOptimisedSetActivity.ORG_STATUS_NOPASS);
                        intents.putExtras(bundles);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "4":
                        // 考级资质认证成功
                        mBuilder.setTicker("认证消息");
                        mBuilder.setContentTitle("认证消息");
                        mBuilder.setContentText("考级资质认证成功");
                        OrganizationInfo.getInstance().setLevelAuthFlag(1);
                        intents = new Intent(context, MyOptimisedActivity.class);
                        bundles = new Bundle();
                        bundles.putInt("flagAuth", MyOptimisedSetActivity.ORG_STATUS_SUCCESS);
                        intents.putExtras(bundles);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "5":
                        // 教师资格认证失败推送通知
                        mBuilder.setTicker("认证消息");
                        mBuilder.setContentTitle("认证消息");
                        mBuilder.setContentText("教师资格认证失败");
                        // setAuthPictureStatus takes a String, so the number is joined with "" to
                        // give "2" here and "1" in case 6.
                        TeaCherInfo.getInstance().setAuthPictureStatus(2 + "");
                        intents = new Intent(context, TeacherAuthActivity.class);
                        bundles = new Bundle();
                        bundles.putInt("flagAuth", MyOptimisedSetActivity.ORG_STATUS_NOPASS);
                        intents.putExtras(bundles);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "6":
                        // 教师资格认证成功
                        mBuilder.setTicker("认证消息");
                        mBuilder.setContentTitle("认证消息");
                        mBuilder.setContentText("教师资格认证成功");
                        TeaCherInfo.getInstance().setAuthPictureStatus(1 + "");
                        intents = new Intent(context, TeacherAuthActivity.class);
                        bundles = new Bundle();
                        bundles.putInt("flagAuth", MyOptimisedSetActivity.ORG_STATUS_SUCCESS);
                        intents.putExtras(bundles);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "27":
                        // 退款消息推送提醒
                        mBuilder.setTicker("退款消息");
                        mBuilder.setContentTitle("退款消息");
                        mBuilder.setContentText("您有未处理的退款消息，请点击去处理");
                        intents = new Intent(context, OrderMessageActivity.class);
                        // Flags 0 returns any matching existing PendingIntent unchanged, which
                        // loses nothing because this intent carries no extras; this holds for
                        // cases 28, 10, 11, 12 and 30 too.
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, 0);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "28":
                        // 教师认证信息推送提醒
                        mBuilder.setTicker("认证消息");
                        mBuilder.setContentTitle("认证消息");
                        mBuilder.setContentText("您有未处理的教师认证信息，请点击去处理");
                        intents = new Intent(context, AuthTeacherActivity.class);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, 0);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "10":
                        //用户关注推送通知
                        mBuilder.setTicker("通知消息");
                        mBuilder.setContentTitle("通知消息");
                        mBuilder.setContentText("有用户关注了你");
                        // Cases 10, 11, 12 and 30 all open MainActivity without extras; only
                        // ticker, title and text differ.
                        intents = new Intent(context, MainActivity.class);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, 0);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "11":
                        //用户收藏推送通知
                        mBuilder.setTicker("通知消息");
                        mBuilder.setContentTitle("通知消息");
                        mBuilder.setContentText("有用户收藏课程");
                        intents = new Intent(context, MainActivity.class);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, 0);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "12":
                        //用户评论推送通知
                        mBuilder.setTicker("通知消息");
                        mBuilder.setContentTitle("通知消息");
                        mBuilder.setContentText("有用户评论课程");
                        intents = new Intent(context, MainActivity.class);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, 0);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    case "30":
                        //考试安排消息审核结果推送通知
                        mBuilder.setTicker("考试安排消息通知");
                        mBuilder.setContentTitle("考试安排消息通知");
                        // userid holds the part before the underscore, so "123_30" ends this text
                        // with "123".
                        mBuilder.setContentText("您的考试申请已经处理完毕，详情请咨询" + userid);
                        intents = new Intent(context, MainActivity.class);
                        pendingIntent = PendingIntent.getActivity(context, 0, intents, 0);
                        mBuilder.setContentIntent(pendingIntent);
                        break;
                    // An unmatched type leaves the builder with only the small icon and no content
                    // intent, and it is still posted below.
                    default:
                        break;

                }
                // Built after the switch so every branch shares the posting steps.
                notify = mBuilder.build();
                notify.defaults = Notification.DEFAULT_SOUND;
                // The value that takes effect is -1; with every bit set it equals DEFAULT_ALL,
                // turning on the default sound, vibration and lights.
                notify.defaults = -1;
                // Assigning replaces any flags the builder set; auto-cancel removes the
                // notification once tapped.
                notify.flags = Notification.FLAG_AUTO_CANCEL;
                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 1001 makes each new push replace the shown notification instead of
                // adding another.
                manager.notify(1001, notify);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            Intent i = new Intent(context, MainActivity.class);
            i.putExtras(bundle);
            // A receiver's context is not an activity, so NEW_TASK is needed to start one;
            // CLEAR_TOP reuses a MainActivity already in the task and finishes the activities
            // above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }
}
