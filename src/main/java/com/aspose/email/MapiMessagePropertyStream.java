/*
 * Serializes a message item's property collection into the bytes of its property stream. The
 * output is a 32-byte header built from the item's recipient and attachment counts. It is followed
 * by a fixed 16-byte entry for each property whose serialized value is not null.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/**
 * The property stream ("__properties_version1.0") of a message: a 32-byte header with the next
 * recipient and attachment ids and their counts, then one 16-byte entry per property.
 */
public class MapiMessagePropertyStream extends MapiPropertyStream
{
	private final MapiMessageItemBase item;

	MapiMessagePropertyStream(MapiMessageItemBase item)
	{
		this.item = item;
		this.properties = item.getProperties();
	}

	@Override
	protected d getContentStream()
	{
		// A null recipient or attachment list counts as 0.
		int recipients = item.getRecipients() == null ? 0 : item.getRecipients().size();
		int attachments = item.getAttachments() == null ? 0 : item.getAttachments().size();
		d ms = new d();
		// Header layout: 8 zero bytes, the recipient and attachment counts twice, then 8 zero
		// bytes. That is 32 bytes, the header size MapiMessageReader.read passes for a top-level
		// stream.
		ms.write(new byte[8], 0, 8);
		ms.write(toByteArray(recipients), 0, 4);
		ms.write(toByteArray(attachments), 0, 4);
		ms.write(toByteArray(recipients), 0, 4);
		ms.write(toByteArray(attachments), 0, 4);
		ms.write(new byte[8], 0, 8);
		for (MapiProperty prop : (b<MapiProperty>) properties.values())
		{
			byte[] data = getSerializedValue(prop);
			// Properties with no serialized value get no entry at all.
			if (data == null)
				continue;
			ms.write(toByteArray(prop.getTag()), 0, 4);
			// Each entry holds the tag, a flags word of 6 for signed properties and 2 otherwise,
			// then exactly 8 value bytes.
			ms.write(toByteArray(prop.isSigned() ? 6 : 2), 0, 4);
			// Longer values keep only their first 8 bytes; shorter ones are zero-padded, so a
			// 4-byte value becomes 4 data bytes and 4 zeros.
			ms.write(data, 0, Math.min(8, data.length));
			if (data.length < 8)
				ms.write(new byte[8 - data.length], 0, 8 - data.length);
		}
		return ms;
	}
}
