/*
 * File stream whose mode and access ints are passed unchanged to the base.
 */
package com.belvovio.search.internal.c.a.ms.d.e;

/** Stream over a file; see compat.runtime.ms.System.IO.FileStream. */
public class FileStream extends com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream {
    public FileStream(String path, int mode, int access) {
        super(path, mode, access);
    }
}
