/*
 * Swaps the first and third bytes of every four-byte pixel, writing R, G, B, A as B, G, R, A. The
 * second and fourth bytes keep their positions, and the output uses the same four bytes per pixel
 * as the input.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class RgbaToBgra extends PixelConverter
{
    public RgbaToBgra(int bitsPerPixel, int pixelsHeight, int pixelsWidth,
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
            int srcLineOffset = srcStartIdx + (sourceLineSize * y);
            int dstLineOffset = dstStartIdx + (dstRowOffset * y);
            int srcLineIdx = srcLineOffset;
            
            // Each pass reads and writes exactly four bytes, so source and destination indices
            // advance together within a line.
            for (int x = 0; x < srcHeight; ++x)
            {
                byte r = srcData[srcLineIdx++];
                byte g = srcData[srcLineIdx++];
                byte b = srcData[srcLineIdx++];
                byte alpha = srcData[srcLineIdx++];
                
                // Writes into dstData, not srcData, so each pixel's four values are read before
                // any byte of that pixel is overwritten, even if both arrays are the same.
                dstData[dstLineOffset++] = b;
                dstData[dstLineOffset++] = g;
                dstData[dstLineOffset++] = r;
                dstData[dstLineOffset++] = alpha;
            }
        }
    }
}
