/*
 * Registers fifteen named Long constants with l through an l.c helper at class load, unlike the
 * Integer-backed types beside it. Apart from 0, each value is a single distinct bit from 1 up to
 * 32768, with 2048 and 16384 absent. Values therefore combine by bitwise OR without overlap; for
 * example 1 | 8 | 256 = 265. The private constructor means the class serves only through its
 * registered constants.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiMessageFlags extends l {
    static {
        l.a(new l.c(MapiMessageFlags.class, Long.class) {
            {
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 2L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 4L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 8L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 16L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 32L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 64L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 128L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 256L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 512L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 1024L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 4096L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 8192L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 32768L);
            }
        });
    }

    private MapiMessageFlags() {
    }
}
