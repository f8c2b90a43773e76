package com.belvovio.search.internal.imaging.fileformats.apng;

import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.imaging.internal.chunks.FrameControl;
import com.belvovio.search.internal.imaging.internal.binding.FrameDataBinder;
import com.belvovio.search.internal.imaging.internal.png.PixelFormat;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.ColorPalettes;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.GifFrame;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.fileformats.tiff.LongRational;

/**
 * Represents a single frame in apng image.
 */
public class ApngFrame extends CachedImage implements GifFrame {
    /**
     * Contains data about frame size, position, blending and delay.
     */
    private final FrameControl frameControl;
    /**
     * Represents parsed data that contains in an APNG frame.
     */
    private PixelFormat image;
    /**
     * Indicates whether the image data is cached or not.
     */
    private boolean dataCached;
    /**
     * The page width, in pixels.
     */
    private int width;
    /**
     * The page height, in pixels.
     */
    private int height;

    /**
     * Initializes a new instance of the {@link ApngFrame} class with given
     * {@link PixelFormat}, {@link FrameControl} and {@link ImageLoadParams}.
     *
     * @param image The {@link PixelFormat}.
     * @param frameControl The {@link FrameControl}.
     * @param loadParams The image load parameters.
     */
    private ApngFrame(PixelFormat image, FrameControl frameControl, ImageLoadParams loadParams) {
        // The frame's cached width, height and palette come from the image here; the frame control
        // below only holds placement, blending and delay.
        setImage(image);
        this.frameControl = frameControl;
        setRawDataSource(loadParams);
    }

    /**
     * Initializes a new instance of the {@link ApngFrame} class with given
     * {@link PixelFormat}.
     *
     * @param image The {@link PixelFormat}.
     */
    private ApngFrame(PixelFormat image) {
        // Must run before the frame control is built, because the control's size is read from this
        // image.
        setImage(image);

        frameControl = new FrameControl();
        frameControl.setWidth((int) image.getWidth());
        frameControl.setHeight((int) image.getHeight());
        // Dispose op 1 with blend op 0: the frame replaces its area, and that area is cleared
        // after display.
        frameControl.setDisposeOp((byte) 1);
        frameControl.setBlendOp((byte) 0);

        // Must follow the frame control's creation, since the setter writes into it. New frames
        // show for 10 ms unless changed.
        setFrameDelay(10);
    }

    @Override
    public int getBitsPerPixel() {
        // Channels per pixel by PNG colour type: 2 is RGB, 4 is grey with alpha, 6 is RGBA. Other
        // types use one sample per pixel. Example: depth 8, type 6 gives 32.
        switch (image.getColorType()) {
            case 2:
                return (image.getBitDepth() & 0xff) * 3;
            case 4:
                return (image.getBitDepth() & 0xff) * 2;
            case 6:
                return (image.getBitDepth() & 0xff) * 4;
            default:
                return (image.getBitDepth() & 0xff);
        }
    }

    /**
     * Returns the width, in pixels, of this image.
     *
     * @return The width, in pixels, of this image.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Returns the height, in pixels, of this image.
     *
     * @return The height, in pixels, of this image.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Gets the frame delay.
     * Shows the delay between showing frames, in milliseconds.
     *
     * @return The frame delay value in milliseconds.
     */
    @Override
    public final int getFrameTime() {
        // Both parts of the delay are read as unsigned 16-bit values, and integer division
        // truncates. Example: 1/3 gives 1000/3 = 333 ms. A zero denominator is read as 100, as
        // the format defines.
        int denominator = frameControl.getDelayDenominator() & 0xffff;
        return (frameControl.getDelayNumerator() & 0xffff) * 1000 / (denominator == 0 ? 100 : denominator);
    }

    /**
     * Sets the frame delay, in milliseconds.
     *
     * @param value The frame delay value in milliseconds.
     */
    public final void setFrameDelay(int value) {
        // Both parts of the fraction are cut to their low 16 bits, so a fraction whose parts do
        // not fit 16 bits is stored with altered values.
        LongRational d = LongRational.fromDouble(value / 1000d);
        frameControl.setDelayNumerator((int) (d.getNominator() & 0xffffL));
        frameControl.setDelayDenominator((int) (d.getDenominator() & 0xffffL));
    }

    /**
     * The position for the top edge of the drawn canvas.
     *
     * @return Always 0, because {@link ApngFrame} frame is equal to whole image.
     */
    @Override
    public final int getFrameTop() {
        return 0;
    }

    /**
     * The position for the left edge of the drawn canvas.
     *
     * @return Always 0, because {@link ApngFrame} frame is equal to whole image.
     */
    @Override
    public final int getFrameLeft() {
        return 0;
    }

    /**
     * The method of disposal that will be used.
     *
     * @return The method of disposal.
     */
    @Override
    public final int getDisposalMethod() {
        // Dispose ops 1 and 2 pass through unchanged. Every other value, 0 included, is reported
        // as 0.
        switch (frameControl.getDisposeOp()) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Whether the image has a transparent color.
     *
     * @return A value indicating whether this image has a transparent color.
     */
    @Override
    public boolean hasTransparentColor() {
        return image.hasTransparentColor();
    }

    /**
     * Whether the image uses alpha in the palette.
     *
     * @return A value indicating whether this image uses alpha in the palette.
     */
    @Override
    public boolean hasAlpha() {
        // Types 4 and 6 always carry alpha. Palette type 3 counts only when a palette exists and
        // holds a transparent entry.
        return ((image.getColorType() == 6) || (image.getColorType() == 4) || ((image.getColorType() == 3) && (image.getPalette() != null) && (ColorPalettes.hasTransparency(image.getPalette()))));
    }

    /**
     * Gets the color of the default.
     *
     * @return The color of the default.
     */
    @Override
    public Color2 getDefaultColor() {
        return image.getDefaultColor();
    }

    /**
     * Sets the color of the default.
     *
     * @param value The color of the default.
     */
    @Override
    public void fillDefaultColor(Color2 value) {
        image.setDefaultColor(value.toArgb());
    }

    /**
     * <c>true</c> if image has background color.
     *
     * @return <c>true</c> if image has background color.
     */
    @Override
    public boolean hasBackgroundColor() {
        return image.hasBackgroundColor();
    }

    /**
     * Gets the background color.
     *
     * @return The background color.
     */
    @Override
    public Color2 getBackgroundColor() {
        return image.getBackgroundColor();
    }

    /**
     * Sets the background color.
     *
     * @param value The background color.
     */
    @Override
    public void setBackgroundColor(Color2 value) {
        image.setBackgroundColor(value.toArgb());
    }

    /**
     * Represents parsed data that contains in an APNG frame.
     *
     * @param value Parsed data that contains in an APNG frame.
     */
    public final void setImage(PixelFormat value) {
        image = value;
        setPalette(image.getPalette());
        // The long sizes are narrowed to int. Later resizes change only these cached fields, not
        // the image.
        width = (int) image.getWidth();
        height = (int) image.getHeight();
    }

    /**
     * Gets the frame control.
     *
     * @return Contains data about frame size, position, blending and delay.
     */
    public final FrameControl getFrameControl() {
        return frameControl;
    }

    /**
     * Gets the memory manager that is used by this image.
     */
    @Override
    public MemoryScope getMemoryManager() {
        // An owned frame uses its owner's memory manager, so every frame of one image shares it.
        return (getOwner() != null ? getOwner().getMemoryManager() : super.getMemoryManager());
    }

    /**
     * Gets the current instance.
     *
     * @return The current instance of {@link ApngFrame}.
     */
    @Override
    public final RasterImage getSelf() {
        return this;
    }

    @Override
    public void cacheData() {
        if (dataCached) {
            return;
        }
        // Second check under the lock, so that two threads passing the first check do not both
        // cache.
        synchronized (cacheLock) {
            if (dataCached) {
                return;
            }
            super.cacheData();
            dataCached = true;
        }
    }

    public static ApngFrame create(PixelFormat image,
            FrameControl frameControl,
            ImageLoadParams loadParams) {
        return new ApngFrame(image, frameControl, loadParams);
    }

    public static ApngFrame createFromImage(PixelFormat image) {
        return new ApngFrame(image);
    }

    @Override
    public void setMemoryManager(MemoryScope memoryManager, boolean setDefault) {
        if (getOwner() != null) {
            // An owned frame always takes the owner's manager, so setting its own is refused.
            throw new NotSupportedException2("Setting a memory manager for an image-related frame is not allowed.");
        }
        super.setMemoryManager(memoryManager, setDefault);
    }

    @Override
    public void attachTo(Object owner) {
        super.attachTo(owner);
        // Lets a frame-aware data provider read from this frame instead of the whole image.
        if (getRawDataProvider() instanceof FrameDataBinder) {
            ((FrameDataBinder) getRawDataProvider()).bindFrame(this);
        }
    }

    @Override
    protected void saveTo(Stream stream) {
        // A frame cannot be saved by itself, only through the image that owns it.
        throw new NotSupportedException2();
    }

    @Override
    protected void updateDimensions(int width, int height) {
        this.height = height;
        this.width = width;
    }
}
