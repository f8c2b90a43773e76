/*
 * Parses a TNEF stream into a MapiMessage kept for getMessage, falling back to MapiMessageReader
 * when the bytes start with the compound file signature. The whole stream is read into memory at
 * construction, and parse walks the attributes in order, checking each one's bounds and checksum.
 * Message property lists go straight onto the result; an attachment-start attribute opens a new
 * MapiAttachment, and later attachment attributes fill the latest one. Named properties, of the
 * message or of an attachment, are always registered in the message's named-property mapping.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a TNEF blob (winmail.dat): the attributes after the 0x223E9F78 signature, with the MAPI
 * properties of the message (attMAPIProps) and of each attachment (attAttachment); an MSG file
 * given instead is read as such.
 */
public class MapiBlobFileParser
{
	private static final int SIGNATURE = 0x223E9F78;
	private final byte[] data;
	private MapiMessage message;

	public MapiBlobFileParser(e stream)
	{
		this.data = MimeBodyParser.readAll(stream);
	}

	public final MapiMessage getMessage()
	{
		// Null until parse has run successfully.
		return message;
	}

	public final MapiBlobFileParser parse()
	{
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		if (data.length >= 8 && buffer.getLong(0) == CompoundFile.SIGNATURE)
		{
			message = new MapiMessageReader(data).read();
			return this;
		}
		// A TNEF stream needs the 4-byte signature and two more bytes; attributes begin at offset
		// 6.
		if (data.length < 6 || buffer.getInt(0) != SIGNATURE)
			throw new FileCorruptedException("Not a TNEF stream");
		MapiMessage result = new MapiMessage();
		MapiAttachment attachment = null;
		int pos = 6;
		while (pos < data.length)
		{
			// Each attribute is a 1-byte level, a 4-byte id and a 4-byte length, then the value
			// and a 2-byte checksum.
			if (pos + 9 > data.length)
				throw new FileCorruptedException("TNEF attribute header is truncated");
			int level = data[pos] & 0xff;
			int id = buffer.getInt(pos + 1);
			int length = buffer.getInt(pos + 5);
			int start = pos + 9;
			if (length < 0 || start + length + 2 > data.length)
				throw new FileCorruptedException("TNEF attribute is truncated");
			int checksum = 0;
			// The checksum is the sum of the value's unsigned bytes modulo 65536: bytes 0xFF and
			// 0x02 give 0x0101.
			for (int n = start; n < start + length; n++)
				checksum += data[n] & 0xff;
			if ((checksum & 0xffff) != (buffer.getShort(start + length) & 0xffff))
				throw new FileCorruptedException("TNEF attribute checksum does not match");
			byte[] value = java.util.Arrays.copyOfRange(data, start, start + length);
			switch (id)
			{
				case 0x00069003: // attMAPIProps
					readProperties(value, result, result);
					break;
				case 0x00018004: // attSubject
					result.addProperty(new MapiProperty(0x0037001EL, trimZero(value)));
					break;
				case 0x0002800C: // attBody
					result.addProperty(new MapiProperty(0x1000001EL, trimZero(value)));
					break;
				case 0x00069002: // attAttachRendData: a new attachment starts
					attachment = new MapiAttachment();
					result.getAttachments().addAttachment(attachment);
					break;
				case 0x00018010: // attAttachTitle
					// Attachment attributes that come before any attachment start are ignored.
					if (attachment != null)
						attachment.addProperty(new MapiProperty(0x3704001EL, trimZero(value)));
					break;
				case 0x0006800F: // attAttachData
					if (attachment != null)
						attachment.addProperty(new MapiProperty(0x37010102L, value));
					break;
				case 0x00069005: // attAttachment
					if (attachment != null)
						readProperties(value, attachment, result);
					break;
				default:
					break;
			}
			if (level != 1 && level != 2)
				throw new FileCorruptedException("TNEF attribute level is invalid");
			// Skips the value and its 2-byte checksum to the next attribute header.
			pos = start + length + 2;
		}
		message = result;
		return this;
	}

	/**
	 * Drops every trailing zero byte: {0x41, 0, 0} gives {0x41}, and all zeros give an empty
	 * array.
	 */
	private static byte[] trimZero(byte[] value)
	{
		int end = value.length;
		while (end > 0 && value[end - 1] == 0)
			end--;
		return java.util.Arrays.copyOf(value, end);
	}

	/** Reads an encoded MAPI property list into a container; named properties get tags from the message's mapping. */
	private static void readProperties(byte[] value, MapiPropertyContainer target, MapiMessage message)
	{
		ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
		// Layout: a 4-byte count, then per property a 2-byte type and a 2-byte id; ids of 0x8000
		// and up are named and add a 16-byte GUID, a 4-byte kind, and either a 4-byte numeric id
		// (kind 0) or a length-prefixed UTF-16LE name padded to 4 bytes.
		int count = buffer.getInt(0);
		int pos = 4;
		for (int n = 0; n < count; n++)
		{
			int type = buffer.getShort(pos) & 0xffff;
			int id = buffer.getShort(pos + 2) & 0xffff;
			pos += 4;
			String name = null;
			long lid = -1;
			byte[] guid = null;
			if (id >= 0x8000)
			{
				guid = java.util.Arrays.copyOfRange(value, pos, pos + 16);
				int kind = buffer.getInt(pos + 16);
				pos += 20;
				if (kind == 0)
				{
					lid = buffer.getInt(pos) & 0xffffffffL;
					pos += 4;
				}
				else
				{
					int length = buffer.getInt(pos);
					// The stored length counts a 2-byte terminator, which is left out of the name.
					name = new String(value, pos + 4, Math.max(0, length - 2), StandardCharsets.UTF_16LE);
					pos += 4 + pad(length);
				}
			}
			List<byte[]> values = new ArrayList<byte[]>();
			// Bit 0x1000 marks a multi-valued type and base is the type without it; multi-valued
			// types and the 0x1E, 0x1F, 0x102 and 0x0D types carry a 4-byte value count, all
			// others hold exactly one value.
			boolean multi = (type & 0x1000) != 0;
			int base = type & ~0x1000;
			int items = 1;
			if (multi || base == 0x1E || base == 0x1F || base == 0x102 || base == 0x0D)
			{
				items = buffer.getInt(pos);
				pos += 4;
			}
			for (int k = 0; k < items; k++)
			{
				int size = fixedSize(base);
				if (size > 0)
				{
					values.add(java.util.Arrays.copyOfRange(value, pos, pos + size));
					// A fixed value takes at least 4 bytes, so a 2-byte value is followed by 2
					// bytes of padding.
					pos += Math.max(4, size);
				}
				else
				{
					// A variable value is a 4-byte length and the bytes, padded to a multiple of
					// 4; 0x1F items lose their 2-byte terminator and 0x1E items their trailing
					// zeros.
					int length = buffer.getInt(pos);
					byte[] item = java.util.Arrays.copyOfRange(value, pos + 4, pos + 4 + length);
					if (base == 0x1F)
						item = java.util.Arrays.copyOf(item, Math.max(0, length - 2));
					else if (base == 0x1E)
						item = trimZero(item);
					values.add(item);
					pos += 4 + pad(length);
				}
			}
			MapiProperty property;
			long tag;
			if (guid != null)
			{
				// Named properties get a newly allocated tag and are registered by name or numeric
				// id under their GUID; the MapiNamedProperty is labelled with the name or the id
				// in hex, so 0x8501 gives "8501".
				tag = message.getNamedPropertyMapping().allocateTag(type);
				MapiProperty plain = multi ? multiValue(tag, base, values) : new MapiProperty(tag, values.get(0));
				if (name != null)
					message.getNamedPropertyMapping().addMappingByName(plain, name, new w(guid));
				else
					message.getNamedPropertyMapping().addMappingById(plain, lid, new w(guid));
				property = new MapiNamedProperty(name != null ? name : Long.toHexString(lid), new w(guid), plain);
			}
			else
			{
				// The id goes in the high 16 bits and the type in the low: id 0x3001 with type
				// 0x001F gives 0x3001001F.
				tag = ((long) id << 16) | type;
				property = multi ? multiValue(tag, base, values) : new MapiProperty(tag, values.get(0));
			}
			target.addProperty(property);
		}
	}

	/**
	 * 0x1F items become UTF-16LE strings, 0x1E items ISO-8859-1 strings, and any other type stays
	 * a byte array.
	 */
	private static MapiProperty multiValue(long tag, int base, List<byte[]> values)
	{
		List<Object> items = new ArrayList<Object>();
		for (byte[] v : values)
		{
			if (base == 0x1F)
				items.add(new String(v, StandardCharsets.UTF_16LE));
			else if (base == 0x1E)
				items.add(new String(v, StandardCharsets.ISO_8859_1));
			else
				items.add(v);
		}
		return new MapiProperty(tag, items);
	}

	private static int pad(int length)
	{
		// Rounds up to a multiple of 4: 5 gives 8, 8 stays 8, 0 stays 0.
		return (length + 3) / 4 * 4;
	}

	/** The size of a fixed-width MAPI type's value; 0 for a type of variable size. */
	static int fixedSize(int type)
	{
		switch (type)
		{
			case 0x02: case 0x0B:
				return 2;
			case 0x03: case 0x04: case 0x0A:
				return 4;
			case 0x05: case 0x06: case 0x07: case 0x14: case 0x40:
				return 8;
			case 0x48:
				return 16;
			default:
				return 0;
		}
	}
}
