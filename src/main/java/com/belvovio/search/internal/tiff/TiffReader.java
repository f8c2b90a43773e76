/*
 * Parses TIFF and EXIF byte streams into tag directories and image frames. The static header
 * readers check the two-byte order mark and the version value 42, rewind, and hand the stream to
 * TiffStreamFactory. Every other method shares the resulting reader and moves it with absolute
 * seeks. load walks the chain of image directories through readAllIfds, which reads each
 * directory's tags with readIfd, resolves EXIF and GPS pointer tags with readAllDirectories, fills
 * in missing strip byte counts and builds one TiffFrame per directory. readMetadata follows the
 * same pointer layout to gather tags into a TiffFile without decoding pixels.
 */
package com.belvovio.search.internal.tiff;

import com.belvovio.search.internal.common.api.images.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.of.OffsetDecoder;
import com.belvovio.search.internal.imaging.internal.of.TileDecoder;
import com.belvovio.search.internal.common.api.images.internal.enums.Compression2;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.tiff.TiffFile;
import com.belvovio.search.internal.common.api.images.internal.exif.TiffFrameDirectories;
import com.belvovio.search.internal.common.api.images.internal.helpers.BaseObject;
import com.belvovio.search.internal.common.api.images.internal.helpers.TypeUtils;
import com.belvovio.search.internal.common.api.images.internal.imaging.BigEndianBitConverter;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.c.a.i.internal.imaging.ImageBase;
import com.belvovio.search.internal.common.api.images.internal.imaging.LoadOptions;
import com.belvovio.search.internal.common.api.images.internal.imaging.XmpPacketWrapper;
import com.belvovio.search.internal.common.api.images.internal.loading.ImageLoadException;
import com.belvovio.search.internal.common.api.images.internal.loading.StreamReadException;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.PixelConverter;
import com.belvovio.search.internal.common.api.images.internal.pixelconvert2.TiffFrame;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffImage;
import com.belvovio.search.internal.common.api.images.internal.pixelconvert2.TiffPixelData;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag;
import com.belvovio.search.internal.common.api.images.internal.processing.ImageProcessingException;
import com.belvovio.search.internal.common.api.images.internal.streams.TiffStreamFactory;
import com.belvovio.search.internal.common.api.images.internal.streams.TiffStreamReader;
import com.belvovio.search.internal.common.api.images.internal.streams.TiffStreamWriter;
import com.belvovio.search.internal.tiff.value.LongTag;
import com.belvovio.search.internal.tiff.value.UnsignedShortArrayValue;
import com.belvovio.search.internal.common.api.images.system.Enum;
import com.belvovio.search.internal.common.api.images.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.common.api.images.system.io.Stream;

/**
 * Holds no instance fields; the instance methods load and readAllIfds only pass the shared reader
 * down to static helpers, whose results depend on the reader's current position.
 */
public class TiffReader {
    // TIFF compression codes that can be decoded
    private static final ObjectList<Integer> supportedCompressions = new ObjectList<Integer>();

    static {
        supportedCompressions.addItem(5);
        supportedCompressions.addItem(3);
        supportedCompressions.addItem(2);
        supportedCompressions.addItem(4);
        supportedCompressions.addItem(7);
        supportedCompressions.addItem(1);
        supportedCompressions.addItem(32946);
        supportedCompressions.addItem(8);
        supportedCompressions.addItem(6);
        supportedCompressions.addItem(32773);
        // Sorting is required because readAllIfds tests membership with binarySearch, which gives
        // meaningless results on an unsorted list; the insertion order above does not matter.
        supportedCompressions.sort();
    }

    /**
     * Checks an EXIF block that starts at the stream's current position and returns a reader over
     * it. checkByteOrder is called with raiseException true, so an unknown order mark or a version
     * other than 42 always throws, and the null return is never reached. The stream is moved back
     * by the 4 header bytes rather than to zero, so the block may sit anywhere inside a larger
     * stream.
     */
    public static TiffStreamReader readExif(Stream stream){
        TiffStreamReader result = null;
        int data;
        byte[] buffer = new byte[4];
        stream.read(buffer, 0, 4);
        // Both accepted marks consist of two equal bytes, so the byte order BitConverter uses for
        // this read cannot change whether the mark matches.
        short byte_order = (short)BitConverter.toUInt16(buffer, 0);
        int original_byte_order = 0;
        // The one-element array acts as an out parameter that checkByteOrder fills.
        int[] tempVar = new int[]{original_byte_order};
        boolean tempVar2 = checkByteOrder(byte_order, true, tempVar);
        original_byte_order = tempVar[0];
        if (tempVar2) {
            // 0x4D4D selects big-endian decoding of the version field; 0x4949 takes the
            // little-endian path, where bytes 0x2A 0x00 give 42.
            if (original_byte_order == 0x4D4D) {
                data = BigEndianBitConverter.toInt16(buffer, 2);
            } else {
                data = (short)BitConverter.toUInt16(buffer, 2);
            }

            if (data != 42) {
                throw new ImageLoadException("The EXIF header is unknown. Probably it is not a EXIF data format.");
            }
            // Rewinds by the 4 bytes just read, so the reader is created with the stream back at
            // the first header byte.
            stream.setPosition(stream.getPosition() - 4);
            result = TiffStreamFactory.create(stream, original_byte_order);
        }
        return result;
    }

    /**
     * Reports the order mark through original_byte_order[0], writing 0 for any other mark. Returns
     * false only for an unknown mark when raiseException is false; with raiseException true that
     * case throws ImageLoadException instead.
     */
    public static boolean checkByteOrder(short byte_order, boolean raiseException, int[] original_byte_order) {
        boolean result = true;
        if (byte_order == 0x4949) {
            original_byte_order[0] = 0x4949;
        }
        else if (byte_order == 0x4D4D) {
            original_byte_order[0] = 0x4D4D;
        }
        else {
            original_byte_order[0] = 0x0000;
            result = false;
            if (raiseException)
            {
                throw new ImageLoadException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }
        return result;
    }

    /**
     * Performs the same header check as readExif, but returns null instead of throwing when
     * raiseException is false. On success it seeks to absolute position 0, so the header must
     * begin the stream.
     */
    public static TiffStreamReader readTiff(Stream stream, boolean raiseException)
    {
        TiffStreamReader result = null;
        int data;
        byte[] buffer = new byte[4];
        stream.read(buffer, 0, 4);
        short byte_order = (short)BitConverter.toUInt16(buffer, 0);
        int original_byte_order = 0;
        int[] tempVar = new int[]{original_byte_order};
        boolean success = checkByteOrder(byte_order, raiseException, tempVar);
        original_byte_order = tempVar[0];
        if (success)
        {
            {
                if (original_byte_order == 0x4D4D)
                {
                    data = BigEndianBitConverter.toInt16(buffer, 2);
                }
                else
                {
                    data = (short)BitConverter.toUInt16(buffer, 2);
                }

                // With exceptions off, a version other than 42 clears this flag, and the method
                // returns null.
                boolean checkValidHeader = true;
                if (data != 42)
                {
                    checkValidHeader = false;
                    if (raiseException)
                    {
                        throw new ImageLoadException("The tiff header is unknown. Probably it is not a tiff file format.");
                    }
                }


                if (checkValidHeader)
                {
                    stream.seek(0, 0);
                    result = TiffStreamFactory.create(stream, original_byte_order);
                }
            }
        }
        return result;
    }

    /**
     * The stream from iccProfile3 must start with a TIFF header, because raiseException is true
     * and a bad header throws before any directory is read.
     */
    public ImageBase load(IccProfile iccProfile3, LoadOptions options) {
        TiffStreamReader iccProfile = readTiff(iccProfile3.getStream(), true);
        TiffFrame[] ifds = readAllIfds(iccProfile, options);
        TiffImage tempVar = new TiffImage(ifds);
        return tempVar;
    }

    /**
     * Returns null when the first directory address is 0, or when the first directory has no
     * entries and no EXIF or GPS pointer resolves.
     */
    static TiffFile readMetadata(TiffStreamReader iccProfile)
    {
        // Offset 4 holds the first directory's address, right after the order mark and the
        // version.
        iccProfile.seek(4, 0);
        XmpPacketWrapper xmpPacket = null;
        long num = iccProfile.readUInt32() & 4294967295L;
        TiffFile result = null;
        if (num > 0)
        {
            long p = iccProfile.seek(num, 0);
            TiffTag[] ifd1Entries = readDirectory(iccProfile);
            // Jumps to the next-directory pointer, which follows the 2-byte count and the 12-byte
            // entries, taking p as the value seek returned; for 10 entries at 8 that is 8 + 2 +
            // 120 = 130.
            iccProfile.seek(p + (ifd1Entries.length * 12 + 2), 0);
            // A value of 0 means there is no second directory, and the tag scan below is skipped.
            int num2 = TypeUtils.toInt32(Long.valueOf(iccProfile.readUInt32()), 10);
            if (num2 != 0)
            {
                iccProfile.seek(num2, 0);
                TiffTag[] ifdTags = readDirectory(iccProfile);
                boolean proprietary = false;
                long offset = 0;
                long length = 0;

                int i = 0;
                while (i < ifdTags.length)
                {
                    // The cast to UnsignedShortArrayValue runs only for tag 259 because &&
                    // short-circuits. A tag 259, 513 or 514 stored with another value type throws
                    // ClassCastException at its cast.
                    if (TypeUtils.toUInt16(Integer.valueOf(ifdTags[i].getTagId()), 8) == 259 && TypeUtils.toUInt16(Integer.valueOf(((UnsignedShortArrayValue)ifdTags[i]).getValues()[0]), 8) == 6)
                    {
                        proprietary = true;
                    }
                    if (TypeUtils.toUInt16(Integer.valueOf(ifdTags[i].getTagId()), 8) == 513)
                    {
                        offset = (((LongTag)ifdTags[i]).getValues()[0]);
                    }
                    if (TypeUtils.toUInt16(Integer.valueOf(ifdTags[i].getTagId()), 8) == 514)
                    {
                        length = (((LongTag)ifdTags[i]).getValues()[0]);
                    }
                    i = i + 1;
                }
                // The block is read only when all three conditions hold and offset plus length,
                // taken as unsigned 32-bit numbers, stays within the stream. For example, offset
                // 1000 with length 500 needs a stream of at least 1500 bytes.
                if (proprietary && TypeUtils.toUInt32(offset, 10) > 0 && TypeUtils.toUInt32(length, 10) > 0
                        && (offset & 4294967295L) + (length & 4294967295L) <= iccProfile.getLength())
                {
                    iccProfile.seek(offset & 4294967295L, 0);
                    byte[] array = new byte[(int) (length & 4294967295L)];
                    iccProfile.read(array, 0, TypeUtils.toInt32(length, 10));
                }
            }
            // Options are null here, so a damaged EXIF or GPS directory throws instead of being
            // truncated.
            TiffDirectories ifdDirectories = readAllDirectories(ifd1Entries, iccProfile, num, null);
            if (ifdDirectories.hasEntries())
            {
                ObjectList<TiffTag> list = new ObjectList<TiffTag>();
                list.addRange(SystemArray.<TiffTag>asGenericList(ifd1Entries));
                // When a pointer tag points back to this same directory, getEntries is the very
                // ifd1Entries array, and the identity check keeps those tags from being added
                // twice.
                if (ifdDirectories.getEntries() != null && ifdDirectories.getEntries() != ifd1Entries)
                {
                    list.addRange(SystemArray.<TiffTag>asGenericList(ifdDirectories.getEntries()));
                }
                result = new TiffFile();
                result.setEntries((TiffTag[]) list.toArray(new TiffTag[0]));
                result.setExifEntries(ifdDirectories.getExifEntries());
                result.setGpsEntries(ifdDirectories.getGpsEntries());
                result.setXmpData(xmpPacket);
            }
            else if (ifd1Entries.length > 0)
            {
                result = new TiffFile();
                result.setEntries(ifd1Entries);
                result.setXmpData(xmpPacket);
            }
        }
        return result;
    }

    /**
     * Searches for entryId from the end of the array, so the last matching tag wins, and stops at
     * that match whether or not it yields a directory. Returns null if the tag is absent, if its
     * count is not 1 and it is not a LongTag, or if its address lies past the stream's end. An
     * address equal to ifdAddress returns ifd0Entries itself without rereading it.
     */
    private static TiffTag[] findEntries(TiffTag[] ifd0Entries, TiffStreamReader iccProfile, long ifdAddress, int entryId, LoadOptions options)
    {
        TiffTag[] result = null;
        int i = ifd0Entries.length - 1;
        while (i >= 0)
        {
            if (TypeUtils.toUInt16(Integer.valueOf(ifd0Entries[i].getTagId()), 8) != TypeUtils.toUInt16(entryId, 8))
            {
                i = i - 1;
                continue;
            }
            TiffTag entry = ifd0Entries[i];
            if (TypeUtils.toUInt32(Long.valueOf(entry.getCount()), 10) == 1 || TypeHelper.getType(entry) == TypeUtils.typeOf(LongTag.class))
            {
                // Only the first value is used as the address, masked to an unsigned 32-bit
                // number.
                long entryAddress = (TypeUtils.cast(ifd0Entries[i].getValue(), long[].class))[0] & 4294967295L;
                if (entryAddress <= iccProfile.getLength())
                {
                    if (entryAddress == ifdAddress)
                    {
                        result = ifd0Entries;
                    }
                    else
                    {
                        // Preserve original stream position
                        long originalPosition = iccProfile.getPosition();
                        iccProfile.seek(entryAddress, 0);
                        result = readIfd(iccProfile, options).entries;
                        // Restoring the position lets the second lookup and the caller's own reads
                        // continue from where they were.
                        iccProfile.seek(originalPosition, 0);
                    }
                }
            }
            break;
        }
        return result;
    }

    /**
     * Resolves the EXIF pointer and then the GPS pointer from one directory's tags. A pointer back
     * to the directory itself is stored in entries rather than exifEntries or gpsEntries, so
     * entries is either null or ifd0Entries.
     */
    private static TiffDirectories readAllDirectories(TiffTag[] ifd0Entries, TiffStreamReader iccProfile, long ifdAddress, LoadOptions options)
    {
        TiffDirectories directories = new TiffDirectories();
        //Read EXIF entries
        TiffTag[] exifEntries = findEntries(ifd0Entries, iccProfile, ifdAddress, 0x8769, options);
        if (exifEntries != null)
        {
            if (exifEntries == ifd0Entries)
            {
                directories.setEntries(exifEntries);
            }
            else
            {
                directories.setExifEntries(exifEntries);
            }
        }
        //Read GPS entries
        TiffTag[] gpsEntries = findEntries(ifd0Entries, iccProfile, ifdAddress, 0x8825, options);
        if (gpsEntries != null)
        {
            if (gpsEntries == ifd0Entries)
            {
                directories.setEntries(gpsEntries);
            }
            else
            {
                directories.setGpsEntries(gpsEntries);
            }
        }
        return directories;
    }

    /**
     * Reads a directory at the current position with no recovery options, so a damaged entry
     * throws StreamReadException. duplicate copies only references, so the returned array is the
     * one readIfd built.
     */
    public static TiffTag[] readDirectory(TiffStreamReader iccProfile)
    {
        return readIfd(iccProfile, null).duplicate().entries;
    }

    /**
     * Holds the result of readAllDirectories; a field stays null when its pointer tag is missing
     * or does not resolve.
     */
    private static class TiffDirectories
    {
        private TiffTag[] entries;

        public TiffTag[] getEntries()
        {
            return entries;
        }

        public void setEntries(TiffTag[] entries)
        {
            this.entries = entries;
        }

        private TiffTag[] exifEntries;

        public TiffTag[] getExifEntries()
        {
            return exifEntries;
        }

        public void setExifEntries(TiffTag[] exifEntries)
        {
            this.exifEntries = exifEntries;
        }

        private TiffTag[] gpsEntries;

        public TiffTag[] getGpsEntries()
        {
            return gpsEntries;
        }

        public void setGpsEntries(TiffTag[] gpsEntries)
        {
            this.gpsEntries = gpsEntries;
        }

        /**
         * True when at least one directory resolved. This decides whether readMetadata merges tags
         * and whether readAllIfds attaches directories to a frame.
         */
        public boolean hasEntries()
        {
            return getEntries() != null || getExifEntries() != null || getGpsEntries() != null;
        }
    }

    /**
     * Reads the 16-bit entry count at the current position, then one TiffTag per 12-byte slot.
     * count keeps the declared number even when data recovery truncates the entries, so callers
     * that step over the directory follow the layout in the stream rather than the number of tags
     * actually read.
     */
    private static IfdHolder readIfd(TiffStreamReader iccProfile, LoadOptions options)
    {
        long entries = TypeUtils.toUInt32(Integer.valueOf(iccProfile.readUInt16()), 8);
        long originalPosition = iccProfile.getPosition();
        TiffTag[] ifdTags = new TiffTag[(int)TypeUtils.toUInt32(entries, 10)];
        int k = 0;
        while (k < TypeUtils.toUInt32(entries, 10))
        {
            // The position left by TiffTag.read is not relied on; each entry is read from the
            // start of its own slot, 12 bytes after the previous one.
            iccProfile.seek(originalPosition, 0);
            boolean entryRead = true;
            try
            {
                ifdTags[k] = TiffTag.read(iccProfile);
            }
            catch (StreamReadException ex)
            {
                entryRead = false;
                // With a non-zero recovery mode, the tags read so far are kept and reading stops,
                // for example 3 of 10 after a failure on the fourth; otherwise the exception
                // propagates. After the loop the stream is not left at the directory's end, so
                // callers seek explicitly.
                if (options != null && options.getDataRecoveryMode() != 0)
                {
                    TiffTag[] newArray1 = new TiffTag[k];
                    System.arraycopy(ifdTags, 0, newArray1, 0, k);
                    ifdTags = newArray1;
                }
                else
                {
                    throw ex;
                }
            }
            if (!entryRead)
            {
                break;
            }
            originalPosition = originalPosition + 12;
            k = k + 1;
        }
        IfdHolder tempVar = new IfdHolder();
        tempVar.count = entries & 4294967295L;
        tempVar.entries = ifdTags;
        return tempVar;
    }

    /**
     * Writes the value of tag 347 into jpegTables[0] and returns at the first match. When the tag
     * is absent the slot is left as passed in, which lets readAllIfds carry tables from an earlier
     * directory to later ones.
     */
    private static void extractJpegTables(TiffTag[] ifdTags, byte[][] jpegTables)
    {
        int i = 0;
        while (i < ifdTags.length)
        {
            if (TypeUtils.toUInt16(Integer.valueOf(ifdTags[i].getTagId()), 8) == 347)
            {
                jpegTables[0] = (byte[])(TypeUtils.cast(ifdTags[i].getValue(), byte[].class));
                return;
            }
            i = i + 1;
        }
    }

    /**
     * Fills in strip byte counts, not offsets, and only when the first strip offset is non-zero
     * and the byte counts are missing or start with 0; otherwise the options are left untouched.
     * The stream must sit at the next-directory pointer, which is read as the end of this
     * directory's data, and the stream is then returned to entriesEndAddress.
     */
    private static void computeStripOffsets(TiffOptions options, TiffStreamReader iccProfile, long ifdAddress, long entriesEndAddress)
    {
        TiffTag[] ifdTags = options.getTags();
        long ifdTagsCount = TypeUtils.toUInt32(ifdTags.length, 9);
        long[] stripByteCounts = options.getStripByteCounts();

        long[] stripOffsets = options.getStripOffsets();
        if (stripOffsets != null && stripOffsets.length > 0 && TypeUtils.toUInt32(stripOffsets[0], 10) != 0 && (stripByteCounts == null || stripByteCounts.length > 0 && TypeUtils.toUInt32(stripByteCounts[0], 10) == 0))
        {
            if (stripByteCounts == null)
            {
                stripByteCounts = new long[stripOffsets.length];
            }
            long endDataAddress = iccProfile.readUInt32();
            iccProfile.seek(entriesEndAddress, 0);
            // The next directory's address bounds this directory's data; 0, or a value past the
            // stream's end, falls back to the stream length.
            if (TypeUtils.toUInt32(endDataAddress, 10) == 0 || TypeUtils.toUInt32(endDataAddress, 10) > iccProfile.getLength())
            {
                endDataAddress = TypeUtils.toUInt32(Long.valueOf(iccProfile.getLength()), 11);
            }
            //Estimate by file size
            if (options.getCompression() != 1)
            {
                // Estimates where strip data starts: the directory address, the 2-byte count, 12
                // bytes per tag and the 4-byte next pointer, plus every tag's data size. A
                // directory at 8 with 10 tags whose data totals 100 bytes gives 8 + 2 + 120 + 4 +
                // 100 = 234, and with data ending at 10234 each strip is given 10000 bytes.
                long estimatedSize = TypeUtils.toUInt32(TypeUtils.toUInt32(TypeUtils.toUInt32(TypeUtils.toUInt32(TypeUtils.toUInt32(ifdAddress, 11), 10) + TypeUtils.toUInt32(2L, 10), 10) + TypeUtils.toUInt32(TypeUtils.toUInt32(ifdTagsCount, 10) * TypeUtils.toUInt32(12, 9), 10), 10) + 4L, 10);
                for (TiffTag ifdTag : ifdTags)
                {
                    estimatedSize = TypeUtils.toUInt32(TypeUtils.toUInt32(estimatedSize, 10) + TypeUtils.toUInt32(Long.valueOf(ifdTag.getDataSize()), 10), 10);
                }
                estimatedSize = TypeUtils.toUInt32(TypeUtils.toUInt32(endDataAddress, 10) - TypeUtils.toUInt32(estimatedSize, 10), 10);
                // With planar configuration 2, the remaining bytes are divided by samples per
                // pixel, so 10000 bytes with 3 samples becomes 3333 per strip.
                if (options.getPlanarConfiguration() == 2)
                {
                    estimatedSize = TypeUtils.toUInt32(TypeUtils.toUInt32(estimatedSize, 10) / TypeUtils.toUInt32(Integer.valueOf(options.getSamplesPerPixel()), 8), 10);
                }
                //All strips has equal size
                int endStrip = 0;
                while (endStrip < stripByteCounts.length)
                {
                    stripByteCounts[endStrip] = estimatedSize;
                    endStrip = endStrip + 1;
                }
                //Update last strip size
                endStrip = endStrip - 1;
                // The last strip is clamped so it ends at endDataAddress. An offset of 9000 with
                // 10000 estimated bytes and an end of 10234 becomes 1234 bytes.
                if (TypeUtils.toUInt32(TypeUtils.toUInt32(stripOffsets[endStrip], 10) + TypeUtils.toUInt32(stripByteCounts[endStrip], 10), 10) > TypeUtils.toUInt32(endDataAddress, 10))
                {
                    stripByteCounts[endStrip] = TypeUtils.toUInt32(TypeUtils.toUInt32(endDataAddress, 10) - TypeUtils.toUInt32(stripOffsets[endStrip], 10), 10);
                }
            }

            //Estimate by image size
            else
            {
                // In this branch, every strip count is the unpadded scan line size times the value
                // PixelConverter.getMaxColors returns for these options.
                long estimatedStripSize = estimateScanLineSize(options);
                long imageHeight = TypeUtils.toUInt32(Integer.valueOf(PixelConverter.getMaxColors(options)), 9);
                int endStrip = 0;
                while (endStrip < stripByteCounts.length)
                {
                    stripByteCounts[endStrip] = TypeUtils.toUInt32(TypeUtils.toUInt32(estimatedStripSize, 10) * TypeUtils.toUInt32(imageHeight, 10), 10);
                    endStrip = endStrip + 1;
                }
            }
            options.setStripByteCounts(stripByteCounts);
        }
    }

    // Calculates scan line size in bytes, without padding.
    private static long estimateScanLineSize(TiffOptions options)
    {
        // Throws ImageProcessingException when bits per sample is missing or empty; only the first
        // bits-per-sample value is used, for every sample.
        long scanLineSize;
        int[] bitsPerSample = options.getBitsPerSample();
        if (bitsPerSample == null || bitsPerSample.length == 0)
        {
            throw new ImageProcessingException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }
        if (options.getPlanarConfiguration() == 1)
        {
            if (options.getPhotometric() == 6)
            {
                // With photometric 6, a missing tag 530 is replaced by a horizontal factor of 2; a
                // value that is not int[], an empty array or a factor of 0 throws.
                TiffTag ycbcrSubSamplingTag = options.getTag(530);
                if (ycbcrSubSamplingTag == null)
                {
                    UnsignedShortArrayValue tempVar = new UnsignedShortArrayValue(530);
                    ycbcrSubSamplingTag = tempVar;
                    tempVar.setValue(new int[]{2});
                }
                if (!(TypeUtils.is(ycbcrSubSamplingTag.getValue(), int[].class)))
                {
                    throw new ImageProcessingException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }
                int[] samplingFactors = TypeUtils.cast(ycbcrSubSamplingTag.getValue(), int[].class);
                if (samplingFactors.length == 0)
                {
                    throw new ImageProcessingException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                }
                int horizontalSamplingFactor = samplingFactors[0];
                if (TypeUtils.toUInt16(horizontalSamplingFactor, 8) == 0)
                {
                    throw new ImageProcessingException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }
                // Rounds the width up to whole blocks of the horizontal factor; a block count
                // above Integer.MAX_VALUE is reset to 0.
                long xblocks = ((options.getImageWidth() & 4294967295L) + (horizontalSamplingFactor & 65535) - 1)
                        / (horizontalSamplingFactor & 65535);
                if (xblocks > 2147483647)
                {
                    xblocks = 0;
                }
                // Worked example: width 101, factor 2 and 8 bits give 51 blocks, 51 * 2 * 8 = 816
                // bits and 102 bytes of Y. Adding Cb and Cr gives 102 + 2 * (102 / 2) = 204 bytes
                // returned.
                scanLineSize = TypeUtils.toUInt32(TypeUtils.toUInt32(TypeUtils.toUInt32(TypeUtils.toUInt32(TypeUtils.toUInt32(xblocks, 11), 10) * TypeUtils.toUInt32(horizontalSamplingFactor, 8), 10), 10) * TypeUtils.toUInt32(bitsPerSample[0], 8), 10);
                scanLineSize = TypeUtils.toUInt32(TypeUtils.toUInt32(scanLineSize + 7L, 10) / 8L, 10);
                // scan line size is number of Y components + Cb,Cr components
                return TypeUtils.toUInt32(TypeUtils.toUInt32(scanLineSize, 10) + TypeUtils.toUInt32(2L * TypeUtils.toUInt32(TypeUtils.toUInt32(scanLineSize, 10) / TypeUtils.toUInt32(horizontalSamplingFactor, 8), 10), 10), 10);
            } else {
                // With planar configuration 1, a line holds every sample of each pixel, so the
                // width is multiplied by samples per pixel.
                scanLineSize = TypeUtils.toUInt32(TypeUtils.toUInt32(Long.valueOf(options.getImageWidth()), 10) * TypeUtils.toUInt32(Integer.valueOf(options.getSamplesPerPixel()), 8), 10);
            }
        } else {
            // With any other planar configuration, a line holds one sample per pixel.
            scanLineSize = options.getImageWidth();
        }
        // Bits are rounded up to whole bytes: width 100 with 3 samples of 8 bits gives 2400 bits
        // and 300 bytes, while 10 one-bit samples give (10 + 7) / 8 = 2 bytes.
        return TypeUtils.toUInt32(TypeUtils.toUInt32(TypeUtils.toUInt32(TypeUtils.toUInt32(scanLineSize, 10) * TypeUtils.toUInt32(bitsPerSample[0], 8), 10) + 7L, 10) / 8L, 10);
    }

    /**
     * Walks the directory chain from the pointer at offset 4 and returns the frames in stream
     * order. Any RuntimeException raised while reading is rethrown as ImageLoadException carrying
     * the original message.
     */
    private TiffFrame[] readAllIfds(TiffStreamReader iccProfile, LoadOptions options) {
        ObjectList<TiffFrame> ifdsLoader = new ObjectList<TiffFrame>();

        byte[] jpegTables = null;

        try {
            // ifdAddress alternates between the location of a next-directory pointer and the
            // address read from it.
            long ifdAddress = 4;
            do {
                iccProfile.seek(ifdAddress, 0);
                ifdAddress = iccProfile.readUInt32() & 0xFFFFFFFFL;
                // An address at or past the stream's end ends the walk without an error, and the
                // frames read so far are still returned.
                if (ifdAddress >= iccProfile.getLength()) {
                    break;
                }
                // A zero address skips this block, and the while condition then ends the walk.
                if (ifdAddress > 0)
                {
                    iccProfile.seek(ifdAddress, 0);
                    // Buffering is off only while the directory's tags are read; the finally block
                    // restores it even when readIfd throws.
                    iccProfile.setBuffered(false);
                    IfdHolder ifdHolder = new IfdHolder();
                    try {
                        readIfd(iccProfile, options).copyTo(ifdHolder);
                    } finally {
                        iccProfile.setBuffered(true);
                    }
                    TiffOptions newOptions = new TiffOptions(ifdHolder.entries);
                    TiffDirectories ifdDirectories = readAllDirectories(ifdHolder.entries, iccProfile, ifdAddress, options);
                    long currentIfdAddress = ifdAddress;
                    // Move to the pointer of the next IFD
                    ifdAddress += 12L * ifdHolder.count + 2L;
                    iccProfile.seek(ifdAddress, 0);
                    //Compute strip offsets
                    computeStripOffsets(newOptions, iccProfile, currentIfdAddress, ifdAddress);
                    // A directory with no tags stops the walk and is not added as a frame.
                    if (ifdHolder.entries.length <= 0) {
                        break;
                    }
                    int height = TypeUtils.toInt32(Long.valueOf(newOptions.getImageLength()), 10);
                    int width = TypeUtils.toInt32(Long.valueOf(newOptions.getImageWidth()), 10);
                    //Read JPEG tables
                    byte[][] tempVar = new byte[][]{jpegTables};
                    extractJpegTables(ifdHolder.entries, tempVar);
                    jpegTables = tempVar[0];
                    // Only directories that carry tag 259 are checked; without that tag, no
                    // compression is rejected here.
                    if (newOptions.hasTag(259)) {
                        //Reject unsupported codecs before decoding
                        if (supportedCompressions.binarySearch(newOptions.getCompression()) < 0) {
                            throw new NotSupportedException2("Unsupported compression type " + Enum.getName(Compression2.class, newOptions.getCompression()));
                        }
                    }
                    //Read Pixel data according to given options
                    TiffOptions pixelOptions = new TiffOptions(newOptions);
                    TiffPixelData pixelData = new TiffPixelData(pixelOptions, width, height, iccProfile.getStream(), options);
                    // Tile decoders receive the JPEG tables and offset decoders receive the raw
                    // tags; a decoder of neither type gets nothing extra.
                    TileDecoder tiledDecoder = TypeUtils.as(pixelData.getDecoder(), TileDecoder.class);
                    if (tiledDecoder != null) {
                        tiledDecoder.setTileMask(jpegTables);
                    }
                    if (TypeUtils.is(pixelData.getDecoder(), OffsetDecoder.class)) {
                        TypeUtils.as(pixelData.getDecoder(), OffsetDecoder.class).setTags(ifdHolder.entries);
                    }
                    //Create and store IFD entry
                    TiffFrame ifd = new TiffFrame(newOptions, width, height, pixelData);
                    // The roles are renamed here: entries become Ifd0, EXIF entries Ifd1 and GPS
                    // entries Ifd2. The modified flag is true only when the reader is a
                    // TiffStreamWriter.
                    if (ifdDirectories.hasEntries()) {
                        TiffFrameDirectories tiffDirectories = new TiffFrameDirectories();
                        tiffDirectories.setIfd0Entries(ifdDirectories.getEntries());
                        tiffDirectories.setIfd1Entries(ifdDirectories.getExifEntries());
                        tiffDirectories.setIfd2Entries(ifdDirectories.getGpsEntries());
                        tiffDirectories.setModified(TypeUtils.is(iccProfile, TiffStreamWriter.class));
                        ifd.setDirectories(tiffDirectories);
                    }
                    ifdsLoader.addItem(ifd);
                }
            }
            while (ifdAddress > 0);
            TiffFrame[] ifds = new TiffFrame[ifdsLoader.size()];
            ifdsLoader.copyToTArray(ifds, 0);

            return ifds;
        } catch (RuntimeException ex) {
            throw new ImageLoadException(StringHelper.concat(new String[]{"Unable to read file. Exception: ", ex.getMessage()}));
        }
    }

    /**
     * Pairs a directory's tags with its declared entry count; copying and cloning share the
     * entries array rather than copying it.
     */
    private static class IfdHolder extends BaseObject {
        public TiffTag[] entries;
        public long count;

        public void copyTo(IfdHolder target) {
            target.entries = entries;
            target.count = count;
        }

        public IfdHolder duplicate() {
            IfdHolder result = new IfdHolder();
            this.copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return duplicate();
        }

        /**
         * Equality combines TypeHelper.areEqual on the two entry arrays with the declared count.
         */
        private boolean isEqualTo(IfdHolder otherInstance) {
            return TypeHelper.areEqual(otherInstance.entries, this.entries)
                    && otherInstance.count == this.count;
        }

        @Override
        public boolean equals(Object obj) {
            if (null == obj) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof IfdHolder)) {
                return false;
            } else {
                return this.isEqualTo((IfdHolder) obj);
            }
        }

        /**
         * Clone returns the same shallow duplicate as clone.
         */
        @Override
        public Object Clone() {
            return duplicate();
        }

        /**
         * CloneTo delegates to copyTo and throws ClassCastException for a target that is not an
         * IfdHolder.
         */
        @Override
        public void CloneTo(Object target) {
            copyTo((IfdHolder) target);
        }
    }
}
