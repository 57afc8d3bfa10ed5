package com.lib.drcomws.dial.net;

/**
 * Answer of a network check: exactly one of the three results follows onStart.
 */
public interface NetstatusListener {
	void onStart();

	void onNonet();

	void onMobilenetStatusCallBack(boolean GoodNetworkWithIP);

	/**
	 * True when the Wi-Fi address is neither empty nor 0.0.0.0.
	 */
	void onWifiStatusCallBack(boolean GoodNetworkWithIP);
}
