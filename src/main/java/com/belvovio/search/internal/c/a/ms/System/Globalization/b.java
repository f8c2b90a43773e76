package com.belvovio.search.internal.c.a.ms.System.Globalization;

/** A culture: Nod() the invariant one, Noe() the current one. See compat.runtime.ms.System.Globalization.CultureInfo. */
public class b extends com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo {
    public b(String name) {
        super(name);
    }

    protected b(java.util.Locale locale) {
        super(locale);
    }

    public static b Nod() {
        return new b(java.util.Locale.ROOT);
    }

    public static b Noe() {
        return new b(java.util.Locale.getDefault());
    }
}
