/*
 * Reads a JPEG stream into a JpegImage by walking its marker segments up to the first scan marker.
 * Along the way it collects JFIF, EXIF/XMP, Adobe and comment data, estimates a quality level from
 * the quantization tables and records where each marker occurs. The frame header fixes the image
 * size and picks a color type, either from the options or from the metadata seen so far. It then
 * builds one of three decoders and wraps it in an ImageExporter. parseJpegStream does all of this
 * under the stream's sync lock and returns a ParseResult, which loadJpegImage (reached through
 * load) turns into the image with its metadata, quality and extra options.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.ColorMode;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.api.imaging.internal.profiles.StreamSourceProvider;
import com.belvovio.search.internal.bytes.DefaultProfiles;
import com.belvovio.search.internal.jpeg.codec.JpegStreamReader;
import com.belvovio.search.internal.jpeg.codec.QuantTable;
import com.belvovio.search.internal.jpeg.codec.DecoderState;
import com.belvovio.search.internal.jpeg.codec.FrameHeader;
import com.belvovio.search.internal.jpeg.codec.FrameComponent;
import com.belvovio.search.internal.jpeg.codec.ImageExporter;
import com.belvovio.search.internal.jpeg.codec.JpegScanHeader;
import com.belvovio.search.internal.core.api.imaging.internal.jpegdecoding.App13Segment;
import com.belvovio.search.internal.core.api.imaging.internal.jpegdecoding.AdobeSegment;
import com.belvovio.search.internal.core.api.imaging.internal.jpegdecoding.ProfileManager;
import com.belvovio.search.internal.core.api.imaging.internal.jpegdecoding.QualityTables;
import com.belvovio.search.internal.core.api.imaging.internal.jpegmarkers.JpegMarker;
import com.belvovio.search.internal.jpeg.scan.ProgressiveJpegDecoder;
import com.belvovio.search.internal.jpeg.scan.JpegScanDecoder;
import com.belvovio.search.internal.jpeg.scan.PaletteWriter;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.api.imaging.internal.memory.MemoryScopeAware;
import com.belvovio.search.internal.c.a.i.internal.kY.ByteArrayCache;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.core.api.imaging.internal.collections.IntList;
import com.belvovio.search.internal.core.api.imaging.internal.lists.CdrCharFlags;
import com.belvovio.search.internal.core.api.imaging.internal.options.JpegLoadOptions;
import com.belvovio.search.internal.core.api.imaging.internal.jpegerrors.ColorTypeDetectionException;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.core.api.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.api.imaging.internal.text.IntegerHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.Utf8Encoding;
import com.belvovio.search.internal.core.api.imaging.internal.xmpio.StreamTextReader;
import com.belvovio.search.internal.core.api.imaging.internal.xmpparsing.XmpPacketParser;
import com.belvovio.search.internal.core.api.imaging.internal.xmppackages.ImagingXmpPackage;
import com.belvovio.search.internal.core.api.imaging.internal.xmppackages.ImagingXmpKeys;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.core.api.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.core.api.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.core.api.imaging.coreexceptions.imageformats.JpegException;
import com.belvovio.search.internal.core.api.imaging.exif.ExifData;
import com.belvovio.search.internal.core.api.imaging.exif.JpegExifData;
import com.belvovio.search.internal.core.api.imaging.xmp.XmpData;
import com.belvovio.search.internal.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.search.internal.core.api.imaging.fileformats.jpeg.JfifData;
import com.belvovio.search.internal.core.api.imaging.fileformats.jpeg.LseParameters;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.core.api.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.core.api.imaging.fileformats.tiff.filemanagement.TiffStreamAware;
import com.belvovio.search.internal.core.api.imaging.sources.StreamSource;
import com.belvovio.search.internal.core.api.imaging.system.EnumDefinitions;
import com.belvovio.search.internal.core.api.imaging.system.EnumFormatter;
import com.belvovio.search.internal.core.api.imaging.system.io.ByteStream;

import java.lang.ref.WeakReference;

/// <summary>
/// The class responsible for loading the JPEG image file
/// </summary>
public class JpegLoader implements ImageReader2, MemoryScopeAware {
    // Index collection from file for the cache purpose
    private ByteArrayCache<CdrCharFlags> cache = new ByteArrayCache<CdrCharFlags>();

    /** 
 Load options

*/
    private MemoryScope loadOptions;

    /**
     * For each marker byte met during the most recent load, the cache holds the stream positions
     * where that marker was read. loadJpegImage replaces it wholesale on every load, so it stays
     * empty until the first load completes.
     */
    public ByteArrayCache<CdrCharFlags> getCache() {
        return this.cache;
    }

    @Override
    public final MemoryScope getLoadOptions() {
        // With no scope set this falls back to MemoryScope.rootScope, so load always hands a
        // non-null scope to the frame builders.
        return loadOptions != null ? loadOptions : MemoryScope.rootScope;
    }

    @Override
    public final void setLoadOptions(MemoryScope value) {
        // Stored as given; passing null restores the rootScope fallback of the getter.
        loadOptions = value;
    }

    /**
     * Reads the marker.
     *
     * @param stream The stream.
     *
     * @returns JPEG marker
     */
    private static byte readMarker(WrappedStream stream) {
        // The one-byte buffer is reused by every readByteChecked call. Reaching the end of the
        // stream at any step returns -1, which is also what an unknown marker yields, so callers
        // cannot tell the two apart.
        byte[] bt = new byte[1];

        if (!readByteChecked(stream, bt))
            return -1;

        // First, skip to FF.

        while ((bt[0] & 0xFF) != 0xFF) {
            if (!readByteChecked(stream, bt))
                return -1;
        }

        // Skip past all FF

        do {
            // Consumes the whole run of FF fill bytes, leaving the first non-FF byte as the marker
            // code. For example, bytes 00 FF FF C4 skip the 00, pass both FFs and leave bt[0] as
            // (byte)0xC4, which is -60.
            if (!readByteChecked(stream, bt))
                return -1;
        }
        while (bt[0] == (byte) 0xFF);

        // Only codes declared in JpegMarker are returned, and the stream is left just after the
        // marker byte.
        if (EnumDefinitions.isDefined(TypeUtils.typeOf(JpegMarker.class), bt[0]))
            return bt[0];
        else
            return -1; // Next marker on the way is unknown
    }


    /**
     * Reads the EXIF/XMP metadata.
     *
     * @param reader The reader.
     * @param exifHolder The EXIF data holder.
     * @param xmpHolder The XMP data holder.
     */
    private static void readApp1Metadata(JpegStreamReader reader, JpegExifData[] exifHolder, XmpData[] xmpHolder) {
        // The 16-bit length field counts its own two bytes, hence the subtraction. A field below 2
        // leaves an empty block, and an empty stream goes on to readMetadata.
        int length = 0;
        int[] l = new int[]{length};
        reader.readUInt16(l);
        length = l[0];
        length -= 2;
        byte[] block = new byte[length > 0 ? length : 0];
        int read;
        ByteStream exifData = new ByteStream();
        // A read may return fewer bytes than asked, so the loop keeps appending chunks until the
        // whole payload is in exifData. A non-positive read or an exhausted reader ends it with
        // RasterDataException rather than looping forever.
        for (int remaining = length; remaining > 0; ) {
            if (reader.hasData())
                read = reader.read(block, 0, remaining);
            else
                throw new RasterDataException("Cannot parse file.", new ImageException("Not enough data in stream."));

            if (read <= 0)
                throw new RasterDataException("Cannot parse file.", new ImageException("Not enough data in stream."));

            exifData.write(block, 0, read);
            remaining -= read;
        }

        // readMetadata rewinds this buffer itself before sniffing its signature.
        readMetadata(exifData, exifHolder, xmpHolder);
    }

    static boolean isJpegStream(WrappedStream stream) {
        // Consumes two bytes from the current position and returns true only for FF D8.
        // parseJpegStream seeks to 0 first, so this checks the file start and leaves the reader on
        // the first segment marker.
        int bt1 = stream.readByte();
        int bt2 = stream.readByte();
        return bt1 == 0xFF && bt2 == 0xD8;
    }

    private JpegImage loadJpegImage(WrappedStream stream, LoadOptions loadOptions, MemoryScope scope) {
        // Parses with parseXmp set to false, so the exporter is not asked to parse XMP.
        ParseResult result = parseJpegStream(stream, loadOptions, false, scope);
        JpegImage ret = JpegImage.create(result.getExporter(), result.getWidth(), result.getHeight(), result.getDataContainer());
        // The data container gets only a weak handle to the image, so it can reach the image's
        // sources without keeping the image reachable.
        result.getDataContainer().setSourceProvider(new WeakSourceHolder(ret));
        // From here the loader's cache reflects only this stream's markers.
        this.cache = result.getCache();
        ret.setJfifData(result.getJfifData());
        ret.setExifData(result.getExifData());
        ret.setColorType(result.getColorType());
        ret.setXmpData(result.getXmpData());
        ret.setApp13Content(result.getApp13Content());
        ret.setComment(result.getComment());
        ret.setOriginalSource(result.getOriginalSource());
        // readQuantizationCount returns 0 when it finds no matching level; only values from 1 to
        // 100 reach the image options.
        if (result.getQuality() > 0 && result.getQuality() <= 100) {
            ret.getOptions().setQuality(result.getQuality());
        }
        // A quality value stored in the image's own XMP package overrides the table estimate when
        // it parses as an integer. An unparsable string is ignored and the estimate stays.
        if (ret.getXmpData() != null) {
            ImagingXmpPackage parsedXmp = TypeUtils.castAs(ret.getXmpData().findPackage("https://products.aspose.com/imaging/"), ImagingXmpPackage.class);
            if (parsedXmp != null) {
                String qualityString = (String) parsedXmp.get_Item(ImagingXmpKeys.QUALITY);
                if (qualityString != null) {
                    int quality = 0;
                    int[] q = new int[]{quality};
                    boolean success = IntegerHelper.tryParse(qualityString, q);
                    quality = q[0];
                    if (success) {
                        ret.getOptions().setQuality(quality);
                    }
                }
            }
        }
        // Extra options are applied last, after quality and metadata are already set on the image.
        if (loadOptions != null && loadOptions.getExtraOptions() != null) {
            ret.applyExtraOptions(loadOptions.getExtraOptions());
        }
        return ret;
    }

    public static ParseResult parseJpegStream(WrappedStream stream, LoadOptions loadOptions, boolean parseXmp, MemoryScope scope) {
        ParseResult result = new ParseResult();
        // parseXmp is only carried in the result; the SOF and SOF3 builders pass it on to
        // ImageExporter.
        result.setParseXmp(parseXmp);

        ByteArrayCache cache = new ByteArrayCache();

        ProfileManager profileManager = new ProfileManager();

        // All reads and seeks hold the stream's sync root, so parses of one stream are serialized.
        // The stream is rewound to 0 whatever its position on entry.
        synchronized (stream.getSyncRoot()) {
            stream.seek(0, 0);

            // Parse JPEG data
            if (!isJpegStream(stream)) {
                throw new RasterDataException("Cannot parse file.", new ImageException("Not a jpeg data."));
            }

            JpegStreamReader reader = new JpegStreamReader(stream);
            DecoderState state = new DecoderState(reader);
            // castAs leaves null when loadOptions is not a JpegLoadOptions, and the frame builders
            // then fall back to color detection.
            state.setJpegOptions(TypeUtils.castAs(loadOptions, JpegLoadOptions.class));
            state.setProfiles(profileManager.getProfiles());

            // JPEG marker.
            byte marker;

            // Bool indicates that reading should be stopped. 
            // Loop is stopped on the first Start of scan frame.
            boolean stop = false;

            // These holders fill as segments appear. A frame header is built only from what came
            // before it, so metadata placed after the frame never affects its color type.
            XmpData xmlData = null;
            JpegExifData exifData = null;
            JfifData jfifData = null;
            App13Segment jpegAdobe = null;
            AdobeSegment jpegAdobeCmyk = null;

            byte[] encodingDescription = null;
            int length = 0;
            // The single-element arrays act as out parameters for the reader's readUInt methods.
            int[] l = new int[]{length};
            int temp = 0;
            int[] t = new int[]{temp};
            JpegExifData[] exifHolder = new JpegExifData[]{null};
            XmpData[] xmpHolder = new XmpData[]{null};

            while (!stop) {
                // The position is taken before the marker search, so the cache records where the
                // search began, including any fill bytes, not where the marker code sits.
                int p = reader.getPosition();

                // Get the marker byte.
                marker = reader.readMarker();

                // Every marker is logged before it is handled, including repeated ones and -1 from
                // an unrecognized code.
                updateCache(cache, marker, p);

                int id;
                switch (marker) {
                    // Baseline
                    case -64:
                    // Both codes are read as -64, so the stored frame header marker is the same
                    // for either; only -62 keeps its own value.
                    case -63:
                        // Baseline and sequential SOF0 and SOF1 markers are equal only in terms of decoding.
                        state.setFrameHeader(FrameHeader.read(reader, (byte) -64));
                        // Each frame marker replaces the frame header and rebuilds the size and
                        // exporter in result, so with several frames the last one before the scan
                        // wins.
                        addSofFrame(result, loadOptions, state, jpegAdobeCmyk, jfifData, exifData, xmlData, scope);
                        break;
                    case -62:
                        // Progressive
                        state.setFrameHeader(FrameHeader.read(reader, (byte) -62));
                        addSofFrame(result, loadOptions, state, jpegAdobeCmyk, jfifData, exifData, xmlData, scope);
                        break;
                    case -61:
                        state.setFrameHeader(FrameHeader.read(reader, (byte) -61));
                        addExtendedFrame(result, loadOptions, state, jpegAdobeCmyk, jfifData, exifData, xmlData, scope);
                        break;
                    case -59:
                    case -58:
                    case -57:
                    case -55:
                    case -54:
                    case -53:
                    case -51:
                    case -50:
                    case -49:
                        // These codes are rejected at once, with EnumFormatter naming the marker
                        // in the message.
                        throw new RasterDataException(StringHelper.format("Format {0} is not supported",
                                new Object[]{EnumFormatter.toString(JpegMarker.class, marker)}), new NotSupportedException2());
                    case -39:
                        // No more data -- stop here.
                        JpegException notEnough = new JpegException("Not enough data in stream.", 1);
                        notEnough.setComponents(state.getFrameHeader().getComponents());
                        throw new RasterDataException("Cannot parse file.", notEnough);
                    case -38:
                        // Only frames read through the -9 branch get their scan header read here;
                        // for the others the reader is left just after this marker.
                        if (state.getFrameHeader().getMarker() == -9) {
                            state.setScanState(JpegScanHeader.readScanHeader(reader, state.getFrameHeader()));
                        }
                        // Parsing ends at the first -38 marker, and nothing after it is examined
                        // here.
                        stop = true;
                        break;

                    // Read DQT marker
                    case -37:
                        // Each quantization segment overwrites the estimate, so the last one
                        // before the scan decides the quality.
                        result.setQuality(readQuantizationCount(QuantTable.readTables(reader)));
                        break;

                    case -32:
                        // Only the first JFIF segment is parsed; later ones are skipped by their
                        // length field.
                        if (jfifData == null)
                            jfifData = JfifData.read(reader);
                        else
                            skipSegment(reader);
                        break;

                    case -31:
                        try {
                            // APP1 segments are read until both EXIF and XMP are held. A segment
                            // whose kind is already held still replaces it, because readMetadata
                            // overwrites whichever holder matches its signature.
                            if (exifData == null || xmlData == null) {
                                exifHolder[0] = exifData;
                                xmpHolder[0] = xmlData;
                                readApp1Metadata(reader, exifHolder, xmpHolder);
                                exifData = exifHolder[0];
                                xmlData = xmpHolder[0];

                            }
                            else {
                                skipSegment(reader);
                            }
                        }
                        catch (RuntimeException ex) {
                            DebugTrace.logError("Error!");
                            DebugTrace.logException(ex);
                        }

                        break;
                    case -30:
                        // Segments of this kind are accumulated in profileManager rather than
                        // stored in the result.
                        profileManager.readSegment(reader);
                        break;
                    case -19:
                        // A later segment of this kind replaces an earlier one.
                        jpegAdobe = App13Segment.read(reader);
                        break;
                    case -18:
                        // A later segment replaces an earlier one, and the segment held when a
                        // frame header is met is the one used for that frame's color detection.
                        jpegAdobeCmyk = AdobeSegment.read(reader);
                        break;

                    case -9:
                        state.setFrameHeader(FrameHeader.read(reader, (byte) -9));
                        // Frames of this kind are decoded by PaletteWriter, and their scan header
                        // is read when the -38 marker arrives.
                        addArithmeticFrame(result, loadOptions, state, jpegAdobeCmyk, jfifData, exifData, xmlData, scope);
                        break;

                    // Read the JPG_RGB (JPG_LSE) marker.
                    case -8:
                        // Skip the marker length.
                        reader.skip(2);

                        // Read the JPG_RGB id.
                        l[0] = 0;
                        reader.readUInt8(l);
                        id = l[0];
                        // Only id 1 is accepted; any other id aborts parsing.
                        if (id != 1) {
                            throw new RasterDataException(StringHelper.concat(new String[]{
                                    "Unknown/unsupported LSE type ",
                                    IntegerHelper.toString(id),
                                    " encountered. Only X'01' is supported."}));
                        }

                        // Read special header data.
                        state.setLsParameters(readSofHeader(reader));
                        break;
                    case -2:
                        t[0] = 0;
                        reader.readUInt16(t);
                        id = t[0];
                        // The stored length counts its own two bytes: a field of 7 gives 5 payload
                        // bytes, and a field below 2 is rejected.
                        id -= 2;
                        if (id < 0) {
                            throw new RasterDataException("Cannot parse file.", new ImageException("Invalid segment length."));
                        }
                        // A later comment segment replaces an earlier one; the bytes are decoded
                        // as UTF-8 only after the loop.
                        encodingDescription = new byte[id];
                        for (int i2 = 0; i2 < id; i2++) {
                            int[] j = new int[]{0};
                            reader.readUInt8(j);
                            encodingDescription[i2] = (byte) j[0];
                        }

                        break;
                    default:
                        // Every other marker, including -1 from an unrecognized code, is skipped
                        // using its length field.
                        skipSegment(reader);
                        break;
                }
            }
            // Reached only after a -38 marker, since every other exit from the loop is an
            // exception.
            result.setCache(cache);
            result.setJfifData(jfifData);
            result.setExifData(exifData);
            result.setXmpData(xmlData);

            // Process Adobe
            if (jpegAdobe != null) {
                // Only the App13 content is copied; the Adobe segment served only color detection.
                result.setApp13Content(jpegAdobe.getContent());
            }

            if (encodingDescription != null) {
                result.setComment(Utf8Encoding.getInstance().getString(encodingDescription));
            }
        }
        return result;
    }


    /**
     * Estimates a quality level from 1 to 100 by comparing the file's tables against the
     * QualityTables references for each level, returning 0 when no level fits. Entries are read as
     * unsigned 16-bit values, and each table needs at least 64 entries.
     */
    private static int readQuantizationCount(QuantTable[] levels) {
        int quality = 0;
        int sum = 0;

        // A null array gives 0. An empty array runs neither branch, leaves sum at 0 and also
        // returns 0.
        if (levels == null) {
            return quality;
        }
        else if (levels.length == 1) {
            int[] table = levels[0].getValues();
            for (int i = 0; i < 64; ++i) {
                sum += table[i] & 0xFFFF;
            }
        }
        else if (levels.length >= 2) {
            int[] tableLum = levels[1].getValues();
            int[] tableLum2 = levels[0].getValues();
            for (int i = 0; i < 64; ++i) {
                sum += (tableLum[i] & 0xFFFF) + (tableLum2[i] & 0xFFFF);
            }
        }

        if (levels.length >= 2) {
            // The probe adds four entries, positions 1 and 62 of table 0 and positions 0 and 63 of
            // table 1, and is matched against the same positions of the primary and secondary
            // reference tables.
            int quantL2 = (levels[0].getValues()[1] & 0xFFFF) + (levels[0].getValues()[62] & 0xFFFF) + (levels[1].getValues()[0] & 0xFFFF) + (levels[1].getValues()[63] & 0xFFFF);
            CdrObjectTable table2 = QualityTables.getPrimaryTables();
            CdrObjectTable table3 = QualityTables.getSecondaryTables();
            IntList sumTable2 = QualityTables.getPrimarySums();
            // Levels are tried upward from 1, and a level where both probe and sum fall below the
            // reference is skipped. The first level not skipped is accepted if both are within the
            // reference or the level is 50 or more; otherwise quality stays 0, and the search
            // stops there either way. Example: at i = 1, quantL2 = 40 against trueL2 = 30 is not
            // skipped, and 40 > 30 with i < 50 leaves 0. If every level is skipped the result is
            // also 0.
            for (int i = 1; i <= 100; ++i) {
                int trueL2 = (((QuantTable) table2.get(i)).getValues()[1] & 0xFFFF) + (((QuantTable) table2.get(i)).getValues()[62] & 0xFFFF) + (((QuantTable) table3.get(i)).getValues()[0] & 0xFFFF) + (((QuantTable) table3.get(i)).getValues()[63] & 0xFFFF);
                int r = (sumTable2.get(i)) + (QualityTables.getSecondarySums().get(i));
                if (quantL2 < trueL2 && sum < r) {
                    continue;
                }

                if (quantL2 <= trueL2 && sum <= r || i >= 50) {
                    quality = i;
                }

                break;
            }
        }
        else if (levels.length == 1) {
            // With a single table the probe is its entries 0 and 63, compared at each level
            // against entries 2 and 53 of the primary reference, with the same skip and accept
            // rule as above.
            int chroma = (levels[0].getValues()[0] & 0xFFFF) + (levels[0].getValues()[63] & 0xFFFF);
            CdrObjectTable table0 = QualityTables.getPrimaryTables();
            IntList sumTable0 = QualityTables.getPrimarySums();
            for (int i = 1; i <= 100; ++i) {
                int trueChroma = (((QuantTable) table0.get(i)).getValues()[2] & 0xFFFF) + (((QuantTable) table0.get(i)).getValues()[53] & 0xFFFF);
                int sumTrue = (sumTable0.get(i));
                if (chroma < trueChroma && sum < sumTrue) {
                    continue;
                }

                if (chroma <= trueChroma && sum <= sumTrue || i >= 50) {
                    quality = i;
                }

                break;
            }
        }

        return quality;
    }

    /**
     * Adds the frame to chunk, starting frame header with SOF0/SOF1/SOF2 marker.
     *
     * @param result The parse result.
     * @param loadOptions The load options.
     * @param state The decoder state.
     * @param bindMemoryFrom The memory scope.
     */
    private static void addSofFrame(ParseResult result, LoadOptions loadOptions, DecoderState state, AdobeSegment jpegAdobeCmyk, JfifData jfifData, ExifData exifData, XmpData xmpData, MemoryScope bindMemoryFrom) {
        // Width comes from getLineCount and height from getPlaneCount, both read as unsigned
        // 16-bit values.
        result.setWidth(state.getFrameHeader().getLineCount() & 0xFFFF);
        result.setHeight(state.getFrameHeader().getPlaneCount() & 0xFFFF);

        JpegLoadOptions jpegLoadOptions = TypeUtils.castAs(loadOptions, JpegLoadOptions.class);


        int colorType;
        // An explicit color type in JpegLoadOptions bypasses detection entirely; detection itself
        // may throw ColorTypeDetectionException.
        if (jpegLoadOptions != null && !jpegLoadOptions.isAutoColorType()) {

            colorType = mapColorTransform(jpegLoadOptions.getColorType());

        }
        else {

            colorType = detectColorType(state.getFrameHeader(), jpegAdobeCmyk, jfifData, exifData, xmpData);
        }

        // Bits per sample
        byte bpc = state.getFrameHeader().getPrecision();

        // Bits per pixel
        PixelFormat pixelFormat;
        // Color codes: 0 grayscale, 1 and 2 RGB (both collapsed to 1 for the decoder), 3 YCbCr, 4
        // CMYK and 5 YCCK; anything else throws.
        switch (colorType) {
            case 0:
                pixelFormat = PixelFormat.grayscale(bpc & 0xff);
                break;
            case 1:
            case 2:
                pixelFormat = PixelFormat.rgb(bpc & 0xff);
                colorType = 1;
                break;
            case 3:
                pixelFormat = PixelFormat.yCbCr(bpc & 0xff);
                break;
            case 4:
                pixelFormat = PixelFormat.cmyk(bpc & 0xff);
                break;
            case 5:
                pixelFormat = PixelFormat.ycck(bpc & 0xff);
                break;
            default:
                throw new ArgumentException2();
        }

        // The same decoder serves frames read under -64, -63 and -62.
        ProgressiveJpegDecoder decoder = new ProgressiveJpegDecoder();
        decoder.setState(state);
        decoder.setColorType(colorType);
        decoder.setRawDataSettings(new RawDataSettings());
        decoder.getHeader().setColorPalette(null);
        decoder.getHeader().setDitheringMethod(0);
        decoder.getHeader().setColorConverter(null);
        // Line size is the bits per row rounded up to whole bytes. Example: 8-bit, 3 components
        // and width 100 give (2400 + 7) / 8 = 300; 1-bit, 1 component and width 10 give (10 + 7) /
        // 8 = 2.
        decoder.getHeader().setLineSize(((bpc & 0xff) * state.getFrameHeader().getComponents().length * (state.getFrameHeader().getLineCount() & 0xFFFF) + 7) / 8);
        decoder.getHeader().setPixelFormat(pixelFormat);

        // Get the exporter that will return blocks of data.
        result.setExporter(new ImageExporter(decoder, jpegLoadOptions, result.isParseXmp()));
        // The data container's memory scope is the one load obtained from getLoadOptions.
        result.getDataContainer().setMemoryScope(bindMemoryFrom);
        result.setColorType(colorType);

        // store the original data in the stream
        if (state.getStream().getLength() > 0) {
            // copy source stream to a data stream and return it
            state.getStream().seek(0, 0);
            result.setOriginalSource(new StreamSource(state.getStream()));
            result.setColorProfile(DefaultProfiles.getDefault());
        }
    }

    /**
     * Adds the frame started with the SOF3 marker.
     *
     * @param result The parse result.
     * @param loadOptions The load options.
     * @param state The state.
     * @param bindMemoryFrom The memory scope.
     */
    private static void addExtendedFrame(ParseResult result, LoadOptions loadOptions, DecoderState state, AdobeSegment jpegAdobeCmyk, JfifData jfifData, ExifData exifData, XmpData xmpData, MemoryScope bindMemoryFrom) {
        // The variable named xmlData holds the frame header here.
        FrameHeader xmlData = state.getFrameHeader();

        // Unlike the other builders, width and height are taken here without the 16-bit mask.
        result.setWidth(xmlData.getLineCount());
        result.setHeight(xmlData.getPlaneCount());

        JpegLoadOptions jpegLoadOptions = TypeUtils.castAs(loadOptions, JpegLoadOptions.class);


        int colorType;
        if (jpegLoadOptions != null && !jpegLoadOptions.isAutoColorType()) {
            colorType = mapColorTransform(jpegLoadOptions.getColorType());
        }
        else {
            colorType = detectColorType(xmlData, jpegAdobeCmyk, jfifData, exifData, xmpData);
        }

        // Bits per sample
        byte bpc = xmlData.getPrecision();

        // Bits per pixel
        PixelFormat pixelFormat;
        switch (colorType) {
            case 0:
                // Grayscale above 8 bits is widened to 16 bits per sample, so 12-bit precision
                // becomes a 16-bit grayscale format while 8-bit stays 8.
                bpc = (bpc & 0xff) > 8 ? (byte) 16 : bpc;
                pixelFormat = PixelFormat.grayscale(bpc);
                break;
            case 1:
            case 2:
                pixelFormat = PixelFormat.rgb(bpc & 0xff);
                colorType = 1;
                break;
            case 3:
                pixelFormat = PixelFormat.yCbCr(bpc & 0xff);
                break;
            case 4:
                pixelFormat = PixelFormat.cmyk(bpc & 0xff);
                break;
            case 5:
                pixelFormat = PixelFormat.ycck(bpc & 0xff);
                break;
            default:
                // The message names the color type through ColorMode.
                throw new ArgumentException2(StringHelper.concat(new String[]{
                        EnumFormatter.toString(ColorMode.class, colorType), " color format is not supported yet."}));
        }

        // These settings are built up front and handed to JpegScanDecoder through
        // setRawDataSettings. The other builders instead configure the decoder's header after
        // creating it.
        RawDataSettings rds = new RawDataSettings();
        rds.setColorPalette(null);
        rds.setDitheringMethod(0);
        rds.setColorConverter(null);
        // Line size uses the possibly widened bpc, so a 12-bit grayscale row of width 100 counts
        // 16 × 1 × 100 / 8 = 200 bytes.
        rds.setLineSize((bpc & 0xff) * state.getFrameHeader().getComponents().length * (state.getFrameHeader().getLineCount() & 0xFFFF) / 8);
        rds.setPixelFormat(pixelFormat);

        JpegScanDecoder decoder;
        decoder = new JpegScanDecoder();

        decoder.setMemoryScope(bindMemoryFrom);
        decoder.setState(state);
        decoder.setColorType(colorType);
        decoder.setRawDataSettings(rds);

        // Get the exporter that will return blocks of data.
        result.setExporter(new ImageExporter(decoder, jpegLoadOptions, result.isParseXmp()));
        result.getDataContainer().setMemoryScope(bindMemoryFrom);
        result.setColorType(colorType);

        // store the original data in the stream
        if (state.getStream().getLength() > 0) {
            // copy source stream to a data stream and return it
            state.getStream().seek(0, 0);
            result.setOriginalSource(new StreamSource(state.getStream()));
            result.setColorProfile(DefaultProfiles.getDefault());
        }
    }

    /**
     * Adds the frame started with the 0xF7 marker.
     *
     * @param result The parse result.
     * @param loadOptions The load options.
     * @param state The decoder state.
     * @param bindMemoryFrom The memory scope.
     */
    private static void addArithmeticFrame(ParseResult result, LoadOptions loadOptions, DecoderState state, AdobeSegment adobe, JfifData jfifData, ExifData exifData, XmpData xmpData, MemoryScope bindMemoryFrom) {
        // Width and height are read as unsigned 16-bit values, as in addSofFrame.
        result.setWidth(state.getFrameHeader().getLineCount() & 0xFFFF);
        result.setHeight(state.getFrameHeader().getPlaneCount() & 0xFFFF);
        JpegLoadOptions jpegLoadOptions = TypeUtils.castAs(loadOptions, JpegLoadOptions.class);


        // Detect color type
        int colorType;
        // As in the other builders, an explicit option color type skips detection.
        if (jpegLoadOptions != null && !jpegLoadOptions.isAutoColorType()) {
            colorType = mapColorTransform(jpegLoadOptions.getColorType());
        }
        else {
            colorType = detectColorType(state.getFrameHeader(), adobe, jfifData, exifData, xmpData);
        }

        // Bits per sample
        byte bpc = state.getFrameHeader().getPrecision();

        // Bits per pixel
        byte bpp;
        PixelFormat pixelFormat;
        switch (colorType) {
            case 0:
                bpp = bpc;
                pixelFormat = PixelFormat.grayscale(bpp & 0xff);
                break;
            case 1:
            case 2:
                pixelFormat = PixelFormat.rgb(bpc & 0xff);
                colorType = 1;
                break;
            case 3:
                pixelFormat = PixelFormat.yCbCr(bpc & 0xff);
                break;
            case 4:
                pixelFormat = PixelFormat.cmyk(bpc & 0xff);
                break;
            case 5:
                pixelFormat = PixelFormat.ycck(bpc & 0xff);
                break;
            default:
                throw new ArgumentException2();
        }


        // PaletteWriter decodes the frames read under -9; its exporter is built without the
        // parseXmp flag.
        PaletteWriter decoder = new PaletteWriter();
        decoder.setMemoryScope(bindMemoryFrom);
        decoder.setState(state);
        decoder.setColorType(colorType);
        decoder.setRawDataSettings(new RawDataSettings());
        decoder.getHeader().setColorPalette(null);
        decoder.getHeader().setDitheringMethod(0);
        decoder.getHeader().setColorConverter(null);
        decoder.getHeader().setLineSize((state.getFrameHeader().getPrecision() & 0xff) * state.getFrameHeader().getComponents().length * (state.getFrameHeader().getLineCount() & 0xFFFF));
        decoder.getHeader().setPixelFormat(pixelFormat);

        // Get the exporter that will return blocks of data.
        result.setExporter(new ImageExporter(decoder, jpegLoadOptions));
        result.getDataContainer().setMemoryScope(bindMemoryFrom);
        result.setColorType(colorType);

        // store the original data in the stream
        if (state.getStream().getLength() > 0) {
            // copy source stream to a data stream and return it
            state.getStream().seek(0, 0);
            result.setOriginalSource(new StreamSource(state.getStream()));
            result.setColorProfile(DefaultProfiles.getDefault());
        }
    }


    /**
     * Reads the LSE header parameters.
     *
     * @param reader The reader.
     *
     * @returns LseParameters
     */
    private static LseParameters readSofHeader(JpegStreamReader reader) {
        // Five consecutive 16-bit fields are read in order: maximum sample value, three thresholds
        // and the reset interval.
        LseParameters result = new LseParameters();
        int t = 0;
        int[] i = new int[]{t};
        reader.readUInt16(i);
        t = i[0];
        result.setMaximumSampleValue(t);
        i[0] = t;
        reader.readUInt16(i);
        t = i[0];
        result.setThreshold1(t);
        i[0] = t;
        reader.readUInt16(i);
        t = i[0];
        result.setThreshold2(t);
        i[0] = t;
        reader.readUInt16(i);
        t = i[0];
        result.setThreshold3(t);
        i[0] = t;
        reader.readUInt16(i);
        result.setResetInterval(i[0]);
        return result;
    }

    /**
     * Maps the color type set in the JPEG load options to the internal color type code.
     *
     * @param colorTransformCode color type from the load options
     * @returns internal color type code
     */
    private static int mapColorTransform(int colorTransformCode) {
        // Option codes map as follows: 0 to grayscale (0), 1 to YCbCr (3), 2 to CMYK (4), 3 to
        // YCCK (5) and 4 to RGB (2). Any other code falls to 1, which the builders also treat as
        // RGB.
        switch (colorTransformCode) {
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
     * Gets the metadata.
     *
     * @param exifStream The APP1 segment data.
     * @param exifHolder The EXIF data holder.
     * @param xmpHolder The XMP data holder.
     */
    private static void readMetadata(ByteStream exifStream, JpegExifData[] exifHolder, XmpData[] xmpHolder) {
        // The buffer arrives positioned at its end after writing, so it is rewound before the
        // signature is read.
        exifStream.seek(0, 0);
        // nameLen, 6, covers "Exif" plus the two bytes after it, and TIFF parsing starts at that
        // offset. xmpLen is the XMP namespace signature plus one terminator byte, 29 bytes.
        int nameLen = "Exif".length() + 2;
        int xmpLen = "http://ns.adobe.com/xap/1.0/".length() + 1;

        // Reads 29 bytes when the payload is longer than that, otherwise 6. A 20-byte payload
        // therefore reads 6 bytes and can only match the EXIF signature, and shorter payloads
        // yield whatever bytes exist.
        byte[] exifNameBuf = new byte[(int) exifStream.getLength() > xmpLen ? xmpLen : nameLen];
        exifStream.read(exifNameBuf, 0, exifNameBuf.length);
        String nhbsign = Encoding.getInstance().getString(exifNameBuf, 0, exifNameBuf.length);

        if (StringHelper.startsWith(nhbsign, "Exif")) {
            TiffDataReader reader;

            try {
                // ExifParser receives the whole payload array with the offset 6.
                reader = ExifParser.createReader(exifStream.toArray(), nameLen);
                exifHolder[0] = ExifParser.readExifData(reader);
                // assign BigEndian to ExifData;
                if (exifHolder[0] != null) {
                    // The big-endian flag is true exactly when the reader is a TiffStreamAware.
                    exifHolder[0].setBigEndian(TypeUtils.isInstance(reader, TiffStreamAware.class));
                }

            }
            catch (RuntimeException exc) {
                // EXIF parse errors are only logged at debug level. The holder keeps its previous
                // value when readExifData throws, because the assignment never happens.
                DebugTrace.logDebug(StringHelper.concat(new String[]{"Exception on JpegLoader.GetMetadata: ", exc.toString()}));
            }

        }
        else if (StringHelper.startsWith(nhbsign, "http://ns.adobe.com/xap/1.0/")) {
            StreamTextReader xmpParser = new StreamTextReader(Encoding.getInstance());
            // The XMP text starts right after the signature and its terminator and runs to the end
            // of the payload. Parse errors here are not caught locally and reach the catch in
            // parseJpegStream. Payloads matching neither signature change neither holder.
            exifStream.seek(xmpLen, 0);
            String xmpContent = xmpParser.readString(exifStream, (int) exifStream.getLength() - xmpLen);
            xmpHolder[0] = new XmpPacketParser(xmpContent).parse();
        }

    }

    /**
     * Skips the current segment using its length field.
     *
     * @param reader The reader.
     */
    private static void skipSegment(JpegStreamReader reader) {
        // The 16-bit length counts its own two bytes, so a field of 16 skips the next 14 bytes.
        int length = 0;
        int[] l = new int[]{length};
        reader.readUInt16(l);
        length = l[0];
        reader.skip(length - 2);
    }

    /**
     * Scans forward from the current position, locating each marker with readMarker and returning
     * true at the first -38. Any other marker has its big-endian length read and its body skipped.
     * Reaching the end of the stream first gives false.
     */
    static boolean hasEndOfImage(WrappedStream stream) {
        boolean hasEndOfImage = false;
        do {
            if (stream.getPosition() >= stream.getLength())
                break;

            if (readMarker(stream) == -38) {
                hasEndOfImage = true;
                break;
            } else if (stream.getPosition() >= stream.getLength())
                break;

            // Example: bytes 00 10 give a length of 16, and the seek moves 14 bytes past the
            // current position.
            int length = (stream.readByte() << 8) | stream.readByte();
            stream.seek(length - 2L, 1);

        } while (true);

        return hasEndOfImage;
    }

    @Override
    public final DisposableItem load(WrappedStream stream, LoadOptions loadOptions) {
        // The instance's memory scope, or rootScope when none is set, is bound to the loaded data.
        return this.loadJpegImage(stream, loadOptions, this.getLoadOptions());
    }

    /**
     * Returns null when the marker was never recorded in the cache.
     */
    public static CdrCharFlags getCachedItem(byte marker, ByteArrayCache<CdrCharFlags> cache) {
        CdrCharFlags[] ret = new CdrCharFlags[]{null};
        cache.tryGetValue(marker, ret);
        return ret[0];
    }

    /**
     * Stream Read(byte[]) analogue with checking for EOF
     *
     * @param stream The stream.
     * @param buffer byte buffer - 1 byte length
     * @returns true - if EOF is not reached.
     */
    private static boolean readByteChecked(WrappedStream stream, byte[] buffer) {
        // readByte signals the end of the stream with -1; the buffer is then zeroed and false is
        // returned.
        int temp = stream.readByte();

        if (temp == -1) {
            buffer[0] = 0;
            return false;
        }

        buffer[0] = (byte) temp;
        return true;
    }


    /**
     * Detect color type - for some decoding settings
     *
     * @param frameHeader The frame header
     */
    private static int detectColorType(FrameHeader frameHeader, AdobeSegment adobe, JfifData jfifData, ExifData header, XmpData xmpData) {
        // The checks run in a fixed order and the first rule that matches wins.
        FrameComponent[] components = frameHeader.getComponents();
        int cc = components.length;

        // With JFIF data, 1 component gives grayscale and 3 give YCbCr; other counts fall through
        // to the next checks.
        if (jfifData != null) {
            if (cc == 1) {
                return 0;
            }
            else if (cc == 3) {
                return 3;
            }
        }

        // When an Adobe segment is present, its transform decides the type or the method throws,
        // and none of the heuristics below are consulted.
        if (adobe != null) {
            if ((adobe.getTransform() & 0xff) == 2 && cc == 4) {
                return 5;
            }
            if ((adobe.getTransform() & 0xff) == 1 && cc == 3) {
                return 3;
            }
            if ((adobe.getTransform() & 0xff) == 0) {
                if (cc == 1) {
                    return 0;
                }
                if (cc == 3) {
                    return 2;
                }
                if (cc == 4) {
                    return 4;
                }
            }
            throw new ColorTypeDetectionException(adobe, jfifData, header, xmpData);
        }

        // Otherwise a single component is always grayscale.
        if (cc == 1) {
            return 0;
        }

        // For frames read under -9 with 3 components, RGB is chosen when there is no EXIF data, or
        // when the EXIF data is a JpegExifData with none of tags 529, 530 and 531. With such a
        // tag, or EXIF of another type, detection continues below.
        if (frameHeader.getMarker() == -9 && cc == 3) {
            if (header == null) {
                return 2;
            }

            JpegExifData exifPicture = TypeUtils.castAs(header, JpegExifData.class);
            if (exifPicture != null) {
                boolean hasYccConversionTag = false;
                // YCbCr coefficients, subsampling and positioning tags
                for (TiffDataType tdt : exifPicture.getTags()) {
                    if (tdt.getTagId() == 531 ||
                            tdt.getTagId() == 529 ||
                            tdt.getTagId() == 530) {
                        hasYccConversionTag = true;
                        break;
                    }
                }
                if (!hasYccConversionTag) {
                    return 2;
                }
            }
        }

        if (cc == 3) {
            // Component ids 1, 2, 3 select YCbCr, and ids 'R', 'G', 'B' select RGB; any other id
            // pattern falls to the sampling check.
            if (((components[0].getId() & 0xff) == 1) && ((components[1].getId() & 0xff) == 2) && ((components[2].getId() & 0xff) == 3)) {
                return 3;
            }
            if (((components[0].getId() & 0xff) == 'R') && ((components[1].getId() & 0xff) == 'G') && ((components[2].getId() & 0xff) == 'B')) {
                return 2;
            }
        }

        // Any sampling factor above 1 counts as subsampled: 3 components then give YCbCr and 4
        // give YCCK. When every factor is 1, 3 components give RGB and 4 give CMYK. Example: ids
        // 0, 1, 2 with sampling 2x2, 1x1, 1x1 yield 3.
        boolean unequalBlocks = false;
        for (FrameComponent c : components) {
            if (((c.getHorizontalSampling() & 0xff) > 1) || ((c.getVerticalSampling() & 0xff) > 1)) {
                unequalBlocks = true;
                break;
            }
        }
        if (unequalBlocks) {
            if (cc == 3) {
                return 3;
            }
            if (cc == 4) {
                return 5;
            }
        }
        else {
            if (cc == 3) {
                return 2;
            }
            if (cc == 4) {
                return 4;
            }
        }

        // Reached for component counts other than 1, 3 and 4, such as 2.
        throw new ColorTypeDetectionException(adobe, jfifData, header, xmpData);
    }

    /**
     * Updates the cache by appending new marker position
     *
     * @param cache The cache.
     * @param marker The marker.
     * @param position The position.
     */
    private static void updateCache(ByteArrayCache<CdrCharFlags> cache, byte marker, int position) {
        CdrCharFlags[] ary = new CdrCharFlags[]{null};
        // The lookup writes into the one-element array; on a miss a new entry is created and added
        // under this marker.
        boolean doesNotExists = !cache.tryGetValue(marker, ary);
        if (doesNotExists) {
            ary[0] = new CdrCharFlags();
            cache.add(marker, ary[0]);
        }
        // Positions are appended in parse order, so repeated markers accumulate several positions.
        ary[0].add(position);
    }

    private static class WeakSourceHolder implements StreamSourceProvider {

        /**
         * The image is held only weakly, and every method dereferences it at call time, so the
         * holder never keeps the image reachable on its own.
         */
        WeakSourceHolder(JpegImage image) {
            this.imageRef = new WeakReference<JpegImage>(image);
        }

        private WeakReference<JpegImage> imageRef;


        @Override
        public final StreamSource getPrimaryStream() {
            return this.imageRef.get().getSecondarySource();
        }


        @Override
        public final boolean isValid() {
            // Reports whether the referenced image is streamed.
            return this.imageRef.get().isStreamed();
        }

        @Override
        public final StreamSource getSecondaryStream() {
            return this.imageRef.get().getPrimarySource();
        }
    }

}
