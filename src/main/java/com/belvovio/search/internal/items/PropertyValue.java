/*
 * Holds one typed property value as a type code, a flags word and a byte buffer, and converts
 * between that buffer and Java values. Constructors either copy raw bytes or, for multi-valued
 * type codes, serialize an iterable into consecutive items while keeping the original objects in a
 * collection. The low 16 bits of the type code select the data type, and getValue dispatches on
 * them to the matching scalar or array reader; the high 16 bits are the type flags. The string
 * readers return the kept collection joined when it is non-empty, and otherwise decode the buffer
 * with an encoding chosen by type. Setters and factory methods replace the buffer in place, and
 * getPropertyType caches a PropertyType built from this instance on first use.
 */
package com.belvovio.search.internal.items;

import com.belvovio.foundation.common.platform.port.runtime.lang.casting.NumberFormatter;
import com.belvovio.foundation.common.platform.port.runtime.lang.conversion.ArrayHelper;
import com.belvovio.foundation.common.platform.port.runtime.lang.conversion.BooleanConverter;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.ColorParser;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.foundation.common.platform.port.runtime.lang.conversion.DecimalValue;
import com.belvovio.foundation.common.platform.port.runtime.lang.conversion.DoubleParser;
import com.belvovio.foundation.common.platform.port.runtime.lang.conversion.GuidValue;
import com.belvovio.foundation.common.platform.port.runtime.lang.conversion.Int16Converter;
import com.belvovio.foundation.common.platform.port.runtime.lang.conversion.Int64Converter;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.foundation.common.platform.port.runtime.lang.text.TextBuffer;
import com.belvovio.foundation.common.platform.port.runtime.lang.text.TextEncoding;
import com.belvovio.foundation.common.platform.port.runtime.lang.time.DateTimeOffset;
import com.belvovio.foundation.common.platform.port.runtime.util.BitConverter;
import com.belvovio.foundation.common.platform.port.runtime.util.DateTime;
import com.belvovio.foundation.common.platform.port.runtime.util.IndexConverter;
import com.belvovio.foundation.common.platform.port.runtime.util.collections.IObjectCollection;
import com.belvovio.foundation.common.platform.port.runtime.util.collections.ObjectCollection;
import com.belvovio.foundation.common.platform.port.runtime.util.collections.generic.GenericList;
import com.belvovio.foundation.common.platform.port.runtime.util.collections.generic.IGenericList;
import com.belvovio.foundation.common.platform.port.runtime.util.exceptions.ArgumentException;
import com.belvovio.foundation.common.platform.port.runtime.util.exceptions.ArgumentNullException;
import com.belvovio.foundation.common.platform.port.runtime.util.exceptions.ArgumentOutOfRangeException;
import com.belvovio.foundation.common.platform.port.runtime.util.exceptions.EncodingException;
import com.belvovio.foundation.common.platform.port.runtime.util.exceptions.InvalidOperationException;
import com.belvovio.foundation.common.platform.port.runtime.util.exceptions.NotSupportedException;

import java.util.Date;
import java.util.UUID;

public class PropertyValue
{
	/**
	 * isSigned is true only when this equals 6; setSigned writes 6 or 2, and every public
	 * constructor except the iterable one passes 6, which that one also sets directly.
	 */
	protected long flags;
	/**
	 * Objects given to the iterable constructor or added through addValues; null until getValues
	 * creates it. When non-empty and data is non-empty, getString and getStringWithCodePage return
	 * these joined instead of decoding data.
	 */
	private ObjectCollection values;
	/**
	 * Low 16 bits are the data type returned by getDataType; bits 16 to 31 are returned by
	 * getTypeFlags.
	 */
	protected long typeCode;
	protected byte[] data;

	/**
	 * Filled once by getPropertyType; setTypeCode does not clear it.
	 */
	private PropertyType propertyType;
	private String name;

	/**
	 * Used by getStringArray for every type other than 4127.
	 */
	private TextEncoding defaultEncoding = TextEncoding.getDefaultEncoding();

	/**
	 * Leaves typeCode at 0 and both data and values null.
	 */
	protected PropertyValue()
	{
		name = "";
	}

	public PropertyValue(long dataTypeCode, byte[] data)
	{
		this("", dataTypeCode, 6, data);
	}

	public PropertyValue(long dataTypeCode)
	{
		this("", dataTypeCode, 6, null);
	}

	/**
	 * The value is serialized by PropertyType.toBytes for the given data type and then copied by
	 * the main constructor.
	 */
	public PropertyValue(PropertyDataType dataType, Object value)
	{
		this("", dataType.getTypeCode(), 6, PropertyType.toBytes(dataType, value));
	}

	/**
	 * Copies the items into values, then serializes each item in order and appends its bytes to
	 * data, choosing the layout by the low 16 bits of type. Numeric cases also accept strings and
	 * parse them; any other type code throws ArgumentException.
	 */
	public PropertyValue(long type, Iterable<?> values)
	{
		if (values == null)
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));

		// For example a type of 0x00011003 gives 0x1003, which is 4099, the 32-bit integer case.
		int basicDataType = (int)(type & 0xffff);
		ObjectCollection dynValues = new ObjectCollection();
		for(Object value : values)
			dynValues.add(value);
		this.values = dynValues;
		int count = dynValues.size();
		this.typeCode = type;
		this.flags = 6;
		this.name = StringHelper.EMPTY;
		switch (basicDataType)
		{
			case 4126:
			case 4127:
			case 4354:
				// only the 4-byte header holding count * 4 is written
				data = new byte[8];
				// The array starts zeroed, so the last 4 bytes stay zero after the header is
				// copied in.
				IndexConverter.box(data).initialize();
				IndexConverter.copyRange(IndexConverter.box(BitConverter.intToBytes(count * 4)), 0, IndexConverter.box(data), 0, 4);
				break;
			case 4098:
				data = new byte[0];
				for(Object val : this.values)
				{
					// A non-string item must be a Short, otherwise the cast throws
					// ClassCastException.
					short value = NumberFormatter.isInstance(val, String.class) ? Short.parseShort(NumberFormatter.cast(val, String.class)) : ((Short)val);
					data = ConditionEvaluator.concat(data, BitConverter.shortToBytes(value));
				}
				break;
			case 4099:
				data = new byte[0];
				for(Object val : this.values)
				{
					int value = NumberFormatter.isInstance(val, String.class) ? Integer.parseInt(NumberFormatter.cast(val, String.class)) : ((Integer)val);
					data = ConditionEvaluator.concat(data, BitConverter.intToBytes(value));
				}
				break;
			case 4116:
				data = new byte[0];
				for(Object val : this.values)
				{
					long value = NumberFormatter.isInstance(val, String.class) ? Long.parseLong(NumberFormatter.cast(val, String.class)) : ((Long)val);
					data = ConditionEvaluator.concat(data, BitConverter.longToBytes(value));
				}
				break;
			case 4100:
				data = new byte[0];
				for(Object val : this.values)
				{
					float value = NumberFormatter.isInstance(val, String.class) ? Float.parseFloat(NumberFormatter.cast(val, String.class)) : ((Float)val);
					data = ConditionEvaluator.concat(data, BitConverter.floatToBytes(value));
				}
				break;
			case 4101:
			case 4103:
				data = new byte[0];
				for(Object val : this.values)
				{
					double value = NumberFormatter.isInstance(val, String.class) ? DoubleParser.parse(NumberFormatter.cast(val, String.class)) : ((Double)val);
					data = ConditionEvaluator.concat(data, BitConverter.doubleToBytes(value));
				}
				break;
			case 4102:
				data = new byte[0];
				for(Object val : this.values)
				{
					// The three checks run one after another and the last match wins; an item of
					// any other type leaves value null, and Guard.notNull rejects it.
					DecimalValue value = null;
					if (val instanceof DecimalValue)
						value = (DecimalValue)val;
					if (val instanceof Double)
						value = NumberFormatter.toDecimal((Double)val, 14);
					if (NumberFormatter.isInstance(val, String.class))
						value = DecimalValue.parse(NumberFormatter.cast(val, String.class));
					Guard.notNull(value, StringDecoder.decode(new byte[] {}));

					// the two lowest 32-bit parts of the decimal form 8 bytes
					int[] bits = DecimalValue.getBits(value.copy());
					// bits[0] fills bytes 0 to 3 and bits[1] fills bytes 4 to 7, so each decimal
					// item takes 8 bytes.
					byte[] bytes = new byte[8];
					ArrayHelper.copy(IndexConverter.box(BitConverter.intToBytes(bits[0])), 0, IndexConverter.box(bytes), 0, 4);
					ArrayHelper.copy(IndexConverter.box(BitConverter.intToBytes(bits[1])), 0, IndexConverter.box(bytes), 4, 4);
					data = ConditionEvaluator.concat(data, bytes);
				}
				break;
			case 4107:
				data = new byte[0];
				for(Object val : this.values)
				{
					// A Boolean goes through Converter.toInt16, anything else is unboxed as a
					// short, and the result is widened to a long, so each item takes 8 bytes.
					data = ConditionEvaluator.concat(data, BitConverter.longToBytes(NumberFormatter.isInstance(val, Boolean.class) ? Converter.toInt16(NumberFormatter.unbox(val, boolean.class)) : NumberFormatter.unbox(val, short.class).shortValue()));
				}
				break;
			case 4160:
				data = new byte[0];
				for(Object val : this.values)
				{
					long value;
					// DateTime and Date items become file times; any other item is unboxed as a
					// long and stored as given.
					if (NumberFormatter.isInstance(val, DateTime.class))
						value = ((DateTime)val).toFileTime();
					else if (NumberFormatter.isInstance(val, Date.class))
						value = DateTime.fromDate(((Date)val)).toFileTime();
					else
						value = NumberFormatter.unbox(val, long.class).longValue();

					data = ConditionEvaluator.concat(data, BitConverter.longToBytes(value));
				}
				break;
			case 4168:
				data = new byte[0];
				for(Object val : this.values)
				{
					GuidValue value;
					// UUIDs and strings are turned into GuidValue; any other item must already be
					// one. getGuidArray reads the result back in 16-byte steps.
					if (NumberFormatter.isInstance(val, UUID.class))
						value = GuidValue.fromUUID((UUID)val);
					else if (NumberFormatter.isInstance(val, String.class))
						value = new GuidValue(NumberFormatter.cast(val, String.class));
					else
						value = (GuidValue)val;

					data = ConditionEvaluator.concat(data, value.toByteArray());
				}
				break;
			default:
				throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}
	}

	public PropertyValue(long dataTypeCode, long flags, byte[] data)
	{
		this("", dataTypeCode, flags, data);
	}

	/**
	 * The buffer is copied, so later changes to the caller's array do not show here; null data
	 * leaves data null, and values stays null.
	 */
	public PropertyValue(String name, long dataTypeCode, long flags, byte[] data)
	{
		this.typeCode = dataTypeCode;
		this.flags = flags;
		this.name = name;
		if (data != null)
		{
			this.data = new byte[data.length];
			IndexConverter.copy(IndexConverter.box(data), IndexConverter.box(this.data), data.length);
		}
	}

	public String getName()
	{
		return name;
	}

	public long getTypeFlags()
	{
		// For example a typeCode of 0x80001003 gives 0x8000, which is 32768.
		return (typeCode & 0xffff0000L) >> 16;
	}

	public long getTypeCode()
	{
		return typeCode;
	}

	public int getDataType()
	{
		return (int)(this.typeCode & 0xffffL);
	}

	public byte[] getData()
	{
		return data;
	}

	/**
	 * Creates the collection on first call, so the result is never null; it is the live
	 * collection, so items added to it change what getString returns.
	 */
	public final IObjectCollection getValues()
	{
		ObjectCollection dynValues = this.values;
		if (dynValues == null)
		{
			dynValues = new ObjectCollection();
			this.values = dynValues;
		}

		return dynValues;
	}

	/**
	 * A new list holding the current items; later changes to it do not reach values.
	 */
	final IGenericList<Object> getObjectList()
	{
		GenericList<Object> result = new GenericList<Object>();
		for(Object item : getValues())
			result.add(item);
		return result;
	}

	public boolean isSigned()
	{
		return flags == 6;
	}

	public void setSigned(boolean value)
	{
		flags = value ? 6 : 2;
	}

	/**
	 * The flags must lie between 0x8000 and 0xFFFE: 0x8000 passes, while 0xFFFF and 0x7FFF do not.
	 */
	public final boolean isMultiValued()
	{
		return (getTypeFlags() >= 32768) && (getTypeFlags() <= 65534);
	}

	/**
	 * Reads the first 8 bytes as a little-endian long; buffers of 1 to 7 bytes go down through
	 * getInt32Value and getInt16Value, and an int read from 4 to 7 bytes is sign-extended.
	 * Example: bytes 01 00 00 00 02 00 00 00 give number1 1 and number2 2, so the result is 2 <<
	 * 32 | 1 = 8589934593.
	 */
	public long getInt64Value()
	{
		if (data == null || data.length == 0)
			throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));

		//fewer bytes than needed: read a shorter value
		if (data.length < 8)
			return getInt32Value();

		//assemble lower (bytes 0-3) and higher (bytes 4-7) unsigned ints
		long number1 = (long)(data[3] & 0xff);
		// Masking with 0xff stops a negative byte from sign-extending into the upper bits.
		long number2 = (long)(data[7] & 0xff);
		for (int i = 1; i < 4; ++i)
		{
			//left shift 1 byte and add next byte
			number1 = (number1 << 8) + (long)(data[3 - i] & 0xff);
			number2 = (number2 << 8) + (long)(data[7 - i] & 0xff);
		}
		//merge higher and lower unsigned int; left shift 4 bytes of higher int and add lower next 4 bytes
		return (number2 << 32) | number1;
	}

	/**
	 * Reads bytes 0 to 3 little-endian and ignores any further bytes; for example 78 56 34 12
	 * gives 0x12345678, and FF FF FF FF gives -1. Buffers of 1 to 3 bytes fall back to
	 * getInt16Value.
	 */
	public int getInt32Value()
	{
		if ((data == null) || (data.length == 0))
			throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));

		//fewer bytes than needed: read a shorter value
		if (data.length < 4)
			return getInt16Value();

		int result = data[3] & 0xff;
		for (int i = 1; i < 4; ++i)
		{
			result = (result << 8) + (data[3 - i] & 0xff);
		}
		return result;
	}

	/**
	 * A one-byte buffer returns that byte unsigned, 0 to 255; otherwise bytes 0 and 1 are read
	 * little-endian, so 34 12 gives 0x1234.
	 */
	public short getInt16Value()
	{
		if ((data == null) || (data.length == 0))
			throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));

		//fewer bytes than needed: read a single byte
		if (data.length < 2)
			return (short)(data[0] & 0xff);

		//left shift 1 byte and add next byte
		return (short)(((data[1] & 0xff) << 8) + (data[0] & 0xff));
	}

	/**
	 * Only the first byte counts, and any non-zero value is true.
	 */
	public boolean getBooleanValue()
	{
		if ((data == null) || (data.length == 0))
			throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));

		if (data[0] == 0)
			return false;
		return true;
	}

	public Date getDateTime()
	{
		return DateUtils.toDate(getDateTimeValue());
	}

	/**
	 * A file time out of DateTime's range does not throw; the result falls back to OLE date zero.
	 */
	DateTime getDateTimeValue()
	{
		long dateValue = this.getInt64Value();
		DateTime result;

		try
		{
			result = DateTime.fromFileTime(dateValue);
		}
		catch (ArgumentOutOfRangeException ex)
		{
			result = DateTime.fromOADate(0);
		}

		return result;
	}

	/**
	 * Null or empty data gives null, because normalizeString returns null unchanged; the joined
	 * values are used only when the buffer is non-empty. Types 30 and 4126 decode as ANSI, and
	 * every other type as Unicode.
	 */
	public String getString()
	{
		String value = null;
		if (getData() != null && getData().length > 0)
		{
			long type = this.typeCode & 0xffff;
			if (this.values != null && this.values.size() > 0)
			{
				return joinValues();
			}
			else
			{
				switch ((int)type)
				{
					case 30:
					case 4126:
						value = TextEncoding.getAnsiEncoding().getString(getData());
						break;

					case 31:
					case 4127:
						value = TextEncoding.getUnicodeEncoding().getString(getData());
						break;

					default:
						value = TextEncoding.getUnicodeEncoding().getString(getData());
						break;
				}
			}
		}
		return normalizeString(value);
	}

	/**
	 * Layout: a 4-byte item count, 4 more bytes that are skipped, then for each item a 4-byte size
	 * followed by that many bytes. Null data returns null and empty data an empty array; every
	 * bounds check that fails throws ValueFormatException.
	 */
	public final byte[][] getBinaryArrays()
	{
		if (data == null)
			return (byte[][])null;

		if (data.length == 0)
		{
			return new byte[0][];
		}

		byte[] bytes = null;
		GenericList<byte[]> result = new GenericList<byte[]>();
		int offset = 0;

		// Because of <=, the buffer needs more than 4 bytes here and more than 8 at the next
		// check, even when the count is zero.
		if (this.data.length <= offset + 4)
			throw new ValueFormatException("Format error");

		int itemCount = (int)BitConverter.toUInt32(this.data, offset);
		offset += 4;
		if (this.data.length <= offset + 4)
			throw new ValueFormatException("Format error");

		offset += 4;
		for (int i = 0; i < itemCount; i++)
		{
			if (this.data.length <= offset + 4)
				throw new ValueFormatException("Format error");

			int itemSize = (int)BitConverter.toUInt32(this.data, offset);
			offset += 4;
			// Requires offset + itemSize - 1 to be a valid index; a size of 0 passes and yields an
			// empty array.
			if (this.data.length <= offset + itemSize - 1)
				throw new ValueFormatException("Format error");

			bytes = new byte[itemSize];
			result.addItem(bytes);
			ArrayHelper.copy(IndexConverter.box(this.data), offset, IndexConverter.box(bytes), 0, itemSize);
			offset += itemSize;
		}

		return (byte[][])result.toArray(new byte[0][0]);
	}

	public final String[] getStringArray()
	{
		java.io.ByteArrayOutputStream itemStream = new java.io.ByteArrayOutputStream();

		GenericList<String> stringValues = new GenericList<String>();
		int offset;
		// Type 4127 decodes as Unicode with two-byte terminators; all others use defaultEncoding
		// and a single zero byte.
		TextEncoding encoding = getPropertyType().getEffectiveCode() == 4127 ? TextEncoding.getUnicodeEncoding() : defaultEncoding;
		offset = 0;

		if (data.length <= offset + 4)
			throw new ValueFormatException("Format error");

		// Skips the 4-byte count; the loop below splits strings until the end of the buffer.
		int itemCount = (int)BitConverter.toUInt32(data, offset);
		offset += 4;

		// Each pass collects bytes up to a terminator, decodes them as one string and clears the
		// stream for the next.
		while (offset < data.length)
		{
			while (offset < data.length)
			{
				byte b = data[offset];
				if ((b & 0xFF) == 0)
				{
					// For 4127 a zero byte followed by a non-zero byte is kept as part of a
					// character; a zero pair, or a zero in the last position, ends the string.
					if (getPropertyType().getEffectiveCode() != 4127 || ((offset + 1) >= data.length) || ((data[offset + 1] & 0xFF) == 0))
					{
						offset += (getPropertyType().getEffectiveCode() == 4127 ? 2 : 1);
						break;
					}
				}

				itemStream.write(b);
				offset++;
			}

			String value = encoding.getString(itemStream.toByteArray());
			stringValues.addItem(value);
			itemStream.reset();
		}

		return (String[])stringValues.toArray(new String[0]);
	}

	/**
	 * Reads consecutive 4-byte floats; trailing bytes that do not fill an element are ignored, so
	 * a 10-byte buffer gives 2 values.
	 */
	public final float[] getSingleArray()
	{
		int length = data.length / 4;
		float[] result = new float[length];

		for (int i = 0; i < length; i++)
		{
			result[i] = BitConverter.toSingle(this.data, i * 4);
		}
		return result;
	}

	public final double[] getDoubleArray()
	{
		int length = data.length / 8;
		double[] result = new double[length];

		for (int i = 0; i < length; i++)
		{
			result[i] = BitConverter.toDouble(this.data, i * 8);
		}
		return result;
	}

	public final short[] getInt16Array()
	{
		int length = data.length / 2;
		short[] result = new short[length];

		for (int i = 0; i < length; i++)
		{
			// Values are read unsigned and then cast, so 0xFFFF becomes -1.
			result[i] = (short)BitConverter.toUInt16(this.data, i * 2);
		}
		return result;
	}

	public final int[] getInt32Array()
	{
		int length = data.length / 4;
		int[] result = new int[length];

		for (int i = 0; i < length; i++)
		{
			result[i] = BitConverter.toInt32(this.data, i * 4);
		}
		return result;
	}

	public final long[] getInt64Array()
	{
		int length = data.length / 8;
		long[] result = new long[length];

		for (int i = 0; i < length; i++)
		{
			result[i] = BitConverter.toInt64(this.data, i * 8);
		}
		return result;
	}

	/**
	 * One boolean per byte, so the element count equals the buffer length.
	 */
	public final boolean[] getBooleanArray()
	{
		int length = data.length;
		boolean[] result = new boolean[length];

		for (int i = 0; i < length; i++)
		{
			result[i] = Converter.toBoolean(data[i]);
		}
		return result;
	}

	/**
	 * Each 8-byte long is divided by 10000, so a stored 25000 comes back as 2.5.
	 */
	DecimalValue[] getDecimalArray()
	{
		int length = data.length / 8;
		GenericList<DecimalValue> result = new GenericList<DecimalValue>();
		for (int i = 0; i < length; i++)
		{
			long l = BitConverter.toInt64(this.data, i * 8);
			DecimalValue d = Converter.toDecimal(l);
			// Trailing bytes beyond the last full 8-byte element are ignored, as in the other
			// array readers.
			result.addItem(DecimalValue.divide(d, NumberFormatter.toDecimal(10000, 9)).copy().copy());
		}

		return (DecimalValue[])result.toArray(new DecimalValue[0]);
	}

	/**
	 * Each 16-byte slice is copied into its own array before building a GuidValue.
	 */
	GuidValue[] getGuidArray()
	{
		int length = data.length / 16;
		GenericList<GuidValue> result = new GenericList<GuidValue>();

		for (int i = 0; i < length; i++)
		{
			byte[] bytes = new byte[16];
			ArrayHelper.copy(IndexConverter.box(this.data), i * 16, IndexConverter.box(bytes), 0, 16);
			result.addItem(new GuidValue(bytes));
		}

		return (GuidValue[])result.toArray(new GuidValue[0]);
	}

	/**
	 * Each 8-byte long is read as a UTC file time; values out of range become OLE date zero
	 * instead of throwing.
	 */
	DateTime[] getDateTimeArray()
	{
		int length = data.length / 8;
		GenericList<DateTime> result = new GenericList<DateTime>();
		for (int i = 0; i < length; i++)
		{
			long l = BitConverter.toInt64(this.data, i * 8);
			DateTime tempRef_dt = new DateTime();
			try
			{
				// The parsed value is copied into tempRef_dt so that the fallback branch can fill
				// the same object.
				DateTime.fromFileTimeUtc(l).copyTo(tempRef_dt);
			}
			catch (ArgumentOutOfRangeException ex)
			{
				DateTime.fromOADate(0).copyTo(tempRef_dt);
			}

			result.addItem(tempRef_dt.copy());
		}
		return (DateTime[])result.toArray(new DateTime[0]);
	}

	/**
	 * Each element is an 8-byte double holding an OLE automation date.
	 */
	DateTime[] getOleDateArray()
	{
		int length = data.length / 8;
		GenericList<DateTime> result = new GenericList<DateTime>();

		for (int i = 0; i < length; i++)
		{
			DateTime dt = OleDateConverter.fromOADate(BitConverter.toDouble(this.data, i * 8)).copy();
			result.addItem(dt);
		}

		return (DateTime[])result.toArray(new DateTime[0]);
	}

	/**
	 * Built from this instance on first call and cached for later calls.
	 */
	public final PropertyType getPropertyType()
	{
		if (propertyType == null)
			propertyType = PropertyType.fromHandle(this);

		return propertyType;
	}

	/**
	 * Each array code is its scalar code plus 4096, for example 4099 is the array form of 3 and
	 * 4126 of 30. Type 1 throws NotSupportedException, and 13, 251, 253, 254 and any unlisted code
	 * throw ValueFormatException.
	 */
	public final Object getValue()
	{
		switch (getDataType())
		{
			case 1:
				throw new NotSupportedException();

			case 2:
				return getInt16Value();

			case 3:
			case 10:
				return getInt32Value();

			case 20:
				return getInt64Value();

			case 4:
				return getSingleValue();

			case 5:
				return getDoubleValue();

			case 6:
				return getDecimalValue();

			case 7:
				return getOleDateTimeValue();

			case 11:
				return getBooleanValue();

			case 64:
				return getDateTimeValue();

			case 30:
			case 31:
				return getString();

			case 72:
				return getGuidValue();

			case 13:
			case 251:
			case 253:
			case 254:
				throw new ValueFormatException("Value '{0}' does not supported", getDataType());

			case 258:
				return getData();

			case 4098:
				return getInt16Array();

			case 4099:
				return getInt32Array();

			case 4116:
				return getInt64Array();

			case 4100:
				return getSingleArray();

			case 4101:
				return getDoubleArray();

			case 4102:
				return getDecimalArray();

			case 4103:
				return getOleDateArray();

			case 4126:
			case 4127:
				return getStringArray();

			case 4354:
				return getBinaryArrays();

			case 4107:
				return getBooleanArray();

			case 4160:
				return getDateTimeArray();

			case 4168:
				return getGuidArray();

			default:
				throw new ValueFormatException("Value '{0}' does not supported", getDataType());
		}
	}

	/// <summary>
	/// Gets decimal value.
	/// </summary>
	DecimalValue getDecimalValue()
	{
		// The first 8 bytes hold a fixed-point long with four decimal places, so a stored 12345
		// reads as 1.2345.
		long result = BitConverter.toInt64(this.data, 0);
		return DecimalValue.divide(Converter.toDecimal(result), NumberFormatter.toDecimal(10000, 9)).copy();
	}

	/**
	 * Null or empty data returns null. Types 30 and 4126 use the code page's encoding, or ANSI
	 * when lookup failed; 31 and 4127 ignore the code page and pick ANSI when
	 * EncodingHelper.isMatchBytes accepts the bytes, else Unicode.
	 */
	public String getStringWithCodePage(int codePage)
	{
		String value = null;
		if (getData() != null && getData().length > 0)
		{
			TextEncoding encoding = null;
			try
			{
				// An encoding other than the default is wrapped through CharsetLookup.wrap before
				// use.
				encoding = CharsetLookup.getEncoding(codePage);
				if (!encoding.equals(TextEncoding.getDefaultEncoding()))
					encoding = CharsetLookup.wrap(encoding);
			}
			// unsupported encoding: fall back to the default decoding below
			catch (EncodingException ex) {}
			catch (UnsupportedOperationException ex) {}
			// Joined values are returned as they are and skip the trimming at the end.
			if (this.values != null && this.values.size() > 0)
			{
				return joinValues();
			}
			else
			{
				long type = this.typeCode & 0xffff;
				switch ((int)type)
				{
					case 30:
					case 4126:
						value = (encoding != null) ? encoding.getString(getData()) : TextEncoding.getAnsiEncoding().getString(getData());
						break;

					case 31:
					case 4127:
						if (EncodingHelper.isMatchBytes(getData()))
							value = TextEncoding.getAnsiEncoding().getString(getData());
						else
							value = TextEncoding.getUnicodeEncoding().getString(getData());
						break;

					default:
						value = TextEncoding.getUnicodeEncoding().getString(getData());
						break;
				}
			}

			// Strips trailing NUL characters left by zero padding in the buffer.
			return StringHelper.trimEnd(value, new char[] { 0 });
		}
		else
		{
			return null;
		}
	}

	/**
	 * The first 8 bytes are read as a double holding an OLE automation date.
	 */
	DateTime getOleDateTimeValue()
	{
		if ((data == null) || (data.length == 0))
			throw new InvalidOperationException("The binary data should not be null or empty.");
		return OleDateConverter.fromOADate(BitConverter.toDouble(this.data, 0));
	}

	GuidValue getGuidValue()
	{
		if ((data == null) || (data.length == 0))
			throw new InvalidOperationException("The binary data should not be null or empty.");
		return new GuidValue(data);
	}

	public double getDoubleValue()
	{
		if ((data == null) || (data.length == 0))
			throw new InvalidOperationException("The binary data should not be null or empty.");
		return BitConverter.toDouble(this.data, 0);
	}

	public float getSingleValue()
	{
		if ((data == null) || (data.length == 0))
			throw new InvalidOperationException("The binary data should not be null or empty.");
		return BitConverter.toSingle(this.data, 0);
	}

	/**
	 * Integer, short, long, boolean, string and file-time types are formatted as values; every
	 * other type, including 258, falls through to toHexString.
	 */
	@Override
	public String toString()
	{
		switch (this.getDataType())
		{
			case 3:
				return CodePageLookup.format(getInt32Value());

			case 2:
				return Int16Converter.format(getInt16Value());

			case 30:
			case 31:
				return getString();

			case 20:
				return Int64Converter.format(getInt64Value());

			case 11:
				return BooleanConverter.format(getBooleanValue());

			case 64:
				return getDateTimeValue().toString();

			case 258:
				return toHexString();

			default:
				return toHexString();
		}
	}

	/**
	 * Fixed sizes for boolean, 16-bit and 32-bit types; any other type counts the whole buffer as
	 * one element, with an empty buffer counted as 1 and null data as 0.
	 */
	final int getElementSize()
	{
		if (this.getData() != null)
		{
			switch (this.getDataType())
			{
				case 11:
					return 1;

				case 2:
					return 2;

				case 3:
				case 10:
				case 4:
					return 4;

				default:
					// An empty buffer still reports size 1 rather than 0.
					return (this.getData().length == 0) ? 1 : this.getData().length;
			}
		}
		else
		{
			return 0;
		}
	}

	public static PropertyValue createInt32(long dataTypeCode, long dataValue)
	{
		PropertyValue result = new PropertyValue(dataTypeCode);
		result.setInt32Data(dataValue);
		return result;
	}

	public static PropertyValue createInt64(long dataTypeCode, long dataValueMin, long dataValueMax)
	{
		PropertyValue result = new PropertyValue(dataTypeCode);
		result.setInt64Data(dataValueMin, dataValueMax);
		return result;
	}

	/**
	 * Stores the array itself without a copy, unlike the byte-array constructor, so later changes
	 * by the caller show through.
	 */
	public static PropertyValue createWithData(long dataTypeCode, byte[] bytes)
	{
		PropertyValue result = new PropertyValue(dataTypeCode);
		result.data = bytes;
		return result;
	}

	static PropertyValue createDateTime(long dataTypeCode, DateTime dateTime)
	{
		PropertyValue result = new PropertyValue(dataTypeCode);
		result.setDateTimeData(dateTime.copy());
		return result;
	}

	/**
	 * Null leaves the current data unchanged instead of clearing it.
	 */
	final void setDataCopy(byte[] bytes)
	{
		if (bytes != null)
		{
			data = new byte[bytes.length];
			IndexConverter.copy(IndexConverter.box(bytes), IndexConverter.box(data), bytes.length);
		}
	}

	final void setValue(Object value)
	{
		setValue(value, null);
	}

	final void setValue(Object value, DateTimeOffset valueDateTimeOffset)
	{
		// Serialization follows the cached PropertyType, so it reflects the type code as it was
		// when that type was first built.
		byte[] bytes = PropertyType.serialize(getPropertyType(), value, valueDateTimeOffset);
		setDataCopy(bytes);
	}

	/**
	 * Writes the low 32 bits of value little-endian into bytes 0 to 3, and any higher bits are
	 * dropped; bytes 5 to 7 stay zero.
	 */
	final void setInt32Data(long value)
	{
		byte[] bytes = new byte[8];
		bytes[0] = (byte)(value & 0xFF);
		bytes[1] = (byte)((value & 0xFF00) >> 8);
		bytes[2] = (byte)((value & 0xFF0000) >> 16);
		bytes[3] = (byte)((value & 0xFF000000L) >> 24);
		// Byte 4 is always set to 3, which getInt64Value would read as part of the upper half.
		bytes[4] = 3;
		data = bytes;
	}

	final void setTypeCode(long value)
	{
		typeCode = value;
	}

	/**
	 * valueMin's low 32 bits go into bytes 0 to 3 least significant first, and valueMax's low 32
	 * bits into bytes 4 to 7 most significant first; the array length expression is 8.
	 */
	final void setInt64Data(long valueMin, long valueMax)
	{
		byte[] bytes = new byte[4 + 4 - 1 + 1];
		bytes[0] = (byte)(valueMin & 0xFF);
		bytes[1] = (byte)((valueMin & 0xFF00) >> 8);
		bytes[2] = (byte)((valueMin & 0xFF0000) >> 16);
		bytes[3] = (byte)((valueMin & 0xFF000000L) >> 24);
		bytes[4] = (byte)((valueMax & 0xFF000000L) >> 24);
		bytes[5] = (byte)((valueMax & 0xFF0000) >> 16);
		bytes[6] = (byte)((valueMax & 0xFF00) >> 8);
		bytes[7] = (byte)(valueMax & 0xFF);
		data = bytes;
	}

	final void setDateTimeData(DateTime dateTime)
	{
		// The kind is set before conversion so toFileTime interprets the ticks accordingly.
		DateTime tempVar = DateTime.specifyKind(dateTime, 1L);
		DateTime sdt = tempVar;
		// values at or before the file time epoch are stored as zero
		long value = sdt.getTicks() <= 504911232000000000L ? 0 : sdt.toFileTime();
		// The file time is written as 8 bytes, least significant first, the same order
		// getInt64Value reads.
		byte[] bytes = new byte[8];
		bytes[0] = (byte)(value & 0xFF);
		bytes[1] = (byte)((value & 0xFF00) >> 8);
		bytes[2] = (byte)((value & 0xFF0000) >> 16);
		bytes[3] = (byte)((value & 0xFF000000L) >> 24);
		bytes[4] = (byte)((value & 0xFF00000000L) >> 32);
		bytes[5] = (byte)((value & 0xFF0000000000L) >> 40);
		bytes[6] = (byte)((value & 0xFF000000000000L) >> 48);
		// The shift is arithmetic, but the byte cast keeps only the low 8 bits, so sign extension
		// has no effect.
		bytes[7] = (byte)((value & 0xFF00000000000000L) >> 56);

		data = bytes;
	}

	/**
	 * Keeps the given array without copying, unlike setDataCopy.
	 */
	final void setRawData(byte[] data)
	{
		this.data = data;
	}

	final void setName(String value)
	{
		name = value;
	}

	/**
	 * Null and empty strings are returned unchanged; other text is run through TextBuffer.replace
	 * before returning.
	 */
	private static String normalizeString(String value)
	{
		if (StringHelper.isNullOrEmpty(value))
			return value;

		TextBuffer builder = new TextBuffer(value, value.length());
		builder.replace("", StringHelper.EMPTY);
		return builder.toString();
	}

	/**
	 * Appends each item with the same pattern and drops the last character of the result; no items
	 * give an empty string.
	 */
	private String joinValues()
	{
		TextBuffer joinedValues = new TextBuffer();
		for (Object cur : this.getValues())
			joinedValues.appendFormat(StringDecoder.decode(new byte[] {}), cur);
		// The length check keeps substring from getting -1 when nothing was appended.
		return joinedValues.getLength() > 0 ? joinedValues.substring(0, joinedValues.getLength() - 1) : StringHelper.EMPTY;
	}

	/**
	 * Null data gives an empty string; otherwise each byte is formatted by ColorParser.format and
	 * appended in buffer order.
	 */
	private String toHexString()
	{
		if (this.getData() == null)
			return "";
		TextBuffer builder = new TextBuffer();

		for (int i = 0; i < this.getData().length; i++)
		{
			builder.append(ColorParser.format(data[i], ""));
		}
		return builder.toString();
	}

	final boolean isVariableLength()
	{
		return isVariableLengthType(getDataType());
	}

	/**
	 * The listed codes are treated as fixed size; every other code, including strings, 258 and all
	 * codes of 4096 and above, counts as variable length, so 3 gives false and 30 gives true.
	 */
	static boolean isVariableLengthType(long type)
	{
		switch ((int)type)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 10:
			case 11:
			case 20:
			case 64:
			case 253:
			case 254:
				return false;

			default:
				return true;
		}
	}

	/**
	 * The main constructor copies the buffer, and values go into a new collection; the cached
	 * PropertyType is not carried over and is rebuilt on demand.
	 */
	PropertyValue cloneValue()
	{
		PropertyValue val = new PropertyValue(getName(), getTypeCode(), flags, getData());
		if (values != null)
			val.values = new ObjectCollection(values);
		return val;
	}

	/**
	 * A throwaway instance with type code 0 lets the setDateTimeData encoding be reused to produce
	 * the 8 bytes.
	 */
	static byte[] dateTimeToBytes(DateTime value)
	{
		PropertyValue helper = new PropertyValue(0L);
		helper.setDateTimeData(value.copy());
		return helper.getData();
	}

	/**
	 * Null is ignored; items are appended through getValues, which creates the collection when
	 * needed.
	 */
	final void addValues(IObjectCollection values)
	{
		if (values == null)
			return;
		for(Object item : values)
			this.getValues().addItem(item);
	}

	final void addValues(IGenericList< ? extends Object> values)
	{
		if (values == null)
			return;
		for(Object item : values)
			this.getValues().addItem(item);
	}
}
