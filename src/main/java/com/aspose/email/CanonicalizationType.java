/*
 * Registers an integer-backed enumeration with two named constants, valued 0 and 1, through the
 * base class's static registry. The private constructor prevents creating instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 Signature Canonicalization type
 
 Alias for {@link Integer}
 
*/
public final class CanonicalizationType extends l {
    private CanonicalizationType() {
    }

    static {
        l.a(new l.d(CanonicalizationType.class, Integer.class) {{
                addConstant(StringDecoder.decode(new byte[] {}), 0L);
                addConstant(StringDecoder.decode(new byte[] {}), 1L);
            }
        });
    }
}
