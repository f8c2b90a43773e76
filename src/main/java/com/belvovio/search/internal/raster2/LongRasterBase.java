/*
 * Extends the 32-bit raster with a 64-bit pixel store, keeping the 64-bit fill in fillValue2 and
 * handing a 32-bit conversion of it to the parent. getLongBuffer lazily asks the color model for a
 * LongPixelSink and, when that gives null, builds a stream of 8 bytes per pixel filled with
 * fillValue2; this stream is private to the class and separate from the one the inherited
 * getStream returns. Disposal releases the 64-bit store before the parent's.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.LongPixelSink;
import com.belvovio.search.internal.core.common.imaging.internal.bytes.ColorConverter;
import com.belvovio.search.internal.core.common.imaging.internal.bytes.StreamAllocator;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.common.imaging.internal.types.TypeUtils;

public abstract class LongRasterBase extends IntRasterBase implements ImageSink {
    private final long fillValue2;
    private WrappedStream stream;
    private LongPixelSink longBuffer;
    private boolean initialized2;

    protected LongRasterBase(final ImageSize source) {
        // The default color's 32-bit ARGB is widened with toArgb64 here, then narrowed again for
        // the parent by the other constructor.
        this(source.copy(), ColorConverter.toArgb64(Color2.getDefaultColor().toArgb()));
    }

    protected LongRasterBase(final ImageSize source, final long fillValue) {
        super(source, ColorConverter.toArgb32(fillValue));

        this.fillValue2 = fillValue;
    }

    public final LongPixelSink getLongBuffer() {
        ensureLongInitialized();
        return this.longBuffer;
    }

    @Override
    protected void releaseManagedResources() {
        if (this.longBuffer != null) {
            longBuffer.dispose();
        }
        if (this.stream != null) {
            stream.dispose();
        }
        super.releaseManagedResources();
    }

    private static LongPixelSink createLongBuffer(final ImageSize size, final long fillValue, final MemoryScope colorModel) {
        LongPixelSink longBuffer = null;
        try {
            // Running out of memory yields null here, which sends ensureLongInitialized to the
            // stream fallback.
            longBuffer = colorModel.allocateLongBuffer(new Rectangle2(Point2.getEmpty(), size),
                    false,
                    fillValue);
        }
        catch (OutOfMemoryError defaultError) {
        }
        return longBuffer;
    }

    private static WrappedStream createFilledLongStream(final int count, final long fillValue) {
        WrappedStream stream = StreamAllocator.allocate(count * 8);
        stream.seekBegin();
        // Example: 2 pixels give a 16-byte stream filled by two 8-byte writes of fillValue before
        // it is rewound.
        if (fillValue != (int) TypeUtils.getDefaultValue(int.class)) {
            byte[] bytes = BitConverter.getBytes64(fillValue);
            while (stream.getPosition() < stream.getLength()) {
                stream.write(bytes, 0, 8);
            }
            stream.seekBegin();
        }
        return stream;
    }

    private void ensureLongInitialized() {
        if (this.initialized2) {
            return;
        }
        // Marked first so the allocation is attempted only once, independently of the parent's own
        // initialized flag.
        this.initialized2 = true;

        ImageSize size = this.getSize();
        this.longBuffer = createLongBuffer(size, this.fillValue2, this.getColorModel());
        if (this.longBuffer == null) {
            this.stream = createFilledLongStream(size.getWidth() * size.getHeight(), this.fillValue2);
        }
    }
}
