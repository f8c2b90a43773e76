/*
 * In a static block run once at class load, passes l.a an l.d descriptor for this class over
 * Integer that adds five decoded names, with values 0 through 4.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ParticipationStatus extends l {
    /**
     * Private, so no code outside this class can create instances.
     */
    private ParticipationStatus() {
    }

    static {
        l.a(new l.d(ParticipationStatus.class, Integer.class) {
            {
                addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 2L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 3L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 4L);
            }
        });
    }
}
