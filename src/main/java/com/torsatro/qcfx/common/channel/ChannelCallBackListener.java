/*
 * Receives each channel result: init and role reports as booleans, login and pay as result
 * objects, and logout with no data.
 */
package com.torsatro.qcfx.common.channel;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/**
 * Implemented by the game: receives a channel's results.
 */
public interface ChannelCallBackListener {

    void onInitResult(boolean success);

    void onLoginResult(LoginResult result);

    void onPayResult(PayResult result);

    void onReportRoleResult(boolean success);

    void onLogout();
}
