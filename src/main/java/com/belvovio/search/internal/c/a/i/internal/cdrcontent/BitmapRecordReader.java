/*
 * Fills a bitmap record from its header and registers it with the document. It reads the id, then
 * accepts only a 40-byte header with a bits-per-pixel value of 1, jumps to the pixel data at the
 * end of the record and takes that data as a substream. Any failed check returns early, which
 * leaves the record with at most its id and keeps it out of the document's bitmap map.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrBitmap;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.streams.CdrStreamRef;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

public class BitmapRecordReader extends RecordReader
{
    @Override
    protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        CdrBitmap b = TypeUtils.as(rec, CdrBitmap.class);
        if (b == null)
        {
          return;
        }
    
        b.setId(reader.<Integer> readInt());
    
        int size = reader.<Integer> readInt();
        if (size != 40)
        {
          return;
        }
        int pixelWidth = reader.<Integer> readInt();
        int pixelHeight = reader.<Integer> readInt();
    
        // Skips the two bytes between the height and the bits-per-pixel short.
        reader.getStream().seek(2, 1);
    
        int bpp = reader.<Short> readShort();
        if (bpp != 1)
        {
          return;
        }
    
        reader.getStream().seek(4, 1);
    
        int bfSizeImage = reader.<Integer> readInt();
        // The substream covers 0x17 bytes plus the image size, so an image size of 100 gives 123
        // bytes.
        int streamSize = 0x17 + bfSizeImage;
    
        if (streamSize == 0)
        {
          return;
        }
    
        // the image data sits at the end of the record
        reader.getStream().seek((long) limit - streamSize, 1);
    
        CdrStreamRef streamRef = reader.readSubStream(streamSize);
        // A substream shorter than requested means the record ended before the data, so the bitmap
        // is dropped.
        if (streamSize != streamRef.getSource().length())
        {
          // sanity check failed
          return;
        }
    
        b.setPixelWidth(pixelWidth);
        b.setPixelHeight(pixelHeight);
        b.setStreamRef(streamRef);
        // Only a bitmap that passed every check is keyed by its id here.
        context.getDocument().getBitmaps().put(b.getId(), b);
      }
}
