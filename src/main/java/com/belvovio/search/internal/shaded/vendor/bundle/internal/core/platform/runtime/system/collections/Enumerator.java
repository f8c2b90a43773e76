package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

/** Untyped enumerator: Iterator with reset (named form of the runtime's collections.h). */
public interface Enumerator<T> extends h<T>
{
}
