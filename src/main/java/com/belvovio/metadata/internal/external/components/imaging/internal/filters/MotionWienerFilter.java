/*
 * Supplies the kernel for the ConvolutionFilter base from MotionWienerFilterOptions: buildKernel
 * walks length steps along a line at the given angle through a square matrix of side length, puts
 * an exponential weight at the rounded cell of each step, and divides every cell by the sum of the
 * placed weights.
 */
package com.belvovio.metadata.internal.external.components.imaging.internal.filters;

import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.MotionWienerFilterOptions;
import com.belvovio.metadata.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.metadata.internal.external.components.imaging.internal.numerics.Complex;
import com.belvovio.metadata.internal.external.components.imaging.internal.runtime.Operators;
import com.belvovio.metadata.internal.external.components.imaging.internal.system.MathHelper;
import com.belvovio.metadata.internal.external.components.imaging.internal.system.SystemArray;

class MotionWienerFilter extends ConvolutionFilter {

    public MotionWienerFilter(FilterOptionsBase filterOptions) {
        super(filterOptions);
    }

    /**
     * Generate initial filter coefficients to be applied on
     */
    @Override
    protected Complex[][] buildKernel() {
        MotionWienerFilterOptions filterOptions = Operators.as(this.options, MotionWienerFilterOptions.class);
        if (filterOptions == null) {
            throw new ArgumentException("Error filter options");
        }
        int len = filterOptions.getLength();
        double std = filterOptions.getSmooth();
        // The angle is taken in degrees and converted to radians.
        double radAngle = 3.141592653589793 * filterOptions.getAngle() / 180;
        double sin = MathHelper.sin(radAngle);
        double cos = MathHelper.cos(radAngle);
        // The offsets center the line in the square: for length 5 and angle 0, offsetX is 0 and
        // offsetY is 2, so the steps fill cells (0,2) to (4,2); at 90 degrees they fill (2,0) to
        // (2,4).
        double offsetX = (len - 1 - cos * (len - 1)) / 2;
        double offsetY = (len - 1 - sin * (len - 1)) / 2;
        // Kept positive here and negated at the exponent below.
        double A = 1 / (2 * std * std * 3.141592653589793);
        double total = 0;

        // generate matrix
        Complex[][] coefs = (Complex[][]) SystemArray.unboxing(
                SystemArray.createInstance(Operators.typeOf(Complex.class), len, len));
        for (int X = 0; X < len; X++) {
            // dx runs from len down to 1; since A is positive for any nonzero smooth, X = len - 1
            // gets the largest weight.
            int dx = len - X;
            int x = Operators.castToInt32(MathHelper.round(cos * X + offsetX));
            int y = Operators.castToInt32(MathHelper.round(sin * X + offsetY));
            double v = -A * (dx * dx);
            // The first index is x and the second is y; imaginary parts stay 0.
            coefs[x][y] = new Complex(MathHelper.exp(v), 0);
            total += coefs[x][y].real;
        }
        // Length 0 leaves total at 0; resetting it to 1 stops the scaling below from throwing
        // DivideByZeroException.
        if (total == 0) {
            total = 1;
        }
        // scale
        for (int x = 0; x < len; x++) {
            for (int y = 0; y < len; y++) {
                Complex.divide(coefs[y][x], total).copyInto(coefs[y][x]);
            }
        }
        return coefs;
    }

}
