/*
 * Converts three-byte YCbCr pixels into two-byte RGB555 values. The constructor builds four
 * fixed-point chroma tables, and ConvertLine adds their terms to the luma value to get R, G and B.
 * It then passes each channel through the range table, scales it to 5 bits, and packs the three
 * 5-bit fields into one little-endian 16-bit word per pixel.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.bits.BitOps;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;
import com.belvovio.search.internal.c.a.i.internal.jpeg.scan.ScanDecoder;
import com.belvovio.search.internal.codec.adapters.imaging.internal.tables.RangeLimitTable;

public class YccToRgb555 extends PixelConverter {

    private final RangeLimitTable lookupTable = ScanDecoder.getDecodeTable();

    private int[] redFromCrTable;
    private int[] blueFromCbTable;
    private int[] greenFromCrTable;
    private int[] greenFromCbTable;


    public YccToRgb555(int bitsPerPixel, int pixelsHeight, int pixelsWidth,
                             PixelFormat sourceFormat, Rectangle sourceRect,
                             PixelFormat destFormat, int destBitsPerPixel)
    {
        super(bitsPerPixel, pixelsHeight, pixelsWidth,
                sourceFormat, sourceRect.Copy(),
                destFormat, destBitsPerPixel);

        InitTables();
    }

    @Override
    protected void ConvertLine(
            byte[] srcData, int srcStartIdx, int srcWidth, int srcHeight, int srcLinesToConvert,
            byte[] dstData, int dstStartIdx, int dstRowOffset)
    {
        // The offset and table are read once per call and reused for every pixel.
        int rangeOffset = lookupTable.getOffset();
        byte[] rangeTable = lookupTable.getTable();

        for (int y = 0; y < srcLinesToConvert; ++y)
        {
            int srcLineOffset = srcStartIdx + (sourceLineSize * y);
            int dstLineOffset = dstStartIdx + (dstRowOffset * y);
            int srcLineIdx = srcLineOffset;

            for (int x = 0; x < srcHeight; ++x)
            {
                // The & 0xFF turns each byte into an unsigned 0..255 value, which then serves
                // directly as a table index.
                short y0 = (short)(srcData[srcLineIdx++] & 0xFF);
                short cb = (short)(srcData[srcLineIdx++] & 0xFF);
                short cr = (short)(srcData[srcLineIdx++] & 0xFF);

                // Sums can leave 0..255. For example, Y 255 with Cr 255 gives 255 + 178 = 433, so
                // the values are not stored directly.
                int r = y0 + redFromCrTable[cr];
                // The two green terms are kept in 16.16 form and added before one shift. The 32768
                // inside greenFromCbTable then rounds the combined value only once.
                int g = y0 + BitOps.shiftRight(greenFromCbTable[cb] + greenFromCrTable[cr], 16);
                int bv = y0 + blueFromCbTable[cb];

                // Each channel is read from the range table at rangeOffset plus the raw sum, so
                // out-of-range sums land on table entries instead of being cast.
                byte r8 = rangeTable[rangeOffset + r];
                byte g8 = rangeTable[rangeOffset + g];
                byte b8 = rangeTable[rangeOffset + bv];

                // RGB555: each 8-bit channel is scaled to 5 bits (255 / 31)
                int data = (0x1F & (int)((b8 & 0xFF) / 8.225806451612904 + 0.5)) | // blue, bits 0-4
                        ((0x1F & (int)((g8 & 0xFF) / 8.225806451612904 + 0.5)) << 5) | // green, bits 5-9
                        ((0x1F & (int)((r8 & 0xFF) / 8.225806451612904 + 0.5)) << 10); // red, bits 10-14

                // The low byte is written first, so the 16-bit value is stored little-endian.
                dstData[dstLineOffset++] = (byte)(data & 0xFF);
                dstData[dstLineOffset++] = (byte)((data & 0xFF00) >> 8);
            }
        }
    }

    private static int ToFixedPoint(double value)
    {
        return (int) (value * 65536 + 0.5);
    }


    private void InitTables()
    {
        redFromCrTable = new int[256];
        blueFromCbTable = new int[256];
        greenFromCrTable = new int[256];
        greenFromCbTable = new int[256];

        // Index i stands for the chroma byte value and x = i - 128 is its centred value, so i =
        // 255 gives x = 127.
        for (int i = 0, x = -128; i <= 255; ++i, ++x)
        {
            // Red and blue terms are rounded to integers here. For example, at x = 127 the red
            // term is (91881 * 127 + 32768) >> 16 = 178. The two green terms stay in 16.16 form
            // for ConvertLine to add and shift.
            redFromCrTable[i] = BitOps.shiftRight(ToFixedPoint(1.40200) * x + 32768, 16);
            blueFromCbTable[i] = BitOps.shiftRight(ToFixedPoint(1.77200) * x + 32768, 16);
            greenFromCrTable[i] = -ToFixedPoint(0.71414) * x;
            greenFromCbTable[i] = -ToFixedPoint(0.34414) * x + 32768;
        }
    }
}
