package com.belvovio.search.internal.c.g.md.core;

/** 
 A TIFF tag holding an array of bytes.
*/
public final class TiffByteTag extends TiffArrayTag<java.lang.Byte>
{
	/** 
	 Initializes an instance of the {@link TiffByteTag} class.
	 
	 @param tagID The tag identifier.
	 @param value The tag value.
	*/
	public TiffByteTag(TiffTagID tagID, byte[] value)
	{
		// The primitive bytes are boxed into Byte[] for the generic array base, while the
		// PropertyValue keeps the original byte[].
		super(tagID, TiffTagType.Byte, new PropertyValue(value), com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toObject(value));
	}

}
