package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class VCardContact$2 extends a_2
{
    int format;
    VCardContact contact;

    @Override
    public void a(e stream)
    {
        contact.saveByFormat(stream, format);
    }

    
}
