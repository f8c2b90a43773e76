/*
 * Adds nothing to ChangeListenerDelegate; the constructor only passes its source through.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Delegate that raises a client's connection event: a {@link ChangeListenerDelegate} under this event's name. */
final class ConnectionEventDelegate extends ChangeListenerDelegate {
	ConnectionEventDelegate(n<?> source) {
		super(source);
	}
}
