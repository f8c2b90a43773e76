package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.z;

/**
 * Represents a user working hours.
*/
@SuppressWarnings("ALL")
public final class ExchangeUserWorkingHours 
{
	private final z startHours = new z();
	private final z endHours = new z();
}
