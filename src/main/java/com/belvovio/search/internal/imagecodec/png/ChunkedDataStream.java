/*
 * Buffers written bytes and emits them to the `PngStream` as framed chunks of the type written by
 * `writeChunkHeader`. `writeToChunk` fills `chunkBuffer`, starting a chunk on the first write and
 * flushing a full one when more data arrives. `flush` writes the last partial chunk. `getPosition`
 * and `setPosition` convert between data offsets and base stream offsets by accounting for the
 * framing bytes. `saveState` and `restoreState` record the buffered count, the dirty flag and the
 * base stream position.
 */
package com.belvovio.search.internal.imagecodec.png;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.vendor.imaging.core.internal.state.ContextGuard;
import com.belvovio.search.internal.c.a.i.internal.compression.Crc32;
import com.belvovio.search.internal.vendor.imaging.core.internal.pngformat.PngStream;
import com.belvovio.search.internal.vendor.imaging.core.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.imaging.core.system.io.Stream;

/**
 * Write-only stream that frames the written data into chunks of at most 32767 data bytes,
 * each written as length, type, data and CRC.
 */
public class ChunkedDataStream extends Stream implements ContextGuard
{
	private final PngStream baseStream;
	/**
	 * Base stream offset at construction; all data positions are measured from it.
	 */
	private final long startPosition;

	// 4 bytes of chunk type followed by up to 32767 data bytes
	private final byte[] chunkBuffer = new byte[32771];
	/**
	 * Largest value passed to `setPosition`; only `setPosition` updates it.
	 */
	private long maxPosition;
	/**
	 * Set by `write` and cleared by `flush`, so `flush` writes a chunk only after new data.
	 */
	private boolean dirty;
	/**
	 * Bytes held in `chunkBuffer`, counting the 4 type bytes; 0 means no chunk has been started.
	 */
	private int bufferedCount = 0;

	public ChunkedDataStream(PngStream baseStream)
	{
		this.baseStream = baseStream;
		startPosition = baseStream.getPosition();
		maxPosition = 0;
		dirty = false;
	}

	@Override
	public boolean canRead()
	{
		return baseStream.canRead();
	}

	@Override
	public boolean canSeek()
	{
		return baseStream.canSeek();
	}

	@Override
	public boolean canWrite()
	{
		return baseStream.canWrite();
	}

	@Override
	public long getLength()
	{
		return baseStream.getLength();
	}

	@Override
	public long getPosition()
	{
		// every full chunk takes 32767 data bytes plus 12 bytes of framing
		long raw = (baseStream.getPosition() + bufferedCount) - startPosition;
		// 32779 is 32767 data bytes plus 12 framing bytes. For example, raw 32879 gives 32879 − 12
		// for the one full stretch, and − 8 more for the partial remainder, which is 32859.
		long result = raw - ((raw / 32779L) * 12L);
		if (raw % 32779L > 0L)
		{
			result -= 8;
		}

		return result;
	}

	@Override
	public void setPosition(long value)
	{
		long chunks = value / 32767L;
		// Adds 8 framing bytes before the first data byte and 12 for each full chunk before the
		// target. For example, 40000 maps to start + 40000 + 8 + 12.
		baseStream.setPosition(startPosition + value + 8 + (chunks * 12));

		if (maxPosition < value)
		{
			maxPosition = value;
		}
	}

	@Override
	public void flush()
	{
		if (!dirty)
		{
			return;
		}

		flushChunk();
		dirty = false;

		baseStream.flush();
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		throw new NotSupportedException2();
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		// Counts of zero or below neither write nor mark the stream dirty.
		if (count <= 0)
		{
			return;
		}

		writeToChunk(buffer, offset, count);
		dirty = true;
	}

	@Override
	public long seek(long offset, int origin)
	{
		// Origin 0 is absolute and 1 is relative to the current position; origin 2 counts the
		// offset back from the base stream length.
		switch (origin)
		{
			case 0:
				setPosition(offset);
				break;
			case 1:
				setPosition(getPosition() + offset);
				break;
			case 2:
				setPosition(getLength() - offset);
				break;
			default:
				throw new ArgumentException2("origin");
		}

		return getPosition();
	}

	/**
	 * Ignored; the length follows from what is written.
	 */
	@Override
	public void setLength(long value)
	{
	}

	/**
	 * Holds only the counters and the base position; the bytes in `chunkBuffer` are not copied.
	 */
	private static class ChunkState
	{
		private int chunkLength;

		public final int getChunkLength()
		{
			return chunkLength;
		}

		public final void setChunkLength(int value)
		{
			chunkLength = value;
		}

		private long baseOffset;

		public final long getBaseOffset()
		{
			return baseOffset;
		}

		public final void setBaseOffset(long value)
		{
			baseOffset = value;
		}

		private boolean isDirtyFlag;

		public final boolean isDirty()
		{
			return isDirtyFlag;
		}

		public final void setDirty(boolean value)
		{
			isDirtyFlag = value;
		}
	}

	@Override
	public final Object saveState()
	{
		ChunkState state = new ChunkState();
		state.setDirty(dirty);
		state.setChunkLength(bufferedCount);
		state.setBaseOffset(baseStream.getPosition());

		return state;
	}

	@Override
	public final void restoreState(Object value)
	{
		ChunkState state = TypeUtils.tryCast(value, ChunkState.class);
		// Null or a value of another type leaves the stream unchanged.
		if (state == null)
		{
			return;
		}

		dirty = state.isDirty();
		bufferedCount = state.getChunkLength();
		baseStream.setPosition(state.getBaseOffset());
	}

	private void writeChunkHeader()
	{
		// chunk type "IDAT"
		ByteConverter.writeLongAsFourBytes((long)0x49444154L, chunkBuffer, 0);
		// The data starts after the 4 type bytes.
		bufferedCount = 4;
	}

	private void flushChunk()
	{
		// Data length excluding the type bytes; the buffer size already caps it at 32767.
		int min = Math.min(32767, bufferedCount - 4);

		baseStream.writeInt(min);
		baseStream.write(chunkBuffer, 0, min + 4);

		// The checksum is computed over the type and data bytes just written, matching the PNG
		// rule that the CRC covers the chunk type and data but not the length.
		int checksum = Crc32.checksumOf(chunkBuffer, min + 4);
		baseStream.writeInt(checksum);

		// Resetting makes the next write start a new header.
		bufferedCount = 0;
	}

	private void writeToChunk(byte[] buffer, int offset, int count)
	{
		if (bufferedCount == 0)
		{
			writeChunkHeader();
		}

		// On overflow, the chunk is filled to capacity, emitted, and the rest is written
		// recursively. For example, 32000 buffered plus 1000 written puts 771 bytes in, flushes
		// 32767 data bytes, and starts a new chunk with 229 bytes.
		if (count + bufferedCount > chunkBuffer.length)
		{
			int remaining = chunkBuffer.length - bufferedCount;

			writeToChunk(buffer, offset, remaining);
			flushChunk();
			writeToChunk(buffer, offset + remaining, count - remaining);
		}
		else
		{
			System.arraycopy(buffer, offset, chunkBuffer, bufferedCount, count);
			bufferedCount += count;
		}
	}
}
