package com.lib.drcomws.dial.Obj;

import java.util.List;

/**
 * The portal's protocol info as the native layer answers it in JSON.
 */
public class AuthProtocolInfo {
	public String type;
	/**
	 * There are no name annotations, so each field name must match its JSON key exactly, including
	 * the capital of OnlineInfo.
	 */
	public OnlineInfo OnlineInfo;
	public SchoolInfo schoolinfo;
	public Carrier carrier;

	public static class SchoolInfo {
		public String portalid;
	}

	public static class Carrier {
		public List<CarrierData> data;
	}

	public static class CarrierData {
		public String id;
		public String name;
		public String suffix;
	}
}
