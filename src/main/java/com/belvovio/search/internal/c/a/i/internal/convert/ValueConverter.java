package com.belvovio.search.internal.c.a.i.internal.convert;

import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.reflection.TypeUtils;

import java.lang.reflect.Array;

/**
 * Provides value conversion, array conversion, and numeric checking utilities.
 */
public final class ValueConverter
{
    /**
     * Converts a value to the specified target type. Numbers above 127 and characters are narrowed to a byte first
     * when the target type is a byte type.
     *
     * @param targetType The target type.
     * @param value      The value.
     * @return The converted value.
     */
    public static <T> T convert(Class<T> targetType, Object value)
    {
        // A null value always throws here, so no conversion ever returns null; copyRange maps null
        // elements to defaults before calling this.
        if (value == null)
            throw new ArgumentNullException("value");

        // An Object target needs no conversion, so the value is returned as is.
        if (targetType == Object.class)
            return (T) value;

        if (value instanceof Number)
        {
            // Values above the signed byte range are narrowed to a byte before conversion.
            int num = ((Number) value).intValue();
            // Only values above 127 take this path. For example, 200 becomes the byte -56. Values
            // from 0 to 127 and negative values go through the general conversion below.
            if ((targetType == Byte.class || targetType == byte.class) && num > 127)
                return (T) com.belvovio.search.internal.c.a.i.internal.arrays.Converter.convertType((byte) num, TypeUtils.getWrapperType(targetType));
        }
        else if (value instanceof Character)
        {
            char value8Bit = (Character)value;
            if (targetType == Byte.class || targetType == byte.class)
                return (T) com.belvovio.search.internal.c.a.i.internal.arrays.Converter.convertType((byte) value8Bit, TypeUtils.getWrapperType(targetType));
        }

        // Primitive targets are mapped to their wrapper types, so conversion always works on boxed
        // values.
        return (T) com.belvovio.search.internal.c.a.i.internal.arrays.Converter.convertType(value, TypeUtils.getWrapperType(targetType));
    }

    /**
     * Copies and converts a range of an array to the specified element type.
     *
     * @param elementType    The target element type.
     * @param sourceArray    The source array.
     * @param startIndex     The start index.
     * @param length         The number of items.
     */
    public static <T> T copyRange(Class<?> elementType, Object sourceArray, int startIndex, int length)
    {
        if (sourceArray == null)
            throw new ArgumentNullException("array");

        // The destination is sized to length. For a 10-item source with
        // startIndex 2 and length 3, items 2..4 land at 0..2.
        Object destinationArray = TypeUtils.createArray(elementType, new int[] { length });
        // The range is not validated up front. If startIndex + length runs past the source,
        // Array.get throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++)
        {
            // Avoid nullability issues.
            Object value = Array.get(sourceArray, startIndex + i);
            // Null elements become the element type's default instead of being passed to convert,
            // which would throw on null.
            Array.set(destinationArray, i, value == null ? TypeUtils.getDefaultValue(elementType) : convert(elementType, value));
        }
        return (T) destinationArray;
    }

    /**
     * Converts an entire source array to an array of the specified element type.
     *
     * @param elementType The target element type.
     * @param array       The source array.
     * @return The converted array.
     */
    public static <T> T convertArray(Class<?> elementType, Object array)
    {
        return copyRange(elementType, array, 0, Array.getLength(array));
    }

    /**
     * Invokes the action if the value is an instance of the specified type. Returns `true` if the action was invoked,
     * and `false` otherwise.
     *
     * @param targetType    The target type.
     * @param value         The value to be checked.
     * @param action        The action to be invoked.
     */
    public static <T> boolean convertIfInstance(Class<?> targetType, Object value, Callback<T> action)
    {
        if (value == null)
            throw new ArgumentNullException("value");
        if (action == null)
            throw new ArgumentNullException("action");

        // The cast to T is unchecked. The result tells the caller whether the action ran.
        if (TypeUtils.isInstanceOf(value, targetType))
        {
            action.invoke((T) value);
            return true;
        }
        return false;
    }

    /**
     * Returns `true` if the value is of a numeric type, `false` otherwise.
     *
     * @param value Any value.
     */
    public static boolean isNumeric(Object value)
    {
        if (value == null)
            throw new ArgumentNullException("value");
        return isNumericType(value.getClass());
    }

    /**
     * Returns `true` if the type is a numeric type, `false` otherwise.
     *
     * @param type Any type.
     */
    public static boolean isNumericType(Class<?> type)
    {
        if (type == null)
            throw new ArgumentNullException("type");
        return isIntegerType(type) || isFloatingType(type);
    }

    /**
     * Returns `true` if the type is a byte or a 32-bit integer type.
     *
     * @param type Any type.
     */
    public static boolean isIntegerType(Class<?> type)
    {
        // Only byte and int count as integer types, so short and long values are neither integer
        // nor numeric here.
        return type == Byte.TYPE || type == Integer.TYPE || type == Byte.class || type == Integer.class;
    }

    /**
     * Returns `true` if the type is a floating point type.
     *
     * @param type Any type.
     */
    public static boolean isFloatingType(Class<?> type)
    {
        return type == Float.TYPE || type == Double.TYPE || type == Float.class || type == Double.class;
    }
}
