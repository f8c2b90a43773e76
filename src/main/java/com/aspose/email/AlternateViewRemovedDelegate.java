package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Delegate that raises the alternate view removed event: a {@link ChangeListenerDelegate} under this event's name. */
final class AlternateViewRemovedDelegate extends ChangeListenerDelegate {
	AlternateViewRemovedDelegate(n<?> source) {
		super(source);
	}
}
