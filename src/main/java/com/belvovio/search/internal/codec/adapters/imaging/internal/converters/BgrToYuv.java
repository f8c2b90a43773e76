/*
 * Converts each line of 3-byte pixels into three output bytes using fixed-point YCbCr-style
 * arithmetic. The constructor fills a lookup table with each byte value times each coefficient,
 * scaled by 65536. convertLine then adds three table entries per output byte and shifts the sum
 * right by 16 bits.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class BgrToYuv extends PixelConverter {

    /**
     * Eight blocks of 256 entries, one block per coefficient. Block k for byte value v is at index
     * v + 256k.
     */
    private final int[] mappingTable = new int[256 * 8];

    public BgrToYuv(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat,
            Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
        for (int i = 0; i <= 255; i++) {
            // The first three blocks give the first output byte. Their scaled coefficients 19595,
            // 38470 and 7471 sum to exactly 65536.
            mappingTable[i + 0 * 256] = i * floatToInt16(.299);
            mappingTable[i + 1 * 256] = i * floatToInt16(.587);
            // The added 32768 is half of 65536, so the final right shift rounds instead of
            // truncating. All bytes at 255 give 255 × 65536 + 32768, which shifts to 255.
            mappingTable[i + 2 * 256] = i * floatToInt16(.114) + 32768;
            mappingTable[i + 3 * 256] = -i * floatToInt16(.16874);
            mappingTable[i + 4 * 256] = -i * floatToInt16(.33126);
            // 8388608 is 128 × 65536: it centres the two chroma outputs on 128, with 32767 added
            // for rounding. The coefficient pairs 11059 + 21709 and 27439 + 5329 both equal 32768,
            // so equal input bytes yield 128 in both chroma outputs.
            mappingTable[i + 5 * 256] = i * floatToInt16(.5) + 8388608 + 32768 - 1;
            mappingTable[i + 6 * 256] = -i * floatToInt16(.41869);
            mappingTable[i + 7 * 256] = -i * floatToInt16(.08131);
        }
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight,
            int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            int dstOffset = (dstLineStride * column) + dstBufferOffset;
            int index1 = srcOffset;
            for (int i = 0; i < convertedAreaHeight; i++) {
                byte byte0 = srcBuffer[index1++];
                byte byte1 = srcBuffer[index1++];
                byte byte2 = srcBuffer[index1++];
                // The first source byte takes the 0.299 weight and the third takes 0.114.
                dstBuffer[dstOffset++] = (byte) ((mappingTable[(byte0 & 0xFF) + 256 * 0] + mappingTable[(byte1 & 0xFF) + 256 * 1] + mappingTable[(byte2 & 0xFF) + 256 * 2]) >> 16);
                dstBuffer[dstOffset++] = (byte) ((mappingTable[(byte0 & 0xFF) + 256 * 3] + mappingTable[(byte1 & 0xFF) + 256 * 4] + mappingTable[(byte2 & 0xFF) + 256 * 5]) >> 16);
                // Block 5 is reused here for the first byte, so its 128 offset and rounding term
                // apply to this output as well.
                dstBuffer[dstOffset++] = (byte) ((mappingTable[(byte0 & 0xFF) + 256 * 5] + mappingTable[(byte1 & 0xFF) + 256 * 6] + mappingTable[(byte2 & 0xFF) + 256 * 7]) >> 16);
            }
        }
    }

    /**
     * Rounds val × 65536 to the nearest integer. For example, 0.299 gives 19595.264 + 0.5, which
     * truncates to 19595.
     */
    private static int floatToInt16(double val) {
        return (int) (0.5 + val * (1 << 16));
    }
}
