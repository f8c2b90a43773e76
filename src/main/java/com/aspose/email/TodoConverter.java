/*
 * Reads SUMMARY, DESCRIPTION, DTSTART and DUE from the calendar's first VTODO into a MapiTask and
 * renders it as a MAPI message. getMessage runs convert itself on first use, and later calls reuse
 * the same task.
 */
package com.aspose.email;

/** Converts the first VTODO of a calendar into a MAPI task message. */
public class TodoConverter
{
	private final CalendarDocument calendar;
	private MapiTask task;

	public TodoConverter(CalendarDocument calendar)
	{
		this.calendar = calendar;
	}

	public final TodoConverter convert()
	{
		CalendarComponent todo = calendar.getComponent(PartTypes.TODO);
		if (todo == null)
			throw new IllegalArgumentException("Calendar has no VTODO");
		CalendarProperty summary = todo.getProperty("SUMMARY");
		CalendarProperty description = todo.getProperty(CalendarProperty.DESCRIPTION);
		// DTSTART counts only when it is a DateTimeProperty; any other kind leaves the start null.
		DateTimeProperty start = (DateTimeProperty) (todo.getProperty(CalendarProperty.DTSTART) instanceof DateTimeProperty ? todo.getProperty(CalendarProperty.DTSTART) : null);
		CalendarProperty dueProperty = todo.getProperty("DUE");
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i startDate = start == null || start.getDateValue() == null ? null : start.getDateValue().getDateTime();
		// A VTODO without DUE takes its start as due date, so both may be null; a DUE text is
		// parsed with DateValue.parse.
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i dueDate = dueProperty == null || dueProperty.getValue() == null ? startDate : DateValue.parse(dueProperty.getValue()).getDateTime();
		// A missing SUMMARY or DESCRIPTION becomes an empty string.
		task = new MapiTask(summary == null ? "" : summary.getValue(), description == null ? "" : description.getValue(), startDate, dueDate);
		return this;
	}

	public final MapiMessage getMessage()
	{
		if (task == null)
			convert();
		return task.toMapiMessage();
	}
}
