/*
 * A VALARM calendar component whose accessors look up the ACTION, ATTACH and TRIGGER properties by
 * name and cast them to their specific types.
 */
package com.aspose.email;

/** A VALARM component. */
public class AlarmComponent extends CalendarComponent
{
	public AlarmComponent()
	{
		super(ALARM);
	}

	/** An alarm that fires this long from the start (negative: before it). */
	public AlarmComponent(TimeSpanData trigger)
	{
		this();
		// The trigger is stored as a duration relative to the start and added straight to the
		// property list.
		TriggerData data = new TriggerData();
		data.setDuration(trigger);
		getPropertyList().add(data);
	}

	public final CalendarProperty getAction()
	{
		return getProperty("ACTION");
	}

	public final AttachProperty getAttachment()
	{
		return (AttachProperty) getProperty(CalendarProperty.ATTACH);
	}

	public final TriggerData getTrigger()
	{
		return (TriggerData) getProperty("TRIGGER");
	}
}
