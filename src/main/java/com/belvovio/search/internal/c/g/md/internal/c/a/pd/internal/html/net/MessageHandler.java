package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.FilterCollection;

/// <summary>
///     A message handler.
/// </summary>
public abstract class MessageHandler
{
    /**
     * Must be assigned through set before next is called. Until then next throws
     * NullPointerException.
     */
    private MessageHandlerCollection messageHandlers;
    private FilterCollection<MessageFilter> filters;

    protected MessageHandler()
    {
        // Filters exist from construction onward, so getFilters never returns null.
        setFilters(new FilterCollection<MessageFilter>());
    }

    /// <summary>
    ///     Filters are called to determine whether the corresponding message handler should be called or skipped.
    /// </summary>
    public FilterCollection<MessageFilter> getFilters()
    {
        return filters;
    }

    private void setFilters(FilterCollection<MessageFilter> value)
    {
        filters = value;
    }

    /// <summary>
    ///     This function passes the request to the next message handler in the pipeline.
    /// </summary>
    /// <param name="context">A network operation context.</param>
    protected void next(INetworkOperationContext context)
    {
        // Passes this handler so the collection continues from this handler's position in the
        // pipeline.
        messageHandlers.next(context, this);
    }

    /// <summary>
    ///     The invoke function is called on each message handler in the pipeline.
    /// </summary>
    /// <param name="context">A network operation context.</param>
    public abstract void invoke(INetworkOperationContext context);

    public void set(MessageHandlerCollection messageHandlers)
    {
        this.messageHandlers = messageHandlers;
    }
}
