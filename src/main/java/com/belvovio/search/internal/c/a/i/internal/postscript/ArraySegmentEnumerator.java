/*
 * Walks an ArraySegment by index: hasNext advances the cursor and next reads the item at it. Each
 * next therefore needs exactly one preceding hasNext, and a second hasNext skips an item.
 */
package com.belvovio.search.internal.c.a.i.internal.postscript;

import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.rendering.engine.system.collections.Generic.Enumerator;

/**
 * Provides enumeration of elements in an [ArraySegment`1].
 */
public class ArraySegmentEnumerator<T> implements Enumerator<T>
{
    private final ArraySegment<T> segment;
    private int index;

    /**
     * Initializes a new instance of the [ArraySegmentEnumerator`1] class.
     * @param subArray
     */
    public ArraySegmentEnumerator(ArraySegment<T> subArray)
    {
        if (subArray == null)
            throw new ArgumentNullException("subArray");

        segment = subArray;
        reset();
    }

    @Override
    public final T next()
    {
        return segment.getItem(index);
    }

    @Override
    public final boolean hasNext()
    {
        // For a 3-item segment, the cursor moves -1→0→1→2, returning true each time, then to 3,
        // returning false.
        index = index + 1;
        return index < segment.getLength();
    }

    public final void reset()
    {
        // Before the first item, so calling next without a prior hasNext fails the segment's index
        // check.
        index = -1;
    }

    @Override
    public final void dispose()
    {
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
