/*
 * Reads typed nodes and records out of a FileStore that it builds from a stream and owns. Most
 * queries build a CacheKey, open it as a Node2 through openNode or findRange, and return that
 * node's row or id enumerator. findStartPointer scans a fixed root node for a row whose text
 * property matches a constant name and returns the pointer held in its companion value. After
 * dispose the connection is null, so calls that dereference it, such as getPageCount, throw
 * NullPointerException.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.SizeLimit;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class RecordReader implements com.belvovio.runtime.system.Disposable {
    private FileStore connection;
    private Object readContext = new ReadContext();

    public RecordReader(com.belvovio.runtime.system.io.Stream stream) {
        this.connection = new FileStore(stream);
    }

    public final FileStore getConnection() {
        return connection;
    }

    /**
     * Returns the store's file version; findStartPointer uses whether it is zero to choose which
     * header id holds the text.
     */
    public final int getPageCount() {
        return getConnection().getFileVersion();
    }

    public final int getPageSize() {
        return getConnection().getMinorVersion();
    }

    public final byte[] readBytes(long address, long count) {
        return new Cursor(new CacheKey(address), getConnection()).read(count);
    }

    public final byte[] serialize(Key record) {
        return getConnection().readRecord(record);
    }

    public final com.belvovio.runtime.system.collections.Enumerator<PackedHeader> openEntries(long leafId, boolean reverse) {
        return new EntryQuery(new CacheKey(leafId), connection).execute(connection, reverse);
    }

    public final com.belvovio.runtime.system.collections.Enumerator<PackedHeader> queryEntries(Key entry, CacheKey leafId) {
        return new EntryQuery(entry, leafId, connection).execute(connection, true);
    }

    public final Key lookup(Key entryById, CacheKey id) {
        return getConnection().findEntry(entryById, id).getResultKey();
    }

    public final CacheKey findStartPointer() {
        Node2 root = openNode(new CacheKey(1579L));

        if (root != null) {
            // A store reporting 0 here uses 1703967 as the text header id, any other value uses
            // 1703966; the value header id is the same either way.
            long textId = getPageCount() == 0 ? 1703967L : 1703966L;
            long valueId = 1711603715L;
            com.belvovio.runtime.system.collections.Enumerator rows = root.readRows(0, -1, null);

            while (rows.hasNext()) {
                PropertyValue text = null;
                PropertyValue value = null;

                // Each row is a sequence of headers; if a row repeats a header id, the last
                // occurrence wins.
                for (PackedHeader header : (Iterable<PackedHeader>) rows.next()) {

                    if (header.getPackedValue() == textId) {
                        text = header.createDefault();
                    }

                    if (header.getPackedValue() == valueId) {
                        value = header.createDefault();
                    }
                }

                if (text != null && value != null) {
                    String key = text.getString();
                    // A row counts only when it carries both headers and its non-empty text
                    // compares equal to the constant; the first such row ends the scan.
                    if (!StringHelper.isNullOrEmpty(key) && StringHelper.compare(key, StringDecoder.decode(new byte[]{})) == 0) {
                        // The value is taken as unsigned 32 bits, so an integer of -1 gives the
                        // pointer 4294967295 rather than a negative id.
                        return new CacheKey(value.getInteger() & 0xffffffffL);
                    }
                }
            }
        }

        return null;
    }

    public final com.belvovio.runtime.system.collections.Enumerator<PropertyContainer> queryItems(CacheKey key, int start, int count, int flags) {
        // Bit 2 of flags wins over the key: flags 2 gives node type 15 whatever the key; otherwise
        // a key of type 3 gives 16 and any other key 14. The key's index is kept in all three
        // cases.
        CacheKey nodeKey = (flags & 2) == 2
                ? new CacheKey((short) 15, key.getIndex())
                : (key.getType() == 3
                ? new CacheKey((short) 16, key.getIndex())
                : new CacheKey((short) 14, key.getIndex()));

        Node2 node = openNode(nodeKey);

        // In states 1 and 0 (the latter when the defaults allow it) at most 50 rows are read.
        int state = getVersion();
        int limit = (state == 1 || state == 0 && Defaults.getState() == 0) ? 50 : count;
        return node.readRows(start, limit, null);
    }

    /**
     * Asks ReadContext.evaluate for the state that queryItems uses to cap its row count.
     */
    final int getVersion() {
        byte[][] output = {null};
        int version = ReadContext.evaluate((ReadContext) readContext, output);
        byte[] data = output[0];
        return version;
    }

    public final com.belvovio.runtime.system.collections.Enumerator<PropertyContainer> queryKeys(CacheKey pointer, int flags) {
        CacheKey key = new CacheKey((short) 13, pointer.getIndex());
        Node2 node = openNode(key);
        com.belvovio.runtime.system.collections.ItemCollection valueNames = new com.belvovio.runtime.system.collections.ObjectList<>();

        // Flag bit 1 adds value name 2 and bit 2 adds 3, so flags 3 reads rows with both names;
        // flags 0 passes an empty list rather than null.
        if ((flags & 1) == 1) {
            valueNames.addItem(2);
        }

        if ((flags & 2) == 2) {
            valueNames.addItem(3);
        }

        return node.readRows(0, -1, valueNames);
    }

    public final com.belvovio.runtime.system.collections.Enumerator<Long> queryIds(Key value) {
        // Looks up a type-17 range; when the store finds none an empty enumerator is returned, so
        // callers never get null.
        Node2 node = findRange(value, 17);

        if (node != null) {
            return node.readIds(-1);
        }

        return new com.belvovio.runtime.system.collections.ObjectList<Long>().getEnumerator();
    }

    public final com.belvovio.runtime.system.collections.Enumerator<PropertyContainer> queryAll(Key key) {
        Node2 node = findRange(key, 18);

        if (node != null) {
            return node.readRows(0, -1, null);
        }

        return new com.belvovio.runtime.system.collections.ObjectList<PropertyContainer>().getEnumerator();
    }

    public final Key getRecord(CacheKey id) {
        return getConnection().getChildRef(id);
    }

    public final CacheKey getPointer(long address) {
        return getConnection().getNextKey(new CacheKey(address));
    }

    public final Key getNode(CacheKey pointer) {
        return connection.getChildRef(pointer);
    }

    private Node2 findRange(Key value, int recordType) {
        // A null lookup means no range exists; otherwise the cursor is placed at the node and
        // position the lookup reports.
        LookupResult lookup = getConnection().findEntryAt(value, recordType);

        if (lookup != null) {
            Cursor cursor = new Cursor(lookup.getNodeKey(), lookup.getPosition(), getConnection());
            return new Node2(cursor, lookup.getResultKey(), this);
        }

        return null;
    }

    final Node2 openNode(CacheKey id) {
        // Never returns null; the Node2 pairs a cursor over id with the store's child reference
        // for the same id.
        Cursor cursor = new Cursor(id, getConnection());
        Key node = getConnection().getChildRef(id);
        return new Node2(cursor, node, this);
    }

    @Override
    public final void dispose() {
        releaseConnection(true);
        SizeLimit.suppress(this);
    }

    protected final void releaseConnection(boolean disposing) {
        // Closes the store only when disposing, but clears the field in either case, so a repeated
        // dispose does nothing further to the store.
        if (disposing && connection != null) {
            connection.dispose();
        }
        this.connection = null;
    }
}
