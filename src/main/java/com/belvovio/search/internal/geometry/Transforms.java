/*
 * Builds 3x3 projective matrices that map one four-point quad onto another, and finds the
 * axis-aligned bounds of a point sequence. computeTransform turns each quad into a matrix from the
 * unit square. It then composes the destination matrix with the adjugate of the source matrix, so
 * a source point goes back to the unit square and then out to the destination quad. Each quad must
 * list its corners in order around the outline, because quadToMatrix pairs them with unit-square
 * corners (0,0), (1,0), (1,1) and (0,1).
 */
package com.belvovio.search.internal.geometry;

import com.belvovio.search.internal.components.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.components.graphics.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.components.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.components.graphics.imaging.system.collections.Generic.Enumerable;

import java.util.Iterator;

public final class Transforms
{
    // Projective transform mapping the source quad onto the destination quad; null if either quad is degenerate.
    public static double[][] computeTransform(PointD source[], PointD destination[])
    {
        double[][] a = quadToMatrix(source);
        double[][] b = quadToMatrix(destination);
        if (b == null || a == null)
        {
            return null;
        }

        // The adjugate can stand in for the inverse because a projective matrix is only fixed up
        // to scale: the missing 1/det scales every entry alike and cancels when homogeneous
        // coordinates are divided by their third component.
        return multiply(b, invert(a));
    }

    /**
     * Returns its results through min[0] and max[0], so each array needs at least one slot; the
     * finally block disposes of the iterator even when the loop throws.
     */
    public static void computeBounds(Enumerable<PointD> points, PointD min[], PointD max[])
    {
        double minX = 2.147483647E09;
        double maxX = -2.147483648E09;
        double minY = 2.147483647E09;
        double maxY = -2.147483648E09;
        Iterator iterator = points.getIterator();
        try
        {
            while (iterator.hasNext())
            {
                PointD point = (PointD)iterator.next();
                double x = point.getX();
                double y = point.getY();
                if (x < minX)
                {
                    minX = x;
                }
                if (x > maxX)
                {
                    maxX = x;
                }
                if (y < minY)
                {
                    minY = y;
                }
                if (y > maxY)
                {
                    maxY = y;
                }
            }
        }
        finally
        {
            if (TypeUtils.canCast(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        // Stays true when no point updated the extremes, because any single point sets both minX
        // and maxX to its x; for example, one point (5, 7) gives min = max = (5, 7).
        if (minX > maxX)
        {
            throw new InvalidArgumentException("Collection of points cannot be empty.");
        }

        min[0] = new PointD(minX, minY);
        max[0] = new PointD(maxX, maxY);
    }

    /**
     * Determinant of the 2x2 matrix [[a, b], [c, d]].
     */
    private static double determinant(double a, double b, double c, double d)
    {
        return a * d - b * c;
    }

    private static double[][] multiply(double[][] a, double[][] b)
    {
        double[][] c = new double[3][3];
        c[0][0] = a[0][0] * b[0][0] + a[0][1] * b[1][0] + a[0][2] * b[2][0];
        c[0][1] = a[0][0] * b[0][1] + a[0][1] * b[1][1] + a[0][2] * b[2][1];
        c[0][2] = a[0][0] * b[0][2] + a[0][1] * b[1][2] + a[0][2] * b[2][2];
        c[1][0] = a[1][0] * b[0][0] + a[1][1] * b[1][0] + a[1][2] * b[2][0];
        c[1][1] = a[1][0] * b[0][1] + a[1][1] * b[1][1] + a[1][2] * b[2][1];
        c[1][2] = a[1][0] * b[0][2] + a[1][1] * b[1][2] + a[1][2] * b[2][2];
        c[2][0] = a[2][0] * b[0][0] + a[2][1] * b[1][0] + a[2][2] * b[2][0];
        c[2][1] = a[2][0] * b[0][1] + a[2][1] * b[1][1] + a[2][2] * b[2][1];
        c[2][2] = a[2][0] * b[0][2] + a[2][1] * b[1][2] + a[2][2] * b[2][2];
        return c;
    }

    // Adjugate of the matrix, i.e. the inverse without division by the determinant.
    private static double[][] invert(double[][] a)
    {
        double[][] b = new double[3][3];
        b[0][0] = determinant(a[1][1], a[1][2], a[2][1], a[2][2]);
        b[1][0] = determinant(a[1][2], a[1][0], a[2][2], a[2][0]);
        b[2][0] = determinant(a[1][0], a[1][1], a[2][0], a[2][1]);
        b[0][1] = determinant(a[2][1], a[2][2], a[0][1], a[0][2]);
        b[1][1] = determinant(a[2][2], a[2][0], a[0][2], a[0][0]);
        b[2][1] = determinant(a[2][0], a[2][1], a[0][0], a[0][1]);
        b[0][2] = determinant(a[0][1], a[0][2], a[1][1], a[1][2]);
        b[1][2] = determinant(a[0][2], a[0][0], a[1][2], a[1][0]);
        b[2][2] = determinant(a[0][0], a[0][1], a[1][0], a[1][1]);
        return b;
    }

    // Matrix mapping the unit square onto the quad given by four points; affine when the quad is a parallelogram.
    private static double[][] quadToMatrix(PointD[] points)
    {
        double[][] a = new double[3][3];
        double sumX = points[0].getX() - points[1].getX() + points[2].getX() - points[3].getX();
        double sumY = points[0].getY() - points[1].getY() + points[2].getY() - points[3].getY();
        // p0 - p1 + p2 - p3 is zero when the diagonals share a midpoint, that is, when the quad is
        // a parallelogram. For example, (0,0), (2,0), (3,1), (1,1) gives sumX = sumY = 0, and this
        // branch yields a00 = 2, a01 = 1, a10 = 0, a11 = 1 with translation (0, 0).
        if (sumX < 1.0e-13 && sumX > -1.0e-13 && sumY < 1.0e-13 && sumY > -1.0e-13)
        {
            a[0][0] = points[1].getX() - points[0].getX();
            a[0][1] = points[2].getX() - points[1].getX();
            a[0][2] = points[0].getX();
            a[1][0] = points[1].getY() - points[0].getY();
            a[1][1] = points[2].getY() - points[1].getY();
            a[1][2] = points[0].getY();
            a[2][0] = 0.0;
            a[2][1] = 0.0;
            a[2][2] = 1.0;
        }
        else
        {
            double dx1 = points[1].getX() - points[2].getX();
            double dx2 = points[3].getX() - points[2].getX();
            double dy1 = points[1].getY() - points[2].getY();
            double dy2 = points[3].getY() - points[2].getY();
            double denominator = determinant(dx1, dx2, dy1, dy2);
            // dx1/dy1 and dx2/dy2 run from p2 to p1 and from p2 to p3; when they are collinear the
            // perspective terms cannot be solved, and the quad is reported as degenerate by
            // returning null.
            if (MathUtil.abs(denominator) < 1.0e-13)
            {
                return null;
            }

            // Cramer's rule solves the 2x2 system whose columns are those two edge vectors and
            // whose right side is (sumX, sumY).
            a[2][0] = determinant(sumX, dx2, sumY, dy2) / denominator;
            a[2][1] = determinant(dx1, sumX, dy1, sumY) / denominator;
            a[2][2] = 1.0;
            a[0][0] = points[1].getX() - points[0].getX() + a[2][0] * points[1].getX();
            a[0][1] = points[3].getX() - points[0].getX() + a[2][1] * points[3].getX();
            a[0][2] = points[0].getX();
            a[1][0] = points[1].getY() - points[0].getY() + a[2][0] * points[1].getY();
            a[1][1] = points[3].getY() - points[0].getY() + a[2][1] * points[3].getY();
            a[1][2] = points[0].getY();
        }

        return a;
    }
}
