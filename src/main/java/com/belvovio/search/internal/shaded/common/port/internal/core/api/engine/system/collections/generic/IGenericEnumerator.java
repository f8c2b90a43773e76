package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.IEnumerator;

/** Typed enumerator (named form of the runtime's generic.e). */
public interface IGenericEnumerator<T> extends IEnumerator<T>, e<T>
{
}
