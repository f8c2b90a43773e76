package com.belvovio.search.internal.fileformats.tiff;

import com.belvovio.search.internal.vendor.imaging.core.coreexceptions.TiffReadException;
import com.belvovio.search.internal.vendor.imaging.core.coreexceptions.TiffWriteException;
import com.belvovio.search.internal.vendor.imaging.core.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.vendor.imaging.core.coreexceptions.CoreException;
import com.belvovio.search.internal.vendor.imaging.core.fileformats.tiff.enums.TiffTagEnum;
import com.belvovio.search.internal.vendor.imaging.core.fileformats.tiff.enums.TiffTypeEnum;
import com.belvovio.search.internal.vendor.imaging.core.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.vendor.imaging.core.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.vendor.imaging.core.fileformats.tiff.instancefactory.TagInstanceFactory;
import com.belvovio.search.internal.fileformats.tiff.tifftagtypes.UnknownTypeTag;
import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.imaging.core.internal.bytes.AlignmentUtil;
import com.belvovio.search.internal.vendor.imaging.core.internal.encoding.RowSink;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.UInt32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.vendor.imaging.core.internal.tags.TiffValueTag;
import com.belvovio.search.internal.vendor.imaging.core.internal.values.ValueReader;
import com.belvovio.search.internal.vendor.imaging.core.system.TypeNames;

/**
 * Tiff data type representation.
 */
public abstract class TiffDataType implements Comparable
{
	private int tagId;

	protected TiffDataType(int tagType)
	{
		// Tag ids are unsigned 16-bit, so only the low 16 bits are kept; a tagType of -1 becomes
		// 65535.
		tagId = 0xffff & tagType;
	}

	public TiffDataType()
	{
	}

	public abstract long getCount();

	public int getId()
	{
		return tagId;
	}

	public int getTagId()
	{
		return tagId;
	}
	public abstract int getTagType();

	/**
	 * @return Data size after alignment.
	 */
	public long getAlignedDataSize()
	{
		return AlignmentUtil.align(getDataSize());
	}

	public abstract long getDataSize();

	/**
	 * Gets tag value.
	 * 
	 * @return Boxed value type or array.
	 */
	public abstract Object getValue();

	/**
	 * Set tag value.
	 * 
	 * @param value Boxed value type or array
	 */
	public abstract void setValue(Object value);

	public boolean isValid()
	{
		return (getCount() & 0xFFFFFFFFL) > 0;
	}

	/**
	 * Reads the tag.
	 * 
	 * @param dataStream Data stream with tag at start position.
	 */
	public static TiffDataType read(TiffDataReader dataStream, long dataStreamOffset)
	{
		if (dataStream == null)
			throw new ArgumentNullException("dataStream");

		int tagType = 0;
		try
		{
			long offset = dataStreamOffset;
			// An entry starts with two 16-bit fields (4 bytes), then a 32-bit count (4 bytes),
			// then a 4-byte field holding the value or an offset to it.
			int[] arr = dataStream.readUShortArray(offset, 2);
			offset += 4;
			int type = arr[0];
			tagType = arr[1];
			long count = dataStream.readULong(offset);
			// offset now points at the value-or-offset field, eight bytes past the start of the
			// entry.
			offset += 4;

			TiffDataType tiffDataType = TagInstanceFactory.create(tagType, type);
			if (tiffDataType != null)
			{
				// The count is passed on as unsigned, so 0xFFFFFFFF reads as 4294967295 instead of
				// -1.
				tiffDataType.readValue(dataStream, offset, count & 0xFFFFFFFFL);
				if (tiffDataType instanceof TiffValueTag)
					loadValueInto((TiffValueTag)tiffDataType, dataStream, offset);
			}
			else
			{
				// Types the factory does not know keep the raw value-or-offset field so the entry
				// can still be carried along.
				long valueOffset = dataStream.readULong(offset);
                  tiffDataType = new UnknownTypeTag(dataStream, tagType, type, count, valueOffset);
			}
			return tiffDataType;
		}
		catch (IndexOutOfBoundsException indexOutOfBoundsException)
		{
			throw new CoreException(indexOutOfBoundsException.getMessage(), indexOutOfBoundsException);
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
		catch (Throwable ex)
		{
			throw new TiffReadException(StringHelper.concat(new String[]{"InstantiationException for tag type : ",
				CharUtil.charToString(tagType), ". ", ex.getMessage()}), ex
			);
		}
	}

	public int compareTagId(TiffDataType obj)
	{
		if (obj == null)
			throw new ImageDecodeException("Expected TiffDataType type.");
		TiffDataType datatypeObj = obj;
		// Both operands lie in 0..65535, so the difference cannot overflow int.
		return (0xffff & tagId) - (0xffff & datatypeObj.tagId);
	}

	@Override
	public int hashCode()
	{
		// Hash, equality and ordering use the tag id only, so tags with the same id but different
		// types or values count as equal.
		return tagId;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TiffDataType))
			return false;
		TiffDataType objAsTiffDataType = (TiffDataType)obj;
		return this.tagId == objAsTiffDataType.tagId;
	}

	public TiffDataType deepCopy()
	{
		// Subclasses must return an empty instance from newInstance and copy their own state in
		// copyTo, calling this one so the id is carried over.
		TiffDataType instance = newInstance();
		copyTo(instance);
		return instance;
	}

	/**
	 * Writes the tag.
	 * 
	 * @param dataStream The dataStream.
	 */
	public void write(TiffDataWriter dataStream, long dataStreamOffset)
	{
		if (dataStream == null)
			throw new ArgumentNullException("dataStream");

		try
		{
			//writing out the tag that represents the type of value we are writing, as per 
			//the TIFF format specification
			dataStream.writeUShort(tagId);
			//writing out data type
			dataStream.writeUShort(getTagType());
			// Id, type, count and then the value are written in this order to match the entry
			// layout read by read.
			dataStream.writeULong(getCount());

			//writing the value - it might be the FIRST Value of the block (if simple, e.g. a single integer such as width...)
			//or it is the REFERENCE to the values - i.e. an offset in the stream where the bytes values for this tag are stored
			writeValue(dataStream, dataStreamOffset);
		}
		catch (RuntimeException ex)
		{
			// The text names the data type, not the tag id.
			throw new TiffWriteException(StringHelper.concat(new String[]{"Unable to Write values for ",
				TypeNames.getName(TiffTypeEnum.class, getTagType()),
				" Message : ",
				ex.getMessage()})
			);
		}
	}

	/**
	 * Returns encoded size of the tag.
	 * 
	 * @param dataStream The dataStream.
	 */
	public abstract long getEncodedSize(TiffDataWriter dataStream);

	@Override
	public String toString()
	{
		String valueText = StringHelper.EMPTY;
		Object value = getValue();
		if (value != null)
		{
			if (value instanceof SystemArray)
			{
				RowSink sb = new RowSink();
				sb.appendChar('{');
				SystemArray arr = (SystemArray)value;
				int length = arr.getTotalLength();
				for (int i = 0; i < length; i++)
					if (i < length - 1)
						sb.appendFormat("{0}, ", new Object[]{arr.getItem(i)});
					else
					{
					sb.appendObject(arr.getItem(i));
					sb.appendChar('}');
					}
				valueText = sb.toString();
			}
			else if (value.getClass().isArray())
				valueText = com.belvovio.search.internal.vendor.imaging.core.internal.formatting.ArrayFormatter.format(value);
			else if (getValue() != null)
				valueText = value.toString();
		}

		return StringHelper.concat(new String[]{
			"Tag: ",
			TiffTagEnum.toString(TiffTagEnum.class, tagId),
			" Type: ",
			TiffTypeEnum.toString(TiffTypeEnum.class, getTagType()),
			" Count: ",
			UInt32Util.toString(this.getCount()),
			" Value: ",
			valueText});
	}

	/**
	 * Read single tag value.
	 * 
	 * @param dataStream Stream positioned at start byte of tag.
	 * @param offset Offset to the beginning of the local data block.
	 * @param count Number of values.
	 */
	protected abstract void readValue(TiffDataReader dataStream, long offset, long count);

	/**
	 * Writes the tag value.
	 * 
	 * @param dataStream The dataStream
	 * @param offset Offset to the beginning of the data block.
	 */
	protected abstract void writeValue(TiffDataWriter dataStream, long offset);

	/**
	 * This method is used for deep copying operations of TiffDataType.
	 * 
	 * @param type TiffDataType instance, where values will be deep copied to.
	 */
	protected void copyTo(TiffDataType type)
	{
		type.tagId = tagId;
	}

	/**
	 * This method is used for creating new instances of TiffDataType while deep copying.
	 * 
	 * @return Returns new instance without any data.
	 */
	protected abstract TiffDataType newInstance();

	private static void loadValueInto(TiffValueTag target, TiffDataReader dataStream, long offset)
	{
		// The field is taken as an unsigned 32-bit position in the stream.
		long rawOffset = dataStream.readULong(offset) & 0xFFFFFFFFL;
		byte[] valueBytes = ValueReader.readValue(dataStream, rawOffset);
		target.setRawValue(valueBytes);
	}

	@Override
	public int compareTo(Object obj)
	{
		// A non-TiffDataType argument fails the cast, and null is rejected by compareTagId.
		return compareTagId((TiffDataType)obj);
	}
}
