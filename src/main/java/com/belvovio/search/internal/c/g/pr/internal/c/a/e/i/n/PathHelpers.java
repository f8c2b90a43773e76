/*
 * String-only path arithmetic that treats both '/' and '\' as separators on every platform, and
 * consults the file system only to ask whether a path is absolute; FileInfo relies on
 * getExtension.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import java.io.File;

/** File path helpers: combining, file name and directory part (either slash separates). */
public final class PathHelpers {
    private PathHelpers() {
    }

    /** {@code first} and {@code second} joined by a separator; an absolute {@code second} wins. */
    public static String combine(String first, String second) {
        if (first == null || second == null) {
            throw new IllegalArgumentException(first == null ? "path1" : "path2");
        }
        // An empty first part or an absolute second part returns second alone, so on Unix
        // combine("a", "/b") gives "/b".
        if (first.isEmpty() || new File(second).isAbsolute()) {
            return second;
        }
        if (second.isEmpty()) {
            return first;
        }
        char last = first.charAt(first.length() - 1);
        // No separator is doubled: combine("a/", "b") gives "a/b", while combine("a", "b") inserts
        // the platform separator.
        return last == '/' || last == '\\' ? first + second : first + File.separator + second;
    }

    /** The part after the last separator; null stays null. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Taking the later of the two separators handles mixed paths: in x\y/z.txt, k is 3 and the
        // name is "z.txt". With no separator, k is -1 and the whole path comes back.
        int k = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(k + 1);
    }

    /** The part before the last separator ("" when none); null stays null. */
    public static String getDirectoryName(String path) {
        if (path == null) {
            return null;
        }
        int k = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (k < 0) {
            return "";
        }
        // A separator at index 0 keeps the root, so "/a" gives "/" rather than an empty string.
        return k == 0 ? path.substring(0, 1) : path.substring(0, k);
    }

    /** The extension with its dot ("" when none). */
    public static String getExtension(String path) {
        String name = getFileName(path);
        // Only the name part is searched, so for "a.b/c" the result is "" and for ".bashrc" it is
        // the whole name.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
