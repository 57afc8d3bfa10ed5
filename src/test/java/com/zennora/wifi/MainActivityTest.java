/*
 * Covers the app's screens: MainActivity's Wi-Fi list and connect flow, the portal redirect and
 * portal login, the personal tab's logout, the profile, feedback, sharing and the about page.
 * setUp starts the gateway and routes the host of WifiApiClient.API_URL to an ApiServer, whose
 * users and feedback the tests inspect. It also puts two networks in range. Activities built
 * through start() are recorded so tearDown can pause, stop and destroy them. Activities the app
 * itself starts are only checked through Await.started and are built by hand when a test goes on
 * into them. loggedIn seeds the stored state a portal login leaves behind.
 */
package com.zennora.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.zennora.wifi.activity.FaultActivity;
import com.zennora.wifi.activity.MainActivity;
import com.zennora.wifi.activity.PersonalActivity;
import com.zennora.wifi.activity.PortalLoginActivity;
import com.zennora.wifi.activity.PortalLoginOkActivity;
import com.zennora.wifi.activity.SuggesionOkActivity;
import com.zennora.wifi.activity.SuggestionActivity;
import com.zennora.wifi.bean.event.User;
import com.zennora.wifi.http.WifiApiClient;
import com.zennora.wifi.utils.ACache;
import com.zennora.wifi.utils.SharedPreferencesUtils;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;
import stubs.CampusGateway;
import stubs.WifiRadio;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ACCOUNT = "20160001";
    private CampusGateway gateway;
    private final ApiServer api = new ApiServer();
    /**
     * Every controller from start() is added here. The two "stops quietly" tests build their own
     * controllers and tear them down themselves.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gateway = new CampusGateway().start();
        // The route is keyed by the authority part of the API URL, host plus port if one is given,
        // so the app's API calls reach api.
        gateway.route(URI.create(WifiApiClient.API_URL).getAuthority(), api);
        // The second entry carries WPA2-PSK capabilities, so tapping Library asks for a password
        // while CampusNet connects without one.
        WifiRadio.inRange("CampusNet", "Library:[WPA2-PSK-CCMP][ESS]");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        gateway.stop();
    }

    /**
     * Builds the activity through setup(), which runs it up to the resumed state, and records the
     * controller for tearDown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Polls until a toast with exactly this text has been shown. Any earlier toast with the same
     * text also counts unless ShadowToast is reset first.
     */
    private static void toast(String text) throws Exception {
        Await.until(text, () -> ShadowToast.showedToast(text));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs the work the click posted, so tab content is in place before the
     * caller asserts.
     */
    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row view straight from the adapter. Tests read from position 1, where CampusNet
     * sits, with Library at 2.
     */
    private static String ssidAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_interent_tv_list)).getText().toString();
    }

    /**
     * Posts the portal's login form directly to the gateway, putting ACCOUNT online without going
     * through the app. Reading the input stream is what sends the request and waits for the
     * answer.
     */
    private void onlineAtGateway() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(gateway.portal()).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(("DDDDD=" + ACCOUNT + "&upass=campus123").getBytes("UTF-8"));
        conn.getInputStream().close();
    }

    /** Logged in at the portal, as the app leaves things after a portal login. */
    private void loggedIn() throws Exception {
        // The portal URL is stored under "redirectUrl" in both SharedPreferences and ACache, next
        // to the isLogin flag and username, so screens see the account as logged in.
        onlineAtGateway();
        WifiRadio.connect("CampusNet", "10.20.0.8");
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "redirectUrl", gateway.portal());
        ACache.get(RuntimeEnvironment.getApplication()).put("redirectUrl", gateway.portal());
        SharedPreferencesUtils.saveBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "username", ACCOUNT);
    }

    @Test
    public void wifiTabListsTheScanAndRescans() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.interent_wifilist);
        assertEquals("CampusNet", ssidAt(list, 1));
        assertEquals("Library", ssidAt(list, 2));

        // A third network, Cafe, enters range. The refresh click must rescan, show the start and
        // end toasts, and list Cafe at position 3.
        WifiRadio.inRange("CampusNet", "Library", "Cafe");
        main.findViewById(R.id.head_interent_tv_login).performClick();
        toast("正在扫描...");
        toast("扫描结束");
        assertEquals("Cafe", ssidAt(list, 3));

        WifiRadio.wifi().setWifiEnabled(false);
        // Reset so the earlier toasts cannot satisfy the check for the Wi-Fi-off toast raised by a
        // newly started MainActivity.
        ShadowToast.reset();
        start(MainActivity.class, null);
        toast("当前Wifi为断开状态,请先打开Wifi");
    }

    @Test
    public void openNetworkConnectsAndThePortalRedirectOffersTheLogin() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.interent_wifilist);
        list.performItemClick(null, 1, 1);
        // Tapping the open network adds a configuration whose SSID is wrapped in quotes, as
        // WifiConfiguration stores it.
        assertEquals("\"CampusNet\"", WifiRadio.wifi().getConfiguredNetworks().get(0).SSID);
        assertTrue(main.findViewById(R.id.empty).isShown());

        WifiRadio.connect("CampusNet", "10.20.0.8");
        // Waits until the header shows the campus-connected title and the portal URL has been
        // saved as "redirectUrl". The header button must then start PortalLoginActivity with that
        // URL as an extra.
        Await.until("the portal", () -> "已连接至  校园网wifi".equals(text(main, R.id.head_interent_tv_title))
                && gateway.portal().equals(SharedPreferencesUtils.getString(main, "redirectUrl", "")));
        main.findViewById(R.id.head_interent_tv_login).performClick();
        assertEquals(gateway.portal(), Await.started(main, PortalLoginActivity.class).getStringExtra("redirectUrl"));
    }

    @Test
    public void leavingRightAfterConnectingStopsQuietly() throws Exception {
        final Throwable[] crash = new Throwable[1];
        // A default handler catches exceptions thrown on any thread after the activity is
        // destroyed. It is cleared before the assertion, so later tests run without it whether or
        // not this one fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ListView) controller.get().findViewById(R.id.interent_wifilist)).performItemClick(null, 1, 1);
        WifiRadio.connect("CampusNet", "10.20.0.8");
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // Gives work started by the connection 2500 to finish after destroy, so any crash it
        // causes is recorded.
        Await.run(2500);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void leavingBeforeAWrongPasswordIsToldStopsQuietly() {
        // There is no assertion. The authentication-error broadcast reaches a destroyed activity,
        // and idling the main looper runs its handling; an exception there fails the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ListView) controller.get().findViewById(R.id.interent_wifilist)).performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wifi_psw)).setText("wrong");
        dialog.findViewById(R.id.btn_wifi_psw_ok).performClick();
        controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void securedNetworkAsksItsPassword() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ((ListView) main.findViewById(R.id.interent_wifilist)).performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wifi_psw)).setText("wrong");
        dialog.findViewById(R.id.btn_wifi_psw_ok).performClick();
        WifiConfiguration config = WifiRadio.wifi().getConfiguredNetworks().get(0);
        // The typed password is stored in preSharedKey wrapped in quotes, the WPA form
        // WifiConfiguration uses.
        assertEquals("\"wrong\"", config.preSharedKey);
        main.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        toast("密码不正确");

        // The account is put online at the gateway first. After joining Library with the right
        // password, the title must ask for the campus Wi-Fi.
        onlineAtGateway();
        ((ListView) main.findViewById(R.id.interent_wifilist)).performItemClick(null, 2, 2);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wifi_psw)).setText("secret");
        dialog.findViewById(R.id.btn_wifi_psw_ok).performClick();
        WifiRadio.connect("Library", "10.30.0.9");
        Await.until("no portal", () -> "请连接校园网wifi".equals(text(main, R.id.head_interent_tv_title)));
    }

    @Test
    public void portalLoginSavesTheUserAndShowsTheAccount() throws Exception {
        // Wi-Fi is connected before MainActivity starts, so the portal login begins already on
        // CampusNet.
        WifiRadio.connect("CampusNet", "10.20.0.8");
        MainActivity main = start(MainActivity.class, null);
        Intent intent = new Intent(main, PortalLoginActivity.class).putExtra("redirectUrl", gateway.portal());
        PortalLoginActivity login = start(PortalLoginActivity.class, intent);
        // Empty fields are rejected locally with the enter-credentials toast. A wrong password
        // instead produces the portal-failure toast.
        login.findViewById(R.id.rl_portal_login).performClick();
        toast("请输入正确的帐号密码");
        type(login, R.id.et_portal_account, ACCOUNT);
        type(login, R.id.et_portal_password, "wrong");
        login.findViewById(R.id.rl_portal_login).performClick();
        toast("账号或者密码不正确");

        type(login, R.id.et_portal_password, "campus123");
        ((CheckBox) login.findViewById(R.id.ck_savepwd)).setChecked(true);
        login.findViewById(R.id.rl_portal_login).performClick();
        Intent ok = Await.started(login, PortalLoginOkActivity.class);
        // After a successful portal login the app has registered the account with the API.
        assertTrue(api.users.containsKey(ACCOUNT));
        PortalLoginOkActivity done = start(PortalLoginOkActivity.class, ok);
        done.findViewById(R.id.btn_portal_ok).performClick();
        // The OK button on the confirmation screen returns to MainActivity, whose personal tab now
        // shows the account and the logged-in panel.
        Await.started(done, MainActivity.class);
        tab(main, R.id.tab_personage);
        assertEquals(ACCOUNT, text(main, R.id.tv_username));
        assertTrue(main.findViewById(R.id.ll_success).isShown());

        PortalLoginActivity again = start(PortalLoginActivity.class, intent);
        assertEquals(ACCOUNT, text(again, R.id.et_portal_account));
        assertEquals("campus123", text(again, R.id.et_portal_password));
    }

    @Test
    public void disconnectDisablesTheSavedNetworks() throws Exception {
        loggedIn();
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"CampusNet\"";
        // A saved, enabled CampusNet configuration that the disconnect dialog must disable.
        int id = WifiRadio.wifi().addNetwork(config);
        WifiRadio.wifi().enableNetwork(id, true);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.head_interent_tv_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        assertFalse(shadowOf(WifiRadio.wifi()).isNetworkEnabled(id));
        assertEquals("未连接wifi", text(main, R.id.head_interent_tv_title));
        // The default "x" tells a missing key apart from a stored empty string; disconnecting must
        // leave "redirectUrl" present and empty.
        assertEquals("", SharedPreferencesUtils.getString(main, "redirectUrl", "x"));
    }

    @Test
    public void personalTabLogsOutOfThePortal() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class, null);
        tab(main, R.id.tab_personage);
        assertTrue(main.findViewById(R.id.ll_success).isShown());
        main.findViewById(R.id.rl_portal_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The default true means a missing key would fail the check, so isLogin must actually be
        // stored as false.
        Await.until("logged out", () -> main.findViewById(R.id.re_login).isShown()
                && !SharedPreferencesUtils.getBoolean(main, "isLogin", true));
        toast("注销成功");
        assertFalse(gateway.isOnline(ACCOUNT));
        tab(main, R.id.tab_interent);
        View button = main.findViewById(R.id.head_interent_tv_login);
        // After logout the header button shows the portal_login image and opens
        // PortalLoginActivity again.
        assertEquals(R.mipmap.portal_login, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        Await.started(main, PortalLoginActivity.class);

        // With no portal URL saved, the personal tab's login button must refuse with the
        // connect-first toast.
        SharedPreferencesUtils.saveString(main, "redirectUrl", "");
        tab(main, R.id.tab_personage);
        main.findViewById(R.id.personage_login).performClick();
        toast("请先连接校园网WiFi后认证登录");
    }

    @Test
    public void myInfoLoadsAndSavesTheProfile() throws Exception {
        loggedIn();
        // The profile is seeded in the API before PersonalActivity opens, which must load the name
        // into its field.
        User user = new User();
        user.userName = ACCOUNT;
        user.name = "Li Lei";
        api.users.put(ACCOUNT, user);
        PersonalActivity info = start(PersonalActivity.class, null);
        Await.until("the profile", () -> "Li Lei".equals(text(info, R.id.et_personal_name)));
        type(info, R.id.et_personal_university, "North Campus");
        info.findViewById(R.id.btn_personal_save).performClick();
        // Saving finishes the activity. The API copy then has the new university while the loaded
        // name is kept.
        Await.until("saved", () -> info.isFinishing());
        assertEquals("North Campus", api.users.get(ACCOUNT).university);
        assertEquals("Li Lei", api.users.get(ACCOUNT).name);
    }

    @Test
    public void suggestionAndFaultReachTheFeedback() throws Exception {
        onlineAtGateway();
        SuggestionActivity suggestion = start(SuggestionActivity.class, null);
        suggestion.findViewById(R.id.btn_suggestion).performClick();
        // Submitting empty fields is rejected with a toast before anything is sent.
        toast("请填写正确的联系方式及意见内容");
        type(suggestion, R.id.et_suggestion_telphone, "13800000000");
        type(suggestion, R.id.et_suggestion_content, "slow at night");
        suggestion.findViewById(R.id.btn_suggestion).performClick();
        SuggesionOkActivity ok = start(SuggesionOkActivity.class, Await.started(suggestion, SuggesionOkActivity.class));
        ok.findViewById(R.id.btn_suggestion_ok).performClick();
        Await.started(ok, MainActivity.class);

        FaultActivity fault = start(FaultActivity.class, null);
        type(fault, R.id.et_suggestion_telphone, "13800000000");
        type(fault, R.id.et_suggestion_content, "no signal in room 101");
        fault.findViewById(R.id.btn_suggestion).performClick();
        Await.started(fault, SuggesionOkActivity.class);
        // Feedback entries are kept in submit order, with the content at index 1 of each entry, so
        // the suggestion comes first and the fault report second.
        assertEquals("slow at night", api.feedback.get(0)[1]);
        assertEquals("no signal in room 101", api.feedback.get(1)[1]);
    }

    @Test
    public void recommendSharesTheApp() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The recommend row shares at once. The success toast and the recorded share's title, text
        // and target URL are all checked.
        main.findViewById(R.id.rl_recommend).performClick();
        toast("WEIXIN 分享成功啦");
        assertNotNull(ShareAction.lastShared);
        assertEquals("过往", ShareAction.lastShared.title);
        assertEquals("使用过往，wifi遍布校园。", ShareAction.lastShared.text);
        assertEquals("http://app.example/download", ShareAction.lastShared.targetUrl);
    }

    @Test
    public void aboutShowsNameAndVersionAndCloses() {
        ActAbout about = start(ActAbout.class, null);
        // The version label joins the app name and version with no space between them.
        assertEquals("过往1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.iv_backup).performClick();
        assertTrue(about.isFinishing());
    }
}
