/*
 * Encodes 32-bit integers as four little-endian bytes and moves them to and from a Stream at a
 * given byte offset, either one value or a run of array elements. Each method fills or reads the
 * shared scratch array under the instance monitor. It also holds the lock from getLock for the
 * stream while seeking and transferring.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.imaging.engine.core.internal.conversion.BitConverter;
import com.belvovio.search.internal.imaging.engine.core.system.io.Stream;

public class IntegerSerializer extends ElementSerializer
{
	/**
	 * Owned by this instance and guarded by its lock; each element is encoded into these four bytes
	 * and then written or read from here.
	 */
	private final byte[] scratch = new byte[4];
	/**
	 * Default written for each element when writeArray receives no array; only the int constructor
	 * sets it, otherwise it is zero.
	 */
	private int value;

	public IntegerSerializer()
	{
	}

	public IntegerSerializer(int value)
	{
		this.value = value;
	}

	public synchronized Integer readInt(Stream stream, long offset)
	{
		synchronized (getLock(stream))
        {
            // The stream is repositioned only when it is not already at offset.
            if (stream.getPosition() != offset)
            {
                stream.setPosition(offset);
            }
            // Reading repeats until four bytes are in scratch; an early end of stream is an error.
            int read = 0;
            while (read < 4)
            {
                int n = stream.read(scratch, read, 4 - read);
                if (n <= 0)
                {
                    throw new IllegalStateException("Unexpected end of stream");
                }
                read += n;
            }
            // Little-endian order: bytes 01 00 00 00 decode to 1.
            return BitConverter.littleEndian.toInt32(scratch, 0);
        }
	}

	public synchronized void writeInt(Integer value, Stream stream, long offset)
	{
		// Encoding happens before the stream lock is taken; the scratch bytes stay guarded by the
		// instance monitor.
		BitConverter.littleEndian.writeInt32(value.intValue(), scratch, 0);
        synchronized (getLock(stream))
        {
            if (stream.getPosition() != offset)
            {
                stream.setPosition(offset);
            }
            stream.write(scratch, 0, 4);
        }
	}

	@Override
	public synchronized void writeArray(Object array, long index, long length, Stream stream, long offset)
	{
		int[] intArray = (int[])array;
        if (intArray == null)
		{
			// without an array every element is written with the default value
			BitConverter.littleEndian.writeInt32(value, scratch, 0);
        }
        synchronized (getLock(stream))
        {
            if (stream.getPosition() != offset)
            {
                stream.setPosition(offset);
            }

            // Each element adds four bytes, so length elements write length*4 bytes starting at
            // offset; index walks the source array and is narrowed to int.
            for (long i = 0; i < length; i++, index++)
            {
                if (intArray != null)
                {
                    BitConverter.littleEndian.writeInt32(intArray[(int)index], scratch, 0);
                }
                stream.write(scratch, 0, 4);
            }
        }
	}

	@Override
    public int getElementSize()
    {
	    return 4;
    }

	/**
	 * Unboxing throws NullPointerException for a null Integer.
	 */
	public ElementSerializer<Integer> createFromInteger(Integer i)
	{
		return new IntegerSerializer(i.intValue());
	}

	@Override
    public ElementSerializer createElement(Object item)
    {
	    return createFromInteger((Integer)item);
    }

	@Override
    public void writeObject(Object value, Stream stream, long offset)
    {
		writeInt((Integer)value, stream, offset);
    }

	@Override
    public Object readObject(Stream stream, long offset)
    {
		return readInt(stream, offset);
    }

}
