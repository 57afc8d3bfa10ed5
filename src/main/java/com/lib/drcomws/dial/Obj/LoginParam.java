package com.lib.drcomws.dial.Obj;

/**
 * Input of the native login, serialised with Gson.
 */
public class LoginParam {
	/**
	 * This stays null until set, and Gson leaves null fields out by default.
	 */
	private LoginInfo loginInfo;

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
}
