/*
 * Single-method callback that reports the login outcome as an int flag.
 */
package com.lib.drcomws.dial.callback;

public interface JniLoginCallback {
	public abstract void onLoginCallBack(int flag);

}
