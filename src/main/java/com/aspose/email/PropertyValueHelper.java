package com.aspose.email;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The 8-byte value field of a variable-length property in a property stream: the size, then a second 32-bit field. */
final class PropertyValueHelper
{
	private PropertyValueHelper()
	{
	}

	static byte[] createValue(long size, long second)
	{
		return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt((int) size).putInt((int) second).array();
	}
}
