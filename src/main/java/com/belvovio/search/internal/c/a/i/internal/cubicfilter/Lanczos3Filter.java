/*
 * Lanczos kernel with radius 3: weight mirrors negative x, returns sinc(x)*sinc(x/3) inside |x| <
 * 3, and returns 0 from 3 outward.
 */
package com.belvovio.search.internal.c.a.i.internal.cubicfilter;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

public class Lanczos3Filter extends CubicFilter {
    /**
     * Create LANCZOS3 filter.
     */
    public Lanczos3Filter() {
        this.setSupport(3);
    }

    /**
     The weight function


     @param x
     @return The value of weight.
     */
    @Override
    public double weight(double x) {
        double result = 0;

        if (x < 0) {
            x = -x;
        }
        if (x < 3) {

            result = sinc(x) * sinc(x / 3);
        }

        return result;
    }

    private static double sinc(double x) {
        // Near zero the quotient would be 0/0, so any |x| up to 1e-8 returns the limit 1;
        // weight(0) is thus 1*1 = 1.
        if (MathUtil.abs(x) > 1e-8) {
            double pix = 3.141592653589793 * x;
            return MathUtil.sin(pix) / pix;
        } else {
            return 1;
        }
    }
}
