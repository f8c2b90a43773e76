/*
 * Exposes the runtime list i under this package's name, with a no-argument constructor.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/** Growable typed list under this package's name (named form of the runtime's List, generic.i). */
public class List<T> extends i<T>
{
	public List()
	{
	}
}
