/*
 * Converts each line of 3-byte pixels into three output bytes using fixed-point YCbCr-style
 * arithmetic. The constructor precomputes every byte value times every coefficient, scaled by
 * 65536, into a lookup table. convertLine sums three entries per output byte and shifts the sum
 * right by 16 bits.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class RgbToYuv extends PixelConverter {

    /**
     * Eight 256-entry blocks, one per coefficient. The entry for byte value v in block k is at v +
     * 256k.
     */
    private final int[] mappingTable = new int[256 * 8];

    public RgbToYuv(int bytesPerRow, int foreignBytesPerRow, int maxStride, PixelFormat sourceFormat, Rectangle2 convertedArea, PixelFormat destinationFormat, int bytesPerPixel) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel);
        for (int i = 0; i <= 255; i++) {
            // The scaled weights 19595, 38470 and 7471 add up to exactly 65536, so three equal
            // bytes yield that same value.
            mappingTable[i + 0 * 256] = i * floatToInt16(.299);
            mappingTable[i + 1 * 256] = i * floatToInt16(.587);
            // 32768 is half of 65536, so the later right shift rounds. With all bytes at 255 the
            // sum is 255 × 65536 + 32768, which gives 255.
            mappingTable[i + 2 * 256] = i * floatToInt16(.114) + 32768;
            mappingTable[i + 3 * 256] = -i * floatToInt16(.16874);
            mappingTable[i + 4 * 256] = -i * floatToInt16(.33126);
            // 8388608 equals 128 × 65536 and centres both chroma outputs on 128. The pairs 11059 +
            // 21709 and 27439 + 5329 each equal 32768, so gray input gives 128.
            mappingTable[i + 5 * 256] = i * floatToInt16(.5) + 8388608 + 32768 - 1;
            mappingTable[i + 6 * 256] = -i * floatToInt16(.41869);
            mappingTable[i + 7 * 256] = -i * floatToInt16(.08131);
        }
    }

    @Override
    protected void convertLine(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight,
            int convertedAreaX, byte[] dstBuffer, int dstBufferOffset, int dstLineStride) {
        // Reassigned from dstBufferOffset at the start of each line, so its starting value has no
        // effect.
        int dstOffset = 0;
        for (int column = 0; column < convertedAreaX; column++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * column;
            dstOffset = dstBufferOffset + dstLineStride * column;
            for (int i = 0; i < convertedAreaHeight; i++) {
                // srcOffset itself advances 3 bytes per pixel; each line recomputes it from
                // srcBufferOffset.
                byte byte0 = srcBuffer[srcOffset++];
                byte byte1 = srcBuffer[srcOffset++];
                byte byte2 = srcBuffer[srcOffset++];
                // The third source byte takes the 0.299 weight and the first takes 0.114.
                dstBuffer[dstOffset++] = (byte) ((mappingTable[(byte2 & 0xFF) + 256 * 0] + mappingTable[(byte1 & 0xFF) + 256 * 1] + mappingTable[(byte0 & 0xFF) + 256 * 2]) >> 16);
                dstBuffer[dstOffset++] = (byte) ((mappingTable[(byte2 & 0xFF) + 256 * 3] + mappingTable[(byte1 & 0xFF) + 256 * 4] + mappingTable[(byte0 & 0xFF) + 256 * 5]) >> 16);
                // Block 5 is shared with the previous output, supplying both the 0.5 weight and
                // the 128 offset for the first source byte.
                dstBuffer[dstOffset++] = (byte) ((mappingTable[(byte2 & 0xFF) + 256 * 5] + mappingTable[(byte1 & 0xFF) + 256 * 6] + mappingTable[(byte0 & 0xFF) + 256 * 7]) >> 16);
            }
        }
    }

    /**
     * Rounds val × 65536 to the nearest integer. For example, 0.587 gives 38469.632 + 0.5, which
     * truncates to 38470.
     */
    private static int floatToInt16(double val) {
        return (int) (0.5 + val * (1 << 16));
    }
}
