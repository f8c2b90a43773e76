/*
 * Turns raw TIFF chunk bytes in CMYK, or CMYK plus alpha, into four-byte CMYK data for the chunked
 * decoder base. The constructor derives a base pixel from the options' background colour once.
 * convertBytes uses that pixel to flatten alpha when the surface is CMYK40, and otherwise passes
 * the chunk through. Per-row conversion is not supported, so callers must use convertBytes.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion2;

import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.codecs.TiffRowDecoder;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public class CmykAlphaDecoder extends TiffRowDecoder.ChunkedDataConverter {

    private final byte[] basePixel;
    private final RenderState colorSpace;

    /**
     * The channel count passed up is the surface's used channel count, or four when no colour
     * space is given, which matches the pass-through case in convertBytes.
     */
    public CmykAlphaDecoder(TiffOptions options, int width, int height, int channelDepth, RenderState colorSpace) {
        super(options, width, height, channelDepth, colorSpace != null ? colorSpace.getSurface().getUsedChannels() : 4);
        this.colorSpace = colorSpace;
        this.basePixel = cmykToRgb(options.getColorConverter().getBackgroundColor());
    }

    @Override
    protected void convertBytes(byte[] bytes, int index, int length) {
        // CMYK32 input, or input without a colour space (four channels), is used as is, with no
        // copy. CMYK40 is blended into a new buffer of four bytes per pixel. Any other format
        // leaves the buffer as it was.
        if (colorSpace == null || ColorModel2.isEquivalent(colorSpace.getSurface(), ColorModel2.getCmyk32())) {
            this.buffer = bytes;
        } else if (ColorModel2.isEquivalent(colorSpace.getSurface(), ColorModel2.getCmyk40())) {
            this.buffer = new byte[bytes.length / 5 * 4];
            blendWithBase(bytes, this.buffer, this.basePixel);
        }

        // The position is set to the end of whatever buffer is current after the branch above.
        bufferPos = this.buffer.length;
    }

    @Override
    protected void convertRow(int[] bitmapRow, int dataIndex, int width) {
        // Row-wise conversion always throws; this decoder only works on whole chunks.
        throw new EvalException();
    }

    /**
     * Blends each five-byte CMYK plus alpha pixel over the base pixel into four-byte CMYK.
     */
    private static void blendWithBase(byte[] bytes, byte[] newBuffer, byte[] basePixel) {
        int newBufferIndex = 0;
        final int pixelLen = 5;
        // Each step reads five bytes and writes four, so the input is expected to be a multiple of
        // five; for example 10 input bytes give 8 output bytes.
        for (int i = 0; i < bytes.length; i += pixelLen) {
            final byte alpha = bytes[i + 4];
            final byte c = bytes[i + 0];
            final byte m = bytes[i + 1];
            final byte y = bytes[i + 2];
            final byte k = bytes[i + 3];

            // Alpha is read as a signed byte. -1 (0xFF) is fully opaque and the CMYK bytes are
            // copied, 0 is fully transparent and the base pixel is written, and any other value is
            // blended.
            switch (alpha) {
                case -1:
                    newBuffer[newBufferIndex++] = c;
                    newBuffer[newBufferIndex++] = m;
                    newBuffer[newBufferIndex++] = y;
                    newBuffer[newBufferIndex++] = k;
                    break;
                case 0:
                    newBuffer[newBufferIndex++] = basePixel[0];
                    newBuffer[newBufferIndex++] = basePixel[1];
                    newBuffer[newBufferIndex++] = basePixel[2];
                    newBuffer[newBufferIndex++] = basePixel[3];
                    break;
                default:
                    final double opacity = (alpha & 255) / ((double) 255);
                    // ~alpha & 255 equals 255 minus the unsigned alpha, so the two weights sum to
                    // 1. Example: alpha 0x80 gives weights 128/255 and 127/255, and c = 200 over a
                    // base of 0 gives about 100.4 before the cast.
                    final double opacityRevert = ((~alpha) & 255) / ((double) 255);
                    newBuffer[newBufferIndex++] = TypeUtil.castToByte(Double.valueOf((c & 255) * opacity + (basePixel[0] & 255) * opacityRevert), 14);
                    newBuffer[newBufferIndex++] = TypeUtil.castToByte(Double.valueOf((m & 255) * opacity + (basePixel[1] & 255) * opacityRevert), 14);
                    newBuffer[newBufferIndex++] = TypeUtil.castToByte(Double.valueOf((y & 255) * opacity + (basePixel[2] & 255) * opacityRevert), 14);
                    newBuffer[newBufferIndex++] = TypeUtil.castToByte(Double.valueOf((k & 255) * opacity + (basePixel[3] & 255) * opacityRevert), 14);
                    break;
            }
        }
    }

    /**
     * Inverts the background colour's red, green and blue into CMY fractions, takes their minimum
     * as K and rescales the rest, giving four bytes in C, M, Y, K order. Example: white gives all
     * zeros, and pure red (255, 0, 0) gives bytes 0, 255, 255, 0.
     */
    private byte[] cmykToRgb(Color2 cmyk) {
        final double c = 1d - (cmyk.getRed() & 255) / (double) 255;
        final double m = 1d - (cmyk.getGreen() & 255) / (double) 255;
        final double y = 1d - (cmyk.getBlue() & 255) / (double) 255;
        final double k = MathClamp.min(MathClamp.min(c, m), y);

        double rf;
        double gf;
        double bf;
        // When k is almost 1, 1 - k is nearly zero, so the three colour parts are set to 0 instead
        // of being divided; black therefore gives 0, 0, 0, 255.
        if (MathClamp.abs(k - 1d) < 0.001d) {
            rf = 0;
            gf = 0;
            bf = 0;
        } else {
            rf = (c - k) / (1d - k);
            gf = (m - k) / (1d - k);
            bf = (y - k) / (1d - k);
        }

        byte[] basePixel = new byte[4];
        basePixel[0] = TypeUtil.castToByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * rf))), 14);
        basePixel[1] = TypeUtil.castToByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * gf))), 14);
        basePixel[2] = TypeUtil.castToByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * bf))), 14);
        basePixel[3] = TypeUtil.castToByte(Double.valueOf(MathClamp.max(0.0, MathClamp.min(255.0, 255 * k))), 14);
        return basePixel;
    }
}
