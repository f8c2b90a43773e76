/*
 * Holds header fields and keeps width, height, bounds and DPI inside one ViewportScale. The size
 * setters turn the caller's value into device units through that scale, and the matching getters
 * turn it back, so the DPI values must be set before any size. validate checks the stored fields
 * and, when asked, the checksum that ViewportScale computes from its own data.
 */
package com.belvovio.search.internal.c.a.i.internal.placeable;

import com.belvovio.search.internal.imaging.aB;
import com.belvovio.search.internal.imaging.at;
import com.belvovio.search.internal.c.a.i.coreexceptions.f;
import com.belvovio.search.internal.c.a.i.fileformats.emf.c;
import com.belvovio.search.internal.c.a.i.internal.arrays.B;
import com.belvovio.search.internal.c.a.i.internal.arrays.R;

public class MetafileHeader extends c {
   private short recordType;
   private short headerSize;
   private short version;
   private long fileSize;
   private int flags;
   private long offset;
   private short padding;
   private ViewportScale metrics;
   private boolean checksumEnabled;

   /**
    * deviceDpi stays 0 here, so every ViewportScale conversion returns its input unchanged.
    * checksumEnabled stays false.
    */
   public MetafileHeader() {
      this.metrics = new ViewportScale();
      this.metrics.setLogicalDpi(com.belvovio.search.internal.c.a.i.internal.kT.a_2.b(96.0F));
   }

   /**
    * The DPI values are set before setWidth and setHeight because those setters scale through
    * them. With deviceDpi still 0 the raw sizes would be stored.
    */
   public MetafileHeader(int width, int height) {
      this.checksumEnabled = true;
      this.metrics = new ViewportScale();
      this.metrics.setDeviceDpi(96);
      this.metrics.setLogicalDpi(com.belvovio.search.internal.c.a.i.internal.kT.a_2.b(96.0F));
      this.setWidth(width);
      this.setHeight(height);
      this.recordType = 1;
      this.offset = 0L;
      this.flags = 0;
      this.headerSize = 9;
      this.version = 768;
   }

   public short getRecordType() {
      return this.recordType;
   }

   public void setRecordType(short recordType) {
      this.recordType = recordType;
   }

   public short getHeaderSize() {
      return this.headerSize;
   }

   public void setHeaderSize(short headerSize) {
      this.headerSize = headerSize;
   }

   public short getVersion() {
      return this.version;
   }

   public void setVersion(short version) {
      this.version = version;
   }

   public long getFileSize() {
      return this.fileSize;
   }

   public void setFileSize(long fileSize) {
      this.fileSize = fileSize;
   }

   public int getFlags() {
      return this.flags;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public long getOffset() {
      return this.offset;
   }

   public void setOffset(long offset) {
      this.offset = offset;
   }

   public short getPadding() {
      return this.padding;
   }

   public void setPadding(short padding) {
      this.padding = padding;
   }

   public ViewportScale getMetrics() {
      return this.metrics;
   }

   public boolean isChecksumEnabled() {
      return this.checksumEnabled;
   }

   public void setChecksumEnabled(boolean checksumEnabled) {
      this.checksumEnabled = checksumEnabled;
   }

   /**
    * Goes through scaleToDevice on the way in and toLogicalPixels on the way out.
    */
   public int getWidth7() {
      return this.metrics.getScaledPixelSize().getWidth();
   }

   /**
    * Only the width parts change. The new size keeps the current pixel height, and the new bounds
    * keep left, top and height.
    */
   public void setWidth(int width) {
      this.metrics.copyPixelSizeTo(new aB(this.metrics.scaleToDevice(width), this.metrics.getPixelSize().getHeight()));
      at bounds = this.metrics.getBounds();
      this.metrics.copyBoundsTo(new at(bounds.getLeft(), bounds.getTop(), this.metrics.scaleToDevice(width), bounds.getHeight()));
   }

   public int getHeight4() {
      return this.metrics.getScaledPixelSize().getHeight();
   }

   public void setHeight(int height) {
      this.metrics.copyPixelSizeTo(new aB(this.metrics.getPixelSize().getWidth(), this.metrics.scaleToDevice(height)));
      at bounds = this.metrics.getBounds();
      this.metrics.copyBoundsTo(new at(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), this.metrics.scaleToDevice(height)));
   }

   /**
    * Record type 0 is judged only by checksumEnabled. Other types need type 1 or 2, headerSize 9,
    * padding 0 and fileSize above 0, so type 2 with size 9, padding 0 and fileSize 100 passes. The
    * checksum runs only after the field check passes, with verifyChecksum true and checksumEnabled
    * set, and a mismatch throws instead of returning false.
    */
   public final boolean validate(boolean verifyChecksum) {
      boolean knownType = this.recordType == 1 || this.recordType == 2;
      boolean valid;
      if(this.recordType == 0) {
         valid = this.checksumEnabled;
      } else {
         valid = knownType & this.headerSize == 9 & this.padding == 0 & this.fileSize > 0L;
      }

      if(valid && verifyChecksum && this.checksumEnabled) {
         valid = this.metrics.verifyChecksum();
         if(!valid) {
            throw new f(B.a(new String[]{"Invalid checksum - ", R.b(this.metrics.getExpectedChecksum())}));
         }
      }

      return valid;
   }
}
