/*
 * Stores a map from 64-bit keys to int values as an eight-level byte trie packed into one growable
 * byte array, and answers exact lookups, ordered visits and bounded bit-distance searches over it.
 * Level n of the trie branches on key byte n, counted from the least significant byte, so keys
 * that share low bytes share a path. insert and readFrom carve nodes out of the array through
 * allocate, and insert hands each outgrown node back through releaseSlot so a later node with the
 * same entry count can reuse it. writeTo and readFrom serialize the trie depth first without
 * offsets, and copy is a round trip through both.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.api.ms.System.Buffer;
import com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.compat.api.ms.System.FormatException;
import com.belvovio.search.internal.compat.api.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.compat.api.ms.System.IO.Stream;
import com.belvovio.search.internal.compat.api.ms.System.Int32;
import com.belvovio.search.internal.compat.api.ms.System.ManagedArray;
import com.belvovio.search.internal.compat.api.ms.System.StringExtensions;
import com.belvovio.search.internal.compat.api.ms.lang.BitOps;

/**
 * Compact trie key-value index.
 * Each node is one byte holding the entry count minus one, followed by entries of
 * one key byte and a four-byte little-endian child offset (or the value at the last level).
 */
class CompactTrieIndex
{
    /**
     * Written first by writeTo; readFrom throws FormatException for any other value.
     */
    private static final int version = 1;

    // Number of set bits in each byte value
    public static final int[] bitCounts;

    static
    {
        bitCounts = new int[256];

        for (int i = 0; i < bitCounts.length; i++)
        {
            int count = 0;

            // Adds the low bit and shifts right until nothing is left; for i = 6 (binary 110) the
            // loop adds 0, then 1, then 1, giving 2.
            for (int mask = i; mask > 0; mask = mask >> 1)
            {
                count += mask & 1;
            }

            bitCounts[i] = count;
        }
    }

    /**
     * Offset in data of the level-0 node; it only has meaning while entryCount is above zero, and
     * insert moves it whenever the root is regrown.
     */
    private int rootOffset;
    /**
     * Child pointers are offsets into this array rather than references, so growing it by copying
     * keeps every stored pointer valid.
     */
    private byte[] data;
    /**
     * Bump pointer for allocate; bytes at and beyond it have never been handed out.
     */
    private int allocOffset;
    /**
     * Incremented for every block insert allocates, including the enlarged copy that replaces an
     * existing node, and serialized as is.
     */
    private int nodeCount;
    /**
     * Shared scratch buffer for writeHeaderInt and readHeaderInt; writeHeaderInt fills only its
     * first four bytes, but the whole buffer length is written to and read from streams.
     */
    private final byte[] header = new byte[BitOps.sizeOf(9)];
    /**
     * Number of distinct keys stored; zero means no root node exists.
     */
    private int entryCount;
    /**
     * Grows by 8 for each newly stored key.
     */
    private int keyBitCount;

    /**
     * Initializes a new instance of the CompactTrieIndex class
     */
    public CompactTrieIndex()
    {
        data = new byte[0x500000];
        // Must run before the first allocate, which indexes the free-list tables.
        initTables();
    }

    /**
     * Gets the data array
     */
    public final byte[] getData()
    {
        return data;
    }

    /**
     * Gets the offset of the root node
     */
    public final int getRootOffset()
    {
        return rootOffset;
    }

    /**
     * Gets the number of entries
     */
    public final int getEntryCount()
    {
        return entryCount;
    }

    public final void visitAll(EntryVisitor visitor)
    {
        if (entryCount == 0)
        {
            return;
        }

        // The walk starts at level 0 with no key bits collected.
        visitNode(0, rootOffset, 0, visitor);
    }

    private void visitNode(int level, int nodeOffset, long stem, EntryVisitor visitor)
    {
        int nextLevel = level + 1;
        // The count byte holds count minus one, so one byte covers nodes of 1 to 256 entries.
        int entryCount = BitOps.castToInt(data[nodeOffset], 6) + 1;
        for (int i = 0, offset = nodeOffset + 1; i < entryCount; i++, offset += 5)
        {
            int entryKey = BitOps.castToInt(data[offset], 6);
            // Entry layout is one key byte then four bytes of little-endian value, hence the
            // stride of 5.
            int entryValue = BitOps.castToInt(data[offset + 1], 6) | (BitOps.castToInt(data[offset + 2], 6) << 8) | (BitOps.castToInt(data[offset + 3], 6) << 16) | (BitOps.castToInt(data[offset + 4], 6) << 24);
            // Byte n of the key lands at bits 8n to 8n+7; a path of 0x02 at level 0 then 0x01 at
            // level 1 yields a stem of 0x0102.
            long nextStem = stem | ((long)entryKey << (8 * level));
            // Below level 7 the four bytes are a child offset, at level 7 they are the stored
            // value.
            if (nextLevel < 8)
            {
                visitNode(nextLevel, entryValue, nextStem, visitor);
            }
            else
            {
                visitor.visit(nextStem, entryValue);
            }
        }
    }

    /**
     * The copy gets freshly allocated nodes laid out in depth-first order, so blocks sitting on
     * this index's free lists are not carried over.
     */
    public final CompactTrieIndex copy()
    {
        MemoryStream stream = new MemoryStream();
        try
        {
            writeTo(stream);
            // Rewinds so readFrom sees the bytes just written from their start.
            stream.seek(0L, MemoryStream.SEEK_BEGIN);
            return readFrom(stream);
        }
        finally
        {
            if (stream != null)
            {
                stream.dispose();
            }
        }
    }

    public final void writeTo(Stream stream)
    {
        // The four header fields must stay in the order readFrom reads them.
        writeHeaderInt(version);
        stream.write(header, 0, header.length);
        
        writeHeaderInt(entryCount);
        stream.write(header, 0, header.length);

        writeHeaderInt(keyBitCount);
        stream.write(header, 0, header.length);

        writeHeaderInt(nodeCount);
        stream.write(header, 0, header.length);
        
        if (entryCount > 0)
        {
            writeNode(stream, 0, rootOffset);
        }
    }

    /**
     * Emits the count byte, then for each entry its key byte followed either by the whole child
     * subtree or by the value, so the stream carries no offsets.
     */
    private void writeNode(Stream stream, int level, int offset)
    {
        int nextLevel = level + 1;

        int entryCount = BitOps.castToInt(data[offset], 6) + 1;
        stream.writeByte((byte)(entryCount - 1));
        for (int i = 0, pos = offset + 1; i < entryCount; i++, pos += 5)
        {
            int entryKey = BitOps.castToInt(data[pos], 6);
            stream.writeByte((byte)entryKey);
            int entryValue = BitOps.castToInt(data[pos + 1], 6) | (BitOps.castToInt(data[pos + 2], 6) << 8) | (BitOps.castToInt(data[pos + 3], 6) << 16) | (BitOps.castToInt(data[pos + 4], 6) << 24);
            if (nextLevel < 8)
            {
                writeNode(stream, nextLevel, entryValue);
            }
            else
            {
                writeHeaderInt(entryValue);
                stream.write(header, 0, header.length);
            }
        }
    }

    public static CompactTrieIndex readFrom(Stream stream)
    {
        // The fresh instance's allocator supplies the new offsets as nodes are read.
        CompactTrieIndex index = new CompactTrieIndex();
        stream.read(index.header, 0, index.header.length);
        int readVersion = index.readHeaderInt();
        if (readVersion != version)
        {
            throw new FormatException(StringExtensions.concat("Invalid format version: ", Int32.toString(readVersion)));
        }

        stream.read(index.header, 0, index.header.length);
        index.entryCount = index.readHeaderInt();

        stream.read(index.header, 0, index.header.length);
        index.keyBitCount = index.readHeaderInt();

        stream.read(index.header, 0, index.header.length);
        index.nodeCount = index.readHeaderInt();

        if (index.entryCount > 0)
        {
            // In a fresh instance the first allocate returns offset 0, which is the default
            // rootOffset, so the root needs no explicit assignment.
            int entryCount = stream.readByte() + 1;
            int nodeOffset = index.allocate(entryCount);
            index.readNode(stream, 0, entryCount, nodeOffset);
        }

        return index;
    }

    /**
     * The caller has already read this node's count byte and allocated its block; each child's
     * count is read first so its block can be sized, and its offset is stored in the parent entry
     * before the recursion fills it.
     */
    private void readNode(Stream stream, int level, int entryCount, int nodeOffset)
    {
        int nextLevel = level + 1;
        data[nodeOffset] = (byte)(entryCount - 1);
        for (int i = 0, pos = nodeOffset + 1; i < entryCount; i++, pos += 5)
        {
            int entryKey = stream.readByte();
            data[pos] = (byte)entryKey;
            if (nextLevel < 8)
            {
                int nextEntryCount = stream.readByte() + 1;
                int nextNodeOffset = allocate(nextEntryCount);
                data[pos + 1] = (byte)nextNodeOffset;
                data[pos + 2] = (byte)(nextNodeOffset >> 8);
                data[pos + 3] = (byte)(nextNodeOffset >> 16);
                data[pos + 4] = (byte)(nextNodeOffset >> 24);
                readNode(stream, nextLevel, nextEntryCount, nextNodeOffset);
            }
            else
            {
                stream.read(header, 0, header.length);
                int entryValue = readHeaderInt();
                data[pos + 1] = (byte)entryValue;
                data[pos + 2] = (byte)(entryValue >> 8);
                data[pos + 3] = (byte)(entryValue >> 16);
                data[pos + 4] = (byte)(entryValue >> 24);
            }
        }
    }

    public final ArrayList2<Long>[] queryPostings(ThreadManager parallel, WorkerPool<MatchCollector> memoryPool, long key, int bitCount)
    {
        if (entryCount == 0)
        {
            return MatchCollector.createLists(bitCount);
        }

        // A null thread manager means the search runs on the calling thread.
        int threadCount = (parallel == null) ? 1 : parallel.getCoreCount();
        if (threadCount == 1)
        {
            ArrayList2<Long>[] postings = MatchCollector.createLists(bitCount);
            collectMatches(key, 0, 0, rootOffset, 0, bitCount, postings);
            return postings;
        }
        else
        {
            // One collector is taken from the pool per thread and handed back to it after merging.
            MatchCollector[] memoryPools = new MatchCollector[threadCount];
            for (int i = 0; i < memoryPools.length; i++)
            {
                MatchCollector pool = memoryPool.take();
                memoryPools[i] = pool;
            }

            parallel.execute(new MatchSearchTask(this, key, bitCount, memoryPools));

            // Collectors are reset only after merging, because mergeLists reads their contents.
            ArrayList2<Long>[] postings = MatchCollector.mergeLists(memoryPools, bitCount);
            for (int i = 0; i < memoryPools.length; i++)
            {
                MatchCollector pool = memoryPools[i];
                pool.reset();
                memoryPool.release(pool);
            }

            return postings;
        }
    }

    // Collects stored keys whose bit distance to the key stays within the range, grouped by distance
    public final void collectMatches(long key, long keyPart, int level, int nodeOffset, int minResult, int maxResult, ArrayList2<Long>[] postings)
    {
        // minResult is the distance already spent on the bytes above this node, so bitCount is the
        // budget left for the remaining levels.
        int nextLevel = level + 1;
        int bitCount = maxResult - minResult;
        byte keyByte = (byte)((key >> (8 * level)) & BitOps.castToLong(255L, 10));
        int keyByte15 = BitOps.castToInt(keyByte, 6);
        int entryCount = BitOps.castToInt(data[nodeOffset], 6) + 1;
        for (int i = 0, offset = nodeOffset + 1; i < entryCount; i++, offset += 5)
        {
            byte entryKey = data[offset];
            int entryKey15 = BitOps.castToInt(entryKey, 6);
            // Counts differing bits of the two bytes; key byte 0x0F against entry 0x0E XORs to
            // 0x01, one bit, so with minResult 1 and maxResult 3 the branch survives and continues
            // with minResult 2.
            int matchCount = bitCounts[keyByte15 ^ entryKey15];
            // Distances only grow with depth, so a branch over budget can be dropped with its
            // whole subtree.
            if (matchCount > bitCount)
            {
                continue;
            }

            // Rebuilds the stored key, not the queried one, from the entry bytes along the path.
            long nextKeyPart = keyPart | (BitOps.castToLong(entryKey, 6) << (8 * level));
            int nextMinResult = minResult + matchCount;
            if (nextLevel < 8)
            {
                int entryValue = BitOps.castToInt(Byte.valueOf(data[offset + 1]), 6) | (BitOps.castToInt(Byte.valueOf(data[offset + 2]), 6) << 8) | (BitOps.castToInt(Byte.valueOf(data[offset + 3]), 6) << 16) | (BitOps.castToInt(Byte.valueOf(data[offset + 4]), 6) << 24);
                collectMatches(key, nextKeyPart, nextLevel, entryValue, nextMinResult, maxResult, postings);
            }
            else
            {
                // Postings are grouped by total bit distance, so the array needs a list at every
                // index from 0 to maxResult.
                ArrayList2<Long> posting = postings[nextMinResult];
                posting.addItem(nextKeyPart);
            }
        }
    }

    /**
     * Returns the value stored for key, or -1 when the key is absent or the index is empty.
     */
    public final int lookup(long key)
    {
        if (entryCount == 0)
        {
            return -1;
        }

        int nodeOffset = rootOffset;
        for (int level = 0; ; level++)
        {
            byte keyByte = (byte)((key >> (8 * level)) & BitOps.castToLong(255L, 10));

            int entryCount = BitOps.castToInt(data[nodeOffset], 6) + 1;
            nodeOffset++;
            int endOffset = nodeOffset + entryCount * 5;
            while (nodeOffset < endOffset)
            {
                byte entryKey = data[nodeOffset];
                // Entries are kept ascending by key byte, so meeting a larger byte means the key
                // cannot appear later in this node.
                if (BitOps.castToInt(keyByte, 6) < BitOps.castToInt(entryKey, 6))
                {
                    return -1;
                }

                if (BitOps.castToInt(Byte.valueOf(keyByte), 6) == BitOps.castToInt(Byte.valueOf(entryKey), 6))
                {
                    break;
                }

                nodeOffset += 5;
            }

            // Scan ran past the last entry without finding the byte.
            if (nodeOffset == endOffset)
            {
                return -1;
            }

            int entryValue = BitOps.castToInt(data[nodeOffset + 1], 6) | (BitOps.castToInt(data[nodeOffset + 2], 6) << 8) | (BitOps.castToInt(data[nodeOffset + 3], 6) << 16) | (BitOps.castToInt(data[nodeOffset + 4], 6) << 24);
            if (level < 7)
            {
                nodeOffset = entryValue;
            }
            else
            {
                return entryValue;
            }
        }
    }

    /**
     * Builds a chain of eight single-entry nodes; on a fresh index the first block lands at offset
     * 0, matching the default rootOffset.
     */
    private void insertFirst(long key, int value)
    {
        int prevPtrOffset = -1;
        for (int i = 0; i < 8; i++)
        {
            int nodeOffset = allocate(1);

            data[nodeOffset] = 0;
            
            int writeOffset = nodeOffset + 1;
            byte keyByte = (byte)((key >> (8 * i)) & BitOps.castToLong(255L, 10));

            data[writeOffset] = keyByte;
            writeOffset++;

            // Points the previous level's entry at this node; the root has no parent slot to
            // patch.
            if (i > 0)
            {
                data[prevPtrOffset] = (byte)nodeOffset;
                data[prevPtrOffset + 1] = (byte)(nodeOffset >> 8);
                data[prevPtrOffset + 2] = (byte)(nodeOffset >> 16);
                data[prevPtrOffset + 3] = (byte)(nodeOffset >> 24);
            }

            prevPtrOffset = writeOffset;

            nodeCount++;
        }

        // After the loop prevPtrOffset is the level-7 entry's four-byte slot, which holds the
        // value.
        data[prevPtrOffset] = (byte)value;
        data[prevPtrOffset + 1] = (byte)(value >> 8);
        data[prevPtrOffset + 2] = (byte)(value >> 16);
        data[prevPtrOffset + 3] = (byte)(value >> 24);

        entryCount++;
        keyBitCount += 8;
    }

    /**
     * Returns the value already stored for key without changing anything, or stores value and
     * returns it; callers can compare the result with value to tell the two cases apart.
     */
    public final int insert(long key, int value)
    {
        if (entryCount == 0)
        {
            insertFirst(key, value);
            return value;
        }

        int nodeOffset = rootOffset;
        int ptrOffset = -1;
        boolean keyNotFound = true;
        int level;
        for (level = 0; ; level++)
        {
            byte keyByte = (byte)((key >> (8 * level)) & BitOps.castToLong(255L, 10));

            int entryCount = BitOps.castToInt(data[nodeOffset], 6) + 1;
            int position = nodeOffset + 1;
            keyNotFound = true;
            int entryIndex = 0;
            // Stops at the first entry whose byte is not smaller than keyByte, so entryIndex ends
            // as the position that keeps entries sorted.
            while (entryIndex < entryCount)
            {
                byte entryKey = data[position];
                if (BitOps.castToInt(keyByte, 6) < BitOps.castToInt(entryKey, 6))
                {
                    break;
                }

                if (BitOps.castToInt(Byte.valueOf(keyByte), 6) == BitOps.castToInt(Byte.valueOf(entryKey), 6))
                {
                    keyNotFound = false;
                    break;
                }

                position += 5;
                entryIndex++;
            }

            // Nodes have no spare room, so a missing byte means allocating a block one entry
            // larger and copying the old entries around the new one.
            if (keyNotFound)
            {
                int newEntryCount = entryCount + 1;
                int newNodeOffset = allocate(newEntryCount);

                data[newNodeOffset] = (byte)(newEntryCount - 1);

                int readOffset = nodeOffset + 1;
                int writeOffset = newNodeOffset + 1;

                int insertOffset = writeOffset + entryIndex * 5;
                int delta = readOffset - writeOffset;
                for (int j = writeOffset; j < insertOffset; j++)
                {
                    data[j] = data[delta + j];
                }

                data[insertOffset] = keyByte;
                int newPtrOffset = insertOffset + 1;
                // Entries after the insertion point sit 5 bytes further along in the new block
                // than in the old one.
                delta -= 5;

                int endOffset = writeOffset + newEntryCount * 5;
                for (int j = insertOffset + 5; j < endOffset; j++)
                {
                    data[j] = data[delta + j];
                }

                // The old block goes to the free list for its entry count and can be handed out by
                // a later allocate.
                releaseSlot(nodeOffset, entryCount);

                // The parent still points at the old block; the root has no parent entry, so
                // rootOffset is updated instead.
                if (level == 0)
                {
                    rootOffset = newNodeOffset;
                }
                else
                {
                    data[ptrOffset] = (byte)newNodeOffset;
                    data[ptrOffset + 1] = (byte)(newNodeOffset >> 8);
                    data[ptrOffset + 2] = (byte)(newNodeOffset >> 16);
                    data[ptrOffset + 3] = (byte)(newNodeOffset >> 24);
                }

                // The new entry's four pointer bytes are still unset; the chain below or the value
                // write fills them.
                ptrOffset = newPtrOffset;
                
                nodeCount++;

                break;
            }

            int entryValue = BitOps.castToInt(data[position + 1], 6) | (BitOps.castToInt(data[position + 2], 6) << 8) | (BitOps.castToInt(data[position + 3], 6) << 16) | (BitOps.castToInt(data[position + 4], 6) << 24);
            if (level < 7)
            {
                nodeOffset = entryValue;
                // Remembers the slot that points at the node searched next, in case that node must
                // be replaced.
                ptrOffset = position + 1;
            }
            else
            {
                // At level 7 a found byte means the full key is already present.
                return entryValue;
            }
        }

        if (keyNotFound)
        {
            // Adds one single-entry node for each level below the one that branched; when that
            // level was 7 the loop body never runs and only the value is written.
            for (level++; level < 8; level++)
            {
                int childOffset = allocate(1);

                data[childOffset] = 0;

                int writeOffset = childOffset + 1;
                byte keyByte = (byte)((key >> (8 * level)) & BitOps.castToLong(255L, 10));

                data[writeOffset] = keyByte;
                writeOffset++;

                data[ptrOffset] = (byte)childOffset;
                data[ptrOffset + 1] = (byte)(childOffset >> 8);
                data[ptrOffset + 2] = (byte)(childOffset >> 16);
                data[ptrOffset + 3] = (byte)(childOffset >> 24);

                ptrOffset = writeOffset;

                nodeCount++;
            }

            data[ptrOffset] = (byte)value;
            data[ptrOffset + 1] = (byte)(value >> 8);
            data[ptrOffset + 2] = (byte)(value >> 16);
            data[ptrOffset + 3] = (byte)(value >> 24);
        }

        // Reached only for a new key, since an existing key returns from inside the loop.
        entryCount++;
        keyBitCount += 8;

        return value;
    }

    // Free lists of released node blocks, indexed by entry count
    private int[][] freeLists;
    /**
     * freeCounts[n] is how many leading slots of freeLists[n] hold released offsets.
     */
    private int[] freeCounts;

    private void initTables()
    {
        // 257 slots cover entry counts 0 to 256 without calling growTables.
        freeLists = new int[257][];
        freeCounts = new int[257];
        for (int i = 0; i < freeLists.length; i++)
        {
            freeLists[i] = new int[8];
        }
    }

    /**
     * size is an entry count; the block occupies one count byte plus five bytes per entry, so
     * three entries take 16 bytes.
     */
    private int allocate(int size)
    {
        if (size >= freeCounts.length)
        {
            growTables(size);
        }

        // Reuses the most recently released block of the same entry count before touching fresh
        // space.
        int count = freeCounts[size];
        if (count > 0)
        {
            int[] entries = freeLists[size];
            count--;
            freeCounts[size] = count;
            return entries[count];
        }

        int nextAllocOffset = allocOffset + size * 5 + 1;
        if (nextAllocOffset > data.length)
        {
            // Grows by a fixed 0x500000 bytes, which exceeds the largest possible node, so one
            // growth always fits the request.
            byte[] newData = new byte[data.length + 0x500000];
            Buffer.blockCopy(ManagedArray.wrap(data), 0, ManagedArray.wrap(newData), 0, data.length);
            data = newData;
        }

        int offset = allocOffset;
        allocOffset = nextAllocOffset;
        return offset;
    }

    /**
     * The block's bytes are left as they are; only its offset is recorded for reuse.
     */
    private void releaseSlot(int offset, int size)
    {
        if (size >= freeCounts.length)
        {
            growTables(size);
        }

        int count = freeCounts[size];
        count++;
        freeCounts[size] = count;
        
        int[] entries = freeLists[size];

        // Doubles the list's capacity when the new count no longer fits.
        if (count > entries.length)
        {
            int[] newEntries = new int[2 * entries.length];
            for (int i = 0; i < entries.length; i++)
            {
                newEntries[i] = entries[i];
            }
            entries = newEntries;
            freeLists[size] = newEntries;
        }

        entries[count - 1] = offset;
    }

    private void growTables(int size)
    {
        // Doubles the table length until index size fits; the first 257 lists keep their contents.
        int newLimit = 2 * freeLists.length;
        while (size >= newLimit)
        {
            newLimit *= 2;
        }

        int[][] newFreeLists = new int[newLimit][];
        for (int i = 0; i < freeLists.length; i++)
        {
            newFreeLists[i] = freeLists[i];
        }
        for (int i = freeLists.length; i < newFreeLists.length; i++)
        {
            newFreeLists[i] = new int[8];
        }
        freeLists = newFreeLists;

        int[] newFreeCounts = new int[newLimit];
        for (int i = 0; i < freeCounts.length; i++)
        {
            newFreeCounts[i] = freeCounts[i];
        }
        freeCounts = newFreeCounts;
    }

    /**
     * Little-endian into the first four header bytes; each call must be followed by its stream
     * write before the next call overwrites the buffer.
     */
    private void writeHeaderInt(int value)
    {
        header[0] = (byte)value;
        header[1] = (byte)(value >> 8);
        header[2] = (byte)(value >> 16);
        header[3] = (byte)(value >> 24);
    }

    /**
     * Inverse of writeHeaderInt over the header's first four bytes.
     */
    private int readHeaderInt()
    {
        return BitOps.castToInt(header[0], 6) | (BitOps.castToInt(header[1], 6) << 8) | (BitOps.castToInt(header[2], 6) << 16) | (BitOps.castToInt(header[3], 6) << 24);
    }
}
