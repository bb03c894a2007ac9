package com.torlanex.jgimaiqu.alibaichuan.sample;

import com.alibaba.wxlib.util.SysUtil;
import com.torlanex.jgimaiqu.app.App;

/**
 * Start-up of the chat service (and of its feedback channel) when the app starts.
 */
public class InitHelper {

    public static void initYWSDK(App application) {
        SysUtil.setApplication(application);
    }

    /** Feedback goes to the app's own backend (FeedBackActivity), so the chat needs no set-up for it. */
    public static void initFeedBack(App application) {
    }
}
