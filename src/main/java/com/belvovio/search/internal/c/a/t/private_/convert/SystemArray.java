/*
 * Wraps a plain Java array of any element type and of one or more nested dimensions, giving flat
 * zero-based access plus static helpers for search, copy, clear, reverse, find and sort. The
 * factories measure the array once into an ArrayInfo (rank, element type, per-dimension upper
 * bounds, total length) that BaseArray keeps. Every read or write then goes through getValue or
 * setValue, which descend the nested Object[] levels and use an ElementAccessor for the innermost
 * one. SingleDimArray and MultiDimArray differ in how a flat index becomes per-dimension indices,
 * and each supplies a cursor whose hasNext advances and whose setCurrent writes in place. Helpers
 * take a SystemArray, a T[] or a primitive array, check their arguments first, and turn JVM array
 * exceptions into the runtime's own exception types.
 */
package com.belvovio.search.internal.c.a.t.private_.convert;

import com.belvovio.search.internal.engine.core.runtime.exceptions.ArgumentException2;
import com.belvovio.search.internal.engine.core.runtime.exceptions.ArgumentNullException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.ArrayTypeMismatchException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.EvalException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.InvalidCastException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.LimitExceededException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.NotSupportedException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.RankException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.SystemException;
import com.belvovio.search.internal.engine.core.runtime.exceptions.ValueException;
import com.belvovio.search.internal.text.private_.numbers.ElementAccessor;
import com.belvovio.search.internal.engine.core.runtime.private_.basecollections.DefaultComparer;
import com.belvovio.search.internal.engine.core.runtime.private_.basecollections.Enumerable;
import com.belvovio.search.internal.engine.core.runtime.private_.basecollections.Enumerator;
import com.belvovio.search.internal.c.a.t.private_.collections.Comparers;
import com.belvovio.search.internal.c.a.t.private_.collections.EqualityComparer;
import com.belvovio.search.internal.engine.core.runtime.private_.collections.GenericEnumerator;
import com.belvovio.search.internal.c.a.t.private_.collections.IList;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.engine.core.runtime.private_.reflection.TypeCompat;
import com.belvovio.search.internal.engine.core.runtime.private_.types.CloneableValue;
import com.belvovio.search.internal.engine.core.runtime.private_.types.TypeUtil;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Implements Enumerable so a wrapper can be iterated, and ICopyable so copy() can duplicate it.
 * Every concrete subclass is nested and private, so callers obtain instances only through wrap,
 * wrapJagged, wrapList or newInstance.
 */
@Ported
public abstract class SystemArray implements Enumerable, ICopyable {
    /**
     * The private constructor keeps subclassing inside this type, so the set of implementations is
     * fixed to the nested classes below.
     */
    private SystemArray() {
    }

    /**
     * Returns the backing Java array itself, not a copy. The fast paths in copy, reverse and sort
     * read and write it directly, so changes made through either view are seen by the other.
     */
    protected abstract Object getArray();

    /**
     * Shape of the backing array. It is measured once when the wrapper is built and is never
     * recomputed afterwards.
     */
    protected abstract ArrayInfo getInfo();

    /**
     * Accessor for the innermost level. It is chosen from the element type so that primitive
     * arrays can be read and written as boxed objects.
     */
    protected abstract ElementAccessor getAccessor();

    /**
     * Returns a cursor over count flat positions starting at index. Callers must call hasNext
     * before each next or setCurrent, because hasNext is what moves the cursor.
     */
    protected abstract ArrayCursor getCursor(int index, int count);

    /**
     * Wraps obj as a one-dimensional array. A null obj yields null rather than an exception.
     */
    public static SystemArray wrap(Object obj) {
        return create(obj, 1, false);
    }

    /**
     * Non-jagged wrapping with the given rank. The element type is taken from the innermost nested
     * component, however deep, and not from the level at depth rank.
     */
    public static SystemArray wrap(Object obj, int rank) {
        return create(obj, rank, false);
    }

    /**
     * With jagged true, ArrayInfo's type walk stops at depth rank, so the arrays found at that
     * depth become the elements. Its null-sub-array check only throws when jagged is false.
     */
    public static SystemArray wrapJagged(Object obj, int rank, boolean jagged) {
        return create(obj, rank, jagged);
    }

    /**
     * Shared factory. A null obj passes through as null and a rank below 1 is rejected. Rank 1
     * gets the flat implementation and any higher rank the nested one. ArrayInfo, built inside the
     * constructors, performs the remaining shape checks.
     */
    private static BaseArray create(Object obj, int rank, boolean jagged) {
        if (obj == null)
            return null;
        if (rank < 1)
            throw new ArgumentException2("Incorrect dimension of array", "rank");
        switch (rank) {
            case 1:
                return new SingleDimArray(obj, jagged);

            default:
                return new MultiDimArray(obj, rank, jagged);
        }
    }

    /**
     * Static access to the backing array that rejects a null wrapper. The swap, reverse, sort and
     * overlap checks use it to reach the raw array.
     */
    public static Object getArray(SystemArray array) {
        if (array == null)
            throw new ArgumentNullException("array is null");
        return array.getArray();
    }

    /**
     * Immutable shape record. rank is the number of dimensions the wrapper exposes, elementType is
     * the class stored at the innermost exposed level, and length is the product of all dimension
     * lengths.
     */
    private static class ArrayInfo {
        private final int rank;
        private final Class<?> elementType;
        // upper bound of each dimension
        private final int[] lengths;
        private final boolean jagged;
        /**
         * Total element count, held as a long. getLength narrows it to int, while getLongLength
         * returns it unchanged.
         */
        private final long length;

        private ArrayInfo(Object array, int rank, boolean jagged) {
            // The first walk follows component types to count how deeply arrays nest: an int[][]
            // gives core 2 and type int. In jagged mode the walk stops after rank levels, so an
            // int[][] wrapped jagged with rank 1 gets element type int[].
            int core = 0;
            Class<?> type = null;
            Class<?> curType = array.getClass().getComponentType();
            while (curType != null) {
                type = curType;
                core++;
                curType = type.getComponentType();
                if (jagged && core == rank)
                    break;
            }
            // A core of zero means obj has no component type, that is, it is not an array at all.
            if (core == 0)
                throw new ArgumentException2("Array required");
            // The requested rank cannot exceed the nesting actually present. Fewer is allowed, in
            // which case the deeper levels are not exposed as dimensions.
            if (rank > core)
                throw new ArgumentException2("Required arrays dimension doesn't match to actual", "rank");
            this.rank = rank;
            this.elementType = type;
            this.lengths = new int[this.rank];
            // Every upper bound starts at -1. A dimension keeps that value when an empty dimension
            // earlier in the walk stops the measuring.
            for (int i = 0; i < rank; i++) {
                this.lengths[i] = -1;
            }
            this.jagged = jagged;

            // The second walk measures each level by following element 0 down the nesting, so only
            // the first sub-array at each level is ever measured. Outer levels use the Object[]
            // accessor and the last level uses the element-type accessor.
            Object curArray = array;
            int len = 1;
            int index = 0;
            ElementAccessor accessor = ElementAccessor.forObjectArrays();
            ElementAccessor coreAccessor = ElementAccessor.forType(this.elementType);
            for (;;) {
                // A missing sub-array reached during measuring only fails in non-jagged mode.
                if (curArray == null && !jagged)
                    throw new ArgumentException2("Jagged array not expected", "array");
                boolean next = index < rank - 1;
                int curLen = next ? accessor.getLength(curArray) : coreAccessor.getLength(curArray);
                len *= curLen;
                // Once any dimension has length zero the running product stays zero, so deeper
                // levels are not inspected and their upper bounds remain -1.
                if (len == 0)
                    break;
                // Stores the upper bound, one less than the length. For example, int[2][3] ends
                // with lengths {1, 2} and length 6.
                lengths[index] = curLen - 1;
                if (!next)
                    break;
                curArray = getElement(accessor, curArray, 0);
                index++;
            }
            length = len;
        }
    }

    /**
     * Views a T[] as a fixed-size IList backed by the same array. A null array gives null.
     */
    public static <T> IList<T> wrapList(T[] array) {
        SystemArray sysArr = wrap(array);
        if (sysArr == null)
            return null;
        return toList(sysArr);
    }

    /**
     * Adapts any wrapper to IList without copying it, so writes through the list change the
     * wrapped array.
     */
    public static <T> IList<T> toList(SystemArray array) {
        return new FixedSizeList<T>(array);
    }

    /**
     * Searches a sorted one-dimensional array using natural ordering. A null value returns -1
     * before the rank is even checked. A value that is not Comparable is rejected before any
     * element is compared.
     */
    public static int binarySearch(SystemArray array, Object value) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (value == null)
            return -1;

        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if (array.getLength() == 0)
            return -1;

        if (!(value instanceof Comparable<?>))
            throw new ValueException("Failed to compare two elements in the array.");

        // Passes start 0 and the element count (the end bound of dimension 0) as the length, so
        // the whole array is searched.
        return binarySearchRange(array, array.getLowerBound(0), array.getEndBound(0),
                value, null);
    }

    /**
     * Comparer-based search. Here a null value is searched for like any other value. A null
     * comparer is accepted only when value is Comparable or null, and it then falls back to the
     * default comparer.
     */
    public static int binarySearch(SystemArray array, Object value, Comparator comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if (array.getLength() == 0)
            return -1;

        if (comparer == null && value != null && !(value instanceof Comparable<?>))
            throw new ArgumentException2("comparer is null and value does not support IComparable.");

        return binarySearchRange(array, array.getLowerBound(0), array.getEndBound(0),
                value, comparer);
    }

    /**
     * Searches the range index..index+length-1. The check index > lowerBound + count - length
     * rejects ranges that run past the end: with 5 elements, index 3 and length 3 fail because 3 >
     * 2.
     */
    public static int binarySearch(SystemArray array, int index, int length, Object value, Comparator comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if (index < array.getLowerBound(0))
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");

        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");

        if (index > array.getLowerBound(0) + array.getEndBound(0) - length)
            throw new ArgumentException2("index and length do not specify a valid range in array.");

        if (array.getLength() == 0)
            return -1;

        if (comparer == null && value != null && !(value instanceof Comparable<?>))
            throw new ArgumentException2("comparer is null and value does not support IComparable.");

        return binarySearchRange(array, index, length, value, comparer);
    }

    /**
     * Classic halving search over the inclusive range low..high, where low starts at index and
     * high at index+length-1. Each step compares the probe element against value, so a positive
     * result moves high down. On a miss it returns ~low, the bitwise complement of the insertion
     * point, which is always negative. For example, searching 4 in {1, 3, 5} ends with low 2 and
     * returns -3, and ~(-3) recovers 2.
     */
    static int binarySearchRange(SystemArray array, int index, int length, Object value, Comparator comparer) {
        // A null comparer is replaced by DefaultComparer.INSTANCE, so callers may pass null
        // freely.
        if (comparer == null)
            comparer = DefaultComparer.INSTANCE;

        index -= 1;
        int high = index + length;
        int low = index + 1;
        while (low <= high) {
            // The midpoint is written as low + (high - low) / 2 so that large indexes cannot
            // overflow an int sum.
            int ind = low + ((high - low) / 2);
            Object el = array.getValue(ind);
            int cval;
            try {
                cval = comparer.compare(el, value);
            } catch (Exception ex) {
                throw new ArgumentException2("value is not of the same type", ex);
            }
            if (cval == 0)
                return ind;
            if (cval > 0) {
                high = ind - 1;
            } else {
                low = ind + 1;
            }
        }
        return ~low;
    }

    /**
     * Searches the whole T[] by passing 0 and array.length to the ranged overload.
     */
    public static <T> int binarySearch(T[] array, T value, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");

        return binarySearch(array, 0, array.length, value, comparer);
    }

    /**
     * The same halving search for T[], with its own argument checks. The comparer is called as
     * compare(value, element), the reverse of binarySearchRange, so here a negative result moves
     * high down.
     */
    public static <T> int binarySearch(T[] array, int index, int length, T value, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (index < 0)
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");

        if (index > array.length - length)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        // A null comparer is replaced by the default comparer from Comparers for T.
        if (comparer == null)
            comparer = Comparers.<T>getDefault();

        index -= 1;
        int high = index + length;
        int low = index + 1;
        // The whole loop is guarded, but only a SystemException thrown by the comparer is
        // rewrapped as ValueException. Any other exception passes through unchanged.
        try {
            while (low <= high) {
                int ind = low + ((high - low) / 2);
                int cval = comparer.compare(value, array[ind]);
                if (cval == 0)
                    return ind;
                if (cval < 0) {
                    high = ind - 1;
                } else {
                    low = ind + 1;
                }
            }
        } catch (SystemException ex) {
            throw new ValueException("Comparer threw an exception.", ex);
        }
        // A miss encodes the insertion point as ~low, a negative number, exactly as
        // binarySearchRange does.
        return ~low;
    }

    /**
     * Resets length elements, starting at flat position index, to the element type's default value
     * by walking a cursor. For multi-dimensional arrays the index counts over all elements in
     * row-major order, because getLength is the total count.
     */
    public static void clear(SystemArray array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");

        int low = array.getLowerBound(0);
        if (index < low)
            throw new IndexOutOfRangeException("index < lower bound");

        // Converts index to a zero-based offset. The lower bound is always 0, so this leaves index
        // unchanged.
        index -= low;
        // With length 0 the cursor visits nothing, so index may equal the element count.
        if (index > array.getLength() - length)
            throw new IndexOutOfRangeException("index + length > size");

        ArrayCursor cursor = array.getCursor(index, length);

        Class<?> type = array.getInfo().elementType;
        // hasNext itself advances the cursor, so each loop pass first steps to the next slot and
        // setCurrent then writes that slot.
        while (cursor.hasNext()) {
            cursor.setCurrent(TypeUtil.defaultValue(type));
        }
    }

    /**
     * Primitive overloads zero a plain range with no wrapper involved. The check index > length -
     * count keeps index+count within the array: for a length-4 array, index 3 with count 2 fails
     * because 3 > 2.
     */
    public static void clear(byte[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same contract as the byte overload, applied to a short array.
     */
    public static void clear(short[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same contract as the byte overload, applied to a char array.
     */
    public static void clear(char[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same contract as the byte overload, applied to an int array.
     */
    public static void clear(int[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same contract as the byte overload, applied to a long array.
     */
    public static void clear(long[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");

        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * The reference-type overload sets each slot in the range to null rather than to a
     * type-specific default.
     */
    public static <T> void clear(T[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");

        for (int i = index; i < index + length; i++) {
            array[i] = null;
        }
    }

    /**
     * Builds a new one-dimensional wrapper with the same element type and length, then fills it
     * through copyTo. Elements whose type implements CloneableValue are therefore cloned, while
     * other reference elements are shared. Multi-dimensional arrays are refused with
     * EvalException.
     */
    @Override
    public Object copy() {
        if (this.getRank() > 1)
            throw new EvalException();
        ArrayInfo info = getInfo();
        Class elementType = info.elementType;
        // The long total is narrowed to int, matching what getLength reports.
        int length = (int) info.length;
        SystemArray result = newInstance(TypeUtil.typeOf(elementType), length);
        this.copyTo(result, 0);
        return result;
    }

    /**
     * Checks every argument before touching memory, then delegates to System.arraycopy. arraycopy
     * also copies correctly when source and destination are the same array and the ranges overlap.
     */
    public static void copy(byte[] sourceArray, int sourceIndex, byte[] destinationArray, int destinationIndex,
            int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        // The subtraction form cannot overflow, because length was already checked to be
        // non-negative. The sum sourceIndex + length, by contrast, could wrap past
        // Integer.MAX_VALUE.
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(
                    StringMethods.concatStrings("Destination array was not long enough. Check ",
                            "destIndex and length, and the array's lower bounds"),
                    StringMethods.empty);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same checks and block copy as the byte overload, for char arrays.
     */
    public static void copy(char[] sourceArray, int sourceIndex, char[] destinationArray, int destinationIndex,
            int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(
                    StringMethods.concatStrings("Destination array was not long enough. Check ",
                            "destIndex and length, and the array's lower bounds"),
                    StringMethods.empty);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same checks and block copy as the byte overload, for int arrays.
     */
    public static void copy(int[] sourceArray, int sourceIndex, int[] destinationArray, int destinationIndex,
            int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(
                    StringMethods.concatStrings("Destination array was not long enough. Check ",
                            "destIndex and length, and the array's lower bounds"),
                    StringMethods.empty);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same checks and block copy as the byte overload, for float arrays.
     */
    public static void copy(float[] sourceArray, int sourceIndex, float[] destinationArray, int destinationIndex,
            int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(
                    StringMethods.concatStrings("Destination array was not long enough. Check ",
                            "destIndex and length, and the array's lower bounds"),
                    StringMethods.empty);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Same checks and block copy as the byte overload, for long arrays.
     */
    public static void copy(long[] sourceArray, int sourceIndex, long[] destinationArray, int destinationIndex,
            int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(
                    StringMethods.concatStrings("Destination array was not long enough. Check ",
                            "destIndex and length, and the array's lower bounds"),
                    StringMethods.empty);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * For reference arrays, arraycopy checks each stored element against the destination's runtime
     * component type. An ArrayStoreException from that check becomes ArrayTypeMismatchException,
     * and elements copied before the failing one stay in the destination.
     */
    public static <T> void copy(T[] sourceArray, int sourceIndex, T[] destinationArray, int destinationIndex,
            int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(
                    StringMethods.concatStrings("Destination array was not long enough. Check ",
                            "destIndex and length, and the array's lower bounds"),
                    StringMethods.empty);

        try {
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
        } catch (ArrayStoreException ex) {
            throw new ArrayTypeMismatchException(ex.getMessage());
        }
    }

    /**
     * Copies the first length elements of one array into the start of the other, with the same
     * checks as the indexed overload.
     */
    public static void copy(byte[] sourceArray, byte[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");

        copy(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Copies the first length ints from index 0 to index 0.
     */
    public static void copy(int[] sourceArray, int[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");

        copy(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Copies the first length floats from index 0 to index 0.
     */
    public static void copy(float[] sourceArray, float[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");

        copy(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Copies the first length longs from index 0 to index 0.
     */
    public static void copy(long[] sourceArray, long[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");

        copy(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Copies the first length references from index 0 to index 0. Incompatible element types
     * surface as ArrayTypeMismatchException.
     */
    public static <T> void copy(T[] sourceArray, T[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");

        copy(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Copies from the start of each wrapper. Both starts come from getLowerBound(0), which is 0.
     */
    public static void copy(SystemArray sourceArray, SystemArray destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");

        copy(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    /**
     * Element copy between wrappers using flat zero-based indexes. Strategies apply in order:
     * elements of a CloneableValue type are always copied by cloning; otherwise a one-dimensional
     * copy tries a single arraycopy first. Anything left goes through copyElements, via a
     * temporary array when both sides share a backing array and the ranges overlap.
     */
    public static void copy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray,
            int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.getLength() - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.getLength() - length)
            throw new ArgumentException2(
                    StringMethods.concatStrings("Destination array was not long enough. Check ",
                            "destIndex and length, and the array's lower bounds"),
                    StringMethods.empty);

        // Rank is compared only after the range checks, so a bad range is reported before a rank
        // mismatch.
        if (sourceArray.getRank() != destinationArray.getRank())
            throw new RankException("Arrays must be of same size.");

        Class<?> elementType = sourceArray.getInfo().elementType;
        Class<?> destElementType = destinationArray.getInfo().elementType;

        // Cloning is decided from the source element type alone. If that type implements
        // CloneableValue, every copied element is cloned and never aliased.
        boolean supportClone = CloneableValue.class.isAssignableFrom(elementType);

        // The fast path is skipped for cloned types because arraycopy would share the instances.
        // It is also skipped for rank above 1, where elements are not contiguous in one Java
        // array.
        if (!supportClone && sourceArray.getRank() == 1) {
            if (tryFastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length))
                return;
        }

        // A forward copy within one array could read slots it has already overwritten: copying
        // indexes 0..2 onto 2..4 replaces slot 2 before reading it. Copying through an
        // intermediate array avoids this. The second pass passes false for cloning because the
        // values were already cloned on the way in.
        if (ObjectMethods.referenceEquals(getArray(sourceArray), getArray(destinationArray)) && isOverlapping(sourceIndex, destinationIndex, length)) {
            SystemArray intermediate = newInstance(TypeUtil.typeOf(elementType), length);
            copyElements(sourceArray, sourceIndex, intermediate, 0, length, supportClone);
            copyElements(intermediate, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, supportClone);
        }
    }

    /**
     * True when two ranges of the same length intersect and start at different places. For
     * example, (0, 2, 3) is true since 0 + 3 > 2, and (0, 3, 3) is false since the ranges only
     * touch. Equal starts return false, where a forward copy leaves every value in place.
     */
    private static boolean isOverlapping(int index1, int index2, int length) {
        return (index1 < index2 && index1 + length > index2) || (index2 < index1 && index2 + length > index1);
    }

    /**
     * Copies one element at a time through getValue and setValue, so boxing of primitives and the
     * widening check in setValue both apply. Any failure is rethrown as ArrayTypeMismatchException
     * when the source element type is Object, and otherwise as InvalidCastException naming both
     * element types.
     */
    private static void copyElements(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray,
                                     int destinationIndex, int length, boolean supportClone) {
        try {
            if (!supportClone) {
                for (int i = 0; i < length; i++) {
                    Object value = sourceArray.getValue(sourceIndex + i);
                    destinationArray.setValue(value, destinationIndex + i);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    CloneableValue value = (CloneableValue) sourceArray.getValue(sourceIndex + i);
                    // A null element is copied as null, since there is nothing to clone.
                    destinationArray.setValue(value == null ? null : value.Clone(), destinationIndex + i);
                }
            }
        } catch (Exception e) {
            Class<?> elementType = sourceArray.getInfo().elementType;
            Class<?> destElementType = destinationArray.getInfo().elementType;
            if (elementType.equals(Object.class))
                throw new ArrayTypeMismatchException();
            ClrType sourceElementType = TypeUtil.typeOf(elementType);
            ClrType targetElementType = TypeUtil.typeOf(destElementType);
            String msg = StringMethods.format(
                    "sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                    sourceElementType.getName(), targetElementType.getName());
            throw new InvalidCastException(msg);
        }
    }

    /**
     * Long-length form. It range-checks against Integer.MAX_VALUE before narrowing, so the int
     * cast cannot wrap.
     */
    public static void copy(SystemArray sourceArray, SystemArray destinationArray, long length) {
        if (length < 0 || length > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("length", "Value must be >= 0 and <= Int32.MaxValue.");

        copy(sourceArray, destinationArray, (int) length);
    }

    /**
     * Returns false, leaving the element-wise path to run, when TypeCompat reports that the
     * element types cannot be block-copied. Otherwise it does one System.arraycopy on the backing
     * arrays, using the indexes unchanged as the zero lower bound allows.
     */
    private static boolean tryFastCopy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray,
                                       int destinationIndex, int length) {
        Class<?> elementType = sourceArray.getInfo().elementType;
        Class<?> destElementType = destinationArray.getInfo().elementType;
        if (TypeCompat.canCopyDirectly(elementType, destElementType)) {
            System.arraycopy(SystemArray.getArray(sourceArray), sourceIndex, SystemArray.getArray(destinationArray),
                    destinationIndex, length);
            return true;
        }
        return false;
    }

    @Override
    public void copyTo(SystemArray array, int index) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (this.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if ((index + this.getEndBound(0)) > (array.getLowerBound(0) + array.getEndBound(0)))
            throw new ArgumentException2(StringMethods.concatStrings("Destination array was not long ",
                    "enough. Check destIndex and length, and the array's ", "lower bounds."));

        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if (index < 0)
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");

        // The element count, taken from getEndBound(0), is passed as the copy length.
        copy(this, this.getLowerBound(0), array, index, this.getEndBound(0));
    }

    /**
     * Linear search over the whole array, with equality decided by ObjectMethods.areEqual.
     */
    public static int indexOf(SystemArray array, Object value) {
        if (array == null)
            throw new ArgumentNullException("array");

        return indexOf(array, value, 0, array.getLength());
    }

    /**
     * Returns the first match in startIndex..startIndex+count-1. The bound uses upper bound + 1,
     * which is the length, so startIndex may equal the length only when count is 0.
     */
    public static int indexOf(SystemArray array, Object value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException("array");

        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if ((count < 0) || (startIndex < array.getLowerBound(0)) || (startIndex > (array.getUpperBound(0) + 1 - count)))
            throw new ArgumentOutOfRangeException((count < 0) ? "count" : "startIndex", (count < 0) ? "Count must be positive and count must "
                    + "refer to a location within the string/array/collection." : "Index was out of range. Must be "
                    + "non-negative and less than the size of the collection.");

        int end = startIndex + count;
        for (int i = startIndex; i < end; i++) {
            if (ObjectMethods.areEqual(array.getValue(i), value)) {
                return i;
            }
        }
        // Not found yields the lower bound minus one, which is -1.
        return (array.getLowerBound(0) - 1);
    }

    /**
     * Generic search over the whole T[].
     */
    public static <T> int indexOf(T[] array, T value) {
        if (array == null)
            throw new ArgumentNullException("array");

        return indexOf(array, value, 0, array.length);
    }

    /**
     * Searches from startIndex to the end of the array. A startIndex past the length makes the
     * count negative, which the ranged overload rejects.
     */
    public static <T> int indexOf(T[] array, T value, int startIndex) {
        if (array == null)
            throw new ArgumentNullException("array");

        return indexOf(array, value, startIndex, array.length - startIndex);
    }

    /**
     * Generic ranged search using the default equality comparer; returns -1 on a miss. A negative
     * count is reported against count, and any other range failure against startIndex.
     */
    public static <T> int indexOf(T[] array, T value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException("array");

        if ((count < 0) || (startIndex < 0) || (startIndex > (array.length - count)))
            throw new ArgumentOutOfRangeException((count < 0) ? "count" : "startIndex", (count < 0) ? "Count must be positive and count must "
                    + "refer to a location within the string/array/collection." : "Index was out of range. Must be "
                    + "non-negative and less than the size of the collection.");

        int end = startIndex + count;
        EqualityComparer<T> comparer = new EqualityComparer.DefaultEqualityComparer<T>();
        for (int i = startIndex; i < end; i++) {
            if (comparer.areEqual(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Chooses a swap strategy once, from the backing array. An Object[] gets a direct exchange in
     * that array; any other backing array gets getValue/setValue swaps, which work on primitive
     * arrays through the accessor.
     */
    static ElementSwapper createSwapper(final SystemArray array) {
        Object innerArray = getArray(array);
        final Object[] objArr = (innerArray instanceof Object[]) ? (Object[]) innerArray
                : (Object[]) null;
        return (objArr) != null ? new ElementSwapper() {
            @Override
            public void swap(int a, int b) {
                array.swapValues(a, b);
            }
        } : new ElementSwapper() {
            @Override
            public void swap(int a, int b) {
                array.swapAt(a, b);
            }
        };
    }

    /**
     * Direct exchange in the backing Object[]. It is only reached through the swapper built after
     * confirming the array is an Object[], so objArr is non-null there.
     */
    private void swapValues(int a, int b) {
        Object inner = getArray(this);
        Object[] objArr = (inner instanceof Object[]) ? (Object[]) inner : (Object[]) null;
        Object value = objArr[a];
        objArr[a] = objArr[b];
        objArr[b] = value;
    }

    /**
     * Generic swap: keeps a's value, copies b into a, then writes the kept value into b. getAt
     * also bounds-checks b.
     */
    private void swapAt(int a, int b) {
        Object value = getValue(a);
        setValue(getAt(b), a);
        setValue(value, b);
    }

    interface ElementSwapper {
        void swap(int a, int b);
    }

    /**
     * Reverses the whole array by passing start 0 and the element count to the ranged overload.
     */
    public static void reverse(SystemArray array) {
        if (array == null)
            throw new ArgumentNullException("array");
        reverse(array, array.getLowerBound(0), array.getLength());
    }

    /**
     * Reverses length elements starting at index by swapping the outermost pair and moving inward.
     * For example, index 0 and length 5 swap (0,4) and (1,3) and leave slot 2 in place.
     */
    public static void reverse(SystemArray array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");

        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if ((index < array.getLowerBound(0)) || (length < 0))
            throw new ArgumentOutOfRangeException((index < 0) ? "index" : "length",
                    "Non-negative number required.");

        if (index > (array.getUpperBound(0) + 1 - length))
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        // endInd is inclusive. With length 0 or 1 it is at most index, so no swap happens.
        int endInd = index + length - 1;
        Object inner = getArray(array);
        Object[] objArr = (inner instanceof Object[]) ? (Object[]) inner : (Object[]) null;
        // An Object[] backing array is swapped in place directly. Any other backing array, such as
        // a primitive one, goes through the swapper, which on this path is always the
        // getValue/setValue kind.
        if (null != objArr) {
            while (index < endInd) {
                Object value = objArr[index];
                objArr[index] = objArr[endInd];
                objArr[endInd] = value;
                index += 1;
                endInd -= 1;
            }
        } else {
            ElementSwapper swapper = createSwapper(array);
            while (index < endInd) {
                swapper.swap(index, endInd);
                index += 1;
                endInd -= 1;
            }
        }
    }

    /**
     * Fills a newly created array with the element type's default value. Primitive arrays are
     * skipped because the JVM already zero-fills them, and nothing happens when the default is
     * null because a new reference array already holds null.
     */
    private void initialize() {
        Class<?> type = getInfo().elementType;
        if (type.isPrimitive())
            return;

        ArrayCursor array = getCursor(0, getLength());

        Object value = TypeUtil.defaultValue(type);
        if (null != value) {
            // For types where TypeCompat finds a primitive counterpart, one default object is
            // stored in every slot. For other types the first slot takes the value already made,
            // and each later slot takes the result of its own defaultValue call.
            if (null != TypeCompat.getPrimitiveType(type)) {
                while (array.hasNext()) {
                    array.setCurrent(value);
                }
            } else {
                if (array.hasNext()) {
                    array.setCurrent(value);
                    while (array.hasNext()) {
                        array.setCurrent(TypeUtil.defaultValue(type));
                    }
                }
            }
        }
    }

    /**
     * Always true, since a Java array cannot grow or shrink. For the same reason add always
     * throws.
     */
    public boolean isFixedSize() {
        return true;
    }

    /**
     * Zero-based flat read. The range test comes before the rank test, so an out-of-range index on
     * a multi-dimensional array reports ArgumentOutOfRangeException rather than the rank error.
     */
    @Override
    public Object getItem(int index) {
        if ((index < this.getLength()) && (index >= 0)) {
            if (this.getRank() > 1)
                throw new ArgumentException2("Only single dimension arrays are "
                        + "supported.");

            return this.getValue(index);
        }
        throw new ArgumentOutOfRangeException("index");
    }

    /**
     * Zero-based flat write, with the same check order as getItem. The value then passes the null
     * and widening rules of setValue.
     */
    public void setItem(int index, Object value) {
        if ((index < this.getLength()) && (index >= 0)) {
            if (this.getRank() > 1)
                throw new ArgumentException2("Only single dimension arrays are "
                        + "supported.");

            setValue(value, index);
            return;
        }
        throw new ArgumentOutOfRangeException("index");
    }

    /**
     * Always throws, since the size of a wrapped array is fixed.
     */
    @Override
    public int add(Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Linear scan over a one-dimensional array using ObjectMethods.areEqual. It stops at the first
     * match.
     */
    @Override
    public boolean contains(Object value) {
        if (this.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        int len = this.getLength();
        for (int i = 0; i < len; i++) {
            if (ObjectMethods.areEqual(getValue(i), value))
                return true;
        }
        return false;
    }

    /**
     * Returns the first matching position shifted by the lower bound, or the lower bound minus one
     * (-1) when the value is absent. FixedSizeList.indexOfItem forwards here.
     */
    public int indexOfItem(Object value) {
        if (this.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        int len = this.getLength();
        for (int i = 0; i < len; i++) {
            if (ObjectMethods.areEqual(getValue(i), value))
                return i + this.getLowerBound(0);
        }
        return getLowerBound(0) - 1;
    }

    /**
     * Returns the total element count, so for multi-dimensional arrays it counts every element.
     */
    @Override
    public int size() {
        return getLength();
    }

    /**
     * Hands out the backing array itself rather than a copy.
     */
    @Override
    public Object toArray() {
        return this.getArray();
    }

    /**
     * Returns a fresh cursor over every element, positioned before the first one.
     */
    @Override
    public Enumerator getEnumerator() {
        return getCursor(0, getLength());
    }

    /**
     * Collects matches in a ResizableList first, because the result size is unknown, then copies
     * them into a new array of class t created by TypeUtil.createArray. Matches keep their
     * original order.
     */
    public static <T> T[] findAll(Class<T> t, SystemArray array, ArrayPredicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");

        ResizableList<Object> dest = new ResizableList<Object>();
        for (int i = 0; i < array.size(); i++) {
            Object obj = array.getItem(i);
            T current = (T) obj;
            if (match.test(current))
                dest.addItem(obj);
        }
        Object[] a = TypeUtil.createArray(t, dest.size());
        for (int i = 0; i < dest.size(); i++) {
            a[i] = dest.getItem(i);
        }
        return (T[]) a;
    }

    /**
     * Returns the index of the first element of the whole array that satisfies match, or -1 when
     * none does.
     */
    public static <T> int find(T[] values, ArrayPredicate<T> match) {
        return findIndex(values, 0, values.length, match);
    }

    /**
     * Checks run in order: null array, startIndex outside 0..length, a count that overruns the
     * end, then a null predicate. For example, length 5 with start 5 and count 0 is valid and
     * returns -1 without calling match.
     */
    public static <T> int findIndex(T[] values, int startIndex, int count, ArrayPredicate<T> match) {
        if (values == null) {
            throw new ArgumentNullException("array");
        }
        if (startIndex < 0 || startIndex > values.length) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        if (count < 0 || startIndex > (values.length - count)) {
            throw new ArgumentOutOfRangeException("count", "index and count exceed length of list");
        }
        if (match == null) {
            throw new ArgumentNullException("match");
        }

        int endIndex = startIndex + count;
        for (int i = startIndex; i < endIndex; i++) {
            if (match.test(values[i]))
                return i;
        }
        return -1;
    }

    /**
     * Searches the whole wrapper by passing 0 and its size to the ranged overload.
     */
    public static <T> int findIndex(SystemArray array, ArrayPredicate<T> match) {
        return findIndex(array, 0, array.size(), match);
    }

    /**
     * Same checks and scan as the T[] overload, but elements are read through getItem, so only
     * one-dimensional arrays can be scanned.
     */
    public static <T> int findIndex(SystemArray array, int startIndex, int count, ArrayPredicate<T> match) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (startIndex < 0 || startIndex > array.size()) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        if (count < 0 || startIndex > (array.size() - count)) {
            throw new ArgumentOutOfRangeException("count", "index and count exceed length of list");
        }
        if (match == null) {
            throw new ArgumentNullException("match");
        }

        int endIndex = startIndex + count;
        for (int i = startIndex; i < endIndex; i++) {
            T value = (T) array.getItem(i);
            if (match.test(value))
                return i;
        }
        return -1;
    }

    /**
     * Stops at the first element that fails match. An empty array yields true.
     */
    public static <T> boolean trueForAll(T[] array, ArrayPredicate<T> match) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (match == null) {
            throw new ArgumentNullException("match");
        }
        for (int i = 0; i < array.length; i++) {
            if (!match.test(array[i]))
                return false;
        }
        return true;
    }

    /**
     * Same rule as the T[] overload, reading elements through getItem.
     */
    public static <T> boolean trueForAll(SystemArray array, ArrayPredicate<T> match) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (match == null) {
            throw new ArgumentNullException("match");
        }
        for (int i = 0; i < array.size(); i++) {
            T value = (T) array.getItem(i);
            if (!match.test(value))
                return false;
        }
        return true;
    }

    /**
     * Maps JVM faults from a write: an out-of-range index becomes ArgumentOutOfRangeException, and
     * a value the array's runtime type cannot hold becomes ArrayTypeMismatchException.
     */
    private static void setElement(ElementAccessor accessor, Object obj, int index, Object value) {
        try {
            accessor.setValue(obj, index, value);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArgumentOutOfRangeException(
                    "index is outside the range of valid indexes for the current Array", ex);
        } catch (ArrayStoreException ex) {
            throw new ArrayTypeMismatchException(ex.getMessage());
        }
    }

    /**
     * Read counterpart of setElement. An out-of-range index here becomes IndexOutOfRangeException,
     * a different type from the one setElement raises.
     */
    private static Object getElement(ElementAccessor accessor, Object obj, int index) {
        try {
            return accessor.getValue(obj, index);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new IndexOutOfRangeException(
                    "index is outside the range of valid indexes for the current Array", ex);
        }
    }

    /**
     * Default flat read straight from the backing array. MultiDimArray overrides it to map the
     * flat index first.
     */
    protected Object getValue(int index) {
        return getElement(getAccessor(), getArray(), index);
    }

    /**
     * The base class refuses flat writes. Both concrete subclasses override this method.
     */
    protected void setValue(Object value, int index) {
        throw new ValueException("Array was not a one-dimensional array.");
    }

    /**
     * Follows indices through the nested Object[] levels and uses the typed accessor only for the
     * last one. For example, {1, 2} reads element 2 of sub-array 1.
     */
    protected Object getValue(int... indices) {
        Object arr = getArray();
        int len = indices.length - 1;
        for (int i = 0; i < len; i++) {
            arr = getElement(ElementAccessor.forObjectArrays(), arr, indices[i]);
        }
        return getElement(getAccessor(), arr, indices[len]);
    }

    /**
     * Write by per-dimension indices. A null written to a primitive array becomes the type's
     * default. A non-null value must widen to the element type whenever that type is primitive or
     * has a primitive counterpart.
     */
    protected void setValue(Object value, int... indices) {
        Class<?> elementType = getInfo().elementType;
        if (null == value && elementType.isPrimitive()) {
            value = TypeUtil.defaultValue(elementType);
        }
        if (null != value) {
            if (!TypeCompat.canWiden(value.getClass(), elementType)
                    && (elementType.isPrimitive() || (null != TypeCompat.getPrimitiveType(elementType)))) {
                throw new ArgumentException2(
                        "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
        }

        // A bad index at an outer level fails during this descent with IndexOutOfRangeException,
        // outside the try below. At the last level an out-of-range index keeps
        // ArgumentOutOfRangeException, and every other failure becomes ArrayTypeMismatchException.
        Object arr = getArray();
        int len = indices.length - 1;
        for (int i = 0; i < len; i++) {
            arr = getElement(ElementAccessor.forObjectArrays(), arr, indices[i]);
        }
        try {
            setElement(getAccessor(), arr, indices[len], value);
        } catch (ArgumentOutOfRangeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ArrayTypeMismatchException("Cannot save value in this array");
        }
    }

    /**
     * Public multi-index write. indices must supply exactly one index per dimension.
     */
    public void setAt(Object value, int... indices) {
        if (indices == null)
            throw new ArgumentNullException("indices");
        if (getRank() != indices.length)
            throw new ArgumentException2(
                    "The number of dimensions in the current Array is not equal to the number of elements in indices");
        setValue(value, indices);
    }

    public int getRank() {
        return getInfo().rank;
    }

    /**
     * Validates dim but always returns 0, since Java arrays start at 0. The lower-bound terms used
     * throughout the helpers therefore reduce to 0.
     */
    public int getLowerBound(int dim) {
        if (dim < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");

        if (dim >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return 0;
    }

    /**
     * One-dimensional form of newInstance.
     */
    public static SystemArray newInstance(ClrType type, int length) {
        return newInstance(type, new int[] { length });
    }

    /**
     * Public factory. It checks the type and lengths, caps the rank at 32 dimensions and refuses
     * void, then builds the array with no lower bounds.
     */
    public static SystemArray newInstance(ClrType type, int... lengths) {
        if (type == null)
            throw new ArgumentNullException("elementType");

        if (lengths == null)
            throw new ArgumentNullException("lengths");

        if (lengths.length > 32)
            throw new LimitExceededException("Array has too many dimensions.");

        // Lower bounds are always null on this path, so the private overload's not-implemented
        // branch is never reached from here.
        int[] lowerBounds = null;
        if (type.isSameType(TypeUtil.typeOf(void.class)))
            throw new NotSupportedException("Array type can not be void");

        return newInstance(type, lengths, lowerBounds);
    }

    /**
     * Builds and wraps a new Java array. The checks repeat those of the public overload, and every
     * length must be non-negative.
     */
    private static SystemArray newInstance(ClrType type, int[] lengths, int[] lowerBounds) {
        if (null != lowerBounds)
            throw new EvalException("Not implemented yet");

        if (lengths == null)
            throw new ArgumentNullException("lengths");

        if (lengths.length < 1)
            throw new ArgumentException2("Arrays must contain >= 1 elements.");

        if (lengths.length > 32)
            throw new LimitExceededException("Array has too many dimensions.");

        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 0)
                throw new ArgumentOutOfRangeException("lengths[" + i + ']', "Non-negative number required.");
        }

        // Counts how many array levels the element type itself has. A non-zero count means the
        // elements are arrays, so the result is wrapped in jagged mode and those inner arrays are
        // treated as elements rather than dimensions.
        int dimCount = 0;
        Class<?> elementType = type.getJavaClass();
        Class<?> curType = elementType.getComponentType();
        while (curType != null) {
            dimCount++;
            curType = curType.getComponentType();
        }

        Object arr = null;

        // Several lengths build a rectangular nested array in one call: type String with lengths
        // {2, 3} gives String[2][3]. A single length builds a flat array.
        if (lengths.length > 1) {
            arr = Array.newInstance(elementType, lengths);
        } else {
            arr = Array.newInstance(elementType, lengths[0]);
        }

        // Wraps with a rank equal to the number of lengths, then stores defaults for non-primitive
        // element types.
        SystemArray array = wrapJagged(arr, lengths.length, dimCount > 0);
        array.initialize();
        return array;
    }

    /**
     * The stored long total is narrowed to int.
     */
    public int getLength() {
        return (int) getInfo().length;
    }

    public long getLongLength() {
        return getInfo().length;
    }

    /**
     * One-dimensional bounds-checked read. Valid indexes run from the lower bound to the upper
     * bound inclusive, that is 0..length-1.
     */
    public Object getAt(int index) {
        if (getRank() != 1)
            throw new ArgumentException2("Array was not a one-dimensional array.");

        if ((index < getLowerBound(0)) || (index > getUpperBound(0)))
            throw new IndexOutOfRangeException(
                    "index is outside the range of valid indexes for the current Array");

        return getValue((int) (index));
    }

    /**
     * One-dimensional bounds-checked write. The index is shifted by the lower bound, which is 0,
     * before the write.
     */
    public void setAt(Object value, int index) {
        if (getRank() != 1)
            throw new ArgumentException2("Array was not a one-dimensional array.");

        if ((index < getLowerBound(0)) || (index > getUpperBound(0)))
            throw new IndexOutOfRangeException(
                    "index is outside the range of valid indexes for the current Array");

        setValue(value, (int) (index - getLowerBound(0)));
    }

    /**
     * Index of the last element in dim, the length minus one. It is -1 for an empty dimension and
     * for every dimension after an empty one, because ArrayInfo stops measuring there.
     */
    public int getUpperBound(int dim) {
        if (dim < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");

        if (dim >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return getInfo().lengths[dim];
    }

    /**
     * Length of dim, the upper bound plus one. The helpers pass it wherever an element count is
     * needed.
     */
    public int getEndBound(int dim) {
        if (dim < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");

        if (dim >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return getInfo().lengths[dim] + 1;
    }

    /**
     * Sorts the whole array with the default comparer and no companion items.
     */
    public static void sort(SystemArray array) {
        if (array == null)
            throw new ArgumentNullException("array");
        sort(array, null, array.getLowerBound(0), array.getLength(), null);
    }

    /**
     * Sorts the whole T[], falling back to the default comparer when comparer is null.
     */
    public static <T> void sort(T[] array, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        sort(array, 0, array.length, comparer);
    }

    /**
     * Sorts keys and applies every swap to items as well, keeping each key with its item.
     */
    public static void sort(SystemArray keys, SystemArray items) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        sort(keys, items, keys.getLowerBound(0), keys.getLength(), null);
    }

    /**
     * Ranged sort with the default comparer.
     */
    public static <T> void sort(T[] array, int index, int length) {
        sort(array, index, length, (Comparator<T>) null);
    }

    /**
     * Checks the range, then sorts keys only. A range of 0 or 1 element returns without touching
     * the array. A null comparer and the shared default comparer both lead to the default.
     */
    public static <T> void sort(T[] array, int index, int length, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if ((index < 0) || (length < 0))
            throw new ArgumentOutOfRangeException((length < 0) ? "length" : "index",
                    "Non-negative number required");

        if ((array.length - index) < length)
            throw new ArgumentException2(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        if (length > 1) {
            if ((comparer == null) || (comparer == Comparers.getDefault())) {
                T[] items = null;
                sort(array, items, index, length, Comparers.getDefault());
            } else {
                T[] items = null;
                sort(array, items, index, length, comparer);
            }
        }
    }

    /**
     * Checks that keys, and items when present, hold index..index+length-1, then runs
     * quickSortKeys on that inclusive range.
     */
    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, int index, int length,
                                           Comparator<TKey> comparer) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        if ((index < 0) || (length < 0))
            throw new ArgumentOutOfRangeException((length < 0) ? "length" : "index",
                    "Non-negative number required");

        if (((keys.length - index) < length) || ((items != null) && (index > (items.length - length))))
            throw new ArgumentException2(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        if (comparer == null)
            comparer = Comparers.<TKey>getDefault();

        if (length > 1) {
            if ((comparer == null) || (comparer == Comparers.getDefault()))
                quickSortKeys(keys, items, index, index + length - 1, Comparers.<TKey>getDefault());
            else
                quickSortKeys(keys, items, index, index + length - 1, comparer);
        }
    }

    /**
     * Recursive quicksort over keys[left..right] inclusive, with the pivot value read from the
     * middle slot before any swap. Each scan stops at an element on the wrong side of the pivot,
     * and the pair is swapped in keys, and in array when present. For example, {3, 1, 2} with
     * pivot 1 becomes {1, 3, 2}; range 1..2 with pivot 3 then becomes {1, 2, 3}.
     */
    private static <TKey, TValue> void quickSortKeys(TKey[] keys, TValue[] array, int left, int right,
                                                     Comparator<TKey> comparer) {
        int leftPtr = left;
        int rightPtr = right;
        TKey pivot = keys[(left + right) / 2];
        do {
            // On the first pass the pivot value itself stops both scans, so neither pointer leaves
            // the range.
            while (comparer.compare(keys[leftPtr], pivot) < 0)
                leftPtr++;
            while (comparer.compare(keys[rightPtr], pivot) > 0)
                rightPtr--;
            if (leftPtr <= rightPtr) {
                TKey tempKey = keys[leftPtr];
                keys[leftPtr] = keys[rightPtr];
                keys[rightPtr] = tempKey;
                if (array != null) {
                    TValue val = array[leftPtr];
                    array[leftPtr] = array[rightPtr];
                    array[rightPtr] = val;
                }
                leftPtr++;
                rightPtr--;
            }
        } while (leftPtr < rightPtr);
        // After the partition, slots left..rightPtr hold keys no greater than the pivot and
        // leftPtr..right keys no smaller. Each side is sorted only if it has two or more slots.
        if (left < rightPtr) {
            quickSortKeys(keys, array, left, rightPtr, comparer);
        }
        if (leftPtr < right) {
            quickSortKeys(keys, array, leftPtr, right, comparer);
        }
    }

    /**
     * Sorts keys over index..index+length-1 and permutes items alongside. Both must be
     * one-dimensional and share lower bounds, which are always 0. When keys, and items if given,
     * are backed by Object[], sorting runs on the raw arrays; otherwise it runs through getAt and
     * setAt.
     */
    public static void sort(SystemArray keys, SystemArray items, int index, int length, Comparator comparer) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        if ((keys.getRank() != 1) || ((items != null && (items.getRank() != 1))))
            throw new RankException("Only single dimension arrays are supported");

        if ((items != null) && (keys.getLowerBound(0) != items.getLowerBound(0)))
            throw new ArgumentException2("Lower bounds must match");

        if ((index < keys.getLowerBound(0)) || (length < 0))
            throw new ArgumentOutOfRangeException((length < 0) ? "length" : "index",
                    "Non-negative number required");

        // Range checks relative to each lower bound: keys must hold length elements from index,
        // and so must items when given.
        if (((keys.getLength() - (index - keys.getLowerBound(0))) < length) || ((items != null) && ((index - items.getLowerBound(0)) > (items.getLength() - length))))
            throw new ArgumentException2(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        if (length > 1) {
            Object keysArr = getArray(keys);
            Object itemsArr = (items == null) ? null : getArray(items);
            Object[] keysObjects = null;
            Object[] itemsObjects = null;

            if ((keysArr instanceof Object[]) == true)
                keysObjects = (Object[]) keysArr;

            // Items are only examined as Object[] once keys are known to be Object[]. An items
            // array that is not Object[] forces the slower path even when keys are Object[].
            if (null != keysObjects)
                itemsObjects = (itemsArr instanceof Object[]) ? (Object[]) itemsArr : (Object[]) null;

            if (null == comparer)
                comparer = Comparers.getDefault();

            if ((null == keysObjects) || ((items != null) && (null == itemsObjects)))
                quickSortCore(keys, items, comparer, index, index + length - 1);
            else
                quickSortCore(keysObjects, itemsObjects, comparer, index, index + length - 1);
        }
    }

    /**
     * Overflow-free midpoint computed as lo + (hi - lo) / 2 with a shift. For example, lo 2 and hi
     * 7 give 4, while (lo + hi) / 2 could wrap for large indexes.
     */
    private static int midpoint(int lo , int hi) {
        return lo + ((hi - lo) >> 1);
    }

    /**
     * Orders one pair so that keys[a] <= keys[b] under the comparer, moving the values in step.
     * The case a == b is skipped. IndexOutOfRangeException and SystemException are rewrapped.
     */
    private static void compareAndSwap(Object[] keys, Object[] values, Comparator binder, int a, int b) {
        try {
            if (a != b) {
                if (binder.compare(keys[a], keys[b]) > 0) {
                    Object key = keys[a];
                    keys[a] = keys[b];
                    keys[b] = key;

                    if (values != null) {
                        Object val = values[a];
                        values[a] = values[b];
                        values[b] = val;
                    }
                }
            }
        } catch (IndexOutOfRangeException ex) {
            throw new ArgumentOutOfRangeException(
                    "index is outside the range of valid indexes during the sorting operation", ex);
        } catch (SystemException ex) {
            throw new ValueException("Unexpected exception during the sorting operation", ex);
        }
    }

    /**
     * Same ordering step, done through getAt and setAt for wrappers whose backing arrays are not
     * Object[].
     */
    private static void compareAndSwap(SystemArray keys, SystemArray values, Comparator binder, int a, int b) {
        try {
            if (a != b) {
                if (binder.compare(keys.getAt(a), keys.getAt(b)) > 0) {
                    Object key = keys.getAt(a);
                    keys.setAt(keys.getAt(b), a);
                    keys.setAt(key, b);

                    if (values != null) {
                        Object val = values.getAt(a);
                        values.setAt(values.getAt(b), a);
                        values.setAt(val, b);
                    }
                }
            }
        } catch (IndexOutOfRangeException ex) {
            throw new ArgumentOutOfRangeException(
                    "index is outside the range of valid indexes during the sorting operation", ex);
        } catch (SystemException ex) {
            throw new ValueException("Unexpected exception during the sorting operation", ex);
        }
    }

    /**
     * Quicksort on the inclusive range left..right. Each round orders the first, middle and last
     * keys, takes the middle as pivot, and partitions by scanning from both ends and swapping
     * misplaced pairs. It then recurses into the smaller part and loops on the larger, so
     * recursion depth stays logarithmic in the range size.
     */
    private static void quickSortCore(Object[] keys, Object[] values, Comparator comparer, int left, int right) {
        do {
            int a = left;
            int b = right;

            // Median of three: after these three steps keys[a] <= keys[c] <= keys[b], so the pivot
            // is their median and the two ends bound the first scans.
            int c = midpoint(a, b);
            compareAndSwap(keys, values, comparer, a, c);
            compareAndSwap(keys, values, comparer, a, b);
            compareAndSwap(keys, values, comparer, c, b);

            Object y = keys[c];
            do {
                try {
                    while (comparer.compare(keys[a], (Object) y) < 0)
                        a++;

                    while (comparer.compare(y, (Object) keys[b]) < 0)
                        b--;
                } catch (IndexOutOfRangeException ex) {
                    throw new ArgumentOutOfRangeException(
                            "index is outside the range of valid indexes during the sorting operation", ex);
                } catch (SystemException ex) {
                    throw new ValueException("Unexpected exception during the sorting operation", ex);
                }

                // Crossed pointers end the partition. When a == b, that element compares equal to
                // the pivot and is stepped over without a swap.
                if (a > b)
                    break;
                if (a < b) {
                    Object key = keys[a];
                    keys[a] = keys[b];
                    keys[b] = key;
                    if (null != values) {
                        Object val = values[a];
                        values[a] = values[b];
                        values[b] = val;
                    }
                }
                a++;
                b--;
            } while (a <= b);

            // Recurses into the shorter side and narrows left or right to the longer side for the
            // next loop round.
            if ((b - left) <= (right - a)) {
                if (left < b)
                    quickSortCore(keys, values, comparer, left, b);
                left = a;
            } else {
                if (a < right)
                    quickSortCore(keys, values, comparer, a, right);
                right = b;
            }
        } while (left < right);
    }

    /**
     * The same algorithm through getAt and setAt, used when a backing array is not an Object[],
     * for example a primitive array.
     */
    private static <T> void quickSortCore(SystemArray keys, SystemArray values, Comparator comparer, int left,
                                          int right) {
        do {
            int a = left;
            int b = right;

            int c = midpoint(a, b);
            compareAndSwap(keys, values, comparer, a, c);
            compareAndSwap(keys, values, comparer, a, b);
            compareAndSwap(keys, values, comparer, c, b);

            Object y = keys.getAt(c);
            do {
                try {
                    while (comparer.compare(keys.getAt((int) a), (T) y) < 0)
                        a++;

                    while (comparer.compare(y, (T) keys.getAt((int) b)) < 0)
                        b--;
                } catch (IndexOutOfRangeException ex) {
                    throw new ArgumentOutOfRangeException(
                            "index is outside the range of valid indexes during the sorting operation", ex);
                } catch (SystemException ex) {
                    throw new ValueException("Unexpected exception during the sorting operation", ex);
                }

                if (a > b)
                    break;
                if (a < b) {
                    Object key = keys.getAt(a);
                    keys.setAt(keys.getAt(b), a);
                    keys.setAt(key, b);
                    if (null != values) {
                        Object val = values.getAt(a);
                        values.setAt(values.getAt(b), a);
                        values.setAt(val, b);
                    }
                }
                // The increments are guarded so that a and b cannot wrap past the int limits.
                if (a != Integer.MAX_VALUE)
                    a++;
                if (b != Integer.MIN_VALUE)
                    b--;
            } while (a <= b);

            if ((b - left) <= (right - a)) {
                if (left < b)
                    quickSortCore(keys, values, comparer, left, b);
                left = a;
            } else {
                if (a < right)
                    quickSortCore(keys, values, comparer, a, right);
                right = b;
            }
        } while (left < right);
    }

    /**
     * Hash of the backing Java array object. For arrays this is identity-based, so two wrappers of
     * the same array hash alike.
     */
    @Override
    public int hashCode() {
        return getArray().hashCode();
    }

    /**
     * Compares the two backing arrays with ObjectMethods.areEqual.
     */
    protected final boolean contentEquals(SystemArray other) {
        Object thiss = getArray();
        Object otherr = other.getArray();
        return ObjectMethods.areEqual(thiss, otherr);
    }

    /**
     * null is unequal, the same wrapper is equal, and an object of another runtime type is
     * unequal. Otherwise the backing arrays are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectMethods.referenceEquals(null, obj))
            return false;
        if (ObjectMethods.referenceEquals(this, obj))
            return true;
        if (ObjectMethods.getType(obj) != ObjectMethods.getType(this))
            return false;
        if (obj instanceof SystemArray)
            return contentEquals((SystemArray) obj);

        return contentEquals(wrap(obj));
    }

    /**
     * Iteration uses the same cursor as getEnumerator.
     */
    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * IList view over a wrapper. Reads, writes, lookups and copies forward to the wrapper, while
     * every call that would change the size throws NotSupportedException.
     */
    private static class FixedSizeList<T> implements IList<T> {
        private FixedSizeList(SystemArray array) {
            this.array = array;
        }

        private SystemArray array;

        @Override
        public int indexOfItem(T item) {
            return array.indexOfItem(item);
        }

        @Override
        public void insertItem(int index, T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void removeAt(int index) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public T getItem(int index) {
            return (T) array.getItem(index);
        }

        @Override
        public void setItem(int index, T item) {
            array.setItem(index, item);
        }

        @Override
        public int size() {
            return array.getLength();
        }

        @Override
        public void addItem(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void clear() {
            throw new NotSupportedException("Collection is read-only");
        }

        @Override
        public boolean containsItem(T item) {
            return array.contains(item);
        }

        /**
         * Wraps the target array and copies the whole list into it from arrayIndex. Fit and rank
         * are checked by copyTo.
         */
        @Override
        public void copyToTArray(T[] a, int arrayIndex) {
            SystemArray dest = SystemArray.wrap(a);
            array.copyTo(dest, arrayIndex);
        }

        @Override
        public boolean removeItem(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public GenericEnumerator<T> getIterator() {
            return new FixedSizeListIterator<T>();
        }

        @Override
        public Enumerator getEnumerator() {
            return getIterator();
        }

        @Override
        public Iterator iterator() {
            return getIterator();
        }

        /**
         * Takes its own cursor when constructed and forwards every call to it. As with the cursor,
         * hasNext advances, so it must be called once before each next.
         */
        private class FixedSizeListIterator<T> implements GenericEnumerator<T> {
            Enumerator enumerator = array.getEnumerator();

            @Override
            public T next() {
                return (T) enumerator.next();
            }

            @Override
            public void remove() {
                // Forwarded to the array cursor, which refuses removal because the size is fixed.
                enumerator.remove();
            }

            @Override
            public boolean hasNext() {
                return enumerator.hasNext();
            }

            @Override
            public void reset() {
                enumerator.reset();
            }

            /**
             * No resources are held, so there is nothing to release.
             */
            @Override
            public void dispose() {
            }
        }
    }

    /**
     * Holds the backing array, its ArrayInfo and the element accessor, all fixed at construction.
     * The subclasses add only index mapping and their cursor type.
     */
    private static abstract class BaseArray extends SystemArray {
        private final Object array;
        private final ArrayInfo info;
        private final ElementAccessor accessor;

        /**
         * Measures the array through ArrayInfo, which throws for a non-array or a rank mismatch
         * before any field is set.
         */
        BaseArray(Object obj, int rank, boolean jagged) {
            this(obj, new ArrayInfo(obj, rank, jagged));
        }

        BaseArray(Object obj, ArrayInfo info) {
            this.array = obj;
            this.info = info;
            // The accessor is chosen once from the element type and reused for every innermost
            // read and write.
            this.accessor = ElementAccessor.forType(info.elementType);
        }

        @Override
        protected Object getArray() {
            return array;
        }

        @Override
        protected ArrayInfo getInfo() {
            return info;
        }

        @Override
        protected ElementAccessor getAccessor() {
            return this.accessor;
        }

        /**
         * Returns the same cursor as getEnumerator.
         */
        @Override
        public Iterator iterator() {
            return super.getEnumerator();
        }
    }

    /**
     * Enumerator that can also write the slot it is on. clear and initialize use it for in-place
     * fills.
     */
    private interface ArrayCursor extends Enumerator, ICopyable, Cloneable {
        void setCurrent(Object value);
    }

    /**
     * One dimension, where a flat index is the array index itself.
     */
    private static final class SingleDimArray extends BaseArray {
        private SingleDimArray(Object obj, boolean jagged) {
            super(obj, 1, jagged);
        }

        @Override
        protected ArrayCursor getCursor(int index, int count) {
            return new SingleDimEnumerator(this, index, count);
        }

        /**
         * Flat reads go through the indices form, so there is a single read path.
         */
        @Override
        protected Object getValue(int index) {
            return getValue(new int[] { index });
        }

        /**
         * Only the first index is used. Any extra indexes are ignored.
         */
        @Override
        protected Object getValue(int... indices) {
            int index = indices[0];
            return getElement(getAccessor(), getArray(), index);
        }

        @Override
        protected void setValue(Object value, int index) {
            setValue(value, new int[] { index });
        }

        /**
         * Same null and widening rules as the base indices write, applied directly to the backing
         * array without descending.
         */
        @Override
        protected void setValue(Object value, int... indices) {
            int index = indices[0];

            Class<?> elementType = this.getInfo().elementType;
            if (null == value && elementType.isPrimitive()) {
                value = TypeUtil.defaultValue(elementType);
            }
            if (null != value) {
                if (!TypeCompat.canWiden(value.getClass(), elementType)
                        && (elementType.isPrimitive() || (null != TypeCompat.getPrimitiveType(elementType)))) {
                    throw new ArgumentException2(
                            "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
                }
            }

            try {
                setElement(getAccessor(), getArray(), index, value);
            } catch (ArgumentOutOfRangeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new ArrayTypeMismatchException("Cannot save value in this array");
            }
        }
    }

    /**
     * Rectangular nested arrays. A flat index is mapped to per-dimension indices in row-major
     * order before each access.
     */
    private static final class MultiDimArray extends BaseArray {
        private MultiDimArray(Object obj, int rank, boolean jagged) {
            super(obj, rank, jagged);
        }

        @Override
        protected ArrayCursor getCursor(int index, int count) {
            return new MultiDimEnumerator(this, index, count);
        }

        @Override
        protected Object getValue(int index) {
            int[] indices = toIndices(index);
            return getValue(indices);
        }

        /**
         * Peels off dimensions starting from the last, taking the remainder and then the quotient
         * by each length. For example, shape 2x3 with flat index 4 gives {1, 1}, since 4 = 1*3 +
         * 1.
         */
        private int[] toIndices(int index) {
            ArrayInfo info = getInfo();
            int[] indices = new int[info.rank];
            for (int i = info.rank - 1; i >= 0; i--) {
                int bound = getEndBound(i);
                indices[i] = index % bound;
                index /= bound;
            }
            return indices;
        }

        /**
         * Demands exactly rank indices, then descends through the Object[] levels and reads the
         * last level with the typed accessor.
         */
        @Override
        protected Object getValue(int... indices) {
            if (getInfo().rank != indices.length)
                throw new ArgumentException2(
                        "Indices length does not match the array rank.");

            Object arr = getArray();
            for (int i = 0; i < indices.length; i++) {
                ElementAccessor accessor = (i == indices.length - 1) ? getAccessor()
                        : ElementAccessor.forObjectArrays();
                arr = getElement(accessor, arr, indices[i]);
            }
            return arr;
        }

        /**
         * A flat write is mapped the same way and then handled by the base indices write.
         */
        @Override
        protected void setValue(Object value, int index) {
            int[] indices = toIndices(index);
            setValue(value, indices);
        }
    }

    /**
     * Cursor over a flat range of a multi-dimensional array. It keeps per-dimension indices and
     * steps them like an odometer, so no division is needed per element. current counts flat
     * positions and ends the walk past end; hasNext is the step and next only reads.
     */
    private static class MultiDimEnumerator implements ArrayCursor, Cloneable {
        /**
         * The copy constructor clones indices so that a copy advances independently of the
         * original.
         */
        private MultiDimEnumerator(MultiDimEnumerator other) {
            this.array = other.array;
            this.end = other.end;
            this.current = other.current;
            this.start = other.start;
            this.finished = other.finished;
            this.indices = other.indices.clone();
        }

        private final SystemArray array;
        private int end;
        private int current;
        private int start;
        private boolean finished;

        MultiDimEnumerator(SystemArray array, int index, int count) {
            this.array = array;
            this.start = index;
            this.end = index + count - 1;
            this.indices = new int[array.getRank()];

            reset();
        }

        private int[] indices;

        /**
         * Reading or writing is only allowed after a successful hasNext and before the walk ends.
         */
        private void checkState() {
            if (current < start)
                throw new ValueException("Enumeration has not started");
            if (finished)
                throw new ValueException("Enumeration has already ended");
        }

        @Override
        public Object next() {
            checkState();
            return array.getValue(indices);
        }

        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        @Override
        public void setCurrent(Object value) {
            checkState();
            array.setValue(value, indices);
        }

        /**
         * Moves one flat step by bumping the last index and carrying into outer dimensions when
         * one passes its upper bound. For example, shape 2x3 goes from {0, 2} to {1, 0}.
         * Overflowing the outermost dimension ends the walk.
         */
        private void advance() {
            current++;
            if (current > end) {
                finished = true;
                return;
            }

            int rank = array.getRank();
            indices[rank - 1]++;
            for (int j = rank - 1; j >= 0; j--) {
                if (indices[j] > array.getUpperBound(j)) {
                    if (j == 0) {
                        finished = true;
                        indices[0] = array.getLowerBound(0);
                        break;
                    }
                    for (int k = j; k < rank; k++) {
                        indices[k] = array.getLowerBound(k);
                    }
                    indices[j - 1]++;
                }
            }
        }

        /**
         * Each call moves to the next element, so calling it twice without next skips one element.
         */
        @Override
        public boolean hasNext() {
            if (finished)
                return false;
            advance();
            return !finished;
        }

        /**
         * Places the cursor one step before start. start is split into per-dimension indices: each
         * dimension takes what divRem leaves in total[0], and the returned quotient carries
         * outward. The last index is then decremented so the first advance lands on start. For
         * example, shape 2x3 with start 4 gives {1, 1}, stored as {1, 0} with current 3.
         */
        @Override
        public void reset() {
            current = start - 1;
            int[] total = new int[1];
            total[0] = start;

            int count = 1;
            int rank = array.getRank();
            for (int i = rank - 1; i >= 0; i--) {
                int bound = array.getEndBound(i);
                int quotient = MathClamp.divRem(total[0], bound, (int[]) total);
                indices[i] = total[0];
                total[0] = quotient;
                count *= bound;
            }
            int dimBound = array.getEndBound(indices.length - 1);
            indices[indices.length - 1]--;
            // The walk is finished at once when the array has an empty dimension or the range
            // itself is empty.
            finished = (count * dimBound) == 0 || start > end;
        }

        /**
         * Duplicates the cursor through the copy constructor, keeping its position.
         */
        @Override
        public Object copy() {
            return this.cloneChecked();
        }

        protected Object cloneChecked() {
            try {
                return clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }
    }

    /**
     * Flat cursor for one-dimensional arrays. current is the array index itself, running from
     * start to end inclusive.
     */
    private static class SingleDimEnumerator implements ArrayCursor {
        private SingleDimEnumerator(SingleDimEnumerator other) {
            this.array = other.array;
            this.start = other.start;
            this.current = other.current;
            this.end = other.end;
            this.finished = other.finished;
        }

        private final SystemArray array;
        private int start;
        private int current;
        private int end;
        private boolean finished;

        /**
         * For example, index 2 with count 3 gives end 4, and after reset current is 1, so the
         * first hasNext reaches 2.
         */
        public SingleDimEnumerator(SystemArray array, int index, int count) {
            this.array = array;
            this.start = index;
            this.end = index + count - 1;
            reset();
        }

        private void checkState() {
            if (current < start)
                throw new ValueException("Enumeration has not started.");
            if (finished)
                throw new ValueException("Enumeration has already ended");
        }

        @Override
        public Object next() {
            checkState();
            return array.getValue(current);
        }

        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        @Override
        public void setCurrent(Object value) {
            checkState();
            array.setValue(value, current);
        }

        /**
         * Steps one position. Passing end marks the walk finished, and later hasNext calls then
         * return false without moving.
         */
        private void advance() {
            current++;
            finished = current > end;
        }

        @Override
        public boolean hasNext() {
            if (finished)
                return false;
            advance();
            return !finished;
        }

        /**
         * An empty range, where count 0 makes end = start - 1, is finished immediately.
         */
        @Override
        public void reset() {
            current = start - 1;
            finished = start > end;
        }

        /**
         * Duplicates the cursor through the copy constructor, keeping its position and finished
         * state.
         */
        @Override
        public Object copy() {
            return this.cloneChecked();
        }

        protected Object cloneChecked() {
            try {
                return clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new SingleDimEnumerator(this);
        }
    }
}
