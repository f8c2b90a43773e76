/*
 * Reads pages, child nodes and item lists from a stream through a RecordReader and turns their
 * packed records into property maps, MapiMessage objects and iterators. openPage clears the
 * per-page state and reads the page's entries into a message through buildSection, readProperties
 * and normalizeEntries. loadPage then adds recipients and attachments and, when named entries were
 * decoded, a TableStore snapshot. The fields keys, entries, itemCounter, encodedIndex and auxData
 * are shared across one page: clearState resets them and decodeEntries adds to them, also for
 * embedded messages reached while attachments are read. dispose disposes the reader and sets it to
 * null, so every later call that reads through it fails.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.lib.core.base.engine.runtime.conversion.ArrayHelper;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.shaded.lib.core.base.engine.runtime.conversion.Guid;
import com.belvovio.shaded.lib.core.base.engine.runtime.conversion.NumberFormatter;
import com.belvovio.a.c.a.a.e.a.conversion.SizeLimit;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.lib.core.base.engine.runtime.reflection.TypeHelper;
import com.belvovio.shaded.lib.core.base.engine.runtime.regex.ParseResult;
import com.belvovio.shaded.lib.core.base.engine.runtime.regex.PatternMatcher;
import com.belvovio.shaded.lib.core.base.engine.runtime.text.TextEncoding;
import com.belvovio.shaded.lib.core.base.engine.runtime.xml.CompiledQuery;
import com.belvovio.shaded.lib.core.base.engine.runtime.xml.QueryDocument;
import com.belvovio.shaded.lib.core.base.engine.runtime.xml.XmlWriter;
import com.belvovio.shaded.lib.core.base.engine.system.ByteUtils;
import com.belvovio.shaded.lib.core.base.engine.system.Disposable;
import com.belvovio.shaded.lib.core.base.engine.system.EnumHelper;
import com.belvovio.shaded.lib.core.base.engine.system.IndexConverter;
import com.belvovio.shaded.lib.core.base.engine.system.collections.Enumerator;
import com.belvovio.shaded.lib.core.base.engine.system.collections.generic.GenericDictionary;
import com.belvovio.shaded.lib.core.base.engine.system.collections.generic.GenericEnumerable;
import com.belvovio.shaded.lib.core.base.engine.system.collections.generic.GenericIterator;
import com.belvovio.shaded.lib.core.base.engine.system.collections.generic.GenericList;
import com.belvovio.shaded.lib.core.base.engine.system.collections.generic.KeyValueEntry;
import com.belvovio.shaded.lib.core.base.engine.system.collections.generic.ObjectList;
import com.belvovio.shaded.lib.core.base.engine.system.collections.generic.OrderedDictionary;
import com.belvovio.shaded.lib.core.base.engine.system.exceptions.ArgumentException;
import com.belvovio.shaded.lib.core.base.engine.system.exceptions.ArgumentNullException;
import com.belvovio.shaded.lib.core.base.engine.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.shaded.lib.core.base.engine.system.exceptions.InvalidDataException;
import com.belvovio.shaded.lib.core.base.engine.system.exceptions.NotSupportedException;
import com.belvovio.shaded.lib.core.base.engine.system.io.MemoryStream;
import com.belvovio.shaded.lib.core.base.engine.system.io.Stream;

import java.util.Iterator;

class RecordIndex implements Disposable
{
    /**
     * Source of every node, entry and blob read in this class; disposeInternal sets it to null,
     * after which the index cannot be used.
     */
    RecordReader reader;

    /**
     * Distinct GUIDs met in the named entries of the current page, in first-seen order; a decoded
     * record's index is its position here plus 3.
     */
    private final GenericList<Guid> keys = new ObjectList<>();
    /**
     * Every RecordEntry decoded since the last clearState, keyed by its renumbered tag; loadPage
     * builds a snapshot only when this is not empty.
     */
    private final PropertyMap entries = new PropertyMap();
    /**
     * Count of named entries decoded since clearState; it becomes each new record's flags and the
     * low 16 bits of its new tag, so numbering continues across embedded messages of the same
     * page.
     */
    private int itemCounter;
    /**
     * Raw bytes of every decoded record joined together; decodeEntries starts each rebuild from
     * the previous value, so it grows across calls until clearState.
     */
    private byte[] encodedIndex;
    /**
     * Length-prefixed, padded name strings joined together; a decoded record's checksum is
     * rewritten to hold its string's offset into this array.
     */
    private byte[] auxData;
    /**
     * Byte array handed to each FilteredItemIterator when it is created; changing it later with
     * setBuffer does not reach iterators already made.
     */
    private byte[] buffer;
    GenericList<String> names = null;
    private final boolean legacyMode;

    /**
     * The reader is created at once over the stream; disposing this index disposes that reader
     * too.
     */
    RecordIndex(Stream source, boolean legacyMode)
    {
        reader = new RecordReader(source);
        this.legacyMode = legacyMode;
    }

    /**
     * Returns the reader's version; readChildPages checks it for 0 or 1 to decide whether to stop
     * after three children.
     */
    final int getReaderMode()
    {
        return reader.getVersion();
    }

    /**
     * Returns the reader's page size; getChildByIndex treats 0 and 1 as the two supported layouts
     * and returns null for any other value.
     */
    final int getFormatVersion()
    {
        return reader.getPageSize();
    }

    /**
     * Returns the reader's page count, used throughout as a 0/1 switch that picks tag numbers,
     * default values and the text encoding of derived strings.
     */
    final int getVariant()
    {
        return reader.getPageCount();
    }

    final byte[] getBuffer()
    {
        return buffer;
    }

    final void setBuffer(byte[] value)
    {
        buffer = value;
    }

    /**
     * Looks up the node for the key through the reader and reads the page table below it,
     * including any embedded messages and compound-file blobs.
     */
    final PageEntryList readSection(CacheKey root)
    {
        return readSectionTree(reader.getNode(root));
    }

    /**
     * Gets the record entries.
     */
    final GenericIterator<PackedHeader> openRecords()
    {
        // Reads the entries of the fixed node 33. On either failure the reader is disposed before
        // the error is rethrown as InvalidDataException with the original as cause, so the index
        // cannot be used afterwards.
        try
        {
            return reader.openEntries(33L, true);
        }
        catch (InvalidDataException ex)
        {
            closeReader();
            throw new InvalidDataException(StringDecoder.decode(new byte[]{}), ex);
        }
        catch (ArgumentException ex)
        {
            closeReader();
            throw new InvalidDataException(StringDecoder.decode(new byte[]{}), ex);
        }
    }

    /**
     * Called only by openPage, so the counter restarts at 0 and the key, entry and byte buffers
     * start empty for each page.
     */
    private void clearState()
    {
        itemCounter = 0;
        entries.clear();
        keys.clear();
        encodedIndex = null;
        auxData = null;
    }

    /**
     * Loads page.
     */
    final MapiMessage loadPage(long id)
    {
        // openPage has already reset state and decoded the page's own named entries; the
        // attachment step below may decode more for embedded messages, so the snapshot is taken
        // last to include them all.
        MapiMessage message = openPage(id);
        try
        {
            attachCellsForPage(id, message);
            attachPage(id, message);

            // A page with no named entries gets no table store.
            if (entries.size() != 0)
            {
                message.setTableStore(createSnapshot());
            }
        }
        catch(ArgumentException e)
        {
            // ArgumentException from the steps above is reported as InvalidDataException, keeping
            // the original as cause.
            throw new InvalidDataException(StringDecoder.decode(new byte[0]), e);
        }
        catch(InvalidDataException e)
        {
            throw new InvalidDataException(StringDecoder.decode(new byte[0]), e);
        }
        return message;
    }

    /**
     * Gets the page.
     */
    final MapiMessage openPage(long id)
    {
        // Only the low 32 bits are checked, so an id such as 0x100000000 is rejected as well as 0.
        if ((id & 0xFFFFFFFFL) == 0)
        {
            throw new ArgumentException(StringDecoder.decode(new byte[0]),
                    StringDecoder.decode(new byte[0]));
        }

        // Must run before reading, since decodeEntries appends to the shared buffers rather than
        // replacing them.
        clearState();
        MapiMessage msg;
        try
        {
            GenericIterator<PackedHeader> records = reader.openEntries(id, true);
            msg = buildSection(records);
        }
        catch(ArgumentException e)
        {
            throw new InvalidDataException(StringDecoder.decode(new byte[0]), e);
        }
        catch(InvalidDataException e)
        {
            throw new InvalidDataException(StringDecoder.decode(new byte[0]), e);
        }
        return msg;
    }

    /**
     * Gets the records at node offset.
     */
    final GenericIterator<PackedHeader> openRecordsAt(CacheKey offset)
    {
        // Only InvalidDataException is caught here and it is rethrown without its cause;
        // ArgumentException from the reader passes out unchanged.
        try
        {
            GenericIterator<PackedHeader> records = reader.openEntries(offset.getId(), true);
            return records;
        }
        catch(InvalidDataException e)
        {
            throw new InvalidDataException(StringDecoder.decode(new byte[0]));
        }
    }

    /**
     * Maps a group index to a node. Layout 0 resolves the offset from the header or from node 290,
     * layout 1 uses fixed node ids for indices 0 to 3 and searches node 8514's children for the
     * rest, and any other layout yields null.
     */
    final NodeItem getChildByIndex(int index, PropertyMap header)
    {
        if (getFormatVersion() == 0)
        {
            CacheKey offset = resolveRootOffset(index, header);
            return offset == null ? null : new NodeItem(offset, this);
        }

        if (getFormatVersion() == 1)
        {
            long firstTableId = 8546L;
            long secondTableId = 8610L;
            long thirdTableId = 8642L;
            switch (index)
            {
                case 0:
                    return new NodeItem(new CacheKey(8578L), this);
                case 1:
                    return new NodeItem(new CacheKey(8546L), this);
                case 2:
                    return new NodeItem(new CacheKey(8610L), this);
                case 3:
                    return new NodeItem(new CacheKey(8642L), this);
                default:
                    // This local shadows the buffer field; it holds bytes read from node 8578 for
                    // indices 4 to 11, and is null for 12 or when the property is missing.
                    byte[] buffer = readVersionBytes(index);
                    return buffer == null ? null : findMatchingChild(buffer);
            }
        }

        return null;
    }

    /**
     * Gets first-level child entries.
     */
    final NodeItemList collectChildren(CacheKey node, FieldQuery filter, int limit)
    {
        // Drains the lazy child iterator into a list. Any InvalidDataException or
        // ArgumentException raised while iterating disposes the whole index, so the caller must
        // not reuse it after a failure.
        if (node == null) throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        NodeItemList targetList = new NodeItemList();
        try
        {
            Iterator iterator = iterateChildren(node, filter, limit).iterator();
            while (iterator.hasNext())
            {
                targetList.addItem((NodeItem) iterator.next());
            }
        }
        catch(InvalidDataException e)
        {
            dispose();
            throw e;
        }
        catch(ArgumentException e)
        {
            dispose();
            throw new InvalidDataException(StringDecoder.decode(new byte[]{}), e);
        }
        return targetList;
    }

    /**
     * Gets a blob from arena for pointer.
     */
    final PropertyValue readBlock(long offset, long pointer)
    {
        // Returns null when the reader finds no bytes for the pointer; otherwise the pointer
        // becomes the tag of the returned value.
        PropertyValue item = null;
        byte[] value = reader.readBytes(offset, pointer);
        if (value != null)
        {
            item = new PropertyValue(pointer, value);
        }
        return item;
    }

    /**
     * Resolve the hierarchical name for an entry.
     */
    final String resolveName(CacheKey id, String name)
    {
        // Builds a path by walking parent pointers upward and formatting each parent's name
        // together with the name built so far, recursing until a stop case. On page size 0 the
        // node whose low 32 bits are 32802 stops the walk, as does a node that is its own parent.
        // A missing parent or a parent whose type is not 2 throws.
        CacheKey parent = null;
        if (reader.getPageSize() == 0 && (id.getId() & 0xFFFFFFFFL) == 32802)
        {
            return name;
        }

        parent = reader.getPointer(id.getId());
        if (parent != null)
        {
            if (id.getId() == parent.getId())
            {
                return name;
            }

            if (parent.getType() == 2)
            {
                PropertyValue str = null;
                // The name is read from the parent's blob under 805371935 when the page count is 0
                // and 805371934 otherwise; a missing blob is replaced by an empty value with that
                // tag rather than failing.
                long nameKey = getVariant() == 0 ? 805371935L : 805371934L;
                str = readBlock(parent.getId(), nameKey);
                if (str == null)
                {
                    str = new PropertyValue(nameKey);
                }
                return resolveName(parent,
                        StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{str.getString(), name}));
            }
        }

        throw new InvalidDataException(StringDecoder.decode(new byte[]{}));
    }

    /**
     * Nothing is read until the result is iterated; the filter, when given, is compiled once in
     * the iterator's constructor.
     */
    final GenericEnumerable<NodeItem> iterateChildren(CacheKey node, FieldQuery filter, int limit)
    {
        if (node == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        GenericIterator children = reader.openChildren(node, limit);
        return new FilteredChildIterator(children, this, filter);
    }

    /**
     * Lists all items from position 0 with count -1, no filter and mode 1.
     */
    final GenericEnumerable<ItemSummary> listItems(CacheKey node)
    {
        return iterateItems(node, 0, -1, null, 1);
    }

    /**
     * The buffer field is read at this moment and its reference is kept by the iterator.
     */
    final GenericEnumerable<ItemSummary> iterateItems(CacheKey node, int start, int count, FieldQuery filter, int mode)
    {
        if (node == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        GenericIterator items = reader.openItems(node, start, count, mode);
        return new FilteredItemIterator(node, items, buffer, filter, this);
    }

    /**
     * Same as dispose; openRecords uses it to close the index after a read error.
     */
    final void closeReader()
    {
        dispose();
    }

    /**
     * Used for layout 0. Group 0 comes from the reader's start pointer, 1 to 3 from the caller's
     * header map, 4 to 9 and 11 from properties of node 290, and 10 and 12 have no node. The
     * chosen value's bytes are turned into a key by readStoredKey; a missing property yields null
     * and an index above 12 throws.
     */
    private CacheKey resolveRootOffset(int group, PropertyMap header)
    {
        PropertyValue value = null;
        switch (group)
        {
            case 0:
                return reader.findStartPointer();
            case 1:
                value = header.getProperty(904069378L);
                break;
            case 2:
                value = header.getProperty(904003842L);
                break;
            case 3:
                value = header.getProperty(904134914L);
                break;
            case 4:
                // Each of these cases builds a fresh NodeItem for node 290 and reads its
                // properties again.
                value = new NodeItem(new CacheKey(290L), this)
                        .getProperties().getProperty(919601410L);
                break;
            case 5:
                value = new NodeItem(new CacheKey(290L), this)
                        .getProperties().getProperty(919666946L);
                break;
            case 6:
                value = new NodeItem(new CacheKey(290L), this)
                        .getProperties().getProperty(920060162L);
                break;
            case 7:
                value = new NodeItem(new CacheKey(290L), this)
                        .getProperties().getProperty(919732482L);
                break;
            case 8:
                value = new NodeItem(new CacheKey(290L), this)
                        .getProperties().getProperty(919798018L);
                break;
            case 9:
                value = new NodeItem(new CacheKey(290L), this)
                        .getProperties().getProperty(919863554L);
                break;
            case 10:
                return null;
            case 11:
                value = new NodeItem(new CacheKey(290L), this)
                        .getProperties().getProperty(PropertyKeys.labelEntry.getValue());
                // Group 11 needs a list of at least five values and takes the fifth one, at
                // position 4, as the stored key bytes.
                if (value != null && value.getValueList().size() >= 5)
                {
                    return new CacheKey(ConditionEvaluator
                            .readStoredKey(TypeHelper.cast(value.getValueList().get_Item(4), byte[].class)));
                }
                return null;
            case 12:
                return null;
            default:
                throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}));
        }

        if (value != null)
        {
            return new CacheKey(ConditionEvaluator.readStoredKey(value.getData()));
        }
        else
        {
            return null;
        }
    }

    /**
     * Used for layout 1. All values come from node 8578, the node that layout 1 returns for index
     * 0, and raw bytes are returned rather than a key. Indices 4 to 9 use the same tags as layout
     * 0, 10 takes the second list value and 11 the fifth, each only when the list has five or more
     * values; indices 0 to 3 reach the default and throw, so getChildByIndex handles them itself.
     */
    private byte[] readVersionBytes(int index)
    {
        PropertyValue item = null;
        NodeItem hierarchyTables = new NodeItem(new CacheKey(8578L), this);

        switch (index)
        {
            case 4:
                item = hierarchyTables.getProperties().getProperty(919601410L);
                break;
            case 5:
                item = hierarchyTables.getProperties().getProperty(919666946L);
                break;
            case 6:
                item = hierarchyTables.getProperties().getProperty(920060162L);
                break;
            case 7:
                item = hierarchyTables.getProperties().getProperty(919732482L);
                break;
            case 8:
                item = hierarchyTables.getProperties().getProperty(919798018L);
                break;
            case 9:
                item = hierarchyTables.getProperties().getProperty(919863554L);
                break;
            case 10:
                PropertyValue labelDescription =
                        hierarchyTables.getProperties().getProperty(PropertyKeys.labelEntry.getValue());
                if (labelDescription != null && labelDescription.getValueList().size() >= 5)
                {
                    return TypeHelper.cast(labelDescription.getValueList().get_Item(1), byte[].class);
                }
                return null;
            case 11:
                PropertyValue labelTreeEntry =
                        hierarchyTables.getProperties().getProperty(PropertyKeys.labelEntry.getValue());
                if (labelTreeEntry != null && labelTreeEntry.getValueList().size() >= 5)
                {
                    return TypeHelper.cast(labelTreeEntry.getValueList().get_Item(4), byte[].class);
                }
                return null;
            case 12:
                return null;
            default:
                throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}));
        }

        if (item != null)
        {
            return item.getData();
        }
        else
        {
            return null;
        }
    }

    /**
     * Takes the unsigned 48-bit value at byte 38 of the buffer, so the buffer needs at least 44
     * bytes, and returns the first child of node 8514 whose property 1744044052 carries the same
     * value. The property's long is shifted right 16 and masked to 48 bits; for example
     * 0x123456789ABC0000 gives 0x123456789ABC. If nothing matches, the result is null.
     */
    private NodeItem findMatchingChild(byte[] buffer)
    {
        long childTag = 1744044052L;
        long parentId = 8514L;
        long v = ByteUtils.readUInt48(buffer, 38);
        for (NodeItem node : new NodeItem(new CacheKey(8514L), this).getChildren())
        {
            NodeItem child = new NodeItem(node.getNodeId(), this);
            if (child.getProperties().hasProperty(1744044052L))
            {
                long subnodeValue = child.getProperties().getProperty(1744044052L).getLong() >> 16 & 0xFFFFFFFFFFFFL;
                if (v == subnodeValue)
                {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Reads and parses the records.
     */
    private PropertyMap decodeEntries(GenericDictionary<Long, PropertyValue> namedProperties)
    {
        // Decodes named properties against the name tables of node 97. Each is renumbered into the
        // 0x8000 range, linked to a GUID and a name, and added both to the result and to the
        // shared entries map. Any RuntimeException inside yields an empty map, but entries, keys
        // and itemCounter keep what was added before it.
        try
        {
            PropertyMap result = new PropertyMap();

            Guid mapisig = new Guid();
            GenericIterator<PackedHeader> records = reader.openEntries(97L, true);
            byte[] recordData = null, indexData = null, unicodeData = null;
            int paddingLength = 0;

            while (records.hasNext())
            {
                PackedHeader entry = records.next();
                // A header whose high word is 2, 3 or 4 announces that the next entry carries the
                // index, record or string table payload, so that entry is consumed here; other
                // headers are skipped one at a time.
                switch (entry.getHighWord())
                {
                    case 2:
                        indexData = records.next().getPayload();
                        break;
                    case 3:
                        recordData = records.next().getPayload();
                        break;
                    case 4:
                        unicodeData = records.next().getPayload();
                        break;
                    default:
                        break;
                }
            }

            if (recordData == null)
            {
                throw new InvalidDataException(StringDecoder.decode(new byte[0]));
            }

            if (indexData == null)
            {
                throw new InvalidDataException(StringDecoder.decode(new byte[0]));
            }

            // Each list starts with the array built by earlier calls since clearState, so the
            // joined arrays grow across calls instead of being replaced.
            ObjectList<byte[]> sourceByteArray = new ObjectList<byte[]>();
            sourceByteArray.addItem(encodedIndex);

            ObjectList<byte[]> targetByteArray = new ObjectList<byte[]>();
            targetByteArray.addItem(auxData);

            // New string offsets start after the strings already in auxData, so offsets from
            // earlier calls stay valid in the joined array.
            int udataOffset = auxData == null ? 0 : auxData.length;
            for (PropertyValue kvp : namedProperties.getValues())
            {
                RecordEntry record = new RecordEntry();
                // Each record is 8 bytes long and named tags start at 32768 in their high word;
                // for example a tag whose high 16 bits are 0x8002 (32770) gives offset (32770 -
                // 32768) * 8 = 16.
                int offset = (int)((kvp.getTag() >> 16) - 32768) * 8;

                // if offset is too large, then abort
                if (offset >= recordData.length)
                {
                    // Stops all remaining named properties, not only this one, so later properties
                    // get no record.
                    break;
                }

                record.readHeader(recordData, offset);

                // Index 1 or 2 takes a GUID built from a decoded string; index 0 leaves mapisig as
                // it was after the previous record, or as new Guid() for the first.
                if (record.index == 1 || record.index == 2)
                {
                    mapisig = new Guid(StringDecoder.decode(new byte[]{}));
                }
                else if (record.index >= 3)
                {
                    // get the GUID
                    byte[] keyblock = new byte[16];
                    // GUID table entries are 16 bytes each and numbering starts at 3, so index 5
                    // reads bytes 32 to 47.
                    IndexConverter.blockCopy(IndexConverter.wrap(indexData),
                            (record.index - 3) * 16,
                            IndexConverter.wrap(keyblock),
                            0, keyblock.length);

                    mapisig = new Guid(keyblock);

                    // If the GUID isn't in the list of GUIDs yet, add it to the list.
                    if (!keys.containsItem(mapisig.copy()))
                    {
                        keys.addItem(mapisig.copy());
                    }

                    // the first three indices are predefined
                    record.index = keys.indexOfItem(mapisig.copy()) + 3;
                }

                record.flags = itemCounter;

                // Format the name
                String userDefinedName;

                // Mode 0 records are named by their number; any other mode names the record by a
                // string in the string table, with checksum holding that string's offset.
                if (record.getMode() == 0)
                {
                    // post the numerical identifier
                    userDefinedName = NumberFormatter.format(record.checksum, "");
                }
                else
                {
                    if (unicodeData == null)
                    {
                        throw new InvalidDataException(StringDecoder.decode(new byte[]{}));
                    }

                    // post the string.
                    offset = (int)(record.checksum & 0xFFFFFFFFL);
                    int length = ByteUtils.readInt32(unicodeData, offset);
                    // The 4-byte length at the offset must fit, together with the string, inside
                    // the string table before any bytes are copied.
                    if (offset < 0 || length < 0 || length > unicodeData.length - 4 - offset)
                    {
                        throw new InvalidDataException(StringDecoder.decode(new byte[]{}));
                    }
                    // Strings are padded to a multiple of 4 bytes; a length of 10 gives 10 % 4 = 2
                    // and so 2 padding bytes, a 12-byte copy and a name decoded from the first 10.
                    paddingLength = (length % 4) > 0
                            ? 4 - (length % 4) : 0;
                    byte[] realdata = new byte[length + paddingLength];
                    ArrayHelper.copy(IndexConverter.wrap(unicodeData), offset + 4, IndexConverter.wrap(realdata), 0, length);

                    userDefinedName = TextEncoding.getUnicode().decode(realdata, 0, length);
                    // The checksum now holds this string's offset in the new auxData, which is
                    // where the length prefix added next begins.
                    record.checksum = udataOffset;
                    byte[] buffer = ByteUtils.lengthPrefix(length);

                    udataOffset += buffer.length;
                    targetByteArray.addItem(buffer);

                    udataOffset += realdata.length;
                    targetByteArray.addItem(realdata);
                }

                // The new id is 32768 plus the low 16 bits of the counter, so the third entry
                // after clearState (counter 2) gets 32770; a counter of 65536 repeats the id of 0,
                // and the later record then replaces the earlier one in both maps.
                int record_tag = 32768 + (itemCounter & 0xFFFF);
                long tag = ConditionEvaluator.packWords(record_tag, kvp.getDataType()) & 0xFFFFFFFFL;
                String tag_string = ConditionEvaluator.tagToString(tag);

                PropertyValue value = new PropertyValue(tag_string, tag, /* propertyViewType: */ 6L, kvp.getData());
                record.initialize(mapisig.copy(), userDefinedName, value);

                record.copyValueList(kvp.getValueList());

                sourceByteArray.addItem(record.toBytesRaw());

                result.put(record.getTag(), record);
                entries.put(record.getTag(), record);
                itemCounter += 1;
            }

            // Rebuilt together so the stored checksum offsets and the record bytes in encodedIndex
            // describe the same arrays.
            auxData = EntityChecker.join(targetByteArray);
            encodedIndex = EntityChecker.join(sourceByteArray);

            // Remove the unicode padding
            if (paddingLength != 0)
            {
                byte[] tempData = new byte[auxData.length - paddingLength];
                ArrayHelper.copy(IndexConverter.wrap(auxData),
                        0, IndexConverter.wrap(tempData),
                        0, tempData.length);
                auxData = tempData;
            }

            return result;
        }
        catch(RuntimeException e)
        {
            return new PropertyMap();
        }
    }

    /**
     * Parses page attributes and builds the message.
     */
    private MapiMessage buildSection(GenericIterator<PackedHeader> source)
    {
        // Reads the entry properties, then adjusts them: for page count 1, property 269680898
        // forces 236912651 to 1. The excluded entry is removed, 873267203 gets 265849 for page
        // count 0 or 134777 otherwise, and normalizeEntries derives the remaining class values
        // before the message is made.
        PropertyMap props = readProperties(source);
        if (getVariant() == 1)
        {
            if (props.hasProperty(269680898L))
            {
                if (props.hasProperty(236912651L))
                {
                    props.getProperty(236912651L).setLong(1L);
                }
                else
                {
                    props.put(236912651L, PropertyValue.createLong(236912651L, 1L));
                }
            }
        }

        props.removeProperty(PropertyKeys.excludedEntry.getValue());
        props.put(873267203L, PropertyValue.createInt(
                873267203L, getVariant() == 0
                        ? 265849
                        : 134777, 0L));
        normalizeEntries(props);
        MapiMessage result = MapiMessage.create(props, false);
        return result;
    }

    /**
     * Reads and parses the entries.
     */
    final PropertyMap readProperties(GenericIterator<PackedHeader> source)
    {
        // The switch tests only the low 32 bits of each packed key. Keys 3604510 and 3604511 are
        // split by addEncodedEntry, entries with no value or no data are dropped, and named values
        // are set aside so decodeEntries can renumber them. Only renumbered entries that carry
        // data are merged back under their new tags, and that call also updates the shared page
        // state.
        PropertyMap result = new PropertyMap();
        PropertyMap nameMapData = new PropertyMap();
        PackedHeader entry = null;

        while (source.hasNext())
        {
            entry = source.next();
            PropertyValue value;
            long key = entry.getPackedValue();
            String tag_string = ConditionEvaluator.tagToString(key);
            switch ((int)key)
            {
                case 3604510:
                case 3604511:
                    addEncodedEntry(result, entry.getPayload());
                    break;
                default:
                    value = entry.create(tag_string, 6L);
                    if (value == null || value.getData() == null)
                    {
                        break;
                    }

                    if (value.isNamed())
                    {
                        nameMapData.put(value.getTag(), value);
                    }
                    else
                    {
                        result.put(value.getTag(), value);
                    }
                    break;
            }
        }

        PropertyMap namedProps = decodeEntries(nameMapData);
        for (PropertyValue obj : namedProps.getValues())
        {
            RecordEntry namedEntry = (RecordEntry) obj;
            if (namedEntry.getData() != null)
            {
                result.put(namedEntry.getTag(), namedEntry);
            }
        }

        return result;
    }

    /**
     * Parses all table entries.
     */
    final GenericList<String> listNames()
    {
        // Builds a header map from the node 33 records and asks getChildByIndex for every
        // NodeGroup value, collecting the names of the children that exist. This local list
        // shadows the names field.
        GenericList<String> names = new ObjectList<String>();

        PropertyMap properties = new PropertyMap();

        GenericIterator<PackedHeader> records = openRecords();
        while (records.hasNext() && records.next() != null)
        {
            properties.put(records.next().getPackedValue(),
                    records.next().createDefault());
        }

        // Each enum value is read as a Long and narrowed to an int group index.
        Iterator iterator = EnumHelper.getValues(TypeHelper.typeOf(NodeGroup.class)).iterator();
        while (iterator.hasNext())
        {
            NodeItem child = getChildByIndex((int) ((Long) iterator.next()).longValue(), properties);
            if (child != null)
            {
                names.addItem(child.getName());
            }
        }

        return names;
    }

    /**
     * Reads the package offset table for the specified node.
     */
    private PageEntryList readSectionTree(Key node)
    {
        // Every child page is added to the result in reader order. Each of its properties with
        // data type 13 holds a 32-bit child id: type 4 becomes an embedded message, with its own
        // attachments and recipients read recursively, and type 9 becomes a compound-file blob.
        PageEntryList result = new PageEntryList();
        OrderedDictionary<CacheKey, PageEntry> refTables = readChildPages(node.copy(), true);
        for (Iterator iterator = refTables.iterator(); iterator.hasNext();)
        {
            KeyValueEntry refTable = (KeyValueEntry) iterator.next();
            CacheKey key = (CacheKey) refTable.getKey();
            PageEntry refTableProps = (PageEntry) refTable.getValue();
            result.insert(refTableProps);
            // The values are copied into a new list first because the loop replaces properties in
            // the same map while walking it.
            for (PropertyValue item : new ObjectList<PropertyValue>(refTableProps.getProperties().getValues()))
            {
                if (item.getDataType() != 13)
                {
                    continue;
                }

                CacheKey childId = new CacheKey(ByteUtils.readUInt32(item.getData(), 0));
                Key baseKey = reader.lookup(node.copy(), key).copy();

                if (childId.getType() == 4)
                {
                    // buildSection runs decodeEntries, so the named entries of embedded messages
                    // also go into this index's shared page state.
                    MapiMessage msg = buildSection(reader
                            .queryEntries(baseKey.copy(), childId));
                    Key child = reader.lookup(baseKey.copy(), childId).copy();
                    attachSectionTree(child.copy(), msg);
                    attachCellEntries(child.copy(), msg);
                    NamedEntry obj = new NamedEntry(msg);
                    refTableProps.getProperties().setProperty(item.getTag(), obj);
                }
                else if (childId.getType() == 9)
                {
                    // When the reader returns no bytes, the type 9 property keeps its original
                    // value.
                    byte[] serialized = reader.serialize(baseKey.copy());
                    if (serialized != null)
                    {
                        refTableProps.getProperties()
                                .setProperty(item.getTag(),
                                        parseEmbedded(item.getTag(), serialized));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns child nodes.
     */
    private OrderedDictionary<CacheKey, PageEntry> readChildPages(Key node, boolean recover)
    {
        // A node with no value yields an empty map. Each child's properties are copied into a
        // PageEntry that also records its 0-based position under 237043715, and it is normalised
        // when recover is set. Reading stops after three children when the reader version is 1, or
        // 0 with Defaults mode 0; otherwise every child is read.
        OrderedDictionary<CacheKey, PageEntry> children = new OrderedDictionary<CacheKey, PageEntry>();
        if (node.isEmpty())
        {
            return children;
        }

        PageEntry entry;
        GenericIterator stream = reader.listChildIds(node.copy());
        while (stream.hasNext())
        {
            entry = new PageEntry();
            CacheKey k = new CacheKey(((Long) stream.next()).longValue());
            PropertyMap props = readProperties(reader.queryEntries(node.copy(), k));
            for (PropertyValue p : props.getValues())
            {
                entry.onPropertySet(p);
            }
            entry.setIntProperty(237043715L,
                    children.size());
            if (recover)
            {
                EntryNormalizer.normalize(entry, getVariant() == 0);
            }
            children.addItem(k, entry);

            if (children.size() == 3)
            {
                int readerVersion = getReaderMode();
                if ((readerVersion == 1)
                        || (readerVersion == 0 && Defaults.getMode() == 0))
                {
                    break;
                }
            }
        }

        return children;
    }

    /**
     * The raw bytes are always kept. If they open as a compound file, each root entry that is a
     * MemoryStream with a known encoding index, meaning not -1, becomes a property under that
     * index, and the root class id gives the kind. Bytes that do not parse give an empty kind.
     */
    private static NamedEntry parseEmbedded(long id, final byte[] data)
    {
        NamedEntry embedded = new NamedEntry(id);
        embedded.setBytes(data);
        long EncodingIndex = 0;
        CompoundFileBuilder cdf = null;

        try
        {
            cdf = new CompoundFileBuilder(new MemoryStream(data));
        }
        catch(InvalidDataException e)
        {
            cdf = null;
        }

        if (cdf != null)
        {
            for (String item : cdf.getRoot().getEntryNames())
            {
                MemoryStream idata = TypeHelper.tryCast(cdf.getRoot().getEntry(item), MemoryStream.class);
                if (idata != null)
                {
                    byte[] streamData = idata.toArray();
                    long streamTag = EncodingHelper.getEncodingIndex(item);
                    if (streamTag != -1L)
                    {
                        PropertyValue val = new PropertyValue(item, streamTag, 6L, null);
                        val.setBytes(streamData);
                        embedded.getTable().put(streamTag, val);
                    }
                }
            }
            embedded.setKind(new EntryKind(cdf.getRoot().getClassId()
                    .copy()));
        }
        else
        {
            embedded.setKind(EntryKind.empty());
        }

        return embedded;
    }

    /**
     * Adds the section entries of the specified node to the message attachments.
     */
    private void attachSection(CacheKey root, MapiMessage target)
    {
        // Reads the page table through the node lookup of readSection and adds each entry, in
        // order, as an attachment.
        PageEntryList entries = readSection(root);
        for (PageEntry blob : entries)
        {
            target.getAttachments().add(blob);
        }
    }

    /**
     * Adds the section entries of the specified node to the message attachments.
     */
    private void attachSectionTree(Key root, MapiMessage target)
    {
        // Takes an already resolved key, so it skips the node lookup that attachSection does;
        // readSectionTree calls it for embedded messages.
        PageEntryList entries = readSectionTree(root);
        for (PageEntry blob : entries)
        {
            target.getAttachments().add(blob);
        }
    }

    /**
     * Reads cell data for the specified node into the message recipients.
     */
    private void attachCellEntries(Key offset, MapiMessage mapi)
    {
        // A key with value 0 means no recipient table, and nothing is added.
        if (offset.getValue() == 0L)
        {
            return;
        }

        // Each row from the reader becomes one recipient that takes the message's code page.
        GenericIterator tables = reader.queryAll(offset);
        while (tables.hasNext())
        {
            RecipientEntry cell = new RecipientEntry();
            cell.codePage =
                    mapi.getCodePage();

            for (PackedHeader item : (Iterable<PackedHeader>) tables.next())
            {
                // Only the low 16 bits of the high word are compared; entries whose high word is
                // 26610 or 26611, and entries without payload, are left out of the recipient.
                if (((item.getHighWord()) & 0xFFFF) == 26610)
                {
                    continue;
                }
                else if (((item.getHighWord()) & 0xFFFF) == 26611)
                {
                    continue;
                }
                else if (item.getPayload() == null)
                {
                    continue;
                }

                String tagString = ConditionEvaluator.tagToString(item.getPackedValue());
                cell.addProperty(item.create(tagString, 6L));
            }

            // Both values depend on the number of recipients already present: with two already
            // added, the binary value is 2399141888 + 6 = 2399141894 and the int value is 2.
            cell.addProperty(PropertyValue.createBinary(
                    267780354L, EncodingHelper.toLittleEndian32(
                            2399141888L
                                    + (mapi.getRecipients().size() * 3))));

            cell.addProperty(PropertyValue.createInt(
                    805306371L,
                    mapi.getRecipients().size(),
                    0L));

            mapi.getRecipients().add(cell);
        }

        // Addresses are passed to addAddress once each in first-seen order. This list is local to
        // the call, so recipients that were in the message before the call are passed again.
        GenericList<String> addressList = new ObjectList<String>();
        for (RecipientEntry recipient : mapi.getRecipients())
        {
            if (!addressList.containsItem(recipient.getAddress()))
            {
                mapi.addAddress(recipient.getAddress());
                addressList
                        .addItem(recipient.getAddress());
            }
        }
    }

    /**
     * Stores all the parsed data.
     */
    private TableStore createSnapshot()
    {
        // Called last in loadPage, so the table store covers named entries of the page and of any
        // embedded messages read during attachment.
        return new TableStore(entries, keys, encodedIndex, auxData);
    }

    /**
     * Derives class values. First, when 269025538 exists, 236912651 is set to 1. Then, when any of
     * 269680898, 269680670 or 268435486 exists, the missing members of the set are filled in.
     */
    private void normalizeEntries(PropertyMap pc)
    {
        if (pc.getProperty(269025538L) != null)
        {
            pc.put(236912651L, new PropertyValue(
                    236912651L, /* propertyViewType: */ 6L, ByteUtils.toBytes(1L)));
        }

        if (!((pc.getProperty(269680898L) == null)
                && (pc.getProperty(269680670L) == null)
                && (pc.getProperty(268435486L) == null)))
        {
            // Page count 1 writes the detected value under 268435486, any other count under
            // 268435487.
            long tagDetection = 268435486L + (getVariant() == 1 ? 0 : 1);

            // Resolve the CodePage property
            TextEncoding encoding = resolveCodec(pc);
            PropertyValue asciiMessageClass, unicodeMessageClass;

            if ((pc.getProperty(269680898L) == null)
                    && (pc.getProperty(269680670L) == null))
            {
                // Reached when only 268435486 exists: its bytes are decoded with the resolved
                // codec, parsed, and stored as 269025538, encoded with the codec for page count 1
                // or as Unicode otherwise.
                if ((!pc.hasProperty(269025538L))
                        && pc.hasProperty(tagDetection))
                {
                    byte[] messageClassBytes = pc.getProperty(268435486L).getData();

                    String str = encoding.getString(messageClassBytes);
                    String messageClass = HeaderDetector
                            .parse(str);

                    byte[] subject = getVariant() == 1
                            ? encoding.getBytes(messageClass)
                            : TextEncoding.getUnicode()
                            .getBytes(messageClass);
                    pc.put(269025538L, new CachedBytes(subject));
                }
            }
            else
            {
                asciiMessageClass = pc.getProperty(269680898L);
                unicodeMessageClass = pc.getProperty(269680670L);

                // 1. Get the message class string
                String str = StringHelper.EMPTY;

                // The first of the two properties wins when both exist, and both are decoded with
                // the same resolved codec; missing data leaves the string empty.
                if (asciiMessageClass != null)
                {
                    if (asciiMessageClass.getData() != null)
                    {
                        str = encoding.getString(asciiMessageClass.getData());
                    }
                }
                else if (unicodeMessageClass != null)
                {
                    if (unicodeMessageClass.getData() != null)
                    {
                        str = encoding.getString(unicodeMessageClass.getData());
                    }
                }

                // 2. Write the detected value using the tag for the current variant.
                if (!pc.hasProperty(tagDetection))
                {
                    String messageClass = HeaderDetector.parseWithEncoding(str, encoding);

                    byte[] subject = getVariant() == 1
                            ? encoding.getBytes(messageClass)
                            : TextEncoding.getUnicode()
                            .getBytes(messageClass);
                    pc.put(tagDetection, PropertyValue
                            .createBinary(tagDetection, subject));
                }

                // 3. Write the string property and its flag.
                if (!pc.hasProperty(269025538L))
                {
                    pc.put(269025538L, new CachedBytes(str));
                    if (!pc.hasProperty(236912651L))
                    {
                        // The flag is 0 when 269680898 exists and 1 when only 269680670 does.
                        byte[] buffer = ByteUtils.toBytes(
                                pc.getProperty(269680898L) != null ? 0 : 1);
                        pc.put(236912651L,
                                new PropertyValue(236912651L, 6L, buffer));
                    }
                }
                else
                {
                    if (!pc.hasProperty(236912651L))
                    {
                        pc.put(236912651L, new PropertyValue(
                                236912651L, /* propertyViewType: */ 6L, ByteUtils.toBytes(0L)));
                    }
                }
            }
        }
    }

    /**
     * Uses the code page in 1071513603. A value of 50000 defers to 1073545219 and errors from that
     * lookup are not caught, while for other values a failed lookup is ignored. The default
     * encoding is used when nothing resolves, for example 50000 with no 1073545219.
     */
    private static TextEncoding resolveCodec(PropertyMap pc)
    {
        TextEncoding encoding = null;
        if (pc.getProperty(1071513603L) != null)
        {
            long valueCopy = pc.getProperty(1071513603L).getLong();
            if (valueCopy == 50000)
            {
                if (pc.getProperty(1073545219L) != null)
                {
                    valueCopy = pc.getProperty(1073545219L).getLong();
                    encoding = CharsetLookup.getEncoding((int) valueCopy);
                }
            }
            else
            {
                try
                {
                    encoding = CharsetLookup.getEncoding((int) valueCopy);
                }
                catch (RuntimeException ex)
                {
                    // Invalid or non-existent codepage
                }
            }
        }

        if (encoding == null)
        {
            encoding = TextEncoding.getDefault();
        }

        return encoding;
    }

    /**
     * Gets all attachments and sub messages for the node.
     */
    private void attachPage(long offset, MapiMessage mapi)
    {
        // Same check as openPage: an id whose low 32 bits are zero is rejected before the message
        // is checked.
        if ((offset & 0xFFFFFFFFL) == 0)
        {
            throw new ArgumentException(StringDecoder.decode(new byte[0]),
                    StringDecoder.decode(new byte[0]));
        }

        if (mapi == null)
        {
            throw new ArgumentException(StringDecoder.decode(new byte[0]));
        }

        attachSection(new CacheKey(offset), mapi);
    }

    /**
     * Gets the cells for the node.
     */
    private void attachCellsForPage(long offset, MapiMessage mapi)
    {
        // Same id and message checks as attachPage; the recipient table is found through the
        // reader's record lookup for this id.
        if ((offset & 0xFFFFFFFFL) == 0)
        {
            throw new ArgumentException(StringDecoder.decode(new byte[0]),
                    StringDecoder.decode(new byte[0]));
        }

        if (mapi == null)
        {
            throw new ArgumentException(StringDecoder.decode(new byte[0]));
        }

        attachCellEntries(reader.getRecord(new CacheKey(offset)), mapi);
    }

    /**
     * Stores the encoded class value and the parts split from it.
     */
    private void addEncodedEntry(PropertyMap result, byte[] entry)
    {
        // Page count 0 shifts every tag written here by one, so stored tags are 3604511, 3997727
        // and 236781599 rather than the even ones. When stripHeader returns null, or the stored
        // value reads back as an empty string, nothing more is added.
        int offset = 0;
        if (getVariant() == 0)
        {
            offset = 1;
        }

        String codePageName = CodePageLookup.getName(30 + offset, "");

        byte[] hexValue = ConditionEvaluator.stripHeader(entry, getVariant());
        if (hexValue == null)
        {
            return;
        }

        result.put(3604510L + offset,
                new PropertyValue(StringHelper.concat(new String[]{}),
                        3604510L + offset,
                        6L, hexValue));

        String regexPattern = StringDecoder.decode(new byte[0]);
        String originalMessageClass = result.getProperty(3604510L + offset).getString();

        if (StringHelper.isNullOrEmpty(originalMessageClass))
        {
            return;
        }

        // A match is treated as a prefix: the matched text goes to 3997726 plus offset and the
        // text after it to 236781598 plus offset, both encoded as Unicode when offset is 1 and
        // with the default encoding otherwise.
        if (PatternMatcher.isMatch(originalMessageClass, regexPattern))
        {
            ParseResult match = PatternMatcher.match(originalMessageClass, regexPattern);
            hexValue = offset == 1 ? TextEncoding.getUnicode().getBytes(match.getValue())
                    : TextEncoding.getDefault().getBytes(match.getValue());
            result.put(3997726L + offset,
                    new PropertyValue(StringHelper.concat(new String[]{}),
                            3997726L + offset,
                            6L, hexValue));
            // The substring starts at the match length with a count of the remaining characters;
            // for a 10-character value and a 4-character match that is start 4 and count 6.
            hexValue = offset == 1 ?
                    TextEncoding.getUnicode().getBytes(
                            StringHelper.substring(originalMessageClass, match.getValue().length(),
                                    originalMessageClass.length() - match.getValue().length())) :
                    TextEncoding.getDefault().getBytes(
                            StringHelper
                                    .substring(originalMessageClass,
                                            match.getValue().length(), originalMessageClass.length() - match.getValue().length()));
            result.put(236781598L + offset,
                    new PropertyValue(StringHelper.concat(new String[]{}), 236781598L
                            + offset, 6L, hexValue));
        }
        else
        {
            // Without a match the whole stripped value is stored under 236781598 plus offset.
            result.put(236781598L + offset,
                    new PropertyValue(StringHelper.concat(new String[]{}), 236781598L
                            + offset, 6L, hexValue));
        }
    }

    /**
     * A second call finds the reader already null and skips it, but SizeLimit.release runs again.
     */
    @Override
    public final void dispose()
    {
        disposeInternal(true);
        SizeLimit.release(this);
    }

    /**
     * With false the reader is only dropped, not disposed; in both cases it ends as null.
     */
    protected final void disposeInternal(boolean disposing)
    {
        if (disposing)
        {
            if (reader != null)
            {
                reader.dispose();
            }
        }
        reader = null;
    }

    /**
     * Serves as both enumerable and iterator, and getEnumerator returns itself, so it can be
     * walked once and reset is not supported. hasNext does the advancing and stores the item,
     * while next only returns it; calling hasNext twice skips an item.
     */
    private static class FilteredChildIterator
            implements GenericEnumerable<NodeItem>, GenericIterator
    {
        private NodeItem current;
        private final GenericIterator<PropertyContainer> source;
        private final RecordIndex owner;
        private CompiledQuery filter;

        /**
         * The filter is written as XML inside a root element, loaded into a query document and
         * compiled with a pattern formatted from the root and namespace names. The writer is
         * closed after loading and the stream is disposed even when loading fails.
         */
        public FilteredChildIterator(
                GenericIterator<PropertyContainer> source, RecordIndex owner, FieldQuery filter)
        {
            if (filter != null)
            {
                String patterns = StringHelper.format(StringDecoder.decode(new byte[0]),
                        new Object[]{KeyNames.rootName,
                        KeyNames.namespaceName});
                QueryDocument factory = new QueryDocument();
                MemoryStream memoryStream = new MemoryStream();
                try
                {
                    XmlWriter writer = XmlWriter.create(memoryStream);
                    writer.writeStartElement(
                            KeyNames.rootName);
                    filter.writeTo(writer);
                    writer.writeEndElement();
                    writer.flush();
                    memoryStream.seek(0L, 0);
                    factory.load(memoryStream);
                    writer.close();
                }
                finally
                {
                    if (memoryStream != null)
                    {
                        memoryStream.dispose();
                    }
                }
                this.filter = factory.compile(patterns);
            }
            this.owner = owner;
            this.source = source;
        }

        /**
         * With a filter, source items are read until one matches or the source ends; when the
         * source ends, current keeps the last matching item.
         */
        @Override
        public final boolean hasNext()
        {
            NodeItem item;
            if (filter != null)
            {
                do
                {
                    item = advance();
                }
                while (item != null && !ConditionEvaluator.matchesNode(filter, item));
            }
            else
            {
                item = advance();
            }
            if (item != null)
            {
                current = item;
                return true;
            }
            return false;
        }

        /**
         * Each source container becomes a NodeItem tied to the owning index, so reading its
         * properties goes through the owner's reader.
         */
        private NodeItem advance()
        {
            if (source.hasNext())
            {
                PropertyContainer current = source.next();
                return new NodeItem(current, owner);
            }

            return null;
        }

        public final NodeItem getCurrent()
        {
            return current;
        }

        @Override
        public final void reset()
        {
            throw new NotSupportedException();
        }

        @Override
        public final void dispose()
        {
        }

        @Override
        public final GenericIterator<NodeItem> getEnumerator()
        {
            return this;
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Enumerator getBaseEnumerator()
        {
            return getEnumerator();
        }

        @Override
        public Iterator iterator()
        {
            return getEnumerator();
        }

        @Override
        public Object next()
        {
            return getCurrent();
        }
    }

    /**
     * Same one-pass contract as FilteredChildIterator, for item summaries; each summary gets the
     * root key, the owner's buffer as it was at creation, and the compiled matcher.
     */
    private static class FilteredItemIterator
            implements GenericEnumerable<ItemSummary>, GenericIterator
    {
        private final CacheKey rootId;
        private final byte[] data;
        private final FieldQuery filter;
        private final RecordIndex owner;
        private CompiledQuery matcher;
        private ItemSummary current;
        private final GenericIterator<PropertyContainer> source;

        /**
         * The uncompiled filter is kept as well because refreshBody checks its name.
         */
        public FilteredItemIterator(CacheKey rootId, GenericIterator<PropertyContainer> source,
                                    byte[] data, FieldQuery filter, RecordIndex owner)
        {
            this.data = data;
            this.filter = filter;
            this.owner = owner;
            this.source = source;
            this.rootId = rootId;
            if (filter != null)
            {
                String patterns = StringHelper.format(StringDecoder.decode(new byte[0]),
                        new Object[]{KeyNames.rootName,
                        KeyNames.namespaceName});
                QueryDocument factory = new QueryDocument();
                MemoryStream memoryStream = new MemoryStream();
                try
                {
                    XmlWriter writer = XmlWriter.create(memoryStream);
                    writer.writeStartElement(
                            KeyNames.rootName);
                    filter.writeTo(writer);
                    writer.writeEndElement();
                    writer.flush();
                    memoryStream.seek(0L, 0);
                    factory.load(memoryStream);
                    writer.close();
                }
                finally
                {
                    if (memoryStream != null)
                    {
                        memoryStream.dispose();
                    }
                }
                this.matcher = factory.compile(patterns);
            }
        }

        public final ItemSummary getCurrent()
        {
            return current;
        }

        /**
         * Only the filtered path loads page bodies before matching; without a filter items are
         * returned as read.
         */
        @Override
        public final boolean hasNext()
        {
            ItemSummary item;
            if (matcher != null)
            {
                do
                {
                    item = advance();
                    refreshBody(item);
                }
                while (item != null && !item.matches(matcher));
            }
            else
            {
                item = advance();
            }
            if (item != null)
            {
                current = item;
                return true;
            }
            return false;
        }

        /**
         * When the filter's name equals the decoded name, the item's name is replaced by its page
         * body before matching. openPage clears the owner's page state, so this invalidates any
         * snapshot state built before iteration.
         */
        private void refreshBody(ItemSummary item)
        {
            if (item != null && filter != null
                    && StringHelper.areEqual(filter.getName(), StringDecoder.decode(new byte[0])))
            {
                item.setName(owner.openPage(item.getCacheKey().getId()).getBody());
                return;
            }
        }

        /**
         * Each source container becomes a summary; a null return tells hasNext the source is
         * exhausted.
         */
        private ItemSummary advance()
        {
            if (source.hasNext())
            {
                PropertyContainer node = source.next();
                return new ItemSummary(node, rootId, data, matcher);
            }

            return null;
        }

        @Override
        public final void reset()
        {
            throw new NotSupportedException();
        }

        @Override
        public final void dispose()
        {
        }

        @Override
        public final GenericIterator<ItemSummary> getEnumerator()
        {
            return this;
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Enumerator getBaseEnumerator()
        {
            return getEnumerator();
        }

        @Override
        public Iterator iterator()
        {
            return getEnumerator();
        }

        @Override
        public Object next()
        {
            return getCurrent();
        }
    }
}
