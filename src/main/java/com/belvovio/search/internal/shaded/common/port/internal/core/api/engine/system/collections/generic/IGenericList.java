/*
 * Extends the runtime list g and lets implementers supply enumerators under the names
 * getTypedEnumerator and getEnumerator. The default methods nrb and nrc forward g's members to
 * that pair, so an implementation needs to write only the named pair.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.IEnumerator;

/** Typed list whose enumerators are named getTypedEnumerator()/getEnumerator() (the runtime's generic.g under this name). */
public interface IGenericList<T> extends g<T>
{
	IGenericEnumerator<T> getTypedEnumerator();

	IEnumerator getEnumerator();

	@Override
	default e<T> nrb()
	{
		return getTypedEnumerator();
	}

	@Override
	default h nrc()
	{
		return getEnumerator();
	}
}
