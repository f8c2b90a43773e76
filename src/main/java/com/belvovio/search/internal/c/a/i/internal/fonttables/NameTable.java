/*
 * Keeps the font's 'name' strings as records keyed by platform, encoding, language and name id,
 * held in two indexes that addRecord keeps in step. A sorted map fixes the order of records on
 * write, and per-id lists serve lookups. readTable decodes each record's string from the storage
 * area with an encoding picked by normalizeEncoding. save rebuilds the table from the records for
 * owned or read-only tables, with owned ones first getting default names, and otherwise copies the
 * stored bytes. setName writes Microsoft and Macintosh records and then notifies listeners
 * registered on changeSource.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.lib.graphics.core.internal.arrays.ChangeEventArgs;
import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.lib.graphics.core.system.DelegateSource;
import com.belvovio.search.internal.lib.graphics.core.system.io.ByteStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NameTable extends FontTable {
    /**
     * Listeners registered here are reached through nameListener whenever a name is set.
     */
    final NameTable.NameChangeSource changeSource = new NameTable.NameChangeSource();
    /**
     * Built over changeSource's invocation list, so raiseNameChanged calls the listeners
     * registered there.
     */
    private final ResourceChangeEvent<ChangeEventArgs> nameListener;
    /**
     * Sorted by platform, encoding, language and name id; this order is the order records are
     * written in buildTable.
     */
    private NameTable.NameRecordMap nameRecords;
    /**
     * Per-id lists in insertion order; getName falls back to the first entry of a list.
     */
    private Map<Integer, List<NameRecord>> recordsByNameId;

    public static String getTag() {
        return "name";
    }

    NameTable(FontTables source, FontDirectory directory) {
        super(source, directory);
        this.nameListener = this.changeSource.createListener();
        this.initialize();
    }

    NameTable(FontFile fontFile, long sourceOffset, long offset, long length) {
        super(fontFile, sourceOffset, offset, length);
        this.nameListener = this.changeSource.createListener();
        this.initialize();
    }

    @Override
    void readTable(TableReader reader) {
        reader.seek((long)this.getOffset() & 4294967295L);
        // The format field is read and not used.
        reader.readInt16();
        int count = reader.readInt16();
        // Earlier records are dropped so that reading a second time does not merge old and new
        // entries in nameRecords or recordsByNameId.
        if (this.nameRecords.size() != 0) {
            this.nameRecords.clear();
            this.recordsByNameId.clear();
        }

        // Strings live at this offset from the table start; each record's string offset is
        // relative to it.
        int storageOffset = reader.readInt16();

        // The count is taken as unsigned 16-bit, so the loop runs up to 65535 times.
        for(int index = 0; index < (count & '\uffff'); ++index) {
            NameRecord record = new NameRecord();
            record.setPlatformId(reader.readInt16() & 65535);
            record.setEncodingId(reader.readInt16() & 65535);
            record.setLanguageId(reader.readInt16() & 65535);
            record.setNameId(reader.readInt16() & 65535);
            int stringLength = reader.readInt16() & 65535;
            int stringOffset = reader.readInt16() & 65535;
            // Records on unsupported platforms are skipped: their strings are never read, and they
            // enter neither index.
            if (this.normalizeEncoding(record)) {
                // The string read jumps into the storage area, so the position is saved and
                // restored afterwards to continue with the next record header; a table at 1000
                // with storage offset 54 and string offset 10 reads its string at 1064.
                long position = reader.getPosition();
                reader.seek(((long)this.getOffset() & 4294967295L) + (long)(storageOffset & '\uffff') + (long)stringOffset);
                record.setValue(reader.readString(stringLength, record.getEncodingName(), true));
                // Replace is on, so a later record with the same four ids replaces an earlier one.
                this.addRecord(record, true);
                reader.seek(position);
            }
        }

        super.readTable(reader);
    }

    @Override
    void save(byte[][] output, long[] dataLength, long[] checksum) {
        // Read-only tables are rebuilt from their records even when file-backed, but only owned
        // tables get the default names.
        if (this.isOwned() || this.isReadOnly()) {
            if (this.isOwned()) {
                this.fillDefaultNames();
            }

            this.buildTable(output, dataLength, checksum);
        } else {
            super.save(output, dataLength, checksum);
        }

    }

    /**
     * Writes records and strings into separate streams, then puts the header, the records and the
     * strings together in one table. The storage offset is the 6-byte header plus 12 bytes per
     * record, so 3 records place the strings at 42. String offsets start at 0 and grow by each
     * string's encoded byte count.
     */
    private void buildTable(byte[][] output, long[] dataLength, long[] checksum) {
        int stringOffset = 0;
        int recordSize = 12;
        int headerSize = 6;
        long recordCount = 0L;
        ByteStream tableStream = new ByteStream();
        try {
            TableWriter tableWriter = new TableWriter(tableStream, true);
            try {
                ByteStream recordStream = new ByteStream();
                ByteStream stringStream = new ByteStream();
                long stringsLength;
                long recordsLength;
                try {
                    TableWriter recordWriter = new TableWriter(recordStream, true);
                    try {
                        try {
                            TableWriter stringWriter = new TableWriter(stringStream, true);
                            try {
                                for (NameRecord key : this.nameRecords.keySet()) {
                                    NameRecord record = this.nameRecords.get(key);
                                    // Records with no encoding or an empty value are neither
                                    // written nor counted, so the count in the header matches the
                                    // records written.
                                    if (StringHelper.isNullOrEmpty(record.getEncodingName())
                                            || StringHelper.isNullOrEmpty(record.getValue())) {
                                        continue;
                                    }
                                    recordWriter.write(record.getPlatformId());
                                    recordWriter.write(record.getEncodingId());
                                    recordWriter.write(record.getLanguageId());
                                    recordWriter.write(record.getNameId());
                                    // The stored length is the byte count from writeString, not
                                    // the character count; a 7-character value in utf-16be gives
                                    // 14.
                                    int written = stringWriter.writeString(record.getValue(), record.getEncodingName());
                                    recordWriter.write(written);
                                    recordWriter.write(stringOffset);
                                    stringOffset += written;
                                    recordCount += 1L;
                                }
                                // These lengths limit the copies below to the written part of each
                                // buffer.
                                stringsLength = stringStream.getLength();
                                recordsLength = recordStream.getLength();
                            } finally {
                                stringWriter.dispose();
                            }
                        } finally {
                            stringStream.dispose();
                        }
                    } finally {
                        recordWriter.dispose();
                    }
                } finally {
                    recordStream.dispose();
                }
                // Format 0, followed by the record count and the storage offset.
                tableWriter.write(0);
                tableWriter.write((int)recordCount);
                tableWriter.write((int)((long)recordSize * recordCount + (long)headerSize));
                tableWriter.write(recordStream.getBuffer(), (int)recordsLength);
                tableWriter.write(stringStream.getBuffer(), (int)stringsLength);
                this.finishWrite(tableWriter, tableStream, output, dataLength, checksum);
            } finally {
                tableWriter.dispose();
            }
        } finally {
            tableStream.dispose();
        }

    }

    /**
     * Picks the string encoding from the platform and encoding ids. ISO-8859-1 is the default.
     * Unicode platform gives utf-16be. Macintosh gives big5 for encoding 2. Microsoft gives big5
     * for 4 and utf-16be otherwise. ISO gives us-ascii, ISO-10646-UCS-2 or ISO-8859-1 for
     * encodings 0, 1 and 2. Any other platform is reported, and the record is left with a null
     * encoding and a false result.
     */
    private boolean normalizeEncoding(NameRecord record) {
        record.setEncodingName("ISO-8859-1");
        if ((record.getPlatformId() & '\uffff') == PlatformId.Unicode.ordinal()) {
            record.setEncodingName("utf-16be");
        } else if ((record.getPlatformId() & '\uffff') == PlatformId.Macintosh.ordinal()) {
            if ((record.getEncodingId() & '\uffff') == 2) {
                record.setEncodingName("big5");
            }
        } else if ((record.getPlatformId() & '\uffff') == PlatformId.Microsoft.ordinal()) {
            if ((record.getEncodingId() & '\uffff') == 4) {
                record.setEncodingName("big5");
            } else {
                record.setEncodingName("utf-16be");
            }
        } else {
            if ((record.getPlatformId() & '\uffff') != PlatformId.ISO.ordinal()) {
                Diagnostics.report(StringHelper.format("could not read names for {0} platform", new Object[]{Integer.valueOf(record.getPlatformId())}));
                record.setEncodingName(null);
                return false;
            }

            if ((record.getEncodingId() & '\uffff') == 0) {
                record.setEncodingName("us-ascii");
            } else if ((record.getEncodingId() & '\uffff') == 1) {
                record.setEncodingName("ISO-10646-UCS-2");
            } else if ((record.getEncodingId() & '\uffff') == 2) {
                record.setEncodingName("ISO-8859-1");
            }
        }

        return true;
    }

    /**
     * The base name comes from the full name, then the family name, then a generated value.
     * Replace is off, so only keys not yet present are added and existing names keep their values;
     * this gives up to six names on each of two platforms.
     */
    private void fillDefaultNames() {
        String name = this.getName(NameId.FullName);
        if (name == null) {
            name = this.getName(NameId.FontFamily);
        }

        if (name == null) {
            name = CodecMatcher.create().toString();
        }

        this.addMacintoshName(NameId.FontFamily.ordinal(), name, false);
        this.addMacintoshName(NameId.FontSubfamily.ordinal(), "Regular", false);
        this.addMacintoshName(NameId.UniqueFontId.ordinal(), name, false);
        this.addMacintoshName(NameId.FullName.ordinal(), name, false);
        this.addMacintoshName(NameId.Version.ordinal(), "Version 1.1", false);
        // The PostScript name uses the sanitized form of the base name, while the other entries
        // use it as it is.
        this.addMacintoshName(NameId.PostScriptName.ordinal(), FontFactory.sanitizeName(name), false);
        this.addMicrosoftName(NameId.FontFamily.ordinal(), name, false);
        this.addMicrosoftName(NameId.FontSubfamily.ordinal(), "Regular", false);
        this.addMicrosoftName(NameId.UniqueFontId.ordinal(), name, false);
        this.addMicrosoftName(NameId.FullName.ordinal(), name, false);
        this.addMicrosoftName(NameId.Version.ordinal(), "Version 1.1", false);
        this.addMicrosoftName(NameId.PostScriptName.ordinal(), FontFactory.sanitizeName(name), false);
    }

    private void initialize() {
        this.nameRecords = new NameTable.NameRecordMap();
        this.recordsByNameId = new HashMap<>();
    }

    private void raiseNameChanged(NameId id) {
        if (this.nameListener != null) {
            NameEventArgs args = new NameEventArgs(id);
            this.nameListener.invoke(this, args);
        }

    }

    /**
     * Microsoft records use language 1033, one of the two languages getName prefers.
     */
    private void addMicrosoftName(int nameId, String value, boolean replace) {
        this.addName(1033, nameId, PlatformId.Microsoft.ordinal() & '\uffff', MicrosoftEncoding.Unicode_BMP_UCS2.ordinal() & '\uffff', value, replace);
    }

    /**
     * Macintosh records use language 0 and the Roman encoding.
     */
    private void addMacintoshName(int nameId, String value, boolean replace) {
        this.addName(0, nameId, PlatformId.Macintosh.ordinal() & '\uffff', MacEncoding.Roman.ordinal() & '\uffff', value, replace);
    }

    private void addName(int languageId, int nameId, int platformId, int encodingId, String value, boolean replace) {
        NameRecord record = this.createRecord(platformId, encodingId, nameId, languageId, value);
        this.addRecord(record, replace);
    }

    /**
     * Applies the same replace rule to both indexes: with replace off, a record whose four ids are
     * already present is kept in both indexes and the new one is dropped.
     */
    private void addRecord(NameRecord record, boolean replace) {
        if (this.nameRecords.contains(record)) {
            if (replace) {
                // Removing first makes the new record both key and value; put alone on an equal
                // key would keep the old key object.
                this.nameRecords.remove(record);
                this.nameRecords.add(record);
            }
        } else {
            this.nameRecords.add(record);
        }

        if (!this.recordsByNameId.containsKey(record.getNameId())) {
            this.recordsByNameId.put(record.getNameId(), new ArrayList<>());
        }

        List records = this.recordsByNameId.get(record.getNameId());
        // Integer.MIN_VALUE marks that no matching record was found.
        int foundIndex = Integer.MIN_VALUE;

        for(int index = 0; index < records.size(); ++index) {
            NameRecord existing = (NameRecord)records.get(index);
            if (existing.getPlatformId() == record.getPlatformId() && existing.getNameId() == record.getNameId() && existing.getLanguageId() == record.getLanguageId() && existing.getEncodingId() == record.getEncodingId()) {
                foundIndex = index;
                break;
            }
        }

        if (foundIndex != Integer.MIN_VALUE) {
            if (replace) {
                records.remove(foundIndex);
                // The replacement is appended rather than put at the old index, so it can change
                // which record getName falls back to.
                records.add(record);
            }
        } else {
            records.add(record);
        }

    }

    /**
     * Both platforms are written with replace on, and the change event fires even when the value
     * is unchanged.
     */
    void setName(NameId nameId, String value) {
        this.addMicrosoftName(nameId.ordinal(), value, true);
        this.addMacintoshName(nameId.ordinal(), value, true);
        this.raiseNameChanged(nameId);
    }

    /**
     * Returns null when no record has this name id; when none of the preferred records match, it
     * returns the first record in the list, whatever its platform or language.
     */
    public String getName(NameId nameId) {
        if (!this.recordsByNameId.containsKey(nameId.ordinal())) {
            return null;
        } else {
            List records = this.recordsByNameId.get(nameId.ordinal());
            // prefer an English (US or UK) record of the configured platform
            for (NameRecord record : (List<NameRecord>) records) {
                if ((record.getPlatformId() & '\uffff') == ErrorHandling.getInstance().getPlatformId() && ((record.getLanguageId() & '\uffff') == 1033 || (record.getLanguageId() & '\uffff') == 2057)) {
                    return record.getValue();
                }
            }

            return ((NameRecord)records.get(0)).getValue();
        }
    }

    /**
     * Returns null when the id is absent, but an empty NameValues when records for it exist only
     * for other platforms.
     */
    public NameValues getNameRecords(NameId nameId) {
        if (!this.recordsByNameId.containsKey(nameId.ordinal())) {
            return null;
        } else {
            NameValues values = new NameValues();
            for (NameRecord record : this.recordsByNameId.get(nameId.ordinal())) {
                if ((record.getPlatformId() & '\uffff') == ErrorHandling.getInstance().getPlatformId()) {
                    values.add(record.getValue(), record.getLanguageId() & '\uffff');
                }
            }

            return values;
        }
    }

    /**
     * Ids are masked to 16 bits. normalizeEncoding's result is ignored, so a record on an
     * unsupported platform keeps a null encoding, and buildTable later skips it.
     */
    private NameRecord createRecord(int platformId, int encodingId, int nameId, int languageId, String value) {
        NameRecord record = new NameRecord();
        record.setLanguageId(languageId & '\uffff');
        record.setNameId(nameId & '\uffff');
        record.setPlatformId(platformId & '\uffff');
        record.setEncodingId(encodingId & '\uffff');
        record.setValue(value);
        this.normalizeEncoding(record);
        return record;
    }

    static class NameEventArgs extends ChangeEventArgs {
        public NameId nameId;

        public NameEventArgs(NameId id) {
            this.nameId = id;
        }
    }

    /**
     * Orders by platform, then encoding, then language, then name id; records equal in all four
     * are one map key, whatever their values.
     */
    private static class NameRecordComparator implements Comparator {
        public int compareRecords(NameRecord first, NameRecord second) {
            int result = CharUtil.compare(first.getPlatformId(), second.getPlatformId());
            if (result != 0) {
                return result;
            } else {
                result = CharUtil.compare(first.getEncodingId(), second.getEncodingId());
                if (result != 0) {
                    return result;
                } else {
                    result = CharUtil.compare(first.getLanguageId(), second.getLanguageId());
                    if (result != 0) {
                        return result;
                    } else {
                        result = CharUtil.compare(first.getNameId(), second.getNameId());
                        return result;
                    }
                }
            }
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareRecords((NameRecord)first, (NameRecord)second);
        }
    }

    /**
     * Each record is stored as both key and value; add replaces the value for an equal key.
     */
    static class NameRecordMap extends TreeMap<NameRecord, NameRecord> {
        public NameRecordMap() {
            super(new NameTable.NameRecordComparator());
        }

        public void add(NameRecord v) {
            this.put(v, v);
        }

        public boolean contains(NameRecord v) {
            return this.containsKey(v);
        }
    }

    static final class NameChangeSource extends DelegateSource<ResourceChangeEvent<ChangeEventArgs>> {
        ResourceChangeEvent<ChangeEventArgs> createListener() {
            return new NameTable.NameChangeSource.CompositeNameListener(this.invocationList);
        }

        /**
         * Calls each listener in list order with the same sender and arguments; a listener that
         * throws stops the remaining ones.
         */
        private static final class CompositeNameListener extends ResourceChangeEvent<ChangeEventArgs> {
            private final List<ResourceChangeEvent<ChangeEventArgs>> listeners;

            CompositeNameListener(List<ResourceChangeEvent<ChangeEventArgs>> listeners) {
                this.listeners = listeners;
            }

            @Override
            public void invoke(Object sender, ChangeEventArgs args) {
                for (ResourceChangeEvent listener : this.listeners) {
                    listener.invoke(sender, args);
                }

            }
        }
    }
}
