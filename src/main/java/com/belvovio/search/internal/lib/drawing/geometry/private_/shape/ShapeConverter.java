/*
 * Converts between the Shape forms used by the drawing code: any Shape becomes a ShapePath, a
 * ShapePath or PathCommand unwraps to a GeneralPath, and a ShapePath becomes a PathCommand by
 * reading its commands and points through a RowSink.
 */
package com.belvovio.search.internal.lib.drawing.geometry.private_.shape;

import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.lib.drawing.geometry.private_.render.RowSink;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class ShapeConverter {

	public static ShapePath toShapePath(Shape src) {
		if (src == null)
			return null;
		// A ShapePath is returned as the same instance, not a copy, so changes to the result also
		// change the argument.
		if (src instanceof ShapePath) {
			return (ShapePath) src;
		} else if (src instanceof PathCommand) {
			return ((PathCommand) src).getShapePath();
		}
		return new ShapePath(src);

	}

	public static GeneralPath toGeneralPath(ShapePath src) {

		return src.toGeneralPath();
	}

	public static PathCommand toPathCommand(Shape src) {
		ShapePath shapePath = toShapePath(src);

		RowSink sink = new RowSink(shapePath);

		return new PathCommand(sink.getCommands(), sink.getPoints());
	}

	public static Shape toPlainShape(Shape src) {
		if (src instanceof ShapePath) {
			return toGeneralPath((ShapePath) src);
		}else if(src instanceof PathCommand){
			return toGeneralPath(((PathCommand) src).getShapePath());
		}
		return src;
	}

}
