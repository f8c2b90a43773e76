package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ShortHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.D;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ByteHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.DecimalNumber;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.DoubleHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.DateTimeConventions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.ObjectArrayList;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.UUID;

public class MapiProperty
{
	// The long name used to describe this property to a human.
	private String name;
	// The binary data of the property.
	protected byte[] data;
	// This is the 32 bit PROP_TAG for a particular property.
	protected long tag;
	// This represents the signed state of the property value.
	// A 6 here means signed, a 2 means unsigned.
	protected long signedState;
	// This is the encoding that all referring functions should use.
	private l encoding = l.rtN();
	private PropertyDescriptor descriptor;
	private ObjectArrayList values;

	protected MapiProperty()
	{
		this.name = "";
	}

	/// <summary>
	/// Creates a new <see cref="MapiProperty" /> with given tag and content.
	/// </summary>
	/// <param name="tag">MAPI property tag. Also determines the type of <see cref="MapiProperty"/>.</param>
	/// <param name="data">Binary representation of a property value.</param>
	public MapiProperty(long tag, byte[] data) {
		this("", tag, 6, data);
	}

	/// <summary>
	/// Initializes a new instance of <see cref="MapiProperty" /> with given property tag and no data.
	/// </summary>
	public MapiProperty(long tag) {
		this("", tag, 6, null);
	}

	/// <summary>
	/// Initializes a new instance of <see cref="MapiProperty" /> for given property with a given value.
	/// </summary>
	/// <param name="pd">Descriptor of a property</param>
	/// <param name="value">Property value</param>
	public MapiProperty(PidTagPropertyDescriptor pd, Object value) {
		this("", pd.getTag(), 6, PropertyDescriptor.encode(pd, value));
	}

	public MapiProperty(long tag, Iterable<?> values) {
		if (values == null)
			throw new Q(StringDecoder.decode(new byte[]{}));

		int type = ((int) (tag & 0x0000FFFF));
		ObjectArrayList list = new ObjectArrayList();
		for (Object item : values)
			list.add(item);

		this.values = list;

		int count = list.size();

		this.tag = tag;
		this.signedState = 6;
		this.name = T.a;

		switch (type) {
			case 0x1002: {
				byte[] tmp = new byte[0];
				for (Object item : this.values)
					tmp = ByteUtils.concat(tmp, LittleEndianConverter.getShortBytes((b.isType(item, String.class)) ? Short.parseShort(b.a(item, String.class)) : (Short) item));
				this.data = tmp;
				break;
			}
			case 0x1003: {
				byte[] tmp = new byte[0];
				for (Object item : this.values)
					tmp = ByteUtils.concat(tmp, LittleEndianConverter.getIntBytes((b.isType(item, String.class)) ? Integer.parseInt(b.a(item, String.class)) : (Integer) item));
				this.data = tmp;
				break;
			}
			case 0x1004: {
				byte[] tmp = new byte[0];
				for (Object item : this.values)
					tmp = ByteUtils.concat(tmp, LittleEndianConverter.getFloatBytes((b.isType(item, String.class)) ? Float.parseFloat(b.a(item, String.class)) : (Float) item));
				this.data = tmp;
				break;
			}
			case 0x1005:
			case 0x1007: {
				byte[] tmp = new byte[0];
				for (Object item : this.values)
					tmp = ByteUtils.concat(tmp, LittleEndianConverter.getDoubleBytes((b.isType(item, String.class)) ? DoubleHelper.parse(b.a(item, String.class)) : (Double) item));
				this.data = tmp;
				break;
			}
			case 0x1006: {
				byte[] tmp = new byte[0];
				for (Object item : this.values) {
					DecimalNumber cur = null;
					if (item instanceof DecimalNumber) cur = (DecimalNumber) item;
					else if (item instanceof Double) cur = b.toDecimal((Double) item, 14);
					else if (b.isType(item, String.class)) cur = DecimalNumber.parse(b.a(item, String.class));
					ArgumentGuard.checkNotNull(cur, StringDecoder.decode(new byte[]{}));

					int[] words = DecimalNumber.getBits(cur.copy());
					byte[] curBytes = new byte[8];
					com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Buffer.blockCopy(ArrayWrapper.wrap(LittleEndianConverter.getIntBytes(words[0])), 0, ArrayWrapper.wrap(curBytes), 0, 4);
					com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Buffer.blockCopy(ArrayWrapper.wrap(LittleEndianConverter.getIntBytes(words[1])), 0, ArrayWrapper.wrap(curBytes), 4, 4);
					tmp = ByteUtils.concat(tmp, curBytes);
				}
				this.data = tmp;
				break;
			}
			case 0x100B: {
				byte[] tmp = new byte[0];
				for (Object item : this.values)
					tmp = ByteUtils.concat(tmp, LittleEndianConverter.getLongBytes((b.isType(item, Boolean.class)) ? Conversions.toInt16(b.unbox(item, boolean.class)) : b.unbox(item, short.class).shortValue()));
				this.data = tmp;
				break;
			}
			case 0x1014: {
				byte[] tmp = new byte[0];
				for (Object item : this.values)
					tmp = ByteUtils.concat(tmp, LittleEndianConverter.getLongBytes((b.isType(item, String.class)) ? Long.parseLong(b.a(item, String.class)) : (Long) item));
				this.data = tmp;
				break;
			}
			case 0x101E:
			case 0x101F:
			case 0x1102: {
				// only the value count is stored here
				this.data = new byte[8];
				ArrayWrapper.wrap(this.data).initialize();
				ArrayWrapper.copy(ArrayWrapper.wrap(LittleEndianConverter.getIntBytes(count * 4)), 0, ArrayWrapper.wrap(this.data), 0, 4);
				break;
			}
			case 0x1040: {
				byte[] tmp = new byte[0];
				for (Object item : this.values) {
					long ticks;
					if (b.isType(item, i.class)) ticks = ((i) item).bfb();
					else if (b.isType(item, Date.class)) ticks = i.L((Date) item).bfb();
					else ticks = b.unbox(item, long.class).longValue();

					tmp = ByteUtils.concat(tmp, LittleEndianConverter.getLongBytes(ticks));
				}
				this.data = tmp;
				break;
			}
			case 0x1048: {
				byte[] tmp = new byte[0];
				for (Object item : this.values) {
					w guid;
					if (b.isType(item, UUID.class)) guid = w.n((UUID) item);
					else if (b.isType(item, String.class)) guid = new w(b.a(item, String.class));
					else guid = (w) item;

					tmp = ByteUtils.concat(tmp, guid.a());
				}
				this.data = tmp;
				break;
			}
			default: {
				throw new j(StringDecoder.decode(new byte[]{}));
			}
		}
	}

	public MapiProperty(long tag, long signedState, byte[] data) {
		this("", tag, signedState, data);
	}

	/// <summary>
	/// Use for custom property creation.
	/// </summary>
	/// <param name="name">The name of the property. No verification made.</param>
	/// <param name="tag">The tag of the property. No verification is made. This will determine the type of the Property.</param>
	/// <param name="signedState">The signed state.</param>
	/// <param name="data">The data of this particular property.</param>
	public MapiProperty(String name, long tag, long signedState, byte[] data) {
		this.tag = tag;
		this.signedState = signedState;
		this.name = name;

		if (data != null) // it's possible to have tag without data
		{
			this.data = new byte[data.length];
			ArrayWrapper.copy(ArrayWrapper.wrap(data), ArrayWrapper.wrap(this.data), data.length);
		}
	}

	/// <summary>
	/// Returns the name of the property.
	/// </summary>
	public String getName() {
		return name;
	}

	/// <summary>
	/// Returns id as long integer.
	/// </summary>
	public long getPropertyId() {
		return (this.tag & 0xFFFF0000L) >> 16;
	}

	/// <summary>
	/// Returns proper tag as long integer.
	/// </summary>
	public long getTag() {
		return tag;
	}

	/// <summary>
	/// Returns the property type.
	/// </summary>
	public int getDataType() {
		return (int) (tag & 0x0000FFFF);
	}

	/// <summary>
	/// Returns property binary data.
	/// </summary>
	public byte[] getData() {
		return data;
	}

	public final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.j getValues() {
		if (values == null)
			values = new ObjectArrayList();

		return values;
	}

	final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g<Object> getValueList() {
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<Object> list = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<Object>();
		for (Object item : getValues())
			list.add(item);

		return list;
	}

	/// <summary>
	/// Gets value indicating if property is signed.
	/// </summary>
	public boolean isSigned() {
		return signedState == 6;
	}

	/**
	 * Sets value indicating if property is signed.
	 * @param value Value indicating if property is signed.
	 */
	public void setSigned(boolean value) {
		signedState = value ? 6 : 2;
	}

	/// <summary>
	/// Gets value indicating if property is named (its ID is in user-defined range).
	/// </summary>
	public final boolean isNamed() {
		return (getPropertyId() >= 0x8000) && (getPropertyId() <= 0xFFFE);
	}

	/** Whether the bytes of a Unicode string property hold single-byte text: an odd length or no zero byte. */
	private static boolean isSingleByteText(byte[] data) {
		if (data.length % 2 != 0)
			return true;
		for (byte b : data)
			if (b == 0)
				return false;
		return true;
	}

	/** Whether the property is written to a file: it holds data. */
	final boolean isWritable() {
		return getData() != null;
	}

	/// <summary>
	/// Gets the Long data of this property.
	/// </summary>
	public long getLong() {

		if (this.data == null || this.data.length == 0)
			throw new f(StringDecoder.decode(new byte[]{}));

		if (this.data.length < 8)
			return getInt();

		long first = (long) (this.data[3] & 0xFF);
		long second = (long) (this.data[7] & 0xFF);
		for (int i = 1; i < 4; i++) {
			first <<= 8;
			first += (long) (this.data[3 - i] & 0xFF);
			second <<= 8;
			second += (long) (this.data[7 - i] & 0xFF);
		}
		second <<= 32;
		second |= first;

		return second;
	}

	/// <summary>
	/// Gets the Integer data of this property.
	/// </summary>
	public int getInt() {

		if (this.data == null || this.data.length == 0)
			throw new f(StringDecoder.decode(new byte[]{}));

		if (this.data.length < 4)
			return getShort();

		int ret = this.data[3] & 0xFF;
		for (int i = 1; i < 4; i++) {
			ret <<= 8;
			ret += this.data[3 - i] & 0xFF;
		}

		return ret;
	}

	/// <summary>
	/// Gets the Short data of this property.
	/// </summary>
	public short getShort() {
		if (this.data == null || this.data.length == 0)
			throw new f(StringDecoder.decode(new byte[]{}));

		if (this.data.length < 2)
			return (short) (this.data[0] & 0xFF);

		int ret = this.data[1] & 0xFF;
		ret <<= 8;
		ret += this.data[0] & 0xFF;

		return (short) ret;
	}

	/**
	 * Gets the Boolean data of this property.
	 */
	public boolean getBoolean() {
		if (this.data == null || this.data.length == 0)
			throw new f(StringDecoder.decode(new byte[]{}));

		return data[0] != 0;
	}

	/**
	 * Gets the property data as a date.
	 * @return The date value.
	 */
	public Date getDateTime() {
		return DateTimeConverter.toDate(getFileTime());
	}

	i getFileTime() {
		long value = getLong();
		i result;

		try {
			result = i.ry(value);
		} catch (OutOfRangeArgumentException e1) {
			result = i.pI(0.0);
		}

		return result;
	}

	public String getString() {

		String val = null;
		if ((getData() != null) && (getData().length > 0)) {
			long type = tag & 0x0000FFFF;
			if (this.values != null && this.values.size() > 0) {
				return joinValues();
			}
			switch ((int) type) {
				case 0x001E:
				case 0x101E:
					val = l.nEi().a(getData());
					break;
				case 0x001F:
				case 0x101F:
					val = l.rtO().a(getData());
					break;
				default:
					val = l.rtO().a(getData());
					break;
			}
		}
		return normalizeString(val);
	}

	public final byte[][] getBinaryArray() {
		if (this.data == null)
			return null;

		if (this.data.length == 0)
			return new byte[0][];

		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<byte[]> list = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<byte[]>();
		int startOffset = 0;

		if (data.length <= startOffset + 4)
			throw new AsposeNotSupportedException("Format error");

		int nbDataBlobs = (int) LittleEndianConverter.toUnsignedInt(data, startOffset);
		startOffset += 4;

		if (data.length <= startOffset + 4)
			throw new AsposeNotSupportedException("Format error");

		startOffset += 4;

		for (int i = 0; i < nbDataBlobs; i++) {
			if (data.length <= startOffset + 4)
				throw new AsposeNotSupportedException("Format error");

			int cbData = (int) LittleEndianConverter.toUnsignedInt(data, startOffset);
			startOffset += 4;
			if (data.length <= startOffset + cbData - 1)
				throw new AsposeNotSupportedException("Format error");

			byte[] blob = new byte[cbData];
			list.addItem(blob);
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Buffer.blockCopy(ArrayWrapper.wrap(data), startOffset, ArrayWrapper.wrap(blob),
					0, cbData);
			startOffset += cbData;
		}

		return list.toArray(new byte[0][0]);
	}

	public final String[] getStringArray() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> list = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();

		l enc = (getDescriptor().getDataType() == 0x101f) ? l.rtO() : encoding;
		int step = (getDescriptor().getDataType() == 0x101f) ? 2 : 1; // unicode text goes by two-byte characters

		int startOffset = 0;

		if (data.length <= startOffset + 4)
			throw new AsposeNotSupportedException("Format error");

		// skip the string count
		startOffset += 4;

		while (startOffset < data.length) {
			for (; startOffset < data.length; startOffset += step) {
				byte b = data[startOffset];

				if ((b & 0xFF) == 0) {
					if (getDescriptor().getDataType() != 0x101f) {
						startOffset++;
						break;
					}

					// two zero bytes end a unicode string
					if (startOffset + 1 >= data.length || (data[startOffset + 1] & 0xFF) == 0) {
						startOffset += 2;
						break;
					}
				}

				bytes.write(data, startOffset, Math.min(step, data.length - startOffset));
			}

			list.addItem(enc.a(bytes.toByteArray()));
			bytes.reset();
		}

		return list.toArray(new String[0]);
	}

	public final float[] getFloatArray() {
		float[] vals = new float[data.length / 4];

		for (int i = 0; i < vals.length; i++)
			vals[i] = LittleEndianConverter.toFloat(data, i * 4);

		return vals;
	}

	public final double[] getDoubleArray() {
		double[] vals = new double[data.length / 8];

		for (int i = 0; i < vals.length; i++)
			vals[i] = LittleEndianConverter.toDouble(data, i * 8);

		return vals;
	}

	public final short[] getShortArray() {
		short[] shorts = new short[data.length / 2];

		for (int i = 0; i < shorts.length; i++)
			shorts[i] = LittleEndianConverter.toShort(data, i * 2);

		return shorts;
	}

	public final int[] getIntArray() {
		int[] longs = new int[data.length / 4];

		for (int i = 0; i < longs.length; i++)
			longs[i] = LittleEndianConverter.toInt(data, i * 4);

		return longs;
	}

	public final long[] getLongArray() {
		long[] longs = new long[data.length / 8];

		for (int i = 0; i < longs.length; i++)
			longs[i] = LittleEndianConverter.toLong(data, i * 8);

		return longs;
	}

	public final boolean[] getBooleanArray() {
		boolean[] booleans = new boolean[data.length];

		for (int i = 0; i < booleans.length; i++)
			booleans[i] = Conversions.toBoolean(data[i]);

		return booleans;
	}

	DecimalNumber[] getCurrencyArray() {
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<DecimalNumber> list = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<DecimalNumber>();

		for (int i = 0; i < data.length / 8; i++)
			list.addItem(DecimalNumber.divide(Conversions.toDecimal(LittleEndianConverter.toLong(data, i * 8)), b.toDecimal(10000, 9)).copy().copy());

		return list.toArray(new DecimalNumber[0]);
	}

	w[] getGuidArray() {
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<w> list = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<w>();

		for (int i = 0; i < data.length / 16; i++) {
			byte[] tmp = new byte[16];
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Buffer.blockCopy(ArrayWrapper.wrap(data), i * 16, ArrayWrapper.wrap(tmp), 0, 16);
			list.addItem(new w(tmp));
		}

		return list.toArray(new w[0]);
	}

	i[] getTimeArray() {
		i ret;
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<i> list = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<i>();
		for (int index = 0; index < data.length / 8; index++) {
			long lng = LittleEndianConverter.toLong(data, index * 8);
			ret = new i();

			try {
				i.rx(lng).X(ret);
			} catch (OutOfRangeArgumentException e1) {
				i.pI(0.0).X(ret);
			}

			list.addItem(ret.rOl());
		}
		return list.toArray(new i[0]);
	}

	i[] getDoubleTimeArray() {
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<i> list = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<i>();

		for (int i = 0; i < data.length / 8; i++) {
			double dt = LittleEndianConverter.toDouble(data, i * 8);
			list.addItem(DateTimeUtils.fromDouble(dt).rOl());
		}

		return list.toArray(new i[0]);
	}

	/**
	 * Returns the property descriptor.
	 */
	public final PropertyDescriptor getDescriptor() {
		if (descriptor == null)
			descriptor = PropertyDescriptor.fromMapiProperty(this);

		return descriptor;
	}

	/**
	 * Returns the property data converted into an object.
	 */
	public final Object getValue() {
		switch (getDataType()) {
			case 0x0001:
				throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.i();
			case 0x0002:
				return getShort();
			case 0x0003:
			case 0x000A:
				return getInt();
			case 0x0004:
				return this.getFloat();
			case 0x0005:
				return this.getDouble();
			case 0x0006:
				return getCurrency();
			case 0x0007:
				return getDoubleDate();
			case 0x000B:
				return getBoolean();
			case 0x000D:
			case 0x00FB:
			case 0x00FD:
			case 0x00FE:
				throw new AsposeNotSupportedException("Value '{0}' does not supported", this.getDataType());
			case 0x0014:
				return getLong();
			case 0x001E:
			case 0x001F:
				return getString();
			case 0x0040:
				return getFileTime();
			case 0x0048:
				return getGuid();
			case 0x0102:
				return this.getData();
			case 0x1002:
				return getShortArray();
			case 0x1003:
				return getIntArray();
			case 0x1004:
				return getFloatArray();
			case 0x1005:
				return getDoubleArray();
			case 0x1006:
				return getCurrencyArray();
			case 0x1007:
				return getDoubleTimeArray();
			case 0x100B:
				return getBooleanArray();
			case 0x1014:
				return getLongArray();
			case 0x101E:
			case 0x101F:
				return getStringArray();
			case 0x1040:
				return getTimeArray();
			case 0x1048:
				return getGuidArray();
			case 0x1102:
				return getBinaryArray();
			default:
				throw new AsposeNotSupportedException("Value '{0}' does not supported", this.getDataType());
		}
	}

	DecimalNumber getCurrency() {
		return DecimalNumber.divide(Conversions.toDecimal(LittleEndianConverter.toLong(data, 0)), b.toDecimal(10000, 9))
				.copy();
	}

	/**
	 * Gets property data as string.
	 * @param codepage The code page.
	 * @return The property data as string.
	 */
	public String getString(int codepage) {
		String value = null;

		if ((this.getData() != null) && (this.getData().length > 0)) {
			l enc = null;
			try {
				enc = EncodingHelper.getEncoding(codepage);

				if (!enc.equals(l.rtN()))
					enc = EncodingHelper.normalize(enc);
			} catch (P e) {
			} catch (UnsupportedOperationException e) {
			}

			if (this.values != null && this.values.size() > 0) {
				return joinValues();
			}
			long type = this.tag & 0x0000FFFF;
			switch ((int) type) {
				case 0x001E: //string
				case 0x101E:
					value = (enc != null) ? enc.a(getData()) : l.nEi().a(getData());
					break;
				case 0x001F: //unicode string
				case 0x101F:

					if (isSingleByteText(getData()))
					value = l.nEi().a(getData());
					else
					value = l.rtO().a(getData());

					break;
				default:
					value = l.rtO().a(getData());
					break;
			}
			value = T.trimEnd(value, new char[] {'\0'});
		} else
			value = null;

		return value;
	}

	/**
	 * Gets the date stored as a double value in the data of this property.
	 */
	i getDoubleDate() {
		i dt;
		if (this.data == null || this.data.length == 0)
			throw new f("The binary data should not be null or empty.");
		else
			dt = DateTimeUtils.fromDouble(LittleEndianConverter.toDouble(data, 0));

		return dt;
	}

	/**
	 * Returns guid.
	 */
	w getGuid() {
		if (data == null || data.length == 0)
			throw new f("The binary data should not be null or empty.");
		return new w(data);
	}

	/**
	 * Gets the double data.
	 */
	public double getDouble() {
		if (this.data == null || this.data.length == 0)
			throw new f("The binary data should not be null or empty.");
		return LittleEndianConverter.toDouble(this.data, 0);
	}

	/**
	 * Gets the float data.
	 */
	public float getFloat() {
		if (this.data == null || this.data.length == 0)
			throw new f("The binary data should not be null or empty.");
		return LittleEndianConverter.toFloat(this.data, 0);
	}

	/**
	 * Returns string representation of this object.
	 */
	@Override
	public String toString() {
		switch (this.getDataType()) {
			case 0x0002: return ShortHelper.toString(getShort());
			case 0x0003: return IntHelper.toString(getInt());
			case 0x000B: return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.BooleanHelper.toString(getBoolean());
			case 0x0014: return D.b(getLong());
			case 0x001e: return getString();
			case 0x001f: return getString();
			case 0x0040: return getFileTime().toString();
			case 0x0102: return bytesToString();
			default: return bytesToString();
		}
	}

	final int getByteSize() {
		if (getData() != null) {
			switch (getDataType()) {
				case 0x0002: return 2;
				case 0x0003: return 4;
				case 0x0004: return 4;
				case 0x000A: return 4;
				case 0x000B: return 1;
				default: return (getData().length != 0) ? getData().length : 1;
			}
		} else
			return 0;
	}

	/// <summary>
	/// Creates a property with the given integer value.
	/// </summary>
	/// <param name="propTag">The property tag.</param>
	/// <param name="value">The property data.</param>
	/// <returns>New <see cref="MapiProperty" /> object.</returns>
	public static MapiProperty createInt(long propTag, long value) {
		MapiProperty mp = new MapiProperty(propTag);

		mp.setInt(value);
		return mp;
	}

	/** The same as createInt. */
	public static MapiProperty createLong(long propTag, long value) {
		return createInt(propTag, value);
	}

	/** The same as createBytes. */
	public static MapiProperty createBinary(long propTag, byte[] value) {
		return createBytes(propTag, value);
	}

	/** The same as getInt. */
	public final int getIntValue() {
		return getInt();
	}


	/// <summary>
	/// Static constructor for PtypInteger64 long data.
	/// </summary>
	/// <param name="propTag">The property tag.</param>
	/// <param name="lsb">The LSB of property data.</param>
	/// <param name="msb">The MSB property data.</param>
	/// <returns>New <see cref="MapiProperty" /> object.</returns>
	public static MapiProperty createIntPair(long propTag, long lsb, long msb) {
		MapiProperty mp = new MapiProperty(propTag);
		mp.setIntPair(lsb, msb);
		return mp;
	}


	/// <summary>
	/// Static constructor for data property.
	/// </summary>
	/// <param name="propTag">The property tag.</param>
	/// <param name="value">The property data.</param>
	/// <returns>New <see cref="MapiProperty" /> object.</returns>
	public static MapiProperty createBytes(long propTag, byte[] value) {
		MapiProperty mp = new MapiProperty(propTag);
		mp.setData(value);
		return mp;
	}


	/// <summary>
	/// Static constructor for file time long data format.
	/// </summary>
	/// <param name="propTag">The property tag.</param>
	/// <param name="value">The property data.</param>
	/// <returns>New <see cref="MapiProperty" /> object.</returns>
	static MapiProperty createTime(long propTag, i value) {
		MapiProperty mp = new MapiProperty(propTag);
		mp.setFileTime(value.rOl());
		return mp;
	}

	/** A date-time as the 8 bytes of a FILETIME value. */
	static byte[] dateTimeToBytes(i value) {
		return createTime(0x00000040L, value).getData();
	}

	/// <summary>
	/// Sets a copy of the given data.
	/// </summary>
	final void setDataCopy(byte[] data) {
		if (data != null) {
			this.data = new byte[data.length];
			ArrayWrapper.copy(ArrayWrapper.wrap(data), ArrayWrapper.wrap(this.data), data.length);
		}
	}

	/// <summary>
	/// Sets property value.
	/// </summary>
	/// <param name="value">New value for Property.</param>
	final void setValue(Object value) {
		setValueWithFormat(value, null);
	}

	final void setValueWithFormat(Object value, com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization.DateTimeFormatInfo format) {
		byte[] data = PropertyDescriptor.encodeValue(getDescriptor(), value, format);
		setDataCopy(data);
	}

	/// <summary>
	/// Allows setting integer data conveniently.
	/// </summary>
	final void setInt(long value) {
		this.data = new byte[8];
		this.data[0] = (byte) ((value & 0x000000FF));
		this.data[1] = (byte) ((value & 0x0000FF00) >> 8);
		this.data[2] = (byte) ((value & 0x00FF0000) >> 16);
		this.data[3] = (byte) ((value & 0xFF000000L) >> 24);
		this.data[4] = (byte) 3;
	}

	/// <summary>
	/// Set tag.
	/// </summary>
	/// <param name="value">value</param>
	final void setTag(long value) {
		this.tag = value;
	}

	/// <summary>
	/// Assigns the integer pair of data for this property.
	/// </summary>
	/// <param name="lsb">The LSB data.</param>
	/// <param name="msb">The MSB data.</param>
	final void setIntPair(long lsb, long msb) {
		this.data = new byte[8];
		this.data[0] = (byte) ((lsb & 0x000000FF));
		this.data[1] = (byte) ((lsb & 0x0000FF00) >> 8);
		this.data[2] = (byte) ((lsb & 0x00FF0000) >> 16);
		this.data[3] = (byte) ((lsb & 0xFF000000L) >> 24);
		this.data[4] = (byte) ((msb & 0xFF000000L) >> 24);
		this.data[5] = (byte) ((msb & 0x00FF0000) >> 16);
		this.data[6] = (byte) ((msb & 0x0000FF00) >> 8);
		this.data[7] = (byte) ((msb & 0x000000FF));
	}

	final void setFileTime(i value) {
		i valueDate = i.a(value, i.KIND_UTC);
		long ticks = 0;

		// dates up to this tick count are stored as zero
		if (valueDate.beX() > i.FILE_TIME_EPOCH_TICKS)
		ticks = valueDate.bfb();

		this.data = new byte[8];
		this.data[0] = (byte) ((ticks & 0x00000000000000FFL));
		this.data[1] = (byte) ((ticks & 0x000000000000FF00L) >> 8);
		this.data[2] = (byte) ((ticks & 0x0000000000FF0000L) >> 16);
		this.data[3] = (byte) ((ticks & 0x00000000FF000000L) >> 24);
		this.data[4] = (byte) ((ticks & 0x000000FF00000000L) >> 32);
		this.data[5] = (byte) ((ticks & 0x0000FF0000000000L) >> 40);
		this.data[6] = (byte) ((ticks & 0x00FF000000000000L) >> 48);
		this.data[7] = (byte) ((ticks & 0xFF00000000000000L) >> 56);
	}

	/// <summary>
	/// Sets the data.
	/// </summary>
	/// <param name="value">The new data.</param>
	final void setData(byte[] value) {
		this.data = value;
	}

	/// <summary>
	/// 	Sets the property name.
	/// </summary>
	/// <param name="value">Name value.</param>
	final void setName(String value) {
		this.name = value;
	}

	private static String normalizeString(String srcValue) {
		if (T.a(srcValue))
			return srcValue;
		else {
			TextStringBuilder sb = new TextStringBuilder(srcValue, srcValue.length());
			sb.replaceText("\u0000", T.a);
			return sb.toString();
		}
	}

	private String joinValues() {
		TextStringBuilder sb = new TextStringBuilder();
		for (Object value : getValues()) {
			String sep = StringDecoder.decode(new byte[]{});
			sb.appendFormatted(sep, value);
		}
		// drop the trailing separator character
		return sb.currentLength() > 0 ? sb.substring(0, sb.currentLength() - 1) : T.a;
	}

	private String bytesToString() {
		if (getData() == null)
			return "";

		TextStringBuilder result = new TextStringBuilder();
		for (int i = 0; i < data.length; i++)
			result.appendText(ByteHelper.format(data[i], ""));

		return result.toString();
	}

	/// <summary>
	/// Return true if property has variable length in string representation.
	/// </summary>
	final boolean isVariableLength() {
		return isVariableLengthType(getDataType());
	}

	static boolean isVariableLengthType(long tagType) {
		switch ((int) tagType) {
			case 0x0000:
			case 0x0001:
			case 0x0002:
			case 0x0003:
			case 0x0004:
			case 0x0005:
			case 0x000A:
			case 0x000B:
			case 0x0014:
			case 0x0040:
			case 0x00FD:
			case 0x00FE:
				return false;
			default:
				return true;
		}
	}
	/// <summary>
	/// Duplicate this property.
	/// </summary>
	MapiProperty copy() {
		MapiProperty res = new MapiProperty(getName(), getTag(), signedState, getData());
		if (values != null)
			res.values = new ObjectArrayList(values);
		return res;
	}

	/// <summary>
	/// Converts time to binary data as time property would.
	/// </summary>
	static byte[] timeToBytes(i time) {
		MapiProperty mp = new MapiProperty(0);
		mp.setFileTime(time.rOl());
		return mp.getData();
	}

	final void addValues(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.j values) {
		if (values == null)
			return;

		for (Object item : values)
			getValues().addItem(item);
	}

	final void addTypedValues(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g<? extends Object> values) {
		if (values == null)
			return;

		for (Object item : values)
			getValues().addItem(item);
	}
}
