/*
 * Holds mutable counters for one pass of work, together with a list of TextLine items, a channel
 * count, a buffer limit and a capacity set at construction. Callers read and set the counters
 * through accessors and call reset to begin again.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.core.graphics.imaging.system.collections.Generic.ObjectList;

public class RleState
{
    /**
     * Fixed after construction; only getAvailable reads it.
     */
    private int capacity;
    private ObjectList<TextLine> items;
    private int channels;
    private int offset;
    private int length;
    private int bitCount;
    private int width;
    private int height;
    private int used;
    private int stride;
    private int rowIndex;
    private int bufferLimit;

    public RleState(final int channels, final int bufferLimit, int capacity)
    {
        this.channels = channels;
        this.bufferLimit = bufferLimit;
        this.items = new ObjectList<TextLine>();
        this.capacity = capacity;
    }

    public ObjectList<TextLine> getItems()
    {
        return items;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(final int offset)
    {
        this.offset = offset;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(final int length)
    {
        this.length = length;
    }

    public int getBitCount()
    {
        return bitCount;
    }

    public void setBitCount(final int bitCount)
    {
        this.bitCount = bitCount;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(final int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(final int height)
    {
        this.height = height;
    }

    public int getUsed()
    {
        return used;
    }

    public void setUsed(final int used)
    {
        this.used = used;
    }

    public int getStride()
    {
        return stride;
    }

    public void setStride(final int stride)
    {
        this.stride = stride;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public void setRowIndex(final int rowIndex)
    {
        this.rowIndex = rowIndex;
    }

    public int getBufferLimit()
    {
        return bufferLimit;
    }

    /**
     * Space left: capacity minus used, which goes negative if used exceeds capacity.
     */
    public final int getAvailable()
    {
        return capacity - used;
    }

    /**
     * Zeroes every counter and replaces items with a new empty list; channels, bufferLimit and
     * capacity are kept, and a list obtained earlier from getItems keeps its contents.
     */
    void reset()
    {
        rowIndex = 0;
        bitCount = 0;
        length = 0;
        height = 0;
        used = 0;
        width = 0;
        offset = 0;
        this.stride = 0;
        this.items = new ObjectList<TextLine>();
    }
}
