/*
 * Raw tag of type 1 holding bytes, boxed into Byte[] for RawArrayTag, with equality decided
 * element by element.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawByteTag extends RawArrayTag<Byte> {
    public RawByteTag(long tagID, byte[] value) {
        super(tagID, 1, new PropertyValue(value), ArrayUtils.toObject(value));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RawByteTag)) {
            return false;
        }
        // Both raw values are cast to Byte[] and unboxed; ArrayUtils.toPrimitive returns null for
        // null input, and the next check turns that into false.
        byte[] otherBytes = ArrayUtils.toPrimitive((Byte[]) ((RawByteTag) obj).getRawValue());
        byte[] bytes = ArrayUtils.toPrimitive((Byte[]) getRawValue());
        if (otherBytes == null || bytes == null) {
            return false;
        }
        if (otherBytes.length != bytes.length) {
            return false;
        }
        for (int i = 0; i < otherBytes.length; i++) {
            // Each byte on both sides is passed through c.A with 6, so equality is decided on
            // those results rather than on the bytes directly.
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(Byte.valueOf(bytes[i]), 6)
                    != com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(Byte.valueOf(otherBytes[i]), 6)) {
                return false;
            }
        }
        return true;
    }
}
