/*
 * Draws a fixed figure that reads no adjustment values, so only the context size shapes it.
 * buildPath derives every inner size from the shorter side and emits the bounding rectangle. It
 * then emits one inner outline plus a small closed arc three times, under start calls with the
 * integers 0, 1 and 5. Last come the bounding rectangle again under 5 and an addRect covering the
 * whole box.
 */
package com.belvovio.engine.common.lib.core.impl.drawing.shapes;

import com.belvovio.arrays2.MathHelper;

public class CalendarPageGeometry extends GeometryBuilderBase
{
	public CalendarPageGeometry(GeometryContext initialContext)
	{
		super(initialContext);
	}
	
	@Override
	protected void defineAdjustments(AdjustValues.Builder builder)
	{
	}	
	
	@Override
	public PathBuilder buildPath()
	{
		// The shorter of height and width drives both d here and d2 below, so the inner figure
		// scales with the shorter side and stays within the shape.
		double d = proportion(Math.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), 3.0, 8.0);
		// x2 comes from half the height and y2 from half the width. Values derived from x2 (x9,
		// x10, x11, y6) serve as vertical coordinates below, and those from y2 (x7, y4, y5) serve
		// as horizontal ones.
		double x2 = between(this.getContext().getSize().getHeight() / 2.0, 0.0, d);
		double y2 = between(this.getContext().getSize().getWidth() / 2.0, 0.0, d);
		// With a 200 by 100 box, Math.min gives 100 for d and d2 alike, so widening the box alone
		// leaves these sizes unchanged.
		double d2 = proportion(Math.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), 3.0, 4.0);
		// Each size passes d2 with a numerator and a denominator in sevenths, fourteenths or
		// twenty-eighths; the results serve as arc radii and as offsets for the positions below.
		double y3 = proportion(d2, 1.0, 7.0);
		double x3 = proportion(d2, 3.0, 14.0);
		double x4 = proportion(d2, 2.0, 7.0);
		double x5 = proportion(d2, 3.0, 7.0);
		double x6 = proportion(d2, 4.0, 7.0);
		double y10 = proportion(d2, 17.0, 28.0);
		double y11 = proportion(d2, 21.0, 28.0);
		double y12 = proportion(d2, 11.0, 14.0);
		double x9 = between(x2, x4, 0.0);
		double x10 = between(x2, y10, 0.0);
		double x11 = between(x2, y11, 0.0);
		double y6 = between(x2, y12, 0.0);
		double x7 = between(y2, x3, 0.0);
		double y4 = between(y2, x5, 0.0);
		double y5 = between(y2, x6, 0.0);
		// x2_2 and x3_2 are the small radii used by the corner arcs and by the closed arc drawn at
		// the horizontal center.
		double x2_2 = proportion(d2, 1.0, 14.0);
		double x3_2 = proportion(d2, 3.0, 28.0);
		PathBuilder pathBuilder = new PathBuilder(this.getContext());
		pathBuilder.start(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, false);
		pathBuilder.moveTo(0.0, 0.0);
		pathBuilder.lineTo(this.getContext().getSize().getWidth(), 0.0);
		pathBuilder.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		pathBuilder.lineTo(0.0, this.getContext().getSize().getHeight());
		pathBuilder.closeFigure();
		// The inner outline mixes arcs and lines, with arc angle arguments that are multiples of
		// 5400000. The sequence is repeated verbatim in the two later passes, so any change here
		// must be copied there to keep them aligned.
		pathBuilder.moveTo(x7, x9);
		pathBuilder.arcTo(x4, x4, 1.08E7, 1.08E7);
		pathBuilder.arcTo(x3, y3, 0.0, 5400000.0);
		pathBuilder.arcTo(x3_2, x2_2, 1.62E7, -5400000.0);
		pathBuilder.lineTo(y5, x11);
		pathBuilder.lineTo(y4, x11);
		pathBuilder.lineTo(y4, x10);
		pathBuilder.arcTo(x3, y3, 1.08E7, 5400000.0);
		pathBuilder.arcTo(x3_2, x2_2, 5400000.0, -5400000.0);
		pathBuilder.arcTo(y3, y3, 0.0, -1.08E7);
		pathBuilder.closeFigure();
		// This is a separate closed figure: one arc starting at the horizontal center at height
		// y6, with 2.16E7, four times 5400000, as its last argument.
		pathBuilder.moveTo(this.getContext().getSize().getWidth() / 2.0, y6);
		pathBuilder.arcTo(x3_2, x3_2, 1.62E7, 2.16E7);
		pathBuilder.closeFigure();
		pathBuilder.start(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 1, false, false);
		pathBuilder.moveTo(x7, x9);
		pathBuilder.arcTo(x4, x4, 1.08E7, 1.08E7);
		pathBuilder.arcTo(x3, y3, 0.0, 5400000.0);
		pathBuilder.arcTo(x3_2, x2_2, 1.62E7, -5400000.0);
		pathBuilder.lineTo(y5, x11);
		pathBuilder.lineTo(y4, x11);
		pathBuilder.lineTo(y4, x10);
		pathBuilder.arcTo(x3, y3, 1.08E7, 5400000.0);
		pathBuilder.arcTo(x3_2, x2_2, 5400000.0, -5400000.0);
		pathBuilder.arcTo(y3, y3, 0.0, -1.08E7);
		pathBuilder.closeFigure();
		pathBuilder.moveTo(this.getContext().getSize().getWidth() / 2.0, y6);
		pathBuilder.arcTo(x3_2, x3_2, 1.62E7, 2.16E7);
		pathBuilder.closeFigure();
		// The third pass uses 5 with the last flag true, and the rectangle pass after it uses the
		// same start arguments.
		pathBuilder.start(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
		pathBuilder.moveTo(x7, x9);
		pathBuilder.arcTo(x4, x4, 1.08E7, 1.08E7);
		pathBuilder.arcTo(x3, y3, 0.0, 5400000.0);
		pathBuilder.arcTo(x3_2, x2_2, 1.62E7, -5400000.0);
		pathBuilder.lineTo(y5, x11);
		pathBuilder.lineTo(y4, x11);
		pathBuilder.lineTo(y4, x10);
		pathBuilder.arcTo(x3, y3, 1.08E7, 5400000.0);
		pathBuilder.arcTo(x3_2, x2_2, 5400000.0, -5400000.0);
		pathBuilder.arcTo(y3, y3, 0.0, -1.08E7);
		pathBuilder.closeFigure();
		pathBuilder.moveTo(this.getContext().getSize().getWidth() / 2.0, y6);
		pathBuilder.arcTo(x3_2, x3_2, 1.62E7, 2.16E7);
		pathBuilder.closeFigure();
		pathBuilder.start(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
		pathBuilder.moveTo(0.0, 0.0);
		pathBuilder.lineTo(this.getContext().getSize().getWidth(), 0.0);
		pathBuilder.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		pathBuilder.lineTo(0.0, this.getContext().getSize().getHeight());
		pathBuilder.closeFigure();
		pathBuilder.addRect(new RectangleShape(0.0, 0.0, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
		return pathBuilder;
	}
}
