package com.belvovio.search.internal.c.a.ms.d.e;

/** Whole-file operations; cl/cL open a text file, cj/cJ create one, ck opens a file to read. */
public class f extends com.belvovio.search.internal.compat.net.ms.System.IO.File {
    protected f() {
    }

    public static s cl(String path) {
        return new s(path);
    }

    public static s cL(String path) {
        return new s(path);
    }

    public static t cj(String path) {
        return new t(path, false);
    }

    public static t cJ(String path) {
        return new t(path, false);
    }

    public static r ck(String path) {
        return openRead(path);
    }
}