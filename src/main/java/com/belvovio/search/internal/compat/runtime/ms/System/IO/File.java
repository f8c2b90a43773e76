/*
 * Static whole-file helpers: existence, delete, move, opening FileStreams in fixed mode and access
 * pairs, and reading or writing whole contents. Paths are validated by check, which Directory,
 * FileInfo and Path also call. A missing file becomes FileStream.FileNotFound, and other Java IO
 * errors become the runtime's IOException.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.IOException;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Whole-file operations: test, delete, move, open and read or write all at once. */
public class File {
    protected File() {
    }

    /** True for an existing regular file; false for null, empty, a folder or a missing file. */
    public static boolean exists(String path) {
        return FileStream.exists(path);
    }

    /** Deletes a file; a missing file is not an error. */
    public static void delete(String path) {
        check(path, "path");
        try {
            // A missing file makes deleteIfExists return false. A non-empty folder makes it throw,
            // which surfaces as IOException.
            Files.deleteIfExists(Paths.get(path));
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Moves or renames a file; the destination must not exist. */
    public static void move(String source, String destination) {
        check(source, "sourceFileName");
        check(destination, "destFileName");
        // The source must be a regular file, so a folder fails here as not found.
        if (!exists(source)) throw new FileStream.FileNotFound("Could not find file '" + source + "'.");
        // Checked first so an existing destination gets this message; Files.move without
        // REPLACE_EXISTING refuses an existing target as well.
        if (Files.exists(Paths.get(destination))) throw new IOException("Cannot create a file when that file already exists.");
        try {
            Files.move(Paths.get(source), Paths.get(destination));
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Creates or truncates a file and opens it for reading and writing. */
    public static FileStream create(String path) {
        // MODE_CREATE truncates an existing file to zero length.
        return new FileStream(path, FileStream.MODE_CREATE, FileStream.ACCESS_READ_WRITE);
    }

    public static FileStream openRead(String path) {
        return new FileStream(path, FileStream.MODE_OPEN, FileStream.ACCESS_READ);
    }

    public static FileStream openWrite(String path) {
        // The file is neither truncated nor positioned at its end: writes start at 0 and
        // overwrite, leaving any old trailing bytes beyond what is written.
        return new FileStream(path, FileStream.MODE_OPEN_OR_CREATE, FileStream.ACCESS_WRITE);
    }

    public static byte[] readAllBytes(String path) {
        check(path, "path");
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (java.nio.file.NoSuchFileException e) {
            throw new FileStream.FileNotFound("Could not find file '" + path + "'.");
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static void writeAllBytes(String path, byte[] bytes) {
        check(path, "path");
        if (bytes == null) throw new ArgumentNullException("bytes");
        try {
            // Files.write with no options creates the file or truncates an existing one before
            // writing.
            Files.write(Paths.get(path), bytes);
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** The file's text, UTF-8 unless a byte order mark says otherwise. */
    public static String readAllText(String path) {
        byte[] b = readAllBytes(path);
        return com.belvovio.search.internal.compat.net.ms.System.IO.StreamReader.decode(b, b.length);
    }

    static void check(String path, String name) {
        // A null path gives ArgumentNullException carrying the caller's parameter name.
        if (path == null) throw new ArgumentNullException(name);
        // A whitespace-only path counts as empty.
        if (path.trim().isEmpty()) throw new ArgumentException("The path is empty.", name);
    }
}
