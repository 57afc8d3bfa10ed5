/*
 * Callback that gets either an APInfo result or an int failure flag.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.APInfo;

public interface networkCheckCallback {
	void onFail(int iGetAPInfoFlag);

	void onResult(APInfo info);
}
