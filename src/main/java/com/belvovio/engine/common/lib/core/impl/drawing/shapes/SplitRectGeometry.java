/*
 * Draws an open stepped line across the box, positioned by three adjustments that default to
 * 50000.0 against a divisor of 100000.0. adj1 and adj3 set the two x positions from the width, and
 * adj2 sets y8 from the height. buildPath emits one figure under start 5 and adds the full-box
 * rectangle.
 */
package com.belvovio.engine.common.lib.core.impl.drawing.shapes;

public class SplitRectGeometry extends GeometryBuilderBase
{
	public SplitRectGeometry(GeometryContext initialContext)
	{
		super(initialContext);
	}
	
	@Override
	protected void defineAdjustments(AdjustValues.Builder builder)
	{
		builder.addDefault("adj1", 50000.0);
		builder.addDefault("adj2", 50000.0);
		builder.addDefault("adj3", 50000.0);
	}
		
	@Override
	public PathBuilder buildPath()
	{
		double x2 = proportion(this.getContext().getSize().getWidth(), this.getAdjustValues().get("adj1"), 100000.0);
		double x3 = proportion(this.getContext().getSize().getWidth(), this.getAdjustValues().get("adj3"), 100000.0);
		addGuide(x2, x3, 2.0);
		double y8 = proportion(this.getContext().getSize().getHeight(), this.getAdjustValues().get("adj2"), 100000.0);
		addGuide(0.0, y8, 2.0);
		addGuide(this.getContext().getSize().getHeight(), y8, 2.0);
		PathBuilder pathBuilder = new PathBuilder(this.getContext());
		pathBuilder.start(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
		// The path runs from the origin along the top to x2, down to y8, across to x3, down to the
		// bottom and on to the bottom-right corner, with no closeFigure call.
		pathBuilder.moveTo(0.0, 0.0);
		pathBuilder.lineTo(x2, 0.0);
		pathBuilder.lineTo(x2, y8);
		pathBuilder.lineTo(x3, y8);
		pathBuilder.lineTo(x3, this.getContext().getSize().getHeight());
		pathBuilder.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
		pathBuilder.addRect(new RectangleShape(0.0, 0.0, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
		return pathBuilder;
	}
}
