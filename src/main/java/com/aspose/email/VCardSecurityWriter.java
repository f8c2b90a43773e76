package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class VCardSecurityWriter extends a_2 {
    VCardSecurity security;

    @Override public void a(e stream) {
        this.security.writeTo(stream);
    }
}
