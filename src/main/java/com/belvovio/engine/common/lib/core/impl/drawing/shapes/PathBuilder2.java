/*
 * Builds a path as two parallel lists, one of points and one of integer type codes. The low two
 * bits of a code are 0 for the first point of a figure, 1 for a line point and 3 for a curve
 * point, and the 0x80 bit marks a closing point. Lines, cubic Béziers and elliptical arcs append
 * to both lists, and arcs are split into Béziers of at most 90 degrees. The transform fields only
 * move the points when applyTransform runs, so the caller adds geometry, sets translation, scale
 * and flip, and then calls applyTransform. flattenCurves can later replace every curve run with
 * line points produced by ArcFlattener.
 */
package com.belvovio.engine.common.lib.core.impl.drawing.shapes;

import com.belvovio.engine.common.lib.core.impl.drawing.conversion.NumberUtil;
import com.belvovio.engine.common.lib.core.impl.drawing.geometry.PointF;
import com.belvovio.engine.common.lib.core.impl.drawing.paths.PathSource;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;
import com.belvovio.engine.common.lib.core.impl.runtime.lang.ArrayHelper;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.engine.common.lib.core.impl.util.collections.ItemList;

public class PathBuilder2
{
	/**
	 * Center that applyTransform scales, flips and rotates around.
	 */
	private PointF pivot = new PointF();
	
	private Vector2D translation = new Vector2D();

	private Vector2D scale = new Vector2D();

	/**
	 * Rotation in degrees; applyTransform skips it when its magnitude is 1e-06 or less.
	 */
	private double rotation;

	private boolean flipX;

	private boolean flipY;

	/**
	 * False until the first segment of a figure is added, so that segment's first point gets code
	 * 0 and later segments get code 1; resetPath and closeFigure set it back to false.
	 */
	private boolean startPending;

	/**
	 * Invariant: points and pointTypes always hold the same number of items, one code per point at
	 * the same index.
	 */
	private ItemList<PointF> points = null;

	private ItemList<Integer> pointTypes = null;

	/**
	 * Handed to each ArcFlattener that flattenCurves creates; nothing in this class changes it
	 * from true.
	 */
	private boolean isClosed = true;
	
	public PathBuilder2()
	{
		resetTransform();
		resetPath();
	}
	
	public PathBuilder2(int i)
	{
		resetTransform();
		resetPath();
	}

	/**
	 * Imports an existing path, multiplying every coordinate by scale; a path whose current point
	 * is null leaves the builder empty. startPending stays false, so the next added segment opens
	 * a new figure with code 0.
	 */
	public PathBuilder2(PathSource pathSource, float scale)
	{
		resetTransform();
		resetPath();
			if (pathSource.getPathData().getGraphicsPath().getCurrentPoint() != null)
			{
				PointF[] pointFs = pathSource.getPointsArray();
				byte[] pointTypes = pathSource.getPointTypes();

				for (int i = 0; i < pointFs.length; i++)
				{
					PointF point = pointFs[i].copy();
					// Masks the signed byte into 0..255 so flagged codes stay positive; for
					// example the byte -125 becomes 131, which is 3 with the 0x80 bit.
					this.pointTypes.addItem(pointTypes[i] & 0xff);
					this.points.addItem(new PointF(point.getX() * scale, point.getY() * scale));
				}
			}
	}
	
	/**
	 * Clears only the geometry; translation, scale, flip and pivot are kept.
	 */
	public final void reset()
	{
		resetPath();
	}

	public final void resetPath()
	{
		points = new ItemList<PointF>();
		pointTypes = new ItemList<Integer>();
		startPending = false;
	}

	public final void resetTransform()
	{
		translation = new Vector2D(0D, 0D);
		scale = new Vector2D(1D, 1D);
		rotation = 0D;
		setFlip(false, false);
		pivot = new PointF(0f, 0f);
	}

	public final void addLine(PointF from, PointF to)
	{
		addLine(from.getX(), from.getY(), to.getX(), to.getY());
	}

	/**
	 * Adds two points but only two codes: the start marker (0 or 1) for the first point and 1 for
	 * the second.
	 */
	public final void addLine(double x1, double y1, double x2, double y2)
	{
		points.addItem(new PointF((float) x1, (float) y1));
		points.addItem(new PointF((float) x2, (float) y2));
		addStartMarker();
		pointTypes.addItem(1);
	}

	public final void addBezier(PointF start, PointF startDir, PointF endDir, PointF end)
	{
		addBezier(start.getX(), start.getY(), startDir.getX(), startDir.getY(), endDir.getX(), endDir.getY(), end.getX(), end.getY());
	}

	/**
	 * Adds four points with four codes: the start marker for the first point and 3 for the two
	 * control points and the end point.
	 */
	public final void addBezier(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
	{
		points.addItem(new PointF((float) x1, (float) y1));
		points.addItem(new PointF((float) x2, (float) y2));
		points.addItem(new PointF((float) x3, (float) y3));
		points.addItem(new PointF((float) x4, (float) y4));
		addStartMarker();
		pointTypes.addItem(3);
		pointTypes.addItem(3);
		pointTypes.addItem(3);
	}

	/**
	 * Starts the arc at (x, y), with width and height used as the radii, and returns the point
	 * where the arc ends. A zero sweep adds nothing and returns (x, y).
	 */
	public final PointF arcTo(double x, double y, double width, double height, double startAngle, double sweepAngle)
	{
		return addArc(x, y, width, height, startAngle, sweepAngle, (byte) 2);
	}

	public final void closeFigure()
	{
		startPending = false;

		if (pointTypes.size() > 0)
		{
			// Sets the 0x80 bit on the last code, so a trailing line code 1 becomes 129 and a
			// trailing curve code 3 becomes 131. With no points, only the figure state is reset.
			pointTypes.set_Item(pointTypes.size() - 1, (pointTypes.get_Item(pointTypes.size() - 1)) | 0x80);
		}
	}

	/**
	 * Changes every stored point once, in this order: scale and flip about the pivot, rotate about
	 * the pivot, then translate. Calling it twice applies the transform twice.
	 */
	public final void applyTransform()
	{
		PointF scaledPivot = new PointF((float) (pivot.getX() * scale.getX()), (float) (pivot.getY() * scale.getY()));
		byte flipScaleX = (byte) (flipX ? -1 : 1);
		byte flipScaleY = (byte) (flipY ? -1 : 1);
		double pcos = MathHelper.cos(rotation * Math.PI / 180);
		double psin = MathHelper.sin(rotation * Math.PI / 180);

		PointF point = new PointF();

		for (int i = 0; i < points.size(); i++)
		{
			points.get_Item(i).copyTo(point);

			// Scale
			point.setX((float) (pivot.getX() + ((point.getX() - pivot.getX()) * scale.getX() * flipScaleX)));
			point.setY((float) (pivot.getY() + ((point.getY() - pivot.getY()) * scale.getY() * flipScaleY)));

			// Rotate (depending on rotation center)
			if (MathHelper.abs(rotation) > 1e-06)
			{
				float relx = point.getX() - pivot.getX();
				float rely = point.getY() - pivot.getY();
				point.setX((float) (pivot.getX() + relx * pcos - rely * psin));
				point.setY((float) (pivot.getY() + relx * psin + rely * pcos));
			}

			// Adding scaledPivot minus pivot makes the scale step act about the origin. With pivot
			// (10,0), scale x 2, no rotation or translation, the point (20,0) goes to 10+10*2=30,
			// then gains 20-10, ending at 40.
			point.setX(point.getX() + (float) (translation.getX() + (scaledPivot.getX() - pivot.getX())));
			point.setY(point.getY() + (float) (translation.getY() + (scaledPivot.getY() - pivot.getY())));
			points.set_Item(i, point.copy());
		}
	}

	public final void onFlush()
	{
	}

	/**
	 * Rebuilds both lists only when at least one curve is found; otherwise the original lists stay
	 * untouched.
	 */
	public final void flattenCurves()
	{
		int count = points.size();

		if (count < 1)
			return;

		ItemList<PointF> pts = new ItemList<PointF>();
		ItemList<Integer> ptt = new ItemList<Integer>();
		PointF last = new PointF(0f, 0f);
		boolean flattened = false;

		for (int i = 0; i < count; i++)
		{
			// A masked code below 3 (start or line, with or without the close bit) is copied as is
			// and becomes the start point for the next curve.
			if ((pointTypes.get_Item(i) & 0x3) < 3)
			{
				pts.addItem(points.get_Item(i).copy());
				ptt.addItem(pointTypes.get_Item(i));
				points.get_Item(i).copyTo(last);
			}
			else
			{
				flattened = true;
				// A curve needs three points after the current start point. When fewer remain,
				// those points are dropped, while i still skips past them.
				if (i + 2 < count)
				{
					ArcFlattener af = new ArcFlattener();
					af.setClosed(isClosed);
					ItemList[] ppts = new ItemList[] { pts };
					// A curve at index 0 starts from (0,0), because last has not been set yet.
					// ArcFlattener appends into pts through the one-item array, and pts is read
					// back from it.
					af.flatten(last.copy(), points.get_Item(i).copy(), points.get_Item(i + 1).copy(), points.get_Item(i + 2).copy(), ppts);
					pts = ppts[0];
					points.get_Item(i + 2).copyTo(last);

					// Adjust pointTypes
					while (ptt.size() < pts.size())
						ptt.addItem(1);

					// Set closed flag if figure was closed on last point
					if ((pointTypes.get_Item(i + 2) & 0x80) == 128)
						ptt.set_Item(ptt.size() - 1, 129);
				}

				// Skips the two points after the current one that this curve consumed, so the loop
				// resumes after the curve's end point.
				i += 2;
			}
		}

		// Assign if flattened
		if (flattened)
		{
			// Clears the old lists before they are replaced by the rebuilt ones.
			points.clear();
			pointTypes.clear();
			points = pts;
			pointTypes = ptt;
		}
	}

	/**
	 * Relative mode adds (x, y) to the current translation in place; otherwise the translation is
	 * replaced.
	 */
	public final void setTranslation(double x, double y, boolean relative)
	{
		if (relative)
			(Vector2D.add(translation, new Vector2D(x, y))).copyTo(translation);
		else
			translation = new Vector2D(x, y);
	}

	/**
	 * Relative mode multiplies each axis into the current scale, so (2,3) followed by a relative
	 * (0.5,2) gives (1,6).
	 */
	public final void setScale(double scaleX, double scaleY, boolean relative)
	{
		if (relative)
			scale = new Vector2D(scale.getX() * scaleX, scale.getY() * scaleY);
		else
			scale = new Vector2D(scaleX, scaleY);
	}

	public final void setFlip(boolean x, boolean y)
	{
		flipX = x;
		flipY = y;
	}
	
	// / <summary>
	// / Intersects two lines given their origins and derivatives
	// / </summary>
	private PointF intersectLines(PointF origin1, double deriv1x, double deriv1y, PointF origin2, double deriv2x, double deriv2y)
	{
		double x = 0;
		double y = 0;

		// Each branch divides by a direction component larger than another one, chosen so that the
		// divisor is not the smallest component. All branches share the denominator
		// deriv1x*deriv2y - deriv2x*deriv1y, the cross product of the two directions.
		if ((MathHelper.abs(deriv1y) <= MathHelper.abs(deriv1x) && MathHelper.abs(deriv1y) < MathHelper.abs(deriv2y)))
		{
			y = (deriv1x * deriv2y * origin1.getY() - deriv2x * deriv1y * origin2.getY() + deriv1y * deriv2y * (origin2.getX() - origin1.getX())) / (deriv1x * deriv2y - deriv2x * deriv1y);
			x = deriv2x * (y - origin2.getY()) / deriv2y + origin2.getX();
			return new PointF((float) x, (float) y);
		}

		if ((MathHelper.abs(deriv2y) <= MathHelper.abs(deriv2x) && MathHelper.abs(deriv2y) < MathHelper.abs(deriv1y)))
		{

			y = (deriv1x * deriv2y * origin1.getY() - deriv2x * deriv1y * origin2.getY() + deriv1y * deriv2y * (origin2.getX() - origin1.getX())) / (deriv1x * deriv2y - deriv2x * deriv1y);
			x = deriv1x * (y - origin1.getY()) / deriv1y + origin1.getX();
			return new PointF((float) x, (float) y);
		}

		if ((MathHelper.abs(deriv1x) <= MathHelper.abs(deriv1y) && MathHelper.abs(deriv1x) < MathHelper.abs(deriv2x)))
		{
			x = (deriv1x * deriv2y * origin2.getX() - deriv2x * deriv1y * origin1.getX() + deriv2x * deriv1x * (origin1.getY() - origin2.getY())) / (deriv1x * deriv2y - deriv2x * deriv1y);
			y = deriv2y * (x - origin2.getX()) / deriv2x + origin2.getY();
			return new PointF((float) x, (float) y);
		}

		if ((MathHelper.abs(deriv2x) <= MathHelper.abs(deriv2y) && MathHelper.abs(deriv2x) < MathHelper.abs(deriv1x)))
		{
			x = (deriv1x * deriv2y * origin2.getX() - deriv2x * deriv1y * origin1.getX() + deriv2x * deriv1x * (origin1.getY() - origin2.getY())) / (deriv1x * deriv2y - deriv2x * deriv1y);
			y = deriv1y * (x - origin1.getX()) / deriv1x + origin1.getY();
			return new PointF((float) x, (float) y);
		}

		// Reached when no branch condition holds. For example, with both directions (1,1), no
		// strict inequality holds, and the midpoint of the two origins is returned.
		return new PointF((origin1.getX() + origin2.getX()) / 2f, (origin1.getY() + origin2.getY()) / 2f);
	}

	/**
	 * Returns start, start control, end control and end points of one Bézier for an
	 * origin-centered ellipse piece. Each control point is where the tangent at an end meets a
	 * line that is parallel to the chord and passes through pv.
	 */
	private PointF[] approximateArc(double rx, double ry, double startAngle, double sweepAngle)
	{
		// Four default-initialized points, filled in below
		PointF[] pts = (PointF[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(NumberUtil.typeOf(PointF.class), 4));

		double sphi = startAngle * Math.PI / 180;
		double ephi = (startAngle + sweepAngle) * Math.PI / 180;
		double rx2 = rx * rx;
		double ry2 = ry * ry;
		double k = 1 - (ry2 / rx2);
		double sphiCos = MathHelper.cos(sphi);
		double ephiCos = MathHelper.cos(ephi);

		// Polar radius of the ellipse at this angle. With rx=2 and ry=1, k is 0.75, so 0 degrees
		// gives h=2, point (2,0), and 90 degrees gives h=1, point (0,1).
		double h = MathHelper.sqrt(ry2 / (1 - (k * sphiCos * sphiCos)));
		double startPx = h * sphiCos;
		double startPy = h * MathHelper.sin(sphi);

		h = MathHelper.sqrt(ry2 / (1 - (k * ephiCos * ephiCos)));
		double endPx = h * ephiCos;
		double endPy = h * MathHelper.sin(ephi);

		PointF startPoint = new PointF((float) startPx, (float) startPy);
		PointF endPoint = new PointF((float) endPx, (float) endPy);

		PointF arcMiddle = new PointF((startPoint.getX() + endPoint.getX()) / 2, (startPoint.getY() + endPoint.getY()) / 2);
		// Distance of the chord midpoint after squeezing x by ry/rx. pv moves the midpoint 4/3 of
		// the way out to the ellipse; a midpoint at the center, as in a 180-degree piece, leaves
		// pv at (0,0).
		double pvLength = MathHelper.sqrt(MathHelper.pow((double) (ry * arcMiddle.getX() / rx), 2.0D) + (arcMiddle.getY() * arcMiddle.getY()));
		PointF pv = new PointF();
		if (MathHelper.abs(pvLength) < 0.0000000001D)
		{
			pv = new PointF(0, 0);
		}
		else
		{
			pv = new PointF((float) (arcMiddle.getX() + (4.0 * (((arcMiddle.getX() * ry / pvLength)) - arcMiddle.getX()) / 3.0)), (float) (arcMiddle.getY() + (4.0 * (((arcMiddle.getY() * ry / pvLength)) - arcMiddle.getY()) / 3.0)));
		}

		// dv1 minus start is the tangent direction at the start point; dv2 minus end is the
		// reversed tangent at the end point.
		PointF dv1 = new PointF((float) (startPoint.getX() - (startPoint.getY() * rx / ry)), (float) (startPoint.getY() + (startPoint.getX() * ry / rx)));
		PointF dv2 = new PointF((float) (endPoint.getX() + (endPoint.getY() * rx / ry)), (float) (endPoint.getY() - (endPoint.getX() * ry / rx)));

		// Worked case: unit circle from 0 to 90 degrees. The chord midpoint (0.5,0.5) gives pv of
		// about (0.776,0.776), and the tangent x=1 meets the parallel line x+y of about 1.552 at
		// the control point (1, 0.552).
		PointF startControlPoint = intersectLines(startPoint.copy(), dv1.getX() - startPoint.getX(), dv1.getY() - startPoint.getY(), pv.copy(), (endPoint.getX() - startPoint.getX()), (endPoint.getY() - startPoint.getY()));
		PointF endControlPoint = intersectLines(endPoint.copy(), dv2.getX() - endPoint.getX(), dv2.getY() - endPoint.getY(), pv.copy(), (endPoint.getX() - startPoint.getX()), (endPoint.getY() - startPoint.getY()));

		startPoint.copyTo(pts[0]);
		startControlPoint.copyTo(pts[1]);
		endControlPoint.copyTo(pts[2]);
		endPoint.copyTo(pts[3]);

		return pts;
	}

	/**
	 * Writes code 0 for the first segment of a figure, and 1 for each later segment, whose start
	 * point is then joined to the path by a line.
	 */
	private void addStartMarker()
	{
		if (startPending)
		{
			pointTypes.addItem(1);
		}
		else
		{
			startPending = true;
			pointTypes.addItem(0);
		}
	}

	/**
	 * Returns 1+3n points for n pieces, where each later piece shares its start with the previous
	 * end. A zero sweep gives no pieces and an empty array.
	 */
	private PointF[] arcPoints(double rx, double ry, double startAngle, double sweepAngle)
	{
		double st = startAngle;
		double sw = sweepAngle;
		boolean first = true;

		// Normalize start angle
		while (st > 360)
			st -= 360;
		while (st < -360)
			st += 360;

		ItemList<PointF> points = new ItemList<PointF>();

		// Dilimiz sayi (90 dereceden buyuk acilari uygun bezier sayisina bol)
		int arcCount = NumberUtil.castToInt(MathHelper.abs(sw), 14) / 90;
		// For a sweep of 200, the integer part 200/90 is 2, and since 180 is less than 200 this
		// becomes 3 pieces of about 66.7 degrees each.
		if ((arcCount * 90) < MathHelper.abs(sw))
			arcCount++;

		// Hesaplanan her dilim icin bezier egrisi egrisi cikar
		double angleStep = sw / arcCount;
		for (int i = 0; i < arcCount; i++)
		{
			PointF[] pts = approximateArc(rx, ry, st + (i * angleStep), angleStep);

			// Only the first piece contributes its start point, because each later piece starts
			// where the previous one ended.
			if (first)
			{
				points.addItem(pts[0].copy());
				first = false;
			}

			for (byte n = 1; n < 4; n++)
			{
				points.addItem(pts[n & 0xFF].copy());
			}
		}

		return points.toArray(new PointF[0]);
	}

	/**
	 * Takes the origin-centered points from arcPoints and shifts all of them by (dx, dy). It
	 * appends one start marker, 3 for each inner point, and 3 or 131 for the last point, so the
	 * two lists stay the same length.
	 */
	private PointF addArc(double cx, double cy, double rx, double ry, double startAngle, double sweepAngle, byte arcType)
	{
		PointF result = new PointF((float) cx, (float) cy);
		PointF[] pts = arcPoints(MathHelper.abs(rx), MathHelper.abs(ry), startAngle, sweepAngle);

		// Check for only error case (and we will never quit after a single point)
		if (pts.length < 4)
			return result;

		// Offset points
		PointF first = new PointF(pts[0].getX(), pts[0].getY());
		PointF last = new PointF(pts[pts.length - 1].getX(), pts[pts.length - 1].getY());

		// The default case centers the ellipse at (cx+rx, cy+ry). Case 1 shifts the arc so that
		// its last point lands on (cx, cy) and returns the shifted first point.
		double dx = cx + rx;
		double dy = cy + ry;
		switch (arcType)
		{
			case 1:
				dx = cx - last.getX();
				dy = cy - last.getY();
				result = new PointF((float) (first.getX() + dx), (float) (first.getY() + dy));
				break;
			// Shifts the arc so that its first point lands on (cx, cy) and returns the shifted
			// last point; arcTo uses this case.
			case 2:
				dx = cx - first.getX();
				dy = cy - first.getY();
				result = new PointF((float) (last.getX() + dx), (float) (last.getY() + dy));
				break;
			default:
				break;
		}

		// Add first point
		points.addItem(new PointF((float) (first.getX() + dx), (float) (first.getY() + dy)));
		addStartMarker();

		// Add remaining points
		for (int i = 1; i + 1 < pts.length; i++)
		{
			points.addItem(new PointF((float) (pts[i].getX() + dx), (float) (pts[i].getY() + dy)));
			pointTypes.addItem(3);
		}

		points.addItem(new PointF((float) (last.getX() + dx), (float) (last.getY() + dy)));

		// Check if arc angle >= 360 if so close the arc
		if (MathHelper.abs(sweepAngle) >= 360D)
		{
			// 131 is the curve code 3 with the 0x80 bit, so a full turn is marked as closed.
			pointTypes.addItem(131);
		}
		else
		{
			pointTypes.addItem(3);
		}
		return result;
	}

	public final PointF[] getPoints()
	{
		return points.toArray(new PointF[0]);
	}

	/**
	 * The codes are returned as plain ints, in the same order as getPoints.
	 */
	public final int[] getPointTypes()
	{
		return MiscUtils.intListToArray((pointTypes));
	}

	public final int getPointCount()
	{
		return points.size();
	}
}
