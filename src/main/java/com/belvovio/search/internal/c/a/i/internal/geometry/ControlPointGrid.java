/*
 * Holds a two-dimensional FloatPoint array and hands back the same array reference it was
 * constructed with.
 */
package com.belvovio.search.internal.c.a.i.internal.geometry;

import com.belvovio.search.internal.imaging.FloatPoint;

public class ControlPointGrid {
	private final FloatPoint[][] controlPoints;
	
	public ControlPointGrid(FloatPoint[][] controlPoints) {
		this.controlPoints = controlPoints;
	}
	
	public final FloatPoint[][] getControlPoints() {
		return this.controlPoints;
	}
}
