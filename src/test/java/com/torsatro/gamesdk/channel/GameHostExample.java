/*
 * Walks through a game's whole use of the library under Robolectric, printing each step instead of
 * asserting. Manifest meta-data names the game activity; the privacy gate shows its dialog and
 * starts that activity when the player agrees. The game then runs init, login, pay, role report
 * and logout through ChannelImpl, idling the main looper after each call so that posted callbacks
 * print in order.
 */
package com.torsatro.gamesdk.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.micro.PrivacyActivity;
import com.torsatro.qcfx.micro.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The start: plays the game that takes this library in, under Robolectric. Run it alone with
 * {@code mvn -q test -Dtest=GameHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    /** The game's own activity: it creates the channel and talks to it. */
    public static class GameActivity extends Activity implements ChannelCallBackListener {
        /**
         * Each activity instance makes its own channel, and the activity passes itself as both the
         * activity and the listener.
         */
        final ChannelImpl channel = new ChannelImpl();

        /**
         * Each callback prints the result it got, so the console shows the order in which results
         * arrive.
         */
        public void onInitResult(boolean success) {
            System.out.println("  <- onInitResult(" + success + ")");
        }

        public void onLoginResult(LoginResult result) {
            System.out.println("  <- onLoginResult(" + result.getType() + ", data=" + result.getData() + ")");
        }

        public void onPayResult(PayResult result) {
            System.out.println("  <- onPayResult(" + result.getType() + ")");
        }

        public void onReportRoleResult(boolean success) {
            System.out.println("  <- onReportRoleResult(" + success + ")");
        }

        public void onLogout() {
            System.out.println("  <- onLogout()");
        }
    }

    /**
     * Runs the queued main-thread tasks, where broadcast results are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("1. the game's manifest names its activity in JumpMainActivity");
        Bundle metaData = new Bundle();
        // PrivacyActivity reads this key to find the activity to start after consent.
        metaData.putString("JumpMainActivity", GameActivity.class.getName());
        // Replaces the app's meta-data in the shadow package manager so the gate sees it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        System.out.println("2. launching " + PrivacyActivity.class.getSimpleName());
        Activity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The gate shows its dialog during setup, so the latest dialog is the privacy dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Views are looked up by resource name through Utils.getIdentifier.
        TextView title = dialog.findViewById(Utils.getIdentifier("tv_title", "id"));
        WebView page = dialog.findViewById(Utils.getIdentifier("tv_content", "id"));
        System.out.println("  dialog: " + title.getText() + ", page " + shadowOf(page).getLastLoadedUrl());
        System.out.println("  tapping 同意");
        dialog.findViewById(Utils.getIdentifier("tv_agree", "id")).performClick();
        // The intent the gate started after the tap on agree; it is reused to launch the game
        // activity.
        Intent started = shadowOf(gate).getNextStartedActivity();
        System.out.println("  started " + started.getComponent().getClassName() + ", gate finishing: " + gate.isFinishing());

        System.out.println("3. in the game activity");
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        System.out.println("  -> init");
        game.channel.init(game, new HashMap<String, Object>(), game);
        idle();
        System.out.println("  -> login");
        game.channel.login(game, new HashMap<String, Object>(), game);
        idle();
        // money is text, like every value in the order JSON.
        String order = "{\"roleid\":\"hero-7\",\"money\":\"30.00\",\"serverid\":\"s2\",\"productname\":\"300 gems\","
                + "\"productdesc\":\"a bag of gems\",\"attach\":\"order-20261218-1\"}";
        System.out.println("  -> pay " + order);
        game.channel.pay(game, order, game);
        idle();
        String role = "{\"roleId\":\"hero-7\",\"roleName\":\"Lin\",\"serverId\":\"s2\",\"serverName\":\"Two\","
                + "\"roleLevel\":\"35\",\"createTime\":\"1766000000\"}";
        System.out.println("  -> reportRoleInfo " + role + " (no callback when it is handed on)");
        game.channel.reportRoleInfo(game, role, game);
        idle();
        System.out.println("  -> logout");
        game.channel.logout(game, game);
        idle();

        // exit is never called, so the run ends after logout.
        System.out.println("4. exit is left out: ChannelImpl's exit ends the process with System.exit");
    }
}
