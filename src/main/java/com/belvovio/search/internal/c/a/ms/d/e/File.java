/*
 * Static file helpers: two pairs of equivalent factories open a path as a StreamReader or create a
 * StreamWriter on it, and ck opens the path for reading through the inherited openRead.
 */
package com.belvovio.search.internal.c.a.ms.d.e;

/** Whole-file operations; cl/cL open a text file, cj/cJ create one, ck opens a file to read. */
public class File extends com.belvovio.search.internal.compat.net.ms.System.IO.File {
    protected File() {
    }

    public static StreamReader openTextReader(String path) {
        return new StreamReader(path);
    }

    public static StreamReader openReader(String path) {
        return new StreamReader(path);
    }

    public static StreamWriter createTextWriter(String path) {
        // Passes append as false, exactly as createWriter does.
        return new StreamWriter(path, false);
    }

    public static StreamWriter createWriter(String path) {
        return new StreamWriter(path, false);
    }

    public static ByteStream ck(String path) {
        return openRead(path);
    }
}
