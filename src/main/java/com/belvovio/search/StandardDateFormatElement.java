/*
 * Defines the ten built-in date format elements, each with a kind byte, a category, a format
 * string and a single-element format. The static block creates each element once and stores it
 * both in its named field and in byKind at the index of its kind. That way writeTo can save an
 * element as its kind byte and readElement can turn the byte back into the same instance. of()
 * maps any DateFormatElement to its standard counterpart so callers can read its category: 0 for d
 * and dd, 1 for the M forms, 2 for the y forms and 3 for the separator.
 */
package com.belvovio.search;

import com.belvovio.search.options.DateFormatElement;

class StandardDateFormatElement extends DateFormatElement
{
    /**
     * The serialized identity and the index into byKind; the ten elements use 0 through 9 with no
     * gaps.
     */
    private final byte kind;
    private final int category;
    private final String format;
    private final String singleFormat;

    private StandardDateFormatElement(byte kind0, int category0, String format0, String singleFormat0)
    {
        // The same four values also go to the base class; this class keeps them in its own fields
        // for its getters and writeTo.
        super(kind0, category0, format0, singleFormat0);
        kind = kind0;
        category = category0;
        format = format0;
        singleFormat = singleFormat0;
    }

    @Override
    public final String getFormat()
    {
        return format;
    }

    @Override
    public final String getSingleFormat()
    {
        return singleFormat;
    }

    final int getCategory()
    {
        return category;
    }

    @Override
    public String toString()
    {
        return format;
    }

    /**
     * Only the kind is written; readElement restores the whole element from that one byte.
     */
    final void writeTo(com.belvovio.search.internal.c.a.ms.System.IO.r writer)
    {
        BinaryHelper.writeByte(kind, writer);
    }

    /**
     * Sized to ten, one slot per kind. It must be declared before the static block, because static
     * initializers run in textual order; declared after it, byKind would still be null when
     * registerByKind runs.
     */
    private static final DateFormatElement[] byKind = new DateFormatElement[10];
    private static DateFormatElement dayOfMonth;
    private static DateFormatElement dayOfMonthTwoDigits;
    private static DateFormatElement month;
    private static DateFormatElement monthTwoDigits;
    private static DateFormatElement monthAbbreviatedName;
    private static DateFormatElement monthFullName;
    private static DateFormatElement year;
    private static DateFormatElement yearTwoDigits;
    private static DateFormatElement yearFourDigits;
    private static DateFormatElement dateSeparator;

    static
    {
        StandardDateFormatElement element;
        // Single-letter formats carry a leading % in singleFormat, while formats of two or more
        // letters are the same in both fields.
        element = new StandardDateFormatElement((byte)0, 0, "d", "%d");
        setDayOfMonth(element);
        registerByKind(element);

        element = new StandardDateFormatElement((byte)1, 0, "dd", "dd");
        setDayOfMonthTwoDigits(element);
        registerByKind(element);

        element = new StandardDateFormatElement((byte)2, 1, "M", "%M");
        setMonth(element);
        registerByKind(element);

        element = new StandardDateFormatElement((byte)3, 1, "MM", "MM");
        setMonthTwoDigits(element);
        registerByKind(element);

        element = new StandardDateFormatElement((byte)4, 1, "MMM", "MMM");
        setMonthAbbreviatedName(element);
        registerByKind(element);

        element = new StandardDateFormatElement((byte)5, 1, "MMMM", "MMMM");
        setMonthFullName(element);
        registerByKind(element);

        element = new StandardDateFormatElement((byte)6, 2, "y", "%y");
        setYear(element);
        registerByKind(element);

        element = new StandardDateFormatElement((byte)7, 2, "yy", "yy");
        setYearTwoDigits(element);
        registerByKind(element);

        element = new StandardDateFormatElement((byte)8, 2, "yyyy", "yyyy");
        setYearFourDigits(element);
        registerByKind(element);

        // The separator element has category 3; CustomDateFormat replaces it with its own
        // separator text and leaves it out of the rendered words.
        element = new StandardDateFormatElement((byte)9, 3, "/", "%/");
        setDateSeparator(element);
        registerByKind(element);
    }

    public static DateFormatElement getDayOfMonth()
    {
        return dayOfMonth;
    }

    private static void setDayOfMonth(DateFormatElement value)
    {
        dayOfMonth = value;
    }

    public static DateFormatElement getDayOfMonthTwoDigits()
    {
        return dayOfMonthTwoDigits;
    }

    private static void setDayOfMonthTwoDigits(DateFormatElement value)
    {
        dayOfMonthTwoDigits = value;
    }

    public static DateFormatElement getMonth()
    {
        return month;
    }

    private static void setMonth(DateFormatElement value)
    {
        month = value;
    }

    public static DateFormatElement getMonthTwoDigits()
    {
        return monthTwoDigits;
    }

    private static void setMonthTwoDigits(DateFormatElement value)
    {
        monthTwoDigits = value;
    }

    public static DateFormatElement getMonthAbbreviatedName()
    {
        return monthAbbreviatedName;
    }

    private static void setMonthAbbreviatedName(DateFormatElement value)
    {
        monthAbbreviatedName = value;
    }

    public static DateFormatElement getMonthFullName()
    {
        return monthFullName;
    }

    private static void setMonthFullName(DateFormatElement value)
    {
        monthFullName = value;
    }

    public static DateFormatElement getYear()
    {
        return year;
    }

    private static void setYear(DateFormatElement value)
    {
        year = value;
    }

    public static DateFormatElement getYearTwoDigits()
    {
        return yearTwoDigits;
    }

    private static void setYearTwoDigits(DateFormatElement value)
    {
        yearTwoDigits = value;
    }

    public static DateFormatElement getYearFourDigits()
    {
        return yearFourDigits;
    }

    private static void setYearFourDigits(DateFormatElement value)
    {
        yearFourDigits = value;
    }

    public static DateFormatElement getDateSeparator()
    {
        return dateSeparator;
    }

    private static void setDateSeparator(DateFormatElement value)
    {
        dateSeparator = value;
    }

    static DateFormatElement readElement(com.belvovio.search.internal.c.a.ms.System.IO.r reader)
    {
        // The converted byte indexes byKind directly; only 0 to 9 name an element, and anything
        // else makes the array access throw ArrayIndexOutOfBoundsException.
        int kind0 = com.belvovio.search.internal.c.a.ms.lang.TypeOperations.toInt32(BinaryHelper.readByte(reader), 6);
        return byKind[kind0];
    }

    /**
     * The standard element an element stands for: itself, or for a public DateFormatElement the
     * one with the same format.
     */
    static StandardDateFormatElement of(DateFormatElement element)
    {
        // Example: a public element whose format is "MM" maps to kind 3 with category 1; the scan
        // runs in kind order and the first match wins.
        if (element instanceof StandardDateFormatElement)
            return (StandardDateFormatElement)element;
        for (DateFormatElement standard : byKind)
        {
            if (standard.getFormat().equals(element.getFormat()))
                return (StandardDateFormatElement)standard;
        }
        // An element whose format matches none of the ten is rejected.
        throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException("Unknown date format element: " + element.getFormat(), "element");
    }

    private static void registerByKind(DateFormatElement element)
    {
        // Each element fills the slot at its own kind, so the order of creation does not matter.
        byKind[((StandardDateFormatElement)element).kind] = element;
    }
}
