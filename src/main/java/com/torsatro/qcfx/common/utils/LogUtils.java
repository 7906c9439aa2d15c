/*
 * Logs errors to logcat, all under one fixed tag.
 */
package com.torsatro.qcfx.common.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "qcfx";

    private LogUtils() {}

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
