/*
 * Translates the field characters of a document (field starts, separators and ends) into
 * OpenDocument text elements while the document tree is visited in order. visitFieldStart,
 * visitFieldSeparator and visitFieldEnd are called for one field in sequence. The start copies the
 * field code into fieldCode, and later writers parse their arguments from it. Per-field state such
 * as currentField, beforeText, afterText, variableName, referenceSkipped, inFieldResult and
 * hasFieldEnd carries over from one call to the next. The shared ExportContext holds the writer,
 * the skip-text flag and a field depth. Starts and ends found inside an already open field only
 * adjust that depth and return 1. Types without an OpenDocument element get a warning, and their
 * result goes through the run or block writers.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.MatchMode;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.formatting.internal.CultureProvider;
import com.belvovio.search.internal.formatting.ref.Ref;

import java.util.ArrayList;

/**
 * Field handling
 */
final class OdtFieldExporter
{

    /**
     * Shared export state: the XML writer, the skip-text flag, the nesting depth of fields, export
     * modes and the visited-node bookkeeping that all three visit methods read and update.
     */
    private ExportContext exportState;
    private StyleNameProvider styleNames;
    private BlockWriter blockWriter;
    /**
     * Opens and closes the run span around each element written here; most writers pair beginRun
     * with endRun themselves, but the hyperlink and sequence writers leave the run open for
     * visitFieldEnd to close.
     */
    private AnchorWriter runWriter;
    private FieldMarkerWriter fieldMarkerWriter;
    private FrameWriter frameWriter;

    /**
     * Set when this exporter takes over writing a field. isFieldDepthValid reads it at a field end
     * to decide whether ordinary text output may resume.
     */
    private boolean inFieldResult;
    /**
     * Whether a matching end was found in the same paragraph for the last outermost start; it
     * gates both skipping that start and suppressing its result text at the separator.
     */
    private boolean hasFieldEnd;

    /**
     * Field of the last visited field start.
     */
    private Field currentField;

    /**
     * Field code text collected after the field start.
     */
    private String fieldCode;

    /**
     * Extracted text after switch
     */
    private String afterText;

    /**
     * Extracted text before switch
     */
    private String beforeText;

    /**
     * Stores current variable name from a &quot;SET&quot; field
     */
    private String variableName;

    /**
     * Indicates That in current field Tag &quot;bookmark-ref&quot; was not created.
     */
    private boolean referenceSkipped;

    /**
     * Lookup used by writeDocPropertyField: position 0 selects a paragraph count, position 1 a
     * character count, and any other result falls back to a user-defined field.
     */
    private static final ControlWordTable keywordIndex = new ControlWordTable("paragraphs" , "characterswithspaces");

    /**
     * hasFieldEnd starts true, so separator handling treats a field as closed until an outermost
     * start recomputes it.
     */
    OdtFieldExporter (ExportContext exportState, StyleNameProvider styleNames, BlockWriter blockWriter, AnchorWriter runWriter, FieldMarkerWriter fieldMarkerWriter, FrameWriter frameWriter)
    {
        this.exportState = exportState;
        this.styleNames = styleNames;
        this.blockWriter = blockWriter;
        this.runWriter = runWriter;
        this.fieldMarkerWriter = fieldMarkerWriter;
        this.frameWriter = frameWriter;
        this.hasFieldEnd = true;
    }

    /**
     * Returns 1 when the start lies inside an already open field and 0 otherwise. Depth trace: at
     * depth 0 an ordinary start is written and raises the depth to 1, and a nested start seen next
     * takes the early branch, raises it to 2 and returns 1.
     */
    final int visitFieldStart(FieldChar fc)
        throws Exception
    {
        // Text output is switched off first so that the runs holding the field code are not
        // written as document text.
        exportState.setSkipText(true);
        currentField = fc.getField();

        // Type 4 marks the result as handled even when the start turns out to be nested.
        if (fc.getFieldType() == 4)
            inFieldResult = true;

        // Inside an open field only the depth is counted. Nothing is written, and hasFieldEnd and
        // fieldCode keep the values of the outer field.
        if (exportState.getFieldDepth() > 0)
        {
            if (shouldIncrementFieldDepth(fc))
                exportState.setFieldDepth(exportState.getFieldDepth() + 1);

            return 1;
        }

        // The end search is redone only for outermost starts; shouldSkipFieldStart and
        // isFieldSeparatorActive both depend on it.
        hasFieldEnd = hasFollowingFieldEnd(fc);

        // A skipped start is marked visited but does not raise the depth, so its end must also be
        // skipped to keep the count balanced.
        if (shouldSkipFieldStart(fc))
        {
            exportState.markVisited(fc, null);
            return 0;
        }

        if (fc.getFieldType() == 59)
            exportState.setInMergeField(true);

        if (fc.getFieldType() == 6)
            exportState.setInSetField(true);

        // Output is produced only when the paragraph is inside the exported range, or when the
        // whole document is being exported.
        if (fc.getParentParagraph().isInExportRange() || !exportState.isPartialExport())
        {
            if (DocumentFormatUtils.isFieldStartOrEnd(fc))
                exportState.setFieldStartOrEndActive(true);

            // Must run before any writer below, since every writer parses fieldCode, beforeText or
            // afterText.
            captureFieldCode(fc);

            // Result mode writes the field result through the block writer; other modes, except
            // mode 5, write a dedicated element between the marker writer's before and after
            // calls.
            if (exportState.isResultMode())
            {
                writeFieldResult(fc);
            }
            else if (exportState.getExportMode() != 5)
            {
                fieldMarkerWriter.beforeFieldChar(fc);
                writeFieldContent(fc);
                fieldMarkerWriter.afterFieldChar(fc);
            }
        }

        // Marking happens even for out-of-range paragraphs, so the start is not handled again.
        exportState.markVisited(fc, null);

        // The depth is raised after writing, so nested starts that follow take the early branch.
        // Hyperlink starts and flagged start-or-end chars never raise it.
        if (shouldIncrementFieldDepth(fc))
            exportState.setFieldDepth(exportState.getFieldDepth() + 1);

        return 0;
    }

    /**
     * Sets inFieldResult and then tries the lookup tables of tryWriteStandardField before the
     * switch. Unmatched types get a warning, lose the inFieldResult flag, and may open a run that
     * shouldWriteFieldEnd later closes.
     */
    private void writeFieldContent(FieldChar fc) throws Exception {
        inFieldResult = true;

        if (tryWriteStandardField(fc))
            return;

        switch (fc.getFieldType())
        {
            case 84:
                writeFieldAdvance();
                break;
            case 12:
                writeSequenceField();
                break;
            case 85:
                writeDocPropertyField();
                break;
            case 88:
                writeHyperlinkField();
                break;
            case 8:
            case 13:
                writeTableOfContentsField(fc);
                break;
            case 33:
                writePageNumberField();
                break;
            case 30:
                writeTemplateNameField();
                break;
            case 29:
                writeFileNameField();
                break;
            case 4:
                writeIndexMarkField();
                break;
            case 3:
            case 37:
                writeReferenceField(fc);
                break;
            case 6:
                writeVariableSetField();
                break;
            default:
                reportUnsupportedField(fc);
                inFieldResult = false;
                if (!isSupportedFieldType(fc.getFieldType()))
                    runWriter.beginRun();
        }
    }

    /**
     * Tries each type table in turn and stops at the first one that handles the type. The tables
     * cover disjoint sets of type codes, so their order does not change the outcome.
     */
    private boolean tryWriteStandardField(FieldChar fc)
    {
        if (tryWriteDocPropertyField(fc))
            return true;

        if (tryWriteDateField(fc))
            return true;

        if (tryWriteDatabaseField(fc))
            return true;

        if (tryWriteFormField(fc))
            return true;

        if (tryWriteCountField(fc))
            return true;

        return false;
    }

    private boolean tryWriteFormField(FieldChar fc)
    {
        switch (fc.getFieldType())
        {
            case 70:
                // These types are expected to arrive as a FieldStart; writeTextInputField and
                // writeDropDownField return without output when no form field is attached.
                writeTextInputField(((FieldStart)fc).getFormField());
                break;
            case 83:
                writeDropDownField(((FieldStart)fc).getFormField());
                break;
            case 71:
                // The check box is located by a sibling search in findFormField rather than by
                // getFormField; shouldSkipFieldStart has already confirmed that the search
                // succeeds.
                writeCheckBoxField(fc);
                break;
            default:
                return false;
        }

        return true;
    }

    private boolean tryWriteCountField(FieldChar fc)
    {
        switch (fc.getFieldType())
        {
            case 27:
                writeCountField("text:word-count");
                break;
            case 26:
                writeCountField("text:page-count");
                break;
            default:
                return false;
        }

        return true;
    }

    private boolean tryWriteDatabaseField(FieldChar fc)
    {
        switch (fc.getFieldType())
        {
            case 41:
                writeDatabaseNextField();
                break;
            case 44:
                writeDatabaseRowNumberField();
                break;
            case 59:
                writeMailMergeField();
                break;
            default:
                return false;
        }

        return true;
    }

    private boolean tryWriteDateField(FieldChar fc)
    {
        switch (fc.getFieldType())
        {
            case 21:
                writeDateFieldValue("text:creation-date");
                break;
            case 22:
                writeDateFieldValue("text:modification-date");
                break;
            case 23:
                writeDateFieldValue("text:print-date");
                break;
            case 31:
                writeDateFieldValue("text:date");
                break;
            case 32:
                writeDateFieldValue("text:time");
                break;
            default:
                return false;
        }

        return true;
    }

    private boolean tryWriteDocPropertyField(FieldChar fc)
    {
        switch (fc.getFieldType())
        {
            case 15:
                writeSimpleField("text:title", true);
                break;
            case 16:
                writeSimpleField("text:subject", false);
                break;
            case 17:
                writeSimpleField("text:initial-creator", true);
                break;
            case 18:
                writeSimpleField("text:keywords", false);
                break;
            case 19:
                writeSimpleField("text:description", false);
                break;
            case 20:
                writeSimpleField("text:creator", true);
                break;
            case 24:
                writeSimpleField("text:editing-cycles", false);
                break;
            case 25:
                writeSimpleField("text:editing-duration", false);
                break;
            case 60:
                writeSimpleField("text:author-name", false);
                break;
            case 61:
                writeSimpleField("text:author-initials", false);
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Used in result mode. It flushes the parent paragraph for flagged start-or-end chars and
     * clears inFieldResult. It then sets the flag again only for the cases it handles below: merge
     * switches, date styles, the check-box graphic style, and types for which isSupportedFieldType
     * is false.
     */
    private void writeFieldResult(FieldChar fc)
    {
        if (DocumentFormatUtils.isFieldStartOrEnd(fc))
            blockWriter.writeParagraph(fc.getParentParagraph(), false, false);

        inFieldResult = false;

        if (fc.getFieldType() == 59)
            writeFormatSwitches(fc);

        if (isDateField(fc.getFieldType()))
        {
            inFieldResult = true;
            // The date style is built from the quoted format in the field code, which is the same
            // text writeDateFieldValue later tests for a data-style name.
            blockWriter.writeDateStyle(DocumentFormatUtils.extractQuotedAfterMarker(fieldCode));
        }

        if (fc.getFieldType() == 71)
        {
            writeShapeField();
        }

        if (!isSupportedFieldType(fc.getFieldType()))
        {
            inFieldResult = true;
            blockWriter.writeFieldChar(fc);
        }
    }

    /**
     * Writes a graphic style definition for a check box. The frame is anchored at the top, and its
     * nesting level is raised once before frameWriter applies it. The style:style element opened
     * by writeStyleStart is closed here by name.
     */
    private void writeShapeField()
    {
        inFieldResult = true;

        FrameProperties frame;

        frame = new FrameProperties();
        frame.verticalPosition = "top";

        frame.nestingLevel++;
        frameWriter.applyFrame(frame);
        blockWriter.writeStyleStart(styleNames.getGraphicStyleName(), "graphic");
        frameWriter.writeProperties(false);
        exportState.getWriter().writeEndElement("style:style");
    }

    /**
     * Writes the field char once for each non-empty \b or \f text, so zero, one or two times.
     */
    private void writeFormatSwitches(FieldChar fc)
    {
        inFieldResult = true;
        if (StringChecks.isNotEmpty(beforeText))
            blockWriter.writeFieldChar(fc);
        if (StringChecks.isNotEmpty(afterText))
            blockWriter.writeFieldChar(fc);
    }

    /**
     * Reads the DOCPROPERTY argument and looks it up in lower case. For example, an argument that
     * lowercases to "paragraphs" becomes text:paragraph-count, while an unknown name becomes a
     * text:user-defined element with that name.
     */
    private void writeDocPropertyField()
    {
        String value = DocumentFormatUtils.extractFieldArgument(fieldCode, "DOCPROPERTY");

        switch (keywordIndex.indexOf(value.toLowerCase()))
        {
            case 0:
                writeCountField("text:paragraph-count");
                break;
            case 1:
                writeCountField("text:character-count");
                break;
            default:
                writeUserDefinedField(value);
                break;
        }
    }

    /**
     * openTag leaves the start tag open, so the display attribute is appended and the raw "/>"
     * closes it as an empty element.
     */
    private void writeFileNameField()
    {
        runWriter.beginRun();
        exportState.getWriter().openTag("text:file-name");
        exportState.getWriter().writeRawAttribute("text:display", DocumentFormatUtils.getFileNameFormat(fieldCode));
        exportState.getWriter().writeRaw("/>");
        runWriter.endRun();
    }

    /**
     * Two groups of types get warnings that differ only in the message tail. The second group
     * falls through into default, which just returns; types outside both groups get no warning at
     * all.
     */
    private void reportUnsupportedField(FieldChar fc)
    {
        String fieldType = FieldTypeNames.getName(fc.getFieldType());

        switch (fc.getFieldType())
        {
            case 0:
            case 1:
            case 2:
            case 7:
            case 10:
            case 11:
            case 14:
            case 28:
            case 34:
            case 35:
            case 38:
            case 42:
            case 43:
            case 45:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 56:
            case 57:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 72:
            case 74:
            case 75:
            case 77:
            case 79:
            case 80:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 6301:
            case 6302:
                exportState.addWarning(1,StringUtils2
                        .format("Export of FieldType.{0} is not supported {1}",fieldType, "by ODT format."));
                return;
            case 5:
            case 9:
            case 36:
            case 39:
            case 40:
            case 46:
            case 47:
            case 55:
            case 58:
            case 73:
            case 78:
            case 81:
            case 87:
            case 89:
            case 95:
            case 1980:
            case 100500:
                    exportState.addWarning(1,StringUtils2
                            .format("Export of FieldType.{0} is not supported {1}",fieldType, "to this format by Aspose.Words."));
            default:
                return;
        }
    }

    /**
     * Strips every "XE" and double quote from the code, trims spaces and splits on colons.
     * Example: XE "Main:Sub:Leaf" gives three parts, written as key1=Main, key2=Sub,
     * string-value=Leaf. One part goes straight to string-value, and parts beyond the third are
     * joined back with colons into string-value.
     */
    private void writeIndexMarkField()
    {
        XmlWriter2 writer = exportState.getWriter();
        String[] parts;
        int partCount;

        parts = StringUtils2.split(StringUtils2.trim(fieldCode.replace("XE", "").replace("\"","")
                , ' '), ':');

        partCount = parts.length;

        writer.writeStartElement("text:alphabetical-index-mark");
        if (partCount > 0)
        {
            writer.writeAttribute(partCount == 1 ? "text:string-value" : "text:key1", parts[0]);
            if (partCount > 1)
            {
                writer.writeAttribute(partCount == 2 ? "text:string-value" : "text:key2", parts[1]);
                if (partCount > 2)
                {
                    String attributeValue = parts[2];
                    for (int index = 3; index < partCount; ++index)
                        attributeValue = StringUtils2.format("{0}:{1}",attributeValue, parts[index]);
                    writer.writeAttribute("text:string-value", attributeValue);
                }
            }
        }
        writer.writeEndElement("text:alphabetical-index-mark");
    }

    /**
     * Index elements cannot sit inside a paragraph, so the open paragraph is closed first unless
     * the field starts it. The index element and its index-body are then opened and the paragraph
     * reopened inside the body. writeIndexBodyEnd undoes this in reverse at the field end.
     */
    private void writeTableOfContentsField(FieldChar fc)
            throws Exception
    {
        XmlWriter2 writer = exportState.getWriter();
        Paragraph paragraph = fc.getParentParagraph();
        String stylePrefix = exportState.getParagraphTag(paragraph);

        styleNames.registerIndexSection();

        String tagSelect = "text:table-of-content";
        // Type 8 gives an alphabetical index; type 13 keeps the table-of-content name.
        if (fc.getFieldType() == 8)
            tagSelect = "text:alphabetical-index";


        if (!fc.isAtParagraphStart())
            writer.writeEndElement(stylePrefix);

        writer.writeStartElement(tagSelect);

        writeIndexTemplate(fc, tagSelect);

        writer.writeStartElement("text:index-body");

        exportState.reopenParagraph(paragraph, stylePrefix);
    }

    /**
     * Takes the level range from the \o switch. Example: \o "1-3" splits into "1" and "3", so
     * outline-level is "3" and three entry templates are written. Without a range, nine levels are
     * written.
     */
    private void writeIndexTemplate(FieldChar fc, String elementName)
    {
        int levelCount, styleIdBase;
        XmlWriter2 writer = exportState.getWriter();
        String value;
        String localName;
        String entryTemplateName;
        String[] parts;

        localName = StringUtils2.format("{0}-source",elementName);

        entryTemplateName = StringUtils2.format("{0}-entry-template",elementName);
        value = DocumentFormatUtils.extractFieldArgument(fieldCode , "o");
        value = StringUtils2.trim(value,'"');
        parts = StringUtils2.split(value , '-');

        levelCount = 9;
        styleIdBase = 10;

        // Entry level i takes the style with identifier styleIdBase + i, so with type 13 level 0
        // uses identifier 19, otherwise 10.
        if (fc.getFieldType() == 13)
        {
            styleIdBase = 19;
        }

        writer.writeStartElement(localName);
        if (parts.length > 1)
        {
            writer.writeAttribute("text:outline-level", parts[1]);
            // The attribute keeps the raw text while the loop count uses its parsed value, so both
            // come from the same part.
            levelCount = Base64Encoder.parseInt(parts[1]);
        }
        else
        {
            writer.writeIntAttribute("text:outline-level", 9);
        }

        writer.writeEmptyElement("text:index-title-template");

        for (int index = 0; index < levelCount; ++index)
            writeIndexEntryLevel(entryTemplateName, index ,styleIdBase);

        writer.writeEndElement(localName);
    }

    /**
     * Writes one entry template: chapter, entry text, a right-aligned tab stop with a dot leader,
     * then the page number. Its outline level is one-based while index is zero-based.
     */
    private void writeIndexEntryLevel(String value, int index, int styleIdBase)
    {
        XmlWriter2 writer;
        Style style;

        writer = exportState.getWriter();
        writer.writeStartElement(value);
        writer.writeIntAttribute("text:outline-level", index + 1);

        style = exportState.getDocument().getStyles()
                .getByStyleIdentifier(styleIdBase + index);

        writer.writeAttribute("text:style-name" , RubyAlignConverter.toStyleName(style));

        writer.writeEmptyElement("text:index-entry-chapter");
        writer.writeEmptyElement("text:index-entry-text");

        writer.writeStartElement("text:index-entry-tab-stop");
        writer.writeAttribute("style:type", "right");
        writer.writeAttribute("style:leader-char", ".");
        writer.writeEndElement("text:index-entry-tab-stop");

        writer.writeEmptyElement("text:index-entry-page-number");
        writer.writeEndElement(value);
    }

    /**
     * Mirrors writeTableOfContentsField at the field end. It closes the paragraph unless the end
     * is at its start, closes index-body by name, then calls closeCurrentElement for the element
     * still open, and reopens the paragraph.
     */
    private void writeIndexBodyEnd(FieldChar fc) throws Exception {
        XmlWriter2 writer = exportState.getWriter();
        Paragraph paragraph = fc.getParentParagraph();
        String stylePrefix = exportState.getParagraphTag(paragraph);

        if (!fc.isAtParagraphStart())
            writer.writeEndElement(stylePrefix);

        writer.writeEndElement("text:index-body");
        writer.closeCurrentElement();

        exportState.reopenParagraph(paragraph, stylePrefix);
    }

    /**
     * When the node just before is an end of type 6 and the reference names the variable just set
     * by writeVariableSetField, no bookmark-ref is opened. referenceSkipped then tells the
     * separator and end to skip this field as well.
     */
    private void writeReferenceField(FieldChar fc)
    {
        FieldEnd fieldEnd;
        String bookmark = getReferenceName();

        fieldEnd = MathUtil2.safeCast(fc.getPreviousSibling(),FieldEnd.class);
        if (fieldEnd != null && fieldEnd.getFieldType() == 6 && StringUtils2.equals(bookmark,variableName))
            referenceSkipped = true;
        else {
            referenceSkipped = false;
            XmlWriter2 writer = exportState.getWriter();
            writer.openTag("text:bookmark-ref");
            // Type 37 refers to a page. Otherwise a " \p" switch selects direction, and everything
            // else refers to the text.
            if (fc.getFieldType() == 37)
                writer.writeRawAttribute("text:reference-format", "page");
            else
            if (StringUtils2.indexOf(fieldCode,
                    " \\p" , MatchMode.ORDINAL) != -1)
                writer.writeRawAttribute("text:reference-format", "direction");
            else
                writer.writeRawAttribute("text:reference-format", "text");
            // writeLastAttribute leaves the element open, so the separator's result text becomes
            // its content; writeBookmarkRefEnd closes it.
            writer.writeLastAttribute("text:ref-name", bookmark);
        }
    }

    /**
     * Joins the text of the nodes after fc, following nextNode, up to the first FieldEnd. The only
     * caller passes fc's own type, so any FieldEnd, including one of a nested field, stops the
     * walk. The joined text is written as one text node.
     */
    private void writeFieldResultText(FieldChar fc, int fieldType)
    {
        Node node = fc.getNextSibling();
        String result = "";

        while (node != null && (!(node instanceof FieldEnd) || fieldType != fc.getFieldType()))
        {
            result = StringUtils2.format("{0}{1}",result, node.getText());
            node = node.nextNode();
        }

        exportState.getWriter().writeText(result);
    }

    /**
     * Resets the three strings on every captured field so that values from an earlier field never
     * leak into this one. For type 59 it extracts the \b and \f texts with surrounding quotes
     * trimmed; for example, \b "Dear " gives beforeText "Dear ".
     */
    private void captureFieldCode(FieldChar fc)
    {
        beforeText = "";
        afterText = "";
        fieldCode = "";

        readFieldCodeText(fc);
        if (fc.getFieldType() == 59)
        {
            beforeText = StringUtils2.trim(
                    DocumentFormatUtils.extractFieldArgument(fieldCode, "\\b") , '"');
            afterText = StringUtils2.trim(
                    DocumentFormatUtils.extractFieldArgument(fieldCode, "\\f") , '"');
        }

    }

    /**
     * Walks the siblings after the start. level counts nested starts (type 22) and ends (type 24),
     * and only level-0 text is appended. For a layout like {A {B} C}, the nested B is skipped, and
     * the walk stops at the first type 23 or 24 node found at level 0.
     */
    private void readFieldCodeText(FieldChar fieldChar) {
        Node node;
        int level = 0;

        node = fieldChar.getNextSibling();
        while (isContentNode(node, level))
        {
            switch (node.getNodeType())
            {
                case 22:
                    ++level;
                    break;
                case 24:
                    --level;
                    break;
                default:
                    // Runs that hold only spaces are dropped, and the remaining texts are joined
                    // with nothing between them.
                    if (isFieldCodeText(level, node))
                        fieldCode = StringUtils2.concat(fieldCode, node.getText());
                    break;
            }
            node = node.getNextSibling();
        }
    }

    /**
     * Keeps walking while a node exists and either its type is neither 23 nor 24, or the walk is
     * inside a nested field.
     */
    private static boolean isContentNode(Node node, int level)
    {
        if (node != null && ((node.getNodeType() != 23 && node.getNodeType() != 24) || level != 0))
            return true;
        return false;
    }

    /**
     * Text counts only at level zero, from a node other than type 23, and only when it holds
     * something besides spaces.
     */
    private static boolean isFieldCodeText(int level, Node node)
    {
        if (level == 0 && node.getNodeType() != 23 && StringChecks.isNotEmpty(StringUtils2.trim(node.getText(),' ')))
            return true;
        return false;
    }

    /**
     * A \p switch selects the full path, and otherwise name and extension are shown. The attribute
     * is written as part of the element name string passed to writeSimpleField.
     */
    private void writeTemplateNameField() {
        String attributeValue;

        attributeValue = StringUtils2.indexOf(fieldCode, "\\p",
                MatchMode.ORDINAL) == -1 ? "name-and-extension"
                : "full";
        writeSimpleField(
                StringUtils2.format("text:template-name text:display=\"{0}\"",attributeValue), true);
    }

    /**
     * The column name comes from the MERGEFIELD argument with quotes and spaces trimmed. The
     * database-display element shows it between guillemets as a placeholder, for example «Name».
     * afterText is written later by writeFieldEndTags.
     */
    private void writeMailMergeField()
    {
        String fieldName;
        XmlWriter2 writer;

        fieldName = DocumentFormatUtils.extractFieldArgument(fieldCode, "MERGEFIELD");
        fieldName = StringUtils2.trim(fieldName,'"');
        fieldName = StringUtils2.trim(fieldName,' ');

        writer = exportState.getWriter();
        if (StringChecks.isNotEmpty(beforeText))
        {
            // Text output is suppressed for the whole field, so it is lifted only while the \b
            // text is written as an ordinary run, then suppressed again.
            exportState.setSkipText(false);
            runWriter.writeRun(new Run(exportState.getDocument(), beforeText));
            exportState.setSkipText(true);
        }

        runWriter.beginRun();
        writer.openTag("text:database-display");
        writer.writeRawAttribute("text:column-name", escapeAttributeValue(fieldName));
        writeDatabaseFields();
        exportState.getWriter().writeText(StringUtils2.format("\u00ab{0}\u00bb",fieldName));
        writer.closeTag("text:database-display");
        runWriter.endRun();

    }

    private void writeDatabaseNextField()
    {
        XmlWriter2 writer;

        writer = exportState.getWriter();
        writer.openTag("text:database-next");
        writeDatabaseFields();
        writer.closeTag("text:database-next");
    }

    private void writeDatabaseRowNumberField()
    {
        XmlWriter2 writer;

        writer = exportState.getWriter();
        writer.openTag("text:database-row-number");
        writeDatabaseFields();
        writer.closeTag("text:database-row-number");
    }

    /**
     * The database-name attribute is written, and left empty, only when the context neither
     * suppresses nor inherits it. writeLastAttribute then finishes the attribute list with the
     * table type.
     */
    private void writeDatabaseFields()
    {
        XmlWriter2 writer = exportState.getWriter();

        if (!(exportState.isDatabaseNameSuppressed() || exportState.isDatabaseNameInherited()))
            writer.writeRawAttribute("text:database-name", "");
        writer.writeRawAttribute("text:table-name", "");
        writer.writeLastAttribute("text:table-type", "table");
    }

    /**
     * Returns 1 for a nested end after lowering the depth, and 0 otherwise. Continuing the trace
     * from visitFieldStart: at depth 2 the nested end drops the depth to 1 and returns 1, then the
     * outer end at depth 1 is written and drops the depth to 0.
     */
    final int visitFieldEnd(FieldEnd fieldEnd)
            throws Exception
    {
        int fieldType;
        XmlWriter2 writer = exportState.getWriter();

        // Text output resumes at every end, except a deeper end of a field whose result this
        // exporter handles while nested fields are not allowed.
        if (isFieldDepthValid())
            exportState.setSkipText(false);

        if (isNestedFieldEnd(fieldEnd))
        {
            exportState.setFieldDepth(exportState.getFieldDepth() - 1);
            return 1;
        }

        fieldType = fieldEnd.getFieldType();

        // Cleared before the skip check, so a skipped set field still ends its set-field state.
        if (fieldType == 6)
            exportState.setInSetField(false);

        if (isFieldEndSkipped(fieldEnd))
        {
            exportState.markVisited(fieldEnd, null);
            return 0;
        }

        if (fieldEnd.getParentParagraph().isInExportRange() || !exportState.isPartialExport())
        {
            // Result mode and mode 5 only flush the paragraph. Other modes close the elements that
            // the start left open, between the marker calls.
            if (exportState.isResultMode() || exportState.getExportMode() == 5)
                finishFieldEnd(fieldEnd);
            else
            {
                fieldMarkerWriter.beforeFieldChar(fieldEnd);
                writeFieldEndTags(fieldEnd, writer);
                fieldMarkerWriter.afterFieldChar(fieldEnd);
            }
        }

        exportState.markVisited(fieldEnd, null);

        if (fieldType == 59)
            exportState.setInMergeField(false);

        // Mirrors shouldIncrementFieldDepth at the start: hyperlink ends and flagged start-or-end
        // chars do not lower the depth.
        if (fieldType != 88 && !DocumentFormatUtils.isFieldStartOrEnd(fieldEnd))
            exportState.setFieldDepth(exportState.getFieldDepth() - 1);

        // Clears the page-reference flag that visitFieldSeparator set for type 37.
        if (fieldType == 37)
            exportState.setInPageRefResult(false);


        if (DocumentFormatUtils.isFieldStartOrEnd(fieldEnd))
            exportState.setFieldStartOrEndActive(false);

        return 0;
    }

    /**
     * In result mode only flagged start-or-end chars have work to do: the parent paragraph is
     * written out.
     */
    private void finishFieldEnd(FieldEnd fieldEnd)
    {
        if (DocumentFormatUtils.isFieldStartOrEnd(fieldEnd))
            blockWriter.writeParagraph(fieldEnd.getParentParagraph(), false, false);
    }

    /**
     * Closes what the start opened. fieldCode still holds the code of the outermost field, because
     * nested starts never capture, so the hyperlink test resolves the same target as
     * writeHyperlinkField did. The \f text of a merge field follows as a plain run.
     */
    private void writeFieldEndTags(FieldEnd fieldEnd, XmlWriter2 writer)
            throws Exception
    {
        if (fieldEnd.getFieldType() == 88
                && DocumentFormatUtils.resolveLinkTarget(fieldCode, exportState.getDocument().getBaseUri(), false) != null)
            writer.closeTag("text:a");

        if (fieldEnd.getFieldType() == 37 || fieldEnd.getFieldType() == 3)
            writeBookmarkRefEnd();

        if (fieldEnd.getFieldType() == 12)
            writer.closeTag("text:sequence");

        if (fieldEnd.getFieldType() == 6)
            exportState.setInSetField(false);

        if (fieldEnd.getFieldType() == 13 || fieldEnd.getFieldType() == 8)
            writeIndexBodyEnd(fieldEnd);

        if (shouldWriteFieldEnd(fieldEnd))
            runWriter.endRun();

        if (StringChecks.isNotEmpty(afterText))
            runWriter.writeRun(new Run(exportState.getDocument(), afterText));
    }

    /**
     * Decides whether the run left open by the start must be closed here. Example: a sequence
     * field (type 12) is not textual, so its run is ended here. A title field (type 15) is
     * textual, because writeSimpleField already ended its own run.
     */
    private boolean shouldWriteFieldEnd(FieldEnd fieldEnd)
    {
        String linkTarget = DocumentFormatUtils.resolveLinkTarget(
                fieldCode, exportState.getDocument().getBaseUri(), false);

        // A hyperlink whose target did not resolve opened no run, so it gets no endRun.
        return !isFieldTypeTextual(fieldEnd.getFieldType())
                && (linkTarget != null || fieldEnd.getFieldType() != 88);
    }

    /**
     * A reference skipped by writeReferenceField has no open bookmark-ref, so nothing is closed.
     * Otherwise the tag is closed and the skip flag is reset.
     */
    private void writeBookmarkRefEnd()
    {
        if (isSameReference())
            return;

        exportState.getWriter().closeTag("text:bookmark-ref");
        referenceSkipped = false;
    }

    /**
     * Recomputes the name from fieldCode and compares it with the last set variable; the result is
     * true only when writeReferenceField actually skipped the tag.
     */
    private boolean isSameReference()
    {
        String bookmarkName = getReferenceName();
        return StringUtils2.equals(bookmarkName,variableName) && referenceSkipped;
    }

    /**
     * False only when depth is above 1, this exporter handles the result, and nested fields are
     * not allowed.
     */
    private boolean isFieldDepthValid() {
        if (exportState.getFieldDepth() > 1 && inFieldResult && !exportState.isNestedFieldAllowed())
            return false;
        return true;
    }

    /**
     * Non-flagged ends are nested when the depth is above 1. Hyperlink ends count as nested
     * already at depth 1, because hyperlink starts never raise the depth.
     */
    private boolean isNestedFieldEnd(FieldEnd fieldEnd)
    {
        if (!DocumentFormatUtils.isFieldStartOrEnd(fieldEnd) &&
                (exportState.getFieldDepth() > 1 ||
                        (fieldEnd.getFieldType() == 88 && exportState.getFieldDepth() > 0)))
            return true;
        return false;
    }

    /**
     * Mirrors shouldSkipFieldStart. An end is handled only outside mode 6, only when a matching
     * start lies earlier in the paragraph or the char is flagged, and only when it is not inside a
     * SmartTag.
     */
    private boolean isFieldEndSkipped(FieldEnd fieldEnd)
    {
        if (exportState.getExportMode() != 6 && (hasPrecedingFieldStart(fieldEnd) ||
                DocumentFormatUtils.isFieldStartOrEnd(fieldEnd)) && !(fieldEnd.getParentNode() instanceof SmartTag))
            return false;
        return true;
    }

    /**
     * Returns 1 for a separator that belongs to a nested field and 0 otherwise.
     */
    final int visitFieldSeparator(FieldSeparator fieldSeparator)
    {
        // A separator above depth 1 belongs to a nested field and is left to the
        // caller, unless a hyperlink encloses it.
        if (exportState.getFieldDepth() > 1 && !exportState.isInsideHyperlink())
            return 1;

        // Mode 6 and out-of-range paragraphs return early without marking the separator visited.
        if (exportState.getExportMode() == 6 || (!fieldSeparator.getParentParagraph().isInExportRange() && exportState.isPartialExport()))
            return 0;

        if (fieldSeparator.getFieldType() == 37)
            exportState.setInPageRefResult(true);

        // For types whose element already carries the value, the cached result text after the
        // separator is suppressed. Other types let the result through as ordinary text.
        exportState.setSkipText(isFieldSeparatorActive(fieldSeparator.getFieldType()));

        if (shouldWriteFieldSeparator(fieldSeparator))
            writeFieldResultText(fieldSeparator, fieldSeparator.getFieldType());

        exportState.markVisited(fieldSeparator, null);

        // Only the after-marker is written here, under the same range and mode conditions that the
        // start and end use for their markers.
        if ((fieldSeparator.getParentParagraph().isInExportRange() || !exportState.isPartialExport()) &&
                !exportState.isResultMode() && exportState.getExportMode() != 5)
            fieldMarkerWriter.afterFieldChar(fieldSeparator);
        return 0;
    }

    /**
     * Reference fields that were not skipped, and sequence fields, get their result text written
     * inside the element the start left open. This does not happen in result mode, in mode 5, or
     * inside a hyperlink.
     */
    private boolean shouldWriteFieldSeparator(FieldSeparator fieldSeparator)
    {
        if ((isIndexFieldType(fieldSeparator.getFieldType()) && !isSameReference()
                || fieldSeparator.getFieldType() == 12)
                && !exportState.isResultMode()
                && exportState.getExportMode() != 5 && !exportState.isInsideHyperlink())
            return true;
        return false;
    }


    /**
     * True for the two reference types (3 and 37) that writeReferenceField handles.
     */
    private static boolean isIndexFieldType(int fieldType)
    {
        if (fieldType != 3 && fieldType != 37)
            return false;
        return true;
    }

    /**
     * Scans forward within the same paragraph only, so a field whose end lies in a later paragraph
     * yields false. Trace for S S2 E2 E: S2 raises the level to 1; E2 is tested at level 1, does
     * not match, and lowers the level to 0; E then matches at level 0.
     */
    private static boolean hasFollowingFieldEnd(FieldChar fc)
    {
        Paragraph paragraph;
        Node sibling;
        int fieldLevel = 0;
        int fcIndex;

        paragraph = fc.getParentParagraph();
        fcIndex = paragraph.getChildNodes().indexOf(fc);
        for (int index = fcIndex + 1; index < paragraph.getChildNodes().getCount(); ++index)
        {
            sibling = paragraph.getChildNodes().get(index);

            if (sibling.getNodeType() == 22)
                ++fieldLevel;

            // Reaching a start for which matchesField(fc) holds ends the search with false.
            if (sibling.getNodeType() == 22 && sibling.matchesField(fc))
                return false;

            if (isMatchingFieldEnd(fc, sibling, fieldLevel))
                return true;

            if (sibling.getNodeType() == 24)
                --fieldLevel;
        }
        return false;
    }

    private static boolean isMatchingFieldEnd(FieldChar fc, Node sibling, int fieldLevel)
    {
        if (sibling.getNodeType() == 24 &&
                ((FieldEnd)sibling).getFieldType() == fc.getFieldType() && fieldLevel == 0)
            return true;
        return false;
    }

    /**
     * Backward mirror of hasFollowingFieldEnd. Ends raise the level, starts lower it after the
     * test, and only a start of the same type at level 0 matches.
     */
    private static boolean hasPrecedingFieldStart(FieldChar fc)
    {
        Paragraph paragraph;
        Node sibling;
        int fieldLevel = 0;
        int fcIndex;

        paragraph = fc.getParentParagraph();
        fcIndex = paragraph.getChildNodes().indexOf(fc);
        for (int index = fcIndex - 1; index >= 0; --index)
        {
            sibling = paragraph.getChildNodes().get(index);
            if (sibling.getNodeType() == 24)
                ++fieldLevel;

            if (sibling.getNodeType() == 24 && sibling.matchesField(fc))
                return false;

            if (isMatchingFieldStart(fc, sibling, fieldLevel))
                return true;

            if (sibling.getNodeType() == 22)
                --fieldLevel;
        }
        return false;
    }

    private static boolean isMatchingFieldStart(FieldChar fc, Node sibling, int fieldLevel)
    {
        if (sibling.getNodeType() == 22
                && ((FieldStart)sibling).getFieldType() == fc.getFieldType()
                && fieldLevel == 0)
            return true;
        return false;
    }

    /**
     * Writes a string variable-set element with the value parsed for that name. The name is stored
     * afterwards, so a reference to it that follows this field's end is skipped by
     * writeReferenceField.
     */
    private void writeVariableSetField()
    {
        XmlWriter2 writer = exportState.getWriter();
        String name = DocumentFormatUtils.extractSetValue(fieldCode);

        runWriter.beginRun();
        writer.openTag("text:variable-set");
        writer.writeRawAttribute("text:name", escapeAttributeValue(name));
        writer.writeLastAttribute("office:value-type", "string");
        writer.writeText(DocumentFormatUtils.extractParameterValue(fieldCode, name));
        writer.closeTag("text:variable-set");
        runWriter.endRun();

        variableName = name;
    }

    /**
     * Splits the form field result into alternating whitespace and non-whitespace pieces. Spaces
     * go through writeSpaces so that leading, trailing and repeated spaces survive in the output.
     */
    private void writeTextInputField(FormField textInput)
    {
        if (textInput == null)
            return;

        XmlWriter2 writer = exportState.getWriter();
        ArrayList<String> parts;
        String runText;

        runWriter.beginRun();
        writer.openTag("text:text-input");
        writer.writeLastAttribute("text:description",textInput.getNamedNode().getName());

        runText = textInput.getResult();
        parts = splitTextRuns(runText);
        for (int index = 0; index < parts.size(); ++index)
        {
            runText = parts.get(index);
            if (StringChecks.isWhitespace(runText))
                writeSpaces(runText.length(), index == 0, index == parts.size() - 1);
            else
                writer.writeText(runText);
        }

        writer.closeTag("text:text-input");
        runWriter.endRun();
    }

    /**
     * Starts a new piece whenever whitespace status changes between neighbours. Example: "  hi
     * there" gives "  ", "hi", " ", "there". Empty input gives an empty list.
     */
    private static ArrayList<String> splitTextRuns(String runText)
    {
        ArrayList<String> result = new ArrayList<String>();
        StringBuilder sb;
        char chCurrent;
        char chPrev;

        if (runText.length() == 0)
            return result;

        sb = new StringBuilder();
        sb.append(runText.charAt(0));
        for (int i = 1; i < runText.length(); ++i)
        {
            chCurrent = runText.charAt(i);
            chPrev = runText.charAt(i - 1);
            if (ListUtil.isWhitespace(chCurrent) != ListUtil.isWhitespace(chPrev))
            {
                ListUtil.add(result,sb.toString());
                sb.setLength(0);
            }
            sb.append(chCurrent);
        }

        if (sb.length() > 0)
            ListUtil.add(result, sb.toString());

        return result;
    }

    /**
     * A single space inside the text is written literally, and a single space at either edge
     * becomes text:s. A longer run at the start becomes text:s with count n. Any other longer run
     * becomes a literal space plus text:s with count n-1; for example, three inner spaces give " "
     * and c=2.
     */
    private void writeSpaces(int spaceCount, boolean firstInSpaceList, boolean lastInSpaceList)
    {
        if (spaceCount <= 0)
            return;

        XmlWriter2 writer = exportState.getWriter();

        if (spaceCount == 1)
        {
            if (!firstInSpaceList && !lastInSpaceList)
                writer.writeText(" ");
            else
                writer.writeEmptyElement("text:s");
            return;
        }

        if (firstInSpaceList)
        {
            writer.writeEmptyElementWithAttribute("text:s", "text:c", spaceCount);
        }
        else
        {
            writer.writeText(" ");
            writer.writeEmptyElementWithAttribute("text:s", "text:c", spaceCount - 1);
        }
    }

    /**
     * openTag leaves the start tag open, so the optional text:fixed="false" fragment lands inside
     * it before "/>" closes the empty element. The run is opened and closed here.
     */
    private void writeSimpleField(String elementName, boolean hasValue)
    {
        String valueParam = !hasValue ? " text:fixed=\"false\"" : "";

        runWriter.beginRun();
        exportState.getWriter().openTag(elementName);
        exportState.getWriter().writeText(valueParam);
        exportState.getWriter().writeRaw("/>");
        runWriter.endRun();
    }

    private void writeDropDownField(FormField dropDown)
    {
        // Nothing is written under strict schema 1.1 or without a form field. In the strict case
        // isSupportedFieldType reports true for type 83.
        if (dropDown == null || exportState.getSaveOptions().isStrictSchema11())
            return;

        XmlWriter2 writer = exportState.getWriter();

        runWriter.beginRun();
        writer.writeRaw("<text:drop-down>");
        for (String item: dropDown.getDropDownItems())
        {
            writer.openTag("text:label");
            writer.writeLastAttribute("text:value", item);
            writer.closeTag("text:label");
        }

        writer.writeText(dropDown.getDisplayText());
        writer.closeTag("text:drop-down");
        runWriter.endRun();
    }

    /**
     * checkBox cannot be null here, because shouldSkipFieldStart skips type 71 starts when
     * findFormField finds nothing. Without an exact size, 9.0 is passed to formatLength.
     */
    private void writeCheckBoxField(FieldChar fieldChar)
    {
        XmlWriter2 writer = exportState.getWriter();
        FormField checkBox = findFormField(fieldChar);
        String size;

        if (checkBox.isCheckBoxExactSize())
            size = exportState.formatLength(checkBox.getCheckBoxSize());
        else
            size = exportState.formatLength(9.0D);

        runWriter.beginRun();
        writer.openTag("draw:control");
        writer.writeRawAttribute("draw:style-name", styleNames.getGraphicStyleName());
        writer.writeRawAttribute("svg:width", size);
        writer.writeRawAttribute("svg:height", size);
        writer.writeRawAttribute("text:anchor-type", "as-char");
        // Each check box references control{n} with the current counter, and the counter is raised
        // afterwards, so successive check boxes get distinct numbers.
        writer.writeLastAttribute("draw:control", StringUtils2.format("control{0}",exportState.getControlCount()));
        writer.closeTag("draw:control");
        runWriter.endRun();

        exportState.setControlCount(exportState.getControlCount() + 1);
    }

    /**
     * A locked field stores a fixed date-value parsed from its current result; if parsing fails,
     * CharsetMode.DEFAULT is formatted instead. The visible text is always the field's result.
     */
    private void writeDateFieldValue(String tagName)
    {
        XmlWriter2 writer = exportState.getWriter();
        boolean error = false;

        runWriter.beginRun();
        writer.openTag(tagName);

        if (currentField.isLocked())
        {
            Ref<CharsetMode> csmResult = new Ref<CharsetMode>(null);
            error = !CharsetMode.tryParse(currentField.getResult(), 
                    CultureProvider.getCulture(), 24, csmResult);

            CharsetMode csm = csmResult.get();
            if (error)
                csm = CharsetMode.DEFAULT;
            writer.writeRawAttribute("text:date-value", csm.format(getDateFormat(), CultureProvider.getCulture()));
            writer.writeRawAttribute("text:fixed", "true");
        }

        // Both branches finish the start tag: writeLastAttribute after adding the data style, or a
        // raw ">" when the code has no quoted format.
        if (StringChecks.isNotEmpty(DocumentFormatUtils.extractQuotedAfterMarker(fieldCode)))
            writer.writeLastAttribute("style:data-style-name", styleNames.getDataStyleName());
        else
            writer.writeRaw(">");

        writer.writeText(currentField.getResult());
        writer.closeTag(tagName);
        runWriter.endRun();
    }

    /**
     * Picks day-before-month order when "D" occurs before "M" in the quoted format. When neither
     * letter is found, both indexes are equal, and the month-first pattern is chosen.
     */
    private String getDateFormat() {
        String format = DocumentFormatUtils.extractQuotedAfterMarker(fieldCode);
        return StringChecks.indexOf(format, "D") < StringChecks.indexOf(format, "M")
                ? "yyyy-dd-MMTHH:mm:ss"
                : "yyyy-MM-ddTHH:mm:ss";
    }

    /**
     * Writes nothing when no link target resolves; writeFieldEndTags and shouldWriteFieldEnd make
     * the same check, so no close tag or endRun follows either. The start tag is left open so the
     * result becomes the link text.
     */
    private void writeHyperlinkField()
    {
        XmlWriter2 writer = exportState.getWriter();
        String linkTarget;

        if ((linkTarget = DocumentFormatUtils.resolveLinkTarget(fieldCode,
                exportState.getDocument().getBaseUri(), false)) == null)
            return;

        // Inside an enclosing hyperlink no new run is opened, which matches isSupportedFieldType
        // reporting true there so that no endRun follows.
        if (!exportState.isInsideHyperlink()) runWriter.beginRun();
        writer.openTag("text:a");
        writer.writeRawAttribute("xlink:type", "simple");

        String linkTargetFrame = StringUtils2.trim(StringUtils2.trim(DocumentFormatUtils.extractFieldArgument(fieldCode, "\\t"),'"') , ' ');

        if (StringChecks.isNotEmpty(linkTargetFrame))
            writer.writeRawAttribute("office:target-frame-name", escapeAttributeValue(linkTargetFrame));
        writer.writeLastAttribute("xlink:href", linkTarget);
    }

    /**
     * Example: SEQ Figure gives name "Figure" and formula "ooow:Figure+1". The element is left
     * open for the separator's result text, and visitFieldEnd closes both the tag and the run.
     */
    private void writeSequenceField()
    {
        XmlWriter2 writer = exportState.getWriter();
        String formula = DocumentFormatUtils.extractFieldArgument(fieldCode, "SEQ");

        runWriter.beginRun();
        writer.openTag("text:sequence");

        if (formula != null)
        {
            writer.writeRawAttribute("text:name", escapeAttributeValue(formula));
            writer.writeRawAttribute("text:formula", StringUtils2.format("ooow:{0}+1",escapeAttributeValue(formula)));
        }

        writer.writeLastAttribute("style:num-format", DocumentFormatUtils.extractNumberFormat(fieldCode));
    }

    private void writePageNumberField()
    {
        XmlWriter2 writer = exportState.getWriter();

        runWriter.beginRun();
        writer.openTag("text:page-number");
        writer.writeRawAttribute("style:num-format", DocumentFormatUtils.extractNumberFormat(fieldCode));
        writer.writeLastAttribute("text:select-page", "current");
        writer.closeTag("text:page-number");
        runWriter.endRun();
    }

    private void writeCountField(String tagName)
    {
        XmlWriter2 writer = exportState.getWriter();

        runWriter.beginRun();
        writer.openTag(tagName);
        writer.writeLastAttribute("style:num-format", DocumentFormatUtils.extractNumberFormat(fieldCode));
        writer.closeTag(tagName);
        runWriter.endRun();
    }

    private void writeUserDefinedField(String fieldName)
    {
        XmlWriter2 writer = exportState.getWriter();

        runWriter.beginRun();
        writer.openTag("text:user-defined");
        writer.writeLastAttribute("text:name", fieldName);
        writer.closeTag("text:user-defined");
        runWriter.endRun();
    }

    /**
     * Replaces &, <, > and double quotes with entities; for example a<"b" becomes
     * a&lt;&quot;b&quot;. Null passes through unchanged.
     */
    private static String escapeAttributeValue(String value)
    {
        if (value == null)
            return null;

        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); ++i)
        {
            char ch = value.charAt(i);
            switch (ch)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(ch); break;
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first following sibling of node type 25, cast to FormField. Returns null when a
     * type 24 node comes first or the siblings run out.
     */
    private static FormField findFormField(FieldChar fieldChar)
    {
        Node sibling = fieldChar.getNextSibling();
        while (sibling != null && sibling.getNodeType() != 25)
        {
            if (sibling.getNodeType() == 24)
                return null;
            sibling = sibling.getNextSibling();
        }

        return (FormField)sibling;
    }

    /**
     * The REF argument with quotes and then spaces trimmed; both writeReferenceField and
     * isSameReference use it, so the two always compare the same string.
     */
    private String getReferenceName() {
        String name;
        name = DocumentFormatUtils.extractFieldArgument(fieldCode, "REF");
        return StringUtils2.trim(StringUtils2.trim(name, '"'), ' ');
    }

    /**
     * The warning is added on every call. The text after the keyword is then written as a plain
     * run only when isFieldAdvanceValid accepts it.
     */
    private void writeFieldAdvance()
    {
        exportState.addWarning(1, "Export of FieldType.FieldAdvance is not supported by ODT format.");

        if (!isFieldAdvanceValid())
            return;

        runWriter.beginRun();
        exportState.getWriter().writeText(getAdvanceValue());
        runWriter.endRun();
    }

    /**
     * Accepts a non-empty value without a backslash. Example: "ADVANCE foo" gives "foo" and is
     * written, while any value holding a switch such as \d is rejected.
     */
    private boolean isFieldAdvanceValid()
    {
        String advanceValue = getAdvanceValue();

        return StringChecks.isNotEmpty(advanceValue) && advanceValue.indexOf('\\' ) == -1;
    }

    /**
     * The keyword is located case-insensitively in a lowercased copy, and the text after its seven
     * characters is cut from the original code, so the case of the value is kept.
     */
    private String getAdvanceValue()
    {
        String lowerCode = fieldCode.toLowerCase();
        int tokenStart = StringUtils2.indexOf(lowerCode, "advance", MatchMode.ORDINAL);
        String tail = fieldCode.substring(tokenStart + 7);

        return StringUtils2.trim(tail, ' ');
    }

    /**
     * Hyperlink starts and flagged start-or-end chars are not counted in the field depth;
     * visitFieldEnd applies the same rule when lowering it.
     */
    private static boolean shouldIncrementFieldDepth(FieldChar fc)
    {
        if (fc.getFieldType() != 88 && !DocumentFormatUtils.isFieldStartOrEnd(fc))
            return true;

        return false;
    }

    private static boolean isDateField(int fieldType)
    {
        if (fieldType != 22 && fieldType != 21
                && fieldType != 23 && fieldType != 31 && fieldType != 32)
            return false;

        return true;
    }

    /**
     * A start is processed only outside mode 6, only when its end was found or the char is
     * flagged, only when it is not inside a SmartTag, and for type 71 only when a form field
     * follows it.
     */
    private boolean shouldSkipFieldStart(FieldChar fc)
    {
        if (exportState.getExportMode() != 6
                && (hasFieldEnd || DocumentFormatUtils.isFieldStartOrEnd(fc))
                && !(fc.getParentNode() instanceof SmartTag)
                && (fc.getFieldType() != 71 || findFormField(fc) != null))
            return false;

        return true;
    }

    /**
     * Returns true for the listed type codes, for 88 inside a hyperlink, for 83 under strict
     * schema 1.1, and for 84 with an unusable value; every other type returns false. A false
     * result makes writeFieldContent open a run and makes writeFieldResult write the field char.
     */
    private boolean isSupportedFieldType(int fieldType)
    {
        if ((fieldType != 88 || !exportState.isInsideHyperlink())
                && (fieldType != 83 || !exportState.getSaveOptions().isStrictSchema11())
                && (fieldType != 91 && fieldType != 1 && fieldType != 0
                && fieldType != 39 && fieldType != 94 && fieldType != 47
                && fieldType != 50 && fieldType != 68 && fieldType != 8
                && fieldType != 14 && fieldType != 56 && fieldType != 90
                && fieldType != 51 && fieldType != 44 && fieldType != 75
                && fieldType != 41 && fieldType != 42 && fieldType != 72
                && fieldType != 28 && fieldType != 48 && fieldType != 35
                && fieldType != 2 && fieldType != 11 && fieldType != 43
                && fieldType != 10 && fieldType != 57 && fieldType != 73
                && fieldType != 74 && fieldType != 13 && fieldType != 62
                && fieldType != 61 && fieldType != 63 && fieldType != 6301
          && fieldType != 6302 && fieldType != 92 && fieldType != 80
                && fieldType != 64 && fieldType != 69 && fieldType != 54
                && fieldType != 53 && fieldType != 52 && fieldType != 79
                && fieldType != 89 && fieldType != 38 && fieldType != 34
                && fieldType != 93 && fieldType != 77 && fieldType != 7
                && fieldType != 45 && fieldType != 3 && fieldType != 37
                && fieldType != 65 && fieldType != 66 && fieldType != 4
                && (fieldType != 84 || isFieldAdvanceValid())
                && fieldType != 9))
            return false;

        return true;
    }

    /**
     * True when isSupportedFieldType is true or the type is one whose writer closes its own run.
     * shouldWriteFieldEnd calls endRun only when this is false.
     */
    private boolean isFieldTypeTextual(int fieldType)
    {
        if (!isSupportedFieldType(fieldType) && (fieldType != 84 && fieldType != 59
                && fieldType != 27 && fieldType != 24 && fieldType != 25 && fieldType != 18
                && fieldType != 16 && fieldType != 19 && fieldType != 30 && fieldType != 70
                && fieldType != 83 && fieldType != 71 && fieldType != 6 && fieldType != 29
                && fieldType != 61 && fieldType != 60 && fieldType != 15 && fieldType != 17
                && fieldType != 20 && fieldType != 23 && fieldType != 31 && fieldType != 32
                && fieldType != 22 && fieldType != 21 && fieldType != 85 && fieldType != 33
                && fieldType != 26))
            return false;

        return true;
    }

    /**
     * True only when the last outermost start found its end and the type is listed; type 37 counts
     * only outside a hyperlink. visitFieldSeparator feeds the result into the skip-text flag.
     */
    private boolean isFieldSeparatorActive(int fieldType)
    {
        if (hasFieldEnd && (fieldType == 27 || fieldType == 24 || fieldType == 25
                || fieldType == 16 || fieldType == 18 || fieldType == 19 || fieldType == 30
                || fieldType == 44 || fieldType == 41 || fieldType == 77 || fieldType == 29
                || fieldType == 60 || fieldType == 61 || fieldType == 15 || fieldType == 17
                || fieldType == 23 || fieldType == 31 || fieldType == 32 || fieldType == 22
                || fieldType == 20 || fieldType == 21 || fieldType == 7 || fieldType == 45
                || fieldType == 70 || fieldType == 83 || fieldType == 71 || fieldType == 6
                || fieldType == 3 || (fieldType == 37 && !exportState.isInsideHyperlink()) || fieldType == 85
                || fieldType == 26 || fieldType == 33 || fieldType == 59 || fieldType == 12))
            return true;

        return false;
    }

}
