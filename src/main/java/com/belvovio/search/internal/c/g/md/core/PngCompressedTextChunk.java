/*
 * Extends the plain PNG text chunk with a read-only CompressionMethod property. The property is
 * stored as the enum's integer raw value and interpreted through a PlatformEnumValueInterpreter
 * over PngCompressionMethod. The descriptor list copies every parent descriptor and then appends
 * this one.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;

/**
 	PNG compressed text metadata chunk.  
*/
public class PngCompressedTextChunk extends PngTextChunk
{
	PngCompressedTextChunk(String keyword)
	{
		super(keyword);
	}
	
	/**
	 	Zlib compression method for compressed text chunks.  
		
		@return Zlib compression method for compressed text chunks.  
	*/
	public final PngCompressionMethod getCompressionMethod()
	{
		// With nothing stored, Deflate's raw value, 0, is used; a raw value that matches no
		// constant yields null from getByRawValue.
		return PngCompressionMethod.getByRawValue(getValue2("CompressionMethod").getOrDefault(PngCompressionMethod.Deflate.getRawValue()).intValue());
	}
	final void setCompressionMethod(PngCompressionMethod value)
	{
		setValue("CompressionMethod", value.getRawValue());
	}
	
	@Override
	f<PropertyDescriptor> createDescriptorList()
	{
		n<PropertyDescriptor> descriptors = new n<PropertyDescriptor>();
		{
			Iterator t = super.createDescriptorList().th();
			try
			{
				while (t.hasNext())
				{
					descriptors.add((PropertyDescriptor)t.next());
				}
			}
			finally
			{
				// When c.l accepts the iterator and R.class, the iterator is disposed as an R in
				// finally, even if copying throws.
				if (c.l(t, R.class)) ((R)t).dispose();
			}
		}
		descriptors.add(new PropertyDescriptor("CompressionMethod", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(c.w(PngCompressionMethod.class))));
		return descriptors;
	}
}
