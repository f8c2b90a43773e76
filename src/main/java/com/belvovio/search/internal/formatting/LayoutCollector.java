/*
 * Maps document nodes to the pages they land on after layout, with each node's first and last page
 * packed into one int. The class attaches itself to a document, and the first page query builds
 * everything lazily in a fixed order. Top-level paragraphs get spans from their layout entities.
 * Multi-page paragraphs spread pages onto their inner nodes, and every remaining node gets a span
 * from its children or from the nodes after it. clear() or a new document drops the spans so the
 * next query rebuilds them.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MapUtil;
import com.belvovio.search.internal.border.internal.ObjectValueMap;
import com.belvovio.search.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LayoutCollector
{
	private Document document;
	/**
	 * Filled by putEntity; read by findEntity during the page-span build and by getEntity.
	 */
	private HashMap<Node, TextNode> entities;
	// Low 16 bits hold the start page, high 16 bits the end page.
	private ObjectValueMap<Node> pageSpans;
	/**
	 * For each node where a paragraph's layout moves on to another container, holds the in-node
	 * indexes of those breaks, newest first.
	 */
	private HashMap<Node, ArrayList<Integer>> indexesByNode = new HashMap<>();
	
	public LayoutCollector(Document doc)
	{
		setDocument(doc);
	}
	
	/**
	 * Extracts bits 16 to 31 as an unsigned 16-bit page, so a packed value of 196609 (0x30001)
	 * yields 3.
	 */
	private static int getHighPart(int i)
	{
		return (int)((long)i >> 16 & 65535);
	}
	
	/**
	 * Returns 0 for a node with no recorded span; real pages start at 1.
	 */
	public int getStartPageIndex(Node node) throws Exception
	{
		ensureInitialized();
		int span;
		if (ObjectValueMap.isMissing(span = pageSpans.get(node)))
		{
			return 0;
		}
		int i = span;
		return span & 65535;
	}
	
	public int getEndPageIndex(Node node) throws Exception
	{
		ensureInitialized();
		int span;
		if (ObjectValueMap.isMissing(span = pageSpans.get(node)))
		{
			return 0;
		}
		return getHighPart(span);
	}
	
	/**
	 * Counts page boundaries crossed, not pages: start 2 and end 4 give 2, and a one-page node
	 * gives 0.
	 */
	public int getNumPagesSpanned(Node node) throws Exception
	{
		ensureInitialized();
		int span;
		if (ObjectValueMap.isMissing(span = pageSpans.get(node)))
		{
			return 0;
		}
		int endPage = getHighPart(span);
		int i = span;
		return endPage - (span & 65535);
	}
	
	/**
	 * Setting pageSpans to null is what makes the next query run ensureInitialized again.
	 */
	public void clear()
	{
		entities = new HashMap<Node, TextNode>();
		pageSpans = null;
	}
	
	public Document getDocument()
	{
		return document;
	}
	
	/**
	 * Unhooks both the old document and any collector the new document already had, so each
	 * document keeps at most one collector. The existing page layout is cleared, so the next query
	 * lays the document out again.
	 */
	public void setDocument(Document value)
	{
		detachDocument(document);
		detachDocument(value);
		document = value;
		if (document != null)
		{
			document.getLayoutSettings().setLayoutCollector(this);
			if (document.hasPageLayout())
			{
				document.clearPageLayout();
			}
		}
		clear();
	}
	
	public Object getEntity(Node node) throws Exception
	{
		return findEntityOrNull(node);
	}
	
	/**
	 * An entity whose owner is null is treated as absent.
	 */
	private LayoutEntity findEntityOrNull(Node node) throws Exception
	{
		ensureInitialized();
		LayoutEntity entity;
		if ((entity = findEntity(node)) != null)
		{
			if (entity.getOwner() == null)
			{
				entity = null;
			}
		}
		return entity;
	}
	
	private static void detachDocument(Document document)
	{
		if (document != null && document.getLayoutSettings().getLayoutCollector() != null)
		{
			document.getLayoutSettings().getLayoutCollector().document = null;
			document.getLayoutSettings().setLayoutCollector(null);
		}
	}
	
	/**
	 * Order matters: paragraph spans must exist before computeRanges spreads them, and
	 * computeEntityRange(document) runs last to fill every node still without a span.
	 */
	private void ensureInitialized() throws Exception
	{
		if (pageSpans != null)
		{
			return;
		}
		if (document == null)
		{
			throw new IllegalStateException("This instance is not attached to a document.");
		}
		if (document.getPageLayout(false) == null)
		{
			document.updatePageLayout();
		}
		pageSpans = new ObjectValueMap<Node>();
		collectParagraphSpans();
		computeRanges();
		computeEntityRange(document);
	}
	
	/**
	 * Only paragraphs with no type-4 ancestor are handled, matching the filter in putEntity. A
	 * paragraph takes its span from its entity only when the entity exists and isAttached() is
	 * false, and the first layout query is non-null. Query indexes are zero-based, so indexes 0
	 * and 2 give pages 1 and 3, packed as 196609.
	 */
	private void collectParagraphSpans()
	{
		ArrayList list = new ArrayList();
		Iterator iterator = document.getChildNodes(8, true).iterator();
		while (iterator.hasNext())
		{
			Paragraph paragraph;
			if ((paragraph = (Paragraph)iterator.next()).getAncestor(4) == null)
			{
				TextNode textNode;
				boolean unresolved;
				LayoutQuery firstQuery = (unresolved = ((textNode = ((TextNode)findEntity(paragraph))) != null && !textNode.isAttached()) ? false : true) ? null : textNode.getParagraphInfo().getLayoutInfo().getQuery();
				if (!unresolved && firstQuery != null)
				{
					int startPage = firstQuery.getIndex() + 1;
					int endPage = textNode.getQuery().getIndex() + 1;
					pageSpans.put(paragraph, startPage | endPage << 16);
				}
				else
				{
					ListUtil.add(list, (Object)paragraph);
				}
			}
		}
		// Paragraphs without layout take the end page of the next laid-out node.
		for (Paragraph paragraph : (ArrayList<Paragraph>)list)
		{
			NodeCursor cursor;
			(cursor = new NodeCursor(paragraph)).reset();
			while (cursor.moveNext(paragraph.getDocument(), false, true, false, false, false))
			{
				int span;
				if (!ObjectValueMap.isMissing(span = pageSpans.get(cursor.getNode())))
				{
					pageSpans.put(paragraph, getHighPart(span) | getHighPart(span) << 16);
					cursor = null;
					break;
				}
			}
			if (cursor != null)
			{
				pageSpans.put(paragraph, 65537);
			}
		}
	}
	
	/**
	 * Copies the spans into arrays first, because the loop below adds entries to pageSpans while
	 * it runs. Spans starting and ending on different pages are returned for propagateRanges. A
	 * one-page paragraph passes its span to every descendant that has none yet, and descendants
	 * that already have one are skipped.
	 */
	private ObjectValueMap<Node> collectPendingRanges()
	{
		ObjectValueMap pending = new ObjectValueMap<Node>();
		Paragraph[] paragraphs = new Paragraph[pageSpans.getCount()];
		int[] spans = new int[pageSpans.getCount()];
		ObjectValueMap.MapEnumerator enumerator = pageSpans.getEnumerator();
		int i = 0;
		while (enumerator.moveNext())
		{
			paragraphs[i] = ((Paragraph)enumerator.getKey());
			spans[i] = enumerator.getValue();
			i++;
		}
		for (i = 0; i < paragraphs.length; i++)
		{
			Paragraph paragraph;
			(paragraph = paragraphs[i]).getParentNode();
			int span = spans[i];
			int range;
			range = span;
			int spanCopy = span;
			if ((span & 65535) != getHighPart(range))
			{
				pending.add(paragraph, range);
			}
			else
			{
				NodeCursor cursor;
				for (cursor = new NodeCursor(paragraph); cursor.moveNext(paragraph, true, true, true, false, false); )
				{
					if (pageSpans.containsKey(cursor.getNode()))
					{
						if ((cursor.getNode() instanceof Paragraph))
						{
							cursor.getNode().getAncestor(8);
						}
						cursor.skip();
					}
					else
					{
						pageSpans.put(cursor.getNode(), range);
					}
				}
			}
		}
		return pending;
	}
	
	/**
	 * Works through one page value per pass, from the end page down to the start page, while the
	 * container moves forward past containers with the same owner and query. The node cursor is
	 * not reset between passes. Nodes it passes get the current page as both start and end.
	 */
	private void propagateRanges(ObjectValueMap<Node> pending) throws Exception
	{
		ObjectValueMap.MapEnumerator enumerator = pending.getEnumerator();
		while (enumerator.moveNext())
		{
			enumerator.getKey();
			Paragraph paragraph = (Paragraph)enumerator.getKey();
			int value;
			int firstPage = ((value = enumerator.getValue()) & 65535);
			int page = getHighPart(enumerator.getValue());
			NodeCursor cursor;
			(cursor = new NodeCursor(paragraph)).skip();
			EntityCursor entityCursor = new EntityCursor();
			ParagraphEntity paragraphEntity = (ParagraphEntity)findEntity(paragraph);
			ParagraphEntity entity = paragraphEntity;
			ParagraphEntity entityCopy = paragraphEntity;
			TextContainer container = (TextContainer)paragraphEntity.getContainer();
			LayoutQuery query;
			query = container.getQuery();
			while (page >= firstPage)
			{
				while (container != null && container.getOwner() == entity.getOwner() && container.getQuery() == query)
				{
					container = container.getNext();
				}
				if (container != null && container.getOwner() != entity.getOwner())
				{
					container = null;
				}
				Node node = null;
				int index = 0;
				if (container != null)
				{
					entityCursor.reset(container, paragraph);
					node = entityCursor.getNode();
					index = entityCursor.getIndex();
					ArrayList list;
					if ((list = getIndexList(node)) == null)
					{
						list = new ArrayList();
						indexesByNode.put(node, list);
					}
					// Inserting at index 0 keeps the newest break first.
					list.add(0, Integer.valueOf(index));
				}
				while (true)
				{
					if (cursor.getNode() == node)
					{
						if (container != null)
						{
							// Subtracting 1 lowers the break node's start page by one. Subtracting
							// 65536 as well, when the break index is 0 or less, lowers its end
							// page by one.
							pageSpans.put(cursor.getNode(), pageSpans.get(cursor.getNode()) - 1);
							if (index <= 0)
							{
								pageSpans.put(cursor.getNode(), pageSpans.get(cursor.getNode()) - 65536);
							}
						}
						break;
					}
					if (!cursor.moveNext(paragraph, false, true, false, false, false))
					{
						break;
					}
					pageSpans.put(cursor.getNode(), page | page << 16);
				}
				page--;
				LayoutQuery previousQuery = query;
				query = (LayoutQuery)query.getNext();
			}
		}
	}
	
	private void computeRanges() throws Exception
	{
		propagateRanges(collectPendingRanges());
	}
	
	/**
	 * Memoised recursion: a recorded span is returned at once.
	 */
	private int computeEntityRange(Node node)
	{
		int span;
		if (!ObjectValueMap.isMissing(span = pageSpans.get(node)))
		{
			return span;
		}
		if (!(node instanceof CompositeNode))
		{
			Node node1 = node;
			ElementHelper.validateNodeType(node.getNodeType());
		}
		int range;
		// A leaf or empty node borrows the end page of the first later node with a span, or page 1
		// if none has one. For a next span of pages 2 to 3 the result is 3 to 3.
		if (!node.isComposite() || !((CompositeNode)node).hasChildNodes())
		{
			range = 65537;
			NodeCursor cursor = new NodeCursor(node);
			while (cursor.moveNext(node.getDocument(), false, true, false, false, false))
			{
				int nodeSpan;
				if (!ObjectValueMap.isMissing(nodeSpan = pageSpans.get(cursor.getNode())))
				{
					range = nodeSpan;
					break;
				}
			}
			range = getHighPart(range) << 16 | getHighPart(range);
			pageSpans.put(node, range);
			return range;
		}
		// Starts from the widest values so any child's pages replace them. If every child is of
		// type 4, the result stays at start 65535 and end 0.
		int minPage = 65535;
		int maxPage = 0;
		for (Node firstChild = ((CompositeNode)node).getFirstChild(); firstChild != null; firstChild = firstChild.getNextSibling())
		{
			if (firstChild.getNodeType() != 4)
			{
				int childSpan = computeEntityRange(firstChild);
				int childRange;
				childRange = childSpan;
				int childCopy = childSpan;
				if ((childSpan & 65535) < minPage)
				{
					int lowCopy = childRange;
					minPage = childRange & 65535;
				}
				if (getHighPart(childRange) > maxPage)
				{
					maxPage = getHighPart(childRange);
				}
			}
		}
		range = minPage | (maxPage & 65535) << 16;
		pageSpans.put(node, range);
		return range;
	}
	
	final void putEntity(Node node, TextNode entity)
	{
		if (node.getAncestor(4) == null)
		{
			entities.put(node, entity);
		}
	}
	
	private LayoutEntity findEntity(Node node)
	{
		return MapUtil.<Node, TextNode>getValue(entities, node);
	}

	final ArrayList<Integer> getIndexList(Node node)
	{
		// The ref starts as null, so the method yields null when tryGetValue leaves it unset.
		Ref ref = new Ref<ArrayList<Integer>>(null);
		MapUtil.<Node, ArrayList<Integer>>tryGetValue(indexesByNode, node, ref);
		ArrayList list;
		return list = (ArrayList<Integer>)ref.get();
	}
}
