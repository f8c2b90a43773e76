/*
 * Keeps a byte array, a start offset into it and three indices (position, length, capacity), all
 * absolute within the array. Every public getter and setter subtracts or adds origin, so callers
 * see offsets from the stream's start. Reads copy out what lies between position and length.
 * Writes move length forward and, for an expandable stream, reallocate the array through
 * ensureCapacity. Closing only clears the open flag, which later calls check through ensureOpen.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException;

import java.util.Arrays;

/**
 * Memory stream: a stream over a byte array. Made empty it grows as it is written; made over a
 * given array it has that array's fixed capacity. The position may be set past the length:
 * reading there returns nothing, writing there fills the gap with zeros.
 */
public class d extends e
{
	/**
	 * For the array constructors this is the caller's own array, so writes show through to it;
	 * only ensureCapacity and setCapacity replace it.
	 */
	private byte[] buffer;
	/**
	 * Index in buffer where the stream starts; 0 unless a sub-range was given.
	 */
	private final int origin;
	/**
	 * Position, length and capacity are absolute indices into buffer, with origin <= length <=
	 * capacity <= buffer.length; only position may run past length, after a seek.
	 */
	private int position;
	private int length;
	private int capacity;
	/**
	 * Only the capacity constructors set this, so a stream over a given array can never outgrow
	 * index + count.
	 */
	private final boolean expandable;
	private final boolean writable;
	private final boolean exposable;
	private boolean open = true;

	public d()
	{
		this(0);
	}

	public d(int capacity)
	{
		if (capacity < 0)
		{
			throw new OutOfRangeArgumentException("capacity", "Capacity must be non-negative.");
		}
		// Position and length start at 0, so a new stream is empty however large its capacity.
		this.buffer = new byte[capacity];
		this.capacity = capacity;
		this.origin = 0;
		this.expandable = true;
		this.writable = true;
		this.exposable = true;
	}

	public d(byte[] buffer)
	{
		this(buffer, true);
	}

	public d(byte[] buffer, boolean writable)
	{
		// A null buffer gets 0 here only so that the next constructor can reject it with Q, rather
		// than failing with a NullPointerException while the arguments are evaluated.
		this(buffer, 0, buffer == null ? 0 : buffer.length, writable, false);
	}

	public d(byte[] buffer, int index, int count, boolean writable, boolean publiclyVisible)
	{
		if (buffer == null)
		{
			throw new Q("buffer");
		}
		// Ensures index + count fits in buffer. Example: index 4 and count 6 over a 16-byte array
		// give origin 4, length and capacity 10, and getLength() returns 6.
		checkBuffer(buffer, index, count);
		this.buffer = buffer;
		this.origin = index;
		this.position = index;
		this.length = index + count;
		this.capacity = index + count;
		this.expandable = false;
		this.writable = writable;
		this.exposable = publiclyVisible;
	}

	private void ensureOpen()
	{
		if (!open)
		{
			throw new DisposedObjectException(null, "Cannot access a closed Stream.");
		}
	}

	private void ensureWritable()
	{
		if (!writable)
		{
			throw new j("Stream does not support writing.");
		}
	}

	public boolean canRead()
	{
		return open;
	}

	public boolean canSeek()
	{
		return open;
	}

	public boolean canWrite()
	{
		return open && writable;
	}

	public long getLength()
	{
		ensureOpen();
		return length - origin;
	}

	public long getPosition()
	{
		ensureOpen();
		return position - origin;
	}

	public void setPosition(long value)
	{
		ensureOpen();
		// The upper bound keeps origin + value within int, so the cast cannot wrap; a position
		// past the length is allowed.
		if (value < 0 || value > Integer.MAX_VALUE - origin)
		{
			throw new OutOfRangeArgumentException("value", "The position must be non-negative and within the stream's range.");
		}
		position = origin + (int) value;
	}

	public int getCapacity()
	{
		ensureOpen();
		return capacity - origin;
	}

	public void setCapacity(int value)
	{
		ensureOpen();
		if (value < length - origin)
		{
			throw new OutOfRangeArgumentException("value", "Capacity is less than the current length.");
		}
		// A fixed stream accepts only its current capacity, so setting it to that value is a no-op
		// rather than an error.
		if (!expandable && value != getCapacity())
		{
			throw new j("Memory stream is not expandable.");
		}
		if (expandable && value != capacity)
		{
			// Can only drop bytes past the length, because of the check above (origin is 0 for an
			// expandable stream).
			buffer = Arrays.copyOf(buffer, value);
			capacity = value;
		}
	}

	public long seek(long offset, int loc)
	{
		ensureOpen();
		long basePos;
		switch (loc)
		{
			case SEEK_BEGIN:
				basePos = origin;
				break;
			case SEEK_CURRENT:
				basePos = position;
				break;
			case SEEK_END:
				basePos = length;
				break;
			default:
				throw new P("Invalid seek origin.");
		}
		// Computed in long so that a large offset cannot wrap before the range checks. Example:
		// origin 4, SEEK_END with length 10 and offset -8 gives 2, which is below origin and
		// throws.
		long target = basePos + offset;
		if (target < origin)
		{
			throw new a_2("An attempt was made to move the position before the beginning of the stream.");
		}
		if (target > Integer.MAX_VALUE)
		{
			throw new OutOfRangeArgumentException("offset", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
		}
		position = (int) target;
		return position - origin;
	}

	public void setLength(long value)
	{
		ensureOpen();
		ensureWritable();
		if (value < 0 || value > Integer.MAX_VALUE - origin)
		{
			throw new OutOfRangeArgumentException("value", "Stream length must be non-negative and less than 2^31 - 1 - origin.");
		}
		int newLength = origin + (int) value;
		// Bytes between the old and new length may hold data left by an earlier shrink, so they
		// are zeroed before they become part of the stream. The fill stops at capacity because any
		// newly grown part of the array is already zero.
		if (newLength > length)
		{
			Arrays.fill(buffer, length, Math.min(newLength, capacity), (byte) 0);
		}
		if (newLength > capacity)
		{
			ensureCapacity(newLength);
		}
		length = newLength;
		// Shrinking below the position pulls the position back to the new end.
		if (position > newLength)
		{
			position = newLength;
		}
	}

	private void ensureCapacity(int needed)
	{
		if (needed <= capacity)
		{
			return;
		}
		if (!expandable)
		{
			throw new j("Memory stream is not expandable.");
		}
		// Grows to at least 256 bytes and at least double the old capacity, so many small writes
		// copy rarely; if doubling overflows it uses Integer.MAX_VALUE. Example: capacity 0 and
		// needed 10 give 256; capacity 300 and needed 301 give 600.
		int newCapacity = Math.max(Math.max(needed, 256), capacity * 2 < 0 ? Integer.MAX_VALUE : capacity * 2);
		buffer = Arrays.copyOf(buffer, newCapacity);
		capacity = newCapacity;
	}

	public void flush()
	{
	}

	public int read(byte[] dest, int offset, int count)
	{
		checkBuffer(dest, offset, count);
		ensureOpen();
		// After a seek past the length the difference is negative, and the read then returns 0 as
		// it does at the end.
		int n = Math.min(length - position, count);
		if (n <= 0)
		{
			return 0;
		}
		System.arraycopy(buffer, position, dest, offset, n);
		position += n;
		return n;
	}

	@Override
	public int readByte()
	{
		ensureOpen();
		if (position >= length)
		{
			// -1 marks the end; any byte is masked to 0..255, so it can never equal -1.
			return -1;
		}
		return buffer[position++] & 0xFF;
	}

	public void write(byte[] src, int offset, int count)
	{
		checkBuffer(src, offset, count);
		ensureOpen();
		ensureWritable();
		int end = position + count;
		// position + count wraps to a negative number when the stream would pass Integer.MAX_VALUE
		// bytes.
		if (end < 0)
		{
			throw new a_2("Stream was too long.");
		}
		if (end > length)
		{
			if (end > capacity)
			{
				// The array grows before the gap fill below, so the fill stays inside it; on a
				// fixed stream this throws before any state changes.
				ensureCapacity(end);
			}
			if (position > length)
			{
				// After a seek past the end, the gap is zeroed so that no stale bytes appear in
				// it. Example: length 5, position 8 and a 2-byte write give zeros at 5..7 and
				// length 10.
				Arrays.fill(buffer, length, position, (byte) 0);
			}
			length = end;
		}
		System.arraycopy(src, offset, buffer, position, count);
		position = end;
	}

	@Override
	public void writeByte(byte value)
	{
		write(new byte[] { value }, 0, 1);
	}

	/** A copy of the stream's bytes, from its start to its length, whatever the position. */
	public byte[] toArray()
	{
		return Arrays.copyOfRange(buffer, origin, length);
	}

	@Override
	protected void dispose(boolean disposing)
	{
		// buffer is kept; canRead, canSeek and canWrite turn false.
		open = false;
	}

}
