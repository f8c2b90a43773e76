/*
 * Base for recurrence patterns that store an interval, an occurrence count, a position and an
 * i-typed ruleSettings object. Four static converters turn a yearly, monthly, weekly or daily
 * subclass pattern into a RecurrenceRule2 wrapped in a CalendarContentItem. Each one passes
 * occurrences to the rule constructor, may set an until date from ruleSettings, and copies
 * interval only when it is above -1. Each also sets the week start by mapping position through
 * toWeekday. The yearly, monthly and weekly converters map weekday codes 1–7 to MONDAY through
 * SUNDAY. Codes 8–10 replace the by-day list with a single WeekdayFlags.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
 * Represents a class to store information about recurrence.
 */
public abstract class RecurrencePattern
{
	/**
	 * Read by the converters as the week start through toWeekday. Codes 1–7 give MONDAY through
	 * SUNDAY and 8–10 give new flags; any other value makes toWeekday return null, and the
	 * following getDay call would throw NullPointerException.
	 */
	int position;
	/**
	 * -1 means unset: every converter copies the interval only when it is greater than -1.
	 */
	int interval;
	int occurrences;

	i ruleSettings = new i();

	/**
	 * Initializes a new instance of the {@link RecurrencePattern} class.
	 */
	protected RecurrencePattern()
	{
		// Defaults: interval -1, so converters leave the rule's interval alone, and position 1,
		// which gives a MONDAY week start.
		this.occurrences = 0;
		i.Ila.X(ruleSettings);
		interval = -1;
		position = 1;
	}

	/**
	 * Initializes a new instance of the {@link RecurrencePattern} class.
	 *
	 * @param occurrences The occurrences.
	 */
	protected RecurrencePattern(int occurrences)
	{
		// Runs the no-argument constructor first so that every default is set, and only then
		// replaces occurrences.
		this();
		this.occurrences = occurrences;
	}

	/**
	 * Gets the Interval property specifies the number of units (days/weeks/months/years, depending on type of recurrence) between recurring appointments.
	 *
	 * @return an integer specifying the interval.
	 */
	public final int getInterval()
	{
		return interval;
	}

	/**
	 * Sets the Interval property specifies the number of units (days/weeks/months/years, depending on type of recurrence) between recurring appointments.
	 *
	 * @param value an integer specifying the interval.
	 */

	public final void setInterval(int value)
	{
		interval = value;
	}

	/**
	 * Gets an integer specifying the max number of occurrences of the recurring event
	 *
	 * @return an integer.
	 */
	public final int getOccurrences()
	{
		return occurrences;
	}

	/**
	 * Sets an integer specifying the max number of occurrences of the recurring event
	 *
	 * @param value an integer.
	 */
	public final void setOccurrences(int value)
	{
		occurrences = value;
	}

	/**
	 * Returns the stored object itself, so changes made through it affect this pattern.
	 */
	i getRuleSettings()
	{
		return ruleSettings;
	}

	void copyTo(i src)
	{
		src.X(ruleSettings);
	}

	public final int getPosition()
	{
		return position;
	}

	public final void setPosition(int value)
	{
		position = value;
	}

	/**
	 * Builds a YEARLY rule. A month above -1 is added to ByMonth, a weekday code adds a ByDay
	 * entry, and a start offset of 1–31 is added to ByMonthDay.
	 */
	static CalendarContentItem toYearlyRule(YearlyRecurrencePattern rp)
	{
		RecurrenceRule2 ruleRP = new RecurrenceRule2(RecurrenceRule2.YEARLY, rp.getOccurrences());
		if (i.a(rp.getRuleSettings(), i.Ila))
		{
			ruleRP.setUntil(new RecurrenceDate(rp.getRuleSettings().rOl(), true));
		}

		if (rp.getInterval() > -1)
		{
			ruleRP.setInterval(rp.getInterval());
		}

		if (rp.getMonth() > -1)
		{
			ruleRP.getByMonth().addItem(rp.getMonth());
		}

		// This check reads getWeekOfMonthValue, while the switch below reads getWeekOfMonth.
		if (rp.getWeekOfMonthValue() > -1)
		{
			// position 5 means the last week
			int changeWeekOfYear = 0;
			if (rp.getStartPosition() > -1)
			{
				// Example: startPosition 2 with weekday code 3 adds WEDNESDAY with offset 2, and
				// startPosition 5 adds it with -1. An unset startPosition (-1) leaves the offset
				// at 0.
				changeWeekOfYear = (rp.getStartPosition() == 5) ? -1 : rp.getStartPosition();
			}

			switch (rp.getWeekOfMonth())
			{
				case 1:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.MONDAY, changeWeekOfYear));
					break;
				case 2:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.TUESDAY, changeWeekOfYear));
					break;
				case 3:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.WEDNESDAY, changeWeekOfYear));
					break;
				case 4:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.THURSDAY, changeWeekOfYear));
					break;
				case 5:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.FRIDAY, changeWeekOfYear));
					break;
				case 6:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.SATURDAY, changeWeekOfYear));
					break;
				case 7:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.SUNDAY, changeWeekOfYear));
					break;
				// Codes 8–10 clear ByDay and add one decoded flag with offset 0. The start
				// position then goes to BySetPosition instead of a day offset, again turning 5
				// into -1.
				case 8:
					ruleRP.getByDay().clear();
					ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
					if (rp.getStartPosition() > -1)
					{
						ruleRP.getBySetPosition()
								.addItem((rp.getStartPosition() == 5) ? -1 : rp.getStartPosition());
					}

					break;
				case 9:
					ruleRP.getByDay().clear();
					ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
					if (rp.getStartPosition() > -1)
					{
						ruleRP.getBySetPosition()
								.addItem((rp.getStartPosition() == 5) ? -1 : rp.getStartPosition());
					}

					break;
				case 10:
					ruleRP.getByDay().clear();
					ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
					if (rp.getStartPosition() > -1)
					{
						ruleRP.getBySetPosition()
								.addItem((rp.getStartPosition() == 5) ? -1 : rp.getStartPosition());
					}

					break;
			}
		}

		int d = rp.getStartOffset();
		// Only offsets 1–31 become a month day; 0, negative values and 32 or more are skipped.
		if (d > 0 && d <= 31)
		{
			ruleRP.getByMonthDay().addItem(rp.getStartOffset());
		}

		ruleRP.setWeekStart(toWeekday(rp.getPosition()).getDay());

		CalendarContentItem rule = new CalendarContentItem(ruleRP);
		return rule;
	}

	/**
	 * Builds a MONTHLY rule from the same until, interval, start-offset and weekday steps as
	 * toYearlyRule, but without a month.
	 */
	static CalendarContentItem toMonthlyRule(MonthlyRecurrencePattern rp)
	{
		RecurrenceRule2 ruleRP = new RecurrenceRule2(RecurrenceRule2.MONTHLY, rp.getOccurrences());

		if (i.a(rp.getRuleSettings(), i.Ila))
		{
			ruleRP.setUntil(new RecurrenceDate(rp.getRuleSettings().rOl(), true));
		}

		if (rp.getInterval() > -1)
		{
			ruleRP.setInterval(rp.getInterval());
		}

		// Overwrites the caller's position with 1 before it is read, so the week start is always
		// MONDAY and the pattern passed in is changed.
		rp.setPosition(1);
		int d = rp.getStartOffset();

		if (d > 0 && d <= 31)
		{
			ruleRP.getByMonthDay().addItem(rp.getStartOffset());
		}

		ruleRP.setWeekStart(toWeekday(rp.getPosition()).getDay());

		CalendarContentItem rule = new CalendarContentItem(ruleRP);

		if (rp.getWeekOfMonthValue() > -1)
		{
			// position 5 means the last week
			int changeWeekOfMonth = 0;
			if (rp.getStartPosition() > -1)
			{
				changeWeekOfMonth = (rp.getStartPosition() == 5) ? -1 : rp.getStartPosition();
			}

			switch (rp.getWeekOfMonth())
			{
				case 1:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.MONDAY, changeWeekOfMonth));
					break;
				case 2:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.TUESDAY, changeWeekOfMonth));
					break;
				case 3:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.WEDNESDAY, changeWeekOfMonth));
					break;
				case 4:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.THURSDAY, changeWeekOfMonth));
					break;
				case 5:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.FRIDAY, changeWeekOfMonth));
					break;
				case 6:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.SATURDAY, changeWeekOfMonth));
					break;
				case 7:
					ruleRP.getByDay().addItem(new WeekdayFlags(WeekdayFlags.SUNDAY, changeWeekOfMonth));
					break;
				case 8:
					ruleRP.getByDay().clear();
					ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
					if (rp.getStartPosition() > -1)
					{

						ruleRP.getBySetPosition()
								.addItem((rp.getStartPosition() == 5) ? -1 : rp.getStartPosition());
					}

					break;
				case 9:
					ruleRP.getByDay().clear();
					ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
					if (rp.getStartPosition() > -1)
					{
						ruleRP.getBySetPosition()
								.addItem((rp.getStartPosition() == 5) ? -1 : rp.getStartPosition());
					}

					break;

				case 10:
					ruleRP.getByDay().clear();
					ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
					if (rp.getStartPosition() > -1)
					{
						ruleRP.getBySetPosition()
								.addItem((rp.getStartPosition() == 5) ? -1 : rp.getStartPosition());
					}

					break;
			}
		}

		return rule;
	}

	/**
	 * Builds a WEEKLY rule by mapping each entry of getDays in order. A null or empty array adds
	 * no days, and codes outside 1–10 are ignored. Codes 8–10 clear earlier entries, so {1, 3}
	 * yields MONDAY and WEDNESDAY, while {1, 8} keeps only the decoded flag.
	 */
	static CalendarContentItem toWeeklyRule(WeeklyRecurrencePattern rp)
	{
		RecurrenceRule2 ruleRP = new RecurrenceRule2(RecurrenceRule2.WEEKLY, rp.getOccurrences());

		if (i.a(rp.getRuleSettings(), i.Ila))
		{
			ruleRP.setUntil(new RecurrenceDate(rp.getRuleSettings().rOl(), true));
		}

		if (rp.getInterval() > -1)
		{
			ruleRP.setInterval(rp.getInterval());
		}

		if (rp.getDays() != null && rp.getDays().length > 0)
		{
			// Inside this loop the int variable i obscures the type i, so a name such as i.a here
			// would resolve to the variable.
			for (int i = 0; i < rp.getDays().length; i++)
			{
				switch (rp.getDays()[i])
				{
					case 1:
						ruleRP.getByDay().addItem(WeekdayFlags.MONDAY);
						break;
					case 2:
						ruleRP.getByDay().addItem(WeekdayFlags.TUESDAY);
						break;
					case 3:
						ruleRP.getByDay().addItem(WeekdayFlags.WEDNESDAY);
						break;
					case 4:
						ruleRP.getByDay().addItem(WeekdayFlags.THURSDAY);
						break;
					case 5:
						ruleRP.getByDay().addItem(WeekdayFlags.FRIDAY);
						break;
					case 6:
						ruleRP.getByDay().addItem(WeekdayFlags.SATURDAY);
						break;
					case 7:
						ruleRP.getByDay().addItem(WeekdayFlags.SUNDAY);
						break;
					case 8:
						ruleRP.getByDay().clear();
						ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
						break;
					case 9:
						ruleRP.getByDay().clear();
						ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
						break;
					case 10:
						ruleRP.getByDay().clear();
						ruleRP.getByDay().addItem(new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0));
						break;
				}
			}
		}

		ruleRP.setWeekStart(toWeekday(rp.getPosition()).getDay());

		CalendarContentItem rule = new CalendarContentItem(ruleRP);
		return rule;
	}

	/**
	 * Builds a DAILY rule with count, until, interval and week start only; no day, month or
	 * position lists are filled.
	 */
	static CalendarContentItem toDailyRule(DailyRecurrencePattern rp)
	{
		RecurrenceRule2 ruleRP = new RecurrenceRule2(RecurrenceRule2.DAILY, rp.getOccurrences());
		ruleRP.setFrequency(RecurrenceRule2.DAILY);

		if (i.h(rp.getRuleSettings(), i.Ila))
		{
			ruleRP.setUntil(new RecurrenceDate(rp.getRuleSettings().rOl(), true));
		}

		if (rp.getInterval() > -1)
		{
			ruleRP.setInterval(rp.getInterval());
		}

		ruleRP.setWeekStart(toWeekday(rp.getPosition()).getDay());

		CalendarContentItem rule = new CalendarContentItem(ruleRP);
		return rule;
	}

	/**
	 * Codes 1–7 return the shared WeekdayFlags constants, and 8–10 build a new flag with offset 0
	 * on each call. Every other code returns null.
	 */
	static private WeekdayFlags toWeekday(int position)
	{
		WeekdayFlags week = null;
		switch (position)
		{
			case 1:
				return WeekdayFlags.MONDAY;
			case 2:
				return WeekdayFlags.TUESDAY;
			case 3:
				return WeekdayFlags.WEDNESDAY;
			case 4:
				return WeekdayFlags.THURSDAY;
			case 5:
				return WeekdayFlags.FRIDAY;
			case 6:
				return WeekdayFlags.SATURDAY;
			case 7:
				return WeekdayFlags.SUNDAY;
			case 8:
				week = new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0);
				return week;
			case 9:
				return new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0);
			case 10:
				return new WeekdayFlags(StringDecoder.decode(new byte[] {}), 0);
		}
		
		return null;
	}

	/**
	 * Returns a value representing {@link RecurrencePattern} object.
	 *
	 * @return  A value representing {@link RecurrencePattern} object.
	 */
	@Override
	public String toString()
	{
		// Delegates formatting to ObjectDescriber, which is given this pattern.
		return ObjectDescriber.create(this).describe().toString();
	}

}
