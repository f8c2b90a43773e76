/*
 * Builds RecurrenceRule objects through setters rather than by parsing, and checks the occurrences
 * they expand. The days helper formats each occurrence as month/day@hour, so one string holds the
 * whole expansion. The tests cover a daily run across a month end and a clock change, monthly
 * rules on a fixed day or on a last weekday, and rules that must be refused.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import org.junit.jupiter.api.Test;

/** Occurrences that RecurrenceRule expands (RecurrenceRule.parse reads hidden keys, so rules are built). */
class RecurrenceRuleTest
{
	/**
	 * Expands the rule with the same start passed twice, a fixed end argument and a cap of 100. It
	 * joins the results with single spaces. The count set on each rule is what ends every list
	 * here.
	 */
	private static String days(RecurrenceRule rule, i start)
	{
		DateCollection dates = rule.getOccurrences(start, start, new i(2026, 12, 31), 100);
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < dates.size(); k++)
			sb.append(k == 0 ? "" : " ").append(dates.get_Item(k).getMonth()).append('/').append(dates.get_Item(k).getDay())
				.append('@').append(dates.get_Item(k).getHour());
		return sb.toString();
	}

	@Test
	void dailyOccurrencesCrossTheMonthEndAndTheDstChangeAtTheSameLocalTime()
	{
		RecurrenceRule rule = new RecurrenceRule();
		rule.setFrequency(4);
		rule.setCount(5);
		// clocks in Europe go forward on 31 March 2024
		assertEquals("3/29@9 3/30@9 3/31@9 4/1@9 4/2@9", days(rule, new i(2024, 3, 29, 9, 0, 0, 0, 2)));
	}

	@Test
	void monthlyRulesSkipShortMonthsAndFindTheLastWeekday()
	{
		RecurrenceRule onThe31st = new RecurrenceRule();
		onThe31st.setFrequency(6);
		onThe31st.setCount(4);
		// Month day 31 with count 4 keeps only months that have a 31st. February, April and June
		// are skipped, so January to July gives four dates.
		onThe31st.getByMonthDay().addItem(31);
		assertEquals("1/31@9 3/31@9 5/31@9 7/31@9", days(onThe31st, new i(2024, 1, 31, 9, 0, 0)));

		RecurrenceRule lastFriday = new RecurrenceRule();
		lastFriday.setFrequency(6);
		lastFriday.setCount(3);
		// The expected dates, 26 January, 23 February and 29 March 2024, are the last Fridays of
		// those months.
		lastFriday.getByDay().addAndIndexOf(new ByDay(-1, 5));
		assertEquals("1/26@9 2/23@9 3/29@9", days(lastFriday, new i(2024, 1, 26, 9, 0, 0)));
	}

	@Test
	void malformedRulesAreRefused()
	{
		assertThrows(AsposeException.class, () -> RecurrenceRule.parse("FREQ=DAILY"));
		// An interval of zero is refused at the setter, before any expansion runs.
		assertThrows(AsposeException.class, () -> new RecurrenceRule().setInterval(0));
		RecurrenceRule weekly = new RecurrenceRule();
		weekly.setFrequency(5);
		// The weekly rule takes ByDay(2, 1) without complaint; it is refused only when days
		// expands it.
		weekly.getByDay().addAndIndexOf(new ByDay(2, 1));
		// an ordinal weekday belongs to monthly and yearly rules only
		assertThrows(AsposeException.class, () -> days(weekly, new i(2024, 1, 1)));
	}
}
