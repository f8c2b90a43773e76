/*
 * Loads a TIFF stream as a multi-frame image. load builds a reader with ExifParser, then
 * readFrames walks the IFD chain starting from the pointer at byte 4, making one TiffImage per IFD
 * that has entries. If an IFD's Compression value is not in ExifParser.supportedCompressions, its
 * pixels are first decoded through a Bitmap and copied in by TileSource; every other IFD gets a
 * TiffFrame codec plus EXIF and XMP metadata. Before each frame is built, computeStripByteCounts
 * fills in missing StripByteCounts, using estimateScanLineSize for uncompressed data.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.external.vendor.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.external.vendor.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.external.vendor.imaging.exif.ExifData;
import com.belvovio.search.internal.fileformats.tiff.LongRational;
import com.belvovio.search.internal.fileformats.tiff.MultiFrameTiffImage;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.fileformats.tiff.TiffImage;
import com.belvovio.search.internal.external.vendor.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.external.vendor.imaging.fileformats.tiff.filemanagement.TiffStreamAware;
import com.belvovio.search.internal.fileformats.tiff.tifftagtypes.UnsignedShortArrayTag;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.external.vendor.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.tiff.codec.TiffFrame;
import com.belvovio.search.internal.external.vendor.imaging.internal.decoding.TiffDecoder;
import com.belvovio.search.internal.external.vendor.imaging.internal.formats.CodecInfo;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory2;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.external.vendor.imaging.internal.pixels.PixelReader;
import com.belvovio.search.internal.external.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.external.vendor.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.external.vendor.imaging.xmp.XmpData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TiffReader implements ImageReader2 {

    /**
     * Fills StripByteCounts only when the tag is missing or its first entry is zero. Does nothing
     * when StripOffsets is missing, empty or starts at zero. iftOffset is where the IFD starts,
     * and tiffDataStartOffset is the field holding the next IFD pointer. All arithmetic is masked
     * to 32 unsigned bits.
     */
    private static void computeStripByteCounts(TiffOptions options, TiffDataReader reader, long iftOffset, long tiffDataStartOffset) {
        TiffDataType[] tiffDataTypes = options.getTags();
        long tagCount = (long) tiffDataTypes.length & 0xFFFFFFFFL;

        long[] stripBytesCount = options.getCachedLongTag(279); // StripByteCounts
        long[] stripOffsets = options.getCachedLongTag(273);    // StripOffsets
        if (stripOffsets == null || stripOffsets.length <= 0 || (stripOffsets[0] & 0xFFFFFFFFL) == 0) {
            return;
        }

        // The length of StripByteCounts is equal to the length of StripOffsets
        if (stripBytesCount == null || (stripBytesCount.length > 0 && (stripBytesCount[0] & 0xFFFFFFFFL) == 0)) {
            if (stripBytesCount == null) {
                stripBytesCount = new long[stripOffsets.length];
            }
            // The next IFD pointer bounds the strip data. A zero pointer, or one past the end of
            // the data, falls back to the reader length.
            long nextIfdOffset = (reader.readULong(tiffDataStartOffset) & 0xFFFFFFFFL);
            if (nextIfdOffset == 0 || nextIfdOffset > reader.getLength()) {
                nextIfdOffset = reader.getLength() & 0xFFFFFFFFL;
            }
            if (options.getCompression() != 1) {        // not Compression.NoCompression
                // First I assume that all strips have the same size, then I reduce this value if the last strip is shorter

                // Analysing position of last strip data and comparing it with file size
                long totalSizeOfAllLogTagsData = ((((iftOffset & 0xFFFFFFFFL) + 2 & 0xFFFFFFFFL) + ((tagCount & 0xFFFFFFFFL) * 12 & 0xFFFFFFFFL) & 0xFFFFFFFFL) + 4) & 0xFFFFFFFFL;
                // The estimate starts after the IFD: 2 count bytes, 12 bytes per entry, the 4-byte
                // pointer, then each tag's aligned data. Example: an IFD at 8 with 10 tags and 40
                // aligned data bytes ends at 8+2+120+4+40 = 174. With the bound at 10000, every
                // strip is first set to 9826 bytes.
                for (TiffDataType tiffDataType : tiffDataTypes) {
                    totalSizeOfAllLogTagsData = (totalSizeOfAllLogTagsData & 0xFFFFFFFFL) + (tiffDataType.getAlignedDataSize() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                }

                // Data of the last strip lasts till the end of file, but file can contain some additional padding.
                long stripDataEstimatedSize = ((nextIfdOffset & 0xFFFFFFFFL) - (totalSizeOfAllLogTagsData & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
                // With separate planes, the estimate is split between channels, e.g. 9826 / 3
                // samples = 3275 bytes per strip.
                if (options.getPlanarConfiguration() == 2) { // if PlanarConfiguration.SeparatePlane, so each strip contains data for one channel
                    stripDataEstimatedSize = (stripDataEstimatedSize & 0xFFFFFFFFL) / (options.getSamplesPerPixel() & 0xFFFF) & 0xFFFFFFFFL;
                }

                for (int i = 0; i < stripBytesCount.length; i++) {
                    stripBytesCount[i] = stripDataEstimatedSize;
                }

                // Only the last strip is checked against the bound. With the last offset at 9000
                // and 9826 estimated bytes, it overshoots 10000, so it is cut to 10000 - 9000 =
                // 1000.
                if (((stripOffsets[stripBytesCount.length - 1] & 0xFFFFFFFFL) + (stripBytesCount[stripBytesCount.length - 1] & 0xFFFFFFFFL) & 0xFFFFFFFFL) > (nextIfdOffset & 0xFFFFFFFFL)) {   // Analysing the case, when total size of all stripes exceeds EOF
                    stripBytesCount[stripBytesCount.length - 1] = (nextIfdOffset & 0xFFFFFFFFL) - (stripOffsets[stripBytesCount.length - 1] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    // Setting the real size for the last strip
                }
            } else {
                // Uncompressed strips hold whole rows, so each count is scan line size times rows
                // per strip, e.g. 300 bytes x 16 rows = 4800.
                Arrays.fill(stripBytesCount, (estimateScanLineSize(options) & 0xFFFFFFFFL) * (TiffColorConverter.computeRowsPerStrip(options) & 0xFFFFFFFFL & 0xFFFFFFFFL) & 0xFFFFFFFFL);
            }
            // Written back to the options so the frame built from them sees the computed counts.
            options.setStripByteCounts(stripBytesCount);
        }
    }

    /**
     * Returns the byte length of one row in a strip, using only the first BitsPerSample value.
     * Throws ImageDecodeException when BitsPerSample is missing or empty, or when a YCbCr
     * subsampling tag is not an int array, is empty or holds zero.
     */
    private static long estimateScanLineSize(TiffOptions options) {
        long result;
        int[] bpsVal = options.getBitsPerSample();
        if (bpsVal == null || bpsVal.length == 0) {
            throw new ImageDecodeException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
        }
        if (options.getPlanarConfiguration() == 1) {
            if (options.getPhotometric() == 6) {    // is color space YCbCr?
                TiffDataType subsamplingTag = options.getTag(530); // YCbCrSubSampling
                // A missing subsampling tag is treated as a horizontal factor of 2.
                if (subsamplingTag == null) {
                    subsamplingTag = new UnsignedShortArrayTag(530);
                    subsamplingTag.setValue(new int[]{2});
                }
                if (!TypeUtils.isInstance(subsamplingTag.getValue(), int[].class)) {
                    throw new ImageDecodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
                }
                int[] horzInt = TypeUtils.safeCast(subsamplingTag.getValue(), int[].class);
                if (horzInt == null || horzInt.length == 0) {
                    throw new ImageDecodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
                }
                if ((horzInt[0] & 0xFFFF) == 0) {
                    throw new ImageDecodeException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }
                long nsamples = options.getImageWidth() & 0xFFFFFFFFL;
                // Rounds the width up to whole subsampling blocks, e.g. width 101 with factor 2
                // gives 51 blocks.
                nsamples = (nsamples + ((horzInt[0] & 0xFFFF) - 1)) / (horzInt[0] & 0xFFFF);
                // A block count above the int range becomes 0, which makes the scan line size 0.
                if (nsamples > Integer.MAX_VALUE) {
                    nsamples = 0;
                }
                long scanLineSize = (((((nsamples & 0xFFFFFFFFL) * (horzInt[0] & 0xFFFF) & 0xFFFFFFFFL & 0xFFFFFFFFL) * (bpsVal[0] & 0xFFFF) & 0xFFFFFFFFL) + 7) & 0xFFFFFFFFL) / 8 & 0xFFFFFFFFL;
                // Adds two chroma bytes per block of luma bytes. Example: width 100, factor 2, 8
                // bits gives 50 blocks, (50*2*8+7)/8 = 100 luma bytes, plus 100/2*2 = 100, so 200.
                scanLineSize = (scanLineSize & 0xFFFFFFFFL) + (((scanLineSize & 0xFFFFFFFFL) / (horzInt[0] & 0xFFFF) & 0xFFFFFFFFL) * 2 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                result = scanLineSize;
            } else {
                // Interleaved samples: width x samples x bits, rounded up to bytes, e.g. 100 x 3 x
                // 8 bits = 300 bytes.
                long nsamples = (options.getImageWidth() & 0xFFFFFFFFL) * (options.getSamplesPerPixel() & 0xFFFF) & 0xFFFFFFFFL;
                result = (((((nsamples & 0xFFFFFFFFL) * (bpsVal[0] & 0xFFFF) & 0xFFFFFFFFL) + 7) & 0xFFFFFFFFL) / 8) & 0xFFFFFFFFL;
            }
        } else {
            // For Planar configuration (when samples are in different Strips)
            result = ((((options.getImageWidth() & 0xFFFFFFFFL) * (bpsVal[0] & 0xFFFF) & 0xFFFFFFFFL) + 7) & 0xFFFFFFFFL) / 8 & 0xFFFFFFFFL;
        }
        return result;
    }

    /**
     * Reads every frame from the stream through the reader that ExifParser builds, and wraps them
     * in a single MultiFrameTiffImage.
     */
    @Override
    public DisposableItem load(WrappedStream stream, LoadOptions options) {
        TiffDataReader reader = ExifParser.readExifFromStream(stream, true);
        TiffImage[] frames = readFrames(stream, reader, options);
        return new MultiFrameTiffImage(frames);
    }

    /**
     * Returns frames in IFD order. A null stream throws ArgumentNullException before reading. Any
     * RuntimeException inside the loop, including a bad byte-order mark, is rethrown as
     * ImageException carrying its message.
     */
    private static TiffImage[] readFrames(WrappedStream streamContainer, TiffDataReader reader, LoadOptions loadOptions) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        ObjectList<TiffImage> rawFrames = new ObjectList<>();

        byte[] xmpPacketBytes = null;

        try {
            int byteOrder;
            byte[] rawHeader = new byte[2];
            //reading byteOrder
            {
                // The first two header bytes give the byte order, which is then stored in every
                // frame's options.
                reader.readBytes(rawHeader, 0, 0, rawHeader.length);
                if ((rawHeader[0] & 0xFF) == 'I' && (rawHeader[1] & 0xFF) == 'I') {
                    byteOrder = 0x4949; // "II", little-endian
                } else if ((rawHeader[0] & 0xFF) == 'M' && (rawHeader[1] & 0xFF) == 'M') {
                    byteOrder = 0x4D4D; // "MM", big-endian
                } else {
                    throw new ImageDecodeException("Tiff file header is corrupted.");
                }
            }
            // iftOffset always holds the position of a 4-byte IFD pointer. It starts at 4 for the
            // header's first pointer, and later points to the field after each IFD's entries.
            long iftOffset = 4;
            byte[][] xmpPacketBytesPointers = new byte[][]{null};
            Set<Long> visitedIfdOffsets = new HashSet<>();
            do {
                // The chain ends on a pointer at or past the data length, on zero, or on an IFD
                // already visited.
                iftOffset = (reader.readULong(iftOffset) & 0xFFFFFFFFL);
                if (iftOffset >= reader.getLength()) {
                    break;
                }
                // An IFD that was already read ends reading, so a pointer chain that loops back
                // stops here.
                if (!visitedIfdOffsets.add(iftOffset)) {
                    break;
                }

                if (iftOffset > 0) {

                    ExifParser.IfdData ifd;
                    // The IFD is read with exceptions turned off so damaged entries do not abort
                    // it. The finally block turns throwing back on for the rest of the frame.
                    reader.setThrowExceptions(false);
                    try {
                        ifd = ExifParser.readIfd(reader, loadOptions, iftOffset);
                    } finally {
                        reader.setThrowExceptions(true);
                    }

                    TiffOptions newOptions = new TiffOptions(ifd.entries);
                    try {
                        newOptions.setByteOrder(byteOrder);
                        ExifParser.ExifTagSet exifTagSet;
                        XmpData xmpMetadata;
                        {
                            exifTagSet = ExifParser.readExifTagSet(ifd.entries, reader, iftOffset, loadOptions);
                            xmpMetadata = ExifParser.readXmpMetadata(ifd.entries);
                        }

                        long currentIftOffset = iftOffset;
                        // Moves past the 2-byte count and the 12-byte entries to the next-IFD
                        // pointer field. Both computeStripByteCounts and the next loop pass read
                        // this field. Example: an IFD at 8 with ifd.offset 10 gives 8+2+120 = 130.
                        iftOffset += 2 + 12L * (ifd.offset);

                        computeStripByteCounts(newOptions, reader, currentIftOffset, iftOffset);


                        // An IFD with no entries ends the chain without adding a frame.
                        if (ifd.entries.length > 0) {
                            int height = (int) (newOptions.getImageLength() & 0xFFFFFFFFL);
                            int width = (int) (newOptions.getImageWidth() & 0xFFFFFFFFL);

                            // The one-element holder lets readXmpPacket replace the packet.
                            // Whatever it holds afterwards carries over to later IFDs.
                            xmpPacketBytesPointers[0] = xmpPacketBytes;
                            ExifParser.readXmpPacket(ifd.entries, xmpPacketBytesPointers);
                            xmpPacketBytes = xmpPacketBytesPointers[0];

                            // Compressions the TIFF codec does not support are decoded through a bitmap
                            if (newOptions.isTagPresent(259) // Compression
                                    && ExifParser.supportedCompressions.indexOf(newOptions.getCompression()) < 0) {
                                boolean fallbackOnCrcError = true;
                                try {
                                    // The lock on the sync root guards the base stream while the
                                    // Bitmap reads it.
                                    synchronized (streamContainer.getSyncRoot()) {

                                        Bitmap bitmap = new Bitmap(streamContainer.getBaseStream());
                                        decodeWithBitmap:
                                        {
                                            try {

                                                // Frames beyond the bitmap's page count go through the TIFF codec
                                                if (bitmap.getFrameCount(CodecInfo.getPageDimension()) <= rawFrames.size()) {
                                                    break decodeWithBitmap;
                                                }
                                                // Each loop pass adds at most one frame, so the
                                                // count of frames already read is the page index for
                                                // this IFD.
                                                bitmap.selectActiveFrame(CodecInfo.getPageDimension(), rawFrames.size());

                                                TiffOptions pngOptions = new TiffOptions(ifd.entries);
                                                // These flags hand the options and the image to the
                                                // frame list on success. An exception before that
                                                // closes them instead.
                                                boolean disposeOptions = true;
                                                try {

                                                    // The options are rewritten for uncompressed data
                                                    // with three 8-bit samples, using the bitmap's
                                                    // resolution in place of the file's.
                                                    pngOptions.setPhotometric(2);
                                                    pngOptions.setCompression(1);
                                                    pngOptions.setXResolution(new LongRational(TypeUtils.castToUInt32(bitmap.getHorizontalResolution()), 1L));
                                                    pngOptions.setYResolution(new LongRational(TypeUtils.castToUInt32(bitmap.getVerticalResolution()), 1L));
                                                    pngOptions.setBitsPerSample(new int[]{8, 8, 8});

                                                    TiffImage exportedImage = new TiffImage(pngOptions, bitmap.getWidth(), bitmap.getHeight());
                                                    boolean dispose = true;
                                                    try {
                                                        // The pipeline copies the whole bitmap into the
                                                        // image tile by tile through TileSource, under
                                                        // loadOptions.
                                                        Pipeline.processTiles(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()), new TileSource(bitmap, exportedImage), loadOptions);

                                                        rawFrames.addItem(exportedImage);
                                                        dispose = false;
                                                    } finally {
                                                        if (dispose) {
                                                            exportedImage.close();
                                                        }
                                                    }
                                                    disposeOptions = false;
                                                } finally {
                                                    if (disposeOptions) {
                                                        pngOptions.close();
                                                    }
                                                }

                                            } finally {
                                                bitmap.dispose();
                                            }
                                            // Skips the codec path. The enclosing finally blocks
                                            // still release the lock and close newOptions, and the
                                            // loop condition checks the already advanced
                                            // iftOffset.
                                            continue;
                                        }

                                    }
                                } catch (RuntimeException ex) {
                                    // If the bitmap path fails, the frame is added as a TiffImage
                                    // built from the raw entries at the tag dimensions, with no
                                    // codec attached.
                                    fallbackOnCrcError = false;
                                }
                                if (!fallbackOnCrcError) {
                                    rawFrames.addItem(new TiffImage(new TiffOptions(ifd.entries), width, height));
                                    continue;
                                }
                            }
                            // The codec is built on a copy of the options, which is closed once
                            // the frame is built.
                            TiffOptions newOptsWithoutXmp = new TiffOptions(newOptions);
                            try {

                                TiffFrame codec = new TiffFrame(newOptsWithoutXmp, width, height, streamContainer.getBaseStream(), loadOptions);
                                TiffDecoder.applyXmpPacket(codec.getCodec(), null, xmpPacketBytes, ifd.entries);
                                TiffImage tiffImage = TiffImage.create(newOptions, width, height, codec);
                                codec.setTiffImage(tiffImage);
                                if (exifTagSet.hasData()) {
                                    ExifData exifData = new ExifData();
                                    exifData.setTags(exifTagSet.getTags());
                                    exifData.setExifTags(exifTagSet.getExifTags());
                                    exifData.setGpsTags(exifTagSet.getGpsTags());
                                    // The big-endian flag is set only when the reader is a
                                    // TiffStreamAware.
                                    exifData.setBigEndian(TypeUtils.isInstance(reader, TiffStreamAware.class));
                                    tiffImage.setExifData(exifData);
                                }
                                tiffImage.setXmpData(xmpMetadata);

                                rawFrames.addItem(tiffImage);
                            } finally {
                                newOptsWithoutXmp.close();
                            }
                        } else {
                            break;
                        }
                    } finally {
                        newOptions.close();
                    }
                } else {
                    break;
                }


            }
            while (iftOffset > 0);

            // Frames come back in the order their IFDs were reached.
            return rawFrames.toArray(new TiffImage[0]);
        } catch (RuntimeException exception) {
            throw new ImageException(StringHelper.concat(new String[]{"Unable to read file. Exception: ", exception.getMessage()}));
        }
    }

    /**
     * Adapts a decoded Bitmap as a raster source, so the tile pipeline can fill a TiffImage from
     * it.
     */
    private static class TileSource implements RasterSource {

        private final Bitmap reader;
        private final TiffImage image;

        TileSource(Bitmap reader, TiffImage image) {
            this.reader = reader;
            this.image = image;
        }

        @Override
        public final MemoryScope getSource() {
            // Tiles are allocated from the target image's memory manager.
            return image.getMemoryManager();
        }

        @Override
        public final void setSource(MemoryScope memoryScope) {
            throw new NotSupportedException2();
        }

        @Override
        public void fillTile(Rectangle2 rect) {
            int pictureHeight = rect.getHeight();
            int pictureWidth = rect.getWidth();

            // Each tile is copied as width x height ARGB ints, read from the bitmap and written to
            // the same rectangle of the image.
            int[] pixels = new int[pictureWidth * pictureHeight];
            PixelReader.readPixels(reader, pixels, rect);
            image.writeArgbPixels(rect, pixels);
        }

        @Override
        public long getTileDataSize(Rectangle2 rect) {
            // Sizes are given as int element counts so the pipeline can plan tile and row memory.
            return ArrayFactory2.sizeOf(Integer.class, rect.getWidth() * rect.getHeight());
        }

        @Override
        public long getRowDataSize(Rectangle2 rect) {
            return ArrayFactory2.sizeOf(Integer.class, rect.getWidth());
        }

        @Override
        public long getElementSize() {
            return ArrayFactory2.sizeOf(Integer.class, 1);
        }
    }
}
