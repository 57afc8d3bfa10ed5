/*
 * Single-method callback that reports the access-point identification result as an int flag.
 */
package com.lib.drcomws.dial.callback;

public interface JniIdentifyAPCallback {
	public abstract void onIdentifyAPCallBack(int flag) ;
}
