/*
 * Exposes DateTimeConventions under this package's name; it is built from a RuntimeCulture and
 * adds no members.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.DateTimeConventions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture;

/** Date and time formatting conventions of a culture (named form of the runtime's i.m.d). */
public class DateTimeFormatInfo extends DateTimeConventions
{
	public DateTimeFormatInfo(RuntimeCulture culture)
	{
		super(culture);
	}
}
