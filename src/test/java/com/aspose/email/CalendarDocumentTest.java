/*
 * Tests the iCalendar reader and writer on one sample calendar. Unescaping, line unfolding, quoted
 * parameters, alarms, recurrence rules and time zones are read, and the text is written back and
 * parsed again. Long lines and malformed input are checked separately.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CalendarDocumentTest
{
	/**
	 * The SUMMARY holds an escaped comma, semicolon and newline. The CN value is quoted because it
	 * contains a comma, and DESCRIPTION continues on a line that starts with two spaces.
	 */
	private static final String ICS = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nMETHOD:REQUEST\r\n"
		+ "BEGIN:VTIMEZONE\r\nTZID:Europe/Berlin\r\n"
		+ "BEGIN:STANDARD\r\nDTSTART:19701025T030000\r\nTZOFFSETFROM:+0200\r\nTZOFFSETTO:+0100\r\nRRULE:FREQ=YEARLY;BYDAY=-1SU;BYMONTH=10\r\nEND:STANDARD\r\n"
		+ "BEGIN:DAYLIGHT\r\nDTSTART:19700329T020000\r\nTZOFFSETFROM:+0100\r\nTZOFFSETTO:+0200\r\nRRULE:FREQ=YEARLY;BYDAY=-1SU;BYMONTH=3\r\nEND:DAYLIGHT\r\n"
		+ "END:VTIMEZONE\r\n"
		+ "BEGIN:VEVENT\r\nUID:abc-1\r\nSUMMARY:Plan\\, review\\; and\\nnotes\r\nDTSTART;TZID=Europe/Berlin:20240131T090000\r\n"
		+ "ATTENDEE;CN=\"Doe, Jane\";ROLE=REQ-PARTICIPANT:mailto:jane@example.com\r\n"
		+ "DESCRIPTION:a long line that is folded\r\n  across two lines\r\n"
		+ "RRULE:FREQ=WEEKLY;COUNT=4;BYDAY=MO,WE\r\n"
		+ "BEGIN:VALARM\r\nACTION:DISPLAY\r\nTRIGGER:-PT15M\r\nEND:VALARM\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";

	@Test
	void anEventWithAttendeeAlarmAndRecurrenceIsReadAndWrittenBack()
	{
		CalendarDocument calendar = CalendarDocument.parse(ICS);
		CalendarEvent event = (CalendarEvent) calendar.getComponent(CalendarComponent.EVENT);

		assertEquals("REQUEST", calendar.getMethod());
		assertEquals("Plan, review; and\nnotes", event.getSummary().getValue());
		// Unfolding drops the CRLF and only the first space of the continuation line, so the
		// second space stays between "folded" and "across".
		assertEquals("a long line that is folded across two lines", event.getDescription().getValue());
		AttendeeProperty attendee = (AttendeeProperty) event.getProperty(CalendarProperty.ATTENDEE);
		assertEquals("Doe, Jane", attendee.getParameter("CN").getValue());
		assertEquals(2024, event.getStart().getDateValue().year);
		assertEquals(15, ((AlarmComponent) event.getSubComponents().find(CalendarComponent.ALARM)).getTrigger().getDuration().getMinutes());
		RecurrenceRule2 rule = ((RecurrenceRuleProperty) event.getProperty("RRULE")).getRecurrence();
		assertEquals(4, rule.getCount());
		assertEquals(2, rule.getByDay().size());

		// Writing with toString and parsing again must keep the unescaped summary and the quoted
		// CN value.
		CalendarDocument again = CalendarDocument.parse(calendar.toString());
		CalendarEvent eventAgain = (CalendarEvent) again.getComponent(CalendarComponent.EVENT);
		assertEquals(event.getSummary().getValue(), eventAgain.getSummary().getValue());
		assertEquals("Doe, Jane", ((AttendeeProperty) eventAgain.getProperty(CalendarProperty.ATTENDEE)).getParameter("CN").getValue());
	}

	@Test
	void longLinesAreFoldedAt75OctetsWithoutSplittingCharacters()
	{
		StringBuilder sb = new StringBuilder();
		// Each accented e takes two bytes in UTF-8, so the line is 8 + 200 = 208 bytes. It must be
		// split into several lines of at most 75 bytes, none of which cuts a character in half.
		CalendarDocument.appendFolded(sb, "SUMMARY:" + "\u00e9".repeat(100));
		for (String line : sb.toString().split("\r\n"))
			assertTrue(line.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 75);
		// Unfolding the result must give back the original line as its first entry.
		assertEquals("SUMMARY:" + "\u00e9".repeat(100), CalendarDocument.unfold(sb.toString()).get(0));
	}

	@Test
	void timeZoneOffsetsComeFromTheStandardRule()
	{
		CalendarTimeZone zone = (CalendarTimeZone) CalendarDocument.parse(ICS).getComponent(PartTypes.TIME_ZONE);

		assertEquals("Europe/Berlin", zone.getId());
		// The offset comes from the STANDARD rule's TZOFFSETTO of +0100, which is 3,600,000 ms.
		assertEquals(3600000, new TimeZoneOffsetCalculator(zone).getOffset());
		// -0130 is minus 1 h 30 min, that is -(3,600,000 + 1,800,000) = -5,400,000 ms, and
		// formatting gives back the same text.
		assertEquals(-5400000L, UtcOffset.parse("-0130").getMilliseconds());
		assertEquals("-0130", new UtcOffset(-5400000L).toString());
	}

	@Test
	void malformedInputIsRejected()
	{
		// Text with no calendar gives null rather than an exception.
		assertNull(CalendarDocument.parse("no calendar here"));
		// A VEVENT that is never ended is rejected, as are month 13 and a duration that lacks its
		// unit letter.
		assertThrows(IllegalArgumentException.class, () -> CalendarDocument.parse("BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nEND:VCALENDAR\r\n"));
		assertThrows(IllegalArgumentException.class, () -> DateValue.parse("20241301"));
		assertThrows(IllegalArgumentException.class, () -> TimeSpanData.parseIcs("PT15"));
	}
}
