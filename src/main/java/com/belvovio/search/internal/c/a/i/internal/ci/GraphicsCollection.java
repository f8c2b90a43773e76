/*
 * Exposes lazily read attributes, clip, pen, brush and hyperlink values alongside a mutable child
 * list, as a clip element. Five LazyValueFields share one reader and sit in a map keyed by name.
 * Each field is registered with a callback that passes its offsets to the listener under its key.
 * dispatchAttribute supplies a field's offset and type by key. Each getter casts a field's value
 * to its type, and each setter writes a value straight into the field. Child operations use the
 * list given to the constructor, and getChild sets the parent on every read.
 */
package com.belvovio.search.internal.c.a.i.internal.ci;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.lazy.AttributeHolder;
import com.belvovio.search.internal.c.a.i.internal.lazy.LazyValueField;
import com.belvovio.search.internal.graphics.serialization.GraphicsObjectSerializer;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.Pen;
import com.belvovio.search.internal.c.a.i.internal.render.AttributeSet;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.HyperlinkElement;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.qh.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class GraphicsCollection extends ClipElement implements AttributeHolder
{
	/**
	 * Holds five fields keyed "Attributes", "Clip", "Pen", "Brush" and "Hyperlink". Every accessor
	 * and dispatchAttribute uses these exact strings.
	 */
	private final Dictionary2<String, LazyValueField> attributeMap;
	private final List<Element2> items;

	public GraphicsCollection
	(
		BinaryReader reader,
		List<Element2> children,
		final GraphicsObjectSerializer.OffsetListener listener
	)
	{
		LazyValueField valueField;
		Dictionary2<String, LazyValueField> map = new Dictionary2<String, LazyValueField>();

		// All five fields wrap the same reader and differ only by key. Their offsets and types
		// come from dispatchAttribute.
		map.addItem("Attributes", new LazyValueField(reader));
		map.addItem("Clip", new LazyValueField(reader));
		map.addItem("Pen", new LazyValueField(reader));
		map.addItem("Brush", new LazyValueField(reader));
		map.addItem("Hyperlink", new LazyValueField(reader));

		this.attributeMap = map;

		// Report each field's offset to the listener under its key.
		Iterator iterator = this.attributeMap.getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				// entry must be final and scoped to the loop so each of the five callbacks reports
				// its own key, not the last one enumerated.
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
			// Disposes the enumerator whether or not the loop throws, and only if it implements
			// Disposable.
			if (TypeUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}

		// Keeps the caller's list as is. No copy is made.
		this.items = children;
	}

	@Override
	public Pen getPen()
	{
		// Reads the "Pen" field's value and casts it, so a stored value of another type throws
		// ClassCastException.
		return (Pen)this.attributeMap.get_Item("Pen").getValue();
	}

	@Override
	public void setPen(Pen value)
	{
		// Writes straight into the "Pen" field through its setValue.
		this.attributeMap.get_Item("Pen").setValue(value);
	}

	@Override
	public Brush getBrush()
	{
		return (Brush)this.attributeMap.get_Item("Brush").getValue();
	}

	@Override
	public void setBrush(Brush value)
	{
		this.attributeMap.get_Item("Brush").setValue(value);
	}

	@Override
	public HyperlinkElement getHyperlink()
	{
		return (HyperlinkElement)this.attributeMap.get_Item("Hyperlink").getValue();
	}

	@Override
	public void setHyperlink(HyperlinkElement value)
	{
		this.attributeMap.get_Item("Hyperlink").setValue(value);
	}

	@Override
	public ClipElement getClip()
	{
		// Returns the "Clip" field's value cast to ClipElement.
		return ((ClipElement)this.attributeMap.get_Item("Clip").getValue());
	}

	@Override
	public void setClip(ClipElement value)
	{
		this.attributeMap.get_Item("Clip").setValue(value);
	}

	@Override
	public AttributeSet getAttributes()
	{
		// Casts the "Attributes" field's value to AttributeSet.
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

		// The child is linked back to this collection on every fetch.
		item.setParent(this);

		return item;
	}

	@Override
	public void setChild(int index, Element2 value)
	{
		// Null is rejected before setParent would be called on it.
		if (value == null) throw new ArgumentNullException();

		// Clears the parent of a child that is being stored. It regains this parent when read
		// through getChild.
		value.setParent(null);
		this.items.set_Item(index, value);
	}

	@Override
	public int addChild(Element2 value)
	{
		value.setParent(null);
		items.addItem(value);

		// Reports where the child landed: 5 children after the append gives 4.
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
		// Hands the offset and type to the field found under the key.
		this.attributeMap.get_Item(key).setOffsetAndType(offset, type);
	}
}
