/*
 * Wraps plain Java arrays, including rectangular nested arrays used as multi-dimensional arrays,
 * behind a .NET-style array API with ranks, bounds, element get and set, copying, binary search,
 * reversal, sorting and enumeration. The static factories pick a one-dimensional or a
 * multi-dimensional holder. Each holder measures its array once into an ArrayDimensions record and
 * picks a typed ArrayAccessor for the innermost element type. Most operations reach elements
 * through getElement and setElement with a linear row-major index, which the multi-dimensional
 * holder turns into one index per dimension. Enumerators follow a move-then-read protocol, where
 * hasNext advances and next reads the current element, and Java array failures are translated into
 * .NET-style exceptions.
 */
package com.belvovio.search.internal.arrays.System;

import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Comparer;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.IEnumerator;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.IList;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.EqualityComparer;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.GenericComparer;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.IGenericList;
import com.belvovio.search.internal.compat.dotnet.ms.core.TypeCompatibility;
import com.belvovio.search.internal.compat.dotnet.ms.core.System.ArrayAccessor;
import com.belvovio.search.internal.compat.dotnet.ms.lang.TypeHelper;
import com.belvovio.search.internal.compat.dotnet.ms.lang.ValueType;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Fixed-size list view over one Java array. Subclasses supply the backing array, its measured
 * shape, the typed element accessor and the enumerator. Every public index here is zero-based,
 * because getLowerBound returns 0 for every valid dimension.
 */
public abstract class ManagedArray implements IList, ICloneable {

    /**
     * Private, so only the nested holder classes in this type can extend it; this keeps getArray,
     * getDims and getAccessor consistent with one another.
     */
    private ManagedArray() {
    }

    /**
     * Backing Java array; for rank above one it is the outermost of the nested arrays.
     */
    protected abstract Object getArray();

    /**
     * Measured shape: rank, innermost element type, per-dimension upper bounds and total element
     * count.
     */
    protected abstract ArrayDimensions getDims();

    /**
     * Reads and writes elements of the innermost arrays and is chosen for the element type, so
     * primitive arrays are handled without knowing their exact class.
     */
    protected abstract ArrayAccessor getAccessor();

    /**
     * Enumerates count elements starting at the row-major linear position startIndex; the result
     * can also overwrite the current element.
     */
    protected abstract ArrayEnumerator createEnumerator(int startIndex, int count);

    /**
     * Treats data as one-dimensional with a non-exact rank, so the shape walk descends to the
     * innermost component type. A null array gives null instead of an exception.
     */
    public static ManagedArray wrap(Object data) {
          return createWrapper(data, 1, false);
    }

    /**
     * With exactRank true, the shape walk stops after rank array levels, so elements that are
     * themselves arrays stay elements. With exactRank false, it descends to the innermost
     * component and refuses a null first sub-array.
     */
    public static ManagedArray wrapRank(Object data, int rank, boolean exactRank) {
        return createWrapper(data, rank, exactRank);
    }

    private static ArrayHolder createWrapper(Object data, int rank, boolean exactRank) {
        // Null data is passed through as null, and toGenericList checks for that result.
        if (data == null)return null;
        if (rank < 1) {
            throw new ArgumentException("Incorrect dimension of array", "rank");
        }

        // Rank 1 uses direct indexing; any higher rank uses the nested-array holder, which maps
        // linear indices to per-dimension indices.
        switch(rank) {
            case 1: return new SingleDimArray(data, exactRank);
            default: return new MultiDimArray(data, rank, exactRank);
        }
    }

    // Gives access to the underlying Java array.
    public static Object getArray(ManagedArray array) {
        if (array == null) {
            throw new ArgumentNullException("array is null");
        }

        return array.getArray();
    }

    /**
     * Returns null rather than a wrapper when array is null, because wrap returns null for null
     * input.
     */
    public static <T> IGenericList<T> toGenericList(T[] array) {
        ManagedArray managedArray = wrap(array);
        if (managedArray == null) {
            return null;
        }

        return toGenericList(managedArray);
    }

    /**
     * The wrapper keeps a reference to this ManagedArray and reads through it on every call, so
     * later writes to the array show through the list.
     */
    public static <T> IGenericList<T> toGenericList(ManagedArray array) {
        return new GenericArrayWrapper<T>(array);
    }



    /**
     * Performs a binary search over the whole array, so the elements must already be sorted
     * ascending under the default comparer. A value that is present but not found gives a negative
     * number from the search, not necessarily -1.
     */
    public static int indexOf(ManagedArray array, Object value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (value == null) {
            // A null value is reported as not found before the rank check runs, so it gives -1
            // even for a multi-dimensional array.
            return -1;
        } else if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        } else if (array.getLength() == 0) {
            // -1 is also ~0, the encoding of insertion point 0, so an empty array gives the same
            // answer the search would.
            return -1;
        } else if (!(value instanceof Comparable)) {
            // Values that do not implement Comparable are refused here, before any comparison is
            // tried.
            throw new InvalidOperationException("Failed to compare two elements in the array.");
        } else {
            return indexOf(array, array.getLowerBound(0), array.getLengthOf(0), value, null);
        }
    }

    // Binary search; returns the bitwise complement of the insertion point when not found.
    static int indexOf(ManagedArray array, int startIndex, int count, Object value, Comparator comparator) {
        // A null comparator falls back to Comparer.DEFAULT, so callers may pass null.
        if (comparator == null) {
            comparator = Comparer.DEFAULT;
        }

        int i1 = startIndex;
        // i2 is the inclusive last index of the range. A count of 0 makes i2 smaller than i1, so
        // the loop is skipped and the method returns ~startIndex.
        int i2 = startIndex + count - 1;
        while (i1 <= i2) {
            // Adding half the distance, instead of computing (i1 + i2) / 2, keeps the midpoint
            // from overflowing int for large indices.
            int mid = i1 + (i2 - i1) / 2;
            Object val = array.getElement(mid);

            int r;
            try {
                // Compares the stored element to the searched value; a positive result means the
                // element is larger, so the search moves left. Any comparator failure is rethrown
                // as an ArgumentException that wraps the cause.
                r = comparator.compare(val, value);
            } catch (Exception e) {
                throw new ArgumentException("value is not of the same type", e);
            }

            if (r == 0) {
                return mid;
            }

            if (r > 0) {
                i2 = mid - 1;
            } else {
                i1 = mid + 1;
            }
        }

        // Example: searching 5 in [1, 3, 7] probes index 1 (3 < 5, so i1 becomes 2), then index 2
        // (7 > 5, so i2 becomes 1). The loop ends with i1 = 2 and returns ~2 = -3; callers recover
        // the insertion point with ~result.
        return ~i1;
    }

    /**
     * Copies into a new one-dimensional array with the same element type and element count; for
     * rank above one it throws NotImplementedException.
     */
    @Override
    public Object deepClone() {
        if (this.getRank() > 1) throw new NotImplementedException();

        ArrayDimensions dims = getDims();
        // createArray runs its default-value pass on the new array before any element is copied
        // in.
        ManagedArray copy = createArray(TypeHelper.getType(dims.elementType), (int) dims.totalLength);
        // copyTo goes through copy, which clones ValueType elements one by one but copies other
        // references as they are, so other objects end up shared between both arrays.
        copyTo(copy, 0);

        return copy;
    }

    /**
     * Copies length elements from the start of sourceArray to the start of destinationArray; each
     * start is its lower bound, which is 0.
     */
    public static void copy(ManagedArray sourceArray, ManagedArray destinationArray, int length) {
        if(sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }

        if(destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }

        copy(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    /**
     * Checks, in this order: nulls, negative length or indices, room in the source, room in the
     * destination, and equal rank. Ranges are measured against getLength, the total element count,
     * so for rank above one the indices are linear row-major positions.
     */
    public static void copy(ManagedArray sourceArray, int sourceIndex, ManagedArray destinationArray, int destinationIndex, int length) {
        if(sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }

        if(destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }

        if(length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }

        if(sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        }

        if(destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        }

        // Same as sourceIndex + length > source length, written as a subtraction so the sum cannot
        // overflow. Example: 10 elements, sourceIndex 7, length 4 gives 7 > 6 and throws.
        if(sourceIndex > sourceArray.getLength() - length) {
            throw new ArgumentException("length");
        }

        if(destinationIndex > destinationArray.getLength() - length) {
            throw new ArgumentException(StringExtensions.concat("Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"), StringExtensions.Empty);
        }

        if(sourceArray.getRank() != destinationArray.getRank()) {
            throw new RankException("Arrays must be of same size.");
        }

        Class sourceType = sourceArray.getDims().elementType;
        Class targetType = destinationArray.getDims().elementType;
        // ValueType elements are cloned one by one, so source and destination never share a value
        // object; everything else is copied by reference.
        boolean sourceCloneable = ValueType.class.isAssignableFrom(sourceType);

        // Fast path: one-dimensional arrays whose elements are not ValueType, and whose element
        // types TypeCompatibility accepts, are copied with System.arraycopy, which already handles
        // overlapping ranges within one array.
        if(!sourceCloneable) {
            if(sourceArray.getRank() == 1) {
                if(tryArrayCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length)) {
                    return;
                }
            }
        }

        // Copying element by element within one backing array would overwrite source slots before
        // reading them when the ranges overlap, so the values are first staged in a temporary
        // array of the source element type.
        if (ObjectExtensions.referenceEquals(getArray(sourceArray), getArray(destinationArray))&& overlaps(sourceIndex, destinationIndex, length)) {
            ManagedArray tempArray = createArray(TypeHelper.getType(sourceType), length);
            // Cloning happens only in this first pass; the second pass moves the already-cloned
            // values into place without cloning them again.
            copyElements(sourceArray, sourceIndex, tempArray, 0, length, sourceCloneable);
            copyElements(tempArray, 0, destinationArray, destinationIndex, length, false);
        } else {
           copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, sourceCloneable);
        }
    }

    /**
     * True when the two ranges share at least one slot and start at different positions; equal
     * starts count as not overlapping, because copying a slot onto itself changes nothing.
     * Example: source 2, destination 4, length 3 gives 2 < 4 and 5 > 4, so true.
     */
    private static boolean overlaps(int sourceIndex, int destinationIndex, int length) {
        return sourceIndex < destinationIndex && sourceIndex + length > destinationIndex ||
                destinationIndex < sourceIndex && destinationIndex + length > sourceIndex;
    }

    /**
     * Copies through getElement and setElement, so it works for primitive and multi-dimensional
     * arrays and applies the holders' widening checks. A failure part-way through leaves the
     * elements already written in place and is reported as a type error.
     */
    private static void copyElements(ManagedArray sourceArray, int sourceIndex, ManagedArray destinationArray, int destinationIndex, int length, boolean sourceCloneable) {
        try {
            if (!sourceCloneable) {
                for (int i = 0; i < length; i++) {
                    destinationArray.setElement(sourceArray.getElement(sourceIndex + i), destinationIndex + i);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    destinationArray.setElement(((ValueType) sourceArray.getElement(sourceIndex + i)).Clone(), destinationIndex + i);
                }
            }
        } catch (Exception e) {
            Class sourceType = sourceArray.getDims().elementType;
            Class targetType = destinationArray.getDims().elementType;

            // An Object source element type gives ArrayTypeMismatchException; any other element
            // type gives an InvalidCastException that names both full type names.
            if (sourceType.equals(Object.class)) {
                throw new ArrayTypeMismatchException();
            }

            Type sourceTypeExt = TypeHelper.getType(sourceType);
            Type targetTypeExt = TypeHelper.getType(targetType);

            throw new InvalidCastException(StringExtensions.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                    sourceTypeExt.getFullName(),
                    targetTypeExt.getFullName()));
        }
    }

    /**
     * Returns false without copying when TypeCompatibility.canArrayCopy rejects the pair of
     * element types, so the caller falls back to the element-by-element copy.
     */
    private static boolean tryArrayCopy(ManagedArray sourceArray, int sourceIndex, ManagedArray destinationArray, int destinationIndex, int length) {
        Class sourceType = sourceArray.getDims().elementType;
        Class targetType = destinationArray.getDims().elementType;

        if (TypeCompatibility.canArrayCopy(sourceType, targetType)) {
            // Raw Java indices can be passed straight through because every lower bound is 0.
            System.arraycopy(getArray(sourceArray), sourceIndex, getArray(destinationArray), destinationIndex, length);
            return true;
        }

        return false;
    }

    /**
     * Copies this whole one-dimensional array into array, starting at index. The room check runs
     * before the destination rank check and the negative index check. Example: 3 elements into a
     * 5-element destination at index 3 gives 6 > 5 and throws.
     */
    @Override
    public void copyTo(ManagedArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (this.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        } else if (index + this.getLengthOf(0) > array.getLowerBound(0) + array.getLengthOf(0)) {
            throw new ArgumentException(StringExtensions.concat("Destination array was not long ",
                    "enough. Check destIndex and length, and the array's ",
                    "lower bounds."));
        } else if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        } else {
            // copy repeats the range checks and picks the fast path or the cloning path.
            copy(this, this.getLowerBound(0), array, index, this.getLengthOf(0));
        }
    }

    /**
     * Linear search of count elements starting at startIndex, using the default equality comparer;
     * returns the first matching index, or -1 when none matches.
     */
    public static <T> int indexOfRange(T[] array, T value, int startIndex, int count) {
        int endIndex;
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        // The last test is startIndex + count > length, written with the upper bound. Example: 5
        // elements (upper bound 4) and count 3 allow startIndex up to 2, which scans 2 to 4;
        // startIndex 3 gives 2 > 1 and throws. The exception names count when count is negative
        // and startIndex otherwise.
        if (count < 0 || startIndex < wrap(array).getLowerBound(0) || startIndex - 1 > wrap(array).getUpperBound(0) - count) {
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
        }

        endIndex = startIndex + count;
        EqualityComparer comparer = new EqualityComparer.DefaultComparer<>();
        for (int i = startIndex; i < endIndex; ++i) {
            if (comparer.equalsT(array[i], value)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * An Object[] backing array swaps references directly; any other backing array, such as a
     * primitive one, swaps through the boxed element accessors.
     */
    static ElementSwapper createSwapper(final ManagedArray array) {
        Object data = getArray(array);

        if (data instanceof Object[]) {
            return new ElementSwapper() {
                @Override
                public void swap(int i1, int i2) {
                    array.swapObjects(i1,i2);
                }
            };
        } else {
            return new ElementSwapper() {
                @Override
                public void swap(int i1, int i2) {
                    array.swapValues(i1,i2);
                }
            };
        }
    }

    /**
     * Used only by the swapper that createSwapper makes for an Object[] backing array.
     */
    private void swapObjects(int i1, int i2) {
        Object a = getArray(this);
        Object[] arr = a instanceof Object[] ? (Object[])a : null;

        Object temp = arr[i1];
        arr[i1] = arr[i2];
        arr[i2] = temp;
    }

    /**
     * Keeps the i1 value before it is overwritten; i2 is read through getValue, which adds the
     * one-dimensional and bounds checks.
     */
    private void swapValues(int i1, int i2) {
        Object val1 = getElement(i1);
        setElement(getValue(i2), i1);
        setElement(val1, i2);
    }

    /**
     * Reverses length elements from index in place, swapping the outermost pair first and moving
     * inwards.
     */
    public static void reverse(ManagedArray array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        } else if (index < array.getLowerBound(0) || length < 0) {
            // The exception names index when index is negative and length otherwise.
            throw new ArgumentOutOfRangeException(index < 0?"index":"length", "Non-negative number required.");
        } else if (index > array.getUpperBound(0) + 1 - length) {
            // Same as index + length > element count. Example: 6 elements, index 2, length 4
            // passes (2 > 2 is false) and reverses positions 2 to 5.
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        } else {
            int i1 = index;

            int i2;
            // i2 walks down from the last position while i1 walks up, and they stop when they
            // meet, so the middle element of an odd-length range stays where it is.
            for(i2 = index + length - 1; i1 < i2; --i2) {
                Object a = getArray(array);
                Object[] arr = a instanceof Object[] ? (Object[])a : null;
                // For an Object[] backing array, each pair is swapped directly on the Java array.
                if (arr != null) {
                    Object temp = arr[i1];
                    arr[i1] = arr[i2];
                    arr[i2] = temp;
                    ++i1;
                } else {
                    // Any other backing array, such as a primitive one, finishes all remaining
                    // pairs through one swapper and returns, so this branch runs at most once.
                    ElementSwapper swapper = createSwapper(array);

                    for (; i1 < i2; --i2) {
                        swapper.swap(i1, i2);
                        ++i1;
                    }

                    return;
                }
            }
        }
    }

    /**
     * Replaces every null element with a default value of the element type. It returns at once
     * when that default is null, which leaves arrays with a null default untouched; primitive
     * slots are never null, so they are never written here.
     */
    public void initialize() {
        ArrayEnumerator enumerator = createEnumerator(0, getLength());

        Class baseType = this.getDims().elementType;
        Object defaultValue = TypeHelper.getDefaultValue(baseType);
        if(defaultValue == null) {
            return;
        }

        // hasNext advances the enumerator, so it must be called before next reads, or write
        // stores, the current slot. The first slot gets the default fetched above; each later slot
        // gets the result of its own getDefaultValue call.
        if(enumerator.hasNext()) {
            if (enumerator.next() == null) {
                enumerator.write(defaultValue);
            }
        }

        while (enumerator.hasNext()) {
            Object aDefaultValue = TypeHelper.getDefaultValue(baseType);
            if (enumerator.next() == null) {
                enumerator.write(aDefaultValue);
            }
        }
    }

    /**
     * The index is checked against the total element count before the rank, so an out-of-range
     * index on a multi-dimensional array reports ArgumentOutOfRangeException rather than the rank
     * error.
     */
    @Override
    public Object get_Item(int index) {
        if(index < this.getLength() && index >= 0) {
            if(this.getRank() > 1) {
                throw new ArgumentException("Only single dimension arrays are supported.");
            } else {
                return this.getElement(index);
            }
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    /**
     * Always throws, because the array's size is fixed.
     */
    @Override
    public int addItem(Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Linear scan with ObjectExtensions.equals; returns true on the first match.
     */
    public boolean contains(Object value) {
        if(this.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        } else {
            int length = getLength();

            for(int i = 0; i < length; ++i) {
                if(ObjectExtensions.equals(getElement(i), value)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int size() {
        return getLength();
    }

    /**
     * The backing Java array serves as the lock object, so all wrappers over the same array share
     * it.
     */
    @Override
    public Object getSyncRoot() {
        return getArray();
    }

    @Override
    public IEnumerator getEnumerator() {
        return createEnumerator(0, getLength());
    }

    /**
     * Converts Java array failures into the exceptions the rest of this type uses: a bad index
     * becomes ArgumentOutOfRangeException and a wrong element type becomes
     * ArrayTypeMismatchException.
     */
    private static void setElementChecked(ArrayAccessor elementType, Object array, int index, Object value) {
        try {
            elementType.set(array, index, value);
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", arrayIndexOutOfBoundsException);
        } catch (ArrayStoreException arrayStoreException) {
            throw new ArrayTypeMismatchException(arrayStoreException.getMessage());
        }
    }

    /**
     * On reads, a bad index becomes IndexOutOfRangeException, unlike the write side, which uses
     * ArgumentOutOfRangeException.
     */
    private static Object getElementChecked(ArrayAccessor elementType, Object array, int index) {
        try {
            return elementType.get(array, index);
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", arrayIndexOutOfBoundsException);
        }
    }

    /**
     * Default read straight from the outermost array; both holders override it.
     */
    protected Object getElement(int index) {
        return getElementChecked(getAccessor(), getArray(), index);
    }

    /**
     * The base class has no writable layout; SingleDimArray and MultiDimArray both override this.
     */
    protected void setElement(Object value, int index) {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Descends through every index but the last with the Object accessor, since the outer levels
     * hold sub-arrays, then reads with the typed accessor. Example: indices {1, 2} read element 2
     * of sub-array 1.
     */
    protected Object getElementAt(int... indices) {
        Object arr = getArray();

        for (int i = 0, l = indices.length - 1; i < l; ++i) {
            arr = getElementChecked(ArrayAccessor.forObjects(), arr, indices[i]);
        }

        return getElementChecked(getAccessor(), arr, indices[indices.length - 1]);
    }

    /**
     * After a null becomes the primitive default, a value that cannot widen to the element type is
     * refused when the element type is primitive or has a primitive form. The check runs before
     * any navigation.
     */
    protected void setElementAt(Object value, int... indices) {
        Class baseType = this.getDims().elementType;

        // a null stored into a primitive array becomes the type's default value
        if (value == null && baseType.isPrimitive()) {
            value = TypeHelper.getDefaultValue(baseType);
        }

        if (value != null
                && !TypeCompatibility.canWiden(value.getClass(), baseType)
                && (baseType.isPrimitive() || TypeCompatibility.toPrimitive(baseType) != null)) {
            throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
        }

        Object arr = getArray();

        for (int i = 0, l = indices.length - 1; i < l; ++i) {
            arr = getElementChecked(ArrayAccessor.forObjects(), arr, indices[i]);
        }

        // Index errors pass through unchanged; any other failure, including a type mismatch from
        // setElementChecked, is rethrown as one generic ArrayTypeMismatchException.
        try {
            ArrayAccessor accessor = getAccessor();
            setElementChecked(accessor, arr, indices[indices.length - 1], value);
        } catch (ArgumentOutOfRangeException argumentOutOfRangeException) {
            throw argumentOutOfRangeException;
        } catch (Exception e) {
            throw new ArrayTypeMismatchException("Cannot save value in this array");
        }
    }

    public int getRank() {
        return getDims().rank;
    }

    /**
     * Validates dimension like the other bound getters, then returns 0, because arrays here are
     * always zero-based.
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

    /**
     * Shortcut for a one-dimensional array of singleLength elements.
     */
    public static ManagedArray createArray(Type elementType, int singleLength) {
        return createArray(elementType, new int[] {singleLength});
    }

    /**
     * Validates the arguments and passes null lower bounds, so the private overload builds a
     * zero-based array.
     */
    public static ManagedArray createArray(Type elementType, int... lengths) {
        if (elementType == null) {
            throw new ArgumentNullException("elementType");
        }

        if (lengths == null) {
            throw new ArgumentNullException("lengths");
        }

        int[] lowerBounds = null;

        // At most 32 dimensions are accepted.
        if (lengths.length > 32) {
           throw new TypeLoadException("Array has too many dimensions.");
        }

        if (elementType.equalsType(TypeHelper.getType(void.class))) {
            throw new NotSupportedException("Array type can not be void");
        }

        return createArray(elementType, lengths, lowerBounds);
    }

    /**
     * Builds the backing Java array with java.lang.reflect.Array, wraps it at the requested rank
     * and fills null slots with defaults. Non-null lowerBounds are refused.
     */
    private static ManagedArray createArray(Type elementType, int[] lengths, int[] lowerBounds) {
        if (lowerBounds != null) {
            throw new NotImplementedException("Not implemented yet");
        }

        if (lengths == null) {
            throw new ArgumentNullException("lengths");
        }

        if (lengths.length < 1) {
            throw new ArgumentException("Arrays must contain >= 1 elements.");
        }

        if (lengths.length > 32) {
            throw new TypeLoadException("Array has too many dimensions.");
        }

        for(int i = 0; i < lengths.length; ++i) {
            if(lengths[i] < 0) {
                throw new ArgumentOutOfRangeException("lengths[" + i + ']', "Non-negative number required.");
            }
        }

        // rankSingle counts how many array levels the element type itself has; for an element type
        // of int[] it is 1. A positive count makes the wrap exact, so the shape walk stops at
        // lengths.length and keeps those arrays as elements instead of measuring into them.
        int rankSingle = 0;
        Class elementRootType = elementType.getJavaClass();

        for(Class elementTypeSingle = elementRootType.getComponentType(); elementTypeSingle != null; ++rankSingle) {
            elementTypeSingle = elementTypeSingle.getComponentType();
        }

        Object innerArray = null;
        // Several lengths produce a rectangular nested array; for example, lengths {2, 3} give 2
        // sub-arrays of 3 elements each.
        if (lengths.length > 1) {
            innerArray = Array.newInstance(elementType.getJavaClass(), lengths);
        } else {
            innerArray = Array.newInstance(elementType.getJavaClass(), lengths[0]);
        }

        ManagedArray createdArray = wrapRank(innerArray, lengths.length, rankSingle > 0);
        // Run once at creation, so null slots already hold the element default when the caller
        // first reads them.
        createdArray.initialize();
        return createdArray;
    }

    /**
     * Total element count across all dimensions, measured when the holder was created; the long
     * product is narrowed to int.
     */
    public int getLength() {
        return (int)getDims().totalLength;
    }

    /**
     * One-dimensional read with a bounds check; an index outside 0 to the upper bound throws
     * IndexOutOfRangeException.
     */
    public Object getValue(int index) {
        if (getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }

        if (index < getLowerBound(0) || index > getUpperBound(0)) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }

        return getElement(index);
    }


    public void setValue(Object value, int index) {
        if (getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }

        if (index < getLowerBound(0) || index > getUpperBound(0)) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }

        // Subtracting the lower bound, which is 0, turns the checked index into the position that
        // setElement expects.
        this.setElement(value, index - getLowerBound(0));
    }

    /**
     * Upper bound is length - 1; a dimension measured as empty, or never reached because an outer
     * dimension was empty, has upper bound -1.
     */
    public int getUpperBound(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }

        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }

        return this.getDims().upperBounds[dimension];
    }

    /**
     * Length is upper bound + 1, so a dimension that the shape walk left at -1 reports 0.
     */
    public int getLengthOf(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }

        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }

        return this.getDims().upperBounds[dimension] + 1;
    }

    /**
     * Sorts the whole array under GenericComparer's default, with no items array.
     */
    public static void sort(ManagedArray array) {
        if(array == null) {
            throw new ArgumentNullException("array");
        } else {
            sort(array, null, array.getLowerBound(0), array.getLength(), null);
        }
    }

    public static void sort(ManagedArray array, Comparator comparator) {
        if(array == null) {
            throw new ArgumentNullException("array");
        } else {
            sort(array, null, array.getLowerBound(0), array.getLength(), comparator);
        }
    }

    /**
     * Sorts length keys starting at index and, when items is given, permutes items in step so each
     * item stays with its key. Both arrays must be one-dimensional with matching lower bounds, and
     * the range must fit in each.
     */
    public static void sort(ManagedArray keys, ManagedArray items, int index, int length, Comparator comparator) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        } else if (keys.getRank() != 1 || items != null && items.getRank() != 1) {
            throw new RankException("Only single dimension arrays are supported");
        } else if (items != null && keys.getLowerBound(0) != items.getLowerBound(0)) {
            throw new ArgumentException("Lower bounds must match");
        } else if (index >= keys.getLowerBound(0) && length >= 0) {
            // The elements from index to the end of keys must number at least length, and items,
            // if present, needs the same room.
            if (keys.getLength() - (index - keys.getLowerBound(0)) >= length && (items == null || index - items.getLowerBound(0) <= items.getLength() - length)) {
                // Zero or one element is already sorted, so nothing is done.
                if (length > 1) {
                    Object a = getArray(keys);
                    Object b = items != null ? getArray(items) : null;
                    Object[] aa = a instanceof Object[] ? (Object[])a : null;
                    Object[] ba = null;
                    // ba is looked up only when keys is an Object[], because the raw path needs
                    // both arrays raw.
                    if (aa != null) {
                        ba = b instanceof Object[] ? (Object[])b : null;
                    }

                    if (comparator == null) {
                        comparator = GenericComparer.getDefault();
                    }

                    // When both backing arrays are Object[] (or there are no items), the Java
                    // arrays are sorted directly; otherwise the sort goes through getValue and
                    // setValue, which box primitives. The end index passed is inclusive.
                    if (aa != null && (items == null || ba != null)) {
                        quickSort(aa, ba, comparator, index, index + length - 1);
                    } else {
                        quickSort(keys, items, comparator, index, index + length - 1);
                    }
                }

            } else {
                throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
            }
        } else {
            throw new ArgumentOutOfRangeException(length < 0?"length":"index", "Non-negative number required");
        }
    }

    /**
     * Shift binds looser than subtraction, so this is index1 + ((index2 - index1) >> 1), which
     * avoids overflowing index1 + index2. Example: midpoint(3, 8) = 3 + 2 = 5.
     */
    private static int midpoint(int index1, int index2) {
        return index1 + (index2 - index1 >> 1);
    }

    /**
     * Puts the smaller of two slots under comparator first and moves the matching items along;
     * used for the median-of-three step. Comparator failures are rethrown as
     * InvalidOperationException and index errors as ArgumentOutOfRangeException.
     */
    private static void compareAndSwap(Object[] array, Object[] array2, Comparator comparator, int index1, int index2) {
        try {
            if (index1 != index2) {
                if (comparator.compare(array[index1], array[index2]) > 0) {
                    Object a = array[index1];
                    array[index1] = array[index2];
                    array[index2] = a;
                    if (array2 != null) {
                        a = array2[index1];
                        array2[index1] = array2[index2];
                        array2[index2] = a;
                    }
                }
            }
        } catch (IndexOutOfRangeException indexOutOfRangeException) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", indexOutOfRangeException);
        } catch (SystemException systemException) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", systemException);
        }
    }

    /**
     * Same as the Object[] version but works through getValue and setValue, so it also works for
     * primitive arrays.
     */
    private static void compareAndSwap(ManagedArray array, ManagedArray array2, Comparator comparator, int index1, int index2) {
        try {
            if (index1 != index2) {
                if (comparator.compare(array.getValue(index1), array.getValue(index2)) > 0) {
                    Object a = array.getValue(index1);
                    array.setValue(array.getValue(index2), index1);
                    array.setValue(a, index2);
                    if (array2 != null) {
                        a = array2.getValue(index1);
                        array2.setValue(array2.getValue(index2), index1);
                        array2.setValue(a, index2);
                    }
                }
            }
        } catch (IndexOutOfRangeException indexOutOfRangeException) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", indexOutOfRangeException);
        } catch (SystemException systemException) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", systemException);
        }
    }

    /**
     * In-place quicksort of the inclusive range begin..end. It orders the first, middle and last
     * slots, takes the middle value as pivot and partitions by scanning from both ends and
     * swapping misplaced pairs. It then recurses into the smaller part and loops on the larger
     * one, which keeps recursion depth to about log2 of the range length.
     */
    private static void quickSort(Object[] array, Object[] array2, Comparator comparator, int begin, int end) {
        do {
            int index1 = begin;
            int index2 = end;
            int index3 = midpoint(begin, end);
            // After these three steps array[begin] <= array[index3] <= array[end], so the first
            // scans below stop at the range ends at the latest.
            compareAndSwap(array, array2, comparator, index1, index3);
            compareAndSwap(array, array2, comparator, index1, index2);
            compareAndSwap(array, array2, comparator, index3, index2);
            // The pivot value is held directly, because the swaps below may move the slot it came
            // from.
            Object obj = array[index3];

            do {
                try {
                    while (comparator.compare(array[index1], obj) < 0) {
                        ++index1;
                    }

                    while (comparator.compare(obj, array[index2]) < 0) {
                        --index2;
                    }
                } catch (IndexOutOfRangeException indexOutOfRangeException) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", indexOutOfRangeException);
                } catch (SystemException systemException) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", systemException);
                }

                // The scans have crossed, so the partition is done.
                if (index1 > index2) {
                    break;
                }

                // Equal indices point at an element equal to the pivot, which is passed over
                // without a swap.
                if (index1 < index2) {
                    Object a = array[index1];
                    array[index1] = array[index2];
                    array[index2] = a;
                    if (array2 != null) {
                        a = array2[index1];
                        array2[index1] = array2[index2];
                        array2[index2] = a;
                    }
                }

                ++index1;
                --index2;
            } while(index1 <= index2);

            // Example: [3, 1, 2] becomes [1, 2, 3] in the median-of-three step, with pivot 2. The
            // scans meet at index 1, leaving index2 = 0 and index1 = 2, so neither side needs
            // sorting; begin becomes 2 and the loop ends.
            if (index2 - begin <= end - index1) {
                if (begin < index2) {
                    quickSort(array, array2, comparator, begin, index2);
                }

                begin = index1;
            } else {
                if (index1 < end) {
                    quickSort(array, array2, comparator, index1, end);
                }

                end = index2;
            }
        } while(begin < end);
    }

    /**
     * Same algorithm as the Object[] quickSort, but working through getValue and setValue.
     */
    private static <T> void quickSort(ManagedArray array, ManagedArray array2, Comparator comparator, int begin, int end) {
        do {
            int index1 = begin;
            int index2 = end;
            int index3 = midpoint(begin, end);
            compareAndSwap(array, array2, comparator, index1, index3);
            compareAndSwap(array, array2, comparator, index1, index2);
            compareAndSwap(array, array2, comparator, index3, index2);
            Object obj = array.getValue(index3);

            do {
                try {
                    while (comparator.compare(array.getValue(index1), obj) < 0) {
                        ++index1;
                    }

                    while (comparator.compare(obj, array.getValue(index2)) < 0) {
                        --index2;
                    }
                } catch (IndexOutOfRangeException indexOutOfRangeException) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", indexOutOfRangeException);
                } catch (SystemException systemException) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", systemException);
                }

                if (index1 > index2) {
                    break;
                }

                if (index1 < index2) {
                    Object a = array.getValue(index1);
                    array.setValue(array.getValue(index2), index1);
                    array.setValue(a, index2);
                    if (array2 != null) {
                        a = array2.getValue(index1);
                        array2.setValue(array2.getValue(index2), index1);
                        array2.setValue(a, index2);
                    }
                }

                // These guards keep the indices from wrapping around at the int limits.
                if(index1 != Integer.MAX_VALUE) ++index1;
                if(index2 != Integer.MIN_VALUE) --index2;
            } while(index1 <= index2);

            if (index2 - begin <= end - index1) {
                if (begin < index2) {
                    quickSort(array, array2, comparator, begin, index2);
                }

                begin = index1;
            } else {
                if (index1 < end) {
                    quickSort(array, array2, comparator, index1, end);
                }

                end = index2;
            }
        } while(begin < end);
    }

    /**
     * Iteration uses the same move-then-read enumerator as getEnumerator.
     */
    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Enumerates a linear row-major range of a multi-dimensional array while keeping the matching
     * per-dimension indices, so each read or write goes through getElementAt without dividing.
     */
    private static class MultiDimEnumerator implements ArrayEnumerator, Cloneable {
        private final ManagedArray array;
        private int upperBound;
        private int position;
        private int lowerBound;
        private boolean ended;
        /**
         * Current per-dimension indices; the copy constructor copies them, so a clone advances on
         * its own.
         */
        private int[] indices;

        private MultiDimEnumerator(MultiDimEnumerator enumerator) {
            this.array = enumerator.array;
            this.upperBound = enumerator.upperBound;
            this.position = enumerator.position;
            this.lowerBound = enumerator.lowerBound;
            this.ended = enumerator.ended;
            this.indices = enumerator.indices.clone();
        }

        /**
         * offset and size are linear positions; upperBound is the inclusive last position, so size
         * 0 gives an empty range.
         */
        MultiDimEnumerator(ManagedArray array, int offset, int size) {
            this.array = array;
            this.lowerBound = offset;
            this.upperBound = offset + size - 1;
            this.indices = new int[array.getRank()];
            this.reset();
        }

        /**
         * Reading or writing is allowed only after a hasNext that returned true and before the
         * end.
         */
        private void checkState() {
            if(this.position < this.lowerBound) {
                throw new InvalidOperationException("Enumeration has not started");
            } else if(this.ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        @Override
        public Object next() {
            this.checkState();
            return this.array.getElementAt(this.indices);
        }

        @Override
        public void write(Object obj) {
            this.checkState();
            this.array.setElementAt(obj, this.indices);
        }

        /**
         * Moves one linear position by incrementing the last index and carrying into earlier
         * dimensions like an odometer. Example: shape 2 x 3 at {0, 2} becomes {0, 3}, which
         * overflows, resets to {0, 0} and carries to {1, 0}.
         */
        private void advance() {
            ++this.position;
            if (this.position > this.upperBound) {
                this.ended = true;
            } else {
                int len = this.array.getRank();
                ++this.indices[len - 1];

                for(int i = len - 1; i >= 0; --i) {
                    if(this.indices[i] > this.array.getUpperBound(i)) {
                        // Overflow of the first dimension means the whole array has been passed.
                        if(i == 0) {
                            this.ended = true;
                            this.indices[0] = this.array.getLowerBound(0);
                            break;
                        }

                        for(int j = i; j < len; ++j) {
                            this.indices[j] = this.array.getLowerBound(j);
                        }

                        ++this.indices[i - 1];
                    }
                }
            }

        }

        /**
         * Advances before reporting, so each true result makes the next element current; after the
         * end it keeps returning false without moving.
         */
        @Override
        public boolean hasNext() {
            if(this.ended) {
                return false;
            } else {
                this.advance();
                return !this.ended;
            }
        }

        /**
         * Rewinds to just before the linear position lowerBound.
         */
        public void reset() {
            this.position = this.lowerBound - 1;
            // receives the remainder computed by divRem
            int[] dummy = new int[] { this.lowerBound };
            int prod = 1;

            int subTotal;
            for(int i = this.array.getRank() - 1; i >= 0; --i) {
                subTotal = this.array.getLengthOf(i);
                // Converts the starting linear position into per-dimension indices, last dimension
                // first. Example: shape 2 x 3 and lowerBound 4: 4 divided by 3 gives index 1 and
                // carry 1, then 1 divided by 2 gives index 1, so {1, 1}, which is 1 * 3 + 1 = 4.
                int quotient = MathExtensions.divRem(dummy[0], subTotal, dummy);
                this.indices[i] = dummy[0];
                dummy[0] = quotient;
                prod *= subTotal;
            }

            subTotal = this.array.getLengthOf(this.indices.length - 1);
            // Steps the last index back by one so the first advance lands on the start: {1, 1}
            // becomes {1, 0}, and advance returns it to {1, 1}.
            --this.indices[this.indices.length - 1];
            // Any zero-length dimension makes prod zero, so an array without elements, or an empty
            // range, starts in the ended state.
            this.ended = prod * subTotal == 0 || this.lowerBound > this.upperBound;
        }

        /**
         * Copies the position and indices through clone, giving a separate enumerator at the same
         * place.
         */
        @Override
        public Object deepClone() {
            return memberwiseClone();
        }

        protected Object memberwiseClone() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                throw new IllegalStateException(cloneNotSupportedException);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        /**
         * Removal is refused, because the array's size is fixed.
         */
        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Enumerates positions lowerBound to upperBound of a one-dimensional array, reading and
     * writing by direct index.
     */
    private static class SingleDimEnumerator implements ArrayEnumerator {
        private final ManagedArray array;
        private int lowerBound;
        private int position;
        private int upperBound;
        private boolean ended;

        private SingleDimEnumerator(SingleDimEnumerator enumerator) {
            this.array = enumerator.array;
            this.lowerBound = enumerator.lowerBound;
            this.position = enumerator.position;
            this.upperBound = enumerator.upperBound;
            this.ended = enumerator.ended;
        }

        public SingleDimEnumerator(ManagedArray array, int offset, int size) {
            this.array = array;
            this.lowerBound = offset;
            this.upperBound = offset + size - 1;
            this.reset();
        }

        private void checkState() {
            if(this.position < this.lowerBound) {
                throw new InvalidOperationException("Enumeration has not started.");
            } else if(this.ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        @Override
        public Object next() {
            this.checkState();
            return this.array.getElement(this.position);
        }

        @Override
        public void write(Object obj) {
            this.checkState();
            this.array.setElement(obj, this.position);
        }

        private void advance() {
            ++this.position;
            this.ended = this.position > this.upperBound;
        }

        @Override
        public boolean hasNext() {
            if (this.ended) {
                return false;
            } else {
                this.advance();
                return !this.ended;
            }
        }

        /**
         * Positioned one before the start; an empty range starts in the ended state.
         */
        public void reset() {
            this.position = this.lowerBound - 1;
            this.ended = this.lowerBound > this.upperBound;
        }

        @Override
        public Object deepClone() {
            return memberwiseClone();
        }

        protected Object memberwiseClone() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                throw new IllegalStateException(cloneNotSupportedException);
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
     * An enumerator that can also overwrite the current element; initialize uses write to fill
     * null slots.
     */
    private interface ArrayEnumerator extends IEnumerator, ICloneable, Cloneable {
        void write(Object o);
    }

    /**
     * Typed view over a ManagedArray. The casts to T are unchecked, so a wrong T fails only where
     * the caller uses the value.
     */
    private static class GenericArrayWrapper<T> implements IGenericList<T> {
        private ManagedArray array;

        private GenericArrayWrapper(ManagedArray array) {
            this.array = array;
        }

        @Override
        public T get_Item(int index) {
            return (T)array.get_Item(index);
        }

        @Override
        public int size() {
            return array.getLength();
        }

        @Override
        public IGenericEnumerator<T> getGenericEnumerator() {
            return new WrappedEnumerator<T>();
        }

        @Override
        public IEnumerator getEnumerator() {
            return getGenericEnumerator();
        }

        @Override
        public Iterator iterator() {
            return getGenericEnumerator();
        }

        private class WrappedEnumerator<T> implements IGenericEnumerator<T> {
            /**
             * Each wrapped enumerator takes its own new enumerator from the array when it is
             * created.
             */
            IEnumerator enumerator = array.getEnumerator();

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

            /**
             * There is nothing to release.
             */
            @Override
            public void dispose() {
            }
        }
    }

    /**
     * Swaps two elements by linear position; createSwapper picks the implementation that fits the
     * backing array.
     */
    interface ElementSwapper {
        void swap(int i1, int i2);
    }

    /**
     * Holder for rank above one; every single-element read or write converts the linear position
     * to per-dimension indices.
     */
    private final static class MultiDimArray extends ArrayHolder {
        private MultiDimArray(Object data, int rank, boolean exactRank) {
            super(data, rank, exactRank);
        }

        @Override
        protected ArrayEnumerator createEnumerator(int startIndex, int length) {
            return new MultiDimEnumerator(this, startIndex, length);
        }

        @Override
        protected Object getElement(int index) {
            return getElementAt(getIndices(index));
        }

        /**
         * Row-major decomposition with the last dimension varying fastest. Example: shape 2 x 3
         * and index 4: 4 % 3 = 1 with 1 left, then 1 % 2 = 1, giving {1, 1}.
         */
        private int[] getIndices(int index) {
            ArrayDimensions dims = getDims();

            final int[] indices = new int[dims.rank];

            for (int i = dims.rank - 1; i >= 0; --i) {
                int rangeOfAxis = getLengthOf(i);

                indices[i] = index % rangeOfAxis;
                index /= rangeOfAxis;
            }
            return indices;
        }

        @Override
        protected Object getElementAt(int... indices) {
            // The number of indices must equal the rank.
            if (getDims().rank != indices.length) {
                throw new ArgumentException("Indices length does not match the array rank.");
            }

            Object arr = getArray();

            for (int i = 0; i < indices.length; ++i) {
                // Outer levels hold sub-arrays and use the Object accessor; only the last level
                // uses the typed accessor.
                arr = getElementChecked(i == indices.length - 1 ? getAccessor() : ArrayAccessor.forObjects(), arr, indices[i]);
            }

            return arr;
        }

        @Override
        protected void setElement(Object obj, int arrayIndex) {
            setElementAt(obj, getIndices(arrayIndex));
        }
    }

    /**
     * Holder for rank 1, where the linear position and the array index are the same.
     */
    private final static class SingleDimArray extends ArrayHolder {
        private SingleDimArray(Object data, boolean exactRank) {
            super(data, 1, exactRank);
        }

        @Override
        protected ArrayEnumerator createEnumerator(int startIndex, int length) {
            return new SingleDimEnumerator(this, startIndex, length);
        }

        @Override
        protected Object getElement(int index) {
            return getElementAt(index);
        }

        @Override
        protected Object getElementAt(int... indices) {
            int index = indices[0];
            return getElementChecked(getAccessor(), getArray(), index);
        }

        @Override
        protected void setElement(Object obj, int arrayIndex) {
            setElementAt(obj, arrayIndex);
        }

        /**
         * Applies the same null-to-default and widening checks as the base setElementAt, without
         * descending through nested arrays.
         */
        @Override
        protected void setElementAt(Object value, int... indices) {
            int index = indices[0];
            Class baseType = this.getDims().elementType;

            // a null stored into a primitive array becomes the type's default value
            if (value == null && baseType.isPrimitive()) {
                value = TypeHelper.getDefaultValue(baseType);
            }

            if (value != null
                    && !TypeCompatibility.canWiden(value.getClass(), baseType)
                    && (baseType.isPrimitive() || TypeCompatibility.toPrimitive(baseType) != null)) {
                throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }

            try {
                setElementChecked(getAccessor(), getArray(), index, value);
            } catch (ArgumentOutOfRangeException argumentOutOfRangeException) {
                throw argumentOutOfRangeException;
            } catch (Exception e) {
                throw new ArrayTypeMismatchException("Cannot save value in this array");
            }
        }
    }

    /**
     * Holds the backing array, its measured shape and the typed accessor, all fixed at
     * construction.
     */
    private static abstract class ArrayHolder extends ManagedArray {
        private final Object data;
        private final ArrayDimensions dims;
        private final ArrayAccessor accessor;

        ArrayHolder(Object data, ArrayDimensions dims) {
            this.data = data;
            this.dims = dims;
            // The accessor is chosen once, from the measured element type, which for non-exact
            // wraps is the innermost component.
            this.accessor = ArrayAccessor.forType(dims.elementType);
        }

        ArrayHolder(Object data, int rank, boolean exactRank) {
            this(data, new ArrayDimensions(data, rank, exactRank));
        }

        @Override
        protected Object getArray() {
            return data;
        }

        @Override
        protected ArrayDimensions getDims() {
            return dims;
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
     * Shape of a wrapped array, measured once. For nested arrays only the first element at each
     * level is inspected, so every sub-array is taken to be as long as the first.
     */
    private static final class ArrayDimensions {
        private final int rank;
        private final Class<?> elementType;
        private final int[] upperBounds;
        private final boolean exactRank;
        private final long totalLength;

        private ArrayDimensions(Object data, int rank, boolean exactRank) {
            int rankCounter = 0;
            Class elementType = null;
            // Walks the component types down to the innermost one, or only rank levels when
            // exactRank is set. Example: int[][] with exactRank and rank 1 gives element type
            // int[]; without exactRank it gives int and counts 2 levels.
            Class elementTypeSingle = data.getClass().getComponentType();
            while (elementTypeSingle != null) {
                elementType = elementTypeSingle;
                ++rankCounter;
                elementTypeSingle = elementType.getComponentType();
                if(exactRank && rankCounter == rank) {
                    break;
                }
            }

            // Non-arrays are refused, and rank may not exceed the number of array levels found.
            if(rankCounter == 0) {
                throw new ArgumentException("Array required");
            } else if(rank > rankCounter) {
                throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
            } else {
                this.rank = rank;
                this.elementType = elementType;
                this.upperBounds = new int[this.rank];

                for(int len = 0; len < rank; ++len) {
                    // Starts each dimension at -1, so any dimension the walk below does not reach
                    // reports length 0.
                    this.upperBounds[len] = -1;
                }

                this.exactRank = exactRank;
                Object object = data;
                int rankIdx = 0;
                int result = 1;
                ArrayAccessor elementAccessor = ArrayAccessor.forObjects();
                ArrayAccessor valueAccessor = ArrayAccessor.forType(this.elementType);

                while(true) {
                    // Without exactRank, a null first sub-array is refused, because its shape
                    // cannot be measured.
                    if(object == null && !exactRank) {
                        throw new ArgumentException("Jagged array not expected", "array");
                    }

                    // Every level but the last holds sub-arrays and is measured with the Object
                    // accessor; the last level is measured with the typed accessor.
                    boolean single = rankIdx < rank - 1;
                    int len = single?elementAccessor.getLength(object):valueAccessor.getLength(object);
                    result *= len;
                    // Once any level has length 0 the total is 0, and the deeper levels are not
                    // measured and keep their -1 bounds.
                    if(result == 0) {
                        break;
                    }

                    this.upperBounds[rankIdx] = len - 1;
                    if (!single) {
                        break;
                    }

                    // Descends into the first sub-array only; the other sub-arrays are not
                    // measured. Example: a 3 x 4 nested int array gives upper bounds {2, 3} and a
                    // total length of 12.
                    object = getElementChecked(elementAccessor, object, 0);
                    ++rankIdx;
                }

                this.totalLength = result;
            }
        }
    }
}
