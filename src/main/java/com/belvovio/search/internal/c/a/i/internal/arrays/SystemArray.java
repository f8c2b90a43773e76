/*
 * Wraps a Java array of any rank, rectangular or jagged, with primitive or reference elements,
 * behind SystemArray, which offers bounds-checked access, copying, linear and binary search,
 * reversal, sorting and creation. The static create chooses SingleDimArray or MultiDimArray. Both
 * extend ArrayBase, which keeps the raw array, an ArrayTypeInfo computed once at wrap time and an
 * ElementAccessor for the element type. Every read and write ends in loadElement or storeElement,
 * which turn JVM array exceptions into this package's exceptions. Enumerators walk a range of flat
 * positions and back clear3, initialize and iteration. getLowerBound returns 0 for every
 * dimension, so every lower-bound adjustment in this class works out to zero-based indexing.
 */
package com.belvovio.search.internal.c.a.i.internal.arrays;

import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Comparator;
import java.util.Iterator;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.DimensionException;
import com.belvovio.search.internal.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.imaging.internal.Exceptions.IncompatibleTypesException;
import com.belvovio.search.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.RankException;
import com.belvovio.search.internal.imaging.internal.Exceptions.TypeMismatchException;
import com.belvovio.search.internal.imaging.internal.accessors.ElementAccessor;
import com.belvovio.search.internal.imaging.internal.conversion.TypeCompat;
import com.belvovio.search.internal.imaging.internal.comparers.DefaultComparer;
import com.belvovio.search.internal.imaging.internal.comparers.EqualityComparer;
import com.belvovio.search.internal.imaging.internal.collections.CopyableCollection;
import com.belvovio.search.internal.imaging.internal.collections.DefaultComparers;
import com.belvovio.search.internal.imaging.internal.collections.HashTableEnumerator;
import com.belvovio.search.internal.imaging.internal.runtime.BaseObject;
import com.belvovio.search.internal.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.imaging.system.SystemAttribute;
import com.belvovio.search.internal.imaging.system.collections.Generic.IEnumerator;
import com.belvovio.search.internal.imaging.system.collections.Generic.IList;

/**
 * Abstract base for every wrapper. Because the constructor is private, only the nested ArrayBase
 * subclasses can extend it, so each instance comes from wrap or createInstance. Subclasses supply
 * the raw array, its metadata, its accessor and an enumerator factory, and the static helpers work
 * only through those.
 */
@SystemAttribute
public abstract class SystemArray implements DeepCloneable, CopyableCollection {
    /**
     * Private so that only the nested classes can subclass it; outside code must go through wrap
     * or createInstance.
     */
    private SystemArray() {
    }

    /**
     * Returns the raw Java array the wrapper was built on. ArrayBase returns its stored reference,
     * so writes made through the wrapper land in the caller's array.
     */
    protected abstract Object getArray();

    protected abstract ArrayTypeInfo getTypeInfo();

    protected abstract ElementAccessor getAccessor();

    /**
     * startIndex is a zero-based flat position and count is the number of positions to visit. The
     * enumerator starts before the first position, so hasNext must return true before next or
     * setCurrent may be called.
     */
    protected abstract ArrayEnumerator createEnumerator(int startIndex, int count);

    /**
     * Treats the argument as a one-dimensional, non-jagged array; a null argument yields null
     * instead of an exception.
     */
    public static SystemArray wrap(Object array) {
        return create(array, 1, false);
    }

    /**
     * With jagged set, ArrayTypeInfo stops looking through component types at the requested rank,
     * so the element type may itself be an array type and null sub-arrays are accepted.
     */
    public static SystemArray wrap(Object array, int rank, boolean jagged) {
        return create(array, rank, jagged);
    }

    /**
     * Null yields null and a rank below 1 is rejected. Rank 1 gives a SingleDimArray and any
     * higher rank gives a MultiDimArray; for example an int[][] wrapped with rank 2 becomes a
     * MultiDimArray whose element type is int.
     */
    private static ArrayBase create(Object array, int rank, boolean jagged) {
        if (array == null) {
            return null;
        }
        if (rank < 1) {
            throw (new InvalidArgumentException("Incorrect dimension of array", "rank"));
        }
        switch (rank) {
            case 1:
                return new SingleDimArray(array, jagged);
            default:
                return new MultiDimArray(array, rank, jagged);
        }
    }

    /**
     * Static access to another wrapper's raw array, used by the copy, reverse and sort helpers; a
     * null wrapper throws ArgumentNullException.
     */
    public static Object getArray(SystemArray systemArray) {
        if (systemArray == null) {
            throw new ArgumentNullException("array is null");
        }
        return systemArray.getArray();
    }

    /**
     * A null Java array produces null, because wrap(null) returns null and the check then returns
     * before a list is built.
     */
    public static <T> IList<T> asGenericList(T[] systemArray) {
        SystemArray systemArray1 = wrap(systemArray);
        if (systemArray == null) {
            return null;
        }
        return asGenericList(systemArray1);
    }

    /**
     * Returns a fixed-size list view. Reads and writes pass through the wrapper's get and set, so
     * they are index-checked and go to the backing array; calls that would change the size throw.
     */
    public static <T> IList<T> asGenericList(SystemArray systemArray) {
        return new GenericArrayList<>(systemArray);
    }

    /**
     * Performs a binary search, so the range [offset, offset + count) must already be sorted under
     * the same comparer. It returns the matching position, or the bitwise complement of the
     * insertion point when the value is absent. The checks run in a fixed order: rank, offset
     * against the lower bound, count sign, range fit, empty array, comparer.
     */
    public static int indexOf(SystemArray array, int offset, int count, Object value, Comparator comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (offset < array.getLowerBound(0)) {
            throw new ArgumentException2("index",
                    "index is less than the lower bound of array.");
        }

        if (count < 0) {
            String paramName = "length";
            throw new ArgumentException2(paramName,
                    "Non-negative number required.");
        }

        // Rejects ranges running past the end. For a length of 10, offset 8 and count 3, 8 > 10 -
        // 3 = 7, so the call throws.
        if (offset > (array.getLowerBound(0) + array.getLength(0)) - count) {
            throw new InvalidArgumentException("index and length do not specify a valid range in array.");
        }

        // An empty array returns -1, which equals ~0, meaning insertion point 0. This happens
        // before the comparer check, so a non-Comparable value is accepted here.
        if (array.getTotalLength() == 0) {
            return -1;
        }

        // Without a comparer the search falls back to DefaultComparers.DEFAULT, so the value must
        // be null or Comparable for the comparisons to work.
        if ((comparer == null) && (value != null) && !(value instanceof Comparable)) {
            throw new InvalidArgumentException("comparer is null and value does not support IComparable.");
        }

        return binarySearch(array, offset, count, value, comparer);
    }

    /**
     * Classic binary search over [index, index + length - 1]. compare(element, value) > 0 means
     * the element is larger, so the upper half is dropped. Any exception from the comparer is
     * wrapped in InvalidArgumentException. Example: searching [1,3,5] for 4 sets lo=2 after
     * probing 3, then hi=1 after probing 5, and returns ~2 = -3; the caller recovers the insertion
     * point 2 with ~result.
     */
    static int binarySearch(SystemArray array, int index, int length, Object value, Comparator comparer) {
        if (comparer == null) {
            comparer = DefaultComparers.DEFAULT;
        }

        int lo = index;
        int hi = index + length - 1;
        int i = 0;
        while (lo <= hi) {
            // Computing the midpoint from the difference avoids the int overflow that lo + hi
            // could hit on large indexes.
            i = lo + ((hi - lo) / 2);
            Object arrayValue = array.getValue(i);
            int c;
            try {
                c = comparer.compare(arrayValue, value);
            } catch (Exception ex) {
                throw new InvalidArgumentException("value is not of the same type", ex);
            }
            if (c == 0) {
                return i;
            }
            if (c > 0) {
                hi = i - 1;
            } else {
                lo = i + 1;
            }
        }

        // ~lo is always negative, so it cannot collide with a found index; lo is where the value
        // would have to be inserted to keep the range sorted.
        return ~lo;
    }

    /**
     * Sets length consecutive positions, starting at index, back to the element type's default as
     * reported by TypeUtils.defaultValue. The index is shifted by the first dimension's lower
     * bound and then used as a flat position checked against getTotalLength. A length of 0 gives
     * an enumerator that ends at once, so nothing is written.
     */
    public static void clear3(SystemArray array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        }

        int lowerBound = array.getLowerBound(0);
        if (index < lowerBound) {
            throw new IndexOutOfRangeException("index < lower bound");
        }
        index -= lowerBound;
        // For a total length of 10, index 8 and length 3, 8 > 7, so the call throws before any
        // element is changed.
        if (index > array.getTotalLength() - length) {
            throw new IndexOutOfRangeException("index + length > size");
        }

        // Each hasNext call moves the enumerator forward by one and setCurrent writes at that
        // position, so the loop touches exactly length elements.
        ArrayEnumerator enumerator = array.createEnumerator(index, length);
        Class elementType = array.getTypeInfo().elementType;
        while (enumerator.hasNext()) {
            // The default is fetched again for every element instead of being computed once before
            // the loop.
            enumerator.setCurrent(TypeUtils.defaultValue(elementType));
        }
    }

    /**
     * Only rank 1 is supported. It builds a new array with the same element type and length and
     * fills it through copyTo and copy. BaseObject elements are therefore cloned one by one, while
     * every other element is copied by value or by reference through the fast or element-wise
     * paths.
     */
    @Override
    public Object deepClone() {
        if (getRank() > 1) {
            throw new NotSupportedException();
        }

        ArrayTypeInfo info = getTypeInfo();
        SystemArray array = createInstance(TypeUtils.toSystemType(info.elementType), (int) info.totalLength);
        copyTo(array, 0);
        return array;
    }

    /**
     * Copies from the start of each array, using each array's lower bound (0) as the starting
     * index.
     */
    public static void copy(SystemArray sourceArray, SystemArray destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }

        copy(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    /**
     * Checks run in this order: null arguments, negative length or indexes, source range fit,
     * destination range fit, matching rank. Then the copy takes one of three paths:
     * System.arraycopy, element-wise through a temporary buffer when the ranges overlap in one
     * array, or element-wise directly.
     */
    public static void copy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }

        if (length < 0) {
            String paramName = "length";
            throw new ArgumentException2(paramName,
                    "Non-negative number required.");
        }

        if (sourceIndex < 0) {
            String paramName = "sourceIndex";
            throw new ArgumentException2(paramName,
                    "Non-negative number required.");
        }

        if (destinationIndex < 0) {
            String paramName = "destinationIndex";
            throw new ArgumentException2(paramName,
                    "Non-negative number required.");
        }

        // For a source of length 5, sourceIndex 3 and length 3, 3 > 5 - 3 = 2, so the call throws.
        if (sourceIndex > sourceArray.getTotalLength() - length) {
            throw new InvalidArgumentException("length");
        }

        if (destinationIndex > (destinationArray.getTotalLength() - length)) {
            String message = StringHelper.concat(new String[]
                            {
                                    "Destination array was not long enough. Check ",
                                    "destIndex and length, and the array's lower bounds"
                            }
            );
            throw new InvalidArgumentException(message, StringHelper.cause);
        }

        // Rank is compared only after the range checks, so a range error is reported first even
        // when the ranks also differ.
        if (sourceArray.getRank() != destinationArray.getRank()) {
            throw new RankException("Arrays must be of same size.");
        }

        Class sourceElementType = sourceArray.getTypeInfo().elementType;
        Class destinationElementType = destinationArray.getTypeInfo().elementType;


        // Arrays whose element type is BaseObject or a subtype always take the element-wise path,
        // so each element is cloned and never shared.
        boolean sourceIsClone = BaseObject.class.isAssignableFrom(sourceElementType);
        // The fast path applies only to rank 1 and non-BaseObject elements, and only when
        // tryFastCopy finds the element types copy-compatible. Otherwise control falls through to
        // setValue, which checks and converts each element.
        if (!sourceIsClone && ((sourceArray.getRank() == 1) && tryFastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length))) {
            return;
        }

        // When both wrappers hold the same Java array and the ranges overlap, elements are first
        // copied into a temporary array. Copying positions 0..2 onto 1..3 in place would overwrite
        // position 1 before reading it. Cloning happens only in the first pass, so the second pass
        // moves the clones without cloning them again.
        if (TypeHelper.referenceEquals(getArray(sourceArray), getArray(destinationArray)) && overlaps(sourceIndex, destinationIndex, length)) {
            SystemArray temp = createInstance(TypeUtils.toSystemType(sourceElementType), length);
            copyElements(sourceArray, sourceIndex, temp, 0, length, sourceIsClone);
            copyElements(temp, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, sourceIsClone);
        }
    }

    /**
     * No argument checks beyond those of indexing and System.arraycopy. When both arguments are
     * the same array the method returns at once, because copying a prefix onto itself changes
     * nothing for plain elements. BaseObject elements are cloned into the destination; all other
     * elements are copied with System.arraycopy.
     */
    public static <T> void copy(T[] sourceArray, T[] destinationArray, int length) {
        if (sourceArray == destinationArray) return;

        Class sourceElementType = sourceArray.getClass().getComponentType();
        boolean sourceIsClone = BaseObject.class.isAssignableFrom(sourceElementType);
        if (sourceIsClone) {
            for (int i = 0; i < length; i++)
                destinationArray[i] = (T) (((BaseObject) sourceArray[i]).Clone());
        } else {
            System.arraycopy(sourceArray, 0, destinationArray, 0, length);
        }
    }

    /**
     * Copies between arbitrary offsets. For BaseObject elements, temp starts out as the
     * destination itself and is swapped for a fresh buffer only when source and destination are
     * the same array and the ranges overlap. For example, sourceIndex 0, destinationIndex 2 and
     * length 4 overlap, so the clones go to a buffer at offset 0 first.
     */
    public static <T> void copy(T[] sourceArray, int sourceIndex, T[] destinationArray, int destinationIndex, int length) {
        Class sourceElementType = sourceArray.getClass().getComponentType();
        boolean sourceIsClone = BaseObject.class.isAssignableFrom(sourceElementType);
        if (sourceIsClone) {
            Object[] temp = destinationArray;
            int index = destinationIndex;
            if (sourceArray == destinationArray) {
                if (overlaps(sourceIndex, destinationIndex, length)) {
                    temp = new Object[length];
                    index = 0;
                }
            }

            for (int i = 0; i < length; i++)
                temp[index + i] = ((BaseObject) sourceArray[sourceIndex + i]).Clone();

            // temp differs from destinationArray only when a buffer was allocated, so a direct
            // clone into the destination is not copied a second time.
            if (temp != destinationArray) {
                System.arraycopy(temp, 0, destinationArray, destinationIndex, length);
            }
        } else {
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
        }
    }

    /**
     * Works on arrays typed as Object, and throws InvalidParameterException if either argument is
     * not an array. Arrays with a primitive component type and arrays of non-BaseObject references
     * go through System.arraycopy. BaseObject elements are cloned, using the same overlap buffer
     * as the generic copy.
     */
    public static void copyRaw(Object sourceArray, int sourceIndex, Object destinationArray, int destinationIndex, int length) {
        if (!sourceArray.getClass().isArray() || !destinationArray.getClass().isArray()) {
            throw new InvalidParameterException("sourceArray or destinationArray is not array!");
        }

        if (sourceArray.getClass().getComponentType().isPrimitive()) {
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
        } else {
            if (BaseObject.class.isAssignableFrom(sourceArray.getClass().getComponentType())) {
                BaseObject[] objSourceArray = (BaseObject[]) sourceArray;
                Object[] temp = (Object[]) destinationArray;
                int index = destinationIndex;

                if (sourceArray == destinationArray) {
                    if (overlaps(sourceIndex, destinationIndex, length)) {
                        temp = new Object[length];
                        index = 0;
                    }
                }

                for (int i = 0; i < length; i++)
                    temp[index + i] = objSourceArray[sourceIndex + i].Clone();

                if (temp != destinationArray) {
                    System.arraycopy(temp, 0, destinationArray, destinationIndex, length);
                }
            } else {
                System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
            }
        }
    }

    /**
     * True only when the two ranges share at least one slot and start at different indexes. For
     * example, source 2, destination 4 and length 3 gives 2 < 4 and 5 > 4, so true; source 2,
     * destination 5 and length 3 gives 5 > 5 false, so false. Equal indexes give false, since
     * copying a range onto itself needs no buffer.
     */
    private static boolean overlaps(int sourceIndex, int destinationIndex, int length) {
        return (((sourceIndex < destinationIndex) && ((sourceIndex + length) > destinationIndex)) ||
                ((destinationIndex < sourceIndex) && ((destinationIndex + length) > sourceIndex)));
    }

    /**
     * Copies one element at a time through getValue and setValue, so each write is checked and
     * converted. When cloneSource is set, non-null elements are cloned and nulls stay null. Any
     * failure becomes TypeMismatchException if the source element type is Object, and
     * IncompatibleTypesException naming both types otherwise; elements already written before the
     * failure stay written.
     */
    private static void copyElements(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length, boolean cloneSource) {

        try {
            if (!cloneSource) {
                for (int i = 0; i < length; i++) {
                    destinationArray.setValue(sourceArray.getValue(sourceIndex + i), destinationIndex + i);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    BaseObject obj = (BaseObject) sourceArray.getValue(sourceIndex + i);
                    destinationArray.setValue(obj == null ? null : obj.Clone(), destinationIndex + i);

                }
            }
        } catch (Exception e) {

            Class sourceElementType = sourceArray.getTypeInfo().elementType;
            Class destinationElementType = destinationArray.getTypeInfo().elementType;

            if (sourceElementType.equals(Object.class)) {
                throw new TypeMismatchException();
            } else {
                SystemType sourceType = TypeUtils.toSystemType(sourceElementType);
                SystemType destinationType = TypeUtils.toSystemType(destinationElementType);
                throw new IncompatibleTypesException(StringHelper.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                        new Object[]
                                {
                                        sourceType.getFullName(), destinationType.getFullName()
                                }
                )
                );
            }
        }
    }

    /**
     * Accepts long arguments but requires each to fit in an int, and length to lie between 0 and
     * Integer.MAX_VALUE. It then narrows them and hands over to the int overload, which performs
     * the remaining checks such as rejecting negative indexes.
     */
    public static void copy(SystemArray sourceArray, long sourceIndex, SystemArray destinationArray, long destinationIndex, long length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }

        if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }

        if ((sourceIndex < -2147483648L) || (sourceIndex > 2147483647L)) {
            String paramName = "sourceIndex";
            throw new ArgumentException2(paramName,
                    "Must be in the Int32 range.");
        }
        if ((destinationIndex < -2147483648L) || (destinationIndex > 2147483647L)) {
            String paramName = "destinationIndex";
            throw new ArgumentException2(paramName,
                    "Must be in the Int32 range.");
        }
        if (length < 0L || length > 2147483647L) {
            String paramName = "length";
            throw new ArgumentException2(paramName,
                    "Value must be >= 0 and <= Int32.MaxValue.");
        }
        copy(sourceArray, (int) sourceIndex, destinationArray, (int) destinationIndex, (int) length);
    }

    /**
     * Uses System.arraycopy on the raw arrays when TypeCompat.isCopyCompatible accepts the two
     * element types, and returns whether it copied. A false result means nothing was written, and
     * the caller has to copy another way.
     */
    private static boolean tryFastCopy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length) {
        ArrayTypeInfo sourceInfo = sourceArray.getTypeInfo();
        ArrayTypeInfo destinationInfo = destinationArray.getTypeInfo();

        if (TypeCompat.isCopyCompatible(sourceInfo.elementType, destinationInfo.elementType)) {
            System.arraycopy(getArray(sourceArray), sourceIndex, getArray(destinationArray), destinationIndex, length);
            return true;
        }
        return false;
    }

    /**
     * Copies the whole of this array into the destination starting at index. Both arrays must have
     * rank 1. The destination must hold index + length slots within its bounds; for a source of
     * length 4, a destination of length 5 and index 2, 6 > 5 throws. The index must not be
     * negative.
     */
    @Override
    public void copyTo(SystemArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        int rank = this.getRank();
        if (rank > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        int arrayLowerBound = array.getLowerBound(0);
        int arrayLength = array.getLength(0);
        int length = getLength(0);
        if (index + length > arrayLowerBound + arrayLength) {
            String message = StringHelper.concat(new String[] {
                    "Destination array was not long ",
                    "enough. Check destIndex and length, and the array's ",
                    "lower bounds."
            });
            throw new InvalidArgumentException(message);
        }

        rank = array.getRank();
        if (rank > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (index < 0) {
            throw new ArgumentException2("index",
                    "Non-negative number required.");
        }
        copy(this, getLowerBound(0), array, index, getLength(0));
    }

    /**
     * Searches the whole array, starting at position 0 and running over the total length.
     */
    public static int indexOf(SystemArray array, Object value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return indexOf(array, value, 0, array.getTotalLength());
    }

    /**
     * Linear search comparing with TypeHelper.objectsEqual. The range test startIndex - 1 <=
     * upperBound - count is the same as startIndex + count <= length. For length 5 and startIndex
     * 3, a count of 2 passes (2 <= 2) and a count of 3 fails (2 <= 1 is false). When nothing
     * matches it returns lowerBound - 1, which is -1.
     */
    public static int indexOf(SystemArray array, Object value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (count >= 0 && startIndex >= array.getLowerBound(0) && (startIndex - 1) <= (array.getUpperBound(0) - count)) {
            int endIndex = startIndex + count;
            for (int i = startIndex; i < endIndex; i++) {
                if (TypeHelper.objectsEqual(array.getValue(i), value)) {
                    return i;
                }
            }

            return (array.getLowerBound(0) - 1);
        } else {
            // The error names count only when count is negative; every other range failure is
            // reported against startIndex.
            String paramName = count < 0 ? "count" : "startIndex";
            String message = count < 0
                    ? "Count must be positive and count must refer to a location within the string/array/collection."
                    : "Index was out of range. Must be non-negative and less than the size of the collection.";

            throw new ArgumentException2(paramName, message);
        }
    }

    /**
     * Typed whole-array search, starting at 0 and running over array.length positions.
     */
    public static <T> int indexOf(T[] array, T value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return indexOf(array, value, 0, array.length);
    }

    /**
     * Same range rule as the SystemArray overload: the bounds come from wrapping the array, and
     * elements are compared with EqualityComparer.DefaultEqualityComparer. A miss returns -1.
     */
    public static <T> int indexOf(T[] array, T value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (count >= 0 && startIndex >= SystemArray.wrap(array).getLowerBound(0) && (startIndex - 1) <= (SystemArray.wrap(array).getUpperBound(0) - count)) {
            int endIndex = startIndex + count;
            EqualityComparer<T> equalityComparer = new EqualityComparer.DefaultEqualityComparer<>();
            for (int i = startIndex; i < endIndex; i++) {
                if (equalityComparer.equalsT(array[i], value)) {
                    return i;
                }
            }

            return -1;
        } else {
            String paramName = count < 0 ? "count" : "startIndex";
            String message = count < 0
                    ? "Count must be positive and count must refer to a location within the string/array/collection."
                    : "Index was out of range. Must be non-negative and less than the size of the collection.";

            throw new ArgumentException2(paramName, message);
        }
    }

    /**
     * Swap strategy chosen per array so that reverse can use one loop for every backing array
     * type.
     */
    interface IndexSwapper {
        void swap(int i, int j);
    }

    /**
     * If the raw array is an Object[], meaning any array of references, swaps act on it directly.
     * Otherwise, as with primitive arrays, they go through the wrapper's element access, which
     * boxes and checks the values.
     */
    static IndexSwapper swapper(final SystemArray array) {
        if (getArray(array) instanceof Object[])
            return new IndexSwapper() {
                @Override
                public void swap(int i, int j) {
                    array.swapElements(i, j);
                }
            };
        else
            return new IndexSwapper() {
                @Override
                public void swap(int i, int j) {
                    array.swapItems(i, j);
                }
            };
    }

    /**
     * Swaps two slots of the backing Object[] without any wrapper checks; swapper selects this
     * only after confirming that the backing array is an Object[].
     */
    private void swapElements(int i, int j) {
        Object table = getArray(this);
        Object[] elements = table instanceof Object[] ? (Object[]) table : null;

        Object tmp = elements[i];
        elements[i] = elements[j];
        elements[j] = tmp;
    }

    /**
     * Reads position i through getValue and position j through getItem, which checks rank and
     * bounds, then writes both back with setValue. Since the lower bound is 0, i and j refer to
     * the same positions in both calls.
     */
    private void swapItems(int i, int j) {
        Object tmp = getValue(i);
        setValue(getItem(j), i);
        setValue(tmp, j);
    }

    /**
     * Reverses the whole first dimension, starting at its lower bound.
     */
    public static void reverse(SystemArray array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        reverse(array, array.getLowerBound(0), array.getLength(0));
    }

    /**
     * Reverses length elements in place, starting at index; endIndex is inclusive. For index 1 and
     * length 4, endIndex is 4, the pairs (1,4) and (2,3) are swapped, and the loop stops when the
     * cursors cross. A length of 0 makes endIndex = index - 1, so nothing is swapped.
     */
    public static void reverse(SystemArray array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (index < array.getLowerBound(0) || length < 0) {
            String paramName = index < 0 ? "index" : "length";
            throw new ArgumentException2(paramName,
                    "Non-negative number required.");
        }
        // The range must end at or before upperBound + 1, the length. For length 5, index 3 and
        // length 3, 3 > 4 + 1 - 3 = 2, so the call throws.
        if (index > (array.getUpperBound(0) + 1 - length)) {
            throw new InvalidArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        int endIndex = (index + length - 1);

        Object table = getArray(array);
        Object[] elements = table instanceof Object[] ? (Object[]) table : null;

        // Object[] backing arrays are reversed inline; primitive backing arrays fall through to
        // the IndexSwapper loop below.
        if (elements != null) {
            while (index < endIndex) {
                Object tmp = elements[index];
                elements[index++] = elements[endIndex];
                elements[endIndex--] = tmp;

            }
            return;
        }

        IndexSwapper swapper = swapper(array);
        while (index < endIndex) {
            swapper.swap(index++, endIndex--);
        }
    }

    /**
     * Walks flat positions first through last, both inclusive, and keeps an index vector in
     * row-major order, with the last dimension changing fastest. cursor counts flat positions
     * while indices holds the matching multi-dimensional index passed to getAt and setAt.
     */
    private static class MultiDimEnumerator implements ArrayEnumerator, Cloneable {
        /**
         * Copy constructor used by clone. indices is cloned so that the copy and the original can
         * advance independently; the wrapped array itself stays shared.
         */
        private MultiDimEnumerator(MultiDimEnumerator copy) {
            this.array = copy.array;
            this.last = copy.last;
            this.cursor = copy.cursor;
            this.first = copy.first;
            this.ended = copy.ended;
            this.indices = copy.indices.clone();
        }

        private final SystemArray array;
        private int last;
        /**
         * Flat position of the current element; it is first - 1 before enumeration starts, which
         * checkState treats as not started.
         */
        private int cursor;
        private int first;
        private boolean ended;
        /**
         * Current multi-dimensional index, one entry per dimension; it is moved by advance and set
         * up by reset.
         */
        private int[] indices;

        /**
         * last = offset + count - 1, so a count of 0 gives last < first and reset marks the
         * enumerator as ended.
         */
        MultiDimEnumerator(SystemArray array, int offset, int count) {
            this.array = array;
            this.first = offset;
            this.last = offset + count - 1;

            this.indices = new int[array.getRank()];

            reset();
        }

        /**
         * next and setCurrent are valid only after hasNext has returned true and before it returns
         * false.
         */
        private void checkState() {
            if (cursor < first) {
                throw new FontFormatException("Enumeration has not started");
            } else if (ended) {
                throw new FontFormatException("Enumeration has already ended");
            }
        }

        /**
         * Returns the current element without moving forward, since moving forward happens in
         * hasNext. Calling hasNext twice in a row therefore skips an element.
         */
        @Override
        public Object next() {
            checkState();
            return array.getAt(indices);
        }

        @Override
        public void setCurrent(Object value) {
            checkState();
            array.setAt(value, indices);
        }

        /**
         * Moves cursor and indices forward by one position, with carry. On a 2x3 array, [0,2]
         * becomes [0,3]; dimension 1 exceeds its upper bound 2, so it resets to 0 and dimension 0
         * is incremented, giving [1,0]. An overflow in dimension 0 marks the end.
         */
        private void advance() {
            cursor++;
            if (cursor > last) {
                ended = true;
                return;
            }

            int rank = array.getRank();
            indices[rank - 1]++;
            // The loop runs from the last dimension to the first, so a carry into dimension dim-1
            // is checked in the next iteration and can ripple outward.
            for (int dim = rank - 1; dim >= 0; dim--) {
                if (indices[dim] > array.getUpperBound(dim)) {
                    if (dim == 0) {
                        ended = true;
                        indices[0] = array.getLowerBound(0);
                        return;
                    }
                    for (int i = dim; i < rank; i++) {
                        indices[i] = array.getLowerBound(i);
                    }
                    indices[dim - 1]++;
                }
            }
        }

        /**
         * hasNext is where the enumerator moves forward; it reports whether a current element now
         * exists.
         */
        @Override
        public boolean hasNext() {
            if (ended) return false;
            advance();
            return !ended;
        }

        /**
         * Puts the cursor one before first and derives the starting indices from first with
         * MathUtil.carry, which uses the one-element remainder array as a second output. The
         * last-dimension index is set one below the remaining value, matching cursor = first - 1,
         * because hasNext moves forward before the first read.
         */
        public void reset() {
            cursor = first - 1;

            int[] remainder = new int[]{first};
            int totalLength = 1;
            int rank = array.getRank();
            for (int i = 0; i < rank; i++) {
                int len = array.getLength(i);
                indices[i] = MathUtil.carry(remainder[0], len, remainder);
                totalLength *= len;
            }

            int length = array.getLength(indices.length - 1);
            indices[indices.length - 1] = remainder[0] - 1;
            // A dimension of length zero makes the product zero, so an empty array, like an empty
            // range, ends at once.
            ended = (totalLength * length == 0 || first > last);
        }

        /**
         * Deep cloning here copies the enumerator's position through the copy constructor,
         * including its own copy of indices.
         */
        @Override
        public Object deepClone() {
            return cloneInternal();
        }

        /**
         * clone is overridden to use the copy constructor, so the CloneNotSupportedException
         * branch only satisfies the checked signature.
         */
        protected Object cloneInternal() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        /**
         * Arrays have a fixed size, so removing through the iterator is rejected.
         */
        @Override
        public void remove() {
            throw new NotSupportedException2("Collection was of a fixed size.");
        }
    }

    /**
     * One-dimensional counterpart of MultiDimEnumerator; cursor is passed directly as the
     * zero-based position to getValue and setValue. start and end are inclusive bounds.
     */
    private static class SingleDimEnumerator implements ArrayEnumerator {
        private final SystemArray array;
        private int start;
        private int cursor;
        private int end;
        private boolean ended;

        /**
         * Copy constructor used by clone; every field is either a primitive or the shared array
         * reference.
         */
        private SingleDimEnumerator(SingleDimEnumerator copy) {
            this.array = copy.array;
            this.start = copy.start;
            this.cursor = copy.cursor;
            this.end = copy.end;
            this.ended = copy.ended;
        }

        /**
         * end = offset + count - 1, so a count of 0 leaves start > end and the enumerator ends at
         * once.
         */
        public SingleDimEnumerator(SystemArray array, int offset, int count) {
            this.array = array;
            this.start = offset;
            this.end = offset + count - 1;
            reset();
        }

        private void checkState() {
            if (cursor < start) {
                throw new FontFormatException("Enumeration has not started.");
            }
            if (ended) {
                throw new FontFormatException("Enumeration has already ended");
            }
        }

        /**
         * Returns the element at the cursor without moving forward; hasNext must come before each
         * call.
         */
        @Override
        public Object next() {
            checkState();
            return array.getValue(cursor);
        }

        @Override
        public void setCurrent(Object value) {
            checkState();
            array.setValue(value, cursor);
        }

        /**
         * Moves forward by one and marks the end once the cursor passes end.
         */
        private void advance() {
            cursor++;
            ended = cursor > end;
        }

        @Override
        public boolean hasNext() {
            if (ended) return false;
            advance();
            return !ended;
        }

        /**
         * Places the cursor one before start, so the first hasNext lands on start.
         */
        public void reset() {
            cursor = start - 1;
            ended = start > end;
        }

        @Override
        public Object deepClone() {
            return cloneInternal();
        }

        /**
         * clone uses the copy constructor, so the catch branch only satisfies the checked
         * exception.
         */
        protected Object cloneInternal() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new SingleDimEnumerator(this);
        }

        @Override
        public void remove() {
            throw new NotSupportedException2("Collection was of a fixed size.");
        }
    }

    /**
     * Adapts a Comparison to java.util.Comparator so that the comparison-based sort can reuse the
     * comparator overloads. It does not check for null itself; sort(T[], Comparison) does that
     * first.
     */
    public static class ComparisonComparer<T> implements Comparator<T> {
        private final Comparison<T> comparison;

        public ComparisonComparer(Comparison<T> comparison) {
            this.comparison = comparison;
        }

        @Override
        public int compare(T o1, T o2) {
            return comparison.compare(o1, o2);
        }
    }

    /**
     * Allocates the result with TypeUtils.newArray for targetComponentType and the input length,
     * then fills it in input order with converter.convert. An empty input yields an empty result.
     */
    public static <TInput, TOutput> TOutput[] convertAll(Class<TOutput> targetComponentType, TInput[] inputArray, ElementConverter<TInput, TOutput> converter) {
        if (inputArray == null) {
            throw new ArgumentNullException("array");
        }
        if (converter == null) {
            throw new ArgumentNullException("converter");
        }

        TOutput[] result = (TOutput[]) TypeUtils.newArray(targetComponentType, new int[]{inputArray.length});
        for (int i = 0; i < inputArray.length; i++) {
            result[i] = converter.convert(inputArray[i]);
        }
        return result;
    }

    /**
     * True when findIndex over the whole array finds a match.
     */
    public static <T> boolean exists(T[] array, ColorBlend<T> match) {
        if (match == null) {
            throw new ArgumentNullException("array");
        }

        return findIndex(array, match) != -1;
    }

    /**
     * Searches the whole array, from 0 for array.length elements.
     */
    public static <T> int findIndex(T[] array, ColorBlend<T> match) {
        return findIndex(array, 0, array.length, match);
    }

    /**
     * Returns the first index in [startIndex, startIndex + count) where match.test returns true,
     * or -1. startIndex may equal array.length when count is 0, which just returns -1. For length
     * 5, startIndex 3 and count 3, 3 > 5 - 3 throws.
     */
    public static <T> int findIndex(T[] array, int startIndex, int count, ColorBlend<T> match) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (startIndex < 0 || startIndex > array.length) {
            throw new ArgumentException2("startIndex");
        }
        if (count < 0 || startIndex > array.length - count) {
            throw new ArgumentException2("count",
                    "index and count exceed length of list");
        }
        if (match == null) {
            throw new ArgumentNullException("match");
        }

        int endIndex = startIndex + count;
        for (int i = startIndex; i < endIndex; i++) {
            if (match.test(array[i])) return i;
        }
        return -1;
    }

    /**
     * Stops at the first element that fails match.test; an empty array returns true.
     */
    public static <T> boolean trueForAll(T[] array, ColorBlend<T> match) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (match == null) {
            throw new ArgumentNullException("match");
        }

        for (int i = 0; i < array.length; i++) {
            if (!match.test(array[i])) return false;
        }
        return true;
    }

    /**
     * Sorts the whole array; a null comparer is replaced by the default one further down.
     */
    public static <T> void sort(T[] array, Comparator<T> comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        sort(array, 0, array.length, comparer);
    }

    /**
     * Wraps the Comparison in ComparisonComparer and sorts the whole array.
     */
    public static <T> void sort(T[] array, Comparison<T> comparison) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (comparison == null) {
            throw new ArgumentNullException("comparison");
        }
        sort(array, new ComparisonComparer<>(comparison));
    }

    /**
     * Sorts all elements from the lower bound, with no companion items array.
     */
    public static void sort(SystemArray array, Comparator comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        sort(array, null, array.getLowerBound(0), array.getTotalLength(), comparer);
    }

    /**
     * Passes a null comparer; the keys/items overload replaces it with
     * DefaultComparer.getDefault().
     */
    public static void sort(SystemArray array, int index, int length) {
        sort(array, null, index, length, null);
    }

    /**
     * Checks the arguments, then hands ranges of two or more elements to the keys/items overload
     * with null items. A null comparer is replaced by DefaultComparer.getDefault().
     */
    public static <T> void sort(T[] array, int index, int length, Comparator<T> comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0 || length < 0) {
            String paramName = length < 0 ? "length" : "index";
            throw new ArgumentException2(paramName, "Non-negative number required");
        }

        // For length 5, index 3 and length 3, 5 - 3 = 2 < 3, so the call throws.
        if (array.length - index < length) {
            throw new InvalidArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (length > 1) {
            if (comparer == null || comparer == DefaultComparer.getDefault()) {
                sort(array, null, index, length, (Comparator<T>) DefaultComparer.getDefault());
            } else
                sort(array, null, index, length, comparer);
        }
    }

    /**
     * Sorts keys[index..index+length-1] and, if items is not null, moves items in step so that
     * each item stays paired with its key. Both arrays must hold the range. A null comparer
     * becomes DefaultComparer.getDefault(), and ranges of fewer than two elements are left
     * unchanged.
     */
    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, int index, int length, Comparator<TKey> comparer) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }

        if (index < 0 || length < 0) {
            String paramName = length < 0 ? "length" : "index";
            throw new ArgumentException2(paramName, "Non-negative number required");
        }

        if (keys.length - index < length || (items != null && (index > items.length - length))) {
            throw new InvalidArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (comparer == null) {
            comparer = (Comparator<TKey>) DefaultComparer.getDefault();
        }
        if (length > 1) {
            if (comparer == null || comparer == DefaultComparer.getDefault()) {
                quickSort(keys, items, index, index + length - 1, (Comparator<TKey>) DefaultComparer.getDefault());
            } else
                quickSort(keys, items, index, index + length - 1, comparer);
        }
    }

    /**
     * Recursive Hoare-style quicksort using the middle element's value as pivot, copied before any
     * swap can move it. Trace on [3,1,2]: pivot 1, swap 3 with 1 to get [1,3,2], and the cursors
     * cross. Recursing on [1..2] with pivot 3 swaps to [1,2,3]. Both sides are recursed, so depth
     * depends on the input.
     */
    private static <TKey, TValue> void quickSort(TKey[] keys, TValue[] items, int left, int right, Comparator<TKey> comparer) {
        int leftIdx = left;
        int rightIdx = right;
        TKey key = keys[(leftIdx + rightIdx) / 2];

        while (true) {
            // The pivot value, and after a swap the swapped elements, stop these scans before they
            // leave [left, right].
            while (comparer.compare(keys[leftIdx], key) < 0) {
                leftIdx++;
            }

            while (comparer.compare(keys[rightIdx], key) > 0) {
                rightIdx--;
            }

            // Swapping when the cursors are equal is harmless and still steps both cursors past
            // that slot, which guarantees progress.
            if (leftIdx <= rightIdx) {
                TKey tmpKey = keys[leftIdx];
                keys[leftIdx] = keys[rightIdx];
                keys[rightIdx] = tmpKey;

                if (items != null) {
                    TValue tmpValue = items[leftIdx];
                    items[leftIdx] = items[rightIdx];
                    items[rightIdx] = tmpValue;
                }

                leftIdx++;
                rightIdx--;
            }

            if (leftIdx >= rightIdx) {
                break;
            }
        }

        // Recurses on the left part if it has at least two elements; the right part is handled the
        // same way below.
        if (left < rightIdx) {
            quickSort(keys, items, left, rightIdx, comparer);
        }

        if (leftIdx < right) {
            quickSort(keys, items, leftIdx, right, comparer);
        }
    }

    /**
     * Sorts a one-dimensional wrapper range and, optionally, a paired items wrapper. Lower bounds
     * must match and both ranges must fit. If keys is backed by an Object[] and items is null or
     * also backed by an Object[], the direct-array quickSort is used. Otherwise the wrapper
     * quickSort runs through getItem and setItem, which check bounds and box primitives.
     */
    public static void sort(SystemArray keys, SystemArray items, int index, int length, Comparator comparer) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }

        if (keys.getRank() > 1 || (items != null && items.getRank() > 1)) {
            throw new RankException("Only single dimension arrays are supported");
        }

        if (items != null && keys.getLowerBound(0) != items.getLowerBound(0)) {
            throw new InvalidArgumentException("Lower bounds must match");
        }

        if (index < keys.getLowerBound(0) || length < 0) {
            String paramName = length < 0 ? "length" : "index";
            throw new ArgumentException2(paramName, "Non-negative number required");
        }

        // Offsets are made relative to the lower bound before the fit test. For keys of length 5,
        // index 2 and length 4, 5 - 2 = 3 < 4, so the call throws.
        if (((keys.getTotalLength() - (index - keys.getLowerBound(0))) < length) || ((items != null) && ((index - items.getLowerBound(0)) > (items.getTotalLength() - length)))) {
            throw new InvalidArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (length > 1) {
            Object hashKeys = getArray(keys);
            Object hashItems = items != null ? getArray(items) : null;

            Object[] keysElements = hashKeys instanceof Object[] ? (Object[]) hashKeys : null;
            Object[] itemElements = null;
            if (keysElements != null) {
                // items is unwrapped only when keys is an Object[]; otherwise the wrapper path
                // runs regardless of items.
                itemElements = hashItems instanceof Object[] ? (Object[]) hashItems : null;
            }

            if (comparer == null) {
                comparer = DefaultComparer.getDefault();
            }

            if ((keysElements != null) && ((items == null) || (itemElements != null))) {
                quickSort(keysElements, itemElements, comparer, index, (index + length) - 1);
            } else {
                quickSort(keys, items, comparer, index, (index + length) - 1);
            }
        }
    }

    /**
     * Midpoint without overflow: left 4 and right 9 give 4 + (5 >> 1) = 6.
     */
    private static int middle(int left, int right) {
        return left + ((right - left) >> 1);
    }

    /**
     * Orders two slots so that keys[a] <= keys[b] under the comparer, swapping items in step; a ==
     * b does nothing. Index errors become ArgumentException2 and ArgumentException3 becomes
     * FontFormatException.
     */
    private static void compareAndSwap(Object[] keys, Object[] items, Comparator comparer, int a, int b) {
        try {
            if (a == b) {
                return;
            }

            if (comparer.compare(keys[a], keys[b]) > 0) {
                Object tmp = keys[a];
                keys[a] = keys[b];
                keys[b] = tmp;

                if (items != null) {
                    tmp = items[a];
                    items[a] = items[b];
                    items[b] = tmp;
                }
            }
        } catch (IndexOutOfRangeException e) {
            throw new ArgumentException2("index is outside the range of valid indexes during the sorting operation", e);
        } catch (ArgumentException3 e) {
            throw new FontFormatException("Unexpected exception during the sorting operation", e);
        }
    }

    /**
     * Wrapper version of compareAndSwap, going through getItem and setItem, so out-of-range slots
     * raise IndexOutOfRangeException, which is mapped as above.
     */
    private static void compareAndSwap(SystemArray keys, SystemArray items, Comparator comparer, int a, int b) {
        try {
            if (a == b) {
                return;
            }

            if (comparer.compare(keys.getItem(a), keys.getItem(b)) > 0) {
                Object tmp = keys.getItem(a);
                keys.setItem(keys.getItem(b), a);
                keys.setItem(tmp, b);

                if (items != null) {
                    tmp = items.getItem(a);
                    items.setItem(items.getItem(b), a);
                    items.setItem(tmp, b);
                }
            }
        } catch (IndexOutOfRangeException e) {
            throw new ArgumentException2("index is outside the range of valid indexes during the sorting operation", e);
        } catch (ArgumentException3 e) {
            throw new FontFormatException("Unexpected exception during the sorting operation", e);
        }
    }

    /**
     * Quicksort with median-of-three: the three compareAndSwap calls order the left, middle and
     * right slots, and the middle value becomes the pivot. For [5,_,1,_,3] they give [1,_,3,_,5]
     * with pivot 3. After partitioning it recurses only into the smaller side and loops on the
     * larger one, which keeps recursion depth logarithmic.
     */
    private static void quickSort(Object[] keys, Object[] items, Comparator comparer, int left, int right) {
        while (true) {
            int leftIdx = left;
            int rightIdx = right;
            int mid = middle(leftIdx, rightIdx);

            compareAndSwap(keys, items, comparer, leftIdx, mid);
            compareAndSwap(keys, items, comparer, leftIdx, rightIdx);
            compareAndSwap(keys, items, comparer, mid, rightIdx);
            Object key = keys[mid];
            // Hoare partition: the cursors scan inward, swap out-of-place pairs and step past
            // them. The loop condition decrements rightIdx after each step; the early break leaves
            // the cursors crossed.
            do {
                try {
                    while (comparer.compare(keys[leftIdx], key) < 0) {
                        leftIdx++;
                    }

                    while (comparer.compare(key, keys[rightIdx]) < 0) {
                        rightIdx--;
                    }
                } catch (IndexOutOfRangeException e) {
                    throw new ArgumentException2("index is outside the range of valid indexes during the sorting operation", e);
                } catch (ArgumentException3 e) {
                    throw new FontFormatException("Unexpected exception during the sorting operation", e);
                }
                if (leftIdx > rightIdx) {
                    break;
                }

                if (leftIdx < rightIdx) {
                    Object tmp = keys[leftIdx];
                    keys[leftIdx] = keys[rightIdx];
                    keys[rightIdx] = tmp;
                    if (items != null) {
                        tmp = items[leftIdx];
                        items[leftIdx] = items[rightIdx];
                        items[rightIdx] = tmp;
                    }
                }

                leftIdx++;
            }
            while (leftIdx <= --rightIdx);

            // Picks the smaller part to recurse into. With left=0, right=9, leftIdx=4 and
            // rightIdx=3, 3 <= 5, so [0,3] is recursed and the loop continues with left=4.
            if ((rightIdx - left) <= (right - leftIdx)) {
                if (left < rightIdx) {
                    quickSort(keys, items, comparer, left, rightIdx);
                }
                left = leftIdx;
            } else {
                if (leftIdx < right) {
                    quickSort(keys, items, comparer, leftIdx, right);
                }
                right = rightIdx;
            }

            if (left >= right) {
                break;
            }
        }
    }

    /**
     * Wrapper version of the Object[] quickSort with the same median-of-three pivot and
     * smaller-side recursion. It reads and writes through getItem and setItem, so each access is
     * bounds-checked and primitive elements are boxed.
     */
    private static <T> void quickSort(SystemArray keys, SystemArray items, Comparator comparer, int left, int right) {
        while (true) {
            int leftIdx = left;
            int rightIdx = right;
            int mid = middle(leftIdx, rightIdx);
            compareAndSwap(keys, items, comparer, leftIdx, mid);
            compareAndSwap(keys, items, comparer, leftIdx, rightIdx);
            compareAndSwap(keys, items, comparer, mid, rightIdx);
            Object key = keys.getItem(mid);
            do {
                try {
                    while (comparer.compare(keys.getItem(leftIdx), key) < 0) {
                        leftIdx++;
                    }
                    while (comparer.compare(key, keys.getItem(rightIdx)) < 0) {
                        rightIdx--;
                    }
                } catch (IndexOutOfRangeException e) {
                    throw new ArgumentException2("index is outside the range of valid indexes during the sorting operation", e);
                } catch (ArgumentException3 e) {
                    throw new FontFormatException("Unexpected exception during the sorting operation", e);
                }

                if (leftIdx > rightIdx) {
                    break;
                }

                if (leftIdx < rightIdx) {
                    Object tmp = keys.getItem(leftIdx);
                    keys.setItem(keys.getItem(rightIdx), leftIdx);
                    keys.setItem(tmp, rightIdx);
                    if (items != null) {
                        tmp = items.getItem(leftIdx);
                        items.setItem(items.getItem(rightIdx), leftIdx);
                        items.setItem(tmp, rightIdx);
                    }
                }
                // guard the cursors against integer overflow
                if (leftIdx != Integer.MAX_VALUE) {
                    leftIdx++;
                }
                if (rightIdx != Integer.MIN_VALUE) {
                    rightIdx--;
                }
            }
            while (leftIdx <= rightIdx);

            // Recurses into the smaller part and keeps looping on the larger one, as in the
            // Object[] version.
            if ((rightIdx - left) <= (right - leftIdx)) {
                if (left < rightIdx) {
                    quickSort(keys, items, comparer, left, rightIdx);
                }
                left = leftIdx;
            } else {
                if (leftIdx < right) {
                    quickSort(keys, items, comparer, leftIdx, right);
                }
                right = rightIdx;
            }

            if (left >= right) {
                break;
            }
        }
    }

    /**
     * Delegates to the raw array's hashCode, which Java arrays inherit from Object, so two
     * wrappers of the same array share a hash.
     */
    @Override
    public int hashCode() {
        return getArray().hashCode();
    }

    /**
     * Compares the two raw arrays with TypeHelper.objectsEqual, not the wrappers themselves.
     */
    protected final boolean equalsArray(SystemArray obj) {
        return TypeHelper.objectsEqual(getArray(), obj.getArray());
    }

    /**
     * Checks run in order: null, same reference, same TypeHelper.typeOf. A SystemArray argument is
     * compared by its raw array; any other object is wrapped first and then compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (TypeHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (TypeHelper.typeOf(obj) != TypeHelper.typeOf(this)) {
            return false;
        }

        if (obj instanceof SystemArray) {
            return equalsArray((SystemArray) obj);
        }
        return equalsArray(wrap(obj));
    }

    /**
     * Returns an enumerator over all positions; as with every enumerator here, hasNext moves
     * forward and next only reads.
     */
    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Adds setCurrent so that clear3 and initialize can write through an enumerator while walking.
     */
    private interface ArrayEnumerator extends DeepCloneable, HashTableEnumerator, Cloneable {
        void setCurrent(Object value);
    }

    /**
     * Fixed-size typed list view over a wrapper. get_Item and set_Item go through get and set,
     * which check the index and require rank 1. size reports the total length, and every
     * size-changing call throws.
     */
    private static class GenericArrayList<T> implements IList<T> {
        private SystemArray list;

        private GenericArrayList(SystemArray list) {
            this.list = list;
        }

        @Override
        public void insertItem(int index, T item) {
            throw new NotSupportedException2("Collection is of a fixed size");
        }

        @Override
        public void removeAt(int index) {
            throw new NotSupportedException2("Collection is of a fixed size");
        }

        @Override
        public T get_Item(int index) {
            return (T) list.get(index);
        }

        @Override
        public void set_Item(int index, T value) {
            list.set(index, value);
        }

        @Override
        public int size() {
            return list.getTotalLength();
        }

        @Override
        public void addItem(T item) {
            throw new NotSupportedException2("Collection is of a fixed size");
        }

        @Override
        public void clear() {
            throw new NotSupportedException2("Collection is read-only");
        }

        /**
         * Wraps the target Java array and uses copyTo, so BaseObject elements are cloned on the
         * way.
         */
        @Override
        public void copyToTArray(T[] array, int arrayIndex) {
            list.copyTo(SystemArray.wrap(array), arrayIndex);
        }

        @Override
        public boolean removeItem(T item) {
            throw new NotSupportedException2("Collection is of a fixed size");
        }

        @Override
        public IEnumerator<T> getTypedEnumerator() {
            return new GenericArrayEnumerator<>();
        }

        @Override
        public HashTableEnumerator getEnumerator() {
            return getTypedEnumerator();
        }

        @Override
        public Iterator iterator() {
            return getTypedEnumerator();
        }

        /**
         * Each instance takes a fresh enumerator from the list when it is created and forwards to
         * it; remove fails because the array enumerators reject it, and dispose has nothing to
         * release.
         */
        private class GenericArrayEnumerator<T> implements IEnumerator<T> {
            HashTableEnumerator enumerator = list.getEnumerator();

            @Override
            public T next() {
                return (T) enumerator.next();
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
            public void dispose() {
            }
        }
    }

    /**
     * Multi-dimensional wrapper: flat positions from enumerators and copy helpers are turned into
     * index vectors in row-major order.
     */
    private static final class MultiDimArray extends ArrayBase {
        private MultiDimArray(Object array, int rank, boolean jagged) {
            super(array, rank, jagged);
        }

        @Override
        protected ArrayEnumerator createEnumerator(int offset, int count) {
            return new MultiDimEnumerator(this, offset, count);
        }

        @Override
        protected Object getValue(int index) {
            return getAt(toIndices(index));
        }

        /**
         * Breaks a flat position into indices from the last dimension outward. For lengths [2,3]
         * and index 4: 4 % 3 = 1 with 1 left over, then 1 % 2 = 1, giving [1,1], which is row 1
         * column 1 = 1*3 + 1 = 4.
         */
        private int[] toIndices(int index) {
            int[] indices;
            ArrayTypeInfo typeInfo = getTypeInfo();
            indices = new int[typeInfo.rank];
            for (int dim = typeInfo.rank - 1; dim >= 0; dim--) {
                int length = getLength(dim);
                indices[dim] = index % length;
                index = index / length;
            }
            return indices;
        }

        /**
         * Requires exactly one index per dimension. Every level except the last holds arrays, so
         * it is read with the object accessor; only the innermost level uses the element-type
         * accessor.
         */
        @Override
        protected Object getAt(int... indices) {
            ArrayTypeInfo typeInfo = getTypeInfo();
            if (typeInfo.rank != indices.length)
                throw new InvalidArgumentException("Indices length does not match the array rank.");

            Object array = getArray();
            for (int i = 0; i < indices.length; i++) {
                ElementAccessor accessor = i == indices.length - 1
                        ? getAccessor()
                        : ElementAccessor.forObject();
                array = loadElement(accessor, array, indices[i]);
            }
            return array;
        }

        /**
         * Writes through the inherited setAt, which walks the same outer levels before storing.
         */
        @Override
        protected void setValue(Object value, int index) {
            setAt(value, toIndices(index));
        }
    }

    /**
     * One-dimensional wrapper where the flat position and the array index are the same number.
     */
    private static final class SingleDimArray extends ArrayBase {
        private SingleDimArray(Object array, boolean jagged) {
            super(array, 1, jagged);
        }

        @Override
        protected ArrayEnumerator createEnumerator(int offset, int count) {
            return new SingleDimEnumerator(this, offset, count);
        }

        @Override
        protected Object getValue(int index) {
            return getAt(index);
        }

        /**
         * Only the first index is used; callers pass exactly one.
         */
        @Override
        protected Object getAt(int... indices) {
            int index = indices[0];

            return loadElement(getAccessor(), getArray(), index);
        }

        @Override
        protected void setValue(Object value, int index) {
            setAt(value, index);
        }

        /**
         * A null written to a primitive slot becomes the type's default. A value whose class is
         * not assignable is rejected when the element type is primitive or has a primitive
         * counterpart according to TypeCompat.getPrimitiveOf. ArgumentException2 from storeElement
         * passes through unchanged; any other failure becomes TypeMismatchException.
         */
        @Override
        protected void setAt(Object value, int... indices) {
            int index = indices[0];
            Class elementType = getTypeInfo().elementType;
            if (value == null && elementType.isPrimitive()) {
                value = TypeUtils.defaultValue(elementType);
            }

            if ((value != null) && !TypeCompat.isAssignable(value.getClass(), elementType) &&
                    (elementType.isPrimitive() ||
                            TypeCompat.getPrimitiveOf(elementType) != null)) {
                throw new InvalidArgumentException(
                        "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }

            try {
                storeElement(getAccessor(), getArray(), index, value);
            } catch (ArgumentException2 e) {
                throw e;
            } catch (Exception e) {
                throw new TypeMismatchException("Cannot save value in this array");
            }
        }
    }

    /**
     * Holds the raw array, its type info and the accessor, all fixed at construction; subclasses
     * add only the index mapping.
     */
    private static abstract class ArrayBase extends SystemArray {
        private final Object array;
        private final ArrayTypeInfo typeInfo;
        private final ElementAccessor accessor;

        /**
         * The accessor is chosen once from the element type, so later reads and writes don't have
         * to look it up.
         */
        ArrayBase(Object array, ArrayTypeInfo typeInfo) {
            this.array = array;
            this.typeInfo = typeInfo;
            this.accessor = ElementAccessor.forType(typeInfo.elementType);
        }

        /**
         * Builds the type info from the array itself, which rejects non-arrays and ranks deeper
         * than the array's nesting.
         */
        ArrayBase(Object array, int rank, boolean jagged) {
            this(array, new ArrayTypeInfo(array, rank, jagged));
        }

        @Override
        protected Object getArray() {
            return array;
        }

        @Override
        protected ArrayTypeInfo getTypeInfo() {
            return typeInfo;
        }

        @Override
        protected ElementAccessor getAccessor() {
            return accessor;
        }

        /**
         * Iterates over every position through a fresh enumerator from getEnumerator.
         */
        @Override
        public Iterator iterator() {
            return super.getEnumerator();
        }
    }

    /**
     * Immutable shape metadata. lengths holds each dimension's upper bound (length - 1), and
     * getLength adds 1 back; totalLength is the product of the dimension lengths.
     */
    private static final class ArrayTypeInfo {
        private final int rank;
        private final Class<?> elementType;
        private final int[] lengths;
        private final boolean isJagged;
        private final long totalLength;

        /**
         * Counts nested component types to find the actual rank and innermost element type. With
         * jagged set, counting stops at the requested rank, so for int[][] wrapped with rank 1
         * jagged the element type is int[]; with rank 2 non-jagged it is int.
         */
        private ArrayTypeInfo(Object array, int rank, boolean jagged) {
            Class<?> array_type = array.getClass();
            int actual_array_rank = 0;
            Class<?> actual_element_type = null;

            Class<?> t = array_type.getComponentType();
            while (t != null) {
                actual_element_type = t;
                t = actual_element_type.getComponentType();
                actual_array_rank++;
                if (jagged && (actual_array_rank == rank)) break;
            }

            // A non-array object has no component type, which leaves the count at 0.
            if (actual_array_rank == 0) {
                throw new InvalidArgumentException("Array required");
            }
            if (rank > actual_array_rank) {
                throw new InvalidArgumentException("Required arrays dimension doesn't match to actual", "rank");
            }

            this.rank = rank;
            this.elementType = actual_element_type;

            this.lengths = new int[this.rank];
            // Starting at -1 means that a dimension the loop never reaches, because it stopped at
            // a zero length, reports length -1 + 1 = 0.
            for (int i = 0; i < rank; i++) lengths[i] = -1;

            this.isJagged = jagged;

            Object current = array;
            int dim = 0;
            int totalLength = 1;

            ElementAccessor objRank = ElementAccessor.forObject();
            ElementAccessor typeRank = ElementAccessor.forType(this.elementType);

            // Each dimension's length is read from element 0 of the level above, so all sub-arrays
            // are assumed to match the first. Outer levels are read with the object accessor and
            // the innermost with the element accessor. For new int[3][4] with rank 2 this gives
            // lengths [2,3] and totalLength 12; new int[0][4] stops at once, leaving [-1,-1].
            while (true) {
                // A null sub-array is rejected unless the jagged flag was given.
                if (current == null && !jagged) {
                    throw new InvalidArgumentException("Jagged array not expected", "array");
                }

                boolean isObject = dim < rank - 1;
                int length = isObject ? objRank.lengthOf(current) : typeRank.lengthOf(current);
                totalLength *= length;
                if (totalLength == 0) break;

                lengths[dim] = length - 1;

                if (isObject) {
                    current = loadElement(objRank, current, 0);
                } else {
                    break;
                }
                dim++;
            }
            this.totalLength = totalLength;
        }
    }

    /**
     * array is a holder: array[0] is the array being resized and is replaced by a new array of the
     * requested length. A null array[0] gets a freshly created array and an equal length returns
     * at once. Otherwise min(length, oldLength) leading elements are copied over; shrinking 5 to 3
     * keeps three.
     */
    public static <T> void resize(T[][] array, int length) {
        if (length < 0) {
            throw new ArgumentException2("Non-negative number required.");
        }

        if (array[0] == null) {
            SystemType systemType = TypeUtils.toSystemType(array.getClass().getComponentType().getComponentType());
            array[0] = (T[]) getArray(createInstance(systemType, length));
            return;
        }

        int oldLength = array[0].length;
        if (oldLength == length) {
            return;
        }

        // Counts array nesting of array[0]'s class; the result decides the jagged flag used when
        // wrapping it for the copy.
        int rank = 0;
        Class cls = array[0].getClass();

        Class t = cls.getComponentType();
        while (t != null) {
            rank++;
            t = t.getComponentType();
        }

        SystemArray newArray = createInstance(TypeUtils.toSystemType(cls.getComponentType()), length);

        if (oldLength != 0) {
            // Only the fast copy is attempted, and its result is not checked.
            tryFastCopy(SystemArray.wrap(array[0], 1, rank > 0), 0, newArray, 0, MathUtil.min(length, oldLength));
        }
        array[0] = (T[]) getArray(newArray);
    }

    /**
     * Rejects negative dimensions and those at or beyond the rank, then adds 1 to the stored upper
     * bound.
     */
    public int getLength(int dimension) {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");

        if (dimension >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return getTypeInfo().lengths[dimension] + 1;
    }

    /**
     * Narrows the stored long total to int.
     */
    public int getTotalLength() {
        return (int) getTypeInfo().totalLength;
    }

    /**
     * Returns the total without narrowing.
     */
    public long getLongLength() {
        return getTypeInfo().totalLength;
    }

    public int getRank() {
        return getTypeInfo().rank;
    }

    /**
     * After checking the dimension it always returns 0, so every lower-bound adjustment in this
     * class works out to zero-based indexing.
     */
    public int getLowerBound(int dimension) {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");

        if (dimension >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return 0;
    }

    /**
     * Returns the stored length - 1, which is -1 for a dimension of length zero.
     */
    public int getUpperBound(int dimension) {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");

        if (dimension >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return getTypeInfo().lengths[dimension];
    }

    /**
     * One-dimensional convenience form.
     */
    public static SystemArray createInstance(SystemType elementType, int length) {
        return createInstance(elementType, new int[]{length});
    }

    /**
     * Two-dimensional convenience form.
     */
    public static SystemArray createInstance(SystemType elementType, int length1, int length2) {
        return createInstance(elementType, new int[]{length1, length2});
    }

    /**
     * Checks for null arguments, more than 32 dimensions and a void element type, then hands over
     * with no lower bounds.
     */
    public static SystemArray createInstance(SystemType elementType, int... lengths) {
        if (elementType == null)
            throw new ArgumentNullException("elementType");

        if (lengths == null)
            throw new ArgumentNullException("lengths");

        if (lengths.length > 32)
            throw new DimensionException("Array has too many dimensions.");

        int[] lowerBounds = null;

        if (elementType.isSameType(TypeUtils.toSystemType(void.class)))
            throw new NotSupportedException2("Array type can not be void");

        return createInstance(elementType, lengths, lowerBounds);
    }

    /**
     * Requires at least one dimension and no negative lengths. Nesting in the element type's
     * native class makes the wrapper jagged, so the element type itself can be an array. For
     * example, element type int[] with lengths {3} allocates int[3][] with null rows and wraps it
     * as rank 1 with element type int[]. Multi-length requests use the multi-dimensional
     * Array.newInstance.
     */
    private static SystemArray createInstance(SystemType elementType, int[] lengths, int[] lowerBounds) {
        if (lowerBounds != null) {
            throw new NotSupportedException("Not implemented yet");
        }

        if (lengths == null)
            throw new ArgumentNullException("lengths");

        if (lengths.length < 1)
            throw new InvalidArgumentException("Arrays must contain >= 1 elements.");

        if (lengths.length > 32)
            throw new DimensionException("Array has too many dimensions.");


        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 0)
                throw new ArgumentException2("lengths[" + i + ']',
                        "Non-negative number required.");
        }

        int rank = 0;
        Class cls = elementType.getNativeType();

        Class t = cls.getComponentType();
        while (t != null) {
            rank++;
            t = t.getComponentType();
        }

        Object array = null;
        if (lengths.length > 1) {
            array = Array.newInstance(cls, lengths);
        } else {
            array = Array.newInstance(cls, lengths[0]);
        }

        // The wrapper's rank is the number of requested lengths, not the nesting of the element
        // type.
        SystemArray wrapper = SystemArray.wrap(array, lengths.length, rank > 0);
        wrapper.initialize();
        return wrapper;
    }

    /**
     * Primitive arrays are skipped because the JVM already zero-fills them, and a null default is
     * skipped because new reference arrays start as null. Element types with a primitive
     * counterpart get the same default object in every slot. For all other types the first slot
     * gets the value fetched above and each later slot gets the result of a separate defaultValue
     * call.
     */
    private void initialize() {
        Class elementType = getTypeInfo().elementType;
        if (elementType.isPrimitive()) {
            return;
        }

        ArrayEnumerator enumerator = createEnumerator(0, getTotalLength());

        Object defaultValue = TypeUtils.defaultValue(elementType);
        if (defaultValue == null) {
            return;
        }

        if (TypeCompat.getPrimitiveOf(elementType) != null) {
            while (enumerator.hasNext()) {
                enumerator.setCurrent(defaultValue);
            }
        } else {
            if (enumerator.hasNext()) {
                enumerator.setCurrent(defaultValue);
            }
            while (enumerator.hasNext()) {
                enumerator.setCurrent(TypeUtils.defaultValue(elementType));
            }
        }
    }

    /**
     * Zero-based access: the index is checked against the total length and then rank 1 is
     * required. Out-of-range indexes raise ArgumentException2, unlike getItem, which raises
     * IndexOutOfRangeException.
     */
    @Override
    public Object get(int index) {
        if (index >= getTotalLength() || index < 0) {
            throw new ArgumentException2("index");
        }
        if (getRank() > 1) {
            throw new InvalidArgumentException("Only single dimension arrays are supported.");
        }

        return getValue(index);
    }

    /**
     * Same checks as get, then writes through setValue with its type checks.
     */
    public void set(int index, Object value) {
        if (index >= getTotalLength() || index < 0) {
            throw new ArgumentException2("index");
        }
        if (getRank() > 1) {
            throw new InvalidArgumentException("Only single dimension arrays are supported.");
        }
        setValue(value, index);
    }

    /**
     * Arrays have a fixed size, so adding is rejected.
     */
    @Override
    public int add(Object value) {
        throw new NotSupportedException2("Collection was of a fixed size.");
    }

    /**
     * Arrays have a fixed size, so removing is rejected.
     */
    @Override
    public void removeAt(int index) {
        throw new NotSupportedException2("Collection was of a fixed size.");
    }

    /**
     * Linear scan with TypeHelper.objectsEqual over every position of a rank-1 array.
     */
    public boolean contains(Object value) {
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        int length = getTotalLength();
        for (int i = 0; i < length; i++) {
            if (TypeHelper.objectsEqual(getValue(i), value))
                return true;
        }
        return false;
    }

    @Override
    public int size() {
        return getTotalLength();
    }

    /**
     * Returns the raw backing array.
     */
    @Override
    public Object getSource() {
        return getArray();
    }

    /**
     * Each call returns a new enumerator over every position, so separate loops don't share
     * progress.
     */
    @Override
    public HashTableEnumerator getEnumerator() {
        return createEnumerator(0, getTotalLength());
    }

    /**
     * Single-level read used unless a subclass overrides it; both nested subclasses do.
     */
    protected Object getValue(int index) {
        return loadElement(getAccessor(), getArray(), index);
    }

    /**
     * Base write path that always throws; SingleDimArray and MultiDimArray supply the real writes.
     */
    protected void setValue(Object value, int index) {
        throw new FontFormatException("Array was not a one-dimensional array.");
    }

    /**
     * Follows the indices through nested arrays: every index except the last selects a sub-array
     * through the object accessor, and the last one reads the element.
     */
    protected Object getAt(int... indices) {
        Object array = getArray();

        int last = indices.length - 1;
        for (int i = 0; i < last; i++) {
            array = loadElement(ElementAccessor.forObject(), array, indices[i]);
        }
        return loadElement(getAccessor(), array, indices[last]);
    }

    /**
     * Normalises and validates the value as SingleDimArray.setAt does, then walks down to the
     * innermost sub-array and stores there. ArgumentException2 for a bad index is rethrown and
     * other failures become TypeMismatchException.
     */
    protected void setAt(Object value, int... indices) {
        Class elementType = getTypeInfo().elementType;
        if (value == null && elementType.isPrimitive()) {
            value = TypeUtils.defaultValue(elementType);
        }

        if ((value != null) && !TypeCompat.isAssignable(value.getClass(), elementType) &&
                (elementType.isPrimitive() ||
                        TypeCompat.getPrimitiveOf(elementType) != null)) {
            throw new InvalidArgumentException(
                    "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
        }

        Object array = getArray();

        int last = indices.length - 1;
        for (int i = 0; i < last; i++) {
            array = loadElement(ElementAccessor.forObject(), array, indices[i]);
        }

        try {
            storeElement(getAccessor(), array, indices[last], value);
        } catch (ArgumentException2 e) {
            throw e;
        } catch (Exception e) {
            throw new TypeMismatchException("Cannot save value in this array");
        }
    }

    /**
     * Public multi-index write: indices must be non-null and have one entry per dimension before
     * setAt runs.
     */
    public void setElement(Object value, int... indices) {
        if (indices == null)
            throw new ArgumentNullException("indices");

        if (getRank() != indices.length)
            throw new InvalidArgumentException("The number of dimensions in the current Array is not equal to the number of elements in indices");

        setAt(value, indices);
    }

    /**
     * Requires rank 1 and an index within the lower and upper bounds, otherwise
     * IndexOutOfRangeException. The index is passed to getValue unchanged because the lower bound
     * is 0.
     */
    public Object getItem(int i) {
        if (getRank() != 1)
            throw new InvalidArgumentException("Array was not a one-dimensional array.");

        if (i < getLowerBound(0) || i > getUpperBound(0))
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        return getValue(i);
    }

    /**
     * Same checks as getItem; the index is shifted by the lower bound (0) before the write.
     */
    public void setItem(Object value, int i) {
        if (getRank() != 1)
            throw new InvalidArgumentException("Array was not a one-dimensional array.");

        if (i < getLowerBound(0) || i > getUpperBound(0))
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        setValue(value, i - getLowerBound(0));
    }

    /**
     * Converts the JVM's ArrayIndexOutOfBoundsException into IndexOutOfRangeException, keeping it
     * as the cause; this is the exception the sort helpers catch.
     */
    private static Object loadElement(ElementAccessor accessor, Object array, int index) {
        try {
            return accessor.getElement(array, index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * An out-of-range index becomes ArgumentException2, which setAt rethrows as is, and
     * ArrayStoreException becomes TypeMismatchException carrying the JVM message. Anything else
     * propagates and is wrapped by setAt.
     */
    private static void storeElement(ElementAccessor accessor, Object array, int index, Object value) {
        try {
            accessor.setElement(array, index, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ArgumentException2("index is outside the range of valid indexes for the current Array", e);
        } catch (ArrayStoreException e) {
            throw new TypeMismatchException(e.getMessage());
        }
    }
}
