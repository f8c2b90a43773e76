/*
 * Adds two text helpers to the runtime File. openText returns a StreamReader over the path, and
 * createText returns a TextWriter that replaces the file rather than appending.
 */
package com.belvovio.search.internal.compat.net.ms.System.IO;

/** Whole-file operations; see compat.runtime.ms.System.IO.File. */
public class File extends com.belvovio.search.internal.compat.runtime.ms.System.IO.File {
    protected File() {
    }

    public static StreamReader openText(String path) {
        return new StreamReader(path);
    }

    public static TextWriter createText(String path) {
        return new TextWriter(path, false);
    }}
