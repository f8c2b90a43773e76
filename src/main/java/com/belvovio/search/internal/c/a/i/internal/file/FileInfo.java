/*
 * Wraps one path string: the constructor rejects a null or blank name through the inherited
 * validatePath, keeps the name as given and resolves it once to a full path with
 * PathUtils.getFullPath. The existence, name and length queries all work on that resolved path,
 * while toString returns the name as it was given.
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

import java.io.File;

@com.belvovio.search.internal.imaging.system.SerializableAttribute
public final class FileInfo extends PathEntry {
    public FileInfo(String fileName) {
        super();
        if (fileName == null) throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException("fileName");
        validatePath(fileName);

        this.fileName = fileName;
        // Resolved once here, so later queries reuse this string instead of resolving the path
        // again.
        this.fullPath = PathUtils.getFullPath(fileName);
    }

    public boolean exists3() {
        return new File(fullPath).exists();
    }

    @Override
    public String getName() {
        return PathUtils.getFileName(fullPath);
    }

    /**
     * The error message and the exception name the path as it was given, not the resolved full
     * path.
     */
    public long getLength() {
        if (!exists3()) throw new com.belvovio.search.internal.imaging.internal.Exceptions.IO.FileNotFound(StringHelper.concat("Could not find file \"",
                        fileName, "\"."), fileName);

        return new File(fullPath).length();
    }

    @Override
    public String toString() {
        return fileName;
    }
}
