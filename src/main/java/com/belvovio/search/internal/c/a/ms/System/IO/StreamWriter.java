/*
 * Text writer that targets an existing DataStream or a file path. For a path, the append flag is
 * passed to the base TextWriter.
 */
package com.belvovio.search.internal.c.a.ms.System.IO;

/** Text writer; see compat.net.ms.System.IO.TextWriter. */
public class StreamWriter extends com.belvovio.search.internal.compat.net.ms.System.IO.TextWriter {
    public StreamWriter(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
        super(stream);
    }

    public StreamWriter(String path, boolean append) {
        super(path, append);
    }}
