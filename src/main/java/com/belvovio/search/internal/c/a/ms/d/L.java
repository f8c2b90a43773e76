package com.belvovio.search.internal.c.a.ms.d;

/** Identifier value (an index id): Dr is the empty one, pH() gives a copy. See compat.runtime.ms.System.Guid. */
public class L extends com.belvovio.search.internal.compat.runtime.ms.System.Guid {
    public static final L Dr = new L();

    public L() {
    }

    public L(byte[] value) {
        super(value);
    }

    public L pH() {
        return new L(toByteArray());
    }
}
