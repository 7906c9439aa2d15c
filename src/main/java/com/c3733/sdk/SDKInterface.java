/*
 * Declares the calls the loaded core library must answer: init, login, logout, pay, role reports
 * and exit, with each outcome going to its listener; extend reaches further functions by name,
 * such as getMemId in the tests.
 */
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

/**
 * SDK核心接口，由动态加载的核心库实现
 */
public interface SDKInterface {

    void init();

    void onInitComplete();

    void login(Activity activity, OnLoginListener listener);

    void logout();

    void pay(Activity activity, PayParams payParams, OnPaymentListener listener);

    void submitRoleInfo(RoleInfo roleInfo);

    void exit(Activity activity, OnExitListener listener);

    Object extend(String fnName, Object... params);
}
