package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

/**
 * Delegate that raises the linked resource removed event: hands the call on to every handler of its event source.
 */
final class LinkedResourceRemovedDelegate extends p {
	private final n<?> source;

	LinkedResourceRemovedDelegate(n<?> source) {
		this.source = source;
	}

	@Override
	public String getDelegateId() {
		return System.identityHashCode(this) + getClass().getName();
	}

	@Override
	public void d(Object sender, o e) {
		for (Object handler : source.getHandlers()) {
			((p) handler).d(sender, e);
		}
	}
}
