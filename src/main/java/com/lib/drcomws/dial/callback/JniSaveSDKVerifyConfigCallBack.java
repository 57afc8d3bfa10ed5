/*
 * Callback that receives SDK verify configuration bytes as a byte array.
 */
package com.lib.drcomws.dial.callback;

public interface JniSaveSDKVerifyConfigCallBack {
	public abstract void onSaveSDKVerifyConfigCallBack(byte[] buf);

}
