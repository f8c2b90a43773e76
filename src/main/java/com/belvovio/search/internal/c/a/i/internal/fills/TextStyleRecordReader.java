/*
 * Reads a text-style fill record into a StyleSet: two style entries, plus a StyleExtras holding a
 * spec list, three percentage factors, an x/y offset and flag bits. decode always parses the
 * record. decodeIfFlagged parses only when the flag byte is 0x01, using a layout with three extra
 * bytes after the spec-filter id and a different divisor for unscaled offsets. decodeAt reads
 * nothing; it stamps the set with the kind given at construction and adds it to the style table.
 * Each loader reads strictly in sequence, so the field order and skips must match the record
 * layout exactly.
 */
package com.belvovio.search.internal.c.a.i.internal.fills;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.parsing.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.Spec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.StyleEntry;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.StyleExtras;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.StyleSet;

public class TextStyleRecordReader implements RecordReader {
    /**
     * Kind value written into every StyleSet that applyTextStyle registers; it is fixed for the
     * life of this reader.
     */
    private final int styleIndex;

    public TextStyleRecordReader(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public final void readTextStyle(RecordContext context, StyleSet styleSet) {
        loadStyle(context, styleSet);
    }

    public final void applyTextStyleIfFlagged(RecordContext context, StyleSet styleSet, byte flag, int position) {
        if (flag == 0x01) {
            loadStyleIfFlagged(context, styleSet);
        }
    }

    public final void applyTextStyle(RecordContext context, StyleSet styleSet, int position) {
        styleSet.setKind(styleIndex);
        context.getStyleTable().addStyleSet(styleSet);
    }

    private static void loadStyle(RecordContext context, StyleSet styleSet) {
        // Field order is: spec-filter id, signed x and y offsets, three unsigned factors, a flags
        // word, one skipped byte, two style ids, and a trailing 16-bit value.
        int specFilterId = context.getReader().readUInt16();
        int offsetX = context.getReader().readInt16();
        int offsetY = context.getReader().readInt16();
        // Factors are stored in hundredths, so a raw 250 becomes 2.5.
        float factor1 = (context.getReader().readUInt16() & 0xFFFF) / 100f;
        float factor2 = (context.getReader().readUInt16() & 0xFFFF) / 100f;
        float factor3 = (context.getReader().readUInt16() & 0xFFFF) / 100f;
        int flags = context.getReader().readUInt16();
        context.getStream().seek(1L, 1);
        // Flag bit 4 chooses the offset divisor. A raw offset of 500 becomes 5.0 when the bit is
        // set (divided by 100) and 0.5 when it is clear (divided by 1000).
        boolean scaled = ((flags & 0xFFFF) & 4) > 0;
        float ofX, ofY;
        if (scaled) {
            ofX = (float) offsetX / 100;
            ofY = (float) offsetY / 100;
        } else {
            ofX = (float) offsetX / 1000;
            ofY = (float) offsetY / 1000;
        }
        int style1Id = context.getReader().readUInt16();
        int style2Id = context.getReader().readUInt16();
        // Read only to move the reader past the last field of the record.
        context.getReader().readUInt16();
        styleSet.setFirstStyle((StyleEntry) context.getResources().getStyleEntries().get(style1Id & 0xFFFF));
        styleSet.setSecondStyle((StyleEntry) context.getResources().getStyleEntries().get(style2Id & 0xFFFF));

        // Existing extras are reused, so a later decode into the same set overwrites them field by
        // field. Specs keep their earlier value when the filter id has no entry.
        StyleExtras styleDetail = getOrCreateDetail(styleSet);
        ObjectList specs = (ObjectList) context.getResources().getSpecFilters().get(specFilterId & 0xFFFF);
        if (specs != null) {
            styleDetail.setSpecs((Spec[]) specs.toArray(new Spec[0]));
        }

        styleDetail.setFactor1(factor1);
        styleDetail.setFactor2(factor2);
        styleDetail.setFactor3(factor3);
        styleDetail.setOffsetX(ofX);
        styleDetail.setOffsetY(ofY);
        styleDetail.setScaled(scaled);
        // Bit 1 maps to mode 1 or 0, and bit 2 to the closed flag. For example, flags 0x7 gives
        // mode 1, closed true and scaled offsets.
        styleDetail.setMode((((flags & 0xFFFF) & 1) > 0) ? 1 : 0);
        styleDetail.setClosed(((flags & 0xFFFF) & 2) > 0);
    }

    private static void loadStyleIfFlagged(RecordContext context, StyleSet styleSet) {
        int specFilterId = context.getReader().readUInt16();
        // Unlike loadStyle, this layout has three bytes between the spec-filter id and the
        // offsets, and they must be skipped to stay aligned.
        context.getStream().seek(3L, 1);
        int offsetX = context.getReader().readInt16();
        int offsetY = context.getReader().readInt16();
        float factor1 = (context.getReader().readUInt16() & 0xFFFF) / 100f;
        float factor2 = (context.getReader().readUInt16() & 0xFFFF) / 100f;
        float factor3 = (context.getReader().readUInt16() & 0xFFFF) / 100f;
        int flags = context.getReader().readUInt16();

        context.getStream().seek(1L, 1);
        boolean scaled = ((flags & 0xFFFF) & 4) > 0;
        float ofX, ofY;
        if (scaled) {
            ofX = (float) offsetX / 100;
            ofY = (float) offsetY / 100;
        } else {
            // In this layout, unscaled offsets are divided by 254000 rather than 1000, so a raw
            // 254000 becomes 1.0.
            ofX = (float) offsetX / 254000;
            ofY = (float) offsetY / 254000;
        }

        int style1Id = context.getReader().readUInt16();
        int style2Id = context.getReader().readUInt16();
        context.getReader().readUInt16();
        styleSet.setFirstStyle((StyleEntry) context.getResources().getStyleEntries().get(style1Id & 0xFFFF));
        styleSet.setSecondStyle((StyleEntry) context.getResources().getStyleEntries().get(style2Id & 0xFFFF));

        StyleExtras styleDetail = getOrCreateDetail(styleSet);

        ObjectList specs = (ObjectList) context.getResources().getSpecFilters().get(specFilterId & 0xFFFF);
        if (specs != null) {
            styleDetail.setSpecs((Spec[]) specs.toArray(new Spec[0]));
        }

        styleDetail.setFactor1(factor1);
        styleDetail.setFactor2(factor2);
        styleDetail.setFactor3(factor3);
        styleDetail.setOffsetX(ofX);
        styleDetail.setOffsetY(ofY);
        styleDetail.setScaled(scaled);
        styleDetail.setMode((((flags & 0xFFFF) & 1) > 0) ? 1 : 0);
        styleDetail.setClosed(((flags & 0xFFFF) & 2) > 0);
    }

    /**
     * Creates and attaches a StyleExtras only when the set has none, so both loaders write into
     * the same object across repeated calls.
     */
    private static StyleExtras getOrCreateDetail(StyleSet styleSet) {
        StyleExtras styleDetail = styleSet.getExtras();
        if (styleDetail == null) {
            styleDetail = new StyleExtras();
            styleSet.setExtras(styleDetail);
        }
        return styleDetail;
    }

    /**
     * The untyped RecordReader methods cast the target to StyleSet, so passing any other object
     * type throws ClassCastException.
     */
    @Override
    public void decodeAt(RecordContext context, Object target, int position) {
        applyTextStyle(context, (StyleSet) target, position);
    }

    @Override
    public void decodeIfFlagged(RecordContext context, Object target, byte flag, int position) {
        applyTextStyleIfFlagged(context, (StyleSet) target, flag, position);
    }

    @Override
    public void decode(RecordContext context, Object target) {
        readTextStyle(context, (StyleSet) target);
    }
}
