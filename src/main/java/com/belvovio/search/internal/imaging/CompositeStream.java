/*
 * Presents several WrappedStream ranges as one logical stream: an ordered list of StreamPiece
 * entries maps contiguous logical ranges onto StreamSlice windows of underlying streams. While
 * only the initial piece exists, most members defer to the WrappedStream behaviour over the root
 * stream's base stream. Once insert splits a piece, the position lives in virtualPosition, and
 * reads, writes, length changes and capability checks walk the pieces, locating the containing
 * piece with findRange. Streams passed with the dispose flag are collected in ownedStreams and
 * disposed together in disposeStream.
 */
package com.belvovio.search.internal.imaging;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

import java.util.Iterator;

public class CompositeStream extends WrappedStream
{

	/**
	 * Kept in logical order and contiguous from 0: insert makes each piece's end equal the next
	 * piece's start, so the last end is the logical length.
	 */
	private final ObjectList<StreamPiece> pieces;
	/**
	 * Streams this composite disposes; cleared to null after disposal so a second disposeStream
	 * pass skips them.
	 */
	private ObjectList<WrappedStream> ownedStreams;
	/**
	 * Starts at 0 and is read or written only while more than one piece exists; with a single
	 * piece the base stream position is used instead.
	 */
	private int virtualPosition;
	/**
	 * Reused by readByte so a single-byte read does not allocate a buffer.
	 */
	private final byte[] singleByte;

	/**
	 * The superclass wraps the root's base stream, so single-piece calls go straight to it; the
	 * first piece maps logical [0, length] onto the whole root, with lengths cast to int.
	 */
	public CompositeStream(WrappedStream rootStream, boolean disposeChildren)
	{
		super(rootStream.getBaseStream());
		this.pieces = new ObjectList<StreamPiece>();
		this.ownedStreams = new ObjectList<WrappedStream>();
		this.virtualPosition = 0;
		this.singleByte = new byte[1];
		if (disposeChildren)
		{
			ownedStreams.addItem(rootStream);
		}
		final StreamPiece piece = new StreamPiece(0, (int)rootStream.getLength(), new StreamSlice(rootStream, 0, (int)rootStream.getLength()));
		pieces.addItem(piece);
	}

	@Override
	public Object getSyncRoot()
	{
		verifyNotDisposed();
		final StreamPiece[] piecePointer1 = new StreamPiece[1];
		// findRange treats piece ends as inclusive, so a position on a boundary resolves to the
		// earlier piece's stream.
		final int pieceIndex = findRange((int)getPosition(), piecePointer1);
		final StreamPiece piece = piecePointer1[0];
		if ((pieceIndex != -1) && (piece != null))
		{
			return piece.getSlice().getStream().getSyncRoot();
		}
		throw new RasterDataException(StringHelper.format("Failed to get range for specified position={0}",
				new Object[]{Long.valueOf(getPosition())}));
	}

	/**
	 * A count of 1 means no insert has split the root piece yet, which selects the plain-wrapper
	 * path throughout.
	 */
	private int rangeCount()
	{
		return pieces.size();
	}

	@Override
	public long getPosition()
	{
		if (rangeCount() == 1)
		{
			return super.getPosition();
		}
		return virtualPosition;
	}

	@Override
	public void setPosition(long value)
	{
		if (rangeCount() == 1)
		{
			super.setPosition(value);
		}
		else
		{
			virtualPosition = (int)value;
		}
	}

	@Override
	public long getLength()
	{
		if (rangeCount() == 1)
		{
			return super.getLength();
		}
		return pieces.get_Item(rangeCount() - 1).getEnd();
	}

	@Override
	public void setLength(long value)
	{
		if (rangeCount() == 1)
		{
			super.setLength(value);
		}
		else
		{
			final StreamPiece lastPiece = pieces.get_Item(pieces.size() - 1);
			final int endPosition = lastPiece.getEnd();
			// Growing extends the last piece and its stream. For example, a last piece [10,20] and
			// value 25 give delta 5, piece end 25, stream length +5 and slice end +5. The stream
			// length must grow before the slice end, because StreamSlice.setEnd rejects ends
			// beyond the stream length.
			if (endPosition <= value)
			{
				final int delta = (int)value - endPosition;
				lastPiece.setEnd((int)value);
				lastPiece.getSlice().getStream().setLength(lastPiece.getSlice().getStream().getLength() + delta);
				lastPiece.getSlice().setEnd(lastPiece.getSlice().getEnd() + delta);
			}
			else
			{
				// Shrinking keeps the piece holding the new end and drops the pieces after it. For
				// example, with pieces [0,10],[10,15],[15,30] and value 12, piece [10,15] is
				// found, suppressedLength is 3, and its end, stream and slice all shrink by 3.
				// Value 10 matches the first piece, so nothing is cut there.
				final int newEnd = (int)value;
				final StreamPiece[] piecePointer2 = new StreamPiece[1];
				final int index = findRange(newEnd, piecePointer2);
				final StreamPiece piece = piecePointer2[0];
				if ((index == -1) || (piece == null))
				{
					throw new RasterDataException(StringHelper.format("Failed to get range for specified position={0}",
							new Object[]{Integer.valueOf(newEnd)}));
				}
				if (index < (rangeCount() - 1))
				{
					pieces.removeRange(index + 1, pieces.size() - 1);
				}
				final int suppressedLength = piece.getEnd() - newEnd;
				piece.setEnd(newEnd);
				piece.getSlice().getStream().setLength(piece.getSlice().getStream().getLength() - suppressedLength);
				piece.getSlice().setEnd(piece.getSlice().getEnd() - suppressedLength);
			}
		}
	}

	@Override
	public boolean canRead()
	{
		if (rangeCount() == 1)
		{
			return super.canRead();
		}
		// A multi-piece stream is readable only if every piece's stream is; the iterator is
		// disposed afterwards when it supports that.
		final Iterator<StreamPiece> iterator = pieces.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				final StreamPiece piece = iterator.next();
				if (!piece.getSlice().getStream().canRead())
				{
					return false;
				}
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		return true;
	}

	@Override
	public boolean canSeek()
	{
		if (rangeCount() == 1)
		{
			return super.canSeek();
		}
		// Seekable only if every piece's stream can seek.
		final Iterator<StreamPiece> iterator = pieces.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				final StreamPiece piece = iterator.next();
				if (!piece.getSlice().getStream().canSeek())
				{
					return false;
				}
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		return true;
	}

	@Override
	public boolean canWrite()
	{
		if (rangeCount() == 1)
		{
			return super.canWrite();
		}
		// Writable only if every piece's stream can write.
		final Iterator<StreamPiece> iterator = pieces.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				final StreamPiece piece = iterator.next();
				if (!piece.getSlice().getStream().canWrite())
				{
					return false;
				}
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		return true;
	}

	/**
	 * Splits the piece containing index into a truncated left part, a middle piece covering the
	 * whole new stream, and a right piece with the rest of the original slice. For example, with
	 * [0,100] over slice [0,100] and a 10-byte stream inserted at 40, the result is left [0,40]
	 * over [0,40], middle [40,50] over the new [0,10], and right [50,110] over the original
	 * [40,100].
	 */
	public void insert(int index, WrappedStream stream, boolean disposeChild)
	{
		final StreamPiece[] piecePointer3 = new StreamPiece[1];
		final int rangeIndex = findRange(index, piecePointer3);
		final StreamPiece piece = piecePointer3[0];
		if ((rangeIndex != -1) && (piece != null))
		{
			if (disposeChild)
			{
				// Only ownership is recorded here; the stream is disposed later in disposeStream.
				ownedStreams.addItem(stream);
			}
			final int leftLength = index - piece.getStart();
			final int rightLength = piece.getEnd() - index;
			final int length = (int)stream.getLength();
			piece.setEnd(piece.getStart() + leftLength);
			// Truncating the slice first matters: the right slice below takes this new slice end
			// as its start, so it resumes exactly where the left part stops.
			piece.getSlice().setEnd(piece.getSlice().getStart() + leftLength);
			final StreamPiece middle = new StreamPiece(index, index + (int)stream.getLength(),
					new StreamSlice(stream, 0, (int)stream.getLength()));
			final StreamPiece right = new StreamPiece(middle.getEnd(), middle.getEnd() + rightLength,
					new StreamSlice(piece.getSlice().getStream(), piece.getSlice().getEnd(), piece.getSlice().getEnd() + rightLength));
			final ObjectList<StreamPiece> affectedItems = new ObjectList<StreamPiece>();
			affectedItems.addItem(middle);
			affectedItems.addItem(right);
			final int finishIndex = pieces.size();
			// Later pieces shift by the inserted length before the two new pieces go in, so the
			// new pieces themselves are not shifted. An index equal to a piece's end yields a
			// zero-length right piece.
			for (int i = (rangeIndex + 1); i < finishIndex; i++)
			{
				final StreamPiece range = pieces.get_Item(i);
				range.setStart(range.getStart() + length);
				range.setEnd(range.getEnd() + length);
			}
			pieces.insertRange(rangeIndex + 1, affectedItems);
		}
		else
		{
			throw new RasterDataException(StringHelper.format("Can't insert stream into specified position {0} because of " +
					" it's out of range", new Object[]{Integer.valueOf(index)}));
		}
	}

	/**
	 * Linear scan for the first piece whose inclusive [start, end] holds position. The result goes
	 * out through p[0]; when none matches, the method returns -1 and p[0] is null.
	 */
	private int findRange(int position, StreamPiece[] p)
	{
		p[0] = null;
		int result = -1;
		final int finishIndex = pieces.size();
		for (int i = 0; i < finishIndex; i++)
		{
			final StreamPiece piece = pieces.get_Item(i);
			if ((position >= piece.getStart()) && (position <= piece.getEnd()))
			{
				p[0] = piece;
				result = i;
				break;
			}
		}
		return result;
	}

	@Override
	public void flush()
	{
		if (rangeCount() == 1)
		{
			super.flush();
		}
		else
		{
			// A stream split into left and right pieces appears twice and is flushed once per
			// piece.
			final Iterator<StreamPiece> iterator = pieces.getIterator();
			try
			{
				while (iterator.hasNext())
				{
					final StreamPiece current = iterator.next();
					current.getSlice().getStream().flush();
				}
			}
			finally
			{
				if (TypeUtils.is(iterator, Disposable.class))
				{
					((Disposable) iterator).dispose();
				}
			}
		}
	}

	@Override
	public void write(byte[] value)
	{
		if (rangeCount() == 1)
		{
			super.write(value);
		}
		else
		{
			// The multi-piece path goes through the ranged write, which walks the pieces.
			write(value, 0, value.length);
		}
	}

	@Override
	public void writeByte(byte value)
	{
		if (rangeCount() == 1)
		{
			super.writeByte(value);
		}
		else
		{
			verifyNotDisposed();
			// Wrapped into a one-element array so the byte follows the same piece-walking write
			// path.
			final byte[] valueAsArray = new byte[1];
			valueAsArray[0] = value;
			write(valueAsArray);
		}
	}

	@Override
	public int read(byte[] buffer)
	{
		if (rangeCount() == 1)
		{
			return super.read(buffer);
		}
		// The multi-piece path uses the ranged read, which walks the pieces from virtualPosition.
		return read(buffer, 0, buffer.length);
	}

	@Override
	public byte[] toBytes()
	{
		if (rangeCount() == 1)
		{
			return super.toBytes();
		}
		verifyNotDisposed();
		// Copies the whole logical content, from 0 to the last piece's end.
		return toBytes(0, getLength());
	}

	@Override
	public byte[] toBytes(long position, long bytesCount)
	{
		if (rangeCount() == 1)
		{
			return super.toBytes(position, bytesCount);
		}
		verifyNotDisposed();
		// The checks match the base class. A position must lie in [0, length), so an empty stream
		// throws even when bytesCount is 0.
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
		if (canSeek())
		{
			// This sets virtualPosition, and the following read(result) then walks the pieces from
			// there.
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
		read(result);
		return result;
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		if (rangeCount() == 1)
		{
			return super.read(buffer, offset, count);
		}
		int startPosition = (int)getPosition();
		// The end is clamped to the logical length, so count may run past the end. For example,
		// with pieces [0,40]→A[0,40], [40,50]→B[0,10], [50,110]→A[40,100], position 35 and count
		// 20 give end 55. The reads are 5 bytes from A at 35, then 10 from B at 0, then 5 from A
		// at 40, and the position ends at 55.
		final int endPosition = MathUtil.min(startPosition + count, (int)getLength());
		final StreamPiece[] piecePointer4 = new StreamPiece[1];
		final int startIndex = findRange(startPosition, piecePointer4);
		final int endIndex = findRange(endPosition, piecePointer4);
		final int lengthFromStart = startPosition - pieces.get_Item(startIndex).getStart();
		int currentStreamPosition = pieces.get_Item(startIndex).getSlice().getStart() + lengthFromStart;
		int bytesLeft = endPosition - startPosition;
		int bytesReadOverall = 0;
		for (int k = startIndex; k <= endIndex; k++)
		{
			final StreamPiece range = pieces.get_Item(k);
			final WrappedStream stream = range.getSlice().getStream();
			currentStreamPosition = (k == startIndex) ? currentStreamPosition : range.getSlice().getStart();
			startPosition = (k == startIndex) ? startPosition : range.getStart();
			// Each stream is repositioned for its piece because split pieces share one stream,
			// whose position was left elsewhere by the previous piece.
			stream.setPosition(currentStreamPosition);
			final int bytesRead = stream.read(buffer, offset + bytesReadOverall, MathUtil.min(range.getEnd() - startPosition,
					bytesLeft));
			bytesReadOverall += bytesRead;
			bytesLeft -= bytesRead;
		}
		// The position advances by the bytes actually returned, not by the count requested.
		setPosition(getPosition() + bytesReadOverall);
		return bytesReadOverall;
	}

	@Override
	public int readByte()
	{
		if (rangeCount() == 1)
		{
			return super.readByte();
		}
		verifyNotDisposed();
		if (read(singleByte) < 1)
		{
			return -1;
		}
		// Masks the byte to 0..255, so -1 signals only the end of the stream.
		return (int)singleByte[0] & 0xFF;
	}

	@Override
	public long seek(long offset, int origin)
	{
		if (rangeCount() == 1)
		{
			return super.seek(offset, origin);
		}
		verifyNotDisposed();
		// Origin 0 is absolute, 1 is relative to the current position and 2 is relative to the
		// logical length; any other origin leaves the position unchanged.
		switch (origin)
		{
			case 0:
			{
				setPosition(offset);
				break;
			}
			case 1:
			{
				setPosition(getPosition() + offset);
				break;
			}
			case 2:
			{
				setPosition(getLength() + offset);
				break;
			}
		}
		return getPosition();
	}

	@Override
	public void seekBegin()
	{
		if (rangeCount() == 1)
		{
			super.seekBegin();
		}
		else
		{
			seek(0, 0);
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		if (rangeCount() == 1)
		{
			super.write(buffer, offset, count);
		}
		else
		{
			int startPosition = (int)getPosition();
			final int endPosition = startPosition + count;
			// Writing past the end first grows the last piece and its stream through setLength.
			// For example, at length 110, position 105 and count 10, the length becomes 115 and
			// all 10 bytes go to the last piece.
			if (endPosition > getLength())
			{
				setLength(endPosition);
			}
			final StreamPiece[] piecePointer5 = new StreamPiece[1];
			final int startIndex = findRange(startPosition, piecePointer5);
			final int endIndex = findRange(endPosition, piecePointer5);
			final int lengthFromStart = startPosition - pieces.get_Item(startIndex).getStart();
			int currentStreamPosition = pieces.get_Item(startIndex).getSlice().getStart() + lengthFromStart;
			int bytesLeft = endPosition - startPosition;
			int bytesReadOverall = 0;
			for (int k = startIndex; k <= endIndex; k++)
			{
				final StreamPiece range = pieces.get_Item(k);
				final WrappedStream stream = range.getSlice().getStream();
				currentStreamPosition = (k == startIndex) ? currentStreamPosition : range.getSlice().getStart();
				startPosition = (k == startIndex) ? startPosition : range.getStart();
				stream.setPosition(currentStreamPosition);
				// Each piece takes at most the bytes up to its end, mirroring the ranged read.
				final int bytesWrite = MathUtil.min(range.getEnd() - startPosition, bytesLeft);
				stream.write(buffer, offset + bytesReadOverall, bytesWrite);
				bytesReadOverall += bytesWrite;
				bytesLeft -= bytesWrite;
			}
			setPosition(getPosition() + bytesReadOverall);
		}
	}

	/**
	 * super.releaseManagedResources calls disposeStream again, which dispatches back here; the
	 * nulled ownedStreams makes that pass skip the children.
	 */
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
	 * This override replaces the base disposal, so the composite does not dispose its base stream
	 * or release its lock itself; it disposes only the streams it owns.
	 */
	@Override
	protected void disposeStream()
	{
		beforeStreamDisposed();
		try
		{
			if (ownedStreams != null)
			{
				final Iterator<WrappedStream> iterator = ownedStreams.getIterator();
				try
				{
					while (iterator.hasNext())
					{
						final WrappedStream current = iterator.next();
						// Already-disposed streams are skipped, so a stream owned twice or
						// disposed elsewhere is not disposed again.
						if (!current.isDisposed())
						{
							current.dispose();
						}
					}
				}
				finally
				{
					if (TypeUtils.is(iterator, Disposable.class))
					{
						((Disposable) iterator).dispose();
					}
				}
			}
			ownedStreams = null;
		}
		finally
		{
			afterStreamDisposed();
		}
	}

	/**
	 * A range in logical composite coordinates; setEnd lowers start when needed, so start never
	 * exceeds end.
	 */
	static class StreamPiece
	{

		private final StreamSlice slice;
		private int start;
		private int end;

		public StreamPiece(int start, int end, StreamSlice slice)
		{
			this.slice = slice;
			this.start = start;
			this.end = end;
		}

		public StreamSlice getSlice()
		{
			return slice;
		}

		public int getStart()
		{
			return start;
		}

		public void setStart(int value)
		{
			start = value;
		}

		public int getEnd()
		{
			return end;
		}

		public void setEnd(int value)
		{
			if (value < start)
			{
				start = value;
			}
			end = value;
		}
	}

	/**
	 * A window inside one underlying stream. setEnd rejects ends outside [0, stream length] and,
	 * like StreamPiece, keeps start no greater than end.
	 */
	static class StreamSlice
	{

		private final WrappedStream stream;
		private int start;
		private int end;

		public StreamSlice(WrappedStream stream, int start, int end)
		{
			this.stream = stream;
			this.start = start;
			this.end = end;
		}

		public WrappedStream getStream()
		{
			return stream;
		}

		public int getStart()
		{
			return start;
		}

		public int getEnd()
		{
			return end;
		}

		public void setEnd(int value)
		{
			if ((value < 0) || (value > stream.getLength()))
			{
				throw new RasterDataException(StringHelper.format("Can't set left position with {0} because of" +
						" this value exceeds stream range", new Object[]{Integer.valueOf(value)}));
			}
			if (value < start)
			{
				start = value;
			}
			end = value;
		}
	}
}
