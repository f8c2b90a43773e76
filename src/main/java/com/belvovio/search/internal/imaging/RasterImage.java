package com.belvovio.search.internal.imaging;

import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.ImageFilterException;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.vendor.graphics.imaging.imagefilters.filteroptions.FilterOptions;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.InsufficientMemoryException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.OperationNotSupportedException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.ArgbBuffer;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.PipelineStage;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.PixelBuffer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.PremultiplyingSink;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.ProcessingStrategy;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RasterChecks;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RasterHost;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RasterRegistry;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RawDataAccessor;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RawDataBinder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RawDataHolder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RawDataResolver;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.filters.FilterContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.lifetime.Releasable;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.lifetime.ReleaseList;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.processing.ProcessingContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.progress.ProgressTracker;
import com.belvovio.search.internal.c.a.i.internal.raster.BitmapRasterizer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.render.RenderedRegion;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.strategies.StrategyRegistry;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.strategies.TypeClassifier;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.palettehelper.PaletteHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.progressmanagement.ProgressStage;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.vendor.graphics.imaging.xmp.XmpData;
import com.belvovio.search.internal.vendor.graphics.imaging.xmp.XmpHeader;
import com.belvovio.search.internal.vendor.graphics.imaging.xmp.XmpOptions;
import com.belvovio.search.internal.vendor.graphics.imaging.xmp.XmpProperty;
import com.belvovio.search.internal.vendor.graphics.imaging.xmp.XmpSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.xmp.schemas.xmpbaseschema.XmpBaseSchema;

import java.util.Arrays;

/**
 Represents abstract image which has raster representation.
 */
public abstract class RasterImage extends DisposableItem implements RawDataProvider, RasterHost {
    protected XmpData xmpData;
    private boolean updateXmpData = false;
    private ProcessingStrategy processingStrategy;
    private RawDataHolder rawDataHolder;
    private ColorModel colorModel;
    private ColorSpace colorSpace;
    private int rawFallbackIndex;
    private boolean premultiplyComponents = false;
    private boolean useRawData = true;
    private final ReleaseList releaseActions = new ReleaseList();
    private final Color defaultColor = Color.getDefault();

    public boolean getPremultiplyComponents() {
        return this.premultiplyComponents;
    }

    public boolean getUseRawData() {
        return this.useRawData;
    }

    public void setUseRawData(boolean value) {
        this.useRawData = value;
    }

    public boolean getUpdateXmpData() {
        return this.updateXmpData;
    }

    /**
     * Every constructor must call initialize, because the raw data holder and processing strategy
     * are null until it runs.
     */
    protected RasterImage() {
        initialize();
    }

    protected RasterImage(ColorPalette palette) {
        super(palette);
        initialize();
    }

    public XmpData getXmpData() {
        throw new NotSupportedException();
    }

    public void setXmpData(XmpData value) {
        throw new NotSupportedException();
    }

    /**
     Gets the color model of the image.
     
     @return Color model of the image.
     */
    public ColorModel getColorModel() {
        return this.colorModel;
    }

    public ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    public int getRawFallbackIndex() {
        return this.rawFallbackIndex;
    }

    /**
     Creates new raw data settings instance, filled with readonly properties of current instance.
     
     @return Raw data settings filled with readonly properties of current instance.
     */
    @Override
    public RawDataSettings createRawDataSettings() {
        // Starts from the raw model's settings, then overrides the color model, fallback index and
        // color space with this image's values.
        RawDataSettings settings = getRawDataModel().createRawDataSettings();
        settings.setColorModel(this.colorModel);
        settings.setFallbackIndex(this.rawFallbackIndex);
        settings.setColorSpace(this.colorSpace);
        return settings;
    }

    /**
     Determines is image uses palette.
     Value is <b>true</b> if current pixel format is indexed.
     
     @return Flag indicating whether image uses palette.
     */
    @Override
    public boolean isUsePalette() {
        return getPixelFormat().isIndexed();
    }

    /**
     Gets the palette of the image if it uses one; otherwise, <b>null</b>.
     */
    public final ColorPalette getPalette() {
        // Returns null for non-indexed formats even if a palette is stored. getPaletteOrNull
        // ignores the format.
        return isUsePalette() ? getImagePalette() : null;
    }

    /**
     Gets the pixel format of the image.
     
     @return The pixel format of the image.
     */
    public PixelFormat getPixelFormat() {
        return PixelFormat.getDefaultFormat();
    }

    /**
     Determines if image data can be provided without decoding original image.
     
     @return Value is <b>true</b> if the raw data of the image can be provided; otherwise, the value is <b>false</b>.
     */
    @Override
    public boolean isRawDataAvailable() {
        // The check runs before getRawDataModel, which may bind a provider.
        verifyNotDisposed();
        return getRawDataModel().isRawDataAvailable();
    }

    /**
     Getting Horizontal Resolution value in dpi.
     */
    public double getHorizontalResolution() {
        // Fixed at 96 dpi here, and the setters ignore their values. save copies these values into
        // options that lack resolution settings.
        return 96;
    }

    /**
     Setting Horizontal Resolution value in dpi.
     */
    public void setHorizontalResolution(double value) {
    }

    /**
     Getting Vertical Resolution value in dpi.
     */
    public double getVerticalResolution() {
        return 96;
    }

    /**
     Setting Vertical Resolution value in dpi.
     */
    public void setVerticalResolution(double value) {
    }

    public boolean hasTransparentColor() {
        return false;
    }

    public boolean hasAlpha() {
        return false;
    }

    /**
     Gets default color of the raster image.
     */
    public Color getDefaultColor() {
        return Color.getDefault();
    }

    /**
     Fills specified color with the default color of the raster.
     @param color Reference to a color parameter. Storage for the result.
     */
    public void fillDefaultColor(Color color) {
        // Writes into the caller's instance from the color captured at construction.
        // getDefaultColor builds a new one on each call.
        color.copyFrom(this.defaultColor);
    }

    protected RawDataProvider getRawDataProvider() {
        return getRawDataModel().getRawDataProvider();
    }

    protected void setRawDataProvider(RawDataProvider value) {
        // Null is rejected here, whereas setRawDataSource passes null on to the binder, as
        // clearRawDataProvider does.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        applyRawDataProvider(value);
    }

    /**
     Apply loading settings to current image.
     
     @param loadOptions Load options to configurate current image.
     */
    @Override
    public void applyLoadOptions(Object loadOptions) {
        // Options are unwrapped first, so the base class and the classifier both see the inner
        // object.
        if (TypeUtils.isInstanceOf(loadOptions, LoadOptions.class)) {
            loadOptions = ((LoadOptions) loadOptions).unwrap();
        }

        super.applyLoadOptions(loadOptions);

        int sourceType = 0;
        if (loadOptions != null) {
            sourceType = TypeClassifier.classify(loadOptions);
        }

        // Any other classification, including the 0 kept for null options, leaves the current
        // strategy in place. Only the cached strategy is registered, so the old one is
        // unregistered before it is replaced.
        if (sourceType == 2) {
            StrategyRegistry.unregister(processingStrategy);
            processingStrategy = new DirectProcessingStrategy();
        } else if (sourceType == 1) {
            StrategyRegistry.unregister(processingStrategy);
            processingStrategy = new CachedProcessingStrategy();
            StrategyRegistry.register(processingStrategy, this);
        }

        // Releasing the earlier action unbinds the raw data holder and unregisters the strategy it
        // captured. A provider bound before this point is dropped, and getRawDataModel binds the
        // default again on next use.
        releaseActions.release();
        if (sourceType != 1 && processingStrategy instanceof CachedProcessingStrategy) {
            StrategyRegistry.register(processingStrategy, this);
        }
        releaseActions.add(new ReleaseAction(rawDataHolder, processingStrategy));
    }

    /**
     Gets instance of color palette of current image if it is supported by its pixel format; otherwise, <b>null</b>.
     
     @return The color palette of current image or <b>null</b>.
     */
    public ColorPalette getPaletteOrNull() {
        if (getImagePalette() != null) {
            return getImagePalette();
        }

        return null;
    }

    /**
     Replaces color palette of current image while supported by its pixel format.
     
     @param newPalette New color palette.
     @return <b>true</b> if color palette of current image was replaced with new palette;
     otherwise - <b>false</b> if current image doesn't support palette.
     */
    public boolean replacePalette(ColorPalette newPalette) {
        // Replaces the palette only when one already exists. A null argument is passed on
        // unchecked.
        final boolean result = getImagePalette() != null;
        if (result) {
            setImagePalette(newPalette);
        }

        return result;
    }

    /**
     * Binds the default provider lazily on first use. That provider reads back through this
     * image's pipelined methods as ARGB32, so a raw model always exists after this call.
     */
    private RawDataAccessor getRawDataModel() {
        if (rawDataHolder.getAccessor() == null) {
            applyRawDataProvider(new RasterRawDataProvider(this));
        }

        return rawDataHolder.getAccessor();
    }

    private void applyRawDataProvider(RawDataProvider value) {
        RawDataBinder.bind(rawDataHolder, value);
    }

    /**
     Saves image into the specified stream in specific file format.
     
     @param stream Output stream to save image data.
     @param settings An image settings.
     @param region Specific region of the image to export.
     */
    @Override
    public void save(Stream stream, ImageOptionsBase settings, Rectangle region) {
        verifyNotDisposed();
        if (settings == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // Fills in resolution only when the options have none and both values are positive. The
        // caller's settings object is changed.
        if (settings.getResolutionSettings() == null) {
            final double horizontalResolution = getHorizontalResolution();
            final double verticalResolution = getVerticalResolution();
            if (horizontalResolution > 0 && verticalResolution > 0) {
                ResolutionInfo info = new ResolutionInfo(horizontalResolution, verticalResolution);
                settings.setResolutionSettings(info);
            }
        }
        super.save(stream, settings, region);
    }

    /**
     Reads pixels of specified area of initial image transforming its to ARGB32 format and setting RGB values to the sink delegate of {@link PixelSink} type.
     
     @param rectangle An area of original image to save.
     @param imageSink a delegate.
     */
    public void readPixelsPipelined(final Rectangle rectangle, final PixelSink imageSink) {
        Pipeline.run(rectangle, new ArgbRowSource(this, imageSink), this);
    }

    /**
     Reads pixels of specified area of initial image by the specified raw data settings.
     
     @param rectangle An area of original image to save.
     @param rawDataSink A delegate.
     @param rawDataSettings Raw data settings, that must contains resulting pixel format and line size.
     */
    public void readRawDataPipelined(final Rectangle rectangle, final RawDataSink rawDataSink, final RawDataSettings rawDataSettings) {
        Pipeline.run(rectangle, new RawDataRowSource(this, rawDataSink, rawDataSettings), this);
    }

    /**
     Creates new array with ARGB32 pixels depends on the bounds rectangle.
     
     @param rectangle Rectangle to specify area of original image.
     @return New array with ARGB32 pixels that has size depends on bounds rectangle.
     */
    public int[] createArgbArray(Rectangle rectangle) {
        // Pre-fills with palette entry 0, or with the default color when there is no palette, so
        // no element is left undefined.
        int fillColor = Color.getDefault().toArgb();
        if (getImagePalette() != null) {
            fillColor = getImagePalette().getArgb32Color(0);
        }

        int[] rows;
        try {
            // Multiplied in long before the cast. A 100 x 50 area gives 5000 ints.
            rows = new int[(int) ((long) rectangle.getWidth() * (long) rectangle.getHeight())];
        } catch (OutOfMemoryException ignored) {
            throw new InsufficientMemoryException();
        }

        Arrays.fill(rows, fillColor);
        return rows;
    }

    /**
     Creates a byte array large enough for the raw data of the specified rectangle of the image according rawDataSettings.
     
     @param rectangle Specific area of the image to export.
     @param rawDataSettings Raw data settings that give the line size and the pixel format.
     @return New byte array for the raw data of the specified rectangle.
     */
    public byte[] readRawBytes(Rectangle rectangle, RawDataSettings rawDataSettings) {
        if (rawDataSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        }

        final long lineSize;
        final int rectLeft = rectangle.getLeft();
        final int rectRight = rectangle.getRight();

        // Full-width rows use the settings' line size, which may include row padding. Partial rows
        // take only the bytes their bits touch. At 24 bpp, with left 2 and right 5, start is 48/8
        // = 6 and end is (120+7)/8 = 15, giving 9 bytes. At 1 bpp, with left 3 and right 13, start
        // is 0 and end is 2, giving 2 bytes.
        if (rectLeft == 0 && rectRight == getWidth()) {
            lineSize = rawDataSettings.getLineSize();
        } else {
            final int bitsPerPixel = rawDataSettings.getPixelFormat().getBitsPerPixel();
            final int start = bitsPerPixel * rectLeft / 8;
            final int end = (bitsPerPixel * rectRight + 7) / 8;

            lineSize = end - start;
        }
        // Multiplied in long. A 9-byte line over 4 rows needs 36 bytes.
        final long byteCount = lineSize * rectangle.getHeight();
        try {
            return new byte[(int) byteCount];
        } catch (OutOfMemoryException outOfMemoryException) {
            throw new InsufficientMemoryException();
        }
    }

    /**
     Gets ARGB32 color value of specified pixel of image.
     
     @param x X-coordinate of the pixel to be get.
     @param y Y-coordinate of the pixel to be get.
     @return ARGB32 color value of specified pixel of image.
     */
    public int getArgb32Pixel(int x, int y) {
        verifyNotDisposed();
        // A single 1 x 1 read without the real-read flag. An empty result raises
        // RasterDataException.
        Rectangle rectangle = new Rectangle(x, y, 1, 1);
        ArgbBuffer buffer = new ArgbBuffer(rectangle);
        readPixelsWithSink(rectangle, buffer, false);
        int[] pixels = buffer.getPixels();
        if (pixels == null || pixels.length == 0) {
            throw new RasterDataException("Cannot get pixel in evaluation mode. Please set license first.");
        }

        return pixels[0];
    }

    /**
     Gets RGB color value of specified pixel of image.
     
     @param x X-coordinate of the pixel to be get.
     @param y Y-coordinate of the pixel to be get.
     @return RGB color value of specified pixel of image.
     */
    public Color getPixel(int x, int y) {
        return Color.fromArgb(getArgb32Pixel(x, y));
    }

    /**
     Reads pixels of specified area of initial image transforming its to ARGB32 format and setting RGB values to specified delegate.
     
     @param rectangle Area rectangle of initial image.
     @param pixelsSink ARGB32 pixels resulting values sink delegate.
     */
    @Override
    public void readPixelsInto(Rectangle rectangle, PixelSink pixelsSink) {
        // A copy is passed so the caller's rectangle is not shared with the read.
        readPixelsIntoSink(rectangle.copy(), pixelsSink, false);
    }

    /**
     Reads pixels of specified area of initial image transforming its to ARGB32 format and setting RGB values to specified delegate.
     
     @param rectangle Area rectangle of initial image.
     @param pixelsSink ARGB32 pixels resulting values sink delegate.
     @param isRealRead Whether the raster is really read.
     */
    public final void readPixelsIntoSink(Rectangle rectangle, PixelSink pixelsSink, boolean isRealRead) {
        verifyNotDisposed();
        // With premultiplication on, the sink is wrapped and receives premultiplied components.
        readPixelsWithSink(rectangle, getPremultiplyComponents() ? new PremultiplyingSink(pixelsSink) : pixelsSink, isRealRead);
    }

    /**
     Reads ARGB32 pixel data from specified part of image which defined by rectangle passed to method.
     
     @param rectangle Part of image of which data must be loaded.
     @return ARGB32 pixel data.
     */
    public int[] readArgbPixels(Rectangle rectangle) {
        return readArgbPixelsInternal(rectangle.copy(), false);
    }

    /**
     Reads pixel data from specified part of image which defined by rectangle passed to method.
     
     @param rectangle Part of image of which data must be loaded.
     @param isRealRead Whether the raster is really read.
     @return Processing as ARGB32 pixel data.
     */
    public final int[] readArgbPixelsInternal(Rectangle rectangle, boolean isRealRead) {
        verifyNotDisposed();
        // The size check runs before the buffer is allocated. createProcessingBuffer may be
        // overridden to supply another buffer.
        checkRectangleSize(rectangle);

        final ArgbBuffer argbBuffer = createProcessingBuffer(rectangle);
        readPixelsWithSink(rectangle, getPremultiplyComponents() ? new PremultiplyingSink(argbBuffer) : argbBuffer, isRealRead);
        return argbBuffer.getPixels();
    }

    /**
     Reads image data from specified part of image which defined by rectangle and writes retrieved data into a sink instance which implemented {@link
     ImageSink} interface.
     
     @param rectangle Part of image of which data must be loaded.
     @param imageSink Sink that receives the read data.
     */
    public final void readPixelsWithCallback(Rectangle rectangle, ImageSink imageSink) {
        verifyNotDisposed();
        // Reads with the real-read flag set. The sink receives the area's location and the point
        // at its right and bottom edges.
        PixelBuffer processingBuffer = new PixelBuffer(rectangle.copy());
        readPixelsWithSink(rectangle, processingBuffer, true);
        imageSink.write(rectangle, processingBuffer.getBuffer(), rectangle.getLocation(),
                new Point(rectangle.getRight(), rectangle.getBottom()));
    }

    /**
     Reads raw data from the image.
     
     @param rectangle Part of image of which raw data must be read.
     @param rawDataSettings Raw data loading settings.
     @param rawDataSink Sink that receives the raw data.
     */
    @Override
    public void readRawData(Rectangle rectangle, RawDataSettings rawDataSettings, RawDataSink rawDataSink) {
        verifyNotDisposed();
        // Zero or negative width or height is rejected before the size check.
        if (rectangle.getWidth() > 0 && rectangle.getHeight() > 0) {
            checkRectangleSize(rectangle);
            RawDataAccessor rawDataAccessor = getRawDataModel();
            rawDataAccessor.readRawData(rectangle, rawDataSettings, rawDataSink);
        } else {
            throw new InvalidArgumentException("The rectangle is empty or width and height is negative. Cannot proceed.");
        }
    }

    /**
     Reads raw data from the image.
     
     @param sourceRectangle Part of image of which raw data must be read.
     @param targetRectangle Part of image inside of which raw data must be read.
     @param rawDataSettings Raw data loading settings.
     @param rawDataSink Sink that receives the raw data.
     */
    public void readRawDataClipped(Rectangle sourceRectangle, Rectangle targetRectangle, RawDataSettings rawDataSettings, RawDataSink rawDataSink) {
        verifyNotDisposed();
        // Only the overlap is read. Disjoint rectangles throw.
        Rectangle commonRectangle = Rectangle.intersect(sourceRectangle, targetRectangle);
        if (commonRectangle.getWidth() > 0 && commonRectangle.getHeight() > 0) {
            checkRectangleSize(commonRectangle);
            RawDataAccessor rawDataAccessor = getRawDataModel();
            rawDataAccessor.readRawData(commonRectangle, rawDataSettings, rawDataSink);
        } else {
            throw new InvalidArgumentException("The rectangle has no common processing area. Cannot proceed.");
        }
    }

    /**
     Applies changes into raster image area.
     
     @param rectangle Area rectangle of initial image.
     @param pixels ARGB32 pixels array which must be included into area of initial image.
     */
    @Override
    public void writeArgbPixels(Rectangle rectangle, int[] pixels) {
        writeArgbPixelsInternal(rectangle, pixels);
    }

    protected abstract void setArgbPixels(Rectangle rectangle, int[] pixels);

    /**
     Sets resolution values of current image.
     
     @param horizontalResolution Horizontal resolution value.
     @param verticalResolution Vertical resolution value.
     */
    public void setResolution(double horizontalResolution, double verticalResolution) {
    }

    /**
     Resize image to specified with and height.
     
     @param width Width of resized image.
     @param height Height of resized image.
     @param flags
     */
    @Override
    public void resize(int width, int height, int flags) {
        throw new NotSupportedException();
    }

    /**
     Process filter for specified area of current image.
     
     @param rectangle Area of current image to process with specific filter.
     @param filterOptions Source filter options.
     */
    public void processWithFilter(Rectangle rectangle, FilterOptions filterOptions) {
        // The whole filter run holds syncRoot. The stages are reported in the order
        // Initialization, Processing, Finalization.
        synchronized (syncRoot) {
            boolean useRecursion = doUseRecursion(3);
            try {
                beginOperation(useRecursion);
                ProgressTracker.startOperation(this, 3);
                ProgressTracker.reportStage(this, ProgressStage.Initialization);
                Rectangle resultingRect = Rectangle.intersect(rectangle, getBounds());
                FilterContext ctx = new FilterContext(this, resultingRect, filterOptions);
                // The filter context is disposed even if the pipeline throws.
                try {
                    PipelineStage pipelineStage = new PipelineStage(this, ctx);
                    Rectangle targetRect = Rectangle.intersect(resultingRect, getBounds());
                    ProgressTracker.reportStage(this, ProgressStage.Processing);
                    pipelineStage.run(targetRect);
                } finally {
                    ctx.dispose();
                }

                ProgressTracker.reportStage(this, ProgressStage.Finalization);
                // The palette is rebuilt from the filtered pixels with the same entry count. A
                // null result keeps the old palette.
                if (getImagePalette() != null) {
                    ColorPalette palettePixels = PaletteHelper.createPalette(this, getImagePalette().getEntriesCount());
                    if (palettePixels != null) {
                        setImagePalette(palettePixels);
                    }
                }
            } finally {
                endOperation(useRecursion);
            }
        }
    }

    @Override
    public RenderedRegion createCachedRegion(ImageOptionsBase options, int offset, Rectangle rectangle) {
        // A frame may be rendered through its owner image when the options ask for it
        RasterImage sourceImage;
        // When rendering through the owner of a GIF frame, that owner is left open after rendering.
        // This image is never closed here.
        if (options.isRenderFullImage() && TypeUtils.isInstanceOf(this, GifFrame.class)) {
            sourceImage = ((GifFrame) this).getOwnerImage();
        } else {
            sourceImage = this;
        }
        RenderedRegion result = BitmapRasterizer.render(sourceImage, options.getRasterizationOptions(), offset, ImageSize.fromSize(rectangle.getSize()));
        return result;
    }

    public void setRawDataSource(RawDataProvider provider) {
        // A resolver is resolved against this image before binding.
        if (provider instanceof RawDataResolver) {
            provider = ((RawDataResolver) provider).resolve(this);
        }

        applyRawDataProvider(provider);
    }

    @Override
    protected boolean doUseRecursion(int requestType) {
        // Request type 3 always takes the recursive path, so processWithFilter never defers this
        // decision to the base class.
        if (requestType == 3) {
            return true;
        }
        return super.doUseRecursion(requestType);
    }

    protected void updateMetadata() {
        // Does nothing unless updateXmpData is set.
        if (updateXmpData) {
            try {
                XmpData xmpData = getXmpData();

                // Without existing data, a fresh XMP packet is built so the modify date has
                // somewhere to go.
                if (xmpData == null) {
                    XmpHeader xmpRsdHeader = new XmpHeader(CodecMatcher.newValue().toString());
                    XmpOptions options = new XmpOptions(true);
                    XmpSerializer xmpSerializer = new XmpSerializer();
                    xmpData = new XmpData(xmpRsdHeader, options, xmpSerializer);
                }

                XmpBaseSchema baseSchema = null;
                // Uses the first property that is an XmpBaseSchema and adds one only when none
                // exists, so repeated calls never add duplicates.
                for (XmpProperty prop : xmpData.getProperties()) {
                    baseSchema = TypeUtils.asType(prop, XmpBaseSchema.class);
                    if (null != baseSchema) break;
                }

                if (null == baseSchema) {
                    baseSchema = new XmpBaseSchema();
                    xmpData.addProperty(baseSchema);
                }

                baseSchema.setModifyDate(DateTime.getNow());

                setXmpData(xmpData);
            } catch (RuntimeException e) {
                DebugTrace.writeDebug(StringHelper.concat(new String[]{"Exception on RasterImage.UpdateMetadata: ", e.toString()}));
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        // The image leaves both registries before its resources are released.
        RasterRegistry.unregister(this);
        StrategyRegistry.unregister(processingStrategy);
        this.disposeResources();
    }

    public ArgbBuffer createProcessingBuffer(Rectangle rect) {
        return new ArgbBuffer(rect);
    }

    private void initialize() {
        rawDataHolder = new RawDataHolder(this);
        useRawData = true;
        // RasterChecks decides caching per image. Only the cached strategy is registered, and the
        // release action undoes both the binding and the registration.
        if (RasterChecks.useCaching(this)) {
            processingStrategy = new CachedProcessingStrategy();
            StrategyRegistry.register(processingStrategy, this);
        } else {
            processingStrategy = new DirectProcessingStrategy();
        }
        releaseActions.add(new ReleaseAction(rawDataHolder, processingStrategy));
    }

    /**
     * Unbinds the provider, runs the pending release actions, and only then releases the base
     * class resources.
     */
    private void disposeResources() {
        if (rawDataHolder.getAccessor() != null) {
            clearRawDataProvider();
        }
        releaseActions.release();
        super.releaseManagedResources();
    }

    private static void checkRectangleSize(Rectangle rectangle) {
        // Multiplied in long so the check itself cannot overflow. 50000 x 50000 = 2,500,000,000,
        // which is above 2,147,483,647 and is rejected before any array is sized.
        if ((long) rectangle.getWidth() * (long) rectangle.getHeight() > Integer.MAX_VALUE) {
            throw new ImageFilterException("Too large rectangle! So large array does not support by Java!");
        }
    }

    private void clearRawDataProvider() {
        RawDataBinder.bind(rawDataHolder, null);
    }

    private void readPixelsWithSink(Rectangle rect, PixelSink pixelsSink, boolean isReading) {
        verifyNotDisposed();
        rect = adjustRectangle(rect);
        RawDataAccessor rawAcc = getRawDataModel();
        rawAcc.setRealRead(isReading);
        rawAcc.readPixels(rect, pixelsSink);
    }

    private void writeArgbPixelsInternal(Rectangle rectangle, int[] pixels) {
        synchronized (syncRoot) {
            boolean useRecursion = doUseRecursion(5);
            try {
                beginOperation(useRecursion);
                verifyNotDisposed();
                // The image is marked modified before the strategy writes, so the flag is set even
                // if the write throws.
                setModified(true);
                processingStrategy.process(this, rectangle, pixels);
            } finally {
                endOperation(useRecursion);
            }
        }
    }

    private static class RawDataRowSource implements RasterSource {
        private final RasterImage raster;
        private final RawDataSink sink;
        private final RawDataSettings settings;

        RawDataRowSource(RasterImage raster, RawDataSink sink, RawDataSettings settings) {
            this.raster = raster;
            this.sink = sink;
            this.settings = settings;
        }

        @Override
        public final MemoryScope getMemoryScope() {
            // The memory scope always follows the raster, so setting it is not supported.
            return raster.getMemoryScope();
        }

        @Override
        public final void setMemoryScope(MemoryScope scope) {
            throw new OperationNotSupportedException();
        }

        @Override
        public void process(Rectangle area) {
            byte[] rawData = raster.readRawBytes(area, settings);
            sink.write(area, rawData, area.getLocation(), new Point(area.getRight(), area.getBottom()));
        }

        @Override
        public final long getBufferSize(Rectangle area) {
            return getLineSize(area) * (long) area.getHeight();
        }

        @Override
        public final long getLineSize(Rectangle area) {
            final long lineSize;
            final int rectLeft = area.getLeft();
            final int rectRight = area.getRight();

            // Must match readRawBytes, because getBufferSize is derived from this value while
            // process allocates through readRawBytes.
            if (rectLeft == 0 && rectRight == raster.getWidth()) {
                lineSize = settings.getLineSize();
            } else {
                final int bitsPerPixel = settings.getPixelFormat().getBitsPerPixel();
                final int start = bitsPerPixel * rectLeft / 8;
                final int end = (bitsPerPixel * rectRight + 7) / 8;

                lineSize = end - start;
            }

            return lineSize;
        }

        @Override
        public final long getBytesPerPixel() {
            // Reports 4 whatever the settings' pixel format is.
            return 4;
        }
    }

    private static class ArgbRowSource implements RasterSource {
        private final PixelSink sink;
        private final RasterImage raster;

        ArgbRowSource(RasterImage raster, PixelSink sink) {
            this.raster = raster;
            this.sink = sink;
        }

        @Override
        public final MemoryScope getMemoryScope() {
            return raster.getMemoryScope();
        }

        @Override
        public final void setMemoryScope(MemoryScope scope) {
            throw new OperationNotSupportedException();
        }

        @Override
        public void process(Rectangle area) {
            int[] pixels = raster.createArgbArray(area);
            sink.write(area, pixels, area.getLocation(), new Point(area.getRight(), area.getBottom()));
        }

        @Override
        public final long getBufferSize(Rectangle area) {
            // At width 10 and height 3 this is 40 bytes per line and 120 in total.
            return getLineSize(area) * (long) area.getHeight();
        }

        @Override
        public final long getLineSize(Rectangle area) {
            return getBytesPerPixel() * (long) area.getWidth();
        }

        @Override
        public final long getBytesPerPixel() {
            return 4;
        }
    }

    private static class RasterRawDataProvider implements RawDataProvider {
        private final RasterImage raster;

        public RasterRawDataProvider(RasterImage raster) {
            this.raster = raster;
        }

        @Override
        public boolean isRawDataAvailable() {
            // Always reports raw data as available.
            return true;
        }

        @Override
        public RawDataSettings createRawDataSettings() {
            RawDataSettings props = new RawDataSettings();
            props.setPixelFormat(PixelFormat.getArgb32Format());
            // ARGB32 rows of 4 bytes per pixel. A width of 640 gives 2560.
            props.setLineSize(raster.getWidth() * 4);
            return props;
        }

        @Override
        public final void readPixelsInto(Rectangle rect, PixelSink sink) {
            raster.readPixelsPipelined(rect, sink);
        }

        @Override
        public void readRawData(Rectangle rect, RawDataSettings settings, RawDataSink sink) {
            raster.readRawDataPipelined(rect, sink, settings);
        }
    }

    /**
     Strategy that records the written pixels in a cache before writing them to the image.
     */
    private static class CachedProcessingStrategy extends ProcessingStrategy {
        @Override
        public void process(RasterImage image, Rectangle rectangle, int[] pixels) {
            // The context key mixes the image hash with the registry key hash. The cache is
            // updated before the pixels reach the image.
            ProcessingContext context = RasterRegistry.createContext(image, rectangle, pixels,
                    image.hashCode() ^ RasterRegistry.registryKey.hashCode());
            // getPalette yields null for non-indexed formats even when a palette is set.
            StrategyRegistry.getCache(this).update(image, rectangle, pixels, image.getPalette(), context);
            image.setArgbPixels(rectangle, pixels);
        }
    }

    /**
     Strategy that writes the pixels straight to the image.
     */
    private static class DirectProcessingStrategy extends ProcessingStrategy {
        @Override
        public void process(RasterImage image, Rectangle rectangle, int[] pixels) {
            image.setArgbPixels(rectangle, pixels);
        }
    }

    private static final class ReleaseAction implements Releasable {
        private final RawDataHolder rawDataHolder;
        private final ProcessingStrategy processingStrategy;

        public ReleaseAction(RawDataHolder rawDataHolder, ProcessingStrategy processingStrategy) {
            this.rawDataHolder = rawDataHolder;
            this.processingStrategy = processingStrategy;
        }

        @Override
        public void release() {
            // Unbinds the holder and unregisters the strategy captured when this action was
            // created.
            RawDataBinder.bind(rawDataHolder, null);
            StrategyRegistry.unregister(processingStrategy);
        }
    }
}
