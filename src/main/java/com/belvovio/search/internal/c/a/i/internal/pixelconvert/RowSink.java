/*
 * Routes every convert call to one of two abstract row routines, passing the arguments through in
 * the same order. initialize makes the choice by testing whether the source pixel format equals
 * PixelFormat.getAlternateFormat().
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.imaging.PixelFormat;

abstract class RowSink extends PixelConverter {
    /**
     * Stays false until initialize runs, so earlier calls go to convertDirect.
     */
    private boolean handleSeparately = false;

    protected abstract void convertDirect(byte[] src, int srcOffset, int srcBitsPerPixel, int width, int height, byte[] dst, int dstOffset, int stride);

    protected abstract void convertAlternate(byte[] src, int srcOffset, int srcBitsPerPixel, int srcXOffset, int width, byte[] dst, int dstOffset, int dstStride);

    @Override
    protected void convert(byte[] src, int srcOffset, int srcBitsPerPixel, int srcXOffset, int width, byte[] dst, int dstOffset, int dstStride) {
        if (!handleSeparately)
            convertDirect(src, srcOffset, srcBitsPerPixel, srcXOffset, width, dst, dstOffset, dstStride);
        else
            convertAlternate(src, srcOffset, srcBitsPerPixel, srcXOffset, width, dst, dstOffset, dstStride);
    }

    @Override
    protected void initialize() {
        // Only an exact format match selects convertAlternate; every other source format uses
        // convertDirect.
        handleSeparately = PixelFormat.areEqual(sourcePixelFormat, PixelFormat.getAlternateFormat());
    }
}
