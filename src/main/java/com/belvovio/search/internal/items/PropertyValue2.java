/*
 * Holds one typed property value, made of a data type, flags and a list of values, and converts it
 * between three forms. The first constructor reads it from a binary stream, write puts it back in
 * the same order, the second constructor builds it from an existing PropertyValue, and toRecord
 * turns it back into one. Most scalar types keep one entry in values, and multi-valued types (the
 * 0x1000 bit) keep one entry per element. When flags are 0x8000 or above, a GUID, a kind and
 * either a name or a numeric id come before the payload, both when reading and when writing.
 * Variable-length blocks are padded to a multiple of 4 bytes by skipPadding and writePadding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.engine.core.conversion.Guid;
import com.belvovio.engine.core.conversion.NumericHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.engine.core.types.DataTypeHelper;
import com.belvovio.engine.core.io.ByteReader;
import com.belvovio.engine.core.io.ByteWriter;
import com.belvovio.engine.core.text.TextEncodingBase;
import com.belvovio.engine.system.ByteHelper;
import com.belvovio.engine.system.DateTimeValue;
import com.belvovio.engine.system.IndexConverter;
import com.belvovio.engine.system.collections.ObjectList;
import com.belvovio.engine.system.exceptions.ArgumentNullException;
import com.belvovio.engine.system.exceptions.NotSupportedException;
import com.belvovio.engine.system.io.ByteOutput;

/**
 * This class represents a single property value.
 */
final class PropertyValue2
{
	/**
	 * The property data type
	 */
	private final int dataType;

	/**
	 * The property values list
	 */
	private final ObjectList<Object> values = new ObjectList<Object>();

	/**
	 * The value flags
	 */
	private final long flags;

	/**
	 * Kind. Used when the flags are 0x8000 or above
	 */
	private int kind;

	/**
	 * GUID. Used when the flags are 0x8000 or above
	 */
	private Guid guid = new Guid();

	/**
	 * Value. Used when the flags are 0x8000 or above
	 */
	private long longValue;

	/**
	 * String value. Used when the flags are 0x8000 or above
	 */
	private String stringValue;

	/**
	 * Encoding for 8-bit strings only. It may be null, and then getEncoding falls back to the
	 * default charset. Unicode strings always use TextEncodingBase.getInstance().
	 */
	private TextEncodingBase encoding;

	/**
	 * Reads one value at the reader's current position. withHeader selects the layout for boolean,
	 * binary, object and Unicode values: with it, lengths are 32-bit and padding is skipped;
	 * without it, lengths are 16-bit and no padding is skipped.
	 */
	public PropertyValue2(ByteReader reader, TextEncodingBase encoding, boolean withHeader)
	{
        if (reader==null) throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		this.encoding = encoding;

		// dataType (UINT16)
		this.dataType = reader.readInt16();
		// flags (UINT16)
        this.flags = reader.readUInt16() & 0xffff;

		// Flags of 0x8000 or above mean that a GUID, a kind and a name or id follow
        if ((flags & 0xffffffffL) >= 32768L) {
			// The named-property GUID is 16 raw bytes.
			this.guid = new Guid(reader.readBytes(16));
			this.kind = reader.readInt32();
			// Kind 1 means a length-prefixed Unicode name follows; any other kind means a 32-bit
			// numeric id follows.
			if (this.kind == 1)
			{
				int l = reader.readInt32();
				// The length counts a 2-byte terminator, so only l - 2 bytes are decoded. For
				// example, l = 10 decodes 8 bytes.
				this.stringValue = TextEncodingBase.getInstance().decode(reader.readBytes((int) l), 0, (int) l - 2);
				// Keeps the stream 4-byte aligned: l = 10 leaves a remainder of 2, so 2 more bytes
				// are skipped.
				skipPadding(reader, (int) l, 4);
			}
			else
				this.longValue = reader.readUInt32();
		}

		// The payload layout depends only on the data type. An unknown type throws
		// NotSupportedException after the header has already been consumed.
		switch (this.dataType)
		{
			// These types have no payload, so no bytes are read and values stays empty.
			case 0: /* PT_NULL */
			case 1: /* PT_NONE */
				break;

			case 2: /* PT_I2 */
			{
				// The 16-bit value is followed by 2 fill bytes, so it takes 4 bytes in all.
				this.values.addItem(reader.readInt16());
				reader.readInt16(); // padding
				break;
			}
			case 3: /* PT_I4 */
				this.values.addItem(reader.readInt32());
				break;

			case 4: /* PT_R4 */
				this.values.addItem(reader.readFloat());
				break;

			case 5: /* PT_R8 */
			case 0x0007: /* PT_DOUBLE */
				this.values.addItem(reader.readDouble());
				break;

			case 0x0006: /* PT_I8 */
			case 0x0014: /* PT_LONGLONG */
			// System time is kept as raw 64-bit ticks; toRecord later turns it into a date.
			case 0x0040: /* PT_SYSTIME */
				this.values.addItem(reader.readInt64());
				break;

			case 10: /* PT_ERROR */
                // Nothing is read and no value is added, so the next field is read straight after
                // the header.
                Logger2.log(false, StringDecoder.decode(new byte[]{}));
				break;

			case 11: /* PT_BOOLEAN */
				// Any positive 16-bit value becomes true; zero or a negative value becomes false.
				this.values.addItem(reader.readInt16() > 0);
				if (withHeader)
					reader.readInt16(); // padding
				break;

			case 0x000D: /* PT_OBJECT */
			case 0x0102: /* PT_BINARY */
			{
                int j = 0;
				if (withHeader)
				{
					// The format field is read only to move past it, and its value is dropped.
					reader.readInt32(); // format
					j = (int) reader.readInt32(); // cbData
				}
				else
					j = reader.readInt16();
				// The whole j-byte block becomes one byte[] entry.
				this.values.addItem(reader.readBytes(j));
				if (withHeader)
					skipPadding(reader, j, 4);
				break;
			}
			case 0x001E: /* PT_STRING8 */
			{
				// The character count is skipped; the byte length read next decides how much is
				// decoded.
				reader.readInt32(); // cch
				int l = reader.readInt32();
				// Drops the 1-byte terminator counted in l.
				this.values.addItem(getEncoding().decode(reader.readBytes((int) l), 0, (int) l - 1));
				skipPadding(reader, (int) l, 4);
				break;
			}
			case 0x001F: /* PT_UNICODE */
			{
				int j = 0;
				if (withHeader)
				{
					reader.readInt32(); // cch
					j = (int) reader.readInt32();
				}
				else
					j = reader.readInt16();
				// All j bytes are decoded, so any terminator in the data stays in the text.
				String text = TextEncodingBase.getInstance().decode(reader.readBytes(j), 0, j);

                if (StringHelper.areEqual(text, "")) {
                    this.values.addItem(StringHelper.trim(text, new char[]{'\0'}));
                } else {
                    this.values.addItem(text);
                }
				if (withHeader)
					skipPadding(reader, (int) j, 4);
				break;
			}

			case 0x0048: /* PT_CLSID */
				// A 16-byte class id is stored as a Guid.
				this.values.addItem(new Guid(reader.readBytes(16)));
				break;

			case 0x1002: /* PT_MV_I2 */
			{
				// Multi-valued types start with a 32-bit element count l.
				int l = reader.readInt32();
				for (int i = 0; i < (int) l; i++)
					this.values.addItem(reader.readInt16());
				// 2-byte elements can leave the block unaligned: l = 3 gives 6 bytes, so 2 more
				// are skipped.
				skipPadding(reader, (int) l * 2, 4);
				break;
			}
			case 0x1003: /* PT_MV_I4 */
			{
				int l = reader.readInt32();
				for (int i = 0; i < (int) l; i++)
					this.values.addItem(reader.readInt32());
				// 4-byte elements always end aligned, so no padding is skipped.
				break;
			}
			case 0x1004: /* PT_MV_R4 */
			{
				int l = reader.readInt32();
				for (int i = 0; i < (int) l; i++)
					this.values.addItem(reader.readFloat());
				break;
			}
			case 0x1005: /* PT_MV_R8 */
			case 0x1007: /* PT_MV_DOUBLE */
			{
				int l = reader.readInt32();
				for (int i = 0; i < (int) l; i++)
					this.values.addItem(reader.readDouble());
				break;
			}
			case 0x1006: /* PT_MV_I8 */
			case 0x1014: /* PT_MV_LONGLONG */
			case 0x1040: /* PT_MV_SYSTIME */
			{
				int l = reader.readInt32();
				for (int i = 0; i < (int) l; i++)
					this.values.addItem(reader.readInt64());
				break;
			}
			case 0x101E: /* PT_MV_STRING8 */
			{
				int l = reader.readInt32();
				for (int i = 0; i < (int) l; i++)
				{
					// Each string has its own length prefix and its own padding.
					int m = reader.readInt32();
					this.values.addItem(getEncoding().decode(reader.readBytes((int) m), 0, (int) m - 1));
					skipPadding(reader, (int) m, 4);
				}
				break;
			}
			case 0x101F: /* PT_MV_UNICODE */
			{
				int l = reader.readInt32();
				for (int i = 0; i < (int) l; i++)
				{
					int m = reader.readInt32();
					// Unicode elements drop a 2-byte terminator, unlike the 1 byte dropped for
					// 8-bit strings.
					this.values.addItem(TextEncodingBase.getInstance().decode(reader.readBytes((int) m), 0, (int) m - 2));
					skipPadding(reader, (int) m, 4);
				}
				break;
			}
			case 0x1048: /* PT_MV_CLSID */
			{
				int l = reader.readInt32();
				for (int i = 0; i < (int) l; i++)
					this.values.addItem(new Guid(reader.readBytes(16)));
				break;
			}
			case 0x1102: /* PT_MV_BINARY */
			{
				int l = reader.readInt32();

				for (int i = 0; i < (int) l; i++)
				{
					// Each binary element is length-prefixed and padded on its own.
					int m = reader.readInt32();
					this.values.addItem(reader.readBytes(m));
					skipPadding(reader, (int) m, 4);
				}
				break;
			}
			default:
				throw new NotSupportedException();
		}
	}

	/**
	 * Copies the type and flags from prop and fills values from its raw data. If getData() is
	 * null, values stays empty. ownerMessage is used only for type 13.
	 */
	public PropertyValue2(PropertyValue prop, MessageBase ownerMessage)
	{
		Preconditions.notNull(prop, StringDecoder.decode(new byte[]{}));

		this.dataType = prop.getDataType();
		this.flags = prop.getFlags();
		if (prop.getData() != null)
		{
			switch (prop.getDataType())
			{
				// Case labels here are the decimal forms of the hex codes used in the reading
				// constructor, for example 4098 is 0x1002 and 4354 is 0x1102.
				case 2:
					this.values.addItem(prop.getShort());
					break;

				case 3:
					this.values.addItem(prop.getInteger());
					break;

				case 4:
					this.values.addItem(prop.getFloat());
					break;

				case 5:
					this.values.addItem(prop.getDouble());
					break;

				case 10:
					break;

				case 11:
					this.values.addItem(prop.getBoolean());
					break;
				case 20:
					this.values.addItem(prop.getLong());
					break;

				case 30:
				case 31:
					this.values.addItem(prop.getString());
					break;

				case 72:
					this.values.addItem(new Guid(prop.getData()));
					break;

				case 64:
					// File times are stored as ticks, so write and toRecord can treat them as a
					// long.
					this.values.addItem(prop.getFileTime().toTicks());
					break;

				case 258:
					this.values.addItem(prop.getData());
					break;

				case 4098:
					if (prop.getData() != null)
					{
						// The data is split into 2-byte integers, and a trailing odd byte is
						// ignored: 5 bytes give 2 values.
						for (int i = 0, j = prop.getData().length / 2; i < (int) j; i++)
						{
							this.values.addItem(ByteHelper.readInt16At(prop.getData(), i * 2));
						}
					}
					break;

				case 4099:
					if (prop.getData() != null)
					{
						// The data is split into 4-byte integers: 10 bytes give 2 values, and the
						// last 2 bytes are ignored.
						for (int i = 0, j = prop.getData().length / 4; i < (int) j; i++)
						{
							this.values.addItem(ByteHelper.readInt32At(prop.getData(), i * 4));
						}
					}
					break;

				case 4126:
				case 4127:
					// String lists are copied element by element from getMultiValues, not from the
					// raw data.
					for (Object s : prop.getMultiValues())
					{
						this.values.addItem((Object) s);
					}
					break;

				case 13:
				{
					// Type 13 must be a NamedEntry; any other PropertyValue fails this cast.
					NamedEntry streamProp = (NamedEntry)prop;
					if (streamProp.hasPayload())
					{
						// The MapiMessage found from ownerMessage supplies the storage object for
						// the inner message, and null is passed when none is found.
						MapiMessage existing = DataTypeHelper.find(ownerMessage, MapiMessage.class);
						MapiMessage innerMessage = MapiMessage.fromStorage(streamProp, (existing == null) ? null : existing.getStorageObject());

						// Store info is copied only when an owner message is given.
						if (ownerMessage != null)
						{
							innerMessage.setPropertyStore(ownerMessage.getPropertyStore().getStoreInfo());
						}

						ByteOutput output = new ByteOutput();
						try
						{
							// The embedded message is serialized to bytes, and those bytes become
							// the single value.
							innerMessage.writeOle(output);

							byte[] value;
{
								// Concatenating with an empty array yields the serialized bytes as
								// a fresh array.
								value = ConditionEvaluator.concatTwo(new byte[]{}, output.toArray());
							}
							this.values.addItem((Object) value);
						}
						finally
						{
							// The output is disposed even when writeOle throws.
							if (output != null)
								output.dispose();
						}
					}
					else
					{
						// Without a payload, the raw data bytes are stored instead.
						byte[] value = ConditionEvaluator.concatTwo(new byte[]{}, prop.getData());
						this.values.addItem((Object) value);
					}
					break;
				}
				case 4160: // PT_MV_SYSTIME
					// The data is read in 8-byte chunks, and each chunk goes through a temporary
					// PropertyValue to turn it into ticks.
					for (int i = 0; i < prop.getData().length; i += 8)
					{
						byte [] timeBuffer = new byte[8];
						IndexConverter.copy(IndexConverter.wrap(prop.getData()), i, IndexConverter.wrap(timeBuffer), 0, 8);

						// Construct temp PropertyValue object
						PropertyValue dt = new PropertyValue(1L, timeBuffer);
						this.values.addItem(dt.getFileTime().toTicks());
					}
					break;

				case 4168: // PT_MV_CLSID
					if (prop.getData() != null)
					{
						byte[] guidBuffer = new byte[16];
						// The data is cut into 16-byte GUIDs, and a trailing partial chunk is
						// ignored: 40 bytes give 2 GUIDs.
						for (int i = 0, j = prop.getData().length / 16; i < j; i++)
						{
							IndexConverter.copy(IndexConverter.wrap(prop.getData()), i * 16, IndexConverter.wrap(guidBuffer), 0, 16);
							this.values.addItem((Object) new Guid(guidBuffer));
						}
					}
					break;

				case 4354: // PT_MV_BINARY
					for (Object s : prop.getMultiValues())
					{
						this.values.addItem((Object) s);
					}
					break;

				default:
					throw new NotSupportedException();
			}
		}

		// When prop carries a RecordEntry, the named-property fields are filled from it. Kind 0
		// parses the file name as a number, and any other kind keeps it as the name string. The
		// flags are not changed here.
		RecordEntry streamInfo = DataTypeHelper.find(prop, RecordEntry.class);

		if (streamInfo != null)
		{
			streamInfo.getOwner().attach(this.guid);

			this.kind = streamInfo.getMode();
			if (this.kind == 0)
			{
				this.longValue = NumericHelper.parseLong(streamInfo.getFileName(), 515);
			}
			else
				this.stringValue = streamInfo.getFileName();
		}
	}

	/**
	 * Property tag data type
	 * 
	 * @return The type of data contained in the property
	 */

	public final int getDataType()
	{
		return this.dataType;
	}

	/**
	 * Array (vector) of property values
	 */
	public final ObjectList<Object> getValues()
	{
		// Returns the list held by this object, so changes made by a caller show up in write and
		// toRecord.
		return this.values;
	}

	/**
	 * Value flags
	 */
	public final long getFlags()
	{
		return this.flags;
	}
	/**
	 * Flags in the upper 16 bits, data type in the lower 16 bits
	 */
	public final long getCombinedTag()
	{
        // Shifts the flags into the upper 16 bits and masks to 32 bits. For example, flags 0x8001
        // and type 0x001F give 0x8001001F.
        return ((flags << 16) & 0xffffffffL) | (dataType & 0xffffffffL);
	}

	/**
	 * GUID. Used when the flags are 0x8000 or above
	 */
	final Guid getGuid()
	{
		return this.guid;
	}

	/**
	 * Long value. Used when the flags are 0x8000 or above
	 */
	final long getLongValue()
	{
		return this.longValue;
	}

	/**
	 * String value. Used when the flags are 0x8000 or above
	 */
	public final String getStringValue()
	{
		return this.stringValue;
	}

	/**
	 * Gets the encoding of the string values
	 */
	final TextEncodingBase getEncoding()
	{
		// A null encoding field falls back to the default charset; this is the path every 8-bit
		// string read and write takes.
		TextEncodingBase enc = this.encoding;
		if (enc == null)
			enc = CharsetLookup.getDefaultCharset();
		return enc;
	}

	private void skipPadding(ByteReader reader, int size, int padding)
	{
		// Pads to the next multiple of padding: size 5 with padding 4 gives n = 1, so 3 bytes are
		// skipped; size 8 skips nothing.
		int n = size % padding;
		if (n > 0)
		{
			reader.readBytes(padding - n);
		}
	}
	private void writePadding(ByteWriter writer, int size, int padding)
	{
		// Writes the same number of zero bytes that skipPadding skips on read.
		int n = size % padding;
		if (n > 0)
		{
			writer.write(new byte[padding - n]);
		}
	}
	/**
	 * Writes a 32-bit length, the bytes and then padding. In write, the constant 1 written before
	 * this call sits where the reader expects the format field.
	 */
	private void writeObject(ByteWriter writer, Object data)
	{
		byte[] bytes = (byte[])data;
		int l = bytes.length;

		writer.writeInt(l);
		writer.write((byte[])bytes);

		writePadding(writer, l, 4);
	}
	private void writeString8(ByteWriter writer, Object data)
	{
		byte[] bytes = getEncoding().encode((String)data);
		// The length counts the 1-byte terminator, which the reader strips with l - 1. For
		// example, 3 encoded bytes give l = 4 and need no padding.
		int l = bytes.length + 1;
		writer.writeInt(l);
		writer.write((byte[])bytes);
		writer.write((byte)0);

		writePadding(writer, l, 4);
	}
	private void writeString(ByteWriter writer, Object data)
	{
		byte[] bytes = TextEncodingBase.getInstance().encode((String)data);
		// Adds a 2-byte terminator, which the reader strips with l - 2. For example, 6 encoded
		// bytes give l = 8.
		int l = bytes.length + 2;

		writer.writeInt(l);
		writer.write((byte[])bytes);
		writer.write(new byte[2]);

		writePadding(writer, l, 4);
	}
	/**
	 * Writes the type, the flags, the optional named block and the payload, in the order the
	 * reading constructor reads them with a header.
	 */
	public final void write(ByteWriter writer)
	{
		if (writer == null)
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));

		writer.write(this.dataType);
        writer.write((int)this.flags);

        if ((flags & 0xffffffffL) >= 32768L) {
			writer.write(this.guid.toBytes());

			writer.writeInt(this.kind);
			if (this.kind == 1)
				writeString(writer, this.getStringValue());
			else
				writer.write(this.longValue);
		}

		// Scalar cases read values entry 0, so the list must hold a box of the matching type;
		// otherwise the cast or the index access throws.
		switch (this.dataType)
		{
		case 0: // PT_NULL
			// Null, none and error types write no payload, only a log call.
			Logger2.log(false, StringDecoder.decode(new byte[]{}));
			break;
		case 1: // PT_NONE
			Logger2.log(false, StringDecoder.decode(new byte[]{}));
			break;
		case 2: // PT_I2
			writer.write((short)this.values.get_Item(0));
			writer.write((short) 0); // padding
			break;
		case 3: // PT_I4
			writer.writeInt((int)this.values.get_Item(0));
			break;
		case 4: // PT_R4
			writer.write((float)this.values.get_Item(0));
			break;
		case 5: // PT_R8
		case 7: // PT_DOUBLE
			writer.write((double)this.values.get_Item(0));
			break;
		case 10: // PT_ERROR
			Logger2.log(false, StringDecoder.decode(new byte[]{}));
			break;
		case 11: // PT_BOOLEAN
			// The boolean is written as 1 or 0, followed by a padding word.
			if ((boolean)this.values.get_Item(0))
				writer.write(1);
			else
				writer.write(0);
			writer.write(0); // padding
			break;
		case 20: // PT_LONGLONG
		case 6: // PT_I8
		case 64: // PT_SYSTIME
			writer.writeInt((long)this.values.get_Item(0));
			break;
		case 13: // PT_OBJECT
		case 258: // PT_BINARY
			// cbData is only the constant 1 written ahead of the length.
			int cbData = 1;
			writer.writeInt(cbData); // NOT null

			writeObject(writer, this.values.get_Item(0));
			break;
		case 31: // PT_UNICODE
			cbData = 1;
			writer.writeInt(cbData); // NOT null

			writeString(writer, this.values.get_Item(0));
			break;
		case 30: // PT_STRING8
			cbData = 1;
			writer.writeInt(cbData); // NOT null

			writeString8(writer, this.values.get_Item(0));
			break;
		case 72: // PT_CLSID
			writer.write(((Guid)this.values.get_Item(0)).toBytes());
			break;
		case 4102: // PT_MV_I8
		case 4116: // PT_MV_LONGLONG
		case 4160: // PT_MV_SYSTIME
			// Multi-valued types write the element count first, then each element in list order.
			int value2 = this.values.size();
			writer.writeInt(value2);

			for (int i = 0; i < value2; i++)
			{
				writer.writeInt((long)this.values.get_Item(i));
			}
			break;
		case 4101: // PT_MV_R8
		case 4103: // PT_MV_DOUBLE
			value2 = this.values.size();
			writer.writeInt(value2);

			for (int i = 0; i < value2; i++)
			{
				writer.write((double)this.values.get_Item(i));
			}
			break;
		case 4098: // PT_MV_I2
			value2 = this.values.size();
			writer.writeInt(value2);

			for (int i = 0; i < value2; i++)
			{
				// Going through Number lets any numeric box be written as a short.
				writer.write(((Number)this.values.get_Item(i)).shortValue());
			}
			break;
		case 4099: // PT_MV_I4
			value2 = this.values.size();
			writer.writeInt(value2);

			for (int i = 0; i < value2; i++)
			{
				writer.writeInt((int)this.values.get_Item(i));
			}
			break;
		case 4100: // PT_MV_R4
			value2 = this.values.size();
			writer.writeInt(value2);

			for (int i = 0; i < value2; i++)
			{
				writer.write((float)this.values.get_Item(i));
			}
			break;
		case 4126: // PT_MV_STRING8
			value2 = this.values.size();
			writer.writeInt(value2);

			for (int i = 0; i < value2; i++)
			{
				writeString8(writer, this.values.get_Item(i));
			}
			break;
		case 4127: // PT_MV_UNICODE
			value2 = this.values.size();
			writer.writeInt(value2);

			for (int i = 0; i < value2; i++)
			{
				writeString(writer, this.values.get_Item(i));
			}
			break;
		case 4168: // PT_MV_CLSID
			value2 = this.values.size();
			writer.writeInt(value2);

			Guid value;
			for (int i = 0; i < value2; i++)
			{
				value = (Guid)this.values.get_Item(i);
				writer.write(value.toBytes());
			}
			break;
		case 4354: // PT_MV_BINARY
			value2 = this.values.size();
			writer.writeInt(value2);

			for (int i = 0; i < value2; i++)
			{
				writeObject(writer, this.values.get_Item(i));
			}
			break;
		default:
			// Types without a write layout throw after the type and flags have already been
			// written.
			throw new NotSupportedException();
		}
	}

	/**
	 * Converts the property to PropertyValue class
	 */
	public final PropertyValue toRecord()
	{
        String itemName = StringDecoder.decode(new byte[]{});
		// Stays null for types with no case below, such as floats, doubles, CLSIDs and null types,
		// so callers can receive null.
		PropertyValue propertyValue = null;

		switch (this.dataType)
		{
			case 0x0002: // PT_I2
				// Every branch uses the combined tag, masked to 32 bits, as the record's tag.
				propertyValue = PropertyValue.create(this.getCombinedTag() & 0xffffffffL, (short)this.values.get_Item(0), 0L);
				break;

			case 0x0003: // PT_I4
				propertyValue = PropertyValue.create(this.getCombinedTag() & 0xffffffffL, (int)this.values.get_Item(0), 0L);
				break;

			case 0x0014: // PT_LONGLONG
				propertyValue = PropertyValue.create(this.getCombinedTag() & 0xffffffffL, (long)this.values.get_Item(0), 0L);
				break;

			case 0x000B: // PT_BOOLEAN
			{
				// Booleans are stored as a 64-bit integer through Converter.toInt64.
				propertyValue = PropertyValue.create(this.getCombinedTag() & 0xffffffffL, Converter.toInt64((boolean)this.values.get_Item(0)), 0L);
				break;
			}
			case 0x0040: // PT_SYSTIME
			{
				// The stored ticks are added to 1 January 1601, the file-time epoch, to rebuild
				// the date.
				DateTimeValue dt = new DateTimeValue(1601, 1, 1, 0, 0, 0, 1L).addTicks((long)this.values.get_Item(0)).normalize();
				propertyValue = PropertyValue.fromDateTime(this.getCombinedTag() & 0xffffffffL, dt.normalize());
				break;
			}
			case 0x0102: // PT_BINARY
			{
				// Binary records are named by appending the formatted combined tag to itemName.
				propertyValue = new PropertyValue(StringHelper.concat(new String[]{itemName, NumericHelper.formatLong((long)this.getCombinedTag(), "")}), this.getCombinedTag() & 0xffffffffL, 6L, (byte[])this.values.get_Item(0));
				break;
			}
			case 0x000D: // PT_OBJECT
				// Objects become a NamedEntry that carries the stored bytes as its payload.
				NamedEntry stream = new NamedEntry(this.getCombinedTag() & 0xffffffffL);
				stream.setPayload((byte[])this.values.get_Item(0));
				propertyValue = stream;
				break;

			case 0x001F: // PT_UNICODE
				// Unicode text is encoded with the shared instance, while 8-bit text below uses
				// getEncoding.
				propertyValue = new PropertyValue(StringHelper.concat(new String[]{itemName, NumericHelper.formatLong((long)this.getCombinedTag(), "")}), this.getCombinedTag() & 0xffffffffL, (long)6, TextEncodingBase.getInstance().encode((String)this.values.get_Item(0)));
				break;
			case 0x001E: // PT_STRING8
				propertyValue = new PropertyValue(StringHelper.concat(new String[]{itemName, NumericHelper.formatLong((long)this.getCombinedTag(), "")}), this.getCombinedTag() & 0xffffffffL, (long)6, getEncoding().encode((String)this.values.get_Item(0)));
				break;

			case 0x1003: // PT_MV_I4
			case 0x1004: // PT_MV_R4
			case 0x1005: // PT_MV_R8
			case 0x1040: // PT_MV_SYSTIME
			case 0x1002: // PT_MV_I2
			case 0x1006: // PT_MV_I8
			case 0x1014: // PT_MV_LONGLONG
			case 0x1102: // PT_MV_BINARY
			case 0x101F: // PT_MV_UNICODE
			case 0x101E: // PT_MV_STRING8
			case 0x1048: // PT_MV_CLSID
				// Multi-valued types hand over the whole values list in one call.
				propertyValue = new PropertyValue(this.getCombinedTag() & 0xffffffffL, this.values);
				break;
		}
		return propertyValue;
	}
}
