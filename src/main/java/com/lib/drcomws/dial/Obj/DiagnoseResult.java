package com.lib.drcomws.dial.Obj;

/**
 * Outcome of a network diagnosis.
 */
public class DiagnoseResult {
	public String ip;
	/**
	 * Both flags default to false, so an unfilled result reads as unreachable and offline.
	 */
	public boolean portalReachable;
	public boolean online;
}
