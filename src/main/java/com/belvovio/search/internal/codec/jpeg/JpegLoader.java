/*
 * Parses a JPEG byte stream marker by marker up to the first start-of-scan, collecting frame
 * geometry, color layout, an embedded ICC profile, Exif, XMP, the last comment and an index of
 * where each marker occurred. parseImage drives the walk under the stream's lock: metadata
 * segments fill local variables, and each supported frame marker hands them to one of three frame
 * handlers, which pick a color type and a matching scan decoder. decodeImage turns the resulting
 * ImageMetadata into a JpegEncoder, wires a ProfileProvider back to it, and publishes the marker
 * index to a static field. Because frame handlers only see metadata read before the frame marker,
 * the order of segments in the file affects color detection.
 */
package com.belvovio.search.internal.codec.jpeg;

import com.belvovio.search.internal.imaging.engine.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.engine.core.exceptions.InvalidFormatException;
import com.belvovio.search.internal.imaging.engine.core.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.imaging.engine.core.private_.convert.EnumUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.imaging.engine.core.private_.options.JpegColorOptions;
import com.belvovio.search.internal.imaging.engine.core.private_.xmp.XmpParser;
import com.belvovio.search.internal.imaging.engine.core.private_.reflection.TypeUtil;
import com.belvovio.search.internal.imaging.engine.core.private_.tiff.ImageStream;
import com.belvovio.search.internal.imaging.engine.core.private_.tiff.StreamOptions;
import com.belvovio.search.internal.imaging.engine.core.private_.markers.JpegMarker;
import com.belvovio.search.internal.imaging.engine.core.private_.diagnostics.ComponentException;
import com.belvovio.search.internal.imaging.engine.core.private_.diagnostics.UnsupportedFormatException;
import com.belvovio.search.internal.imaging.engine.core.private_.textio.XmlStringReader;
import com.belvovio.search.internal.imaging.engine.core.private_.errors.DataException;
import com.belvovio.search.internal.imaging.engine.core.private_.errors.ParseException;
import com.belvovio.search.internal.imaging.engine.core.private_.decoding.ColorSource;
import com.belvovio.search.internal.imaging.engine.core.private_.decoding.Decoder;
import com.belvovio.search.internal.imaging.engine.core.private_.io.MemoryStream;
import com.belvovio.search.internal.imaging.engine.core.private_.io.OutputStream2;
import com.belvovio.search.internal.imaging.engine.core.private_.icc.ColorProfile;
import com.belvovio.search.internal.imaging.engine.core.private_.xmpdata.XmpDocument;
import com.belvovio.search.internal.imaging.engine.core.private_.logging.Logger;
import com.belvovio.search.internal.imaging.engine.core.private_.exif.Directory;
import com.belvovio.search.internal.imaging.engine.core.private_.exif.MetadataContext;
import com.belvovio.search.internal.imaging.engine.core.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.imaging.engine.core.private_.ms.System.Text.EncodingFactory;
import com.belvovio.search.internal.imaging.predictor.JpegScanDecoder;
import com.belvovio.search.internal.imaging.engine.core.private_.predictor.ScanDecoder12Bit;
import com.belvovio.search.internal.imaging.engine.core.private_.predictor.ScanDecoderBlock;
import com.belvovio.search.internal.imaging.engine.core.private_.pipeline.ColorFormat;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.engine.core.private_.pipeline.DecodedImage;
import com.belvovio.search.internal.imaging.engine.core.private_.pipeline.ProfileProvider;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ColorConverter;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.FrameHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JfifHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegEncoder;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegHeaderInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegReader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.imaging.engine.core.private_.jpegcodec.ScannerInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.TransformHeader;

public class JpegLoader implements Decoder {
    /**
     * Shared by every instance and replaced wholesale by each decodeImage call, so it holds the
     * marker index of whichever call assigned it last.
     */
    private static Dictionary2<Byte, ResizableList<Integer>> markerIndex = new Dictionary2<>();
    /**
     * Guards the assignment of markerIndex in decodeImage.
     */
    private static final Object lockObject = new Object();

    /**
     * Reads the static index without taking lockObject.
     */
    public final Dictionary2<Byte, ResizableList<Integer>> getMarkerIndex() {
        return markerIndex;
    }

    /**
     * Scans forward to the next marker. Any bytes before the first 0xFF are discarded, then every
     * further 0xFF fill byte is skipped, and the first byte that is not 0xFF is the marker code.
     * Example: bytes 12 FF FF E1 skip 12, see FF, skip the second FF, and return (byte)0xE1, which
     * is -31, provided JpegMarker defines it. The result is -1 both at end of stream and for an
     * undefined code, so callers cannot tell these apart.
     */
    public static byte readMarker(DataStream stream) {
        // Searching marker start
        byte b = 0;
        byte[] res = new byte[]{b};
        boolean c = !readByteOrEof(stream, res);
        b = res[0];
        if (c) {
            return -1;
        }

        // The byte read just above is checked first, so a stream already sitting on 0xFF enters no
        // iteration here.
        while ((b & 0xff) != 0xFF) {
            // Skipping non-marker data
            res[0] = b;
            c = !readByteOrEof(stream, res);
            b = res[0];
            if (c) {
                return -1;
            }
        }
        // Runs at least once, because the byte after the first 0xFF has not been read yet.
        do {
            // Skipping additional 0xFF bytes
            res[0] = b;
            c = !readByteOrEof(stream, res);
            b = res[0];
            if (c) {
                return -1;
            }
        } while ((b & 0xff) == 0xFF);

        // Codes not defined in JpegMarker are reported as -1, the same value as end of stream.
        if (EnumUtil.isDefined(TypeUtil.getTypeOf(JpegMarker.class), b)) {
            return b;
        } else {
            return -1;
        }
    }

    /**
     * Copies one APP1 segment body into memory and hands it to parseMetadataStream, which fills
     * slot 0 of exifData or xmpData. The length word counts its own two bytes, so 0x0010 gives a
     * 14-byte body and a word of 2 gives an empty body.
     */
    public static void parseExifSegment(JpegReader reader, Directory[] exifData, XmpDocument[] xmpData) {
        int[] length = new int[1];
        reader.readUInt16(length);
        int segmentLength = length[0];
        // Removes the two bytes of the length word, which were already consumed.
        segmentLength -= 2;
        if (segmentLength < 0) {
            throw new ParseException("Cannot parse file.", new DataException("Invalid segment length."));
        }
        MemoryStream memStream = new MemoryStream();
        int totalRead = 0;
        int read;
        // Sized for the whole body, so every read below, which asks for at most the remaining
        // count, fits at offset 0.
        byte[] readBytes = new byte[segmentLength];
        // readBytes may return fewer bytes than asked, so the loop repeats until the full body has
        // been copied, failing as soon as the reader reports no more data.
        for (int remaining = segmentLength; remaining > 0; remaining -= read) {
            if (!reader.ensureAvailable()) {
                throw new ParseException("Cannot parse file.", new DataException("Not enough data in stream."));
            }
            read = reader.readBytes(readBytes, 0, remaining);

            memStream.write(readBytes, 0, read);
            totalRead += read;
        }
        // Parsing works on the in-memory copy, so the reader is already past the segment whatever
        // parseMetadataStream does.
        parseMetadataStream(memStream, exifData, xmpData);
    }

    /**
     * Checks for the two-byte start-of-image signature FF D8 at the current position and consumes
     * both bytes, so callers must seek to the start first.
     */
    public static boolean isJpeg(DataStream stream) {
        int first = stream.readByte();
        int second = stream.readByte();
        return (first == 0xff) && (second == 0xd8);
    }

    /**
     * Parses headers with parseImage, builds a JpegEncoder from width, height, the value stored
     * through setBitsPerSample (the color type chosen by a frame handler) and the header, then
     * copies the collected metadata onto it.
     */
    public static JpegEncoder decodeImage(DataStream stream, DecodeOptions previewOptions) {
        ImageMetadata metadata = parseImage(stream, previewOptions);
        JpegEncoder helper = JpegEncoder.create(metadata.getWidth(), metadata.getHeight(), metadata.getBitsPerSample(),
                metadata.getHeader());
        // The adapter lets the header query the encoder's source profile, target profile and
        // locked state, so it must be installed before the header is used for decoding.
        ProfileProvider callback = new CallbackAdapter(helper);
        metadata.getHeader().setCallback(callback);
        // Publishes this image's marker index for getMarkerIndex.
        synchronized (lockObject) {
            markerIndex = metadata.getTagIndex();
        }
        helper.setTargetProfile(metadata.getExifDirectory());
        helper.serializeExif(metadata.getGpsDirectory());
        helper.setXmp(metadata.getXmpDocument());
        // Receives the embedded ICC profile that a frame handler built from APP2 data; it stays
        // unset when no APP2 data preceded the frame.
        helper.setJfif(metadata.getColorProfile());
        helper.setExifData(metadata.getDirectory());
        helper.setText(metadata.getXmlText());
        // Runs after the file's own XMP was set, so an XMP document supplied in the options wins.
        if (previewOptions != null && previewOptions.getXmpDocument() != null) {
            helper.setXmp(previewOptions.getXmpDocument());
        }
        return helper;
    }

    /**
     * Walks markers from the start of the stream until the first start-of-scan and returns what
     * was gathered. Metadata markers update local state; the frame markers 0xC0, 0xC1, 0xC2, 0xC3
     * and 0xF7 build the decoder setup from whatever metadata has been seen so far. Marker cases
     * are written as signed bytes, so -64 is 0xC0 and -38 is 0xDA.
     */
    public static ImageMetadata parseImage(DataStream stream, DecodeOptions previewOptions) {
        EncoderState2 state;
        boolean fsmEnded = false;
        ColorConverter colorConverter = new ColorConverter();
        JfifHeader jfifHeader = null;
        ImageMetadata info = new ImageMetadata();
        Directory exifData = null;
        Dictionary2<Byte, ResizableList<Integer>> tagIndex = new Dictionary2<Byte, ResizableList<Integer>>();
        XmpDocument xmpData = null;
        TransformHeader transformHeader = null;
        byte[] comment = null;

        // The whole walk holds the stream's lock, so no other parse under that lock can move the
        // position between seek and reads.
        synchronized (stream.getLock()) {
            // Rewinds to offset 0, so the signature check always looks at the first two bytes,
            // whatever the caller's position.
            stream.seek(0, 0);

            if (!isJpeg(stream)) {
                throw new ParseException("Cannot parse file.", new DataException("Not a jpeg data."));
            }

            JpegReader reader = new JpegReader(stream);

            // setting defaults
            state = new EncoderState2(reader);
            // Color options, if supplied, are attached to the state before any frame is read.
            state.setCoder(TypeUtil.getOption(previewOptions, JpegColorOptions.class));
            // APP2 data read later goes through colorConverter; frame handlers read the map via
            // state, so only profile data seen before the frame marker reaches that frame.
            state.setColorMap(colorConverter.getColorMap());

            while (!fsmEnded) {
                byte marker = 0;
                int pos = reader.getPosition();

                // The position is taken before the marker read, so the index records where the
                // scan for this marker started, including any fill bytes.
                marker = reader.readMarker();
                addMarkerOffset(tagIndex, marker, pos);

                switch (marker) {
                    // 0xC0 and 0xC1 (baseline and extended sequential frames) share the standard
                    // decoder path.
                    case -64:
                    case -63:
                        state.setFrame(FrameHeader.read(reader, (byte) 0xC0));
                        appendFrame(info, previewOptions, state, transformHeader, jfifHeader, exifData, xmpData);
                        break;
                    // 0xC2, the progressive frame, also goes through appendFrame but keeps its own
                    // frame type.
                    case -62:
                        state.setFrame(FrameHeader.read(reader, (byte) 0xC2));
                        appendFrame(info, previewOptions, state, transformHeader, jfifHeader, exifData, xmpData);
                        break;
                    // 0xC3, the lossless frame, uses the 12-bit scan decoder via appendBandFrame.
                    case -61:
                        state.setFrame(FrameHeader.read(reader, (byte) 0xC3));
                        appendBandFrame(info, previewOptions, state, transformHeader, jfifHeader, exifData,
                                xmpData);
                        break;
                    // 0xC5 to 0xC7, 0xC9 to 0xCB and 0xCD to 0xCF are the differential and
                    // arithmetic-coded frame types; each is rejected by name.
                    case -59:
                    case -58:
                    case -57:
                    case -55:
                    case -54:
                    case -53:
                    case -51:
                    case -50:
                    case -49:
                        throw new ParseException(
                                StringMethods.format("Format {0} is not supported",
                                        TypeNameUtil.nameOf(JpegMarker.class, marker)), new NotSupportedException());
                    // APP1 (0xE1) carries Exif or XMP. Once both have been found, further APP1
                    // segments are only skipped.
                    case -31:
                        try {
                            // Single-element arrays act as out parameters so parseExifSegment can
                            // return both results.
                            if ((exifData == null) || (xmpData == null)) {
                                Directory[] arrExifData = new Directory[1];
                                arrExifData[0] = exifData;
                                XmpDocument[] arrXmpData = new XmpDocument[1];
                                arrXmpData[0] = xmpData;
                                parseExifSegment(reader, arrExifData, arrXmpData);
                                exifData = arrExifData[0];
                                xmpData = arrXmpData[0];
                            } else {
                                skipSegment(reader);
                            }
                        } catch (RuntimeException ex) {
                            // broken metadata does not stop decoding
                        }
                        break;
                    // APP15 (0xEF) is skipped without inspection.
                    case -17:
                        skipSegment(reader);
                        break;
                    // APP2 (0xE2) is read by the color converter, whose map becomes the embedded
                    // profile.
                    case -30:
                        colorConverter.read(reader);
                        break;
                    // Only the first APP0 (0xE0) is parsed as a JFIF header; later ones are
                    // skipped.
                    case -32:
                        if (jfifHeader == null) {
                            jfifHeader = JfifHeader.read(reader);
                        } else {
                            skipSegment(reader);
                        }
                        break;
                    // APP14 (0xEE) transform header; a later one replaces an earlier one.
                    case -18:
                        transformHeader = TransformHeader.read(reader);
                        break;
                    // 0xF7 is the JPEG-LS frame, decoded through appendPixelFrame.
                    case -9:
                        state.setFrame(FrameHeader.read(reader, (byte) 0xf7));
                        appendPixelFrame(info, previewOptions, state, transformHeader, jfifHeader, exifData,
                                xmpData);
                        break;
                    // Reaching end-of-image (0xD9) before any start-of-scan means there is no
                    // image data; the frame's components are attached to the error.
                    case -39:
                        ComponentException ex = new ComponentException("Not enough data in stream.", 1);
                        ex.setComponents(state.getFrame().getComponents());
                        throw new ParseException("Cannot parse file.", ex);
                    // JPEG-LS parameter segment (0xF8). The two length bytes are skipped and only
                    // ID 1 is accepted, whose body is the five values readScannerInfo reads.
                    case -8:
                        reader.skip(2);
                        int lseTypeValue = 0;
                        int[] lseTypeRef = new int[1];
                        reader.readUInt8(lseTypeRef);
                        lseTypeValue = lseTypeRef[0];
                        int lseType = lseTypeValue;
                        if (lseType != 0x01) {
                            throw new ParseException(StringMethods.concatStrings(
                                    "Unknown/unsupported LSE type ", Int32Text.toText(lseType),
                                    " encountered. Only X'01' is supported."));
                        }

                        ScannerInfo scanner = readScannerInfo(reader);
                        state.setScanner(scanner);
                        break;
                    // COM (0xFE): the body is copied byte by byte. Each later comment replaces the
                    // earlier one.
                    case -2:
                        int commentLengthValue = 0;
                        int[] commentLengthRef = new int[1];
                        reader.readUInt16(commentLengthRef);
                        commentLengthValue = commentLengthRef[0];
                        int commentLength = commentLengthValue;
                        commentLength -= 2;
                        if (commentLength < 0) {
                            throw new ParseException("Cannot parse file.",
                                    new DataException("Invalid segment length."));
                        }
                        // commentLength is at least 0 here; a length word of 2 yields an empty
                        // comment.
                        comment = new byte[commentLength];
                        for (int i = 0; i < commentLength; i++) {
                            int commentByte = 0;
                            int[] commentByteRef = new int[1];
                            reader.readUInt8(commentByteRef);
                            commentByte = commentByteRef[0];
                            comment[i] = (byte) commentByte;
                        }
                        break;
                    // Labels in a switch need no order, so this group, which skips any other
                    // segment by its length, is matched before the start-of-scan case that follows
                    // it.
                    case -1:
                    default:
                        skipSegment(reader);
                        break;
                    // Start-of-scan (0xDA) ends the walk.
                    case -38:
                        // Only JPEG-LS frames have their scan header read here; for other frames
                        // the reader is left just after the marker.
                        if (state.getFrame().getFrameType() == -9) // 0xf7
                        {
                            state.setQuantizer(ScanHeader.readScanHeader(reader, state.getFrame()));
                        }
                        fsmEnded = true;
                        break;
                }
            }
            // Metadata is copied into the result only after the walk, so a frame handler saw only
            // what had been read before its frame.
            info.setTagIndex(tagIndex);
            info.setJfifHeader(jfifHeader);
            info.setDirectory(exifData);
            info.setXmpDocument(xmpData);
            // The last comment is decoded as UTF-8 into the text slot.
            if (comment != null) {
                info.setXmlText(Encoding.getUtf8().decode(comment, 0, comment.length));
            }
        }

        return info;
    }

    /**
     * Handles the 0xC0, 0xC1 and 0xC2 frames. It picks a color type, from the options if given and
     * otherwise by detection, maps it to a surface model, and configures a JpegScanDecoder whose
     * render depth is the row size in bytes.
     */
    private static void appendFrame(ImageMetadata info, DecodeOptions previewOptions, EncoderState2 state,
                                    TransformHeader transformHeader, JfifHeader jfifHeader, MetadataContext exifData, XmpDocument xmpData) {
        // Frame dimensions are masked to unsigned 16-bit, so a stored -1 becomes 65535.
        info.setWidth(state.getFrame().getWidth() & 0xffff);
        info.setHeight(state.getFrame().getHeight() & 0xffff);

        int colorType;

        JpegColorOptions colorOptions = TypeUtil.getOption(previewOptions, JpegColorOptions.class);

        // Explicit color options take precedence over anything inferred from the headers.
        if (colorOptions != null) {
            colorType = mapColorFormat(colorOptions.getColorFormat());
        } else {
            colorType = detectColorType(state.getFrame(), transformHeader, jfifHeader, state.getColorMap(),
                    exifData, xmpData);
        }

        ColorModel2 surface = null;
        byte bps = state.getFrame().getPrecision();
        // Color types: 0 grayscale, 1 and 2 RGB, 3 YCbCr, 4 CMYK, 5 YCCK.
        switch (colorType) {
            case 0:
                surface = ColorModel2.grayscaleOf(bps & 0xff);
                break;
            case 1:
            case 2:
                // Type 2 is folded into 1, so the decoder and the stored color type both see 1 for
                // RGB.
                colorType = 1;
                surface = ColorModel2.rgbOf(bps & 0xff);
                break;
            case 3:
                surface = ColorModel2.yCbCrOf(bps & 0xff);
                break;
            case 4:
                surface = ColorModel2.cmykOf(bps & 0xff);
                break;
            case 5:
                surface = ColorModel2.ycckOf(bps & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }

        JpegScanDecoder decoder = new JpegScanDecoder();
        decoder.setEncoderState(state);
        decoder.setColorFormat(colorType);
        decoder.setRenderState(new RenderState());
        decoder.getRenderState().setCanvas(null);
        decoder.getRenderState().setWidth(0);
        decoder.getRenderState().setSource((ColorSource) null);
        // Bytes per row, rounded up: 8 bits, 3 components and width 100 give (2400 + 7) / 8 = 300;
        // 12 bits, 1 component and width 5 give 67 / 8 = 8.
        decoder.getRenderState().setDepth(
                ((((bps & 0xff) * state.getFrame().getComponents().length) * (state.getFrame().getWidth() & 0xffff)) +
                        7) / 8);
        decoder.getRenderState().setSurface(surface);

        // The header keeps the decoder together with the options that chose its color type.
        info.setHeader(new JpegHeaderInfo(decoder, colorOptions));
        // The color type goes into the bits-per-sample slot, which decodeImage passes to
        // JpegEncoder.create as its third argument.
        info.setBitsPerSample(colorType);
        // Rewinding first lets ColorProfile read the APP2 data from its start. The sRGB profile
        // stored beside it is what decodeImage passes to serializeExif.
        if (state.getColorMap().length() > 0) {
            state.getColorMap().seek(0, 0);
            info.setColorProfile(new ColorProfile(state.getColorMap()));
            info.setGpsDirectory(ColorProfiles.createSrgbProfile());
        }
    }

    /**
     * Same flow as appendFrame for the lossless 0xC3 frame, but with a ScanDecoder12Bit and a
     * descriptive error for unsupported color types.
     */
    private static void appendBandFrame(ImageMetadata info, DecodeOptions previewOptions, EncoderState2 state,
                                        TransformHeader transformHeader, JfifHeader jfifHeader, MetadataContext exifData, XmpDocument xmpData) {

        info.setWidth(state.getFrame().getWidth() & 0xffff);
        info.setHeight(state.getFrame().getHeight() & 0xffff);

        int colorType;

        JpegColorOptions colorOptions = TypeUtil.getOption(previewOptions, JpegColorOptions.class);

        if (colorOptions != null) {
            colorType = mapColorFormat(colorOptions.getColorFormat());
        } else {
            colorType = detectColorType(state.getFrame(), transformHeader, jfifHeader, state.getColorMap(),
                    exifData, xmpData);
        }

        byte bps = state.getFrame().getPrecision();
        ColorModel2 surface = null;
        switch (colorType) {
            case 0:
                surface = ColorModel2.grayscaleOf(bps & 0xff);
                break;
            case 1:
            case 2:
                colorType = 1;
                surface = ColorModel2.rgbOf(bps & 0xff);
                break;
            case 3:
                surface = ColorModel2.yCbCrOf(bps & 0xff);
                break;
            case 4:
                surface = ColorModel2.cmykOf(bps & 0xff);
                break;
            case 5:
                surface = ColorModel2.ycckOf(bps & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException(
                        StringMethods.concatStrings(TypeNameUtil.nameOf(ColorFormat.class, colorType),
                                " color format is not supported yet."));
        }
        ScanDecoder12Bit decoder = new ScanDecoder12Bit();
        decoder.setEncoderState(state);
        decoder.setColorFormat(colorType);
        decoder.setRenderState(new RenderState());
        decoder.getRenderState().setCanvas(null);
        decoder.getRenderState().setWidth(0);
        decoder.getRenderState().setSource((ColorSource) null);
        // Here the depth is precision times components times width with no division by 8: 16 bits,
        // 1 component and width 100 give 1600.
        decoder.getRenderState().setDepth(((state.getFrame().getPrecision() & 0xff) * state.getFrame().getComponents().length) * (state.getFrame().getWidth() & 0xffff));
        decoder.getRenderState().setSurface(surface);

        info.setHeader(new JpegHeaderInfo(decoder, colorOptions));
        info.setBitsPerSample(colorType);
        if (state.getColorMap().length() > 0) {
            state.getColorMap().seek(0, 0);
            info.setColorProfile(new ColorProfile(state.getColorMap()));
            info.setGpsDirectory(ColorProfiles.createSrgbProfile());
        }
    }

    /**
     * Same flow as appendFrame for the JPEG-LS 0xF7 frame, using a ScanDecoderBlock.
     */
    private static void appendPixelFrame(ImageMetadata info, DecodeOptions previewOptions, EncoderState2 state,
                                         TransformHeader transformHeader, JfifHeader jfifHeader, MetadataContext exifData, XmpDocument xmpData) {
        info.setWidth(state.getFrame().getWidth() & 0xffff);
        info.setHeight(state.getFrame().getHeight() & 0xffff);

        int colorType;

        JpegColorOptions colorOptions = TypeUtil.getOption(previewOptions, JpegColorOptions.class);

        if (colorOptions != null) {
            colorType = mapColorFormat(colorOptions.getColorFormat());
        } else {
            colorType = detectColorType(state.getFrame(), transformHeader, jfifHeader, state.getColorMap(),
                    exifData, xmpData);
        }

        byte bps = state.getFrame().getPrecision();
        ColorModel2 surface = null;
        switch (colorType) {
            case 0:
                surface = ColorModel2.grayscaleOf(bps & 0xff);
                break;
            case 1:
            case 2:
                colorType = 1;
                surface = ColorModel2.rgbOf(bps & 0xff);
                break;
            case 3:
                surface = ColorModel2.yCbCrOf(bps & 0xff);
                break;
            case 4:
                surface = ColorModel2.cmykOf(bps & 0xff);
                break;
            case 5:
                surface = ColorModel2.ycckOf(bps & 0xff);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }

        ScanDecoderBlock decoder = new ScanDecoderBlock();
        decoder.setEncoderState(state);
        decoder.setColorFormat(colorType);
        decoder.setRenderState(new RenderState());
        decoder.getRenderState().setCanvas(null);
        decoder.getRenderState().setWidth(0);
        decoder.getRenderState().setSource((ColorSource) null);
        // As in appendBandFrame, the depth is not divided by 8.
        decoder.getRenderState().setDepth(((state.getFrame().getPrecision() & 0xff) * state.getFrame().getComponents().length) * (state.getFrame().getWidth() & 0xffff));
        decoder.getRenderState().setSurface(surface);

        info.setHeader(new JpegHeaderInfo(decoder, colorOptions));
        info.setBitsPerSample(colorType);
        if (state.getColorMap().length() > 0) {
            state.getColorMap().seek(0, 0);
            info.setColorProfile(new ColorProfile(state.getColorMap()));
            info.setGpsDirectory(ColorProfiles.createSrgbProfile());
        }
    }

    /**
     * Reads the five 16-bit fields of a type-1 LSE segment in their fixed order: maximum sample
     * value, three thresholds, then reset interval. Reordering the reads would misassign every
     * field.
     */
    private static ScannerInfo readScannerInfo(JpegReader reader) {
        ScannerInfo scanner = new ScannerInfo();
        int value1 = 0;
        int[] valueRef1 = new int[1];
        reader.readUInt16(valueRef1);
        value1 = valueRef1[0];
        int minLength1 = value1;
        scanner.setMaxValue(minLength1);
        int value2 = 0;
        int[] valueRef2 = new int[1];
        reader.readUInt16(valueRef2);
        value2 = valueRef2[0];
        int minLength2 = value2;
        scanner.setThreshold1(minLength2);
        int value3 = 0;
        int[] valueRef3 = new int[1];
        reader.readUInt16(valueRef3);
        value3 = valueRef3[0];
        int minLength3 = value3;
        scanner.setThreshold2(minLength3);
        int value4 = 0;
        int[] valueRef4 = new int[1];
        reader.readUInt16(valueRef4);
        value4 = valueRef4[0];
        int minLength4 = value4;
        scanner.setThreshold3(minLength4);

        int value5 = 0;
        int[] valueRef5 = new int[1];
        reader.readUInt16(valueRef5);
        value5 = valueRef5[0];
        int rinv = value5;
        scanner.setResetInterval(rinv);
        return scanner;
    }

    /**
     * Maps the option's color format onto the internal color types used by the frame handlers: 0
     * to 0, 1 to 3, 2 to 4, 3 to 5, 4 to 2, anything else to 1. Example: option value 4 gives type
     * 2, which the frame handler then folds into RGB type 1.
     */
    private static int mapColorFormat(int colorType) {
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
     * Classifies an APP1 body by its leading bytes. An Exif body has its TIFF data parsed from
     * offset 6 into exifData[0]; an XMP body has its text after the header parsed into xmpData[0];
     * anything else leaves both slots untouched.
     */
    private static void parseMetadataStream(MemoryStream stream, Directory[] exifData, XmpDocument
                    [] xmpData) {
        stream.seek(0, 0);
        String exifHeader = "Exif";
        String xmpHeader = "http://ns.adobe.com/xap/1.0/";
        // The four characters "Exif" plus two padding bytes give 6, the offset where the TIFF data
        // starts.
        int headerLength = exifHeader.length() + 2;
        // The XMP namespace string plus one terminating byte; the XMP text starts right after it.
        int xmpHeaderLength = xmpHeader.length() + 1;
        // the stream may be shorter than the XMP header
        byte[] tiffHeader = new byte[((int) stream.length() > xmpHeaderLength) ? xmpHeaderLength : headerLength];
        stream.read(tiffHeader, 0, tiffHeader.length);

        String headerValue = EncodingFactory.getUtf8().decode(tiffHeader, 0, tiffHeader.length);
        // The Exif prefix is only four characters, so the check works whether 6 bytes or the
        // longer XMP header length were read.
        if (StringMethods.startsWith(headerValue, exifHeader)) {
            try {
                // The full body is handed over together with the 6-byte offset where the TIFF data
                // starts.
                ImageStream data = TiffReader.readExif(stream.toArray(), headerLength);
                exifData[0] = TiffReader.readImageDirectories(data);
                if (exifData[0] != null) {
                    exifData[0].setExifOptions(TypeUtil.getStreamOption(data, StreamOptions.class));
                }
            } catch (RuntimeException ex) {
                Logger.warn(StringMethods
                        .concatStrings("Exception on JpegLoader.GetMetadata: ", ex.toString()));
            }
        } else if (StringMethods.startsWith(headerValue, xmpHeader)) {
            // XMP parse errors are not caught here; in parseImage they fall into the APP1 catch
            // block.
            XmlStringReader reader = new XmlStringReader(EncodingFactory.getUtf8());
            // Starts reading right after the header and its terminating byte, so the XMP text
            // length is the body length minus that header length.
            stream.seek(xmpHeaderLength, 0);
            String xmp = reader.readString(stream, (int) stream.length() - xmpHeaderLength);
            xmpData[0] = new XmpParser(xmp).parse();
        }
    }

    /**
     * Skips a segment using its length word, which counts its own two bytes. A value of 2 skips
     * nothing; anything below 2 is rejected rather than moving backward.
     */
    private static void skipSegment(JpegReader reader) {
        int segLenValue = 0;
        int[] segLenRef = new int[1];
        reader.readUInt16(segLenRef);
        segLenValue = segLenRef[0];
        int segLen = segLenValue;
        if (segLen < 2) {
            throw new ParseException("Cannot parse file.", new DataException("Invalid segment length."));
        }
        // The length word has already been read, so only segLen - 2 body bytes remain.
        reader.skip(segLen - 2);
    }

    // Walks the markers until a start-of-scan marker (0xDA) is found
    public static boolean findEndOfImage(DataStream stream) {
        // Returns false if the stream runs out without a start-of-scan, and throws if it ends
        // right after a marker. Any other marker is assumed to carry a length word.
        boolean found = false;
        while (stream.getPosition() < stream.getLength()) {
            byte marker = readMarker(stream);
            if (marker == -38) {
                found = true;
                break;
            } else if (stream.getPosition() < stream.getLength()) {
                // Shift binds tighter than OR, so this is the big-endian pair: bytes 00 10 give
                // 16.
                int segmentLength = (stream.readByte() << 8 | stream.readByte());
                // Moves by segmentLength - 2 with origin 1, the same arithmetic skipSegment uses
                // to pass a body after its two length bytes.
                stream.seek(segmentLength - 2, 1);
            } else {
                throw new InvalidFormatException("Incorrect file format");
            }
        }
        return found;
    }

    /**
     * The JpegEncoder from decodeImage is returned as the DecodedImage.
     */
    @Override
    public final DecodedImage decode(DataStream stream, DecodeOptions decodeOptions) {
        return JpegLoader.decodeImage(stream, decodeOptions);
    }

    /**
     * Returns the list of positions recorded for markerId in the given index, or null if that
     * marker never occurred.
     */
    public static ResizableList<Integer> getMarkerEntry(byte markerId,
                                                        Dictionary2<Byte, ResizableList<Integer>> markerIndex) {
        ResizableList[] res = {null};
        markerIndex.tryGetValue(markerId, res);
        return res[0];
    }

    /**
     * Reads one byte into b[0]; at end of stream (readByte returns -1) it stores 0 and returns
     * false.
     */
    private static boolean readByteOrEof(DataStream stream, byte[] b) {
        int rb = stream.readByte();
        if (rb == -1) {
            b[0] = 0;
            return false;
        }

        b[0] = (byte) rb;
        return true;
    }

    /**
     * Infers the color type from the headers in priority order: JFIF, then the APP14 transform
     * flag, then component IDs, then sampling factors. A combination that matches none of these
     * throws UnsupportedFormatException.
     */
    private static int detectColorType(FrameHeader frame, TransformHeader transform, JfifHeader jfif,
                                       OutputStream2 table, MetadataContext exif, XmpDocument xmp) {
        ComponentInfo[] components = frame.getComponents();
        int componentsCount = frame.getComponents().length;

        // With JFIF, 1 component means grayscale and 3 mean YCbCr; a 4-component JFIF image falls
        // through to the transform rules.
        if (jfif != null) {
            if (componentsCount == 1) {
                return 0;
            } else if (componentsCount == 3) {
                return 3;
            }
        }

        // Transform flag 2 with 4 components gives YCCK, flag 1 with 3 components gives YCbCr, and
        // flag 0 gives grayscale, RGB or CMYK for 1, 3 or 4 components. Any other pairing, such as
        // flag 1 with 4 components, throws.
        if (transform != null) {
            if (((transform.getFlags() & 0xff) == 2) && (componentsCount == 4)) {
                return 5;
            } else if (((transform.getFlags() & 0xff) == 1) && (componentsCount == 3)) {
                return 3;
            } else if ((transform.getFlags() & 0xff) == 0) {
                switch (componentsCount) {
                    case 1:
                        return 0;
                    case 3:
                        return 2;
                    case 4:
                        return 4;
                }
            }
            throw new UnsupportedFormatException(frame, table, transform, jfif, exif, xmp);
        } else {
            // Without a transform header, 1 component is always grayscale.
            if (componentsCount == 1) {
                return 0;
            } else if (componentsCount == 3) {
                // Component IDs 1, 2, 3 give YCbCr, and IDs 0x52, 0x47, 0x42 give RGB; other IDs
                // fall to the sampling test.
                if (((components[0].getId() & 0xff) == 1) && ((components[1].getId() & 0xff) == 2) && ((components[2]
                        .getId() & 0xff) == 3)) {
                    return 3;
                } else if (((components[0].getId() & 0xff) == 0x52) && ((components[1].getId() & 0xff) == 0x47) && ((components[2].getId() & 0xff) == 0x42)) {
                    return 2;
                }
            }

            // Any component with a horizontal or vertical sampling factor above 1 marks the image
            // as subsampled.
            boolean hasChroma = false;
            for (int i = 0; i < componentsCount; i++) {
                if (((components[i].getHorizontalSampling() & 0xff) > 1) || ((components[i].getVerticalSampling() &
                        0xff) > 1)) {
                    hasChroma = true;
                    break;
                }
            }

            // Subsampled images are read as YCbCr with 3 components and YCCK with 4. Example: 3
            // components with IDs 0, 1, 2, where the first is sampled 2x2, give YCbCr.
            if (hasChroma) {
                if (componentsCount == 3) {
                    return 3;
                } else if (componentsCount == 4) {
                    return 5;
                }
            } else {
                // Without subsampling, 3 components give RGB and 4 give CMYK.
                if (componentsCount == 3) {
                    return 2;
                } else if (componentsCount == 4) {
                    return 4;
                }
            }
            // Reached for component counts other than 1, 3 or 4 (for example 2), and for 3 or 4
            // components that no earlier rule resolved.
            throw new UnsupportedFormatException(frame, table, transform, jfif, exif, xmp);
        }
    }

    /**
     * Appends pos to the list for marker, creating the list on the marker's first occurrence.
     * Positions stay in stream order: APP1 at 2 and 30 gives [2, 30].
     */
    private static void addMarkerOffset(Dictionary2<Byte, ResizableList<Integer>> tagIndex, byte marker, int pos) {
        ResizableList[] collections = {null};
        // tryGetValue fills the array slot, so result is true only when the marker has no list
        // yet.
        boolean result = !tagIndex.tryGetValue(Byte.valueOf(marker), collections);
        ResizableList<Integer> collection = collections[0];
        if (result) {
            collection = new ResizableList<Integer>();
            tagIndex.addItem(Byte.valueOf(marker), collection);
        }
        collection.addItem(pos);
    }

    /**
     * Forwards the ProfileProvider queries to the wrapped encoder, so the header installed in
     * decodeImage reads the encoder's current profiles and lock state.
     */
    private static class CallbackAdapter implements ProfileProvider {
        private JpegEncoder handler;

        public CallbackAdapter(JpegEncoder handler) {
            this.handler = handler;
        }

        @Override
        public final ColorProfile getTargetProfile() {
            return handler.getTargetProfile();
        }

        @Override
        public final boolean isLocked() {
            return handler.isLocked();
        }

        @Override
        public final ColorProfile getSourceProfile() {
            return handler.getSourceProfile();
        }
    }

}
