/*
 * Static 2D geometry helpers for line segments and cubic Bézier curves. The rectangle test runs
 * segmentIntersection against each of the four edges in turn. segmentIntersectionCollinear solves
 * the two segments' parametric equations and stores any hit point in slot 0 of the caller's array.
 * bezierLineIntersections substitutes a power-basis cubic (as built by cubicCoefficients) into the
 * line's implicit equation and passes the result to solveCubic. solveCubic falls through to
 * solveQuadratic and then solveLinear as leading coefficients become zero. No state is kept
 * between calls.
 */
package com.belvovio.search.internal.c.a.i.internal.raster2;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.kY.PointList;
import com.belvovio.search.internal.core.graphics.imaging.internal.primitives.EmptyDoubles;

public final class CurveMath {
    /**
     * Tests the top, right, bottom and left edges in that order and returns on the first hit. A
     * segment lying wholly inside the rectangle touches no edge and yields false. Collinear
     * overlap is not counted, so a segment lying only along an edge also yields false.
     */
    public static boolean intersectsRect(Rectangle3 rect, double x0, double y0, double x1, double y1) {
        double x2 = rect.getX() + rect.getWidth();
        double y2 = rect.getY() + rect.getHeight();

        // top
        Point3 intersection = new Point3();
        // segmentIntersection may replace slot 0 with a new point on a hit, so the slot is pointed
        // back at the shared point before each following edge test.
        Point3[] result = { intersection };
        boolean top = segmentIntersection(rect.getX(), rect.getY(), x2, rect.getY(), x0, y0, x1, y1, result);
        result[0].copyTo(intersection);
        if (top) {
            return true;
        }

        // right
        result[0] = intersection;
        boolean right = segmentIntersection(x2, rect.getY(), x2, y2, x0, y0, x1, y1, result);
        result[0].copyTo(intersection);
        if (right) {
            return true;
        }

        // bottom
        result[0] = intersection;
        boolean bottom = segmentIntersection(x2, y2, rect.getX(), y2, x0, y0, x1, y1, result);
        result[0].copyTo(intersection);
        if (bottom) {
            return true;
        }

        // left
        result[0] = intersection;
        boolean left = segmentIntersection(rect.getX(), y2, rect.getX(), rect.getY(), x0, y0, x1, y1, result);
        result[0].copyTo(intersection);
        if (left) {
            return true;
        }

        return false;
    }

    /**
     * Collinear overlapping segments are reported as not intersecting.
     */
    public static boolean segmentIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, Point3[] p) {
        return segmentIntersectionCollinear(x1, y1, x2, y2, x3, y3, x4, y4, p, false);
    }

    /**
     * Solves P1 + ta·(P2−P1) = P3 + tb·(P4−P3). For example, (0,0)-(2,0) against (1,-1)-(1,1)
     * gives a=4, b=2, c=2, so ta = tb = 0.5 and the hit is (1,0). With collinear set, overlapping
     * collinear segments return true but leave slot 0 at the default point.
     */
    public static boolean segmentIntersectionCollinear(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, Point3[] p, boolean collinear) {
        // Resetting slot 0 first means a miss never leaves an earlier hit in the array.
        Point2.wrap(Point2.defaultPoint()).copyTo(p[0]);

        // nominator1 is the cross product of the two direction vectors and is zero when they are
        // parallel. nominator2 crosses P3−P1 with the first direction and is zero when P3 lies on
        // the first segment's line.
        double nominator1 = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
        double nominator2 = (x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1);
        // An absolute value below Double.MIN_VALUE can only be exactly zero, so nearly parallel
        // lines still take the division branch.
        boolean s1 = MathUtil.abs(nominator1) < Double.MIN_VALUE;
        boolean s2 = MathUtil.abs(nominator2) < Double.MIN_VALUE;
        if (s1 && s2) {
            if (collinear) {
                // Overlap is found by projecting P3, then P4, onto P1→P2 and checking that the dot
                // product lies in [0, |P2−P1|²]. Projecting P1 onto P3→P4 catches the case where
                // the second segment contains the first.
                return ((x3 - x1) * (x2 - x1) + (y3 - y1) * (y2 - y1) >= 0 && (x3 - x1) * (x2 - x1) + (y3 - y1) * (y2 - y1) <= ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1))) || ((x4 - x1) * (x2 - x1) + (y4 - y1) * (y2 - y1) >= 0 && (x4 - x1) * (x2 - x1) + (y4 - y1) * (y2 - y1) <= ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1))) || ((x1 - x3) * (x4 - x3) + (y1 - y3) * (y4 - y3) >= 0 && (x1 - x3) * (x4 - x3) + (y1 - y3) * (y4 - y3) <= ((x4 - x3) * (x4 - x3) + (y4 - y3) * (y4 - y3)));
            }

            return false;
        } else if (s1) {
            // Parallel lines that are not the same line never meet.
            return false;
        } else {
            double a = nominator1;
            double b = nominator2;
            double c = (x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3);
            // ta is the parameter along the first segment and tb the parameter along the second.
            // Both must lie in [0,1] for the crossing to be on both segments.
            double ta = c / a;
            double tb = b / a;
            if (ta >= 0 && ta <= 1 && tb >= 0 && tb <= 1) {
                p[0] = new Point3((float) (x1 + (x2 - x1) * ta), (float) (y1 + (y2 - y1) * ta));
                return true;
            }

            return false;
        }
    }

    /**
     * bx and by hold cubic coefficients, highest power first. Returns each curve point with t in
     * [0,1] that also lies within the segment, stored together with its t.
     */
    public static PointList<Point3> bezierLineIntersections(double[] bx, double[] by, double x1, double y1, double x2, double y2) {
        // The line's implicit form (y1−y2)x + (x2−x1)y + x1(y2−y1) − y1(x2−x1) = 0 is applied to
        // each coefficient. The constant term is added to the last coefficient only.
        double[] c3 = new double[] { bx[0] * (y1 - y2) + by[0] * (x2 - x1), bx[1] * (y1 - y2) + by[1] * (x2 - x1), bx[2] * (y1 - y2) + by[2] * (x2 - x1), bx[3] * (y1 - y2) + by[3] * (x2 - x1) + (x1 * (y2 - y1) - y1 * (x2 - x1)) };
        double[] r = solveCubic(c3);
        PointList<Point3> list = new PointList<>();
        for (int i = 0; i < r.length; i++) {
            // Rounding to 14 places lets roots that drift just past 0 or 1 pass the range test.
            // The -1 markers for complex roots fail the test. NaN is checked explicitly because
            // both comparisons are false for NaN.
            double tt = MathUtil.round(r[i], 14);
            if (!(tt < 0) && !(tt > 1) && !DoubleParser.isNaN(tt)) {
                double px = bx[0] * (tt * tt * tt) + bx[1] * (tt * tt) + bx[2] * tt + bx[3];
                double py = by[0] * (tt * tt * tt) + by[1] * (tt * tt) + by[2] * tt + by[3];
                double s;
                // s is the hit's fraction along the line segment, taken from x unless the segment
                // is vertical.
                if (x2 - x1 != 0) {
                    s = (px - x1) / (x2 - x1);
                } else {
                    s = (py - y1) / (y2 - y1);
                }

                if (!(s < 0) && !(s > 1)) {
                    list.add(tt, new Point3((float) px, (float) py));
                }
            }
        }

        return list;
    }

    /**
     * Converts Bézier control values into power-basis coefficients, highest power first. For
     * example, 0, 0, 1, 1 gives −2t³ + 3t², which is 0.5 at t = 0.5.
     */
    public static double[] cubicCoefficients(double p0, double p1, double p2, double p3) {
        double[] c = new double[4];
        c[0] = -1 * p0 + 3 * p1 + -3 * p2 + 1 * p3;
        c[1] = 3 * p0 + -6 * p1 + 3 * p2;
        c[2] = -3 * p0 + 3 * p1;
        c[3] = p0;
        return c;
    }

    /**
     * Uses Cardano's method on the cubic normalised by a. For example, t³ − t (1, 0, −1, 0) gives
     * q = −1/3, r = 0 and det < 0, so the trigonometric branch returns 1, −1 and 0. Whenever a ≠
     * 0, the result has three entries.
     */
    public static double[] solveCubic(double[] coeffs) {
        double a = coeffs[0];
        double b = coeffs[1];
        double c = coeffs[2];
        double d = coeffs[3];
        // A zero leading term gives the quadratic's zero, one or two roots instead of three slots.
        if (a == 0) {
            return solveQuadratic(b, c, d);
        }

        double bn = b / a;
        double cn = c / a;
        double dn = d / a;
        double q = (3 * cn - bn * bn) / 9;
        double r = (9 * bn * cn - 27 * dn - 2 * (bn * bn * bn)) / 54;
        double det = q * q * q + r * r;
        double[] r2 = new double[3];
        if (det >= 0) {
            double sq = Math.sqrt(det);
            // Taking the sign times the cube root of the magnitude gives a real cube root for
            // negative arguments, where pow would return NaN.
            double s = MathUtil.signum(r + sq) * MathUtil.pow(MathUtil.abs(r + sq), 1.0 / 3);
            double t = MathUtil.signum(r - sq) * MathUtil.pow(MathUtil.abs(r - sq), 1.0 / 3);
            r2[0] = -bn / 3 + (s + t);
            // When det is 0, s equals t, so the repeated real root stays in both slots 1 and 2.
            r2[1] = -bn / 3 - (s + t) / 2;
            r2[2] = -bn / 3 - (s + t) / 2;
            // complex roots are marked with -1
            if (MathUtil.sqrt(3) * (s - t) / 2 != 0) {
                r2[1] = -1;
                r2[2] = -1;
            }
        } else {
            // A negative discriminant means three distinct real roots, computed from cosines of
            // angles one third of a turn apart.
            double th = Math.acos(r / MathUtil.sqrt(-MathUtil.pow(q, 3)));
            r2[0] = 2 * Math.sqrt(-q) * Math.cos(th / 3) - bn / 3;
            r2[1] = 2 * Math.sqrt(-q) * Math.cos((th + 2 * Math.PI) / 3) - bn / 3;
            r2[2] = 2 * Math.sqrt(-q) * Math.cos((th + 4 * Math.PI) / 3) - bn / 3;
        }

        return r2;
    }

    /**
     * Roots come back unfiltered, lower root first when a > 0. A zero discriminant yields a single
     * entry, and a negative one yields an empty array.
     */
    public static double[] solveQuadratic(double a, double b, double c) {
        if (a == 0) {
            return solveLinear(b, c);
        }

        double d = b * b - 4 * a * c;
        double[] r;
        if (d == 0) {
            r = new double[1];
            r[0] = -b / (2 * a);
        } else if (d > 0) {
            r = new double[2];
            r[0] = (-b - Math.sqrt(d)) / (2 * a);
            r[1] = (-b + Math.sqrt(d)) / (2 * a);
        } else {
            r = new double[0];
        }

        return r;
    }

    /**
     * Unlike the quadratic and cubic paths, the single root is kept only if it lies in [0,1]. For
     * example, 2t − 1 gives 0.5.
     */
    public static double[] solveLinear(double a, double b) {
        if (a == 0) {
            return EmptyDoubles.EMPTY;
        }

        double r = -b / a;
        return r < 0 || r > 1 ? EmptyDoubles.EMPTY : new double[] { r };
    }

    /**
     * Returns the point at fraction t along the segment, shifted offset units at right angles to
     * it. For example, (0,0)-(10,0) with t = 0.5 and offset 2 gives (5,−2).
     */
    public static Point3 perpendicularPoint(double x1, double y1, double x2, double y2, double t, double offset) {
        // Pt. on line
        double x = x1 + (x2 - x1) * t;
        double y = y1 + (y2 - y1) * t;

        // find the angle perpendicular to the line heading
        double line_heading = Math.atan2(y1 - y2, x1 - x2);
        double angle = line_heading + Math.PI / 2;

        // Move pt perpendicularly
        x += Math.cos(angle) * offset;
        y += Math.sin(angle) * offset;
        return new Point3((float) x, (float) y);
    }

    /**
     * With the Double.MIN_VALUE tolerance, this is true only when a − b is exactly zero.
     */
    public static boolean nearlyEqual(double a, double b) {
        return nearlyEqual(a, b, Double.MIN_VALUE);
    }

    public static boolean nearlyEqual(double a, double b, double d) {
        return MathUtil.abs(a - b) < d;
    }
}
