package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;

/** Typed list under this package's name (the runtime's generic.g). */
public interface GenericList<T> extends g<T>, GenericCollection<T>
{
}
