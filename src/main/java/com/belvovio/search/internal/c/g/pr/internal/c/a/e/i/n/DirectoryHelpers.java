/*
 * Static helper that creates a directory path, parents included, and turns the checked IOException
 * into an unchecked one so callers need no throws clause.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Directory helpers. */
public final class DirectoryHelpers {
    private DirectoryHelpers() {
    }

    /** Creates the directory and its missing parents. */
    public static void createDirectory(String path) {
        try {
            // An existing directory is left as it is, while an existing file at that path throws.
            Files.createDirectories(Paths.get(path));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
