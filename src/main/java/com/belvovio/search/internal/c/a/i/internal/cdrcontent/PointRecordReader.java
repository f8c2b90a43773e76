/*
 * Reads an offset record, skipping a version-dependent header, and stores horizontal and vertical
 * extents on the record and, converted by CdrFontUtils, on the document. Files before version 400
 * store two corners, and the extents are their absolute differences. Later files store the extents
 * directly.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrOffset;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.cdr.geometry.CdrFontUtils;

public class PointRecordReader extends RecordReader
{
    @Override
    protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        CdrOffset offset = TypeUtils.as(rec, CdrOffset.class);
        if (offset == null)
        {
            return;
        }

        // Header skip by version: 12 bytes from 1300, 4 from 900 to 1299, 28 from 600 to 699, and
        // none for the other versions.
        if (context.getVersion() >= 1300)
        {
            reader.getStream().seek(12, 1);
        }
        else if (context.getVersion() >= 900)
        {
            reader.getStream().seek(4, 1);
        }
        else if (context.getVersion() < 700 && context.getVersion() >= 600)
        {
            reader.getStream().seek(28, 1);
        }

        double dx, dy;

        if (context.getVersion() < 400)
        {
            // Skips two bytes before the corner coordinates in these old files.
            reader.getStream().seek(2, 1);
            double x0 = reader.<Double> readCoordinate(context.getSizeMode());
            double y0 = reader.<Double> readCoordinate(context.getSizeMode());
            double x1 = reader.<Double> readCoordinate(context.getSizeMode());
            double y1 = reader.<Double> readCoordinate(context.getSizeMode());
            // Corners (10, 2) and (4, 7) give dx 6 and dy 5, whichever corner comes first.
            dx = MathUtil.abs(x1 - x0);
            dy = MathUtil.abs(y1 - y0);
        }
        else
        {
            dx = reader.<Double> readCoordinate(context.getSizeMode());
            dy = reader.<Double> readCoordinate(context.getSizeMode());
        }

        offset.setX(dx);
        offset.setY(dy);

        // The record keeps raw file units, while the document receives the converted values.
        context.getDocument().setOffsetX(CdrFontUtils.convertUnits(dx));
        context.getDocument().setOffsetY(CdrFontUtils.convertUnits(dy));
    }
}
