/*
 * Listener told when a network change starts and ends, with the resulting NetworkType, and when
 * OnlineInfo state changes.
 */
package com.lib.drcomws.dial.interfaces;

import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.net.DrNetWorkUtil;

public interface IStateChangeListener {
	public abstract void OnNetworkChangeStart();

	public abstract void OnNetworkChangeEnd(DrNetWorkUtil.NetworkType Type);

	public abstract void OnStateChange(OnlineInfo info);

}
