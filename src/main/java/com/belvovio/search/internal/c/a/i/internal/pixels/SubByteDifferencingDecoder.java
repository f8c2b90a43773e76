/*
 * Decodes pixels packed several to a byte, most significant bits first. Each sample is a delta
 * added to a running sum masked to the sample width, and the sum indexes a value table for the
 * output. The sum is a field zeroed by startRow and saved by both decodePixels and advanceState.
 * shift in one method and bitOffset in the other give where in the current byte to begin.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * Sub-byte differencing reader with pixel decoding
 */
public class SubByteDifferencingDecoder extends ScanlineDecoderBase {
    private byte accumulator;
    private final byte bitMask;
    /**
     * Indexed by the masked sum, so it needs 1 << bitsPerPixel entries.
     */
    private final int[] valueTable;

    public SubByteDifferencingDecoder(int bitsPerPixel, int width, int height, int[] valueTable, Rectangle2 area) {
        super(bitsPerPixel, width, height, area.getLayout());
        // All-ones mask of the sample width; 4 bits per pixel gives 0x0F.
        this.bitMask = (byte)((1 << bitsPerPixel) - 1);
        this.valueTable = valueTable;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.castArray(dest, int[].class);
        int pixelStride = this.getBitsPerPixel();
        int shiftLimit = Math.max(pixelStride, 8);

        byte bitMask = this.bitMask;
        byte sum = this.accumulator;
        int[] table = this.valueTable;
        for(int pixelChunk; count > 0; count -= pixelChunk) {
            // The pixels left in the current byte, capped at the count still wanted.
            pixelChunk = MathUtil.min(count, (shiftLimit - shift) / pixelStride);
            byte srcByte = src.getByte(offset);
            for(int i = 1; i <= pixelChunk; i++) {
                // The shift amount picks pixel i of the chunk from the high end. With 4 bits and
                // shift 0, pixel 1 shifts right by 4 and pixel 2 by 0.
                sum = (byte)((sum & 0xff) + ((byte)(((srcByte & 0xff) >> (shiftLimit - shift - i * pixelStride)) & (bitMask  & 0xff)) & 0xff));
                // Masking wraps the sum at the sample width: at 4 bits, 0xF plus 2 gives 1.
                sum = (byte)(sum & 0xff & (bitMask  & 0xff));
                output[outIndex[0]++] = table[sum & 0xff];
            }

            shift += pixelStride * pixelChunk;
            if (shift == shiftLimit) {
                shift = 0;
                offset++;
            }
        }

        this.accumulator = sum;
    }

    @Override
    protected void startRow() {
        this.accumulator = 0;
    }

    @Override
    protected void advanceState(ByteSource src, int srcOffset, int bitOffset, int count) {
        int pixelStride = this.getBitsPerPixel();
        int shiftLimit = Math.max(pixelStride, 8);

        byte bitMask = this.bitMask;
        byte sum = this.accumulator;
        for(int pixelChunk; count > 0; count -= pixelChunk) {
            // Mirrors the chunk walk of decodePixels but writes no output.
            pixelChunk = MathUtil.min(count, (shiftLimit - bitOffset) / pixelStride);
            byte srcByte = src.getByte(srcOffset);
            for(int i = 1; i <= pixelChunk; i++) {
                sum = (byte)((sum & 0xff) + ((byte)(((srcByte & 0xff) >> (shiftLimit - bitOffset - i * pixelStride)) & (bitMask  & 0xff)) & 0xff));
                sum = (byte)(sum & 0xff & (bitMask  & 0xff));
            }

            bitOffset += pixelStride * pixelChunk;
            if (bitOffset == shiftLimit) {
                bitOffset = 0;
                srcOffset++;
            }
        }

        this.accumulator = sum;
    }
}
