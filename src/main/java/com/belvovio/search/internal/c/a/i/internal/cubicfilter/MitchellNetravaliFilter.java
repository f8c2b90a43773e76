package com.belvovio.search.internal.c.a.i.internal.cubicfilter;

public class MitchellNetravaliFilter extends CubicFilter {
    /**
     Create Mitchell-Netravali filter.
     */
    public MitchellNetravaliFilter() {
        this.setSupport(2);
    }

    /**
     The weight function


     @param x
     @return The value of weight.
     */
    @Override
    public double weight(double x) {
        if (x < 0)
            x = -x;

        double sqr = x * x;
        // weight(0) is 16/18 = 8/9. At x = 1 both pieces give 1/18, and the outer piece reaches 0
        // at x = 2.
        if (x < 1)
            return (7 * (x * sqr) + -12 * sqr + (double) 16 / 3) / 6;
        else if (x < 2)
            return (-(double) 7 / 3 * (x * sqr) + 12 * sqr + -20 * x + (double) 32 / 3) / 6;
        return 0;
    }
}
