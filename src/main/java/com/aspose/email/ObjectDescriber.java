/*
 * Turns an Appointment into calendar content, or a RecurrencePattern into its RRULE item. The
 * appointment constructor serves build, which writes the VCALENDAR-level properties, adds the
 * start and end time zones, then assembles one event with its dates, texts, identity, status,
 * people, recurrence, timestamp and alarms. create(pattern) gives a describer meant only for
 * describe, and build calls it for the appointment's recurrence.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
 * Describes calendar objects in iCalendar form: an appointment as a VCALENDAR with its time
 * zones and one VEVENT (dates, texts, organizer, attendees, recurrence, alarms), or a
 * recurrence pattern as its RRULE line.
 */
final class ObjectDescriber
{
	/**
	 * Indexed by the appointment status: 0 is TENTATIVE, 1 is CONFIRMED, 2 is CANCELLED.
	 */
	private static final String[] STATUS = { "TENTATIVE", "CONFIRMED", "CANCELLED" };
	private final Appointment appointment;
	private final int method;
	private final int sequence;
	private final String productId;
	private final RecurrencePattern pattern;

	ObjectDescriber(Appointment appointment, int method, int sequence, String productId)
	{
		this.appointment = appointment;
		this.method = method;
		this.sequence = sequence;
		this.productId = productId;
		this.pattern = null;
	}

	/**
	 * Used only through create, so a describer holds either an appointment or a pattern, never
	 * both.
	 */
	private ObjectDescriber(RecurrencePattern pattern)
	{
		this.appointment = null;
		this.method = 0;
		this.sequence = 0;
		this.productId = null;
		this.pattern = pattern;
	}

	static ObjectDescriber create(RecurrencePattern pattern)
	{
		return new ObjectDescriber(pattern);
	}

	/** The RRULE line of the recurrence pattern. */
	CalendarContentItem describe()
	{
		// A describer built for an appointment has a null pattern, so no branch matches and the
		// call throws.
		if (pattern instanceof DailyRecurrencePattern)
			return RecurrencePattern.toDailyRule((DailyRecurrencePattern) pattern);
		if (pattern instanceof WeeklyRecurrencePattern)
			return RecurrencePattern.toWeeklyRule((WeeklyRecurrencePattern) pattern);
		if (pattern instanceof MonthlyRecurrencePattern)
			return RecurrencePattern.toMonthlyRule((MonthlyRecurrencePattern) pattern);
		if (pattern instanceof YearlyRecurrencePattern)
			return RecurrencePattern.toYearlyRule((YearlyRecurrencePattern) pattern);
		throw new IllegalArgumentException("Unknown recurrence pattern: " + pattern);
	}

	private static boolean has(String value)
	{
		return value != null && !value.isEmpty();
	}

	/** The appointment as a calendar. */
	MessageContent build()
	{
		Appointment a = appointment;
		MessageContent content = new MessageContent();
		PropertyList calendar = content.getCalendarProperties();
		// An empty or null product id falls back to the fixed default text.
		calendar.add(new ProductIdProperty(has(productId) ? productId : "-//Calendar//EN"));
		calendar.add(VersionProperty.DEFAULT);
		// A method value that CalendarMethod does not know maps to null, and the default method is
		// written instead.
		CalendarMethod calendarMethod = CalendarMethod.fromValue(method);
		calendar.add(new MethodProperty((calendarMethod == null ? CalendarMethod.DEFAULT : calendarMethod).getName()));

		CalendarTimeZone startZone = a.getStartTimeZoneInfo();
		CalendarTimeZone endZone = a.getEndTimeZoneInfo();
		if (startZone != null)
			content.getComponents().add(startZone);
		// The end zone is added only when there is no start zone or its id differs from the start
		// zone's, so an appointment whose start and end share one zone gets a single time zone
		// component.
		if (endZone != null && (startZone == null || !String.valueOf(endZone.getId()).equals(startZone.getId())))
			content.getComponents().add(endZone);

		MessagePart event = new MessagePart();
		AlarmBuilder properties = event.getBuilder();
		// Each date carries its own zone: the start date uses the start zone and the end date uses
		// the end zone.
		properties.add(dateProperty(new StartProperty(), a.getStartDate(), startZone));
		properties.add(dateProperty(new EndProperty(), a.getEndDate(), endZone));
		properties.add(new SummaryValue(a.getSummary()));
		if (has(a.getDescription()))
			properties.add(new DescriptionProperty(a.getDescription()));
		if (has(a.getLocation()))
			properties.add(new LocationProperty(a.getLocation()));
		// The appointment's unique id wins; getUid is the fallback, and UID is left out when both
		// are empty.
		String uid = has(a.getUniqueId()) ? a.getUniqueId() : a.getUid();
		if (has(uid))
			properties.add(new UidProperty(uid));
		properties.add(new SequenceProperty(sequence));
		// A status outside 0 to 2 writes no STATUS line at all.
		if (a.getStatus() >= 0 && a.getStatus() < STATUS.length)
			properties.add(new StatusProperty(STATUS[a.getStatus()]));
		// Only a transparency of 1 marks the time free; every other value, including 0 and
		// negatives, gives BUSY.
		properties.add(a.getTransparency() == 1 ? TranspProperty.FREE : TranspProperty.BUSY);
		if (a.getOrganizer() != null)
		{
			OrganizerProperty organizer = new OrganizerProperty("mailto:" + a.getOrganizer().getAddress());
			if (has(a.getOrganizer().getDisplayName()))
				organizer.getParameters().add(new CommonNameParameter(a.getOrganizer().getDisplayName()));
			properties.add(organizer);
		}
		// Required attendees carry the TO role and optional ones the CC role.
		addAttendees(properties, a.getAttendees(), RoleParameter.TO);
		addAttendees(properties, a.getOptionalAttendees(), RoleParameter.CC);
		if (a.getRecurrencePattern() != null)
			properties.add(create(a.getRecurrencePattern()).describe());
		// The modification stamp is the current UTC time, zero-padded as year, month, day, "T",
		// hour, minute, second and a trailing "Z", so it changes on every build.
		java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC);
		properties.add(new ModifiedDateProperty(String.format("%04d%02d%02dT%02d%02d%02dZ", now.getYear(), now.getMonthValue(),
			now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond())));
		if (a.getReminders() != null)
		{
			// Each reminder becomes its own alarm nested inside the event, and its properties are
			// copied over in order.
			for (AppointmentReminder reminder : a.getReminders())
			{
				AlarmComponent alarm = new AlarmComponent();
				for (CalendarProperty property : reminder.toAlarm().properties)
					alarm.getPropertyList().add(property);
				event.getSubComponents().add(alarm);
			}
		}
		// The event is added after the time zones, so the zones come first among the components.
		content.getComponents().add(event);
		return content;
	}

	private static void addAttendees(AlarmBuilder properties, MailAddressCollection addresses, RoleParameter role)
	{
		if (addresses == null)
			return;
		for (Object item : addresses)
		{
			// The cast assumes every item in the collection is a MailAddress.
			MailAddress address = (MailAddress) item;
			RecordParameterList parameters = new RecordParameterList();
			// Every attendee gets the DEFAULT participation status; the display name is added only
			// when present.
			if (has(address.getDisplayName()))
				parameters.add(new DisplayNameParameter(address.getDisplayName()));
			parameters.add(role);
			parameters.add(StatusParameter.DEFAULT);
			properties.add(new MailRecipient(parameters, "mailto:" + address.getAddress()));
		}
	}

	private static DateTimeProperty dateProperty(DateTimeProperty property, i value, CalendarTimeZone zone)
	{
		// The flag is true exactly when a zone is given; TZID is added only when that zone also
		// has an id.
		property.setDateTime(value, zone != null);
		if (zone != null && zone.getId() != null)
			((ParameterizedProperty) property).setTimeZoneParameter(new TimeZoneIdParameter(zone.getId()));
		return property;
	}
}
