/*
 * Converts four-byte RGBA pixels into three-byte YCbCr pixels and discards the fourth byte. The
 * constructor builds an eight-band fixed-point lookup table. ConvertLine sums three entries per
 * output channel and shifts the result right by 16, so the per-pixel work is integer additions
 * only.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class RgbaToYcc extends PixelConverter
{
    /**
     * Eight 256-entry bands laid out as i + 256 * n. Bands 0-2 give Y, bands 3-5 give Cb, and
     * bands 5-7 give Cr, with band 5 shared as the 0.5 coefficient of both chroma channels.
     */
    private final int[] yTable = new int[256 * 8];
    
    public RgbaToYcc(int bitsPerPixel, int pixelsHeight, int pixelsWidth,
                     PixelFormat sourceFormat, Rectangle sourceRect,
                     PixelFormat destFormat, int destBitsPerPixel)
    {
        super(bitsPerPixel, pixelsHeight, pixelsWidth,
                sourceFormat, sourceRect.Copy(),
                destFormat, destBitsPerPixel);
        
        // Precompute fixed-point RGB to YCbCr coefficient tables
        for (int i = 0; i <= 255; ++i)
        {
            yTable[i + (256 * 0)] = ToFixedPoint(0.299) * i;
            yTable[i + (256 * 1)] = ToFixedPoint(0.587) * i;
            // The 32768 here is one half in 16.16 form and rounds the Y sum. Because it sits in
            // only one band, it is added exactly once per pixel.
            yTable[i + (256 * 2)] = ToFixedPoint(0.114) * i + 32768;
            yTable[i + (256 * 3)] = -ToFixedPoint(0.16874) * i;
            yTable[i + (256 * 4)] = -ToFixedPoint(0.33126) * i;
            // This adds 128 << 16 to centre chroma, plus 32767 for rounding. For gray input the Cr
            // terms 32768 - 27439 - 5329 cancel to zero, so Cr = 128.
            yTable[i + (256 * 5)] = ToFixedPoint(0.5) * i + (8388608 + 32768 - 1);
            yTable[i + (256 * 6)] = -ToFixedPoint(0.41869) * i;
            yTable[i + (256 * 7)] = -ToFixedPoint(0.08131) * i;
        }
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
            
            for (int x = 0; x < srcHeight; ++x)
            {
                byte r = srcData[srcLineIdx++];
                byte g = srcData[srcLineIdx++];
                byte b = srcData[srcLineIdx++];
                // The fourth byte of the pixel is skipped and never reaches the output.
                srcLineIdx++;
                
                // The & 0xFF turns signed source bytes into table indices 0..255. The sum fits in
                // 0..255 after >> 16, so the (byte) cast keeps the value, stored as a signed byte.
                dstData[dstLineOffset++] = (byte)((yTable[(r & 0xFF) + (256 * 0)] + yTable[(g & 0xFF) + (256 * 1)] + yTable[(b & 0xFF) + (256 * 2)]) >> 16);
                dstData[dstLineOffset++] = (byte)((yTable[(r & 0xFF) + (256 * 3)] + yTable[(g & 0xFF) + (256 * 4)] + yTable[(b & 0xFF) + (256 * 5)]) >> 16);
                dstData[dstLineOffset++] = (byte)((yTable[(r & 0xFF) + (256 * 5)] + yTable[(g & 0xFF) + (256 * 6)] + yTable[(b & 0xFF) + (256 * 7)]) >> 16);
            }
        }
    }
    
    private static int ToFixedPoint(double value)
    {
        return (int) (value * 65536 + 0.5);
    }
}
