package com.belvovio.search.internal.imaging.fileformats.apng;

import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.chunks.FrameControl;
import com.belvovio.search.internal.imaging.internal.chunks.FrameInfo;
import com.belvovio.search.internal.imaging.internal.encoding.ApngEncoder;
import com.belvovio.search.internal.imaging.internal.png.PixelFormat;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.imaging.internal.helpers.EmptyDoubles;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.imageoptions.PngImageOptions;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.imaging.xmp.XmpData;
import com.belvovio.search.internal.imaging.AnimatedImage;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.MultiPageImage;
import com.belvovio.search.internal.imaging.PageObserver;
import com.belvovio.search.internal.imaging.PixelDensity;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Represents APNG image.
 */
public final class ApngImage extends MultiPageImage implements AnimatedImage {

    /**
     * {@link FrameInfo} property.
     */
    private final FrameInfo frameInfo;

    /**
     * The frames collection.
     */
    private final ObjectList<ApngFrame> frames;

    /**
     * Image data.
     */
    private PixelFormat imageData;

    /**
     * The current frame.
     */
    private RasterImage currentFrame;

    /**
     * The frame delay used for new frames.
     */
    private long frameDelay;

    /**
     * Initializes a new instance of the {@link ApngImage} class.
     *
     * @param imageOptions The {@link PngImageOptions} options.
     * @param width The width.
     * @param height The height.
     */
    public ApngImage(PngImageOptions imageOptions, int width, int height) {
        // Image data must be set first; the size, the frame clone and the palette all read from
        // it.
        setImageData(new PixelFormat(imageOptions));

        // The int is taken as unsigned. Example: -1 becomes 4294967295.
        imageData.setWidth(width & 0xffffffffL);
        imageData.setHeight(height & 0xffffffffL);

        frameInfo = new FrameInfo();
        // A negative play count leaves the default from the FrameInfo constructor in place.
        if (imageOptions.getNumPlays() >= 0) {
            frameInfo.setNumPlays(imageOptions.getNumPlays());
        }

        frames = new ObjectList<ApngFrame>();
        setRawDataProvider(new WeakImageAdapter(this));
        // Must be set before addFrame, which copies this delay into the first frame.
        frameDelay = imageOptions.getDefaultFrameTime();
        // So a new image always starts with one frame, which becomes the active page.
        addFrame();
    }

    /**
     * Initializes a new instance of the {@link ApngImage} class with given
     * {@link PixelFormat} and {@link FrameInfo} instances.
     *
     * @param imageData The apng image chunk contains all data about image that
     * declared in IHDR chunk.
     * @param frameInfo The apng frame info chunk contains all data about apng
     * image that declared in acTL chunk.
     * @param activeFrames The frame collection.
     * @param currentFrame The current frame.
     */
    private ApngImage(PixelFormat imageData, FrameInfo frameInfo,
            ObjectList<ApngFrame> activeFrames, RasterImage currentFrame) {
        setImageData(imageData);
        this.frameInfo = frameInfo;

        Iterator<ApngFrame> iterator = activeFrames.iterator();
        try {
            while (iterator.hasNext()) {
                ApngFrame frame = iterator.next();
                // Frames must know their owner so they share its memory manager and refuse one of
                // their own.
                frame.setOwner(this);
            }
        } finally {
            if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        frames = activeFrames;
        this.currentFrame = currentFrame;
        setRawDataSource(new WeakImageAdapter(this));
        // Used only for frames added later; loaded frames keep their own delays.
        frameDelay = 10;
    }

    /**
     * Gets the file format.
     *
     * @return The file format.
     */
    @Override
    public long getFileFormat() {
        return 8388608L;
    }

    /**
     * Gets Xmp data.
     *
     * @return The XMP data of image.
     */
    @Override
    public XmpData getXmpData() {
        return imageData.getXmpData();
    }

    /**
     * Sets Xmp data.
     *
     * @param value The image Xmp data.
     */
    @Override
    public void setXmpData(XmpData value) {
        imageData.setXmpData(value);
    }

    /**
     * Gets the page count.
     *
     * @return The page count.
     */
    @Override
    public int getPageCount() {
        // The count comes from the frame info, not from the list. addFrame keeps the two equal,
        // but create takes them as given.
        return frameInfo.getNumFrames();
    }

    /**
     * Gets image's pages.
     *
     * @return The pages.
     */
    @Override
    public DisposableItem[] getPages() {
        return frames.toArray(new ApngFrame[0]);
    }

    /**
     * Gets the active page of image.
     *
     * @return The active page.
     */
    @Override
    public DisposableItem getActivePage() {
        return currentFrame;
    }

    /**
     * The number of times to loop this APNG.
     *
     * @return The number of plays.
     */
    public int getNumPlays() {
        return frameInfo.getNumPlays();
    }

    /**
     * Gets the page observer.
     *
     * @return The page observer.
     */
    @Override
    public PageObserver getPageObserver() {
        return null;
    }

    /**
     * Sets the page observer.
     *
     * @param value The page observer.
     */
    @Override
    public void setPageObserver(PageObserver value) {
        throw new NotSupportedException2("ApngImage does not support batch export mode.");
    }

    /**
     * Sets image data.
     *
     * @param value The Apng image data.
     */
    public void setImageData(PixelFormat value) {
        imageData = value;
        setPalette(imageData.getPalette());
    }

    /**
     * Creates the image options.
     *
     * @param args The options arguments.
     * @return A new {@link PngImageOptions} instance.
     */
    @Override
    public ImageOptionsBase createOptions(Object[] args) {
        return new PngImageOptions();
    }

    /**
     * Adds a new frame.
     */
    public ApngFrame addFrame() {
        // Each new frame gets a deep clone of the image data, so changing a frame's data leaves
        // the image and other frames untouched.
        final ApngFrame frame = createFrame((int) imageData.getWidth(), (int) imageData.getHeight());
        frames.addItem(frame);
        frameInfo.setNumFrames(frameInfo.getNumFrames() + 1);
        // Only moves the active page when it is a frame or null. A separate default image stays
        // active.
        updateCurrentFrame();
        return frame;
    }

    public static ApngImage create(PixelFormat imageData, FrameInfo frameInfo,
            ObjectList<ApngFrame> activeFrames, RasterImage currentFrame) {
        return new ApngImage(imageData, frameInfo, activeFrames, currentFrame);
    }

    @Override
    public void setMemoryManager(MemoryScope memoryManager, boolean setDefault) {
        super.setMemoryManager(memoryManager, setDefault);
        // Frames reach the manager through their owner, so only a non-frame active page is given
        // it directly, and not as default.
        if (!TypeUtils.isInstance(currentFrame, ApngFrame.class) && currentFrame != null) {
            currentFrame.setMemoryManager(memoryManager, false);
        }
    }

    @Override
    public void attachTo(Object owner) {
        super.attachTo(owner);
        if (currentFrame != null && !TypeUtils.isInstance(currentFrame, ApngImage.class)) {
            currentFrame.attachTo(owner);
        }
    }

    @Override
    protected void saveTo(Stream stream) {
        // Runs first so the date written into the image data is present before the XMP data is
        // copied into the options.
        updateMetadata();
        PngImageOptions options = new PngImageOptions();

        options.setColorType(imageData.getColorType());
        options.setXmpData(imageData.getXmpData());

        if (imageData.hasResolution()) {
            options.setPixelDensity(new PixelDensity(imageData.getHorizontalResolution(), imageData.getVerticalResolution()));
        }

        options.setProgressive((imageData.getInterlaceMethod() & 0xff) == 1);
        // Palette type 3 cannot be encoded without its palette.
        if (options.getColorType() == 3) {
            options.setPalette(imageData.getPalette());
        }

        ApngEncoder encoder = new ApngEncoder(stream);
        encoder.initialize(options, this, getExportContext());
        // The animation control is written before any image data, as APNG requires.
        encoder.writeAnimationControl(this.getPageCount(), getNumPlays());

        // An active page that is not one of the frames is written as the default image.
        if (!(currentFrame instanceof ApngFrame)) {
            encoder.writeDefaultImage(currentFrame);
        }

        // One control is reused for every frame. Each frame is written at full image size at
        // offset 0,0 with dispose 1 and blend 0, and only the delay is taken from the frame.
        // Per-frame offsets and ops are not written.
        FrameControl frameControl = new FrameControl();
        frameControl.setWidth(getWidth());
        frameControl.setHeight(getHeight());
        frameControl.setXOffset(0);
        frameControl.setYOffset(0);
        frameControl.setDisposeOp((byte) 1);
        frameControl.setBlendOp((byte) 0);
        for (DisposableItem tempItem : getPages()) {
            // The cast holds because getPages returns only the frame list.
            ApngFrame frame = (ApngFrame) tempItem;
            FrameControl fc = frame.getFrameControl();

            frameControl.setDelayNumerator(fc.getDelayNumerator());
            frameControl.setDelayDenominator(fc.getDelayDenominator());

            encoder.writeFrame(frame, frameControl);
        }
        encoder.finish();
    }

    /**
     * Updates image metadata.
     */
    @Override
    protected void updateMetadata() {
        if (getUpdateXmpData()) {
            try {
                // An existing date is kept. Only a null or empty one is replaced with the current
                // time.
                String datetime = !StringHelper.isNullOrEmpty(imageData.getDateTime())
                        ? imageData.getDateTime() : DateTime.getNow().toString("G");
                imageData.setDateTime(datetime);
            } catch (final RuntimeException ex) {
                // A failure here is logged and swallowed so metadata update and saving still go
                // on.
                DebugTrace.writeDebug(StringHelper.concat(new String[]{"Exception on ApngImage.UpdateMetadata: ",
                        ex.toString()}));
            }
        }
        super.updateMetadata();
    }

    /**
     * Updates object's dimension(height and width).
     *
     * @param width The width.
     * @param height The height.
     */
    @Override
    protected void updateDimensions(int width, int height) {
        // Only the image data is resized. Frames keep their own sizes, and frames added later take
        // the new size.
        imageData.setHeight(height & 0xffffffffL);
        imageData.setWidth(width & 0xffffffffL);
    }

    /**
     * Gets the page list.
     *
     * @return The page list.
     */
    @Override
    protected List<DisposableItem> getPageList() {
        DisposableItem[] items = frames.toArray(new ApngFrame[0]);
        EmptyDoubles.validate(items);
        return Arrays.asList(items);
    }

    /**
     * Releases all resources used by managed resources.
     */
    @Override
    protected void releaseManagedResources() {
        // Done under the cache lock so no cached read runs during release. Buffers are released
        // even if an earlier step throws.
        synchronized (cacheLock) {
            try {
                releaseImageData();
                clearRawDataProvider();
            } finally {
                releaseBuffers();
            }
        }

        super.releaseManagedResources();
    }

    /**
     * Disposes the active page when it is not one of the frames.
     */
    private void clearRawDataProvider() {
        // Frames are left for the page list to dispose. Only a separate active page is disposed
        // here and dropped.
        if (!TypeUtils.isInstance(currentFrame, ApngFrame.class)) {

            Disposable disposable = currentFrame;
            if (disposable != null) {
                disposable.dispose();
            }
            currentFrame = null;
        }
    }

    private void updateCurrentFrame() {
        if (TypeUtils.isInstance(currentFrame, ApngFrame.class) || (currentFrame == null)) {
            // With zero pages the active page becomes null.
            currentFrame = getPageCount() > 0 ? frames.get_Item(0) : null;
        }
    }

    private ApngFrame createFrame(int width, int height) {
        PixelFormat image = (PixelFormat) imageData.deepClone();
        image.setWidth(width & 0xffffffffL);
        image.setHeight(height & 0xffffffffL);
        ApngFrame frame = ApngFrame.createFromImage(image);
        // The stored long delay is narrowed to int milliseconds.
        frame.setFrameDelay((int) frameDelay);
        frame.setOwner(this);
        return frame;
    }

    /**
     * Contains reference to the object to which the WeakImageAdapter related.
     */
    private static final class WeakImageAdapter implements ImageLoadParams {

        /**
         * Contains reference to the object to which the
         * {@link WeakImageAdapter} related.
         */
        private final WeakReference<ApngImage> imageRef;

        /**
         * Initializes a new instance of the {@link WeakImageAdapter} class.
         *
         * @param image {@link ApngImage} instance.
         */
        public WeakImageAdapter(ApngImage image) {
            // A weak reference keeps the adapter from holding the image alive. Once the image is
            // collected, get returns null and every call below throws.
            imageRef = new WeakReference<ApngImage>(image);
        }

        @Override
        public boolean isRawDataAvailable() {
            // All reads go to the current active page, so they throw after release has set it to
            // null.
            return imageRef.get().currentFrame.isRawDataAvailable();
        }

        @Override
        public RawDataSettings createRawDataSettings() {
            return imageRef.get().currentFrame.createRawDataSettings();
        }

        @Override
        public void readPixelsInto(Rectangle2 rect, PixelSink sink) {
            imageRef.get().currentFrame.readPixelsInto(rect, sink);
        }

        @Override
        public void readRawData(Rectangle2 rect, RawDataSettings rawDataSettings, ColorSpace2 colorSpace) {
            imageRef.get().currentFrame.readRawData(rect, rawDataSettings, colorSpace);
        }
    }
}
