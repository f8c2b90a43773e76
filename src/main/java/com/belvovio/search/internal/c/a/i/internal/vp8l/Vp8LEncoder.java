/*
 * Encodes the ARGB canvas of a FrameCompositor into an entropy-coded bitstream held by a
 * BitWriter, and, when an output Stream was given, wraps it in a tagged, size-prefixed chunk.
 * encodeImage drives the work: prepareTransforms picks the transforms and allocates the scratch
 * and entropy buffers; the palette path packs colour indices into argbBuffer, otherwise the canvas
 * is copied there; ColorTransform rewrites that buffer; and encodeBitstream builds histograms and
 * Huffman trees and writes them with the pixel data. The fields carry state from step to step, so
 * the calls must run in that order. argbBuffer and scratchBuffer are disposed with the encoder,
 * and the BitWriter only when initialize created it.
 */
package com.belvovio.search.internal.c.a.i.internal.vp8l;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.buffers.IInt32Collection;
import com.belvovio.search.internal.buffers.RasterImage;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.frames.FrameCompositor;
import com.belvovio.search.internal.c.a.i.internal.huffman.CodeCluster;
import com.belvovio.search.internal.c.a.i.internal.huffman.SymbolNode;
import com.belvovio.search.internal.c.a.i.internal.huffman.TreeNode;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.options.ResourceSchema;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.utils.MathUtil;
import com.belvovio.search.internal.webp.BitUtil;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class Vp8LEncoder extends DisposableBase {
    private final MemoryScope allocator;
    /**
     * Two entropy-code workspaces, created by prepareTransforms with a capacity taken from the
     * tile count and handed to HistogramBuilder and EntropyWriter; encodeBitstream sizes its
     * merged code from the first one.
     */
    final EntropyCode[] entropyCodes = new EntropyCode[2];
    private int colorCacheBits;
    private final ResourceSchema config = new ResourceSchema();
    /**
     * Row stride of argbBuffer: the image width, or the packed width when several palette indices
     * share one pixel; encodeBitstream also uses it for the histogram grid.
     */
    private int currentWidth;
    /**
     * Log2 of the tile side for the histogram image, kept within 2..9 by computeHistoBits.
     */
    private int histoBits;
    private boolean isSimple;
    /**
     * Distinct colours from collectPalette; encodePaletteImage later replaces entries 1 and up
     * with differences from their predecessors.
     */
    private int[] palette;
    private int paletteSize;
    private FrameCompositor picture;
    private Stream output;
    private boolean useCrossColor;
    private boolean usePaletteTransform;
    private boolean useSubtractGreen;
    /**
     * Use predictor transform.
     */
    private boolean usePredictor;
    private ColorTransform colorTransform;
    /**
     * True only when initialize created the BitWriter; releaseManagedResources disposes it only
     * then, leaving a writer passed to initWithBitWriter to its caller.
     */
    private boolean ownsBitWriter;
    /**
     * Working copy that the transforms rewrite and encodeBitstream reads; for palette images it
     * holds packed indices rather than colours.
     */
    private RasterImage argbBuffer;
    private BitWriter bitWriter;
    private ScratchBuffer scratchBuffer;
    /**
     * Log2 of the tile side used by ColorTransform; transformBitsFor never lets it exceed
     * histoBits.
     */
    private int transformBits;

    public Vp8LEncoder(final Stream output, final ResourceSchema config, final MemoryScope allocator) {
        this.allocator = allocator;
        this.configure(output, config);
    }

    public final RasterImage getArgbBuffer() {
        return this.argbBuffer;
    }

    public final BitWriter getBitWriter() {
        return this.bitWriter;
    }

    public final ScratchBuffer getScratchBuffer() {
        return this.scratchBuffer;
    }

    public final int getTransformBits() {
        return this.transformBits;
    }

    public final int getWidth() {
        return this.picture.getWidth();
    }

    public final int getHeight() {
        return this.picture.getHeight();
    }

    public final boolean initialize(final FrameCompositor picture, final int width, final int height) {
        this.picture = picture;
        // Initial writer capacity comes from the pixel count, doubled unless the channel count is
        // 3: 100x50 with 4 channels gives 10000.
        final int bitCapacity = this.config.getChannelCount() == 3 ? width * height : width * height * 2;
        this.bitWriter = new BitWriter(bitCapacity, this.allocator);
        this.ownsBitWriter = true;
        // The size and alpha fields must precede the image data, and writeHeader runs last because
        // it flushes and measures the finished writer. The width and height arguments only size
        // the writer; the 14-bit size fields come from picture.
        this.writeImageSize();
        this.writeAlphaBit(this.picture.hasAlpha());
        this.encodeImage(false);
        this.writeHeader();
        return true;
    }

    /**
     * Encodes into a writer supplied by the caller, without the size fields, the alpha bits or the
     * chunk header, and without taking ownership of the writer.
     */
    public final boolean initWithBitWriter(final FrameCompositor picture, final BitWriter bitWriter) {
        this.picture = picture;
        this.bitWriter = bitWriter;
        this.ownsBitWriter = false;
        this.encodeImage(false);
        return true;
    }

    /**
     * bestCacheBits only decides whether encodeBitstream starts from a 10-bit colour cache or from
     * none.
     */
    public final void encodeImage(final boolean bestCacheBits) {
        final int quality = TypeUtils.ceilToInt(this.config.getScaleFactor());
        // isSimple must be set before prepareTransforms, because collectPalette and the transform
        // choice both read it.
        this.isSimple = this.config.getCompressionLevel() == 0;
        final long byteposStart = this.getBitWriter().position();
        this.prepareTransforms();
        final boolean lowEffort = !this.usePaletteTransform && this.config.getQuality() < 100;
        if (lowEffort) {
            ImageAnalyzer.analyze(this.getWidth(), this.getHeight(), this.config.getQuality(), this.picture.getCanvas());
        }
        if (this.usePaletteTransform) {
            this.encodePaletteImage();
        }
        // The palette path has already allocated argbBuffer and filled it with packed indices, so
        // only the non-palette path copies the canvas here, at full width.
        if (this.argbBuffer == null) {
            this.allocateBuffers(this.getWidth());
            DebugTrace.assertWithMessage(this.argbBuffer != null, "Does not meet the condition this.Argb != null");
            RasterImage.copy(this.picture.getCanvas(), 0L, this.argbBuffer, 0L, this.argbBuffer.getLength());
            this.currentWidth = this.getWidth();
        }
        // The transforms run on argbBuffer in this order: predictor, subtract green, then cross
        // colour, which prepareTransforms enables only together with subtract green.
        if (this.usePredictor) {
            this.colorTransform.applyPredictor();
        }
        if (this.useSubtractGreen) {
            this.colorTransform.applySubtractGreen(quality, this.isSimple, this.allocator);
        }
        if (this.useCrossColor) {
            this.colorTransform.applyCrossColor(this.currentWidth, this.getHeight(), quality, this.allocator);
        }
        // A single zero bit follows whatever transform data was written above and precedes the
        // entropy-coded part.
        this.getBitWriter().writeBits(0, 1);
        final int[] bytePosTmp = new int[]{0};
        final int[] mainBitTokTmp = new int[]{0};
        // isSimple doubles as the lz77ForTheFullImage flag, and byteposStart lets encodeBitstream
        // measure what this pass wrote.
        this.encodeBitstream(quality, this.isSimple, bestCacheBits, byteposStart, bytePosTmp, mainBitTokTmp);
    }

    /**
     * Sizes argbBuffer for width times the image height and sizes ColorTransform for the transform
     * tile grid; width 100 with transformBits 5 gives 4 tiles across. The width becomes
     * currentWidth, which lets the palette path pass its packed width.
     */
    public final void allocateBuffers(final int width) {
        final int ccTransformBits = 1 << this.transformBits;
        final int cacheAllocSize = width * this.getHeight();
        final long transformAllocSize = (long) ccTransformBits * width + width;
        final int transformWidth = Vp8LMath.ceilShift(width, this.transformBits);
        final int transformHeight = Vp8LMath.ceilShift(this.getHeight(), this.transformBits);
        final int numTransformBits = transformWidth * transformHeight;
        this.argbBuffer = this.allocator.allocateIntBuffer(cacheAllocSize);
        this.colorTransform = new ColorTransform(numTransformBits, transformAllocSize, this);
        this.currentWidth = width;
    }

    @Override
    protected void releaseManagedResources() {
        final Disposable argbBuffer = this.argbBuffer;
        if (argbBuffer != null) {
            argbBuffer.dispose();
        }
        // A writer handed in through initWithBitWriter belongs to its caller and is left open.
        if (this.ownsBitWriter) {
            final Disposable bitWriter = this.getBitWriter();
            if (bitWriter != null) {
                bitWriter.dispose();
            }
        }
        final Disposable scratchBuffer = this.getScratchBuffer();
        if (scratchBuffer != null) {
            scratchBuffer.dispose();
        }
        super.releaseManagedResources();
    }

    /**
     * Collects the distinct colors through an open-addressing hash table;
     * returns false when the image has more than 256 colors.
     */
    private boolean collectPalette() {
        final int MAX_PALETTE_SIZE = 256;
        final byte[] in_use = new byte[1024];
        final int[] colors = new int[1024];
        final long HASH_MUL = 506832829L;
        final int HASH_BITS = 10;
        int palette_size = 0;
        final int i_last_pix = 0;
        int i_pix = i_last_pix;
        final int width = this.getWidth();
        final int height = this.getHeight();
        // Starting last_pix at the complement of the first pixel makes that pixel differ from it,
        // so the first pixel is always hashed; after that, runs of equal pixels skip the table.
        long last_pix = ~(this.picture.getCanvas().get(i_pix) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                if ((this.picture.getCanvas().get(i_pix + x) & 0xFFFFFFFFL) != last_pix) {
                    // The key is the top 10 bits of the low 32 bits of HASH_MUL times the colour,
                    // so it lies in 0..1023, the table size.
                    int key = (int) (((HASH_MUL & 0xFFFFFFFFL) * (last_pix = this.picture.getCanvas().get(i_pix + x) & 0xFFFFFFFFL) & 0xFFFFFFFFL) >>> 32 - HASH_BITS & 0xFFFFFFFFL);
                    while (true) {
                        if ((in_use[key] & 0xFF) == 0) {
                            colors[key] = (int) last_pix;
                            in_use[key] = 1;
                            // Gives up at the 257th distinct colour, which leaves the palette
                            // transform off.
                            if (++palette_size > MAX_PALETTE_SIZE) {
                                return false;
                            }
                            break;
                        } else if ((colors[key] & 0xFFFFFFFFL) == last_pix) {
                            break;
                        } else {
                            // Linear probing wraps from 1023 back to 0; at most 256 colours are
                            // stored before a search, so 1024 slots always leave a free one.
                            key = (int) (key + 1 & (1 << HASH_BITS) - 1);
                        }
                    }
                }
            }
            i_pix += this.picture.getWidth();
        }
        int idx = 0;
        // Compacts the used slots, in table order, into a 1024-entry array; only the first
        // paletteSize entries are meaningful.
        for (this.palette = new int[colors.length], palette_size = 0, idx = 0; idx < in_use.length; ++idx) {
            if ((in_use[idx] & 0xFF) != 0) {
                this.palette[palette_size++] = colors[idx];
            }
        }
        this.paletteSize = palette_size;
        SystemArray.sort(SystemArray.wrap(this.palette), 0, this.paletteSize);
        // Only outside simple mode, and only when some channel both rises and falls between the
        // sorted neighbours, does the greedy reorder replace the sorted order.
        if (!this.isSimple && Vp8LPredictorAnalysis.analyzeChannels(this.palette, palette_size)) {
            this.sortPalette(this.palette, palette_size);
        }
        return true;
    }

    /**
     * Resets all transform flags, then sets them from the palette result and either the
     * simple-mode rule or chooseTransformMode. On success it also allocates scratchBuffer and both
     * entropyCodes, which the later steps rely on.
     */
    private boolean prepareTransforms() {
        final int pix_count = this.getWidth() * this.getHeight();
        // Number of 16-pixel tiles, rounded up: 100 pixels give 99/16+1 = 7.
        final int num_tiles = (pix_count - 1) / 16 + 1;
        this.useCrossColor = false;
        this.useSubtractGreen = false;
        this.usePredictor = false;
        this.usePaletteTransform = this.collectPalette();
        this.histoBits = this.computeHistoBits();
        this.transformBits = Vp8LPredictorAnalysis.transformBitsFor(this.config.getCompressionLevel(), this.histoBits);
        // Simple mode uses the predictor and subtract green exactly when no palette was found, and
        // never uses cross colour.
        if (this.isSimple) {
            this.useSubtractGreen = !this.usePaletteTransform;
            this.usePredictor = !this.usePaletteTransform;
            this.useCrossColor = false;
        } else {
            int quick_mode = 0;
            int mode_and_transform = 0;
            final int[] predictorTmp = new int[]{0};
            final int[] transformTmp = new int[]{0};
            final boolean isAnalyzeFailed = !Vp8LPredictorAnalysis.chooseTransformMode(this.getWidth(), this.getHeight(), this.picture.getCanvas(), this.usePaletteTransform, predictorTmp, transformTmp);
            mode_and_transform = predictorTmp[0];
            quick_mode = transformTmp[0];
            if (isAnalyzeFailed) {
                return false;
            }
            // Mode 4 keeps the palette, modes 2 and 3 use the predictor, modes 1 and 3 use
            // subtract green, and mode 0 uses none of them. chooseTransformMode offers mode 4 only
            // when a palette was collected, so a palette is dropped when another mode costs less.
            this.usePaletteTransform = (mode_and_transform == 4);
            this.usePredictor = (mode_and_transform == 2 || mode_and_transform == 3);
            this.useSubtractGreen = (mode_and_transform == 1 || mode_and_transform == 3);
            // Cross colour requires subtract green and a zero quick mode, meaning the chosen red
            // or blue histogram had counts outside value 0.
            this.useCrossColor = (quick_mode == 0 && this.useSubtractGreen);
        }
        this.scratchBuffer = new ScratchBuffer(pix_count, this.allocator);
        // Palette images get half the tile count as their expected symbol capacity.
        final int expectedNumEntropySymbols = this.usePaletteTransform ? (num_tiles / 2) : num_tiles;
        this.entropyCodes[0] = new EntropyCode(expectedNumEntropySymbols, this.allocator);
        this.entropyCodes[1] = new EntropyCode(expectedNumEntropySymbols, this.allocator);
        return true;
    }

    /**
     * Starts from 9 with a palette or 7 without, subtracts the compression level, then grows until
     * the tile grid has at most 2600 tiles, and clamps the result to 2..9. For 1000x1000 at level
     * 6 without a palette: 4 gives 63x63 = 3969 tiles, and 5 gives 32x32 = 1024, so the result is
     * 5.
     */
    private int computeHistoBits() {
        final int paletteCodeBits = this.usePaletteTransform ? 9 : 7;
        int mainHistoBits = paletteCodeBits - this.config.getCompressionLevel();
        while (Vp8LMath.ceilShift(this.getWidth(), mainHistoBits) * Vp8LMath.ceilShift(this.getHeight(), mainHistoBits) > 2600) {
            ++mainHistoBits;
        }
        return (mainHistoBits < 2) ? 2 : Math.min(mainHistoBits, 9);
    }

    /**
     * Packs the palette indices into argbBuffer, then writes the transform header and the palette,
     * with each entry delta-coded against the previous one. It depends on collectPalette having
     * filled palette and paletteSize.
     */
    private void encodePaletteImage() {
        int idx = 0;
        final RasterImage in = this.picture.getCanvas();
        final int width = this.getWidth();
        int xBits = 0;
        // Small palettes pack several pixel indices into one ARGB value.
        if (this.paletteSize <= 4) {
            // Indices per packed pixel: 8 for up to 2 colours, 4 for up to 4, 2 for up to 16, and
            // otherwise 1 (xBits 0).
            xBits = ((this.paletteSize <= 2) ? 3 : 2);
        } else {
            xBits = ((this.paletteSize <= 16) ? 1 : 0);
        }
        // Packed row width; width 10 with 3 colours gives xBits 2, so (10+3)>>2 = 3.
        final int maxWidth = Vp8LMath.ceilShift(width, xBits);
        this.allocateBuffers(maxWidth);
        final byte[] row = new byte[this.getWidth()];
        // Packing must happen before the delta loop below overwrites palette, because the index
        // lookup compares pixels with the raw colours.
        this.packPaletteRows(in, 0, this.argbBuffer.asInt32Collection(), 0, xBits, row);
        final BitWriter bw = this.getBitWriter();
        // Writes a 1 bit, then the value 3 in 2 bits, then paletteSize-1 in 8 bits, which fits
        // because paletteSize is 1..256.
        bw.writeBits(1, 1);
        bw.writeBits(3, 2);
        DebugTrace.assertWithMessage(this.paletteSize >= 1, "Does not meet the condition this.paletteSize >= 1");
        bw.writeBits(this.paletteSize - 1, 8);
        idx = this.paletteSize - 1;
        // Walks from the end, so each entry is replaced by its difference from a predecessor that
        // is still unchanged; entry 0 stays as it is.
        while ((idx >= 1)) {
            this.palette[idx] = Vp8LMath.subtractPixels(this.palette[idx], this.palette[idx - 1]);
            --idx;
        }
        // The delta-coded palette is written as a paletteSize x 1 image, with quality fixed at 20.
        EntropyWriter.encodeEntropyImage(this.palette, this.getScratchBuffer(), this.entropyCodes, this.paletteSize, 1, 20, bw, this.allocator);
    }

    /**
     * Converts each canvas row into palette indices in row and packs them into out; the input
     * advances by the image width and the output by currentWidth, the packed stride.
     */
    private void packPaletteRows(final IInt32Collection in, int idx_in, final IInt32Collection out, int idx_out, final int xBits, final byte[] row) {
        boolean use_LUT = true;
        final int num_palette_entry = this.paletteSize;
        // A lookup table is possible when only the green channel varies.
        for (int i = 0; i < num_palette_entry; ++i) {
            // The lookup table works only if every entry has zero alpha, red and blue, so that
            // green alone identifies it; inv_palette then maps a green value to its index.
            if (((long) this.palette[i] & 0xFFFF00FFL & 0xFFFFFFFFL) != 0L) {
                use_LUT = false;
                break;
            }
        }
        if (use_LUT) {
            final byte[] inv_palette = new byte[256];
            for (int i = 0; i < num_palette_entry; ++i) {
                final int color = this.palette[i] >> 8 & 255;
                inv_palette[color] = (byte) i;
            }
            for (int y = 0; y < this.getHeight(); ++y) {
                for (int x = 0; x < this.getWidth(); ++x) {
                    final int color = in.get(idx_in + x) >> 8 & 255;
                    row[x] = inv_palette[color];
                }
                this.writePackedRow(row, xBits, out, idx_out);
                idx_in += this.getWidth();
                idx_out += this.currentWidth;
            }
        } else {
            // One-element holders carry the last matched colour and index from row to row, so a
            // row that begins with the previous row's last colour skips the search.
            final int[] prevPixTmp = new int[]{this.palette[0]};
            final int[] prevIdxTmp = new int[]{0};
            for (int y = 0; y < this.getHeight(); ++y) {
                this.mapPaletteIndices(prevPixTmp, prevIdxTmp, in, idx_in, row);
                this.writePackedRow(row, xBits, out, idx_out);
                idx_in += this.getWidth();
                idx_out += this.currentWidth;
            }
        }
    }

    /**
     * With xBits > 0, 2^xBits indices share one output pixel, each taking 8 >> xBits bits from bit
     * 8 upward over a 0xFF000000 base. The partial value is stored at every x, so the last store
     * in a group holds all of its indices. For example, xBits 2 with indices 1, 3, 0, 2 gives
     * 0xFF008D00.
     */
    private void writePackedRow(final byte[] row, final int xBits, final IInt32Collection out, final int idx_out) {
        final int width = this.getWidth();
        if (xBits > 0) {
            final int perPixelBits = 1 << 3 - xBits;
            final int mask = (1 << xBits) - 1;
            long accumulator = 4278190080L;
            for (int x = 0; x < width; ++x) {
                final int xsub = x & mask;
                if (xsub == 0) {
                    accumulator = 4278190080L;
                }
                accumulator |= (long) ((row[x] & 0xFF) << 8 + perPixelBits * xsub);
                out.set(idx_out + (x >> xBits), (int) accumulator);
            }
        } else {
            for (int x = 0; x < width; ++x) {
                // Without packing, each index goes into the green byte with alpha 0xFF.
                final long pix = 0xFF000000L | (row[x] & 0xFF) << 8 & 0xFFFFFFFFL;
                out.set(idx_out + x, (int) pix);
            }
        }
    }

    /**
     * Fills dst with palette indices by linear search, skipping the search while the pixel equals
     * the last match; a pixel found nowhere in the palette gets the previous index.
     */
    private void mapPaletteIndices(final int[] prevPixTmp, final int[] prevIdxTmp, final IInt32Collection pix, final int pixIdx, final byte[] dst) {
        int prevIdx = prevIdxTmp[0];
        int prevPix = prevPixTmp[0];
        for (int x = 0; x < this.getWidth(); ++x) {
            final int pix_x = pix.get(pixIdx + x);
            if (pix_x != prevPix) {
                for (int k = 0; k < this.paletteSize; ++k) {
                    if (pix_x == this.palette[k]) {
                        prevIdx = k;
                        prevPix = pix_x;
                        break;
                    }
                }
            }
            dst[x] = (byte) prevIdx;
        }
        prevIdxTmp[0] = prevIdx;
        prevPixTmp[0] = prevPix;
    }

    /**
     * Greedy ordering: for each position i, picks from the entries not yet placed the one with the
     * lowest predictionCost against the entry placed just before (0 for the first), with ties
     * going to the earliest, and moves it to i. The caller passes this.palette, so both names
     * refer to one array.
     */
    private void sortPalette(final int[] palette, final int palette_sorted_size) {
        int best_ix = 0;
        final int[] tmp1 = new int[]{0};
        final int[] tmp2 = new int[]{0};
        int predict = 0x00000000;
        int i = 0;
        while (i < palette_sorted_size) {
            best_ix = i;
            int best_score = Integer.MAX_VALUE;
            for (int k = i; k < palette_sorted_size; ++k) {
                final int cur_ix = k;
                final int cur_score = Vp8LPredictorAnalysis.predictionCost(palette[cur_ix], predict);
                if (best_score > cur_score) {
                    best_score = cur_score;
                    best_ix = cur_ix;
                }
            }
            tmp1[0] = this.palette[best_ix];
            tmp2[0] = this.palette[i];
            MathUtil.swap(tmp1, tmp2);
            this.palette[best_ix] = tmp1[0];
            this.palette[i] = tmp2[0];
            // The next position is scored against the colour just placed.
            predict = palette[i];
            ++i;
        }
    }

    /**
     * Writes the alpha flag as one bit, then three zero bits.
     */
    private void writeAlphaBit(final boolean hasAlpha) {
        this.bitWriter.writeBits(Converter.toInt32(Boolean.valueOf(hasAlpha)), 1);
        this.bitWriter.writeBits(0, 3);
    }

    /**
     * Flushes the writer and, when output is set, writes the 4-byte tag, the size bytes, one byte
     * 47, the bit data, and a zero pad byte if the size is odd. The size counts that extra byte
     * plus the writer position. It returns 8 + 12 + size + pad: position 99 gives size 100, pad 0
     * and result 120; position 100 gives 101, pad 1 and result 122.
     */
    private int writeHeader() {
        final BitWriter bw = this.getBitWriter();
        bw.flush();
        final int vp8LSize = 1 + bw.position();
        final int pad = vp8LSize & 1;
        final int pos = 12 + vp8LSize + pad;
        if (this.output != null) {
            final byte[] tag = BitUtil.tagBytes(1448097868);
            this.output.write(tag, 0, 4);
            final byte[] bytes = BitUtil.sizeBytes(vp8LSize);
            this.output.write(bytes, 0, bytes.length);
            final byte[] bt = {47};
            this.output.write(bt, 0, 1);
            bw.writeTo(this.output);
            if (pad != 0) {
                final byte[] padd = {0};
                this.output.write(padd, 0, 1);
            }
        }
        return 8 + pos;
    }

    /**
     * Writes width-1 and height-1 in 14 bits each, so 640x480 is stored as 639 and 479; the
     * assertion expects both values to be below 16383.
     */
    private void writeImageSize() {
        final int width = this.getWidth() - 1;
        final int height = this.getHeight() - 1;
        DebugTrace.assertWithMessage(width < 16383 && height < 16383, "Does not meet the condition width < Vp8LEncConst.InternalMaxDimension && height < Vp8LEncConst.InternalMaxDimension");
        this.getBitWriter().writeBits(width, 14);
        this.getBitWriter().writeBits(height, 14);
    }

    private void configure(final Stream output, final ResourceSchema config) {
        config.readInto(this.config);
        this.output = output;
    }

    /**
     * Builds the entropy model for argbBuffer and writes the colour-cache settings, an optional
     * histogram image, the Huffman trees and the coded pixels. bytePosTmp receives the writer
     * distance from byteposStart to the end of the trees, and mainBitTokTmp receives the distance
     * covered by the pixel data.
     */
    private void encodeBitstream(final int quality, final boolean lz77ForTheFullImage, final boolean bestCacheBits, final long byteposStart, final int[] bytePosTmp, final int[] mainBitTokTmp) {
        // One histogram slot per histoBits tile: 100x60 with histoBits 3 gives 13x8 = 104 symbols.
        final int histogramImageXySize = Vp8LMath.ceilShift(this.currentWidth, this.histoBits) * Vp8LMath.ceilShift(this.getHeight(), this.histoBits);
        final long hisogramImageSize = 0xFFFFFFFFL & histogramImageXySize;
        final short[] histogramSymbols = new short[(int) hisogramImageSize];
        DebugTrace.assertWithMessage(this.histoBits >= 2, "Does not meet the condition this.histoBits >= Vp8LEncConst.MinHuffmanBits");
        DebugTrace.assertWithMessage(this.histoBits <= 9, "Does not meet the condition this.histoBits <= Vp8LEncConst.MaxHuffmanBits");
        final EntropyCode singleEntropy = new EntropyCode(this.entropyCodes[0].size(), this.allocator);
        // Starts from 10 cache bits when requested, otherwise none; HistogramBuilder.build may
        // change the value through the holder, and every later step uses the returned value.
        this.colorCacheBits = bestCacheBits ? 10 : 0;
        final int[] colorCacheBitsTmp = new int[]{this.colorCacheBits};
        final EntropyCode entropy = HistogramBuilder.build(this.currentWidth, this.getHeight(), this.argbBuffer, quality, lz77ForTheFullImage, colorCacheBitsTmp, this.getScratchBuffer(), this.entropyCodes, this.allocator);
        this.colorCacheBits = colorCacheBitsTmp[0];
        // singleEntropy collects the built code and drives both histogram building and the final
        // pixel write.
        singleEntropy.merge(entropy);
        final Histogram tmpHistoSet = new Histogram((int) hisogramImageSize, this.colorCacheBits);
        final Histogram builtHistoSet = new Histogram(2, this.colorCacheBits);
        this.buildHistograms(this.currentWidth, this.getHeight(), singleEntropy, quality, lz77ForTheFullImage, tmpHistoSet, builtHistoSet, histogramSymbols);
        int numHistograms = tmpHistoSet.size();
        // Five Huffman trees per histogram; buildCodeLengths fills in their depths.
        final TreeNode[] huffmanTree = new TreeNode[(int) (5L * numHistograms)];
        for (int i = 0; i < huffmanTree.length; ++i) {
            huffmanTree[i] = new TreeNode();
        }
        EntropyWriter.buildCodeLengths(tmpHistoSet, huffmanTree);
        final BitWriter bw = this.getBitWriter();
        // A cache flag bit, followed by the cache size in 4 bits only when a cache is used.
        if (this.colorCacheBits > 0) {
            bw.writeBits(1, 1);
            bw.writeBits(this.colorCacheBits, 4);
        } else {
            bw.writeBits(0, 1);
        }
        // A histogram image is written only when more than one histogram remains.
        final int writeHistoImage = Converter.toInt32(Boolean.valueOf(numHistograms > 1));
        bw.writeBits(writeHistoImage, 1);
        if (writeHistoImage != 0) {
            final int[] histogramArgb = new int[(int) hisogramImageSize];
            int maxIndex = 0;
            for (int i = 0; i < hisogramImageSize; ++i) {
                // Each tile's histogram index is stored from bit 8 upward with the low byte left
                // zero, and numHistograms becomes the largest index plus one: symbols 0, 2, 1 give
                // 3.
                int symbol = histogramSymbols[i] & 65535;
                histogramArgb[i] = symbol << 8;
                if (symbol >= maxIndex) {
                    maxIndex = symbol + 1;
                }
            }
            numHistograms = maxIndex;
            // histoBits-2 fits in 3 bits because histoBits is 2..9.
            bw.writeBits(this.histoBits - 2, 3);
            EntropyWriter.encodeEntropyImage(histogramArgb, this.getScratchBuffer(), this.entropyCodes, Vp8LMath.ceilShift(this.currentWidth, this.histoBits), Vp8LMath.ceilShift(this.getHeight(), this.histoBits), quality, bw, this.allocator);
        }
        int depthSize = 0;
        final SymbolNode[] huffTable = new SymbolNode[57];
        MathUtil.initializeArray(huffTable, new SymbolNode(), false);
        // The largest depth over all 5 x numHistograms trees sizes the CodeCluster array that
        // writeTree receives.
        for (int i = 0; i < 5 * numHistograms; ++i) {
            final TreeNode node = huffmanTree[i];
            if (depthSize < node.getDepth()) {
                depthSize = node.getDepth();
            }
        }
        final CodeCluster[] symChunks1 = (CodeCluster[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.elementType(CodeCluster.class), depthSize));
        MathUtil.fillArray(symChunks1, new CodeCluster());
        for (int i = 0; i < 5 * numHistograms; ++i) {
            final TreeNode p = huffmanTree[i];
            EntropyWriter.writeTree(huffTable, symChunks1, p, bw);
            // Each tree is reset right after it is written.
            EntropyWriter.resetNode(p);
        }
        // Splits the output measured from byteposStart into the part written up to here and the
        // pixel data written next.
        bytePosTmp[0] = (int) (bw.position() - byteposStart);
        EntropyWriter.writeImageData(this.currentWidth, this.histoBits, singleEntropy, histogramSymbols, huffmanTree, bw);
        mainBitTokTmp[0] = (int) (bw.position() - byteposStart - bytePosTmp[0]);
    }

    /**
     * Accumulates one histogram per tile from singleEntropy into histogramImage, clusters them
     * when there are many, and writes each tile's chosen histogram into histogramSymbols.
     */
    private void buildHistograms(final int width, final int height, final EntropyCode singleEntropy, final int quality, final boolean lz77ForTheFullImage, final Histogram histogramImage, final Histogram scoreHistos, final short[] histogramSymbols) {
        int histoAllocSize = 0;
        if (this.histoBits != 0) {
            final int sizeX = Vp8LMath.ceilShift(width, this.histoBits);
            final int sizeY = Vp8LMath.ceilShift(height, this.histoBits);
            histoAllocSize = sizeX * sizeY;
        } else {
            histoAllocSize = 1;
        }
        // Target cluster count: 4 when lz77ForTheFullImage, which is simple mode, is set, and 64
        // otherwise.
        final int nfinal_size = lz77ForTheFullImage ? 4 : 64;
        final int tot_cluster_size = (histoAllocSize + 1) * nfinal_size;
        short[] temp_symbols = null;
        final Histogram tmp_histos = new Histogram(histoAllocSize, this.colorCacheBits);
        // Clustering runs only when the temporary set has more than twice the target count and
        // quality is below 100; 1000x1000 at histoBits 5 has 1024 tiles, which is above 128.
        final boolean tmp_histos_is_used = tmp_histos.size() > nfinal_size * 2 && quality < 100;
        if (tmp_histos_is_used) {
            temp_symbols = new short[tot_cluster_size];
        }
        tmp_histos.accumulate(width, this.histoBits, singleEntropy);
        histogramImage.addHistogram(tmp_histos);
        final CostEstimate bestCost = scoreHistos.getCosts()[1];
        if (tmp_histos_is_used) {
            final double do_not_cache_score = CostEstimate.computeCost(histoAllocSize, quality);
            tmp_histos.collectSymbols(temp_symbols, lz77ForTheFullImage);
            histogramImage.refineCost(bestCost, temp_symbols, histoAllocSize + 1, nfinal_size, do_not_cache_score, lz77ForTheFullImage);
        }
        // The cost selection is skipped only when full-image LZ77 and clustering were both used.
        if (!lz77ForTheFullImage || !tmp_histos_is_used) {
            double q = (quality / 100.0);
            // Upper bound on the number of histograms, from quality cubed: quality 50 gives ceil(1
            // + 0.125 x 99) = 14, and quality 100 gives 100.
            final int resultMax = TypeUtils.ceilToInt(1.0 + q * q * q * 99.0);
            final CostEstimate bestCostTmp = histogramImage.selectCost(scoreHistos.getCosts()[0], bestCost, quality, resultMax);
            // The selected cost applies only if the set is already within that bound.
            if (histogramImage.size() <= resultMax) {
                histogramImage.setCost(bestCostTmp);
            }
        }
        histogramImage.encode(tmp_histos, histogramSymbols);
    }

}
