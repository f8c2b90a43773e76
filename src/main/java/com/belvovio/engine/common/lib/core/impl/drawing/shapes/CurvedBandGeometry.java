/*
 * Defines a single adjustment, adj, defaulting to 0.0, and turns it into one arc figure.
 * buildArcPath feeds adj through limit, between and pick to get the arc's angle arguments. It
 * computes the start point from half the width and half the height with scaledCos, scaledSin, arcX
 * and arcY, then emits moveTo and a single arcTo. createCopy and cloneGeometry both produce a new
 * instance carrying only adj.
 */
package com.belvovio.engine.common.lib.core.impl.drawing.shapes;

public class CurvedBandGeometry extends GeometryDefinition
{
    @Override
    public int getAdjustmentCount()
    {
        return 10;
    }

    @Override
    public LayoutBase createCopy()
    {
        // Only adj is copied, so any adjustment added to defineAdjustments must also be copied
        // here.
        CurvedBandGeometry instance = new CurvedBandGeometry();
        instance.getAdjustValues().set("adj", this.getAdjustValues().get("adj"));
        return instance;
    }

    @Override
    protected void defineAdjustments(AdjustValues.Builder builder)
    {
        builder.addDefault("adj", 0.0);
    }

    @Override
    public Object cloneGeometry()
    {
        // Clones go through createCopy, so both follow the same copying rules.
        return createCopy();
    }

    @Override
    public PathBuilderWithArcs buildArcPath()
    {
        double adj = this.getAdjustValues().get("adj");
        double adjustment = limit(0.0, adj, 2.1599999E7);
        double adjustment2 = between(10800000.0, 0.0, adjustment);
        double adjustment3 = between(32400000.0, 0.0, adjustment);
        // adjustment4 becomes the arc's third argument and also decides the start point computed
        // below.
        double adjustment4 = pick(between(0.0, 0.0, adjustment2), adjustment3, adjustment2);
        double adjustment5 = between(5400000.0, 0.0, adjustment);
        double adjustment6 = between(16200000.0, 0.0, adjustment);
        double adjustment7 = between(adjustment, 0.0, adjustment4);
        double adjustment8 = between(adjustment7, 0.0, 21600000.0);
        double adjustment9 = between(0.0, 0.0, 10800000.0);
        // Nested pick calls select adj5 from adjustment7, adjustment8 or adjustment9, keyed on
        // adjustment4, adjustment5, adjustment2 and adjustment6.
        double adj5 = pick(adjustment4, pick(adjustment5, adjustment7, pick(adjustment2, adjustment8, pick(adjustment6, adjustment7, adjustment8))), adjustment9);
        double adjustment11 = scaledCos(this.getGeometryContext().getSize().getWidth() / 2, adj);
        double adjustment12 = scaledSin(this.getGeometryContext().getSize().getHeight() / 2, adj);
        double adjustment13 = arcX(this.getGeometryContext().getSize().getWidth() / 2, adjustment12, adjustment11);
        double adjustment14 = arcY(this.getGeometryContext().getSize().getHeight() / 2, adjustment12, adjustment11);
        between(this.getGeometryContext().getSize().getWidth() / 2, adjustment13, 0.0);
        between(this.getGeometryContext().getSize().getHeight() / 2, adjustment14, 0.0);
        double adjustment15 = scaledCos(this.getGeometryContext().getSize().getWidth() / 2, adjustment4);
        double adjustment16 = scaledSin(this.getGeometryContext().getSize().getHeight() / 2, adjustment4);
        double adjustment17 = arcX(this.getGeometryContext().getSize().getWidth() / 2, adjustment16, adjustment15);
        double adjustment18 = arcY(this.getGeometryContext().getSize().getHeight() / 2, adjustment16, adjustment15);
        double adjustment19 = between(this.getGeometryContext().getSize().getWidth() / 2, adjustment17, 0.0);
        // adjustment17 is overwritten to hold the start y, which is paired with adjustment19 as
        // the start x.
        adjustment17 = between(this.getGeometryContext().getSize().getHeight() / 2, adjustment18, 0.0);
        PathBuilderWithArcs pathBuilderWithArcs = new PathBuilderWithArcs(this.getGeometryContext().getSize().getWidth(), this.getGeometryContext().getSize().getHeight(), 0, false, true);
        pathBuilderWithArcs.beginFigure();
        pathBuilderWithArcs.moveTo(adjustment19, adjustment17);
        // The start point above was computed from adjustment4, the same value passed as the third
        // argument here, so the two must change together.
        pathBuilderWithArcs.arcTo(this.getGeometryContext().getSize().getHeight() / 2.0, this.getGeometryContext().getSize().getWidth() / 2.0, adjustment4, adj5);
        return pathBuilderWithArcs;
    }

}
