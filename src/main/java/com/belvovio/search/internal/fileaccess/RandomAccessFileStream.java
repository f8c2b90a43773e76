/*
 * Adapts a java.io.RandomAccessFile to the library's Stream API and turns its checked IOExceptions
 * into unchecked IOException2. Positions read and set through getPosition, setPosition and seek
 * origin 0 are relative to basePosition, the file pointer captured at construction, so a stream
 * built over a half-read file treats that point as zero. Ownership decides disposal: both
 * constructors leave ownsFile true so dispose closes the file, while wrap clears it so the
 * caller's file stays open. After dispose the file reference is null and closed is true, and read,
 * write, seek and setPosition then throw ObjectDisposedException.
 */
package com.belvovio.search.internal.fileaccess;

import com.belvovio.search.internal.core.common.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.common.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.common.imaging.internal.Exceptions.IO.IOException2;
import com.belvovio.search.internal.core.common.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.common.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.core.common.imaging.system.io.Stream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileStream extends Stream {
    private RandomAccessFile file;
    /**
     * Empty unless the path constructor ran, since the RandomAccessFile constructor and wrap have
     * no path to record.
     */
    protected String path = StringHelper.EMPTY;
    /**
     * Offset in the underlying file that this stream treats as position zero; it is 0 for the path
     * constructor.
     */
    private final long basePosition;
    private boolean closed = false;
    /**
     * When false, dispose leaves the RandomAccessFile open for its owner; only wrap sets it false.
     */
    private boolean ownsFile = true;

    /**
     * Opens the file with a RandomAccessFile mode string such as "r" or "rw"; a file that cannot
     * be opened surfaces as IOException2 rather than FileNotFoundException.
     */
    public RandomAccessFileStream(final String file, final String mode) {
        try {
            this.file = new RandomAccessFile(file, mode);
            this.basePosition = 0;
            this.path = file;
        }
        catch (FileNotFoundException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    public RandomAccessFileStream(final RandomAccessFile file) {
        this.file = file;
        try {
            // Captures the current file pointer, e.g. 100 if the caller already read 100 bytes, so
            // later positions are reported relative to it.
            this.basePosition = file.getFilePointer();
        }
        catch (IOException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    /**
     * Same as the RandomAccessFile constructor but without ownership, so disposing the stream does
     * not close the file.
     */
    public static RandomAccessFileStream wrap(final RandomAccessFile file) {
        RandomAccessFileStream stream = new RandomAccessFileStream(file);
        stream.ownsFile = false;
        return stream;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    @Override
    public long getLength() {
        try {
            return this.file.length();
        }
        catch (IOException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    @Override
    public void setLength(final long length) {
        // The length goes straight to RandomAccessFile.setLength, so it is an absolute file length
        // and is not offset by basePosition.
        if (length < 0) {
            throw new ArgumentException2("length", "Non-negative number required.");
        }
        if (length == Long.MAX_VALUE) {
            throw new ArgumentException2("length", "file length too big");
        }
        try {
            this.file.setLength(length);
        }
        catch (IOException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    @Override
    public long getPosition() {
        try {
            // Converts the absolute pointer to a stream-relative one: pointer 150 with
            // basePosition 100 gives 50.
            return this.file.getFilePointer() - this.basePosition;
        }
        catch (IOException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    @Override
    public void setPosition(final long newLength) {
        if (this.basePosition < 0) {
            throw new ArgumentException2("newLength", "Non-negative number required.");
        }
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        try {
            // Adds basePosition so the requested position is measured from the stream's zero
            // point.
            this.file.seek(this.basePosition + newLength);
        }
        catch (IOException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    /**
     * Nothing to flush here: writes go directly to the RandomAccessFile, which keeps no buffer of
     * its own.
     */
    @Override
    public void flush() {
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int count) {
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (buffer == null) {
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        }
        if (offset < 0) {
            throw new ArgumentException2("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentException2("count", "Non-negative number required.");
        }
        // Rejects a range running past the array end, e.g. length 10, offset 4 and count 7 fail
        // because only 6 bytes remain.
        if (buffer.length - offset < count) {
            throw new InvalidArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        try {
            int result = this.file.read(buffer, offset, count);
            // RandomAccessFile reports end of file as -1; callers of this stream get 0 instead,
            // the same value a zero count returns.
            if (result == -1) {
                result = 0;
            }
            return result;
        }
        catch (IOException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    @Override
    public long seek(final long offset, final int origin) {
        try {
            if (origin < 0 || origin > 2) {
                throw new InvalidArgumentException("Invalid seek origin.");
            }
            if (this.closed) {
                throw new ObjectDisposedException("Cannot access a closed file.");
            }
            // Origin 0 seeks from basePosition, 1 from the current pointer and 2 from the absolute
            // end of the file; e.g. basePosition 100 and seek(20, 0) move the pointer to 120 and
            // return 20.
            switch (origin) {
                case 0:
                    this.file.seek(this.basePosition + offset);
                    break;
                case 1:
                    this.file.seek(this.file.getFilePointer() + offset);
                    break;
                case 2:
                    this.file.seek(this.file.length() + offset);
                    break;
            }
            // Reports the new position relative to basePosition, matching getPosition.
            return this.file.getFilePointer() - this.basePosition;
        }
        catch (IOException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int count) {
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (buffer == null) {
            throw new ArgumentNullException("buffer", "Buffer cannot be null.");
        }
        if (count < 0) {
            throw new ArgumentException2("count", "Non-negative number required.");
        }
        if (offset < 0) {
            throw new ArgumentException2("offset", "Non-negative number required.");
        }
        if (buffer.length - offset < count) {
            throw new InvalidArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        try {
            this.file.write(buffer, offset, count);
        }
        catch (IOException storedException) {
            throw new IOException2(storedException.getMessage(), storedException);
        }
    }

    @Override
    protected void dispose(final boolean disposing) {
        try {
            // Closing is skipped on a second dispose, when no file is held, or for a wrapped file
            // the stream does not own.
            if (!this.closed && null != this.file && this.ownsFile) {
                this.file.close();
            }
        }
        catch (IOException defaultException) {
            // A failed close is only logged, so dispose does not throw for it.
            DebugTrace.writeError(defaultException);
        }
        finally {
            // Runs even after a failed close, so the stream drops its file reference, runs the
            // base disposal and is marked closed.
            file = null;
            super.dispose(disposing);
            this.closed = true;
        }
    }
}
