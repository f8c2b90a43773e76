package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Narrows the bit depth by merging several source bytes into one output byte. It uses only the
 * first 256-entry table built by PackedLookupConverter.
 */
class PackedBitsConverter extends PackedLookupConverter {
    /**
     * This is a field, so bits not flushed at the end of the last row carry into the next call.
     */
    private byte pendingByte;

    @Override
    protected void convert(byte[] src, int srcOffset, int srcBitOffset, int srcBytes, int rows, byte[] dst, int dstOffset, int dstStride) {
        int scanLineBytesRequired = (((srcBitOffset + srcBytes * sourceBitsPerPixel - 1) / 8) - (srcBitOffset / 8) + 1);
        int multiplier = sourceBitsPerPixel / destinationBitsPerPixel;
        // For example, 8 to 4 bits gives multiplier 2, so each entry is shifted right by 0 and
        // then by 4, and two source bytes fill one output byte.
        int processing = multiplier * 8;
        int bits = 8 / multiplier;
        int group = srcBitOffset % processing / 8;
        // a partly filled byte is flushed when the row reaches the right edge of the area, and at the end of every row but the last
        boolean flag = ((srcBitOffset + srcBytes * sourceBitsPerPixel - 1) / 8 == (sourceBounds.getRight() * sourceBitsPerPixel - 1) / 8);
        for (int y = 0; y < rows; y++) {
            int input = srcOffset + sourceStride * y;
            int buffer = dstOffset + y * dstStride;
            int iOut = 0;
            int start = group;
            for (int iBit = 0; iBit < scanLineBytesRequired; iBit++) {
                byte w = src[input++];
                byte r = (byte) ((packedLookupTable[w & 255] & 255) >> (bits * start));
                pendingByte = (byte) (pendingByte | r);
                if (++start == multiplier) {
                    start = 0;
                    dst[buffer + iOut++] = pendingByte;
                    pendingByte = 0;
                }
            }
            if ((flag || y < rows - 1) && start > 0) {
                dst[buffer + iOut] = pendingByte;
                pendingByte = 0;
            }
        }
    }

}
