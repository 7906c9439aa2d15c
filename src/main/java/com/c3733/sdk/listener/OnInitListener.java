/*
 * Reports the outcome of SDK init; a failure carries a message to show.
 */
package com.c3733.sdk.listener;

public interface OnInitListener {

    void initFailure(String msg);

    void initSuccess();
}
