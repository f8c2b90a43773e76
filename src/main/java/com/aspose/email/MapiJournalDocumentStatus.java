/*
 * Registers five named Integer constants with l through an l.c helper, not the l.d used by the
 * distribution-list types: 0 and the single bits 1, 2, 4 and 8. The private constructor blocks
 * instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiJournalDocumentStatus extends l {

    static {
        l.a(new l.c(MapiJournalDocumentStatus.class, Integer.class) {
            {
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 2L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 4L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 8L);
            }
        });
    }

    private MapiJournalDocumentStatus() {
    }
}
