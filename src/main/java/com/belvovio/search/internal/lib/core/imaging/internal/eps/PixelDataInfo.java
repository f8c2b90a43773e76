/*
 * Describes the output pixel buffer for a decoded EPS image and converts incoming sample bytes
 * into it. The first constructor derives row and buffer sizes from width, height and component
 * count, and chooses a PixelProcessor from the color space name or the component count. Callers
 * set the data array and a starting offset, then feed bytes through writeByte or writeBytes. The
 * processor writes converted bytes at the offset, and the offset advances by the count it reports
 * as written. Processors that need several input bytes per pixel buffer them between calls, and
 * isComplete reports whether a partial pixel is still pending.
 */
package com.belvovio.search.internal.lib.core.imaging.internal.eps;

import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.lib.core.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.lib.core.imaging.internal.convert.RowPadding;
import com.belvovio.search.internal.lib.core.imaging.internal.conversion.ConversionArguments;
import com.belvovio.search.internal.lib.core.imaging.internal.colormanagement.ColorTransform;
import com.belvovio.search.internal.lib.core.imaging.internal.colormanagement.ProfileException;
import com.belvovio.search.internal.lib.core.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.lib.core.imaging.internal.postscript.ExecutionState;
import com.belvovio.search.internal.lib.core.imaging.system.io.Stream;
import com.belvovio.search.internal.lib.core.imaging.internal.colorspaces.ColorComponents;

/**
 * This class contains data about pixel data that is retrieved from EPS
 * document and prepared for writing to the output image.
 */
public class PixelDataInfo {
    private int width;
    private int height;
    private final int components;
    private final int bytesPerComponent;
    /**
     * Array of bytes that contains pixel data
     */
    private byte[] data;
    /**
     * Next write position in data. setOffset moves it, for example to the start of a row, and each
     * write advances it by the bytes the processor produced.
     */
    private int offset = 0;
    /**
     * Number of bytes that used to store one row of output image
     */
    private final int samplesPerRow;
    private int bitsPerRow;
    /**
     * Length of one row in PixelData array
     */
    private final int rowLength;
    /**
     * Length of PixelData array
     */
    private final int totalLength;
    /**
     * Indicates whether rows and bytes in PixelData are stored inverted
     */
    private final boolean inverted;
    /**
     * Holds partial-pixel state between calls, so writes for one image must go through the same
     * instance in order.
     */
    private final PixelProcessor processor;

    public PixelDataInfo(final ConversionArguments args, final String colorSpaceName) {
        this.width = args.getWidth();
        this.height = args.getHeight();

        // A count of zero means no count was given. DeviceGray then gives 1 and any other name
        // gives 3, so DeviceCMYK with no count still sizes rows for 3 output bytes per pixel.
        this.components = ((args.getComponents() == 0)
                ? ((StringHelper.same(colorSpaceName, "DeviceGray"))
                ? 1
                : 3)
                : args.getComponents());

        // Example: width 100 and 3 components give 300 samples per row. rowLength is that value
        // after RowPadding, and totalLength is rowLength times height. Negative or overflowing
        // products throw InvalidArgumentException.
        this.samplesPerRow = checkedProduct(this.width, this.components);
        this.rowLength = RowPadding.paddedLength(this.samplesPerRow);
        this.totalLength = checkedProduct(this.rowLength, this.height);

        this.inverted = args.isInverted();
        // Taken from the color space lookup, not from args, so it can differ from components.
        this.bytesPerComponent = ColorComponents.componentCount(colorSpaceName);
        this.bitsPerRow = this.width * this.bytesPerComponent;

        // Indexing [0] requires at least one data source. Optimized operators apply only when the
        // data is not flipped and the first source is an enabled ExecutionState.
        ExecutionState state = TypeUtils.as(args.getDataSources()[0], ExecutionState.class);
        boolean useOptimizedOperators = !args.isFlipped() && state != null && state.isEnabled();

        // The raw args count is passed instead of this.components, so a zero count still selects
        // the processor by color space name.
        this.processor = createProcessor(colorSpaceName, args.isFlipped(), args.getComponents(), useOptimizedOperators);
    }

    /**
     * Fixes inverted to true and selects with DeviceRGB, flipped and no optimization. Counts 0 and
     * 3 give RgbPassThroughProcessor, 1 gives PassThroughProcessor, and 4 gives
     * CmykInvertProcessor.
     */
    public PixelDataInfo(int width, int height, int componentCount) {
        this.width = width;
        this.height = height;
        this.bytesPerComponent = componentCount;
        this.components = componentCount;
        this.samplesPerRow = checkedProduct(this.width, this.components);
        this.rowLength = RowPadding.paddedLength(this.samplesPerRow);
        this.totalLength = checkedProduct(this.rowLength, this.height);
        this.inverted = true;
        this.processor = createProcessor("DeviceRGB", true, componentCount, false);
    }

    /**
     * Example: 70000 times 70000 exceeds the int range, so multiplyExact throws, and that becomes
     * InvalidArgumentException.
     */
    private static int checkedProduct(int a, int b) {
        if (a < 0 || b < 0) {
            throw new InvalidArgumentException("Image dimensions must not be negative.");
        }
        try {
            return Math.multiplyExact(a, b);
        } catch (ArithmeticException ex) {
            throw new InvalidArgumentException("Image dimensions are too large.");
        }
    }

    /**
     * Picks the processor by color space name when no component count is given,
     * otherwise by the component count.
     */
    private static PixelProcessor createProcessor(String colorSpaceName, boolean isFlipped, int componentCount, boolean useOptimizedOperators) {
        // With no count, only the three device color space names are recognized. Any other name
        // falls through to the exception below.
        if (componentCount == 0) {
            if (colorSpaceName.equals("DeviceGray")) {
                return new PassThroughProcessor();
            } else if (colorSpaceName.equals("DeviceRGB")) {
                if (isFlipped) {
                    return new RgbPassThroughProcessor();
                } else {
                    return new BgrReverseProcessor();
                }
            } else if (colorSpaceName.equals("DeviceCMYK")) {
                if (!useOptimizedOperators) {
                    return new CmykInvertProcessor();
                } else {
                    return new CmykToRgbProcessor();
                }
            }
        } else if (componentCount == 1) {
            return new PassThroughProcessor();
        } else if (componentCount == 3) {
            if (isFlipped) {
                return new RgbPassThroughProcessor();
            } else {
                return new BgrReverseProcessor();
            }
        } else if (componentCount == 4) {
            if (!useOptimizedOperators) {
                return new CmykInvertProcessor();
            } else {
                return new CmykToRgbProcessor();
            }
        }
        // Reached for unrecognized names when the count is zero, and for any count other than 0,
        // 1, 3 or 4, such as 2.
        throw new UnsupportedOperationException("Currently EPS processor does not support the ColorSpace: " + colorSpaceName);
    }

    public int getComponents() {
        return this.components;
    }

    /**
     * Width of the document in pixels
     *
     * @return image width
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Height of the document in pixels
     *
     * @return image height
     */
    public int getHeight() {
        return this.height;
    }

    public int getBytesPerComponent() {
        return this.bytesPerComponent;
    }

    /**
     * Number of bytes that used to store one row of output image
     */
    public final int getSamplesPerRow() {
        return this.samplesPerRow;
    }

    /**
     * Length of one row in PixelData array
     */
    public final int getRowLength() {

        return this.rowLength;
    }

    /**
     * Length of PixelData array
     */
    public final int getTotalLength() {
        return this.totalLength;
    }

    /**
     * Array of bytes that contains pixel data
     */
    public byte[] getData() {
        return this.data;
    }

    public void setData(final byte[] value) {
        this.data = value;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    /**
     * Returns what the processor wrote, which can be 0. A CMYK processor returns 0 for the first
     * three bytes of a pixel and 3 on the fourth, so the offset moves only when a pixel is
     * complete.
     */
    public int writeByte(byte value) {
        int processedBytesCount = this.processor.processByte(value, this.data, this.offset);
        this.offset += processedBytesCount;
        return processedBytesCount;
    }

    public int writeBytes(byte[] data, int count) {
        int processedBytesCount = this.processor.processBytes(data, this.data, this.offset, count);
        this.offset += processedBytesCount;
        return processedBytesCount;
    }

    /**
     * False while a processor holds a partial pixel. A row that ends here has received a number of
     * input bytes that is not a multiple of the pixel size.
     */
    public boolean isComplete() {
        return this.processor.isComplete();
    }

    /**
     * Indicates whether rows and bytes in PixelData are stored inverted
     */
    public boolean isInverted() {
        return inverted;
    }

    /**
     * Converts every four CMYK input bytes to three RGB output bytes through a color transform
     * built from the default CMYK and RGB profiles.
     */
    private static class CmykToRgbProcessor extends PixelProcessor {

        private final int[] cmyk = new int[4];
        private final double[] cmykNormalized = new double[4];
        private final double[] rgb = new double[3];
        private final ColorTransform transform;
        private int count = 0;

        public CmykToRgbProcessor() {
            Stream cmykProfileStream = DefaultProfiles.getCmykProfile().getStream();
            Stream rgbProfileStream = DefaultProfiles.getRgbProfile().getStream();

            this.transform = new ColorTransform(true, true, true);

            try {
                // The CMYK profile is loaded before the RGB profile. If loading throws
                // ProfileException, loading is retried once with a freshly fetched stream, and a
                // second failure propagates out of the constructor.
                this.transform.load(cmykProfileStream);
            } catch (ProfileException ex) {
                this.transform.load(DefaultProfiles.getCmykProfile().getStream());
            }

            try {
                this.transform.load(rgbProfileStream);
            } catch (ProfileException ex) {
                this.transform.load(DefaultProfiles.getRgbProfile().getStream());
            }
        }

        @Override
        public boolean isComplete() {
            return this.count == 0;
        }

        @Override
        public int processByte(byte value, byte[] destination, int destinationOffset) {
            // Bytes accumulate until four have arrived. The calls before that write nothing and
            // return 0.
            this.cmyk[this.count++] = (value & 0xFF);
            final int length = this.cmyk.length;
            if (this.count == length) {
                final int oRed;
                final int oGreen;
                final int oBlue;

                // Only the local copy of destinationOffset advances. The caller's offset moves by
                // the returned 3.
                oRed = destinationOffset++;
                oGreen = destinationOffset++;
                oBlue = destinationOffset;

                for (int i = 0; i < length; ++i) {
                    // Input is inverted into 0..1: 0 becomes 1.0, 255 becomes 0.0, and 51 becomes
                    // 204/255 = 0.8.
                    this.cmykNormalized[i] = MathUtil.abs(this.cmyk[i] - 0xFF) / (double) 0xFF;
                }
                this.transform.transform(this.cmykNormalized, this.rgb);

                destination[oRed] = TypeUtils.toByte(this.rgb[0] * (double) 0xFF);
                destination[oGreen] = TypeUtils.toByte(this.rgb[1] * (double) 0xFF);
                destination[oBlue] = TypeUtils.toByte(this.rgb[2] * (double) 0xFF);

                // Resetting the count lets the buffer take the next pixel and makes isComplete
                // true again.
                this.count = 0;
                return 3;
            }
            return 0;
        }
    }

    /**
     * Converts CMYK to RGB without profiles by subtracting each ink plus the key from 255.
     */
    static final class CmykInvertProcessor extends PixelProcessor {

        int[] values = new int[4];
        int count = 0;

        @Override
        public boolean isComplete() {
            return this.count == 0;
        }

        @Override
        public int processByte(byte value, byte[] destination, int destinationOffset) {
            // The four input bytes are kept as unsigned ints, so values above 127 are not read as
            // negative.
            this.values[this.count++] = (value & 0xFF);
            final int size = this.values.length;
            if (this.count == size) {
                int c = this.values[0], m = this.values[1], y = this.values[2], i = this.values[3];

                // the key component is added to each of the other three
                int offset = destinationOffset;
                // Example: c = 100 and i = 200 give 255 - min(255, 300) = 0, while c = 10 and i =
                // 20 give 225. Capping the sum at 255 keeps every result in 0..255.
                destination[offset++] = (byte) (0xFF - MathUtil.min(0xFF, c + i));
                destination[offset++] = (byte) (0xFF - MathUtil.min(0xFF, m + i));
                destination[offset] = (byte) (0xFF - MathUtil.min(0xFF, y + i));

                // Clearing the count marks the pixel as done, and isComplete reads the same
                // counter.
                this.count = 0;
                return 3;
            }
            return 0;
        }
    }

    /**
     * Buffers three bytes and writes them in reverse order, so input 10, 20, 30 is stored as 30,
     * 20, 10.
     */
    static final class BgrReverseProcessor extends PixelProcessor {

        byte[] buffer = new byte[3];
        int count = 0;

        @Override
        public boolean isComplete() {
            return this.count == 0;
        }

        @Override
        public int processByte(byte value, byte[] destination, int destinationOffset) {
            buffer[count++] = value;

            final int size = buffer.length;
            if (count == size) {
                int offset = destinationOffset;
                destination[offset++] = buffer[2];
                destination[offset++] = buffer[1];
                destination[offset] = buffer[0];

                count = 0;
                return 3;
            }
            return 0;
        }
    }

    /**
     * Behaves exactly like PassThroughProcessor. Its separate type only distinguishes the flipped
     * RGB case.
     */
    static final class RgbPassThroughProcessor extends PixelDataInfo.PassThroughProcessor {
    }

    /**
     * Copies input unchanged with no buffering, so isComplete is true after every call.
     */
    static class PassThroughProcessor extends PixelProcessor {

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public int processByte(byte value, byte[] destination, int destinationOffset) {
            destination[destinationOffset] = value;
            return 1;
        }

        @Override
        public int processBytes(byte[] source, byte[] destination, int destinationOffset, int count) {
            // Copies from source index 0 in a single arraycopy instead of calling processByte per
            // byte.
            System.arraycopy(source, 0, destination, destinationOffset, count);
            return count;
        }
    }

    /**
     * Contract: processByte returns the number of bytes it wrote to destination, which is 0 while
     * it is still gathering a pixel.
     */
    abstract static class PixelProcessor {
        abstract boolean isComplete();

        abstract int processByte(byte value, byte[] destination, int destinationOffset);

        /**
         * The default feeds bytes to processByte one at a time, advancing the local offset by what
         * each call wrote. It returns the number of bytes written to destination.
         */
        int processBytes(byte[] source, byte[] destination, int destinationOffset, int count) {
            final int startOffset = destinationOffset;
            for (int i = 0; i < count; i++) {
                destinationOffset += this.processByte(source[i], destination, destinationOffset);
            }
            // Example: eight CMYK bytes make processByte return 0, 0, 0, 3, 0, 0, 0, 3, so the
            // method returns 6.
            return destinationOffset - startOffset;
        }
    }
}
