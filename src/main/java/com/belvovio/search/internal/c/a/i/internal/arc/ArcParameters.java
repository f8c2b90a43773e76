/*
 * Derives an ellipse's rotation and its two radii from conic coefficients that ConicCoefficients
 * builds from a flatness value and an AffineTransform. The constructor computes the rotation first
 * because it needs it to rotate the conic's quadratic terms. The three public fields are set once
 * and then read by ArcPathBuilder.
 */
package com.belvovio.search.internal.c.a.i.internal.arc;

import com.belvovio.search.internal.vendor.render.geometry.internal.shapes.ConicCoefficients;

import java.awt.geom.AffineTransform;

public class ArcParameters {

    public final double rotation;
    public final double radiusX, radiusY;

    public ArcParameters(float flatness, AffineTransform tx) {
        ConicCoefficients cs = ConicCoefficients.fromTransform(flatness, tx);
        rotation = computeRotation(cs);
        // conic coefficients in the coordinate system rotated by the ellipse angle
        double cos = Math.cos(rotation), sin = Math.sin(rotation);
        double a = cs.a * cos * cos + cs.b * cos * sin + cs.c * sin * sin;
        double c = cs.a * sin * sin - cs.b * cos * sin + cs.c * cos * cos;
        double f = -cs.d;
        // With the cross term removed, the conic reads a·x² + c·y² = -f, and these expressions
        // reduce to sqrt(-f/c) and sqrt(-f/a). For example, a = 1, c = 4 and f = -4 give radiusX 2
        // and radiusY 1.
        radiusY = Math.sqrt((-4 * f * a * c) / (4 * a * c * c));
        radiusX = Math.sqrt((-4 * f * a * c) / (4 * a * a * c));
    }

    private double computeRotation(ConicCoefficients cs) {
        // atan2 gives a value in [-π, π], which is halved to [-π/2, π/2], mirrored by
        // normalizeAngle and then subtracted from π/2. For b = 0 and a > c this yields π/2 - 2π =
        // -3π/2.
        double rotation = Math.PI / 2.0 - this.normalizeAngle(Math.atan2(cs.b, (cs.a - cs.c)) / 2d);
        return rotation;
    }

    /**
     * A negative input first gets a full turn added, and the result is then 2π minus the angle, so
     * any input in [-2π, 2π) maps into (0, 2π]. For example, -π/2 becomes π/2, π/4 becomes 7π/4
     * and 0 becomes 2π.
     */
    public double normalizeAngle(double a) {
        if (a < 0) {
            a += 2 * Math.PI;
        }
        return 2 * Math.PI - a;
    }
}
