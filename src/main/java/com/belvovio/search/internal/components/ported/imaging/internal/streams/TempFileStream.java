package com.belvovio.search.internal.components.ported.imaging.internal.streams;

import com.belvovio.search.internal.c.a.i.internal.file.FileOperations;
import com.belvovio.search.internal.components.ported.imaging.internal.buffering.BufferedStream;
import com.belvovio.search.internal.components.ported.imaging.internal.buffering.Cleanup;
import com.belvovio.search.internal.components.ported.imaging.system.io.FileStream;
import com.belvovio.search.internal.components.ported.imaging.system.io.Stream;

import java.io.File;

/**
 * Class to provide opening file stream with required buffering.
 */
public class TempFileStream extends Stream {
    private final FileStream innerStream;
    private final BufferedStream bufferedStream;

    /**
     * Initializes a new instance of the TempFileStream class
     *
     * @param s The file name.
     */
    public TempFileStream(String s) {
        this.innerStream = FileOperations.openFile(s);
        // The FileDeleter handed to the buffered stream closes the file and deletes it when its
        // cleanup runs.
        this.bufferedStream = new BufferedStream(new FileDeleter(this.innerStream));
    }

    /**
     * Gets the file name.
     *
     * @return The file name.
     */
    public String getName() {
        return innerStream.getName();
    }

    /**
     * Returns whether the file stream can be read.
     *
     * @return Whether the file stream can be read.
     */
    @Override
    public boolean canRead() {
        return this.innerStream.canRead();
    }

    /**
     * Returns whether the file stream can seek.
     *
     * @return Whether the file stream can seek.
     */
    @Override
    public boolean canSeek() {
        return this.innerStream.canSeek();
    }

    /**
     * Returns whether the file stream can be written.
     *
     * @return Whether the file stream can be written.
     */
    @Override
    public boolean canWrite() {
        return this.innerStream.canWrite();
    }

    /**
     * Gets the length.
     *
     * @return The length.
     */
    @Override
    public long getLength() {
        return this.innerStream.getLength();
    }

    /**
     * Gets the position.
     *
     * @return The position.
     */
    @Override
    public long getPosition() {
        return this.innerStream.getPosition();
    }

    /**
     * Sets the position.
     *
     * @param p The position.
     */
    @Override
    public void setPosition(long p) {
        // Skips the call when the position is unchanged, which avoids a redundant seek on the
        // file.
        if (this.innerStream.getPosition() != p) {
            this.innerStream.setPosition(p);
        }
    }

    /**
     * Flushes this instance.
     */
    @Override
    public void flush() {
        this.innerStream.flush();
    }

    /**
     * Reads the specified buffer.
     *
     * @param _buffer The buffer.
     * @param _offset The offset in the buffer.
     * @param _count  The number of bytes.
     * @return Returns length
     */
    @Override
    public int read(byte[] _buffer, int _offset, int _count) {
        // Reads, writes, seeks and length changes go straight to the file stream, not through
        // bufferedStream.
        return this.innerStream.read(_buffer, _offset, _count);
    }

    /**
     * Seeks the specified offset.
     *
     * @param _offset The offset.
     * @param _origin The origin.
     * @return Returns result of seek.
     */
    @Override
    public long seek(long _offset, int _origin) {
        return this.innerStream.seek(_offset, _origin);
    }

    /**
     * Sets the length.
     *
     * @param _value The length.
     */
    @Override
    public void setLength(long _value) {
        this.innerStream.setLength(_value);
    }

    /**
     * Writes the specified buffer.
     *
     * @param _buffer The buffer.
     * @param _offset The offset in the buffer.
     * @param _count  The number of bytes.
     */
    @Override
    public void write(byte[] _buffer, int _offset, int _count) {
        this.innerStream.write(_buffer, _offset, _count);
    }

    /**
     * Disposes streams.
     */
    @Override
    public void dispose() {
        // do nothing
    }

    /**
     * Disposes streams.
     */
    @Override
    protected void dispose(boolean disposing) {
        // do nothing
    }

    /**
     * Closes streams.
     */
    @Override
    public void close() {
        // Do nothing
    }

    /**
     * dispose and close on TempFileStream do nothing, so the file stays open through them. Closing
     * and deletion happen only in this cleanup.
     */
    private static final class FileDeleter implements Cleanup {
        final FileStream stream;

        FileDeleter(FileStream stream) {
            this.stream = stream;
        }

        @Override
        public void cleanup() {
            // The stream is closed first because an open file may not be deletable on some
            // platforms.
            this.stream.close();

            String fileName = this.stream.getName();
            File file = new File(fileName);
            if (!file.delete()) {
                // If immediate deletion fails, the file is scheduled for removal when the JVM
                // exits.
                file.deleteOnExit();
            }
        }
    }
}
