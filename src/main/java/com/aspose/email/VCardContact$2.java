/*
 * Adapts a VCardContact to StreamWriteAction by forwarding write to saveByFormat, using the format
 * and contact fields, which must be set beforehand.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class VCardContact$2 extends StreamWriteAction
{
    int format;
    VCardContact contact;

    @Override
    public void write(e stream)
    {
        contact.saveByFormat(stream, format);
    }

    
}
