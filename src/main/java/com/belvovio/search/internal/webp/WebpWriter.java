/*
 * Writes a WebP image to a stream in three calls that must come in order. writeHeader emits the
 * container header and, for animated or ICC output, an extended header and profile. writeFrame
 * encodes the compositor's canvas with the encoder chosen by the chunk type in WebpFrameState.
 * finalizeSize then patches the container size. Positions are relative to where the stream stood
 * at construction, and the chunk type in the shared frame state carries the choice from
 * writeHeader to writeFrame.
 */
package com.belvovio.search.internal.webp;

import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.encoding.AlphaEncoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.EncoderConfig;
import com.belvovio.search.internal.frames.FrameCompositor;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.jpeg.encoder.Vp8Encoder;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.vp8l.Vp8LEncoder;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class WebpWriter {
   private final MemoryScope pixelCodec;
   private final Stream output;
   private final BinaryWriter chunkWriter;
   /**
    * Captured at construction; the header is written here and its size field patched at +4.
    */
   private final long startPosition;
   private WebpFrameState frameState;

   public WebpWriter(Stream output, WebpFrameState frameState, MemoryScope pixelCodec) {
      this.output = output;
      this.startPosition = output.getPosition();
      this.chunkWriter = new BinaryWriter(this.output);
      this.frameState = frameState;
      this.pixelCodec = pixelCodec;
   }

   public final MemoryScope getPixelCodec() {
      return this.pixelCodec;
   }

   public final void setFrameState(WebpFrameState frameState) {
      this.frameState = frameState;
   }

   public final void writeHeader() {
      // Lossless or lossy is chosen first, then overridden by the extended type when the output is
      // animated or carries ICC.
      if (this.frameState.isLossless()) {
         this.frameState.setDataOffset(1448097868);
      } else {
         this.frameState.setDataOffset(1448097824);
      }

      if (this.frameState.isAnimated() || this.frameState.isIcc()) {
         this.frameState.setDataOffset(1448097880);
      }

      // RIFF container header; the size is rewritten by finalizeSize
      this.output.setPosition(this.startPosition);
      this.chunkWriter.writeInt(1179011410);
      // Writes the current length only to reserve this field.
      this.chunkWriter.writeInt(BitUtil.swapBytes((int)this.output.getLength()));
      this.chunkWriter.writeInt(1346520407);
      if (this.frameState.getDataOffset() == 1448097880) {
         this.chunkWriter.writeInt(BitUtil.swapBytes(this.frameState.getDataOffset()));
         // Ten matches the bytes writeVp8xHeader emits: 1 flag byte plus 3 reserved plus 3 width
         // plus 3 height.
         this.chunkWriter.writeInt(10);
         this.writeVp8xHeader();
         this.writeIccpChunk();
         // A still image has its chunk type reset to lossy or lossless so writeFrame picks the
         // matching encoder; an animation keeps the extended type and writeFrame delegates to
         // AlphaEncoder.
         if (this.frameState.isAnimated()) {
            (new AlphaEncoder(this.output)).write(this.frameState);
         } else if (this.frameState.isLossless()) {
            this.frameState.setDataOffset(1448097868);
         } else {
            this.frameState.setDataOffset(1448097824);
         }
      }

   }

   public final void writeFrame(FrameCompositor compositor) {
      switch(this.frameState.getDataOffset()) {
      case 1448097824:
         Vp8Encoder vp8Encoder = new Vp8Encoder(this.output, this.frameState.getClampedQuality(false), this.pixelCodec);

         try {
            vp8Encoder.encodeImage(compositor.getCanvas(), this.frameState.getXOffset(), this.frameState.getYOffset());
         } finally {
            // Closed even when encoding throws.
            vp8Encoder.close();
         }
         break;
      case 1448097868:
         EncoderConfig config = new EncoderConfig(0);
         config.setLossless(true);
         config.setQuality(this.frameState.getClampedQuality(true));
         // Images above ten million pixels use compression method 0, e.g. 4000×3000 is 12,000,000
         // and qualifies.
         if (this.frameState.getYOffset() * this.frameState.getXOffset() > 10000000) {
            config.setCompressionMethod(0);
         }

         Vp8LEncoder vp8lEncoder = new Vp8LEncoder(this.output, config.getOptions(), this.pixelCodec);

         try {
            vp8lEncoder.initialize(compositor, this.frameState.getXOffset(), this.frameState.getYOffset());
         } finally {
            vp8lEncoder.close();
         }
         break;
      case 1448097880:
         (new AlphaEncoder(this.output)).write(compositor, this.frameState);
      }

   }

   public final void finalizeSize() {
      this.output.setPosition(this.startPosition + 4L);
      // Stores total length minus 8, e.g. 5000 becomes 4992, then seeks to the end so later writes
      // append.
      this.chunkWriter.writeInt((int)this.output.getLength() - 8);
      this.output.setPosition(this.output.getLength());
   }

   private void writeVp8xHeader() {
      this.chunkWriter.writeBytes(new byte[]{this.frameState.packFlags()});
      this.chunkWriter.writeBytes(new byte[]{0, 0, 0});
      // Stores width minus one in three bytes, e.g. 640 is written as 639; height is handled the
      // same way below.
      byte[] widthBytes = BitConverter.getBytes(this.frameState.getXOffset() - 1);
      this.chunkWriter.writeBytes(widthBytes, 0, 3);
      byte[] heightBytes = BitConverter.getBytes(this.frameState.getYOffset() - 1);
      this.chunkWriter.writeBytes(heightBytes, 0, 3);
   }

   private void writeIccpChunk() {
      byte[] data = this.frameState.getAlphaData();
      // Written only when the ICC flag is set and profile bytes exist; alphaSize bytes of the data
      // are emitted.
      if (this.frameState.isIcc() && data != null && data.length > 0) {
         this.chunkWriter.writeBytes(BitUtil.toBigEndianBytes(1229144912), 0, 4);
         this.chunkWriter.writeInt(this.frameState.getAlphaSize());
         this.chunkWriter.writeBytes(data, 0, this.frameState.getAlphaSize());
      }

   }
}
