package com.lib.drcomws.dial.Obj;

/**
 * Answer of the strategy update check; updateflag 1 means a newer strategy is held.
 */
public class DialServerStrategyInfo {
	/**
	 * It is only read here, so it stays 0 when nothing fills it.
	 */
	private int updateflag;

	public int getUpdateflag() {
		return updateflag;
	}
}
