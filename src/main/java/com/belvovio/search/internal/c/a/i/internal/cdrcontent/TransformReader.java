/*
 * Reads a transform record's width, height, corner radii, corner type and scale factors, choosing
 * the layout by document version. Below version 1500 only radii follow the size. From 1500 on, two
 * scale doubles, a radius type byte and four padded corner entries follow, and relative radii are
 * turned into lengths using the scaled size.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrTransform;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.Stream;

public class TransformReader
  extends RecordReader
{
  @Override
  protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord record, int recordSize)
  {
    CdrTransform transform = (CdrTransform)TypeUtils.cast(record, CdrTransform.class);
    if (transform == null) {
      return;
    }
    int version = context.getVersion();
    
    transform.setWidth(reader.readDimension(version, context.getCoordinateSize()));
    transform.setHeight(reader.readDimension(version, context.getCoordinateSize()));
    
    // These defaults (no rounding, corner type 0, unit scale) are reset for every record, so
    // values from an earlier record never leak through. The branches below overwrite only the
    // fields their layout carries.
    transform.setRadiusTopLeft(0.0D);
    transform.setRadiusTopRight(0.0D);
    transform.setRadiusBottomRight(0.0D);
    transform.setRadiusBottomLeft(0.0D);
    transform.setCornerType(0);
    
    transform.setScaleX(1.0D);
    transform.setScaleY(1.0D);
    double value;
    if (version < 1500)
    {
      // before version 900 all corners share the first value
      transform.setRadiusTopLeft(reader.readDimension(version, context.getCoordinateSize()));
      // From version 900 to 1499 each corner has its own value, read in the order top-left,
      // top-right, bottom-right, bottom-left.
      transform.setRadiusTopRight(version < 900 ? transform.getRadiusTopLeft() : reader.readDimension(version, context.getCoordinateSize()));
      transform.setRadiusBottomRight(version < 900 ? transform.getRadiusTopLeft() : reader.readDimension(version, context.getCoordinateSize()));
      transform.setRadiusBottomLeft(version < 900 ? transform.getRadiusTopLeft() : reader.readDimension(version, context.getCoordinateSize()));
    }
    else
    {
      value = reader.readDouble();
      // A stored zero scale keeps the default of 1.0, so the radius scaling below never multiplies
      // by zero.
      if (value != 0.0D) {
        transform.setScaleX(value);
      }
      value = reader.readDouble();
      if (value != 0.0D) {
        transform.setScaleY(value);
      }
      int type = reader.readByte() & 0xFF;
      
      Stream stream = reader.getStream();
      stream.seek(7L, 1);
      // Type 0 stores relative doubles that are converted below; any other type stores each radius
      // as a dimension, read the same way as the width.
      if (type == 0)
      {
        transform.setRadiusTopLeft(reader.readDouble());
        transform.setCornerType(reader.readByte() & 0xFF);
        // The corner type byte plus these 15 bytes, and the 16 bytes after each of the next two
        // radii, give every corner entry the same stride after its radius.
        stream.seek(15L, 1);
        
        transform.setRadiusTopRight(reader.readDouble());
        stream.seek(16L, 1);
        
        transform.setRadiusBottomRight(reader.readDouble());
        stream.seek(16L, 1);
        
        transform.setRadiusBottomLeft(reader.readDouble());
        
        // relative values are scaled by half of the smaller side
        double width = MathUtil.abs(transform.getWidth() * transform.getScaleX() / 2.0D);
        double height = MathUtil.abs(transform.getHeight() * transform.getScaleY() / 2.0D);
        // Example: width 200 and height 100 at scale 1 give half-sides 100 and 50, so a relative
        // radius of 0.2 becomes 0.2*50 = 10. Scale is applied before halving, and abs keeps a
        // negative scale from producing negative radii.
        transform.setRadiusTopLeft(transform.getRadiusTopLeft() * Math.min(width, height));
        transform.setRadiusTopRight(transform.getRadiusTopRight() * Math.min(width, height));
        transform.setRadiusBottomRight(transform.getRadiusBottomRight() * Math.min(width, height));
        transform.setRadiusBottomLeft(transform.getRadiusBottomLeft() * Math.min(width, height));
      }
      else
      {
        transform.setRadiusTopLeft(reader.readDimension(version, context.getCoordinateSize()));
        transform.setCornerType(reader.readByte() & 0xFF);
        stream.seek(15L, 1);
        
        transform.setRadiusTopRight(reader.readDimension(version, context.getCoordinateSize()));
        stream.seek(16L, 1);
        
        transform.setRadiusBottomRight(reader.readDimension(version, context.getCoordinateSize()));
        stream.seek(16L, 1);
        
        transform.setRadiusBottomLeft(reader.readDimension(version, context.getCoordinateSize()));
      }
    }
  }
}
