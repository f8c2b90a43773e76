/*
 * Wraps a Locale as a culture, with a null or empty name, or invariant(), meaning Locale.ROOT.
 * getDateTimeFormat makes a fresh view over the same locale on each call. That view reads the date
 * separator from the locale's short date pattern in java.time.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.Globalization;

import java.util.Locale;

/** A culture, held as a java.util.Locale; the invariant culture is Locale.ROOT. */
public class CultureInfo {
    private final Locale locale;

    public CultureInfo(String name) {
        // Null and "" both map to Locale.ROOT itself, so getName then returns "".
        this(name == null || name.isEmpty() ? Locale.ROOT : Locale.forLanguageTag(name));
    }

    protected CultureInfo(Locale locale) {
        this.locale = locale;
    }

    public static CultureInfo invariant() {
        return new CultureInfo(Locale.ROOT);
    }

    public static CultureInfo getInvariantCulture() {
        return invariant();
    }

    public Locale getLocale() {
        return locale;
    }

    /** Date and time formatting conventions of this culture. */
    public DateTimeFormat getDateTimeFormat() {
        return new DateTimeFormat(locale);
    }

    /** Date and time formatting conventions of a culture. */
    public static final class DateTimeFormat {
        private final Locale locale;

        DateTimeFormat(Locale locale) {
            this.locale = locale;
        }

        /** The separator between day, month and year in the culture's short date: "/" for the invariant culture. */
        public String getDateSeparator() {
            // A locale with an empty language is treated like the invariant culture and also gets
            // "/".
            if (locale == Locale.ROOT || locale.getLanguage().isEmpty()) return "/";
            String p = java.time.format.DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                    java.time.format.FormatStyle.SHORT, null, java.time.chrono.IsoChronology.INSTANCE, locale);
            // Text between apostrophes is literal and skipped. Example: the pattern "dd.MM.yy"
            // passes both d's, stops at '.', scans up to the letter 'M', and returns "."; a
            // separator run such as ". " is returned whole.
            boolean quoted = false;
            for (int i = 0; i < p.length(); i++) {
                char c = p.charAt(i);
                if (c == '\'') quoted = !quoted;
                else if (!quoted && !Character.isLetter(c)) {
                    int j = i;
                    while (j < p.length() && !Character.isLetter(p.charAt(j)) && p.charAt(j) != '\'') j++;
                    return p.substring(i, j);
                }
            }
            // Reached only when the pattern has no unquoted non-letter character.
            return "/";
        }
    }

    public String getName() {
        // The comparison is by identity with Locale.ROOT; every other locale is shown as its
        // language tag.
        return locale == Locale.ROOT ? "" : locale.toLanguageTag();
    }

    public String toString() {
        return getName();
    }
}
