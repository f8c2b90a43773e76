package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.INetwork;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.IServiceContainer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.window.IWindow;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

/**
 * Represents a browsing context.
 */
public interface IBrowsingContext extends IServiceContainer, Disposable {
    /**
     * Gets the security level of the current browsing context.
     */
    int getSecurity();

    /**
     * Gets the parent browsing context (if any).
     */
    IBrowsingContext getParent();
    
    /**
     * Gets the document that is currently displayed.
     */
    Document getActiveDocument();

    /**
     * Gets the browser window.
     */
    IWindow getWindow();

    /**
     * Gets the network io provider.
     */
    INetwork getNetwork();

    /**
     * Gets the implementation for custom DOM objects.
     */
    IDOMImplementation getDOMImplementation();
}
