/*
 * Defines a fixed set of ten shared date format elements, each with an id, a type group, a pattern
 * format and a single-element format. A static block creates them once, exposes each through its
 * static getter and registers it in a table indexed by id. The table lets read turn a stored id
 * byte back into the same shared instance, since write stores only that id.
 */
package com.belvovio.search.options;

import com.belvovio.search.BinarySettingsReader;
import com.belvovio.search.BinarySettingsWriter;

/// <summary>
/// The date time format element
/// </summary>
public class DateFormatElement
{
	private final byte elementId;
	/**
	 * Groups elements: 0 day, 1 month, 2 year and 3 separator. DateFormat relies on 0 to detect a
	 * day and on 3 to skip separators.
	 */
	private final int type;
	private final String format;
	/**
	 * For the one-character formats this is the format with a "%" in front, such as "%d" for "d".
	 * DateFormat uses it when it formats an element on its own.
	 */
	private final String singleFormat;
	/**
	 * Declared before the static block so that the array already exists when register fills it.
	 * Java runs static initializers in textual order.
	 */
	private static final DateFormatElement[] elements = new DateFormatElement[ 10 ];

	protected DateFormatElement( byte ID, int type, String format, String singleFormat )
	{
		this.elementId = ID;
		this.type = type;
		this.format = format;
		this.singleFormat = singleFormat;
	}

	/// <summary>
	/// Gets format
	/// </summary>
	public String getFormat()
	{
		return format;
	}

	/// <summary>
	/// Gets single format
	/// </summary>
	public String getSingleFormat()
	{
		return singleFormat;
	}

	final int getType()
	{
		return type;
	}

	/// <summary>
	/// Gets the format
	/// </summary>
	@Override
	public String toString()
	{
		return format;
	}

	final int getSize()
	{
		// Every element takes the same fixed size, matching write, which stores just the id.
		return com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof( 6 );
	}

	final void write( BinarySettingsWriter writer )
	{
		// Only the id is written, so reading it back returns the shared registered instance, not a
		// new object.
		writer.writeByte( elementId );
	}

	private static DateFormatElement dayOfMonth;
	/// <summary>
	/// Day of month
	/// </summary>
	public static DateFormatElement getDayOfMonth()
	{
		return dayOfMonth;
	}

	private static void setDayOfMonth( DateFormatElement value )
	{
		dayOfMonth = value;
	}

	private static DateFormatElement dayOfMonthTwoDigits;
	/// <summary>
	/// Day of month (zero padded)
	/// </summary>
	public static DateFormatElement getDayOfMonthTwoDigits()
	{
		return dayOfMonthTwoDigits;
	}

	private static void setDayOfMonthTwoDigits( DateFormatElement value )
	{
		dayOfMonthTwoDigits = value;
	}

	private static DateFormatElement month;
	/// <summary>
	/// Month
	/// </summary>
	public static DateFormatElement getMonth()
	{
		return month;
	}

	private static void setMonth( DateFormatElement value )
	{
		month = value;
	}

	private static DateFormatElement monthTwoDigits;
	/// <summary>
	/// Month (zero padded)
	/// </summary>
	public static DateFormatElement getMonthTwoDigits()
	{
		return monthTwoDigits;
	}

	private static void setMonthTwoDigits( DateFormatElement value )
	{
		monthTwoDigits = value;
	}

	private static DateFormatElement monthAbbreviatedName;
	/// <summary>
	/// Month abbreviated name
	/// </summary>
	public static DateFormatElement getMonthAbbreviatedName()
	{
		return monthAbbreviatedName;
	}

	private static void setMonthAbbreviatedName( DateFormatElement value )
	{
		monthAbbreviatedName = value;
	}

	private static DateFormatElement monthFullName;
	/// <summary>
	/// Month full name
	/// </summary>
	public static DateFormatElement getMonthFullName()
	{
		return monthFullName;
	}

	private static void setMonthFullName( DateFormatElement value )
	{
		monthFullName = value;
	}

	private static DateFormatElement year;
	/// <summary>
	/// Last two digits of year
	/// </summary>
	public static DateFormatElement getYear()
	{
		return year;
	}

	private static void setYear( DateFormatElement value )
	{
		year = value;
	}

	private static DateFormatElement yearTwoDigits;
	/// <summary>
	/// Last two digits of year (zero padded)
	/// </summary>
	public static DateFormatElement getYearTwoDigits()
	{
		return yearTwoDigits;
	}

	private static void setYearTwoDigits( DateFormatElement value )
	{
		yearTwoDigits = value;
	}

	private static DateFormatElement yearFourDigits;
	/// <summary>
	/// Year (four digits)
	/// </summary>
	public static DateFormatElement getYearFourDigits()
	{
		return yearFourDigits;
	}

	private static void setYearFourDigits( DateFormatElement value )
	{
		yearFourDigits = value;
	}

	private static DateFormatElement dateSeparator;
	/// <summary>
	/// Date separator
	/// </summary>
	public static DateFormatElement getDateSeparator()
	{
		return dateSeparator;
	}

	private static void setDateSeparator( DateFormatElement value )
	{
		dateSeparator = value;
	}

	static
	{
		// Each element is created with its id, which is also its index in elements, so ids 0 to 9
		// must stay unique and below the array length of 10.
		DateFormatElement element = new DateFormatElement( ( byte )0, 0, "d", "%d" );
		setDayOfMonth( element );
		register( element );

		element = new DateFormatElement( ( byte )1, 0, "dd", "dd" );
		setDayOfMonthTwoDigits( element );
		register( element );

		element = new DateFormatElement( ( byte )2, 1, "M", "%M" );
		setMonth( element );
		register( element );

		element = new DateFormatElement( ( byte )3, 1, "MM", "MM" );
		setMonthTwoDigits( element );
		register( element );

		element = new DateFormatElement( ( byte )4, 1, "MMM", "MMM" );
		setMonthAbbreviatedName( element );
		register( element );

		element = new DateFormatElement( ( byte )5, 1, "MMMM", "MMMM" );
		setMonthFullName( element );
		register( element );

		element = new DateFormatElement( ( byte )6, 2, "y", "%y" );
		setYear( element );
		register( element );

		element = new DateFormatElement( ( byte )7, 2, "yy", "yy" );
		setYearTwoDigits( element );
		register( element );

		element = new DateFormatElement( ( byte )8, 2, "yyyy", "yyyy" );
		setYearFourDigits( element );
		register( element );

		element = new DateFormatElement( ( byte )9, 3, "/", "%/" );
		setDateSeparator( element );
		register( element );
	}

	static DateFormatElement read( BinarySettingsReader reader )
	{
		int id = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32( reader.readByte(), 6 );
		// An id outside 0 to 9 makes Java throw ArrayIndexOutOfBoundsException.
		return elements[ id ];
	}

	private static void register( DateFormatElement element )
	{
		// A later element with the same id would replace the earlier entry.
		elements[ com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32( element.elementId, 6 ) ] = element;
	}
}
