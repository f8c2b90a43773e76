package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * A TIFF tag of type Undefined that holds an opaque run of bytes.
 */
public final class RawUndefinedTag extends RawArrayTag<Byte> {
    public RawUndefinedTag(long tagID, byte[] value) {
        // Passes the byte array in two forms: the raw array wrapped in a PropertyValue, and a
        // boxed Byte[] for the array tag's elements.
        super(tagID, RawTagType.Undefined, new PropertyValue(value),
                ArrayUtils.toObject(value));
    }
}
