/*
 * Reads the current Wi-Fi state from WifiManager and reports it. checkNetStatus calls onStart,
 * classifies the network with DrNetWorkUtil, and for Wi-Fi judges the link by getIpAddress. Each
 * getter builds its answer from a fresh system query and returns an empty string when the system
 * gives nothing.
 */
package com.lib.drcomws.dial.wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lib.drcomws.dial.net.DrNetWorkUtil;
import com.lib.drcomws.dial.net.NetstatusListener;

/**
 * Reads the current Wi-Fi connection: its state, names and addresses.
 */
public class DrWifiToolManagement {
	private final Context mContext;

	private DrWifiToolManagement(Context context) {
		mContext = context.getApplicationContext();
	}

	public static DrWifiToolManagement getInstance(Context context) {
		return new DrWifiToolManagement(context);
	}

	public void checkNetStatus(NetstatusListener listener) {
		listener.onStart();
		DrNetWorkUtil.NetworkType type = DrNetWorkUtil.getCurrentNetworkType(mContext);
		if (type == DrNetWorkUtil.NetworkType.WiFi) {
			String ip = getIpAddress(mContext);
			listener.onWifiStatusCallBack(!"".equals(ip) && !"0.0.0.0".equals(ip));
		} else if (type == DrNetWorkUtil.NetworkType.Mobile) {
			// A mobile connection is always reported as good; no address is checked.
			listener.onMobilenetStatusCallBack(true);
		} else {
			listener.onNonet();
		}
	}

	private static WifiManager wifi(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static String dotted(int ip) {
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	public static String getIpAddress(Context context) {
		WifiManager wm = wifi(context);
		WifiInfo info = wm.getConnectionInfo();
		if (!wm.isWifiEnabled() || info == null) {
			return "";
		}
		return dotted(info.getIpAddress());
	}

	public static String getCurrentSSID(Context context) {
		WifiInfo info = wifi(context).getConnectionInfo();
		// Android returns the SSID wrapped in double quotes, which are stripped here.
		return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
	}

	public static String getCurrentBSSID(Context context) {
		WifiInfo info = wifi(context).getConnectionInfo();
		return info == null || info.getBSSID() == null ? "" : info.getBSSID();
	}

	public static String getDNS(Context context) {
		DhcpInfo dhcp = wifi(context).getDhcpInfo();
		return dhcp == null ? "" : dotted(dhcp.dns1);
	}

	public static String getDNS2(Context context) {
		DhcpInfo dhcp = wifi(context).getDhcpInfo();
		return dhcp == null ? "" : dotted(dhcp.dns2);
	}
}
