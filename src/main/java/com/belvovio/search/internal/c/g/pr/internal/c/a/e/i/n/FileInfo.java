/*
 * Wraps a java.io.File built from a non-empty path and answers name, extension, absolute path,
 * parent and existence through it; getExtension passes the bare name to PathHelpers.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import java.io.File;

/** A file (or directory) by its path: name, extension, full path, parent, existence, delete. */
public class FileInfo {
    private final File file;

    public FileInfo(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("The path is not of a legal form.");
        }
        this.file = new File(path);
    }

    /** The file's name with its extension. */
    public String getName() {
        return file.getName();
    }

    /** The extension with its dot ("" when none). */
    public String getExtension() {
        return PathHelpers.getExtension(file.getName());
    }

    /** The absolute path. */
    public String getFullName() {
        return file.getAbsolutePath();
    }

    /** The directory holding the file. */
    public FileInfo getDirectory() {
        // At a filesystem root getParent is null, and the constructor then throws
        // IllegalArgumentException.
        return new FileInfo(file.getAbsoluteFile().getParent());
    }

    /** True when the file exists (and is no directory). */
    public boolean exists() {
        // isFile is false both for directories and for missing paths.
        return file.isFile();
    }

    /** Deletes the file; a file that can't be deleted throws. */
    public void delete() {
        // A missing file is not an error here; an exception is thrown only when an existing file
        // fails to delete.
        if (file.exists() && !file.delete()) {
            throw new IllegalStateException("The file could not be deleted: " + file);
        }
    }
}
