/*
 * Single-method callback that delivers the HTTP status result as an int flag.
 */
package com.lib.drcomws.dial.callback;

public interface JniGetStatusCallback {
	public abstract void onGetHttpStatusCallBack(int flag);

}
