/*
 * Reads a TIFF stream into a TiffImage that holds one frame reader for each image file directory
 * in the chain. parseTiffPages reads the byte-order mark and then follows the directory offsets
 * starting at byte 4, stopping on a zero, out-of-range, repeated or empty directory. For each
 * directory it builds TiffOptions and uses fillStripOffsets to fill in strip byte counts that are
 * missing or zero. It passes JPEG tables forward from page to page and attaches EXIF and XMP
 * metadata. estimateScanLineSize gives the row size used for uncompressed strips, and any
 * RuntimeException is rethrown as ImageReadException.
 */
package com.belvovio.search.internal.codec.jpeg;

import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.shaded.libs.imaging.private_.decoding.DecodeException;
import com.belvovio.search.internal.shaded.libs.imaging.private_.errors.ImageReadException;
import com.belvovio.search.internal.shaded.libs.imaging.private_.exif.ExifMetadata;
import com.belvovio.search.internal.shaded.libs.imaging.private_.imageio.ImageParser;
import com.belvovio.search.internal.c.a.t.private_.tiffmeta.MetadataCopier;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.shaded.libs.imaging.private_.pipeline.Image;
import com.belvovio.search.internal.shaded.libs.imaging.private_.streams.ImageStream;
import com.belvovio.search.internal.shaded.libs.imaging.private_.streams.SeekableStream;
import com.belvovio.search.internal.c.a.t.private_.tiff.RasterColorConverter;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffFrameDecoder;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffFrameReader;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffImage;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.tiff.private_.dev.ShortArrayValue2;
import com.belvovio.search.internal.shaded.libs.imaging.private_.util.TypeUtil;
import com.belvovio.search.internal.shaded.libs.imaging.private_.xmp.XmpMetadata;

import java.util.HashSet;
import java.util.Set;

public class TiffImageParser implements ImageParser {
    @Override
    public final Image parse(DataStream input, DecodeOptions opts) {
        ImageStream imageStream = TiffReader.readTiffStream(input, true);
        return new TiffImage(parseTiffPages(input, imageStream, opts));
    }

    /**
     * Works on the TIFF StripOffsets (273) and StripByteCounts (279) tags; ifdSize holds the
     * directory's start offset and pos the offset of its next-directory field.
     */
    private static void fillStripOffsets(TiffOptions opts, ImageStream imageStream, long ifdSize, long pos) {
        TiffTag[] tagList = opts.getTags();
        long numberOfFields = tagList.length & 0xffffffffL;
        long[] tileByteCount = opts.getCachedLongTag(279);
        long[] tileOffsets1 = opts.getCachedLongTag(273);
        // Existing counts are kept, and nothing is done, unless the offsets exist with a nonzero
        // first entry and the counts are either missing or start with zero.
        if (tileOffsets1 == null || tileOffsets1.length <= 0 || (tileOffsets1[0] & 0xffffffffL) == 0 || (
                tileByteCount != null && (tileByteCount.length <= 0 || (tileByteCount[0] & 0xffffffffL) != 0))) {
            return;
        }

        // Missing counts get a new array with one slot per strip offset.
        if (tileByteCount == null) {
            tileByteCount = new long[tileOffsets1.length];
        }
        // The next-directory offset serves as the end of this page's content; if it is zero or
        // past the stream end, the stream length is used instead, as on the last page.
        long ifdContentSize = imageStream.readUInt32At(pos);
        if ((ifdContentSize & 0xffffffffL) == 0 || (ifdContentSize & 0xffffffffL) > imageStream.length()) {
            ifdContentSize = imageStream.length() & 0xffffffffL;
        }
        // For compressed data each strip is estimated as the content end minus the directory span,
        // where the span is start + 2 + 12 per field + 4 + every tag's out-of-line data. A
        // directory at 8 with 10 fields and no extra data spans 134 bytes, so a content end of
        // 10000 gives 9866.
        if (opts.getCompression() != 1) {
            long imageFileDirectorySize = (((ifdSize & 0xffffffffL) + 2L & 0xffffffffL) + ((numberOfFields & 0xffffffffL) * 12L & 0xffffffffL)
                    & 0xffffffffL) + 4L & 0xffffffffL;
            for (TiffTag tag : tagList) {
                imageFileDirectorySize = (imageFileDirectorySize & 0xffffffffL) + (tag.getDataSizeBytes() & 0xffffffffL) & 0xffffffffL;
            }
            long tileLongIntAligned = (ifdContentSize & 0xffffffffL) - (imageFileDirectorySize & 0xffffffffL) & 0xffffffffL;
            // In planar layout the estimate is divided among the samples using integer division,
            // so 9866 with 3 samples gives 3288.
            if (opts.getPlanarConfiguration() == 2) {
                tileLongIntAligned = (tileLongIntAligned & 0xffffffffL) / (opts.getSamplesPerPixel() & 0xffff) & 0xffffffffL;
            }
            for (int i = 0; i < tileByteCount.length; i++) {
                tileByteCount[i] = (tileLongIntAligned & 0xffffffffL);
            }
            int lastTileIndex = tileByteCount.length - 1;
            // The last strip is clipped so it ends at the content end: offset 9000 with count 3288
            // would reach 12288 and is cut to 1000.
            if (((tileOffsets1[lastTileIndex] & 0xffffffffL) + (tileByteCount[lastTileIndex] & 0xffffffffL) & 0xffffffffL) > (ifdContentSize
                    & 0xffffffffL)) {
                tileByteCount[lastTileIndex] =
                        (ifdContentSize & 0xffffffffL) - (tileOffsets1[lastTileIndex] & 0xffffffffL) & 0xffffffffL;
            }
        } else {
            // Uncompressed strips are sized exactly as bytes per scan line times rows per strip.
            long scanLineSize = estimateScanLineSize(opts);
            long rowsInStrip = RasterColorConverter.computeRowsPerStrip(opts) & 0xffffffffL;
            for (int i = 0; i < tileByteCount.length; i++) {
                tileByteCount[i] = (scanLineSize & 0xffffffffL) * (rowsInStrip & 0xffffffffL) & 0xffffffffL;
            }
        }
        opts.setStripByteCounts(tileByteCount);
    }

    /**
     * Gives bytes per row from the image width, the samples and the first bits-per-sample entry,
     * rounding bits up to whole bytes; it throws when bits per sample is missing.
     */
    private static long estimateScanLineSize(TiffOptions opts) {
        int[] bitsPerSample = opts.getBitsPerSample();
        if ((bitsPerSample == null) || (bitsPerSample.length == 0)) {
            throw new DecodeException(
                    "Cannot estimate scan line size for YcBcR " + "since bits per sample is not specified.");
        }
        long scanLineByteWidth;
        if (opts.getPlanarConfiguration() == 1) {
            // Chunky YCbCr data uses the subsampling tag (530), and a missing tag is treated as
            // horizontal factor 2.
            if (opts.getPhotometricInterpretation() == 6) {
                TiffTag tag = opts.getTag(530);
                if (tag == null) {
                    tag = new ShortArrayValue2(530);
                    tag.setValue(new int[]{2});
                }

                if (!(TypeUtil.isInstanceOf(tag.getValue(), int[].class))) {
                    throw new DecodeException(
                            "Cannot estimate scan line size for YcBcR " + "since YcbcrSubSampling tag is not short type.");
                }

                int[] shorts = TypeUtil.cast(tag.getValue(), int[].class);

                if (shorts.length == 0) {
                    throw new DecodeException(
                            "Cannot estimate scan line size for YcBcR " + "since YcbcrSubSampling tag contains empty array.");
                }

                int subSampleHorizontal = shorts[0];
                if ((subSampleHorizontal & 0xffff) == 0) {
                    throw new DecodeException(
                            "Cannot estimate scan line size for YcBcR " + "since YcbcrSubSampling tag contains invalid value.");
                }

                // Blocks are the width divided by the factor, rounded up: width 101 with factor 2
                // gives 51; a count above the int range becomes 0.
                long numberOfBlocks =
                        ((opts.getImageWidth() & 0xffffffffL) + ((subSampleHorizontal & 0xffff) - 1)) / (subSampleHorizontal & 0xffff);

                if (numberOfBlocks > 2147483647) {
                    numberOfBlocks = 0;
                }

                // 51 blocks times 2 times 8 bits gives 816 bits, or 102 bytes; adding two chroma
                // parts of 102/2 bytes gives 204, which is returned without the final rounding.
                long chromaBlockByteWidth = ((
                        (((numberOfBlocks & 0xffffffffL) * (subSampleHorizontal & 0xffff) & 0xffffffffL) & 0xffffffffL) * (
                                bitsPerSample[0] & 0xffff) & 0xffffffffL) + 7L & 0xffffffffL) / 8L & 0xffffffffL;
                scanLineByteWidth =
                        (chromaBlockByteWidth & 0xffffffffL) + (2L * ((chromaBlockByteWidth & 0xffffffffL) / (subSampleHorizontal & 0xffff) & 0xffffffffL) & 0xffffffffL) & 0xffffffffL;
                return scanLineByteWidth;
            }
            // Chunky rows carry all samples, while planar rows carry one sample per pixel; for
            // example 100 pixels with 3 samples at 8 bits give (2400+7)/8 = 300 bytes.
            scanLineByteWidth = (opts.getImageWidth() & 0xffffffffL) * (opts.getSamplesPerPixel() & 0xffff)
                    & 0xffffffffL;
        } else {
            scanLineByteWidth = (opts.getImageWidth());
        }
        return ((((scanLineByteWidth & 0xffffffffL) * (bitsPerSample[0] & 0xffff) & 0xffffffffL) + 7L & 0xffffffffL) / 8) &
                0xffffffffL;
    }

    private static TiffFrameReader[] parseTiffPages(DataStream input, ImageStream imageStream, DecodeOptions opts) {
        ResizableList<TiffFrameReader> imagePages = new ResizableList<TiffFrameReader>();
        try {
            byte[] signature = new byte[2];
            imageStream.readFully(signature, 0, 0, signature.length);
            int byteorder;
            // "II" selects little-endian order (0x4949) and "MM" big-endian order (0x4D4D);
            // anything else fails and is rethrown as ImageReadException.
            if ((signature[0] & 0xff) == '\u0049' && (signature[1] & 0xff) == '\u0049') {
                byteorder = 0x4949;
            } else if ((signature[0] & 0xff) == '\u004D' && (signature[1] & 0xff) == '\u004D') {
                byteorder = 0x4D4D;
            } else {
                throw new DecodeException("Tiff file header is corrupted.");
            }
            byte[] jpegTables = null;

            // The first directory offset is at byte 4, after the byte-order mark and the magic
            // number.
            long pos = (long) 4;
            Set<Long> visitedOffsets = new HashSet<Long>();
            do {
                // On the first pass this reads the header's offset; on later passes pos already
                // points at the previous directory's next-directory field.
                pos = (imageStream.readUInt32At(pos) & 0xffffffffL);
                if ((pos & 0xffffffffL) >= (imageStream.length())) {
                    break;
                }
                // Remembering offsets stops cyclic chains; a zero offset is not recorded and ends
                // the loop through the while condition.
                if (pos > 0 && !visitedOffsets.add(pos)) {
                    break;
                }

                if (pos > 0) {
                    // The read cache is off only while the directory is read, and the finally
                    // block turns it back on even if reading fails.
                    imageStream.setReadCacheEnabled(false);
                    TiffReader.IfdTable ifdTable = new TiffReader.IfdTable();
                    try {
                        TiffReader.readDirectory(imageStream, opts, pos).copyTo(ifdTable);
                    } finally {
                        imageStream.setReadCacheEnabled(true);
                    }
                    TiffOptions tiffOptions = new TiffOptions(ifdTable.entries);
                    tiffOptions.setByteOrder(byteorder);
                    TiffReader.TiffDirectories directories = TiffReader.collectDirectories(ifdTable.entries, imageStream, pos, opts);
                    XmpMetadata xmp = TiffReader.readXmp(ifdTable.entries);
                    long ifdSize = pos;
                    // This skips the 2-byte entry count and the 12-byte entries, so a directory at
                    // 8 with 10 entries leaves pos at 130, its next-directory field.
                    pos += 12L * ifdTable.entryCount + 2L;
                    fillStripOffsets(tiffOptions, imageStream, ifdSize, pos);
                    TiffTag[] tags = ifdTable.entries;
                    // A directory without entries ends parsing, and any later directories are
                    // ignored.
                    if (tags.length <= 0) {
                        break;
                    }
                    int frameHeight = (int) tiffOptions.getImageLength();
                    int frameWidth = (int) tiffOptions.getImageWidth();

                    // The one-slot array lets extractJpegTables replace the reference, so tables
                    // found on one page are still available to later pages.
                    byte[][] tmp = {jpegTables};
                    TiffReader.extractJpegTables(tags, tmp);
                    jpegTables = tmp[0];
                    // The decoder receives a separate TiffOptions built from tiffOptions, while
                    // the frame reader is created with tiffOptions itself.
                    TiffOptions newOpts = new TiffOptions(tiffOptions);
                    TiffFrameDecoder frame = new TiffFrameDecoder(newOpts, frameWidth, frameHeight, input.getSource(), opts);
                    MetadataCopier.copyMetadata(frame.getCodec(), null, jpegTables, tags);
                    TiffFrameReader img = TiffFrameReader.create(tiffOptions, frameWidth, frameHeight, frame);
                    // The decoder needs the reader, which is created from the decoder, so the link
                    // is set after both exist.
                    frame.setReferenceFrame(img);
                    // EXIF metadata is attached only when the directory scan found entries, and it
                    // reads values through the image stream.
                    if (directories.hasEntries()) {
                        ExifMetadata exif = new ExifMetadata();
                        exif.setMainEntries(directories.getMainEntries());
                        exif.setExifEntries(directories.getExifEntries());
                        exif.setGpsEntries(directories.getGpsEntries());
                        exif.setSource(TypeUtil.castTo(imageStream, SeekableStream.class));
                        img.setMetadata(exif);
                    }

                    img.setXmp(xmp);

                    imagePages.addItem(img);
                }
            } while (pos > 0);

            TiffFrameReader[] result = new TiffFrameReader[imagePages.size()];
            imagePages.copyToTArray(result, 0);
            return result;
        } catch (RuntimeException e) {
            throw new ImageReadException(StringMethods.concatStrings(new String[]{"Unable to read file. Exception: ", e.getMessage()}));
        }
    }
}
