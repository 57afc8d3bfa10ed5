/*
 * Drives DialManager end to end under Robolectric, against a CampusGateway started before each
 * test and a WifiRadio whose connect, mobile and noNetwork calls change the network the SDK sees.
 * Each test builds its manager through startDial, which clears the private static singleDial so
 * getInstance returns a fresh object wired to one shared Events recorder. Tests then poll with
 * Await.until for recorded lines such as "auth:640" or for the volatile login and logout fields.
 * tearDown disconnects, calls Await.run(300), destroys the manager if one was made, and stops the
 * gateway, in that order.
 */
package com.lib.drcomws.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.Tool.DES_Tool;
import com.lib.drcomws.dial.Tool.DrSettingManager;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.manager.BaseDial;
import com.lib.drcomws.dial.manager.DialManager;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.CampusGateway;
import stubs.WifiRadio;
import support.Apk;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class DialManagerTest {
    /**
     * Tests that stop the gateway to make the portal unreachable start a new one at their end, so
     * tearDown has a running instance to stop.
     */
    private CampusGateway gateway;
    /**
     * Stays null in any test that never calls startDial, which is why tearDown checks it before
     * calling Destory.
     */
    private DialManager dial;
    private final Events events = new Events();
    /**
     * Written by the login and logout callbacks and read inside Await.until lambdas; volatile so a
     * write made on another thread is seen by the polling check.
     */
    private volatile OnlineInfo loggedIn;
    private volatile String loginError;
    private volatile boolean loggedOut;

    @Before
    public void setUp() throws Exception {
        gateway = new CampusGateway().start();
    }

    @After
    public void tearDown() throws Exception {
        WifiRadio.disconnect();
        Await.run(300);
        if (dial != null) {
            dial.Destory();
        }
        gateway.stop();
    }

    /**
     * Apk.sign runs before the manager is created. The singleton is then reset, so getInstance
     * builds a new DialManager rather than returning one left over from an earlier test. Both
     * listeners are attached before any Wi-Fi event is raised.
     */
    private void startDial() throws Exception {
        Apk.sign();
        // Setting a static field through reflection needs null as the target object; setAccessible
        // lets the private field be written.
        Field single = DialManager.class.getDeclaredField("singleDial");
        single.setAccessible(true);
        single.set(null, null);
        dial = DialManager.getInstance(RuntimeEnvironment.getApplication());
        dial.setStateChangeListener(events);
        dial.setProtalinfoListener(events);
    }

    /**
     * The wait for the "auth:640" line is the check itself: if discovery never reports that
     * status, Await.until gives up and the test fails.
     */
    private void portalFound() throws Exception {
        startDial();
        WifiRadio.connect("CampusNet", "10.20.0.8");
        Await.until("the portal", () -> events.has("auth:640"));
    }

    /**
     * Only the account and password are filled in. The call returns before the gateway answers, so
     * callers must wait on loggedIn or loginError afterwards.
     */
    private void login(String account, String password) throws Exception {
        LoginInfo info = new LoginInfo();
        info.setStrAccount(account);
        info.setStrPassword(password);
        dial.login(info, new onLoginListener() {
            @Override
            public void onSuccess(OnlineInfo info) {
                loggedIn = info;
            }

            @Override
            public void onFail(String error) {
                loginError = error;
            }
        });
    }

    /**
     * mkdirs makes the DrCom folder under external storage if it is missing and changes nothing if
     * it exists, so tests can write old settings before the SDK has created the folder.
     */
    private static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DrCom");
        dir.mkdirs();
        return dir;
    }

    @Test
    public void wifiWithAPortalIsFoundOfflineAndTheFindIsSavedEncrypted() throws Exception {
        portalFound();
        assertEquals(gateway.portal(), events.auth.schoolinfo.portalid);
        // Reads the raw bytes of the new-format settings file the SDK wrote once it found the
        // portal.
        String saved = new String(Files.readAllBytes(new File(dir(), "setting2_0").toPath()), StandardCharsets.UTF_8);
        // The gateway address must not appear in the raw text; seeing the loopback address here
        // would mean the file was stored unencoded.
        assertFalse(saved.contains("127.0.0.1"));
        // Decoding with the same key string the tests use to encode gives JSON whose first data
        // entry must carry the discovered portal as gatewayAddress.
        JSONObject config = new JSONObject(DES_Tool.decodeValue("Dr.COM14", saved));
        assertEquals(gateway.portal(), config.getJSONArray("data").getJSONObject(0).getString("gatewayAddress"));
        boolean refusedAndLogged = false;
        // Scans every message logged under this tag. The |= keeps the flag true once any message
        // both mentions AppKey and ends with the false result, so later log lines cannot reset it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sdkdemo_drcom.2x")) {
            refusedAndLogged |= item.msg.contains("AppKey") && item.msg.endsWith("结果：false");
        }
        assertTrue(refusedAndLogged);
    }

    @Test
    public void noPortalReachableFails() throws Exception {
        // Stopping the gateway before the manager exists means discovery can never reach a portal,
        // so it must end in OnFail with code 9.
        gateway.stop();
        startDial();
        WifiRadio.connect("CampusNet", "10.20.0.8");
        Await.until("the failure", () -> events.has("fail:9"));
        // A new gateway is started so that tearDown's stop call has something to stop.
        gateway = new CampusGateway().start();
    }

    @Test
    public void initHandsTheOldSettingsOnWhileNoNewOnesExist() throws Exception {
        // The legacy layout is one file per SSID, named "<ssid>_setting", holding the encoded
        // "address#parm" pair; here the pair is the live portal and "p".
        FileWriter old = new FileWriter(new File(dir(), "CampusNet_setting"));
        // With only this legacy file present, the test passes only if the SDK picks up its address
        // and portalFound still sees "auth:640".
        old.write(DES_Tool.encode("Dr.COM14", gateway.portal() + "#p"));
        old.close();
        System.clearProperty("http.proxyHost");
        portalFound();
    }

    @Test
    public void initHandsTheSavedSettingsOn() throws Exception {
        // Saves a new-format config with a single entry for CampusNet and an empty parm. Portal
        // discovery must then succeed from it, with no legacy file involved.
        DrSettingManager.getInstance().saveConfig2("{\"ver\":\"2.0\",\"data\":[{\"ssid\":\"CampusNet\",\"gatewayAddress\":\""
                + gateway.portal() + "\",\"parm\":\"\"}]}");
        System.clearProperty("http.proxyHost");
        portalFound();
    }

    @Test
    public void loginWithTheRightAccountGoesOnline() throws Exception {
        portalFound();
        login("20160001", "campus123");
        // Both conditions are awaited because the login callback and the state-change callback
        // arrive separately. The 584 in the recorded line must match the statusType returned to
        // the login listener.
        Await.until("the login", () -> loggedIn != null && events.has("state:584"));
        assertEquals(584, loggedIn.statusType);
        // time and flow are strings, and "0" is what the gateway reports for a session that has
        // just started.
        assertEquals("0", loggedIn.time);
        assertEquals("0", loggedIn.flow);
        assertTrue(events.state.isOnline);
        // This confirms the login on the gateway's side as well, not only through what the SDK
        // reports.
        assertTrue(gateway.isOnline("20160001"));
    }

    @Test
    public void loginWithAWrongPasswordFailsWithThePortalsMessage() throws Exception {
        portalFound();
        login("20160001", "wrong");
        Await.until("the failure", () -> loginError != null);
        // The portal's failure text is passed to onFail unchanged, and onSuccess must never have
        // run.
        assertEquals("账号或密码不正确", loginError);
        assertNull(loggedIn);
    }

    @Test
    public void logoutTakesTheAccountOffline() throws Exception {
        portalFound();
        login("20160002", "library8");
        Await.until("the login", () -> loggedIn != null);
        // The balance the gateway holds for this account, compared with a 0.001 tolerance because
        // getRemainingSum returns a double.
        assertEquals(2.0, dial.getRemainingSum(), 0.001);
        dial.logout(new onLogoutListener() {
            @Override
            public void onSuccess() {
                loggedOut = true;
            }

            // A failed logout is not recorded; it shows up as the "the logout" wait timing out.
            @Override
            public void onFail(int code) {
            }
        });
        Await.until("the logout", () -> loggedOut);
        assertFalse(gateway.isOnline("20160002"));
    }

    @Test
    public void networkChangesAreReported() throws Exception {
        startDial();
        // No Wi-Fi connection is made here. Each radio change alone must reach OnNetworkChangeEnd,
        // recorded through the NetworkType constant's string form.
        WifiRadio.noNetwork();
        Await.until("no network", () -> events.has("end:NotNet"));
        WifiRadio.mobile();
        Await.until("mobile data", () -> events.has("end:Mobile"));
    }

    @Test
    public void backgroundRefreshReportsTheStateEachPeriod() throws Exception {
        startDial();
        // Background refresh is turned on, and its period set to 200, before the radio connects,
        // so the refresh loop starts once Wi-Fi is up.
        dial.setReflashStatusInBackground(true);
        dial.setRefreshStatusTime(200);
        WifiRadio.connect("CampusNet", "10.20.0.8");
        // Counts repeated "state:640" lines. At least three are needed to show the status is
        // reported again each period and not only once.
        Await.until("three refreshes", () -> events.lines.stream().filter(l -> l.equals("state:640")).count() >= 3);
        WifiRadio.mobile();
        // After leaving Wi-Fi the refresh must report 3584 rather than stop or keep repeating 640.
        Await.until("an unknown state off Wi-Fi", () -> events.has("state:3584"));
    }

    /**
     * Counts live threads whose second-from-bottom frame belongs to an inner class of BaseDial,
     * which is the frame just above the thread's entry point. For example, the stack [...,
     * BaseDial$2.run, Thread.run] counts. The length > 1 check keeps index length - 2 in range for
     * very short stacks.
     */
    private static long refreshThreads() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> stack.length > 1
                && stack[stack.length - 2].getClassName().startsWith(BaseDial.class.getName() + "$")).count();
    }

    @Test
    public void backgroundRefreshKeepsOneThreadWhileTheProtocolFails() throws Exception {
        // The gateway is down for the whole run, so every refresh fails with code 9. After four
        // failures exactly one BaseDial refresh thread may exist, meaning each failed round must
        // not leave another thread behind.
        gateway.stop();
        startDial();
        dial.setReflashStatusInBackground(true);
        dial.setRefreshStatusTime(100);
        WifiRadio.connect("CampusNet", "10.20.0.8");
        Await.until("four failures", () -> events.lines.stream().filter(l -> l.equals("fail:9")).count() >= 4);
        assertEquals(1, refreshThreads());
        gateway = new CampusGateway().start();
    }

    @Test
    public void versionAndDialLog() throws Exception {
        // The log path is under the app's files directory. writeDialLog is called before the Wi-Fi
        // connects, so the login that follows is written to it.
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dial.log");
        startDial();
        // getVersion must return exactly this string.
        assertEquals("2.4.0_stub-1.0", dial.getVersion());
        dial.writeDialLog(log.getPath());
        WifiRadio.connect("CampusNet", "10.20.0.8");
        Await.until("the portal", () -> events.has("auth:640"));
        login("20160001", "campus123");
        Await.until("the login", () -> loggedIn != null);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("login ok 20160001"));
    }
}
