/*
 * Wraps plain Java arrays, including nested arrays treated as multi-dimensional, in an
 * AbstractArray that adds bounds-checked indexed access, searching, copying, clearing, reversing,
 * sorting and predicate queries. wrap and createArray build a SingleDimArray or MultiDimArray.
 * Each of these keeps the raw array, an ArrayInfo describing rank, element type and per-dimension
 * sizes, and an ArrayAccessor chosen for the element type. Reads and writes go through
 * getValue/setValue or getValueAt/setValueAt, which turn Java array exceptions into the library's
 * exception types. Static helpers mostly come in two forms: one indexes raw T[] or primitive
 * arrays directly, the other works through the wrapper's accessors and enumerators.
 */
package com.belvovio.arrays2;

import com.belvovio.internal.core.ported.runtime.system.exceptions.ArgumentException2;
import com.belvovio.internal.core.ported.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.ArrayRankException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.ArrayStoreFailedException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.ArrayTypeMismatchException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.ComparisonException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.IndexOutOfRangeException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.InvalidOperationException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.InvalidPresetException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.NotImplementedException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.NotSupportedException;
import com.belvovio.internal.core.ported.runtime.system.exceptions.TooManyDimensionsException;
import com.belvovio.internal.core.ported.runtime.system.helpers.reflection.TypeHelper;
import com.belvovio.internal.core.ported.runtime.system.helpers.arrays.ArrayAccessor;
import com.belvovio.internal.core.ported.runtime.system.helpers.types.FormatBase;
import com.belvovio.internal.core.ported.runtime.system.helpers.types.NumberUtil;
import com.belvovio.internal.core.ported.runtime.system.collections.ComparerDefaults;
import com.belvovio.internal.core.ported.runtime.system.collections.IArrayLike;
import com.belvovio.internal.core.ported.runtime.system.collections.IStyleCollection;
import com.belvovio.internal.core.ported.runtime.system.collections.generic.Comparer;
import com.belvovio.internal.core.ported.runtime.system.collections.generic.EqualityComparer;
import com.belvovio.internal.core.ported.runtime.system.collections.generic.IList;
import com.belvovio.internal.core.ported.runtime.system.collections.generic.IStyleList;
import com.belvovio.internal.core.ported.runtime.system.collections.generic.ItemList;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Base of the wrappers; its constructor is private, so the only subclasses are the nested
 * ArrayImpl classes, and each of those holds one raw array.
 */
@ArrayMarker
public abstract class AbstractArray implements IArrayLike, ICollectionBase {

    /**
     * Private so that subclassing is limited to the nested classes declared in this type.
     */
    private AbstractArray() {}

    /**
     * Returns the raw Java array being wrapped. fastCopy, the Object[] sort path and reverseRange
     * work on it directly, so their writes are visible through the wrapper.
     */
    protected abstract Object getArray();

    /**
     * Shape metadata computed once when the wrapper is built; rank, element type and sizes are
     * read from here rather than measured again.
     */
    protected abstract ArrayInfo getInfo();

    /**
     * Typed element reader and writer matched to the element type, used for the innermost level of
     * every access.
     */
    protected abstract ArrayAccessor getAccessor();

    /**
     * Creates a cursor over count elements starting at the flat position lowerBound; the cursor
     * must be advanced with hasNext before each read or write.
     */
    protected abstract ArrayEnumerator createEnumerator(int lowerBound, int count);

    /**
     * Treats the argument as a one-dimensional, non-exact array; a null array gives a null
     * wrapper.
     */
    public static AbstractArray wrap(Object array) {
        return createWrapper(array, 1, false);
    }

    public static AbstractArray wrap(Object array, int rank) {
        return createWrapper(array, rank, false);
    }

    /**
     * exact stops the element type after rank levels of nesting, so an int[][] wrapped with rank 1
     * and exact true has element type int[] instead of int.
     */
    public static AbstractArray wrap(Object array, int rank, boolean exact) {
        return createWrapper(array, rank, exact);
    }

    /**
     * Rank 1 gets the single-dimension implementation and any larger rank the nested one; the
     * ArrayInfo built in their constructors refuses objects that are not arrays or are nested
     * fewer than rank levels deep.
     */
    private static ArrayImpl createWrapper(Object array, int rank, boolean exact) {
        if (array == null) return null;
        if (rank < 1) throw new ArgumentException2("Incorrect dimension of array", "rank");
        switch (rank) {
            case 1:
                return new SingleDimArray(array, exact);
            default:
                return new MultiDimArray(array, rank, exact);
        }
    }

    /**
     * Unwraps to the underlying Java array; a null wrapper is refused instead of yielding null.
     */
    public static Object rawArray(AbstractArray array) {
        if (array == null) throw new ArgumentNullException("array is null");
        return array.getArray();
    }

    /**
     * Fixed-size IList view over items; null items give a null list because wrap returns null for
     * them.
     */
    public static <T> IList<T> asGenericList(T[] items) {
        AbstractArray array = AbstractArray.wrap(items);
        if (array == null) return null;
        return asList(array);
    }

    public static <T> IList<T> asList(AbstractArray array) {
        return new ListWrapper<T>(array);
    }

    /**
     * Returns -1 for a null value or an empty array without comparing anything; otherwise the
     * value must implement Comparable, since the default comparer is used.
     */
    public static int binarySearch(AbstractArray array, Object value) {
        if (array == null) throw new ArgumentNullException("array");
        if (value == null) return -1;
        if (array.getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (array.getLength() == 0) return -1;
        if (!(value instanceof Comparable<?>))
            throw new InvalidOperationException("Failed to compare two elements in the array.");
        // Searches the whole first dimension, which starts at lower bound 0.
        return searchRange(array, array.getLowerBound(0), array.getLength(0), value, null);
    }

    /**
     * A null comparator falls back to the default comparer, so the value must then be Comparable;
     * a null value is handed to the comparator as is.
     */
    public static int binarySearch(AbstractArray array, Object value, Comparator comparator) {
        if (array == null) throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (array.getLength() == 0) return -1;
        if (comparator == null && value != null && !(value instanceof Comparable<?>))
            throw new ArgumentException2("comparer is null and value does not support IComparable.");
        return searchRange(array, array.getLowerBound(0), array.getLength(0), value, comparator);
    }

    /**
     * index is an absolute position checked against the lower bound, and length counts elements
     * from there.
     */
    public static int binarySearch(AbstractArray array, int index, int length, Object value, Comparator comparator) {
        if (array == null) throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (index < array.getLowerBound(0))
            throw new InvalidPresetException("index", "index is less than the lower bound of array.");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        // Written as a subtraction so index + length is never computed: for a length-10 array,
        // index 7 with length 4 fails because 7 > 0 + 10 - 4.
        if (index > array.getLowerBound(0) + array.getLength(0) - length)
            throw new ArgumentException2("index and length do not specify a valid range in array.");
        // The range checks run first, so an empty array still reports bad arguments before
        // returning -1.
        if (array.getLength() == 0) return -1;
        if (comparator == null && value != null && !(value instanceof Comparable<?>))
            throw new ArgumentException2("comparer is null and value does not support IComparable.");
        return searchRange(array, index, length, value, comparator);
    }

    /**
     * Binary search over the inclusive range [index, index + length - 1]. Each probe compares the
     * stored entry against value, so a positive result means the entry is larger and the upper
     * half is dropped. On a miss it returns the bitwise complement of the insertion point:
     * searching 4 in {1, 3, 5} ends with lo = 2 and returns ~2 = -3. The range has to be sorted
     * under the same comparator.
     */
    static <T> int searchRange(AbstractArray array, int index, int length, Object value, Comparator<T> comparator) {
        if (comparator == null)
            comparator = (Comparator<T>)ComparerDefaults.DEFAULT;

        int lo = index;
        int hi = index + length - 1;
        int result = 0;
        int match;
        while (lo <= hi) {
            // The midpoint is taken as lo + (hi - lo) / 2 so it does not overflow when lo and hi
            // are both large.
            match = lo + ((hi - lo) / 2);
            T entry = (T) array.getValue(match);

            try {
                result = comparator.compare(entry, (T) value);
            } catch (java.lang.Exception ex) {
                throw new ArgumentException2("value is not of the same type", ex);
            }

            if (result == 0) {
                return match;
            }

            if (result > 0) {
                hi = match - 1;
            } else {
                lo = match + 1;
            }
        }

        // ~lo equals -(lo + 1), which is negative whenever lo is non-negative, so callers recover
        // the insertion point with ~result.
        return ~lo;
    }

    /**
     * Searches the whole array; the length comes from wrapping the array as rank 1.
     */
    public static <T> int binarySearch(T[] array, T value, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        return searchRange(array, 0, wrap(array).getLength(), value, comparer);
    }

    /**
     * Follows the same complement-of-insertion-point contract, but compares value against the
     * element, the reverse argument order, so a negative result sends the search to the lower
     * half. Only ComparisonException from the comparer is converted; other exceptions propagate
     * unchanged.
     */
    public static <T> int searchRange(T[] array, int index, int length, T value, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (index < 0)
            throw new InvalidPresetException("index", "Non-negative number required.");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        // index + length must not exceed the array length; the check is done by subtraction so it
        // cannot overflow int.
        if (index > wrap(array).getLength() - length)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (comparer == null)
            comparer = (Comparator<T>)Comparer.getDefault();

        int lo = index;
        int hi = index + length - 1;
        try {
            while(lo <= hi) {
                int match = lo + (hi - lo) / 2;
                int result = comparer.compare(value, array[match]);
                if (result == 0)
                    return match;
                if (result < 0)
                    hi = match - 1;
                else
                    lo = match + 1;
            }
        } catch (ComparisonException e) {
            throw new InvalidOperationException("Comparer threw an exception.", e);
        }

        return ~lo;
    }

    /**
     * index is absolute and becomes an offset from the lower bound before the range check. Each
     * cleared element gets its own result of NumberUtil.defaultValue for the element type, written
     * through the enumerator cursor.
     */
    public static void clear(AbstractArray array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        int lb = array.getLowerBound(0);
        if (index < lb)
            throw new IndexOutOfRangeException("index < lower bound");
        // The enumerator works on offsets from the start of the array, so the lower bound is
        // removed here.
        index -= lb;
        if (index > array.getLength() - length)
            throw new IndexOutOfRangeException("index + length > size");
        ArrayEnumerator en = array.createEnumerator(index, length);
        Class<?> elementType = array.getInfo().elementType;
        // hasNext moves the cursor onto the next element, so setCurrent writes the element just
        // reached.
        while(en.hasNext()) {
            en.setCurrent(NumberUtil.defaultValue(elementType));
        }
    }

    /**
     * Zeroes array[index .. index + length - 1]; a zero length clears nothing. The primitive
     * overloads below share this contract.
     */
    public static void clear(byte[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++)
            array[i] = 0;
    }

    public static void clear(short[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++)
            array[i] = 0;
    }

    public static void clear(char[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++)
            array[i] = 0;
    }

    public static void clear(int[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++)
            array[i] = 0;
    }

    public static void clear(long[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++)
            array[i] = 0;
    }

    /**
     * Reference-array variant: cleared slots become null rather than a type default.
     */
    public static <T> void clear(T[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length)
            throw new IndexOutOfRangeException("index + length > size");

        for (int i = index; i < index + length; i++)
            array[i] = null;
    }

    /**
     * Supports rank 1 only. Creates a new array with the same element type and total length
     * through createArray, then fills it with copyTo; elements of FormatBase types are cloned one
     * by one by the copy path, other elements are carried over as the same values or references.
     * The result is the new wrapper, not a raw array.
     */
    @Override
    public Object deepClone() {
        if (getRank() > 1) throw new NotImplementedException();
        ArrayInfo info = getInfo();
        // longLength is narrowed to int; createArray fills the new array with defaults, which
        // copyTo then overwrites.
        AbstractArray array = AbstractArray.createArray(NumberUtil.forType(info.elementType), (int) info.longLength);
        copyTo(array, 0);
        return array;
    }

    /**
     * Validates nulls, signs and both ranges before handing over to System.arraycopy, so bad
     * arguments surface as the library's exceptions rather than Java's. Source and destination may
     * be the same array with overlapping ranges, which System.arraycopy handles as if copying
     * through a temporary buffer.
     */
    public static void copy(byte[] sourceArray, int sourceIndex, byte[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new InvalidPresetException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new InvalidPresetException("destinationIndex", "Non-negative number required.");
        // Range check by subtraction: with a length-8 source, sourceIndex 6 and length 3 fail
        // because 6 > 8 - 3.
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(StringHelper.concat("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"), StringHelper.NO_INNER);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    public static void copy(char[] sourceArray, int sourceIndex, char[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new InvalidPresetException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new InvalidPresetException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(StringHelper.concat("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"), StringHelper.NO_INNER);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    public static void copy(int[] sourceArray, int sourceIndex, int[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new InvalidPresetException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new InvalidPresetException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(StringHelper.concat("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"), StringHelper.NO_INNER);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    public static void copy(float[] sourceArray, int sourceIndex, float[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new InvalidPresetException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new InvalidPresetException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(StringHelper.concat("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"), StringHelper.NO_INNER);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    public static void copy(long[] sourceArray, int sourceIndex, long[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new InvalidPresetException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new InvalidPresetException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(StringHelper.concat("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"), StringHelper.NO_INNER);

        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Reference-array variant. When an element cannot be stored in the destination's runtime
     * component type, System.arraycopy throws ArrayStoreException, which is rethrown as
     * ArrayStoreFailedException; elements before the failing one have already been copied by then.
     */
    public static <T> void copy(T[] sourceArray, int sourceIndex, T[] destinationArray, int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new InvalidPresetException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new InvalidPresetException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.length - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.length - length)
            throw new ArgumentException2(StringHelper.concat("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"), StringHelper.NO_INNER);
        try {
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
        } catch (ArrayStoreException ex) {
            throw new ArrayStoreFailedException(ex.getMessage());
        }
    }

    /**
     * Copies the first length elements, starting at index 0 in both arrays; the shorter overloads
     * below do the same for their element types.
     */
    public static void copy(byte[] sourceArray, byte[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        copy(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copy(int[] sourceArray, int[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        copy(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copy(float[] sourceArray, float[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        copy(sourceArray, 0, destinationArray, 0, length);
    }

    public static void copy(long[] sourceArray, long[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        copy(sourceArray, 0, destinationArray, 0, length);
    }

    public static <T> void copy(T[] sourceArray, T[] destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        copy(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * Starts both copies at the arrays' lower bounds, which are 0 for these wrappers.
     */
    public static void copy(AbstractArray sourceArray, AbstractArray destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        copy(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    /**
     * Copy between wrappers. Element types derived from FormatBase are cloned per element.
     * Otherwise a rank-1 copy first tries fastCopy, which uses System.arraycopy when
     * TypeHelper.canCopy accepts the pair of element types. Anything left goes element by element
     * through getValue/setValue, buffered through a temporary array when both sides are the same
     * raw array and the ranges overlap.
     */
    public static void copy(AbstractArray sourceArray, int sourceIndex, AbstractArray destinationArray, int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new InvalidPresetException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new InvalidPresetException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new InvalidPresetException("destinationIndex", "Non-negative number required.");
        // Checked against the total element count from getLength(), not against one dimension's
        // length.
        if (sourceIndex > sourceArray.getLength() - length)
            throw new ArgumentException2("length");
        if (destinationIndex > destinationArray.getLength() - length)
            throw new ArgumentException2(StringHelper.concat("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"), StringHelper.NO_INNER);
        // Ranks must agree even though the indices used below are flat.
        if (sourceArray.getRank() != destinationArray.getRank())
            throw new ArrayRankException("Arrays must be of same size.");
        Class<?> sourceType = sourceArray.getInfo().elementType;
        Class<?> targetType = destinationArray.getInfo().elementType;
        // FormatBase elements are copied as clones, so the reference-copying System.arraycopy
        // shortcut is skipped for them.
        boolean exactType = FormatBase.class.isAssignableFrom(sourceType);
        if (!exactType) {
            boolean isSingleDim = sourceArray.getRank() == 1;
            if (isSingleDim && fastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length)) return;
        }

        // Forward element-by-element copying inside one array would overwrite source slots before
        // reading them: copying a,b,c,d from 0 to 1 with length 3 would give a,a,a,a. The
        // temporary array keeps the original values.
        if (ObjectUtil.referenceEquals(rawArray(sourceArray), rawArray(destinationArray)) &&
                overlaps(sourceIndex, destinationIndex, length)) {
            // Overlapping regions. Allocate temporary array.
            AbstractArray tmp = (AbstractArray) AbstractArray.createArray(NumberUtil.forType(sourceType), length);
            // Cloning happens only on the pass into the temporary array; the second pass moves
            // those clones into place without cloning again.
            copyElements(sourceArray, sourceIndex, tmp, 0, length, exactType);
            copyElements(tmp, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, exactType);
        }
    }

    /**
     * True when the two ranges of the given length intersect and start at different positions.
     * Source 2, destination 4, length 3 cover 2..4 and 4..6, so 2 < 4 and 2 + 3 > 4 give true.
     * Equal starts give false, since copying each element onto its own slot reads every value
     * before writing it.
     */
    private static boolean overlaps(int sourceIndex, int destinationIndex, int length) {
        return (sourceIndex < destinationIndex && sourceIndex + length > destinationIndex) ||
                (destinationIndex < sourceIndex && destinationIndex + length > sourceIndex);
    }

    /**
     * Copies length elements by flat index; with deepClone each non-null element is cast to
     * FormatBase and replaced by its Clone() result, while null stays null.
     */
    private static void copyElements(AbstractArray sourceArray, int sourceIndex, AbstractArray destinationArray,
                                     int destinationIndex, int length, boolean deepClone) {
        try {
            if (!deepClone) {
                for (int i = 0; i < length; i++) {
                    destinationArray.setValue(sourceArray.getValue(sourceIndex + i), destinationIndex + i);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    Object item = sourceArray.getValue(sourceIndex + i);
                    Object val = item == null ? null : ((FormatBase) item).Clone();
                    destinationArray.setValue(val, destinationIndex + i);
                }
            }
        } catch (Exception ex) {
            // A failure in the loop is re-reported by element type: an Object source gets a plain
            // store failure, any other pair gets a mismatch message naming both types. Elements
            // copied before the failure remain in the destination.
            Class<?> sourceType = sourceArray.getInfo().elementType;
            Class<?> targetType = destinationArray.getInfo().elementType;
            if (sourceType.equals(Object.class))
                throw new ArrayStoreFailedException();

            ElementType source = NumberUtil.forType(sourceType);
            ElementType target = NumberUtil.forType(targetType);
            throw new ArrayTypeMismatchException(StringHelper.format(
                    "sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                    new Object[] { source.getTypeName(), target.getTypeName() }));
        }
    }

    /**
     * Accepts long arguments but requires each to fit in int, with length between 0 and
     * Integer.MAX_VALUE, then narrows and delegates. Negative indices pass this check and are
     * refused by the int overload.
     */
    public static void copy(AbstractArray sourceArray, long sourceIndex, AbstractArray destinationArray,
                            long destinationIndex, long length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (sourceIndex < Integer.MIN_VALUE || sourceIndex > Integer.MAX_VALUE)
            throw new InvalidPresetException("sourceIndex", "Must be in the Int32 range.");
        if (destinationIndex < Integer.MIN_VALUE || destinationIndex > Integer.MAX_VALUE)
            throw new InvalidPresetException("destinationIndex", "Must be in the Int32 range.");
        if (length < 0 || length > Integer.MAX_VALUE)
            throw new InvalidPresetException("length", "Value must be >= 0 and <= Int32.MaxValue.");
        copy(sourceArray, (int) sourceIndex, destinationArray, (int) destinationIndex, (int) length);
    }

    /**
     * Null arrays are left for the delegate to refuse.
     */
    public static void copy(AbstractArray sourceArray, AbstractArray destinationArray, long length) {
        if (length < 0 || length > Integer.MAX_VALUE)
            throw new InvalidPresetException("length", "Value must be >= 0 and <= Int32.MaxValue.");
        copy(sourceArray, destinationArray, (int) length);
    }

    /**
     * Returns true only after copying the range with System.arraycopy on the raw arrays; false
     * means nothing was copied and the caller must fall back. It does no bounds checks of its own.
     */
    private static boolean fastCopy(AbstractArray sourceArray, int sourceIndex, AbstractArray destinationArray, int destinationIndex, int length) {

        ArrayInfo sourceInfo = sourceArray.getInfo();
        ArrayInfo destinationInfo = destinationArray.getInfo();
        boolean hasCopy = TypeHelper.canCopy(sourceInfo.elementType, destinationInfo.elementType);
        if (hasCopy) {
            System.arraycopy(rawArray(sourceArray), sourceIndex, rawArray(destinationArray), destinationIndex, length);
            return true;
        }
        return false;
    }

    /**
     * Copies this whole rank-1 array into array starting at absolute position index. The fit check
     * runs before the destination's rank and sign checks; copying 3 elements into a length-5
     * destination works at index 2 (2 + 3 <= 5) and fails at index 3.
     */
    @Override
    public void copyTo(AbstractArray array, int index) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (index + getLength(0) > array.getLowerBound(0) + array.getLength(0))
            throw new ArgumentException2(StringHelper.concat("Destination array was not long ",
                    "enough. Check destIndex and length, and the array's ", "lower bounds."));
        if (array.getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (index < 0)
            throw new InvalidPresetException("index", "Non-negative number required.");
        // The source starts at its lower bound; copy performs the remaining validation and type
        // handling.
        copy(this, getLowerBound(0), array, index, getLength(0));
    }

    /**
     * Searches every element; a miss returns -1 because the lower bound is 0.
     */
    public static int indexOf(AbstractArray array, Object value) {
        if (array == null)
            throw new ArgumentNullException("array");
        return indexOf(array, value, 0, array.getLength());
    }

    /**
     * Linear search with ObjectUtil.valueEquals over count elements from absolute startIndex. The
     * last condition is startIndex + count > length rearranged: with length 5, startIndex 3 and
     * count 3 fail because 3 - 1 > 4 - 3. A miss returns lowerBound - 1.
     */
    public static int indexOf(AbstractArray array, Object value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (count < 0 || startIndex < array.getLowerBound(0) || startIndex - 1 > array.getUpperBound(0) - count)
            throw new InvalidPresetException(count < 0 ? "count" : "startIndex", count < 0 ?
                    "Count must be positive and count must refer to a location within the string/array/collection." :
                    "Index was out of range. Must be non-negative and less than the size of the collection.");
        // count becomes the exclusive end position of the scan.
        count += startIndex;
        for (int i = startIndex; i < count; i++) {
            if (ObjectUtil.valueEquals(array.getValue(i), value))
                return i;
        }
        return array.getLowerBound(0) - 1;
    }

    public static <T> int indexOf(T[] array, T value) {
        if (array == null)
            throw new ArgumentNullException("array");
        return indexOf(array, value, 0, array.length);
    }

    /**
     * Uses a fresh default EqualityComparer per call; a miss returns -1.
     */
    public static <T> int indexOf(T[] array, T value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (count < 0 || startIndex < 0 || startIndex > array.length - count)
            throw new InvalidPresetException(count < 0 ? "count" : "startIndex", count < 0 ?
                    "Count must be positive and count must refer to a location within the string/array/collection." :
                    "Index was out of range. Must be non-negative and less than the size of the collection.");
        count += startIndex;
        EqualityComparer<T> comparer = new EqualityComparer.DefaultComparer<T>();
        for (int i = startIndex; i < count; i++) {
            if (comparer.equalsT(array[i], value))
                return i;
        }
        return -1;
    }

    /**
     * Swap strategy picked once per array so the loop in reverseRange does not repeat the
     * instanceof test.
     */
    interface SwapperCallback {
        void swap(int i, int j);
    }

    /**
     * Object[] raw arrays swap slots directly; other arrays go through getValue/setValue, which
     * move values as Objects.
     */
    static SwapperCallback createSwapper(final AbstractArray array) {
        Object arr = rawArray(array);
        boolean hasArray = arr instanceof Object[];
        if (hasArray) {
            return new SwapperCallback() {
                @Override
                public void swap(int i, int j) {
                    array.swapObjects(i, j);
                }
            };
        }

        return new SwapperCallback() {
            @Override
            public void swap(int i, int j) {
                array.swapValues(i, j);
            }
        };
    }

    /**
     * Reached only through createSwapper, which chooses it for Object[] raw arrays.
     */
    private void swapObjects(int i, int j) {
        Object array = rawArray(this);
        Object[] objArray = array instanceof Object[] ? (Object[])(Object[])array : null;
        Object temp = objArray[i];
        objArray[i] = objArray[j];
        objArray[j] = temp;
    }

    /**
     * Position j is read through getItemAt, which checks it against the bounds, while position i
     * is read unchecked; the value at i is saved before it is overwritten.
     */
    private void swapValues(int i, int j) {
        Object temp = getValue(i);
        setValue(getItemAt(j), i);
        setValue(temp, j);
    }

    /**
     * Reverses the whole first dimension; multi-dimensional arrays are refused by reverseRange.
     */
    public static void reverse(AbstractArray array) {
        if (array == null)
            throw new ArgumentNullException("array");
        reverseRange(array, array.getLowerBound(0), array.getLength(0));
    }

    /**
     * Swaps pairs from both ends toward the middle: index 1 with length 4 swaps positions 1 and 4,
     * then 2 and 3. Lengths 0 and 1 swap nothing.
     */
    public static void reverseRange(AbstractArray array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (index < array.getLowerBound(0) || length < 0)
            throw new InvalidPresetException(index < 0 ? "index" : "length", "Non-negative number required.");
        // Equivalent to index + length > array length, because the upper bound is length - 1.
        if (index > array.getUpperBound(0) + 1 - length)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        int i = index;
        int j = index + length - 1;
        Object arr = rawArray(array);
        // Object[] arrays are swapped in place here; any other element type uses the swapper.
        Object[] array1 = arr instanceof Object[] ? (Object[])(Object[])arr : null;
        if (array1 != null) {
            for (; i < j; i++, j--) {
                Object temp = array1[i];
                array1[i] = array1[j];
                array1[j] = temp;
            }

            return;
        }
        SwapperCallback swapper = createSwapper(array);
        for (; i < j; i++, j--)
            swapper.swap(i, j);

    }

    /**
     * Fills a newly created array with the element type's default where Java's own zero or null
     * filling differs from it. Primitive types and types whose default is null need nothing.
     * Nullable-wrapped types share one default object across all slots; other types get a separate
     * defaultValue result per slot, the first slot reusing the value already fetched.
     */
    private void initializeElements() {
        Class<?> elementType = getInfo().elementType;
        if (elementType.isPrimitive()) return; // no need to set value as default is used
        // The cursor covers every flat position, writing through per-dimension indices for
        // multi-dimensional arrays.
        ArrayEnumerator en = createEnumerator(0, getLength());
        Object defaultValue = NumberUtil.defaultValue(elementType);
        if (defaultValue == null) return;
        if (TypeHelper.getNullableUnderlying(elementType) != null) {
            while(en.hasNext()) {
                en.setCurrent(defaultValue);
            }
        }
        else {
            if (en.hasNext()) en.setCurrent(defaultValue);
            while(en.hasNext()) {
                en.setCurrent(NumberUtil.defaultValue(elementType));
            }
        }
    }

    public boolean isFixedSize() {
        return true;
    }

    /**
     * List-style access by zero-based flat index; the index is checked before the rank, so a bad
     * index on a multi-dimensional array reports InvalidPresetException first.
     */
    @Override
    public Object get_Item(int index) {
        if (index >= getLength() || index < 0) throw new InvalidPresetException("index");
        if (getRank() > 1)
            throw new ArgumentException2("Only single dimension arrays are supported.");
        return getValue(index);
    }

    public void set_Item(int index, Object value) {
        if (index >= getLength() || index < 0) throw new InvalidPresetException("index");
        if (getRank() > 1)
            throw new ArgumentException2("Only single dimension arrays are supported.");
        setValue(value, index);
    }

    @Override
    public int addItem(Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Resets every element to its type default through the static clear.
     */
    @Override
    public void clear() {
        clear(this, getLowerBound(0), getLength());
    }

    /**
     * Linear scan with ObjectUtil.valueEquals that stops at the first match.
     */
    @Override
    public boolean contains(Object value) {
        if (getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        int length = getLength();
        for (int i = 0; i < length; i++) {
            if (ObjectUtil.valueEquals(getValue(i), value)) return true;
        }
        return false;
    }

    /**
     * Returns the first matching position offset by the lower bound, or lowerBound - 1 (that is
     * -1) on a miss; ListWrapper.indexOfItem relies on this.
     */
    public int indexOf(Object value) {
        if (getRank() > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        int length = getLength();
        for (int i = 0; i < length; i++) {
            if (ObjectUtil.valueEquals(getValue(i), value)) return (i + getLowerBound(0));
        }
        return getLowerBound(0) - 1;
    }

    @Override
    public int size() {
        return getLength();
    }

    /**
     * The raw array serves as the lock object, so wrappers over the same raw array share it.
     */
    @Override
    public Object getSyncRoot() {
        return getArray();
    }

    /**
     * Each call returns a new cursor positioned before the first element.
     */
    @Override
    public IStyleCollection getEnumerator() {
        return createEnumerator(0, getLength());
    }

    /**
     * True when findIndex reports a match; a null predicate is refused here before the search
     * starts.
     */
    public static <T> boolean exists(T[] array, Predicate<T> match) {
        if (match == null)
            throw new ArgumentNullException("array");
        return findIndex(array, match) != -1;
    }

    public static <T> boolean exists(AbstractArray array, Predicate<T> match) {
        if (match == null)
            throw new ArgumentNullException("array");
        return findIndex(array, match) != -1;
    }

    /**
     * Collects matching elements in order into an ItemList, then copies them into a new array of
     * clazz sized to the number of matches. Each element is cast to T only for the predicate call.
     */
    public static <T> T[] findAll(Class<T> clazz, AbstractArray array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        ItemList<Object> itemList = new ItemList<Object>();

        for (int i = 0; i < array.size(); ++i) {
            Object item = array.get_Item(i);
            if (match.invoke((T) item))
                itemList.addItem(item);
        }

        // The cast to Object[] requires the array created for clazz to be a reference-type array.
        Object[] onTypeArray = (Object[]) NumberUtil.createArray(clazz, itemList.size());
        for (int i = 0; i < itemList.size(); ++i)
            onTypeArray[i] = itemList.get_Item(i);

        return (T[]) onTypeArray;
    }

    /**
     * Searches the whole array from index 0.
     */
    public static <T> int findIndex(T[] array, Predicate<T> match) {
        return findIndex(array, 0, array.length, match);
    }

    /**
     * Returns the first index in [startIndex, startIndex + count) whose element satisfies match,
     * or -1. startIndex may equal the length only with count 0, which searches nothing.
     */
    public static <T> int findIndex(T[] array, int startIndex, int count, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (startIndex < 0 || startIndex > array.length)
            throw new InvalidPresetException("startIndex");
        if (count < 0 || startIndex > array.length - count)
            throw new InvalidPresetException("count", "index and count exceed length of list");
        if (match == null)
            throw new ArgumentNullException("match");

        count += startIndex;

        for (int i = startIndex; i < count; ++i) {
            if (match.invoke(array[i]))
                return i;
        }

        return -1;
    }

    public static <T> int findIndex(AbstractArray array, Predicate<T> match) {
        return findIndex(array, 0, array.size(), match);
    }

    /**
     * Same contract as the T[] variant, reading elements through get_Item, so indices are
     * zero-based flat positions.
     */
    public static <T> int findIndex(AbstractArray array, int startIndex, int count, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (startIndex < 0 || startIndex > array.size())
            throw new InvalidPresetException("startIndex");
        if (count < 0 || startIndex > array.size() - count)
            throw new InvalidPresetException("count", "index and count exceed length of list");
        if (match == null)
            throw new ArgumentNullException("match");

        count += startIndex;

        for (int i = startIndex; i < count; ++i) {
            if (match.invoke((T) array.get_Item(i)))
                return i;
        }

        return -1;
    }

    /**
     * Stops at the first element that fails the predicate; an empty array yields true.
     */
    public static <T> boolean trueForAll(T[] array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");

        for (int i = 0; i < array.length; i++) {
            T item = array[i];
            if (!match.invoke(item)) return false;
        }

        return true;
    }

    /**
     * Same short-circuit rule, reading elements through get_Item.
     */
    public static <T> boolean trueForAll(AbstractArray array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");

        for (int i = 0; i < array.size(); i++) {
            T item = (T) array.get_Item(i);
            if (!match.invoke(item)) return false;
        }

        return true;
    }

    /**
     * Maps Java's out-of-range error to InvalidPresetException and a wrong element type to
     * ArrayStoreFailedException.
     */
    private static void setElement(ArrayAccessor accessor, Object array, int index, Object value) {
        try {
            accessor.set(array, index, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new InvalidPresetException("index is outside the range of valid indexes for the current Array", e);
        } catch (ArrayStoreException ex) {
            throw new ArrayStoreFailedException(ex.getMessage());
        }
    }

    /**
     * Read-side counterpart; an out-of-range index becomes IndexOutOfRangeException.
     */
    private static Object getElement(ArrayAccessor accessor, Object array, int index) {
        try {
            return accessor.get(array, index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * Flat read on the raw array; SingleDimArray and MultiDimArray both override it.
     */
    protected Object getValue(int index) {
        return getElement(getAccessor(), getArray(), index);
    }

    /**
     * The base cannot write; SingleDimArray and MultiDimArray both override this.
     */
    protected void setValue(Object value, int index) {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Descends one nesting level per index with the Object accessor, then reads the final element
     * with the typed accessor. For indices {1, 2} on an int[][] it reads raw[1] as an int[] and
     * then element 2 of it; the number of indices decides the depth.
     */
    protected Object getValueAt(int... indices) {
        Object arr = getArray();
        int last = indices.length - 1;
        for (int i = 0; i < last; i++) {
            arr = getElement(ArrayAccessor.objectAccessor(), arr, indices[i]);
        }
        return getElement(getAccessor(), arr, indices[last]);
    }

    /**
     * A null written into a primitive array becomes that type's default. A value not assignable to
     * the element type is refused up front only for primitive or nullable-wrapped element types;
     * for other types the store itself decides, and failures other than InvalidPresetException
     * become ArrayStoreFailedException.
     */
    protected void setValueAt(Object value, int... indices) {
        Class<?> elementType = getInfo().elementType;
        if (value == null && elementType.isPrimitive())
            value = NumberUtil.defaultValue(elementType);
        if (value != null && !TypeHelper.isAssignableTo(value.getClass(), elementType) &&
                (elementType.isPrimitive() || TypeHelper.getNullableUnderlying(elementType) != null)) {
            throw new ArgumentException2(
                    "Cannot widen from source type to target type " +
                            "either because the source type is a not a primitive type or the conversion " +
                            "cannot be accomplished");
        }
        Object arr = getArray();
        int last = indices.length - 1;
        for (int i = 0; i < last; i++) {
            arr = getElement(ArrayAccessor.objectAccessor(), arr, indices[i]);
        }
        try {
            setElement(getAccessor(), arr, indices[last], value);
        } catch (InvalidPresetException ex) {
            // Out-of-range indices keep their own exception instead of being reported as a store
            // failure.
            throw ex;
        } catch (Exception ex) {
            throw new ArrayStoreFailedException("Cannot save value in this array");
        }
    }

    /**
     * Requires exactly one index per dimension, then writes through setValueAt.
     */
    public void setIndexed(Object value, int... indices) {
        if (indices == null) throw new ArgumentNullException("indices");
        if (getRank() != indices.length) {
            throw new ArgumentException2(
                    "The number of dimensions in the current Array is not equal to " +
                            "the number of elements in indices");
        }

        setValueAt(value, indices);
    }

    public int getRank() {
        return getInfo().rank;
    }

    /**
     * Validates the dimension and returns 0; every wrapper built here is zero-based.
     */
    public int getLowerBound(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return 0;
    }

    public static AbstractArray createArray(ElementType elementType, int length) {
        return AbstractArray.createArray(elementType, new int[] {length});
    }

    /**
     * Refuses null arguments, more than 32 dimensions and a void element type, then builds through
     * the private overload.
     */
    public static AbstractArray createArray(ElementType elementType, int... lengths) {
        if (elementType == null) throw new ArgumentNullException("elementType");
        if (lengths == null) throw new ArgumentNullException("lengths");
        if (lengths.length > 32)
            throw new TooManyDimensionsException("Array has too many dimensions.");
        int[] lowerBounds = null;
        ElementType voidElement = NumberUtil.forType(void.class);
        if (elementType.isType(voidElement))
            throw new NotSupportedException("Array type can not be void");

        return createArray(elementType, lengths, lowerBounds);
    }

    /**
     * Allocates through java.lang.reflect.Array and wraps the result. Lengths must be
     * non-negative; a negative entry is reported with its position, such as lengths[1]. The new
     * array is then filled with element defaults.
     */
    private static AbstractArray createArray(ElementType elementType, int[] lengths, int[] lowerBounds) {
        if (lowerBounds != null) throw new NotImplementedException("Not implemented yet");
        if (lengths == null) throw new ArgumentNullException("lengths");
        if (lengths.length < 1)
            throw new ArgumentException2("Arrays must contain >= 1 elements.");
        if (lengths.length > 32)
            throw new TooManyDimensionsException("Array has too many dimensions.");
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 0)
                throw new InvalidPresetException("lengths[" + i + ']', "Non-negative number required.");
        }

        // Counts how many array levels the element class itself has: 0 for int, 1 for int[]. A
        // non-zero count makes the wrap exact, so the element type stays int[] instead of
        // descending to int.
        int rank = 0;
        Class<?> type = elementType.getRuntimeClass();
        Class<?> elementClass = type.getComponentType();
        while (elementClass != null) {
            rank++;
            elementClass = elementClass.getComponentType();
        }

        Object arr;
        // Several lengths build nested arrays in one call: type int with lengths {2, 3} creates an
        // int[2][3].
        arr = lengths.length > 1 ? Array.newInstance(type, lengths)
                : Array.newInstance(type, lengths[0]);

        // The wrapper's rank is the number of requested dimensions.
        AbstractArray array = wrap(arr, lengths.length, rank > 0);
        array.initializeElements();
        return array;
    }

    /**
     * Emulates a by-reference parameter: array is a one-slot holder whose slot 0 is replaced by an
     * array of newSize elements. A null slot receives a fresh array of the holder's element type;
     * an unchanged size leaves the slot as it is.
     */
    public static <T> void resize(T[][] array, int newSize) {
        if (newSize < 0)
            throw new InvalidPresetException("Non-negative number required.");
        if (array[0] == null) {
            array[0] = (T[]) (Object[]) rawArray(createArray(
                    NumberUtil.forType(array.getClass().getComponentType().getComponentType()), newSize));
            return;
        }
        int oldSize = array[0].length;
        if (oldSize == newSize) return;
        int rank = 0;
        // type is an array class, so rank is at least 1 and the wrap below is exact, keeping the
        // element type at the component type even when that is itself an array.
        Class<?> type = array[0].getClass();
        Class<?> elementClass = type.getComponentType();
        while (elementClass != null) {
            rank++;
            elementClass = elementClass.getComponentType();
        }

        Class<?> elementType = type.getComponentType();
        AbstractArray newArray = createArray(NumberUtil.forType(elementType), newSize);
        // fastCopy is asked for the shorter length: shrinking 5 to 3 requests elements 0..2, and
        // growing 3 to 5 requests 0..2 while 3..4 keep their defaults.
        if (oldSize != 0)
            fastCopy(wrap(array[0], 1, rank > 0), 0, newArray, 0, MathHelper.min(newSize, oldSize));
        // Only the holder's slot is replaced; the old array object itself is not changed.
        array[0] = (T[]) (Object[]) rawArray(newArray);
    }

    /**
     * Total number of elements across all dimensions, narrowed to int.
     */
    public int getLength() {
        return (int) getInfo().longLength;
    }

    public long getLongLength() {
        return getInfo().longLength;
    }

    /**
     * Checked accessor for rank-1 arrays; index runs from lower bound to upper bound inclusive,
     * that is 0 to length - 1.
     */
    public Object getItemAt(int index) {
        if (getRank() != 1)
            throw new ArgumentException2("Array was not a one-dimensional array.");
        if (index < getLowerBound(0) || index > getUpperBound(0))
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        return getValue(index);
    }

    public void setItemAt(Object value, int index) {
        if (getRank() != 1)
            throw new ArgumentException2("Array was not a one-dimensional array.");
        if (index < getLowerBound(0) || index > getUpperBound(0))
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        // The lower bound is subtracted to get the offset; since it is 0, offset and index
        // coincide.
        setValue(value, index - getLowerBound(0));
    }

    /**
     * ArrayInfo stores length - 1 per dimension, so the stored value is the upper bound; an empty
     * dimension reports -1.
     */
    public int getUpperBound(int dimension) {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");
        if (dimension >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        return getInfo().lengths[dimension];
    }

    /**
     * Adds one back to the stored upper bound: a dimension of 3 is stored as 2 and reported as 3,
     * an empty one is stored as -1 and reported as 0.
     */
    public int getLength(int dimension) {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");
        if (dimension >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        return getInfo().lengths[dimension] + 1;
    }

    /**
     * Sorts the whole array with the default comparer and no companion items.
     */
    public static void sort(AbstractArray array) {
        if (array == null)
            throw new ArgumentNullException("array");
        sort(array, null, array.getLowerBound(0), array.getLength(), null);
    }

    public static <T> void sort(T[] array, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        sortRange(array, 0, array.length, comparer);
    }

    /**
     * Sorts keys and reorders items in step, so items[k] stays paired with keys[k].
     */
    public static void sort(AbstractArray keys, AbstractArray items) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        sort(keys, items, keys.getLowerBound(0), keys.getLength(), null);
    }

    /**
     * Sorts a sub-range with the default comparer.
     */
    public static <T> void sort(T[] keys, int index, int length) {
        sortRange(keys, index, length, null);
    }

    public static void sort(AbstractArray keys, AbstractArray items, Comparator comparer) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        sort(keys, items, keys.getLowerBound(0), keys.getLength(), comparer);

    }

    /**
     * Validates the range, then sorts with the given comparer or, when it is null or the default,
     * with Comparer.getDefault(); ranges shorter than two elements are left untouched.
     */
    public static <T> void sortRange(T[] array, int index, int length, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (index < 0 || length < 0)
            throw new InvalidPresetException(length < 0 ? "length" : "index", "Non-negative number required");
        if (array.length - index < length)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (length > 1) {
            if (comparer != null && comparer != Comparer.getDefault()) {
                sort(array, null, index, length, comparer);
            } else {
                sort(array, null, index, length, Comparer.<T>getDefault());
            }
        }

    }

    /**
     * Sorts keys[index .. index + length - 1] with quickSort, applying every swap to items too
     * when items is non-null; items must cover the same range.
     */
    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, int index, int length, Comparator<TKey> comparer) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        if (index < 0 || length < 0)
            throw new InvalidPresetException(length < 0 ? "length" : "index", "Non-negative number required");
        if (keys.length - index < length || items != null && index > items.length - length)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        if (comparer == null)
            comparer = Comparer.<TKey>getDefault();
        if (length > 1) {
            if (comparer != null && comparer != Comparer.getDefault()) {
                quickSort(keys, items, index, index + length - 1, comparer);
            } else {
                quickSort(keys, items, index, index + length - 1, Comparer.<TKey>getDefault());
            }
        }

    }

    /**
     * Quicksort on the inclusive range [left, right] with the middle element's value as pivot. The
     * two scans stop at elements not less and not greater than the pivot, these are swapped
     * together with their items, and this repeats until the cursors cross; both parts are then
     * sorted recursively. {3, 1, 2} with pivot 1 swaps 3 and 1 into {1, 3, 2}, and the right part
     * {3, 2} then becomes {2, 3}.
     */
    private static <TKey, TValue> void quickSort(TKey[] array, TValue[] items, int left, int right, java.util.Comparator<TKey> comparer) {
        int i = left, j = right;
        // (i + j) / 2 picks the middle slot; the pivot is the value held there, taken before any
        // swaps move it.
        TKey pivot = array[(i + j) / 2];

        while (true) {
            while (comparer.compare(array[i], pivot) < 0) i++;
            while (comparer.compare(array[j], pivot) > 0) j--;

            if (i <= j) {
                TKey tmp = array[i];
                array[i] = array[j];
                array[j] = tmp;

                if (items != null) {
                    TValue tmpItem = items[i];
                    items[i] = items[j];
                    items[j] = tmpItem;
                }

                i++;
                j--;
            }

            if (i >= j)
                break;
        }

        if (left < j)
            quickSort(array, items, left, j, comparer);
        if (i < right)
            quickSort(array, items, i, right, comparer);
    }

    /**
     * Checks that keys, and items if given, are rank 1 with matching lower bounds and that [index,
     * index + length) lies in both. For more than one element it takes the Object[] path when the
     * raw keys are an Object[] and items are absent or also Object[]; otherwise it sorts through
     * getItemAt/setItemAt. A null comparer becomes Comparer.getDefault().
     */
    public static void sort(AbstractArray keys, AbstractArray items, int index, int length, Comparator comparer) {
        AbstractArray keys1 = keys;
        if (keys1 == null)
            throw new ArgumentNullException("keys");
        if (keys1.getRank() != 1 || items != null && items.getRank() != 1)
            throw new ArrayRankException("Only single dimension arrays are supported");
        if (items != null && keys.getLowerBound(0) != items.getLowerBound(0))
            throw new ArgumentException2("Lower bounds must match");
        if (index < keys.getLowerBound(0) || length < 0)
            throw new InvalidPresetException(length < 0 ? "length" : "index", "Non-negative number required");
        // index is turned into an offset before comparing with the remaining length: with 10 keys,
        // index 4 and length 7 fail because 10 - 4 < 7.
        if (keys.getLength() - (index - keys.getLowerBound(0)) < length ||
                items != null && index - items.getLowerBound(0) > items.getLength() - length)
            throw new ArgumentException2("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (length > 1) {
            Object key_array = rawArray(keys);
            Object item_array = (items != null ? rawArray(items) : null);

            Object[] key_objs = key_array instanceof Object[] ? (Object[])(Object[])key_array : null;
            Object[] item_objs = null;
            // item_objs is examined only when the keys are Object[]; with primitive keys the
            // wrapper path is taken regardless.
            if (key_objs != null)
                item_objs = item_array instanceof Object[] ? (Object[])(Object[])item_array : null;

            if (comparer == null)
                comparer = Comparer.getDefault();

            if (key_objs == null || items != null && item_objs == null) {
                // use generic method
                heapSort(keys, items, comparer, index, index + length - 1);
            } else {
                // use Object method
                heapSort(key_objs, item_objs, comparer, index, index + length - 1);
            }
        }
    }

    /**
     * Average of left and right without overflow: for 2 and 7 it gives 2 + (5 >> 1) = 4.
     */
    private static int midpoint(int left, int right) {
        return left + ((right - left) >> 1);
    }

    /**
     * Puts keys[left] and keys[right] in ascending order under comparer, swapping the matching
     * items as well; equal indices are skipped so no element is compared with itself.
     */
    private static void compareAndSwap(Object[] keys, Object[] items, Comparator comparer, int left, int right) {
        try {
            if (left != right) {
                if (comparer.compare(keys[left], keys[right]) > 0) {
                    Object temp = keys[left];
                    keys[left] = keys[right];
                    keys[right] = temp;
                    if (items != null) {
                        temp = items[left];
                        items[left] = items[right];
                        items[right] = temp;
                    }
                }
            }
        } catch (IndexOutOfRangeException ex) {
            throw new InvalidPresetException("index is outside the range of valid indexes during the sorting operation", ex);
        } catch (ComparisonException ex) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", ex);
        }
    }

    /**
     * Wrapper counterpart working through getItemAt/setItemAt, which bounds-check each position.
     */
    private static void compareAndSwap(AbstractArray keys, AbstractArray items, Comparator comparer, int left, int right) {
        try {
            if (left != right) {
                if (comparer.compare(keys.getItemAt(left), keys.getItemAt(right)) > 0) {
                    Object temp = keys.getItemAt(left);
                    keys.setItemAt(keys.getItemAt(right), left);
                    keys.setItemAt(temp, right);
                    if (items != null) {
                        temp = items.getItemAt(left);
                        items.setItemAt(items.getItemAt(right), left);
                        items.setItemAt(temp, right);
                    }
                }
            }
        } catch (IndexOutOfRangeException ex) {
            throw new InvalidPresetException("index is outside the range of valid indexes during the sorting operation", ex);
        } catch (ComparisonException ex) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", ex);
        }
    }

    /**
     * Partition sort on [left, right]. A median-of-three step orders the keys at left, middle and
     * right and uses the middle as pivot: 9, 5, 1 becomes 1, 5, 9 with pivot 5. Scans then swap
     * pairs across the pivot; afterwards the smaller part is sorted recursively and the loop
     * continues on the larger one, which keeps recursion depth logarithmic in the range length.
     */
    private static void heapSort(Object[] keys, Object[] items, Comparator comparer, int left, int right) {
        do
        {
            int i = left;
            int j = right;
            int num1 = midpoint(i, j);
            // After these three calls keys[left] <= keys[mid] <= keys[right]; on the first pass
            // the pivot's own slot stops both scans inside the range.
            compareAndSwap(keys, items, comparer, i, num1);
            compareAndSwap(keys, items, comparer, i, j);
            compareAndSwap(keys, items, comparer, num1, j);
            // The pivot value is copied out, so later swaps that move keys[num1] do not change it.
            Object pivot = keys[num1];
            do
            {
                try {
                    while (comparer.compare(keys[i], pivot) < 0) ++i;
                    while (comparer.compare(pivot, keys[j]) < 0) --j;
                } catch (IndexOutOfRangeException ex) {
                    throw new InvalidPresetException("index is outside the range of valid indexes during the sorting operation", ex);
                } catch (ComparisonException ex) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", ex);
                }

                // The cursors have crossed with no pair left to swap, so the partition is
                // complete.
                if (i > j)
                {
                    break;
                }

                // When i equals j the element compares equal to the pivot, so only the cursors
                // move.
                if (i < j)
                {
                    Object temp = keys[i];
                    keys[i] = keys[j];
                    keys[j] = temp;
                    if (items != null)
                    {
                        temp = items[i];
                        items[i] = items[j];
                        items[j] = temp;
                    }
                }
                ++i;
            }
            while (--j >= i);
            // Recursing into the smaller side and iterating on the larger bounds the stack depth.
            if (j - left <= right - i)
            {
                if (left < j)
                    heapSort(keys, items, comparer, left, j);
                left = i;
            }
            else
            {
                if (i < right)
                    heapSort(keys, items, comparer, i, right);
                right = j;
            }
        }
        while (left < right);
    }

    /**
     * Same algorithm as the Object[] overload, working through getItemAt/setItemAt so
     * primitive-backed arrays can be sorted.
     */
    private static <T> void heapSort(AbstractArray keys, AbstractArray items, Comparator comparer, int left, int right) {
        do
        {
            int i = left;
            int j = right;
            int num1 = midpoint(i, j);
            compareAndSwap(keys, items, comparer, i, num1);
            compareAndSwap(keys, items, comparer, i, j);
            compareAndSwap(keys, items, comparer, num1, j);
            Object pivot = keys.getItemAt(num1);
            do
            {
                try {
                    while (comparer.compare(keys.getItemAt(i), pivot) < 0) ++i;
                    while (comparer.compare(pivot, keys.getItemAt(j)) < 0) --j;
                } catch (IndexOutOfRangeException ex) {
                    throw new InvalidPresetException("index is outside the range of valid indexes during the sorting operation", ex);
                } catch (ComparisonException ex) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", ex);
                }

                if (i > j)
                {
                    break;
                }

                if (i < j)
                {
                    Object temp = keys.getItemAt(i);
                    keys.setItemAt(keys.getItemAt(j), i);
                    keys.setItemAt(temp, j);
                    if (items != null)
                    {
                        temp = items.getItemAt(i);
                        items.setItemAt(items.getItemAt(j), i);
                        items.setItemAt(temp, j);
                    }
                }
                // step the indices without overflowing
                i = (i != Integer.MAX_VALUE) ? (i + 1) : i;
                j = (j != Integer.MIN_VALUE) ? (j - 1) : j;
            }
            while (j >= i);
            if (j - left <= right - i)
            {
                if (left < j)
                    heapSort(keys, items, comparer, left, j);
                left = i;
            }
            else
            {
                if (i < right)
                    heapSort(keys, items, comparer, i, right);
                right = j;
            }
        }
        while (left < right);
    }

    /**
     * Hashes the raw array's contents, nested and primitive arrays included, by placing it in a
     * one-element array for Arrays.deepHashCode; wrappers over raw arrays with equal contents
     * therefore get equal hash codes.
     */
    @Override
    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] { getArray() });
    }

    /**
     * Compares the two raw arrays by value through ObjectUtil.valueEquals.
     */
    protected final boolean contentEquals(AbstractArray array) {
        return ObjectUtil.valueEquals(getArray(), array.getArray());
    }

    /**
     * A non-wrapper argument must have the same ObjectUtil type id as this wrapper and is then
     * wrapped with rank 1 before the contents are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) return false;
        if (ObjectUtil.referenceEquals(this, obj)) return true;
        if (ObjectUtil.getTypeId(obj) != ObjectUtil.getTypeId(this))
            return false;
        if (obj instanceof AbstractArray)
            return contentEquals((AbstractArray) obj);
        return contentEquals(AbstractArray.wrap(obj));
    }

    /**
     * Iteration uses the same cursor as getEnumerator: hasNext advances and next returns the
     * current element.
     */
    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Cursor that can also write: setCurrent stores into the element the cursor is on.
     */
    private interface ArrayEnumerator extends IStyleCollection, ICollectionBase, Cloneable {
        void setCurrent(Object value);
    }

    /**
     * Walks flat positions startIndex to startIndex + length - 1. hasNext advances the position
     * before reporting, so each element needs exactly one hasNext call before next or setCurrent,
     * and a second call skips an element. With start 2 and length 3 it visits positions 2, 3 and
     * 4, and the fourth hasNext returns false.
     */
    private static class SingleDimEnumerator implements ArrayEnumerator {
        private final AbstractArray sourceArray;
        private int startIndex;
        private int position;
        private int endIndex;
        private boolean ended;

        /**
         * Copy constructor used by clone; the copy shares the source array but keeps its own
         * position.
         */
        private SingleDimEnumerator(SingleDimEnumerator other) {
            sourceArray = other.sourceArray;
            startIndex = other.startIndex;
            position = other.position;
            endIndex = other.endIndex;
            ended = other.ended;
        }

        public SingleDimEnumerator(AbstractArray array, int startIndex, int length) {
            this.sourceArray = array;
            this.startIndex = startIndex;
            this.endIndex = startIndex + length - 1;
            reset();
        }

        /**
         * Refuses access before the first hasNext and after the end.
         */
        private void checkState() {
            if (position < startIndex)
                throw new InvalidOperationException("Enumeration has not started.");
            if (ended)
                throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public Object next() {
            checkState();
            // next does not move the cursor; repeated calls return the same element.
            return sourceArray.getValue(position);
        }

        @Override
        public void setCurrent(Object value) {
            checkState();
            sourceArray.setValue(value, position);
        }
        private void moveNext()
        {
            position++;
            // ended turns true once the position passes endIndex, after which checkState blocks
            // reads and writes.
            ended = position > endIndex;
        }

        @Override
        public boolean hasNext() {
            if (ended) {
                return false;
            }
            moveNext();
            return !ended;
        }

        @Override
        public void reset() {
            position = startIndex - 1;
            // An empty range, where length 0 makes endIndex = startIndex - 1, starts out ended.
            ended = startIndex > endIndex;
        }

        /**
         * Returns an independent cursor at the same position; no array data is copied.
         */
        @Override
        public Object deepClone() {
            return getArray();
        }

        protected Object getArray() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new SingleDimEnumerator(this);
        }

        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Cursor over a flat range of a multi-dimensional array. position counts flat steps while
     * indices holds the current index per dimension, advanced like an odometer with the last
     * dimension changing fastest; reads and writes use indices directly.
     */
    private static class MultiDimEnumerator implements ArrayEnumerator, Cloneable {

        private final AbstractArray sourceArray;
        private int upperBound;
        private int position;
        private int lowerBound;
        private boolean ended;
        private int[] indices;

        private MultiDimEnumerator(MultiDimEnumerator other) {
            sourceArray = other.sourceArray;
            upperBound = other.upperBound;
            position = other.position;
            lowerBound = other.lowerBound;
            ended = other.ended;
            // indices is cloned so the copy and the original advance independently.
            indices = (int[]) other.indices.clone();
        }

        MultiDimEnumerator(AbstractArray array, int startIndex, int length) {
            this.sourceArray = array;
            this.lowerBound = startIndex;
            this.upperBound = startIndex + length - 1;
            this.indices = new int[array.getRank()];
            reset();
        }

        private void checkState() {
            if (position < lowerBound)
                throw new InvalidOperationException("Enumeration has not started");
            if (ended)
                throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public Object next() {
            checkState();
            return sourceArray.getValueAt(indices);
        }

        @Override
        public void setCurrent(Object value) {
            checkState();
            sourceArray.setValueAt(value, indices);
        }

        /**
         * Advances the flat counter, then carries overflowing dimension indices into the previous
         * dimension. For a 2 x 3 array, {0, 2} becomes {0, 3}, which exceeds upper bound 2, so the
         * last index resets to 0 and the first increments, giving {1, 0}. Overflow in the first
         * dimension ends the walk.
         */
        private void moveNext() {
            position++;
            if (position > upperBound) {
                ended = true;
                return;
            }
            int rank = sourceArray.getRank();
            indices[rank - 1]++;
            for (int i = rank - 1; i >= 0; i--) {
                if (indices[i] > sourceArray.getUpperBound(i)) {
                    if (i == 0) {
                        ended = true;
                        indices[0] = sourceArray.getLowerBound(0);
                        break;
                    }
                    for (int j = i; j < rank; j++) {
                        indices[j] = sourceArray.getLowerBound(j);
                    }
                    indices[i - 1]++;
                }
            }
        }

        @Override
        public boolean hasNext() {
            if (ended) return false;
            moveNext();
            return !ended;
        }

        /**
         * Turns the flat start into per-dimension indices through MathHelper.normalize, which
         * hands a second result back through the one-element remainder array. The last index is
         * then placed one step back, because moveNext increments it before the first read.
         */
        @Override
        public void reset() {
            position = lowerBound - 1;
            final int[] remainder = new int[1];
            remainder[0] = lowerBound;
            int totalLength = 1;
            for (int i = 0; i < sourceArray.getRank(); i++) {
                int length = sourceArray.getLength(i);
                indices[i] = MathHelper.normalize(remainder[0], length, remainder);
                totalLength *= length;
            }
            int lastLength = sourceArray.getLength(indices.length - 1);
            indices[indices.length - 1] = remainder[0] - 1;
            // The walk starts ended when any dimension is empty, making the size product zero, or
            // when the requested range is empty.
            ended = (totalLength * lastLength == 0) || lowerBound > upperBound;
        }

        @Override
        public Object deepClone() {
            return getArray();
        }

        protected Object getArray() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Rank 2 or more: flat indices are converted into per-dimension indices in row-major order.
     */
    private static final class MultiDimArray extends ArrayImpl {

        private MultiDimArray(Object array, int rank, boolean exact) {
            super(array, rank, exact);

        }

        @Override
        protected ArrayEnumerator createEnumerator(int startIndex, int length) {
            return new MultiDimEnumerator(this, startIndex, length);
        }

        @Override
        protected Object getValue(int index) {
            return getValueAt(toIndices(index));
        }

        /**
         * Splits a flat index by working back from the last dimension: for a 2 x 3 array, index 4
         * gives 4 % 3 = 1 for dimension 1, then 4 / 3 = 1 and 1 % 2 = 1 for dimension 0, so {1,
         * 1}.
         */
        private int[] toIndices(int index) {
            ArrayInfo info = getInfo();
            int[] indices = new int[info.rank];
            int lastIndex = info.rank - 1;
            for (int i = lastIndex; i >= 0; i--) {
                int length = getLength(i);
                indices[i] = index % length;
                index /= length;
            }
            return indices;
        }

        /**
         * Requires one index per dimension; every level but the last is read as an Object, the
         * last through the typed accessor.
         */
        @Override
        protected Object getValueAt(final int... indices) {
            if (getInfo().rank != indices.length)
                throw new ArgumentException2("Indices length does not match the array rank.");
            Object arr = getArray();
            for (int i = 0; i < indices.length; i++) {
                arr = AbstractArray.getElement(i == indices.length - 1 ? getAccessor() : ArrayAccessor.objectAccessor(), arr, indices[i]);
            }
            return arr;
        }


        /**
         * Flat writes use the same conversion as reads, so getValue(k) and setValue(v, k) address
         * the same element.
         */
        @Override
        protected void setValue(final Object value, final int index) {
            setValueAt(value, toIndices(index));
        }
    }

    /**
     * Rank-1 wrapper where the flat index is the array index itself.
     */
    private static final class SingleDimArray extends ArrayImpl {

        private SingleDimArray(Object array, boolean exact) {
            super(array, 1, exact);
        }

        @Override
        protected ArrayEnumerator createEnumerator(int startIndex, int length) {
            return new SingleDimEnumerator(this, startIndex, length);
        }

        @Override
        protected Object getValue(int index) {
            return getValueAt(index);
        }

        /**
         * Only the first index is used.
         */
        @Override
        protected Object getValueAt(final int... indices) {
            final int index = indices[0];
            return AbstractArray.getElement(getAccessor(), getArray(), index);
        }

        @Override
        protected void setValue(final Object value, final int index) {
            setValueAt(value, index);
        }

        /**
         * Same null-to-default and widening rules as the base setValueAt, without walking nested
         * levels.
         */
        @Override
        protected void setValueAt(final Object value, final int... indices) {
            int index = indices[0];
            final Class<?> elementType = getInfo().elementType;
            Object newValue = value;
            if (newValue == null && elementType.isPrimitive()) {
                newValue = NumberUtil.defaultValue(elementType);
            }
            if (newValue != null && !TypeHelper.isAssignableTo(newValue.getClass(), elementType) &&
                    (elementType.isPrimitive() || TypeHelper.getNullableUnderlying(elementType) != null)) {
                throw new ArgumentException2(
                        "Cannot widen from source type to target type " +
                                "either because the source type is a not a primitive type or the conversion " +
                                "cannot be accomplished");
            }

            try {
                AbstractArray.setElement(getAccessor(), getArray(), index, newValue);
            } catch (InvalidPresetException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new ArrayStoreFailedException("Cannot save value in this array");
            }
        }
    }

    /**
     * Holds the raw array, its ArrayInfo and the accessor, all three fixed at construction.
     */
    private abstract static class ArrayImpl extends AbstractArray {
        private final Object array;
        private final ArrayInfo info;
        private final ArrayAccessor accessor;

        ArrayImpl(Object array, ArrayInfo info) {
            super();
            this.array = array;
            this.info = info;
            // The accessor is picked once from the element type recorded in info.
            accessor = ArrayAccessor.forElement(info.elementType);
        }

        ArrayImpl(Object array, int rank, boolean exact) {
            this(array, new ArrayInfo(array, rank, exact));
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
        protected ArrayAccessor getAccessor() {
            return accessor;
        }

        @Override
        public Iterator iterator() {
            return super.getEnumerator();
        }
    }

    /**
     * Shape of a wrapped array: rank, element type, the stored upper bound per dimension (length -
     * 1, or -1 if not measured) and the total element count. Sizes are taken from element 0 at
     * each level, so in nested arrays the first sub-array sets the size of its level.
     */
    private static final class ArrayInfo {
        private final int rank;
        private final Class<?> elementType;
        private final int[] lengths;
        private final boolean exact;
        private final long longLength;

        /**
         * Walks the array's class first: each nesting level increments wrapType and moves
         * elementType one level inward. Without exact it runs to the innermost non-array type;
         * with exact it stops after rank levels. For int[][], rank 1 with exact gives int[];
         * otherwise it gives int with wrapType 2.
         */
        private ArrayInfo(Object array, int rank, boolean exact) {
            int wrapType = 0;
            Class<?> elementType = null;
            Class<?> arrayClass = array.getClass().getComponentType();
            while (arrayClass != null) {
                elementType = arrayClass;
                wrapType++;
                arrayClass = elementType.getComponentType();
                if (exact && wrapType == rank) {
                    break;
                }
            }

            // A non-array object has no component type, so wrapType stays 0.
            if (wrapType == 0)
                throw new ArgumentException2("Array required");
            if (rank > wrapType)
                throw new ArgumentException2("Required arrays dimension doesn't match to actual", "rank");

            this.rank = rank;
            this.elementType = elementType;
            this.lengths = new int[this.rank];
            for (int i = 0; i < rank; i++) {
                // -1 marks a dimension whose length was not recorded; getLength turns it into 0.
                this.lengths[i] = -1;
            }
            this.exact = exact;

            Object arr = array;
            int i = 0;
            int longLen = 1;
            ArrayAccessor arrayAcc = ArrayAccessor.objectAccessor();
            ArrayAccessor elementAcc = ArrayAccessor.forElement(this.elementType);
            // Measures each level along element 0: outer levels through the Object accessor, the
            // last through the element accessor. For int[2][3] with rank 2, length 2 stores 1,
            // then element 0 of length 3 stores 2, giving longLength 6.
            while (true) {
                // A null sub-array is refused for non-exact wraps.
                if (arr == null && !exact) {
                    throw new ArgumentException2("Jagged array not expected", "array");
                }
                boolean isNotLast = i < rank - 1;
                int len = isNotLast ? arrayAcc.lengthOf(arr) : elementAcc.lengthOf(arr);
                longLen *= len;
                // An empty level makes the total 0; measuring stops there, leaving this and deeper
                // dimensions at -1.
                if (longLen == 0) break;
                this.lengths[i] = len - 1;

                if (!isNotLast) break;
                // Steps into the first sub-array to measure the next dimension.
                arr = AbstractArray.getElement(arrayAcc, arr, 0);
                i++;
            }
            this.longLength = longLen;
        }
    }

    /**
     * IList adapter over a wrapper: reads, writes, searches and copies pass through, while
     * anything that would change the element count throws NotSupportedException.
     */
    private static class ListWrapper<T> implements IList<T> {

        private AbstractArray sourceArray;

        private ListWrapper(AbstractArray array) {

            this.sourceArray =  array;
        }

        @Override
        public int indexOfItem(T item) {
            // A miss gives the wrapper's lowerBound - 1, which is -1.
            return sourceArray.indexOf(item);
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
        public T get_Item(int index) {
            return (T)sourceArray.get_Item(index);
        }

        @Override
        public void set_Item(int index, T value) {
            sourceArray.set_Item(index, value);
        }

        @Override
        public int size() {
            return sourceArray.getLength();
        }

        @Override
        public void addItem(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void clear() {
            // Clearing is refused here even though the wrapper's own clear resets elements to
            // defaults.
            throw new NotSupportedException("Collection is read-only");
        }

        @Override
        public boolean containsItem(T item) {
            return sourceArray.contains(item);
        }

        @Override
        public void copyToTArray(T[] array, int arrayIndex) {
            // The destination T[] is wrapped as rank 1, and arrayIndex is its absolute start
            // position.
            sourceArray.copyTo(AbstractArray.wrap(array), arrayIndex);
        }

        @Override
        public boolean removeItem(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * Each call creates a new enumerator with its own cursor over the whole array.
         */
        @Override
        public IStyleList<T> getGenericEnumerator() {
            return new ListEnumerator<>();
        }

        @Override
        public IStyleCollection getEnumerator() {
            return getGenericEnumerator();
        }

        @Override
        public Iterator iterator() {
            return getGenericEnumerator();
        }

        /**
         * Forwards to a wrapper cursor taken when this object is created; dispose has nothing to
         * release.
         */
        private class ListEnumerator<T> implements IStyleList<T> {

            /**
             * Created at construction, so the cursor starts before the first element and needs
             * hasNext before next.
             */
            IStyleCollection enumerator = sourceArray.getEnumerator();

            @Override
            public T next() {
                return (T)enumerator.next();
            }

            @Override
            public void remove() {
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

            @Override
            public void dispose() {

            }
        }
    }
}
