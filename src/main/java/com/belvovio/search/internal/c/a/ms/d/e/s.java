package com.belvovio.search.internal.c.a.ms.d.e;

/** Line reader of text; see compat.net.ms.System.IO.StreamReader. */
public class s extends com.belvovio.search.internal.compat.net.ms.System.IO.StreamReader {
    public s(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
        super(stream);
    }

    public s(String path) {
        super(path);
    }}
