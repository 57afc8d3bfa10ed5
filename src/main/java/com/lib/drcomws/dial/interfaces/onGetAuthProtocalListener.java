/*
 * Listener with argument-free success and failure notifications for the auth-protocol step.
 */
package com.lib.drcomws.dial.interfaces;

public interface onGetAuthProtocalListener {
	void onSuccess();

	void onFail();
}
