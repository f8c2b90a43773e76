/*
 * Represents one font table in one of two forms: an owned table built from a table source and
 * directory, or a span, given by offset and length, inside a font file's stream. load reads the
 * table at most once, behind a lock, and gives readData a reader over the file stream, or null for
 * owned tables. Subclasses fill in readData, readTable, save and copyFrom. The default save copies
 * the span's raw bytes, and finishWrite pads them and computes the checksum, returning all three
 * results through one-element arrays.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.lib.graphics.core.internal.Exceptions.IO.IOException;
import com.belvovio.search.internal.lib.graphics.core.system.io.ByteStream;

public class FontTable {
    /**
     * True only for tables made by the source-and-directory constructor; load and the subclass
     * save methods branch on it.
     */
    private boolean owned;
    private boolean readOnly;
    private FontTables fontSource;
    private FontFile fontFile;
    private long sourceOffset;
    private long offset;
    private long length;
    private Object lock = new Object();
    /**
     * Set in a finally block, so a load that failed in tolerant mode is still marked done and is
     * not retried.
     */
    boolean loaded;

    FontTable(FontTables source, FontDirectory fontDirectory) {
        this.owned = true;
        this.fontSource = source;
        this.fontFile = new FontFile(null, fontDirectory, source);
    }

    FontTable(FontFile fontFile, long sourceOffset, long offset, long length) {
        this.owned = false;
        this.fontFile = fontFile;
        this.fontSource = fontFile.getSource();
        this.sourceOffset = sourceOffset;
        this.offset = offset;
        this.length = length;
    }

    public FontTables getFontSource() {
        return this.fontSource;
    }

    FontFile getFontFile() {
        return this.fontFile;
    }

    boolean isOwned() {
        return this.owned;
    }

    boolean isReadOnly() {
        return this.readOnly;
    }

    void setReadOnly(boolean value) {
        this.readOnly = value;
    }

    public long getOffset() {
        return this.offset;
    }

    protected long getLength() {
        return this.length;
    }

    void load() {
        if (!this.loaded) {
            synchronized(this.lock) {
                // Checked again inside the lock so that callers racing past the first check read
                // the table only once.
                if (!this.loaded) {
                    try {
                        if (!this.isOwned()) {
                            TableReader reader = new TableReader(this.getFontFile().getStream());

                            try {
                                this.readData(reader);
                            } finally {
                                if (reader != null) {
                                    reader.dispose();
                                }

                            }
                        } else {
                            // Owned tables have no span in a file, so readData gets no reader.
                            this.readData(null);
                        }
                    } catch (IOException e) {
                        // In tolerant error mode the IOException is dropped, and the table keeps
                        // whatever readData had set before failing.
                        if (ErrorHandling.getInstance().getErrorMode() != ErrorHandling.ErrorMode.Tolerant) {
                            throw e;
                        }
                    } finally {
                        this.loaded = true;
                    }
                }
            }
        }

    }

    void readData(TableReader reader) {
    }

    void readTable(TableReader reader) {
    }

    void save(byte[][] output, long[] dataLength, long[] checksum) {
        try {
            TableReader reader = new TableReader(this.getFontFile().getStream());

            try {
                reader.seek((long)this.getOffset() & 4294967295L);
                ByteStream stream = new ByteStream();

                try {
                    TableWriter writer = new TableWriter(stream);

                    try {
                        writer.write(reader.readBytes((int)(this.getLength() & 4294967295L)));
                        this.finishWrite(writer, stream, output, dataLength, checksum);
                    } finally {
                        if (writer != null) {
                            writer.dispose();
                        }

                    }
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }

                }
            } finally {
                if (reader != null) {
                    reader.dispose();
                }

            }
        } catch (IOException e) {
            if (ErrorHandling.getInstance().getErrorMode() != ErrorHandling.ErrorMode.Tolerant) {
                throw e;
            }

            // When the failure is tolerated, the result is an empty table with length 0 and
            // checksum 0.
            output[0] = new byte[0];
            dataLength[0] = 0L;
            checksum[0] = computeChecksum(output[0]);
        }

    }

    void finishWrite(TableWriter writer, ByteStream stream, byte[][] output, long[] dataLength, long[] checksum) {
        // The length is taken before padding, so it counts only real data; for example, 54 written
        // bytes give a length of 54 plus two zero bytes of padding up to 56.
        dataLength[0] = writer.getPosition();

        // pad the table to a 4-byte boundary
        while(writer.getPosition() % 4L != 0L) {
            writer.write((byte)0);
        }

        output[0] = stream.toArray();
        stream.close();
        checksum[0] = computeChecksum(output[0]);
    }

    void copyFrom(FontTable table) {
    }

    // sums the data as big-endian 32-bit words, modulo 2^32
    static long computeChecksum(byte[] data) {
        // Only whole words count, so 1 to 3 trailing bytes are ignored; data padded by finishWrite
        // has none.
        int wordCount = data.length / 4;
        int position = 0;
        int thirdSum = 0;
        int secondSum = 0;
        int firstSum = 0;
        int fourthSum = 0;

        int value;
        for(value = 0; value < wordCount; ++value) {
            firstSum += data[position++] & 255 & 255;
            secondSum += data[position++] & 255 & 255;
            thirdSum += data[position++] & 255 & 255;
            fourthSum += data[position++] & 255 & 255;
        }

        // Each sum adds the bytes at one position of every word and is then shifted into place,
        // and int overflow wraps to give the modulo; the bytes 00 00 01 02 00 00 00 03 give third
        // 1 and fourth 5, so 256 + 5 = 261.
        value = fourthSum + (thirdSum << 8) + (secondSum << 16) + (firstSum << 24);
        return (long)value & 4294967295L;
    }
}
