package com.belvovio.search.internal.c.a.ms.System;

/** 128-bit identifier value: Npt() makes a new random one, l() copies this into another. */
public class H extends com.belvovio.search.internal.core.api.ms.System.StructValue {
    public H() {
    }

    public H(byte[] value) {
        super(value);
    }

    public static H Npt() {
        return new H(newGuid().toByteArray());
    }

    public void l(H target) {
        cloneTo(target);
    }

    /** A copy of this value. */
    public H Npu() {
        return new H(toByteArray());
    }
}
