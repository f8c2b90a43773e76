package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.graphics.awt.drawing.exceptions.ArgumentException2;
import com.belvovio.search.internal.graphics.awt.drawing.exceptions.ArgumentNullException;
import com.belvovio.search.internal.graphics.awt.drawing.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.graphics.awt.drawing.exceptions.ImageException;
import com.belvovio.search.internal.graphics.awt.drawing.exceptions.ValueException;
import com.belvovio.search.internal.graphics.awt.drawing.private_.colorspace.CustomColorSpace;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageFormat;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageFrame2;
import com.belvovio.search.internal.c.a.t.private_.imaging2.PixelFormatKind;
import com.belvovio.search.internal.c.a.t.private_.imaging2.RasterBuffer;
import com.belvovio.search.internal.c.a.t.private_.imaging2.VectorGraphic;
import com.belvovio.search.internal.graphics.awt.drawing.private_.locking.PixelLocker;
import com.belvovio.search.internal.graphics.awt.drawing.private_.copying.BufferedImageCopier;
import com.belvovio.search.internal.c.a.t.private_.imaging.ImageCodec;
import com.belvovio.search.internal.c.a.t.private_.imaging.ImageConverter;
import com.belvovio.search.internal.graphics.awt.drawing.private_.buffers.BufferedImages;
import com.belvovio.search.internal.graphics.awt.drawing.private_.indexed.IndexedImage;
import com.belvovio.search.internal.graphics.awt.drawing.private_.palette.PaletteData;
import com.belvovio.search.internal.graphics.awt.drawing.private_.io.OutputStream2;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.PixelUtils;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.RenderUtils;
import com.belvovio.search.internal.graphics.awt.drawing.private_.pixels.ShortPixelUtils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Holds a bitmap image. Provides methods to load and transform the image.
 * 
 */
public final class RasterImage2 extends RasterImage {
    /**
     * Format code recorded at creation or copied from the first loaded frame. 0 means nothing was
     * recorded. detectPixelFormat checks it before guessing from the image type.
     */
    protected int pixelFormat = 0;

    /**
     * Creates a copy of the specified bitmap with the same size.
     * 
     * @param original The bitmap to be copied.
     */
    public RasterImage2(RasterImage original) {
        this(original, original.getSize());
    }

    /**
     * Loads a bitmap from a stream. The image must be in one of the registered
     * formats.
     * 
     * @param stream The stream object.
     * @exception ArgumentException2 stream is null.
     * @exception ArgumentException2 The stream is not a recognized bitmap format.
     */
    public RasterImage2(OutputStream2 stream) {
        // rewindStream runs before the delegated constructor. A null stream therefore fails with
        // ArgumentException2, and a stream that was already read is decoded from position 0.
        this(rewindStream(stream), false, null);
    }

    /**
     * Creates a new bitmap based on the specified existing bitmap and size.
     * 
     * @param newSize The size.
     * @exception ArgumentNullException original bitmap is null.
     */
    public RasterImage2(RasterImage original, Size newSize) {
        this(original, newSize.getWidth(), newSize.getHeight());
    }

    /**
     * Creates a new bitmap with specified dimensions.
     * 
     * @param lngWidth The bitmap width.
     * @param lngHeight The bitmap height.
     * @exception ArgumentException2 Parameter is not valid.
     */
    public RasterImage2(int lngWidth, int lngHeight) {
        this(lngWidth, lngHeight, 2498570);
    }

    /**
     * Loads a bitmap from a stream.
     * 
     * @param stream The stream object.
     * @param useIcm The flag that sets whether to use the embedded color management.
     */
    public RasterImage2(OutputStream2 stream, boolean useIcm) {
        this(rewindStream(stream), useIcm, null);
    }

    /**
     * Clones a bitmap and specified size.
     * 
     * @param original The source bitmap.
     * @param cx The clone width.
     * @param cy The clone height.
     * @exception ArgumentNullException original bitmap is null.
     * @exception ArgumentException2 Parameter is not valid.
     */
    public RasterImage2(RasterImage original, int cx, int cy) {
        // createCopy runs before the superclass constructor, so size and null checks happen before
        // any state exists.
        super(createCopy(original, cx, cy), ImageFormat.getMemoryBmp());

    }

    private static final Color2 defaultColor = Color2.getDefaults().toColor();

    /**
     * Creates a new empty bitmap with specified dimensions and pixel format.
     * 
     * @param lngWidth The bitmap width.
     * @param lngHeight The bitmap height.
     * @param format The bitmap pixel format.
     * @exception ArgumentException2 Parameter is not valid.
     */
    public RasterImage2(int lngWidth, int lngHeight, int format) {
        this(lngWidth, lngHeight, format, false);
    }

    /**
     * Creates a bitmap based on the specified {@code ImageFrame2}
     * @param frame The first frame of the bitmap.
     */
    RasterImage2(ImageFrame2 frame) {
        super.addFrame(frame, false);
    }

    /**
     * Creates a new bitmap based on the specified {@code java.awt.Image} and used
     * {@code ImageFormat}
     */
    public RasterImage2(Image managedImage, ImageFormat imageFormat) {
        super(managedImage, imageFormat);
    }
    
    RasterImage2(int lngWidth, int lngHeight, boolean useColor) {
        this(lngWidth, lngHeight, 2498570, useColor);
    }

    // Remembers the pixel format the image was created with
    private RasterImage2(int lngWidth, int lngHeight, int formatCode,
            boolean useColor, ImageFormat imageFormat) {
        // The pixel count is checked in createBuffer before anything is allocated. pixelFormat is
        // assigned only after super returns.
        super(createBuffer(lngWidth, lngHeight, formatCode, useColor), imageFormat);
        pixelFormat = formatCode;
    }

    private RasterImage2(int lngWidth, int lngHeight, int format, boolean useColor) {
        this(lngWidth, lngHeight, format, useColor, ImageFormat.getMemoryBmp());
    }

    RasterImage2(OutputStream2 inputStream, boolean useIcm, ImageFormat imageFormat) {
        // The memory-cached wrapper lets codecs seek back within the data. A null imageFormat
        // means the codec is chosen from the content.
        loadStream(new MemoryCacheImageInputStream(ImageConverter.toOutputStream(inputStream)), imageFormat);
    }

    private static OutputStream2 rewindStream(OutputStream2 inputStream) {
        if (inputStream == null) {
            throw new ArgumentException2("Value of null is not valid for 'stream'");
        }
        // Reset to the start so the decoder sees the header even if the caller has already read
        // from the stream.
        inputStream.setPosition(0L);
        return inputStream;
    }

    private static BufferedImage createBuffer(int lngWidth, int lngHeight, int formatCode, boolean useColor) {
        // Widened to long before multiplying so large sizes do not wrap. For example, 50000 x
        // 50000 = 2,500,000,000 is rejected instead of overflowing to a negative int.
        if ((long) lngWidth * lngHeight >= Integer.MAX_VALUE) {
            throw new ArgumentException2("Parameter is not valid.");
        }
        return BufferedImages.create(lngWidth, lngHeight, formatCode, useColor);
    }

    private void loadStream(MemoryCacheImageInputStream stream, ImageFormat imageFormat) {
        boolean streamLoaded = false;
        ImageCodec codec = null;

        if (imageFormat == null) {
            codec = ImageCodec.forStream(stream);
        } else {
            codec = ImageCodec.forProvider(imageFormat);
        }
        // Only a stream whose format cannot be detected falls back to vector decoding. An explicit
        // format with no codec is an error.
        if (codec == null && imageFormat == null) {
            if (loadViaDecoder(stream)) {
                return;
            }
            throw new ArgumentException2("Error loading file: Unsupported file format", "input");
        }
        if (codec == null) {
            throw new ArgumentNullException("ImageCodec was not found for format: " + imageFormat.toString());
        }

        try {
            codec.setInput3(stream);
            //add frames

            if (codec.getProvider().equals(ImageFormat.getIcon()) && imageFormat == null) {
                // Only the last frame of an icon is used
                ImageFrame2 frame = codec.readFrame();
                // old trails frame, so when nextFrame returns null it holds the last frame. With
                // no frames it stays null, and readPixelFormat ignores null.
                ImageFrame2 old = null;
                while (frame != null) {
                    old = frame;
                    frame = codec.nextFrame();
                }
                frame = old;
                readPixelFormat(frame);
                super.addFrame(frame, false);
                
            } else {
                ImageFrame2 frame = codec.readFrame();
                // Only the first frame sets pixelFormat. Later frames are appended with the flag
                // true.
                readPixelFormat(frame);
                super.addFrame(frame, false);
                frame = codec.nextFrame();
                while (frame != null) {
                    super.addFrame(frame, true);
                    frame = codec.nextFrame();
                }
            }
            // Set only after every frame was read. The bits are or-ed in, so earlier flags remain.
            flags = flags | 0x12000;
            streamLoaded = true;
        } catch (ImageException ioError) {
            throw ioError;
        } finally {
            // The codec is closed on every path. If loading threw, streamLoaded is still false and
            // the partly filled image is disposed before the exception propagates.
            if (codec != null) {
                codec.close();
            }
            if (!streamLoaded) {
                dispose();
            }
        }
    }

    /**
     * Reads the remaining stream into memory and tries it as a vector graphic, rasterized at its
     * own size. Any exception yields false, so the caller reports an unsupported format.
     */
    private boolean loadViaDecoder(MemoryCacheImageInputStream stream) {
        try {
            byte[] bytes = ImageConverter.toBytes(stream);
            OutputStream2 copied = OutputStream2.fromBytes(bytes);

            VectorGraphic vectorGraphic = new VectorGraphic(copied);

            int width = vectorGraphic.getWidth();
            int height = vectorGraphic.getHeight();

            BufferedImage argbImage = BufferedImages.create(width, height,
                    2498570);

            ImageFrame2 frame
                    = new ImageFrame2(
                            argbImage,
                            null,
                            ImageFormat.getMemoryBmp(),
                            RenderUtils.getDpiX(),
                            RenderUtils.getDpiY(),
                            PixelFormatKind.getDefault());

            // The frame must exist before Canvas.forImage so the canvas has a target to draw on.
            addFrame(frame, false);

            Canvas canvas = Canvas.forImage(this);
            canvas.draw(vectorGraphic, 0, 0, width, height);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets this.pixelFormat from the frame's "pixelFormat" property, if present.
     * @param frame 
     */
    private void readPixelFormat(ImageFrame2 frame) {
        if (frame == null) {
            return;
        }
        // The property must be an Integer; any other type throws ClassCastException.
        if (frame.getProperty("pixelFormat") != null) {
            this.pixelFormat = (Integer) frame.getProperty("pixelFormat");
        }
    }

    private boolean isPointInside(int x, int y) {
        return this.isInRange(x, y, getWidth(), getHeight());
    }

    /**
     * Upper bounds are exclusive, so valid x runs from 0 to width - 1.
     */
    private boolean isInRange(int x, int y, int lngNewWidth, int lngNewHeight) {
        return (x >= 0 && x < lngNewWidth)
                && (y >= 0 && y < lngNewHeight);
    }

    //Creates an image of the given size from the original's frame
    private static Image createCopy(RasterImage original, int lngCloneWidth, int lngCloneHeight) {

        BufferedImage subImage;
        // The size check comes before the null check, so an oversized request reports a size error
        // even when original is null.
        if ((long) lngCloneWidth * lngCloneHeight >= Integer.MAX_VALUE) {
            throw new ArgumentException2("Parameter is not valid.");
        }

        if (original == null) {
            throw new ArgumentNullException("original");
        }

        // Any dimension difference takes the copier path. Both paths allocate the target at the
        // requested size with the same format code. An equal-size copy is drawn at the origin.
        boolean isCropped = ((original.getWidth() != lngCloneWidth)
                || (original.getHeight() != lngCloneHeight));

        if (isCropped) {
            subImage = BufferedImages.create(lngCloneWidth, lngCloneHeight, 2498570);
            BufferedImageCopier copier = new BufferedImageCopier();
            copier.copy((BufferedImage) original.getFrame().getImage(), subImage);
        } else {
            subImage = BufferedImages.create(lngCloneWidth, lngCloneHeight, 2498570);
            Graphics2D graphics = (Graphics2D) subImage.createGraphics();
            graphics.drawImage(original.getFrame().getImage(), 0, 0, null);
            graphics.dispose();
        }

        return subImage;
    }

    /**
     * Returns the {@code Color2} based on the specified x and y coordinates.
     * @param x
     * @param y
     * @return 
     */
    protected Color2 getRawPixel(int x, int y) {
        // getRGB converts the stored pixel to ARGB through the image's color model.
        int intColor = getBufferedImage().getRGB(x, y);
        return Color2.fromArgb(intColor);
    }

    /**
     * {@code Color2} object based on the specified x and y coordinates
     * @param x The x coordinate of the pixel to return the {@code Color2} from.
     * @param y The y coordinate of the pixel to return the {@code Color2} from.
     * @return The {@code Color2} of the specified pixel.
     */
    public Color2 getPixel(int x, int y) {
        // Checks run in this order: bounds, then the rejected format, then the lock. A locked
        // bitmap still reports bad coordinates first.
        if (!isPointInside(x, y)) {
            throw new ArgumentOutOfRangeException("x/y (" + x + ", " + y + ") must be non-negative and less than width/height("
                    + getWidth() + "," + getHeight() + ")");
        }
        if (getFormatCode() == 1052676) {
            throw new ArgumentException2("Parameter is not valid");
        }
        // The 925707 branch locks and unlocks a pixel itself, so reading must not start while a
        // region is locked.
        if (isLocked()) {
            throw new ValueException("Bitmap region is already locked");
        }
        int pixelFormat = getFormatCode();
        if (pixelFormat == 397319)
        {
            // These formats store one short per pixel. Masking with 0xFFFF stops sign extension,
            // so a stored -1 unpacks as 65535.
            short storage[] = (short[]) getBufferedImage().getRaster().getDataElements(x, y, null);
            return Color2.fromArgb(ShortPixelUtils.unpackRgb565(storage[0] & 0xFFFF));
        } else if (pixelFormat == 135173)
        {
            short storage[] = (short[]) getBufferedImage().getRaster().getDataElements(x, y, null);
            return Color2.fromArgb(ShortPixelUtils.unpackRgb555(storage[0] & 0xFFFF));
        } else if (pixelFormat == 135174)
        {
            short storage[] = (short[]) getBufferedImage().getRaster().getDataElements(x, y, null);
            return Color2.fromArgb(ShortPixelUtils.unpackArgb4444(storage[0] & 0xFFFF));
        } else if (pixelFormat == 925707) {
            // Premultiplied BGRA bytes: undo the premultiplication
            byte[] array = (byte[]) lockSinglePixel(x, y, getFormatCode()).getScan0().getData().getValue();
            int alpha = array[3] & 0xFF;
            // Example: alpha 128 and a stored channel of 64 give k ≈ 1.992, and 64 * 1.992 =
            // 127.5, truncated to 127. With alpha 0, k is infinite and a zero channel gives NaN,
            // which casts to 0.
            float k = 255.0f / alpha;
            return Color2.fromArgb((int) ((alpha << 24) | (int) (k * (array[2] & 0xFF)) << 16
                    | (int) (k * (array[1] & 0xFF)) << 8 | (int) (k * (array[0] & 0xFF))));
        } else if (pixelFormat == 139273) {
            // OR with 0xFF << 24 forces full alpha regardless of what getRGB returned.
            return Color2.fromArgb((int) (0xFF << 24 | getRawPixel(x, y).getArgb()));
        } else if (pixelFormat == 198659)
        {
            return getRawPixel(x, y);
        } else if (pixelFormat == 197634)
        {
            return Color2.fromArgb((int) (0xFF << 24 | getRawPixel(x, y).getArgb()));
        }
        return getRawPixel(x, y);
    }

    /**
     * Sets the pixel color of the bitmap.
     * @param x The x coordinate of the pixel to set.
     * @param y The y coordinate of the pixel to set.
     * @param color The color of the pixel to set.
     */
    public void setPixel(int x, int y, Color2 color) {
        // Indexed formats are rejected before the bounds and lock checks.
        if (RasterImage.isIndexed(this.getFormatCode())) {
            throw new ValueException("SetPixel is not supported for images with indexed pixel formats.");
        }
        if (!isPointInside(x, y)) {
            throw new ArgumentOutOfRangeException("x/y must be non-negative and less than width/height");
        }
        if (this.isLocked()) {
            throw new ValueException("Bitmap region is already locked");
        }
        int pixelFormat = getFormatCode();
        BufferedImage image = getBufferedImage();
        int argb = color.toArgb();
        // The image type is tested before the format code. For TYPE_INT_RGB the int goes straight
        // into the raster, bypassing setRGB's color model conversion.
        if (image.getType() == BufferedImage.TYPE_INT_RGB) {
            image.getRaster().setDataElements(x, y, new int[]{argb});
        } else if (pixelFormat == 397319)
        {
            image.getRaster().setDataElements(x, y, new short[]{(short) ShortPixelUtils.packRgb565(argb)});
        } else if (pixelFormat == 135173)
        {
            image.getRaster().setDataElements(x, y, new short[]{(short) ShortPixelUtils.packRgb555(argb)});
        } else if (pixelFormat == 135174)
        {
            image.getRaster().setDataElements(x, y, new short[]{(short) ShortPixelUtils.packArgb4444(argb)});
        } else {
            image.setRGB(x, y, argb);
        }
    }

    @Override
    public Object copy() {
        // A full-size rectangle sends the copy down the all-frames path with the format unchanged.
        return cropRegion(new IntRect(0, 0, getWidth(), getHeight()));
    }

    public RasterImage2 cropRegion(IntRect rect) {
        return cropWithFormat(rect, getFormatCode());
    }

    public RasterImage2 cropWithFormat(IntRect rect, int pixelFormat) {
        return transform(new RectF(rect.getX(),
                rect.getY(),
                rect.getWidth(),
                rect.getHeight()), pixelFormat);
    }

    public RasterImage2 transform(RectF rect, int pixelFormat) {
        // Exact comparison: only a rectangle at the origin matching the image size processes every
        // frame. Anything else yields a single-frame result built from the current frame.
        boolean fullySelectedRegion = (rect.getX() == 0) && (rect.getY() == 0)
                && (rect.getWidth() == getWidth()) && (rect.getHeight() == getHeight());
        if (fullySelectedRegion) {
            return transformFrames(rect, pixelFormat);
        } else {
            return transformSingle(rect, pixelFormat);
        }
    }

    private RasterImage2 transformFrames(RectF rect, int pixelFormat) {
        RasterImage2 resultRasterImage2 = null;
        // Returns null when there are no frames. The first result frame creates the image, and
        // later ones are appended with the flag true.
        for (ImageFrame2 frame : getFrames()) {
            Image image = frame.getImage();
            ImageFrame2 resultFrame = null;
            // Indexed images are converted whole through getTile and the rectangle is not applied.
            // This path is reached only for a full-size region.
            if (image instanceof IndexedImage) {
                IndexedImage ii = (IndexedImage) image;
                resultFrame = frame.cloneFrame(false);
                Image convertedImage = ii.getTile(pixelFormat);
                resultFrame.setImage(convertedImage);
            } else {
                resultFrame = transformFrame(rect, pixelFormat, frame);
            }

            if (resultRasterImage2 == null) {
                resultRasterImage2 = new RasterImage2(resultFrame);
            } else {
                resultRasterImage2.addFrame(resultFrame, true);
            }
        }
        return resultRasterImage2;
    }

    private RasterImage2 transformSingle(RectF rect, int pixelFormat) {
        ImageFrame2 resultFrame;
        resultFrame = transformFrame(rect, pixelFormat,
                getFrame());
        return new RasterImage2(resultFrame);
    }

    private ImageFrame2 transformFrame(RectF rect, int pixelFormat, ImageFrame2 frame) {
        boolean formatNotChanged = getFormatCode() == pixelFormat;
        if (formatNotChanged) {
            return applyAffine(rect, frame);
        } else {
            // On a format change the frame is wrapped in a temporary image and converted, with the
            // rectangle truncated to ints.
            return PixelUtils.transform(new RasterImage2(frame), pixelFormat,
                    IntRect.fromRectFTruncated(rect)).getFrame();
        }
    }

    // Crops the frame's image to the rectangle
    private ImageFrame2 applyAffine(RectF rect, ImageFrame2 frame) {
        // Float coordinates are truncated toward zero. For example, x 2.7 becomes 2 and width 10.9
        // becomes 10.
        BufferedImage croppedImage = ImageConverter.crop((BufferedImage) (frame.getImage()), (int) (rect.getX()), (int) (rect.getY()),
                (int) (rect.getWidth()), (int) (rect.getHeight()));

        ImageFrame2 resultFrame = frame.cloneFrame(false);
        resultFrame.setImage(croppedImage);
        return resultFrame;
    }

    /**
     * Locks a region of the bitmap into system memory.
     * @param rect A rectangle specifying the region in the bitmap to be locked.
     * @param originalLockedMode A flag that specifies the access level (read/write)
     * for the locked bitmap.
     * @param originalRowLength The pixel format of the locked data.
     * @return The RasterBuffer containing the locked bitmap bits.
     */
    public synchronized RasterBuffer lockPixels(IntRect rect, int originalLockedMode, int originalRowLength) {
        return lockPixelsInternal(rect, originalLockedMode, originalRowLength, false);
    }

    public synchronized RasterBuffer lockPixelsInternal(IntRect rect, int originalLockedMode, int originalRowLength, boolean keepRgb24) {
        return this.locker.lock(rect, originalLockedMode, originalRowLength, keepRgb24);
    }

    private RasterBuffer lockSinglePixel(int x, int y, int originalRowLength) {
        // A one-pixel lock, released before returning so getPixel leaves no lock behind.
        RasterBuffer buffer = this.lockPixels(new IntRect(x, y, 1, 1),
                1, originalRowLength);
        unlockPixels(buffer);
        return buffer;
    }

    private final PixelLocker locker = new PixelLocker(this);

    private boolean isLocked() {
        return locker.isLocked();
    }

    /**
     * Unlocks a bitmap from system memory.
     * @param bitmapData The buffer to unlock and then copy into the bitmap.
     */
    public synchronized void unlockPixels(RasterBuffer bitmapData) {
        this.locker.unlock(bitmapData);
    }

    /**
     * Retrieves the pixel format of this bitmap.
     */
    @Override
    protected int detectPixelFormat() {
        BufferedImage img = (BufferedImage) getFrame().getImage();
        ColorModel cm = img.getColorModel();
        int pixelSize = cm.getPixelSize();

        boolean alphaPremultiplied = cm.isAlphaPremultiplied();
        if (cm instanceof IndexColorModel) {
            // Indexed GIF images with fewer bits are treated as 8 bits per pixel
            boolean isGif = this.getFormat().equals(ImageFormat.getGif());
            if (isGif && pixelSize < 8) {
                pixelSize = 8;
            } else if (this.getFormat().equals(ImageFormat.getPng())) {
                ImageFrame2 frame = this.getFrame();
                if (frame.getPaletteSource() instanceof PaletteData) {
                    PaletteData pd = ((PaletteData) frame.getPaletteSource());
                    // PNG palettes of 1, 4 or 8 bits map directly. Other depths, or a PNG without
                    // PaletteData, fall through to the generic path because the 8-bit test below
                    // is in the same else-if chain.
                    int bpp = pd.getPalette().getBitDepth();
                    if (bpp == 1) {
                        return 196865;
                    }
                    if (bpp == 4) {
                        return 197634;
                    }
                    if (bpp == 8) {
                        return 198659;
                    }
                }
            } else if (pixelSize == 8) {
                return 198659;
            }

        }

        // A custom color space overrides any format derived from the image type.
        if (cm.getColorSpace() instanceof CustomColorSpace) {
            return 8207;
        }

        int tempFormat = RasterImage.deriveFormat(this.getBufferedImage().getType(), pixelSize);
        // This reads the stored pixelFormat field, not tempFormat. Recorded formats above 32 bits
        // per pixel, and the two codes below, are returned as recorded.
        int bitsPerPixel = RasterImage.bitsPerPixel(pixelFormat);
        if (bitsPerPixel > 32) {
            return pixelFormat;
        }
        if (pixelFormat == 397319) {
            return pixelFormat;
        }
        if (pixelFormat == 139273) {
            return pixelFormat;
        }
        // 0 means the image type gave no format. In that case a PNG maps to 2498570. Otherwise the
        // component layout decides: with 3 components it depends on whether the first is 16 bits,
        // and with 4 on both that and premultiplication. Any other count returns 0.
        if (tempFormat == 0) {
            if (this.getFormat().equals(ImageFormat.getPng())) {
                return 2498570;
            }
            int[] cSize = cm.getComponentSize();
            if (cm.getNumComponents() == 3) {
                return cSize[0] == 16 ? 1060876 : 137224;
            }
            if (cm.getNumComponents() == 4) {
                if (cSize[0] == 16) {
                    return alphaPremultiplied ? 1851406 : 3424269;
                }
                return alphaPremultiplied ? 925707 : 2498570;
            }
            return tempFormat;
        }

        return tempFormat;
    }

    /**
     * Returns encapsulated buffered image
     */
    public BufferedImage getBufferedImage() {
        // Always the current frame's image. A frame not holding a BufferedImage throws
        // ClassCastException.
        return (BufferedImage) getFrame().getImage();
    }

    /**
     * Returns the inner buffered image for the given image
     * @param img
     * @return 
     */
    public static BufferedImage toBufferedImage(RasterImage2 img) {
        // A null input returns null instead of throwing.
        if (img == null) {
            return null;
        }
        return img.getBufferedImage();
    }

    /**
     * Returns a new {@code RasterImage2} wrapper for the given buffered image
     * @param img
     * @return 
     */
    public static RasterImage2 wrapImage(BufferedImage img) {
        return fromBufferedImage(img, ImageFormat.getMemoryBmp());
    }

    public static RasterImage2 fromBufferedImage(BufferedImage img, ImageFormat newFormat) {
        if (img == null) {
            return null;
        }
        return new RasterImage2(img, newFormat);
    }
}
