/*
 * Holds one carrier's id, name and suffix behind plain getters and setters; each value is null
 * until its setter runs.
 */
package com.lib.drcomws.dial.Obj;

/**
 * A carrier (service kind) the portal lists.
 */
public class ServiceKindInfo {
	private String id;
	private String name;
	private String suffix;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
