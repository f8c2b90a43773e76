/*
 * Builds a message object as an MSG compound file in memory, then copies the bytes to the stream.
 * Recipients and attachments each get a numbered storage with their own property stream. Their
 * counts go into the root's property header, so those storages are written before the root's
 * properties. Each property becomes a 16-byte entry: small fixed-size values sit inline, and the
 * rest go to a stream named by the tag.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.Stream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes a message object as an MSG compound file: the property stream with its header, one
 * "__substg1.0_" stream per variable-length value, and a storage per recipient and attachment.
 */
public class MessageObjectWriter
{
	public final void write(Stream stream, MessageObject message)
	{
		CompoundFile file = new CompoundFile(new w(new byte[16]));
		CompoundStorage root = file.getRootStorage();
		int recipients = 0;
		int attachments = 0;
		for (Object recipient : message.getRecipients())
		{
			CompoundStorage storage = new CompoundStorage();
			// Recipient and attachment property streams start with 8 zero bytes instead of the
			// root's 32-byte header.
			writeProperties(storage, ((MessageObjectRecipientEntity) recipient).getPropertiesCollection(), new byte[8]);
			// Storages are numbered from 0 in 8-digit hex, so the third recipient is
			// __recip_version1.0_#00000002.
			root.addStorage(String.format("__recip_version1.0_#%08X", recipients++), storage);
		}
		for (Object attachment : message.getAttachments())
		{
			CompoundStorage storage = new CompoundStorage();
			writeProperties(storage, ((MessageObjectAttachmentEntity) attachment).getPropertiesCollection(), new byte[8]);
			root.addStorage(String.format("__attach_version1.0_#%08X", attachments++), storage);
		}
		ByteBuffer header = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
		// The 32-byte header is 8 zero bytes, then the recipient and attachment counts, then the
		// same two counts again; the last 8 bytes stay zero.
		header.putLong(0).putInt(recipients).putInt(attachments).putInt(recipients).putInt(attachments);
		writeProperties(root, message.getPropertiesCollection(), header.array());
		root.addItem(MapiNamedPropertyMappingStorage.STORAGE_NAME, new MapiNamedPropertyMappingStorage().getContent());
		byte[] data = file.toBytes();
		stream.write(data, 0, data.length);
	}

	private static void writeProperties(CompoundStorage storage, MessageObjectPropertiesCollection properties, byte[] header)
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		out.write(header, 0, header.length);
		for (Object item : properties)
		{
			MessageObjectProperty property = (MessageObjectProperty) item;
			byte[] value = property.getBytes();
			// A property with no bytes is skipped and gets no entry at all.
			if (value == null)
				continue;
			// The low 16 bits of the tag give the property type; bit 0x1000 marks multiple values.
			int type = (int) (property.getTag() & 0xffff);
			ByteBuffer entry = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
			entry.putInt((int) property.getTag()).putInt(property.getFlags());
			// A value goes inline only when it fits the 8-byte slot, is not multi-valued and is
			// not of type 0x1E, 0x1F, 0x102 or 0x0D. So a 4-byte integer sits inline, while a
			// 3-byte 0x1E value does not.
			if (value.length <= 8 && (type & 0x1000) == 0 && type != 0x1E && type != 0x1F && type != 0x102 && type != 0x0D)
			{
				// A value shorter than 8 bytes leaves the rest of the slot zero, because allocate
				// starts with zeros.
				entry.put(value);
			}
			else
			{
				// The size counts a terminator, two bytes for 0x1F and one for 0x1E, so a 10-byte
				// 0x1F value records size 12.
				int size = value.length + (type == 0x1F ? 2 : type == 0x1E ? 1 : 0);
				entry.putInt(size);
				// copyOf pads with zeros up to that size, so the stored stream ends with the
				// terminator that the size counts.
				byte[] stored = type == 0x1F || type == 0x1E ? java.util.Arrays.copyOf(value, size) : value;
				// The stream is named by the full tag, so tag 0x0037001F is stored as
				// __substg1.0_0037001F.
				storage.addItem(String.format("__substg1.0_%08X", property.getTag()), stored);
			}
			out.write(entry.array(), 0, 16);
		}
		storage.addItem("__properties_version1.0", out.toByteArray());
	}
}
