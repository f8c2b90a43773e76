/*
 * Defines one adjustment, adj, defaulting to 10800000.0, and builds three figures from it: an arc,
 * a horizontal line across the middle of the box, and a second arc. buildArcPath reduces adj
 * through limit, between and pick to two start values (adj8, adj9_2) and two further arc arguments
 * (adj10, adj11). It computes each arc's start point from its start value with scaledCos,
 * scaledSin, arcX and arcY, then emits the figures. createCopy and cloneGeometry produce a new
 * instance carrying only adj.
 */
package com.belvovio.engine.common.lib.core.impl.drawing.shapes;

public class WaveGeometry extends GeometryDefinition
{
	@Override
	public int getAdjustmentCount()
	{
		return 12;
	}

	@Override
	public LayoutBase createCopy()
	{
		WaveGeometry instance = new WaveGeometry();
		// Only adj is carried over, so any new adjustment must be copied here too.
		instance.getAdjustValues().set("adj", this.getAdjustValues().get("adj"));
		return instance;
	}

	@Override
	protected void defineAdjustments(AdjustValues.Builder builder)
	{
		builder.addDefault("adj", 10800000.0);
	}

	@Override
	public Object cloneGeometry()
	{
		return createCopy();
	}

	@Override
	public PathBuilderWithArcs buildArcPath()
	{
		double adjustment = limit(0.0, this.getAdjustValues().get("adj"), 2.1599999E7);
		double adjustment2 = between(5400000.0, 0.0, adjustment);
		double adjustment3 = between(10800000.0, 0.0, adjustment);
		double adjustment4 = between(16200000.0, 0.0, adjustment);
		double adj9 = pick(adjustment, pick(adjustment2, between(21600000.0, 0.0, adjustment), pick(adjustment3, 10800000.0, pick(adjustment4, adjustment, 0.0))), 0.0);
		double adjustment6 = pick(adj9, between(21600000.0, 0.0, adj9), 0.0);
		double adj7 = pick(adjustment, pick(adjustment2, proportion(adjustment2, 2.0, 1.0), pick(adjustment3, 10800000.0, pick(adjustment4, between(0.0, 0.0, proportion(adjustment4, 2.0, 1.0)), between(0.0, 0.0, 10800000.0)))), 10800000.0);
		double adjustment7 = between(0.0, 0.0, adj7);
		// adj8 and adj9_2 take the same two candidates, adjustment6 and adj9, under the same
		// selector but in swapped order; adj10 and adj11 do the same with adj7 and adjustment7.
		double adj8 = pick(adjustment3, adjustment6, adj9);
		double adj9_2 = pick(adjustment3, adj9, adjustment6);
		double adj10 = pick(adjustment3, adj7, adjustment7);
		double adj11 = pick(adjustment3, adjustment7, adj7);
		// The first arc's start point comes from adj8, the value later passed as that arc's third
		// argument.
		double adjustment8 = scaledCos(this.getGeometryContext().getSize().getWidth() / 2, adj8);
		double adjustment9 = scaledSin(this.getGeometryContext().getSize().getHeight() / 2, adj8);
		double adjustment10 = arcX(this.getGeometryContext().getSize().getWidth() / 2, adjustment9, adjustment8);
		double adjustment11 = arcY(this.getGeometryContext().getSize().getHeight() / 2, adjustment9, adjustment8);
		double adjustment12 = between(this.getGeometryContext().getSize().getWidth() / 2, adjustment10, 0.0);
		double adjustment13 = between(this.getGeometryContext().getSize().getHeight() / 2, adjustment11, 0.0);
		double adjustment14 = scaledCos(this.getGeometryContext().getSize().getWidth() / 2, adj9_2);
		double adjustment15 = scaledSin(this.getGeometryContext().getSize().getHeight() / 2, adj9_2);
		double adjustment16 = arcX(this.getGeometryContext().getSize().getWidth() / 2, adjustment15, adjustment14);
		double adjustment17 = arcY(this.getGeometryContext().getSize().getHeight() / 2, adjustment15, adjustment14);
		double adjustment18 = between(this.getGeometryContext().getSize().getWidth() / 2, adjustment16, 0.0);
		// adjustment16 is reused to hold the second start's y, which is paired with adjustment18
		// as x.
		adjustment16 = between(this.getGeometryContext().getSize().getHeight() / 2, adjustment17, 0.0);
		double adjustment19 = scaledCos(this.getGeometryContext().getSize().getWidth() / 2, this.getAdjustValues().get("adj"));
		double adjustment20 = scaledSin(this.getGeometryContext().getSize().getHeight() / 2, this.getAdjustValues().get("adj"));
		double adjustment21 = arcX(this.getGeometryContext().getSize().getWidth() / 2, adjustment20, adjustment19);
		double adjustment22 = arcY(this.getGeometryContext().getSize().getHeight() / 2, adjustment20, adjustment19);
		double adjustment23 = between(this.getGeometryContext().getSize().getWidth() / 2, adjustment21, 0.0);
		adjustment21 = between(this.getGeometryContext().getSize().getHeight() / 2, adjustment22, 0.0);
		PathBuilderWithArcs pathBuilderWithArcs = new PathBuilderWithArcs(this.getGeometryContext().getSize().getWidth(), this.getGeometryContext().getSize().getHeight(), 0, false, true);
		pathBuilderWithArcs.beginFigure();
		pathBuilderWithArcs.moveTo(adjustment12, adjustment13);
		// Each arcTo gets height/2 and then width/2 as its first two arguments; the third must
		// match the value its start point was computed from.
		pathBuilderWithArcs.arcTo(this.getGeometryContext().getSize().getHeight() / 2.0, this.getGeometryContext().getSize().getWidth() / 2.0, adj8, adj10);
		pathBuilderWithArcs.beginFigure();
		// The middle figure is a straight line at half the height, from the left edge to the right
		// edge.
		pathBuilderWithArcs.moveTo(0.0, this.getGeometryContext().getSize().getHeight() / 2.0);
		pathBuilderWithArcs.lineTo(this.getGeometryContext().getSize().getWidth(), this.getGeometryContext().getSize().getHeight() / 2.0);
		pathBuilderWithArcs.beginFigure();
		pathBuilderWithArcs.moveTo(adjustment18, adjustment16);
		pathBuilderWithArcs.arcTo(this.getGeometryContext().getSize().getHeight() / 2.0, this.getGeometryContext().getSize().getWidth() / 2.0, adj9_2, adj11);
		return pathBuilderWithArcs;
	}
}
