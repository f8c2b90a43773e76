/*
 * Converts grayscale samples stored as 32-bit floats or 64-bit doubles into opaque gray ARGB ints.
 * Each sample is clamped to 0..1 and scaled to 0..255. Each sample is copied into a one-sample
 * scratch buffer and read with an endian-specific reader chosen once in the constructor. No
 * per-row state is kept, and neither startRow nor advanceState is overridden.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.binary.BinaryWriter;

/**
 * 32/64-bit float Grayscale to RGB32 decoder
 */
public class FloatGrayDecoder extends ScanlineDecoderBase {
    private final int sampleBytes;
    /**
     * Scratch buffer reused for every sample that is read.
     */
    private final byte[] sampleBuffer;
    private final BinaryWriter.SampleReader sampleReader;
    private final boolean invert;

    public FloatGrayDecoder(int bitsPerPixel, int width, int height, Rectangle2 area, int byteOrder, boolean invert) {
        super(bitsPerPixel, width, height, area);

        this.sampleBytes = bitsPerPixel / 8;
        this.sampleBuffer = new byte[this.sampleBytes];
        // 18761 is the "II" (little-endian) byte order mark
        if (byteOrder == 18761)
            sampleReader = BinaryWriter.littleEndianReader;
        else
            sampleReader = BinaryWriter.bigEndianReader;
        this.invert = invert;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = (int[])dest;

        int v;
        // Any sample size other than four bytes takes the double path.
        if (this.sampleBytes == 4) {
            for(int i = 0; i < count; i++) {
                // Adding 0.5 before truncating rounds to nearest, so 0.5 gives 128. A NaN sample
                // passes both clamp tests and casts to 0.
                v = (int)(255 * clampUnit(readFloatSample(src, offset + (i * this.sampleBytes))) + 0.5f);
                // The value is flipped only when invert is false, so in that case a sample of 0.0
                // becomes 255.
                if (!invert)
                    v = 255 - v;

                // The gray value is copied into red, green and blue, with alpha fully opaque.
                output[outIndex[0]++] = 0xff000000 | v << 16 | v << 8 | v;
            }
        } else {
            for(int i = 0; i < count; i++) {
                v = (int)(255.0 * clampUnit(readDoubleSample(src, offset + (i * this.sampleBytes))) + 0.5);
                if (!invert)
                    v = 255 - v;

                output[outIndex[0]++] = 0xff000000 | v << 16 | v << 8 | v;
            }
        }
    }

    private static float clampUnit(float x) {
        if (x > 1.0f) return 1.0f;
        if (x < 0.0f) return 0.0f;
        return x;
    }

    private static double clampUnit(double x) {
        if (x > 1.0) return 1.0;
        if (x < 0.0) return 0.0;
        return x;
    }

    private float readFloatSample(ByteSource src, int offset) {
        ByteBuffer2.copyBytes(src, offset, sampleBuffer, 0L, sampleBuffer.length);
        return this.sampleReader.readFloat(sampleBuffer, 0);
    }

    private double readDoubleSample(ByteSource src, int offset) {
        ByteBuffer2.copyBytes(src, offset, sampleBuffer, 0L, sampleBuffer.length);
        return this.sampleReader.readDouble(sampleBuffer, 0);
    }
}
