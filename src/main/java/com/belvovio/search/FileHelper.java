package com.belvovio.search;

import java.io.File;
import java.io.IOException;

public class FileHelper {
    /**
     * Gets the fully qualified path of the current working directory.
     *
     * @return A string containing the fully qualified path of the current working directory.
     */
    public static String getAppPath() {
        try {
            // Resolves "." against the process working directory. IOException is rethrown
            // unchecked, so callers get no checked exception.
            return new File(".").getCanonicalPath();
        } catch (com.belvovio.search.internal.c.a.ms.d.e.CheckedIOException e) {
            throw new RuntimeException(e);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
