package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.globalization;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.b;

import java.util.Locale;

/** Culture under this package's name (the shared CultureInfo). */
public class CultureInfo extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization.CultureInfo
{
	public CultureInfo(Locale locale, String name)
	{
		super(locale, name);
	}

	public CultureInfo(b culture)
	{
		super(culture);
	}

	public static CultureInfo getInvariantCulture()
	{
		return new CultureInfo(Locale.ROOT, "");
	}
}
