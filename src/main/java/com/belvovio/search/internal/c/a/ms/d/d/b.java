/*
 * Culture wrapper over CultureInfo, built from a culture name or a Locale.
 */
package com.belvovio.search.internal.c.a.ms.d.d;

/** A culture: ns() the invariant one, nt()/qX() the current one. See compat.runtime.ms.System.Globalization.CultureInfo. */
public class b extends com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo {
    public b(String name) {
        super(name);
    }

    protected b(java.util.Locale locale) {
        super(locale);
    }

    public static b invariantCulture() {
        // Locale.ROOT gives culture-neutral rules.
        return new b(java.util.Locale.ROOT);
    }

    public static b currentCulture() {
        // Reads the default locale on each call, so a later change of the default shows in
        // cultures made afterwards; current() does the same.
        return new b(java.util.Locale.getDefault());
    }

    public static b current() {
        return new b(java.util.Locale.getDefault());
    }

    /** The culture's date and time conventions. */
    public DateTimeFormat dateTimeFormat() {
        return getDateTimeFormat();
    }
}
