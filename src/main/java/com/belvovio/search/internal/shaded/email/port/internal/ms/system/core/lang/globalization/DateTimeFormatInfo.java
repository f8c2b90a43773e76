package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.b;

/** Date and time formatting conventions of a culture (named form of the runtime's i.m.d). */
public class DateTimeFormatInfo extends d
{
	public DateTimeFormatInfo(b culture)
	{
		super(culture);
	}
}
