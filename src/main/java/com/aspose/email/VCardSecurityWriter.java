/*
 * Forwards StreamWriteAction.write to security.writeTo, so security must be set before write is
 * called.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class VCardSecurityWriter extends StreamWriteAction {
    VCardSecurity security;

    @Override public void write(e stream) {
        this.security.writeTo(stream);
    }
}
