/*
 * Reads a raster stored as separate channel planes and turns a region of it into pixels.
 * readRegion runs channel by channel. For each one it fetches packed bytes through readPackedBytes
 * into a shared buffer, and the ChannelColorConverter unpacks them into int pixels while bytes
 * outside the region are skipped. Some colour modes are then routed through raw channel bytes and
 * an optional colour-profile conversion to RGB24 before going to the attached PixelSink.
 * decodeRegion instead reads each plane whole, interleaves the planes, and converts them to a
 * requested PixelFormat for a ColorSpace2 target. allocateBuffer must run before readRegion, and
 * attachTarget sets the sink that readRegion delivers to.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.embedded.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.embedded.graphics.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.embedded.graphics.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.bytes.PixelSinkAdapter;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.bytes.PixelSinkWrapper;
import com.belvovio.search.internal.bytes.StreamLockManager;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.header.RasterHeader;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.CachingColorConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverterRegistry;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.psd.PsdLoadOptions;
import com.belvovio.search.internal.c.a.i.internal.transform.ImageRenderer;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.embedded.graphics.imaging.multithreading.InterruptionMonitor;
import com.belvovio.search.internal.embedded.graphics.imaging.multithreading.InterruptionToken;
import com.belvovio.search.internal.embedded.graphics.imaging.sources.StreamSource;
import com.belvovio.search.internal.embedded.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.embedded.graphics.imaging.system.io.Stream;

public abstract class BaseRasterLoader extends RasterStreamAccessor implements RasterDataLoader {
    private final ChannelColorConverter converter;
    private final boolean isRowPadded;
    /**
     * Line settings exposed through getLineBuffer; the line size is the image width times the
     * channels of a pixel format.
     */
    private final RawDataSettings lineBuffer;
    private final int channelCount;
    private PixelSink pixelSink;
    private byte[] buffer;
    private int bufferLength;
    private int bufferPosition;
    /**
     * Where leftover buffered bytes from the previous single-channel readRegion call continue;
     * cachedBufferEnd is the matching end of valid data.
     */
    private Rectangle2 cachedRegion;
    private int cachedBufferEnd;

    private StreamSource cmykProfile;
    private StreamSource rgbProfile;

    /**
     * Conversion settings from the load options, passed on to ImageRenderer and
     * CachingColorConverter; they stay null when no options were given.
     */
    private Object conversionSettings;
    private final PsdLoadOptions psdLoadOptions;

    public BaseRasterLoader(WrappedStream stream, long offset, RasterHeader header, ChannelColorConverter converter, StreamSource cmykProfile, StreamSource rgbProfile, LoadOptions options) {
        super(stream, offset, header);
        this.lineBuffer = new RawDataSettings();
        this.cachedRegion = Rectangle2.getEmpty();
        this.converter = converter;
        this.isRowPadded = header.getBitsPerChannel() == 1 && header.getWidth() % 8 != 0;
        this.cmykProfile = cmykProfile;
        this.rgbProfile = rgbProfile;

        short colorMode = this.getHeader().getColorMode();
        if (colorMode == 3 || colorMode == 4 || colorMode == 9) {
            // At most four channels are read, even if the header declares more.
            this.channelCount = MathUtil.min(this.getHeader().getChannelCount(), 4);
        } else {
            this.channelCount = 1;
        }

        this.lineBuffer.setLineSize(this.getHeader().getWidth() * this.getHeader().getPixelFormat().getChannelsCount());
        this.lineBuffer.setPixelFormat(this.getHeader().getPixelFormat());

        if (options != null) {
            loadConversionSettings(options);
        }

        this.psdLoadOptions = TypeUtils.safeCast(options, PsdLoadOptions.class);

        // Options must be null, a PsdLoadOptions, or exactly the base LoadOptions type; any other
        // subclass is rejected.
        if (this.psdLoadOptions == null && options != null && TypeHelper.getRuntimeType(options) != TypeUtils.typeOf(LoadOptions.class)) {
            throw new InvalidTypeException("Must be specified only PsdLoadOptions for loading PSD image");
        }
    }

    @Override
    public boolean isRawDataAvailable()
    {
        // Colour mode 4, which this class treats as CMYK elsewhere, is the only mode reported as
        // having raw data.
        return (this.getHeader() != null && this.getHeader().getColorMode() == 4);
    }

    @Override
    public RawDataSettings getLineBuffer()
    {
        return lineBuffer;
    }

    public StreamSource getColorProfile() {
        StreamSource profile = null;
        // Modes 3 and 9 use the RGB profile and mode 4 the CMYK profile, each falling back to a
        // default when none was supplied; any other mode returns null.
        switch (this.getHeader().getColorMode()) {
            case 3:
            case 9:
                profile = this.rgbProfile != null ? this.rgbProfile : DefaultProfiles.getRgbProfile();
                break;
            case 4:
                profile = this.cmykProfile != null ? this.cmykProfile : DefaultProfiles.getCmykProfile();
                break;
            default:
                break;
        }
        return profile;
    }

    public static StreamSource getDefaultSource() {
        return DefaultProfiles.getRgbProfile();
    }

    @Override
    public void decodeRegion(Rectangle2 region, RawDataSettings settings, ColorSpace2 target) {
        PixelFormat requestedFormat = settings.getPixelFormat();
        RasterHeader header = this.getHeader();

        if (requestedFormat == null)
            requestedFormat = header.getPixelFormat();

        // Prepare line buffer
        int width = header.getWidth();

        this.lineBuffer.setLineSize(width * requestedFormat.getChannelsCount());
        // The requested format was read above, and the caller's settings now get the header's own
        // format.
        settings.setPixelFormat(header.getPixelFormat());

        WrappedStream baseStream = this.getStream();

        synchronized (baseStream.getSyncRoot()) {
            // The stream is positioned under its sync root, so no other reader can move it during
            // the channel reads.
            baseStream.seek(getStartPosition(), 0);

            Point2 start = region.getLocation();
            Point2 end = new Point2(region.getRight(), region.getBottom());

            // Decode each channel separately
            byte[][] channels = new byte[this.channelCount][];

            for (int ch = 0; ch < this.channelCount; ch++) {
                // Plane size of the region. For a 10 by 4 region this is 40 bytes at 8 bits and 5
                // bytes at 1 bit.
                int channelSize = region.getWidth() * region.getHeight() * header.getBitsPerChannel() / 8;
                channels[ch] = new byte[channelSize];

                // bufferPosition is also advanced in the readRegion loop
                int[] position = {0};
                int[] bytesRead = {0};

                this.readPackedBytes(start, end, ch, channels[ch], channelSize, position, bytesRead);
                this.bufferPosition = position[0];
            }

            // Reconstructing channels
            byte[] content = new byte[this.channelCount * channels[0].length];

            boolean isCmyk = header.getColorMode() == 4;
            int index = 0;

            for (int x = 0; x < channels[0].length; x++) {
                for (int y = 0; y < this.channelCount; y++) {
                    content[index++] = channels[y][x];
                }
            }

            PixelFormat contentFormat = header.getPixelFormat();

            // Any requested format other than the two CMYK ones is converted. When a CMYK profile
            // is set, the data is first rendered from CMYK to RGB24 into a buffer sized for the
            // whole image, 3 * width * height.
            if (PixelFormat.notEquals(requestedFormat, PixelFormat.getCmyk()) && PixelFormat.notEquals(requestedFormat, PixelFormat.getCmykVariant())) {
                StreamSource profile = this.cmykProfile;
                int height = header.getHeight();

                if (profile != null) {
                    byte[] newContent = new byte[3 * width * height];
                    ImageRenderer.renderPixels(region, content, newContent, profile, this.rgbProfile, PixelFormat.getCmyk(), PixelFormat.getRgb24(), this.conversionSettings, header);
                    content = newContent;
                    contentFormat = PixelFormat.getRgb24();
                }

                // Convert buffer from PSD format to raw format requested by user
                PixelConverter formatConverter = PixelConverterRegistry.convert(width, height, width * contentFormat.getChannelsCount(), null, contentFormat, region, null, requestedFormat, width * requestedFormat.getChannelsCount(), 0, null, null, 0, null);

                byte[] newContent = new byte[requestedFormat.getChannelsCount() * width * height];
                formatConverter.convert(region, content, 0, newContent, 0);
                content = newContent;
            } else {
                if (isCmyk)
                    for (int i = 0; i < content.length; i++)
                        content[i] = (byte) ~(content[i] & 0xFF);
            }

            target.process(region, content, start, end);
        }
    }

    @Override
    public final void allocateBuffer() {
        // Sizes and trims the buffer the same way as the writer does, rejecting sizes beyond int
        // range and keeping whole samples for data deeper than 8 bits.
        long size = (long) getRowByteCount() * getHeader().getHeight();
        if (size < 0 || size > Integer.MAX_VALUE)
            throw new RasterDataException("Image dimensions are too large to allocate a buffer.");
        this.buffer = (byte[]) ArrayFactory.getInstance(0).createArray(byte.class, (int) size);
        this.bufferLength = this.buffer.length;

        // Keep the usable length a whole number of samples
        if (this.getHeader().getBitsPerChannel() > 8) {
            int bytesPerSample = this.getHeader().getBitsPerChannel() / 8;
            this.bufferLength = this.buffer.length / bytesPerSample * bytesPerSample;

            if (this.bufferLength == 0)
                throw new RasterDataException("No bytes allocated. Cannot continue execution.");
        }

        this.onAllocated();
    }

    @Override
    public void attachTarget(Rectangle2 region, PixelSink sink) {
        // The sink is set before Pipeline.process, because readRegion later delivers its pixels to
        // this field.
        synchronized (this.getSyncRoot()) {
            this.pixelSink = sink;
            Pipeline.process(region, this);
        }
    }

    @Override
    public void readRegion(Rectangle2 region) {
        // One int per region pixel, filled channel by channel by the converter.
        int pixelCount = region.getWidth() * region.getHeight();
        int[] pixels = new int[pixelCount];
        RasterHeader header = this.getHeader();
        short colorMode = header.getColorMode();

        // Fill bitmap by full alpha channel in case of RGB with fewer than four channels -- 3 channel converter does not deal with alpha channel (no zero shift)
        if (colorMode == 3 && this.channelCount < 4)
            for (int p = 0; p < pixelCount; p++)
                pixels[p] = 0xFF000000;

        int width = header.getWidth();
        // right is clamped to the image width so column arithmetic never runs past a row.
        int right = MathUtil.min(region.getRight(), width);
        int left = region.getLeft();
        // When the region spans whole rows, row data is contiguous, so one read may cross row
        // ends.
        boolean isFullRow = left == 0 && right == width;
        short bits = header.getBitsPerChannel();
        InterruptionToken token = InterruptionMonitor.getToken();
        WrappedStream baseStream = this.getStream();

        synchronized (baseStream.getSyncRoot()) {
            baseStream.seek(this.getStartPosition(), 0);

            int bottom = region.getBottom();

            for (int ch = 0; ch < this.channelCount; ch++) {
                if (token.isInterrupted())
                    throw new OperationInterruptedException("The operation has been interrupted.");

                int x = region.getX();
                int y = region.getY();
                Point2 end = new Point2(right, bottom);
                int readCount = 0;

                // By default the whole usable buffer counts as valid data.
                int bufferEnd = this.bufferLength;

                // Continue with the data left in the buffer by the previous call
                if (!this.cachedRegion.isEmpty() && this.cachedRegion.contains(x, y))
                    bufferEnd = this.cachedBufferEnd;
                else
                    this.bufferPosition = this.bufferLength;

                // The cache is cleared in place, so leftover bytes are reused by at most one
                // following call.
                Rectangle2.getEmpty().copyTo(this.cachedRegion);

                while (readCount < pixelCount) {
                    if (token.isInterrupted())
                        throw new OperationInterruptedException("The operation has been interrupted.");

                    // Refills from the current (x, y) to the region end. The subclass returns the
                    // new position and the number of bytes read, which becomes the new bufferEnd.
                    if (this.bufferPosition >= bufferEnd) {
                        int[] position = {this.bufferPosition};
                        int[] newEnd = {bufferEnd};
                        this.readPackedBytes(new Point2(x, y), end, ch, this.buffer, this.bufferLength, position, newEnd);
                        this.bufferPosition = position[0];
                        bufferEnd = newEnd[0];
                    }

                    int startX = x;
                    // Number of bits to skip at the beginning of the row because of region
                    int bitOffset = startX * bits % 8;
                    // Remaining number of bits in buffer
                    int remainingBits = (bufferEnd - this.bufferPosition) * 8 - bitOffset;
                    // Number of pixels possible to read
                    int count = remainingBits / bits;

                    // Partial or padded rows are stopped at the right edge, so the skip logic
                    // below can jump over the bytes outside the region.
                    if (this.isRowPadded || !isFullRow)
                        count = MathUtil.min(count, right - startX);

                    count = MathUtil.min(count, pixelCount - readCount);

                    this.converter.read(ch, pixels, readCount, count, this.buffer, this.bufferPosition, bitOffset);
                    readCount += count;

                    int usedBits = bitOffset + count * bits;
                    this.bufferPosition += usedBits / 8;

                    // Row-major index of the next pixel. With width 100, x 10, y 3 and count 20 it
                    // is 330, so the next pixel is x 30, y 3.
                    int linearPosition = x + count + y * width;

                    x = linearPosition % width;
                    y = linearPosition / width;

                    // At the end of a padded 1-bit row the partly used byte is stepped over.
                    if (this.isRowPadded && startX + count == width)
                        this.bufferPosition++;

                    if (readCount < pixelCount && !region.contains(x, y)) {
                        int column = x;

                        if (x >= right) {
                            // Skips from x to the row's last byte. With width 100, 8 bits and x
                            // 60, skipStart is 60 and the last byte is 99, so 40 bytes are skipped
                            // and reading resumes at column 0 of the next row.
                            int skipStart = x * bits / 8;
                            int skipped = ((width - 1) * bits + bits - 1) / 8 - skipStart + 1;

                            this.bufferPosition += skipped;
                            linearPosition += width - x;
                            column = 0;
                        }

                        if (column < left) {
                            // Skips the bytes left of the region. With left 20, column 0 and 8
                            // bits, 20 bytes are skipped and the position moves to column 20.
                            int skipStart = column * bits / 8;
                            int skipped = left * bits / 8 - skipStart;

                            this.bufferPosition += skipped;
                            linearPosition += left;
                        }

                        x = linearPosition % width;
                        y = linearPosition / width;
                    }
                }

                // A single channel with unread bytes records how many pixels those bytes cover. A
                // next call starting at (x, y) then reuses them, for example 10 bytes at 8 bits
                // with x % 8 = 0 give 10 pixels.
                if (this.channelCount == 1 && this.bufferPosition < bufferEnd) {
                    int remainingPixels = ((bufferEnd - this.bufferPosition) * 8 - x % 8) / bits;
                    this.cachedRegion = new Rectangle2(x, y, remainingPixels, 1);
                    this.cachedBufferEnd = bufferEnd;
                }
            }

            StreamSource profile = this.rgbProfile;

            // For mode 9, mode 4, or mode 3 with an RGB profile, pixels go back to raw channel
            // bytes. This needs a converter that implements ColorToRawChannelConverter.
            if (colorMode == 9 || colorMode == 4 || (colorMode == 3 && profile != null)) {
                ColorToRawChannelConverter rawConverter = TypeUtils.safeCast(this.converter, ColorToRawChannelConverter.class);

                if (rawConverter == null)
                    throw new InvalidTypeException("The current color converter doesn't implement IColorToRawChannelConverter interface.");

                byte[] rawData = rawConverter.toRawChannels(pixels, 0, pixelCount);

                if (colorMode != 9) {
                    // CMYK and RGB should be converted to RGB24
                    PixelFormat sourceFormat = colorMode == 4 ? PixelFormat.getCmyk() : PixelFormat.getRgb24();
                    // Output holds 3 bytes per pixel, so 40 CMYK pixels take 160 source bytes and
                    // 120 output bytes.
                    byte[] newContent = new byte[rawData.length / sourceFormat.getChannelsCount() * 3];
                    Stream sourceProfileStream = this.getColorProfile().getStream();
                    Stream targetProfileStream = getDefaultSource().getStream();
                    WrappedStream sourceProfile = new WrappedStream(sourceProfileStream);
                    WrappedStream targetProfile = new WrappedStream(targetProfileStream);

                    // The profile stream locks are released in finally, even when the conversion
                    // throws.
                    try {
                        CachingColorConverter cachingConverter = new CachingColorConverter();
                        cachingConverter.initialize(region.getWidth(), region.getHeight(), sourceFormat.getChannelsCount() * region.getWidth(), null, sourceFormat, region.copy(), null, PixelFormat.getRgb24(), PixelFormat.getRgb24().getChannelsCount() * region.getWidth(), 0, null, null, 0, this.conversionSettings);
                        cachingConverter.setProfiles(sourceProfile, targetProfile, true, true);
                        cachingConverter.convert(region.copy(), rawData, 0, newContent, 0);
                    } finally {
                        StreamLockManager.release(sourceProfile);
                        StreamLockManager.release(targetProfile);
                    }

                    rawData = newContent;
                }

                // Pack the channel bytes into opaque ARGB pixels
                for (int p = 0; p < pixelCount; p++) {
                    // The stride is 3 for converted RGB24 data and channelCount for mode 9. The
                    // first three bytes become R, G and B, so 0x10, 0x20, 0x30 give 0xFF102030.
                    int offset = p * (colorMode != 9 ? 3 : this.channelCount);
                    pixels[p] = 0xFF000000 | (rawData[offset++] & 0xFF) << 16 | (rawData[offset++] & 0xFF) << 8 | rawData[offset] & 0xFF;
                }
            }

            PixelSink sink = this.pixelSink;
            boolean disposeSink = false;

            // When PsdLoadOptions enables unwrapping, a wrapper sink is replaced by its inner
            // sink. An adapter around a wrapper is rebuilt around the wrapper's inner sink, and
            // that new adapter is disposed after use.
            if (this.psdLoadOptions != null && this.psdLoadOptions.isSinkUnwrapEnabled()) {
                PixelSinkWrapper wrapper = TypeUtils.safeCast(this.pixelSink, PixelSinkWrapper.class);

                if (wrapper != null)
                    sink = wrapper.getInnerSink();

                PixelSinkAdapter adapter = TypeUtils.safeCast(this.pixelSink, PixelSinkAdapter.class);

                if (adapter != null) {
                    PixelSinkWrapper innerWrapper = TypeUtils.safeCast(adapter.getInnerSink(), PixelSinkWrapper.class);

                    if (innerWrapper != null) {
                        sink = new PixelSinkAdapter(adapter.getContext(), innerWrapper.getInnerSink());
                        disposeSink = true;
                    }
                }
            }

            sink.processPixels(region, pixels, region.getLocation(), new Point2(right, bottom));

            if (disposeSink)
                ((Disposable) sink).dispose();
        }
    }

    protected void onAllocated()
    {
    }

    /**
     * Fills buffer with up to maxLength bytes of the channel from startPoint to endPoint. It
     * reports the start offset in bufferOffset[0] and the byte count in bytesRead[0].
     */
    protected abstract void readPackedBytes(Point2 startPoint, Point2 endPoint, int channel, byte[] buffer, int maxLength, int[] bufferOffset, int[] bytesRead);

    private void loadConversionSettings(LoadOptions options) {
        this.conversionSettings = options.getConversionSettings();
    }

}
