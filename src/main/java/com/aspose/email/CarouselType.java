/*
 * Declares an integer-backed enumeration with two named constants, 0 and 1, registered statically
 * with the base class. It cannot be instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 Carousel type values.
 
 Alias for {@link Integer}
 
*/
public final class CarouselType extends l {
    private CarouselType() {
    }

    static {
        l.a(new l.d(CarouselType.class, Integer.class) {{
                addConstant(StringDecoder.decode(new byte[] {}), 0L);
                addConstant(StringDecoder.decode(new byte[] {}), 1L);
            }
        });
    }
}
