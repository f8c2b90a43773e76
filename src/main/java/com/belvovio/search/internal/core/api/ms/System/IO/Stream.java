package com.belvovio.search.internal.core.api.ms.System.IO;

/** A byte stream; see core.platform.ms.System.IO.DataStream and compat.runtime.ms.System.IO.StreamBase. */
public interface Stream extends com.belvovio.search.internal.core.platform.ms.System.IO.DataStream {
}
