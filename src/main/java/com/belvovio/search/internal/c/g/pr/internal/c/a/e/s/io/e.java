/*
 * Defines the stream contract that the memory and null streams fill in, and builds everything else
 * on the abstract read and write. These include single-byte access, copying into another stream, a
 * begin/end read pair that completes at once, and adapters to and from java.io streams. close()
 * and dispose() both end in dispose(boolean), which subclasses override to release what they hold.
 * Null is one shared instance that validates arguments but holds no bytes.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base stream: a sequence of bytes read and written at a position; seekable streams also have a
 * length. Seek origins: 0 = begin, 1 = current, 2 = end.
 */
public abstract class e implements Stream, Closeable
{
	public static final int SEEK_BEGIN = 0;
	public static final int SEEK_CURRENT = 1;
	public static final int SEEK_END = 2;

	/** A stream that holds nothing: reads return 0 bytes, writes are dropped. */
	public static final e Null = new NullStream();

	public abstract boolean canRead();

	public abstract boolean canSeek();

	public abstract boolean canWrite();

	public abstract long getLength();

	public abstract long getPosition();

	public abstract void setPosition(long value);

	public abstract long seek(long offset, int origin);

	public abstract void setLength(long value);

	public abstract void flush();

	/** Reads up to count bytes into buffer at offset; returns how many were read, 0 at the end. */
	public abstract int read(byte[] buffer, int offset, int count);

	public abstract void write(byte[] buffer, int offset, int count);

	/** Reads one byte; -1 at the end of the stream. */
	public int readByte()
	{
		byte[] one = new byte[1];
		// A read of 0 bytes means the end and maps to -1; the byte is masked to 0..255 so it
		// cannot collide with -1.
		return read(one, 0, 1) == 0 ? -1 : one[0] & 0xFF;
	}

	public void writeByte(byte value)
	{
		write(new byte[] { value }, 0, 1);
	}

	/** Copies the rest of this stream to destination. */
	public void copyTo(e destination)
	{
		copyTo(destination, 81920);
	}

	public void copyTo(e destination, int bufferSize)
	{
		if (destination == null)
		{
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q("destination");
		}
		if (bufferSize <= 0)
		{
			throw new OutOfRangeArgumentException("bufferSize");
		}
		byte[] buffer = new byte[bufferSize];
		int n;
		// Copies from the current position until a read returns 0, passing on only the n bytes
		// actually read, so short reads are handled.
		while ((n = read(buffer, 0, buffer.length)) > 0)
		{
			destination.write(buffer, 0, n);
		}
	}

	/** The result of a read begun with {@link #b}: the number of bytes read. */
	private static final class ReadResult implements com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q
	{
		final int count;

		ReadResult(int count)
		{
			this.count = count;
		}
	}

	/** Begins a read; it is done at once, the callback (if any) is called, and {@link #p} gives the count. */
	public com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q b(byte[] buffer, int offset, int count,
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.f callback, Object state)
	{
		// The read runs to completion on the calling thread before the callback fires, so the
		// count is final by the time b returns.
		ReadResult result = new ReadResult(read(buffer, offset, count));
		if (callback != null)
		{
			callback.a(result);
		}
		return result;
	}

	/** Ends a read begun with {@link #b}: the number of bytes read. */
	public int p(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q result)
	{
		// A result not made by b throws ClassCastException, since only ReadResult carries a count.
		return ((ReadResult) result).count;
	}

	public void close()
	{
		dispose(true);
	}

	/**
	 * Set while dispose() is running close(), so that a re-entry can be detected.
	 */
	private boolean inDispose;

	/** Closes the stream; a subclass whose close() calls dispose() does not loop. */
	public void dispose()
	{
		// Trace: dispose() sets the flag and calls close(). If an overriding close() calls
		// dispose() again, this branch runs dispose(true) directly instead of calling close() a
		// second time.
		if (inDispose)
		{
			dispose(true);
			return;
		}
		inDispose = true;
		try
		{
			close();
		}
		finally
		{
			inDispose = false;
		}
	}

	/** Releases the stream's resources; subclasses override. */
	protected void dispose(boolean disposing)
	{
	}

	/** Checks the read/write arguments: buffer not null, offset and count within it. */
	protected static void checkBuffer(byte[] buffer, int offset, int count)
	{
		if (buffer == null)
		{
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q("buffer");
		}
		if (offset < 0)
		{
			throw new OutOfRangeArgumentException("offset");
		}
		if (count < 0)
		{
			throw new OutOfRangeArgumentException("count");
		}
		// Written as a subtraction so that offset + count cannot overflow int. Example: length 10,
		// offset 8 and count 3 give 2 < 3, which throws.
		if (buffer.length - offset < count)
		{
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P("Offset and length were out of bounds for the array.");
		}
	}

	/** A Java input stream's bytes as a seekable memory stream: its callers (format detection, MSG/PST readers) measure and seek it. */
	public static e aL(InputStream in)
	{
		try
		{
			// The whole input is read into memory before returning; a null input gives null, not
			// an empty stream.
			return in == null ? null : new d(in.readAllBytes());
		}
		catch (IOException ex)
		{
			// Rethrows the checked IOException as a_2 and keeps it as the cause.
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2(ex.getMessage(), ex);
		}
	}

	/** A Java input stream that reads from this stream. */
	public InputStream toInputStream()
	{
		final e self = this;
		return new InputStream()
		{
			@Override
			public int read()
			{
				return self.readByte();
			}

			@Override
			public int read(byte[] b, int off, int len)
			{
				// InputStream requires 0 for a zero-length request. For any other length this
				// stream's 0 means the end, which InputStream signals with -1.
				if (len == 0)
				{
					return 0;
				}
				int n = self.read(b, off, len);
				return n <= 0 ? -1 : n;
			}
		};
	}

	/** A Java output stream that writes to this stream. */
	public OutputStream toOutputStream()
	{
		final e self = this;
		return new OutputStream()
		{
			@Override
			public void write(int b)
			{
				// The cast keeps the low 8 bits, as OutputStream.write(int) requires.
				self.writeByte((byte) b);
			}

			@Override
			public void write(byte[] b, int off, int len)
			{
				self.write(b, off, len);
			}

			@Override
			public void flush()
			{
				self.flush();
			}
		};
	}

	/**
	 * Arguments are still checked, so a bad offset fails here as it would on a real stream;
	 * position and length stay 0 whatever is set.
	 */
	private static final class NullStream extends e
	{
		public boolean canRead() { return true; }
		public boolean canSeek() { return true; }
		public boolean canWrite() { return true; }
		public long getLength() { return 0; }
		public long getPosition() { return 0; }
		public void setPosition(long value) { }
		public long seek(long offset, int origin) { return 0; }
		public void setLength(long value) { }
		public void flush() { }
		public int read(byte[] buffer, int offset, int count) { checkBuffer(buffer, offset, count); return 0; }
		public void write(byte[] buffer, int offset, int count) { checkBuffer(buffer, offset, count); }
	}
}
