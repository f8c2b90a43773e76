/*
 * Pairs a ClipElement source with a transformed point, a location, a parent and a children array.
 * The two points are final fields that the constructor and setters fill through copyTo, so the
 * argument objects themselves are never kept.
 */
package com.belvovio.search.internal.geometry.matrix;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;

public class TransformedElement extends Element2 {

	private Color2 parent;

	private Color2[] children;

	private final PointF transformedPoint = new PointF();

	private com.belvovio.search.internal.c.a.i.internal.render.ClipElement source;

	private final PointF location = new PointF();

	/*
	 * Constructors
	 * 
	 */

	public TransformedElement(com.belvovio.search.internal.c.a.i.internal.render.ClipElement element, PointF transformedPoint) {
		super(4);
		this.source = element;
		transformedPoint.copyTo(this.transformedPoint);
	}

	/*
	 * Getters/setters
	 * 
	 */

	public com.belvovio.search.internal.c.a.i.internal.render.ClipElement getSource() {
		return source;
	}

	public Color2 getParent() {
		return parent;
	}

	public void setParent(Color2 value) {
		this.parent = value;
	}

	public PointF getTransformedPoint() {
		// Returns the internal instance, so changes to it alter this element's point.
		return transformedPoint;
	}

	public void setTransformedPoint(PointF point) {
		point.copyTo(this.transformedPoint);
	}

	public PointF getLocation() {
		return location;
	}

	public void setLocation(PointF point) {
		point.copyTo(this.location);
	}

	public Color2[] getChildren() {
		return children;
	}

	public void setChildren(Color2[] value) {
		// The array is stored by reference, not copied.
		this.children = value;
	}

}
