/*
 * Holds the settings for formatting dates and times: AM and PM designators, separators, standard
 * patterns, day, month and era names, and the calendar. A read-only flag makes most setters throw;
 * the name-array setters check it through validateDayNames and validateMonthNames. Public getters
 * hand out copies of the name arrays, while the Raw getters return the stored array itself.
 * createCopy builds a copy by pushing every value through the setters of a fresh writable
 * instance. deepClone adds the calendar to that copy, readOnly then locks the result, and
 * getInvariantInfo caches one such locked instance built from the constructor defaults.
 */
package com.belvovio.search.internal.c.a.i.internal.calendar;

import com.belvovio.search.internal.imaging.internal.arrays.ArrayHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.arrays.FormatProvider;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.imaging.system.ClassMarker;

import java.util.Arrays;
import java.util.HashMap;

@ClassMarker
public final class DateTimeFormatInfo implements DeepCloneable, FormatProvider, Cloneable
{

    /**
     * Seven entries indexed 0 to 6 starting at Sunday, the same range that getDayName,
     * getAbbreviatedDayName and setFirstDayOfWeek accept.
     */
    private static final String[] invariantAbbreviatedDayNames = new String[]
            {
                    "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
            };

    private static final String[] invariantDayNames = new String[]
            {
                    "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
            };

    /**
     * Thirteen entries with an empty last one, because validateMonthNames demands exactly 13 and
     * the month getters accept month 13, which then yields the empty string.
     */
    private static final String[] invariantAbbreviatedMonthNames = new String[]
            {
                    "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", ""
            };

    private static final String[] invariantMonthNames = new String[]
            {
                    "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December", ""
            };

    /**
     * Default for superShortDayNames; every instance built by the constructor starts with this
     * same array, not a copy.
     */
    static String[] shortestDayNames = new String[]{"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};

    /**
     * Built on the first getInvariantInfo call and returned by every later call.
     */
    private static DateTimeFormatInfo invariantInstance;
    /**
     * When true, the setters that check it throw, and validateDayNames and validateMonthNames
     * reject every name array before looking at it.
     */
    private boolean readOnly;
    private String amDesignator;
    private String pmDesignator;
    private String dateSeparator;
    private String timeSeparator;
    private String shortDatePattern;
    private String longDatePattern;
    private String shortTimePattern;
    private String longTimePattern;
    private String monthDayPattern;
    private String yearMonthPattern;
    private String fullDateTimePattern;

    private String rfc1123Pattern;
    private String sortableDateTimePattern;
    private String universalSortableDateTimePattern;

    private int firstDayOfWeek;
    /**
     * Stays null until getCalendar creates it from calendarId or setCalendar assigns one.
     */
    private CalendarBase calendar = null;
    private int calendarWeekRule;
    private String[] abbreviatedDayNames;
    private String[] dayNames;
    private String[] monthNames;
    private String[] abbreviatedMonthNames;
    private String[] shortDatePatterns;
    private String[] longDatePatterns;
    private String[] shortTimePatterns;
    private String[] longTimePatterns;
    private String[] monthDayPatterns;
    private String[] yearMonthPatterns;
    private String[] superShortDayNames;
    private int flagCounter;
    private boolean flagOne;
    private boolean flagTwo;
    /**
     * Passed to CalendarFactory only when the calendar is first needed; changing it later does not
     * replace a calendar already created. It is 0 until setCalendarId is called.
     */
    private int calendarId;
    private boolean flagThree;

    private String nativeName;
    private String englishName;
    /**
     * Parallel to the calendar's getEras list, so eraNames[i] names eras[i]; getEraName reads null
     * here as {"A.D."}.
     */
    private String[] eraNames;
    private String[] abbreviatedEraNames;

    private String[] nativeDayNames;
    private String[] nativeMonthNames;
    private int[] digitGroupSizes;

    private String[] nativeAbbreviatedDayNames;
    private String[] monthGenitiveNames;
    private String[] abbreviatedMonthGenitiveNames;
    private String[] nativeSuperShortDayNames;
    private String nativeEraName;

    /**
     * Null unless set; getAllDateTimePatterns hands out a copy, or null when it was never set.
     */
    String[] allDateTimePatterns;
    /**
     * createCopy puts these into a new HashMap, but the String[] values stay the same arrays.
     */
    HashMap<Character, String[]> formatSpecifierPatterns;

    /**
     * Fills in the defaults. The name fields point at the shared static arrays rather than at
     * copies, and the genitive month names start as the very same arrays as the plain ones.
     * firstDayOfWeek 0 is the index of "Sunday" in the default day names.
     */
    DateTimeFormatInfo(boolean readOnly)
    {
        this.readOnly = readOnly;
        this.amDesignator = "AM";
        this.pmDesignator = "PM";
        this.dateSeparator = "/";
        this.timeSeparator = ":";
        this.shortDatePattern = "MM/dd/yyyy";
        this.longDatePattern = "dddd, dd MMMM yyyy";
        this.shortTimePattern = "HH:mm";
        this.longTimePattern = "HH:mm:ss z";
        this.monthDayPattern = "MMMM dd";
        this.yearMonthPattern = "MMMM, yyyy";
        this.fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
        this.rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
        this.sortableDateTimePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
        this.universalSortableDateTimePattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
        this.firstDayOfWeek = 0;
        this.abbreviatedDayNames = invariantAbbreviatedDayNames;
        this.dayNames = invariantDayNames;
        this.abbreviatedMonthNames = invariantAbbreviatedMonthNames;
        this.monthNames = invariantMonthNames;
        this.abbreviatedMonthGenitiveNames = invariantAbbreviatedMonthNames;
        this.monthGenitiveNames = invariantMonthNames;

        this.superShortDayNames = shortestDayNames;
    }

    /**
     * Creates a writable instance holding the defaults.
     */
    public DateTimeFormatInfo()
    {
        this(false);
    }

    /**
     * Asks the provider for a DateTimeFormatInfo and casts the answer. A null provider or a null
     * answer falls back to the current culture's info. When a DateTimeFormatInfo itself is passed
     * as the provider, getFormat makes it answer with itself.
     */
    public static DateTimeFormatInfo fromProvider(FormatProvider provider)
    {
        if (provider != null)
        {
            DateTimeFormatInfo other = (DateTimeFormatInfo) provider.getFormat(com.belvovio.search.internal.imaging.internal.types.TypeUtils.getType(DateTimeFormatInfo.class));
            if (other != null)
            {
                return other;
            }
        }
        return DateTimeFormatInfo.getCurrentInfo();
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * deepClone always returns a writable copy, so read-only is switched on only after cloning.
     * The field is set directly, and the instance passed in keeps its own flag.
     */
    public static DateTimeFormatInfo readOnly(DateTimeFormatInfo dtfi)
    {
        DateTimeFormatInfo info = (DateTimeFormatInfo) dtfi.deepClone();
        info.readOnly = true;

        return info;
    }

    /**
     * createCopy does not carry the calendar object, so it is set here. getCalendar may first
     * create it on this instance from calendarId. The copy gets the same calendar object, not a
     * clone of it, and comes back writable even when this instance is read-only.
     */
    @Override
    public Object deepClone()
    {
        DateTimeFormatInfo info = (DateTimeFormatInfo) this.createCopy();
        info.setCalendar(this.getCalendar());
        info.readOnly = false;
        return info;
    }

    /**
     * Answers only a request for DateTimeFormatInfo, returning this instance; any other type gives
     * null, which fromProvider treats as no answer.
     */
    @Override
    public Object getFormat(SystemType formatType)
    {
        if (formatType.isSameType(com.belvovio.search.internal.imaging.internal.types.TypeUtils.getType(DateTimeFormatInfo.class)))
        {
            return this;
        }
        return null;
    }

    /**
     * Months run from 1 to 13 and map to index month - 1. With the defaults, month 1 gives "Jan"
     * and month 13 gives the trailing empty entry.
     */
    public String getAbbreviatedMonthName(int month)
    {
        if ((month < 1) || (month > 13))
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2();
        }
        return this.abbreviatedMonthNames[month - 1];
    }

    /**
     * Linear search for the era in the calendar's era list. The position found indexes eraNames,
     * which must be in the same order as getEras; unset, they read as {"A.D."}. For example,
     * Gregorian eras {1}: era 1 is found at index 0 and gives eraNames[0].
     */
    public String getEraName(int era)
    {
        int[] eras = getCalendar().getEras();

        int index = 0;
        boolean foundEra = false;

        while (index < eras.length)
        {
            if (era == eras[index])
            {
                foundEra = true;
                break;
            }
            index++;
        }

        if (!foundEra)
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2("era", Integer.toString(era));

        return (this.eraNames != null ? this.eraNames : new String[]{"A.D."})[index];
    }

    /**
     * Same 1 to 13 range as the abbreviated form; with the defaults, month 12 gives "December" and
     * month 13 gives the empty string.
     */
    public String getMonthName(int month)
    {
        if ((month < 1) || (month > 13))
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2();
        }
        return this.monthNames[month - 1];
    }

    /**
     * Returns a fresh copy, so callers cannot alter the stored names through it.
     */
    public String[] getAbbreviatedDayNames()
    {
        return this.copyArray(getAbbreviatedDayNamesRaw());
    }

    public void setAbbreviatedDayNames(String[] value)
    {
        setAbbreviatedDayNamesRaw(value);
    }

    /**
     * Returns the stored array without copying; for a new instance this is the static invariant
     * array shared by every instance.
     */
    public String[] getAbbreviatedDayNamesRaw()
    {
        return this.abbreviatedDayNames;
    }

    /**
     * Validation runs before anything is stored. A read-only instance, a null array, a length
     * other than 7 or a null element therefore leaves the field unchanged. On success a copy of
     * the input is stored.
     */
    void setAbbreviatedDayNamesRaw(String[] value)
    {
        validateDayNames(value);
        this.abbreviatedDayNames = this.copyArray(value);
    }

    public String[] getAbbreviatedMonthNames()
    {
        return this.copyArray(getAbbreviatedMonthNamesRaw());
    }

    public void setAbbreviatedMonthNames(String[] value)
    {
        setAbbreviatedMonthNamesRaw(value);
    }

    public String[] getAbbreviatedMonthNamesRaw()
    {
        return this.abbreviatedMonthNames;
    }

    /**
     * Same order as the day-name setter, but 13 entries are required.
     */
    void setAbbreviatedMonthNamesRaw(String[] value)
    {
        validateMonthNames(value);
        this.abbreviatedMonthNames = this.copyArray(value);
    }

    public String[] getDayNames()
    {
        return this.copyArray(getDayNamesRaw());
    }

    public void setDayNames(String[] value)
    {
        setDayNamesRaw(value);
    }

    public String[] getDayNamesRaw()
    {
        return this.dayNames;
    }

    void setDayNamesRaw(String[] value)
    {
        validateDayNames(value);
        this.dayNames = this.copyArray(value);
    }

    public String[] getMonthNames()
    {
        return this.copyArray(getMonthNamesRaw());
    }

    public String[] getMonthNamesRaw()
    {
        return this.monthNames;
    }

    void setMonthNamesRaw(String[] names)
    {
        this.validateMonthNames(names);
        this.monthNames = this.copyArray(names);
    }

    public void setMonthNames(String[] names)
    {
        this.setMonthNamesRaw(names);
    }

    public String[] getAbbreviatedMonthGenitiveNames()
    {
        return this.copyArray(this.abbreviatedMonthGenitiveNames);
    }

    /**
     * Checked like the other month arrays, needing a writable instance and 13 non-null entries,
     * but the array passed in is stored itself rather than a copy.
     */
    public void setAbbreviatedMonthGenitiveNames(String[] value)
    {
        validateMonthNames(value);
        this.abbreviatedMonthGenitiveNames = value;
    }

    public String[] getMonthGenitiveNames()
    {
        return this.copyArray(this.monthGenitiveNames);
    }

    public void setMonthGenitiveNames(String[] value)
    {
        validateMonthNames(value);
        this.monthGenitiveNames = value;
    }

    public String[] getSuperShortDayNames()
    {
        return this.copyArray(this.superShortDayNames);
    }

    /**
     * Checked like the other day-name arrays (writable, 7 non-null entries); the array passed in
     * is stored itself.
     */
    public void setSuperShortDayNames(String[] names)
    {
        this.validateDayNames(names);
        this.superShortDayNames = names;
    }

    public String getAMDesignator()
    {
        return this.amDesignator;
    }

    /**
     * Each scalar setter checks read-only before null, so a read-only instance reports read-only
     * even when the value is null.
     */
    public void setAMDesignator(String amDesignator)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (amDesignator == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.amDesignator = amDesignator;
    }

    public String getPMDesignator()
    {
        return this.pmDesignator;
    }

    public void setPMDesignator(String pmDesignator)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (pmDesignator == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.pmDesignator = pmDesignator;
    }

    public String getDateSeparator()
    {
        return this.dateSeparator;
    }

    public void setDateSeparator(String dateSeparator)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (dateSeparator == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.dateSeparator = dateSeparator;
    }

    public String getTimeSeparator()
    {
        return this.timeSeparator;
    }

    public void setTimeSeparator(String timeSeparator)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (timeSeparator == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.timeSeparator = timeSeparator;
    }

    public String getLongDatePattern()
    {
        return this.longDatePattern;
    }

    public void setLongDatePattern(String longDatePattern)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (longDatePattern == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.longDatePattern = longDatePattern;
    }

    public String getShortDatePattern()
    {
        return this.shortDatePattern;
    }

    public void setShortDatePattern(String shortDatePattern)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (shortDatePattern == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.shortDatePattern = shortDatePattern;
    }

    public String getShortTimePattern()
    {
        return this.shortTimePattern;
    }

    public void setShortTimePattern(String shortTimePattern)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (shortTimePattern == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.shortTimePattern = shortTimePattern;
    }

    public String getLongTimePattern()
    {
        return this.longTimePattern;
    }

    public void setLongTimePattern(String longTimePattern)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (longTimePattern == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.longTimePattern = longTimePattern;
    }

    public String getMonthDayPattern()
    {
        return this.monthDayPattern;
    }

    public void setMonthDayPattern(String monthDayPattern)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (monthDayPattern == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.monthDayPattern = monthDayPattern;
    }

    public String getYearMonthPattern()
    {
        return this.yearMonthPattern;
    }

    public void setYearMonthPattern(String yearMonthPattern)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (yearMonthPattern == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.yearMonthPattern = yearMonthPattern;
    }

    public String getFullDateTimePattern()
    {
        return this.fullDateTimePattern;
    }

    public void setFullDateTimePattern(String fullDateTimePattern)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (fullDateTimePattern == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.fullDateTimePattern = fullDateTimePattern;
    }

    public static DateTimeFormatInfo getCurrentInfo()
    {
        return Culture.getCurrentCulture().getDateTimeFormat();
    }

    /**
     * The pattern arrays are filled after the read-only copy is made. initializeDateTimePatterns
     * writes the fields directly, so the read-only flag does not block it.
     */
    public static DateTimeFormatInfo getInvariantInfo()
    {
        if (invariantInstance == null)
        {
            invariantInstance = DateTimeFormatInfo.readOnly(new DateTimeFormatInfo());
            invariantInstance.initializeDateTimePatterns();
        }
        return invariantInstance;
    }

    public int getFirstDayOfWeek()
    {
        return this.firstDayOfWeek;
    }

    /**
     * The 0 to 6 range matches the day-name indexes, with 0 being "Sunday" in the default names.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if ((firstDayOfWeek < 0) || (firstDayOfWeek > 6))
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2();
        }
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public CalendarBase getCalendar()
    {
        // created lazily from the calendar id
        if (this.calendar == null)
        {
            this.calendar = com.belvovio.search.internal.imaging.internal.globalization.CalendarFactory.createCalendar(this.calendarId);
        }
        return this.calendar;
    }

    /**
     * Replaces the calendar outright; calendarId is left unchanged, so the two can name different
     * calendars.
     */
    public void setCalendar(CalendarBase value)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (value == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.calendar = value;
    }

    public int getCalendarWeekRule()
    {
        return this.calendarWeekRule;
    }

    public void setCalendarWeekRule(int value)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        this.calendarWeekRule = value;
    }

    public void setRfc1123Pattern(String value)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (value == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        this.rfc1123Pattern = value;
    }

    public String getRfc1123Pattern()
    {
        return this.rfc1123Pattern;
    }

    /**
     * A fixed pattern that no setter changes.
     */
    public String getRoundTripDateTimePattern()
    {
        return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
    }

    public void setSortableDateTimePattern(String value)
    {
        this.sortableDateTimePattern = value;
    }

    public String getSortableDateTimePattern()
    {
        return this.sortableDateTimePattern;
    }

    public void setUniversalSortableDateTimePattern(String value)
    {
        this.universalSortableDateTimePattern = value;
    }

    public String getUniversalSortableDateTimePattern()
    {
        return this.universalSortableDateTimePattern;
    }

    public String[] getAllDateTimePatterns()
    {
        if (this.allDateTimePatterns != null)
        {
            return this.copyArray(this.allDateTimePatterns);
        }
        return null;
    }

    public void setAllDateTimePatterns(String[] value)
    {
        this.allDateTimePatterns = value;
    }

    public void setFormatSpecifierPatterns(HashMap<Character, String[]> value)
    {
        this.formatSpecifierPatterns = value;
    }

    /**
     * Takes indexes 0 to 6; with the defaults, 0 gives "Sunday" and 6 gives "Saturday".
     */
    public String getDayName(int dayofWeek)
    {
        if ((dayofWeek < 0) || (dayofWeek > 6))
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2();
        }
        return this.dayNames[dayofWeek];
    }

    public String getAbbreviatedDayName(int dayofWeek)
    {
        if ((dayofWeek < 0) || (dayofWeek > 6))
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2();
        }
        return this.abbreviatedDayNames[dayofWeek];
    }

    /**
     * Only getInvariantInfo calls it. The short time list holds four alternatives and every other
     * list holds one. createCopy does not carry these arrays over, so copies of the invariant
     * instance lack them.
     */
    private void initializeDateTimePatterns()
    {
        this.shortDatePatterns = new String[]{"MM/dd/yyyy"};
        this.longDatePatterns = new String[]{"dddd, dd MMMM yyyy"};
        this.longTimePatterns = new String[]{"HH:mm:ss"};
        this.shortTimePatterns = new String[]{"HH:mm", "hh:mm tt", "H:mm", "h:mm tt"};
        this.monthDayPatterns = new String[]{"MMMM dd"};
        this.yearMonthPatterns = new String[]{"yyyy MMMM"};
    }


    /**
     * The checks run in this order: read-only, null array, exactly 7 entries, no null entry. For
     * example, {"Su", null, "Tu", "We", "Th", "Fr", "Sa"} passes the length check, and then the
     * search finds index 1, so the message names element 1.
     */
    private void validateDayNames(String[] dayNames)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (dayNames == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        if (dayNames.length != 7)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("An array with exactly 7 elements is required");
        }

        // index of the first null element, or negative if there is none
        int index = ArrayHelper.indexOf(dayNames, null, 0, dayNames.length);
        if (index >= 0)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException(StringHelper.format("Element at index {0} is null", new Object[]{Integer.valueOf(index)}));
        }
    }

    /**
     * Same checks as validateDayNames, but with exactly 13 entries; a 12-entry array without the
     * trailing empty name is rejected.
     */
    private void validateMonthNames(String[] monthNames)
    {
        if (this.isReadOnly())
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException("This instance is read only");
        }
        if (monthNames == null)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException();
        }
        if (monthNames.length != 13)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("An array with exactly 13 elements is required");
        }

        // index of the first null element, or negative if there is none
        int index = ArrayHelper.indexOf(monthNames, null, 0, monthNames.length);
        if (index >= 0)
        {
            throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException(StringHelper.format("Element at index {0} is null", new Object[]{Integer.valueOf(index)}));
        }
    }

    /**
     * Builds the copy on a new writable instance so that every setter passes its read-only check,
     * even when this instance is read-only. Each array goes through a copying getter and then a
     * setter, which validates it again. Era names are copied only when set, since setEraNames
     * would turn null into {"A.D."} and the copy would then differ from the original in equals.
     */
    protected Object createCopy()
    {
        DateTimeFormatInfo info = new DateTimeFormatInfo(false);

        info.setCalendarWeekRule(this.getCalendarWeekRule());
        info.setFirstDayOfWeek(this.getFirstDayOfWeek());

        if (this.eraNames != null)
        {
            info.setEraNames(this.eraNames);
        }

        if (this.abbreviatedEraNames != null)
        {
            info.setAbbreviatedEraNames(this.abbreviatedEraNames);
        }


        info.setAbbreviatedDayNames(this.getAbbreviatedDayNames());
        info.setAbbreviatedMonthGenitiveNames(this.getAbbreviatedMonthGenitiveNames());
        info.setAbbreviatedMonthNames(this.getAbbreviatedMonthNames());
        info.setDayNames(this.getDayNames());
        info.setMonthGenitiveNames(this.getMonthGenitiveNames());
        info.setMonthNames(this.getMonthNames());
        info.setSuperShortDayNames(this.getSuperShortDayNames());
        info.setAMDesignator(this.getAMDesignator());
        info.setPMDesignator(this.getPMDesignator());
        info.setDateSeparator(this.getDateSeparator());
        info.setTimeSeparator(this.getTimeSeparator());
        info.setFullDateTimePattern(this.getFullDateTimePattern());
        info.setLongDatePattern(this.getLongDatePattern());
        info.setLongTimePattern(this.getLongTimePattern());
        info.setShortDatePattern(this.getShortDatePattern());
        info.setShortTimePattern(this.getShortTimePattern());
        info.setRfc1123Pattern(this.getRfc1123Pattern());
        info.setUniversalSortableDateTimePattern(this.getUniversalSortableDateTimePattern());
        info.setSortableDateTimePattern(this.getSortableDateTimePattern());
        info.setMonthDayPattern(this.getMonthDayPattern());
        info.setYearMonthPattern(this.getYearMonthPattern());
        info.setAllDateTimePatterns(this.getAllDateTimePatterns());

        if (this.formatSpecifierPatterns != null)
        {
            // A new map with the same keys and the same value arrays.
            info.setFormatSpecifierPatterns(new HashMap<Character, String[]>(this.formatSpecifierPatterns));
        }

        // Copying the id lets the copy create a calendar with the same id if it never gets a
        // calendar object of its own.
        info.setCalendarId(this.getCalendarId());

        return info;
    }

    public int getCalendarId()
    {
        return calendarId;
    }

    public void setCalendarId(int calendarId)
    {
        this.calendarId = calendarId;
    }

    /**
     * Null or empty input is replaced by the one-entry default {"A.D."}, so after any call the
     * field is non-null; any other input is stored as a copy.
     */
    public void setEraNames(String[] eraNames)
    {
        if (eraNames != null && eraNames.length > 0)
        {
            this.eraNames = this.copyArray(eraNames);
        } else
        {
            this.eraNames = new String[]{"A.D."};
        }
    }

    /**
     * Same as setEraNames, with {"AD"} as the default for null or empty input.
     */
    public void setAbbreviatedEraNames(String[] abbreviatedEraNames)
    {
        if (abbreviatedEraNames != null && abbreviatedEraNames.length > 0)
        {
            this.abbreviatedEraNames = this.copyArray(abbreviatedEraNames);
        } else
        {
            this.abbreviatedEraNames = new String[]{"AD"};
        }
    }

    /**
     * Shallow copy, with the strings themselves shared. Null comes back as null, and an empty
     * array is returned as is, since it has no element that could change.
     */
    private String[] copyArray(String[] array)
    {
        if (array == null)
        {
            return null;
        } else
        {
            int length = array.length;
            if (length == 0)
            {
                return array;
            }

            String[] result = new String[length];
            System.arraycopy(array, 0, result, 0, length);
            return result;
        }
    }

    /**
     * Compares the settings field by field, with name arrays taken through the copying getters and
     * strings through StringHelper.equals. The read-only flag, the calendar object and
     * formatSpecifierPatterns are not compared, so a clone from readOnly equals its writable
     * source.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof DateTimeFormatInfo)
        {
            DateTimeFormatInfo info = (DateTimeFormatInfo) o;

            return this.getCalendarId() == info.getCalendarId()
                    && this.getCalendarWeekRule() == info.getCalendarWeekRule()
                    && this.getFirstDayOfWeek() == info.getFirstDayOfWeek()
                    && Arrays.equals(this.eraNames, info.eraNames)
                    && Arrays.equals(this.abbreviatedEraNames, info.abbreviatedEraNames)


                    && Arrays.equals(this.getAbbreviatedDayNames(), info.getAbbreviatedDayNames())
                    && Arrays.equals(this.getAbbreviatedMonthGenitiveNames(), info.getAbbreviatedMonthGenitiveNames())
                    && Arrays.equals(this.getDayNames(), info.getDayNames())
                    && Arrays.equals(this.getAbbreviatedMonthNames(), info.getAbbreviatedMonthNames())
                    && Arrays.equals(this.getMonthGenitiveNames(), info.getMonthGenitiveNames())
                    && Arrays.equals(this.getMonthNames(), info.getMonthNames())
                    && Arrays.equals(this.getSuperShortDayNames(), info.getSuperShortDayNames())
                    && StringHelper.equals(this.getAMDesignator(), info.getAMDesignator())
                    && StringHelper.equals(this.getPMDesignator(), info.getPMDesignator())
                    && StringHelper.equals(this.getDateSeparator(), info.getDateSeparator())
                    && StringHelper.equals(this.getTimeSeparator(), info.getTimeSeparator())
                    && StringHelper.equals(this.getShortDatePattern(), info.getShortDatePattern())
                    && StringHelper.equals(this.getLongDatePattern(), info.getLongDatePattern())
                    && StringHelper.equals(this.getMonthDayPattern(), info.getMonthDayPattern())
                    && StringHelper.equals(this.getShortTimePattern(), info.getShortTimePattern())
                    && StringHelper.equals(this.getLongTimePattern(), info.getLongTimePattern())
                    && StringHelper.equals(this.getRfc1123Pattern(), info.getRfc1123Pattern())
                    && StringHelper.equals(this.getUniversalSortableDateTimePattern(), info.getUniversalSortableDateTimePattern())
                    && StringHelper.equals(this.getSortableDateTimePattern(), info.getSortableDateTimePattern())
                    && StringHelper.equals(this.getFullDateTimePattern(), info.getFullDateTimePattern())
                    && StringHelper.equals(this.getYearMonthPattern(), info.getYearMonthPattern())
                    && Arrays.equals(this.getAllDateTimePatterns(), info.getAllDateTimePatterns());
        }

        return false;
    }


    /**
     * Folds the fields together with the usual 31 multiplier, counting null as 0 and booleans as 1
     * or 0, and int overflow simply wraps. With the default designators, "AM" gives 65 * 31 + 77 =
     * 2092, and after "PM" the result is 31 * 2092 + 2557 = 67409.
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        result = 31 * result + (amDesignator != null ? amDesignator.hashCode() : 0);
        result = 31 * result + (pmDesignator != null ? pmDesignator.hashCode() : 0);
        result = 31 * result + (dateSeparator != null ? dateSeparator.hashCode() : 0);
        result = 31 * result + (timeSeparator != null ? timeSeparator.hashCode() : 0);
        result = 31 * result + (shortDatePattern != null ? shortDatePattern.hashCode() : 0);
        result = 31 * result + (longDatePattern != null ? longDatePattern.hashCode() : 0);
        result = 31 * result + (shortTimePattern != null ? shortTimePattern.hashCode() : 0);
        result = 31 * result + (longTimePattern != null ? longTimePattern.hashCode() : 0);
        result = 31 * result + (monthDayPattern != null ? monthDayPattern.hashCode() : 0);
        result = 31 * result + (yearMonthPattern != null ? yearMonthPattern.hashCode() : 0);
        result = 31 * result + (fullDateTimePattern != null ? fullDateTimePattern.hashCode() : 0);

        result = 31 * result + (rfc1123Pattern != null ? rfc1123Pattern.hashCode() : 0);
        result = 31 * result + (sortableDateTimePattern != null ? sortableDateTimePattern.hashCode() : 0);
        result = 31 * result + (universalSortableDateTimePattern != null ? universalSortableDateTimePattern.hashCode() : 0);

        result = 31 * result + firstDayOfWeek;
        result = 31 * result + calendarWeekRule;
        result = 31 * result + (abbreviatedDayNames != null ? Arrays.hashCode(abbreviatedDayNames) : 0);
        result = 31 * result + (dayNames != null ? Arrays.hashCode(dayNames) : 0);
        result = 31 * result + (monthNames != null ? Arrays.hashCode(monthNames) : 0);
        result = 31 * result + (abbreviatedMonthNames != null ? Arrays.hashCode(abbreviatedMonthNames) : 0);
        result = 31 * result + (superShortDayNames != null ? Arrays.hashCode(superShortDayNames) : 0);
        result = 31 * result + flagCounter;
        result = 31 * result + (flagOne ? 1 : 0);
        result = 31 * result + (flagTwo ? 1 : 0);
        result = 31 * result + calendarId;
        result = 31 * result + (flagThree ? 1 : 0);
        result = 31 * result + (nativeName != null ? nativeName.hashCode() : 0);
        result = 31 * result + (englishName != null ? englishName.hashCode() : 0);
        result = 31 * result + (eraNames != null ? Arrays.hashCode(eraNames) : 0);
        result = 31 * result + (abbreviatedEraNames != null ? Arrays.hashCode(abbreviatedEraNames) : 0);


        result = 31 * result + (nativeDayNames != null ? Arrays.hashCode(nativeDayNames) : 0);
        result = 31 * result + (nativeMonthNames != null ? Arrays.hashCode(nativeMonthNames) : 0);
        result = 31 * result + (digitGroupSizes != null ? Arrays.hashCode(digitGroupSizes) : 0);

        result = 31 * result + (nativeAbbreviatedDayNames != null ? Arrays.hashCode(nativeAbbreviatedDayNames) : 0);
        result = 31 * result + (monthGenitiveNames != null ? Arrays.hashCode(monthGenitiveNames) : 0);
        result = 31 * result + (abbreviatedMonthGenitiveNames != null ? Arrays.hashCode(abbreviatedMonthGenitiveNames) : 0);
        result = 31 * result + (nativeSuperShortDayNames != null ? Arrays.hashCode(nativeSuperShortDayNames) : 0);

        result = 31 * result + (nativeEraName != null ? nativeEraName.hashCode() : 0);


        result = 31 * result + (allDateTimePatterns != null ? Arrays.hashCode(allDateTimePatterns) : 0);
        result = 31 * result + (formatSpecifierPatterns != null ? formatSpecifierPatterns.hashCode() : 0);
        return result;
    }
}
