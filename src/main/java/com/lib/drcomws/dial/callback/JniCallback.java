/*
 * Declares the same five int-flag callbacks as the single-method interfaces, so one object can
 * implement all five.
 */
package com.lib.drcomws.dial.callback;

public interface JniCallback {
	public abstract void onIdentifyAPCallBack(int flag);

	public abstract void onLoginCallBack(int flag);

	public abstract void onGetAuthProtocolCallBack(int flag);

	public abstract void onGetHttpStatusCallBack(int flag);
	public abstract void onLogoutCallBack(int flag);

}
