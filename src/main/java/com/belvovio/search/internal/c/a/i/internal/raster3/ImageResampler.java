/*
 * Resizes a block of pixels whose four 16-bit channels are packed into each long, using a
 * separable cubic filter, and passes the result on to the wrapped sink. resample(long[]) maps the
 * bounds through mapToSource, unpacks the pixels into four planes with optional edge padding, and
 * runs buildContributions: a horizontal pass into a temporary buffer, then a vertical pass.
 * packPixels then crops the centre back to the wanted size and repacks it. Filter taps are kept in
 * FilterWeights objects made of Weight entries, built once per target column and once per target
 * row. Color planes are handled differently wherever a tap window mixes alpha above zero with
 * alpha at or below zero, so that transparent samples do not pull colors toward their own values.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.cubicfilter.CubicFilter;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.external.graphics.imaging.internal.runtime.BaseObject;
import com.belvovio.search.internal.external.graphics.imaging.internal.runtime.TypeUtils;

/**
 * Dimensions, sink and memory scope go to ResizeTransform; the sink it returns is cast to
 * ImageSink on each call, so it must implement that interface.
 */
public class ImageResampler extends ResizeTransform implements ImageSink {
    /**
     * Passed to CubicFilter.create on every resample call, so a fresh kernel is made each time.
     */
    private final int filterType;

    public ImageResampler(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, PixelSink sink, int filterType, MemoryScope memoryScope) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, sink, memoryScope);
        this.filterType = filterType;
    }

    /**
     * Rejects int[] pixel input by throwing; only the long[] overload below resamples.
     */
    @Override
    public void resample(Rectangle2 bounds, int[] origin, Point2 source, Point2 unscaledSize) {
        throw new NotSupportedException2();
    }

    @Override
    public final void resample(Rectangle2 bounds, long[] origin, Point2 source, Point2 unscaledSize) {
        // The rectangle from mapToSource sets the output position and size, while bounds sets the
        // input size, so origin must hold at least bounds width times height longs in row-major
        // order. If the mapped rectangle is empty, nothing happens and the sink is not called.
        Rectangle2 cropRect = this.mapToSource(bounds.toRectangle()).toRectangle();
        if (cropRect.getWidth() > 0 && cropRect.getHeight() > 0) {
            int y = cropRect.getTop();
            int x = cropRect.getLeft();
            ImageSink sink = (ImageSink) this.getSink();
            CubicFilter kernel = CubicFilter.create(this.filterType);
            int originalWidth = bounds.getWidth();
            int originalHeight = bounds.getHeight();
            int targetWidth = cropRect.getWidth();
            int targetHeight = cropRect.getHeight();
            // Enlarging in either direction turns on edge padding and alpha inversion together.
            // The same flag goes to unpackPixels and packPixels, so the inversion is applied both
            // on the way in and on the way out, e.g. 200 becomes 65335 and then 200 again.
            boolean justCrop = targetWidth > originalWidth || targetHeight > originalHeight;
            // Padding is the kernel support rounded up; support 2.0 gives two repeated edge pixels
            // on every side. When the image is not enlarged in either direction, no padding is
            // added.
            int pixelPadding = justCrop ? TypeUtils.toInt(MathUtil.ceil(kernel.getSupport())) : 0;
            // The intermediate size scales the padded size by the output ratio, so the padding is
            // scaled too. For 100 wide enlarged to 200 with padding 2: round(104 * 2.0) = 208
            // columns, and packPixels drops round((208 - 200) / 2) = 4 on each side. For 100 to 50
            // with no padding: round(100 * 0.5) = 50, and nothing is cropped.
            long[] image = ImageResampler.packPixels(buildContributions(ImageResampler.unpackPixels(origin, originalWidth, originalHeight, pixelPadding, justCrop), TypeUtils.toInt(MathUtil.round((double) (originalWidth + pixelPadding * 2) * ((double) targetWidth / (double) originalWidth))), TypeUtils.toInt(MathUtil.round((double) (originalHeight + pixelPadding * 2) * ((double) targetHeight / (double) originalHeight))), kernel), targetWidth, targetHeight, justCrop);
            Rectangle2 targetRect = new Rectangle2(x, y, targetWidth, targetHeight);
            // The sink receives the output rectangle at the crop position, the packed pixels, the
            // size as a point and the bottom-right corner.
            sink.resample(targetRect.toRectangle(), image, targetRect.toSize().toPoint(), new Point2(targetRect.getRight(), targetRect.getBottom()));
        }
    }

    /**
     * Separable resize of planar data indexed [plane][x][y]. Plane sizes are read from plane 0,
     * and plane 3 is read as alpha whenever planes 0 to 2 are filtered, so four planes are
     * expected. Returns null for null or empty input, or for a target size below 1.
     */
    private static int[][][] buildContributions(int[][][] image, int targetWidth, int targetHeight, CubicFilter filter) {
        if (image != null && image.length != 0 && targetWidth >= 1 && targetHeight >= 1) {
            int originalWidth = image[0].length;
            int originalHeight = image[0][0].length;
            int contributions = image.length;
            int[][][] temp = new int[contributions][][];
            int[][][] result = new int[contributions][][];
            for (int i = 0; i < contributions; ++i) {
                // temp holds the horizontal result: it has the target width but still the source
                // height.
                temp[i] = new int[targetWidth][originalHeight];
                result[i] = new int[targetWidth][targetHeight];
            }
            // Ratios of output to input, e.g. 208 / 104 = 2.0; a ratio below 1 selects the
            // shrinking branch.
            double scaleX = (double) targetWidth / originalWidth;
            double scaleY = (double) targetHeight / originalHeight;

            // horizontal filter taps, one set per target column
            FilterWeights[] columnWeights = (FilterWeights[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(FilterWeights.class), targetWidth));
            if (scaleX < 1.0) {
                // when shrinking, the filter support is widened in source space
                double support = filter.getSupport() / scaleX;
                for (int col = 0; col < targetWidth; ++col) {
                    columnWeights[col].count = 0;
                    // Capacity is floor(2 * support + 1); with support 2 and scaleX 0.5, the
                    // widened support is 4, giving room for 9 taps.
                    columnWeights[col].taps = (Weight[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(Weight.class),
                            TypeUtils.toInt(MathUtil.floor(2.0 * support + 1.0))));
                    columnWeights[col].weightSum = 0.0;
                    // Centre of the target column in source coordinates; with scaleX 0.5, column 0
                    // maps to 1.0 and column 1 maps to 3.0.
                    double center = (col + 0.5) / scaleX;
                    // Here the window ends go through toInt directly; for column 0 above they are
                    // -3 and 5, which gives nine candidates.
                    int start = TypeUtils.toInt(center - support);
                    int end = TypeUtils.toInt(center + support);
                    double remainder = 0.0;
                    for (int x = start; x <= end; ++x) {
                        // The distance is scaled by scaleX so the kernel stretches over the wider
                        // window; the 0.5 measures from the centre of the source pixel.
                        double weight = filter.evaluate((center - x - 0.5) * scaleX);
                        // A tap is kept only if its weight is not negligible and its column lies
                        // inside the source. Any other weight, including one outside the image, is
                        // added to remainder rather than dropped.
                        if (!(MathUtil.abs(weight) < 1.0E-8) && x >= 0 && x < originalWidth) {
                            columnWeights[col].taps[columnWeights[col].count].index = x;
                            columnWeights[col].taps[columnWeights[col].count].weight = weight;
                            columnWeights[col].weightSum += weight;
                            columnWeights[col].count++;
                        } else {
                            remainder += weight;
                        }
                    }
                    // holder[0] is the same object as columnWeights[col], so distributeRemainder
                    // updates it in place and copyTo writes its fields onto themselves.
                    FilterWeights[] holder = {columnWeights[col]};
                    distributeRemainder(holder, remainder);
                    holder[0].copyTo(columnWeights[col]);
                }
            } else {
                for (int col = 0; col < targetWidth; ++col) {
                    columnWeights[col].count = 0;
                    columnWeights[col].taps = (Weight[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(Weight.class),
                            TypeUtils.toInt(MathUtil.floor(2.0 * filter.getSupport() + 1.0))));
                    columnWeights[col].weightSum = 0.0;
                    double center = (col + 0.5) / scaleX;
                    // When not shrinking, the kernel is used unscaled and the window ends are
                    // rounded outward. With scaleX 2 and support 2, column 1 has centre 0.75, so
                    // the window runs from -2 to 3.
                    int start = TypeUtils.toInt(MathUtil.floor(center - filter.getSupport()));
                    int end = TypeUtils.toInt(MathUtil.ceil(center + filter.getSupport()));
                    double remainder = 0.0;
                    for (int x = start; x <= end; ++x) {
                        double weight = filter.evaluate(center - x - 0.5);
                        if (!(MathUtil.abs(weight) < 1.0E-8) && x >= 0 && x < originalWidth) {
                            columnWeights[col].taps[columnWeights[col].count].index = x;
                            columnWeights[col].taps[columnWeights[col].count].weight = weight;
                            columnWeights[col].weightSum += weight;
                            columnWeights[col].count++;
                        } else {
                            remainder += weight;
                        }
                    }
                    FilterWeights[] holder = {columnWeights[col]};
                    distributeRemainder(holder, remainder);
                    holder[0].copyTo(columnWeights[col]);
                }
            }

            // horizontal pass: source columns into temp
            for (int k = 0; k < contributions; ++k) {
                for (int row = 0; row < originalHeight; ++row) {
                    for (int col = 0; col < targetWidth; ++col) {
                        double factor2 = 0.0;
                        double sum = 0.0;
                        boolean opaque = false;
                        // copy is shallow: the copies share the taps array, and the helpers only
                        // read it.
                        FilterWeights horizontalWeights = columnWeights[col].copy();
                        // alpha weighting applies to the color channels only
                        if (k < 3) {
                            // horizontal=true makes the alpha plane be read at [tap index][row].
                            opaque = hasMixedAlpha(image, horizontalWeights.copy(), row, true);
                        }
                        double[] factor8 = {0.0};
                        double[] sum2 = {0.0};
                        // The one-element arrays act as out-parameters. factor8 fills
                        // accumulateColors' sum parameter and receives the weight of taps with
                        // alpha above zero; sum2 fills its factor parameter and receives the
                        // weighted sample sum.
                        accumulateColors(image, horizontalWeights.copy(), k, row, opaque, factor8, sum2);
                        double factor = factor8[0];
                        sum = sum2[0];
                        double minimum;
                        // In a mixed window, only taps with alpha above zero count, divided by
                        // their own weight total; otherwise the sum is divided by the full
                        // weightSum. Weights 0.5 and 0.5 over samples 100 (alpha above 0) and 900
                        // (alpha 0) give 50 / 0.5 = 100 instead of 500.
                        if (opaque) {
                            minimum = factor;
                        } else {
                            minimum = horizontalWeights.weightSum;
                        }
                        // Clamped to the int range before conversion; values outside 0..65535 are
                        // kept until packPixels clamps them.
                        temp[k][col][row] = TypeUtils.toInt(MathUtil.min(MathUtil.max(sum / minimum,
                                -2147483648.0), 2147483647.0));
                    }
                }
            }

            // vertical filter taps, one set per target row
            FilterWeights[] rowWeights = (FilterWeights[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(FilterWeights.class), targetHeight));
            // Built the same way as the column taps, using scaleY and the source height.
            if (scaleY < 1.0) {
                double support = filter.getSupport() / scaleY;
                for (int row = 0; row < targetHeight; ++row) {
                    rowWeights[row].count = 0;
                    rowWeights[row].taps = (Weight[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(Weight.class),
                            TypeUtils.toInt(MathUtil.floor(2.0 * support + 1.0))));
                    rowWeights[row].weightSum = 0.0;
                    double center = (row + 0.5) / scaleY;
                    int start = TypeUtils.toInt(center - support);
                    int end = TypeUtils.toInt(center + support);
                    double remainder = 0.0;
                    for (int y = start; y <= end; ++y) {
                        double weight = filter.evaluate((center - y - 0.5) * scaleY);
                        if (!(MathUtil.abs(weight) < 1.0E-8) && y >= 0 && y < originalHeight) {
                            rowWeights[row].taps[rowWeights[row].count].index = y;
                            rowWeights[row].taps[rowWeights[row].count].weight = weight;
                            rowWeights[row].weightSum += weight;
                            rowWeights[row].count++;
                        } else {
                            remainder += weight;
                        }
                    }
                    FilterWeights[] holder = {rowWeights[row]};
                    distributeRemainder(holder, remainder);
                    holder[0].copyTo(rowWeights[row]);
                }
            } else {
                for (int row = 0; row < targetHeight; ++row) {
                    rowWeights[row].count = 0;
                    rowWeights[row].taps = (Weight[]) SystemArray.unbox(SystemArray.createInstance(TypeUtils.typeOf(Weight.class),
                            TypeUtils.toInt(MathUtil.floor(2.0 * filter.getSupport() + 1.0))));
                    rowWeights[row].weightSum = 0.0;
                    double center = (row + 0.5) / scaleY;
                    // In this branch, the window ends use toInt without floor and ceil, unlike the
                    // horizontal enlarging branch.
                    int start = TypeUtils.toInt(center - filter.getSupport());
                    int end = TypeUtils.toInt(center + filter.getSupport());
                    double remainder = 0.0;
                    for (int y = start; y <= end; ++y) {
                        double weight = filter.evaluate(center - y - 0.5);
                        if (!(MathUtil.abs(weight) < 1.0E-8) && y >= 0 && y < originalHeight) {
                            rowWeights[row].taps[rowWeights[row].count].index = y;
                            rowWeights[row].taps[rowWeights[row].count].weight = weight;
                            rowWeights[row].weightSum += weight;
                            rowWeights[row].count++;
                        } else {
                            remainder += weight;
                        }
                    }
                    FilterWeights[] holder = {rowWeights[row]};
                    distributeRemainder(holder, remainder);
                    holder[0].copyTo(rowWeights[row]);
                }
            }

            // vertical pass: temp rows into result
            double scaleRatio = scaleY < 1.0 ? scaleY : 1.0;
            for (int k = 0; k < contributions; ++k) {
                for (int col = 0; col < targetWidth; ++col) {
                    for (int row = 0; row < targetHeight; ++row) {
                        double v = 0.0;
                        FilterWeights verticalWeights = rowWeights[row].copy();
                        boolean opaque = false;
                        int sum = 0;
                        int average = 0;
                        long int64 = 0L;
                        if (k < 3) {
                            // Alpha is read from temp, so the check uses the horizontally filtered
                            // alpha plane at [col][tap index].
                            opaque = hasMixedAlpha(temp, verticalWeights.copy(), col, false);
                        }
                        int[] yFactor3 = {0};
                        double[] yFactor4 = {0.0};
                        long[] yFactor2 = {0L};
                        int[] yFactor1 = {0};
                        // Out-parameters: yFactor3 counts taps with alpha above zero, yFactor4
                        // gets the weighted sum, yFactor2 gets the unweighted sum of those opaque
                        // samples, and yFactor1 counts taps at or below zero. The two counts are
                        // filled only in a mixed window.
                        ImageResampler.accumulateSamples(verticalWeights.copy(), temp, k, col, opaque, yFactor3, yFactor4, yFactor2, yFactor1);
                        int opaque1 = yFactor3[0];
                        double factor = yFactor4[0];
                        long sampleSum = yFactor2[0];
                        // fillTransparentTaps adds the opaque mean for each transparent tap; the
                        // total is then scaled and clamped to the int range.
                        int pixel = TypeUtils.toInt(MathUtil.min(MathUtil.max(ImageResampler.fillTransparentTaps(opaque, yFactor1[0], opaque1, sampleSum,
                                verticalWeights.copy(), temp, col, factor) * scaleRatio, -2147483648.0), 2147483647.0));
                        result[k][col][row] = pixel;
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Spreads remainder evenly over the kept taps of element 0 and adds it to weightSum, so
     * weightSum becomes the total of every evaluated weight. Kept weights 0.6 and 0.3 with
     * remainder 0.1 become 0.65 and 0.35, and weightSum becomes 1.0. With count 0, no tap changes,
     * but weightSum still grows.
     */
    private static void distributeRemainder(FilterWeights[] filterWeights, double remainder) {
        if (remainder == 0.0) {
            return;
        }
        for (int i = 0; i < filterWeights[0].count; ++i) {
            filterWeights[0].taps[i].weight += remainder / (double) filterWeights[0].count;
        }
        filterWeights[0].weightSum += remainder;
    }

    /**
     * Vertical accumulation down one column of plane k, adding onto whatever the arrays already
     * hold; negligible weights are skipped. With checkAlpha, a tap whose alpha is above zero adds
     * its weighted sample to sum, its raw sample to sum2 and one to pixelCount; any other tap only
     * adds one to transparentCount. Without checkAlpha, every tap adds its weighted sample to sum.
     */
    private static void accumulateSamples(FilterWeights filterWeights, int[][][] image, int k, int col, boolean checkAlpha, int[] pixelCount, double[] sum, long[] sum2, int[] transparentCount) {
        for (int i = 0; i < filterWeights.count; ++i) {
            double weight = filterWeights.taps[i].weight;
            if (MathUtil.abs(weight) < 1.0E-8) continue;
            int y = filterWeights.taps[i].index;
            int sample = image[k][col][y];
            int a = image[3][col][y];
            if (checkAlpha) {
                if (a > 0) {
                    int n = 0;
                    pixelCount[n] = pixelCount[n] + 1;
                    int n2 = 0;
                    sum[n2] = sum[n2] + (double) sample * weight;
                    int n3 = 0;
                    sum2[n3] = sum2[n3] + (long) sample;
                    continue;
                }
                int n = 0;
                transparentCount[n] = transparentCount[n] + 1;
                continue;
            }
            int n = 0;
            sum[n] = sum[n] + (double) sample * weight;
        }
    }

    /**
     * Horizontal accumulation along one row: col is the row index and each tap index is a column.
     * With checkAlpha, only taps whose alpha is above zero add, putting their weight into sum and
     * their weighted sample into factor. Without checkAlpha, every tap adds into factor and sum is
     * left unchanged.
     */
    private static void accumulateColors(int[][][] image, FilterWeights filterWeights, int k, int col, boolean checkAlpha, double[] sum, double[] factor) {
        for (int i = 0; i < filterWeights.count; ++i) {
            double weight = filterWeights.taps[i].weight;
            if (MathUtil.abs(weight) < 1.0E-8) continue;
            int sample = image[k][filterWeights.taps[i].index][col];
            if (checkAlpha) {
                if (image[3][filterWeights.taps[i].index][col] > 0) {
                    int n = 0;
                    sum[n] = sum[n] + weight;
                    int n2 = 0;
                    factor[n2] = factor[n2] + (double) sample * weight;
                }
                continue;
            }
            int n = 0;
            factor[n] = factor[n] + (double) sample * weight;
        }
    }

    // Transparent taps get the average of the opaque samples instead of their own value.
    private static double fillTransparentTaps(boolean checkAlpha, int transparentCount, int pixelCount, long sum2, FilterWeights filterWeights, int[][][] image, int col, double v) {
        int sample;
        // Does nothing unless the window is mixed and has at least one tap on each side. The
        // opaque mean uses integer division, so samples 100 and 301 give 200.
        if (checkAlpha && transparentCount > 0 && pixelCount > 0) {
            long counts = sum2 / (long) pixelCount;
            for (int i = 0; i < filterWeights.count; ++i) {
                double weight = filterWeights.taps[i].weight;
                if (MathUtil.abs(weight) < 1.0E-8) continue;
                int y = filterWeights.taps[i].index;
                sample = image[3][col][y];
                if (checkAlpha && sample > 0) continue;
                // Weights 0.25, 0.5 and 0.25 over samples 100 and 300 (alpha above 0) and one
                // transparent tap: v starts at 175, the mean is 200, and the result is 175 + 200 *
                // 0.25 = 225.
                v += (double) counts * weight;
            }
        }
        return v;
    }

    /**
     * Stops as soon as both an alpha above zero and an alpha at or below zero have been seen. A
     * window of only one kind, or an empty one, gives false. horizontal selects [tap][y] indexing,
     * otherwise [y][tap]. Unlike the accumulators, negligible weights are not skipped.
     */
    private static boolean hasMixedAlpha(int[][][] samples, FilterWeights weights, int y, boolean horizontal) {
        int opaque = 0;
        int transparent = 0;
        int sample = 0;
        boolean result = false;
        for (int k = 0; k < weights.count; ++k) {
            sample = horizontal ? samples[3][weights.taps[k].index][y] : samples[3][y][weights.taps[k].index];
            if (sample > 0) {
                opaque = 1;
            } else {
                transparent = 1;
            }
            if (transparent == 0 || opaque == 0) continue;
            result = true;
            break;
        }
        return result;
    }

    /**
     * Splits row-major packed pixels into four planes indexed [plane][x][y], each grown by
     * pixelPadding on every side. Padding repeats the nearest edge pixel: with padding 2 and width
     * 100, columns 0 and 1 read x 0, and column 103 reads x 99.
     */
    private static int[][][] unpackPixels(long[] sourceImage, int sourceWidth, int sourceHeight, int pixelPadding, boolean invertAlpha) {
        int targetWidth = sourceWidth + pixelPadding * 2;
        int targetHeight = sourceHeight + pixelPadding * 2;
        int[][][] result = new int[4][][];
        for (int i = 0; i < 4; ++i) {
            result[i] = new int[targetWidth][targetHeight];
        }
        for (int i = 0; i < targetHeight; ++i) {
            int y = i - pixelPadding;
            if (y < 0) {
                y = 0;
            }
            if (y >= sourceHeight) {
                y = sourceHeight - 1;
            }
            for (int column = 0; column < targetWidth; ++column) {
                int srcPixel;
                int x = column - pixelPadding;
                if (x < 0) {
                    x = 0;
                }
                if (x >= sourceWidth) {
                    x = sourceWidth - 1;
                }
                long pixel = sourceImage[y * sourceWidth + x];
                // Bits 48 to 63 go to plane 3, bits 32 to 47 to plane 2, bits 16 to 31 to plane 1,
                // and bits 0 to 15 to plane 0.
                int r = (int)(pixel >> 32 & 0xFFFFL);
                int g = (int)(pixel >> 16 & 0xFFFFL);
                int b = (int)(pixel & 0xFFFFL);
                srcPixel = (int)(pixel >> 48 & 0xFFFFL);
                if (invertAlpha) {
                    // Complements the full 16-bit alpha, so 0xFFFF becomes 0, 0 becomes 0xFFFF
                    // and 200 becomes 65335. The "> 0" alpha tests in the filter
                    // passes see these inverted values.
                    srcPixel = srcPixel & 0xFFFF ^ 0xFFFF;
                }
                result[3][column][i] = srcPixel & 0xFFFF;
                result[2][column][i] = r & 0xFFFF;
                result[1][column][i] = g & 0xFFFF;
                result[0][column][i] = b & 0xFFFF;
            }
        }
        return result;
    }

    /**
     * Reverse of unpackPixels: takes the centred targetWidth x targetHeight window of the planes
     * and writes row-major longs with the same bit layout. The offsets round half the size
     * difference, so 208 wide into 200 starts at column 4. The planes must be at least the target
     * size.
     */
    private static long[] packPixels(int[][][] image, int targetWidth, int targetHeight, boolean invertAlpha) {
        int width = image[0].length;
        int height = image[0][0].length;
        int newWidth = TypeUtils.toInt(MathUtil.round(((double) width - targetWidth) / 2.0));
        int yPos = TypeUtils.toInt(MathUtil.round(((double) height - targetHeight) / 2.0));
        long[] result = new long[targetWidth * targetHeight];
        int idx = 0;
        for (int y = 0; y < targetHeight; ++y) {
            for (int x = 0; x < targetWidth; ++x) {
                int xPos = x + newWidth;
                int yPos2 = y + yPos;
                // Each plane is clamped to 0..65535 first, so filter overshoot such as -40 or
                // 70000 becomes 0 or 65535. Alpha is clamped before it is inverted back.
                int srcPixel = MathUtil.min(MathUtil.max(image[3][xPos][yPos2], 0), 65535) & 0xFFFF;
                int r = MathUtil.min(MathUtil.max(image[2][xPos][yPos2], 0), 65535) & 0xFFFF;
                int g = MathUtil.min(MathUtil.max(image[1][xPos][yPos2], 0), 65535) & 0xFFFF;
                int b = MathUtil.min(MathUtil.max(image[0][xPos][yPos2], 0), 65535) & 0xFFFF;
                if (invertAlpha) {
                    srcPixel = srcPixel & 0xFFFF ^ 0xFFFF;
                }
                result[idx++] = ((long)srcPixel & 0xFFFFL) << 48 | ((long)r & 0xFFFFL) << 32 | ((long)g & 0xFFFFL) << 16 | (long)b & 0xFFFFL;
            }
        }
        return result;
    }

    /**
     * Tap set for one output column or row. count says how many leading entries of taps are in
     * use, and weightSum holds their total after the remainder is added.
     */
    private static class FilterWeights
    extends BaseObject {
        public int count;
        public Weight[] taps;
        public double weightSum;

        public FilterWeights() {
        }

        /**
         * Shallow copy: target shares this taps array, so a Weight changed through one object
         * changes for both.
         */
        public void copyTo(FilterWeights target) {
            target.count = this.count;
            target.taps = this.taps;
            target.weightSum = this.weightSum;
        }

        public FilterWeights copy() {
            FilterWeights target = new FilterWeights();
            this.copyTo(target);
            return target;
        }

        private boolean isEqualTo(FilterWeights other) {
            return other.count == this.count && TypeHelper.areEqual(other.taps, this.taps) && other.weightSum == this.weightSum;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FilterWeights)) {
                return false;
            }
            return this.isEqualTo((FilterWeights)obj);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyTo((FilterWeights)target);
        }
    }

    /**
     * One filter tap: a source index along the filtered axis and its weight.
     */
    private static class Weight
    extends BaseObject {
        public int index;
        public double weight;

        public Weight() {
        }

        /**
         * Both fields are primitives, so the copy does not depend on the original.
         */
        public void copyTo(Weight target) {
            target.index = this.index;
            target.weight = this.weight;
        }

        public Weight copy() {
            Weight target = new Weight();
            this.copyTo(target);
            return target;
        }

        private boolean isEqualTo(Weight other) {
            return other.index == this.index && other.weight == this.weight;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Weight)) {
                return false;
            }
            return this.isEqualTo((Weight)obj);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyTo((Weight)target);
        }
    }
}
