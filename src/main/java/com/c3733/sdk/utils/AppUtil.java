/*
 * Static helpers for the SDK's start-up checks: whether the manifest requests a permission,
 * creating the folder DexLoader reads jars from, and whether the current process is the app's main
 * process.
 */
package com.c3733.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.File;
import java.util.List;

public final class AppUtil {

    private AppUtil() {}

    /**
     * True when the app's manifest requests the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        // If the package lookup fails, the stack trace is logged and the method falls through to
        // false.
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions, so such an
            // app answers false for every permission.
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建动态库目录
     */
    public static void prepare(Context context) {
        // The libs folder must exist before jars can be placed in it; the result of mkdirs is
        // ignored, and a folder that already exists is left as it is.
        new File(DexLoader.getLibsDir(context)).mkdirs();
    }

    /**
     * Only the main process, named after the package, checks for updates.
     */
    public static boolean shouldCheckUpdate(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Finds this process by its pid, then compares its name with the package name, so
                // a secondary process such as pkg:remote gets false.
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        // Also false when the list is null or this pid is not in it.
        return false;
    }
}
