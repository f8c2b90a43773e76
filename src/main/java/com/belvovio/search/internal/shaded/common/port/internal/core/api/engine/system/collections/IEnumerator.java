package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

/** Enumerator over a collection: Iterator with reset (named form of the runtime's collections.h). */
public interface IEnumerator<T> extends h<T>
{
}
