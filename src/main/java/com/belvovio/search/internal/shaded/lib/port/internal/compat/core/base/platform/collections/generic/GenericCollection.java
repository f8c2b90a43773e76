package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;

/** Typed collection under this package's name (the runtime's generic.b). */
public interface GenericCollection<T> extends b<T>, GenericEnumerable<T>
{
}
