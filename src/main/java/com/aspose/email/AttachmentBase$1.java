package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

// writes the owner's attachment content into the given stream
class AttachmentBase$1 extends a_2
{

    @Override
    public void a(e contentStream)
    {
        this.owner.loadContent(contentStream);
    }

	AttachmentBase owner;
}
