package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Network credential: user name, password and domain, used for every URI. */
public class w implements r
{
	private String userName;
	private String password;
	private String domain;

	public w()
	{
		this("", "", "");
	}

	public w(String userName, String password)
	{
		this(userName, password, "");
	}

	public w(String userName, String password, String domain)
	{
		this.userName = userName == null ? "" : userName;
		this.password = password == null ? "" : password;
		this.domain = domain == null ? "" : domain;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String value)
	{
		userName = value == null ? "" : value;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String value)
	{
		password = value == null ? "" : value;
	}

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String value)
	{
		domain = value == null ? "" : value;
	}

	public w d(Object uri, String authType)
	{
		return this;
	}

	public w s(String uri, int authType, String authTypes)
	{
		return this;
	}
}
