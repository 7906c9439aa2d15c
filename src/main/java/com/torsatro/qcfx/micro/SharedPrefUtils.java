/*
 * Static helpers that read and write small values in SharedPreferences. The fixed-key accessors
 * all use the "summer_prefs" file and write with apply, which returns at once. getValue and put
 * instead use the "config" file with a caller-given key, and reach a Context through
 * Utils.getContext. Getters fall back to a fixed default when the key is absent, and most also do
 * so on a null context, while several setters assume a non-null context. put queues work on one
 * background thread, so its writes land in call order but after the call returns.
 */
package com.torsatro.qcfx.micro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharedPrefUtils {

    /**
     * A key inside FG_PREFS, not a file name. getDataTime reads it with default 1.
     */
    private static final String DATAINFO = "datainfo";
    private static final String NICKNAME = "hjlnickname";//昵称
    private static final String USERID = "hjluserid";
    private static final String TOKEN = "hjloken";
    /**
     * File shared by every fixed-key getter and setter in this class.
     */
    private static final String FG_PREFS = "summer_prefs";
    public static final String DEVICE_ID = "deviceId";
    //广告id
    public static final String AD_ID = "adId";
    public static final String OrderId = "orderId";
    private static final String MINI_USER = "miniuser";
    /**
     * File used only by getValue and put, kept apart from FG_PREFS, so the same key name in the
     * two files holds separate values.
     */
    private static final String NAME = "config";
    /** One writer thread, so that puts are applied in the order they were called. */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    /**
     * 小游戏id
     */
    public static int getMiniUserId(Context context) {
        // 20 is returned both for a null context and for a missing value, so callers cannot tell
        // the two apart.
        int miniUser = 20;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
            miniUser = pref.getInt(MINI_USER, miniUser);
        }
        return miniUser;
    }

    /**
     * Unlike getMiniUserId, there is no null check, so a null context throws NullPointerException.
     * setOrderId, setDataTime and setIsPrivacy behave the same way.
     */
    public static void setMiniUserId(Context context, int miniUser) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(MINI_USER, miniUser);
        editor.apply();
    }

    /**
     * 保存一次订单id
     */
    public static String getOrderId(Context context) {
        String orderId = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
            orderId = pref.getString(OrderId, "");
        }
        return orderId;
    }

    public static void setOrderId(Context context, String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(OrderId, data);
        editor.apply();
    }

    public static int getDataTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
        // No context check here. Returns 1 until setDataTime has stored a value.
        return pref.getInt(DATAINFO, 1);
    }

    public static void setDataTime(Context context, int num) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(DATAINFO, num);
        editor.apply();
    }

    public static String getIsPrivacy(Context context) {
        // "no" means no stored consent. PrivacyActivity treats anything but "yes" as not agreed.
        String isagreement = "no";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
            isagreement = pref.getString("isagreement", isagreement);
        }
        return isagreement;
    }

    /**
     * PrivacyActivity stores "yes" here after agreement. apply updates the in-memory values at
     * once, so a following getIsPrivacy in the same process already sees it.
     */
    public static void setIsPrivacy(Context context, String isPrivacy) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("isagreement", isPrivacy);
        editor.apply();
    }

    public static String getSaasSdkToken(Context context) {
        String token = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
            token = pref.getString(TOKEN, "");
        }
        return token;

    }

    public static void setSaasSdkToken(Context context, String token) {
        // The token, user id and nickname setters do nothing on a null context, unlike the
        // mini-user, order, data-time and privacy setters.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE).edit();
            editor.putString(TOKEN, token);
            editor.apply();
        }
    }

    public static String getSaasSdkUserid(Context context) {
        String userid = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
            userid = pref.getString(USERID, "");
        }
        return userid;

    }

    public static void setSaasSdkUserid(Context context, String userid) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE).edit();
            editor.putString(USERID, userid);
            editor.apply();
        }
    }

    public static String getSaasNickname(Context context) {
        String nickname = "";
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
            nickname = pref.getString(NICKNAME, "");
        }
        return nickname;

    }

    public static void setSaasNickname(Context context, String nickname) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE).edit();
            editor.putString(NICKNAME, nickname);
            editor.apply();
        }
    }

    public static <T> T getValue(String key, Class<T> clazz) {
        // Returns null before reading anything when neither the application context nor the init
        // context is set.
        if (Utils.getContext() == null) {
            Log.e("====", "初始化失败");
            return null;
        }
        SharedPreferences pref = Utils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        T data = null;
        // An empty key or a null class also yields null, the same result as an unsupported type.
        if (TextUtils.isEmpty(key) || clazz == null)
            return null;
        // Dispatch is by simple class name, so only String, Integer, Long, Float and Boolean are
        // read. For example, getValue("k", Integer.class) on a missing key returns -1, while
        // Double.class returns null.
        String string = clazz.getSimpleName();
        if ("String".equals(string)) {
            data = (T) pref.getString(key, "");
        } else if ("Integer".equals(string)) {
            data = (T) Integer.valueOf(pref.getInt(key, -1));
        } else if ("Long".equals(string)) {
            data = (T) Long.valueOf(pref.getLong(key, -1));
        } else if ("Float".equals(string)) {
            data = (T) Float.valueOf(pref.getFloat(key, -1));
        } else if ("Boolean".equals(string)) {
            data = (T) Boolean.valueOf(pref.getBoolean(key, false));
        } else {
            return null;
        }

        return data;
    }

    /**
     * Writes on the writer thread, in call order, so getValue called straight after may still see
     * the old value.
     * Values of other types change nothing, though apply still runs.
     */
    public static <T> void put(final String key, final T t) {
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                // Skips only when the key is empty and the value is null together; either one
                // alone still reaches the editor.
                if (TextUtils.isEmpty(key) && t == null) return;
                // The context is looked up when the task runs, not when put is called. If
                // Utils.getContext is null at that moment, this throws on the writer thread rather
                // than in the caller.
                SharedPreferences.Editor editor = Utils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
                if (t instanceof String) {
                    editor.putString(key, (String) t);
                } else if (t instanceof Integer) {
                    editor.putInt(key, (Integer) t);
                } else if (t instanceof Long) {
                    editor.putLong(key, (Long) t);
                } else if (t instanceof Float) {
                    editor.putFloat(key, (Float) t);
                } else if (t instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) t);
                }
                editor.apply();
            }
        });

    }


}
