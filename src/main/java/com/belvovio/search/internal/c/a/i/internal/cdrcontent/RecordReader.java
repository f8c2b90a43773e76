/*
 * Base for the record readers. readAt narrows the StreamReader's limit to one record, lets the
 * subclass parse it, then puts back the caller's limit.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;

public abstract class RecordReader
{
    public final void readAt(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        int oldLimit = reader.getLimit();
    
        reader.setLimit(limit);
    
        // Subclasses may return early at any point, and the restore below still runs whenever
        // readRecord returns normally.
        readRecord(reader, context, rec, limit);
    
        reader.setLimit(oldLimit);
    }
    
    protected abstract void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit);
}
