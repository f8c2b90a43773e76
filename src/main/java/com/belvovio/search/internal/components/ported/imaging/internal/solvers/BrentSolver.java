/*
 * Finds a root of a one-variable function with Brent's method, which mixes bisection, secant and
 * inverse quadratic interpolation steps. findRoot solves function(x) = value inside [min, max] by
 * shifting the function by value. It then narrows a bracket until half its width is within
 * accuracy or an exact zero is hit. It returns NaN when the end values share a sign, and after 50
 * iterations it gives up and returns the current estimate.
 */
package com.belvovio.search.internal.components.ported.imaging.internal.solvers;

import com.belvovio.search.internal.components.ported.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public final class BrentSolver {

    public interface UnivariateFunction {
        double evaluate(double x);
    }

    public static double findRoot(final UnivariateFunction function,
                                  double min, double max, final double value,
                                  double accuracy) {
        if (accuracy <= 0.0) {
            String s = StringHelper.format("Tolerance must be positive. Recieved {0}.", new Object[]{Double.valueOf(accuracy)});
            throw new ArgumentException2(s);
        }

        final UnivariateFunction func;
        if (value == 0.0) {
            func = function;
        } else {
            func = new UnivariateFunction() {
                public double evaluate(double x) {
                    return function.evaluate(x) - value;
                }
            };
        }

        // max holds the best estimate, ret the opposite bracket end and x the previous estimate; d
        // is the latest step and delta the one before it.
        double ret = 0;
        double d = 0;
        double delta = 0;
        double fpRet = 0;
        double x = min;
        int iterations = 0;
        double fp0 = func.evaluate(x);
        double fp1 = func.evaluate(max);
        // A product of exactly zero passes, so an end that is already a root is accepted: with
        // f(min) = 0 the first swap moves min into max and the loop returns it.
        if (fp0 * fp1 > 0.0) {
            return Double.NaN;
        }
        // true when the root is no longer bracketed between max and ret
        boolean stateLabel10 = true;
        while (true) {
            if (stateLabel10) {
                ret = x;
                fpRet = fp0;
                delta = max - x;
                d = delta;
            }

            // Keeps the end with the smaller residual in max, so that end is the one returned.
            if (MathUtil.abs(fpRet) < MathUtil.abs(fp1)) {
                x = max;
                max = ret;
                ret = x;
                fp0 = fp1;
                fp1 = fpRet;
                fpRet = fp0;
            }

            iterations++;
            // Half the signed bracket width, pointing from max toward ret; it doubles as the
            // bisection step.
            double tolerance = 0.5 * (ret - max);
            if (!(MathUtil.abs(tolerance) > accuracy) || fp1 == 0.0) {
                return max;
            } else if (!(MathUtil.abs(delta) < accuracy) && !(MathUtil.abs(fp0) <= MathUtil.abs(fp1))) {
                double p;
                double q;
                double fpDiff = fp1 / fp0;
                // With only two distinct points a secant step is used; otherwise inverse quadratic
                // interpolation runs through x, max and ret.
                if (x == ret) {
                    p = 2.0 * tolerance * fpDiff;
                    q = 1.0 - fpDiff;
                } else {
                    double fpRatio = fp0 / fpRet;
                    double fpRatio0 = fp1 / fpRet;
                    p = fpDiff * (2.0 * tolerance * fpRatio * (fpRatio - fpRatio0) - (max - x) * (fpRatio0 - 1.0));
                    q = (fpRatio - 1.0) * (fpRatio0 - 1.0) * (fpDiff - 1.0);
                }

                // Makes p non-negative so the step direction is carried by the sign of q.
                if (p > 0.0) {
                    q = -q;
                } else {
                    p = -p;
                }

                double min1 = delta;
                delta = d;
                // The interpolated step is kept only if it stays within three quarters of the
                // bracket and is under half the step before last; otherwise bisection keeps
                // progress guaranteed.
                if (2.0 * p < 3.0 * tolerance * q - MathUtil.abs(accuracy * q) && p < MathUtil.abs(0.5 * min1 * q)) {
                    d = p / q;
                } else {
                    delta = tolerance;
                    d = tolerance;
                }
            } else {
                delta = tolerance;
                d = tolerance;
            }

            x = max;
            fp0 = fp1;
            // Steps smaller than accuracy are raised to accuracy in the direction of ret, so the
            // estimate always moves.
            if (MathUtil.abs(d) > accuracy) {
                max += d;
            } else if (tolerance > 0.0) {
                max += accuracy;
            } else {
                max -= accuracy;
            }

            // Checked before evaluating, so at most 51 function evaluations are made, counting the
            // two at the ends.
            if (iterations == 50) {
                return max;
            }

            fp1 = func.evaluate(max);
            stateLabel10 = fp1 > 0.0 && fpRet > 0.0 || fp1 <= 0.0 && fpRet <= 0.0;
        }
    }
}
