/*
 * Adds a Wi-Fi network configuration for the chosen security mode, asks the system to connect to
 * it, and waits for system broadcasts to report the outcome once. connect registers the receiver
 * before adding the network so that early state changes are seen. done unregisters the receiver
 * and clears the field so that the next connect registers afresh.
 */
package com.zennora.wifi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Connects to a Wi-Fi network with its security mode and reports the outcome: true once the
 * network is connected, false on an authentication error.
 */
public class WifiAdmin1 {

    public enum SecurityMode {
        OPEN, WEP, WPA, WPA2
    }

    public interface WifiConnectListener {
        void OnWifiConnectCompleted(boolean connected);
    }

    private final Context context;
    private final WifiManager wifiManager;
    private final WifiConnectListener listener;
    private BroadcastReceiver receiver;

    public WifiAdmin1(Context context, WifiConnectListener listener) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.listener = listener;
    }

    public void connect(String ssid, String password, SecurityMode mode) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain SSID wrapped in double quotes, as it does the WEP key
        // and pre-shared key below.
        config.SSID = "\"" + ssid + "\"";
        if (mode == SecurityMode.OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (mode == SecurityMode.WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // WEP here uses shared-key authentication, with the key in slot 0.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // WPA and WPA2 both use a pre-shared key and differ only in the protocol: RSN for WPA2
            // and WPA for WPA.
            config.allowedProtocols.set(mode == SecurityMode.WPA2 ? WifiConfiguration.Protocol.RSN : WifiConfiguration.Protocol.WPA);
        }
        listen();
        int networkId = wifiManager.addNetwork(config);
        // The true flag disables the other configured networks so that the device moves to this
        // one.
        wifiManager.enableNetwork(networkId, true);
    }

    private void listen() {
        // Only one receiver exists per instance, so a second connect while one is waiting reuses
        // the pending receiver.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null && info.isConnected()) {
                        done(true);
                    }
                } else if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    done(false);
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    private void done(boolean connected) {
        // Unregistered before reporting so that a later broadcast cannot report a second time.
        context.unregisterReceiver(receiver);
        receiver = null;
        listener.OnWifiConnectCompleted(connected);
    }
}
