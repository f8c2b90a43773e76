/*
 * Forwards type tests and as-casts to hu.b, whose box step maps primitive classes to their
 * wrappers, so asType(5, int.class) gives 5 and isType(5, int.class) is true.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh;

/** A second name of the casting helpers in {@link com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b}. */
public final class TypeCasts {
    private TypeCasts() {
    }

    /** {@code value} as a {@code type}, or null when it isn't one. */
    public static <T> T asType(Object value, Class<T> type) {
        return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.a(value, type);
    }

    /** The value boxed as an object. */
    public static Object toObject(Object value) {
        // Returns its argument unchanged; a primitive passed here is already boxed by the call.
        return value;
    }

    /** True when {@code value} is a {@code type}. */
    public static boolean isType(Object value, Class<?> type) {
        return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.isType(value, type);
    }
}
