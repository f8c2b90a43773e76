/*
 * Registers two named Integer constants with l through an l.c helper: 0 and 1073741824, the single
 * bit 2^30 (0x40000000).
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiJournalFlags extends l {
	static {
        l.a(new l.c(MapiJournalFlags.class, Integer.class) {
            {
            	this.addConstant(ByteStringDecoder.decode(new byte[]{}), 0L);
            	this.addConstant(ByteStringDecoder.decode(new byte[]{}), 1073741824L);
            }
        });
    }

    private MapiJournalFlags() {
    }
}
