/*
 * Gives the shared CultureInfo a name in this package, built from a Locale and a name.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.globalization;

import java.util.Locale;

/** Culture under this package's name (the shared CultureInfo). */
public class CultureInfo extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization.CultureInfo
{
	public CultureInfo(Locale locale, String name)
	{
		super(locale, name);
	}

	/**
	 * Creates a new instance from Locale.ROOT on every call, so two calls return different
	 * objects.
	 */
	public static CultureInfo getInvariantCulture()
	{
		return new CultureInfo(Locale.ROOT, "");
	}
}
