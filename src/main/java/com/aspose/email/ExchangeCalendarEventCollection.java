/*
 * A typed a_2 of ExchangeCalendarEvent that declares no members of its own.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

public final class ExchangeCalendarEventCollection extends a_2<ExchangeCalendarEvent>
{
}
