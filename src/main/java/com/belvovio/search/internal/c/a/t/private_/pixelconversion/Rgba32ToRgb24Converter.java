/*
 * Copies rows of four-byte pixels into three-byte pixels, keeping the first three bytes of each
 * pixel and dropping the fourth.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

public class Rgba32ToRgb24Converter extends ImageRowConverter
{
    @Override
    protected void copyPixels(byte[] src, int srcOffset, int srcLength, int width, int height, byte[] dst, int dstOffset, int dstStride)
    {
        for (int i = 0; i < height; i++)
        {
            // Rows start at stride multiples rather than width multiples, so any padding at row
            // ends is skipped in both buffers.
            int srcRowStart = srcOffset + i * sourceStride;
            int dstRowStart = dstOffset + i * dstStride;
            int srcIndex = srcRowStart;
            int dstIndex = dstRowStart;

            // Each pixel consumes four source bytes but writes only three, so the two indexes
            // drift apart within a row.
            for (int x = 0; x < width; x++)
            {
                byte r = src[srcIndex++];
                byte g = src[srcIndex++];
                byte b = src[srcIndex++];

                dst[dstIndex++] = r; // Red
                dst[dstIndex++] = g; // Green
                dst[dstIndex++] = b; // Blue

                srcIndex++; // skip alpha
            }
        }
    }
}
