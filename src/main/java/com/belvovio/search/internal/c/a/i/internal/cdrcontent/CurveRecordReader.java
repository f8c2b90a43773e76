/*
 * Reads a curve's point count, then all of its coordinate pairs, then one segment-type byte per
 * point, and stores both arrays on the curve record. The count is clamped first so that the reads
 * never ask for more bytes than remain.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrCurve;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;

public class CurveRecordReader extends RecordReader
{
    @Override
    protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        CdrCurve c = TypeUtils.as(rec, CdrCurve.class);
        if (c == null)
        {
          return;
        }
    
        short pointCount = reader.<Short> readShort();
    
        // Each point takes two coordinates, 2 bytes each in size mode 16 and 4 otherwise, plus its
        // type byte, which gives 5 or 9 bytes.
        short pointUnitSize = (short) ((2 * (context.getSizeMode() == 16 ? 2 : 4)) + 1);
        if (pointCount < 0)
        {
          pointCount = 0;
        }
        // With 47 bytes remaining in size mode 16, a stored count of 20 drops to 47 / 5 = 9.
        if (pointCount > reader.remaining() / pointUnitSize)
        {
          pointCount = (short) (reader.remaining() / pointUnitSize);
        }
    
        reader.getStream().seek(2, 1);
    
        CdrPoint[] points = new CdrPoint[pointCount];
        byte[] curveData = new byte[pointCount];
    
        for (int i = 0; i < pointCount; i++)
        {
          double x = reader.<Double> readCoordinate(context.getSizeMode());
          double y = reader.<Double> readCoordinate(context.getSizeMode());
          points[i] = new CdrPoint(x, y);
        }
    
        // The type bytes follow the whole coordinate block, so index i of both arrays describes
        // the same point.
        for (int i = 0; i < pointCount; i++)
        {
          curveData[i] = reader.readByte();
        }
    
        c.setPoints(points);
        c.setSegmentTypes(curveData);
      }
}
