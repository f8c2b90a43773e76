/*
 * Walks a little-endian buffer row by row and adds one MapiRecipient per row. The 16-bit flags of
 * a row decide which strings follow and in what order, so every announced field is read even when
 * its value is thrown away; skipping one would shift every later read. Running off the buffer is
 * either raised or ignored, depending on strict.
 */
package com.aspose.email;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads the attendee list a calendar item keeps as a binary property: Version (4 bytes, 1), RowCount (4 bytes),
 * then RecipientRow structures (flags, the standard address fields the flags announce, a column count and the
 * row's further properties). The further properties are typed by columns the blob does not carry, so reading
 * stops after the first row that has any; the rows before it and that row are returned.
 */
final class RecipientBlobReader
{
	private static final int TYPE_MASK = 0x0007;
	private static final int FLAG_EMAIL = 0x0008;
	private static final int FLAG_DISPLAY_NAME = 0x0010;
	private static final int FLAG_TRANSMITTABLE_NAME = 0x0020;
	private static final int FLAG_SIMPLE_NAME = 0x0400;
	private static final int FLAG_UNICODE = 0x0200;
	private static final int FLAG_ADDRESS_TYPE = 0x8000;

	private RecipientBlobReader()
	{
	}

	/** The recipients of the blob; a truncated blob throws FileCorruptedException when strict, else yields the rows read so far. */
	static MapiRecipientCollection read(byte[] blob, boolean strict)
	{
		MapiRecipientCollection result = new MapiRecipientCollection();
		ByteBuffer in = ByteBuffer.wrap(blob).order(ByteOrder.LITTLE_ENDIAN);
		try
		{
			// The version field is skipped without being checked.
			in.getInt();
			// A negative row count makes the loop do nothing, so the collection is empty.
			int rows = in.getInt();
			for (int row = 0; row < rows; row++)
			{
				// The mask keeps the flags in 0..65535, whatever sign the short had.
				int flags = in.getShort() & 0xffff;
				// The low three bits give the type; flags 0x0213 mean type 3 with the display name
				// and Unicode flags set.
				int type = flags & TYPE_MASK;
				boolean unicode = (flags & FLAG_UNICODE) != 0;
				String address = null;
				String addressType = null;
				if (type == 1)
				{
					// Type 1 rows carry two single bytes and then an address that is always read
					// as 8-bit, whatever the Unicode flag says.
					in.get();
					in.get();
					address = readString(in, false);
					addressType = "EX";
				}
				else if (type == 6 || type == 7)
				{
					// Types 6 and 7 carry two blocks prefixed by a 16-bit length, which are
					// skipped unread. position throws IllegalArgumentException when a length runs
					// past the end, and the catch treats that like truncation.
					in.position(in.position() + (in.getShort() & 0xffff));
					in.position(in.position() + (in.getShort() & 0xffff));
				}
				// Only type 0 rows read an explicit address type string.
				if (type == 0 && (flags & FLAG_ADDRESS_TYPE) != 0)
					addressType = readString(in, unicode);
				if ((flags & FLAG_EMAIL) != 0)
					address = readString(in, unicode);
				String displayName = (flags & FLAG_DISPLAY_NAME) != 0 ? readString(in, unicode) : null;
				if ((flags & FLAG_SIMPLE_NAME) != 0)
					readString(in, unicode);
				if ((flags & FLAG_TRANSMITTABLE_NAME) != 0)
					readString(in, unicode);
				// Type 3 is set to SMTP after its strings are read, overriding any address type.
				if (type == 3)
					addressType = "SMTP";
				int columns = in.getShort() & 0xffff;
				String email = address == null ? "" : address;
				// Missing fields become empty strings, and a missing display name falls back to
				// the address.
				result.addRecipient(new MapiRecipient(email, addressType == null ? "" : addressType,
						displayName == null ? email : displayName, 1, row, 1, 65001));
				// The further properties can't be skipped without their column types, so reading
				// ends here; this row has already been added.
				if (columns > 0)
					break;
			}
		}
		catch (java.nio.BufferUnderflowException | IllegalArgumentException ex)
		{
			if (strict)
				throw new FileCorruptedException("Truncated recipient list", ex);
		}
		return result;
	}

	/** A null-terminated string: UTF-16LE with a 2-byte terminator, or 8-bit (1252) with a 1-byte terminator. */
	private static String readString(ByteBuffer in, boolean unicode)
	{
		// Scans from the current position to the terminator, decodes the bytes in between and
		// leaves the position just past the terminator. in.array() lines up with the positions
		// because the buffer wraps the whole blob from offset 0.
		int start = in.position();
		if (unicode)
		{
			// Reads 16-bit units, so a zero byte inside a UTF-16 character does not end the
			// string; a missing terminator runs off the end and throws BufferUnderflowException.
			while (in.getShort() != 0)
			{
			}
			// The terminator is left out of the length: the bytes 41 00 00 00 give length 2 and
			// the text "A".
			return new String(in.array(), start, in.position() - start - 2, StandardCharsets.UTF_16LE);
		}
		while (in.get() != 0)
		{
		}
		return new String(in.array(), start, in.position() - start - 1, Charset.forName("windows-1252"));
	}
}
