/*
 * Holds the flags, sizes and chunk values for one image, shared by WebpChunkReader, its decoders
 * and WebpWriter. The reader fills it chunk by chunk and the writer reads it back, so a field set
 * in one place is consumed in the other. Its only logic packs flag bits to and from single bytes
 * and clamps the quality.
 */
package com.belvovio.search.internal.webp;

import com.belvovio.search.internal.c.a.i.internal.bits.BitArray;

public class WebpFrameState {
   private boolean lossless;
   private boolean icc;
   private boolean alpha;
   private boolean exif;
   private boolean xmp;
   private boolean animated;
   /**
    * xOffset and yOffset hold the image or canvas width and height used by both reader and writer.
    */
   private int xOffset;
   private int yOffset;
   /**
    * Current chunk type code; the reader dispatches on it and the writer uses it to choose which
    * chunk and encoder to emit.
    */
   private int dataOffset;
   private int highBits;
   int midBits;
   private int lowBits;
   private long timestamp;
   private int chunkSize;
   private int paddedSize;
   private int chunkStart;
   private int width;
   private short blendMode;
   private int stride;
   private int length;
   private int frameCount;
   private int alphaSize;
   /**
    * Carries the ICC profile bytes, filled by readIccpChunk and emitted by writeIccpChunk.
    */
   private byte[] alphaData;
   private float quality;

   public boolean isLossless() {
      return this.lossless;
   }

   public void setLossless(boolean lossless) {
      this.lossless = lossless;
   }

   public boolean isIcc() {
      return this.icc;
   }

   public void setIcc(boolean icc) {
      this.icc = icc;
   }

   public boolean isAlpha() {
      return this.alpha;
   }

   void setAlpha(boolean alpha) {
      this.alpha = alpha;
   }

   public boolean isAnimated() {
      return this.animated;
   }

   public void setAnimated(boolean animated) {
      this.animated = animated;
   }

   public int getXOffset() {
      return this.xOffset;
   }

   public void setXOffset(int xOffset) {
      this.xOffset = xOffset;
   }

   public int getYOffset() {
      return this.yOffset;
   }

   public void setYOffset(int yOffset) {
      this.yOffset = yOffset;
   }

   int getDataOffset() {
      return this.dataOffset;
   }

   public void setDataOffset(int dataOffset) {
      this.dataOffset = dataOffset;
   }

   public int getMidBits() {
      return this.midBits;
   }

   public int getLowBits() {
      return this.lowBits;
   }

   void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   int getChunkSize() {
      return this.chunkSize;
   }

   void setChunkSize(int chunkSize) {
      this.chunkSize = chunkSize;
   }

   int getPaddedSize() {
      return this.paddedSize;
   }

   void setPaddedSize(int paddedSize) {
      this.paddedSize = paddedSize;
   }

   void setChunkStart(int chunkStart) {
      this.chunkStart = chunkStart;
   }

   public int getWidth() {
      return this.width;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public short getBlendMode() {
      return this.blendMode;
   }

   public void setBlendMode(short blendMode) {
      this.blendMode = blendMode;
   }

   void setStride(int stride) {
      this.stride = stride;
   }

   int getLength() {
      return this.length;
   }

   void setLength(int length) {
      this.length = length;
   }

   public final int getFrameCount() {
      return this.frameCount;
   }

   public final void setFrameCount(int frameCount) {
      this.frameCount = frameCount;
   }

   public final int getAlphaSize() {
      return this.alphaSize;
   }

   public final void setAlphaSize(int alphaSize) {
      this.alphaSize = alphaSize;
   }

   public final byte[] getAlphaData() {
      return this.alphaData;
   }

   public final void setAlphaData(byte[] alphaData) {
      this.alphaData = alphaData;
   }

   byte packFlags() {
      // Positions match unpackFlags: 1 animated, 2 xmp, 3 exif, 5 icc; position 4 carries alpha,
      // which unpackFlags does not read back.
      boolean[] flags = new boolean[]{false, this.animated, this.xmp, this.exif, this.alpha, this.icc, false, false};
      byte[] packed = BitUtil.toBytes(flags);
      return packed[0];
   }

   void unpackFlags(byte value) {
      // Bit positions follow BitArray's numbering, the same one packFlags uses.
      BitArray bits = new BitArray(new byte[]{value});
      this.icc = bits.get(5);
      this.exif = bits.get(3);
      this.xmp = bits.get(2);
      this.animated = bits.get(1);
   }

   byte packIndexBits() {
      // highBits goes to positions 5 and 4, midBits to 3 and 2, and lowBits to 1 and 0; the reader
      // tests the resulting byte for nonzero.
      boolean[] flags = new boolean[8];
      BitArray highBitArray = new BitArray(new int[]{this.highBits});
      flags[5] = highBitArray.get(0);
      flags[4] = highBitArray.get(1);
      BitArray midBitArray = new BitArray(new int[]{this.midBits});
      flags[3] = midBitArray.get(0);
      flags[2] = midBitArray.get(1);
      BitArray lowBitArray = new BitArray(new int[]{this.lowBits});
      flags[1] = lowBitArray.get(0);
      flags[0] = lowBitArray.get(1);
      byte[] packed = BitUtil.toBytes(flags);
      return packed[0];
   }

   void unpackIndexBits(byte value) {
      // Takes bits 2–3 and bits 0–1 of the byte, e.g. 13 (binary 1101) gives midBits 3 and lowBits
      // 1; the upper four bits are not kept.
      this.midBits = (value & 255) >> 2 & 3;
      this.lowBits = value & 255 & 3;
   }

   public float getQuality() {
      return this.quality;
   }

   public void setQuality(float quality) {
      this.quality = quality;
   }

   /**
    * Keeps the quality if it lies in (0,100] for lossless or (0,80] for lossy, and returns 80
    * otherwise, e.g. 90 stays 90 lossless but becomes 80 lossy, and 0 always becomes 80.
    */
   public final float getClampedQuality(boolean lossless) {
      if (lossless) {
         return this.quality > 0.0F && (double)this.quality <= 100.0D ? this.quality : 80.0F;
      } else {
         return this.quality > 0.0F && (double)this.quality <= 80.0D ? this.quality : 80.0F;
      }
   }
}
