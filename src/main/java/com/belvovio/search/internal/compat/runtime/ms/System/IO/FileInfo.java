/*
 * Wraps a checked path string and asks the disk on every call, so results follow the file rather
 * than a snapshot. Length and last write time throw FileStream.FileNotFound for a missing file,
 * and also for a folder, since exists accepts only regular files.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

/** A file by path: name, length, existence. */
public class FileInfo {
    private final String path;

    public FileInfo(String path) {
        File.check(path, "fileName");
        this.path = path;
    }

    public String getFullName() {
        return Path.getFullPath(path);
    }

    public boolean exists() {
        return File.exists(path);
    }

    /** Length in bytes; a missing file throws. */
    public long getLength() {
        if (!exists()) throw new FileStream.FileNotFound("Could not find file '" + path + "'.");
        // Read after the existence check, so the value is the file's current size in bytes.
        return new java.io.File(path).length();
    }

    /** The time the file was last written (local time); a missing file throws. */
    public com.belvovio.search.internal.compat.runtime.ms.System.DateTime getLastWriteTime() {
        if (!exists()) throw new FileStream.FileNotFound("Could not find file '" + path + "'.");
        return com.belvovio.search.internal.compat.runtime.ms.System.DateTime.fromJava(new java.util.Date(new java.io.File(path).lastModified()));
    }

    public String toString() {
        return path;
    }
}
