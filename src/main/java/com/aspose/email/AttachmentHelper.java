/*
 * Static helpers for MAPI attachments: a four-byte little-endian key from an index, a test for
 * embedded messages and the next attachment position.
 */
package com.aspose.email;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Helpers for attachment record keys and positions. */
final class AttachmentHelper
{
	private AttachmentHelper()
	{
	}

	/** The record key of the attachment at an index: the index as four little-endian bytes. */
	static byte[] toPropertyValue(int index)
	{
		// Example: index 258 gives bytes 02 01 00 00.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(index).array();
	}

	/** Whether the item is a message embedded in another one's attachment. */
	static boolean isEmbedded(MapiMessageItemBase item)
	{
		// The item needs both the 0x0E1F000B property and a true value for it; any type other than
		// MapiMessage gives false.
		return item instanceof MapiMessage && ((MapiMessage) item).getProperties().containsKey(0x0E1F000BL)
			&& ((MapiMessage) item).getProperties().getProperty(0x0E1F000BL).getBoolean();
	}

	/** The position of the attachment in the body: the item's attachment count. */
	static int getIndex(MapiMessageItemBase item)
	{
		// A null attachment collection counts as zero, so the first attachment gets position 0.
		return item.getAttachments() == null ? 0 : item.getAttachments().size();
	}
}
