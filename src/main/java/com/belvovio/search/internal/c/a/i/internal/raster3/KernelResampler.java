/*
 * Resizes a block of packed ARGB pixels with a separable cubic kernel and sends the result to an
 * output sink. resample maps the incoming rectangle through mapToSource and splits the pixels into
 * four planes, padding them with replicated edges when enlarging. buildContributions then runs a
 * horizontal pass and then a vertical weighted pass, mergeChannels crops the padding back off, and
 * the packed result goes to the sink. Each pass builds one Contributor per output column or row,
 * listing source indices and weights. Color taps get special handling where the alpha plane mixes
 * zero and nonzero values.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.cubicfilter.CubicFilter;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.runtime.BaseObject;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.runtime.ObjectFactory;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.runtime.TypeUtils;

/**
 * Kernel-based image resampling.
 */
public class KernelResampler extends ResizeTransform {

    /**
     * Selects the CubicFilter; each resample call turns it into a filter again.
     */
    private final int filterType;

    /**
     * Stores the filter choice; the region, sink and memory scope go to ResizeTransform.
     */
    public KernelResampler(int left, int top, int width, int height, PixelSink output, int filterType, MemoryScope memoryScope) {
        super(left, top, width, height, output, memoryScope);
        this.filterType = filterType;
    }

    @Override
    public void resample(Rectangle2 bounds, int[] pixels, Point2 p1, Point2 p2) {
        // The mapped rectangle gives the output placement and size, while the incoming bounds give
        // the dimensions of the pixels array; an empty mapping writes nothing.
        Rectangle2 targetBounds = mapToSource(bounds);
        if ((targetBounds.getWidth() > 0) && (targetBounds.getHeight() > 0)) {
            int left = targetBounds.getLeft();
            int top = targetBounds.getTop();
            PixelSink output = getOutput();
            CubicFilter cubicFilter = CubicFilter.fromType(filterType);
            int sourceWidth = bounds.getWidth();
            int sourceHeight = bounds.getHeight();
            int destWidth = targetBounds.getWidth();
            int destHeight = targetBounds.getHeight();
            // Enlarging along either axis turns on padding for both axes, and also the alpha
            // inversion in splitChannels and mergeChannels.
            boolean helpWithAdditionalPixels = (destWidth > sourceWidth) || (destHeight > sourceHeight);
            // Padding is the filter support rounded down, so border taps read replicated edge
            // pixels instead of running off the plane.
            int additionalPixelSize = helpWithAdditionalPixels ? TypeUtils.toInt(MathUtil.floor(cubicFilter.getSupport())) : 0;
            int[][][] planarPixels = splitChannels(pixels, sourceWidth, sourceHeight, additionalPixelSize, helpWithAdditionalPixels);
            // The padded size is scaled by the per-axis ratio; e.g. source width 10, dest width 20
            // and pad 2 give round(14 * 2) = 28 columns, and mergeChannels keeps the middle 20 of
            // them.
            int halfWidth = TypeUtils.toInt(MathUtil.round((sourceWidth + additionalPixelSize * 2) * (destWidth / (double) sourceWidth)));
            int halfHeight = TypeUtils.toInt(MathUtil.round((sourceHeight + additionalPixelSize * 2) * (destHeight / (double) sourceHeight)));
            int[][][] resampledPixels = buildContributions(planarPixels, halfWidth, halfHeight, cubicFilter);
            int[] halfPixels = mergeChannels(resampledPixels, destWidth, destHeight, helpWithAdditionalPixels);
            Rectangle2 realBounds = new Rectangle2(left, top, destWidth, destHeight);
            // The sink receives the rectangle placed at the mapped origin, together with its
            // top-left and bottom-right points.
            output.processPixels(realBounds, halfPixels, realBounds.getLocation(), new Point2(realBounds.getRight(), realBounds.getBottom()));
        }
    }

    /**
     * Two-pass separable resampler over planes laid out [channel][x][y]. The first pass resamples
     * each row to width columns into dstTmp; the second resamples each column of dstTmp to height
     * rows into dst. Between passes, values are kept as ints of up to 65535. Returns null for a
     * missing or empty source, or for a target size below one.
     */
    private static int[][][] buildContributions(int[][][] source, int width, int height, CubicFilter filter) {
        if ((source == null) || (source.length == 0) || (width < 1) || (height < 1)) {
            return null;
        }
        // The source column count and row count come from the first plane, so all planes must
        // share them.
        int sww = source[0].length;
        int shh = source[0][0].length;
        // dstTmp keeps the source row count because the first pass resamples only along x.
        int[][][] dstTmp = new int[source.length][][];
        int[][][] dst = new int[source.length][][];
        for (int i = 0; i < dstTmp.length; i++) {
            dstTmp[i] = new int[width][shh];
            dst[i] = new int[width][height];
        }
        double xScale = (double) width / sww;
        double yScale = (double) height / shh;
        // The slots are read and written right away, so this relies on SystemArray returning an
        // array whose elements already exist.
        Contributor[] contributor = (Contributor[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(Contributor.class), width));
        // When shrinking, the kernel is stretched by 1/xScale so that every source pixel under an
        // output pixel contributes.
        if (xScale < 1.0d) {
            double width1 = filter.getSupport() / xScale;
            for (int i = 0; i < width; i++) {
                contributor[i].count = 0;
                // Room for ceil(1 + 2 * width1) taps; e.g. xScale 0.5 and support 2 give width1 =
                // 4 and 9 slots.
                contributor[i].weights = (Contributor.WeightEntry[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(Contributor.WeightEntry.class), TypeUtils.toInt(MathUtil.ceiling(1.0 + (2.0 * width1)))));
                contributor[i].weightSum = 0.0;
                // This is the center of output column i in source coordinates; with xScale 0.5, i
                // = 3 lands at 7.
                double center = (i + 0.5) / xScale;
                // Truncation, not floor, is used here: for center 7 and width1 4 the taps run from
                // 3 to 11, nine in all.
                int left = TypeUtils.toInt(center - width1);
                int right = TypeUtils.toInt(center + width1);
                double remainder = 0.0;
                for (int k = left; k <= right; k++) {
                    // The distance is scaled back into kernel units, so tap 7 for center 7
                    // evaluates the filter at -0.25.
                    double weight = filter.evaluate((center - k - 0.5) * xScale);
                    // Negligible weights and taps outside the row are not stored; their weight is
                    // collected so that it can be spread over the kept taps.
                    if ((MathUtil.abs(weight) < 1.0E-8d) || (k < 0) || (k >= sww)) {
                        remainder += weight;
                        continue;
                    }
                    contributor[i].weights[contributor[i].count].index = k;
                    contributor[i].weights[contributor[i].count].weight = weight;
                    Contributor contributor1 = contributor[i];
                    contributor1.weightSum = contributor1.weightSum + weight;
                    contributor[i].count = contributor[i].count + 1;
                }
                // Keeps the weights of the kept taps adding up to the full kernel total.
                distributeRemainder(new Contributor[] { contributor[i] }, remainder);
                contributor[i].copyTo(contributor[i]);
            }
        } else {
            for (int i = 0; i < width; i++) {
                contributor[i].count = 0;
                // Enlarging keeps the kernel at its own width, so 1 + 2 * support slots (e.g. 5
                // for support 2) cover floor(center - 2) through floor(center + 2).
                contributor[i].weights = (Contributor.WeightEntry[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(Contributor.WeightEntry.class), TypeUtils.toInt(MathUtil.ceiling(1.0 + (2.0 * filter.getSupport())))));
                contributor[i].weightSum = 0.0;
                double center = (i + 0.5) / xScale;
                // When enlarging the kernel is not stretched. Example: support 2 and center 10.25
                // give taps 8..12.
                int left = TypeUtils.toInt(MathUtil.floor(center - filter.getSupport()));
                int right = TypeUtils.toInt(MathUtil.floor(center + filter.getSupport()));
                double remainder = 0.0;
                for (int k = left; k <= right; k++) {
                    // The distance from the tap center is used unscaled.
                    double weight = filter.evaluate(center - k - 0.5);
                    if ((MathUtil.abs(weight) < 1.0E-8d) || (k < 0) || (k >= sww)) {
                        remainder += weight;
                        continue;
                    }
                    contributor[i].weights[contributor[i].count].index = k;
                    contributor[i].weights[contributor[i].count].weight = weight;
                    Contributor contributor1 = contributor[i];
                    contributor1.weightSum = contributor1.weightSum + weight;
                    contributor[i].count = contributor[i].count + 1;
                }
                distributeRemainder(new Contributor[] { contributor[i] }, remainder);
                contributor[i].copyTo(contributor[i]);
            }
        }
        // These one-element arrays act as out parameters for accumulateColors, and they are reset
        // to zero before every output value.
        double[] sum = { 0.0 };
        double[] opaqueSum = { 0.0 };
        // Horizontal pass for every channel and row; channel 3 finishes here before the vertical
        // pass reads dstTmp[3].
        for (int counter3 = 0; counter3 < source.length; counter3++) {
            for (int counter2 = 0; counter2 < shh; counter2++) {
                for (int counter = 0; counter < width; counter++) {
                    double sum2 = 0.0;
                    double opaqueSum2 = 0.0;
                    boolean helpWithTransparencyContributers1 = false;
                    // The copy shares its weights array with the original; only count and
                    // weightSum are separate.
                    Contributor contributor1 = contributor[counter].copy();
                    // Only color planes 0 to 2 get the alpha check; plane 3 is averaged with plain
                    // weights.
                    if (counter3 < 3) {
                        helpWithTransparencyContributers1 = hasMixedAlpha(source, contributor1.copy(), counter2, true);
                    }
                    // The two arrays go to accumulateColors in swapped parameter order, so sum
                    // receives the opaque weight total and opaqueSum receives the weighted color
                    // sum; the reads below undo the swap.
                    sum[0] = opaqueSum2;
                    opaqueSum[0] = sum2;
                    accumulateColors(source, contributor1, counter3, counter2, helpWithTransparencyContributers1, sum, opaqueSum);
                    opaqueSum2 = sum[0];
                    sum2 = opaqueSum[0];
                    // With mixed alpha, the color is normalized by the weights of taps whose
                    // plane-3 value is nonzero; otherwise it uses the full weight total. E.g.
                    // weights 0.25, 0.5, 0.25 with plane-3 values 0, 255, 255 and red 0, 100, 200
                    // give 100 / 0.75, about 133.
                    double currentSum = helpWithTransparencyContributers1 ? opaqueSum2 : contributor1.weightSum;
                    // The value is clamped to 0..65535 and stored at
                    // [channel][outputColumn][sourceRow].
                    dstTmp[counter3][counter][counter2] = TypeUtils.toUnsignedShort(MathUtil.min(MathUtil.max(sum2 / currentSum, 0.0), 256.0 * 256.0 - 1.0));
                }
            }
        }
        // Vertical contributors are built the same way, over the shh source rows.
        Contributor[] contributor2 = (Contributor[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(Contributor.class), height));
        if (yScale < 1.0d) {
            double width1 = filter.getSupport() / yScale;
            for (int i = 0; i < height; i++) {
                contributor2[i].count = 0;
                contributor2[i].weights = (Contributor.WeightEntry[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(Contributor.WeightEntry.class), TypeUtils.toInt(MathUtil.ceiling(1.0 + (2.0 * width1)))));
                contributor2[i].weightSum = 0.0;
                double center = (i + 0.5) / yScale;
                int left = TypeUtils.toInt(center - width1);
                int right = TypeUtils.toInt(center + width1);
                double remainder = 0.0;
                for (int k = left; k <= right; k++) {
                    double weight = filter.evaluate((center - k - 0.5) * yScale);
                    if ((MathUtil.abs(weight) < 1.0E-8d) || (k < 0) || (k >= shh)) {
                        remainder += weight;
                        continue;
                    }
                    contributor2[i].weights[contributor2[i].count].index = k;
                    contributor2[i].weights[contributor2[i].count].weight = weight;
                    Contributor contributor1 = contributor2[i];
                    contributor1.weightSum = contributor1.weightSum + weight;
                    contributor2[i].count = contributor2[i].count + 1;
                }
                distributeRemainder(new Contributor[] { contributor2[i] }, remainder);
                contributor2[i].copyTo(contributor2[i]);
            }
        } else {
            for (int i = 0; i < height; i++) {
                contributor2[i].count = 0;
                contributor2[i].weights = (Contributor.WeightEntry[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(Contributor.WeightEntry.class), TypeUtils.toInt(MathUtil.ceiling(1.0 + (2.0 * filter.getSupport())))));
                contributor2[i].weightSum = 0.0;
                double center = (i + 0.5) / yScale;
                // Truncates toward zero, so for center 0.5 and support 2 the taps run from -1 to
                // 2; taps out of range only feed the remainder.
                int left = TypeUtils.toInt(center - filter.getSupport());
                int right = TypeUtils.toInt(center + filter.getSupport());
                double remainder = 0.0;
                for (int k = left; k <= right; k++) {
                    double weight = filter.evaluate(center - k - 0.5);
                    if ((MathUtil.abs(weight) < 1.0E-8d) || (k < 0) || (k >= shh)) {
                        remainder += weight;
                        continue;
                    }
                    contributor2[i].weights[contributor2[i].count].index = k;
                    contributor2[i].weights[contributor2[i].count].weight = weight;
                    Contributor contributor1 = contributor2[i];
                    contributor1.weightSum = contributor1.weightSum + weight;
                    contributor2[i].count = contributor2[i].count + 1;
                }
                distributeRemainder(new Contributor[] { contributor2[i] }, remainder);
                contributor2[i].copyTo(contributor2[i]);
            }
        }
        // The vertical sum is not divided by a weight total. When shrinking it is scaled by yScale
        // instead, e.g. yScale 0.5 turns a raw sum of 300 into 150.
        double brightnessCorrection = yScale < 1.0d ? yScale : 1.0d;
        for (int counter3 = 0; counter3 < source.length; counter3++) {
            // Out parameters for accumulateSamples; opaqueSum from the horizontal pass is reused
            // as its weighted-sum array.
            int[] opaqueCount = { 0 };
            int[] opaqueSum2 = { 0 };
            int[] nonOpaqueCount = { 0 };
            for (int counter = 0; counter < width; counter++) {
                for (int counter2 = 0; counter2 < height; counter2++) {
                    double sum2 = 0.0;
                    Contributor contributor1 = contributor2[counter2].copy();
                    boolean helpWithTransparencyContributers1 = false;
                    int opaqueCount1 = 0;
                    int nonOpaqueCount1 = 0;
                    int opaqueSum1 = 0;
                    if (counter3 < 3) {
                        // Reads dstTmp[3], which is laid out [column][row], hence groupTrue is
                        // false.
                        helpWithTransparencyContributers1 = hasMixedAlpha(dstTmp, contributor1.copy(), counter, false);
                    }
                    opaqueCount[0] = opaqueCount1;
                    opaqueSum[0] = sum2;
                    opaqueSum2[0] = opaqueSum1;
                    nonOpaqueCount[0] = nonOpaqueCount1;
                    accumulateSamples(contributor1, dstTmp, counter3, counter, helpWithTransparencyContributers1, opaqueCount, opaqueSum, opaqueSum2, nonOpaqueCount);
                    opaqueCount1 = opaqueCount[0];
                    sum2 = opaqueSum[0];
                    opaqueSum1 = opaqueSum2[0];
                    // Taps whose plane-3 value is zero are filled in with the plain average of the
                    // values of the other taps.
                    sum2 = addOpaqueRemainder(helpWithTransparencyContributers1, nonOpaqueCount[0], opaqueCount1, opaqueSum1, contributor1, dstTmp, counter, sum2);
                    // The value is clamped to 0..65535 and stored at [channel][column][outputRow].
                    dst[counter3][counter][counter2] = TypeUtils.toUnsignedShort(MathUtil.min(MathUtil.max(sum2 * brightnessCorrection, 0.0), 256.0 * 256.0 - 1.0));
                }
            }
        }
        return dst;
    }

    /**
     * Spreads the remainder evenly over the kept taps of the first contributor and adds it to
     * weightSum; only element 0 of the array is used. E.g. 4 taps and a remainder of 0.2 add 0.05
     * to each weight. A zero remainder changes nothing.
     */
    private static void distributeRemainder(Contributor[] contributor, double remainder) {
        if (remainder == 0.0d) {
            return;
        }
        double addend = remainder / contributor[0].count;
        for (int i = 0; i < contributor[0].count; i++) {
            Contributor.WeightEntry weightEntry = contributor[0].weights[i];
            weightEntry.weight = weightEntry.weight + addend;
        }
        Contributor contributor1 = contributor[0];
        contributor1.weightSum = contributor1.weightSum + remainder;
    }

    /**
     * Vertical-pass accumulation over dstTmp, laid out [channel][column][row], adding value times
     * weight into sum[0]. When mixed alpha is flagged, taps whose plane-3 value is zero are only
     * counted in nonOpaqueCount. The other taps add to sum and opaqueCount, and add their
     * unweighted value to opaqueSum for the average used by addOpaqueRemainder. Weights below 1e-8
     * are skipped.
     */
    private static void accumulateSamples(Contributor contributor, int[][][] tmp, int counter3, int counter, boolean helpWithTransparencyContributers, int[] opaqueCount, double[] sum, int[] opaqueSum, int[] nonOpaqueCount) {
        for (int i = 0; i < contributor.count; i++) {
            double weight = contributor.weights[i].weight;
            if (MathUtil.abs(weight) < 1.0E-8d) {
                continue;
            }
            int value = tmp[counter3][counter][contributor.weights[i].index];
            int a = tmp[3][counter][contributor.weights[i].index];
            if (helpWithTransparencyContributers) {
                if ((a & 65535) > 0) {
                    opaqueCount[0] = opaqueCount[0] + 1;
                    sum[0] += (value & 65535) * weight;
                    opaqueSum[0] = opaqueSum[0] + (value & 65535);
                } else {
                    nonOpaqueCount[0] = nonOpaqueCount[0] + 1;
                }
            } else {
                sum[0] += (value & 65535) * weight;
            }
        }
    }

    /**
     * Horizontal-pass accumulation over planes laid out [channel][x][y], where each kept tap adds
     * value times weight to sum[0]. When mixed alpha is flagged, only taps with a nonzero plane-3
     * value contribute, and their weights are added to opaqueSum[0] for the later normalization.
     */
    private static void accumulateColors(int[][][] source, Contributor contributor, int counter3, int counter, boolean helpWithTransparencyContributers, double[] opaqueSum, double[] sum) {
        for (int i = 0; i < contributor.count; i++) {
            double weight = contributor.weights[i].weight;
            if (MathUtil.abs(weight) < 1.0E-8d) {
                continue;
            }
            int value = source[counter3][contributor.weights[i].index][counter];
            if (helpWithTransparencyContributers) {
                if ((source[3][contributor.weights[i].index][counter] & 65535) > 0) {
                    opaqueSum[0] = opaqueSum[0] + weight;
                    sum[0] += (value & 65535) * weight;
                }
            } else {
                sum[0] += (value & 65535) * weight;
            }
        }
    }

    /**
     * Returns sum unchanged unless mixed alpha was found and both zero and nonzero plane-3 taps
     * were counted. In that case each zero tap adds the integer mean of the counted values times
     * its weight. E.g. weights 0.25, 0.5, 0.25, plane-3 values 255, 0, 255 and values 100, x, 200
     * give sum 75 and mean 150, so the result is 75 + 75 = 150.
     */
    private static double addOpaqueRemainder(boolean helpWithTransparencyContributers, int nonOpaqueCount, int opaqueCount, int opaqueSum, Contributor contributor, int[][][] dstTmp, int counter, double sum) {
        if (helpWithTransparencyContributers && (nonOpaqueCount > 0) && (opaqueCount > 0)) {
            int opaqueAverage = opaqueSum / opaqueCount;
            for (int i = 0; i < contributor.count; i++) {
                double weight = contributor.weights[i].weight;
                if (MathUtil.abs(weight) < 1.0E-8d) {
                    continue;
                }
                int a = dstTmp[3][counter][contributor.weights[i].index];
                if (helpWithTransparencyContributers && ((a & 65535) <= 0)) {
                    sum += opaqueAverage * weight;
                }
            }
        }
        return sum;
    }

    /**
     * Returns true once the taps include both a zero and a nonzero plane-3 value, stopping at the
     * first such pair; with no taps the result is false. groupTrue picks the layout: true reads
     * [3][tap][counter] for the source planes, and false reads [3][counter][tap] for dstTmp.
     * Unlike the accumulators, this also looks at taps with negligible weight.
     */
    private static boolean hasMixedAlpha(int[][][] tmp, Contributor contributor, int counter, boolean groupTrue) {
        boolean zero = false;
        boolean nonZero = false;
        boolean result = false;
        for (int i = 0; i < contributor.count; i++) {
            int a;
            if (groupTrue) {
                a = tmp[3][contributor.weights[i].index][counter];
            } else {
                a = tmp[3][counter][contributor.weights[i].index];
            }
            if ((a & 65535) > 0) {
                nonZero = true;
            } else {
                zero = true;
            }
            if (zero && nonZero) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Unpacks row-major packed pixels into four planes laid out [channel][x][y], with planes 0 to
     * 3 holding blue, green, red and alpha, and each side grown by pixelSize. Padding copies the
     * nearest edge pixel: with pixelSize 2 and width 10, padded columns 0 and 1 copy x = 0, and
     * columns 12 and 13 copy x = 9.
     */
    private static int[][][] splitChannels(int[] src, int width, int height, int pixelSize, boolean helpWithAdditionalPixels) {
        int additionalPixels2 = pixelSize * 2;
        int sww = width + additionalPixels2;
        int shh = height + additionalPixels2;
        int[][][] tmp = new int[4][][];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = new int[sww][shh];
        }
        for (int counter2 = 0; counter2 < shh; counter2++) {
            int sy = counter2 - pixelSize;
            sy = sy < 0 ? 0 : sy;
            sy = sy >= height ? height - 1 : sy;
            for (int counter = 0; counter < sww; counter++) {
                int sx = counter - pixelSize;
                sx = sx < 0 ? 0 : sx;
                sx = sx >= width ? width - 1 : sx;
                int color = src[sy * width + sx];
                byte r = (byte) ((color >> 16) & 255);
                byte g = (byte) ((color >> 8) & 255);
                byte b = (byte) ((color) & 255);
                byte a = (byte) ((color >> 24) & 255);
                if (helpWithAdditionalPixels) {
                    // Applying ~ to a value in 0..255 and casting to byte gives 255 - a, e.g. 200
                    // becomes 55; this is undone by the same step in mergeChannels.
                    a = (byte) ~(a & 255);
                }
                tmp[3][counter][counter2] = a & 255;
                tmp[2][counter][counter2] = r & 255;
                tmp[1][counter][counter2] = g & 255;
                tmp[0][counter][counter2] = b & 255;
            }
        }
        return tmp;
    }

    /**
     * Crops the centered destWidth by destHeight window out of the resampled planes, clamps each
     * channel to 0..255, undoes the alpha inversion when enlarging and packs the result as
     * row-major ARGB ints.
     */
    private static int[] mergeChannels(int[][][] resampledPixels, int destWidth, int destHeight, boolean helpWithTransparencyContributers) {
        int sww = resampledPixels[0].length;
        int shh = resampledPixels[0][0].length;
        // This offset drops the scaled padding; e.g. 28 columns and destWidth 20 give 4.
        int left = TypeUtils.toInt(MathUtil.round((sww - destWidth) / 2.0));
        int top = TypeUtils.toInt(MathUtil.round((shh - destHeight) / 2.0));
        int[] halfPixels = new int[destWidth * destHeight];
        int halfPixelsIndex = 0;
        for (int counter3 = 0; counter3 < destHeight; counter3++) {
            for (int counter = 0; counter < destWidth; counter++) {
                int sx = counter + left;
                int sy = counter3 + top;
                byte a = (byte) MathUtil.min(MathUtil.max(resampledPixels[3][sx][sy], 0), 255);
                byte r = (byte) MathUtil.min(MathUtil.max(resampledPixels[2][sx][sy], 0), 255);
                byte g = (byte) MathUtil.min(MathUtil.max(resampledPixels[1][sx][sy], 0), 255);
                byte b = (byte) MathUtil.min(MathUtil.max(resampledPixels[0][sx][sy], 0), 255);
                if (helpWithTransparencyContributers) {
                    a = (byte) ~(a & 255);
                }
                halfPixels[halfPixelsIndex++] = ((a & 255) << 24) | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
            }
        }
        return halfPixels;
    }

    /**
     * Holds the weights of one output column or row: count kept taps in weights, and weightSum as
     * their total.
     */
    private static class Contributor extends BaseObject {
        private double weightSum;
        private Contributor.WeightEntry[] weights;
        int count;

        /**
         * Only zeros.
         */
        public Contributor() {
        }

        /**
         * @param ref target
         */
        public void copyTo(Contributor ref) {
            // Copies the reference to the weights array, so the target shares the same entries.
            ref.count = count;
            ref.weights = weights;
            ref.weightSum = weightSum;
        }

        /**
         * A shallow copy made through copyTo.
         */
        public Contributor copy() {
            Contributor v = new Contributor();
            copyTo(v);
            return v;
        }

        private boolean sameAs(Contributor other) {
            return (other.count == count) && (TypeHelper.arraysEqual(other.weights, weights)) && (other.weightSum == weightSum);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Contributor)) {
                return false;
            }
            return sameAs((Contributor) obj);
        }

        @Override
        public int hashCode() {
            // Mixes count with bits 24 to 55 of the raw bits of weightSum.
            return count ^ ((int) (Double.doubleToLongBits(weightSum) >> 24));
        }

        /**
         * The BaseObject cloning hooks are routed to copy and copyTo.
         */
        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((Contributor) target);
        }

        /**
         * One tap: a source column or row index and its weight.
         */
        private static class WeightEntry extends BaseObject {
            private int index;
            private double weight;

            /**
             * Only zeros.
             */
            public WeightEntry() {
            }

            /**
             * @param ref target
             */
            public void copyTo(Contributor.WeightEntry ref) {
                ref.index = index;
                ref.weight = weight;
            }

            public Contributor.WeightEntry copy() {
                Contributor.WeightEntry v = new Contributor.WeightEntry();
                copyTo(v);
                return v;
            }

            private boolean sameAs(Contributor.WeightEntry other) {
                return (other.index == index) && (other.weight == weight);
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof Contributor.WeightEntry)) {
                    return false;
                }
                return sameAs((Contributor.WeightEntry) obj);
            }

            @Override
            public int hashCode() {
                // Uses the same hash scheme as Contributor, with index in place of count.
                return index ^ ((int) (Double.doubleToLongBits(weight) >> 24));
            }

            @Override
            public Object Clone() {
                return copy();
            }

            @Override
            public void CloneTo(Object target) {
                copyTo((Contributor.WeightEntry) target);
            }
        }
    }

    static {
        // Registers factories that create empty Contributor and WeightEntry instances for the
        // runtime type utilities.
        TypeUtils.registerFactory(Contributor.class, new ObjectFactory() {
            public Contributor newContributor() {
                return new Contributor();
            }

            @Override
            public Object create() {
                return newContributor();
            }
        });
        TypeUtils.registerFactory(Contributor.WeightEntry.class, new ObjectFactory() {
            public Contributor.WeightEntry newWeightEntry() {
                return new Contributor.WeightEntry();
            }

            @Override
            public Object create() {
                return newWeightEntry();
            }
        });
    }
}
