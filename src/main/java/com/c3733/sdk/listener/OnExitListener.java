/*
 * Callbacks for the two outcomes of an exit request: back to the game, or exit.
 */
package com.c3733.sdk.listener;

public interface OnExitListener {

    void onBackGame();

    void onExit();
}
