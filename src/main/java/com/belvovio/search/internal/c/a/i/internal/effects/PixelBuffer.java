/*
 * Holds a pixel array with its width and height; the effect code passes it between PsEffectFactory
 * steps.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;

public class PixelBuffer implements DeepCloneable {
    private int[] pixels;
    private int width;
    private int height;

    public int[] getPixels() {
        return this.pixels;
    }

    public void setPixels(int[] value) {
        this.pixels = value;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    @Override
    public Object deepClone() {
        // The pixel array is cloned, so the copy can change without affecting this buffer; a null
        // array makes the clone call throw.
        PixelBuffer cloned = new PixelBuffer();
        cloned.width = this.width;
        cloned.height = this.height;
        cloned.pixels = this.pixels.clone();
        return cloned;
    }
}
