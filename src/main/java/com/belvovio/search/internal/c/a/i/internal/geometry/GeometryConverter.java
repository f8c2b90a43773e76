/*
 * Static converters between the public descriptor types (FloatPoint, Point, FloatRectangle, sizes,
 * AffineMatrix) and the internal graphics types (PointF, IntPoint, RectangleF, Bounds, Matrix), in
 * both directions. Each converter builds a new object field by field and keeps no state. Alongside
 * them are helpers that push an AffineMatrix into shaders and brushes, turn a ClipElement into a
 * ClipPath through a StrokeTracker visitor, mask flag bits and map a rectangle through a matrix.
 */
package com.belvovio.search.internal.c.a.i.internal.geometry;

import com.belvovio.search.internal.imaging.FloatPoint;
import com.belvovio.search.internal.imaging.FloatRectangle;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.imaging.internal.conversion.ClipPathConverter;
import com.belvovio.search.internal.imaging.internal.drawing.AbstractBitmapShader;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.Transformable;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.imaging.internal.graphics.IntPoint;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.rendering.StrokeTracker;
import com.belvovio.search.internal.imaging.internal.util.TypeUtils;

public final class GeometryConverter {
	// AffineMatrix -> Matrix; null gives a default Matrix, a zero scale factor is replaced by 1
	public static Matrix toMatrix(AffineMatrix m) {
		if (m == null) return new Matrix();
		float sx = m.getScaleX() == 0f ? 1f : m.getScaleX();
		float shy = m.getShearY();
		float shx = m.getShearX();
		float sy = m.getScaleY() == 0f ? 1f : m.getScaleY();
		float tx = m.getTranslateX();
		float ty = m.getTranslateY();
		return new Matrix(sx, shy, shx, sy, tx, ty);
	}

	/**
	 * The target is built from left, top, right and bottom edges rather than from width and
	 * height.
	 */
	public static Bounds toDoubleRectangle(Rectangle r) {
		return Bounds.fromLTRB(r.getX(), r.getY(), r.getRight(), r.getBottom());
	}

	public static RectangleF toFloatRectangle(FloatRectangle r) {
		return RectangleF.fromLTRB(r.getX(), r.getY(), r.getRight(), r.getBottom());
	}

	/**
	 * The output array has the input's length, with one RectangleF per input element in the same
	 * order.
	 */
	public static RectangleF[] toFloatRectangles(FloatRectangle[] rectangleDescriptor) {
		RectangleF[] retval = new RectangleF[rectangleDescriptor.length];
		for (int i = 0; i < rectangleDescriptor.length; i++) {
			retval[i] = RectangleF.fromLTRB(rectangleDescriptor[i].getX(), rectangleDescriptor[i].getY(), rectangleDescriptor[i].getRight(), rectangleDescriptor[i].getBottom());
		}
		return retval;
	}


	public static IntPoint toRealPoint(Point pointDescriptor) {
		return new IntPoint(pointDescriptor.getX(), pointDescriptor.getY());
	}

	public static PointF toBezierPoint(FloatPoint pointDescriptor) {
		return new PointF(pointDescriptor.getX(), pointDescriptor.getY());
	}

	public static PointF[] toBezierPoints(FloatPoint[] pointsDescriptor) {
		PointF[] points = new PointF[pointsDescriptor.length];
		for (int i = 0; i < pointsDescriptor.length; i++) {
			points[i] = new PointF(pointsDescriptor[i].getX(), pointsDescriptor[i].getY());
		}
		return points;
	}

	public static IntSize toRealSize(ImageSize intSize) {
		return new IntSize(intSize.getWidth(), intSize.getHeight());
	}

	public static SizeF toDoubleSize(FloatSize floatSize) {
		return new SizeF(floatSize.getWidth(), floatSize.getHeight());
	}

	/**
	 * These four methods return their argument unchanged.
	 */
	public static int unwrapA(int n) {
		return n;
	}

	public static int unwrapB(int n) {
		return n;
	}

	public static int unwrapC(int n) {
		return n;
	}

	public static int unwrapD(int n) {
		return n;
	}


	public static FloatPoint toPointDescriptor(PointF x) {
		return new FloatPoint(x.getX(), x.getY());
	}

	public static Point toPointDescriptorF(IntPoint x) {
		return new Point(x.getX(), x.getY());
	}

	public static FloatPoint[] toPointDescriptors(PointF[] x) {
		FloatPoint[] result = new FloatPoint[x.length];
		for (int i = 0; i < x.length; i++) {
			result[i] = new FloatPoint(x[i].getX(), x[i].getY());
		}

		return result;
	}

	public static FloatSize toSizeDescriptorD(SizeF x) {
		return new FloatSize(x.getWidth(), x.getHeight());
	}

	public static ImageSize toSizeDescriptorF(IntSize x) {
		return new ImageSize(x.getWidth(), x.getHeight());
	}

	/**
	 * The reverse direction passes x, y, width and height, whereas the conversions into RectangleF
	 * go through right and bottom edges.
	 */
	public static FloatRectangle toRectangleDescriptor(RectangleF x) {
		return new FloatRectangle(x.getX(), x.getY(), x.getWidth(), x.getHeight());
	}

	public static ClipElement toPath(ClipPath clippingPath) {
		return ClipPathConverter.convert(clippingPath);
	}

	/**
	 * Only bits 1, 2, 4 and 8 are copied, so the result always lies in 0..15: 19 (16+2+1) gives 3,
	 * and -1 gives 15.
	 */
	public static int maskFlags(int f) {
		int retval = 0;
		if ((f & 1) == 1) {
			retval |= 1;
		}
		if ((f & 2) == 2) {
			retval |= 2;
		}
		if ((f & 4) == 4) {
			retval |= 4;
		}
		if ((f & 8) == 8) {
			retval |= 8;
		}
		return retval;
	}

	/**
	 * Only the matrix's X scale is used; it multiplies this shader's scale and then, through
	 * recursion, every inner shader in the chain, so outer scale 2 and inner scale 1 with scaleX 3
	 * become 6 and 3.
	 */
	public static void applyScale(AbstractBitmapShader shader, AffineMatrix m) {
		// scale
		shader.setScale(shader.getScale() * m.getScaleX());
		// recursively
		if (shader.getInnerShader() != null) {
			applyScale(shader.getInnerShader(), m);
		}
	}

	/**
	 * A brush that cannot be cast to Transformable is left as it is.
	 */
	public static void transformElement(Brush brush, AffineMatrix m) {
		// transform element, if possible
		Transformable shader = TypeUtils.tryCast(brush, Transformable.class);
		if (shader != null) {
			// combine with an existing non-identity transform, otherwise replace it
			if (shader.getTransform() != null && !shader.getTransform().isIdentity()) {
				shader.getTransform().multiply(m);
			} else {
				shader.setTransform(m);
			}
		}
	}

	/**
	 * A null clip or one with no elements yields null; otherwise the tracker visits the clip
	 * through accept, and only after that visit does getClipPath hold the collected path.
	 */
	public static ClipPath toRasterData(ClipElement clip) {
		if (clip != null && clip.getCount() > 0) {
			StrokeTracker strokeTracker = new StrokeTracker();
			clip.accept(strokeTracker);
			return strokeTracker.getClipPath();
		}
		return null;
	}

	/**
	 * Only the top-left and bottom-right corners are mapped; transformPoints writes back into the
	 * array, and the result is rebuilt from those two points as left, top, right, bottom, so
	 * scaling by 2 turns (1,1)-(3,4) into (2,2)-(6,8).
	 */
	public static RectangleF transformRectangle(Bounds rectangle, AffineMatrix m) {
		PointF[] corners = new PointF[2];

		corners[0] = new PointF(rectangle.getX(), rectangle.getY());
		corners[1] = new PointF(rectangle.getRight(), rectangle.getBottom());

		m.transformPoints(corners);
		return RectangleF.fromLTRB(corners[0].getX(), corners[0].getY(), corners[1].getX(), corners[1].getY());
	}
}
