/*
 * Base response bean with status, code and message fields, which other beans extend.
 */
package com.zennora.wifi.bean;

import java.io.Serializable;

public class Entity implements Serializable{
	public int status;
	public int code;
	public String msg;
}
