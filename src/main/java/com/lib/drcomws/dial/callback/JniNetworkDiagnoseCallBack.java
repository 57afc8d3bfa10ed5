/*
 * Callback that receives a diagnosis step number together with its log text.
 */
package com.lib.drcomws.dial.callback;

public interface JniNetworkDiagnoseCallBack {
	public abstract void onNetworkDiagnoseCallBack(int step, String log);

}
