package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class VCardContact$3 extends a_2
{
    ContactSaveOptions options;
    VCardContact contact;

    @Override
    public void a(e stream)
    {
        contact.saveWithOptions(stream, options);
    }

    
}
