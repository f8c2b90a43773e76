/*
 * Mutable record that pairs a row and column position and a start and end offset with a label, an
 * owning ClipPath and a locked flag. Callers fill it through setters and can read back the column,
 * start offset, label and lock state.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.colorspace.ObjectDumper;

public class Annotation2 {
    private int rowIndex;
    private int columnIndex;
    private long startOffset;
    private long endOffset;
    private String label;
    private ClipPath owner;
    private boolean locked;

    public final void setRowIndex(int value) {
        rowIndex = value;
    }

    public final int getColumnIndex() {
        return columnIndex;
    }

    public final void setColumnIndex(int value) {
        columnIndex = value;
    }

    public final long getStartOffset() {
        return startOffset;
    }

    public final void setStartOffset(long value) {
        startOffset = value;
    }

    public final void setEndOffset(long value) {
        endOffset = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final void setOwner(ClipPath value) {
        owner = value;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final void setLocked(boolean value) {
        locked = value;
    }

    @Override
    public String toString() {
        // The text comes from ObjectDumper.toDebugString applied to this instance, not from a
        // fixed template like the StringHelper-based toString methods elsewhere in this package.
        return ObjectDumper.toDebugString(this);
    }
}
