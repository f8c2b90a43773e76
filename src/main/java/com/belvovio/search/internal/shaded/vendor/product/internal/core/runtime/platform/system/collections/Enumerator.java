package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

/** Untyped enumerator under this package's name: Iterator with reset (the runtime's collections.h). */
public interface Enumerator<T> extends h<T>
{
}
