/*
 * Concrete autodiscover service that keeps decoded strings and a regular expression as class
 * constants. Each instance holds a domain, a url, SSL and redirect flags that start true, and a
 * helper built around the instance. Both public constructors chain into the package-private one,
 * which passes the requested version to AutodiscoverServiceBase before storing url and domain. The
 * nested abstract holders only fix generic shapes for subclasses such as ValueStringHolder and
 * GetUserSettingsHolder.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public final class AutodiscoverService extends AutodiscoverServiceBase
{
	private static final String settingsPath = StringDecoder.decode(new byte[] {});
	private static final String autodiscoverPath = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(new String[] {});
	private static final String autodiscoverHost = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(new String[] {});
	private static final String soapNamespace = StringDecoder.decode(new byte[] {});
	private static final String responseNamespace = StringDecoder.decode(new byte[] {});
	/**
	 * Built once when the class loads, with option value 66, and shared by all instances.
	 */
	private static final RegularExpression requestOptions = new RegularExpression(StringDecoder.decode(new byte[] {}), 66);
	private static final String mailboxNamespace = StringDecoder.decode(new byte[] {});
	private static final String settingsNamespace = StringDecoder.decode(new byte[] {});
	private static final String errorNamespace = StringDecoder.decode(new byte[] {});
	private static final String userSettingsName = StringDecoder.decode(new byte[] {});
	private static final String protocolName = StringDecoder.decode(new byte[] {});

	private String domain;
	/**
	 * A boxed Boolean, so unlike autoRedirect it can hold null.
	 */
	private Boolean useSsl = true;
	private aa url;
	private final AutodiscoverServiceHelper callbackHelper;
	private boolean autoRedirect = true;

	public AutodiscoverService()
	{
		// Passes version 2 down; the base keeps its own default of 5 only when null arrives.
		this(2);
	}

	public AutodiscoverService(Integer requestedServerVersion)
	{
		this(null, null, requestedServerVersion);
	}

	AutodiscoverService(aa url, String domain, Integer requestedServerVersion)
	{
		super(requestedServerVersion);
		this.url = url;
		this.domain = domain;
		// Created last, so the helper receives an instance whose base state, url and domain are
		// already set.
		this.callbackHelper = new AutodiscoverServiceHelper(this);
	}

	static abstract class SettingsHolder<T1, T2> extends v
	{
	}

	static abstract class ValueHolder<T> extends v
	{
	}

	static abstract class GetSettingsResponseHolder<TGetSettingsResponseCollection, TSettingName> extends v
	{
	}
}
