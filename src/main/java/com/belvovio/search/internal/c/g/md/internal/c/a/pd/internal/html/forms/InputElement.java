/*
 * Wraps an HTMLInputElement as a form element and exposes its value through accessors typed by
 * input kind. The kind is stored on the wrapped element as a type keyword. getType turns it into
 * an InputElementType code using the order of inputTypeNames, and setType turns a code back into a
 * keyword through a switch, so both tables must list the same keywords in the same order. Each
 * typed getter and setter first calls checkIsValidType, which rereads the type on every call, and
 * throws InvalidOperationException naming the current kind when it does not match. Text-like kinds
 * pass the value string straight through, while the date, time, number and color kinds parse or
 * format it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLDataListElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Url;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DomFormatting;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io.EditableFileList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io.InMemoryFile;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.uri.UrlHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.Color;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.ColorParser;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.globalization.CultureInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.StringSwitchMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.File;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ByteHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.DateTime;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.FloatHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.TimeSpan;

import java.util.Iterator;

public class InputElement extends FormElement<HTMLInputElement> {
    /**
     * Position i in this list stands for InputElementType code i+1; for example "email" at
     * position 5 is Email (6). inputElementTypeToEnum depends on this order and
     * inputElementTypeToString repeats it, so a keyword added here must go in the same place in
     * both switches and in InputElementType.
     */
    private static final StringSwitchMap inputTypeNames = new StringSwitchMap("hidden", "text", "search", "tel", "url", "email", "password",
            "date", "month", "week", "time", "datetime-local", "number", "range", "color", "checkbox", "radio", "file",
            "submit", "image", "reset", "button");
    /**
     * Holds the last datalist wrapper built by getList. It is replaced only when the list
     * attribute resolves to an element, so after a lookup that finds nothing, getList still
     * returns the earlier wrapper, or null if no lookup has ever succeeded.
     */
    private DataListElement _list;

    public InputElement(HTMLInputElement htmlElement) {
        super(htmlElement, 1);
    }

    @Override
    public String getName() {
        return getHtmlElement().getName();
    }

    @Override
    public void setName(String value) {
        getHtmlElement().setName(value);
    }

    @Override
    public String getId() {
        return getHtmlElement().getId_Rename_Namesake();
    }

    @Override
    public void setId(String value) {
        getHtmlElement().setId_Rename_Namesake(value);
    }

    /**
     * Resolves the list attribute as an element id in the owner document of the element's form,
     * and wraps the element found in a new DataListElement on each successful call. When the
     * attribute is non-empty the input must have a form, and the id must name a datalist element,
     * or the cast throws ClassCastException. The lookup runs twice, once to test for the element
     * and once to wrap it.
     */
    public DataListElement getList() {
        if (!NullValue.isNullOrEmpty(getHtmlElement().getList()) && (HTMLDataListElement) getHtmlElement().getForm().getOwnerDocument()
                .getElementById(getHtmlElement().getList()) != null) {
            _list = new DataListElement(
                    (HTMLDataListElement) getHtmlElement().getForm().getOwnerDocument().getElementById(getHtmlElement().getList()));
        }
        return _list;
    }

    private void setList(DataListElement value) {
    }

    @Override
    public String getValue() {
        return getHtmlElement().getValue();
    }

    @Override
    public void setValue(String value) {
        getHtmlElement().setValue(value);
    }

    /**
     * Returns 0, which is not an InputElementType constant, when the stored keyword maps to no
     * position in inputTypeNames.
     */
    public int getType() {
        return inputElementTypeToEnum(getHtmlElement().getType());
    }

    /**
     * Writes the keyword for the code; a code outside 1 to 22 writes NullValue.EMPTY as the type.
     */
    public void setType(int value) {
        getHtmlElement().setType(inputElementTypeToString(value));
    }

    public Url getUrlValue() {
        // Accepted only for the Url kind (5); the stored string goes to the Url constructor.
        if (checkIsValidType(5)) return new Url(getHtmlElement().getValue());

        // The message names the current kind through EnumHelper and the names registered by
        // InputElementType; the other typed accessors throw the same message on a kind mismatch.
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setUrlValue(Url value) {
        // The type check runs first; after that, value.toString() makes a null Url throw
        // NullPointerException before anything is written.
        if (checkIsValidType(5)) getHtmlElement().setValue(value.toString());
        else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public String getEmailValue() {
        // The Email kind (6) returns the stored string without parsing it.
        if (checkIsValidType(6)) return getHtmlElement().getValue();
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setEmailValue(String value) {
        if (checkIsValidType(6)) getHtmlElement().setValue(value);
        else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public String getPasswordValue() {
        // The Password kind (7) reads the same getValue string as the text-like kinds.
        if (checkIsValidType(7)) return getHtmlElement().getValue();
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setPasswordValue(String value) {
        if (checkIsValidType(7)) getHtmlElement().setValue(value);
        else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public DateTime getDateValue() {
        // The Date kind is 8; parsing of the raw string is left to DateTime.parse.
        if (checkIsValidType(8)) return DateTime.parse(getHtmlElement().getValue());
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setDateValue(DateTime value) {
        // Formats as a four-digit year, a two-digit month and a two-digit day joined by hyphens,
        // dropping the time of day.
        if (checkIsValidType(8)) getHtmlElement().setValue(value.toString("yyyy-MM-dd"));
        else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public DateTime getMonthValue() {
        // Uses the same DateTime.parse as getDateValue; the matching setter writes only the year
        // and month.
        if (checkIsValidType(9)) return DateTime.parse(getHtmlElement().getValue());
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setMonthValue(DateTime value) {
        // Writes only the year and month, so the day and time in the DateTime do not survive a
        // round trip.
        if (checkIsValidType(9)) getHtmlElement().setValue(value.toString("yyyy-MM"));
        else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public String getWeekValue() {
        // Unlike the date and month kinds, week values are returned as the raw string.
        if (checkIsValidType(10)) return getHtmlElement().getValue();
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setWeekValue(String value) {
        if (checkIsValidType(10)) getHtmlElement().setValue(value);
        else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public TimeSpan getTimeValue() {
        if (!checkIsValidType(11)) {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }

        TimeSpan value = new TimeSpan();
        // TimeSpan.tryParse returns the parsed value through this one-element array and copyTo
        // moves it into value. result holds the negated success flag, so a string that does not
        // parse returns TimeSpan.ZERO.
        TimeSpan[] tmp_value = {value};
        boolean result = !TimeSpan.tryParse(getHtmlElement().getValue(), tmp_value);
        tmp_value[0].copyTo(value);
        if (result) return TimeSpan.ZERO;
        return value;
    }

    public void setTimeValue(TimeSpan value) {
        if (!checkIsValidType(11)) {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }

        // Hours and minutes are always two digits. Seconds are added when seconds or milliseconds
        // are non-zero, and milliseconds are added as three digits only when non-zero. For
        // example, 9 h 5 min gives 09:05, adding 7 s gives 09:05:07, and adding 250 ms gives
        // 09:05:07.250.
        String pattern = "{0:D2}:{1:D2}";
        if (value.getMilliseconds() != 0) {
            pattern = NullValue.concat(new String[]{pattern, ":{2:D2}.{3:D3}"});
        } else if (value.getSeconds() != 0) {
            pattern = NullValue.concat(new String[]{pattern, ":{2:D2}"});
        }

        getHtmlElement().setValue(
                NullValue.format(pattern, new Object[]{Integer.valueOf(value.getHours()), Integer.valueOf(value.getMinutes()),
                        Integer.valueOf(value.getSeconds()), Integer.valueOf(value.getMilliseconds())}));
    }

    public DateTime getDateTimeLocalValue() {
        // The LocalDateTime kind is 12; its string goes to the same DateTime.parse the date getter
        // uses.
        if (checkIsValidType(12)) return DateTime.parse(getHtmlElement().getValue());
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setDateTimeLocalValue(DateTime value) {
        // Writes the date and the time joined by a literal T, followed by a fractional-second
        // part.
        if (checkIsValidType(12)) getHtmlElement().setValue(value.toString("yyyy-MM-ddTHH:mm:ss.FFF"));
        else {
            throw new InvalidOperationException(
                    NullValue.format("This method is not compatible to '{0}' type of this instance.",
                            new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public float getNumberValue() {
        if (!checkIsValidType(13)) {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }

        // The float comes back through the one-element tmp_value array, which starts at 0; the
        // method returns whatever the array holds after tryParse, parsed with the DOM number
        // format provider.
        float value = 0.0F;
        float[] tmp_value = {value};
        FloatHelper.tryParse(getHtmlElement().getValue(), 511,
                DomFormatting.Numbers.getFormatProvider(), tmp_value);
        value = tmp_value[0];
        return value;
    }

    public void setNumberValue(float value) {
        if (checkIsValidType(13)) {
            // Formats with the invariant culture, so the decimal separator does not depend on the
            // host locale.
            getHtmlElement().setValue(FloatHelper.toString(value, CultureInfo.getInvariantCulture()));
        } else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public Color getColorValue() {
        if (!checkIsValidType(15)) {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }

        // Any RuntimeException thrown by ColorParser.parse is caught, and Color.getEmpty() is
        // returned in its place.
        try {
            return ColorParser.parse(getValue());
        } catch (RuntimeException e) {
        }
        return Color.getEmpty();
    }

    public void setColorValue(Color value) {
        if (checkIsValidType(15)) {
            // Builds a # followed by two uppercase hex digits for each of red, green and blue;
            // alpha is not written. For example, R 255, G 0, B 128 gives #FF0080.
            TextBuilder builder = new TextBuilder("#");
            builder.append(ByteHelper.format(value.getR(), "X2"));
            builder.append(ByteHelper.format(value.getG(), "X2"));
            builder.append(ByteHelper.format(value.getB(), "X2"));
            getHtmlElement().setValue(builder.toString());
        } else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public boolean getCheckboxValue() {
        // Checkbox state comes from the checked flag, not from the value attribute.
        if (checkIsValidType(16)) return getHtmlElement().getChecked();
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setCheckboxValue(boolean value) {
        if (checkIsValidType(16)) getHtmlElement().setChecked(value);
        else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    public boolean getRadioValue() {
        if (checkIsValidType(17)) return getHtmlElement().getChecked();
        throw new InvalidOperationException(NullValue.format(
                "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
    }

    public void setRadioValue(boolean value) {
        // Checks or unchecks this input, then walks every element of its form and unchecks the
        // other radio inputs whose non-null name matches this one according to NullValue.areEqual.
        // The input must have an owning form here.
        if (checkIsValidType(17)) {
            getHtmlElement().setChecked(value);
            Iterator<Element> iterator = getHtmlElement().getForm().getElements().iterator();
            try {
                // the other radio buttons of the same group are unchecked when this one is checked
                while (iterator.hasNext()) {
                    Element next = iterator.next();
                    if (!(next instanceof HTMLInputElement)) continue;
                    HTMLInputElement input = (HTMLInputElement) next;
                    if (("radio".equals(input.getType()))
                            && (input.getName() != null)
                            && (NullValue.areEqual(input.getName(), getHtmlElement()
                            .getName(), (short) 5)) && (!getHtmlElement().equals(input))) {
                        // Other radios are cleared only when this input ends up checked, so
                        // passing false unchecks this input alone.
                        if (getHtmlElement().getChecked()) input.setChecked(false);
                    }
                }
            } finally {
                // The iterator is disposed in finally whenever it implements Disposable, so an
                // exception during the walk still releases it.
                if (CastUtil.isInstanceOf(iterator, Disposable.class))
                    ((Disposable) iterator).dispose();
            }
        } else {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }
    }

    /**
     * Reads the whole file at the given path into memory and appends it to the input's file list
     * as an InMemoryFile, named by UrlHelper.getName of the path parsed as a Url. The file list
     * must be an EditableFileList, or the cast throws ClassCastException.
     */
    public void addFile(String file) {
        if (!checkIsValidType(18)) {
            throw new InvalidOperationException(NullValue.format(
                    "This method is not compatible to '{0}' type of current instance, please use corresponding getter or direct access via 'value' property.",
                    new Object[]{EnumHelper.getName(InputElementType.class, getType())}));
        }

        Url url = new Url(file);
        // Opened before the try blocks, so if openRead throws there is no stream to dispose.
        Stream inStream = File.openRead(file);
        try {
            MemoryStream outStream = new MemoryStream();
            try {
                byte[] buffer = new byte[16384];
                int read;
                // Copies in 16384-byte chunks until read returns a count of zero or less.
                while ((read = inStream.read(buffer, 0, buffer.length)) > 0) {
                    outStream.write(buffer, 0, read);
                }
                outStream.flush();
                // toArray takes the bytes gathered after the flush. The file entry keeps that
                // array, while the finally blocks dispose both streams, the memory stream first.
                InMemoryFile fileItem = new InMemoryFile(outStream.toArray(), UrlHelper.getName(url));
                ((EditableFileList) getHtmlElement().getFiles()).addItem(fileItem);
            } finally {
                if (outStream != null)
                    outStream.dispose();
            }
        } finally {
            if (inStream != null)
                inStream.dispose();
        }
    }

    /**
     * Inverse of inputElementTypeToEnum: codes 1 to 22 map to the keywords in inputTypeNames
     * order, for example 12 to datetime-local.
     */
    private String inputElementTypeToString(int value) {
        switch (value) {
            case 1:
                return "hidden";
            case 2:
                return "text";
            case 3:
                return "search";
            case 4:
                return "tel";
            case 5:
                return "url";
            case 6:
                return "email";
            case 7:
                return "password";
            case 8:
                return "date";
            case 9:
                return "month";
            case 10:
                return "week";
            case 11:
                return "time";
            case 12:
                return "datetime-local";
            case 13:
                return "number";
            case 14:
                return "range";
            case 15:
                return "color";
            case 16:
                return "checkbox";
            case 17:
                return "radio";
            case 18:
                return "file";
            case 19:
                return "submit";
            case 20:
                return "image";
            case 21:
                return "reset";
            case 22:
                return "button";
        }
        // Any other code, 0 included, yields NullValue.EMPTY.
        return NullValue.EMPTY;
    }

    /**
     * Turns the keyword's position in inputTypeNames into that position plus one, so "email" at
     * position 5 returns 6. A position outside 0 to 21 falls through to 0.
     */
    private int inputElementTypeToEnum(String value) {
        switch (inputTypeNames.indexOf(value)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 12;
            case 12:
                return 13;
            case 13:
                return 14;
            case 14:
                return 15;
            case 15:
                return 16;
            case 16:
                return 17;
            case 17:
                return 18;
            case 18:
                return 19;
            case 19:
                return 20;
            case 20:
                return 21;
            case 21:
                return 22;
        }
        return 0;
    }

    private boolean checkIsValidType(int requiredValue) {
        // Compares against the type as read at this moment, so a later setType changes which typed
        // accessors succeed.
        return getType() == requiredValue;
    }
}
