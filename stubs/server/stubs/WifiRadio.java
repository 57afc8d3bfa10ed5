/*
 * Stand-in for the phone's Wi-Fi radio and networks under Robolectric: sets what the system's
 * WifiManager and ConnectivityManager report and sends the broadcasts the system would.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

public class WifiRadio {
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static WifiManager wifi() {
        return (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Networks in range, each as "ssid" or "ssid:capabilities". */
    public static void inRange(String... networks) {
        List<ScanResult> results = new ArrayList<>();
        for (String network : networks) {
            String[] parts = network.split(":", 2);
            // Every network gets signal level -50 and frequency 2412 MHz, whereas a real scan
            // reports its own values for each access point.
            results.add(ShadowScanResult.newInstance(parts[0], "02:00:00:00:00:0" + results.size(),
                    parts.length > 1 ? parts[1] : "[ESS]", -50, 2412));
        }
        shadowOf(wifi()).setScanResults(results);
    }

    /** Connected to ssid with the address ip; broadcasts the connection. */
    public static void connect(String ssid, String ip) throws Exception {
        wifi().setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setBSSID("02:00:00:00:00:00");
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wifi()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x01010101;
        dhcp.dns2 = 0x08080808;
        shadowOf(wifi()).setDhcpInfo(dhcp);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        // Only NETWORK_STATE_CHANGED_ACTION is sent, whereas the system would also broadcast
        // CONNECTIVITY_ACTION when the active network changes.
        context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    /** The Wi-Fi connection drops; broadcasts the change. */
    public static void disconnect() {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        context().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    /** On mobile data, Wi-Fi off; broadcasts the change. */
    public static void mobile() {
        wifi().setWifiEnabled(false);
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Here and in noNetwork, the broadcast carries no extras, unlike the system's
        // CONNECTIVITY_ACTION, which carries the network info and, with no network,
        // EXTRA_NO_CONNECTIVITY.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** No network at all, Wi-Fi off; broadcasts the change. */
    public static void noNetwork() {
        wifi().setWifiEnabled(false);
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
