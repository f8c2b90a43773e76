/*
 * A fan-out delegate: each call to d is passed on unchanged to every handler its source holds.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

/**
 * Delegate that raises the attachments changed event: hands the call on to every handler of its event source.
 * The other raw event delegates of the package (alternate views, linked resources, connections) are this one under their own names.
 */
class ChangeListenerDelegate extends p {
	private final n<?> source;

	ChangeListenerDelegate(n<?> source) {
		this.source = source;
	}

	@Override
	public String getDelegateId() {
		// The id joins the identity hash to the class name, so it tells instances apart rather
		// than comparing their content.
		return System.identityHashCode(this) + getClass().getName();
	}

	@Override
	public void d(Object sender, o e) {
		// Every handler must be a p, or the cast throws ClassCastException, and handlers run in
		// the order getHandlers returns them.
		for (Object handler : source.getHandlers()) {
			((p) handler).d(sender, e);
		}
	}
}
