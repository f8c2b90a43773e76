/*
 * Implements runtime-style casts over Java classes. Every check first maps a primitive class to
 * its wrapper through box, because values arrive boxed and int.class.isInstance is always false. a
 * and isType answer null or false on a mismatch, cast throws ClassCastException but lets null
 * through, and unbox rejects null and converts between numeric wrappers. A concurrent map holds
 * the per-class default-value factories that other code registers.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.DecimalNumber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Casting and boxing helpers: "as" (null when not an instance), "is", checked casts,
 * unboxing conversions, coalescing and the type object of a class.
 * Numeric source kinds use the runtime's type codes (9 int, 11 long, 14 double).
 */
public final class b {
    private static final Map<Class<?>, DefaultValueFactory> DEFAULTS = new ConcurrentHashMap<>();

    private b() {
    }

    /** Registers how to make the default value of the value type {@code type}. */
    public static void registerDefault(Class<?> type, DefaultValueFactory factory) {
        // A later registration for the same class replaces the earlier factory; ConcurrentHashMap
        // rejects a null type or factory with NullPointerException.
        DEFAULTS.put(type, factory);
    }

    /** {@code value} as a {@code type}, or null when it isn't one. */
    public static <T> T a(Object value, Class<T> type) {
        // Null always gives null, whatever the type.
        return value != null && box(type).isInstance(value) ? (T) value : null;
    }

    /** {@code value}, or {@code fallback} when it is null. */
    public static String coalesce(String value, String fallback) {
        return value != null ? value : fallback;
    }

    /** {@code value}, or {@code fallback} when it is null. */
    public static boolean coalesce(Boolean value, boolean fallback) {
        return value != null ? value : fallback;
    }

    /** The value boxed as an object. */
    public static Object toObject(Object value) {
        return value;
    }

    /** True when {@code value} is a {@code type}. */
    public static boolean isType(Object value, Class<?> type) {
        return value != null && box(type).isInstance(value);
    }

    /** {@code value} cast to {@code type}; null stays null. */
    public static <T> T cast(Object value, Class<T> type) {
        // Null passes through, as with a reference cast; unbox throws for null instead.
        if (value != null && !box(type).isInstance(value)) {
            throw new ClassCastException(value.getClass().getName() + " cannot be cast to " + type.getName());
        }
        return (T) value;
    }

    /** {@code value} unboxed to {@code type}, converting between numeric kinds. */
    public static <T> T unbox(Object value, Class<T> type) {
        if (value == null) {
            throw new NullPointerException("Object reference not set to an instance of an object.");
        }
        Class<?> boxed = box(type);
        // An exact wrapper match is returned as is, without conversion.
        if (boxed.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            // Conversion uses Number's own methods with no range check, so 3.9 to int gives 3 and
            // 300L to byte gives 44. Boolean and Character targets get null here and fall through
            // to the exception.
            Object r = boxed == Long.class ? (Object) n.longValue()
                    : boxed == Integer.class ? (Object) n.intValue()
                    : boxed == Short.class ? (Object) n.shortValue()
                    : boxed == Byte.class ? (Object) n.byteValue()
                    : boxed == Double.class ? (Object) n.doubleValue()
                    : boxed == Float.class ? (Object) n.floatValue() : null;
            if (r != null) {
                return (T) r;
            }
        }
        // Non-numeric values that are not instances of the target end here, as do numbers aimed at
        // boolean or char.
        throw new ClassCastException(value.getClass().getName() + " cannot be cast to " + type.getName());
    }

    /** A number of the kind {@code typeCode} converted to int, truncating toward zero. */
    public static int toInt(Double value, int typeCode) {
        // Auto-unboxing a null Double throws NullPointerException before the range check.
        return truncateToInt(value, typeCode);
    }

    /** A number converted to int, truncating toward zero; out of range throws. */
    public static int truncateToInt(double value, int typeCode) {
        // NaN and values outside the int range throw ArithmeticException: 2147483647.0 passes,
        // while 2147483647.5 throws.
        if (Double.isNaN(value) || value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new ArithmeticException("Arithmetic operation resulted in an overflow.");
        }
        // The cast truncates toward zero, so -2.7 gives -2 and 2.7 gives 2.
        return (int) value;
    }

    /** A number converted to a decimal. */
    public static DecimalNumber toDecimal(Double value, int typeCode) {
        return DecimalNumber.valueOf(value);
    }

    /** A number converted to a decimal. */
    public static DecimalNumber toDecimal(int value, int typeCode) {
        return DecimalNumber.valueOf(value);
    }

    /** The value boxed. */
    public static Object boxLong(long value) {
        return value;
    }

    /** An enumeration's value, widened to its 64-bit form. */
    public static long enumToLong(int value) {
        // Widening keeps the sign, so -1 becomes -1L.
        return value;
    }

    /** The value boxed. */
    public static Object boxBoolean(boolean value) {
        return value;
    }

    /** The type object of {@code type}. */
    public static RuntimeType typeOf(Class<?> type) {
        return RuntimeType.forClass(type);
    }

    /**
     * A reference class is returned unchanged, and each primitive maps to its wrapper.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        // After the checks above, char is the primitive left among the value types; void.class
        // also reaches this line.
        return Character.class;
    }
}
