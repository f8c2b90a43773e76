/*
 * Turns an image stream or a format into a reader-backed codec and reads its frames, and builds a
 * cached table of format descriptors. A static factory picks a reader, first by matching the
 * stream's leading bytes against built-in signatures and then through ImageIO's registered
 * readers. It attaches that reader to a new instance and records the matching ImageFormat. After
 * setInput hands the same object to the reader (and writer), readFrame and nextFrame walk the
 * images by a running index and wrap each in an ImageFrame2 with DPI, metadata and a pixel-format
 * kind. The descriptor table merges the built-in readers with ImageIO readers found by MIME type
 * and is shared by all instances through a static cache.
 */
package com.belvovio.search.internal.c.a.t.private_.imaging;

import com.belvovio.search.internal.c.a.t.exceptions.IORuntimeException;
import com.belvovio.search.internal.c.a.t.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.bmp.BmpImageReader;
import com.belvovio.search.internal.c.a.t.private_.bmp.BmpImageWriter;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.MapEntry;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Convert;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;
import com.belvovio.search.internal.c.a.t.private_.convert.LocaleHelper;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.imaging2.FormatDescriptor;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageFormat;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageFrame2;
import com.belvovio.search.internal.c.a.t.private_.imaging2.PixelFormatKind;
import com.belvovio.search.internal.c.a.t.private_.gif.GifImageReader;
import com.belvovio.search.internal.c.a.t.private_.gif.GifImageWriter;
import com.belvovio.search.internal.c.a.t.private_.icon.IconImageReader;
import com.belvovio.search.internal.c.a.t.private_.icon.IconImageWriter;
import com.belvovio.search.internal.c.a.t.private_.jpeg.JpegImageReader;
import com.belvovio.search.internal.c.a.t.private_.jpeg.JpegImageWriter;
import com.belvovio.search.internal.c.a.t.private_.jpegdecoder.JpegDecoder;
import com.belvovio.search.internal.c.a.t.private_.pngdecoder.PngImageReader;
import com.belvovio.search.internal.c.a.t.private_.pngencoder.PngImageWriter;
import com.belvovio.search.internal.c.a.t.private_.ref.Ref2;
import com.belvovio.search.internal.c.a.t.private_.tiff2.TiffImageReader;
import com.belvovio.search.internal.c.a.t.private_.tiff2.TiffImageWriter;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.SignatureBytes;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageReaderWriterSpi;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageInputStream;

/**
 * Wraps at most one ImageReader and one ImageWriter; close disposes both and drops them.
 */
public class ImageCodec implements Closeable2
{
    /**
     * Set through setReader, which also recomputes provider from the reader's MIME types.
     */
    private ImageReader reader = null;
    private ImageWriter writer = null;
    /**
     * Passed to the reader as its input and to the writer as its output; readFrame also casts it
     * to ImageInputStream when it has to read DPI itself.
     */
    private Object input = null;
    /**
     * Format of the current reader or writer; null when no descriptor MIME string matches, and
     * left unchanged by close.
     */
    private ImageFormat provider = null;
    /**
     * Zero-based index of the image readFrame reads; only nextFrame advances it.
     */
    private int imageIndex = 0;
    private boolean disposed = false;
    /**
     * Built-in format details keyed by FormatId, filled for six formats in the static block; EMF
     * and WMF have no entry.
     */
    private static java.util.HashMap<FormatId, ImageCodec.FormatInfo> formats = new java.util.HashMap<FormatId, FormatInfo>(6);
    /**
     * Lazily built by getDecoderInfos and reused for every later call; maps FormatId to
     * FormatDescriptor.
     */
    private static java.util.HashMap decoderInfoCache = null;
    private static HashMap encoderInfoCache = null;
    /**
     * Fixed identifiers for the eight formats; lookups compare against copies, so they depend on
     * FormatId comparing by value.
     */
    static FormatId BMP_ID = new FormatId("557cf400-1a04-11d3-9a73-0000f81ef32e");
    static FormatId JPEG_ID = new FormatId("557cf401-1a04-11d3-9a73-0000f81ef32e");
    static FormatId GIF_ID = new FormatId("557cf402-1a04-11d3-9a73-0000f81ef32e");
    static FormatId EMF_ID = new FormatId("557cf403-1a04-11d3-9a73-0000f81ef32e");
    static FormatId WMF_ID = new FormatId("557cf404-1a04-11d3-9a73-0000f81ef32e");
    static FormatId TIFF_ID = new FormatId("557cf405-1a04-11d3-9a73-0000f81ef32e");
    static FormatId PNG_ID = new FormatId("557cf406-1a04-11d3-9a73-0000f81ef32e");
    static FormatId ICO_ID = new FormatId("557cf407-1a04-11d3-9a73-0000f81ef32e");
    private static final FormatId[] ALL_IDS = { BMP_ID, JPEG_ID, GIF_ID, EMF_ID, WMF_ID, TIFF_ID, PNG_ID, ICO_ID };

    /**
     * MIME string per format id; a key may hold several comma-separated types, and WMF appears
     * under two keys.
     */
    private static final Dictionary2<String, FormatId> MIME_TYPE_IDS = new Dictionary2<String, FormatId>() {
        {
            // The whole comma-joined text is one key, and it becomes the descriptor's MIME string,
            // which findProviderByMime searches by substring.
            addItem("image/bmp, image/x-bmp, image/x-windows-bmp", BMP_ID);
            addItem("image/png", PNG_ID);
            addItem("image/gif", GIF_ID);
            addItem("image/jpeg", JPEG_ID);
            addItem("image/tiff", TIFF_ID);
            addItem("image/x-emf", EMF_ID);
            addItem("windows/metafile", WMF_ID);
            addItem("image/x-wmf", WMF_ID);
            addItem("image/vnd.microsoft.icon, image/x-icon", ICO_ID);
        }
    };

    /**
     * Default DPI per provider name, used only when neither the image nor the stream supplies one.
     */
    private static final Dictionary2<String, ImageCodec.DpiSettings> DEFAULT_DPI = new Dictionary2<String, DpiSettings>()
    {
        {
            addItem("Bmp", new DpiSettings(96, 96, 1.0F));
            addItem("Jpeg", new DpiSettings(72, 72, 1.0F));
            addItem("Png", new DpiSettings(96, 96, 1.0F));
            addItem("Tiff", new DpiSettings(96, 96, 1.0F));
        }
    };

    /**
     * Each MAGIC array pairs row by row with the MASK array of the same format, and each pattern
     * row has the same length as its mask row.
     */
    static byte[][] BMP_MAGIC = { SignatureBytes.toBytes(new int[] { 66, 77 }, null) };
    static byte[][] BMP_MASK = { SignatureBytes.toBytes(new int[] { 255, 255 }, null) };
    static byte[][] JPEG_MAGIC = { SignatureBytes.toBytes(new int[] { 255, 216 }, null) };
    static byte[][] JPEG_MASK = { SignatureBytes.toBytes(new int[] { 255, 255 }, null) };
    static byte[][] PNG_MAGIC = { SignatureBytes.toBytes(new int[] { 137, 80, 78, 71, 13, 10, 26, 10 }, null) };
    static byte[][] PNG_MASK = { SignatureBytes.toBytes(new int[] { 255, 255, 255, 255, 255, 255, 255, 255 }, null) };
    /**
     * GIF and TIFF carry two pattern rows each, with two matching mask rows.
     */
    static byte[][] GIF_MAGIC = { SignatureBytes.toBytes(new int[] { 71, 73, 70, 56, 57, 97 }, null), SignatureBytes.toBytes(new int[] { 71, 73, 70, 56, 55, 97 }, null) };
    static byte[][] GIF_MASK = { SignatureBytes.toBytes(new int[] { 255, 255, 255, 255, 255, 255 }, null), SignatureBytes.toBytes(new int[] { 255, 255, 255, 255, 255, 255 }, null) };
    static byte[][] ICO_MAGIC = { SignatureBytes.toBytes(new int[] { 0, 0, 1, 0 }, null) };
    static byte[][] ICO_MASK = { SignatureBytes.toBytes(new int[] { 255, 255, 255, 255 }, null) };
    /**
     * detectFormat repeats these signature tests inline rather than reading the tables, so a
     * change here must be mirrored there.
     */
    static byte[][] TIFF_MAGIC = { SignatureBytes.toBytes(new int[] { 73, 73 }, null), SignatureBytes.toBytes(new int[] { 77, 77 }, null) };
    static byte[][] TIFF_MASK = { SignatureBytes.toBytes(new int[] { 255, 255 }, null), SignatureBytes.toBytes(new int[] { 255, 255 }, null) };
    static byte[][] WMF_MAGIC = { SignatureBytes.toBytes(new int[] { 215, 205, 198, 154 }, null) };
    static byte[][] WMF_MASK = { SignatureBytes.toBytes(new int[] { 255, 255, 255, 255 }, null) };
    /**
     * Only the last four positions of the EMF mask are non-zero, so only those positions of the
     * pattern are masked in.
     */
    static byte[][] EMF_MAGIC = { SignatureBytes.toBytes(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 32, 69, 77, 70 }, null) };
    static byte[][] EMF_MASK = { SignatureBytes.toBytes(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 255, 255, 255, 255 }, null) };
    /**
     * Chooses which of the two JPEG readers createReaderFor builds.
     */
    private static boolean useLegacyJpegReader = false;

    /**
     * Registers the six formats that have built-in readers and writers; the first description
     * names the reader and the second the writer.
     */
    static
    {
        formats.put(BMP_ID,
                new FormatInfo(new String[] { "Acme BMP image reader", "Acme BMP image writer" }, 1, new String[] { "bmp" },
                        new String[] { "bmp", "BMP" }, new String[] { "image/bmp" }));
        formats.put(PNG_ID,
                new FormatInfo(new String[] { "Acme PNG image reader", "Acme PNG image writer" }, 1, new String[] { "png" },
                        new String[] { "png", "PNG" }, new String[] { "image/png", "image/x-png" }));
        formats.put(JPEG_ID,
                new FormatInfo(new String[] { "Acme JPEG image reader", "Acme JPEG image writer" }, 1,
                        new String[] { "jpg", "jpeg" }, new String[] { "JPEG", "jpeg", "JPG", "jpg" },
                        new String[] { "image/jpeg", "image/jpg" }));
        formats.put(GIF_ID,
                new FormatInfo(new String[] { "Acme GIF image reader", "Acme GIF image writer" }, 1, new String[] { "gif" },
                        new String[] { "gif", "GIF" }, new String[] { "image/gif" }));
        formats.put(TIFF_ID,
                new FormatInfo(new String[] { "Acme TIFF image reader", "Acme TIFF image writer" }, 1,
                        new String[] { "tif", "tiff" }, new String[] { "tif", "TIF", "tiff", "TIFF" }, new String[] { "image/tiff" }));
        formats.put(ICO_ID,
                new FormatInfo(new String[] { "Acme ICON image reader", "Acme ICON image writer" }, 1, new String[] { "ico" },
                        new String[] { "ico", "ICO" }, new String[] { "image/vnd.microsoft.icon, image/x-icon" }));
    }

    protected ImageCodec()
    {

    }

    public ImageReader getReader()
    {
        return reader;
    }
    /**
     * A null value clears the reader but keeps the old provider.
     */
    void setReader(ImageReader value)
    {
        reader = value;
        if (value == null)
            return;
        // A reader without an originating provider leaves provider as it was; createReader then
        // sets it from the format id anyway.
        if (value.getOriginatingProvider() != null)
            provider = findProviderByMime(value.getOriginatingProvider().getMIMETypes());
    }

    public ImageWriter getWriter()
    {
        return writer;
    }
    void setWriter(ImageWriter value)
    {
        writer = value;
        if (value == null)
            return;
        if (value.getOriginatingProvider() != null)
            provider = findProviderByMime(value.getOriginatingProvider().getMIMETypes());
    }


    Object getInput()
    {
        return input;
    }
    /**
     * A null value is stored but not forwarded, so the reader and writer keep their previous input
     * and output.
     */
    public void setInput(Object value)
    {
        input = value;
        if (value == null)
            return;
        if (getReader() != null)
            getReader().setInput(value);
        if (getWriter() != null)
            getWriter().setOutput(value);
    }

    /**
     * Returns null when the signature is not recognized and ImageIO has no reader for the stream
     * either.
     */
    public static ImageCodec forStream(ImageInputStream stream)
    {
        ImageCodec codec = detectFormat(stream);
        // A codec from this fallback gets its provider only from the MIME lookup in setReader,
        // which can leave it null.
        if (codec == null)
            codec = firstReader(ImageIO.getImageReaders(stream));

        return codec;
    }

    // Recognizes the format from the first eight bytes of the stream.
    private static ImageCodec detectFormat(ImageInputStream stream)
    {
        FormatId formatId;
        try
        {
            // Streams shorter than eight bytes make readFully throw EOFException, an IOException,
            // so the method returns null.
            byte[] magicBytes = new byte[8];
            // mark and reset put the stream back at its start, so the chosen reader sees the
            // header bytes.
            stream.mark();
            stream.readFully(magicBytes);
            stream.reset();

            // Java bytes are signed, so the PNG test uses -119 for 137 and the JPEG test uses -1
            // and -40 for 255 and 216.
            if ((magicBytes[0] == 66) && (magicBytes[1] == 77))
                formatId = BMP_ID.copy();
            else if ((magicBytes[0] == -119) && (magicBytes[1] == 80) && (magicBytes[2] == 78) && (magicBytes[3] == 71) && (magicBytes[4] == 13) && (magicBytes[5] == 10) && (magicBytes[6] == 26) && (magicBytes[7] == 10))
                formatId = PNG_ID.copy();
            else if ((magicBytes[0] == -1) && (magicBytes[1] == -40))
                formatId = JPEG_ID.copy();
            else if ((magicBytes[0] == 71) && (magicBytes[1] == 73) && (magicBytes[2] == 70) && (magicBytes[3] == 56) && ((magicBytes[4] == 55) || (magicBytes[4] == 57)) && (magicBytes[5] == 97))
                formatId = GIF_ID.copy();
            else if (((magicBytes[0] == 73) && (magicBytes[1] == 73) && (magicBytes[2] == 42) && (magicBytes[3] == 0)) || ((magicBytes[0] == 77) && (magicBytes[1] == 77) && (magicBytes[2] == 0) && (magicBytes[3] == 42)))
                formatId = TIFF_ID.copy();
            else if ((magicBytes[0] == 0) && (magicBytes[1] == 0) && (magicBytes[3] == 0) && ((magicBytes[2] == 1) || (magicBytes[2] == 2)) && (magicBytes[4] > 0))
                formatId = ICO_ID.copy();
            else
                return null;
        }
        catch (IOException ex) {
            // Read errors count as an unknown format, letting forStream fall back to ImageIO.
            return null;
        }
        // Returns null for a recognized id with no built-in reader, which cannot happen for the
        // six ids chosen above.
        return createReader(formatId);
    }
    /**
     * Null or unknown providers give FormatId.undefined; no built-in reader exists for it, and the
     * MIME fallback then throws NotSupportedException.
     */
    public static ImageCodec forProvider(ImageFormat provider)
    {
        FormatId formatId = getIdForProvider(provider).copy();
        ImageCodec codec = createReader(formatId);
        // EMF and WMF reach this fallback, since createReaderFor has no reader for them.
        if (codec == null)
            codec = createReaderByMime(formatId);
        return codec;
    }

    /**
     * Returns null when no built-in reader exists for the id.
     */
    private static ImageCodec createReader(FormatId formatId)
    {
        ImageReader reader = createReaderFor(formatId);
        if (reader != null)
        {
            ImageCodec codec = new ImageCodec();
            codec.setReader(reader);
            // Assigned after setReader so the id-based provider replaces whatever the MIME lookup
            // in setReader produced.
            codec.provider = getProviderById(formatId);
            return codec;
        }

        return null;
    }

    /**
     * Either returns a codec or throws NotSupportedException; it never returns null.
     */
    private static ImageCodec createReaderByMime(FormatId formatId)
    {
        ImageCodec codec = null;
        try
        {
            // Any failure, including requireInfo's own NotSupportedException, is swallowed here
            // and reported by the check below.
            codec = firstReader(ImageIO.getImageReadersByMIMEType(requireInfo(formatId.copy()).getMimeType()));
        }
        catch (Exception ex)
        {
        }

        // The message uses the provider's text when the id is known, else the id's text.
        if (codec == null)
        {
            ImageFormat provider = getProviderById(formatId.copy());
            String providerName = provider != null ? provider.toString() : formatId.toString();
            throw new NotSupportedException(StringMethods.format("The '{0}' format decoder is not installed.", new Object[] { providerName }));
        }

        return codec;
    }

    /**
     * Takes only the first reader the iterator offers; an empty iterator gives null.
     */
    private static ImageCodec firstReader(Iterator iterator)
    {
        if (!iterator.hasNext()) {
            return null;
        }
        ImageCodec codec = new ImageCodec();
        codec.setReader((ImageReader)iterator.next());
        return codec;
    }
    /**
     * The first call builds the descriptors from the built-in readers, then adds ImageIO readers
     * only for ids not yet present.
     */
    public static HashMap getDecoderInfos()
    {
        // The cache is built once per class and returned as the same map every time, so changes
        // callers make to it are shared.
        if (decoderInfoCache == null)
        {
            HashMap map = new HashMap(10);
            Iterator iterator = MIME_TYPE_IDS.entryIterator();
            while (iterator.hasNext())
            {
                MapEntry entry = (MapEntry)iterator.next();
                FormatId formatId = (FormatId)entry.getValue();
                FormatDescriptor formatDescriptor = buildInfo(formatId, (String)entry.getKey(), true);
                // EMF and WMF drop out here, because buildInfo returns null when no built-in
                // reader exists.
                if ((formatDescriptor == null) || (formatDescriptor.getFilenameExtension() == null)) {
                    continue;
                }
                map.put(formatId.copy(), formatDescriptor);
            }

            // Entries for the same id from two MIME keys overwrite each other, so the last one
            // iterated wins.
            HashMap map1 = new ImageIoProviderCatalog().buildMap();
            // ImageIO entries never replace a built-in one.
            for (FormatId id : (Set<FormatId>)map1.keySet())
                if (!map.containsKey(id.clone()))
                    map.put(id.clone(), map1.get(id));

            decoderInfoCache = map;
        }

        return decoderInfoCache;
    }
    /**
     * Produces a descriptor for one format from built-in data; returns null when no built-in
     * reader (or writer) exists.
     */
    private static FormatDescriptor buildInfo(FormatId formatId, String mime, boolean forReading)
    {
        FormatDescriptor info = new FormatDescriptor();
        info.setClassId(formatId.copy());
        // Needs a known provider for the id; an id outside the eight would fail here.
        info.setFormatId(getProviderById(formatId.copy()).getGuid().copy());
        info.setMimeType(mime);

        ImageReader reader = null;
        ImageWriter writer = null;
        if (forReading)
            reader = createReaderFor(formatId.copy());
        else
            writer = createWriterFor(formatId.copy());

        // This early return guarantees the formats lookup below only runs for the six ids that
        // have entries.
        if ((reader == null) && (writer == null))
            return null;

        // descriptions[0] names the reader and descriptions[1] the writer.
        ImageCodec.FormatInfo formatInfo = (ImageCodec.FormatInfo)formats.get(formatId.copy());
        info.setCodecName(forReading ? formatInfo.descriptions[0] : formatInfo.descriptions[1]);
        // Suffixes join as "*.jpg;*.jpeg" for JPEG or "*.tif;*.tiff" for TIFF.
        for (String suffix : formatInfo.suffixes)
        {
            if (info.getFilenameExtension() != null)
                info.setFilenameExtension(info.getFilenameExtension() + ";*." + suffix);
            else
                info.setFilenameExtension("*." + suffix);
        }

        // Starts from a fixed flag value and adds 0x2 for a reader or 0x1 for a writer, so a
        // reading descriptor ends with 65540 | 2 = 65542.
        info.setFlags(65540);
        if (reader != null)
            info.setFlags(info.getFlags() | 0x2);
        else {
            info.setFlags(info.getFlags() | 0x1);
        }

        // getSignatures fills these two holders; they stay null only for a null provider.
        Ref2 mask = new Ref2(null);
        Ref2 signature = new Ref2(null);
        getSignatures(getProviderById(formatId), mask, signature);

        info.setSignatureMasks((byte[][])mask.value);
        info.setSignaturePatterns((byte[][])signature.value);

        // Format names join with ';', for example "gif;GIF".
        info.setFormatDescription(StringMethods.joinStrings(";", formatInfo.formatNames));

        // The version comes from the static capabilities value, which is 1 for every built-in
        // format.
        info.setVersion(formatInfo.capabilities);

        return info;
    }

    /**
     * Throws NotSupportedException when the cached table has no descriptor for the id.
     */
    static FormatDescriptor requireInfo(FormatId formatId)
    {
        FormatDescriptor info = (FormatDescriptor)getDecoderInfos().get(formatId.copy());
        if (info == null)
        {
            ImageFormat provider = getProviderById(formatId.copy());
            String providerName = provider != null ? provider.toString() : formatId.toString();
            throw new NotSupportedException(StringMethods.format("The '{0}' format decoder is not installed.", new Object[] { providerName }));
        }
        return info;
    }

    /**
     * Returns the first descriptor whose MIME string contains any given type; the HashMap's
     * iteration order decides which wins if several match.
     */
    private static ImageFormat findProviderByMime(String[] mimes)
    {
        for (FormatDescriptor info : (Collection<FormatDescriptor>)getDecoderInfos().values())
            for (int i = 0; i < mimes.length; i++)
                if (info.getMimeType().contains(mimes[i]))
                    return getProviderById(info.getClassId());

        return null;
    }
    /**
     * Returns null for FormatId.undefined and any id outside the eight.
     */
    public static ImageFormat getProviderById(FormatId formatId)
    {
        if (formatId.equals(BMP_ID.copy()))
            return ImageFormat.getBmp();
        if (formatId.equals(JPEG_ID.copy()))
            return ImageFormat.getJpeg();
        if (formatId.equals(GIF_ID.copy()))
            return ImageFormat.getGif();
        if (formatId.equals(EMF_ID.copy()))
            return ImageFormat.getEmf();
        if (formatId.equals(WMF_ID.copy()))
            return ImageFormat.getWmf();
        if (formatId.equals(TIFF_ID.copy()))
            return ImageFormat.getTiff();
        if (formatId.equals(PNG_ID.copy()))
            return ImageFormat.getPng();
        if (formatId.equals(ICO_ID.copy())) {
            return ImageFormat.getIcon();
        }
        return null;
    }
    /**
     * Maps a provider back to its id by comparing GUIDs; null or unrecognized providers give
     * FormatId.undefined.
     */
    public static FormatId getIdForProvider(ImageFormat provider)
    {
        if (provider == null)
            return FormatId.undefined;
        if (provider.getGuid().equals(ImageFormat.getBmp().getGuid().copy()))
            return BMP_ID;
        if (provider.getGuid().equals(ImageFormat.getJpeg().getGuid().copy()))
            return JPEG_ID;
        if (provider.getGuid().equals(ImageFormat.getGif().getGuid().copy()))
            return GIF_ID;
        if (provider.getGuid().equals(ImageFormat.getEmf().getGuid().copy()))
            return EMF_ID;
        if (provider.getGuid().equals(ImageFormat.getWmf().getGuid().copy()))
            return WMF_ID;
        if (provider.getGuid().equals(ImageFormat.getTiff().getGuid().copy()))
            return TIFF_ID;
        if (provider.getGuid().equals(ImageFormat.getPng().getGuid().copy()))
            return PNG_ID;
        if (provider.getGuid().equals(ImageFormat.getIcon().getGuid().copy())) {
            return ICO_ID;
        }
        return FormatId.undefined;
    }

    /**
     * Fills mask and magic with the shared static arrays, so callers must not change their
     * contents.
     */
    public static void getSignatures(ImageFormat provider, Ref2<byte[][]> mask, Ref2<byte[][]> magic)
    {
        // A null provider leaves both holders untouched.
        if (provider == null)
            return;
        if (provider.getGuid().equals(ImageFormat.getBmp().getGuid().copy()))
        {
            mask.value = BMP_MASK;
            magic.value = BMP_MAGIC;
        }
        else if (provider.getGuid().equals(ImageFormat.getJpeg().getGuid().copy()))
        {
            mask.value = JPEG_MASK;
            magic.value = JPEG_MAGIC;
        }
        else if (provider.getGuid().equals(ImageFormat.getGif().getGuid().copy()))
        {
            mask.value = GIF_MASK;
            magic.value = GIF_MAGIC;
        }
        else if (provider.getGuid().equals(ImageFormat.getEmf().getGuid().copy()))
        {
            mask.value = EMF_MASK;
            magic.value = EMF_MAGIC;
        }
        else if (provider.getGuid().equals(ImageFormat.getWmf().getGuid().copy()))
        {
            mask.value = WMF_MASK;
            magic.value = WMF_MAGIC;
        }
        else if (provider.getGuid().equals(ImageFormat.getTiff().getGuid().copy()))
        {
            mask.value = TIFF_MASK;
            magic.value = TIFF_MAGIC;
        }
        else if (provider.getGuid().equals(ImageFormat.getPng().getGuid().copy()))
        {
            mask.value = PNG_MASK;
            magic.value = PNG_MAGIC;
        }
        else if (provider.getGuid().equals(ImageFormat.getIcon().getGuid().copy()))
        {
            mask.value = ICO_MASK;
            magic.value = ICO_MAGIC;
        }
        else
        {
            // An unrecognized provider gets empty arrays rather than null.
            mask.value = new byte[0][];
            magic.value = new byte[0][];
        }
    }
    /**
     * GIF is reported as animated and ICO as multi-resolution; every other case, including no
     * provider, uses the default.
     */
    private PixelFormatKind getPixelFormatKind()
    {
        if (getProvider() == null) {
            return PixelFormatKind.getDefault();
        }
        if (getProvider().getGuid().equals(ImageFormat.getBmp().getGuid().copy())) {
            return PixelFormatKind.getDefault();
        }
        if (getProvider().getGuid().equals(ImageFormat.getJpeg().getGuid().copy())) {
            return PixelFormatKind.getDefault();
        }
        if (getProvider().getGuid().equals(ImageFormat.getGif().getGuid().copy())) {
            return PixelFormatKind.getAnimated();
        }
        if (getProvider().getGuid().equals(ImageFormat.getEmf().getGuid().copy())) {
            return PixelFormatKind.getDefault();
        }
        if (getProvider().getGuid().equals(ImageFormat.getWmf().getGuid().copy())) {
            return PixelFormatKind.getDefault();
        }
        if (getProvider().getGuid().equals(ImageFormat.getTiff().getGuid().copy())) {
            return PixelFormatKind.getDefault();
        }
        if (getProvider().getGuid().equals(ImageFormat.getPng().getGuid().copy())) {
            return PixelFormatKind.getDefault();
        }
        if (getProvider().getGuid().equals(ImageFormat.getIcon().getGuid().copy())) {
            return PixelFormatKind.getMultiResolution();
        }
        return PixelFormatKind.getDefault();
    }
    /**
     * Returns null once imageIndex is at or past the reader's image count.
     */
    public ImageFrame2 readFrame()
    {
        Image mainImage = readImageAt(imageIndex);
        if (mainImage == null)
            return null;

        // No thumbnail is ever supplied to the frame.
        Image[] thumbImage = null;

        // Metadata read failures are ignored and leave the frame's metadata null.
        IIOMetadata metadata = null;
        try
        {
            metadata = getMetadata(imageIndex);
        }
        catch (RuntimeException ex)
        {

        }
        // Prefers DPI properties carried by the decoded image; when dpiX is present, dpiY is
        // expected to be present too.
        float[] dpi = null;
        Object res = ((BufferedImage)mainImage).getProperty("dpiX");
        // getProperty returns Image.UndefinedProperty for a missing name, so this branch handles
        // images that carry no DPI.
        if (!res.equals(Image.UndefinedProperty)) {
            float dpiX = ((Float)res).floatValue();
            float dpiY = ((Float)((BufferedImage)mainImage).getProperty("dpiY")).floatValue();
            dpi = new float[] { dpiX, dpiY };
        }
        else {
            // An empty result from the stream falls back to the per-format defaults, which may be
            // 0 on both axes.
            dpi = ImageConverter.readDpi((ImageInputStream)getInput());
            if (dpi.length == 0)
                dpi = defaultDpi();
        }
        ImageFrame2 frame = new ImageFrame2(mainImage, thumbImage, getProvider(), dpi[0], dpi[1], getPixelFormatKind());

        frame.setMetadata(metadata);

        // Only depths above 32 set the pixelFormat property: 48 picks one fixed code and every
        // other depth picks the other.
        res = ((BufferedImage)mainImage).getProperty("bitspPixel");
        if (!res.equals(Image.UndefinedProperty))
        {
            int pixelFormat = ((Integer)res).intValue();
            if (pixelFormat > 32)
                frame.setProperty("pixelFormat", Integer.valueOf(pixelFormat == 48 ? 2498570 : 3424269));
        }

        return frame;
    }

    private float[] defaultDpi() {
        ImageCodec.DpiSettings[] found = { null };
        if (getProvider() != null)
            DEFAULT_DPI.tryGetValue(getProvider().toString(), found);

        // No provider, or a provider name with no entry, gives 0 for both axes.
        DpiSettings dpiSettings = found[0];
        if (dpiSettings == null) {
            return new float[] { 0.0F, 0.0F };
        }
        float[] result = new float[2];
        // Each axis is dpi times scale: Bmp gives 96 * 1.0 = 96, and Jpeg gives 72 * 1.0 =
        // 72.
        result[0] = (dpiSettings.dpiX * dpiSettings.scale);
        result[1] = (dpiSettings.dpiY * dpiSettings.scale);
        return result;
    }

    /**
     * The index grows before the read, so readFrame then nextFrame read images 0 and 1; the index
     * keeps growing even after null results.
     */
    public ImageFrame2 nextFrame()
    {
        imageIndex += 1;
        return readFrame();
    }
    /**
     * Throws when no input was set; returns null rather than throwing when the index is out of
     * range.
     */
    private Image readImageAt(int index)
    {
        if (getInput() == null)
            throw new RuntimeException("Input stream not specified");
        // Checked before reading, so an out-of-range index gives null instead of a reader
        // exception.
        if (!hasImage(index)) {
            return null;
        }
        try {
            return getReader().read(index);
        } catch (IOException ex) {
            // IOException is rethrown unchecked, with the cause kept.
            throw new IORuntimeException(ex.getMessage(), ex);
        }
    }

    private boolean hasImage(int index) {
        try
        {
            // Passing true lets the reader scan the stream to find the exact count, which can cost
            // a full pass.
            return index < getReader().getNumImages(true);
        } catch (IOException ex) {
            throw new IORuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Throws when no input was set; IOException is rethrown unchecked.
     */
    private IIOMetadata getMetadata(int index) {
        if (getInput() == null)
            throw new RuntimeException("Input stream not specified");
        try
        {
            return getReader().getImageMetadata(index);
        } catch (IOException ex) {
            throw new IORuntimeException(ex.getMessage(), ex);
        }
    }

    public ImageFormat getProvider()
    {
        return provider;
    }

    /**
     * Disposing through setReader(null) and setWriter(null) leaves provider set; a second close
     * does nothing.
     */
    @Override
    public void close()
    {
        if (getReader() != null)
        {
            getReader().dispose();
            setReader(null);
        }
        if (getWriter() != null)
        {
            getWriter().dispose();
            setWriter(null);
        }
    }
    /**
     * Returns null for EMF, WMF and any other id, which makes callers skip or fall back to
     * ImageIO.
     */
    private static ImageReader createReaderFor(FormatId formatId) {
        if (BMP_ID.equals(formatId))
            return new BmpImageReader(null);
        if (PNG_ID.equals(formatId))
            return new PngImageReader(null);
        if (JPEG_ID.equals(formatId)) {
            // The legacy JPEG reader is used only when the flag is set.
            if (useLegacyJpegReader)
                return new JpegImageReader(null);
            return new JpegDecoder(null);
        }
        if (GIF_ID.equals(formatId))
            return new GifImageReader(null);
        if (TIFF_ID.equals(formatId))
            return new TiffImageReader(null);
        if (ICO_ID.equals(formatId)) {
            return new IconImageReader(null);
        }
        return null;
    }

    /**
     * Same ids as createReaderFor, with a single JPEG writer.
     */
    private static ImageWriter createWriterFor(FormatId formatId)
    {
        if (BMP_ID.equals(formatId))
            return new BmpImageWriter(null);
        if (PNG_ID.equals(formatId))
            return new PngImageWriter(null);
        if (JPEG_ID.equals(formatId))
            return new JpegImageWriter(null);
        if (GIF_ID.equals(formatId))
            return new GifImageWriter(null);
        if (TIFF_ID.equals(formatId))
            return new TiffImageWriter(null);
        if (ICO_ID.equals(formatId)) {
            return new IconImageWriter(null);
        }
        return null;
    }

    /**
     * Built-in codec details for one format, filled only by the static block.
     */
    private static class FormatInfo
    {
        String[] descriptions;
        /**
         * Used by buildInfo as the descriptor's version.
         */
        int capabilities;
        String[] suffixes;
        String[] formatNames;
        String[] mimeTypes;

        private FormatInfo(String[] descriptions, int capabilities, String[] suffixes, String[] formatNames, String[] mimeTypes)
        {
            this.descriptions = descriptions;
            this.capabilities = capabilities;
            this.suffixes = suffixes;
            this.formatNames = formatNames;
            this.mimeTypes = mimeTypes;
        }
    }

    /**
     * Per-axis DPI and a multiplier; defaultDpi multiplies each axis by scale.
     */
    private static class DpiSettings
    {
        public int dpiX;
        public int dpiY;
        public float scale;

        private DpiSettings(int dpiX, int dpiY, float scale)
        {
            this.dpiX = dpiX;
            this.dpiY = dpiY;
            this.scale = scale;
        }
    }

    /**
     * Looks up ImageIO readers by MIME type and takes the provider of the first one.
     */
    private static class ImageIoProviderCatalog
            extends ProviderCatalogBase
    {
        @Override
        protected Iterator getIterator(String mime)
        {
            return ImageIO.getImageReadersByMIMEType(mime);
        }

        @Override
        protected ImageReaderWriterSpi getSpi(Iterator iterator) {
            // Consumes one element of the iterator, so callers must check hasNext first.
            return ((ImageReader)iterator.next()).getOriginatingProvider();
        }
    }

    /**
     * Template for building descriptors from an external registry: subclasses supply the reader
     * iterator for a MIME string and its SPI.
     */
    static abstract class ProviderCatalogBase
    {
        protected abstract Iterator getIterator(String mime);

        protected abstract ImageReaderWriterSpi getSpi(Iterator iterator);

        /**
         * Copies both ids into the descriptor's own id objects, then fills the rest from the first
         * SPI found for the MIME string.
         */
        private FormatDescriptor buildFormatInfo(FormatId id, FormatId providerId, String imageMime)
        {
            FormatDescriptor info = new FormatDescriptor();
            id.copyTo(info.getClassId());
            providerId.copyTo(info.getFormatId());
            info.setMimeType(imageMime);

            Iterator iterator = null;
            // A lookup that throws drops the format.
            try {
                iterator = getIterator(imageMime);
            }
            catch (RuntimeException ex)
            {
                return null;
            }

            // With no reader the descriptor keeps a null extension, and buildMap then skips it.
            if (iterator.hasNext()) {
                ImageReaderWriterSpi spi = getSpi(iterator);

                info.setCodecName(spi.getDescription(LocaleHelper.getCurrentLocale()));
                String[] suffixes = spi.getFileSuffixes();
                int count = suffixes.length;
                for (int index = 0; index < count; index++) {
                    String suffix = suffixes[index];
                    if (info.getFilenameExtension() != null)
                        info.setFilenameExtension(info.getFilenameExtension() + ";*." + suffix);
                    else {
                        info.setFilenameExtension("*." + suffix);
                    }
                }
                // The same flag rules as buildInfo, except that one SPI can be both a reader and a
                // writer and add both bits.
                info.setFlags(65540);
                if ((spi instanceof ImageReaderSpi))
                    info.setFlags(info.getFlags() | 0x2);
                if ((spi instanceof ImageWriterSpi)) {
                    info.setFlags(info.getFlags() | 0x1);
                }

                Ref2 mask = new Ref2(null);
                Ref2 signature = new Ref2(null);
                // Signatures come from the built-in tables by id, not from the SPI.
                ImageCodec.getSignatures(ImageCodec.getProviderById(id), mask, signature);

                info.setSignatureMasks((byte[][])mask.value);
                info.setSignaturePatterns((byte[][])signature.value);

                info.setFormatDescription(StringMethods.joinStrings(";", spi.getFormatNames()));
                try
                {
                    // The SPI version text is read as a number and truncated, so "2.5" gives 2; if
                    // the conversion throws, the version is 1.
                    info.setVersion((int)Convert.toDouble(spi.getVersion()));
                }
                catch (RuntimeException ex)
                {
                    info.setVersion(1);
                }
            }

            return info;
        }

        /**
         * Returns a map keyed by FormatId, holding only the formats that have at least one
         * registered reader with file suffixes.
         */
        HashMap buildMap()
        {
            HashMap map = new HashMap(10);
            Iterator iterator = ImageCodec.MIME_TYPE_IDS.entryIterator();
            while (iterator.hasNext())
            {
                MapEntry entry = (MapEntry)iterator.next();
                FormatId id = (FormatId)entry.getValue();
                String imageMime = (String)entry.getKey();
                // Every id in MIME_TYPE_IDS maps to a known provider, so getProviderById does not
                // return null here.
                FormatId formatIdProvider = ImageCodec.getProviderById(id.copy()).getGuid();
                FormatDescriptor formatDescriptor = buildFormatInfo(id, formatIdProvider, imageMime);
                // Null descriptors (lookup failed) and those without an extension (no reader
                // found) are left out.
                if ((formatDescriptor == null) || (formatDescriptor.getFilenameExtension() == null)) {
                    continue;
                }
                map.put(id.copy(), formatDescriptor);
            }
            return map;
        }
    }
}
