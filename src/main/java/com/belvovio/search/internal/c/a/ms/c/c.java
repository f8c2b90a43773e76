package com.belvovio.search.internal.c.a.ms.c;

/** Type-code conversions and type tests; see compat.runtime.ms.lang.BitOps. */
public class c extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected c() {
    }

    public static boolean N(Object obj, Class<?> type) {
        return is(obj, type);
    }

    public static int ck(Object value, int typeCode) {
        return castToInt32(value, typeCode);
    }

    public static Class<?> c(Class<?> type) {
        return type;
    }

    public static <T> T y(Object obj, Class<T> type) {
        return castTo(obj, type);
    }
}
