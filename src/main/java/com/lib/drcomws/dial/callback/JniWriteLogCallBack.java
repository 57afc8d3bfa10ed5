/*
 * Callback that receives raw log message bytes together with an int log level.
 */
package com.lib.drcomws.dial.callback;

public interface JniWriteLogCallBack {
	public abstract void onWriteLogCallBack(byte[] msg, int level);
}
