/*
 * Adds a culture-taking lower-case overload to the inherited string helpers; the protected
 * constructor keeps plain instantiation out.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** String helpers; see compat.runtime.ms.System.StringOps. */
public class au extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected au() {
    }

    /** The text in lower case by the culture's rules. */
    public static String toLower(String s, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        // A null culture is passed on as a null locale rather than rejected here.
        return toLower(s, culture == null ? null : culture.getLocale());
    }
}
