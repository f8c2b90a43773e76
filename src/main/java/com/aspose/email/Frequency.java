/*
 * Registers an Integer-backed set of eight named constants with values 0 to 7. Each name comes
 * from ByteStringDecoder in the static block. The private constructor means Frequency itself is
 * never instantiated; its values exist only as these registered constants.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class Frequency extends l
{
    private Frequency()
    {
    }

    static
    {
        a(new l.d(Frequency.class, Integer.class)
        {
            {
                this.addConstant(ByteStringDecoder.decode(new byte[] {}), 0L);
                this.addConstant(ByteStringDecoder.decode(new byte[] {}), 1L);
                this.addConstant(ByteStringDecoder.decode(new byte[] {}), 2L);
                this.addConstant(ByteStringDecoder.decode(new byte[] {}), 3L);
                this.addConstant(ByteStringDecoder.decode(new byte[] {}), 4L);
                this.addConstant(ByteStringDecoder.decode(new byte[] {}), 5L);
                this.addConstant(ByteStringDecoder.decode(new byte[] {}), 6L);
                this.addConstant(ByteStringDecoder.decode(new byte[] {}), 7L);
            }
        });
    }
}
