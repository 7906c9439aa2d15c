/*
 * Tests the launcher gate. BaseApplication sets up Utils. On first launch PrivacyActivity shows a
 * privacy dialog that cannot be cancelled; on agree it stores consent and starts the activity
 * named in the JumpMainActivity meta-data. Once consent is stored, the dialog is skipped. A
 * missing activity name and an unknown one are also checked.
 */
package com.torsatro.qcfx.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher gate as Android starts the app from the manifest: BaseApplication, then
 * PrivacyActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {

    /** The game's own activity, which the game names in its JumpMainActivity meta-data. */
    public static class GameActivity extends Activity {
    }

    /**
     * Robolectric creates the application named in the manifest, so this is a BaseApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the app's meta-data; null leaves JumpMainActivity out of a bundle that still exists.
     */
    private void gameGivesJumpMainActivity(String value) {
        Bundle metaData = new Bundle();
        if (value != null) {
            metaData.putString("JumpMainActivity", value);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /**
     * setup takes the gate through create and resume, where it decides what to show.
     */
    private Activity launch() {
        return Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    @Test
    public void baseApplicationStartsUtils() {
        assertTrue(app instanceof BaseApplication);
        assertSame(app, Utils.getContext());
        // A non-zero id shows that Utils can resolve the library's resources.
        assertNotEquals(0, Utils.getIdentifier("tv_agree", "id"));
    }

    @Test
    public void agreeingStoresConsentAndStartsTheGame() {
        gameGivesJumpMainActivity(GameActivity.class.getName());
        Activity gate = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议引导", ((TextView) dialog.findViewById(Utils.getIdentifier("tv_title", "id"))).getText().toString());
        WebView page = dialog.findViewById(Utils.getIdentifier("tv_content", "id"));
        assertEquals("https://h5.sdkhost.example/sdk/privacy", shadowOf(page).getLastLoadedUrl());
        // Neither Back nor a touch outside the dialog closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.findViewById(Utils.getIdentifier("tv_agree", "id")).performClick();
        // Consent is stored as the text yes.
        assertEquals("yes", SharedPrefUtils.getIsPrivacy(app));
        assertFalse(dialog.isShowing());
        assertEquals(GameActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void laterLaunchesGoStraightToTheGame() {
        gameGivesJumpMainActivity(GameActivity.class.getName());
        // Stored consent means no dialog, and the game starts straight away.
        SharedPrefUtils.setIsPrivacy(app, "yes");
        Activity gate = launch();
        assertNull(ShadowDialog.getLatestDialog());
        Intent started = shadowOf(gate).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void withoutAGameActivityTheGateStaysOrCloses() {
        SharedPrefUtils.setIsPrivacy(app, "yes");
        Activity gate = launch(); // the library's manifest alone has no meta-data
        // Without a name the gate shows a toast and stays open.
        assertEquals("JumpGameActivity不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(gate.isFinishing());

        // A bundle without the key behaves the same as having no meta-data.
        gameGivesJumpMainActivity(null);
        // Clears the earlier toast so this check sees a new one.
        ShadowToast.reset();
        gate = launch();
        assertEquals("JumpGameActivity不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(gate.isFinishing());

        // A name with no class behind it starts nothing, yet the gate still finishes.
        gameGivesJumpMainActivity("com.example.NoSuchActivity");
        gate = launch();
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());
    }
}
