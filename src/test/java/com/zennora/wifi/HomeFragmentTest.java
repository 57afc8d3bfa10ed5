/*
 * Runs HomeFragment inside a plain FragmentActivity through a full login and logout against the
 * gateway. The login screen is the LoginActivity intent the fragment starts when its button is
 * clicked, built by hand from the recorded intent. After the fragment is removed, the network is
 * dropped so callbacks arrive with no fragment attached.
 */
package com.zennora.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.drcomws.dial.manager.DialManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.CampusGateway;
import stubs.WifiRadio;
import support.Apk;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Assigned inside the test, not in a setUp method, yet tearDown stops it.
     */
    private CampusGateway gateway;

    @After
    public void tearDown() throws Exception {
        WifiRadio.disconnect();
        Await.run(300);
        gateway.stop();
    }

    @Test
    public void loginAndLogoutFromTheHomeScreen() throws Exception {
        gateway = new CampusGateway().start();
        Apk.sign();
        // The singleton is cleared so the DialManager the fragment gets is freshly created for
        // this test.
        Field single = DialManager.class.getDeclaredField("singleDial");
        single.setAccessible(true);
        single.set(null, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = HomeFragment.newInstance("home");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
        // Runs the commit at once so the fragment's views exist before findViewById is called.
        host.getSupportFragmentManager().executePendingTransactions();
        final View login = host.findViewById(R.id.btn_login);
        final TextView desc = (TextView) host.findViewById(R.id.tv_connect_desc);

        WifiRadio.connect("CampusNet", "10.20.0.8");
        // Both conditions must hold together: the login button visible and the description showing
        // the offline text.
        Await.until("offline with login", () -> login.isShown() && "哆点离线".equals(desc.getText().toString()));

        login.performClick();
        // Robolectric does not launch activities by itself. The started intent is read back and
        // LoginActivity is built from it, so it gets exactly the extras the fragment passed.
        Intent next = shadowOf(host).getNextStartedActivity();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) loginActivity.findViewById(R.id.et_account)).setText("20160001");
        ((EditText) loginActivity.findViewById(R.id.et_password)).setText("campus123");
        loginActivity.findViewById(R.id.btn_login).performClick();
        final View info = host.findViewById(R.id.ll_info);
        Await.until("online", () -> info.isShown());
        // A fresh session shows time "0" and flow "0B(0KB)". The login screen must also have
        // finished itself.
        assertTrue(desc.getText().toString().contains("哆点在线"));
        assertEquals("0", ((TextView) host.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("0B(0KB)", ((TextView) host.findViewById(R.id.tv_flow)).getText().toString());
        assertTrue(loginActivity.isFinishing());

        host.findViewById(R.id.btn_logout).performClick();
        Await.until("offline again", () -> login.isShown() && !info.isShown());
        assertFalse(gateway.isOnline("20160001"));

        // Called directly on the test thread with code 3712, which must set the description to the
        // not-connected text.
        home.OnFail(3712);
        assertEquals("未连接网络", desc.getText().toString());

        // The fragment is removed before the network is dropped. The change then runs with nothing
        // attached, and Await.run(300) leaves room for its callbacks before tearDown.
        host.getSupportFragmentManager().beginTransaction().remove(home).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        WifiRadio.noNetwork();
        Await.run(300);
    }
}
