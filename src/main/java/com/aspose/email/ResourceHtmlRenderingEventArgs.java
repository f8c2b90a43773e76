package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/// <summary>
/// ResourceHtmlRenderingEventArgs class.
/// </summary>
public class ResourceHtmlRenderingEventArgs extends o {

    private String source;
    private String caption;

    /// <summary>
    /// Gets a specified path string.
    /// </summary>
    public final String getSource() {
        return source;
    }

    /// <summary>
    /// Gets a specified Caption string.
    /// </summary>
    public final String getCaption() {
        return caption;
    }
}
