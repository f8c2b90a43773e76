/*
 * Holds one user name, password and domain and answers every credential request with itself.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Network credential: user name, password and domain, used for every URI. */
public class w implements r
{
	private String userName;
	private String password;
	private String domain;

	public w(String userName, String password)
	{
		this(userName, password, "");
	}

	public w(String userName, String password, String domain)
	{
		// Null parts become empty strings, so the getters never return null.
		this.userName = userName == null ? "" : userName;
		this.password = password == null ? "" : password;
		this.domain = domain == null ? "" : domain;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getPassword()
	{
		return password;
	}

	public String getDomain()
	{
		return domain;
	}

	public w d(Object uri, String authType)
	{
		// Ignores uri and authType and returns the same credential for any request.
		return this;
	}
}
