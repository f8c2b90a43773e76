/*
 * Reads a clip-path record into a CdrClip. Six doubles are taken from the stream in order, the
 * third and sixth are scaled down, and all six are narrowed to float and passed to a new ClipPath.
 */
package com.belvovio.search.internal.vendor.graphics.imaging.internal.cdrcontent;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cdr.objects.CdrClip;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.utils.TypeUtils;

public class ClipPathReader extends RecordReader {

  @Override
  protected void readRecord(StreamReader streamReader, CdrReadContext context, CdrRecord record, int version) {
    CdrClip clip = TypeUtils.tryCast(record, CdrClip.class);
    // When tryCast yields null the method returns before any read, so none of the record's bytes
    // are consumed.
    if (clip == null)
      return; 
    double clipRectX = streamReader.readDouble();
    double clipRectY = streamReader.readDouble();
    // Divides by 254000, so a stored 508000 becomes 2.0; the second, fourth and fifth values are
    // not scaled.
    double clipRectWidth = (streamReader.readDouble() / 254000.0D);
    double clipRectHeight = streamReader.readDouble();
    double upperLeftX = streamReader.readDouble();
    double upperLeftY = (streamReader.readDouble() / 254000.0D);
    clip.setClipPath(new ClipPath((float)clipRectX, (float)clipRectY, (float)clipRectHeight, (float)upperLeftX, (float)clipRectWidth, (float)upperLeftY));
  }
}
