/*
 * Converts recurring calendar items between object form and a packed binary layout. parse reads a
 * byte array field by field into a DailyRecurrence, WeeklyRecurrence or MonthlyRecurrence chosen
 * by the frequency word. serialize goes the other way: it builds a BodyData from the component's
 * rule through createRecurrence, adds exceptions and excluded dates, takes start and end from the
 * component, and then calls encodeRecurrence, which writes every field in one fixed order. Both
 * directions store dates as minute counts from 1601-01-01, and the small helpers turn DateTime
 * values into those counts, resolving time zones where asked. The shared keyword table turns
 * frequency and week-start strings into the numeric codes the layout uses.
 */
package com.belvovio.search.internal.items;

import com.belvovio.vendor.core.api.base.runtime.extensions.encoding.Encoding;
import com.belvovio.vendor.core.api.base.runtime.extensions.io.BinaryReader;
import com.belvovio.vendor.core.api.base.runtime.extensions.io.BinaryWriter;
import com.belvovio.vendor.core.api.base.runtime.extensions.operators.KeywordTable;
import com.belvovio.vendor.core.api.base.runtime.extensions.operators.Operators;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.vendor.core.api.base.runtime.system.DateTime;
import com.belvovio.vendor.core.api.base.runtime.system.collections.generic.List;
import com.belvovio.vendor.core.api.base.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.vendor.core.api.base.runtime.system.exceptions.NotSupportedException;
import com.belvovio.vendor.core.api.base.runtime.system.io.MemoryStream;

import java.util.Iterator;

/**
 * Reads and writes the binary form of recurrence patterns.
 */
public class RecurrenceCodec {
    /**
     * Keywords are matched by position: createRecurrence looks up the pattern frequency and acts
     * on indices 0 to 3, and mapPatternType looks up the week-start name and acts on indices 4 to
     * 10. Any other index falls to each switch's default branch.
     */
    private static final KeywordTable lookupTable;

    static {
        lookupTable = new KeywordTable(EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                EncodedStrings.decode(new byte[]{}),
                "",
                "",
                "",
                "",
                "",
                "",
                "");
    }

    /**
     * Fields are read strictly in sequence, so every slot must be read even when its value is
     * dropped. The frequency word picks the subclass. Everything after the end date is optional,
     * so a buffer that stops there still yields a result, but one without start or end times and
     * without exceptions.
     */
    static BodyData parse(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
        }

        // The reader is disposed in the finally block on every exit, including the early returns
        // and the NotSupportedException thrown for an unknown frequency.
        BinaryReader reader = new BinaryReader(new MemoryStream(bytes));
        try {
            // Skip the header.
            reader.readBytes(4);

            // RecurFreq
            int recurFreq = reader.readUInt16() & 0xFFFF;

            // PatternType
            int patternTypeSpecific = reader.readUInt16() & 0xFFFF;

            BodyData recurrenceData;

            // 0x200A gives a daily object, 0x200B a weekly one, and both 0x200C and 0x200D a
            // monthly one. Any other value throws before any more fields are read.
            switch(recurFreq) {
                case 0x200A:
                    recurrenceData = new DailyRecurrence();
                    break;
                case 0x200B:
                    recurrenceData = new WeeklyRecurrence();
                    break;
                case 0x200C:
                case 0x200D:
                    recurrenceData = new MonthlyRecurrence();
                    break;
                default:
                    throw new NotSupportedException();
            }

            recurrenceData.setPatternType(patternTypeSpecific);

            // CalendarType
            int calendarType = reader.readUInt16() & 0xFFFF;
            // The next fields are the first date time, in minutes from 1601-01-01, and the period.
            // Only frequency 0x200D uses the first date time, and only its month: 84960 minutes is
            // 59 days, which lands in the third month. For 0x200A the period is divided by 1440,
            // so 2880 becomes a period of 2.
            recurrenceData.setCalendarType(calendarType);

            // FirstDateTime, in minutes
            long friendlyDate = reader.readUInt32();

            // For this frequency the month is taken from the first date time
            if (recurFreq == 0x200D) {
                ((MonthlyRecurrence) recurrenceData).setMonth(
                        new DateTime(1601, 1, 1).addMinutes(friendlyDate & 0xFFFFFFFFL).getMonth());
            }

            // Period; a daily period is stored in minutes
            recurrenceData.setPeriod(recurFreq == 0x200A ? (reader.readUInt32() & 0xFFFFFFFFL) / 1440L
                    : reader.readUInt32() & 0xFFFFFFFFL);

            // Sliding flag
            if ((reader.readByte() & 0xFF) > 0) {
                // Any nonzero byte counts as sliding.
                recurrenceData.setSliding(true);
            } else {
                recurrenceData.setSliding(false);
            }

            // Padding
            reader.readBytes(3);

            // Pattern-specific data
            recurrenceData.readPatternSpecific(reader);

            // EndType
            recurrenceData.setEndType((int) (reader.readUInt32() & 0xFFFFFFFFL));
            // An all-ones end type is stored as 0x2023. getRecurrenceKind returns the same code
            // when count and until are both set or both absent.
            if ((recurrenceData.getEndType() & 0xFFFFFFFFL) == 0xFFFFFFFFL) {
                recurrenceData.setEndType(0x2023);
            }
            // The count matters only for end types 0x2022 and 0x2021. For any other end type the
            // slot is still read, so that the first-day-of-week field that follows stays aligned.
            if (recurrenceData.getEndType() == 0x2022 || recurrenceData.getEndType() == 0x2021) {
                recurrenceData.setOccurrenceCount(reader.readUInt32());
            } else {
                reader.readUInt32();
            }

            // FirstDayOfWeek
            recurrenceData.setFirstDayOfWeek((int) (reader.readUInt32() & 0xFFFFFFFFL));

            // Every stored date is a minute offset added to this base of kind 2, so an offset of
            // 1440 is the following day at midnight.
            DateTime dateInMinutes = new DateTime(1601, 1, 1, 0, 0, 0, 2L);
            // The count is read as a signed int, so zero or a negative value skips the loop
            // entirely.
            int itemCount = reader.readInt32();
            for (int i = 0; i < itemCount; i++) {
                int dateDisabled = reader.readInt32();
                // Entries equal to 0x5AE980DF are read but dropped, so the list can end up shorter
                // than the count.
                if (dateDisabled != 0x5AE980DF)
                    recurrenceData.getDeletedInstanceDates().addItem(dateInMinutes.addMinutes(dateDisabled).clone());
            }

            // Modified instance dates use the same layout as the deleted list: a count, then one
            // minute offset per entry.
            itemCount = reader.readInt32();
            for (int i = 0; i < itemCount; i++) {
                int dateDisabled = reader.readInt32();
                if (dateDisabled != 0x5AE980DF)
                    recurrenceData.getModifiedInstanceDates().addItem(dateInMinutes.addMinutes(dateDisabled).clone());
            }

            // A start or end value equal to 0x5AE980DF leaves that date unset on the result.
            int startDateValue = reader.readInt32();
            if (startDateValue != 0x5AE980DF)
                recurrenceData.setStartDate(dateInMinutes.addMinutes(startDateValue).clone());
            int endDateValue = reader.readInt32();
            if (endDateValue != 0x5AE980DF)
                recurrenceData.setEndDate(dateInMinutes.addMinutes(endDateValue).clone());

            // The stream ends here when no extended block follows, and the result has only the
            // fields read so far.
            if (reader.getBaseStream().getLength() == reader.getBaseStream().getPosition()) {
                return recurrenceData;
            }

            // The extended block must begin with 0x3006. Any other marker returns the partial
            // result; the marker int has been consumed by then.
            if (reader.readInt32() != 0x3006) {
                return recurrenceData;
            }

            // Versions 0x3008 and 0x3009 are both accepted. The two ints that follow are minutes
            // added to the start and end dates: 540 moves a midnight date to 09:00.
            int version = reader.readInt32();
            if (version != 0x3009 && version != 0x3008) {
                return recurrenceData;
            }

            // StartTime
            recurrenceData.setStartDate(recurrenceData.getStartDate().addMinutes(reader.readInt32()).clone());

            // EndTime
            recurrenceData.setEndDate(recurrenceData.getEndDate().addMinutes(reader.readInt32()).clone());

            // The exception count is a 16-bit value. Each RecurrenceException constructor reads
            // its own record from the shared reader, so records must be read in stored order. A
            // negative count runs no iterations.
            short exceptionCount = reader.readInt16();
            if (exceptionCount != 0) {
                for (int i = 0; i < exceptionCount; i++) {
                    RecurrenceException exception = new RecurrenceException(reader);
                    recurrenceData.getExceptions().addItem(exception);
                }
            }

            return recurrenceData;
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    /**
     * With no zone the input is returned unchanged. Otherwise a clone is passed to the zone's
     * convertTime.
     */
    private static DateTime convertToZone(DateTime dateTime, TimeZoneInfo timeZoneInfo) {
        if (timeZoneInfo == null) {
            return dateTime;
        }
        return timeZoneInfo.convertTime(dateTime.clone());
    }

    // Converts a calendar component and its exceptions to binary recurrence data.
    static byte[] serialize(ComponentBlock taskBase, List<ExceptionEntry> exceptions, TimeZoneInfo timeZoneInfo,
            MessageBase ownerMessage) {
        // A null taskBase is rejected. Each of the next three steps returns null, not an empty
        // array, when the recurrence property, its pattern or a supported frequency is missing.
        Preconditions.checkNotNull(taskBase, EncodedStrings.decode(new byte[]{}));

        FilterFieldBuilder recurrenceStringProperty = Operators.as(
                taskBase.getProperty(EncodedStrings.decode(new byte[]{})), FilterFieldBuilder.class);
        if (recurrenceStringProperty == null) {
            return null;
        }

        RecurrencePattern recurrencePattern = recurrenceStringProperty.getRecurrencePattern();
        if (recurrencePattern == null) {
            return null;
        }

        BodyData taskRecurrence = createRecurrence(recurrencePattern);
        if (taskRecurrence == null) {
            return null;
        }

        if (exceptions != null) {
            // A single Worksheet is built only when exceptions are given, and every exception's
            // applyOverrides call shares it.
            Worksheet attachNumber = new Worksheet(ownerMessage, false);
            for (ExceptionEntry exception : exceptions) {
                // Each of the three exception times gets the same treatment: a kind 1 value is
                // converted to the zone (left as is when the zone is null) and relabelled kind 2,
                // and any other kind is kept. cloneTo writes the chosen value back into the local
                // variable.
                DateTime startDateTime = exception.getStartProperty().getDateValue().getDateTime().clone();
                (startDateTime.getKind() == 1L
                        ? DateTime.specifyKind(convertToZone(startDateTime.clone(), timeZoneInfo).clone(), 2L)
                        : startDateTime).cloneTo(startDateTime);

                DateTime endDateTime = exception.getEndProperty().getDateValue().getDateTime().clone();
                (endDateTime.getKind() == 1L
                        ? DateTime.specifyKind(convertToZone(endDateTime.clone(), timeZoneInfo).clone(), 2L)
                        : endDateTime).cloneTo(endDateTime);

                DateTime originalStartDateTime = exception.getOriginalStartProperty().getDateValue().getDateTime().clone();
                (originalStartDateTime.getKind() == 1L
                        ? DateTime.specifyKind(convertToZone(originalStartDateTime.clone(), timeZoneInfo).clone(), 2L)
                        : originalStartDateTime).cloneTo(originalStartDateTime);

                // One entry is added per attached property. Each entry is built with its index k,
                // a unicode flag of 1 or 0 taken from the owner message, and the message's code
                // page.
                PageEntryList extendedExceptionInfoProperty = new PageEntryList(ownerMessage);
                boolean isUnicode = ownerMessage.isUnicode();
                PropertyList extendedAttachments = exception.getProperties(EncodedStrings.decode(new byte[]{}));
                for (int k = 0; k < extendedAttachments.getCount(); k++) {
                    extendedExceptionInfoProperty.insert(((DocumentPackage) extendedAttachments.getItem(k)).getContent()
                            .createEntry(isUnicode ? 1 : 0, ownerMessage.getCodePage(), k, true));
                }

                RecurrenceException exceptionData = new RecurrenceException();
                exceptionData.setStartDate(startDateTime.clone());
                exceptionData.setEndDate(endDateTime.clone());
                exceptionData.setOriginalStartDate(originalStartDateTime.clone());

                exceptionData.setSummary(exception.getSummary() != null ? exception.getSummary().getValue() : null);
                exceptionData.setLocation(exception.getLocation() != null ? exception.getLocation().getValue() : null);
                exceptionData.setDescription(
                        exception.getDescription() != null ? exception.getDescription().getValue() : null);

                exceptionData.setExtendedInfo(extendedExceptionInfoProperty);
                exceptionData.applyOverrides(attachNumber, ownerMessage);

                // Each exception adds its start to the modified dates and its end to the deleted
                // dates, in addition to the exception record itself.
                taskRecurrence.getExceptions().addItem(exceptionData);

                // Update dates.
                taskRecurrence.getModifiedInstanceDates().addItem(startDateTime.clone());
                taskRecurrence.getDeletedInstanceDates().addItem(endDateTime.clone());
            }
        }

        // Every excluded date is added to the deleted dates only when absent. A date listed twice,
        // or one already added as an exception end, therefore appears once.
        Iterable prop = taskBase.getProperties(EncodedStrings.decode(new byte[]{}));
        if (prop != null) {
            for (FilterBase tag : (Iterable<FilterBase>) prop) {
                Iterator dates = ((DateListProperty) tag).getDateValues().iterator();
                while (dates.hasNext()) {
                    DateTime dt = ((DateTimeValue) (DateTimeBase) dates.next()).getDateTime().clone();
                    if (!taskRecurrence.getDeletedInstanceDates().containsItem(dt.clone())) {
                        taskRecurrence.getDeletedInstanceDates().addItem(dt.clone());
                    }
                }
            }
        }

        // The calendar is parsed from taskBase's string form. Its start and end are what
        // encodeRecurrence gets as the base start and end.
        TimeRangeBuilder recurrenceCalendar = new TimeRangeBuilder(taskBase.toString());
        DateTime start = recurrenceCalendar.getStartDate().clone();
        DateTime end = recurrenceCalendar.getEndDate().clone();

        // Counted or dated end: take the end date from the last occurrence
        if (taskRecurrence.getEndType() == 0x2022 || taskRecurrence.getEndType() == 0x2021) {
            // For the counted and dated end types, the count becomes the number of recurrence
            // dates. The end keeps the last date's day but takes its time of day from the calendar
            // end, so a last date with a 17:30 calendar end gives that day at 17:30. That value is
            // also stored on the owner message as a named property. A null date list leaves both
            // count and end unchanged.
            DateList recurrenceInstanceDates = recurrenceCalendar.getRecurrenceDates();
            if (recurrenceInstanceDates != null) {
                taskRecurrence.setOccurrenceCount(recurrenceInstanceDates.size());
                if (recurrenceInstanceDates.size() > 0) {
                    recurrenceInstanceDates.get_Item(recurrenceInstanceDates.size() - 1).cloneTo(end);
                    DateTime endTime = recurrenceCalendar.getEndDate().clone();
                    end = new DateTime(end.getYear(), end.getMonth(), end.getDay(), endTime.getHour(),
                            endTime.getMinute(), endTime.getSecond(), endTime.getKind());
                    ownerMessage.setNamedProperty(64, PropertyValue.fromDateTime(end.clone()), 33334L,
                            Defaults2.DEFAULT_SET.getId());
                }
            }
        }

        // A weekly pattern without days uses the day of the start date
        WeeklyRecurrence weeklyRecurrence = Operators.as(taskRecurrence, WeeklyRecurrence.class);
        // An empty weekly mask takes the start date's weekday bit: day index 3 gives 0x08.
        if (weeklyRecurrence != null && weeklyRecurrence.getDaysOfWeek() == 0) {
            weeklyRecurrence.setDaysOfWeek(mapWeekdayMask(recurrenceCalendar.getStartDate().getDayOfWeek()));
        }

        // allDay is false whenever the property is absent.
        FilterBase rfOption = taskBase.getProperty(FilterBase.PROPERTY_NAME);
        boolean allDay = rfOption != null
                && StringHelper.areEqual(rfOption.getValue(), EncodedStrings.decode(new byte[]{}), (short) 5);
        // The original and alternate dates are passed as MIN_VALUE, so in this path
        // encodeRecurrence derives start, end and times only from start and end.
        return encodeRecurrence(taskRecurrence, start.clone(), end.clone(),
                DateTime.MIN_VALUE.clone(),
                DateTime.MIN_VALUE.clone(),
                DateTime.MIN_VALUE.clone(),
                DateTime.MIN_VALUE.clone(),
                timeZoneInfo, allDay);
    }

    // Creates BodyData from recurrence pattern.
    static BodyData createRecurrence(RecurrencePattern pattern) {
        // A count or interval of -1 means absent and defaults to 10 and 1. Other values are taken
        // as unsigned 32-bit numbers.
        long eocRange = pattern.getCount() != -1 ? (pattern.getCount() & 0xFFFFFFFFL) : 10L;
        long occurrences = pattern.getInterval() != -1 ? (pattern.getInterval() & 0xFFFFFFFFL) : 1L;
        // Table index 0 builds a daily pattern, 1 a weekly one, and 2 or 3 a monthly one. Any
        // other index returns null, and serialize then returns null.
        switch (lookupTable.indexOf(pattern.getFrequency())) {
            case 0: {
                DailyRecurrence daily = new DailyRecurrence();

                daily.setEndType(getRecurrenceKind(pattern));
                daily.setOccurrenceCount(eocRange);
                daily.setPatternType(0);
                daily.setPeriod(occurrences); // Period in days
                daily.setFirstDayOfWeek(mapPatternType(pattern.getWeekStart()));
                return daily;
            }
            case 1: {
                WeeklyRecurrence weekly = new WeeklyRecurrence();

                weekly.setEndType(getRecurrenceKind(pattern));
                weekly.setOccurrenceCount(eocRange);
                // Weekly patterns always get pattern type 1, the case encodeRecurrence matches to
                // write a WeeklyRecurrence's day mask.
                weekly.setPatternType(1);
                weekly.setPeriod(occurrences); // Period in weeks
                weekly.setFirstDayOfWeek(mapPatternType(pattern.getWeekStart()));
                weekly.setDaysOfWeek(weekdayMask(pattern.getByDay()));
                return weekly;
            }
            case 2:
            case 3: {
                MonthlyRecurrence monthly = new MonthlyRecurrence();

                monthly.setEndType(getRecurrenceKind(pattern));
                monthly.setOccurrenceCount(eocRange);
                // Frequencies other than RecurrencePattern.MONTHLY are counted in months, so an
                // interval of 2 gives a period of 24. The monthly frequency itself gives 2.
                monthly.setPeriod((occurrences & 0xFFFFFFFFL) *
                        (RecurrencePattern.MONTHLY.equals(pattern.getFrequency()) ? 1 : 12) &
                        0xFFFFFFFFL & 0xFFFFFFFFL);

                // Only the first by-month-day value is used. When the list is empty the day stays
                // 0, and encodeRecurrence later replaces it with the start date's day.
                if (pattern.getByMonthDay().size() != 0) {
                    monthly.setDayOfMonth(Converter.toUInt32(pattern.getByMonthDay().get_Item(0)));
                }
                // Type 2 (no by-day entries) makes encodeRecurrence write a day of month. Type 3
                // makes it write a weekday mask and a week ordinal.
                monthly.setPatternType(pattern.getByDay().size() == 0 ? 2 : 3);
                monthly.setFirstDayOfWeek(mapPatternType(pattern.getWeekStart()));
                monthly.setDaysOfWeek(weekdayMask(pattern.getByDay()));
                monthly.setWeekOrdinal(patternFlags(pattern));
                // Only the first by-month value is kept; an empty list leaves the month unset.
                if (pattern.getByMonth().size() > 0) {
                    monthly.setMonth(pattern.getByMonth().get_Item(0).intValue());
                }
                return monthly;
            }
        }
        return null;
    }

    // Converts from BodyData to binary.
    static byte[] encodeRecurrence(BodyData recurrenceData, DateTime startDateTime, DateTime endDateTime,
            DateTime originalStartDateTime, DateTime originalEndDateTime, DateTime altStartDate, DateTime altEndDate,
            TimeZoneInfo timeZoneInfo, boolean allDay) {
        // The buffer is disposed in the finally block, after toArray has taken its contents on the
        // normal path.
        MemoryStream buffer = new MemoryStream();
        try {
            BinaryWriter w = new BinaryWriter(buffer);

            // Reader and writer versions
            w.write(0x3004);
            w.write(0x3004);

            // Frequency, pattern type and calendar type are written in the same order parse reads
            // them after its header.
            w.write(recurrenceData.getFrequency());
            w.write(recurrenceData.getPatternType());
            w.write(recurrenceData.getCalendarType());

            // First date time
            DateTime dateFilled = new DateTime(1601, 1, 1);
            switch (recurrenceData.getFrequency()) {
                // This is the start date's midnight, in minutes from the base, modulo the period
                // in minutes. Midnight offsets are multiples of 1440, so a period of 1 always
                // writes 0, and a period of 2 writes 0 or 1440 depending on the day's parity.
                case 0x200A:
                    // Offset in minutes
                    w.write(Operators.castToUInt32(Double.valueOf(
                            DateTime.subtract(startDateTime.getDate(), dateFilled).getTotalMinutes() %
                                    ((recurrenceData.getPeriod() & 0xFFFFFFFFL) * 1440L & 0xFFFFFFFFL)), 14));
                    break;
                // The start is first moved back or forward to the first day of the week: day index
                // 3 with a first day of 0 moves back 3 days.
                case 0x200B:
                    // Offset from the first day of the week
                    DateTime dateTime = startDateTime.addDays(recurrenceData.getFirstDayOfWeek()
                            - startDateTime.getDayOfWeek()).clone();
                    // The week's midnight in minutes is reduced modulo period times 10080, the
                    // number of minutes in a week.
                    long val = Operators.castToInt32(Double.valueOf(
                            DateTime.subtract(dateTime.getDate(), dateFilled).getTotalMinutes()), 14)
                            % ((recurrenceData.getPeriod() & 0xFFFFFFFFL) * 10080L & 0xFFFFFFFFL);
                    w.write(val & 0xFFFFFFFFL & 0xFFFFFFFFL);
                    break;
                // The start date must be an occurrence of the pattern's rule. That rule is parsed
                // from a string formatted with the pattern.
                case 0x200C:
                case 0x200D: {
                    // The start date must be an occurrence of the rule
                    RecurrencePattern pat = recurrenceData.getRecurrencePattern();
                    // The start is tried both as given and zone-converted. If neither matches, a
                    // CodecException carrying the start and the rule text is thrown.
                    RecurrenceRule rule = RecurrenceRule.parse(StringHelper.StringHelperConst(
                            EncodedStrings.decode(new byte[]{}), new Object[]{pat}));

                    if (!rule.matches(startDateTime.clone()) &&
                            !rule.matches(convertToZone(startDateTime.clone(), timeZoneInfo).clone())) {
                        throw new CodecException(StringHelper.StringHelperConst(EncodedStrings.decode(new byte[]{}),
                                new Object[]{startDateTime.toString(), rule.getText()}));
                    }

                    // The rule's first occurrence from the start replaces the stored start date.
                    // When there is no occurrence, the start itself is used.
                    TimeRangeBuilder calendar = new TimeRangeBuilder();
                    calendar.getRules().add(rule);
                    calendar.setStartDate(startDateTime.clone());
                    DateList rdates = calendar.getOccurrences(1);
                    recurrenceData.setStartDate(rdates.size() > 0 ? rdates.get_Item(0) :
                            startDateTime.clone());

                    // Only the start month counts: it is written as the minutes from 1601-01-01 to
                    // the first of that month in 1601. The third month gives 59 days, or 84960
                    // minutes.
                    w.write(Operators.castToUInt32(Double.valueOf(DateTime.subtract(
                            new DateTime(1601, recurrenceData.getStartDate().getMonth(), 1),
                            dateFilled).getTotalMinutes()), 14));
                    break;
                }
                // Frequencies outside the four handled codes write 0.
                default:
                    w.write(0L);
                    break;
            }

            // Period
            if (recurrenceData.getFrequency() == 0x200A &&
                    recurrenceData.getPatternType() == 0) {
                // A daily pattern of type 0 stores its period in minutes: 3 becomes 4320, which
                // parse divides by 1440 again.
                w.write((recurrenceData.getPeriod() & 0xFFFFFFFFL) * 1440L);
            } else {
                w.write(recurrenceData.getPeriod());
            }

            // Sliding is written as 1 or 0.
            if (recurrenceData.isSliding()) {
                w.write(1L);
            } else {
                w.write(0L);
            }

            // Pattern-specific data
            if (recurrenceData.getPatternType() == 1 &&
                    recurrenceData.getFrequency() == 0x200B) {
                // Each cast requires the matching subclass. A weekly code on an object of another
                // type fails with ClassCastException.
                WeeklyRecurrence weeklyRecurrence = (WeeklyRecurrence) recurrenceData;
                w.write((byte) weeklyRecurrence.getDaysOfWeek());
                w.write(new byte[3]);
            } else if (recurrenceData.getPatternType() == 1 &&
                    recurrenceData.getFrequency() == 0x200A) {
                DailyRecurrence dailyRecurrence = (DailyRecurrence) recurrenceData;
                w.write((byte) dailyRecurrence.getDaysOfWeek());
                w.write(new byte[3]);
            } else if (recurrenceData.getPatternType() == 2 ||
                    recurrenceData.getPatternType() == 4 ||
                    recurrenceData.getPatternType() == 10 ||
                    recurrenceData.getPatternType() == 12) {
                // A day of 0 is replaced by the start date's day. The value is set on the object,
                // so it stays after this call.
                MonthlyRecurrence monthlyRecurrence = (MonthlyRecurrence) recurrenceData;
                if ((monthlyRecurrence.getDayOfMonth() & 0xFFFFFFFFL) == 0L) {
                    monthlyRecurrence.setDayOfMonth(startDateTime.getDay() & 0xFFFFFFFFL);
                }
                w.write(monthlyRecurrence.getDayOfMonth());
            } else if (recurrenceData.getPatternType() == 3 ||
                    recurrenceData.getPatternType() == 11) {
                // The order is the mask byte, three zero bytes, then the week ordinal taken from
                // patternFlags.
                MonthlyRecurrence monthlyRecurrence = (MonthlyRecurrence) recurrenceData;
                w.write((byte) monthlyRecurrence.getDaysOfWeek());
                w.write(new byte[3]);
                w.write((long) monthlyRecurrence.getWeekOrdinal());
            }

            // EndType
            w.write((long) recurrenceData.getEndType());

            // This stays MIN_VALUE unless the end-type block below finds occurrences. MIN_VALUE
            // later makes the end date slot get the no-date sentinel.
            DateTime endDateTimeBaseDate = DateTime.MIN_VALUE.clone();
            // Occurrences are recomputed from the rule only for end types other than 0x2023 and 0.
            // For 0x2023 (8227) the occurrence count written after this block is always 10.
            if (recurrenceData.getEndType() != 0x2023 && recurrenceData.getEndType() != 0) {
                RecurrencePattern pat = recurrenceData.getRecurrencePattern();
                RecurrenceRule rule = RecurrenceRule.parse(StringHelper.StringHelperConst(
                        EncodedStrings.decode(new byte[]{}), new Object[]{pat}));
                TimeRangeBuilder calendar = new TimeRangeBuilder();
                calendar.getRules().add(rule);
                calendar.setStartDate(startDateTime.clone());
                DateList rdates;
                // For 0x2022 the stored count of occurrences is generated. For any other end type,
                // occurrences run up to the stored end date, or up to endDateTime when none is
                // stored.
                if (recurrenceData.getEndType() == 0x2022) {
                    rdates = calendar.getOccurrences((int) recurrenceData.getOccurrenceCount());
                } else {
                    rdates = calendar.getOccurrencesUntil(
                            DateTime.notEquals(recurrenceData.getEndDate(), DateTime.MIN_VALUE)
                                    ? recurrenceData.getEndDate() : endDateTime.clone());
                }

                if (rdates != null && rdates.size() > 0) {
                    // For 0x2021 the count becomes the number of occurrences found. The end date
                    // is the stored end or endDateTime, and if it falls after the rule's until it
                    // is clamped to until minus one day.
                    if (recurrenceData.getEndType() == 0x2021) {
                        recurrenceData.setOccurrenceCount(rdates.size());
                        if (DateTime.notEquals(endDateTime, DateTime.MIN_VALUE)) {
                            (DateTime.notEquals(recurrenceData.getEndDate(), DateTime.MIN_VALUE) ?
                                    recurrenceData.getEndDate() : endDateTime).cloneTo(endDateTimeBaseDate);
                        }
                        if (DateTime.greaterThan(endDateTimeBaseDate,
                                calendar.getRules().get_Item(0).getUntil())) {
                            calendar.getRules().get_Item(0).getUntil().addDays(-1.0).cloneTo(
                                    endDateTimeBaseDate);
                        }
                    } else {
                        // For counted ends the last generated occurrence becomes the end date.
                        rdates.get_Item(rdates.size() - 1).cloneTo(endDateTimeBaseDate);
                    }
                }
            }

            // OccurrenceCount
            w.write(recurrenceData.getEndType() == 8227 ?
                    10L : recurrenceData.getOccurrenceCount());

            // FirstDayOfWeek
            w.write(recurrenceData.getFirstDayOfWeek() & 0xFFFFFFFFL);

            // Deleted instances
            w.write(recurrenceData.getDeletedInstances().size() & 0xFFFFFFFFL);

            // Each date is written as the minutes from the base to its own midnight, so the time
            // of day is lost: day 2 at 18:00 writes 1440.
            Iterator deletedDates = recurrenceData.getDeletedInstanceDates().iterator();
            while (deletedDates.hasNext()) {
                w.write(Operators.castToUInt32(Double.valueOf(toDaysSinceEpoch(((DateTime) deletedDates.next())
                        .clone())), 14));
            }

            // Modified instances
            w.write(recurrenceData.getModifiedInstances().size() & 0xFFFFFFFFL);

            // Modified dates are written like the deleted dates, with the time of day dropped.
            Iterator modifiedDates = recurrenceData.getModifiedInstanceDates().iterator();
            while (modifiedDates.hasNext()) {
                w.write(Operators.castToUInt32(Double.valueOf(toDaysSinceEpoch(((DateTime) modifiedDates.next())
                        .clone())), 14));
            }

            // Start date
            if (DateTime.notEquals(altStartDate, DateTime.MIN_VALUE)) {
                // An alternate start is zone-resolved before conversion, but the plain start is
                // not. With neither, 1525252319 is written; it equals 0x5AE980DF, the value parse
                // treats as no date.
                w.write(Operators.castToUInt32(Double.valueOf(toDaysFromBase(altStartDate.clone(), timeZoneInfo)), 14));
            } else if (DateTime.notEquals(startDateTime, DateTime.MIN_VALUE)) {
                w.write(Operators.castToUInt32(Double.valueOf(toDaysSinceEpoch(startDateTime.clone())), 14));
            } else {
                w.write(1525252319L);
            }

            // End date
            if (DateTime.notEquals(altEndDate, DateTime.MIN_VALUE)) {
                // The end date slot follows the same order as the start: the alternate date, then
                // the date found for the end type, then the sentinel.
                w.write(Operators.castToUInt32(Double.valueOf(toDaysFromBase(altEndDate.clone(), timeZoneInfo)), 14));
            } else if (DateTime.notEquals(endDateTimeBaseDate, DateTime.MIN_VALUE)) {
                w.write(Operators.castToUInt32(Double.valueOf(toDaysSinceEpoch(endDateTimeBaseDate.clone())), 14));
            } else {
                w.write(1525252319L);
            }

            // Reader and writer versions
            w.writeInt32(0x3006);
            // This marker and version pair is one of the combinations parse accepts before it
            // reads the start and end times.
            w.writeInt32(0x3009);

            // The time of day comes from the original start when one is set, and from the start
            // otherwise.
            DateTime newTimeInTick = new DateTime();
            int startTime = 0;
            if (DateTime.notEquals(originalStartDateTime, DateTime.MIN_VALUE)) {
                originalStartDateTime.cloneTo(newTimeInTick);
            } else {
                startDateTime.cloneTo(newTimeInTick);
            }

            // Start time, in minutes
            if (DateTime.notEquals(newTimeInTick, DateTime.MIN_VALUE)) {
                // This is minutes since midnight after zone resolution: 09:30 gives 570. The value
                // is kept for the end-time sum below.
                startTime = Operators.castToInt32(Double.valueOf(toDays(newTimeInTick.clone(), timeZoneInfo)),
                        14);

                w.writeInt32(startTime);
            } else {
                w.write(0L);
            }

            // End time, in minutes
            if (allDay) {
                // All-day items always write 1440.
                w.writeInt32(1440);
            } else if (DateTime.notEquals(originalEndDateTime, DateTime.MIN_VALUE) &&
                    DateTime.notEquals(originalStartDateTime, DateTime.MIN_VALUE)) {
                // With both original times set, the end is the start time plus their duration: 540
                // plus 90 minutes writes 630.
                w.writeInt32(startTime + Operators.castToInt32(Double.valueOf(
                        DateTime.subtract(originalEndDateTime, originalStartDateTime).getTotalMinutes()), 14));
            } else if (DateTime.notEquals(endDateTime, DateTime.MIN_VALUE)) {
                // Otherwise the end's own time of day is written, after zone resolution.
                w.writeInt32(Operators.castToInt32(Double.valueOf(toDays(endDateTime.clone(), timeZoneInfo)),
                        14));
            } else {
                w.write(0L);
            }

            // Exceptions
            w.write(recurrenceData.getExceptions().size() & 0xFFFF);

            // Exception times are written as whole minutes from this base, the same base parse
            // adds its offsets to.
            DateTime newDateTimeBaseDate = new DateTime(1601, 1, 1);

            // First exception block: three dates, the override flags, then each overridden field,
            // in ascending flag order.
            for (RecurrenceException exception : recurrenceData.getExceptions()) {
                // ExceptionStartDate
                w.write(Operators.castToUInt32(Double.valueOf(
                        DateTime.subtract(exception.getStartDate(), newDateTimeBaseDate).getTotalMinutes()), 14));
                // ExceptionEndDate
                w.write(Operators.castToUInt32(Double.valueOf(
                        DateTime.subtract(exception.getEndDate(), newDateTimeBaseDate).getTotalMinutes()), 14));
                // OriginalStartDate
                w.write(Operators.castToUInt32(Double.valueOf(
                        DateTime.subtract(exception.getOriginalStartDate(), newDateTimeBaseDate).getTotalMinutes()),
                        14));
                // OverrideFlags
                w.write(exception.getOverrideFlags() & 0xFFFF);

                // Fields are written only when their flag is set, always in the order 0x0001,
                // 0x0002, 0x0004 and so on up to 0x0080, so a reader must test the flags in that
                // same order.
                if (exception.hasOverride(0x0001)) {
                    String subjectString = exception.getSubject();
                    if (subjectString == null) {
                        subjectString = "";
                    }

                    // The subject bytes use the default encoding and are prefixed by length plus
                    // one, then the length. With one byte per character, "Room" writes 5 and 4.
                    byte[] subject = Encoding.getDefault().getBytes(subjectString);
                    w.write((subject.length + 1) & 0xFFFF); // SubjectLength
                    w.write(subject.length & 0xFFFF); // SubjectLength2
                    w.write(subject);
                }

                if (exception.hasOverride(0x0002)) {
                    w.writeInt32(exception.getMeetingType());
                }

                if (exception.hasOverride(0x0004)) {
                    w.writeInt32(exception.getReminderDelta());
                }

                if (exception.hasOverride(0x0008)) {
                    w.writeInt32(Converter.toInt32(Boolean.valueOf(exception.isReminderSet())));
                }

                if (exception.hasOverride(0x0010)) {
                    String locationString = exception.getLocation();
                    if (locationString == null) {
                        locationString = "";
                    }

                    byte[] location = Encoding.getDefault().getBytes(locationString);
                    w.write((location.length + 1) & 0xFFFF); // LocationLength
                    w.write(location.length & 0xFFFF); // LocationLength2
                    w.write(location);
                }

                if (exception.hasOverride(0x0020)) {
                    w.writeInt32(exception.getBusyStatus());
                }

                // This flag writes the constant 1 instead of a stored value.
                if (exception.hasOverride(0x0040)) {
                    w.writeInt32(1);
                }

                if (exception.hasOverride(0x0080)) {
                    w.writeInt32(exception.getSubType());
                }
            }

            // ReservedBlock1Size
            w.write(0L);

            // Second exception block: per exception, two reserved zeros, then optional dates,
            // subject and location, then a trailing zero.
            for (RecurrenceException exception : recurrenceData.getExceptions()) {
                // Reserved
                w.write(0L);
                w.write(0L);

                boolean lookForSubject = exception.hasOverride(0x0001);
                boolean lookForLocation = exception.hasOverride(0x0010);

                // The three dates are repeated only when the subject or the location is
                // overridden.
                if (lookForSubject || lookForLocation) {
                    w.write(Operators.castToUInt32(Double.valueOf(
                            DateTime.subtract(exception.getStartDate(), newDateTimeBaseDate).getTotalMinutes()), 14));
                    w.write(Operators.castToUInt32(Double.valueOf(
                            DateTime.subtract(exception.getEndDate(), newDateTimeBaseDate).getTotalMinutes()), 14));
                    w.write(Operators.castToUInt32(Double.valueOf(
                            DateTime.subtract(exception.getOriginalStartDate(), newDateTimeBaseDate)
                                    .getTotalMinutes()), 14));
                }

                // Here the prefix is a character count and the text is written as UTF-16, so
                // "Room" writes 4 followed by 8 bytes.
                if (lookForSubject) {
                    String subjectStr = exception.getSubject();
                    if (subjectStr == null) {
                        subjectStr = "";
                    }

                    // Subject
                    w.write((short) subjectStr.length());
                    w.write(Encoding.getUnicode().getBytes(subjectStr));
                }
                if (lookForLocation) {
                    String locationStr = exception.getLocation();
                    if (locationStr == null) {
                        locationStr = "";
                    }

                    // Location
                    w.write((short) locationStr.length());
                    w.write(Encoding.getUnicode().getBytes(locationStr));
                }

                // ReservedBlock2
                w.write(0L);
            }

            // ReservedBlock2Size
            w.write(0L);

            // The writer is flushed first, so that its buffered bytes reach the stream before
            // toArray reads it.
            w.flush();

            return buffer.toArray();
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    /**
     * Only kind 1 values are converted: with no zone through toLocalTime, otherwise through
     * convertToZone. Values of every other kind are returned unchanged.
     */
    private static DateTime resolveZone(DateTime dateTime, TimeZoneInfo timeZoneInfo) {
        if (dateTime.getKind() == 1L) {
            if (timeZoneInfo == null) {
                return dateTime.toLocalTime();
            }
            return convertToZone(dateTime.clone(), timeZoneInfo);
        }
        return dateTime;
    }

    // Minutes since midnight of the resolved date.
    private static double toDays(DateTime pd, TimeZoneInfo timeZoneInfo) {
        // A resolved time of 09:30 gives 570, because midnight of the same day is subtracted.
        DateTime cd = resolveZone(pd.clone(), timeZoneInfo);
        cd = cd.clone();
        return DateTime.subtract(cd, new DateTime(cd.getYear(), cd.getMonth(), cd.getDay())).getTotalMinutes();
    }

    // Minutes from 1601-01-01 to midnight of the resolved date.
    private static double toDaysFromBase(DateTime pd, TimeZoneInfo timeZoneInfo) {
        // Time of day is dropped after resolution, so any time on the base date's second day gives
        // 1440.
        DateTime dateTimeBaseDate = new DateTime(1601, 1, 1);
        DateTime cd = resolveZone(pd.clone(), timeZoneInfo);
        cd = cd.clone();

        return DateTime.subtract(new DateTime(cd.getYear(), cd.getMonth(), cd.getDay()), dateTimeBaseDate)
                .getTotalMinutes();
    }

    // Minutes from 1601-01-01 to midnight of the date.
    private static double toDaysSinceEpoch(DateTime pd) {
        // This gives the same result as toDaysFromBase but without zone resolution. It is used for
        // the deleted dates, the modified dates and the plain start and end dates.
        DateTime dateTimeBaseDate = new DateTime(1601, 1, 1);
        return DateTime.subtract(new DateTime(pd.getYear(), pd.getMonth(), pd.getDay()), dateTimeBaseDate)
                .getTotalMinutes();
    }

    /**
     * The first by-day ordinal is used. Only when that maps to 0 (a missing or out-of-range
     * ordinal) is the first set position tried. An ordinal of -1 gives 5; an ordinal of 0 with a
     * set position of 2 gives 2.
     */
    private static int patternFlags(RecurrencePattern pattern) {
        int patternFlags = 0;
        PropertyEntryList byDay = pattern.getByDay();
        if (byDay.size() > 0) {
            patternFlags = mapRecurrenceKind(byDay.get_Item(0).getOrdinal());
        }
        if (patternFlags == 0) {
            IntList bySetPosition = pattern.getBySetPosition();
            if (bySetPosition.size() > 0) {
                patternFlags = mapRecurrenceKind(bySetPosition.get_Item(0).intValue());
            }
        }
        return patternFlags;
    }

    /**
     * Values 1 to 4 map to themselves, and both -1 and 5 map to 5. Everything else gives 0, which
     * patternFlags reads as no ordinal.
     */
    private static int mapRecurrenceKind(int kind) {
        switch (kind) {
            case 1:
                return 0x0001; // First
            case 2:
                return 0x0002; // Second
            case 3:
                return 0x0003; // Third
            case 4:
                return 0x0004; // Fourth
            case -1:
            case 5:
                return 0x0005; // Last
            default:
                return 0x0000;
        }
    }

    /**
     * A count without an until gives 0x2022 and an until without a count gives 0x2021. When both
     * or neither are set the result is 0x2023.
     */
    private static int getRecurrenceKind(RecurrencePattern pattern) {
        int noEndDate = pattern.getCount();
        DateTimeBase endDate = pattern.getUntil();

        if (noEndDate != -1 && endDate == null) {
            return 0x2022;
        }
        if (noEndDate == -1 && endDate != null) {
            return 0x2021;
        }
        return 0x2023;
    }

    /**
     * Table indices 4 to 10 map to 0 to 6 in order. A name found anywhere else, or not found,
     * gives 1.
     */
    private static int mapPatternType(String pattern) {
        switch (lookupTable.indexOf(pattern)) {
            case 4:
                return 0;
            case 5:
                return 1;
            case 6:
                return 2;
            case 7:
                return 3;
            case 8:
                return 4;
            case 9:
                return 5;
            case 10:
                return 6;
            default:
                return 1;
        }
    }

    // Maps a day of week to its bit in a weekday mask.
    private static int mapWeekdayMask(int startDayOfWeek) {
        // Day indices 0 to 6 map to bits 0x01 to 0x40, so 4 gives 0x10. Any other index gives
        // 0x02.
        switch (startDayOfWeek) {
            case 0:
                return 0x01;
            case 1:
                return 0x02;
            case 2:
                return 0x04;
            case 3:
                return 0x08;
            case 4:
                return 0x10;
            case 5:
                return 0x20;
            case 6:
                return 0x40;
            default:
                return 0x02;
        }
    }

    /**
     * Bits are ORed, so repeated entries set a bit only once. An empty list returns 0, which
     * serialize replaces for weekly patterns with the start date's bit.
     */
    private static int weekdayMask(PropertyEntryList items) {
        int result = 0;
        for (PropertyEntry item : items) {
            if ("".equals(item.getName())) {
                result |= 0x01;
            } else if ("".equals(item.getName())) {
                result |= 0x02;
            } else if ("".equals(item.getName())) {
                result |= 0x04;
            } else if ("".equals(item.getName())) {
                result |= 0x08;
            } else if ("".equals(item.getName())) {
                result |= 0x10;
            } else if ("".equals(item.getName())) {
                result |= 0x20;
            } else if ("".equals(item.getName())) {
                result |= 0x40;
            }
        }
        return result;
    }
}
