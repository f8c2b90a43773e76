/*
 * Attaches a layout node through either of two paths. When its element names a reference, it
 * forwards to another LayoutReferenceNode found by that name, which is cloned under this node once
 * and then reused. Otherwise it selects point nodes under the given parent with its NodeSelector
 * and attaches every child to each selected point node.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.core.vendor.shaded.slides.impl.diagram.ForEachElement;
import com.belvovio.internal.core.vendor.shaded.slides.impl.lang.Operators;

import java.util.Iterator;

class LayoutReferenceNode extends LayoutTreeNode {
	private NodeSelector layoutNode;
	/**
	 * Created on the first attach that finds the referenced node, then reused by later calls.
	 */
	private LayoutReferenceNode forwardNode;

	@Override
	public String getReferenceName() {
		return getNodeData().getName();
	}

	public final NodeSelector getTreeNode() {
		return layoutNode;
	}

	public LayoutReferenceNode(LayoutDefinition layout, ForEachElement refData)
	{
		layoutNode = new NodeSelector(refData);
	}

	@Override
	public void attach(final LayoutNode node, final PointNode parent) {
		if (!StringHelper.isNullOrEmpty(getNodeData().getReference())) {
			if (forwardNode == null) {
				final LayoutReferenceNode layoutReference = (LayoutReferenceNode) Operators
						.castAs(findByName(getDefinition().getRootNode(), getNodeData().getReference()), LayoutReferenceNode.class);
				// If the lookup fails or finds another node type, forwardNode stays null, the call
				// does nothing, and the lookup is retried on the next attach.
				if (layoutReference != null) {
					forwardNode = (LayoutReferenceNode) layoutReference
							.cloneWithParent(this);
				}
			}
			if (forwardNode != null) {
				forwardNode.attach(node, parent);
			}
		} else {
			// Children are attached once for each selected point node, with that point node as
			// their parent.
			final Iterator iterator = parent.selectNodes(getTreeNode(), true).getListIterator();
			try {
				while (iterator.hasNext()) {
					final PointNode layoutGroup = (PointNode) iterator.next();
					final Iterator childIterator = getChildren().getIterator();
					try {
						while (childIterator.hasNext()) {
							((LayoutTreeNode) childIterator.next()).attach(node, layoutGroup);
						}
					} finally {
						if (Operators.isInstanceOf(childIterator, Disposable.class)) {
							((Disposable) childIterator).dispose();
						}
					}
				}
			} finally {
				if (Operators.isInstanceOf(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}
		}
	}

	private ForEachElement getNodeData() {
		return (ForEachElement) getElement();
	}
}
