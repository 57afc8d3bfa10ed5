package com.zennora.wifi;

import android.content.Context;

import com.lib.drcomws.dial.Obj.OnlineInfo;

/**
 * State shared by the dial screens: the last context and the online info they show.
 */
public class App {
	public static Context mContext;
	/**
	 * This starts non-null, so screens can read it before any login.
	 */
	public static OnlineInfo onlineInfo = new OnlineInfo();
}
