package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.Enumerator;

/** Typed enumerator under this package's name (the runtime's generic.e). */
public interface GenericEnumerator<T> extends Enumerator<T>, e<T>
{
}
