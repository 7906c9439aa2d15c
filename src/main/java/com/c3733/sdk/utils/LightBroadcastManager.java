/*
 * In-process broadcast bus. Receivers register with a filter. sendBroadcast picks the matching
 * receivers while holding the lock, then posts one task to the main thread that calls each of them
 * in registration order. init must run first, to set the context and the main handler.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内广播：接收者在主线程收到与其过滤器匹配的广播
 */
public final class LightBroadcastManager {

    private static final LightBroadcastManager instance = new LightBroadcastManager();

    /**
     * The LinkedHashMap keeps registration order, which is also delivery order; this class has no
     * way to remove a receiver.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private Context appContext;

    private Handler mainHandler;

    private LightBroadcastManager() {}

    public static LightBroadcastManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * A receiver registered again keeps only its latest filter.
     */
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void sendBroadcast(final Intent intent) {
        // Targets are chosen at send time, so a receiver registered after this call misses this
        // broadcast even though delivery happens later.
        final List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                // A negative match result means no match; the last argument is only the log tag
                // that match uses.
                if (entry.getValue().match(intent.getAction(), intent.getType(), intent.getScheme(),
                        intent.getData(), intent.getCategories(), "LightBroadcastManager") >= 0) {
                    targets.add(entry.getKey());
                }
            }
        }
        // Because delivery is posted, no receiver is ever called from inside sendBroadcast itself,
        // even when it is called on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(appContext, intent);
                }
            }
        });
    }
}
