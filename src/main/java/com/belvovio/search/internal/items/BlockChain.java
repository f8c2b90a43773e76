/*
 * Reads a paged tree of fixed-width records through a Cursor, starting from a header page that
 * gives the key width, value size, tree depth and root page. Interior pages are runs of key plus
 * 32-bit child page number pairs. Leaf pages are runs of key plus fixed-size value pairs, and each
 * page is parsed until its stream ends. The constructor loads the header, then builds a ChainIndex
 * by following the largest key down to one leaf. ChainIterator gathers every leaf page number up
 * front and then streams entries one page at a time through the owner's shared storage.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.platform.base.runtime.system.conversion.WideNumber;
import com.belvovio.shared.core.platform.base.runtime.system.io.BinaryDataReader;
import com.belvovio.shared.core.platform.base.runtime.support.collections.generic.OrderedDictionary;
import com.belvovio.shared.core.platform.base.runtime.support.collections.generic.ObjectList;
import com.belvovio.shared.core.platform.base.runtime.support.collections.generic.ResettableIterator;
import com.belvovio.shared.core.platform.base.runtime.support.collections.generic.ItemList;
import com.belvovio.shared.core.platform.base.runtime.support.streams.MemoryByteStream;

class BlockChain {
    private final ChainHeader header;
    private final Cursor storage;
    /**
     * Built once in the constructor from the leaf reached by always taking the largest key; holds
     * that leaf's entries and page number.
     */
    private ChainIndex index;

    public final ChainHeader getHeader() {
        return header;
    }

    final ChainIterator iterator() {
        return new ChainIterator(this, header.getDepth(), header.getFirstPage());
    }

    /**
     * Order matters: buildIndex reads header fields, so the header must be loaded first, and both
     * read pages through storage, so it is assigned before either.
     */
    public BlockChain(Cursor hn, long number) {
        Preconditions.checkNotNull(hn, "hn");
        this.storage = hn;
        this.header = loadBlock(number);
        this.index = buildIndex();
    }

    /**
     * An empty chain gets an index with no entries and page zero, whose count is the width of one
     * entry, for example 4 + 8 = 12 for four-byte keys and eight-byte values.
     */
    private BlockChain.ChainIndex buildIndex() {
        byte[] currentData;
        BlockChain.ChainIndex index;
        long number;
        OrderedDictionary entries;
        // Only the low 32 bits of the root page number decide emptiness, matching the 32-bit child
        // numbers stored in interior pages.
        if((header.getFirstPage() & 4294967295L) == 0L) {
            // chain has no pages yet
            index = new BlockChain.ChainIndex((header.getKeyType() & 255) + (header.getValueSize() & 255), new OrderedDictionary<WideNumber, Object>());
        } else {
            currentData = storage.readPage(header.getFirstPage());
            byte depth = header.getDepth();

            // Depth counts down while number follows child pages, so at depth 0 the root itself is
            // the leaf, and at depth 2 two interior pages are read before the leaf.
            for(number = header.getFirstPage(); (depth & 255) > 0; --depth) {
                entries = this.readLongEntries(currentData, header.getKeyType());
                // The search starts from zero, so only keys above zero can replace it.
                WideNumber maxKey = WideNumber.of(0).copy();

                // descend into the child page stored under the largest key
                for(WideNumber key : (OrderedDictionary.KeyCollection<WideNumber, ?>) entries.getKeys()) {
                    if(WideNumber.greaterThan(key, maxKey)) {
                        key.copyTo(maxKey);
                    }
                }

                // The stored value is the Long child page number produced by readLongEntries,
                // looked up with a copy of the maximum key.
                number = (Long)entries.get_Item(maxKey.copy());
                currentData = storage.readPage(number);
            }

            // currentData now holds the leaf page and number is its page number; the byte length
            // of that page becomes the index count.
            entries = this.readEntries(currentData, header.getKeyType(), header.getValueSize());
            index = new BlockChain.ChainIndex(currentData.length, number, entries);
        }

        return index;
    }

    /**
     * Parses a leaf page into entries mapping each key to its raw value bytes, in page order; the
     * loop ends only when the position equals the buffer length, so a page is expected to be a
     * whole multiple of the entry width.
     */
    private OrderedDictionary<WideNumber, Object> readEntries(byte[] value, byte keyType, byte valueLength) {
        OrderedDictionary entries = new OrderedDictionary<>();
        MemoryByteStream ms = new MemoryByteStream(value);

        try {
            BinaryDataReader reader = new BinaryDataReader(ms);

            try {
                WideNumber key = WideNumber.of(0).copy();

                while(ms.getPosition() != ms.getLength()) {
                    // Key widths 2, 4 and 8 build a new key; 16 writes into the existing key
                    // object; any other type reads no key bytes and reuses the previous key.
                    switch(keyType) {
                        case 2:
                            key = WideNumber.ofInt16(reader.readInt16());
                            break;
                        case 4:
                            key = WideNumber.ofInt32(reader.readInt32());
                            break;
                        case 8:
                            key = WideNumber.ofInt64(reader.readInt64());
                            break;
                        case 16:
                            reader.readWideNumber().copyTo(key);
                            break;
                        default:
                            break;
                    }

                    // Value size is masked to 0..255; the key is copied because the 16-byte case
                    // overwrites the same object on the next entry.
                    byte[] data = reader.readBytes(valueLength & 255);
                    entries.addItem(key.copy(), data);
                }
            } finally {
                if(reader != null) {
                    reader.dispose();
                }

            }
        } finally {
            if(ms != null) {
                ms.dispose();
            }

        }

        return entries;
    }

    /**
     * Same walk as readEntries, but each value is a 32-bit child page number widened to a long, as
     * stored in interior pages.
     */
    private OrderedDictionary<WideNumber, Object> readLongEntries(byte[] value, byte keyType) {
        OrderedDictionary entries = new OrderedDictionary<>();
        MemoryByteStream ms = new MemoryByteStream(value);

        try {
            BinaryDataReader reader = new BinaryDataReader(ms);

            try {
                WideNumber key = WideNumber.of(0).copy();

                while(ms.getPosition() != ms.getLength()) {
                    switch(keyType) {
                        case 2:
                            key = WideNumber.ofInt16(reader.readInt16());
                            break;
                        case 4:
                            key = WideNumber.ofInt32(reader.readInt32());
                            break;
                        case 8:
                            key = WideNumber.ofInt64(reader.readInt64());
                            break;
                        case 16:
                            reader.readWideNumber().copyTo(key);
                            break;
                        default:
                            break;
                    }

                    long longValue = reader.readInt32();
                    entries.addItem(key.copy(), Long.valueOf(longValue));
                }
            } finally {
                if(reader != null) {
                    reader.dispose();
                }

            }
        } finally {
            if(ms != null) {
                ms.dispose();
            }

        }

        return entries;
    }

    private ChainHeader loadBlock(long number) {
        return new ChainHeader(storage.readPage(number));
    }

    /**
     * Summary of one leaf: count holds a byte length, lastPage the leaf page number (zero for an
     * empty chain) and entries the decoded pairs.
     */
    static class ChainIndex {
        private int count;
        private long lastPage;
        private final OrderedDictionary<WideNumber, Object> entries;

        public ChainIndex(int capacity, long lastPage, OrderedDictionary<WideNumber, Object> entries) {
            this.count = capacity;
            this.lastPage = lastPage;
            this.entries = entries;
        }

        public ChainIndex(int capacity, OrderedDictionary<WideNumber, Object> entries) {
            this.count = capacity;
            this.lastPage = 0L;
            this.entries = entries;
        }
    }

    /**
     * Walks all leaf entries in tree order. hasNext does the reading and advancing, and next only
     * returns what the last hasNext read, so callers call hasNext once before each next.
     */
    static class ChainIterator implements ResettableIterator {
        private BinaryDataReader reader;
        private final BlockChain owner;
        /**
         * Leaf page numbers still to open; stays null for an empty chain so every query reports
         * nothing.
         */
        private ResettableIterator<Long> pending = null;
        private ChainItem current;

        public ChainIterator(BlockChain owner, byte depth, long firstPage) {
            Preconditions.checkNotNull(owner, StringDecoder.decode(new byte[]{15, 85, -59}));
            this.owner = owner;
            if((this.owner.getHeader().getFirstPage() & 4294967295L) != 0L) {
                ItemList<Long> leaves = new ObjectList<>();
                this.collectLeaves(depth, firstPage, leaves);
                this.pending = leaves.getEnumerator();
            }

        }

        /**
         * Opens the next leaf lazily and decodes one entry into current; when a page is used up
         * the reader is closed and the call repeats on the next page, returning false once no
         * pages remain.
         */
        @Override
        public final boolean hasNext() {
            if(pending == null) {
                return false;
            } else {
                if(reader == null && pending.hasNext()) {
                    byte[] data = owner.storage.readPage(((Long)pending.next()).longValue());
                    MemoryByteStream stream = new MemoryByteStream(data);
                    reader = new BinaryDataReader(stream);
                }

                if(reader != null) {
                    WideNumber key = WideNumber.of(0).copy();
                    if(reader.getBaseStream().getPosition() != reader.getBaseStream().getLength()) {
                        switch(owner.getHeader().getKeyType()) {
                            case 2:
                                key = WideNumber.ofInt16(reader.readInt16());
                                break;
                            case 4:
                                key = WideNumber.ofInt32(reader.readInt32());
                                break;
                            case 8:
                                key = WideNumber.ofInt64(reader.readInt64());
                                break;
                            case 16:
                                reader.readWideNumber().copyTo(key);
                                break;
                            default:
                                break;
                        }

                        byte[] value = reader.readBytes(owner.getHeader().getValueSize() & 255);
                        this.current = new ChainItem(key.copy(), value);
                        return true;
                    } else {
                        // current page exhausted, continue with the next one
                        reader.close();
                        reader = null;
                        return this.hasNext();
                    }
                } else {
                    return false;
                }
            }
        }

        /**
         * Counts by page length alone, without parsing: a 120-byte leaf with four-byte keys and
         * eight-byte values counts 120 / 12 = 10. It drains pending, so hasNext sees no pages
         * until reset.
         */
        public final int countValues() {
            if(pending == null) {
                return 0;
            } else {
                int count = 0;

                while(pending.hasNext()) {
                    byte[] entriesData = owner.storage.readPage(((Long)pending.next()).longValue());
                    int entryCount = entriesData.length / ((owner.getHeader().getKeyType() & 255) + (owner.getHeader().getValueSize() & 255));
                    count += entryCount;
                }

                return count;
            }
        }

        /**
         * Appends leaf page numbers depth-first in stored order; at depth 1 the child numbers are
         * leaves and are added without reading those pages, while deeper levels recurse with depth
         * reduced by one.
         */
        private void collectLeaves(byte depth, long firstPage, ItemList<Long> leaves) {
            if(depth == 0) {
                leaves.addItem(Long.valueOf(firstPage));
            } else {
                byte[] block = owner.storage.readPage(firstPage);
                MemoryByteStream ms = new MemoryByteStream(block);

                try {
                    BinaryDataReader reader = new BinaryDataReader(ms);

                    try {
                        while(ms.getPosition() != ms.getLength()) {
                            // skip the key, only the child page number is needed
                            switch(this.owner.getHeader().getKeyType()) {
                                case 2:
                                    reader.readInt16();
                                    break;
                                case 4:
                                    reader.readInt32();
                                    break;
                                case 8:
                                    reader.readInt64();
                                    break;
                                case 16:
                                    reader.readWideNumber();
                                    break;
                                default:
                                    break;
                            }

                            if(depth == 1) {
                                leaves.addItem(Long.valueOf(reader.readInt32()));
                            } else {
                                this.collectLeaves((byte)(depth - 1), reader.readInt32(), leaves);
                            }
                        }
                    } finally {
                        if(reader != null) {
                            reader.dispose();
                        }

                    }
                } finally {
                    if(ms != null) {
                        ms.dispose();
                    }

                }

            }
        }

        public final ChainItem getCurrent() {
            return current;
        }

        /**
         * Rewinds the leaf list and drops any open page so the next hasNext starts from the first
         * leaf; current keeps the last item.
         */
        @Override
        public final void reset() {
            if(pending != null) {
                pending.reset();
            }
            if(reader != null) {
                reader.close();
            }
            reader = null;
        }

        @Override
        public final void dispose() {
            if(pending != null) {
                pending.dispose();
            }
            if(reader != null) {
                reader.dispose();
            }

            reader = null;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return getCurrent();
        }
    }
}
