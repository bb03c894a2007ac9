/*
 * Reads and writes the two notification flags in a private preferences file of the application
 * held by SysUtil, so SysUtil must have the application before any call. apply writes to disk in
 * the background, but a read right after a set already sees the new value.
 */
package com.torlanex.jgimaiqu.alibaichuan.sample;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wxlib.util.SysUtil;

/**
 * Stores whether new chat messages ring and vibrate (1 yes, 0 no; both on until changed).
 */
public class DemoSimpleKVStore {
    private static final String NEED_SOUND = "need_sound";
    private static final String NEED_VIBRATION = "need_vibration";

    private static SharedPreferences prefs() {
        return SysUtil.getApplication().getSharedPreferences("im_notify_settings", Context.MODE_PRIVATE);
    }

    public static int getNeedSound() {
        return prefs().getInt(NEED_SOUND, 1);
    }

    public static void setNeedSound(int needSound) {
        prefs().edit().putInt(NEED_SOUND, needSound).apply();
    }

    public static int getNeedVibration() {
        return prefs().getInt(NEED_VIBRATION, 1);
    }

    public static void setNeedVibration(int needVibration) {
        prefs().edit().putInt(NEED_VIBRATION, needVibration).apply();
    }
}
