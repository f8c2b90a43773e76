package com.belvovio.search.internal.c.a.i.internal.cubicfilter;

public class CatmullRomFilter extends CubicFilter {
    /**
     Create Catmull-Rom  filter.
     */
    public CatmullRomFilter() {
        // Weights are nonzero only for |x| < 2.
        this.setSupport(2);
    }

    /**
     The weight function


     @param x
     @return The value of weight.
     */
    @Override
    public double weight(double x) {
        // The kernel is symmetric, so only |x| is evaluated.
        if (x < 0)
            x = -x;

        double sqr = x * x;
        // weight(0) is 1. Both pieces give 0 at x = 1, and the outer piece also reaches 0 at x =
        // 2.
        if (x <= 1)
            return (1.5 * sqr * x - 2.5 * sqr + 1);
        else if (x <= 2)
            return -0.5 * sqr * x + 2.5 * sqr - 4 * x + 2;
        return 0;
    }
}
