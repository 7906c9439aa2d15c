/*
 * Turns the four local broadcast actions registered by GameSDK.init into changes on the GameSDK
 * given to its constructor, reading and writing that object's package-private fields directly.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c3733.sdk.utils.SDKUtil;

/**
 * 游戏SDK广播接收器
 */
final class GameSDKReceiver extends BroadcastReceiver {

    private GameSDK gameSdk;

    GameSDKReceiver(GameSDK sdk) {
        this.gameSdk = sdk;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Success sets initialized, lets the core finish its setup, reports to initListener and
        // then replays a login queued while the core was missing.
        if ("action.init.success".equals(action)) {
            gameSdk.initialized = true;
            if (gameSdk.core != null) {
                try {
                    gameSdk.core.onInitComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (gameSdk.initListener != null) {
                gameSdk.initListener.initSuccess();
            }
            if (gameSdk.loginPending) {
                // activityContext holds the Activity last passed to init or login. Cleared first:
                // without a core, login keeps it pending again.
                gameSdk.loginPending = false;
                gameSdk.login((Activity) gameSdk.activityContext, gameSdk.loginListener);
            }
        } else if ("action.init.failure".equals(action)) {
            // Failure leaves initialized false and clears initPending, so the next init call runs
            // the full setup again.
            String errorMsg = SDKUtil.getInitFailureMessage(intent.getExtras());
            Log.i("3733", "init failure:" + errorMsg);
            gameSdk.initPending = false;
            if (gameSdk.initListener != null) {
                gameSdk.initListener.initFailure(errorMsg);
            }
        } else if ("action.logout".equals(action)) {
            if (gameSdk.logoutNotifyListener != null) {
                gameSdk.logoutNotifyListener.onLogout();
            }
        } else if ("action.update.done".equals(action)) {
            // A finished update is where the core gets loaded and its init started.
            gameSdk.loadAndInit();
        }
    }

}
