/*
 * A single callback for when the user is logged out.
 */
package com.c3733.sdk.listener;

public interface OnLogoutNotifyListener {

    void onLogout();
}
