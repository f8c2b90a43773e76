/*
 * Decodes pixels stored in many color encodings into an output buffer with four bytes per pixel.
 * Each pixel gets its three color channels in reverse order, then an opaque 0xFF byte.
 * convertPixels either copies 24-bit pixels of model 1 directly, or normalizes the model number,
 * takes a PixelConverter from getConverter and runs it once per pixel. The converters share the
 * helper math in hueToRgb, labPivot and srgbGamma. iccConverter also keeps a lazily built
 * transform in a static instance, so every caller shares it.
 */
package com.belvovio.search.internal.colorspace;

import com.belvovio.search.internal.core.adapter.imaging.fileformats.cmx.objectmodel.enums.ColorModel;
import com.belvovio.search.internal.core.adapter.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.core.adapter.imaging.internal.arrays.Convert;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.adapter.imaging.internal.arrays.PixelBuffer;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.adapter.imaging.internal.icc.CmykTransform;
import com.belvovio.search.internal.core.adapter.imaging.internal.memory.BufferAccess;
import com.belvovio.search.internal.core.adapter.imaging.internal.ranges.ValueRange;
import com.belvovio.search.internal.core.adapter.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.core.adapter.imaging.system.EnumHelper;

public final class ColorConverter {
    /**
     * Selected for model 1; whenever it is reached it throws instead of producing a color.
     */
    private static final PixelConverter pantoneUnsupported = (data, offset, out0, out1, out2) -> {
        throw new NotSupportedException2("Pantone palette is not supported");
    };
    /**
     * Each of the four bytes is subtracted from 100, and every color channel is scaled by the
     * inverted key. Bytes 0,0,0,0 give 100*100*255/10000 = 255 on each channel, and a key byte of
     * 100 gives 0; integer division truncates.
     */
    private static final PixelConverter cmyk = (data, offset, out0, out1, out2) -> {
        int c = 100 - (data[offset++] & 0xFF);
        int m = 100 - (data[offset++] & 0xFF);
        int y = 100 - (data[offset++] & 0xFF);
        int k = 100 - (data[offset] & 0xFF);
        out0[0] = c * k * 255 / (100 * 100);
        out1[0] = m * k * 255 / (100 * 100);
        out2[0] = y * k * 255 / (100 * 100);
    };
    private static final PixelConverter iccConverter = new PixelConverter() {
        // Created on the first convert call and reused for all later pixels.
        private CmykTransform transform;

        @Override
        public void convert(byte[] data, int offset, int[] out0, int[] out1, int[] out2) {
            if (transform == null) {
                transform = new CmykTransform();
            }
            // Components are scaled from 0..255 into 0..1 before the transform, and only the first
            // three bytes of its result are used.
            float c = (data[offset++] & 0xFF) / 255.0f;
            float m = (data[offset++] & 0xFF) / 255.0f;
            float y = (data[offset++] & 0xFF) / 255.0f;
            float k = (data[offset] & 0xFF) / 255.0f;
            byte[] converted = transform.toRgb(
                    new float[] { c, m, y, k }
            );
            out0[0] = converted[0] & 0xFF;
            out1[0] = converted[1] & 0xFF;
            out2[0] = converted[2] & 0xFF;
        }
    };
    /**
     * Each channel is 255 minus the stored byte, so a stored 0 becomes 255.
     */
    private static final PixelConverter invertedRgb = (data, offset, out0, out1, out2) -> {
        out0[0] = 255 - (data[offset++] & 0xFF);
        out1[0] = 255 - (data[offset++] & 0xFF);
        out2[0] = 255 - (data[offset] & 0xFF);
    };
    private static final PixelConverter rgb = (data, offset, out0, out1, out2) -> {
        out0[0] = data[offset++] & 0xFF;
        out1[0] = data[offset++] & 0xFF;
        out2[0] = data[offset] & 0xFF;
    };
    /**
     * Stored order is reversed: the first byte lands in out2 and the third in out0.
     */
    private static final PixelConverter bgr = (data, offset, out0, out1, out2) -> {
        out2[0] = data[offset++] & 0xFF;
        out1[0] = data[offset++] & 0xFF;
        out0[0] = data[offset] & 0xFF;
    };
    /**
     * The hue is a 16-bit value read from the first two bytes, followed by one saturation byte and
     * one value byte, so a pixel needs four bytes.
     */
    private static final PixelConverter hsv = (data, offset, out0, out1, out2) -> {
        int h = BitConverter.toInt16(data, offset);
        byte s = data[offset + 2];
        byte v = data[offset + 3];
        // Chroma is saturation times value in 0..1, and value minus chroma is the offset added to
        // every channel. For example, s=v=255 gives c=1, offset 0 and a pure hue.
        double c = (s & 0xFF) * (v & 0xFF) / 255.0 / 255.0;
        hueToRgb(h, c, (v & 0xFF) / 255.0 - c, out0, out1, out2);
    };
    private static final PixelConverter hsl = (data, offset, out0, out1, out2) -> {
        int h = BitConverter.toInt16(data, offset);
        byte l = data[offset + 2];
        byte s = data[offset + 3];
        // Chroma follows (1 - |2L - 1|) * S, so L=255 gives |2 - 1| = 1 and c=0 whatever S is; the
        // offset is L - c/2.
        double c = (1 - MathUtil.abs(2 * (l & 0xFF) / 255.0 - 1)) * (s & 0xFF) / 255.0;
        hueToRgb(h, c, (l & 0xFF) / 255.0 - c / 2, out0, out1, out2);
    };
    /**
     * One byte per pixel is copied to all three channels.
     */
    private static final PixelConverter grayscale = (data, offset, out0, out1, out2) -> {
        out0[0] = data[offset] & 0xFF;
        out1[0] = out0[0];
        out2[0] = out0[0];
    };
    private static final PixelConverter yuv = (data, offset, out0, out1, out2) -> {
        ValueRange hr = ValueRange.byteRange();
        ValueRange sr = ValueRange.unitRange();
        // The first byte is mapped from the byte range into the unit range, and the other two into
        // ranges of ±0.5957 and ±0.5226 around zero, so the low end of the byte range gives the
        // negative limit.
        double y = ValueRange.map(data[offset++] & 0xFF, hr, sr);
        double u = ValueRange.map(data[offset++] & 0xFF, hr, new ValueRange(-0.5957, 0.5957));
        double v = ValueRange.map(data[offset] & 0xFF, hr, new ValueRange(-0.5226, 0.5226));
        double r = y + 0.956 * u + 0.619 * v;
        double g = y - 0.272 * u - 0.647 * v;
        double b = y - 1.106 * u + 1.703 * v;
        // Results are clamped to the unit range before mapping back, so sums outside it never
        // leave the byte range.
        out0[0] = TypeUtils.toInt(ValueRange.map(sr.clamp(r), sr, hr));
        out1[0] = TypeUtils.toInt(ValueRange.map(sr.clamp(g), sr, hr));
        out2[0] = TypeUtils.toInt(ValueRange.map(sr.clamp(b), sr, hr));
    };
    private static final PixelConverter lab = (data, offset, out0, out1, out2) -> {
        byte l = data[offset++];
        byte a = data[offset++];
        byte b = data[offset];
        // L is read unsigned and a, b as signed bytes (-128..127). They go through the Lab to XYZ
        // step, with X and Z scaled by the white point values 95.047 and 108.883.
        double y = ((l & 0xFF) + 16) / 116.0;
        double x = a / 500.0 + y;
        double z = y - b / 200.0;
        x = labPivot(x) * 95.047 / 100.0;
        y = labPivot(y);
        z = labPivot(z) * 108.883 / 100.0;
        // XYZ is multiplied into linear RGB, then sRGB gamma is applied and the result is scaled
        // to 0..255 and clamped.
        double r = x * 3.2406 + y * -1.5372 + z * -0.4986;
        double g = x * -0.9689 + y * 1.8758 + z * 0.0415;
        double b1 = x * 0.0557 + y * -0.2040 + z * 1.0570;
        r = srgbGamma(r) * 255;
        g = srgbGamma(g) * 255;
        b1 = srgbGamma(b1) * 255;
        ValueRange hr = ValueRange.byteRange();
        out0[0] = TypeUtils.toInt(hr.clamp(r));
        out1[0] = TypeUtils.toInt(hr.clamp(g));
        out2[0] = TypeUtils.toInt(hr.clamp(b1));
    };
    private static final PixelConverter ycc = (data, offset, out0, out1, out2) -> {
        // Each byte is multiplied by 0.392, so 255 becomes about 100. The first is kept as an
        // unsigned byte and the other two as signed bytes, then the same steps as lab follow.
        byte y = TypeUtils.toByte((data[offset++] & 0xFF) * 0.392);
        byte c1 = TypeUtils.toSByte((data[offset++] & 0xFF) * 0.392);
        byte c2 = TypeUtils.toSByte((data[offset] & 0xFF) * 0.392);
        double ly = ((y & 0xFF) + 16) / 116.0;
        double x = c1 / 500.0 + ly;
        double z = ly - c2 / 200.0;
        x = labPivot(x) * 95.047 / 100.0;
        ly = labPivot(ly);
        z = labPivot(z) * 108.883 / 100.0;
        double r = x * 3.2406 + ly * -1.5372 + z * -0.4986;
        double g = x * -0.9689 + ly * 1.8758 + z * 0.0415;
        double b1 = x * 0.0557 + ly * -0.2040 + z * 1.0570;
        r = srgbGamma(r) * 255;
        g = srgbGamma(g) * 255;
        b1 = srgbGamma(b1) * 255;
        ValueRange hr = ValueRange.byteRange();
        out0[0] = TypeUtils.toInt(hr.clamp(r));
        out1[0] = TypeUtils.toInt(hr.clamp(g));
        out2[0] = TypeUtils.toInt(hr.clamp(b1));
    };

    // Maps a color model number of the image to the index used by getConverter.
    public static int normalizeModel(int model) {
        // Models 1 to 9 keep their number, 10 and 11 both become 10, and 12 becomes 11. Any other
        // value becomes 0, which getConverter does not accept.
        switch (model) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
            case 11:
                return 10;
            case 12:
                return 11;
            default:
                return 0;
        }
    }

    /**
     * Converts pixelCount pixels starting at offset and writes four bytes per pixel from outOffset
     * on; a pixelCount of zero or less writes nothing.
     */
    public static void convertPixels(byte[] data, int offset, int pixelCount, int bitsPerPixel, int colorModel, PixelBuffer buffer, int outOffset) {
        // Model 1 at 24 bits per pixel skips the converters: the three bytes are copied in stored
        // order and 0xFF is appended.
        if (colorModel == 1 && bitsPerPixel == 24) {
            while (pixelCount-- > 0) {
                byte b = data[offset++];
                byte g = data[offset++];
                byte r = data[offset++];
                BufferAccess.setByte(buffer, outOffset++, b);
                BufferAccess.setByte(buffer, outOffset++, g);
                BufferAccess.setByte(buffer, outOffset++, r);
                BufferAccess.setByte(buffer, outOffset++, (byte)0xff);
            }
        }
        else if (bitsPerPixel >= 8 && (bitsPerPixel % 8) <= 0) {
            // Only whole-byte pixel sizes reach here: 32 bits gives 4 bytes per pixel, while 12
            // bits falls through to the exception.
            int bytesPerPixel = bitsPerPixel / 8;
            colorModel = normalizeModel(colorModel);
            PixelConverter converter = getConverter(colorModel);
            // These one-element arrays act as output parameters and are reused for every pixel.
            int[] channel0 = new int[1];
            int[] channel1 = new int[1];
            int[] channel2 = new int[1];
            while (pixelCount-- > 0) {
                converter.convert(data, offset, channel0, channel1, channel2);
                // Channels are written in the order 2, 1, 0, so rgb input reaches the buffer as B,
                // G, R followed by opaque alpha.
                BufferAccess.setByte(buffer, outOffset++, (byte)channel2[0]);
                BufferAccess.setByte(buffer, outOffset++, (byte)channel1[0]);
                BufferAccess.setByte(buffer, outOffset++, (byte)channel0[0]);
                BufferAccess.setByte(buffer, outOffset++, (byte)0xFF);
                // The source advances by the declared pixel width whatever the converter reads, so
                // any extra bytes per pixel are skipped.
                offset += bytesPerPixel;
            }
        }
        else {
            throw new NotSupportedException2(StringHelper.concat(new String[] {
                    "Color conversion operation is not supported for specified bits per pixel: ",
                    Convert.toString(bitsPerPixel)
            }));
        }
    }

    /**
     * Returns the shared converter for a model number; 8 and 9 share grayscale. Any number outside
     * 1..13 falls through to the exception, whose message names the model through the ColorModel
     * enum.
     */
    public static PixelConverter getConverter(int colorModel) {
        switch (colorModel) {
            case 1:
                return pantoneUnsupported;
            case 2:
                return cmyk;
            case 3:
                return iccConverter;
            case 4:
                return invertedRgb;
            case 5:
                return rgb;
            case 6:
                return hsv;
            case 7:
                return hsl;
            case 8:
            case 9:
                return grayscale;
            case 10:
                return yuv;
            case 11:
                return lab;
            case 12:
                return bgr;
            case 13:
                return ycc;
        }
        throw new NotSupportedException2(StringHelper.format(
                "Specified color model '{0}' is not supported.",
                new Object[] { EnumHelper.toString(ColorModel.class, colorModel) }
        ));
    }

    /**
     * The hue, read as unsigned 16 bit, picks one of six 60-degree sectors. The strongest channel
     * gets c, the next gets the intermediate da, and x is then added to all three before scaling
     * by 255.
     */
    private static void hueToRgb(int h, double c, double x, int[] out0, int[] out1, int[] out2) {
        // For h=90, 90/60 % 2 = 1.5, so da = c * (1 - 0.5) = c/2, and the 60..120 sector sets
        // green to c and red to c/2.
        double da = c * (1 - MathUtil.abs((h & 0xFFFF) / 60.0 % 2 - 1));
        double dr = 0;
        double dg = 0;
        double db = 0;
        if ((h & 0xFFFF) < 60) {
            dr = c;
            dg = da;
        } else if ((h & 0xFFFF) < 120) {
            dg = c;
            dr = da;
        } else if ((h & 0xFFFF) < 180) {
            dg = c;
            db = da;
        } else if ((h & 0xFFFF) < 240) {
            db = c;
            dg = da;
        } else if ((h & 0xFFFF) < 300) {
            db = c;
            dr = da;
        } else {
            // Hues of 300 and above, including values past 360, all land in this sector.
            dr = c;
            db = da;
        }
        out0[0] = TypeUtils.toInt((dr + x) * 255.0);
        out1[0] = TypeUtils.toInt((dg + x) * 255.0);
        out2[0] = TypeUtils.toInt((db + x) * 255.0);
    }

    /**
     * Reverses the Lab companding: cubes above 0.008856 are returned directly, otherwise the
     * linear segment with slope 7.787 and offset 16/116 is inverted.
     */
    private static double labPivot(double x) {
        double cube = x * x * x;
        if (cube > 0.008856) {
            return cube;
        }
        return (x - 16.0 / 116.0) / 7.787;
    }

    /**
     * Values up to 0.0031308 use the linear slope 12.92, and larger ones the 1/2.4 power curve.
     */
    private static double srgbGamma(double x) {
        if (x > 0.0031308) {
            return 1.055 * MathUtil.pow(x, 1 / 2.4) - 0.055;
        }
        return 12.92 * x;
    }

    public interface PixelConverter {
        /**
         * Reads one pixel starting at offset and stores its three channels in element 0 of out0,
         * out1 and out2.
         */
        void convert(byte[] data, int offset, int[] out0, int[] out1, int[] out2);
    }
}
