/*
 * Builds the saved settings: Param holds a version and a list of Data entries, each pairing an
 * SSID with a gateway address and parm.
 */
package com.lib.drcomws.dial.Obj;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved settings: a version and one portal entry per SSID.
 */
public class NativeParam {

	public static class Param {
		private String ver;
		/**
		 * Starts empty so addData works at once; entries keep their order, and a repeated SSID is
		 * appended rather than merged.
		 */
		private List<Data> data = new ArrayList<>();

		public void setVer(String ver) {
			this.ver = ver;
		}

		public void addData(Data item) {
			data.add(item);
		}
	}

	public static class Data {
		private String ssid;
		private String gatewayAddress;
		private String parm;

		public void setSsid(String ssid) {
			this.ssid = ssid;
		}

		public void setGatewayaddress(String gatewayAddress) {
			this.gatewayAddress = gatewayAddress;
		}

		public void setParm(String parm) {
			this.parm = parm;
		}
	}
}
