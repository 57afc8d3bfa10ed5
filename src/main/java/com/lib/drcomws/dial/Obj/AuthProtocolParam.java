/*
 * Holds the Wi-Fi identity and addresses that go into a protocol query; callers fill it through
 * the write-only setters and serialise it, so the private field names become the keys.
 */
package com.lib.drcomws.dial.Obj;

/**
 * Input of the protocol query: the current Wi-Fi's identity and addresses, serialised with Gson.
 */
public class AuthProtocolParam {
	private String strBSSID;
	private String strDNSIP;
	private String strDNSIP2;
	private String strSSID;
	private String strWiFiIP;
	private String strGateway;
	/**
	 * Stays 0 unless setNeedVerify is called.
	 */
	private int needVerify;

	public void setStrBSSID(String strBSSID) {
		this.strBSSID = strBSSID;
	}

	public void setStrDNSIP(String strDNSIP) {
		this.strDNSIP = strDNSIP;
	}

	public void setStrDNSIP2(String strDNSIP2) {
		this.strDNSIP2 = strDNSIP2;
	}

	public void setStrSSID(String strSSID) {
		this.strSSID = strSSID;
	}

	public void setStrWiFiIP(String strWiFiIP) {
		this.strWiFiIP = strWiFiIP;
	}

	public void setStrGateway(String strGateway) {
		this.strGateway = strGateway;
	}

	public void setNeedVerify(int needVerify) {
		this.needVerify = needVerify;
	}
}
