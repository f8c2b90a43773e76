/*
 * Wraps any Java array, primitive or object, behind one type, so code can create, copy, clone,
 * list, sort and search arrays without knowing the element type. Instances come from wrap or
 * createInstance. unwrap hands the raw array back to code such as Buffer that works on it
 * directly. Element access goes through java.lang.reflect.Array, so one method serves every
 * element type, and primitive elements are boxed.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System;

import java.lang.reflect.Array;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ArrayList2;

import java.util.Comparator;
import java.util.Objects;

/** A Java array of any element type (primitive or object) handled as one object: copy, clone, create. */
public class ManagedArray {
    /**
     * The raw Java array, never replaced after construction; every method reads or changes it in
     * place.
     */
    private final Object array;

    protected ManagedArray(Object array) {
        this.array = array;
    }

    /** Wraps an array; null stays null. */
    public static ManagedArray wrap(Object array) {
        // A null array gives a null wrapper rather than an exception, mirroring unwrap, which maps
        // null back to null.
        if (array == null) return null;
        // Refuses a non-array object here, so the later reflective calls can rely on having an
        // array.
        if (!array.getClass().isArray()) throw new ArgumentException("Object is not an array.", "array");
        return new ManagedArray(array);
    }

    /** The wrapped array, or null. */
    public static Object unwrap(ManagedArray array) {
        return array == null ? null : array.array;
    }

    public int getLength() {
        return Array.getLength(array);
    }

    /** A new array of the element type: primitives zero, types with a registered factory filled with new instances, others null. */
    public static ManagedArray createInstance(Class<?> elementType, int length) {
        if (elementType == null) throw new ArgumentNullException("elementType");
        if (length < 0) throw new ArgumentOutOfRangeException("length");
        // Array.newInstance fills primitive slots with zero and reference slots with null before
        // any defaults are added.
        Object array = Array.newInstance(elementType, length);
        if (!elementType.isPrimitive()) {
            for (int i = 0; i < length; i++) {
                // Asks BitOps for a default instance of the element type. The first null answer
                // stops the loop and leaves the remaining slots null, so a type without a factory
                // stays all null.
                Object item = com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.newDefault(elementType);
                if (item == null) break;
                Array.set(array, i, item);
            }
        }
        return new ManagedArray(array);
    }

    /** Copies length elements from the start of source to the start of destination. */
    public static void copy(ManagedArray source, ManagedArray destination, int length) {
        copy(source, 0, destination, 0, length);
    }

    /** Copies length elements; overlapping ranges of one array are copied as if through a buffer. */
    public static void copy(ManagedArray source, int sourceIndex, ManagedArray destination, int destinationIndex, int length) {
        if (source == null) throw new ArgumentNullException("sourceArray");
        if (destination == null) throw new ArgumentNullException("destinationArray");
        if (length < 0) throw new ArgumentOutOfRangeException("length");
        if (sourceIndex < 0) throw new ArgumentOutOfRangeException("sourceIndex");
        if (destinationIndex < 0) throw new ArgumentOutOfRangeException("destinationIndex");
        // Bounds are checked in elements: copying 3 elements from index 2 of a length-4 array
        // needs 5 slots and fails.
        if (sourceIndex + length > source.getLength() || destinationIndex + length > destination.getLength())
            throw new ArgumentException("Source or destination array was not long enough.");
        // System.arraycopy copies overlapping ranges of one array as if through a temporary copy,
        // and throws when the element types cannot be stored.
        System.arraycopy(source.array, sourceIndex, destination.array, destinationIndex, length);
    }

    /** A shallow copy of the array (elements are shared). */
    public Object deepClone() {
        int n = getLength();
        // The new array keeps the component type, so an int[] clones to an int[] and a String[] to
        // a String[].
        Object copy = Array.newInstance(array.getClass().getComponentType(), n);
        System.arraycopy(array, 0, copy, 0, n);
        return copy;
    }

    /** The elements as a new list, primitives boxed. */
    public static <T> ArrayList2<T> toList(ManagedArray array) {
        int n = array.getLength();
        ArrayList2<T> list = new ArrayList2<>(n);
        for (int i = 0; i < n; i++) {
            @SuppressWarnings("unchecked")
            T item = (T) Array.get(array.array, i);
            list.addItem(item);
        }
        return list;
    }

    /** Sorts the whole array with the comparer (an object array) or in natural order (a primitive array). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sort(ManagedArray array, Comparator comparer) {
        if (array == null) throw new ArgumentNullException("array");
        Object a = array.array;
        // Object arrays use the comparer, and a null comparer means natural ordering; primitive
        // arrays ignore the comparer. short, float and boolean arrays reach the last branch and
        // throw.
        if (a instanceof Object[]) java.util.Arrays.sort((Object[]) a, comparer);
        else if (a instanceof int[]) java.util.Arrays.sort((int[]) a);
        else if (a instanceof long[]) java.util.Arrays.sort((long[]) a);
        else if (a instanceof double[]) java.util.Arrays.sort((double[]) a);
        else if (a instanceof char[]) java.util.Arrays.sort((char[]) a);
        else if (a instanceof byte[]) java.util.Arrays.sort((byte[]) a);
        else throw new NotSupportedException("Array type cannot be sorted.");
    }

    /** Index of the first element equal to value within [start, start + count), or -1. */
    public static int indexOfRange(Object[] array, Object value, int start, int count) {
        if (array == null) throw new ArgumentNullException("array");
        // Uses the same argument checks as ArrayUtils.lastIndexOf but searches forward: start 2
        // with count 3 checks 2, 3 and 4, and count 0 returns -1.
        if (start < 0 || count < 0 || start + count > array.length) throw new ArgumentOutOfRangeException("startIndex");
        for (int i = start; i < start + count; i++) {
            if (Objects.equals(array[i], value)) return i;
        }
        return -1;
    }
}
