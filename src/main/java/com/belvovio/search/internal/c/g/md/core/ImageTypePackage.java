/*
 * Extends the file type package with image width, height and byte order, each stored as a named
 * property. It also appends matching property descriptors to the inherited ones.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.e.h;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

public class ImageTypePackage extends FileTypePackage
{
	ImageTypePackage(FileFormat fileFormat, String mimeType, String extension, h imageSize, ByteOrder byteOrder)
	{
		super(fileFormat, mimeType, extension);
		setByteOrder(byteOrder);
		// Zero or negative dimensions are not stored, so getWidth and getHeight then report the
		// default 0.
		if (imageSize.getWidth() > 0)
		{
			setWidth(imageSize.getWidth());
		}
		if (imageSize.getHeight() > 0)
		{
			setHeight(imageSize.getHeight());
		}
	}
	
	public final int getWidth()
	{
		return getValue2("Width").toValueOrDefault(0);
	}
	
	private void setWidth(int value)
	{
		setValue("Width", value);
	}
	
	public final int getHeight()
	{
		return getValue2("Height").toValueOrDefault(0);
	}
	
	private void setHeight(int value)
	{
		setValue("Height", value);
	}
	
	public final ByteOrder getByteOrder()
	{
		// A missing ByteOrder property falls back to the raw value of ByteOrder.Unknown before
		// being mapped back to a ByteOrder.
		return ByteOrder.getByRawValue(getValue2("ByteOrder").toValueOrDefault(ByteOrder.Unknown.getRawValue()));
	}
	
	private void setByteOrder(ByteOrder value)
	{
		setValue("ByteOrder", value.getRawValue());
	}
	
	@Override
	f<PropertyDescriptor> createDescriptorList()
	{
		n<PropertyDescriptor> result = new n<PropertyDescriptor>();
		// The base descriptors are copied first so the three image properties follow them; the
		// finally block reaches the iterator's dispose step even if a cast fails.
		Iterator iterator = super.createDescriptorList().th();
		try
		{
			while (iterator.hasNext())
			{
				result.add((PropertyDescriptor) iterator.next());
			}
		}
		finally
		{
			if (c.l(iterator, R.class))
			{
				((R) iterator).dispose();
			}
		}
		result.add(new PropertyDescriptor("Width", DublinCoreTags.getImage().getImageSize()));
		result.add(new PropertyDescriptor("Height", DublinCoreTags.getImage().getImageSize()));
		// ByteOrder is described as a read-only integer interpreted through ByteOrder's enum
		// values, while Width and Height share the image size tag.
		result.add(new PropertyDescriptor("ByteOrder", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(c.w(ByteOrder.class))));
		return result;
	}
}
