package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

/**
 * Shared by INodeIterator and ITreeWalker. whatToShow is applied before the filter, so an excluded
 * node type never reaches acceptNode. The mask is a long so that it can hold all 32 unsigned bits.
 */
@DOMObjectAttribute()
@DOMNoInterfaceObjectAttribute()
public interface ITraversal extends Disposable
{
    /**
     * The root node of the iterator, as specified when it was created.
     */
    @DOMNameAttribute(name = "root")
    Node getRoot();
    
    /**
     * This attribute determines which node types are presented via the iterator. The available set of constants is defined in
     * the {@link NodeFilter} interface. Nodes not accepted by whatToShow will be skipped, but their children may still be
     * considered. Note that this skip take precedence over the filter, if any.
     */
    @DOMNameAttribute(name = "whatToShow")
    long getWhatToShow();
    
    /**
     * The filter used to screen nodes.
     */
    @DOMNameAttribute(name = "filter")
    INodeFilter getFilter();
}
