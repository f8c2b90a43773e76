/*
 * Merges two index levels slot by slot into one output stream. For each slot of the two index
 * arrays, it copies an entry found on one side only or combines the entries from both sides, and
 * records the output offset of the result in mergedIndices. Each entry is built in the inherited
 * outputBuffer and then written to outputData, while outputOffset tracks where each entry starts.
 * merge is meant to run once on a new instance, before releaseResources, because it needs the
 * shards, the cursors and mergeTask.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray;
import com.belvovio.search.internal.compat.dotnet.ms.lang.BitOps;

/**
 * Merges two search tries (two levels of an index into one)
 */
class ShardMerger extends IndexWriterBase
{
    /**
     * Set by the constructor and cleared by releaseResources; merge dereferences both shards.
     */
    private IndexShard leftShard;
    private IndexShard rightShard;

    // Indexing task
    private IndexData mergeTask;

    /**
     * The output uses the larger maxValue and the wider byte width of the two levels. Entries from
     * a narrower level must be re-encoded.
     */
    private final int maxValue;
    private final int byteWidth;
    /**
     * Each level's own width is compared with byteWidth to choose between a verbatim copy and
     * re-encoding through copyLevel.
     */
    private final int leftWidth;
    private final int rightWidth;

    /// Enumerators
    private IndexCursor leftCursor;
    /**
     * One cursor per side, reopened for each entry that merge touches.
     */
    private IndexCursor rightCursor;

    // Output data stream
    private BlockWriter outputData;
    /**
     * Counts the bytes written to outputData so far. It is the start of the next entry and becomes
     * that entry's value in mergedIndices.
     */
    private int outputOffset;

    // Two arrays of indices
    private int[] leftIndexes; // The first array of indices
    /**
     * The counts are the array lengths; slots at or beyond a count read as missing in merge.
     */
    private int leftCount;
    private int[] rightIndexes; // The second array of indices
    private int rightCount;
    /**
     * Sized to the longer array, and slots past the shorter one count as absent on that side. For
     * example, 3 and 5 slots give 5, and slots 3 and 4 come only from the right.
     */
    private int[] mergedIndices; // The new array of merged indices
    /**
     * buildMergePairs sets this, so it is valid only right after that call.
     */
    private int mergeCount;

    /**
     * Instantiates a new instance of the <see cref="ShardMerger"/> class
     * @param mergeTask Index data
     * @param first The first trie to merge
     * @param second The second trie to merge
     */
    public ShardMerger(IndexData mergeTask, IndexShard first, IndexShard second)
    {
        // Initial settings
        leftShard = first;
        rightShard = second;
        this.mergeTask = mergeTask;

        // Enumerators
        leftCursor = new IndexCursor(!mergeTask.getSettings().isNotCompactIndex());
        // Both cursors use the compact reading mode unless the settings mark the index as not
        // compact.
        rightCursor = new IndexCursor(!mergeTask.getSettings().isNotCompactIndex());

        // Optimize the enumerator gaps
        leftWidth = first.getByteWidth();
        rightWidth = second.getByteWidth();
        // For example, max values 100 and 250 give 250, and widths 2 and 3 give 3, so every output
        // value is written in 3 bytes.
        maxValue = first.getMaxValue() > second.getMaxValue() ? first.getMaxValue() : second.getMaxValue();
        byteWidth = leftWidth > rightWidth ? leftWidth : rightWidth;

        // Get indexes
        leftIndexes = first.getIndices();
        leftCount = leftIndexes.length;
        rightIndexes = second.getIndices();
        rightCount = rightIndexes.length;

        // Prepare memory for merged array
        mergedIndices = new int[leftCount > rightCount ? leftCount : rightCount];
    }

    /**
     * Releases all resources used by the <see cref="ShardMerger"/> instance
     */
    public final void releaseResources()
    {
        leftShard = null;
        rightShard = null;
        mergeTask = null;

        // Each release is guarded by a null check, so a second call to releaseResources does
        // nothing more.
        if (leftCursor != null)
        {
            leftCursor.release();
            leftCursor = null;
        }
        if (rightCursor != null)
        {
            rightCursor.release();
            rightCursor = null;
        }
        // merge sets outputData back to null when it returns a level, so outputData is still set
        // here only after a merge that ended in an exception.
        if (outputData != null)
        {
            outputData.dispose();
            outputData = null;
        }

        leftIndexes = null;
        rightIndexes = null;
    }

    /// <summary>
    /// Merges two index levels
    /// </summary>
    /// <param name="storage">Index storage</param>
    /// <returns>A new merged index level</returns>
    public final IndexShard merge(IndexStorage storage)
    {
        // The output stream is opened by the left level in the merge task's index directory,
        // before the try, so a failure here leaves nothing to dispose.
        BlockWriter tmp = leftShard.openStream(mergeTask.getIndexDirectory());
        try
        {
            outputData = tmp;
            // Here FileIndexLevel allocates the buffer that getCompressedDataAt needs, and it
            // keeps its streams open until afterWrite.
            leftShard.beforeWrite();
            rightShard.beforeWrite();
            // Merge entries
            for (int i = 0; i < mergedIndices.length; i++)
            {
                // -1 marks a missing entry, both for slots past an array's end and for negative
                // stored values.
                int leftIndex = i < leftCount ? leftIndexes[i] : -1;
                int rightIndex = i < rightCount ? rightIndexes[i] : -1;
                // Every slot of the longer array ends with a value: an output offset, or -1 when
                // both sides are missing.
                if (leftIndex >= 0)
                {
                    if (rightIndex >= 0)
                    {
                        // Documents are non-empty
                        int mergeOffset = mergeEntries(leftIndex, rightIndex);
                        // The stored value is always the output offset returned by a helper, never
                        // an offset from either input level.
                        mergedIndices[i] = mergeOffset;
                    }
                    else
                    {
                        // Left-only slot: the entry is carried over, and re-encoded if its width
                        // differs from byteWidth.
                        int offset = copyLeftEntry(leftIndex);
                        mergedIndices[i] = offset;
                    }
                }
                else if (rightIndex >= 0)
                {
                    // Right-only slots arise when the right array is longer and also when the left
                    // slot holds a negative value.
                    int offset = copyRightEntry(rightIndex);
                    mergedIndices[i] = offset;
                }
                else
                    mergedIndices[i] = -1;
            }

            // afterWrite comes only after the last entry is written, because the copy helpers read
            // the levels' compressed data until then.
            leftShard.afterWrite();
            rightShard.afterWrite();
            // The stream is closed before its data or file name is passed to the new level.
            outputData.close();

            // This is one less than the slot count, which matches the inclusive bound in
            // getDocumentIdAt.
            int documentCount = mergedIndices.length - 1;
            IndexShard level;
            // The merged level takes the left level's shard id.
            int shardId = leftShard.getShardId();
            // In-memory output keeps mergedIndices as they are. File output writes them to a new
            // head file in the index directory.
            if (outputData.isInMemory())
                level = new MemoryIndexLevel(
                    shardId, maxValue, documentCount, outputData.getData(), mergedIndices);
            else
                level = new FileIndexLevel(storage, shardId, maxValue, documentCount,
                                           outputData.getFileName(), mergeTask.getIndexDirectory(),
                                           mergedIndices);
            // Cleared so releaseResources does not dispose it again. tmp is still disposed in
            // finally.
            outputData = null;
            // The returned level now holds mergedIndices and the written data; this merger no
            // longer refers to the output stream.
            return level;
        }
        finally
        {
            // tmp is disposed on every path, after a successful return as well as after an
            // exception.
            if (tmp != null)
                tmp.dispose();
        }
    }

    /// <summary>
    /// Copies an entry from the left level to the outputData
    /// </summary>
    private int copyLeftEntry(int offset)
    {
        // With equal widths the stored bytes are copied verbatim, prefix included. Otherwise every
        // value is re-encoded at byteWidth.
        if (leftWidth != byteWidth)
            return copyLevel(offset, leftShard);
        else
        {
            // Simply copy the entry
            byte[] buffer = leftShard.getCompressedDataAt(offset);
            // From here on, offset is the entry's position inside the buffer that
            // getCompressedDataAt returned.
            offset = leftShard.getOffsetAt(offset);
            // Read entry length
            int length =
                (BitOps.convert(buffer[offset], 6) << 24
                | BitOps.convert(buffer[offset + 1], 6) << 16
                | BitOps.convert(buffer[offset + 2], 6) << 8
                | BitOps.convert(buffer[offset + 3], 6)) + BitOps.sizeOf(9);
            // The length is the big-endian payload size plus the prefix. For example, prefix 00 00
            // 01 00 writes 256 + BitOps.sizeOf(9) bytes.
            outputData.write(buffer, offset, length);
            // The entry's output offset is the running count before this write, and the count then
            // grows by the bytes just written.
            int newOffset = outputOffset;
            outputOffset += length;
            return newOffset;
        }
    }

    /// <summary>
    /// Copies an entry from the right level to the outputData
    /// </summary>
    private int copyRightEntry(int offset)
    {
        // Optimized for copy
        if (rightWidth != byteWidth)
            return copyLevel(offset, rightShard);
        else
        {
            // Simply copy the entry
            byte[] buffer = rightShard.getCompressedDataAt(offset);
            // As in copyLeftEntry, offset now becomes the entry's position in the right level's
            // buffer.
            offset = rightShard.getOffsetAt(offset);
            // Read entry length
            int length =
                (BitOps.convert(buffer[offset], 6) << 24
                | BitOps.convert(buffer[offset + 1], 6) << 16
                | BitOps.convert(buffer[offset + 2], 6) << 8
                | BitOps.convert(buffer[offset + 3], 6)) + BitOps.sizeOf(9);
            outputData.write(buffer, offset, length);
            int newOffset = outputOffset;
            outputOffset += length;
            return newOffset;
        }
    }

    /// <summary>
    /// Copies an entry to the outputData
    /// </summary>
    /// <param name="offset">Offset of the entry in data</param>
    /// <param name="levelToCopy">Level to copy entry from</param>
    /// <returns>Offset of the copied entry in the output</returns>
    private int copyLevel(int offset, IndexShard levelToCopy)
    {
        // leftCursor serves either shard here. open resets it, and mergeEntries never uses it
        // during this call.
        leftCursor.open(levelToCopy, offset);
        // The entry is built from outputBuffer[0] as follows. It starts with a 4-byte big-endian
        // size of everything after it, then a varint row count. Next come six-byte table rows
        // (2-byte shard, 4-byte offset). Last come the start value and intervals for each row,
        // each byteWidth bytes with the low byte first.
        int pos = 0;
        // Reserve for entry size
        int entrySizeOffset = pos;
        pos += 4;
        // Write entry count
        int entryCount = leftCursor.entryCount;
        pos += writeVarInt(pos, entryCount);
        // Reserve for entry table
        int entryTableOffset = pos;
        // Six bytes per row are reserved now, and each row is filled in the loop once its data
        // offset is known.
        pos += entryCount * 6;
        int entryOffset = pos;
        // This value never advances, so every table offset is relative to the first entry's data
        // rather than to the previous entry. The first row always stores 0.
        int previousOffset = entryOffset;
        for (int i = 0; i < entryCount; i++)
        {
            // moveTo selects row i, so shard and startValue describe that row and moveNext walks
            // its intervals.
            leftCursor.moveTo(i);
            // Write shard (2 bytes)
            int headerOffset = entryTableOffset + i * 6;
            // Only the low 16 bits of the shard value are kept by writeShort.
            writeShort(headerOffset, leftCursor.shard);
            headerOffset += 2;
            // Write entry offset (4 bytes)
            writeInt(headerOffset, entryOffset - previousOffset);
            // Write start value
            writeBytes(entryOffset, leftCursor.startValue, byteWidth);
            // The start value is re-encoded at the output width, so a value from a 2-byte level
            // takes 3 bytes when byteWidth is 3.
            entryOffset += byteWidth;
            // Write each interval
            while (leftCursor.moveNext())
            {
                writeBytes(entryOffset, leftCursor.interval, byteWidth);
                entryOffset += byteWidth;
                // writeTo lets the cursor write its own bytes after the interval and returns the
                // next free position, which becomes entryOffset.
                entryOffset = leftCursor.writeTo(this, entryOffset);
            }
        }
        // Write entry size
        writeInt(entrySizeOffset, entryOffset - entrySizeOffset - 4);
        // The size is known only after the entries are written, so it goes into the reserved slot
        // last. outputBuffer is scratch space, and every call rebuilds it from index 0.
        outputData.write(outputBuffer, 0, entryOffset);
        // The entry was built from index 0, so entryOffset is its total length, size prefix
        // included.
        int newOffset = outputOffset;
        outputOffset += entryOffset;
        return newOffset;
    }

    /// <summary>
    /// The main merge routine
    /// </summary>
    /// <param name="leftOffset">Offset of the first entry</param>
    /// <param name="rightOffset">Offset of the second entry</param>
    /// <returns>New offset in the stream</returns>
    private int mergeEntries(int leftOffset, int rightOffset)
    {
        // Initial call to enumerator from index
        leftCursor.open(leftShard, leftOffset);
        // Both cursors must be open before buildMergePairs reads their shards arrays.
        rightCursor.open(rightShard, rightOffset);
        // This call must come before mergeCount is read below, because it sets mergeCount.
        int[] pairs = buildMergePairs(leftCursor.shards, rightCursor.shards);
        // Reserve for entry size
        int entrySizeOffset = 0;
        // The entry uses the same layout as in copyLevel and is built in outputBuffer from index
        // 0.
        int pos = 0;
        pos += 4;
        // Write entry count
        pos += writeVarInt(pos, mergeCount);
        // Reserve for entry table
        int entryTableOffset = pos;
        pos += mergeCount * 6;
        // With 2 rows and a 1-byte count, entry data begins at 4 + 1 + 12 = 17.
        int entryOffset = pos;
        // As in copyLevel, the row offsets stay relative to this first data position.
        int previousOffset = entryOffset;
        // Write table and entries
        for (int i = 0; i < mergeCount; i++)
        {
            // pairs holds two ints per row: the left cursor row at even positions and the right
            // row at odd positions, with -1 for a missing side.
            int leftIndex = pairs[i << 1];
            int rightIndex = pairs[(i << 1) + 1];
            // Index is only in the first array
            if (rightIndex < 0)
            {
                // The row is selected before writeCursorEntry, which reads shard and startValue
                // and then walks the intervals.
                leftCursor.moveTo(leftIndex);
                entryOffset = writeCursorEntry(
                    leftCursor, entryTableOffset, previousOffset, entryOffset, i);
            }
            // Index is only in the second array
            else if (leftIndex < 0)
            {
                rightCursor.moveTo(rightIndex);
                entryOffset = writeCursorEntry(
                    rightCursor, entryTableOffset, previousOffset, entryOffset, i);
            }
            // Indexes are in both arrays
            else
            {
                leftCursor.moveTo(leftIndex);
                rightCursor.moveTo(rightIndex);
                // Both cursors now sit on rows with the same shard value, so writeMergedEntry
                // writes one table row for the two of them.
                entryOffset = writeMergedEntry(
                    entryTableOffset, previousOffset, entryOffset, i);
            }
        }
        // Write entry size
        writeInt(entrySizeOffset, entryOffset - entrySizeOffset - 4);
        // entryOffset is now the entry's total length, and outputOffset advances by that amount.
        outputData.write(outputBuffer, 0, entryOffset);
        int newOffset = outputOffset;
        outputOffset += entryOffset;
        return newOffset;
    }

    /// <summary>
    /// Writes documents found in the instance of the <see cref="IndexCursor"/> class
    /// </summary>
    private int writeCursorEntry(IndexCursor cursor, int entryTableOffset, int previousOffset, int entryOffset,
                                  int arrayIndex)
    {
        // Write shard (2 bytes)
        int headerOffset = entryTableOffset + arrayIndex * 6;
        // Row arrayIndex of the table starts six bytes per row after entryTableOffset, so row 2
        // starts 12 bytes in.
        writeShort(headerOffset, cursor.shard);
        headerOffset += 2;
        // Write entry offset (4 bytes)
        writeInt(headerOffset, entryOffset - previousOffset);
        // Write start value
        writeBytes(entryOffset, cursor.startValue, byteWidth);
        entryOffset += byteWidth;
        // Write each interval
        while (cursor.moveNext())
        {
            writeBytes(entryOffset, cursor.interval, byteWidth);
            entryOffset += byteWidth;
            entryOffset = cursor.writeTo(this, entryOffset);
        }
        // The returned position is where the next row's data begins.
        return entryOffset;
    }

    /// <summary>
    /// Writes documents found in both instances of the <see cref="IndexCursor"/> class
    /// </summary>
    private int writeMergedEntry(int entryTableOffset, int previousOffset, int entryOffset,
                                  int arrayIndex)
    {
        // Write shard (2 bytes)
        int headerOffset = entryTableOffset + arrayIndex * 6;
        // The left shard id is used, because a pair with both sides arises only when the two shard
        // values are equal.
        writeShort(headerOffset, leftCursor.shard);
        headerOffset += 2;
        // Write entry offset (4 bytes)
        writeInt(headerOffset, entryOffset - previousOffset);
        // Write start value
        writeBytes(entryOffset, leftCursor.startValue + rightCursor.startValue, byteWidth);
        // The stored start value is the sum of both start values. All left intervals are written
        // before any right ones.
        entryOffset += byteWidth;
        // Write each interval
        while (leftCursor.moveNext())
        {
            // Each interval is written at byteWidth like the start value, so both sides come out
            // at the output width whatever their own widths.
            writeBytes(entryOffset, leftCursor.interval, byteWidth);
            entryOffset += byteWidth;
            entryOffset = leftCursor.writeTo(this, entryOffset);
        }
        // Write each interval
        while (rightCursor.moveNext())
        {
            // The right cursor writes its own trailing bytes, so the right data follows the last
            // left interval directly.
            writeBytes(entryOffset, rightCursor.interval, byteWidth);
            entryOffset += byteWidth;
            entryOffset = rightCursor.writeTo(this, entryOffset);
        }
        return entryOffset;
    }

    /// <summary>
    /// Writes a variable-length int
    /// </summary>
    /// <param name="offset">Offset where to write the int</param>
    /// <param name="n">The value</param>
    /// <returns>Number of bytes written</returns>
    private int writeVarInt(int offset, long n)
    {
        // The low three bits carry count - 1, so the value is shifted past them. Values up to 31
        // fit in one byte (31 << 3 = 248). For example, 40 becomes 0x140, needs 2 bytes, is tagged
        // 0x141 and is written as 41 01.
        n = n << 3;
        // Get the number of bytes for the value n.
        int count;
        // The thresholds apply to the shifted value. In the tagging line below, | takes count - 1
        // because subtraction binds first.
        if (n <= 0xFFL)
            count = 1;
        else if (n <= 0xFFFFL)
            count = 2;
        else if (n <= 0xFFFFFFL)
            count = 3;
        else if (n <= 0xFFFFFFFFL)
            count = 4;
        else if (n <= 0xFFFFFFFFFFL)
            count = 5;
        else if (n <= 0xFFFFFFFFFFFFL)
            count = 6;
        else if (n <= 0xFFFFFFFFFFFFFFL)
            count = 7;
        else
            count = 8;
        // Set count bits
        n = n | (long)count - 1L;
        // Check capacity
        if (offset + count > outputBuffer.length)
            growBuffer();
        // Write bytes to the output buffer
        for (int i = 0; i < count; i++)
            outputBuffer[offset + i] = (byte)(n >> 8 * i);
        // Callers add the returned count to step past the varint; for 5, the shifted value 40 with
        // tag 0 fits in one byte, so 1 is returned.
        return count;
    }

    /// <summary>
    /// Writes a short
    /// </summary>
    /// <param name="offset">Offset where to write the value</param>
    /// <param name="n">The value</param>
    private void writeShort(int offset, int n)
    {
        if (offset + 2 > outputBuffer.length)
            growBuffer();
        // Shorts and ints are written high byte first, while writeBytes and the head file use low
        // byte first.
        outputBuffer[offset] = (byte)(n >> 8);
        outputBuffer[offset + 1] = (byte)n;
    }

    /// <summary>
    /// Writes an int
    /// </summary>
    /// <param name="offset">Offset where to write the int</param>
    /// <param name="n">The value</param>
    private void writeInt(int offset, int n)
    {
        if (offset + 4 > outputBuffer.length)
            growBuffer();
        // High byte first: 256 is written as 00 00 01 00, the order in which copyLeftEntry decodes
        // a size prefix.
        outputBuffer[offset] = (byte)(n >> 24);
        outputBuffer[offset + 1] = (byte)(n >> 16);
        outputBuffer[offset + 2] = (byte)(n >> 8);
        outputBuffer[offset + 3] = (byte)n;
    }

    /// <summary>
    /// Writes bytes to the output buffer
    /// </summary>
    /// <param name="offset">Offset where to write the bytes</param>
    /// <param name="n">The value</param>
    /// <param name="countOfBytes">Number of bytes to write</param>
    private void writeBytes(int offset, int n, int countOfBytes)
    {
        // The buffer grows as many times as needed for the write to fit.
        while (offset + countOfBytes > outputBuffer.length)
            growBuffer();
        // For example, 0x1234 at width 3 is written as 34 12 00; bits above countOfBytes bytes are
        // dropped.
        for (int i = 0; i < countOfBytes; i++)
            outputBuffer[offset + i] = (byte)(n >> (8 * i));
    }

    /// <summary>
    /// Expands the output buffer
    /// </summary>
    private void growBuffer()
    {
        // For example, 1000 bytes grow to 1500, and the existing content is kept.
        int newCapacity = outputBuffer.length * 3 / 2;
        // Only the first outputBuffer.length bytes are copied; the rest of the new array starts as
        // zeros.
        byte[] newBuffer = new byte[newCapacity];
        ManagedArray.copy(
            ManagedArray.wrap(outputBuffer),
            ManagedArray.wrap(newBuffer),
            outputBuffer.length);
        outputBuffer = newBuffer;
    }

    /// <summary>
    /// Converts two specified arrays to an array of pairs of matching positions
    /// </summary>
    /// <param name="a">The first array for comparison</param>
    /// <param name="b">The second array for comparison</param>
    /// <returns>An array of pairs</returns>
    private int[] buildMergePairs(int[] a, int[] b)
    {
        // In the worst case no shard value is shared, which gives a.length + b.length pairs of two
        // ints.
        int[] pairs = new int[(a.length + b.length) << 1];
        // pairCount counts pairs, so pair p is stored at indices 2p and 2p + 1.
        int pairCount = 0;
        // The first pass takes every left position in order and pairs it with the first equal
        // right position, or with -1.
        for (int i = 0; i < a.length; i++)
        {
            // Merge documents
            int valueA = a[i];
            int j = -1;
            // A plain linear scan, so each pass costs a.length times b.length comparisons.
            for (int k = 0; k < b.length; k++)
            {
                int valueB = b[k];
                if (valueA == valueB)
                {
                    j = k;
                    break;
                }
            }
            // Write a pair
            int pairOffset = pairCount << 1;
            // Every left position gets exactly one pair, so pairCount equals a.length after this
            // loop.
            pairs[pairOffset] = i;
            pairs[pairOffset + 1] = j;
            ++pairCount;
        }

        // The second pass adds only right positions with no equal left value, as (-1, i). A later
        // duplicate within b is never paired.
        for (int i = 0; i < b.length; i++)
        {
            // Merge documents
            int valueB = b[i];
            int j = -1;
            for (int k = 0; k < a.length; k++)
            {
                int valueA = a[k];
                if (valueA == valueB)
                {
                    j = k;
                    break;
                }
            }
            // Write a pair
            if (j < 0)
            {
                // j is always -1 in this branch, so the left side of the pair marks the row as
                // right-only.
                int pairOffset = pairCount << 1;
                pairs[pairOffset] = j;
                pairs[pairOffset + 1] = i;
                ++pairCount;
            }
        }
        // For example, a = [3, 5] and b = [5, 7] give (0, 1), (1, 0), (-1, 1) and mergeCount 3.
        mergeCount = pairCount;
        return pairs;
    }
}
