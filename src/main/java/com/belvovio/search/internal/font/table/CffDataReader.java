/*
 * Reads the unsigned fields of a CFF INDEX from one shared BigEndianReader: 8-bit values, a 16-bit
 * count, and runs of big-endian offsets 1 to 4 bytes wide. CffIndex drives it through readIndex
 * and getInput, and every call moves the same reader forward.
 */
package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.external.shaded.core.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.external.shaded.core.internal.fontio.BigEndianReader;

class CffDataReader 
{
	private final BigEndianReader input;
	CffDataReader(BigEndianReader input)
	{
		this.input = input;
	}

	short readUInt8()
	{
		return (short)((this.input.readByte()) & 255); //uint8
	}

	int readCount()
	{
		int value = this.input.readUInt16(); //uint16
		return value;
	}

	short readOffSize()
	{
		//OffSize (1-4)
		return (short)((this.input.readByte()) & 255); //uint8
	}

	int[] readOffsets(short offSize, int count)
	{
		if (offSize < 1 || offSize > 4)
		{
			throw new FontFormatException("Invalid CFF offset size.");
		}
		if (count < 0)
		{
			throw new FontFormatException("Invalid CFF index count.");
		}
		int[] offsets = new int[count];
		byte[] bytes = this.input.readBytes(offSize * count);
		if (bytes == null || bytes.length < offSize * count)
		{
			throw new FontFormatException("Unexpected end of CFF data.");
		}
		for (int ii = 0; ii < count; ii++)
		{
			for (int bb = 0; bb < offSize; bb++)
			{
				int ibb = ii * offSize + bb;
				// Bytes are joined most significant first. With offSize 3 and bytes 01 02 03 the
				// value goes 0x01, 0x102, then 0x10203, and the shift happens only before the last
				// byte. With offSize 4 the result can come out negative.
				offsets[ii] |= ((int)bytes[ibb]) & 255;
				if ((offSize - bb - 1) > 0)
				{
					offsets[ii] <<= 8;
				}
			}
		}
		return offsets;
	}

	BigEndianReader getInput()
	{
		return this.input;
	}

	CffIndex readIndex()
	{
		CffIndex index = new CffIndex(this);
		return index;
	}

}
