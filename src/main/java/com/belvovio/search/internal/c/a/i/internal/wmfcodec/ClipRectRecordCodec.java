/*
 * Converts a clip-rectangle record between its stored corners and a Rectangle2 of origin plus
 * size. Reading takes four 16-bit values, opposite corner first, and derives width and height from
 * them. Writing hands the whole rectangle to writeRectangleReversed.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ClipRectObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ClipRectRecordCodec extends WmfRecordHandler {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        ClipRectObject clipRectObject = TypeUtils.cast(record, ClipRectObject.class);
        if (clipRectObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }
        // The stream holds the corners in reverse: y2, x2, y1, x1. Named locals keep that order
        // visible, and reordering these reads would swap the corners.
        short y2 = reader.readInt16();
        short x2 = reader.readInt16();
        short y1 = reader.readInt16();
        short x1 = reader.readInt16();
        // Width and height are the corner differences. For example, x1=10, y1=20, x2=110, y2=70
        // gives Rectangle2(10, 20, 100, 50). Subtracting shorts is done in int, so the difference
        // does not wrap. If x2 is less than x1, the negative width is passed on unchanged.
        clipRectObject.setClipRect(new Rectangle2(x1, y1, x2 - x1, y2 - y1));
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
        ClipRectObject clipRectObject = TypeUtils.cast(record, ClipRectObject.class);
        if (clipRectObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
        }
        // Only the rectangle is passed. The reversed corner order is left to
        // writeRectangleReversed.
        writer.writeRectangleReversed(clipRectObject.getClipRect());
    }
}
