/*
 * Computes a projective transform that maps one four-point quadrilateral onto another, and finds
 * the axis-aligned bounds of a point collection. computeTransform builds, for each quadrilateral,
 * a 3x3 matrix taking the unit square onto it, then multiplies the destination matrix by the
 * adjugate of the source matrix, so a point travels source to unit square to destination. Matrices
 * are row-major double[3][3] whose last row holds the projective terms. A degenerate quadrilateral
 * on either side makes the result null.
 */
package com.belvovio.metadata.internal.engine.graphics.imaging.internal.geometry;

import com.belvovio.metadata.internal.engine.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.metadata.internal.engine.graphics.imaging.internal.helpers.MathHelper;
import com.belvovio.metadata.internal.engine.graphics.imaging.internal.runtime.Operators;
import com.belvovio.metadata.internal.engine.graphics.imaging.system.IDisposable;

import java.util.Iterator;

public final class PointTransforms 
{
	// Returns the projective transform mapping the source quadrilateral onto the destination one, or null if either is degenerate.
	public static double[][] computeTransform(PointD[] source, PointD[] destination) 
	{
		// Both arrays must hold at least four points; only indices 0 to 3 are read.
		double[][] sm = unitSquareMatrix(source);
		double[][] dm = unitSquareMatrix(destination);

		if (dm != null && sm != null) 
		{
			sm = invert3x3(sm);
			// Order matters: the product applies the source inverse first and the destination
			// matrix second, and swapping the operands gives a different transform.
			return multiply3x3(dm, sm);
		}

		return null;
	}

	/**
	 * Scans every point once and writes the minimum corner to lowerBounds[0] and the maximum
	 * corner to upperBounds[0], so both arrays need at least one slot; an enumeration with no
	 * points throws ArgumentException.
	 */
	public static void getBounds(com.belvovio.metadata.internal.engine.graphics.imaging.system.collections.Generic.IGenericEnumerable<PointD> points, PointD[] lowerBounds, PointD[] upperBounds) 
	{
		double minX = Integer.MAX_VALUE;
		double maxX = Integer.MIN_VALUE;
		double minY = Integer.MAX_VALUE;
		double maxY = Integer.MIN_VALUE;

		Iterator iterator = points.getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				PointD point = (PointD)iterator.next();
				double modX = point.getX();
				double modY = point.getY();
				if (modX < minX)
				{
					minX = modX;
				}

				if (modX > maxX)
				{
					maxX = modX;
				}

				if (modY < minY)
				{
					minY = modY;
				}

				if (modY > maxY)
				{
					maxY = modY;
				}
			}
		}
		finally
		{
			// Disposal sits in finally so the iterator is released even when a cast or access
			// throws inside the loop.
			if (Operators.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		// With no points minX keeps 2147483647 and maxX keeps -2147483648, so minX > maxX detects
		// the empty case.
		if (minX > maxX)
		{
			throw new ArgumentException("Collection of points cannot be empty.");
		}

		lowerBounds[0] = new PointD(minX, minY);
		upperBounds[0] = new PointD(maxX, maxY);
	}

	/**
	 * Determinant of the 2x2 matrix [[a, b], [c, d]].
	 */
	private static double determinant2(double a, double b, double c, double d) 
	{
		return a * d - b * c;
	}

	/**
	 * Row-by-column product m1 times m2 written into a new array; neither input is modified.
	 */
	private static double[][] multiply3x3(double[][] m1, double[][] m2) 
	{
		double [][] result = new double[3][3];

		result[0][0] = m1[0][0] * m2[0][0] + m1[0][1] * m2[1][0] + m1[0][2] * m2[2][0];
		result[0][1] = m1[0][0] * m2[0][1] + m1[0][1] * m2[1][1] + m1[0][2] * m2[2][1];
		result[0][2] = m1[0][0] * m2[0][2] + m1[0][1] * m2[1][2] + m1[0][2] * m2[2][2];

		result[1][0] = m1[1][0] * m2[0][0] + m1[1][1] * m2[1][0] + m1[1][2] * m2[2][0];
		result[1][1] = m1[1][0] * m2[0][1] + m1[1][1] * m2[1][1] + m1[1][2] * m2[2][1];
		result[1][2] = m1[1][0] * m2[0][2] + m1[1][1] * m2[1][2] + m1[1][2] * m2[2][2];

		result[2][0] = m1[2][0] * m2[0][0] + m1[2][1] * m2[1][0] + m1[2][2] * m2[2][0];
		result[2][1] = m1[2][0] * m2[0][1] + m1[2][1] * m2[1][1] + m1[2][2] * m2[2][1];
		result[2][2] = m1[2][0] * m2[0][2] + m1[2][1] * m2[1][2] + m1[2][2] * m2[2][2];

		return result;
	}

	// Computes the adjugate; its scale differs from the inverse, which does not matter for a projective transform.
	private static double[][] invert3x3(double[][] m) 
	{
		double [][] inverse = new double[3][3];

		inverse[0][0] = determinant2(m[1][1], m[1][2], m[2][1], m[2][2]);
		inverse[1][0] = determinant2(m[1][2], m[1][0], m[2][2], m[2][0]);
		inverse[2][0] = determinant2(m[1][0], m[1][1], m[2][0], m[2][1]);

		inverse[0][1] = determinant2(m[2][1], m[2][2], m[0][1], m[0][2]);
		inverse[1][1] = determinant2(m[2][2], m[2][0], m[0][2], m[0][0]);
		inverse[2][1] = determinant2(m[2][0], m[2][1], m[0][0], m[0][1]);

		inverse[0][2] = determinant2(m[0][1], m[0][2], m[1][1], m[1][2]);
		inverse[1][2] = determinant2(m[0][2], m[0][0], m[1][2], m[1][0]);
		inverse[2][2] = determinant2(m[0][0], m[0][1], m[1][0], m[1][1]);

		return inverse;
	}

	// Builds the matrix mapping the unit square onto the quadrilateral given by four points; null if it is degenerate.
	private static double [][] unitSquareMatrix(PointD[] s) 
	{
		double [][] m = new double[3][3];

		// deltaX is x0 - x1 + x2 - x3 (deltaY likewise); both vanish when the points form a
		// parallelogram, where the map is affine. For the unit square (0,0),(1,0),(1,1),(0,1),
		// deltaX = 0 - 1 + 1 - 0 = 0 and deltaY = 0 - 0 + 1 - 1 = 0.
		double deltaX = s[0].getX() - s[1].getX() + s[2].getX() - s[3].getX();
		double deltaY = s[0].getY() - s[1].getY() + s[2].getY() - s[3].getY();

		// Affine case: the columns are the edge vectors s1 - s0 and s2 - s1 plus the translation
		// s0, with bottom row 0 0 1; the unit square above yields the identity matrix.
		if (deltaX < 0.0000000000001 && deltaX > -0.0000000000001 && deltaY < 0.0000000000001 && deltaY > -0.0000000000001) 
		{
			m[0][0] = s[1].getX() - s[0].getX();
			m[0][1] = s[2].getX() - s[1].getX();
			m[0][2] = s[0].getX();

			m[1][0] = s[1].getY() - s[0].getY();
			m[1][1] = s[2].getY() - s[1].getY();
			m[1][2] = s[0].getY();

			m[2][0] = 0;
			m[2][1] = 0;
			m[2][2] = 1;
		}
		else 
		{
			double dx1 = s[1].getX() - s[2].getX();
			double dx2 = s[3].getX() - s[2].getX();
			double dy1 = s[1].getY() - s[2].getY();
			double dy2 = s[3].getY() - s[2].getY();

			double D = determinant2(dx1, dx2, dy1, dy2);

			// A near-zero D means the edges from s2 to s1 and from s2 to s3 are nearly parallel,
			// so the perspective terms cannot be solved and null is returned.
			if (MathHelper.abs(D) < 0.0000000000001)
			{
				return null;
			}

			// Cramer's rule solves dx1*g + dx2*h = deltaX and dy1*g + dy2*h = deltaY for the
			// perspective terms g = m[2][0] and h = m[2][1].
			m[2][0] = determinant2(deltaX, dx2, deltaY, dy2) / D;
			m[2][1] = determinant2(dx1, deltaX, dy1, deltaY) / D;
			m[2][2] = 1;

			// Each edge column is scaled by its perspective term, so after dividing by the third
			// coordinate the unit-square corner (1,0) lands on s1, (0,1) on s3 and the origin on
			// s0.
			m[0][0] = s[1].getX() - s[0].getX() + m[2][0] * s[1].getX();
			m[0][1] = s[3].getX() - s[0].getX() + m[2][1] * s[3].getX();
			m[0][2] = s[0].getX();

			m[1][0] = s[1].getY() - s[0].getY() + m[2][0] * s[1].getY();
			m[1][1] = s[3].getY() - s[0].getY() + m[2][1] * s[3].getY();
			m[1][2] = s[0].getY();
		}

		return m;
	}
}
