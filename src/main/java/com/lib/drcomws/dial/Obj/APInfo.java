package com.lib.drcomws.dial.Obj;

/**
 * The access point identified by the native layer.
 */
public class APInfo {
	/**
	 * Fields are filled by the native layer; one left unset stays null.
	 */
	public String ssid;
	public String bssid;
	public String ip;
	public String portal;
}
