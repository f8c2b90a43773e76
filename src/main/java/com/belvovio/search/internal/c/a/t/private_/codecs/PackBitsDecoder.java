/*
 * Turns int samples into PackBits-style packed rows. A chunked converter from TiffRowDecoder feeds
 * StripSink, which hands each row to RunLengthStrip for packing into a strip buffer and writes
 * that buffer to the output whenever a strip's rows have been counted. Both helpers are made on
 * the first decodeSamples call and bound to that call's output; byte input always throws.
 */
package com.belvovio.search.internal.c.a.t.private_.codecs;

import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.errors.DecodeException;
import com.belvovio.search.internal.c.a.t.private_.output.FlushableSink;
import com.belvovio.search.internal.c.a.t.private_.output.ImageOutput;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public class PackBitsDecoder extends TiffRowDecoder {

  private StripSink sink;
  private TiffRowDecoder.ChunkedDataConverter decoder;

  public PackBitsDecoder(TiffOptions options, int width, int height) {
    super(options, width, height);
  }

  @Override
  public void decodeSamples(int[] indices, IntRect bounds, ImageOutput writer) {
    if (decoder == null) {
      int rows = getRowsPerStrip();
      decoder = createDecoder(getOptions(), getWidth(), getHeight(), rows);

      RunLengthStrip strip = new RunLengthStrip(writer, rows, getOptions().getBitsPerPixel(), getWidth());
      strip.reset();
      sink = new StripSink(strip, getHeight(), rows);
    }

    decoder.writeIntPixels(indices, sink);
  }

  @Override
  public void decodeBytes(byte[] data, IntRect area, ImageOutput output, RenderState state) {
    throw new EvalException();
  }

  private static class RunLengthStrip {
    private final ImageOutput writer;
    private final int rowBytes;
    private final int bufferSize;
    private byte[] buffer;
    private int bufferPos;

    public RunLengthStrip(ImageOutput writer, int rows, int bpp, int width) {
      this.writer = writer;

      int bytesRowCount = (bpp * width + 7) / 8;
      // Each row may grow by one count byte per 128 bytes: bpp 1 and width 1000 give 125 row
      // bytes, 126 with overhead, and 1008 for 8 rows.
      this.bufferSize = (bytesRowCount + (bytesRowCount + 127) / 128) * rows;
      this.rowBytes = bytesRowCount;
    }

    public final void reset() {
      buffer = new byte[bufferSize];
      bufferPos = 0;
    }

    /**
     * Writes only the bytes packed so far, then advances the output by the given row count.
     */
    public final void flushRow(int advance) {
      writer.writeBytes(buffer, bufferPos);
      writer.advance(advance);
    }

    /**
     * rowLength must be a whole multiple of rowBytes: 250 with rowBytes 125 packs two pieces,
     * while 130 packs one piece and then throws on the 5 left over.
     */
    public final void packRow(byte[] row, int rowLength) {
      int pos = 0;
      int remain = rowLength;

      do {
        bufferPos = packRun(row, pos, rowBytes, buffer, bufferPos);
        pos += rowBytes;
        remain -= rowBytes;
      } while (remain >= rowBytes);

      if (remain != 0) {
        throw new DecodeException("The strip has corrupt data and cannot be decoded.");
      }
    }

    // Repeated bytes are written as a negative count and the byte, other bytes as a literal run led by its count - 1.
    private static int packRun(byte[] src, int srcPos, int srcLen, byte[] dst, int dstPos) {
      int srcMax = srcPos + srcLen - 1;
      int srcMaxDec = srcMax - 1;

      while (srcPos <= srcMax) {
        int runLen = 1;
        byte value = src[srcPos];

        // Repeats are capped at 127, so AA AA AA becomes count byte -2 (0xFE) followed by AA.
        while (runLen < 0x7F && srcPos < srcMax && src[srcPos] == src[srcPos + 1]) {
          runLen++;
          srcPos++;
        }

        if (runLen > 1) {
          srcPos++;
          dst[dstPos++] = (byte) (-(runLen - 1) & 0xFF);
          dst[dstPos++] = value;
        }

        runLen = 0;
        int pos = dstPos;
        // Literal bytes go after a count slot reserved at pos; the run stops at 128 bytes or where
        // three equal bytes begin, so a pair of equal bytes stays in the literal.
        while (runLen < 0x80 && (srcPos < srcMax && (src[srcPos] & 0xFF) != (src[srcPos + 1] & 0xFF)
                || srcPos < srcMaxDec && (src[srcPos] & 0xFF) != (src[srcPos + 2] & 0xFF))) {
          runLen++;
          dst[++dstPos] = src[srcPos++];
        }

        if (runLen > 0) {
          dst[pos] = (byte) ((runLen - 1) & 0xFF);
          dstPos++;
        }

        // A single last byte joins the literal just written if it has room, raising its count by
        // one; otherwise it becomes its own literal with count 0.
        if (srcPos == srcMax) {
          if (runLen > 0 && runLen < 0x80) {
            dst[pos]++;
            dst[dstPos++] = src[srcPos++];
          } else {
            dst[dstPos++] = 0;
            dst[dstPos++] = src[srcPos++];
          }
        }
      }

      return dstPos;
    }
  }

  /**
   * Counts rows reported through advance and flushes the strip once a strip's rows are done; width
   * holds the rows-per-strip argument.
   */
  private static class StripSink implements ImageOutput, FlushableSink {

    private final RunLengthStrip strip;
    private final int height;
    private final int width;

    private int start;
    private int total;
    private int counter;

    public StripSink(RunLengthStrip strip, int height, int rows) {
      this.width = rows;
      this.strip = strip;
      this.height = height;
      // reset renews the strip buffer, so it must run after strip is assigned.
      reset();
    }

    @Override
    public final void flush() {
      // flush counts a whole strip of start rows at once.
      advance(start);
    }

    @Override
    public final void advance(int offset) {
      // With height 10 and 4 rows per strip, flushes cover 4, 4 and 2 rows; the buffer is renewed
      // only while rows remain.
      counter -= offset;
      if (counter == 0) {
        int trim = MathClamp.min(start, total);
        strip.flushRow(trim);
        total -= trim;

        if (total > 0) {
          counter = MathClamp.min(start, total);
          strip.reset();
        }
      }
    }

    @Override
    public final void writeBytes(byte[] values, int len) {
      strip.packRow(values, len);
    }

    @Override
    public final void reset() {
      start = width;
      total = height;
      counter = start;
      strip.reset();
    }
  }
}
