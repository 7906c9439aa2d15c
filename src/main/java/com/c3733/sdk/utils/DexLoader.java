/*
 * Loads the SDK core class by name: from libs/update.jar if it exists, otherwise from
 * libs/core.jar, otherwise through the SDK's own class loader. Callers run init, then initCore,
 * then loadCoreApi. checkSDKUpdate only posts action.update.done through LightBroadcastManager,
 * and a caller can wait for that broadcast before loading.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.SDKInterface;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * 加载SDK核心库：优先 libs/update.jar，其次 libs/core.jar
 */
public final class DexLoader {

    private static final String CORE_CLASS = "com.c3733.sdk.core.SDKCore";

    private static final DexLoader instance = new DexLoader();

    /**
     * Set by init; initCore reads it, so init must run first.
     */
    private Context appContext;

    /**
     * Null until initCore runs; if loadCoreApi is called before that, the failure is caught inside
     * its try and it returns null.
     */
    private ClassLoader classLoader;

    private DexLoader() {}

    public static DexLoader getInstance() {
        return instance;
    }

    public static String getLibsDir(Context context) {
        return context.getApplicationInfo().dataDir + File.separator + "libs";
    }

    public DexLoader init(Context context) {
        appContext = context.getApplicationContext();
        return this;
    }

    /**
     * No update address is configured, so nothing is fetched: the jars already in the libs folder
     * are used. action.update.done arrives on the main thread after the caller has returned.
     */
    public void checkSDKUpdate(Context context) {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.update.done"));
    }

    public DexLoader initCore() {
        File updateJar = new File(getLibsDir(appContext), "update.jar");
        File coreJar = new File(getLibsDir(appContext), "core.jar");
        File jar = updateJar.exists() ? updateJar : coreJar;
        if (jar.exists()) {
            // The optimized dex goes to the app's private dex folder. The parent is this class's
            // loader, so SDKInterface is the same class on both sides and the cast in loadCoreApi
            // can succeed.
            classLoader = new DexClassLoader(jar.getAbsolutePath(),
                    appContext.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, getClass().getClassLoader());
        } else {
            classLoader = getClass().getClassLoader();
        }
        return this;
    }

    public SDKInterface loadCoreApi(Context context) {
        try {
            Class<?> coreClass = classLoader.loadClass(CORE_CLASS);
            // The core class must have a public constructor that takes a Context.
            return (SDKInterface) coreClass.getConstructor(Context.class).newInstance(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
