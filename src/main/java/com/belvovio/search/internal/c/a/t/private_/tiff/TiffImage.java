/*
 * Holds an ordered list of TIFF frames with one active frame, and answers size, color and pixel
 * queries by delegating to that active frame. The constructor adds the given frames, makes the
 * first one active and takes its byte order. Pixel loading goes through a nested loader that
 * forwards to whichever frame is active at call time. Saving writes a header and then every frame
 * in list order with the image's byte order. Frames are tied to the image through their container,
 * which addFrames sets and setActiveFrame checks.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff;

import com.belvovio.search.internal.lib.imaging.core.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.lib.imaging.core.private_.drawing.Rectangle;
import com.belvovio.search.internal.lib.imaging.core.private_.errors.DecodeException;
import com.belvovio.search.internal.lib.imaging.core.private_.handles.ImageHandle;
import com.belvovio.search.internal.lib.imaging.core.private_.io.OutputStream2;
import com.belvovio.search.internal.lib.imaging.core.private_.loading.DataLoader;
import com.belvovio.search.internal.lib.imaging.core.private_.loading.RawDataConsumer;
import com.belvovio.search.internal.lib.imaging.core.private_.loading.TiffLoader;
import com.belvovio.search.internal.lib.imaging.core.private_.pipeline.DataContainer;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.RasterImage;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.lib.imaging.core.private_.streams.ImageStreamWriter;
import com.belvovio.search.internal.lib.imaging.core.private_.streams.ImageStreams;
import com.belvovio.search.internal.lib.imaging.core.private_.types.TypeUtil;

import java.util.Iterator;

/**
 * The image for TIFF file format
 */
public final class TiffImage extends RasterImage {

    private final ResizableList<TiffFrameReader> frames;

    private int byteOrder;
    /**
     * Frame that size, color and pixel queries read from; it stays null until one is set.
     */
    private TiffFrameReader activeFrame;

    /**
     * Gets a byte order of the image
     *
     * @return byte order
     */
    public final int getByteOrder() {
        verifyNotDisposed();
        return byteOrder;
    }

    @Override
    public final boolean isCached() {
        // True only when every frame is cached, and also true for an image with no frames; the
        // loop stops at the first uncached frame.
        TiffFrameReader[] frames = getFrames();
        boolean result = true;
        for (int i = 0; i < frames.length; i++) {
            TiffFrameReader frame = frames[i];
            result = frame.isCached();
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Current active frame
     *
     * @return active frame
     */
    public final TiffFrameReader getActiveFrame() {
        verifyNotDisposed();
        // Queries that delegate to the active frame throw here when none is set, for example after
        // construction with an empty array.
        if (this.activeFrame == null) {
            throw new DecodeException("There is no active frame selected.");
        }
        return this.activeFrame;
    }

    public final void setActiveFrame(TiffFrameReader value) {
        verifyNotDisposed();
        // Null clears the selection, and any other frame must have this image as its container, so
        // a frame not yet added through addFrames is rejected as well.
        if (value != null) {
            if (value.getContainer() != this) {
                throw new DecodeException("The active frame cannot be set as it belongs to another image.");
            }
        }
        this.activeFrame = value;
    }

    /**
     * Collection of frames
     *
     * @return The collection of frames
     */
    public final TiffFrameReader[] getFrames() {
        verifyNotDisposed();
        // Returns a new array on each call, so changing it does not change the image's frame list.
        TiffFrameReader[] result = new TiffFrameReader[frames.size()];
        frames.copyToTArray(result, 0);
        return result;
    }

    private void writeFrames(ImageStreamWriter dataStream) {
        verifyNotDisposed();
        dataStream.setPosition(0L);
        TiffHeader.write(dataStream);
        // The flag passed to decodeFrame is true only for the last frame: with 3 frames, only i ==
        // 2 gets true.
        for (int i = 0; i < frames.size(); i++) {
            TiffFrameReader frame = frames.getItem(i);
            TiffFrameReader.decodeFrame(frame, dataStream, i == frames.size() - 1, frame.getOptions(), frame.getFrameData(), frame.getImageHandle(), frame.getBounds().copy());

        }
    }

    @Override
    public boolean isCompressed() {
        return getActiveFrame().isCompressed();
    }

    @Override
    public boolean isIndexed() {
        return getActiveFrame().isIndexed();
    }

    @Override
    public boolean isPremultiplied() {
        return getActiveFrame().isPremultiplied();
    }

    @Override
    public Color2 getBackgroundColor() {
        return getActiveFrame().getBackgroundColor();
    }

    /**
     * Gets width
     *
     * @return width
     */
    @Override
    public int getWidth() {
        verifyNotDisposed();
        return getActiveFrame().getWidth();
    }

    /**
     * Height
     *
     * @return height
     */
    @Override
    public int getRowCount() {
        verifyNotDisposed();
        return getActiveFrame().getRowCount();
    }

    @Override
    public ImageHandle getImageHandle() {
        return activeFrame.getImageHandle();
    }

    @Override
    public void setImageHandle(ImageHandle value) {
        activeFrame.setImageHandle(value);
    }

    @Override
    public final void cacheData() {
        // Holds the image lock and brackets the work with beginOperation and endOperation, and
        // endOperation runs even if a frame fails to cache.
        synchronized (syncRoot) {
            try {
                beginOperation();
                TiffFrameReader[] frames = getFrames();
                for (int i = 0; i < frames.length; i++) {
                    TiffFrameReader frame = frames[i];
                    frame.cacheData();
                }
            } finally {
                endOperation();
            }
        }
    }

    public final void addFrames(TiffFrameReader[] value) {
        verifyNotDisposed();
        if (value == null) {
            throw new DecodeException("Frames parameter is null");
        }
        // All frames are checked before any is changed, so one null or foreign frame leaves the
        // list and every container as they were.
        for (int i = 0; i < value.length; i++) {
            TiffFrameReader frame = value[i];
            if (frame == null) {
                throw new DecodeException("Frame is null or not TiffFrame type");
            }
            // Frames with no container, or already owned by this image, pass the check; a frame
            // that is already owned is appended again as a duplicate.
            if (frame.getContainer() != this) {
                if (frame.getContainer() != null) {
                    throw new DecodeException("Frame belongs to other image");
                }
            }
        }
        for (TiffFrameReader frame : value) {
            frame.setContainer((DataContainer) this);
        }
        frames.addRange(SystemArray.asList(value));
    }

    @Override
    protected void saveData(OutputStream2 outputStream) {
        verifyNotDisposed();
        verifyCanSave();
        // The wrapper is disposed even when writing fails.
        DataStream innerStream = new DataStream(outputStream);
        try {
            ImageStreamWriter dataStream = ImageStreams.createWriter(innerStream, byteOrder);
            writeFrames(dataStream);
        } finally {
            if (innerStream != null) {
                innerStream.dispose();
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        verifyNotDisposed();
        // Disposes every frame before clearing the list and the active frame, then lets the base
        // class release its own resources.
        Iterator frames = this.frames.getEnumerator();
        try {
            while (frames.hasNext()) {
                ((TiffFrameReader) frames.next()).dispose();
            }
        } finally {
            if (TypeUtil.as(frames, Closeable2.class)) {
                ((Closeable2) frames).dispose();
            }
        }
        this.frames.clear();
        this.activeFrame = null;
        super.releaseManagedResources();
    }

    @Override
    protected void loadPixels(Rectangle rectangle, int[] result) {
        verifyNotDisposed();
        // Reads from the active frame only, so no other frame is touched by a pixel load.
        getActiveFrame().readPixels(rectangle.copy(), result);
    }

    public TiffImage(TiffFrameReader[] frames)

    {
        this.frames = new ResizableList<TiffFrameReader>();
        // Default byte order, replaced by the first frame's byte order when frames are given.
        this.byteOrder = (int) 18761L;
        if (frames == null) {
            throw new ArgumentNullException("frames");
        }
        // An empty array is allowed, and the image then has no active frame and keeps the default
        // byte order.
        if (frames.length > 0) {
            addFrames(frames);
            setActiveFrame(frames[0]);
            byteOrder = getActiveFrame().getOptions().getByteOrder();
        }
        // The loader reads the active frame on each call, so later setActiveFrame calls redirect
        // loads.
        setDataLoader(new FrameDelegate(this));

    }

    /**
     * Forwards pixel loading to the active frame of the owning image.
     */
    private static class FrameDelegate implements DataLoader {

        private final TiffImage _outer;

        public FrameDelegate(TiffImage outer) {
            this._outer = outer;
        }

        @Override
        public final boolean isRawDataAvailable() {
            // Reads the field directly, so unlike loadPartialPixels it does not run the disposed
            // or no-active-frame checks.
            return _outer.activeFrame.isRawDataAvailable();
        }

        @Override
        public final void loadPartialPixels(Rectangle rectangle, TiffLoader result) {
            _outer.verifyNotDisposed();
            _outer.getActiveFrame().loadPartialPixels(rectangle.copy(), result);
        }

        @Override
        public final void loadRawData(Rectangle rectangle, RenderState state, RawDataConsumer consumer) {
            _outer.verifyNotDisposed();
            _outer.activeFrame.loadRawData(rectangle.copy(), state, consumer);
        }
    }

}
