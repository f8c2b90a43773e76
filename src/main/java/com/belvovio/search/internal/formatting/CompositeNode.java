/*
 * Models a node in a formatting tree that owns an ordered list of child nodes, a MathElement owner
 * and an expanded flag. Copying and visiting both recurse through the children: deepCopy rebuilds
 * the child list from copies of each child, and accept visits this node before its children in
 * list order, giving a depth-first pre-order walk.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class CompositeNode extends Node
{
    private ArrayList<Node> children;
    private MathElement owner;
    private boolean expanded;
    
    public CompositeNode(final MathElement mathElement) {
        this(mathElement, new NodeState());
    }
    
    public CompositeNode(final MathElement owner, final NodeState state) {
        this.children = new ArrayList<Node>();
        this.init(state);
        this.owner = owner;
    }
    
    @Override
    public final Node deepCopy() {
        // The superclass copy is cast back, then its children list is replaced with a new list, so
        // adding to or removing from the copy's children leaves this node's list untouched.
        final CompositeNode compositeNode = (CompositeNode)super.deepCopy();
        if (this.children != null) {
            compositeNode.children = new ArrayList<Node>(this.children.size());
            final Iterator<Node> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                compositeNode.addChild(iterator.next().deepCopy());
            }
        }
        return compositeNode;
    }
    
    final void addChild(final Node node) {
        ListUtil.add(this.children, node);
    }
    
    final ArrayList<Node> getChildren() {
        return this.children;
    }
    
    final MathElement getOwner() {
        return this.owner;
    }
    
    public final boolean isExpanded() {
        return this.expanded;
    }
    
    public final void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }
    
    @Override
    public final void accept(final NodeVisitor nodeVisitor) {
        super.accept(nodeVisitor);
        final Iterator<Node> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            final Node node = iterator.next();
            final Node node2 = node;
            node.accept(nodeVisitor);
        }
    }
}
