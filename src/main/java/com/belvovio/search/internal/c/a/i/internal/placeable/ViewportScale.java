/*
 * Stores a pixel size, a bounds rectangle, two DPI values and the checksum inputs. It converts
 * lengths between logical and device units by the ratio deviceDpi / logicalDpi. A deviceDpi of 0
 * turns each conversion into a pass-through. getPixelSize and getBounds return the held instances,
 * so callers see later changes, and the dirty flag is only stored.
 */
package com.belvovio.search.internal.c.a.i.internal.placeable;

import com.belvovio.search.internal.imaging.aB;
import com.belvovio.search.internal.imaging.at;
import com.belvovio.search.internal.imaging.au;
import com.belvovio.search.internal.c.a.i.internal.arrays.W;
import com.belvovio.search.internal.c.a.i.internal.qh.c;

public class ViewportScale {
   private final aB pixelSize = new aB();
   private final at bounds = new at();
   private int expectedChecksum;
   private int seed;
   private int deviceDpi;
   private int dataLength;
   private int logicalDpi;
   private boolean dirty;

   public int getExpectedChecksum() {
      return this.expectedChecksum;
   }

   public void setExpectedChecksum(int expectedChecksum) {
      this.expectedChecksum = expectedChecksum;
   }

   public int getSeed() {
      return this.seed;
   }

   public void setSeed(int seed) {
      this.seed = seed;
   }

   public int getDeviceDpi() {
      return this.deviceDpi;
   }

   public void setDeviceDpi(int deviceDpi) {
      this.deviceDpi = deviceDpi;
   }

   public int getDataLength() {
      return this.dataLength;
   }

   public void setDataLength(int dataLength) {
      this.dataLength = dataLength;
   }

   public at getBounds() {
      return this.bounds;
   }

   public void copyBoundsTo(at value) {
      value.k(this.bounds);
   }

   public aB getPixelSize() {
      return this.pixelSize;
   }

   public void copyPixelSizeTo(aB value) {
      value.c(this.pixelSize);
   }

   public aB getScaledPixelSize() {
      return new aB(this.toLogicalPixels(this.pixelSize.getWidth()), this.toLogicalPixels(this.pixelSize.getHeight()));
   }

   public void setLogicalDpi(int logicalDpi) {
      this.logicalDpi = logicalDpi;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   // XOR of the header's 16-bit words
   public long computeChecksum() {
      // In Java & binds tighter than ^, so each 0xffff mask covers only its own bounds term. seed
      // and deviceDpi enter unmasked, and dataLength adds its low and high 16 bits as two separate
      // terms.
      return 0L ^ 0xcdd7L ^ 0x9ac6L ^ this.seed ^ 0xffff & this.bounds.getLeft() ^ 0xffff & this.bounds.getTop() ^ 0xffff & this.bounds.getRight()
            ^ 0xffff & this.bounds.getBottom() ^ this.deviceDpi ^ this.dataLength & 0xffffL ^ (this.dataLength & 0xffff0000L) >> 16;
   }

   public boolean verifyChecksum() {
      // The int expectedChecksum is widened to long for the comparison.
      return this.computeChecksum() == this.expectedChecksum;
   }

   public int toLogicalPixels(int value) {
      return com.belvovio.search.internal.c.a.i.internal.kT.a_2.b(this.scaleToLogical(value));
   }

   public float scaleToLogical(int value) {
      // With deviceDpi 192 and logicalDpi 96, a value of 200 becomes 100. scaleToDevice does the
      // reverse, turning 100 into 200.
      return this.deviceDpi != 0?(float)value * this.logicalDpi / this.deviceDpi:value;
   }

   public int scaleToDevice(int value) {
      // The product is formed in double before dividing, so it cannot overflow int, and the result
      // then goes through kT.a_2.c.
      return this.deviceDpi != 0?com.belvovio.search.internal.c.a.i.internal.kT.a_2.c((double)value * this.deviceDpi / this.logicalDpi):value;
   }

   public final int toRoundedDevice(float value) {
      return c.e(this.deviceDpi != 0?W.d((double)(value * this.deviceDpi) / this.logicalDpi):value);
   }

   public at scaleRectToDevice(at rect) {
      // Left, top, width and height are each scaled on their own, so the right and bottom edges
      // follow from the scaled width and height.
      return new at(this.scaleToDevice(rect.getLeft()), this.scaleToDevice(rect.getTop()), this.scaleToDevice(rect.getWidth()), this.scaleToDevice(rect.getHeight()));
   }

   public final at scaleRectFromFloat(au rect) {
      return new at(this.toRoundedDevice(rect.getLeft()), this.toRoundedDevice(rect.getTop()), this.toRoundedDevice(rect.getWidth()), this.toRoundedDevice(rect.getHeight()));
   }
}
