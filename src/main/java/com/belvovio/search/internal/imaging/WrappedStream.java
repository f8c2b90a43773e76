/*
 * Wraps a Stream from a fixed baseOffset, so position and length are reported relative to it, and
 * forwards reads, writes and capability queries after a disposal check. A constructor uses a
 * Synchronizable stream as it is, or else takes a lock wrapper from StreamLockManager, records in
 * ownsBaseStream whether a wrapper was made, and resolves the sync object to expose. Disposal runs
 * through releaseManagedResources to disposeStream, which either disposes the base stream when
 * streamDisposedOnClose is set or releases the lock, with overridable hooks around disposal.
 */
package com.belvovio.search.internal.imaging;

import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.bytes.StreamLock;
import com.belvovio.search.internal.bytes.StreamLockManager;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.imaging.system.io.ByteStream;
import com.belvovio.search.internal.imaging.internal.arrays.IntegerHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.sync.Synchronizable;

public class WrappedStream extends DisposableBase implements Synchronizable
{

	/**
	 * Subtracted from base positions and lengths and added back on writes. For example, a base
	 * position of 150 with offset 100 reads as 50.
	 */
	protected final long baseOffset;
	private final Stream baseStream;
	/**
	 * Selects between disposing the base stream and only releasing a lock in disposeStream.
	 */
	private boolean streamDisposedOnClose;
	private final Object syncRoot;
	/**
	 * True only when the constructor substituted a StreamLockManager lock wrapper for the given
	 * stream; disposeStream releases that lock.
	 */
	private final boolean ownsBaseStream;

	public WrappedStream(Stream baseStream)
	{
		this(baseStream, false);
	}

	public WrappedStream(Stream baseStream, boolean streamDisposedOnClose)
	{
		this(baseStream, streamDisposedOnClose, false);
	}

	/**
	 * The offset is the stream's position at construction, so relative position 0 is wherever the
	 * caller had left the stream.
	 */
	WrappedStream(Stream baseStream, boolean streamDisposedOnClose, boolean canShareInReadMode)
	{
		if (baseStream == null)
		{
			throw new ArgumentNullException("stream");
		}
		this.streamDisposedOnClose = streamDisposedOnClose;
		this.baseOffset = baseStream.getPosition();
		final Stream result = (baseStream instanceof Synchronizable) ? baseStream : StreamLockManager.getInstance()
				.lock(baseStream, canShareInReadMode, streamDisposedOnClose);
		this.baseStream = result;
		ownsBaseStream = (result != baseStream);
		syncRoot = StreamLock.resolveSyncRoot(result, baseStream);
	}

	WrappedStream(Stream baseStream, long baseOffset, boolean streamDisposedOnClose)
	{
		this(baseStream, baseOffset, streamDisposedOnClose, false);
	}

	WrappedStream(Stream baseStream, long baseOffset, boolean streamDisposedOnClose, boolean canShareInReadMode)
	{
		if (baseStream == null)
		{
			throw new ArgumentNullException("stream");
		}
		// Offset 0 is always accepted, even on an empty stream; any other offset must lie inside
		// [0, length).
		if ((baseOffset < 0) || ((baseOffset != 0) && (baseOffset >= baseStream.getLength())))
		{
			throw new ArgumentException2("startPosition");
		}
		this.streamDisposedOnClose = streamDisposedOnClose;
		this.baseOffset = baseOffset;
		final Stream result = (baseStream instanceof Synchronizable) ? baseStream : StreamLockManager.getInstance()
				.lock(baseStream, canShareInReadMode, streamDisposedOnClose);
		this.baseStream = result;
		ownsBaseStream = (result != baseStream);
		syncRoot = StreamLock.resolveSyncRoot(result, baseStream);
	}

	@Override
	public Object getSyncRoot()
	{
		verifyNotDisposed();
		return StreamLock.resolveSyncRoot(getBaseStream(), syncRoot);
	}

	public long getPosition()
	{
		verifyNotDisposed();
		return baseStream.getPosition() - baseOffset;
	}

	public void setPosition(long value)
	{
		verifyNotDisposed();
		// Translates to base coordinates. For example, value 10 with offset 100 moves the base
		// stream to 110.
		baseStream.setPosition(value + baseOffset);
	}

	public Stream getBaseStream()
	{
		verifyNotDisposed();
		return baseStream;
	}

	public boolean isStreamDisposedOnClose()
	{
		verifyNotDisposed();
		return streamDisposedOnClose;
	}

	public long getLength()
	{
		verifyNotDisposed();
		return baseStream.getLength() - baseOffset;
	}

	public void setLength(long value)
	{
		verifyNotDisposed();
		// The length is relative too, so value 10 with offset 100 sets the base length to 110.
		baseStream.setLength(value + baseOffset);
	}

	public boolean canRead()
	{
		verifyNotDisposed();
		return baseStream.canRead();
	}

	public boolean canSeek()
	{
		verifyNotDisposed();
		return baseStream.canSeek();
	}

	public boolean canWrite()
	{
		verifyNotDisposed();
		return baseStream.canWrite();
	}

	public void flush()
	{
		verifyNotDisposed();
		baseStream.flush();
	}

	public void write(byte[] value)
	{
		verifyNotDisposed();
		if (value == null)
		{
			throw new ArgumentNullException("bytes");
		}
		baseStream.write(value, 0, value.length);
	}

	public void writeByte(byte b)
	{
		verifyNotDisposed();
		baseStream.writeByte(b);
	}

	public int read(byte[] buffer)
	{
		verifyNotDisposed();
		if (buffer == null)
		{
			throw new ArgumentNullException("bytes");
		}
		return baseStream.read(buffer, 0, buffer.length);
	}

	public byte[] toBytes()
	{
		verifyNotDisposed();
		return toBytes(0, getLength());
	}

	public byte[] toBytes(long position, long bytesCount)
	{
		verifyNotDisposed();
		// Validation precedes seeking: the position must lie in [0, length), and the count must
		// fit both in the length and in the remainder after position.
		if ((position >= getLength()) || (position < 0))
		{
			throw new ArgumentException2("position", "The starting position is out of stream bounds.");
		}
		if (bytesCount > getLength())
		{
			throw new ArgumentException2("bytesCount", "The stream does not contain so many bytes.");
		}
		if ((((bytesCount + position) > getLength()) && (bytesCount > 0)))
		{
			throw new InvalidArgumentException("Reading so many bytes will cause passing the stream end.");
		}
		if (baseStream.canSeek())
		{
			setPosition(position);
		}
		else
		{
			if (getPosition() != position)
			{
				throw new RasterDataException("Cannot seek to the desired position. The stream does not support seeking.");
			}
		}
		final byte[] result = new byte[(int)bytesCount];
		final byte[] buffer = new byte[8192];
		int writePosition = 0;
		while (bytesCount > 0)
		{
			// Reads in 8192-byte chunks, each of which must fill completely. For example, 20000
			// bytes are read as 8192, 8192 and 3616.
			final int bytesToRead = (int)MathUtil.min(buffer.length, bytesCount);
			if (baseStream.read(buffer, 0, bytesToRead) != bytesToRead)
			{
				throw new RasterDataException(StringHelper.concat(new String[]{"Copy operation cannot complete. Cannot read ",
						IntegerHelper.toString(bytesToRead), " bytes."}));
			}
			System.arraycopy(buffer, 0, result, writePosition, bytesToRead);
			writePosition += bytesToRead;
			bytesCount -= bytesToRead;
		}
		return result;
	}

	public int read(byte[] buffer, int offset, int count)
	{
		verifyNotDisposed();
		return baseStream.read(buffer, offset, count);
	}

	public int readByte()
	{
		verifyNotDisposed();
		return baseStream.readByte();
	}

	public long seek(long offset, int origin)
	{
		verifyNotDisposed();
		// Only origin 0 adds baseOffset; origins 1 and 2 pass through unchanged, and origin 2
		// still lines up because the length is also offset-relative.
		switch (origin)
		{
			case 0:
			{
				baseStream.seek(offset + baseOffset, 0);
				break;
			}
			case 1:
			{
				baseStream.seek(offset, 1);
				break;
			}
			case 2:
			{
				baseStream.seek(offset, 2);
				break;
			}
		}
		return getPosition();
	}

	public void seekBegin()
	{
		verifyNotDisposed();
		// Moves the base stream to baseOffset, which is relative position 0.
		baseStream.seek(baseOffset, 0);
	}

	public void write(byte[] buffer, int offset, int count)
	{
		verifyNotDisposed();
		baseStream.write(buffer, offset, count);
	}

	public void copyTo(WrappedStream destination, long bytesCount)
	{
		// toBytes seeks to relative 0 and buffers the whole content in memory; the first
		// bytesCount bytes are then copied in 8192-byte chunks, and the source is disposed even on
		// failure.
		final Stream source = new ByteStream(toBytes());
		try
		{
			final byte[] buffer = new byte[8192];
			while (bytesCount > 0)
			{
				final int bytesToRead = (int)MathUtil.min(buffer.length, bytesCount);
				if (source.read(buffer, 0, bytesToRead) != bytesToRead)
				{
					throw new RasterDataException(StringHelper.concat(new String[]{"Copy operation cannot complete. Cannot read ",
							IntegerHelper.toString(bytesToRead), " bytes."}));
				}
				bytesCount -= bytesToRead;
				destination.write(buffer, 0, bytesToRead);
			}
		}
		finally
		{
			source.dispose();
		}
	}

	protected void afterStreamDisposed()
	{
	}

	protected void beforeStreamDisposed()
	{
	}

	@Override
	protected void releaseManagedResources()
	{
		try
		{
			disposeStream();
		}
		finally
		{
			super.releaseManagedResources();
		}
	}

	/**
	 * The hooks run only on the streamDisposedOnClose path. A shared StreamLock returns early
	 * without disposing, but the finally still calls afterStreamDisposed.
	 */
	protected void disposeStream()
	{
		if (streamDisposedOnClose)
		{
			beforeStreamDisposed();
			try
			{
				final StreamLock streamLock = TypeUtils.as(baseStream, StreamLock.class);
				if ((streamLock != null) && (streamLock.isShared()))
				{
					return;
				}
				baseStream.dispose();
			}
			finally
			{
				afterStreamDisposed();
			}
		}
		else
		{
			// Without dispose-on-close, the lock is released only if this wrapper created it,
			// leaving a caller's Synchronizable stream untouched.
			if (ownsBaseStream)
			{
				StreamLock lock1 = null;
				final StreamLock[] lockPointer1 = new StreamLock[1];
				final boolean isLocked = StreamLock.tryGetLock(this, lockPointer1);
				lock1 = lockPointer1[0];
				if (isLocked)
				{
					StreamLockManager.getInstance().release(lock1);
				}
			}
		}
	}
}
