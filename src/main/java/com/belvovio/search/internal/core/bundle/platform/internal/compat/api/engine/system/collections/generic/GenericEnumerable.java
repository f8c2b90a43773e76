package com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;

/** Typed enumerable under this package's name (the runtime's generic.d). */
public interface GenericEnumerable<T> extends d<T>
{
}
