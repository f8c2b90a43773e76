/*
 * Static folder helpers over java.nio.file. exists and create test for and make folders. getFiles
 * and getDirectories share one lister: it checks the path, matches entry names against a glob,
 * walks either one level or the whole tree, and returns sorted full paths. Java IO failures are
 * rethrown as the runtime's IOException.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

import com.belvovio.search.internal.compat.runtime.ms.System.IOException;

import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Folder operations: test, create, list files (by wildcard pattern, option 1 = all subfolders) and folders. */
public class Directory {
    protected Directory() {
    }

    public static boolean exists(String path) {
        // A null or empty path gives false rather than an error.
        return path != null && !path.isEmpty() && Files.isDirectory(Paths.get(path));
    }

    /** Creates the folder and any missing parents; an existing folder is kept. */
    public static String create(String path) {
        File.check(path, "path");
        try {
            return Files.createDirectories(Paths.get(path)).toString();
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static String[] getFiles(String path) {
        return getFiles(path, "*", 0);
    }

    /** Full paths of the files whose names match pattern (* and ?), sorted; option 1 searches subfolders too. */
    public static String[] getFiles(String path, String pattern, int option) {
        return list(path, pattern, option, true);
    }

    public static String[] getDirectories(String path) {
        return list(path, "*", 0, false);
    }

    private static String[] list(String path, String pattern, int option, boolean files) {
        File.check(path, "path");
        if (!exists(path)) throw new FileStream.FileNotFound("Could not find a part of the path '" + path + "'.");
        // The pattern is glob syntax, so besides * and ?, brackets and braces also have meaning.
        // It is matched against the entry's file name only, so folder parts in the pattern never
        // match.
        PathMatcher m = FileSystems.getDefault().getPathMatcher("glob:" + (pattern == null ? "*" : pattern));
        List<String> result = new ArrayList<>();
        // Only option 1 walks subfolders; any other value lists direct children. Files.walk
        // includes the start folder itself, which the first filter removes.
        try (Stream<Path> s = option == 1 ? Files.walk(Paths.get(path)) : Files.list(Paths.get(path))) {
            s.filter(p -> !p.equals(Paths.get(path)))
                    .filter(p -> files ? Files.isRegularFile(p) : Files.isDirectory(p))
                    .filter(p -> m.matches(p.getFileName()))
                    .forEach(p -> result.add(p.toString()));
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
        // Natural String order on full paths: case-sensitive, and with option 1 files from
        // subfolders are interleaved by path.
        result.sort(null);
        return result.toArray(new String[0]);
    }
}
