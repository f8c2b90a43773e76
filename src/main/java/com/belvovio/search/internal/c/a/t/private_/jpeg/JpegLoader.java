/*
 * Reads a JPEG stream's marker segments up to the first start-of-scan marker and packages what it
 * finds into an image object whose pixels a separate decoder produces later. parseJpeg walks the
 * markers while holding the stream's lock, collecting the JFIF header, Adobe transform header,
 * Exif and XMP metadata, color map data, JPEG-LS preset parameters and the last comment. Each
 * frame marker picks a color type and builds a matching decoder and renderer, stored in a
 * TextLayoutState. createImage then copies that state into a JpegEncoder and publishes the
 * recorded marker positions in a static map.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.decoders.ArithmeticDecoder;
import com.belvovio.search.internal.c.a.t.private_.decoders.LosslessDecoder;
import com.belvovio.search.internal.c.a.t.private_.errors.ImageParseException;
import com.belvovio.search.internal.c.a.t.private_.errors.InvalidDataException;
import com.belvovio.search.internal.c.a.t.private_.exif.ExifDirectory;
import com.belvovio.search.internal.c.a.t.private_.exif.ImageStream;
import com.belvovio.search.internal.c.a.t.private_.icc.IccProfile;
import com.belvovio.search.internal.c.a.t.private_.io.MemoryStream;
import com.belvovio.search.internal.c.a.t.private_.io.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ColorConverter;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.FrameHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JfifHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegEncoder;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegReader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.PresetParams;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.TransformHeader;
import com.belvovio.search.internal.c.a.t.private_.jpegerrors.ColorFormatException;
import com.belvovio.search.internal.c.a.t.private_.jpegerrors.JpegDataException;
import com.belvovio.search.internal.c.a.t.private_.loaders.ImageLoader;
import com.belvovio.search.internal.c.a.t.private_.loaders.RenderFilter;
import com.belvovio.search.internal.c.a.t.private_.logging.Logger;
import com.belvovio.search.internal.c.a.t.private_.markers.JpegMarker;
import com.belvovio.search.internal.c.a.t.private_.metadata.ExifMetadata;
import com.belvovio.search.internal.c.a.t.private_.metadata.ImageMetadata;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.TextDecoder;
import com.belvovio.search.internal.c.a.t.private_.options.ColorOverride;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.c.a.t.private_.pipeline.ColorSpaceType;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.c.a.t.private_.pipeline.Image;
import com.belvovio.search.internal.c.a.t.private_.pipeline.ProfileProvider;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.vendor.imaging.core.private_.jpegdecoder.ProgressiveJpegDecoder;
import com.belvovio.search.internal.c.a.t.private_.render.ImageRenderer;
import com.belvovio.search.internal.c.a.t.private_.render.JfifReader;
import com.belvovio.search.internal.c.a.t.private_.text.TextReader;
import com.belvovio.search.internal.codec.jpeg.TiffReader;
import com.belvovio.search.internal.c.a.t.private_.types.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.xmp.XmpData;
import com.belvovio.search.internal.c.a.t.private_.xmpparser.XmpParser;

public class JpegLoader implements ImageLoader {

    /**
     * Positions of every marker seen by the most recent createImage call, keyed by marker byte;
     * the whole map is replaced each time, under syncLock, so it is shared by all callers and
     * reflects only the last image loaded.
     */
    private static Dictionary2<Byte, ResizableList<Integer>> markerPositions = new Dictionary2<Byte, ResizableList<Integer>>();

    /**
     * Guards replacement of markerPositions so that concurrent createImage calls swap the
     * reference one at a time.
     */
    private static final Object syncLock = new Object();

    /**
     * Reads one APP1 segment into memory and hands it to parseApp1Segment, which fills metadata[0]
     * or xmpData[0]; the one-element arrays let the caller see what was found. The reader must be
     * positioned just after the APP1 marker, at the segment's length field.
     */
    public static void readSegmentsFromStream(JpegReader jpegReader, ExifMetadata metadata[], XmpData[] xmpData) {
        int length = 0, indexSave = 0;
        int[] indexSaveRef = new int[] { indexSave };
        jpegReader.readUInt16(indexSaveRef);
        length = indexSaveRef[0];
        indexSave = indexSaveRef[0];

        // The stored length counts its own two bytes, so a length field of 256 leaves 254 payload
        // bytes to copy.
        length -= 2;

        MemoryStream ms = new MemoryStream();

        int totalRead = 0;

        // readBytes may return fewer bytes than asked for, so the loop keeps reading the remainder
        // until the declared length is used up; each pass allocates a buffer the size of what is
        // still missing.
        while (length > 0) {
            byte[] data = new byte[length];

            // Running out of input in the middle of a segment aborts the whole parse instead of
            // handing on a partial segment.
            if (!jpegReader.ensureAvailable())
                throw new ImageParseException("Cannot parse file.", new InvalidDataException("Not enough data in stream."));

            int read = jpegReader.readBytes(data, 0, length);
            ms.write(data, 0, read);
            totalRead += read;
            length -= read;
        }

        // The whole segment is buffered first because the Exif path needs it as one byte array and
        // the XMP path needs its total length.
        parseApp1Segment(ms, metadata, xmpData);
    }

    /**
     * Checks for the SOI marker bytes FF D8. It consumes two bytes, so the caller must seek to the
     * start first; parseJpeg relies on the stream then sitting right where the first real marker
     * begins.
     */
    public static boolean isJpeg(DataStream stream) {
        int b1 = stream.readUnsignedByte();
        int b2 = stream.readUnsignedByte();
        return b1 == 0xFF && b2 == 0xD8;
    }

    /**
     * Builds the image the loader returns: parseJpeg supplies width, height, color type and
     * renderer, and the metadata gathered during parsing is then moved onto the encoder.
     */
    public static JpegEncoder createImage(DataStream stream, DecodeOptions options) {
        TextLayoutState textLayoutState = JpegLoader.parseJpeg(stream, options);
        JpegEncoder encoder = JpegEncoder.create(textLayoutState.getStart(), textLayoutState.getEnd(),
                                                 textLayoutState.getLimit(), textLayoutState.getPainter());
        // The renderer reaches the encoder's ICC profiles through this adapter, which reads them
        // on each call, so the profiles set a few lines below are visible even though the adapter
        // is created first.
        textLayoutState.getPainter().setPipeline(new ImageSourceAdapter(encoder));

        // The map of this parse replaces the previous one rather than being merged into it.
        synchronized (syncLock) {
            markerPositions = textLayoutState.getGlyphMap();
        }

        // These values stay null when the matching segment or color map data was absent from the
        // file.
        encoder.setTargetProfile(textLayoutState.getLeftBorder());
        encoder.serializeExif(textLayoutState.getRightBorder());
        encoder.setXmp(textLayoutState.getShaper());
        encoder.setJfif(textLayoutState.getTabStops());
        encoder.setTransformHeader(textLayoutState.getParagraph());
        encoder.setText(textLayoutState.getText());

        // XMP passed in the decode options takes precedence over any XMP parsed from the file,
        // since it is set last.
        if (options != null && options.getXmp() != null) {
            encoder.setXmp(options.getXmp());
        }

        return encoder;
    }

    /**
     * Parses headers only: the loop ends at the first SOS marker, and the scan data after it is
     * left for the decoder built by the add*Frame methods. The lock is held for the whole walk so
     * the stream position cannot move between reads. Metadata segments change frame handling only
     * when they come before the frame marker, because the add*Frame methods see just what has been
     * collected so far.
     */
    public static TextLayoutState parseJpeg(DataStream stream, DecodeOptions options) {
        TextLayoutState state = new TextLayoutState();
        ColorConverter converter;
        Dictionary2<Byte, ResizableList<Integer>> markers = new Dictionary2<Byte, ResizableList<Integer>>();

        JfifHeader jfifHeader = null;
        TransformHeader transformHeader = null;

        converter = new ColorConverter();

        synchronized (stream.getLock()) {
            // Always rewinds, so a stream that has already been read can be parsed again from the
            // first byte.
            stream.seek(0L, 0);
            if (!isJpeg(stream)) {
                throw new ImageParseException("Cannot parse file.", new InvalidDataException("Not a jpeg data."));
            }

            byte[] comment = null;
            JpegReader reader = new JpegReader(stream);
            EncoderState2 decoder = new EncoderState2(reader);

            // When the options carry a ColorOverride, both the decoder and the add*Frame methods
            // use it instead of detecting the color type.
            ColorOverride override = TypeUtil.castTo(options, ColorOverride.class);

            decoder.setCoder(override);

            decoder.setColorMap(converter.getDefaultTables());
            XmpData xmpData = null;
            ExifMetadata metadata = null;
            boolean endOfImage = false;
            int position = 0;

            // Every marker is recorded with the position it started at before its segment is read,
            // so markerPositions lists them in file order.
            while (!endOfImage) {
                position = reader.getPosition();
                byte marker = reader.readMarker();
                recordMarker(markers, marker, position);

                switch (marker) {
                // SOF0, SOF1
                case (byte) 0xC0:
                case (byte) 0xC1:
                    // A later frame marker replaces the decoder's frame and rebuilds the renderer,
                    // so the last frame header before SOS is the one that counts.
                    decoder.setFrame(FrameHeader.read(reader, (byte) 0xC0));
                    addSofFrame(state, options, decoder, transformHeader, jfifHeader, metadata, xmpData);
                    break;

                // SOF2
                case (byte) 0xC2:
                    decoder.setFrame(FrameHeader.read(reader, (byte) 0xC2));
                    addSofFrame(state, options, decoder, transformHeader, jfifHeader, metadata, xmpData);
                    break;

                // SOF3
                case (byte) 0xC3:
                    decoder.setFrame(FrameHeader.read(reader, (byte) 0xC3));
                    addLosslessFrame(state, options, decoder, transformHeader, jfifHeader, metadata, xmpData);
                    break;

                // The remaining SOF variants (differential and arithmetic-coded in the JPEG
                // standard) are rejected with the marker's enum name in the message.
                case (byte) 0xC5:
                case (byte) 0xC6:
                case (byte) 0xC7:
                case (byte) 0xC9:
                case (byte) 0xCA:
                case (byte) 0xCB:
                case (byte) 0xCD:
                case (byte) 0xCE:
                case (byte) 0xCF:
                    throw new ImageParseException(StringMethods.format("Format {0} is not supported",
                                                                       new Object[] { TypeNameUtil.getName(JpegMarker.class, marker) }),
                                                  new NotSupportedException());

                // EOI before any scan: the data is truncated
                case (byte) 0xD9: {
                    // Reaching EOI before any SOS means no image data can follow; the frame's
                    // components are attached to the exception for the caller.
                    JpegDataException dataException = new JpegDataException("Not enough data in stream.", 1);
                    dataException.setComponents(decoder.getFrame().getComponents());
                    throw new ImageParseException("Cannot parse file.", dataException);
                }

                // SOS
                case (byte) 0xDA:
                    // Only the frame type read from marker 0xF7 has its scan header parsed here
                    // and stored as the decoder's quantizer; for the other frame types the reader
                    // is left just after the SOS marker.
                    if (decoder.getFrame().getFrameType() == (byte) 0xF7)
                        decoder.setQuantizer(ScanHeader.readScanHeader(reader, decoder.getFrame()));
                    endOfImage = true;
                    break;

                // APP0
                case (byte) 0xE0: {
                    // Only the first APP0 segment is parsed as a JFIF header; later ones are
                    // skipped by their length.
                    if (jfifHeader == null) {
                        jfifHeader = JfifReader.read(reader);

                    } else {
                        skipSegment(reader);
                    }
                }
                    break;

                // APP1
                case (byte) 0xE1: {
                    // Further APP1 segments are skipped only after both Exif and XMP have been
                    // found. Until then each one is parsed, and a second Exif segment overwrites
                    // the first.
                    try {

                        if ((metadata != null) && (xmpData != null)) {
                            skipSegment(reader);

                        } else {
                            ExifMetadata[] metadataRef = new ExifMetadata[] { metadata };
                            XmpData[] xmpDataRef = new XmpData[] { xmpData };
                            readSegmentsFromStream(reader, metadataRef, xmpDataRef);
                            metadata = metadataRef[0];
                            xmpData = xmpDataRef[0];

                        }
                    } catch (RuntimeException ex) {
                        // an unreadable APP1 segment is ignored
                    }
                }
                    break;

                // APP2
                case (byte) 0xE2:

                    // Reading of the APP2 payload is left to the converter.
                    converter.readProfile(reader);
                    break;

                // APP14
                case (byte) 0xEE:
                    // The last APP14 segment wins; its flags steer detectColorType.
                    transformHeader = TransformHeader.read(reader);
                    break;

                // APP15 carries nothing this loader uses, so it is stepped over by its length.
                case (byte) 0xEF:
                    skipSegment(reader);
                    break;

                // A 0xF7 frame marker goes to the arithmetic decoder path; this is also the frame
                // type whose scan header is read at SOS.
                case (byte) 0xF7:
                    decoder.setFrame(FrameHeader.read(reader, (byte) 0xF7));
                    addArithmeticFrame(state, options, decoder, transformHeader, jfifHeader, metadata, xmpData);
                    break;

                case (byte) 0xF8: {
                    // Skips the two-byte segment length without checking it, then reads the
                    // one-byte preset-parameter identifier.
                    reader.skip(2);

                    int index = 0;

                    int[] indexSaveRef = new int[] { index };
                    reader.readUInt8(indexSaveRef);

                    int identifier = indexSaveRef[0];
                    // Any identifier other than 1 stops the parse, since only the five-value table
                    // read by readLseTable is understood.
                    if (identifier != 1) {
                        final String msg = StringMethods.concatStrings(new String[] { "Unknown/unsupported LSE type ",
                                                                                      Int32Text.toText(identifier),
                                                                                      " encountered. Only X'01' is supported." });
                        throw new ImageParseException(msg);
                    }

                    // The parameters become the decoder's scanner; exactly 11 bytes after the
                    // length field are read, whatever the length says.
                    decoder.setScanner(readLseTable(reader));
                }
                    break;

                // COM
                case (byte) 0xFE: {
                    int index2 = 0;

                    int[] indexSaveRef2 = new int[] { index2 };
                    reader.readUInt16(indexSaveRef2);

                    int length = indexSaveRef2[0];

                    length -= 2;

                    // A length field below 2 cannot cover even itself and is rejected. A length of
                    // exactly 2 gives an empty comment.
                    if (length < 0) {
                        throw new ImageParseException("Cannot parse file.", new InvalidDataException("Invalid segment length."));
                    }

                    // Each COM segment replaces the previous one, so only the last comment
                    // survives to be decoded after the loop.
                    comment = new byte[length];

                    for (int i = 0; i < length; i++) {
                        int count = 0;

                        int[] countRef = new int[] { count };
                        reader.readUInt8(countRef);

                        comment[i] = (byte) countRef[0];
                    }
                }
                    break;

                // Marker byte 0xFF and all unlisted markers are stepped over using their length
                // field.
                case (byte) 0xFF:
                    skipSegment(reader);
                    break;

                default:
                    skipSegment(reader);
                    break;
                }
            }

            // These are stored only once the loop has ended, so a parse that throws leaves no
            // partial state behind.
            state.setGlyphMap(markers);
            state.setTabStops(jfifHeader);
            state.setExifMetadata(metadata);
            state.setShaper(xmpData);
            // The comment is decoded only when a COM segment was seen; otherwise the state's text
            // is left unset.
            if (comment != null) {
                final String decodedComment = TextDecoder.getInstance().decode(comment, 0, comment.length);
                state.setText(decodedComment);
            }
        }

        return state;

    }

    /**
     * Sets up decoding for frames read from markers 0xC0 to 0xC2 with ProgressiveJpegDecoder.
     * Frame width and height are masked with 0xffff so values above 32767 stay positive.
     */
    private static void addSofFrame(TextLayoutState state, DecodeOptions options, EncoderState2 decoder,
                                    TransformHeader transformHeader, JfifHeader jfifHeader, ImageMetadata metadata,
                                    XmpData xmp) {
        state.setStart(decoder.getFrame().getWidth() & 0xffff);
        state.setEnd(decoder.getFrame().getHeight() & 0xffff);

        int colorSpaceType;
        ColorModel2 colorModel;

        ColorOverride coder = TypeUtil.castTo(options, ColorOverride.class);
        if (coder != null) {
            colorSpaceType = mapColorSpace(coder.getColorSpaceCode());

        } else {
            colorSpaceType = detectColorType(decoder.getFrame(), transformHeader, jfifHeader, decoder.getColorMap(),
                                             metadata, xmp);
        }

        // Precision is a byte, so it is masked with 0xff before use to avoid sign extension.
        byte precision = decoder.getFrame().getPrecision();

        switch (colorSpaceType) {
        case 0:
            colorModel = ColorModel2.grayscaleOf(precision & 0xff);
            break;

        // Color types 1 and 2 both end up as 1 with an RGB model, so later code never sees type 2
        // from this path.
        case 1:
        case 2:
            colorSpaceType = 1;
            colorModel = ColorModel2.rgbOf(precision & 0xff);
            break;

        case 3:
            colorModel = ColorModel2.yCbCrOf(precision & 0xff);
            break;

        case 4:
            colorModel = ColorModel2.cmykOf(precision & 0xff);
            break;

        case 5:
            colorModel = ColorModel2.ycckOf(precision & 0xff);
            break;

        default:

            throw new ArgumentOutOfRangeException();
        }
        ProgressiveJpegDecoder progressiveDecoder = new ProgressiveJpegDecoder();
        progressiveDecoder.setEncoderState(decoder);
        progressiveDecoder.setColorMode(colorSpaceType);
        progressiveDecoder.setRenderState(new RenderState());
        progressiveDecoder.getRenderState().setCanvas(null);
        progressiveDecoder.getRenderState().setWidth(0);
        progressiveDecoder.getRenderState().setSource((RenderFilter) null);
        // Bytes per row, rounded up: 8-bit precision, 3 components, width 100 gives (2400 + 7) / 8
        // = 300; 12-bit, 1 component, width 5 gives (60 + 7) / 8 = 8.
        progressiveDecoder.getRenderState().setDepth(((precision & 0xff) * decoder.getFrame().getComponents().length *
                                                      (decoder.getFrame().getWidth() & 0xffff) + 7) / 8);
        progressiveDecoder.getRenderState().setSurface(colorModel);
        state.setPainter(new ImageRenderer(progressiveDecoder, coder));
        state.setLimit(colorSpaceType);

        // When the color map stream holds any data, it is rewound and read as an ICC profile, and
        // an sRGB profile is stored alongside; otherwise both stay unset.
        if (decoder.getColorMap().length() > 0L) {
            decoder.getColorMap().seek(0L, 0);
            state.setLeftBorder(new IccProfile(decoder.getColorMap()));
            state.setRightBorder(ColorProfiles.createSrgbProfile());
        }
    }

    /**
     * Same color handling as addSofFrame, but for frames read from marker 0xC3, decoded by
     * LosslessDecoder; an unknown color type raises an exception naming the ColorSpaceType value.
     */
    private static void addLosslessFrame(TextLayoutState state, DecodeOptions options, EncoderState2 decoder,
                                         TransformHeader transformHeader, JfifHeader jfifHeader, ImageMetadata metadata,
                                         XmpData xmp) {
        state.setStart(decoder.getFrame().getWidth() & 0xffff);
        state.setEnd(decoder.getFrame().getHeight() & 0xffff);

        ColorOverride coder = TypeUtil.castTo(options, ColorOverride.class);
        int colorSpaceType;
        ColorModel2 colorModel;

        if (coder != null) {
            colorSpaceType = mapColorSpace(coder.getColorSpaceCode());

        } else {
            colorSpaceType = detectColorType(decoder.getFrame(), transformHeader, jfifHeader, decoder.getColorMap(),
                                             metadata, xmp);
        }
        byte precision = decoder.getFrame().getPrecision();

        switch (colorSpaceType) {
        case 0:
            colorModel = ColorModel2.grayscaleOf(precision & 0xff);
            break;

        case 1:
        case 2:
            colorSpaceType = 1;
            colorModel = ColorModel2.rgbOf(precision & 0xff);
            break;

        case 3:
            colorModel = ColorModel2.yCbCrOf(precision & 0xff);
            break;

        case 4:
            colorModel = ColorModel2.cmykOf(precision & 0xff);
            break;

        case 5:
            colorModel = ColorModel2.ycckOf(precision & 0xff);
            break;

        default:
            throw new ArgumentOutOfRangeException(StringMethods.concatStrings(new String[] {
                    TypeNameUtil.getName(ColorSpaceType.class, colorSpaceType),
                    " color format is not supported yet." }));

        }

        LosslessDecoder losslessDecoder = new LosslessDecoder();
        losslessDecoder.setEncoderState(decoder);
        losslessDecoder.setColorMode(colorSpaceType);
        losslessDecoder.setRenderState(new RenderState());
        losslessDecoder.getRenderState().setCanvas(null);
        losslessDecoder.getRenderState().setWidth(0);
        losslessDecoder.getRenderState().setSource((RenderFilter) null);
        // Unlike addSofFrame, depth here is bits per row, with no division by 8: 8-bit precision,
        // 3 components, width 100 gives 2400.
        losslessDecoder.getRenderState().setDepth((decoder.getFrame().getPrecision() & 0xff) *
                                                  decoder.getFrame().getComponents().length * (decoder.getFrame().getWidth() & 0xffff));
        losslessDecoder.getRenderState().setSurface(colorModel);
        state.setPainter(new ImageRenderer(losslessDecoder, coder));
        state.setLimit(colorSpaceType);

        if (decoder.getColorMap().length() > 0L) {
            decoder.getColorMap().seek(0L, 0);
            state.setLeftBorder(new IccProfile(decoder.getColorMap()));
            state.setRightBorder(ColorProfiles.createSrgbProfile());
        }
    }

    /**
     * Same color handling as addSofFrame, but for frames read from marker 0xF7, with an
     * ArithmeticDecoder as the renderer's source.
     */
    private static void addArithmeticFrame(TextLayoutState state, DecodeOptions options, EncoderState2 decoder,
                                           TransformHeader transformHeader, JfifHeader jfifHeader,
                                           ImageMetadata metadata, XmpData xmp) {
        state.setStart(decoder.getFrame().getWidth() & 0xffff);
        state.setEnd(decoder.getFrame().getHeight() & 0xffff);

        ColorOverride coder = TypeUtil.castTo(options, ColorOverride.class);
        int colorSpaceType;
        ColorModel2 colorModel;

        if (coder != null) {
            colorSpaceType = mapColorSpace(coder.getColorSpaceCode());

        } else {
            colorSpaceType = detectColorType(decoder.getFrame(), transformHeader, jfifHeader, decoder.getColorMap(),
                                             metadata, xmp);
        }
        byte precision = decoder.getFrame().getPrecision();
        switch (colorSpaceType) {
        case 0:
            colorModel = ColorModel2.grayscaleOf(precision & 0xff);
            break;

        case 1:
        case 2:
            colorSpaceType = 1;
            colorModel = ColorModel2.rgbOf(precision & 0xff);
            break;

        case 3:
            colorModel = ColorModel2.yCbCrOf(precision & 0xff);
            break;

        case 4:
            colorModel = ColorModel2.cmykOf(precision & 0xff);
            break;

        case 5:
            colorModel = ColorModel2.ycckOf(precision & 0xff);
            break;

        default:

            throw new ArgumentOutOfRangeException();
        }
        ArithmeticDecoder arithmeticDecoder = new ArithmeticDecoder();
        arithmeticDecoder.setEncoderState(decoder);
        arithmeticDecoder.setColorMode(colorSpaceType);
        arithmeticDecoder.setRenderState(new RenderState());
        arithmeticDecoder.getRenderState().setCanvas(null);
        arithmeticDecoder.getRenderState().setWidth(0);
        arithmeticDecoder.getRenderState().setSource((RenderFilter) null);
        // Stored in bits per row, computed as in addLosslessFrame: precision times component count
        // times width.
        arithmeticDecoder.getRenderState().setDepth((decoder.getFrame().getPrecision() & 0xff) *
                                                    decoder.getFrame().getComponents().length * (decoder.getFrame().getWidth() & 0xffff));
        arithmeticDecoder.getRenderState().setSurface(colorModel);
        state.setPainter(new ImageRenderer(arithmeticDecoder, coder));
        state.setLimit(colorSpaceType);

        if (decoder.getColorMap().length() > 0L) {
            decoder.getColorMap().seek(0L, 0);
            state.setLeftBorder(new IccProfile(decoder.getColorMap()));
            state.setRightBorder(ColorProfiles.createSrgbProfile());
        }
    }

    /**
     * Reads the five 16-bit preset values in fixed order: maximum value, three thresholds, reset.
     * The reader must be positioned just after the identifier byte.
     */
    private static PresetParams readLseTable(JpegReader reader) {
        PresetParams ret = new PresetParams();
        int index = 0;

        int[] indexSaveRef = new int[] { index };
        reader.readUInt16(indexSaveRef);
        index = indexSaveRef[0];

        ret.setMaxValue(index);

        indexSaveRef[0] = index;
        reader.readUInt16(indexSaveRef);
        index = indexSaveRef[0];

        ret.setThreshold1(index);

        indexSaveRef[0] = index;
        reader.readUInt16(indexSaveRef);
        index = indexSaveRef[0];

        ret.setThreshold2(index);

        indexSaveRef[0] = index;
        reader.readUInt16(indexSaveRef);
        index = indexSaveRef[0];

        ret.setThreshold3(index);

        indexSaveRef[0] = index;
        reader.readUInt16(indexSaveRef);

        ret.setReset(indexSaveRef[0]);

        return ret;
    }

    // Maps the color space code of the decode options to the loader's color type.
    private static int mapColorSpace(int colorSpaceCode) {
        // Option code 0 gives grayscale (0), 1 gives YCbCr (3), 2 gives CMYK (4), 3 gives YCCK
        // (5), 4 gives 2; any other code gives 1. Both 1 and 2 are later treated as RGB.
        int ret;
        switch (colorSpaceCode) {
        case 0:
            ret = 0;
            break;

        case 1:
            ret = 3;
            break;

        case 2:
            ret = 4;
            break;

        case 3:
            ret = 5;
            break;

        case 4:
            ret = 2;
            break;

        default:
            ret = 1;
            break;
        }
        return ret;
    }

    /**
     * Tells an Exif APP1 payload from an XMP one by its leading text and fills the matching
     * out-array slot; a segment with neither prefix leaves both slots untouched.
     */
    private static void parseApp1Segment(MemoryStream stream, ExifMetadata metadata[], XmpData[] xmpData) {
        stream.seek(0L, 0);
        final String exif = "Exif";
        // Exif data starts after "Exif" and two more bytes, at offset 6. The XMP packet starts
        // after the 28-character namespace and one terminator byte, at offset 29.
        final int start = exif.length() + 2;

        final String xmpPrefix = "http://ns.adobe.com/xap/1.0/";
        final int xmpStart = xmpPrefix.length() + 1;

        // Peeks 29 bytes when the segment is longer than that and 6 otherwise, which is enough to
        // test either prefix.
        byte[] data = new byte[(int) stream.length() > xmpStart ? xmpStart : start];
        stream.read(data, 0, data.length);

        String text = Encoding.getInstance().decode(data, 0, data.length);

        if (StringMethods.startsWith(text, exif)) {
            try {
                // Works on the whole buffered segment from offset 6, so the stream position left
                // by the peek does not matter here.
                ImageStream imageStream = TiffReader.readExif(stream.toByteArray(), start);
                metadata[0] = TiffReader.readImageDirectories(imageStream);
                if (metadata[0] != null) {
                    metadata[0].setExifDirectory(TypeUtil.ofType(imageStream, ExifDirectory.class));
                }
            } catch (RuntimeException e) {
                // A broken Exif block is logged and leaves metadata[0] as it was; XMP parse
                // failures are not caught here but are swallowed by the APP1 handler in parseJpeg.
                Logger.error(StringMethods.concatStrings(new String[] { "Exception on JpegLoader.GetMetadata: ", e.toString() }));

            }
        } else if (StringMethods.startsWith(text, xmpPrefix)) {
            TextReader reader = new TextReader(Encoding.getInstance());
            // Seeks past the prefix and its terminator and decodes the rest of the segment as the
            // XML text.
            stream.seek(xmpStart, 0);
            String xml = reader.readString(stream, (int) stream.length() - xmpStart);
            xmpData[0] = new XmpParser(xml).parse();
        }
    }

    /**
     * Skips one length-prefixed segment; the reader must sit on the length field. A length of 16
     * skips 14 more bytes.
     */
    private static void skipSegment(JpegReader reader) {
        int length = 0;

        int[] lengthRef = new int[] { length };
        reader.readUInt16(lengthRef);
        length = lengthRef[0];

        reader.skip(length - 2);
    }

    /**
     * Entry point for the loader interface; it runs the full parse through createImage.
     */
    @Override
    public final Image load(DataStream stream, DecodeOptions options) {
        return createImage(stream, options);
    }

    /**
     * Picks a color type from headers and component layout: 0 grayscale, 2 RGB, 3 YCbCr, 4 CMYK, 5
     * YCCK. The ICC stream, metadata and XMP are used only to fill the exception when no rule
     * matches.
     */
    public static int detectColorType(FrameHeader frame, TransformHeader transformHeader, JfifHeader jfifHeader,
                                      OutputStream2 iccProfile, ImageMetadata metadata, XmpData xmp) {
        ComponentInfo[] components = frame.getComponents();
        int componentCount = frame.getComponents().length;

        // A JFIF header decides one- and three-component images outright; other component counts
        // fall through to the checks below.
        if (jfifHeader != null) {
            if (componentCount == 1) {
                return 0;
            }
            if (componentCount == 3) {
                return 3;
            }
        }
        // Adobe transform flags follow the APP14 convention: 2 with four components is YCCK, 1
        // with three is YCbCr, and 0 is read as gray, RGB or CMYK by component count. Any other
        // combination throws; the component-id checks below are never reached once an APP14 header
        // is present.
        if (transformHeader != null) {
            if (((transformHeader.getFlags() & 0xff) == 2) && (componentCount == 4)) {
                return 5;
            }
            if (((transformHeader.getFlags() & 0xff) == 1) && (componentCount == 3)) {
                return 3;
            }
            if ((transformHeader.getFlags() & 0xff) == 0) {
                if (componentCount == 1) {
                    return 0;
                }
                if (componentCount == 3) {
                    return 2;
                }
                if (componentCount == 4) {
                    return 4;
                }
            }
            throw new ColorFormatException(frame, iccProfile, transformHeader, jfifHeader, metadata, xmp);
        }
        
        // probably, a grayscale image
        if (componentCount == 1) {
            return 0;
        }
        
        // probably, YCbCr or RGB
        if (componentCount == 3) {
            // Component ids 1, 2, 3 mark YCbCr, and ids 'R', 'G', 'B' (82, 71, 66) mark RGB. Ids
            // 0, 1, 2 match neither and are decided by component count below.
            if (((components[0].getId() & 0xff) == 1) && ((components[1].getId() & 0xff) == 2) && ((components[2].getId() & 0xff) == 3)) {
                return 3;
            }
            if (((components[0].getId() & 0xff) == 'R') && ((components[1].getId() & 0xff) == 'G') && ((components[2].getId() & 0xff) == 'B')) {
                return 2;
            }
        }
        
        // neither of RGB, YCbCr, or Grayscale.
        boolean isUniformSamplingFactors = false;
        // Stops at the first component with a horizontal or vertical sampling factor above 1.
        for (int i = 0; i < componentCount; i++) {
            if (((components[i].getHorizontalSampling() & 0xff) > 1) || ((components[i].getVerticalSampling() & 0xff) > 1)) {
                isUniformSamplingFactors = true;
                break;
            }
        }
        
        // Both branches map three components to YCbCr (3) and four to CMYK (4).
        if (isUniformSamplingFactors) {
            if (componentCount == 3) {
                return 3;
            }
            if (componentCount == 4) {
                return 4;
            }
            
        } else {
            if (componentCount == 3) {
                return 3;
            }
            if (componentCount == 4) {
                return 4;
            }
        }
        // Reached for component counts other than 1, 3 or 4 when no header settled the type, for
        // example a two-component frame.
        throw new ColorFormatException(frame, iccProfile, transformHeader, jfifHeader, metadata, xmp);
    }

    /**
     * Appends a marker's position to its list, creating the list the first time that marker
     * appears; two DQT markers at 20 and 89 give the list [20, 89]. Keys are boxed signed bytes,
     * so 0xDB is stored as -37.
     */
    private static void recordMarker(Dictionary2<Byte, ResizableList<Integer>> glyphMap, byte num, int position) {
        ResizableList<Integer> markerList = null;

        ResizableList<Integer>[] markerListRef = new ResizableList[] { markerList };
        boolean isNewSet = !glyphMap.tryGetValue(Byte.valueOf(num), markerListRef);
        markerList = markerListRef[0];

        if (isNewSet) {
            markerList = new ResizableList<Integer>();
            glyphMap.addItem(Byte.valueOf(num), markerList);
        }

        markerList.addItem(position);
    }

    /**
     * Gives the renderer read-only access to the encoder's profiles and lock state by forwarding
     * every call to the wrapped encoder.
     */
    private static class ImageSourceAdapter implements ProfileProvider {

        private JpegEncoder image;

        public ImageSourceAdapter(JpegEncoder image) {
            this.image = image;
        }
        
        /**
         * Returns the encoder's current value on every call, so a profile set after the adapter
         * was created is still seen.
         */
        @Override
        public final IccProfile getTargetProfile() {
            return image.getTargetProfile();
        }

        @Override
        public final boolean isLocked() {
            return image.isLocked();
        }

        @Override
        public final IccProfile getSourceProfile() {
            return image.getSourceProfile();
        }

    }
}
