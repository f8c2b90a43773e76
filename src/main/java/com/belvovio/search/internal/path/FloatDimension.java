/*
 * Stores a width and height as public float fields and serves them through the double-based
 * Dimension2D API, so values are widened to double on reads and narrowed back to float on writes.
 */
package com.belvovio.search.internal.path;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

/**
 * Size with float width and height.
 */
public class FloatDimension extends Dimension2D implements Serializable {
    /**
     * The width dimension; negative values can be used.
     */
    public float width;


    /**
     * The height dimension; negative values can be used.
     */
    public float height;

    public FloatDimension() {
        this(0.0f, 0.0f);
    }

    public FloatDimension(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setSize(double width, double height) {
        // The casts narrow to float, so a double with more precision than a float is rounded, and
        // one beyond float range becomes infinity.
        this.width = (float) width;
        this.height = (float) height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FloatDimension) {
            FloatDimension d = (FloatDimension) obj;
            return (width == d.width) && (height == d.height);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Because multiplication binds tighter than XOR, this is widthBits ^ (heightBits * 31),
        // and the two 32-bit halves are then folded together; swapping width and height therefore
        // usually changes the hash.
        long bits = Double.doubleToLongBits(getWidth()) ^ Double.doubleToLongBits(getHeight()) * 31L;
        return (int) bits ^ (int) (bits >> 32);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[width=" + width + ",height=" + height + "]";
    }

}
