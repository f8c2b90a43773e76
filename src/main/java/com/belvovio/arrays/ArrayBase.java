/*
 * Wraps plain Java arrays (flat, nested as a rectangle, or jagged) as a fixed-size indexed
 * collection, and supplies static helpers to search, copy, clear, reverse, resize, sort and scan
 * them with predicates. The create factory picks SingleDimArray for rank 1 and MultiDimArray
 * otherwise. Each wrapper builds an ArrayShape once, holding rank, element class, per-dimension
 * upper bounds and total length, and every length, bound and element access is worked out from it.
 * Elements are read and written through an ArrayAccessor chosen for the element class, with inner
 * levels reached through the object accessor, and Java array exceptions are turned into the
 * framework's exception types. Sorting and reversal work on the Object[] directly when the backing
 * data is one, and otherwise go element by element through getItem and setItem.
 */
package com.belvovio.arrays;

import com.belvovio.engine.common.platform.core.framework.runtime.accessors.ArrayAccessor;
import com.belvovio.engine.common.platform.core.framework.runtime.collections.Enumerator;
import com.belvovio.engine.common.platform.core.framework.runtime.collections.IndexedList;
import com.belvovio.engine.common.platform.core.framework.runtime.collections.ObjectComparer;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.ArgumentException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.ArgumentNullException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.ArrayTypeMismatchException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.DimensionLimitException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.ImageFormatException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.IndexConverter;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.IndexOutOfRangeException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.InvalidCastException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.InvalidOperationException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.NotImplementedException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.NotSupportedException;
import com.belvovio.engine.common.platform.core.framework.runtime.exceptions.RankException;
import com.belvovio.engine.common.platform.core.framework.runtime.generic.Comparers;
import com.belvovio.engine.common.platform.core.framework.runtime.generic.EqualityComparer;
import com.belvovio.engine.common.platform.core.framework.runtime.typecheck.TypeCompat;
import com.belvovio.engine.common.platform.core.framework.runtime.types.StructValue;
import com.belvovio.engine.common.platform.core.framework.runtime.types.TypeHelper;
import com.belvovio.engine.common.platform.core.framework.support.PortedType;
import com.belvovio.engine.common.platform.core.framework.support.collections.generic.GenericEnumerator;
import com.belvovio.engine.common.platform.core.framework.support.collections.generic.GenericList;

import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Abstract wrapper whose only subclasses are the nested array classes, since the constructor is
 * private; lower bounds are always 0 here, so a position is also a zero-based offset into the
 * backing data.
 */
@PortedType
public abstract class ArrayBase implements DeepCloneable, IndexedList
{
    /**
     * Private so that only the classes nested in this file can extend this type.
     */
    private ArrayBase()
    {
    }

    /**
     * Returns the backing Java array that the wrapper holds, so writes through either side are
     * visible to the other.
     */
    public static Object unwrap(ArrayBase array)
    {
        if (array == null)
            throw new ArgumentNullException("array is null");
        return array.getData();
    }

    /**
     * Treats the array as rank 1 and not jagged; a null argument yields null rather than an
     * exception, because create returns null for it.
     */
    public static ArrayBase wrap(Object array)
    {
        return create(array, 1, false);
    }

    /**
     * The rank gives how many nesting levels count as dimensions; jagged makes ArrayShape stop at
     * that depth and treat deeper arrays as elements.
     */
    public static ArrayBase wrapRank(Object array, int rank, boolean jagged)
    {
        return create(array, rank, jagged);
    }

    /**
     * Null in gives null out; otherwise the list is a fixed-size view whose reads and writes go to
     * the same array.
     */
    public static <T> GenericList<T> asList(final T[] arr)
    {
        final ArrayBase base = wrap(arr);
        return base == null ? null : toList(base);
    }

    /**
     * Wraps the given array in an ArrayListView, which supports indexed get and set but throws on
     * any add or remove.
     */
    public static <T> GenericList<T> toList(final ArrayBase arr)
    {
        return new ArrayListView<T>(arr);
    }

    /**
     * Null maps to null; a rank below 1 is rejected. Building the subclass constructs an
     * ArrayShape, which throws if the object is not an array or is shallower than rank.
     */
    private static AbstractArray create(final Object array, final int rank, final boolean jagged)
    {
        if (array == null)
        {
            return null;
        }

        if (rank < 1)
        {
            throw new ArgumentException("Incorrect dimension of array", "rank");
        }

        switch (rank)
        {
            case 1:
                return new SingleDimArray(array, jagged);

            default:
                return new MultiDimArray(array, rank, jagged);
        }
    }

    /**
     * Checks run in this order: null array, rank above 1, index below the lower bound, negative
     * length, a range past the end, and then the comparator-or-Comparable rule. The search itself
     * is delegated to binarySearchCore over positions index to index + length - 1.
     */
    public static int binarySearch(final ArrayBase array, final int index, final int length, final Object value,
                                   final Comparator comparator)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (index < array.getLowerBound(0))
        {
            throw new IndexConverter("index", "index is less than the lower bound of array.");
        }
        if (length < 0)
        {
            throw new IndexConverter("length", "Non-negative number required.");
        }
        // The range must end inside the array. Example: for 10 elements, index 7 and length 4 give
        // 7 > 0 + 10 - 4 = 6, so the call throws.
        if (index > array.getLowerBound(0) + array.getDimLength(0) - length)
        {
            throw new ArgumentException("index and length do not specify a valid range in array.");
        }
        // An empty array answers -1 at once, before the comparator rule below is checked.
        if (array.getLength() == 0)
        {
            return -1;
        }
        // A null value is allowed without a comparator; any other value then has to be Comparable,
        // because ObjectComparer.DEFAULT is used in its place.
        if (comparator == null && value != null && !(value instanceof java.lang.Comparable<?>))
        {
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        }

        return binarySearchCore(array, index, length, value, comparator);
    }

    /**
     * Classic binary search over the inclusive range lo to hi, with lo and hi meeting in the
     * middle. It returns the found position, or the bitwise complement of the insertion point.
     * Example: searching 5 in [1, 3, 7] tests 3 (lo becomes 2), then 7 (hi becomes 1), and returns
     * ~2 = -3.
     */
    static int binarySearchCore(final ArrayBase array, final int index, final int length, final Object value,
                                final Comparator comparator)
    {
        Comparator comp;
        if (comparator == null)
        {
            comp = ObjectComparer.DEFAULT;
        }
        else
        {
            comp = comparator;
        }
        int lo;
        int hi;
        lo = index;
        hi = index + length - 1;
        int j = 0;
        for (; lo <= hi; )
        {
            // Written as lo + (hi - lo) / 2 so that a large lo + hi cannot overflow int.
            int i = lo + (hi - lo) / 2;
            final Object o = array.getElement(i);
            try
            {
                j = comp.compare(o, value);
            }
            catch (final Exception e)
            {
                throw new ArgumentException("value is not of the same type", e);
            }

            if (j == 0)
            {
                return i;
            }
            if (j > 0)
            {
                hi = i - 1;
            }
            else
            {
                lo = i + 1;
            }
        }

        // Always negative when not found; ~result gives back the index where value would be
        // inserted to keep the order.
        return ~lo;
    }


    /**
     * Resets length elements from index to the element type's default value. It writes through a
     * settable enumerator, so multi-dimensional arrays are cleared in flat row-major order.
     */
    public static void clear2(final ArrayBase array, final int index, final int length)
    {
        if (array == null)
            throw new ArgumentNullException("array");

        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");

        int lb = array.getLowerBound(0);

        if (index < lb)
            throw new IndexOutOfRangeException("index < lower bound");

        int i = index - lb;
        // The range must fit. Example: for 10 elements, index 8 and length 3 give 8 > 10 - 3 = 7,
        // so the call throws.
        if (i > array.getLength() - length)
            throw new IndexOutOfRangeException("index + length > size");

        SettableEnumerator e = array.createEnumerator(i, length);
        Class et = array.getShape().elementType;

        // hasNext moves the enumerator forward, so each pass writes exactly one position; the
        // default is fetched again for each element.
        while (e.hasNext())
        {
            e.setCurrent(TypeHelper.defaultValue(et));
        }
    }

    /**
     * The backing Java array object.
     */
    abstract protected Object getData();

    /**
     * The precomputed dimensions and element class of the backing array.
     */
    abstract protected ArrayShape getShape();

    /**
     * The accessor for reading and writing single elements of the innermost arrays.
     */
    abstract protected ArrayAccessor getAccessor();

    /**
     * Enumerator over flat positions index to index + length - 1, able to write the current
     * element.
     */
    abstract protected SettableEnumerator createEnumerator(final int index, final int length);

    /**
     * Rank-1 only. It makes a new array of the same element class and length, then copyTo fills
     * it. The copy path clones each element when the element class is a StructValue, and otherwise
     * copies references.
     */
    @Override
    public Object deepClone()
    {
        if (getRank() > 1)
        {
            throw new NotImplementedException();
        }

        ArrayShape sh = getShape();

        // The shape's long total length is narrowed to int for newArray.
        final ArrayBase list = newArray(
                TypeHelper.typeOf(sh.elementType),
                (int) sh.length);

        copyTo(list, 0);

        return list;
    }

    /**
     * Default read for rank-1 data at a zero-based index; MultiDimArray overrides it to map a flat
     * index onto nested indices.
     */
    protected Object getElement(final int index)
    {
        return getChecked(getAccessor(), getData(), index);
    }

    /**
     * Both nested array classes override this, so writes go through storeElementAt.
     */
    protected void setElement(final Object value, final int index)
    {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Each index except the last picks an inner array through the object accessor, and the last
     * picks the element through the element accessor. Example: {1, 2} on an int[][] reads
     * data[1][2]. At least one index is required.
     */
    protected Object getElementAt(final int... indices)
    {
        Object subarr = getData();
        int last = indices.length - 1;
        for (int i = 0; i < last; i++)
        {
            subarr = getChecked(ArrayAccessor.forObjects(), subarr, indices[i]);
        }
        return getChecked(getAccessor(), subarr, indices[last]);
    }

    /**
     * Stores a value at nested indices. A null stored into a primitive array becomes that
     * primitive's default, and a value whose class cannot be assigned is rejected up front when
     * the element type is primitive or has a primitive counterpart.
     */
    protected void storeElementAt(final Object value, final int... indices)
    {
        Object caseValue = value;
        Class elementType = getShape().elementType;

        if (caseValue == null && elementType.isPrimitive())
            caseValue = TypeHelper.defaultValue(elementType);

        // For other reference element types, a mismatch is left to the store itself, where Java
        // raises ArrayStoreException.
        if (caseValue != null && !TypeCompat.canAssign(caseValue.getClass(), elementType)
                && (elementType.isPrimitive() || TypeCompat.primitiveFor(elementType) != null))
        {
            throw new ArgumentException(
                    "Cannot widen from source type to target type either because the " +
                            "source type is a not a primitive type or the conversion cannot be " +
                            "accomplished");
        }

        Object subarr = getData();
        int last = indices.length - 1;
        for (int i = 0; i < last; i++)
        {
            subarr = getChecked(ArrayAccessor.forObjects(), subarr, indices[i]);
        }

        // An IndexConverter from setChecked is passed on unchanged; any other failure, including
        // the ArrayTypeMismatchException that setChecked raises, surfaces here as an
        // ArrayTypeMismatchException with this fixed message.
        try
        {
            setChecked(getAccessor(), subarr, indices[last], caseValue);
        }
        catch (final IndexConverter ae)
        {
            throw ae;
        }
        catch (final Exception ITex)
        {
            throw new ArrayTypeMismatchException("Cannot save value in this array");
        }
    }

    /**
     * Public setter taking one index per dimension; the count of indices must equal the rank
     * exactly.
     */
    public void setValue(final Object value, final int... indices)
    {
        if (indices == null)
            throw new ArgumentNullException("indices");

        if (getRank() != indices.length)
            throw new ArgumentException(
                    "The number of dimensions in the current Array is not equal to the number of elements in indices");

        storeElementAt(value, indices);
    }

    // Fills reference-typed elements with the element type's default value; immutable
    // defaults are shared, others are created anew for every element.
    private void fillDefaults()
    {
        Class et = getShape().elementType;

        // Primitive arrays are already zero-filled by Java, so there is nothing to do.
        if (et.isPrimitive())
            return;

        SettableEnumerator e = createEnumerator(0, getLength());
        Object def = TypeHelper.defaultValue(et);
        // A null default means the freshly allocated slots, which Java sets to null, already hold
        // it.
        if (def != null)
        {
            if (TypeCompat.primitiveFor(et) == null)
            {
                // The default already fetched fills the first slot, and each later slot gets one
                // fetched anew, so no two elements share an instance.
                if (e.hasNext())
                    e.setCurrent(def);

                while (e.hasNext())
                {
                    e.setCurrent(TypeHelper.defaultValue(et));
                }
            }
            else
            {
                // Types with a primitive counterpart reuse one default value for every slot.
                while (e.hasNext())
                {
                    e.setCurrent(def);
                }
            }
        }
    }

    /**
     * Convenience form for a single dimension of the given length.
     */
    public static ArrayBase newArray(final TypeInfo elementType, final int length)
    {
        return newArray(elementType, new int[]
        {
                length
        });
    }


    /**
     * Checks for a null element type, null lengths, more than 32 dimensions and void before
     * delegating. Lower bounds are always passed as null, which is the only form the private
     * overload accepts.
     */
    public static ArrayBase newArray(final TypeInfo elementType, final int... lengths)
    {
        if (elementType == null)
            throw new ArgumentNullException("elementType");

        if (lengths == null)
            throw new ArgumentNullException("lengths");

        if (lengths.length > 32)
            throw new DimensionLimitException("Array has too many dimensions.");

        int[] indices = null;

        if (elementType.isSame(TypeHelper.typeOf(void.class)))
            throw new NotSupportedException("Array type can not be void");

        return newArray(elementType, lengths, indices);
    }

    /**
     * Builds a zero-based array with one dimension per entry in lengths, wraps it, and fills
     * reference slots with defaults. An empty lengths array, or any negative length, is rejected.
     */
    private static ArrayBase newArray(final TypeInfo elementType, final int[] lengths, final int[] lower)
    {
        if (lower != null)
            throw new NotImplementedException("Not implemented yet");

        if (lengths == null)
            throw new ArgumentNullException("lengths");

        if (lengths.length < 1)
            throw new ArgumentException("Arrays must contain >= 1 elements.");

        if (lengths.length > 32)
            throw new DimensionLimitException("Array has too many dimensions.");

        for (int i = 0; i < lengths.length; i++)
        {
            if (lengths[i] < 0)
                throw new IndexConverter("lengths[" + i + ']', "Non-negative number required.");
        }

        Object arr;
        Class type = elementType.getJavaClass();
        // Counts how many array levels the element class has itself. Example: for int[][] this
        // gives 2, for int it gives 0, so rank > 0 exactly when the elements are arrays.
        int rank = 0;
        for (Class e = type.getComponentType(); e != null; e = e.getComponentType(), rank++)
        {
        }

        // With several lengths, Java allocates a rectangular nest of inner arrays; with one
        // length, a flat array of the element class.
        if (lengths.length > 1)
            arr = Array.newInstance(type, lengths);
        else
            arr = Array.newInstance(type, lengths[0]);


        // When elements are arrays themselves, the wrapper is jagged so that ArrayShape stops
        // after lengths.length levels and treats the inner arrays as elements.
        ArrayBase arrayBase = wrapRank(arr, lengths.length, rank > 0);

        arrayBase.fillDefaults();

        return arrayBase;
    }

    /**
     * array[0] holds the array to resize and receives the result. Null gets a new array of
     * newSize. A different size gets a new array carrying over the first min(newSize, old length)
     * elements. An equal size leaves the slot untouched.
     */
    public static <T> void resize(final T[][] array, final int newSize)
    {
        if (newSize < 0)
            throw new IndexConverter("Non-negative number required.");

        if (array[0] == null)
        {
            // The element class comes from the holder's static type: the component of T[][] is
            // T[], and its component is T.
            array[0] = (T[]) unwrap(newArray(TypeHelper.typeOf(array.getClass().getComponentType().getComponentType()), newSize));
        }
        else
        {
            Object aold = array[0];
            int lengthOld = ((T[]) aold).length;
            if (lengthOld != newSize)
            {
                Class elementType = ((T[]) aold).getClass().getComponentType();
                int rank = 0;
                // This count starts at the element class itself, so rank is at least 1 and the old
                // array is always wrapped as jagged, stopping ArrayShape after one level.
                for (Class e = elementType; e != null; e = e.getComponentType(), rank++)
                {
                }

                ArrayBase to = newArray(TypeHelper.typeOf(elementType), newSize);

                if (lengthOld != 0)
                {
                    ArrayBase oldArr = wrapRank(array[0], 1, rank > 0);

                    // Example: shrinking from 5 to 3 hands positions 0 to 2 to tryCopyFast.
                    tryCopyFast(
                            oldArr,
                            0,
                            to,
                            0,
                            PageIndexMath.min(newSize, lengthOld));
                }
                array[0] = (T[]) unwrap(to);
            }
        }
    }

    /**
     * Total element count over all dimensions, not the first dimension's length.
     */
    public int getLength()
    {
        return (int) getShape().length;
    }

    public long getLongLength()
    {
        return getShape().length;
    }

    /**
     * Linear scan with ObjectUtil.areEqual over a rank-1 array; it stops at the first match.
     */
    public boolean contains(final Object key)
    {
        if (getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        for (int i = 0, sz = getLength(); i < sz; i++)
        {
            if (ObjectUtil.areEqual(getElement(i), key))
                return true;
        }
        return false;
    }

    /**
     * Copies from the start of both arrays, that is from their lower bounds.
     */
    public static void copy(final ArrayBase sourceArray, final ArrayBase destinationArray, final int length)
    {
        if (sourceArray == null)
        {
            throw new ArgumentNullException("sourceArray");
        }
        if (destinationArray == null)
        {
            throw new ArgumentNullException("destinationArray");
        }
        copy(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    /**
     * Checks nulls, negative length and indices, that both ranges fit, and equal rank, in that
     * order. Then it picks a fast arraycopy, an element-by-element copy, or a copy through a
     * temporary array.
     */
    public static void copy(final ArrayBase sourceArray, int sourceIndex, final ArrayBase destinationArray,
                            int destinationIndex, final int length)
    {
        if (sourceArray == null)
        {
            throw new ArgumentNullException("sourceArray");
        }
        if (destinationArray == null)
        {
            throw new ArgumentNullException("destinationArray");
        }
        if (length < 0)
        {
            throw new IndexConverter("length", "Non-negative number required.");
        }
        if (sourceIndex < 0)
            throw new IndexConverter("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new IndexConverter("destinationIndex", "Non-negative number required.");
        // Example: for 10 source elements, sourceIndex 8 and length 3 give 8 > 7, so the call
        // throws.
        if (sourceIndex > sourceArray.getLength() - length)
            throw new ArgumentException("length");
        if (destinationIndex > destinationArray.getLength() - length)
        {
            String message = StringUtil.concat(new String[]
            {
                    "Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"
            });
            throw new ArgumentException(message, StringUtil.EMPTY);
        }

        if (sourceArray.getRank() != destinationArray.getRank())
            throw new RankException("Arrays must be of same size.");

        Class sourceElementType = sourceArray.getShape().elementType;
        Class destinationElementType = destinationArray.getShape().elementType;
        // StructValue elements are cloned one by one so that source and destination never share an
        // instance.
        boolean flag = StructValue.class.isAssignableFrom(sourceElementType);


        // Only rank 1 tries the fast path, because System.arraycopy on the outer array of a nested
        // array would copy row references.
        if (!flag && sourceArray.getRank() == 1)
        {
            if (tryCopyFast(sourceArray, sourceIndex, destinationArray, destinationIndex, length))
                return;
        }

        // Within one backing array, a forward element copy would overwrite unread source elements.
        // Example: copying 0..3 onto 1..4 writes old [0] into [1] before [1] is read.
        boolean isIntersect =
                ObjectUtil.referenceEquals(sourceArray.getData(),
                        destinationArray.getData()) &&
                        overlaps(sourceIndex, destinationIndex, length);

        if (!isIntersect)
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, flag);
        else
        {
            // The clones are made in the first pass into tmp, so the second pass moves them
            // without cloning again.
            ArrayBase tmp = newArray(
                    TypeHelper.typeOf(sourceElementType),
                    length);

            copyElements(sourceArray, sourceIndex, tmp, 0, length, flag);
            copyElements(tmp, 0, destinationArray, destinationIndex, length, false);
        }

    }



    /**
     * Whole-prefix copy of plain Java arrays. Passing the same array is a no-op. StructValue
     * elements are cloned, and each copied element must be non-null because Clone is called on it.
     */
    public static <T> void copy(final T[] sourceArray, final T[] destinationArray, final int length)
    {
        if (sourceArray == destinationArray)
            return;

        if (StructValue.class.isAssignableFrom(sourceArray.getClass().getComponentType()))
        {
            for (int i = 0; i < length; i++)
            {
                T item = sourceArray[i];
                Object clone = ((StructValue) item).Clone();
                destinationArray[i] = (T) clone;
            }
        }
        else
            System.arraycopy(sourceArray, 0, destinationArray, 0, length);
    }

    /**
     * For StructValue elements in one array with overlapping ranges, the clones are staged in a
     * fresh Object[] and copied in afterwards, so no source element is overwritten before it is
     * read. System.arraycopy already handles overlap for other element types.
     */
    public static <T> void copy(final T[] sourceArray, int sourceIndex, final T[] destinationArray, int destinationIndex, final int length)
    {
        if (StructValue.class.isAssignableFrom(sourceArray.getClass().getComponentType()))
        {
            Object[] destination = destinationArray;
            int index = destinationIndex;
            if (sourceArray == destinationArray)
            {
                if (overlaps(sourceIndex, destinationIndex, length))
                {
                    destination = new Object[length];
                    index = 0;
                }
            }

            for (int i = 0; i < length; i++)
            {
                T item = sourceArray[sourceIndex + i];
                Object clone = ((StructValue) item).Clone();
                destination[index + i] = clone;
            }

            if (destination != destinationArray)
                System.arraycopy(destination, 0, destinationArray, destinationIndex, length);
        }
        else
        {
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
        }
    }

    /**
     * Untyped form. Both arguments must be arrays; primitive and plain reference component types
     * go straight to System.arraycopy. StructValue components are cloned, with staging when ranges
     * in the same array overlap.
     */
    public static void copy(Object sourceArray, int sourceIndex, Object destinationArray, int destinationIndex, int length)
    {
        if ((!sourceArray.getClass().isArray()) || (!destinationArray.getClass().isArray()))
            throw new InvalidParameterException("sourceArray or destinationArray is not array!");

        Class componentType = sourceArray.getClass().getComponentType();

        if (componentType.isPrimitive())
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
        else
        {
            if (StructValue.class.isAssignableFrom(componentType))
            {
                StructValue[] source = (StructValue[]) sourceArray;
                Object[] destination = (Object[]) destinationArray;
                Object[] tmp = destination;
                int index = destinationIndex;
                if (sourceArray == destinationArray)
                {
                    if (overlaps(sourceIndex, destinationIndex, length))
                    {
                        tmp = new Object[length];
                        index = 0;
                    }
                }

                for (int i = 0; i < length; i++)
                {
                    StructValue item = source[sourceIndex + i];
                    Object clone = item.Clone();
                    tmp[index + i] = clone;
                }

                if (tmp != destinationArray)
                    System.arraycopy(tmp, 0, destinationArray, destinationIndex, length);
            }
            else
            {
                System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
            }
        }
    }

    // True when the source and destination ranges of the same array intersect.
    private static boolean overlaps(final int sourceIndex, final int destinationIndex, final int length)
    {
        // Equal indices count as no overlap. Example: overlaps(0, 2, 3) is true since 0 + 3 > 2,
        // while overlaps(0, 3, 3) is false.
        return (sourceIndex < destinationIndex && sourceIndex + length > destinationIndex) ||
                (destinationIndex < sourceIndex && destinationIndex + length > sourceIndex);
    }


    /**
     * Copies one element at a time through getElement and setElement; copy = true clones each
     * element as a StructValue first. If a step fails, the elements already copied stay in the
     * destination.
     */
    private static void copyElements(
            ArrayBase sourceArray,
            int sourceIndex,
            ArrayBase destinationArray,
            int destinationIndex,
            int length,
            boolean copy)
    {

        try
        {
            if (!copy)
            {
                for (int i = 0; i < length; i++)
                {
                    Object obj1 = sourceArray.getElement(sourceIndex + i);

                    destinationArray.setElement(obj1, destinationIndex + i);
                }
            }
            else
            {
                for (int i = 0; i < length; i++)
                {
                    Object clon = ((StructValue) sourceArray.getElement(sourceIndex + i)).Clone();

                    destinationArray.setElement(clon, destinationIndex + i);
                }
            }
        }

        catch (Exception exception)
        {
            // Any failure is reported by element types: an Object source element type gives
            // ArrayTypeMismatchException, and other types give InvalidCastException naming both
            // types.
            Class sourceArrayElementClass = sourceArray.getShape().elementType;
            Class destinationArrayElementClass = destinationArray.getShape().elementType;

            if (sourceArrayElementClass.equals(Object.class))
                throw new ArrayTypeMismatchException();

            TypeInfo sourceElementType = TypeHelper.typeOf(sourceArrayElementClass);
            TypeInfo destinationElementType =
                    TypeHelper.typeOf(destinationArrayElementClass);

            throw new InvalidCastException(StringUtil.format(
                    "sourceArray and destinationArray are of incompatible types (Types: " +
                            "source={0};  target={1})",
                    new Object[]
                    {
                            sourceElementType.getName(), destinationElementType.getName()
                    }));
        }
    }

    /**
     * Uses System.arraycopy on the raw backing arrays when TypeCompat.canCopyDirectly accepts the
     * two element classes, and returns false otherwise so that the caller can take the slower
     * path.
     */
    private static boolean tryCopyFast(
            ArrayBase sourceArray,
            int sourceIndex,
            ArrayBase destinationArray,
            int destinationIndex,
            int length)
    {
        Class sourceArrayElementClass = sourceArray.getShape().elementType;
        Class destinationArrayElementClass = destinationArray.getShape().elementType;
        if (TypeCompat.canCopyDirectly(sourceArrayElementClass, destinationArrayElementClass))
        {
            System.arraycopy(
                    unwrap(sourceArray),
                    sourceIndex,
                    unwrap(destinationArray),
                    destinationIndex,
                    length);
            return true;
        }
        return false;
    }

    /**
     * Copies this whole rank-1 array into array starting at index. The fit check runs before the
     * destination rank and negative-index checks.
     */
    @Override
    public void copyTo(final ArrayBase array, final int index)
    {
        if (array == null)
            throw new ArgumentNullException("array");

        if (getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        // Example: 4 elements into a 5-element destination at index 2 need 2 + 4 = 6 > 5, so the
        // call throws.
        if (index + getDimLength(0) > array.getLowerBound(0) + array.getDimLength(0))
            throw new ArgumentException(StringUtil.concat(new String[]
            {
                    "Destination array was not long ",
                    "enough. Check destIndex and length, and the array's ",
                    "lower bounds."
            }));

        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if (index < 0)
            throw new IndexConverter("index", "Non-negative number required.");

        copy(this, getLowerBound(0), array, index, getDimLength(0));
    }


    /**
     * Wrappers are fixed-size, so removal always throws.
     */
    @Override
    public void removeAt2(final int index)
    {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Searches the whole array, from position 0 for getLength elements.
     */
    public static int indexOf(final ArrayBase array, final Object value)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        return indexOf(array, value, 0, array.getLength());
    }


    /**
     * Rank-1 linear search using ObjectUtil.areEqual; it returns the first matching position, or
     * lower bound - 1 (so -1) when there is none.
     */
    public static int indexOf(final ArrayBase array, final Object value,
                              final int startIndex, final int count)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }
        // The range must fit. Example: for 5 elements (upper bound 4), startIndex 3 with count 3
        // gives 2 > 1 and throws, while count 2 passes and scans positions 3 and 4.
        if (count < 0 || startIndex < array.getLowerBound(0)
                || startIndex - 1 > array.getUpperBound(0) - count)
        {
            String ParamName;
            String message;
            if (count < 0)
            {
                ParamName = "count";
            }
            else
            {
                ParamName = "startIndex";
            }
            if (count < 0)
            {
                message =
                        "Count must be positive and count must refer to a location within the string/array/collection.";
            }
            else
            {
                message =
                        "Index was out of range. Must be non-negative and less than the size of the collection.";
            }
            throw new IndexConverter(ParamName, message);
        }
        final int end = startIndex + count;
        for (int i = startIndex; i < end; i++)
        {
            final Object o = array.getElement(i);
            if (ObjectUtil.areEqual(o, value))
                return i;
        }
        return array.getLowerBound(0) - 1;
    }

    /**
     * Searches the whole plain array with EqualityComparer.Standard.
     */
    public static <T> int indexOf(final T[] array, final T value)
    {
        if (array == null)
            throw new ArgumentNullException("array");
        return indexOf(array, value, 0, array.length);
    }

    public static <T> int indexOf(final T[] array, final T value,
                                  final int startIndex, final int count)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        // The same range rule as the ArrayBase overload, with bounds taken from a temporary rank-1
        // wrapper.
        if (count < 0 || startIndex < wrap(array).getLowerBound(0)
                || startIndex - 1 > wrap(array).getUpperBound(0) - count)
        {
            String ParamName;
            String message;
            if (count < 0)
            {
                ParamName = "count";
            }
            else
            {
                ParamName = "startIndex";
            }
            if (count < 0)
            {
                message =
                        "Count must be positive and count must refer to a location within the string/array/collection.";
            }
            else
            {
                message =
                        "Index was out of range. Must be non-negative and less than the size of the collection.";
            }
            throw new IndexConverter(ParamName, message);
        }
        int end = startIndex + count;
        EqualityComparer<T> comparer = new EqualityComparer.Standard<T>();
        for (int i = startIndex; i < end; i++)
        {
            if (comparer.equalsT(array[i], value))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Object[] data is swapped in place; any other data, such as a primitive array, is swapped
     * through the element accessor.
     */
    static ElementSwapper createSwapper(final ArrayBase array)
    {
        if (unwrap(array) instanceof Object[])
        {
            return new ElementSwapper()
            {
                @Override
                public void swap(int i, int j)
                {
                    array.swap(i, j);
                }
            };
        }
        else
        {
            return new ElementSwapper()
            {
                @Override
                public void swap(int i, int j)
                {
                    array.swapByIndex(i, j);
                }
            };
        }
    }

    /**
     * Used only by the Object[] swapper, so the backing array here is an Object[].
     */
    private void swap(final int i, final int j)
    {
        Object arr = unwrap(this);
        Object[] target = (arr instanceof Object[]) ? (Object[]) arr : null;
        Object t = target[i];
        target[i] = target[j];
        target[j] = t;
    }

    /**
     * Reads j through getItem, which checks bounds, and i through getElement, then writes both
     * through setElement.
     */
    private void swapByIndex(int i, int j)
    {
        Object t = getElement(i);
        setElement(getItem(j), i);
        setElement(t, j);
    }

    /**
     * Reverses the whole first dimension from its lower bound.
     */
    public static void reverse(final ArrayBase array)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        reverseRange(array, array.getLowerBound(0), array.getDimLength(0));
    }

    /**
     * Rank-1 only. It checks that index is not below the lower bound, that count is not negative,
     * and that the range ends inside the array, then swaps pairs from both ends toward the middle.
     */
    public static void reverseRange(final ArrayBase array, int index,
                                    final int count)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1)
        {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (index < array.getLowerBound(0) || count < 0)
        {
            String ParamName;
            String message;
            if (index < 0)
            {
                ParamName = "index";
            }
            else
            {
                ParamName = "length";
            }
            if (index < 0)
            {
                message = "Non-negative number required.";
            }
            else
            {
                message = "Non-negative number required.";
            }
            throw new IndexConverter(ParamName, message);
        }
        // Example: for 6 elements (upper bound 5), index 4 and count 3 give 4 > 5 + 1 - 3 = 3, so
        // the call throws.
        if (index > array.getUpperBound(0) + 1 - count)
        {
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection."
            );
        }
        // Two pointers move inward; with an odd count the middle element stays put. Example: index
        // 0 and count 5 swap (0, 4) and (1, 3), leaving 2.
        int j = index + count - 1;
        Object arr = unwrap(array);
        Object[] target = (arr instanceof Object[]) ? (Object[]) arr : null;
        if (target != null)
        {
            for (; index < j; index++, j--)
            {
                Object t = target[index];
                target[index] = target[j];
                target[j] = t;
            }
        }
        else
        {
            // This branch is reached only when the data is not an Object[], so createSwapper hands
            // back the accessor-based swapper.
            ElementSwapper swapper = createSwapper(array);
            for (; index < j; index++, j--)
            {
                swapper.swap(index, j);
            }
        }

    }

    /**
     * Swaps two positions of one array.
     */
    interface ElementSwapper
    {
        void swap(int i, int j);
    }

    /**
     * A position is checked against the total length before the rank check, so an out-of-range
     * index raises IndexConverter even on a multi-dimensional array, and a valid one there raises
     * ArgumentException.
     */
    @Override
    public Object getAt(final int i)
    {
        if (i < getLength() && i >= 0)
        {
            if (getRank() > 1)
                throw new ArgumentException("Only single dimension arrays are supported.");

            return getElement(i);
        }
        throw new IndexConverter("index");
    }

    /**
     * Same checks, in the same order, as getAt, then a write through setElement.
     */
    public void setAt(final int i, final Object o)
    {
        if (i < getLength() && i >= 0)
        {
            if (getRank() > 1)
                throw new ArgumentException("Only single dimension arrays are supported.");

            setElement(o, i);
        }
        else
            throw new IndexConverter("index");
    }

    /**
     * Wrappers are fixed-size, so adding always throws.
     */
    @Override
    public int add(final Object o)
    {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Reports the total element count, so a 2 by 3 array reports 6.
     */
    @Override
    public int size()
    {
        return getLength();
    }

    /**
     * Returns the backing array object itself rather than a copy.
     */
    @Override
    public Object toArray()
    {
        return getData();
    }

    /**
     * Each call starts a fresh enumerator over all flat positions; hasNext must be called before
     * every next.
     */
    @Override
    public Enumerator getEnumerator()
    {
        return createEnumerator(0, getLength());
    }

    /**
     * Searches the whole plain array.
     */
    public static <T> int findIndex(final T[] array, final MatchPredicate<T> match)
    {
        return findIndex(array, 0, array.length, match);
    }

    /**
     * Returns the first position in startIndex to startIndex + count - 1 whose element the
     * predicate accepts, or -1. The range checks come before the null check on match.
     */
    public static <T> int findIndex(final T[] array, final int startIndex, final int count, final MatchPredicate<T> match)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if ((startIndex < 0) || (startIndex > array.length))
        {
            throw new IndexConverter("startIndex");
        }
        // Example: for 5 elements, startIndex 3 and count 3 give 3 > 5 - 3 = 2, so the call
        // throws.
        if ((count < 0) || (startIndex > (array.length - count)))
        {
            throw new IndexConverter("count", "index and count exceed length of list");
        }
        if (match == null)
        {
            throw new ArgumentNullException("match");
        }
        int num = startIndex + count;
        for (int i = startIndex; i < num; i++)
        {
            if (match.matches(array[i]))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches the whole wrapper, size() elements long.
     */
    public static <T> int findIndex(final ArrayBase array, final MatchPredicate<T> match)
    {
        return findIndex(array, 0, array.size(), match);
    }

    /**
     * Same rules as the plain-array form; elements are read through getAt, so a multi-dimensional
     * wrapper throws on its first read.
     */
    public static <T> int findIndex(final ArrayBase array, final int startIndex, final int count, final MatchPredicate<T> match)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if ((startIndex < 0) || (startIndex > array.size()))
        {
            throw new IndexConverter("startIndex");
        }
        if ((count < 0) || (startIndex > (array.size() - count)))
        {
            throw new IndexConverter("count", "index and count exceed length of list");
        }
        if (match == null)
        {
            throw new ArgumentNullException("match");
        }
        int num = startIndex + count;
        for (int i = startIndex; i < num; i++)
        {
            if (match.matches((T) array.getAt(i)))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * True for an empty array; otherwise it stops at the first element the predicate rejects.
     */
    public static <T> boolean trueForAll(final T[] array, final MatchPredicate<T> match)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if (match == null)
        {
            throw new ArgumentNullException("match");
        }
        for (int i = 0; i < array.length; i++)
        {
            if (!match.matches(array[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as the plain-array form, reading elements through getAt, so it is limited to rank 1.
     */
    public static <T> boolean trueForAll(final ArrayBase array, final MatchPredicate<T> match)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if (match == null)
        {
            throw new ArgumentNullException("match");
        }
        for (int i = 0; i < array.size(); i++)
        {
            if (!match.matches((T) array.getAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps Java's out-of-bounds error to IndexConverter and a store of the wrong class to
     * ArrayTypeMismatchException.
     */
    private static void setChecked(final ArrayAccessor accessor, final Object arr, final int index, final Object value)
    {
        try
        {
            accessor.set(arr, index, value);
        }
        catch (final ArrayIndexOutOfBoundsException e)
        {
            throw new IndexConverter("index is outside the range of valid indexes for the current Array", e);
        }
        catch (final ArrayStoreException e)
        {
            throw new ArrayTypeMismatchException(e.getMessage());
        }
    }

    /**
     * Only out-of-bounds reads are translated, into IndexOutOfRangeException; other accessor
     * failures pass through.
     */
    private static Object getChecked(final ArrayAccessor accessor, final Object arr, final int index)
    {
        try
        {
            return accessor.get(arr, index);
        }
        catch (final ArrayIndexOutOfBoundsException e)
        {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * Accepts rank 1 only, and positions 0 to length - 1, since the lower bound is 0 and the upper
     * bound is length - 1.
     */
    public Object getItem(final int index)
    {
        if (getRank() != 1)
            throw new ArgumentException("Array was not a one-dimensional array.");
        if (index >= getLowerBound(0) && index <= getUpperBound(0))
            return getElement(index);

        throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
    }

    /**
     * Same checks as getItem; subtracting the lower bound of 0 leaves the index unchanged.
     */
    public void setItem(final Object value, final int index)
    {
        if (getRank() != 1)
            throw new ArgumentException("Array was not a one-dimensional array.");
        if (index < getLowerBound(0) || index > getUpperBound(0))
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");

        setElement(value, index - getLowerBound(0));
    }

    public int getRank()
    {
        return getShape().rank;
    }

    /**
     * Every valid dimension starts at 0.
     */
    public int getLowerBound(final int dimension)
    {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");
        if (dimension >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return 0;
    }

    /**
     * The shape stores length - 1, so this is the last valid index. Example: int[2][3] gives 1 and
     * 2; it gives -1 for an empty dimension and for any dimension after one.
     */
    public int getUpperBound(final int dimension)
    {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");
        if (dimension >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return getShape().lengths[dimension];
    }

    /**
     * Upper bound plus one; for int[2][3] this gives 2 and 3.
     */
    public int getDimLength(final int dimension)
    {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");
        if (dimension >= getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return getShape().lengths[dimension] + 1;
    }

    /**
     * Hashes the backing array object; Java arrays keep Object's identity hash.
     */
    @Override
    public int hashCode()
    {
        return getData().hashCode();
    }

    /**
     * Compares the two backing arrays with ObjectUtil.areEqual.
     */
    protected final boolean contentEquals(final ArrayBase arr)
    {
        return ObjectUtil.areEqual(getData(), arr.getData());
    }

    /**
     * Null gives false and the same object gives true; a differing ObjectUtil.typeOf gives false.
     * Otherwise the backing data is compared, with any other object first wrapped as a rank-1
     * array.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (ObjectUtil.referenceEquals(null, obj))
            return false;

        if (ObjectUtil.referenceEquals(this, obj))
            return true;

        if (ObjectUtil.typeOf(obj) != ObjectUtil.typeOf(this))
            return false;

        if (obj instanceof ArrayBase)
            return contentEquals(((ArrayBase) obj));

        return contentEquals(wrap(obj));
    }


    /**
     * Java iteration uses the settable enumerator; hasNext moves it forward and next only reads.
     */
    @Override
    public Iterator iterator()
    {
        return getEnumerator();
    }

    /**
     * Enumerator that can also overwrite the element at its current position; clear2 and
     * fillDefaults use it.
     */
    @SuppressWarnings("rawtypes")
    private interface SettableEnumerator extends DeepCloneable, Enumerator, Cloneable
    {
        public void setCurrent(final Object value);
    }

    /**
     * Walks flat positions of a rank-1 array. hasNext moves it forward and next does not, so
     * exactly one hasNext must come before each next or setCurrent.
     */
    private static class SingleDimEnumerator implements SettableEnumerator
    {
        private final ArrayBase owner;

        private int start;
        private int position;
        /**
         * end is inclusive: the last position to visit.
         */
        private int end;
        private boolean done;

        /**
         * A zero length makes end = start - 1, so reset marks the enumerator done at once.
         */
        public SingleDimEnumerator(final ArrayBase arr, final int start, final int length)
        {
            this.owner = arr;
            this.start = start;
            this.end = start + length - 1;
            reset();
        }

        /**
         * The copy keeps the current position, so both copies continue from the same place
         * independently.
         */
        private SingleDimEnumerator(final SingleDimEnumerator e)
        {
            this.owner = e.owner;
            this.start = e.start;
            this.position = e.position;
            this.end = e.end;
            this.done = e.done;
        }

        /**
         * Before the first hasNext the position is start - 1, which fails here; after the last
         * one, done is set.
         */
        private void checkState()
        {
            if (this.position < this.start)
                throw new InvalidOperationException("Enumeration has not started.");
            if (this.done)
                throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public Object next()
        {
            checkState();
            return owner.getElement(position);
        }

        @Override
        public void setCurrent(final Object value)
        {
            checkState();
            owner.setElement(value, position);
        }

        /**
         * Marks done once the position passes end.
         */
        private void advance()
        {
            this.position++;

            this.done = position > end;
        }

        /**
         * Each call consumes a position, so two calls in a row skip an element.
         */
        @Override
        public boolean hasNext()
        {
            if (this.done)
                return false;

            advance();
            return !this.done;
        }

        /**
         * Puts the position one before start, so the next hasNext lands on start.
         */
        public void reset()
        {
            this.position = start - 1;
            this.done = start > end;
        }

        @Override
        public void remove()
        {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        @Override
        public Object deepClone()
        {
            return copy();
        }

        protected Object copy()
        {
            try
            {
                return this.clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Builds the copy through the copy constructor and does not throw
         * CloneNotSupportedException, so the catch in copy only meets the checked declaration.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException
        {
            return new SingleDimEnumerator(this);
        }
    }

    /**
     * Walks a flat range of a nested array, keeping per-dimension indices in step with the flat
     * position. It follows the same rule: hasNext moves forward and next reads.
     */
    private static class MultiDimEnumerator implements SettableEnumerator, Cloneable
    {
        private final ArrayBase owner;

        private int lower;
        private int position;
        private int upper;
        private boolean done;
        /**
         * Current index in each dimension; the last one changes fastest.
         */
        private int[] indices;

        MultiDimEnumerator(final ArrayBase arr, final int start, final int length)
        {
            this.owner = arr;
            this.lower = start;
            this.upper = start + length - 1;
            this.indices = new int[arr.getRank()];

            reset();
        }

        /**
         * The indices array is cloned so the copy and the original move independently.
         */
        private MultiDimEnumerator(final MultiDimEnumerator e)
        {
            this.owner = e.owner;
            this.upper = e.upper;
            this.position = e.position;
            this.lower = e.lower;
            this.done = e.done;
            this.indices = (int[]) e.indices.clone();
        }

        private void checkState()
        {
            if (this.position < this.lower)
                throw new InvalidOperationException("Enumeration has not started");
            if (this.done)
                throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public Object next()
        {
            checkState();
            return owner.getElementAt(indices);
        }

        @Override
        public void setCurrent(final Object value)
        {
            checkState();
            owner.storeElementAt(value, indices);
        }

        /**
         * Example for a 2 by 3 array (upper bounds 1 and 2): {0, 2} becomes {0, 3}, which
         * overflows, so it resets to {0, 0} and carries into {1, 0}. Overflow of dimension 0 ends
         * the enumeration.
         */
        private void advance()
        {
            this.position++;

            int rank = owner.getRank();
            if (this.position > this.upper)
            {
                this.done = true;
                return;
            }

            // Increment the last index and carry overflow into the preceding dimensions.
            this.indices[rank - 1]++;
            for (int i = rank - 1; i >= 0; i--)
            {
                int ub = owner.getUpperBound(i);

                if (this.indices[i] > ub)
                {
                    if (i == 0)
                    {
                        this.done = true;
                        this.indices[0] = owner.getLowerBound(0);
                        return;
                    }

                    for (int j = i; j < rank; j++)
                        this.indices[j] = owner.getLowerBound(j);

                    this.indices[i - 1]++;
                }
            }
        }

        /**
         * Each call consumes a position, the same as in the single-dimension enumerator.
         */
        @Override
        public boolean hasNext()
        {
            if (this.done)
                return false;

            advance();
            return !this.done;
        }

        /**
         * Turns the flat start into per-dimension indices, leaving the last index one step back so
         * that the first advance lands on the start.
         */
        public void reset()
        {
            int rc = owner.getRank();

            this.position = this.lower - 1;
            // A one-element array that carries the remaining flat offset through
            // PageIndexMath.divRem.
            int[] lengths = new int[]
                    {
                            this.lower
                    };

            int total = 1;
            for (int i = 0; i < rc; i++)
            {
                int len = owner.getDimLength(i);
                // stride is the product of the lengths of the later dimensions, that is how many
                // flat positions one step in dimension i covers. The last dimension is set
                // separately below, and a zero stride means a later dimension is empty.
                int stride = 1;
                for (int j = i + 1; j < rc; j++)
                    stride *= owner.getDimLength(j);
                if (i < rc - 1 && stride != 0)
                    this.indices[i] = PageIndexMath.divRem(
                            lengths[0], stride, lengths);
                total *= len;
            }

            int endLength = owner.getDimLength(this.indices.length - 1);
            // One less than the remaining offset, because advance increments the last index before
            // it is read.
            this.indices[this.indices.length - 1] = lengths[0] - 1;

            // The product is zero when any dimension has length zero; an empty flat range also
            // ends the enumeration.
            this.done = total * endLength == 0 || (this.lower > this.upper);
        }

        @Override
        public void remove()
        {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        @Override
        public Object deepClone()
        {
            return copy();
        }

        protected Object copy()
        {
            try
            {
                return this.clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException
        {
            return new MultiDimEnumerator(this);
        }

    }

    /**
     * Fixed-size list view whose get and set go to the owner through getAt and setAt, so it works
     * on rank-1 arrays. Every structural change throws.
     */
    private static class ArrayListView<T> implements GenericList<T>
    {
        private ArrayBase owner;

        private ArrayListView(ArrayBase arr)
        {
            owner = arr;
        }

        @Override
        public void insertItem(int index, T item)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void removeAt(int index)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get_Item(int index)
        {
            return (T) owner.getAt(index);
        }

        @Override
        public void set_Item(int index, T value)
        {
            owner.setAt(index, value);
        }

        @Override
        public int size()
        {
            return owner.getLength();
        }

        @Override
        public void addItem(T item)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void clear()
        {
            throw new NotSupportedException("Collection is read-only");
        }

        /**
         * Wraps the target as rank 1 and lets copyTo do the checks and the copy.
         */
        @Override
        public void copyToTArray(T[] array, int arrayIndex)
        {
            owner.copyTo(wrap(array), arrayIndex);
        }

        @Override
        public boolean removeItem(T item)
        {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * A fresh enumerator each call, with its own position.
         */
        @Override
        public GenericEnumerator<T> newEnumerator()
        {
            return new ListViewEnumerator<T>();
        }

        @Override
        public Enumerator getEnumerator()
        {
            return newEnumerator();
        }

        @Override
        public Iterator iterator()
        {
            return newEnumerator();
        }

        /**
         * Thin adapter over the owner's enumerator; hasNext still moves forward, so it must come
         * before each next.
         */
        @SuppressWarnings("hiding")
        private class ListViewEnumerator<T> implements GenericEnumerator<T>
        {
            /**
             * Created with this enumerator, so each adapter walks independently.
             */
            Enumerator iterator = owner.getEnumerator();

            @Override
            public T next()
            {
                return (T) iterator.next();
            }

            @Override
            public void remove()
            {
                iterator.remove();
            }

            @Override
            public boolean hasNext()
            {
                return iterator.hasNext();
            }

            /**
             * Holds nothing that needs releasing.
             */
            @Override
            public void dispose()
            {
            }

        }

    }


    /**
     * Dimension data measured once when a wrapper is built. Only element 0 is followed at each
     * level, so every inner array is taken to be as long as the first one.
     */
    private static final class ArrayShape
    {
        final private int rank;
        /**
         * For a jagged shape, the class found at depth rank; otherwise the innermost non-array
         * class.
         */
        private final Class<?> elementType;
        // Upper bound of each dimension (length - 1), -1 for dimensions not reached.
        final private int[] lengths;
        final private boolean jagged;
        /**
         * Product of the dimension lengths, stopping at the first zero.
         */
        final private long length;

        /**
         * First counts nesting depth. Example: String[][] at rank 2, not jagged, gives depth 2 and
         * element class String, while int[][] at rank 1, jagged, stops at depth 1 with element
         * class int[].
         */
        private ArrayShape(Object arr, int rank, boolean jagged)
        {
            int dimention = 0;
            Class elementClass = null;

            for (Class component = arr.getClass().getComponentType();
                 component != null; )
            {
                elementClass = component;
                dimention++;
                component = component.getComponentType();
                if (jagged && dimention == rank)
                    break;
            }

            // A depth of 0 means the object is not an array.
            if (dimention == 0)
                throw new ArgumentException("Array required");
            // A requested rank deeper than the real nesting is rejected.
            if (rank > dimention)
                throw new ArgumentException(
                        "Required arrays dimension doesn't match to actual",
                        "rank");

            this.rank = rank;
            this.elementType = elementClass;
            this.lengths = new int[this.rank];
            // Every upper bound starts at -1, so dimensions the measuring loop never reaches read
            // as empty.
            for (int i = 0; i < rank; i++)
                this.lengths[i] = -1;
            this.jagged = jagged;

            Object oj = arr;
            int i = 0;
            int len = 1;
            ArrayAccessor accessor = ArrayAccessor.forObjects();
            ArrayAccessor elemAccessor = ArrayAccessor.forType(this.elementType);

            // Multiplies in each level's length and descends through element 0. Example: int[2][3]
            // records upper bounds 1 and 2 and a total length of 6.
            for (; ; )
            {
                // A null inner array is allowed only for jagged shapes.
                if (oj == null && !jagged)
                    throw new ArgumentException("Jagged array not expected", "array");

                // Levels before the last hold arrays and use the object accessor; the last level
                // is measured with the element accessor.
                boolean isAnnexed = (i < rank - 1);
                int len_i = isAnnexed ? accessor.length(oj) : elemAccessor.length(oj);
                len *= len_i;
                // A zero length ends the measurement early. Example: int[0][5] gives length 0 with
                // both upper bounds left at -1.
                if (len == 0)
                    break;

                this.lengths[i] = len_i - 1;


                if (!isAnnexed)
                    break;

                oj = getChecked(accessor, oj, 0);

                i++;
            }

            this.length = len;

        }

    }

    /**
     * Holds the data, its shape, and the element accessor picked once from the shape's element
     * class.
     */
    private static abstract class AbstractArray extends ArrayBase
    {
        final private Object data;
        final private ArrayShape shape;
        final private ArrayAccessor accessor;

        AbstractArray(Object arr, ArrayShape shape)
        {
            this.data = arr;
            this.shape = shape;
            this.accessor = ArrayAccessor.forType(shape.elementType);
        }

        /**
         * Measures the array first, and fails as ArrayShape does on non-arrays or a depth
         * mismatch.
         */
        AbstractArray(Object arr, int rank, boolean jagged)
        {
            this(arr, new ArrayShape(arr, rank, jagged));
        }

        @Override
        protected Object getData()
        {
            return data;
        }

        @Override
        protected ArrayShape getShape()
        {
            return shape;
        }

        @Override
        protected ArrayAccessor getAccessor()
        {
            return accessor;
        }

        /**
         * Iteration goes through the settable enumerator of this wrapper.
         */
        @Override
        public Iterator iterator()
        {
            return super.getEnumerator();
        }
    }

    /**
     * Rank-1 wrapper: a position indexes the backing array directly, with no nested walk.
     */
    private static final class SingleDimArray extends AbstractArray
    {
        private SingleDimArray(final Object arr, final boolean jagged)
        {
            super(arr, 1, jagged);
        }

        @Override
        protected SettableEnumerator createEnumerator(final int index, final int length)
        {
            return new SingleDimEnumerator(this, index, length);
        }

        @Override
        protected Object getElement(final int index)
        {
            return getElementAt(index);
        }

        /**
         * Only the first index is used; any further entries are ignored.
         */
        @Override
        protected Object getElementAt(final int... indices)
        {
            int index = indices[0];
            return getChecked(getAccessor(), getData(), index);
        }

        @Override
        protected void setElement(final Object value, final int index)
        {
            storeElementAt(value, index);
        }

        /**
         * Same null-to-default and widening rules as the inherited version, then a direct write at
         * indices[0].
         */
        @Override
        protected void storeElementAt(final Object value, final int... indices)
        {
            int index = indices[0];
            Object caseValue = value;
            Class elementType = getShape().elementType;

            if (caseValue == null && elementType.isPrimitive())
                caseValue = TypeHelper.defaultValue(elementType);

            if (caseValue != null)
            {
                Class targetType = caseValue.getClass();

                if (!TypeCompat.canAssign(targetType, elementType))
                {
                    if (elementType.isPrimitive() || TypeCompat.primitiveFor(elementType) != null)
                    {
                        throw new ArgumentException(
                                "Cannot widen from source type to target type either because the " +
                                        "source type is a not a primitive type or the conversion cannot be " +
                                        "accomplished");
                    }
                }
            }

            // As in the inherited version, only IndexConverter keeps its own type; every other
            // failure becomes ArrayTypeMismatchException.
            try
            {
                setChecked(getAccessor(), getData(), index, caseValue);
            }
            catch (final IndexConverter ae)
            {
                throw ae;
            }
            catch (final Exception ITex)
            {
                throw new ArrayTypeMismatchException("Cannot save value in this array");
            }
        }

    }

    /**
     * Wrapper for nested arrays with rank above 1; flat positions are mapped onto nested indices
     * in row-major order.
     */
    private final static class MultiDimArray extends AbstractArray
    {
        private MultiDimArray(final Object arr, final int rank, final boolean jagged)
        {
            super(arr, rank, jagged);
        }

        @Override
        protected SettableEnumerator createEnumerator(final int index, final int length)
        {
            return new MultiDimEnumerator(this, index, length);
        }

        @Override
        protected Object getElement(final int index)
        {
            return getElementAt(toIndices(index));
        }

        // Converts a flat row-major index into per-dimension indices.
        private int[] toIndices(int index1)
        {
            ArrayShape shape = getShape();
            int[] sub = new int[shape.rank];

            // Peels off the fastest dimension first. Example: for 2 by 3, index 4 gives 4 % 3 = 1
            // for the last dimension, then 1 % 2 = 1 for the first, so {1, 1}, which is row 1,
            // column 1.
            for (int i = shape.rank - 1; i >= 0; i--)
            {
                int len = getDimLength(i);
                int ind_i = index1 % len;
                index1 /= len;
                sub[i] = ind_i;
            }

            return sub;
        }

        /**
         * Requires exactly one index per dimension; it walks inner arrays with the object accessor
         * and reads the last level with the element accessor.
         */
        @Override
        protected Object getElementAt(final int... indices)
        {
            ArrayShape shape = getShape();
            if (shape.rank != indices.length)
                throw new ArgumentException(
                        "Indices length does not match the array rank.");

            Object subarr = getData();

            for (int i = 0; i < indices.length; i++)
            {
                ArrayAccessor accessor = (i == indices.length - 1) ?
                        getAccessor() :
                        ArrayAccessor.forObjects();
                subarr = getChecked(accessor, subarr, indices[i]);
            }
            return subarr;
        }

        /**
         * Maps the flat index and stores through the inherited nested storeElementAt.
         */
        @Override
        protected void setElement(final Object value, final int index)
        {
            storeElementAt(value, toIndices(index));
        }

    }

    /**
     * Sorts the whole array from its lower bound, with no companion items.
     */
    public static void sort(final ArrayBase array, final Comparator comparer)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }

        ArrayBase.sort(array, (ArrayBase) null, array.getLowerBound(0),
                array.getLength(), comparer);
    }

    /**
     * Sorts a range with the default comparer and no companion items.
     */
    public static void sort(final ArrayBase array, final int index, final int length)
    {
        ArrayBase.sort(array, (ArrayBase) null, index, length, null);
    }

    /**
     * Sorts keys in place over index to index + length - 1, moving items in step when given. A
     * null comparer means Comparers.defaultComparer().
     */
    public static void sort(
            final ArrayBase keys, final ArrayBase items, final int index, final int length,
            final Comparator comparer)
    {
        if (keys == null)
            throw new ArgumentNullException("keys");
        if (keys.getRank() != 1 || (items != null && items.getRank() != 1))
            throw new RankException("Only single dimension arrays are supported");
        if (items != null && keys.getLowerBound(0) != items.getLowerBound(0))
            throw new ArgumentException("Lower bounds must match");
        if (index < keys.getLowerBound(0) || length < 0)
            throw new IndexConverter((length < 0) ? "length" : "index", "Non-negative number required");
        // Example: for 10 keys, index 8 and length 3 leave 10 - 8 = 2 < 3 elements, so the call
        // throws.
        if (keys.getLength() - (index - keys.getLowerBound(0)) < length ||
                (items != null && (index - items.getLowerBound(0)) > items.getLength() - length))
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection."
            );

        // Zero or one element is already in order.
        if (length <= 1)
        {
            return;
        }
        Object keyData = keys.getData();
        Object itemData = items == null ? null : items.getData();

        Object[] kdo = keyData instanceof Object[] ? (Object[]) keyData : null;
        Object[] ido = null;
        if (kdo != null)
            ido = itemData instanceof Object[] ? (Object[]) itemData : null;

        Comparator comp;
        if (comparer == null)
            comp = Comparers.defaultComparer();
        else
            comp = comparer;
        // The Object[] path needs object keys, and also object items when items are given;
        // otherwise it falls back to the getItem and setItem path.
        if (kdo != null && (items == null || ido != null))
        {
            quickSort(kdo, ido, comp, index, index + length - 1);
        }
        else
        {
            quickSort(keys, items, comp, index, index + length - 1);
        }
    }

    /**
     * Midpoint without overflow; example: middle(2, 7) = 2 + (5 >> 1) = 4.
     */
    private static int middle(final int n0, final int n1)
    {
        return n0 + ((n1 - n0) >> 1);
    }


    /**
     * Swaps two keys, and the matching items, when they are out of order; it does nothing when i1
     * equals i2.
     */
    private static void compareAndSwap(final Object[] keys, final Object[] items,
                                       final Comparator comp,
                                       final int i1, final int i2)
    {
        try
        {
            if (i1 != i2 && comp.compare(keys[i1], keys[i2]) > 0)
            {

                Object t = keys[i1];
                keys[i1] = keys[i2];
                keys[i2] = t;

                if (items != null)
                {
                    t = items[i1];
                    items[i1] = items[i2];
                    items[i2] = t;
                }
            }
        }
        catch (IndexOutOfRangeException e)
        {
            throw new IndexConverter(
                    "index is outside the range of valid indexes during the sorting operation",
                    e);
        }
        catch (ImageFormatException e)
        {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
        }

    }

    private static void compareAndSwap(final ArrayBase keys, final ArrayBase items,
                                       final Comparator comp,
                                       final int i1, final int i2)
    {
        try
        {
            if (i1 != i2 && comp.compare(keys.getItem(i1), keys.getItem(i2)) > 0)
            {

                Object t = keys.getItem(i1);
                keys.setItem(keys.getItem(i2), i1);
                keys.setItem(t, i2);

                if (items != null)
                {
                    t = items.getItem(i1);
                    items.setItem(items.getItem(i2), i1);
                    items.setItem(t, i2);
                }
            }
        }
        catch (IndexOutOfRangeException e)
        {
            throw new IndexConverter(
                    "index is outside the range of valid indexes during the sorting operation",
                    e);
        }
        catch (ImageFormatException e)
        {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
        }

    }


    /**
     * Quicksort with median-of-three pivot choice and a two-pointer partition. It recurses into
     * the smaller part and loops on the larger one, so each recursive call sorts at most half the
     * range and the stack stays about log n deep.
     */
    private static void quickSort(final Object[] keys, final Object[] items, Comparator comp,
                                  int left, int right)
    {
        do
        {
            int i = left, j = right;
            int mid = middle(i, j);

            // Median-of-three ordering of left, middle and right before partitioning.
            compareAndSwap(keys, items, comp, i, mid);
            compareAndSwap(keys, items, comp, i, j);
            compareAndSwap(keys, items, comp, mid, j);


            // The pivot value is copied out, so later swaps that move keys[mid] do not change it.
            Object pivot = keys[mid];


            do
            {
                try
                {

                    // Scans inward from both ends until each pointer stops at an element on the
                    // wrong side of the pivot.
                    while (comp.compare(keys[i], pivot) < 0)
                    {
                        i++;
                    }

                    while (comp.compare(pivot, keys[j]) < 0)
                    {
                        j--;
                    }
                }
                catch (IndexOutOfRangeException e)
                {
                    throw new IndexConverter(
                            "index is outside the range of valid indexes during the sorting operation",
                            e);
                }
                catch (ImageFormatException e)
                {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }

                // Crossed pointers mean the range is split: left to j holds nothing greater than
                // the pivot, and i to right nothing less.
                if (i > j)
                    break;

                // When i equals j there is nothing to exchange, but both pointers still step past
                // that element.
                if (i < j)
                {
                    Object t = keys[i];
                    keys[i] = keys[j];
                    keys[j] = t;

                    if (items != null)
                    {
                        t = items[i];
                        items[i] = items[j];
                        items[j] = t;
                    }
                }

                i++;
                j--;
                if ( i > j)
                    break;
            }
            while (true);


            // Recurses into the shorter side and carries on in the loop with the longer side.
            if ((j - left) <= (right - i))
            {
                if (left < j)
                    quickSort(keys, items, comp, left, j);

                left = i;
            }
            else
            {
                if (i < right)
                    quickSort(keys, items, comp, i, right);

                right = j;
            }
        }
        while (left < right);
    }

    /**
     * The same algorithm for non-Object[] data, reading and writing through getItem and setItem
     * with their bounds checks.
     */
    private static <T> void quickSort(final ArrayBase keys, ArrayBase items, Comparator comp,
                                      int left, int right)
    {
        do
        {
            int i = left, j = right;
            int mid = middle(i, j);

            compareAndSwap(keys, items, comp, i, mid);
            compareAndSwap(keys, items, comp, i, j);
            compareAndSwap(keys, items, comp, mid, j);


            Object pivot = keys.getItem(mid);


            do
            {
                try
                {

                    while (comp.compare(keys.getItem(i), pivot) < 0)
                    {
                        i++;
                    }

                    while (comp.compare(pivot, keys.getItem(j)) < 0)
                    {
                        j--;
                    }
                }
                catch (IndexOutOfRangeException e)
                {
                    throw new IndexConverter(
                            "index is outside the range of valid indexes during the sorting operation",
                            e);
                }
                catch (ImageFormatException e)
                {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }

                if (i > j)
                    break;

                if (i < j)
                {
                    Object t = keys.getItem(i);
                    keys.setItem(keys.getItem(j), i);
                    keys.setItem(t, j);

                    if (items != null)
                    {
                        t = items.getItem(i);
                        items.setItem(items.getItem(j), i);
                        items.setItem(t, j);
                    }
                }

                // The pointers stop at the int limits instead of wrapping around.
                i = (i == Integer.MAX_VALUE) ? i : (i + 1);
                j = (j == Integer.MIN_VALUE) ? j : (j - 1);

                if ( i > j)
                    break;
            }
            while (true);


            // Recurses into the shorter side and loops on the longer one, as in the Object[]
            // version.
            if ((j - left) <= (right - i))
            {
                if (left < j)
                    quickSort(keys, items, comp, left, j);

                left = i;
            }
            else
            {
                if (i < right)
                    quickSort(keys, items, comp, i, right);

                right = j;
            }
        }
        while (left < right);
    }

}
