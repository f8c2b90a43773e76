/*
 * Converts decoded rows into a newly allocated pixel buffer. Each call asks the allocator for
 * height times width times bytesPerPixel bytes and lets the pixel converter fill that buffer from
 * offset 0.
 */
package com.belvovio.search.internal.jpeg.codec;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.engine.core.internal.memory.ArrayAllocator;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverter;

/**
 * Packs scanline data into newly allocated buffers.
 */
public class ScanlineBuffer {
    private final PixelConverter converter;
    private final int bytesPerPixel;
    private final int sampleCount;
    private final ArrayAllocator<Byte> allocator;

    ScanlineBuffer(PixelConverter converter, int bytesPerPixel, int sampleCount,
                   ArrayAllocator<Byte> allocator) 
	{
        this.converter = converter;
        this.bytesPerPixel = bytesPerPixel;
        this.sampleCount = sampleCount;
        this.allocator = allocator;
    }
    
    public byte[] packRows(byte[][] rows, Rectangle2 rect) {
        byte[] result;
        try {
            // A 10 by 4 rectangle at 3 bytes per pixel asks for 120 bytes; an ArithmeticException
            // from allocation is rethrown as OutOfMemoryError, so callers see one failure type.
            result = (byte[])allocator.allocate(
                    rect.getHeight() * rect.getWidth() * this.bytesPerPixel);
        } catch (ArithmeticException ex) {
            throw new OutOfMemoryError();
        }
        // Only this row-array variant passes sampleCount to the converter; copyRows converts from
        // a single flat array.
        converter.convert(rect, rows, 0, result, 0, sampleCount);
        return result;
    }

    public final byte[] copyRows(byte[] bytes, Rectangle2 rect) {
        byte[] result;
        try {
            result = (byte[])allocator.allocate(
                    rect.getHeight() * rect.getWidth() * this.bytesPerPixel);
        } catch (ArithmeticException ex) {
            throw new OutOfMemoryError();
        }

        converter.convert(rect, bytes, 0, result, 0);
        return result;
    }
}
