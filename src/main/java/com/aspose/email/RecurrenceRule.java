/*
 * Holds one recurrence rule and turns it into concrete occurrence lists. The rule has a frequency
 * code, an interval, an end condition and a set of by-value collections. parse and parseRule split
 * a rule string into key=value parts, check them and fill those fields. generateOccurrences first
 * copies its arguments into the workingDate, limitDate and untilDate fields, which every helper
 * reads. It then runs a frequency-specific expand method that fans each period out through the
 * add* chain and applySetPositions, and filters the result by the matches* predicates.
 * buildRuleString renders the rule back as text, and sameAs, equals and hashCode compare rules
 * field by field.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.GregorianCalendar;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.ObjectArrayList;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;

import java.util.Iterator;

/**
 * The by-value collections are created on first access, so every getter returns a non-null
 * collection. workingDate, limitDate and untilDate are overwritten on each generateOccurrences
 * call, so one instance holds state that changes during generation.
 */
public class RecurrenceRule
{
	/**
	 * Day-of-week value for the start of a week, in the 0 to 6 range parseWeekStart returns; 1 is
	 * also what parseWeekStart returns for a null or empty keyword.
	 */
	private int weekStart = 1;
	/**
	 * Frequency code from 1 to 7; both switches in generateOccurrences send the default 4 to
	 * expandDaily.
	 */
	private int frequency = 4;
	/**
	 * setUntil hands this field to its argument's X call. isWithinEnd tests occurrences against it
	 * when the end type is 1, and buildRuleString prints it in the until clause.
	 */
	private i startDate = i.Ilb.rOl();
	/**
	 * Zero means no count was set, and generateOccurrences skips its counted pass in that case;
	 * setCount only stores values above zero.
	 */
	private int count;
	/**
	 * Step between periods; setInterval keeps it at 1 or more. alignToInterval and every expand
	 * method scale their steps by it.
	 */
	private int interval = 1;
	/**
	 * End condition read by isWithinEnd and buildRuleString: setCount sets 2, setUntil sets 1, and
	 * parseEnd sets 0 when neither key is present.
	 */
	private int endType;
	/**
	 * The nine by-value collections stay null until their getter runs. Code inside this class goes
	 * through the getters so that it never sees null.
	 */
	private ByNumberCollection bySecond;
	private ByNumberCollection byMinute;
	private ByNumberCollection byHour;
	private ByNumberCollection byMonth;
	private ByNumberCollection bySetPos;
	private ByDayCollection byDay;
	private ByNumberCollection byMonthDay;
	private ByNumberCollection byYearDay;
	private ByNumberCollection byWeekNo;
	/**
	 * Scratch values that generateOccurrences fills from its arguments. addIfMatches, isWithinEnd,
	 * isInRange, alignToInterval and the expand methods read them, so those helpers give
	 * meaningful results only during a generateOccurrences call.
	 */
	private i workingDate = new i();
	private i limitDate = new i();
	private i untilDate = new i();
	/**
	 * Set of accepted part keys; validatePart rejects any key not found here.
	 */
	final private static com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> validKeys = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>(ArrayWrapper.listOf(new String[]{}));
	/**
	 * One keyword lookup serves three parsers: cases 0 to 6 are read by parseFrequency, 7 to 13 by
	 * parseWeekStart and 14 to 22 by parsePart.
	 */
	final private static com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch keywordTable = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), "", "", "", "", "", "", "",
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

	/**
	 * The text is rebuilt from the current fields on every call, so it reflects any setter calls
	 * made since the last one.
	 */
	public final String getRuleString()
	{
		return buildRuleString();
	}

	public final int getWeekStart()
	{
		return this.weekStart;
	}

	/**
	 * The value is stored without a range check; parseWeekStart only produces 0 to 6.
	 */
	public final void setWeekStart(int value)
	{
		this.weekStart = value;
	}

	public final int getFrequency()
	{
		return this.frequency;
	}

	public final void setFrequency(int value)
	{
		this.frequency = value;
	}

	public final int getInterval()
	{
		return this.interval;
	}

	/**
	 * A zero or negative value throws and leaves the previous interval in place, which keeps the
	 * divisions in alignToInterval well defined.
	 */
	public final void setInterval(int value)
	{
		if (value > 0)
			this.interval = value;
		else
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));
	}

	public final int getEndType()
	{
		return this.endType;
	}

	/**
	 * No validation is done here; isWithinEnd treats any value other than 0, 1 or 2 as an end that
	 * is always reached.
	 */
	public final void setEndType(int value)
	{
		this.endType = value;
	}

	public final int getCount()
	{
		return this.count;
	}

	/**
	 * A positive count also switches the end type to 2, replacing an until end set earlier. A zero
	 * or negative count throws and changes neither field.
	 */
	public final void setCount(int value)
	{
		if (value > 0)
		{
			this.count = value;
			this.setEndType(2);
		}
		else
		{
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));
		}
	}

	/**
	 * Returns the field itself, which setUntil's X call and isWithinEnd both work with.
	 */
	i getStartDate()
	{
		return this.startDate;
	}

	/**
	 * Sets the end type to 1, so isWithinEnd then tests occurrences against startDate.
	 */
	void setUntil(i value)
	{
		value.X(this.startDate);
		this.setEndType(1);
	}

	/**
	 * Each by-value getter creates its collection on demand, with the shown bounds. Checks such as
	 * the size tests in generateOccurrences, sameAs and hashCode therefore allocate every
	 * collection they touch.
	 */
	public final ByNumberCollection getBySecond()
	{
		if (this.bySecond == null)
			this.bySecond = new ByNumberCollection(0, 59, false);
		return this.bySecond;
	}

	public final ByNumberCollection getByMinute()
	{
		if (this.byMinute == null)
			this.byMinute = new ByNumberCollection(0, 59, false);
		return this.byMinute;
	}

	public final ByNumberCollection getByHour()
	{
		if (this.byHour == null)
			this.byHour = new ByNumberCollection(0, 23, false);
		return this.byHour;
	}

	public final ByNumberCollection getByMonth()
	{
		if (this.byMonth == null)
			this.byMonth = new ByNumberCollection(1, 12, false);
		return this.byMonth;
	}

	public final ByDayCollection getByDay()
	{
		if (this.byDay == null)
			this.byDay = new ByDayCollection();
		return this.byDay;
	}

	/**
	 * The last constructor argument is true here and for the month-day, year-day and week-number
	 * collections. These are the collections whose values this class also resolves against a count
	 * taken from the end, through the matchers or normalizeIndex.
	 */
	public final ByNumberCollection getBySetPos()
	{
		if (this.bySetPos == null)
			this.bySetPos = new ByNumberCollection(1, 366, true);
		return this.bySetPos;
	}

	public final ByNumberCollection getByMonthDay()
	{
		if (this.byMonthDay == null)
			this.byMonthDay = new ByNumberCollection(1, 31, true);
		return this.byMonthDay;
	}

	public final ByNumberCollection getByYearDay()
	{
		if (this.byYearDay == null)
			this.byYearDay = new ByNumberCollection(1, 366, true);
		return this.byYearDay;
	}

	public final ByNumberCollection getByWeekNo()
	{
		if (this.byWeekNo == null)
			this.byWeekNo = new ByNumberCollection(1, 53, true);
		return this.byWeekNo;
	}

	/** The same as generateOccurrences. */
	final DateCollection getOccurrences(i startDate, i start, i until, int limit)
	{
		return generateOccurrences(startDate, start, until, limit);
	}

	/**
	 * Validates the rule and seeds the first occurrence. It then runs an optional counted pass
	 * from the rule start and a main pass from the window start, capped by limit. The caller
	 * receives only the occurrences isInRange accepts, sorted.
	 */
	final DateCollection generateOccurrences(i startDate, i start, i until, int limit)
	{
		// Week-number entries are accepted only with frequency 7; any other frequency throws
		// before generation starts.
		if (this.getByWeekNo().size() > 0 && this.getFrequency() != 7)
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));
		// A set-position list on its own throws, because applySetPositions needs at least one
		// other by-value collection to produce the candidates it picks from.
		if (this.getBySetPos().size() > 0 && this.getByMinute().size() == 0 && this.getBySecond().size() == 0 && this.getByHour().size() == 0 && this.getByDay().size() == 0 && this.getByMonthDay().size() == 0 && this.getByWeekNo().size() == 0 && this.getByMonth().size() == 0 && this.getByYearDay().size() == 0)
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));
		// Day entries with a non-zero ordinal are accepted only for frequencies 6 and 7, the two
		// for which matchesDay computes an ordinal.
		if (this.getFrequency() != 7 && this.getFrequency() != 6)
			for (ByDay day : this.getByDay())
				if (day.getOrdinal() != 0)
					throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));
		// These copies must come before any helper call, because every helper reads the three
		// fields rather than the arguments.
		startDate.X(this.workingDate);
		start.X(this.limitDate);
		until.X(this.untilDate);
		DateCollection occurrences = new DateCollection();
		// The start is seeded only when isWithinEnd, with zero occurrences counted, does not
		// already report the end.
		if (!isWithinEnd(this.workingDate.rOl(), occurrences.size()))
		{
			// During seeding, workingDate holds the rOe form of startDate. The finally block
			// copies startDate back into it, so later steps see the full start even if seeding
			// throws.
			startDate.rOe().X(this.workingDate);
			try
			{
				// Seeded values must pass i.d against this bound, which is whichever of start and
				// startDate the i.a test picks.
				i limitOccurrence = (i.a(start, startDate) ? start : startDate).rOl();
				// For frequencies 5 and 6 with day entries, the start itself may not fall on a
				// listed day. One period is expanded with limit 1 and the results that pass the
				// bound are kept, instead of adding startDate directly.
				if ((this.getFrequency() == 5 || this.getFrequency() == 6) && this.getByDay().size() > 0)
				{
					DateCollection weekOccurrences = new DateCollection();
					DateCollection[] out = {weekOccurrences};
					if (this.getFrequency() == 5)
						expandWeekly(out, startDate.rOl(), 1);
					else
						expandMonthly(out, startDate.rOl(), 1);
					weekOccurrences = out[0];
					for (DateTime weekDate : weekOccurrences)
					{
						if (i.d(limitOccurrence, weekDate))
						{
							occurrences.addItem(weekDate.rOl());
						}
					}
				}
				else if (this.getFrequency() == 7 && this.getByMonthDay().size() > 0)
				{
					DateCollection weekOccurrences = new DateCollection();
					DateCollection[] out = {weekOccurrences};
					expandYearly(out, startDate.rOl(), 1);
					weekOccurrences = out[0];
					for (DateTime weekDate : weekOccurrences)
					{
						if (i.d(limitOccurrence, weekDate))
						{
							occurrences.addItem(weekDate.rOl());
						}
					}
				}
				else
					occurrences.addItem(startDate.rOl());
			}
			finally
			{
				startDate.X(this.workingDate);
			}
		}
		// The main pass begins from whichever of workingDate and limitDate the i.a test picks, so
		// it never starts before the rule does.
		i startLimit = ((i.a(this.workingDate, this.limitDate)) ? this.workingDate : this.limitDate).rOl();
		// With an interval above 1, the start moves back onto the rule's grid of periods instead
		// of beginning exactly at the window start. For frequency 6 with interval 3, a start 7
		// months after workingDate becomes 7 / 3 * 3 = 6 months after it.
		if (this.getInterval() > 1)
			this.alignToInterval(startLimit.rOl()).X(startLimit);
		// If the rOh TimeSpans of workingDate and startLimit differ, startLimit is rebuilt from
		// its own rOe combined with startDate's rOh, so each period carries the rule's own rOh
		// value.
		if (TimeSpan.notEqual(this.workingDate.rOh(), startLimit.rOh()))
			startLimit.rOe().d(startDate.rOh().copy()).X(startLimit);
		// A count has to be applied from the rule's first occurrence and not from the window. This
		// pass therefore expands from workingDate with the count as the limit.
		if (this.getCount() != 0)
		{
			switch (this.getFrequency())
			{
				case 1:
					DateCollection[] out = {occurrences};
					expandSecondly(out, this.workingDate.rOl(), this.getCount());
					occurrences = out[0];
					break;
				case 2:
					out = new DateCollection[] {occurrences};
					expandMinutely(out, this.workingDate.rOl(), this.getCount());
					occurrences = out[0];
					break;
				case 3:
					out = new DateCollection[] {occurrences};
					expandHourly(out, this.workingDate.rOl(), this.getCount());
					occurrences = out[0];
					break;
				case 4:
					out = new DateCollection[] {occurrences};
					expandDaily(out, this.workingDate.rOl(), this.getCount());
					occurrences = out[0];
					break;
				case 5:
					out = new DateCollection[] {occurrences};
					expandWeekly(out, this.workingDate.rOl(), this.getCount());
					occurrences = out[0];
					break;
				case 6:
					out = new DateCollection[] {occurrences};
					expandMonthly(out, this.workingDate.rOl(), this.getCount());
					occurrences = out[0];
					break;
				case 7:
					out = new DateCollection[] {occurrences};
					expandYearly(out, this.workingDate.rOl(), this.getCount());
					occurrences = out[0];
					break;
			}
			// Sorting lets the next check read the latest occurrence at the last index.
			occurrences.sort();
			// If even the last counted occurrence lies before the window by the i.c test, the
			// count ran out before the window and nothing can be returned.
			if (occurrences.size() > 0 && i.c(occurrences.get_Item(occurrences.size() - 1), this.limitDate))
				return new DateCollection();
		}
		// occurrences may already hold the seeded and counted values. The helpers' containsItem
		// checks skip duplicates, and their size checks include those values when comparing
		// against the count and the limit.
		switch (this.getFrequency())
		{
			case 1:
				DateCollection[] out = {occurrences};
				expandSecondly(out, startLimit.rOl(), limit);
				occurrences = out[0];
				break;
			case 2:
				out = new DateCollection[] {occurrences};
				expandMinutely(out, startLimit.rOl(), limit);
				occurrences = out[0];
				break;
			case 3:
				out = new DateCollection[] {occurrences};
				expandHourly(out, startLimit.rOl(), limit);
				occurrences = out[0];
				break;
			case 4:
				out = new DateCollection[] {occurrences};
				expandDaily(out, startLimit.rOl(), limit);
				occurrences = out[0];
				break;
			case 5:
				out = new DateCollection[] {occurrences};
				expandWeekly(out, startLimit.rOl(), limit);
				occurrences = out[0];
				break;
			case 6:
				out = new DateCollection[] {occurrences};
				expandMonthly(out, startLimit.rOl(), limit);
				occurrences = out[0];
				break;
			case 7:
				out = new DateCollection[] {occurrences};
				expandYearly(out, startLimit.rOl(), limit);
				occurrences = out[0];
				break;
		}
		// The passes can produce values outside the window, for example the seeded start, so only
		// values isInRange accepts are copied and then sorted.
		DateCollection results = new DateCollection();
		for (DateTime occurrence : occurrences)
			if (isInRange(occurrence.rOl()))
				results.addItem(occurrence.rOl());
		results.sort();
		return results;
	}

	/**
	 * Returns null, instead of throwing, when the T.a check on the input holds. Any other
	 * malformed string throws from parseRule.
	 */
	static RecurrenceRule parse(String ruleString)
	{
		if (T.a(ruleString))
			return null;
		RecurrenceRule rule = new RecurrenceRule();
		rule.parseRule(ruleString);
		return rule;
	}

	/**
	 * Accepts only 0 to 6, the range parseWeekStart produces; any other value throws.
	 */
	static String getDayName(int intDay)
	{
		switch (intDay)
		{
			case 0:
				return "";
			case 1:
				return "";
			case 2:
				return "";
			case 3:
				return "";
			case 4:
				return "";
			case 5:
				return "";
			case 6:
				return "";
			default:
				throw new AsposeException(StringDecoder.decode(new byte[]{}));
		}
	}

	/**
	 * The count and until keys may not both be present. setCount already throws on a non-positive
	 * count and sets end type 2, so the setEndType call after it repeats that value.
	 */
	private void parseEnd(String[] rule)
	{
		String count = RuleParser.getValue(rule, StringDecoder.decode(new byte[]{}));
		String until = RuleParser.getValue(rule, StringDecoder.decode(new byte[]{}));
		if (until != null && count != null)
			throw new AsposeException(StringDecoder.decode(new byte[]{}));
		if (count != null)
		{
			this.setCount(Conversions.toInt32(count));
			this.setEndType(2);
		}
		else if (until != null)
		{
			this.setUntil(RuleParser.parseDateTime(T.a(until, "", "")).rOl());
			this.setEndType(1);
		}
		else
		{
			this.setEndType(0);
		}
	}

	/**
	 * A missing or unknown frequency keyword throws, with the offending value quoted in the
	 * message.
	 */
	private int parseFrequency(String[] rule)
	{
		String freq = RuleParser.getValue(rule, StringDecoder.decode(new byte[]{}));
		switch (keywordTable.a(freq))
		{
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 4;
			case 4:
				return 5;
			case 5:
				return 6;
			case 6:
				return 7;
		}
		throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), freq, "'"}));
	}

	/**
	 * A null or empty keyword gives 1, matching the field default. Lookup cases 7 to 13 map to 0
	 * to 6, and anything else throws. parsePart reuses this for the two-character day suffix.
	 */
	private int parseWeekStart(String weekStart)
	{
		if (T.a(weekStart))
			return 1;
		switch (keywordTable.a(weekStart))
		{
			case 7:
				return 0;
			case 8:
				return 1;
			case 9:
				return 2;
			case 10:
				return 3;
			case 11:
				return 4;
			case 12:
				return 5;
			case 13:
				return 6;
		}
		throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), weekStart, "'"}));
	}

	/**
	 * splitRuleParts validates every part before any field changes, so a bad key throws while the
	 * rule is still at its defaults. A missing interval becomes 1, and an explicit zero makes
	 * setInterval throw.
	 */
	private void parseRule(String rule)
	{
		String[] ruleParts = splitRuleParts(rule);
		parseEnd(ruleParts);
		this.setFrequency(parseFrequency(ruleParts));

		String interval = RuleParser.getValue(ruleParts, StringDecoder.decode(new byte[]{}));
		this.setInterval((interval == null) ? 1 : Conversions.toInt32(interval));
		this.setWeekStart(parseWeekStart(RuleParser.getValue(ruleParts, StringDecoder.decode(new byte[]{}))));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
		parsePart(ruleParts, StringDecoder.decode(new byte[]{}));
	}

	/**
	 * Requires the text to split on ':' into exactly two pieces with a non-blank second piece; the
	 * first piece is discarded. For example, "X:A=1;B=2" yields the parts "A=1" and "B=2".
	 */
	private String[] splitRuleParts(String rule)
	{
		if (T.i(rule, ":", (short) 4) <= -1)
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));
		String[] parts = T.split(rule, ':');
		if (parts.length != 2 || "".equals(T.trim(parts[1])))
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));
		String[] rules = T.split(parts[1], ';');
		for (String pair : rules)
			validatePart(pair);
		return rules;
	}

	/**
	 * Each part must split on '=' into exactly two pieces, its value must be non-empty and its key
	 * must be in validKeys. "A=1=2" splits into three pieces and throws.
	 */
	private static void validatePart(String pair)
	{
		String[] separate = T.split(pair, '=');
		if (separate.length != 2)
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));
		if ("".equals(separate[1]))
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{}));

		if (!validKeys.containsItem(separate[0]))
			throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), T.split(pair, '=')[0], "'"}));
	}

	/**
	 * A missing key leaves its collection untouched. Otherwise the comma-separated items are
	 * converted one at a time and added in order, so an error in a later item leaves the earlier
	 * items already added.
	 */
	private void parsePart(String[] rule, String part)
	{
		String partString = RuleParser.getValue(rule, part);
		if (partString == null)
			return;
		String[] nums = T.split(partString, ',');
		for (String numString : nums)
		{
			int num;
			try
			{
				// For one key the last two characters of each item are removed before conversion,
				// so a leading ordinal such as 2 or -1 remains. An item of just two characters
				// leaves an empty prefix, which is read as "0".
				num = !StringDecoder.decode(new byte[]{}).equals(part) ? Conversions.toInt32(numString) : Conversions.toInt32("".equals(T.remove(numString, numString.length() - 2, 2)) ? "0" : T.remove(numString, numString.length() - 2, 2));
			}
			catch (FormatException parseEx)
			{
				// A conversion failure is rethrown with the whole key=value text, not just the
				// failing item.
				throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), part, "=", partString, "'"}));
			}
			// The message is prepared before the add, so the catch below can report the exact item
			// that a collection rejected.
			String invalid = T.a(StringDecoder.decode(new byte[]{}), new Object[]{StringDecoder.decode(new byte[]{}), part, StringDecoder.decode(new byte[]{}), numString, "'"});
			try
			{
				switch (keywordTable.a(part))
				{
					default:
						break;
					case 14:
						this.getBySecond().add(num);
						break;
					case 15:
						this.getByMinute().add(num);
						break;
					case 16:
						this.getByHour().add(num);
						break;
					case 17:
						this.getByMonth().add(num);
						break;
					case 18:
						this.getBySetPos().add(num);
						break;
					case 19:
						this.getByMonthDay().add(num);
						break;
					case 20:
						this.getByYearDay().add(num);
						break;
					case 21:
						this.getByWeekNo().add(num);
						break;
					case 22:
						// Day items keep their numeric prefix as the ordinal, and their last two
						// characters go through parseWeekStart to become the day of week.
						this.getByDay().addAndIndexOf(new ByDay(num, this.parseWeekStart(T.substring(numString, numString.length() - 2))));
						break;
				}
			}
			catch (RuntimeException ex)
			{
				throw new AsposeException(T.a(StringDecoder.decode(new byte[]{}), new Object[]{ex.getMessage(), invalid}));
			}
		}
	}

	/**
	 * When set positions exist, this only checks matchesRule and duplicates; applySetPositions
	 * applies the start, end and range checks itself after picking positions. Otherwise a value is
	 * added only if it passes i.b against workingDate, the rule has not ended, it matches every
	 * by-value collection and it is not already present.
	 */
	private void addIfMatches(DateCollection[] occurrences, i occurrence)
	{
		if (this.getBySetPos().size() > 0)
		{
			if (this.matchesRule(occurrence.rOl()) && !occurrences[0].containsItem(occurrence.rOl()))
				occurrences[0].addItem(occurrence.rOl());
			return;
		}

		if (i.b(occurrence, this.workingDate) && !this.isWithinEnd(occurrence.rOl(), occurrences[0].size()) && this.matchesRule(occurrence.rOl()) && !occurrences[0].containsItem(occurrence.rOl()))
			occurrences[0].addItem(occurrence.rOl());
	}

	/**
	 * The end check is skipped when set positions exist, so that applySetPositions sees every
	 * candidate of a period before choosing. The test used is matchesFrequency, not the full
	 * matchesRule.
	 */
	private void addIfFrequencyMatches(DateCollection[] expanded, i occurrence)
	{
		if ((!this.isWithinEnd(occurrence.rOl(), expanded[0].size()) || this.getBySetPos().size() > 0)
			&& this.matchesFrequency(occurrence.rOl()))
			if (!expanded[0].containsItem(occurrence.rOl()))
				expanded[0].addItem(occurrence.rOl());
	}

	/**
	 * Each frequency tests a smaller set of fields: 2 leaves out seconds, 3 also leaves out
	 * minutes, 4 also hours, 5 also days, 6 also month days, and 7 tests only the week number.
	 * Values outside 1 to 7 fall back to matchesRule.
	 */
	private boolean matchesFrequency(i occurrence)
	{
		switch (this.getFrequency())
		{
			case 1:
				return this.matchesRule(occurrence.rOl());
			case 2:
				return this.matchesMonth(occurrence.rOl()) && this.matchesWeekNo(occurrence.rOl()) && this.matchesYearDay(occurrence.rOl()) && this.matchesMonthDay(occurrence.rOl()) && this.matchesDay(occurrence.rOl()) && this.matchesHour(occurrence.rOl()) && this.matchesMinute(occurrence.rOl());
			case 3:
				return this.matchesMonth(occurrence.rOl()) && this.matchesWeekNo(occurrence.rOl()) && this.matchesYearDay(occurrence.rOl()) && this.matchesMonthDay(occurrence.rOl()) && this.matchesDay(occurrence.rOl()) && this.matchesHour(occurrence.rOl());
			case 4:
				return this.matchesMonth(occurrence.rOl()) && this.matchesWeekNo(occurrence.rOl()) && this.matchesYearDay(occurrence.rOl()) && this.matchesMonthDay(occurrence.rOl()) && this.matchesDay(occurrence.rOl());
			case 5:
				return this.matchesMonth(occurrence.rOl()) && this.matchesWeekNo(occurrence.rOl()) && this.matchesYearDay(occurrence.rOl()) && this.matchesMonthDay(occurrence.rOl());
			case 6:
				return this.matchesMonth(occurrence.rOl()) && this.matchesWeekNo(occurrence.rOl()) && this.matchesYearDay(occurrence.rOl());
			case 7:
				return this.matchesWeekNo(occurrence.rOl());
		}
		return this.matchesRule(occurrence.rOl());
	}

	/**
	 * Rounds the distance from workingDate to startDate down to a whole number of intervals in the
	 * frequency's unit. It returns workingDate unchanged when that rounds to zero, for example a
	 * 2-day gap with a daily interval of 3 gives 2 / 3 * 3 = 0.
	 */
	private i alignToInterval(i startDate)
	{
		switch (this.getFrequency())
		{
			default:
				return this.workingDate;
			case 1:
				int seconds = startDate.V(this.workingDate.rOl()).getSeconds() / this.getInterval() * this.getInterval();
				return seconds == 0 ? this.workingDate : this.workingDate.pH(seconds);
			case 2:
				int minutes = startDate.V(this.workingDate.rOl()).getMinutes() / this.getInterval() * this.getInterval();
				return minutes == 0 ? this.workingDate : this.workingDate.pG(minutes);
			case 3:
				int hours = startDate.V(this.workingDate.rOl()).getHours() / this.getInterval() * this.getInterval();
				return hours == 0 ? this.workingDate : this.workingDate.pF(hours);
			case 4:
				int days = startDate.V(this.workingDate.rOl()).getDays() / this.getInterval() * this.getInterval();
				return days == 0 ? this.workingDate : this.workingDate.pE(days);
			case 5:
				GregorianCalendar calendar = RuntimeCulture.invariant().getCalendar();
				// Weeks come from the converted total day count divided by 7 and then rounded down
				// to the interval. If the conversion yields 20 with interval 2, this gives 20 / 7
				// = 2, then 2 / 2 * 2 = 2 weeks.
				int weeks = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.toInt(Double.valueOf(startDate.V(this.workingDate.rOl()).totalDays()), 14) / 7 / this.getInterval() * this.getInterval();
				return weeks == 0 ? this.workingDate : calendar.addWeeks(this.workingDate.rOl(), weeks);
			case 6:
				int months = ((startDate.getYear() - this.workingDate.getYear()) * 12 + startDate.getMonth() - this.workingDate.getMonth()) / this.getInterval() * this.getInterval();
				return months == 0 ? this.workingDate : this.workingDate.bWu(months);
			case 7:
				int years = (startDate.getYear() - this.workingDate.getYear()) / this.getInterval() * this.getInterval();
				return years == 0 ? this.workingDate : this.workingDate.bWv(years);
		}
	}

	/**
	 * Has no inner expansion and no set-position step: each value goes straight to addIfMatches
	 * before the pH step. The loop runs while the collection holds at most limit items, so it can
	 * end with limit + 1.
	 */
	private void expandSecondly(DateCollection[] occurrences, i occurrence, int limit)
	{
		while (!this.isWithinEnd(occurrence.rOl(), occurrences[0].size()) && occurrences[0].size() <= limit)
		{
			this.addIfMatches(occurrences, occurrence.rOl());
			occurrence.pH(this.getInterval()).X(occurrence);
		}
	}

	/**
	 * When i.h holds for workingDate and the current value, the end test uses the value with its
	 * seconds set to 0. Each period's candidates are gathered in a fresh collection by addBySecond
	 * and merged by applySetPositions.
	 */
	private void expandMinutely(DateCollection[] occurrences, i occurrence, int limit)
	{
		while (!this.isWithinEnd((i.h(this.workingDate, occurrence) ? new i(occurrence.getYear(), occurrence.getMonth(), occurrence.getDay(), occurrence.getHour(), occurrence.getMinute(), 0) : occurrence).rOl(), occurrences[0].size()) && occurrences[0].size() <= limit)
		{
			DateCollection expanded = new DateCollection();
			DateCollection[] expandedOut = {expanded};
			addBySecond(expandedOut, occurrence.rOl());
			expandedOut[0] = expandedOut[0];
			applySetPositions(occurrences, expandedOut);
			DateCollection expandedResult = expandedOut[0];
			occurrence.pG(this.getInterval()).X(occurrence);
		}
	}

	/**
	 * Same loop as expandMinutely, but the end test zeroes both minutes and seconds and candidates
	 * come from addByMinute.
	 */
	private void expandHourly(DateCollection[] occurrences, i occurrence, int limit)
	{
		while (!this.isWithinEnd((i.h(this.workingDate, occurrence) ? new i(occurrence.getYear(), occurrence.getMonth(), occurrence.getDay(), occurrence.getHour(), 0, 0) : occurrence).rOl(), occurrences[0].size()) && occurrences[0].size() <= limit)
		{
			DateCollection expanded = new DateCollection();
			DateCollection[] expandedOut = {expanded};
			addByMinute(expandedOut, occurrence.rOl());
			expandedOut[0] = expandedOut[0];
			applySetPositions(occurrences, expandedOut);
			DateCollection expandedResult = expandedOut[0];
			occurrence.pF(this.getInterval()).X(occurrence);
		}
	}

	/**
	 * The end test uses the value at 0:00:00 of its day, and the hour, minute and second
	 * collections fan each day out through addByHour.
	 */
	private void expandDaily(DateCollection[] occurrences, i occurrence, int limit)
	{
		while (!this.isWithinEnd((i.h(this.workingDate, occurrence) ? new i(occurrence.getYear(), occurrence.getMonth(), occurrence.getDay(), 0, 0, 0) : occurrence).rOl(), occurrences[0].size()) && occurrences[0].size() <= limit)
		{
			DateCollection expanded = new DateCollection();
			DateCollection[] expandedOut = {expanded};
			addByHour(expandedOut, occurrence.rOl());
			expandedOut[0] = expandedOut[0];
			applySetPositions(occurrences, expandedOut);
			DateCollection expandedResult = expandedOut[0];
			occurrence.pE(this.getInterval()).X(occurrence);
		}
	}

	/**
	 * The end test uses the week's first day as given by getWeekStartDate for weekStart, and the
	 * step comes from the invariant calendar's addWeeks.
	 */
	private void expandWeekly(DateCollection[] occurrences, i occurrence, int limit)
	{
		GregorianCalendar calendar = RuntimeCulture.invariant().getCalendar();
		while (!this.isWithinEnd((i.h(this.workingDate, occurrence) ? IntMath.getWeekStartDate(occurrence.rOl(), this.getWeekStart()) : occurrence).rOl(), occurrences[0].size()) && occurrences[0].size() <= limit)
		{
			DateCollection expanded = new DateCollection();
			DateCollection[] expandedOut = {expanded};
			addByDay(expandedOut, occurrence.rOl());
			expandedOut[0] = expandedOut[0];
			applySetPositions(occurrences, expandedOut);
			DateCollection expandedResult = expandedOut[0];
			calendar.addWeeks(occurrence.rOl(), this.getInterval()).X(occurrence);
		}
	}

	/**
	 * The end test uses the first of the month at midnight, and candidates come from
	 * addByMonthDayAndDay.
	 */
	private void expandMonthly(DateCollection[] occurrences, i occurrence, int limit)
	{
		while (!this.isWithinEnd((i.h(this.workingDate, occurrence) ? new i(occurrence.getYear(), occurrence.getMonth(), 1, 0, 0, 0) : occurrence).rOl(), occurrences[0].size()) && occurrences[0].size() <= limit)
		{
			DateCollection expanded = new DateCollection();
			DateCollection[] expandedOut = {expanded};
			addByMonthDayAndDay(expandedOut, occurrence.rOl());
			expandedOut[0] = expandedOut[0];
			applySetPositions(occurrences, expandedOut);
			DateCollection expandedResult = expandedOut[0];
			int months;
			// When no month-day, day, hour, minute or second entries exist, the step grows by one
			// month at a time until the resulting day equals workingDate's day. A rule that starts
			// on the 31st therefore skips any step that lands on a different day.
			for (months = 0; occurrence.bWu(this.getInterval() + months).getDay() != this.workingDate.getDay() && this.getByMonthDay().size() == 0 && this.getByDay().size() == 0 && this.getByHour().size() == 0 && this.getByMinute().size() == 0 && this.getBySecond().size() == 0; months++)
				;
			occurrence.bWu(this.getInterval() + months).X(occurrence);
		}
	}

	/**
	 * The end test uses January 1 of the current year, and candidates come from addByYearFields.
	 */
	private void expandYearly(DateCollection[] occurrences, i occurrence, int limit)
	{
		while (!this.isWithinEnd((i.h(this.workingDate, occurrence) ? new i(occurrence.getYear(), 1, 1, 0, 0, 0) : occurrence).rOl(), occurrences[0].size()) && occurrences[0].size() <= limit)
		{
			DateCollection expanded = new DateCollection();
			DateCollection[] expandedOut = {expanded};
			addByYearFields(expandedOut, occurrence.rOl());
			expandedOut[0] = expandedOut[0];
			applySetPositions(occurrences, expandedOut);
			DateCollection expandedResult = expandedOut[0];
			occurrence.bWv(this.getInterval()).X(occurrence);
		}
	}

	// True once the count or until limit of the rule, or the end of the requested range, has been reached.
	private boolean isWithinEnd(i occurrence, int numOccurrences)
	{
		// A value passing i.a against untilDate always ends the rule. Otherwise end type 2 ends
		// once numOccurrences reaches the count, 1 ends when i.d against startDate fails, 0 never
		// ends, and any other end type always ends.
		return (this.getEndType() != 2 || numOccurrences >= this.getCount()) && (this.getEndType() != 1 || !i.d(occurrence, this.getStartDate())) && this.getEndType() != 0 || i.a(occurrence, this.untilDate);
	}

	/**
	 * Applies the window: the value must pass i.b against limitDate and i.d against untilDate.
	 */
	private boolean isInRange(i occurrence)
	{
		return i.b(occurrence, this.limitDate) && i.d(occurrence, this.untilDate);
	}

	/**
	 * An empty collection matches every value, and the other matchers below follow the same rule.
	 */
	private boolean matchesMonth(i occurrence)
	{
		return this.getByMonth().size() <= 0 || this.getByMonth().containsItem(occurrence.getMonth());
	}

	/**
	 * A week number also matches its count from the year's end. With 52 weeks, week 52 gives 52 -
	 * 52 - 1 = -1, so an entry of -1 matches it.
	 */
	private boolean matchesWeekNo(i occurrence)
	{
		int weekNo = IntMath.getWeekNumber(occurrence.rOl(), this.getWeekStart());
		return this.getByWeekNo().size() <= 0 || this.getByWeekNo().containsItem(weekNo) || this.getByWeekNo().containsItem(weekNo - IntMath.getWeeksInYear(occurrence.getYear(), this.getWeekStart()) - 1);
	}

	/**
	 * Day 365 of a 365-day year gives 365 - 365 - 1 = -1, so an entry of -1 matches the year's
	 * last day.
	 */
	private boolean matchesYearDay(i occurrence)
	{
		GregorianCalendar calendar = RuntimeCulture.invariant().getCalendar();
		return this.getByYearDay().size() <= 0 || this.getByYearDay().containsItem(calendar.getDayOfYear(occurrence.rOl())) || this.getByYearDay().containsItem(calendar.getDayOfYear(occurrence.rOl()) - calendar.getDaysInYear(occurrence.getYear()) - 1);
	}

	/**
	 * In a 30-day month, day 30 gives 30 - 30 - 1 = -1 and day 29 gives -2, so negative entries
	 * count back from the month's end.
	 */
	private boolean matchesMonthDay(i occurrence)
	{
		GregorianCalendar calendar = RuntimeCulture.invariant().getCalendar();
		return this.getByMonthDay().size() <= 0 || this.getByMonthDay().containsItem(occurrence.getDay()) || this.getByMonthDay().containsItem(occurrence.getDay() - calendar.getDaysInMonth(occurrence.getYear(), occurrence.getMonth()) - 1);
	}

	/**
	 * For frequency 6 the ordinal is the weekday's index within the month, and for 7 within the
	 * year; other frequencies use 0. The matching count is passed as the second argument, so
	 * containsEquivalentDay can also test an entry counted from the end.
	 */
	private boolean matchesDay(i occurrence)
	{
		int month = 0;
		int year = 0;
		if (this.getFrequency() == 6)
		{
			month = IntMath.getWeekdayIndexInMonth(occurrence.rOl());
			year = IntMath.getWeekdayCountInMonth(occurrence.rOl(), occurrence.getDayOfWeek());
		}
		if (this.getFrequency() == 7)
		{
			month = IntMath.getWeekdayIndexInYear(occurrence.rOl());
			year = IntMath.getWeekdayCountInYear(occurrence.rOl(), occurrence.getDayOfWeek());
		}
		return this.getByDay().size() <= 0 || this.getByDay().containsEquivalentDay(new ByDay(month, occurrence.getDayOfWeek()), year);
	}

	private boolean matchesHour(i occurrence)
	{
		return this.getByHour().size() <= 0 || this.getByHour().containsItem(occurrence.getHour());
	}

	private boolean matchesMinute(i occurrence)
	{
		return this.getByMinute().size() <= 0 || this.getByMinute().containsItem(occurrence.getMinute());
	}

	private boolean matchesSecond(i occurrence)
	{
		return this.getBySecond().size() <= 0 || this.getBySecond().containsItem(occurrence.getSecond());
	}

	/**
	 * Requires all eight field checks; an empty collection passes its check.
	 */
	final boolean matchesRule(i occurrence)
	{
		return this.matchesMonth(occurrence.rOl()) && this.matchesWeekNo(occurrence.rOl()) && this.matchesYearDay(occurrence.rOl()) && this.matchesMonthDay(occurrence.rOl()) && this.matchesDay(occurrence.rOl()) && this.matchesHour(occurrence.rOl()) && this.matchesMinute(occurrence.rOl()) && this.matchesSecond(occurrence.rOl());
	}

	/**
	 * This is the innermost step of the chain addByHour, then addByMinute, then addBySecond. Each
	 * level either fans the value out over its listed values or passes it on unchanged, so hours 9
	 * and 17 with minutes 0 and 30 yield four candidates.
	 */
	private void addBySecond(DateCollection[] occurrences, i occurrence)
	{
		if (this.getBySecond().size() > 0)
		{
			Iterator iterator = this.getBySecond().iterator();
			while (iterator.hasNext())
			{
				int second = (Integer) iterator.next();
				this.addIfMatches(occurrences, new i(occurrence.getYear(), occurrence.getMonth(), occurrence.getDay(), occurrence.getHour(), occurrence.getMinute(), second));
			}
		}
		else
		{
			// With no second entries the value is checked by matchesFrequency instead of the full
			// rule.
			this.addIfFrequencyMatches(occurrences, occurrence.rOl());
		}
	}

	private void addByMinute(DateCollection[] occurrences, i occurrence)
	{
		if (this.getByMinute().size() > 0)
		{
			Iterator iterator = this.getByMinute().iterator();
			while (iterator.hasNext())
			{
				int minute = (Integer) iterator.next();
				this.addBySecond(occurrences, new i(occurrence.getYear(), occurrence.getMonth(), occurrence.getDay(), occurrence.getHour(), minute, occurrence.getSecond()));
			}
		}
		else
		{
			this.addBySecond(occurrences, occurrence.rOl());
		}
	}

	private void addByHour(DateCollection[] occurrences, i occurrence)
	{
		if (this.getByHour().size() > 0)
		{
			Iterator iterator = this.getByHour().iterator();
			while (iterator.hasNext())
			{
				int hour = (Integer) iterator.next();
				this.addByMinute(occurrences, new i(occurrence.getYear(), occurrence.getMonth(), occurrence.getDay(), hour, occurrence.getMinute(), occurrence.getSecond()));
			}
		}
		else
		{
			this.addByMinute(occurrences, occurrence.rOl());
		}
	}

	/**
	 * Moves the value within its week to each listed day. The shift is the difference of both
	 * days' offsets from weekStart, so a target offset of 3 from a value at offset 1 passes 2 to
	 * pE.
	 */
	private void addByDay(DateCollection[] occurrences, i occurrence)
	{
		if (this.getByDay().size() > 0)
		{
			for (ByDay day : this.getByDay())
				this.addByHour(occurrences, occurrence.pE(IntMath.getDayOffset(day.getDayOfWeek(), this.getWeekStart()) - IntMath.getDayOffset(occurrence.getDayOfWeek(), this.getWeekStart())).rOl());
		}
		else
		{
			this.addByHour(occurrences, occurrence.rOl());
		}
	}

	/**
	 * Month-day results, and for frequencies other than 7 weekday results, are collected in a
	 * separate list and then each is fanned out again by addByHour. If neither produces anything,
	 * the period value itself is expanded.
	 */
	private void addByMonthDayAndDay(DateCollection[] occurrences, i occurrence)
	{
		DateCollection matches = new DateCollection();
		DateCollection[] out = {matches};
		addByMonthDay(out, occurrence.rOl());
		matches = out[0];
		if (this.getFrequency() != 7)
		{
			out = new DateCollection[] {matches};
			addByWeekday(out, occurrence.rOl());
			matches = out[0];
		}
		if (matches.size() > 0)
		{
			for (DateTime match : matches)
				this.addByHour(occurrences, match.rOl());
		}
		else
		{
			this.addByHour(occurrences, occurrence.rOl());
		}
	}

	/**
	 * Each entry is resolved with normalizeIndex against the month's length. Days past the month's
	 * end, such as 31 in a 30-day month, are skipped.
	 */
	private void addByMonthDay(DateCollection[] occurrences, i occurrence)
	{
		GregorianCalendar calendar = RuntimeCulture.invariant().getCalendar();
		Iterator iterator = this.getByMonthDay().iterator();
		while (iterator.hasNext())
		{
			int day = IntMath.normalizeIndex(((Integer) iterator.next()).intValue(), calendar.getDaysInMonth(occurrence.getYear(), occurrence.getMonth()));
			if (day <= calendar.getDaysInMonth(occurrence.getYear(), occurrence.getMonth()))
			{
				occurrence = new i(occurrence.getYear(), occurrence.getMonth(), day, occurrence.getHour(), occurrence.getMinute(), occurrence.getSecond());
				this.addByHour(occurrences, occurrence.rOl());
			}
		}
	}

	/**
	 * An ordinal of 0 produces every occurrence of that weekday in the month, from 1 up to
	 * getWeekdayCountInMonth. Any other ordinal produces just that nth weekday.
	 */
	private void addByWeekday(DateCollection[] occurrences, i occurrence)
	{
		for (ByDay day : this.getByDay())
			if (day.getOrdinal() == 0)
				for (int patternWeekDay = 1; patternWeekDay <= IntMath.getWeekdayCountInMonth(occurrence.rOl(), day.getDayOfWeek()); patternWeekDay++)
				{
					IntMath.getNthWeekdayOfMonth(occurrence.rOl(), new ByDay(patternWeekDay, day.getDayOfWeek())).X(occurrence);
					this.addByHour(occurrences, occurrence.rOl());
				}
			else
			{
				IntMath.getNthWeekdayOfMonth(occurrence.rOl(), day).X(occurrence);
				this.addByHour(occurrences, occurrence.rOl());
			}
	}

	/**
	 * Month, week-number, year-day and yearly weekday results all go into one list, and each
	 * result is then expanded by addByMonthDayAndDay. With no results, the period value is
	 * expanded directly.
	 */
	private void addByYearFields(DateCollection[] occurrenceSet, i occurrence)
	{
		DateCollection occurrences = new DateCollection();
		DateCollection[] out = {occurrences};
		addByMonth(out, occurrence.rOl());
		occurrences = out[0];
		out = new DateCollection[] {occurrences};
		addByWeekNo(out, occurrence.rOl());
		occurrences = out[0];
		out = new DateCollection[] {occurrences};
		addByYearDay(out, occurrence.rOl());
		occurrences = out[0];
		out = new DateCollection[] {occurrences};
		addByYearWeekday(out, occurrence.rOl());
		occurrences = out[0];
		if (occurrences.size() > 0)
		{
			for (DateTime yearOccurrence : occurrences)
				this.addByMonthDayAndDay(occurrenceSet, yearOccurrence.rOl());
		}
		else
		{
			this.addByMonthDayAndDay(occurrenceSet, occurrence.rOl());
		}
	}

	/**
	 * The day is clamped to the target month's length, so day 31 moved into a 30-day month becomes
	 * 30. Month-day entries, if any, then decide the day through addByMonthDay.
	 */
	private void addByMonth(DateCollection[] occurrences, i occurrence)
	{
		GregorianCalendar calendar = RuntimeCulture.invariant().getCalendar();
		Iterator iterator = this.getByMonth().iterator();
		while (iterator.hasNext())
		{
			int month = IntMath.normalizeIndex(((Integer) iterator.next()).intValue(), calendar.getMonthsInYear(occurrence.getYear()));
			int daysInMonth = calendar.getDaysInMonth(occurrence.getYear(), month);
			int day = occurrence.getDay() > daysInMonth ? daysInMonth : occurrence.getDay();
			occurrence = new i(occurrence.getYear(), month, day, occurrence.getHour(), occurrence.getMinute(), occurrence.getSecond());

			if (this.getByMonthDay().size() > 0)
				this.addByMonthDay(occurrences, occurrence.rOl());
			else
				this.addIfFrequencyMatches(occurrences, occurrence.rOl());
		}
	}

	/**
	 * Each listed week number is turned into a date on workingDate's day of week, taken from
	 * getWeekDate with weekStart. The time of day comes from the period value.
	 */
	private void addByWeekNo(DateCollection[] occurrences, i occurrence)
	{
		for (int currentWeek = 0; currentWeek < this.getByWeekNo().size(); currentWeek++)
		{
			i pattern = IntMath.getWeekDate(occurrence.getYear(), new ByDay(this.getByWeekNo().get_Item(currentWeek).intValue(), this.workingDate.getDayOfWeek()), this.getWeekStart()).rOl();
			this.addIfFrequencyMatches(occurrences, new i(pattern.getYear(), pattern.getMonth(), pattern.getDay(), occurrence.getHour(), occurrence.getMinute(), occurrence.getSecond()).rOl());
		}
	}

	/**
	 * Each entry, resolved with normalizeIndex against the year's length, is counted from January
	 * 1, so an index of 1 passes 0 to pE.
	 */
	private void addByYearDay(DateCollection[] occurrences, i occurrence)
	{
		GregorianCalendar calendar = RuntimeCulture.invariant().getCalendar();
		Iterator iterator = this.getByYearDay().iterator();
		while (iterator.hasNext())
		{
			int day = (Integer) iterator.next();
			new i(occurrence.getYear(), 1, 1, occurrence.getHour(), occurrence.getMinute(), occurrence.getSecond()).pE(IntMath.normalizeIndex(day, calendar.getDaysInYear(occurrence.getYear())) - 1).X(occurrence);
			this.addIfFrequencyMatches(occurrences, occurrence.rOl());
		}
	}

	/**
	 * Same rule as addByWeekday, applied across the whole year through getWeekdayCountInYear and
	 * getNthWeekdayOfYear.
	 */
	private void addByYearWeekday(DateCollection[] occurrences, i occurrence)
	{
		for (ByDay day : this.getByDay())
			if (day.getOrdinal() == 0)
				for (int patternWeekDay = 1; patternWeekDay <= IntMath.getWeekdayCountInYear(occurrence.rOl(), day.getDayOfWeek()); patternWeekDay++)
				{
					IntMath.getNthWeekdayOfYear(occurrence.rOl(), new ByDay(patternWeekDay, day.getDayOfWeek())).X(occurrence);
					this.addIfFrequencyMatches(occurrences, occurrence.rOl());
				}
			else
			{
				IntMath.getNthWeekdayOfYear(occurrence.rOl(), day).X(occurrence);
				this.addIfFrequencyMatches(occurrences, occurrence.rOl());
			}
	}

	/**
	 * The text is built in three pieces: the interval with the frequency name (the interval
	 * appears only when above 1), then the by-value parts, then an end clause. End type 1 prints
	 * startDate and 2 prints the count.
	 */
	private String buildRuleString()
	{
		TextStringBuilder ruleBuilder = new TextStringBuilder();
		ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{(this.interval > 1) ? IntHelper.toString(this.interval) : T.a, (this.interval > 1) ? T.a(StringDecoder.decode(new byte[]{}), new Object[]{this.getFrequencyName(), StringDecoder.decode(new byte[]{})}) : this.getFrequencyName()}));
		ruleBuilder.appendText(this.getPartsString());
		if (this.getEndType() == 1)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{this.startDate.toString()}));
		else if (this.getEndType() == 2)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{IntHelper.toString(this.count)}));
		return T.a(new String[]{ruleBuilder.toString(), "."});
	}

	/**
	 * Codes outside 1 to 7 give T.a instead of throwing.
	 */
	private String getFrequencyName()
	{
		switch (this.frequency)
		{
			default:
				return T.a;
			case 1:
				return StringDecoder.decode(new byte[]{});
			case 2:
				return StringDecoder.decode(new byte[]{});
			case 3:
				return StringDecoder.decode(new byte[]{});
			case 4:
				return StringDecoder.decode(new byte[]{});
			case 5:
				return StringDecoder.decode(new byte[]{});
			case 6:
				return StringDecoder.decode(new byte[]{});
			case 7:
				return StringDecoder.decode(new byte[]{});
		}
	}

	/**
	 * Each non-empty collection adds one clause, and the trailing commas left by the list helpers
	 * are trimmed off.
	 */
	private String getPartsString()
	{
		TextStringBuilder ruleBuilder = new TextStringBuilder();
		if (this.getByMonth().size() > 0)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{this.numberListToString(this.getByMonth(), true)}));
		if (this.getByWeekNo().size() > 0)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{T.trimEnd(this.numberListToString(this.getByWeekNo(), false), new char[]{','})}));
		if (this.getByYearDay().size() > 0)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{T.trimEnd(this.numberListToString(this.getByYearDay(), false), new char[]{','})}));
		if (this.getByMonthDay().size() > 0)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{T.trimEnd(this.numberListToString(this.getByMonthDay(), false), new char[]{','})}));
		if (this.getByDay().size() > 0)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{T.trimEnd(this.byDayListToString(this.getByDay()), new char[]{','})}));
		if (this.getByHour().size() > 0)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{T.trimEnd(this.numberListToString(this.getByHour(), false), new char[]{','})}));
		if (this.getBySecond().size() > 0)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{T.trimEnd(this.numberListToString(this.getBySecond(), false), new char[]{','})}));
		if (this.getBySetPos().size() > 0)
			ruleBuilder.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{T.trimEnd(this.numberListToString(this.getBySetPos(), false), new char[]{','})}));
		return T.trimEnd(ruleBuilder.toString(), new char[]{','});
	}

	/**
	 * The item at index size - 2 gets a different separator from the others. An item with an empty
	 * ordinal prints only its day, and positive and non-positive ordinals use different formats.
	 */
	private String byDayListToString(ByDayCollection byDayList)
	{
		TextStringBuilder sb = new TextStringBuilder();
		for (int i = 0; i < byDayList.size(); i++)
		{
			String occurrence = "";
			String endChar = (i == byDayList.size() - 2) ? StringDecoder.decode(new byte[]{}) : ",";
			if (!byDayList.get_Item(i).isOrdinalEmpty())
			{
				sb.appendText(T.trimStart(IntHelper.toString(byDayList.get_Item(i).getOrdinal()), new char[]{}));
				if (T.e(T.trimStart(IntHelper.toString(byDayList.get_Item(i).getOrdinal()), new char[]{}), "1"))
					occurrence = "";
				else if (T.e(T.trimStart(IntHelper.toString(byDayList.get_Item(i).getOrdinal()), new char[]{}), "2"))
					occurrence = "";
				else if (T.e(T.trimStart(IntHelper.toString(byDayList.get_Item(i).getOrdinal()), new char[]{}), "3"))
					occurrence = "";
				if (byDayList.get_Item(i).getOrdinal() > 0)
					sb.appendText(occurrence);
				else
					sb.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{occurrence}));
			}
			sb.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{EnumHelper.toString(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Weekday.class, byDayList.get_Item(i).getDayOfWeek()), endChar}));
		}
		return sb.toString();
	}

	/**
	 * Only byMonth is rendered with month names; other lists print their numbers with a suffix,
	 * formatted differently for positive and non-positive values. As in byDayListToString, the
	 * separator after the second-to-last item differs.
	 */
	private String numberListToString(ByNumberCollection numberList, boolean containsMonthName)
	{
		TextStringBuilder sb = new TextStringBuilder();
		for (int i = 0; i < numberList.size(); i++)
		{
			String endChar = (i == numberList.size() - 2) ? StringDecoder.decode(new byte[]{}) : ",";
			if (containsMonthName)
				sb.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{this.getMonthName(numberList.get_Item(i).intValue()), endChar}));
			else
			{
				String suffix = "";
				sb.appendText(T.trimStart(IntHelper.toString(numberList.get_Item(i).intValue()), new char[]{}));
				if (T.e(T.trimStart(IntHelper.toString(numberList.get_Item(i).intValue()), new char[]{}), "1"))
					suffix = "";
				else if (T.e(T.trimStart(IntHelper.toString(numberList.get_Item(i).intValue()), new char[]{}), "2"))
					suffix = "";
				else if (T.e(T.trimStart(IntHelper.toString(numberList.get_Item(i).intValue()), new char[]{}), "3"))
					suffix = "";
				if (numberList.get_Item(i).intValue() > 0)
					sb.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{suffix, endChar}));
				else
					sb.appendText(T.a(StringDecoder.decode(new byte[]{}), new Object[]{suffix, endChar}));
			}
		}
		return sb.toString();
	}

	/**
	 * Values outside 1 to 12 throw OutOfRangeArgumentException.
	 */
	private String getMonthName(int monthNumber)
	{
		switch (monthNumber)
		{
			default:
				throw new OutOfRangeArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
			case 1:
				return StringDecoder.decode(new byte[]{});
			case 2:
				return StringDecoder.decode(new byte[]{});
			case 3:
				return StringDecoder.decode(new byte[]{});
			case 4:
				return StringDecoder.decode(new byte[]{});
			case 5:
				return StringDecoder.decode(new byte[]{});
			case 6:
				return StringDecoder.decode(new byte[]{});
			case 7:
				return StringDecoder.decode(new byte[]{});
			case 8:
				return StringDecoder.decode(new byte[]{});
			case 9:
				return StringDecoder.decode(new byte[]{});
			case 10:
				return StringDecoder.decode(new byte[]{});
			case 11:
				return StringDecoder.decode(new byte[]{});
			case 12:
				return StringDecoder.decode(new byte[]{});
		}
	}

	/**
	 * Candidates are sorted, and each set position becomes a zero-based index through
	 * normalizeIndex minus 1, so a position normalized to 2 picks the second earliest candidate. A
	 * picked candidate is added only if it is in bounds, the rule has not ended, it is not a
	 * duplicate, it passes i.b against workingDate and it lies in range.
	 */
	private void applySetPositions(DateCollection[] occurrences, DateCollection[] matchingOccurrences)
	{
		matchingOccurrences[0].sort();
		ObjectArrayList setPosList = new ObjectArrayList();
		// An empty period returns early, which also keeps normalizeIndex from being called with a
		// size of zero.
		if (matchingOccurrences[0].size() <= 0)
			return;
		Iterator iterator = this.getBySetPos().iterator();
		while (iterator.hasNext())
			setPosList.addItem(IntMath.normalizeIndex(((Integer) iterator.next()).intValue(), matchingOccurrences[0].size()) - 1);
		if (setPosList.size() > 0)
		{
			setPosList.sort(null);
			for (Integer position : (Iterable<Integer>) (Iterable<?>) setPosList)
			{
				int pos = position;
				if (pos < matchingOccurrences[0].size() && pos >= 0 && !this.isWithinEnd(matchingOccurrences[0].getItemAt(pos).rOl(), occurrences[0].size()) && !occurrences[0].containsItem(matchingOccurrences[0].getItemAt(pos).rOl()) && i.b(matchingOccurrences[0].getItemAt(pos), this.workingDate) && this.isInRange(matchingOccurrences[0].getItemAt(pos).rOl()))
					occurrences[0].addItem(matchingOccurrences[0].getItemAt(pos).rOl());
			}
		}
		else
		{
			for (DateTime occurrence : matchingOccurrences[0])
				this.addIfMatches(occurrences, occurrence.rOl());
		}
	}

	/**
	 * Compares every field through its getter. A collection never created on one rule is allocated
	 * empty by the getter, so it compares equal to an empty collection on the other.
	 */
	public boolean sameAs(RecurrenceRule recRule)
	{
		if (ObjectHelper.referenceEquals(null, recRule))
			return false;
		if (ObjectHelper.referenceEquals(this, recRule))
			return true;
		return ObjectHelper.equals(recRule.getWeekStart(), this.getWeekStart()) && ObjectHelper.equals(recRule.getFrequency(), this.getFrequency()) && ObjectHelper.equals(recRule.getStartDate().rOl(), this.getStartDate().rOl()) && ObjectHelper.equals(recRule.getCount(), this.getCount()) && ObjectHelper.equals(recRule.getInterval(), this.getInterval()) && ObjectHelper.equals(recRule.getEndType(), this.getEndType()) && ObjectHelper.equals(recRule.getBySecond(), this.getBySecond()) && ObjectHelper.equals(recRule.getByMinute(), this.getByMinute()) && ObjectHelper.equals(recRule.getByHour(), this.getByHour()) && ObjectHelper.equals(recRule.getByMonth(), this.getByMonth()) && ObjectHelper.equals(recRule.getBySetPos(), this.getBySetPos()) && ObjectHelper.equals(recRule.getByDay(), this.getByDay()) && ObjectHelper.equals(recRule.getByMonthDay(), this.getByMonthDay()) && ObjectHelper.equals(recRule.getByYearDay(), this.getByYearDay()) && ObjectHelper.equals(recRule.getByWeekNo(), this.getByWeekNo());
	}

	/**
	 * The exact runtime type is compared, so an instance of a subclass is never equal to a
	 * RecurrenceRule.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (ObjectHelper.referenceEquals(null, obj))
			return false;
		if (ObjectHelper.referenceEquals(this, obj))
			return true;
		if (ObjectHelper.getType(obj) != com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.typeOf(RecurrenceRule.class))
			return false;
		return sameAs((RecurrenceRule)obj);
	}

	/**
	 * Mixes the fields sameAs compares, multiplying by 397 before each XOR. Like sameAs, it goes
	 * through the getters, so it allocates any missing collection.
	 */
	@Override
	public int hashCode()
	{
		return (((((((((((((this.getByDay().hashCode() * 397 ^ this.getByHour().hashCode()) * 397 ^ this.getByMinute().hashCode()) * 397 ^ this.getByMonth().hashCode()) * 397 ^ this.getByMonthDay().hashCode()) * 397 ^ this.getBySecond().hashCode()) * 397 ^ this.getBySetPos().hashCode()) * 397 ^ this.getByWeekNo().hashCode()) * 397 ^ this.getByYearDay().hashCode()) * 397 ^ this.getCount()) * 397 ^ this.getEndType()) * 397 ^ this.getFrequency()) * 397 ^ this.getInterval()) * 397 ^ this.getStartDate().hashCode()) * 397 ^ this.getWeekStart();
	}
}
