/*
 * In a static block run once at class load, passes l.a an l.d descriptor for this class over
 * Integer that adds eight decoded names, with values 0 through 7.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class PhoneCallState extends l {
    /**
     * Private, so no code outside this class can create instances.
     */
    private PhoneCallState() {
    }

    static {
        // The values run consecutively from zero in the order listed.
        l.a(new l.d(PhoneCallState.class, Integer.class) {
            {
                addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 2L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 3L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 4L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 5L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 6L);
                addConstant(ByteStringDecoder.decode(new byte[] {}), 7L);
            }
        });
    }
}
