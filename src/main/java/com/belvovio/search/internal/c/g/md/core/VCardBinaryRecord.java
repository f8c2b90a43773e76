/*
 * vCard record holding raw bytes, stored under the record's own type name.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardBinaryRecord extends VCardRecord implements VCardValueRecord<byte[]>
{
	VCardBinaryRecord(String typeName, byte[] binaryValue)
	{
		super(typeName);		
		setBinaryValue(binaryValue);
	}
				
	@Override
	public VCardContentType getContentType()
	{
		return VCardContentType.Binary;
	}
	
	@Override
	public final byte[] getValue()
	{
		// The stored bytes come back boxed, so ArrayUtils.toPrimitive rebuilds a primitive byte
		// array.
		return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue(getTypeName()).toArray(Byte.class));
	}

	private void setBinaryValue(byte[] value)
	{
		setValue(getTypeName(), value);
	}
}
