/*
 * Adapts the game's channel interface to GameSDK: each channel call forwards to the GameSDK
 * singleton and turns its callbacks into results on a ChannelCallBackListener. init must run
 * first, because it stores the callback listener that login, pay and reportRoleInfo report to,
 * ignoring the listener passed to them; it also registers a logout listener that forwards to the
 * same object. Pay and role data arrive as JSON strings parsed with Gson into bean objects, and a
 * parse or conversion error reports failure before GameSDK is called. The lifecycle overrides only
 * call the base class.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.google.gson.Gson;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelImpl extends Channel {
    private static final String TAG = "SanQiSanSanImpl";
    /**
     * Set by init; login, pay and reportRoleInfo report through this field rather than through
     * their own listener argument.
     */
    private ChannelCallBackListener mChannelCallBackListener;
    private boolean landscape;

    private String platform_name;
    private String gameName;


    @Override
    public void initChannel(String s) {

    }

    /**
     * Either outcome arrives through onInitResult, possibly later from a GameSDK broadcast; a
     * second init during a pending setup only swaps in the new listener.
     */
    @Override
    public void init(Activity activity, HashMap<String, Object> hashMap, ChannelCallBackListener mChannelCallBackListener) {
        this.mChannelCallBackListener = mChannelCallBackListener;
        Log.d(TAG, "init:");

        GameSDK.defaultSDK().init(activity, new OnInitListener() {
            @Override
            public void initFailure(String s) {
                Log.d(TAG, "initFailure: " + s);
                ChannelImpl.this.mChannelCallBackListener.onInitResult(false);
            }

            @Override
            public void initSuccess() {
                Log.d(TAG, "initSuccess: ");
                ChannelImpl.this.mChannelCallBackListener.onInitResult(true);
            }
        });
        GameSDK.defaultSDK().registerOnLogoutNotifyListener(new OnLogoutNotifyListener() {
            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout: ");
                ChannelImpl.this.mChannelCallBackListener.onLogout();
            }
        });
    }

    @Override
    public String getSdkPlatform(Activity activity) {
        return "youxi37331";
    }

    /**
     * Before GameSDK has a core, the request is queued and this listener is called only after
     * initialization succeeds.
     */
    @Override
    public void login(Activity activity, HashMap<String, Object> hashMap, ChannelCallBackListener listener) {

        Log.d(TAG, "login: ");
        GameSDK.defaultSDK().login(activity, new OnLoginListener() {
            @Override
            public void loginCancel() {
                Log.d(TAG, "loginCancel: ");
                mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.FAILED));
            }

            @Override
            public void loginError(String s) {
                Log.d(TAG, "loginError: " + s);
                mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.FAILED));
            }

            // The success JSON holds mem_id and user_token from the callback plus fixed type and
            // value entries, serialized by GsonUtils; the two empty strings fill the other
            // LoginResult fields.
            @Override
            public void loginSuccess(LoginCallback loginCallback) {
                Log.d(TAG, "loginSuccess: ");
                String mem_id = loginCallback.mem_id;
                String user_token = loginCallback.user_token;
                Map<String, String> product = new HashMap<>();
                product.put("mem_id",mem_id);
                product.put("user_token",user_token);
                product.put("type","1");
                product.put("value","18");
                mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.SUCCESS,"","",GsonUtils.toJson(product)));
            }
        });
    }

    /**
     * Only forwards; nothing is reported to the listener here, and a logout notice reaches the
     * channel only through the OnLogoutNotifyListener registered in init.
     */
    @Override
    public void logout(Activity activity, ChannelCallBackListener listener) {
        Log.d(TAG, "logOut: ");
        GameSDK.defaultSDK().logout();
    }

    @Override
    public void pay(Activity activity, String jsonString, ChannelCallBackListener listener) {
        Log.d(TAG, "pay: "+jsonString);
        PayParams payParams = null;
        try {
            OrderJsonBean payBean = new Gson().fromJson(jsonString, OrderJsonBean.class);
            payParams = new PayParams(payBean.getRoleid(),
                    Double.parseDouble(payBean.getMoney()),
                    payBean.getServerid(),
                    payBean.getProductname(),
                    payBean.getProductdesc(),
                    payBean.getAttach());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            this.mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
            return;
        }
        GameSDK.defaultSDK().pay(activity, payParams, new OnPaymentListener() {
            @Override
            public void payCancel() {
                Log.e("Demo", "取消支付");
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.CANCEL));
            }

            @Override
            public void payError(String s) {
                Log.e("Demo", "支付失败：" + s);
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
            }

            @Override
            public void paySuccess(PaymentInfo paymentInfo) {
                Log.d(TAG, "paySuccess: ");
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.SUCCESS));
            }
        });
    }

    @Override
    public void exit(Activity activity, int keyCode, KeyEvent event) {
        super.exit(activity, keyCode, event);
        GameSDK.defaultSDK().exit(activity, new OnExitListener() {
            @Override
            public void onBackGame() {

            }

            @Override
            public void onExit() {
                activity.finish();
                System.exit(0);
            }
        });
    }

    @Override
    public void reportRoleInfo(Activity activity, String jsonString, ChannelCallBackListener listener) {
        Log.d(TAG, "reportRoleInfo: "+jsonString);
        RoleInfo roleInfo = null;
        try {
            RoleInfoJsonBean roleInfoJson = new Gson().fromJson(jsonString, RoleInfoJsonBean.class);
            roleInfo = new RoleInfo(roleInfoJson.getRoleId(),
                    roleInfoJson.getRoleName(),
                    roleInfoJson.getServerId(),
                    roleInfoJson.getServerName(),
                    Integer.parseInt(roleInfoJson.getRoleLevel()),
                    roleInfoJson.getCreateTime());
        }catch (Exception e){
            Log.d(TAG, e.getMessage());
            this.mChannelCallBackListener.onReportRoleResult(false);
            return;
        }

        GameSDK.defaultSDK().submitRoleInfo(roleInfo);
    }

    @Override
    public boolean isNeedUploadRealNameInfo() {
        return false;
    }

    /**
     * Each lifecycle override from here on only delegates to the base class; GameSDK receives none
     * of these events.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, int requestCode, Configuration newConfig) {
        super.onConfigurationChanged(activity, requestCode, newConfig);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
