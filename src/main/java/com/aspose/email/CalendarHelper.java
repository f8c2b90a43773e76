/*
 * Converts MAPI calendar binary values: packed date and time words into a date-time, and a
 * meeting's global object id to and from its text UID. An id is a 40-byte little-endian header,
 * starting with CLASS_ID and ending with the data length, followed by the data.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Helpers of the MAPI calendar: packed recurrence dates and the global object id (UID) of a meeting. */
final class CalendarHelper
{
	/** The fixed start of every global object id (MS-OXOCAL PidLidGlobalObjectId). */
	private static final byte[] CLASS_ID = { 0x04, 0x00, 0x00, 0x00, (byte) 0x82, 0x00, (byte) 0xE0, 0x00, 0x74, (byte) 0xC5,
		(byte) 0xB7, 0x10, 0x1A, (byte) 0x82, (byte) 0xE0, 0x08 };
	private static final byte[] VCAL_UID = "vCal-Uid".getBytes(StandardCharsets.US_ASCII);

	private CalendarHelper()
	{
	}

	/** A date packed as year*512 + month*32 + day and a time packed as hour*4096 + minute*64 + second. */
	static i combineDateAndTime(int datePart, int timePart)
	{
		// Year occupies bit 9 and up, month 4 bits and day 5 bits; hour occupies bit 12 and up,
		// with minute and second 6 bits each. For example, time 42895 gives 10, 30, 15.
		return new i(datePart >> 9, (datePart >> 5) & 0xF, datePart & 0x1F, timePart >> 12, (timePart >> 6) & 0x3F, timePart & 0x3F, 0L);
	}

	/** A new global object id with a random 16-byte id as its data. */
	static byte[] newUidData()
	{
		java.util.UUID uuid = java.util.UUID.randomUUID();
		byte[] data = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
		return globalObjectId(data);
	}

	private static byte[] globalObjectId(byte[] data)
	{
		ByteBuffer buffer = ByteBuffer.allocate(40 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		// CLASS_ID takes 16 bytes, then 4, 8 and 8 zero bytes and the 4-byte length complete the
		// 40-byte header.
		buffer.put(CLASS_ID).putInt(0).putLong(0).putLong(0).putInt(data.length).put(data);
		return buffer.array();
	}

	/** The UID of a global object id: the text of a "vCal-Uid" id, otherwise the id in upper-case hexadecimal. */
	static String toUid(byte[] data)
	{
		if (data == null)
			return null;
		if (data.length > 40 + VCAL_UID.length + 4
			&& java.util.Arrays.equals(java.util.Arrays.copyOfRange(data, 40, 40 + VCAL_UID.length), VCAL_UID))
		{
			int end = data.length;
			while (end > 0 && data[end - 1] == 0)
				end--;
			// The text starts at byte 52, after the 8-byte marker and a 4-byte field, and trailing
			// zero bytes are cut off.
			return new String(data, 40 + VCAL_UID.length + 4, Math.max(0, end - 52), StandardCharsets.UTF_8);
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte value : data)
			sb.append(String.format("%02X", value & 0xff));
		return sb.toString();
	}

	/** The global object id of a UID: parsed back from hexadecimal, or a "vCal-Uid" id holding the text. */
	static byte[] fromUid(String uid)
	{
		// Only even-length hex of at least 80 digits, one header's worth, is read back as raw
		// bytes, so the 56-byte id from newUidData survives a trip through toUid and fromUid. Any
		// other text becomes a "vCal-Uid" payload with field 1 and a zero terminator, which toUid
		// strips again.
		if (uid.length() % 2 == 0 && uid.length() >= 80 && uid.matches("[0-9A-Fa-f]+"))
		{
			byte[] data = new byte[uid.length() / 2];
			for (int n = 0; n < data.length; n++)
				data[n] = (byte) Integer.parseInt(uid.substring(2 * n, 2 * n + 2), 16);
			return data;
		}
		byte[] text = uid.getBytes(StandardCharsets.UTF_8);
		ByteBuffer payload = ByteBuffer.allocate(VCAL_UID.length + 4 + text.length + 1).order(ByteOrder.LITTLE_ENDIAN);
		payload.put(VCAL_UID).putInt(1).put(text).put((byte) 0);
		return globalObjectId(payload.array());
	}
}
