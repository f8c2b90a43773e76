/*
 * Converts pixels, given as int values (ARGB for the colour converters), into TIFF sample bytes
 * and hands them to a PartialDataWriter one band of rows at a time. createDecoder reads the
 * options' bits per sample, photometric interpretation and predictor, and picks one
 * ChunkedDataConverter subclass; it throws DecodeException when no combination matches. Each
 * converter owns a pooled byte buffer sized for one band. writeIntPixels feeds the input through
 * the subclass's convertRow in chunks that fit both the buffer and the current band, and flushes
 * the buffer when the band ends or the buffer fills. Planar output repeats that conversion once
 * per sample plane and extracts that plane's bits from the interleaved buffer. Differencing
 * converters keep the previous pixel in fields across calls and clear it at each row end, so rows
 * must be fed in order.
 */
package com.belvovio.search.internal.c.a.t.private_.codecs;

import com.belvovio.search.internal.shaded.lib.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.lib.imaging.exceptions.NotImplementedException;
import com.belvovio.search.internal.c.a.t.private_.colorconversion2.RgbToYCbCrBase;
import com.belvovio.search.internal.shaded.lib.imaging.private_.compression.TiffCompression;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.shaded.lib.imaging.private_.core.ColorPalette;
import com.belvovio.search.internal.shaded.lib.imaging.private_.core.PartialDataWriter;
import com.belvovio.search.internal.shaded.lib.imaging.private_.core.PlanarDataWriter;
import com.belvovio.search.internal.shaded.lib.imaging.private_.encoding.TiffDecoderBase;
import com.belvovio.search.internal.shaded.lib.imaging.private_.errors.DecodeException;
import com.belvovio.search.internal.imaging.graphics.engine.private_.tiffloaders.RawLoaderFactory;
import com.belvovio.search.internal.shaded.lib.imaging.private_.memory.BufferPool;
import com.belvovio.search.internal.shaded.lib.imaging.private_.pipeline.BilevelPalette;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorUtils;
import com.belvovio.search.internal.shaded.lib.imaging.private_.pipeline.PaletteFactory;
import com.belvovio.search.internal.shaded.lib.imaging.private_.pipeline.PaletteLookup;
import com.belvovio.search.internal.shaded.lib.imaging.private_.pipeline.PixelConverter;
import com.belvovio.search.internal.shaded.lib.imaging.private_.pipeline.PixelPacker;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.shaded.lib.imaging.private_.predictors.PredictorEncoder;
import com.belvovio.search.internal.shaded.lib.imaging.private_.runtime.TypeCast;
import com.belvovio.search.internal.shaded.lib.imaging.private_.streams.OutputStream2;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

/// <summary>
/// Row by row converter of pixels into tiff sample data
/// </summary>
public abstract class TiffRowDecoder extends TiffDecoderBase
{
    protected TiffRowDecoder(TiffOptions info, int rowWidth, int rowsRemaining) {
        super(info, rowWidth, rowsRemaining);
    }

    /// <summary>
    /// Creates a converter which packs rows of pixels into sample bytes matching the given options
    /// </summary>
    protected static ChunkedDataConverter createDecoder(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount) {
        int predictor = info.getPredictor();
        ChunkedDataConverter decoder = null;
        int[] bitsPerSample = info.getBitsPerSample();
        int bitsPerPixel = info.getBitsPerPixel();
        // Every branch below indexes bitsPerSample, so a missing array is rejected before anything
        // else is chosen.
        if (bitsPerSample == null)
        {
            throw new DecodeException("The bits per sample are not specified");
        }
        int photometric = info.getPhotometricInterpretation();
        // One sample per pixel: palette or gray data, written as indices that a PaletteLookup
        // finds for each pixel.
        if (bitsPerSample.length == 1)
        {
            ColorPalette palette = info.getPalette();
            // Photometric 3 takes its palette from the options, so that palette must exist. For 1,
            // 4, 8 and 16 bits the other interpretations build their own palette below and ignore
            // the stored one.
            if (photometric == 3 && palette == null)
            {
                throw new DecodeException("The palette is not defined for palettized tiff image.");
            }

            if (photometric != 3)
            {
                // Bit depths other than 1, 4, 8 and 16 keep the options' palette and match no case
                // in either switch below, so they end in the unsupported error.
                switch (bitsPerSample[0])
                {
                    case 1:
                        // Entry order decides which index a pixel gets: the first entry is black
                        // when photometric is 1 and white otherwise, so the same pixel packs to
                        // opposite bits.
                        if (photometric == 1)
                        {
                            palette = new BilevelPalette(new int[] { ColorUtils.getBlackIndex(), ColorUtils.getWhiteIndex() });
                        }
                        else
                        {
                            palette = new BilevelPalette(new int[] { ColorUtils.getWhiteIndex(), ColorUtils.getBlackIndex() });
                        }
                        break;
                    case 4:
                        // The flag is true only for photometric 0. 8 and 16 bit gray share the
                        // 8-bit gray palette; the 16-bit converter later moves the index into the
                        // top bits.
                        palette = PaletteFactory.createGrayPalette4(photometric == 0);
                        break;
                    case 8:
                    case 16:
                        palette = PaletteFactory.createGrayPalette8(photometric == 0);
                        break;
                }
            }
            // Predictor 2 is handled only for 8 and 16 bits, and any other depth leaves decoder
            // null and reaches the error. The 8-bit delta converter works one row per band, while
            // the 16-bit one keeps rowCount.
            if (predictor == 2)
            {
                if ((bitsPerSample[0] & 0xFFFF) == 8)
                {
                    decoder = new DeltaPalette8Decoder(info, rowWidth, rowsRemaining, palette);
                }
                else if ((bitsPerSample[0] & 0xFFFF) == 16)
                {
                    decoder = new DeltaPalette16Decoder(info, rowWidth, rowsRemaining, rowCount, palette);
                }
            }
            else
            {
                // Without predictor 2, each listed depth has a converter. At 16 bits, palettized
                // images keep the raw index and gray images get it shifted up to the top of the
                // sample.
                switch (bitsPerSample[0])
                {
                    case 1:
                        decoder = new Palette1Decoder(info, rowWidth, rowsRemaining, rowCount, palette);
                        break;
                    case 4:
                        decoder = new Palette4Decoder(info, rowWidth, rowsRemaining, rowCount, palette);
                        break;
                    case 8:
                        decoder = new Palette8Decoder(info, rowWidth, rowsRemaining, rowCount, palette);
                        break;
                    case 16:
                        if (photometric == 3)
                        {
                            decoder = new Palette16Decoder(info, rowWidth, rowsRemaining, rowCount, palette);
                        }
                        else
                        {
                            decoder = new ShiftedPalette16Decoder(info, rowWidth, rowsRemaining, rowCount, palette);
                        }
                        break;
                }
            }
        }
        else if (bitsPerSample.length == 3)
        {
            // Three samples are supported only as 8,8,8 with photometric 2 or 6, and as 16,16,16
            // with photometric 2; other mixes fall through to the error. The & 0xFFFF reads each
            // count as an unsigned 16-bit value.
            if ((bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8)
            {
            	if (photometric == 2) {
                    // For photometric 2 without a predictor, alpha is multiplied into the colours
                    // and not written. With predictor 2, alpha is dropped without premultiplying.
                    if (predictor == 2)
                    {
                        decoder = new RgbPredictorDecoder(info, rowWidth, rowsRemaining);
                    }
                    else
                    {
                        decoder = new PremultipliedRgbDecoder(info, rowWidth, rowsRemaining, rowCount);
                    }
                } else if (photometric == 6) {
                    // Photometric 6 turns each rgb pixel into Y, Cb and Cr bytes through the
                    // lookup table of RgbToYCbCrBase; only predictor 2 adds differencing.
                    if (predictor == 2)
                    {
                        decoder = new YCbCrPredictorDecoder(rowWidth, rowsRemaining, bitsPerPixel, info);
                    }
                    else
                    {
                        decoder = new RgbTableDecoder(rowWidth, rowsRemaining, rowCount, info);
                    }
                }
            }
            else if ((bitsPerSample[0] & 0xFFFF) == 16 && (bitsPerSample[1] & 0xFFFF) == 16 && (bitsPerSample[2] & 0xFFFF) == 16)
            {
                if (photometric == 2)
                {
                    if (predictor == 2)
                    {
                        decoder = new Rgb16PredictorDecoder(info, rowWidth, rowsRemaining, rowCount);
                    }
                    else
                    {
                        decoder = new Rgb16Decoder(info, rowWidth, rowsRemaining, rowCount);
                    }
                }
            }
        }
        else if (bitsPerSample.length == 4 && photometric == 5)
        {
            info.setExtraSamples(0);
            decoder = new CompressedRowDecoder(info, rowWidth, rowsRemaining, rowCount);
        }
        else if (bitsPerSample.length >= 4)
        {
            // Four or more samples are accepted only when every count is 8 or every count is 16;
            // each loop stops at the first mismatch. Example: {8, 8, 8, 8} sets all8, while {16,
            // 16, 16, 8} sets neither and falls to the error.
            boolean all8 = true;
            for (int sample : bitsPerSample)
            {
                if ((sample & 0xFFFF) != 8)
                {
                    all8 = false;
                    break;
                }
            }

            if (all8)
            {
                if (predictor == 2)
                {
                    decoder = new CmykPredictorDecoder(info, rowWidth, rowsRemaining, bitsPerPixel, bitsPerSample.length);
                }
                else
                {
                    decoder = new ChunkyRgbaDecoder(info, rowWidth, rowsRemaining, rowCount, bitsPerSample.length, bitsPerPixel);
                }

            }
            boolean all16 = true;
            for (int sample : bitsPerSample)
            {
                if ((sample & 0xFFFF) != 16)
                {
                    all16 = false;
                    break;
                }
            }
            if (all16)
            {
                if (predictor == 2)
                {
                    decoder = new AlphaPredictorDecoder(info, rowWidth, rowsRemaining, rowCount, bitsPerPixel, bitsPerSample.length);
                }
                else
                {
                    decoder = new RgbaDecoder(info, rowWidth, rowsRemaining, rowCount, bitsPerSample.length, bitsPerPixel);
                }
            }
        }

        // The message lists only the bit counts, whatever else caused the miss. Example: counts
        // {8, 8, 8} with photometric 3 find no branch and throw "Unsupported bits per sample 8, 8,
        // 8 count."
        if (decoder == null)
        {
            String message = "Unsupported bits per sample ";
            for (int i = 0; i < bitsPerSample.length; i++)
            {
                message = StringMethods.concatInt(message, bitsPerSample[i]);
                if (i < bitsPerSample.length - 1)
                {
                    message = StringMethods.concat(message, ", ");
                }
            }

            message = StringMethods.concat(message, " count.");
            throw new DecodeException(message);
        }

        return decoder;
    }

    /**
     * Leaves the whole choice to RawLoaderFactory and passes the render state through; this class
     * inspects none of the options on this path.
     */
    protected static ChunkedDataConverter createDecoderWithTable(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, RenderState state) {
        return RawLoaderFactory.create(info, rowWidth, rowsRemaining, rowCount, state);
    }

    /**
     * Holds one band of packed output in a pooled buffer and drives the subclass's convertRow.
     * Subclasses only write bytes at bufferPos (and bits at bitPos for sub-byte formats) and
     * advance those cursors; this class decides chunk sizes, flushing, predictor encoding, byte
     * swapping and row accounting.
     */
    public static abstract class ChunkedDataConverter
    {
        /**
         * Pixels per row; the differencing subclasses use it to find row ends.
         */
        protected int rowWidth;
        /**
         * Rows not yet written across all bands; each finished band subtracts its rows.
         */
        private int rowsRemaining;
        /**
         * Bits one pixel takes in the buffer, e.g. 48 for Rgb16Decoder or 1 for Palette1Decoder;
         * every fitting calculation divides by it.
         */
        private int bitsPerSample;
        /**
         * Pixels still missing from the current band. It drops only after convertRow returns, so
         * inside convertRow it still counts the chunk being converted.
         */
        protected long pixelsRemaining;
        /**
         * Rows per band. It is forced to 1 when a row's bit length isn't a whole number of bytes,
         * so every band starts on a byte boundary.
         */
        private int rowCount;
        /**
         * Rented from BufferPool and refilled from index 0 after each flush.
         */
        protected byte[] buffer;
        protected int bufferPos;
        /**
         * Next bit to fill in buffer[bufferPos], counted down from 7 (the most significant bit,
         * byte untouched). Only the 1 and 4 bit converters here move it; the base resets it to 7
         * at each band end.
         */
        protected int bitPos;
        protected TiffOptions info;
        /**
         * True for photometric 6 when compression is neither 7 nor 6; each flushed buffer then
         * passes through PredictorEncoder.
         */
        private boolean usePredictor;

        /**
         * info and usePredictor are set before initBuffer. Subclasses pass their own bits per
         * pixel and band height, and some override the band's pixel count after this returns.
         */
        protected ChunkedDataConverter(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, int bitsPerSample) {
            this.info = info;
            usePredictor = this.info.getPhotometricInterpretation() == 6 && this.info.getCompression() != 7 &&
            this.info.getCompression() != 6;
            initBuffer(rowWidth, rowsRemaining, rowCount, bitsPerSample);
        }

        /**
         * Dispatches on the planar configuration: 1 writes all samples of a pixel together and 2
         * writes each sample to its own plane; any other value writes nothing. One call may span
         * several bands, because chunking tracks band ends itself.
         */
        public final void writeIntPixels(int[] pixels, PartialDataWriter writer) {
            switch (info.getPlanarConfiguration())
            {
            case 1:
                writeChunkyData((Object) pixels, writer);
                break;
            case 2: // Planar
                writePlanarData(pixels, writer);
                break;
            }
        }

        /**
         * Same dispatch for byte input, which goes to convertBytes instead of convertRow.
         */
        public final void writeBytePixels(byte[] bytes, PartialDataWriter writer) {
    		switch (info.getPlanarConfiguration())
            {
            case 1:
                writeChunkyData((Object) bytes, writer);
                break;
            case 2: // Planar
                writePlanarData(bytes, writer);
                break;
            }
        }

        /// <summary>
        /// Returns the number of bits needed to represent the given count of values
        /// </summary>
        protected static int bitsForValue(int value)
        {
            int bits = 0;
            int next = 1;
            while (next < value)
            {
                next <<= 1;
                bits++;
            }

            if (next == value)
            {
                return bits;
            }

            return bits;
        }

        /**
         * Must convert count pixels starting at pixels[position] into the buffer at
         * bufferPos/bitPos and leave those cursors after the last one. The base guarantees the
         * chunk fits in the buffer and in the current band.
         */
        protected abstract void convertRow(int[] pixels, int position, int count);

        /**
         * The base throws NotImplementedException, so byte input works only with a converter that
         * overrides this; none of the converters in this class do.
         */
        protected void convertBytes(byte[] bytes, int position, int count)
        {
            throw new NotImplementedException();
        }

        /**
         * Chunk size is the smallest of three values: the pixels requested, the pixels whose bits
         * fit after the cursor, and the pixels left in the band. Free bits are the bytes from
         * bufferPos on, minus the bits already used in the current byte (7 - bitPos). Example:
         * 10-byte buffer, bufferPos 3, bitPos 7, 24 bits per pixel gives 56 / 24 = 2 pixels.
         */
        private long countFittingPixels(long pixelsCount) {
            return MathClamp.min(
                MathClamp.min(
                    pixelsCount, (((long) buffer.length - bufferPos) * 8L - (7 - bitPos)) / bitsPerSample),
                pixelsRemaining);
        }
        /**
         * Resets the cursors and band counters, then rents a buffer for one band. writePlanarData
         * calls it again for each plane, so every plane restarts from the same state.
         */
        private void initBuffer(int rowWidth, int rowsRemaining, int rowCount, int bitsPerSample) {
            bitPos = 7;
            this.bitsPerSample = bitsPerSample;
            this.rowWidth = rowWidth;
            this.rowsRemaining = rowsRemaining;
            this.rowCount = rowCount;

            // A row that ends mid-byte would make the next row start mid-byte, so bands are cut to
            // one row. Example: 10 one-bit pixels are 10 bits, 10 % 8 != 0, so rowCount becomes 1.
            if (rowWidth * bitsPerSample % 8 != 0)
            {
                this.rowCount = 1;
            }

            // The band's pixel count must stay below 4294967295, otherwise DecodeException is
            // thrown.
            pixelsRemaining = (long)this.rowCount * rowWidth;
            if (pixelsRemaining >= 4294967295L)
            {
                throw new DecodeException(StringMethods.format("The total count of pixels can't exceed {0}", new Object[] { 4294967295L }));
            }

            // Each row is rounded up to whole bytes. Example: 10 one-bit pixels in one row need
            // (10 + 7) / 8 = 2 bytes; 16 pixels of 24 bits in 4 rows need 48 * 4 = 192 bytes.
            long bufferSize = (rowWidth * bitsPerSample + 7) / 8 * this.rowCount;
            if (bufferSize > 4294967295L)
            {
                throw new DecodeException(StringMethods.format("The total buffer lenght {0} exceeds {1} bytes.", new Object[] { bufferSize, 4294967295L }));
            }
            buffer = BufferPool.shared(0).rent((int)bufferSize);
            // Rejects a buffer that can't hold even one pixel, since chunking would then find room
            // for nothing.
            if (buffer.length * 8 / bitsPerSample == 0)
            {
                throw new DecodeException("The buffer allocated is too small. Cannot continue execution.");
            }
        }

        /**
         * Interleaved output: the loop converts the largest chunk that fits, then flushes once the
         * band is done or no further pixel fits. The input array may span several bands. The loop
         * ends when all input is consumed or the chunk size falls to zero.
         */
        private void writeChunkyData(Object data, PartialDataWriter writer)
        {
            long consumed = 0;
            int[] pixels = TypeCast.cast(data, int[].class);
            byte[] bytes = TypeCast.cast(data, byte[].class);
            // Exactly one of the two casts has to yield an array; input that matches neither type
            // is rejected.
            if (bytes == null && pixels == null)
            {
                throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");
            }

            long total = pixels == null ? bytes.length : pixels.length;
            long bufferLength = buffer.length;
            // The swap decision below looks only at the first sample's bit count.
            int sampleBits = info.getBitsPerSample()[0] & 0xFFFF;
            int byteOrder = info.getByteOrder();
            long chunk = countFittingPixels(total - consumed);
            while (chunk > 0)
            {
                if (pixels != null)
                {
                    convertRow(pixels, (int) consumed, (int) chunk);
                }
                else
                {
                    convertBytes(bytes, (int) consumed, (int) chunk);
                }

                consumed += chunk;
                // The band count drops only after convertRow, which is why converters see the
                // count from before the chunk.
                pixelsRemaining -= chunk;
                // Same free-bit formula as countFittingPixels, taken after the chunk; zero means
                // the buffer is full.
                long pixelsFitting = ((bufferLength - bufferPos) * 8 - (7 - bitPos)) / bitsPerSample;
                if (pixelsRemaining == 0 || pixelsFitting == 0)
                {
                    // A band that ends in a partly filled byte still owns that byte, so bufferPos
                    // moves past it and the write includes it. Example: 10 one-bit pixels leave
                    // bufferPos 1 and bitPos 5, so 2 bytes are written.
                    if (pixelsRemaining == 0 && bitPos != 7)
                    {
                        bufferPos++;
                    }

                    byte[] outBytes = buffer;
                    int outPos = bufferPos;
                    // The encoder gets the whole buffer, and its output length replaces the
                    // cursor. The row count passed is chunk / rowWidth, the rows in this last
                    // chunk.
                    if (usePredictor)
                    {
                        int predictorRows = (int)(chunk / rowWidth);
                        outBytes = PredictorEncoder.create(info, rowWidth, predictorRows).encode(buffer);
                        outPos = outBytes.length;
                    }

                    // For 16-bit samples with byte order 0x4949, each byte pair is swapped in
                    // place before writing. Example: a Palette16Decoder index 0x0102, stored as 01
                    // 02, goes out as 02 01.
                    if (sampleBits == 16 && byteOrder == 0x4949)
                    {
                        for (int k = 0; k < outPos; k += 2)
                        {
                            byte swap = outBytes[k];
                            outBytes[k] = outBytes[k + 1];
                            outBytes[k + 1] = swap;
                        }
                    }

                    writer.write(outBytes, outPos);
                    // After a full band the writer advances by the band's rows (fewer for the last
                    // band), and the next band's pixel count comes from the rows left. Example:
                    // rowCount 4 with rowsRemaining 6 advances 4, leaves 2, and sets
                    // pixelsRemaining to 2 * rowWidth.
                    if (pixelsRemaining == 0)
                    {
                        int rows = MathClamp.min(rowsRemaining, rowCount);
                        writer.advance(rows);
                        rowsRemaining -= rows;
                        pixelsRemaining = rowWidth * MathClamp.min(rowsRemaining, rowCount);
                        bitPos = 7;
                    }
                    else
                    {
                        // When the buffer filled mid-byte, the unfinished byte moves to the front.
                        // The bit converters then keep filling it at the same bitPos after
                        // bufferPos resets to 0.
                        if (bufferPos > 0 && bufferPos < bufferLength && bitPos < 7)
                        {
                            buffer[0] = buffer[bufferPos];
                        }
                    }

                    bufferPos = 0;
                }
                chunk = countFittingPixels(total - consumed);
            }
        }

        /**
         * Planar output: for each sample plane the whole input is converted again into the
         * interleaved buffer. That plane's samples are then picked out and written after
         * planarWriter.beginPlane. Only a PlanarDataWriter is accepted; any other writer gets a
         * DecodeException naming the compression.
         */
        private void writePlanarData(Object data, PartialDataWriter writer) {
            if (writer == null)
            {
                throw new ArgumentNullException("partialDataWriter");
            }
            int[] pixels = TypeCast.cast(data, int[].class);
            byte[] bytes = TypeCast.cast(data, byte[].class);

            if (bytes == null && pixels == null)
            {
                throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");
            }

            PlanarDataWriter planarWriter = TypeCast.cast(writer, PlanarDataWriter.class);
            if (planarWriter == null)
            {
                throw new DecodeException(StringMethods.format("Processing of image data with planar configuration isn't supported for compression={0}", new Object[] { TypeNameUtil.getEnumName(TiffCompression.class, info.getCompression()) }));
            }

            // Band state is copied here because each plane restarts from it through initBuffer; on
            // return the fields hold whatever the last plane left.
            int _bitPos = bitPos;
            int _bitsPerSample = bitsPerSample;
            int _rowWidth = rowWidth;
            int _rowsRemaining = rowsRemaining;
            int _rowCount = rowCount;

            int planesCount = info.getBitsPerSample().length;
            int bitsPerPixel = info.getBitsPerPixel();
            int byteOrder = info.getByteOrder();
            // Holds one plane's share of the buffer; e.g. a 300-byte buffer with 3 planes gives
            // 100 bytes.
            byte[] planeBytes = new byte[(int)(buffer.length / (long)planesCount)];
            int bufferPosition = 0;
            for (int planeIndex = 0; planeIndex < planesCount; planeIndex++)
            {
                int currentBitsPerSample = info.getBitsPerSample()[planeIndex] & 0xFFFF;
                // Rents a fresh buffer and restores the cursors, pixelsRemaining and
                // rowsRemaining, so every plane walks the same bands.
                initBuffer(_rowWidth, _rowsRemaining, _rowCount, _bitsPerSample);
                planarWriter.beginPlane();
                long consumed = 0;
                long total = pixels == null ? bytes.length : pixels.length;
                long bufferLength = buffer.length;
                long chunk = countFittingPixels(total - consumed);
                while (chunk > 0)
                {
                    if (pixels != null)
                    {
                        convertRow(pixels, (int)consumed, (int)chunk);
                    }
                    else
                    {
                        convertBytes(bytes, (int)consumed, (int)chunk);
                    }

                    consumed += chunk;
                    pixelsRemaining -= chunk;
                    long pixelsFitting = ((bufferLength - bufferPos) * 8 - (7 - bitPos)) / bitsPerSample;
                    if (pixelsRemaining == 0 || pixelsFitting == 0)
                    {
                        if (pixelsRemaining == 0 && bitPos != 7)
                        {
                            bufferPos++;
                        }

                        // A plane's samples start bufferPosition bits into each pixel and repeat
                        // every bitsPerPixel bits; they are packed back to back into planeBytes.
                        // Example with 8,8,8 and bitsPerPixel 24: plane 1 reads bits 8, 32, 56 and
                        // writes bits 0, 8, 16.
                        int sourceBitPosition = bufferPosition;
                        int destinationBitPosition = 0;
                        for (int pixelIndex = 0; pixelIndex < chunk; pixelIndex++)
                        {
                            PixelPacker.pack(
                                buffer, sourceBitPosition, planeBytes, destinationBitPosition, currentBitsPerSample);
                            sourceBitPosition += bitsPerPixel;
                            destinationBitPosition += currentBitsPerSample;
                        }

                        byte[] outBytes = planeBytes;
                        // Packed plane data rounded up to whole bytes; e.g. 10 one-bit samples
                        // give 2 bytes.
                        int byteCount = (int)(((long)chunk * currentBitsPerSample + 7) / 8);
                        // With usePredictor only planes 1 and 2 are transformed; plane 0 and any
                        // later plane are written as packed.
                        if (usePredictor && (planeIndex == 1 || planeIndex == 2))
                        {
                            int predictorRows = (int)(chunk / rowWidth);
                            outBytes = new PredictorEncoder(info, rowWidth, predictorRows).transform(planeBytes);
                            byteCount = outBytes.length;
                        }

                        // The swap here uses this plane's own bit count, whereas the chunky path
                        // looks only at the first sample.
                        if (currentBitsPerSample == 16 && byteOrder == 0x4949)
                        {
                            for (int k = 0; k < byteCount; k += 2)
                            {
                                byte swap = outBytes[k];
                                outBytes[k] = outBytes[k + 1];
                                outBytes[k + 1] = swap;
                            }
                        }

                        writer.write(outBytes, byteCount);
                        // Row accounting and the carry of a partial byte work as in
                        // writeChunkyData.
                        if (pixelsRemaining == 0)
                        {
                            int rows = MathClamp.min(rowsRemaining, rowCount);
                            writer.advance(rows);
                            rowsRemaining -= rows;
                            pixelsRemaining = rowWidth * MathClamp.min(rowsRemaining, rowCount);
                            bitPos = 7;
                        }
                        else
                        {
                            if (bufferPos > 0 && bufferPos < bufferLength && bitPos < 7)
                            {
                                buffer[0] = buffer[bufferPos];
                            }
                        }

                        bufferPos = 0;
                    }

                    chunk = countFittingPixels(total - consumed);
                }
                // Moves to the next plane's bit offset inside each interleaved pixel.
                bufferPosition += currentBitsPerSample;
            }
        }
    }

    /**
     * Writes each 8-bit channel of an ARGB pixel as a two-byte sample, the channel byte followed
     * by a zero byte; alpha is not written. A pixel takes 6 bytes, matching the 48 bits passed to
     * the base.
     */
    public static class Rgb16Decoder extends ChunkedDataConverter
    {

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.Rgb16Decoder">Rgb 16 converter</see> class.
        /// </summary>
        public Rgb16Decoder(
            TiffOptions info, int rowWidth, int rowsRemaining, int rowCount)
            {
            super(info, rowWidth, rowsRemaining, rowCount, 48);
         }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        /// <param name="pixels">represents the pixels to write.</param>
        /// <param name="position">represents the write position.</param>
        /// <param name="count">represents the write count.</param>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		// Works on local copies of the buffer and cursor and stores the cursor back at the
    		// end.
    		byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            for (int k = 0; k < count; k++)
            {
                int pixel = pixels[position++];
                int red = pixel >> 16 & 0xFF;
                int green = pixel >> 8 & 0xFF;
                int blue = pixel & 0xFF;
                buf[bufferPos + 0] = (byte)(red);
                buf[bufferPos + 1] = 0;
                buf[bufferPos + 2] = (byte)(green);
                buf[bufferPos + 3] = 0;
                buf[bufferPos + 4] = (byte)(blue);
                buf[bufferPos + 5] = 0;
                bufferPos += 6;
            }
            this.bufferPos = bufferPos;
        }
    }
    /**
     * Same 6-byte layout, but each channel byte is the difference from the previous pixel's
     * channel in the same row, wrapped to 8 bits.
     */
    private static class Rgb16PredictorDecoder extends ChunkedDataConverter
    {
        /**
         * Previous channel values, kept across calls so a row split over several chunks keeps
         * differencing; they are zero at each row start.
         */
        private int previousRed;
        private int previousGreen;
        private int previousBlue;

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.Rgb16PredictorDecoder">Rgb 16 Predictor converter</see> class.
        /// </summary>
        public Rgb16PredictorDecoder(
            TiffOptions info, int rowWidth, int rowsRemaining, int rowCount)
            {
            super(info, rowWidth, rowsRemaining, rowCount, 48);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        /// <param name="pixels">represents the pixels to write.</param>
        /// <param name="position">represents the write position.</param>
        /// <param name="count">represents the write count.</param>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            int previousRed = this.previousRed;
            int previousGreen = this.previousGreen;
            int previousBlue = this.previousBlue;
            // Local countdown of the band's pixels. Because the base hasn't yet subtracted this
            // chunk, it hits a multiple of rowWidth right after a row's last pixel. Example:
            // rowWidth 4 with a band of 8: after the 4th pixel it is 4, so the 5th pixel is
            // differenced against 0.
            long pixelsRemaining = this.pixelsRemaining;
            for (int k = 0; k < count; k++)
            {
                int pixel = pixels[position++];
                int red = pixel >> 16 & 0xFF;
                int green = pixel >> 8 & 0xFF;
                int blue = pixel & 0xFF;
                // Example: red 10 after red 250 gives (byte)(-240) = 16.
                buf[bufferPos + 0] = (byte)(red - previousRed);
                buf[bufferPos + 1] = 0;
                buf[bufferPos + 2] = (byte)(green - previousGreen);
                buf[bufferPos + 3] = 0;
                buf[bufferPos + 4] = (byte)(blue - previousBlue);
                buf[bufferPos + 5] = 0;
                bufferPos += 6;
                pixelsRemaining--;
                if (pixelsRemaining % rowWidth == 0)
                {
                    previousRed = 0;
                    previousGreen = 0;
                    previousBlue = 0;
                }
                else
                {
                    previousRed = red;
                    previousGreen = green;
                    previousBlue = blue;
                }
            }
            this.bufferPos = bufferPos;
            this.previousRed = previousRed;
            this.previousGreen = previousGreen;
            this.previousBlue = previousBlue;
        }
    }

    /// <summary>
    /// Writes 8 bit rgb samples premultiplied by alpha
    /// </summary>
    private static class PremultipliedRgbDecoder extends ChunkedDataConverter
    {
        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.PremultipliedRgbDecoder">Premultiplied Rgb converter</see> class.
        /// </summary>
        public PremultipliedRgbDecoder(
            TiffOptions info, int rowWidth, int rowsRemaining, int rowCount)
            {
            // 24 bits per pixel: three colour bytes and no alpha.
            super(info, rowWidth, rowsRemaining, rowCount, 24);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        /// <param name="pixels">represents the pixels to write.</param>
        /// <param name="position">represents the write position.</param>
        /// <param name="count">represents the write count.</param>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            for (int k = 0; k < count; k++)
            {
                int pixel = pixels[position++];
                // The scale is alpha / 255 as a float, and the byte cast truncates the products.
                // Example: red 200 at alpha 128 gives 200 * 0.50196 = 100.39, stored as 100; alpha
                // 255 leaves colours unchanged and alpha 0 writes black.
                float alphaScale = (pixel >> 24 & 0xFF) / 255f;
                byte red = (byte)((pixel >> 16 & 0xFF) * alphaScale);
                byte green = (byte)((pixel >> 8 & 0xFF) * alphaScale);
                byte blue = (byte)((pixel & 0xFF) * alphaScale);
                buf[bufferPos++] = red;
                buf[bufferPos++] = green;
                buf[bufferPos++] = blue;
            }
            this.bufferPos = bufferPos;
        }
    }

    /**
     * Writes red, green, blue and alpha as two-byte samples, each the channel byte followed by a
     * zero byte, optionally premultiplied. Pixels are placed stride = channelCount * 2 bytes
     * apart.
     */
    private static class RgbaDecoder extends ChunkedDataConverter
    {
        private final int channelCount;
        private final boolean premultiplied;

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.RgbaDecoder">Rgba converter</see> class.
        /// </summary>
        public RgbaDecoder(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, int channelCount, int bitsPerSample) {
            super(info, rowWidth, rowsRemaining, rowCount, bitsPerSample);
            this.channelCount = channelCount;
            // Colours are premultiplied only when the options' extra samples value is 1.
            premultiplied = info.getExtraSamples() == 1;
        	}

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
		byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            // Only the first 8 bytes of each pixel are written; with more than four channels the
            // rest of the stride keeps what the buffer held.
            int stride = channelCount * 2;
            for (int k = 0; k < count; k++)
            {
                int pixel = pixels[position++];
                int alpha = pixel >> 24 & 0xFF;
                int red = pixel >> 16 & 0xFF;
                int green = pixel >> 8 & 0xFF;
                int blue = pixel & 0xFF;
                if (premultiplied)
                {
                    	// Integer premultiplying rounds down: red 200 at alpha 128 gives 25600 /
                    	// 255 = 100.
                    	red = (red * alpha) / 255;
                    	green = (green * alpha) / 255;
                    	blue = (blue * alpha) / 255;
                }

            buf[bufferPos] = (byte)(red);
            	buf[bufferPos + 1] = 0;
                buf[bufferPos + 2] = (byte)(green);
            	buf[bufferPos + 3] = 0;
                buf[bufferPos + 4] = (byte)(blue);
            	buf[bufferPos + 5] = 0;
                buf[bufferPos + 6] = (byte)(alpha);
            	buf[bufferPos + 7] = 0;
                bufferPos += stride;
            }

            this.bufferPos = bufferPos;
        }
    }

    /// <summary>
    /// Writes 16 bit rgba samples with horizontal differencing
    /// </summary>
    private static class AlphaPredictorDecoder extends ChunkedDataConverter
    {
        private final int channelCount;
        private final boolean premultiplied;
        /**
         * Previous pixel's channels, stored after premultiplying and kept as signed bytes across
         * calls.
         */
        private byte previousRed;
        private byte previousGreen;
        private byte previousBlue;
        private byte previousAlpha;

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.AlphaPredictorDecoder">Alpha predictor converter</see> class.
        /// </summary>
        public AlphaPredictorDecoder(
            TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, int bitsPerSample, int channelCount) {
            // bitsPerSample here receives the options' bits per pixel.
            super(info, rowWidth, rowsRemaining, rowCount, bitsPerSample);
            this.channelCount = channelCount;
            premultiplied = info.getExtraSamples() == 1;
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            int stride = channelCount * 2;
            byte previousRed = this.previousRed;
            byte previousGreen = this.previousGreen;
            byte previousBlue = this.previousBlue;
            byte previousAlpha = this.previousAlpha;
            long pixelsRemaining = this.pixelsRemaining;
            for (int k = 0; k < count; k++)
            {
                int pixel = pixels[position++];
                int alpha = pixel >> 24 & 0xFF;
                int red = pixel >> 16 & 0xFF;
                int green = pixel >> 8 & 0xFF;
                int blue = pixel & 0xFF;
                if (premultiplied)
                {
                    red = (red * alpha) / 255;
                    green = (green * alpha) / 255;
                    blue = (blue * alpha) / 255;
                }

            // The previous values are signed bytes, but the difference cast to byte still equals
            // the unsigned difference mod 256. Example: red 210 after 200: the previous byte is
            // -56, 210 - (-56) = 266, and the cast gives 10.
            buf[bufferPos] = (byte)(red - previousRed);
                buf[bufferPos + 1] = 0;
                buf[bufferPos + 2] = (byte)(green - previousGreen);
                buf[bufferPos + 3] = 0;
                buf[bufferPos + 4] = (byte)(blue - previousBlue);
                buf[bufferPos + 5] = 0;
                buf[bufferPos + 6] = (byte)(alpha - previousAlpha);
                buf[bufferPos + 7] = 0;
                bufferPos += stride;
                pixelsRemaining--;
                // Same row-end test as Rgb16PredictorDecoder, on a local countdown that starts
                // from the band count before this chunk.
                if (pixelsRemaining % rowWidth == 0)
                {
                    previousAlpha = 0;
                    previousRed = 0;
                    previousGreen = 0;
                    previousBlue = 0;
                }
                else
                {
                    previousAlpha = (byte)alpha;
                    previousRed = (byte)red;
                    previousGreen = (byte)green;
                    previousBlue = (byte)blue;
                }
            }
            this.bufferPos = bufferPos;
            this.previousRed = previousRed;
            this.previousGreen = previousGreen;
            this.previousBlue = previousBlue;
            this.previousAlpha = previousAlpha;
        }
    }

    /**
     * Copies each ARGB pixel as four bytes in red, green, blue, alpha order and advances by
     * stride. Stride is the sample count, which equals bytes per pixel because every sample is 8
     * bits; bytes past the fourth are left as they were.
     */
    private static class ChunkyRgbaDecoder extends ChunkedDataConverter
    {
        private final int stride;

        public ChunkyRgbaDecoder(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, int stride, int bitsPerSample) {
            super(info, rowWidth, rowsRemaining, rowCount, bitsPerSample);
            this.stride = stride;
        }

        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            for (int k = 0; k < count; k++)
            {
                int pixel = pixels[position++];
                // The byte cast keeps the low 8 bits, so alpha needs no mask.
                byte alpha = (byte)(pixel >> 24);
                byte red = (byte)(pixel >> 16 & 0xFF);
                byte green = (byte)(pixel >> 8 & 0xFF);
                byte blue = (byte)(pixel & 0xFF);
                buf[bufferPos] = red;
                buf[bufferPos + 1] = green;
                buf[bufferPos + 2] = blue;
                buf[bufferPos + 3] = alpha;
                bufferPos += stride;
            }

            this.bufferPos = bufferPos;
        }
    }

    /// <summary>
    /// Writes four or more 8 bit samples with horizontal differencing
    /// </summary>
    private static class CmykPredictorDecoder extends PredictorBaseDecoder
    {
        private final int stride;

        /**
         * Single-row bands come from PredictorBaseDecoder; stride is the sample count, one byte
         * each.
         */
        public CmykPredictorDecoder(TiffOptions info, int rowWidth, int rowsRemaining, int bitsPerSample, int stride) {
            super(info, rowWidth, rowsRemaining, bitsPerSample);
            this.stride = stride;
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            byte previousRed = this.previousRed;
            byte previousGreen = this.previousGreen;
            byte previousBlue = this.previousBlue;
            byte previousAlpha = this.previousAlpha;
            for (int k = 0; k < count; k++)
            {
                int pixel = pixels[position++];
                byte alpha = (byte)(pixel >> 24);
                byte red = (byte)(pixel >> 16 & 0xFF);
                byte green = (byte)(pixel >> 8 & 0xFF);
                byte blue = (byte)(pixel & 0xFF);
                // Each byte is this pixel's channel minus the previous pixel's, mod 256; the first
                // pixel of a row subtracts 0.
                buf[bufferPos] = (byte)((red & 0xFF) - (previousRed & 0xFF));
                buf[bufferPos + 1] = (byte)((green & 0xFF) - (previousGreen & 0xFF));
                buf[bufferPos + 2] = (byte)((blue & 0xFF) - (previousBlue & 0xFF));
                buf[bufferPos + 3] = (byte)((alpha & 0xFF) - (previousAlpha & 0xFF));
                bufferPos += stride;
                previousAlpha = alpha;
                previousRed = red;
                previousGreen = green;
                previousBlue = blue;
            }

            this.bufferPos = bufferPos;
            this.previousRed = previousRed;
            this.previousGreen = previousGreen;
            this.previousBlue = previousBlue;
            this.previousAlpha = previousAlpha;
            // Runs after the fields are saved, so a chunk that finishes the row overwrites them
            // with zero for the next row.
            resetPredictorAtRowEnd(count);
        }
    }

    /// <summary>
    /// Writes 8 bit rgb samples with horizontal differencing
    /// </summary>
    private static class RgbPredictorDecoder extends PredictorBaseDecoder
    {
        /**
         * 24 bits per pixel in single-row bands; alpha is dropped and each colour byte is a
         * difference mod 256.
         */
        public RgbPredictorDecoder(TiffOptions info, int rowWidth, int rowsRemaining) {
            super(info, rowWidth, rowsRemaining, 24);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
    	protected void convertRow(int[] pixels, int position, int count)
        {
    		byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            byte previousRed = this.previousRed;
            byte previousGreen = this.previousGreen;
            byte previousBlue = this.previousBlue;
            for (int k = 0; k < count; k++)
            {
				int pixel = pixels[position++];
                byte red = (byte)(pixel >> 16 & 0xFF);
                byte green = (byte)(pixel >> 8 & 0xFF);
                byte blue = (byte)(pixel & 0xFF);
                buf[bufferPos] = (byte)((red & 0xFF) - (previousRed & 0xFF));
                buf[bufferPos + 1] = (byte)((green & 0xFF) - (previousGreen & 0xFF));
                buf[bufferPos + 2] = (byte)((blue & 0xFF) - (previousBlue & 0xFF));
                bufferPos += 3;
                previousRed = red;
                previousGreen = green;
                previousBlue = blue;
            }

            this.bufferPos = bufferPos;
            this.previousRed = previousRed;
            this.previousGreen = previousGreen;
            this.previousBlue = previousBlue;
            resetPredictorAtRowEnd(count);
        }
    }

    /// <summary>
    /// Base of the single row converters which keep the previous pixel for differencing
    /// </summary>
    private static abstract class PredictorBaseDecoder extends ChunkedDataConverter
    {
        /**
         * Previous pixel's channels, carried between chunks of the same row.
         */
        protected byte previousRed;
        protected byte previousGreen;
        protected byte previousBlue;
        protected byte previousAlpha;

        /**
         * Forces one row per band, so the band's remaining pixel count marks the row end.
         */
        protected PredictorBaseDecoder(TiffOptions info, int rowWidth, int rowsRemaining, int bitsPerSample) {
            super(info, rowWidth, rowsRemaining, 1, bitsPerSample);
            pixelsRemaining = rowWidth;
        }

        /**
         * Called at the end of convertRow, before the base subtracts the chunk: pixelsRemaining -
         * count == 0 means this chunk finishes the row. Example: rowWidth 10 in chunks of 6 and 4:
         * after the first, 10 - 6 != 0 keeps the values; after the second, 4 - 4 == 0 clears them.
         */
        protected final void resetPredictorAtRowEnd(int count)
        {
            if (pixelsRemaining - count == 0)
            {
                previousAlpha = 0;
                previousRed = 0;
                previousGreen = 0;
                previousBlue = 0;
            }
        }
    }

    /// <summary>
    /// Writes YCbCr samples converted from rgb with horizontal differencing
    /// </summary>
    private static class YCbCrPredictorDecoder extends RgbToYCbCrBase
    {
        /**
         * These hold the previous pixel's Y, Cb and Cr bytes, kept across chunks of one row.
         */
        private byte previousRed;
        private byte previousGreen;
        private byte previousBlue;

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.YCbCrPredictorDecoder">YCbCr predictor converter</see> class.
        /// </summary>
        public YCbCrPredictorDecoder(int rowWidth, int rowsRemaining, int bitsPerSample, TiffOptions info) {
            // One-row bands with the given bits per pixel; lookupTable, the buffer and the cursors
            // come from RgbToYCbCrBase.
            super(rowWidth, rowsRemaining, 1, bitsPerSample, info);
            pixelsRemaining = rowWidth;
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		int y;
            int cb;
            int cr;
            // Offsets of nine 256-entry segments in lookupTable, one for each pair of output and
            // input channel; the Cr segments sit before the Cb ones.
            final int Yr = 0;
            final int Yg = 256;
            final int Yb = 512;
            final int Cbr = 1536;
            final int Cbg = 1792;
            final int Cbb = 2048;
            final int Crr = 768;
            final int Crg = 1024;
            final int Crb = 1280;

    		int[] lookupTable = this.lookupTable;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            byte previousR = previousRed;
            byte previousG = previousGreen;
            byte previousB = previousBlue;
            for (int k = 0; k < count; k++)
            {
				int pixel = pixels[position++];
                byte red = (byte)(pixel >> 16 & 0xFF);
                byte green = (byte)(pixel >> 8 & 0xFF);
                byte blue = (byte)(pixel & 0xFF);

                // Each output sums three table entries indexed by the channel values and shifts
                // the sum right 16 bits; the checks below clamp it to 0..255.
                y = (lookupTable[Yr + (red & 0xFF)] + lookupTable[Yg + (green & 0xFF)] + lookupTable[Yb + (blue & 0xFF)]) >> 16;
                cb = (lookupTable[Cbr + (red & 0xFF)] + lookupTable[Cbg + (green & 0xFF)] + lookupTable[Cbb + (blue & 0xFF)]) >> 16;
                cr = (lookupTable[Crr + (red & 0xFF)] + lookupTable[Crg + (green & 0xFF)] + lookupTable[Crb + (blue & 0xFF)]) >> 16;

                if (y < 0)
                {
                    	y = 0;
                }
                else if (y > 255)
                {
                    	y = 255;
                }

                if (cb < 0)
                {
                    cb = 0;
                }
                else if (cb > 255)
                {
                    cb = 255;
                }

                if (cr < 0)
                {
                    cr = 0;
                }
                else if (cr > 255)
                {
                    cr = 255;
                }

                // Y, Cb and Cr are stored as differences from the previous pixel's values, mod
                // 256.
                buf[bufferPos++] = (byte)(((byte)y & 0xFF) - (previousR & 0xFF));
                buf[bufferPos++] = (byte)(((byte)cb & 0xFF) - (previousG & 0xFF));
                buf[bufferPos++] = (byte)(((byte)cr & 0xFF) - (previousB & 0xFF));
                previousR = (byte)y;
                previousG = (byte)cb;
                previousB = (byte)cr;
            }
            this.bufferPos = bufferPos;

            // reset predictor
            if (pixelsRemaining - count == 0)
            {
                previousRed = 0;
                previousGreen = 0;
                previousBlue = 0;
            }
            else
            {
                previousRed = previousR;
                previousGreen = previousG;
                previousBlue = previousB;
            }
        }
    }

    /**
     * Converts each pixel to Y, Cb and Cr bytes with the same table and clamping as
     * YCbCrPredictorDecoder, without differencing; bands use the given rowCount.
     */
    private static class RgbTableDecoder extends RgbToYCbCrBase
    {
        public RgbTableDecoder(int rowWidth, int rowsRemaining, int rowCount, TiffOptions info) {
            super(rowWidth, rowsRemaining, rowCount, 24, info);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		int y;
            int cb;
            int cr;
            final int Yr = 0;
            final int Yg = 256;
            final int Yb = 512;
            final int Cbr = 1536;
            final int Cbg = 1792;
            final int Cbb = 2048;
            final int Crr = 768;
            final int Crg = 1024;
            final int Crb = 1280;

    		int[] lookupTable = this.lookupTable;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            for (int k = 0; k < count; k++)
            {
                int pixel = pixels[position++];
                // The byte cast followed by & 0xff yields the same 0..255 channel value.
                int r = ((byte)(pixel >> 16 & 0xFF)) & 0xff;
                int g = ((byte)(pixel >> 8 & 0xFF)) & 0xff;
                int b = ((byte)(pixel & 0xFF)) & 0xff;

                y = (lookupTable[Yr + r] + lookupTable[Yg + g] + lookupTable[Yb + b]) >> 16;
                cb = (lookupTable[Cbr + r] + lookupTable[Cbg + g] + lookupTable[Cbb + b]) >> 16;
                cr = (lookupTable[Crr + r] + lookupTable[Crg + g] + lookupTable[Crb + b]) >> 16;
                if (y < 0)
                {
                    y = 0;
                }
                else if (y > 255)
                {
                    y = 255;
                }

                if (cb < 0)
                {
                    cb = 0;
                }
                else if (cb > 255)
                {
                    cb = 255;
                }

                if (cr < 0)
                {
                    cr = 0;
                }
                else if (cr > 255)
                {
                    cr = 255;
                }

                buf[bufferPos++] = (byte)y;
                buf[bufferPos++] = (byte)cb;
                buf[bufferPos++] = (byte)cr;
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * Leaves the byte layout to PixelConverter at 32 bits per pixel. When the options return an
     * ICC profile, the conversion also receives the sRGB profile data together with that object.
     */
    private static class CompressedRowDecoder extends ChunkedDataConverter
    {
        private final OutputStream2 codec;
        public CompressedRowDecoder(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount) {
            super(info, rowWidth, rowsRemaining, rowCount, 32);
            // May be null; it selects which PixelConverter call runs.
            codec = info.getIccProfile();
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        /// <param name="pixels">represents the pixels to write.</param>
        /// <param name="position">represents the write position.</param>
        /// <param name="count">represents the write count.</param>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		byte[] sourceBytes;
            if (codec == null)
            {
                sourceBytes = PixelConverter.convertToBytes(pixels, position, count);
            }
            else
            {
                sourceBytes = PixelConverter.convertToBytes(
                    pixels, position, count, ColorProfiles.createSrgbProfile().getProfileData(), codec);
            }
            // Copies the converter's whole output at bufferPos and advances by its length, so that
            // output has to fit in the room countFittingPixels left.
            SystemArray.copy(sourceBytes, 0, buffer, bufferPos, sourceBytes.length);
            bufferPos += sourceBytes.length;
        }
    }

    /**
     * Writes one bit per pixel, most significant bit first, from the lookup's index: index 1 sets
     * the bit and any other index clears it.
     */
    private static class Palette1Decoder extends ChunkedDataConverter
    {
        private final ColorPalette palette;
        private final PaletteLookup paletteLookup;

        public Palette1Decoder(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, ColorPalette palette) {
            super(info, rowWidth, rowsRemaining, rowCount, 1);
            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = palette;
            paletteLookup = new PaletteLookup(palette);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		PaletteLookup lookup = paletteLookup;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            int bitPos = this.bitPos;
            while (count > 0)
            {
                // Fills at most the bits left in the current byte on each pass. Example: bitPos 7
                // with count 10: the first pass writes 8 bits and moves to the next byte; the
                // second writes 2 and leaves bitPos 5.
                int chunkSize = MathClamp.min(bitPos + 1, count);
                // Starts from the existing byte, so bits written by an earlier chunk, or carried
                // to buffer[0] by the base, are kept.
                byte current = buf[bufferPos];
                for (int k = 0; k < chunkSize; k++)
                {
                    int value = lookup.lookup(pixels[position++]);
                    byte bit = (byte)(1 << bitPos);
                    if (value == 1)
                    {
                        current |= bit; // write one bit at position
                    }
                    else
                    {
                        	current &= (byte)~bit; // put zero bit to position
                    }

                    bitPos--;
                }

                buf[bufferPos] = current;
                count -= chunkSize;
                if (bitPos < 0)
                {
                    bitPos = 7;
                    bufferPos++;
                }
            }

            this.bufferPos = bufferPos;
            this.bitPos = bitPos;
        }
    }

    /**
     * Writes two 4-bit indices per byte, high nibble first, keeping a half-filled byte across
     * calls through bitPos.
     */
    private static class Palette4Decoder extends ChunkedDataConverter
    {
        private final ColorPalette palette;
        private final PaletteLookup paletteLookup;

        public Palette4Decoder(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, ColorPalette palette) {
            super(info, rowWidth, rowsRemaining, rowCount, 4);
            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = palette;
            paletteLookup = new PaletteLookup(palette);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		PaletteLookup lookup = paletteLookup;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            int bitPos = this.bitPos;
            while (count > 0)
            {
                // (bitPos + 1) >> 2 gives 2 nibbles at bitPos 7 and 1 nibble at bitPos 3.
                int chunkSize = MathClamp.min((bitPos + 1) >> 2, count);
                byte current = buf[bufferPos];
                for (int k = 0; k < chunkSize; k++)
                {
                    int value = lookup.lookup(pixels[position++]);
                    // shift is 4 for the high nibble and 0 for the low. Example: index 9 at bitPos
                    // 7 clears the high nibble and sets it to 9, giving 0x9_.
                    int shift = bitPos - 3;
                    current &= (byte)(~(0xf << shift)); // zero 4 bits
                    current |= (byte)(value << shift); // write 4 bits
                    bitPos -= 4;
                }

                buf[bufferPos] = current;
                count -= chunkSize;
                if (bitPos < 0)
                {
                    bitPos = 7;
                    bufferPos++;
                }
            }
            this.bufferPos = bufferPos;
            this.bitPos = bitPos;
        }
    }

    /**
     * One byte per pixel holding the lookup index; the byte cast keeps only its low 8 bits.
     */
    private static class Palette8Decoder extends ChunkedDataConverter
    {
        private final ColorPalette palette;
        private final PaletteLookup paletteLookup;

        public Palette8Decoder(TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, ColorPalette palette) {
            super(info, rowWidth, rowsRemaining, rowCount, 8);
            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = palette;
            paletteLookup = new PaletteLookup(palette);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		PaletteLookup lookup = paletteLookup;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            for (int k = 0; k < count; k++)
            {
                byte value = (byte)lookup.lookup(pixels[position++]);
                buf[bufferPos++] = value;
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * Writes each 8-bit index as its difference from the previous index in the row, mod 256, in
     * single-row bands.
     */
    private static class DeltaPalette8Decoder extends ChunkedDataConverter
    {
        private final ColorPalette palette;
        private final PaletteLookup paletteLookup;
        private byte previousByte;

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.DeltaPalette8Decoder">Delta palette 8 bit converter</see> class.
        /// </summary>
        public DeltaPalette8Decoder(
            TiffOptions info, int rowWidth, int rowsRemaining, ColorPalette palette) {
            super(info, rowWidth, rowsRemaining, 1, 8);
            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = palette;
            paletteLookup = new PaletteLookup(palette);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		PaletteLookup lookup = paletteLookup;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            byte previousByte = this.previousByte;
            for (int k = 0; k < count; k++)
            {
                byte value = (byte)lookup.lookup(pixels[position++]);
                buf[bufferPos++] = (byte)((value & 0xFF) - (previousByte & 0xFF));
                previousByte = value;
            }

            this.bufferPos = bufferPos;
            // The chunk finishes the row when pixelsRemaining, not yet reduced by the base, equals
            // count; the next row then starts against 0.
            if (pixelsRemaining - count == 0)
            {
                this.previousByte = 0;
            }
            else
            {
                this.previousByte = previousByte;
            }
        }
    }

    /**
     * Writes index differences as big-endian 16-bit values, shifted so the index width fills the
     * top of the sample. The row end is checked per pixel, so bands may hold several rows.
     */
    private static class DeltaPalette16Decoder extends ChunkedDataConverter
    {
        private final ColorPalette palette;
        private final PaletteLookup paletteLookup;
        private int previousValue;

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.DeltaPalette16Decoder">Delta palette 16 bit converter</see> class.
        /// </summary>
        public DeltaPalette16Decoder(
            TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, ColorPalette palette) {
            super(info, rowWidth, rowsRemaining, rowCount, 16);
            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = palette;
            paletteLookup = new PaletteLookup(palette);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		PaletteLookup lookup = paletteLookup;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            int previousValue = this.previousValue;
            // Example: a 256-entry lookup gives bitsForValue 8 and shift 8; 300 entries give shift
            // 7.
            int shift = 16 - bitsForValue(lookup.getCount());
            long pixelsRemaining = this.pixelsRemaining;
            for (int k = 0; k < count; k++)
            {
                int value = lookup.lookup(pixels[position++]);
                // Example with shift 8: index 3 after index 5 gives -2 << 8 = -512, masked to
                // 0xFE00 and written as FE 00.
                int delta = (value - previousValue) << shift;
                delta &= 0xffff;
                buf[bufferPos++] = (byte)(delta >> 8 & 0xFF);
                buf[bufferPos++] = (byte)(delta & 0xFF);
                pixelsRemaining--;
                // Same per-pixel row-end test as Rgb16PredictorDecoder, on a local countdown of
                // the band.
                if (pixelsRemaining % rowWidth == 0)
                {
                    previousValue = 0;
                }
                else
                {
                    previousValue = value;
                }
            }

            this.bufferPos = bufferPos;
            this.previousValue = previousValue;
        }
    }

    /**
     * Writes the raw lookup index as two bytes, high byte first.
     */
    private static class Palette16Decoder extends ChunkedDataConverter
    {
        private final ColorPalette palette;
        private final PaletteLookup paletteLookup;

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.Palette16Decoder">Palette 16 bit converter</see> class.
        /// </summary>
        public Palette16Decoder(
            TiffOptions info, int rowWidth, int rowsRemaining,  int rowCount, ColorPalette palette) {
            super(info, rowWidth, rowsRemaining, rowCount, 16);
            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = palette;
            paletteLookup = new PaletteLookup(palette);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
        protected void convertRow(int[] pixels, int position, int count)
        {
    		PaletteLookup lookup = paletteLookup;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            for (int k = 0; k < count; k++)
            {
                int value = lookup.lookup(pixels[position++]);
                buf[bufferPos++] = (byte)(value >> 8 & 0xFF);
                buf[bufferPos++] = (byte)(value & 0xFF);
            }

            this.bufferPos = bufferPos;
        }
    }

    /**
     * Used for 16-bit gray: the index is moved to the top bits of the 16-bit sample. Example: with
     * a 256-entry lookup the shift is 8, so index 0x80 is written as 80 00.
     */
    private static class ShiftedPalette16Decoder extends ChunkedDataConverter
    {
        private final ColorPalette palette;
        private final PaletteLookup paletteLookup;

        /// <summary>
        /// Initializes a new instance of the
        /// <see cref="TiffRowDecoder.ShiftedPalette16Decoder">Shifted palette 16 bit converter</see> class.
        /// </summary>
        public ShiftedPalette16Decoder(
            TiffOptions info, int rowWidth, int rowsRemaining, int rowCount, ColorPalette palette) {
            super(info, rowWidth, rowsRemaining, rowCount, 16);
            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = palette;
            paletteLookup = new PaletteLookup(palette);
        }

        /// <summary>
        /// Converts the row of tiff data to sequence of chunks
        /// </summary>
        @Override
    	protected void convertRow(int[] pixels, int position, int count)
        {
            PaletteLookup lookup = paletteLookup;
            byte[] buf = buffer;
            int bufferPos = this.bufferPos;
            int shift = 16 - bitsForValue(lookup.getCount());
            for (int k = 0; k < count; k++)
            {
                // The mask drops any bits shifted past 16.
                int value = (lookup.lookup(pixels[position++]) << shift) & 0xffff;
                buf[bufferPos++] = (byte)(value >> 8 & 0xFF);
                buf[bufferPos++] = (byte)(value & 0xFF);
            }

            this.bufferPos = bufferPos;
        }
    }
}
