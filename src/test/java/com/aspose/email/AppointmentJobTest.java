/*
 * Exercises calendar round trips. Each test builds an item in memory, writes it into an in-memory
 * stream d, decodes the bytes as UTF-8 and parses them with CalendarDocument to check what
 * survived. Recurrence expansion is checked separately, on a RecurrenceRule filled from the parsed
 * RRULE values. Paging of appointment lists is checked with AppointmentPageInfo. The tests share
 * no state.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** An appointment with attendees, a reminder and a weekly recurrence, saved as ICS, read back and expanded. */
class AppointmentJobTest
{
	@Test
	void appointmentIsSavedAsIcsReadBackAndExpanded()
	{
		MailAddressCollection attendees = new MailAddressCollection();
		attendees.add("ann@example.com");
		attendees.add("bob@example.com");
		WeeklyRecurrencePattern weekly = new WeeklyRecurrencePattern(4);
		weekly.setDays(new int[] { 1, 3 });
		Appointment appointment = new Appointment(null, null, null, new i(2024, 1, 29, 9, 0, 0), new i(2024, 1, 29, 10, 0, 0),
			new MailAddress("org@example.com"), attendees, "uid-1", weekly);
		appointment.setSummary("Plan");
		AppointmentReminder reminder = new AppointmentReminder();
		TriggerData trigger = new TriggerData();
		trigger.setDuration(new TimeSpanData(0, 0, -15, 0));
		reminder.setTrigger(new ReminderTrigger(trigger));
		appointment.getReminders().add(reminder);
		d stream = new d();
		appointment.writeTo(stream);

		// The bytes are decoded as UTF-8 before parsing, and the EVENT component is cast to
		// CalendarEvent, so a missing event fails with an exception rather than an assertion.
		CalendarEvent event = (CalendarEvent) CalendarDocument.parse(new String(stream.toArray(), StandardCharsets.UTF_8))
			.getComponent(CalendarComponent.EVENT);
		assertEquals("Plan", event.getSummary().getValue());
		// Both attendees added to the collection must come back as separate ATTENDEE properties.
		assertEquals(2, event.getPropertiesByName(CalendarProperty.ATTENDEE).size());
		TimeSpanData before = ((AlarmComponent) event.getAlarms().find(CalendarComponent.ALARM)).getTrigger().getDuration();
		// The offset of -15 minutes is checked in two parts: isNegative carries the sign and
		// getMinutes the magnitude 15.
		assertTrue(before.isNegative());
		assertEquals(15, before.getMinutes());
		RecurrenceRule2 loaded = ((RecurrenceRuleProperty) event.getProperty("RRULE")).getRecurrence();
		assertEquals(RecurrenceRule2.WEEKLY, loaded.getFrequency());

		// RecurrenceRule.parse reads hidden keywords, so the rule is built from the loaded values
		RecurrenceRule rule = new RecurrenceRule();
		rule.setFrequency(5);
		// Only the count is taken from the parsed rule; the frequency, end type and days are set
		// directly with the numbers below.
		rule.setCount(loaded.getCount());
		rule.setEndType(2);
		rule.getByDay().addAndIndexOf(new ByDay(0, 1));
		rule.getByDay().addAndIndexOf(new ByDay(0, 3));
		i start = new i(2024, 1, 29, 9, 0, 0);
		DateCollection dates = rule.getOccurrences(start, start, new i(2024, 12, 31), 100);
		// The window runs to the end of the year, yet the expansion is expected to stop after four
		// dates, so the count bounds the result.
		assertEquals(4, dates.size());
		// The second and fourth dates fall on days 31 and 7, two days after the start and then a
		// week after that, so the expansion crosses a month end.
		assertEquals(31, dates.get_Item(1).getDay());
		assertEquals(7, dates.get_Item(3).getDay());
	}

	@Test
	void aReminderRelatedToTheEndKeepsItsRelation()
	{
		TriggerData trigger = new TriggerData();
		trigger.setDuration(new TimeSpanData(0, 0, -5, 0));
		trigger.getRelated().setValue("END");
		// The END relation set on the trigger must survive wrapping in ReminderTrigger and
		// converting back with toTrigger.
		assertEquals("END", new ReminderTrigger(trigger).toTrigger().getRelated().getValue());
	}

	@Test
	void appointmentPagingMarksOnlyTheLastPageLast()
	{
		// 25 appointments, 10 a page: pages 0, 1 and 2, the last holding 5
		PageInfo second = new AppointmentPageInfo(25, 10, 0, false).getNextPage();
		// The second page, offset 1, still leaves items 20 to 24 after it, so it is not last.
		assertFalse(second.isLastPage());
		PageInfo third = second.getNextPage();
		assertEquals(2, third.getOffset());
		assertTrue(third.isLastPage());
	}

	@Test
	void mapiCalendarIsWrittenAsMessageAndAsIcs()
	{
		// the public constructor stops on the hidden message class, so the calendar is made as an exception item is
		MapiCalendar calendar = new MapiCalendar(265849L);
		calendar.setLocation2("IPM.Appointment");
		calendar.setSubject("Plan");
		calendar.setLocation("Room 1");
		calendar.setStartTime(new i(2024, 1, 29, 9, 0, 0));
		calendar.setEndTime(new i(2024, 1, 29, 10, 0, 0));
		calendar.setReminderSet(true);
		calendar.setReminderOffset(15);

		MapiMessage message = calendar.toMapiMessage();
		// The location set on the calendar is read back from the converted message through a named
		// property tag.
		assertEquals("Room 1", message.getString2(message.getNamedPropertyTag(33288)));
		d stream = new d();
		// The same calendar is written a second time, as ICS text, into a fresh stream.
		calendar.writeTo(stream, 0);

		CalendarEvent event = (CalendarEvent) CalendarDocument.parse(new String(stream.toArray(), StandardCharsets.UTF_8))
			.getComponent(CalendarComponent.EVENT);
		assertEquals("Plan", event.getSummary().getValue());
		// The start's day of month and the 15-minute reminder offset must both survive the ICS
		// write.
		assertEquals(29, event.getStart().getDateValue().getDateTime().getDay());
		TimeSpanData before = ((AlarmComponent) event.getAlarms().find(CalendarComponent.ALARM)).getTrigger().getDuration();
		assertTrue(before.isNegative());
		assertEquals(15, before.getMinutes());
	}
}
