package com.belvovio.search.internal.core.arrays.ms.System.IO;

/** A byte stream; see core.api.ms.System.IO.Stream. */
public interface Stream extends com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream {
}
