/*
 * Binds formatting conventions to a RuntimeCulture and keeps one shared instance, built on the
 * invariant culture when the class initializes.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m;

/** Date and time formatting conventions of a culture; {@link #invariant()} is the invariant one. */
public class DateTimeConventions {
    private static final DateTimeConventions INVARIANT = new DateTimeConventions(RuntimeCulture.invariant());

    private final RuntimeCulture culture;

    public DateTimeConventions(RuntimeCulture culture) {
        this.culture = culture;
    }

    /** The invariant conventions. */
    public static DateTimeConventions invariant() {
        // Always returns the same instance, so callers can compare it by reference.
        return INVARIANT;
    }
}
