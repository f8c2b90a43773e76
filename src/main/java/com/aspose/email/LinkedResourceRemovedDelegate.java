/*
 * Adds nothing to ChangeListenerDelegate; it passes the event source to the base constructor so
 * that this event has a type of its own.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Delegate that raises the linked resource removed event: a {@link ChangeListenerDelegate} under this event's name. */
final class LinkedResourceRemovedDelegate extends ChangeListenerDelegate {
	LinkedResourceRemovedDelegate(n<?> source) {
		super(source);
	}
}
