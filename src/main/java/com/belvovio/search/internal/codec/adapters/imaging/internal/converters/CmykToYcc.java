/*
 * Converts CMYK source pixels into three-byte YCbCr output, one line of pixels at a time. The
 * constructor fills an integer lookup table once, and ConvertLine reads it for every pixel. For
 * each pixel, ConvertLine first turns the four CMYK bytes into 8-bit RGB, then adds three table
 * entries per output channel and shifts the sum right by 16. The table holds fixed-point values
 * with 16 fractional bits, so the shift turns the sum back into an integer channel value.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class CmykToYcc extends PixelConverter
{
    /**
     * Holds eight bands of 256 entries. Band n for value i sits at i + 256 * n. Bands 0-2 are the
     * Y terms for R, G and B, bands 3-5 are the Cb terms, and bands 5-7 are the Cr terms. Band 5
     * is shared: it is the 0.5 * B term of Cb and the 0.5 * R term of Cr.
     */
    private final int[] yTable = new int[256 * 8];
    
    public CmykToYcc(int bitsPerPixel, int pixelsHeight, int pixelsWidth,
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
            // The added 32768 is one half in 16.16 fixed point, so the later >> 16 rounds instead
            // of truncating. For white (255, 255, 255) the coefficients 19595 + 38470 + 7471 sum
            // to 65536, so Y = (65536 * 255 + 32768) >> 16 = 255.
            yTable[i + (256 * 2)] = ToFixedPoint(0.114) * i + 32768;
            yTable[i + (256 * 3)] = -ToFixedPoint(0.16874) * i;
            yTable[i + (256 * 4)] = -ToFixedPoint(0.33126) * i;
            // 8388608 is 128 << 16, which centres Cb and Cr on 128, and 32767 adds just under one
            // half for rounding. For any gray pixel the Cb coefficients -11059 - 21709 + 32768
            // cancel to zero, so Cb = 8421375 >> 16 = 128.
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
            int srcLineStart = srcStartIdx + (sourceLineSize * y);
            int dstLineStart = dstStartIdx + (dstRowOffset * y);
            
            // The inner loop runs srcHeight times, once per pixel, and each pass reads four source
            // bytes.
            for (int x = 0; x < srcHeight; ++x)
            {
                // The pixel stride comes from the source palette's bytes per pixel, but four bytes
                // are read at each pixel's start.
                int rgbaIndex = (x * sourcePalette.getBytesPerPixel()) + srcLineStart;
                
                // The channel value is inverted here, and (1 - c) undoes the inversion again. The
                // result is that r = 255 * (C / 255) * (K / 255) in terms of the raw bytes. For
                // example, C = 128 and K = 255 give r = 128.
                double c = 1.0f - (double)(srcData[rgbaIndex++] & 0xFF) / 255;
                double m = 1.0f - (double)(srcData[rgbaIndex++] & 0xFF) / 255;
                double yellow = 1.0f - (double)(srcData[rgbaIndex++] & 0xFF) / 255;
                double k = 1.0f - (double)(srcData[rgbaIndex++] & 0xFF) / 255;
                
                byte r = (byte)MathUtil.max(0, MathUtil.min(255, 255 * (1 - c) * (1 - k)));
                byte g = (byte)MathUtil.max(0, MathUtil.min(255, 255 * (1 - m) * (1 - k)));
                byte b = (byte)MathUtil.max(0, MathUtil.min(255, 255 * (1 - yellow) * (1 - k)));
                
                // The (byte) cast keeps the low 8 bits, so a channel value of 255 is stored as -1.
                // The & 0xFF on the lookup indices maps such signed bytes back to 0..255.
                dstData[dstLineStart++] = (byte)((yTable[(r & 0xFF) + (256 * 0)] + yTable[(g & 0xFF) + (256 * 1)] + yTable[(b & 0xFF) + (256 * 2)]) >> 16);
                dstData[dstLineStart++] = (byte)((yTable[(r & 0xFF) + (256 * 3)] + yTable[(g & 0xFF) + (256 * 4)] + yTable[(b & 0xFF) + (256 * 5)]) >> 16);
                dstData[dstLineStart++] = (byte)((yTable[(r & 0xFF) + (256 * 5)] + yTable[(g & 0xFF) + (256 * 6)] + yTable[(b & 0xFF) + (256 * 7)]) >> 16);
            }
        }
    }
    
    /**
     * Rounds to the nearest 16.16 fixed-point integer. For example, 0.299 * 65536 = 19595.16, and
     * adding 0.5 then truncating gives 19595.
     */
    private static int ToFixedPoint(double value)
    {
        return (int) (value * 65536 + 0.5);
    }
}
