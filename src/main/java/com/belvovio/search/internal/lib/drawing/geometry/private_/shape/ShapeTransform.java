/*
 * Helpers for ImageTransform: inverting a copy, applying a transform to shapes and points,
 * splitting the 2×2 linear part into signed x and y scales, building a 3×3 matrix, and identity
 * tests with a small tolerance. decompose relies on decomposeMatrix and isValidDecomposition,
 * which test candidate scales against a rotation-like pattern.
 */
package com.belvovio.search.internal.lib.drawing.geometry.private_.shape;

import com.belvovio.search.internal.lib.drawing.geometry.exceptions.ArgumentException;
import com.belvovio.search.internal.lib.drawing.geometry.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class ShapeTransform {
	public static ImageTransform copyAndInvert(ImageTransform il) {
		// Inverts the copy, so il itself is left unchanged.
		ImageTransform copy = il.copy();
		copy.invert();
		return copy;
	}

	public static Shape transformShape(ImageTransform transform, Shape shape) {
		if (shape == null) {
			return null;
		}
		if (transform == null) {
			transform = new ImageTransform();
		}
		AffineTransform affineTransform = transform.toAffineTransform();
		shape = affineTransform.createTransformedShape(shape);
		return shape;
	}

	/**
	 * Tries the linear part as given and, if no scale pair fits, again with its off-diagonal
	 * entries swapped. A three-element result, holding the raw diagonal and 0, means neither
	 * arrangement fitted.
	 */
	public static float[] decompose(ImageTransform transform) {
		float[] t = transform.getValues();
		float[] result = decomposeMatrix(new float[] { t[0], t[1], t[2], t[3] });
		if (result.length == 2) {
			return result;
		}
		return decomposeMatrix(new float[] { t[0], t[2], t[1], t[3] });
	}

	/**
	 * A diagonal matrix yields its diagonal directly. Otherwise the row lengths give the scale
	 * sizes, and sign pairs are tried, starting with the signs of the diagonal. Example: {0, 1,
	 * -1, 0} has a zero diagonal, so the first test is skipped and (1, 1) passes.
	 */
	private static float[] decomposeMatrix(float[] t) {
		if (t[1] == 0 && t[2] == 0) {
			return new float[] { t[0], t[3] };
		}
		float scaleY = (float) Math.sqrt((t[2] * t[2]) + (t[3] * t[3]));
		float scaleX = (float) Math.sqrt((t[0] * t[0]) + (t[1] * t[1]));
		float signX = Math.signum(t[0]);
		float signY = Math.signum(t[3]);
		if (signX != 0 && signY != 0) {
			if (isValidDecomposition(scaleX * signX, scaleY * signY, t)) {
				return new float[] { scaleX * signX, scaleY * signY };
			}
		}
		if (isValidDecomposition(scaleX, scaleY, t)) {
			return new float[] { scaleX, scaleY };
		}

		if (isValidDecomposition(-scaleX, scaleY, t)) {
			return new float[] { -scaleX, scaleY };
		}

		if (isValidDecomposition(scaleX, -scaleY, t)) {
			return new float[] { scaleX, -scaleY };
		}

		if (isValidDecomposition(-scaleX, -scaleY, t)) {
			return new float[] { -scaleX, -scaleY };
		}

		return new float[] { t[0], t[3], 0 };
	}

	private static boolean isValidDecomposition(float scaleX, float scaleY, float[] t) {
		// Comparing with 0 turns -0.0 into +0.0, so signum below never sees a negative zero.
		float t3 = t[3] == 0 ? 0 : t[3];
		float t2 = t[2] == 0 ? 0 : t[2];
		float t0 = t[0] == 0 ? 0 : t[0];
		float t1 = t[1] == 0 ? 0 : t[1];
		float eps = 0.0001f;
		// Accepts only when the rows divided by their scales read (c, s) and (-s, c) within
		// 0.0001; the last test rejects ratios of equal sign, which after the second check means
		// they are at or near zero.
		if (!ShapeTransform.approxEquals(t3 / scaleY, t0 / scaleX, eps)) {
			return false;
		}
		if (!ShapeTransform.approxEquals(t2 / scaleY, -t1 / scaleX, eps)) {
			return false;
		}
		if (Math.signum(t2 / scaleY) - Math.signum(t1 / scaleX) == 0) {
			return false;
		}
		return true;
	}

	private static boolean approxEquals(float a, float b, float tolerance) {
		return a >= b - tolerance && a <= b + tolerance;
	}

	/**
	 * Drops the translation and returns the third value of a Decomposition of the remaining
	 * matrix.
	 */
	public static float getAngle(ImageTransform t) {
		float[] values = t.getValues();
		Matrix M = ShapeTransform.toMatrix(new ImageTransform(values[0], values[1], values[2], values[3], 0, 0));
		return (float) new Decomposition(M).getValues()[2];
	}

	/**
	 * Row layout: the translation sits in the third row, and the last column is (0, 0, 1).
	 */
	public static Matrix toMatrix(ImageTransform t) {
		float[] a = t.getValues();
		return new Matrix(
				new double[][] { { (double) a[0], (double) a[1], 0.0d }, { (double) a[2], (double) a[3], 0.0d },
						{ (double) a[4], (double) a[5], 1.0d } });
	}

	public static boolean isZero(double value) {
		// A closed band of about 0.0001 around 0; isOne uses the same band around 1.
		return value >= -9.999999747378752E-05d && value <= 9.999999747378752E-05d;
	}

	public static boolean isOne(double value) {
		return value >= 0.9998999834060669d && value <= 1.000100016593933d;
	}

	public static boolean isIdentity(ImageTransform t) {
		// A null transform counts as identity.
		if (t == null) {
			return true;
		}
		float[] m = t.getValues();
		return isOne((double) m[0]) && isZero((double) m[1]) && isZero((double) m[2]) && isOne((double) m[3])
				&& isZero((double) m[4]) && isZero((double) m[5]);
	}

	public static void transformPoints(AffineTransform transform, Point2D[] pts) {
		if (pts == null) {
			throw new ArgumentNullException("Value of 'pts' cannot be null");
		}
		if (pts.length < 1) {
			throw new ArgumentException("Argument 'pts' is invalid");
		}
		// One Point2D.Double is reused, so each point is transformed in double precision and
		// written back in place through setLocation.
		Point2D.Double mutable = new Point2D.Double();
		for (Point2D p : pts) {
			mutable.setLocation(p.getX(), p.getY());
			transform.transform(mutable, mutable);
			p.setLocation(mutable.getX(), mutable.getY());
		}
	}
}
