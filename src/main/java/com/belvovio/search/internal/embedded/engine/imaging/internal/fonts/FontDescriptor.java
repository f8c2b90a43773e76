/*
 * Holds one font entry (a name plus three integer codes) as a DataNode, and exposes each value to
 * generic data-tree code by key. The constructor registers four PropertyDescriptor entries, each
 * pairing a getter and a setter callback with a declared type and a key string: "Name", "Script",
 * "FontType" and "Synthetic". Because the callbacks call the public accessors, values written
 * through a descriptor follow the same path as direct calls, including BOM normalization of the
 * name.
 */
package com.belvovio.search.internal.embedded.engine.imaging.internal.fonts;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.datatree.ByteOrderMark;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.embedded.engine.imaging.internal.delegates.Operations;
import com.belvovio.search.internal.embedded.engine.imaging.internal.reflection.TypeUtils;

/**
 * Font
 */
public class FontDescriptor extends DataNode
{
	/**
	 * Font name
	 */
	private String name;

	public final String getName()
	{
		// The name is normalized again on every read and the result is written back to the field,
		// so a get also updates the stored value.
		name = ByteOrderMark.normalizeBom(name);
		return name;
	}

	public final void setName(String value)
	{
		// Normalizing on write means the field holds the normalized form even if getName is never
		// called.
		name = ByteOrderMark.normalizeBom(value);
	}

	/**
	 * Script
	 */
	private int script;

	public final int getScript()
	{
		return this.script;
	}

	public final void setScript(int value)
	{
		this.script = value;
	}

	/**
	 * Font Type
	 */
	private int fontType;

	public final int getFontType()
	{
		return this.fontType;
	}

	public final void setFontType(int value)
	{
		this.fontType = value;
	}

	/**
	 * Synthetic Font Type
	 */
	private int synthetic;

	public final int getSynthetic()
	{
		return this.synthetic;
	}

	public final void setSynthetic(int value)
	{
		this.synthetic = value;
	}

	public FontDescriptor()
	{
		// Registration order sets the order of entries in the inherited properties collection;
		// here "Name" is added first.
		this.properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>()
		{
			@Override
			public Object get()
			{
				return getName();
			}
		}, new Callback<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				setName((String)value);
			}
		}, TypeUtils.typeOf(String.class), "Name"));
		this.properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>()
		{
			@Override
			public Object get()
			{
				return getScript();
			}
		}, new Callback<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				// The incoming value arrives as an Object, so TypeUtils.cast converts it to a
				// boxed int before unboxing.
				setScript(TypeUtils.cast(value, int.class).intValue());
			}
		}, TypeUtils.typeOf(int.class), "Script"));
		this.properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>()
		{
			@Override
			public Object get()
			{
				return getFontType();
			}
		}, new Callback<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				setFontType(TypeUtils.cast(value, int.class).intValue());
			}
		}, TypeUtils.typeOf(int.class), "FontType"));
		this.properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>()
		{
			@Override
			public Object get()
			{
				return getSynthetic();
			}
		}, new Callback<Object>()
		{
			@Override
			public void invoke(Object value)
			{
				setSynthetic(TypeUtils.cast(value, int.class).intValue());
			}
		}, TypeUtils.typeOf(int.class), "Synthetic"));
	}
}
