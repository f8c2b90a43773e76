package com.belvovio.search.internal.c.a.i.internal.cubicfilter;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

public class BSplineFilter extends CubicFilter {
    /**
     Create B-spline filter.
     */
    public BSplineFilter() {
        this.setSupport(2);
    }

    /**
     * The weight function.


     @param x
     Argument x
     @return The value of weight.
     */
    @Override
    public double weight(double x) {
        // The kernel is symmetric, so only |x| is evaluated.
        if (x < 0)
            x = -x;
        // At x = 1 both pieces give 1/6, so the step from the inner to the outer piece is
        // continuous. The outer piece falls to 0 at x = 2.
        if (x < 1)
            return 0.5 * x * x * x - x * x + 0.6666666865348816;
        if (x < 2)
            return MathUtil.pow(2 - x, 3) / 6;
        return 0;
    }
}
