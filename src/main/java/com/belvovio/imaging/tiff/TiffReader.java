/*
 * Reads TIFF and EXIF data from a Stream into image frames or tag metadata. readTiff and readExif
 * check the four-byte header (byte-order mark, then the value 42) and wrap the stream in a
 * TiffStream of the detected byte order. readImages then follows the chain of image file
 * directories starting from the pointer at offset 4, and turns each non-empty directory into a
 * TiffFrame backed by a TiffDataReader. readMetadata reads only the first directory, the directory
 * after it and the EXIF and GPS sub-directories, and returns their tags. readDirectoryEntries
 * reads a 16-bit count followed by fixed 12-byte entries, and every caller then computes where the
 * next-directory pointer lies.
 */
package com.belvovio.imaging.tiff;

import com.belvovio.internal.bundled.imaging.core.engine.lib.common.BigEndianConverter;
import com.belvovio.internal.bundled.imaging.core.engine.lib.common.DataSource;
import com.belvovio.internal.bundled.imaging.core.engine.lib.common.Image;
import com.belvovio.internal.bundled.imaging.core.engine.lib.common.ImageProfile;
import com.belvovio.internal.bundled.imaging.core.engine.lib.common.LoadOptions;
import com.belvovio.internal.bundled.imaging.core.engine.lib.decoders.EntryAwareDecoder;
import com.belvovio.internal.bundled.imaging.core.engine.lib.decoders.RecordHelper;
import com.belvovio.internal.bundled.imaging.core.engine.lib.enums.TiffCompression;
import com.belvovio.internal.bundled.imaging.core.engine.lib.metadata.ExifMetadata;
import com.belvovio.internal.bundled.imaging.core.engine.lib.metadata.TiffMetadata;
import com.belvovio.internal.bundled.imaging.core.engine.lib.runtime.Operators;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.ArrayHelper;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.BitConverter;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.EnumUtils;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.ImagingException;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.NotSupportedException;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.StringUtils;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.TypeUtils;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.collections.generic.GenericList;
import com.belvovio.internal.bundled.imaging.core.engine.lib.system.base.io.Stream;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tiffdirectory.TiffDirectory;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tiffimage.TiffDataReader;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tiffimage.TiffDirectoryHelper;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tiffimage.TiffFrame;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tiffimage.TiffImage;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tiffimage.TiffTag;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tiffstream.TiffStream;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tiffstream.TiffStreamFactory;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tifftags.TiffLongTag;
import com.belvovio.internal.bundled.imaging.core.engine.lib.tifftags.TiffShortTag;
import java.util.HashSet;
import java.util.Set;

/**
 * Has no instance state, so one new TiffReader per load is enough; readImages carries its state,
 * such as the JPEG tables and the visited offsets, in locals.
 */
public class TiffReader
{
    // TIFF compression codes this reader can decode
    private static final GenericList<Integer> SUPPORTED_COMPRESSIONS = new GenericList<Integer>();

    /**
     * The codes may be added in any order, because the sort at the end is what lets readImages
     * look a code up with binarySearch.
     */
    static
    {
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(5));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(3));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(2));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(4));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(7));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(1));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(32946));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(8));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(6));
        SUPPORTED_COMPRESSIONS.addItem(Integer.valueOf(32773));
        // binarySearch on an unsorted list could miss a code that is present, so this sort must
        // stay after the last addItem.
        SUPPORTED_COMPRESSIONS.sort();
    }

    /**
     * Unlike readTiff, does not rewind to offset 0, so the TIFF block may begin anywhere in the
     * stream, for example inside an APP1 segment; the caller must position the stream at its first
     * byte.
     */
    public static TiffStream readExif(Stream stream)
    {
        TiffStream result = null;
        byte[] signature = new byte[4];
        stream.read(signature, 0, signature.length);
        // Both byte-order marks are two equal bytes, so reading them little-endian gives the same
        // value whichever order the data uses.
        short byteOrderSignature = (short)BitConverter.toUInt16(signature, 0);
        int byteOrder = 0;
        int[] outByteOrder = new int[] {byteOrder};
        // strict is true here, so an unknown byte order throws instead of returning false; in
        // practice the method either returns a TiffStream or throws.
        boolean isByteOrderRiconosciuto = parseByteOrder(byteOrderSignature, true, outByteOrder);
        byteOrder = outByteOrder[0];
        if (isByteOrderRiconosciuto)
        {
            short tiffSignature;
            // The signature after the mark is read in the byte order just detected.
            if (byteOrder == 19789)
            {
                tiffSignature = BigEndianConverter.toInt16(signature, 2);
            }
            else
            {
                tiffSignature = (short)BitConverter.toUInt16(signature, 2);
            }

            if (tiffSignature != 42)
            { throw new ImagingException(
                "ImageLoadException: The EXIF header is unknown. Probably it is not a EXIF data format."); }

            // step back to the start of the TIFF header
            stream.setPosition(stream.getPosition() - 4);
            // The TiffStream starts at the header, so offsets inside the EXIF block, such as the
            // pointer at 4, are relative to this position and not to the file start.
            result = TiffStreamFactory.create(stream, byteOrder);
        }
        return result;
    }

    /**
     * result is an out parameter of length at least 1; on an unknown mark it is set to 0 before
     * the optional throw, so a lenient caller still sees a defined value.
     */
    public static boolean parseByteOrder(short byteOrderSignature, boolean strict, int[] result)
    {
        boolean isByteOrderRiconosciuto = true;
        // "II": little endian
        if (byteOrderSignature == 18761)
        {
            result[0] = 18761;
        }
        // "MM": big endian
        else if (byteOrderSignature == 19789)
        {
            result[0] = 19789;
        }
        else
        {
            result[0] = 0;
            isByteOrderRiconosciuto = false;
            if (strict)
            { throw new ImagingException(
                "ImageLoadException: The tiff header byte order is unknown. Probably it is not a tiff file format."); }
        }
        return isByteOrderRiconosciuto;
    }

    /// Load tiff file
    ///
    /// <param name="isStrict">If true exception is thrown in case of a broken TIFF file. If false, process as much as possible.</param>
    public static TiffStream readTiff(Stream stream, boolean isStrict)
    {
        // Stays null and is returned as null when, with isStrict false, the byte order or the
        // signature is not recognized.
        TiffStream result = null;
        byte[] signature = new byte[4];
        stream.read(signature, 0, signature.length);

        // check valid signature
        short byteOrderSignature = (short)BitConverter.toUInt16(signature, 0);
        int byteOrder = 0;
        int[] outByteOrder = new int[] {byteOrder};
        // With isStrict false an unknown mark gives false and the method returns null instead of
        // throwing.
        boolean isByteOrderRiconosciuto = parseByteOrder(byteOrderSignature, isStrict, outByteOrder);
        byteOrder = outByteOrder[0];
        if (isByteOrderRiconosciuto)
        {
            boolean isTiffHeaderRiconosciuto = false;
            short tiffSignature;
            if (byteOrder == 19789)
            {
                tiffSignature = BigEndianConverter.toInt16(signature, 2);
            }
            else
            {
                tiffSignature = (short)BitConverter.toUInt16(signature, 2);
            }

            if (tiffSignature == 42)
            {
                isTiffHeaderRiconosciuto = true;
            }
            else
            {
                if (isStrict)
                { throw new ImagingException(
                    "ImageLoadException: The tiff header is unknown. Probably it is not a tiff file format."); }
            }

            if (isTiffHeaderRiconosciuto)
            {
                // Rewinds to the stream start, so the TIFF header must sit at offset 0 of the
                // stream.
                stream.seek(0, 0);
                result = TiffStreamFactory.create(stream, byteOrder);
            }
        }
        return result;
    }

    public Image readImage(DataSource dataSource, LoadOptions options)
    {
        // Strict mode makes a bad header throw, so tiff is never null here as long as the factory
        // returns a stream.
        TiffStream tiff = readTiff(dataSource.getStream(), true);
        TiffFrame[] frames = readImages(tiff, options);
        return new TiffImage(frames);
    }

    /// <summary>
    /// Read EXIF as TIFF IFDs.
    /// </summary>
    static TiffMetadata readMetadata(TiffStream tiff)
    {
        // read the first IFD, the thumbnail IFD and the EXIF and GPS sub-directories
        tiff.seek(4, 0);

        // The header's pointer to the first directory; 0 means there is none, and null is
        // returned.
        long currentDir = Operators.toInt64(tiff.readUInt32(), 10);
        if (currentDir > 0)
        {
            GenericList<TiffTag> entries = new GenericList<TiffTag>();
            // currentOffset is the start of the directory, used below to find the 4-byte pointer
            // that follows its entries.
            long currentOffset = tiff.seek(currentDir, 0);
            TiffTag[] dirEntries = readDirectoryEntries(tiff);

            // position after the entries: offset of the next IFD
            tiff.seek(currentOffset + 12 * dirEntries.length + 2, 0);
            // read offset to IFD1
            int offsetToIfd1 = Operators.castToInt32(tiff.readUInt32(), 10);
            // Only the first directory's own tags go into the result; the tags of the second
            // directory read below are used only to find the thumbnail.
            entries.addRange(ArrayHelper.asEnumerable(dirEntries));
            if (offsetToIfd1 != 0)
            { // If an IFD is present, it follows the TIFF image in APP1
                // Note that thumbnails typically don't have strip / tile data but rather have JPEG data
                tiff.seek(offsetToIfd1, 0);
                TiffTag[] ifd1Entries = readDirectoryEntries(tiff);
                boolean isCompressed = false;
                long thumbnailOffset = 0;
                long thumbnailLength = 0;
                // Tag 259 with value 6 marks the thumbnail as compressed, and tags 513 and 514
                // give its offset and length; the casts require those tags to be TiffShortTag and
                // TiffLongTag.
                for (int i = 0; i < ifd1Entries.length; i++)
                {
                    if (Operators.toInt32(ifd1Entries[i].getTagId(), 8) == 259
                        && Operators.toInt32(((TiffShortTag)ifd1Entries[i]).getValues()[0], 8) == 6)
                    { isCompressed = true; }
                    if (Operators.toInt32(ifd1Entries[i].getTagId(), 8) == 513)
                    { thumbnailOffset = ((TiffLongTag)ifd1Entries[i]).getValues()[0]; }
                    if (Operators.toInt32(ifd1Entries[i].getTagId(), 8) == 514)
                    { thumbnailLength = ((TiffLongTag)ifd1Entries[i]).getValues()[0]; }
                }

                // Checks length against the bytes left after offset rather than offset + length,
                // so the sum cannot overflow; with a 1000-byte stream, offset 900 and length 100
                // pass, and length 101 fails.
                if (isCompressed && Operators.castToInt64(thumbnailOffset, 10) > 0
                    && Operators.castToInt64(thumbnailLength, 10) > 0
                    && Operators.castToInt64(thumbnailOffset, 10) < tiff.getLength()
                    && Operators.castToInt64(thumbnailLength, 10)
                        <= tiff.getLength() - Operators.castToInt64(thumbnailOffset, 10))
                {
                    // extract the thumbnail
                    tiff.seek(Operators.toInt64(thumbnailOffset, 10), 0);
                    // the thumbnail data is read but not kept
                    tiff.readBytes(new byte[(int)Operators.castToInt64(thumbnailLength, 10)], 0, Operators.castToInt32(thumbnailLength, 10));
                }
            }

            // read EXIF and GPS sub-directories
            TiffTag[] exifEntries = readExifSubDirectories(dirEntries, tiff);
            if (exifEntries != null)
            { entries.addRange(ArrayHelper.asEnumerable(exifEntries)); }

            // Returns null rather than empty metadata when no tag was found at all.
            if (entries.size() > 0)
            {
                TiffMetadata metadata = new TiffMetadata();
                metadata.setTags((TiffTag[])entries.toArray(new TiffTag[0]));
                metadata.setProfile((ImageProfile) null);
                return metadata;
            }
        }
        return null;
    }

    /**
     * Returns the tags of the EXIF sub-directory followed by those of the GPS one, or null when
     * neither yields any tag; the stream position is saved and restored around each read, so the
     * caller's position is left unchanged.
     */
    static TiffTag[] readExifSubDirectories(TiffTag[] dirEntries, TiffStream tiff)
    {
        GenericList<TiffTag> entries = new GenericList<TiffTag>();

        // search exif subdirectory offset
        for (int i = dirEntries.length - 1; i >= 0; i--)
        {
            if (Operators.toInt32(dirEntries[i].getTagId(), 8) == 34665)
            {
                TiffTag currentTag = dirEntries[i];
                // The pointer is accepted when it holds a single value or is a long tag, and in
                // both cases only element 0 of its value as long[] is used.
                if (Operators.castToInt64(currentTag.getCount(), 10) == 1
                    || TypeUtils.getTypeOf(currentTag) == Operators.typeOf(TiffLongTag.class))
                {
                    long restoreOffset = tiff.getPosition();
                    long offset = Operators.cast(dirEntries[i].getValue(), long[].class)[0];
                    // An offset equal to the stream length still passes this check and is read as
                    // a directory.
                    if (offset <= tiff.getLength())
                    {
                        // check if offset larger than file position
                        tiff.seek(offset, 0);
                        TiffTag[] entriesPart = readDirectoryEntries(tiff);
                        entries.addRange(ArrayHelper.asEnumerable(entriesPart));
                        tiff.seek(restoreOffset, 0);
                    }
                }
                break;
            }
        }

        // search gps subdirectory offset
        for (int i = dirEntries.length - 1; i >= 0; i--)
        {
            if (Operators.toInt32(dirEntries[i].getTagId(), 8) == 34853)
            {
                TiffTag currentTag = dirEntries[i];
                if (Operators.castToInt64(currentTag.getCount(), 10) == 1
                    || TypeUtils.getTypeOf(currentTag) == Operators.typeOf(TiffLongTag.class))
                {
                    long restoreOffset = tiff.getPosition();
                    long offset = Operators.cast(dirEntries[i].getValue(), long[].class)[0];
                    if (offset <= tiff.getLength())
                    {
                        // check if offset larger than file position
                        tiff.seek(offset, 0);
                        TiffTag[] entriesPart = readDirectoryEntries(tiff);
                        entries.addRange(ArrayHelper.asEnumerable(entriesPart));
                        tiff.seek(restoreOffset, 0);
                    }
                }
                break;
            }
        }

        // Both sub-directories feed one list, so their tags come back as a single array.
        return entries.size() > 0 ? (TiffTag[])entries.toArray(new TiffTag[0]) : null;
    }

    /**
     * Entry i always sits at 2 + 12 * i bytes after the count; for a count of 3 at offset 100 the
     * entries start at 102, 114 and 126, and the next-directory pointer lies at 138.
     */
    public static TiffTag[] readDirectoryEntries(TiffStream tiff)
    {
        long dirEntryCount = Operators.castToInt64(tiff.readUInt16(), 8);
        long currentOfs = tiff.getPosition();
        // The count is an unsigned 16-bit value, so the array holds at most 65535 entries.
        TiffTag[] entries = new TiffTag[(int)Operators.castToInt64(dirEntryCount, 10)];

        for (int i = 0; i < Operators.castToInt64(dirEntryCount, 10); i++)
        {
            // Seeking to each slot before reading means the loop does not depend on where readTag
            // leaves the stream; for the same reason the stream's position after this method is
            // not the end of the entries, and callers compute it.
            tiff.seek(currentOfs, 0);
            entries[i] = TiffTag.readTag(tiff);
            currentOfs += 12;
        }
        return entries;
    }
    
    /**
     * jpegTables is an out parameter: the first entry with tag 347 replaces jpegTables[0], and
     * when there is none the old value stays, so tables from an earlier directory carry over to
     * later frames.
     */
    private static void extractJpegTables(TiffTag[] entries, byte[][] jpegTables)
    {
        for (TiffTag entry : entries)
        {
            if (Operators.toInt32(entry.getTagId(), 8) == 347)
            {
                jpegTables[0] = Operators.cast(entry.getValue(), byte[].class);
                return;
            }
        }
    }
    
    /**
     * Some producers write the "StripOffsets" tag but leave the "StripByteCounts" tag missing or zero.
     * In this case the strip sizes are estimated and written to the "StripByteCounts" tag.
     */
    private static void recalculateStripByteCounts(TiffDirectory dir, TiffStream tiff,
        long currentOffset, long ifdOffset)
    {
        // Precondition: the stream is positioned at ifdOffset, the pointer after this directory's
        // entries; the method reads that pointer and seeks back, so the position is unchanged on
        // return.
        TiffTag[] dirEntries = dir.getEntries();
        long dirEntriesCount = Operators.castToInt64(dirEntries.length, 9);
        long[] stripSizes = dir.getStripByteCounts();
        long[] stripOffsets = dir.getStripOffsets();

        // Without usable strip offsets there is nothing to size, so the directory is left as it
        // is.
        if (stripOffsets == null || stripOffsets.length <= 0
            || Operators.castToInt64(stripOffsets[0], 10) == 0)
        { return; }

        // Goes on only when the counts are absent or their first value is 0; a non-null empty
        // array also returns here.
        if (!(stripSizes == null || stripSizes.length > 0
            && Operators.castToInt64(stripSizes[0], 10) == 0))
        { return; }

        // When counts are absent a new array gets one slot per offset; an existing array is filled
        // in place and set back at the end.
        if (stripSizes == null)
        { stripSizes = new long[stripOffsets.length]; }

        // the image data ends at the next IFD, or at the end of the file when there is none
        long endOfFile = tiff.readUInt32();
        tiff.seek(ifdOffset, 0);
        // A next pointer of 0, or one beyond the stream, means the data is taken to run to the end
        // of the stream.
        if (Operators.castToInt64(endOfFile, 10) == 0
            || Operators.castToInt64(endOfFile, 10) > tiff.getLength())
        { endOfFile = Operators.castToInt64(tiff.getLength(), 11); }

        if (dir.getCompression() != 1)
        {
            // compressed data: the strips are assumed to fill the space after this IFD and its tag data
            long firstStripOffset = Operators.castToInt64(Operators.castToInt64(
                Operators.castToInt64(
                    Operators.castToInt64(
                        Operators.castToInt64(currentOffset, 11), 10)
                        + Operators.castToInt64(2, 10), 10)
                    + Operators.castToInt64(
                        Operators.castToInt64(dirEntriesCount, 10)
                            * Operators.castToInt64(12, 9), 10), 10)
                + 4, 10);

            for (TiffTag entry : dirEntries)
            {
                firstStripOffset = Operators.castToInt64(Operators.castToInt64(
                    firstStripOffset, 10)
                    + Operators.castToInt64(entry.getAdditionalDataSize(), 10), 10);
            }

            // With endOfFile 10184 and the first strip at 184, freeSpace is 10000; planar data
            // with 3 samples per pixel makes it 3333.
            long freeSpace = Operators.castToInt64(
                Operators.castToInt64(endOfFile, 10)
                    - Operators.castToInt64(firstStripOffset, 10), 10);

            if (dir.getPlanarConfiguration() == 2)
            {
                // planar data: the space is shared by the sample planes
                freeSpace = Operators.castToInt64(Operators.castToInt64(freeSpace, 10)
                    / Operators.castToInt64(dir.getSamplesPerPixel(), 8), 10);
            }

            // Every strip gets the whole free space as its size, and only the last one is clipped
            // below.
            for (int i = 0; i < stripSizes.length; i++)
            { stripSizes[i] = freeSpace; }
            // the last strip must not run past the end of the data
            int lastStripIdx = stripSizes.length - 1;
            // Example: a last strip at 9000 with size 3333 and endOfFile 10184 would pass the end,
            // so its size becomes 10184 - 9000 = 1184.
            if (Operators.castToInt64(Operators.castToInt64(stripOffsets[lastStripIdx], 10)
                + Operators.castToInt64(stripSizes[lastStripIdx], 10), 10) > Operators.castToInt64(
                endOfFile, 10))
            { stripSizes[lastStripIdx] = Operators.castToInt64(Operators.castToInt64(endOfFile, 10)
                - Operators.castToInt64(stripOffsets[lastStripIdx], 10), 10); }
        }
        else
        {
            // uncompressed data: strip size is scan line size times rows per strip
            long stripSizeWithoutCompression = estimateScanLineSize(dir);
            long rowsPerStrip = Operators.castToInt64(TiffDirectoryHelper.getRowsPerStrip(dir), 9);
            for (int i = 0; i < stripSizes.length; i++)
            {
                // Example: width 100, 3 samples per pixel and 8 bits give 300 bytes per row, and
                // 16 rows per strip give 4800 bytes per strip.
                stripSizes[i] = Operators.castToInt64(Operators.castToInt64(
                    stripSizeWithoutCompression, 10)
                    * Operators.castToInt64(rowsPerStrip, 10), 10);
            }
        }

        dir.setStripByteCounts(stripSizes);
    }

    /**
     * Gives the uncompressed bytes per row; only the first bits-per-sample value is used for every
     * sample.
     */
    private static long estimateScanLineSize(TiffDirectory dir)
    {
        int[] bitsPerSamples = dir.getBitsPerSample();
        if (bitsPerSamples == null || bitsPerSamples.length == 0)
        { throw new ImagingException(
            "TiffImageException: Cannot estimate scan line size for YcBcR since bits per sample is not specified."); }

        long scanLineSize;
        // Planar configuration 1 stores all samples of a pixel together, so a row spans width
        // times samples; in the other case a row is a single plane of width samples.
        if (dir.getPlanarConfiguration() == 1)
        {
            if (dir.getPhotometric() == 6)
            {
                // special treatment for YCbCr:
                // strip width must be aligned to size of tile.
                TiffTag biSubs = dir.getTagByType(530);
                // A missing subsampling tag is replaced by a temporary tag with value {2}, which
                // is not added to the directory.
                if (biSubs == null)
                {
                    // default YCbCrSubsampling for YcBcR
                    biSubs = new TiffShortTag(530);
                    biSubs.setValue(new int[] {2});
                }
                if (!Operators.is(biSubs.getValue(), int[].class))
                { throw new ImagingException(
                    "TiffImageException: Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type."); }
                int[] biSubsData = Operators.cast(biSubs.getValue(), int[].class);
                if (biSubsData.length > 0)
                {
                    int tileWidth = biSubsData[0];
                    if (Operators.toInt32(tileWidth, 8) == 0)
                    { throw new ImagingException(
                        "TiffImageException: Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value."); }
                    // Rounds the width up to whole subsampling blocks; a width of 101 with a block
                    // width of 2 gives 51 blocks.
                    long numberOfTiles = (Operators.toInt64(dir.getWidth(), 10) + Operators.toInt64(tileWidth, 8)
                        - 1) / Operators.toInt64(tileWidth, 8);
                    if (numberOfTiles > Integer.MAX_VALUE)
                    {
                        // A count that would not fit an int is set to 0, which makes the row size
                        // 0.
                        numberOfTiles = 0;
                    }
                    // Example: 51 blocks of 2 pixels at 8 bits give (816 + 7) / 8 = 102 bytes for
                    // the luma samples.
                    long bytesInRow = Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(
                        Operators.castToInt64(
                            Operators.castToInt64(Operators.castToInt64(
                                Operators.castToInt64(numberOfTiles, 11), 10)
                                * Operators.castToInt64(tileWidth, 8), 10), 10)
                            * Operators.castToInt64(bitsPerSamples[0], 8), 10)
                        + 7, 10)
                        / 8, 10);

                    // Adds two chroma bytes per block, so 102 + 2 * (102 / 2) = 204; this branch
                    // returns directly and skips the generic rounding below.
                    return Operators.castToInt64(Operators.castToInt64(bytesInRow, 10)
                        + Operators.castToInt64(2 * Operators.castToInt64(
                            Operators.castToInt64(bytesInRow, 10)
                            / Operators.castToInt64(tileWidth, 8), 10), 10), 10);
                }
                else
                { throw new ImagingException(
                    "TiffImageException: Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array."); }
            }
            else
            {
                scanLineSize = Operators.castToInt64(Operators.castToInt64(dir.getWidth(), 10)
                    * Operators.castToInt64(dir.getSamplesPerPixel(), 8), 10);
            }
        }
        else
        {
            scanLineSize = dir.getWidth();
        }
        // number of bits in a row, rounded up to whole bytes
        long stripWidthWithoutCompression = Operators.castToInt64(Operators.castToInt64(scanLineSize, 10)
            * Operators.castToInt64(bitsPerSamples[0], 8), 10);
        // Rounds bits up to whole bytes; a width of 10 at 1 bit gives (10 + 7) / 8 = 2 bytes.
        long stripSizeWithoutCompression = Operators.castToInt64(Operators.castToInt64(
            Operators.castToInt64(stripWidthWithoutCompression, 10) + 7, 10) / 8, 10);
        return stripSizeWithoutCompression;
    }

    private TiffFrame[] readImages(TiffStream tiff, LoadOptions options)
    {
        GenericList<TiffFrame> frames = new GenericList<TiffFrame>();
        // Records every directory offset already read, so a pointer chain that loops back ends the
        // walk instead of repeating forever.
        Set<Long> visitedIfds = new HashSet<Long>();
        // Carried across loop passes so that a directory without its own JPEG tables reuses the
        // last ones found.
        byte[] jpegTables = null;
        try
        {
            long nextIfdPosition = 4;
            do
            {
                // Each pass begins at a pointer slot: the header's pointer at 4 on the first pass,
                // and after that the slot that follows the previous directory's entries.
                tiff.seek(nextIfdPosition, 0);

                // offset of the next IFD
                nextIfdPosition = Operators.toInt64(tiff.readUInt32(), 10);
                // A pointer at or past the end of the stream ends the walk, and so does a 0
                // pointer, because the while condition then fails.
                if (nextIfdPosition < tiff.getLength())
                {
                    if (nextIfdPosition > 0)
                    {
                        if (!visitedIfds.add(Long.valueOf(nextIfdPosition)))
                        { break; }
                        tiff.seek(nextIfdPosition, 0);
                        TiffTag[] dirEntries;
                        // The entries are read with strict mode off; the finally block sets it
                        // back to true even if reading throws, so later reads run strict.
                        tiff.setStrict(false);
                        try
                        {
                            dirEntries = readDirectoryEntries(tiff);
                        }
                        finally
                        {
                            tiff.setStrict(true);
                        }
                        TiffDirectory dir = new TiffDirectory(dirEntries);

                        // read EXIF and GPS sub-directories
                        TiffTag[] exifEntries = readExifSubDirectories(dirEntries, tiff);

                        // Example: a directory at 8 with 10 entries puts the next pointer at 8 +
                        // 122 = 130, which the next pass reads.
                        long currentOffset = nextIfdPosition;
                        long ifdOffset = currentOffset + (12 * dirEntries.length + 2);
                        nextIfdPosition = ifdOffset;
                        // recalculateStripByteCounts needs the stream at this pointer slot, so
                        // this seek must come before that call.
                        tiff.seek(ifdOffset, 0);

                        recalculateStripByteCounts(dir, tiff, currentOffset, ifdOffset);

                        // An empty directory ends the walk, and no frame is made for it.
                        if (dirEntries.length > 0)
                        {
                            int height = Operators.castToInt32(dir.getHeight(), 10);
                            int width = Operators.castToInt32(dir.getWidth(), 10);

                            byte[][] outJpegTables = new byte [][]{ jpegTables };
                            extractJpegTables(dirEntries, outJpegTables);
                            jpegTables = outJpegTables[0];

                            // A directory without tag 259 skips the compression check.
                            if (dir.containsTag(259))
                            {
                                // check compression
                                if (SUPPORTED_COMPRESSIONS.binarySearch(dir.getCompression()) < 0)
                                { throw new NotSupportedException("Unsupported compression type " + EnumUtils
                                    .getName(TiffCompression.class, dir.getCompression())); }
                            }
                            // The reader gets its own TiffDirectory built from dir, while the
                            // frame keeps dir itself.
                            TiffDirectory directory = new TiffDirectory(dir);
                            TiffDataReader reader = new TiffDataReader(directory, width,
                                height, tiff.getStream(), options);
                            
                            RecordHelper header = Operators.as(reader.getDecoder(), RecordHelper.class);
                            if (header != null)
                            {
                                // The tables may be null, or may come from an earlier directory.
                                header.setJpegTables(jpegTables);
                            }

                            if (Operators.is(reader.getDecoder(), EntryAwareDecoder.class))
                            {
                                Operators.as(reader.getDecoder(), EntryAwareDecoder.class).setDirectoryEntries(dirEntries);
                            }

                            TiffFrame img = new TiffFrame(dir, width, height, reader);
                            // EXIF metadata is attached only when the directory points to EXIF or
                            // GPS sub-directories with tags.
                            if (exifEntries != null)
                            {
                                // attach the EXIF and GPS tags as frame metadata
                                img.setMetadata(new ExifMetadata());
                                img.getMetadata().setTags(exifEntries);
                            }

                            frames.addItem(img);
                        }
                        else
                        { break; }
                    }
                }
                else
                { nextIfdPosition = 0; }
            }
            while (nextIfdPosition > 0);
            TiffFrame[] result = new TiffFrame[frames.size()];
            frames.copyToTArray(result, 0);
            return result;
        }
        catch (RuntimeException exception)
        {
            // Any RuntimeException from the walk, including the NotSupportedException above, is
            // rethrown as ImagingException with its message appended and the original as the
            // cause.
            throw new ImagingException(
                StringUtils.concat("ImageLoadException: Unable to read file. Exception: ", exception.getMessage()),
                exception);
        }
    }

    public static TiffImage load(Stream stream)
    {
        DataSource dataSource = new DataSource(stream);
        // Options are passed as null, and readImage always builds a TiffImage, so the cast below
        // holds.
        Image image = new TiffReader().readImage(dataSource, null);
        // Keeps the DataSource on the image so that the stream stays reachable for frame data read
        // later.
        image.setDataSource(dataSource);
        return (TiffImage)image;
    }
}
