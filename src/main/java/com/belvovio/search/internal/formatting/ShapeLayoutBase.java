/*
 * Holds the state shared by shape layouts: the layout context and shape given at construction,
 * plus bounds and clip bounds that stay null until subclasses set them through the protected
 * setters. Subclasses supply performLayout, measureBounds and getPreferredBounds. The static
 * helpers build a bounding rectangle from raw and rotated bounds and cap its size, for subclasses
 * to use.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.internal.FloatRectangle;
import com.belvovio.search.internal.formatting.internal.LayoutContext;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;

abstract class ShapeLayoutBase {
    private LayoutContext context;
    private ShapeBase shape;
    private FloatRectangle bounds;
    private FloatRectangle clipBounds;
    
    ShapeLayoutBase(final LayoutContext context, final ShapeBase shape) {
        this.context = context;
        this.shape = shape;
    }
    
    abstract void performLayout() throws Exception;
    
    protected abstract FloatRectangle measureBounds() throws Exception;
    
    protected abstract FloatRectangle getPreferredBounds();
    
    /**
     * For a quarter-turned shape, rotatedBounds is turned 90 degrees before it is unioned with
     * rawBounds. If the turned bounds are 100 wide and 40 high, delta is 30, and the union moves
     * up by 30 when the alignment and compatibility checks pass and the document is a Document.
     */
    protected static FloatRectangle computeRotatedBounds(final FloatRectangle rawBounds, FloatRectangle rotatedBounds, final ShapeBase shape) {
        final boolean temp = RotationHelper.isQuarterTurned((float)shape.getRotation());
        if (temp) {
            rotatedBounds = MathUtil2.rotateRect(rotatedBounds, 90.0f);
        }
        FloatRectangle sRawBounds1 = FloatRectangle.union(rawBounds, rotatedBounds);
        final Document doc = MathUtil2.castTo(shape.getDocument(), Document.class);
        if (temp && shape.getVerticalAlignment() == 0 && shape.getHorizontalAlignment() != 0 && doc != null && !doc.getCompatibilityOptions().isHtmlAutoSpacing()) {
            final float delta = (rotatedBounds.getWidth() - rotatedBounds.getHeight()) / 2.0f;
            sRawBounds1 = new FloatRectangle(sRawBounds1.getX(), sRawBounds1.getY() - delta, sRawBounds1.getWidth(), sRawBounds1.getHeight());
        }
        // With a set raw size, a clip and a non-empty shape, each positive raw dimension replaces
        // the union's extent on that axis and resets that axis's origin to 0. A zero or negative
        // value keeps the union's value.
        if (!MathUtil.isUnset(shape.getRawSize()) && shape.hasClip() && !shape.isEmpty()) {
            float x = sRawBounds1.getX();
            float y = sRawBounds1.getY();
            float width = sRawBounds1.getWidth();
            float height = sRawBounds1.getHeight();
            // The low 32 bits of the raw size hold the width as float bits.
            if (Float.intBitsToFloat((int)shape.getRawSize()) > 0.0f) {
                x = 0.0f;
                width = Float.intBitsToFloat((int)shape.getRawSize());
            }
            if (MathUtil.toFloatBits(shape.getRawSize()) > 0.0f) {
                y = 0.0f;
                height = MathUtil.toFloatBits(shape.getRawSize());
            }
            sRawBounds1 = new FloatRectangle(x, y, width, height);
        }
        return sRawBounds1;
    }
    
    /**
     * Caps width and height at 1584 each and keeps the position, so a 2000 by 500 rectangle
     * becomes 1584 by 500.
     */
    protected static FloatRectangle clampBounds(final FloatRectangle sRawBounds) {
        float width = sRawBounds.getWidth();
        float height = sRawBounds.getHeight();
        if (width > 1584.0f) {
            width = 1584.0f;
        }
        if (height > 1584.0f) {
            height = 1584.0f;
        }
        return new FloatRectangle(sRawBounds.getX(), sRawBounds.getY(), width, height);
    }
    
    protected final LayoutContext getContext() {
        return this.context;
    }
    
    protected final ShapeBase getShape() {
        return this.shape;
    }
    
    protected final FloatRectangle getBounds() {
        return this.bounds;
    }
    
    protected final void setBounds(final FloatRectangle bounds) {
        this.bounds = bounds;
    }
    
    protected final FloatRectangle getClipBounds() {
        return this.clipBounds;
    }
    
    protected final void setClipBounds(final FloatRectangle clipBounds) {
        this.clipBounds = clipBounds;
    }
}
