/*
 * Single-method callback that reports the logout outcome as an int flag.
 */
package com.lib.drcomws.dial.callback;

public interface JniLogoutCallback {
	public abstract void onLogoutCallBack(int flag);

}
