/*
 * Runs the SDK's jobs the way a game's channel framework would: ChannelImpl calls GameSDK, which
 * loads SDKCore by name through DexLoader. Each test first resets GameSDK's singleton fields,
 * because they outlive a test, and tearDown clears SDKCore's static flags. A fake game listener
 * records short event strings in arrival order. Init and logout answer through broadcasts posted
 * to the main looper, so tests call idle before checking those results.
 */
package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.c3733.sdk.core.SDKCore;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SDKUtil;
import com.google.gson.Gson;
import com.torsatro.gamesdk.channel.ChannelImpl;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's jobs as the game's channel framework runs them: ChannelImpl -> GameSDK -> the core that
 * DexLoader loads by name (the stand-in in stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * Order JSON with every key OrderJsonBean reads; money is given as text.
     */
    private static final String ORDER = "{\"roleid\":\"r1\",\"money\":\"6.00\",\"serverid\":\"s1\","
            + "\"productname\":\"60 gems\",\"productdesc\":\"gems\",\"attach\":\"order-1\"}";
    /**
     * Role JSON with every key RoleInfoJsonBean reads; the level is given as text.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"serverId\":\"s1\","
            + "\"serverName\":\"One\",\"roleLevel\":\"12\",\"createTime\":\"1700000000\"}";

    /**
     * Event strings in arrival order, such as init:true or pay:FAILED; most tests compare the
     * whole list, so both the order and the count of events matter.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Keeps the LoginResult objects so tests can parse their data JSON.
     */
    private final List<LoginResult> logins = new ArrayList<>();
    private final ChannelCallBackListener game = new ChannelCallBackListener() {
        public void onInitResult(boolean success) { events.add("init:" + success); }
        public void onLoginResult(LoginResult result) { logins.add(result); events.add("login:" + result.getType()); }
        public void onPayResult(PayResult result) { events.add("pay:" + result.getType()); }
        public void onReportRoleResult(boolean success) { events.add("role:" + success); }
        public void onLogout() { events.add("logout"); }
    };

    private Activity activity;
    private ChannelImpl channel;

    @Before
    public void setUp() {
        // GameSDK is a process-wide singleton: start each test as a fresh process would.
        GameSDK.defaultSDK().initialized = false;
        GameSDK.defaultSDK().core = null;
        GameSDK.defaultSDK().initPending = false;
        // A fresh activity for each test, taken through create, start and resume by setup.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new ChannelImpl();
    }

    @After
    public void tearDown() {
        SDKCore.paid = false;
        SDKCore.lastRole = null;
    }

    private void idle() {
        // Runs every task queued on the paused main looper, which delivers the posted broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initChannel() {
        channel.init(activity, new HashMap<String, Object>(), game);
        idle();
    }

    @Test
    public void initLoadsTheCoreAndReportsSuccessAfterTheBroadcasts() {
        channel.init(activity, new HashMap<String, Object>(), game);
        // Nothing can have arrived yet, because the outcome is posted and the looper has not run.
        assertTrue("success comes through broadcasts, not at once", events.isEmpty());
        idle();
        assertEquals(List.of("init:true"), events);
        assertTrue(GameSDK.defaultSDK().core instanceof SDKCore);
        assertTrue(GameSDK.defaultSDK().initialized);
        // GameSDK keeps the application context, not the activity passed to init.
        assertEquals(RuntimeEnvironment.getApplication(), GameSDK.defaultSDK().getContext());
    }

    @Test
    public void initFailsWithoutRecordAudioOrOnAFailureBroadcast() {
        List<String> failures = new ArrayList<>();
        OnInitListener listener = new OnInitListener() {
            public void initFailure(String msg) { failures.add(msg); }
            public void initSuccess() { failures.add("success"); }
        };
        String pkg = activity.getPackageName();
        // Saves the real permission list so it can be restored halfway through the test.
        String[] requested = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).requestedPermissions;
        // Leaves only INTERNET, so the RECORD_AUDIO check fails.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).requestedPermissions =
                new String[]{"android.permission.INTERNET"};
        channel.init(activity, new HashMap<String, Object>(), game);
        // Without that permission the failure is reported at once, with no idle.
        assertEquals(List.of("init:false"), events);
        GameSDK.defaultSDK().init(activity, listener);
        assertEquals(List.of("请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限"), failures);

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).requestedPermissions = requested;
        failures.clear();
        GameSDK.defaultSDK().init(activity, listener);
        // A failure broadcast that has a message passes the message through; the next broadcast,
        // which has none, gets SDKUtil's default text.
        Intent failure = new Intent("action.init.failure").putExtra(SDKUtil.EXTRA_MESSAGE, "账号服务不可用");
        LightBroadcastManager.getInstance().sendBroadcast(failure);
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.init.failure"));
        idle();
        // After one idle, both failures are delivered in the order they were sent.
        assertEquals("账号服务不可用", failures.get(0));
        assertEquals("初始化失败", failures.get(1));
    }

    @Test
    public void loginGivesTheMemberAndAFreshToken() {
        initChannel();
        channel.login(activity, new HashMap<String, Object>(), game);
        // Two logins in a row with no idle between them: once init is done, login answers
        // synchronously.
        channel.login(activity, new HashMap<String, Object>(), game);
        assertEquals(LoginResult.Type.SUCCESS, logins.get(0).getType());
        Map<?, ?> first = new Gson().fromJson(logins.get(0).getData(), Map.class);
        Map<?, ?> second = new Gson().fromJson(logins.get(1).getData(), Map.class);
        // type and value are compared as strings, so the data JSON must hold them quoted.
        assertEquals("1", first.get("type"));
        assertEquals("18", first.get("value"));
        // The same member both times, but each login issues a new token.
        assertEquals(first.get("mem_id"), second.get("mem_id"));
        assertNotEquals(first.get("user_token"), second.get("user_token"));
        // extend("getMemId") returns the logged-in member's id.
        assertEquals(first.get("mem_id"), GameSDK.defaultSDK().extend("getMemId"));
    }

    @Test
    public void loginAskedBeforeInitRunsRightAfterInitSucceeds() {
        channel.init(activity, new HashMap<String, Object>(), game);
        // A login asked for before init has finished gets no answer yet; after idle it is answered
        // right after init succeeds, in that order.
        channel.login(activity, new HashMap<String, Object>(), game);
        assertTrue(events.isEmpty());
        idle();
        assertEquals(List.of("init:true", "login:SUCCESS"), events);
    }

    @Test
    public void initCalledAgainBeforeItsResultKeepsTheLoadedCoreAndTheLogin() {
        channel.init(activity, new HashMap<String, Object>(), game);
        channel.login(activity, new HashMap<String, Object>(), game);
        // runOneTask runs only the first queued task, action.update.done, so the init result is
        // still pending.
        shadowOf(Looper.getMainLooper()).runOneTask(); // action.update.done: the core is loaded
        SDKInterface loaded = GameSDK.defaultSDK().core;
        // A second init at this point must neither replace the loaded core nor drop the login that
        // is waiting.
        channel.init(activity, new HashMap<String, Object>(), game);
        idle();
        assertEquals(List.of("init:true", "login:SUCCESS"), events);
        // Checks identity, not equality: it must be the very same core object.
        assertTrue(loaded == GameSDK.defaultSDK().core);
    }

    @Test
    public void aLoginKeptWhenInitSucceedsWithoutACoreRunsOnceTheCoreLoads() {
        channel.login(activity, new HashMap<String, Object>(), game);
        // Feeds action.init.success straight into GameSDK's receiver, so GameSDK counts as
        // initialized while its core is still null.
        new GameSDKReceiver(GameSDK.defaultSDK()).onReceive(activity, new Intent("action.init.success"));
        channel.init(activity, new HashMap<String, Object>(), game); // initialized: loads the core
        idle();
        // Only the login outcome is checked, not the whole event list.
        assertTrue(events.contains("login:SUCCESS"));
    }

    @Test
    public void payAnswersUnpaidUnlessTheStandInIsPaid() {
        initChannel();
        channel.pay(activity, ORDER, game);
        // SDKCore.paid decides the answer; it is false until set here, and tearDown resets it.
        SDKCore.paid = true;
        channel.pay(activity, ORDER, game);
        // Once init is done, pay answers at once: unpaid gives FAILED, paid gives SUCCESS.
        assertEquals(List.of("init:true", "pay:FAILED", "pay:SUCCESS"), events);
    }

    @Test
    public void payFailsOnBadJsonAndBeforeInit() {
        channel.init(activity, new HashMap<String, Object>(), game);
        // A pay made before init's result has arrived fails at once, so pay:FAILED comes ahead of
        // init:true.
        channel.pay(activity, ORDER, game);
        idle();
        channel.pay(activity, "{not json", game);
        // Valid JSON that lacks most keys fails, just as text that is not JSON does.
        channel.pay(activity, "{\"roleid\":\"r1\"}", game);
        assertEquals(List.of("pay:FAILED", "init:true", "pay:FAILED", "pay:FAILED"), events);
    }

    @Test
    public void reportRoleInfoHandsTheRoleToTheCore() {
        initChannel();
        // A role that is handed on gives no callback, so only the two bad reports below add
        // events.
        channel.reportRoleInfo(activity, ROLE, game);
        // SDKCore.lastRole holds the last RoleInfo the core received; roleLevel arrives as the int
        // 12.
        assertEquals("r1", SDKCore.lastRole.roleId);
        assertEquals("Ann", SDKCore.lastRole.roleName);
        assertEquals("s1", SDKCore.lastRole.serverId);
        assertEquals("One", SDKCore.lastRole.serverName);
        assertEquals(12, SDKCore.lastRole.roleLevel);
        assertEquals("1700000000", SDKCore.lastRole.createTime);

        channel.reportRoleInfo(activity, "[broken", game);
        // Broken JSON and an empty string each answer role:false.
        channel.reportRoleInfo(activity, "", game);
        assertEquals(List.of("init:true", "role:false", "role:false"), events);
    }

    @Test
    public void logoutReachesTheGameThroughTheBroadcast() {
        initChannel();
        channel.login(activity, new HashMap<String, Object>(), game);
        channel.logout(activity, game);
        idle();
        // The logout event reaches the game only after idle, after the login event.
        assertEquals(List.of("init:true", "login:SUCCESS", "logout"), events);
        // After logout, the core reports no member id.
        assertNull(GameSDK.defaultSDK().extend("getMemId"));
    }

    @Test
    public void exitGoesThroughTheCoreOrFinishesWithoutOne() {
        List<String> exits = new ArrayList<>();
        OnExitListener listener = new OnExitListener() {
            public void onBackGame() { exits.add("back"); }
            public void onExit() { exits.add("exit"); }
        };
        // Null here, because setUp leaves no core loaded.
        assertNull(GameSDK.defaultSDK().extend("getMemId"));
        // Without a core, exit reports onExit and finishes the activity itself.
        GameSDK.defaultSDK().exit(activity, listener);
        assertEquals(List.of("exit"), exits);
        assertTrue(activity.isFinishing());

        // A second activity, because the first one is already finishing.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        channel.init(game, new HashMap<String, Object>(), this.game);
        idle();
        // With a core loaded, exit still reports onExit, but the activity stays open.
        GameSDK.defaultSDK().exit(game, listener);
        assertEquals(List.of("exit", "exit"), exits);
        assertFalse("the core, not GameSDK, ends the game", game.isFinishing());
    }
}
