/*
 * Reads a polygon's point list: two counts that are summed, a fixed 16-byte block, all coordinate
 * pairs, then one segment-type byte per point. Both arrays go onto the polygon record with
 * matching indices, and the count is clamped to the bytes that remain.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrPolygon;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;

public class PolygonRecordReader extends RecordReader
{
    @Override
    protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        CdrPolygon p = TypeUtils.as(rec, CdrPolygon.class);
        if (p == null)
        {
          return;
        }
    
        Stream stream = reader.getStream();
        stream.seek(4, 1);
    
        short pointCountInt = reader.<Short> readShort();
        short pointCountExt = reader.<Short> readShort();
        // The sum can wrap to a negative short, and the check below turns that into zero points.
        short pointCount = (short) (pointCountInt + pointCountExt);
        // 5 bytes per point in size mode 16 and 9 otherwise, which is two coordinates plus the
        // type byte.
        short pointUnitSize = (short) ((2 * (context.getSizeMode() == 16 ? 2 : 4)) + 1);
        long curPos = reader.remaining();
        // remaining is taken after the two counts, so the 16-byte block is subtracted first: 70
        // bytes in size mode 32 allow (70 - 16) / 9 = 6 points.
        if (curPos < 16 || pointCount < 0)
        {
            pointCount = 0;
        }
        else if (pointCount > (curPos - 16) / pointUnitSize)
        {
            pointCount = (short) ((curPos - 16) / pointUnitSize);
        }
        stream.seek(16, 1);
    
        CdrPoint[] points = new CdrPoint[pointCount];
        byte[] curveData = new byte[pointCount];
    
        for (int i = 0; i < pointCount; i++)
        {
          double x = reader.<Double> readCoordinate(context.getSizeMode());
          double y = reader.<Double> readCoordinate(context.getSizeMode());
          points[i] = new CdrPoint(x, y);
        }
    
        for (int i = 0; i < pointCount; i++)
        {
          curveData[i] = reader.readByte();
        }
    
        p.setSegmentTypes(curveData);
        p.setPoints(points);
      }
}
