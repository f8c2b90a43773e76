/*
 * Reads comment-id entries from a document part and passes each entry's paraId and durableId,
 * parsed as integers, to the loader through notifyLayoutChanged; any other child is skipped. The
 * part is opened using the relationship id of the loader's font table. If no reader comes back,
 * the method returns before it sets the writer indent or pops a reader.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

final class CommentIdsReader
{
	private static final ControlWordTable commentIdNames = new ControlWordTable("commentId");

	static void readCommentIds(AbstractDocumentLoader loader) throws Exception
	{
		String fontRelId = loader.getFontTable().getRelId();
		
		WordElementReader reader = loader.openPartReader(fontRelId);
		
		if (reader == null)
			return;

		loader.getWriter().setIndent(16);
		
		while (reader.isElement("commentsIds"))
		{
			String name = reader.getLocalName();
	
			switch (commentIdNames.indexOf(name))
			{
				case 0: // commentId
					// Absent attributes fall back to "0" before they are parsed.
					String w14paraId = reader.getAttribute("paraId", "0");
					String w16cdate = reader.getAttribute("durableId", "0");
	
					loader.notifyLayoutChanged(
						AttributeValues.parseIntValue(w14paraId),
						AttributeValues.parseIntValue(w16cdate));
	
					break;
	
				default: // skip unknown elements
					reader.skip();
					break;
			}
		}

		loader.popReader();
	}
}
