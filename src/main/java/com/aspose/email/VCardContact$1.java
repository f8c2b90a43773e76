/*
 * Adapts a VCardContact to the StreamWriteAction callback by forwarding write to saveDefault on
 * the contact field, which must be set first.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class VCardContact$1 extends StreamWriteAction
{
    VCardContact contact;

    @Override
    public void write(e stream)
    {
        contact.saveDefault(stream);
    }

    
}
