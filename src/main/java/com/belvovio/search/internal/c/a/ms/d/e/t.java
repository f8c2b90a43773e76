package com.belvovio.search.internal.c.a.ms.d.e;

/** Text writer; see compat.net.ms.System.IO.TextWriter. */
public class t extends com.belvovio.search.internal.compat.net.ms.System.IO.TextWriter {
    public t(String path, boolean append) {
        super(path, append);
    }}
