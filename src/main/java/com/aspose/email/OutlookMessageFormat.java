/*
 * In a static block run once at class load, passes l.a an l.d descriptor for this class over
 * Integer that adds two decoded names, with values 0 and 1.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class OutlookMessageFormat extends l {

    static {
        l.a(new l.d(OutlookMessageFormat.class, Integer.class) {
            {
                addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);
            }
        });
    }
}
