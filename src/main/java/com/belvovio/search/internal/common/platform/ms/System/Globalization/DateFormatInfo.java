/*
 * Holds the culture-specific names, separators and patterns used to format and parse dates, with
 * defaults that match the invariant culture. Setters check a read-only flag first and throw
 * InvalidOperationException when it is set. Name arrays are validated and copied on the way in,
 * and copied again on the way out, so callers never hold the live arrays except through the raw
 * accessors. Cloning rebuilds a writable instance through the public setters, and asReadOnly then
 * freezes that clone. The Calendar is created lazily from calendarId on first access, and
 * invariant() caches one frozen default instance.
 */
package com.belvovio.search.internal.common.platform.ms.System.Globalization;

import com.belvovio.search.internal.common.platform.ms.System.ArgumentException;
import com.belvovio.search.internal.common.platform.ms.System.ArgumentNullException;
import com.belvovio.search.internal.common.platform.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.common.platform.ms.System.ArrayHelper;
import com.belvovio.search.internal.common.platform.ms.System.DeepCloneable;
import com.belvovio.search.internal.common.platform.ms.System.FormatProvider;
import com.belvovio.search.internal.common.platform.ms.System.InvalidOperationException;
import com.belvovio.search.internal.common.platform.ms.System.StringOps;
import com.belvovio.search.internal.common.platform.ms.System.Type;
import com.belvovio.search.internal.common.platform.ms.core.System.Globalization.CalendarFactory;
import com.belvovio.search.internal.common.platform.ms.lang.BitOps;

import java.util.Arrays;
import java.util.HashMap;

public final class DateFormatInfo implements DeepCloneable, FormatProvider, Cloneable {
	
	/**
	 * Shared message for every InvalidOperationException thrown by the setters and the two
	 * validators when readOnly is set.
	 */
	private static String readOnlyMessage = "This instance is read only";
	
    private static String[] defaultAbbreviatedDayNames =
        { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

    private static String[] defaultDayNames =
        { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

    /**
     * Month arrays carry 13 entries with an empty last one, which matches validateMonthNames
     * requiring exactly 13 elements and getMonthName accepting months 1 to 13.
     */
    private static String[] defaultAbbreviatedMonthNames =
        { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "" };

    private static String[] defaultMonthNames =
        { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December", "" };

    static String[] defaultShortestDayNames =
        { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };

    /**
     * Filled on the first call to invariant() and returned unchanged afterwards.
     */
    private static DateFormatInfo invariantInstance;
    
    /**
     * Set only by asReadOnly and the constructor, and cleared by deepClone; once true, every
     * setter that calls isReadOnly() or a validator throws.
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
     * Stays null until getCalendar() builds it from calendarId, or until setCalendar assigns one.
     */
    private Calendar calendar = null;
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
    
    private String[] shortestDayNames;
    private int reservedInt;
    private boolean reservedFlagA;
    private boolean reservedFlagB;
    // Identifier from which the calendar is created on first access.
    private int calendarId;
    private boolean reservedFlagC;
    private String reservedText;
    private String reservedText2;
    private String[] abbreviatedEraNames;
    private String[] eraNames;
    private String[] reservedNames1;
    private String[] reservedNames2;
    
    private int[] reservedInts;
    private String[] reservedNames3;
    private String[] monthGenitiveNames;
    private String[] abbreviatedMonthGenitiveNames;
    private String[] reservedNames4;
    
    private String reservedText3;
    
    private static char[] formatCharacters = new char[] {  'd','D','f', 'F', 'g', 'G',
        'm', 'M', 'o', 'O', 'r', 'R', 's', 't', 'T', 'u', 'U', 'y', 'Y' };
    
    // Additional names, copied on clone.
    String[] extraNames;
    
    // Pattern lists keyed by format character.
    HashMap<Character, String[]> patternMap;

    /**
     * Fills every scalar with invariant defaults and points the name arrays at the shared static
     * defaults without copying them, which is why the raw accessors must not be used to modify
     * them. The pattern lists stay null here; only initPatterns sets them.
     */
    DateFormatInfo(boolean readOnly) {
        this.readOnly = readOnly;

        amDesignator = "AM";
        pmDesignator = "PM";
        dateSeparator = "/";
        timeSeparator = ":";
        shortDatePattern = "MM/dd/yyyy";
        longDatePattern = "dddd, dd MMMM yyyy";
        shortTimePattern = "HH:mm";
        longTimePattern = "HH:mm:ss z";
        monthDayPattern = "MMMM dd";
        yearMonthPattern = "MMMM, yyyy";
        fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
        rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
        sortableDateTimePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
        universalSortableDateTimePattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";

        firstDayOfWeek = 0;

        abbreviatedDayNames = defaultAbbreviatedDayNames;
        dayNames = defaultDayNames;
        abbreviatedMonthNames = defaultAbbreviatedMonthNames;
        monthNames = defaultMonthNames;
        abbreviatedMonthGenitiveNames = defaultAbbreviatedMonthNames;
        monthGenitiveNames = defaultMonthNames;
        shortestDayNames = defaultShortestDayNames;
    }

    /**
     * Produces a writable instance, since readOnly is passed as false.
     */
    public DateFormatInfo() {
    	this(false);
    }

    /**
     * Asks the provider for its DateFormatInfo through getFormatFor, and falls back to current()
     * when the provider is null or returns null. A provider that is itself a DateFormatInfo hands
     * back itself.
     */
    public static DateFormatInfo getInstance(FormatProvider provider)
    {
        if (provider != null)
        {
            DateFormatInfo instance = (DateFormatInfo)provider.getFormatFor(BitOps.typeOf(DateFormatInfo.class));
            if (instance != null)
            {
                return instance;
            }
        }
        return current();
    }
    
    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Freezes a deep clone rather than the argument, so the caller's instance stays writable. The
     * flag is set only after deepClone, because memberwiseClone fills the copy through setters
     * that would throw on a read-only target.
     */
    public static DateFormatInfo asReadOnly(DateFormatInfo dtfi)
    {
        DateFormatInfo info = (DateFormatInfo)dtfi.deepClone();
        info.readOnly = true;
        return info;
    }
    
    /**
     * memberwiseClone returns a writable copy, and the calendar is then assigned through
     * setCalendar. Calling getCalendar() here forces the source to create its calendar if it has
     * none yet, so both instances end up sharing the same Calendar object.
     */
    @Override
    public Object deepClone()
    {
        DateFormatInfo info = (DateFormatInfo)this.memberwiseClone();
        info.setCalendar(this.getCalendar());
        info.readOnly = false;
        return info;
    }

	/**
	 * Answers only requests for the DateFormatInfo type, and null for every other type, so
	 * FormatProvider callers can probe it safely.
	 */
	@Override
	public Object getFormatFor(Type type) {
        return !type.isSameAs(BitOps.typeOf(DateFormatInfo.class)) ? null : this;
    }
	
    /**
     * Months are 1-based and map to index month - 1, so month 1 yields "Jan" with the defaults.
     * Month 13 is allowed and returns the thirteenth entry, which is empty by default.
     */
    public String getAbbreviatedMonthName(int month) {
    	if(month >= 1 && month <= 13) {
    		return abbreviatedMonthNames[month - 1];
    	} else {
    		throw new ArgumentOutOfRangeException();
    	}
    }
    
    
    
    /**
     * The era must be one of the calendar's eras, and its position i in getEras() is then used to
     * index the abbreviated names. With a SolarCalendar, getEras() is {1}, so era 1 gives i = 0;
     * any other value throws.
     */
    public String getAbbreviatedEraName(int era) {
        int[] arr = this.getCalendar().getEras();
        boolean flag = false;
        int i;
        for (i = 0; i < arr.length; ++i) {
            if (era == arr[i]) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            throw new ArgumentOutOfRangeException("era", Integer.toString(era));
        }

        // When no abbreviated era names were set, a one-entry array holding "A.D." stands in for
        // them.
        return (abbreviatedEraNames != null ? abbreviatedEraNames : new String[] { "A.D." })[i];
    }
    
    public String getMonthName(int month) {
        if (month >= 1 && month <= 13) {
            return monthNames[month - 1];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }
 
    /**
     * Returns a fresh copy, so changes made by the caller do not reach this instance.
     */
    public String[] getAbbreviatedDayNames()
    {
        return copyArray(rawAbbreviatedDayNames());
    }

    
    public void setAbbreviatedDayNames(String[] value)
    {
        setRawAbbreviatedDayNames(value);
    }


    /**
     * Returns the live array without copying it; writing into it changes this instance, and by
     * default also the shared static defaults.
     */
    public String[] rawAbbreviatedDayNames()
    {
        return abbreviatedDayNames;
    }

    /**
     * Validation also enforces the read-only check. Storing a copy detaches the stored array from
     * the caller's.
     */
    void setRawAbbreviatedDayNames(String[] value)
    {
        validateDayNames(value);
        abbreviatedDayNames = copyArray(value);
    }


    public String[] getAbbreviatedMonthNames()
    {
        return copyArray(rawAbbreviatedMonthNames());
    }

    
    public void setAbbreviatedMonthNames(String[] value)
    {
        setRawAbbreviatedMonthNames(value);
    }

    public String[] rawAbbreviatedMonthNames()
    {
        return abbreviatedMonthNames;
    }

    void setRawAbbreviatedMonthNames(String[] value)
    {
        validateMonthNames(value);
        abbreviatedMonthNames = copyArray(value);
    }

    public String[] getDayNames() {
        return copyArray(rawDayNames());
    }

    public void setDayNames(String[] value) {
        setRawDayNames(value);
    }
    
    public String[] rawDayNames() {
        return dayNames;
    }
    
    void setRawDayNames(String[] value) {
        validateDayNames(value);
        dayNames = copyArray(value);
    }
    
    
    public String[] getMonthNames() {
        return copyArray(rawMonthNames());
    }
    public void setMonthNames(String[] value) {
        setRawMonthNames(value);
    }
    
    
    public String[] rawMonthNames() {
        return monthNames;
    }
    
    
    void setRawMonthNames(String[] value) {
        validateMonthNames(value);
        monthNames = copyArray(value);
    }

    
    /**
     * Returns a copy, but the matching setter stores the caller's array itself rather than a copy.
     */
    public String[] getAbbreviatedMonthGenitiveNames() {
    	return copyArray(abbreviatedMonthGenitiveNames);
    }

    public void setAbbreviatedMonthGenitiveNames(String[] value) {
        validateMonthNames(value);
        abbreviatedMonthGenitiveNames = value;
    }
    
    public String[] getMonthGenitiveNames() {
        return copyArray(monthGenitiveNames);
    }

    /**
     * Validated like the other month names (read-only check, 13 entries, no null element), then
     * the given reference is kept as it is.
     */
    public void setMonthGenitiveNames(String[] value) {
        validateMonthNames(value);
        monthGenitiveNames = value;
    }

    public String[] getShortestDayNames()
    {
        return copyArray(shortestDayNames);
    }

    /**
     * Requires 7 non-null entries, and keeps the given array reference.
     */
    public void setShortestDayNames(String[] value)
    {
        validateDayNames(value);
        shortestDayNames = value;
    }

    public String getAMDesignator() {
        return amDesignator;
    }
    
    /**
     * The read-only check runs before the null check, so passing null to a frozen instance raises
     * InvalidOperationException, not ArgumentNullException. The other string setters follow the
     * same order.
     */
    public void setAMDesignator(String value) {
    	
    	if(isReadOnly()) {
    		throw new InvalidOperationException(readOnlyMessage);
    	}
    	
        if (value == null) {
            throw new ArgumentNullException();
        }
        amDesignator = value;
    }
    
    public String getPMDesignator() {
        return pmDesignator;
    }

    public void setPMDesignator(String value) {
        if(isReadOnly()) {
        	throw new InvalidOperationException(readOnlyMessage);
        }
        
    	if (value == null) {
            throw new ArgumentNullException();
        }
    	
        pmDesignator = value;
    }

    public String getDateSeparator() {
       return dateSeparator;
    }

    public void setDateSeparator(String dateSeparator) {
        if(isReadOnly()) {
        	throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (dateSeparator == null) {
        	throw new ArgumentNullException();
        }
        
        this.dateSeparator = dateSeparator;
    }
    
    public String getTimeSeparator() {
        return timeSeparator;
    }

    public void setTimeSeparator(String timeSeparator) {
    	if(isReadOnly()) {
    		throw new InvalidOperationException(readOnlyMessage);
    	}
    	
        if (timeSeparator == null) {
        	throw new ArgumentNullException();
        }
        
        this.timeSeparator = timeSeparator;
    }

    public String getLongDatePattern() {
        return longDatePattern;
    }

    public void setLongDatePattern(String value) {
        if(isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (value == null) {
            throw new ArgumentNullException();
        }
        
        longDatePattern = value;
    }

    public String getShortDatePattern() {
        return shortDatePattern;
    }

    public void setShortDatePattern(String value) {
        if(isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (value == null) {
            throw new ArgumentNullException();
        }
        
        shortDatePattern = value;
    }

    public String getShortTimePattern() {
        return shortTimePattern;
    }

    public void setShortTimePattern(String value) {
        if(isReadOnly()) {
        	throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (value == null) {
        	throw new ArgumentNullException();
        }
        
        shortTimePattern = value;
    }

    public String getLongTimePattern() {
        return longTimePattern;
    }

    public void setLongTimePattern(String value) {
        if(isReadOnly()) {
        	throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (value == null) {
            throw new ArgumentNullException();
        }
        
        longTimePattern = value;
    }

    public String getMonthDayPattern() {
        return monthDayPattern;
    }

    public void setMonthDayPattern(String monthDayPattern) {
        if(isReadOnly()) {
        	throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (monthDayPattern == null) {
            throw new ArgumentNullException();
        }
        this.monthDayPattern = monthDayPattern;
    }

    public String getYearMonthPattern() {
        return yearMonthPattern;
    }

    public void setYearMonthPattern(String yearMonthPattern) {
        if(isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (yearMonthPattern == null) {
            throw new ArgumentNullException();
        }
        
        this.yearMonthPattern = yearMonthPattern;
    }

    public String getFullDateTimePattern() {
       return fullDateTimePattern;
    }

    public void setFullDateTimePattern(String fullDateTimePattern) {
        if(isReadOnly()) {
        	throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (fullDateTimePattern == null) {
        	throw new ArgumentNullException();
        }
        
        this.fullDateTimePattern = fullDateTimePattern;
    }

    /**
     * Delegates to the current CultureData. getInstance falls back to this when a provider yields
     * nothing.
     */
    public static DateFormatInfo current() {
        return CultureData.getCurrent().getFormat();
    }

    /**
     * Lazily creates and caches one frozen instance that holds the default values.
     */
    public static DateFormatInfo invariant() {
        if (invariantInstance == null) {
            // First create the DateFormatInfo without initializing the date pattern lists.
            invariantInstance = asReadOnly(new DateFormatInfo());
            // Now initialize the date pattern lists.
            invariantInstance.initPatterns();
        }
        return invariantInstance;
    }

    /**
     * Assigns the fields directly instead of using setters, so it still works on the frozen
     * instance that invariant() has just built. It is the only place the pattern lists are filled.
     */
    private void initPatterns() {

        shortDatePatterns = new String[]{ "MM/dd/yyyy" };
        longDatePatterns  = new String[]{ "dddd, dd MMMM yyyy" };
        longTimePatterns  = new String[]{ "HH:mm:ss" };
        shortTimePatterns = new String[]{ "HH:mm",
                                          "hh:mm tt",
                                          "H:mm",
                                          "h:mm tt" };
        monthDayPatterns = new String[]{ "MMMM dd" };
        yearMonthPatterns = new String[]{ "yyyy MMMM" };
    }

    
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }
    
    
    /**
     * Day indexes run from 0 to 6, the same range getDayName accepts; 0 is the default.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
    	if(isReadOnly()) {
    		throw new InvalidOperationException(readOnlyMessage);
    	}
    	
        if (firstDayOfWeek < 0 || firstDayOfWeek > 6) {
        	throw new ArgumentOutOfRangeException();
        }
        this.firstDayOfWeek = firstDayOfWeek;
    }

    
    /**
     * Creates the calendar from calendarId on first use and keeps it. Later changes to calendarId
     * through setCalendarIdInternal have no effect once a calendar exists.
     */
    public Calendar getCalendar() {
        if (this.calendar == null) {
            this.calendar = CalendarFactory.createCalendar(this.calendarId);
        }
        return this.calendar;
    }
    
    /**
     * Null is rejected, which keeps getCalendar from ever returning null once a calendar has been
     * assigned.
     */
    public void setCalendar(Calendar value) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (value == null) {
        	throw new ArgumentNullException();
        }
        
        this.calendar = value;
    }

    
    
    public int getCalendarWeekRule() {
        return calendarWeekRule;
    }
    
    
    /**
     * Only the read-only check is applied, and any int is stored.
     */
    public void setCalendarWeekRule(int calendarWeekRule) {
    	if(isReadOnly()) {
    		throw new InvalidOperationException(readOnlyMessage);
    	}
        this.calendarWeekRule = calendarWeekRule;
    }

    
    public void setRfc1123Pattern(String rfc1123Pattern) {
        if(isReadOnly()) {
        	throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (rfc1123Pattern == null) {
        	throw new ArgumentNullException();
        }
        
        this.rfc1123Pattern = rfc1123Pattern;
    }

    
    public String getRfc1123Pattern() {
        return rfc1123Pattern;
    }

    
    /**
     * A fixed string that is not stored in a field, so it cannot be changed and is not part of
     * equals or hashCode.
     */
    public String getRoundTripPattern() {
        return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
    }


    public void setSortableDateTimePattern(String sortableDateTimePattern) {
        this.sortableDateTimePattern = sortableDateTimePattern;
    }

    
    public String getSortableDateTimePattern() {
        return sortableDateTimePattern;
    }


    public void setUniversalSortableDateTimePattern(String universalSortableDateTimePattern) {
        this.universalSortableDateTimePattern = universalSortableDateTimePattern;
    }
    

    public String getUniversalSortableDateTimePattern() {
        return universalSortableDateTimePattern;
    }
    
    /**
     * Returns null when no extra names are set, and a copy otherwise.
     */
    public String[] getExtraNames() {
        if (extraNames != null) {
            return copyArray(extraNames);
        }
        return null;
    }
    
    public void setExtraNames(String[] extraNames) {
        this.extraNames = extraNames;
    }
    
    public void setPatternMap(HashMap<Character, String[]> patternMap) {
        this.patternMap = patternMap;
    }
    
    
    
    
    /**
     * Indexes dayNames directly with the 0 to 6 day number; with the defaults, 0 yields "Sunday"
     * and 6 yields "Saturday".
     */
    public String getDayName(int dayOfWeek) {
        int dow = (int) dayOfWeek;
        if (dow < 0 || dow > 6) {
        	throw new ArgumentOutOfRangeException();
        }
        return dayNames[dow];
    }

    public String getAbbreviatedDayName(int dayOfWeek) {
        int dow = (int) dayOfWeek;
        if (dow < 0 || dow > 6) {
        	throw new ArgumentOutOfRangeException();
        }
        return abbreviatedDayNames[dow];
    }
    
    
    
    /**
     * Checks, in order: read-only, null array, exactly 7 entries, and no null element. For
     * example, {"Su", null, "Tu", ...} fails at index 1 with the message "Element at index 1 is
     * null".
     */
    private void validateDayNames(String[] value) {
        if (isReadOnly())
            throw new InvalidOperationException(readOnlyMessage);
        if (value == null) throw new ArgumentNullException();
        if (value.length != 7) throw new ArgumentException("An array with exactly 7 elements is required");
        int index = ArrayHelper.indexOf(value, null, 0, value.length);
        if (index >= 0) {
        	throw new ArgumentNullException(StringOps.format("Element at index {0} is null", index));
        }
    }
    
    
    /**
     * Same sequence as validateDayNames, but requires 13 entries to match the month arrays, whose
     * thirteenth slot may be empty but not null.
     */
    private void validateMonthNames(String[] value) {
        if (isReadOnly()) {
        	throw new InvalidOperationException(readOnlyMessage);
        }
        
        if (value == null) {
        	throw new ArgumentNullException();
        }
      
        if (value.length != 13) {
        	throw new ArgumentException("An array with exactly 13 elements is required");
        }

        int index = ArrayHelper.indexOf(value, null, 0, value.length);
        if (index >= 0) {
        	throw new ArgumentNullException(StringOps.format("Element at index {0} is null", index));
        }
    }
    
    
    /**
     * Builds the copy with the public setters on a new writable instance, so each name array goes
     * through validation and is copied on both the get and the set side. This only works because
     * the target's readOnly is false; calling it on an instance whose arrays break the length
     * rules would throw.
     */
    protected Object memberwiseClone() {
        DateFormatInfo dateFormatInfo = new DateFormatInfo(false);

        // The era arrays are copied only when they are present; otherwise their setters would swap
        // in the one-entry defaults instead of leaving them null.
        dateFormatInfo.setCalendarWeekRule(this.getCalendarWeekRule());
        dateFormatInfo.setFirstDayOfWeek(this.getFirstDayOfWeek());

        if (this.abbreviatedEraNames != null) {
            dateFormatInfo.setAbbreviatedEraNames(this.abbreviatedEraNames);
        }

        if (this.eraNames != null) {
            dateFormatInfo.setEraNames(this.eraNames);
        }

        dateFormatInfo.setAbbreviatedDayNames(this.getAbbreviatedDayNames());
        dateFormatInfo.setAbbreviatedMonthGenitiveNames(this.getAbbreviatedMonthGenitiveNames());
        dateFormatInfo.setAbbreviatedMonthNames(this.getAbbreviatedMonthNames());
        
        dateFormatInfo.setDayNames(this.getDayNames());
        dateFormatInfo.setMonthGenitiveNames(this.getMonthGenitiveNames());
        dateFormatInfo.setMonthNames(this.getMonthNames());
        dateFormatInfo.setShortestDayNames(this.getShortestDayNames());

        dateFormatInfo.setAMDesignator(this.getAMDesignator());
        dateFormatInfo.setPMDesignator(this.getPMDesignator());
        dateFormatInfo.setDateSeparator(this.getDateSeparator());
        dateFormatInfo.setTimeSeparator(this.getTimeSeparator());
        dateFormatInfo.setFullDateTimePattern(this.getFullDateTimePattern());
        dateFormatInfo.setLongDatePattern(this.getLongDatePattern());
        dateFormatInfo.setLongTimePattern(this.getLongTimePattern());
        dateFormatInfo.setShortDatePattern(this.getShortDatePattern());
        dateFormatInfo.setShortTimePattern(this.getShortTimePattern());
        dateFormatInfo.setRfc1123Pattern(this.getRfc1123Pattern());
        dateFormatInfo.setUniversalSortableDateTimePattern(this.getUniversalSortableDateTimePattern());
        dateFormatInfo.setSortableDateTimePattern(this.getSortableDateTimePattern());
        dateFormatInfo.setMonthDayPattern(this.getMonthDayPattern());
        dateFormatInfo.setYearMonthPattern(this.getYearMonthPattern());
        
        // getExtraNames hands over a copy, or null when none are set.
        dateFormatInfo.setExtraNames(this.getExtraNames());
                
        // The map is copied, but its String[] values are shared with the source.
        if (this.patternMap != null) 
            dateFormatInfo.setPatternMap(new HashMap<>(this.patternMap));
        
        // Carrying calendarId over lets the copy build the same kind of calendar if it has none
        // yet; deepClone assigns the source's calendar right after this anyway.
        dateFormatInfo.setCalendarIdInternal(this.getCalendarIdInternal());

        return dateFormatInfo;
    }

    
    public int getCalendarIdInternal() {
        return this.calendarId;
    }
    
    public void setCalendarIdInternal(int value) {
        this.calendarId = value;
    }
    

    /**
     * An empty or null argument is replaced by a one-entry array holding "A.D.", so after any call
     * the field is never null or empty. A non-empty value is stored as a copy.
     */
    public void setAbbreviatedEraNames(String[] value) {
    	if(value != null && value.length > 0) {
    		abbreviatedEraNames = copyArray(value);
    	} else {
    		abbreviatedEraNames = new String[] { "A.D." };
    	}
    }
    
    
    /**
     * Same rule as setAbbreviatedEraNames, with "AD" as the fallback single entry.
     */
    public void setEraNames(String[] value) {
    	if(value != null && value.length > 0) {
    		eraNames = copyArray(value);
    	} else {
    		eraNames = new String[] { "AD" };
    	}
    }
    
    
    /**
     * Compares values field by field: name arrays by content through Arrays.equals, and strings
     * through StringOps.areEqual. The calendar is judged by calendarId alone, and the lazily
     * created Calendar object, readOnly and the pattern lists are not compared.
     */
    @Override
    public boolean equals(Object obj) {
    	if(obj == null || !(obj instanceof DateFormatInfo)) {
    		return false;
    	}
    	
    	DateFormatInfo other = (DateFormatInfo) obj;
    	
    	return
    			this.getCalendarIdInternal() == other.getCalendarIdInternal() &&
    			this.getCalendarWeekRule() == other.getCalendarWeekRule() &&
    			this.getFirstDayOfWeek() == other.getFirstDayOfWeek() &&
    			Arrays.equals(this.abbreviatedEraNames, other.abbreviatedEraNames) &&
    			Arrays.equals(this.eraNames, other.eraNames) &&
    			Arrays.equals(this.getAbbreviatedDayNames(), other.getAbbreviatedDayNames()) &&
    			Arrays.equals(this.getAbbreviatedMonthGenitiveNames(), other.getAbbreviatedMonthGenitiveNames()) &&
    			Arrays.equals(this.getAbbreviatedMonthNames(), other.getAbbreviatedMonthNames()) &&
    			Arrays.equals(this.getDayNames(), other.getDayNames()) &&
    			Arrays.equals(this.getMonthGenitiveNames(), other.getMonthGenitiveNames()) &&
    			Arrays.equals(this.getMonthNames(), other.getMonthNames()) &&
    			Arrays.equals(this.getShortestDayNames(), other.getShortestDayNames()) &&
    			StringOps.areEqual(this.getAMDesignator(), other.getAMDesignator()) &&
    			StringOps.areEqual(this.getPMDesignator(), other.getPMDesignator()) &&
    			StringOps.areEqual(this.getDateSeparator(), other.getDateSeparator()) &&
    			StringOps.areEqual(this.getTimeSeparator(), other.getTimeSeparator()) &&
    			StringOps.areEqual(this.getFullDateTimePattern(), other.getFullDateTimePattern()) &&
    			StringOps.areEqual(this.getLongDatePattern(), other.getLongDatePattern()) &&
    			StringOps.areEqual(this.getLongTimePattern(), other.getLongTimePattern()) &&
    			StringOps.areEqual(this.getShortDatePattern(), other.getShortDatePattern()) &&
    			StringOps.areEqual(this.getShortTimePattern(), other.getShortTimePattern()) &&
    			StringOps.areEqual(this.getRfc1123Pattern(), other.getRfc1123Pattern()) &&
    			StringOps.areEqual(this.getUniversalSortableDateTimePattern(), other.getUniversalSortableDateTimePattern()) &&
    			StringOps.areEqual(this.getSortableDateTimePattern(), other.getSortableDateTimePattern()) &&
    			StringOps.areEqual(this.getMonthDayPattern(), other.getMonthDayPattern()) &&
    			StringOps.areEqual(this.getYearMonthPattern(), other.getYearMonthPattern()) &&
    			Arrays.equals(this.getExtraNames(), other.getExtraNames());
    			
    }
    
    /**
     * Makes a shallow copy, so the strings are shared, which is harmless because strings are
     * immutable. A null input gives null.
     */
    private String[] copyArray(String[] value) {
    	if(value == null) {
    		return null;
    	}
    	
    	int count = value.length;
    	
    	// A zero-length array has no slots to change, so it is returned as it is instead of being
    	// copied.
    	if(count == 0) {
    		return value;
    	}
    	
    	String[] copy = new String[count];
    	System.arraycopy(value, 0, copy, 0, count);
    	
    	return copy;
    }
    
    /**
     * Folds fields in with the multiplier 31. int overflow simply wraps, which is expected for
     * a hash.
     */
    @Override
    public int hashCode() {
    	int result = ((amDesignator == null) ? 0 : amDesignator.hashCode());
    	result = 31 * result + ((pmDesignator == null) ? 0 : pmDesignator.hashCode());
    	result = 31 * result + ((dateSeparator == null) ? 0 : dateSeparator.hashCode());
    	result = 31 * result + ((timeSeparator == null) ? 0 : timeSeparator.hashCode());
    	result = 31 * result + ((shortDatePattern == null) ? 0 : shortDatePattern.hashCode());
    	result = 31 * result + ((longDatePattern == null) ? 0 : longDatePattern.hashCode());
    	result = 31 * result + ((shortTimePattern == null) ? 0 : shortTimePattern.hashCode());
    	result = 31 * result + ((longTimePattern == null) ? 0 : longTimePattern.hashCode());
    	result = 31 * result + ((monthDayPattern == null) ? 0 : monthDayPattern.hashCode());
    	result = 31 * result + ((yearMonthPattern == null) ? 0 : yearMonthPattern.hashCode());
    	
    	result = 31 * result + ((fullDateTimePattern == null) ? 0 : fullDateTimePattern.hashCode());
    	result = 31 * result + ((rfc1123Pattern == null) ? 0 : rfc1123Pattern.hashCode());
    	result = 31 * result + ((sortableDateTimePattern == null) ? 0 : sortableDateTimePattern.hashCode());
    	result = 31 * result + ((universalSortableDateTimePattern == null) ? 0 : universalSortableDateTimePattern.hashCode());
    	
    	result = 31 * result + firstDayOfWeek;
    	result = 31 * result + calendarWeekRule;
    	
    	// Arrays are hashed by content, so two instances holding separate arrays with equal
    	// content contribute equal values here.
    	result = 31 * result + ((abbreviatedDayNames == null) ? 0 : Arrays.hashCode(abbreviatedDayNames));
    	result = 31 * result + ((dayNames == null) ? 0 : Arrays.hashCode(dayNames));
    	result = 31 * result + ((monthNames == null) ? 0 : Arrays.hashCode(monthNames));
    	result = 31 * result + ((abbreviatedMonthNames == null) ? 0 : Arrays.hashCode(abbreviatedMonthNames));
    	
    	result = 31 * result + ((shortestDayNames == null) ? 0 : Arrays.hashCode(shortestDayNames));
    	result = 31 * result + ((reservedInt));
    	result = 31 * result + ((reservedFlagA ? 1 : 0));
    	result = 31 * result + ((reservedFlagB ? 1 : 0));
    	result = 31 * result + ((calendarId));
    	result = 31 * result + ((reservedFlagC ? 1 : 0));
    	
    	result = 31 * result + ((reservedText == null) ? 0 : reservedText.hashCode());
    	result = 31 * result + ((reservedText2 == null) ? 0 : reservedText2.hashCode());
    	
    	result = 31 * result + ((abbreviatedEraNames == null) ? 0 : Arrays.hashCode(abbreviatedEraNames));
    	result = 31 * result + ((eraNames == null) ? 0 : Arrays.hashCode(eraNames));
    	
    	result = 31 * result + ((reservedNames1 == null) ? 0 : Arrays.hashCode(reservedNames1));
    	result = 31 * result + ((reservedNames2 == null) ? 0 : Arrays.hashCode(reservedNames2));
    	result = 31 * result + ((reservedInts == null) ? 0 : Arrays.hashCode(reservedInts));
    	result = 31 * result + ((reservedNames3 == null) ? 0 : Arrays.hashCode(reservedNames3));
    	
    	result = 31 * result + ((monthGenitiveNames == null) ? 0 : Arrays.hashCode(monthGenitiveNames));
    	result = 31 * result + ((abbreviatedMonthGenitiveNames == null) ? 0 : Arrays.hashCode(abbreviatedMonthGenitiveNames));
    	
    	result = 31 * result + ((reservedNames4 == null) ? 0 : Arrays.hashCode(reservedNames4));
    	
    	result = 31 * result + ((reservedText3 == null) ? 0 : reservedText3.hashCode());
    	result = 31 * result + ((extraNames == null) ? 0 : Arrays.hashCode(extraNames));
    	
    	return result;
    }
}
