/*
 * Process-wide singleton that keeps the application context for code that has no Context of its
 * own, such as ToastUtil; init must run before getContext returns non-null.
 */
package com.c3733.sdk.utils;

import android.content.Context;

/**
 * 保存应用级 Context
 */
public final class AppContextManager {

    private static final AppContextManager instance = new AppContextManager();

    private Context appContext;

    private AppContextManager() {}

    public static AppContextManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public Context getContext() {
        return appContext;
    }
}
