/*
 * Decodes single-channel frames stored at two bytes per sample into gray ARGB pixels by applying a
 * window lookup table. decodeFrame first scans the whole frame from the stream to find the range
 * of rescaled values and sets the DicomInfo signed flag from it, then seeks back to the data
 * offset and runs frameDecoder. Decoded bytes reach WindowingSink either directly or through
 * BitDepthSink, which repacks int samples into bytes. WindowingSink crops each rectangle to the
 * requested region and calls toArgbPixels, which rescales, optionally inverts and shifts the
 * samples while tracking their range, then maps them through applyWindowLut.
 */
package com.belvovio.search.internal.dicom.pixels;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.DicomUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RegionHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.SinkAdapter;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.dicom.DicomFrame;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.dicom.DicomInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.decoding.DecodeContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.decoding.ReusableDecodeContext;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.memory.SizeEstimator;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;

import java.util.Iterator;

class DicomWindowDecoder extends DicomDecoderBase
{
    /**
     * Turns int samples back into byte samples and passes them to the windowing sink. The byte
     * count per sample is BitsAllocated rounded up to whole bytes, so 12 and 16 bits both give
     * two.
     */
    private static final class BitDepthSink implements PixelSink, SizeEstimator {
        private final ColorSpace2 delegate;
        private final DicomInfo dicomInfo;

        public BitDepthSink(ColorSpace2 delegate, DicomInfo dicomInfo) {
            this.delegate = delegate;
            this.dicomInfo = dicomInfo;
        }

        @Override
        public final void writeSamples(Rectangle2 rectangle, int[] args, Point2 point, Point2 point1)
        {
            delegate.writeWindowed(rectangle, packSamples(args), point, point1);
        }

        @Override
        public final long estimateSize(long numberOfPixels)
        {
            // Uses the same per-sample byte count as packSamples, plus the delegate's own estimate
            // when it is a SizeEstimator.
            long reservedSize = numberOfPixels * ((dicomInfo.getBitsAllocated() + 7) / 8);
            SizeEstimator estimator = TypeUtils.asType(delegate, SizeEstimator.class);
            if (estimator != null)
                reservedSize += estimator.estimateSize(numberOfPixels);
            return reservedSize;
        }

        private byte[] packSamples(int[] argbPixels)
        {
            int bytesPerSample = (dicomInfo.getBitsAllocated() + 7) / 8;
            byte[] result = new byte[argbPixels.length * bytesPerSample];
            int index = 0;
            for (int i = 0; i < argbPixels.length; i++)
            {
                // Write the bytes of the pixel in the Big-endian order
                result[index] = (byte) ((argbPixels[i] >> 16) & 0xFF); // R (8 bits)
                // The first byte takes bits 16 to 23 and the second bits 8 to 15; with more than
                // two bytes, the last takes bits 0 to 7 and any middle bytes stay zero. With two
                // bytes per sample, 0x00123456 becomes 0x12, 0x34.
                if (bytesPerSample > 1)
                {
                    result[index + 1] = (byte) ((argbPixels[i] >> 8) & 0xFF); // G (8 bits)
                    if (bytesPerSample > 2)
                    {
                        result[index + bytesPerSample - 1] = (byte) (argbPixels[i] & 0xFF); // B (8 bits)
                    }
                }
                index += bytesPerSample;
            }
            return result;
        }
    }

    /**
     * Receives raw sample bytes for a decoded rectangle, converts them through the reader, crops
     * them to the requested region and forwards ARGB ints.
     */
    private static final class WindowingSink implements ColorSpace2, SizeEstimator {
        private final PixelSink sink;
        private final Rectangle2 clipRect = new Rectangle2();
        private final PixelReader reader;
        private final int bytesPerPixel;

        public WindowingSink(PixelSink sink, Rectangle2 rect, WindowingSink.PixelReader reader, int bitDepth) {
            this.sink = sink;
            // The requested region is copied into this sink's own Rectangle2, and every later
            // write is cropped against it.
            rect.copyTo(clipRect);
            this.reader = reader;
            // Holds the bitDepth argument, which decodeWindowed takes from getDefaultBitDepth;
            // estimateSize multiplies by it.
            bytesPerPixel = bitDepth;
        }

        @Override
        public final void writeWindowed(Rectangle2 rectangle, byte[] args, Point2 point, Point2 point1)
        {
            writeWindowedClipped(rectangle, args, point, point1, null);
        }

        @Override
        public final void writeWindowedClipped(Rectangle2 rectangle, byte[] args, Point2 point, Point2 point1, LoadOptions loadopts)
        {
            // Region that is visible after clipping
            Rectangle2 visibleRegion = Rectangle2.intersect(rectangle, clipRect);
            int w = visibleRegion.getWidth();
            int h = visibleRegion.getHeight();
            // A rectangle wholly outside the region is dropped before conversion, so the reader is
            // never called for it and it does not update the pixel range.
            if (w <= 0 || h <= 0)
            {
                return;
            }
            // The whole rectangle is converted first and cropped afterward.
            int[] buffer = reader.readPixels(rectangle, args);
            int[] pixels;
            if (Rectangle2.isSame(visibleRegion, rectangle))
            {
                pixels = buffer;
            }
            else
            {
                pixels = new int[w * h];
                // This is the offset of the first visible pixel in the full buffer. For a
                // rectangle at (0,0) that is 10 wide, with a visible region at (2,1) that is 5
                // wide and 2 high, it is 1*10+2 = 12, and rows are copied from offsets 12 and 22.
                int offset = (visibleRegion.getTop() - rectangle.getTop()) * rectangle.getWidth()
                        + (visibleRegion.getLeft() - rectangle.getLeft());
                for (int i = 0, j = 0; i < h; i++)
                {
                    System.arraycopy(buffer, offset + i * rectangle.getWidth(), pixels, j++ * w, w);
                }
            }
            sink.writeSamples(visibleRegion, pixels, visibleRegion.getLocation(), new Point2(
                    visibleRegion.getRight(),
                    visibleRegion.getBottom()
            ));
        }

        @Override
        public final long estimateSize(long rectSize)
        {
            // Unlike the other estimators, this one does not add the downstream sink's estimate.
            return bytesPerPixel * rectSize;
        }

        /**
         * Lets the static sink call back into the decoder instance; decodeWindowed supplies one
         * that calls toArgbPixels.
         */
        public abstract static class PixelReader {
            public abstract int[] readPixels(Rectangle2 rectangle, byte[] bytes);
        }
    }

    /**
     * minStored and maxStored hold the range of rescaled values: scanFrameRange sets them and
     * updateRange widens them. minPixel and maxPixel hold the range of stored 16-bit values and
     * drive the window in applyWindowLut. All four live on the decoder and carry over between
     * calls.
     */
    private int minPixel, maxPixel, minStored, maxStored;

    public DicomWindowDecoder(Stream stream, DicomInfo dicomInfo, DecodeContext decodeContext)
    {
        super(stream, dicomInfo, decodeContext);

        // Buffer reuse is switched on only for a reusable context and photometric types below 3.
        ReusableDecodeContext reusableDecodeContext = TypeUtils.asType(decodeContext, ReusableDecodeContext.class);
        if (reusableDecodeContext != null && photometricType < 3)
            reusableDecodeContext.setReuseBuffers(true);
    }

    @Override
    protected void decodeFrame(DicomFrame frame, Rectangle2 region, int frameIndex, PixelSink sink)
    {
        prepareFrame(region, frameIndex);
        // The range scan reads the frame from the stream and so moves the stream position, which
        // is why the position is reset before decoding.
        scanFrameRange(frameIndex);
        // Reset the stream position
        stream.setPosition(dicomInfo.getDataOffset());
        // Types 0 to 2 reach decodeWindowed, and toArgbBuffer then converts only types 0 and 1.
        switch (photometricType)
        {
            case 0:
            case 1:
            case 2:
                decodeWindowed(frame, region, frameIndex, sink);
                break;
            case 3:
                throw new NotSupportedException2("Dicom image: { SamplesPerPixel = 1, BitsAllocated = 16, PhotometricInterpretation = RGB } is not supported.");
            default:
                throw new NotSupportedException2("PhotometricInterpretation is not supported. PhotometricInterpretation = " + photometricType);
        }
    }

    private void decodeWindowed(DicomFrame frame, Rectangle2 region, int frameIndex, PixelSink sink)
    {
        PixelSink usedSink = DicomUtils.needsAdapter(frame) ? new SinkAdapter(frame, sink) : sink;
        try
        {
            WindowingSink pixelSink = new WindowingSink(usedSink,
                    region,
                    new WindowingSink.PixelReader() {
                        @Override
                        public int[] readPixels(Rectangle2 rectangle, byte[] bytes)
                        {
                            return toArgbPixels(rectangle, bytes);
                        }
                    },
                    getDefaultBitDepth()
            );
            // With direct support, the frame decoder gets only the windowing sink. Otherwise it
            // gets only BitDepthSink, which repacks int samples as bytes for that same windowing
            // sink.
            if (frameDecoder.supportsDirect())
            {
                frameDecoder.decode(region, frameIndex, null, pixelSink);
            }
            else
            {
                PixelSink bitDepthSink = new BitDepthSink(pixelSink, dicomInfo);
                frameDecoder.decode(region, frameIndex, bitDepthSink, null);
            }
        }
        finally
        {
            // The adapter is disposed only if one was created, and also when decoding throws.
            SinkAdapter sinkAdapter = TypeUtils.asType(usedSink, SinkAdapter.class);
            if (sinkAdapter != null)
            {
                sinkAdapter.dispose();
            }
        }
    }

    private int[] toArgbPixels(Rectangle2 rectangle, byte[] args)
    {
        int w = rectangle.getWidth();
        int h = rectangle.getHeight();
        int[] pixels = new int[w * h];
        int offsetPixels = 0;
        double rescaleSlope = dicomInfo.getRescaleSlope();
        double rescaleIntercept = dicomInfo.getRescaleIntercept();
        int temp;
        for (int i = 0; i < pixels.length; i++)
        {
            // Each sample is two bytes, low byte first, read as a signed short before rescaling.
            // Bytes 0x34, 0x12 give 4660, and with slope 1 and intercept -1024 that becomes 3636.
            temp = ((args[2 * i + 1] & 0xFF) << 8) + (args[2 * i] & 0xFF);
            temp = TypeUtils.toInt16(((short) temp) * rescaleSlope + rescaleIntercept);
            if (photometricType == 0)
            {
                // Type 0 inverts the value; for example, 100 becomes 65435.
                temp = 65535 - temp;
            }
            updateRange(offsetPixels++, temp, pixels);
        }
        byte[] buffer = new byte[2 * pixels.length];
        int offsetBuffer = 0;
        if (dicomInfo.isPixelSigned())
        {
            for (int pixel : pixels)
            {
                // Signed data is shifted up by Short.MAX_VALUE (32767) before its bytes are taken,
                // so -1000 is stored as 31767; storeSample keeps only the first two bytes.
                storeSample(offsetBuffer, BitConverter.getBytes(pixel + Short.MAX_VALUE), buffer);
                offsetBuffer += 2;
            }
        }
        else
        {
            for (int pixel : pixels)
            {
                storeSample(offsetBuffer, BitConverter.getBytes(pixel), buffer);
                offsetBuffer += 2;
            }
        }
        return toArgbBuffer(rectangle.getWidth(), rectangle.getHeight(), buffer);
    }

    private int[] toArgbBuffer(int w, int h, byte[] colorData)
    {
        checkBufferSize(w, h, colorData);
        // Only types 0 and 1 produce pixels; types 2 and 3 are rejected here.
        switch (photometricType)
        {
            case 0:
            case 1:
                return packArgb(w, h, colorData);
            case 2:
            case 3:
                throw new NotSupportedException2("Dicom image: { SamplesPerPixel = 1, BitsAllocated = 16, PhotometricInterpretation = (RGB or PALETTE COLOR), } is not supported.");
            default:
                throw new NotSupportedException2("PhotometricInterpretation is not supported. PhotometricInterpretation = " + photometricType);
        }
    }

    /**
     * Builds a 65536-entry table that maps every 16-bit stored value to a gray byte. It then looks
     * up each pixel and writes the result four times, giving four bytes per pixel.
     */
    private byte[] applyWindowLut(int w, int h, byte[] data)
    {
        double windowCenter = dicomInfo.getWindowCenter();
        double windowWidth = dicomInfo.getWindowWidth();
        if (dicomInfo.isPixelSigned())
        {
            // Subtracting Short.MIN_VALUE adds 32768 to the center for signed data.
            windowCenter -= Short.MIN_VALUE;
        }
        if (MathUtil.abs(windowWidth) < 0.001)
        {
            // A width of nearly zero falls back to the whole observed pixel range.
            windowWidth = maxPixel - minPixel;
        }
        if (windowCenter == 0.0 || minPixel > windowCenter || maxPixel < windowCenter)
        {
            // A zero center, or one outside the observed range, is replaced by the midpoint;
            // minPixel 100 and maxPixel 900 give 500.
            windowCenter = (maxPixel + minPixel) / 2f;
        }
        // Upper and lower bounds of the window; values outside are clamped to black or white.
        double factor;
        int upper;
        int lower;
        // When the window is narrower than the observed range, it is placed around the center, so
        // center 500 and width 400 give upper 700 and lower 300; otherwise the full observed range
        // is used.
        if (maxPixel - minPixel > windowWidth)
        {
            upper = Converter.toInt32(Double.valueOf(windowCenter + .5 * windowWidth));
            lower = upper - Converter.toInt32(Double.valueOf(
                    windowWidth
            ));
        }
        else
        {
            lower = minPixel;
            upper = maxPixel;
        }
        int range = upper - lower;
        // Keeps the scale factor finite when upper and lower coincide or cross.
        if (range < 1)
        {
            range = 1;
        }
        factor = 255.0 / range;
        byte[] lut = new byte[0x10000];
        for (int i = 0; i < 0x10000; i++)
        {
            // Values at or below lower map to 0, values at or above upper map to 255, and values
            // in between map linearly. With lower 300 and upper 700 the factor is 0.6375, and
            // value 500 maps to about 127.
            if (i <= lower)
            {
                lut[i] = 0;
            }
            else if (i >= upper)
            {
                lut[i] = (byte) 0xFF;
            }
            else
            {
                lut[i] = TypeUtils.toByte((i - lower) * factor);
            }
        }
        byte[] buffer = new byte[h * w * 4];
        int offsetBuffer = 0;
        for (int i = 0; i < h; i++)
        {
            for (int j = 0; j < w; j++)
            {
                // offsetBuffer advances by four per pixel, so offsetBuffer/4 is the pixel index;
                // the 16-bit input value is read low byte first at twice that index.
                byte value = lut[((data[2 * (offsetBuffer / 4) + 1] & 0xFF) << 8) + (data[2 * (offsetBuffer / 4)] & 0xFF)];
                buffer[offsetBuffer++] = value;
                buffer[offsetBuffer++] = value;
                buffer[offsetBuffer++] = value;
                buffer[offsetBuffer++] = value;
            }
        }
        return buffer;
    }

    private int[] packArgb(int w, int h, byte[] data)
    {
        byte[] buffer = applyWindowLut(w, h, data);
        int offset = 0;
        int pixelIndex = 0;
        int[] pixels = new int[h * w];
        for (int i = 0; i < h; i++)
        {
            for (int j = 0; j < w; j++)
            {
                // All four bytes of a group are equal, so reading bytes 1 to 3 gives a gray pixel;
                // for example, 0x80 yields 0xFF808080.
                pixels[pixelIndex] = 0xFF000000 // A: 255
                        | (buffer[offset + 1] & 0xFF) << 16 // R
                        | (buffer[offset + 2] & 0xFF) << 8 // G
                        | (buffer[offset + 3] & 0xFF); // B
                offset += 4;
                pixelIndex++;
            }
        }
        return pixels;
    }

    private static int getDefaultBitDepth()
    {
        return 14;
    }

    /**
     * Reads the whole frame once before decoding to find the range of rescaled values, in chunks
     * sized by a cache reservation, and records that range in minStored and maxStored.
     */
    private void scanFrameRange(int frameIndex)
    {
        // Types 0 to 2 are scanned; type 3 throws, and any other value returns without scanning.
        switch (photometricType)
        {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                throw new NotSupportedException2("Dicom image: { SamplesPerPixel = 1, BitsAllocated = 16, PhotometricInterpretation = RGB } is not supported.");
            default:
                return;
        }
        try
        {
            Rectangle2 imageRect = new Rectangle2(0, 0, dicomInfo.getWidth(), dicomInfo.getHeight());
            Rectangle2 rect = frameDecoder.getCache().reserve(2, imageRect, this);
            int pixelsPerFrame = dicomInfo.getWidth() * dicomInfo.getHeight();
            // Frames are stored back to back at two bytes per pixel, so frame 2 of a 512x512 image
            // starts 2*262144*2 = 1048576 bytes past the data offset.
            stream.setPosition(dicomInfo.getDataOffset() + frameIndex * pixelsPerFrame * 2L);
            int numBytes = rect.getWidth() * rect.getHeight();
            byte[] buffer = new byte[numBytes * 2];
            Iterator iterator = RegionHelper.rowsOf(imageRect, rect).getIterator();
            boolean first = true;
            try
            {
                while (iterator.hasNext())
                {
                    iterator.next();
                    // The shift converts the bytes read into a sample count. If read returns -1 at
                    // the end of the stream, the result stays -1 and the inner loop does not run.
                    int bytesRead = stream.read(buffer, 0, numBytes * 2) >> 1;
                    for (int i = 0, offsetBuffer = 0; i < bytesRead; i++)
                    {
                        int value;
                        // With a pixel representation of 0, the value is assembled low byte first
                        // here; any other representation is read through BitConverter.readUInt16.
                        // Both paths are rescaled and narrowed by toInt16.
                        if (dicomInfo.getPixelRepresentation() == 0)
                        {
                            int temp = ((buffer[offsetBuffer + 1] & 0xFF) << 8) + (buffer[offsetBuffer] & 0xFF);
                            temp = TypeUtils.toInt16((temp * dicomInfo.getRescaleSlope()) + dicomInfo.getRescaleIntercept());
                            value = temp;
                        }
                        else
                        {
                            int index = BitConverter.readUInt16(buffer, offsetBuffer);
                            value = TypeUtils.toInt16(index * dicomInfo.getRescaleSlope() + dicomInfo.getRescaleIntercept());
                        }
                        if (photometricType == 0)
                            value = 65535 - value;
                        // The first value of the scan seeds the range, so any range left from an
                        // earlier frame is discarded.
                        if (first)
                        {
                            first = false;
                            minStored = value;
                            maxStored = value;
                        }
                        else
                        {
                            if (minStored > value)
                            {
                                minStored = value;
                            }
                            if (maxStored < value)
                            {
                                maxStored = value;
                            }
                        }
                        offsetBuffer += 2;
                    }
                }
            }
            finally
            {
                if (TypeUtils.isInstance(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }
            // Sets the signed flag on the shared DicomInfo from the scan: it is true when any
            // scanned value is negative.
            dicomInfo.setSigned(minStored < 0);
        }
        finally
        {
            // The cache reservation is released even if the scan throws.
            frameDecoder.getCache().release(this);
        }
    }

    private void updateRange(int offsetPixels, int value, int[] pixels)
    {
        // The range is reseeded on the first pixel of a call only when min and max sum to zero. A
        // range from scanFrameRange such as -5 to 5 is therefore reseeded, while 0 to 900 is only
        // widened.
        if (offsetPixels == 0 && (minStored + maxStored) == 0)
        {
            minStored = value;
            maxStored = value;
        }
        else
        {
            if (minStored > value)
                minStored = value;
            if (maxStored < value)
                maxStored = value;
        }
        pixels[offsetPixels] = value;
    }

    private void storeSample(int offsetBuffer, byte[] bytes, byte[] buffer)
    {
        // The first two bytes are read as a signed 16-bit value to update minPixel and maxPixel,
        // using the same sum-to-zero seeding rule at offset 0, and are then copied into the
        // buffer.
        int temp = BitConverter.readInt16(bytes, 0);
        if (offsetBuffer == 0 && (minPixel + maxPixel) == 0)
        {
            minPixel = temp;
            maxPixel = temp;
        }
        else
        {
            if (minPixel > temp)
                minPixel = temp;
            if (maxPixel < temp)
                maxPixel = temp;
        }
        buffer[offsetBuffer] = bytes[0];
        buffer[offsetBuffer + 1] = bytes[1];
    }
}
