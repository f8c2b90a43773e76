/*
 * Joins the runtime's Stream type to the Stream interfaces of the other packages, so one
 * StreamBase can be passed wherever any of them is expected. It adds the seek origin numbers used
 * by StreamBase.seek and a factory that wraps java.io input.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

import java.io.InputStream;

/** A byte stream usable as every other Stream name of the runtime; see core.platform.ms.System.IO.DataStream. Implemented by StreamBase, which documents each member. */
public interface Stream extends com.belvovio.search.internal.core.api.ms.System.IO.Stream, com.belvovio.search.internal.compat.api.ms.System.IO.Stream,
        com.belvovio.search.internal.compat.dotnet.ms.System.IO.Stream, com.belvovio.search.internal.compat.net.ms.System.IO.Stream, com.belvovio.search.internal.c.a.ms.System.IO.r, com.belvovio.search.internal.c.a.ms.d.e.ByteStream {
    int SEEK_BEGIN = 0;
    int SEEK_CURRENT = 1;
    int SEEK_END = 2;

    /** A read-only, forward-only stream over a java.io input stream; null gives null. */
    static StreamBase fromJava(InputStream in) {
        return StreamBase.fromJava(in);
    }
}
