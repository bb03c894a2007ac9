/*
 * Keeps one helper for the whole process that owns the IM kit of the current user. login_Sample
 * creates the kit on first use and hands the sign-in outcome to the caller's callback. The kit
 * stays bound to the user id it was first made with, so a later sign-in with another id still goes
 * through the first kit unless initIMKit is called again.
 */
package com.torlanex.jgimaiqu.alibaichuan.sample;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.torlanex.jgimaiqu.app.App;

/**
 * Keeps the IM kit of the signed-in user and signs in to the chat service with it.
 */
public class LoginSampleHelper {

    public static String APP_KEY = App.ALIBAICHUAN_KEY;

    private static final LoginSampleHelper instance = new LoginSampleHelper();

    private YWIMKit mIMKit;
    private YWLoginState autoLoginState = YWLoginState.idle;

    public static LoginSampleHelper getInstance() {
        return instance;
    }

    public void initIMKit(String userId, String appKey) {
        mIMKit = YWAPI.getIMKitInstance(userId, appKey);
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
        if (mIMKit == null) {
            initIMKit(userId, appKey);
        }
        mIMKit.getLoginService().login(YWLoginParam.createLoginParam(userId, password), callback);
    }

    public void setAutoLoginState(YWLoginState state) {
        autoLoginState = state;
    }
}
