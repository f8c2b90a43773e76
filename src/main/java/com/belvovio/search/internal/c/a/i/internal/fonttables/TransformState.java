/*
 * Mutable settings used while working on one glyph: counters, rounding and cut-in values,
 * direction and projection objects, and zone references. The constructor sets the starting values,
 * including unit directions, a loop count, minimum distance and delta base of 1, and auto flip on.
 * setFontFile then binds the zones to a glyph.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.lib.graphics.core.system.collections.Generic.Dictionary2;

class TransformState {
    int loopCount;
    int roundMode = 0;
    int minimumDistance;
    boolean instructControl = false;
    double controlValueCutIn;
    double[] coefficients;
    GlyphMetrics metrics = new GlyphMetrics();
    Dictionary2<Integer, Integer> indexMap = new Dictionary2<>();
    Direction scaleX;
    Direction scaleY;
    Projection skewX;
    Projection skewY;
    Direction transform;
    double singleWidthCutIn;
    double singleWidthValue;
    boolean autoFlip;
    int deltaBase;
    int deltaShift;
    int scanControl;
    int scanType;
    GlyphZone currentZone;
    GlyphZone glyphZone;
    GlyphZone zonePointer0;
    GlyphZone zonePointer1;
    GlyphZone zonePointer2;

    public TransformState() {
        this.coefficients = new double[4];

        for(int index = 0; index < 4; ++index) {
            this.coefficients[index] = 0.0D;
        }

        this.scaleX = new Direction();
        this.scaleX.set(1.0D, 0.0D);
        this.scaleY = new Direction();
        this.scaleY.set(1.0D, 0.0D);
        this.transform = new Direction();
        this.transform.set(1.0D, 0.0D);
        this.skewX = new AxisProjection();
        this.skewY = new AxisProjection();
        this.singleWidthCutIn = 0.0D;
        this.singleWidthValue = 0.0D;
        this.autoFlip = true;
        this.deltaBase = 1;
        this.minimumDistance = 1;
        this.loopCount = 1;
    }

    /**
     * Must run before any zone is used, since the zones are null until then. The current zone and
     * all three zone pointers refer to one new zone built from the glyph's data, so a change made
     * through any of them is seen through the others.
     */
    public void setFontFile(Glyph glyph) {
        this.glyphZone = new GlyphZone((GlyphData)glyph.getData());
        this.currentZone = this.glyphZone;
        this.zonePointer0 = this.glyphZone;
        this.zonePointer1 = this.glyphZone;
        this.zonePointer2 = this.glyphZone;
    }
}
