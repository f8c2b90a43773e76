/*
 * Reads no bytes from the stream and ignores the limit. A settings record only takes its index
 * from the document's getNextIndex, and records of any other type are left unchanged.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrSettings;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

public class SettingsRecordReader extends RecordReader
{
    @Override
    protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        CdrSettings s = TypeUtils.as(rec, CdrSettings.class);
        if (s == null)
        {
          return;
        }
    
        s.setIndex(context.getDocument().getNextIndex());
      }
}
