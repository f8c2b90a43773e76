/*
 * Supplies the kernel for the ConvolutionFilter base: buildKernel reads GaussWienerFilterOptions
 * from the constructor's options, fills a square matrix with real Gaussian weights spread around
 * its center and divides each weight by their sum so they add up to 1.
 */
package com.belvovio.metadata.internal.external.components.imaging.internal.filters;

import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.GaussWienerFilterOptions;
import com.belvovio.metadata.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.metadata.internal.external.components.imaging.internal.numerics.Complex;
import com.belvovio.metadata.internal.external.components.imaging.internal.runtime.Operators;
import com.belvovio.metadata.internal.external.components.imaging.internal.system.MathHelper;
import com.belvovio.metadata.internal.external.components.imaging.internal.system.SystemArray;

class GaussWienerFilter extends ConvolutionFilter {

    public GaussWienerFilter(FilterOptionsBase filterOptions) {
        super(filterOptions);
    }

    /**
     * Generate initial filter coefficients to be applied on
     */
    @Override
    protected Complex[][] buildKernel() {
        // The options must be GaussWienerFilterOptions; a null result from the cast is rejected
        // with ArgumentException.
        GaussWienerFilterOptions filterOptions = Operators.as(this.options, GaussWienerFilterOptions.class);
        if (filterOptions == null) {
            throw new ArgumentException("Error filter options");
        }
        // The side is always even; radius 0 gives an empty matrix and leaves total at 0.
        int size = filterOptions.getRadius() * 2;
        double std = filterOptions.getSmooth();
        // For radius 2, size is 4 and the center is 2.0, so offsets run from -2 to 1 along each
        // axis.
        float centerX = size / 2F;
        float centerY = size / 2F;
        double A = -1 / (2 * std * std * 3.141592653589793);
        double total = 0;

        // generate matrix
        Complex[][] coefs = (Complex[][]) SystemArray.unboxing(
                SystemArray.createInstance(Operators.typeOf(Complex.class), size, size));
        for (int i = 0; i < size; i++) {
            double dy = i - centerY;
            for (int j = 0; j < size; j++) {
                double dx = j - centerX;
                double val = A * (dx * dx + dy * dy);
                // The first index is the column (x) and the second the row (y); imaginary parts
                // stay 0.
                coefs[j][i] = new Complex(MathHelper.exp(val), 0);
                total += coefs[j][i].real;
            }
        }

        // Stops the division below from throwing DivideByZeroException for an empty matrix.
        if (total == 0) {
            total = 1;
        }
        // scale
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                Complex.divide(coefs[j][i], total).copyInto(coefs[j][i]);
            }
        }
        return coefs;
    }

}
