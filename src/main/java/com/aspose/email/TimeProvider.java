package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** A clock: gives the current time. */
interface TimeProvider
{
	/** The current time in UTC. */
	i getUtcNow();
}
