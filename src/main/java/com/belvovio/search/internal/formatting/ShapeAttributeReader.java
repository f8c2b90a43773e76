/*
 * Reads diagram attributes and child elements into a shape. readShapeAttributes first consumes
 * every attribute of the current element, storing known ones under numeric shape-attribute keys.
 * It then walks the child elements and passes each relationtable to readRelationTable, which
 * collects rel children through readRelation into an array stored on the shape. One tag table
 * serves both stages: indices 0 to 7 cover diagram attributes and 8 to 10 cover relation
 * attributes.
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class ShapeAttributeReader extends ShapeAttributeReaderBase
{
	private static final ControlWordTable TAGS = new ControlWordTable(
			// 0
			"ext",
			// 1
			"dgmstyle",
			// 2
			"dgmscalex",
			// 3
			"dgmscaley",
			// 4
			"dgmfontsize",
			// 5
			"constrainbounds",
			// 6
			"autoformat",
			// 7
			"reverse",
			// 8
			"idsrc",
			// 9
			"iddest",
			// 10
			"idcntr");

	static void readShapeAttributes(ShapeBase shape, WordElementReader reader)
	{
		while (reader.nextAttribute())
		{
			switch (TAGS.indexOf(reader.getLocalName()))
			{
				// ext
				case 0:
					// Ignored
					break;

				// dgmstyle
				case 1:
					shape.setShapeAttr(1281, reader.getIntValue());
					break;

				// dgmscalex
				case 2:
					shape.setShapeAttr(1285, reader.getIntValue());
					break;

				// dgmscaley
				case 3:
					shape.setShapeAttr(1286, reader.getIntValue());
					break;

				// dgmfontsize
				case 4:
					shape.setShapeAttr(1287, reader.getIntValue());
					break;

				// constrainbounds
				case 5:
					shape.setShapeAttr(1288, ShapeValueConverter.parseBool(reader.getValue()));
					break;

				// autoformat
				case 6:
					// autoformat and reverse go through setToggleAttr, unlike constrainbounds,
					// which is parsed as a plain boolean.
					setToggleAttr(shape, 1340, reader.getValue());
					break;

				// reverse
				case 7:
					setToggleAttr(shape, 1341, reader.getValue());
					break;

				// Any name not handled above, including idsrc, iddest or idcntr on the diagram
				// itself, gets a warning and is otherwise ignored.
				default:
					reader.reportWarning(65536, 4, 
							StringUtils2.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.",
									reader.getLocalName()));
					// Unknown attribute will be ignored
					break;
			}
		}

		while (reader.nextElement("diagram"))
		{
			if ("relationtable".equals(reader.getLocalName()))
				readRelationTable(shape, reader);
		}
	}

	private static void readRelationTable(ShapeBase shape, WordElementReader reader)
	{
		ArrayList<ShapeRelation> relations = new ArrayList<>();

		while (reader.nextElement("relationtable"))
		{
			if ("rel".equals(reader.getLocalName()))
				ListUtil.add(relations, readRelation(reader));
		}

		// An empty relationtable still stores a zero-length array under 1284.
		shape.setShapeAttr(1284, relations.toArray(new ShapeRelation[0]));
	}

	private static ShapeRelation readRelation(WordElementReader reader)
	{
		ShapeRelation relation = new ShapeRelation();

		for (; reader.nextAttribute(); )
		{
			String attributeValue = reader.getValue();

			// Only indices 8 to 10 are handled here. Any other attribute on rel is ignored without
			// a warning, and an absent one leaves that id at the ShapeRelation default.
			switch (TAGS.indexOf(reader.getLocalName()))
			{
				case 8:
					relation.sourceId = ShapeValueConverter.parseRelationId(attributeValue);
					break;

				case 9:
					relation.destinationId = ShapeValueConverter.parseRelationId(attributeValue);
					break;

				case 10:
					relation.centerId = ShapeValueConverter.parseRelationId(attributeValue);
					break;
			}
		}

		return relation;
	}
}
