package com.belvovio.search.internal.c.a.i.internal.postscript;

import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.c.a.i.internal.convert.ValueConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.reflection.TypeUtils;
import com.belvovio.search.internal.thirdparty.rendering.engine.system.collections.Generic.Enumerator;

import java.util.Iterator;

/**
 * Represents a segment of a PostScript array, containing elements and start/length positions.
 */
public class ArraySegment<T> implements java.lang.Iterable<T>
{
    private final Class<T> elementType;
    private final T[] elements;
    private final int offset;
    private final int length;
    /**
     * Initializes a new instance of the [ArraySegment`1] class.
     * @param elements
     * @param offset
     * @param length
     */
    public ArraySegment(Class<T> elementType, T[] elements, int offset, int length)
    {
        this.elementType = elementType;
        if (elements == null)
            throw new ArgumentNullException("originalArray");

        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Initializes a new instance of the [ArraySegment`1] class that wraps another [ArraySegment`1].
     * @param baseSegment
     * @param offset
     * @param length
     */
    public ArraySegment(Class<T> elementType, ArraySegment<T> baseSegment, int offset, int length)
    {
        // Offsets add up over the shared array. For example, base offset 2 plus offset 3 reads
        // from index 5, and writes show through both segments.
        this(elementType, baseSegment.elements, baseSegment.offset + offset, length);
    }

    /**
     * Gets the number of elements in the segment.
     */
    public final int getLength()
    {
        return length;
    }

    /**
     * Gets the item at the specified index.
     * @param index
     */
    public final T getItem(int index)
    {
        return readElement(index);
    }

    /**
     * Sets the item at the specified index.
     * @param index
     * @param value
     */
    public final void setItem(int index, T value)
    {
        writeElement(index, value);
    }

    /**
     * Converts the segment to a new array of the specified type.
     *
     * @param type The target element type.
     * @return A new array of type TElementType.
     */
    public final <TElementType> TElementType[] toArray(Class<TElementType> type)
    {
        // The returned array holds only the segment, at 0..length-1.
        return ValueConverter.copyRange(type, elements, offset, length);
    }

    /**
    * Copies the elements to a target array starting at the specified index.
    * @param destination
    * @param startIndex
    * @param length
    */
    public final void copyTo(T[] destination, int startIndex, int length)
    {
        if (destination == null)
            throw new ArgumentNullException("destination");

        // Reading starts at the segment's offset. The length is not checked against this segment's
        // length.
        SystemArray.copy(elements, offset, destination, startIndex, length);
    }

    /**
     * Copies elements from another segment.
     * @param source
     * @param startIndex
     * @param length
     */
    public final void copyFromSegment(ArraySegment<T> source, int startIndex, int length)
    {
        if (source == null)
            throw new ArgumentNullException("source");

        // Writes land in the shared backing array, so segments over the same array see them.
        source.copyTo(elements, offset + startIndex, length);
    }

    /**
     * Copies elements from a regular array.
     * @param source
     * @param startIndex
     * @param length
     */
    public final void copyFromArray(T[] source, int startIndex, int length)
    {
        if (source == null)
            throw new ArgumentNullException("source");

        // The source is always read from its index 0.
        SystemArray.copy(source, 0, elements, offset + startIndex, length);
    }

    /**
     * Creates a copy of the segment backed by a copy of the underlying array.
     * @return
     */
    public final ArraySegment<T> cloneSegment()
    {
        // The whole backing array is copied, so the same offset stays valid and the clone shares
        // nothing with the original.
        T[] destination = (T[]) TypeUtils.createArray(elementType, new int[] { elements.length });
        SystemArray.copy(elements, destination, destination.length);
        return new ArraySegment<>(elementType, destination, offset, length);
    }

    /**
     * Returns an enumerator for iterating through the segment.
     * @return
     */
    public final Enumerator<T> enumerate()
    {
        return new ArraySegmentEnumerator<>(this);
    }

    private void checkIndex(int index)
    {
        // The index is relative to the segment, not to the backing array.
        if (index < 0 || index >= length)
            throw new IndexOutOfRangeException(StringHelper.format("Index must be greater than or equal to 0 and less than {0}", new Object[] { length }));
    }

    private T readElement(int index)
    {
        checkIndex(index);
        return elements[offset + index];
    }

    private void writeElement(int index, T value)
    {
        checkIndex(index);
        elements[offset + index] = value;
    }

    @Override
    public Iterator iterator()
    {
        return enumerate();
    }
}
