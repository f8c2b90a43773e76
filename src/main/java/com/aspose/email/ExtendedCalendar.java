package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.h;

/**
 * Represents an extended calendar.
 */
@SuppressWarnings("ALL")
public class ExtendedCalendar extends Calendar 
{
	public final static String typeName = StringDecoder.decode(new byte[]{});
	public final static String alternateTypeName = StringDecoder.decode(new byte[]{});
	private String summaryOverride;
	private String colorId;
	private String backgroundColor;
	private String foregroundColor;
	private boolean hidden;
	private boolean selected;
	private int accessRole;
	private h<Integer, Integer>[] defaultReminders;
	private h<Integer, Integer>[] secondaryReminders = new h[0];
	private boolean primary;

	/**
	 * Creates an empty ExtendedCalendar.
	 */
	public ExtendedCalendar()
	{
		this(null, null, null, null, null, null, null, null, null, null, false, false, 0, null, false);
	}

	/**
	 * Creates an extended calendar.
	 * @param id The identifier of the calendar.
	 * @param eTag The ETag of the item.
	 * @param summary Title of the calendar.
	 * @param description Description of the calendar.
	 * @param location Location of the calendar.
	 * @param timeZone The time zone of the calendar.
	 * @param summaryOverride The summary that the authenticated user has set for this calendar.
	 * @param colorId The color of the calendar.
	 * @param backgroundColor The main color of the calendar.
	 * @param foregroundColor The foreground color of the calendar.
	 * @param hidden Defines whether calendar is hidden or displayed.
	 * @param selected Defines whether to display calendar events.
	 * @param accessRole The effective access role that the authenticated user has on the calendar.
	 * @param defaultReminders The default reminders that the authenticated user has for this calendar.
	 * @param primary Defines whether this is primary calendar.
	 */
	public ExtendedCalendar( String id,  String eTag,  String summary,  String description,  String location,  String timeZone,  String summaryOverride,  String colorId,  String backgroundColor,  String foregroundColor,  boolean hidden,  boolean selected,  int accessRole,  h<Integer, Integer>[] defaultReminders,  boolean primary)
	{
		super(id, eTag, typeName, summary, description, location, timeZone);
		this.summaryOverride = summaryOverride;
		this.colorId = colorId;
		this.backgroundColor = backgroundColor;
		this.foregroundColor = foregroundColor;
		this.hidden = hidden;
		this.selected = selected;
		this.accessRole = accessRole;
		this.defaultReminders = defaultReminders;
		this.primary = primary;
	}

	/**
	 * Gets the summary that the authenticated user has set for this calendar.
	 */
	public String getSummaryOverride()
	{
		return summaryOverride;
	}

	/**
	 * Sets the summary that the authenticated user has set for this calendar.
	 */
	public void setSummaryOverride( String summaryOverride)
	{
		this.summaryOverride = summaryOverride;
	}

	/**
	 * Gets the color ID of the calendar.
	 */
	public String getColorId()
	{
		return colorId;
	}

	/**
	 * Sets the color ID of the calendar.
	 */
	public void setColorId( String colorId)
	{
		this.colorId = colorId;
	}

	/**
	 * Gets the main color of the calendar.
	 */
	public String getBackgroundColor()
	{
		return this.backgroundColor;
	}

	/**
	 * Sets the main color of the calendar.
	 */
	public void setBackgroundColor( String value)
	{
		this.backgroundColor = value;
	}

	/**
	 * Gets the foreground color of the calendar.
	 */
	public String getForegroundColor()
	{
		return this.foregroundColor;
	}

	/**
	 * Sets the foreground color of the calendar.
	 */
	public void setForegroundColor( String value)
	{
		this.foregroundColor = value;
	}

	/**
	 * Gets a value indicating whether the calendar is hidden.
	 */
	public boolean getHidden()
	{
		return this.hidden;
	}

	/**
	 * Sets a value indicating whether the calendar is hidden.
	 */
	public void setHidden( boolean value)
	{
		this.hidden = value;
	}

	/**
	 * Gets a value indicating whether the calendar content is shown.
	 */
	public boolean getSelected()
	{
		return this.selected;
	}

	/**
	 * Sets a value indicating whether the calendar content is shown.
	 */
	public void setSelected( boolean value)
	{
		this.selected = value;
	}

	final void setAccessRole( int accessRole)
	{
		this.accessRole = accessRole;
	}

	/**
	 * Gets the default reminders that the authenticated user has for this calendar.
	 */
	public h<Integer, Integer>[] getDefaultReminders()
	{
		return defaultReminders;
	}

	/**
	 * Sets the default reminders that the authenticated user has for this calendar.
	 */
	public void setDefaultReminders( h<Integer, Integer>[] defaultReminders)
	{
		this.defaultReminders = defaultReminders;
	}

	/**
	 * Sets secondary reminders of the calendar.
	 */
	public void setSecondaryReminders( h<Integer, Integer>[] secondaryReminders)
	{
		this.secondaryReminders = secondaryReminders;
	}

	/**
	 * Gets a value indicating whether the calendar is primary calendar.
	 */
	public boolean isPrimary()
	{
		return primary;
	}

	/**
	 * Sets a value indicating whether the calendar is primary calendar.
	 */
	public void setPrimary( boolean primary)
	{
		this.primary = primary;
	}

	/**
	 * Returns the string that represents the current object.
	 */
	@Override
	public java.lang.String toString()
	{
		return (new ExtendedCalendarFormatter()).format(this);
	}
}
