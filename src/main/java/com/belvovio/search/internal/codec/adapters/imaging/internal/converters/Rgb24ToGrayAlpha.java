/*
 * Converts three-byte RGB pixels into two-byte gray-plus-alpha pixels. The gray value is the first
 * (red) byte copied unchanged, and alpha is always set to 255, so every output pixel is fully
 * opaque.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class Rgb24ToGrayAlpha extends PixelConverter
{
    public Rgb24ToGrayAlpha(int bitsPerPixel, int pixelsHeight, int pixelsWidth,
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
            // Rows are addressed through lineSize in the source and dstRowOffset in the
            // destination, so padded rows are skipped correctly.
            int srcLineIdx = srcStartIdx + (lineSize * y);
            int dstIdx = dstStartIdx + (dstRowOffset * y);
            
            for (int x = 0; x < srcHeight; ++x, srcLineIdx += 3)
            {
                dstData[dstIdx] = srcData[srcLineIdx]; // Red = gray
                // 255 stored as a byte is -1, which reads back as 255 after & 0xFF.
                dstData[dstIdx + 1] = (byte)255; // Alpha
                dstIdx += 2;
            }
        }
    }
}
