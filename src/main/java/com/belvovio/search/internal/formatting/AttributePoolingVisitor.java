/*
 * Shares identical attribute sets across a document's styles, list levels, paragraphs, table rows,
 * cells and runs. collectAttributes runs the visitor with mode 0, so each holder reached goes to
 * internAttribute. There, the first holder with given contents becomes the pool's stored holder,
 * and later matching holders are cleared and pointed at its PoolEntry. releaseAttributes runs the
 * visitor again in release mode, routing holders by kind to detachAttribute or cloneComplexAttrs,
 * and then removes the visitor from the document. The visit methods reach the pool through
 * doc.attributePooling, so one of those two static entry points must install this instance there
 * first.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;
import java.util.HashMap;
import java.util.Iterator;

// Идентичные экземпляры аттрибутов сворачиваются в один общий экземпляр.
final class AttributePoolingVisitor extends DocumentVisitor
{
	/**
	 * Maps a holder to the entry that owns the shared copy of its attributes; a later holder finds
	 * that entry when the map matches it against a stored key.
	 */
	private HashMap<AttributeHolder, PoolEntry> pool = new java.util.HashMap<AttributeHolder, PoolEntry>();
	/**
	 * Mode 0 means interning, as set by collectAttributes; releaseAttributes sets 1, which sends
	 * holders to dispatchAttribute instead.
	 */
	private int mode, nextPoolId = 1;
	
	// statistics:
	private int totalCalls, reusedCount, newPoolCount, complexCount, emptyCount, singleCount, releaseCount, cloneCount;	
	

	/**
	 * The paragraph, row, cell and run visits do not reach styles or list definitions, so those
	 * are pooled here. That covers every style's attributes, paragraph attributes for type 1
	 * styles, table attributes for type 3 styles, and both attribute sets of every level of every
	 * list.
	 */
	@Override public final int visitDocumentStart(Document doc)
	{
		for (Style s : doc.getStyles())
		{
			doc.attributePooling.processAttribute(s.getAttributes());
			if (s.getType() == 1)
				doc.attributePooling.processAttribute(s.getParaAttributes());
			if (s.getType() == 3)
				doc.attributePooling.processAttribute(((TableStyle)s).getTableAttributes());
		}
		Iterator iterator = doc.getLists().getInfos().iterator();
		while (iterator.hasNext())
		{
			ListInfo info = (ListInfo) iterator.next();
			for (ListLevel jj : info.getLevels())
			{
				doc.attributePooling.processAttribute(jj.getAttributes());
				doc.attributePooling.processAttribute(jj.getParaAttributes());
			}
		}
		return 0;
	}

	@Override public final int visitParagraphStart(Paragraph para)
	{
		para.getDocument().attributePooling.processAttribute(para.getParaAttributes());
		para.getDocument().attributePooling.processAttribute(para.getNumberingAttributes());
		return 0;
	}

	@Override public final int visitRowStart(Row row)
	{
		row.getDocument().attributePooling.processAttribute(row.getTableAttributes());
		return 0;
	}

	@Override public final int visitCellStart(Cell cell)
	{
		cell.getDocument().attributePooling.processAttribute(cell.getCellAttributes());
		return 0;
	}

	@Override public final int visitRun(Run run)
	{
		run.getDocument().attributePooling.processAttribute(run.getAttributes());
		return 0;
    }
	
	/**
	 * Reuses the document's visitor if it already has one, so a second collect adds to the same
	 * pool and counters instead of starting fresh.
	 */
	static void collectAttributes(DocumentBase doc) throws Exception
	{
		if (doc.attributePooling == null)
		    doc.attributePooling = new AttributePoolingVisitor();
		doc.attributePooling.mode = 0;
		doc.accept(doc.attributePooling);
	}
	
	/**
	 * A second call finds null and returns at once; after release the document has no visitor
	 * until collectAttributes runs again.
	 */
	static void releaseAttributes(DocumentBase doc) throws Exception
	{
		if (doc.attributePooling == null)
			return;// already destroyed
		doc.attributePooling.mode = 1;
		doc.accept(doc.attributePooling);
		// destroy:
		doc.attributePooling = null;
	}
	
	/**
	 * Only non-empty holders of kind 0 are pooled. A holder is skipped when any complex attribute
	 * is not internable or is inherited. If all its complex attributes are internable and not
	 * inherited, it is pooled and also tallied in complexCount.
	 */
	private void internAttribute(AttributeHolder holder)
	{
		totalCalls++;
		if (holder.getCount() == 0)
		{
			emptyCount++;
			return;
		}
		if (holder.getKind() != 0)
		{
			singleCount++;
			return;
		}
		
		boolean hasComplex = false;
		Object item;
		for (int i = 0; i < holder.getCount(); i++)
		{
			if ((item = holder.getAttributeAt(i)) instanceof ComplexAttr)
			{
				hasComplex = true;
				
				if ((!(item instanceof InternableComplexAttr)) || ((ComplexAttr)item).isInheritedComplexAttr())
				{
					complexCount++;
					return;
				}
			}
		}
		
		if (hasComplex) complexCount++;
		
		PoolEntry entry = MathUtil2.getValue(pool, holder);
		
		InternableComplexAttr coa;
		// Each internable complex attribute is attached to this holder before the holder may be
		// cleared below, whether the holder becomes the shared one or reuses an existing entry.
		for (int i = 0; i < holder.getCount(); i++)
		{
			if ( (coa = MathUtil2.cast( (item = holder.getAttributeAt(i)), InternableComplexAttr.class)) != null)
				coa.attachTo(holder);
		}
		
		// On a miss this holder becomes the shared one: it keeps its attributes and serves as the
		// pool key. On a hit its own attributes are cleared and the existing entry gains a
		// reference, so the data then lives only in entry.holder.
		if (entry == null)
		{
			entry = new PoolEntry(this);
			entry.holder = holder;
			nextPoolId++;
			MathUtil2.putValue(pool, holder, entry);
			newPoolCount++;
			// Для статистики
			pool.size();
			StringUtils2.format("Pool size: {0}", Integer.valueOf(pool.size()));
		}
		else
		{
			entry.refCount++;
			holder.clear();
			reusedCount++;
		}
		holder.setPoolEntry(entry);
	}
	
	/**
	 * Kind 1 holders are detached from the pool and kind 2 holders get their own copy of the
	 * shared attributes; any other kind is left as it is.
	 */
	final void dispatchAttribute(AttributeHolder holder)
	{
		switch (holder.getKind())
		{
		case 1: detachAttribute(holder); break;
		case 2: cloneComplexAttrs(holder); break;
		}
	}
	
	private void processAttribute(AttributeHolder holder)
	{
		if (mode == 0)
			internAttribute(holder);
		else
			dispatchAttribute(holder);
	}

	/**
	 * Undoes sharing for one holder: it drops a reference, leaves the entry, and is refilled key
	 * by key from entry.holder. Internable complex attributes that are not inherited are
	 * deep-cloned with inheritance reset, so edits do not reach the shared set. Inherited ones are
	 * not copied, and plain values are set as they are. Exceptions come out wrapped in
	 * RuntimeException.
	 */
	private void cloneComplexAttrs(AttributeHolder holder)
	{
		try
		{
			cloneCount++;
			
			PoolEntry entry = holder.getPoolEntry();
			entry.refCount--;
			holder.setPoolEntry(null);
			
			for (int i = 0; i < entry.holder.getCount(); i++)
			{
				int ind = entry.holder.getAttrKey(i);
				Object item;
				if ((item = entry.holder.getAttributeAt(i)) instanceof InternableComplexAttr)
				{
					ComplexAttr complexAttr = (ComplexAttr) item;
					if (!complexAttr.isInheritedComplexAttr())
					{
						ComplexAttr clone = complexAttr.deepCloneComplexAttr();
						((InternableComplexAttr) clone).resetInheritance();
						holder.set(ind, clone);
					}
				}
				else
					holder.set(ind, item);
			
			}
		}
		catch (Exception ee)
		{
			throw new RuntimeException(ee);
		}
	}
	
	/**
	 * Removes the pool entry keyed by this holder. If no other references remain, the entry is
	 * dropped. Otherwise a copy of the holder becomes both the entry's holder and its new key, so
	 * holders still pointing at the entry keep their data after this one changes.
	 */
	private void detachAttribute(AttributeHolder holder)
	{
		try
		{
			releaseCount++;
			
			holder.getKind();
			PoolEntry entry = MathUtil2.getValue(pool, holder);
			holder.setPoolEntry(null);
			MathUtil2.removeKey(pool, holder);
			if (entry.refCount == 0)
			{
	            	return;
			}
		
			// Оставшиеся ссылки переводятся на копию
			holder = holder.copy();
			entry.holder = holder;
			MathUtil2.putValue(pool, holder, entry);
			
			holder.setPoolEntry(entry);
		}
		catch (Exception ee)
		{
			throw new RuntimeException(ee);
		}
	}
}
