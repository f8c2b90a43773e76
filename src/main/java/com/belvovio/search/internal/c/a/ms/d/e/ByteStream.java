package com.belvovio.search.internal.c.a.ms.d.e;

/** A byte stream; see core.api.ms.System.IO.Stream. */
public interface ByteStream extends com.belvovio.search.internal.core.api.ms.System.IO.Stream {
}
