/*
 * Builds cultures from a Locale and a culture name on top of RuntimeCulture, either directly or by
 * copying the locale and name of another RuntimeCulture.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture;

import java.util.Locale;

/** Culture (language and formatting conventions) with the readable members the mail code calls, over the runtime's culture (i.m.b); the other culture names extend it. */
public class CultureInfo extends RuntimeCulture
{
	public CultureInfo(Locale locale, String name)
	{
		super(locale, name);
	}

	public CultureInfo(RuntimeCulture culture)
	{
		// Rebuilds the culture from the source's locale and name; the source object itself is not
		// kept.
		super(culture.getLocale(), culture.getName());
	}

	/** The culture-independent conventions (English-based, name ""). */
	public static CultureInfo getInvariantCulture()
	{
		// Every call builds a new object, and the empty name marks the invariant culture.
		return new CultureInfo(Locale.ROOT, "");
	}

	/** The culture of this machine's default locale. */
	public static CultureInfo getCurrentCulture()
	{
		return new CultureInfo(RuntimeCulture.invariant());
	}
}
