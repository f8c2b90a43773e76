package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

/** Result of an operation started asynchronously (named form of the runtime's async result s.q). */
public interface OperationResult extends q
{
}
