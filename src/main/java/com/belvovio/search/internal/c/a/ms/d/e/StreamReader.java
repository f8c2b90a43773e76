/*
 * Text reader opened either over an existing DataStream or on a file path; both constructors defer
 * to the base.
 */
package com.belvovio.search.internal.c.a.ms.d.e;

/** Line reader of text; see compat.net.ms.System.IO.StreamReader. */
public class StreamReader extends com.belvovio.search.internal.compat.net.ms.System.IO.StreamReader {
    public StreamReader(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
        super(stream);
    }

    public StreamReader(String path) {
        super(path);
    }}
