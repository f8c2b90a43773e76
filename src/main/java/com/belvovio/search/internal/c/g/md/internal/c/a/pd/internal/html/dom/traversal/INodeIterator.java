package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

/**
 * The iterator's position lies between nodes, fixed by referenceNode together with
 * pointerBeforeReferenceNode. It starts just before the root, so the first nextNode returns the
 * first node in the set. After detach, nextNode and previousNode throw, so a detached iterator
 * must not be reused. It is also Disposable.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "NodeIterator")
public interface INodeIterator extends ITraversal, Disposable
{
    /**
     * The {@link Node} at which the iterator is positioned, as determined by a preceding call to {@link nextNode} or
     * {@link previousNode}. Will be `null` before the first call to {@link nextNode} or {@link previousNode}.
     */
    @DOMNameAttribute(name = "referenceNode")
    Node getReferenceNode();
    
    /**
     * A value which indicates on which side of the reference Node the iterator is positioned, depending on whether the last call
     * was to {@link nextNode} or {@link previousNode}. If the iterator is before the reference Node,
     * `before` will be `true`; otherwise, it is `false`. Initially, the value is `true`.
     */
    @DOMNameAttribute(name = "pointerBeforeReferenceNode")
    boolean getPointerBeforeReferenceNode();
    
    /**
     * Returns the next {@link Node} in the set and advances the position of the iterator in the set. After a {@link INodeIterator}
     * is created, the first call to {@link nextNode} returns the first {@link Node} in the set.
     * @return The next {@link Node} in the set being iterated over, or `null` if there are no more members in that set.
     */
    @DOMNameAttribute(name = "nextNode")
    Node nextNode();
    
    /**
     * Returns the previous {@link Node} in the set and moves the position of the {@link INodeIterator} backwards in the set.
     * @return The previous {@link Node} in the set being iterated over.
     */
    @DOMNameAttribute(name = "previousNode")
    Node previousNode();
    
    /**
     * Detaches the {@link INodeIterator} from the set which it iterated over, releasing any computational resources and placing
     * the iterator in the INVALID state. After detach has been invoked, calls to {@link nextNode} or {@link previousNode} will
     * raise the exception {@link DOMExceptionType.InvalidStateException}.
     */
    @DOMNameAttribute(name = "detach")
    void detach();
}
