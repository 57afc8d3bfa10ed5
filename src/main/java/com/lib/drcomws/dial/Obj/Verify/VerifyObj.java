/*
 * Builds the app key check request from an InitcheckBean with app key, check flag and package
 * name, plus an optional ConfigBean; either part stays null until it is set.
 */
package com.lib.drcomws.dial.Obj.Verify;

/**
 * The app key check request: the init check and, once saved, the last verify config.
 */
public class VerifyObj {
	private InitcheckBean initcheck;
	private ConfigBean config;

	public void setInitcheck(InitcheckBean initcheck) {
		this.initcheck = initcheck;
	}

	public void setConfig(ConfigBean config) {
		this.config = config;
	}

	public static class InitcheckBean {
		private String appkey;
		private int enablecheck;
		private String packagename;

		public void setAppkey(String appkey) {
			this.appkey = appkey;
		}

		public void setEnablecheck(int enablecheck) {
			this.enablecheck = enablecheck;
		}

		public void setPackagename(String packagename) {
			this.packagename = packagename;
		}
	}

	/**
	 * Has no accessors here, so a new instance keeps lastcheck null and result 0.
	 */
	public static class ConfigBean {
		private String lastcheck;
		private int result;
	}
}
