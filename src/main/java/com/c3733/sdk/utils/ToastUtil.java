/*
 * Shows a short toast through the stored application context, so AppContextManager.init must run
 * first.
 */
package com.c3733.sdk.utils;

import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {}

    public static void showShortToast(String msg) {
        Toast.makeText(AppContextManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
