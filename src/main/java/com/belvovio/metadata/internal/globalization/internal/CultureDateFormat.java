/*
 * Holds one culture's date and time vocabulary (patterns, designators, separators, and month,
 * weekday and era names) and turns it into a hash table of tokens that tryMatchToken probes at the
 * current position of a DateTimeString. The constructor copies patterns from CultureData and fills
 * the name arrays either from DateFormatSymbols or from built-in tables for Hebrew, Arabic and
 * Basque locales; setCalendar refills the same arrays. On its first lookup, tryMatchToken calls
 * buildTokenTable, which inserts every word through addToken and caches the result in tokenTable
 * until reset clears it. Each entry carries a bit mask of the token kinds it may stand for and an
 * integer value, such as a month or weekday number, which a match hands back through
 * DateTimeString.TokenResult. Bits in flags that buildTokenTable and adjustYearMonth read are
 * filled only by getFlags, so that call has to come first.
 */
package com.belvovio.metadata.internal.globalization.internal;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Implements Cloneable so that memberwiseClone's call to Object.clone makes a field-by-field copy,
 * which copy then completes with a calendar of its own.
 */
public class CultureDateFormat implements Formatting.FormatProvider, Cloneable {
    /**
     * Seven entries indexed 0 to 6 in the same order as weekdayNames, filled by
     * getAbbreviatedWeekdays in the constructor and again in setCalendar.
     */
    private String abbreviatedWeekdays[];

    /**
     * Takes a 0-based index; buildTokenTable passes 0 to 6 and stores that same index as the token
     * value.
     */
    final String getAbbreviatedWeekdayName(int i) {
        if (i < 0 || i > weekdayNames.length - 1) {
            throw new IllegalArgumentException("Out of range " + i);
        }
        return abbreviatedWeekdays[i];
    }    

    final String getWeekdayName(int i) {
        if (i < 0 || i > weekdayNames.length - 1) {
            throw new IllegalArgumentException("Out of range " + i);
        }
        return weekdayNames[i];
    }
    
    /**
     * Joins the two stored patterns with one space, the same shape combineFormats builds for the
     * composite specifiers in getFormats.
     */
    final String getShortDateTimePattern() {
        return shortDatePattern + " " + shortTimePattern;
    }

    private String amDesignator;
    
    /**
     * Maps a one-letter standard specifier to its candidate patterns, always as an array. Letters
     * that differ only by case share a result for M/m, R/r, Y/y and O/o. Composite letters pass a
     * date list and a time list to combineFormats with one space between them, and since every
     * list holds one pattern, each result has exactly one element.
     */
    final String[] getFormats(char format_char) throws Exception  {
        String[] result;
        
        switch (format_char) {
                case 'd':
                    result = getLongDateFormats();
                    break;
                case 'D':
                    result = getShortDateFormats();
                    break;
                case 'f':
                    result = combineFormats(getShortDateFormats(),
                        getLongTimeFormats(), " ");
                    break;
                case 'F':
                    result = combineFormats(getShortDateFormats(),
                        getShortTimeFormats(), " ");
                    break;
                case 'g':
                    result = combineFormats(getLongDateFormats(),
                        getLongTimeFormats(), " ");
                    break;
                case 'G':
                    result = combineFormats(getLongDateFormats(),
                        getShortTimeFormats(), " ");
                    break;
                case 'M':
                case 'm':
                    result = new String[] { monthDayPattern };
                    break;
                case 'r':
                case 'R':
                    result = new String[] { rfc1123Pattern };
                    break;
                case 's':
                    result = new String[] { sortableDatePattern };
                    break;
                case 't':
                    result = getLongTimeFormats();
                    break;
                case 'T':
                    result = getShortTimeFormats();
                    break;
                case 'u':
                    result = new String[] { universalSortablePattern };
                    break;
                case 'U':
                    result = combineFormats(getShortDateFormats(),
                        getShortTimeFormats(), " ");
                    break;
                case 'y':
                case 'Y':
                    result = getPmDesignatorArray();
                    break;
                case 'o':
                case 'O':
                    result = new String[] { "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK" };
                    break;
                // Throws a checked Exception whose message is the key text, so every caller must
                // handle or declare it.
                default: // Unknown format char
                    throw new Exception("Argument_BadFormatSpecifier");
        }
        return result;
    }

    private String dateSeparator;
    
    private String dateSuffix;

    private String[] eraNames;
    private static String[] eraNamesDefault = { "A.D.", "B.C", "AD", "BC" };
    
    private String[] shortMonthNames;
    private String[] monthNames;
    
    /**
     * Month number is 1-based, so month 1 reads monthNames[0]. DateFormatSymbols supplies 13
     * names, the 13th empty for 12-month calendars. That is why callers loop over every name and
     * rely on addToken to drop empty strings.
     */
    final String getMonthName(int i) {
        if (i < 0 || i > monthNames.length) {
            throw new IllegalArgumentException("Out of month range" + i);
        }
        return monthNames[i - 1];
    }

    /**
     * Same 1-based index and range check as getMonthName, but reads shortMonthNames; for Hebrew
     * and Arabic cultures that array is the same table as the full names.
     */
    final String getShortMonthName(int i) {
        if (i < 0 || i > monthNames.length) {
            throw new IllegalArgumentException("Out of month range" + i);
        }
        return shortMonthNames[i - 1];
    }

    /**
     * Built-in name tables that replace DateFormatSymbols for Hebrew, Arabic and Basque locales;
     * each weekday table has seven entries in the order weekdayNames uses, hebrewMonths has 13
     * entries, and the Arabic and Basque month tables have 12.
     */
    private static final String[] hebrewLongWeekdays = { "\u05d9\u05d5\u05dd\u00a0\u05e8\u05d0\u05e9\u05d5\u05df",
        "\u05d9\u05d5\u05dd\u00a0\u05e9\u05e0\u05d9", "\u05d9\u05d5\u05dd\u00a0\u05e9\u05dc\u05d9\u05e9\u05d9",
        "\u05d9\u05d5\u05dd\u00a0\u05e8\u05d1\u05d9\u05e2\u05d9", "\u05d9\u05d5\u05dd\u00a0\u05d7\u05de\u05d9\u05e9\u05d9",
        "\u05d9\u05d5\u05dd\u00a0\u05e9\u05d9\u05e9\u05d9", "\u05e9\u05d1\u05ea" };
    private static final String[] hebrewShortWeekdays = { "\u05d9\u05d5\u05dd\u00a0\u05d0", "\u05d9\u05d5\u05dd\u00a0\u05d1",
        "\u05d9\u05d5\u05dd\u00a0\u05d2", "\u05d9\u05d5\u05dd\u00a0\u05d3", "\u05d9\u05d5\u05dd\u00a0\u05d4",
        "\u05d9\u05d5\u05dd\u00a0\u05d5", "\u05e9\u05d1\u05ea" };
    private static final String[] hebrewLetterDays = { "\u05d0", "\u05d1", "\u05d2", "\u05d3",
        "\u05d4", "\u05d5", "\u05e9" };
    private static final String[] hebrewMonths = { "\u05ea\u05e9\u05e8\u05d9", "\u05d7\u05e9\u05d5\u05df", "\u05db\u05e1\u05dc\u05d5",
        "\u05d8\u05d1\u05ea", "\u05e9\u05d1\u05d8", "\u05d0\u05d3\u05e8", "\u05d0\u05d3\u05e8 \u05d1",
        "\u05e0\u05d9\u05e1\u05df", "\u05d0\u05d9\u05d9\u05e8", "\u05e1\u05d9\u05d5\u05df",
        "\u05ea\u05de\u05d5\u05d6", "\u05d0\u05d1", "\u05d0\u05dc\u05d5\u05dc" };
    private static final String[] hebrewEras = { "\u05dc\u05e1\u05e4\u05d9\u05e8\u05d4", "\u05dc\u05e1\u05e4\u05d9\u05e8\u05d4" };

    private static final String[] arabicWeekdays = { "\u0627\u0644\u0627\u062d\u062f", "\u0627\u0644\u0627\u062b\u0646\u064a\u0646",
        "\u0627\u0644\u062b\u0644\u0627\u062b\u0627\u0621", "\u0627\u0644\u0627\u0631\u0628\u0639\u0627\u0621",
        "\u0627\u0644\u062e\u0645\u064a\u0633", "\u0627\u0644\u062c\u0645\u0639\u0629",
        "\u0627\u0644\u0633\u0628\u062a" };
    private static final String[] arabicMonths = { "\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631",
        "\u0631\u0628\u064a\u0639\u00a0\u0627\u0644\u0623\u0648\u0644",
        "\u0631\u0628\u064a\u0639\u00a0\u0627\u0644\u062b\u0627\u0646\u064a",
        "\u062c\u0645\u0627\u062f\u0649\u00a0\u0627\u0644\u0623\u0648\u0644\u0649",
        "\u062c\u0645\u0627\u062f\u0649\u00a0\u0627\u0644\u062b\u0627\u0646\u064a\u0629", "\u0631\u062c\u0628",
        "\u0634\u0639\u0628\u0627\u0646", "\u0631\u0645\u0636\u0627\u0646", "\u0634\u0648\u0627\u0644",
        "\u0630\u0648\u00a0\u0627\u0644\u0642\u0639\u062f\u0629",
        "\u0630\u0648\u00a0\u0627\u0644\u062d\u062c\u0629" };
    private static final String[] arabicEras = { "\u0628\u0639\u062f \u0627\u0644\u0647\u062c\u0631\u0629",
        "\u0628\u0639\u062f \u0627\u0644\u0647\u062c\u0631\u0629" };

    private static final String[] basqueWeekdays = { "igandea", "astelehena",
        "asteartea", "asteazkena", "osteguna", "ostirala", "larunbata" };
    private static final String[] basqueShortWeekdays = { "ig.", "al.", "ar.",
        "az.", "og.", "or.", "lr." };
    private static final String[] basqueMonths = { "urtarrila", "otsaila",
        "martxoa", "apirila", "maiatza", "ekaina", "uztaila", "abuztu",
        "iraila", "urria", "azaroa", "abendua" };
    private static final String[] basqueShortMonths = { "urt.", "ots.",
        "mar.", "api.", "mai.", "eka.", "uzt.", "abu.", "ira.", "urr.",
        "aza.", "abe." };

    private String longDatePattern;

    /**
     * These wrappers put the single stored pattern into a one-element array so getFormats and
     * combineFormats can treat every case as a list.
     */
    private String[] getLongDateFormats() {
        return new String[] { longDatePattern };
    }
    
    private String longTimePattern;

    private String[] getLongTimeFormats() {
        return new String[] { longTimePattern };
        
    }
    
    private String monthDayPattern;

    private String pmDesignator;

    private String[] getPmDesignatorArray() {
        return new String[] { pmDesignator };
    }
    
    private String rfc1123Pattern;

    private String shortDatePattern;

    private String[] getShortDateFormats() {
        return new String[] { shortDatePattern };
    }
    
    private String shortTimePattern;

    private String[] getShortTimeFormats() {
        return new String[] { shortTimePattern };
    }
    
    private String sortableDatePattern;

    private String timeSeparator;

    private String timeSuffix;

    private String universalSortablePattern;
    
    /**
     * Lazily created ja-JP formatter whose era names buildTokenTable adds for Japanese-language
     * cultures whose calendar is not the Japanese one.
     */
    private static volatile CultureDateFormat cachedJapaneseInstance;

    /**
     * Check-then-set on a volatile field without a lock: concurrent first calls may each construct
     * an instance, and later calls see whichever one was written last.
     */
    static CultureDateFormat getJapaneseInstance() {
        if (cachedJapaneseInstance == null) {
            cachedJapaneseInstance = new CultureDateFormat(new Culture("ja-JP"));
        }
        return cachedJapaneseInstance;
    }

    private static volatile CultureDateFormat cachedTaiwanInstance;

    /**
     * Same lazy pattern as getJapaneseInstance, for the zh-TW culture whose era names
     * buildTokenTable adds when the culture name is zh-TW.
     */
    static CultureDateFormat getTaiwanInstance() {
        if (cachedTaiwanInstance == null) {
            cachedTaiwanInstance = new CultureDateFormat(new Culture("zh-TW"));
        }
        return cachedTaiwanInstance;
    }
    
    private String cultureName;

    public final String getCultureName()
    {
        return cultureName;
    }

    private String languageCode;

    /**
     * Open-addressed table of 199 slots keyed by a token's lower-cased first character; null until
     * buildTokenTable first runs, and set back to null by reset.
     */
    private TokenEntry[] tokenTable;

    private CalendarSystem calendar;
    
    /**
     * Starts false, but the two-argument constructor, which every other constructor reaches, ends
     * with reset, and reset sets it true; so constructed instances take the DateTimeFormatScanner
     * path in buildTokenTable and let getFlags compute flags.
     */
    private boolean usesFallbackTokens = false;

    /**
     * Dropping both caches makes the next lookup rebuild the word list and the table together, so
     * the two never disagree.
     */
    private void reset(boolean hard) {
        tokenTable = null;
        extraTokens = null;
        usesFallbackTokens = true;
    }
    /**
     * Word list fed into the token table and cached next to it; an entry may begin with a
     * private-use marker character that buildTokenTable dispatches on.
     */
    private String[] extraTokens = null;

    private boolean isHebrew;
    private boolean isArabic;
    private boolean isBasque;

    /**
     * Built by getRoundTripPattern on its first call and then reused.
     */
    private String roundTripPattern;
    /**
     * Kept so setCalendar can build a new DateFormatSymbols for the same locale.
     */
    private Locale locale;
    private String[] weekdayNames;
    private String[] shortWeekdayCopy;
    private DateFormatSymbols formatSymbols;

    /**
     * Resolves the current culture from CultureContext once, at construction time.
     */
    public CultureDateFormat() {
        this(CultureContext.getCurrentCulture());
    }

    private static boolean reservedFlag = false;

    private static boolean reservedOption = false;

    /*
     * Construct a new date formatter for the given culture data and calendar.
     */
    public CultureDateFormat(CultureData source, CalendarSystem calendar) {
        Locale l = source.getLocale();
        
        cultureName = source.getName();
        languageCode = l.getLanguage();
        this.calendar = calendar;
        String localeString = l.toString();
        // These checks compare Locale.toString output, which uses underscores, while the checks on
        // cultureName elsewhere compare hyphenated names.
        isHebrew = "he_IL".equals(localeString) || "iw_IL".equals(localeString);
        isArabic = localeString.startsWith("ar_")
            || localeString.startsWith("ar-");
        isBasque = "eu_ES".equals(localeString);
        
        // prepare default DateFormatSymbols object
        formatSymbols = new DateFormatSymbols(l);

        // These getters read isHebrew, isArabic, isBasque, calendar, cultureName and
        // formatSymbols, so all of them must be assigned above before this block runs.
        abbreviatedWeekdays = getAbbreviatedWeekdays();
        shortWeekdayCopy = getShortWeekdayCopy();
        weekdayNames = getWeekdayNames();
        shortMonthNames = getShortMonthNames();
        monthNames = getMonthNames();
        eraNames = getEraNames();

        this.locale = l;

        // Patterns, designators and separators are read from the source once, here.
        DatePatternData datePropertiesSource = source.getDatePatterns();
        this.shortTimePattern = datePropertiesSource.getShortTimePattern();
        this.shortDatePattern = datePropertiesSource.getShortDatePattern();
        this.longDatePattern = datePropertiesSource.getLongDatePattern();
        this.longTimePattern = datePropertiesSource.getLongTimePattern();
        this.amDesignator = datePropertiesSource.getAmDesignator();
        this.pmDesignator = datePropertiesSource.getPmDesignator();
        this.timeSuffix = datePropertiesSource.getTimeSuffix();
        this.timeSeparator = datePropertiesSource.getTimeSeparator();
        this.monthDayPattern = datePropertiesSource.getMonthDayPattern();
        this.dateSuffix = datePropertiesSource.getDateSuffix();
        this.dateSeparator = datePropertiesSource.getDateSeparator();
        this.rfc1123Pattern = datePropertiesSource.getRfc1123Pattern();
        this.sortableDatePattern = datePropertiesSource.getSortableDatePattern();
        this.universalSortablePattern = datePropertiesSource.getUniversalSortablePattern();
        // Called last so the instance starts with no token table and with usesFallbackTokens set
        // true.
        reset(true);
    }

    /**
     * Used by getJapaneseInstance, getTaiwanInstance and getInvariant to take both the culture
     * data and the calendar from one Culture.
     */
    private CultureDateFormat(Culture culture) {
        this(culture.getCultureData(), culture.getCalendar());
    }

    /**
     * Bit set computed lazily by getFlags; buildTokenTable and adjustYearMonth read this field
     * directly, so their flag-dependent steps see 0 unless getFlags has already run.
     */
    int flags = 0;

    public static CultureDateFormat getCurrent() {
        return CultureContext.getCurrentCulture().getDateTimeFormat();
    }

    /**
     * A Culture yields its own formatter and a CultureDateFormat is returned as it is; any other
     * value, including null, since instanceof is false for null, falls back to the current
     * culture.
     */
    public static CultureDateFormat from(Formatting.FormatProvider value) {
        if (value instanceof Culture) {
            Culture culture = (Culture) value;

            return culture.getDateTimeFormat();
        } else if (value instanceof CultureDateFormat) {
            return (CultureDateFormat) value;
        }
        return CultureContext.getCurrentCulture().getDateTimeFormat();
    }

    /**
     * Tries to read one token at the current position of text for the kinds in mask. It presets
     * type 11 and value 0, which stay in place when nothing matches, then follows the same probe
     * chain addToken used. A token that starts with a letter matches only if the character after
     * it is not a letter. The first such miss ends the search, which is why shiftTokenEntry keeps
     * longer tokens ahead of their prefixes. On success the type is the overlap of the two masks,
     * and text advances past the token.
     */
    final boolean tryMatchToken(int mask, DateTimeString.TokenResult value, DateTimeString text) {
        value.setTokenType(11);
        value.setTokenValue(0);
        
        char charAt = text.getCurrentChar();
        boolean isLetter;
        // The character is lower-cased only when it is a letter, because the assignment sits on
        // the right of the short-circuit &&, and that lowered character is also the hash key
        // below. Characters from U+0590 to U+05FF try a numeric parse first, and only when mask is
        // exactly 255.
        if ((isLetter = Character.isLetter(charAt)) && isHebrewLetter(charAt
            = Character.toLowerCase(charAt))) {
            if (mask == 255 && tryMatchWordSuffix(text, value)) {
                value.setTokenType(12);
                return true;
            }
        }
        // open-addressing lookup keyed by the first (lower-cased) character
        int coll_offset = charAt % 199;
        // Because the table size 199 is prime and the step lies between 1 and 197, each chain
        // visits all 199 slots. Example: 'm' is 109, so the chain starts at slot 109 with step 110
        // and goes on to slot 20, then slot 130.
        int coll_step = 1 + charAt % 197;
        int lenToMatch = text.getLength() - text.getIndex();
        TokenEntry[] parsingTokens;
        // The table is built lazily on the first lookup and reused by every later one.
        if ((parsingTokens = tokenTable) == null) {
            parsingTokens = buildTokenTable();
        }

        for (int proposalIndex = 0; proposalIndex < 199; proposalIndex++) {
            TokenEntry proposal;
            // An empty slot ends the chain, because addToken places a new token in the first empty
            // slot it meets.
            if ((proposal = parsingTokens[coll_offset]) == null) {
                break;
            }
            if ((proposal.mask & mask) > 0) {
                if (proposal.text.length() <= lenToMatch) {
                    if (StringHelper.compare(text.getValue(), text.getIndex(),
                        proposal.text, 0, proposal.text.length(), true) == 0) {
                        int endIndex;
                        // Example: if an entry "mar" were reached before "march" while the text
                        // reads "March", the letter 'c' after the match ends the loop and the
                        // method returns false without trying later slots.
                        if (isLetter && (endIndex = text.getIndex()
                            + proposal.text.length()) < text.getLength()) {
                            char nextChar;
                            if (Character.isLetter(nextChar
                                = text.getValue().charAt(endIndex))) {
                                break;
                            }
                        }
                        // Reports only the kinds that both the entry and the caller asked for, so
                        // one entry can serve several kinds.
                        value.setTokenType((proposal.mask & mask));
                        value.setTokenValue(proposal.value);
                        text.advance(proposal.text.length());
                        return true;
                    }
                }
            }
            coll_offset += coll_step;
            if (coll_offset >= 199) {
                coll_offset -= 199;
            }
        }
        return false;
    }

    /**
     * Fills a fresh 199-slot table in a fixed order and caches it in tokenTable; the outer check
     * returns the cached table when one exists. Order matters, because when the same text arrives
     * twice, addToken keeps the earlier entry unless the high mask bytes differ. Culture words go
     * in first, then the invariant culture's words, the English eras and the fixed symbols.
     */
    private TokenEntry[] buildTokenTable() {
        TokenEntry[] parsingTokens;
        
        if ((parsingTokens = tokenTable) == null) {

            parsingTokens = new TokenEntry[199];

            // Separators and suffixes that are null or empty in the culture data are skipped by
            // addToken.
            addToken(parsingTokens, ",", 0xf, 0);
            addToken(parsingTokens, ".", 0xf, 0);
            addToken(parsingTokens, timeSeparator, 0x700, 0);
            addToken(parsingTokens, dateSeparator, 0x403, 0);
            addToken(parsingTokens, dateSuffix, 0x504, 1);

            if ("sq-AL".equals(cultureName)) {
                addToken(parsingTokens, "." + dateSeparator, 0x403, 0);
                addToken(parsingTokens, "." + dateSuffix, 0x504, 1);
            }
            addToken(parsingTokens, "年", 0x800, 0);
            addToken(parsingTokens, "년", 0x800, 0);
            addToken(parsingTokens, "月", 0x900, 0);
            addToken(parsingTokens, "월", 0x900, 0);
            addToken(parsingTokens, "日", 0xa00, 0);
            addToken(parsingTokens, "일", 0xa00, 0);
            addToken(parsingTokens, "時", 0xb00, 0);
            addToken(parsingTokens, "时", 0xb00, 0);
            addToken(parsingTokens, "分", 0xc00, 0);
            addToken(parsingTokens, "秒", 0xd00, 0);

            if ("ko".equals(languageCode)) {
                addToken(parsingTokens, "시", 0xb00, 0);
                addToken(parsingTokens, "분", 0xc00, 0);
                addToken(parsingTokens, "초", 0xd00, 0);
            }

            if ("ky-KG".equals(cultureName)) {
                addToken(parsingTokens, "-", 0xf, 0);
            } else {
                addToken(parsingTokens, "-", 0xf00, 0);
            }


            boolean seenSeconds = false;

            String customFormats[];

            // The word list is produced once and cached in extraTokens. Because reset sets
            // usesFallbackTokens, constructed instances take the scanner branch; the short date
            // pattern branch runs only when that field is false.
            if ((customFormats = extraTokens) == null) {
                if (usesFallbackTokens) {
                    customFormats = extraTokens = new DateTimeFormatScanner().getDateWords(this);
                } else {
                    customFormats = extraTokens = getShortDateFormats();
                }
            }
        
            String sect3str;
            if (customFormats != null) {
                for (int i = 0; i < customFormats.length; i++) {
                    // The first character of each entry is read, so every entry must be non-empty;
                    // entries without a marker character are added whole with mask 0x00a.
                    switch (customFormats[i].charAt(0)) {
                    case '\ue000': // month name suffix
                        addMonthEntries(parsingTokens, customFormats[i].substring(1));
                        break;
                    case '\ue001':
                        sect3str = customFormats[i].substring(1);
                        addToken(parsingTokens, sect3str, 0x00f, 0);

                        // When the marked word equals the trimmed time suffix, seenSeconds keeps
                        // the time suffix from being added again below with mask 0x600. Since the
                        // high mask bytes differ, addToken would otherwise OR 0x600 into that
                        // entry.
                        if (timeSuffix.trim().equals(sect3str)) {
                            seenSeconds = true;
                        }
                        break;
                    default:
                        addToken(parsingTokens, customFormats[i], 0x00a, 0);
                        if ("eu-ES".equals(cultureName))
                            addToken(parsingTokens, "." + customFormats[i], 0x00a, 0);
                        break;
                    }
                }
            }

            if (!seenSeconds) {
                addToken(parsingTokens, timeSuffix, 0x600, 0);
            }

            // Month names with no suffix: a month whose full name is empty adds only its short
            // name, and addToken drops the short name too if it is empty.
            addMonthEntries(parsingTokens, null);

            // Short names for every month. An empty 13th name is dropped by addToken.
            for (int i = 1; i <= monthNames.length; i++) {
                addToken(parsingTokens, getShortMonthName(i), 0x005, i);
            }

            // Reads months 1 to 13 directly, so this culture needs at least 13 month names, as
            // DateFormatSymbols.getMonths supplies.
            if ("gl-ES".equals(cultureName)) {
                for (int i = 1; i <= 13; i++) {
                    String monthName;
                    if ((monthName = getMonthName(i)).length() > 0) {
                        addToken(parsingTokens, monthName + "de", 0x005, i);
                    }
                }
            }

            // Both flag branches read the flags field, so neither adds anything unless getFlags
            // ran before the table was built.
            if ((flags & 0x1) != 0) {
                for (int i = 1; i <= monthNames.length; i++) {
                    addToken(parsingTokens, getMonthName(i), 0x005, i);
                }
            }

            if ((flags & 0x2) != 0) {
                for (int i = 1; i <= monthNames.length; i++) {
                    addToken(parsingTokens, getMonthName(i), 0x005, i);
                }
            }

            // Weekday tokens carry values 0 to 6, the same 0-based index the getters take.
            for (int i = 0; i < 7; i++) {
                addToken(parsingTokens, getWeekdayName(i), 0x007, i);
                addToken(parsingTokens, getAbbreviatedWeekdayName(i), 0x007, i);
            }

            // Era tokens carry values 1 up to the calendar's era count.
            int eraArray[] = calendar.getEras();
            for (int i = 1; i <= eraArray.length; i++) {
                addToken(parsingTokens, getEraName(i), 0x009, i);
                addToken(parsingTokens, getDefaultEraName(i), 0x009, i);
            }

            // Japanese-language cultures also accept each abbreviated weekday wrapped in
            // parentheses, with the same 0-to-6 value.
            if ("ja".equals(languageCode)) {
                for (int i = 0; i < 7; ++i) {
                    String str = "(" + getAbbreviatedWeekdayName(i) + ")";
                    addToken(parsingTokens, str, 0x007, i);
                }

                // Outside the Japanese calendar, also accept the Japanese era names
                // and the English era names.
                CultureDateFormat culture;
                if (!(calendar instanceof JapaneseCalendarSystem)) {
                    culture = CultureDateFormat.getJapaneseInstance();
                    for (int i = 1; i <= culture.calendar.getEras().length; i++) {
                        addToken(parsingTokens, culture.getEraName(i), 0x00D, i);
                        addToken(parsingTokens, culture.getDefaultEraName(i), 0x00D, i);
                        addToken(parsingTokens, getEnglishEras()[i - 1], 0x00D, i);
                    }
                }
            } else if ("zh-TW".equals(cultureName)) {
                // Taiwan era names come from the zh-TW culture.
                CultureDateFormat culture = CultureDateFormat.getTaiwanInstance();
                for (int i = 1; i <= culture.calendar.getEras().length; i++) {
                    if (culture.getEraName(i).length() > 0) {
                        addToken(parsingTokens, culture.getEraName(i), 0x00E, i);
                    }
                }
            }

            // We need to include the invariant culture date symbols so date/time parsing are not culture specific.
            // We add invariant culture date separator to avoid it be treated as an unknown sequence.
            addToken(parsingTokens, getInvariant().dateSeparator, 0x403, 0);
            addToken(parsingTokens, getInvariant().dateSuffix, 0x504, 1);

            for (int i = 1; i <= 12; i++) {
                addToken(parsingTokens, getInvariant().getMonthName(i), 0x005, i);
                addToken(parsingTokens, getInvariant().getShortMonthName(i), 0x005, i);
            }
            for (int i = 0; i < 7; i++) {
                addToken(parsingTokens, getInvariant().getWeekdayName(i), 0x007, i);
                addToken(parsingTokens, getInvariant().getAbbreviatedWeekdayName(i), 0x007, i);
            }

            // English era names.
            String eras[] = getEnglishEras();
            // Element k of the English era array gets value k + 1, the same 1-based numbering the
            // culture's eras use above.
            for (int i = 0; i < eras.length; i++) {
                addToken(parsingTokens, eras[i], 0x009, i + 1);
            }

            // The fixed symbols go in last; if one of them is already present with a different
            // high mask byte, its mask is ORed into that entry instead of adding a second one.
            addToken(parsingTokens, "T", 0xe00, 0);
            // UTC indicators.
            addToken(parsingTokens, "GMT", 0x008, 0);
            addToken(parsingTokens, "Z", 0x008, 0);
            addToken(parsingTokens, "/", 0x600, 0);
            addToken(parsingTokens, ":", 0x700, 0);
            
            // Assigned only after the fill completes, so from this thread tokenTable is either
            // null or full.
            tokenTable = parsingTokens;
        } // end build table
        return parsingTokens;
    }

    /**
     * For each month it adds the full name, with sect3month appended when that is non-null, and
     * then the short name, both with the 1-based month number as value.
     */
    private void addMonthEntries(TokenEntry[] parsingTokens, String sect3month) {
        for (int i = 1; i <= monthNames.length; i++) {
            String monthName;
            if ((monthName = getMonthName(i)).length() > 0) {
                if (sect3month != null) {
                    addToken(parsingTokens, monthName + sect3month, 0x005, i);
                } else {
                    addToken(parsingTokens, monthName, 0x005, i);
                }
            }
            addToken(parsingTokens, getShortMonthName(i), 0x005, i);
        }
    }

    /**
     * Inserts one token into the chain of its lower-cased first character, trimming edge
     * whitespace first. An empty slot takes the token. An existing entry that is a prefix of a
     * longer new token is pushed along the chain by shiftTokenEntry. An entry with the same text
     * merges the new mask only when the high mask bytes differ; otherwise the duplicate is
     * dropped. A new token shorter than an existing one keeps probing, so it lands after it. If
     * all 199 probes find no place, the token is not stored.
     */
    private static void addToken(TokenEntry[] hashTable, String string, int mask, int value) {
        if (string == null || string.length() == 0)
            return;
        if (CharHelper.isWhiteSpace(string.charAt(0)) || CharHelper.isWhiteSpace(string.charAt(string.length() - 1))) {
            if ((string = string.trim()).length() == 0) {
                return;
            }
        }
        char lowerCaseChar;
        int coll_offset = (lowerCaseChar = Character.toLowerCase(string.charAt(0))) % 199;
        int coll_step = 1 + (lowerCaseChar % 197);
        for (int i = 0; i < 199; i++) {
            TokenEntry proposal;
            if ((proposal = hashTable[coll_offset]) == null) {
                hashTable[coll_offset] = new TokenEntry(string, mask, value);
                break;
            } else if (string.length() >= proposal.text.length()
                && StringHelper.compare(string, 0, proposal.text, 0, proposal.text.length(),
                    true) == 0) {
                // Example: with "mar" in a slot, adding "march" puts "march" in that slot and
                // moves "mar" to the next slot of the chain that is empty or holds another word
                // starting with m.
                if (string.length() > proposal.text.length()) {
                    shiftTokenEntry(hashTable, string, lowerCaseChar, mask,
                        value, i, coll_offset, coll_step);
                } else if ((mask & 0xFF00) != (proposal.mask & 0xFF00)) {
                    // Example: text stored with mask 0x403 and added again with 0x600 becomes
                    // 0x603, while a second add with 0x400 changes nothing because the high bytes
                    // match; a nonzero new value replaces the old one.
                    proposal.mask |= mask;
                    if (value != 0) {
                        proposal.value = value;
                    }
                }
                break;
            }
            coll_offset += coll_step;
            if (coll_offset >= 199) {
                coll_offset -= 199;
            }
        }
    }

    // Puts the longer token in front and moves the displaced entries with the same first character along the probe chain.
    private static void shiftTokenEntry(TokenEntry[] hashTable,
        String string, char lowerCaseChar, int mask, int value, int i,
        int coll_offset, int coll_step) {
        TokenEntry addTokenEntry = hashTable[coll_offset];
        hashTable[coll_offset] = new TokenEntry(string, mask, value);
        // Walks on from probe step i, skipping slots whose tokens start with a different character
        // so their chains stay intact. Each slot with the same first character receives the
        // carried entry and hands its own entry on, until an empty slot takes the last one. If the
        // 199 steps run out first, the last carried entry is not stored.
        while (++i < 199) {
            coll_offset += coll_step;
            if (coll_offset >= 199) {
                coll_offset -= 199;
            }
            TokenEntry proposal;
            if ((proposal = hashTable[coll_offset]) == null
                || Character.toLowerCase(proposal.text.charAt(0)) == lowerCaseChar) {
                hashTable[coll_offset] = addTokenEntry;
                if (proposal == null) {
                    break;
                }
                addTokenEntry = proposal;
            }
        }
    }

    /**
     * Mutable because addToken ORs a later mask into mask and may replace value when the same text
     * is added again.
     */
    static final class TokenEntry {
        TokenEntry(String s, int t, int v) {
            text = s;
            mask = t;
            value = v;
        }
        private String text;
        private int mask;
        private int value;
    }

    /**
     * Checked in the order Hebrew, Arabic, Basque. Hebrew uses the one-letter table only with a
     * Hebrew calendar, and Arabic uses one table for both short and full names.
     */
    private String[] getAbbreviatedWeekdays() {
        if (isHebrew) {
            if (calendar instanceof HebrewCalendarSystem) {
                return hebrewLetterDays;
            }
            return hebrewShortWeekdays;
        } else if (isArabic) {
            return arabicWeekdays;
        } else if (isBasque) {
            return basqueShortWeekdays;
        } else {
            return dropFirstElement(formatSymbols.getShortWeekdays());
        }
    }

    private String[] getShortWeekdayCopy() {
        return dropFirstElement(formatSymbols.getShortWeekdays());
    }

    private String[] getWeekdayNames() {
        if (isHebrew) {
            return hebrewLongWeekdays;
        } else if (isArabic) {
            return arabicWeekdays;
        } else if (isBasque) {
            return basqueWeekdays;
        } else {
            return dropFirstElement(formatSymbols.getWeekdays());
        }
    }

    /**
     * DateFormatSymbols weekday arrays are indexed from Calendar.SUNDAY (1) to Calendar.SATURDAY
     * (7), so the 8-element input becomes a 7-element array with Sunday at index 0.
     */
    private static String[] dropFirstElement(String[] weekdays) {
        String[] copy = new String[weekdays.length - 1];
        // skip the unused first entry of the DateFormatSymbols array
        System.arraycopy(weekdays, 1, copy, 0, copy.length);
        return copy;
    }

    /**
     * && binds tighter than ||, so the Arabic table is chosen for a Hijri calendar with an ar-
     * culture name, or for any Arabic locale whatever its calendar. The Hebrew table needs both a
     * Hebrew calendar and the name he-IL; in every other case DateFormatSymbols supplies the
     * names.
     */
    public final String[] getMonthNames() {
        if (calendar instanceof HebrewCalendarSystem
            && "he-IL".equals(cultureName)) {
            return hebrewMonths;
        } else if (calendar instanceof HijriCalendarSystem
            && cultureName.startsWith("ar-")
            || isArabic) {
            return arabicMonths;
        } else if (calendar instanceof GregorianCalendarSystem && isBasque) {
            return basqueMonths;
        }
        return formatSymbols.getMonths();
    }

    /**
     * Makes the same choice as getMonthNames; for Hebrew and Arabic the short names are the
     * full-name tables.
     */
    public final String[] getShortMonthNames() {
        if (calendar instanceof HebrewCalendarSystem
            && "he-IL".equals(cultureName)) {
            return hebrewMonths;
        } else if (calendar instanceof HijriCalendarSystem
            && cultureName.startsWith("ar-")
            || isArabic) {
            return arabicMonths;
        } else if (calendar instanceof GregorianCalendarSystem && isBasque) {
            return basqueShortMonths;
        }
        return formatSymbols.getShortMonths();
    }

    /**
     * Updates both formatSymbols and the cached array, so later getShortMonthName calls return the
     * new names.
     */
    public final void setShortMonthNames(String[] value) {
        formatSymbols.setShortMonths(value);
        shortMonthNames = value;
    }

    /**
     * Hebrew and Arabic locales use their two-entry tables; all other locales take the eras from
     * DateFormatSymbols.
     */
    final String[] getEraNames() {
        if (isHebrew) {
            return hebrewEras;
        } else if (isArabic) {
            return arabicEras;
        }
        return formatSymbols.getEras();
    }

    private static String[] englishEras = null;

    /**
     * Computed from English DateFormatSymbols on the first call and then shared by all instances
     * through the static field.
     */
    private static String[] getEnglishEras() {
        if (englishEras == null) {
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
            englishEras = symbols.getEras();
        }
        return englishEras;
    }

    /**
     * 1-based like getMonthName, so era 1 reads eraNames[0].
     */
    final String getEraName(int i) {
        if (i < 0 || i > eraNames.length) {
            throw new IllegalArgumentException("Out of range " + i);
        }
        return eraNames[i - 1];
    }

    public final String getAmDesignator() {
        return amDesignator;
    }

    public final String getPmDesignator() {
        return pmDesignator;
    }

    public final String getDateSeparator() {
        return dateSeparator;
    }

    public final String getDateSuffix()
    {
        return dateSuffix;
    }

    public final String getTimeSeparator() {
        return timeSeparator;
    }

    public final String getTimeSuffix() {
        return timeSuffix;
    }

    public final String getLongDatePattern() {
        return longDatePattern;
    }

    public final String getShortDatePattern() {
        return shortDatePattern;
    }

    public final String getShortTimePattern() {
        return shortTimePattern;
    }

    public final String getLongTimePattern() {
        return longTimePattern;
    }

    public final String getRfc1123Pattern() {
        return rfc1123Pattern;
    }

    public final String getSortableDatePattern() {
        return sortableDatePattern;
    }

    public final String getUniversalSortablePattern() {
        return universalSortablePattern;
    }

    public final String getMonthDayPattern() {
        return monthDayPattern;
    }

    public final String getLongDateTimePattern() {
        return longDatePattern + " " + longTimePattern;
    }

    public final CalendarSystem getCalendar() {
        return calendar;
    }

    /**
     * Rebuilds formatSymbols from the stored locale and refills every name array, because each
     * getter's choice depends on the calendar type; copy relies on this to give a clone arrays of
     * its own.
     */
    public final void setCalendar(CalendarSystem calendar) {
        this.calendar = calendar;
        formatSymbols = new DateFormatSymbols(locale);
        abbreviatedWeekdays = getAbbreviatedWeekdays();
        shortWeekdayCopy = getShortWeekdayCopy();
        weekdayNames = getWeekdayNames();
        shortMonthNames = getShortMonthNames();
        monthNames = getMonthNames();
        eraNames = getEraNames();
    }

    /**
     * Only calendar ids 3 and 4 report true.
     */
    final boolean usesEraCalendar() {
        switch (calendar.getId()) {
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a new instance on every call instead of caching one.
     */
    public static CultureDateFormat getInvariant() {
        return new CultureDateFormat(Culture.getInvariantCulture());
    }

    /**
     * Concatenated on the first call and cached in roundTripPattern after that.
     */
    final String getRoundTripPattern() {
        if (roundTripPattern == null) {
            roundTripPattern = longDatePattern + " " + shortDatePattern
                + " zzz";
        }
        return roundTripPattern;
    }

    /**
     * Acts only when bit 0x8 of the flags field is set; otherwise it returns true and leaves
     * dateParts as they are. dateParts[0] is the year and dateParts[1] the month. Example: year
     * 784 becomes 5784 and must fall within the calendar's supported years. With adjustMonth set
     * in a non-leap year, month 9 becomes 8 and the result is true, month 7 returns false, and
     * months below 7 pass unchanged.
     */
    final boolean adjustYearMonth(int[] dateParts, boolean adjustMonth) {
        if ((flags & 0x8) != 0) {
            if (dateParts[0] < 1000) {
                dateParts[0] += 5000;
            }
            if (dateParts[0] >= calendar.getYear(calendar.getMinSupportedDateTime())
                && dateParts[0] <= calendar.getYear(calendar.getMaxSupportedDateTime())) {
                if (adjustMonth && !calendar.isLeapYear(dateParts[0], 0)) {
                    // outside a leap year the months after the seventh shift down by one
                    if (dateParts[1] >= 8) {
                        dateParts[1]--;
                        return true;
                    }
                    if (dateParts[1] == 7) {
                        return false;
                    }
                    return true;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Pairs every date pattern with every time pattern, date-major. Example: dates {A, B} and
     * times {x} give {"A x", "B x"} at indices i * 1 + j; an empty list on either side gives an
     * empty array.
     */
    private static String[] combineFormats(String[] dateFormats,
        String[] timeFormats, String separator) {
        String[] formats = new String[dateFormats.length * timeFormats.length];
        for (int i = 0; i < dateFormats.length; i++) {
            for (int j = 0; j < timeFormats.length; j++) {
                formats[i * timeFormats.length + j] = dateFormats[i] + separator
                    + timeFormats[j];
            }
        }
        return formats;
    }

    static String getDefaultEraName(int eraIndex) {
        if (eraIndex < 0 || eraIndex > eraNamesDefault.length ) {
            throw new IllegalArgumentException("Out of range " + eraIndex);
        }
        return eraNamesDefault[eraIndex];
    }

    /**
     * Goes through getFlags, so calling it before the table is built also fills flags for
     * buildTokenTable and adjustYearMonth.
     */
    final boolean hasYearMonthFlag() {
        if ((getFlags() & 0x8) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Computes the bits only while flags is 0 and usesFallbackTokens is true, ORing four scanner
     * results; if they combine to 0, the work repeats on every call.
     */
    final int getFlags() {
        if (flags == 0 && usesFallbackTokens) {
            flags = 0;
            flags |= DateTimeFormatScanner.getGenitiveMonthFlag(getMonthNames(), shortMonthNames, getShortMonthNames(), shortMonthNames);
            flags |= DateTimeFormatScanner.getMonthSpaceFlag(getMonthNames(), shortMonthNames, getShortMonthNames(), shortMonthNames);
            flags |= DateTimeFormatScanner.getDaySpaceFlag(weekdayNames, abbreviatedWeekdays);
            flags |= DateTimeFormatScanner.getCultureFlag(cultureName);
        }
        return flags;
    }

    /**
     * Object.clone copies every field, so the copy shares the original's patterns and any built
     * tokenTable. setCalendar, given a deep-copied calendar, then gives the copy its own calendar,
     * formatSymbols and name arrays.
     */
    public final CultureDateFormat copy() {
        CultureDateFormat result = (CultureDateFormat) memberwiseClone();
        result.setCalendar((CalendarSystem) calendar.deepCopy());
        return result;
    }

    /**
     * U+0590 to U+05FF is the Unicode Hebrew block.
     */
    private static boolean isHebrewLetter(char c) {
        if (c >= '\u0590' && c <= '\u05ff') {
            return true;
        }
        return false;
    }

    /**
     * Starts only on a character that HebrewNumber.isDigit accepts, then feeds characters one at a
     * time to HebrewNumber.parseByChar. Status 0 or 1 fails at once, and status 2 stops the scan
     * while text remains; otherwise the scan runs to the end of the text. Success needs the last
     * status to be 2, after which text advances past every consumed character and the value is the
     * parsed number. The value stays -1 on the failing paths.
     */
    private static boolean tryMatchWordSuffix(DateTimeString text, DateTimeString.TokenResult value) {
        value.setTokenValue(-1);
        int pos = text.getIndex();
        if (HebrewNumber.isDigit(text.getValue().charAt(pos))) {
            int tokenSequence;
            HebrewNumberParsingContext parseResult = new HebrewNumberParsingContext();

            while (true) {
                switch (tokenSequence = HebrewNumber.parseByChar(text.getValue().charAt(pos++),
                    parseResult)) {
                    case 0:
                    case 1:
                        return false;
                }
                if (pos < text.getValue().length()) {
                    if (tokenSequence == 2) {
                        // This break leaves the while loop, because the switch has already closed.
                        break;
                    }
                } else {
                    break;
                }
            }
            if (tokenSequence != 2) {
                return false;
            }
            text.advance(pos - text.getIndex());
            value.setTokenValue(parseResult.result);
            return true;
        }
        return false;
    }

    /**
     * The catch is not reached in practice, because the class implements Cloneable; the checked
     * exception is rethrown unchecked so copy needs no throws clause.
     */
    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
