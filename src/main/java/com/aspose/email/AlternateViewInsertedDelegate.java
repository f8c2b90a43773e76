/*
 * The event delegate type for alternate view insertion; it differs from ChangeListenerDelegate
 * only by its type.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Delegate that raises the alternate view inserted event: a {@link ChangeListenerDelegate} under this event's name. */
final class AlternateViewInsertedDelegate extends ChangeListenerDelegate {
	AlternateViewInsertedDelegate(n<?> source) {
		super(source);
	}
}
