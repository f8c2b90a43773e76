/*
 * Reads an indexed style record into a StyleSet. The decode paths read a 16-bit style id, skip two
 * bytes, and set the set's first style from the resources' style entries at that id; the flagged
 * path does this only when the flag byte is 0x01. The positioned path reads nothing: it marks the
 * set with kind 2 and adds it to the context's style table.
 */
package com.belvovio.search.internal.c.a.i.internal.fills;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.parsing.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.StyleEntry;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.StyleSet;

public class IndexedStyleRecordReader implements RecordReader {
    public final void readIndexedStyle(RecordContext context, StyleSet fillSets) {
        loadStyle(context, fillSets);
    }

    public final void applyIfFlagged(RecordContext context, StyleSet fillSets, byte flag, int position) {
        if (flag == 0x01) {
            loadStyle(context, fillSets);
        }
    }

    public final void applyIndexedStyle(RecordContext context, StyleSet fillSets, int position) {
        fillSets.setKind(2);
        context.getStyleTable().addStyleSet(fillSets);
    }

    private static void loadStyle(RecordContext context, StyleSet fillSets) {
        // The mask keeps the id as an unsigned 16-bit index, so a raw value that comes back
        // negative, such as -1, becomes 65535 instead of a negative list index.
        int styleId = context.getReader().readUInt16() & 0xFFFF;
        context.getStream().seek(2L, 1);
        fillSets.setFirstStyle((StyleEntry) context.getResources().getStyleEntries().get(styleId));
    }

    @Override
    public void decodeAt(RecordContext context, Object defaults, int position) {
        applyIndexedStyle(context, (StyleSet) defaults, position);
    }

    @Override
    public void decodeIfFlagged(RecordContext context, Object target, byte flag, int position) {
        applyIfFlagged(context, (StyleSet) target, flag, position);
    }

    @Override
    public void decode(RecordContext context, Object target) {
        readIndexedStyle(context, (StyleSet) target);
    }
}
