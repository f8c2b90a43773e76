/*
 * Prepares fixed-point lookup tables for converting RGB samples to YCbCr in chunked TIFF decoders.
 * The constructor reads the luma coefficients from the options and keeps 0.299, 0.587 and 0.114
 * when there are none. It builds lookupTable before any subclass constructor body runs, so
 * subclasses only need to index the table.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion2;

import com.belvovio.search.internal.c.a.t.private_.codecs.TiffRowDecoder;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.decoding.DecodeException;
import com.belvovio.search.internal.c.a.t.private_.tiff.Rational;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public abstract class RgbToYCbCrBase extends TiffRowDecoder.ChunkedDataConverter {

    protected double kRed = 0.299;
    protected double kGreen = 0.587;
    protected double kBlue = 0.114;

    protected int[] lookupTable;

    protected RgbToYCbCrBase(int width, int height, int channelDepth, int channelCount, TiffOptions options) {
        super(options, width, height, channelDepth, channelCount);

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
        // Only exactly three coefficients are accepted, in red, green, blue order; the tables are
        // built in either case, so the defaults also get tables.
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
        // Example: 0.299 gives 19595.264 + 0.5 = 19595.764 before the cast.
        return TypeUtil.castToInt(Double.valueOf((value * ((double) 65536)) + 0.5d), 14);
    }

    /**
     * Fills the fixed-point lookup tables for the RGB to YCbCr transform.
     */
    private void buildTables() {
        double ycr = kRed / (2.0d - 2.0d * kBlue);
        double ycg = kGreen / (2.0d - 2.0d * kBlue);
        double ycb = (1.0d - kBlue) / (2.0d - 2.0d * kBlue);
        double ccr = (1.0d - kRed) / (2.0d - 2.0d * kRed);
        double ccg = kGreen / (2.0d - 2.0d * kRed);
        double ccb = kBlue / (2.0d - 2.0d * kRed);

        // The table has nine blocks of 256, indexed by sample value. Blocks 0, 256 and 512 hold
        // the R, G and B luma terms. The blocks at 768 to 1280 sum to (R - Y)/(2 - 2*kRed), and
        // those at 1536 to 2048 sum to (B - Y)/(2 - 2*kBlue). The last block of each chroma group
        // adds 128 in 16.16, so chroma is centred on 128.
        this.lookupTable = new int[2304];

        for (int i = 0; i < 256; i++) {
            this.lookupTable[i + 0] = toFixedPoint(kRed) * i;
            this.lookupTable[i + 256] = toFixedPoint(kGreen) * i;
            this.lookupTable[i + 512] = toFixedPoint(kBlue) * i;
            this.lookupTable[i + 1536] = -toFixedPoint(ycr) * i;
            this.lookupTable[i + 1792] = -toFixedPoint(ycg) * i;
            this.lookupTable[i + 2048] = toFixedPoint(ycb) * i + 128 * 65536;
            this.lookupTable[i + 768] = toFixedPoint(ccr) * i;
            this.lookupTable[i + 1024] = -toFixedPoint(ccg) * i;
            this.lookupTable[i + 1280] = -toFixedPoint(ccb) * i + 128 * 65536;
        }
    }
}
