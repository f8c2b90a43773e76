/*
 * Builds and reads the 1-bit-per-pixel transparency mask that follows a BMP bitmap in icon data.
 * Each row is padded to a multiple of 32 bits, and rows are stored bottom to top. Both directions
 * go through BitPacker.
 */
package com.belvovio.search.internal.icodec;

public final class BmpPixelCodec {
    public static byte[] encodePixels(int[] pixels, int width, int height) {
        int alignedWidth = alignTo32(width);
        byte[] outData = new byte[rowBytes(width, height)];
        // Only the first width entries are written for each row, so the padding bits stay false
        // for every row.
        boolean[] rowBits = new boolean[alignedWidth];

        for (int row = 0; row < height; row++) {
            int rowSourceStart = row * width;

            // Transfer pixel bits from this row to the row bits buffer
            for (int col = 0, bitIndex = 0; col < width; col++, bitIndex++) {
                // The >> operator keeps the sign, so only an alpha of exactly 0 yields true.
                rowBits[bitIndex] = (pixels[rowSourceStart + col] >> 24) == 0; // True when transparent
            }

            // Reverse row indexing (BMP image rows are stored bottom to top)
            int outRowIdx = ((height - 1) - row) * alignedWidth / 8;

            // Pack bits (reversed) to bytes
            System.arraycopy(BitPacker.toBytes(rowBits, true), 0, outData, outRowIdx, alignedWidth / 8);
        }
        return outData;
    }

    public static boolean[] decodePixels(byte[] data, int width, int height) {
        int maskLength = rowBytes(width, height);
        // The mask is taken as the last rowBytes bytes of data. If data is shorter than that, the
        // start is negative and the copy throws.
        int dataMaskStart = data.length - maskLength;
        byte[] rawMask = new byte[maskLength];
        System.arraycopy(data, dataMaskStart, rawMask, 0, maskLength);

        boolean[] flatMap = BitPacker.toBools(rawMask);
        boolean[][] rowMap = BitPacker.splitRows(flatMap, height, width);
        rowMap = BitPacker.reverseRows(rowMap);
        return BitPacker.flatten(rowMap);
    }

    public static int rowBytes(int width, int height) {
        int alignedWidth = alignTo32(width);
        // Width 20 and height 16 align to 32 bits, giving 32 * 16 / 8 = 64 bytes.
        return alignedWidth * height / 8;
    }

    public static int alignTo32(int value) {
        // Steps up by one per call, so 33 reaches 64 after 31 recursive calls.
        return (value % 32 == 0) ? value : alignTo32(value + 1);
    }
}
