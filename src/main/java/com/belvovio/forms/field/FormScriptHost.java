/*
 * Exposes form fields and the document to scripts run from field actions through a set of
 * bindings, each handling the property accessors and functions of one host type. createHandlers
 * builds the full list: a per-field binding for FormField and TextFieldAppearance, a global
 * binding for document functions such as getField, addField and AFSimple_Calculate, an event
 * object holding the current field, and constant tables for display and color values. Each invoke
 * maps the member name to its position in FUNCTION_NAMES and switches on that index, reading and
 * writing values, flags, fonts and colors on FormField. decodeText turns a stream's bytes into
 * text, choosing big-endian UTF-16 when the stream starts with FE FF.
 */
package com.belvovio.forms.field;

import com.belvovio.forms.field.internal.diagnostics.ErrorReporter;
import com.belvovio.forms.field.internal.globalization.CultureInfo;
import com.belvovio.forms.field.internal.system.IntHelper;
import com.belvovio.forms.field.internal.system.MathHelper;
import com.belvovio.forms.field.internal.system.collections.Dictionary;
import com.belvovio.forms.field.internal.system.collections.GenericList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides the script bindings used when executing scripts contained in form fields' actions
 */
public final class FormScriptHost extends FieldDictionaryHolder {
    private static final Logger LOGGER = Logger.getLogger(FormScriptHost.class.getName());

    static {
        // With parent handlers off, the INFO records that findField logs are not passed up to the
        // root logger's handlers, so they appear only if a handler is attached to this logger
        // itself.
        LOGGER.setUseParentHandlers(false);
    }

    /**
     * The position of each name here is the case label used by the invoke switches in this class:
     * get_value is 2, AFNumber_Format is 6 and removeField is 22. Inserting or reordering entries
     * shifts those indices and reroutes calls. Names missing from this list, such as the display
     * constants, are matched by direct string comparison instead.
     */
    private static final com.belvovio.forms.field.internal.lang.StringSwitch FUNCTION_NAMES = new com.belvovio.forms.field.internal.lang.StringSwitch(
            "get_transparent",
            "get_red",
            "get_value",
            "set_value",
            "get_defaultValue",
            "getArray",
            "AFNumber_Format",
            "AFPercent_Format",
            "AFDate_FormatEx",
            "get_textSize",
            "set_textSize",
            "set_alignment",
            "set_readonly",
            "set_display",
            "get_fillColor",
            "set_fillColor",
            "AFParseDateEx",
            "AFSimple_Calculate",
            "getField",
            "addField",
            "get_numPages",
            "get_event",
            "removeField"
    );

    /**
     * Backs the event object that DocumentHandler exposes. field is the field whose script is
     * running and is set only by DocumentHandler's constructor. value is a free string slot that
     * scripts read and write through ValueHandler, and it starts as null.
     */
    static class ScriptValueHolder {
        private FormField field;

        public FormField getField() {
            return field;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        private String value;
    }

    /**
     * Reads the first two bytes as a byte order mark, then decodes the stream's full buffer. The
     * stream must be a MemoryStream, since both branches cast to it and any other Stream type
     * throws ClassCastException.
     */
    static String decodeText(com.belvovio.forms.field.internal.system.io.Stream stream) {
        byte[] bom = new byte[2];
        stream.read(bom, 0, bom.length);
        // FE FF byte order mark: UTF-16 text follows
        if (com.belvovio.forms.field.internal.lang.Operators.castToInt32(Byte.valueOf(bom[0]), 6) == 254
                && com.belvovio.forms.field.internal.lang.Operators.castToInt32(Byte.valueOf(bom[1]), 6) == 255) {
            byte[] bytes = ((com.belvovio.forms.field.internal.system.io.MemoryStream) stream).toArray();
            // The copy skips the two marker bytes so they are not decoded as a character.
            byte[] newArr = new byte[bytes.length - 2];
            System.arraycopy(bytes, 2, newArr, 0, newArr.length);
            // The FE FF marker means the text that follows is big-endian.
            return com.belvovio.forms.field.internal.text.Encoding.getBigEndianUnicode().getString(newArr);
        } else {
            // Without the marker, the whole toArray buffer is decoded with the default encoding,
            // with no bytes skipped.
            return com.belvovio.forms.field.internal.text.Encoding.getDefault().getString(((com.belvovio.forms.field.internal.system.io.MemoryStream) stream).toArray());
        }
    }

    /**
     * Binds the properties and formatting methods of a FormField for scripts. invoke receives
     * accessor names such as get_value or set_fillColor with the wrapped field as target, and
     * setters fall through to return undefined.
     */
    private static class FieldPropertyHandler extends com.belvovio.forms.field.internal.bindings.TypeBinding {
        public static final com.belvovio.forms.field.internal.system.TypeInfo FIELD_TYPE = com.belvovio.forms.field.internal.lang.Operators.typeOf(FormField.class);

        @Override
        public void registerMembers() {
            registerProperty("value", 3);
            registerProperty("textSize", 3);
            registerProperty("alignment", 2);
            registerProperty("readonly", 2);
            registerProperty("display", 2);
            registerMethod("AFNumber_Format");
            registerMethod("AFPercent_Format");
            registerMethod("AFDate_FormatEx");
            registerMethod("getArray");
            registerProperty("defaultValue", 1);
            registerProperty("fillColor", 3);
        }

        @Override
        public com.belvovio.forms.field.internal.system.TypeInfo getTargetType() {
            return FIELD_TYPE;
        }

        @Override
        protected com.belvovio.forms.field.internal.script.ScriptValue invoke(String name, com.belvovio.forms.field.internal.script.ScriptValue target, com.belvovio.forms.field.internal.script.ScriptValue[] args) {
            // Every case assumes the target wraps a FormField; the cast throws ClassCastException
            // for any other host object.
            FormField field = (FormField) target.getHostObject();
            switch (FUNCTION_NAMES.indexOf(name)) {
                case 2: {
                    // Fields with a calculate script report their stored value member rather than
                    // getValue; see getFieldValue.
                    return newString(getFieldValue(field));
                }
                case 3: {
                    // A script assigning undefined clears the field to an empty string instead of
                    // storing the text of undefined.
                    field.setValue("undefined".equals(args[0].getTypeName()) ? "" : args[0].toString());
                    break;
                }
                case 4: {
                    // Returns the DV entry's text only when the key exists and holds a string
                    // object; otherwise the case breaks and the script gets undefined.
                    if (field.getDictionary().containsKey("DV") && field.getDictionary().get("DV").asString() != null) {
                        return newString(field.getDictionary().get("DV").asString().getText());
                    }
                    break;
                }
                case 5: {
                    // The array is sized to all child items but filled only with FormField
                    // children, so other FormItem kinds leave trailing slots null. For example,
                    // three children with one non-field give two wrapped fields and one null.
                    com.belvovio.forms.field.internal.script.ScriptValue[] items = new com.belvovio.forms.field.internal.script.ScriptValue[field.size()];
                    int count = 0;
                    for (FormItem fi: field) {
                        if (fi instanceof FormField) {
                            FormField formField = (FormField) fi;
                            items[count++] = wrap(formField, com.belvovio.forms.field.internal.system.ObjectHelper.getType(formField));
                        }
                    }
                    return newArray(items);
                }
                case 6: {
                    // Arguments follow the AFNumber_Format call order: decimal places, separator
                    // style and negative style, then the currency string at index 4 and, at index
                    // 5, the text that decides whether it goes in front.
                    int decimals = args[0].toInt32();
                    int separators = args[1].toInt32();
                    int negStyle = args[2].toInt32();
                    String currStr = args[4].toString();
                    String symbol = args[5].toString();
                    String value = getFieldValue(field);
                    // An empty or null field formats to an empty string here, whereas the percent
                    // formatter and the document-level version treat it as 0.
                    if (value == null || value.length() == 0) {
                        return newString("");
                    }
                    // Commas are turned into dots before parsing with the current culture, so
                    // "2,5" is read as 2.5 when that culture uses a dot.
                    double d = com.belvovio.forms.field.internal.system.ConvertHelper.toDouble(com.belvovio.forms.field.internal.system.StringUtils.replace(value, ",", "."), CultureInfo.getCurrentCulture().getNumberFormat());
                    // Builds a fixed-point format such as {0:F2} for decimals 2, so 3.14159
                    // becomes "3.14" and 7 becomes "7.00".
                    String format = com.belvovio.forms.field.internal.system.StringUtils.concat("{0:F", IntHelper.toString(decimals), "}");
                    String text = com.belvovio.forms.field.internal.system.StringUtils.format(CultureInfo.getCurrentCulture().getNumberFormat(), format, com.belvovio.forms.field.internal.lang.Operators.box(Double.valueOf(d)));
                    // Only separator style 0 adds grouping commas; any other value leaves the
                    // formatted number as it is.
                    if (separators == 0) {
                        // insert a comma between every three digits of the integer part
                        int dotIndex = com.belvovio.forms.field.internal.system.StringUtils.indexOf(text, '.');
                        // No dot means an integer result, so the integer part runs to the end of
                        // the string.
                        if (dotIndex == -1) {
                            dotIndex = text.length();
                        }
                        String str = "";
                        // Walking right to left, digits counts the integer digits from i up to the
                        // dot. A comma goes in front of every third one but never at position 0
                        // or right after a sign, so "1234567.50" becomes "1,234,567.50".
                        for (int i = text.length() - 1; i >= 0; i--) {
                            str = com.belvovio.forms.field.internal.system.StringUtils.concatObjects(com.belvovio.forms.field.internal.lang.Operators.box(text.charAt(i)), str);
                            int digits = dotIndex - i;
                            // The digit check before i keeps a comma off a leading sign. For
                            // "-123.4", dotIndex is 4, and at i 1 digits is 3, but the preceding
                            // char is '-', so the result stays "-123.4".
                            if ((digits % 3 == 0) && (digits > 0) && (i > 0) && Character.isDigit(text.charAt(i - 1))) {
                                str = com.belvovio.forms.field.internal.system.StringUtils.concat(",", str);
                            }
                        }
                        text = str;
                    }
                    // An empty currency string adds nothing. Symbol "true" prefixes the currency
                    // and anything else suffixes it, so "$" with "true" turns "1,234.50" into
                    // "$1,234.50".
                    if (!"".equals(currStr)) {
                        if ("true".equals(symbol)) {
                            text = com.belvovio.forms.field.internal.system.StringUtils.concat(currStr, text);
                        } else {
                            text = com.belvovio.forms.field.internal.system.StringUtils.concat(text, currStr);
                        }
                    }
                    return newString(text);
                }
                case 7: {
                    int decimals = args[0].toInt32();
                    int separators = args[1].toInt32();
                    String value = getFieldValue(field);
                    // An empty value counts as 0, giving "0%" when decimals is 0.
                    if (value == null || value.length() == 0) {
                        value = "0";
                    }
                    // Scales the fraction to a percent before rounding: "0.1234" with decimals 1
                    // gives 12.34, which is rounded to 12.3 and formatted as "12.3%".
                    double d = 100 * com.belvovio.forms.field.internal.system.ConvertHelper.toDouble(com.belvovio.forms.field.internal.system.StringUtils.replace(value, ",", "."), CultureInfo.getCurrentCulture().getNumberFormat());
                    String format = com.belvovio.forms.field.internal.system.StringUtils.concat("{0:F", IntHelper.toString(decimals), "}%");
                    String text = com.belvovio.forms.field.internal.system.StringUtils.format(CultureInfo.getCurrentCulture(), format, com.belvovio.forms.field.internal.lang.Operators.box(Double.valueOf(MathHelper.round(d, decimals))));
                    return newString(text);
                }
                case 8: {
                    String format = args[0].toString();
                    String text = getFieldValue(field);
                    // Pulls month, day and year from the first m/d/y run in the value; "3/7/25"
                    // yields 3, 7 and 25.
                    com.belvovio.forms.field.internal.regex.Match dateMatch = new com.belvovio.forms.field.internal.regex.Regex("(\\d{1,2})/(\\d{1,2})/(\\d{2,4})").match(text);
                    String month = dateMatch.getGroups().get(1).getValue();
                    String day = dateMatch.getGroups().get(2).getValue();
                    String year = dateMatch.getGroups().get(3).getValue();
                    // An empty month group means the value held no date, so the text is returned
                    // unchanged, or as an empty string if it was null.
                    if (month.length() == 0) {
                        return newString(text == null ? "" : text);
                    }
                    int monthNum = IntHelper.parse(month);
                    int dayNum = IntHelper.parse(day);
                    int yearNum = IntHelper.parse(year);
                    // expand two-digit years only
                    if (yearNum < 100) {
                        // Years below 80 land in the 2000s and the rest in the 1900s: 25 becomes
                        // 2025 and 85 becomes 1985.
                        yearNum = yearNum < 80 ? yearNum + 2000 : yearNum + 1900;
                    }
                    // Maps each supported token to zero-padded text; for 3/7/2025 that is mm 03,
                    // dd 07, yy 25 and yyyy 2025.
                    Dictionary<String, String> tokensDict = new Dictionary<String, String>();
                    tokensDict.set_Item("mm", com.belvovio.forms.field.internal.system.StringUtils.formatSingle("{0:D2}",
                            com.belvovio.forms.field.internal.lang.Operators.box(Integer.valueOf(monthNum))));
                    tokensDict.set_Item("dd", com.belvovio.forms.field.internal.system.StringUtils.formatSingle("{0:D2}",
                            com.belvovio.forms.field.internal.lang.Operators.box(Integer.valueOf(dayNum))));
                    tokensDict.set_Item("yy", com.belvovio.forms.field.internal.system.StringUtils.formatSingle("{0:D2}",
                            com.belvovio.forms.field.internal.lang.Operators.box(Integer.valueOf(yearNum % 100))));
                    tokensDict.set_Item("yyyy", com.belvovio.forms.field.internal.system.StringUtils.formatSingle("{0:D4}",
                            com.belvovio.forms.field.internal.lang.Operators.box(Integer.valueOf(yearNum))));
                    // Splits the format into three word tokens and two separators. The character
                    // class accepts a slash, backslash, comma or apostrophe, so "dd/mm/yyyy"
                    // splits into dd, /, mm, / and yyyy.
                    String pattern = "(\\w+)(['\\','/'])(\\w+)(['\\','/'])(\\w+)";
                    com.belvovio.forms.field.internal.regex.Match matches = new com.belvovio.forms.field.internal.regex.Regex(pattern).match(format);
                    String token1 = matches.getGroups().get(1).getValue();
                    String divider1 = matches.getGroups().get(2).getValue();
                    String token2 = matches.getGroups().get(3).getValue();
                    String divider2 = matches.getGroups().get(4).getValue();
                    String token3 = matches.getGroups().get(5).getValue();
                    String text2 = "";
                    // Tokens outside the dictionary are dropped while the separators stay. With
                    // the date above, "dd/mm/yyyy" gives "07/03/2025", but "m/d/yy" gives "//25".
                    if (tokensDict.containsKey(token1)) {
                        text2 = com.belvovio.forms.field.internal.system.StringUtils.concatStrings(text2, tokensDict.get_Item(token1));
                    }
                    text2 = com.belvovio.forms.field.internal.system.StringUtils.concatStrings(text2, divider1);
                    if (tokensDict.containsKey(token2)) {
                        text2 = com.belvovio.forms.field.internal.system.StringUtils.concatStrings(text2, tokensDict.get_Item(token2));
                    }
                    text2 = com.belvovio.forms.field.internal.system.StringUtils.concatStrings(text2, divider2);
                    if (tokensDict.containsKey(token3)) {
                        text2 = com.belvovio.forms.field.internal.system.StringUtils.concatStrings(text2, tokensDict.get_Item(token3));
                    }
                    return newString(text2);
                }
                case 9: {
                    // Reads the font size from the field's default appearance settings.
                    return newNumber(field.getDefaultAppearance().getFontSize());
                }
                case 10: {
                    field.getDefaultAppearance().setFontSize(args[0].toNumber());
                    // The appearance is rebuilt only after the default appearance has the new
                    // size, so the size must be set before this call.
                    field.updateAppearance();
                    break;
                }
                case 11: {
                    String alignment = args[0].toString();
                    // Maps script alignment names to 1 for left, 2 for center and 3 for right; any
                    // other string leaves the alignment unchanged.
                    if ("center".equals(alignment)) {
                        field.setAlignment(2);
                    } else if ("left".equals(alignment)) {
                        field.setAlignment(1);
                    } else if ("right".equals(alignment)) {
                        field.setAlignment(3);
                    }
                    break;
                }
                case 12: {
                    field.setReadOnly(args[0].toBoolean());
                    break;
                }
                case 13: {
                    // The numbers come from the display constants: visible (1) clears flag bit 2,
                    // hidden (2) sets it, noView (3) sets bit 32 and noPrint (4) clears bit 4. Any
                    // other value changes nothing.
                    switch (com.belvovio.forms.field.internal.lang.Operators.castToInt32(args[0].toNumber(), 14)) {
                        case 1: {
                            field.setFlags(field.getFlags() & ~2);
                            break;
                        }
                        case 2: {
                            field.setFlags(field.getFlags() | 2);
                            break;
                        }
                        case 3: {
                            field.setFlags(field.getFlags() | 32);
                            break;
                        }
                        case 4: {
                            field.setFlags(field.getFlags() & ~4);
                            break;
                        }
                    }
                    break;
                }
                case 14: {
                    // Reading fillColor always yields 0, whatever was set.
                    return newNumber(0d);
                }
                case 15: {
                    // The script passes an ARGB integer such as those the color constants produce.
                    // The color is split into its four channels and rebuilt with ColorConverter
                    // for the field.
                    com.belvovio.forms.field.internal.drawing.Color color = com.belvovio.forms.field.internal.drawing.Color.fromArgb(com.belvovio.forms.field.internal.lang.Operators.castToInt32(args[0].toNumber(), 14)).copy();
                    // a fully transparent color hides the field
                    if (com.belvovio.forms.field.internal.lang.Operators.castToInt32(Byte.valueOf(color.getA()), 6) == 0) {
                        field.setFlags(field.getFlags() | 2);
                    }
                    field.setFillColor(ColorConverter.fromArgb(
                            com.belvovio.forms.field.internal.lang.Operators.castToInt32(Byte.valueOf(color.getA()), 6),
                            com.belvovio.forms.field.internal.lang.Operators.castToInt32(Byte.valueOf(color.getR()), 6),
                            com.belvovio.forms.field.internal.lang.Operators.castToInt32(Byte.valueOf(color.getG()), 6),
                            com.belvovio.forms.field.internal.lang.Operators.castToInt32(Byte.valueOf(color.getB()), 6)));
                    break;
                }
            }
            return newUndefined();
        }
    }

    /**
     * Global binding that puts document functions and the event object into script scope. It keeps
     * the document for lookups, additions and removals, and keeps the current field inside
     * valueHolder.
     */
    private static class DocumentHandler extends com.belvovio.forms.field.internal.bindings.GlobalBinding {
        private FormContext document;
        private ScriptValueHolder valueHolder = new ScriptValueHolder();

        public DocumentHandler(FormContext document, FormField field) {
            super();
            this.document = document;
            // The holder's field is set only here, so event and the global formatters refer to the
            // field that createHandlers receives.
            this.valueHolder.field = field;
        }

        @Override
        public void registerMembers() {
            registerFunction("addField");
            registerFunction("getField");
            registerProperty("numPages", 1);

            registerFunction("removeField");

            registerFunction("AFSimple_Calculate");
            registerFunction("AFParseDateEx");
            registerProperty("event", 1);
            registerFunction("AFNumber_Format");
            registerFunction("AFPercent_Format");
            registerFunction("AFDate_FormatEx");
        }

        /**
         * Returns null when the name does not resolve to a FormField or when the lookup throws a
         * RuntimeException. The exception is logged and reported but not rethrown, so callers only
         * check for null.
         */
        private FormField findField(String name) {
            FormField field = null;
            try {
                field = com.belvovio.forms.field.internal.lang.Operators.tryCast(document.getForm().getField(name), FormField.class);
            } catch (RuntimeException exception) {
                LOGGER.log(Level.INFO, "Exception occur", exception);
                ErrorReporter.report(exception);
            }
            return field;
        }

        @Override
        protected com.belvovio.forms.field.internal.script.ScriptValue invoke(String name, com.belvovio.forms.field.internal.script.ScriptValue target, com.belvovio.forms.field.internal.script.ScriptValue[] args) {
            switch (FUNCTION_NAMES.indexOf(name)) {
                case 16: {
                    // AFParseDateEx does no parsing and always returns an empty string.
                    return newString("");
                }
                case 17: {
                    // args[0] names the operation, and args[1] supplies both the count and the
                    // field names, which are read by numeric index.
                    String func = args[0].toString();
                    int length = args[1].toInt32();
                    double result = 0;
                    // A product starts from 1 and a sum from 0; an operation other than SUM or PRD
                    // keeps its starting 0 whatever the fields hold.
                    if ("PRD".equals(func)) {
                        result = 1;
                    }
                    // Stays true until at least one listed field is found with a non-null value,
                    // so a list of only missing fields or null values returns null instead of 0.
                    boolean errorOrNull = true;
                    for (int i = 0; i < length; i++) {
                        com.belvovio.forms.field.internal.script.ScriptValue item = args[1].get(newNumber((double) i));
                        FormField field = findField(item.toString());
                        if (field != null) {
                            String value = getFieldValue(field);
                            if (value != null) {
                                // A value with unparsable text still clears errorOrNull but adds
                                // nothing. In a culture with a dot decimal, SUM over "2,5", "3"
                                // and "abc" gives 5.5.
                                value = com.belvovio.forms.field.internal.system.StringUtils.replace(value, ",", ".");
                                errorOrNull = false;
                                double d = 0;
                                double[] outVals1 = new double[] {d};
                                boolean isValid = com.belvovio.forms.field.internal.system.DoubleHelper.tryParse(
                                        value, 32, CultureInfo.getCurrentCulture(), outVals1);
                                d = outVals1[0];
                                if (isValid) {
                                    if ("SUM".equals(func)) {
                                        result += d;
                                    } else if ("PRD".equals(func)) {
                                        result *= d;
                                    }
                                }
                            }
                        }
                    }
                    if (errorOrNull) {
                        return newObject(null);
                    }
                    return newNumber(result);
                }
                case 18: {
                    // An unknown name or a failed lookup gives the script null rather than
                    // undefined.
                    FormField field = findField(args[0].toString());
                    if (field == null) {
                        return newObject(null);
                    }
                    return wrap(field, com.belvovio.forms.field.internal.system.ObjectHelper.getType(field));
                }
                case 19: {
                    String fieldName = args[0].toString();
                    String type = args[1].toString();
                    int pageNum = args[2].toInt32();
                    new GenericList<>();
                    double[] rect = new double[4];
                    int index = 0;
                    // Copies args[3]'s elements by index into rect, which feeds Rectangle2 in that
                    // order, with the loop bounded by args[3]'s numeric value.
                    for (int i = 0; i < args[3].toNumber(); i++) {
                        rect[index++] = args[3].get(newNumber(i)).toNumber();
                    }
                    // Both the page lookup and the index given to add use pageNum + 1, so a
                    // script's page number is shifted by one before use.
                    FieldSource page = document.getPages().get(pageNum + 1);
                    Rectangle2 coords = new Rectangle2(rect[0], rect[1], rect[2], rect[3]);
                    FormField field = null;
                    // The type string selects the field class, and "radiobutton" creates a
                    // FormParentField. An unrecognised type creates nothing and returns undefined
                    // without changing the form.
                    if ("text".equals(type)) {
                        field = new TextFieldAppearance(page, coords);
                    } else if ("button".equals(type)) {
                        field = new PushButton(page, coords);
                    } else if ("combobox".equals(type)) {
                        field = new ComboBox(page, coords);
                    } else if ("listbox".equals(type)) {
                        field = new ListBox(page, coords);
                    } else if ("radiobutton".equals(type)) {
                        field = new FormParentField(page, coords);
                    } else if ("signature".equals(type)) {
                        field = new SignatureField(page, coords);
                    }
                    if (field != null) {
                        // The name is set before the field is added to the form.
                        field.setPartialName(fieldName);
                        document.getForm().add(field, pageNum + 1);
                        return wrap(field, com.belvovio.forms.field.internal.system.ObjectHelper.getType(field));
                    }
                    return newUndefined();
                }
                case 20: {
                    return newNumber((double) document.getPages().size());
                }
                case 21: {
                    // event wraps the shared holder, so its value property is served by
                    // ValueHandler, not by the field bindings.
                    return wrap(valueHolder, com.belvovio.forms.field.internal.system.ObjectHelper.getType(valueHolder));
                }
                case 22: {
                    String fieldName = args[0].toString();
                    // Looks the field up with findByName instead of findField, so a missing name
                    // removes nothing, and exceptions are not caught here.
                    FormField field = document.getForm().findByName(fieldName);
                    if (field != null) {
                        document.getForm().remove(field);
                    }
                    break;
                }
                case 6: {
                    int decimals = args[0].toInt32();
                    int separators = args[1].toInt32();
                    int negStyle = args[2].toInt32();
                    String currStr = args[4].toString();
                    String symbol = args[5].toString();
                    // Reads getValue of the event's field directly, neither through getFieldValue
                    // nor from any target.
                    String value = valueHolder.getField().getValue();
                    if (value == null || value.length() == 0) {
                        value = "0";
                    }
                    // Unlike the field-level formatter, the number is rounded and converted with
                    // DoubleHelper, with no fixed-decimal format string and no grouping commas.
                    double d = com.belvovio.forms.field.internal.system.ConvertHelper.toDouble(com.belvovio.forms.field.internal.system.StringUtils.replace(value, ",", "."), CultureInfo.getCurrentCulture().getNumberFormat());
                    String text = com.belvovio.forms.field.internal.system.DoubleHelper.toString(MathHelper.round(d, decimals),
                        CultureInfo.getCurrentCulture().getNumberFormat());
                    if (!"".equals(currStr)) {
                        if ("true".equals(symbol)) {
                            text = com.belvovio.forms.field.internal.system.StringUtils.concat(currStr, text);
                        } else {
                            text = com.belvovio.forms.field.internal.system.StringUtils.concat(text, currStr);
                        }
                    }
                    return newString(text);
                }
                case 7: {
                    int decimals = args[0].toInt32();
                    int separators = args[1].toInt32();
                    // Same computation as the field-level percent formatter, but on the event
                    // field's getValue; "0,5" with decimals 0 gives "50%".
                    String value = valueHolder.getField().getValue();
                    if (value == null || value.length() == 0) {
                        value = "0";
                    }
                    double d = 100 * com.belvovio.forms.field.internal.system.ConvertHelper.toDouble(
                            com.belvovio.forms.field.internal.system.StringUtils.replace(value, ",", "."), CultureInfo.getCurrentCulture().getNumberFormat());
                    String format = com.belvovio.forms.field.internal.system.StringUtils.concat("{0:F", IntHelper.toString(decimals), "}%");
                    String text = com.belvovio.forms.field.internal.system.StringUtils.format(CultureInfo.getCurrentCulture(), format,
                        com.belvovio.forms.field.internal.lang.Operators.box(Double.valueOf(MathHelper.round(d, decimals))));
                    return newString(text);
                }
            }
            return newUndefined();
        }
    }

    /**
     * Inherits the FormField members and invoke unchanged and registers them for
     * TextFieldAppearance, with FormField as its base type.
     */
    private static class TextFieldHandler extends FieldPropertyHandler {
        private static final com.belvovio.forms.field.internal.system.TypeInfo TEXT_FIELD_TYPE = com.belvovio.forms.field.internal.lang.Operators.typeOf(TextFieldAppearance.class);
        private static final com.belvovio.forms.field.internal.system.TypeInfo BASE_FIELD_TYPE = com.belvovio.forms.field.internal.lang.Operators.typeOf(FormField.class);

        @Override
        public com.belvovio.forms.field.internal.system.TypeInfo getTargetType() {
            return TEXT_FIELD_TYPE;
        }

        @Override
        protected com.belvovio.forms.field.internal.system.TypeInfo getBaseType() {
            return BASE_FIELD_TYPE;
        }
    }

    /**
     * Empty type whose single shared instance is exposed under the name color, so member reads on
     * it reach ColorConstantsHandler, which targets this type.
     */
    static class ColorMarker {
    }

    /**
     * Answers display.visible, hidden, noPrint and noView with the numbers that set_display
     * switches on.
     */
    private static class VisibilityConstantsHandler extends com.belvovio.forms.field.internal.bindings.TypeBinding {
        private static final com.belvovio.forms.field.internal.system.TypeInfo VISIBILITY_TYPE = com.belvovio.forms.field.internal.lang.Operators.typeOf(DisplayMarker.class);

        @Override
        public void registerMembers() {
            registerProperty("visible", 1);
            registerProperty("hidden", 1);
            registerProperty("noPrint", 1);
            registerProperty("noView", 1);
        }

        @Override
        public com.belvovio.forms.field.internal.system.TypeInfo getTargetType() {
            return VISIBILITY_TYPE;
        }

        @Override
        protected com.belvovio.forms.field.internal.script.ScriptValue invoke(String name, com.belvovio.forms.field.internal.script.ScriptValue target, com.belvovio.forms.field.internal.script.ScriptValue[] args) {
            // These accessor names are not in FUNCTION_NAMES, so they are compared directly. An
            // unmatched name yields 0, which set_display ignores.
            if ("get_noView".equals(name)) {
                return newNumber(3d);
            } else if ("get_hidden".equals(name)) {
                return newNumber(2d);
            } else if ("get_visible".equals(name)) {
                return newNumber(1d);
            } else if ("get_noPrint".equals(name)) {
                return newNumber(4d);
            }
            return newNumber(0d);
        }
    }

    /**
     * Fields with a calculate script return their value member directly; all others go through
     * getValue. Every field-level formatter and AFSimple_Calculate read values through here.
     */
    private static String getFieldValue(FormField field) {
        if (field.hasCalculateScript()) {
            return field.value;
        } else {
            return field.getValue();
        }
    }

    /**
     * Exposes the holder's value slot to scripts as a property that can be read and written.
     */
    static class ValueHandler extends com.belvovio.forms.field.internal.bindings.TypeBinding {
        public static final com.belvovio.forms.field.internal.system.TypeInfo VALUE_HOLDER_TYPE = com.belvovio.forms.field.internal.lang.Operators.typeOf(ScriptValueHolder.class);

        @Override
        public com.belvovio.forms.field.internal.system.TypeInfo getTargetType() {
            return VALUE_HOLDER_TYPE;
        }

        @Override
        public void registerMembers() {
            registerProperty("value", 3);
        }

        @Override
        protected com.belvovio.forms.field.internal.script.ScriptValue invoke(String name, com.belvovio.forms.field.internal.script.ScriptValue target, com.belvovio.forms.field.internal.script.ScriptValue[] args) {
            ScriptValueHolder holder = (ScriptValueHolder) target.getHostObject();
            switch (FUNCTION_NAMES.indexOf(name)) {
                case 2: {
                    return newString(holder.getValue());
                }
                case 3: {
                    // Unlike set_value on a field, undefined is not mapped to an empty string
                    // here; the argument's toString result is stored as it is.
                    holder.setValue(args[0].toString());
                    break;
                }
            }
            return newUndefined();
        }
    }

    /**
     * Supplies color.transparent and color.red as ARGB integers converted to numbers, which
     * set_fillColor turns back into a Color.
     */
    static class ColorConstantsHandler extends com.belvovio.forms.field.internal.bindings.TypeBinding {
        public static final com.belvovio.forms.field.internal.system.TypeInfo COLOR_TYPE = com.belvovio.forms.field.internal.lang.Operators.typeOf(ColorMarker.class);

        @Override
        public com.belvovio.forms.field.internal.system.TypeInfo getTargetType() {
            return COLOR_TYPE;
        }

        public ColorConstantsHandler() {
        }

        @Override
        public void registerMembers() {
            registerProperty("transparent", 1);
            registerProperty("red", 1);
        }

        @Override
        protected com.belvovio.forms.field.internal.script.ScriptValue invoke(String name, com.belvovio.forms.field.internal.script.ScriptValue target, com.belvovio.forms.field.internal.script.ScriptValue[] args) {
            switch (FUNCTION_NAMES.indexOf(name)) {
                case 0: {
                    return newNumber((double) com.belvovio.forms.field.internal.drawing.Color.getTransparent().toArgb());
                }
                case 1: {
                    return newNumber((double) com.belvovio.forms.field.internal.drawing.Color.getRed().toArgb());
                }
            }
            return newUndefined();
        }
    }

    /**
     * Publishes one static ColorMarker under the script name color; every handler list shares that
     * instance.
     */
    private static class ColorPropertyHandler extends com.belvovio.forms.field.internal.bindings.NamedInstanceBinding {
        private static ColorMarker colorConstants = new ColorMarker();

        public ColorPropertyHandler() {
            super("color", colorConstants);
        }
    }

    private static class DisplayMarker {
    }

    /**
     * Publishes one static DisplayMarker under the script name display, whose constants
     * VisibilityConstantsHandler answers.
     */
    private static class DisplayPropertyHandler extends com.belvovio.forms.field.internal.bindings.NamedInstanceBinding {
        private static DisplayMarker displayConstants = new DisplayMarker();

        public DisplayPropertyHandler() {
            super("display", displayConstants);
        }
    }

    /**
     * Builds a new handler list on each call. Only DocumentHandler keeps the given document, and
     * the field whose script runs, which the global formatters and event read.
     */
    static com.belvovio.forms.field.internal.script.BindingList createHandlers(FormContext document, FormField field) {
        com.belvovio.forms.field.internal.script.BindingList handlers = new com.belvovio.forms.field.internal.script.BindingList();
        handlers.add(new FieldPropertyHandler());
        handlers.add(new TextFieldHandler());
        handlers.add(new DocumentHandler(document, field));
        handlers.add(new VisibilityConstantsHandler());
        handlers.add(new DisplayPropertyHandler());
        handlers.add(new ValueHandler());
        handlers.add(new ColorConstantsHandler());
        handlers.add(new ColorPropertyHandler());
        return handlers;
    }

    /**
     * Passes no field, so the DocumentHandler created here holds an event holder without a field.
     */
    FormScriptHost(com.belvovio.forms.field.internal.xref.RecordHelper resolver) {
        createHandlers(resolver, null);
    }
}
