/*
 * Stores the four points of a cubic Bezier in PointF objects that it owns, and copies values into
 * them rather than replacing them. Callers read live points through the getters and write by
 * copying through the setters or copyTo. equals compares all four points, and Clone and CloneTo
 * delegate to duplicate and copyTo.
 */
package com.belvovio.search.internal.c.a.i.internal.render;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.runtime.BaseObject;

public class CurvePoints extends BaseObject {
	/**
	 * start and end are final, and the setters for all four points copy into the existing objects,
	 * so references returned by the getters stay valid after any set.
	 */
	private final PointF start = new PointF();
	private PointF control1 = new PointF();
	private PointF control2 = new PointF();
	private final PointF end = new PointF();

	public CurvePoints() {
	}

	// Turns a quadratic control point into the two control points of the equivalent cubic curve.
	public CurvePoints(PointF start, PointF control, PointF end) {
		start.copyTo(this.start);
		this.control1 = new PointF(weightedAverage(start.getX(), control.getX()), weightedAverage(start.getY(), control.getY()));
		this.control2 = new PointF(weightedAverage(end.getX(), control.getX()), weightedAverage(end.getY(), control.getY()));
		end.copyTo(this.end);
	}

	/**
	 * Places a point two thirds of the way from the edge toward the middle. With edge 0 and middle
	 * 3, the result is (0 + 6) / 3 = 2.
	 */
	private static float weightedAverage(float edge, float middle) {
		return (edge + 2f * middle) / 3f;
	}

	public PointF getStart() {
		return start;
	}

	public void setStart(PointF value) {
		value.copyTo(this.start);
	}

	public PointF getControl1() {
		return control1;
	}

	public void setControl1(PointF value) {
		value.copyTo(this.control1);
	}

	public PointF getControl2() {
		return control2;
	}

	public void setControl2(PointF value) {
		value.copyTo(this.control2);
	}

	public PointF getEnd() {
		return end;
	}

	public void setEnd(PointF value) {
		value.copyTo(this.end);
	}

	// Copies the points of this instance into the given one.
	public void copyTo(CurvePoints curvePoints) {
		// Writes into the target's existing PointF objects, so the target must be non-null and its
		// point references keep their identity.
		this.start.copyTo(curvePoints.start);
		this.control1.copyTo(curvePoints.control1);
		this.control2.copyTo(curvePoints.control2);
		this.end.copyTo(curvePoints.end);
	}

	public CurvePoints duplicate() {
		CurvePoints clone = new CurvePoints();
		copyTo(clone);
		return clone;
	}

	private boolean samePoints(CurvePoints obj) {
		return TypeHelper.areEqual(obj.start, this.start)
				&& TypeHelper.areEqual(obj.control1, this.control1)
				&& TypeHelper.areEqual(obj.control2, this.control2)
				&& TypeHelper.areEqual(obj.end, this.end);
	}

	@Override
	public boolean equals(Object obj) {
		if (TypeHelper.referenceEquals((Object) null, obj))
			return false;

		if (TypeHelper.referenceEquals(this, obj))
			return true;

		if (!(obj instanceof CurvePoints))
			return false;

		return samePoints((CurvePoints) obj);
	}

	@Override
	public int hashCode() {
		// Combines the four point hashes with bitwise OR, so equal point sets always produce equal
		// hashes.
		return control1.hashCode() | control2.hashCode() | end.hashCode() | start.hashCode();
	}

	@Override
	public Object Clone() {
		return duplicate();
	}

	@Override
	public void CloneTo(Object another) {
		copyTo((CurvePoints) another);
	}
}
