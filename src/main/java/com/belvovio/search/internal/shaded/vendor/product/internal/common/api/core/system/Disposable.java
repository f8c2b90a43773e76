package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

/** Releasable resource under this package's name (the runtime's IDisposable, s.s). */
public interface Disposable extends s
{
}
