package com.belvovio.search.internal.items;

import com.belvovio.runtime.ported.common.platform.system.core.DateTime;
import com.belvovio.runtime.ported.common.platform.system.core.EnumHelper;
import com.belvovio.runtime.ported.common.platform.system.core.IndexConverter;
import com.belvovio.runtime.ported.common.platform.system.core.TimeSpan;
import com.belvovio.runtime.ported.common.platform.system.core.collections.ItemList;
import com.belvovio.runtime.ported.common.platform.system.core.collections.generic.ObjectList;
import com.belvovio.runtime.ported.common.platform.system.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.runtime.ported.common.platform.system.core.exceptions.FormatException;
import com.belvovio.runtime.ported.common.platform.system.extensions.globalization.Calendar;
import com.belvovio.runtime.ported.common.platform.system.extensions.globalization.CharsetTable;
import com.belvovio.runtime.ported.common.platform.system.extensions.lang.ClassName;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.runtime.ported.common.platform.system.extensions.lang.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.ported.common.platform.system.extensions.operators.KeywordTable;
import com.belvovio.runtime.ported.common.platform.system.extensions.operators.NumberFormatter;
import com.belvovio.runtime.ported.common.platform.system.extensions.text.TextBuffer;

import java.util.Iterator;

public class RecurrenceRule
{
    /**
     * Week-start weekday code as produced by parseWeekday (0 to 6); 1 is also what parseWeekday
     * returns for an absent value. The week arithmetic in expandWeekly, applyByDay and the
     * week-number helpers measures from it.
     */
    private int weekStart = 1;
    /**
     * Frequency code 1 to 7: expand dispatches 1 to second steps, 2 to minutes, 3 to hours, 4 to
     * days, 5 to weeks, 6 to months and 7 to years, so the default 4 steps by days.
     */
    private int frequency = 4;
    /**
     * Starts at the maximum DateTime; copyUntil copies into this object rather than replacing it,
     * and it only bounds expansion while endType is 1.
     */
    private DateTime until = DateTime.MAX_VALUE.copy();
    /**
     * Occurrence count limit; 0 means no count is set, and expand runs its counted pass from the
     * rule start only when this is non-zero.
     */
    private int count = 0;
    /**
     * Step between periods in units of the frequency; setInterval keeps it positive.
     */
    private int interval = 1;
    /**
     * Selects which end condition isBeyondLimit applies; setCount and copyUntil switch it as a
     * side effect.
     */
    private int endType = 0;

    /**
     * BY-part value sets, created on first access by their getters so neither callers nor the
     * matchers ever see null; an empty set means that part imposes no filter.
     */
    private IntSet bySecond;
    private IntSet byMinute;
    private IntSet byHour;
    private IntSet byMonth;
    private IntSet bySetPos;
    private IntSet byMonthDay;
    private IntSet byYearDay;
    private IntSet byWeekNo;
    /**
     * Weekday entries, each a weekday plus an ordinal, where ordinal 0 stands for every such
     * weekday in the month or year.
     */
    private ByDayList byDay;

    /**
     * Expansion window overwritten at the start of every expand call: periodStart is the rule
     * start, periodEnd the lower edge of the wanted range and upperBound its upper edge. The
     * collecting helpers read these, so they must be set before any step loop runs.
     */
    private DateTime periodStart = new DateTime();
    private DateTime periodEnd = new DateTime();
    private DateTime upperBound = new DateTime();

    /**
     * Part names accepted by validatePart; a key outside this list makes splitRule throw.
     */
    private static final ObjectList<String> validKeys;

    static
    {
        validKeys = new ObjectList<String>(IndexConverter.asList(new String[] {}));
    }

    /**
     * Keyword table searched by index: positions 0 to 6 are frequency names for parseFrequency, 7
     * to 13 weekday names for parseWeekday, and 14 to 22 BY-part names for parseRuleValues.
     * Reordering entries therefore changes what every parser returns.
     */
    private static final KeywordTable partNames = new KeywordTable(EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
            EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
            EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
            EncodedStrings.decode(new byte[]{}), "", "", "", "", "", "", "",
            EncodedStrings.decode(new byte[]{}),
            EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
            EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}),
            EncodedStrings.decode(new byte[]{}),
            EncodedStrings.decode(new byte[]{}),
            EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}));

    /**
     * Returns the text built by buildRuleString, which lists the interval, frequency, BY parts and
     * end condition and ends with a period.
     */
    public final String toRuleString()
    {
        return buildRuleString();
    }

    public final int getWeekStart()
    {
        return weekStart;
    }

    public final void setWeekStart(int value)
    {
        weekStart = value;
    }

    public final int getFrequency()
    {
        return frequency;
    }

    public final void setFrequency(int value)
    {
        frequency = value;
    }

    public final int getInterval()
    {
        return interval;
    }

    /**
     * Rejects zero and negative values with a CodecException; with a zero step every expansion
     * loop would stay on the same period.
     */
    public final void setInterval(int value)
    {
        if (value > 0)
        {
            interval = value;
        }
        else
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
        }
    }

    public final int getEndType()
    {
        return endType;
    }

    public final void setEndType(int value)
    {
        endType = value;
    }

    public final int getCount()
    {
        return count;
    }

    /**
     * Only positive counts are accepted, and setting one also switches endType to 2, so
     * isBeyondLimit starts comparing the list size with the count.
     */
    public final void setCount(int value)
    {
        if (value > 0)
        {
            count = value;
            setEndType(2);
        }
        else
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
        }
    }

    /**
     * Returns the stored object itself, so changing the result through copyTo alters the rule.
     */
    DateTime getUntil()
    {
        return until;
    }

    /**
     * Copies the value into the existing until object instead of keeping the caller's reference,
     * then switches endType to 1 so expansion stops after that date.
     */
    void copyUntil(DateTime value)
    {
        value.copyTo(until);
        setEndType(1);
    }

    /**
     * Created on first call with bounds 0 and 59 and the flag false; calling any BY getter, even
     * just to read its size, allocates its set.
     */
    public final IntSet getBySecond()
    {
        if (bySecond == null)
        {
            bySecond = new IntSet(0, 59, false);
        }

        return bySecond;
    }

    public final IntSet getByMinute()
    {
        if (byMinute == null)
        {
            byMinute = new IntSet(0, 59, false);
        }

        return byMinute;
    }

    /**
     * Bounds 0 to 23, the same range as the hour passed to the DateTime constructor in
     * applyByHour.
     */
    public final IntSet getByHour()
    {
        if (byHour == null)
        {
            byHour = new IntSet(0, 23, false);
        }

        return byHour;
    }

    /**
     * Months use bounds 1 to 12; applyByMonth still normalizes each value against the calendar's
     * months in the year.
     */
    public final IntSet getByMonth()
    {
        if (byMonth == null)
        {
            byMonth = new IntSet(1, 12, false);
        }

        return byMonth;
    }

    /**
     * expand iterates this list to reject numbered entries for frequencies other than 6 and 7.
     */
    public final ByDayList getByDay()
    {
        if (byDay == null)
        {
            byDay = new ByDayList();
        }

        return byDay;
    }

    /**
     * Created with bounds 1 to 366 and the flag true; applySetPos converts each position against
     * the candidate count of a single period.
     */
    public final IntSet getBySetPos()
    {
        if (bySetPos == null)
        {
            bySetPos = new IntSet(1, 366, true);
        }

        return bySetPos;
    }

    /**
     * Created with bounds 1 to 31 and the flag true; matchesByMonthDay also accepts the day minus
     * the month length minus 1, so -1 can match the last day.
     */
    public final IntSet getByMonthDay()
    {
        if (byMonthDay == null)
        {
            byMonthDay = new IntSet(1, 31, true);
        }

        return byMonthDay;
    }

    /**
     * Created with bounds 1 to 366 and the flag true; matchesByYearDay tests each date both as a
     * plain year day and as a count back from the year's end.
     */
    public final IntSet getByYearDay()
    {
        if (byYearDay == null)
        {
            byYearDay = new IntSet(1, 366, true);
        }

        return byYearDay;
    }

    /**
     * Week numbers 1 to 53 with the flag true; expand rejects any week number unless the frequency
     * is 7.
     */
    public final IntSet getByWeekNo()
    {
        if (byWeekNo == null)
        {
            byWeekNo = new IntSet(1, 53, true);
        }

        return byWeekNo;
    }

    /**
     * Checks the BY-part combination and stores the window, then seeds the result with the start
     * or with matching dates from its first period. It aligns a search start to the interval grid,
     * runs a counted pass from the rule start when a count is set, and then a limited pass from
     * the aligned point. Only dates from rend to upper are returned, sorted. limit is the list
     * size past which a step loop starts no new period.
     */
    final DateList expand(DateTime start, DateTime rend, DateTime upper, int limit)
    {
        // Week numbers are only allowed with frequency 7; any other frequency throws before the
        // window fields are touched.
        if (getByWeekNo().size() > 0 && getFrequency() != 7)
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
        }

        // Set positions need at least one other BY part to produce candidates to pick from, so a
        // rule with only set positions throws.
        if (getBySetPos().size() > 0 && getByMinute().size() == 0 && getBySecond().size() == 0 && getByHour().size() == 0 && getByDay().size() == 0 && getByMonthDay().size() == 0 && getByWeekNo().size() == 0 && getByMonth().size() == 0 && getByYearDay().size() == 0)
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
        }

        // Frequencies other than 6 and 7 accept only weekday entries with ordinal 0; a numbered
        // entry throws.
        if (getFrequency() != 7 && getFrequency() != 6)
        {
            for (WeekdayEntry weekdayUnit : getByDay())
            {
                if (weekdayUnit.getNumber() != 0)
                {
                    throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
                }
            }
        }

        // All later helpers read these copies, not the arguments.
        start.copyTo(this.periodStart);
        rend.copyTo(this.periodEnd);
        upper.copyTo(this.upperBound);

        DateList result = new DateList();

        // The start period is only seeded when the start itself is not already past the end
        // condition or the upper bound; the list is still empty here, so any positive count
        // passes.
        if (!isBeyondLimit(this.periodStart.copy(), result.size()))
        {
            (start.getDate()).copyTo(this.periodStart);

            // periodStart now holds midnight of the start day, so collectAllowed and applySetPos
            // also accept first-period candidates earlier on that day. The finally block restores
            // the exact start even if expansion throws.
            try
            {
                // Later of rend and start; first-period candidates before it are dropped. For
                // example, with the start on day 1 and rend on day 10, only first-period dates
                // from day 10 on are kept.
                DateTime searchEnd = (DateTime.isGreater(rend, start) ? rend : start).copy();

                // For weekly or monthly rules with weekdays, the start's own period is expanded
                // with limit 1 and its matching dates replace the bare start.
                if ((getFrequency() == 5 || getFrequency() == 6) && getByDay().size() > 0)
                {
                    DateList collection = new DateList();
                    java.lang.Iterable<DateTime> iterable;

                    if (getFrequency() == 5)
                    {
                        // The one-element array lets the callee replace the list; the caller reads
                        // the list back from it afterwards.
                        DateList[] arrGroup = {collection};
                        expandWeekly(arrGroup, start.copy(), 1);
                        collection = arrGroup[0];
                    }
                    else
                    {
                        DateList[] arrGroup = {collection};
                        expandMonthly(arrGroup, start.copy(), 1);
                        collection = arrGroup[0];
                    }

                    iterable = collection;

                    for (DateTime d : iterable)
                    {
                        if (DateTime.isLessOrEqual(searchEnd, d))
                        {
                            result.addItem(d.copy());
                        }
                    }
                }
                else if (getFrequency() == 7 && getByMonthDay().size() > 0)
                {
                    DateList collection = new DateList();
                    DateList[] arrGroup = {collection};
                    expandYearly(arrGroup, start.copy(), 1);

                    // Reads arrGroup[0] directly, since collection itself was not updated from the
                    // array.
                    for (DateTime d : arrGroup[0])
                    {
                        if (DateTime.isLessOrEqual(searchEnd, d))
                        {
                            result.addItem(d.copy());
                        }
                    }
                }
                else
                {
                    // Every other rule seeds the start itself as an occurrence without testing it
                    // against the BY filters.
                    result.addItem(start.copy());
                }
            }
            finally
            {
                // Restores the exact start, undoing the midnight value used for the first period.
                start.copyTo(this.periodStart);
            }
        }

        // The main pass resumes from the later of the rule start and rend.
        DateTime end = (DateTime.isGreater(this.periodStart, this.periodEnd) ? this.periodStart : this.periodEnd).copy();

        // With an interval above 1, distance snaps end back to the last interval boundary counted
        // from periodStart. For example, daily with interval 3 and 7 days between start and end
        // gives 6, so the pass begins 6 days after the start, on an occurrence day.
        if (getInterval() > 1)
        {
            DateTime dt = distance(end.copy());
            dt.copyTo(end);
        }

        // If aligning or rend changed the time of day, end keeps its date but takes the start's
        // time, so day and longer steps land on the rule's time.
        if (TimeSpan.notEquals(this.periodStart.getTimeOfDay(), end.getTimeOfDay()))
        {
            end.getDate().add(start.getTimeOfDay().copy()).copyTo(end);
        }

        // Counted rules are numbered from the rule start, so this pass runs from periodStart until
        // isBeyondLimit finds the list size has reached the count.
        if (getCount() != 0)
        {
            switch (getFrequency())
            {
                case 1:
                {
                    DateList[] arrGroup = {result};
                    expandSecondly(arrGroup, this.periodStart.copy(), getCount());
                    result = arrGroup[0];
                    break;
                }
                case 2:
                {
                    DateList[] arrGroup = {result};
                    expandMinutely(arrGroup, this.periodStart.copy(), getCount());
                    result = arrGroup[0];
                    break;
                }
                case 3:
                {
                    DateList[] arrGroup = {result};
                    expandHourly(arrGroup, this.periodStart.copy(), getCount());
                    result = arrGroup[0];
                    break;
                }
                case 4:
                {
                    DateList[] arrGroup = {result};
                    expandDaily(arrGroup, this.periodStart.copy(), getCount());
                    result = arrGroup[0];
                    break;
                }
                case 5:
                {
                    DateList[] arrGroup = {result};
                    expandWeekly(arrGroup, this.periodStart.copy(), getCount());
                    result = arrGroup[0];
                    break;
                }
                case 6:
                {
                    DateList[] arrGroup = {result};
                    expandMonthly(arrGroup, this.periodStart.copy(), getCount());
                    result = arrGroup[0];
                    break;
                }
                case 7:
                {
                    DateList[] arrGroup = {result};
                    expandYearly(arrGroup, this.periodStart.copy(), getCount());
                    result = arrGroup[0];
                    break;
                }
            }

            // Sorting first makes the last element the latest counted occurrence; if even that
            // lies before rend, the series ended before the window and an empty list is returned.
            result.sort();

            if (result.size() > 0)
            {
                if (DateTime.isLess(result.get_Item(result.size() - 1), this.periodEnd))
                {
                    return new DateList();
                }
            }
        }

        // Main pass from the aligned end, appending to the same list. The collectors' containsItem
        // checks skip dates already present, and the size that limit and count compare includes
        // the counted dates.
        switch (getFrequency())
        {
            case 1:
            {
                DateList[] arrGroup = {result};
                expandSecondly(arrGroup, end.copy(), limit);
                result = arrGroup[0];
                break;
            }
            case 2:
            {
                DateList[] arrGroup = {result};
                expandMinutely(arrGroup, end.copy(), limit);
                result = arrGroup[0];
                break;
            }
            case 3:
            {
                DateList[] arrGroup = {result};
                expandHourly(arrGroup, end.copy(), limit);
                result = arrGroup[0];
                break;
            }
            case 4:
            {
                DateList[] arrGroup = {result};
                expandDaily(arrGroup, end.copy(), limit);
                result = arrGroup[0];
                break;
            }
            case 5:
            {
                DateList[] arrGroup = {result};
                expandWeekly(arrGroup, end.copy(), limit);
                result = arrGroup[0];
                break;
            }
            case 6:
            {
                DateList[] arrGroup = {result};
                expandMonthly(arrGroup, end.copy(), limit);
                result = arrGroup[0];
                break;
            }
            case 7:
            {
                DateList[] arrGroup = {result};
                expandYearly(arrGroup, end.copy(), limit);
                result = arrGroup[0];
                break;
            }
        }

        // Keeps dates from periodEnd to upperBound inclusive, which drops seeded or counted dates
        // before rend.
        DateList finalResult = new DateList();

        for (DateTime r : result)
        {
            if (isWithinBounds(r.copy()))
            {
                finalResult.addItem(r.copy());
            }
        }

        finalResult.sort();

        return finalResult;
    }

    /**
     * Null or empty text gives null rather than a rule; otherwise parseRule fills a fresh rule,
     * and syntax errors surface as a CodecException.
     */
    static RecurrenceRule parse(String ruleString)
    {
        if (StringHelper.isNullOrEmpty(ruleString))
        {
            return null;
        }

        RecurrenceRule rule = new RecurrenceRule();
        rule.parseRule(ruleString);
        return rule;
    }

    /**
     * The end condition is parsed before frequency and interval, and the nine BY parts come last;
     * parts absent from the text are ignored.
     */
    private void parseRule(String ruleString)
    {
        String[] ruleSplit = splitRule(ruleString);

        parseEndRule(ruleSplit);

        setFrequency(parseFrequency(ruleSplit));

        String paramValue = ParamLookup.getParameter(ruleSplit, EncodedStrings.decode(new byte[]{}));

        // A missing interval defaults to 1; a present one goes through setInterval, so 0 or a
        // negative value throws.
        setInterval((paramValue == null) ? 1 : Converter.toInt32(paramValue));

        // An absent week-start part gives null, which parseWeekday maps to 1.
        setWeekStart(parseWeekday(ParamLookup.getParameter(ruleSplit, EncodedStrings.decode(new byte[]{}))));

        // Each call handles one BY part; the name passed must also sit at positions 14 to 22 of
        // partNames, or its values are parsed but stored nowhere.
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
        parseRuleValues(ruleSplit, EncodedStrings.decode(new byte[]{}));
    }

    /**
     * Requires exactly one colon with non-blank text after it. For example, X:A=1;B=2 yields the
     * parts A=1 and B=2, while X:A:B and X: throw. Every part is validated before any is used.
     */
    private String[] splitRule(String ruleString)
    {
        if (StringHelper.indexOf(ruleString, ":", (short)4) <= -1)
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
        }

        String[] ruleSplit2 = StringHelper.split(ruleString, ':');

        if (ruleSplit2.length != 2 || "".equals(StringHelper.trim(ruleSplit2[1])))
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
        }

        String[] ruleSplit1 = StringHelper.split(ruleSplit2[1], ';');

        for (String ruleElem : ruleSplit1)
        {
            validatePart(ruleElem);
        }

        return ruleSplit1;
    }

    /**
     * Each part must split into exactly two pieces on '=', with a non-empty value and a known key,
     * so A, A= and A=1=2 all throw.
     */
    private static void validatePart(String ruleElem)
    {
        String[] parts = StringHelper.split(ruleElem, '=');

        if (parts.length != 2)
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
        }
        if ("".equals(parts[1]))
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{}));
        }
        if (!validKeys.containsItem(parts[0]))
        {
            throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{EncodedStrings.decode(new byte[]{}), StringHelper.split(ruleElem, '=')[0], "'"}));
        }
    }

    /**
     * Count and until are mutually exclusive and giving both throws; giving neither sets endType
     * 0, so only the window and limit stop expansion.
     */
    private void parseEndRule(String[] ruleSplit)
    {
        String countValue = ParamLookup.getParameter(ruleSplit, EncodedStrings.decode(new byte[]{}));
        String untilValue = ParamLookup.getParameter(ruleSplit, EncodedStrings.decode(new byte[]{}));
        if (untilValue != null && countValue != null)
        {
            throw new CodecException(EncodedStrings.decode(new byte[]{}));
        }
        if (countValue != null)
        {
            setCount(Converter.toInt32(countValue));
            setEndType(2);
        }
        else if (untilValue != null)
        {
            // The until text is parsed by ParamLookup.parseDate and copied into the existing until
            // field.
            copyUntil(ParamLookup.parseDate(StringHelper.replace(untilValue, "", "")).copy());
            setEndType(1);
        }
        else
        {
            setEndType(0);
        }
    }

    /**
     * Maps the keyword's table index 0 to 6 onto frequency codes 1 to 7; an unknown keyword throws
     * with the value in the message.
     */
    private int parseFrequency(String[] ruleSplit)
    {
        String paramValue = ParamLookup.getParameter(ruleSplit, EncodedStrings.decode(new byte[]{}));

        switch (partNames.indexOf(paramValue))
        {
            case 0:
            {
                return 1;
            }
            case 1:
            {
                return 2;
            }
            case 2:
            {
                return 3;
            }
            case 3:
            {
                return 4;
            }
            case 4:
            {
                return 5;
            }
            case 5:
            {
                return 6;
            }
            case 6:
            {
                return 7;
            }
            default:
                break;
        }

        throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{EncodedStrings.decode(new byte[]{}), paramValue, "'"}));
    }

    /**
     * Only codes 0 to 6 have a keyword here; any other code throws.
     */
    static String frequencyKeyword(int freq)
    {
        switch (freq)
        {
            case 0: return "";
            case 1: return "";
            case 2: return "";
            case 3: return "";
            case 4: return "";
            case 5: return "";
            case 6: return "";
        }

        throw new CodecException(EncodedStrings.decode(new byte[]{}));
    }

    /**
     * Null or empty input returns 1; otherwise the weekday's table index 7 to 13 becomes code 0 to
     * 6, and an unknown name throws.
     */
    private int parseWeekday(String weekdayString)
    {
        if (StringHelper.isNullOrEmpty(weekdayString))
        {
            return 1;
        }

        switch (partNames.indexOf(weekdayString))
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
            default:
                break;
        }

        throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{EncodedStrings.decode(new byte[]{}), weekdayString, "'"}));
    }

    /**
     * Splits the part's value on commas and parses each item. A number that fails to parse reports
     * the whole part, while an error from storing the value reports that item with the underlying
     * message.
     */
    private void parseRuleValues(String[] ruleSplit, String byPart)
    {
        String byPartValue = ParamLookup.getParameter(ruleSplit, byPart);
        int numericValue;

        if (byPartValue == null)
        {
            return;
        }

        String[] valueList = StringHelper.split(byPartValue, ',');

        for (String item : valueList)
        {
            try
            {
                // For the one part name compared here, the last two characters are removed before
                // parsing, and an empty remainder counts as 0. For example, 2 followed by two
                // letters gives 2; two letters alone give 0.
                numericValue = !EncodedStrings.decode(new byte[]{}).equals(byPart) ? Converter.toInt32(item) :
                Converter.toInt32("".equals(StringHelper.remove(item, item.length() - 2, 2)) ? "0" : StringHelper.remove(item, item.length() - 2, 2));
            }
            catch (FormatException formatError)
            {
                throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{EncodedStrings.decode(new byte[]{}), byPart, "=", byPartValue, "'"}));
            }

            // Built before storing so the message can name the offending item if the set rejects
            // it.
            String errorMessage = StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{EncodedStrings.decode(new byte[]{}), byPart, EncodedStrings.decode(new byte[]{}), item, "'"});

            try
            {
                // Table positions 14 to 22 select the target set; a name at any other position
                // falls to the default and is dropped.
                switch (partNames.indexOf(byPart))
                {
                    case 14:
                        getBySecond().addValue(numericValue);
                        break;
                    case 15:
                        getByMinute().addValue(numericValue);
                        break;
                    case 16:
                        getByHour().addValue(numericValue);
                        break;
                    case 17:
                        getByMonth().addValue(numericValue);
                        break;
                    case 18:
                        getBySetPos().addValue(numericValue);
                        break;
                    case 19:
                        getByMonthDay().addValue(numericValue);
                        break;
                    case 20:
                        getByYearDay().addValue(numericValue);
                        break;
                    case 21:
                        getByWeekNo().addValue(numericValue);
                        break;
                    case 22:
                        // The item's last two characters are parsed as the weekday and paired with
                        // the number parsed above.
                        getByDay().addEntry(new WeekdayEntry(numericValue, parseWeekday(StringHelper.substring(item, item.length() - 2))));
                        break;
                    default:
                        break;
                }
            }
            catch (RuntimeException e)
            {
                // Any runtime error from adding the value is rethrown as a CodecException carrying
                // both its message and the prepared item message.
                throw new CodecException(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{e.getMessage(), errorMessage}));
            }
        }
    }

    /**
     * Walks the years from start by the interval, builds each year's candidates in a fresh list
     * through applyYearlyRules, and merges them through applySetPos. It stops once the end
     * condition or window is passed, or the list outgrows limit.
     */
    private void expandYearly(DateList[] expandDates, DateTime start, int limit)
    {
        while (true)
        {
            // For the first year, when start equals periodStart, the end condition is checked
            // against January 1 midnight of that year, so the year is judged by its beginning
            // rather than by a start late in it.
            if (isBeyondLimit((DateTime.areEqual(this.periodStart, start) ? new DateTime(start.getYear(), 1, 1, 0, 0, 0) : start).copy(), expandDates[0].size()))
            {
                break;
            }

            // The loop goes on while the size is at most limit, so with limit 1 a second period is
            // still expanded when one date is already collected.
            if (!(expandDates[0].size() <= limit))
            {
                break;
            }

            DateList[] arrGroup = {new DateList()};
            // A fresh list per year keeps set positions relative to that year's candidates only.
            applyYearlyRules(arrGroup, start.copy());

            applySetPos(expandDates, arrGroup);

            start.addYears(getInterval()).copyTo(start);
        }
    }

    /**
     * Month-level candidates from months, week numbers, year days and weekdays in the year are
     * gathered in one list. Each candidate is then refined by applyMonthRules; when none of those
     * parts produced anything, the year start itself is refined instead.
     */
    private void applyYearlyRules(DateList[] expandDates, DateTime monthStart)
    {
        DateList months0 = new DateList();
        DateList[] arrGroup = {months0};
        applyByMonth(arrGroup, monthStart.copy());
        months0 = arrGroup[0];

        arrGroup[0] = months0;
        applyByWeekNoList(arrGroup, monthStart.copy());
        months0 = arrGroup[0];

        arrGroup[0] = months0;
        applyByYearDayList(arrGroup, monthStart.copy());
        months0 = arrGroup[0];

        arrGroup[0] = months0;
        applyByDayInYear(arrGroup, monthStart.copy());
        months0 = arrGroup[0];

        if (months0.size() > 0)
        {
            for (DateTime m1 : months0)
            {
                arrGroup[0] = expandDates[0];
                applyMonthRules(arrGroup, m1.copy());
                expandDates[0] = arrGroup[0];
            }
        }
        else
        {
            arrGroup[0] = expandDates[0];
            applyMonthRules(arrGroup, monthStart.copy());
            expandDates[0] = arrGroup[0];
        }
    }

    /**
     * Day candidates come from month days and, below yearly frequency, from weekday positions in
     * the month. Each goes on to the hour level, or the given day itself does when there are no
     * day candidates.
     */
    private void applyMonthRules(DateList[] expandDates, DateTime day)
    {
        DateList monthDays0 = new DateList();

        DateList[] arrGroup = {monthDays0};
        applyByMonthDayRules(arrGroup, day.copy());
        monthDays0 = arrGroup[0];

        // Weekday positions inside the month only apply below yearly frequency.
        if (getFrequency() != 7)
        {
            arrGroup[0] = monthDays0;
            applyByWeekDayList(arrGroup, day.copy());
            monthDays0 = arrGroup[0];
        }

        if (monthDays0.size() > 0)
        {
            for (DateTime m1 : monthDays0)
            {
                arrGroup[0] = expandDates[0];
                applyByHour(arrGroup, m1.copy());
                expandDates[0] = arrGroup[0];
            }
        }
        else
        {
            arrGroup[0] = expandDates[0];
            applyByHour(arrGroup, day.copy());
            expandDates[0] = arrGroup[0];
        }
    }

    /**
     * Entries with ordinal 0 expand to every such weekday of the month, counting 1 up to
     * weekdayCountInMonth; numbered entries pick that single occurrence through nthWeekdayOfMonth.
     * Each chosen date goes down to applyByHour.
     */
    private void applyByWeekDayList(DateList[] expandDates, DateTime day)
    {
        int wnum;

        for (WeekdayEntry wd : (getByDay()))
        {
            if (wd.getNumber() == 0)
            {
                for (wnum = 1; wnum <= DateRules.weekdayCountInMonth(day.copy(), wd.getDayOfWeek()); ++wnum)
                {
                    // day is overwritten with the chosen date, so later counts and lookups in this
                    // loop start from the last chosen date.
                    DateRules.nthWeekdayOfMonth(day.copy(), new WeekdayEntry(wnum, wd.getDayOfWeek())).copyTo(day);

                    DateList[] arrGroup = {expandDates[0]};
                    applyByHour(arrGroup, day.copy());
                    expandDates[0] = arrGroup[0];
                }
            }
            else
            {
                DateRules.nthWeekdayOfMonth(day.copy(), wd).copyTo(day);

                DateList[] arrGroup = {expandDates[0]};
                applyByHour(arrGroup, day.copy());
                expandDates[0] = arrGroup[0];
            }
        }
    }

    /**
     * Builds one date per month day in startDay's month, keeping its time of day, with month
     * lengths taken from the calendar of CharsetTable.getCurrent(). A normalized day beyond the
     * month length is skipped, not clamped, so that month contributes no date for it.
     */
    private void applyByMonthDayRules(DateList[] expandDates, DateTime startDay)
    {
        Calendar cal = CharsetTable.getCurrent().getCalendar();

        Iterator iterator = getByMonthDay().iterator();
        while (iterator.hasNext())
        {
            int posDay = DateRules.normalizeIndex((Integer) iterator.next(), cal.getDaysInMonth(startDay.getYear(), startDay.getMonth()));

            if (posDay <= cal.getDaysInMonth(startDay.getYear(), startDay.getMonth()))
            {
                DateTime newDay = new DateTime(startDay.getYear(), startDay.getMonth(), posDay, startDay.getHour(), startDay.getMinute(), startDay.getSecond());
                DateList[] arrGroup = {expandDates[0]};
                applyByHour(arrGroup, newDay.copy());
                expandDates[0] = arrGroup[0];
            }
        }
    }

    /**
     * Steps month by month by the interval from start, expands each month through applyMonthRules
     * into a fresh list, and merges it through applySetPos. The first month is judged from its
     * first day at midnight when start is the rule start.
     */
    private void expandMonthly(DateList[] expandDates, DateTime start, int limit)
    {
        while (true)
        {
            if (isBeyondLimit((DateTime.areEqual(this.periodStart, start) ? new DateTime(start.getYear(), start.getMonth(), 1, 0, 0, 0) : start).copy(), expandDates[0].size()))
            {
                break;
            }

            if (!(expandDates[0].size() <= limit))
            {
                break;
            }

            DateList[] arrGroup = {new DateList()};
            applyMonthRules(arrGroup, start.copy());

            applySetPos(expandDates, arrGroup);

            // mODIndex counts extra skipped months, and the offset is always added to the
            // unchanged start. For example, from day 31 with interval 1 the loop tries one, two,
            // then more months ahead until the result keeps periodStart's day, so a short month
            // never pulls later months to a smaller day.
            int mODIndex = 0;

            // Without finer rules, skip months that lack the start day.
            while (start.addMonths(getInterval() + mODIndex).getDay() != this.periodStart.getDay() && getByMonthDay().size() == 0 && getByDay().size() == 0 && getByHour().size() == 0 && getByMinute().size() == 0 && getBySecond().size() == 0)
            {
                mODIndex++;
            }

            start.addMonths(getInterval() + mODIndex).copyTo(start);
        }
    }

    /**
     * Steps weeks by the interval, places each week's weekday candidates through applyByDay and
     * merges them through applySetPos. The first week is judged from its start as given by
     * DateRules.startOfWeek and weekStart.
     */
    private void expandWeekly(DateList[] expandDates, DateTime start, int limit)
    {
        Calendar cal = CharsetTable.getCurrent().getCalendar();

        while (true)
        {
            if (isBeyondLimit((DateTime.areEqual(this.periodStart, start) ? DateRules.startOfWeek(start.copy(), getWeekStart()) :
                start).copy(), expandDates[0].size()))
            {
                break;
            }

            if (!(expandDates[0].size() <= limit))
            {
                break;
            }

            DateList[] arrGroup = {new DateList()};
            applyByDay(arrGroup, start.copy());

            applySetPos(expandDates, arrGroup);

            // Weeks are added through the current calendar, and the result replaces start in
            // place.
            cal.addWeeks(start.copy(), getInterval()).copyTo(start);
        }
    }

    /**
     * Moves day0 to each listed weekday within its week, measuring both positions from weekStart.
     * For example, with a target index of 4 and day0's index of 2, the date moves 2 days forward;
     * a smaller target index moves it back. Entry ordinals are not used here, and with no weekdays
     * day0 itself goes on to the hour level.
     */
    private void applyByDay(DateList[] expandDates, DateTime day0)
    {
        if (getByDay().size() > 0)
        {
            for (WeekdayEntry wday : getByDay())
            {
                int wday0 = DateRules.dayIndexInWeek(wday.getDayOfWeek(), getWeekStart());
                int ed_wday0 = DateRules.dayIndexInWeek(day0.getDayOfWeek(), getWeekStart());

                DateTime day = day0.addDays(wday0 - ed_wday0);
                DateList[] arrGroup = {expandDates[0]};
                applyByHour(arrGroup, day.copy());
                expandDates[0] = arrGroup[0];
            }
        }
        else
        {
            DateList[] arrGroup = {expandDates[0]};
            applyByHour(arrGroup, day0.copy());
            expandDates[0] = arrGroup[0];
        }
    }

    /**
     * Steps days by the interval; applyByHour builds each day's time variants in a fresh list,
     * which applySetPos then merges. The first day is judged from its midnight.
     */
    private void expandDaily(DateList[] expandDates, DateTime start, int limit)
    {
        while (true)
        {
            if (isBeyondLimit((DateTime.areEqual(this.periodStart, start) ?
                new DateTime(start.getYear(), start.getMonth(), start.getDay(), 0, 0, 0) : start).copy(), expandDates[0].size()))
            {
                break;
            }

            if (!(expandDates[0].size() <= limit))
            {
                break;
            }

            DateList[] arrGroup = {new DateList()};
            applyByHour(arrGroup, start.copy());

            applySetPos(expandDates, arrGroup);

            start.addDays(getInterval()).copyTo(start);
        }
    }

    /**
     * Replaces only the hour, producing one date per listed hour with date, minute and second
     * kept; with no hours the date goes on unchanged to the minute level.
     */
    private void applyByHour(DateList[] expandDates, DateTime hour0)
    {
        if (getByHour().size() > 0)
        {
            Iterator iterator = getByHour().iterator();
            while (iterator.hasNext())
            {
                int hour = (Integer) iterator.next();
                DateTime hDT = new DateTime(hour0.getYear(), hour0.getMonth(), hour0.getDay(), hour, hour0.getMinute(), hour0.getSecond());

                DateList[] arrGroup = {expandDates[0]};
                applyByMinute(arrGroup, hDT);
                expandDates[0] = arrGroup[0];
            }
        }
        else
        {
            DateList[] arrGroup = {expandDates[0]};
            applyByMinute(arrGroup, hour0.copy());
            expandDates[0] = arrGroup[0];
        }
    }

    /**
     * Same scheme one level down: one date per listed minute, each passed to applyBySecond, or the
     * date unchanged when no minutes are listed.
     */
    private void applyByMinute(DateList[] expandDates, DateTime minute0)
    {
        if (getByMinute().size() > 0)
        {
            Iterator iterator = getByMinute().iterator();
            while (iterator.hasNext())
            {
                int min = (Integer) iterator.next();
                DateTime mDT = new DateTime(minute0.getYear(), minute0.getMonth(), minute0.getDay(), minute0.getHour(), min, minute0.getSecond());

                DateList[] arrGroup = {expandDates[0]};
                applyBySecond(arrGroup, mDT);
                expandDates[0] = arrGroup[0];
            }
        }
        else
        {
            DateList[] arrGroup = {expandDates[0]};
            applyBySecond(arrGroup, minute0.copy());
            expandDates[0] = arrGroup[0];
        }
    }

    /**
     * Steps hours by the interval, building each hour's minute and second variants in a fresh list
     * for applySetPos; the first hour is judged from its top.
     */
    private void expandHourly(DateList[] expandDates, DateTime start, int limit)
    {
        while (true)
        {
            if (isBeyondLimit((DateTime.areEqual(this.periodStart, start) ? new DateTime(start.getYear(), start.getMonth(), start.getDay(), start.getHour(), 0, 0) : start).copy(), expandDates[0].size()))
            {
                break;
            }

            if (!(expandDates[0].size() <= limit))
            {
                break;
            }

            DateList[] arrGroup = {new DateList()};
            applyByMinute(arrGroup, start.copy());

            applySetPos(expandDates, arrGroup);

            start.addHours(getInterval()).copyTo(start);
        }
    }

    /**
     * Steps minutes by the interval, building each minute's second variants for applySetPos; the
     * first minute is judged from its start.
     */
    private void expandMinutely(DateList[] expandDates, DateTime start, int limit)
    {
        while (true)
        {
            if (isBeyondLimit((DateTime.areEqual(this.periodStart, start) ? new DateTime(start.getYear(), start.getMonth(), start.getDay(), start.getHour(), start.getMinute(), 0) : start).copy(), expandDates[0].size()))
            {
                break;
            }

            if (!(expandDates[0].size() <= limit))
            {
                break;
            }

            DateList[] arrGroup = {new DateList()};
            applyBySecond(arrGroup, start.copy());

            applySetPos(expandDates, arrGroup);

            start.addMinutes(getInterval()).copyTo(start);
        }
    }

    /**
     * Listed seconds go through collectAllowed, which applies every filter; without seconds the
     * date goes through collectIfMatches, which checks only the filters isEligible picks for the
     * frequency.
     */
    private void applyBySecond(DateList[] expandDates, DateTime second0)
    {
        if (getBySecond().size() > 0)
        {
            Iterator iterator = getBySecond().iterator();
            while (iterator.hasNext())
            {
                int sec = (Integer) iterator.next();
                collectAllowed(expandDates, new DateTime(second0.getYear(), second0.getMonth(), second0.getDay(), second0.getHour(), second0.getMinute(), sec));
            }
        }
        else
        {
            collectIfMatches(expandDates, second0.copy());
        }
    }

    /**
     * Each step's single date goes straight to collectAllowed, so set positions never group
     * candidates at this frequency, and the end condition is checked against the exact time.
     */
    private void expandSecondly(DateList[] expandDates, DateTime start, int limit)
    {
        while (true)
        {
            if (isBeyondLimit(start.copy(), expandDates[0].size()))
            {
                break;
            }

            if (!(expandDates[0].size() <= limit))
            {
                break;
            }

            collectAllowed(expandDates, start.copy());
            start.addSeconds(getInterval()).copyTo(start);
        }
    }

    /**
     * Places each year day in start's year with start's time of day by adding the normalized day
     * minus 1 to January 1; for example, day 32 lands 31 days after January 1.
     */
    private void applyByYearDayList(DateList[] expandDates, DateTime start)
    {
        Calendar cal = CharsetTable.getCurrent().getCalendar();

        Iterator iterator = getByYearDay().iterator();
        while (iterator.hasNext())
        {
            int yDay = (Integer) iterator.next();
            new DateTime(start.getYear(), 1, 1, start.getHour(), start.getMinute(), start.getSecond())
                    .addDays(DateRules.normalizeIndex(yDay, cal.getDaysInYear(start.getYear())) - 1).copyTo(start);

            collectIfMatches(expandDates, start.copy());
        }
    }

    /**
     * For each week number, DateRules.dateOfWeekNumber gives the date of periodStart's weekday in
     * that week of start's year, and the result takes start's time of day.
     */
    private void applyByWeekNoList(DateList[] expandDates, DateTime start)
    {
        for (int wNum = 0; wNum < getByWeekNo().size(); ++wNum)
        {
            DateTime wDate = DateRules.dateOfWeekNumber(start.getYear(), new WeekdayEntry(getByWeekNo().get_Item(wNum).intValue(), periodStart.getDayOfWeek()), getWeekStart()).copy();

            DateTime ruleTime = new DateTime(wDate.getYear(), wDate.getMonth(), wDate.getDay(), start.getHour(), start.getMinute(), start.getSecond());
            collectIfMatches(expandDates, ruleTime.copy());
        }
    }

    /**
     * Each month is normalized against the calendar's months in the year, and the day is clamped
     * to that month's length; for example, day 31 in a 28-day month becomes 28. When month days
     * are set, applyByMonthDayRules expands that month instead of using the clamped date.
     */
    private void applyByMonth(DateList[] expandDates, DateTime start)
    {
        int newday;
        Calendar cal = CharsetTable.getCurrent().getCalendar();

        Iterator iterator = getByMonth().iterator();
        while (iterator.hasNext())
        {
            int mNum = DateRules.normalizeIndex((Integer) iterator.next(), cal.getMonthsInYear(start.getYear()));

            int dim = cal.getDaysInMonth(start.getYear(), mNum);
            newday = start.getDay() > dim ? dim : start.getDay();
            start = new DateTime(start.getYear(), mNum, newday, start.getHour(), start.getMinute(), start.getSecond());

            if (getByMonthDay().size() > 0)
            {
                applyByMonthDayRules(expandDates, start.copy());
            }
            else
            {
                collectIfMatches(expandDates, start.copy());
            }
        }
    }

    /**
     * Year-wide counterpart of applyByWeekDayList: ordinal 0 expands to every such weekday of the
     * year and numbered entries select one. Each chosen date goes to collectIfMatches rather than
     * to the hour level.
     */
    private void applyByDayInYear(DateList[] expandDates, DateTime day)
    {
        int wnum;

        for (WeekdayEntry wd : (getByDay()))
        {
            if (wd.getNumber() == 0)
            {
                for (wnum = 1; wnum <= DateRules.weekdayCountInYear(day.copy(), wd.getDayOfWeek()); ++wnum)
                {
                    DateRules.nthWeekdayOfYear(day.copy(), new WeekdayEntry(wnum, wd.getDayOfWeek())).copyTo(day);
                    collectIfMatches(expandDates, day.copy());
                }
            }
            else
            {
                DateRules.nthWeekdayOfYear(day.copy(), wd).copyTo(day);
                collectIfMatches(expandDates, day.copy());
            }
        }
    }

    // Keeps only the candidates at the BYSETPOS positions; without positions all candidates are checked.
    private void applySetPos(DateList[] expandDates, DateList[] nonset)
    {
        // Candidates are sorted first, so positions count in time order within the period.
        nonset[0].sort();
        ItemList pos = new ItemList();

        if (nonset[0].size() > 0)
        {
            Iterator iterator = getBySetPos().iterator();
            while (iterator.hasNext())
            {
                // Each position is converted against the candidate count and made zero-based; for
                // example, position 2 of 5 candidates becomes index 1, the second earliest.
                pos.addItem(DateRules.normalizeIndex((Integer) iterator.next(), nonset[0].size()) - 1);
            }
        }
        else
        {
            // An empty period adds nothing, whatever the positions.
            return;
        }

        if (pos.size() > 0)
        {
            pos.sort();

            for (Integer integer : (Iterable<Integer>) pos)
            {
                int index = integer;
                // Indexes outside 0 to size-1 are skipped. A selected date is kept only if the end
                // condition still allows it, it is not yet listed, it is not before periodStart
                // and it lies inside the window.
                if (index < nonset[0].size() && index >= 0)
                {
                    if (!isBeyondLimit((nonset[0].getDate(index)).copy(), expandDates[0].size()) && !expandDates[0].containsItem((nonset[0].getDate(index)).copy()) && (DateTime.isGreaterOrEqual((nonset[0].getDate(index)), this.periodStart)) && isWithinBounds(nonset[0].getDate(index).copy()))
                    {
                        expandDates[0].addItem(nonset[0].getDate(index).copy());
                    }
                }
            }
        }
        else
        {
            for (DateTime r : nonset[0])
            {
                collectAllowed(expandDates, r.copy());
            }
        }
    }

    private void collectIfMatches(DateList[] expandDates, DateTime date)
    {
        // When set positions exist, the end-condition check is skipped here because applySetPos
        // applies it after choosing; isEligible then tests only the filters picked for the
        // frequency.
        if ((!isBeyondLimit(date.copy(), expandDates[0].size()) || getBySetPos().size() > 0) && isEligible(date.copy()) && !expandDates[0].containsItem(date.copy()))
        {
            expandDates[0].addItem(date.copy());
        }
    }

    /**
     * Picks the filters a candidate must pass by frequency. Frequency 1 and any unknown code check
     * all of them; 2 checks all but seconds; 3 goes through hours and 4 through weekdays. 5 checks
     * months, week numbers, year days and month days, 6 checks months, week numbers and year days,
     * and 7 checks only week numbers.
     */
    private boolean isEligible(DateTime date)
    {
        switch (getFrequency())
        {
            case 1:
                return matchesAllFilters(date.copy());
            case 2:
                return matchesByMonth(date.copy()) && matchesByWeekNo(date.copy()) && matchesByYearDay(date.copy()) && matchesByMonthDay(date.copy()) && matchesByDay(date.copy()) && matchesByHour(date.copy())
                        && matchesByMinute(date.copy());
            case 3:
                return matchesByMonth(date.copy()) && matchesByWeekNo(date.copy()) && matchesByYearDay(date.copy()) && matchesByMonthDay(date.copy()) && matchesByDay(date.copy()) && matchesByHour(date.copy());
            case 4:
                return matchesByMonth(date.copy()) && matchesByWeekNo(date.copy()) && matchesByYearDay(date.copy()) && matchesByMonthDay(date.copy()) && matchesByDay(date.copy());
            case 5:
                return matchesByMonth(date.copy()) && matchesByWeekNo(date.copy()) && matchesByYearDay(date.copy()) && matchesByMonthDay(date.copy());
            case 6:
                return matchesByMonth(date.copy()) && matchesByWeekNo(date.copy()) && matchesByYearDay(date.copy());
            case 7:
                return matchesByWeekNo(date.copy());
            default:
                return matchesAllFilters(date.copy());
        }
    }

    /**
     * With set positions, only the filters and duplicates are checked, leaving start, end
     * condition and window to applySetPos. Otherwise the date must be at or after periodStart,
     * within the end condition, pass every filter and not be listed yet.
     */
    private void collectAllowed(DateList[] expandDates, DateTime date)
    {
        if (getBySetPos().size() > 0)
        {
            if (matchesAllFilters(date.copy()) && !expandDates[0].containsItem(date.copy()))
            {
                expandDates[0].addItem(date.copy());
            }
        }
        else if (DateTime.isGreaterOrEqual(date, this.periodStart) && !isBeyondLimit(date.copy(), expandDates[0].size()) && matchesAllFilters(date.copy())
                && !expandDates[0].containsItem(date.copy()))
        {
            expandDates[0].addItem(date.copy());
        }
    }

    private boolean matchesByMonth(DateTime date)
    {
        return getByMonth().size() > 0 ? getByMonth().containsItem(date.getMonth()) : true;
    }

    /**
     * A week number matches directly or as a count from the end, weekNo minus weeksInYear minus 1;
     * for example, week 52 of a 52-week year also matches -1.
     */
    private boolean matchesByWeekNo(DateTime date)
    {
        int weekNo = DateRules.weekOfYear(date.copy(), getWeekStart());
        return getByWeekNo().size() > 0 ? getByWeekNo().containsItem(weekNo)
        || getByWeekNo().containsItem(weekNo - DateRules.weeksInYear(date.getYear(), getWeekStart()) - 1) : true;
    }

    /**
     * Same two-way test for year days; for example, day 365 of a 365-day year also matches -1.
     */
    private boolean matchesByYearDay(DateTime date)
    {
        Calendar cal = CharsetTable.getCurrent().getCalendar();

        return getByYearDay().size() > 0 ? getByYearDay().containsItem(cal.getDayOfYear(date.copy()))
        || getByYearDay().containsItem(cal.getDayOfYear(date.copy()) - cal.getDaysInYear(date.getYear()) - 1) : true;
    }

    /**
     * Same two-way test for month days; for example, day 30 of a 30-day month matches 30 or -1.
     */
    private boolean matchesByMonthDay(DateTime date)
    {
        Calendar cal = CharsetTable.getCurrent().getCalendar();

        return getByMonthDay().size() > 0 ? getByMonthDay().containsItem(date.getDay())
            || getByMonthDay().containsItem(date.getDay() - cal.getDaysInMonth(date.getYear(), date.getMonth()) - 1) : true;
    }

    /**
     * For frequencies 6 and 7, the date's weekday ordinal and that weekday's total in the month or
     * year are passed to ByDayList.matches; other frequencies pass 0 for both.
     */
    private boolean matchesByDay(DateTime date)
    {
        int dayPart = 0;
        int datePart = 0;

        if (getFrequency() == 6)
        {
            dayPart = DateRules.weekdayNumberInMonth(date.copy());
            datePart = DateRules.weekdayCountInMonth(date.copy(), date.getDayOfWeek());
        }

        if (getFrequency() == 7)
        {
            dayPart = DateRules.weekdayNumberInYear(date.copy());
            datePart = DateRules.weekdayCountInYear(date.copy(), date.getDayOfWeek());
        }

        return getByDay().size() > 0 ? getByDay().matches(new WeekdayEntry(dayPart,
            date.getDayOfWeek()), datePart) : true;
    }

    private boolean matchesByHour(DateTime date)
    {
        return getByHour().size() > 0 ? getByHour().containsItem(date.getHour()) : true;
    }

    private boolean matchesByMinute(DateTime date)
    {
        return getByMinute().size() > 0 ? getByMinute().containsItem(date.getMinute()) : true;
    }

    private boolean matchesBySecond(DateTime date)
    {
        return getBySecond().size() > 0 ? getBySecond().containsItem(date.getSecond()) : true;
    }

    /**
     * Requires every BY filter except set positions; empty parts always pass.
     */
    final boolean matchesAllFilters(DateTime date)
    {
        return (matchesByMonth(date.copy())) && (matchesByWeekNo(date.copy())) && (matchesByYearDay(date.copy())) && (matchesByMonthDay(date.copy())) && (matchesByDay(date.copy())) && (matchesByHour(date.copy())) && (matchesByMinute(date.copy())) && (matchesBySecond(date.copy()));
    }

    /**
     * Floors the time elapsed from periodStart to day to a multiple of the interval and adds it
     * back to periodStart. A zero result returns periodStart itself, which expand copies before
     * use.
     */
    private DateTime distance(DateTime day)
    {
        switch (getFrequency())
        {
            case 1:
            {
                int newSec = (day.subtract(periodStart.copy()).getSeconds() / getInterval()) * getInterval();
                return (newSec == 0 ? periodStart : periodStart.addSeconds(newSec));
            }
            case 2:
            {
                int newMin = (day.subtract(periodStart.copy()).getTotalMinutes() / getInterval()) * getInterval();
                return (newMin == 0 ? periodStart : periodStart.addMinutes(newMin));
            }
            case 3:
            {
                int newHour = (day.subtract(periodStart.copy()).getTotalHours() / getInterval()) * getInterval();
                return (newHour == 0 ? periodStart : periodStart.addHours(newHour));
            }
            case 4:
            {
                int newDay = (day.subtract(periodStart.copy()).getDays() / getInterval()) * getInterval();
                return (newDay == 0 ? periodStart : periodStart.addDays(newDay));
            }
            case 5:
            {
                Calendar cal = CharsetTable.getCurrent().getCalendar();
                // The days are cast to an integer and divided by 7 to get whole weeks; for
                // example, 20 days with interval 2 gives 2 weeks, which stays 2.
                int newWeek = (NumberFormatter.castToInt(Double.valueOf(day.subtract(periodStart.copy()).getTotalDays()), 14) / 7 / getInterval()) * getInterval();
                return (newWeek == 0 ? periodStart : cal.addWeeks(periodStart.copy(), newWeek));
            }
            case 6:
            {
                // Months are counted across years; for example, from month 11 to month 2 of the
                // next year is 12 + 2 - 11 = 3, which interval 2 floors to 2.
                int newMonth = (((day.getYear() - periodStart.getYear()) * 12 + day.getMonth() - periodStart.getMonth()) / getInterval()) * getInterval();
                return (newMonth == 0 ? periodStart : periodStart.addMonths(newMonth));
            }
            case 7:
            {
                // Whole years by year number only; for example, 5 years with interval 2 gives 4.
                int newYear = ((day.getYear() - periodStart.getYear()) / getInterval()) * getInterval();
                return (newYear == 0 ? periodStart : periodStart.addYears(newYear));
            }
            default:
            {
                return periodStart;
            }
        }
    }

    // End types: 0 never, 1 until a date, 2 after a count.
    private boolean isBeyondLimit(DateTime date, int occurrenceCount)
    {
        // Beyond means the active end condition no longer holds or the date is after upperBound.
        // For example, with endType 2 and count 3, a list of 3 is beyond. The upper bound applies
        // even when the rule has no end.
        return !(
            ((getEndType() == 2) && (occurrenceCount < getCount()))
            || ((getEndType() == 1) && (DateTime.isLessOrEqual(date, getUntil())))
            || (getEndType() == 0)
        ) || DateTime.isGreater(date, this.upperBound);
    }

    private boolean isWithinBounds(DateTime date)
    {
        // Both edges are inclusive.
        return DateTime.isGreaterOrEqual(date, this.periodEnd) && DateTime.isLessOrEqual(date, this.upperBound);
    }

    /**
     * Puts the frequency first, preceded by the interval number only when it exceeds 1, then the
     * BY parts, then until or count according to endType, and ends with a period.
     */
    private String buildRuleString()
    {
        TextBuffer res = new TextBuffer();
        res.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{this.interval > 1 ? CodePageLookup.toString(this.interval) : StringHelper.StringHelperConst, this.interval > 1 ? StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{formatFrequency(), EncodedStrings.decode(new byte[]{})}) : formatFrequency()}));

        res.append(formatByRules());

        if (getEndType() == 1)
        {
            res.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{until.toString()}));
        }
        else if (getEndType() == 2)
        {
            res.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{CodePageLookup.toString(count)}));
        }

        return StringHelper.concat(new String[]{res.toString(), "."});
    }

    /**
     * Codes outside 1 to 7 give StringHelper.StringHelperConst.
     */
    private String formatFrequency()
    {
        switch (frequency)
        {
            case 1:
                return EncodedStrings.decode(new byte[]{});

            case 2:
                return EncodedStrings.decode(new byte[]{});

            case 3:
                return EncodedStrings.decode(new byte[]{});

            case 4:
                return EncodedStrings.decode(new byte[]{});

            case 5:
                return EncodedStrings.decode(new byte[]{});

            case 6:
                return EncodedStrings.decode(new byte[]{});

            case 7:
                return EncodedStrings.decode(new byte[]{});
        }

        return StringHelper.StringHelperConst;
    }

    /**
     * Appends one formatted clause per non-empty part, trimming trailing commas from each value
     * list and from the whole result.
     */
    private String formatByRules()
    {
        TextBuffer sb = new TextBuffer();

        if (getByMonth().size() > 0)
        {
            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{this.formatValues(getByMonth(), true)}));
        }

        if (getByWeekNo().size() > 0)
        {
            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{StringHelper.trimEnd(this.formatValues(getByWeekNo(), false), new char[]{','})}));
        }

        if (getByYearDay().size() > 0)
        {
            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{StringHelper.trimEnd(this.formatValues(getByYearDay(), false), new char[]{','})}));
        }

        if (getByMonthDay().size() > 0)
        {
            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{StringHelper.trimEnd(this.formatValues(getByMonthDay(), false), new char[]{','})}));
        }

        if (getByDay().size() > 0)
        {
            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{StringHelper.trimEnd(this.formatByDay(getByDay()), new char[]{','})}));
        }

        if (getByHour().size() > 0)
        {
            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{StringHelper.trimEnd(this.formatValues(getByHour(), false), new char[]{','})}));
        }

        if (getBySecond().size() > 0)
        {
            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{StringHelper.trimEnd(this.formatValues(getBySecond(), false), new char[]{','})}));
        }

        if (getBySetPos().size() > 0)
        {
            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{StringHelper.trimEnd(this.formatValues(getBySetPos(), false), new char[]{','})}));
        }

        return StringHelper.trimEnd(sb.toString(), new char[]{','});
    }

    /**
     * The separator after the item at size-2 differs from the rest; for example, with 3 items the
     * second gets it and the others a comma, which callers trim from the end. Numbers get a suffix
     * chosen by their last digit and a format chosen by their sign. Month lists use formatMonth
     * instead.
     */
    private String formatValues(IntSet items, boolean monthNames)
    {
        TextBuffer sb = new TextBuffer();
        String ev;

        for (int i = 0; i < items.size(); ++i)
        {
            ev = (i == items.size() - 2) ? EncodedStrings.decode(new byte[]{}) : ",";

            if (monthNames)
            {
                sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{formatMonth(items.get_Item(i).intValue()), ev}));
                continue;
            }

            String suffix = "";
            sb.append(StringHelper.trimStart(CodePageLookup.toString(items.get_Item(i).intValue()), new char[]{}));

            if (StringHelper.endsWith(StringHelper.trimStart(CodePageLookup.toString(items.get_Item(i).intValue()), new char[]{}), "1"))
            {
                suffix = "";
            }
            else if (StringHelper.endsWith(StringHelper.trimStart(CodePageLookup.toString(items.get_Item(i).intValue()), new char[]{}), "2"))
            {
                suffix = "";
            }
            else if (StringHelper.endsWith(StringHelper.trimStart(CodePageLookup.toString(items.get_Item(i).intValue()), new char[]{}), "3"))
            {
                suffix = "";
            }

            if (items.get_Item(i).intValue() > 0)
            {
                sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{suffix, ev}));
            }
            else
            {
                sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{suffix, ev}));
            }
        }

        return sb.toString();
    }

    /**
     * Uses the same separator scheme as formatValues. Entries that are not every-weekday entries
     * are prefixed with their ordinal, a suffix and a sign-dependent format before the weekday
     * name from EnumHelper.
     */
    private String formatByDay(ByDayList days)
    {
        TextBuffer sb = new TextBuffer();

        for (int i = 0; i < days.size(); ++i)
        {
            String ev;
            String dPref = "";

            if (i == days.size() - 2)
            {
                ev = EncodedStrings.decode(new byte[]{});
            }
            else
            {
                ev = ",";
            }

            if (!days.get_Item(i).isEvery())
            {
                sb.append(StringHelper.trimStart(CodePageLookup.toString(days.get_Item(i).getNumber()), new char[]{}));

                if (StringHelper.endsWith(StringHelper.trimStart(CodePageLookup.toString(days.get_Item(i).getNumber()), new char[]{}), "1"))
                {
                    dPref = "";
                }
                else if (StringHelper.endsWith(StringHelper.trimStart(CodePageLookup.toString(days.get_Item(i).getNumber()), new char[]{}), "2"))
                {
                    dPref = "";
                }
                else if (StringHelper.endsWith(StringHelper.trimStart(CodePageLookup.toString(days.get_Item(i).getNumber()), new char[]{}), "3"))
                {
                    dPref = "";
                }

                if (days.get_Item(i).getNumber() > 0)
                {
                    sb.append(dPref);
                }
                else
                {
                    sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{dPref}));
                }
            }

            sb.append(StringHelper.format(EncodedStrings.decode(new byte[]{}), new Object[]{EnumHelper.toString(ClassName.class, days.get_Item(i).getDayOfWeek()), ev}));
        }

        return sb.toString();
    }

    /**
     * Accepts 1 to 12 only; any other value throws ArgumentOutOfRangeException.
     */
    private String formatMonth(int month)
    {
        switch (month)
        {
            case 1:
                return EncodedStrings.decode(new byte[]{});

            case 2:
                return EncodedStrings.decode(new byte[]{});

            case 3:
                return EncodedStrings.decode(new byte[]{});

            case 4:
                return EncodedStrings.decode(new byte[]{});

            case 5:
                return EncodedStrings.decode(new byte[]{});

            case 6:
                return EncodedStrings.decode(new byte[]{});

            case 7:
                return EncodedStrings.decode(new byte[]{});

            case 8:
                return EncodedStrings.decode(new byte[]{});

            case 9:
                return EncodedStrings.decode(new byte[]{});

            case 10:
                return EncodedStrings.decode(new byte[]{});

            case 11:
                return EncodedStrings.decode(new byte[]{});

            case 12:
                return EncodedStrings.decode(new byte[]{});

            default:
                throw new ArgumentOutOfRangeException(EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}));
        }
    }

    /**
     * Compares every rule field but not the expansion window. The BY getters create empty sets on
     * both rules as a side effect, and ObjectHelper.areEqual then compares those.
     */
    public boolean sameRule(RecurrenceRule obj)
    {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }
        return ObjectHelper.areEqual(obj.getWeekStart(), getWeekStart()) && ObjectHelper.areEqual(obj.getFrequency(), getFrequency()) && ObjectHelper.areEqual(obj.getUntil().copy(), getUntil().copy()) && ObjectHelper.areEqual(obj.getCount(), getCount()) && ObjectHelper.areEqual(obj.getInterval(), getInterval()) && ObjectHelper.areEqual(obj.getEndType(), getEndType()) && ObjectHelper.areEqual(obj.getBySecond(), getBySecond()) && ObjectHelper.areEqual(obj.getByMinute(), getByMinute()) && ObjectHelper.areEqual(obj.getByHour(), getByHour()) && ObjectHelper.areEqual(obj.getByMonth(), getByMonth()) && ObjectHelper.areEqual(obj.getBySetPos(), getBySetPos()) && ObjectHelper.areEqual(obj.getByDay(), getByDay()) && ObjectHelper.areEqual(obj.getByMonthDay(), getByMonthDay()) && ObjectHelper.areEqual(obj.getByYearDay(), getByYearDay()) && ObjectHelper.areEqual(obj.getByWeekNo(), getByWeekNo());
    }

    /**
     * Requires the exact runtime type, so an instance of a subclass never equals a RecurrenceRule;
     * matching types defer to sameRule.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }
        if (ObjectHelper.getType(obj) != NumberFormatter.typeOf(RecurrenceRule.class))
        {
            return false;
        }
        return sameRule((RecurrenceRule)obj);
    }

    /**
     * Combines the same fields as sameRule in a multiply-by-397 and xor chain, so rules equal
     * under sameRule hash alike as long as the sets' own hashCode follows their equality.
     */
    @Override
    public int hashCode()
    {
        return (((((((((((((getByDay().hashCode() * 397 ^ getByHour().hashCode()) * 397 ^ getByMinute().hashCode()) * 397
                ^ getByMonth().hashCode()) * 397 ^ getByMonthDay().hashCode()) * 397 ^ getBySecond().hashCode()) * 397 ^ getBySetPos().hashCode()) * 397
                ^ getByWeekNo().hashCode()) * 397 ^ getByYearDay().hashCode()) * 397 ^ getCount()) * 397 ^ getEndType()) * 397 ^ getFrequency()) * 397 ^ getInterval())
                * 397 ^ getUntil().hashCode()) * 397 ^ getWeekStart();
    }
}
