/*
 * Robolectric tests of the app's launch path. ActIntro is the splash screen. When permissions are
 * granted it goes on to MainActivity; otherwise it opens PermissionsActivity and closes once that
 * screen reports a denial. Await.started runs the main looper until the splash starts its next
 * activity, and the intent it returns is used to build that activity.
 */
package com.zennora.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.zennora.wifi.activity.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWithItsTwoTabs() throws Exception {
        // Granting the permissions before the splash is built lets it go to MainActivity instead
        // of PermissionsActivity, as in the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ActIntro.PERMISSIONS);
        ActIntro intro = Robolectric.buildActivity(ActIntro.class).setup().get();
        Intent next = Await.started(intro, MainActivity.class);

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The shadowed WifiManager gets an empty scan list before MainActivity is set up.
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView title = (TextView) main.findViewById(R.id.head_interent_tv_title);
        assertTrue(title.isShown());
        main.findViewById(R.id.tab_personage).performClick();
        // Runs the work the click posted before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.rl_myinfo).isShown());
        // The title belongs to the first tab, so after switching tabs it must be hidden.
        assertFalse(title.isShown());
    }

    @Test
    public void refusedPermissionClosesTheSplash() throws Exception {
        // No permissions are granted here, so the splash asks for them.
        ActivityController<ActIntro> controller = Robolectric.buildActivity(ActIntro.class).setup();
        ActIntro intro = controller.get();
        Intent ask = Await.started(intro, PermissionsActivity.class);

        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // The requested permissions come from the intent's extra, so the denial array has the same
        // length.
        String[] asked = ask.getStringArrayExtra("com.zennora.wifi.permissions");
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        permissions.onRequestPermissionsResult(0, asked, results);
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(permissions).getResultCode());

        // Hands the permissions screen's result code back to the splash as the answer to the
        // intent it sent.
        shadowOf(intro).receiveResult(ask, shadowOf(permissions).getResultCode(), null);
        assertTrue(intro.isFinishing());
    }
}
