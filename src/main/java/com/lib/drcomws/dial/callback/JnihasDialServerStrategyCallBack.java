/*
 * Callback that reports the server strategy check result as an int flag plus message.
 */
package com.lib.drcomws.dial.callback;

public interface JnihasDialServerStrategyCallBack {
	public abstract void onHasServerStrategyCallback(int flag, String msg);

}
