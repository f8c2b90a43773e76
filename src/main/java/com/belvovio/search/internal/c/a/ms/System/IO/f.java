/*
 * Static whole-file helpers. Each one either forwards to the runtime File class or builds this
 * package's stream types directly from a path.
 */
package com.belvovio.search.internal.c.a.ms.System.IO;

/** Whole-file operations; sR moves, cWO reads all bytes, cWL creates a text file, cWN opens one. */
public class f extends com.belvovio.search.internal.compat.net.ms.System.IO.File {
    protected f() {
    }

    public static void moveFile(String source, String destination) {
        move(source, destination);
    }

    public static byte[] readBytes(String path) {
        // Returns the whole file in one array, so memory use grows with the file size.
        return readAllBytes(path);
    }

    public static StreamWriter createTextFile(String path) {
        // Always passes append = false and never asks the writer to append.
        return new StreamWriter(path, false);
    }

    public static StreamReader openTextFile(String path) {
        // Opening the file is left to the StreamReader path constructor, so a missing file fails
        // there.
        return new StreamReader(path);
    }

    /** Opens a file stream: mode, access and share as for FileStream. */
    public static FileStream openFileStream(String path, int mode, int access, int share) {
        return new FileStream(path, mode, access, share);
    }
}
