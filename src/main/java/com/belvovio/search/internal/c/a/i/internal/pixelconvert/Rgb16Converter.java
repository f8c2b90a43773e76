package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Utility class that helps to convert any value represented
 * as RGB565 or RGB555 into 8-bit-per-component RGB value and back
 * into RGB555
 *
 */
public final class Rgb16Converter {

    static class RgbColor {

        int r;
        int g;
        int b;
    }

    /**
     * Convert digit represented in 16 bit 5 bit red 6 bit green 5 bit blue format
     * into three corresponding color components that are 8-bit-per-component
     * RGB color model numbers
     *
     * @param color RGB565 encoded color
     * @param rgb   container for RGB color components
     */
    public static void unpackRgb565(final int color, final RgbColor rgb) {
        // Scales the 5-bit red value to 0..255 as v*255/31, rounding up when the remainder exceeds
        // 15. For example, v=16 gives 4080/31 = 131 remainder 19, so 132.
        final int red = 255 * ((color & 0xF800) >> 11);
        rgb.r = red / 31 + ((red % 31) > 15 ? 1 : 0);
        // Green has 6 bits here, so it divides by 63 and rounds up when the remainder exceeds 31.
        // For example, v=32 gives 8160/63 = 129 remainder 33, so 130.
        final int green = 255 * ((color & 0x07E0) >> 5);
        rgb.g = green / 63 + ((green % 63) > 31 ? 1 : 0);
        final int blue = 255 * ((color & 0x001F));
        rgb.b = blue / 31 + ((blue % 31) > 15 ? 1 : 0);
    }

    /**
     * Convert digit represented in 16 bit 5 bit red 5 bit green 5 bit blue format
     * into three corresponding color components that are 8-bit-per-component
     * RGB color model numbers
     *
     * @param color RGB555 color
     * @param rgb   container for RGB color components
     */
    public static void unpackRgb555(final int color, final RgbColor rgb) {
        // RGB555 keeps red in bits 10-14. Bit 15 is masked off and never affects the result.
        final int red = 255 * ((color & 0x7C00) >> 10);
        rgb.r = red / 31 + ((red % 31) > 15 ? 1 : 0);
        final int green = 255 * ((color & 0x03E0) >> 5);
        rgb.g = green / 31 + ((green % 31) > 15 ? 1 : 0);
        final int blue = 255 * ((color & 0x001F));
        rgb.b = blue / 31 + ((blue % 31) > 15 ? 1 : 0);
    }

    /**
     * Pack color represented in standard RGB color model into
     * RGB555 format
     *
     * @param r byte red component
     * @param g byte green component
     * @param b byte blue component
     * @return result RGB555 color
     */
    public static int packRgb555(final int r, final int g, final int b) {
        // Layout is blue in bits 0-4, green in bits 5-9 and red in bits 10-14. Bit 15 is always
        // zero.
        return (scaleChannel(b, 0) | scaleChannel(g, 5)) | scaleChannel(r, 10);
    }

    /**
     * Pack color represented in standard RGB color model into
     * RGB555 format
     *
     * @param r byte red component
     * @param g byte green component
     * @param b byte blue component
     * @return result RGB555 color
     */
    public static int packRgb555(final byte r, final byte g, final byte b) {
        // Masking with 0xff reads each byte as unsigned 0..255. Without it, a byte like 200 would
        // arrive as -56.
        return packRgb555(r & 0xff, g & 0xff, b & 0xff);
    }

    /**
     * Maps 0..255 to 0..31 as c*31/255 rounded to nearest. For example, c=128 gives 3968/255 = 15
     * remainder 143, so 16. The 0x1f mask only matters for c outside 0..255.
     */
    private static int scaleChannel(final int c, final int offset) {
        final int tmp = 31 * c;
        return (((tmp / 255 + (((tmp) % 255) > 127 ? 1 : 0)) & 0x1f) << offset);
    }
}
