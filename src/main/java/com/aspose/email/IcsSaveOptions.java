/*
 * Holds the settings for writing an appointment as iCalendar: action, whether to start a new
 * calendar, time zones, method, product id and sequence number. Both factory methods build a new
 * instance on every call, so a caller may change what it gets without touching anyone else's
 * options.
 */
package com.aspose.email;

/** Options for saving an appointment as iCalendar. */
public class IcsSaveOptions extends AppointmentSaveOptions
{
	private int action;
	/**
	 * True by default, so a save writes a whole new calendar unless the caller asks to append to
	 * the one in the stream.
	 */
	private boolean createNew = true;
	private String startTimeZone;
	private String endTimeZone;
	private int methodType;
	private String productId;
	/**
	 * Starts at -1, the value that means "take the sequence from the appointment"; any value set
	 * here replaces it.
	 */
	private int sequenceId = -1;

	public IcsSaveOptions()
	{
		super(0);
	}

	public static IcsSaveOptions createDefault()
	{
		return new IcsSaveOptions();
	}

	public static IcsSaveOptions getDefault()
	{
		return new IcsSaveOptions();
	}

	/** The appointment action code (0 create, 1 update, 2 cancel). */
	public final int getAction()
	{
		return action;
	}

	public final void setAction(int value)
	{
		action = value;
	}

	/** Whether a new calendar is written; false appends an event to the calendar already in the stream. */
	public final boolean getCreateNew()
	{
		return createNew;
	}

	public final void setCreateNew(boolean value)
	{
		createNew = value;
	}

	public final String getStartTimeZone()
	{
		return startTimeZone;
	}

	public final String getEndTimeZone()
	{
		return endTimeZone;
	}

	/** The method type code; 0 keeps the appointment's own. */
	public final int getMethodType()
	{
		return methodType;
	}

	public final String getProductId()
	{
		return productId;
	}

	/** The SEQUENCE to write; -1 takes it from the appointment. */
	public final int getSequenceId()
	{
		return sequenceId;
	}

	public final void setSequenceId(int value)
	{
		sequenceId = value;
	}
}
