/*
 * Collects CalendarProperty objects in insertion order and, when built over a PropertyList,
 * mirrors every add and remove into that list. The typed add methods also keep their last argument
 * in package fields, which AlarmData copies when it is constructed. The generic add and remove
 * leave those fields untouched.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

/** Gathers the properties of an alarm, an attendee list or a time zone rule before the component is made. */
public class AlarmBuilder
{
	private final List<CalendarProperty> properties = new ArrayList<CalendarProperty>();
	/**
	 * Null when the public constructor is used; changes then stay in properties only.
	 */
	private final PropertyList target;
	ActionType action;
	ReminderOffsetValue reminderOffset;
	DurationValue duration;
	DescriptionValue description;
	SummaryValue summary;
	TriggerData trigger;
	AttachmentData attachment;
	final List<MailRecipient> attendees = new ArrayList<MailRecipient>();

	public AlarmBuilder()
	{
		this.target = null;
	}

	/** A builder that adds straight to a component's properties. */
	AlarmBuilder(PropertyList target)
	{
		this.target = target;
		// The existing properties are copied so get and remove also see what the list held before
		// the builder was made.
		for (CalendarProperty p : target)
			properties.add(p);
	}

	final List<CalendarProperty> getProperties()
	{
		return properties;
	}

	public final void add(CalendarProperty property)
	{
		// Duplicates are allowed: a second property with the same name is appended, and get still
		// returns the earlier one.
		properties.add(property);
		if (target != null)
			target.add(property);
	}

	/** The first property with this name, or null. */
	public final CalendarProperty get(String name)
	{
		// Names are compared ignoring case, and the first match in insertion order wins.
		for (CalendarProperty p : properties)
		{
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	/** Removes the first property with this name and returns it, or null. */
	public final CalendarProperty remove(String name)
	{
		CalendarProperty found = get(name);
		if (found != null)
		{
			// The target is updated as well, keeping both lists in step; typed fields such as
			// action are not cleared.
			properties.remove(found);
			if (target != null)
				target.removeItem(found);
		}
		return found;
	}

	public final void addAction(ActionType value)
	{
		action = value;
		// Stores the value and writes a new ACTION property that carries its key text.
		add(new ActionProperty(value.getKey()));
	}

	public final void addReminderOffset(ReminderOffsetValue value)
	{
		reminderOffset = value;
		add(value);
	}

	public final void addDuration(DurationValue value)
	{
		duration = value;
		add(value);
	}

	public final void addDescription(DescriptionValue value)
	{
		description = value;
		add(value);
	}

	public final void addSummary(SummaryValue value)
	{
		summary = value;
		add(value);
	}

	public final void addTrigger(TriggerData value)
	{
		trigger = value;
		add(value);
	}

	public final void addAttendee(MailRecipient value)
	{
		// Attendees build up in a list, unlike the single-valued fields, which keep only the last
		// value set.
		attendees.add(value);
		add(value);
	}

	public final void addAttachment(AttachmentData value)
	{
		attachment = value;
		// Inline bytes become a base64 ATTACH property marked BINARY; otherwise the URI form is
		// written.
		if (value.getBytes() != null)
		{
			ParameterList parameters = new ParameterList();
			parameters.add(EncodingParameter.BASE64);
			parameters.add(ValueTypeParameter.BINARY);
			add(new AttachProperty(parameters, value.getBytes()));
		}
		else
		{
			add(new AttachProperty(value.getContentObject()));
		}
	}
}
