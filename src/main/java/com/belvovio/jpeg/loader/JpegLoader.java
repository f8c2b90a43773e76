/*
 * Reads a JPEG stream's marker segments up to the first start-of-scan and turns them into a
 * JpegImage whose pixels are decoded later through a JpegDataLoader. parse walks the markers once
 * and records every marker's offset. Along the way it keeps the first JFIF segment, Exif and XMP
 * from APP1, ICC data from APP2, the Photoshop and Adobe segments, LSE parameters and the last
 * comment. When it reaches a frame header, one of three setup methods picks the color type and
 * pixel format and builds the matching decoder. loadJpegImage copies the collected state onto the
 * image and publishes the marker offsets in a static cache shared by all loads.
 */
package com.belvovio.jpeg.loader;

import com.belvovio.internal.imaging.core.api.image.ColorPalette;
import com.belvovio.internal.imaging.core.api.image.ColorType;
import com.belvovio.internal.imaging.core.api.image.ImageLoadOptions;
import com.belvovio.internal.imaging.core.api.image.IndexConverter;
import com.belvovio.internal.imaging.core.api.image.PageBase;
import com.belvovio.internal.imaging.core.api.image.PixelFormat;
import com.belvovio.internal.imaging.core.api.image.RasterDescriptor;
import com.belvovio.internal.imaging.core.api.image.StreamSource;
import com.belvovio.internal.imaging.core.api.image.engine.codec.AdobeSegment;
import com.belvovio.internal.imaging.core.api.image.engine.codec.FrameComponent;
import com.belvovio.internal.imaging.core.api.image.engine.codec.FrameHeader;
import com.belvovio.internal.imaging.core.api.image.engine.codec.FrameReader;
import com.belvovio.internal.imaging.core.api.image.engine.codec.IccProfileReader;
import com.belvovio.internal.imaging.core.api.image.engine.codec.JpegDataLoader;
import com.belvovio.internal.imaging.core.api.image.engine.codec.JpegReader;
import com.belvovio.internal.imaging.core.api.image.engine.codec.LsScanParser;
import com.belvovio.internal.imaging.core.api.image.engine.codec.PhotoshopSegment;
import com.belvovio.internal.imaging.core.api.image.engine.collections.Dictionary;
import com.belvovio.internal.imaging.core.api.image.engine.colors.ColorTypeDetectionException;
import com.belvovio.internal.imaging.core.api.image.engine.decoding.BaselineJpegDecoder;
import com.belvovio.internal.imaging.core.api.image.engine.decoding.JpegLsDecoder;
import com.belvovio.internal.imaging.core.api.image.engine.decoding.LosslessJpegDecoder;
import com.belvovio.internal.imaging.core.api.image.engine.encoding.AsciiEncoding;
import com.belvovio.internal.imaging.core.api.image.engine.encoding.Utf8Encoding;
import com.belvovio.internal.imaging.core.api.image.engine.exceptions.FormatNotSupportedException;
import com.belvovio.internal.imaging.core.api.image.engine.exceptions.ImageFormatException;
import com.belvovio.internal.imaging.core.api.image.engine.exceptions.UnsupportedColorTypeException;
import com.belvovio.internal.imaging.core.api.image.engine.logging.Log;
import com.belvovio.internal.imaging.core.api.image.engine.markers.JpegMarker;
import com.belvovio.imaging.core.common.shared.drawing.internal.memory.MemoryManager;
import com.belvovio.internal.imaging.core.api.image.engine.memory.MemoryManagerHolder;
import com.belvovio.internal.imaging.core.api.image.engine.options.JpegLoadOptions;
import com.belvovio.internal.imaging.core.api.image.engine.positions.MarkerPositions;
import com.belvovio.internal.imaging.core.api.image.engine.sources.ImageStreamSource;
import com.belvovio.internal.imaging.core.api.image.engine.sources.RawDataSources;
import com.belvovio.internal.imaging.core.api.image.engine.text.Convert;
import com.belvovio.internal.imaging.core.api.image.engine.text.StringUtils;
import com.belvovio.internal.imaging.core.api.image.engine.textio.TextStreamReader;
import com.belvovio.internal.imaging.core.api.image.engine.types.TypeOperators;
import com.belvovio.internal.imaging.core.api.image.engine.xmpparsing.XmpPacketParser;
import com.belvovio.internal.imaging.core.api.image.errors.ImageLoadException;
import com.belvovio.internal.imaging.core.api.image.errors.InvalidDataException;
import com.belvovio.internal.imaging.core.api.image.errors.io.StreamDataException;
import com.belvovio.internal.imaging.core.api.image.exif.ExifData;
import com.belvovio.internal.imaging.core.api.image.exif.ExifDataBase;
import com.belvovio.internal.imaging.core.api.image.formats.jpeg.JfifSegment;
import com.belvovio.a.c.a.a.f.e.jpeg.JpegImage;
import com.belvovio.internal.imaging.core.api.image.formats.jpeg.JpegLsParameters;
import com.belvovio.internal.imaging.core.api.image.formats.tiff.io.TiffBigEndianStreamReader;
import com.belvovio.internal.imaging.core.api.image.formats.tiff.io.TiffStreamReader;
import com.belvovio.internal.imaging.core.api.image.io.StreamContainer;
import com.belvovio.internal.imaging.core.api.image.runtime.EnumFormatter;
import com.belvovio.internal.imaging.core.api.image.runtime.EnumSupport;
import com.belvovio.internal.imaging.core.api.image.runtime.io.MemoryStream;
import com.belvovio.internal.imaging.core.api.image.xmp.XmpPacket;

/**
 * JPEG image loader.
 */
public class JpegLoader implements IndexConverter, MemoryManagerHolder {
    /**
     * Guards the replacement of the static marker cache, which every load overwrites.
     */
    private static final Object LOCK = new Object();
    /**
     * Holds the marker offsets of the most recent load; each loadJpegImage call replaces the whole
     * map rather than merging into it.
     */
    private static Dictionary<MarkerPositions> cache = new Dictionary<>();
    /**
     * Memory manager handed to the data loader and to the lossless and JPEG-LS decoders; null
     * makes getColorSpace fall back to MemoryManager.GLOBAL_LOCK.
     */
    private MemoryManager colorSpace;

    /**
     * Gets the cache where the marker offsets of the last loaded image are stored.
     */
    public static Dictionary<MarkerPositions> getCache() {
        // Returns the live dictionary, so callers see whichever map the latest load published.
        return cache;
    }

    @Override
    public final MemoryManager getColorSpace() {
        // An unset field falls back to the shared global instance, so load never passes null down
        // to parse.
        return this.colorSpace != null ? this.colorSpace : MemoryManager.GLOBAL_LOCK;
    }

    @Override
    public final void setColorSpace(MemoryManager value) {
        // Only affects loads started after this call; null restores the fallback.
        this.colorSpace = value;
    }

    // Returns the next known marker code, or -1 at the end of the stream or for an unknown marker.
    private static byte readMarker(StreamSource stream) {
        // One-element array used as an out slot for tryReadByte, which reports end of stream
        // through its return value.
        byte[] readByte = {0};
        boolean isEnd = !tryReadByte(stream, readByte);
        byte result = readByte[0];
        if (isEnd) {
            return -1;
        }
        // Bytes before the next 255 are skipped, so any data between segments is passed over
        // without complaint.
        while ((result & 0xff) != 255) {
            isEnd = !tryReadByte(stream, readByte);
            result = readByte[0];
            if (isEnd) {
                return -1;
            }
        }
        byte marker;
        // Repeated 255 bytes are fill; as a signed byte 255 is -1, so the loop reads until a
        // non-fill code, which also keeps -1 free as the not-found result.
        do {
            isEnd = !tryReadByte(stream, readByte);
            marker = readByte[0];
            if (isEnd) {
                return -1;
            }
        } while (marker == -1);
        // Codes not defined in JpegMarker come back as -1, the same as end of stream, so callers
        // cannot tell the two apart.
        if (EnumSupport.isDefined(TypeOperators.typeOf(JpegMarker.class), marker)) {
            return marker;
        }
        return -1;
    }

    /**
     * Copies the whole APP1 payload into memory and hands it to parseApp1Data; the arrays are
     * in/out slots, so an Exif or XMP result found earlier survives when this segment holds the
     * other kind.
     */
    private static void readApp1Segment(JpegReader reader, ExifData[] exifData, XmpPacket[] xmpData) {
        int[] length = {0};
        reader.readWord(length);
        // The length word counts its own two bytes; a word of 16 leaves 14 payload bytes.
        length[0] -= 2;

        MemoryStream data = new MemoryStream();
        // A declared length below 2 gives a negative count, an empty buffer and no reads, so an
        // empty payload goes on to parsing.
        byte[] buffer = new byte[Math.max(length[0], 0)];
        int read;
        // A read may return fewer bytes than asked; the loop subtracts each count until the
        // payload is complete, and throws as soon as the reader runs dry.
        for (int i = length[0]; i > 0; i -= read) {
            if (!reader.hasData()) {
                throw new ImageLoadException("Cannot parse file.",
                        new InvalidDataException("Not enough data in stream."));
            }

            read = reader.read(buffer, 0, i);
            data.write(buffer, 0, read);
        }

        parseApp1Data(data, exifData, xmpData);
    }

    /**
     * Consumes the first two bytes, so the caller must position the stream at its start;
     * afterwards the stream sits just past them.
     */
    static boolean isJpegSignature(StreamSource stream) {
        int first = stream.readByte();
        int second = stream.readByte();
        return first == 255 && second == 216;
    }

    private static JpegImage loadJpegImage(StreamSource stream, ImageLoadOptions loadOptions,
            MemoryManager colorSpace) {
        // Parsing happens first; the image is built only from width, height, color type and data
        // loader, so no pixels are decoded here.
        JpegLoaderState state = parse(stream, loadOptions, colorSpace);
        JpegImage jpegImg = JpegImage.create(
                state.getWidth(),
                state.getHeight(),
                state.getColorType(),
                state.getDataLoader());
        // The adapter lets the data loader reach the image's thumbnail streams later; it is set
        // after creation because the loader exists before the image.
        state.getDataLoader().setImageSource(new ImageSourceAdapter(jpegImg));
        synchronized (LOCK) {
            // Publishes this load's marker offsets for getCache and lookupCacheEntry.
            cache = state.getMarkerPositions();
        }
        jpegImg.setAlternateThumbnail(state.getAlternateThumbnail());
        jpegImg.setExifData(state.getExifData());
        jpegImg.setThumbnailImage(state.getThumbnailImage());
        jpegImg.setMetadata(state.getMetadata());
        jpegImg.setXmpData(state.getXmpData());
        jpegImg.setComment(state.getComment());
        jpegImg.setAppData(state.getAppData());
        // A thumbnail given in the load options overrides any thumbnail the file provided.
        if (loadOptions != null && loadOptions.getThumbnailImage() != null) {
            jpegImg.setThumbnailImage(loadOptions.getThumbnailImage());
        }

        return jpegImg;
    }

    /**
     * Reads markers until the first SOS and returns the collected state without decoding pixels.
     * Order matters: the setup methods run at the frame header and see only the JFIF, Adobe, Exif,
     * XMP and ICC data read before it, so a segment placed after the frame header never affects
     * the detected color type or the ICC profile stored in the state.
     */
    public static JpegLoaderState parse(StreamSource stream, ImageLoadOptions loadOptions,
            MemoryManager colorSpace) {

        JpegLoaderState state = new JpegLoaderState();
        // Local map that shadows the static cache; it travels inside the state and is only
        // published by loadJpegImage.
        Dictionary<MarkerPositions> cache = new Dictionary<>();
        IccProfileReader iccProfileReader = new IccProfileReader();
        // Everything, including the seek, runs under the stream's own lock, so other users of the
        // same source cannot move its position midway.
        synchronized (stream.getSyncRoot()) {
            // The signature check needs offset 0 wherever earlier users left the stream.
            stream.seek(0L, 0);

            if (!isJpegSignature(stream)) {
                throw new ImageLoadException("Cannot parse file.",
                        new InvalidDataException("Not a jpeg data."));
            }

            JpegReader reader = new JpegReader(stream);
            FrameReader frameReader = new FrameReader(reader);
            // as yields null when the options are not JpegLoadOptions; the setup methods then
            // detect the color type instead of taking it from options.
            frameReader.setLoadOptions(TypeOperators.as(loadOptions, JpegLoadOptions.class));
            // APP2 segments append into this stream and the setup methods check its length, so the
            // frame reader and the ICC reader must share it before the loop starts.
            frameReader.setIccProfileStream(iccProfileReader.getProfileStream());
            XmpPacket xmpData = null;
            ExifData exifData = null;
            JfifSegment jfifData = null;
            PhotoshopSegment psHeader = null;
            AdobeSegment adobeHeader = null;
            boolean scanReached = false;
            byte[] comment = null;
            // Stops at the first SOS; segments after it, including further frames or metadata, are
            // never read.
            while (!scanReached) {
                // The offset is taken before readMarker, so it marks where the search for the
                // marker began; every marker, known or not, is recorded.
                int pos = reader.getPosition();
                byte markerType = reader.readMarker();
                updateCacheEntry(cache, markerType, pos);
                switch (markerType) {
                    case -64: // SOF0
                    case -63: // SOF1
                        // SOF1 is read as if it were SOF0, so both produce a frame header with the
                        // same marker.
                        frameReader.setFrameHeader(FrameHeader.read(reader, (byte) -64));
                        setupBaselineFrame(state, loadOptions, frameReader, adobeHeader,
                                jfifData, exifData, xmpData, colorSpace);
                        break;
                    case -62: // SOF2
                        frameReader.setFrameHeader(FrameHeader.read(reader, (byte) -62));
                        setupBaselineFrame(state, loadOptions, frameReader, adobeHeader,
                                jfifData, exifData, xmpData, colorSpace);
                        break;
                    case -61: // SOF3
                        frameReader.setFrameHeader(FrameHeader.read(reader, (byte) -61));
                        setupLosslessFrame(state, loadOptions, frameReader, adobeHeader,
                                jfifData, exifData, xmpData, colorSpace);
                        break;
                    // These frame types are recognised but rejected before any of their segment
                    // data is read.
                    case -59:
                    case -58:
                    case -57:
                    case -55:
                    case -54:
                    case -53:
                    case -51:
                    case -50:
                    case -49:
                        throw new ImageLoadException(
                                StringUtils.format("Format {0} is not supported",
                                        new Object[]{EnumFormatter.toString(JpegMarker.class, markerType)}),
                                new FormatNotSupportedException());
                    case -39: { // EOI
                        // Reaching EOI before any scan means there is no image data; the frame
                        // components travel with the exception for the caller to inspect.
                        StreamDataException cause = new StreamDataException("Not enough data in stream.", 1);
                        cause.setFrameComponents(frameReader.getFrameHeader().getComponents());
                        throw new ImageLoadException("Cannot parse file.", cause);
                    }
                    case -38: // SOS
                        // Only JPEG-LS frames have their scan header parsed here; for the other
                        // frame types nothing after the SOS marker is consumed by this method.
                        if (frameReader.getFrameHeader().getMarker() == -9) {
                            frameReader.setScanInfo(LsScanParser.parse(reader, frameReader.getFrameHeader()));
                        }
                        scanReached = true;
                        break;
                    case -32: { // APP0
                        // Use app0 only once
                        if (jfifData == null) {
                            jfifData = JfifSegment.read(reader);
                        } else {
                            skipHeader(reader);
                        }
                        break;
                    }
                    case -31: { // APP1
                        try {
                            // Once both Exif and XMP are found, further APP1 segments are skipped
                            // unread.
                            if (exifData == null || xmpData == null) {
                                final ExifData[] exifDataRef = new ExifData[1];
                                exifDataRef[0] = exifData;
                                final XmpPacket[] xmpDataRef = new XmpPacket[1];
                                xmpDataRef[0] = xmpData;
                                readApp1Segment(reader, exifDataRef, xmpDataRef);
                                exifData = exifDataRef[0];
                                xmpData = xmpDataRef[0];
                            } else {
                                skipHeader(reader);
                            }
                        } catch (RuntimeException e) {
                            Log.error("Error!");
                            Log.exception(e);
                        }
                        break;
                    }
                    case -30: { // APP2
                        // Each APP2 segment goes to the ICC reader, which fills the profile stream
                        // shared with frameReader.
                        iccProfileReader.readSegment(reader);
                        break;
                    }
                    case -19: { // APP13
                        // A later APP13 replaces an earlier one; only the last one's resources
                        // reach the state.
                        psHeader = PhotoshopSegment.read(reader);
                        break;
                    }
                    case -18: { // APP14
                        // The last APP14 read before the frame header is the one detectColorType
                        // sees.
                        adobeHeader = AdobeSegment.read(reader);
                        break;
                    }
                    case -9: // JPEG-LS frame
                        frameReader.setFrameHeader(FrameHeader.read(reader, (byte) -9));
                        setupJpegLsFrame(state, loadOptions, frameReader, adobeHeader,
                                jfifData, exifData, xmpData, colorSpace);
                        break;
                    case -8: { // LSE
                        // Skips the segment length word; the body layout read below is fixed.
                        reader.skip(2);
                        int[] type = {0};
                        reader.readByte(type);
                        int lseType = type[0];
                        // Only type 1 is accepted, and its body is read by readExtendedParams as
                        // five words; any other type, such as 2, fails the whole load.
                        if (lseType != 1) {
                            String message = StringUtils.concat(new String[]{"Unknown/unsupported LSE type ",
                                    Convert.toString(lseType), " encountered. Only X'01' is supported."});
                            throw new ImageLoadException(message);
                        }
                        frameReader.setLsParameters(readExtendedParams(reader));
                        break;
                    }
                    case -2: { // COM
                        int[] len = new int[] { 0 };
                        reader.readWord(len);
                        len[0] -= 2;
                        // A length word below 2 cannot even cover itself, so it is rejected.
                        if (len[0] < 0) {
                            throw new ImageLoadException("Cannot parse file.",
                                    new InvalidDataException("Invalid segment length."));
                        }
                        // Each COM replaces the previous one, so only the last comment survives;
                        // it is decoded as UTF-8 after the loop.
                        comment = new byte[len[0]];
                        for (int i = 0; i < len[0]; i++) {
                            int[] temp = new int[] { 0 };
                            reader.readByte(temp);
                            comment[i] = (byte) temp[0];
                        }
                        break;
                    }
                    default: {
                        skipHeader(reader);
                        break;
                    }
                }
            }

            // Metadata reaches the state only once the scan is reached; any exception inside the
            // loop ends the parse before this point.
            state.setMarkerPositions(cache);
            state.setJfifSegment(jfifData);
            state.setExifData(exifData);
            state.setXmpData(xmpData);

            // Only the Photoshop segment's resources are kept, not the segment itself.
            if (psHeader != null) {
                state.setPhotoshopResources(psHeader.getResources());
            }
            if (comment != null) {
                state.setComment(Utf8Encoding.getInstance().getString(comment));
            }
        }

        return state;
    }

    /**
     * Sets up SOF0, SOF1 and SOF2 frames with a BaselineJpegDecoder. The color type comes from the
     * load options when they are JpegLoadOptions, otherwise from detectColorType. Types 1 and 2
     * both end up as 1 with an RGB pixel format, and a type outside 0 to 5 throws.
     */
    private static void setupBaselineFrame(JpegLoaderState state, ImageLoadOptions loadOptions,
            FrameReader frameReader, AdobeSegment adobeHeader, JfifSegment jfifHeader,
            ExifDataBase exifData, XmpPacket xmpData, MemoryManager colorSpace) {
        // Masking to 16 bits keeps the dimension unsigned, so a header value of -1 reads as 65535.
        state.setWidth(frameReader.getFrameHeader().getWidth() & 0xFFFF);
        state.setHeight(frameReader.getFrameHeader().getHeight() & 0xFFFF);
        JpegLoadOptions frameOptions = TypeOperators.as(loadOptions, JpegLoadOptions.class);
        int colorType;
        if (frameOptions != null) {
            colorType = convertColorType(frameOptions.getColorType());
        } else {
            colorType = detectColorType(frameReader.getFrameHeader(),
                    adobeHeader, jfifHeader, exifData, xmpData);
        }
        byte bitsPerSample = frameReader.getFrameHeader().getBitsPerSample();
        PixelFormat pixelFormat;
        switch (colorType) {
            case 0:
                pixelFormat = PixelFormat.grayscale(bitsPerSample & 0xFF);
                break;
            case 1:
            case 2:
                // Normalising 2 to 1 means the decoder and the image see a single RGB type
                // whichever way it was chosen.
                colorType = 1;
                pixelFormat = PixelFormat.rgb(bitsPerSample & 0xFF);
                break;
            case 3:
                pixelFormat = PixelFormat.yCbCr(bitsPerSample & 0xFF);
                break;
            case 4:
                pixelFormat = PixelFormat.cmyk(bitsPerSample & 0xFF);
                break;
            case 5:
                pixelFormat = PixelFormat.ycck(bitsPerSample & 0xFF);
                break;
            default:
                throw new UnsupportedColorTypeException();
        }
        BaselineJpegDecoder frame = new BaselineJpegDecoder();
        frame.setFrameReader(frameReader);
        frame.setColorType(colorType);
        frame.setRasterDescriptor(new RasterDescriptor());
        frame.getRasterDescriptor().setExtraData(null);
        frame.getRasterDescriptor().setDataOffset(0);
        frame.getRasterDescriptor().setColorPalette((ColorPalette) null);
        // Bytes per line, rounded up to whole bytes
        frame.getRasterDescriptor().setLineSize(
                ((bitsPerSample & 0xFF)
                        * frameReader.getFrameHeader().getComponents().length
                        * (frameReader.getFrameHeader().getWidth() & 0xFFFF)
                        + 7)
                        / 8);
        frame.getRasterDescriptor().setPixelFormat(pixelFormat);
        state.setDataLoader(new JpegDataLoader(frame, frameOptions));

        state.getDataLoader().setMemoryManager(colorSpace);
        state.setColorType(colorType);

        // An ICC profile is attached only if APP2 data was read before this frame header; the
        // stream is rewound so the container reads from its first byte.
        if (frameReader.getIccProfileStream().getLength() > 0L) {
            frameReader.getIccProfileStream().seek(0L, 0);
            state.setIccProfile(new StreamContainer(frameReader.getIccProfileStream()));
            state.setRawDataSource(RawDataSources.createDefault());
        }
    }

    /**
     * Same steps as setupBaselineFrame, but for SOF3: it builds a LosslessJpegDecoder, gives the
     * decoder the memory manager too, and names the rejected color type in the exception.
     */
    private static void setupLosslessFrame(JpegLoaderState state, ImageLoadOptions loadOptions,
            FrameReader frameReader, AdobeSegment adobeHeader, JfifSegment jfifHeader,
            ExifDataBase exifData, XmpPacket xmpData, MemoryManager colorSpace) {
        state.setWidth(frameReader.getFrameHeader().getWidth() & 0xFFFF);
        state.setHeight(frameReader.getFrameHeader().getHeight() & 0xFFFF);
        JpegLoadOptions frameOptions = TypeOperators.as(loadOptions, JpegLoadOptions.class);
        int colorType;
        if (frameOptions != null) {
            colorType = convertColorType(frameOptions.getColorType());
        } else {
            colorType = detectColorType(frameReader.getFrameHeader(),
                    adobeHeader, jfifHeader, exifData, xmpData);
        }
        byte bitsPerSample = frameReader.getFrameHeader().getBitsPerSample();
        PixelFormat pixelFormat;
        switch (colorType) {
            case 0:
                pixelFormat = PixelFormat.grayscale(bitsPerSample & 0xFF);
                break;
            case 1:
            case 2:
                colorType = 1;
                pixelFormat = PixelFormat.rgb(bitsPerSample & 0xFF);
                break;
            case 3:
                pixelFormat = PixelFormat.yCbCr(bitsPerSample & 0xFF);
                break;
            case 4:
                pixelFormat = PixelFormat.cmyk(bitsPerSample & 0xFF);
                break;
            case 5:
                pixelFormat = PixelFormat.ycck(bitsPerSample & 0xFF);
                break;
            default:
                throw new UnsupportedColorTypeException(
                        StringUtils.concat(new String[] {
                                EnumFormatter.toString(ColorType.class, colorType),
                                " color format is not supported yet."}));
        }
        LosslessJpegDecoder frame = new LosslessJpegDecoder();
        frame.setMemoryManager(colorSpace);
        frame.setFrameReader(frameReader);
        frame.setColorType(colorType);
        frame.setRasterDescriptor(new RasterDescriptor());
        frame.getRasterDescriptor().setExtraData(null);
        frame.getRasterDescriptor().setDataOffset(0);
        frame.getRasterDescriptor().setColorPalette((ColorPalette) null);
        // Worked: 8 bits, 3 components and width 100 give 2400, with no rounding to whole bytes.
        frame.getRasterDescriptor().setLineSize(
                (frameReader.getFrameHeader().getBitsPerSample() & 0xFF)
                        * frameReader.getFrameHeader().getComponents().length
                        * (frameReader.getFrameHeader().getWidth() & 0xFFFF));
        frame.getRasterDescriptor().setPixelFormat(pixelFormat);
        state.setDataLoader(new JpegDataLoader(frame, frameOptions));

        state.getDataLoader().setMemoryManager(colorSpace);
        state.setColorType(colorType);

        if (frameReader.getIccProfileStream().getLength() > 0L) {
            frameReader.getIccProfileStream().seek(0L, 0);
            state.setIccProfile(new StreamContainer(frameReader.getIccProfileStream()));
            state.setRawDataSource(RawDataSources.createDefault());
        }
    }

    /**
     * Same steps as setupBaselineFrame for JPEG-LS frames, building a JpegLsDecoder that also
     * receives the memory manager; LSE parameters are kept in frameReader rather than in the
     * state.
     */
    private static void setupJpegLsFrame(JpegLoaderState state, ImageLoadOptions loadOptions,
            FrameReader frameReader, AdobeSegment adobeHeader, JfifSegment jfifHeader,
            ExifDataBase exifData, XmpPacket xmpData, MemoryManager colorSpace) {
        state.setWidth(frameReader.getFrameHeader().getWidth() & 0xFFFF);
        state.setHeight(frameReader.getFrameHeader().getHeight() & 0xFFFF);
        JpegLoadOptions frameOptions = TypeOperators.as(loadOptions, JpegLoadOptions.class);
        int colorType;
        if (frameOptions != null) {
            colorType = convertColorType(frameOptions.getColorType());
        } else {
            colorType = detectColorType(frameReader.getFrameHeader(),
                    adobeHeader, jfifHeader, exifData, xmpData);
        }
        byte bitsPerSample = frameReader.getFrameHeader().getBitsPerSample();
        PixelFormat pixelFormat;
        switch (colorType) {
            case 0:
                pixelFormat = PixelFormat.grayscale(bitsPerSample & 0xFF);
                break;
            case 1:
            case 2:
                colorType = 1;
                pixelFormat = PixelFormat.rgb(bitsPerSample & 0xFF);
                break;
            case 3:
                pixelFormat = PixelFormat.yCbCr(bitsPerSample & 0xFF);
                break;
            case 4:
                pixelFormat = PixelFormat.cmyk(bitsPerSample & 0xFF);
                break;
            case 5:
                pixelFormat = PixelFormat.ycck(bitsPerSample & 0xFF);
                break;
            default:
                throw new UnsupportedColorTypeException();
        }
        JpegLsDecoder frame = new JpegLsDecoder();
        frame.setMemoryManager(colorSpace);
        frame.setFrameReader(frameReader);
        frame.setColorType(colorType);
        frame.setRasterDescriptor(new RasterDescriptor());
        frame.getRasterDescriptor().setExtraData(null);
        frame.getRasterDescriptor().setDataOffset(0);
        frame.getRasterDescriptor().setColorPalette((ColorPalette) null);
        frame.getRasterDescriptor().setLineSize(
                (frameReader.getFrameHeader().getBitsPerSample() & 0xFF)
                        * frameReader.getFrameHeader().getComponents().length
                        * (frameReader.getFrameHeader().getWidth() & 0xFFFF));
        frame.getRasterDescriptor().setPixelFormat(pixelFormat);
        state.setDataLoader(new JpegDataLoader(frame, frameOptions));

        state.getDataLoader().setMemoryManager(colorSpace);
        state.setColorType(colorType);

        if (frameReader.getIccProfileStream().getLength() > 0L) {
            frameReader.getIccProfileStream().seek(0L, 0);
            state.setIccProfile(new StreamContainer(frameReader.getIccProfileStream()));
            state.setRawDataSource(RawDataSources.createDefault());
        }
    }

    /**
     * Reads five consecutive 16-bit words in fixed order: max value, three thresholds, then reset.
     * The one array is reused as the out slot for each read.
     */
    private static JpegLsParameters readExtendedParams(JpegReader reader) {
        JpegLsParameters lse = new JpegLsParameters();
        int[] temp = new int[] { 0 };
        reader.readWord(temp);
        lse.setMaxValue(temp[0]);
        reader.readWord(temp);
        lse.setThreshold1(temp[0]);
        reader.readWord(temp);
        lse.setThreshold2(temp[0]);
        reader.readWord(temp);
        lse.setThreshold3(temp[0]);
        reader.readWord(temp);
        lse.setReset(temp[0]);

        return lse;
    }

    /**
     * Maps an option color value to the internal type: 0 to 0, 1 to 3, 2 to 4, 3 to 5, 4 to 2, and
     * anything else to 1. For example, option value 4 gives 2, which the setup methods then turn
     * into 1 with an RGB format.
     */
    private static int convertColorType(int colorType) {
        switch (colorType) {
            case 0:
                return 0;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Tells Exif from XMP by the payload's leading bytes and fills the matching slot; a payload
     * that matches neither leaves both slots as they were.
     */
    private static void parseApp1Data(MemoryStream exifData, ExifData[] exif, XmpPacket[] xmpData) {

        exifData.seek(0L, 0);

        String exifHeader = "Exif";
        // "Exif" plus two bytes makes 6, the offset where TIFF reading starts.
        final int HEADER_SIZE = "Exif".length() + 2;
        // The XMP prefix is 28 characters plus one terminating byte, so the XMP text starts at
        // offset 29.
        final int XMP_HEADER_SIZE = "http://ns.adobe.com/xap/1.0/".length() + 1;
        // A payload longer than 29 bytes has a 29-byte prefix read, and a shorter one only 6. A
        // short XMP payload is therefore never recognised, while Exif is matched by its prefix
        // either way.
        byte[] data = new byte[(int) exifData.getLength() > XMP_HEADER_SIZE
                ? XMP_HEADER_SIZE
                : HEADER_SIZE];
        exifData.read(data, 0, data.length);

        String str = AsciiEncoding.getInstance().getString(data, 0, data.length);

        if (StringUtils.startsWith(str, exifHeader)) {
            try {
                // The whole payload is copied to an array and read as TIFF from offset 6.
                TiffStreamReader tiffMetadata = TiffOptions.createReader(exifData.toArray(), HEADER_SIZE);
                exif[0] = TiffOptions.readExifData(tiffMetadata);
                if (exif[0] != null) {
                    // Records the byte order so later Exif writers can keep it.
                    exif[0].setBigEndian(TypeOperators.is(tiffMetadata, TiffBigEndianStreamReader.class));
                }
            } catch (RuntimeException ex) {
                Log.debug(StringUtils.concat(new String[] {
                        "Exception on JpegLoader.GetMetadata: ",
                        ex.toString()}));
            }
        } else if (StringUtils.startsWith(str, "http://ns.adobe.com/xap/1.0/")) {
            TextStreamReader xmpReader = new TextStreamReader(AsciiEncoding.getInstance());
            exifData.seek(XMP_HEADER_SIZE, 0);
            // The rest of the payload is read as ASCII; a 1000-byte payload yields 971 characters
            // of XMP text.
            String str2 = xmpReader.readString(exifData, (int) exifData.getLength() - XMP_HEADER_SIZE);
            xmpData[0] = new XmpPacketParser(str2).getPacket();
        }
    }

    /**
     * The length word counts itself, so a word of 10 skips 8 more bytes.
     */
    private static void skipHeader(JpegReader reader) {
        int[] length = new int[] { 0 };
        reader.readWord(length);
        reader.skip(length[0] - 2);
    }

    // Moves the stream past the start-of-scan marker; returns false if none is found.
    static boolean skipToStartOfScan(StreamSource stream) {
        boolean success = false;
        // Each non-SOS marker is treated as a segment with a length word, including unknown codes
        // that readMarker reported as -1.
        while (stream.getPosition() < stream.getLength()) {
            if (readMarker(stream) != -38) {
                if (stream.getPosition() < stream.getLength()) {
                    // Worked: length bytes 0 and 16 give 16, and 14 more bytes are skipped past
                    // the two just read.
                    stream.seek((stream.readByte() << 8 | stream.readByte()) - 2L, 1);
                } else {
                    // A non-SOS marker at the very end leaves no length to read, so the format is
                    // rejected.
                    throw new ImageFormatException("Incorrect file format");
                }
            } else {
                success = true;
                break;
            }
        }
        return success;
    }

    @Override
    public final PageBase load(StreamSource stream, ImageLoadOptions loadOptions) {
        // Uses the fallback memory manager when none was set.
        return loadJpegImage(stream, loadOptions, this.getColorSpace());
    }

    /**
     * Returns null when the marker was never seen in the map given.
     */
    public static MarkerPositions lookupCacheEntry(byte markerType, Dictionary<MarkerPositions> stateCache) {
        MarkerPositions[] entry = {null};
        stateCache.tryGetValue(markerType, entry);
        return entry[0];
    }

    /**
     * readByte signals end of stream with -1; the slot is then set to 0 so callers never see a
     * stale byte.
     */
    private static boolean tryReadByte(StreamSource stream, byte[] data) {
        int result = stream.readByte();
        if (result == -1) {
            data[0] = 0;
            return false;
        } else {
            data[0] = (byte) result;
            return true;
        }
    }

    // Picks the color type from the JFIF and Adobe headers, the component ids and the sampling factors.
    private static int detectColorType(FrameHeader sofNode, AdobeSegment adobeHeader,
            JfifSegment jfifHeader, ExifDataBase exifData, XmpPacket xmpData) {
        FrameComponent[] comp = sofNode.getComponents();
        int componentsCount = sofNode.getComponents().length;

        // A JFIF segment settles only 1 and 3 components; other counts fall through to the Adobe
        // and heuristic checks.
        if (jfifHeader != null) {
            if (componentsCount == 1) {
                return 0;
            }
            if (componentsCount == 3) {
                return 3;
            }
        }
        // Once an Adobe segment is present it decides alone. Transform 2 with 4 components is 5,
        // transform 1 with 3 is 3, and transform 0 maps 1, 3 or 4 components to 0, 2 or 4.
        // Anything else throws without trying the heuristics below.
        if (adobeHeader != null) {
            if ((adobeHeader.getTransform() & 255) == 2 && componentsCount == 4) {
                return 5;
            }
            if ((adobeHeader.getTransform() & 255) == 1 && componentsCount == 3) {
                return 3;
            }
            if ((adobeHeader.getTransform() & 255) == 0) {
                if (componentsCount == 1) {
                    return 0;
                }
                if (componentsCount == 3) {
                    return 2;
                }
                if (componentsCount == 4) {
                    return 4;
                }
            }
            throw new ColorTypeDetectionException(adobeHeader, jfifHeader, exifData, xmpData);
        }
        // With no JFIF or Adobe hint, a single component is always grayscale.
        if (componentsCount == 1) {
            return 0;
        }
        if (componentsCount == 3) {
            // Component ids 1, 2, 3 select 3 and ids 82, 71, 66 select 2; other ids go on to the
            // sampling test.
            if ((comp[0].getId() & 255) == 1
                    && (comp[1].getId() & 255) == 2
                    && (comp[2].getId() & 255) == 3) {
                return 3;
            }
            if ((comp[0].getId() & 255) == 82
                    && (comp[1].getId() & 255) == 71
                    && (comp[2].getId() & 255) == 66) {
                return 2;
            }
        }
        // Worked: three components with ids 0, 1, 2 and sampling 2x2, 1x1, 1x1 are subsampled and
        // give 3; with all 1x1 they give 2.
        boolean hasSubsampling = false;
        for (int i = 0; i < componentsCount; i++) {
            if ((comp[i].getHorizontalSampling() & 255) > 1
                    || (comp[i].getVerticalSampling() & 255) > 1) {
                hasSubsampling = true;
                break;
            }
        }

        if (hasSubsampling) {
            if (componentsCount == 3) {
                return 3;
            }
            if (componentsCount == 4) {
                return 5;
            }
        } else {
            if (componentsCount == 3) {
                return 2;
            }
            if (componentsCount == 4) {
                return 4;
            }
        }

        // Component counts other than 1, 3 or 4, such as 2, can never be classified and end here.
        throw new ColorTypeDetectionException(adobeHeader, jfifHeader, exifData, xmpData);
    }

    /**
     * Creates a MarkerPositions on a marker's first sighting and then appends, so repeated markers
     * keep every offset in the order met.
     */
    private static void updateCacheEntry(Dictionary<MarkerPositions> stateCache, byte markerType, int position) {
        MarkerPositions[] entry = {null};
        if (!stateCache.tryGetValue(markerType, entry)) {
            entry[0] = new MarkerPositions();
            stateCache.add(markerType, entry[0]);
        }

        entry[0].addPosition(position);
    }

    /**
     * Exposes a JpegImage's streams to the data loader, reading them from the image on each call
     * so later setter calls on the image are seen.
     */
    private static class ImageSourceAdapter implements ImageStreamSource {

        private JpegImage source;

        ImageSourceAdapter(JpegImage source) {
            this.source = source;
        }

        @Override
        public final StreamContainer getMainStream() {
            // The main stream is whatever the image holds as its alternate thumbnail.
            return source.getAlternateThumbnail();
        }

        @Override
        public final boolean isValid() {
            // Validity reflects the wrapped image's isAlphaEnabled flag.
            return source.isAlphaEnabled();
        }

        @Override
        public final StreamContainer getThumbnailStream() {
            // Returns the thumbnail set last on the image, which may come from the load options.
            return source.getThumbnailImage();
        }
    }
}
