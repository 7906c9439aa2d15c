/*
 * Exercises the static helpers in Utils and SharedPrefUtils under Robolectric, checking their
 * results against the simulated application, package manager, toast and broadcast records. The
 * identity-number, mobile, digest and decoding cases map input straight to output. The resource,
 * dial, gallery and preference cases read back what the helpers left in the shadowed framework.
 * The generic preference case must poll, because a read made straight after put could still see
 * the defaults.
 */
package com.torsatro.qcfx.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Utils and SharedPrefUtils as a caller uses them, through the context BaseApplication gave Utils.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * The Application Robolectric builds for the test; assertions compare the helpers against this
     * instance's resources, package manager and shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void idCardRules() {
        // The final character may be a digit or an X in either case, as the next two accepted
        // numbers show; each rejected number below changes one part of the first valid one.
        assertTrue(Utils.validate18Idcard("440304199003070018"));
        assertTrue(Utils.validate18Idcard("11010519491231002X"));
        assertTrue(Utils.validate18Idcard("11010519491231002x"));
        assertFalse("wrong check digit", Utils.validate18Idcard("440304199003070019"));
        assertFalse("unknown province", Utils.validate18Idcard("990304199003070018"));
        assertFalse("30 February", Utils.validate18Idcard("440304199002300018"));
        assertFalse("letters in the first 17", Utils.validate18Idcard("44030419900307A018"));
        assertFalse("17 digits", Utils.validate18Idcard("44030419900307001"));
        // Null input gives false rather than an exception.
        assertFalse(Utils.validate18Idcard(null));
    }

    @Test
    public void ageFromIdCountsTheBirthdayItself() {
        // Birth dates are built from today's date so the expected ages hold on whatever day the
        // test runs.
        DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate twentyYearsAgo = LocalDate.now().minusYears(20);
        assertEquals(20, Utils.getAgeByPsptNo("110101" + twentyYearsAgo.format(yyyyMMdd) + "0010"));
        // Born one day later than exactly twenty years ago, this year's birthday is still
        // tomorrow, so the age is 19.
        assertEquals(19, Utils.getAgeByPsptNo("110101" + twentyYearsAgo.plusDays(1).format(yyyyMMdd) + "0010"));
        // Born today gives an age of zero.
        assertEquals(0, Utils.getAgeByPsptNo("110101" + LocalDate.now().format(yyyyMMdd) + "0010"));
    }

    @Test
    public void mobileAndNumericChecks() {
        assertTrue(Utils.isMobile("13812345678"));
        // Eleven digits alone are not enough: this one fails on its second digit, the next on
        // having only ten digits.
        assertFalse(Utils.isMobile("12812345678"));
        assertFalse(Utils.isMobile("1381234567"));
        assertFalse(Utils.isMobile(""));
        assertTrue(Utils.isNumeric("0123"));
        // An empty string counts as numeric here, while isMobile rejects it.
        assertTrue(Utils.isNumeric(""));
        assertFalse(Utils.isNumeric("12a"));
    }

    @Test
    public void md5AndUrlDecoding() {
        // The digest comes back as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5Decode32("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Utils.md5Decode32("a"));
        // Plus decodes to a space and percent escapes decode as UTF-8 bytes, so the six escaped
        // bytes form two characters and %26 becomes an ampersand.
        assertEquals("游戏 a&b", Utils.decodeText("%E6%B8%B8%E6%88%8F+a%26b"));
    }

    @Test
    public void resourcesByName() {
        // getIdentifier takes no context, so it must resolve in the application's own package to
        // match this direct lookup.
        assertEquals(Utils.getIdentifier("privacy_and_services", "layout"),
                app.getResources().getIdentifier("privacy_and_services", "layout", app.getPackageName()));
        // An unknown name gives 0, the framework's not-found value.
        assertEquals(0, Utils.getIdentifier("no_such_view", "id"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> Utils.getDimenDp(app, "no_such_dimen"));
        // A missing dimen throws instead of returning 0, with the name quoted in the message.
        assertEquals("dimen not found, name: \"no_such_dimen\"", e.getMessage());
        // A pixel value of 17 times the density converts back to 17 dp whatever density
        // Robolectric reports.
        assertEquals(17, Utils.px2dp(app, 17 * app.getResources().getDisplayMetrics().density));
    }

    @Test
    public void dialIntentForegroundAndInstalledApps() {
        // callPhone has no context argument, so it starts the dial activity from the context Utils
        // holds; the shadow records it as the next started activity.
        Utils.callPhone("10086");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(Utils.isAppForeground());

        // The check turns true once a package with the checked name is installed; the other check
        // looks for a different package and stays false.
        assertFalse(Utils.isInstallWx(app));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        assertTrue(Utils.isInstallWx(app));
        assertFalse(Utils.isInstallKKW(app));
    }

    @Test
    public void savingABitmapToTheGalleryAndToasts() {
        // The helper writes the bitmap to a non-empty file with the given name prefix, shows a
        // toast and broadcasts a media-scan intent.
        File saved = Utils.saveBitmapFile(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(saved.getName().startsWith("hjl_quick_") && saved.length() > 0);
        assertEquals("您的账号密码已保存到手机相册", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("media", scan.getData().getAuthority());

        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        // Recycled and null bitmaps are skipped without throwing and without a second broadcast,
        // so the count stays at one.
        Utils.saveBitmapFile(app, recycled);
        Utils.saveBitmapFile(app, null);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());

        Utils.showShort(app, "已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialCharacterFilterDropsTheWholeChunk() {
        EditText input = new EditText(app);
        // The filter drops a whole inserted chunk when any character in it is rejected, so "d!e"
        // and the chunk with full-width parentheses vanish while plain letters and Chinese
        // characters pass.
        Utils.setEditTextInputSpeChat(input);
        input.setText("abc");
        input.append("d!e");
        input.append("（中）");
        input.append("中文");
        assertEquals("abc中文", input.getText().toString());
    }

    @Test
    public void typedPreferencesAndConsentWithTheirDefaults() {
        // Unset keys give fixed defaults: user id 20, data time 1, an empty order id and "no" for
        // privacy.
        assertEquals(20, SharedPrefUtils.getMiniUserId(app));
        // A null context also yields the default rather than throwing.
        assertEquals(20, SharedPrefUtils.getMiniUserId(null));
        assertEquals(1, SharedPrefUtils.getDataTime(app));
        assertEquals("", SharedPrefUtils.getOrderId(app));
        assertEquals("no", SharedPrefUtils.getIsPrivacy(app));
        SharedPrefUtils.setMiniUserId(app, 7);
        SharedPrefUtils.setOrderId(app, "o-1");
        SharedPrefUtils.setDataTime(app, 3);
        SharedPrefUtils.setIsPrivacy(app, "yes");
        SharedPrefUtils.setSaasSdkToken(app, "t");
        SharedPrefUtils.setSaasSdkUserid(app, "u");
        SharedPrefUtils.setSaasNickname(app, "n");
        // A write with a null context is ignored, so the token stays "t", and a read with a null
        // context returns the empty string.
        SharedPrefUtils.setSaasSdkToken(null, "ignored");
        assertEquals(7, SharedPrefUtils.getMiniUserId(app));
        assertEquals("o-1", SharedPrefUtils.getOrderId(app));
        assertEquals(3, SharedPrefUtils.getDataTime(app));
        assertEquals("yes", SharedPrefUtils.getIsPrivacy(app));
        assertEquals("t", SharedPrefUtils.getSaasSdkToken(app));
        assertEquals("u", SharedPrefUtils.getSaasSdkUserid(app));
        assertEquals("n", SharedPrefUtils.getSaasNickname(app));
        assertEquals("", SharedPrefUtils.getSaasSdkToken(null));
    }

    @Test
    public void genericValuesThroughUtilsContext() throws InterruptedException {
        // With nothing stored, the default follows the requested type: empty string, -1 for each
        // number type, false for Boolean.
        assertEquals("", SharedPrefUtils.getValue("name", String.class));
        assertEquals(Integer.valueOf(-1), SharedPrefUtils.getValue("level", Integer.class));
        assertEquals(Long.valueOf(-1), SharedPrefUtils.getValue("time", Long.class));
        assertEquals(Float.valueOf(-1), SharedPrefUtils.getValue("rate", Float.class));
        assertEquals(Boolean.FALSE, SharedPrefUtils.getValue("vip", Boolean.class));
        // An empty key or an unsupported type such as Double gives null.
        assertNull(SharedPrefUtils.getValue("", String.class));
        assertNull(SharedPrefUtils.getValue("name", Double.class));

        SharedPrefUtils.put("name", "Ann");
        SharedPrefUtils.put("level", 12);
        SharedPrefUtils.put("time", 5L);
        SharedPrefUtils.put("rate", 0.5f);
        SharedPrefUtils.put("vip", true);
        // put writes on its writer thread
        for (int i = 0; i < 100 && app.getSharedPreferences("config", 0).getAll().size() < 5; i++) {
            Thread.sleep(20);
        }
        assertEquals("Ann", SharedPrefUtils.getValue("name", String.class));
        assertEquals(Integer.valueOf(12), SharedPrefUtils.getValue("level", Integer.class));
        assertEquals(Long.valueOf(5), SharedPrefUtils.getValue("time", Long.class));
        assertEquals(Float.valueOf(0.5f), SharedPrefUtils.getValue("rate", Float.class));
        assertEquals(Boolean.TRUE, SharedPrefUtils.getValue("vip", Boolean.class));
    }
}
