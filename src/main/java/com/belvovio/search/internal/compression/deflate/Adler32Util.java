/*
 * Computes Adler-32 checksums over a byte range, continuing from an earlier checksum so a long
 * input can be processed in pieces. The two methods run the same algorithm and differ only in
 * where bytes come from: a plain array or a ByteSource. Each method unpacks the running value into
 * two 16-bit sums, adds bytes in blocks, reduces both sums after each block and packs them back
 * into one value.
 */
package com.belvovio.search.internal.compression.deflate;

import com.belvovio.search.internal.buffers.ByteSource;

// Adler-32 checksum computation.
public final class Adler32Util {

    /**
     * The checksum of earlier data is passed in as adler. A null array returns 1, the Adler-32
     * starting value, whatever adler was. A zero or negative length returns adler with only its
     * low 32 bits kept. Example: adler 1 and the single byte 1 give s1 = 1 + 1 = 2 and s2 = 0 + 2
     * = 2, which packs to 0x00020002.
     */
    public static long updateBytes(long adler, byte[] bytes, int offset, int length) {
        if (bytes == null)
            return 1;

        int n;
        // s1 is the running byte sum from the low half, and s2 is the running sum of the s1 values
        // from the high half.
        long s1 = adler & (long)0xffff;
        long s2 = (adler >> 16) & (long)0xffff;

        while (length > 0) {
            // sums are reduced modulo 65521 after at most 5552 bytes
            n = length < 5552 ? length : 5552;
            length -= n;
            // Sixteen bytes are handled per pass, and any remainder goes to the loop below. For
            // example, a block of 20 bytes takes one pass here and then 4 single steps.
            while (n >= 16) {
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes[offset++] & (long)0xff);
                s2 += s1;
                n -= 16;
            }
            // This guard is needed because the do-while runs once before it tests. With n at 0 it
            // would read one extra byte and then count down from -1.
            if (n != 0) {
                do {
                    s1 += ((long)bytes[offset++] & (long)0xff);
                    s2 += s1;
                } while (--n != 0);
            }
            // Both sums are reduced modulo 65521, the largest prime below 65536, so each fits in
            // 16 bits before it is packed.
            s1 %= 65521;
            s2 %= 65521;
        }
        return ((s2 & (long)0xffff) << 16) | (s1 & (long)0xffff);
    }

    /**
     * Same algorithm as updateBytes, but offset indexes into the ByteSource through getByte
     * instead of into an array.
     */
    public static long updateFrom(long adler, ByteSource bytes, int offset, int length) {
        if (bytes == null)
            return 1;

        int n;
        long s1 = adler & (long)0xffff;
        long s2 = (adler >> 16) & (long)0xffff;

        while (length > 0) {
            n = length < 5552 ? length : 5552;
            length -= n;
            while (n >= 16) {
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                s2 += s1;
                n -= 16;
            }
            if (n != 0) {
                do {
                    s1 += ((long)bytes.getByte(offset++) & (long)0xff);
                    s2 += s1;
                } while (--n != 0);
            }
            s1 %= 65521;
            s2 %= 65521;
        }
        return ((s2 & (long)0xffff) << 16) | (s1 & (long)0xffff);
    }

}
