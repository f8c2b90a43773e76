/*
 * Reads a paged binary store from a stream and serves record bytes and lookup entries by key. The
 * constructor parses the header once and builds two table indexes: one is searched by record id
 * for BlockRecord items, the other by cache-key value for KeyEntry items. Most public lookups go
 * through loadNode, which resolves a key to a BlockRecord and passes it to readNode. readNode
 * seeks to the record's offset and decodes either a raw data block or a typed node page. Decoded
 * blocks and pages are memoized in LRU caches keyed by block id, and all methods share one reader
 * whose position each seek and read moves.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.core.lib.dotnet.runtime.support.binary.BinaryReader;
import com.belvovio.bundled.core.lib.dotnet.runtime.support.binary.BinaryWriter;
import com.belvovio.bundled.core.lib.dotnet.runtime.support.compression.DeflateStream;
import com.belvovio.bundled.core.lib.dotnet.runtime.support.diagnostics.Trace;
import com.belvovio.bundled.core.lib.dotnet.runtime.support.lang.ArrayHelper;
import com.belvovio.a.c.a.a.e.a.conversion.SizeLimit;
import com.belvovio.bundled.core.lib.dotnet.runtime.support.lang.StringFormatter;
import com.belvovio.bundled.core.lib.dotnet.runtime.support.operators.NumberFormatter;
import com.belvovio.bundled.core.lib.dotnet.runtime.support.operators.ObjectFactory;
import com.belvovio.bundled.core.lib.dotnet.runtime.support.streams.StreamHelper;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.BitConverter;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.Disposable;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.IndexConverter;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.collections.generic.GenericCollection;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.collections.generic.ObjectList;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.collections.generic.OrderedDictionary;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.exceptions.ArgumentException;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.exceptions.NotSupportedException;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.io.MemoryStream;
import com.belvovio.bundled.core.lib.dotnet.runtime.system.io.Stream;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class FileStore implements Disposable {
    /**
     * Tree index built on the header's record root ref. findRecordEntry searches it by record id,
     * and loadNode treats a lookup that yields no BlockRecord as missing.
     */
    private TableIndex recordIndex;
    /**
     * Tree index built on the header's key root ref. findKeyEntry searches it by cache-key value
     * for KeyEntry items.
     */
    private TableIndex keyIndex;
    /**
     * Created in initialize only when the source stream is writable, so it stays null for
     * read-only sources.
     */
    private ChunkIndex chunkIndex;
    /**
     * Shares the source stream with writer. Every parse method reads from the current position, so
     * the order of seeks and reads matters.
     */
    private BinaryReader reader;
    private BinaryWriter writer;
    private FileHeader header;
    /**
     * When this and writer are both set at release time, the writer's base stream is copied into
     * it.
     */
    OutputStream stream;
    /**
     * Holds the byte arrays returned by readRecord, keyed by block id. A hit returns the stored
     * array itself, so a caller that modifies a result also changes what later calls receive.
     */
    private final LruCache<Long, byte[]> blockCache;
    /**
     * Holds decoded nodes keyed by block id and is shared by readBlock and the four page parsers.
     * readBlock stores and returns copies, while the parsers store and return the instance itself.
     */
    private final LruCache<Long, Node> pageCache;

    final int getFileVersion() {
        return this.header.getVersion();
    }

    final int getMinorVersion() {
        return this.header.getMinorVersion();
    }

    /**
     * Checks blockCache by block id first. On a miss it resolves and decodes the node through
     * loadNode, asks the node for its bytes, and caches them under the same block id.
     */
    final byte[] readRecord(Key recordKey) {
        byte[] data = blockCache.get(recordKey.getBlockId());
        if (data != null) {
            return data;
        }

        Node node = loadNode(recordKey);

        data = node.readBytes(this);

        blockCache.put(recordKey.getBlockId(), data);
        return data;
    }

    /**
     * Works in two steps: the lookup node at parentKey finds the entry for cacheKey, and that
     * entry's record key is then read through readRecord with its caching.
     */
    final byte[] readEntryBytes(Key parentKey, CacheKey cacheKey) {
        LookupResult entry = findEntry(parentKey, cacheKey);
        Key recordKey = entry.getRecordKey();

        byte[] data = readRecord(recordKey);
        return data;
    }

    public final LookupResult findEntry(Key nodeKey, CacheKey cacheKey) {
        // The cast fails with ClassCastException when readNode decoded a page of another kind.
        LookupNode node = (LookupNode) loadNode(nodeKey);

        LookupResult result = node.find(cacheKey, this);
        return result;
    }

    public final LookupResult findEntryAt(Key nodeKey, int index) {
        LookupNode node = (LookupNode) loadNode(nodeKey);

        LookupResult result = node.findAt(index, this);
        return result;
    }

    /**
     * Throws ArgumentException when the record index holds no BlockRecord for the key. Otherwise
     * the result comes from readNode, which returns null for type and subtype pairs it does not
     * handle.
     */
    final Node loadNode(Key nodeKey) {
        BlockRecord record = findRecordEntry(nodeKey);
        if (record == null) {
            throw new ArgumentException(StringHelper.decode(new byte[]{}), StringHelper.decode(new byte[]{}));
        }

        Node node = readNode(record);
        return node;
    }

    /**
     * Returns Key.empty() instead of null when the key index has no entry, so callers compare
     * against the empty key rather than checking for null.
     */
    Key getRecordRef(CacheKey cacheKey) {
        KeyEntry entry = findKeyEntry(cacheKey);
        if (entry != null) {
            return entry.getRecordRef();
        }
        return Key.empty();
    }

    final Key getChildRef(CacheKey cacheKey) {
        KeyEntry entry = findKeyEntry(cacheKey);
        if (entry != null) {
            return entry.getChildRef();
        }
        return Key.empty();
    }

    /**
     * Unlike the two methods above, a missing entry gives null here rather than an empty value.
     */
    final CacheKey getNextKey(CacheKey cacheKey) {
        KeyEntry entry = findKeyEntry(cacheKey);
        return entry != null ? entry.getNextKey() : null;
    }

    /**
     * The node fills a fresh list, so the caller owns the returned collection.
     */
    final GenericCollection<Key> collectRecords(Key nodeKey, CacheKey cacheKey) {
        ObjectList<Key> list = new ObjectList<Key>();
        Node node = loadNode(nodeKey);
        node.collect(cacheKey, this, list);
        return list;
    }

    final Key getRecordAt(Key nodeKey, int index) {
        IndexNode node = (IndexNode) loadNode(nodeKey);

        Key key = node.childAt(index, this);
        return key;
    }

    /**
     * asType yields the item only when it is a BlockRecord. A null result from either the lookup
     * or the conversion reaches loadNode as null.
     */
    final BlockRecord findRecordEntry(Key recordKey) {
        PageItem item = recordIndex.lookup(recordKey.getRecordId());
        BlockRecord result = NumberFormatter.asType(item, BlockRecord.class);
        return result;
    }

    final KeyEntry findKeyEntry(CacheKey cacheKey) {
        PageItem item = keyIndex.lookup(cacheKey.getValue());
        KeyEntry result = NumberFormatter.asType(item, KeyEntry.class);
        return result;
    }

    final FileHeader getHeader() {
        return this.header;
    }

    /**
     * Casts to IndexNode, so the key must resolve to a node of that kind.
     */
    final int getNodeLength(Key nodeKey) {
        IndexNode node = (IndexNode) loadNode(nodeKey);
        int len = node.length(this);
        return len;
    }

    /**
     * Header parsing and index construction must succeed before the caches are sized, because
     * cache size depends on the header's total length.
     */
    public FileStore(Stream source) {
        try {
            initialize(source);
            // Adds one entry per full 10,000,000,000 bytes of total length to a base of 10. For
            // example, a total length of 25,000,000,000 gives 10 + 2 = 12 entries.
            int cacheSize = 10 + (int) (header.getLayout().getTotalLength() / 10000000000L);
            blockCache = new LruCache<Long, byte[]>(cacheSize);
            pageCache = new LruCache<Long, Node>(cacheSize);
        } catch (final RuntimeException ex) {
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.close();
            }
            if (source != null) {
                source.dispose();
            }
            reader = null;
            writer = null;

            throw ex;
        }
    }

    /**
     * Closes underlying streams and releases resources.
     */
    @Override
    public final void dispose() {
        // Suppresses finalization after release so the object is not released a second time.
        release(true);
        SizeLimit.suppressFinalize(this);
    }

    /**
     * The flush runs before the copy so that buffered writes reach the writer's base stream first.
     * Streams are closed only when disposing is true, but both fields are cleared in either case.
     */
    private void release(boolean disposing) {
        if (disposing) {
            if (writer != null && stream != null) {
                writer.flush();
                StreamHelper.copyTo(writer.getBaseStream(), stream);
            }
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.close();
            }
        }

        reader = null;
        writer = null;
    }

    private BinaryReader getReader() {
        return reader;
    }

    private BinaryWriter getWriter() {
        return writer;
    }

    /**
     * The order of steps matters here. The reader must exist before readHeader, and both indexes
     * need the parsed layout. TableIndex also reads its root node in its constructor, so index
     * corruption surfaces here and makes the constructor fail.
     */
    private void initialize(Stream source) {
        if (source == null) {
            throw new ArgumentException(StringHelper.decode(new byte[]{}));
        }

        if (!source.canRead()) {
            throw new NotSupportedException(StringHelper.decode(new byte[]{}));
        }

        if (reader == null) {
            reader = new BinaryReader(source);
        }
        // A writer is created only for writable streams, so getWriter returns null for read-only
        // sources.
        if (source.canWrite() && writer == null) {
            writer = new BinaryWriter(source);
        }

        header = readHeader();
        // A header whose layout reports zero total length is rejected before any index is built.
        if (header.getLayout().getTotalLength() == 0) {
            throw new StoreException(StringHelper.decode(new byte[]{}));
        }
        recordIndex = new TableIndex(this, header.getLayout().getRecordRootRef());
        keyIndex = new TableIndex(this, header.getLayout().getKeyRootRef());

        if (source.canWrite()) {
            chunkIndex = new ChunkIndex(this);
        }
    }

    /**
     * Reads the header fields in a fixed order. Reads whose results are not assigned consume
     * reserved fields so the following fields stay aligned. Field widths depend on getVersion():
     * version 0 uses 64-bit counts, other versions use 32-bit counts.
     */
    private FileHeader readHeader() {
        FileHeader header = new FileHeader();
        header.setCreationTime(reader.readInt32());
        header.setModificationTime(reader.readInt32());

        header.setPageSize(reader.readUInt16());
        header.setBlockSize(reader.readUInt16());
        header.setFlags(reader.readUInt16());

        header.setKeyLength(reader.readByte());
        header.setValueLength(reader.readByte());

        reader.readInt32();
        reader.readInt32();

        if (header.getVersion() == 0) {
            header.setRecordCount(reader.readInt64());
        } else {
            header.setRecordCountLarge(reader.readInt32());
        }

        // Masking with 0xffffffffL keeps 32-bit counts unsigned, so a stored value of -1 reads as
        // 4294967295.
        header.setFreeCount(header.getVersion() == 0 ? reader.readInt64() : reader.readInt32() & 0xffffffffL);

        header.setRootBlock(reader.readInt32());

        // Reads 32 section offsets of 32 bits each, in order.
        header.setSectionOffsets(new long[32]);
        for (int i = 0; i < 32; i++) {
            header.getSectionOffsets()[i] = reader.readInt32();
        }

        // The two branches consume different layouts. Version 0 has an extra 64-bit field before
        // the section header, a section ref after it, and a 64-bit large count.
        if (header.getVersion() == 0) {
            reader.readInt64();

            header.setSection(readSectionHeader(header.getVersion()));
            header.setSectionRef(reader.readInt32());

            reader.readBytes(128);
            reader.readBytes(128);

            header.setChecksumType(reader.readByte());
            header.setCompression(reader.readByte() & 0xff);

            reader.readUInt16();

            header.setRecordCountLarge(reader.readInt64());
            header.setLastChange(reader.readInt32());

            reader.readBytes(3);

            reader.readByte();

            reader.readBytes(32);
        } else {
            header.setSection(readSectionHeader(header.getVersion()));

            reader.readBytes(128);
            reader.readBytes(128);

            header.setChecksumType(reader.readByte());
            header.setCompression(reader.readByte() & 0xff);

            reader.readUInt16();
            reader.readUInt16();
            reader.readBytes(8);

            reader.readInt32();
            reader.readBytes(3);

            reader.readByte();
            reader.readBytes(32);
        }

        // verify reads further from the stream, so the position is saved first and restored
        // afterwards. Later reads then continue directly after the header fields.
        long pos = reader.getBaseStream().getPosition();
        boolean ok = header.verify(reader);
        if (!ok) {
            throw new CodecException(StringHelper.decode(new byte[]{}));
        }
        reader.getBaseStream().seek(pos, 0);

        return header;
    }

    /**
     * Records the stream positions before the counts and after the two page refs. Offsets and
     * hashes are 64-bit in version 0 and unsigned 32-bit otherwise.
     */
    private SectionHeader readSectionHeader(int version) {
        SectionHeader section = new SectionHeader();

        reader.readInt32();
        section.setBaseOffset(version == 0 ? reader.readInt64() : reader.readInt32() & 0xffffffffL);
        section.setSize(version == 0 ? reader.readInt64() : reader.readInt32() & 0xffffffffL);

        section.setStartPosition(reader.getBaseStream().getPosition());

        section.setRootCount(version == 0 ? reader.readInt64() : reader.readInt32() & 0xffffffffL);
        section.setLeafCount(version == 0 ? reader.readInt64() : reader.readInt32() & 0xffffffffL);

        long offset;
        long hash;
        offset = version == 0 ? reader.readInt64() : reader.readInt32() & 0xffffffffL;
        // In version 0 the hash is an unsigned 64-bit read; in other versions it is an unsigned
        // 32-bit read.
        hash = (version == 0 ? reader.readUInt64() : reader.readUInt32());
        section.setRootRef(new PageRef(offset, hash, version));

        offset = version == 0 ? reader.readInt64() : reader.readInt32() & 0xffffffffL;
        hash = (version == 0 ? reader.readUInt64() : reader.readUInt32());
        section.setLastRef(new PageRef(offset, hash, version));

        section.setEndPosition(reader.getBaseStream().getPosition());

        section.setLevel(reader.readByte() & 0xff);
        reader.readByte();
        reader.readUInt16();

        return section;
    }

    /**
     * Reads the type byte, a skipped byte and a 16-bit checksum. After that, version 0 stores the
     * hash before a 64-bit key, while other versions store a 32-bit key before the hash.
     */
    private PageInfo readPageInfo() {
        PageInfo node = new PageInfo();

        node.setType(reader.readByte() & 0xff);

        reader.readByte();
        node.setChecksum(reader.readUInt16());

        if (header.getVersion() == 0) {
            node.setHash(reader.readInt32());
            node.setKey(new Key(reader.readInt64()));
        } else {
            node.setKey(new Key(reader.readInt32()));
            node.setHash(reader.readInt32());
        }

        return node;
    }

    /**
     * Reads two 16-bit lengths followed by the hash and key, in the same version-dependent order
     * as readPageInfo.
     */
    private RecordInfo readRecordHeader() {
        int length = reader.readUInt16();
        int actualLength = reader.readUInt16();

        if (header.getVersion() == 0) {
            long hash = reader.readInt32();
            Key recordKey = new Key(reader.readInt64());
            return new RecordInfo(length, actualLength, hash, recordKey);
        }

        Key recordKey2 = new Key(reader.readInt32());
        long hash2 = reader.readInt32();

        return new RecordInfo(length, actualLength, hash2, recordKey2);
    }

    /**
     * A cached entry is copied before it is returned, and a copy is stored, so callers never hold
     * the cached instance. The cast assumes the cached node for this block id is a BytesSource.
     */
    private BytesSource readBlock(BlockRecord record) {
        Node cached = pageCache.get(record.getPageRef().getKey().getBlockId());
        if (cached != null) {
            return ((BytesSource) cached).copy();
        }

        byte[] data = reader.readBytes(record.getLength() & 0xffff);

        // Mode 1 transforms the bytes without a key. Mode 2 ciphers them keyed by the record id,
        // masked to an unsigned 32-bit value.
        if (header.getEncryptionMode() == 1) {
            Helpers.substituteBytes(data, false);
        } else if (header.getEncryptionMode() == 2) {
            Helpers.cipherInPlace(data, record.getPageRef().getKey().getRecordId() & 0xffffffffL);
        }

        // The record header is 16 bytes in version 0 and 12 bytes otherwise. Data plus header is
        // then padded up to a multiple of 64.
        int headerLength = (getFileVersion() == 0) ? 16 : 12;

        int pad = 0;
        // Example: a length of 100 in version 0 gives 116, and the next multiple of 64 is 128, so
        // 12 pad bytes are skipped. A sum of exactly 128 gives no padding.
        if ((((record.getLength() & 0xffff) + headerLength) % 64) != 0) {
            pad = ((((record.getLength() & 0xffff) + headerLength) / 64) + 1) * 64 - ((record.getLength() & 0xffff) + headerLength);
        }
        reader.readBytes(pad);

        // The record header follows the padding, so the pad bytes must be consumed first.
        RecordInfo header = readRecordHeader();
        BytesSource node = new BytesSource(data, pad, header);
        pageCache.put(record.getPageRef().getKey().getBlockId(), node.copy());
        return node;
    }

    /**
     * The output array is sized to the expected total length supplied by the caller, and a single
     * read fills it. Both streams are disposed in finally blocks, inner stream first.
     */
    private byte[] decompress(byte[] array, int outputLength) {
        MemoryStream stream = new MemoryStream(array);
        try {
            DeflateStream inflater = new DeflateStream(stream, 1, true);
            try {
                byte[] data = new byte[outputLength];
                inflater.read(data, 0, data.length);
                return data;
            } finally {
                if (inflater != null) {
                    inflater.dispose();
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * The cache is checked only after readNode has already read the data bytes. On a hit, the
     * trailing bytes and record header are not consumed.
     */
    private ListNode parseListNode(BlockRecord record, byte[] data) {
        Node page;

        page = pageCache.get(record.getPageRef().getKey().getBlockId());
        if (page != null) {
            return (ListNode) page;
        }

        ListNode node;
        node = new ListNode();
        // Page layout: child count as uint16 at offset 2, parent ref as uint32 at offset 4, then
        // child keys from offset 8.
        node.setChildCount(BitConverter.toUInt16(data, 2));
        node.setParentRef(BitConverter.toUInt32(data, 4));
        Key[] keys = new Key[node.getChildCount()];

        // Keys are 8 bytes wide in version 0 and 4 bytes in version 1; in version 1 the third key
        // sits at 8 + 2*4 = 16. Any other version leaves every array slot null.
        if (header.getVersion() == 0) {
            for (int j = 0; j < keys.length; j++) {
                keys[j] = new Key(BitConverter.toUInt64(data, 8 + j * 8));
            }
        } else if (header.getVersion() == 1) {
            for (int j = 0; j < keys.length; j++) {
                keys[j] = new Key(BitConverter.toUInt32(data, 8 + j * 4));
            }
        }

        node.getChildKeys().setKeys(IndexConverter.fromObjectArray(keys));
        // Padding must be known before the trailing bytes are skipped, so that readRecordHeader
        // starts at the record header.
        node.setPadding(getPadding(record));

        reader.readBytes(node.getTrailingBytes());

        node.setRecordInfo(readRecordHeader());

        pageCache.put(record.getPageRef().getKey().getBlockId(), node);

        return node;
    }

    /**
     * Uses the same byte layout and read sequence as parseListNode; only the node type differs.
     */
    private TableNode parseTableNode(BlockRecord record, byte[] data) {
        TableNode page = (TableNode) pageCache.get(record.getPageRef().getKey().getBlockId());
        if (page != null) {
            return page;
        }

        TableNode node;
        node = new TableNode();
        node.setChildCount(BitConverter.toUInt16(data, 2));
        node.setParentRef(BitConverter.toUInt32(data, 4));
        Key[] keys = new Key[node.getChildCount()];

        if (header.getVersion() == 0) {
            for (int j = 0; j < keys.length; j++) {
                keys[j] = new Key(BitConverter.toUInt64(data, 8 + j * 8));
            }
        } else if (header.getVersion() == 1) {
            for (int j = 0; j < keys.length; j++) {
                keys[j] = new Key(BitConverter.toUInt32(data, 8 + j * 4));
            }
        }

        node.getChildKeys().setKeys(IndexConverter.fromObjectArray(keys));
        node.setPadding(getPadding(record));
        reader.readBytes(node.getTrailingBytes());
        node.setRecordInfo(readRecordHeader());

        pageCache.put(record.getPageRef().getKey().getBlockId(), node);
        return node;
    }

    /**
     * Ordinary records pad length+16 up to 64 bytes, and LargeBlockRecord pads length+24 up to
     * 512. For example, a large length of 1001 gives 1025, which rounds to 1536, so the padding is
     * 511; a length of 1000 gives exactly 1024 and no padding.
     */
    private int getPadding(BlockRecord blockRecord) {
        int padding = 0;

        LargeBlockRecord largeRecord = NumberFormatter.asType(blockRecord, LargeBlockRecord.class);
        if (largeRecord == null) {
            if ((((blockRecord.getLength() & 0xffff) + 16) % 64) != 0) {
                padding = ((((blockRecord.getLength() & 0xffff) + 16) / 64) + 1) * 64 - ((blockRecord.getLength() & 0xffff) + 16);
            }
        } else {
            if ((((blockRecord.getLength() & 0xffff) + 16 + 8) % 512) != 0) {
                padding = ((((blockRecord.getLength() & 0xffff) + 16 + 8) / 512) + 1) * 512 - ((blockRecord.getLength() & 0xffff) + 16 + 8);
            }
        }
        return padding;
    }

    /**
     * The entry count is a uint16 at offset 2. Version 0 entries are 24 bytes apart with fields at
     * +8, +16 and +24. Version 1 entries are 12 bytes apart with 32-bit fields at +4, +8 and +12.
     * The version is passed into each LookupResult.
     */
    private IndexPage parseIndexPage(BlockRecord record, byte[] data) {
        IndexPage page = (IndexPage) pageCache.get(record.getPageRef().getKey().getBlockId());
        if (page != null) {
            return page;
        }

        IndexPage node;
        node = new IndexPage();
        node.setEntryCount(BitConverter.toUInt16(data, 2));

        if (header.getVersion() == 0) {
            for (int k = 0; k < node.getEntryCount(); k++) {
                int offset = k * 24;

                long key = BitConverter.toUInt32(data, offset + 8);
                long pageKey = BitConverter.toUInt64(data, offset + 16);
                long hash = BitConverter.toUInt64(data, offset + 24);

                LookupResult lookup = new LookupResult(key, pageKey, hash, 0);
                node.addEntry(lookup);
            }
        } else if (header.getVersion() == 1) {
            for (int k = 0; k < node.getEntryCount(); k++) {
                int offset2 = k * 12;

                long key2 = BitConverter.toUInt32(data, offset2 + 4);
                long pageKey2 = BitConverter.toUInt32(data, offset2 + 8);
                long hash2 = BitConverter.toUInt32(data, offset2 + 12);

                LookupResult lookup2 = new LookupResult(key2, pageKey2, hash2, 1);
                node.addEntry(lookup2);
            }
        }

        node.setPadding(getPadding(record));
        reader.readBytes(node.getTrailingBytes());
        node.setRecordInfo(readRecordHeader());

        pageCache.put(record.getPageRef().getKey().getBlockId(), node);
        return node;
    }

    /**
     * Version 0 entries are 16 bytes apart, with a uint32 record key at +8 and a uint64 ref at
     * +16. Any other version uses 8-byte entries with 32-bit fields at +4 and +8; unlike the other
     * parsers, this branch is not limited to version 1.
     */
    private LeafPage parseLeafPage(BlockRecord record, byte[] data) {
        LeafPage page = (LeafPage) pageCache.get(record.getPageRef().getKey().getBlockId());
        if (page != null) {
            return page;
        }

        LeafPage node;
        node = new LeafPage();
        node.setEntryCount(BitConverter.toUInt16(data, 2));

        for (int k = 0; k < node.getEntryCount(); k++) {
            long recordKey = 0;
            long keyRef = 0;

            if (header.getVersion() == 0) {
                int offset = k * 16;
                recordKey = BitConverter.toUInt32(data, offset + 8);
                keyRef = BitConverter.toUInt64(data, offset + 16);
            } else {
                int offset = k * 8;
                recordKey = BitConverter.toUInt32(data, offset + 4);
                keyRef = BitConverter.toUInt32(data, offset + 8);
            }

            LeafEntry entry = new LeafEntry(recordKey, keyRef, header.getVersion());
            node.addEntry(entry);
        }
        node.setPadding(getPadding(record));

        reader.readBytes(node.getTrailingBytes());
        node.setRecordInfo(readRecordHeader());

        pageCache.put(record.getPageRef().getKey().getBlockId(), node);

        return node;
    }

    /**
     * Decompresses when the stored length is below the total length. Padding is computed from the
     * stored length, and the result is not put into pageCache.
     */
    private BytesSource readLargeBlock(LargeBlockRecord record) {
        byte[] data = reader.readBytes(record.getLength() & 0xffff);
        if (record.getLength() < record.getTotalLength()) {
            int outputLength = record.getTotalLength() & 0xffff;
            byte[] buffer = decompress(data, outputLength);

            data = buffer;
        }

        int pad = 0;
        if ((((record.getLength() & 0xffff) + 16 + 8) % 512) != 0) {
            pad = ((((record.getLength() & 0xffff) + 16 + 8) / 512) + 1) * 512 - ((record.getLength() & 0xffff) + 16 + 8);
        }
        reader.readBytes(pad);

        RecordInfo header = readRecordHeader();

        BytesSource node = new BytesSource(data, pad, header);
        return node;
    }

    /**
     * Seeks to the page offset and then chooses a path. Unencoded keys are returned as raw blocks
     * by readBlock or readLargeBlock. Encoded data is dispatched on its first two bytes: (1,1)
     * list, (1,2) table, (2,0) index page, (2,1) leaf page. Any other pair returns null.
     */
    private Node readNode(BlockRecord record) {
        reader.getBaseStream().seek(record.getPageRef().getOffset(), 0);

        LargeBlockRecord largeRecord = NumberFormatter.asType(record, LargeBlockRecord.class);

        byte[] data;
        if (largeRecord != null) {
            if (!record.getPageRef().getKey().isEncoded()) {
                return readLargeBlock(largeRecord);
            }

            data = reader.readBytes(record.getLength() & 0xffff);
            // Large encoded pages are inflated before dispatch, so data[0] and data[1] are read
            // from the decompressed bytes.
            if (largeRecord.getLength() < largeRecord.getTotalLength()) {
                int outputLength = largeRecord.getTotalLength() & 0xffff;
                byte[] buffer = decompress(data, outputLength);
                data = buffer;
            }
        } else {
            if (!record.getPageRef().getKey().isEncoded()) {
                return readBlock(record);
            }
            data = reader.readBytes(record.getLength() & 0xffff);
        }

        Node result;

        byte type = data[0];
        byte subtype = data[1];

        if (type == 1) {
            if (subtype == 1) {
                result = parseListNode(record, data);
                return result;
            } else if (subtype == 2) {
                result = parseTableNode(record, data);
                return result;
            }
        } else if (type == 2) {
            if (subtype == 0) {
                result = parseIndexPage(record, data);
                return result;
            } else if (subtype == 1) {
                result = parseLeafPage(record, data);
                return result;
            }
        }
        return null;
    }

    static {
        // Registers a factory so that NumberFormatter can create Key instances through the
        // no-argument constructor.
        NumberFormatter.registerFactory(Key.class, new ObjectFactory() {
            public Key createKey() {
                return new Key();
            }

            @Override
            public Object create() {
                return createKey();
            }
        });
    }

    /**
     * Locates fixed-size chunks by id and caches them in an OrderedDictionary with capacity 10000.
     */
    private static class ChunkIndex {

        private final BinaryReader reader;
        private final BinaryWriter writer;
        private final FileStore owner;

        private Chunk lastChunk;
        private long chunkCount;
        private final OrderedDictionary<Long, Chunk> chunkCache = new OrderedDictionary<Long, Chunk>(10000);
        private byte marker = (byte) 0xff;

        public ChunkIndex(FileStore owner) {
            this.owner = owner;
            reader = owner.getReader();
            writer = owner.getWriter();

            // Integer division of the total length, minus 17408, by 253952. For example, a total
            // of 17408 + 2*253952 = 525312 gives 2 chunks, so chunk 1 is loaded as the last chunk.
            chunkCount = (this.owner.header.getLayout().getTotalLength() - 17408) / 253952;

            if (chunkCount > 0) {
                lastChunk = loadChunk(chunkCount - 1);
            }
        }

        /**
         * Returns a cached chunk when present. Otherwise it seeks to 17408 + chunkId*253952, skips
         * 4 bytes in version 1, reads 496 data bytes, then reads page info through the owner's
         * reader, which shares the same stream.
         */
        final Chunk loadChunk(long chunkId) {
            Chunk[] chunkHolder = new Chunk[1];
            chunkCache.tryGetValue(chunkId, chunkHolder);

            Chunk chunk = chunkHolder[0];
            if (chunk != null) {
                return chunk;
            }

            reader.getBaseStream().seek(17408 + chunkId * 253952, 0);
            if (owner.header.getVersion() == 1) {
                reader.readInt32();
            }
            byte[] data = reader.readBytes(496);
            PageInfo header = owner.readPageInfo();
            chunk = new Chunk(data, header, chunkId);

            chunkCache.addItem(chunkId, chunk);

            return chunk;
        }
    }

    /**
     * Searches a paged tree starting from the root ref. Nodes are cached by file offset, and
     * lookup results are cached by key.
     */
    private static class TableIndex {
        private final BinaryReader reader;
        private final BinaryWriter writer;
        private final FileStore owner;

        private final ObjectList<Long> visitedOffsets = new ObjectList<Long>();
        private Page rootNode;
        private PageRef rootRef;

        private LruCache<Long, PageItem> pageCache;
        private final LruCache<Long, Page> nodeCache;
        /**
         * Starts at 0 and is refreshed from the stream length only when an offset exceeds the last
         * known value. This avoids asking for the length on every read.
         */
        private long fileLength;

        public TableIndex(FileStore owner, PageRef rootRef) {
            this.owner = owner;
            reader = owner.getReader();
            writer = owner.getWriter();

            this.rootRef = rootRef;
            // Runs before nodeCache is assigned, so readNodeAt sees a null cache here. This is why
            // it checks for null, and why the root node itself is not cached.
            this.rootNode = readNodeAt(rootRef);

            int cacheSize = 10 + (int) (this.owner.header.getLayout().getTotalLength() / 10000000000L);
            pageCache = new LruCache<Long, PageItem>(cacheSize);
            nodeCache = new LruCache<Long, Page>(cacheSize);
        }

        /**
         * A null from the cache counts as a miss, so keys that were not found are searched again
         * each time. The cache stores cached.getValue(), while this call returns the item itself.
         */
        public final PageItem lookup(long key) {
            // Check cache first
            PageItem cached = null;
            if (pageCache != null) {
                cached = pageCache.get(key);
            }

            if (cached == null) {
                // Search tree
                cached = findInNode(rootNode, key);
                if (pageCache != null) {
                    pageCache.put(key, cached == null ? null : cached.getValue());
                }
            }

            return cached;
        }

        /**
         * An exact key match wins immediately; otherwise the greatest key below the search key is
         * chosen. For keys 10, 20 and 30, a search for 25 picks 20, and a search for 5 returns
         * null.
         */
        private static ChildEntry findChild(Page page, long key) {
            ChildEntry result = null;

            Iterator iterator = page.getItems().iterator();
            while (iterator.hasNext()) {
                ChildEntry entry = (ChildEntry) iterator.next();
                if (entry.getKey() == key) {
                    result = entry;
                    break;
                }

                if (entry.getKey() < key && (result == null || entry.getKey() > result.getKey())) {
                    result = entry;
                }
            }

            return result;
        }

        /**
         * Used only for format 36. It reads 4056+16 bytes for the hash, then rewinds to read 4056
         * data bytes, followed by count, capacity, entry size, level, 10 skipped bytes and the
         * page info.
         */
        private Page parseNode(PageRef pageRef) {
            if (pageRef.getOffset() > reader.getBaseStream().getLength()) {
                throw new StoreException(StringHelper.decode(new byte[]{}));
            }

            final int blockSize = 4056;

            reader.getBaseStream().seek(pageRef.getOffset(), 0);
            byte[] blockHeader = reader.readBytes(blockSize + 16);

            reader.getBaseStream().seek(pageRef.getOffset(), 0);

            long start = reader.getBaseStream().getPosition();

            byte[] data = reader.readBytes(blockSize);

            int count = reader.readUInt16();
            int capacity = reader.readUInt16();
            byte size2 = reader.readByte();
            byte level = reader.readByte();

            reader.readBytes(10);

            PageInfo header = owner.readPageInfo();

            Page node = new Page(header.getType(), level, owner.getFileVersion());
            node.setPageRef(pageRef);
            node.getInfo().setKey(header.getKey());
            node.getInfo().setHash(header.getHash());
            node.getInfo().setChecksum(header.getChecksum());

            // A positive count with zero entry size is rejected here, because the loop step below
            // would then be 0 and the loop would not advance.
            if (count > 0 && (size2 & 0xff) == 0) {
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }
            byte[] entryData = new byte[size2 & 0xff];
            // Each iteration copies one entry of size2 bytes into entryData. The copy is shortened
            // when fewer bytes remain in data. Level 0 pages yield KeyEntry or LargeBlockRecord
            // items by type, and higher levels yield ChildEntry items.
            for (int i = 0; i < count * (size2 & 0xff); i += size2 & 0xff) {
                int length = (data.length - i < (size2 & 0xff)) ? data.length - i : (size2 & 0xff);

                ArrayHelper.copy(IndexConverter.fromByteArray(data), i, IndexConverter.fromByteArray(entryData), 0, length);

                if ((level & 0xff) == 0) {
                    if (header.getType() == 129) {
                        KeyEntry item = new KeyEntry(entryData, owner.header.getVersion());
                        item.setOffset(start + i);
                        node.getItems().addItem(item);
                    } else if (header.getType() == 128) {
                        LargeBlockRecord item = new LargeBlockRecord(entryData, owner.header.getVersion());
                        node.getItems().addItem(item);
                    }
                } else if ((level & 0xff) > 0) {
                    ChildEntry item = new ChildEntry(entryData, owner.header.getVersion());
                    node.getItems().addItem(item);
                }
            }

            // Checks in turn the record count, the capacity (0xa9 or 0x7e), the entry size and the
            // hash over blockHeader. Each mismatch is traced and raises CodecException.
            if (count != (node.getRecordCount() & 0xff)) {
                Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                        new Object[]{NumberFormatter.boxByte(node.getRecordCount()), NumberFormatter.boxInt(count)}));
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }

            if (capacity != 0xa9 && capacity != 0x7e/*126*/) {
                Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                        new Object[]{NumberFormatter.boxInt(blockSize / (size2 & 0xff)), NumberFormatter.boxInt(capacity)}));
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }

            if (size2 != node.getEntrySize()) {
                Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                        new Object[]{NumberFormatter.boxByte(node.getEntrySize()), NumberFormatter.boxByte(size2)}));
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }

            long hash = Helpers.computeHash(blockHeader);
            if (node.getInfo().getHash() != hash) {
                Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                        new Object[]{NumberFormatter.boxLong(node.getInfo().getHash()), NumberFormatter.boxLong(hash)}));
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }

            // Folds the offset and the block id and compares the result with the stored checksum.
            // A mismatch is tolerated when the block id is zero.
            int checksum = Helpers.foldXor(pageRef.getOffset(), node.getInfo().getKey().getBlockId());
            if (checksum != node.getInfo().getChecksum()) {
                if (node.getInfo().getKey().getBlockId() != 0) {
                    Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                            new Object[]{NumberFormatter.boxInt(node.getInfo().getChecksum()), NumberFormatter.boxInt(checksum)}));
                    throw new CodecException(StringHelper.decode(new byte[]{}));
                }
            }
            return node;
        }

        /**
         * Cached nodes are looked up by file offset. Format 36 pages are delegated to parseNode,
         * and those results are not stored in nodeCache.
         */
        private Page readNodeAt(PageRef pageRef) {
            if (nodeCache != null) {
                Page cachedNode = nodeCache.get(pageRef.getOffset());
                if (cachedNode != null) {
                    return cachedNode;
                }
            }

            if (owner.header.getFormat() == 36) {
                return parseNode(pageRef);
            }

            if (pageRef.getOffset() > fileLength) {
                fileLength = reader.getBaseStream().getLength();
                if (pageRef.getOffset() > fileLength) {
                    throw new StoreException(StringHelper.decode(new byte[]{}));
                }
            }

            int version = owner.header.getVersion();
            // Version 0 blocks are 496 bytes with entries in the first 488; other versions use 500
            // and 492. The four bytes right after the entries hold count, size2, size3 and level.
            int entriesLength = version == 0 ? 488 : 492;
            reader.getBaseStream().seek(pageRef.getOffset(), 0);
            byte[] blockData = reader.readBytes(version == 0 ? 496 : 500);

            int offset = entriesLength;
            byte count = blockData[offset++];
            byte size2 = blockData[offset++];
            byte size3 = blockData[offset++];
            byte level = blockData[offset++];

            // Out-of-range values: take the four bytes that follow instead
            if ((size3 & 0xff) < 12 || (count & 0xff) > 41 || (size2 & 0xff) > 41) {
                count = blockData[offset++];
                size2 = blockData[offset++];
                size3 = blockData[offset++];
                level = blockData[offset];
            }

            // Reads the page info from the stream position directly after the block just read.
            PageInfo header = owner.readPageInfo();

            Page node = new Page(header.getType(), level, owner.getFileVersion());
            node.setPageRef(pageRef);
            node.getInfo().setKey(header.getKey());
            node.getInfo().setHash(header.getHash());
            node.getInfo().setChecksum(header.getChecksum());

            if ((count & 0xff) > 0 && (size3 & 0xff) == 0) {
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }
            byte[] entryData = new byte[size3 & 0xff];

            // Slices entries of size3 bytes from the block. For example, a count of 3 with size3
            // of 24 copies from offsets 0, 24 and 48.
            for (int i = 0; i < (count & 0xff) * (size3 & 0xff); i += size3 & 0xff) {
                int length = (entriesLength - i < (size3 & 0xff)) ? entriesLength - i : (size3 & 0xff);

                ArrayHelper.copy(IndexConverter.fromByteArray(blockData), i, IndexConverter.fromByteArray(entryData), 0, length);

                if (level == 0) {
                    if (header.getType() == 129) {
                        KeyEntry item = new KeyEntry(entryData, version);
                        // The entry's absolute file offset is the page offset plus its position
                        // within the block.
                        item.setOffset(pageRef.getOffset() + i);
                        node.getItems().addItem(item);
                    } else if (header.getType() == 128) {
                        BlockRecord item = new BlockRecord(entryData, version);
                        node.getItems().addItem(item);
                    }
                } else if ((level & 0xff) > 0) {
                    ChildEntry item = new ChildEntry(entryData, version);
                    node.getItems().addItem(item);
                }
            }

            // Count, subtype and entry size must equal the values Page derives from the type and
            // level. Otherwise the mismatch is traced and CodecException is thrown.
            if (count != node.getRecordCount()) {
                Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                        new Object[]{Byte.valueOf(node.getRecordCount()), Byte.valueOf(count)}));
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }

            if (size2 != node.getSubtype()) {
                Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                        new Object[]{Byte.valueOf(node.getSubtype()), Byte.valueOf(size2)}));
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }

            if (size3 != node.getEntrySize()) {
                Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                        new Object[]{Byte.valueOf(node.getEntrySize()), Byte.valueOf(size3)}));
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }

            // The hash covers the whole block that was read, including the metadata bytes.
            long hash = Helpers.computeHash(blockData);
            if (node.getInfo().getHash() != hash) {
                Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                        new Object[]{Long.valueOf(node.getInfo().getHash()), Long.valueOf(hash)}));
                throw new CodecException(StringHelper.decode(new byte[]{}));
            }

            int checksum = Helpers.foldXor(pageRef.getOffset(), node.getInfo().getKey().getBlockId());
            if (checksum != node.getInfo().getChecksum()) {
                if (node.getInfo().getKey().getBlockId() != 0) {
                    Trace.writeLine(StringFormatter.format(StringHelper.decode(new byte[]{}),
                            new Object[]{Integer.valueOf(node.getInfo().getChecksum()), Integer.valueOf(checksum)}));
                    throw new CodecException(StringHelper.decode(new byte[]{}));
                }
            }

            // Only pages that passed every check reach the cache.
            if (nodeCache != null) {
                nodeCache.put(pageRef.getOffset(), node);
            }
            return node;
        }

        /**
         * Each top-level search gets a fresh visited set, so cycle detection applies within one
         * descent only.
         */
        private PageItem findInNode(Page node, long key) {
            return findInNode(node, key, new HashSet<Long>());
        }

        /**
         * Descends only through pages of type 128 or 129; other types, and empty pages, yield
         * null.
         */
        private PageItem findInNode(Page node, long key, Set<Long> visited) {
            if (node.getItems().size() == 0) {
                return null;
            }
            if (node.getInfo().getType() == 129 || node.getInfo().getType() == 128) {
                if ((node.getChildCount() & 0xff) > 0) {
                    ChildEntry childEntry = findChild(node, key);
                    if (childEntry != null) {
                        PageRef childRef = childEntry.getPageRef();
                        // A child offset seen twice during one descent indicates a cycle in the
                        // tree, and CodecException is thrown instead of recursing forever.
                        if (!visited.add(childRef.getOffset())) {
                            throw new CodecException(StringHelper.decode(new byte[]{}));
                        }
                        return findInNode(readNodeAt(childRef), key, visited);
                    }
                } else if (node.getChildCount() == 0) {
                    // At leaves the scan is linear. Type 128 matches the record id of each page
                    // ref, and type 129 matches the key value masked to its low 32 bits.
                    if (node.getInfo().getType() == 128) {
                        Iterator iterator = node.getItems().iterator();
                        while (iterator.hasNext()) {
                            BlockRecord blkItem = (BlockRecord) iterator.next();
                            if (blkItem.getPageRef().getKey().getRecordId() == key) {
                                return blkItem;
                            }
                        }
                    } else if (node.getInfo().getType() == 129) {
                        Iterator iterator = node.getItems().iterator();
                        while (iterator.hasNext()) {
                            KeyEntry keyItem = (KeyEntry) iterator.next();
                            if ((keyItem.getKey().getValue() & 0xffffffffL) == key) {
                                return keyItem;
                            }
                        }
                    }
                }
            }
            return null;
        }
    }
}
