/*
 * Holds the parts of a recurrence rule in fields and converts between them and RRULE text. parse
 * splits the text on semicolons and equals signs, takes FREQ first and then applies the other
 * parts in order with range checks; toString writes them back in a fixed order. Frequency and
 * interval are checked by their setters, while the BY lists are mutable objects that the getters
 * return and callers fill in place.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

/**
 * A recurrence rule (RRULE) as the MAPI recurrence patterns build it and the time zone rules read
 * it: frequency, count or until, interval, week start and the BYDAY, BYMONTH, BYMONTHDAY and
 * BYSETPOS lists.
 */
public class RecurrenceRule2
{
	public static final String DAILY = "DAILY";
	public static final String WEEKLY = "WEEKLY";
	public static final String MONTHLY = "MONTHLY";
	public static final String YEARLY = "YEARLY";
	/**
	 * The accepted FREQ values, compared after upper-casing.
	 */
	private static final List<String> FREQUENCIES = java.util.Arrays.asList("SECONDLY", "MINUTELY", "HOURLY", DAILY, WEEKLY, MONTHLY, YEARLY);

	/** A list of numbers of a BY part. */
	public static final class NumberList
	{
		private final List<Integer> items = new ArrayList<Integer>();

		public void addItem(int value)
		{
			items.add(value);
		}

		public int size()
		{
			return items.size();
		}

		public Integer get_Item(int index)
		{
			// A list index outside 0..size-1 throws IndexOutOfBoundsException.
			return items.get(index);
		}

		@Override
		public String toString()
		{
			// Items are joined without spaces, so 1 and -1 give "1,-1"; an empty list gives empty
			// text.
			StringBuilder sb = new StringBuilder();
			for (Integer value : items)
			{
				if (sb.length() > 0)
					sb.append(',');
				sb.append(value);
			}
			return sb.toString();
		}
	}

	private String frequency;
	/**
	 * Zero means no COUNT; toString writes COUNT only when it is positive and UNTIL is absent.
	 */
	private int count;
	/**
	 * Defaults to 1, which toString leaves out.
	 */
	private int interval = 1;
	private DateValue until;
	private String weekStart;
	private final WeekDayList byDay = new WeekDayList();
	private final NumberList byMonth = new NumberList();
	private final NumberList byMonthDay = new NumberList();
	private final NumberList bySetPosition = new NumberList();

	/** A rule of this frequency; a count of 0 means no COUNT. */
	public RecurrenceRule2(String frequency, int count)
	{
		setFrequency(frequency);
		this.count = count;
	}

	public final String getFrequency()
	{
		return frequency;
	}

	public final void setFrequency(String value)
	{
		// Case is ignored, so "weekly" is stored as "WEEKLY"; unknown or null values are refused
		// and the old frequency is kept.
		if (value == null || !FREQUENCIES.contains(value.toUpperCase()))
			throw new IllegalArgumentException("Invalid recurrence frequency: " + value);
		this.frequency = value.toUpperCase();
	}

	public final int getCount()
	{
		return count;
	}

	public final int getInterval()
	{
		return interval;
	}

	public final void setInterval(int value)
	{
		// Zero and negative values are refused.
		if (value < 1)
			throw new IllegalArgumentException("Recurrence interval must be positive: " + value);
		this.interval = value;
	}

	public final DateValue getUntil()
	{
		return until;
	}

	public final void setUntil(DateValue value)
	{
		this.until = value;
	}

	public final String getWeekStart()
	{
		return weekStart;
	}

	public final void setWeekStart(String value)
	{
		this.weekStart = value;
	}

	public final WeekDayList getByDay()
	{
		return byDay;
	}

	/**
	 * Returns the same list as getByDay, so changes made through either getter show in both.
	 */
	public final WeekDayList getWeekdays()
	{
		return byDay;
	}

	public final NumberList getByMonth()
	{
		return byMonth;
	}

	public final NumberList getByMonthDay()
	{
		return byMonthDay;
	}

	public final NumberList getBySetPosition()
	{
		return bySetPosition;
	}

	/** Parses RRULE text (without the "RRULE:" name); a malformed rule throws IllegalArgumentException. */
	public static RecurrenceRule2 parse(String text)
	{
		if (text == null || text.trim().isEmpty())
			throw new IllegalArgumentException("Empty recurrence rule");
		String frequency = null;
		List<String[]> parts = new ArrayList<String[]>();
		// "FREQ=WEEKLY;COUNT=4;BYMONTH=3" gives the frequency WEEKLY and the parts COUNT=4 and
		// BYMONTH=3.
		for (String item : text.trim().split(";"))
		{
			int eq = item.indexOf('=');
			// Refuses parts without a key or a value, such as "=4", "COUNT=" or an empty part
			// between two semicolons; a trailing semicolon passes because split drops trailing
			// empty strings.
			if (eq <= 0 || eq == item.length() - 1)
				throw new IllegalArgumentException("Invalid recurrence rule part: " + item);
			String key = item.substring(0, eq).trim().toUpperCase();
			String value = item.substring(eq + 1).trim();
			// A repeated FREQ keeps the last one. Other parts apply in order, so a repeated
			// BYMONTH adds to the list and a repeated COUNT replaces the earlier one.
			if (key.equals("FREQ"))
				frequency = value;
			else
				parts.add(new String[] { key, value });
		}
		if (frequency == null)
			throw new IllegalArgumentException("Recurrence rule has no FREQ: " + text);
		// The frequency is checked here, by setFrequency inside the constructor.
		RecurrenceRule2 rule = new RecurrenceRule2(frequency, 0);
		try
		{
			for (String[] part : parts)
			{
				switch (part[0])
				{
					case "COUNT":
						// A COUNT of zero or less is refused, although the constructor accepts 0
						// to mean no COUNT.
						rule.count = Integer.parseInt(part[1]);
						if (rule.count < 1)
							throw new IllegalArgumentException("COUNT must be positive");
						break;
					case "INTERVAL":
						rule.setInterval(Integer.parseInt(part[1]));
						break;
					case "UNTIL":
						rule.until = DateValue.parse(part[1]);
						break;
					case "WKST":
						// The result of dayIndex is not kept; only the upper-cased text is stored.
						WeekDayNum.dayIndex(part[1]);
						rule.weekStart = part[1].toUpperCase();
						break;
					case "BYDAY":
						for (String day : part[1].split(","))
							rule.byDay.addItem(WeekDayNum.parse(day));
						break;
					case "BYMONTH":
						// Months must be 1..12 with no sign.
						addNumbers(rule.byMonth, part[1], 1, 12, false);
						break;
					case "BYMONTHDAY":
						// Days of the month are 1..31 or -1..-31; BYSETPOS likewise allows 1..366
						// or the negatives.
						addNumbers(rule.byMonthDay, part[1], 1, 31, true);
						break;
					case "BYSETPOS":
						addNumbers(rule.bySetPosition, part[1], 1, 366, true);
						break;
					// Unknown keys such as BYHOUR are dropped silently, so toString does not write
					// them back.
					default:
						break;
				}
			}
		}
		catch (NumberFormatException ex)
		{
			// Number errors from COUNT, INTERVAL or the BY lists are rethrown with the whole rule
			// text.
			throw new IllegalArgumentException("Invalid number in recurrence rule: " + text, ex);
		}
		// Only rules where COUNT and UNTIL are both present are refused; the setters allow setting
		// both.
		if (rule.count > 0 && rule.until != null)
			throw new IllegalArgumentException("Recurrence rule has both COUNT and UNTIL: " + text);
		return rule;
	}

	private static void addNumbers(NumberList list, String text, int min, int max, boolean negative)
	{
		for (String item : text.split(","))
		{
			// "+5" and "5" both give 5; the item is trimmed first, so " 7" also parses.
			int value = Integer.parseInt(item.trim().startsWith("+") ? item.trim().substring(1) : item.trim());
			int magnitude = Math.abs(value);
			// BYMONTH "-1" and "13" are refused, and BYMONTHDAY "-1" passes. Math.abs of
			// Integer.MIN_VALUE stays negative, so that value also fails the minimum check.
			if (magnitude < min || magnitude > max || (value < 0 && !negative))
				throw new IllegalArgumentException("Recurrence rule value out of range: " + item);
			list.addItem(value);
		}
	}

	/** The rule as RRULE text. */
	@Override
	public String toString()
	{
		// Parts are written in a fixed order, so "BYMONTH=3;FREQ=YEARLY;INTERVAL=1" comes back as
		// "FREQ=YEARLY;BYMONTH=3".
		StringBuilder sb = new StringBuilder("FREQ=").append(frequency);
		// UNTIL wins over COUNT, so a rule given both through the setters prints only UNTIL.
		if (until != null)
			sb.append(";UNTIL=").append(until);
		else if (count > 0)
			sb.append(";COUNT=").append(count);
		if (interval > 1)
			sb.append(";INTERVAL=").append(interval);
		if (byDay.size() > 0)
			sb.append(";BYDAY=").append(byDay);
		if (byMonthDay.size() > 0)
			sb.append(";BYMONTHDAY=").append(byMonthDay);
		if (byMonth.size() > 0)
			sb.append(";BYMONTH=").append(byMonth);
		if (bySetPosition.size() > 0)
			sb.append(";BYSETPOS=").append(bySetPosition);
		if (weekStart != null && !weekStart.isEmpty())
			sb.append(";WKST=").append(weekStart);
		return sb.toString();
	}
}
