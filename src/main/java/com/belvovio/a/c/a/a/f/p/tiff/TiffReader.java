/*
 * Parses TIFF and EXIF byte streams into page frames and metadata. A header check reads the byte
 * order and the magic number, then hands off to IfdReader. readAllImages follows the chain of IFD
 * pointers, turning each IFD into a TiffFrame through IfdView, ImageDecoder and
 * ExifMetadataBuilder. Along the way it estimates missing strip sizes and checks the compression
 * code against a fixed list. readIfd is the low-level step under both paths: it reads fixed
 * 12-byte entry slots at the current stream position, so every caller must seek to an IFD start
 * before calling it.
 */
package com.belvovio.a.c.a.a.f.p.tiff;

import com.belvovio.internal.engine.core.lib.platform.imaging.common.Endian;
import com.belvovio.internal.engine.core.lib.platform.imaging.common.ImageSource;
import com.belvovio.internal.engine.core.lib.platform.imaging.common.MultiPageImage;
import com.belvovio.internal.engine.core.lib.platform.imaging.common.ReadOptions;
import com.belvovio.internal.engine.core.lib.platform.imaging.compression.CompressionType;
import com.belvovio.internal.engine.core.lib.platform.imaging.dataerrors.UnsupportedDataException;
import com.belvovio.internal.engine.core.lib.platform.imaging.decoding.EntryProcessor;
import com.belvovio.internal.engine.core.lib.platform.imaging.decoding.ImageFilter;
import com.belvovio.internal.engine.core.lib.platform.imaging.errors.UnsupportedCompressionException;
import com.belvovio.internal.engine.core.lib.platform.imaging.exceptions.InvalidFormatException;
import com.belvovio.internal.engine.core.lib.platform.imaging.exceptions.RecoverableReadException;
import com.belvovio.internal.engine.core.lib.platform.imaging.exif.ExifMetadata;
import com.belvovio.internal.engine.core.lib.platform.imaging.exif.ExifMetadataBuilder;
import com.belvovio.internal.engine.core.lib.platform.imaging.helpers.Numeric;
import com.belvovio.internal.engine.core.lib.platform.imaging.helpers.ObjectBase;
import com.belvovio.internal.engine.core.lib.platform.imaging.ifd.IfdView;
import com.belvovio.internal.engine.core.lib.platform.imaging.streams.IfdReader;
import com.belvovio.internal.engine.core.lib.platform.imaging.streams.SeekableSource;
import com.belvovio.internal.engine.core.lib.platform.imaging.streams.TiffStream;
import com.belvovio.internal.engine.core.lib.platform.imaging.system.ArrayHelper;
import com.belvovio.internal.engine.core.lib.platform.imaging.system.ByteReader;
import com.belvovio.internal.engine.core.lib.platform.imaging.system.ObjectHelper;
import com.belvovio.internal.engine.core.lib.platform.imaging.system.Strings;
import com.belvovio.internal.engine.core.lib.platform.imaging.tags.LongTag;
import com.belvovio.internal.engine.core.lib.platform.imaging.tags.ShortTag;
import com.belvovio.internal.engine.core.lib.platform.imaging.tiffcore.IfdEntry;
import com.belvovio.internal.engine.core.lib.platform.imaging.tiffcore.ImageDecoder;
import com.belvovio.internal.engine.core.lib.platform.imaging.tiffcore.PagedImage;
import com.belvovio.internal.engine.core.lib.platform.imaging.tiffcore.Photometric;
import com.belvovio.internal.engine.core.lib.platform.imaging.tiffcore.TiffFrame;
import com.belvovio.internal.engine.core.lib.platform.runtime.Enums;
import com.belvovio.internal.engine.core.lib.platform.runtime.collections.generic.ObjectList;
import com.belvovio.internal.engine.core.lib.platform.runtime.io.DataStream;

import java.util.HashSet;

public class TiffReader {
    /**
     * Compression codes accepted by readAllImages; it is sorted once in the static block because
     * lookups use binarySearch.
     */
    private static final ObjectList<Integer> supportedCompressions = new ObjectList<>();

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
        // Sorting is required here: binarySearch on the unsorted insertion order would give
        // undefined results.
        supportedCompressions.sort();
    }

    /// <summary>
    /// Reads the EXIF header of the stream.
    /// </summary>
    /// <param name="stream">The input stream.</param>
    /// <returns>The IFD stream.</returns>
    /// <remarks>Throws InvalidFormatException if the header doesn't look like valid EXIF data.</remarks>
    public static TiffStream readExifHeader(DataStream stream) {
        // Only the 2-byte byte-order mark and the 2-byte magic are read; afterwards the position
        // is moved back by 4, so readIfdAt sees the header from its first byte whatever offset the
        // stream started at.
        byte[] hdr = new byte[4];
        stream.read(hdr, 0, 4);

        // A one-element array serves as an out parameter, so checkByteOrder can return a success
        // flag and also hand back the detected order.
        final int[] byteOrder = new int[] { 0 };
        if (!checkByteOrder((short) ByteReader.readShort(hdr, 0), true, byteOrder)) {
            return null;
        }

        // The magic word is decoded with the order just found, so a big-endian ("MM") file and a
        // little-endian ("II") file both yield 42.
        short magic = (byteOrder[0] == 0x4D4D)
            ? Endian.readBigEndianShort(hdr, 2)
            : (short) ByteReader.readShort(hdr, 2);
        if (magic != (short) 42) {
            // unknown magic
            throw new InvalidFormatException("The EXIF header is unknown. Probably it is not a EXIF data format.");
        }

        // reset position to read first IFD
        stream.setPosition(stream.getPosition() - 4);

        // return read ifd stream
        return IfdReader.readIfdAt(stream, byteOrder[0]);
    }

    /**
     * Stores 0x4949 or 0x4D4D in order[0] and returns true; for any other value it stores 0 and
     * either throws or returns false, depending on throwOnError.
     */
    public static boolean checkByteOrder(short byteOrder, boolean throwOnError, int[] order) {
        // determine byte order

        if (byteOrder == 0x4949) // "II"
        {
            order[0] = 0x4949;
            return true;
        } else if (byteOrder == 0x4D4D) // "MM"
        {
            order[0] = 0x4D4D;
            return true;
        } else {
            // unknown byte order
            order[0] = 0;
            if (throwOnError)
                throw new InvalidFormatException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
            return false;
        }
    }

    /**
     * Unlike readExifHeader, this rewinds to absolute offset 0 before reading the IFD, so it
     * expects the TIFF header at the very start of the stream. The errorTolerance flag is passed
     * on as checkByteOrder's throwOnError and also decides whether a bad magic throws.
     */
    public static TiffStream readTiffHeader(DataStream stream, boolean errorTolerance) {
        byte[] hdr = new byte[4];
        stream.read(hdr, 0, 4);

        final int[] byteOrder = new int[] { 0 };
        if (!checkByteOrder((short) ByteReader.readShort(hdr, 0), errorTolerance,byteOrder)) {
            return null;
        }

        short magic = (byteOrder[0] == 0x4D4D)
            ? Endian.readBigEndianShort(hdr, 2)
            : (short) ByteReader.readShort(hdr, 2);
        // With a bad magic and errorTolerance false, nothing is thrown and control falls through
        // to the null return below.
        if (magic != (short) 42) {
            // unknown magic
            if (errorTolerance)
                throw new InvalidFormatException("The tiff header is unknown. Probably it is not a tiff file format.");
        } else {
            // reset position to read first IFD
            stream.seek(0, 0);

            // return read ifd stream
            return IfdReader.readIfdAt(stream, byteOrder[0]);
        }
        // Reached only when the magic differs from 42 and errorTolerance is false.
        return null;
    }

	/**
	 * The header is checked with throwing enabled, so a non-TIFF stream fails here rather than
	 * reaching readAllImages with null. readAllImages then seeks to offset 4 on its own, so it
	 * does not depend on where readIfdAt left the position.
	 */
	public MultiPageImage readImage(ImageSource source, ReadOptions options) {
        TiffStream ifdStream = readTiffHeader(source.getStream(), true);
        TiffFrame[] frames = readAllImages(ifdStream, options);
        return new PagedImage(frames);
    }

    /**
     * Reads the exif metadata for tiff file.
     * @param stream Tiff input stream.
     * @return Returns first found metadata in IFD structure.
     */
    static ExifMetadata readMetadata(TiffStream stream) {
        // read metadata for first image frame
        stream.seek(4, 0);
        // Offset 4 of a TIFF header holds the 32-bit offset of the first IFD; masking keeps values
        // above 2^31 positive instead of sign-extended.
        long exifOffset = stream.readInt() & 0xFFFFFFFFL;
        ExifMetadata metadata = null;

        if (exifOffset > 0) {
            long ifdPosition = stream.seek(exifOffset, 0);
            IfdEntry[] entries = readIfdEntries(stream);

            // seek to the next IFD offset
            stream.seek(ifdPosition + (2 + entries.length * 12), 0);
            // The IFD that follows the first one (its pointer is read just below) is examined for
            // a thumbnail, using the entries whose values go into thumbnailOffset and
            // thumbnailSize.
            boolean hasThumbnail = false;
            long thumbnailOffset = 0;
            long thumbnailSize = 0;
            // The next-IFD pointer sits right after the count word and the entry slots, at
            // ifdPosition + 2 + n*12; for example, an IFD at 8 with 10 entries has it at 130.
            int thumbnailOffsetEntry = Numeric.toInt(stream.readInt(), 10);
            if (thumbnailOffsetEntry != 0) {
                stream.seek(thumbnailOffsetEntry, 0);
                IfdEntry[] thumbnailMetaEntries = readIfdEntries(stream);
                for (int i = 0; i < thumbnailMetaEntries.length; i++) {
                    // Tag 259 with a first value of 6 sets hasThumbnail. The casts to ShortTag and
                    // LongTag assume each tag uses that entry type; any other type makes the cast
                    // throw.
                    if (Numeric.asInt(thumbnailMetaEntries[i].getTag(), 8) == 259
                        && Numeric.asInt(((ShortTag) thumbnailMetaEntries[i]).getValue()[0], 8) == 6) {
                        hasThumbnail = true;
                    }

                    if (Numeric.asInt(thumbnailMetaEntries[i].getTag(), 8) == 513) {
                        thumbnailOffset = ((LongTag) thumbnailMetaEntries[i]).getValue()[0];
                    }

                    if (Numeric.asInt(thumbnailMetaEntries[i].getTag(), 8) == 514) {
                        thumbnailSize = ((LongTag) thumbnailMetaEntries[i]).getValue()[0];
                    }
                }

                // Before allocating, the offset-plus-size range must lie within the stream and the
                // size must fit an int array, so a corrupt size cannot cause an oversized
                // allocation or a read past the end.
                if (hasThumbnail
                    && Numeric.asLong(thumbnailOffset, 10) > 0
                    && Numeric.asLong(thumbnailSize, 10) > 0
                    && (thumbnailOffset & 0xFFFFFFFFL) + (thumbnailSize & 0xFFFFFFFFL) <= stream.getLength()
                    && (thumbnailSize & 0xFFFFFFFFL) <= Integer.MAX_VALUE) {
                    stream.seek(thumbnailOffset & 0xFFFFFFFFL, 0);
                    byte[] thumbnailData = new byte[(int) (thumbnailSize & 0xFFFFFFFFL)];
                    stream.read(thumbnailData, 0, Numeric.toInt(thumbnailSize, 10));
                }
            }

            // read exif data
            SubIfdGroups subIfds = collectSubIfds(entries, stream, exifOffset, null);
            // When the Exif or GPS pointer leads somewhere, the main entries and the Exif sub-IFD
            // entries are merged into one list; otherwise the plain main entries become the
            // metadata, and an empty IFD gives null.
            if (subIfds.hasAnyIfds()) {
                ObjectList<IfdEntry> exifEntries = new ObjectList<>();
                exifEntries.addRange(ArrayHelper.asList(entries));

                // add Exif entries
                if ((subIfds.getExifIfds() != null) && (subIfds.getExifIfds() != entries)) {
                    // The reference check skips the append when the Exif pointer resolved back to
                    // the main IFD, which would otherwise add every main entry twice.
                    exifEntries.addRange(ArrayHelper.asList(subIfds.getExifIfds()));
                }

                metadata = new ExifMetadata();
                metadata.setEntries(exifEntries.toArray(new IfdEntry[0]));
                metadata.setGpsEntries(subIfds.getGpsIfds());
                metadata.setInteropEntries(subIfds.getInteropIfds());
                metadata.setMetadata(null);
            } else if (entries.length > 0) {
                metadata = new ExifMetadata();
                metadata.setEntries(entries);
                metadata.setMetadata(null);
            }
        }

        return metadata;
    }

    /// <summary>
    /// Finds the sub-IFD referenced by the specified tag.
    /// </summary>
    /// <param name="entries">The entries.</param>
    /// <param name="stream">Tiff input stream.</param>
    /// <param name="mainIfdOffset">The main IFD offset.</param>
    /// <param name="tag">The tag of the sub-IFD pointer.</param>
    /// <param name="options">The options to use.</param>
    /// <returns>
    /// Entries of the sub-IFD, or null if not found.
    /// </returns>
    private static IfdEntry[] findSubIfd(IfdEntry[] entries, TiffStream stream, long mainIfdOffset, int tag, ReadOptions options) {
        // The entries are scanned backwards, so when a tag appears more than once the last
        // occurrence wins. The loop breaks after the first match even if its value cannot be used,
        // so earlier duplicates are never tried.
        IfdEntry[] ifdEntries = null;

        // use the last entry with the tag
        for (int i = entries.length - 1; i >= 0; i--) {
            if (Numeric.asInt(entries[i].getTag(), 8) != Numeric.asInt(tag, 8)) {
                continue;
            }

            IfdEntry entry = entries[i];
            // An entry counts as a pointer when it has exactly one value or is a LongTag; its
            // first value is taken as an unsigned 32-bit offset. Offsets past the stream length
            // are ignored and the result stays null.
            if (Numeric.asLong(entry.getCount(), 10) == 1 || ObjectHelper.typeOf(entry) == Numeric.typeToken(LongTag.class)) {
                long offset = Numeric.castTo(entries[i].getValue(), long[].class)[0] & 0xFFFFFFFFL;
                if (offset <= stream.getLength()) {
                    // A pointer back to the main IFD returns the same array instead of reading it
                    // again, and callers detect this case by reference identity.
                    if (offset == mainIfdOffset) {
                        ifdEntries = entries; // reuse
                    } else {
                        // read sub IFD data
                        long position = stream.getPosition();
                        stream.seek(offset, 0);
                        // The caller's position is saved before the sub-IFD read and restored
                        // afterwards, because readIfd moves the stream and callers go on reading
                        // from where they were.
                        ifdEntries = readIfd(stream, options).entries;

                        stream.seek(position, 0);
                    }
                }
            }

            break;
        }

        return ifdEntries;
    }

    /**
     * Resolves the Exif (0x8769) and GPS (0x8825) pointers of one IFD. Each lookup returns entries
     * or null independently, so a file may have either group, both or neither.
     */
    private static SubIfdGroups collectSubIfds(IfdEntry[] mainIfdEntries, TiffStream stream, long mainIfdOffset, ReadOptions options) {
        SubIfdGroups result = new SubIfdGroups();

        IfdEntry[] ifdEntries = findSubIfd(mainIfdEntries, stream, mainIfdOffset, 0x8769, options);
        if (ifdEntries != null) {
            if (ifdEntries == mainIfdEntries) {
                result.setExifIfds(ifdEntries); // reuse
            } else {
                result.setExifIfds(ifdEntries);
            }
        }

        ifdEntries = findSubIfd(mainIfdEntries, stream, mainIfdOffset, 0x8825, options);
        if (ifdEntries != null) {
            // A GPS pointer that resolves to the main IFD is stored in the Exif slot rather than
            // the GPS slot, overwriting whatever the Exif lookup stored.
            if (ifdEntries == mainIfdEntries) {
                result.setExifIfds(ifdEntries); // reuse
            } else {
                result.setGpsIfds(ifdEntries);
            }
        }

        return result;
    }

    /**
     * Result holder for collectSubIfds; any group may be null, and hasAnyIfds is true when at
     * least one is set.
     */
    private static class SubIfdGroups {
        public IfdEntry[] getExifIfds() { return this.exifIfds; }

        public void setExifIfds(IfdEntry[] value) { this.exifIfds = value; }
        private IfdEntry[] exifIfds;

        public IfdEntry[] getGpsIfds() { return this.gpsIfds; }

        public void setGpsIfds(IfdEntry[] value) { this.gpsIfds = value; }
        private IfdEntry[] gpsIfds;

        public IfdEntry[] getInteropIfds() { return this.interopIfds; }

        public void setInteropIfds(IfdEntry[] value) { this.interopIfds = value; }
        private IfdEntry[] interopIfds;

        public boolean hasAnyIfds() {
            return (getExifIfds() != null) || (getGpsIfds() != null) || (getInteropIfds() != null);
        }
    }

    /**
     * Reads with null options, so any RecoverableReadException propagates instead of truncating
     * the list. The copy shares the same entries array, because copyInto assigns references.
     */
    public static IfdEntry[] readIfdEntries(TiffStream stream) {
        Ifd ifd = readIfd(stream, null);
        return ifd.copy().entries;
    }

    /**
     * Expects the stream at the IFD's 16-bit entry count. It returns an Ifd whose nextOffset holds
     * that entry count, which readAllImages multiplies by 12 to find the next-IFD pointer.
     */
    private static Ifd readIfd(TiffStream stream, ReadOptions options) {
        long entryCount = Numeric.asLong(stream.readUInt16(), 8);
        long dataOffset = stream.getPosition();

        // Each entry is read at its fixed slot, dataOffset, which grows by 12 per entry. Seeking
        // before every read means each entry starts at its own slot no matter where the previous
        // read left the position.
        IfdEntry[] entries = new IfdEntry[(int) Numeric.asLong(entryCount, 10)];
        for (int i = 0; i < Numeric.asLong(entryCount, 10); ) {
            // read entry data

            stream.seek(dataOffset, 0);

            try {
                IfdEntry entry = IfdEntry.read(stream);
                entries[i] = entry;

                dataOffset += 12; // next Ifd entry
                i++;
            } catch (RecoverableReadException e) {
                // With no options or a tolerance of 0 the error propagates. Otherwise the entries
                // read so far are kept: for example, a failure at index 4 of a 10-entry IFD
                // returns 4 entries.
                if (options == null || options.getErrorTolerance() == 0) {
                    throw e;
                }

                // keep the entries read so far and stop reading
                IfdEntry[] newentries = new IfdEntry[i];
                System.arraycopy(entries, 0, newentries, 0, i);
                entries = newentries;
                break;
            }
        }

        Ifd ifd = new Ifd();
        // The count is stored here, not the 32-bit next-IFD pointer; the pointer is read later
        // from the stream by readAllImages and fixStripByteCounts.
        ifd.nextOffset = entryCount & 0xFFFFFFFFL;
        ifd.entries = entries;

        return ifd;
    }

    /**
     * The holder array carries the tables from one IFD to the next. Only the first matching entry
     * is taken, and an IFD without the tag leaves the earlier value in place.
     */
    private static void findJpegTables(IfdEntry[] entries, byte[][] jpegTables) {
        for (IfdEntry entry : entries) {
            // JPEG decoding tables
            if (Numeric.asInt(entry.getTag(), 8) == 347) {
                // cache jpg tables in first IFD
                jpegTables[0] = Numeric.castTo(entry.getValue(), byte[].class);
                return;
            }
        }
    }

    /**
     * Fills in strip byte counts only when strip offsets exist and the counts are missing or start
     * with 0. The stream must be positioned at the IFD's next-IFD pointer; ifdEnd is that same
     * position, and the stream is returned to it after the read.
     */
    private static void fixStripByteCounts(IfdView ifd, TiffStream stream, long ifdStart, long ifdEnd) {
        IfdEntry[] entries = ifd.getEntries();

        long entryCount = Numeric.asLong(entries.length, 9);
        long[] sizes = ifd.getStripByteCounts();
        long[] offsets = ifd.getStripOffsets();

        // Offsets that are absent, empty or start at 0 leave nothing to size against, so the
        // counts are left as they are.
        if (offsets == null || offsets.length <= 0 || Numeric.asLong(offsets[0], 10) == 0)
            return; // nothing to do

        if (sizes != null && (sizes.length <= 0 || Numeric.asLong(sizes[0], 10) != 0)) {
            // only missing or zero valued sizes are estimated
            return;
        }

        if (sizes == null) {
            sizes = new long[offsets.length];
        }

        // try to read next ifd offset and limit stream to EOF if not found
        long dataEndOffset = stream.readInt();
        // The pointer just read is used as the end of this IFD's data; a value of 0 or one past
        // the stream length falls back to the stream length.
        stream.seek(ifdEnd, 0);
        if (Numeric.asLong(dataEndOffset, 10) == 0 || Numeric.asLong(dataEndOffset, 10) > stream.getLength())
            dataEndOffset = Numeric.asLong(stream.getLength(), 11);

        long offset, size;
        if (ifd.getCompression() != 1) // compressed
        {
            // Strip data is assumed to begin right after the IFD: the count word, the 12-byte
            // slots, the 4-byte next pointer and every entry's byte length. Example: ifdStart 8,
            // 10 entries totalling 40 bytes gives 8+2+120+4+40 = 174; with data ending at 1174,
            // size becomes 1000.
            offset = Numeric.asLong(Numeric.asLong(Numeric.asLong(Numeric.asLong(Numeric.asLong(ifdStart, 11), 10) + Numeric.asLong(2L, 10), 10) + Numeric.asLong(Numeric.asLong(entryCount , 10) * Numeric.asLong(12, 9), 10), 10) + 4L, 10);
            for (IfdEntry entry : entries) {
                offset = Numeric.asLong(Numeric.asLong(offset, 10) + Numeric.asLong(entry.getByteLength(), 10), 10);
            }

            size = Numeric.asLong(Numeric.asLong(dataEndOffset, 10) - Numeric.asLong(offset, 10), 10);
            // With planar configuration 2 the remaining bytes are shared among the sample planes,
            // so the 1000 above with 3 samples per pixel gives 333 per strip.
            if (ifd.getPlanarConfig() == 2) {
                size = Numeric.asLong(Numeric.asLong(size, 10) / Numeric.asLong(ifd.getSamplesPerPixel(), 8), 10);
            }

            // all strips get the same length
            int i;
            for (i = 0; i < sizes.length; i++) {
                sizes[i] = size;
            }
            // After the loop i equals sizes.length, so it is stepped back to the last strip. sizes
            // is non-empty here because an empty existing array returned early and a new one has
            // offsets.length (at least 1) slots.
            i--;

            // clip the last strip to the dataEndOffset
            if (Numeric.asLong(Numeric.asLong(offsets[i], 10) + Numeric.asLong(sizes[i], 10), 10) > Numeric.asLong(dataEndOffset, 10))
                sizes[i] = Numeric.asLong(Numeric.asLong(dataEndOffset, 10) - Numeric.asLong(offsets[i], 10), 10);
        } else {
            // uncompressed strips: scan line size times channel count
            size = computeScanLineSize(ifd);
            // Uncompressed strips each get the scan line size multiplied by the channel count from
            // Photometric; the end-of-data limit is not applied in this branch.
            long mult = Numeric.asLong(Photometric.channelCount(ifd), 9);
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = Numeric.asLong(Numeric.asLong(size, 10) * Numeric.asLong(mult, 10), 10);
            }
        }

        ifd.setStripByteCounts(sizes);
    }

    /// <summary>
    /// Computes the scan line size for the specified IFD.
    /// </summary>
    /// <param name="ifd">The Ifd.</param>
    /// <returns>Scan line size in bytes.</returns>
    private static long computeScanLineSize(IfdView ifd) {
        // A missing or empty bits-per-sample array throws, because every branch below needs
        // bps[0].
        int[] bps = ifd.getBitsPerSample();
        if (bps == null || bps.length == 0) {
            throw new UnsupportedDataException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }

        long numerator;
        if (ifd.getPlanarConfig() == 1) {
            if (ifd.getPhotometric() == 6) // YCbCr
            {
                IfdEntry subSamplingEntry = ifd.getTag(530); // YCbCrSubSampling
                // When the subsampling tag is absent, a horizontal factor of 2 is assumed. A
                // present tag must hold a non-empty int array whose first value is non-zero,
                // otherwise an UnsupportedDataException is thrown.
                if (subSamplingEntry == null) {
                    subSamplingEntry = new ShortTag(530);
                    subSamplingEntry.setValue(new int[] { 2 });
                }

                if (!Numeric.isInstance(subSamplingEntry.getValue(), int[].class)) {
                    throw new UnsupportedDataException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }

                int[] subSamplings = Numeric.castTo(subSamplingEntry.getValue(), int[].class);
                if (subSamplings.length == 0) {
                    throw new UnsupportedDataException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                }

                int hh = subSamplings[0];
                if (Numeric.asInt(hh, 8) == 0) {
                    throw new UnsupportedDataException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }

                // This is the width divided by the factor, rounded up; for example, width 101 with
                // factor 2 gives 51. A result beyond the int range is replaced by 0.
                long stride = ((ifd.getWidth() & 0xFFFFFFFFL) + ((hh & 0xFFFFL) - 1L)) / (hh & 0xFFFFL);
                if (stride > 0x7FFFFFFFL) {
                    stride = 0;
                }

                // Bits are rounded up to whole bytes: stride 50, factor 2 and 8 bits gives
                // (50*2*8+7)/8 = 100 bytes.
                long lineSize = Numeric.asLong(Numeric.asLong(Numeric.asLong(Numeric.asLong(Numeric.asLong(Numeric.asLong(Numeric.asLong(stride, 11), 10) * Numeric.asLong(hh, 8), 10), 10) * Numeric.asLong(bps[0], 8), 10) + 7L, 10) / 8L, 10);
                // Adds two chroma bytes per subsampled block to the luma bytes, so 100 luma bytes
                // with factor 2 give 100 + 2*50 = 200.
                return Numeric.asLong(Numeric.asLong(lineSize, 10) + Numeric.asLong(2L * Numeric.asLong(Numeric.asLong(lineSize, 10) / Numeric.asLong(hh, 8), 10), 10), 10);
            }
            // With interleaved (chunky) samples every pixel carries all its samples; for example,
            // width 10, 3 samples and 8 bits gives (240+7)/8 = 30 bytes.
            numerator = Numeric.asLong(Numeric.asLong(ifd.getWidth(), 10) * Numeric.asLong(ifd.getSamplesPerPixel(), 8), 10);
        } else {
            // With separate planes one line holds a single sample per pixel, so only the width is
            // multiplied by the bit depth.
            numerator = ifd.getWidth();
        }

        return Numeric.asLong(Numeric.asLong(Numeric.asLong(Numeric.asLong(numerator, 10) * Numeric.asLong(bps[0], 8), 10) + 7L, 10) / 8L, 10);
    }

    /// <summary>
    /// Reads all images from tiff.
    /// </summary>
    /// <param name="tiffStream">The tiff stream.</param>
    /// <param name="context">The context.</param>
    /// <returns>Array of images.</returns>
    /// <remarks>Throws InvalidFormatException if the file cannot be read.</remarks>
    private TiffFrame[] readAllImages(TiffStream tiffStream, ReadOptions context) {
        // Walks the IFD chain from the header pointer and decodes each non-empty IFD into a frame.
        // visitedOffsets stops a chain that points back to an IFD already read, and the loop ends
        // on a zero pointer, a pointer at or past the stream end, or an empty IFD.
        ObjectList<TiffFrame> results = new ObjectList<>();
        TiffStream stream = tiffStream;
        byte[][] jpegTables = new byte[][]{ null };
        HashSet<Long> visitedOffsets = new HashSet<>();

        // read images
        try {
            // ifdOffset always holds the position of a 4-byte pointer field: first the header's at
            // 4, then each IFD's next-IFD field.
            for (long ifdOffset = 4; ; ) {
                stream.seek(ifdOffset, 0);
                ifdOffset = stream.readInt() & 0xFFFFFFFFL;
                if (ifdOffset >= stream.getLength()) break;
                // The set is checked only for non-zero offsets, and a repeated offset ends the
                // walk instead of looping forever.
                if (ifdOffset > 0 && !visitedOffsets.add(ifdOffset)) break;

                if (ifdOffset > 0) {
                    stream.seek(ifdOffset, 0);

                    Ifd ifd = new Ifd();
                    // Caching is turned off only for the entry read and is always turned back on
                    // in finally, even when readIfd throws.
                    stream.setCacheEnabled(false);
                    try {
                        readIfd(stream, context).copyInto(ifd);
                    } finally {
                        stream.setCacheEnabled(true);
                    }
                    IfdView view = new IfdView(ifd.entries);
                    SubIfdGroups groups = collectSubIfds(ifd.entries, stream, ifdOffset, context);
                    final long ifdStart = ifdOffset;
                    // nextOffset holds the entry count, so this moves to the next-IFD pointer: for
                    // an IFD at 8 with 10 entries that is 8 + 120 + 2 = 130, which the next
                    // iteration reads.
                    ifdOffset += ifd.nextOffset * 12 + 2;
                    stream.seek(ifdOffset, 0);

                    // This must run while the stream sits on the next-IFD pointer, because
                    // fixStripByteCounts reads that pointer as its end-of-data limit.
                    fixStripByteCounts(view, stream, ifdStart, ifdOffset);

                    // An IFD with no entries ends the walk, and no frame is added for it.
                    if (ifd.entries.length <= 0) // IFD is empty
                    {
                        break;
                    }

                    final int height = Numeric.toInt(view.getHeight(), 10);
                    final int width = Numeric.toInt(view.getWidth(), 10);

                    // JPEG decoding tables
                    findJpegTables(ifd.entries, jpegTables);

                    if (view.containsTag(259)) {
                        // The check runs only when the compression tag is present, and it uses
                        // binarySearch on the list sorted in the static block.
                        boolean unsupported = supportedCompressions.binarySearch(view.getCompression()) < 0;
                        if (unsupported) {
                            String compression = Enums.getName(CompressionType.class, view.getCompression());
                            throw new UnsupportedCompressionException("Unsupported compression type " + compression);
                        }
                    }

                    // The decoder gets its own IfdView, while the frame below keeps the original
                    // view.
                    IfdView copy = new IfdView(view);

                    final ImageDecoder decodeOptions = new ImageDecoder(copy, width, height, stream.getSource(), context);
                    ImageFilter decodeFilter = Numeric.tryCast(decodeOptions.getDecodeOptions(), ImageFilter.class);
                    if (decodeFilter != null) {
                        decodeFilter.setData(jpegTables[0]);
                    }
                    // JPEG tables from this or an earlier IFD go to a decoder that is an
                    // ImageFilter, and decoders that are EntryProcessors also receive the raw
                    // entries.
                    if (Numeric.isInstance(decodeOptions.getDecodeOptions(), EntryProcessor.class)) {
                        Numeric.tryCast(decodeOptions.getDecodeOptions(), EntryProcessor.class).processEntries(ifd.entries);
                    }

                    TiffFrame image = new TiffFrame(view, width, height, decodeOptions);
                    // Metadata is attached only when an Exif or GPS sub-IFD was found; frames
                    // without either carry none.
                    if (groups.hasAnyIfds()) {

                        ExifMetadataBuilder builder = new ExifMetadataBuilder();
                        builder.setEntries(groups.getExifIfds());
                        builder.setGpsEntries(groups.getGpsIfds());
                        builder.setInteropEntries(groups.getInteropIfds());
                        builder.setSeekableSource(Numeric.isInstance(stream, SeekableSource.class));

                        image.setMetadata(builder);
                    }

                    results.addItem(image);
                }

                // A zero pointer ends the walk here after the block above was skipped; an offset
                // that has gone through the block is positive, so the walk continues.
                if (ifdOffset <= 0) {
                    // not valid offset
                    break;
                }
            }

            TiffFrame[] result = new TiffFrame[results.size()];
            results.copyToTArray(result, 0);
            return result;
        } catch (RuntimeException ex) {
            // Any RuntimeException thrown during the walk, including the compression error above,
            // is rethrown as InvalidFormatException carrying the original message.
            throw new InvalidFormatException(Strings.concat(new String[]{"Unable to read file. Exception: ", ex.getMessage()}));
        }
    }

    /**
     * Pair of an entry array and a count value, as filled in by readIfd.
     */
    private static class Ifd extends ObjectBase {
        public IfdEntry[] entries;

        public long nextOffset;

        public Ifd() {
            super();
        }

        /**
         * A shallow copy: the target shares the same entries array, so changing an element through
         * one Ifd is visible through the other.
         */
        public void copyInto(Ifd copy) {
            copy.entries = this.entries;
            copy.nextOffset = this.nextOffset;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object objectTo) {
            copyInto((Ifd) objectTo);
        }

        public Ifd copy() {
            Ifd result = new Ifd();
            copyInto(result);
            return result;
        }

        /**
         * Entries are compared with ObjectHelper.arrayEquals rather than by reference, so two Ifd
         * objects over different arrays can still be equal.
         */
        private boolean sameAs(Ifd other) {
            return ObjectHelper.arrayEquals(other.entries, this.entries) && (other.nextOffset == this.nextOffset);
        }

        @Override
        public boolean equals(Object other) {
            if (ObjectHelper.refEquals(null, other)) return false;
            if (ObjectHelper.refEquals(this, other)) return true;
            if (!(other instanceof Ifd)) return false;

            return sameAs((Ifd) other);
        }
    }
}
