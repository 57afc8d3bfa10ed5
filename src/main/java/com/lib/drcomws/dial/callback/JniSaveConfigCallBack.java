/*
 * Callback that receives configuration bytes through one byte-array parameter.
 */
package com.lib.drcomws.dial.callback;

public interface JniSaveConfigCallBack {
	public abstract void onSaveConfigCallBack(byte[] buf);

}
