/*
 * Pairs two raw byte values, a spec and a combined cap-and-join value, with a bracketed debug
 * string.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class LineCapJoin {
    /**
     * Java bytes are signed, so a stored value above 127 reads back and prints as a negative, for
     * example 200 as -56.
     */
    private byte spec;
    private byte capAndJoin;

    public final byte getSpec() {
        return spec;
    }

    public final void setSpec(byte value) {
        spec = value;
    }

    public final byte getCapAndJoin() {
        return capAndJoin;
    }

    public final void setCapAndJoin(byte value) {
        capAndJoin = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("[Spec: {0}, CapAndJoin: {1}]", new Object[]{this.spec, this.capAndJoin});
    }
}
