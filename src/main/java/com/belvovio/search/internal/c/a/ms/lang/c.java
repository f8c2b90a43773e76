package com.belvovio.search.internal.c.a.ms.lang;

/** Type-code conversions, type tests and the value-type factory registry; see compat.runtime.ms.lang.BitOps. */
public class c extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected c() {
    }

    public static boolean N(Object obj, Class<?> type) {
        return is(obj, type);
    }

    public static int ck(Object value, int typeCode) {
        return castToInt32(value, typeCode);
    }

    public static <T> T O(Object obj, Class<T> type) {
        return unbox(obj, type);
    }

    public static void a(Class<?> type, h<?> factory) {
        register(type, factory);
    }

    public static Class<?> dE(Class<?> type) {
        return type;
    }

    public static int fxt(int typeCode) {
        return sizeof(typeCode);
    }

    public static <T> T y(Object obj, Class<T> type) {
        return castTo(obj, type);
    }
}
