/*
 * Listener that gets OnlineInfo on login success or a String error code.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.OnlineInfo;

public interface onLoginListener {
	void onSuccess(OnlineInfo info);

	void onFail(String sLoginErrorCode);
}
