package com.belvovio.search.internal.c.a.i.internal.cubicfilter;

public class Spline3Filter extends CubicFilter {
    /**
     Create Cubic spline filter.
     */
    public Spline3Filter() {
        // This kernel has three pieces that reach out to |x| = 3, hence the support of 3.
        this.setSupport(3);
    }

    /**
     * The weight function.


     @param x
     Argument x
     @return The value of weight.
     */
    @Override
    public double weight(double x) {
        if (x < 0)
            x = -x;
        double sqr = x * x;
        // weight(0) is 1, and the pieces reach 0 at x = 1, 2 and 3. For example, the last piece
        // gives 2.25 - 6 + 5.25 - 1.5 = 0 at x = 3.
        if (x <= 1)
            return 1.3333333730697632 * sqr * x - 2.3333332538604736 * sqr + 1;
        else if (x <= 2)
            return -0.5833333134651184 * sqr * x + 3 * sqr - 4.916666507720947 * x + 2.5;
        else if (x <= 3)
            return 0.08333333581686020 * sqr * x - 0.6666666865348816 * sqr + 1.75 * x - 1.5;
        return 0;
    }
}
