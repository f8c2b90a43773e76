/*
 * Encodes images as TIFF through the ImageIO ImageWriter API, either one image per write call or
 * several pages through prepareWriteSequence, writeToSequence and endWriteSequence. Each image
 * passes through prepareImageData, which collects its properties and may convert its color depth
 * from encoder parameters. buildTags then derives TiffOptions tags from the image's sample and
 * color models, starting from a TiffMetadata frame's options or from fresh defaults. The resulting
 * TiffFrameReader carries options and pixels; createIfd writes the header into an Ifd over the
 * DataStream, and PageLoader.decodeInto writes the frame. setOutput must receive an OutputStream2
 * first, and the sequence state in sequenceStarted, pageIndex and currentIfd is shared across
 * calls and reset at both ends of a sequence.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff2;

import com.belvovio.search.internal.imaging.awt.engine.exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.awt.engine.exceptions.ValueException;
import com.belvovio.search.internal.imaging.awt.engine.private_.color.ExtendedColorSpace;
import com.belvovio.search.internal.imaging.awt.engine.private_.encoding.EncoderParameters;
import com.belvovio.search.internal.imaging.awt.engine.private_.ifd.Ifd;
import com.belvovio.search.internal.imaging.awt.engine.private_.ifd.IfdFactory;
import com.belvovio.search.internal.imaging.awt.engine.private_.colormodel.Rgb48ColorModel;
import com.belvovio.search.internal.imaging.awt.engine.private_.utils.StreamUtils;
import com.belvovio.search.internal.c.a.t.private_.pixels.BufferedImagePixels;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;
import com.belvovio.search.internal.imaging.awt.engine.private_.streams.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.tiff.Rational;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffFrameReader;
import com.belvovio.search.internal.imaging.awt.engine.private_.tiff.TiffHeader;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.thirdparty.imaging.core.private_.tiffframes.PageLoader;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.PixelUtils;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.private_.tiff.TiffOptions;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferShort;
import java.awt.image.DataBufferUShort;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class TiffImageWriter extends ImageWriter {
    /**
     * Set together with streamWriter by setOutput; write, prepareWriteSequence and writeToSequence
     * reject a null here before doing any work.
     */
    private OutputStream2 outputStream;
    /**
     * Wraps outputStream; createIfd hands it to IfdFactory, and dispose closes it and clears the
     * reference.
     */
    private DataStream streamWriter;

    /**
     * Accepted values of the color depth encoder parameter, parallel by index to
     * BITS_PER_SAMPLE_CODES: convertColorDepth finds the depth here and reads the same index
     * there, so both arrays must keep the same length and order.
     */
    private static final int[] COLOR_DEPTHS = new int[] {1, 4, 8, 24, 32};
    /**
     * Depth codes in the form compared against RasterImage2.getBitDepth and passed to
     * PixelUtils.convertDepth, one per entry of COLOR_DEPTHS.
     */
    private static final int[] BITS_PER_SAMPLE_CODES = new int[] {
        196865,
        197634,
        198659,
        137224,
        2498570
    };

    /**
     * True only between prepareWriteSequence and endWriteSequence; writeToSequence refuses to run
     * otherwise.
     */
    private boolean sequenceStarted = false;
    /**
     * Value handed to IfdFactory.create: it starts at 0 in a sequence, is seeded with 0x4D4D by
     * write, and may be replaced through the one-element array the encode methods receive.
     */
    private int pageIndex = 0;
    /**
     * The Ifd a sequence writes into: built for the first page and reused for every later page
     * until endWriteSequence or dispose clears it.
     */
    private Ifd currentIfd = null;

    @Override
    public void setOutput(Object output) {
        // Only an OutputStream2 is taken. Any other object, null included, is ignored while no
        // stream has been set and rejected with IllegalArgumentException once one has. Each
        // accepted stream gets a new DataStream.
        if(output instanceof OutputStream2) {
            this.outputStream = (OutputStream2)output;
            this.streamWriter = new DataStream(this.outputStream);
        } else {
            if(this.outputStream != null) {
                throw new IllegalArgumentException("Illegal output type!");
            }
        }
    }

    public TiffImageWriter(ImageWriterSpi imageWriterSPI) {
        super(imageWriterSPI);
    }

    @Override
    public void dispose() {
        // Guarded so that a second dispose, or one before any output was set, leaves the stream
        // alone.
        if(this.streamWriter != null) {
            StreamUtils.close(this.streamWriter);
            this.streamWriter = null;
        }
        currentIfd = null;
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam imageWriteParam) {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageTypeSpecifier, ImageWriteParam imageWriteParam) {
        // No stream metadata is used; default image metadata comes from TiffMetadata, whose frame
        // options encodeWithMetadata later starts from.
        return TiffMetadata.createDefault();
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata iioMetadata, ImageWriteParam imageWriteParam) {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata iioMetadata, ImageTypeSpecifier imageTypeSpecifier, ImageWriteParam imageWriteParam) {
        return null;
    }

    @Override
    public boolean canWriteSequence() {
        return true;
    }

    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IOException {

        // Output must be set first; clearing pageIndex and currentIfd here makes the next
        // writeToSequence build a fresh Ifd and header.
        if (this.outputStream == null) {
            throw new ValueException("stream is null");
        }
        sequenceStarted = true;
        pageIndex = 0;
        currentIfd = null;
    }

    @Override
    public void writeToSequence(IIOImage iioImage, ImageWriteParam imageWriteParam) throws IOException {
        if(!sequenceStarted) {
            throw new ValueException("need to call prepareWriteSequence method");
        }
        if (this.outputStream == null) {
            throw new ValueException("output == null!");
        }
        if (iioImage == null) {
            throw new IllegalArgumentException("image == null!");
        }
        // The page value travels in a one-element array so prepareImageData can hand back a
        // changed value. At the first page it is 0, so encodeWithMetadata replaces it by the
        // metadata's byte order, while encodePlain always replaces it by the options' byte order.
        int[] location = new int[]{pageIndex};
        TiffFrameReader frameData = null;
        try {
            frameData = prepareImageData(iioImage, location);
            this.pageIndex = location[0];
            // Only the first page of a sequence creates the Ifd and writes the header; later pages
            // pass their frames to the same Ifd.
            if(currentIfd == null) {
                currentIfd = createIfd(this.pageIndex);
            }
            // true marks sequence mode, which writeIfdData inverts before passing it to
            // PageLoader.decodeInto.
            writeIfdData(currentIfd, frameData, true);
        } finally {
            // dispose runs even when encoding or writing throws, so no page leaves its frame
            // undisposed.
            if (frameData != null) {
                frameData.dispose();
            }
        }
    }

    @Override
    public void endWriteSequence() throws IOException {
        // Only resets state; nothing is flushed or closed here, so the stream stays open until
        // dispose.
        sequenceStarted = false;
        pageIndex = 0;
        currentIfd = null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage iioImage, ImageWriteParam imageWriteParam) throws IOException {
        if (this.outputStream == null) {
            throw new ValueException("output == null!");
        }
        if (iioImage == null) {
            throw new IllegalArgumentException("image == null!");
        }
        // Seeds the page value before encoding; encodeWithMetadata keeps any non-zero value,
        // whereas encodePlain overwrites it.
        pageIndex = 0x4D4D; //ByteOrder.BIG_ENDIAN
        int[] location = new int[]{pageIndex};
        TiffFrameReader frameData = null;
        try {
            frameData = prepareImageData(iioImage, location);
            this.pageIndex = location[0];

            // Unlike the sequence path, every call builds a new Ifd and writes the header again.
            currentIfd = createIfd(this.pageIndex);
            writeIfdData(currentIfd, frameData, false);
        } finally {
            if (frameData != null) {
                frameData.dispose();
            }
        }
    }

    private Ifd createIfd(int pageIndex) {
        Ifd ifd = IfdFactory.create(streamWriter, pageIndex);
        // Moves the Ifd output to position 0 before the header is written, so the header always
        // lands at the start of the output.
        ifd.getOutput().setPosition(0L, 0);

        TiffHeader.writeHeader(ifd);

        return ifd;
    }

    private void writeIfdData(Ifd ifd, TiffFrameReader frameData, boolean multiPageMode) {
        // All decode inputs come from the frame itself; the boolean is true for a single write and
        // false inside a sequence.
        PageLoader.decodeInto(frameData, ifd, !multiPageMode, frameData.getOptions(), frameData.getPixelCache(), frameData.getDecodeState(), frameData.getBounds());
    }

    private TiffFrameReader prepareImageData(IIOImage iioImage, int[] pageIndex) {
        RenderedImage img = iioImage.getRenderedImage();
        // Properties are read from the source image before any depth conversion and used
        // afterward, so encoder parameters still apply when convertColorDepth returns a new image.
        Map<String, Object> props = getProperties(img);
        img = convertColorDepth(img, props);
        IIOMetadata metadata = iioImage.getMetadata();
        // Only TiffMetadata counts; any other IIOMetadata, or none, takes the plain path with
        // default tags.
        if((metadata != null) && (metadata instanceof TiffMetadata)) {
            return encodeWithMetadata(img, props, (TiffMetadata) metadata, pageIndex);
        } else {
            return encodePlain(img, props, pageIndex); // no meta data, direct write (e.g. might be a BufferedImage)
        }
    }

    private TiffFrameReader encodeWithMetadata(RenderedImage img, Map<String, Object> props, TiffMetadata metadata, int[] pageIndex) {
        final int width = img.getWidth();
        final int height = img.getHeight();

        TiffFrameReader frame = metadata.getFrame();
        // buildTags works on a TiffOptions built from the metadata frame's options, then reassigns
        // the result.
        TiffOptions options = new TiffOptions(frame.getOptions());
        options = buildTags(img, props, options, true);

        TiffFrameReader ifdFrameData = null;
        // CMYK with an ExtendedColorSpace is written as the raw bytes of the raster instead of int
        // pixels; the image must be a BufferedImage with a byte buffer, or copyByteData throws.
        if (options.getPhotometricInterpretation() == 5
                && img.getColorModel().getColorSpace() instanceof ExtendedColorSpace) { // CMYK
            byte[] data = copyByteData((BufferedImage) img);
            PageLoader frameData = new PageLoader(options, width, height);
            frameData.setData(data);
            // Both byte paths limit compression to Deflate, Adobe Deflate, LZW or none, and fall
            // back to LZW for anything else.
            fixCompression(options);
            ifdFrameData = frameData;
        } else if (options.getBitsPerPixel() == 48
                && img.getColorModel() instanceof Rgb48ColorModel) { // 16 bit Color
            // 48-bit RGB through Rgb48ColorModel is written as 16-bit samples turned into bytes by
            // get16BitData.
            byte[] data = get16BitData((BufferedImage) img);
            PageLoader frameData = new PageLoader(options, width, height);
            frameData.setData(data);
            fixCompression(options);
            ifdFrameData = frameData;
        } else { // write pixels directly
            // Every other case hands the int pixels from BufferedImagePixels for the full
            // width-by-height rectangle to a TiffFrameReader.
            ifdFrameData = new TiffFrameReader(options, width, height);
            int[] imageData = BufferedImagePixels.getPixels((BufferedImage) img);
            ifdFrameData.setPixelData(new IntRect(0, 0, width, height), imageData);
        }

        // The metadata frame's pixel cache moves to the new frame so writeIfdData can pass it to
        // PageLoader.
        ifdFrameData.setPixelCache(frame.getPixelCache());

        // Only a zero page value, as at the first page of a sequence, is replaced by the
        // metadata's byte order; the value write seeds is kept.
        if(pageIndex[0] == 0) {
            pageIndex[0] = metadata.getDefaults().getByteOrder();
        }

        return ifdFrameData;
    }

    private TiffFrameReader encodePlain(RenderedImage img, Map<String, Object> props, int[] pageIndex) {
        final int width = img.getWidth();
        final int height = img.getHeight();

        // create Tiff options for simple writing
        TiffOptions options = new TiffOptions(3);
        // One strip holding the whole image; computeRowsPerStrip later caps any RowsPerStrip tag
        // at the image height.
        int rowsPerStrip = height; // no strips
        options.setRowsPerStrip(rowsPerStrip);
        // Predictor 2 is requested here, but setFillOrder resets it to 1 unless the samples are
        // 8-bit and compression is neither none nor PackBits.
        options.setPredictor(2);

        // optionally set dpi (from image properties)
        Object dpiX = props.get("dpiX");
        // dpi is kept to two decimals as a rational over 100: a dpiX of 72.5f becomes 7250/100,
        // and 96.333f truncates to 9633/100. The property must be a Float when present.
        if(dpiX != null && dpiX != BufferedImage.UndefinedProperty) {
            options.setXResolution(new Rational(Float.valueOf(((Float)dpiX) * 100).longValue(), 100L));
        }

        Object dpiY = props.get("dpiY");
        if(dpiY != null && dpiY != BufferedImage.UndefinedProperty) {
            options.setYResolution(new Rational(Float.valueOf(((Float)dpiY) * 100).longValue(), 100L));
        }
        options.setResolutionUnit(2); // dpi

        options = buildTags(img, props, options, false);

        // The plain path always replaces the page value by the byte order the options hold after
        // buildTags.
        pageIndex[0] = options.getByteOrder();
        TiffFrameReader frameData = new TiffFrameReader(options, width, height);
        int[] imageData = BufferedImagePixels.getPixels((BufferedImage) img);
        frameData.setPixelData(new IntRect(0, 0, width, height), imageData);

        return frameData;
    }

    private Map<String, Object> getProperties(RenderedImage img) {
        Map<String, Object> properties = new HashMap<String, Object>();
        // Every named property is copied, so later lookups such as encoderParameters, dpiX and
        // bitspPixel read from this map; an image without property names yields an empty map.
        String[] names = img.getPropertyNames();
        if(names != null) {
            for (String name : names) {
                properties.put(name, img.getProperty(name));
            }
        }
        return properties;
    }

    private byte[] copyByteData(BufferedImage img) {
        DataBuffer dataBuffer = img.getRaster().getDataBuffer();
        // Only byte-backed rasters are accepted, and the array is duplicated so the frame does not
        // share storage with the image.
        if(dataBuffer.getDataType() == DataBuffer.TYPE_BYTE) {
            byte[] byteData = ((DataBufferByte)img.getRaster().getDataBuffer()).getData();
            byte[] data = new byte[byteData.length];
            System.arraycopy(byteData, 0, data, 0, byteData.length);
            return data;
        } else {
            throw new IllegalArgumentException("Not supported data type: " + dataBuffer.getDataType());
        }
    }

    private byte[] get16BitData(BufferedImage img) {
        DataBuffer dataBuffer = img.getRaster().getDataBuffer();
        // Short-backed rasters go through shortsToBytes, while a byte-backed raster has each byte
        // pair swapped; either way the result holds two bytes per 16-bit sample.
        if(dataBuffer.getDataType() == DataBuffer.TYPE_USHORT) {
            short[] shortData = ((DataBufferUShort)img.getRaster().getDataBuffer()).getData();
            return shortsToBytes(shortData);
        } else if(dataBuffer.getDataType() == DataBuffer.TYPE_SHORT) {
            short[] shortData = ((DataBufferShort)img.getRaster().getDataBuffer()).getData();
            return shortsToBytes(shortData);
        } else if(dataBuffer.getDataType() == DataBuffer.TYPE_BYTE) {
            byte[] byteData = ((DataBufferByte)img.getRaster().getDataBuffer()).getData();
            return swapByteOrder(byteData);
        } else {
            throw new IllegalArgumentException("Not supported data type: " + dataBuffer.getDataType());
        }
    }

    private byte[] shortsToBytes(short[] data) {
        // Each short is written low byte first, so 0x1234 becomes 0x34 then 0x12 and the output is
        // twice the input length.
        byte[] toBytes = new byte[data.length * 2];
        for(int i = 0; i < data.length; i++){
            short s = data[i];
            // The shift sign-extends negative shorts, but the 0xFF mask keeps only the eight
            // wanted bits.
            byte up = (byte) ((s >> 8) & 0xFF);
            byte down = (byte) ((s >> 0) & 0xFF);
            toBytes[i*2] = down;
            toBytes[i*2 + 1] = up;
        }
        return toBytes;
    }

    private byte[] swapByteOrder(byte[] bytes) {
        final byte[] swapped = new byte[bytes.length];
        // Swaps each adjacent pair, e.g. {0x12, 0x34} becomes {0x34, 0x12}; the input must have
        // even length, since an odd length reads past its end and throws.
        for (int n = 0; n < bytes.length; n += 2) {
            swapped[n] = bytes[n + 1];
            swapped[n + 1] = bytes[n];
        }
        return swapped;
    }

    private TiffOptions buildTags(RenderedImage img, Map<String, Object> props,
                                  TiffOptions options, boolean isMetadata) {

        // Compression is settled first because the fax test below and later steps such as
        // setFillOrder and setStripLayout read it.
        setCompression(props, options);
        // if Fax or CCITT compression options are already set, we're done.
        if (isFaxCompression(options.getCompression())) {
            // Fax compressions force one 1-bit WhiteIsZero sample and return before the layout,
            // resolution, dimensions and strips are set.
            options.setBitsPerSample(new int[] { 1 });
            options.setPhotometricInterpretation(0); // WhiteIsZero
            return options;
        }

        // The layout is computed once and shared by the setters below, so all tags agree on sample
        // count, alpha and bit depth.
        PixelLayout layout = createPixelLayout(img, props, isMetadata);

        setPlanarConfiguration(options);
        setFillOrder(img, options);
        // setPhotometric must run before setColorMap and setStripLayout, which read the
        // interpretation it chooses.
        setPhotometric(img, options, layout);
        setBitsPerSample(options, layout);
        setSampleFormat(img, options, layout);
        setExtraSamples(options, layout);
        setColorMap(img, options, layout);
        setResolution(img, options, layout);
        setDimensions(img, options);
        setStripLayout(img, options, layout);

        return options;
    }

    private RenderedImage convertColorDepth(RenderedImage img, Map<String, Object> props) {
        // Without a ColorDepth encoder parameter the image passes through; a value outside
        // COLOR_DEPTHS throws ArgumentException2 even for images that would not be converted.
        Integer colorDepth = getColorDepthParam(props);
        if (colorDepth == null)
            return img;

        int colorDepthIndex = -1;
        // Linear search for the index shared with BITS_PER_SAMPLE_CODES; a requested depth of 24
        // gives index 3.
        for (int i = 0; i < COLOR_DEPTHS.length; ++i) {
            if (colorDepth == COLOR_DEPTHS[i]) {
                colorDepthIndex = i;
                break;
            }
        }
        if (colorDepthIndex == -1)
            throw new ArgumentException2("Encoder.ColorDepth");

        // nothing to do if source image is not buffered
        if (!(img instanceof BufferedImage))
            return img;

        RasterImage2 rimg = RasterImage2.wrapImage((BufferedImage) img);

        int bitsPerSampleCode = BITS_PER_SAMPLE_CODES[colorDepthIndex];

        // nothing to do if depth not changed
        if (rimg.getBitDepth() == bitsPerSampleCode)
            return img;

        // The converted image comes back as a BufferedImage, which the encode methods later cast
        // to.
        return PixelUtils.convertDepth(rimg,bitsPerSampleCode).getBufferedImage();
    }

    private Integer getColorDepthParam(Map<String, Object> props) {
        final FormatId colorDepthParamId = EncoderParameters.COLOR_DEPTH.getId();
        // encoderParameters must be an Object[] of Object[] entries holding a FormatId then its
        // value; the first entry whose id matches wins, and its value must be an Integer.
        Object paramsObj = props.get("encoderParameters");
        if (paramsObj == null)
            return null;
        Object[] params = (Object[])paramsObj;

        for (Object paramObj: params) {
            Object[] param = (Object[])paramObj;
            FormatId id = (FormatId)param[0];
            if (id.equals(colorDepthParamId)) {
                return (Integer)param[1];
            }
        }
        return null;
    }

    // force some compressions
    private void fixCompression(TiffOptions options) {
        if( options.getCompression() != 32946 // Deflate
                && options.getCompression() != 8 // Adobe Deflate
                && options.getCompression() != 5 // LZW
                && options.getCompression() != 1) { // none
            // default to LZW compression
            options.setCompression(5);
        }
    }

    private void setCompression(Map<String, Object> props, TiffOptions options) {
        // Use the compression from the encoder parameters if given,
        // else keep the one already set.

        Integer compression = getCompressionParam(props);
        // A missing or unmapped encoder value keeps the compression already in the options.
        if (compression == null)
            compression = options.getCompression();

        // Old-style JPEG 6 is rewritten to 7; every other value, e.g. 5 for LZW, passes through
        // unchanged.
        switch (compression) {
            case 6: // old-style JPEG
                compression = 7; // JPEG
            default:
        }
        options.setCompression(compression);
    }

    private Integer getCompressionParam(Map<String, Object> props) {
        final FormatId compressionParamId = EncoderParameters.COMPRESSION.getId();
        Object paramsObj = props.get("encoderParameters");
        if (paramsObj == null)
            return null;
        Object[] params = (Object[])paramsObj;

        for (Object paramObj: params) {
            Object[] param = (Object[])paramObj;
            FormatId id = (FormatId)param[0];
            // The value is unboxed before the id is checked, so every entry, not only the
            // compression one, needs a non-null Integer value.
            int value = (Integer)param[1];
            if (id.equals(compressionParamId)) {
                // Maps encoder codes to TIFF compression numbers, e.g. encoder value 5 yields
                // 32773; codes outside 2 to 6 return null so the current compression stays.
                switch (value) {
                    case 2 : return 5;     // LZW
                    case 3 : return 3;     // CCITT T.4
                    case 4 : return 4;     // CCITT T.6
                    case 5 : return 32773; // PackBits
                    case 6 : return 1;     // none
                    default: return null;
                }
            }
        }
        return null;
    }

    private PixelLayout createPixelLayout(RenderedImage img, Map<String, Object> props, boolean isMetadata) {

        final SampleModel sm = img.getSampleModel();
        final ColorModel cm = img.getColorModel();

        // Alpha is counted apart from the color samples: a 4-band ARGB image gives 3 samples plus
        // 1 alpha sample, while a single band is never treated as alpha.
        int samplesPerPixel = sm.getNumBands();
        boolean hasAlpha = (cm != null) && cm.hasAlpha();
        boolean alphaAssociated = hasAlpha && cm.isAlphaPremultiplied();
        int alphaSamples = 0;
        if (samplesPerPixel > 1 && hasAlpha) {
            samplesPerPixel -= 1;  // don't write alpha as sample
            alphaSamples = 1;
        }

        // color depth from the encoder parameters, else from the image properties
        Integer colorDepth = getColorDepthParam(props);
        // getBitsPerPixelParam returns 0 when bitspPixel is absent, so colorDepth is never null
        // below, and 0 leaves the image-derived layout as it is.
        if(colorDepth == null) {
            colorDepth = getBitsPerPixelParam(props);
        }

        // A requested 48 forces three color samples with no alpha, and 32 forces three color
        // samples plus one alpha sample, whatever the image's bands.
        if(colorDepth == 48) {
            //special case (16 bit Color)
            samplesPerPixel = 3;
            hasAlpha = false;
            alphaSamples = 0;
        } else if(colorDepth == 32) {
            samplesPerPixel = 3;
            hasAlpha = true;
            alphaSamples = 1;
        }

        int bitsPerSample = computeBitsPerSample(img, samplesPerPixel, alphaSamples, isMetadata);
        int[] bitsPerSampleArray = createBitsPerSampleArray(samplesPerPixel, alphaSamples, bitsPerSample);

        return new PixelLayout(samplesPerPixel, hasAlpha, alphaAssociated,
                alphaSamples, bitsPerSample, bitsPerSampleArray);
    }

    private int computeBitsPerSample(RenderedImage img, int samplesPerPixel,
                                     int alphaSamples, boolean isMetadata) {
        // Only the color bands are scanned, so alpha width does not raise the result; a 5-6-5 RGB
        // model gives a maximum of 6.
        int[] sampleSizes = img.getSampleModel().getSampleSize();
        int bits = 0;
        for (int b = 0; b < samplesPerPixel; b++) {
            bits = Math.max(bits, sampleSizes[b]);
        }

        // clamp bits to allowed values
        if (bits == 3) {
            bits = 4;
        } else if (bits > 4 && bits < 8) {
            bits = 8;
        } else if (bits > 8 && bits < 16) {
            bits = 16;
        } else if (bits > 16) {
            bits = 32;
        }

        final int numberOfSamples = (samplesPerPixel + alphaSamples);
        // Three 16-bit samples drop to 8 unless tags come from metadata, so 48-bit RGB survives
        // only on the metadata path.
        if (!isMetadata && numberOfSamples == 3 && bits == 16) {
            bits = 8;
        }

        // Four 16-bit samples drop to 8 on both paths.
        if (numberOfSamples == 4 && bits == 16) {
            // CMYK or RGBA
            bits = 8;
        }

        // A single 2-bit sample is widened to 4.
        if (samplesPerPixel + alphaSamples == 1 && bits == 2) {
            bits = 4;
        }
        return bits;
    }

    private int[] createBitsPerSampleArray(int samplesPerPixel, int alphaSamples, int bitsPerSample) {
        // Every sample, alpha included, gets the same width; RGBA at 8 bits gives {8, 8, 8, 8}.
        int[] result = new int[samplesPerPixel + alphaSamples];
        Arrays.fill(result, bitsPerSample);
        return result;
    }

    private void setPlanarConfiguration(TiffOptions options) {
        // Always use the chunky planar configuration
        if (options.getPlanarConfiguration() != 1) {
            options.setPlanarConfiguration(1);
        }
    }

    private void setFillOrder(RenderedImage img, TiffOptions options) {
        // Only the predictor is touched here: when isFillOrderNeeded returns true, Predictor is
        // reset to 1.
        if (isFillOrderNeeded(img, options)) {
            options.setPredictor(1);
        }
    }

    private boolean isFillOrderNeeded(RenderedImage img, TiffOptions options) {
        // Returns false, keeping the predictor, only for an 8-bit first sample with predictor 1 or
        // 2 and a compression other than none or PackBits; 8-bit LZW keeps predictor 2, while
        // uncompressed or 16-bit data gets 1.
        int predictor = options.getPredictor();
        if (img.getSampleModel().getSampleSize()[0] == 8
                && (predictor == 1 || predictor == 2)) {
            int compression = options.getCompression();
            // keep the predictor unless uncompressed or PackBits
            if (compression != 1
                    && compression != 32773)
                return false;
        }
        return true;
    }

    private void setPhotometric(RenderedImage img, TiffOptions options,
                                PixelLayout layout) {
        ColorModel cm = img.getColorModel();
        int photometric = -1;
        // -1 means no interpretation yet; a preset palette value 3 is dropped when the color model
        // is not indexed, since setColorMap could not build a map from it.
        if (options.getPhotometricInterpretation() != -1) {
            photometric = options.getPhotometricInterpretation();
            // palette needs an indexed color model
            if (photometric == 3 && !(cm instanceof IndexColorModel))
                photometric = -1;
        }

        // Three color samples keep any preset, e.g. 6, and default to RGB 2; one indexed sample is
        // decided by its palette; anything else keeps its preset or falls back to the color space.
        if (layout.samplesPerPixel == 3) {
            // RGB unless an interpretation is already chosen
            if (photometric == -1) {
                photometric = 2;
            }
        } else if (layout.samplesPerPixel == 1 && cm instanceof IndexColorModel) {
            photometric = choosePhotometric((IndexColorModel) cm, photometric);
        } else if(photometric == -1){
            photometric = photometricFromColorSpace(img);
        }

        // WhiteIsZero or BlackIsZero with 4x8 bit samples becomes RGB
        if ((photometric == 1
                || photometric == 0)
                && layout.isRgba8()) {

            photometric = 2;
        }
        options.setPhotometricInterpretation(photometric);
    }

    private void setBitsPerSample(TiffOptions options, PixelLayout layout) {
        options.setBitsPerSample(layout.bitsPerSampleArray);
    }

    private void setSampleFormat(RenderedImage img, TiffOptions options, PixelLayout layout) {
        // An existing SampleFormat tag is left alone; otherwise only 16- and 32-bit samples get
        // one, and 1-, 4- and 8-bit samples are written without it.
        if (options.getTag(339) == null) { // SampleFormat
            if (layout.bitsPerSample == 16 || layout.bitsPerSample == 32) {
                int format = 1;
                int dataType = img.getSampleModel().getDataType();
                // 16-bit TYPE_USHORT gives unsigned 1, 32-bit TYPE_FLOAT gives floating point 3,
                // and every other 16- or 32-bit type, e.g. TYPE_SHORT or TYPE_INT, gives signed 2.
                if (layout.bitsPerSample == 16 && dataType == DataBuffer.TYPE_USHORT) {
                    format = 1; // unsigned integer
                } else if (layout.bitsPerSample == 32 && dataType == DataBuffer.TYPE_FLOAT) {
                    format = 3; // IEEE floating point
                } else {
                    format = 2; // signed integer
                }
                // One entry per sample as the options count them, all with the same format.
                int[] sampleFormat = new int[options.getSamplesPerPixel()];
                Arrays.fill(sampleFormat, format);
                options.setSampleFormat(sampleFormat);
            }
        }
    }

    private void setExtraSamples(TiffOptions options, PixelLayout layout) {
        // Without alpha any ExtraSamples tag is removed, so one carried in from metadata options
        // cannot describe a sample that is not written.
        if (!layout.hasAlpha) {
            options.removeTag(338); // ExtraSamples
        } else {
            // 1 = associated alpha, 2 = unassociated alpha
            int alphaType = layout.alphaAssociated ? 1 : 2;
            options.setExtraSamples(alphaType);
        }
    }

    private void setColorMap(RenderedImage img, TiffOptions options, PixelLayout layout) {
        ColorModel cmi = img.getColorModel();
        // A ColorMap is written only for palette images with an indexed model; otherwise any
        // existing ColorMap tag is removed.
        if (options.getPhotometricInterpretation() == 3
                && cmi instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) cmi;

            // The map holds all reds, then all greens, then all blues, each block 2^bits long:
            // 4-bit samples give 48 entries with greens at 16 and blues at 32.
            int[] cmap = new int[3 * (1 << layout.bitsPerSampleArray[0])];
            int cmapOffset = 1 << (layout.bitsPerSampleArray[0]);

            // Palettes shorter than 2^bits leave the remaining entries 0; longer ones are cut to
            // 2^bits.
            int mapSize = Math.min(1 << layout.bitsPerSampleArray[0], icm.getMapSize());

            // Each component is multiplied by 65535/255, which is 257: 255 becomes 65535 and 128
            // becomes 32896.
            for (int i = 0; i < mapSize; i++) {
                // scale 8 bit components to 16 bit
                cmap[i] = (icm.getRed(i) * 65535) / 255;
                cmap[cmapOffset + i] = (icm.getGreen(i) * 65535) / 255;
                cmap[2 * cmapOffset + i] = (icm.getBlue(i) * 65535) / 255;
            }
            options.setColorMap(cmap);
        } else {
            options.removeTag(320); // ColorMap
        }
    }

    private void setResolution(RenderedImage img, TiffOptions options, PixelLayout layout) {
        // See if valid metadata for X and Y resolution have been set
        TiffTag xResolution = options.getTag(282); // XResolution
        TiffTag yResolution = options.getTag(283); // YResolution

        // With neither resolution present, no unit and no position tags give 1/1 with unit 1;
        // otherwise the value derives from the larger image side.
        if (xResolution == null && yResolution == null) {
            TiffTag resolutionUnit = options.getTag(296); // ResolutionUnit
            Rational resolutionValue;

            if (resolutionUnit == null
                && options.getTag(286) == null // XPosition
                && options.getTag(287) == null) { // YPosition

                resolutionValue = new Rational(1L, 1L);
                options.setResolutionUnit(1); // no absolute unit

            } else {
                // Inch gives dim/4, e.g. 800/4 for an 800x600 image; centimeter gives
                // 100*dim/1016, e.g. 80000/1016; any other unit gives 1/1.
                int resUnit = options.getResolutionUnit();
                int dim = Math.max(img.getWidth(), img.getHeight());
                if (resUnit == 2) { // inch
                    resolutionValue = new Rational(dim, 4L);
                } else if (resUnit == 3) { // centimeter
                    resolutionValue = new Rational((int) (100L * dim), 1016L);
                } else {
                    resolutionValue = new Rational(1L, 1L);
                }
            }

            options.setXResolution(resolutionValue);
            options.setYResolution(resolutionValue);
        } else if (xResolution == null && yResolution != null) {
            // A single given resolution is copied to the missing axis so both tags agree.
            options.setXResolution(options.getYResolution());
        } else if (xResolution != null && yResolution == null) {
            options.setYResolution(options.getXResolution());
        }
        // else both are set and we're good.
    }

    private void setDimensions(RenderedImage img, TiffOptions options) {
        // Width and length follow the image, overriding any value from metadata options.
        options.setImageWidth(img.getWidth());
        options.setImageLength(img.getHeight());
    }

    private void setStripLayout(RenderedImage img, TiffOptions options,
                                PixelLayout layout) {
        final int imgWidth = img.getWidth();
        final int imgHeight = img.getHeight();

        long rowsPerStrip = computeRowsPerStrip(img, options, layout);
        boolean writeTiled = false;
        int stripWidth = imgWidth;
        int stripHeight = (int) rowsPerStrip;
        boolean tiledJpeg = isTiled(img, options, layout);

        // JPEG strips shorter than the image are rounded to the nearest multiple of 8 times the
        // larger subsampling factor, with that factor as minimum: three samples give 16, so 20
        // rows become 16 and 25 become 32, while a grayscale 5 becomes 8.
        if (options.getCompression() == 7) { // JPEG
            int subX, subY;
            if (layout.samplesPerPixel == 1) {
                subX = 1;
                subY = 1;
            } else {
                subX = 2;
                subY = 2;
            }
            if (writeTiled) {
                int widthFactor = 8 * subY;
                int heightFactor = 8 * subX;
                stripWidth = Math.max(widthFactor * ((stripWidth + widthFactor / 2) / widthFactor), widthFactor);
                stripHeight = Math.max(heightFactor * ((stripHeight + heightFactor / 2) / heightFactor), heightFactor);
            } else if (rowsPerStrip < imgHeight) {
                int factor = 8 * Math.max(subY, subX);
                stripHeight = factor * ((stripHeight + (factor / 2)) / factor);
                stripHeight = Math.max(stripHeight, factor);
                // rowsPerStrip follows the rounded height so the RowsPerStrip tag and the strip
                // count stay in step.
                rowsPerStrip = stripHeight;
            }
        } else if (tiledJpeg) {
            // The old-style JPEG case that isTiled accepts is written as one strip covering the
            // whole image.
            stripWidth = imgWidth;
            stripHeight = imgHeight;
        } else if (writeTiled) {
            // round the tile size to a multiple of 16
            if (stripWidth % 16 != 0) stripWidth = Math.max(16 * ((stripWidth + 8) / 16), 16);
            if (stripHeight % 16 != 0) stripHeight = Math.max(16 * ((stripHeight + 8) / 16), 16);
        }

// calculate the strip (tile) count
        int stripsPerRow = (imgWidth + stripWidth - 1) / stripWidth;
        int stripsPerCol = (imgHeight + stripHeight - 1) / stripHeight;

        if (!writeTiled) { // write strips
            // Any tile tags, such as ones from metadata options, are removed so that only strip
            // tags remain.
            options.removeTag(322); // TileWidth
            options.removeTag(323); // TileLength
            options.removeTag(324); // TileOffsets
            options.removeTag(325); // TileByteCounts
            options.setRowsPerStrip(rowsPerStrip);

            // Offset and byte-count arrays are allocated zero-filled, one slot per strip.
            long[] stripOffsets = new long[stripsPerCol];
            long[] stripByteCounts = new long[stripsPerCol];

            options.setStripOffsets(stripOffsets);
            options.setStripByteCounts(stripByteCounts);
        }
    }

    private long computeRowsPerStrip(RenderedImage img, TiffOptions options, PixelLayout layout) {
        final int imgWidth = img.getWidth();
        final int imgHeight = img.getHeight();

        long rowsPerStrip;
        // A RowsPerStrip tag already present wins, with a negative value meaning the whole height.
        if (options.getTag(278) != null) { // RowsPerStrip
            // use the rowsPerStrip set into the tiff params, if any
            rowsPerStrip = options.getRowsPerStrip();
            if (rowsPerStrip < 0) {
                rowsPerStrip = imgHeight;
            }
        } else {
            // calculate a rowsPerStrip
            int bytesPerRow = ((layout.bitsPerSample
                    * (layout.samplesPerPixel + layout.alphaSamples)
                    * imgWidth) + 7) / 8;
            // bytesPerRow rounds bits up to whole bytes, and rows are 8192 divided by it but at
            // least 8: 8-bit RGB 1000 wide gives 3000 bytes and 8 rows, 100 wide gives 300 bytes
            // and 27 rows. A zero-width image makes bytesPerRow 0 and the division throws.
            final int defaultStripSize = 8 * 1024;
            // We try to get the StripSize under 8kb, with at least 8 rows
            rowsPerStrip = Math.max(Math.max((defaultStripSize / bytesPerRow), 1), 8);
        }
        // The result never exceeds the image height; 27 rows on a 10-row image become 10.
        return Math.min(rowsPerStrip, imgHeight);
    }

    private int choosePhotometric(IndexColorModel indexColorModel, int photometric) {
        // A two-entry black-and-white palette keeps a preset 0 or 1, else gets 1 when entry 0 is
        // black and 0 when it is white; any other palette becomes 3.
        if (isBilevelPalette(indexColorModel)) {
            // 0 = WhiteIsZero, 1 = BlackIsZero
            if (   photometric != 1
                    && photometric != 0) {
                photometric = (indexColorModel.getRed(0) == 0) ? 1 : 0;
            }
        } else {
            photometric = 3; // palette
        }
        return photometric;
    }

    private boolean isBilevelPalette(IndexColorModel indexColorModel) {
        // can't just check bittsPerSample, need to check RGB to see
        // if bilevel can be used
        final int mr = indexColorModel.getRed(0);
        final int mr1 = indexColorModel.getRed(1);

        return
                indexColorModel.getMapSize() == 2
                        && mr == indexColorModel.getGreen(0)
                        && mr == indexColorModel.getBlue(0)
                        && mr1 == indexColorModel.getGreen(1)
                        && mr1 == indexColorModel.getBlue(1)
                        && (mr == 0 || mr == 255)
                        && (mr1 == 0 || mr1 == 255)
                        && mr != mr1;
    }

    private int photometricFromColorSpace(RenderedImage img) {
        // Defaults to BlackIsZero 1, also when there is no color model; only CMYK, YCbCr and Lab
        // color spaces change it.
        int photometric = 1; // BlackIsZero
        ColorModel cm = img.getColorModel();
        if(cm != null) {
            switch(cm.getColorSpace().getType()) {
                case java.awt.color.ColorSpace.TYPE_CMYK:
                    photometric = 5; // separated
                    break;
                case java.awt.color.ColorSpace.TYPE_YCbCr:
                    photometric = 6; // YCbCr
                    break;
                case java.awt.color.ColorSpace.TYPE_Lab:
                    photometric = 8; // CIE L*a*b*
                    break;
                default:
                    break;
            }
        }
        return photometric;

    }

    private boolean isTiled(RenderedImage img, TiffOptions options, PixelLayout layout) {
        // Returns true only when all hold: three color samples with 8 bits in each of the first
        // three bands, an Exif IFD tag 34665 present, and compression 6.
        boolean writeTiled = false;
        int[] sampleSize = img.getSampleModel().getSampleSize();
        if (layout.samplesPerPixel == 3
                && sampleSize[0] == 8 && sampleSize[1] == 8 && sampleSize[2] == 8) {
            int photometricInterpretation = options.getPhotometricInterpretation();
            if (options.getTag(34665) != null) { // Exif IFD
                if (options.getCompression() == 1
                        && (photometricInterpretation == 2
                        || photometricInterpretation == 6)) {

                    writeTiled = true;
                } else if (options.getCompression() == 6) {
                    writeTiled = true;
                }
            }
        }
        return writeTiled && options.getCompression() == 6; // old-style JPEG only
    }

    private int getBitsPerPixelParam(Map<String, Object> props) {
        // The bitspPixel property must be an Integer when present; absence gives 0, which
        // createPixelLayout treats as no override.
        Object colorDepth = props.get("bitspPixel");
        return colorDepth != null ? ((Integer)colorDepth) : 0;
    }

    private boolean isFaxCompression(int compression) {
        // Compression codes 2, 3 and 4 count as fax; buildTags gives them one 1-bit WhiteIsZero
        // sample.
        return
                compression == 3
                || compression == 4
                || compression == 2;
    }

    /**
     * Immutable result of createPixelLayout read by the tag setters: samplesPerPixel counts color
     * samples only, alphaSamples is 0 or 1, and bitsPerSampleArray holds bitsPerSample once per
     * color and alpha sample.
     */
    private static class PixelLayout {
        final int samplesPerPixel;
        final boolean hasAlpha;
        final boolean alphaAssociated;
        final int alphaSamples;
        final int bitsPerSample;
        final int[] bitsPerSampleArray;

        PixelLayout(int samplesPerPixel, boolean hasAlpha, boolean alphaAssociated,
                    int alphaSamples, int bitsPerSample, int[] bitsPerSampleArray) {
            this.samplesPerPixel = samplesPerPixel;
            this.hasAlpha = hasAlpha;
            this.alphaAssociated = alphaAssociated;
            this.alphaSamples = alphaSamples;
            this.bitsPerSample = bitsPerSample;
            this.bitsPerSampleArray = bitsPerSampleArray;
        }

        public boolean isRgba8() {
            // True for exactly four 8-bit samples, such as RGB plus alpha or four-sample CMYK;
            // setPhotometric uses it to turn WhiteIsZero or BlackIsZero into RGB.
            return bitsPerSampleArray.length == 4
                    && bitsPerSampleArray[0] == 8
                    && bitsPerSampleArray[1] == 8
                    && bitsPerSampleArray[2] == 8
                    && bitsPerSampleArray[3] == 8;
        }
    }
}
