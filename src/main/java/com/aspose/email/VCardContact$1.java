package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class VCardContact$1 extends a_2
{
    VCardContact contact;

    @Override
    public void a(e stream)
    {
        contact.saveDefault(stream);
    }

    
}
