/*
 * Stores a TIFF ASCII tag as a Java string and converts it to and from Latin-1 bytes, adding one
 * trailing zero byte. getCount includes that zero byte, and every size decision depends on whether
 * the count is over four. Strings of four bytes or fewer go straight into the tag entry through
 * writeValues. Longer strings leave an offset in the entry, and writeTo writes their bytes.
 * readValues follows the same split when loading, and copyTagTo gives a copy made by createCopy
 * the same string reference.
 */
package com.belvovio.search.internal.tiff.private_.dev;

import com.belvovio.search.internal.codec.imaging.tiff.exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.imaging.tiff.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.ImageStream;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.StreamWriter;
import com.belvovio.search.internal.codec.imaging.tiff.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.codec.imaging.tiff.private_.types.TypeUtil;

/**
 * TIFF tag value which contains an ASCII string.
 */
public final class AsciiStringValue extends TiffTag
{
	/**
	 * Null means there is no string. It still counts as one byte and is written as four zero
	 * bytes.
	 */
	private String text;

	public AsciiStringValue(int tagId)
	{
		super(tagId);
	}

	/**
	 * Gets the text string.
	 */
	public final String getText()
	{
		return text;
	}

	/**
	 * Sets the text string.
	 */
	public final void setText(String value)
	{
		text = value;
	}

	/**
	 * Gets the count of values in the tag.
	 */
	@Override
	public long getCount()
	{
		// For example, "Hello" encodes to 5 Latin-1 bytes, and the terminator makes a count of 6.
		// Null gives a count of 1.
		long length = 1L; // the stored string ends with a zero byte
		if (text != null)
		{
			length += Encoding.getEncoding("Latin1").getByteCount(text);
		}
		return length;
	}

	/**
	 * Gets the type of tag.
	 */
	@Override
	public int getType()
	{
		// TIFF field type code for ASCII.
		return 2;
	}

	/**
	 * Gets the length of the data without the tag header.
	 */
	@Override
	public long getDataLength()
	{
		long count = this.getCount();
		// Counts of four or less fit in the entry itself, so no separate data area is reserved.
		// For example, "ABC" has a count of 4, so this returns 0.
		if (count <= 4L)
		{
			count = 0L;
		}
		return count;
	}

	/**
	 * Gets the value of the tag.
	 */
	@Override
	public Object getValue()
	{
		return this.text;
	}

	/**
	 * Sets the value of the tag.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeUtil.is(value, String.class))
		{
			throw new ArgumentException2("Only string is supported.");
		}
		this.text = TypeUtil.as(value, String.class);
	}

	/**
	 * Writes values to stream and returns the written length.
	 */
	@Override
	public long writeTo(StreamWriter dataStream)
	{
		if (dataStream == null)
		{
			throw new ArgumentNullException("dataStream");
		}
		long length = 0L;
		// Only strings stored outside the entry are written here. Inline strings are written by
		// writeValues, so this returns 0 for them.
		if (this.getCount() > 4L)
		{
			length = writeText(dataStream);
		}
		return length;
	}

	/**
	 * Reads the string either from the tag entry itself or from the offset stored there.
	 */
	@Override
	protected void readValues(ImageStream reader, long valueOffset, long count)
	{
		byte[] buffer = null;
		if (count > 4L)
		{
			// The entry holds an offset. If the string would run past the end of the stream,
			// nothing is read and text keeps its earlier value.
			long offset = reader.readUInt(valueOffset);
			if ((offset + count) <= reader.getLength())
			{
				buffer = reader.readBytes(offset, count);
			}
		}
		else
		{
			buffer = reader.readBytes(valueOffset, 4L);
		}
		if (buffer != null)
		{
			// Subtracting one drops the trailing zero byte. A count of 0 gives -1, which leaves
			// text unchanged.
			int index = (int) count - 1;
			if (index >= 0)
			{
				this.text = Encoding.getEncoding("Latin1").getString(buffer, 0, index);
			}
		}
	}

	/**
	 * Writes values to stream.
	 */
	@Override
	protected void writeValues(StreamWriter dataStream, long position)
	{
		if (this.getCount() > 4L)
		{
			// Writes the position where writeTo places the string bytes. This uses the same
			// over-four test as writeTo, so the offset and the data always agree.
			dataStream.writeUInt(position);
		}
		else
		{
			writeText(dataStream);
		}
	}

	/**
	 * Creates the copy of the tag.
	 */
	@Override
	protected TiffTag createCopy()
	{
		return new AsciiStringValue(this.getTagId());
	}

	/**
	 * Copies the tag to the specified instance.
	 */
	@Override
	protected void copyTagTo(TiffTag tag)
	{
		((AsciiStringValue)tag).text = this.text;
		super.copyTagTo(tag);
	}

	/**
	 * Writes the string to specified dataStream.
	 */
	private long writeText(StreamWriter dataStream)
	{
		long result = 0L;
		if (this.text != null)
		{
			byte[] data = Encoding.getEncoding("Latin1").getBytes(this.text);
			dataStream.writeBytes(data);

			// Pads with zeros to at least four bytes and always leaves at least one terminator.
			// "AB" gets 2 zero bytes, 4 in total. "Hello" gets 1 zero byte, 6 in total, which
			// equals getCount.
			int fill = MathClamp.max(1, 4 - data.length);
			byte[] buff = new byte[fill];
			dataStream.writeBytes(buff);

			result = data.length + fill;
		}
		else
		{
			byte[] buff = new byte[4];
			dataStream.writeBytes(buff);
			result = 4;
		}
		return result;
	}
}
