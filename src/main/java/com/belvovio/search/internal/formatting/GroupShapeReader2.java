/*
 * Reads a drawing element into a group shape. It returns null unless the reader is on a drawing
 * element, then walks that element's children, builds the shape from spTree and skips every other
 * child.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

final class GroupShapeReader2 extends ShapeReaderBase
{
	private static final ControlWordTable TAGS = new ControlWordTable(
			// 0
			"spTree");

	static GroupShape readGroupShape(WordDocumentReader documentReader) throws Exception
	{
		WordElementReader reader = documentReader.getReader();
		
		if (!"drawing".equals(reader.getLocalName()))
			return null;

		GroupShape groupShape = null;
		while (reader.nextElement("drawing"))
			switch (TAGS.indexOf(reader.getLocalName()))
			{
				// <spTree>
				case 0:
					// If spTree appears more than once, the shape from the last one is returned.
					groupShape = ShapeReader.readShape(documentReader);
					break;

				default:
					skipElement(reader);
					break;
			}

		return groupShape;
	}
}
