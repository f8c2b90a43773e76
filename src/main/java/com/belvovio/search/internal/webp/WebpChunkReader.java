/*
 * Walks a RIFF-wrapped WebP stream chunk by chunk and yields one decoded FrameBuffer per image
 * chunk, with hasNext doing all the reading and next only returning the frame already decoded.
 * While no frame is held, hasNext first rereads the container header from position zero. It then
 * reads chunk headers one after another and dispatches each by its type code to a handler. A
 * handler either stores values in the shared WebpFrameState, skips the payload, or decodes pixels
 * and sets frameReady. The bit reader, the frame state and the stream position are shared by every
 * handler, so the order of chunks in the stream decides what each decoder sees.
 */
package com.belvovio.search.internal.webp;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.search.internal.c.a.i.fileformats.webp.ImageFactory;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.c.a.i.internal.bits.BitArray;
import com.belvovio.search.internal.c.a.i.internal.chunks.ChunkType;
import com.belvovio.search.internal.frames.FrameBuffer;
import com.belvovio.search.internal.imaging.lossless.LosslessDecoder;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.vp8.Vp8Decoder;
import com.belvovio.search.internal.c.a.i.system.EnumUtils;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.DisposableIterator;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class WebpChunkReader implements DisposableIterator {
   private final Stream source;
   private final ImageFactory imageFactory;
   private final BitReader reader;
   private final WebpFrameState frameState;
   /**
    * Stream offset just past the one-byte header of the latest alpha chunk; readVp8Chunk seeks
    * back here to decode the alpha payload after the colour data.
    */
   private long dataPosition;
   /**
    * Cleared at the start of every hasNext and set by the image handlers, so the scan loop stops
    * right after one decoded frame.
    */
   private boolean frameReady;
   /**
    * True only when options are given and their recovery mode is 0; then a chunk type missing from
    * ChunkType makes hasNext throw instead of skipping the chunk.
    */
   private final boolean strictRecovery;
   private FrameBuffer currentFrame;

   public WebpChunkReader(Stream source, LoadOptions options) {
      this(source, (ImageFactory)null, new WebpFrameState(), options);
   }

   public WebpChunkReader(Stream source, ImageFactory imageFactory, WebpFrameState frameState, LoadOptions options) {
      if (source == null) {
         throw new ArgumentException3("Source is null");
      } else {
         this.source = source;
         this.imageFactory = imageFactory;
         this.reader = new BitReader(this.source);
         this.frameState = frameState;
         this.strictRecovery = options != null && options.getDataRecoveryMode() == 0;
      }
   }

   public final FrameBuffer getCurrentFrame() {
      return this.currentFrame;
   }

   /**
    * Short-circuits, so the second code is read only when the first matches; the stream is left
    * after whatever was read.
    */
   public final boolean isValidHeader() {
      return this.readRiffHeader() && this.readWebpHeader();
   }

   @Override
   public final boolean hasNext() {
      // An exhausted stream ends iteration before any header check, so a zero-length stream yields
      // no frames rather than an exception.
      if (this.source.getPosition() >= this.source.getLength()) {
         return false;
      } else {
         // The container header is checked only while no frame is held; later calls continue from
         // the current position.
         if (this.currentFrame == null) {
            if (!this.readRiffHeader()) {
               throw new ImageException("Invalid RIFF header");
            }

            if (!this.readWebpHeader()) {
               throw new ImageException("Invalid WEBP header");
            }
         }

         this.frameReady = false;

         while(this.source.getPosition() < this.source.getLength()) {
            // In strict mode an unknown type aborts here; otherwise it is accepted and falls to
            // the default branch below.
            if (!this.readChunkHeader(this.strictRecovery)) {
               throw new ImageException("Invalid VP8 header");
            }

            // dispatch on the chunk's FourCC code
            switch(this.frameState.getDataOffset()) {
            case 1095520328:
               this.readAlphChunk();
               break;
            case 1095649613:
               this.readAnimChunk();
               break;
            case 1095650630:
               this.readAnmfChunk();
               break;
            case 1163413830:
               this.skipExifChunk();
               break;
            case 1229144912:
               this.readIccpChunk();
               break;
            case 1448097824:
               this.readVp8Chunk();
               break;
            case 1448097868:
               this.readVp8lChunk();
               break;
            case 1448097880:
               this.readVp8xChunk();
               break;
            case 1481461792:
               this.readXmpChunk();
               break;
            default:
               // Unknown chunks are skipped by their declared size; any pad byte is handled by
               // alignPosition.
               this.source.setPosition(this.source.getPosition() + (long)this.frameState.getChunkSize());
            }

            // Runs after every handler because a payload of odd size is followed by one pad byte,
            // e.g. a 5-byte chunk starting at offset 20 ends at 25 and the next header is read
            // from 26.
            this.alignPosition();
            if (this.frameReady) {
               return true;
            }
         }

         // Reaching the end without a frame returns false, so trailing metadata chunks never
         // produce an extra element.
         return false;
      }
   }

   @Override
   public final void dispose() {
   }

   private void resetFrame() {
      this.currentFrame = null;
   }

   private boolean readRiffHeader() {
      this.source.setPosition(0L);
      if (this.reader.readFourCC(true) != 1380533830) {
         return false;
      } else {
         // The container's size field is kept in frameState through the timestamp setter.
         this.frameState.setTimestamp((long)this.reader.readChunkSize());
         return true;
      }
   }

   private boolean readChunkHeader(boolean strict) {
      int chunkType = this.reader.readFourCC(true);
      // The type code is stored as dataOffset, which the switch in hasNext dispatches on.
      this.frameState.setDataOffset(chunkType);
      if (strict && !EnumUtils.isDefined(TypeUtils.typeOf(ChunkType.class), this.frameState.getDataOffset())) {
         return false;
      } else {
         // Lossless is set only for the code that hasNext sends to readVp8lChunk.
         this.frameState.setLossless(this.frameState.getDataOffset() == 1448097868);
         this.frameState.setChunkSize(this.reader.readChunkSize());
         return true;
      }
   }

   private boolean readWebpHeader() {
      return this.reader.readFourCC(true) == 1464156752;
   }

   private void readAlphChunk() {
      // Rounds the size up to even: 7 becomes 8, while 8 stays 8.
      this.frameState.setPaddedSize(this.frameState.getChunkSize() + (this.frameState.getChunkSize() & 1));
      byte[] header = this.reader.readBytes(1);
      // The first payload byte supplies midBits and lowBits, which readVp8Chunk later tests
      // through packIndexBits.
      this.frameState.unpackIndexBits(header[0]);
      this.frameState.setAlpha(true);
      this.dataPosition = this.reader.getStream().getPosition();
      // Skips the rest of the padded payload, less the one byte already read, leaving the stream
      // on an even offset.
      this.reader.getStream().setPosition(this.reader.getStream().getPosition() + (long)(this.frameState.getPaddedSize() - 1));
   }

   private void readAnimChunk() {
      // The chunk size is kept as chunkStart, then the first payload fields are read into width
      // and blendMode.
      this.frameState.setChunkStart(this.frameState.getChunkSize());
      this.frameState.setWidth(this.reader.readInt());
      this.frameState.setBlendMode((short)this.reader.readUInt16());
   }

   private void readAnmfChunk() {
      this.frameState.setStride(this.frameState.getChunkSize());
      // Drops the previous frame so the next image chunk decodes into this new buffer instead.
      this.resetFrame();
      FrameBuffer frame = new FrameBuffer(this.imageFactory.getAllocator());
      // Offsets are stored doubled and sizes plus one, e.g. raw x 5 gives offset 10 and raw width
      // 99 gives width 100.
      frame.setOffsetX(this.reader.readUInt24() * 2);
      frame.setOffsetY(this.reader.readUInt24() * 2);
      frame.setWidth(this.reader.readUInt24() + 1);
      frame.setHeight(this.reader.readUInt24() + 1);
      frame.setDelay(this.reader.readUInt24());
      BitArray flags = this.reader.readBits(8);
      // Flag bit 1 clear marks the frame interlaced; bit 0 sets clearAfterFrame.
      frame.setInterlaced(!flags.get(1));
      frame.setClearAfterFrame(flags.get(0));
      this.currentFrame = frame;
   }

   private void readVp8Chunk() {
      // Outside an animation each image chunk starts with no frame; inside one, the buffer from
      // the preceding frame header is passed to the decoder to fill.
      if (!this.frameState.isAnimated()) {
         this.resetFrame();
      }

      // The canvas size held in xOffset/yOffset is saved because the alpha step below overwrites
      // it with the frame size.
      int savedWidth = this.frameState.getXOffset();
      int savedHeight = this.frameState.getYOffset();
      Vp8Decoder decoder = new Vp8Decoder(this.reader, this.frameState, this.imageFactory.getAllocator());

      try {
         this.currentFrame = decoder.decodeFrame(this.frameState.getChunkSize(), this.currentFrame);
         // Nonzero when an earlier alpha chunk set index bits; the alpha payload is then decoded
         // from dataPosition into this same frame, and the stream returns to where the colour data
         // ended.
         if ((this.frameState.packIndexBits() & 255) != 0) {
            long position = this.source.getPosition();
            this.source.setPosition(this.dataPosition);
            LosslessDecoder alphaDecoder = new LosslessDecoder(this.reader, this.frameState, this.imageFactory.getAllocator());
            this.frameState.setXOffset(this.currentFrame.getWidth());
            this.frameState.setYOffset(this.currentFrame.getHeight());
            alphaDecoder.reconstructPixels(this.currentFrame);
            this.source.setPosition(position);
         }

         // A still image takes the frame size as the image size; an animation gets back the canvas
         // size saved above.
         if (!this.frameState.isAnimated()) {
            this.frameState.setXOffset(this.currentFrame.getWidth());
            this.frameState.setYOffset(this.currentFrame.getHeight());
         } else {
            this.frameState.setXOffset(savedWidth);
            this.frameState.setYOffset(savedHeight);
         }
      } finally {
         // Disposed even when decoding throws.
         decoder.dispose();
      }

      // Reset after every frame, before the next chunk header is read through it.
      this.reader.reset();
      this.frameReady = true;
   }

   private void readVp8lChunk() {
      if (!this.frameState.isAnimated()) {
         this.resetFrame();
      }

      // Rounding to even makes endPosition include the pad byte, e.g. size 101 at position 40 ends
      // at 142.
      this.frameState.setChunkSize(this.frameState.getChunkSize() + (this.frameState.getChunkSize() & 1));
      long endPosition = this.source.getPosition() + (long)this.frameState.getChunkSize();
      LosslessDecoder decoder = new LosslessDecoder(this.source, this.frameState, this.imageFactory.getAllocator());
      this.currentFrame = decoder.decodeFrame(this.currentFrame);
      if (!this.frameState.isAnimated()) {
         this.frameState.setXOffset(this.currentFrame.getWidth());
         this.frameState.setYOffset(this.currentFrame.getHeight());
      }

      // Seeks to the chunk end however far the decoder actually read.
      this.source.setPosition(endPosition);
      this.reader.reset();
      this.frameReady = true;
   }

   private void readVp8xChunk() {
      byte[] header = this.reader.readBytes(4);
      // Only the first of the four header bytes carries flags; the canvas width and height follow,
      // each stored plus one.
      this.frameState.unpackFlags(header[0]);
      this.frameState.setXOffset(this.reader.readUInt24() + 1);
      this.frameState.setYOffset(this.reader.readUInt24() + 1);
   }

   private void readXmpChunk() {
      // Skipped by size; the size is kept in length.
      this.frameState.setLength(this.frameState.getChunkSize());
      this.source.setPosition(this.source.getPosition() + (long)this.frameState.getLength());
   }

   private void skipExifChunk() {
      // Skipped by size; the size is kept in frameCount.
      this.frameState.setFrameCount(this.frameState.getChunkSize());
      this.source.setPosition(this.source.getPosition() + (long)this.frameState.getFrameCount());
   }

   // chunks start on even offsets
   private void alignPosition() {
      long position = this.source.getPosition();
      if (position % 2L == 1L) {
         this.source.setPosition(position + 1L);
      }

   }

   private void readIccpChunk() {
      int size = this.frameState.getChunkSize();
      // Rejects a negative size or one that runs past the stream end before reading, e.g. length
      // 1000, position 990, size 20 throws.
      if (size < 0 || (long)size > this.source.getLength() - this.source.getPosition()) {
         throw new ImageException("Invalid ICCP chunk size");
      }

      // The profile is kept in the alphaSize/alphaData fields, which WebpWriter.writeIccpChunk
      // writes back.
      this.frameState.setAlphaSize(size);
      this.frameState.setAlphaData(this.reader.readBytes(this.frameState.getAlphaSize()));
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }

   @Override
   public Object next() {
      // Does not advance; hasNext must have been called to decode the frame returned here.
      return this.getCurrentFrame();
   }
}
