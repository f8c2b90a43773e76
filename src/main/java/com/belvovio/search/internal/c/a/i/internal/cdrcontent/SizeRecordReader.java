/*
 * Reads a size record: after a 4-byte skip, a width and a height coordinate in the current size
 * mode. It then ties the record to the document's current layer.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrSize;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

public class SizeRecordReader extends RecordReader
{
    @Override
    protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        CdrSize size = TypeUtils.as(rec, CdrSize.class);

        if (size == null)
        {
          return;
        }

        reader.getStream().seek(4, 1);
        double w = reader.<Double> readCoordinate(context.getSizeMode());
        double h = reader.<Double> readCoordinate(context.getSizeMode());

        size.setWidth(w);
        size.setHeight(h);

        // The layer is whichever one is current when this record is read, so the order of records
        // in the file decides it.
        size.setLayer(context.getDocument().getCurrentLayer());
      }

}
