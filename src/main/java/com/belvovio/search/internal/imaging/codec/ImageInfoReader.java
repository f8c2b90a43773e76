/*
 * Identifies image formats from their leading bytes and reads each image's pixel size and
 * resolution, in two parallel sets of methods: one over a byte array and one over a Stream.
 * detectFormat runs the is* probes in a fixed order and returns an integer code: 1 EMF, 2 WMF or
 * TGA, 3 for the isPsd layout, 4 JPEG, 5 PNG, 6 BMP, 7 for the GIF signature, 8 TIFF and 0 for
 * none. readInfoByType then maps that code to the matching read*Info method, which returns an
 * ImageRegion. The byte-array methods wrap the data in a ByteStream that they dispose of, while
 * the Stream methods share the caller's stream, move its position and leave it moved, so each
 * probe or reader sets its own start position first. Helpers also build standalone BMP byte blocks
 * around a bitmap info header and derive a small code from the record that follows the EMF header.
 */
package com.belvovio.search.internal.imaging.codec;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.util.BigEndianReader;
import com.belvovio.search.internal.c.a.i.internal.util.ByteSwap;
import com.belvovio.search.internal.c.a.i.internal.util.DataUtils;
import com.belvovio.search.internal.c.a.i.internal.util.DimensionUtils;
import com.belvovio.search.internal.c.a.i.internal.metafile.EmfReader;
import com.belvovio.search.internal.c.a.i.internal.metafile.render.Environment;
import com.belvovio.search.internal.c.a.i.internal.metafile.WmfReader;
import com.belvovio.search.internal.c.a.i.internal.common.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.common.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

/**
 Provides information about image files.
 */
public final class ImageInfoReader {

    /**
     * Maps PNG chunk type names to positions for the PNG readers, which switch on indexOf. The
     * eleven file extensions fill positions 0 to 10, so IHDR, pHYs and IEND fall on the case
     * labels 11, 12 and 13. Adding or removing an earlier entry would shift those positions and
     * break both switches.
     */
    private static final KeywordTable chunkTypeNames = new KeywordTable(
            "bmp", "emf", "jpg", "jpeg", "png", "wmf", "pict", "pct", "gif", "tif", "tiff",   // image file extensions
            "IHDR", "pHYs", "IEND"                                                              // PNG chunk types
    );

    /**
     Detects image format by its binary data.


     @param data Buffer with binary data which header has to be recognized.
     @return Integer format code, 0 when the format is not recognized.
     */
    public static int detectFormat(byte[] data) {
        // Null or empty input is reported as unrecognized before any probe builds a stream.
        if (data == null || data.length == 0)
            return 0;
        // Probes run in a fixed order and the first match wins, so data that passes isTga is never
        // tested against later formats. Any Throwable from a probe ends detection with 0, and the
        // remaining probes are not tried.
        try {
            // TGA and WMF data both get code 2, and readWmfInfo tells the two apart again.
            if (ImageInfoReader.isTga(data)) {
                return 2;
            }
            if (ImageInfoReader.isWmf(data)) {
                return 2;
            }
            if (ImageInfoReader.isEmf(data)) {
                return 1;
            }
            if (ImageInfoReader.isJpeg(data)) {
                return 4;
            }
            if (ImageInfoReader.isPng(data)) {
                return 5;
            }
            if (ImageInfoReader.isBmp(data)) {
                return 6;
            }
            if (ImageInfoReader.isPsd(data)) {
                return 3;
            }
            // isJfif matches the GIF signature, so code 7 leads readInfoByType to readGifInfo.
            if (ImageInfoReader.isJfif(data)) {
                return 7;
            }
            if (ImageInfoReader.isTiff(data)) {
                return 8;
            }

            return 0;
        } catch (Throwable ex) {
            return 0;
        }
    }

    /**
     Reads image region from the image file binary data.
     Width and height values of the image are real.
     Information about resolution is provided by DPI values.


     @param data Buffer with binary content of an image file.
     @return Region of the image read from its binary data.
     */
    public static ImageRegion readInfo(byte[] data) {
        // Detection and reading use the same buffer, and a buffer detected as 0 still yields the
        // default region of readInfoByType.
        return readInfoByType(data, detectFormat(data));
    }

    /**
     Reads image region from the image file binary data
     with the format code specified in format parameter.
     Width and height values of the image are real.
     Information about resolution is provided by DPI values.


     @param data Buffer with binary content of an image file.
     @param format Format code which determines format of the data buffer which is given by data parameter.
     @return Region of the image read from its binary data.
     */
    public static ImageRegion readInfoByType(byte[] data, int format) {
        switch (format) {
            case 1:
                return readEmfInfo(data);

            case 2:
                return readWmfInfo(data);

            case 3:
                return readPsdInfo(data);

            case 4:
                return readJpegInfo(data);

            case 5:
                return readPngInfo(data);

            case 6:
                return readBmpInfo(data);

            case 7:
                return readGifInfo(data);

            case 8:
                return readTiffInfo(data);

            default:
                // Unrecognized codes, including 0 from detectFormat, give a fixed 100 by 100
                // region at 96 DPI instead of failing.
                return ImageRegion.create(100, 100, 96, 96);
        }
    }

    public static boolean isTiff(byte[] data) {
        // Delegates entirely to TiffReader's header check.
        return TiffReader.isTiffHeader(data);
    }

    /**
     Detect jpeg format by SOI section
     2 bytes


     @param data The binary data to detect.
     @return true if data represents jpeg; otherwise false.
     */
    public static boolean isJpeg(byte[] data) {
        // FF D8 read as a little-endian value
        final int soiSection = 0xd8ff;
        ByteStream stream = new ByteStream(data);
        try {
            return ((new BinaryReader(stream)).readUInt16() & 0xffffffffL) == soiSection;
        } finally {
            stream.dispose();
        }

    }

    /**
     * Reads the first eight bytes as two little-endian 32-bit words and requires both to equal the
     * constants. No chunk is inspected.
     */
    public static boolean isPng(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            if (reader.readUInt32() != 0x474e5089L)
                return false;
            if (reader.readUInt32() != 0x0a1a0a0dL)
                return false;
            return true;
        } finally {
            stream.dispose();
        }

    }

    /**
     * Walks the fixed BMP headers field by field and rejects the data at the first field that
     * breaks a rule. The order of the reads matters because each one moves the reader on to the
     * next field.
     */
    public static boolean isBmp(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            // The first two bytes, read little-endian, must equal 0x4d42.
            if ((reader.readUInt16() & 0xffffffffL) != 0x4d42L)
                return false;
            long fileSize = reader.readUInt32();
            reader.readUInt32();    // skip reserved
            long offset = reader.readUInt32();
            // A zero file size turns this check off. Otherwise the pixel data offset must not lie
            // past the stated file size; for example, offset 54 with file size 40 is rejected.
            if ((fileSize & 0xffffffffL) != 0 && (offset & 0xffffffffL) > (fileSize & 0xffffffffL))
                return false;
            long headerSize = reader.readUInt32();
            // A 12-byte header is the core form, whose width and height are 16 bits each. Any
            // other size must be at least 16 so that the planes and bit-count fields that follow
            // lie inside it. For a 40-byte header, the two 32-bit reads below skip width and
            // height.
            boolean coreHeader = (headerSize & 0xffffffffL) == 12;
            if (!coreHeader && (headerSize & 0xffffffffL) < 16)
                return false;
            if (coreHeader) {
                reader.readUInt32();	// skip width & height uint16 each
            } else {
                reader.readInt32();     // skip width
                reader.readInt32();	// skip height
            }
            // The planes field must be exactly 1.
            if ((reader.readUInt16() & 0xffffffffL) != 1)
                return false;
            // Only the bit depths 1, 4, 8, 16, 24 and 32 are accepted.
            int bitsPerPixel = ((reader.readUInt16() & 0xffff));
            if ((bitsPerPixel & 0xffffffffL) != 1L && (bitsPerPixel & 0xffffffffL) != 4L && (bitsPerPixel & 0xffffffffL) != 8L &&
                    (bitsPerPixel & 0xffffffffL) != 16L && (bitsPerPixel & 0xffffffffL) != 24L && (bitsPerPixel & 0xffffffffL) != 32L)
                return false;
            return true;
        } finally {
            stream.dispose();
        }

    }

    /**
     Checks the first three bytes against the GIF signature.

     @param data Buffer with image data.
     @return true if the signature matches; otherwise false.
     */
    public static boolean isJfif(byte[] data) {
        // Reads four bytes little-endian and keeps the low 24 bits, so only the first three bytes
        // take part in the comparison.
        ByteStream stream = new ByteStream(data);
        try {
            return ((new BinaryReader(stream)).readInt32() & 0xffffff) == 0x00464947;
        } finally {
            stream.dispose();
        }
    }

    /**
     * Skips five 16-bit words, ten bytes in all, then byte-swaps the tag at offset 10 so it is
     * compared as big-endian. Tag 0x0111 matches at once. Tag 0x0011 requires the following word,
     * at offset 12, to be 0x02ff. Any other tag fails.
     */
    public static boolean isPsd(byte[] data) {
        final int headerTag = 0x0111;
        final int headerPrefixTag = 0x0011;
        ByteStream stream = new ByteStream(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            reader.readUInt16();     // skip the size field
            reader.readUInt16();     // skip the four bounding coordinates
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            int tag = ByteSwap.swap(reader.readUInt16()); // big-endian tag
            if (tag == headerTag)
                return true;
            if (tag != headerPrefixTag)
                return false;

            tag = ByteSwap.swap(reader.readUInt16());
            return (tag & 0xffffffffL) == 0x02ff;
        } finally {
            stream.dispose();
        }
    }

    /**
     * Checks 16-bit little-endian values at fixed offsets. The value at offset 0 must be 0 or 1
     * and the value at offset 2 must be 9. Twelve bytes (offsets 4 to 15) are then skipped, and
     * the value at offset 16 must be 0.
     */
    public static boolean isTga(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            short colorMapType = reader.readInt16();
            if ((colorMapType != 0) && (colorMapType != 1))
                return false;
            if (reader.readInt16() != 9)
                return false;
            reader.readInt16();     // skip some fields
            reader.readInt32();
            reader.readInt16();
            reader.readInt32();
            return reader.readInt16() == 0;
        } finally {
            stream.dispose();
        }
    }

    /**
     * Matches when the first 32-bit little-endian word equals the constant and the 16-bit word at
     * offset 4 is zero.
     */
    public static boolean isWmf(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            if ((reader.readUInt32() & 0xffffffffL) != 0x9ac6cdd7L)
                return false;
            if (reader.readInt16() != 0)
                return false;
            return true;
        } finally {
            stream.dispose();
        }

    }

    /**
     * Requires the first 32-bit word to be 1 and the word at absolute offset 40 to equal the
     * constant. The jump ignores the size field, so the check depends only on those two fixed
     * positions.
     */
    public static boolean isEmf(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            if ((reader.readUInt32() & 0xffffffffL) != 1)
                return false;
            reader.getStream().setPosition(40);
            if ((reader.readUInt32() & 0xffffffffL) != 0x464d4520)
                return false;
            return true;
        } finally {
            stream.dispose();
        }


    }

    /**
     * Returns true only for codes 1 and 2, which detectFormat assigns to EMF data and to WMF or
     * TGA data.
     */
    public static boolean isRasterFormat(int format) {
        return format == 2 || format == 1;
    }

    /**
     * Any buffer that detectFormat rejects yields 0 and therefore false.
     */
    public static boolean isSupported(byte[] data) {
        int format = detectFormat(data);
        return isRasterFormat(format);
    }

    /**
     * Inspects the record that follows the EMF header.
     * Returns: 0 - data is not EMF
     * 3 - the record does not have the expected type, signature or header type
     * 4 - bit 0 of the header flags is clear
     * 5 - bit 0 of the header flags is set
     *
     * @param data Buffer with image data.
     * @return One of the codes above.
     */
    public static int readExifOrientation(byte[] data) {
        // Non-EMF data returns 0 without building a stream.
        if (isEmf(data)) {
            ByteStream stream = new ByteStream(data);
            try {
                BinaryReader reader = new BinaryReader(stream);
                reader.readUInt32();    // record type
                // The header record starts at offset 0, so its size is also the offset of the next
                // record; for a header of size 108, the next record is read from byte 108.
                long recordSize = reader.readUInt32();  // record size
                reader.getStream().setPosition(recordSize);
                long recordType = reader.readUInt32();
                // The second record must have type 0x46; any other type gives code 3.
                if (recordType != 0x00000046)
                    return 3;

                // Skips 8 bytes of record size and comment size so that the reader sits on the
                // signature word.
                reader.readInt32(); // record size
                reader.readInt32(); // comment size
                int signature = reader.readInt32(); // "EMF+" signature
                if (signature != 0x2B464D45) {
                    return 3;
                }

                // After the signature come a 16-bit header type and 16-bit flags; only the lowest
                // flag bit decides between codes 5 and 4.
                int headerType = reader.readUInt16();
                if (headerType != 0x4001)
                    return 3;

                int flags = reader.readUInt16();
                if ((flags & 1) == 1)
                    return 5;
                else
                    return 4;
            } finally {
                stream.dispose();
            }
        }
        return 0;
    }

    /**
     * The TGA and WMF probes take precedence and are the only sources of codes 1 and 2.
     * readExifOrientation supplies only 0, 3, 4 and 5, so each possible result has a single
     * source.
     */
    public static int getOrientation(byte[] data) {
        if (isTga(data))
            return 1;

        if (isWmf(data))
            return 2;

        return readExifOrientation(data);
    }

    public static int getOrientationFromStream(Stream stream) {
        // Always restarts at offset 0 and passes at most the first 512 bytes on, so only EMF
        // records inside that prefix can be examined.
        stream.setPosition(0);
        byte[] header = DataUtils.readBytes(stream, 512);
        return getOrientation(header);
    }

    /**
     * Produces a standalone BMP file: a file header followed by size bytes copied from the reader,
     * starting at its current position, which must be at a bitmap info header. The info header is
     * parsed only to learn its size for dataOffset, then the position is restored so the copied
     * bytes include that header. Example: size 1000 gives a 1014-byte array whose header records
     * fileSize 1014.
     */
    public static byte[] buildExifBlock(BinaryReader reader, int size) {
        final int bitmapFileHeaderSize = 14;

        int infoHeaderOffset = (int) reader.getStream().getPosition();
        BitmapInfoHeader infoHeader = new BitmapInfoHeader();
        infoHeader.read(reader);
        reader.getStream().setPosition(infoHeaderOffset);
        byte[] bitmap = new byte[bitmapFileHeaderSize + size];

        ByteStream stream = new ByteStream(bitmap);
        try {
            BinaryWriter writer = new BinaryWriter(stream);

            ResourceSchema fileHeader = new ResourceSchema();
            fileHeader.fileSize = (bitmapFileHeaderSize + size) & 0xffffffffL;
            // The offset is 54 plus the info header's own size field, not the count of bytes
            // actually copied.
            fileHeader.dataOffset = (54 + infoHeader.getSize()) & 0xffffffffL;
            fileHeader.write(writer);
            // Flushing before the copy puts the header bytes into the array before the source
            // bytes are read in after index 14.
            writer.flush();

            // The copy fills indexes 14 through 14 + size - 1 and leaves the reader size bytes
            // past the start of the info header.
            reader.read(bitmap, bitmapFileHeaderSize, size);
            return bitmap;
        } finally {
            stream.dispose();
        }
    }

    /**
     * Builds a BMP file from three parts: an info header at the reader's position, the getSize
     * bytes that follow it, and size bytes of pixel data taken from stripOffset + prefixSize. The
     * output is 14 + (40 + getSize) + size bytes long; for getSize 16 and size 1000 that is 1070
     * bytes with dataOffset 70.
     */
    public static byte[] buildThumbnailBlock(BinaryReader reader, int prefixSize, int size) {
        final int bitmapFileHeaderSize = 14;
        final int infoHeaderPropertySize = 40;

        long stripOffset = reader.getStream().getPosition();
        BitmapInfoHeader infoHeader = new BitmapInfoHeader();
        infoHeader.read(reader);

        long remaining = reader.getStream().getLength() - reader.getStream().getPosition();
        // A negative size, or one larger than the bytes left, is rejected with FontFormatException
        // before readBytes and the array allocation use it.
        if (infoHeader.getSize() < 0 || infoHeader.getSize() > remaining)
            throw new FontFormatException("Invalid bitmap header size.");

        int bitmapHeaderSize = (infoHeaderPropertySize + infoHeader.getSize());
        byte[] dibDataBlock = reader.readBytes(infoHeader.getSize());

        // Jumps back to the strip start plus prefixSize, so the pixel data is located relative to
        // where the info header began, not to where the extra block ended.
        reader.getStream().setPosition(stripOffset + prefixSize);

        byte[] bitmap = new byte[bitmapFileHeaderSize + bitmapHeaderSize + size];

        ByteStream stream = new ByteStream(bitmap);
        try {
            BinaryWriter writer = new BinaryWriter(stream);

            ResourceSchema fileHeader = new ResourceSchema();
            fileHeader.fileSize = (bitmapFileHeaderSize + bitmapHeaderSize + size) & 0xffffffffL;
            // Because + binds tighter than &, the mask applies to the sum 14 + bitmapHeaderSize,
            // which is the combined header length in the output.
            fileHeader.dataOffset = bitmapFileHeaderSize + bitmapHeaderSize & 0xffffffffL;
            fileHeader.write(writer);
            infoHeader.write(writer);
            writer.writeBytes(dibDataBlock);
            writer.flush();

            // Pixel bytes land directly after the file header, the info header and the extra
            // block.
            reader.read(bitmap, bitmapFileHeaderSize + bitmapHeaderSize, size);
            return bitmap;
        } finally {
            stream.dispose();
        }
    }

    /**
     * Divides by the number of inches in a meter: 3780 dots per meter gives about 96.01 DPI, and 0
     * gives 0.
     */
    static double toDotsPerInch(int dotsPerMeter) {
        // 1 meter == 39.37007874 inches
        return (dotsPerMeter / 39.37007874015748);
    }

    /**
     * Skips the 14-byte file header and reads the info header that follows it. The file header
     * itself is not checked here.
     */
    public static ImageRegion readBmpInfo(byte[] data) {
        final int FileHeaderSize = 14;

        ByteStream stream = new ByteStream(data);
        try {
            stream.setPosition(FileHeaderSize);
            BinaryReader reader = new BinaryReader(stream);
            BitmapInfoHeader infoHeader = new BitmapInfoHeader();
            infoHeader.read(reader);

            // Height is taken as an absolute value because a BMP stores a negative height for
            // top-down rows. Both resolutions are converted from pels per meter to DPI.
            return ImageRegion.create(
                    infoHeader.width,
                    MathUtil.abs(infoHeader.height),
                    toDotsPerInch(infoHeader.xPelsPerMeter),
                    toDotsPerInch(infoHeader.yPelsPerMeter)
            );
        } finally {
            stream.dispose();
        }
    }

    public static ImageRegion readGifInfo(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            // Offset 6 is just past the six-byte signature and version. Width and height follow as
            // little-endian 16-bit values, and Java evaluates arguments left to right, so the
            // first read is the width. No resolution is read, so both DPI values are 0.
            stream.setPosition(6);
            BinaryReader reader = new BinaryReader(stream);
            return ImageRegion.create(reader.readUInt16(), reader.readUInt16(), 0, 0);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Walks PNG chunks from offset 8, where each chunk is a big-endian length, a four-byte type,
     * the data and a four-byte CRC. The size comes from IHDR and the resolution from pHYs. The
     * walk stops after pHYs, after IEND or at the end of the stream; if pHYs is absent or its unit
     * is not 1, both DPI values stay 0.
     */
    public static ImageRegion readPngInfo(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BigEndianReader reader = new BigEndianReader(stream);
            stream.setPosition(8);//skip png signature
            long chunkDataLength;
            String chunkType;
            int width = 0, height = 0;
            double xres = 0, yres = 0;
            boolean finished = false;
            while (!finished && stream.getPosition() < stream.getLength()) {
                chunkDataLength = reader.readUInt32();
                chunkType = StringHelper.toAscii(reader.readBytes(4));
                switch (chunkTypeNames.indexOf(chunkType)) {
                    case 11: // IHDR
                        width = reader.readInt32();
                        height = reader.readInt32();

                        // Steps back over the 8 bytes just read so that the shared skip below
                        // (length plus 4 for the CRC) still lands on the next chunk. For IHDR's
                        // length of 13, the reader ends 17 bytes after the type field.
                        stream.seek(-8, 1);
                        break;
                    case 12: // pHYs
                        int x = (int) reader.readUInt32();
                        int y = (int) reader.readUInt32();
                        // Only unit 1 is converted from per-meter values; any other unit leaves
                        // the resolution at 0.
                        short unit = (short) (reader.readByte() & 0xff);
                        if (unit == 1) {
                            xres = toDotsPerInch(x);
                            yres = toDotsPerInch(y);
                        }
                        finished = true;
                        break;
                    case 13: // IEND
                        finished = true;
                        break;
                    default:
                        break;
                }

                // Skips the rest of the data and the CRC relative to the current position. After
                // pHYs or IEND the loop ends anyway, so the resulting position is never used.
                stream.seek(chunkDataLength + 4, 1);

            }
            return ImageRegion.create(width, height, xres, yres);
        } finally {
            stream.dispose();
        }
    }

    /**
     * Starts after the first two bytes and scans segments until it reaches a frame marker. Along
     * the way it takes density from APP0 or APP1, then reads the frame's height and width.
     */
    public static ImageRegion readJpegInfo(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BigEndianReader reader = new BigEndianReader(stream);

            reader.readUInt16();
            int marker = reader.readUInt16();

            PointF pixelsPerInch = PointF.empty.deepCopy();
            // Loops while the marker lies outside 0xFFC0 to 0xFFCF, and also for 0xFFC4 and
            // 0xFFCC, which share that range. Any other marker in the range ends the loop; for
            // example, 0xFFC2 exits, while 0xFFC4 is skipped like an ordinary segment.
            while ((marker & 0xffff & 0xfff0) != 0xffc0 || (marker & 0xffff) == 0xffc4 || (marker & 0xffff) == 0xffcc) {
                // A one-element array lets readAppSegment replace the resolution point, and the
                // local value is refreshed from it after each call.
                PointF[] pixelsPerInchOut = {pixelsPerInch};
                boolean appHandled = readAppSegment(marker, reader, pixelsPerInchOut);
                pixelsPerInch = pixelsPerInchOut[0];
                if (!appHandled)
                    stream.seek((reader.readUInt16() & 0xffffL) - 2, 1);
                marker = reader.readUInt16();
            }
            // Skips the frame's 2-byte length and 1-byte precision. Height comes before width in
            // the frame, so height is read into a local first.
            stream.seek(3, 1);
            int height = reader.readUInt16() & 0xffff;
            return ImageRegion.create((reader.readUInt16() & 0xffff), height, pixelsPerInch.getX(), pixelsPerInch.getY());
        } finally {
            stream.dispose();
        }
    }

    /**
     * Returns true when the segment was APP0 or APP1 and its parser has already moved past it.
     * False tells the caller to skip the segment by its length.
     */
    private static boolean readAppSegment(int marker, BigEndianReader reader, PointF[] pixelsPerInch) {
        if ((marker & 0xffff) == 0xffe0) {  // app0
            readApp0Segment(reader, pixelsPerInch);
            return true;
        }
        if ((marker & 0xffff) == 0xffe1) { // app1
            readApp1Segment(reader, pixelsPerInch);
            return true;
        }
        return false;
    }

    /**
     * Reads the 2-byte length, skips 7 bytes, then reads a unit byte and two 16-bit densities, 14
     * bytes in all counting the length. It then skips length minus 14 to reach the segment end;
     * for example, a length of 16 leaves 2 bytes to skip. Unit 1 is stored as is, unit 2 is scaled
     * by 2.54, and any other unit leaves the point unchanged.
     */
    private static void readApp0Segment(BigEndianReader reader, PointF[] pixelsPerInch) {
        int size = reader.readUInt16();
        reader.getStream().seek(7, 1);
        short unit = (short) (reader.readByte() & 0xff);
        int x = reader.readUInt16() & 0xffff;
        int y = reader.readUInt16() & 0xffff;
        switch (unit) {
            case 1:
                pixelsPerInch[0] = new PointF(x, y);
                break;
            case 2:
                // Pixels per centimeter. Convert it to ppi.
                pixelsPerInch[0] = new PointF((float) (x * 2.54), (float) (y * 2.54));
                break;
            default:
                break;
        }
        reader.getStream().seek(size - (7 + 7), 1);
    }

    /**
     * Saves the position before the length so that the final jump to pos + size lands exactly at
     * the segment end, however far TiffReader has read. The resolution is replaced only when both
     * TIFF values are positive; otherwise any value taken earlier from APP0 is kept.
     */
    private static void readApp1Segment(BigEndianReader reader, PointF[] pixelsPerInch) {
        long pos = reader.getStream().getPosition();
        int size = (reader.readUInt16() & 0xffff);
        String exif = StringHelper.toAscii(reader.readBytes(6));
        if (StringHelper.isEqual(exif, "Exif")) {
            TiffReader tiff = new TiffReader(reader);
            if (tiff.getXResolution() > 0 && tiff.getYResolution() > 0)
                pixelsPerInch[0] = new PointF((float) tiff.getXResolution(), (float) tiff.getYResolution());
        }
        reader.getStream().setPosition(pos + size);
    }

    public static ImageRegion readTiffInfo(byte[] data) {
        TiffReader tiff = new TiffReader(data);
        return ImageRegion.create(tiff.getImageWidth(), tiff.getImageHeight(), tiff.getXResolution(), tiff.getYResolution());
    }

    /**
     * Handles format code 2, which covers both TGA and WMF data. TGA data is measured through
     * Environment, and so is WMF data whose bounding box has neither a positive width nor a
     * positive height. Any other data throws FontFormatException.
     */
    public static ImageRegion readWmfInfo(byte[] data) {
        if (isTga(data)) {
            return readBitmapInfo(data);
        }
        if (isWmf(data)) {
            ByteStream stream = new ByteStream(data);
            try {
                BinaryReader reader = new BinaryReader(stream);
                WmfReader wmf = new WmfReader();
                wmf.read(reader);

                RectangleF boundingBox = wmf.getBoundingBox();
                // The int casts truncate the bounding box coordinates toward zero, and the single
                // WMF DPI value is used for both axes.
                ImageRegion region = ImageRegion.fromCorners((int) (boundingBox.getLeft()),
                        (int) (boundingBox.getTop()),
                        (int) (boundingBox.getRight()),
                        (int) (boundingBox.getBottom()),
                        wmf.getDpi(),
                        wmf.getDpi());
                // One positive dimension is enough to keep the region.
                if (region.getWidth() > 0 || region.getHeight() > 0) {
                    return region;
                }

                return readBitmapInfo(data);
            } finally {
                stream.dispose();
            }


        } else {
            throw new FontFormatException("Unexpected image type.");
        }
    }

    /**
     * Environment is built from the whole buffer; its size is truncated to int, and its two DPI
     * values are passed through unchanged.
     */
    private static ImageRegion readBitmapInfo(byte[] data) {
        Environment environment = new Environment(data);
        return ImageRegion.create((int) environment.getSize().getX(), (int) environment.getSize().getY(), environment.getDpiX(), environment.getDpiY());
    }

    public static ImageRegion readEmfInfo(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            EmfReader emf = new EmfReader();
            emf.read(reader);

            Bounds rect = emf.getBounds();
            // The region comes from the corners of the EMF bounds, with separate horizontal and
            // vertical DPI taken from the reader.
            return ImageRegion.fromCorners(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom(), emf.getDpiX(), emf.getDpiY());
        } finally {
            stream.dispose();
        }
    }

    /**
     * Reads the same layout that isPsd skips: after the first 16-bit word come top, left, bottom
     * and right, each byte-swapped from big-endian. The differences right - left and bottom - top
     * go through DimensionUtils.toSize and become the last two arguments of fromCornersAndDpi.
     */
    public static ImageRegion readPsdInfo(byte[] data) {
        ByteStream stream = new ByteStream(data);
        try {
            BinaryReader reader = new BinaryReader(stream);
            reader.readUInt16();     // skip the size field
            int top = ByteSwap.swap(reader.readUInt16());
            int left = ByteSwap.swap(reader.readUInt16());
            int bottom = ByteSwap.swap(reader.readUInt16());
            int right = ByteSwap.swap(reader.readUInt16());
            return ImageRegion.fromCornersAndDpi(left, top, right, bottom, DimensionUtils.toSize(right - left),
                    DimensionUtils.toSize(bottom - top));
        } finally {
            stream.dispose();
        }
    }

    /**
     * Leaves all of the conversion to Canvas.create.
     */
    public static Canvas createConverter(ImageBase image) {
        return Canvas.create(image);
    }

    /**
     * Uses the same probe order and codes as the byte-array version, but only RuntimeException is
     * turned into 0; other throwables propagate. Every probe rewinds to offset 0 itself, so
     * earlier reads do not shift later probes. The stream is left wherever the last probe stopped.
     */
    public static int detectFormat(Stream stream) {
        // A null or zero-length stream is rejected without reading.
        if (stream == null || stream.getLength() == 0)
            return 0;

        try {
            if (ImageInfoReader.isTga(stream)) {
                return 2;
            }
            if (ImageInfoReader.isWmf(stream)) {
                return 2;
            }
            if (ImageInfoReader.isEmf(stream)) {
                return 1;
            }
            if (ImageInfoReader.isJpeg(stream)) {
                return 4;
            }
            if (ImageInfoReader.isPng(stream)) {
                return 5;
            }
            if (ImageInfoReader.isBmp(stream)) {
                return 6;
            }
            if (ImageInfoReader.isPsd(stream)) {
                return 3;
            }
            if (ImageInfoReader.isJfif(stream)) {
                return 7;
            }
            if (ImageInfoReader.isTiff(stream)) {
                return 8;
            }

            return 0;
        } catch (RuntimeException ignored) {
            return 0;
        }
    }

    /**
     * Rewinds, sizes the array from getLength cast to int, then fills it with a single read call.
     */
    public static byte[] readAllBytes(Stream stream) {
        stream.setPosition(0);
        byte[] result = new byte[(int) stream.getLength()];
        stream.read(result, 0, result.length);
        return result;
    }

    /**
     Reads image region from the image file binary data.
     Width and height values of the image are real.
     Information about resolution is provided by DPI values.


     @param stream The stream with image data.
     @return Region of the image read from its binary data.
     */
    public static ImageRegion readInfo(Stream stream) {
        // The incoming position does not matter, because this rewind, the probes and the readers
        // each set their own start offset.
        stream.setPosition(0);
        return readInfoByType(stream, detectFormat(stream));
    }

    /**
     Reads image region from the image file binary data
     with the format code specified in format parameter.
     Width and height values of the image are real.
     Information about resolution is provided by DPI values.


     @param stream The stream with image data.
     @param format Format code which determines format of the data given by stream parameter.
     @return Region of the image read from its binary data.
     */
    public static ImageRegion readInfoByType(Stream stream, int format) {
        switch (format) {
            case 1:
                return readEmfInfoFromStream(stream);

            case 2:
                return readWmfInfoFromStream(stream);

            case 3:
                return readPsdInfoFromStream(stream);

            case 4:
                return readJpegInfoFromStream(stream);

            case 5:
                return readPngInfoFromStream(stream);

            case 6:
                return readBmpInfoFromStream(stream);

            case 7:
                return readGifInfoFromStream(stream);

            case 8:
                return readTiffInfoFromStream(stream);

            default:
                // Gives the same fallback region as the byte-array version.
                return ImageRegion.create(100, 100, 96, 96);
        }
    }

    public static boolean isTiff(Stream stream) {
        // Rewinds so the TIFF check sees the start of the stream.
        stream.setPosition(0);
        return TiffReader.isTiffStream(stream);
    }

    /**
     Detect jpeg format by SOI section
     2 bytes


     @param stream Stream with JPEG data.
     @return true if data represents jpeg; otherwise false.
     */
    public static boolean isJpeg(Stream stream) {
        // FF D8 read as a little-endian value
        final int soiSection = 0xd8ff;
        stream.setPosition(0);
        return ((((new BinaryReader(stream)).readUInt16() & 0xffff) & 0xffffffffL) == soiSection);
    }

    public static boolean isPng(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        if ((reader.readUInt32() & 0xffffffffL) != 0x474e5089L)
            return false;
        if ((reader.readUInt32() & 0xffffffffL) != 0x0a1a0a0dL)
            return false;
        return true;
    }

    /**
     * Repeats the byte-array isBmp checks in the same order, reading from the shared stream after
     * rewinding to 0.
     */
    public static boolean isBmp(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        if ((((reader.readUInt16() & 0xffff) & 0xffffffffL) != 0x4d42L))
            return false;
        long fileSize = reader.readUInt32();
        reader.readUInt32();    // skip reserved
        long offset = reader.readUInt32();
        if ((fileSize & 0xffffffffL) != 0 && (offset & 0xffffffffL) > (fileSize & 0xffffffffL))
            return false;
        long headerSize = reader.readUInt32();
        boolean coreHeader = headerSize == 12;
        if (!coreHeader && (headerSize & 0xffffffffL) < 16)
            return false;
        if (coreHeader) {
            reader.readUInt32();	// skip width & height uint16 each
        } else {
            reader.readInt32();     // skip width
            reader.readInt32();	// skip height
        }
        if (((reader.readUInt16() & 0xffff) & 0xffffffffL) != 1)
            return false;
        int bitsPerPixel = ((reader.readUInt16() & 0xffff));
        if ((bitsPerPixel & 0xffffffffL) != 1L && (bitsPerPixel & 0xffffffffL) != 4L && (bitsPerPixel & 0xffffffffL) != 8L &&
                (bitsPerPixel & 0xffffffffL) != 16L && (bitsPerPixel & 0xffffffffL) != 24L && (bitsPerPixel & 0xffffffffL) != 32L)
            return false;
        return true;
    }

    /**
     Checks the first three bytes against the GIF signature.


     @param stream Stream with image data.
     @return true if the signature matches; otherwise false.
     */
    public static boolean isJfif(Stream stream) {
        // Only the low three bytes of the first little-endian word take part in the comparison.
        stream.setPosition(0);
        return (((new BinaryReader(stream)).readInt32() & 0xffffff) == 0x00464947);
    }

    /**
     * Uses the same offsets as the byte-array isPsd; the masks keep the swapped tags within 16
     * bits before comparing.
     */
    public static boolean isPsd(Stream stream) {
        final int headerTag = 0x0111;
        final int headerPrefixTag = 0x0011;
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        reader.readUInt16();     // skip the size field
        reader.readUInt16();     // skip the four bounding coordinates
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt16();
        int tag = ByteSwap.swap(reader.readUInt16()) & 0xffff; // big-endian tag
        if (tag == headerTag)
            return true;
        if (tag != headerPrefixTag)
            return false;
        tag = ByteSwap.swap(reader.readUInt16()) & 0xffff;
        return (tag & 0xffffffffL) == 0x2ff;
    }

    /**
     * Applies the same fixed-offset test as the byte-array isTga, reading from offset 0 of the
     * stream.
     */
    public static boolean isTga(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        short colorMapType = reader.readInt16();
        if ((colorMapType != 0) && (colorMapType != 1))
            return false;
        if (reader.readInt16() != 9)
            return false;
        reader.readInt16();     // skip some fields
        reader.readInt32();
        reader.readInt16();
        reader.readInt32();

        return reader.readInt16() == 0;
    }

    public static boolean isWmf(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        if ((reader.readUInt32() & 0xffffffffL) != 0x9ac6cdd7L)
            return false;
        return reader.readInt16() == 0;
    }

    public static boolean isEmf(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        if ((reader.readUInt32() & 0xffffffffL) != 1)
            return false;
        // Offset 40 is absolute from the start of the stream and independent of the header size
        // read first.
        reader.getStream().setPosition(40);
        return (reader.readUInt32() & 0xffffffffL) == 0x464d4520;
    }

    /**
     * Reads from offset 14 whatever the incoming position was; the file header is skipped, not
     * checked.
     */
    public static ImageRegion readBmpInfoFromStream(Stream stream) {
        stream.setPosition(0);
        final int FileHeaderSize = 14;

        stream.setPosition(FileHeaderSize);
        BinaryReader reader = new BinaryReader(stream);
        BitmapInfoHeader infoHeader = new BitmapInfoHeader();
        infoHeader.read(reader);

        return ImageRegion.create(
                infoHeader.width,
                MathUtil.abs(infoHeader.height),
                toDotsPerInch(infoHeader.xPelsPerMeter),
                toDotsPerInch(infoHeader.yPelsPerMeter)
        );
    }

    public static ImageRegion readGifInfoFromStream(Stream stream) {
        // Sets the position to 6 directly, so no rewind is needed; the masks keep both values
        // unsigned.
        stream.setPosition(6);
        BinaryReader reader = new BinaryReader(stream);
        return ImageRegion.create(reader.readUInt16() & 0xffff, reader.readUInt16() & 0xffff, 0, 0);
    }

    /**
     * Sets the position to 8 itself and walks the chunks as readPngInfo does. The length is masked
     * to 32 bits before the 4 CRC bytes are added.
     */
    public static ImageRegion readPngInfoFromStream(Stream stream) {
        BigEndianReader reader = new BigEndianReader(stream);
        stream.setPosition(8);//skip png signature
        long chunkDataLength;
        String chunkType;
        int width = 0, height = 0;
        double xres = 0, yres = 0;
        boolean finished = false;
        while (!finished && stream.getPosition() < stream.getLength()) {
            chunkDataLength = reader.readUInt32();
            chunkType = StringHelper.toAscii(reader.readBytes(4));
            switch (chunkTypeNames.indexOf(chunkType)) {
                case 11: // IHDR
                    width = reader.readInt32();
                    height = reader.readInt32();

                    stream.seek(-8, 1);
                    break;
                case 12: // pHYs
                    int x = (int) reader.readUInt32();
                    int y = (int) reader.readUInt32();
                    short unit = (short) (reader.readByte() & 0xff);
                    if (unit == 1) {
                        xres = toDotsPerInch(x);
                        yres = toDotsPerInch(y);
                    }
                    finished = true;
                    break;
                case 13: // IEND
                    finished = true;
                    break;
                default:
                    break;
            }

            stream.seek((chunkDataLength & 0xffffffffL) + 4 & 0xffffffffL, 1);

        }
        return ImageRegion.create(width, height, xres, yres);
    }

    public static ImageRegion readJpegInfoFromStream(Stream stream) {
        // The rewind is needed because detection leaves the stream wherever its last probe
        // stopped; the segment walk that follows matches readJpegInfo.
        stream.setPosition(0);
        BigEndianReader reader = new BigEndianReader(stream);

        reader.readUInt16();
        int marker = reader.readUInt16();

        PointF pixelsPerInch = PointF.empty.deepCopy();
        while ((marker & 0xffff & 0xfff0) != 0xffc0 || (marker & 0xffff) == 0xffc4 || (marker & 0xffff) == 0xffcc) {
            PointF[] pixelsPerInchOut = {pixelsPerInch};
            boolean appHandled = readAppSegment(marker, reader, pixelsPerInchOut);
            pixelsPerInch = pixelsPerInchOut[0];
            if (!appHandled)
                stream.seek((reader.readUInt16() & 0xffffL) - 2, 1);
            marker = reader.readUInt16();
        }
        stream.seek(3, 1);
        int height = reader.readUInt16() & 0xffff;
        return ImageRegion.create((reader.readUInt16() & 0xffff), height, pixelsPerInch.getX(), pixelsPerInch.getY());
    }

    public static ImageRegion readTiffInfoFromStream(Stream stream) {
        stream.setPosition(0);
        // Here the stream is wrapped in a BigEndianReader, whereas the byte-array version hands
        // the raw buffer to TiffReader.
        TiffReader tiff = new TiffReader(new BigEndianReader(stream));
        return ImageRegion.create(tiff.getImageWidth(), tiff.getImageHeight(), tiff.getXResolution(), tiff.getYResolution());
    }

    /**
     * Code 2 again covers both TGA and WMF. The probes rewind the stream themselves, and the WMF
     * parse starts from offset 0.
     */
    public static ImageRegion readWmfInfoFromStream(Stream stream) {
        if (isTga(stream)) {
            return readBitmapInfoFromStream(stream);
        }
        if (isWmf(stream)) {
            stream.setPosition(0);
            BinaryReader reader = new BinaryReader(stream);
            WmfReader wmf = new WmfReader();
            wmf.read(reader);
            RectangleF boundingBox = wmf.getBoundingBox();

            // TypeUtils.toInt converts the float coordinates here, where the byte-array version
            // uses plain casts.
            ImageRegion region = ImageRegion.fromCorners(TypeUtils.toInt(boundingBox.getLeft()),
                    TypeUtils.toInt(boundingBox.getTop()),
                    TypeUtils.toInt(boundingBox.getRight()),
                    TypeUtils.toInt(boundingBox.getBottom()),
                    wmf.getDpi(),
                    wmf.getDpi());
            if (region.getWidth() > 0 || region.getHeight() > 0) {
                return region;
            }

            // The fallback can reread the data because readBitmapInfoFromStream rewinds the stream
            // that wmf.read moved.
            return readBitmapInfoFromStream(stream);
        } else {
            throw new FontFormatException("Unexpected image type.");
        }
    }

    private static ImageRegion readBitmapInfoFromStream(Stream stream) {
        stream.setPosition(0);
        // Environment reads from the rewound stream.
        Environment environment = new Environment(stream);
        return ImageRegion.create(TypeUtils.toInt(environment.getSize().getX()),
                TypeUtils.toInt(environment.getSize().getY()),
                environment.getDpiX(), environment.getDpiY());
    }

    public static ImageRegion readEmfInfoFromStream(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        EmfReader emf = new EmfReader();
        emf.read(reader);

        // getBounds is converted with toBounds before its corners are read.
        Bounds rect = emf.getBounds().toBounds();
        return ImageRegion.fromCorners(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom(), emf.getDpiX(), emf.getDpiY());
    }

    /**
     * Uses the same field layout as readPsdInfo; each swapped value is masked to 16 bits so it
     * stays non-negative.
     */
    public static ImageRegion readPsdInfoFromStream(Stream stream) {
        stream.setPosition(0);
        BinaryReader reader = new BinaryReader(stream);
        reader.readUInt16();     // skip the size field
        int top = ByteSwap.swap(reader.readUInt16()) & 0xffff;
        int left = ByteSwap.swap(reader.readUInt16()) & 0xffff;
        int bottom = ByteSwap.swap(reader.readUInt16()) & 0xffff;
        int right = ByteSwap.swap(reader.readUInt16()) & 0xffff;
        return ImageRegion.fromCornersAndDpi(left, top, right, bottom, DimensionUtils.toSize(right - left), DimensionUtils.toSize(bottom - top));
    }


}
