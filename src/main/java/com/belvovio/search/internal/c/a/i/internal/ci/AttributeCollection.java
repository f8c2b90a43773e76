/*
 * Combines one lazily read attribute set with a mutable list of child elements, acting as a render
 * container. The constructor builds a key-to-LazyValueField map over the given reader. It hooks
 * each field so that any offset the field reports reaches the listener tagged with that field's
 * key. dispatchAttribute later feeds an offset and type into a field by key, and getAttributes
 * reads the same field back as an AttributeSet. Child operations act directly on the list the
 * caller passed in.
 */
package com.belvovio.search.internal.c.a.i.internal.ci;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.lazy.AttributeHolder;
import com.belvovio.search.internal.c.a.i.internal.lazy.LazyValueField;
import com.belvovio.search.internal.graphics.serialization.GraphicsObjectSerializer;
import com.belvovio.search.internal.c.a.i.internal.render.AttributeContainer;
import com.belvovio.search.internal.c.a.i.internal.render.AttributeSet;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.qh.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class AttributeCollection extends AttributeContainer implements AttributeHolder
{
	/**
	 * Holds a single field under "Attributes". getAttributes and dispatchAttribute both look
	 * fields up here by key.
	 */
	private final Dictionary2<String, LazyValueField> attributeMap;
	private final List<Element2> items;

	public AttributeCollection
	(
		BinaryReader reader,
		List<Element2> children,
		final GraphicsObjectSerializer.OffsetListener listener
	)
	{
		LazyValueField valueField;
		Dictionary2<String, LazyValueField> map = new Dictionary2<String, LazyValueField>();

		// In this class the field's offset and type are set only through dispatchAttribute.
		map.addItem("Attributes", new LazyValueField(reader));

		this.attributeMap = map;

		// Report each field's offset to the listener under its key.
		Iterator iterator = this.attributeMap.getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				// entry is final and declared inside the loop, so each callback captures its own
				// entry and reports its own key. valueField is reassigned on every pass and is not
				// captured.
				final DictionaryEntry entry = (DictionaryEntry)iterator.next();
				valueField = (LazyValueField)entry.getValue();

				valueField.setListener(new Callback<Long>()
				{
					@Override
					public void call(Long offset)
					{
						listener.accept((String)entry.getKey(), offset);
					}
				});
			}
		}
		finally
		{
			// Runs even if a setListener call throws, and disposes the enumerator only when it
			// implements Disposable.
			if (TypeUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}

		// Keeps the caller's list itself rather than a copy, so changes made through either
		// reference are seen by both.
		this.items = children;
	}

	@Override
	public AttributeSet getAttributes()
	{
		// The cast fails with ClassCastException if the stored value is not an AttributeSet.
		return (AttributeSet)this.attributeMap.get_Item("Attributes").getValue();
	}

	@Override
	public int getChildCount()
	{
		return this.items.size();
	}

	@Override
	public Element2 getChild(int index)
	{
		Element2 item = this.items.get_Item(index);

		// The parent is reassigned on every read, so a child returned here always points back to
		// this collection.
		item.setParent(this);

		return item;
	}

	@Override
	public void setChild(int index, Element2 value)
	{
		if (value == null) throw new ArgumentNullException();

		// Detaches the incoming child. It is linked back to this collection only when later read
		// through getChild.
		value.setParent(null);
		this.items.set_Item(index, value);
	}

	@Override
	public int addChild(Element2 value)
	{
		value.setParent(null);
		items.addItem(value);

		// Gives the appended child's index: with 3 children the count becomes 4, and 3 is
		// returned.
		return getChildCount() - 1;
	}

	@Override
	public void removeChild(Element2 value)
	{
		items.removeItem(value);
	}

	@Override
	public void clearChildren()
	{
		items.clear();
	}

	final public void dispatchAttribute(String key, long offset, SystemType type)
	{
		// Finds the field for the key and hands it the offset and type.
		this.attributeMap.get_Item(key).setOffsetAndType(offset, type);
	}
}
