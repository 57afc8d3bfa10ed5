/*
 * Starts the app in its host (Robolectric) with the campus gateway and API stand-ins running:
 * launches ActIntro on a campus Wi-Fi and prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.wifi.ActIntro;
import com.zennora.wifi.activity.MainActivity;
import com.zennora.wifi.http.WifiApiClient;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        CampusGateway gateway = new CampusGateway().start();
        gateway.route(URI.create(WifiApiClient.API_URL).getAuthority(), new ApiServer());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION");
            WifiRadio.inRange("CampusNet", "Library:[WPA2-PSK-CCMP][ESS]");
            WifiRadio.connect("CampusNet", "10.20.0.8");
            Activity intro = Robolectric.buildActivity(ActIntro.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(intro).getNextStartedActivity();
            }
            System.out.println("ActIntro opened " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("MainActivity shows:");
            print(main.getWindow().getDecorView());
        } finally {
            gateway.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
