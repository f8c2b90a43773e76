/*
 * Prepares fixed-point lookup tables for turning YCbCr samples back into RGB in raster scanline
 * converters. It takes three luma coefficients from the options or keeps 0.299, 0.587 and 0.114,
 * rejects any other count, and fills lookupTable in its constructor.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion2;

import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.decoding.DecodeException;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.tiff.RasterColorConverter;
import com.belvovio.search.internal.c.a.t.private_.tiff.Rational;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public abstract class YCbCrToRgbBase extends RasterColorConverter.ScanlineConverter {

    protected double kRed = 0.299;
    protected double kGreen = 0.587;
    protected double kBlue = 0.114;

    protected int[] lookupTable;

    protected YCbCrToRgbBase(int sourceChannelDepth, int sourceChannelCount, int outputChannelCount, IntRect rect, TiffOptions options) {
        super(sourceChannelDepth, sourceChannelCount, outputChannelCount, rect.copy());

        double[] coeffs = null;
        final Rational[] rationalCoeffs = options.getLumaCoefficients();
        if (rationalCoeffs != null) {
            coeffs = new double[rationalCoeffs.length];
            for (int i = 0; i < rationalCoeffs.length; i++) {
                coeffs[i] = rationalCoeffs[i].getDoubleValue();
            }
        }
        setCoefficients(coeffs);
    }

    private void setCoefficients(double[] yCbCrCoefficients) {
        if (yCbCrCoefficients != null) {
            if (yCbCrCoefficients.length != 3) {
                throw new DecodeException(StringMethods.format("Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.", new Object[]{yCbCrCoefficients.length}));
            }
            this.kRed = yCbCrCoefficients[0];
            this.kGreen = yCbCrCoefficients[1];
            this.kBlue = yCbCrCoefficients[2];
        }
        buildTables();
    }

    /**
     * Converts a coefficient to 16.16 fixed point.
     */
    private static int toFixedPoint(double value) {
        // Uses the same 16.16 rounding as the forward tables; for example 1.402 gives 91881.472 +
        // 0.5 before the cast.
        return TypeUtil.castToInt(Double.valueOf((value * ((double) 65536)) + 0.5d), 14);
    }

    /**
     * Fills the fixed-point lookup tables for the YCbCr to RGB transform.
     */
    private void buildTables() {
        double crr = (2.0d - 2.0d * this.kRed);
        double crg = (this.kBlue * (2.0d - 2.0d * this.kBlue)) / this.kGreen;
        double cgr = (this.kRed * (2.0d - 2.0d * this.kRed)) / this.kGreen;
        double cgb = 2.0d - 2.0d * this.kBlue;

        // The table has seven blocks of 256. The first three map a sample i to i in 16.16, and the
        // rest multiply the centred chroma i - 128. With the defaults crr is 1.402 and cgb is
        // 1.772, while the two negated middle factors, which divide by kGreen, come to about 0.344
        // and 0.714.
        this.lookupTable = new int[1792];
        for (int i = 0; i < 256; i++) {
            this.lookupTable[i + 0] = 65536 * i;
            this.lookupTable[i + 256] = 65536 * i;
            this.lookupTable[i + 512] = 65536 * i;
            // Example: i = 0 gives -128 times about 91881, roughly -179.5 once the 16.16 scale is
            // removed.
            this.lookupTable[i + 768] = toFixedPoint(crr) * (i - 128);
            this.lookupTable[i + 1024] = -toFixedPoint(crg) * (i - 128);
            this.lookupTable[i + 1280] = -toFixedPoint(cgr) * (i - 128);
            this.lookupTable[i + 1536] = toFixedPoint(cgb) * (i - 128);

        }
    }
}
