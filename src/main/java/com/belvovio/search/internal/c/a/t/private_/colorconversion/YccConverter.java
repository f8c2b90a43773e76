/*
 * Converts RGB to YCbCr with fixed-point lookup tables, built once into coefficients, for both
 * byte triples and ARGB ints. Each output channel is the sum of three table entries shifted right
 * by 16, with rounding and the 128 chroma offset folded into the tables.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.et3.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.kmq.ColorConversionException;
import com.belvovio.search.internal.c.a.t.private_.nrp.PixelRenderer;

public class YccConverter extends ColorConverter
{
    /// <summary>
    /// Fixed-point coefficients
    /// </summary>
    protected static final int[] coefficients = buildTable();

    /// <summary>
    /// Creates instance
    /// </summary>
    /// <param name="target">Canvas</param>
    public YccConverter(PixelRenderer target)
    {
        this.target = target;
        colorSpace = ColorModel2.getYCbCr();
    }

    private static int[] buildTable()
    {
        // Eight rows of 256 entries, each a 16.16 fixed-point weight times a sample value: rows 0
        // to 2 give Y, rows 3 to 5 give Cb, and rows 5 to 7 give Cr. Row 5 (weight 0.5) is shared
        // by the blue term of Cb and the red term of Cr.
        int[] coeff = new int[256 * 8];

        for (int i = 0; i <= 255; i++)
        {
            coeff[i + 0 * 256] = toFixed(0.299) * i;
            coeff[i + 1 * 256] = toFixed(0.587) * i;
            // Half a unit (1 << 15) so the later shift by 16 rounds Y.
            coeff[i + 2 * 256] = toFixed(0.114) * i + (1 << 15);//pre-round
            coeff[i + 3 * 256] = -toFixed(0.16874) * i;
            coeff[i + 4 * 256] = -toFixed(0.33126) * i;
            // 1 << 23 becomes +128 after the shift and (1 << 15) - 1 rounds; for a gray sample the
            // chroma weights cancel, so Cb and Cr come out as 128.
            coeff[i + 5 * 256] = toFixed(0.5) * i + (1 << 23) + (1 << 15) - 1;//pre-round
            coeff[i + 6 * 256] = -toFixed(0.41869) * i;
            coeff[i + 7 * 256] = -toFixed(0.08131) * i;
        }

        return coeff;
    }

    private static int toFixed(double value)
    {
        // Scales by 65536 and adds 0.5 before the integer conversion; 0.299 becomes about 19595.76
        // at that point.
        return TypeUtil.toInt(((value * (1 << 16)) + 0.5), 14);
    }

    /// <inheritdoc />
    @Override
    protected void transform(byte[] input, byte[] output)
    {
        // Input and output must have equal length, three bytes per pixel.
        if (input.length != output.length)
            throw new ColorConversionException("Cannot convert colors.");
        for (int i = 0, j = 0; i < input.length; i += 3)
        {
            int in0 = input[i + 0] & 0xFF;
            int in1 = input[i + 1] & 0xFF;
            int in2 = input[i + 2] & 0xFF;

            int y = coefficients[in0 + 0 * 256] + coefficients[in1 + 1 * 256] + coefficients[in2 + 2 * 256];
            int cb = (coefficients[in0 + 3 * 256] + coefficients[in1 + 4 * 256] + coefficients[in2 + 5 * 256] >> 16);
            int cr = (coefficients[in0 + 5 * 256] + coefficients[in1 + 6 * 256] + coefficients[in2 + 7 * 256] >> 16);
            // y still holds the fixed-point sum, so it is shifted here, while cb and cr were
            // shifted already.
            output[j++] = (byte) (y >> 16);
            output[j++] = (byte) (cb);
            output[j++] = (byte) (cr);
        }
    }

    @Override
    protected byte[] encode(int[] input)
    {
        byte[] buffer = new byte[input.length * 3];
        int j = 0;
        for (int i = 0; i < input.length; i++)
        {
            int value = input[i];
            byte r = (byte) ((value >> 16) & 0xFF);
            byte g = (byte) ((value >> 8) & 0xFF);
            byte b = (byte) ((value) & 0xFF);

            // Same table sums as transform, with alpha ignored; each sum is shifted and truncated
            // to a byte.
            buffer[j++] = (byte) ((coefficients[(r & 0xff) + 0 * 256] + coefficients[(g & 0xff) + 1 * 256] + coefficients[(b & 0xff) + 2 * 256]) >> 16);
            buffer[j++] = (byte) ((coefficients[(r & 0xff) + 3 * 256] + coefficients[(g & 0xff) + 4 * 256] + coefficients[(b & 0xff) + 5 * 256]) >> 16);
            buffer[j++] = (byte) ((coefficients[(r & 0xff) + 5 * 256] + coefficients[(g & 0xff) + 6 * 256] + coefficients[(b & 0xff) + 7 * 256]) >> 16);
        }

        return buffer;
    }
}
