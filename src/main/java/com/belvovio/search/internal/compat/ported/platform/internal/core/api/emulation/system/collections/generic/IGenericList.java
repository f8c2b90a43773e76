package com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;

/** Typed list contract under this package's name (the runtime's generic.g). */
public interface IGenericList<T> extends g<T>
{
}
