/*
 * Describes a date format as an ordered list of 2 to 255 date elements, joined by a culture name
 * or by an explicit separator string. It turns them into the pattern and the words that date range
 * queries look up. The private constructor checks the elements, and each public constructor then
 * sets either the culture or dateSeparator and calls buildPattern, which derives pattern,
 * visibleCount and dayFlag. formatPattern renders a value as one string, and formatElements
 * renders each non-separator element on its own. writeTo stores the format as a mode byte, a
 * string and the element kinds, and readFrom rebuilds a DateFormat from that data.
 */
package com.belvovio.search;

import com.belvovio.search.options.DateFormat;
import com.belvovio.search.options.DateFormatElement;

public final class CustomDateFormat extends DateFormat
{
    /**
     * The checked elements, walked in this order by buildPattern, formatElements and writeTo.
     */
    private final DateFormatElement[] elements;
    private String cultureName;
    private com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo culture;
    private String dateSeparator;
    private String pattern;
    /**
     * Count of elements whose category is not 3, meaning every element except separators;
     * formatElements sizes its result by it, so it must match the elements at all times.
     */
    private int visibleCount;
    /**
     * True when some element has category 0 (the d or dd element); DateRangeQuery then steps day
     * by day instead of month by month.
     */
    private boolean dayFlag;

    private CustomDateFormat(DateFormatElement[] formatElements)
    {
        super(formatElements);
        // The null checks come first, so the length checks below only ever see a non-null array of
        // non-null elements.
        if (formatElements == null)
            throw new com.belvovio.search.internal.c.a.ms.System.d("formatElements");
        for (int i = 0; i < formatElements.length; i++)
        {
            if (formatElements[i] == null)
                throw new com.belvovio.search.internal.c.a.ms.System.d("formatElements");
        }
        // Allowed lengths are 2 through 255 elements inclusive.
        if (formatElements.length < 2)
            throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException("Number of format elements must be greater than 1.", "formatElements");
        if (formatElements.length > 255)
            throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException("Number of format elements must be less than 256.", "formatElements");
        this.elements = com.belvovio.search.internal.c.a.ms.lang.TypeOperations.castAs(com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.wrapArray(formatElements).deepClone(), DateFormatElement[].class);
    }

    public CustomDateFormat(String cultureName, DateFormatElement[] formatElements)
    {
        this(formatElements);
        // This form leaves dateSeparator null, which makes buildPattern use "/" for separator
        // elements and writeTo emit mode byte 1 followed by the culture name.
        this.culture = new com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo(cultureName);
        this.cultureName = cultureName;
        buildPattern();
    }

    public CustomDateFormat(DateFormatElement[] formatElements, String dateSeparator)
    {
        this(formatElements);
        if (dateSeparator == null)
            throw new com.belvovio.search.internal.c.a.ms.System.d("dateSeparator");
        if (dateSeparator.length() == 0)
            throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException("Date separator length must be greater than 0.", "dateSeparator");
        // The separator must be 1 to 255 characters; culture and cultureName stay null on this
        // path, so formatPattern and formatElements pass a null culture.
        if (dateSeparator.length() > 255)
            throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException("Date separator length must be less than 256.", "dateSeparator");
        this.dateSeparator = dateSeparator;
        buildPattern();
    }

    public final String getDateSeparator()
    {
        return dateSeparator;
    }

    @Override
    public String toString()
    {
        return pattern;
    }

    final boolean hasDayElement()
    {
        return dayFlag;
    }

    /**
     * Renders the value through the whole pattern as one string; DateRangeQuery uses this when the
     * separator holds alphabet characters and splits the text into words itself.
     */
    final String formatPattern(com.belvovio.search.internal.c.a.ms.System.r dateTime)
    {
        return dateTime.toString(pattern, culture);
    }

    final String[] formatElements(com.belvovio.search.internal.c.a.ms.System.r dateTime)
    {
        int k = 0;
        // One slot per non-separator element; k moves only when a slot is filled, so it ends equal
        // to visibleCount. Example: elements dd, /, MM give two strings, day then month.
        String[] result = new String[visibleCount];
        for (int i = 0; i < elements.length; i++)
        {
            DateFormatElement element = elements[i];
            if (StandardDateFormatElement.of(element).getCategory() != 3)
            {
                // Uses getSingleFormat rather than getFormat, so a one-letter element renders from
                // its single form such as %d.
                result[k] = dateTime.toString(element.getSingleFormat(), culture);
                k++;
            }
        }
        return result;
    }

    final void writeTo(com.belvovio.search.internal.c.a.ms.System.IO.r writer)
    {
        // Layout: a mode byte (1 with a culture, 0 with a separator), that string, an int32
        // element count, then one kind byte per element; readFrom reads the same order back.
        if (dateSeparator == null)
        {
            BinaryHelper.writeByte((byte)1, writer);
            BinaryHelper.writeString(cultureName, writer);
        }
        else
        {
            BinaryHelper.writeByte((byte)0, writer);
            BinaryHelper.writeString(dateSeparator, writer);
        }
        BinaryHelper.writeInt32(elements.length, writer);

        for (int i = 0; i < elements.length; i++)
        {
            StandardDateFormatElement.of(elements[i]).writeTo(writer);
        }
    }

    static DateFormat readFrom(com.belvovio.search.internal.c.a.ms.System.IO.r reader)
    {
        // Any mode value above 0 selects the culture form below, and 0 selects the separator form.
        int mode = com.belvovio.search.internal.c.a.ms.lang.TypeOperations.toInt32(BinaryHelper.readByte(reader), 6);
        int length = BinaryHelper.readInt32(reader);
        // A negative length is rejected before any array is allocated.
        if (length < 0)
            throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Invalid string length.");
        // writeTo writes the string as its UTF-8 bytes after their count.
        byte[] text = new byte[length];
        for (int i = 0; i < length; i++)
            text[i] = BinaryHelper.readByte(reader);
        // The element count follows the string bytes; each element is restored from its kind byte.
        DateFormatElement[] elements = new DateFormatElement[BinaryHelper.readInt32(reader)];
        for (int i = 0; i < elements.length; i++)
        {
            elements[i] = StandardDateFormatElement.readElement(reader);
        }
        if (mode > 0)
        {
            String str = new String(text, java.nio.charset.StandardCharsets.UTF_8);
            // Mode above 0 passes the string as the culture name, matching writeTo's byte 1.
            return new DateFormat(str, elements);
        }
        else
        {
            String str = new String(text, java.nio.charset.StandardCharsets.UTF_8);
            return new DateFormat(elements, str);
        }
    }

    private void buildPattern()
    {
        String separatorPart;
        if (dateSeparator == null)
        {
            // With a culture and no explicit separator, each separator element becomes "/" in the
            // pattern.
            separatorPart = "/";
        }
        else
        {
            // Escape every separator character so it is taken literally by the pattern
            char[] ca = new char[dateSeparator.length() * 2];
            // Each character takes two slots, a backslash then the character: separator "-."
            // becomes the four chars \-\.
            for (int i = 0; i < dateSeparator.length(); i++)
            {
                ca[i * 2] = '\\';
                ca[(i * 2) + 1] = dateSeparator.charAt(i);
            }
            separatorPart = com.belvovio.search.internal.c.a.ms.System.ap.charsToString(ca);
        }
        boolean dayFlag0 = false;
        String[] formatParts = new String[elements.length];
        int visibleCount0 = 0;
        for (int i = 0; i < elements.length; i++)
        {
            DateFormatElement element = elements[i];
            // Example: elements dd, /, MM, /, yyyy with separator "-" give formatParts dd, \-, MM,
            // \-, yyyy, visibleCount 3 and dayFlag true.
            if (StandardDateFormatElement.of(element).getCategory() == 3)
            {
                formatParts[i] = separatorPart;
            }
            else
            {
                formatParts[i] = element.getFormat();
                visibleCount0++;
                if (StandardDateFormatElement.of(element).getCategory() == 0)
                    dayFlag0 = true;
            }
        }
        pattern = com.belvovio.search.internal.c.a.ms.System.ap.ei(formatParts);
        visibleCount = visibleCount0;
        dayFlag = dayFlag0;
    }
}
