package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.c.a.i.internal.file.FileOperations;
import com.belvovio.search.internal.external.shaded.core.system.io.Stream;

/**
 * Named font source.
 */
public class NamedFontSource extends FontData {
    private final String path;

    /**
     * Gets the path.
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Initializes a new instance of the {@link NamedFontSource}  class.
     */
    public NamedFontSource(String path) {
        // The path is kept as given, without normalization.
        this.path = path;
    }

    /**
     * Opens stream.
     */
    @Override
    public Stream openStream() {
        // Opens a new read stream on each call.
        return FileOperations.openReadStream(this.path);
    }

    /**
     * Returns exists flag.
     */
    @Override
    public boolean exists() {
        // A null path means missing; otherwise the file system is checked at call time for a
        // regular file.
        if (this.path == null) {
            return false;
        }

        return FileOperations.isFile(this.path);
    }
}
