/*
 * Turns a style id into line-style defaults. decode reads a 16-bit id, and decodeIfFlagged does so
 * only when the flag byte is 0x01. loadStyle resolves the id through the resources into a StyleIds
 * entry, whose sub-ids select the cap/join record, image transform, colour entry, dash array and
 * arrow-head pair. decodeAt reads nothing and only adds the defaults to the style table.
 */
package com.belvovio.search.internal.c.a.i.internal.fills;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.parsing.RecordContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.readers.RecordReader;
import com.belvovio.search.internal.c.a.i.internal.shapes2.ImageTransform;
import com.belvovio.search.internal.c.a.i.internal.shapes2.LineCapJoin;
import com.belvovio.search.internal.c.a.i.internal.shapes2.Point2;
import com.belvovio.search.internal.c.a.i.internal.shapes2.StyleIds;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.colorspace.TransformUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.ArrowSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.StyleDefaults;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.StyleEntry;

public class StyleRecordReader implements RecordReader<StyleDefaults> {
    @Override
    public final void decode(RecordContext context, StyleDefaults styleDefaults) {
        loadStyle(styleDefaults, context, context.getReader().readUInt16() & 0xFFFF);
    }

    @Override
    public final void decodeIfFlagged(RecordContext context, StyleDefaults styleDefaults, byte flag, int position) {
        if (flag == 0x01) {
            loadStyle(styleDefaults, context, context.getReader().readUInt16() & 0xFFFF);
        }
    }

    @Override
    public final void decodeAt(RecordContext context, StyleDefaults styleDefaults, int position) {
        context.getStyleTable().addDefaults(styleDefaults);
    }

    private static void loadStyle(StyleDefaults defaults, RecordContext context, int styleId) {
        StyleIds styleIds = (StyleIds) context.getResources().getStyleIds().get(styleId);
        // Each sub-id is masked to an unsigned 16-bit index before lookup. Every id must resolve
        // to an entry, because the looked-up objects are used directly below.
        LineCapJoin lineCapJoin = (LineCapJoin) context.getResources().getLineCapJoins().get(styleIds.getLineStyleId() & 0xFFFF);
        ImageTransform imageTransform = (ImageTransform) context.getResources().getImageTransforms().get(styleIds.getPenId() & 0xFFFF);
        StyleEntry styleEntry = (StyleEntry) context.getResources().getStyleEntries().get(styleIds.getColorId() & 0xFFFF);
        int[] dashArray = (int[]) context.getResources().getDashArrays().get(styleIds.getDashArrayId() & 0xFFFF);
        Point2 arrowHead = (Point2) context.getResources().getPoints().get(styleIds.getArrowHeadsId() & 0xFFFF);

        defaults.setSpec(lineCapJoin.getSpec());

        // low nibble holds the cap, high nibble the join
        defaults.setCap((lineCapJoin.getCapAndJoin() & 0xFF) & 15);
        // Example: capAndJoin 0x23 gives cap 0x23 & 15 = 3 and join (0x23 & 240) >> 4 = 32 >> 4 =
        // 2.
        defaults.setJoin(((lineCapJoin.getCapAndJoin() & 0xFF) & 240) >> 4);
        defaults.setColor(styleEntry);

        // One-element arrays act as out-parameters that receive the two scale factors written by
        // extractScale.
        float[] m11Out = {0.0f};
        float[] m22Out = {0.0f};
        TransformUtils.extractScale(imageTransform.getMatrix(), m11Out, m22Out);
        float m11 = m11Out[0];
        float m22 = m22Out[0];

        // Width is the transform's width scaled by the mean of the two factors; width 10 with m11
        // = 2 and m22 = 4 gives 10 * 6 / 2 = 30.
        defaults.setWidth(imageTransform.getWidth() * (m11 + m22) / 2);
        // Aspect is m11 / m22, or 1 when m22 is zero to avoid dividing by zero, and is then
        // multiplied by the transform's own aspect. With 2 and 4 it is 0.5 before that multiply.
        defaults.setAspect(m22 != 0 ? m11 / m22 : 1.0f);
        defaults.setAspect(defaults.getAspect() * imageTransform.getAspect());
        defaults.setAngle(imageTransform.getAngle());

        defaults.setDashArray(dashArray);

        // An arrow-head id of 0 means no arrow. Start and end specs are looked up only for nonzero
        // ids and are otherwise left unchanged on the defaults.
        if ((arrowHead.getX() & 0xFFFF) > 0) {
            defaults.setStartArrowHead((ArrowSpec) context.getResources().getSpecs().get(arrowHead.getX() & 0xFFFF));
        }

        if ((arrowHead.getY() & 0xFFFF) > 0) {
            defaults.setEndArrowHead((ArrowSpec) context.getResources().getSpecs().get(arrowHead.getY() & 0xFFFF));
        }
    }
}
