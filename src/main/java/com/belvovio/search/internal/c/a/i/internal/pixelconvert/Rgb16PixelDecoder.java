/*
 * Converts rows of 16-bit pixels, stored low byte first, into four-byte CMYK pixels: convertDirect
 * reads 5-5-5 bit red, green and blue, while convertAlternate reads 5-6-5. Both scale each field
 * to 0..255, derive black and the cyan, magenta and yellow fractions, and store each ink as 255
 * times one minus the ink, so lighter colours give larger bytes. Source rows are located through
 * the inherited sourceRowStride field, and output rows start dstStride bytes apart from dstOffset.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;

class Rgb16PixelDecoder extends SwitchingConverter {

    /**
     * Decode RGB555 format to CMYK
     *
     */
    @Override
    protected void convertDirect(byte[] srcData, int srcOffset, int bpl, int width, int height, byte[] cmykData,
                                 int dstOffset, int dstStride) {
        for (int j = 0; j < height; j++) {
            // The source row start comes from the inherited sourceRowStride, while k walks two
            // bytes per pixel within that row.
            int offset = srcOffset + sourceRowStride * j;
            int row_offset = j * dstStride + dstOffset;
            int k = 0;
            for (int i = 0; i < width; i++) {
                // Little-endian 16-bit value: bytes 0x00 then 0x7C give 0x7C00, red at full
                // intensity with green and blue at zero.
                final int color = (srcData[offset + k] & 0xFF) | ((srcData[offset + k + 1] & 0xFF) << 8);
                // 8.2258... equals 255/31, so a 5-bit field of 31 becomes 255.0 and a field of 16
                // about 131.6 before the 0.5 is added.
                final byte cr = TypeUtils.toByte(8.225806451612904 * ((color & 0x7C00) >> 10) + 0.5);
                final byte cg = TypeUtils.toByte(8.225806451612904 * ((color & 0x03E0) >> 5) + 0.5);
                final byte cb = TypeUtils.toByte(8.225806451612904 * (color & 0x001F) + 0.5);
                /*
			     * Convert RGB value to CMYK and write output bytes
			     */
                if ((cb & 0xFF) == 0x00 && (cg & 0xFF) == 0x00 && (cr & 0xFF) == 0x00) {
                    // Pure black needs its own branch because black would be 1 and the divisions
                    // by 1 - black below would be 0/0.
                    cmykData[row_offset++] = (byte) 0x00;
                    cmykData[row_offset++] = (byte) 0x00;
                    cmykData[row_offset++] = (byte) 0x00;
                    cmykData[row_offset++] = (byte) 0x00;
                } else if ((cb & 0xFF) == 0xFF && (cg & 0xFF) == 0xFF && (cr & 0xFF) == 0xFF) {
                    // Pure white gives black 0, and the general formula would produce these same
                    // four 0xFF bytes.
                    cmykData[row_offset++] = (byte) 0xFF;
                    cmykData[row_offset++] = (byte) 0xFF;
                    cmykData[row_offset++] = (byte) 0xFF;
                    cmykData[row_offset++] = (byte) 0xFF;
                } else {
                    double b_1 = 1 - ((cb & 0xFF)) / (double) 255;
                    double g_1 = 1 - ((cg & 0xFF)) / (double) 255;
                    double r_1 = 1 - ((cr & 0xFF)) / (double) 255;
                    double cyan, magenta, yellow, black;
                    // black is the smallest of the three inverted fractions, so at least one of
                    // cyan, magenta and yellow comes out 0.
                    black = MathUtil.min(MathUtil.min(MathUtil.min(1.0, r_1), g_1), b_1);
                    cyan = ((r_1 - black) / (1 - black));
                    magenta = ((g_1 - black) / (1 - black));
                    yellow = ((b_1 - black) / (1 - black));

                    // Since (1 - cyan)(1 - black) equals 1 - r_1, this byte works out to the red
                    // value itself, and magenta and yellow likewise give green and blue; the clamp
                    // keeps each within 0..255.
                    byte ci = TypeUtils.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                            255.0 * (1 - cyan) * (1 - black))));
                    byte cm = TypeUtils.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                            255.0 * (1 - magenta) * (1 - black))));
                    byte cy = TypeUtils.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                            255.0 * (1 - yellow) * (1 - black))));
                    // Equals the largest of red, green and blue; e.g. 0x7C00 gives C=255, M=0,
                    // Y=0, K=255.
                    byte ck = TypeUtils.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                            255.0 * (1 - black))));
                    cmykData[row_offset++] = ci;
                    cmykData[row_offset++] = cm;
                    cmykData[row_offset++] = cy;
                    cmykData[row_offset++] = ck;
                }
                // Two source bytes per pixel; the output index already moved four bytes inside the
                // branch taken.
                k += 2;
            }
        }
    }

    /**
     * Decode RGB565 format to CMYK
     *
     */
    @Override
    protected void convertAlternate(byte[] srcData, int srcOffset, int bpl, int width, int height, byte[] cmykData,
                                    int dstOffset, int dstStride) {
        for (int j = 0; j < height; j++) {
            // Rows are located exactly as in convertDirect, only the bit layout of each pixel
            // differs.
            int offset = srcOffset + sourceRowStride * j;
            int row_offset = j * dstStride + dstOffset;
            int k = 0;
            for (int i = 0; i < width; i++) {
                final int color = (srcData[offset + k] & 0xFF) | ((srcData[offset + k + 1] & 0xFF) << 8);
                // Red takes the top five bits and green the middle six, so green is scaled by
                // 4.0476..., which is 255/63; e.g. 0xF800 gives red 255 and 0x07E0 gives green
                // 255.
                final byte cr = TypeUtils.toByte(8.225806451612904 * ((color & 0xF800) >> 11) + 0.5);
                final byte cg = TypeUtils.toByte(4.0476190476190474 * ((color & 0x07E0) >> 5) + 0.5);
                final byte cb = TypeUtils.toByte(8.225806451612904 * (color & 0x001F) + 0.5);
                /*
			     * Convert RGB value to CMYK and write output bytes
			     */
                if ((cb & 0xFF) == 0x00 && (cg & 0xFF) == 0x00 && (cr & 0xFF) == 0x00) {
                    // As in convertDirect, this branch avoids dividing 0 by 0 when black is 1.
                    cmykData[row_offset++] = (byte) 0x00;
                    cmykData[row_offset++] = (byte) 0x00;
                    cmykData[row_offset++] = (byte) 0x00;
                    cmykData[row_offset++] = (byte) 0x00;
                } else if ((cb & 0xFF) == 0xFF && (cg & 0xFF) == 0xFF && (cr & 0xFF) == 0xFF) {
                    cmykData[row_offset++] = (byte) 0xFF;
                    cmykData[row_offset++] = (byte) 0xFF;
                    cmykData[row_offset++] = (byte) 0xFF;
                    cmykData[row_offset++] = (byte) 0xFF;
                } else {
                    double b_1 = 1 - ((cb & 0xFF)) / (double) 255;
                    double g_1 = 1 - ((cg & 0xFF)) / (double) 255;
                    double r_1 = 1 - ((cr & 0xFF)) / (double) 255;
                    double cyan, magenta, yellow, black;
                    black = MathUtil.min(MathUtil.min(MathUtil.min(1.0, r_1), g_1), b_1);
                    cyan = ((r_1 - black) / (1 - black));
                    magenta = ((g_1 - black) / (1 - black));
                    yellow = ((b_1 - black) / (1 - black));

                    // The same identity holds here, so the four output bytes equal red, green,
                    // blue and the largest of the three.
                    byte ci = TypeUtils.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                            255.0 * (1 - cyan) * (1 - black))));
                    byte cm = TypeUtils.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                            255.0 * (1 - magenta) * (1 - black))));
                    byte cy = TypeUtils.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                            255.0 * (1 - yellow) * (1 - black))));
                    byte ck = TypeUtils.toByte(MathUtil.max(0.0,
                        MathUtil.min(255.0,
                            255.0 * (1 - black))));
                    cmykData[row_offset++] = ci;
                    cmykData[row_offset++] = cm;
                    cmykData[row_offset++] = cy;
                    cmykData[row_offset++] = ck;
                }
                // Moves to the next two-byte source pixel.
                k += 2;
            }
        }
    }
}
