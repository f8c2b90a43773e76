/*
 * Exposes the compat folder operations and wraps create, so that its failures come out as this
 * package's IOException.
 */
package com.belvovio.search.internal.core.arrays.ms.System.IO;

/** Folder operations; see compat.runtime.ms.System.IO.Directory. Errors are thrown as this package's IOException. */
public class Directory extends com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory {
    protected Directory() {
    }

    /** Creates the folder and any missing parents; an existing folder is kept. */
    public static String create(String path) {
        try {
            return com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory.create(path);
        } catch (com.belvovio.search.internal.compat.runtime.ms.System.IOException e) {
            // Keeps the original message and chains the compat exception as the cause.
            throw new IOException(e.getMessage(), e);
        }
    }
}
