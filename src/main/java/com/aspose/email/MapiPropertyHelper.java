/*
 * Writes contact values to a MAPI message and builds one-off entry ids. setString skips empty
 * input. buildEntryId writes a fixed 24-byte header, then three null-terminated UTF-16LE strings.
 */
package com.aspose.email;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Helpers that write contact properties to a MAPI message. */
final class MapiPropertyHelper
{
	/** The provider id of one-off entry ids (MS-OXCDATA). */
	private static final byte[] ONE_OFF_PROVIDER = { (byte) 0x81, 0x2B, 0x1F, (byte) 0xA4, (byte) 0xBE, (byte) 0xA3, 0x10, 0x19,
		(byte) 0x9D, 0x6E, 0x00, (byte) 0xDD, 0x01, 0x0F, 0x54, 0x02 };

	private MapiPropertyHelper()
	{
	}

	/** Sets a string property when the value is not empty. */
	static void setString(long tag, String value, MapiMessage message)
	{
		// Null and empty values leave any existing property as it was rather than clearing it.
		if (value != null && !value.isEmpty())
			message.setString(tag, value);
	}

	/** A one-off entry id for an address: flags, provider id, version, Unicode flag, then name, type and address. */
	static byte[] buildEntryId(String emailAddress, String displayName, String addressType)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[4], 0, 4);
		out.write(ONE_OFF_PROVIDER, 0, 16);
		out.write(new byte[] { 0, 0, 0, (byte) 0x80 }, 0, 4);
		// A null or empty type falls back to SMTP. For example, name "A", no type and "a@b" give
		// 24 + 4 + 10 + 8 = 46 bytes.
		for (String part : new String[] { displayName, addressType == null || addressType.isEmpty() ? "SMTP" : addressType, emailAddress })
		{
			// A null name or address is written as an empty string, so the entry always has three
			// terminators.
			byte[] text = (part == null ? "" : part).getBytes(StandardCharsets.UTF_16LE);
			out.write(text, 0, text.length);
			out.write(new byte[2], 0, 2);
		}
		return out.toByteArray();
	}
}
