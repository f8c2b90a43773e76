/*
 * Gives the fully qualified runtime class name of an object, or an empty string for null, never
 * its declared type.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Describes an object by the name of its runtime type. */
public final class TypeNames {
    private TypeNames() {
    }

    /** The full name of the object's type. */
    public static String getTypeName(Object value) {
        // getName gives binary names, so a nested class reads as Outer$Inner.
        return value == null ? "" : value.getClass().getName();
    }
}
