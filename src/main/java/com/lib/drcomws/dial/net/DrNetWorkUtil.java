/*
 * Classifies the active connection from ConnectivityManager and reads the airplane-mode setting
 * separately; IsNetWorkEnable is true whenever the classification is not NotNet.
 */
package com.lib.drcomws.dial.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Tells the kind of network the device is on.
 */
public class DrNetWorkUtil {

	public enum NetworkType {
		NotNet, WiFi, Mobile, AirplaneMode
	}

	public static NetworkType getCurrentNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.NotNet;
		}
		// Any connected type other than Wi-Fi, such as Ethernet, counts as Mobile; AirplaneMode is
		// never returned here.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WiFi : NetworkType.Mobile;
	}

	public static boolean getAirplaneMode(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean IsNetWorkEnable(Context context) {
		return getCurrentNetworkType(context) != NetworkType.NotNet;
	}
}
