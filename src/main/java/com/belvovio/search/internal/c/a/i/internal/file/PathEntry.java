package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;

/**
 * Class internally represents a file-system entry
 */
@com.belvovio.search.internal.imaging.system.SerializableAttribute
public abstract class PathEntry {
    private static final DateTime s_epoch = new DateTime(1601, 1, 1);

    /**
     * Stores the full path as used by the platform
     */
    protected String fullPath;

    /**
     * Stores the path of the entry as it was given
     */
    protected String fileName;

    boolean isCached = false;

    /**
     * Retrieves the name of the entry.
     *
     * @return {@link java.lang.String} containing the name of the entry
     */
    public abstract String getName();

    /**
     * Retrieves the full path of this entry
     *
     * @return {@link java.lang.String} containing the full path of this entry
     */
    public String getFullPath() {
        return fullPath;
    }

    /**
     * Retrieves the file extension of this entry
     *
     * @return File extension including the leading dot, or an empty string
     */
    public String getExtension() {
        return PathUtils.getExtension(getName());
    }

    protected PathEntry() {
        this.fullPath = null;
    }

    protected void validatePath(String path) {
        if (path == null) throw new com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException("path");
        if (StringHelper.trim(path).length() == 0) throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("An empty file name is not valid.");
    }
}
