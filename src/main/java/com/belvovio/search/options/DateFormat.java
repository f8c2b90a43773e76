/*
 * Describes a date as an ordered list of shared format elements, using either a culture whose date
 * separator is taken or an explicit separator string. Public constructors validate the elements,
 * then initialize builds one combined pattern for format and counts the non-separator elements for
 * getSingleFormats. write and read store the choice of culture or separator, the text and the
 * element ids, and read rebuilds the object through the matching public constructor. getCore
 * lazily creates, once, the CustomDateFormat that does the work.
 */
package com.belvovio.search.options;

import com.belvovio.search.CustomDateFormat;
import com.belvovio.search.BinarySettingsReader;
import com.belvovio.search.BinarySettingsWriter;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

/// <summary>
/// The date time format. Contains sequence of date elements separated by the date separator
/// </summary>
public class DateFormat
{
	/**
	 * Set only by the culture constructor. The separator constructor sets dateSeparator instead,
	 * and write branches on which of the two is present.
	 */
	private String cultureName;
	private com.belvovio.search.internal.c.a.ms.d.d.b culture;
	private String dateSeparator;
	private String formatPattern;
	private int formatElementCount;
	private boolean hasDay;
	private final DateFormatElement[] formatElements;
	private Object core;

	/**
	 * Requires 2 to 255 non-null elements. The upper bound fits write, which stores the element
	 * count in a single byte.
	 */
	protected DateFormat( DateFormatElement[] formatElements )
	{
		if( formatElements == null )
			throw new ArgumentNullException( "formatElements" );
		for( int elementIndex = 0; elementIndex < formatElements.length; elementIndex++ )
		{
			if( formatElements[ elementIndex ] == null )
				throw new ArgumentNullException( "formatElements" );
		}
		if( formatElements.length < 2 )
			throw new ArgumentException( "Number of format elements must be greater than 1.", "formatElements" );
		if( formatElements.length > 255 )
			throw new ArgumentException( "Number of format elements must be less than 256.", "formatElements" );
		// Stores the result of deepClone on the caller's array, cast back to the element array
		// type.
		this.formatElements = com.belvovio.search.internal.c.a.ms.c.TypeConversions.cast( ArrayOps.wrapArray( formatElements ).deepClone(), DateFormatElement[].class );
	}

	/// <summary>
	/// Initializes a new instance of the class
	/// </summary>
	/// <param name="cultureName">Culture name</param>
	/// <param name="formatElements">Array of date time format elements</param>
	public DateFormat( String cultureName, DateFormatElement[] formatElements )
	{
		this( formatElements );
		culture = new com.belvovio.search.internal.c.a.ms.d.d.b( cultureName );
		this.cultureName = cultureName;
		initialize();
	}

	/// <summary>
	/// Initializes a new instance of the class
	/// </summary>
	/// <param name="formatElements">Array of date time format elements</param>
	/// <param name="dateSeparator">Date separator</param>
	public DateFormat( DateFormatElement[] formatElements, String dateSeparator )
	{
		this( formatElements );
		if( dateSeparator == null )
			throw new ArgumentNullException( "dateSeparator" );
		if( dateSeparator.length() == 0 )
			throw new ArgumentException( "Date separator length must be greater than 0.", "dateSeparator" );
		// The separator must be 1 to 255 chars long.
		if( dateSeparator.length() > 255 )
			throw new ArgumentException( "Date separator length must be less than 256.", "dateSeparator" );
		this.dateSeparator = dateSeparator;
		initialize();
	}

	/// <summary>
	/// Gets the date separator
	/// </summary>
	public final String getDateSeparator_Rename_Namesake()
	{
		return dateSeparator;
	}

	/**
	 * Gets the object that carries out this format. Not meant to be used directly.
	 */
	public final synchronized Object getCore()
	{
		// Synchronized so that only one core is ever created. A CustomDateFormat is its own core,
		// while any other format gets a CustomDateFormat built from the same elements, using the
		// culture name whenever one is set.
		if( core == null )
			core = this instanceof CustomDateFormat ? this
					: cultureName != null ? new CustomDateFormat( cultureName, formatElements )
					: new CustomDateFormat( formatElements, dateSeparator );
		return core;
	}

	/// <summary>
	/// Gets the format
	/// </summary>
	@Override
	public String toString()
	{
		return formatPattern;
	}

	final boolean containsDay()
	{
		return hasDay;
	}

	final String getDateSeparator()
	{
		if( dateSeparator == null )
		{
			// Without an explicit separator, the culture's own date separator is returned.
			return culture.dateTimeFormat().getDateSeparator();
		}
		else
		{
			return dateSeparator;
		}
	}

	final String format( com.belvovio.search.internal.c.a.ms.d.u dateTime )
	{
		return dateTime.s( formatPattern, culture );
	}

	final String[] getSingleFormats( com.belvovio.search.internal.c.a.ms.d.u dateTime )
	{
		int formatIndex = 0;
		// Sized by formatElementCount from initialize, so the result holds one string per
		// non-separator element, in element order.
		String[] formats = new String[ formatElementCount ];
		for( int x = 0; x < formatElements.length; x++ )
		{
			DateFormatElement dateFormatElement = formatElements[ x ];
			// Type 3 is the separator element, which is left out here.
			if( dateFormatElement.getType() != 3 )
			{
				formats[ formatIndex ] = dateTime.s( dateFormatElement.getSingleFormat(), culture );
				formatIndex++;
			}
		}
		return formats;
	}

	final int getSize()
	{
		// Type flag byte and element count byte
		int size = com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof( 6 ) * 2;
		if( dateSeparator == null )
		{
			// Size covers the length field plus the chars of whichever string write stores.
			size += ( com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof( 9 ) + com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32( SerializedSizes.charSize, 6 ) * cultureName.length() );
		}
		else
		{
			size += ( com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof( 9 ) + com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32( SerializedSizes.charSize, 6 ) * dateSeparator.length() );
		}
		for( int i = 0; i < formatElements.length; i++ )
		{
			size += formatElements[ i ].getSize();
		}
		return size;
	}

	final void write( BinarySettingsWriter writer )
	{
		if( dateSeparator == null )
		{
			// A flag byte of 1 marks a culture name and 0 marks a separator, followed by the
			// string and then the count byte and one entry per element.
			writer.writeByte( ( byte )1 );
			writer.write( cultureName );
		}
		else
		{
			writer.writeByte( ( byte )0 );
			writer.write( dateSeparator );
		}
		writer.writeByte( ( byte )formatElements.length );
		for( int i = 0; i < formatElements.length; i++ )
		{
			formatElements[ i ].write( writer );
		}
	}

	static DateFormat read( BinarySettingsReader reader )
	{
		int dateFormatType = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32( reader.readByte(), 6 );
		char[] chars = new char[ reader.readInt32() ];
		for( int i = 0; i < chars.length; i++ )
		{
			chars[ i ] = reader.readChar();
		}
		DateFormatElement[] formatElements = new DateFormatElement[ com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32( reader.readByte(), 6 ) ];
		for( int i = 0; i < formatElements.length; i++ )
		{
			formatElements[ i ] = DateFormatElement.read( reader );
		}
		// Any nonzero flag is read as a culture name. Both branches go through the public
		// constructors, so the loaded data is validated and initialize runs again.
		if( dateFormatType > 0 )
		{
			String cultureName = com.belvovio.search.internal.c.a.ms.d.au.newString( chars );
			return new DateFormat( cultureName, formatElements );
		}
		else
		{
			String dateSeparator = com.belvovio.search.internal.c.a.ms.d.au.newString( chars );
			return new DateFormat( formatElements, dateSeparator );
		}
	}

	private void initialize()
	{
		String dateSeparatorRegex;
		if( dateSeparator == null )
		{
			// With a culture, a plain "/" stands in the pattern for the date separator.
			dateSeparatorRegex = "/";
		}
		else
		{
			// Each separator char gets a backslash before it, so "-." becomes "\-\." in the
			// pattern.
			char[] chars = new char[ dateSeparator.length() * 2 ];
			for( int i = 0; i < dateSeparator.length(); i++ )
			{
				chars[ i * 2 ] = '\\';
				chars[ i * 2 + 1 ] = dateSeparator.charAt( i );
			}
			dateSeparatorRegex = com.belvovio.search.internal.c.a.ms.d.au.newString( chars );
		}
		// Example: dd, separator, MM, separator, yyyy with "." gives the pattern "dd\.MM\.yyyy",
		// formatElementCount 3 and hasDay true.
		boolean hasDay = false;
		int formatIndex = 0;
		String[] formatParts = new String[ formatElements.length ];
		for( int i = 0; i < formatElements.length; i++ )
		{
			DateFormatElement dateFormatElement = formatElements[ i ];
			if( dateFormatElement.getType() == 3 )
			{
				formatParts[ i ] = dateSeparatorRegex;
			}
			else
			{
				formatParts[ i ] = dateFormatElement.getFormat();
				formatIndex++;
				// Type 0 is given only to the day-of-month elements in DateFormatElement's static
				// block.
				if( dateFormatElement.getType() == 0 )
				{
					hasDay = true;
				}
			}
		}
		this.formatPattern = com.belvovio.search.internal.c.a.ms.d.au.concat( formatParts );
		this.formatElementCount = formatIndex;
		this.hasDay = hasDay;
	}
}
