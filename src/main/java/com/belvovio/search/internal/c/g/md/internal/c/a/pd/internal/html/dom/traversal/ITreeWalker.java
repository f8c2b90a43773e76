package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

/**
 * A {@link TreeWalker} object represents the nodes of a document subtree and a
 * position within them.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "TreeWalker")
public interface ITreeWalker extends ITraversal, Disposable
{
    /**
     * The {@link Node} at which the {@link TreeWalker} is currently positioned.
     */
    @DOMNameAttribute(name = "currentNode")
    Node getCurrentNode();
    
    /**
     * The {@link Node} at which the {@link TreeWalker} is currently positioned.
     */
    @DOMNameAttribute(name = "currentNode")
    void setCurrentNode(Node value);
    
    /**
     * Moves to and returns the closest visible ancestor node of the current node. If the search for parentNode attempts to step
     * upward from the {@link TreeWalker}'s root node, or if it fails to find a visible ancestor node, this method retains the
     * current position and returns null.
     * @return The new parent node, or null if the current node has no parent in the {@link TreeWalker}'s logical view.
     */
    @DOMNameAttribute(name = "parentNode")
    Node parentNode();
    
    /**
     * Moves the {@link TreeWalker} to the first visible child of the current node, and returns the new node. If the current
     * node has no visible children, returns null, and retains the current node.
     * @return The new node, or null if the current node has no children.
     */
    @DOMNameAttribute(name = "firstChild")
    Node firstChild();
    
    /**
     * Moves the {@link TreeWalker} to the last visible child of the current node, and returns the new node. If the current node
     * has no visible children, returns null, and retains the current node.
     * @return The new node, or null if the current node has no children.
     */
    @DOMNameAttribute(name = "lastChild")
    Node lastChild();
    
    /**
     * Moves the {@link TreeWalker} to the previous sibling of the current node, and returns the new node. If the current node has
     * no visible previous sibling, returns null, and retains the current node.
     * @return The new node, or null if the current node has no previous sibling.
     */
    @DOMNameAttribute(name = "previousSibling")
    Node previousSibling();
    
    /**
     * Moves the {@link TreeWalker} to the next sibling of the current node, and returns the new node. If the current node has
     * no visible next sibling, returns null, and retains the current node.
     * @return The new node, or null if the current node has no next sibling.
     */
    @DOMNameAttribute(name = "nextSibling")
    Node nextSibling();
    
    /**
     * Moves the {@link TreeWalker} to the previous visible node in document order relative to the current node, and returns the
     * new node. If the current node has no previous node, or if the search for previousNode attempts to step upward from the
     * {@link TreeWalker}'s root node, returns null, and retains the current node.
     * @return The new node, or null if the current node has no previous node.
     */
    @DOMNameAttribute(name = "previousNode")
    Node previousNode();
    
    /**
     * Moves the {@link TreeWalker} to the next visible node in document order relative to the current node, and returns the new
     * node. If the current node has no next node, or if the search for nextNode attempts to step upward from the
     * {@link TreeWalker}'s root node, returns null, and retains the current node.
     * @return The new node, or null if the current node has no next node.
     */
    @DOMNameAttribute(name = "nextNode")
    Node nextNode();
}
