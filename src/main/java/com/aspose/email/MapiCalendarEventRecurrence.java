package com.aspose.email;

import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.impl.ops.Operators;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;
import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.Event;
import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.Delegate;

/**
 
 Represents set of calendar events appointments. One Event is serving as base and it has corresponding information in the calendar..
*/
public final class MapiCalendarEventRecurrence
{
	Delegate recurrenceHandler;

	{
		handlerHolder = new Event<Delegate>()
		{
			{
				MapiCalendarEventRecurrence.this.recurrenceHandler = new RecurrenceHandler(this);
			}
		};

	}


	final Event<Delegate> handlerHolder;

	/** Raised when the recurrence pattern changes; MapiCalendar checks the event duration against it. */
	final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n<com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p> patternChanged =
			new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n<com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p>() {};



	private boolean isRecurring;
	private DateTime startDate;
	private DateTime endDate;
	private MapiCalendarTimeZone startTimeZone;
	private MapiCalendarTimeZone endTimeZone;
	private MapiCalendarRecurrencePattern recurrencePattern;
	

	/**
	 Creates instance of the class.
	*/
	public MapiCalendarEventRecurrence()
	{
		this.startDate = new DateTime();
		this.endDate = new DateTime();
	}

	MapiCalendarEventRecurrence(MapiMessageItemBase msg)
	{
		ArgumentGuard.checkNotNull(msg, EncodedStrings.decode(new byte[]{}));

		this.startDate = new DateTime();
		this.endDate = new DateTime();

		Boolean isRecurringProp = msg.getBooleanValue(msg.findNamedPropertyId(10));
		this.isRecurring = isRecurringProp != null ? isRecurringProp.booleanValue() : false;

		long startDateProp = msg.findNamedPropertyId(33333);
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i[] startHolder = {this.startDate.rOl()};
		msg.setStream(startDateProp, startHolder);
		startHolder[0].copyTo(this.startDate);

		long endDateProp = msg.findNamedPropertyId(33334);
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i[] endHolder = {this.endDate.rOl()};
		msg.setStream(endDateProp, endHolder);
		endHolder[0].copyTo(this.endDate);

		byte[] startTimeZoneProp = msg.getBinary(msg.findNamedPropertyId(33331));
		if (startTimeZoneProp != null && startTimeZoneProp.length > 47)
		{
			this.startTimeZone = MapiCalendarTimeZone.fromInfoBytes(startTimeZoneProp);
			long startTimeZoneName = msg.findNamedPropertyId(33332);
			this.startTimeZone.setKeyName(msg.getString2(startTimeZoneName));
		}

		byte[] endTimeZoneProp = msg.getBinary(msg.findNamedPropertyId(33376));
		if (endTimeZoneProp != null)
		{
			this.endTimeZone = MapiCalendarTimeZone.fromBytes(endTimeZoneProp);
		}

		byte[] patternBytesProp = msg.getBinary(msg.findNamedPropertyId(33302));
		if (patternBytesProp != null)
		{
			this.recurrencePattern = MapiCalendarRecurrencePatternFactory.createFromBytes(patternBytesProp);
		}

		if (this.getRecurrencePattern() != null)
			for (MapiCalendarExceptionInfo exception : this.getRecurrencePattern().getExceptions())
			{
				MapiAttachment exceptionAttachment = exception.findMatchingAttachment(msg.getAttachments());
				if (exceptionAttachment != null)
					exception.applyCalendar(new MapiCalendar(exceptionAttachment.toMessage(), false));
			}
	}

	/**
	 Gets list of changes that have been applied to occurence of event on specific date.
	*/
	public final MapiCalendarRecurrencePattern getRecurrencePattern()
	{
		return this.recurrencePattern;
	}

	/**
	 Provides information about the time zone of the ending date and time for the meeting series.
	*/
	public final MapiCalendarTimeZone getEndTimeZone()
	{
		return this.endTimeZone;
	}

	/**
	 Provides information of the time zone of the starting date and time for a calendar event series.
	*/
	public final MapiCalendarTimeZone getStartTimeZone()
	{
		return this.startTimeZone;
	}

	/** The time zone of the series (its start time zone). */
	final MapiCalendarTimeZone getTimeZone()
	{
		return getStartTimeZone();
	}

	DateTime getStartDate()
	{
		return this.startDate;
	}

	DateTime getEndDate()
	{
		return this.endDate;
	}

	final void writeRecurrence(CalendarDocument content)
	{
		if (this.recurrencePattern != null)
		{
			if (this.startTimeZone != null)
				this.startTimeZone.attachTimeZone(content);

			MessagePart part = Operators.castAs(content.getComponent(PartTypes.MESSAGE_PART), MessagePart.class);
			if (part == null)
			{
				part = new MessagePart();
				content.getComponents().add(part);
			}
			
			AlarmBuilder builder = part.getBuilder();
			RecurrenceRule2 rule = this.recurrencePattern.createRecord();

			// a series ending at a fixed date gets the end date as its limit
			if (this.recurrencePattern.getEndType() == MapiCalendarRecurrencePatternFactory.END_AFTER_DATE)
				rule.setUntil(new RecurrenceEndDate(this.endDate.toDate()));

			builder.add(new CalendarContentItem(rule));
		}		
	}
}
