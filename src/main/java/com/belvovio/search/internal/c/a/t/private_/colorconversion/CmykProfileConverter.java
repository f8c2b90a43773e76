/*
 * Turns RGB samples, given either as packed bytes or as ARGB ints, into four bytes of CMYK per
 * pixel for a CMYK32 target. When both ICC streams are given, a ProfileTransform built from them
 * does the mapping; otherwise a closed-form RGB-to-CMYK formula is used. Both paths store each ink
 * as 255 times one minus its amount, clamped to 0..255, so full ink becomes 0 and no ink becomes
 * 255. Whether profile is null, settled at construction, picks the path.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.c.a.t.private_.et3.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.nrp.PixelRenderer;
import com.belvovio.search.internal.c.a.t.private_.rj7.ProfileTransform;
import com.belvovio.search.internal.c.a.t.private_.t0g.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.zg3.ConversionException;
import com.belvovio.search.internal.c.a.t.private_.zg3.ProfileException;

/// <summary>
///     This converter supports ICC-based and uncalibrated CMYK representation.
/// </summary>
public class CmykProfileConverter extends ColorConverter
{
    /**
     * Null when either ICC stream was missing, which sends transform and encode to the
     * formula-based methods.
     */
    private ProfileTransform profile;

    /// <summary>
    ///     Creates instance
    /// </summary>
    /// <param name="target">Canvas</param>
    /// <param name="input">Input ICC</param>
    /// <param name="output">Output ICC</param>
    public CmykProfileConverter(PixelRenderer target, OutputStream2 input, OutputStream2 output)
    {
        this.target = target;
        colorSpace = ColorModel2.getCmyk32();


        // Both streams are needed; with only one, no transform is built at all.
        if ((input != null) && (output != null))
        {
            profile = new ProfileTransform();
            try
            {
                // The input profile is added before the output profile, and a stream that raises
                // ProfileException is replaced by the built-in sRGB profile.
                profile.addProfile(input);
            }
            catch (ProfileException e)
            {
                profile.addProfile(ColorProfiles.createSrgbProfile().getStream());
            }

            try
            {
                // An unreadable output profile is replaced by the built-in RSWOP profile, so a bad
                // stream does not abort construction.
                profile.addProfile(output);
            }
            catch (ProfileException e)
            {
                profile.addProfile(ColorProfiles.createRswopProfile().getStream());
            }
        }
    }

    /// <inheritdoc />
    @Override
    protected void transform(byte[] input, byte[] output)
    {
        if (profile != null)
        {
            transformWithProfile(input, output, profile);
        }
        else
        {
            convertFallback(input, output);
        }
    }

    @Override
    protected byte[] encode(int[] input)
    {
        if (profile != null)
        {
            return encodeWithProfile(input, profile);
        }
        else
        {
            return encodeFallback(input);
        }
    }

    private void transformWithProfile(byte[] input, byte[] output, ProfileTransform profile)
    {
        // The exception is raised only when the input is not whole RGB triples and the output is
        // also not whole four-byte groups.
        if (input.length % 3 != 0 && output.length % 4 != 0)
            throw new ConversionException();

        int outputIndex = 0;
        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        // Each three input bytes produce four output bytes, so output must hold at least
        // input.length / 3 * 4 bytes.
        for (int i = 0; i < input.length; i += 3)
        {
            // Samples are masked with 0xff to read them unsigned, then scaled to 0..1 for the
            // profile transform.
            rgb[0] = ((input[i + 0] & 0xff) / (double) 255);
            rgb[1] = ((input[i + 1] & 0xff) / (double) 255);
            rgb[2] = ((input[i + 2] & 0xff) / (double) 255);

            profile.transform(rgb, cmyk);

            // Example: c = 0.25 gives 255 * 0.75 = 191.25 before the byte conversion; out-of-range
            // profile results are clamped first.
            double c = cmyk[0];
            double m = cmyk[1];
            double y = cmyk[2];
            double k = cmyk[3];

            // clipping
            output[outputIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - c), 0, 255), 14);
            output[outputIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - m), 0, 255), 14);
            output[outputIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - y), 0, 255), 14);
            output[outputIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - k), 0, 255), 14);
        }
    }

    /**
     * Same mapping as transformWithProfile but for ARGB ints; alpha is ignored and a new buffer of
     * four bytes per pixel is returned.
     */
    private byte[] encodeWithProfile(int[] value, ProfileTransform profile)
    {
        int bufferIndex = 0;
        byte[] buffer = new byte[value.length * 4];

        double[] rgb = new double[3];
        double[] cmyk = new double[4];
        for (int i = 0; i < value.length; i++)
        {
            int argb = value[i];
            byte r = (byte) ((argb >> 16) & 0xFF);
            byte g = (byte) ((argb >> 8) & 0xFF);
            byte b = (byte) ((argb) & 0xFF);

            rgb[0] = ((r & 0xff) / (double) 255);
            rgb[1] = ((g & 0xff) / (double) 255);
            rgb[2] = ((b & 0xff) / (double) 255);

            profile.transform(rgb, cmyk);

            double c = cmyk[0];
            double m = cmyk[1];
            double y = cmyk[2];
            double k = cmyk[3];

            // clipping
            buffer[bufferIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - c), 0, 255), 14);
            buffer[bufferIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - m), 0, 255), 14);
            buffer[bufferIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - y), 0, 255), 14);
            buffer[bufferIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - k), 0, 255), 14);
        }

        return buffer;
    }

    /**
     * Closed-form conversion without a profile: k is one minus the brightest channel and the other
     * inks are scaled by 1 - k. Example: pure red (255, 0, 0) gives k = 0, w = 0, m = 1, y = 1,
     * written as 255, 0, 0, 255.
     */
    private void convertFallback(byte[] input, byte[] output)
    {
        int outputIndex = 0;

        for (int i = 0; i < input.length; i += 3)
        {
            double r = (input[i + 0] & 0xff) / (double) 255;
            double g = (input[i + 1] & 0xff) / (double) 255;
            double b = (input[i + 2] & 0xff) / (double) 255;
            double m, y, k, w;

            k = 1 - MathClamp.max(b, MathClamp.max(r, g));
            // Near black, 1 - k is almost zero, so the inks are set to zero instead of dividing by
            // it; black (0, 0, 0) is written as 255, 255, 255, 0.
            if (MathClamp.abs(k - 1) < 0.001)
            {
                w = y = m = 0;
            }
            else
            {
                w = (1 - r - k) / (1 - k);
                m = (1 - g - k) / (1 - k);
                y = (1 - b - k) / (1 - k);
            }

            // clipping
            output[outputIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - w), 0, 255), 14);
            output[outputIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - m), 0, 255), 14);
            output[outputIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - y), 0, 255), 14);
            output[outputIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - k), 0, 255), 14);
        }
    }

    /**
     * ARGB-int counterpart of convertFallback using the same formula; alpha is dropped and four
     * bytes are written per pixel.
     */
    private byte[] encodeFallback(int[] value)
    {
        int bufferIndex = 0;
        byte[] buffer = new byte[value.length * 4];
        for (int i = 0; i < value.length; i++)
        {
            int argb = value[i];
            byte r = (byte) ((argb >> 16) & 0xFF);
            byte g = (byte) ((argb >> 8) & 0xFF);
            byte b = (byte) ((argb) & 0xFF);

            double red = (r & 0xff) / (double) 255;
            double green = (g & 0xff) / (double) 255;
            double blue = (b & 0xff) / (double) 255;
            double c, m, y, k;

            k = 1 - MathClamp.max(blue, MathClamp.max(red, green));

            if (MathClamp.abs(k - 1) < 0.001)
            {
                c = m = y = 0;
            }
            else
            {
                c = (1 - red - k) / (1 - k);
                m = (1 - green - k) / (1 - k);
                y = (1 - blue - k) / (1 - k);
            }

            // clipping
            buffer[bufferIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - c), 0, 255), 14);
            buffer[bufferIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - m), 0, 255), 14);
            buffer[bufferIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - y), 0, 255), 14);
            buffer[bufferIndex++] = TypeUtil.toByte(clamp(255.0 * (1 - k), 0, 255), 14);
        }

        return buffer;
    }

    /**
     * Limits value to min..max; a NaN compares false both ways and is returned unchanged.
     */
    private static double clamp(double value, double min, double max)
    {
        return value < min ? min : value > max ? max : value;
    }
}
