/*
 * Holds a level's data bytes and its document-id array in memory. The accessors hand back these
 * arrays whole rather than slices. Callers locate an entry through getOffsetAt, which returns the
 * offset unchanged, and getLengthAt.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.dotnet.ms.lang.BitOps;

/**
 * Stores a search index level in memory
 */
class MemoryIndexLevel extends IndexShard
{
    private byte[] data;
    private int[] indices;

    public MemoryIndexLevel(int byteWidth, int maxValue, int documentCount, byte[] data, int[] indices)
    {
        super(byteWidth, maxValue, documentCount);
        this.data = data;
        this.indices = indices;
    }

    /// <see cref="IndexShard.dispose()"/>
    @Override
    public void dispose()
    {
        data = null;
        indices = null;
    }

    /// <see cref="IndexShard.getLength2()"/>
    @Override
    public long getLength2()
    {
        return data.length;
    }

    /// <see cref="IndexShard.openStream(String)"/>
    @Override
    public BlockWriter openStream(String directory)
    {
        return new MemoryBlockWriter();
    }

    /// <see cref="IndexShard.getIndices()"/>
    @Override
    public int[] getIndices()
    {
        return indices;
    }

    /// <see cref="IndexShard.getDocumentIdAt(int)"/>
    @Override
    public int getDocumentIdAt(int arrayIndex)
    {
        // Only indices above documentCount give -1. A negative index reaches the array and throws.
        if (arrayIndex > documentCount)
            return -1;
        return indices[arrayIndex];
    }

    /// <see cref="IndexShard.getDataAt(int)"/>
    @Override
    public byte[] getDataAt(int offset)
    {
        // The whole buffer is returned whatever the offset, unlike the file level, which reads one
        // entry.
        return data;
    }

    /// <see cref="IndexShard.getLengthAt(int)"/>
    @Override
    public int getLengthAt(int offset)
    {
        // The offset plus the length-prefix size: with a 4-byte prefix, offset 10 gives 14.
        return offset + BitOps.sizeOf(9);
    }

    /// <see cref="IndexShard.getCompressedDataAt(int)"/>
    @Override
    public byte[] getCompressedDataAt(int offset)
    {
        return data;
    }

    /// <see cref="IndexShard.getOffsetAt(int)"/>
    @Override
    public int getOffsetAt(int offset)
    {
        return offset;
    }
}
