/*
 * Builds a message info collection from WebDAV response items, one info per item, with the item's
 * id as the info's address.
 */
package com.aspose.email;

/**
 * The messages of a WebDAV folder listing: one info for each response, at the response's address.
 */
final class WebDavMessageInfoCollection extends ExchangeMessageInfoCollection
{
	/** A message listed by WebDAV. */
	private static final class Info extends ExchangeMessageInfo
	{
	}

	/** The infos of the responses; null gives an empty collection. */
	static WebDavMessageInfoCollection fromItems(AttachmentItem[] items)
	{
		WebDavMessageInfoCollection result = new WebDavMessageInfoCollection();
		if (items == null)
			return result;
		for (AttachmentItem item : items)
		{
			// Null items and items without an id are skipped, so the collection can be shorter
			// than the array.
			if (item == null || item.getId() == null)
				continue;
			Info info = new Info();
			info.setUri(item.getId());
			result.addItem(info);
		}
		return result;
	}
}
