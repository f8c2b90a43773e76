package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StreamViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and contains a document header and its optional records.
 */
final class DocumentHeader {
    private int formatType;
    private int subtype;
    private int language;
    private StreamViewFactory encoding;
    private int flags;
    private boolean hasRecords;
    private HeaderRecord[] records;
    private int baseOffset;
    private int offsetA;
    private int offsetF;
    private int sizeX;
    private int offsetC;
    private int extension;
    private int offsetG;
    private int offsetE;

    /**
     * Initializes a new instance of the DocumentHeader class.
     */
    DocumentHeader(DocumentReader reader, int baseOffset) throws Exception {
        // Order matters: readTableDirectory sets hasRecords and leaves the stream at the end of
        // the directory, where readRecords expects its signature.
        readHeader(reader);
        readTableDirectory(reader);
        if (hasRecords)
            readRecords(reader);
        // Set after parsing because only the getters use it, through absolute().
        this.baseOffset = baseOffset;
    }

    /**
     * Gets the formatType.
     */
    final int getFormatType() {
        return formatType;
    }

    /**
     * Gets the subtype.
     */
    final int getSubtype() {
        return subtype;
    }

    /**
     * Gets the language.
     */
    final int getLanguage() {
        return language;
    }

    /**
     * Gets the encoding.
     */
    final StreamViewFactory getEncoding() {
        return encoding;
    }

    /**
     * Gets the flags.
     */
    final int getFlags() {
        return flags;
    }

    /**
     * Gets the offsetF.
     */
    final int getOffsetF() {
        return absolute(offsetF);
    }

    /**
     * Gets the sizeX.
     */
    final int getSizeX() {
        return sizeX;
    }

    /**
     * Gets the offsetC.
     */
    final int getOffsetC() {
        return absolute(offsetC);
    }

    /**
     * Gets the extension.
     */
    final int getExtension() {
        return extension;
    }

    /**
     * Gets the offsetG.
     */
    final int getOffsetG() {
        return absolute(offsetG);
    }

    /**
     * Gets the offsetE.
     */
    final int getOffsetE() {
        return absolute(offsetE);
    }

    /**
     * Gets the end offset.
     */
    final int getEndOffset() {
        return baseOffset + 1;
    }

    /**
     * Computes absolute offset.
     */
    final int getAbsoluteOffset(int offset) {
        // With baseOffset 512, offsetA 100 and offset 8 this returns 620; an absent offsetA
        // returns -1 whatever offset is.
        int i = absolute(offsetA);
        if (i < 0)
            return -1;
        return i + offset;
    }

    /**
     * Gets the text of the record with type 100.
     */
    final String getRecord100Text(StreamViewFactory encoding) {
        if (records == null) return "";

        // Returns the text of the first record with
        // type 100, if it exists.
        HeaderRecord record = findRecord(100);
        if (record == null) return "";

        return record.getText(encoding);
    }

    /**
     * Gets the texts of the records with type 105.
     */
    final String getRecord105Texts(StreamViewFactory encoding) {
        if (records == null) return "";

        // Collects the strings in records with type 105,
        // separated by line breaks.
        StringBuilder s = new StringBuilder();
        for (HeaderRecord record : records) {
            if (record.hasType(105)) {
                // Separators go only between texts, so there is no trailing line break.
                if (s.length() > 0)
                    s.append('\n');
                MathUtil2.append(s, record.getText(encoding));
            }
        }
        return s.toString();
    }

    // Returns the value of the record with type 121 minus one, or -1.
    final int getRecord121Index() {
        if (records == null) return -1;
        HeaderRecord record = findRecord(121);
        if (record == null)
            return -1;
        int value = record.getIntValue();
        if (value < 0)
            return -1;
        // A stored value of 1 gives index 0; a stored 0 gives -1, the same as a missing record.
        return value - 1;
    }

    // Returns the value of the record with type 201, or -1.
    final int getRecord201Value() {
        if (records == null) return -1;
        HeaderRecord record = findRecord(201);
        if (record == null)
            return -1;
        int value = record.getIntValue();
        if (value < 0)
            return -1;
        return value;
    }

    private int absolute(int offset) {
        // A negative stored offset means absent and stays -1; otherwise it is shifted by
        // baseOffset, so baseOffset 512 and offset 40 give 552.
        return offset >= 0 ? baseOffset + offset : -1;
    }

    /**
     * Reads the leading header fields.
     */
    private void readHeader(DocumentReader reader) throws Exception {
        // Masking keeps 16-bit values non-negative; the header spans 16 bytes in total.
        formatType = reader.readUInt16() & 0xFFFF;
        reader.skip(6);
        subtype = reader.readUInt16() & 0xFFFF;
        reader.skip(2);
        language = reader.readUInt16() & 0xFFFF;
        reader.skip(2);
    }

    private void readTableDirectory(DocumentReader reader) throws Exception {
        // Captured before the signature so the length checks and final seek are measured from the
        // directory start.
        long recordStart = reader.getStream().getPosition();
        reader.expectSignature(1297039945);
        long recordLength = reader.readUInt32() & 0xFFFFFFFFL;
        reader.skip(4);
        encoding = StreamViewFactory.fromCodePage(reader.readInt32());
        reader.skip(72);
        flags = reader.readInt32();
        offsetA = reader.readOffset();
        offsetF = reader.readOffset();
        sizeX = reader.readInt32();
        reader.skip(8);
        // Only bit 0x40 of this field decides whether records follow.
        hasRecords = (0L != (reader.readUInt32() & 0xFFFFFFFFL & 0x40L));
        reader.skip(60);
        offsetC = reader.readOffset();

        // Checks that the table directory is full enough to
        // contain fields we are going to read.
        if (recordLength >= 228L) {
            reader.getStream().setPosition(recordStart + 224L);
            extension = reader.readUInt32();
        } else
            extension = 0;

        // Checks that the table directory is full enough to
        // contain fields we are going to read.
        if (recordLength >= 240L) {
            reader.getStream().setPosition(recordStart + 232L);
            offsetG = reader.readOffset();
            offsetE = reader.readOffset();
        } else {
            offsetG = -1;
            offsetE = -1;
        }

        // Skips to the end of the table directory.
        reader.getStream().setPosition(recordStart + recordLength);
    }

    /**
     * Reads header records.
     */
    private void readRecords(DocumentReader reader) throws Exception {
        reader.expectSignature(1163416648);
        reader.skip(4);
        // A zero or negative count runs no iterations and yields an empty array.
        int recordCount = reader.readInt32();

        // Reads records. The list grows with the records actually
        // read, so the declared count does not decide the allocation.
        List<HeaderRecord> list = new ArrayList<HeaderRecord>();
        for (int i = 0; i < recordCount; i++) {
            list.add(new HeaderRecord(reader));
        }
        records = list.toArray(new HeaderRecord[list.size()]);
    }

    /**
     * Finds the record by the record type.
     * Returns null if no record has this type.
     */
    private HeaderRecord findRecord(int type) {
        // Callers must check records for null first; the first matching record wins.
        for (HeaderRecord record : records) {
            if (record.hasType(type))
                return record;
        }
        return null;
    }
}
