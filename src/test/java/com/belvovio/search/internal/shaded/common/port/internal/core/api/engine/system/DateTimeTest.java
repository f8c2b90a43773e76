/*
 * Tests a tick-based date-time value. Adding minutes to the file-time tick origin gives the
 * expected time and weekday. Standard and custom format strings are checked, including one with an
 * offset argument. Lenient parsing accepts ISO, RFC 1123 and month-first forms through an out
 * array and rejects other text. The last test converts to and from OLE Automation dates and UTC
 * file times.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DateTimeTest
{
	@Test
	void minutesSince1601AsTheMapiRecordsStoreThem()
	{
		// 217,000,000 minutes is 150,694 whole days plus 640 minutes, so the time of day is 10:40.
		DateTime t = new DateTime(1601, 1, 1).addMinutes(217_000_000);
		assertEquals(DateTime.FILE_TIME_EPOCH_TICKS, new DateTime(1601, 1, 1).getTicks());
		assertEquals("2013-08-03 10:40", t.toString("yyyy-MM-dd HH:mm"));
		assertEquals(6, t.getDayOfWeek());
	}

	@Test
	void formatsStandardAndCustomPatterns()
	{
		DateTime t = new DateTime(2024, 2, 29, 13, 5, 9, 250, DateTime.KIND_UTC);
		assertEquals("02/29/2024 13:05:09", t.toString());
		assertEquals("Thu, 29 Feb 2024 13:05:09 GMT", t.toString("r"));
		assertEquals("2024-02-29T13:05:09.2500000Z", t.toString("o"));
		// h gives the 12-hour hour without padding, tt the AM/PM marker, 'at' a quoted literal and
		// \\h an escaped letter h.
		assertEquals("1:05 PM at 13h", t.toString("h:mm tt 'at' H\\h"));
		// The second argument is an offset in ticks, two hours here, which zzz prints as +02:00.
		assertEquals("13:05 +02:00", t.toString("HH:mm zzz", 2 * DateTime.TICKS_PER_HOUR));
		// Adding a month keeps the day 29 and the time of day unchanged.
		assertEquals("2024-03-29T13:05:09.2500000Z", t.addMonths(1).toString("o"));
	}

	@Test
	void parsesCommonFormsAndRejectsOthers()
	{
		DateTime[] out = {null};
		assertTrue(DateTime.tryParse("2020-05-17T08:30:00", out));
		assertEquals("2020-05-17 08:30", out[0].toString("yyyy-MM-dd HH:mm"));
		assertTrue(DateTime.tryParse("Sun, 17 May 2020 08:30:00 GMT", out));
		// The RFC 1123 form is checked after toUniversalTime converts it, while the ISO form above
		// is compared as parsed.
		assertEquals("2020-05-17 08:30", out[0].toUniversalTime().toString("yyyy-MM-dd HH:mm"));
		assertTrue(DateTime.tryParse("5/17/2020", out));
		assertTrue(DateTime.tryParse("5/17/2020 8:30 PM", out));
		// 8:30 PM is read as 20:30.
		assertEquals("2020-05-17 20:30", out[0].toString("yyyy-MM-dd HH:mm"));
		assertFalse(DateTime.tryParse("not a date", out));
		// A failed parse still writes MIN_VALUE into the out slot, replacing the earlier result.
		assertTrue(DateTime.areEqual(DateTime.MIN_VALUE, out[0]));
	}

	@Test
	void oleAutomationAndFileTimesRoundTrip()
	{
		// OLE date 0 maps to the start of day zero, and 2.25 maps to two days and six hours later.
		assertEquals(new DateTime(1899, 12, 30).getTicks(), DateTime.fromOADate(0).getTicks());
		assertEquals(new DateTime(1900, 1, 1, 6, 0, 0).getTicks(), DateTime.fromOADate(2.25).getTicks());
		// Six hours into the day before day zero gives -1.25. For negative values the whole part
		// counts days back, while the fraction still counts forward from midnight.
		assertEquals(-1.25, new DateTime(1899, 12, 29, 6, 0, 0).toOADate(), 1e-9);
		DateTime utc = new DateTime(2010, 1, 2, 3, 4, 5, 0, DateTime.KIND_UTC);
		assertEquals(utc.getTicks(), DateTime.fromFileTimeUtc(utc.toFileTimeUtc()).getTicks());
	}
}
