package com.torlanex.jgimaiqu.alibaichuan.sample;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Sound and vibration of the chat's new-message notifications.
 */
public class NotificationInitSampleHelper {
    private static boolean needSound = true;
    private static boolean needVibrator = true;

    public NotificationInitSampleHelper(Pointcut pointcut) {
    }

    /** Takes the stored choices (DemoSimpleKVStore) after a sign-in. */
    public static void init() {
        needSound = DemoSimpleKVStore.getNeedSound() == 1;
        needVibrator = DemoSimpleKVStore.getNeedVibration() == 1;
    }

    public void setNeedSound(boolean need) {
        needSound = need;
    }

    public void setNeedVibrator(boolean need) {
        needVibrator = need;
    }
}
