package com.lib.drcomws.dial.Obj;

/**
 * The account and password of a login.
 */
public class LoginInfo {
	/**
	 * Gson writes these field names as the keys nested under loginInfo.
	 */
	private String strAccount;
	private String strPassword;

	public void setStrAccount(String strAccount) {
		this.strAccount = strAccount;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}
}
