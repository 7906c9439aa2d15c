/*
 * Login outcome callbacks: cancelled, failed with a message, or succeeded with user data.
 */
package com.c3733.sdk.listener;

public interface OnLoginListener {

    void loginCancel();

    void loginError(String msg);

    void loginSuccess(LoginCallback loginCallback);
}
