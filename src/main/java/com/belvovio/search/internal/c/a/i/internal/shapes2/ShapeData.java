/*
 * Mutable record of an id, name, timestamp, flags, size, container ClipPath and two scale factors.
 * It also owns a Rectangle3 that is created once and never replaced.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.colorspace.ObjectDumper;

public class ShapeData {
    private int id;
    private String name;
    private long timestamp;
    /**
     * The field is final, so this rectangle object lasts as long as the instance; its contents
     * change only through the reference from getMatrix or through copyMatrixTo.
     */
    private final Rectangle3 matrix = new Rectangle3();
    private int flags;
    private long size;
    private ClipPath container;
    private float scaleX;
    private float scaleY;

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public final void setName(String value) {
        name = value;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * Returns the live rectangle, not a copy, so the caller's edits change this object, unlike
     * DrawingContext.getTransform.
     */
    public final Rectangle3 getMatrix() {
        return this.matrix;
    }

    public final void copyMatrixTo(Rectangle3 value) {
        // Calls cloneTo on the argument, passing this object's rectangle, so the argument must be
        // non-null or a NullPointerException is thrown.
        value.cloneTo(this.matrix);
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final void setSize(long value) {
        size = value;
    }

    public final void setContainer(ClipPath value) {
        container = value;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    @Override
    public String toString() {
        return ObjectDumper.toDebugString(this);
    }
}
