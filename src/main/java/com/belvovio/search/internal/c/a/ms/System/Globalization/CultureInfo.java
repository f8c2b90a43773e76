/*
 * Wraps the runtime CultureInfo and can be built either from a culture name or from a Java Locale.
 */
package com.belvovio.search.internal.c.a.ms.System.Globalization;

/** A culture: Nod() the invariant one, Noe() the current one. See compat.runtime.ms.System.Globalization.CultureInfo. */
public class CultureInfo extends com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo {
    public CultureInfo(String name) {
        super(name);
    }

    protected CultureInfo(java.util.Locale locale) {
        super(locale);
    }

    public static CultureInfo invariantCulture() {
        // Locale.ROOT gives formatting that belongs to no culture. A new instance is created on
        // every call, so two results are never the same object.
        return new CultureInfo(java.util.Locale.ROOT);
    }

    public static CultureInfo currentCulture() {
        // Reads the JVM default locale at call time, so a later Locale.setDefault changes what
        // this returns.
        return new CultureInfo(java.util.Locale.getDefault());
    }
}
