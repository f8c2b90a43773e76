/*
 * Parses a TIFF header and its first image directory, starting at the reader's current position,
 * and keeps the width, height, resolution and several colour and layout tags. Construction does
 * all the reading, and afterwards only the getters are used. Every field starts with a default, so
 * a wrong magic number or a missing tag leaves those defaults in place. Width and height fall back
 * to 100 when unset. All offsets in the file are taken relative to the position where parsing
 * began.
 */
package com.belvovio.search.internal.imaging.codec;

import com.belvovio.search.internal.core.api.imaging.internal.conversion.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.core.api.imaging.internal.utils.BigEndianReader;
import com.belvovio.search.internal.core.api.imaging.internal.utils.EndianUtils;
import com.belvovio.search.internal.core.api.imaging.system.io.ByteStream;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

public class TiffReader
{
    /**
     * Position of the header in the stream; file offsets are added to it, so a TIFF that sits at
     * an offset inside a larger stream still parses.
     */
    private final long startOffset;
    private long imageWidth;
    private long imageHeight;
    private int photometricInterpretation = 32767;
    private int resolutionUnit = 2;
    private int compression = 1;
    private int planarConfiguration = 1;
    private double xResolution;
    private double yResolution;
    private int inkSet = 1;
    private int samplesPerPixel = 1;
    private int numberOfInks = 4;
    private int[] bitsPerSample = { 0 };
    public TiffReader(final byte[] tiffData) {
        this(new BigEndianReader(new ByteStream(tiffData)));
    }
    public TiffReader(final BigEndianReader reader) {
        this.startOffset = reader.getStream().getPosition();
        this.parseHeader(reader);
    }
    private void parseHeader(final BigEndianReader reader) {
        // "MM" marks big-endian data, anything else is read as little-endian.
        final boolean isBigEndian = reader.readInt16() == 19789;
        // Two bytes in the file's byte order, compared against 42; on a mismatch parsing stops and
        // all defaults remain.
        final int magicNumber = readInt(reader, isBigEndian);
        if (magicNumber != 42) {
            return;
        }
        // Offset of the first directory, relative to startOffset; the entry count stored there is
        // read as a 16-bit value.
        final long ifdOffset = readLong(reader, isBigEndian);
        reader.getStream().setPosition(this.startOffset + ifdOffset);
        final int dirEntryCount = readInt(reader, isBigEndian);
        // Remembered because reading a value may jump elsewhere in the stream, so each iteration
        // seeks back to the next entry first.
        long entryOffset = reader.getStream().getPosition();
        for (int i = 0; i < dirEntryCount; ++i) {
            // Each directory entry takes 12 bytes.
            reader.getStream().setPosition(entryOffset);
            entryOffset += 12L;
            final int tag = readInt(reader, isBigEndian);
            final int type = readInt(reader, isBigEndian);
            long count = readLong(reader, isBigEndian);
            // Values that do not fit into the entry are stored at an offset.
            if (((type == 1 || type == 2) && count > 4L) || (type == 3 && count > 2L) || (type == 4 && count > 1L) || type == 5) {
                final long valueOffset = readLong(reader, isBigEndian);
                reader.getStream().setPosition(this.startOffset + valueOffset);
            }
            switch (tag) {
                case 256: {
                    // A 16-bit width is read as two bytes and widened without sign; any other type
                    // is read as a 32-bit value.
                    this.imageWidth = ((type == 3) ? (readInt(reader, isBigEndian) & 0xFFFFFFFFL) : readLong(reader, isBigEndian));
                    break;
                }
                case 257: {
                    this.imageHeight = ((type == 3) ? (readInt(reader, isBigEndian) & 0xFFFFFFFFL) : readLong(reader, isBigEndian));
                    break;
                }
                case 258: {
                    // One value per sample; SamplesPerPixel is a 16-bit field.
                    if (count <= 0xFFFFL) {
                        // One 16-bit read per sample, count times; a larger count leaves the
                        // default single-zero array.
                        this.bitsPerSample = readIntArray(reader, isBigEndian, count);
                    }
                    break;
                }
                case 259: {
                    this.compression = readInt(reader, isBigEndian);
                    break;
                }
                case 262: {
                    this.photometricInterpretation = readInt(reader, isBigEndian);
                    break;
                }
                case 277: {
                    this.samplesPerPixel = readInt(reader, isBigEndian);
                    break;
                }
                case 282: {
                    // For a type 5 entry the stream already sits at the value offset, so the
                    // numerator and denominator are read from there.
                    this.xResolution = readRational(reader, isBigEndian);
                    break;
                }
                case 283: {
                    this.yResolution = readRational(reader, isBigEndian);
                    break;
                }
                case 284: {
                    this.planarConfiguration = readInt(reader, isBigEndian);
                    break;
                }
                case 296: {
                    this.resolutionUnit = readInt(reader, isBigEndian);
                    break;
                }
                case 332: {
                    this.inkSet = readInt(reader, isBigEndian);
                    break;
                }
                case 334: {
                    this.numberOfInks = readInt(reader, isBigEndian);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
    public static boolean isTiffHeader(final byte[] data) {
        final int fileHeader = ByteConverter.DEFAULT.readUInt16(data, 0);
        // Accepts either of the two byte-order marks, reading the first two bytes in the byte
        // order of ByteConverter.DEFAULT.
        return fileHeader == 18761 || fileHeader == 19789;
    }
    public static boolean isTiffStream(final Stream stream) {
        // Reads two bytes from the stream's current position and leaves the stream advanced past
        // them.
        final short fileHeader = new BinaryReader(stream).readInt16();
        return fileHeader == 18761 || fileHeader == 19789;
    }
    private static int readInt(final BigEndianReader reader, final boolean isBigEndian) {
        int result = reader.readUInt16();
        if (!isBigEndian) {
            result = EndianUtils.swapInt(result);
        }
        return result;
    }
    private static long readLong(final BigEndianReader reader, final boolean isBigEndian) {
        long result = reader.readUInt32();
        if (!isBigEndian) {
            result = EndianUtils.swapLong(result);
        }
        return result;
    }
    private static int[] readIntArray(final BigEndianReader reader, final boolean isBigEndian, final long count) {
        // The int cast holds because the caller passes at most 0xFFFF.
        final int[] result = new int[(int)count];
        for (int i = 0; i < result.length; ++i) {
            result[i] = readInt(reader, isBigEndian);
        }
        return result;
    }
    private static double readRational(final BigEndianReader reader, final boolean isBigEndian) {
        final long numerator = readLong(reader, isBigEndian);
        final long denominator = readLong(reader, isBigEndian);
        // A zero denominator gives 0.0 instead of infinity or NaN; 300 over 1 gives 300.0.
        return (denominator != 0L) ? ((double)numerator / denominator) : 0.0;
    }
    public int getImageWidth() {
        // The long is narrowed to int, and an unset or zero width reports 100.
        return (this.imageWidth != 0L) ? ((int)this.imageWidth) : 100;
    }
    public int getImageHeight() {
        return (this.imageHeight != 0L) ? ((int)this.imageHeight) : 100;
    }
    public double getXResolution() {
        return this.xResolution;
    }
    public double getYResolution() {
        return this.yResolution;
    }
}
