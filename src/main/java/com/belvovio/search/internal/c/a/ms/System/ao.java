package com.belvovio.search.internal.c.a.ms.System;

import java.util.Comparator;

/** String comparers: NrK() compares ordinally (by UTF-16 code), null first. */
public class ao {
    protected ao() {
    }

    public static Comparator<String> NrK() {
        return com.belvovio.search.internal.compat.runtime.ms.System.StringOps::compare;
    }
}
