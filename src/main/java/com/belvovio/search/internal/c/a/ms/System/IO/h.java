package com.belvovio.search.internal.c.a.ms.System.IO;

/** A file by path; see compat.runtime.ms.System.IO.FileInfo. */
public class h extends com.belvovio.search.internal.core.api.ms.System.IO.FileInfo {
    public h(String path) {
        super(path);
    }
}
