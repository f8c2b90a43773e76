/*
 * Turns header element values into bytes for DicomImageWriter and predicts their length.
 * getByteLength feeds the group length computation and toBytes feeds the actual write, so both
 * must give the same count for a type, or the written group length would not match the bytes that
 * follow. Strings go through one shared default Encoding, and numbers go through BitConverter.
 */
package com.belvovio.search.internal.c.a.i.internal.dicom;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.reflection.TypeUtils;

/**
 * Converts DICOM data element value to a byte array
 */
public final class ValueConverter {
	
	private final static Encoding encoding = Encoding.getDefault();

	/**
	 * Gets the length of a byte representation of a DICOM data element value
	 * 
	 * @param value The value
	 * @return The number of bytes of the value
	 */
	public static int getByteLength(Object value)

	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		
		String text = TypeUtils.tryCast(value, String.class);
		if (text != null)
		{
			// Strings are measured with the same encoding that toBytes uses, so multi-byte
			// characters count as their encoded bytes.
			return encoding.getByteCount(text);
		}
		
		byte[] dataBytes = TypeUtils.tryCast(value, byte[].class);
		if (dataBytes != null)
		{
			return dataBytes.length;
		}
		
		if (TypeUtils.isInstance(value, Short.class))
		{
			return 2;
		}
		
		// A Long counts as 4 bytes because toBytes writes only its low 32 bits.
		if (TypeUtils.isInstance(value, Long.class))
		{
			return 4;
		}
		
		if (TypeUtils.isInstance(value, Integer.class))
		{
			return 4;
		}
		
		// Only String, byte[], Short, Long and Integer are measured; any other type, int[]
		// included, ends here.
		throw new NotSupportedException(StringHelper.format("Value type {0} is not supported", new Object[] { TypeHelper.getSystemType(value).getFullName() }));
	}

	/**
	 * Converts a DICOM data element value to a byte array
	 * 
	 * @param value The value
	 * @return The bytes of the value
	 */
	public static byte[] toBytes(Object value)

	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		
		String text = TypeUtils.tryCast(value, String.class);
		if (text != null)
		{
			return encoding.getBytes(text);
		}
		
		byte[] dataBytes = TypeUtils.tryCast(value, byte[].class);
		if (dataBytes != null)
		{
			return dataBytes;
		}
		
		int[] int16Values = TypeUtils.tryCast(value, int[].class);
		if (int16Values != null)
		{
			// Each int becomes a 2-byte value at offset i * 2; three ints give a 6-byte array.
			byte[] int16Bytes = new byte[int16Values.length * 2];
			for (int i = 0; i < int16Values.length; i++)
			{
				System.arraycopy(BitConverter.getInt16Bytes(int16Values[i]), 0, int16Bytes, i * 2, 2);
			}
			return int16Bytes;
		}

		if (TypeUtils.isInstance(value, Short.class))
		{
			return BitConverter.getInt16Bytes((int)TypeUtils.<Short>castTo(value, Short.TYPE).shortValue());
		}
		
		if (TypeUtils.isInstance(value, Long.class))
		{
			// The Long is narrowed to int before conversion, so 4294967295 and -1 give the same 4
			// bytes.
			return BitConverter.getInt32Bytes((int)TypeUtils.<Long>castTo(value, Long.TYPE).longValue());
		}
		
		if (TypeUtils.isInstance(value, Integer.class))
		{
			return BitConverter.getInt32Bytes(TypeUtils.<Integer>castTo(value, Integer.TYPE).intValue());
		}
		
		throw new NotSupportedException(StringHelper.format("Value type {0} is not supported", new Object[] { TypeHelper.getSystemType(value).getFullName() }));
	}
}
