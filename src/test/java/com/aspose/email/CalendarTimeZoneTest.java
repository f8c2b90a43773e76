/*
 * Tests time zone rules. Registry zones must write their yearly transitions as last-Sunday or
 * nth-Sunday rules, and a MAPI time zone must survive a byte round trip and convert between UTC
 * and local time.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import org.junit.jupiter.api.Test;

class CalendarTimeZoneTest
{
	@Test
	void zoneRulesOnTheLastOrTheNthSundayAreWrittenAsSuch()
	{
		String berlin = TimeZoneRegistry.lookup("Europe/Berlin").toString();
		// Berlin changes on the last Sunday of March and October, giving BYDAY=-1SU. New York
		// changes on the second Sunday of March and the first Sunday of November.
		assertTrue(berlin.contains("RRULE:FREQ=YEARLY;BYDAY=-1SU;BYMONTH=3\r\n"), berlin);
		assertTrue(berlin.contains("RRULE:FREQ=YEARLY;BYDAY=-1SU;BYMONTH=10\r\n"), berlin);
		String newYork = TimeZoneRegistry.lookup("America/New_York").toString();
		assertTrue(newYork.contains("RRULE:FREQ=YEARLY;BYDAY=2SU;BYMONTH=3\r\n"), newYork);
		assertTrue(newYork.contains("RRULE:FREQ=YEARLY;BYDAY=1SU;BYMONTH=11\r\n"), newYork);
	}

	@Test
	void aMapiTimeZoneKeepsItsRulesAndGivesStandardAndDaylightOffsets()
	{
		MapiCalendarTimeZoneInfo info = new MapiCalendarTimeZoneInfo();
		// the class keeps the structure's second bias (standard, 0) as daylightBias and its third (daylight, -60) as standardBias
		info.setBias(-60);
		info.setDaylightBias(0);
		info.setStandardBias(-60);
		info.setStandardRule(lastSunday(10, 3));
		info.setDaylightRule(lastSunday(3, 2));
		MapiCalendarTimeZone zone = new MapiCalendarTimeZone();
		zone.setKeyName("W. Europe Standard Time");
		zone.getInfos().addItem(info);

		MapiCalendarTimeZone read = MapiCalendarTimeZone.fromBytes(zone.toBytes());

		assertEquals("W. Europe Standard Time", read.getKeyName());
		assertEquals(10, read.getInfos().get_Item(0).getStandardRule().getMonth());
		// With bias -60, winter noon becomes 13:00 local time. In July the daylight rule adds
		// another hour, giving 14:00, and toUtcTime turns it back to 12.
		assertEquals(13, read.toLocalTime(new i(2024, 1, 15, 12, 0, 0, 0, 1)).getHour());
		i summer = read.toLocalTime(new i(2024, 7, 15, 12, 0, 0, 0, 1));
		assertEquals(14, summer.getHour());
		assertEquals(12, read.toUtcTime(summer).getHour());
	}

	/**
	 * Builds a rule for the given month and hour with position 5; it is used for both transitions.
	 */
	private static MapiCalendarTimeZoneRule lastSunday(int month, int hour)
	{
		MapiCalendarTimeZoneRule rule = new MapiCalendarTimeZoneRule();
		rule.setMonth(month);
		rule.setPosition(5);
		rule.setHour(hour);
		return rule;
	}
}
