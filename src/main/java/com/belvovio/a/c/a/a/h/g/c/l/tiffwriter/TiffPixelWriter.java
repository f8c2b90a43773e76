/*
 * Converts 32-bit pixels (alpha in the top byte, then red, green, blue) into TIFF sample layouts
 * and hands the packed bytes to a PartialDataWriter. createPixelWriter reads the tag set's sample
 * widths, its getCompression() value and its getResolutionUnit() value, and picks one
 * PixelRowWriter subclass whose convertRow packs a run of pixels into the shared buffer at
 * bufferPos and bitPos. PixelRowWriter.writePixels drives the loop. It asks how many pixels fit,
 * lets convertRow fill the buffer, and flushes whenever the buffer is full or a batch of rows is
 * complete, optionally subsampling and byte-swapping 16-bit data first. Buffer position, bit
 * position and the row and pixel countdowns persist between writePixels calls, so one writer must
 * receive its pixels in image order. Planar output reruns the conversion for each plane and copies
 * that plane's bits out of the interleaved result.
 */
package com.belvovio.a.c.a.a.h.g.c.l.tiffwriter;

import com.belvovio.internal.imaging.core.engine.formats.graphics.common.CellEntry;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.CmykConverter;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.ColorPalette;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.ColorPaletteHelper;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.IColorPalette;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.LoadOptions;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.PartialDataWriter;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.base.exceptions.ImageException;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.color.icc.IccProfile;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.convert.MathUtil;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.drawing.BitUtil;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.drawing.ColorPaletteLookup;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.drawing.ColorProfiles;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.drawing.ColorUtil;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.exceptions.ArgumentNullException;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.exceptions.NotImplementedException;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.exceptions.NotSupportedException;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.imageio.TiffImageProcessor;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.interop.Casts;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.io.PlanarDataWriter;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.memory.ArrayAllocator;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.pixelwriters.RawPixelWriter;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.pixelwriters.YccPixelWriter;
import com.belvovio.internal.imaging.core.engine.formats.graphics.common.impl.ycc.YccSubsampler;
import com.belvovio.tiff.tags.TiffTagSet;

/**
 * Holds the nested row writers and the two factory methods; the constructor only forwards the tag
 * set and image size to TiffImageProcessor.
 */
public abstract class TiffPixelWriter extends TiffImageProcessor {

    protected TiffPixelWriter(TiffTagSet tiffInfo, int imageWidth, int imageLength) {
        super(tiffInfo, imageWidth, imageLength);
    }

    /**
     * Base for every format writer here: it owns the staging buffer and the counters, and
     * writePixels alternates between a subclass's convertRow and flushing to the
     * PartialDataWriter. Subclasses must advance bufferPos, and bitPos for sub-byte formats, by
     * exactly what they wrote, because both the free capacity and the flushed length are computed
     * from those two fields.
     */
    public static abstract class PixelRowWriter {

        /**
         * Serves as the number of rows gathered before a flush: pixelsRemaining and the row count
         * passed to onRowsWritten are both scaled by it. allocateBuffer forces it to 1 when a row
         * does not end on a byte boundary.
         */
        private int samplesPerPixel;
        /**
         * When set, every flush goes through YccSubsampler before writing. It is fixed at
         * construction and applies only when getCompression() returns 6 and
         * getPhotometricInterpretation() is neither 6 nor 7.
         */
        private boolean needsJpegEncoding;
        /**
         * Staging area sized for one batch of rows; allocateBuffer replaces it, and writePlanar
         * calls allocateBuffer once per plane.
         */
        protected byte[] buffer;
        /**
         * bufferPos is the next byte to fill. bitPos is the next bit inside it, counting down from
         * 7, so sub-byte samples are packed most significant bit first; a bitPos of 7 means the
         * byte at bufferPos holds nothing yet.
         */
        protected int bufferPos, bitPos;
        /**
         * Rows of the image still to flush; each completed batch reduces it, and it shortens the
         * final batch.
         */
        private int rowsRemaining;
        /**
         * Bit width of one converted pixel as passed by the subclass (24 for Rgb24AlphaWriter, 48
         * for Rgb48Writer, 1 for PaletteBits1Writer); buffer capacity is measured in these units.
         */
        private int bitsPerSample;
        protected int rowWidth;
        /**
         * Pixels still needed to complete the current batch of rows. Differencing writers read it
         * inside convertRow, before writeChunky subtracts the converted count, to find where a row
         * ends.
         */
        protected long pixelsRemaining;
        protected TiffTagSet tiffInfo;

        /**
         * Sets the subsampling flag and sizes the buffer. allocateBuffer runs here, before any
         * subclass field is assigned, so it may only use fields of this class.
         */
        protected PixelRowWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, int bitsPerSample) {
            this.tiffInfo = tiffInfo;
            this.needsJpegEncoding = tiffInfo.getCompression() == 6 && tiffInfo.getPhotometricInterpretation() != 7
                    && tiffInfo.getPhotometricInterpretation() != 6;

            allocateBuffer(rowWidth, rowCount, samplesPerPixel, bitsPerSample);
        }

        /**
         * Entry point for one chunk of pixels in image order. A chunk need not line up with rows
         * or with the buffer: pixels left in the buffer at the end stay there, together with the
         * counters, for the next call. Planar configuration 1 writes interleaved samples and 2
         * writes one plane after another; any other value writes nothing.
         */
        public void writePixels(int[] pixels, PartialDataWriter strip) {
            switch (tiffInfo.getPlanarConfiguration()) {
                case 1: {
                    writeChunky(pixels, strip);
                    break;
                }
                case 2: {
                    writePlanar(pixels, strip);
                    break;
                }
            }
        }

        /**
         * Byte-array variant with the same dispatch. It reaches convertBytes, which the base class
         * does not implement and none of the writers in this file override, so with these writers
         * it throws NotImplementedException.
         */
        public void writePixels(byte[] pixels, PartialDataWriter strip) {
            switch (tiffInfo.getPlanarConfiguration()) {
                case 1: {
                    writeChunky(pixels, strip);
                    break;
                }
                case 2: {
                    writePlanar(pixels, strip);
                    break;
                }
            }
        }

        /**
         * Packs count pixels from sourceBuffer, starting at start, into buffer at bufferPos and
         * bitPos, and must leave those fields just past the data. Callers never pass more pixels
         * than pixelsFittingBuffer allows, so the implementations do no bounds checks of their
         * own.
         */
        protected abstract void convertRow(int[] sourceBuffer, int start, int count);

        /**
         * Hook for byte-array input; a subclass has to override it before writePixels(byte[], ...)
         * can be used.
         */
        protected void convertBytes(byte[] sourceBuffer, int start, int count) {
            throw new NotImplementedException();
        }

        /**
         * Returns how many pixels the next convertRow may take: the free bits in the buffer
         * divided by the per-pixel width, capped by the input still unread and by the pixels left
         * in the current batch. The 7 - bitPos term discounts bits already used in a partly filled
         * byte. Example: a 1200-byte buffer at bufferPos 300 and bitPos 7 with 24 bits per pixel
         * gives (900 * 8 - 0) / 24 = 300. A zero result ends both write loops.
         */
        private long pixelsFittingBuffer(long pixelsTotal) {
            long maxPixelsPerBuffer = (((long) this.buffer.length - bufferPos) * 8L - (7 - bitPos)) / bitsPerSample;
            return MathUtil.minLong(MathUtil.minLong(pixelsTotal, maxPixelsPerBuffer), pixelsRemaining);
        }

        /**
         * Resets all packing state for a fresh pass over rowCount rows: bitPos back to 7, the row
         * countdown restarted, and a newly allocated buffer sized for one batch.
         */
        private void allocateBuffer(int rowWidth, int rowCount, int samplesPerPixel, int bitsPerSample) {
            this.bitPos = 7;
            this.bitsPerSample = bitsPerSample;
            this.rowWidth = rowWidth;
            this.samplesPerPixel = samplesPerPixel;
            this.rowsRemaining = rowCount;
            // Rows that do not end on a byte boundary are buffered one row at a time
            boolean alignRowToByte = (rowWidth * bitsPerSample) % 8 != 0;
            // Example: a 10-pixel row at 1 bit is 10 bits, not a multiple of 8, so batching drops
            // to one row and each flushed row ends on a byte boundary.
            if (alignRowToByte) {
                this.samplesPerPixel = 1;
            }
            // Batch size in pixels, the rows per batch times the row width.
            this.pixelsRemaining = (long) this.samplesPerPixel * rowWidth;

            // The pixel count must stay below UINT_MAX = 4294967295
            if (pixelsRemaining >= 4294967295L) {
                throw new ImageException(StringUtil.format("The total count of pixels can't exceed {0}", 4294967295L));
            }

            // Bytes per row rounded up to whole bytes, times rows per batch. Example: 100 pixels
            // at 24 bits give (2400 + 7) / 8 = 300 bytes, so a 4-row batch gets 1200 bytes; 10
            // pixels at 1 bit give 2 bytes per row.
            long totalBufferLength = ((rowWidth * bitsPerSample + 7) / 8) * this.samplesPerPixel;
            if (totalBufferLength > 4294967295L) {
                throw new ImageException(StringUtil.format("The total buffer lenght {0} exceeds {1} bytes.", totalBufferLength, 4294967295L));
            }

            buffer = (byte[]) (byte[]) ArrayAllocator.getInstance(0).allocate(byte.class, (long) totalBufferLength);

            // Rejects a buffer that cannot hold even one pixel, such as the empty one a zero-width
            // row produces; pixelsFittingBuffer would otherwise return 0 and nothing would ever be
            // written.
            if (buffer.length * 8 / bitsPerSample == 0) {
                throw new ImageException("The buffer allocated is too small. Cannot continue execution.");
            }
        }


        /**
         * Interleaved output loop. Each pass converts as many pixels as fit, then flushes when the
         * batch of rows is complete or no further pixel fits; after a completed batch the
         * countdowns move on to the next batch. It returns once this chunk is used up or every row
         * has been written, leaving any partly filled buffer for the next call.
         */
        private void writeChunky(Object pixels, PartialDataWriter partialDataWriter) {
            long pixelsProcessed = 0L;

            int[] pixels32Bit = Casts.castAs(pixels, int[].class);
            byte[] pixels8Bit = Casts.castAs(pixels, byte[].class);

            // The pixels arrive as Object; if neither cast yields an array, the input is rejected.
            if ((null == pixels8Bit) && (null == pixels32Bit)) {
                throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");
            }
            // Pixel count of this chunk. pixelsProcessed indexes into it and is local, so each
            // call reads its own array from index 0.
            long pixelsTotal = (pixels32Bit == null) ? pixels8Bit.length : pixels32Bit.length;
            long bufferLength = (long) this.buffer.length;

            // On this path only the first sample's width decides whether the 16-bit byte swap
            // applies.
            int firstSampleBits = tiffInfo.getBitsPerSample()[0] & 0xFFFF;
            int destByterOrder = tiffInfo.getByteOrder();

            long pixelsToWrite = pixelsFittingBuffer(pixelsTotal - pixelsProcessed);
            while (pixelsToWrite > 0) {
                if (pixels32Bit != null) {
                    convertRow(pixels32Bit, (int) pixelsProcessed, (int) pixelsToWrite);
                } else {
                    convertBytes(pixels8Bit, (int) pixelsProcessed, (int) pixelsToWrite);
                }
                pixelsProcessed += pixelsToWrite;
                pixelsRemaining -= pixelsToWrite;

                // pixelsWritten holds how many more pixels the buffer can still take; 0 means it
                // is full and must be flushed even though the batch is not complete.
                long pixelsWritten = ((bufferLength - bufferPos) * 8 - (7 - bitPos)) / bitsPerSample;
                if (pixelsRemaining == 0 || pixelsWritten == 0) {
                    // A completed batch that ends in a partly filled byte includes that byte in
                    // the flushed length; its unused low bits are written as they are.
                    if ((pixelsRemaining == 0) && (bitPos != 7)) {
                        bufferPos++;
                    }
                    //If buffer is full or image row has ended, write buffer to the stream
                    byte[] rowData = buffer;
                    // The bytes written are the whole bytes before bufferPos, so a partly filled
                    // byte left mid-batch is excluded here and carried over below.
                    int rowDataLen = bufferPos;
                    if (needsJpegEncoding) {
                        // The subsampler is given the number of whole rows the last conversion
                        // covered; its output replaces rowData, and that output's length replaces
                        // bufferPos as the write length.
                        int rowsToWrite = (int) (pixelsToWrite / rowWidth);
                        rowData = YccSubsampler.create(tiffInfo, rowWidth, rowsToWrite).subsample(buffer);
                        rowDataLen = rowData.length;
                    }
                    // 16-bit samples are byte-swapped for little-endian (II) output
                    if ((firstSampleBits == 16) && (destByterOrder == 0x4949)) {
                        // Swaps each byte pair in place, turning the big-endian pairs the
                        // converters write into little-endian ones. Example: Rgb48Writer's red
                        // 0x80 stored as 0x80, 0x00 becomes 0x00, 0x80, still the value 0x8000.
                        for (int j = 0; j < rowDataLen; j += 2) {
                            byte b = rowData[j];
                            rowData[j] = rowData[j + 1];
                            rowData[j + 1] = b;
                        }
                    }
                    partialDataWriter.write(rowData, rowDataLen);
                    if (pixelsRemaining == 0) {
                        // Reports at most one batch of rows, fewer on the last batch. Example: 10
                        // rows in batches of 4 report 4, 4 and 2; pixelsRemaining then becomes 0
                        // and pixelsFittingBuffer stops the loop.
                        int rowsWritten = MathUtil.min(rowsRemaining, samplesPerPixel);
                        partialDataWriter.onRowsWritten(rowsWritten);

                        rowsRemaining -= rowsWritten;
                        pixelsRemaining = (long) rowWidth * MathUtil.min(rowsRemaining, samplesPerPixel);
                        // The next batch starts on a fresh byte.
                        bitPos = 7;
                    } else {
                        // Mid-batch flush of a full buffer: the partly filled byte at bufferPos
                        // was not written, so it moves to the front and bitPos is kept, letting
                        // the next convertRow go on filling it.
                        if ((bufferPos > 0) && (bufferPos < bufferLength) && (bitPos < 7)) {
                            buffer[0] = buffer[bufferPos];
                        }
                    }
                    bufferPos = 0;
                }
                pixelsToWrite = pixelsFittingBuffer(pixelsTotal - pixelsProcessed);
            }
        }

        /**
         * Planar output. For each sample plane it reallocates the buffer, restarts the counters,
         * calls startNextPlane, converts the whole chunk again into interleaved form, then copies
         * only this plane's bits out of every pixel into planeBuffer and writes that. The data
         * writer must be a PlanarDataWriter, otherwise an ImageException is thrown.
         */
        private void writePlanar(Object pixels, PartialDataWriter partialDataWriter) {
            if (partialDataWriter == null) {
                throw new ArgumentNullException("partialDataWriter");
            }
            int[] pixels32Bit = Casts.castAs(pixels, int[].class);
            byte[] pixels8Bit = Casts.castAs(pixels, byte[].class);

            if ((null == pixels8Bit) && (null == pixels32Bit)) {
                throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");
            }

            // Planes can only be separated through a PlanarDataWriter; any other writer type is
            // rejected, and the message carries the photometric value.
            PlanarDataWriter planarWriter = Casts.castAs(partialDataWriter, PlanarDataWriter.class);
            if (planarWriter == null) {
                throw new ImageException(StringUtil.format("Processing of image data with planar configuration isn't supported for compression={0}", tiffInfo.getPhotometricInterpretation()));
            }

            int origBitPos = bitPos;
            // Values captured before the plane loop, because allocateBuffer overwrites these
            // fields on every plane.
            int origBitsPerSample = bitsPerSample;
            int origRowWidth = rowWidth;
            int origSamplesPerPixel = samplesPerPixel;
            int origRowsRemaining = rowsRemaining;

            // One plane per entry in bits per sample; origTotalBitsPerPixel is the distance in
            // bits between consecutive pixels in the interleaved buffer.
            int numPlanes = tiffInfo.getBitsPerSample().length;
            int origTotalBitsPerPixel = tiffInfo.getTotalBitsPerPixel();

            int destByterOrder = tiffInfo.getByteOrder();

            // Holds one plane's packed samples and is sized as an even share of the interleaved
            // buffer. Example: a 1200-byte RGB buffer gives 400 bytes per plane.
            byte[] planeBuffer = new byte[(int) (long) (buffer.length / numPlanes)];

            // Bit offset of the current plane inside each interleaved pixel, grown by each plane's
            // width. Example: with widths 8, 8, 8 the planes start at bits 0, 8 and 16.
            int pixeIndex8bit = 0;
            for (int plane = 0; plane < numPlanes; plane++) {
                // This plane's sample width shadows the field, which keeps the whole-pixel width
                // used by pixelsFittingBuffer and by the capacity check below.
                int bitsPerSample = tiffInfo.getBitsPerSample()[plane] & 0xFFFF;
                // Rebuilding the buffer resets bitPos, rowsRemaining and pixelsRemaining, so each
                // plane is counted from the first row again.
                allocateBuffer(origRowWidth, origRowsRemaining, origSamplesPerPixel, origBitsPerSample);
                planarWriter.startNextPlane();
                long pixelsProcessed = 0L;
                long pixelsTotal = (pixels32Bit == null) ? pixels8Bit.length : pixels32Bit.length;
                long bufferLength = (long) this.buffer.length;

                long pixelsToWrite = pixelsFittingBuffer(pixelsTotal - pixelsProcessed);
                while (pixelsToWrite > 0) {
                    if (pixels32Bit != null) {
                        convertRow(pixels32Bit, (int) pixelsProcessed, (int) pixelsToWrite);
                    } else {
                        convertBytes(pixels8Bit, (int) pixelsProcessed, (int) pixelsToWrite);
                    }

                    pixelsProcessed += pixelsToWrite;
                    pixelsRemaining -= pixelsToWrite;

                    long pixelsWritten = ((bufferLength - bufferPos) * 8 - (7 - bitPos)) / this.bitsPerSample;
                    if ((pixelsRemaining == 0) || (pixelsWritten == 0)) {
                        if ((pixelsRemaining == 0) && (bitPos != 7)) {
                            bufferPos++;
                        }
                        //If buffer is full or image row has ended, write buffer to the stream

                        int textPixelIndex = pixeIndex8bit;
                        int bufferPixeIndex = 0;
                        // Copies the plane's sample out of each converted pixel: the source offset
                        // steps a whole pixel at a time, the destination one sample. Example:
                        // green in 24-bit RGB is read at bits 8, 32, 56 and written at bits 0, 8,
                        // 16.
                        for (int i = 0; i < pixelsToWrite; i++) {
                            BitUtil.copyBits(buffer, textPixelIndex, planeBuffer, bufferPixeIndex, bitsPerSample);
                            textPixelIndex += origTotalBitsPerPixel;
                            bufferPixeIndex += bitsPerSample;
                        }

                        byte[] rowData = planeBuffer;
                        // Plane length in bytes, rounded up: 300 pixels at 8 bits give 300 bytes,
                        // 10 pixels at 1 bit give 2.
                        int rowDataLength = (int) ((pixelsToWrite * bitsPerSample + 7L) / 8);

                        // Subsampling applies only to the chroma planes
                        if (needsJpegEncoding && (plane == 1 || plane == 2)) {
                            // Planes 1 and 2 go through subsamplePlane; plane 0 and any later
                            // planes are written at full size.
                            int rowsToWrite = (int) (pixelsToWrite / rowWidth);
                            YccSubsampler jpegEncoder = new YccSubsampler(tiffInfo, rowWidth, rowsToWrite);
                            rowData = jpegEncoder.subsamplePlane(planeBuffer);
                            rowDataLength = rowData.length;
                        }
                        // 16-bit samples are byte-swapped for little-endian (II) output
                        if ((bitsPerSample == 16) && (destByterOrder == 0x4949)) {
                            // Same pairwise swap as the interleaved path, but decided by this
                            // plane's own width.
                            for (int j = 0; j < rowDataLength; j += 2) {
                                byte b = rowData[j];
                                rowData[j] = rowData[j + 1];
                                rowData[j + 1] = b;
                            }
                        }
                        partialDataWriter.write(rowData, rowDataLength);
                        if (pixelsRemaining == 0) {
                            // Row accounting mirrors writeChunky, so onRowsWritten is reported for
                            // the rows once per plane.
                            int rowsWritten = MathUtil.min(rowsRemaining, samplesPerPixel);
                            partialDataWriter.onRowsWritten(rowsWritten);

                            rowsRemaining -= rowsWritten;
                            pixelsRemaining = (long) rowWidth * MathUtil.min(rowsRemaining, samplesPerPixel);
                            bitPos = 7;
                        } else {
                            if ((bufferPos > 0) && (bufferPos < bufferLength) && (bitPos < 7)) {
                                buffer[0] = buffer[bufferPos];
                            }
                        }
                        bufferPos = 0;
                    }

                    pixelsToWrite = pixelsFittingBuffer(pixelsTotal - pixelsProcessed);
                }
                // Moves to the next plane's bit offset inside each pixel.
                pixeIndex8bit += bitsPerSample;
            }
        }

        /**
         * Returns numBits, the exponent of the first power of two not below count: 256 gives 8,
         * 200 gives 8, 5 gives 3, 1 gives 0 and 0 gives 0.
         */
        protected static int bitsRequired(int count) {
            int numBits = 0;
            int powerOfTwo = 1;
            while (powerOfTwo < count) {
                powerOfTwo <<= 1;
                numBits++;
            }

            return numBits;
        }
    }

    /**
     * Writes 48-bit RGB by placing each 8-bit channel in the high byte of a 16-bit sample, pairs
     * in big-endian order, 6 bytes per pixel; alpha is ignored.
     */
    private static class Rgb48Writer extends PixelRowWriter {

        public Rgb48Writer(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 48);
        }

        /**
         * Example: 0xFF804020 becomes 0x80, 0x00, 0x40, 0x00, 0x20, 0x00, that is the samples
         * 0x8000, 0x4000 and 0x2000.
         */
        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                byte r = (byte) ((colargb >> 16) & 0xFF);
                byte g = (byte) ((colargb >> 8) & 0xFF);
                byte b = (byte) ((colargb) & 0xFF);

                buf[writeBufPos] = r;
                buf[writeBufPos + 1] = 0;
                buf[writeBufPos + 2] = g;
                buf[writeBufPos + 3] = 0;
                buf[writeBufPos + 4] = b;
                buf[writeBufPos + 5] = 0;
                writeBufPos += 6;
            }
            this.bufferPos = writeBufPos;
        }
    }

    /**
     * Horizontal differencing for 48-bit RGB: each 8-bit channel minus the same channel of the
     * previous pixel, wrapped to a byte and stored in the high byte of its 16-bit sample. The
     * previous values carry over between calls and drop to 0 at every row end.
     */
    private static class Rgb48DeltaWriter extends PixelRowWriter {

        private int prevRed, prevGreen, prevBlue;

        public Rgb48DeltaWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 48);
        }

        /**
         * The byte cast wraps differences modulo 256. Example: red 10 after red 250 gives 10 - 250
         * = -240, stored as 0x10.
         */
        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            int lastRed = prevRed;
            int lastGreen = prevGreen;
            int lastBlue = prevBlue;
            // reset the prev sample for first pixel in the next row
            long rowPixelsRemaining = this.pixelsRemaining;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                int r = (colargb >> 16) & 0xFF;
                int g = (colargb >> 8) & 0xFF;
                int b = (colargb) & 0xFF;

                byte deltaRed = (byte) (r - lastRed);
                byte deltaGreen = (byte) (g - lastGreen);
                byte deltaBlue = (byte) (b - lastBlue);

                buf[writeBufPos + 0] = deltaRed;
                buf[writeBufPos + 1] = 0;
                buf[writeBufPos + 2] = deltaGreen;
                buf[writeBufPos + 3] = 0;
                buf[writeBufPos + 4] = deltaBlue;
                buf[writeBufPos + 5] = 0;

                writeBufPos += 6;
                rowPixelsRemaining--;
                // rowPixelsRemaining counts down a batch of whole rows, so it is a multiple of
                // rowWidth right after the last pixel of a row. Example: rowWidth 4 and a batch of
                // 8: after the fourth pixel it is 4, so the fifth pixel is differenced against 0.
                if (rowPixelsRemaining % this.rowWidth == 0) {
                    lastRed = 0;
                    lastGreen = 0;
                    lastBlue = 0;
                } else {
                    lastRed = r;
                    lastGreen = g;
                    lastBlue = b;
                }
            }
            this.bufferPos = writeBufPos;
            this.prevRed = lastRed;
            this.prevGreen = lastGreen;
            this.prevBlue = lastBlue;
        }
    }

    /**
     * Writes 24-bit RGB with each channel scaled by the pixel's alpha, 3 bytes per pixel; alpha
     * itself is not written.
     */
    private static class Rgb24AlphaWriter extends PixelRowWriter {

        public Rgb24AlphaWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 24);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            // Pre=multiplied alpha output.
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                // Alpha as a fraction from 0 to 1. Example: alpha 128 gives about 0.502, so red
                // 200 becomes about 100.4 before Casts.toByte.
                float alpha = ((colargb >> 24) & 0xFF) / 255f;

                byte r = Casts.toByte(((colargb >> 16) & 0xFF) * alpha);
                byte g = Casts.toByte(((colargb >> 8) & 0xFF) * alpha);
                byte b = Casts.toByte((colargb & 0xFF) * alpha);

                buf[writeBufPos++] = r;
                buf[writeBufPos++] = g;
                buf[writeBufPos++] = b;
            }

            this.bufferPos = writeBufPos;
        }
    }

    /**
     * Shared base for the 24- and 32-bit differencing writers. It fixes one row per batch, so
     * pixelsRemaining always counts down within a single row, and it keeps the previous pixel's
     * channels between calls.
     */
    private abstract static class DeltaPredictorWriter extends PixelRowWriter {

        protected byte prevRed, prevGreen, prevBlue, prevAlpha;

        /**
         * The last argument is the per-pixel bit width; the batch of one row is passed explicitly,
         * and pixelsRemaining is set to one row of pixels.
         */
        protected DeltaPredictorWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int BitsPerPixel) {
            super(tiffInfo, rowWidth, rowCount, 1, BitsPerPixel);
            this.pixelsRemaining = rowWidth;
        }

        /**
         * Called at the end of convertRow, before writeChunky subtracts count from
         * pixelsRemaining. If this chunk reaches the end of the row, the stored predecessors go
         * back to 0 so the next row starts from zero. Example: rowWidth 100 with 60 pixels left:
         * count 60 resets, count 40 keeps them.
         */
        protected void resetIfDone(int pixelsToWrite) {
            if (this.pixelsRemaining - pixelsToWrite == 0) {
                prevRed = 0;
                prevGreen = 0;
                prevBlue = 0;
                prevAlpha = 0;
            }
        }
    }

    /**
     * Differenced 24-bit RGB, 3 bytes per pixel, each byte the channel minus the previous pixel's
     * channel modulo 256.
     */
    private static class Rgb24DeltaWriter extends DeltaPredictorWriter {

        public Rgb24DeltaWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount) {
            super(tiffInfo, rowWidth, rowCount, 24);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            // Predecessors are stored as bytes, so they are masked back to 0..255 before
            // subtracting.
            int lastRed = prevRed & 0xFF;
            int lastGreen = prevGreen & 0xFF;
            int lastBlue = prevBlue & 0xFF;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];

                // Alpha is actually dropped for 24bbp.
                int r = (colargb >> 16) & 0xFF;
                int g = (colargb >> 8) & 0xFF;
                int b = (colargb) & 0xFF;

                buf[writeBufPos] = (byte) (r - lastRed);
                buf[writeBufPos + 1] = (byte) (g - lastGreen);
                buf[writeBufPos + 2] = (byte) (b - lastBlue);

                writeBufPos += 3;
                lastRed = r;
                lastGreen = g;
                lastBlue = b;
            }

            this.bufferPos = writeBufPos;
            this.prevRed = (byte) lastRed;
            this.prevGreen = (byte) lastGreen;
            this.prevBlue = (byte) lastBlue;

            // The reset runs after the values are saved, so at a row end the zeros win over the
            // channels just stored.
            resetIfDone(count);
        }
    }

    /**
     * Writes R, G, B and A bytes for each pixel and then advances pixelStride bytes; with more
     * than four samples only the first four bytes of each pixel are written here.
     */
    private static class Rgba32Writer extends PixelRowWriter {

        private final int pixelStride;

        /**
         * pixelStride is the count of 8-bit samples, which the factory sets to the length of bits
         * per sample; the bit-width argument sets buffer capacity.
         */
        public Rgba32Writer(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, int pixelStride, int BitsPerPixel) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, BitsPerPixel);
            this.pixelStride = pixelStride;
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                byte r = (byte) ((colargb >> 16) & 0xFF);
                byte g = (byte) ((colargb >> 8) & 0xFF);
                byte b = (byte) ((colargb) & 0xFF);
                // The cast to byte keeps the low eight bits of the shifted value, which is the
                // alpha byte, so no mask is needed.
                byte a = (byte) (colargb >> 24);

                buf[writeBufPos] = r;
                buf[writeBufPos + 1] = g;
                buf[writeBufPos + 2] = b;
                buf[writeBufPos + 3] = a;

                writeBufPos += this.pixelStride;
            }
            this.bufferPos = writeBufPos;
        }
    }

    /**
     * Differenced RGBA with 8-bit samples: R, G, B and A each minus the previous pixel's, modulo
     * 256, with the row-end reset inherited from DeltaPredictorWriter.
     */
    private static class Rgba32PredictorWriter extends DeltaPredictorWriter {

        private final int pixelStride;

        /**
         * The factory passes the total bits per pixel in the samplesPerPixel position; it is
         * forwarded as the per-pixel bit width, while pixelStride is the sample count.
         */
        public Rgba32PredictorWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, int pixelStride) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel);
            this.pixelStride = pixelStride;
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            int lastRed = prevRed & 0xFF;
            int lastGreen = prevGreen & 0xFF;
            int lastBlue = prevBlue & 0xFF;
            int lastAlpha = prevAlpha & 0xFF;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];

                int a = (colargb >> 24) & 0xFF;
                int r = (colargb >> 16) & 0xFF;
                int g = (colargb >> 8) & 0xFF;
                int b = (colargb) & 0xFF;

                buf[writeBufPos] = (byte) (r - lastRed);
                buf[writeBufPos + 1] = (byte) (g - lastGreen);
                buf[writeBufPos + 2] = (byte) (b - lastBlue);
                buf[writeBufPos + 3] = (byte) (a - lastAlpha);

                writeBufPos += this.pixelStride;
                lastAlpha = a;
                lastRed = r;
                lastGreen = g;
                lastBlue = b;
            }
            this.bufferPos = writeBufPos;
            this.prevRed = (byte) lastRed;
            this.prevGreen = (byte) lastGreen;
            this.prevBlue = (byte) lastBlue;
            this.prevAlpha = (byte) lastAlpha;

            resetIfDone(count);
        }
    }

    /**
     * Writes 64-bit RGBA by placing each 8-bit channel in the high byte of a 16-bit sample, after
     * optionally scaling the colour by alpha.
     */
    private static class Rgba64Writer extends PixelRowWriter {

        private final int sampleCount;
        private final boolean alphaPremultiplied;

        public Rgba64Writer(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, int sampleCount, int bitPerPixel) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, bitPerPixel);
            this.sampleCount = sampleCount;
            // Colour is multiplied by alpha when getSampleFormat() returns 1.
            this.alphaPremultiplied = this.tiffInfo.getSampleFormat() == 1;
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            // Two bytes per sample; with 4 samples the stride equals the 8 bytes written below.
            int pixelStride = this.sampleCount * 2;

            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                int a = (colargb >> 24) & 0xFF;
                int r = (colargb >> 16) & 0xFF;
                int g = (colargb >> 8) & 0xFF;
                int b = (colargb) & 0xFF;

                if (alphaPremultiplied) {
                    // Integer scaling truncates: red 200 with alpha 128 gives 25600 / 255 = 100.
                    r = r * a / 255;
                    g = g * a / 255;
                    b = b * a / 255;
                }

                buf[writeBufPos] = (byte) (r);
                buf[writeBufPos + 1] = (byte) (0);
                buf[writeBufPos + 2] = (byte) (g);
                buf[writeBufPos + 3] = (byte) (0);
                buf[writeBufPos + 4] = (byte) (b);
                buf[writeBufPos + 5] = (byte) (0);
                buf[writeBufPos + 6] = (byte) (a);
                buf[writeBufPos + 7] = (byte) (0);

                writeBufPos += pixelStride;
            }
            this.bufferPos = writeBufPos;
        }
    }

    /**
     * Differenced 64-bit RGBA: as Rgba64Writer, but each channel's high byte holds the difference
     * to the previous pixel, with predecessors reset at every row end counted by
     * rowPixelsRemaining.
     */
    private static class Rgba64DeltaWriter extends PixelRowWriter {

        private final int sampleCount;
        private byte prevAlpha;
        private byte prevRed;
        private byte prevGreen;
        private byte prevBlue;
        private final boolean alphaPremultiplied;

        public Rgba64DeltaWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, int bitPerPixel, int sampleCount) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, bitPerPixel);
            this.sampleCount = sampleCount;
            this.alphaPremultiplied = this.tiffInfo.getSampleFormat() == 1;
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            int pixelStride = this.sampleCount * 2;
            // Carried-over predecessors are masked back to 0..255.
            int lastRed = prevRed & 0xFF;
            int lastGreen = prevGreen & 0xFF;
            int lastBlue = prevBlue & 0xFF;
            int lastAlpha = prevAlpha & 0xFF;
            // reset the prev sample for first pixel in the next row
            long rowPixelsRemaining = this.pixelsRemaining;

            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                int a = (colargb >> 24) & 0xFF;
                int r = (colargb >> 16) & 0xFF;
                int g = (colargb >> 8) & 0xFF;
                int b = (colargb) & 0xFF;

                if (alphaPremultiplied) {
                    r = r * a / 255;
                    g = g * a / 255;
                    b = b * a / 255;
                }

                buf[writeBufPos] = (byte) (r - lastRed);
                buf[writeBufPos + 1] = (byte) (0);
                buf[writeBufPos + 2] = (byte) (g - lastGreen);
                buf[writeBufPos + 3] = (byte) (0);
                buf[writeBufPos + 4] = (byte) (b - lastBlue);
                buf[writeBufPos + 5] = (byte) (0);
                buf[writeBufPos + 6] = (byte) (a - lastAlpha);
                buf[writeBufPos + 7] = (byte) (0);

                writeBufPos += pixelStride;
                rowPixelsRemaining--;
                if (rowPixelsRemaining % this.rowWidth == 0) {
                    lastAlpha = 0;
                    lastRed = 0;
                    lastGreen = 0;
                    lastBlue = 0;
                } else {
                    // The byte cast sign-extends values above 127, for example 200 becomes -56,
                    // but the next subtraction is also cast to a byte, so the stored difference is
                    // unchanged: 210 - (-56) = 266 and 210 - 200 = 10 both give byte 10.
                    lastAlpha = (byte) a;
                    lastRed = (byte) r;
                    lastGreen = (byte) g;
                    lastBlue = (byte) b;
                }
            }
            this.bufferPos = writeBufPos;
            this.prevRed = (byte) lastRed;
            this.prevGreen = (byte) lastGreen;
            this.prevBlue = (byte) lastBlue;
            this.prevAlpha = (byte) lastAlpha;
        }
    }

    /**
     * Writes 32-bit CMYK through CmykConverter: with the tag set's ICC profile when it has one,
     * using the default RGB profile as source, and with the plain conversion otherwise.
     */
    private static class Bits32Writer extends PixelRowWriter {

        private final IccProfile colorTransform;

        public Bits32Writer(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 32);
            colorTransform = tiffInfo.getIccProfile();
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            byte[] row;
            if (colorTransform == null) {
                row = CmykConverter.toCmykBytes(sourceBuffer, start, count);
            } else {
                row = CmykConverter.toCmykBytesWithProfile(sourceBuffer, start, count, ColorProfiles.getInstance().getDefaultRgbProfile(), colorTransform);
            }
            // The converter's bytes go straight into the buffer at bufferPos. They have to fit the
            // space pixelsFittingBuffer reserved for count 32-bit pixels, otherwise
            // System.arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(row, 0, buffer, bufferPos, row.length);
            this.bufferPos += row.length;
        }
    }

    /**
     * Converts RGB to Y, Cb and Cr bytes with the conversionTable inherited from YccPixelWriter, 3
     * bytes per pixel.
     */
    private static class RgbYccWriter extends YccPixelWriter {


        public RgbYccWriter(int rowWidth, int rowCount, int samplesPerPixel, TiffTagSet tiffInfo) {
            super(rowWidth, rowCount, samplesPerPixel, 24, tiffInfo);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int[] tab = conversionTable;
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            for (int i = 0; i < count; ++i) {
                int colargb = sourceBuffer[sourceIndex++];

                int r = (colargb >> 16) & 0xFF & 0xFF;
                int g = (colargb >> 8) & 0xFF & 0xFF;
                int b = (colargb) & 0xFF & 0xFF;

                // Each component is the sum of three entries, one per channel, from 256-entry
                // blocks of the table, then shifted right by 16. Y uses the blocks at 0, 256 and
                // 512, Cr those at 768, 1024 and 1280, and Cb those at 1536, 1792 and 2048.
                int y = (tab[(0 + r)] + tab[(256 + g)] + tab[(512 + b)]) >> 16;
                int cb = (tab[(1536 + r)] + tab[(1792 + g)] + tab[(2048 + b)]) >> 16;
                int cr = (tab[(768 + r)] + tab[(1024 + g)] + tab[(1280 + b)]) >> 16;

                // Each result is clamped to 0..255 before it is stored as a byte.
                if (y < 0) {
                    y = 0;
                } else if (y > 255) {
                    y = 255;
                }
                if (cb < 0) {
                    cb = 0;
                } else if (cb > 255) {
                    cb = 255;
                }
                if (cr < 0) {
                    cr = 0;
                } else if (cr > 255) {
                    cr = 255;
                }
                buf[writeBufPos++] = (byte) (y);
                buf[writeBufPos++] = (byte) (cb);
                buf[writeBufPos++] = (byte) (cr);
            }
            this.bufferPos = writeBufPos;
        }
    }

    /**
     * Converts RGB to Y, Cb and Cr as RgbYccWriter does, then stores each component minus the
     * previous pixel's, modulo 256; lastRed, lastGreen and lastBlue hold the previous Y, Cb and
     * Cr.
     */
    private static class RgbDeltaYccWriter extends YccPixelWriter {

        private byte prevRed;
        private byte prevGreen;
        private byte prevBlue;

        public RgbDeltaYccWriter(int rowWidth, int rowCount, int bitsPerPixel, TiffTagSet tiffInfo) {
            // One row per batch, with the per-pixel width in the bit-width position, so
            // pixelsRemaining counts down within a single row.
            super(rowWidth, rowCount, 1, bitsPerPixel, tiffInfo);
            this.pixelsRemaining = rowWidth;
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int[] tab = conversionTable;
            int sourceIndex = start;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            int lastRed = prevRed & 0xFF;
            int lastGreen = prevGreen & 0xFF;
            int lastBlue = prevBlue & 0xFF;

            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];

                int r = (colargb >> 16) & 0xFF;
                int g = (colargb >> 8) & 0xFF;
                int b = (colargb) & 0xFF;
                int y = (tab[(0 + r)] + tab[(256 + g)] + tab[(512 + b)]) >> 16;
                int cb = (tab[(1536 + r)] + tab[(1792 + g)] + tab[(2048 + b)]) >> 16;
                int cr = (tab[(768 + r)] + tab[(1024 + g)] + tab[(1280 + b)]) >> 16;
                if (y < 0) {
                    y = 0;
                } else if (y > 255) {
                    y = 255;
                }
                if (cb < 0) {
                    cb = 0;
                } else if (cb > 255) {
                    cb = 255;
                }
                if (cr < 0) {
                    cr = 0;
                } else if (cr > 255) {
                    cr = 255;
                }
                byte deltaRed = (byte) (y - lastRed);
                byte deltaGreen = (byte) (cb - lastGreen);
                byte deltaBlue = (byte) (cr - lastBlue);

                buf[writeBufPos++] = (deltaRed);
                buf[writeBufPos++] = (deltaGreen);
                buf[writeBufPos++] = (deltaBlue);
                lastRed = y;
                lastGreen = cb;
                lastBlue = cr;
            }
            this.bufferPos = writeBufPos;
            // pixelsRemaining has not yet been reduced by count here, so reaching 0 means this
            // chunk ended the row, and the next row is differenced against zero.
            if (this.pixelsRemaining - count == 0) {
                this.prevRed = 0;
                this.prevGreen = 0;
                this.prevBlue = 0;
            } else {
                this.prevRed = (byte) lastRed;
                this.prevGreen = (byte) lastGreen;
                this.prevBlue = (byte) lastBlue;
            }
        }
    }

    /**
     * Packs one bit per pixel, most significant bit first, continuing from bitPos in the byte at
     * bufferPos. Palette index 1 sets the bit and any other index clears it.
     */
    private static class PaletteBits1Writer extends PixelRowWriter {

        private final IColorPalette palette;
        private final ColorPaletteLookup paletteLookup;

        public PaletteBits1Writer(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, IColorPalette palette) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 1);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.palette = palette;
            this.paletteLookup = new ColorPaletteLookup(palette);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            ColorPaletteLookup colorLookup = this.paletteLookup;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            int pixelsToWrite = count;
            int currentBit = this.bitPos;
            while (pixelsToWrite > 0) {
                // Pixels that still fit in the current byte. Example: bitPos 7 and three pixels
                // with indices 1, 0, 1 set bits 7 and 5, clear bit 6, and leave bitPos at 4 with
                // bufferPos unchanged.
                int pixelsWritten = MathUtil.min((currentBit + 1), pixelsToWrite);
                // The byte is read first so bits written by earlier calls, or carried to the front
                // after a flush, are kept.
                byte width = buffer[writeBufPos];
                for (int i = 0; i < pixelsWritten; i++) {
                    int colargb = sourceBuffer[sourceIndex++];
                    int colorPaletteIndex = colorLookup.getIndex(colargb);
                    byte maskByte = (byte) (1 << currentBit);
                    if (colorPaletteIndex == 1) {
                        width |= maskByte;
                    } else {
                        byte andMask = (byte) ~maskByte;
                        width &= andMask;
                    }

                    currentBit--;
                }

                buf[writeBufPos] = width;

                pixelsToWrite -= pixelsWritten;
                // A filled byte moves on to the next byte, starting again at bit 7.
                if (currentBit < 0) {
                    currentBit = 7;
                    writeBufPos++;
                }
            }

            this.bufferPos = writeBufPos;
            this.bitPos = currentBit;
        }
    }

    /**
     * Packs two 4-bit palette indices per byte, high nibble first, continuing from bitPos.
     */
    private static class PaletteBits4Writer extends PixelRowWriter {

        private final IColorPalette palette;
        private final ColorPaletteLookup paletteLookup;

        public PaletteBits4Writer(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, IColorPalette palette) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 4);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.palette = palette;
            this.paletteLookup = new ColorPaletteLookup(palette);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            ColorPaletteLookup colorLookup = this.paletteLookup;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            int pixelsToWrite = count;
            int currentBit = this.bitPos;
            while (pixelsToWrite > 0) {
                // bitPos 7 leaves room for 2 pixels; bitPos 3, after one nibble, leaves room for
                // 1.
                int pixelsPerByte = (currentBit + 1) >> 2;
                int pixelsWritten = MathUtil.min(pixelsPerByte, pixelsToWrite);
                byte width = buffer[writeBufPos];
                for (int i = 0; i < pixelsWritten; i++) {
                    int colargb = sourceBuffer[sourceIndex++];
                    int colorPaletteIndex = colorLookup.getIndex(colargb);

                    // Steps from the nibble's top bit to its bottom bit, 7 to 4 or 3 to 0, so the
                    // mask and the index shift land on that nibble; the decrement below then
                    // leaves 3 or -1.
                    currentBit -= 3;
                    byte maskByte = (byte) (15 << currentBit);
                    byte removeBitsMask = (byte) ~maskByte;
                    width &= removeBitsMask;
                    width |= (byte) (colorPaletteIndex << currentBit);

                    currentBit--;
                }

                buf[writeBufPos] = width;

                pixelsToWrite -= pixelsWritten;
                if (currentBit < 0) {
                    currentBit = 7;
                    writeBufPos++;
                }
            }
            this.bufferPos = writeBufPos;
            this.bitPos = currentBit;
        }
    }

    /**
     * One byte per pixel holding the low 8 bits of the palette index.
     */
    private static class PaletteBits8Writer extends PixelRowWriter {

        private final IColorPalette palette;
        private final ColorPaletteLookup paletteLookup;

        public PaletteBits8Writer(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, IColorPalette palette) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 8);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.palette = palette;
            this.paletteLookup = new ColorPaletteLookup(palette);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            ColorPaletteLookup colorLookup = this.paletteLookup;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                byte colorPaletteIndex = (byte) colorLookup.getIndex(colargb);
                buf[writeBufPos++] = colorPaletteIndex;
            }
            this.bufferPos = writeBufPos;
        }
    }

    /**
     * Differenced 8-bit palette indices, one row per batch. Example: index 3 after index 10 gives
     * 3 - 10 = -7, stored as 0xF9; the first pixel of a row is stored against 0.
     */
    private static class PaletteBits8DeltaWriter extends PixelRowWriter {

        private final IColorPalette palette;
        private final ColorPaletteLookup paletteLookup;
        private byte prevByte;

        public PaletteBits8DeltaWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, IColorPalette palette) {
            super(tiffInfo, rowWidth, rowCount, 1, 8);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.palette = palette;
            this.paletteLookup = new ColorPaletteLookup(palette);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            ColorPaletteLookup colorLookup = this.paletteLookup;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            byte lastByte = this.prevByte;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                byte colorPaletteIndex = (byte) colorLookup.getIndex(colargb);
                byte square = (byte) ((colorPaletteIndex & 0xFF) - (lastByte & 0xFF));
                buf[writeBufPos++] = square;
                lastByte = colorPaletteIndex;
            }
            this.bufferPos = writeBufPos;
            // reset the last pixel value for new row
            if (this.pixelsRemaining - count == 0) {
                this.prevByte = 0;
            } else {
                this.prevByte = lastByte;
            }
        }
    }

    /**
     * Writes each palette index as a big-endian 16-bit pair. Example: index 300 = 0x012C gives
     * 0x01, 0x2C; writeChunky swaps the pair for little-endian output.
     */
    private static class PaletteBits16Writer extends PixelRowWriter {

        private final IColorPalette palette;
        private final ColorPaletteLookup paletteLookup;

        public PaletteBits16Writer(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, IColorPalette palette) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 16);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.palette = palette;
            this.paletteLookup = new ColorPaletteLookup(palette);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            ColorPaletteLookup colorLookup = this.paletteLookup;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                int colorPaletteIndex = colorLookup.getIndex(colargb);
                buf[writeBufPos++] = (byte) ((colorPaletteIndex >> 8) & 0xFF);
                buf[writeBufPos++] = (byte) (colorPaletteIndex & 0xFF);
            }
            this.bufferPos = writeBufPos;
        }
    }

    /**
     * Writes 16-bit samples with the palette index moved into the top bits, so the index range is
     * spread over the whole 16-bit range.
     */
    private static class PaletteBits16ShiftWriter extends PixelRowWriter {

        private final IColorPalette palette;
        private final ColorPaletteLookup paletteLookup;

        public PaletteBits16ShiftWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, IColorPalette palette) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 16);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.palette = palette;
            this.paletteLookup = new ColorPaletteLookup(palette);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            ColorPaletteLookup colorLookup = this.paletteLookup;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            // The shift is 16 minus the bits needed for the palette size. Example: 256 entries
            // need 8 bits, so the shift is 8 and index 5 becomes 0x0500, written as 0x05, 0x00.
            int shift = 16 - bitsRequired(colorLookup.getEntriesCount());
            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                int colorPaletteIndex = (colorLookup.getIndex(colargb) << shift) & 0xFFFF;
                buf[writeBufPos++] = (byte) ((colorPaletteIndex >> 8) & 0xFF);
                buf[writeBufPos++] = (byte) (colorPaletteIndex & 0xFF);
            }
            this.bufferPos = writeBufPos;
        }
    }

    /**
     * Differenced, shifted 16-bit palette indices, with a row-end reset counted by
     * rowPixelsRemaining.
     */
    private static class PaletteBits16DeltaWriter extends PixelRowWriter {

        private final IColorPalette palette;
        private final ColorPaletteLookup paletteLookup;
        private int prevValue;

        public PaletteBits16DeltaWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, IColorPalette palette) {
            super(tiffInfo, rowWidth, rowCount, samplesPerPixel, 16);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }
            this.palette = palette;
            this.paletteLookup = new ColorPaletteLookup(palette);
        }

        @Override
        protected void convertRow(int[] sourceBuffer, int start, int count) {
            int sourceIndex = start;
            ColorPaletteLookup colorLookup = this.paletteLookup;
            byte[] buf = this.buffer;
            int writeBufPos = this.bufferPos;
            int lastColorIndex = prevValue;
            int shift = 16 - bitsRequired(colorLookup.getEntriesCount());
            long rowPixelsRemaining = this.pixelsRemaining;

            for (int i = 0; i < count; i++) {
                int colargb = sourceBuffer[sourceIndex++];
                int colorPaletteIndex = colorLookup.getIndex(colargb);
                // Negative differences wrap through the 16-bit mask. Example: with 256 entries
                // (shift 8), index 3 after index 5 gives -2 << 8 = -512, masked to 0xFE00.
                int delta = ((colorPaletteIndex - lastColorIndex) << shift) & 0xFFFF;
                buf[writeBufPos++] = (byte) ((delta >> 8) & 0xFF);
                buf[writeBufPos++] = (byte) (delta & 0xFF);

                rowPixelsRemaining--;
                // Same row-end test as Rgb48DeltaWriter: after a multiple of rowWidth the next
                // pixel is differenced against 0.
                if (rowPixelsRemaining % this.rowWidth == 0) {
                    lastColorIndex = 0;
                } else {
                    lastColorIndex = colorPaletteIndex;
                }
            }
            this.bufferPos = writeBufPos;
            this.prevValue = lastColorIndex;
        }
    }

    /**
     * Picks a writer from the number and widths of samples, the getCompression() value and the
     * getResolutionUnit() value, where 2 selects the differencing writers. One sample gives
     * palette or grey writers, three give RGB or Y/Cb/Cr, four with compression 5 give CMYK, and
     * four or more all-8-bit or all-16-bit samples give RGBA. Any combination left without a
     * writer ends in an ImageException listing the sample widths.
     */
    protected static PixelRowWriter createPixelWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel) {
        int predictorType = tiffInfo.getResolutionUnit();
        PixelRowWriter writer = null;
        int[] bitsPerSample = tiffInfo.getBitsPerSample();
        int bitsPerPixel = tiffInfo.getTotalBitsPerPixel();
        if (bitsPerSample == null) {
            throw new ImageException("The bits per sample are not specified");
        }
        int compression = tiffInfo.getCompression();

        // Palette images
        if (bitsPerSample.length == 1) {
            // Compression value 3 uses the tag set's palette, which must exist; for 1, 4, 8 and 16
            // bits any other value replaces it with a built-in black/white or grey palette.
            IColorPalette palette = tiffInfo.getPalette();
            if (compression == 3 && palette == null) {
                throw new ImageException("The palette is not defined for palettized tiff image.");
            }
            if (compression != 3) {
                switch (bitsPerSample[0]) {
                    case 1: {
                        // For 1-bit data, compression 1 maps index 0 to black and 1 to white; any
                        // other value reverses the order.
                        if (compression == 1) {
                            palette = new ColorPalette(new int[]{ColorUtil.getBlack(), ColorUtil.getWhite()});
                        } else {
                            palette = new ColorPalette(new int[]{ColorUtil.getWhite(), ColorUtil.getBlack()});
                        }
                        break;
                    }
                    case 4: {
                        // The grey palette builders get compression == 0 as their flag; 16-bit
                        // data reuses the 8-bit grey palette.
                        palette = ColorPaletteHelper.create4BitGrayscale(compression == 0);

                        break;
                    }
                    case 8:
                    case 16: {
                        palette = ColorPaletteHelper.create8BitGrayscale(compression == 0);
                        break;
                    }
                }
            }
            // Only 8- and 16-bit samples have differencing writers; other widths leave writer null
            // and fail below. The 8-bit variant always batches one row and does not take
            // samplesPerPixel.
            if (predictorType == 2) {
                if ((bitsPerSample[0] & 0xFFFF) == 8) {
                    writer = new PaletteBits8DeltaWriter(tiffInfo, rowWidth, rowCount, palette);
                } else if ((bitsPerSample[0] & 0xFFFF) == 16) {
                    writer = new PaletteBits16DeltaWriter(tiffInfo, rowWidth, rowCount, samplesPerPixel, palette);
                }
            } else {
                switch (bitsPerSample[0]) {
                    case 1: {
                        writer = new PaletteBits1Writer(tiffInfo, rowWidth, rowCount, samplesPerPixel, palette);
                        break;
                    }
                    case 4: {
                        writer = new PaletteBits4Writer(tiffInfo, rowWidth, rowCount, samplesPerPixel, palette);
                        break;
                    }
                    case 8: {
                        writer = new PaletteBits8Writer(tiffInfo, rowWidth, rowCount, samplesPerPixel, palette);
                        break;
                    }
                    case 16: {
                        // 16-bit samples keep the raw index with compression 3 and get the shifted
                        // index otherwise.
                        if (compression == 3) {
                            writer = new PaletteBits16Writer(tiffInfo, rowWidth, rowCount, samplesPerPixel, palette);
                        } else {
                            writer = new PaletteBits16ShiftWriter(tiffInfo, rowWidth, rowCount, samplesPerPixel, palette);
                        }
                        break;
                    }
                }
            }
        } else if (bitsPerSample.length == 3) {
            // RGB 24 bits
            if ((bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8) {
                // Three 8-bit samples: compression 2 selects plain RGB with colour scaled by
                // alpha, or differenced RGB, and 6 selects the Y/Cb/Cr writers; any other value
                // produces no writer.
                if (compression == 2) {
                    if (predictorType == 2) {
                        writer = new Rgb24DeltaWriter(tiffInfo, rowWidth, rowCount);
                    } else {
                        writer = new Rgb24AlphaWriter(tiffInfo, rowWidth, rowCount, samplesPerPixel);
                    }
                } else if (compression == 6) // YCbCr
                {
                    if (predictorType == 2) {
                        writer = new RgbDeltaYccWriter(rowWidth, rowCount, bitsPerPixel, tiffInfo);
                    } else {
                        writer = new RgbYccWriter(rowWidth, rowCount, samplesPerPixel, tiffInfo);
                    }
                }
            } else // Rgb 48 bits
            if ((bitsPerSample[0] & 0xFFFF) == 16 && (bitsPerSample[1] & 0xFFFF) == 16 && (bitsPerSample[2] & 0xFFFF) == 16 && compression == 2) {
                if (predictorType == 2) {
                    writer = new Rgb48DeltaWriter(tiffInfo, rowWidth, rowCount, samplesPerPixel);
                } else {
                    writer = new Rgb48Writer(tiffInfo, rowWidth, rowCount, samplesPerPixel);
                }
            }
        } else // CMYK
        if (bitsPerSample.length == 4 && compression == 5) {
            // The sample format is set to 0 on the shared tag set before the CMYK writer is built,
            // so anything reading getSampleFormat() later sees 0.
            tiffInfo.setSampleFormat(0);
            writer = new Bits32Writer(tiffInfo, rowWidth, rowCount, samplesPerPixel);
        } else if (bitsPerSample.length >= 4) {
            // All samples 8 bits: RGBA with one byte per sample, the sample count serving as the
            // pixel stride.
            boolean are8Bits = true;
            for (int bitsPerRange : bitsPerSample) {
                if ((bitsPerRange & 0xFFFF) != 8) {
                    are8Bits = false;
                    break;
                }
            }
            if (are8Bits) {
                if (predictorType == 2) {
                    writer = new Rgba32PredictorWriter(tiffInfo, rowWidth, rowCount, bitsPerPixel, bitsPerSample.length);
                } else {
                    writer = new Rgba32Writer(tiffInfo, rowWidth, rowCount, samplesPerPixel, bitsPerSample.length, bitsPerPixel);
                }
            }
            // The flag is reused for the all-16-bit test; no set of widths passes both loops, so
            // at most one of the two blocks assigns the writer.
            are8Bits = true;
            for (int bitsPerRange : bitsPerSample) {
                if ((bitsPerRange & 0xFFFF) != 16) {
                    are8Bits = false;
                    break;
                }
            }
            if (are8Bits) {
                if (predictorType == 2) {
                    writer = new Rgba64DeltaWriter(tiffInfo, rowWidth, rowCount, samplesPerPixel, bitsPerPixel, bitsPerSample.length);
                } else {
                    writer = new Rgba64Writer(tiffInfo, rowWidth, rowCount, samplesPerPixel, bitsPerSample.length, bitsPerPixel);
                }
            }
        }
        if (writer == null) {
            // The message lists every sample width, separated by commas, between the fixed prefix
            // and suffix.
            String bitsPerSampleCount = "Unsupported bits per sample ";
            for (int i = 0; i < bitsPerSample.length; i++) {
                bitsPerSampleCount = StringUtil.concatNumber(bitsPerSampleCount, bitsPerSample[i]);
                if (i < bitsPerSample.length - 1) {
                    bitsPerSampleCount = StringUtil.concat(bitsPerSampleCount, ", ");
                }
            }
            String message = StringUtil.concat(bitsPerSampleCount, " count.");
            throw new ImageException(message);
        }
        return writer;
    }

    /**
     * Returns a RawPixelWriter for the given load options. It accepts only compression 5 together
     * with a CMYK or CMYKA pixel format in forceLoadFormat and throws NotSupportedException
     * otherwise.
     */
    protected static PixelRowWriter createRawPixelWriter(TiffTagSet tiffInfo, int rowWidth, int rowCount, int samplesPerPixel, LoadOptions forceLoadFormat) {
        if (tiffInfo.getCompression() != 5
                || !(CellEntry.areEqual(forceLoadFormat.getPixelFormat(), CellEntry.getCmyk())
                || CellEntry.areEqual(forceLoadFormat.getPixelFormat(), CellEntry.getCmyka()))) {
            throw new NotSupportedException("Color format not supported of the raw loader");
        }
        return new RawPixelWriter(tiffInfo, rowWidth, rowCount, samplesPerPixel, forceLoadFormat);
    }

}
