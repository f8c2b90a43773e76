package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
 
 Describes the recurrence pattern of a calendar event.
*/
public class CalendarRecurrence {
    private DateCollection rDates;
    private DateCollection exDates;
    private DateCollection overrides;
    private RecurrenceRuleCollection rules;
    private RecurrenceRuleCollection exRules;
    private i startDate = i.Ila.rOl();
    private i endDate = i.Ila.rOl();
    private final static i maxDate = new i(9000, 12, 31);
    final static i fallbackDate = new i(2004, 12, 31, 23, 59, 59);

    /**
     Creates a new instance of the {@link CalendarRecurrence} class.
    */
    public CalendarRecurrence() {
    }

    /**
     Initializes a new instance of the {@link CalendarRecurrence} class based on an iCalendar recurrence pattern string.
     
     @param pattern Recurrence pattern string.
     @throws AsposeException The start date is empty, or rules are given without a start date.
    */
    public CalendarRecurrence(String pattern) {
        this();
        ArgumentGuard.notNull(pattern, StringDecoder.decode(new byte[]{}));
        pattern = CalendarTextParser.prepare(pattern);
        pattern = T.toUpperInvariant(pattern);

        String[] recurrenceDataMas = T.split(pattern, '\n');
        boolean isOverride = false;
        boolean isExcDate = false;
        boolean isRecDate = false;
        String id = T.a;
        String start = T.a;
        for (String item : recurrenceDataMas) {
            if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                isOverride = true;
            } else if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                isExcDate = true;
            } else if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                isRecDate = true;
            } else {
                if (!isExcDate && !isRecDate) {
                    if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                        RecurrenceRule recRule = RecurrenceRule.parse(item);
                        getRules().addRule(recRule);
                        continue;
                    }
                    if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                        RecurrenceRule recRule = RecurrenceRule.parse(item);
                        getExclusionRules().addRule(recRule);
                        continue;
                    }
                    if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                        String[] values = T.split(item, ':');
                        if (values.length > 1) {
                            String value = values[values.length - 1];
                            if (T.a(value))
                                throw new AsposeException(StringDecoder.decode(new byte[]{}));
                            setStart(CalendarTextParser.parseDate(value).rOl());
                        }
                        start = T.substring(item, T.i(item, ":", (short) 5) + 1);
                    }
                    if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                        String[] values = T.split(item, ':');
                        if (values.length > 1) {
                            String value = values[values.length - 1];
                            if (!T.a(value)) {
                                setEnd(CalendarTextParser.parseDate(value).rOl());
                            }
                        }
                        continue;
                    }
                    if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                        if (exDates == null)
                            exDates = parseDates(item);
                        else
                            exDates.addAll(parseDates(item));
                        continue;
                    }
                    if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                        if (rDates == null)
                            rDates = parseDates(item);
                        else
                            rDates.addAll(parseDates(item));
                        continue;
                    }
                }
                if (isOverride) {
                    if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                        id = T.substring(item, T.lastIndexOf(item, ":", (short) 5) + 1);
                        continue;
                    } else if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                        start = T.substring(item, T.lastIndexOf(item, ":", (short) 5) + 1);
                        continue;
                    }
                }
                if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                    if (id.length() != 0 && !T.e(id, start)) {
                        if (overrides == null)
                            overrides = new DateCollection();
                        overrides.addItem(CalendarTextParser.parseDate(start).rOl());
                    }
                    id = T.a;
                    start = T.a;
                    isOverride = false;
                }
                if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                    isExcDate = false;
                }
                if (T.b(item, StringDecoder.decode(new byte[]{}))) {
                    isRecDate = false;
                }
            }
        }
        if (getRules().size() == 0 && getExclusionRules().size() == 0) {
            return;
        }
        if (i.g(this.startDate, (i.Ila)))
            throw new AsposeException(StringDecoder.decode(new byte[]{}));
    }

    /**
     Gets all dates and times in the event series. An exception is thrown if the start date is not set.
     
     @return A date collection for the pattern.
     @throws AsposeException The start date is undefined.
    */
    final DateCollection getAllOccurrences() {
        if (i.g(getStart(), (i.Ila))) {
            throw new AsposeException(StringDecoder.decode(new byte[]{}));
        }

        return collectOccurrences(getStart().rOl(), maxDate.rOl(), Integer.MAX_VALUE);
    }

    /**
     Gets at most the given number of occurrences beginning at the start date.
     
     @return A date collection for the pattern.
     @throws OutOfRangeArgumentException Wrong size that should be greater than zero
     @throws AsposeException Recurrent rule start is unspecified.
    */
    final DateCollection getOccurrences(int size) {
        if (size <= 0) {
            throw new OutOfRangeArgumentException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        if (i.g(getStart(), (i.Ila))) {
            throw new AsposeException(StringDecoder.decode(new byte[]{}));
        }

        return collectOccurrences(getStart().rOl(), maxDate.rOl(), size);
    }

    /**
     Gets occurrences from the start date up to the given date.
     
     @return A date collection for the pattern.
    */
    final DateCollection getOccurrencesBefore(i dt) {
        return collectOccurrences(getStart().rOl(), dt.rOl(), Integer.MAX_VALUE);
    }

    private DateCollection collectOccurrences(i start, i end, int size) {
        DateCollection occur = collectFromRules(getRules(), start.rOl(), end.rOl(), size);
        if (occur.size() == 0 && i.b(getStart(), start) && i.d(getStart(), end)) {
            occur.addItem(getStart().rOl());
        }
        if (isSimple()) {
            if (occur.size() == size) {
                occur.sort();
                return occur;
            }
        }

        //exclusions
        DateCollection exclusions = new DateCollection();
        for (int i = 0; i < getExclusionRules().size(); i++) {
            exclusions.addAll(getExclusionRules().get_Item(i).getOccurrences(getStart().rOl(), start.rOl(), end.rOl(), size));
        }
        for (int i = 0; i < exclusions.size(); i++) {
            occur.removeItem(exclusions.get_Item(i).rOl());
        }
        exclusions.clear();

        //additions
        for (int i = 0; i < getRDates().size(); i++) {
            if (!occur.containsItem(getRDates().get_Item(i).rOl()))
                occur.addItem(getRDates().get_Item(i).rOl());
        }

        //excluded dates
        for (int i = 0; i < getExDates().size(); i++) {
            if (!exclusions.containsItem(getExDates().get_Item(i).rOl())) {
                exclusions.addItem(getExDates().get_Item(i).rOl());
            }
        }
        for (int i = 0; i < exclusions.size(); i++) {
            occur.removeItem(exclusions.get_Item(i).rOl());
        }
        //overrides
        if (overrides != null && overrides.size() != 0 || occur.size() < size) {
            occur.sort();

            if (overrides != null)
                for (int k = 0; k < overrides.size(); k++) {

                    for (int j = 0; j < occur.size(); j++) {
                        if (i.c(overrides.get_Item(k), occur.get_Item(j))) {
                            occur.set_Item(j, overrides.get_Item(k).rOl());
                            break;
                        }
                    }
                }

            return limitDates(occur, size);
        }
        return limitDates(occur, size);
    }

    /**
     Returns or assigns start datetime of recurrent event.
    */
    i getStart() {
        return this.startDate;
    }

    void setStart(i value) {
        value.X(this.startDate);

    }

    /**
     Returns or assigns end datetime of recurrent events.
    */
    i getEnd() {
        return this.endDate;
    }

    void setEnd(i value) {
        value.X(this.endDate);
    }

    /**
     Returns the recurrence rules.
     
     @return A collection of recurrence rules.
    */
    public final RecurrenceRuleCollection getRules() {
        if (this.rules == null) {
            this.rules = new RecurrenceRuleCollection();
        }
        return this.rules;
    }

    /**
     Returns the exclusion recurrence rules.
     
     @return A collection of recurrence rules.
    */
    public final RecurrenceRuleCollection getExclusionRules() {
        if (this.exRules == null) {
            this.exRules = new RecurrenceRuleCollection();
        }
        return this.exRules;
    }

    /**
     Returns additional dates for an event to occur on.
     
     @return Additional list of dates for creation of recurrent events.
    */
    public final DateCollection getRDates() {
        if (this.rDates == null) {
            this.rDates = new DateCollection();
        }
        return this.rDates;
    }

    /**
     Returns additional list of dates to exclude from the recurrence pattern.
     
     @return Additional list of dates to exclude from the recurrence pattern.
    */
    public final DateCollection getExDates() {
        if (this.exDates == null) {
            this.exDates = new DateCollection();
        }
        return this.exDates;
    }

    private DateCollection collectFromRules(RecurrenceRuleCollection rules, i start, i end, int size) {
        DateCollection result = new DateCollection();
        for (int i = 0; i < rules.size(); i++) {
            DateCollection occur = rules.get_Item(i).getOccurrences(getStart().rOl(), start.rOl(), end.rOl(), size);
            for (int j = 0; j < occur.size(); j++) {
                if (!result.containsItem(occur.get_Item(j).rOl()))
                    result.addItem(occur.get_Item(j).rOl());
                if (isSimple()) {
                    if (result.size() == size) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    private static DateCollection parseDates(String stringDates) {
        DateCollection dates = new DateCollection();
        if ("".equals(stringDates))
            return dates;

        String[] datesMas = T.split(T.substring(stringDates, T.indexOf(stringDates, ":") + 1), ',');
        for (int i = 0; i < datesMas.length; i++) {
            i date = CalendarTextParser.parseDate(datesMas[i]).rOl();
            dates.addItem(date);
        }
        return dates;
    }

    private boolean isSimple() {
        return (getExclusionRules() == null || getExclusionRules().size() == 0)
                && (getRDates() == null || getRDates().size() == 0)
                && (getExDates() == null || getExDates().size() == 0)
                && (overrides == null || overrides.size() == 0);
    }

    private DateCollection limitDates(DateCollection result, int size) {
        result.sort();
        if (result.size() <= size)
            return result;

        DateCollection truncated = new DateCollection();
        for (int i = 0; i < size; i++) {
            truncated.addItem(result.get_Item(i).rOl());
        }
        return truncated;
    }

    /**
     Determines whether the specified object is equal to the current object.
     
     @param obj The object to compare with the current object.
     @return Recurrence patterns comparison result.
    */
    public boolean isSameAs(CalendarRecurrence obj) {
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;

        return ObjectHelper.equals(obj.getRDates(), getRDates())
                && ObjectHelper.equals(obj.getExDates(), getExDates())
                && ObjectHelper.equals(obj.getRules(), getRules())
                && ObjectHelper.equals(obj.getExclusionRules(), getExclusionRules())
                && obj.getStart().equals(getStart().rOl())
                && obj.getEnd().equals(getEnd().rOl());
    }

    /**
     Determines whether the specified object is equal to the current object.
     
     @param obj The object to compare with the current object.
     @return Recurrence patterns comparison result.
    */
    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;

        if (ObjectHelper.getType(obj) != b.typeOf(CalendarRecurrence.class))
            return false;
        return isSameAs((CalendarRecurrence) obj);
    }

    /**
     Serves as the default hash function.
     
     @return A hash code for the current object.
    */
    @Override
    public int hashCode() {
        return
                ((((((getRDates().hashCode() * 397) ^
                        getExDates().hashCode()) * 397) ^
                        getRules().hashCode()) * 397 ^
                        getExclusionRules().hashCode()) * 397 ^
                        getStart().hashCode()) * 397 ^ getEnd().hashCode();
    }
}
