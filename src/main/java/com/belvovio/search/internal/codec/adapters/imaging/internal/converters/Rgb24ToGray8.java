package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

/**
 * Keeps the first byte of each 3-byte pixel as an 8-bit gray value.
 */
public class Rgb24ToGray8 extends PixelConverter
{
    public Rgb24ToGray8(int bitsPerPixel, int pixelsHeight, int pixelsWidth,
                        PixelFormat sourceFormat, Rectangle sourceRect,
                        PixelFormat destFormat, int destBitsPerPixel)
    {
        super(bitsPerPixel, pixelsHeight, pixelsWidth,
                sourceFormat, sourceRect.Copy(),
                destFormat, destBitsPerPixel);
    }
    
    @Override
    protected void ConvertLine(
            byte[] srcData, int srcStartIdx, int srcWidth, int srcHeight, int srcLinesToConvert,
            byte[] dstData, int dstStartIdx, int dstRowOffset)
    {
        // Offsets, strides and line count are ignored. All of srcData is walked from index 0, and
        // dstData needs one byte per source triple.
        int dstIdx = 0;
        
        for (int x = 0; x < srcData.length; x += 3)
            dstData[dstIdx++] = srcData[x]; // Red = gray
    }
}
