/*
 * Mutable bundle of three float parameters (width, aspect, angle) and a ClipPath, with a bracketed
 * debug string.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class ImageTransform {
    private float width;
    private float aspect;
    private float angle;
    private ClipPath matrix;

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float value) {
        width = value;
    }

    public final float getAspect() {
        return aspect;
    }

    public final void setAspect(float value) {
        aspect = value;
    }

    public final float getAngle() {
        return angle;
    }

    public final void setAngle(float value) {
        angle = value;
    }

    public final ClipPath getMatrix() {
        return matrix;
    }

    public final void setMatrix(ClipPath value) {
        matrix = value;
    }

    @Override
    public String toString() {
        // Placeholders {0} to {3} are filled by position from the array, so the array order must
        // match the template.
        return StringHelper.format("[Width: {0}, Aspect: {1}, Angle: {2}, Matrix: {3}]",
                new Object[]{this.width, this.aspect, this.angle, this.matrix});
    }
}
