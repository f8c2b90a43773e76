/*
 * Chooses a chunked converter for raw TIFF data from the photometric value in the options and the
 * color model of the destination surface. Photometric 5 with a surface equivalent to
 * ColorModel2.getCmyk40 or getCmyk32 gets a CmykAlphaDecoder. Photometric 2 with a surface
 * equivalent to ColorModel2.rgbOf(16) gets Rgb48Converter. Every other pairing throws
 * NotSupportedException.
 */
package com.belvovio.search.internal.imaging.graphics.engine.private_.tiffloaders;

import com.belvovio.search.internal.imaging.graphics.engine.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.colorconversion2.CmykAlphaDecoder;
import com.belvovio.search.internal.c.a.t.private_.codecs.TiffRowDecoder;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

public class RawLoaderFactory
{
    public static TiffRowDecoder.ChunkedDataConverter create(TiffOptions tiffOptions,
                                              int width,
                                              int height,
                                              int rowsPerStrip,
                                              RenderState destSurafaceFormat) {
        if (tiffOptions.getPhotometric() == 5 &&
                (ColorModel2.isEquivalent(destSurafaceFormat.getSurface(), ColorModel2.getCmyk40()) ||
                 ColorModel2.isEquivalent(destSurafaceFormat.getSurface(), ColorModel2.getCmyk32()))) {
            return new CmykAlphaDecoder(tiffOptions, width, height, rowsPerStrip, destSurafaceFormat);
        }

        if (tiffOptions.getPhotometric() == 2 && ColorModel2.isEquivalent(destSurafaceFormat.getSurface(), ColorModel2.rgbOf(16)))
        {
            return new Rgb48Converter(tiffOptions, width, height, rowsPerStrip);
        }

        throw new NotSupportedException("Color format not supported of the raw loader");
    }

    public static class Rgb48Converter extends TiffRowDecoder.Rgb16Decoder
    {
        public Rgb48Converter(TiffOptions tiffOptions, int width, int height, int rowsPerStrip) {
            super(tiffOptions, width, height, rowsPerStrip);
        }

        /**
         * Writes every channel as two bytes, the second one being zero.
         */
        @Override
        protected void convertRow(int[] source, int offset, int count) {
            // Each ARGB int yields six bytes at bufferOffset and its alpha is dropped. Example:
            // 0xFF102030 writes 0x10, 0, 0x20, 0, 0x30, 0, and bufferOffset grows by 6.
            byte[] f_ = this.buffer;
            int count_ = bufferOffset;
            for (int i = 0; i < count; i++) {
                int argb_ = source[offset++];
                int r = (argb_ >> 16) & 0xFF;
                int g = (argb_ >> 8) & 0xFF;
                int b = (argb_) & 0xFF;

                f_[count_ + 0] = (byte) r;
                f_[count_ + 1] = (byte) 0;
                f_[count_ + 2] = (byte) g;
                f_[count_ + 3] = (byte) 0;
                f_[count_ + 4] = (byte) b;
                f_[count_ + 5] = (byte) 0;

                count_ += 6;
            }

            bufferOffset = count_;
        }

        @Override
        protected void convertBytes(byte[] source, int offset, int count) {
            byte[] buffer_ = this.buffer;
            int bufferOffset_ = this.bufferOffset;
            final int bytesPerPixel = 6;
            // offset and count are in pixels, not bytes, and the source is taken to be in the
            // six-byte layout already. Example: offset 2 and count 3 copy 18 bytes starting at
            // source index 12, and bufferOffset then advances by 18.
            System.arraycopy(source, offset * bytesPerPixel, buffer_, bufferOffset_, count * bytesPerPixel);
            this.bufferOffset = bufferOffset_ + (count * bytesPerPixel);
        }
    }
}
