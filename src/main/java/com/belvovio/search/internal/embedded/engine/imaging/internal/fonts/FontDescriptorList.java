/*
 * Wraps a list of FontDescriptor entries as a DataNode and exposes it to data-tree code under the
 * key "FontSet". The field starts as null until setFontSets is called or the property setter runs.
 * The setter stores the given list reference directly.
 */
package com.belvovio.search.internal.embedded.engine.imaging.internal.fonts;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.embedded.engine.imaging.internal.delegates.Operations;
import com.belvovio.search.internal.embedded.engine.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.embedded.engine.imaging.system.collections.Generic.ObjectList;

/**
 * Fonts list
 */
public class FontDescriptorList extends DataNode
{
	/**
	 * Font descriptors
	 */
	private ObjectList<FontDescriptor> fontSets;

	public final ObjectList<FontDescriptor> getFontSets()
	{
		return this.fontSets;
	}

	public final void setFontSets(ObjectList<FontDescriptor> value)
	{
		this.fontSets = value;
	}

	public FontDescriptorList()
	{
		// This descriptor declares both the container type, ObjectList, and the element type,
		// FontDescriptor, which the single-property descriptors in FontDescriptor do not.
		this.properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>()
		{
			@Override
			public Object get()
			{
				return getFontSets();
			}
		}, new Callback<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				// The cast to ObjectList<FontDescriptor> is unchecked, so element types are not
				// verified here.
				setFontSets((ObjectList<FontDescriptor>)value);
			}
		}, TypeUtils.typeOf(ObjectList.class), TypeUtils.typeOf(FontDescriptor.class), "FontSet"));
	}
}
