package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/// <summary>
/// Resource render handler.
/// </summary>
public abstract class ResourceHtmlRenderingHandler extends v {

    /// <summary>
    /// Gives on render method.
    /// </summary>
    /// <param name="sender">Event Sender</param>
    /// <param name="e">ResourceHTMLRendering EventArgs</param>
    public abstract void onRendering(Object sender, ResourceHtmlRenderingEventArgs e);
}
