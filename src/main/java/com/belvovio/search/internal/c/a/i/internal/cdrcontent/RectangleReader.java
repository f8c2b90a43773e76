/*
 * Reads a rectangle record into corner radii, a top-left position and a size. The document version
 * decides where a four-byte gap sits: before the radii below version 1300, and after them from
 * 1300 on.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRectangle;
import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.Stream;

public class RectangleReader
  extends RecordReader
{
  @Override
  protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord record, int recordSize)
  {
    CdrRectangle rectangle = (CdrRectangle)TypeUtils.cast(record, CdrRectangle.class);
    if (rectangle == null) {
      return;
    }
    Stream stream = reader.getStream();
    if (context.getVersion() < 1300) {
      stream.seek(4L, 1);
    }
    int cornerRadiusUpperLeft = reader.readInt();
    int cornerRadiusLowerRight = reader.readInt();
    // A second radius of 0 or 1 is replaced by the next int; otherwise the next four bytes are
    // skipped, so both branches consume the same number of bytes.
    if (cornerRadiusLowerRight <= 1) {
      cornerRadiusLowerRight = reader.readInt();
    } else {
      stream.seek(4L, 1);
    }
    if (context.getVersion() >= 1300) {
      stream.seek(4L, 1);
    }
    // The position is read as doubles, while width and height use the context's coordinate size.
    double left = reader.readDouble();
    double top = reader.readDouble();
    double width = reader.readCoordinate(context.getCoordinateSize());
    double height = reader.readCoordinate(context.getCoordinateSize());
    
    rectangle.setCornerRadiusUpperLeft(cornerRadiusUpperLeft);
    rectangle.setCornerRadiusLowerRight(cornerRadiusLowerRight);
    rectangle.setLeft(left);
    rectangle.setTop(top);
    rectangle.setSize(new CdrPoint(width, height));
  }
}
