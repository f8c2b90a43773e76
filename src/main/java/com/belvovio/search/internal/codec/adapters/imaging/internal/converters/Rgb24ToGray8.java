/*
 * Reduces three-byte RGB pixels to one gray byte per pixel. It takes the first (red) byte of each
 * pixel unchanged, with no weighting of green or blue.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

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
        for (int y = 0; y < srcLinesToConvert; ++y)
        {
            // The source row step uses lineSize, while the destination row step is the
            // dstRowOffset argument.
            int srcLineIdx = srcStartIdx + (lineSize * y);
            int dstIdx = dstStartIdx + (dstRowOffset * y);
            
            // Converts srcHeight pixels per line. The source index advances by 3 bytes per pixel
            // and the destination index by 1.
            for (int x = 0; x < srcHeight; ++x, srcLineIdx += 3)
                dstData[dstIdx++] = srcData[srcLineIdx]; // Red = gray
        }
    }
}
