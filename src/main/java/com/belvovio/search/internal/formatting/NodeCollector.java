/*
 * Walks a node list with the NodeWalker methods and gathers each node whose type is in a given set
 * and that accept lets through. The static collect builds a collector and runs it once, and
 * subclasses can override accept, which here allows every node.
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;

class NodeCollector extends NodeWalker {
	private ArrayList<Node> collected;
	private com.belvovio.search.internal.border.internal.IntegerSet<Integer> nodeTypes;
	
	static ArrayList<Node> collect(final NodeList3 nodes, final int... types) {
		final NodeCollector collector;
		return (collector = new NodeCollector(nodes, types)).collectNodes();
	}
	
	protected boolean accept() {
		return true;
	}
	
	final ArrayList<Node> collectNodes() {
		// Clearing and resetting first makes each call a fresh walk from the start rather than
		// adding to an earlier result.
		this.collected.clear();
		this.reset();
		while (this.moveNext()) {
			if (this.nodeTypes.contains(this.getCurrentNode().getNodeType())) {
				if (!this.accept()) {
					continue;
				}
				this.collected.add(this.getCurrentNode());
			}
		}
		return com.belvovio.search.internal.border.internal.ListUtil.toArrayList(this.collected);
	}
	
	protected NodeCollector(final NodeList3 nodes, final int... array) {
		super(nodes);
		this.nodeTypes = new com.belvovio.search.internal.border.internal.IntegerSet<>(array.length);
		for (final int item : array) {
			this.nodeTypes.add(item);
		}
		this.collected = new ArrayList<Node>();
	}
}
