/*
 * Reads the message out of an init-failure broadcast.
 */
package com.c3733.sdk.utils;

import android.os.Bundle;

public final class SDKUtil {

    /**
     * Extra of action.init.failure that carries the failure message.
     */
    public static final String EXTRA_MESSAGE = "message";

    private SDKUtil() {}

    public static String getInitFailureMessage(Bundle extras) {
        String msg = extras == null ? null : extras.getString(EXTRA_MESSAGE);
        // Falls back to a fixed default text when there are no extras or no message; an empty
        // string is kept as it is.
        return msg == null ? "初始化失败" : msg;
    }
}
