package com.belvovio.border;

import com.belvovio.border.compat.system.drawing.Font;

/**
 * Font, fill and effect format come from the source (a ShapeContainer style, a ShapeRef, or the
 * owner's defaults) until they are set explicitly.
 */
class DrawableShape extends ShapeBase {

    /**
     * Parent shape
     */
    private ShapeOwner owner;
    /**
     * Default fill
     */
    private boolean useDefaultFill = true;
    /**
     * Color effects
     */
    private EffectList effects = new EffectList();
    /**
     * Whether or not hidden shape
     */
    private boolean hidden = false;

    /**
     * Shadow effects
     */
    private ShadowFormat shadow;
    /**
     * Geometry
     */
    private Geometry geometry;
    /**
     * Effect format
     */
    private EffectFormat effectFormat;
    /**
     * Construct a shape instance
     *
     * @param parent   the parent shape
     * @param shapeRef reference to shape
     * @param zOrder   Z-order value
     */
    DrawableShape(ShapeOwner parent, Object shapeRef, int zOrder) {
        super();
        this.owner = parent;
        this.source = shapeRef;
        this.zOrder = zOrder;
        this.locked = false;
        this.useDefaultFill = true;
        this.styleCache = new StyleCache();
    }

    /**
     * Gets the font, reduced to 70% of its size for vertical or rotated text
     *
     * @return Returns the font
     */
    @Override
    public Font getBounds() {
        // Resolved once and cached. setBounds replaces the cache, and setting null makes the next
        // call look it up again.
        if (font == null) {
            if (source instanceof ShapeContainer) {
                font = ((ShapeContainer) source).getShapeStyle().getFont();
            } else if (source instanceof ShapeRef) {
                font = ((ShapeRef) source).getFont();
            } else {
                font = ArrayHelper.toFont(owner.getDefaultFont());
            }
        }

        // The cached font stays full size, and a scaled copy is returned on each call, so 10pt
        // becomes 7pt.
        if (getTextStyle().isVertical() || getTextStyle().isRotated()) {
            return new Font(font.getFamily(), 0.7f * font.getSize(), font.getStyle());
        }
        return font;
    }

    /**
     * Sets the font
     *
     * @param size Font value
     */
    @Override
    public void setBounds(Font size) {
        font = size;
    }

    /**
     * Gets the font without size adjustment
     *
     * @return Returns the font
     */
    public Font getRawBounds() {
        if (font == null) {
            if (source instanceof ShapeContainer) {
                font = ((ShapeContainer) source).getShapeStyle().getFont();
            } else if (source instanceof ShapeRef) {
                font = ((ShapeRef) source).getFont();
            } else {
                font = ArrayHelper.toFont(owner.getDefaultFont());
            }
        }
        return font;
    }

    /**
     * Gets fill format
     *
     * @return Return fill format value
     */
    @Override
    public Color2 getFillFormat() {

        // Until setFillFormat is called, the source's fill is returned and the field is ignored.
        // After that the field wins, even when null, and nothing switches back.
        if (useDefaultFill) {
            if (source instanceof ShapeContainer) {
                return ((ShapeContainer) source).getShapeStyle().getFillFormat();
            } else if (source instanceof ShapeRef) {
                return ((ShapeRef) source).getFill();
            } else {
                return owner.getDefaultFill();
            }
        }
        return fillFormat;
    }

    /**
     * Sets fill format
     *
     * @param value Fill format value
     */
    @Override
    public void setFillFormat(Color2 value) {
        useDefaultFill = false;
        fillFormat = value;
    }

    /**
     * Returns shape effect collection
     *
     * @return Returns shape effect collection
     */
    public EffectCollection getEffects() {
        return effects;
    }

    /**
     * Add color effects
     *
     * @param effectCollection a instance of EffectCollection
     */
    public void addEffects(EffectCollection effectCollection) {
        for (int i = 0; i < effectCollection.getCount(); i++) {
            EffectItem item = effectCollection.getItem(i);
            // Each effect uses the current font, which may be scaled to 70%, and the current fill.
            // An empty collection changes nothing.
            effects.apply(item.getEffect(), getBounds(), getFillFormat(), getTextStyle(), 2);
        }
    }

    /**
     * Gets value indicating whether or not shown the shape.
     *
     * @return Return value indicating whether or not shown the shape.
     */
    public boolean isShown() {
        return ArrayHelper.isVisible(flags);
    }


    /**
     * Gets value indicating whether or not has the effects
     *
     * @return Return true if has the effects
     */
    boolean hasEffects() {
        return effects.getCount() > 0;
    }

    /**
     * Gets shadow effects
     *
     * @return Return the shadow effects
     */
    ShadowFormat getShadow() {
        return shadow;
    }

    /**
     * Sets shadow effects
     *
     * @param value Shadow effects value
     */
    void setShadow(ShadowFormat value) {
        shadow = value;
    }

    /**
     * Gets geometry
     *
     * @return Return the geometry value
     */
    Geometry getGeometry() {
        return geometry;
    }

    /**
     * Sets geometry
     *
     * @param value Geometry value
     */
    void setGeometry(Geometry value) {
        geometry = value;
    }

    /**
     * Gets effect format
     *
     * @return Return effect format value
     */
    @Override
    public EffectFormat getEffectFormat() {
        // Only a ShapeContainer source supplies a default, so for other sources this stays null
        // until setEffectFormat. Once found, the value is cached and later changes in the source
        // are not seen.
        if (this.effectFormat == null) {
            if (source instanceof ShapeContainer) {
                this.effectFormat = ((ShapeContainer) source).getShapeStyle().getEffectFormat();
            }
        }
        return this.effectFormat;
    }

    /**
     * Sets effect format
     *
     * @param value Effect format value
     */
    @Override
    public void setEffectFormat(EffectFormat value) {
        this.effectFormat = value;
    }

    /**
     * Dispose
     *
     * @throws Exception
     */
    void dispose() throws Exception {
        // The field takes whatever PointTracker.dispose returns.
        fillFormat = PointTracker.dispose(fillFormat);
        effects.clear();

        // The shadow field itself is kept. Only its outer effect is disposed and its inner list
        // cleared.
        if (shadow != null) {
            (shadow.getOuter()).dispose();
            (shadow.getInner()).clear();
        }
    }

    /**
     * Default Deconstructor
     *
     * @throws Exception
     */
    @Override
    protected void finalize() throws Exception {
        release(false);
    }
}
