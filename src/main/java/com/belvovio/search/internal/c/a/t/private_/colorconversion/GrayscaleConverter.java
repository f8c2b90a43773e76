/*
 * Converts packed 8-bit color pixels to one luminance byte per pixel with a static fixed-point
 * lookup table, so each pixel costs three table reads, two additions and a shift instead of
 * floating-point multiplies. The static block builds the table once, and both conversion methods
 * share it read-only. transform walks a byte array three bytes at a time, and encode unpacks int
 * pixels. The constructor records the conversion target and sets the grayscale color model for the
 * base class.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion;

import com.belvovio.search.internal.c.a.t.private_.colormodels.ColorModel;
import com.belvovio.search.internal.c.a.t.private_.imaging.ConversionTarget;
import com.belvovio.search.internal.c.a.t.private_.util.TypeUtil;

/**
 * Supports conversion from RGB format to grayscale
 */
public class GrayscaleConverter extends ColorConverter
{
    // Precalculated fixed-point (16.16) products of the color component weights, 256 entries per weight.
    private static final int[] lookupTable;

    /**
     * Segment k of the table holds weight_k * i in 16.16 fixed point for i = 0..255, so a weighted
     * channel is found by indexing the segment's offset plus the channel value.
     */
    static
    {
        int[] table = new int[2048];
        for (int i = 0; i <= 255; i++)
        {
            table[i + 0] = toFixedPoint(0.299) * i;
            table[i + 256] = toFixedPoint(0.587) * i;
            // Half of one unit (1 << 15) is folded into the third weight's entries so that the
            // final >> 16 rounds to nearest instead of truncating.
            table[i + 512] = toFixedPoint(0.114) * i + (1 << 15);
            table[i + 768] = -toFixedPoint(0.16874) * i;
            table[i + 1024] = -toFixedPoint(0.33126) * i;
            table[i + 1280] = toFixedPoint(0.5) * i + (1 << 23) + (1 << 15) - 1;
            table[i + 1536] = -toFixedPoint(0.41869) * i;
            table[i + 1792] = -toFixedPoint(0.08131) * i;
        }
        lookupTable = table;
    }

    public GrayscaleConverter(ConversionTarget target)
    {
        this.target = target;
        colorSpace = ColorModel.getGrayscale();
    }

    @Override
    protected void transform(byte[] input, byte[] output)
    {
        // input.length must be a multiple of 3 and output must hold at least input.length / 3
        // bytes; otherwise the reads at offset + 1 or offset + 2, or the write to output, throw.
        int i = 0;
        int[] lut = lookupTable;
        for (int offset = 0; offset < input.length; offset += 3)
        {
            // Channels are masked with 0xFF because Java bytes are signed; a raw -1 would
            // otherwise index before its segment instead of at entry 255.
            byte r = input[offset];
            byte g = input[offset + 1];
            byte b = input[offset + 2];
            // The three weights sum to 1.0, so a white pixel (255, 255, 255) gives about 255 *
            // 65536 + 32768, which shifts down to 255.
            output[i++] = (byte) ((lut[(r & 0xFF) + 0] + lut[(g & 0xFF) + 256] + lut[(b & 0xFF) + 512]) >> 16);
        }
    }

    @Override
    protected byte[] encode(int[] input)
    {
        int i = 0;
        byte[] output = new byte[input.length];
        int[] lut = lookupTable;
        for (int j = 0; j < input.length; j++)
        {
            // The byte at bits 16–23 gets the first weight and the byte at bits 0–7 the third;
            // bits 24–31 are ignored, and the output has one byte per input int.
            int pixel = input[j];
            byte b = (byte) ((pixel >> 16) & 0xFF);
            byte g = (byte) ((pixel >> 8) & 0xFF);
            byte r = (byte) (pixel & 0xFF);
            output[i++] = (byte) ((lut[(b & 0xFF) + 0] + lut[(g & 0xFF) + 256] + lut[(r & 0xFF) + 512]) >> 16);
        }
        return output;
    }

    private static int toFixedPoint(double value)
    {
        return TypeUtil.castToInt(value * 65536.0 + 0.5, 14);
    }
}
