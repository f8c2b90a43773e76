/*
 * Holds a range of type i and a recipients collection of type a_2, both created with each
 * instance. Its package-private constructor limits construction to this package.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public final class RecipientTrackingEvent
{
	private i range = new i();

	private a_2 recipients = new a_2();

	RecipientTrackingEvent()
	{
	}
}
