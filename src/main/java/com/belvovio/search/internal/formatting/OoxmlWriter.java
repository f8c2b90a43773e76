/*
 * Groups static import and export helpers for several document formats around one small header
 * record. Most of the code writes chart XML in two forms chosen by the compact flag: cx-prefixed
 * when true and c-prefixed otherwise. It also writes drawing wrappers, numbering, key-map
 * customizations and app properties. All of these write through visitor.getWriter(), so a caller
 * that needs output in another part must push that part's writer first, as writeNumbering does.
 * Other helpers write RTF file tables and math properties, pack and unpack shading words, detect
 * MHTML headers, read a package manifest, merge adjacent span nodes and copy -aw-* frame styles
 * onto paragraph formats. writeShape and writeShapeEnd must be called as a pair, because the first
 * leaves drawing elements open for the second to close.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.FontStreamWriter;
import com.belvovio.search.internal.formatting.internal.MathUtil;
import com.belvovio.search.internal.border.internal.ObjectCache;
import com.belvovio.search.internal.formatting.internal.OrderedMap;
import com.belvovio.search.internal.formatting.internal.PackagePart;
import com.belvovio.search.internal.border.internal.StreamViewFactory;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.formatting.internal.StringUtils;
import com.belvovio.search.internal.formatting.internal.TextReader;
import com.belvovio.search.internal.formatting.ref.Ref;
import com.belvovio.search.internal.formatting.ref.RefInt;

import java.util.ArrayList;

/**
 * An instance holds one header record: a kind, a 13-bit count and a hidden flag, read by the
 * stream constructor and written back by writeHeader. Apart from those fields, the two
 * constructors and writeHeader, every member is static and needs no instance.
 */
class OoxmlWriter
{
    /**
     * Record kind as read from the stream; writeHeader casts it to short, so only its low 16 bits
     * reach the output.
     */
    int kind;

    /**
     * Must stay within 0..0x1FFF (8191), because writeHeader ORs it unmasked into the same word as
     * the flag bits 0x2000, 0x4000 and 0x8000.
     */
    int count;

    /**
     * Comes from bit 0x4000 of the flag word; writeHeader writes 0x4000 when it is true and 0x8000
     * when it is false.
     */
    boolean hidden;

    /**
     * Copies frame settings from -aw-* style properties into the paragraph format. Each property
     * is applied only when it is present, so a missing property leaves the format's current value
     * untouched rather than resetting it.
     */
    static void applyFrameProperties(final CssStyle style, final ParagraphFormat format)
    {
        String value;

        if (StringChecks.isNotEmpty(value = style.getString("-aw-element-wrap")))
        {
            // A non-empty wrap value is always parsed and set; whatever
            // FrameValueParser.parseWrapType returns for unknown text is stored as is.
            format.setWrapType(FrameValueParser.parseWrapType(value));
        }

        if (StringChecks.isNotEmpty(value = style.getString("-aw-element-anchor-vertical")))
        {
            // tryParseRelativeVertical reports success and returns the orientation through the
            // RefInt. An unparsable value leaves the vertical anchor as it was, unlike the
            // horizontal anchor below, which is parsed and set unconditionally.
            final RefInt orientation = new RefInt(0);
            final boolean result = FrameValueParser.tryParseRelativeVertical(value, orientation);
            final int value2 = orientation.get();

            if (result)
            {
                format.setRelativeVerticalPosition(value2);
            }
        }

        if (StringChecks.isNotEmpty(value = style.getString("-aw-element-anchor-horizontal")))
        {
            format.setRelativeHorizontalPosition(FrameValueParser.parseRelativeHorizontal(value));
        }

        if (StringChecks.isNotEmpty(value = style.getString("-aw-height-rule")))
        {
            format.setHeightRule(FrameValueParser.parseHeightRule(value));
        }

        // StringUtils.normalize runs on the raw value even when the property is missing. Only the
        // exact normalized text "locked" sets the lock, and nothing in this method ever clears a
        // lock that is already set.
        if ("locked".equals(StringUtils.normalize(style.getString("-aw-element-anchor-lock"))))
        {
            format.setLockAnchor(true);
        }

        double size;

        // A value that parses as a length positions the frame. Only when getLength yields NaN is
        // the same property's text used as a vertical alignment keyword, so one property drives
        // either the position or the alignment, never both.
        if (!FloatUtil.isNaN(size = style.getLength("-aw-element-top")))
        {
            format.setFrameVerticalPosition(size);
        }
        else if (StringChecks.isNotEmpty(value = style.getString("-aw-element-top")))
        {
            format.setVerticalAlignment(FrameValueParser.parseVerticalAlignment(value));
        }

        // Same rule as the top edge: a length sets the horizontal position, and any other
        // non-empty text is parsed as a horizontal alignment keyword.
        if (!FloatUtil.isNaN(size = style.getLength("-aw-element-left")))
        {
            format.setFrameHorizontalPosition(size);
        }
        else if (StringChecks.isNotEmpty(value = style.getString("-aw-element-left")))
        {
            format.setHorizontalAlignment(FrameValueParser.parseHorizontalAlignment(value));
        }

        if (!FloatUtil.isNaN(size = style.getLength("-aw-frame-width")))
        {
            // Negative sizes are clamped to zero, e.g. a width of -5 is stored as 0; the height
            // and both spacing distances below follow the same rule.
            format.setFrameWidth(Math.max(0, size));
        }

        if (!FloatUtil.isNaN(size = style.getLength("-aw-frame-height")))
        {
            format.setFrameHeight(Math.max(0, size));
        }

        if (!FloatUtil.isNaN(size = style.getLength("-aw-element-frame-hspace")))
        {
            format.setFrameHorizontalDistance(Math.max(0, size));
        }

        if (!FloatUtil.isNaN(size = style.getLength("-aw-element-frame-vspace")))
        {
            format.setFrameVerticalDistance(Math.max(0, size));
        }
    }

    /**
     * Leaves kind, count and hidden at 0 and false, so a later writeHeader emits kind 0 followed
     * by the flag word 0x2000 | 0x8000 = 0xA000.
     */
    OoxmlWriter()
    {

    }

    /**
     * Reads two 16-bit words in order: the kind, then a flag word packing the count and the hidden
     * bit. Any other bits in the flag word are read but not kept.
     */
    OoxmlWriter(final BinaryReader stream) throws Exception
    {
        // Masking with 0xFFFF keeps only the low 16 bits, so kind is in 0..65535 and never
        // negative.
        this.kind = stream.readUInt16() & 0xFFFF;

        final int flag = stream.readUInt16() & 0xFFFF;

        // The low 13 bits hold the count, bit 14 the hidden flag.
        this.count = flag & 0x1FFF;
        this.hidden = (flag & 0x4000) != 0;
    }

    /**
     * Writes the kind, then a rebuilt flag word. E.g. count 5 with hidden false gives 0x0005 |
     * 0x2000 | 0x8000 = 0xA005, which the reading constructor turns back into count 5 and hidden
     * false.
     */
    void writeHeader(final FontStreamWriter stream) throws Exception
    {
        stream.writeShort((short) this.kind);

        // 0x2000 is always set, and exactly one of 0x4000 and 0x8000 is set, depending on hidden.
        final int flag = this.count | 0x2000 | (this.hidden ? 0x4000 : 0x0000) | (!this.hidden ? 0x8000 : 0x0000);

        // The cast keeps the low 16 bits; 0xA005 becomes a negative short, but its bit pattern is
        // unchanged.
        stream.writeShort((short) flag);
    }

    /**
     * Sets the shape's frame height to the CSS height plus the widths of any top and bottom
     * borders whose style is not none. E.g. height 20, a top border of width 1.5 and a bottom
     * border styled none give 21.5.
     */
    static void applyShapeHeight(final CssStyle style, final Shape shape)
    {
        double value = 0;
        CssValue css;

        // A height that does not parse as a length counts as 0 instead of NaN, so the sum below
        // stays finite. A missing height property also leaves 0.
        if ((css = style.getProperty("height")) != null && FloatUtil.isNaN(value = CssValues.parseLength(css.getValue())))
        {
            value = 0;
        }

        double lineHeight = 0;

        // A border adds its width only when its style property exists and is not none; a width
        // given without a style adds nothing.
        if ((css = style.getProperty("border-top-style")) != null && !css.getValue().isValue(CssProperty.NONE))
        {
            if ((css = style.getProperty("border-top-width")) != null)
            {
                // CssValues.toPoints converts the width, while the height above comes from
                // CssValues.parseLength, and the two results are simply added.
                lineHeight += CssValues.toPoints(css.getValue());
            }
        }

        if ((css = style.getProperty("border-bottom-style")) != null && !css.getValue().isValue(CssProperty.NONE))
        {
            if ((css = style.getProperty("border-bottom-width")) != null)
            {
                lineHeight += CssValues.toPoints(css.getValue());
            }
        }

        shape.setFrameHeight(value + lineHeight);
    }

    /**
     * Writes one spPr element holding fill, line, effects, scene, 3D shape and extensions in that
     * fixed order. A null or empty style writes nothing, so callers can pass optional styles
     * without checking them.
     */
    static void writeShapeProperties(final ShapeStyle shapeStyle, final OoxmlExportVisitor visitor, final boolean compact, String prefix) throws Exception
    {
        if (shapeStyle == null || shapeStyle.isEmpty())
        {
            return;
        }

        // A null or empty prefix falls back to c or cx, chosen by compact. Label fields pass their
        // own prefix so that spPr matches the label's namespace.
        if (!StringChecks.isNotEmpty(prefix))
        {
            prefix = getNamespacePrefix(compact);
        }

        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(qualifyName(prefix, "spPr"));

        // A fill of kind 0 is cast to FillStyle and written under the a prefix. Any other fill,
        // including a null one, goes through the generic element writer with false as the last
        // argument.
        if (shapeStyle.getFill() != null && shapeStyle.getFill().getKind() == 0)
        {
            final FillStyle group = (FillStyle) shapeStyle.getFill();
            ElementHelper.writeElement("a", group, visitor);
        }
        else
        {
            ElementHelper.writeElement(shapeStyle.getFill(), visitor, false);
        }

        ElementHelper.writeElement("a:ln", shapeStyle.getLine(), visitor);
        ElementHelper.writeElement(shapeStyle.getEffect(), visitor, false);
        ElementHelper.writeElement(shapeStyle.getScene(), visitor, false);
        ElementHelper.writeElement(shapeStyle.getShape3D(), visitor, false);
        // Extensions always use the compact-derived prefix, even when the caller supplied a
        // different prefix for spPr itself.
        ExtensionWriter.writeElement(getNamespacePrefix(compact), shapeStyle.getExtensions(), visitor);

        writer.writeEndElement(qualifyName(prefix, "spPr"));
    }

    /**
     * Writes txPr as body properties, an a:lstStyle that is always empty, then the paragraphs.
     * Null or empty properties write nothing at all.
     */
    static void writeTextBodyProperties(final TextBodyProperties properties, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (properties == null || properties.isEmpty())
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(getPrefixedName("txPr", compact));
        ElementHelper.writeElement("a:bodyPr", properties.getBodyPr(), visitor);
        writer.writeEmptyElement("a:lstStyle");
        ElementHelper.writeElement(properties.getParagraphs(), visitor);

        writer.writeEndElement(getPrefixedName("txPr", compact));
    }

    /**
     * Writes a chart title element. Nothing is written for a null title or when isLegacy is true.
     */
    static void writeChartTitle(final ChartTitle title, final OoxmlExportVisitor visitor, final boolean isLegacy, final boolean compact, final boolean overlap) throws Exception
    {
        if (title == null || isLegacy)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("title", compact));

        // In compact form, pos and align are attributes written only when they differ from 1,
        // followed by an overlay attribute. When overlap is true, none of these attributes are
        // written.
        if (compact && !overlap)
        {
            if (title.getPosition() != 1)
            {
                writer.writeAttribute("pos", ChartEnums.toPosition(title.getPosition()));
            }

            if (title.getAlignment() != 1)
            {
                writer.writeAttribute("align", ChartEnums.toAlignment(title.getAlignment()));
            }

            writer.writeBooleanAttr("overlay", title.getOverlay());
        }

        // The text comes before layout and overlay, which only the classic form writes as child
        // elements after it.
        writeTextElement(title.getText(), visitor, compact);

        if (!compact)
        {
            writeManualLayout(getNamespacePrefix(compact), title.getLayout(), visitor, compact);
            writer.writeValueElement(getPrefixedName("overlay", compact), "val", title.getOverlay());
        }

        // Shape and text body properties follow the text in both forms; each helper writes nothing
        // when its input is null or empty.
        writeShapeProperties(title.getShapeStyle(), visitor, compact, null);
        writeTextBodyProperties(title.getShapeProperties(), visitor, compact);
        ExtensionWriter.writeElement(getNamespacePrefix(compact), title.getExtensions(), visitor);

        writer.writeEndElement(getPrefixedName("title", compact));
    }

    /**
     * Writes a tx element from rich text, plain text or a cell reference. Null text, or rich text
     * with no paragraphs, writes nothing, so no empty tx element is produced.
     */
    static void writeTextElement(final SeriesNameText text, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (text == null)
        {
            return;
        }

        if (text.getKind() == 1 && text.getRich().getParagraphs().size() == 0)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("tx", compact));

        // A reference takes precedence over text content: when one is present, neither rich nor
        // plain text is written.
        if (text.getReference() == null)
        {
            if (text.getKind() == 1)
            {
                writeRichText(text, visitor, compact);
            }
            else
            {
                // Plain text in compact form becomes txData with an optional formula and cached
                // value; the classic form writes a single v element holding getText().
                if (compact)
                {
                    writeTextData(text, visitor);
                }
                else
                {
                    writer.writeStringElement(getPrefixedName("v", compact), text.getText());
                }
            }
        }
        else
        {
            // The reference is always written in classic form here, whatever compact is.
            writeValueReference(text.getReference(), visitor, false);
        }

        ExtensionWriter.writeElement(getNamespacePrefix(compact), text.getExtensions(), visitor);

        writer.writeEndElement(getPrefixedName("tx", compact));
    }

    /**
     * Writes rich with body properties, an empty list style and every paragraph in order;
     * writeTextElement has already ensured there is at least one paragraph.
     */
    private static void writeRichText(final SeriesNameText text, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("rich", compact));
        ElementHelper.writeElement("a:bodyPr", text.getRich().getBodyProperties(), visitor);
        writer.writeEmptyElement("a:lstStyle");
        for (final TextParagraph paragraph : text.getRich().getParagraphs())
        {
            ElementHelper.writeElement(paragraph, visitor);
        }

        writer.writeEndElement(getPrefixedName("rich", compact));
    }

    /**
     * Always uses the cx prefix. The f and v children are each written only when their source is
     * non-null, so an empty txData element is possible.
     */
    private static void writeTextData(final SeriesNameText text, final OoxmlExportVisitor visitor)
    {
        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("txData", true));

        if (text.getReferenceFormula() != null)
        {
            writeFormulaText(getPrefixedName("f", true), text.getReferenceFormula(), writer);
        }

        if (text.getCachedText() != null)
        {
            writer.writeStartElement(getPrefixedName("v", true));
            writer.writeText(text.getCachedText());
            writer.writeEndElement(getPrefixedName("v", true));
        }

        writer.writeEndElement(getPrefixedName("txData", true));
    }

    /**
     * Writes a named data element from a range source; a range without a reference writes nothing.
     * A non-literal source becomes a reference element. A literal source becomes a cache whose
     * name ends in Lit, e.g. c:numLit for numeric data when compact is false.
     */
    static void writeDataSequence(final String elementName, final RangeSource range, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (range.getReference() == null)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(elementName);
        if (!range.getSource().isLiteral())
        {
            writeValueReference(range.getSource(), visitor, compact);
        }
        else
        {
            writeValueCache(range.getReference(), visitor, false, compact);
        }

        writer.writeEndElement(elementName);
    }

    /**
     * Writes prefix:layout. A null layout yields an empty element; otherwise a manualLayout child
     * is written. The outer name uses the caller's prefix, while every inner name takes its prefix
     * from compactForm.
     */
    static void writeManualLayout(final String prefix, final ManualLayout layout, final OoxmlExportVisitor visitor, final boolean compactForm) throws Exception
    {
        final XmlWriter writer;
        writer = visitor.getWriter();

        if (layout == null)
        {
            writer.writeEmptyElement(StringUtils.format("{0}:layout", prefix));
            return;
        }

        writer.writeStartElement(StringUtils.format("{0}:layout", prefix));
        writer.writeStartElement(getPrefixedName("manualLayout", compactForm));

        // The layout target is written only when it equals 0.
        if (layout.getTarget() == 0)
        {
            writer.writeValueElement(getPrefixedName("layoutTarget", compactForm), "val", ChartEnums.toLayoutTarget(layout.getTarget()));
        }

        // Each mode equal to 1 is left out by writeIntValue; any other mode is written by name.
        writeIntValue(layout.getXMode(), writer, getPrefixedName("xMode", compactForm));
        writeIntValue(layout.getYMode(), writer, getPrefixedName("yMode", compactForm));
        writeIntValue(layout.getWMode(), writer, getPrefixedName("wMode", compactForm));
        writeIntValue(layout.getHMode(), writer, getPrefixedName("hMode", compactForm));

        // x and y are written as a pair when either is set, so setting only the left edge still
        // emits y with whatever getTop returns.
        if (layout.hasLeft() || layout.hasTop())
        {
            writer.writeValueElement(getPrefixedName("x", compactForm), "val", Base64Encoder.toInvariantString(layout.getLeft()));
            writer.writeValueElement(getPrefixedName("y", compactForm), "val", Base64Encoder.toInvariantString(layout.getTop()));
        }

        if (layout.hasWidth())
        {
            writer.writeValueElement(getPrefixedName("w", compactForm), "val", Base64Encoder.toInvariantString(layout.getWidth()));
        }

        if (layout.hasHeight())
        {
            writer.writeValueElement(getPrefixedName("h", compactForm), "val", Base64Encoder.toInvariantString(layout.getHeight()));
        }

        ExtensionWriter.writeElement(getNamespacePrefix(compactForm), layout.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName("manualLayout", compactForm));
        writer.writeEndElement(StringUtils.format("{0}:layout", prefix));
    }

    /**
     * Writes the element only for true, so false is expressed by omission; e.g. applyToEnd false
     * produces nothing.
     */
    static void writeBooleanValue(final String elementName, final boolean value, final XmlWriter writer)
    {
        if (value)
        {
            writer.writeValueElement(elementName, "val", value);
        }
    }

    /**
     * Writes a border element. The classic form adds thickness first and picture options after
     * spPr; the compact form writes only spPr and extensions. A null border writes nothing.
     */
    static void writeBorderElement(final String elementName, final BorderLine border, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (border == null)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(elementName);
        if (!compact)
        {
            writer.writeValueElement(getPrefixedName("thickness", compact), "val", border.getWidth());
        }

        writeShapeProperties(border.getShapeStyle(), visitor, compact, null);

        if (!compact)
        {
            writePictureOptions(border.getPictureOptions(), writer, compact);
        }

        ExtensionWriter.writeElement(getNamespacePrefix(compact), border.getExtensions(), visitor);

        writer.writeEndElement(elementName);
    }

    /**
     * Writes pictureOptions: each of the three apply flags only when true, then the picture
     * format, then the stack unit only when FloatUtil.isDefault reports a non-default value. A
     * null argument writes nothing.
     */
    static void writePictureOptions(final PictureOptions options, final XmlWriter writer, final boolean compact)
    {
        if (options == null)
        {
            return;
        }

        writer.writeStartElement(getPrefixedName("pictureOptions", compact));
        {
            writeBooleanValue(getPrefixedName("applyToEnd", compact), options.getApplyToEnd(), writer);
            writeBooleanValue(getPrefixedName("applyToFront", compact), options.getApplyToFront(), writer);
            writeBooleanValue(getPrefixedName("applyToSides", compact), options.getApplyToSides(), writer);
            writer.writeValueElement(getPrefixedName("pictureFormat", compact), "val", ChartEnums.toPictureFormat(options.getPictureFormat()));

            if (!FloatUtil.isDefault(options.getStackUnit()))
            {
                writer.writeValueElement(getPrefixedName("pictureStackUnit", compact), "val", options.getStackUnit());
            }
        }

        writer.writeEndElement(getPrefixedName("pictureOptions", compact));
    }

    /**
     * Writes a legend unless it is null or its position is 0. The compact form puts position,
     * alignment and overlay in attributes; the classic form writes legendPos, the legend entries,
     * the layout and overlay as elements.
     */
    static void writeLegend(final ChartLegend legend, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (legend == null)
        {
            return;
        }

        if (legend.getPosition() == 0)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("legend", compact));
        if (compact)
        {
            // Compact attributes read getPositionValue, while the classic branch reads
            // getPosition. Each attribute is skipped when its value is 1.
            if (legend.getPositionValue() != 1)
            {
                writer.writeAttribute("pos", ChartEnums.toPosition(legend.getPositionValue()));
            }

            if (legend.getAlignment() != 1)
            {
                writer.writeAttribute("align", ChartEnums.toAlignment(legend.getAlignment()));
            }

            writer.writeBooleanAttr("overlay", legend.getOverlay());
        }
        else
        {
            writer.writeValueElement(getPrefixedName("legendPos", compact), "val", ChartEnums.toLegendPosition(legend.getPosition()));
            // Entries without properties are skipped inside writeLegendEntry, so only customised
            // entries appear.
            for (final ChartLegendEntry entry : legend.getLegendEntries().getEntries())
            {
                writeLegendEntry(entry, visitor, compact);
            }

            writeManualLayout(getNamespacePrefix(compact), legend.getLayout(), visitor, compact);
            writer.writeValueElement(getPrefixedName("overlay", compact), "val", legend.getOverlay());
        }

        writeShapeProperties(legend.getShapeStyle(), visitor, compact, null);
        writeTextBodyProperties(legend.getShapeProperties(), visitor, compact);

        ExtensionWriter.writeElement(getNamespacePrefix(compact), legend.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName("legend", compact));
    }

    /**
     * Writes protection only when it is non-null and enabled. Each child appears only when its
     * flag is true, so an enabled protection with every flag false is an empty element.
     */
    static void writeProtection(final ProtectionSettings protection, final XmlWriter writer, final boolean compact)
    {
        if (protection == null || !protection.isEnabled())
        {
            return;
        }

        writer.writeStartElement(getPrefixedName("protection", compact));
        {
            writeBooleanValue(getPrefixedName("chartObject", compact), protection.getChartObject(), writer);
            writeBooleanValue(getPrefixedName("data", compact), protection.getData(), writer);
            writeBooleanValue(getPrefixedName("formatting", compact), protection.getFormatting(), writer);
            writeBooleanValue(getPrefixedName("selection", compact), protection.getSelection(), writer);
            writeBooleanValue(getPrefixedName("userInterface", compact), protection.getUserInterface(), writer);
        }

        writer.writeEndElement(getPrefixedName("protection", compact));
    }

    /**
     * Writes numFmt with a format code and a sourceLinked value; a blank code is replaced by
     * General. A null format writes nothing.
     */
    static void writeNumberFormat(final NumberFormat format, final XmlWriter writer, final boolean compact)
    {
        if (format == null)
        {
            return;
        }

        writer.writeStartElement(getPrefixedName("numFmt", compact));
        writer.writeAttribute("formatCode", !StringUtils.isBlank(format.getFormatCode()) ? format.getFormatCode() : "General");
        writer.writeBoolElement("sourceLinked", format.isSourceLinked());
        writer.writeEndElement(getPrefixedName("numFmt", compact));
    }

    /**
     * Writes a data label collection: the individual labels, then the fields shared by all labels,
     * then, in compact form only, one dataLabelHidden entry for each hidden label.
     */
    static void writeDataLabels(final ChartDataLabelCollection collection, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final LabelSettings settings = collection.getLabelSettings();
        final XmlWriter writer;
        writer = visitor.getWriter();
        // The element is cx:dataLabels in compact form and c:dLbls otherwise; the closing tag
        // repeats the same choice.
        writer.writeStartElement(getPrefixedName(compact ? "dataLabels" : "dLbls", compact));

        if (compact)
        {
            // Option 2 is the label position. The compact form carries it as a pos attribute here;
            // the classic form writes it later as dLblPos through writeDataLabelFields, because
            // isHidden is passed as false.
            final Object o = settings.getOption(2);
            if (o != null)
            {
                writer.writeAttribute("pos", ChartEnums.toDataLabelPosition((Integer) o));
            }
        }

        final ArrayList<ChartDataLabel> labels = collection.getLabels();
        for (final ChartDataLabel label : labels)
        {
            writeDataLabel(label, visitor, compact);
        }

        writeDataLabelFields(getNamespacePrefix(compact), collection.getLabelSettings(), visitor, compact, false);
        // In compact form writeDataLabel skipped hidden labels, so they appear here only by index,
        // after all the visible labels and shared fields.
        if (compact)
        {
            for (final ChartDataLabel label : labels)
            {
                if (label.isHidden())
                {
                    writer.writeValueElement(getPrefixedName("dataLabelHidden", true), "idx", label.getIndex());
                }
            }
        }

        writer.writeEndElement(getPrefixedName(compact ? "dataLabels" : "dLbls", compact));
    }

    /**
     * Writes elementName, prefixed by compact, around spPr and extensions; a null shape writes
     * nothing.
     */
    static void writeWrappedShape(final String elementName, final WrappedShape shape, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (shape == null)
        {
            return;
        }

        visitor.getWriter().writeStartElement(getPrefixedName(elementName, compact));
        writeShapeProperties(shape.getShapeStyle(), visitor, compact, null);
        ExtensionWriter.writeElement(getNamespacePrefix(compact), shape.getExtensions(), visitor);
        visitor.getWriter().writeEndElement(getPrefixedName(elementName, compact));
    }

    /**
     * Writes elementName around spPr. An empty style is still written when force is true, but a
     * null style never is. Because writeShapeProperties skips empty styles, a forced empty style
     * yields the element with no spPr inside.
     */
    static void writeOptionalShapeProperties(final String elementName, final ShapeStyle shapeStyle, final OoxmlExportVisitor visitor, final boolean force, final boolean compact) throws Exception
    {
        if (shapeStyle == null || (shapeStyle.isEmpty() && !force))
        {
            return;
        }

        visitor.getWriter().writeStartElement(elementName);
        writeShapeProperties(shapeStyle, visitor, compact, null);
        visitor.getWriter().writeEndElement(elementName);
    }

    /**
     * Writes one point element for each data point that has properties; points without properties
     * are skipped entirely.
     */
    static void writeDataPoints(final ChartSeries series, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer = visitor.getWriter();
        for (final ChartDataPoint point : series.getDataPoints().getPoints())
        {
            if (!point.hasProperties())
            {
                continue;
            }

            writer.writeStartElement(getPrefixedName(compact ? "dataPt" : "dPt", compact));
            final DataPointFormat format = point.getFormat();

            // The compact form identifies the point by an idx written right after the start
            // element. The classic form writes idx (field 0) and then fields in the order 0, 2, 3,
            // 1, 4, 6; this call order, not the numeric order, is the output order.
            if (compact)
            {
                writer.writeIntElement("idx", point.getIndex());
            }
            else
            {
                writeDataPointField(format, 0, visitor, compact);
                writeDataPointField(format, 2, visitor, compact);
                writeDataPointField(format, 3, visitor, compact);
                writeDataPointField(format, 1, visitor, compact);
                writeDataPointField(format, 4, visitor, compact);
                writeDataPointField(format, 6, visitor, compact);
            }

            // Shape properties (field 5) and extensions (field 7) end the point in both forms.
            writeDataPointField(format, 5, visitor, compact);
            writeDataPointField(format, 7, visitor, compact);

            writer.writeEndElement(getPrefixedName(compact ? "dataPt" : "dPt", compact));
        }
    }

    /**
     * Writes a marker with symbol, size, spPr and extensions in that order. Settings with a count
     * of 0 write nothing. The marker itself must be non-null, since getSettings is called on it
     * unchecked.
     */
    static void writeMarker(final ChartMarker marker, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final MarkerSettings settings = marker.getSettings();
        if (settings.getCount() == 0)
        {
            return;
        }

        visitor.getWriter().writeStartElement(getPrefixedName("marker", compact));
        writeMarkerField(settings, 0, visitor, compact);
        writeMarkerField(settings, 1, visitor, compact);
        writeMarkerField(settings, 2, visitor, compact);
        writeMarkerField(settings, 3, visitor, compact);
        visitor.getWriter().writeEndElement(getPrefixedName("marker", compact));
    }

    /**
     * Writes errBars with the c prefix throughout, whatever compact is. The direction is written
     * only when it is not 1, and the value only when FloatUtil.isDefault says it is not the
     * default.
     */
    static void writeErrorBars(final ErrorBars errorBars, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (errorBars == null)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(getPrefixedName("errBars", false));
        if (errorBars.getDirection() != 1)
        {
            writer.writeValueElement(getPrefixedName("errDir", false), "val", ChartEnums.toErrorDirection(errorBars.getDirection()));
        }

        writer.writeValueElement(getPrefixedName("errBarType", false), "val", ChartEnums.toErrorBarType(errorBars.getBarType()));
        writer.writeValueElement(getPrefixedName("errValType", false), "val", ChartEnums.toErrorValueType(errorBars.getValueType()));
        writer.writeValueElement(getPrefixedName("noEndCap", false), "val", errorBars.isNoEndCap());
        // plus and minus are each written only when their range has a reference; getPlus and
        // getMinus must be non-null.
        writeDataSequence(getPrefixedName("plus", false), errorBars.getPlus().getValues(), visitor, false);
        writeDataSequence(getPrefixedName("minus", false), errorBars.getMinus().getValues(), visitor, false);

        if (!FloatUtil.isDefault(errorBars.getValue()))
        {
            writer.writeValueElement(getPrefixedName("val", false), "val", errorBars.getValue());
        }

        writeShapeProperties(errorBars.getShapeStyle(), visitor, false, null);
        ExtensionWriter.writeElement(getNamespacePrefix(false), errorBars.getExtensions(), visitor);

        writer.writeEndElement(getPrefixedName("errBars", false));
    }

    /**
     * Writes one c:trendline per entry, whatever compact is. Fields follow a fixed order: name,
     * spPr, type, order, period, forward, backward, intercept, dispRSqr, dispEq, label,
     * extensions. Absent options are skipped.
     */
    static void writeTrendlines(final ArrayList<Trendline> list, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer = visitor.getWriter();
        for (final Trendline trendline : list)
        {
            writer.writeStartElement(getPrefixedName("trendline", false));
            final TrendlineSettings settings = trendline.getSettings();

            writeTrendlineField(settings, 5, visitor, false);
            writeTrendlineField(settings, 8, visitor, false);
            writeTrendlineField(settings, 10, visitor, false);
            writeTrendlineField(settings, 6, visitor, false);
            writeTrendlineField(settings, 7, visitor, false);
            writeTrendlineField(settings, 3, visitor, false);
            writeTrendlineField(settings, 0, visitor, false);
            writeTrendlineField(settings, 4, visitor, false);
            writeTrendlineField(settings, 2, visitor, false);
            writeTrendlineField(settings, 1, visitor, false);
            writeTrendlineField(settings, 9, visitor, false);
            writeTrendlineField(settings, 11, visitor, false);

            writer.writeEndElement(getPrefixedName("trendline", false));
        }
    }

    /**
     * Writes view3D when the context has one. hPercent and depthPercent are omitted when they
     * equal 100, and perspective when it equals 30.
     */
    static void write3DView(final ChartContext context, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final View3DSettings view;
        if ((view = context.getView3D()) == null)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(getPrefixedName("view3D", compact));
        writer.writeValueElement(getPrefixedName("rotX", compact), "val", view.getRotationX());
        writeDoubleValue(getPrefixedName("hPercent", compact), view.getHeightPercent(), 100, writer);

        int rotationY = view.getRotationY();
        // For chart type 8, a Y rotation that was never set explicitly is written as 0 instead of
        // the stored value; e.g. a stored but unset 20 becomes 0.
        if (context.getChartSpace().getChart().getType() == 8 && !view.isRotationYSet())
        {
            rotationY = 0;
        }

        writer.writeValueElement(getPrefixedName("rotY", compact), "val", rotationY);
        writeDoubleValue(getPrefixedName("depthPercent", compact), view.getDepthPercent(), 100, writer);
        writer.writeValueElement(getPrefixedName("rAngAx", compact), "val", view.isRightAngleAxes());
        writeDoubleValue(getPrefixedName("perspective", compact), view.getPerspective(), 30, writer);
        ExtensionWriter.writeElement(getNamespacePrefix(compact), view.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName("view3D", compact));
    }

    /**
     * Writes pivotFmts with one pivotFmt per format: idx, spPr, txPr, marker, data label and
     * extensions. Each format's marker must be non-null, because writeMarker reads its settings
     * unchecked.
     */
    static void writePivotFormats(final PivotFormats formats, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (formats == null)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(getPrefixedName("pivotFmts", compact));
        for (final PivotFormat format : formats.getFormats().getItems())
        {
            writer.writeStartElement(getPrefixedName("pivotFmt", compact));
            writer.writeValueElement(getPrefixedName("idx", compact), "val", format.getIndex());
            writeShapeProperties(format.getShapeStyle(), visitor, compact, null);
            writeTextBodyProperties(format.getShapeProperties(), visitor, compact);
            writeMarker(format.getMarker(), visitor, compact);
            writeDataLabel(format.getDataLabel(), visitor, compact);
            ExtensionWriter.writeElement(getNamespacePrefix(compact), format.getExtensions(), visitor);
            writer.writeEndElement(getPrefixedName("pivotFmt", compact));
        }

        writer.writeEndElement(getPrefixedName("pivotFmts", compact));
    }

    /**
     * Writes pivotSource with its name, format id and extensions; a null source writes nothing.
     */
    static void writePivotSource(final PivotSource source, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (source == null)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("pivotSource", compact));
        writer.writeStringElement(getPrefixedName("name", compact), source.getName());
        writer.writeValueElement(getPrefixedName("fmtId", compact), "val", source.getFormatId());
        ExtensionWriter.writeElement(getNamespacePrefix(compact), source.getExtensions(), visitor);

        writer.writeEndElement(getPrefixedName("pivotSource", compact));
    }

    /**
     * Writes display units only when the unit is non-null and has a label. The element is cx:units
     * in compact form and c:dispUnits otherwise.
     */
    static void writeDisplayUnits(final AxisDisplayUnit unit, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (unit == null || !unit.hasLabel())
        {
            return;
        }

        final XmlWriter writer = visitor.getWriter();
        final String localName = compact ? "units" : "dispUnits";
        writer.writeStartElement(getPrefixedName(localName, compact));
        // Unit 0 writes no unit value. In compact form, unit 1 also writes nothing. In classic
        // form, unit 1 writes the custom value as custUnit, and any other unit writes a
        // builtInUnit name.
        if (unit.getUnit() != 0)
        {
            if (compact)
            {
                if (unit.getUnit() != 1)
                {
                    writer.writeAttribute("unit", ChartEnums.toDisplayUnit(unit.getUnit()));
                }
            }
            else if (unit.getUnit() != 1)
            {
                writer.writeValueElement(getPrefixedName("builtInUnit", compact), "val", ChartEnums.toDisplayUnit(unit.getUnit()));
            }
            else
            {
                writer.writeValueElement(getPrefixedName("custUnit", compact), "val", Base64Encoder.toInvariantString(unit.getCustomUnit()));
            }
        }

        writeDisplayUnitsLabel(unit.getLabel(), visitor, compact);
        ExtensionWriter.writeElement(getNamespacePrefix(compact), unit.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName(localName, compact));
    }

    /**
     * Writes scaling: logBase only for type 1, then orientation, then max and min, each only when
     * it is not automatic. Max always precedes min in the output.
     */
    static void writeScaling(final AxisScaling scaling, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("scaling", compact));
        if (scaling.getType() == 1)
        {
            writer.writeValueElement(getPrefixedName("logBase", compact), "val", Base64Encoder.toInvariantString(scaling.getLogBase()));
        }

        writer.writeValueElement(getPrefixedName("orientation", compact), "val", ChartEnums.toOrientation(scaling.getOrientation()));
        if (!scaling.getMaximum().isAuto())
        {
            writer.writeValueElement(getPrefixedName("max", compact), "val", Base64Encoder.toInvariantString(scaling.getMaximum().getValue()));
        }

        if (!scaling.getMinimum().isAuto())
        {
            writer.writeValueElement(getPrefixedName("min", compact), "val", Base64Encoder.toInvariantString(scaling.getMinimum().getValue()));
        }

        ExtensionWriter.writeElement(getNamespacePrefix(compact), scaling.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName("scaling", compact));
    }

    /**
     * Writes bandFmts with one bandFmt per item, holding idx and spPr. A null or empty collection
     * writes nothing.
     */
    static void writeBandFormats(final BandFormats formats, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (formats == null || formats.getCount() == 0)
        {
            return;
        }

        final XmlWriter writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("bandFmts", compact));
        for (final BandFormat format : formats.getItems())
        {
            writer.writeStartElement(getPrefixedName("bandFmt", compact));
            writer.writeValueElement(getPrefixedName("idx", compact), "val", format.getIndex());
            writeShapeProperties(format.getShapeStyle(), visitor, compact, null);

            writer.writeEndElement(getPrefixedName("bandFmt", compact));
        }

        writer.writeEndElement(getPrefixedName("bandFmts", compact));
    }

    /**
     * Writes one secondPiePt per entry, in array order; an empty array still writes an empty
     * custSplit element.
     */
    static void writeCustomSplit(final int[] points, final XmlWriter writer, final boolean compact)
    {
        writer.writeStartElement(getPrefixedName("custSplit", compact));
        for (final int i : points)
        {
            writer.writeValueElement(getPrefixedName("secondPiePt", compact), "val", i);
        }

        writer.writeEndElement(getPrefixedName("custSplit", compact));
    }

    /**
     * Writes the gap width, then the up bars and down bars. Each bar style is forced out when
     * hasUpFill or hasDownFill is true, even if the style itself is empty.
     */
    static void writeUpDownBars(final UpDownBars bars, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (bars == null || bars.isEmpty())
        {
            return;
        }

        visitor.getWriter().writeStartElement(getPrefixedName("upDownBars", compact));
        visitor.getWriter().writeValueElement(getPrefixedName("gapWidth", compact), "val", bars.getGapWidth());

        writeOptionalShapeProperties(getPrefixedName("upBars", compact), bars.getUpBars(), visitor, bars.hasUpFill(), compact);
        writeOptionalShapeProperties(getPrefixedName("downBars", compact), bars.getDownBars(), visitor, bars.hasDownFill(), compact);
        ExtensionWriter.writeElement(getNamespacePrefix(compact), bars.getExtensions(), visitor);
        visitor.getWriter().writeEndElement(getPrefixedName("upDownBars", compact));
    }

    /**
     * Writes a reference element named after the range type (see getReferenceElementName). The
     * compact form puts the type in an attribute and writes f, nf and the multi-level cache. The
     * classic form writes f, a cache element and extensions.
     */
    private static void writeValueReference(final ValueReference reference, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer = visitor.getWriter();
        final String elementName = getReferenceElementName(reference.getRange().getType(), compact);
        writer.writeStartElement(elementName);

        if (compact)
        {
            writer.writeAttribute("type", ChartEnums.toDimensionType(reference.getRefType()));
            writeFormulaText(getPrefixedName("f", compact), reference.getFormula(), writer);
            writeFormulaText(getPrefixedName("nf", compact), reference.getNumberFormat(), writer);
            writeMultiLevelCache(reference.getRange(), writer, compact);
        }
        else
        {
            // In classic form the formula must be non-null, because getValue is called on it
            // unchecked.
            writer.writeStringElement(getPrefixedName("f", compact), reference.getFormula().getValue());
            // Passing true selects the Cache names, so a numeric range yields c:numCache inside
            // the reference.
            writeValueCache(reference.getRange(), visitor, true, compact);
            ExtensionWriter.writeElement(getNamespacePrefix(compact), reference.getExtensions(), visitor);
        }

        writer.writeEndElement(elementName);
    }

    /**
     * Skips null or empty formulas. The dir attribute is written only when the direction is not 0,
     * and closeElement ends the element opened above.
     */
    private static void writeFormulaText(final String elementName, final FormulaText formula, final XmlWriter writer)
    {
        if (formula == null || !StringChecks.isNotEmpty(formula.getValue()))
        {
            return;
        }

        writer.writeStartElement(elementName);
        if (formula.getDirection() != 0)
        {
            writer.writeAttribute("dir", ChartEnums.toFormulaDirection(formula.getDirection()));
        }

        writer.writeText(formula.getValue());
        writer.closeElement();
    }

    /**
     * Maps reference kinds to element names; e.g. kind 3 gives cx:strDim in compact form and
     * c:multiLvlStrRef otherwise. Kind 4 exists only in compact form; in classic form it throws,
     * as does any kind outside 1..4.
     */
    private static String getReferenceElementName(final int kind, final boolean compact)
    {
        switch (kind)
        {
            case 1:
                return getPrefixedName("strRef", compact);

            case 2:
                return getPrefixedName("numRef", compact);

            case 3:
                return getPrefixedName(compact ? "strDim" : "multiLvlStrRef", compact);

            case 4:
                if (compact)
                {
                    return getPrefixedName("numDim", compact);
                }

                throw new IllegalArgumentException("Unexpected Dml Chart Value Reference Type");

            default:
                throw new IllegalArgumentException("Unexpected Dml Chart Value Reference Type");
        }
    }

    /**
     * Writes a cache under elementName. Nothing is written for a null cache, a point count of 0 or
     * less, or a cache of type 0.
     */
    static void writeDataSequence(final String elementName, final ValueCache cache, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (cache == null || cache.getPointCount() <= 0 || cache.getType() == 0)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(elementName);
        // Only numeric caches (type 2) carry a formatCode, and only when the code is non-empty.
        if (cache.getType() == 2 && StringChecks.isNotEmpty(cache.getFormatCode()))
        {
            writer.writeStringElement(getPrefixedName("formatCode", compact), cache.getFormatCode());
        }

        writer.writeValueElement(getPrefixedName("ptCount", compact), "val", cache.getPointCount());
        // Multi-level caches (type 3) are written level by level in classic form; every other type
        // writes each point through writeCachePoint.
        if (cache.getType() == 3)
        {
            writeMultiLevelCache(cache, writer, false);
        }
        else
        {
            for (final ChartPoint point : cache)
            {
                writeCachePoint(point, writer, compact);
            }
        }

        ExtensionWriter.writeElement(getNamespacePrefix(compact), cache.getExtensions(), visitor);
        writer.writeEndElement(elementName);
    }

    /**
     * The third argument picks the element name (true: strCache or numCache; false: strLit or
     * numLit). The fourth chooses the prefix and is passed on as compact to writeDataSequence.
     */
    private static void writeValueCache(final ValueCache cache, final OoxmlExportVisitor visitor, final boolean compact, final boolean doSave) throws Exception
    {
        final String elementName = getCacheElementName(cache, compact, doSave);
        writeDataSequence(elementName, cache, visitor, doSave);
    }

    /**
     * Type 3 always gives multiLvlStrCache. Any type outside 1..3, including 0, throws.
     */
    private static String getCacheElementName(final ValueCache cache, final boolean compact, final boolean doSave)
    {
        switch (cache.getType())
        {
            case 1:
                return getPrefixedName(compact ? "strCache" : "strLit", doSave);

            case 2:
                return getPrefixedName(compact ? "numCache" : "numLit", doSave);

            case 3:
                return getPrefixedName("multiLvlStrCache", doSave);

            default:
                throw new IllegalArgumentException("Unexpected Dml Chart Value Type");
        }
    }

    /**
     * Writes one lvl element per level. The compact form takes the level count from
     * cache.getLevels(); the classic form takes it from the longest level-value list among the
     * points.
     */
    private static void writeMultiLevelCache(final ValueCache cache, final XmlWriter writer, final boolean compact)
    {
        int i = 0;

        if (compact)
        {
            i = cache.getLevels().size();
        }
        else
        {
            // E.g. points with level values [A, X] and [B] give two levels. Level 1 then contains
            // only the first point, because a point is written for a level only when it has a
            // non-null value there.
            for (final ChartPoint point : cache)
            {
                final BasePoint basePoint = (BasePoint) point;
                i = Math.max(basePoint.getLevelValues().size(), i);
            }
        }

        for (int j = 0; j < i; j++)
        {
            writer.writeStartElement(getPrefixedName("lvl", compact));
            if (compact)
            {
                // Compact levels also carry their point count, format code and name from the
                // cache's level info at the same index.
                final CacheLevelInfo level = (CacheLevelInfo) cache.getLevels().get(j);
                writer.writeIntElement("ptCount", level.getCount());
                writer.writeAttribute("formatCode", level.getFormatCode());
                writer.writeAttribute("name", level.getName());
            }

            for (final ChartPoint point : cache)
            {
                final ChartCachePoint cachePoint = (ChartCachePoint) point;
                if (cachePoint.getLevelValues().size() > j && cachePoint.getLevelValues().get(j) != null)
                {
                    writer.writeStartElement(getPrefixedName("pt", compact));
                    writer.writeIntElement("idx", cachePoint.getIndex());
                    if (compact)
                    {
                        // Compact text is the string itself for type 3 caches and a formatted
                        // Double otherwise. The classic form always writes a string v element, so
                        // its level values must be Strings.
                        writer.writeText(cache.getType() == 3 ? (String) cachePoint.getLevelValues().get(j) : Base64Encoder.formatDouble((Double) cachePoint.getLevelValues().get(j)));
                    }
                    else
                    {
                        writer.writeStringElement(getPrefixedName("v", compact), (String) cachePoint.getLevelValues().get(j));
                    }

                    writer.writeEndElement(getPrefixedName("pt", compact));
                }
            }

            writer.writeEndElement(getPrefixedName("lvl", compact));
        }
    }

    /**
     * Writes one cache point; type 0 points are skipped. A text point writes v with its text. A
     * numeric point writes an optional formatCode attribute and v with its value, where NaN
     * becomes #N/A.
     */
    private static void writeCachePoint(final ChartPoint point, final XmlWriter writer, final boolean compact)
    {
        if (point.getType() == 0)
        {
            return;
        }

        writer.writeStartElement(getPrefixedName("pt", compact));
        writer.writeIntElement("idx", point.getIndex());
        if (point.getType() == 1)
        {
            writer.writeStringElement(getPrefixedName("v", compact), point.getText());
        }

        if (point.getType() == 2)
        {
            final NumericPoint numericPoint = (NumericPoint) point;
            if (StringChecks.isNotEmpty(numericPoint.getFormatCode()))
            {
                writer.writeAttribute("formatCode", numericPoint.getFormatCode());
            }

            writer.writeStringElement(getPrefixedName("v", compact), Double.isNaN(numericPoint.getValue()) ? "#N/A" : Base64Encoder.toInvariantString(numericPoint.getValue()));
        }

        writer.writeEndElement(getPrefixedName("pt", compact));
    }

    /**
     * Skips mode 1; any other mode is written by its layout-mode name.
     */
    private static void writeIntValue(final int i, final XmlWriter writer, final String elementName)
    {
        if (i == 1)
        {
            return;
        }

        writer.writeValueElement(elementName, "val", ChartEnums.toLayoutMode(i));
    }

    /**
     * Writes a legend entry only when it has properties: idx, delete (only when hidden), txPr and
     * extensions.
     */
    private static void writeLegendEntry(final ChartLegendEntry entry, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (!entry.hasProperties())
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(getPrefixedName("legendEntry", compact));
        writer.writeValueElement(getPrefixedName("idx", compact), "val", entry.getIndex());
        writeBooleanValue(getPrefixedName("delete", compact), entry.isHidden(), writer);
        writeTextBodyProperties(entry.getShapeProperties(), visitor, compact);
        ExtensionWriter.writeElement(getNamespacePrefix(compact), entry.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName("legendEntry", compact));
    }

    /**
     * Writes one label. A null label, or a hidden label in compact form, writes nothing;
     * writeDataLabels lists hidden compact labels separately by index.
     */
    private static void writeDataLabel(final ChartDataLabel label, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (label == null || (compact && label.isHidden()))
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName(compact ? "dataLabel" : "dLbl", compact));

        // Compact form: idx, then an optional pos attribute taken from option 2.
        if (compact)
        {
            writer.writeIntElement("idx", label.getIndex());
            final Object o = label.getLabelSettings().getOption(2);
            if (o != null)
            {
                writer.writeAttribute("pos", ChartEnums.toDataLabelPosition((Integer) o));
            }
        }

        // isHidden makes writeDataLabelFields leave out the text and all show fields in classic
        // form.
        writeDataLabelFields(getNamespacePrefix(compact), label.getLabelSettings(), visitor, compact, label.isHidden());

        writer.writeEndElement(getPrefixedName(compact ? "dataLabel" : "dLbl", compact));
    }

    /**
     * Writes label options in a fixed output order that differs by form. Classic: idx, delete,
     * layout, tx (visible labels only), numFmt, spPr, txPr; for visible labels also dLblPos,
     * showLegendKey, showVal, showCatName, showSerName, showPercent and showBubbleSize; then
     * separator, showLeaderLines, leaderLines, extensions. Compact: numFmt, spPr, txPr,
     * visibility, separator, extensions.
     */
    private static void writeDataLabelFields(final String prefix, final LabelSettings settings, final OoxmlExportVisitor visitor, final boolean compact, final boolean isHidden) throws Exception
    {
        if (!compact)
        {
            writeLabelField(prefix, settings, 3, visitor, compact);
            writeLabelField(prefix, settings, 1, visitor, compact);
            writeLabelField(prefix, settings, 4, visitor, compact);
            if (!isHidden)
            {
                writeLabelField(prefix, settings, 16, visitor, compact);
            }
        }

        writeLabelField(prefix, settings, 5, visitor, compact);
        writeLabelField(prefix, settings, 15, visitor, compact);
        writeLabelField(prefix, settings, 17, visitor, compact);
        if (compact)
        {
            writeLabelVisibilityFlags(prefix, settings, visitor);
        }
        else if (!isHidden)
        {
            writeLabelField(prefix, settings, 2, visitor, compact);
            writeLabelField(prefix, settings, 9, visitor, compact);
            writeLabelField(prefix, settings, 12, visitor, compact);
            writeLabelField(prefix, settings, 8, visitor, compact);
            writeLabelField(prefix, settings, 11, visitor, compact);
            writeLabelField(prefix, settings, 10, visitor, compact);
            writeLabelField(prefix, settings, 7, visitor, compact);
        }

        writeLabelField(prefix, settings, 6, visitor, compact);
        if (!compact)
        {
            writeLabelField(prefix, settings, 13, visitor, compact);
            writeLabelField(prefix, settings, 18, visitor, compact);
        }

        writeLabelField(prefix, settings, 19, visitor, compact);
    }

    /**
     * Classic-only field order: layout, spPr, txPr, showDataLabelsRange, showLeaderLines,
     * leaderLines, xForSave. Absent options are skipped.
     */
    static void writeLabelSettings(final String prefix, final LabelSettings settings, final OoxmlExportVisitor visitor) throws Exception
    {
        writeLabelField(prefix, settings, 4, visitor, false);
        writeLabelField(prefix, settings, 15, visitor, false);
        writeLabelField(prefix, settings, 17, visitor, false);
        writeLabelField(prefix, settings, 14, visitor, false);
        writeLabelField(prefix, settings, 13, visitor, false);
        writeLabelField(prefix, settings, 18, visitor, false);
        writeLabelField(prefix, settings, 20, visitor, false);
    }

    /**
     * Writes one visibility element carrying seriesName, categoryName and value, taken from
     * options 11, 8 and 12. It is left out only when all three are null.
     */
    private static void writeLabelVisibilityFlags(final String prefix, final LabelSettings settings, final OoxmlExportVisitor visitor)
    {
        final Object seriesName = settings.getOption(11);
        final Object categoryName = settings.getOption(8);
        final Object value = settings.getOption(12);

        if (seriesName != null || categoryName != null || value != null)
        {
            visitor.getWriter().writeValueElement(StringUtils.format("{0}:visibility", prefix), "seriesName", seriesName, "categoryName", categoryName, "value", value);
        }
    }

    /**
     * Writes one label option by kind. A null option writes nothing, and so does a kind not
     * listed, such as 0. Names use the passed prefix, except for fields handed to helpers that
     * derive their prefix from compact.
     */
    private static void writeLabelField(final String prefix, final LabelSettings settings, final int optionKind, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer = visitor.getWriter();
        final Object o;
        if ((o = settings.getOption(optionKind)) == null)
        {
            return;
        }

        switch (optionKind)
        {
            case 1:
                writer.writeValueElement(StringUtils.format("{0}:delete", prefix), "val", o);
                return;

            case 2:
                writer.writeValueElement(StringUtils.format("{0}:dLblPos", prefix), "val", ChartEnums.toDataLabelPosition((Integer) o));
                return;

            case 3:
                writer.writeValueElement(StringUtils.format("{0}:idx", prefix), "val", o);
                return;

            case 4:
                // The layout's outer element uses this prefix, while its inner names depend on
                // compact.
                writeManualLayout(prefix, (ManualLayout) o, visitor, compact);
                return;

            case 5:
                writeNumberFormat((NumberFormat) o, writer, compact);
                return;

            case 6:
                writer.writeStringElement(StringUtils.format("{0}:separator", prefix), (String) o);
                return;

            case 7:
                writer.writeValueElement(StringUtils.format("{0}:showBubbleSize", prefix), "val", o);
                return;

            case 8:
                writer.writeValueElement(StringUtils.format("{0}:showCatName", prefix), "val", o);
                return;

            case 9:
                writer.writeValueElement(StringUtils.format("{0}:showLegendKey", prefix), "val", o);
                return;

            case 10:
                writer.writeValueElement(StringUtils.format("{0}:showPercent", prefix), "val", o);
                return;

            case 11:
                writer.writeValueElement(StringUtils.format("{0}:showSerName", prefix), "val", o);
                return;

            case 12:
                writer.writeValueElement(StringUtils.format("{0}:showVal", prefix), "val", o);
                return;

            case 13:
                writer.writeValueElement(StringUtils.format("{0}:showLeaderLines", prefix), "val", o);
                return;

            case 14:
                writer.writeValueElement(StringUtils.format("{0}:showDataLabelsRange", prefix), "val", o);
                return;

            case 15:
                // The prefix is passed through, so spPr takes the label's prefix rather than the
                // compact-derived one.
                writeShapeProperties((ShapeStyle) o, visitor, compact, prefix);
                return;

            case 16:
                writeTextElement((SeriesNameText) o, visitor, compact);
                return;

            case 17:
                writeTextBodyProperties((TextBodyProperties) o, visitor, compact);
                return;

            case 18:
                writeOptionalShapeProperties(StringUtils.format("{0}:leaderLines", prefix), (ShapeStyle) o, visitor, false, compact);
                return;

            case 19:
                ExtensionWriter.writeElement(getNamespacePrefix(compact), (ObjectCache) o, visitor);
                return;

            case 20:
                writer.writeValueElement(StringUtils.format("{0}:xForSave", prefix), "val", o);
                return;
        }
    }

    /**
     * Writes one data point option. Null options and kinds outside 0..7 write nothing. Each case
     * casts the option to the type it expects, e.g. kind 4 to ChartMarker, so a mismatched value
     * throws ClassCastException.
     */
    private static void writeDataPointField(final DataPointFormat format, final int optionKind, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final Object o;
        if ((o = format.getOption(optionKind)) == null)
        {
            return;
        }

        final XmlWriter writer = visitor.getWriter();

        switch (optionKind)
        {
            case 0:
                writer.writeValueElement(getPrefixedName("idx", compact), "val", o);
                return;

            case 1:
                writer.writeValueElement(getPrefixedName("explosion", compact), "val", o);
                return;

            case 2:
                writer.writeValueElement(getPrefixedName("invertIfNegative", compact), "val", o);
                return;

            case 3:
                writer.writeValueElement(getPrefixedName("bubble3D", compact), "val", o);
                return;

            case 4:
                writeMarker((ChartMarker) o, visitor, compact);
                return;

            case 5:
                writeShapeProperties((ShapeStyle) o, visitor, compact, null);
                return;

            case 6:
                writePictureOptions((PictureOptions) o, writer, compact);
                return;

            case 7:
                ExtensionWriter.writeElement(getNamespacePrefix(compact), (ObjectCache) o, visitor);
                return;
        }
    }

    /**
     * Writes one marker option of kind 0..3; null options and any other kind write nothing.
     */
    private static void writeMarkerField(final MarkerSettings settings, final int optionKind, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final Object o;
        if ((o = settings.getOption(optionKind)) == null)
        {
            return;
        }

        final XmlWriter writer = visitor.getWriter();

        switch (optionKind)
        {
            case 0:
                // The symbol is stored as an Integer and written by name through ChartEnums.
                writer.writeValueElement(getPrefixedName("symbol", compact), "val", ChartEnums.toMarkerSymbol((Integer) o));
                return;

            case 1:
                writer.writeValueElement(getPrefixedName("size", compact), "val", o);
                return;

            case 2:
                writeShapeProperties((ShapeStyle) o, visitor, compact, null);
                return;

            case 3:
                ExtensionWriter.writeElement(getNamespacePrefix(compact), (ObjectCache) o, visitor);
                return;
        }
    }

    /**
     * Writes one trendline option of kind 0..11; null options write nothing. Names, spPr and
     * labels are delegated, while numeric and boolean values go straight into a val attribute.
     */
    private static void writeTrendlineField(final TrendlineSettings settings, final int optionKind, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final Object o;
        if ((o = settings.getOption(optionKind)) == null)
        {
            return;
        }

        final XmlWriter writer = visitor.getWriter();

        switch (optionKind)
        {
            case 0:
                writer.writeValueElement(getPrefixedName("backward", compact), "val", o);
                return;

            case 1:
                writer.writeValueElement(getPrefixedName("dispEq", compact), "val", o);
                return;

            case 2:
                writer.writeValueElement(getPrefixedName("dispRSqr", compact), "val", o);
                return;

            case 3:
                writer.writeValueElement(getPrefixedName("forward", compact), "val", o);
                return;

            case 4:
                writer.writeValueElement(getPrefixedName("intercept", compact), "val", o);
                return;

            case 5:
                writer.writeStringElement(getPrefixedName("name", compact), (String) o);
                return;

            case 6:
                writer.writeValueElement(getPrefixedName("order", compact), "val", o);
                return;

            case 7:
                writer.writeValueElement(getPrefixedName("period", compact), "val", o);
                return;

            case 8:
                writeShapeProperties((ShapeStyle) o, visitor, compact, null);
                return;

            case 9:
                writeTrendlineLabel((FormattingProperties) o, visitor, compact);
                return;

            case 10:
                writer.writeValueElement(getPrefixedName("trendlineType", compact), "val", ChartEnums.toTrendlineType((Integer) o));
                return;

            case 11:
                ExtensionWriter.writeElement(getNamespacePrefix(compact), (ObjectCache) o, visitor);
                return;
        }
    }

    /**
     * Writes trendlineLbl with layout, numFmt, spPr, tx, txPr and extensions. A null layout still
     * yields an empty layout element through writeManualLayout.
     */
    private static void writeTrendlineLabel(final FormattingProperties label, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (label == null)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("trendlineLbl", compact));
        writeManualLayout(getNamespacePrefix(compact), label.getLayout(), visitor, compact);
        writeNumberFormat(label.getNumberFormat(), writer, compact);
        writeShapeProperties(label.getShapeStyle(), visitor, compact, null);
        writeTextElement(label.getText(), visitor, compact);
        writeTextBodyProperties(label.getShapeProperties(), visitor, compact);

        ExtensionWriter.writeElement(getNamespacePrefix(compact), label.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName("trendlineLbl", compact));
    }

    /**
     * Writes value only when FloatUtil.areEqual says it differs from v2. E.g. depthPercent 100
     * against the default 100 writes nothing, while 150 writes 150.
     */
    private static void writeDoubleValue(final String elementName, final double value, final double v2, final XmlWriter writer)
    {
        if (!FloatUtil.areEqual(value, v2))
        {
            writer.writeValueElement(elementName, "val", value);
        }
    }

    /**
     * Writes cx:unitsLabel or c:dispUnitsLbl, with a layout first in classic form. Here spPr and
     * txPr precede tx, whereas writeChartTitle writes tx first.
     */
    private static void writeDisplayUnitsLabel(final ChartTitle title, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        if (title == null)
        {
            return;
        }

        final XmlWriter writer = visitor.getWriter();
        final String localName = compact ? "unitsLabel" : "dispUnitsLbl";
        writer.writeStartElement(getPrefixedName(localName, compact));

        if (!compact)
        {
            writeManualLayout(getNamespacePrefix(compact), title.getLayout(), visitor, compact);
        }

        writeShapeProperties(title.getShapeStyle(), visitor, compact, null);
        writeTextBodyProperties(title.getShapeProperties(), visitor, compact);
        writeTextElement(title.getText(), visitor, compact);

        ExtensionWriter.writeElement(getNamespacePrefix(compact), title.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName(localName, compact));
    }

    /**
     * Writes a data element with an id and each range's source reference. References are always
     * written in compact form here, whatever compact is.
     */
    static void writeData(final SourceData data, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("data", compact));
        writer.writeIntElement("id", data.getId());
        for (final RangeSource range : data.getRanges())
        {
            writeValueReference(range.getSource(), visitor, true);
        }

        ExtensionWriter.writeElement(getNamespacePrefix(compact), data.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName("data", compact));
    }

    /**
     * Writes fmtOvr with idx, spPr when a shape style exists, and extensions.
     */
    static void writeFormatOverride(final FormatOverride override, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("fmtOvr", compact));
        writer.writeIntElement("idx", override.getIndex());
        if (override.getShapeStyle() != null)
        {
            writeShapeProperties(override.getShapeStyle(), visitor, compact, null);
        }

        ExtensionWriter.writeElement(getNamespacePrefix(compact), override.getExtensions(), visitor);
        writer.writeEndElement(getPrefixedName("fmtOvr", compact));
    }

    /**
     * Writes a chart-type element. The compact form names the value in a type attribute and adds
     * extensions; the classic form uses a val attribute and leaves the extensions out.
     */
    static void writeIntElement(final String elementName, final int i, final ObjectCache<ExtensionItem> extensions, final OoxmlExportVisitor visitor, final boolean compact) throws Exception
    {
        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName(elementName, compact));
        writer.writeAttribute(compact ? "type" : "val", ChartEnums.toChartTypeValue(i));
        if (compact)
        {
            ExtensionWriter.writeElement(getNamespacePrefix(compact), extensions, visitor);
        }

        writer.writeEndElement(getPrefixedName(elementName, compact));
    }

    /**
     * Writes cx:valueColors with minColor, midColor and maxColor, each only when non-null. A null
     * or empty palette writes nothing.
     */
    static void writeValueColors(final ColorPalette palette, final OoxmlExportVisitor visitor)
    {
        if (palette == null || palette.isEmpty())
        {
            return;
        }

        final XmlWriter writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("valueColors", true));
        writeColorElement("minColor", palette.getMinColor(), visitor);
        writeColorElement("midColor", palette.getMidColor(), visitor);
        writeColorElement("maxColor", palette.getMaxColor(), visitor);

        writer.writeEndElement(getPrefixedName("valueColors", true));
    }

    /**
     * Wraps one color in a cx-prefixed element; a null color writes nothing.
     */
    private static void writeColorElement(final String elementName, final ColorRef color, final OoxmlExportVisitor visitor)
    {
        if (color == null)
        {
            return;
        }

        visitor.getWriter().writeStartElement(getPrefixedName(elementName, true));
        ElementHelper.writeElement(color, visitor);
        visitor.getWriter().writeEndElement(getPrefixedName(elementName, true));
    }

    /**
     * Writes cx:layoutPr from numbered options of the format; a format with no options writes
     * nothing. The output order is fixed: parentLabelLayout, regionLabelLayout, visibility,
     * aggregation, binning, statistics, subtotals, extensions.
     */
    static void writeLayoutProperties(final ExtraFormat format, final OoxmlExportVisitor visitor) throws Exception
    {
        if (format.getCount() == 0)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement(getPrefixedName("layoutPr", true));
        Object o;

        if ((o = format.getOption(0)) != null)
        {
            writer.writeValueElement(getPrefixedName("parentLabelLayout", true), "val", ChartEnums.toParentLabelLayout((Integer) o));
        }

        if ((o = format.getOption(1)) != null)
        {
            writer.writeValueElement(getPrefixedName("regionLabelLayout", true), "val", ChartEnums.toRegionLabelLayout((Integer) o));
        }

        // The visibility element takes options 2 to 6 as its five attribute values and is written
        // whenever layoutPr is.
        writer.writeValueElement(
            getPrefixedName("visibility", true)
            , "connectorLines", format.getOption(2)
            , "meanLine", format.getOption(3)
            , "meanMarker", format.getOption(4)
            , "nonoutliers", format.getOption(5)
            , "outliers", format.getOption(6));

        // Option 7 only needs to be present; its value is not used, and aggregation is written as
        // an empty element.
        if ((o = format.getOption(7)) != null)
        {
            writer.writeEmptyElement(getPrefixedName("aggregation", true));
        }

        // Options 8, 11 and 12 are cast to their expected types without checks, so a value of
        // another type throws ClassCastException.
        writeBinning((BinningSettings) format.getOption(8), visitor);
        if ((o = format.getOption(10)) != null)
        {
            writer.writeValueElement(getPrefixedName("statistics", true), "quartileMethod", ChartEnums.toQuartileMethod((Integer) o));
        }

        writeSubtotals((ArrayList<Integer>) format.getOption(11), writer);
        ExtensionWriter.writeElement(getNamespacePrefix(true), (ObjectCache) format.getOption(12), visitor);
        writer.writeEndElement(getPrefixedName("layoutPr", true));
    }

    /**
     * Writes binning: the intervalClosed attribute first, then underflow and overflow, then
     * binSize, or binCount only when no bin size is set. Null or empty settings write nothing.
     */
    private static void writeBinning(final BinningSettings settings, final OoxmlExportVisitor visitor)
    {
        if (settings == null || settings.getCount() == 0)
        {
            return;
        }

        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement(getPrefixedName("binning", true));
        Object o;
        if ((o = settings.getOption(2)) != null)
        {
            writer.writeAttribute("intervalClosed", ChartEnums.toIntervalClosed((Integer) o));
        }

        writeOptionalBound("underflow", (OptionalBound) settings.getOption(3), writer);
        writeOptionalBound("overflow", (OptionalBound) settings.getOption(4), writer);

        if ((o = settings.getOption(0)) != null)
        {
            writer.writeValueElement(getPrefixedName("binSize", true), "val", o);
        }
        else if ((o = settings.getOption(1)) != null)
        {
            writer.writeValueElement(getPrefixedName("binCount", true), "val", o);
        }

        writer.writeEndElement(getPrefixedName("binning", true));
    }

    /**
     * Writes nothing for a null or empty bound. An automatic bound is written as an attribute with
     * the value auto; any other bound writes its number through writeDoubleElement.
     */
    static void writeOptionalBound(final String elementName, final OptionalBound bound, final XmlWriter writer)
    {
        if (bound == null || bound.isEmpty())
        {
            return;
        }

        if (bound.isAuto())
        {
            writer.writeAttribute(elementName, "auto");
            return;
        }

        writer.writeDoubleElement(elementName, bound.getValue());
    }

    /**
     * Same as writeOptionalBound, but without the null and empty checks, so bound must be
     * non-null.
     */
    static void writeBound(final String elementName, final AxisBound bound, final XmlWriter writer)
    {
        if (bound.isAuto())
        {
            writer.writeAttribute(elementName, "auto");
            return;
        }

        writer.writeDoubleElement(elementName, bound.getValue());
    }

    /**
     * Writes one idx per entry inside cx:subtotals; a null or empty list writes nothing.
     */
    private static void writeSubtotals(final ArrayList<Integer> list, final XmlWriter writer)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }

        writer.writeStartElement(getPrefixedName("subtotals", true));
        for (final int i : list)
        {
            writer.writeValueElement(getPrefixedName("idx", true), "val", i);
        }

        writer.writeEndElement(getPrefixedName("subtotals", true));
    }

    /**
     * E.g. ("title", true) gives cx:title and ("title", false) gives c:title.
     */
    static String getPrefixedName(final String localName, final boolean compact)
    {
        return qualifyName(getNamespacePrefix(compact), localName);
    }

    private static String qualifyName(final String prefix, final String name)
    {
        return StringUtils.format("{0}:{1}", prefix, name);
    }

    static String getNamespacePrefix(final boolean compact)
    {
        if (compact)
        {
            return "cx";
        }

        return "c";
    }

    /**
     * Writes w14:contentPart for an ink shape. The relationship id comes from writeInkPart, which
     * creates and fills the ink part while the attributes are being written, so the part exists
     * before any child element.
     */
    static void writeContentPart(final ShapeBase base, final OoxmlExportVisitor visitor) throws Exception
    {
        final InkContent ink = (InkContent) base.getInk();
        final XmlWriter writer = visitor.getWriter();
        // The namespace URIs below depend on whether the visitor's compliance value is 2.
        final boolean compliance = visitor.getCompliance() == 2;

        writer.writeStartElement("w14:contentPart");
        writer.writeAttribute("bwMode", DrawingValues.toBwMode(ink.getBwMode()));
        writer.writeAttribute("r:id", writeInkPart(ink, visitor));
        writer.writeAttribute("xmlns:r", OdfNamespaces.getNamespace(0, compliance));
        writer.writeAttribute("xmlns:w14", OdfNamespaces.getNamespace(20, compliance));

        ElementHelper.writeElement("w14", ink, visitor);
        ElementHelper.writeElement("w14:xfrm", ink.getTransform(), visitor);
        ExtensionWriter.writeElement("w14", ink.getExtensions(), visitor);
        writer.writeEndElement("w14:contentPart");
    }

    /**
     * Creates the ink package part and returns its relationship id. The index from
     * visitor.getPartIndex(partUri) numbers the path, e.g. index 3 gives ink/ink3.xml.
     */
    private static String writeInkPart(final InkContent ink, final OoxmlExportVisitor visitor) throws Exception
    {
        final String contentType = ink.getPart().getContentType();
        final String partUri = PartNameHelper.buildPartName(21, visitor.getCompliance() == 2);
        final String path = StringUtils.format("ink/ink{0}.xml", visitor.getPartIndex(partUri));
        // createPart reports the new relationship id through this Ref.
        final Ref<String> id = new Ref<>(null);
        final PackagePart part = visitor.getPackage().createPart(visitor.getWriter().getRelationshipRoot(), path, contentType, partUri, id);
        final String relId = id.get();

        part.writeStream(ink.getPart().getStream());
        // After the stream is copied, the part's own relationships are written through
        // writeEmbedded.
        OoxmlExportVisitor.writeEmbedded(ink.getPart(), ink.getRelationships(), part, visitor);
        return relId;
    }

    /**
     * Must be paired with writeShapeEnd. For a top-level shape, writeDrawing opens w:drawing and
     * the inline or anchor element and leaves them open for OoxmlWriter2 to fill.
     */
    static void writeShape(final ShapeBase base, final OoxmlExportVisitor visitor) throws Exception
    {
        if (base.isTopLevel())
        {
            writeDrawing(base, visitor);
        }

        OoxmlWriter2.writeShape(base, visitor);
    }

    /**
     * Closes in reverse order: OoxmlWriter2 finishes the shape, then, for a top-level shape, the
     * relative size elements are written and the inline or anchor element and w:drawing are
     * closed.
     */
    static void writeShapeEnd(final ShapeBase base, final OoxmlExportVisitor visitor) throws Exception
    {
        OoxmlWriter2.writeShapeEnd(base, visitor);
        if (base.isTopLevel())
        {
            writeDrawingWrapper(visitor, base);
        }
    }

    /**
     * Fills a DrawingInfo from the shape's placement and writes the opening part of the drawing
     * wrapper. These elements stay open until writeDrawingWrapper closes them.
     */
    private static void writeDrawing(final ShapeBase base, final OoxmlExportVisitor visitor) throws Exception
    {
        final DrawingWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement("w:drawing");
        final DrawingInfo info = new DrawingInfo();
        info.setExtra(base.getPlacement());

        // When the ink has outer extra data, that data becomes the drawing's extensions for docPr.
        if (base.getInk().getOuterExtra() != null)
        {
            info.extensions = base.getInk().getOuterExtra();
        }

        writer.writeStartElement(base.getPlacement().isInline() ? "wp:inline" : "wp:anchor");
        writer.writeStringElement("distT", info.distT);
        writer.writeStringElement("distB", info.distB);
        writer.writeStringElement("distL", info.distL);
        writer.writeStringElement("distR", info.distR);

        // Only anchored shapes get the positioning attributes and positionH and positionV; inline
        // shapes go straight to the extent.
        if (!base.getPlacement().isInline())
        {
            writer.writeBoolElement("simplePos", false);
            // Each anchored shape takes its relativeHeight from the visitor's request counter, so
            // the value depends on the order in which shapes are written.
            writer.writeIntElement("relativeHeight", visitor.getRequestCounter().nextRelativeHeight(base));
            writer.writeOptionalValue("behindDoc", info.behindDoc, false);
            writer.writeOptionalValue("locked", info.locked, false);
            writer.writeOptionalValue("layoutInCell", info.layoutInCell, true);
            writer.writeOptionalValue("allowOverlap", info.allowOverlap, true);
            ElementHelper.writeElement("wp:simplePos", 0, 0, writer);
            writePositionElements(info, visitor);
            writeVerticalPositionElements(info, visitor);
        }

        // After positioning comes the extent, effect extent, wrap, docPr and graphic frame
        // properties, in that order.
        writeExtent(info, visitor);
        writeEffectExtent(info, visitor);
        writeWrap(info, visitor);
        writeDocProperties(info, visitor);
        writeNonVisualFrame(info, visitor);
    }

    /**
     * The relative size elements are written before closeElement ends wp:inline or wp:anchor, so
     * they land inside that element; w:drawing is closed last.
     */
    private static void writeDrawingWrapper(final OoxmlExportVisitor visitor, final ShapeBase base)
    {
        writeRelativeWidth(base.getPlacement(), visitor);
        writeRelativeHeight(base.getPlacement(), visitor);
        visitor.getWriter().closeElement();
        visitor.getWriter().writeEndElement("w:drawing");
    }

    /**
     * Written only when the placement has both options 1988 and 1984: the first supplies
     * relativeFrom and the second the width percentage.
     */
    private static void writeRelativeWidth(final ExtraFormatPlacement placement, final OoxmlExportVisitor visitor)
    {
        if (!placement.hasOption(1988) || !placement.hasOption(1984))
        {
            return;
        }

        final DrawingWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement("wp14:sizeRelH");
        writer.writeAttribute("relativeFrom", DrawingValues.toRelativeFrom(placement.get(1988)));
        writePercentElement("wp14:pctWidth", (Integer) placement.get(1984), writer, visitor.getCompliance() == 2);

        writer.closeElement();
    }

    /**
     * The stored int goes through toFraction, then toPercent, then formatPct, whose output depends
     * on compliance.
     */
    private static void writePercentElement(final String elementName, final int percent, final DrawingWriter writer, final boolean compliance)
    {
        writer.writeStringElement(elementName, PositionFormat.formatPct(PositionFormat.toPercent(PositionFormat.toFraction(percent)), compliance));
    }

    /**
     * Written only when the placement has both options 1989 and 1985: the first supplies
     * relativeFrom and the second the height percentage.
     */
    private static void writeRelativeHeight(final ExtraFormatPlacement placement, final OoxmlExportVisitor visitor)
    {
        if (!placement.hasOption(1989) || !placement.hasOption(1985))
        {
            return;
        }

        final DrawingWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement("wp14:sizeRelV");
        writer.writeAttribute("relativeFrom", DrawingValues.toRelativeFromV(placement.get(1989)));
        writePercentElement("wp14:pctHeight", (Integer) placement.get(1985), writer, visitor.getCompliance() == 2);

        writer.closeElement();
    }

    /**
     * A percent offset is wrapped in mc:AlternateContent, with the percent form as the choice and
     * the absolute offset as the fallback. Without one, a plain absolute positionH is written.
     */
    private static void writePositionElements(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        final XmlWriter writer = visitor.getWriter();
        final boolean compliance = visitor.getCompliance() == 2;

        if (info.horizontalPercentOffset != null)
        {
            writeAlternateContent(info, writer, true, compliance);
            return;
        }

        writeHorizontalPosition(info, writer, true, compliance);
    }

    /**
     * The vertical counterpart of writePositionElements, keyed on verticalPercentOffset.
     */
    private static void writeVerticalPositionElements(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        final XmlWriter writer = visitor.getWriter();
        final boolean compliance = visitor.getCompliance() == 2;

        if (info.verticalPercentOffset != null)
        {
            writeAlternateContent(info, writer, false, compliance);
            return;
        }

        writeVerticalPosition(info, writer, true, compliance);
    }

    /**
     * The Choice requires c14 and writes the percent offset; the Fallback writes the same position
     * with posOffset. Both branches share the same relativeFrom and alignment.
     */
    private static void writeAlternateContent(final DrawingInfo info, final DrawingWriter writer, final boolean isHorizontal, final boolean strict)
    {
        writer.writeStartElement("mc:AlternateContent");
        writer.writeAttribute("xmlns:mc", OdfNamespaces.getNamespace(14, strict));

        writer.writeStartElement("mc:Choice");
        writer.writeAttribute("Requires", "c14");
        writer.writeAttribute("xmlns:c14", OdfNamespaces.getNamespace(25, strict));

        if (isHorizontal)
        {
            writeHorizontalPosition(info, writer, false, strict);
        }
        else
        {
            writeVerticalPosition(info, writer, false, strict);
        }

        writer.writeEndElement("mc:Choice");

        writer.writeStartElement("mc:Fallback");
        if (isHorizontal)
        {
            writeHorizontalPosition(info, writer, true, strict);
        }
        else
        {
            writeVerticalPosition(info, writer, true, strict);
        }

        writer.writeEndElement("mc:Fallback");
        writer.writeEndElement("mc:AlternateContent");
    }

    /**
     * An alignment of null, 0 or -1 means an offset is written. Any other value writes wp:align
     * instead, and both offsets are ignored.
     */
    private static void writeVerticalPosition(final DrawingInfo info, final DrawingWriter writer, final boolean forFallback, final boolean strict)
    {
        writer.writeStartElement("wp:positionV");
        writer.writeAttribute("relativeFrom", DrawingValues.toVerticalRelativeFrom(info.verticalRelativeFrom));

        if (info.verticalAlignment == null || (Integer) info.verticalAlignment == 0 || (Integer) info.verticalAlignment == -1)
        {
            if (forFallback)
            {
                // A missing offset is written as 0; otherwise it is converted with MathUtil.toEmu
                // and formatted as an int.
                writer.writeStringElement("wp:posOffset", Base64Encoder.formatInt(info.verticalOffset != null ? MathUtil.toEmu((Double) info.verticalOffset) : 0));
            }
            else
            {
                // Reached only inside the Choice branch, where verticalPercentOffset is known to
                // be non-null.
                writePercentElement("wp14:pctPosVOffset", (Integer) info.verticalPercentOffset, writer, strict);
            }
        }
        else
        {
            writer.writeStringElement("wp:align", DrawingValues.toAlign(info.verticalAlignment));
        }

        writer.writeEndElement("wp:positionV");
    }

    /**
     * Like the vertical case, except that only a null or 0 alignment selects an offset; -1 here
     * writes wp:align.
     */
    private static void writeHorizontalPosition(final DrawingInfo info, final DrawingWriter writer, final boolean forFallback, final boolean strict)
    {
        writer.writeStartElement("wp:positionH");
        writer.writeAttribute("relativeFrom", DrawingValues.toHorizontalRelativeFrom(info.horizontalRelativeFrom));

        if (info.horizontalAlignment == null || (Integer) info.horizontalAlignment == 0)
        {
            if (forFallback)
            {
                writer.writeStringElement("wp:posOffset", Base64Encoder.formatInt(info.horizontalOffset != null ? MathUtil.toEmu((Double) info.horizontalOffset) : 0));
            }
            else
            {
                writePercentElement("wp14:pctPosHOffset", (Integer) info.horizontalPercentOffset, writer, strict);
            }
        }
        else
        {
            writer.writeStringElement("wp:align", DrawingValues.toHorizontalAlign(info.horizontalAlignment));
        }

        writer.writeEndElement("wp:positionH");
    }

    /**
     * A null wrap type defaults to 3, which writes an empty wp:wrapNone. Type 0, and any type not
     * listed, writes nothing.
     */
    private static void writeWrap(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        final DrawingWriter writer = visitor.getWriter();
        switch (info.wrapType != null ? (Integer) info.wrapType : 3)
        {
            case 1:
                writer.writeStartElement("wp:wrapTopAndBottom");
                writer.closeElement();
                return;

            case 2:
                writer.writeStartElement("wp:wrapSquare");
                writeWrapText(info, visitor);
                writer.closeElement();
                return;

            // Tight and through wrapping both add wrapText and a polygon; square wrapping adds
            // wrapText only.
            case 4:
                writer.writeStartElement("wp:wrapTight");
                writeWrapText(info, visitor);
                writeWrapPolygon(info, visitor);
                writer.closeElement();
                return;

            case 5:
                writer.writeStartElement("wp:wrapThrough");
                writeWrapText(info, visitor);
                writeWrapPolygon(info, visitor);
                writer.closeElement();
                return;

            case 3:
                writer.writeEmptyElement("wp:wrapNone");
                return;

            case 0:
                return;
        }
    }

    private static void writeWrapText(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        // A null wrap side is passed as 0.
        visitor.getWriter().writeAttribute("wrapText", DrawingValues.toWrapText(info.wrapSide != null ? (Integer) info.wrapSide : 0));
    }

    /**
     * With stored vertices, the polygon starts at the first vertex, runs to each later vertex and
     * closes back on the first. E.g. v0, v1, v2 give start v0, lineTo v1, lineTo v2, lineTo v0.
     */
    private static void writeWrapPolygon(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        final DrawingWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement("wp:wrapPolygon");
        writer.writeStringElement("edited", info.wrapPolygonEdited);
        if (info.wrapPolygon != null)
        {
            final WrapVertex[] vertices = (WrapVertex[]) info.wrapPolygon;
            writePolygonStart(vertices[0], writer);
            for (int i = 1; i < vertices.length; i++)
            {
                writePolygonLine(vertices[i], writer);
            }

            writePolygonLine(vertices[0], writer);
        }
        else
        {
            // Without stored vertices, a fixed rectangle of five points is written, starting and
            // ending at the same corner.
            ElementHelper.writeElement("wp:start", -389, 0, writer);

            ElementHelper.writeElement("wp:lineTo", -389, 21340, writer);
            ElementHelper.writeElement("wp:lineTo", 21795, 21340, writer);
            ElementHelper.writeElement("wp:lineTo", 21795, 0, writer);
            ElementHelper.writeElement("wp:lineTo", -389, 0, writer);
        }

        writer.closeElement();
    }

    private static void writePolygonStart(final WrapVertex vertex, final DrawingWriter writer)
    {
        ElementHelper.writeElement("wp:start", vertex.getX().getValue(), vertex.getY().getValue(), writer);
    }

    private static void writePolygonLine(final WrapVertex vertex, final DrawingWriter writer)
    {
        ElementHelper.writeElement("wp:lineTo", vertex.getX().getValue(), vertex.getY().getValue(), writer);
    }

    /**
     * Writes wp:docPr with id, name (empty when null), description, title, hidden only when set, a
     * hyperlink and extensions, then ends it with closeElement.
     */
    private static void writeDocProperties(final DrawingInfo info, final OoxmlExportVisitor visitor) throws Exception
    {
        final DrawingWriter writer = visitor.getWriter();
        final boolean compliance = visitor.getCompliance() == 2;

        writer.writeStartElement("wp:docPr");
        writer.writeOptionalValue("id", info.id, 0);
        writer.writeAttributeString("name", info.name != null ? (String) info.name : "");
        writer.writeStringElement("descr", info.description);
        writer.writeStringElement("title", info.title);
        if (info.hidden != null)
        {
            writer.writeBooleanAttr("hidden", (Boolean) info.hidden);
        }

        ElementHelper.writeElement("a:hlinkClick", (String) info.hyperlinkAddress, (String) info.hyperlinkScreenTip, (String) info.hyperlinkTarget, null, visitor);
        if (info.extensions != null)
        {
            ExtensionWriter.writeElement("a", OdfNamespaces.getNamespace(6, compliance), info.extensions, visitor);
        }

        writer.closeElement();
    }

    /**
     * width and height are cast to Double and converted with MathUtil.toEmu, so both must be set.
     */
    private static void writeExtent(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        final XmlWriter writer = visitor.getWriter();
        ElementHelper.writeSizeElement("wp:extent", MathUtil.toEmu((Double) info.width), MathUtil.toEmu((Double) info.height), writer);
    }

    /**
     * Skipped when all four effect extents are null; otherwise all four are passed to
     * writeOptionalValue with 0 as the third argument.
     */
    private static void writeEffectExtent(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        if (info.effectLeft == null && info.effectTop == null && info.effectRight == null && info.effectBottom == null)
        {
            return;
        }

        final DrawingWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement("wp:effectExtent");
        writer.writeOptionalValue("l", info.effectLeft, 0);
        writer.writeOptionalValue("t", info.effectTop, 0);
        writer.writeOptionalValue("r", info.effectRight, 0);
        writer.writeOptionalValue("b", info.effectBottom, 0);

        writer.closeElement();
    }

    private static void writeNonVisualFrame(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        final DrawingWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement("wp:cNvGraphicFramePr");
        writeGraphicFrameLocks(info, visitor);
        writer.closeElement();
    }

    /**
     * Skipped when all six lock values are null. Otherwise the a namespace is declared on the
     * element itself, using the OLE context's namespace.
     */
    private static void writeGraphicFrameLocks(final DrawingInfo info, final OoxmlExportVisitor visitor)
    {
        if (info.noChangeAspect == null &&
            info.noGrp == null &&
            info.noMove == null &&
            info.noSelect == null &&
            info.noDrilldown == null &&
            info.noResize == null)
        {
            return;
        }

        final DrawingWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement("a:graphicFrameLocks");
        writer.writeAttribute("xmlns:a", visitor.getOleContext().getNamespace());

        writer.writeStringElement("noChangeAspect", info.noChangeAspect);
        writer.writeStringElement("noGrp", info.noGrp);
        writer.writeStringElement("noMove", info.noMove);
        writer.writeStringElement("noSelect", info.noSelect);
        writer.writeStringElement("noDrilldown", info.noDrilldown);
        writer.writeStringElement("noResize", info.noResize);

        writer.closeElement();
    }

    /**
     * Types 0 and 1 use the a prefix, 2 uses pic and 8 uses wps. Any other node type throws before
     * anything is written.
     */
    static void writeDmlNode(final DmlNode node, final OoxmlExportVisitor visitor)
    {
        String prefix;

        switch (node.getNodeType())
        {
            case 0:
            case 1:
                prefix = "a";
                break;

            case 2:
                prefix = "pic";
                break;

            case 8:
                prefix = "wps";
                break;

            default:
                throw new IllegalArgumentException("Unexpected Dml node type.");
        }

        writeShapeStyle(prefix, node.getStyle(), visitor);
    }

    /**
     * elementName is the namespace prefix, e.g. wps gives wps:style; a null or empty style writes
     * nothing. The four references are written as lnRef, fillRef, effectRef and fontRef, and each
     * must be non-null.
     */
    static void writeShapeStyle(final String elementName, final TextStyle style, final OoxmlExportVisitor visitor)
    {
        if (style == null || style.isEmpty())
        {
            return;
        }

        final DrawingWriter writer;
        writer = visitor.getWriter();
        final String localName = StringUtils.format("{0}:style", elementName);

        writer.writeStartElement(localName);
        writeLineRef(style.getLineRef(), visitor);
        writeFillRef(style.getFillRef(), visitor);
        writeEffectRef(style.getEffectRef(), visitor);
        writeFontRef(style.getFontRef(), visitor);

        writer.writeEndElement(localName);
    }

    /**
     * The font index is converted through DrawingValues.toFontIndex before writing; the fill, line
     * and effect references write their index directly.
     */
    private static void writeFontRef(final FontRef fontRef, final OoxmlExportVisitor visitor)
    {
        final DrawingWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement("a:fontRef");
        writer.writeOptionalValue("idx", DrawingValues.toFontIndex(fontRef.getIndex()), 0);
        ElementHelper.writeElement(fontRef.getColor(), visitor);

        writer.writeEndElement("a:fontRef");
    }

    private static void writeFillRef(final FillRef fillRef, final OoxmlExportVisitor visitor)
    {
        final DrawingWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement("a:fillRef");
        writer.writeOptionalValue("idx", fillRef.getIndex(), 0);
        ElementHelper.writeElement(fillRef.getColor(), visitor);

        writer.writeEndElement("a:fillRef");
    }

    private static void writeLineRef(final LineRef lineRef, final OoxmlExportVisitor visitor)
    {
        final DrawingWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement("a:lnRef");
        writer.writeOptionalValue("idx", lineRef.getIndex(), 0);
        ElementHelper.writeElement(lineRef.getColor(), visitor);

        writer.writeEndElement("a:lnRef");
    }

    private static void writeEffectRef(final EffectRef effectRef, final OoxmlExportVisitor visitor)
    {
        final DrawingWriter writer;
        writer = visitor.getWriter();

        writer.writeStartElement("a:effectRef");
        writer.writeOptionalValue("idx", effectRef.getIndex(), 0);
        ElementHelper.writeElement(effectRef.getColor(), visitor);

        writer.writeEndElement("a:effectRef");
    }

    /**
     * Creates customizations.xml only when the document has macro data, then writes keymaps,
     * toolbars and acds under wne:tcg, in that order, and ends the document.
     */
    static void writeKeyMapCustomizations(final KeyMapContext context) throws Exception
    {
        if (!context.getDocument().hasMacroData())
        {
            return;
        }

        final XmlWriter xw = context.createPart("customizations.xml", "application/vnd.ms-word.keyMapCustomizations+xml", context.getPackageInfo().getVersion());
        xw.writeStartPrefixed("wne:tcg");
        xw.writeAttributeString("xmlns:r", context.getOleContext().getRelationshipNamespace());
        xw.writeAttributeString("xmlns:wne", context.getOleContext().getWneNamespace());

        writeKeymaps(context, xw);
        writeToolbars(context, xw);
        writeAcds(context, xw);
        xw.writeEndDocument();
    }

    /**
     * Writes one wne:keymap for each entry whose keyType is not 0. Type 1 adds a mask and no child
     * element, types 2 to 6 each add one child element, and any other type throws.
     */
    private static void writeKeymaps(final KeyMapContext context, final XmlWriter xw)
    {
        final Document document;
        if (!(document = context.getDocument()).hasSignatureStorages())
        {
            return;
        }

        xw.writeStartElement("wne:keymaps");
        for (final KeyMapEntry entry : document.getSignatureStorages())
        {
            if (entry.keyType == 0)
            {
                continue;
            }

            xw.writeStartElement("wne:keymap");
            if (entry.keyType == 1)
            {
                xw.writeIntElement("wne:mask", 1);
            }

            // Key codes of 0 are left out by writeKeymapAttribute.
            writeKeymapAttribute(xw, "wne:chmPrimary", entry.chmPrimary);
            writeKeymapAttribute(xw, "wne:chmSecondary", entry.chmSecondary);
            writeKeymapAttribute(xw, "wne:kcmPrimary", entry.kcmPrimary);
            writeKeymapAttribute(xw, "wne:kcmSecondary", entry.kcmSecondary);

            switch (entry.keyType)
            {
                case 0:
                case 1:
                    break;

                case 2:
                    xw.writeStartElement("wne:acd");
                    // acdIndex is turned into a name the same way writeToolbars and writeAcds name
                    // storages by list position, e.g. acdIndex 2 refers to acd2.
                    xw.writeAttribute("wne:acdName", getAcdName(entry.acdIndex));
                    xw.closeElement();
                    break;

                case 3:
                    xw.writeStartElement("wne:fci");
                    xw.writeAttribute("wne:fciIndex", Base64Encoder.toInvariantInt(entry.fciIndex));
                    xw.writeAttribute("wne:swArg", Base64Encoder.toInvariantInt(entry.swArg));
                    xw.closeElement();

                    break;

                case 4:
                    xw.writeStartElement("wne:macro");
                    xw.writeAttribute("wne:macroName", entry.macroName);
                    xw.closeElement();
                    break;

                case 5:
                    xw.writeStartElement("wne:wch");
                    xw.writeAttribute("wne:val", Base64Encoder.charToString(entry.character));
                    xw.closeElement();

                    break;

                case 6:
                    xw.writeStartElement("wne:wll");
                    xw.writeAttribute("wne:macroName", entry.macroName);
                    xw.closeElement();
                    break;

                default:
                    throw new IllegalStateException("Unknown keymap type.");
            }

            xw.closeElement();
        }

        xw.closeElement();
    }

    /**
     * Writes the attribute only for a non-zero value.
     */
    private static void writeKeymapAttribute(final DrawingWriter xw, final String localName, final int value)
    {
        if (value == 0)
        {
            return;
        }

        xw.writeAttribute(localName, Base64Encoder.toInvariantInt(value));
    }

    /**
     * E.g. 0 gives acd0.
     */
    private static String getAcdName(final int i)
    {
        return StringUtils.format("acd{0}", i);
    }

    /**
     * Written when the document has macro storages or signature bytes. The manifest lists one acd
     * name per storage: acd0, acd1 and so on.
     */
    private static void writeToolbars(final KeyMapContext context, final XmlWriter xw) throws Exception
    {
        final Document document;
        if (!(document = context.getDocument()).hasMacroStorages() && !document.hasSignatureBytes())
        {
            return;
        }

        xw.writeStartElement("wne:toolbars");
        if (document.hasMacroStorages())
        {
            xw.writeStartElement("wne:acdManifest");
            for (int i = 0; i < document.getMacroStorages().size(); i++)
            {
                xw.writeStartElement("wne:acdEntry");
                xw.writeAttribute("wne:acdName", getAcdName(i));
                xw.closeElement();
            }

            xw.closeElement();
        }

        // The attachedToolbars.bin part is filled from getMacroData and referenced by the
        // relationship id that createPart returns.
        if (document.hasSignatureBytes())
        {
            final Ref<String> relId = new Ref<>(null);
            final PackagePart part = context.getPackage().createPart(xw.getRelationshipRoot(), "attachedToolbars.bin", "application/vnd.ms-word.attachedToolbars", context.getPackageInfo().getToolbarsType(), relId);
            final String partId = relId.get();

            part.getStream().write(document.getMacroData(), 0, document.getMacroData().length);
            xw.writeDataElement("wne:toolbarData", partId);
        }

        xw.closeElement();
    }

    /**
     * Records with fciIndexBasedOn 0 are skipped, but names still use the list position, so
     * skipping the second of three records gives acd0 and acd2, matching the manifest.
     */
    private static void writeAcds(final KeyMapContext context, final DrawingWriter xw)
    {
        final Document document;
        if (!(document = context.getDocument()).hasMacroStorages())
        {
            return;
        }

        xw.writeStartElement("wne:acds");
        for (int i = 0; i < document.getMacroStorages().size(); i++)
        {
            final CommandRecord record = (CommandRecord) document.getMacroStorages().get(i);
            if (record.fciIndexBasedOn == 0)
            {
                continue;
            }

            xw.writeStartElement("wne:acd");
            xw.writeRawValue("wne:argValue", record.argValue);
            xw.writeAttribute("wne:acdName", getAcdName(i));
            xw.writeAttribute("wne:fciIndexBasedOn", Base64Encoder.toInvariantInt(record.fciIndexBasedOn));
            xw.closeElement();
        }

        xw.closeElement();
    }

    /**
     * Writes docProps/app.xml from the built-in properties in a fixed element order. Some values
     * are fixed: the Application name, and false for ScaleCrop, LinksUpToDate, SharedDoc and
     * HyperlinksChanged.
     */
    static void writeAppProperties(final OoxmlPackageSaver saver) throws Exception
    {
        final XmlWriter xw = saver.createPart("/docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml", saver.getPackageInfo().getAppType());
        xw.writeDeclaration();

        final Document document = saver.getDocument();
        final BuiltInDocumentProperties properties = document.getBuiltInDocumentProperties();

        xw.writeValue("Template", properties.getTemplate());
        xw.writeValue("TotalTime", properties.getTotalEditingTime());
        xw.writeValue("Pages", properties.getPages());
        xw.writeValue("Words", properties.getWords());
        xw.writeValue("Characters", properties.getCharacters());
        xw.writeStringElement("Application", "Microsoft Office Word");
        xw.writeValue("DocSecurity", properties.getSecurity());
        xw.writeValue("Lines", properties.getLines());
        xw.writeValue("Paragraphs", properties.getParagraphs());
        xw.writeStringElement("ScaleCrop", "false");
        writeHeadingPairs(xw, properties.getHeadingPairs());
        writeTitlesOfParts(xw, properties.getTitlesOfParts());
        xw.writeValue("Manager", properties.getManager());
        xw.writeStringElement("Company", properties.getCompany());
        xw.writeStringElement("LinksUpToDate", "false");
        xw.writeValue("CharactersWithSpaces", properties.getCharactersWithSpaces());
        xw.writeStringElement("SharedDoc", "false");
        xw.writeValue("HyperlinkBase", properties.getHyperlinkBase());
        xw.writeStringElement("HyperlinksChanged", "false");
        // The version's high 16 bits choose the format: 12 or less gives the fixed 12.0000, and
        // higher values go through formatCellPair. E.g. 0x000E0000 has a high part of 14 and is
        // formatted.
        xw.writeStringElement("AppVersion", properties.getVersion() >> 16 <= 12 ? "12.0000" : AttributeValues.formatCellPair(properties.getVersion()));

        xw.writeEndDocument();
    }

    /**
     * An empty array writes nothing; the array must be non-null. The vector size equals the item
     * count, and each item is written as lpstr for a String or i4 for an Integer; any other type
     * throws.
     */
    private static void writeHeadingPairs(final XmlWriter xw, final Object[] pairs)
    {
        if (pairs.length == 0)
        {
            return;
        }

        xw.writeStartElement("HeadingPairs");
        xw.writeStartElement("vt:vector");
        xw.writeIntElement("size", pairs.length);
        xw.writeAttribute("baseType", "variant");
        for (final Object o : pairs)
        {
            xw.writeStartElement("vt:variant");
            if (o instanceof String)
            {
                xw.writeStringElement("vt:lpstr", (String) o);
            }
            else if (o instanceof Integer)
            {
                xw.writeValue("vt:i4", (Integer) o);
            }
            else
            {
                throw new IllegalStateException("Unexpected value type in heading pairs.");
            }

            xw.closeElement();
        }

        // These two calls end vt:vector and HeadingPairs.
        xw.closeElement();
        xw.closeElement();
    }

    /**
     * Writes TitlesOfParts as an lpstr vector whose size equals the number of titles; an empty
     * array writes nothing.
     */
    private static void writeTitlesOfParts(final XmlWriter xw, final String[] titles)
    {
        if (titles.length == 0)
        {
            return;
        }

        xw.writeStartElement("TitlesOfParts");
        xw.writeStartElement("vt:vector");
        xw.writeIntElement("size", titles.length);
        xw.writeAttribute("baseType", "lpstr");
        for (final String s : titles)
        {
            xw.writeStringElement("vt:lpstr", s);
        }

        xw.closeElement();
        xw.closeElement();
    }

    /**
     * Writes numbering.xml when the document has at least one abstract list or list. The writer is
     * pushed onto the visitor so that every helper's visitor.getWriter() targets this part, and it
     * is popped after the document ends.
     */
    static void writeNumbering(final OoxmlExportVisitor visitor) throws Exception
    {
        final DocumentBase document;
        if ((document = visitor.getDocument()).getLists().getAbstractCount() == 0 && document.getLists().getCount() == 0)
        {
            return;
        }

        final XmlWriter writer = visitor.createWriter("numbering.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml", visitor.getDocumentVersion().getNumberingType());
        visitor.pushWriter(writer);
        writer.writeRootStart("w:numbering");

        // Order: picture bullets, abstract definitions, list instances, then the cleanup id.
        writeNumPicBullets(document, visitor);
        writeAbstractNums(document, visitor);
        writeNums(document, visitor);
        writeNumMacAtCleanup(document, visitor);

        writer.writeEndDocument();
        visitor.popWriter();
    }

    /**
     * Writes w:numIdMacAtCleanup only when the lists hold a value for it.
     */
    private static void writeNumMacAtCleanup(final DocumentBase base, final OoxmlExportVisitor visitor)
    {
        final Object o;
        if ((o = base.getLists().getMacAtCleanup()) != null)
        {
            visitor.getWriter().writeIntAttrElement("w:numIdMacAtCleanup", (Integer) o);
        }
    }

    /**
     * Bullet ids are the picture positions 0, 1 and so on. OLE shapes are bracketed by
     * writeEmbeddedOle and writeFallback.
     */
    private static void writeNumPicBullets(final DocumentBase base, final OoxmlExportVisitor visitor) throws Exception
    {
        final XmlWriter writer = visitor.getWriter();
        for (int i = 0; i < base.getLists().getPictureCount(); i++)
        {
            final Shape shape = base.getLists().getPicture(i);

            writer.writeStartElement("w:numPicBullet");
            writer.writeIntElement("w:numPicBulletId", i);

            if (shape.getOle() != null)
            {
                visitor.writeEmbeddedOle(shape);
            }

            // Markup language 1 writes the shape inside w:pict; other shapes go through writeShape
            // and writeShapeEnd as a pair.
            if (shape.getMarkupLanguage() == 1)
            {
                writer.writeStartElement("w:pict");
                ElementHelper.writeElement(shape, false, writer, visitor);
                writer.closeElement();
                writer.closeElement();
            }
            else
            {
                writeShape(shape, visitor);
                writeShapeEnd(shape, visitor);
            }

            if (shape.getOle() != null)
            {
                visitor.writeFallback(shape);
            }

            writer.closeElement();
        }
    }

    /**
     * Each abstract list's id is its position. The restart flag is written only when it is true
     * and compliance is non-zero.
     */
    private static void writeAbstractNums(final DocumentBase base, final OoxmlExportVisitor visitor) throws Exception
    {
        final XmlWriter writer = visitor.getWriter();
        final boolean compliance = visitor.getCompliance() != 0;

        for (int i = 0; i < base.getLists().getAbstractCount(); i++)
        {
            final ListInfo info = base.getLists().getAbstractAt(i);

            writer.writeStartElement("w:abstractNum");
            writer.writeIntElement("w:abstractNumId", i);
            if (info.isRestartAtEachSection() && compliance)
            {
                writer.writeBoolElement("w15:restartNumberingAfterBreak", info.isRestartAtEachSection());
            }

            writer.writeOptionalString("w:nsid", AttributeValues.toHex(info.getNsid()));
            writer.writeOptionalString("w:multiLevelType", NumberingValues.toMultiLevelType(info.getMultiLevelType()));
            writer.writeOptionalString("w:tmpl", AttributeValues.toHex(info.getTemplate()));
            writer.writeOptionalString("w:name", info.getName());
            if (info.isListStyleDefinition())
            {
                writer.writeOptionalString("w:styleLink", visitor.resolveNumId(info.getStyleRefId()));
            }

            // A list that references a style writes numStyleLink and no levels; otherwise every
            // level is written.
            if (info.isListStyleReference())
            {
                writer.writeOptionalString("w:numStyleLink", visitor.resolveNumId(info.getStyleRefId()));
            }
            else
            {
                for (int j = 0; j < info.getLevels().getCount(); j++)
                {
                    writeLevel(info.getLevels().get(j), visitor);
                }
            }

            writer.closeElement();
        }
    }

    /**
     * Lists whose abstract key has no abstract definition are skipped. abstractNumId is the
     * position found by indexOfAbstract, which matches the ids assigned in writeAbstractNums.
     */
    private static void writeNums(final DocumentBase base, final OoxmlExportVisitor visitor) throws Exception
    {
        int abstractIndex;
        final XmlWriter writer = visitor.getWriter();
        for (final List list : base.getLists())
        {
            if ((abstractIndex = base.getLists().indexOfAbstract(list.getAbstractKey())) < 0)
            {
                continue;
            }

            writer.writeStartElement("w:num");
            writer.writeIntElement("w:numId", list.getListId());
            // A durable id is written only when it is non-zero and the document version number is
            // at least 16.
            if (list.getDurableId() != 0 && visitor.getDocumentVersionNumber() >= 16)
            {
                writer.writeIntElement("w16cid:durableId", list.getDurableId());
            }

            writer.writeIntValueElement("w:abstractNumId", abstractIndex);
            // Each override writes its level index, then an optional start override and an
            // optional full level definition.
            for (final DrawingElement levelOverride : list.getOverrides())
            {
                writer.writeStartElement("w:lvlOverride");
                writer.writeIntElement("w:ilvl", levelOverride.getListLevel().getLevelIndex());

                if (levelOverride.hasStartOverride)
                {
                    writer.writeStartOverride("w:startOverride", levelOverride.startOverrideValue, 0);
                }

                if (levelOverride.hasLevelOverride)
                {
                    writeLevel(levelOverride.getListLevel(), visitor);
                }

                writer.closeElement();
            }

            writer.closeElement();
        }
    }

    /**
     * Writes one w:lvl, with its index, tentative flag, start, number style and the optional
     * settings below, in that order.
     */
    private static void writeLevel(final ListLevel level, final OoxmlExportVisitor visitor) throws Exception
    {
        final XmlWriter writer;
        writer = visitor.getWriter();
        writer.writeStartElement("w:lvl");
        writer.writeIntElement("w:ilvl", level.getLevelIndex());
        writer.writeAttribute("w:tentative", level.tentative ? "1" : "");

        writer.writeIntValueElement("w:start", level.getStartAt());
        writeNumberStyle(level, visitor);
        if (level.hasRestart())
        {
            // The stored restart level is zero-based and written one-based: 0 becomes 1.
            writer.writeIntValueElement("w:lvlRestart", level.getRestartAfterLevel() + 1);
        }

        // The pStyle link is written for every paragraph style id except 12287.
        if (level.getParagraphStyleId() != 12287)
        {
            writer.writeOptionalString("w:pStyle", visitor.resolveNumId(level.getParagraphStyleId()));
        }

        writer.writeFlag("w:isLgl", level.isLegal());
        if (level.getTrailingCharacter() != 0)
        {
            writer.writeOptionalString("w:suff", NumberingValues.toSuffix(level.getTrailingCharacter()));
        }

        // The level text is written only when non-empty, with control characters escaped by
        // AttributeValues.escapeControlChars.
        if (StringChecks.isNotEmpty(level.getNumberFormat()))
        {
            writer.writeStartElement("w:lvlText");
            writer.writeAttributeString("w:val", AttributeValues.escapeControlChars(level.getNumberFormat()));
            writer.closeElement();
        }

        if (level.hasPictureBullet())
        {
            writer.writeIntValueElement("w:lvlPicBulletId", level.getPictureBulletId());
        }

        // w:legacy, with its space and indent, is written only for legacy levels.
        if (level.isLegacy())
        {
            writer.writeValueElement("w:legacy",
                "w:legacy", level.isLegacy(),
                "w:legacySpace", level.getLegacySpace(),
                "w:legacyIndent", level.getLegacyIndent());
        }

        writer.writeOptionalString("w:lvlJc", NumberingValues.toJustification(level.getAlignment(), visitor.getCompliance() == 2));
        ElementHelper.writeElement(level.getShapeProperties(), visitor);
        TextStyleHelper.writeElement(level.getTextProperties(), level.getTextProperties(), visitor);

        writer.closeElement();
    }

    /**
     * Number style 65280 goes into an mc:AlternateContent Choice that requires w14, together with
     * its custom format text; the Fallback writes the format for style 0 instead.
     */
    private static void writeNumberStyle(final ListLevel level, final OoxmlExportVisitor visitor)
    {
        final XmlWriter writer = visitor.getWriter();
        if (level.getNumberStyle() == 65280)
        {
            writer.writeStartElement("mc:AlternateContent");

            writer.writeStartElement("mc:Choice");
            writer.writeAttribute("Requires", "w14");

            writer.writeValueElement("w:numFmt",
                "w:val", TextInputTypeParser.toNumberFormat(level.getNumberStyle()),
                "w:format", StringChecks.isNotEmpty(level.getNumberFormatText()) ? level.getNumberFormatText() : null);

            writer.writeEndElement("mc:Choice");

            writer.writeStartElement("mc:Fallback");
            writer.writeOptionalString("w:numFmt", TextInputTypeParser.toNumberFormat(0));
            writer.writeEndElement("mc:Fallback");

            writer.writeEndElement("mc:AlternateContent");
        }
        else
        {
            writer.writeOptionalString("w:numFmt", TextInputTypeParser.toNumberFormat(level.getNumberStyle()));
        }
    }

    /**
     * Maps -1 to 6 to their names; any other value throws.
     */
    public static String toString(final int enumValue)
    {
        switch (enumValue)
        {
            case -1:
                return "Group";

            case 0:
                return "Canvas";

            case 1:
                return "OrganizationalChart";

            case 2:
                return "Radial";

            case 3:
                return "Cycle";

            case 4:
                return "Pyramid";

            case 5:
                return "Venn";

            case 6:
                return "Target";

            default:
                throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\n" +
                        "Parameter name: Unknown EditAs value, please update EditAsEnum.ToString().");
        }
    }

    /**
     * Merges adjacent single-text spans that carry the same attributes.
     */
    static void mergeSpans(final NodeSelection me)
    {
        // sibling is the span collecting text for the current run, previousText holds its
        // attribute string, and spanText holds the text gathered so far.
        NodeSelection sibling = null;
        String previousText = "";
        NodeSelection node = null;
        final StringBuilder spanText = new StringBuilder();

        int i = 0;
        // The loop runs one past the last child, so the extra pass, with node null, flushes any
        // pending merged text. The count is read again on each pass because merging removes
        // children.
        while (i <= me.getChildren().getCount())
        {
            String spanText2;

            node = null;
            if (i < me.getChildren().getCount())
            {
                node = MathUtil.cast(me.getChildren().get(i), NodeSelection.class);
            }

            i++;
            // Anything other than a span with at most one child ends the current run: the pending
            // text is written back, and the node's own children are merged recursively.
            if (node == null ||
                !"span".equals(node.getName()) ||
                node.getChildren().getCount() > 1)
            {
                appendSpanText(sibling, spanText.toString());
                sibling = null;
                if (node != null)
                {
                    mergeSpans(node);
                }

                continue;
            }

            spanText2 = "";
            // A span with no children counts as empty text. One whose single child is not a text
            // node gets null and ends the run, just like a non-span.
            if (node.getChildren().getCount() == 1)
            {
                final TextNodeItem textNode;
                spanText2 = (textNode = MathUtil.cast(node.getChildren().get(0), TextNodeItem.class)) != null
                    ? textNode.getText()
                    : null;
            }

            final String spanAttributes = getSpanAttributes(node);

            if (spanText2 == null)
            {
                appendSpanText(sibling, spanText.toString());
                sibling = null;
                if (node != null)
                {
                    mergeSpans(node);
                }

                continue;
            }

            // A new run starts when no run is open or the attribute strings differ, as compared by
            // StringUtils.equalsIgnoreCaseStrict.
            if (sibling == null || !StringUtils.equalsIgnoreCaseStrict(spanAttributes, previousText))
            {
                appendSpanText(sibling, spanText.toString());
                sibling = node;
                previousText = spanAttributes;
                spanText.setLength(0);
            }
            else
            {
                // Same attributes: this span is removed, and i steps back so that the next child,
                // now shifted into this slot, is not skipped; the span's text joins spanText
                // below.
                node.getParent().getChildren().remove(node);
                i--;
            }

            // E.g. span(a=1) "x", span(a=1) "y", then b: the second span is removed, and when b is
            // reached the first span's text becomes "xy".
            MathUtil.append(spanText, spanText2);
        }
    }

    /**
     * Replaces the span's first child, if any, with one text node; a null span means no run was
     * open. Removing only the first child is enough, because run spans never have more than one
     * child.
     */
    private static void appendSpanText(final NodeSelection me, final String text)
    {
        if (me == null)
        {
            return;
        }

        if (me.getChildren().getCount() > 0)
        {
            me.getChildren().remove(me.getChildren().get(0));
        }

        me.getChildren().add(new TextNodeItem(text));
    }

    /**
     * Builds name="value" followed by a space for each attribute, in OrderedMap order; e.g. class
     * x and id y give class="x" id="y" with a trailing space. No attributes give an empty string.
     */
    private static String getSpanAttributes(final NodeSelection me)
    {
        if (me.getAttributes().getCount() == 0)
        {
            return "";
        }

        final OrderedMap<String, String> attributes = new OrderedMap<>();
        for (final AttrEntry entry : me.getAttributes())
        {
            attributes.add(entry.getName(), entry.getValue());
        }

        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < attributes.getCount(); i++)
        {
            MathUtil.append(builder, attributes.getKeyAt(i));
            MathUtil.append(builder, "=\"");
            MathUtil.append(builder, attributes.getValueAt(i));
            MathUtil.append(builder, "\" ");
        }

        return builder.toString();
    }

    /**
     * Reports MHTML when a content-type or mime-version header, compared through
     * StringUtils.equalsIgnoreCase, appears before the first blank line. A blank line first, a NUL
     * in a value, or input running out returns null.
     */
    static FileFormatInfo detectMhtmlFormat(final TextReader reader) throws Exception
    {
        boolean containsKnownHeader = false;
        reader.resetPosition();

        // Reads header lines until a MIME header is found or the input is not a header block.
        while (!containsKnownHeader)
        {
            final Ref<String> headerName = new Ref<>(null);
            final int state = readHeaderLine(reader, headerName);
            final String headerTokenName = headerName.get();

            // State 1 is a line that is not a valid header, and reading resumes right where
            // readHeaderLine stopped. State 2 is a blank line, which ends the header block without
            // a known header.
            switch (state)
            {
                case 1:
                    break;

                case 2:
                    return null;

                default:
                    final String headerValue;
                    // The value is read before the name is checked so that the reader moves past
                    // it either way.
                    if ((headerValue = readHeaderValue(reader)) == null)
                    {
                        return null;
                    }

                    if (StringUtils.equalsIgnoreCase(headerTokenName, "content-type") ||
                        StringUtils.equalsIgnoreCase(headerTokenName, "mime-version"))
                    {
                        containsKnownHeader = true;
                    }

                    break;
            }
        }

        final FileFormatInfo info;

        info = new FileFormatInfo();
        // Load format 51 and a new stream view are returned only on success.
        info.setLoadFormat(51);
        info.setStreamView(StreamViewFactory.createStreamView());

        return info;
    }

    /**
     * Returns 0 for a valid name ended by a colon, 1 for an invalid name or a non-empty line
     * without a colon, and 2 for an empty line. The name goes out through headerName.
     */
    private static int readHeaderLine(final TextReader reader, final Ref<String> headerName) throws Exception
    {
        boolean isFolding = false;
        final StringBuilder nameBuilder = new StringBuilder();
        headerName.set("");

        boolean headerNameInvalid = false;

        while (reader.hasMore())
        {
            char c;
            switch (c = reader.readChar())
            {
                case '\r':
                    char nextChar;

                    // CR LF counts as one line end; after a lone CR the following char is pushed
                    // back.
                    if (reader.hasMore() && (nextChar = reader.readChar()) != '\n')
                    {
                        reader.unreadChar();
                    }

                    return finishHeaderName(nameBuilder, headerName);

                case '\n':
                    return finishHeaderName(nameBuilder, headerName);

                case '\t':
                case ' ':
                    // Whitespace is not added to the name, but any name char after it marks the
                    // name invalid, e.g. Content Type: returns 1.
                    isFolding = true;
                    continue;

                case ':':
                    headerName.set(nameBuilder.length() != 0 ? nameBuilder.toString() : null);
                    // An empty name before the colon, as in :x, also returns 1.
                    return nameBuilder.length() != 0 && !headerNameInvalid ? 0 : 1;

                default:
                    if (!isTokenChar(c) || isFolding)
                    {
                        headerNameInvalid = true;
                    }

                    nameBuilder.append(c);
                    break;
            }
        }

        // At the end of input with no colon or line end, a valid partial name returns 0, and the
        // caller's value read then returns null.
        return headerNameInvalid ? 1 : 0;
    }

    /**
     * Sets the name, or null when it is empty, and returns 1 for a non-empty line or 2 for an
     * empty one.
     */
    private static int finishHeaderName(final StringBuilder nameBuilder, final Ref<String> headerName)
    {
        headerName.set(nameBuilder.length() != 0 ? nameBuilder.toString() : null);
        if (nameBuilder.length() != 0)
        {
            return 1;
        }

        return 2;
    }

    /**
     * Reads up to the end of an unfolded line and returns the text including its line-end
     * characters. A NUL anywhere, or input ending before a line end, yields null.
     */
    private static String readHeaderValue(final TextReader reader) throws Exception
    {
        boolean valueContainsText = false;
        boolean valueIsHexOnly = true;
        final StringBuilder valueBuilder = new StringBuilder();

        while (reader.hasMore())
        {
            char c;

            if ((c = reader.readChar()) == '\0')
            {
                return null;
            }

            valueBuilder.append(c);

            if (valueIsHexOnly && !StringChecks.isHexDigit(c))
            {
                valueIsHexOnly = false;
            }

            if (c == '\\' || c == '\r' || c == '\n')
            {
                if (!reader.hasMore())
                {
                    continue;
                }

                final char nextChar = reader.readChar();

                // A backslash consumes the following char without adding it to the value, so an
                // escaped line end does not end the value.
                if (c == '\\')
                {
                    continue;
                }

                if (nextChar == '\0')
                {
                    return null;
                }

                reader.unreadChar();

                // For CR LF, the LF is read on the next pass and handles the end of the line.
                if (c == '\r' && nextChar == '\n')
                {
                    continue;
                }

                // A line end followed by a space or tab is a folded continuation: the whitespace
                // is skipped and reading goes on.
                if (nextChar == ' ' || nextChar == '\t')
                {
                    reader.skipChar();
                    continue;
                }

                // A value with no printable character, such as a value that ends immediately after
                // the colon, yields null unless valueIsHexOnly still holds.
                if (!valueContainsText && !valueIsHexOnly)
                {
                    return null;
                }

                return valueBuilder.toString();
            }

            // Once any printable char has been seen, the value counts as text.
            if (!valueContainsText)
            {
                valueContainsText = isPrintable(c);
            }
        }

        return null;
    }

    /**
     * Letters, digits and hyphen are the only chars accepted in a header name.
     */
    private static boolean isTokenChar(final char c)
    {
        if (StringChecks.isLetter(c) ||
            StringChecks.isDigit(c) ||
            c == '-')
        {
            return true;
        }

        return false;
    }

    /**
     * Accepts space through tilde, and tab.
     */
    private static boolean isPrintable(final char c)
    {
        if ((c >= ' ' && c <= '~') || c == '\t')
        {
            return true;
        }

        return false;
    }

    /**
     * Reads the manifest when the package has one; otherwise it returns without touching the
     * context's entries. Each file-entry under manifest becomes a PartEntry, and other children
     * are skipped.
     */
    static void readManifest(final ReaderContext context) throws Exception
    {
        final PackageEntry entry;
        if ((entry = context.getPackage().findEntry("/META-INF/manifest.xml")) == null)
        {
            return;
        }

        final XmlReader reader = new XmlReader(entry.getStream());

        context.setEntries(new ArrayList<>());
        context.setReader(reader);

        while (reader.readStartElement("manifest"))
        {
            if ("file-entry".equals(reader.getLocalName()))
            {
                readManifestEntry(context);
            }
            else
            {
                reader.skip();
            }
        }
    }

    private static void readManifestEntry(final ReaderContext context)
    {
        final PartEntry entry = new PartEntry();
        entry.read(context);

        // Entries whose path is null are dropped.
        if (entry.getPath() != null)
        {
            context.getEntries().add(entry);
        }
    }

    /**
     * Writes a file table group only when there are files. Ids are one-based, e.g. the second file
     * gets \fid 2.
     */
    static void writeFileTable(final RtfContext context) throws Exception
    {
        if (context.getFiles().size() == 0)
        {
            return;
        }

        final RtfWriter writer = context.getWriter();
        writer.beginGroup();
        writer.writeControl("\\*\\filetbl");

        for (int i = 0; i < context.getFiles().size(); i++)
        {
            writer.writeControl("\\file");
            writer.writeControlValue("\\fid", i + 1);
            final String s = (String) context.getFiles().get(i);

            writer.writeText(s, 0);
            writer.endGroup();
            writer.flush();
        }

        writer.endGroup();
        writer.flush();
    }

    /**
     * Maps each math object type to one control word. General types go through writeMathElement,
     * which adds a properties group; limit-style types go through writeMathLimitElement, which
     * adds only an argument size. Types 0 and 20 write just a control word, and unknown types
     * throw.
     */
    static void writeMath(final OfficeMath math, final RtfContext context) throws Exception
    {
        final RtfWriter writer = context.getWriter();

        switch (math.getMathProperties().getMathObjectType())
        {
            case 0:
                writer.writeControl("\\*\\moMath");
                break;

            case 1:
                writeMathPara(math, context);
                break;

            case 2:
                writeMathElement(math, context, "\\macc");
                break;

            case 3:
                writeMathElement(math, context, "\\mbar");
                break;

            case 4:
                writeMathElement(math, context, "\\mborderBox");
                break;

            case 5:
                writeMathElement(math, context, "\\mbox");
                break;

            case 6:
                writeMathElement(math, context, "\\md");
                break;

            case 7:
                writeMathLimitElement(math, context, "\\mdeg");
                break;

            case 8:
                writeMathLimitElement(math, context, "\\me");
                break;

            case 9:
                writeMathElement(math, context, "\\meqArr");
                break;

            case 10:
                writeMathElement(math, context, "\\mf");

                break;

            case 11:
                writeMathLimitElement(math, context, "\\mden");
                break;

            case 12:
                writeMathLimitElement(math, context, "\\mnum");
                break;

            case 13:
                writeMathElement(math, context, "\\mfunc");
                break;

            case 14:
                writeMathLimitElement(math, context, "\\mfName");
                break;

            case 15:
                writeMathElement(math, context, "\\mgroupChr");
                break;

            case 16:
                writeMathLimitElement(math, context, "\\mlim");
                break;

            case 17:
                writeMathElement(math, context, "\\mlimLow");
                break;

            case 18:
                writeMathElement(math, context, "\\mlimUpp");
                break;

            case 19:
                writeMathElement(math, context, "\\mm");
                break;

            case 20:
                writer.writeControl("\\mmr");
                break;

            case 21:
                writeMathElement(math, context, "\\mnary");
                break;

            case 22:
                writeMathElement(math, context, "\\mphant");
                break;

            case 23:
                writeMathElement(math, context, "\\mrad");
                break;

            case 24:
                writeMathLimitElement(math, context, "\\msub");
                break;

            case 25:
                writeMathLimitElement(math, context, "\\msup");
                break;

            case 26:
                writeMathElement(math, context, "\\msPre");
                break;

            case 27:
                writeMathElement(math, context, "\\msSub");
                break;

            case 28:
                writeMathElement(math, context, "\\msSubSup");
                break;

            case 29:
                writeMathElement(math, context, "\\msSup");
                break;

            default:
                throw new IllegalStateException("Please report exception.");
        }
    }

    /**
     * Writes \moMathPara, plus a \moMathParaPr group only when the math properties are non-empty.
     */
    private static void writeMathPara(final OfficeMath math, final RtfContext context) throws Exception
    {
        final RtfWriter writer = context.getWriter();
        writer.writeControl("\\*\\moMathPara");

        final MathElement mathObject;
        if ((mathObject = math.getMathProperties()).getCount() > 0)
        {
            writer.writeControl("\\moMathParaPr");
            writeMathProperties(mathObject, writer);
            writer.endGroup();
        }
    }

    /**
     * The properties group name is the control word plus Pr, e.g. \mf gives \mfPr. It is written
     * when there are math properties, control properties or matrix columns.
     */
    private static void writeMathElement(final OfficeMath math, final RtfContext context, final String controlWord) throws Exception
    {
        final RtfWriter writer = context.getWriter();
        writer.writeControl(controlWord);

        final MathElement mathObject = math.getMathProperties();
        final ControlProperties controlProperties = math.getControlProperties();

        if (mathObject.getCount() > 0 || hasControlProperties(controlProperties) || hasMathProperties(mathObject))
        {
            writer.writeControl(controlWord + "Pr");
            writeMathProperties(mathObject, writer);

            // Matrix columns come after the other properties and before the control properties,
            // inside the same group.
            if (hasMathProperties(mathObject))
            {
                writeMathColumns(((MathContainer) math.getMathProperties()).getChildren(), writer);
            }

            writeControlProperties(controlProperties, context);
            writer.endGroup();
        }
    }

    /**
     * True only for object type 19 with at least one child.
     */
    private static boolean hasMathProperties(final MathElement mathObject)
    {
        if (mathObject.getMathObjectType() == 19)
        {
            if (((MathContainer) mathObject).getChildren().getCount() != 0)
            {
                return true;
            }

            return false;
        }

        return false;
    }

    // Consecutive columns with the same alignment are written as one entry with a count, up to 64.
    private static void writeMathColumns(final StateStack columns, final RtfWriter writer) throws Exception
    {
        writer.writeControl("\\mmcs");
        // i counts the run length of the current alignment; e.g. alignments L, L, C write L with
        // count 2, then C with count 1.
        int i = 1;

        for (int j = 0; j < columns.getCount(); j++)
        {
            final MathColumn column = columns.get(j);
            MathColumn nextColumn;
            if (j + 1 < columns.getCount())
            {
                nextColumn = columns.get(j + 1);
            }
            else
            {
                nextColumn = null;
            }

            // A run continues while the next column has the same alignment and i is at most 64;
            // otherwise the current column is written with the run length and i starts again at 1.
            if (nextColumn != null &&
                column.getHorizontalAlignment() == nextColumn.getHorizontalAlignment() &&
                i <= 64)
            {
                if (column.getHorizontalAlignment() == nextColumn.getHorizontalAlignment())
                {
                    i++;
                }

                continue;
            }

            writeMathColumn(column, i, writer);
            i = 1;
        }

        writer.endGroup();
    }

    /**
     * Writes one column entry: its repeat count i and the alignment text from ValueConverter.
     */
    private static void writeMathColumn(final MathColumn column, final int i, final RtfWriter writer) throws Exception
    {
        writer.writeControl("\\mmc");
        writer.writeControl("\\mmcPr");
        writer.writeNumber("\\mcount", i);
        writer.writeControlText("\\mmcJc", ValueConverter.toAlignmentString(column.getHorizontalAlignment()), 0);

        writer.endGroup();
        writer.endGroup();
    }

    /**
     * Maps each stored property key to its control word; keys not listed are ignored. Several keys
     * share one control, e.g. 15040, 15045 and 15280 all write \mchr. On/off flags are written as
     * the text on or off.
     */
    private static void writeMathProperties(final MathProperties properties, final RtfWriter writer) throws Exception
    {
        for (int i = 0; i < properties.getCount(); i++)
        {
            final int key = properties.getKeyAt(i);
            final Object o = properties.getValueAt(i);

            switch (key)
            {
                case 15010:
                    writer.writeControlValue("\\mjc", (Integer) o);
                    break;

                case 15030:
                case 15290:
                    writer.writeControlText("\\mpos", TextInputTypeParser.toPosition((Integer) o), 0);
                    break;

                case 15040:
                case 15045:
                case 15280:
                    writeMathChar(writer, "\\mchr", (char) o);
                    break;

                case 15050:
                    writeMathOnOff("\\mhideBot", (boolean) o, writer);
                    break;

                case 15060:
                    writeMathOnOff("\\mhideTop", (boolean) o, writer);
                    break;

                case 15070:
                    writeMathOnOff("\\mhideLeft", (boolean) o, writer);
                    break;

                case 15080:
                    writeMathOnOff("\\mhideRight", (boolean) o, writer);

                    break;
                case 15090:
                    writeMathOnOff("\\mstrikeBLTR", (boolean) o, writer);
                    break;

                case 15100:
                    writeMathOnOff("\\mstrikeH", (boolean) o, writer);
                    break;

                case 15110:
                    writeMathOnOff("\\mstrikeTLBR", (boolean) o, writer);
                    break;

                case 15120:
                    writeMathOnOff("\\mstrikeV", (boolean) o, writer);
                    break;

                case 15130:
                    writeMathOnOff("\\mopEmu", (boolean) o, writer);
                    break;

                case 15140:
                    writer.writeBooleanControl("\\maln", (Boolean) o);
                    break;

                case 15150:
                    writeMathBreak((MathBreak) o, writer);
                    break;

                case 15160:
                    writeMathOnOff("\\mnoBreak", (boolean) o, writer);
                    break;

                case 15170:
                    writeMathOnOff("\\mdiff", (boolean) o, writer);
                    break;

                case 15180:
                    writeMathChar(writer, "\\mbegChr", (char) o);
                    break;

                case 15190:
                    writeMathChar(writer, "\\mendChr", (char) o);
                    break;

                case 15200:
                    writeMathChar(writer, "\\msepChr", (char) o);
                    break;

                case 15210:
                    writeMathOnOff("\\mgrow", (boolean) o, writer);
                    break;

                case 15220:
                    writer.writeControlText("\\mshp", TextInputTypeParser.toShape((Integer) o), 0);
                    break;

                case 15230:
                    writer.writeControlText("\\mbaseJc", ControlLookup.getBaseJc((Integer) o), 0);
                    break;

                case 15240:
                    writeMathOnOff("\\mmaxDist", (boolean) o, writer);
                    break;

                case 15250:
                    writeMathOnOff("\\mobjDist", (boolean) o, writer);
                    break;

                case 15260:
                    writer.writeNumber("\\mrSp", (Integer) o);
                    break;
                case 15270:
                    writer.writeNumber("\\mrSpRule", (Integer) o);
                    break;

                case 15300:
                    // A vertical justification of 1 is not written.
                    int m = (Integer) o;
                    if (m != 1)
                    {
                        writer.writeControlText("\\mvertJc", TextInputTypeParser.toVertJc(m), 0);
                    }

                    break;

                case 15310:
                    writeMathOnOff("\\mshow", (boolean) o, writer);
                    break;

                case 15320:
                    writeMathOnOff("\\mtransp", (boolean) o, writer);
                    break;

                case 15330:
                    writeMathOnOff("\\mzeroAsc", (boolean) o, writer);
                    break;

                case 15340:
                    writeMathOnOff("\\mzeroDesc", (boolean) o, writer);
                    break;

                case 15450:
                    writeMathOnOff("\\mzeroWid", (boolean) o, writer);
                    break;

                case 15460:
                    writer.writeControlText("\\mtype", TextInputTypeParser.toType((Integer) o), 0);

                    break;
                case 15470:
                    writeMathOnOff("\\mplcHide", (boolean) o, writer);
                    break;

                case 15480:
                    writer.writeNumber("\\mcSp", (Integer) o);
                    break;

                case 15490:
                    writer.writeNumber("\\mcGpRule", (Integer) o);
                    break;

                case 15500:
                    writer.writeNumber("\\mcGp", (Integer) o);
                    break;

                case 15510:
                    writer.writeControlText("\\mlimLoc", TextInputTypeParser.toLimitLocation((Integer) o), 0);
                    break;

                case 15520:
                    writeMathOnOff("\\msubHide", (boolean) o, writer);
                    break;

                case 15530:
                    writeMathOnOff("\\msupHide", (boolean) o, writer);
                    break;

                case 15540:
                    writeMathOnOff("\\mdegHide", (boolean) o, writer);
                    break;

                case 15550:
                    writeMathOnOff("\\malnScr", (boolean) o, writer);
                    break;
            }
        }
    }

    /**
     * Writes the break's alignment as the \mbrk number.
     */
    static void writeMathBreak(final MathBreak mathBreak, final RtfWriter writer) throws Exception
    {
        writer.writeNumber("\\mbrk", mathBreak.getAlignment());
    }

    /**
     * Writes the control word and the control properties. The math properties must be a
     * MathIntegral, and margPr is added only for a non-zero argument size.
     */
    private static void writeMathLimitElement(final OfficeMath math, final RtfContext context, final String controlWord) throws Exception
    {
        final RtfWriter writer = context.getWriter();

        writer.writeControl(controlWord);
        writeControlProperties(math.getControlProperties(), context);
        final MathIntegral argument;
        final int argSize;
        if ((argSize = (argument = (MathIntegral) math.getMathProperties()).getMarginSize()) != 0)
        {
            writer.writeControl("\\margPr");
            writer.writeNumber("\\margSz", argSize);
            writer.endGroup();
        }
    }

    private static boolean hasControlProperties(final ControlProperties controlProperties)
    {
        if (controlProperties.getCount() != 0)
        {
            return true;
        }

        return false;
    }

    /**
     * When properties are present, writes \mctrlPr, appends the properties to
     * context.getControlStack(), then ends the group. No property values are written here.
     */
    private static void writeControlProperties(final ControlProperties controlProperties, final RtfContext context) throws Exception
    {
        if (!hasControlProperties(controlProperties))
        {
            return;
        }

        final RtfWriter writer;
        writer = context.getWriter();
        writer.writeControl("\\mctrlPr");
        context.getControlStack().add(controlProperties);
        writer.endGroup();
    }

    /**
     * A NUL char is written as empty text.
     */
    private static void writeMathChar(final RtfWriter writer, final String control, final char text) throws Exception
    {
        final String textValue = text != '\0' ? Character.toString(text) : "";

        writer.writeControl(control);
        writer.writeText(textValue, 0);
        writer.endGroup();
    }

    private static void writeMathOnOff(final String control, final boolean flag, final RtfWriter writer) throws Exception
    {
        writer.writeControlText(control, flag ? "on" : "off", 0);
    }

    /**
     * Decodes one 16-bit shading word into the given Shading, or into a new one when null is
     * passed.
     */
    static Shading readShading(final BinaryReader reader, Shading shading) throws Exception
    {
        if (shading == null)
        {
            shading = new Shading();
        }

        // Bits 0-4 hold the foreground color, bits 5-9 the background color, bits 10-15 the texture.
        final int shd = reader.readUInt16() & 0xFFFF;
        // E.g. 0x0C22 gives color code 2, background code 1 (0x0020 >> 5) and texture 3 (0x0C00 >>
        // 10).
        shading.setForeground(ColorCodec.decodeColor(shd & 0x001F));
        shading.setBackground(ColorCodec.decodeColor((shd & 0x03E0) >> 5));
        shading.setTexture((shd & 0xFC00) >> 10);
        return shading;
    }

    /**
     * Reads foreground and background as 32-bit values and a 16-bit texture mapped by
     * FieldTypeResolver. A texture of 0xFFFF sets both colors to AUTO.
     */
    static Shading readShadingExtended(final BinaryReader reader, Shading shading) throws Exception
    {
        if (shading == null)
        {
            shading = new Shading();
        }

        shading.setForeground(ColorCodec.decodeColorEx(reader.readInt32()));
        shading.setBackground(ColorCodec.decodeColorEx(reader.readInt32()));
        shading.setTexture(FieldTypeResolver.resolveTexture(reader.readUInt16() & 0xFFFF));

        if (shading.getTexture() == 0xFFFF)
        {
            shading.setBackground(ColorValue2.AUTO);
            shading.setForeground(ColorValue2.AUTO);
        }

        return shading;
    }

    /**
     * Inverse of readShading: texture 0xFFFF is written as the whole word 0xFFFF. Otherwise the
     * codes are packed, e.g. color codes 2 and 1 with texture 3 give 2 | 1<<5 | 3<<10 = 0x0C22.
     * Each part must fit its 5, 5 or 6 bits, because nothing masks them.
     */
    static void writeShading(final Shading shading, final FontStreamWriter o) throws Exception
    {
        final int shd;

        if (shading.getTexture() == 0xFFFF)
        {
            shd = 0xFFFF;
        }
        else
        {
            shd = 0
                | ColorCodec.encodeColor(shading.getForeground())
                | ColorCodec.encodeColor(shading.getBackground()) << 5
                | shading.getTexture() << 10;
        }

        o.writeShort((short) shd);
    }

    /**
     * Texture 0xFFFF is written as two all-ones ints and an all-ones short; otherwise both colors
     * go through ColorCodec.toColorWord, followed by the texture.
     */
    static void writeShadingExtended(final Shading shading, final FontStreamWriter o) throws Exception
    {
        if (shading.getTexture() == 0xFFFF)
        {
            o.writeInt(0xFFFFFFFF);
            o.writeInt(0xFFFFFFFF);
            o.writeShort((short) 0xFFFF);
            return;
        }

        o.writeInt(ColorCodec.toColorWord(shading.getForeground()));
        o.writeInt(ColorCodec.toColorWord(shading.getBackground()));
        o.writeShort((short) shading.getTexture());
    }

    /**
     * Chooses the 10-byte extended layout or the 2-byte packed word.
     */
    static void writeShadingOptional(final Shading shading, final FontStreamWriter o, final boolean isExtended) throws Exception
    {
        if (isExtended)
        {
            writeShadingExtended(shading, o);
        }
        else
        {
            writeShading(shading, o);
        }
    }

    /**
     * Returns 10 when extended and 2 otherwise; these equal the byte counts written by
     * writeShadingExtended (4 + 4 + 2) and by writeShading (2).
     */
    static int getIndentValue(final boolean isExtended)
    {
        if (isExtended)
        {
            return 0x0A;
        }
        else
        {
            return 0x02;
        }
    }

    /**
     * Maps 0 to 17 to their upper-case names; any other value throws.
     */
    public static String storyTypeToUpperString(final int storyType)
    {
        switch (storyType)
        {
            case 0:
                return "NONE";

            case 1:
                return "MAINTEXT";

            case 2:
                return "FOOTNOTES";

            case 3:
                return "ENDNOTES";

            case 4:
                return "COMMENTS";

            case 5:
                return "TEXTBOX";

            case 6:
                return "EVENPAGESHEADER";

            case 7:
                return "PRIMARYHEADER";

            case 8:
                return "EVENPAGESFOOTER";

            case 9:
                return "PRIMARYFOOTER";

            case 10:
                return "FIRSTPAGEHEADER";

            case 11:
                return "FIRSTPAGEFOOTER";

            case 12:
                return "FOOTNOTESEPARATOR";

            case 13:
                return "FOOTNOTECONTINUATIONSEPARATOR";

            case 14:
                return "FOOTNOTECONTINUATIONNOTICE";

            case 15:
                return "ENDNOTESEPARATOR";

            case 16:
                return "ENDNOTECONTINUATIONSEPARATOR";

            case 17:
                return "ENDNOTECONTINUATIONNOTICE";

            default:
                throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\n" +
                        "Parameter name: Unknown StoryType value, please update StoryTypeEnum.ToUpperString().");
        }
    }

    /**
     * Only a Document with at least one web extension task pane is checked; a warning is sent when
     * the save context does not allow web extensions.
     */
    static void checkTaskPanes(final DocumentBase base, final SaveContext context, final IWarningCallback callback)
    {
        final Document document;
        if ((document = MathUtil.cast(base, Document.class)) != null && document.getWebExtensionTaskPanes().getCount() != 0)
        {
            if (!context.isWebExtensionAllowed())
            {
                addWarning(callback, 255, "Taskpane add-ins can only be saved to the Office Open XML file formats and will be skipped when saving to other formats.");
            }
        }
    }

    /**
     * Forwards the description to ElementHelper.warn with the codes 255 and 17.
     */
    private static void addWarning(final IWarningCallback callback, final int source, final String description)
    {
        ElementHelper.warn(callback, 255, 17, description);
    }
}
