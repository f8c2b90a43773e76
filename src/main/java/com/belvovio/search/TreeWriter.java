/*
 * Builds a lookup table of child entries inside a shared byte array, at a write cursor held in a
 * shared ByteIndex. A writer takes its header position from the cursor. setCount then stores a
 * 2-byte count and moves the cursor past space for that many 6-byte entries. Each later writeEntry
 * or writeHeader call fills the next entry with a key and the cursor's current value as an offset.
 * createView starts a new table at the current cursor. Copies share the same array and cursor.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.InvalidOperationException;
import com.belvovio.search.internal.core.api.ms.System.ObjectHelper;

class TreeWriter extends com.belvovio.search.internal.core.api.ms.lang.Struct {
    private byte[] data = null;
    /**
     * This cursor is shared by every writer made from the same array, and setCount moves it
     * forward.
     */
    private ByteIndex byteIndex = null;
    private int count;
    private int entries;
    private int headerOffset = 0;

    public TreeWriter() {
    }

    public TreeWriter(TreeWriter other) {
        data = other.data;
        byteIndex = other.byteIndex;
        count = other.count;
        entries = other.entries;
        headerOffset = other.headerOffset;
    }

    public TreeWriter(byte[] data, ByteIndex byteIndex) {
        this.data = data;
        this.byteIndex = byteIndex;
        // A count of -1 means setCount has not been called yet.
        count = -1;
        entries = 0;
        // Entry slots begin right after the 2-byte count stored at the starting cursor.
        headerOffset = byteIndex.Value + 2;
    }

    // Writes the 2-byte entry count and reserves 6 bytes per entry after it.
    public final void setCount(int value) {
        count = value;
        int index = byteIndex.Value;
        data[index] = (byte) value;
        data[index + 1] = (byte) (value >> 8);
        // With the cursor at 10 and a value of 3, the count goes into bytes 10–11, the entries use
        // 12–29, and the cursor moves to 30.
        byteIndex.Value += 2 + value * 6;
    }

    // Each entry is a 2-byte character followed by a 4-byte offset.
    public final void writeEntry(char key) {
        int offset = headerOffset + entries * 6;
        data[offset] = (byte) key;
        data[offset + 1] = (byte) (key >> 8);
        // The stored offset is whatever the cursor holds at the time of the call.
        int intValue = byteIndex.Value;
        data[offset + 2] = (byte) intValue;
        data[offset + 3] = (byte) (intValue >> 8);
        data[offset + 4] = (byte) (intValue >> 16);
        data[offset + 5] = (byte) (intValue >> 24);
        entries++;
    }

    public final void writeHeader(int pos) {
        // Only the first slot can hold a header, with key 0 and the given position.
        if (entries != 0)
            throw new InvalidOperationException("Data can only be written at the beginning.");
        int offset = headerOffset;
        data[offset] = 0;
        data[offset + 1] = 0;
        data[offset + 2] = (byte) pos;
        data[offset + 3] = (byte) (pos >> 8);
        data[offset + 4] = (byte) (pos >> 16);
        data[offset + 5] = (byte) (pos >> 24);
        entries++;
    }

    public final TreeWriter createView() {
        return new TreeWriter(data, byteIndex);
    }

    /**
     * Copies only count and entries. The target keeps its own array, cursor and header offset.
     */
    public void copyStateTo(TreeWriter target) {
        target.count = count;
        target.entries = entries;
    }

    public TreeWriter copy() {
        return new TreeWriter(this);
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean stateEquals(TreeWriter other) {
        return ObjectHelper.equals(other.data, data) && ObjectHelper.equals(other.byteIndex, byteIndex) && other.count == count && other.entries == entries && other.headerOffset == headerOffset;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof TreeWriter))
            return false;
        return stateEquals((TreeWriter) obj);
    }


    public static class ByteIndex {
        public int Value;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyStateTo((TreeWriter) target);
    }
}
