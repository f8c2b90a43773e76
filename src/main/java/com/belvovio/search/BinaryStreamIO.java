/*
 * Reads and writes values in a fixed binary layout on one wrapped stream, and nothing in the
 * stream marks which type comes next, so each readX must be called in the same order as the writeX
 * calls that produced the data. Fixed-width integers go low byte first, apart from writeRecord's
 * prefix. Collection counts go first, as Int32 in most methods or as 7-bit variable-length ints in
 * the array forms. writeString strings carry a two-byte length. The composite methods build on
 * writeInt32, writeString and writeVarInt and their readers, and all methods share byteBuffer and
 * charBuffer as scratch space, so calls on one instance must not overlap.
 */
package com.belvovio.search;

import java.util.Arrays;
import java.util.Iterator;

class BinaryStreamIO implements com.belvovio.search.internal.compat.runtime.ms.System.IDisposable
{
	/**
	 * Registers with BitOps a factory that makes a default Quad for Quad.class; it runs once, when
	 * the class is first initialized, before any instance exists.
	 */
	static
	{
		com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.register(Quad.class, new com.belvovio.search.internal.compat.runtime.ms.lang.Factory<Object>() 
		{
			@Override
			public Object create() 
			{
				return new Quad();
			}
		});
	}

	/**
	 * Fixed bytes that writeRecord puts between the length prefix and the value's length byte;
	 * readRecord skips the same count without comparing them.
	 */
	private static byte[] headerBytes = new byte[] {0, 1, 0, 0, 0, -1, -1, -1, -1, 1, 0, 0, 0, 0, 0, 0, 0, 6, 1, 0, 0, 0};
	/**
	 * Written after each record's characters; readRecord reads and discards this many bytes.
	 */
	private static byte[] trailerBytes = new byte[] {11};
	/**
	 * Offset of a record's length byte: the prefix, of the width BitOps.sizeOf(9) reports, plus
	 * the header, so changing headerBytes moves that offset for both writeRecord and readRecord.
	 */
	private static int prefixLength = (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.sizeOf(9) + headerBytes.length);
	/**
	 * Owned by this instance, since dispose disposes it.
	 */
	private final com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream;
	/**
	 * Scratch space for readString and readStringArray; longer strings get a fresh or grown array
	 * instead.
	 */
	private final char[] charBuffer = new char[2000];
	/**
	 * Scratch space for fixed-width values, records and short strings; writeRecord has no fallback
	 * array, so a whole record must fit in these 5000 bytes.
	 */
	private final byte[] byteBuffer = new byte[5000];

	/**
	 * Keeps the given stream without checking it; every read and write goes straight to it.
	 */
	public BinaryStreamIO(com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream)
	{
		this.stream = stream;
	}

	/** 
	 Method from {@link com.belvovio.search.internal.compat.runtime.ms.System.IDisposable}
	*/
	@Override
	public final void dispose()
	{
		// Disposing this object disposes the wrapped stream, so the caller must not use that
		// stream afterward.
		stream.dispose();
	}

	/**
	 * Builds one record in byteBuffer and sends it in a single write: a big-endian total,
	 * headerBytes, one length byte, one byte per char, then trailerBytes. The total counts
	 * everything after the prefix; for "abc" it is 22 header bytes + 1 + 3 + 1 = 27.
	 */
	public final void writeRecord(String value)
	{
		int pos = 0;
		int length = (((headerBytes.length + 1) + value.length()) + trailerBytes.length);
		// total length, big-endian
		byteBuffer[pos] = (byte)(length >> 24);
		byteBuffer[pos + 1] = (byte)(length >> 16);
		byteBuffer[pos + 2] = (byte)(length >> 8);
		byteBuffer[pos + 3] = (byte)length;
		pos += com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.sizeOf(9);
		for (int i = 0; i < headerBytes.length; i++)
		{
			byteBuffer[pos] = headerBytes[i];
			pos++;
		}
		// Only the low 8 bits of the length are kept, and each char below keeps only its low 8
		// bits, so a value reads back unchanged only if it has at most 255 chars with codes under
		// 256.
		byteBuffer[pos] = (byte)value.length();
		pos++;
		for (int i = 0; i < value.length(); i++)
		{
			byteBuffer[pos] = (byte)value.charAt(i);
			pos++;
		}
		for (int i = 0; i < trailerBytes.length; i++)
		{
			byteBuffer[pos] = trailerBytes[i];
			pos++;
		}
		stream.write(byteBuffer, 0, pos);
	}

	/**
	 * Reads a writeRecord record: the prefix, header and length byte in one read, then that many
	 * char bytes, then the trailer, which is dropped. The big-endian total in the prefix is never
	 * used; the length byte alone decides how many chars follow.
	 */
	public final String readRecord()
	{
		stream.read(byteBuffer, 0, prefixLength + 1);
		// The length byte sits at index prefixLength because the first read filled byteBuffer from
		// index 0.
		int length = com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(byteBuffer[prefixLength], 6);
		char[] buffer = new char[length];
		stream.read(byteBuffer, 0, length);
		for (int i = 0; i < buffer.length; i++)
		{
			buffer[i] = com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asChar(byteBuffer[i], 6);
		}
		stream.read(byteBuffer, 0, trailerBytes.length);
		return com.belvovio.search.internal.compat.runtime.ms.System.Strings.fromChars(buffer);
	}

	/**
	 * Writes a two-byte char count, low byte first, then each char's low and high byte at steps of
	 * charSize bytes after that prefix. For 300 chars the prefix bytes are (byte)300 = 44 and 300
	 * >> 8 = 1. Only the low 16 bits of the count survive, so the string must be under 65536
	 * chars.
	 */
	public final void writeString(String value)
	{
		int length = value.length();
		int byteCount = length * com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(SizeConstants.charSize, 6) + 2;
		// Reuses byteBuffer when the whole encoding fits, else allocates an array for this call
		// only.
		byte[] bytes = byteCount <= byteBuffer.length ? byteBuffer : new byte[byteCount];
		bytes[0] = (byte)length;
		bytes[1] = (byte)(length >> 8);
		for (int i = 0; i < value.length(); i++)
		{
			int offset = i * com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(SizeConstants.charSize, 6) + 2;
			char c = value.charAt(i);
			bytes[offset] = (byte)c;
			bytes[offset + 1] = (byte)(c >> 8);
		}
		stream.write(bytes, 0, byteCount);
	}

	/**
	 * Mirrors writeString: reads the two-byte count, then count times charSize bytes, and rebuilds
	 * each char from its two bytes, low byte first. An empty string consumes only the prefix and
	 * yields a zero-length result.
	 */
	public final String readString()
	{
		stream.read(byteBuffer, 0, 2);
		int length = com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(byteBuffer[0], 6) | com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(byteBuffer[1], 6) << 8;
		int byteCount = length * com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(SizeConstants.charSize, 6);
		byte[] bytes = byteCount <= byteBuffer.length ? byteBuffer : new byte[byteCount];
		// The result is built from only the first length entries, so older data left in a reused
		// charBuffer never reaches it.
		char[] chars = length <= charBuffer.length ? charBuffer : new char[length];
		stream.read(bytes, 0, byteCount);
		for (int i = 0; i < length; i++)
		{
			int index = (i * com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(SizeConstants.charSize, 6));
			chars[i] = (char)((com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(bytes[index], 6)) | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(bytes[index + 1], 6)) << 8);
		}
		return com.belvovio.search.internal.compat.runtime.ms.System.Strings.fromChars(chars, 0, length);
	}

	// 7 bits per byte, the high bit marks that more bytes follow
	public final void writeVarInt(int value)
	{
		// Emits the low 7 bits first. For 300: chunk 44, remaining 2, so 44 | 128 = 172 goes out;
		// then chunk 2 with remaining 0 ends the value as the byte 2. Zero writes a single 0 byte.
		int remaining = value;
		int chunk;
		while (true)
		{
			chunk = (remaining & 127);
			// Unsigned shift, so a negative value still reaches zero, after five bytes, instead of
			// looping forever.
			remaining = remaining >>> 7;
			if ((remaining == 0))
			{
				break;
			}
			stream.writeByte((byte)(chunk | 128));
		}
		stream.writeByte((byte)chunk);
	}

	/**
	 * Rebuilds a writeVarInt value, each 7-bit group placed 7 bits above the last: reading 172
	 * then 2 gives 44, then 44 | 2 << 7 = 300. A negative readByte result means end of stream, and
	 * a fifth byte that still has the high bit set is rejected because offset would pass 28.
	 */
	public final int readVarInt()
	{
		int result = 0;
		int offset = 0;
		while (true)
		{
			int value = stream.readByte();
			if (value < 0)
			{
				throw new IllegalStateException("Unexpected end of stream.");
			}
			int b = (value & 127);
			// Keeps only the continuation bit, reusing value as the more-bytes flag.
			value = value & 128;
			result = result | (b << offset);
			if ((value == 0))
			{
				break;
			}
			offset += 7;
			if (offset > 28)
			{
				throw new IllegalStateException("Invalid variable-length integer.");
			}
		}
		return result;
	}

	public final void writeByte(byte value)
	{
		stream.writeByte(value);
	}

	/**
	 * Unlike readVarInt, a negative result from stream.readByte is not checked here; the cast
	 * turns it into an ordinary byte.
	 */
	public final byte readByte()
	{
		return (byte)stream.readByte();
	}

	public final void writeBoolean(boolean value)
	{
		stream.writeByte(value ? (byte)1 : (byte)0);
	}

	/**
	 * Any positive byte is true; zero and a negative readByte result, which readVarInt treats as
	 * end of stream, both give false.
	 */
	public final boolean readBoolean()
	{
		return stream.readByte() > 0;
	}

	/**
	 * Writes every byte toByteArray returns, with no length prefix; readGuid reads back exactly
	 * 16, so the two agree only when that array is 16 bytes long.
	 */
	public final void writeGuid(com.belvovio.search.internal.compat.runtime.ms.System.Guid value)
	{
		byte[] bytes = value.toByteArray();
		stream.write(bytes, 0, bytes.length);
	}

	public final com.belvovio.search.internal.c.a.ms.System.Guid readGuid()
	{
		byte[] bytes = new byte[16];
		stream.read(bytes, 0, 16);
		return new com.belvovio.search.internal.c.a.ms.System.Guid(bytes);
	}

	/**
	 * Stores the toLong result as eight bytes, low byte first, the same layout as writeInt64, then
	 * writes the width BitOps.sizeOf(11) reports.
	 */
	public final void writeLongValue(com.belvovio.search.internal.compat.runtime.ms.System.DateTime value)
	{
		long v = value.toLong();
		byteBuffer[0] = (byte)v;
		byteBuffer[1] = (byte)(v >> 8);
		byteBuffer[2] = (byte)(v >> 16);
		byteBuffer[3] = (byte)(v >> 24);
		byteBuffer[4] = (byte)(v >> 32);
		byteBuffer[5] = (byte)(v >> 40);
		byteBuffer[6] = (byte)(v >> 48);
		byteBuffer[7] = (byte)(v >> 56);
		stream.write(byteBuffer, 0, com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.sizeOf(11));
	}

	/**
	 * Reads the same width, reverses writeLongValue's byte order and passes the long to
	 * r.fromBinary.
	 */
	public final com.belvovio.search.internal.c.a.ms.System.r readLongValue()
	{
		stream.read(byteBuffer, 0, com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.sizeOf(11));
		long v = ((com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[0], 6)) | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[1], 6)) << 8 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[2], 6)) << 16 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[3], 6)) << 24 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[4], 6)) << 32 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[5], 6)) << 40 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[6], 6)) << 48 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[7], 6)) << 56);
		return com.belvovio.search.internal.c.a.ms.System.r.fromBinary(v);
	}

	/**
	 * Low byte first, unlike writeRecord's big-endian prefix: 0x01020304 goes out as 04, 03, 02,
	 * 01. The count written is the width BitOps.sizeOf(9) reports.
	 */
	public final void writeInt32(int value)
	{
		byteBuffer[0] = (byte)value;
		byteBuffer[1] = (byte)(value >> 8);
		byteBuffer[2] = (byte)(value >> 16);
		byteBuffer[3] = (byte)(value >> 24);
		stream.write(byteBuffer, 0, com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.sizeOf(9));
	}

	/**
	 * Reassembles writeInt32's bytes lowest first; every count and key in the collection methods
	 * passes through here.
	 */
	public final int readInt32()
	{
		stream.read(byteBuffer, 0, com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.sizeOf(9));
		return (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(byteBuffer[0], 6)) | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(byteBuffer[1], 6)) << 8 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(byteBuffer[2], 6)) << 16 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asInt(byteBuffer[3], 6)) << 24;
	}

	/**
	 * Same low-byte-first layout as writeInt32, over eight bytes.
	 */
	public final void writeInt64(long value)
	{
		byteBuffer[0] = (byte)value;
		byteBuffer[1] = (byte)(value >> 8);
		byteBuffer[2] = (byte)(value >> 16);
		byteBuffer[3] = (byte)(value >> 24);
		byteBuffer[4] = (byte)(value >> 32);
		byteBuffer[5] = (byte)(value >> 40);
		byteBuffer[6] = (byte)(value >> 48);
		byteBuffer[7] = (byte)(value >> 56);
		stream.write(byteBuffer, 0, com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.sizeOf(11));
	}

	/**
	 * Each byte is widened to long by asLong before shifting, since on an int a shift of 32 or
	 * more wraps around to a smaller distance.
	 */
	public final long readInt64()
	{
		stream.read(byteBuffer, 0, com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.sizeOf(11));
		return (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[0], 6)) | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[1], 6)) << 8 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[2], 6)) << 16 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[3], 6)) << 24 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[4], 6)) << 32 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[5], 6)) << 40 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[6], 6)) << 48 | (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.asLong(byteBuffer[7], 6)) << 56;
	}

	/**
	 * Count, then each element, all as fixed-width Int32 values, unlike the varint arrays further
	 * down.
	 */
	public final void writeIntArray(int[] array)
	{
		writeInt32(array.length);
		for (int i = 0; i < array.length; i++)
		{
			writeInt32(array[i]);
		}
	}

	/**
	 * A negative count read from the stream makes the allocation throw NegativeArraySizeException.
	 */
	public final int[] readIntArray()
	{
		int length = readInt32();
		int[] array = new int[length];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = readInt32();
		}
		return array;
	}

	/**
	 * Writes the entry count, then each key and value as Int32 in the map's iteration order, which
	 * readIntDictionary reproduces. A null key or value throws NullPointerException when unboxed.
	 */
	public final void writeIntDictionary(java.util.Map<Integer, Integer> dictionary)
	{
		writeInt32(dictionary.size());
		Iterator iterator = dictionary.entrySet().iterator();
		try
		{
			while (iterator.hasNext())
			{
				java.util.Map.Entry<Integer, Integer> pair = (java.util.Map.Entry<Integer, Integer>) iterator.next();
				writeInt32(pair.getKey());
				writeInt32(pair.getValue());
			}
		}
		finally
		{
			// Disposes the iterator only if it implements IDisposable, and does so even when a
			// write above throws.
			if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.isInstanceOf(iterator, com.belvovio.search.internal.compat.runtime.ms.System.IDisposable.class))
			{
				((com.belvovio.search.internal.compat.runtime.ms.System.IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Sizes the dictionary from the count read, then adds each key with its value through addItem.
	 */
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Integer> readIntDictionary()
	{
		int count = readInt32();
		com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Integer> dictionary = new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Integer>(count);
		for (int i = 0; i < count; i++)
		{
			int key = readInt32();
			int value = readInt32();
			dictionary.addItem(key, value);
		}
		return dictionary;
	}

	/**
	 * Same frame as writeIntDictionary, but each key goes through writeString and so carries its
	 * own two-byte length.
	 */
	public final void writeStringIntDictionary(java.util.Map<String, Integer> dictionary)
	{
		writeInt32(dictionary.size());
		Iterator iterator = dictionary.entrySet().iterator();
		try
		{
			while (iterator.hasNext())
			{
				java.util.Map.Entry<String, Integer> pair = (java.util.Map.Entry<String, Integer>) iterator.next();
				writeString(pair.getKey());
				writeInt32(pair.getValue());
			}
		}
		finally
		{
			if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.isInstanceOf(iterator, com.belvovio.search.internal.compat.runtime.ms.System.IDisposable.class))
			{
				((com.belvovio.search.internal.compat.runtime.ms.System.IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Must follow the writer's order exactly: string key first, then the Int32 value.
	 */
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<String, Integer> readStringIntDictionary()
	{
		int count = readInt32();
		com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<String, Integer> dictionary = new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<String, Integer>(count);
		for (int i = 0; i < count; i++)
		{
			String key = readString();
			int value = readInt32();
			dictionary.addItem(key, value);
		}
		return dictionary;
	}

	/**
	 * Int32 key first, then the value through writeString.
	 */
	public final void writeIntStringDictionary(java.util.Map<Integer, String> dictionary)
	{
		writeInt32(dictionary.size());
		Iterator iterator = dictionary.entrySet().iterator();
		try
		{
			while (iterator.hasNext())
			{
				java.util.Map.Entry<Integer, String> pair = (java.util.Map.Entry<Integer, String>) iterator.next();
				writeInt32(pair.getKey());
				writeString(pair.getValue());
			}
		}
		finally
		{
			if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.isInstanceOf(iterator, com.belvovio.search.internal.compat.runtime.ms.System.IDisposable.class))
			{
				((com.belvovio.search.internal.compat.runtime.ms.System.IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Reads the Int32 key before the string, matching writeIntStringDictionary.
	 */
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> readIntStringDictionary()
	{
		int count = readInt32();
		com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, String> dictionary = new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, String>(count);
		for (int i = 0; i < count; i++)
		{
			int key = readInt32();
			String value = readString();
			dictionary.addItem(key, value);
		}
		return dictionary;
	}

	/**
	 * Each entry takes three fields in order: the outer key, the pair's key as Int32, then the
	 * pair's value through writeString.
	 */
	public final void writeIntStringPairDictionary(java.util.Map<Integer, ? extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<Integer, String>> dictionary)
	{
		writeInt32(dictionary.size());
		Iterator iterator = dictionary.entrySet().iterator();
		try
		{
			while (iterator.hasNext())
			{
				java.util.Map.Entry<Integer, ? extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<Integer, String>> pair = (java.util.Map.Entry<Integer, ? extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<Integer, String>>) iterator.next();
				writeInt32(pair.getKey());
				writeInt32(pair.getValue().getKey());
				writeString(pair.getValue().getValue());
			}
		}
		finally
		{
			if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.isInstanceOf(iterator, com.belvovio.search.internal.compat.runtime.ms.System.IDisposable.class))
			{
				((com.belvovio.search.internal.compat.runtime.ms.System.IDisposable) iterator).dispose();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public final <D extends java.util.Map<Integer, ? extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<Integer, String>>> D readIntStringPairDictionary()
	{
		// Rebuilds each pair from its Int32 key and string in the order the writer emitted them.
		int count = readInt32();
		com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, String>> dictionary = new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, String>>(count);
		for (int i = 0; i < count; i++)
		{
			int key = readInt32();
			int innerKey = readInt32();
			String innerValue = readString();
			dictionary.addItem(key, new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, String>(innerKey, innerValue));
		}
		// The pairs and the dictionary are of the most derived runtime types, which every
		// dictionary and pair name of the runtime extends, so any caller's type holds them.
		return (D) dictionary;
	}

	/**
	 * Like writeIntStringPairDictionary, but the pair's value is a third Int32, so each entry is
	 * three Int32 fields.
	 */
	public final void writeIntIntPairDictionary(java.util.Map<Integer, ? extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>> dictionary)
	{
		writeInt32(dictionary.size());
		Iterator iterator = dictionary.entrySet().iterator();
		try
		{
			while (iterator.hasNext())
			{
				java.util.Map.Entry<Integer, ? extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>> pair = (java.util.Map.Entry<Integer, ? extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>>) iterator.next();
				writeInt32(pair.getKey());
				writeInt32(pair.getValue().getKey());
				writeInt32(pair.getValue().getValue());
			}
		}
		finally
		{
			if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.isInstanceOf(iterator, com.belvovio.search.internal.compat.runtime.ms.System.IDisposable.class))
			{
				((com.belvovio.search.internal.compat.runtime.ms.System.IDisposable) iterator).dispose();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public final <D extends java.util.Map<Integer, ? extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>>> D readIntIntPairDictionary()
	{
		// Reads the outer key, the inner key and the inner value, all Int32, per entry.
		int count = readInt32();
		com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>> dictionary = new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>>(count);
		for (int i = 0; i < count; i++)
		{
			int key = readInt32();
			int innerKey = readInt32();
			int innerValue = readInt32();
			dictionary.addItem(key, new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.KeyValuePair<Integer, Integer>(innerKey, innerValue));
		}
		// The pairs and the dictionary are of the most derived runtime types, which every
		// dictionary and pair name of the runtime extends, so any caller's type holds them.
		return (D) dictionary;
	}

	/**
	 * Int32 count, then each element through writeString in list order.
	 */
	public final void writeStringList(java.util.List<String> list)
	{
		writeInt32(list.size());
		Iterator iterator = list.iterator();
		try
		{
			while (iterator.hasNext())
			{
				writeString((String) iterator.next());
			}
		}
		finally
		{
			if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.isInstanceOf(iterator, com.belvovio.search.internal.compat.runtime.ms.System.IDisposable.class))
			{
				((com.belvovio.search.internal.compat.runtime.ms.System.IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Capacity is preset from the count, and items are appended in stream order.
	 */
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<String> readStringList()
	{
		int count = readInt32();
		com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<String> list = new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.List<String>(count);
		for (int i = 0; i < count; i++)
		{
			list.addItem(readString());
		}
		return list;
	}

	/**
	 * Uses varints throughout: the array length, each string's length and each char's code. A char
	 * under 128 takes one byte; 'é' (233) takes two, 233 & 127 | 128 = 233 then 233 >>> 7 = 1. A
	 * null element throws NullPointerException.
	 */
	public final void writeStringArray(String[] array)
	{
		writeVarInt(array.length);
		for (int i = 0; i < array.length; i++)
		{
			String str = array[i];
			writeVarInt(str.length());
			for (int j = 0; j < str.length(); j++)
			{
				writeVarInt(str.charAt(j));
			}
		}
	}

	/**
	 * Reads writeStringArray's varint layout, decoding each string's chars into charBuffer first.
	 */
	public final String[] readStringArray()
	{
		int length = readVarInt();
		String[] array = new String[length];
		for (int i = 0; i < array.length; i++)
		{
			int count = readVarInt();
			char[] chars = charBuffer;
			for (int j = 0; j < count; j++)
			{
				// Doubles the scratch array when a string outgrows it; the grown copy serves only
				// this string, and the next one starts again from charBuffer.
				if (j == chars.length)
				{
					chars = Arrays.copyOf(chars, chars.length * 2);
				}
				chars[j] = (char)readVarInt();
			}
			array[i] = com.belvovio.search.internal.compat.runtime.ms.System.Strings.fromChars(chars, 0, count);
		}
		return array;
	}

	/**
	 * Keys go as Int32, but each array's length and elements go as varints, so a small
	 * non-negative element takes one byte and a negative one takes five. A null element throws
	 * NullPointerException when unboxed.
	 */
	public final void writeIntArrayDictionary(java.util.Map<Integer, Integer[]> dictionary)
	{
		writeInt32(dictionary.size());
		Iterator iterator = dictionary.entrySet().iterator();
		try
		{
			while (iterator.hasNext())
			{
				java.util.Map.Entry<Integer, Integer[]> pair = (java.util.Map.Entry<Integer, Integer[]>) iterator.next();
				writeInt32(pair.getKey());
				Integer[] array = pair.getValue();
				writeVarInt(array.length);
				for (int i = 0; i < array.length; i++)
				{
					writeVarInt(array[i]);
				}
			}
		}
		finally
		{
			if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.isInstanceOf(iterator, com.belvovio.search.internal.compat.runtime.ms.System.IDisposable.class))
			{
				((com.belvovio.search.internal.compat.runtime.ms.System.IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Follows the writer's mixed encoding: Int32 key, varint length, varint elements. A -1 element
	 * comes back from four bytes of 255 and a final 15, whose 15 << 28 restores the top four bits.
	 */
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> readIntArrayDictionary()
	{
		int count = readInt32();
		com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> dictionary = new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Integer[]>(count);
		for (int i = 0; i < count; i++)
		{
			int key = readInt32();
			int length = readVarInt();
			Integer[] array = new Integer[length];
			for (int j = 0; j < array.length; j++)
			{
				array[j] = readVarInt();
			}
			dictionary.addItem(key, array);
		}
		return dictionary;
	}

	/**
	 * Writes an Int32 length prefix, then exactly getLength() bytes from the array getBytes()
	 * returns.
	 */
	public final void writeSerialized(SerializableItem obj)
	{
		Serializer serializer = new Serializer(obj);
		int length = serializer.getLength();
		writeInt32(length);
		stream.write(serializer.getBytes(), 0, length);
	}

	/**
	 * Reads the length prefix, then exactly that many bytes into a new array that is handed to
	 * Deserializer.fromBytes.
	 */
	public final <T extends SerializableItem> T readSerialized()
	{
		int length = readInt32();
		byte[] bytes = new byte[length];
		stream.read(bytes, 0, bytes.length);
		return Deserializer.fromBytes(bytes);
	}

	/**
	 * Passes the raw stream to the index with no prefix around it, so readObject relies on
	 * readFrom consuming exactly the bytes writeTo produced.
	 */
	public final void writeObject(CompactTrieIndex obj)
	{
		obj.writeTo(stream);
	}

	public final CompactTrieIndex readObject()
	{
		return CompactTrieIndex.readFrom(stream);
	}

	/**
	 * Per entry: Int32 key, Int32 quad count, then each quad's fields first, second, third, fourth
	 * as Int32, taken from a copy() of the element.
	 */
	public final void writeQuadArrayDictionary(java.util.Map<Integer, Quad[]> dictionary)
	{
		writeInt32(dictionary.size());
		Iterator iterator = dictionary.entrySet().iterator();
		try
		{
			while (iterator.hasNext())
			{
				java.util.Map.Entry<Integer, Quad[]> pair = (java.util.Map.Entry<Integer, Quad[]>) iterator.next();
				writeInt32(pair.getKey());
				Quad[] quads = pair.getValue();
				writeInt32(quads.length);
				for (int i = 0; i < quads.length; i++)
				{
					Quad quad = quads[i].copy();
					writeInt32(quad.first);
					writeInt32(quad.second);
					writeInt32(quad.third);
					writeInt32(quad.fourth);
				}
			}
		}
		finally
		{
			if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.isInstanceOf(iterator, com.belvovio.search.internal.compat.runtime.ms.System.IDisposable.class))
			{
				((com.belvovio.search.internal.compat.runtime.ms.System.IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Rebuilds each quad from four Int32 fields read in the field order the writer used.
	 */
	public final com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Quad[]> readQuadArrayDictionary()
	{
		int count = readInt32();
		com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Quad[]> dictionary = new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary<Integer, Quad[]>(count);
		for (int i = 0; i < count; i++)
		{
			int key = readInt32();
			int length = readInt32();
			Quad[] quads = new Quad[length];
			for (int j = 0; j < quads.length; j++)
			{
				int first = readInt32();
				int second = readInt32();
				int third = readInt32();
				int fourth = readInt32();
				quads[j] = new Quad(first, second, third, fourth);
			}
			dictionary.addItem(key, quads);
		}
		return dictionary;
	}
}
