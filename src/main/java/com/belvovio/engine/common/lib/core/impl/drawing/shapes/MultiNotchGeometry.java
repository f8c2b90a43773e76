/*
 * Draws a box outline plus two further figures positioned by eight adjustment values. Each
 * odd-numbered adjustment scales the height and each even-numbered one scales the width, all with
 * 100000.0 as the divisor argument to proportion. buildPath emits the closed bounding rectangle
 * under start 0. It then emits a full-height vertical line at x2 and a four-point polyline
 * beginning at x2, each under its own start with 5 and neither closed, and adds the full-box
 * rectangle.
 */
package com.belvovio.engine.common.lib.core.impl.drawing.shapes;

public class MultiNotchGeometry extends GeometryBuilderBase
{
	public MultiNotchGeometry(GeometryContext initialContext)
	{
		super(initialContext);
	}
	
	@Override
	protected void defineAdjustments(AdjustValues.Builder builder)
	{
		// The width-based defaults are negative and adj7's default exceeds 100000.0; buildPath
		// passes them on without clamping.
		builder.addDefault("adj1", 18750.0);
		builder.addDefault("adj2", -8333.0);
		builder.addDefault("adj3", 18750.0);
		builder.addDefault("adj4", -16667.0);
		builder.addDefault("adj5", 100000.0);
		builder.addDefault("adj6", -16667.0);
		builder.addDefault("adj7", 112963.0);
		builder.addDefault("adj8", -8333.0);
	}
		
	@Override
	public PathBuilder buildPath()
	{
		double y1 = proportion(this.getContext().getSize().getHeight(), this.getAdjustValues().get("adj1"), 100000.0);
		double x2 = proportion(this.getContext().getSize().getWidth(), this.getAdjustValues().get("adj2"), 100000.0);
		double y3 = proportion(this.getContext().getSize().getHeight(), this.getAdjustValues().get("adj3"), 100000.0);
		double x4 = proportion(this.getContext().getSize().getWidth(), this.getAdjustValues().get("adj4"), 100000.0);
		double y4 = proportion(this.getContext().getSize().getHeight(), this.getAdjustValues().get("adj5"), 100000.0);
		double x5 = proportion(this.getContext().getSize().getWidth(), this.getAdjustValues().get("adj6"), 100000.0);
		double y5 = proportion(this.getContext().getSize().getHeight(), this.getAdjustValues().get("adj7"), 100000.0);
		double x6 = proportion(this.getContext().getSize().getWidth(), this.getAdjustValues().get("adj8"), 100000.0);
		PathBuilder pathBuilder = new PathBuilder(this.getContext());
		pathBuilder.start(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, false);
		pathBuilder.moveTo(0.0, 0.0);
		pathBuilder.lineTo(this.getContext().getSize().getWidth(), 0.0);
		pathBuilder.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		pathBuilder.lineTo(0.0, this.getContext().getSize().getHeight());
		pathBuilder.closeFigure();
		pathBuilder.start(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
		// The vertical line and the polyline share x2 as their starting x, so adj2 moves both.
		pathBuilder.moveTo(x2, 0.0);
		pathBuilder.lineTo(x2, this.getContext().getSize().getHeight());
		pathBuilder.start(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
		// The polyline runs through (x2,y1), (x4,y3), (x5,y4) and (x6,y5) and stops without a
		// closeFigure call.
		pathBuilder.moveTo(x2, y1);
		pathBuilder.lineTo(x4, y3);
		pathBuilder.lineTo(x5, y4);
		pathBuilder.lineTo(x6, y5);
		pathBuilder.addRect(new RectangleShape(0.0, 0.0, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
		return pathBuilder;
	}
}
