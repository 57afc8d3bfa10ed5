/*
 * Single-method callback that reports the auth-protocol result as an int flag.
 */
package com.lib.drcomws.dial.callback;

public interface JniGetAuthProtocolCallback {
	public abstract void onGetAuthProtocolCallBack(int flag);

}
