/*
 * Packs 3-byte pixels into 2-byte 15-bit values. Each byte is scaled to 0..31 with rounding. The
 * first byte fills the lowest five bits and the third the highest, and each value is stored low
 * byte first.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Rgb24ToRgb555 extends PixelConverter {

    public Rgb24ToRgb555(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat,
            Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight, int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;
            for (int i = 0; i < convertedAreaHeight; i++) {
                // Each pixel is 3 bytes from the previous one. Pixel i starts at srcOffset + 3i.
                int index = srcOffset + 3 * i;
                byte byte0 = srcBuffer[index++];
                byte byte1 = srcBuffer[index++];
                byte byte2 = srcBuffer[index];
                // Rounds each byte to five bits. Example: 0, 128, 255 become 0, 16 and 31, so
                // value = 16 << 5 | 31 << 10 = 0x7E00. Bit 15 always stays zero.
                int value = (0x1F & (int) ((byte0 & 0xFF) / ((double) 0xFF / 31) + 0.5)) |
                        ((0x1F & (int) ((byte1 & 0xFF) / ((double) 0xFF / 31) + 0.5)) << 5) |
                        ((0x1F & (int) ((byte2 & 0xFF) / ((double) 0xFF / 31) + 0.5)) << 10);
                // Writes the low byte then the high byte, so 0x7E00 is stored as 0x00, 0x7E.
                dstBuffer[dstOffset++] = (byte) (value & 0xFF);
                dstBuffer[dstOffset++] = (byte) ((value & 0xFF00) >> 8);
            }
        }
    }
}
