/*
 * Turns HTML form controls into document content through a DocumentBuilder. writeInput and
 * writeSelect read the shared attributes (name, value, maxlength, disabled, readonly) and dispatch
 * on the input type. Check boxes, text-like inputs, buttons and drop-downs go to abstract methods
 * a subclass supplies. Reset and click buttons become MACROBUTTON fields, and radio buttons become
 * embedded controls with an image. The radio count and the two cached radio images persist across
 * calls on one instance.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.StringUtils2;

import java.util.ArrayList;

abstract class FormFieldWriter {

    private DocumentBuilder builder;
    private FieldFormatter formatter;
    /**
     * Counts radio buttons written by this instance; each control name is numbered from it.
     */
    private int radioCount;
    /**
     * Both image arrays are filled lazily by getRadioBytes from the document passed on first use,
     * then reused for every later radio button with the same checked state.
     */
    private byte[] checkedRadioBytes;
    private byte[] uncheckedRadioBytes;

    private static final ControlWordTable INPUT_TYPES = new ControlWordTable(
        "checkbox" /*0*/,
        "date" /*1*/,
        "radio" /*2*/,
        "reset" /*3*/,
        "submit" /*4*/,
        "button" /*5*/,
        "hidden" /*6*/
    );

    protected FormFieldWriter(DocumentBuilder builder, FieldFormatter formatter) {
        this.builder = builder;
        this.formatter = formatter;
    }

    final void writeInput(FormElement input, String type) throws Exception {
        String name = input.getAttributes().getAttributeValue("name", "");
        String value = input.getAttributes().getAttributeValue("value", "");
        // A missing maxlength gives 0.
        int maxDigits = input.getAttributes().getIntAttributeValue("maxlength", 0);
        boolean disabled = input.getAttributes().getAttribute("disabled") != null;
        boolean readOnly = input.getAttributes().getAttribute("readonly") != null;
        // An input counts as enabled only when it is neither disabled nor read-only; writeCheckBox
        // also receives the raw disabled flag.
        boolean enabled = !disabled && !readOnly;
        switch (INPUT_TYPES.indexOf(type)) {
            case 0:
                // Check box
                boolean checked = input.getAttributes().getAttribute("checked") != null;
                writeCheckBox(name, disabled, enabled, checked);
                break;
            case 1:
                // Date field
                writeTextInput(name, enabled, value, maxDigits);
                break;
            case 2:
                // Radio button
                writeRadioButton(input);
                break;
            case 3:
                // Reset field
                this.formatter.applyFont(builder.getFont(),
                                         builder.getCurrentParagraph().zzWkH(0));
                // The value becomes the field's bracketed display text; the font is applied before
                // the field is inserted.
                builder.insertField("MACROBUTTON ResetFormField [" + value + "]");
                break;
            case 4:
            case 5:
                // Click field
                this.formatter.applyFont(builder.getFont(),
                                         builder.getCurrentParagraph().zzWkH(0));
                builder.insertField("MACROBUTTON DoFieldClick  [" + value + "]");
                break;
            case 6:
                // Hidden field
                break;
            // Any type whose table index isn't matched above is written through writeButton, with
            // the value as caption and the placeholder attribute passed along.
            default:
                String placeholder = input.getAttributes().getAttributeValue("placeholder", "");
                writeButton(name, value, enabled, maxDigits, placeholder);
                break;
        }
    }

    final void writeSelect(FormElement select, ArrayList<DropDownItem> items) throws Exception {
        // A select without a name is written as "dropdown".
        String name = select.getAttributes().getAttributeValue("name", "dropdown");
        boolean disabled = select.getAttributes().getAttribute("disabled") != null;
        boolean readOnly = select.getAttributes().getAttribute("readonly") != null;
        boolean enabled = !disabled && !readOnly;
        writeDropDown(name, enabled, items);
    }

    protected abstract void writeTextInput(String name, boolean enabled, String value, int maxDigits) throws Exception;
    protected abstract void writeCheckBox(String name, boolean disabled, boolean enabled, boolean isChecked) throws Exception;
    protected abstract void writeButton(String name, String caption, boolean enabled, int maxDigits, String placeholder) throws Exception;
    protected abstract void writeDropDown(String name, boolean enabled, Iterable<DropDownItem> items) throws Exception;

    protected final DocumentBuilder getBuilder() {
        return this.builder;
    }

    protected final FieldFormatter getFormatter() {
        return this.formatter;
    }

    private void writeRadioButton(FormElement input) throws Exception {
        boolean checked = input.getAttributes().getAttribute("checked") != null;
        byte[] imageBytes = getRadioBytes(this.builder.getDocument(), checked);

        // The new input element carries only the listed attributes copied from the source, so any
        // others are dropped; "checked" is rewritten with the value "true" whatever it held.
        FormElement html = new FormElement("input");
        html.getAttributes().add(new XmlAttribute("type", "radio"));

        String[] attrNames = { "name", "disabled", "checked", "value", "required", "form", "alt" };
        for (String attrName : attrNames) {
            XmlAttribute attr = input.getAttributes().getAttribute(attrName);
            if (attr != null) {
                if ("checked".equals(attrName)) {
                    attr = new XmlAttribute("checked", "true");
                }
                html.getAttributes().add(attr);
            }
        }

        // Incremented before use, so the first radio is DefOcxName1 and the second DefOcxName2.
        this.radioCount++;
        OcxEntry ocxEntry = new OcxEntry(
            StringUtils2.format("DefOcxName{0}", this.radioCount),
            2,
            html.toHtml());
        ByteSink byteSink = new ByteSink(imageBytes);
        this.builder.zzWBj(ocxEntry, byteSink);
    }

    private byte[] getRadioBytes(Document doc, boolean checked) throws Exception {
        if (checked) {
            if (this.checkedRadioBytes == null) {
                this.checkedRadioBytes = ElementHelper.createRadioImage(doc, true);
            }
            return this.checkedRadioBytes;
        } else {
            if (this.uncheckedRadioBytes == null) {
                this.uncheckedRadioBytes = ElementHelper.createRadioImage(doc, false);
            }
            return this.uncheckedRadioBytes;
        }
    }
}
