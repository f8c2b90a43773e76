/*
 * Writes bitmap pixel rows to a stream, with subclasses supplying `packRow` to turn colours into
 * bytes for one bit depth. `writeRow` either block-encodes the whole area or packs it into a byte
 * buffer and stores it row by row at computed stream offsets. `readRow` merges the partial bytes
 * at a span's edges into the given pixel bytes before storing them the same way. `carry` is shared
 * across calls and holds a byte that is only partly filled, so calls must come in the order their
 * pixels lie in the file.
 */
package com.belvovio.search.internal.bmp.pixels;

import com.belvovio.search.internal.vendor.media.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.media.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.vendor.media.imaging.internal.blockcodec.BlockCodec;
import com.belvovio.search.internal.vendor.media.imaging.multithreading.InterruptionMonitor;
import com.belvovio.search.internal.vendor.media.imaging.multithreading.InterruptionMonitors;

public abstract class PackedRowWriter extends ScanlineMapper {
  private byte[] buffer;
  /**
   * Stays null when a pixel fills a byte or more.
   */
  private int[] bitMasks;
  /**
   * `packBits` ORs pixel bits into this byte, and `writeRow` seeds and refills it between calls.
   */
  private byte carry;

  protected PackedRowWriter(BitmapFile header, WrappedStream stream, ColorPalette colorPalette) {
    super(header, stream, colorPalette);

    int bytesPerSample = header.getBitsPerPixel();
    // Masking with `0xffff` reads the depth as an unsigned value; only depths below 8 get masks.
    if ((((bytesPerSample) & 0xffff) < 8)) {
      // One mask per pixel packed into a byte, most significant pixel first.
      int count = 8 / ((bytesPerSample) & 0xffff);
      int mask = (1 << ((bytesPerSample) & 0xffff)) - 1;
      this.bitMasks = new int[count];
      for (int i = 0; i < count; i++) {
        // For 4 bits, `count` is 2 and the masks are `0xF0`, `0x0F`; for 1 bit they run from
        // `0x80` down to `0x01`.
        bitMasks[i] = mask << ((bytesPerSample) & 0xffff) * (count - i - 1);
      }
    }
  }

  public byte[] getBuffer() {
    return this.buffer;
  }

  public void setBuffer(byte[] value) {
    this.buffer = value;
  }

  /**
   * True when `BlockCodec` does not treat the header's compression code as native.
   */
  public final boolean requiresConversion() {
    return !BlockCodec.isNativeFormat(this.getHeader().getCompression());
  }

  protected abstract void packRow(byte[] buffer, int[] colors, Rectangle2 target, BitmapSettings settings);

  /**
   * Compressed headers skip packing and go through `BlockCodec`; otherwise the buffer is sized as
   * the layout width times the target height.
   */
  public void writeRow(Rectangle2 target, int[] colors) {
    if (this.getHeader().isCompressed()) {
      this.writeIndexedRow(colors, target);
    } else {
      BitmapSettings settings = this.computeRowLayout(target);
      byte[] buffer = new byte[settings.width * target.getHeight()];
      // A non-zero `planes` means the first byte is shared with the previous call, so it starts
      // from the saved `carry`.
      if (settings.planes != 0) {
        buffer[0] = this.carry;
      }

      this.packRow(buffer, colors, target, settings);
      // For palettized headers the bytes written come from `getBuffer`, not the local array, and
      // go out in one write at the current stream position.
      boolean usedInternalBuffer = this.getHeader().isPalettized();
      if (usedInternalBuffer) {
        buffer = this.getBuffer();
      }

      // Unless flipped, the last byte is held back as `carry`, and one byte fewer is counted per
      // row.
      if (!settings.flipped) {
        --settings.width;
        this.carry = buffer[buffer.length - 1];
      }

      if (usedInternalBuffer) {
        this.getStreamContainer().write(buffer);
      } else {
        // Rows go out at `offset`, `offset + length`, and so on for each row of the target.
        this.writeRows(buffer, settings.width, settings.lastRowWidth, settings.offset, settings.length, target.getHeight());
      }
    }
  }

  /**
   * Fills the partial first and last bytes of the span in `pixels` from `carry` before storing all
   * rows with `writeRows`.
   */
  public void readRow(Rectangle2 target, byte[] pixels, int index) {
    BitmapSettings settings = this.computeRowLayout(target);
    // When the span ends at the image's right edge, `packBits` stores `carry` even if its byte is
    // not full.
    boolean handleAlpha = target.getRight() == this.getHeader().getWidth();
    boolean carryOverCanBeUsed = false;
    if (settings.planes != 0) {
      int bpc = this.getHeader().getBitsPerPixel() & 0xffff;
      int bpr = target.getWidth() * bpc;
      // `planes / bpc` is the first mask slot to fill, meaning the pixels already held in the
      // shared byte.
      int padding = settings.planes / bpc;
      this.packBits(bpc, padding, bpr, pixels, index, handleAlpha);
      carryOverCanBeUsed = true;
    }

    if (!settings.flipped) {
      --settings.width;
      int targetLeft = this.getHeader().getBitsPerPixel() & 0xffff;
      int rowCarry = target.getLeft() * targetLeft / 8;
      int rowEnd = target.getRight() * targetLeft;
      // Index of the span's last byte. For example, 4 bits with left 1 and right 3 gives
      // `rowCarry` 0 and `rowEnd` 12, so `next` is `index + 1`.
      int next = (rowEnd - 1) / 8 - rowCarry + index;
      // Skipped when the leading step already handled a span whose first and last byte are the
      // same.
      if (!carryOverCanBeUsed || next != index) {
        int padding2 = rowEnd % 8;
        int bpr2 = target.getWidth() * targetLeft;
        // Bits of the last byte beyond the span's own bits; clamped so a span wider than one byte
        // starts at mask 0.
        int bypassBits = padding2 - bpr2;
        if (bypassBits < 0) {
          bypassBits = 0;
        }

        int finishedPadding = bypassBits / targetLeft;
        int pad = padding2 - bypassBits;
        this.packBits(targetLeft, finishedPadding, pad, pixels, next, handleAlpha);
      }
    }

    this.writeRows(pixels, settings.width, settings.lastRowWidth, settings.offset, settings.length, target.getHeight());
  }

  private void writeIndexedRow(int[] pixels, Rectangle2 target) {
    byte[] buffer = new byte[BlockCodec.getBufferSize(target.getWidth(), target.getHeight())];
    BlockCodec.encode(this.getHeader().getCompression(), pixels, buffer, target);
    this.getStreamContainer().write(buffer);
  }

  /**
   * Every row is written with the same length, `mainRowLength` or `lastRowLength`, stepping the
   * stream offset by `stride`.
   */
  private void writeRows(byte[] buffer, int mainRowLength, int lastRowLength, long initialOffset, long stride, int count) {
    InterruptionMonitor activity = InterruptionMonitors.getCurrent();
    // With `mainRowLength` 10 and a `count` of 3, a 30-byte buffer uses 10; any other length uses
    // `lastRowLength`.
    int rowLength = buffer.length == mainRowLength * count ? mainRowLength : lastRowLength;
    int position = 0;
    WrappedStream stream = this.getStreamContainer();

    for (int y = 0; y < count; ++y) {
      // Check for interruption every 64 rows.
      if ((y & 63) == 0 && activity.isInterrupted()) {
        throw new OperationInterruptedException("The operation has been interrupted.");
      }

      stream.setPosition(initialOffset);
      stream.write(buffer, position, rowLength);
      position += rowLength;
      initialOffset += stride;
    }

  }

  /**
   * Starting at mask slot `index`, ORs the masked bits of `row[i]` into `carry`, consuming `bc`
   * bits per slot until `bits` runs out.
   */
  private void packBits(int bc, int index, int bits, byte[] row, int i, boolean useCarry) {
    while (index < this.bitMasks.length && bits > 0) {
      this.carry = (byte) ((this.carry & 255) | (byte) (((255 & row[i]) & this.bitMasks[index])) & 255);
      bits -= bc;
      ++index;
    }

    // Stores `carry` once every slot of the byte is filled, or when forced. For example, `bc` 4
    // starting at slot 1 fills slot 1 and reaches length 2.
    if (index == this.bitMasks.length || useCarry) {
      row[i] = this.carry;
      this.carry = 0;
    }
  }
}
