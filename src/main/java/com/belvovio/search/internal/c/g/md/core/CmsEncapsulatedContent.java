/*
 * Holds the content type identifier and raw bytes of signed content, stored under fixed keys in
 * the inherited value store and read back through typed getters.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public class CmsEncapsulatedContent extends CustomPackage
{
	CmsEncapsulatedContent()
	{
		super(MetadataType.DigitalSignature);
	}
	
	public final Oid getContentType()
	{
		return getValue2("ContentType")
			.toClass(Oid.class);
	}
	final void setContentType(Oid value)
	{
		setValue("ContentType", value);
	}
	
	public final byte[] getContentRawData()
	{
		// Read as a boxed Byte array and unboxed into a primitive byte array.
		return ArrayUtils.toPrimitive(getValue2("RawData")
			.toArray(Byte.class));
	}
	final void setContentRawData(byte[] data)
	{
		setValue("RawData",
			data);
	}
}
