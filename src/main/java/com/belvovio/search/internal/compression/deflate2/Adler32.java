/*
 * Computes the Adler-32 running checksum: the caller passes the previous value (1 to start) and
 * gets it extended over len bytes of buff from index; ZlibInflater and ZlibStream use it to check
 * or build zlib trailers.
 */
package com.belvovio.search.internal.compression.deflate2;

final class Adler32
{
  // largest prime smaller than 65536 
  private static final int BASE = 65521;
  // bytes summed before the sums are reduced modulo BASE
  private static final int NMAX = 5552;

  /**
   * s1 is the low 16 bits (byte sum plus the initial 1) and s2 the high 16 bits (sum of the s1
   * values); from adler 1, one byte 97 gives s1 = 98, s2 = 98, so 98 << 16 | 98. A null buffer
   * returns the start value 1; len 0 returns adler with both halves masked to 16 bits.
   */
  public static long update(long adler, byte[] buff, int index, int  len) {

    if (buff == null) {
      return 1L;
    }

    long s1 = adler & 0xffff;
    long s2 = (adler >> 16) & 0xffff;
    int k;

    while (len > 0) {
      k = len < NMAX?len:NMAX;
      len -= k;
      while (k >= 16) {
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          s1 += buff[index++] & 0xff; s2 += s1;
          k -= 16;
      }
      if (k != 0) {
          do {
              s1 += buff[index++] & 0xff; s2 += s1;
          }
          while (--k != 0);
      }
      s1 %= BASE;
      s2 %= BASE;
    }
    return (s2 << 16) | s1;
  }
}
