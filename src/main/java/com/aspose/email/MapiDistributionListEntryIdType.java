/*
 * Registers five named Integer constants with l through an l.d helper at class load; 0 and 3 to 6
 * all stay below 16, so each fits the four low bits where toEntryIdBytes puts the entry id type.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiDistributionListEntryIdType extends l {
    static {
        l.a(new l.d(MapiDistributionListEntryIdType.class, Integer.class) {
            {
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 3L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 4L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 5L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 6L);
            }
        });
    }
}
