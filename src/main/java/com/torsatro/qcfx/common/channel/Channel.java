/*
 * Base class that a channel plug-in extends. Its eight abstract methods cover setup, login,
 * logout, pay, role reporting, the platform name and the real-name check. Results go back through
 * the ChannelCallBackListener passed to each call. Exit, the activity lifecycle hooks and the
 * permission result hook all have empty bodies, so a subclass overrides only the ones it needs.
 */
package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * A channel plug-in, created and called by the game's channel framework. The exit and lifecycle
 * hooks do nothing unless a channel overrides them.
 */
public abstract class Channel {

    public abstract void initChannel(String s);

    public abstract void init(Activity activity, HashMap<String, Object> hashMap, ChannelCallBackListener listener);

    public abstract String getSdkPlatform(Activity activity);

    public abstract void login(Activity activity, HashMap<String, Object> hashMap, ChannelCallBackListener listener);

    public abstract void logout(Activity activity, ChannelCallBackListener listener);

    /**
     * jsonString is order JSON with the keys that OrderJsonBean names.
     */
    public abstract void pay(Activity activity, String jsonString, ChannelCallBackListener listener);

    /**
     * jsonString is role JSON with the keys that RoleInfoJsonBean names.
     */
    public abstract void reportRoleInfo(Activity activity, String jsonString, ChannelCallBackListener listener);

    public abstract boolean isNeedUploadRealNameInfo();

    /**
     * Takes the key code and key event; the empty default ignores them.
     */
    public void exit(Activity activity, int keyCode, KeyEvent event) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, int requestCode, Configuration newConfig) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * Empty by default; a channel that requests runtime permissions overrides it to read the
     * grants.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
