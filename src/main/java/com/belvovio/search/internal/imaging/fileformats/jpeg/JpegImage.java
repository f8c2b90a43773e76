/*
 * Models a JPEG raster image in memory and serializes it as a JPEG byte stream. Comment, Exif,
 * JFIF and XMP metadata live in a JpegOptions instance, and access to it goes through lockObject.
 * The static save method writes the start marker, the metadata segments, the comment, any extra
 * data and any color-profile block, then passes the pixels to one of three encoders chosen by the
 * compression type, and ends with the end marker. Each encoder receives pixels either through a
 * chain of converter and filter sinks or through a raw-data writer. Disposables from replaced Exif
 * and JFIF objects are queued and released together in releaseManagedResources.
 */
package com.belvovio.search.internal.imaging.fileformats.jpeg;

import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.ResolutionUnit;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.vendor.media.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.vendor.media.imaging.exif.ExifData;
import com.belvovio.search.internal.fileformats.tiff.LongRational;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.tiff.filemanagement.ByteWriter;
import com.belvovio.search.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.search.internal.vendor.media.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.vendor.media.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.media.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.vendor.media.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.vendor.media.imaging.internal.helpers.QualityHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.jpeg.codec.ColorConverter;
import com.belvovio.search.internal.vendor.media.imaging.internal.jpegcodec.ExtraDataWriter;
import com.belvovio.search.internal.jpeg.codec.FrameComponent;
import com.belvovio.search.internal.jpeg.codec.ImageExporter;
import com.belvovio.search.internal.vendor.media.imaging.internal.jpegcodec.JpegEncodeSettings;
import com.belvovio.search.internal.jpeg.codec.JpegInputStream;
import com.belvovio.search.internal.vendor.media.imaging.internal.jpegcodec.JpegLsCodec;
import com.belvovio.search.internal.vendor.media.imaging.internal.jpegcodec.JpegLsParams;
import com.belvovio.search.internal.jpeg.codec.JpegScanHeader;
import com.belvovio.search.internal.jpeg.codec.ScanlineWriter;
import com.belvovio.search.internal.vendor.media.imaging.internal.jpegcodec.StreamCopier;
import com.belvovio.search.internal.jpeg.scan.JpegWriter;
import com.belvovio.search.internal.jpeg.scan.PngEncoder;
import com.belvovio.search.internal.c.a.i.internal.distortion.ComponentTables;
import com.belvovio.search.internal.vendor.media.imaging.internal.processing.AlphaBlendFilter;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.vendor.media.imaging.internal.processing.ImageContainer;
import com.belvovio.search.internal.vendor.media.imaging.internal.processing.RawDataWriter;
import com.belvovio.search.internal.vendor.media.imaging.internal.processing.ScanlineSink;
import com.belvovio.search.internal.bytes.StreamLock;
import com.belvovio.search.internal.bytes.StreamLockManager;
import com.belvovio.search.internal.vendor.media.imaging.internal.processing.TransparencyFilter;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.vendor.media.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.media.imaging.internal.xmpschema.XmpDescription;
import com.belvovio.search.internal.vendor.media.imaging.sources.StreamSource;
import com.belvovio.search.internal.vendor.media.imaging.system.Disposable;
import com.belvovio.search.internal.vendor.media.imaging.system.EnumUtils;
import com.belvovio.search.internal.vendor.media.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.media.imaging.system.io.ByteStream;
import com.belvovio.search.internal.vendor.media.imaging.system.io.Stream;
import com.belvovio.search.internal.vendor.media.imaging.xmp.XmpData;

import java.util.Iterator;

/**
 * JPEG image whose settings and metadata are held in the options object. Most accessors lock on
 * lockObject so that a read and a replacement of a metadata object do not interleave.
 */
public final class JpegImage extends CachedImage {
    /**
     * Carries the color type, bit depth, compression type, sampling, comment and metadata that
     * save reads. None of the constructors check it for null, yet most accessors dereference it.
     */
    private JpegOptions options;
    private int height;
    private int width;
    /**
     * Only reported by isStreamed. None of the code here assigns it.
     */
    private boolean streamed;
    /**
     * Profile sources kept per image. save can look up the secondary source of a source JpegImage
     * when the options carry none.
     */
    private StreamSource primarySource;
    private StreamSource secondarySource;
    /**
     * Disposables collected from Exif and JFIF objects as they are replaced. Each one is disposed
     * once, in releaseManagedResources.
     */
    private final ObjectList<DisposableItem> disposables = new ObjectList<DisposableItem>();
    /**
     * Extra bytes that writeTo passes to save. save writes them after the comment segment.
     */
    private byte[] extraData;

    /**
     * Creates an image of the given size with default JpegOptions.
     */
    public JpegImage(int width, int height) {
        this(new JpegOptions(), width, height);
    }

    /**
     * Stores the caller's options object as given, so later setters on this image change that same
     * object.
     */
    public JpegImage(JpegOptions options, int width, int height) {
        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * Used only by create. The pixelFormat code is mapped onto a JPEG color type as follows: 0
     * gives grayscale (0), 1 gives indexed (4), 3 gives RGB (1), 4 gives CMYK (2) and 5 gives YCCK
     * (3). Any other code throws.
     */
    private JpegImage(int width, int height, int pixelFormat, ImageLoadParams loadParams) {
        // Must run before the switch, because applyDimensions assigns a fresh JpegOptions. Without
        // it, options would still be null when setColorType is called.
        applyDimensions(loadParams, width, height);
        switch (pixelFormat) {
            case 0:
                this.options.setColorType(0);
                break;
            case 1:
                this.options.setColorType(4);
                break;
            case 3:
                this.options.setColorType(1);
                break;
            case 4:
                this.options.setColorType(2);
                break;
            case 5:
                this.options.setColorType(3);
                break;
            default:
                throw new ArgumentException2("pixelFormat");
        }
    }

    /**
     * Returns a fixed format code for JPEG.
     */
    @Override
    public long getFileFormat() {
        return 8L;
    }

    public JpegOptions getOptions() {
        return this.options;
    }

    /**
     * Always multiplies the channel count by 8, whatever the configured bits per channel. For
     * example, an RGB format with 3 channels gives 24.
     */
    @Override
    public int getBitsPerPixel() {
        return 8 * getPixelFormat().getChannelsCount();
    }

    public String getComment() {
        synchronized (this.lockObject) {
            return this.options.getComment();
        }
    }

    public void setComment(String value) {
        synchronized (this.lockObject) {
            this.options.setComment(value);
        }
    }

    public ExifData getExif() {
        synchronized (this.lockObject) {
            return this.options.getExif();
        }
    }

    /**
     * Replaces the Exif block. The disposable of the old block is queued first, so it is still
     * released when the image is disposed even though the block is no longer reachable from the
     * options.
     */
    public void setExif(ExifData value) {
        synchronized (this.lockObject) {
            if ((this.options != null) && (this.options.getExif() != null) &&
                (this.options.getExif().getDisposable() != null)) {
                disposables.addItem(this.options.getExif().getDisposable());
            }

            if (this.options != null) {
                this.options.setExif(value);
            }
        }
    }

    @Override
    public XmpData getXmpData() {
        synchronized (this.lockObject) {
            return this.options.getXmpData();
        }
    }

    @Override
    public void setXmpData(XmpData value) {
        synchronized (this.lockObject) {
            this.options.setXmpData(value);
        }
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Exif takes precedence only when it has both an X and a Y resolution. Otherwise the JFIF X
     * density is used if a JFIF block exists, and 72 is returned when neither applies.
     */
    @Override
    public double getHorizontalResolution() {
        synchronized (this.lockObject) {
            if((this.getExif() != null) && (this.getExif().getXResolution() != null)
                && (this.getExif().getYResolution() != null)) {
                return this.getExif().getXResolution().getValueD();
            }
            if (this.getJfif() != null) {
                return this.getJfif().getXDensity();
            }

            return 72;
        }
    }

    /**
     * Writes the value into both Exif and JFIF, creating either block if it is missing. This keeps
     * the two sources that getHorizontalResolution consults in agreement.
     */
    @Override
    public void setHorizontalResolution(double value) {
        synchronized (this.lockObject) {
            ExifData exif = this.getExif();
            if (exif == null) {
                exif = new ExifData();
                this.setExif(exif);
            }
            // Fixed unit codes are used here: 2 for the Exif resolution unit and 1 for the JFIF
            // density units. The values are converted with TypeUtils.toNumerator and
            // TypeUtils.toDensity.
            exif.setResolutionUnit(2);
            exif.setXResolution(new LongRational(TypeUtils.toNumerator(value)));
            JfifData jfif = this.getJfif();
            if (jfif == null) {
                jfif = new JfifData();
                this.setJfif(jfif);
            }
            jfif.setDensityUnits((byte) 1);
            jfif.setXDensity(TypeUtils.toDensity(value));
        }
    }

    public JfifData getJfif() {
        synchronized (this.lockObject) {
            return this.options.getJfif();
        }
    }

    /**
     * Same pattern as setExif. The disposable of the old JFIF block is queued before the block is
     * replaced, so it is released later.
     */
    public void setJfif(JfifData value) {
        synchronized (this.lockObject) {
            if ((this.options != null) && (this.options.getJfif() != null) &&
                (this.options.getJfif().getDisposable() != null)) {
                disposables.addItem(this.options.getJfif().getDisposable());
            }

            if (this.options != null) {
                this.options.setJfif(value);
            }
        }
    }

    /**
     * Builds the format with lossy set to false, so no 8-or-12-bit check happens here, unlike on
     * the baseline save path.
     */
    @Override
    public PixelFormat getPixelFormat() {
        synchronized (this.lockObject) {
            return createPixelFormat(this.options.getColorType(), this.options.getBitsPerChannel() & 0xFF, false);
        }
    }

    /**
     * Mirrors getHorizontalResolution. Exif Y is used only when both Exif resolutions are set,
     * then the JFIF Y density, then the default of 72.
     */
    @Override
    public double getVerticalResolution() {
        synchronized (this.lockObject) {
            if((this.getExif() != null) && (this.getExif().getXResolution() != null)
                && (this.getExif().getYResolution() != null)) {
                return this.getExif().getYResolution().getValueD();
            }
            if (this.getJfif() != null) {
                return this.getJfif().getYDensity();
            }
            return 72;
        }
    }

    /**
     * Sets the Y values in both Exif and JFIF, creating either block if it is missing, with the
     * same unit codes as setHorizontalResolution.
     */
    @Override
    public void setVerticalResolution(double value) {
        synchronized (this.lockObject) {
            if (this.getExif() == null) {
                this.setExif(new ExifData());
            }
            this.getExif().setResolutionUnit(2);
            this.getExif().setYResolution(new LongRational(TypeUtils.toNumerator(value)));
            if (this.getJfif() == null) {
                this.setJfif(new JfifData());
            }
            this.getJfif().setDensityUnits((byte) 1);
            this.getJfif().setYDensity(TypeUtils.toDensity(value));
        }
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public StreamSource getPrimarySource() {
        synchronized (this.lockObject) {
            return this.primarySource;
        }
    }

    public void setPrimarySource(StreamSource value) {
        synchronized (this.lockObject) {
            this.primarySource = value;
        }
    }

    public StreamSource getSecondarySource() {
        synchronized (this.lockObject) {
            return this.secondarySource;
        }
    }

    public void setSecondarySource(StreamSource value) {
        synchronized (this.lockObject) {
            this.secondarySource = value;
        }
    }

    public boolean isStreamed() {
        return this.streamed;
    }

    /**
     * Stored as given. It is written into the next save that goes through writeTo.
     */
    public void setExtraData(byte[] value) {
        this.extraData = value;
    }

    /**
     * Sets the horizontal value first, then the vertical one. Each call updates both the Exif and
     * JFIF blocks.
     */
    @Override
    public void setResolution(double horizontalResolution, double verticalResolution) {
        setHorizontalResolution(horizontalResolution);
        setVerticalResolution(verticalResolution);
    }

    /**
     * Parameter types 1 and 2 are always handled recursively here. Every other type is left to the
     * base class.
     */
    @Override
    protected boolean doUseRecursion(int parameterType) {
        switch (parameterType) {
            case 2:
            case 1:
                return true;
            default:
                return super.doUseRecursion(parameterType);
        }
    }

    /**
     * Moves the current Exif and JFIF disposables into the queue and clears them on their owners,
     * so each is disposed exactly once in the loop below.
     */
    @Override
    protected void releaseManagedResources() {
        ExifData exif = getExif();
        if ((exif != null) && (exif.getDisposable() != null)) {
            disposables.addItem(exif.getDisposable());
            exif.setDisposable(null);
        }

        JfifData jfif = getJfif();
        if ((jfif != null) && (jfif.getDisposable() != null)) {
            disposables.addItem(jfif.getDisposable());
            jfif.setDisposable(null);
        }

        // Entries that do not cast to Disposable are skipped. The finally block also disposes the
        // iterator when it is itself Disposable, even if a dispose call throws.
        Iterator iterator = disposables.iterator();
        try {
            while (iterator.hasNext()) {
                Disposable disposable = TypeUtils.castTo((DisposableItem) iterator.next(), Disposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }
        finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Base-class resources are released only after the queued disposables.
        super.releaseManagedResources();
    }

    /**
     * When XMP updating is enabled, stamps the Exif DateTime with the current local time. A new
     * Exif block is created if none exists.
     */
    @Override
    protected void updateMetadata() {
        if (getUpdateXmpData()) {
            try {
                ExifData exif = getExif();
                if (exif == null) {
                    exif = new ExifData();
                }

                DateTime date = DateTime.now();
                // The pattern pads the year to four digits and every other field to two, separated
                // by colons and a single space.
                exif.setDateTime(StringHelper.format("{0:D4}:{1:D2}:{2:D2} {3:D2}:{4:D2}:{5:D2}",
                    new Object[]{date.getYear(), date.getMonth(), date.getDay(), date.getHour(), date.getMinute(),
                        date.getSecond()}));
                // Assigning through setExif also attaches a newly created Exif block to the
                // options. That block is what the following save writes.
                this.setExif(exif);
            }
            catch (RuntimeException e) {
                // Any runtime failure while stamping is only traced. Metadata update continues
                // with the base class.
                DebugTrace.writeDebug(StringHelper.concat(new String[]{"Exception on WaveletMap.Duplicate: ", e.toString()}));
            }
        }

        super.updateMetadata();
    }

    /**
     * Wraps serialized Exif data in an APP1 segment: the marker, a two-byte length, the six-byte
     * Exif header and then the payload.
     */
    public static byte[] exifToBytes(ExifData exifData) {
        byte[] bytes = exifData.serializeExifData();
        // Payloads above 65528 bytes are rejected, so the 16-bit length field can hold the payload
        // plus its 8 bytes of overhead.
        if (bytes.length > 65528) {
            throw new ImageFormatException(
                "Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.serializeExifData() method for result data size estimation.");
        }

        // write
        WrappedStream stream = new WrappedStream(new ByteStream(), true);
        try {
            ByteWriter writer = new ByteWriter(stream);
            writer.write(new byte[]{(byte) (0xFF), (byte) (0xE1)});
            // The length counts the two length bytes and the six header bytes but not the marker.
            // For a 100-byte payload it is 108, and the whole segment is 110 bytes.
            writer.writeUShort((bytes.length + 2 + 6) & 0xFFFF);
            writer.write(new byte[]{
                (byte) ('E'), (byte) ('x'), (byte) ('i'), (byte) ('f'), (byte) (0x00), (byte) (0x00)});
            writer.write(bytes);
            // The bytes are taken before the finally block disposes the memory stream.
            return stream.toBytes();
        }
        finally {
            stream.dispose();
        }
    }

    /**
     * Wraps the XMP XML in an APP1 segment. The segment is the namespace string with a zero
     * terminator, followed by the XML, both encoded with the default encoding.
     */
    public static byte[] xmpToBytes(XmpData xmpData) {
        if (xmpData == null) {
            throw new ArgumentNullException("xmpData");
        }

        String xmpDataXml = xmpData.toXmlString();
        byte[] xmpBytes = Encoding.getDefault().getBytes(xmpDataXml);
        // ns is 29: a 28-character namespace plus its zero terminator.
        int ns = "http://ns.adobe.com/xap/1.0/".length() + 1;
        // The length covers the two length bytes, the namespace and the XML. A 1000-byte XML gives
        // 2 + 29 + 1000 = 1031.
        int length = 2 + ns + xmpBytes.length;
        // With ns at 29 the limit is 65504. The check is made on the total length, not on the XML
        // size alone.
        int maxLength = 65533 - ns;
        if (length > maxLength) {
            throw new ImageFormatException(
                StringHelper.format("XMP could not be grater than {0} bytes", new Object[]{maxLength}));
        }

        // write xmp chunk
        length &= 0xFFFF;
        // The namespace is rebuilt here with an explicit zero character, so its byte length
        // matches the ns value used above.
        String xmpNs = StringHelper.concat(new Object[]{"http://ns.adobe.com/xap/1.0/", (char) (0x00)});
        byte[] xmpNsBytes = Encoding.getDefault().getBytes(xmpNs);
        WrappedStream stream = new WrappedStream(new ByteStream(), true);
        try {
            ByteWriter writer = new ByteWriter(stream);
            writer.write(new byte[]{(byte) (0xFF), (byte) (0xE1)});
            writer.writeUShort(length & 0xFFFF);
            writer.write(xmpNsBytes);
            writer.write(xmpBytes);
            return stream.toBytes();
        }
        finally {
            stream.dispose();
        }
    }

    /**
     * Writes a complete JPEG in a fixed order: the start marker, then JFIF, Exif and XMP, the
     * comment, any extra data, any profile or encode-settings block, the scan data and the end
     * marker. Exif and XMP passed in may be modified or replaced along the way. The JPEG stream is
     * always closed, even on failure.
     */
    public static void save(RasterImage image, Stream stream, JfifData jfif, ExifData exif, XmpData xmp,
        byte[] extraData, JpegOptions options, Rectangle2 bounds) {
        // Marker and metadata segments go through this wrapper. Extra data, the profile and the
        // encode settings are written directly to the underlying stream.
        JpegInputStream jpegStream = new JpegInputStream(stream);
        try {
            writeStartOfImage(jpegStream);
            // Resolution settings in the options override the Exif resolution. When no Exif block
            // was given, a new one is created, so an Exif segment is written in that case.
            if (options.getResolutionSettings() != null) {
                if (exif == null) {
                    exif = new ExifData();
                }
                exif.setXResolution(
                    new LongRational(TypeUtils.toNumerator(options.getResolutionSettings().getHorizontalResolution()), 1));
                exif.setYResolution(
                    new LongRational(TypeUtils.toNumerator(options.getResolutionSettings().getVerticalResolution()), 1));

                // The options resolution unit maps to an Exif unit code: 0 gives 1, 1 gives 2 and
                // 2 gives 3. Any other unit throws before any pixel data is written.
                switch (options.getResolutionUnit()) {
                    case 0:
                        exif.setResolutionUnit(1);
                        break;
                    case 1:
                        exif.setResolutionUnit(2);
                        break;
                    case 2:
                        exif.setResolutionUnit(3);
                        break;
                    default:
                        throw new NotSupportedException2(
                            StringHelper.concat(new String[]{"Unsupported resolution unit ",
                                EnumUtils.toString(ResolutionUnit.class, options.getResolutionUnit())}));
                }
            }

            // JFIF is written only when supplied. It always comes directly after the start marker
            // and before the Exif segment.
            if (jfif != null) {
                JfifData.write(jfif, jpegStream);
            }

            // A one-element array serves as an out parameter, so the helper can replace a null XMP
            // object. Because of this, an XMP segment is always written.
            XmpData[] xmpDataRef = new XmpData[]{xmp};
            applyXmpResolution(xmpDataRef, options);
            xmp = xmpDataRef[0];

            writeExif(jpegStream, exif);
            writeXmp(jpegStream, xmp);

            // save checks for an empty comment as well as writeComment, so a null or empty comment
            // writes nothing at all.
            if (!StringHelper.isNullOrEmpty(options.getComment())) {
                writeComment(jpegStream, options.getComment());
            }
            if (extraData != null) {
                ExtraDataWriter extraDataWriter = new ExtraDataWriter();
                extraDataWriter.setData(extraData);
                extraDataWriter.writeTo(stream);
            }

            // Color types 2 (CMYK) and 3 (YCCK) get a profile block plus encode settings. Type 4
            // (indexed) gets encode settings only. Grayscale and RGB get neither.
            int colorType = options.getColorType();
            if ((colorType == 3) || (colorType == 2)) {
                // This first lookup only picks the stream to lock on. The stream that is actually
                // copied is chosen again inside the lock.
                Stream profile = null;
                if (options.getSecondarySource() != null) {
                    profile = options.getSecondarySource().getStream();
                }
                else {
                    profile = DefaultProfiles.getInstance().getStream();
                }

                // The lock is shared through StreamLockManager, so concurrent saves using the same
                // profile stream copy it one at a time. It is released in the finally block even
                // if copying fails.
                StreamLock streamLock = StreamLockManager.getInstance().acquire(profile);
                try {
                    // Lookup order is the options secondary source, then the secondary source of
                    // the source image when it is a JpegImage, then the default profile.
                    synchronized (streamLock.getSyncRoot()) {
                        if (options.getSecondarySource() != null) {
                            profile = options.getSecondarySource().getStream();
                        }
                        else {
                            JpegImage srcImage = TypeUtils.castTo(image, JpegImage.class);
                            if ((srcImage != null) && (srcImage.getSecondarySource() != null)) {
                                profile = srcImage.getSecondarySource().getStream();
                            }
                            else {
                                profile = DefaultProfiles.getInstance().getStream();
                            }
                        }

                        // The profile is copied to the underlying stream, followed by settings
                        // with fixed values: quality 100, sampling mode 0 and restart interval 0.
                        StreamCopier.copy(profile, stream);
                        JpegEncodeSettings encodeSettings = new JpegEncodeSettings();
                        encodeSettings.setQuality(100);
                        encodeSettings.setSamplingMode(0);
                        encodeSettings.setRestartInterval(0);

                        // The color transform is 2 for YCCK and 0 for CMYK.
                        if (colorType == 3) {
                            encodeSettings.setColorTransform((byte) (2));
                        }
                        else {
                            encodeSettings.setColorTransform((byte) (0));
                        }

                        JpegEncodeSettings.write(stream, encodeSettings);
                        // The profile chosen here is written back into the options, so a later
                        // save with the same options reuses it. A primary source is filled in only
                        // when none is set.
                        options.setSecondarySource(new StreamSource(profile));

                        if (options.getPrimarySource() == null) {
                            options.setPrimarySource(DefaultProfiles.getDefaultSource());
                        }
                    }
                }
                finally {
                    StreamLockManager.getInstance().release(streamLock);
                }
            }
            else if (colorType == 4) {
                // Indexed images get the same fixed encode settings with transform 0, but no
                // profile.
                JpegEncodeSettings encodeSettings = new JpegEncodeSettings();
                encodeSettings.setQuality(100);
                encodeSettings.setSamplingMode(0);
                encodeSettings.setRestartInterval(0);
                encodeSettings.setColorTransform((byte) (0));

                JpegEncodeSettings.write(stream, encodeSettings);
            }

            // write scan lines
            switch (options.getCompressionType()) {
                // Compression types 0 and 1 both use the baseline path, 2 uses lossless and 3 uses
                // JPEG-LS. Any other value throws after the headers have already been written.
                case 0:
                case 1:
                    saveBaseline(image, options, jpegStream, bounds);
                    break;
                case 2:
                    saveLossless(image, options, jpegStream, bounds);
                    break;
                case 3:
                    saveJpegLs(image, options, jpegStream, bounds);
                    break;
                default:
                    throw new InvalidArgumentException();
            }

            // Written only when encoding succeeds. On failure the stream is closed without an end
            // marker.
            writeEndOfImage(jpegStream);
        }
        finally {
            jpegStream.close();
        }
    }

    /**
     * Makes sure an XMP object and its description node exist, then stores the quality converted
     * by QualityHelper on that node.
     */
    private static void applyXmpResolution(XmpData[] xmpData, JpegOptions options) {
        if (xmpData[0] == null) {
            xmpData[0] = new XmpData();
        }

        // When the node is absent, or is not an XmpDescription, the cast yields null and a new
        // description is added.
        XmpDescription jpegDescription = TypeUtils
            .castTo(xmpData[0].getNode("https://products.aspose.com/imaging/"), XmpDescription.class);
        if (jpegDescription == null) {
            jpegDescription = new XmpDescription();
            xmpData[0].addNode(jpegDescription);
        }
        jpegDescription.setQualityValue(QualityHelper.fromQuality(options.getQuality()));
    }

    /**
     * Encodes by running repeated passes over the same pixels. Each pass builds a fresh writer and
     * scan encoder from the current status, and data gathered in one pass is carried into the
     * next.
     */
    private static void saveBaseline(RasterImage image, JpegOptions options, JpegInputStream jpegStream,
        Rectangle2 bounds) {
        RawDataSettings settings = new RawDataSettings();
        PixelFormat pixelFormat = createPixelFormat(options.getColorType(), options.getBitsPerChannel() & 0xFF, true);
        // The encoder works at the origin with the size of bounds. Pixels are read from the part
        // of bounds that overlaps the image.
        Rectangle2 rectangle = new Rectangle2(0, 0, bounds.getWidth(), bounds.getHeight());

        ObjectList blockTables = null;
        ComponentTables componentTables = null;
        // The loop starts at status 2. See the transitions after each pass below.
        int status = 2;
        boolean progress = true;
        while (progress) {
            JpegWriter writer = new JpegWriter(rectangle, options, jpegStream,
                pixelFormat, status, blockTables, image.getProgressCallback());

            try {
                JpegScanEncoder scanEncoder = new JpegScanEncoder(jpegStream, options, rectangle,
                    pixelFormat, writer, status, componentTables);
                settings.setPixelFormat(pixelFormat);
                // If the image and bounds do not overlap, no pixels are fed, but the pass is still
                // finalized and its status still read.
                Rectangle2 actualRectangle = Rectangle2.intersect(image.getBounds(), bounds);

                if (actualRectangle.getWidth() > 0 && actualRectangle.getHeight() > 0) {
                    // Pixels are converted manually when raw data is unavailable, when the raw bit
                    // depth differs from the target format, or when the color type is YCCK (3).
                    // Only in the remaining case is raw data copied directly.
                    if (!image.isRawDataAvailable() ||
                        settings.getPixelFormat().getBitsPerPixel() != image.getPixelFormat().getBitsPerPixel() ||
                        options.getColorType() == 3) {
                        // convert pixels manually
                        ColorConverter colorConverter = ColorConverter.create(scanEncoder, options);
                        ScanlineSink scanSink = new ScanlineSink(image, bounds, colorConverter,
                            image.getTempStorage());

                        try {
                            // Filters wrap the sink from the inside out. The alpha blend added
                            // last is outermost, so pixels pass through it first, then the
                            // transparency filter, then the scanline sink.
                            PixelSink sink = scanSink;
                            if (image.hasTransparentColor()) {
                                sink = new TransparencyFilter(
                                    image.getDefaultColor().toArgb(),
                                    image.getBackgroundColor().toArgb(), sink);
                            }
                            // Alpha is blended against white only when the image has alpha and the
                            // options ask for pre-blending.
                            if (image.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                                sink = new AlphaBlendFilter(
                                    Color2.white().toArgb(), sink);
                            }
                            // The sink is disposed in the finally block even if reading throws.
                            image.readPixelsFiltered(actualRectangle, sink, true);
                        }
                        finally {
                            scanSink.dispose();
                        }
                    }
                    else {
                        // The raw path clears the palette and copies the color space, fallback
                        // index and color model from the source image.
                        settings.setPalette(null);
                        settings.setColorSpace(image.getColorSpace());
                        settings.setFallbackIndex(image.getRawFallbackIndex());
                        settings.setColorModel(image.getColorModel());
                        // The line size is the bounds width times the channel count. For example,
                        // a width of 640 with RGB gives 1920.
                        settings.setLineSize(bounds.getWidth() * settings.getPixelFormat().getChannelsCount());

                        RawDataWriter rawWriter = new RawDataWriter(image, settings, bounds, scanEncoder);
                        try {
                            image.readRawDataClipped(actualRectangle, actualRectangle, settings, rawWriter);
                        }
                        finally {
                            rawWriter.dispose();
                        }
                    }
                }

                // Marks the scan as final, then reads back the status that decides whether another
                // pass runs.
                scanEncoder.setFinalScan(true);
                status = scanEncoder.getStatus();

                // Status 2 keeps the component tables and moves to 0 for lossy output or 1
                // otherwise. Status 0 copies the block tables and moves to 1. Status 1 ends the
                // loop. If each pass reports the status it was given, lossy output takes three
                // passes and other output takes two.
                if (status == 2) {
                    componentTables = scanEncoder.getComponentTables();

                    if (JpegWriter.isLossyCompressed(options)) {
                        status = 0;
                    }
                    else {
                        status = 1;
                    }
                }
                else if (status == 0) {
                    blockTables = writer.copyBlockTables();
                    status = 1;
                }
                else if (status == 1) {
                    progress = false;
                }
            }
            finally {
                // Each pass disposes its own writer, including when the pass throws.
                writer.dispose();
            }
        }
    }

    /**
     * Lossless encoding in a single pass. Pixels flow through the ScanlineWriter into the
     * PngEncoder, which is bound to the overlap of the image and bounds, placed at the origin.
     */
    private static void saveLossless(RasterImage image, JpegOptions options, JpegInputStream jpegStream,
        Rectangle2 bounds) {
        RawDataSettings settings = new RawDataSettings();
        PixelFormat pixelFormat = createLosslessFormat(options.getColorType(), options.getBitsPerChannel());
        // Unlike the baseline path, the overlap itself is used for both the encoder size and the
        // pixel reads.
        Rectangle2 rectangle = Rectangle2.intersect(image.getBounds(), bounds);

        final PngEncoder pngScanEncoder = new PngEncoder(new Rectangle2(Point2.origin(), rectangle.getSize()), options,
            jpegStream, image.getProgressCallback());

        try {
            // The same choice between converted and raw pixels as on the baseline path applies
            // here.
            ScanlineWriter scanEncoder = new ScanlineWriter(jpegStream, pixelFormat, pngScanEncoder);
            settings.setPixelFormat(pixelFormat);

            if (rectangle.getWidth() > 0 && rectangle.getHeight() > 0) {
                if (!image.isRawDataAvailable() ||
                    settings.getPixelFormat().getBitsPerPixel() != image.getPixelFormat().getBitsPerPixel() ||
                    options.getColorType() == 3) {
                    ColorConverter colorConverter = ColorConverter.create(scanEncoder, options);
                    ScanlineSink scanSink = new ScanlineSink(image, bounds, colorConverter,
                        image.getTempStorage());

                    try {
                        PixelSink sink = scanSink;
                        // Here the transparency filter also requires a background color, not only
                        // a transparent color.
                        if (image.hasTransparentColor() && image.hasBackgroundColor()) {
                            sink = new TransparencyFilter(
                                image.getDefaultColor().toArgb(),
                                image.getBackgroundColor().toArgb(), sink);
                        }
                        if (image.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                            sink = new AlphaBlendFilter(
                                Color2.white().toArgb(), sink);
                        }
                        image.readPixelsFiltered(rectangle, sink, true);
                    }
                    finally {
                        scanSink.dispose();
                    }
                }
                else {
                    settings.setPalette(null);
                    settings.setColorSpace(image.getColorSpace());
                    settings.setFallbackIndex(image.getRawFallbackIndex());
                    settings.setColorModel(image.getColorModel());
                    // The line size is still based on the full bounds width, not on the overlap
                    // width.
                    settings.setLineSize(bounds.getWidth() * settings.getPixelFormat().getChannelsCount());

                    RawDataWriter rawWriter = new RawDataWriter(image, settings, bounds, scanEncoder);
                    try {
                        image.readRawDataClipped(rectangle, rectangle, settings, rawWriter);
                    }
                    finally {
                        rawWriter.dispose();
                    }
                }
            }
        }
        finally {
            // The PngEncoder is disposed even if reading or conversion fails.
            pngScanEncoder.dispose();
        }
    }

    /**
     * JPEG-LS encoding. The codec parameters come from the options and from the overlap of the
     * image and bounds, and pixels are fed to the codec in the same two ways as the other paths.
     */
    private static void saveJpegLs(RasterImage image, JpegOptions options, JpegInputStream jpegStream,
        Rectangle2 bounds) {
        PixelFormat pixelFormat = createJpegLsFormat(options.getColorType(), options.getBitsPerChannel());

        Rectangle2 rectangle = Rectangle2.intersect(image.getBounds(), bounds);
        JpegLsParams parameters = new JpegLsParams();
        parameters.setWidth(rectangle.getWidth());
        parameters.setHeight(rectangle.getHeight());
        parameters.setNearLossless(options.getJpegLsAllowedLossyError());
        parameters.setInterleaveMode(options.getJpegLsInterleaveMode());
        parameters.setPointTransform(options.getPointTransform());
        parameters.setPrecision(options.getBitsPerChannel() & 0xFF);
        parameters.setComponentCount(pixelFormat.getChannelsCount());

        // When sampling arrays are present, each must have at least as many entries as there are
        // components. A null array means factor 1 for every component.
        byte[] hSampling = options.getHorizontalSampling();
        byte[] vSampling = options.getVerticalSampling();
        byte[] hParam = new byte[parameters.getComponentCount()];
        byte[] vParam = new byte[parameters.getComponentCount()];
        for (int i = 0; i < parameters.getComponentCount(); i++) {
            hParam[i] = hSampling == null ? (byte) (1) : hSampling[i];
            vParam[i] = vSampling == null ? (byte) (1) : vSampling[i];
        }
        parameters.setHorizontalSampling(hParam);
        parameters.setVerticalSampling(vParam);
        // prepare runs after every parameter is set and before the codec is created from them.
        parameters.prepare();

        JpegLsCodec jpegLSEncoder = new JpegLsCodec(jpegStream, parameters,
            new Rectangle2(Point2.origin(), rectangle.getSize()), image.getProgressCallback());
        try {
            // write
            RawDataSettings settings = new RawDataSettings();
            settings.setPixelFormat(pixelFormat);

            // An empty overlap writes no pixels, but the codec is still created and disposed.
            if (rectangle.getWidth() > 0 && rectangle.getHeight() > 0) {
                if (!image.isRawDataAvailable() ||
                    settings.getPixelFormat().getBitsPerPixel() != image.getPixelFormat().getBitsPerPixel() ||
                    options.getColorType() == 3) {
                    ColorConverter colorConverter = ColorConverter.create(jpegLSEncoder, options);
                    ScanlineSink scanSink = new ScanlineSink(image, bounds, colorConverter,
                        image.getTempStorage());

                    try {
                        PixelSink sink = scanSink;
                        if (image.hasTransparentColor() && image.hasBackgroundColor()) {
                            sink = new TransparencyFilter(
                                image.getDefaultColor().toArgb(),
                                image.getBackgroundColor().toArgb(), sink);
                        }
                        if (image.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                            sink = new AlphaBlendFilter(Color2.white().toArgb(), sink);
                        }
                        image.readPixelsFiltered(rectangle, sink, true);
                    }
                    finally {
                        scanSink.dispose();
                    }
                }
                else {
                    settings.setPalette(null);
                    settings.setColorSpace(image.getColorSpace());
                    settings.setFallbackIndex(image.getRawFallbackIndex());
                    settings.setColorModel(image.getColorModel());
                    settings.setLineSize(bounds.getWidth() * settings.getPixelFormat().getChannelsCount());

                    // The raw-data writer feeds the JPEG-LS codec directly, with no color
                    // converter in between.
                    RawDataWriter rawWriter = new RawDataWriter(image, settings, bounds, jpegLSEncoder);
                    try {
                        image.readRawDataClipped(rectangle, rectangle, settings, rawWriter);
                    }
                    finally {
                        rawWriter.dispose();
                    }
                }
            }
        }
        finally {
            jpegLSEncoder.dispose();
        }
    }

    /**
     * Maps the color type to a PixelFormat: 0 gives grayscale, 1 RGB, 2 CMYK, 3 YCCK and 4
     * indexed. Any other value throws.
     */
    private static PixelFormat createPixelFormat(int colorType, int bitsPerSample, boolean lossy) {
        // For lossy output only 8 or 12 bits are accepted. When lossy is false, any depth is
        // passed through.
        if (lossy && (bitsPerSample != 8) && (bitsPerSample != 12)) {
            throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per channel.");
        }

        PixelFormat pixelFormat;
        switch (colorType) {
            case 0:
                pixelFormat = PixelFormat.createGrayscale(bitsPerSample);
                break;
            case 1:
                pixelFormat = PixelFormat.createRgb(bitsPerSample);
                break;
            case 2:
                pixelFormat = PixelFormat.createCmyk(bitsPerSample);
                break;
            case 3:
                pixelFormat = PixelFormat.createYcck(bitsPerSample);
                break;
            case 4:
                pixelFormat = PixelFormat.createIndexed(bitsPerSample);
                break;
            default:
                throw new ArgumentException2("colorType");
        }

        return pixelFormat;
    }

    /**
     * Accepts only 2 to 8 bits. Values outside 2 to 16 get one message and 9 to 16 get another. A
     * signed byte above 127 is negative and fails the first check.
     */
    private static PixelFormat createLosslessFormat(int colorType, byte bitsPerSample) {
        if ((bitsPerSample < 2) || (bitsPerSample > 16)) {
            throw new NotSupportedException2("Lossless JPEG supports only 2 - 16 bits per channel");
        }
        else if ((bitsPerSample > 8)) {
            throw new NotSupportedException2("More than 8 bits per channel is not supported yet.");
        }

        PixelFormat pixelFormat;
        switch (colorType) {
            case 0:
                // The depth is masked to an unsigned int only after the range checks.
                pixelFormat = PixelFormat.createGrayscale(bitsPerSample & 0xFF);
                break;
            case 1:
                pixelFormat = PixelFormat.createRgb(bitsPerSample & 0xFF);
                break;
            case 2:
                pixelFormat = PixelFormat.createCmyk(bitsPerSample & 0xFF);
                break;
            case 3:
                pixelFormat = PixelFormat.createYcck(bitsPerSample & 0xFF);
                break;
            case 4:
                pixelFormat = PixelFormat.createIndexed(bitsPerSample & 0xFF);
                break;
            default:
                throw new ArgumentException2("colorType");
        }
        return pixelFormat;
    }

    /**
     * Same depth rules as the lossless path: only 2 to 8 bits pass, with separate messages for
     * out-of-range and above-8 values.
     */
    private static PixelFormat createJpegLsFormat(int colorType, byte bitsPerSample) {
        if ((bitsPerSample < 2) || (bitsPerSample > 16)) {
            throw new NotSupportedException2("JPEG-LS supports only 2-16 bits per channel");
        }
        else if ((bitsPerSample > 8)) {
            throw new NotSupportedException2("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
        }

        PixelFormat pixelFormat;
        switch (colorType) {
            case 0:
                pixelFormat = PixelFormat.createGrayscale(bitsPerSample & 0xFF);
                break;
            case 1:
                pixelFormat = PixelFormat.createRgb(bitsPerSample & 0xFF);
                break;
            case 2:
                pixelFormat = PixelFormat.createCmyk(bitsPerSample & 0xFF);
                break;
            case 3:
                pixelFormat = PixelFormat.createYcck(bitsPerSample & 0xFF);
                break;
            case 4:
                pixelFormat = PixelFormat.createIndexed(bitsPerSample & 0xFF);
                break;
            default:
                throw new ArgumentException2("colorType");
        }
        return pixelFormat;
    }

    /**
     * Refreshes metadata first, so a newly stamped Exif DateTime is included. The current image
     * state is then saved over its full bounds.
     */
    @Override
    protected void writeTo(Stream stream) {
        this.updateMetadata();
        save(this, stream, this.getJfif(), this.getExif(), this.getXmpData(), this.extraData, this.options,
            this.getBounds());
    }

    /**
     * Updates only the stored size. Options and metadata are left unchanged.
     */
    @Override
    protected void updateDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Nothing is written for null. Otherwise the complete APP1 segment from exifToBytes is
     * written, or an oversize payload throws before any bytes go out.
     */
    private static void writeExif(WrappedStream stream, ExifData exifData) {
        if (exifData == null) {
            return;
        }

        byte[] data = exifToBytes(exifData);
        stream.write(data, 0, data.length);
    }

    /**
     * Nothing is written for null. Otherwise the segment is built first, so a size error leaves
     * the stream untouched.
     */
    private static void writeXmp(WrappedStream stream, XmpData xmpData) {
        if (xmpData == null) {
            return;
        }

        byte[] data = xmpToBytes(xmpData);
        stream.write(data, 0, data.length);
    }

    /**
     * Writes the JPEG start-of-image marker.
     */
    private static void writeStartOfImage(WrappedStream stream) {
        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0xD8);
    }

    /**
     * Writes the JPEG end-of-image marker.
     */
    private static void writeEndOfImage(JpegInputStream stream) {
        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0xD9);
    }

    /**
     * Builds a comment segment in memory and writes it in a single call. Null or empty comments
     * produce nothing.
     */
    private static void writeComment(WrappedStream stream, String comment) {
        if (StringHelper.isNullOrEmpty(comment)) {
            return;
        }

        byte[] bytes = Encoding.getDefault().getBytes(comment);
        WrappedStream memoryStream = new WrappedStream(new ByteStream(), true);
        byte[] data;
        try {
            ByteWriter writer = new ByteWriter(memoryStream);
            writer.write(new byte[]{(byte) (0xFF), (byte) (0xFE)});
            // The length counts the two length bytes plus the text. The 5-byte text "hello" gives
            // 7, in a 9-byte segment.
            writer.writeUShort((bytes.length + 2) & 0xFFFF);
            writer.write(bytes);
            data = memoryStream.toBytes();
        }
        finally {
            memoryStream.dispose();
        }
        stream.write(data, 0, data.length);
    }

    /**
     * Sets up a new image from load parameters. Load parameters are applied first, then the size,
     * then fresh options filled from an ImageExporter and from a container image when those are
     * present.
     */
    private void applyDimensions(ImageLoadParams loadParams, int width, int height) {
        applyLoadParams(loadParams);
        this.width = width;
        this.height = height;
        // Every options field not set below keeps its default value.
        this.options = new JpegOptions();

        // When the load parameters are an ImageExporter, sampling and compression type are copied
        // from the source document.
        ImageExporter exporter = TypeUtils.castTo(loadParams, ImageExporter.class);
        if (exporter != null) {
            // A page count of 3 (the JPEG-LS compression type) also copies the allowed lossy
            // error, interleave mode and extra data from the scan header.
            if (exporter.getPageCount() == 3) {
                JpegScanHeader scanHeader = exporter.getSourceDocument().getScanHeader();
                this.options.setJpegLsAllowedLossyError(scanHeader.allowedLossyError & 0xFF);
                this.options.setJpegLsInterleaveMode(scanHeader.interleaveMode);
                this.options.setExtraData(exporter.getSourceDocument().getExtraData());
            }

            // Each frame component gives one horizontal and one vertical factor, so the arrays
            // match the source component count.
            FrameComponent[] components = exporter.getSourceDocument().getFrameHeader().getComponents();
            byte[] hSampling = new byte[components.length];
            byte[] vSampling = new byte[components.length];
            for (int i = 0; i < components.length; i++) {
                hSampling[i] = components[i].getHorizontalSampling();
                vSampling[i] = components[i].getVerticalSampling();
            }
            this.options.setHorizontalSampling(hSampling);
            this.options.setVerticalSampling(vSampling);
            // The exporter page count becomes the compression type that save later switches on.
            this.options.setCompressionType(exporter.getPageCount());
        }

        // Metadata is copied only when the container holds a JpegImage. Other image types leave
        // the defaults in place.
        ImageContainer imageContainer = TypeUtils.castTo(loadParams, ImageContainer.class);
        if ((imageContainer != null) && (imageContainer.getImage() != null)) {
            JpegImage jpeg = TypeUtils.castTo(imageContainer.getImage(), JpegImage.class);
            if (jpeg != null) {
                this.options.setExif(jpeg.getExif());
                this.options.setComment(jpeg.getComment());
                this.options.setJfif(jpeg.getJfif());
                this.options.setXmpData(jpeg.getXmpData());
            }
        }
    }

    /**
     * Public entry to the private constructor. It throws for an unknown pixelFormat code.
     */
    public static JpegImage create(int width, int height, int pixelFormat, ImageLoadParams loadParams) {
        return new JpegImage(width, height, pixelFormat, loadParams);
    }
}
