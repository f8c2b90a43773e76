/*
 * Decodes a path record into points and per-point type codes stored on the CdrPath. After a short
 * point count and a skipped header come all coordinate pairs, then all type codes. Comparing the
 * count with the record size picks either the normal layout or a compressed one with one-byte
 * codes.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrPath;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.Stream;

public class PathReader
  extends RecordReader
{
  @Override
  protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord record, int recordSize)
  {
    CdrPath path = (CdrPath)TypeUtils.cast(record, CdrPath.class);
    if (path == null) {
      return;
    }
    boolean compressedPath = false;
    
    short points = reader.readShort();
    int coordinateSize = context.getCoordinateSize();
    // Bytes per point are two coordinates plus a four-byte code: a coordinate size of 16 gives
    // 2*2+4 = 8, and any other size gives 2*4+4 = 12.
    short pairSize = (short)(2 * (coordinateSize == 16 ? 2 : 4) + 4);
    // With 8-byte points, 10 points need 10*8+6 = 86 bytes. A mismatch is accepted only for a
    // 49-byte record, which is read as compressed; otherwise nothing is set on the path.
    if (points * pairSize + 6 != recordSize) {
      if (recordSize == 49) {
        compressedPath = true;
      } else {
        return;
      }
    }
    Stream stream = reader.getStream();
    if (compressedPath)
    {
      // compressed paths store one-byte point types
      stream.seek(2L, 1);
      pairSize = (short)(pairSize - 3);
    }
    else
    {
      stream.seek(4L, 1);
    }
    // A negative or oversized count is clamped to what the stream can still supply. For example,
    // 40 bytes left at 8 per point allows 5 points.
    if ((points < 0) || (points > reader.remaining() / pairSize)) {
      points = (short)(int)(reader.remaining() / pairSize);
    }
    CdrPoint[] pointValues = new CdrPoint[points];
    int[] pointCodes = new int[points];
    for (int i = 0; i < points; i++)
    {
      double x = reader.readCoordinate(coordinateSize);
      double y = reader.readCoordinate(coordinateSize);
      
      pointValues[i] = new CdrPoint(x, y);
    }
    for (int i = 0; i < points; i++) {
      if (compressedPath) {
        pointCodes[i] = (reader.readByte() & 0xFF);
      } else {
        pointCodes[i] = reader.readInt();
      }
    }
    path.setPointTypes(pointCodes);
    path.setPoints(pointValues);
    path.setCompressed(compressedPath);
  }
}
