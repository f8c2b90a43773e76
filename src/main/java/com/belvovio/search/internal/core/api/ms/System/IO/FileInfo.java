/*
 * Core API file type that passes its path straight to the compat FileInfo constructor.
 */
package com.belvovio.search.internal.core.api.ms.System.IO;

/** A file by path; see compat.runtime.ms.System.IO.FileInfo. */
public class FileInfo extends com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo {
    public FileInfo(String path) {
        super(path);
    }}
