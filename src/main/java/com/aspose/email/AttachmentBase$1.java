package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

// writes the owner's attachment content into the given stream
class AttachmentBase$1 extends StreamWriteAction
{

    @Override
    public void write(e contentStream)
    {
        this.owner.loadContent(contentStream);
    }

	AttachmentBase owner;
}
