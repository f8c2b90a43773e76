/*
 * Orders a graph of QueryNode objects breadth-first and records the depth at which each node was
 * reached. setRootNode gathers the nodes to work on. rebuild then copies the enabled ones into
 * candidates, replicates links that touch group nodes onto those groups' children, and drops the
 * group nodes and any links to them. Finally it runs a queue pass that emits a node once its
 * expanded links (selected links in reverse direction) have all been removed. resultList, indexMap
 * and idList are cleared and refilled on each rebuild, and linkAll separately copies active links
 * into each node's link sets.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.core.base.tools.private_.collections.Iterable2;
import com.belvovio.search.internal.core.base.tools.private_.collections.Queue;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.core.base.tools.private_.runtime.TypeUtil;

import java.util.Iterator;

class ReferenceResolver implements Calculator
{
	/**
	 * Queue element pairing a node with the number of steps from the starting set at which it was
	 * reached; start nodes have depth 0.
	 */
	static final class DepthEntry
	{
		private int depth;

		private QueryNode node;

		public final int getDepth()
		{
			return depth;
		}

		private void setDepth(int value)
		{
			depth = value;
		}

		public final QueryNode getNode()
		{
			return node;
		}

		private void setNode(QueryNode value)
		{
			node = value;
		}

		public DepthEntry(QueryNode aNode, int aDepth)
		{
			setNode(aNode);
			setDepth(aDepth);
		}
	}

	/**
	 * When true, the pass walks expanded links instead of selected ones and starts from candidates
	 * whose allSelected() holds.
	 */
	private boolean reverseDirection;
	/**
	 * When false, nodes whose OPTIONAL property is true are left out of candidates and receive no
	 * replicated links.
	 */
	private boolean includeOptional;
	/**
	 * NODE_ID values in the order nodes leave the queue, parallel to resultList.
	 */
	private final ResizableList<Integer> idList;
	/**
	 * Working copies (copyTree) of the enabled root nodes; group nodes are removed from it before
	 * the queue pass.
	 */
	private final ResizableList<QueryNode> candidates;
	/**
	 * FIFO of nodes ready to be emitted, filled by resetCandidates and expandQueue and emptied by
	 * drainPending.
	 */
	private final Queue<DepthEntry> pendingQueue;
	private QueryNode rootNode;
	/**
	 * Set only when a non-null root is given; rebuild checks only rootNode, so it depends on both
	 * being set together.
	 */
	private ResizableList<QueryNode> rootNodes;
	private ResizableList<QueryNode> resultList;
	private Dictionary2<Integer, DepthEntry> indexMap;

	public final ResizableList<Integer> getIdList()
	{
		return idList;
	}

	public final ResizableList<QueryNode> getResultList()
	{
		return resultList;
	}

	private void setResultList(ResizableList<QueryNode> value)
	{
		resultList = value;
	}

	public final Dictionary2<Integer, DepthEntry> getIndexMap()
	{
		return indexMap;
	}

	private void setIndexMap(Dictionary2<Integer, DepthEntry> value)
	{
		indexMap = value;
	}

	ReferenceResolver()
	{
		super();
		pendingQueue = new Queue<DepthEntry>();
		idList = new ResizableList<Integer>();
		candidates = new ResizableList<QueryNode>();
		setResultList(new ResizableList<QueryNode>());
		setIndexMap(new Dictionary2<Integer, DepthEntry>());
	}

	/**
	 * Clears every output of an earlier run, then seeds the queue at depth 0 with the candidates
	 * that qualify for the current direction: allExpanded() forward, allSelected() in reverse.
	 */
	private void resetCandidates()
	{
		pendingQueue.clear();
		getIndexMap().clear();
		getResultList().clear();
		idList.clear();
		Iterator iterator = candidates.iterate();
		try
		{
			while (iterator.hasNext())
			{
				QueryNode queryNode = (QueryNode) iterator.next();
				if (!isReverseDirection())
				{
					if (queryNode.allExpanded())
					{
						pendingQueue.enqueue(new DepthEntry(queryNode, 0));
					}
					// The continue skips the reverse-direction test below, so each candidate is
					// checked by exactly one of the two conditions.
					continue;
				}
				if (queryNode.allSelected())
				{
					pendingQueue.enqueue(new DepthEntry(queryNode, 0));
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
			{
				((Closeable2) iterator).dispose();
			}
		}
	}

	/**
	 * Each dequeued entry is appended to the three outputs in the same order, and expandQueue may
	 * queue more nodes at depth + 1. Example with each link listed on both ends: A selects B and
	 * C, and B selects C. A leaves first and B is queued at depth 1, but C still holds B's link. C
	 * is queued at depth 2 only after B is processed, giving A, B, C.
	 */
	private void drainPending()
	{
		while (pendingQueue.size() > 0)
		{
			DepthEntry depthEntry = pendingQueue.dequeue();
			getResultList().addItem(depthEntry.getNode());
			getIndexMap().addItem(Integer.valueOf(depthEntry.getNode().getKey()), depthEntry);
			idList.addItem(depthEntry.getNode().getValueOf(NodeProperties.NODE_ID.getPropertyKey()));
			expandQueue(depthEntry);
		}
	}

	/**
	 * The order matters: resetCandidates seeds from the graph computeCandidates builds, and
	 * drainPending consumes that seed; with no root set, earlier outputs are left untouched.
	 */
	@Override
	public final void rebuild()
	{
		if (rootNode == null)
		{
			return;
		}
		computeCandidates();
		resetCandidates();
		drainPending();
	}

	/**
	 * Detaches the root's context from its owner and collects its ancestors as the working set; if
	 * there are none, a copy of the root becomes the only entry. Passing null only clears rootNode
	 * and keeps rootNodes from an earlier call.
	 */
	public final void setRootNode(QueryNode value)
	{
		rootNode = value;
		if (rootNode != null)
		{
			rootNode.getContext().setOwner(null);
			rootNodes = QueryNode.collectAncestors(rootNode);
		}
		if (rootNode != null && rootNodes.size() == 0)
		{
			rootNodes.addItem(rootNode.copyTree());
		}
	}

	/**
	 * Works in three stages. It copies each root node that is enabled and not an excluded optional
	 * node. It walks the copies in NodeSortKey order, replicating links through propagateBack and
	 * propagate. Finally pruneEdges strips links that still touch group nodes.
	 */
	private void computeCandidates()
	{
		candidates.clear();
		Iterator iterator = rootNodes.iterate();
		try
		{
			while (iterator.hasNext())
			{
				QueryNode queryNode = (QueryNode) iterator.next();
				// Parsed as (!includeOptional && optional) || !enabled: an optional node is
				// skipped only when includeOptional is false, and a disabled node is skipped
				// either way.
				if (!isIncludeOptional() && BoolValue.isTrue(queryNode.getValueOf(NodeProperties.OPTIONAL.getPropertyKey())) || !queryNode.getValueOf(NodeProperties.ENABLED.getPropertyKey()).getValue())
				{
					continue;
				}
				candidates.addItem(queryNode.copyTree());
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
			{
				((Closeable2) iterator).dispose();
			}
		}
		Iterator iterator1 = Queries.apply(candidates, new OrderingRule(new NodeSortKey(), new KeyComparer<>(new DefaultComparer()))).iterate();
		try
		{
			while (iterator1.hasNext())
			{
				QueryNode queryNode2 = (QueryNode) iterator1.next();
				// Selected links are replicated only for nodes that also have expanded links; a
				// node with only selected links keeps them as they are.
				if (queryNode2.hasAnyExpanded())
				{
					Iterator iterator2 = queryNode2.getExpandedItems().iterate();
					try
					{
						while (iterator2.hasNext())
						{
							ObjectLink objectLink = (ObjectLink) iterator2.next();
							propagateBack(queryNode2, objectLink.getSource(), objectLink, isIncludeOptional());
						}
					}
					finally
					{
						if (TypeUtil.isInstanceOf(iterator2, Closeable2.class))
						{
							((Closeable2) iterator2).dispose();
						}
					}
					Iterator iterator3 = queryNode2.getSelectedItems().iterate();
					try
					{
						while (iterator3.hasNext())
						{
							ObjectLink objectLink2 = (ObjectLink) iterator3.next();
							propagate(queryNode2, objectLink2.getTarget(), objectLink2, isIncludeOptional());
						}
					}
					finally
					{
						if (TypeUtil.isInstanceOf(iterator3, Closeable2.class))
						{
							((Closeable2) iterator3).dispose();
						}
					}
				}
				// Group nodes leave candidates after their links have been replicated, so they
				// never enter the queue.
				if (queryNode2.getValueOf(NodeProperties.GROUP.getPropertyKey()).booleanValue())
				{
					candidates.removeItem(queryNode2);
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator1, Closeable2.class))
			{
				((Closeable2) iterator1).dispose();
			}
		}
		// Runs after every candidate has been visited, so no link to a group is dropped before it
		// has been replicated onto the group's children.
		pruneEdges();
	}

	/**
	 * For each candidate, removes expanded links whose source is a group and selected links whose
	 * target is a group. Matches are gathered first and removed in a second loop, so a collection
	 * is never changed while it is being walked.
	 */
	private void pruneEdges()
	{
		Iterator iterator = candidates.iterate();
		try
		{
			while (iterator.hasNext())
			{
				QueryNode queryNode = (QueryNode) iterator.next();
				ResizableList list = new ResizableList<>();
				Iterator iterator1 = queryNode.getExpandedItems().iterate();
				try
				{
					while (iterator1.hasNext())
					{
						ObjectLink objectLink = (ObjectLink) iterator1.next();
						if (objectLink.getSource().getValueOf(NodeProperties.GROUP.getPropertyKey()).booleanValue())
						{
							list.addItem(objectLink);
						}
					}
				}
				finally
				{
					if (TypeUtil.isInstanceOf(iterator1, Closeable2.class))
					{
						((Closeable2) iterator1).dispose();
					}
				}
				Iterator iterator2 = list.iterate();
				try
				{
					while (iterator2.hasNext())
					{
						ObjectLink value = (ObjectLink) iterator2.next();
						queryNode.getExpandedItems().removeItem(value);
					}
				}
				finally
				{
					if (TypeUtil.isInstanceOf(iterator2, Closeable2.class))
					{
						((Closeable2) iterator2).dispose();
					}
				}
				ResizableList list2 = new ResizableList<>();
				Iterator iterator3 = queryNode.getSelectedItems().iterate();
				try
				{
					while (iterator3.hasNext())
					{
						ObjectLink objectLink2 = (ObjectLink) iterator3.next();
						if (objectLink2.getTarget().getValueOf(NodeProperties.GROUP.getPropertyKey()).booleanValue())
						{
							list2.addItem(objectLink2);
						}
					}
				}
				finally
				{
					if (TypeUtil.isInstanceOf(iterator3, Closeable2.class))
					{
						((Closeable2) iterator3).dispose();
					}
				}
				Iterator iterator4 = list2.iterate();
				try
				{
					while (iterator4.hasNext())
					{
						ObjectLink value2 = (ObjectLink) iterator4.next();
						queryNode.getSelectedItems().removeItem(value2);
					}
				}
				finally
				{
					if (TypeUtil.isInstanceOf(iterator4, Closeable2.class))
					{
						((Closeable2) iterator4).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
			{
				((Closeable2) iterator).dispose();
			}
		}
	}

	/**
	 * Forward, each selected link is removed from its target's expanded list, and the target is
	 * queued once that list is empty; reverse does the same with expanded links and the source's
	 * selected list. A node reachable along two paths is queued when the last of them is consumed,
	 * so its depth comes from that path.
	 */
	private void expandQueue(DepthEntry frame)
	{
		if (!isReverseDirection())
		{
			Iterator iterator = frame.getNode().getSelectedItems().iterate();
			try
			{
				while (iterator.hasNext())
				{
					ObjectLink objectLink = (ObjectLink) iterator.next();
					QueryNode target = objectLink.getTarget();
					target.getExpandedItems().removeItem(objectLink);
					if (target.getExpandedItems().size() == 0)
					{
						pendingQueue.enqueue(new DepthEntry(target, frame.getDepth() + 1));
					}
				}
			}
			finally
			{
				if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
				{
					((Closeable2) iterator).dispose();
				}
			}
		}
		else
		{
			Iterator iterator = frame.getNode().getExpandedItems().iterate();
			try
			{
				while (iterator.hasNext())
				{
					ObjectLink objectLink2 = (ObjectLink) iterator.next();
					QueryNode source = objectLink2.getSource();
					source.getSelectedItems().removeItem(objectLink2);
					if (source.getSelectedItems().size() == 0)
					{
						pendingQueue.enqueue(new DepthEntry(source, frame.getDepth() + 1));
					}
				}
			}
			finally
			{
				if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
				{
					((Closeable2) iterator).dispose();
				}
			}
		}
	}

	final boolean isReverseDirection()
	{
		return reverseDirection;
	}

	final boolean isIncludeOptional()
	{
		return includeOptional;
	}

	final void setIncludeOptional(boolean value)
	{
		includeOptional = value;
	}

	/**
	 * Builds a new link from source to target with the given link's kind, weight and a copy of its
	 * style, then attaches it; the given link itself is not modified.
	 */
	private static void addEdge(QueryNode source, QueryNode target, ObjectLink objectLink)
	{
		ObjectLink tObjectLink = new ObjectLink(source, target, objectLink.getKind(), true);
		tObjectLink.setWeight(objectLink.getWeight());
		tObjectLink.setStyle(objectLink.getStyle().copy());
		tObjectLink.attach();
	}

	/**
	 * If node is a group, the call recurses into node's direct children so the link reaches the
	 * non-group nodes inside it. Otherwise each child of origin, picked by AnyChildFilter for a
	 * wildcard link and DirectChildFilter otherwise, gets a copy of the link running from that
	 * child to node. Children that are groups or excluded optional nodes are skipped.
	 */
	static void propagate(QueryNode origin, QueryNode node, ObjectLink objectLink, boolean includeOptional)
	{
		if (node.getValueOf(NodeProperties.GROUP.getPropertyKey()).booleanValue())
		{
			Iterator iterator = Queries.apply(node.getChildList(), new DirectChildFilter(node)).iterate();
			try
			{
				while (iterator.hasNext())
				{
					propagate(origin, (QueryNode) iterator.next(), objectLink, includeOptional);
				}
			}
			finally
			{
				if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
				{
					((Closeable2) iterator).dispose();
				}
			}
			return;
		}
		Iterator iterator = (objectLink.isWildcard() ? Queries.apply(origin.getChildList(), new AnyChildFilter(origin)) : Queries.apply(origin.getChildList(), new DirectChildFilter(origin))).iterate();
		try
		{
			while (iterator.hasNext())
			{
				QueryNode queryNode2 = (QueryNode) iterator.next();
				if (!includeOptional && BoolValue.isTrue(queryNode2.getValueOf(NodeProperties.OPTIONAL.getPropertyKey())) || queryNode2.getValueOf(NodeProperties.GROUP.getPropertyKey()).booleanValue())
				{
					continue;
				}
				addEdge(queryNode2, node, objectLink);
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
			{
				((Closeable2) iterator).dispose();
			}
		}
	}

	/**
	 * Counterpart of propagate with the direction reversed. A group node is expanded into its
	 * children, and the wildcard filter choice applies here on node's side rather than origin's.
	 * Each remaining node gets copies running from it to every direct child of origin that is
	 * neither a group nor an excluded optional node.
	 */
	static void propagateBack(QueryNode origin, QueryNode node, ObjectLink objectLink, boolean includeOptional)
	{
		if (node.getValueOf(NodeProperties.GROUP.getPropertyKey()).booleanValue())
		{
			Iterator iterator = (objectLink.isWildcard() ? Queries.apply(node.getChildList(), new AnyChildFilter(node)) : Queries.apply(node.getChildList(), new DirectChildFilter(node))).iterate();
			try
			{
				while (iterator.hasNext())
				{
					propagateBack(origin, (QueryNode) iterator.next(), objectLink, includeOptional);
				}
			}
			finally
			{
				if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
				{
					((Closeable2) iterator).dispose();
				}
			}
			return;
		}
		Iterator iterator = Queries.apply(origin.getChildList(), new DirectChildFilter(origin)).iterate();
		try
		{
			while (iterator.hasNext())
			{
				QueryNode queryNode2 = (QueryNode) iterator.next();
				if (!includeOptional && BoolValue.isTrue(queryNode2.getValueOf(NodeProperties.OPTIONAL.getPropertyKey())) || queryNode2.getValueOf(NodeProperties.GROUP.getPropertyKey()).booleanValue())
				{
					continue;
				}
				addEdge(node, queryNode2, objectLink);
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
			{
				((Closeable2) iterator).dispose();
			}
		}
	}

	/**
	 * Returns the active links as a new list, or an empty list when none are active; the list is
	 * created only on the first match.
	 */
	private static Iterable2<ObjectLink> filterLinked(Iterable2<ObjectLink> source)
	{
		ResizableList list = null;
		Iterator iterator = source.openIterator();
		try
		{
			while (iterator.hasNext())
			{
				ObjectLink objectLink = (ObjectLink) iterator.next();
				if (!objectLink.isActive())
				{
					continue;
				}
				if (list == null)
				{
					list = new ResizableList<>();
				}
				list.addItem(objectLink);
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
			{
				((Closeable2) iterator).dispose();
			}
		}
		ResizableList obj = list;
		if (obj == null)
		{
			obj = new ResizableList<>();
		}
		return obj;
	}

	/**
	 * Depends on setRootNode having been called with a non-null root, since rootNodes is only
	 * filled there.
	 */
	final void linkRootNodes()
	{
		linkAll(rootNodes);
	}

	@Override
	public void setRootFromObject(Object nodes)
	{
		setRootNode((QueryNode)nodes);
	}

	/**
	 * For each node, adds its active selected links to its selected set and its active expanded
	 * links to its expanded set. filterLinked copies the matches out first, so include is never
	 * called while the source iterator is still open.
	 */
	static void linkAll(Iterable2<QueryNode> nodes)
	{
		Iterator iterator = nodes.openIterator();
		try
		{
			while (iterator.hasNext())
			{
				QueryNode queryNode = (QueryNode) iterator.next();
				if (queryNode.hasSelected())
				{
					Iterator iterator1 = filterLinked(queryNode.getSelectedIter()).openIterator();
					try
					{
						while (iterator1.hasNext())
						{
							ObjectLink item = (ObjectLink) iterator1.next();
							queryNode.getSelectedSet().include(item);
						}
					}
					finally
					{
						if (TypeUtil.isInstanceOf(iterator1, Closeable2.class))
						{
							((Closeable2) iterator1).dispose();
						}
					}
				}
				if (queryNode.hasExpanded())
				{
					Iterator iterator1 = filterLinked(queryNode.getExpandedIter()).openIterator();
					try
					{
						while (iterator1.hasNext())
						{
							ObjectLink item2 = (ObjectLink) iterator1.next();
							queryNode.getExpandedSet().include(item2);
						}
					}
					finally
					{
						if (TypeUtil.isInstanceOf(iterator1, Closeable2.class))
						{
							((Closeable2) iterator1).dispose();
						}
					}
				}
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
			{
				((Closeable2) iterator).dispose();
			}
		}
	}
}
