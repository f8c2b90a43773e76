/*
 * Converts decoded single-channel DICOM samples, one byte per pixel, into opaque ARGB integers,
 * either as gray levels or through red, green and blue lookup tables. decodeFrame prepares the
 * frame, seeks the stream back to the data offset, optionally wraps the caller's sink in a
 * SinkAdapter, and hands a PaletteSink to frameDecoder. PaletteSink inverts the bytes when the
 * photometric interpretation is MONOCHROME1, converts them according to the photometric type, and
 * forwards the resulting ints downstream. The adapter is disposed in a finally block, so it is
 * released even when decoding throws.
 */
package com.belvovio.search.internal.dicom.pixels;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.DicomUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.SinkAdapter;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.ImageFilterException;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.dicom.DicomFrame;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.dicom.DicomInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.decoding.DecodeContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.memory.SizeEstimator;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;

class DicomPaletteDecoder extends DicomDecoderBase
{
    /**
     * Sits between frameDecoder and the downstream sink; the lookup tables are the arrays
     * DicomInfo returned, held by reference.
     */
    private static final class PaletteSink implements PixelSink, ColorSpace2, SizeEstimator {
        private final byte[] reds, greens, blues;
        private final PixelSink sink;
        private final String photometric;
        /**
         * Despite its name, decodeFrame fills this with photometricType, and convertPixels
         * switches on it to choose gray or palette conversion.
         */
        private final int bitDepth;

        public PaletteSink(byte[] reds, byte[] greens, byte[] blues, int bitDepth, String photometric, PixelSink sink)
        {
            this.reds = reds;
            this.greens = greens;
            this.blues = blues;
            this.sink = sink;
            this.photometric = photometric;
            this.bitDepth = bitDepth;
        }

        @Override
        public final void writeWindowed(Rectangle2 rectangle, byte[] args, Point2 point, Point2 point1)
        {
            // A null sample buffer is reported as a decode error rather than a
            // NullPointerException.
            if (args == null)
            {
                throw new ImageException("Decode error");
            }
            if ("MONOCHROME1".equals(photometric))
            {
                // Inversion happens in place on args, so the caller's array holds the inverted
                // bytes afterward; for example, 0 becomes 255 and 200 becomes 55.
                for (int i = 0; i < args.length; i++)
                {
                    args[i] = (byte) (255 - (args[i] & 0xFF));
                }
            }
            int[] pixels = convertPixels(rectangle.getWidth(), rectangle.getHeight(), args);
            // The point arguments are ignored; the end point passed on is recomputed from the
            // rectangle's right and bottom edges.
            sink.writeSamples(rectangle, pixels, rectangle.getLocation(),
                    new Point2(rectangle.getRight(), rectangle.getBottom())
            );
        }

        @Override
        public final void writeWindowedClipped(Rectangle2 rectangle, byte[] args, Point2 point, Point2 point1, LoadOptions loadopts)
        {
            // Load options are ignored, so a clipped write behaves exactly like an unclipped one.
            writeWindowed(rectangle, args, point, point1);
        }

        @Override
        public final void writeSamples(Rectangle2 rectangle, int[] args, Point2 point, Point2 point1)
        {
            sink.writeSamples(rectangle, args, rectangle.getLocation(),
                    new Point2(rectangle.getRight(), rectangle.getBottom())
            );
        }

        @Override
        public final long estimateSize(long numberOfPixels)
        {
            // Reserves four bytes per ARGB pixel, plus whatever the downstream sink reports if it
            // is a SizeEstimator; for 1000 pixels that is 4000 bytes before the downstream share.
            long pixelsSize = numberOfPixels * 4L;
            long reservedSize = pixelsSize;
            SizeEstimator estimator = TypeUtils.asType(sink, SizeEstimator.class);
            if (estimator != null)
            {
                reservedSize += estimator.estimateSize(numberOfPixels);
            }
            return reservedSize;
        }

        // Grayscale image
        private static int[] grayToArgb(int w, int h, byte[] data)
        {
            int[] pixels = new int[w * h];
            // If data is shorter than w*h, the remaining pixels stay 0, which is fully transparent
            // black; bytes beyond w*h are ignored. A byte of 0x80 yields 0xFF808080.
            int count = Math.min(data.length, pixels.length);
            for (int offsetPixels = 0; offsetPixels < count; offsetPixels++)
            {
                byte value = data[offsetPixels];
                // Pixel is ARGB
                pixels[offsetPixels] = 0xFF000000 // A: 255
                        | (value & 0xFF) << 16 // R
                        | (value & 0xFF) << 8 // G
                        | (value & 0xFF); // B
            }
            return pixels;
        }

        // Paletted image
        private int[] paletteToArgb(int w, int h, byte[] buffer)
        {
            int[] pixels = new int[w * h];
            int count = Math.min(buffer.length, pixels.length);
            for (int offsetPixels = 0; offsetPixels < count; offsetPixels++)
            {
                // Masking turns the signed byte into an index in 0..255, so byte -1 selects entry
                // 255.
                int index = buffer[offsetPixels] & 0xFF;
                pixels[offsetPixels] = 0xFF000000 // A: 255
                        | lutEntry(reds, index) << 16 // R
                        | lutEntry(greens, index) << 8 // G
                        | lutEntry(blues, index); // B
            }
            return pixels;
        }

        private static int lutEntry(byte[] lut, int index)
        {
            // A missing table, or one shorter than the index, fails as a decode error, and only
            // when such an index actually appears in the data.
            if (lut == null || index >= lut.length)
            {
                throw new ImageException("Decode error");
            }
            return lut[index] & 0xFF;
        }

        private int[] convertPixels(int w, int h, byte[] colorData)
        {
            // Types 0 and 1 are treated as gray and type 2 as palette; type 3 and any other value
            // throw NotSupportedException2.
            switch (bitDepth)
            {
                case 0:
                case 1:
                    return grayToArgb(w, h, colorData);
                case 2:
                    return paletteToArgb(w, h, colorData);
                case 3:
                    throw new NotSupportedException2("Dicom image: { SamplesPerPixel = 1, BitsAllocated = 8, PhotometricInterpretation = RGB } is not supported.");
                default:
                    throw new NotSupportedException2("PhotometricInterpretation is not supported. PhotometricInterpretation = " + bitDepth);
            }
        }
    }

    public DicomPaletteDecoder(Stream stream, DicomInfo dicomInfo, DecodeContext decodeContext)
    {
        super(stream, dicomInfo, decodeContext);
    }

    @Override
    protected void decodeFrame(DicomFrame frame, Rectangle2 region, int frameIndex, PixelSink sink)
    {
        prepareFrame(region, frameIndex);
        // Reset the stream position
        stream.setPosition(dicomInfo.getDataOffset());

        // Types 0 to 2 are decoded; type 3 is rejected as unsupported, and any other value is
        // reported as an ImageFilterException.
        switch (photometricType)
        {
            case 0:
            case 1:
            case 2:
                PixelSink useSink = sink;
                // Only frames that DicomUtils flags get the adapter; otherwise samples go straight
                // to the caller's sink.
                if (DicomUtils.needsAdapter(frame))
                    useSink = new SinkAdapter(frame, sink);
                try
                {
                    PaletteSink paletteSink = new PaletteSink(dicomInfo.getReds(), dicomInfo.getGreens(), dicomInfo.getBlues(), photometricType, dicomInfo.getPhotometricInterpretation(), useSink);
                    // The same PaletteSink fills both sink arguments of decode, since it
                    // implements PixelSink and ColorSpace2 alike.
                    frameDecoder.decode(region, frameIndex, paletteSink, paletteSink);
                }
                finally
                {
                    // Only an adapter created here is disposed; the caller's own sink is left
                    // alone.
                    if (TypeUtils.isType(useSink, SinkAdapter.class))
                    {
                        ((SinkAdapter) useSink).dispose();
                    }
                }
                break;
            case 3:
                throw new NotSupportedException2("Dicom image: { SamplesPerPixel = 1, BitsAllocated = 8, PhotometricInterpretation = RGB } is not supported.");
            default:
                throw new ImageFilterException("Image data is null");
        }
    }
}
