/*
 * Text writer on a file path; the append flag is passed through to TextWriter.
 */
package com.belvovio.search.internal.c.a.ms.d.e;

/** Text writer; see compat.net.ms.System.IO.TextWriter. */
public class StreamWriter extends com.belvovio.search.internal.compat.net.ms.System.IO.TextWriter {
    public StreamWriter(String path, boolean append) {
        super(path, append);
    }}
