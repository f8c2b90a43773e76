package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * Returns a short code rather than a boolean because there are three outcomes: accept, reject or
 * skip. It is called only for nodes that whatToShow has already let through.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "NodeFilter")
public interface INodeFilter
{
    /**
     * Check whether the specified node is visible in the logical view of a {@link TreeWalker} or {@link NodeIterator}. This
     * function will be called by the implementation of {@link TreeWalker} and {@link NodeIterator}. It is not normally called
     * directly from user code. (Though you could do so if you wanted to use the same filter to guide your own application logic.)
     * @return a constant to determine whether the node is accepted, rejected, or skipped.
     */
    @DOMNameAttribute(name = "acceptNode")
    short acceptNode(Node n);
}
