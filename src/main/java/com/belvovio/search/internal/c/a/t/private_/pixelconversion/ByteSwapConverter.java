/*
 * Base for converters that supply two row routines and pick one on each call. convertForward runs
 * by default, and convertReversed runs once prepare has found the source model equivalent to
 * ColorModel2.getRgb16565(). Both routines take the same arguments as convert.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;

public abstract class ByteSwapConverter extends ImageRowConverter {
    /**
     * Stays false until prepare runs, so any convert call before that uses convertForward.
     */
    private boolean byteSwapped = false;

    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        if(!this.byteSwapped) {
            this.convertForward(src, srcOffset, startX, width, height, dst, dstOffset, dstStride);
        }
        else {
            this.convertReversed(src, srcOffset, startX, width, height, dst, dstOffset, dstStride);
        }
    }

    protected abstract void convertForward(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride);

    protected abstract void convertReversed(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride);

    @Override
    protected void prepare() {
        this.byteSwapped = ColorModel2.isEquivalent(this.sourceModel, ColorModel2.getRgb16565());
    }
}
