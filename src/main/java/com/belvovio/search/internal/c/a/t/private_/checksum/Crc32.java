package com.belvovio.search.internal.c.a.t.private_.checksum;

import com.belvovio.search.internal.bundled.libs.imaging.private_.io.OutputStream2;

/**
 * Implements CRC check sums. Also provides methods to stream the data to be checksummed.
 */
public class Crc32 
{
    private long polynomial;
    private boolean reflected;
    private long[] table;
	private long crc;
	private long length;

    /** 
	 The total number of bytes that has been streamed to the checksum. 
	*/
	public long getLength()
	{
		return length;
	}

    /** 
	 The check sum value. 
	*/
	public int getValue()
	{
		// Returns the ones' complement of the low 32 bits of the register as a signed int.
		return (int)~(crc & 0xffffffffL);
	}

    /** 
	 Reads an input stream and updates the check sum from the values in the stream. The stream is read in 8 kilobyte buffers. 
	*/
	public int computeStream(OutputStream2 input)
	{
		return computeStreamTee(input, null);
	}

    /** 
	 Reads an input stream and updates the check sum from the values in the stream. The stream is read in 8 kilobyte buffers. Also writes all the data read to the {@code tee} stream. 
	 @param input The stream to read.
	 @param tee {@code null} or a stream to write all data read from {@code input} to. 
	 @return The check sum value.
	*/
	public int computeStreamTee(OutputStream2 input, OutputStream2 tee)
	{
		if (input == null)
		{
			throw new RuntimeException("The input stream must not be null.");
		}

		byte buffer[] = new byte[8192];
		int bufferSize = 8192;

		// Only the byte count is reset here. The register is not, so a second call continues the
		// same checksum.
		length = 0;
		int readBytes = input.read(buffer, 0, bufferSize);

		if (tee != null)
		{
			tee.write(buffer, 0, readBytes);
		}

		while (readBytes > 0)
		{
			update(buffer, 0, readBytes);
			readBytes = input.read(buffer, 0, bufferSize);

			if (tee != null)
			{
				tee.write(buffer, 0, readBytes);
			}
		}

		return (int)~(crc & 0xffffffffL);
	}

    /** 
	 Updates the check sum from a buffer.
	 @param data The data to add to the checksum calculation.
	 @param start The index of the first byte to add to the checksum.
	 @param size The number of bytes to add to the checksum.
	*/
	public void update(
		byte data[], 
		int start, 
		int size)
	{
		if (data == null)
		{
			throw new RuntimeException("The data buffer must not be null.");
		}
		for (int i = 0; i < size; i++) 
		{
			byte y = data[start + i];
			if (reflected)
			{
				// Most significant byte first: the register's top byte is XORed with the input
				// byte. Masking with 0xFF removes the sign extension of y, so (byte)0x80 gives
				// index 0x80, not a negative value.
				long ix = ((crc & 0xffffffffL) >> 24 ^ y) & 0xFF;
				crc = (crc << 8) & 0xffffffffL ^ table[(int)ix] & 0xffffffffL;
			}
			else
			{
				// Least significant byte first: the index comes from the register's low byte.
				long ix = (crc & 0xffffffffL) & 0xFF ^ y & 0xFF;
				crc = (crc & 0xffffffffL) >> 8 ^ table[(int)ix] & 0xffffffffL;
			}
		}
		length += size;
	}

	// Reverses the bit order of a 32-bit value.
	private static long reverseBits32(long oldValue)
    {
        long newValue = 0x00000000;
        oldValue &= 0xffffffffL;

        // Swaps adjacent bits, then 2-bit pairs, then nibbles, then reverses byte order. For
        // example, 0x00000001 becomes 0x80000000.
        newValue |= (oldValue & 0x55555555L) << 1 & 0xffffffffL;
        newValue |= (oldValue & 0xaaaaaaaaL) >> 1 & 0xffffffffL;
        oldValue = newValue;
        newValue = 0x00000000;

        newValue |= (oldValue & 0x33333333L) << 2 & 0xffffffffL;
        newValue |= (oldValue & 0xccccccccL) >> 2 & 0xffffffffL;
        oldValue = newValue;
        newValue = 0x00000000;

        newValue |= (oldValue & 0x0f0f0f0fL) << 4 & 0xffffffffL;
        newValue |= (oldValue & 0xf0f0f0f0L) >> 4 & 0xffffffffL;
        oldValue = newValue;
        newValue = 0x00000000;

        newValue |= (oldValue & 0x000000ffL) << 24 & 0xffffffffL;
        newValue |= (oldValue & 0x0000ff00L) << 8 & 0xffffffffL;
        newValue |= (oldValue & 0x00ff0000L) >> 8 & 0xffffffffL;
        newValue |= (oldValue & 0xff000000L) >> 24 & 0xffffffffL;

        return newValue;
    }

    // Reverses the bit order of a byte by spreading it with a multiply, masking and gathering it again.
    private static byte reverseByte(byte oldValue)
    {
        long bitStringBig = (oldValue & 0xff & 0xffffffffL) * 131586L;
        long mask = 17055760L;
        return (byte)(int)((16781313L * ((bitStringBig & 0xffffffffL & (mask & 0xffffffffL) & 0xffffffffL)
                + (bitStringBig << 2 & 0xffffffffL & (mask << 1 & 0xffffffffL) & 0xffffffffL))) >> 24);
    }
	
	private void buildTable()
    {
        table = new long[256];
        // A byte counter can never reach 256, so the loop stops explicitly after (byte)0xff.
        // Counting runs 0..127 and then -128..-1.
        for (byte num = 0; ; num++)
        {
            long iNum = num & 0xff;
            // Eight shift steps, one for each bit of the byte.
            for (byte i = 8; (i & 0xff) > 0; i--)
            {
                // The mask on polynomial undoes the sign extension from the int constructor
                // argument, so only 0xEDB88320 is XORed in.
                if ((iNum & 0xffffffffL & 1) == 1)
                    iNum = (iNum & 0xffffffffL) >> 1 ^ polynomial & 0xffffffffL;
                else
                    iNum = (iNum & 0xffffffffL) >> 1;
            }
            // Reversing both the index and the value turns the LSB-first table into the MSB-first
            // table that the reflected branch of update reads. Index 1, for example, is stored at
            // 0x80.
            if (reflected)
                table[(int)(reverseByte(num) & 0xff)] = reverseBits32(iNum);
            else
                table[(int)(num & 0xff)] = iNum;
            if (num == (byte)0xff)
                break;
        }
    }

	/** 
	 Initializes a new non-reflected instance of the {@link Crc32} class that uses the polynomial 0xEDB88320. 
	*/
	public Crc32()
	{
		this(false);
	}

	/** 
	 Initializes a new instance of the {@link Crc32} class that uses the polynomial 0xEDB88320. You can choose if you want a reflected checksum. 
	 @param reflected Whether the CRC is reflected.
	*/
	public Crc32(boolean reflected)
	{
		// The cast makes 0xEDB88320 a negative int. Its sign extension into the long field is
		// masked off in buildTable.
		this((int)0xEDB88320, reflected);
	}

	/** 
	 Initializes a new instance of the {@link Crc32} class. 
	 @param polynomial The polynomial to use.
	 @param reflected Whether the CRC is reflected.
	*/
	public Crc32(int polynomial, boolean reflected)
	{
		// The register starts as all ones.
		this.crc = 0xffffffffL;
		this.reflected = reflected;
		this.polynomial = polynomial;
		buildTable();
	}
}
