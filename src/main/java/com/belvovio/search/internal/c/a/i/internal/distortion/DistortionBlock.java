/*
 * Stores, for each pixel and each quantizer index, an integer amount derived from a square error,
 * and serves it to QuantizerOptimizer, which adds these amounts toward a total that must stay
 * within its limit. quantizeAll reads one amount per pixel for a chosen quantizer list, which the
 * optimizer sums to check a result. getCost keeps a lazily built memo of entropy costs computed
 * from BlockFrequency.
 */
package com.belvovio.search.internal.c.a.i.internal.distortion;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.c.a.i.internal.cost.CostModel;
import com.belvovio.search.internal.c.a.i.internal.quantization.QuantMath;

/**
 * Represents the Distortion Table for JPEG block
 *
 */
public class DistortionBlock extends CostModel {
    private final int maxQuantValue;
    private final int scale;
    /**
     * Created on the first getCost call; slot 0 holds the pixel size from that call and slot m + 1
     * holds the cost for m occurrences.
     */
    private double[] cache;
    private final int[][] quantValues;
    private final int blockSize;

    public DistortionBlock(int pixels, int quantValue, int scale) {
        quantValues = new int[pixels][];
        for (int i = 0; i < pixels; i++)
            getQuantValues()[i] = new int[quantValue];
        blockSize = pixels;
        maxQuantValue = quantValue;
        this.scale = scale;
    }

    public int[][] getQuantValues() {
        return quantValues;
    }

    public int getBlockSize() {
        return blockSize;
    }

    /**
     * Sets Distortion value for certain coordinates in a block and corresponding quantization value
     * @param blockNumber - Pixel number
     * @param q - Quantizer value
     * @param value - square error value
     */
    public void setValue(int blockNumber, int q, double value) {
        if (blockNumber > blockSize) {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }

        if (q > maxQuantValue) {
            throw new IndexOutOfRangeException("Quantization value exceeds configured maximum");
        }

        // The square error is divided by 64 and multiplied by scale, then truncated toward zero:
        // value 128 with scale 10 gives 20, value 100 gives 15. QuantMath.toIndex turns the
        // quantizer into a column index.
        getQuantValues()[blockNumber][QuantMath.toIndex(q)] = (int) ((value / 64D) * scale);
    }


    /**
     * Uses the memo only when mxq + 1 fits in the 5000 slots and pxSize equals the size stored on
     * the first call; otherwise the cost is computed every time and not stored. For pxSize 64 and
     * mxq 10 the cost sits in slot 11. A stored cost of 0 looks like an empty slot, so it is
     * computed again.
     */
    public double getCost(int mxq, int pxSize) {
        if (cache == null) {
            cache = new double[5000];
            //first value at cache is a pixel size
            cache[0] = pxSize;
        }
        BlockFrequency bf = new BlockFrequency(mxq, pxSize);
        double result = 0;
        boolean canCache = cache.length > mxq + 1 && ((int) cache[0]) == pxSize;
        if (canCache) {
            result = cache[mxq + 1];
        }
        if (result == 0) {
            result = computeCost(bf);
            if (canCache) {
                cache[mxq + 1] = result;
            }
        }
        return result;
    }

    /**
     * The result has one entry per input quantizer; entries past blockSize or with an index at or
     * above maxQuantValue stay 0.
     */
    public int[] quantizeAll(int[] quantizators) {
        int[] q_result = new int[quantizators.length];
        int[][] quants = getQuantValues();
        for (int i = 0; i < quantizators.length; i++) {
            int q = QuantMath.toIndex(quantizators[i]);
            if ((i < blockSize) && (q < maxQuantValue)) q_result[i] = quants[i][q];
        }
        return q_result;
    }
}
