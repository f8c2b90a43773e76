/*
 * Decodes one word entry directly from a shard's bytes. execute walks the posting headers and
 * skips forms the tag excludes; for each kept posting, readPosting decodes the segments and hands
 * each one to searchSet. A false answer from searchSet ends the whole entry. Integer widths come
 * from three sources: the low three bits of a size byte, the pointer size derived from maxValue,
 * and the fixed big-endian header fields.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;

/**
 * Reads the entry of one word in a shard and adds its occurrences to a result set. The entry is
 * the one PostingIndexBuilder writes: a 4-byte length (before start), a variable-length posting
 * count, a header per posting (2-byte key, 4-byte offset from the end of the headers), then per
 * posting its segment count and segments: the node (a field of a document), the number of
 * positions and the delta-coded positions. A posting holds one form of the word, keyed by the
 * 16-bit hash of the form.
 */
class IndexSearchTask {
    private final SearchSet searchSet;
    private final byte[] data;
    private final int start;
    private final boolean inverted;
    private final short formHash;
    private final int pointerSize;
    private final boolean includePositions;
    private final OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>> ranges;
    private final int fieldId;
    private final ResultSink sink;
    private final String text;

    /**
     * start is the offset of the entry's data, right after its length. A tag of 0 takes every
     * form of the word; another tag takes the form hashed to it, or with inverted all but that
     * form. ranges maps a field node to its document and field name id; fieldId, unless -1,
     * takes only that field.
     */
    IndexSearchTask(SearchSet searchSet, byte[] data, int start, boolean inverted, short tag, int maxValue,
            boolean includePositions, OrderedDictionary<Integer, KeyValueEntry<Integer, Integer>> ranges, int fieldId, ResultSink sink,
            String text) {
        this.searchSet = searchSet;
        this.data = data;
        this.start = start;
        this.inverted = inverted;
        this.formHash = tag;
        this.pointerSize = PostingIndexBuilder.getPointerByteSize(maxValue);
        this.includePositions = includePositions;
        this.ranges = ranges;
        this.fieldId = fieldId;
        this.sink = sink;
        this.text = text;
    }

    /**
     * Stops at the first set that reports a limit.
     */
    final void execute() {
        int pos = start;
        // The low three bits give the number of extra bytes. Example: a first byte of 0x28 is 40,
        // 40 & 7 = 0, so one byte is read and 40 >>> 3 = 5 postings.
        int sizeByte = data[pos] & 7;
        long count = readLittleEndian(pos, sizeByte + 1) >>> 3;
        pos += sizeByte + 1;
        int headerStart = pos;
        // Headers are a fixed six bytes each, so posting data begins right after count * 6 bytes,
        // and every offset counts from there.
        int dataStart = headerStart + (int) count * 6;
        for (int p = 0; p < count; p++) {
            int header = headerStart + p * 6;
            short key = (short) (((data[header] & 255) << 8) | (data[header + 1] & 255));
            // Tag 0 keeps every posting. Otherwise, without inverted only key == formHash passes,
            // and with inverted every other key passes.
            if (formHash != 0 && (key == formHash) == inverted)
                continue;
            int offset = ((data[header + 2] & 255) << 24) | ((data[header + 3] & 255) << 16)
                    | ((data[header + 4] & 255) << 8) | (data[header + 5] & 255);
            // A false result means a limit was reached, so no further postings are read.
            if (!readPosting(dataStart + offset))
                return;
        }
    }

    private boolean readPosting(int pos) {
        // The pointer width depends on maxValue, so these bytes decode correctly only with the
        // maxValue used when they were written.
        int segmentCount = (int) readLittleEndian(pos, pointerSize);
        pos += pointerSize;
        for (int s = 0; s < segmentCount; s++) {
            int node = (int) readLittleEndian(pos, pointerSize);
            pos += pointerSize;
            int sizeByte = data[pos] & 7;
            // The position count uses the same size-byte scheme as the posting count.
            int positionCount = (int) (readLittleEndian(pos, sizeByte + 1) >>> 3);
            pos += sizeByte + 1;
            int[] positions = new int[positionCount];
            int previous = 0;
            for (int i = 0; i < positionCount; i++) {
                // Leading bytes are stored as -1 - value and carry the higher 7-bit groups.
                int delta = 0;
                int shift = 7;
                int high = 0;
                while (data[pos] < 0) {
                    // Example: for bytes -2 then 5, -1 - (-2) = 1 goes into high at shift 0, then
                    // delta = 5 | (1 << 7) = 133.
                    high |= (-1 - data[pos]) << (shift - 7);
                    shift += 7;
                    pos++;
                }
                delta = (data[pos++] & 127) | (high << 7);
                // Positions are stored as gaps, and the running sum, starting from 0 in each
                // segment, turns them back into absolute positions.
                previous += delta;
                positions[i] = previous;
            }
            KeyValueEntry<Integer, Integer> field = ranges == null ? null : ranges.get(node);
            // Without ranges, or for a node missing from ranges, the node itself is the document
            // id and the field name id is -1.
            int documentId = field == null ? node : field.getKey();
            int nameId = field == null ? -1 : field.getValue();
            // When a field is requested, nodes without a range entry are always dropped, because
            // their name id of -1 never matches.
            if (fieldId >= 0 && nameId != fieldId)
                continue;
            // The set receives the decoded positions only when they were asked for; otherwise it
            // receives just their count.
            boolean added = includePositions
                    ? searchSet.addOccurrencesArray(sink, documentId, nameId, text, positions)
                    : searchSet.addOccurrences(sink, documentId, nameId, text, positionCount);
            if (!added)
                return false;
        }
        return true;
    }

    private long readLittleEndian(int pos, int size) {
        long value = 0;
        // Byte i goes to bits 8*i, so the first byte is the lowest; a size of up to 8 bytes fits
        // in the long.
        for (int i = 0; i < size; i++)
            value |= (long) (data[pos + i] & 255) << (i * 8);
        return value;
    }
}
