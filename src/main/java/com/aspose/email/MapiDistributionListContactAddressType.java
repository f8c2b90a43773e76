/*
 * Registers seven named Integer constants with l through an l.d helper when the class loads; the
 * values 0 to 6 all fit in the three bits that MapiDistributionListMember.toEntryIdBytes packs the
 * contact address type into.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiDistributionListContactAddressType extends l {
    static {
        l.a(new l.d(MapiDistributionListContactAddressType.class, Integer.class) {
            {
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 2L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 4L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 5L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 6L);
                // Value 3 is added last, after 6, so call order here is not numeric order.
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 3L);
            }
        });
    }
}
