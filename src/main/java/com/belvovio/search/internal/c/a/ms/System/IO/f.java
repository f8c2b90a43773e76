package com.belvovio.search.internal.c.a.ms.System.IO;

/** Whole-file operations; sR moves, cWO reads all bytes, cWL creates a text file, cWN opens one. */
public class f extends com.belvovio.search.internal.compat.net.ms.System.IO.File {
    protected f() {
    }

    public static void sR(String source, String destination) {
        move(source, destination);
    }

    public static byte[] cWO(String path) {
        return readAllBytes(path);
    }

    public static t cWL(String path) {
        return new t(path, false);
    }

    public static s cWN(String path) {
        return new s(path);
    }

    /** Opens a file stream: mode, access and share as for FileStream. */
    public static k u(String path, int mode, int access, int share) {
        return new k(path, mode, access, share);
    }
}
