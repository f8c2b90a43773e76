package com.belvovio.search.internal.c.a.ms.System.IO;

/** A byte stream; see core.api.ms.System.IO.Stream. */
public interface r extends com.belvovio.search.internal.core.api.ms.System.IO.Stream {

    /** A read-only stream over a java.io input stream; null gives null. */
    static com.belvovio.search.internal.compat.runtime.ms.System.IO.StreamBase aD(java.io.InputStream in) {
        return com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream.fromJava(in);
    }
}
