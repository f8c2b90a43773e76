/*
 * Holds a name with a secure flag, which defaults to true, plus a link to its owning
 * CookieContainer. The third constructor stores its domain argument in the path field.
 */
package com.belvovio.search.internal.c.a.t.private_.http;

public class NamedValue {
	private String name;
	public String getName() {
		return name;
	}

	private boolean secure;
	public boolean isSecure() {
		return secure;
	}

	private String path;
	private CookieContainer owner;
	CookieContainer getOwner() {
		return owner;
	}

	void setOwner(CookieContainer value) {
		owner = value;
	}

	public NamedValue(String name) {
		this(name, true);
	}

	public NamedValue(String name, boolean secure) {
		this(name, secure, null);
	}

	public NamedValue(String name, boolean secure, String domain) {
		this.name = name;
		this.secure = secure;
		path = domain;
	}
}
