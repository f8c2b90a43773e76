/*
 * Parses TIFF and EXIF byte streams into tag directories, frames and metadata. `readTiff` and
 * `readExif` check the byte-order mark and the magic number, then hand the stream to
 * `TiffStreamFactory`. `readImage` walks the chain of directories through `readIfds`, and each
 * directory becomes a `TiffFrame` backed by a `TiffStripReader`. `readMetadata` reads only the
 * first directory, plus the sub-directories that its tags 0x8769 and 0x8825 point to. Every
 * directory read goes through `readIfdChain`. Callers that seek elsewhere in the middle save and
 * restore the stream position, so the surrounding walk is not disturbed.
 */
package com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.reader;

import static com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.helpers.Operators.asType;
import static com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.helpers.Operators.castTo;
import static com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.helpers.Operators.castToInt;
import static com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.helpers.Operators.castToLong;
import static com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.helpers.Operators.convertToInt;
import static com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.helpers.Operators.isType;
import static com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.helpers.Operators.typeOf;

import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.base.BigEndianBitConverter;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.base.FrameCollection;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.base.LoadOptions;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.base.StreamContainer;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.base.Thumbnail;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.codecs.JpegDecompressor;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.codecs.TagsAwareDecompressor;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.common.NotSupportedException;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.convert.BitConverter;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.convert.ColorBlender;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.convert.ObjectHelper;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.convert.StringHelper;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.directories.TiffIfd;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.enums.TiffCompressions;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.errors.ImageProcessingException;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.exceptions.ImageLoadException;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.exceptions.ImageReadException;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.helpers.ValueType;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.metadata.TiffFrameMetadata;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.metadata.TiffImageMetadata;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.streams.BigEndianTiffStream;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.streams.TiffStream;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.streams.TiffStreamFactory;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.tags.TiffLongTag;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.tags.TiffShortTag;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.tiff.TiffFrame;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.tiff.TiffFrameCollection;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.tiff.TiffStripHelper;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.tiff.TiffStripReader;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.graphics.tiff.TiffTag;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.system.EnumHelper;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.system.collections.generic.ObjectList;
import com.belvovio.internal.core.shared.lib.imaging.engine.modules.system.io.Stream;

/**
 * Reads TIFF images, their frames and metadata from a stream.
 */
public class TiffReader {
    /**
     * Compression codes accepted by `readIfds`; a frame whose compression tag holds any other code
     * is rejected.
     */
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
        // Sorting is required because `readIfds` checks membership with `binarySearch`, which
        // gives meaningless results on an unsorted list.
        supportedCompressions.sort();
    }

    /**
     * Reports the byte order through the one-element array `byteOrder`, since Java has no out
     * parameters. It returns false and stores 0 when the mark is unknown and throwing is disabled.
     */
    public static boolean parseByteOrder(short header, boolean throwExceptionOnWrongHeader, int[] byteOrder) {
        boolean isOrderValid = true;
        // Both accepted marks consist of two identical bytes, so the value is the same whichever
        // byte order was used to read it.
        if (header == 0x4949) {
            byteOrder[0] = 0x4949;
        } else if (header == 0x4d4d) {
            byteOrder[0] = 0x4d4d;
        } else {
            byteOrder[0] = 0;
            isOrderValid = false;
            if (throwExceptionOnWrongHeader) {
                throw new ImageLoadException(
                    "The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }
        return isOrderValid;
    }

    /**
     * Expects the TIFF header at the very start of the stream, because it rewinds to position 0
     * before building the stream. Returns null instead of throwing when
     * `throwExceptionOnWrongHeader` is false and the byte-order mark or the magic number is wrong.
     */
    public static TiffStream readTiff(Stream stream, boolean throwExceptionOnWrongHeader) {
        TiffStream tiff = null;

        // The first four bytes hold the two-byte order mark followed by the two-byte magic number.
        byte[] buffer = new byte[4];
        stream.read(buffer, 0, 4);

        short header = (short) BitConverter.toUInt16(buffer, 0);
        short tiffMagic = 0;
        int[] byteOrder = {0};
        boolean isOrderValid = parseByteOrder(header, throwExceptionOnWrongHeader, byteOrder);
        int order = byteOrder[0];
        if (isOrderValid) {
            // Once the byte order is known, the magic number must be decoded in that order.
            if (order == 0x4d4d) {
                tiffMagic = BigEndianBitConverter.toInt16(buffer, 2);
            } else {
                tiffMagic = (short) BitConverter.toUInt16(buffer, 2);
            }

            boolean validHeader = true;
            if (tiffMagic != 0x2a) { // 42
                validHeader = false;
                if (throwExceptionOnWrongHeader) {
                    throw new ImageLoadException(
                        "The tiff header is unknown. Probably it is not a tiff file format.");
                }
            }

            if (validHeader) {
                // Rewinds over the four header bytes just consumed, so the created stream sees
                // offsets relative to the start of the file.
                stream.seek(0L, 0);
                tiff = TiffStreamFactory.create(stream, order);
            }
        }

        return tiff;
    }

    /**
     * Unlike `readTiff`, it always throws on a bad order mark or magic number. The EXIF block may
     * start at any stream position, because it steps back only the four bytes it read rather than
     * rewinding to zero.
     */
    public static TiffStream readExif(Stream stream) {
        TiffStream tiff = null;

        byte[] buffer = new byte[4];
        stream.read(buffer, 0, 4);

        short header = (short) BitConverter.toUInt16(buffer, 0);
        short tiffMagic = 0;
        int[] byteOrder = {0};
        boolean isOrderValid = parseByteOrder(header, true, byteOrder);
        int order = byteOrder[0];
        if (isOrderValid) {
            if (order == 0x4d4d) {
                tiffMagic = BigEndianBitConverter.toInt16(buffer, 2);
            } else {
                tiffMagic = (short) BitConverter.toUInt16(buffer, 2);
            }

            if (tiffMagic != 0x2a) { // 42
                throw new ImageLoadException(
                    "The EXIF header is unknown. Probably it is not a EXIF data format.");
            }

            // Steps back by the four header bytes, so the TIFF stream starts at the embedded
            // header instead of at position 0.
            stream.setPosition(stream.getPosition() - 4); // seek back
            tiff = TiffStreamFactory.create(stream, order);
        }

        return tiff;
    }

    /**
     * Throws on any bad header, because `readTiff` is called with `throwExceptionOnWrongHeader`
     * set, so `readIfds` never receives a null stream here.
     */
    public FrameCollection readImage(StreamContainer stream, LoadOptions loadOptions) {
        TiffStream tiffInfo = readTiff(stream.getStream(), true);

        TiffFrame[] images = readIfds(tiffInfo, loadOptions);
        return new TiffFrameCollection(images);
    }

    /**
     * Returns null when the first directory offset is zero or the directory has no tags. The
     * thumbnail passed to the result is always the local `thumbnail`, which this method never
     * assigns.
     */
    static TiffImageMetadata readMetadata(TiffStream tiff) {
        tiff.seek(4, 0);

        TiffImageMetadata result = null;
        Thumbnail thumbnail = null;
        // Offset 4 holds the first directory offset; the mask keeps it unsigned so large offsets
        // do not turn negative.
        long offset = tiff.readUInt32() & 0xFFFFFFFFL;
        if (offset > 0) {
            long position = tiff.seek(offset, 0);
            // The position returned by `seek` is kept as the directory start, so the field after
            // the entries can be located.
            TiffTag[] ifds = readIfd(tiff);

            //read thumbnail
            long nextOffset = position;
            // Skips the two-byte entry count and the twelve-byte entries. For example, a directory
            // at 8 with 10 entries has its next-directory field at 8 + 2 + 120 = 130.
            nextOffset += ifds.length * 12 + 2;
            tiff.seek(nextOffset, 0);
            nextOffset = convertToInt(tiff.readUInt32(), 10); // offset of next ifd
            if (nextOffset != 0) {
                tiff.seek(nextOffset, 0);
                TiffTag[] thumbs = readIfd(tiff);

                boolean isCompressed = false;
                long offset2 = 0;
                long size = 0;
                // Tag 259 with value 6 marks the next directory's data as compressed. Tag 513
                // supplies the data offset and tag 514 its length.
                for (int i = 0; i < thumbs.length; i++) {
                    if (castToInt(Integer.valueOf(thumbs[i].getTagId()), 8) == 259
                        && castToInt(Integer.valueOf(((TiffShortTag) thumbs[i]).getShortValues()[0]), 8) == 6) {
                        isCompressed = true;
                    }
                    if (castToInt(Integer.valueOf(thumbs[i].getTagId()), 8) == 513) {
                        offset2 = (long) (((TiffLongTag) thumbs[i])
                            .getLongValues()[0]);
                    }
                    if (castToInt(Integer.valueOf(thumbs[i].getTagId()), 8) == 514) {
                        size = (long) (((TiffLongTag) thumbs[i])
                            .getLongValues()[0]);
                    }
                }
                // The size is compared against the remaining length rather than `offset2 + size`
                // against the length, so the check cannot overflow. With a length of 1000 and an
                // offset of 900, any size above 100 is refused.
                if (isCompressed && castToLong(offset2, 10) > 0 && castToLong(size, 10) > 0
                    && (offset2 & 0xFFFFFFFFL) <= tiff.getLength()
                    && (size & 0xFFFFFFFFL) <= tiff.getLength() - (offset2 & 0xFFFFFFFFL)) {
                    tiff.seek(offset2 & 0xFFFFFFFFL, 0);
                    byte[] jpgBytes = new byte[(int) (size & 0xFFFFFFFFL)];
                    tiff.read(jpgBytes, 0, convertToInt(size, 10));
                }
            }
            // end read thumbnail

            IfdGroups res = findSubIfds(ifds, tiff, offset, null);

            // When a sub-directory pointer refers back to the first directory itself, `getIfds()`
            // is that same array. The identity check below keeps its tags from being added twice.
            if (res.hasAnyIfds()) {
                ObjectList<TiffTag> tmpIfds = new ObjectList<TiffTag>();
                tmpIfds.addRange(ColorBlender.toEnumerable(ifds));
                if (res.getIfds() != null && res.getIfds() != ifds) {
                    tmpIfds.addRange(ColorBlender.toEnumerable(res.getIfds()));
                }
                result = new TiffImageMetadata();
                result.setTags((TiffTag[]) tmpIfds.toArray(new TiffTag[0]));
                result.setExifTags(res.getExifIfds());
                result.setGpsTags(res.getGpsIfds());
                result.setThumbnail(thumbnail);
            } else if (ifds.length > 0) {
                result = new TiffImageMetadata();
                result.setTags(ifds);
                result.setThumbnail(thumbnail);
            }
        }

        return result;
    }

    /**
     * Returns the tags of the directory that tag `ifdParentTagId` points to. It returns the passed
     * `ifds` array itself when the pointer refers back to `offset`, and null when the tag is
     * missing, has the wrong shape or points past the stream end.
     */
    private static TiffTag[] findSubIfd(TiffTag[] ifds,
                                                TiffStream tiff, long offset, int ifdParentTagId, LoadOptions loadOptions) {
        TiffTag[] result = null;

        // Scanning from the end means a repeated tag is resolved by its last occurrence. The
        // `break` below stops the search at that occurrence even when it is unusable.
        for (int i = ifds.length - 1; i >= 0; --i) {
            if (castToInt(
                Integer.valueOf(ifds[i].getTagId()), 8) == castToInt(Integer.valueOf(ifdParentTagId), 8)) {
                TiffTag tag = ifds[i];

                // Only a single-valued tag or a long-typed tag is read as a pointer, and only its
                // first value is used as the offset.
                if (castToLong(Long.valueOf(tag.getCount()), 10) == 1L
                    || ObjectHelper.getType(tag) == typeOf(TiffLongTag.class)) {
                    long subOffset = castTo(ifds[i].getValue(), long[].class)[0] & 0xFFFFFFFFL;

                    if (subOffset <= tiff.getLength()) {
                        // A pointer back to the directory being parsed is not read again, which
                        // avoids parsing the same entries twice.
                        if (subOffset == offset) {
                            result = ifds;
                        } else {
                            // The caller is in the middle of its own walk, so the position is
                            // restored after the nested read.
                            long saveOffset = tiff.getPosition();
                            tiff.seek(subOffset, 0);
                            IfdResult ifdResult = readIfdChain(tiff, loadOptions);
                            result = ifdResult.ifds;
                            tiff.seek(saveOffset, 0);
                        }
                    }
                }
                break;
            }
        }

        return result;
    }

    /**
     * Sorts the results of the two pointer tags into groups. A self-referencing pointer goes to
     * `ifds` instead of the Exif or GPS group, and if both pointers refer back, the second simply
     * overwrites `ifds` with the same array.
     */
    private static IfdGroups findSubIfds(TiffTag[] ifds,
                                                           TiffStream tiff, long offset, LoadOptions loadOptions) {
        IfdGroups result = new IfdGroups();

        TiffTag[] res = findSubIfd(ifds, tiff, offset, 0x8769, loadOptions);
        if (res != null) {
            // The identity comparison tells a self-reference apart from a separately read
            // sub-directory, because `findSubIfd` returns the very same array in that case.
            if (res == ifds) {
                result.setIfds(res);
            } else {
                result.setExifIfds(res);
            }
        }

        res = findSubIfd(ifds, tiff, offset, 0x8825, loadOptions);
        if (res != null) {
            if (res == ifds) {
                result.setIfds(res);
            } else {
                result.setGpsIfds(res);
            }
        }
        return result;
    }

    /**
     * Holds the directory tags that `findSubIfds` resolved; any of the three arrays may be null.
     */
    private static class IfdGroups {
        private TiffTag[] ifds;
        private TiffTag[] exifIfds;
        private TiffTag[] gpsIfds;

        public IfdGroups() {
        }

        public TiffTag[] getIfds() {
            return ifds;
        }

        public void setIfds(TiffTag[] value) {
            ifds = value;
        }

        public TiffTag[] getExifIfds() {
            return exifIfds;
        }

        public void setExifIfds(TiffTag[] value) {
            exifIfds = value;
        }

        public TiffTag[] getGpsIfds() {
            return gpsIfds;
        }

        public void setGpsIfds(TiffTag[] value) {
            gpsIfds = value;
        }

        /**
         * `readMetadata` and `readIfds` attach Exif or GPS metadata only when this returns true.
         */
        public boolean hasAnyIfds() {
            return getIfds() != (TiffTag[]) null || getExifIfds() != (TiffTag[]) null
                || getGpsIfds() != (TiffTag[]) null;
        }
    }

    /**
     * Reads with null load options, so the first broken entry always throws instead of being
     * skipped. The copy shares the same tag array.
     */
    public static TiffTag[] readIfd(TiffStream tiff) {
        return readIfdChain(tiff, null).copy().ifds;
    }

    /**
     * Pairs the parsed tags with the entry count declared in the directory; after a recovery-mode
     * cut the two can differ.
     */
    private static class IfdResult extends ValueType {
        public TiffTag[] ifds;
        public long entryCount;

        public IfdResult() {
        }

        /**
         * The copy is shallow: both holders then refer to the same `ifds` array.
         */
        public void copyTo(IfdResult res) {
            res.ifds = this.ifds;
            res.entryCount = this.entryCount;
        }

        public IfdResult copy() {
            IfdResult res = new IfdResult();
            copyTo(res);
            return res;
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Equality covers both the tag array, as judged by `ObjectHelper.objectEquals`, and the
         * declared entry count.
         */
        @Override
        public boolean equals(Object o) {
            if (ObjectHelper.referenceEquals(null, o)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, o)) {
                return true;
            }
            if (o instanceof IfdResult == false) {
                return false;
            }
            return isSameAs((IfdResult) o);
        }

        private boolean isSameAs(IfdResult obj) {
            return ObjectHelper.objectEquals(obj.ifds, this.ifds)
                && obj.entryCount == this.entryCount;
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object o) {
            copyTo((IfdResult) o);
        }
    }

    /**
     * Expects the stream to be positioned at a directory's two-byte entry count. On a broken entry
     * it either returns the entries read so far, when the data recovery mode is non-zero, or
     * rethrows.
     */
    private static IfdResult readIfdChain(TiffStream tiff,
                                                           LoadOptions loadOptions) {
        // The entry count is an unsigned 16-bit value, so a directory holds at most 65535 entries.
        long entryCount = castToLong(tiff.readUInt16(), 8);
        long ifdOffset = tiff.getPosition();

        // The array is sized from the declared count before any entry is read, so a count of 0
        // yields an empty array.
        TiffTag[] ifds = new TiffTag[(int) castToLong(entryCount, 10)];

        for (int i = 0; i < castToLong(entryCount, 10); i++) {
            // Seeking to each twelve-byte entry start means every entry is read from its own
            // offset, wherever `readTag` leaves the stream.
            tiff.seek(ifdOffset, 0);
            try {
                ifds[i] = TiffTag.readTag(tiff);
                ifdOffset += 12;
            } catch (ImageReadException ex) {
                // In data recovery mode reading stops at the first broken entry
                if (loadOptions != null && loadOptions.getDataRecoveryMode() != 0) {
                    // use only correct items
                    TiffTag[] resultIfds = new TiffTag[i];
                    // Keeps only the `i` entries read before the broken one. For example, a
                    // failure at entry 3 of 10 keeps entries 0 to 2.
                    System.arraycopy(ifds, 0, resultIfds, 0, i);

                    ifds = resultIfds;
                    break;
                }

                throw ex;
            }
        }
        IfdResult result = new IfdResult();
        // The declared count is stored even after a recovery-mode cut, because `readIfds` uses it
        // to find the next-directory field.
        result.entryCount = entryCount & 0xFFFFFFFFL;
        result.ifds = ifds;
        return result;
    }

    /**
     * Only the first tag 0x15B counts. When it is absent, `jpegTables[0]` keeps its previous
     * value, which lets `readIfds` carry tables over from an earlier frame.
     */
    private static void extractJpegTables(TiffTag[] ifds, byte[][] jpegTables) {
        for (TiffTag info : ifds) {
            if (castToInt(Integer.valueOf(info.getTagId()), 8) == 0x15B) {
                jpegTables[0] = castTo(info.getValue(), byte[].class);
                break;
            }
        }
    }

    /**
     * Reconstructs the strip offsets of an IFD when they are missing or zero
     * while the strip byte counts are present.
     */
    private static void adjustStripOffsets(TiffIfd ifd, TiffStream tiff,
                                                         long ifdOffset, long nextOffset) {
        TiffTag[] ifds = ifd.getTags();
        long ifdCount = castToLong(ifds.length, 9);

        long[] stripOffsets = ifd.getStripOffsets();
        long[] stripSizes = ifd.getStripByteCounts();
        // Rebuilds offsets only when byte counts exist with a non-zero first count and the offsets
        // are absent or start with zero; in every other case the directory is left untouched.
        if (stripSizes != null && stripSizes.length > 0
            && castToLong(Long.valueOf(stripSizes[0]), 10) != 0) {
            if ((stripOffsets == null) || (stripOffsets.length > 0
                && castToLong(Long.valueOf(stripOffsets[0]), 10) == 0)) {
                if (stripOffsets == null) {
                    stripOffsets = new long[stripSizes.length];
                }

                // Read the next IFD offset; fall back to the stream length when it is absent or invalid
                long newNextOffset = tiff.readUInt32();
                // The caller has positioned the stream at the next-directory field, so the value
                // just read is the next directory's offset. Seeking back restores that position.
                tiff.seek(nextOffset, 0);
                if (castToLong(Long.valueOf(newNextOffset), 10) == 0
                    || castToLong(newNextOffset,
                    10) > tiff.getLength()) {
                    // On the last directory, or with a pointer past the end, the stream length
                    // becomes the limit for the data.
                    newNextOffset = castToLong(tiff.getLength(), 11);
                }
                nextOffset = newNextOffset;

                // Compressed data is assumed to follow the directory directly. The start is the
                // directory offset plus 2 for the count, 12 per entry, 4 for the next pointer, and
                // the data size of every tag.
                if (ifd.getCompression() != 1) {
                    // End of the IFD: entry count, entries, next IFD offset and tag data
                    long stripOffsetLast = ifdOffset;
                    // For example, a directory at 8 with 10 entries and 40 bytes of tag data gives
                    // 8 + 2 + 120 + 4 + 40 = 174 as the first strip offset.
                    stripOffsetLast = castToLong(stripOffsetLast, 11);
                    stripOffsetLast = castToLong(stripOffsetLast, 10)
                        + castToLong(2L, 10);
                    stripOffsetLast = castToLong(stripOffsetLast, 10) + castToLong(castToLong(ifdCount, 10) * castToLong(12, 9),
                        10);
                    stripOffsetLast = castToLong(castToLong(stripOffsetLast, 10) + 4L, 10);

                    for (TiffTag info : ifds) {
                        stripOffsetLast = castToLong(castToLong(stripOffsetLast, 10)
                            + castToLong(info.getDataSize(), 10), 10);
                    }

                    long lastStripOffset = castToLong(castToLong(nextOffset, 10)
                        - castToLong(stripOffsetLast, 10), 10);

                    // Separate planes: the space is shared by the samples of a pixel
                    if (ifd.getPlanarConfiguration() == 2) {
                        lastStripOffset = castToLong(castToLong(lastStripOffset, 10)
                            / castToLong(ifd.getSamplesPerPixel(), 8), 10);
                    }

                    // Strips are laid out back to back. With byte counts 100 and 50 from 174, the
                    // offsets become 174 and 274.
                    for (int i = 0; i < stripOffsets.length; ++i) {
                        stripOffsets[i] = stripOffsetLast;
                        stripOffsetLast = castToLong(castToLong(stripOffsetLast, 10)
                            + castToLong(stripSizes[i], 10), 10);
                    }

                    // Keep the last strip within the space before the next offset
                    int lastIdx = stripOffsets.length - 1;
                    // For example, with a limit of 1000, a last strip of 300 bytes at offset 800
                    // would end at 1100, so its offset is moved to 700.
                    if (castToLong(castToLong(stripSizes[lastIdx],
                        10) + castToLong(stripOffsets[lastIdx],
                        10), 10) > castToLong(nextOffset,
                        10)) {
                        stripOffsets[lastIdx] =
                            castToLong(castToLong(nextOffset,
                                10) - castToLong(stripSizes[lastIdx],
                                10), 10);
                    }
                } else {
                    // Uncompressed strips have a fixed size of scan-line size times rows per
                    // strip, so offsets are computed from that size alone.
                    long scanLineSize = estimateScanLineSize(ifd);
                    long rowsPerStrip = castToLong(TiffStripHelper.getRowsPerStrip(ifd), 9);

                    for (int i = 0; i < stripOffsets.length; ++i) {
                        // Offsets start at one strip size, not at zero. With 300-byte scan lines
                        // and 16 rows per strip they become 4800, 9600, 14400 and so on.
                        stripOffsets[i] = castToLong(castToLong(i + 1L, 10) * castToLong(castToLong(scanLineSize, 10)
                            * castToLong(rowsPerStrip, 10), 10), 10);
                    }
                }

                // Writing back is needed because the offsets array may have been newly allocated
                // above.
                ifd.setStripOffsets(stripOffsets);
            }
        }
    }

    // Estimates the size in bytes of one scan line from the IFD tags
    private static long estimateScanLineSize(TiffIfd ifd) {
        // Only the first bits-per-sample value is used for every sample.
        int[] bps = ifd.getBitsPerSample();

        if (bps == null || bps.length == 0) {
            throw new ImageProcessingException(
                "Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }

        long scanLineSize;
        // Planar configuration 1 keeps all samples of a pixel together, so the width is multiplied
        // by the sample count. Otherwise a line holds a single plane.
        if (ifd.getPlanarConfiguration() == 1) {
            // Photometric value 6 takes the YCbCr path, where the line size depends on the
            // subsampling factor in tag 530.
            if (ifd.getPhotometric() == 6) {
                TiffTag contriguousYc = ifd
                    .getTag(530);
                if (contriguousYc == null) {
                    // When tag 530 is missing, a factor of 2 is assumed.
                    contriguousYc = new TiffShortTag(
                        530);
                    contriguousYc.setValue(new int[]{2});
                }
                if (!isType(contriguousYc.getValue(),
                    int[].class)) // not a short
                {
                    throw new ImageProcessingException(
                        "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }

                int[] ycCbCrSampling = castTo(
                    contriguousYc.getValue(), int[].class);
                if (ycCbCrSampling.length == 0) {
                    throw new ImageProcessingException(
                        "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                }

                // Only the first subsampling value, the horizontal factor, enters the computation.
                int sampleData = ycCbCrSampling[0];

                int sampWidth = castToInt(Integer.valueOf(sampleData), 8);
                if (sampWidth == 0) {
                    throw new ImageProcessingException(
                        "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }

                // Rounds the width up to whole subsampling blocks. A width of 101 with factor 2
                // gives 51 blocks.
                long contScanLineSize = ((ifd.getImageWidth() & 0xFFFFFFFFL)
                    + ((sampleData & 0xFFFFL) - 1L))
                    / (sampleData & 0xFFFFL);

                // An intermediate above the `int` range is replaced by zero, so the method then
                // returns 0 for that line size.
                if (contScanLineSize > 2147483647L) {
                    contScanLineSize = 0L;
                }
                contScanLineSize =
                    castToLong(contScanLineSize, 11);
                // Multiplies back to luma samples and then to bits, and the next two steps round
                // up to whole bytes.
                contScanLineSize = castToLong(castToLong(contScanLineSize, 10) *
                    castToLong(sampleData, 8), 10);
                contScanLineSize = castToLong(castToLong(contScanLineSize, 10) *
                    castToLong(bps[0], 8), 10);
                contScanLineSize = castToLong(contScanLineSize + 7L, 10);
                contScanLineSize =
                    castToLong(contScanLineSize / 8L, 10);
                // Adds two chroma samples for each block of luma. For width 100, factor 2 and 8
                // bits: 50 blocks give 100 bytes of luma, plus 2 × 50 = 100 bytes of chroma, for
                // 200 bytes.
                return castToLong(castToLong(contScanLineSize, 10) +
                    castToLong(2L * castToLong(castToLong(contScanLineSize, 10)
                            / castToLong(sampleData, 8), 10),
                        10), 10);
            }

            // For example, a width of 100 with 3 samples of 8 bits gives 100 × 3 × 8 = 2400 bits,
            // or 300 bytes.
            long contScanLineSize = castToLong(ifd.getImageWidth(), 10);
            contScanLineSize =
                castToLong(contScanLineSize * castToLong(ifd.getSamplesPerPixel(),
                    8), 10);
            scanLineSize = contScanLineSize;
        } else {
            // A single plane needs only the width. For example, a width of 10 at 1 bit gives (10 +
            // 7) / 8 = 2 bytes.
            scanLineSize = ifd.getImageWidth();
        }

        // Adding 7 before dividing by 8 rounds a partial byte up to a whole one.
        scanLineSize = castToLong(castToLong(scanLineSize, 10) * castToLong(bps[0], 8), 10);
        scanLineSize = castToLong(scanLineSize + 7L, 10);
        return castToLong(scanLineSize / 8L, 10);
    }

    /**
     * Walks the directory chain from the pointer at offset 4 and builds one frame per directory.
     * It stops at a zero pointer, at a pointer at or past the stream end, or at a directory
     * without tags.
     */
    private TiffFrame[] readIfds(TiffStream tiff, LoadOptions loadOptions) {
        ObjectList<TiffFrame> images = new ObjectList<TiffFrame>();
        try {
            // `ifdOffset` always holds the position of a pointer field, never of a directory:
            // first the header pointer, then each directory's trailing field.
            long ifdOffset = 4L;
            byte[] jpegTables = null;

            long offset;
            do {
                tiff.seek(ifdOffset, 0);
                ifdOffset = tiff.readUInt32()
                    & 0xFFFFFFFFL;
                offset = ifdOffset;
                // A pointer at or past the stream end ends the walk and keeps the frames read so
                // far.
                if (offset >= tiff.getLength()) {
                    break;
                }
                if (offset > 0L) {
                    tiff.seek(offset, 0);
                    // Strict reading is off only while the entries are parsed, and the `finally`
                    // block turns it back on even when parsing throws.
                    tiff.setStrictReading(false);
                    IfdResult ifdResult = new IfdResult();

                    try {
                        readIfdChain(tiff, loadOptions).copyTo(ifdResult);
                    } finally {
                        tiff.setStrictReading(true);
                    }

                    TiffIfd ifd = new TiffIfd(ifdResult.ifds);
                    IfdGroups subIfdGroups = findSubIfds(ifdResult.ifds, tiff, offset, loadOptions);
                    long nextOffset = offset;
                    // The declared count is used here rather than the array length, so the field
                    // is found even after a recovery-mode cut. For example, an offset of 8 with 10
                    // entries gives 130.
                    nextOffset += 12 * ifdResult.entryCount + 2;
                    tiff.seek(nextOffset, 0);

                    // The stream must be at the next-directory field on entry, because
                    // `adjustStripOffsets` reads the next directory's offset from there.
                    adjustStripOffsets(ifd, tiff, offset, nextOffset);

                    // `rowsPerStripryCount` receives the image length and `stripSize` the image
                    // width; both are passed on to the strip reader and the frame.
                    if (ifdResult.ifds.length > 0) {
                        int rowsPerStripryCount = convertToInt(ifd.getImageLength(),
                            10);

                        int stripSize = convertToInt(ifd.getImageWidth(), 10);

                        // A one-element array lets `extractJpegTables` update the tables, so
                        // tables from an earlier directory remain in use when this one has none.
                        byte[][] jpegTablesContainer = new byte[][]{jpegTables};
                        extractJpegTables(ifdResult.ifds, jpegTablesContainer);
                        jpegTables = jpegTablesContainer[0];

                        // only supported compressions
                        if (ifd.hasTag(259) == true
                            && supportedCompressions.binarySearch(ifd.getCompression()) < 0) {
                            // Reached only when the compression tag is present and `binarySearch`
                            // returns a negative index; frames without the tag are not checked.
                            throw new NotSupportedException(
                                "Unsupported compression type "
                                    + EnumHelper
                                    .getName(TiffCompressions.class,
                                        ifd.getCompression()));
                        }
                        // The strip reader receives a copy made from `ifd`, built after the strip
                        // offsets have been rebuilt.
                        TiffIfd stripIfd = new TiffIfd(ifd);

                        TiffStripReader strip = new TiffStripReader(stripIfd,
                            stripSize, rowsPerStripryCount, tiff.getStream(),
                            loadOptions);
                        // JPEG decompression needs the tables collected so far; other
                        // decompressors skip this step.
                        JpegDecompressor compressionOptions = asType(
                            strip.getDecompressor(), JpegDecompressor.class);
                        if (compressionOptions != null) {
                            compressionOptions
                                .setJpegTables(jpegTables);
                        }

                        // Decompressors that read tags get the full entry list of this directory.
                        if (isType(strip.getDecompressor(),
                            TagsAwareDecompressor.class)) {
                            asType(strip.getDecompressor(),
                                TagsAwareDecompressor.class)
                                .setTags(ifdResult.ifds);
                        }

                        TiffFrame img = new TiffFrame(ifd,
                            stripSize, rowsPerStripryCount, strip);

                        if (subIfdGroups.hasAnyIfds()) {
                            TiffFrameMetadata metadata = new TiffFrameMetadata();
                            metadata.setTags(subIfdGroups.getIfds());
                            metadata.setExifTags(subIfdGroups.getExifIfds());
                            metadata.setGpsTags(subIfdGroups.getGpsIfds());
                            // The byte order is taken from the stream's class, so a big-endian
                            // stream marks the metadata as big-endian.
                            metadata.setBigEndian(isType(
                                tiff, BigEndianTiffStream.class));
                            img.setMetadata(metadata);
                        }

                        images.addItem(img);
                    } else {
                        // A directory without tags ends the walk without reading its next pointer.
                        break;
                    }
                    // Goes back to this directory's pointer field, whose value the next pass reads
                    // as the following directory's offset.
                    ifdOffset = nextOffset;
                }
            } while (offset > 0L);

            TiffFrame[] returnValue = new TiffFrame[images.size()];
            images.copyToTArray(returnValue, 0);
            return returnValue;
        } catch (RuntimeException ex) {
            // Any `RuntimeException` from the walk, including the unsupported-compression error,
            // is rethrown as `ImageLoadException` with the original message appended.
            throw new ImageLoadException(StringHelper.concat("Unable to read file. Exception: ",
                ex.getMessage()));
        }
    }
}
