/*
 * Writes the WordprocessingML markup for fields through the XML writer that OoxmlExportVisitor
 * provides: hyperlink starts and ends, w:fldChar elements with any form-field and binary field
 * data, and hyperlink attributes copied onto a cloned shape. writeHyperlink opens a w:hyperlink
 * element that only endField closes, so the two calls must be paired. writeFieldText brackets each
 * w:fldChar with fieldTracker.beginFieldChar and endFieldChar, and nests w:ffData and then
 * w:fldData inside it. copyWithLinkAttrs and isFieldEndNext both read the field that the base
 * class returns from currentField().
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.border.internal.UriHelper;

final class OpenXmlFieldWriter extends FieldHandler
{
    /**
     * Supplies the XML writer, link-target resolution, the compliance level and warnings to the
     * writing methods.
     */
    private OoxmlExportVisitor documentWriter;
    /**
     * Told about each field char before and after its w:fldChar element, using that char's run
     * properties.
     */
    private FieldTracker fieldTracker;

    OpenXmlFieldWriter(OoxmlExportVisitor documentWriter, FieldTracker fieldTracker)
    {
        this.documentWriter = documentWriter;
        this.fieldTracker = fieldTracker;
    }

    @Override
    protected final void writeHyperlink(String address, String subAddress, String target, String screenTip, String bookMark, boolean isVisited)
    {
        // The element is left open here and endField writes its end tag, so each call must be
        // matched by one endField.
        documentWriter.getWriter().writeStartElement("w:hyperlink");

        // The relationship id is written only for a non-empty address, so a link that has only a
        // sub-address gets no r:id.
        if (StringChecks.hasChars(address))
            documentWriter.getWriter().writeAttribute("r:id", documentWriter.resolveLinkTarget(address));

        documentWriter.getWriter().writeAttribute("w:anchor", subAddress);
        documentWriter.getWriter().writeAttribute("w:tgtFrame", target);
        documentWriter.getWriter().writeAttribute("w:tooltip", screenTip);
        documentWriter.getWriter().writeAttribute("w:docLocation", bookMark);
        documentWriter.getWriter().writeBoolAttribute("w:history", isVisited);
    }

    @Override
    final void endField()
    {
        documentWriter.getActiveWriter().writeEndElement("w:hyperlink");
    }

    final Shape copyWithLinkAttrs(Shape linkShape)
    {
        // Only the clone is modified, and the link values come from re-parsing the current field's
        // code rather than from the shape.
        Shape shape = (Shape)linkShape.deepClone(true);
        FieldCode fieldCode = FieldCode.parse(currentField().getField().getFieldCode());
        // Address and sub-address are combined into one attribute value. Target and screen tip are
        // set only when they are non-empty, so empty ones leave whatever the clone already
        // carried.
        shape.setShapeAttr(898, UriHelper.combine(fieldCode.getAddress(), fieldCode.getSubAddress()));

        if (StringChecks.hasChars(fieldCode.getTarget()))
            shape.setShapeAttr(4120, fieldCode.getTarget());

        if (StringChecks.hasChars(fieldCode.getScreenTip()))
            shape.setShapeAttr(909, fieldCode.getScreenTip());

        return shape;
    }

    @Override
    protected final void writeFieldText(FieldChar fieldChar, String tagName) throws Exception
    {
        // A field type that is not a simple field counts as complex for the tracker.
        boolean isComplexField = !FieldTypeNames.isSimpleField(fieldChar.getFieldType());
        fieldTracker.beginFieldChar(fieldChar.getRunProperties(), fieldChar, isComplexField);
        documentWriter.getWriter().writeStartElementWithAttributes("w:fldChar", new Object[]{"w:fldCharType", tagName});

        // These flags are attributes, so they must be written while the start tag is still open,
        // before writeFormField and writeFieldData add child elements. Other field chars carry
        // only w:fldCharType from here.
        if (fieldChar.getNodeType() == 22)
        {
            documentWriter.getWriter().writeBoolAttribute("w:dirty", fieldChar.isDirty());
            documentWriter.getWriter().writeBoolAttribute("w:fldLock", fieldChar.isLocked());
        }

        writeFormField(fieldChar);
        writeFieldData(fieldChar);
        documentWriter.getWriter().writeEndElement("w:fldChar");
        // Runs after the element is closed, pairing with beginFieldChar above.
        fieldTracker.endFieldChar(fieldChar.getRunProperties());
    }

    @Override
    protected final boolean isSimpleHyperlink(FieldChar fieldChar)
    {
        // Starts from the base-class answer and can only turn true into false. When the field
        // belongs to a Document and the paragraph of its start directly follows a separator node,
        // the hyperlink is not treated as simple.
        boolean isSimple =  super.isSimpleHyperlink(fieldChar);

        Document document = MathUtil2.castAs(fieldChar.getDocument(), Document.class);
        if (document != null && isSimple)
        {
            Field lastAddedField = fieldChar.getField();
            Paragraph paragraph = lastAddedField.getStart().getParentParagraph();
            Node prevSibling = paragraph.getPreviousSibling();
            if (prevSibling != null && ElementHelper.isSeparatorNode(prevSibling))
                return false;
        }

        return isSimple;
    }

    private void writeFormField(FieldChar fieldChar)
    {
        // Form-field data is written only for a field start of a form-field type. Any other char,
        // a missing form field, or a form field with no field writes nothing.
        if (fieldChar.getNodeType() != 22 /*FieldStart*/)
            return;

        if (!FieldTypeNames.isFormField(fieldChar.getFieldType()))
            return;

        FieldStart fieldStart = (FieldStart)fieldChar;

        FormField formField = fieldStart.getFormField();

        if (formField == null)
            return;

        if (formField.getField() == null)
            return;

        documentWriter.getWriter().writeStartElement("w:ffData");
        documentWriter.getWriter().writeValElement("w:name", formField.getName());
        documentWriter.getWriter().writeBoolValElement("w:enabled", formField.getEnabled());
        documentWriter.getWriter().writeBoolValElement("w:calcOnExit", formField.getCalculateOnExit());
        documentWriter.getWriter().writeOptionalValElement("w:entryMacro", formField.getEntryMacro());
        documentWriter.getWriter().writeOptionalValElement("w:exitMacro", formField.getExitMacro());

        // getOwnHelp returning false gives w:type autoText and true gives text; the status text
        // follows the same rule with getOwnStatus.
        writeTextValue("w:helpText", !formField.getOwnHelp(), formField.getHelpText());
        writeTextValue("w:statusText", !formField.getOwnStatus(), formField.getStatusText());

        // Types 70, 71 and 83 select the text input, check box or drop-down block. Any other type
        // throws after w:ffData has been opened, so the element is left open when the exception
        // propagates.
        switch (fieldChar.getFieldType())
        {
            case 70:
                writeTextInput(formField.getFormFieldData());
                break;
            case 71:
                writeCheckBox(formField.getFormFieldData());
                break;
            case 83:
                writeDropDown(formField.getFormFieldData());
                break;
            default:
                throw new IllegalStateException("Unknown form field type.");
        }

        documentWriter.getWriter().writeEndElement("w:ffData");
    }

    private void writeTextInput(FormFieldData textInput)
    {
        documentWriter.getWriter().writeStartElement("w:textInput");
        documentWriter.getWriter().writeOptionalValElement("w:type", TextInputTypeParser.toXmlValue(textInput.getTextInputType()));
        documentWriter.getWriter().writeOptionalValElement("w:default", textInput.getTextInputDefault());

        // Lengths above 32767 are clamped, so 40000 is written as 32767. Zero and negative values
        // pass through unchanged.
        int maxLength = textInput.getMaxLength();
        if (maxLength > 32767) /*Max value*/
            maxLength = 32767;

        documentWriter.getWriter().writeNumberElement("w:maxLength", maxLength);
        documentWriter.getWriter().writeOptionalValElement("w:format", textInput.getTextInputFormat());
        documentWriter.getWriter().writeEndElement("w:textInput");
    }

    private void writeCheckBox(FormFieldData checkBox)
    {
        documentWriter.getWriter().writeStartElement("w:checkBox");

        // Auto size and explicit size are exclusive: w:sizeAuto is written as an empty element,
        // and otherwise the numeric size is first converted to text.
        if (checkBox.isCheckBoxSizeAuto())
            documentWriter.getWriter().writeEmptyElement("w:sizeAuto");
        else
            documentWriter.getWriter().writeOptionalValElement("w:size", Base64Encoder.toInvariantString(checkBox.getCheckBoxSize()));

        documentWriter.getWriter().writeOnOffValElement("w:default", checkBox.getCheckBoxDefault());

        // w:default is always written, but w:checked is written only when attribute 21010 is
        // present.
        if (checkBox.hasAttr(21010))
            documentWriter.getWriter().writeOnOffValElement("w:checked", checkBox.isChecked());

        documentWriter.getWriter().writeEndElement("w:checkBox");
    }

    private void writeDropDown(FormFieldData dropDown)
    {
        documentWriter.getWriter().writeStartElement("w:ddList");

        // A default index of 0 is not written, and w:result is written only when attribute 21070
        // is present. List entries then follow in stored order.
        if (dropDown.getDropDownDefault() != 0)
            documentWriter.getWriter().writeIndexElement("w:default", dropDown.getDropDownDefault());

        if (dropDown.hasAttr(21070))
            documentWriter.getWriter().writeIndexElement("w:result", dropDown.getDropDownResult());

        for (String item : dropDown.getDropDownItems())
        {
            String value = item;
            // An item with no characters is reported through warn with code 0x10000, then handed
            // to writeOptionalValElement like any other item.
            if (!StringChecks.hasChars(value))
            {
                documentWriter.warn(
                        0x10000,
                        "Empty value is not allowed inside DropDown ListEntry, and will be ignored");
            }

            documentWriter.getWriter().writeOptionalValElement("w:listEntry", value);
        }

        documentWriter.getWriter().writeEndElement("w:ddList");
    }

    private void writeTextValue(String tagName, boolean auto, String value)
    {
        // When the value has no characters, nothing is written, whatever auto says.
        if (StringChecks.hasChars(value))
        {
            documentWriter.getWriter().writeStartElement(tagName);
            documentWriter.getWriter().writeRawAttribute("w:type", auto ? "autoText" : "text");
            documentWriter.getWriter().writeAttribute("w:val", value);
            documentWriter.getWriter().writeEndElement(tagName);
        }
    }

    private void writeFieldData(FieldChar fieldChar)
    {
        if (fieldChar.getNodeType() != 22 /*FieldStart*/)
            return;

        byte[] data;
        if ((data = ((FieldStart)fieldChar).getFieldData()) == null)
            return;

        // Under compliance level 2 (Strict), w:fldData is not written: a warning is raised and the
        // bytes are dropped.
        if (documentWriter.getCompliance() == /*Strict*/ 2)
        {
            documentWriter.warn(
                    1 /*Element discarded*/,
                    StringUtils2.format("The element '{0}' is not supported by Strict Open XML Document format, discarded.", "fldData"));

            return;
        }

        documentWriter.getWriter().writeStartElement("w:fldData");
        documentWriter.getWriter().writeRawAttribute("xml:space", "preserve");
        // The whole array is written as base64 text, with xml:space set to preserve before it.
        documentWriter.getWriter().writeBase64(data, 0, data.length);
        documentWriter.getWriter().closeElement();
    }

    final boolean isFieldEndNext(Node afterNode)
    {
        FieldChar afterField;

        // Only fields of type 88 are checked. For them, the answer is whether the node right after
        // afterNode is that field's own end node, compared by identity.
        if ((afterField = currentField()).getFieldType() != 88)
            return false;

        FieldEnd expectedEnd = afterField.getField().getEnd();
        if (afterNode.getNextSibling() == expectedEnd)
            return true;

        return false;
    }
}
