package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Delegate that raises the alternate views cleared event: a {@link ChangeListenerDelegate} under this event's name. */
final class AlternateViewsClearedDelegate extends ChangeListenerDelegate {
	AlternateViewsClearedDelegate(n<?> source) {
		super(source);
	}
}
