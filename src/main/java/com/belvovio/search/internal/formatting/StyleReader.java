/*
 * Turns one style element into a style object and registers it with the document's styles.
 * readStyle picks the style class from the family attribute, reads the element's attributes, then
 * its nested property elements, and finally adds the style under the context's current style name.
 * The family lookup, property dispatch and attribute dispatch all share the styleNames table,
 * whose positions are the case numbers in all three switches.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

/* INTERNAL ONLY. */
final class StyleReader
{
    /**
     * Positions 0 to 11 are property element names, 12 to 23 family values and 24 to 34 style
     * attribute names; reordering any entry breaks every switch below.
     */
    private static final ControlWordTable styleNames = new ControlWordTable(
        "text-properties",
        "paragraph-properties",
        "section-properties",
        "table-properties",
        "table-column-properties",
        "table-row-properties",
        "table-cell-properties",
        "graphic-properties",
        "chart-properties",
        "ruby-properties",
        "drawing-page-properties",
        "map",
        "text",
        "paragraph",
        "section",
        "table",
        "table-column",
        "table-row",
        "table-cell",
        "graphic",
        "chart",
        "ruby",
        "presentation",
        "drawing-page",
        "family",
        "master-page-name",
        "default-outline-level",
        "parent-style-name",
        "data-style-name",
        "auto-update",
        "class",
        "list-level",
        "list-style-name",
        "next-style-name",
        "percentage-data-style-name");

    static void readStyle(ReaderContext context, boolean parentStyle)
    {
        //create style based on family
        XmlReader reader = context.getXmlReader();
        // The element's own local name is kept so property reading stops at the end of this
        // element and unsupported reports can name it.
        String s = reader.getLocalName();
        StyleBase style;
        // Families that createStyle declines, presentation and drawing-page, end the read without
        // adding a style, while an unrecognised family throws.
        if ((style = createStyle(context, reader.getAttribute("family", null))) == null)
            return;
        //parse style attributes
        readStyleAttributes(context, s, style);
        //parse the property elements of the style
        readStyleProperties(context, s, style);
        //add the style to the document
        context.getStyles().addStyle(style, context.getStyleName(), parentStyle);
    }

    private static void readStyleProperties(ReaderContext context, String s, StyleBase justification)
    {
        XmlReader reader = context.getXmlReader();
        while (reader.nextElement(s))
        {
            // Cases 1 to 6, 8 and 9 read their element only when castTo yields a style of the
            // class their reader expects.
            switch (styleNames.indexOf(reader.getLocalName()))
            {
                case  0: ParagraphStyleReader.read(context, MathUtil2.castTo(justification, BaseBuffer.class)); break;
                case  1:
                    {
                        TextStyle textStyle;
                        if ((textStyle = MathUtil2.castTo(justification, TextStyle.class)) != null)
                            TextStyleReader.readTextProperties(context, textStyle);
                        break;
                    }
                case  2:
                    {
                        SectionStyle sectionStyle;
                        if ((sectionStyle = MathUtil2.castTo(justification, SectionStyle.class)) != null)
                            SectionStyleReader.readSectionProperties(context, sectionStyle);
                        break;
                    }
                case  3:
                    {
                        TableStyle tableStyle;
                        if ((tableStyle = MathUtil2.castTo(justification, TableStyle.class)) != null)
                            TableStyleReader.readTableProperties(context, tableStyle);
                        break;
                    }
                case  4:
                    {
                        TableColumnStyle columnStyle;
                        if ((columnStyle = MathUtil2.castTo(justification, TableColumnStyle.class)) != null)
                            TableStyleReader.readTableColumnProperties(context, columnStyle);
                        break;
                    }
                case  5:
                    {
                        TableRowStyle rowStyle;
                        if ((rowStyle = MathUtil2.castTo(justification, TableRowStyle.class)) != null)
                            TableStyleReader.readTableRowProperties(context, rowStyle);
                        break;
                    }
                case  6:
                    {
                        TableCellStyle cellStyle;
                        if ((cellStyle = MathUtil2.castTo(justification, TableCellStyle.class)) != null)
                            TableStyleReader.readTableCellProperties(context, cellStyle);
                        break;
                    }
                case  7:
                    // Graphic properties go to the graphic reader for graphic styles and to the
                    // text attribute reader for text styles; other style classes ignore them.
                    if (justification instanceof GraphicInfo)
                        GraphicStyleReader.readGraphicProperties(context, (GraphicInfo)justification);
                    else if (justification instanceof TextStyle)
                        TextStyleReader.readTextAttributes(context, (TextStyle)justification);
                    break;
                case  8:
                    {
                        ChartStyle chartStyle;
                        if ((chartStyle = MathUtil2.castTo(justification, ChartStyle.class)) != null)
                            ChartStyleReader.readChartProperties(context, chartStyle);
                        break;
                    }
                case  9:
                    {
                        RubyStyle rubyStyle;
                        if ((rubyStyle = MathUtil2.castTo(justification, RubyStyle.class)) != null)
                        {
                            // Only ruby-align is stored; ruby-position is read but not kept, and
                            // the unsupported report is made whether or not the style is a ruby
                            // style.
                            rubyStyle.setAlign(RubyAlignConverter.parse(context.getXmlReader().getAttribute("ruby-align", null)));
                            context.getXmlReader().getAttribute("ruby-position", null);
                        }
                        context.reportUnsupported(0x100, false, "style:ruby-properties", "style:ruby-position");
                        break;
                    }
                case 10:
                // drawing-page-properties and map elements are reported as unsupported under the
                // style element's name rather than their own.
                case 11: context.reportUnsupported(0x100, true, s); break;
                default: reader.skipElement(); break;
            }
        }
    }

    private static StyleBase createStyle(ReaderContext context, String s)
    {
        StyleBase justification;
        // For example, family 'table' is found at 15 and yields a TableStyle; a family outside
        // positions 12 to 23 raises IllegalStateException.
        switch (styleNames.indexOf(s))
        {
            case 12: justification = new BaseBuffer(); break;
            case 13: justification = new TextStyle(); break;
            case 14: justification = new SectionStyle(); break;
            case 15: justification = new TableStyle(); break;
            case 16: justification = new TableColumnStyle(); break;
            case 17: justification = new TableRowStyle(); break;
            case 18: justification = new TableCellStyle(); break;
            case 19: justification = new GraphicInfo(); break;
            case 20: justification = new ChartStyle(); break;
            case 21: justification = new RubyStyle(); break;
            case 22:
            case 23:
                context.reportWarning(
                    0x1,
                    StringUtils2.format("'style:style' and 'style:default-style' elements are not imported when their 'style:family' attribute is equal to: '{0}'.", s));
                // A null result is the signal readStyle uses to skip registering the style.
                return null;
            default: throw new IllegalStateException(StringUtils2.format("Unknown style family '{0}'.", s));
        }
        return justification;
    }

    private static void readStyleAttributes(ReaderContext context, String s, StyleBase justification)
    {
        XmlReader reader = context.getXmlReader();
        reader.skipWhitespace();
        while (reader.moveNext())
        {
            // Attributes consumed by the generic ReaderContext.readAttribute are never looked up
            // in styleNames.
            if (ReaderContext.readAttribute(reader, justification))
                continue;
            String value = reader.getValue();
            switch (styleNames.indexOf(reader.getLocalName()))
            {
                case 24: justification.setFamily(value); break;
                // Master page, parent and data style names are unescaped with
                // unescapeUnderscoreHex before being stored, while the family value is stored as
                // read.
                case 25: justification.setMasterPageName(DocumentFormatUtils.unescapeUnderscoreHex(value)); break;
                case 26:
                    // The outline level is stored zero-based and only for text styles whose value
                    // StringChecks.hasText accepts, so a value of 3 is kept as 2.
                    if ((justification instanceof TextStyle) && StringChecks.hasText(value))
                        ((TextStyle)justification).setDefaultOutlineLevel(reader.readInt() - 1);
                    break;
                case 27: justification.setParentName(DocumentFormatUtils.unescapeUnderscoreHex(value)); break;
                case 28: justification.setDataStyleName(DocumentFormatUtils.unescapeUnderscoreHex(value)); break;
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                // auto-update, class, list-level, list-style-name, next-style-name and
                // percentage-data-style-name are recognised but only reported as unsupported;
                // other names are reported as unknown.
                case 34: context.reportUnsupported(0x100, false, s); break;
                default: context.reportUnknown(s, reader.getLocalName()); break;
            }
        }
    }
}
