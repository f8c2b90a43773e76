/*
 * Static pass-throughs, under clearer names, to the inherited BitOps conversions, type tests,
 * sizes and factory registration; the protected constructor blocks plain instantiation.
 */
package com.belvovio.search.internal.c.a.ms.lang;

/** Type-code conversions, type tests and the value-type factory registry; see compat.runtime.ms.lang.BitOps. */
public class TypeOperations extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected TypeOperations() {
    }

    public static boolean isOfType(Object obj, Class<?> type) {
        return is(obj, type);
    }

    public static int toInt32(Object value, int typeCode) {
        return castToInt32(value, typeCode);
    }

    public static <T> T unboxAs(Object obj, Class<T> type) {
        return unbox(obj, type);
    }

    public static void registerValueFactory(Class<?> type, ValueFactory<?> factory) {
        register(type, factory);
    }

    public static Class<?> getType(Class<?> type) {
        // Returns the argument unchanged.
        return type;
    }

    public static int sizeOfType(int typeCode) {
        return sizeof(typeCode);
    }

    public static <T> T castAs(Object obj, Class<T> type) {
        return castTo(obj, type);
    }
}
