/*
 * Runs a context-based predictive pass over image rows: each row is loaded into a two-row buffer
 * beside the previous row, neighbour gradients are quantized into a context, flat contexts go to
 * the subclass's run handler and the rest to its per-pixel handler with a median-edge prediction,
 * and rows are written back through the encoder, clipped to a region. setThresholds sets the
 * quantization thresholds and builds the context blocks and error models, which are otherwise zero
 * and null. The three passes share the level, offset and region fields, so one instance serves one
 * pass at a time.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.c.a.t.private_.numerics.MathUtils;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.reflection.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;

public abstract class PredictiveCoder {
    protected final PixelBuffer params;

    /**
     * Thirty-two entries, matching the 0 to 31 range that incrementLevel and decrementLevel keep
     * level within.
     */
    protected final int[] quantLevels = new int[] {0, 0, 0, 0, 1, 1, 1, 1, 2,
                                         2, 2, 2, 3, 3, 3, 3, 4, 4, 5, 5, 6,
                                         6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    protected final ResourceSchema[] blocks = new ResourceSchema[365];
    protected final ErrorModel[] models = new ErrorModel[2];

    private CodecParams info;
    private int level;
    private int rowOffset;
    private int colOffset;
    private int lowThreshold;
    private int midThreshold;
    private int highThreshold;
    protected final ColorPalette encoder;

    /**
     * Output clip rectangle, set by the region variants of the encode methods and kept for later
     * calls that take no rectangle.
     */
    private IntRect region = new IntRect();

    public PredictiveCoder(CodecParams info, PixelBuffer params,
            ColorPalette encoder) {
        this.encoder = encoder;

        this.info = info;
        this.lowThreshold = 0;
        this.midThreshold = 0;
        this.highThreshold = 0;
        this.level = 0;

        this.table = null;

        this.params = params;
    }

    protected final CodecParams getInfo() {
        return this.info;
    }

    protected final int getLevel() {
        return this.level;
    }

    protected final int getRowOffset() {
        return this.rowOffset;
    }

    protected final int getColOffset() {
        return this.colOffset;
    }

    protected abstract int predictPixel(int ctx, int dec, int pred);

    protected abstract int predictRun(int plane, byte[] line, int col);

    protected abstract int predictRow(byte[][] lines, int col);

    protected final void incrementLevel() {
        if (this.level < 31) {
            this.level++;
        }
    }

    protected final void decrementLevel() {
        if (this.level > 0) {
            this.level--;
        }
    }

    /**
     * maxStride is 2^samplesPerPixel - 1 (255 for 8); a tile grid whose step is neither 0 nor the
     * 64 that computeThresholds assigns passes its step on, a nonzero row count alone gives the
     * stepless variant, and otherwise defaults are built from the sample count.
     */
    public static CodecParams createParams(PixelBuffer pixels) {
        Thresholds globals = pixels.getTileGrid();
        int maxStride = (1 << pixels.getSamplesPerPixel()) - 1;

        if ((globals != null) && (globals.getStep() != 0) && (globals.getStep() != 64)) {
            return new GolombCoder(maxStride, pixels.getRowCount(), globals.getStep());
        } else {
            if (pixels.getRowCount() != 0) {
                return new GolombCoder(maxStride, pixels.getRowCount());
            } else {
                return new DefaultParams(pixels.getSamplesPerPixel());
            }
        }
    }

    /**
     * Packs three quantized gradients, each -4 to 4, as d1*81 + d2*9 + d3; d3 must be 0 to keep
     * the sum a multiple of 9, after which d2 = -9*d1 forces both to 0, so the result is 0 only
     * when all three are 0.
     */
    private static int combineContext(int d1, int d2, int d3) {
        return (((d1 * 9 + d2) * 9) + d3);
    }

    /**
     * Maps signed values to non-negative ones while a stays within 30 bits: a >> 30 is then 0 or
     * -1, so 3 becomes 6 and -3 becomes -6 XOR -1, which is 5.
     */
    protected static int zigzagEncode(int a) {
        return (a >> 30) ^ (2 * a);
    }

    /**
     * Returns -a when sign is -1 and a when sign is 0; for a = 7 and sign -1, (-1 ^ 7) is -8 and
     * -8 - (-1) is -7.
     */
    protected static int conditionalNegate(int a, int sign) {
        return (sign ^ a) - sign;
    }

    /**
     * Returns n, w or the planar estimate w + n - nw, choosing by comparing the sign from
     * SignHelper of n - w with the signs of nw - w and n - nw.
     */
    private static int medianPredict(int w, int n, int nw) {
        int mask = SignHelper.sign(n - w);
        if ((mask ^ (nw - w)) < 0) {
            return n;
        }

        if ((mask ^ (n - nw)) < 0) {
            return w;
        }

        return w + n - nw;
    }

    /**
     * A null argument falls back to defaults derived from the params' width and threshold;
     * initState then rebuilds all context state, so calling this again resets adaptation.
     */
    public final void setThresholds(Thresholds globals) {
        if (globals == null) {
            globals = computeThresholds(this.info.getWidth(),
                    this.info.getThreshold());
        }

        this.initState(globals.getLow(), globals.getMid(), globals.getHigh(), globals.getStep());
    }

    /**
     * For c 255 and n 0, f is (255 + 128) / 256 = 1, giving low 3, mid 7 and high 21; each
     * threshold is kept at least the one below it, and base and step are set to c and 64.
     */
    private static Thresholds computeThresholds(int c, int n) {
        Thresholds thresholds = new Thresholds();
        int f = ((MathClamp.min(c, 4095) + 128) / 256);

        thresholds.setLow(clampTo(1 * f + 2 + 3 * n, n + 1, c));
        thresholds.setMid(clampTo(4 * f + 3 + 5 * n, thresholds.getLow(), c));
        thresholds.setHigh(clampTo(17 * f + 4 + 7 * n, thresholds.getMid(), c));
        thresholds.setBase(c);
        thresholds.setStep(64);
        return thresholds;
    }

    /**
     * Unlike a clamp, any value outside min to max falls back to min, so 300 with range 3 to 255
     * yields 3.
     */
    private static int clampTo(int value, int min, int max) {
        if ((value > max) || (value < min)) {
            return min;
        } else {
            return value;
        }
    }

    /**
     * The region-free variants reuse whatever region was last copied in by a region variant.
     */
    public final void encodeSingle(int plane, ScanLine line) {
        this.encoder.setRows(new ScanLine[] {line});
        encodeLevel(plane);
    }

    public final void encodeRows(ScanLine[] scans) {
        this.encoder.setRows(scans);
        this.runRowPass();
    }

    public final void encodeColumns(ScanLine[] scans) {
        this.encoder.setRows(scans);
        this.runColumnPass();
    }

    public final void encodeSingleRegion(int plane, ScanLine line, IntRect sub) {
        sub.copyTo(region);
        this.encoder.setRows(new ScanLine[] {line});
        encodeLevel(plane);
    }

    public final void encodeRowsRegion(ScanLine[] scans, IntRect sub) {
        sub.copyTo(region);
        this.encoder.setRows(scans);
        this.runRowPass();
    }

    public final void encodeColumnsRegion(ScanLine[] scans, IntRect sub) {
        sub.copyTo(region);
        this.encoder.setRows(scans);
        this.runColumnPass();
    }

    /**
     * Walks the current row in place, reading W, NW, N and NE from the two-row buffer; a flat
     * context hands a run to predictRun, which must return a positive column count or the loop
     * stops advancing, while any other context replaces the byte with predictPixel's result.
     */
    private void decodeRow(int plane, byte[] pixels) {
        for (int i = 0; i < (params.getRedScale())[plane];) {
            int a = (pixels[this.colOffset + i - 1]) & 0xFF; // West
            int b = (pixels[this.rowOffset + i - 1]) & 0xFF; // NorthWest
            int c = (pixels[this.rowOffset + i]) & 0xFF; // North
            int d = (pixels[this.rowOffset + i + 1]) & 0xFF; // NorthEast

            int d1 = quantize(d - c);
            int d2 = quantize(c - b);
            int d3 = quantize(b - a);
            int ctx = combineContext(d1, d2, d3);
            if (ctx == 0) {
                i += predictRun(plane, pixels, i);
            } else {
                int sym = pixels[this.colOffset + i] & 0xFF;
                int dec = predictPixel(ctx, sym, medianPredict(a, c, b));
                pixels[this.colOffset + i] = (byte) dec;
                i++;
            }
        }
    }

    /**
     * Multi-channel form of decodeRow over params.getWidth() columns; run mode is taken only when
     * every channel's context at column i is flat, and otherwise each channel, flat ones included,
     * gets its own per-pixel prediction at that column.
     */
    private void decodeRows(byte[][] lines) {
        byte[] west = new byte[params.getPixelCount()];
        byte[] northWest = new byte[params.getPixelCount()];
        byte[] north = new byte[params.getPixelCount()];
        int[] contexts = new int[params.getPixelCount()];

        int i = 0;
        while (i < params.getWidth()) {
            boolean allFlat = true;
            for (int c = 0; c < params.getPixelCount(); ++c) {
                byte[] line = lines[c];
                west[c] = line[this.colOffset + i - 1];
                northWest[c] = line[this.rowOffset + i - 1];
                north[c] = line[this.rowOffset + i];
                contexts[c] = combineContext(
                        quantize((line[this.rowOffset + i + 1] & 0xFF) - (north[c] & 0xFF)),
                        quantize((north[c] & 0xFF) - (northWest[c] & 0xFF)),
                        quantize((northWest[c] & 0xFF) - (west[c] & 0xFF)));
                if (contexts[c] != 0) {
                    allFlat = false;
                }
            }

            // every channel has a flat context: run mode over all channels
            if (allFlat) {
                i += predictRow(lines, i);
                continue;
            }

            for (int c = 0; c < params.getPixelCount(); ++c) {
                byte[] line = lines[c];
                byte sym = line[this.colOffset + i];
                byte dec = (byte) predictPixel(contexts[c], sym & 0xFF,
                        medianPredict(west[c] & 0xFF, north[c] & 0xFF, northWest[c] & 0xFF));
                line[this.colOffset + i] = dec;
            }
            i++;
        }
    }

    /**
     * Codes one plane row by row through a two-row ring buffer of rowStride + 2 bytes each, one
     * guard byte either side of the pixels; with rowStride 4 the rows sit at 1..4 and 7..10, and
     * their roles swap each step so the previous row is always the north neighbour.
     */
    public final void encodeLevel(int plane) {
        byte[] pixels = new byte[((params.getRedScale())[plane] + 2) * 2];

        this.level = 0;

        // Scales the region to this plane by its channel factor over the maximum, rounding widths
        // and heights up; a 10-pixel width with factor 1 over 2 becomes 5.
        IntRect sub = new IntRect();
        sub.setX(region.getX() * ((params.getRedChannel())[plane] & 0xFF) / (params.getRedMax() & 0xFF));
        sub.setY(region.getY() * ((params.getGreenChannel())[plane] & 0xFF) / (params.getMaxValue() & 0xFF));
        sub.setWidth(MathUtils.ceilDiv(region.getWidth() * ((params.getRedChannel())[plane] & 0xFF), params.getRedMax() & 0xFF));
        sub.setHeight(MathUtils.ceilDiv(region.getHeight() * ((params.getGreenChannel())[plane] & 0xFF), params.getMaxValue() & 0xFF));

        int rowStride = (params.getRedScale())[plane];
        int colCount = (params.getGreenScale())[plane];

        for (int j = 0; j < colCount; j++) {
            if ((j & 1) == 1) {
                this.rowOffset = 1 + rowStride + 2;
                this.colOffset = 1;
            } else {
                this.rowOffset = 1;
                this.colOffset = 1 + rowStride + 2;
            }

            this.encoder.fillRow(0, pixels, this.colOffset, rowStride,
                    rowStride + 2);
            // Copies the north row's last pixel into its right guard so NE at the last column
            // reads a real neighbour; on the first row the north row is still the zeroed buffer.
            pixels[this.rowOffset + rowStride] = pixels[this.rowOffset
                    + rowStride - 1];
            // The current row's left guard takes the north row's first pixel, so W at column 0
            // equals N.
            pixels[this.colOffset - 1] = pixels[this.rowOffset];

            decodeRow(plane, pixels);

            // Only rows inside the scaled region's vertical span are written, starting at its x
            // offset for its width.
            if ((sub.getY() <= j) && (j < sub.getY() + sub.getHeight())) {
                this.encoder.writeRegion(0, pixels, this.colOffset
                        + sub.getX(), sub.getWidth(), rowStride + 2);
            }

            this.rowOffset += rowStride + 2;
            this.colOffset += rowStride + 2;
        }
        this.encoder.flush();
    }

    /**
     * Interleaved pass where all channels share the full width and height and are predicted
     * together per column by decodeRows; the region is used unscaled here.
     */
    public final void runColumnPass() {
        int numChannels = params.getPixelCount();
        int rowStride = params.getWidth();
        int colCount = params.getHeight();

        byte[][] pixels = new byte[numChannels][];

        for (int c = 0; c < numChannels; ++c) {
            pixels[c] = new byte[(rowStride + 2) * 2];
        }

        this.level = 0;

        for (int j = 0; j < colCount; j++) {
            if ((j & 1) == 1) {
                this.rowOffset = 1 + rowStride + 2;
                this.colOffset = 1;
            } else {
                this.rowOffset = 1;
                this.colOffset = 1 + rowStride + 2;
            }

            for (int c = 0; c < numChannels; ++c) {
                byte[] line = pixels[c];
                this.encoder.fillRow(c, line, this.colOffset, rowStride,
                        rowStride + 2);
                line[this.rowOffset + rowStride] = line[this.rowOffset
                        + rowStride - 1];
                line[this.colOffset - 1] = line[this.rowOffset];
            }
            decodeRows(pixels);

            if ((this.region.getY() <= j)
                    && (j < this.region.getY() + this.region.getHeight())) {
                for (int c = 0; c < numChannels; ++c) {
                    this.encoder.writeRegion(c, pixels[c],
                            this.colOffset + this.region.getX(),
                            this.region.getWidth(), rowStride + 2);
                }
            }

            this.rowOffset += rowStride + 2;
            this.colOffset += rowStride + 2;
        }
        this.encoder.flush();
    }

    /**
     * Codes channels in turn, each turn advancing one channel by its getGreenChannel count of rows
     * (with counts 2 and 1, two rows of channel 0 then one of channel 1), until the rows done
     * reach the sum of getGreenScale.
     */
    public final void runRowPass() {
        int numChannels = params.getPixelCount();

        // Per-channel copies of level and of the two buffer offsets, because those fields are
        // shared and each channel's rows are interrupted by the other channels' turns.
        int[] levels = new int[numChannels];
        byte[][] pixels = new byte[numChannels][];
        int[] j = new int[numChannels];
        int[] l2 = new int[numChannels];
        int[] l3 = new int[numChannels];

        IntRect[] sub = (IntRect[])
                SystemArray.unbox(SystemArray.createInstance(TypeUtil.typeOf(IntRect.class), numChannels));

        int total = 0;
        for (int c = 0; c < numChannels; ++c) {
            pixels[c] = new byte[2 * ((params.getRedScale())[c] + 2)];

            sub[c].setX(region.getX() * ((params.getRedChannel())[c] & 0xFF) / (params.getRedMax() & 0xFF));
            sub[c].setY(region.getY() * ((params.getGreenChannel())[c] & 0xFF) / (params.getMaxValue() & 0xFF));
            sub[c].setWidth(MathUtils.ceilDiv(
                    region.getWidth() * ((params.getRedChannel())[c] & 0xFF),
                    params.getRedMax() & 0xFF));
            sub[c].setHeight(MathUtils.ceilDiv(
                    region.getHeight() * ((params.getGreenChannel())[c] & 0xFF),
                    params.getMaxValue() & 0xFF));

            total += (params.getGreenScale())[c];
        }

        int processed = 0;
        while (processed < total) {
            for (int c = 0; c < params.getPixelCount(); ++c) {
                int pos = j[c];
                int rowStride = (params.getRedScale())[c];

                if (pos < (params.getGreenScale())[c]) {
                    IntRect subInfo = sub[c].copy();
                    for (int offset = 0; offset < ((params.getGreenChannel())[c] & 0xFF); ++offset) {
                        if ((pos & 1) == 1) {
                            l2[c] = 1 + rowStride + 2;
                            l3[c] = 1;
                        } else {
                            l2[c] = 1;
                            l3[c] = 1 + rowStride + 2;
                        }

                        // Restores this channel's level before decoding and saves it after, so
                        // adaptation carries across turns.
                        this.level = levels[c];
                        this.rowOffset = l2[c];
                        this.colOffset = l3[c];

                        byte[] line = pixels[c];
                        this.encoder.fillRow(c, line, this.colOffset, rowStride,
                                rowStride + 2);
                        line[this.rowOffset + rowStride] = line[this.rowOffset
                                + rowStride - 1];
                        line[this.colOffset - 1] = line[this.rowOffset];

                        decodeRow(c, line);

                        levels[c] = this.level;

                        l2[c] += rowStride + 2;
                        l3[c] += rowStride + 2;

                        if ((subInfo.getY() <= pos)
                                && (pos < subInfo.getY() + subInfo.getHeight())) {
                            this.encoder.writeRegion(c, line, this.colOffset
                                    + subInfo.getX(), subInfo.getWidth(),
                                    rowStride + 2);
                        }

                        pos++;
                        processed++;
                    }

                    j[c] = pos;
                }
            }
        }
        this.encoder.flush();
    }

    private byte[] table;

    /**
     * Stores the thresholds, then builds 365 context blocks and two error models for slots 0 and
     * 1, all seeded with max(2, (height + 32) / 64), which is 4 for height 255; gap, masked to a
     * byte by ErrorModel, sets when the models halve.
     */
    private void initState(int low, int mid, int high, int gap) {
        this.lowThreshold = low;
        this.midThreshold = mid;
        this.highThreshold = high;

        this.checkTrivialParams();

        int band = MathClamp.max(2, ((this.info.getHeight() + 32) / 64));

        for (long i = 0; (i & 0xFFFFFFFFL) < this.blocks.length; i++) {
            this.blocks[(int) i] = new ResourceSchema(band);
        }

        this.models[0] = new ErrorModel(
                MathClamp.max(2, ((this.info.getHeight() + 32) / 64)), 0, gap);
        this.models[1] = new ErrorModel(
                MathClamp.max(2, ((this.info.getHeight() + 32) / 64)), 1, gap);
        this.level = 0;
    }

    /**
     * Builds the lookup table only for 8-bit data whose width equals 2^bitDepth - 1, with zero
     * threshold and the default thresholds in force.
     */
    private void checkTrivialParams() {
        if ((this.info.getThreshold() == 0)
                && (this.info.getWidth() == ((1 << this.info.getBitDepth()) - 1))) {
            Thresholds t = computeThresholds(this.info.getWidth(),
                    this.info.getThreshold());
            if ((t.getLow() == this.lowThreshold)
                    && (t.getMid() == this.midThreshold)
                    && (t.getHigh() == this.highThreshold)
                    && (this.info.getBitDepth() == 8)) {
                this.table = buildQuantTable(8);
            }
        }
    }

    /**
     * Entry maxValue + 1 + d holds quantize(d) for d from -(maxValue + 1) to maxValue, so index 0
     * is the most negative difference.
     */
    private byte[] buildQuantTable(int numOfBits) {
        int maxStride = (1 << numOfBits) - 1;
        Thresholds t = computeThresholds(maxStride, 0);

        int maxValue = t.getMaxIndex();
        byte[] result = new byte[2 * (maxValue + 1)];
        for (int i = -(maxValue + 1); i < maxValue + 1; ++i) {
            result[maxValue + 1 + i] = quantize(i);
        }
        return result;
    }

    /**
     * Maps a difference to -4..4, with inclusive negative bounds and strict positive ones; with
     * thresholds 3, 7, 21 and threshold 0, the difference 5 gives 2, -3 gives -2 and 0 gives 0.
     */
    private byte quantize(int diff) {
        if (diff <= -this.highThreshold) {
            return -4;
        }

        if (diff <= -this.midThreshold) {
            return -3;
        }

        if (diff <= -this.lowThreshold) {
            return -2;
        }

        if (diff < -this.info.getThreshold()) {
            return -1;
        }

        if (diff <= this.info.getThreshold()) {
            return 0;
        }

        if (diff < this.lowThreshold) {
            return 1;
        }

        if (diff < this.midThreshold) {
            return 2;
        }

        if (diff < this.highThreshold) {
            return 3;
        }

        return 4;
    }
}
