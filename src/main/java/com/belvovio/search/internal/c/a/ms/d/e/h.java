package com.belvovio.search.internal.c.a.ms.d.e;

/** A file by path; ru() gives its last write time. See compat.runtime.ms.System.IO.FileInfo. */
public class h extends com.belvovio.search.internal.c.a.ms.System.IO.h {
    public h(String path) {
        super(path);
    }

    public com.belvovio.search.internal.c.a.ms.d.u ru() {
        java.io.File f = new java.io.File(toString());
        com.belvovio.search.internal.compat.runtime.ms.System.DateTime t = com.belvovio.search.internal.compat.runtime.ms.System.DateTime.fromJava(new java.util.Date(f.lastModified()));
        return new com.belvovio.search.internal.c.a.ms.d.u(t.getTicks(), t.getKind());
    }
}
