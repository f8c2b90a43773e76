/*
 * Statistics the encoder uses to choose transforms and to order palettes. chooseTransformMode
 * fills 13 byte histograms from the pixels, prices five candidate modes by entropy, and reports
 * the cheapest along with a quick-mode flag. transformBitsFor maps the compression level to tile
 * bits. predictionCost and analyzeChannels score colour differences, which the encoder uses to
 * decide on and carry out its greedy palette sort.
 */
package com.belvovio.search.internal.c.a.i.internal.vp8l;

import com.belvovio.search.internal.buffers.IInt32Collection;

public final class Vp8LPredictorAnalysis {
    /**
     * Adds one count per channel, taking the alpha, red, green and blue bytes of pix into the four
     * given histograms.
     */
    static void accumulateHistogram4(final int pix, final long[] histoA, final long[] histoR, final long[] histoG, final long[] histoB) {
        final long pixL = 0xFFFFFFFFL & pix;
        ++histoA[(int) (pixL >> 24)];
        ++histoR[(int) (pixL >> 16 & 0xFF)];
        ++histoG[(int) (pixL >> 8 & 0xFF)];
        ++histoB[(int) (pixL & 0xFF)];
    }

    /**
     * Counts red minus green and blue minus green modulo 256; only the low byte of each difference
     * is used, so bits above it have no effect.
     */
    static void accumulateHistogram2(final long pix, final long[] histoR, final long[] histoB) {
        final long pR = pix >> 16;
        final long pB = pix;
        final long pG = pix >> 8;
        ++histoR[(int) ((pR - pG) & 0xFF)];
        ++histoB[(int) ((pB - pG) & 0xFF)];
    }

    /**
     * Histograms 0, 4, 2 and 6 hold the alpha, red, green and blue of the pixel, and 1, 5, 3 and 7
     * those of its difference from the left neighbour. Histograms 8 and 10 hold red-green and
     * blue-green of the pixel, 9 and 11 those of the difference, and 12 a hash of the pixel. The
     * first row and column are not sampled.
     */
    static boolean chooseTransformMode(final int width, final int height, final IInt32Collection argb, final boolean usePaletteTransform, final int[] predictorTmp, final int[] quickModeTmp) {
        final int maxPredictor = 4;
        final int numHistograms = 13;
        final long[][] histoArraySet = new long[numHistograms][];
        for (int i = 0; i < histoArraySet.length; i++) {
            histoArraySet[i] = new long[256];
        }
        int mode_and_transform = 0;
        int quick_mode = 0;
        int prevRowIdx = 0;
        int currentRowIdx = prevRowIdx + width;
        for (int y = 1; y < height; ++y) {
            int prevPix = argb.getBoxed(currentRowIdx).intValue();
            for (int x = 1; x < width; ++x) {
                final int pix = argb.getBoxed(currentRowIdx + x).intValue();
                final int pixLeft = Vp8LMath.subtractPixels(pix, prevPix);
                prevPix = pix;
                // Pixels equal to the left or the upper neighbour are skipped.
                if (pixLeft == 0 || pix == argb.getBoxed(prevRowIdx + x).intValue()) {
                    continue;
                }
                accumulateHistogram4(pix, histoArraySet[0], histoArraySet[4], histoArraySet[2], histoArraySet[6]);
                accumulateHistogram4(pixLeft, histoArraySet[1], histoArraySet[5], histoArraySet[3], histoArraySet[7]);
                accumulateHistogram2(pix, histoArraySet[8], histoArraySet[10]);
                accumulateHistogram2(pixLeft, histoArraySet[9], histoArraySet[11]);
                final int pred1 = (pix + (pix >> 19)) * 969276327 >> 24;
                ++histoArraySet[12][(pred1 & 0xFF)];
            }
            prevRowIdx = currentRowIdx;
            currentRowIdx += width;
        }
        final double[] stats = new double[numHistograms];
        final double[] bit_cost = new double[maxPredictor + 1];
        final int numHistograms2 = usePaletteTransform ? 4 : 3;
        // Adds one extra count at value 0 to each difference-based histogram.
        ++histoArraySet[9][0];
        ++histoArraySet[11][0];
        ++histoArraySet[5][0];
        ++histoArraySet[3][0];
        ++histoArraySet[7][0];
        ++histoArraySet[1][0];
        int bits = 0;
        for (int i = 0; i < numHistograms; ++i) {
            int[] tempBitsTmp = new int[]{bits};
            stats[i] = EntropyCalculator.computeEntropy(histoArraySet[i], 256, tempBitsTmp);
            bits = tempBitsTmp[0];
        }
        // Mode costs: 0 uses raw channels, 1 uses left differences, 2 uses raw channels with green
        // subtracted from red and blue, 3 does the same on the differences, and 4 uses the hash
        // histogram minus one bit.
        bit_cost[0] = stats[0] + stats[4] + stats[2] + stats[6];
        bit_cost[1] = stats[1] + stats[5] + stats[3] + stats[7];
        bit_cost[2] = stats[0] + stats[8] + stats[2] + stats[10];
        bit_cost[3] = stats[1] + stats[9] + stats[3] + stats[11];
        bit_cost[4] = stats[12] - 1.0;
        mode_and_transform = 0;
        // The lowest cost wins, with ties going to the lower mode; mode 4 is a candidate only when
        // there is a palette.
        for (int i = 1; i <= numHistograms2; ++i) {
            if (bit_cost[mode_and_transform] > bit_cost[i]) {
                mode_and_transform = i;
            }
        }
        quick_mode = 1;
        // quick_mode stays 1 only if the chosen mode's two red/blue histograms (the
        // green-subtracted ones for modes 2 and 3, the raw ones for mode 4) count nothing but
        // value 0.
        final byte[][] combos = new byte[][]{new byte[]{(byte) 4, (byte) 6}, new byte[]{(byte) 5, (byte) 7}, new byte[]{(byte) 8, (byte) 10}, new byte[]{(byte) 9, (byte) 11}, new byte[]{(byte) 4, (byte) 6}};
        final long[] a0g0 = histoArraySet[combos[mode_and_transform][0] & 0xFF];
        final long[] usedG0 = histoArraySet[combos[mode_and_transform][1] & 0xFF];
        for (int i = 1; i < 256; ++i) {

            if ((a0g0[i] | usedG0[i]) != 0) {
                quick_mode = 0;
                break;
            }
        }
        predictorTmp[0] = mode_and_transform;
        quickModeTmp[0] = quick_mode;
        return true;
    }

    /**
     * Level below 4 gives 6, level 4 gives 5 and level above 4 gives 4, then the result is capped
     * at histoBits: level 5 with histoBits 3 gives 3.
     */
    static int transformBitsFor(final int compressionLevel, final int histoBits) {
        int transformBits = (compressionLevel < 4) ? 6 : (compressionLevel > 4) ? 4 : 5;
        transformBits = Math.min(histoBits, transformBits);
        return transformBits;
    }

    /**
     * Sums the distances from zero of the blue, green and red differences, weights the sum by 9,
     * and adds the alpha distance: 0x00010203 against 0 costs (3+2+1)*9 = 54.
     */
    static int predictionCost(final int curr, final int prev) {
        final int predictionError = Vp8LMath.subtractPixels(curr, prev);
        final int pNorm = signedCost(predictionError & 0xFF) + signedCost(predictionError >> 8 & 0xFF) + signedCost(predictionError >> 16 & 0xFF);
        return pNorm * 9 + signedCost(predictionError >> 24 & 0xFF);
    }

    /**
     * Walks the palette in order, takes each entry's difference from the entry before it (0 for
     * the first), and records per channel whether a nonzero step was below 128 or not, using the
     * bit pairs 1/2, 8/16 and 64/128.
     */
    static boolean analyzeChannels(final int[] palette, final int palette_size) {
        int pred = 0x00000000;
        byte signs = 0;
        for (int i = 0; i < palette_size; ++i) {
            final int diff = Vp8LMath.subtractPixels(palette[i], pred);
            final byte r = (byte) (diff >> 16 & 0xFF);
            final byte g = (byte) (diff >> 8 & 0xFF);
            final byte b = (byte) (diff & 0xFF);
            if ((r & 0xFF) != 0) {
                signs = (byte) (signs & 0xFF | (byte) (((r & 0xFF) < 128) ? 1 : 2)  & 0xFF);
            }
            if ((g & 0xFF) != 0) {
                signs = (byte) (signs & 0xFF | (byte) (((g & 0xFF) < 128) ? 8 : 16) & 0xFF);
            }
            if ((b & 0xFF) != 0) {
                signs = (byte) (signs & 0xFF | (byte) (((b & 0xFF) < 128) ? 64 : 128)  & 0xFF);
            }
            pred = palette[i];
        }
        // Shifting left lines up each channel's first bit with its second, so the AND is nonzero
        // only when some channel moved both ways; red steps of +5 then -3 set 1 and 2 and give
        // true.
        return (signs & 0xFF & ((signs & 0xFF) << 1)) != 0;
    }

    /**
     * Distance of a byte from zero modulo 256: 255 costs 1, and 128 costs 128.
     */
    private static int signedCost(final int byteValue) {
        return (byteValue <= 128) ? byteValue : (256 - byteValue);
    }

}
