package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;

/**
 * The whatToShow default of 4294967295 is 0xFFFFFFFF, which sets every bit of an unsigned 32-bit
 * mask. Omitting it therefore shows every node type. The parameter is a long because that value
 * does not fit in a signed int. The filter is optional too, and whatToShow alone can select nodes.
 */
@DOMNoInterfaceObjectAttribute()
public interface IDocumentTraversal
{
    /**
     * Creates a new {@link INodeIterator} over the subtree rooted at the specified {@link Node}.
     * @param root The {@link Node} which will be iterated together with its children. The {@link INodeIterator} is initially
     *     positioned just before this {@link Node}.
     * @param whatToShow The type of {@link Node} to be presented, or'd together as a bitmask. {@link NodeFilter} constants
     *     contain appropriate bit values.
     * @param filter The {@link INodeFilter} which will be used.
     * @return The newly created `NodeIterator`.
     */
    @DOMNameAttribute(name = "createNodeIterator")
    INodeIterator createNodeIterator(Node root, @DOMParameterAttribute(name = "whatToShow", optional = true, defaultValue = 4294967295L) long whatToShow, @DOMParameterAttribute(name = "filter", optional = true) INodeFilter filter);
    
    /**
     * Creates a new {@link ITreeWalker} over the subtree rooted at the specified {@link Node}.
     * @param root The {@link Node} which will serve as the `root` for the {@link ITreeWalker}. The {@link ITreeWalker} may
     *     not navigate outside the subtree rooted by this {@link Node}.
     * @param whatToShow The type of {@link Node} to be made visible, or'd together as a bitmask. {@link NodeFilter} constants
     *     contain appropriate bit values.
     * @param filter The {@link INodeFilter} which will be used.
     * @return The newly created `TreeWalker`.
     */
    @DOMNameAttribute(name = "createTreeWalker")
    ITreeWalker createTreeWalker(Node root, @DOMParameterAttribute(name = "whatToShow", optional = true, defaultValue = 4294967295L) long whatToShow, @DOMParameterAttribute(name = "filter", optional = true) INodeFilter filter);
}
