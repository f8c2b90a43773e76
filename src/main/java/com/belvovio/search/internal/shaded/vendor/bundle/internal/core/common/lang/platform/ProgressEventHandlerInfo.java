package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.f;

/** Callback invoked when an asynchronous operation completes (named form of the runtime's async callback s.f). */
public abstract class ProgressEventHandlerInfo extends f
{
}
