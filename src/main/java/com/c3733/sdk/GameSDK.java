/*
 * Loads a core implementation from downloaded libraries and forwards each game call to it from a
 * single shared instance. init checks a permission, stores contexts and the listener, registers
 * GameSDKReceiver for four local broadcast actions and may start an update check.
 * action.update.done then triggers loadAndInit, which loads the core and calls its init, and
 * action.init.success marks the SDK initialized and replays a queued login. Until a core exists,
 * login is queued, pay reports an error, exit closes the activity itself, and the other calls do
 * nothing or return null. init must run first, because loadAndInit reads the appContext that init
 * sets.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Process;

import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.AppContextManager;
import com.c3733.sdk.utils.AppUtil;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

import java.io.File;

/**
 * 游戏SDK接入类
 */
public final class GameSDK {

    private static GameSDK instance;

    private Context appContext;

    /**
     * The Activity last passed to init or login; GameSDKReceiver casts it back to Activity when it
     * replays a queued login.
     */
    Context activityContext;

    private MetaData metaData;

    private BroadcastReceiver receiver = new GameSDKReceiver(this);

    boolean initialized = false;

    OnInitListener initListener;

    /**
     * Only the listener from the most recent login made without a core is kept, so earlier callers
     * in that state get no result.
     */
    OnLoginListener loginListener;

    OnLogoutNotifyListener logoutNotifyListener;

    boolean loginPending;

    /**
     * Set while a setup started by init waits for its result, so that a repeat init call does not
     * start it again. A failure clears it for a retry.
     */
    boolean initPending;

    /**
     * Null until loadAndInit loads it, and reset to null when init starts a new setup; every
     * forwarding method tests it before use.
     */
    SDKInterface core = null;

    private GameSDK() {}

    /**
     * Loads the core through DexLoader and calls its init. Success is reported later through
     * action.init.success, not here. Both failure paths clear initPending so init can run the
     * setup again, and both report to initListener.
     */
    final void loadAndInit() {
        core = DexLoader.getInstance().initCore().loadCoreApi(appContext);
        if (core == null) {
            // 清理已下载的动态库文件
            File updateJar = new File(DexLoader.getLibsDir(appContext) + File.separator + "update.jar");
            File coreJar = new File(DexLoader.getLibsDir(appContext) + File.separator + "core.jar");
            if (updateJar.exists()) {
                updateJar.delete();
            }
            if (coreJar.exists()) {
                coreJar.delete();
            }
            // prepare runs again once the jars are gone, and clearing initPending lets a later
            // init restart the whole setup.
            AppUtil.prepare(appContext);
            initPending = false;
            if (initListener != null) {
                initListener.initFailure("动态库加载失败");
            }
            return;
        }
        // If the core loaded but its init throws, the jars are kept and only the failure is
        // reported.
        try {
            core.init();
        } catch (Exception e) {
            e.printStackTrace();
            initPending = false;
            if (initListener != null) {
                initListener.initFailure("动态库加载失败");
            }
        }
    }

    public static synchronized GameSDK defaultSDK() {
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

    /**
     * Without a core, or if the core's exit throws, the listener's onExit runs first, then the
     * activity is finished and the process killed unless the activity is already finishing.
     */
    public final void exit(Activity activity, OnExitListener listener) {
        if (core == null) {
            if (listener != null) {
                listener.onExit();
            }
            if (!activity.isFinishing()) {
                activity.finish();
                Process.killProcess(Process.myPid());
            }
            return;
        }
        try {
            core.exit(activity, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onExit();
            }
            if (!activity.isFinishing()) {
                activity.finish();
                Process.killProcess(Process.myPid());
            }
        }
    }

    /**
     * Returns null both when no core is loaded and when the core throws, so a caller cannot tell
     * these cases from a real null result.
     */
    public final Object extend(String fnName, Object... params) {
        if (core == null) return null;
        try {
            return core.extend(fnName, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final Context getActivityContext() {
        return activityContext;
    }

    public final Context getContext() {
        return appContext;
    }

    public final MetaData getMetaData() {
        return metaData;
    }

    /**
     * initialized becomes true only from the action.init.success broadcast. Until then, a call
     * made while a setup waits for its result only replaces the listener; after a failure the
     * setup runs again.
     */
    public final void init(Activity activity, OnInitListener listener) {
        // Once initialized, a repeat call either reloads a missing core, reporting to the
        // previously stored initListener rather than this one, or reports success at once.
        if (!initialized) {
            // The permission check comes before any state is stored, so a failed check leaves the
            // SDK untouched.
            if (!AppUtil.hasPermission(activity, "android.permission.RECORD_AUDIO")) {
                if (listener != null) {
                    listener.initFailure("请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限");
                }
                return;
            }

            this.activityContext = activity;
            this.appContext = activity.getApplicationContext();

            // The listener is replaced before the pending check, so whichever caller came last
            // receives the outcome.
            this.initListener = listener;
            if (initPending) return;
            initPending = true;
            // A fresh setup drops any queued login and any previous core.
            this.loginPending = false;
            this.core = null;

            // 各管理类提前初始化
            AppContextManager.getInstance().init(appContext);
            LightBroadcastManager.getInstance().init(activity);

            // 注册广播接收器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.update.done");
            intentFilter.addAction("action.init.success");
            intentFilter.addAction("action.init.failure");
            intentFilter.addAction("action.logout");
            // The receiver is registered before the update check, so it is in place for any
            // broadcast sent from then on.
            LightBroadcastManager.getInstance().registerReceiver(receiver, intentFilter);

            AppUtil.prepare(activity);

            if (AppUtil.shouldCheckUpdate(activity)) {
                // 检测SDK更新
                DexLoader.getInstance().init(activity).checkSDKUpdate(activity);
            }
        } else {
            if (core == null) {
                loadAndInit();
            } else if (listener != null) {
                listener.initSuccess();
            }
        }
    }

    /**
     * Records the activity, then either forwards to the core or, with no core yet, queues the
     * request for GameSDKReceiver to replay after action.init.success.
     */
    public final void login(Activity activity, OnLoginListener listener) {
        if (activityContext == null || activityContext != activity) {
            activityContext = activity;
        }
        if (core == null) {
            loginPending = true;
            loginListener = listener;
            return;
        }
        try {
            core.login(activity, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loginError("动态库加载失败");
            }
        }
    }

    public final void logout() {
        if (core == null) return;
        try {
            core.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pay(Activity activity, PayParams payParams, OnPaymentListener listener) {
        if (core == null && listener != null) {
            listener.payError("SDK尚未初始化完成");
            return;
        }
        try {
            core.pay(activity, payParams, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.payError("动态库加载失败");
            }
        }
    }

    public final void pay(Activity activity, String roleId, double money, String serverId, String productName, String productDesc, String attach, OnPaymentListener listener) {
        PayParams payParams = new PayParams(roleId, money, serverId, productName, productDesc, attach);
        pay(activity, payParams, listener);
    }

    public final void registerOnLogoutNotifyListener(OnLogoutNotifyListener listener) {
        this.logoutNotifyListener = listener;
    }

    public final void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public final void submitRoleInfo(RoleInfo roleInfo) {
        // The core check comes first, so before the core loads even a null roleInfo is ignored
        // without a toast.
        if (core == null) return;
        if (roleInfo == null) {
            ToastUtil.showShortToast("游戏角色信息不能为空");
            return;
        }
        try {
            core.submitRoleInfo(roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
