/*
 * Reinterprets numbers by type code, tests and casts types through reflection, and keeps a
 * registry of default-value factories that any thread may use. Every integer conversion goes
 * through asLong, which widens the value as its code directs, and the narrower helpers then cut
 * that long with Java casts. castTo and unbox map primitive classes to their wrappers through box,
 * so a primitive type matches a boxed value. register and newDefault share FACTORIES, keyed by
 * exact class.
 */
package com.belvovio.search.internal.compat.runtime.ms.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Numeric conversions by type code, type tests and casts, and the registry of value-type factories.
 * Type codes: 3 boolean, 4 char, 5 signed byte, 6 unsigned byte, 7 short, 8 unsigned short, 9 int,
 * 10 unsigned int, 11 long, 12 unsigned long, 13 float, 14 double. A value is read as the type its
 * code names, so (byte) -1 read as code 6 is 255.
 */
public class BitOps {
    /**
     * Registering a class again replaces its factory.
     */
    private static final Map<Class<?>, Factory<?>> FACTORIES = new ConcurrentHashMap<>();

    protected BitOps() {
    }

    /** The value read as the type of typeCode, widened to long. */
    public static long asLong(Object value, int typeCode) {
        if (value == null) throw new NullPointerException("value");
        // A Boolean gives 1 or 0 whatever the code.
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        // A char becomes its numeric value as an int so the Number cases apply; any other
        // non-Number throws ClassCastException.
        if (value instanceof Character) value = (int) (Character) value;
        Number n = (Number) value;
        switch (typeCode) {
            // Any nonzero value is true: 256 gives 1.
            case 3: return n.longValue() != 0 ? 1 : 0;
            case 4: return n.longValue() & 0xFFFF;
            // Keeps the low 8 bits, signed: (short) 300 gives 44, and 200 gives -56.
            case 5: return n.byteValue();
            case 6: return n.longValue() & 0xFF;
            case 7: return n.shortValue();
            case 8: return n.longValue() & 0xFFFF;
            case 9: return n.intValue();
            // -1 gives 4294967295.
            case 10: return n.longValue() & 0xFFFFFFFFL;
            // Truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
            case 13: case 14: return (long) n.doubleValue();
            // Codes 11, 12 and any unknown code return longValue, so an unsigned long keeps its
            // 64-bit pattern.
            default: return n.longValue();
        }
    }

    public static int asInt(Object value, int typeCode) {
        // Keeps the low 32 bits: code 10 with 4294967295 returns -1.
        return (int) asLong(value, typeCode);
    }

    public static char asChar(Object value, int typeCode) {
        return (char) asLong(value, typeCode);
    }

    public static int castToInt(Object value, int typeCode) {
        return asInt(value, typeCode);
    }

    public static int castToInt32(Object value, int typeCode) {
        return asInt(value, typeCode);
    }

    public static long castToLong(Object value, int typeCode) {
        return asLong(value, typeCode);
    }

    public static long castToInt64(Object value, int typeCode) {
        return asLong(value, typeCode);
    }

    public static byte castToByte(Object value, int typeCode) {
        // Keeps the low 8 bits: code 8 with 65535 gives -1.
        return (byte) asLong(value, typeCode);
    }

    public static int castByte(Object value, int typeCode) {
        return asInt(value, typeCode);
    }

    public static int castBoxed(Object value, int typeCode) {
        return asInt(value, typeCode);
    }

    public static int convert(Object value, int typeCode) {
        return asInt(value, typeCode);
    }

    /** Size in bytes of the type of typeCode. */
    public static int sizeOf(int typeCode) {
        switch (typeCode) {
            case 3: case 5: case 6: return 1;
            case 4: case 7: case 8: return 2;
            case 9: case 10: case 13: return 4;
            case 11: case 12: case 14: return 8;
            // Codes outside 3 to 14 throw, whereas asLong falls back to longValue for them.
            default: throw new IllegalArgumentException("Unknown type code: " + typeCode);
        }
    }

    public static int sizeof(int typeCode) {
        return sizeOf(typeCode);
    }

    /** True when obj is not null and is an instance of type. */
    public static boolean is(Object obj, Class<?> type) {
        return obj != null && type.isInstance(obj);
    }

    public static boolean isInstance(Object obj, Class<?> type) {
        return is(obj, type);
    }

    public static boolean isInstanceOf(Object obj, Class<?> type) {
        return is(obj, type);
    }

    /** obj as type, or null when it is not one. */
    public static <T> T asInstance(Object obj, Class<T> type) {
        return is(obj, type) ? type.cast(obj) : null;
    }

    public static <T> T as(Object obj, Class<T> type) {
        return asInstance(obj, type);
    }

    /** obj cast to type (boxed for a primitive type); throws ClassCastException when it is not one. */
    @SuppressWarnings("unchecked")
    public static <T> T castTo(Object obj, Class<T> type) {
        if (obj == null) return null;
        // box lets castTo(5, int.class) accept an Integer; null passes through even for a
        // primitive type.
        return (T) box(type).cast(obj);
    }

    public static <T> T cast(Object obj, Class<T> type) {
        return castTo(obj, type);
    }

    /** A boxed value of type; null for a primitive type throws NullPointerException. */
    @SuppressWarnings("unchecked")
    public static <T> T unbox(Object obj, Class<T> type) {
        // Unlike castTo, a null for a primitive type is refused here.
        if (obj == null && type.isPrimitive()) throw new NullPointerException("Cannot unbox null.");
        return (T) box(type).cast(obj);
    }

    static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        if (c == short.class) return Short.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        // void.class is the only primitive class left, and it maps to Void.
        return Void.class;
    }

    public static Class<?> typeOf(Class<?> c) {
        return c;
    }

    /** Registers the factory that creates default instances of a value type (used to fill new arrays). */
    public static <T> void register(Class<T> type, Factory<?> factory) {
        // ConcurrentHashMap rejects a null type or a null factory with NullPointerException.
        FACTORIES.put(type, factory);
    }

    public static <T> void registerFactory(Class<T> type, Factory<?> factory) {
        register(type, factory);
    }

    /** A new default instance of a registered value type, or null for other types. */
    public static Object newDefault(Class<?> type) {
        Factory<?> f = FACTORIES.get(type);
        // Lookup is by exact class, so a subclass of a registered type gets null; each call
        // creates a new instance.
        return f == null ? null : f.create();
    }
}
