package com.lib.drcomws.dial.Obj;

/**
 * Online state of the account: the mapped statusType, the raw netstatus and the portal's figures.
 */
public class OnlineInfo {
	public int statusType;
	public int netstatus;
	/**
	 * Each field is filled separately, so isOnline is not derived from the two codes here.
	 */
	public boolean isOnline;
	public String checkresult;
	public String time;
	public String flow;
	public String name;
}
