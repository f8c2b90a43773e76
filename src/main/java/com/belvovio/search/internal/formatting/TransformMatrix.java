/*
 * Holds two scale and two skew factors and supports comparing, hashing, copying and applying them
 * to rectangles. Field-wise comparison goes through FloatUtil.areEqual. equals additionally
 * requires the argument's class to be exactly TransformMatrix. The no-argument constructor leaves
 * all four factors at zero, which isEmpty reports as empty.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.FloatRect;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.HashUtil;
import com.belvovio.search.internal.border.internal.MathUtil;

class TransformMatrix {
    private double scaleY;
    private double scaleX;
    private double skewY;
    private double skewX;

    TransformMatrix() {
    }

    /**
     * Argument order is scaleX, skewX, skewY, scaleY, unlike the field declaration order. The copy
     * constructor passes values in this same order.
     */
    TransformMatrix(double scaleX, double skewX, double skewY, double scaleY) {
        this.scaleX = scaleX;
        this.skewX = skewX;
        this.skewY = skewY;
        this.scaleY = scaleY;
    }

    TransformMatrix(TransformMatrix other) {
        this(other.scaleX, other.skewX, other.skewY, other.scaleY);
    }

    public final boolean isEqualTo(TransformMatrix other) {
        if (MathUtil.isSameReference(this, other)) {
            return true;
        }
        return FloatUtil.areEqual(this.scaleX, other.scaleX) && FloatUtil.areEqual(this.skewX, other.skewX) && FloatUtil.areEqual(this.skewY, other.skewY) && FloatUtil.areEqual(this.scaleY, other.scaleY);
    }

    @Override
    public boolean equals(Object obj) {
        if (MathUtil.isSameReference(null, obj)) {
            return false;
        }
        if (MathUtil.isSameReference(this, obj)) {
            return true;
        }
        // Only an exact TransformMatrix compares equal, so a subclass instance matches only
        // through the same-reference check above.
        if (obj.getClass() != TransformMatrix.class) {
            return false;
        }
        return this.isEqualTo((TransformMatrix) obj);
    }

    @Override
    public int hashCode() {
        // Mixes the four raw values in the order scaleY, scaleX, skewY, skewX, multiplying by 397
        // and XOR-ing at each step.
        int hashCode = HashUtil.hash(this.scaleY);
        hashCode = hashCode * 397 ^ HashUtil.hash(this.scaleX);
        hashCode = hashCode * 397 ^ HashUtil.hash(this.skewY);
        return hashCode * 397 ^ HashUtil.hash(this.skewX);
    }

    /**
     * Copies field by field, giving the same values as the copy constructor.
     */
    public final TransformMatrix copy() {
        TransformMatrix clone = new TransformMatrix();
        clone.skewX = this.skewX;
        clone.scaleY = this.scaleY;
        clone.scaleX = this.scaleX;
        clone.skewY = this.skewY;
        return clone;
    }

    /**
     * Each edge moves by the rectangle's size times one factor: left by width times scaleX, top by
     * height times skewX, while right and bottom move inward by width times skewY and height times
     * scaleY. For example, x 10, y 20, width 100, height 50 with all factors 0.1 gives left 20,
     * top 25, right 100 and bottom 65.
     */
    final FloatRect transform(FloatRect rect) {
        float width = rect.getWidth();
        float height = rect.getHeight();
        float left = (float)(rect.getX() + width * this.scaleX);
        float top = (float)(rect.getY() + height * this.skewX);
        float right = (float)(rect.getMaxX() - width * this.skewY);
        float bottom = (float)(rect.getMaxY() - height * this.scaleY);
        return FloatRect.of(left, top, right, bottom);
    }

    final double getScaleY() {
        return this.scaleY;
    }

    final void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    final double getSkewX() {
        return this.skewX;
    }

    final void setSkewX(double skewX) {
        this.skewX = skewX;
    }

    final double getScaleX() {
        return this.scaleX;
    }

    final void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    final double getSkewY() {
        return this.skewY;
    }

    final void setSkewY(double skewY) {
        this.skewY = skewY;
    }

    /**
     * True when all four factors pass FloatUtil.isZero, as they do for a matrix from the
     * no-argument constructor.
     */
    final boolean isEmpty() {
        return FloatUtil.isZero(this.scaleY) && FloatUtil.isZero(this.skewX) && FloatUtil.isZero(this.scaleX) && FloatUtil.isZero(this.skewY);
    }
}
