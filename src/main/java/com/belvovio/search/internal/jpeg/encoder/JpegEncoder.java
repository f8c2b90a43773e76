/*
 * Packs one plane of a FrameBuffer, index 3, into a tightly strided byte array and writes it as a
 * one-byte header followed by the samples. encode drives encodeWithQuality, which copies the plane
 * and passes it through writeBlock to encodeData. In lossless mode, encodeData sends the samples
 * through encodeSamples, where they become ARGB pixels for the VP8L encoder, and keeps the
 * compressed form unless it is larger than the raw samples. The encoder's own EncoderConfig is
 * shared state: encodeData may turn lossless off in it, which affects later calls on the same
 * instance.
 */
package com.belvovio.search.internal.jpeg.encoder;

import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.buffers.IInt32Collection;
import com.belvovio.search.internal.core.api.imaging.internal.bytes.ByteArrayBuffer;
import com.belvovio.search.internal.core.api.imaging.internal.config.EncoderConfig;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.frames.FrameBuffer;
import com.belvovio.search.internal.frames.FrameCompositor;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.api.imaging.internal.vp8l.Vp8LBitWriter;
import com.belvovio.search.internal.c.a.i.internal.vp8l.Vp8LEncoder;

public class JpegEncoder {

    private final FrameBuffer imageInfo;
    private final EncoderConfig config = new EncoderConfig();
    private final MemoryScope memoryPool;

    public JpegEncoder(EncoderConfig config, FrameBuffer imageInfo, MemoryScope memoryPool) {
        // The caller's settings go into a separate EncoderConfig, so setLossless(false) in
        // encodeData changes this instance's config and not the caller's object.
        this.config.copyFrom(config);
        this.imageInfo = imageInfo;
        this.memoryPool = memoryPool;
    }

    /* Encodes plane 3 of the image; result[0] receives the data size and ptr[0] the data. */
    public final void encode(boolean requireExternalHuffmanCodes, long[] result, byte[][] ptr) {
        // Without the flag nothing is encoded, and the two outputs are set to zero and null.
        if (!requireExternalHuffmanCodes) {
            result[0] = 0;
            ptr[0] = null;
            return;
        }

        long[] needSizeFixForFinalSaving = new long[1];
        int filterLevel = this.config.getFilterLevel();

        encodeWithQuality(filterLevel, imageInfo, ptr, needSizeFixForFinalSaving);
        // Masking keeps the low 32 bits of the size as an unsigned value.
        result[0] = needSizeFixForFinalSaving[0] & 0xffffffffL;
    }

    private void writeBlock(byte[] data, boolean processHorizontally, int filterLevel, byte[][] ptr, long[] size) {
        BitWriter writer = new BitWriter();

        encodeData(data, 0, processHorizontally, filterLevel, writer);

        size[0] = writer.getLength();
        ptr[0] = writer.getBytes();
    }

    private static void copyRows(ByteSource src, int srcStride, byte[] dst, int dstStride, int width, int height) {
        int srcPos = 0;
        int dstPos = 0;
        // Example: width 3, source stride 8, height 2 and dstStride 3 copy source bytes 0-2 and
        // 8-10 into destination bytes 0-2 and 3-5.
        for (int h = height; h-- > 0;) {
            ByteBuffer2.copyBytes(src, srcPos, dst, dstPos, width);
            srcPos += srcStride;
            dstPos += dstStride;
        }
    }

    private void fillPixels(ByteSource yBuffer, int yStride,
                                          IInt32Collection pixels32, int pixelsStride) {
        int srcPos = 0;
        int dstLinePos = 0;
        // Source and destination advance by their own strides; each sample goes into bits 8-15 and
        // every other bit is zero, so 0xAB becomes 0x0000AB00.
        for (int y = 0; y < this.imageInfo.getHeight(); y++) {
            for (int x = 0; x < this.imageInfo.getWidth(); x++) {
                // the sample goes to the green channel of the ARGB pixel
                pixels32.setItem(dstLinePos + x, (yBuffer.getByte(srcPos + x) & 0xff) << 8);
            }

            srcPos += yStride;
            dstLinePos += pixelsStride;
        }
    }

    private void encodeWithQuality(int filterLevel, FrameBuffer imgInfo, byte[][] ptr, long[] size) {
        final long pixelsCount = (long) imgInfo.getWidth() * (long) imgInfo.getHeight();
        // Computed before the range check; a quality below 100 later sets bit 0x10 in the header
        // byte.
        final boolean processHorizontally = this.config.getQualityLevel() < 100;

        size[0] = 0;
        ptr[0] = null;
        
        // A quality outside 0 to 100 ends with the size 0 and null result set just above.
        if (this.config.getQualityLevel() < 0 || this.config.getQualityLevel() > 100) {
            return;
        }
        
        // The destination stride equals the width, so the copy is packed with no row padding.
        byte[] yBuffer = new byte[(int) pixelsCount];
        copyRows(imgInfo.getPlanes()[3], imgInfo.getStrides()[3],
                yBuffer, imgInfo.getWidth(),
                imgInfo.getWidth(), imgInfo.getHeight());

        writeBlock(yBuffer, processHorizontally, filterLevel, ptr, size);
    }

    private void encodeData(byte[] pixels, int colorMode, boolean processHorizontally, int filterLevel, BitWriter writer) {
        if (this.config.isLossless()) {
                
            int pixelsCount = this.imageInfo.getWidth() * this.imageInfo.getHeight();
            Vp8LBitWriter vp8LWriter = new Vp8LBitWriter(pixelsCount, this.memoryPool);
            try {
                encodeSamples(new ByteArrayBuffer(pixels), filterLevel, vp8LWriter);
                vp8LWriter.finish();
                
                int vp8LDataSize = vp8LWriter.getSize();
                // Compared against the sample count, which equals the byte length of the packed
                // raw plane.
                if (vp8LDataSize > pixelsCount) {
                    // the compressed data is larger than the input, so the input is stored as is
                    this.config.setLossless(false);
                }
                // header byte: compression flag, colorMode from bit 2, 0x10 when quality is below 100
                byte chroma = (byte) ((Converter.toByte(this.config.isLossless()) & 0xff) | (colorMode << 2));

                if (processHorizontally) {
                    chroma = (byte) ((chroma & 0xff) | 0x10);
                }

                // The header is built after the possible setLossless(false), so its flag shows
                // whether raw or compressed bytes follow.
                writer.writeBytes(new byte[] { chroma });

                if (vp8LDataSize > pixelsCount) {
                    writer.writeBytes(pixels);
                } else {
                    // Writes only the vp8LDataSize bytes the VP8L writer reports, not its whole
                    // buffer.
                    writer.writeBytes(vp8LWriter.getBuffer(), 0, vp8LDataSize);
                }
            } finally {
                // In finally so that dispose runs even when encoding or writing throws.
                vp8LWriter.dispose();
            }
        }
        else {
            // Non-lossless path: the same header layout, then the raw samples, with no compression
            // attempted.
            byte xChroma = (byte) ((Converter.toByte(this.config.isLossless()) & 0xff) | (colorMode << 2));

            if (processHorizontally) {
                xChroma = (byte) ((xChroma & 0xff) | 0x10);
            }

            writer.writeBytes(new byte[] { xChroma });

            writer.writeBytes(pixels);
        }
    }

    private void encodeSamples(ByteSource yBuffer, int filterLevel, Vp8LBitWriter writer) {
        FrameCompositor frameCompositor = new FrameCompositor(this.memoryPool);

        // Supply image to the VP8-Lossless encoder
        try {
            frameCompositor.allocateCanvas(this.imageInfo.getWidth(), this.imageInfo.getHeight());
            fillPixels(
                yBuffer, frameCompositor.getWidth5(), frameCompositor.getCanvas(), frameCompositor.getWidth5());

            EncoderConfig config = new EncoderConfig(0);
            config.setPaletteAllowed(true);
            config.setFilterLevel(filterLevel);
            // The target is eight times the filter level, e.g. filter level 5 gives 40.0.
            config.setTargetBytes(8.0F * filterLevel);
            DebugTrace.assertWithMessage(config.getQuality() >= 0.0F && config.getQuality() <= 100.0F, "config.Quality >= 0 && config.Quality <= 100.0f");
            Vp8LEncoder encoder = new Vp8LEncoder(
                null,
                config,
                this.memoryPool);

            // The encoder is disposed before the compositor, the reverse of the order they were
            // created, and each in its own finally.
            try {
                encoder.initWithBitWriter(frameCompositor, writer);
            } finally {
                encoder.dispose();
            }
        } finally {
            frameCompositor.dispose();
        }
    }
}
