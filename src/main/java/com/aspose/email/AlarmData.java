/*
 * A snapshot of the values an AlarmBuilder gathered, read back through plain getters. Fields the
 * builder never set are null here.
 */
package com.aspose.email;

/** An alarm of an appointment: its action, trigger, texts, duration and attachment. */
public class AlarmData
{
	private final ActionType action;
	private final AttachmentData attachment;
	private final DescriptionValue description;
	private final DurationValue duration;
	private final ReminderOffsetValue reminderOffset;
	private final SummaryValue summary;
	private final TriggerData trigger;
	/**
	 * Package-visible so converters can walk every property, including ones added through the
	 * builder's generic add that have no typed field.
	 */
	final java.util.List<CalendarProperty> properties;

	public AlarmData(AlarmBuilder builder)
	{
		this.action = builder.action;
		this.attachment = builder.attachment;
		this.description = builder.description;
		this.duration = builder.duration;
		this.reminderOffset = builder.reminderOffset;
		this.summary = builder.summary;
		this.trigger = builder.trigger;
		// A new list is made so later adds or removes on the builder do not show up in this alarm;
		// the property objects themselves are shared.
		this.properties = new java.util.ArrayList<CalendarProperty>(builder.getProperties());
	}

	/** The header name kept under this index; the table of names is hidden like the other hidden strings. */
	static String tag(int index)
	{
		return StringDecoder.decode(new byte[] {});
	}

	public final ActionType getAction()
	{
		return action;
	}

	public final AttachmentData getAttachment()
	{
		return attachment;
	}

	public final DescriptionValue getDescription()
	{
		return description;
	}

	public final DurationValue getDuration()
	{
		return duration;
	}

	public final ReminderOffsetValue getReminderOffset()
	{
		return reminderOffset;
	}

	public final SummaryValue getSummary()
	{
		return summary;
	}

	public final TriggerData getTriggerValue()
	{
		return trigger;
	}
}
