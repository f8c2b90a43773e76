/*
 * Defines a constant set of 28 names with Integer values, added through an anonymous d passed to a
 * in the static initializer. The first sixteen values run from 0 to 258. The last twelve are each
 * 4096 plus a value from the first group, for example 4098 = 4096 + 2 and 4354 = 4096 + 258. Names
 * are decoded from byte arrays.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Contains values representing the MAPI types.
 */
public final class MapiType extends l
{
    static {
        a(new d(MapiType.class, Integer.class) { {
            addConstant(StringDecoder.decode(new byte[]{}), 0L);

            addConstant(StringDecoder.decode(new byte[]{}), 2L);

            addConstant(StringDecoder.decode(new byte[]{}), 3L);

            addConstant(StringDecoder.decode(new byte[]{}), 4L);

            addConstant(StringDecoder.decode(new byte[]{}), 5L);

            addConstant(StringDecoder.decode(new byte[]{}), 6L);

            addConstant(StringDecoder.decode(new byte[]{}), 7L);

            addConstant(StringDecoder.decode(new byte[]{}), 10L);

            addConstant(StringDecoder.decode(new byte[]{}), 11L);

            addConstant(StringDecoder.decode(new byte[]{}), 13L);

            addConstant(StringDecoder.decode(new byte[]{}), 20L);

            // 31 is added before 30, and the matching pair 4127 and 4126 keeps the same order
            // further down.
            addConstant(StringDecoder.decode(new byte[]{}), 31L);

            addConstant(StringDecoder.decode(new byte[]{}), 30L);

            addConstant(StringDecoder.decode(new byte[]{}), 64L);

            addConstant(StringDecoder.decode(new byte[]{}), 72L);

            addConstant(StringDecoder.decode(new byte[]{}), 258L);

            // From here on each value is 0x1000 added to an earlier one: 4098 through 4103 come
            // from 2 through 7, 4116 from 20, 4160 from 64 and 4168 from 72.
            addConstant(StringDecoder.decode(new byte[]{}), 4098L);

            addConstant(StringDecoder.decode(new byte[]{}), 4099L);

            addConstant(StringDecoder.decode(new byte[]{}), 4100L);

            addConstant(StringDecoder.decode(new byte[]{}), 4101L);

            addConstant(StringDecoder.decode(new byte[]{}), 4102L);

            addConstant(StringDecoder.decode(new byte[]{}), 4103L);

            addConstant(StringDecoder.decode(new byte[]{}), 4116L);

            addConstant(StringDecoder.decode(new byte[]{}), 4127L);

            addConstant(StringDecoder.decode(new byte[]{}), 4126L);

            addConstant(StringDecoder.decode(new byte[]{}), 4160L);

            addConstant(StringDecoder.decode(new byte[]{}), 4168L);

            addConstant(StringDecoder.decode(new byte[]{}), 4354L);

        }});
    }
}
