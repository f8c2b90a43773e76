/*
 * Mailing-address constants are placed in an anonymous l.d built with this class and Integer,
 * which the static initializer passes to l.a. The private constructor allows no instances.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** Which postal address is the mailing one: None 0, Home 1, Business 2, Other 3. */
public final class PostalAddressIdType extends l {
    private PostalAddressIdType() {
    }

    static {
        l.a(new l.d(PostalAddressIdType.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Home", 1L);
                addConstant("Business", 2L);
                addConstant("Other", 3L);
            }
        });
    }
}
