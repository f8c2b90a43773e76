/*
 * Hands RGB bytes to the target unchanged, and repacks ARGB ints into three bytes per pixel in R,
 * G, B order, dropping alpha.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.nrp.PixelRenderer;

/// <summary>
///     General RGB converter
/// </summary>
public class RgbConverter extends ColorConverter
{
    /// <summary>
    ///     Constructor
    /// </summary>
    /// <param name="target">Canvas</param>
    public RgbConverter(PixelRenderer target)
    {
        this.target = target;
        colorSpace = ColorModel2.getRgb24Alt();
    }

    /// <inheritdoc />
    @Override
    protected void transform(byte[] input, byte[] output)
    {
        // Copies input.length bytes, so output must be at least as long as input.
        System.arraycopy(input, 0, output, 0, input.length);
    }

    @Override
    protected byte[] encode(int[] input)
    {
        // Three bytes per pixel; 0xFF336699 becomes 0x33, 0x66, 0x99.
        byte[] buffer = new byte[input.length * 3];

        int index = 0;
        for (int i = 0; i < input.length; i++)
        {
            int value = input[i];

            buffer[index++] = (byte) ((value >> 16) & 0xFF);
            buffer[index++] = (byte) ((value >> 8) & 0xFF);
            buffer[index++] = (byte) ((value) & 0xFF);
        }

        return buffer;
    }
}
