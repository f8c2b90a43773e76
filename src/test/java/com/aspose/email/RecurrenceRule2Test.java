/*
 * Checks RecurrenceRule2: parsing rule text and writing it back, building a rule in code with
 * weekday entries and an end value, and refusing malformed text with IllegalArgumentException.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class RecurrenceRule2Test
{
	@Test
	void aRuleIsParsedAndWrittenBackTheSame()
	{
		// Parsing and writing keep the parts in the same order, so toString gives this exact text
		// back.
		String text = "FREQ=MONTHLY;COUNT=6;INTERVAL=2;BYDAY=-1FR;BYSETPOS=-1;WKST=MO";
		RecurrenceRule2 rule = RecurrenceRule2.parse(text);

		assertEquals(RecurrenceRule2.MONTHLY, rule.getFrequency());
		assertEquals(-1, rule.getByDay().get_Item(0).getOffset());
		// -1FR gives offset -1 and day 5, so day numbers count from Sunday as 0, making FR 5.
		assertEquals(5, rule.getByDay().get_Item(0).getDayOfWeek());
		assertEquals(text, rule.toString());
	}

	@Test
	void builtRulesUseUntilOrCountAndWeekdayCodes()
	{
		RecurrenceRule2 rule = new RecurrenceRule2(RecurrenceRule2.WEEKLY, 0);
		rule.getByDay().addItem(new WeekdayFlags(WeekdayFlags.TUESDAY, 0));
		// A comma list adds one BYDAY code per day. The TUESDAY entry added first stays first and
		// is not merged with the later TU.
		rule.getByDay().addItem(new WeekdayFlags("MO,TU,WE,TH,FR", 2));
		rule.setUntil(DateValue.parse("20240301T000000Z"));

		// UNTIL is written after FREQ and before BYDAY, and no COUNT appears.
		assertEquals("FREQ=WEEKLY;UNTIL=20240301T000000Z;BYDAY=TU,MO,TU,WE,TH,FR", rule.toString());
	}

	@Test
	void malformedRulesAreRejected()
	{
		// Refused in order: no FREQ, an unknown FREQ, a non-numeric COUNT, an unknown day code, a
		// month past 12, and COUNT together with UNTIL.
		assertThrows(IllegalArgumentException.class, () -> RecurrenceRule2.parse("COUNT=3"));
		assertThrows(IllegalArgumentException.class, () -> RecurrenceRule2.parse("FREQ=SOMETIMES"));
		assertThrows(IllegalArgumentException.class, () -> RecurrenceRule2.parse("FREQ=DAILY;COUNT=x"));
		assertThrows(IllegalArgumentException.class, () -> RecurrenceRule2.parse("FREQ=DAILY;BYDAY=XX"));
		assertThrows(IllegalArgumentException.class, () -> RecurrenceRule2.parse("FREQ=DAILY;BYMONTH=13"));
		assertThrows(IllegalArgumentException.class, () -> RecurrenceRule2.parse("FREQ=DAILY;COUNT=2;UNTIL=20240101"));
	}
}
