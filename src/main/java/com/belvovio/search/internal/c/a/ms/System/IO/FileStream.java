/*
 * Exposes the runtime FileStream constructors unchanged. Mode, access and share are int codes
 * passed straight to the base, which interprets them.
 */
package com.belvovio.search.internal.c.a.ms.System.IO;

/** Stream over a file; see compat.runtime.ms.System.IO.FileStream. */
public class FileStream extends com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream {
    public FileStream(String path, int mode) {
        super(path, mode);
    }

    public FileStream(String path, int mode, int access) {
        super(path, mode, access);
    }

    public FileStream(String path, int mode, int access, int share) {
        super(path, mode, access, share);
    }}
