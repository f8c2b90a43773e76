/*
 * Reads a control element from the XML reader and looks up the shape entry named by its control
 * attribute. It applies width and height to that entry, warns on the other known attributes, and
 * skips child elements. The entry is passed to ControlWriter only when it is a ControlShape. The
 * reader's current control is reset before any reading.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.MathUtil;

final class ControlShapeReader {
    /**
     * The position of each name here is the case value used in readControlAttributes: 0 is
     * control, 1 width, 2 height, and 3 to 19 are recognised but unsupported. Reordering the names
     * changes which case handles which attribute.
     */
    private static final ControlWordTable CONTROL_ATTRIBUTES = new ControlWordTable("control", "width", "height", "style-name", "caption-id", "class-names", "id", "layer", "name", "text-style-name", "transform", "z-index", "x", "y", "end-cell-address", "end-x", "end-y", "table-background", "anchor-page-number", "anchor-type");

    static void read(ReaderContext reader, CompositeNode container, ContentContext contentContext, Style baseStyle) {
        reader.setCurrentControl(null);
        ShapeEntry anchor = ControlShapeReader.readControlAttributes(reader);
        // Children are skipped even when no shape entry was found, so the element's content is
        // consumed either way.
        ControlShapeReader.skipControlChildren(reader);
        if (anchor instanceof ControlShape) {
            ControlWriter.write(reader, container, MathUtil.as(anchor, ControlShape.class), contentContext, baseStyle);
        }
    }

    private static ShapeEntry readControlAttributes(ReaderContext reader) {
        XmlReader xmlReader = reader.getXmlReader();
        // A missing control attribute looks up an empty name. When no entry matches, the remaining
        // attributes are left unread and null is returned, which read treats as nothing to write.
        ShapeEntry anchor = reader.getShapeStyles().find(xmlReader.getAttributeOrDefault("control", ""));
        if (anchor == null) {
            return null;
        }
        xmlReader.enterElement();
        while (xmlReader.hasNextAttribute()) {
            // Attributes taken by the common handler are not looked up in the table.
            if (reader.handleCommonAttribute(xmlReader)) continue;
            switch (CONTROL_ATTRIBUTES.indexOf(xmlReader.getLocalName())) {
                case 1: {
                    anchor.setWidth(DimensionParser.parse(xmlReader.getValue()));
                    break;
                }
                case 2: {
                    anchor.setHeight(DimensionParser.parse(xmlReader.getValue()));
                    break;
                }
                case 3: 
                case 4: 
                case 5: 
                case 6: 
                case 7: 
                case 8: 
                case 9: 
                case 10: 
                case 11: 
                case 12: 
                case 13: 
                case 14: 
                case 15: 
                case 16: 
                case 17: 
                case 18: 
                case 19: {
                    // Attributes at indexes 3 to 19 are accepted but only produce a warning, with
                    // no effect on the shape entry.
                    reader.warn(256, false, "control");
                    break;
                }
                // The control attribute was already used for the lookup above.
                case 0: {
                    break;
                }
                // Any index outside 0 to 19, such as a name missing from the table, is reported as
                // an unknown attribute.
                default: {
                    reader.unknownAttribute("control", xmlReader.getLocalName());
                }
            }
        }
        return anchor;
    }

    private static void skipControlChildren(ReaderContext reader) {
        XmlReader xmlReader = reader.getXmlReader();
        while (xmlReader.isAtElement("control")) {
            String elementLocalName = xmlReader.getLocalName();
            // For glue-point, desc and title children the loop issues a warning and continues
            // without calling skipElement. Only other children are skipped here.
            if ("glue-point".equals(elementLocalName) || "desc".equals(elementLocalName) || "title".equals(elementLocalName)) {
                reader.warn(1, true, "control");
                continue;
            }
            xmlReader.skipElement();
        }
    }
}
