/*
 * Converts between bytes and flat boolean bit arrays and reshapes grids of bits for the
 * transparency-mask handling in BmpPixelCodec. toBools expands bytes into bits, splitRows cuts a
 * padded flat array into rows, reverseRows flips the row order and flatten joins the rows back
 * together. toBytes packs bits into bytes, optionally regrouping them first through packReversed.
 */
package com.belvovio.search.internal.icodec;

import com.belvovio.search.internal.bundled.lib.imaging.internal.arrays.ArrayUtil;
import com.belvovio.search.internal.bundled.lib.imaging.internal.bits.BitWriter;
import com.belvovio.search.internal.bundled.lib.imaging.internal.buffers.BitBuffer;
import com.belvovio.search.internal.bundled.lib.imaging.internal.lists.EventSource;
import com.belvovio.search.internal.bundled.lib.imaging.system.collections.Generic.ObjectList;

public final class BitPacker {
    public static byte[] toBytes(boolean[] bits, boolean reverse) {
        BitWriter bw = new BitWriter(reverse ? packReversed(bits) : bits);
        // One byte is made per full group of eight bits, so 20 bits give 2 bytes and the last 4
        // bits are not stored.
        byte[] dst = new byte[bits.length / 8];
        bw.writeTo(dst, 0);
        return dst;
    }

    public static boolean[] toBools(byte[] bytes) {

        final int bitsPerByte = 8;
        BitBuffer buffer = new BitBuffer(bytes.length * bitsPerByte);
        boolean[] tmp = new boolean[bitsPerByte];

        for (byte b : bytes) {

            // tmp[0] receives the least significant bit, so 0x01 sets only tmp[0] before the
            // reverse call below.
            tmp[0] = (((b & 0xFF) & 1) != 0);
            tmp[1] = (((b & 0xFF) & 2) != 0);
            tmp[2] = (((b & 0xFF) & 4) != 0);
            tmp[3] = (((b & 0xFF) & 8) != 0);
            tmp[4] = (((b & 0xFF) & 16) != 0);
            tmp[5] = (((b & 0xFF) & 32) != 0);
            tmp[6] = (((b & 0xFF) & 64) != 0);
            tmp[7] = (((b & 0xFF) & 128) != 0);

            ArrayUtil.reverse(tmp);
            buffer.append(tmp);
        }

        return buffer.toArray();
    }

    public static boolean[] flatten(boolean[][] pattern) {
        BitBuffer buffer = new BitBuffer(8 * 25);
        for (boolean[] row : pattern) {
            buffer.append(row);
        }
        return buffer.toArray();
    }

    public static boolean[][] splitRows(boolean[] pattern, int rows, int innerLength) {

        boolean[][] split = new boolean[rows][];
        // Rows may be padded. With 64 bits, 2 rows and innerLength 20, wrapLength is 32, so bits 0
        // to 19 and 32 to 51 are kept and the padding is dropped. A rows value of 0 throws
        // ArithmeticException.
        int wrapLength = pattern.length / rows;
        for (int i = 0; i < rows; i++) {
            split[i] = new boolean[innerLength];
            System.arraycopy(pattern, i * wrapLength, split[i], 0, innerLength);
        }
        return split;
    }

    public static boolean[][] reverseRows(boolean[][] pattern) {

        // Only the order of the rows changes; the bits within each row keep their order.
        ObjectList<boolean[]> buffer = new ObjectList<boolean[]>();
        for (boolean[] row : pattern) {
            buffer.addItem(row);
        }

        buffer.reverse();
        return buffer.toArray(new boolean[0][0]);
    }

    private static boolean[] packReversed(boolean[] bits) {
        BitBuffer buffer = new BitBuffer(bits.length);
        EventSource<Boolean> stack = new EventSource<Boolean>(8);

        int i = 0;
        // Only whole groups of eight are taken, so a trailing group shorter than eight bits is
        // left out of the result.
        while (i <= bits.length - 8) {
            for (int k = 0; k < 8; k++) {
                stack.add(bits[i++]);
            }
            for (boolean b : stack.toArray(new Boolean[0])) {
                buffer.addBit(b);
            }
            stack.clear();
        }

        return buffer.toArray();
    }
}
