/*
 * Lets implementers supply enumerators through getEnumeratorOfT and getEnumerator. The default nrb
 * and nrc satisfy g by forwarding to them.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;
import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.Enumerator;

/** Typed list contract whose enumerators are named getEnumeratorOfT()/getEnumerator() (the runtime's generic.g under this name). */
public interface GenericList<T> extends g<T>
{
	GenericEnumerator<T> getEnumeratorOfT();

	Enumerator getEnumerator();

	@Override
	default e<T> nrb()
	{
		// GenericEnumerator extends e, so the forwarded result fits the return type without a
		// cast.
		return getEnumeratorOfT();
	}

	@Override
	default h nrc()
	{
		// Enumerator extends h, so the untyped enumerator is returned as it is.
		return getEnumerator();
	}
}
