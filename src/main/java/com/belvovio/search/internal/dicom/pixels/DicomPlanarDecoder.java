/*
 * Turns decoded three-sample colour DICOM data into opaque ARGB integers. decodeFrame optionally
 * wraps the caller's sink in a SinkAdapter and hands frameDecoder a YuvSink built from the planar
 * configuration and the photometric type. When the planar configuration is 1, YuvSink regroups
 * three separate planes into per-pixel triples, converting YCbCr to RGB on the way when the
 * photometric type is 0; any other configuration is taken as already interleaved. The triples are
 * then packed into ints and forwarded, and the adapter is disposed in a finally block.
 */
package com.belvovio.search.internal.dicom.pixels;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.DicomUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.SinkAdapter;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.dicom.DicomFrame;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.dicom.DicomInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.decoding.DecodeContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.memory.SizeEstimator;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;

class DicomPlanarDecoder extends DicomDecoderBase
{
    /**
     * Receives decoded bytes from frameDecoder and forwards packed ARGB ints to the downstream
     * sink.
     */
    private static final class YuvSink implements PixelSink, ColorSpace2, SizeEstimator {
        private final PixelSink sink;
        /**
         * planarConfig comes from DicomInfo and colorMode from the decoder's photometricType;
         * together they choose the reordering path in writeWindowed.
         */
        private final int planarConfig, colorMode;

        public YuvSink(PixelSink sink, int planarConfig, int colorMode)
        {
            this.sink = sink;
            this.planarConfig = planarConfig;
            this.colorMode = colorMode;
        }

        @Override
        public final void writeSamples(Rectangle2 rectangle, int[] args, Point2 point, Point2 point1)
        {
            // Int samples pass through unchanged; only the end point is recomputed from the
            // rectangle.
            sink.writeSamples(rectangle, args, rectangle.getLocation(),
                    new Point2(rectangle.getRight(), rectangle.getBottom())
            );
        }

        @Override
        public final void writeWindowed(Rectangle2 region, byte[] data, Point2 point, Point2 point1)
        {
            if (data == null)
            {
                throw new ImageException("Decode error");
            }
            byte[] buffer;
            // Non-planar data is packed as it stands, with no colour conversion, even when
            // colorMode is 0.
            if (planarConfig == 1)
            {
                buffer = (colorMode == 0) ? yuvToRgb(data, region) : planarToInterleaved(data, region);
            }
            else
            {
                buffer = data;
            }
            int[] pixels = packRgb(region.getWidth(), region.getHeight(), buffer);
            sink.writeSamples(region, pixels, region.getLocation(), new Point2(
                    region.getRight(), region.getBottom()
            ));
        }

        @Override
        public final void writeWindowedClipped(Rectangle2 region, byte[] data, Point2 point, Point2 point1, LoadOptions loadopts)
        {
            writeWindowed(region, data, point, point1);
        }

        @Override
        public final long estimateSize(long numberOfPixels)
        {
            // The extra three bytes per pixel cover the intermediate interleaved buffer, which
            // only the planar path allocates.
            long size = planarConfig == 1 ? numberOfPixels * 3L : 0L;
            long pixelsSize = numberOfPixels * TypeUtils.sizeOf(9);
            long reservedSize = size + pixelsSize;
            SizeEstimator estimator = TypeUtils.asType(sink, SizeEstimator.class);
            if (estimator != null)
            {
                reservedSize += estimator.estimateSize(numberOfPixels);
            }
            return reservedSize;
        }

        private static byte[] yuvToRgb(byte[] data, Rectangle2 region)
        {
            // The planes are consecutive blocks of width*height bytes: Y starts at 0, Cb at u and
            // Cr at v, so for a 4x2 region Cb starts at 8 and Cr at 16.
            int channelLength = region.getWidth() * region.getHeight();
            int u = channelLength, v = u + channelLength;
            byte[] buffer = new byte[data.length];
            //        Y Cb Cr to Red Green Blue conversion (Rec ITU-R BT.601):
            //          Red   = 1.164 * (Y - 16)                 + 1.596 * (Cr - 128)
            //		  Green = 1.164 * (Y - 16) - 0.391 * (Cb - 128) - 0.813 * (Cr - 128)
            //		  Blue  = 1.164 * (Y - 16) + 2.018 * (Cb - 128)
            int indexBuff = 0;
            // Each pass takes one byte from each plane, so data is expected to hold exactly three
            // planes; the output buffer has the same length.
            for (int i = 0; i < data.length / 3; i++)
            {
                byte y = data[i], cb = data[i + u], cr = data[i + v];
                int red = y & 0xFF;
                int y1 = red - 16;
                int cb1 = (cb & 0xFF) - 128;
                int cr1 = (cr & 0xFF) - 128;
                // The coefficients are the formula's factors scaled by 256 (298, 409, 100, 208,
                // 516). Adding 0x80 before the shift rounds to nearest, because + binds tighter
                // than >>. With Y=16 and Cb=Cr=128, every channel is (0+128)>>8 = 0, which is
                // black.
                red = 0x012A * y1 + 0x0199 * cr1 + 0x80 >> 8;
                int green = 0x012A * y1 - 0x64 * cb1 - 0x00D0 * cr1 + 0x80 >> 8;
                int blue = 0x012A * y1 + 0x0204 * cb1 + 0x80 >> 8;
                // Each channel is clamped to 0..255 before narrowing; Y=255 with neutral chroma
                // gives (298*239+128)>>8 = 278, which is stored as 255.
                byte red1 = (byte) (red < 0 ? 0 : Math.min(red, 255));
                byte green1 = (byte) (green < 0 ? 0 : Math.min(green, 255));
                byte blue1 = (byte) (blue < 0 ? 0 : Math.min(blue, 255));
                buffer[indexBuff] = red1;
                indexBuff += 1;
                buffer[indexBuff] = green1;
                indexBuff += 1;
                buffer[indexBuff] = blue1;
                indexBuff += 1;
            }
            return buffer;
        }

        private static byte[] planarToInterleaved(byte[] data, Rectangle2 region)
        {
            byte[] buffer = new byte[data.length];
            int width = region.getWidth();
            int height = region.getHeight();
            // p1, p2 and p3 are the start offsets of the first, second and third planes.
            int p1 = 0, p2 = p1 + width * height, p3 = p2 + width * height;
            int bufferIndex = 0;
            for (int i = 0; i < data.length / 3; i++)
            {
                // We have a three-plane interleave
                byte byte1 = data[p1 + i];
                byte byte2 = data[p2 + i];
                byte byte3 = data[p3 + i];
                // Output order follows plane order, so each triple holds the first, second and
                // third plane's bytes for one pixel.
                buffer[bufferIndex++] = byte1;
                buffer[bufferIndex++] = byte2;
                buffer[bufferIndex++] = byte3;
            }
            return buffer;
        }

        private static int[] packRgb(int w, int h, byte[] data)
        {
            // Reads three bytes per pixel for w*h pixels, so data needs at least 3*w*h bytes or
            // the read runs past its end; the triple 0x10, 0x20, 0x30 becomes 0xFF102030.
            int[] pixels = new int[w * h];
            for (int i = 0, offsetData = 0; i < pixels.length; i++)
            {
                pixels[i] = 0xFF000000 // A: 255
                        | (data[offsetData] & 0xFF) << 16 // R
                        | (data[offsetData + 1] & 0xFF) << 8 // G
                        | (data[offsetData + 2] & 0xFF); // B
                offsetData = offsetData + 3;
            }
            return pixels;
        }
    }

    public DicomPlanarDecoder(Stream stream, DicomInfo dicomInfo, DecodeContext context)
    {
        super(stream, dicomInfo, context);
    }

    @Override
    protected void decodeFrame(DicomFrame frame, Rectangle2 region, int frameIndex, PixelSink sink)
    {
        prepareFrame(region, frameIndex);
        PixelSink useSink = sink;
        if (DicomUtils.needsAdapter(frame))
            useSink = new SinkAdapter(frame, sink);
        try
        {
            // The same YuvSink fills both sink arguments of decode, since it implements PixelSink
            // and ColorSpace2 alike.
            YuvSink yuvSink = new YuvSink(useSink, dicomInfo.getPlanarConfiguration(), photometricType);
            frameDecoder.decode(region, frameIndex, yuvSink, yuvSink);
        }
        finally
        {
            // Only an adapter created here is disposed, and that happens even if decoding throws.
            if (TypeUtils.isType(useSink, SinkAdapter.class))
            {
                ((SinkAdapter) useSink).dispose();
            }
        }
    }
}
