/*
 * Encodes a raster image as a JPEG stream and keeps the image's JPEG options, size and metadata
 * (Exif, JFIF, XMP and comment text), with most option and metadata access locked on syncRoot.
 * save runs updateMetadata and then writeImage. writeImage writes the start marker, density
 * settings, the metadata segments, an optional profile and Adobe segment, then the scan data, then
 * the end marker. Scan data comes from writeDct, writeLossless or writeJpegLs, chosen by the
 * options' render mode. Exif bytes and JFIF thumbnails that get replaced are not disposed at once;
 * they are queued in pendingDisposables and disposed in releaseResources.
 */
package com.belvovio.search.internal.imaging.core.engine.private_.jpeg2;

import com.belvovio.search.internal.imaging.core.engine.exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.core.engine.exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.core.engine.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.core.engine.exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.core.engine.private_.binary.BinaryWriter;
import com.belvovio.search.internal.imaging.core.engine.private_.collections.ItemList;
import com.belvovio.search.internal.imaging.core.engine.private_.common.Disposable;
import com.belvovio.search.internal.imaging.core.engine.private_.common.StringUtils;
import com.belvovio.search.internal.imaging.core.engine.private_.common.Timestamp;
import com.belvovio.search.internal.imaging.core.engine.private_.components.ScanComponent;
import com.belvovio.search.internal.imaging.core.engine.private_.diagnostics.Log;
import com.belvovio.search.internal.imaging.core.engine.private_.errors.ImageSaveException;
import com.belvovio.search.internal.imaging.core.engine.private_.exif.ExifData;
import com.belvovio.search.internal.imaging.core.engine.private_.geometry.ColorValue;
import com.belvovio.search.internal.imaging.core.engine.private_.geometry.Rectangle;
import com.belvovio.search.internal.imaging.core.engine.private_.iccprofiles.ColorProfile;
import com.belvovio.search.internal.imaging.core.engine.private_.io.MemoryStream;
import com.belvovio.search.internal.imaging.core.engine.private_.io.Stream;
import com.belvovio.search.internal.imaging.core.engine.private_.jpegoptions.JpegOptions;
import com.belvovio.search.internal.imaging.core.engine.private_.ms.System.Text.TextEncoding;
import com.belvovio.search.internal.c.a.t.private_.tiff.Rational;
import com.belvovio.search.internal.imaging.core.engine.private_.pipeline.ImageSource;
import com.belvovio.search.internal.imaging.core.engine.private_.pipeline.PixelPipeline;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.BackgroundProcessor;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.ColorRemapProcessor;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.DirectRenderSink;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.DisposableItem;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.PixelFormat;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.PixelWriter;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.PooledStream;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.RasterEncoder;
import com.belvovio.search.internal.imaging.private_.pipeline.RasterImage;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.RenderContext;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.SourceWrapper;
import com.belvovio.search.internal.imaging.core.engine.private_.raster.StreamPool;
import com.belvovio.search.internal.imaging.core.engine.private_.runtime.Operators;
import com.belvovio.search.internal.imaging.core.engine.private_.scans.DctScanWriter;
import com.belvovio.search.internal.imaging.core.engine.private_.scans.LosslessScanWriter;
import com.belvovio.search.internal.imaging.core.engine.private_.xmp.XmpPacket;

import java.util.Iterator;

public class JpegEncoder extends RasterEncoder {
    /**
     * Options object that all metadata accessors read and write. The getters dereference it
     * without a null check, so they throw NullPointerException if it is null, while setExifData
     * and setJfif silently ignore the new value in that case.
     */
    private JpegOptions state;
    /**
     * Width and height are plain fields set by the constructors, initializeState and setSize, and
     * are read without taking syncRoot.
     */
    private int width;
    private int height;
    private boolean locked;

    public final JpegOptions getState() {
        return this.state;
    }

    /**
     * Reads under syncRoot so it never sees a half-finished update from a setter on another
     * thread.
     */
    public final String getText() {
        synchronized (this.syncRoot) {
            return this.state.getText();
        }
    }

    public final void setText(String value) {
        synchronized (this.syncRoot) {
            this.state.setText(value);
        }
    }

    public final ExifData getExifData() {
        synchronized (this.syncRoot) {
            return this.state.getExifData();
        }
    }

    /**
     * The old Exif bytes are queued rather than disposed here, because other code may still hold
     * the old ExifData; they are disposed only in releaseResources. A null new value is stored as
     * is, and the old bytes are still queued.
     */
    public final void setExifData(ExifData value) {
        synchronized (this.syncRoot) {
            if (this.state != null && this.state.getExifData() != null &&
                    this.state.getExifData().getExifBytes() != null) {
                this.pendingDisposables.addItem(this.state.getExifData().getExifBytes());
            }
            if (this.state != null) {
                this.state.setExifData(value);
            }
        }
    }

    @Override
    public XmpPacket getXmp() {
        synchronized (this.syncRoot) {
            return this.state.getXmp();
        }
    }

    @Override
    public void setXmp(XmpPacket value) {
        synchronized (this.syncRoot) {
            this.state.setXmp(value);
        }
    }

    /**
     * Returns the stored field, not anything derived from state, so it changes only through a
     * constructor, initializeState or setSize.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    public final JfifSegment getJfif() {
        synchronized (this.syncRoot) {
            return this.state.getJfif();
        }
    }

    /**
     * Mirrors setExifData: the current thumbnail is queued for later disposal before the JFIF
     * segment is replaced.
     */
    public final void setJfif(JfifSegment value) {
        synchronized (this.syncRoot) {
            if (this.state != null && this.state.getJfif() != null && this.state.getJfif().getThumbnail() != null) {
                this.pendingDisposables.addItem(this.state.getJfif().getThumbnail());
            }
            if (this.state != null) {
                this.state.setJfif(value);
            }
        }
    }

    /**
     * Derived on each call from the options' color type and bit depth. The depth is masked with
     * 0xFF so a byte value is read as unsigned. For example, color type 1 with depth 8 gives
     * rgbOf(8), and depth 16 throws NotSupportedException from createDctType.
     */
    @Override
    public PixelFormat getPixelFormat() {
        synchronized (this.syncRoot) {
            return createDctType(this.state.getColorType(), this.state.getBitDepth() & 0xFF);
        }
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Guarded by syncRoot; within this class only its own accessors touch it.
     */
    private ColorProfile sourceProfile;

    public final ColorProfile getSourceProfile() {
        synchronized (this.syncRoot) {
            return sourceProfile;
        }
    }

    public final void setSourceProfile(ColorProfile value) {
        synchronized (this.syncRoot) {
            sourceProfile = value;
        }
    }

    /**
     * Read by writeImage for color type 3 when the options carry no profile, and only when the
     * image being written is a JpegEncoder.
     */
    private ColorProfile targetProfile;

    public final ColorProfile getTargetProfile() {
        synchronized (this.syncRoot) {
            return targetProfile;
        }
    }

    public final void setTargetProfile(ColorProfile value) {
        synchronized (this.syncRoot) {
            targetProfile = value;
        }
    }

    /**
     * The locked flag is read and written without syncRoot, unlike the metadata accessors.
     */
    public final boolean isLocked() {
        return locked;
    }

    public final void setLocked(boolean value) {
        locked = value;
    }

    /**
     * Items waiting for disposal. They are added by the metadata setters and releaseResources and
     * disposed only in releaseResources.
     */
    private ItemList<DisposableItem> pendingDisposables = new ItemList<DisposableItem>();

    /**
     * Starts with a fresh default options object.
     */
    public JpegEncoder(int width, int height) {
        this(new JpegOptions(), width, height);
    }

    /**
     * Keeps the given options reference itself, so later changes made through that object show up
     * in this encoder, and writeImage can change it too.
     */
    public JpegEncoder(JpegOptions settings, int width, int height) {
        this.state = settings;
        this.width = width;
        this.height = height;
    }

    /**
     * Builds the options through initializeState first, so the pixel format chosen here overrides
     * anything copied from the source. The properties code maps as follows: 0 to 0, 1 to 4, 3 to
     * 1, 4 to 2 and 5 to 3. Code 2 and any other value throw ArgumentOutOfRangeException. For
     * example, properties 3 stores pixel format 1.
     */
    private JpegEncoder(int width, int height, int properties, ImageSource resources) {
        initializeState(resources, width, height);
        switch (properties) {

            case 0:
                this.state.setPixelFormat(0);
                break;
            case 1:
                this.state.setPixelFormat(4);
                break;
            case 3:
                this.state.setPixelFormat(1);
                break;
            case 4:
                this.state.setPixelFormat(2);
                break;
            case 5:
                this.state.setPixelFormat(3);
                break;
            default:
                throw new ArgumentOutOfRangeException("pixelFormat");
        }
    }

    /**
     * Reports parts 1 and 2 as supported and leaves every other part to the base class.
     */
    @Override
    protected boolean isSupported(int part) {
        if (part == 2 || part == 1) {
            return true;
        }
        return super.isSupported(part);
    }

    /**
     * First moves the current Exif bytes and JFIF thumbnail into the queue and detaches them, so
     * the metadata no longer points at objects that are about to be disposed. It then disposes
     * every queued item that is Disposable and calls the base release last.
     */
    @Override
    protected void releaseResources() {
        // getExifData and getJfif each take syncRoot again on every call in these checks.
        if (this.getExifData() != null && this.getExifData().getExifBytes() != null) {
            this.pendingDisposables.addItem(this.getExifData().getExifBytes());
            this.getExifData().setTarget(null);
        }
        if (this.getJfif() != null && this.getJfif().getThumbnail() != null) {
            this.pendingDisposables.addItem(this.getJfif().getThumbnail());
            this.getJfif().setThumbnail(null);
        }
        Iterator iterator = this.pendingDisposables.iterator();
        try {
            while (iterator.hasNext()) {
                // Queued items that are not Disposable come back as null from asType and are
                // skipped, not treated as errors.
                Disposable item = Operators.asType((DisposableItem) iterator.next(), Disposable.class);
                if (item != null) {
                    item.dispose();
                }
            }
        } finally {
            // The iterator is disposed in finally, so this happens even if an item's dispose
            // throws. The rest of the items are then not disposed, and the base release is not
            // reached.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        super.releaseResources();
    }

    @Override
    protected void updateMetadata() {
        if (this.isEmptyState()) {
            try {
                ExifData exifData = this.getExifData();
                if (exifData == null) {
                    exifData = new ExifData();
                }

                final ExifData data = exifData;
                final Timestamp session = Timestamp.getInstance().build();
                data.setText(StringUtils.format("",
                        new Object[]{Integer.valueOf(session.getFirst()), Integer.valueOf(session.getSecond()),
                                Integer.valueOf(session.getThird()), Integer.valueOf(session.getFourth()),
                                Integer.valueOf(session.getFifth()), Integer.valueOf(session.getSixth())}));
                // Storing through setExifData, not on state directly, queues the current Exif
                // bytes for disposal and takes syncRoot.
                this.setExifData(data);
            } catch (RuntimeException e) {
                Log.write(StringUtils.concat(new String[]{"Exception on WaveletMap.Duplicate: ", e.toString()}));
            }
        }
        super.updateMetadata();
    }

    /**
     * Builds a complete Exif segment in memory. Payloads over 65528 bytes are rejected with
     * ImageSaveException before anything is written. The 16-bit length field is the payload size
     * plus 8, so a 100-byte payload is written with length 108.
     */
    static byte[] serializeExif(ExifData data) {
        byte[] bytes = data.toByteArray();
        if (bytes.length > 65528) {
            throw new ImageSaveException(
                    "Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.SerializeExifData() method for result data size estimation.");
        }
        // The in-memory stream is read with toArray before the finally block disposes it.
        // Otherwise the bytes would be lost.
        DataStream writer = new DataStream(new MemoryStream(), true);
        try {
            BinaryWriter w = new BinaryWriter(writer);
            w.writeBytes(new byte[]{});
            w.writeUInt16((bytes.length + 8) & 0xFFFF);
            w.writeBytes(new byte[]{});
            w.writeBytes(bytes);
            return writer.toArray();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    /**
     * Null packets throw ArgumentNullException. The packet is converted to XML text and encoded
     * with the shared TextEncoding. size is the identifier's length plus one for the '\0' appended
     * below. The length field is the packet's byte count plus 2 plus size, and a packet that
     * pushes it past 65533 minus size throws ImageSaveException. For a 1000-byte packet the field
     * is 1002 plus size.
     */
    static byte[] serializeXmp(XmpPacket data) {
        if (data == null) {
            throw new ArgumentNullException("");
        }
        final String sData = data.toXmlString();
        final byte[] bytes = TextEncoding.getInstance().getBytes((sData));
        int size = "".length() + 1;
        int length = bytes.length + 2 + size;
        int maxXmpSize = 65533 - size;
        if (length > maxXmpSize) {
            throw new ImageSaveException(
                    StringUtils.format("XMP could not be grater than {0} bytes",
                            new Object[]{Integer.valueOf(maxXmpSize)}));
        } else {
            // The length has already passed the bound check, so masking to 16 bits does not change
            // it here.
            length &= 0xFFFF;
            // The identifier is followed by a '\0' character and encoded with the same
            // TextEncoding as the packet.
            String prefix = StringUtils.concatObjects(new Object[]{"", Character.valueOf('\0')});
            final byte[] buffer = TextEncoding.getInstance().getBytes((prefix));
            DataStream writer = new DataStream(new MemoryStream(), true);
            try {
                BinaryWriter binaryWriter = new BinaryWriter(writer);
                binaryWriter.writeBytes(new byte[]{});
                binaryWriter.writeUInt16((length) & 0xFFFF);
                binaryWriter.writeBytes(buffer);
                binaryWriter.writeBytes(bytes);
                return writer.toArray();
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
        }
    }

    /**
     * Writes segments in a fixed order: start marker, JFIF, Exif, XMP, comment, the profile or
     * Adobe segment, the scan data, then the end marker. BufferStream is passed where DataStream
     * is declared, so it is a DataStream subtype. The profile and Adobe writers below use dest
     * directly rather than the buffer.
     */
    static void writeImage(RasterImage image,
                           Stream dest, JfifSegment jfif,
                           ExifData exif, XmpPacket xmp,
                           JpegOptions settings,
                           Rectangle canvas) {
        final BufferStream buffer = new BufferStream(dest);
        writeSoiMarker(buffer);
        // Density goes to only one place. If Exif is present, it is written as scaled rationals
        // over 1 with resolution unit 2, and the JFIF segment is left untouched. Otherwise a JFIF
        // segment is created if needed and gets scaled integer densities. Reassigning jfif affects
        // only this call.
        if (settings.getDensity() != null) {
            if (exif != null) {
                exif.setXDensity(new Rational(
                        Operators.toLongScaled(Double.valueOf(settings.getDensity().getXDensity()), 14), 1L));

                exif.setYDensity(new Rational(
                        Operators.toLongScaled(Double.valueOf(settings.getDensity().getYDensity()), 14), 1L));

                exif.setResolutionUnit(2);
            } else {
                if (jfif == null) {
                    jfif = new JfifSegment();
                }
                jfif.setXDensity(Operators.toIntScaled(Double.valueOf(settings.getDensity().getXDensity()), 14));
                jfif.setYDensity(Operators.toIntScaled(Double.valueOf(settings.getDensity().getYDensity()), 14));
            }
        }
        if (jfif != null) {
            JfifSegment.write(jfif, buffer);
        }
        writeExif(buffer, exif);
        writeXmp(buffer, xmp);
        // settings has already been dereferenced above, so a null options object fails there,
        // before this check.
        if (settings != null && !StringUtils.isNullOrEmpty(settings.getText())) {
            writeComment(buffer, settings.getText());
        }
        if (settings.getColorType() == 2) {
        }
        // Color type 3 is the CMYK case in createDctType. The pooled stream for the profile is
        // held and locked for the whole profile and Adobe write, and released in finally even if
        // writing fails.
        if (settings.getColorType() == 3) {
            Stream profileRawData = (settings.getProfile() != null)
                    ? settings.getProfile().getStream()
                    : ColorProfiles.createRswopProfile().getStream();

            PooledStream colorProfile = StreamPool.getInstance()
                    .acquire(profileRawData);
            try {
                synchronized (colorProfile.getLock()) {
                    Stream targetProfile = null;
                    // The target profile is taken from the options first, then from the image's
                    // target profile if the image is a JpegEncoder, and otherwise from a newly
                    // created profile.
                    if (settings.getProfile() != null) {
                        targetProfile = settings.getProfile().getStream();
                    } else {
                        JpegEncoder jpeg = Operators.asType(image, JpegEncoder.class);
                        targetProfile = (jpeg != null && jpeg.getTargetProfile() != null)
                                ? jpeg.getTargetProfile().getStream()
                                : ColorProfiles.createRswopProfile()
                                .getStream();
                    }

                    ProfileWriter.write(targetProfile, dest);
                    AdobeSegment adobe = new AdobeSegment();
                    adobe.setVersion(100);
                    adobe.setFlags0(0);
                    adobe.setFlags1(0);
                    adobe.setColorTransform((byte) 2);
                    AdobeSegment.write(dest, adobe);
                    // Writes the chosen profile back into the caller's options and fills in an
                    // sRGB color profile if none is set, so one save changes the options seen by
                    // later saves.
                    settings.setProfile(new ColorProfile(targetProfile));
                    if (settings.getColorProfile() == null) {
                        settings.setColorProfile(ColorProfiles.createSrgbProfile());
                    }
                }
            } finally {
                StreamPool.getInstance().release(colorProfile);
            }
        } else if (settings.getColorType() == 4) {
            AdobeSegment adobe = new AdobeSegment();
            adobe.setVersion(100);
            adobe.setFlags0(0);
            adobe.setFlags1(0);
            adobe.setColorTransform((byte) 0);
            AdobeSegment.write(dest, adobe);
        }
        // Render modes 0 and 1 both use DCT, 2 uses lossless and 3 uses JPEG-LS. Any other mode
        // throws ArgumentException2 only after the start marker and metadata are already in the
        // stream.
        switch (settings.getRenderMode()) {
            case 0:
            case 1:
                writeDct(image, settings, buffer, canvas.copy());
                break;
            case 2:
                writeLossless(image, settings, buffer, canvas.copy());
                break;
            case 3:
                writeJpegLs(image, settings, buffer, canvas.copy());
                break;
            default:
                throw new ArgumentException2();
        }
        writeEoiMarker(buffer);
    }

    /**
     * Encodes in passes driven by progressionStage, starting at 2. Each pass builds a new
     * DctScanWriter and ScanContext and renders the whole region again, so the image must be
     * readable more than once. After a pass the stage comes back from the context. If it reports
     * the stage it was given, optimized settings run stages 2, 0, 1 and others run 2, 1.
     */
    public static void writeDct(RasterImage image,
                                JpegOptions settings,
                                BufferStream dest,
                                Rectangle canvas) {
        final RenderContext renderContext = new RenderContext();
        final PixelFormat format = createDctType(settings.getColorType(),
                settings.getBitDepth() & 0xFF);

        // The scan area is the canvas size placed at origin 0,0, whatever offset the canvas has.
        Rectangle scissors = new Rectangle(0, 0,
                canvas.getWidth(), canvas.getHeight());

        ItemList initialState = null;
        ScanComponent initialComponent = null;
        int progressionStage = 2;
        boolean isFrameEncoded = true;

        while (isFrameEncoded) {
            DctScanWriter barrier = new DctScanWriter(
                    scissors.copy(), settings, dest, format, progressionStage, initialState);
            try {
                ScanContext context = new ScanContext(dest, settings, scissors.copy(), format, barrier,
                        progressionStage, initialComponent);
                renderContext.setSurface(format);
                // Only the overlap of the image bounds and the canvas is rendered. An empty
                // overlap writes no pixels, but the pass still runs and the stage still advances.
                Rectangle tiles = Rectangle.intersect(
                        image.getBounds().copy(), canvas.copy()).copy();
                if (tiles.getWidth() > 0 && tiles.getHeight() > 0) {
                    // Direct rendering is used only when the image is read-only, its channel count
                    // matches the target format, and the color type is not CMYK (3). Every other
                    // case goes through the PixelWriter pipeline.
                    if (image.isReadOnly() &&
                            renderContext.getSurface().getUsedChannels() == image.getPixelFormat().getUsedChannels() &&
                            settings.getColorType() != 3) {
                        renderContext.setCanvas(null);
                        renderContext.setSource(image.getColorProfile());
                        renderContext.setHeight(image.getBitDepth());
                        renderContext.setTarget(image.getColorSpace());
                        // Depth is the canvas width times the surface's channel length. For
                        // example, a 640-wide canvas with channel length 3 gives 1920.
                        renderContext
                                .setDepth(canvas.getWidth() * renderContext.getSurface().getChannelLength());
                        final DirectRenderSink bitmap = new DirectRenderSink(image,
                                renderContext, canvas.copy(), context);
                        try {
                            image.render(tiles.copy(), tiles.copy(), renderContext, bitmap);
                        } finally {
                            if (bitmap != null) {
                                bitmap.dispose();
                            }
                        }
                    } else {
                        // Each added stage receives the previous pipeline as its next stage.
                        // Background filling therefore wraps color remapping, which wraps the
                        // PixelWriter that feeds the entropy encoder.
                        EntropyEncoder entropyEncoder = EntropyEncoder.create(context, settings);
                        final PixelWriter pixelWriter = new PixelWriter(
                                image, canvas.copy(), entropyEncoder, image.getPixelSource());
                        try {
                            PixelPipeline pipeline = pixelWriter;
                            // Unlike the lossless and JPEG-LS writers, DCT remaps every indexed
                            // image, tiled or not.
                            if (image.isIndexed()) {
                                pipeline = new ColorRemapProcessor(
                                        image.getPaletteSource().toRaster(), image.getRowCountSource().toRaster(),
                                        pipeline);
                            }
                            if (image.isCompressed() && settings.isTiled()) {
                                pipeline = new BackgroundProcessor(
                                        ColorValue.getDefault().toRaster(), pipeline);
                            }
                            image.writeRegion(tiles.copy(), pipeline);
                        } finally {
                            if (pixelWriter != null) {
                                pixelWriter.dispose();
                            }
                        }
                    }
                }
                if (context != null) {
                    context.setCompleted(true);
                    progressionStage = context.getStage();
                }
                // Stage 2 records the context's scan component for later passes, and stage 0
                // records the writer's component states for the following stage 1. Both are read
                // before the writer is disposed in finally. Stage 1 ends the loop.
                if (progressionStage == 2) {
                    initialComponent = context.getScanComponent();
                    progressionStage = DctScanWriter.isOptimized(settings) ? 0 : 1;
                } else if (progressionStage == 0) {
                    initialState = barrier.getComponentStates();
                    progressionStage = 1;
                } else if (progressionStage == 1) {
                    isFrameEncoded = false;
                }
            } finally {
                if (barrier != null) {
                    barrier.dispose();
                }
            }
        }
    }

    /**
     * Single-pass counterpart of writeDct. It uses a LosslessScanWriter and the lossless pixel
     * format, which rejects depths outside 2 to 8 bits before any scan writer is created.
     */
    public static void writeLossless(RasterImage image,
                                     JpegOptions settings,
                                     BufferStream dest,
                                     Rectangle canvas) {
        final RenderContext renderContext = new RenderContext();
        final PixelFormat format = createLosslessType(settings.getColorType(),
                settings.getBitDepth());

        Rectangle scissors = new Rectangle(0, 0,
                canvas.getWidth(), canvas.getHeight());

        // The scan writer is disposed in finally, so it is released even when rendering throws.
        LosslessScanWriter barrier = new LosslessScanWriter(scissors.copy(), settings, dest);
        try {
            LosslessScanEncoder context = new LosslessScanEncoder(dest, format, barrier);
            renderContext.setSurface(format);
            Rectangle tiles = Rectangle.intersect(
                    image.getBounds().copy(), canvas.copy()).copy();
            if (tiles.getWidth() > 0 && tiles.getHeight() > 0) {
                if (image.isReadOnly() &&
                        renderContext.getSurface().getUsedChannels() == image.getPixelFormat().getUsedChannels() &&
                        settings.getColorType() != 3) {
                    renderContext.setCanvas(null);
                    renderContext.setSource(image.getColorProfile());
                    renderContext.setHeight(image.getBitDepth());
                    renderContext.setTarget(image.getColorSpace());
                    renderContext.setDepth(canvas.getWidth() * renderContext.getSurface().getChannelLength());
                    final DirectRenderSink bitmap = new DirectRenderSink(image,
                            renderContext, canvas.copy(), context);
                    try {
                        image.render(tiles.copy(), tiles.copy(), renderContext, bitmap);
                    } finally {
                        if (bitmap != null) {
                            bitmap.dispose();
                        }
                    }
                } else {
                    EntropyEncoder entropyEncoder = EntropyEncoder.create(context, settings);
                    final PixelWriter pixelWriter = new PixelWriter(
                            image, canvas.copy(), entropyEncoder, image.getPixelSource());
                    try {
                        PixelPipeline pipeline = pixelWriter;
                        // Palette remapping here applies only to images that are both indexed and
                        // tiled.
                        if (image.isIndexed() && image.isTiled()) {
                            pipeline = new ColorRemapProcessor(image.getPaletteSource().toRaster(),
                                    image.getRowCountSource().toRaster(), pipeline);
                        }
                        if (image.isCompressed() && settings.isTiled()) {
                            pipeline = new BackgroundProcessor(
                                    ColorValue.getDefault().toRaster(), pipeline);
                        }
                        image.writeRegion(tiles.copy(), pipeline);
                    } finally {
                        if (pixelWriter != null) {
                            pixelWriter.dispose();
                        }
                    }
                }
            }
        } finally {
            if (barrier != null) {
                barrier.dispose();
            }
        }
    }

    /**
     * Unlike the other writers, the scan area here is the overlap of the image bounds and the
     * canvas, so the predictor's size matches the pixels actually rendered.
     */
    public static void writeJpegLs(RasterImage image,
                                   JpegOptions settings,
                                   BufferStream dest,
                                   Rectangle canvas) {
        final PixelFormat format = createJpegLsType(settings.getColorType(),
                settings.getBitDepth());

        Rectangle scissors = Rectangle.intersect(
                image.getBounds().copy(), canvas.copy()).copy();
        PredictorPipeline predictor = new PredictorPipeline();
        predictor.setWidth(scissors.getWidth());
        predictor.setHeight(scissors.getHeight());
        predictor.setRowCount(settings.getRowCount());
        predictor.setTileCount(settings.getTileCount());
        predictor.setTileGrid(settings.getTileGrid());
        predictor.setBitDepth(settings.getBitDepth() & 0xFF);
        predictor.setChannelLength(format.getChannelLength());
        // Each per-pixel channel array is copied from the options, or filled with 1 when the
        // options have none. A supplied array shorter than the pixel count throws
        // ArrayIndexOutOfBoundsException.
        final byte[] red = settings.getRedChannel(), green = settings.getGreenChannel();
        final byte[] redChannel = new byte[predictor.getPixelCount()];
        final byte[] greenChannel = new byte[predictor.getPixelCount()];
        for (int i = 0; i < predictor.getPixelCount(); i++) {
            redChannel[i] = (red == null) ? 1 : red[i];
            greenChannel[i] = (green == null) ? 1 : green[i];
        }
        predictor.setRedChannel(redChannel);
        predictor.setGreenChannel(greenChannel);
        // Called after every setter above, so it works on the final size, depth and channel
        // values.
        predictor.computeScales();
        final ImageEncoder encoder = new ImageEncoder(dest, predictor);
        final RenderContext renderContext = new RenderContext();
        renderContext.setSurface(format);
        // An empty overlap writes no scan data. The predictor and encoder are still built first,
        // so the format and channel checks still run.
        if (scissors.getWidth() > 0 && scissors.getHeight() > 0) {
            if (image.isReadOnly() &&
                    renderContext.getSurface().getUsedChannels() == image.getPixelFormat().getUsedChannels() &&
                    settings.getColorType() != 3) {
                renderContext.setCanvas(null);
                renderContext.setSource(image.getColorProfile());
                renderContext.setHeight(image.getBitDepth());
                renderContext.setTarget(image.getColorSpace());
                renderContext.setDepth(canvas.getWidth() * renderContext.getSurface().getChannelLength());
                final DirectRenderSink bitmap = new DirectRenderSink(image,
                        renderContext, canvas.copy(), encoder);
                try {
                    image.render(scissors.copy(), scissors.copy(), renderContext, bitmap);
                } finally {
                    if (bitmap != null) {
                        bitmap.dispose();
                    }
                }
            } else {
                final EntropyEncoder entropyEncoder = EntropyEncoder.create(encoder,
                        settings);
                final PixelWriter pixelWriter = new PixelWriter(
                        image, canvas.copy(), entropyEncoder, image.getPixelSource());
                try {
                    PixelPipeline pipeline = pixelWriter;
                    if (image.isIndexed() && image.isTiled()) {
                        pipeline = new ColorRemapProcessor(image.getPaletteSource().toRaster(),
                                image.getRowCountSource().toRaster(), pipeline);
                    }
                    if (image.isCompressed() && settings.isTiled()) {
                        pipeline = new BackgroundProcessor(
                                ColorValue.getDefault().toRaster(), pipeline);
                    }
                    image.writeRegion(scissors.copy(), pipeline);
                } finally {
                    if (pixelWriter != null) {
                        pixelWriter.dispose();
                    }
                }
            }
        }
    }

    /**
     * The depth is checked before the color type, so a bad depth wins even when the color type is
     * also bad. Color types 0 to 4 map to grayscale, RGB, YCbCr, CMYK and YCCK. For example, (3,
     * 12) gives cmykOf(12) and (1, 16) throws NotSupportedException.
     */
    public static PixelFormat createDctType(int preference, int bitsPerChannel) {
        if (bitsPerChannel != 8 && bitsPerChannel != 12) {
            throw new NotSupportedException(
                    "Jpeg DCT supports only 8 or 12 bits per channel.");
        }
        switch (preference) {
            case 0:
                return PixelFormat.grayscaleOf(bitsPerChannel);
            case 1:
                return PixelFormat.rgbOf(bitsPerChannel);
            case 2:
                return PixelFormat.yCbCrOf(bitsPerChannel);
            case 3:
                return PixelFormat.cmykOf(bitsPerChannel);
            case 4:
                return PixelFormat.ycckOf(bitsPerChannel);
        }
        throw new ArgumentOutOfRangeException("colorType");
    }

    /**
     * The byte is read as unsigned, so -1 becomes 255 and fails the first check. Depths 9 to 16
     * pass the first check but fail the second, which leaves 2 to 8 as the range that works.
     */
    public static PixelFormat createLosslessType(int preference, byte bitsPerChannel) {
        if ((bitsPerChannel & 0xFF) < 2 || (bitsPerChannel & 0xFF) > 16) {
            throw new NotSupportedException(
                    "Lossless JPEG supports only 2 - 16 bits per channel");
        }
        if ((bitsPerChannel & 0xFF) > 8) {
            throw new NotSupportedException(
                    "More than 8 bits per channel is not supported yet.");
        }
        switch (preference) {
            case 0:
                return PixelFormat.grayscaleOf(bitsPerChannel & 0xFF);
            case 1:
                return PixelFormat.rgbOf(bitsPerChannel & 0xFF);
            case 2:
                return PixelFormat.yCbCrOf(bitsPerChannel & 0xFF);
            case 3:
                return PixelFormat.cmykOf(bitsPerChannel & 0xFF);
            case 4:
                return PixelFormat.ycckOf(bitsPerChannel & 0xFF);
        }
        throw new ArgumentOutOfRangeException("colorType");
    }

    /**
     * Same checks and mapping as createLosslessType, with JPEG-LS messages; only depths 2 to 8 get
     * through.
     */
    public static PixelFormat createJpegLsType(int preference,
                                               byte bitsPerChannel) {
        if ((bitsPerChannel & 0xFF) < 2 || (bitsPerChannel & 0xFF) > 16) {
            throw new NotSupportedException(
                    "JPEG-LS supports only 2-16 bits per channel");
        }
        if ((bitsPerChannel & 0xFF) > 8) {
            throw new NotSupportedException(
                    "Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
        }
        switch (preference) {
            case 0:
                return PixelFormat.grayscaleOf(bitsPerChannel & 0xFF);
            case 1:
                return PixelFormat.rgbOf(bitsPerChannel & 0xFF);
            case 2:
                return PixelFormat.yCbCrOf(bitsPerChannel & 0xFF);
            case 3:
                return PixelFormat.cmykOf(bitsPerChannel & 0xFF);
            case 4:
                return PixelFormat.ycckOf(bitsPerChannel & 0xFF);
        }
        throw new ArgumentOutOfRangeException("colorType");
    }

    /**
     * Metadata is refreshed before writing, so a timestamped Exif created for an empty state is
     * included. Passing this as the image lets writeImage read this encoder's target profile, and
     * passing state directly lets it store the chosen profile there.
     */
    @Override
    protected void save(Stream output) {
        this.updateMetadata();
        writeImage(this, output, this.getJfif(), this.getExifData(), this.getXmp(), this.state,
                this.getBounds().copy());
    }

    /**
     * Changes only the stored size, without syncRoot, and leaves the options untouched.
     */
    @Override
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A null Exif writes nothing. An oversized one throws during serialization, before any of its
     * bytes reach the writer.
     */
    public static void writeExif(DataStream writer, ExifData data) {
        if (data == null) {
            return;
        }
        byte[] bytes = serializeExif(data);
        writer.write(bytes, 0, bytes.length);
    }

    /**
     * A null packet writes nothing, so serializeXmp's null check is never reached from here.
     */
    public static void writeXmp(DataStream writer, XmpPacket data) {
        if (data == null) {
            return;
        }
        byte[] bytes = serializeXmp(data);
        writer.write(bytes, 0, bytes.length);
    }

    /**
     * Writes two bytes, 0xFF and then -40, which is 0xD8 as an unsigned byte.
     */
    public static void writeSoiMarker(DataStream output) {
        output.writeByte((byte) 0xFF);
        output.writeByte((byte) -40);
    }

    /**
     * Writes two bytes, 0xFF and then -39, which is 0xD9 as an unsigned byte.
     */
    public static void writeEoiMarker(BufferStream output) {
        output.writeByte((byte) 0xFF);
        output.writeByte((byte) -39);
    }

    /**
     * Null or empty text writes nothing. The length field is the encoded byte count plus 2, so 10
     * bytes give 12. No upper bound is checked, and the field keeps only the low 16 bits. The
     * whole segment is built in memory first, so a failure while building it writes nothing.
     */
    public static void writeComment(DataStream writer, String value) {
        if (StringUtils.isNullOrEmpty(value)) {
            return;
        }
        final byte[] bytes = TextEncoding.getInstance().getBytes((value));
        final DataStream buffer = new DataStream(new MemoryStream(), true);
        final byte[] segment;
        try {
            BinaryWriter w = new BinaryWriter(buffer);
            w.writeBytes(new byte[]{});
            w.writeUInt16((bytes.length + 2) & 0xFFFF);
            w.writeBytes(bytes);

            segment = buffer.toArray();
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
        writer.write(segment, 0, segment.length);
    }

    /**
     * Calls the base initialize first, then sets the size and replaces the options with a fresh
     * object. It fills the options from a JpegFrameSource, if the source is one, and takes
     * metadata from a wrapped JpegEncoder, if there is one.
     */
    private void initializeState(ImageSource sourceRequest, int width,
                                 int height) {
        this.initialize(sourceRequest);
        this.width = width;
        this.height = height;
        this.state = new JpegOptions();
        final JpegFrameSource jfifContainer = Operators.asType(sourceRequest, JpegFrameSource.class);
        if (jfifContainer != null) {
            // Near value, interleave value and preset table are copied only for render mode 3,
            // each near and interleave byte masked to unsigned.
            if (jfifContainer.getRenderMode() == 3) {
                this.state.setNearValue(jfifContainer.getFrame().getScanHeader().nearValue & 0xFF);
                this.state.setInterleaveValue(jfifContainer.getFrame().getScanHeader().interleaveValue & 0xFF);
                this.state.setPresetTable(jfifContainer.getFrame().getPresetTable());
            }
            // The red and green channel arrays get one entry per frame component, for every render
            // mode. The render mode itself is copied last.
            final FrameComponent[] quantizers = jfifContainer.getFrame().getHeader()
                    .getComponents();
            final byte[] redChannel = new byte[quantizers.length];
            final byte[] greenChannel = new byte[quantizers.length];
            for (int i = 0; i < quantizers.length; i++) {
                redChannel[i] = quantizers[i].getRedChannel();
                greenChannel[i] = quantizers[i].getGreenChannel();
            }
            this.state.setRedChannel(redChannel);
            this.state.setGreenChannel(greenChannel);
            this.state.setRenderMode(jfifContainer.getRenderMode());
        }
        final SourceWrapper decoderSource = Operators.asType(sourceRequest, SourceWrapper.class);
        if (decoderSource != null && decoderSource.getDelegate() != null) {
            final JpegEncoder jpegEncoder = Operators.asType(decoderSource.getDelegate(),
                    JpegEncoder.class);
            // Exif, text, JFIF and XMP are taken from the wrapped encoder through its locked
            // getters.
            if (jpegEncoder != null) {
                this.state.setExifData(jpegEncoder.getExifData());
                this.state.setText(jpegEncoder.getText());
                this.state.setJfif(jpegEncoder.getJfif());
                this.state.setXmp(jpegEncoder.getXmp());
            }
        }
    }

    /**
     * Public entry to the private constructor, which maps the properties code to a pixel format
     * after copying state from the source.
     */
    public static JpegEncoder create(int width, int height, int properties,
                                     ImageSource resources) {
        return new JpegEncoder(width, height, properties, resources);
    }
}
