package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

/**
 * A message filter function which is called to determine whether the corresponding message handler should be called or skipped.
 */
public abstract class MessageFilter
{
    /**
     * The result decides whether the handler holding this filter runs or is skipped for this
     * context.
     */
    public abstract boolean match(INetworkOperationContext context);
}
