/*
 * Listener that receives a fresh or cached AuthProtocolInfo, or an int failure flag.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.AuthProtocolInfo;

public interface IGetProtalinfoListener {
	void OnAuthResult(AuthProtocolInfo info);
	void OnCacheResult(AuthProtocolInfo info);
	void OnFail(int iAuthProtocolFlag);
}
