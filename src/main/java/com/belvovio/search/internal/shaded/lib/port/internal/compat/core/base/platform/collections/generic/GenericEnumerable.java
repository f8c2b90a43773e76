package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;

/** Typed enumerable under this package's name (the runtime's generic.d). */
public interface GenericEnumerable<T> extends d<T>
{
}
