/*
 * Maps RGB samples, given as bytes or ARGB ints, through a ProfileTransform to CMYK and stores
 * them as YCCK, four bytes per pixel. The transform is built from the given input and output ICC
 * streams, with built-in sRGB and RSWOP profiles replacing any that raise ProfileException. After
 * the profile step the C, M and Y inks are inverted and converted with the YCbCr weights, and
 * every stored channel, K included, is written as 255 minus its value.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.c.a.t.private_.et3.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.nrp.PixelRenderer;
import com.belvovio.search.internal.c.a.t.private_.rj7.ProfileTransform;
import com.belvovio.search.internal.c.a.t.private_.t0g.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.zg3.ConversionException;
import com.belvovio.search.internal.c.a.t.private_.zg3.ProfileException;

/// <summary>
///     Converter for inverted ICC-based CMYK.
/// </summary>
public class InvertedCmykConverter extends ColorConverter
{
    /**
     * Set once in the constructor and shared by transform and encode.
     */
    private final ProfileTransform profile;

    /// <summary>
    ///     Creates instance
    /// </summary>
    /// <param name="target">Canvas</param>
    /// <param name="input">Input ICC</param>
    /// <param name="output">Output ICC</param>
    public InvertedCmykConverter(PixelRenderer target, OutputStream2 input, OutputStream2 output)
    {
        this.target = target;
        colorSpace = ColorModel2.getYcck();

        profile = new ProfileTransform();

        try
        {
            profile.addProfile(input);
        }
        catch (ProfileException e)
        {
            profile.addProfile(ColorProfiles.createSrgbProfile().getStream());
        }

        try
        {
            profile.addProfile(output);
        }
        catch (ProfileException e)
        {
            profile.addProfile(ColorProfiles.createRswopProfile().getStream());
        }
    }

    /// <inheritdoc />
    @Override
    protected void transform(byte[] input, byte[] output)
    {
        // Throws only when the input is not whole triples and the output is also not whole
        // four-byte groups.
        if (input.length % 3 != 0 && output.length % 4 != 0)
            throw new ConversionException();

        int outputIndex = 0;
        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        for (int i = 0; i < input.length; i += 3)
        {
            // Bytes are read unsigned and scaled to 0..1 for the profile.
            rgb[0] = ((input[i + 0] & 0xff) / (double) 255);
            rgb[1] = ((input[i + 1] & 0xff) / (double) 255);
            rgb[2] = ((input[i + 2] & 0xff) / (double) 255);

            profile.transform(rgb, cmyk);

            double c = (cmyk[0] * 255);
            double m = (cmyk[1] * 255);
            double y = (cmyk[2] * 255);
            // K is not clamped with the other inks; it is clamped only when written.
            double k = (cmyk[3] * 255);

            // clipping
            c = clamp(c, 0, 255);
            m = clamp(m, 0, 255);
            y = clamp(y, 0, 255);

            // Inverts C, M and Y so that full ink becomes 0 before the YCbCr weights are applied.
            c = 255 - c;
            m = 255 - m;
            y = 255 - y;

            // Example: no ink at all gives c = m = y = 255 after inversion, so yy = 255 and cb =
            // cr = 128, stored as 0, 127, 127, with K stored as 255.
            double yy = c * 0.299 + m * 0.587 + y * 0.114;
            double cb = 128 - (0.16874 * c) - (0.33126 * m) + (0.5 * y);
            double cr = 128 + (0.50000 * c) - (0.41869 * m) - (0.08131 * y);

            // clipping
            output[outputIndex + 0] = TypeUtil.toByte((255 - clamp(yy, 0, 255)), 14);
            output[outputIndex + 1] = TypeUtil.toByte((255 - clamp(cb, 0, 255)), 14);
            output[outputIndex + 2] = TypeUtil.toByte((255 - clamp(cr, 0, 255)), 14);
            output[outputIndex + 3] = TypeUtil.toByte((255 - clamp(k, 0, 255)), 14);

            // Each pixel advances the output by four bytes, while the input advances by three.
            outputIndex += 4;
        }
    }

    /**
     * Same steps as transform for ARGB ints; alpha is ignored and the returned buffer has four
     * bytes per pixel.
     */
    @Override
    protected byte[] encode(int[] input)
    {
        int bufferIndex = 0;
        byte[] buffer = new byte[input.length * 4];

        double[] rgb = new double[3];
        double[] cmyk = new double[4];
        for (int i = 0; i < input.length; i++)
        {
            int argb = input[i];
            byte r = (byte) ((argb >> 16) & 0xFF);
            byte g = (byte) ((argb >> 8) & 0xFF);
            byte b = (byte) ((argb) & 0xFF);

            rgb[0] = ((r & 0xff) / (double) 255);
            rgb[1] = ((g & 0xff) / (double) 255);
            rgb[2] = ((b & 0xff) / (double) 255);

            profile.transform(rgb, cmyk);

            double c = (cmyk[0] * 255);
            double m = (cmyk[1] * 255);
            double y = (cmyk[2] * 255);
            double k = (cmyk[3] * 255);

            // clipping
            c = clamp(c, 0, 255);
            m = clamp(m, 0, 255);
            y = clamp(y, 0, 255);

            c = 255 - c;
            m = 255 - m;
            y = 255 - y;

            double yy = c * 0.299 + m * 0.587 + y * 0.114;
            double cb = 128 - (0.16874 * c) - (0.33126 * m) + (0.5 * y);
            double cr = 128 + (0.50000 * c) - (0.41869 * m) - (0.08131 * y);

            // clipping
            buffer[bufferIndex + 0] = TypeUtil.toByte((255 - clamp(yy, 0, 255)), 14);
            buffer[bufferIndex + 1] = TypeUtil.toByte((255 - clamp(cb, 0, 255)), 14);
            buffer[bufferIndex + 2] = TypeUtil.toByte((255 - clamp(cr, 0, 255)), 14);
            buffer[bufferIndex + 3] = TypeUtil.toByte((255 - clamp(k, 0, 255)), 14);

            bufferIndex += 4;
        }

        return buffer;
    }

    /**
     * Limits value to min..max; NaN passes through unchanged.
     */
    private static double clamp(double value, double min, double max)
    {
        return value < min ? min : value > max ? max : value;
    }
}
