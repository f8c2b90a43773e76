/*
 * Identifier value whose bytes are held by the StructValue base. New random values come from the
 * inherited newGuid().
 */
package com.belvovio.search.internal.c.a.ms.System;

/** 128-bit identifier value: Npt() makes a new random one, l() copies this into another. */
public class Guid extends com.belvovio.search.internal.core.api.ms.System.StructValue {
    public Guid() {
    }

    public Guid(byte[] value) {
        super(value);
    }

    public static Guid createRandom() {
        // Turns the inherited newGuid() result into bytes and wraps them again, so the result has
        // this Guid type.
        return new Guid(newGuid().toByteArray());
    }

    public void copyInto(Guid target) {
        cloneTo(target);
    }

    /** A copy of this value. */
    public Guid copyValue() {
        // Goes through toByteArray and always yields a new Guid object with the same bytes.
        return new Guid(toByteArray());
    }
}
