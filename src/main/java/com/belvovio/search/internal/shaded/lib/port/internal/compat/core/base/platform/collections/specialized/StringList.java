/*
 * Renames the base a_2 from collections.specialized for this package, with only a public
 * no-argument constructor.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.specialized;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;

/** List of strings (named form of the runtime's StringCollection, collections.specialized.a_2). */
public class StringList extends a_2
{
	public StringList()
	{
	}
}
