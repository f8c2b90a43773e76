/*
 * Wraps a RuntimeCulture in the shared CultureInfo under this name. getCurrent builds a new
 * Culture from CultureInfo.getCurrentCulture on every call, so two calls give distinct objects.
 */
package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.globalization;

import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization.CultureInfo;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture;

/** Culture under this package's name (the shared CultureInfo). */
public class Culture extends CultureInfo
{
	public Culture(RuntimeCulture culture)
	{
		super(culture);
	}

	public static Culture getCurrent()
	{
		return new Culture(CultureInfo.getCurrentCulture());
	}
}
