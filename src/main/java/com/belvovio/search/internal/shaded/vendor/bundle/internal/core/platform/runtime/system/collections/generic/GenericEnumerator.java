package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.Enumerator;

/** Typed enumerator (named form of the runtime's generic.e). */
public interface GenericEnumerator<T> extends Enumerator<T>, e<T>
{
}
