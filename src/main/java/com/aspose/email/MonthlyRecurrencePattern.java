package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

/**
 * Represents a monthly recurrence pattern.
 */
public class MonthlyRecurrencePattern extends RecurrencePattern
{
	private int weekOfMonth;
	private int startOffset;
	private int startPosition = -1;

	public MonthlyRecurrencePattern( )
	{
		this.weekOfMonth = -1;
		this.startOffset = 0;
	}

	/**
	 * 
	 * @param startOffset - Day of month that meetings will recur.
	 * @param interval - Recurrence interval.
	 */
	public MonthlyRecurrencePattern( int startOffset, int interval )
	{
		this( );
		if( interval < 0 )
		{
			throw new P(StringDecoder.a(new byte[]{}));
		}

		this.startOffset = startOffset;
		this.interval = interval;
	}

	final int getWeekOfMonthValue( )
	{
		return weekOfMonth;
	}

	/**
	 * Gets the week of month value.
	 */
	public final int getWeekOfMonth( )
	{
		return weekOfMonth;
	}
	/**
	 * Sets the week of month value.
	 */
	public final void setWeekOfMonth( int value )
	{
		 weekOfMonth = value;
	}

	/**
	 * Day of month that meeting must recur 
	 */
	public final int getStartOffset( )
	{
		return this.startOffset;
	}
	/**
	 * @exception P if the value is not between 1 and 31
	 */
	public final void setStartOffset( int value )
	{
		if( ( value > 31 ) || ( value < 1 ) )
		{
			throw new P( StringDecoder.a(new byte[]{}) );
		}

		this.startOffset = value;
	}

	/**
	 * Position of occurrence within month that event will occur.
	 */
	public final int getStartPosition( )
	{
		return this.startPosition;
	}
	public final void setStartPosition( int value )
	{
		this.startPosition = value;
	}
}
