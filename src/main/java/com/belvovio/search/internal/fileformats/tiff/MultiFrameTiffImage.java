/*
 * Keeps an ordered list of TIFF frames owned by one multi-page image and routes page, resolution
 * and pixel access to a selected active frame, which defaults to the first frame. Frames are tied
 * to this image through their owner field, which addFrame, addFrames and setActiveFrame check
 * before accepting them. The base class reads pixels through a FrameDataProvider that forwards to
 * the active frame. Saving writes a header and then each frame in list order with the active
 * frame's byte order. Disposal releases every frame before the base resources.
 */
package com.belvovio.search.internal.fileformats.tiff;

import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.shaded.lib.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.shaded.lib.imaging.imagefilters.filteroptions.FilterOptions;
import com.belvovio.search.internal.shaded.lib.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.shaded.lib.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.lib.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shaded.lib.imaging.system.io.Stream;
import com.belvovio.search.internal.shaded.lib.imaging.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.shaded.lib.imaging.fileformats.tiff.filemanagement.TiffDataWriterFactory;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.MultiPageImage;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.shaded.lib.imaging.Image;
import com.belvovio.search.internal.shaded.lib.imaging.MultiPage;
import com.belvovio.search.internal.tiff.codec.TiffDirectoryWriter;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class MultiFrameTiffImage extends MultiPageImage implements MultiPage {
    /**
     * Insertion order is page order, and getFrames, getPages and writeFrames all read it from
     * index 0 up.
     */
    private final ObjectList<TiffImage> frames = new ObjectList<TiffImage>();
    // 0x4949 ("II"), the little-endian byte order marker
    private int byteOrder = 18761;
    /**
     * Null means no frame has been chosen, so getActiveFrame lazily picks index 0.
     */
    private TiffImage activeFrame;

    @Override
    public final long getFileFormat() {
        return 32L;
    }

    @Override
    public final boolean getPremultiplyComponents() {
        return (getActiveFrame()).getOptions().getPremultiplyComponents();
    }

    public final int getByteOrder() {
        verifyNotDisposed();
        return this.byteOrder;
    }

    @Override
    public final double getHorizontalResolution() {
        // When the active frame's options carry no XResolution this falls back to the base value.
        // Otherwise the stored rational is read as a float.
        if ((getActiveFrame()).getOptions().getXResolution() != null) {
            return (getActiveFrame()).getOptions().getXResolution().getValue();
        } else {
            return super.getHorizontalResolution();
        }
    }

    @Override
    public final void setHorizontalResolution(double value) {
        // Both axes are rewritten together through setResolution, so the vertical value is kept
        // from the frame's YResolution, or from the base value when that is unset.
        if ((getActiveFrame()).getOptions().getYResolution() == null) {
            setResolution(value, super.getVerticalResolution());
        } else {
            setResolution(value, (getActiveFrame()).getOptions().getYResolution().getValue());
        }

        // setResolution does not mark the image as changed, so each setter does it after writing.
        setModified(true);
    }

    @Override
    public final double getVerticalResolution() {
        if ((getActiveFrame()).getOptions().getYResolution() != null) {
            return (getActiveFrame()).getOptions().getYResolution().getValue();
        } else {
            return super.getVerticalResolution();
        }
    }

    @Override
    public final void setVerticalResolution(double value) {
        // This mirrors setHorizontalResolution, keeping the horizontal value from XResolution or
        // from the base class.
        if ((getActiveFrame()).getOptions().getXResolution() == null) {
            setResolution(super.getHorizontalResolution(), value);
        } else {
            setResolution((getActiveFrame()).getOptions().getXResolution().getValue(), value);
        }

        setModified(true);
    }

    public final TiffImage getActiveFrame() {
        verifyNotDisposed();
        if (this.activeFrame == null) {
            // With no frames at all this throws ImageDecodeException rather than returning null.
            if (this.frames.isEmpty()) {
                throw new ImageDecodeException("There is no active frame selected.");
            }

            this.activeFrame = this.frames.get(0);
        }

        return this.activeFrame;
    }

    public final void setActiveFrame(TiffImage value) {
        verifyNotDisposed();
        // Null is accepted and clears the choice, so the next getActiveFrame falls back to the
        // first frame. Any non-null frame whose owner is not this image is rejected, including an
        // unowned one, so a frame must be added before it can be made active.
        if (value != null && value.getOwner() != this) {
            throw new ImageDecodeException("The active frame cannot be set as it belongs to another image.");
        }

        this.activeFrame = value;
    }

    public final TiffImage[] getFrames() {
        verifyNotDisposed();
        // A fresh array is built on each call, so getPageCount pays for this copy too. Reordering
        // the returned array does not change the internal list.
        TiffImage[] array = new TiffImage[this.frames.size()];
        this.frames.copyToTArray(array, 0);
        return array;
    }

    @Override
    public final int getPageCount() {
        return getFrames().length;
    }

    @Override
    public final Image[] getPages() {
        return getFrames();
    }

    @Override
    public final Image getActivePage() {
        return getActiveFrame();
    }

    @Override
    public final boolean hasAlpha() {
        return super.hasAlpha();
    }

    public MultiFrameTiffImage(TiffImage frame) {

        super();
        if (frame == null) {
            throw new ArgumentNullException("frame");
        }

        // Order matters here: addFrame makes this image the owner before setActiveFrame checks
        // ownership, which would otherwise throw.
        addFrame(frame);
        this.byteOrder = frame.getOptions().getByteOrder();
        setActiveFrame(frame);
        // Pixel and raw-data requests from the base class are now served through the active frame.
        setRawDataProvider(new FrameDataProvider(this));
        setUseRawData(false);
    }

    public MultiFrameTiffImage(TiffImage[] frames) {

        super();
        if (frames == null) {
            throw new ArgumentNullException("frames");
        }

        // An empty array leaves the list empty and the byte order at its default. getActiveFrame
        // then throws until a frame is added.
        if (frames.length > 0) {
            addFrames(frames);
            setActiveFrame(frames[0]);
            this.byteOrder = getActiveFrame().getOptions().getByteOrder();
        }

        setRawDataProvider(new FrameDataProvider(this));
        setUseRawData(false);
    }

    @Override
    public final void setResolution(double horizontal, double vertical) {
        // Each value goes through Converter.toUInt32 and is stored as a whole-number LongRational
        // with denominator 1. Only the active frame's options change, so other frames keep their
        // own resolution.
        final TiffOptions actOp = getActiveFrame().getOptions();
        actOp.setXResolution(new LongRational(Converter.toUInt32(Double.valueOf(horizontal))));
        actOp.setYResolution(new LongRational(Converter.toUInt32(Double.valueOf(vertical))));
    }

    public final void addFrame(TiffImage frame) {
        verifyNotDisposed();
        // A frame already owned by this image passes the check, as does an unowned one.
        if (frame.getOwner() != null && frame.getOwner() != this) {
            throw new ImageDecodeException("Frame belongs to other image");
        }

        frame.setOwner(this);
        this.frames.addItem(frame);
    }

    public final void addFrames(TiffImage[] frames) {
        verifyNotDisposed();
        if (frames == null) {
            throw new ImageDecodeException("Frames parameter is null");
        }

        // Every frame is checked before any owner is set or any item added, so a bad entry in the
        // middle leaves the list and all owners unchanged.
        for (TiffImage frame : frames) {
            if (frame == null) {
                throw new ImageDecodeException("Frame is null or not TiffFrame type");
            }

            if (frame.getOwner() != this && frame.getOwner() != null) {
                throw new ImageDecodeException("Frame belongs to other image");
            }
        }

        for (TiffImage frame : frames) {
            frame.setOwner(this);
        }

        this.frames.addRange(SystemArray.asGenericList(frames));
    }

    @Override
    public final void rotateFlip(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }

    @Override
    public final void processWithFilter(Rectangle2 bounds, FilterOptions filterOptions) {
        super.processWithFilter(bounds, filterOptions);
    }

    @Override
    protected final void saveToStream(Stream stream) {
        verifyNotDisposed();
        updateMetadata();
        WrappedStream ws = new WrappedStream(stream);
        try {
            // The byte order is re-read from the active frame's options, so that single order is
            // used for every frame in the file.
            TiffImage frame = getActiveFrame();
            if (frame != null) {
                this.byteOrder = frame.getOptions().getByteOrder();
            }

            TiffDataWriter tiffDataWriter = TiffDataWriterFactory.create(ws, this.byteOrder);
            writeFrames(tiffDataWriter);
        } finally {
            // The wrapper is closed even when writing throws.
            ws.close();
        }
    }

    @Override
    protected final void releaseManagedResources() {
        verifyNotDisposed();
        // Each frame is disposed before the list is cleared. The iterator is also disposed when it
        // implements Disposable.
        Iterator iterator = this.frames.getEnumerator();
        try {
            while (iterator.hasNext()) {
                ((TiffImage) iterator.next()).dispose();
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.frames.clear();
        // The active frame is dropped along with the list so no reference to a disposed frame
        // remains. The base class releases its own resources last.
        this.activeFrame = null;
        super.releaseManagedResources();
    }

    @Override
    protected final void updateDimensions(int width, int height) {
        // Nothing to do here
    }

    @Override
    public final void attachTo(Object container) {
        super.attachTo(container);
        // Every frame is attached to the same container after the image itself.
        Iterator iterator = this.frames.getEnumerator();
        try {
            while (iterator.hasNext()) {
                ((TiffImage) iterator.next()).attachTo(container);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private static class FrameDataProvider implements ImageLoadParams {
        /**
         * The weak reference does not keep the image reachable. Once the image is collected, these
         * methods report no raw data, return null settings or read nothing.
         */
        private final WeakReference<MultiFrameTiffImage> imageReference;


        public FrameDataProvider(MultiFrameTiffImage imageTiff) {

            super();
            this.imageReference = new WeakReference<MultiFrameTiffImage>(imageTiff);
        }

        @Override
        public final boolean isRawDataAvailable() {
            MultiFrameTiffImage imageTiff = this.imageReference.get();
            return imageTiff != null ? imageTiff.getActiveFrame().isRawDataAvailable() : false;
        }

        @Override
        public final RawDataSettings createRawDataSettings() {
            MultiFrameTiffImage imageTiff = this.imageReference.get();
            return (imageTiff != null) ? imageTiff.getActiveFrame().createRawDataSettings() : null;
        }

        @Override
        public void readPixelsInto(Rectangle2 bounds, PixelSink destination) {
            MultiFrameTiffImage imageTiff = this.imageReference.get();
            if (imageTiff != null) {
                imageTiff.verifyNotDisposed();
                imageTiff.getActiveFrame().readPixelsInto(bounds, destination);
            }
        }

        @Override
        public void readRawData(Rectangle2 bounds, RawDataSettings rawDataSettings, ColorSpace2 colorSpace) {
            MultiFrameTiffImage imageTiff = this.imageReference.get();
            if (imageTiff != null) {
                imageTiff.verifyNotDisposed();
                imageTiff.getActiveFrame().readRawData(bounds, rawDataSettings, colorSpace);
            }
        }
    }

    private void writeFrames(TiffDataWriter writer) {
        verifyNotDisposed();
        // Writing restarts at offset 0 with the header, and each frame is then saved in list
        // order.
        writer.setPosition(0L);
        TiffDirectoryWriter.writeHeader(writer);
        for (int i = 0, length = this.frames.size(); i < length; i++) {
            TiffImage frame = this.frames.get_Item(i);
            // Listeners are told of each page before it is written.
            firePageChanged(i, frame);
            // Strict mode is set on a new TiffOptions built from the frame's options, not on the
            // frame's own options object.
            TiffOptions options = new TiffOptions(frame.getOptions());
            options.setStrictMode(true);

            // The last-frame flag is true only for the final index, for example index 2 of three
            // frames.
            TiffImage.saveFrame(frame, writer, i == (this.frames.size() - 1), options, frame.getExifData(), frame.getXmpData(), frame.getRegion());
            // disposeReplacedPage runs after each frame is saved, with that frame's index.
            disposeReplacedPage(i, frame);
        }
    }
}
