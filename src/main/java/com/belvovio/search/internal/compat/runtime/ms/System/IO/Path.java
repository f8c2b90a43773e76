/*
 * Static string operations on paths that accept both '/' and '\\' as separators on any platform.
 * Only getFullPath consults the file system, resolving against the current directory through
 * java.nio.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;

import java.nio.file.Paths;

/** Path text operations. */
public class Path {
    protected Path() {
    }

    /** Joins two paths; a rooted second path replaces the first. */
    public static String combine(String first, String second) {
        if (first == null) throw new ArgumentNullException("path1");
        if (second == null) throw new ArgumentNullException("path2");
        // An empty second path returns first unchanged; an empty first returns second.
        if (second.isEmpty()) return first;
        if (first.isEmpty() || isPathRooted(second)) return second;
        char last = first.charAt(first.length() - 1);
        // Example on a '/' platform: combine("a", "b") gives "a/b", while combine("a\\", "b")
        // joins directly as "a\\b".
        return last == '/' || last == '\\' || last == java.io.File.separatorChar ? first + second : first + java.io.File.separator + second;
    }

    public static String getFullPath(String path) {
        File.check(path, "path");
        return Paths.get(path).toAbsolutePath().normalize().toString();
    }

    public static boolean isPathRooted(String path) {
        if (path == null || path.isEmpty()) return false;
        char c = path.charAt(0);
        // A leading slash or backslash, or a drive-letter colon, counts as rooted on every
        // platform, so "C:x" is rooted even where Java would call it relative.
        return c == '/' || c == '\\' || (path.length() > 1 && path.charAt(1) == ':') || Paths.get(path).isAbsolute();
    }

    public static String getFileName(String path) {
        if (path == null) return null;
        // With no separator the index is -1 and the whole path is returned; a trailing separator
        // gives "".
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(i + 1);
    }

    /** The file name without its last extension. */
    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        if (name == null) return null;
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "archive.tar.gz" gives "archive.tar", and ".profile" gives "".
        return dot < 0 ? name : name.substring(0, dot);
    }
}
