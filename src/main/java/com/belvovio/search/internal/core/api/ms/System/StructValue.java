/*
 * Names the compat Guid type in this package, built empty or from bytes; copy returns a new
 * instance built from this one's toByteArray() bytes.
 */
package com.belvovio.search.internal.core.api.ms.System;

/** A record state: a 16-byte value copied by value. See compat.runtime.ms.System.Guid. */
public class StructValue extends com.belvovio.search.internal.compat.runtime.ms.System.Guid {
    public StructValue() {
    }

    public StructValue(byte[] value) {
        super(value);
    }

    public StructValue copy() {
        return new StructValue(toByteArray());
    }
}
