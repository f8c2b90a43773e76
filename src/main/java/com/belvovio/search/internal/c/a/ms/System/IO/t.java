package com.belvovio.search.internal.c.a.ms.System.IO;

/** Text writer; see compat.net.ms.System.IO.TextWriter. */
public class t extends com.belvovio.search.internal.compat.net.ms.System.IO.TextWriter {
    public t(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
        super(stream);
    }

    public t(String path, boolean append) {
        super(path, append);
    }}
