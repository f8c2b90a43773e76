/*
 * Implements StreamBase over a RandomAccessFile. The constructor validates path, mode and access,
 * checks that existence suits the mode, opens the file "r" or "rw", then truncates or seeks to the
 * end as the mode requires. Every later operation goes through the open file until dispose closes
 * it and sets it to null. After that, operations throw ObjectDisposedException. Java IO errors are
 * rethrown as the runtime's IOException.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.compat.runtime.ms.System.IOException;
import com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stream over a file. Mode: 1 create new, 2 create, 3 open, 4 open or create, 5 truncate, 6 append.
 * Access: 1 read, 2 write, 3 read and write. The share argument is accepted and not enforced.
 */
public class FileStream extends StreamBase {
    /**
     * Values match the numbering in the class comment; constructors reject anything outside 1 to
     * 6.
     */
    public static final int MODE_CREATE_NEW = 1, MODE_CREATE = 2, MODE_OPEN = 3, MODE_OPEN_OR_CREATE = 4, MODE_TRUNCATE = 5, MODE_APPEND = 6;
    /**
     * Access is a bit mask: canRead tests bit 1 and canWrite bit 2, so 3 grants both.
     */
    public static final int ACCESS_READ = 1, ACCESS_WRITE = 2, ACCESS_READ_WRITE = 3;

    private final String name;
    private final int access;
    private RandomAccessFile file;

    public FileStream(String path, int mode) {
        // Append defaults to write-only because read-only is rejected for it; every other mode
        // gets read and write.
        this(path, mode, mode == MODE_APPEND ? ACCESS_WRITE : ACCESS_READ_WRITE);
    }

    public FileStream(String path, int mode, int access) {
        // The share value 1 is passed along but never used.
        this(path, mode, access, 1);
    }

    public FileStream(String path, int mode, int access, int share) {
        if (path == null) throw new ArgumentNullException("path");
        if (path.isEmpty()) throw new ArgumentException("Empty path name is not legal.", "path");
        if (mode < 1 || mode > 6) throw new ArgumentOutOfRangeException("mode");
        if (access < 1 || access > 3) throw new ArgumentOutOfRangeException("access");
        // These modes change the file's contents, so read-only access is refused for them.
        if ((mode == MODE_TRUNCATE || mode == MODE_APPEND || mode == MODE_CREATE || mode == MODE_CREATE_NEW) && access == ACCESS_READ)
            throw new ArgumentException("Combining the file mode with read access is invalid.", "access");
        this.name = path;
        this.access = access;
        java.io.File f = new java.io.File(path);
        // Existence is tested once, before opening. CREATE_NEW needs a missing file and OPEN and
        // TRUNCATE need an existing one; the other modes take either, and "rw" creates a missing
        // file.
        boolean exists = f.exists();
        if (mode == MODE_CREATE_NEW && exists) throw new IOException("The file '" + path + "' already exists.");
        if ((mode == MODE_OPEN || mode == MODE_TRUNCATE) && !exists) throw new FileNotFound("Could not find file '" + path + "'.");
        try {
            // Opening "r" on a folder or unreadable file throws FileNotFoundException, which is
            // reported as FileNotFound below.
            file = new RandomAccessFile(f, access == ACCESS_READ ? "r" : "rw");
            // For CREATE_NEW the file has just been created, so this truncation only matters for
            // CREATE and TRUNCATE.
            if (mode == MODE_CREATE || mode == MODE_TRUNCATE || mode == MODE_CREATE_NEW) file.setLength(0);
            // Append seeks to the end once at open; a later setPosition can still move back and
            // write earlier in the file.
            if (mode == MODE_APPEND) file.seek(file.length());
        } catch (FileNotFoundException e) {
            throw new FileNotFound(e.getMessage());
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** The file of a FileStream does not exist or cannot be opened. */
    public static class FileNotFound extends IOException {
        public FileNotFound(String message) {
            super(message);
        }
    }

    public boolean canRead() {
        // After dispose, file is null, so both capability checks report false.
        return file != null && (access & ACCESS_READ) != 0;
    }

    public boolean canWrite() {
        return file != null && (access & ACCESS_WRITE) != 0;
    }

    public boolean canSeek() {
        return file != null;
    }

    public long getLength() {
        try {
            // open() throws ObjectDisposedException once the stream is closed.
            return open().length();
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void setLength(long value) {
        if (value < 0) throw new ArgumentOutOfRangeException("value");
        if (!canWrite()) throw new NotSupportedException("Stream does not support writing.");
        try {
            open().setLength(value);
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public long getPosition() {
        try {
            return open().getFilePointer();
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void setPosition(long value) {
        // Positions past the end are allowed; a write there extends the file.
        if (value < 0) throw new ArgumentOutOfRangeException("value");
        try {
            open().seek(value);
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public int read(byte[] buffer, int offset, int count) {
        checkArgs(buffer, offset, count);
        // A closed stream reports disposed rather than unsupported, because file is tested first.
        if (!canRead()) throw file == null ? closed() : new NotSupportedException("Stream does not support reading.");
        try {
            int total = 0;
            // Loops because RandomAccessFile.read may return fewer bytes than asked. It stops only
            // at end of file, so the total is below count only at the end, and 0 when already
            // there.
            while (total < count) {
                int n = file.read(buffer, offset + total, count - total);
                if (n < 0) break;
                total += n;
            }
            return total;
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void write(byte[] buffer, int offset, int count) {
        checkArgs(buffer, offset, count);
        if (!canWrite()) throw file == null ? closed() : new NotSupportedException("Stream does not support writing.");
        try {
            file.write(buffer, offset, count);
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void dispose() {
        // A second dispose returns here and does nothing.
        if (file == null) return;
        try {
            file.close();
        } catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            // Cleared even when close throws, so the stream counts as closed either way.
            file = null;
        }
    }

    private RandomAccessFile open() {
        if (file == null) throw closed();
        return file;
    }

    static boolean exists(String path) {
        // Only regular files count, so a folder gives false; File.exists relies on this.
        return path != null && !path.isEmpty() && Files.isRegularFile(Paths.get(path));
    }
}
