/*
 * Drops the fourth byte of each four-byte pixel, copying the first three bytes in the same order
 * into a three-byte output pixel. Each line of srcHeight pixels thus reads 4 * srcHeight bytes and
 * writes 3 * srcHeight bytes.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class Rgba32ToRgb24 extends PixelConverter
{
    public Rgba32ToRgb24(int bitsPerPixel, int pixelsHeight, int pixelsWidth,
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
        for (int y = 0; y < srcLinesToConvert; ++y)
        {
            // The source row start comes from sourceLineSize and the destination row start from
            // dstRowOffset, so both buffers may have row padding.
            int srcLineOffset = srcStartIdx + (sourceLineSize * y);
            int dstLineOffset = dstStartIdx + (dstRowOffset * y);
            int srcLineIdx = srcLineOffset;
            
            for (int x = 0; x < srcHeight; ++x)
            {
                byte r = srcData[srcLineIdx++];
                byte g = srcData[srcLineIdx++];
                byte b = srcData[srcLineIdx++];
                // Skips the fourth source byte. Without this step every later pixel would be read
                // one byte out of place.
                srcLineIdx++;
                
                dstData[dstLineOffset++] = r;
                dstData[dstLineOffset++] = g;
                dstData[dstLineOffset++] = b;
            }
        }
    }
}
