/*
 * Holds stroke settings: dash pattern, line cap and join codes, width, flatness and miter limit.
 * The constructor sets cap and join to 0, flatness to 1 and miter limit to 10, leaving width at 0;
 * copy deep-copies the dash pattern and copies the rest by value.
 */
package com.belvovio.search.internal.graphics;

public class LineStyle {

    public LineStyle() {
        setDashPattern(new DashPattern());
        setLineCap(0);
        setLineJoin(0);
        setFlatness(1);
        setMiterLimit(10);
    }

    private DashPattern dashPattern;

    /**
     * Returns the stored pattern itself, so edits through it change this style.
     */
    public final DashPattern getDashPattern() {
        return dashPattern;
    }

    public final void setDashPattern(DashPattern value) {
        dashPattern = value;
    }

    private int lineCap;

    public final int getLineCap() {
        return lineCap;
    }

    public final void setLineCap(int value) {
        lineCap = value;
    }

    private int lineJoin;

    public final int getLineJoin() {
        return lineJoin;
    }

    public final void setLineJoin(int value) {
        lineJoin = value;
    }

    private float lineWidth;

    public final float getLineWidth() {
        return this.lineWidth;
    }

    public final void setLineWidth(float value) {
        this.lineWidth = value;
    }

    private double flatness;

    public final double getFlatness() {
        return flatness;
    }

    public final void setFlatness(double flatness) {
        this.flatness = flatness;
    }

    private float miterLimit;

    public final float getMiterLimit() {
        return this.miterLimit;
    }

    public final void setMiterLimit(float value) {
        miterLimit = value;
    }

    public final LineStyle copy() {
        // new LineStyle() first builds a default DashPattern, which the next line replaces with a
        // copy of this one, or with null if this one is null.
        LineStyle val = new LineStyle();
        val.setDashPattern(getDashPattern() == null ? null : getDashPattern().copy());
        val.setLineCap(getLineCap());
        val.setLineJoin(getLineJoin());
        val.setLineWidth(getLineWidth());
        val.setFlatness(getFlatness());
        val.setMiterLimit(getMiterLimit());
        return val;
    }
}
