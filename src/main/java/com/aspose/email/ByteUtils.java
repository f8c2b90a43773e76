package com.aspose.email;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Byte helpers of the MAPI and storage code: joining arrays, entry ids and string property conversion. */
final class ByteUtils
{
	private ByteUtils()
	{
	}

	/** The arrays one after the other. */
	static byte[] concat(byte[]... parts)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
		{
			if (part != null)
				out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	/** The node id of a storage entry id (its last four bytes), or the little-endian value of a shorter array. */
	static long toLong(byte[] data)
	{
		if (data == null || data.length == 0)
			return 0L;
		if (data.length >= 24)
			return ByteBuffer.wrap(data, data.length - 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
		long value = 0;
		for (int n = Math.min(8, data.length) - 1; n >= 0; n--)
			value = (value << 8) | (data[n] & 0xff);
		return value;
	}

	/** A storage entry id: four flag bytes, the store's 16-byte id and the node id. */
	static byte[] createEntryId(EntryId nodeId, byte[] storeId)
	{
		ByteBuffer buffer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(0);
		byte[] store = storeId == null ? new byte[16] : java.util.Arrays.copyOf(storeId, 16);
		buffer.put(store);
		buffer.putInt((int) nodeId.getValue());
		return buffer.array();
	}

	/** A search key for a stored message: the store's record key followed by the node id. */
	static byte[] computeSearchKey(EntryId nodeId, byte[] recordKey)
	{
		ByteBuffer id = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) nodeId.getValue());
		return concat(recordKey, id.array());
	}

	/** A subject read from storage without its normalization marker (0x01 and a prefix length); mode 0 Unicode, 1 8-bit. */
	static String convertEncoding(byte[] data, int mode)
	{
		if (data == null)
			return null;
		String text = new String(data, mode == 0 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
		if (text.length() >= 2 && text.charAt(0) == '\u0001')
			text = text.substring(2);
		return text;
	}

	/** Converts every string property of one type (0x1E or 0x1F) to the other, in the given code page for 8-bit strings. */
	static void convertProperty(MapiPropertyCollection properties, long fromType, long toType, int codePage)
	{
		Charset eightBit;
		try
		{
			eightBit = Charset.forName(codePage == 65001 ? "UTF-8" : "windows-" + codePage);
		}
		catch (RuntimeException ex)
		{
			eightBit = StandardCharsets.ISO_8859_1;
		}
		for (Long key : properties.getPropertyKeys())
		{
			long tag = key.longValue();
			if ((tag & 0xffffL) != fromType)
				continue;
			MapiProperty property = properties.getProperty(tag);
			byte[] data = property.getData();
			if (data == null)
				continue;
			String text = new String(data, fromType == 0x1F ? StandardCharsets.UTF_16LE : eightBit);
			byte[] converted = text.getBytes(toType == 0x1F ? StandardCharsets.UTF_16LE : eightBit);
			long newTag = (tag & 0xffff0000L) | toType;
			properties.remove(tag);
			properties.putProperty(newTag, new MapiProperty(newTag, converted));
		}
	}

	/** The properties of a new folder: display name, container class and whether it has subfolders. */
	static MapiPropertyCollection createFolderProperties(String name, boolean hasSubfolders, String containerClass)
	{
		MapiPropertyCollection properties = new MapiPropertyCollection();
		properties.putProperty(0x3001001FL, new MapiProperty(0x3001001FL, name.getBytes(StandardCharsets.UTF_16LE)));
		if (containerClass != null && !containerClass.isEmpty())
			properties.putProperty(0x3613001FL, new MapiProperty(0x3613001FL, containerClass.getBytes(StandardCharsets.UTF_16LE)));
		properties.putProperty(0x360A000BL, new MapiProperty(0x360A000BL, new byte[] { (byte) (hasSubfolders ? 1 : 0), 0 }));
		return properties;
	}

	/** The CRC-32 of a text's UTF-16LE bytes (0 for null). */
	static long crc32(String text) {
		return text == null ? 0L : Crc32.create(0L, 0L).compute(text);
	}

	/**
	 * The outcome of a query comparison ("=", "!=", "<", "<=", ">", ">=") of two values, given as
	 * the sign of their difference; any other comparison is equality.
	 */
	static boolean compareResult(int sign, String comparison)
	{
		String op = comparison == null ? "" : comparison.trim();
		switch (op)
		{
			case "!=": return sign != 0;
			case "<": return sign < 0;
			case "<=": return sign <= 0;
			case ">": return sign > 0;
			case ">=": return sign >= 0;
			default: return sign == 0;
		}
	}

	/** Whether two numbers satisfy a query comparison. */
	static boolean compareValues(long value, String comparison, long other)
	{
		return compareResult(Long.compare(value, other), comparison);
	}

	/** Whether two dates satisfy a query comparison; with timeOfDay 0 only their days are compared. */
	static boolean compareDates(com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime value, String comparison,
			com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime other, int timeOfDay)
	{
		if (value == null || other == null)
			return false;
		if (timeOfDay == 0)
		{
			value = value.getDate();
			other = other.getDate();
		}
		return compareResult(Long.compare(value.getTicks(), other.getTicks()), comparison);
	}

	/**
	 * Whether a text satisfies a query comparison, ignoring case: "=" equal, "!=" not equal, any other
	 * comparison contains the value; invert negates the outcome.
	 */
	static boolean matchesText(String text, String comparison, String value, boolean invert)
	{
		if (text == null || value == null)
			return false;
		String op = comparison == null ? "" : comparison.trim();
		boolean result;
		if (op.equals("="))
			result = text.equalsIgnoreCase(value);
		else if (op.equals("!="))
			result = !text.equalsIgnoreCase(value);
		else
			result = text.toLowerCase().contains(value.toLowerCase());
		return invert != result;
	}

	/** Whether a flag of a flags value is set ("true"/"1" in flagKey) or clear, negated by the "!=" comparison. */
	static boolean matchesFlag(long flags, String comparison, long flag, String flagKey)
	{
		boolean wanted = flagKey != null && (flagKey.trim().equalsIgnoreCase("true") || flagKey.trim().equals("1"));
		boolean set = (flags & flag) != 0;
		return compareResult(set == wanted ? 0 : 1, comparison);
	}

	/** The CRC of a storage file's header and blocks: the reflected CRC-32 table, started at 0 and not inverted (the compressed-RTF CRC). */
	static long computeCrc(byte[] data) {
		return StreamCompressor.crc(data, 0, data.length) & 0xFFFFFFFFL;
	}
}
