/*
 * STAND-IN for the SDK core, the maker's sign-in and billing library that GameSDK loads at run time
 * (libs/update.jar or libs/core.jar) and that can't be had here. It is compiled with the tests only.
 * It signs in a guest, never bills (every payment answers unpaid unless a test sets it paid), and
 * reports through the same in-process broadcasts as the real core.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.UUID;

public class SDKCore implements SDKInterface {

    /** Set by a test alone; the stand-in is unpaid otherwise. */
    public static boolean paid;

    /** The role last submitted. */
    public static RoleInfo lastRole;

    private final Context context;

    private String userToken;

    public SDKCore(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.success"));
    }

    @Override
    public void onInitComplete() {
    }

    @Override
    public void login(Activity activity, OnLoginListener listener) {
        LoginCallback callback = new LoginCallback();
        callback.mem_id = memberId();
        callback.user_token = userToken = UUID.randomUUID().toString();
        listener.loginSuccess(callback);
    }

    /** Made on the first login and kept in the app's preferences. */
    private String memberId() {
        String memId = context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE).getString("mem_id", null);
        if (memId == null) {
            memId = "guest-" + UUID.randomUUID().toString().substring(0, 8);
            context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE).edit().putString("mem_id", memId).apply();
        }
        return memId;
    }

    @Override
    public void logout() {
        userToken = null;
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    @Override
    public void pay(Activity activity, PayParams payParams, OnPaymentListener listener) {
        if (paid) {
            listener.paySuccess(new PaymentInfo());
        } else {
            listener.payError("未支付");
        }
    }

    @Override
    public void submitRoleInfo(RoleInfo roleInfo) {
        lastRole = roleInfo;
    }

    @Override
    public void exit(Activity activity, OnExitListener listener) {
        listener.onExit();
    }

    @Override
    public Object extend(String fnName, Object... params) {
        if ("getMemId".equals(fnName) && userToken != null) {
            return memberId();
        }
        return null;
    }
}
