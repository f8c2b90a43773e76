/*
 * Passes ARGB pixels to the target renderer as four bytes per pixel in A, R, G, B order, while
 * byte input is left untouched, so the output buffer keeps whatever it already held.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.nrp.PixelRenderer;

/// <summary>
///     ARGB converter
/// </summary>
public class ArgbConverter extends ColorConverter
{
    /// <summary>
    ///     Creates new instance of the converter
    /// </summary>
    /// <param name="target">Canvas</param>
    /// <param name="colorSpace">Color model</param>
    public ArgbConverter(PixelRenderer target, ColorModel2 colorSpace)
    {
        this.target = target;
        this.colorSpace = colorSpace;
    }

    /// <inheritdoc />
    @Override
    protected void transform(byte[] input, byte[] output)
    {
        // nothing
    }

    /**
     * Each int gives its bytes from high to low, so 0x80FF0000 becomes 0x80, 0xFF, 0x00, 0x00, and
     * the buffer is exactly four times the pixel count.
     */
    @Override
    protected byte[] encode(int[] input)
    {
        byte[] buffer = new byte[input.length * 4];

        int index = 0;

        for (int i = 0; i < input.length; i++)
        {
            int value = input[i];

            byte a = (byte) ((value >> 24) & 0xFF);
            byte r = (byte) ((value >> 16) & 0xFF);
            byte g = (byte) ((value >> 8) & 0xFF);
            byte b = (byte) ((value) & 0xFF);

            buffer[index++] = a;
            buffer[index++] = r;
            buffer[index++] = g;
            buffer[index++] = b;
        }

        return buffer;
    }
}
