/*
 * Single-method callback that reports the stop-status request result as an int flag.
 */
package com.lib.drcomws.dial.callback;

public interface JniStopGetStatusCallback {
	public abstract void onStopGetHttpStatusCallBack(int flag);

}
