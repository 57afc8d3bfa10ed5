/*
 * Listener with an argument-free success notification and an int failure flag for logout.
 */
package com.lib.drcomws.dial.interfaces;

public interface onLogoutListener {
	void onSuccess();

	void onFail(int iLogoutFlag);
}
