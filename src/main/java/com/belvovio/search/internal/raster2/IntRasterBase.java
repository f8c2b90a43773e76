/*
 * Base for fixed-size 32-bit pixel rasters whose storage is created lazily on the first
 * getIntBuffer or getStream call. Initialization asks the current color model, a MemoryScope or
 * the root scope when none was set, for a flat-array int buffer and, if that yields null, falls
 * back to a byte stream of 4 bytes per pixel pre-filled with fillValue. Only one of the two is
 * created, so subclasses try the buffer first and use the stream otherwise. The color model must
 * be set before first access, since it is read only then.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.RasterImage;
import com.belvovio.search.internal.core.common.imaging.internal.bytes.StreamAllocator;
import com.belvovio.search.internal.core.common.imaging.internal.formats.PixelFormat;
import com.belvovio.search.internal.core.common.imaging.internal.memory.ColorModelHolder;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.common.imaging.internal.types.TypeUtils;

public abstract class IntRasterBase extends DisposableBase implements PixelSink, ColorModelHolder {
    private final ImageSize size = new ImageSize();
    private final int fillValue;
    private WrappedStream stream;
    private RasterImage intBuffer;
    private MemoryScope colorModel;
    private boolean initialized;

    protected IntRasterBase(final ImageSize source) {
        // Defaults the fill to the ARGB value of the default color.
        this(source, Color2.getDefaultColor().toArgb());
    }

    protected IntRasterBase(final ImageSize source, final int fillValue) {
        source.copyTo(this.size);

        this.fillValue = fillValue;
    }

    public final RasterImage getIntBuffer() {
        ensureInitialized();
        return this.intBuffer;
    }

    public final WrappedStream getStream() {
        ensureInitialized();
        return this.stream;
    }

    public final ImageSize getSize() {
        return this.size;
    }

    @Override
    public final MemoryScope getColorModel() {
        // Reads the field once into a local so the null check and the return see the same value.
        final MemoryScope colorModel = this.colorModel;
        return (colorModel != null) ? colorModel : MemoryScope.rootScope;
    }

    @Override
    public final void setColorModel(final MemoryScope colorModelValue) {
        this.colorModel = colorModelValue;
    }

    @Override
    protected void releaseManagedResources() {
        if (this.intBuffer != null) {
            intBuffer.dispose();
        }
        if (this.stream != null) {
            stream.dispose();
        }
        super.releaseManagedResources();
    }

    protected RasterImage createIntBuffer(final ImageSize size, final int fillValue, final MemoryScope colorModel) {
        RasterImage buffer = null;
        try {
            // An allocation that runs out of memory is swallowed and yields null, which makes
            // ensureInitialized build the stream instead.
            buffer = colorModel.allocateIntBuffer(new Rectangle2(Point2.getEmpty(), size),
                    false,
                    fillValue, PixelFormat.FlatArray);
        }
        catch (OutOfMemoryError defaultError) {
        }
        return buffer;
    }

    private static WrappedStream createFilledStream(final int count, final int fillValue) {
        WrappedStream stream = StreamAllocator.allocate(count * 4);
        stream.seekBegin();
        // The fill loop is skipped when fillValue equals the default int; otherwise, e.g. for 3
        // pixels, the 12-byte stream gets three 4-byte writes and is then rewound to the start.
        if (fillValue != (int) TypeUtils.getDefaultValue(int.class)) {
            byte[] bytes = BitConverter.getBytes32(fillValue);
            while (stream.getPosition() < stream.getLength()) {
                stream.write(bytes, 0, 4);
            }
            stream.seekBegin();
        }
        return stream;
    }

    private void ensureInitialized() {
        if (this.initialized) {
            return;
        }
        // Set before allocating, so allocation is attempted only once even if it fails or throws.
        this.initialized = true;

        // Falls back to a stream when the buffer cannot be allocated.
        this.intBuffer = createIntBuffer(this.size, this.fillValue, this.getColorModel());
        if (this.intBuffer == null) {
            this.stream = createFilledStream(this.size.getWidth() * this.size.getHeight(), this.fillValue);
        }
    }
}
