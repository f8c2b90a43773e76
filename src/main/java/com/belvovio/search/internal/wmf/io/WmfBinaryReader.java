/*
 * Reads little-endian WMF data from a WrappedStream: signed and unsigned 16- and 32-bit integers,
 * arrays, points, rectangles, strings and colors, plus the metafile header and record headers. All
 * scalar reads share one 4-byte buffer, so each call overwrites the bytes of the one before.
 * Before allocating, array, string and byte reads check that the requested size fits in the bytes
 * left, and throw ImageFormatException if it does not. A mark holds where the current record
 * began, and a small table hands out and recycles object handle indexes. The table is only created
 * by reset, so reset must run before allocateHandle or releaseHandle.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.core.api.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.placeable.MetafileHeader;
import com.belvovio.search.internal.c.a.i.internal.placeable.ViewportScale;
import com.belvovio.search.internal.core.api.imaging.internal.collections.CdrCharFlags;
import com.belvovio.search.internal.core.api.imaging.internal.text.EncodingFactory;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

public class WmfBinaryReader
{
	private final WrappedStream stream;
	/**
	 * Scratch buffer reused by the scalar, byte and color reads; four bytes is the largest scalar.
	 */
	private final byte[] buffer = new byte[4];

	public WmfBinaryReader(Stream stream)
	{
		this.stream = new WrappedStream(stream);
	}

	/**
	 * Position set by the caller at a record's start, so the bytes that record consumed can be
	 * measured against it.
	 */
	private long mark;

	public long getPosition()
	{
		return this.stream.getPosition();
	}

	public WrappedStream getStream()
	{
		return stream;
	}

	public long getMark()
	{
		return mark;
	}

	public void setMark(long mark)
	{
		this.mark = mark;
	}

	public final boolean readHeader(MetafileHeader header, boolean strictMode)
	{
		// With fewer than 9 bytes nothing is read and the result is false.
		if (this.stream.getLength() < 9)
		{
			return false;
		}

		// A null header is replaced by a fresh one that is only validated; the pixel size step
		// below is skipped for it.
		boolean isDefaultHeader = false;
		if (header == null)
		{
			header = new MetafileHeader();
			isDefaultHeader = true;
		}

		long key = this.readUInt32();
		final ViewportScale metrics = header.getMetrics();
		// When the first four bytes equal this key, the extra fields after it are read into the
		// metrics and checksum is enabled. Otherwise the stream moves back 4 bytes, so the
		// standard header starts where the key was.
		if (key == 0x9AC6CDD7L)
		{
			header.setChecksumEnabled(true);
			metrics.setSeed(readUInt16());
			metrics.setBounds(readRect());
			metrics.setDeviceDpi(readUInt16());
			metrics.setDataLength(readInt32());
			metrics.setExpectedChecksum(readUInt16());
		}
		else
		{
			this.stream.seek(-4, 1);
		}
		header.setRecordType(readInt16());
		header.setHeaderSize(readInt16());
		header.setVersion(readInt16());
		header.setFileSize(readUInt32());
		header.setFlags(readUInt16());
		header.setOffset(readUInt32());
		header.setPadding(readInt16());

		boolean result = header.validate(strictMode);
		if (!isDefaultHeader)
		{
			// When the record type is 0, one more 16-bit value is consumed and dropped.
			if (header.getRecordType() == 0)
			{
				readInt16();
			}

			// Absolute values are used, so bounds with width -300 give a pixel width of 300.
			Rectangle2 rect = header.getMetrics().getBounds();
			header.getMetrics().copyPixelSizeTo(
					new ImageSize(MathUtil.abs(rect.getWidth()), MathUtil.abs(rect.getHeight())));
		}
		return result;
	}

	public RecordHeader readRecordHeader()
	{
		RecordHeader header = new RecordHeader();
		header.setSize(this.readUInt32());
		header.setRecordFunction(this.readInt16());
		return header;
	}

	public int readUInt16()
	{
		byte[] buf = buffer;
		this.stream.read(buf, 0, 2);

		// The result is 0 to 65535; the bytes FF FF give 65535, where readInt16 gives -1.
		return ((buf[1] & 0xFF) << 8) | (buf[0] & 0xFF);
	}

	public long readUInt32()
	{
		byte[] buf = buffer;
		stream.read(buf, 0, buf.length);
		long value = ((long) (buf[3] & 0xFF) << 24)
				| ((long) (buf[2] & 0xFF) << 16)
				| ((long) (buf[1] & 0xFF) << 8)
				| ((long) (buf[0] & 0xFF));
		// The result stays within 0 to 4294967295; readInt32 returns the same bits as a signed
		// int.
		return value & 0xFFFFFFFFL;
	}

	public short readInt16()
	{
		byte[] buf = this.buffer;
		this.stream.read(buf, 0, 2);
		return (short) ((buf[1] & 0xFF) << 8 | (buf[0] & 0xFF));

	}

	public short[] readInt16Array(int length)
	{
		ensureAvailable((long) length * 2);
		byte[] buf = new byte[length * 2];
		this.stream.read(buf, 0, buf.length);

		short[] shorts = new short[length];
		for (int i = 0; i < length; i++)
		{
			int low = (int) (buf[i * 2] & (long) 0xff);
			int high = (int) (buf[i * 2 + 1] & (long) 0xff);
			shorts[i] = (short) (high << 8 | low);
		}

		return shorts;
	}

	public int readInt32()
	{
		byte[] buf = this.buffer;
		this.stream.read(buf, 0, buf.length);

		return ((buf[3] & 0xFF) << 24) | ((buf[2] & 0xFF) << 16) | ((buf[1] & 0xFF) << 8) | (buf[0] & 0xFF);
	}

	public int[] readInt32Array(int length)
	{
		ensureAvailable((long) length * 4);
		byte[] buf = new byte[length * 4];
		this.stream.read(buf, 0, buf.length);

		int[] ints = new int[length];
		for (int i = 0; i < length; i++)
		{
			long low = (buf[i * 4] & (long) 0xff);
			long midleLow = (buf[i * 4 + 1] & (long) 0xff);
			long midleHigh = (buf[i * 4 + 2] & (long) 0xff);
			long high = (buf[i * 4 + 3] & (long) 0xff);
			ints[i] = (int) (high << 24 | midleHigh << 16 | midleLow << 8 | low);
		}

		return ints;
	}

	public String readAnsiString(int len, byte[] extraByte)
	{
		int byteCount = len;
		// An odd length is padded to an even byte count, so len 5 reads 6 bytes. The padding byte
		// is returned in extraByte[0], which is 0 when len is even.
		if (len % 2 > 0)
		{
			byteCount++;
		}

		ensureAvailable(byteCount);
		byte[] buffer = new byte[byteCount];
		this.stream.read(buffer, 0, byteCount);

		extraByte[0] = byteCount > len ? buffer[len] : 0;

		return EncodingFactory.getEncoding(1250).getString(buffer, 0, len);
	}

	public String readUnicodeString(int maxLen)
	{
		ensureAvailable(maxLen);
		byte[] buf = new byte[maxLen];
		int count = 0;
		// Reads one byte at a time and stops at the first zero byte, which is not included in the
		// string; at most maxLen bytes are read.
		for (; count < maxLen; count++)
		{
			this.stream.read(buf, count, 1);
			if (buf[count] == 0)
				break;
		}
		if (buf.length % 2 != 0)
			this.stream.readByte();

		return Encoding.getUnicode().getString(buf, 0, count);
	}

	public int[] readUInt16Array(long length)
	{
		ensureAvailable(length * 2);
		int[] ints = new int[(int) length];
		for (int i = 0; i < length; i++)
		{
			ints[i] = this.readUInt16();
		}
		return ints;
	}

	public Point2 readSwappedPoint()
	{
		Point2 ptl = new Point2();
		ptl.setY(this.readInt16());
		ptl.setX(this.readInt16());

		return ptl;
	}

	public Point2 readUInt16Point()
	{
		return new Point2(readUInt16(), readUInt16());
	}

	public Point2[] readPoints(int count)
	{
		ensureAvailable((long) count * 4);
		short[] buf = this.readInt16Array(count * 2);
		Point2[] points = new Point2[count];
		for (int i = 0; i < count; i++)
		{
			points[i] = new Point2(buf[i * 2], buf[i * 2 + 1]);
		}
		return points;
	}

	public Rectangle2 readRect()
	{
		short[] bounds = this.readInt16Array(4);
		// The values are two corners: 10, 20, 110, 70 give x 10, y 20, width 100, height 50.
		return new Rectangle2(bounds[0], bounds[1],
				bounds[2] - bounds[0], bounds[3] - bounds[1]);
	}

	public Rectangle2 readRectSwapped()
	{
		short[] bounds = this.readInt16Array(4);
		// The same corners read in reverse order: 70, 110, 20, 10 give x 10, y 20, width 100,
		// height 50.
		return new Rectangle2(bounds[3], bounds[2], bounds[1] - bounds[3], bounds[0] - bounds[2]);
	}

	public byte[] readBytes(int count)
	{
		ensureAvailable(count);
		byte[] bytes = new byte[count];
		this.stream.read(bytes, 0, count);
		return bytes;
	}

	public byte readByte()
	{
		this.stream.read(buffer, 0, 1);
		return buffer[0];
	}

	private void ensureAvailable(long byteCount)
	{
		if (byteCount < 0 || byteCount > this.stream.getLength() - this.stream.getPosition())
		{
			throw new ImageFormatException("Data size exceeds the remaining stream length.");
		}
	}

	public int readColorWithAlpha(byte[] alpha)
	{
		byte[] buf = buffer;

		this.stream.read(this.buffer, 0, 4);

		// The fourth byte is returned as alpha, while the ARGB result is always opaque, with the
		// first three bytes as red, green and blue.
		alpha[0] = buf[3];

		return (0xFF << 24) | ((buf[0] & 0xFF) << 16) | ((buf[1] & 0xFF) << 8) | (buf[2] & 0xFF);
	}

	public int readColor()
	{
		byte[] buf = buffer;

		this.stream.read(this.buffer, 0, 4);

		return (0xFF << 24) | ((buf[0] & 0xFF) << 16) | ((buf[1] & 0xFF) << 8) | (buf[2] & 0xFF);
	}


	private CdrCharFlags handles;
	private int nextHandle;


	/**
	 * Allocate a handle index.
	 *
	 * @return the allocated Handle Index.
	 */
	public int allocateHandle()
	{
		int result = -1;

		// looking for the first empty slot.
		final int[] items = this.handles.getItems();
		final int count = this.handles.getCount();
		for (int i = 0; i < count; i++)
		{
			// Picks the smallest released index, so released 5 and 2 gives 2; -1 means none is
			// free.
			if (items[i] < result || result == -1)
			{
				result = items[i];
			}
		}

		if (result != -1)
		{
			this.handles.remove(result);
		}
		else
		{
			// No index has been released, so a new one is used: 0, 1, 2 and so on after reset.
			result = nextHandle++;
		}

		return result;
	}

	public void releaseHandle(int handle)
	{
		this.handles.add(handle);
	}


	public void reset()
	{
		this.handles = new CdrCharFlags();
		this.nextHandle = 0;
	}
}
