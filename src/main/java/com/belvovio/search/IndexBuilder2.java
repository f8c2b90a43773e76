/*
 * Declares the callbacks an extractor drives while walking a document: begin and end calls bracket
 * the document, each nested item and each field, the add methods deliver content, text, field
 * content and image frames, and setFilters with getPathFilters carry the item path limits.
 */
package com.belvovio.search;

import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2;

/**
 * Receives what text extraction finds in a document (its nested items, fields, text and images),
 * for indexing (IndexingContext) or highlighting.
 */
interface IndexBuilder2
{
	/**
	 * Passes on what was gathered so far.
	 */
	void flush();

	/**
	 * Limits extraction to the nested items on a path (one name per level); excluded items are not
	 * entered.
	 */
	void setFilters(ArrayList2<String> includeFilters, ArrayList2<String> excludeFilters);

	String[] getPathFilters();

	boolean shouldIndexItems();

	void beginDocument(Document document, String[] attributes, String textEncoding);

	void endDocument(Document document, boolean failed);

	void beginItem(String path);

	void endItem();

	void beginField(String fieldName);

	void addContent(ContentStream content);

	void addText(TextStreamReader reader);

	void addFieldContent(FieldContent content);

	void addImage(int imageIndex, ImageFrame[] frames);

	void endField();
}
