package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh;

/** A second name of the casting helpers in {@link com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b}. */
public final class b {
    private b() {
    }

    /** {@code value} as a {@code type}, or null when it isn't one. */
    public static <T> T a(Object value, Class<T> type) {
        return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.a(value, type);
    }

    /** The value boxed as an object. */
    public static Object a(Object value) {
        return value;
    }

    /** True when {@code value} is a {@code type}. */
    public static boolean b(Object value, Class<?> type) {
        return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.b(value, type);
    }
}
