/*
 * Decompresses one block from a ByteSource into a buffer supplied by the caller and reports the
 * outcome in an ExtendedSettings. decompress reads a block from the source's stream info; a
 * nonzero status returns enabled false with the error code in name. Otherwise the block bytes are
 * wrapped in a DataStream with an InflateEngine over it, and the code either parses a zlib header,
 * inflates and checks the trailing Adler-32, or inflates raw. level carries the number of bytes
 * inflated, and the stream is closed on every path once an engine has been created.
 */
package com.belvovio.search.internal.imaging.shared.engine.private_.zlib;

import com.belvovio.search.internal.imaging.shared.engine.exceptions.InvalidDataException;
import com.belvovio.search.internal.imaging.shared.engine.exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.shared.engine.private_.checksum.Checksums;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.ExtendedSettings;
import com.belvovio.search.internal.imaging.shared.engine.private_.common.ReadResult;
import com.belvovio.search.internal.imaging.shared.engine.private_.inflate.InflateException;
import com.belvovio.search.internal.imaging.shared.engine.private_.processing.ByteSource;
import com.belvovio.search.internal.imaging.shared.engine.private_.streams.ByteArrayStream;

public class ZlibInflater {
    private final ByteSource source;
    private final boolean hasZlibHeader;
    private DataStream stream;
    private long adler;
    /**
     * Scratch array used first for the 2-byte header and then for the 4-byte checksum trailer.
     */
    private byte[] header = new byte[4];
    private InflateEngine inflater;
    private boolean hasDictionary;
    private boolean dictionarySupported = true;

    public ZlibInflater(ByteSource byteSource, boolean hasZlibHeader) {
        this.source = byteSource;
        this.hasZlibHeader = hasZlibHeader;
    }

    public final ExtendedSettings decompress(byte[] buffer, int startPos, int length) {
        ReadResult readBlock = this.source.getStreamInfo().readBlock();
        if (readBlock.status != 0) {
            ExtendedSettings extendedSettings = new ExtendedSettings();
            extendedSettings.enabled = false;
            extendedSettings.name = readBlock.errorCode;
            return extendedSettings;
        }
        // The stream is kept in a field so the header and trailer are read from the same stream
        // the engine inflates from.
        this.stream = new DataStream(new ByteArrayStream(readBlock.data, 0, readBlock.length), true);
        try {
            this.inflater = new InflateEngine(this.stream);
            this.inflater.init();
            return this.hasZlibHeader ? inflateZlib(buffer, startPos, length) : inflateRaw(buffer, startPos, length);
        } finally {
            if (this.stream != null) {
                this.stream.close();
            }
        }
    }

    private ExtendedSettings inflateZlib(byte[] buffer, int startPos, int length) {
        // Adler-32 starts at 1 before any data is added.
        this.adler = 1L;
        if (this.stream.read(this.header, 0, 2) != 2) {
            throw new InvalidDataException("Can't read the header bytes.");
        }
        // CMF holds the compression method and window size, FLG the preset dictionary flag.
        int cmf = this.header[0] & 255;
        byte method = (byte) (cmf & 15);
        byte windowSize = (byte) ((cmf & 240) >> 4);
        int flags = this.header[1] & 255;
        byte dictFlag = (byte) ((flags & 16) >> 4);
        // CMF times 256 plus FLG must be divisible by 31: the pair 0x78 0x9C gives 30876, which is
        // 31 times 996.
        if (((cmf << 8) | flags) % 31 != 0) {
            throw new InflateException("Check bits for CMF and FLG error");
        }
        // The preset dictionary flag is bit 5 of FLG, which has the value 16.
        this.hasDictionary = (dictFlag & 255) > 0;
        if (this.hasDictionary && !this.dictionarySupported) {
            throw new NotSupportedException("Preset dictionary not supported.");
        }
        ExtendedSettings extendedSettings = new ExtendedSettings();
        switch (method & 255) {
            case 8:
                // A window field above 7 is rejected, because 7 already stands for the largest
                // deflate window of 32 KB.
                if ((windowSize & 255) > 7) {
                    throw new InflateException("Window size value must be less than or equal to 7.");
                }
                // Inflates into buffer starting at startPos, with length - startPos as the limit:
                // a startPos of 10 and a length of 100 allow at most 90 bytes.
                int inflated = this.inflater.inflate(buffer, startPos, length - startPos);
                // The checksum trailer is only read and compared when the engine reports it has
                // finished; otherwise enabled is false and level is not set.
                if (this.inflater.isFinished()) {
                    this.adler = Checksums.updateAdler(this.adler, buffer, startPos, inflated);
                    extendedSettings.level = inflated;
                    if (this.stream.read(this.header, 0, 4) != 4) {
                        throw new InvalidDataException("Can't read the Adler-32 checksum bytes.");
                    }
                    // The stored Adler-32 value is big-endian.
                    boolean checksumMatches = (this.adler & 4294967295L & 255L) == (this.header[3] & 255)
                            && ((this.adler & 4294967295L) >> 8 & 255L) == (this.header[2] & 255)
                            && ((this.adler & 4294967295L) >> 16 & 255L) == (this.header[1] & 255)
                            && ((this.adler & 4294967295L) >> 24 & 255L) == (this.header[0] & 255);
                    if (!checksumMatches) {
                        throw new InflateException("Incorrect checksum.");
                    }
                    // enabled becomes true only after all four checksum bytes match, since a
                    // mismatch throws instead.
                    extendedSettings.enabled = true;
                } else {
                    extendedSettings.enabled = false;
                }
                return extendedSettings;
            case 15:
                throw new NotSupportedException("CM (Compression method) = 15 is reserved.");
            default:
                throw new InflateException("Unknown compression method.");
        }
    }

    /**
     * Raw mode reads no header and no checksum, and always reports enabled true along with the
     * inflated count.
     */
    private ExtendedSettings inflateRaw(byte[] buffer, int startPos, int length) {
        ExtendedSettings extendedSettings = new ExtendedSettings();
        extendedSettings.level = this.inflater.inflate(buffer, startPos, length - startPos);
        extendedSettings.enabled = true;
        return extendedSettings;
    }
}
