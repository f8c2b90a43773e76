/*
 * Fixed set of ten date pattern elements, created in the static block and reached through static
 * getters; the private constructor means no others exist. Each element has an id byte, a type (0
 * day, 1 month, 2 year, 3 separator, by how the static block groups them), a pattern fragment and
 * a single-element pattern. writeTo writes only the id, and read looks it up in elementsById, so
 * deserializing returns the same shared instances. DateFormat uses the type to substitute its
 * separator for type 3 and to detect a day element with type 0.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;

@Deprecated
@SuppressWarnings("deprecation")
public class DateFormatElement
{
	private final byte elementId;

	private final int type;

	private final String format;

	/**
	 * Used when the element is formatted alone; one-letter patterns carry a leading % here, while
	 * longer ones equal format.
	 */
	private final String singleFormat;

	/**
	 * Indexed by elementId; the static block fills ids 0 to 9 into its ten slots.
	 */
	private static final DateFormatElement[] elementsById;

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

	private DateFormatElement(byte elementId, int type, String format, String singleFormat)
	{
		this.elementId = elementId;
		this.type = type;
		this.format = format;
		this.singleFormat = singleFormat;
	}

	public final String getFormat()
	{
		return this.format;
	}

	public final String getSingleFormat()
	{
		return this.singleFormat;
	}

	final int getElementType()
	{
		return this.type;
	}

	public String toString()
	{
		return this.format;
	}

	/**
	 * Size of the single id that writeTo writes.
	 */
	final int getByteCount()
	{
		return TypeConversions.sizeof(6);
	}

	final void writeTo(l writer)
	{
		writer.write(this.elementId);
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

	static DateFormatElement read(k reader)
	{
		int elementId0 = TypeConversions.castToInt32(reader.readByte(), 6);
		// An id outside 0 to 9 throws ArrayIndexOutOfBoundsException.
		return elementsById[elementId0];
	}

	private static void registerById(DateFormatElement element)
	{
		elementsById[TypeConversions.castToInt32(element.elementId, 6)] = element;
	}

	static
	{
		// Must be allocated before the registerById calls below, which store each element at its
		// id.
		elementsById = new DateFormatElement[10];
		DateFormatElement elem;
		elem = new DateFormatElement((byte) 0, 0, "d", "%d");
		setDayOfMonth(elem);
		registerById(elem);
		elem = new DateFormatElement((byte) 1, 0, "dd", "dd");
		setDayOfMonthTwoDigits(elem);
		registerById(elem);
		elem = new DateFormatElement((byte) 2, 1, "M", "%M");
		setMonth(elem);
		registerById(elem);
		elem = new DateFormatElement((byte) 3, 1, "MM", "MM");
		setMonthTwoDigits(elem);
		registerById(elem);
		elem = new DateFormatElement((byte) 4, 1, "MMM", "MMM");
		setMonthAbbreviatedName(elem);
		registerById(elem);
		elem = new DateFormatElement((byte) 5, 1, "MMMM", "MMMM");
		setMonthFullName(elem);
		registerById(elem);
		elem = new DateFormatElement((byte) 6, 2, "y", "%y");
		setYear(elem);
		registerById(elem);
		elem = new DateFormatElement((byte) 7, 2, "yy", "yy");
		setYearTwoDigits(elem);
		registerById(elem);
		elem = new DateFormatElement((byte) 8, 2, "yyyy", "yyyy");
		setYearFourDigits(elem);
		registerById(elem);
		// The "/" here is a placeholder; DateFormat.updateFormat replaces type 3 elements with its
		// own separator.
		elem = new DateFormatElement((byte) 9, 3, "/", "%/");
		setDateSeparator(elem);
		registerById(elem);
	}
}
