/*
 * Adapts a TIFF parser to the standard ImageIO ImageReader contract so that multi-page files can
 * be read frame by frame. setInput only records the source and resets the per-input state. The
 * first query that needs data runs ensureOpened, which parses every page into a TiffImage whose
 * frame array then backs every index-based call. getImageTypes asks TiffImageTypeResolver for one
 * destination type per frame and caches it. read builds a destination from that type, fills it
 * through a CMYK path, a 48-bit RGB path or a generic pixel path, and then copies the frame's
 * resolution into image properties.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff2;

import com.belvovio.search.internal.c.a.t.private_.color.Rgb48ColorModel;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.c.a.t.private_.imaging.ImageBase;
import com.belvovio.search.internal.c.a.t.private_.imaging.ImageConverter;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.codec.jpeg.TiffImageParser;
import com.belvovio.search.internal.c.a.t.private_.pixels.BufferedImagePixels;
import com.belvovio.search.internal.c.a.t.private_.streams.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffFrameDecoder;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffFrameReader;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffImage;
import com.belvovio.search.internal.c.a.t.private_.utils.StreamUtils;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferShort;
import java.awt.image.DataBufferUShort;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class TiffImageReader extends ImageReader {
    private OutputStream2 source = null;
    /**
     * Becomes true once ensureOpened has parsed the source; setInput sets it back to false so that
     * the next query parses the new input.
     */
    private boolean opened = false;
    private TiffImage tiffImage = null;
    private int imageCount = 0;
    private boolean skipDecode = false;
    private DataStream stream;
    /**
     * Per-frame specifier lists keyed by image index, filled lazily by getImageTypes. setInput
     * clears them because the indices refer to the previous input's frames.
     */
    private final Map<Integer, List<ImageTypeSpecifier>> typeCache = new HashMap<>();

    public TiffImageReader(ImageReaderSpi spi) {
        super(spi);
    }

    /**
     * An ImageInputStream is converted first, and a failed conversion sets source to null so that
     * the check below throws. An unrecognised input type throws only when no earlier source is
     * still held. The cached parse results are dropped so that the new input is parsed lazily.
     */
    @Override
    public void setInput(Object input) {
        if (input instanceof OutputStream2) {
            source = (OutputStream2) input;
        } else if (input instanceof ImageInputStream) {
            try {
                source = ImageConverter.fromImageInputStream((ImageInputStream)input);
            } catch (IOException ex) {
                source = null;
            }
        }
        if (source == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
        opened = false;
        tiffImage = null;
        imageCount = 0;
        typeCache.clear();
    }

    /**
     * The count comes from the parsed frame array, so allowSearch has no effect; the first call
     * pays for the full parse.
     */
    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        ensureOpened();
        return tiffImage.getFrames().length;
    }

    /**
     * Parses once per input. The DataStream is kept on the parsed image because frames read their
     * pixels from it later, and imageCount is cached for checkImageIndex. The cast assumes the
     * parser returns a TiffImage.
     */
    private void ensureOpened() throws IOException {
        if (!this.opened) {
            if (source == null) {
                throw new IllegalArgumentException("input object was not set");
            }
            stream = new DataStream(source);
            TiffImageParser imageParser = new TiffImageParser();
            ImageBase imageBase = imageParser.parseTiffPages(stream, null);
            imageBase.setSourceStream(stream);
            tiffImage = (TiffImage)imageBase;
            imageCount = tiffImage.getFrames().length;
            this.opened = true;
        }
    }

    /**
     * Releases the parse stream and the source; a new setInput is needed before another input can
     * be parsed.
     */
    @Override
    public void dispose() {
        if (stream != null) {
            StreamUtils.close(stream);
        }
        if (source != null) {
            source.dispose();
            source = null;
        }
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        ensureOpened();
        checkImageIndex(imageIndex, false);
        return tiffImage.getFrames()[imageIndex].getWidth();
    }

    /**
     * With allowEnd false, valid indices run from 0 to imageCount-1. With allowEnd true, only
     * negative indices are rejected. For example, with 3 frames index 3 throws here unless
     * allowEnd is true, in which case read returns null instead.
     */
    private void checkImageIndex(int imageIndex, boolean allowEnd) {
        if (imageIndex < 0 || (imageIndex > imageCount - 1 && !allowEnd)) {
            throw new IndexOutOfBoundsException("imageIndex < 0");
        }
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        ensureOpened();
        checkImageIndex(imageIndex, false);
        return tiffImage.getFrames()[imageIndex].getHeight();
    }

    /**
     * Builds one specifier per frame from that frame's TIFF options and reuses it on later calls
     * for the same index.
     */
    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        ensureOpened();
        checkImageIndex(imageIndex, false);
        List<ImageTypeSpecifier> types;
        Integer key = imageIndex;
        if (typeCache.containsKey(key)) {
            types = typeCache.get(key);
        } else {
            types = new ArrayList<>(1);
            TiffOptions options = tiffImage.getFrames()[imageIndex].getOptions();
            TiffImageTypeResolver typeResolver = new TiffImageTypeResolver(options);
            ImageTypeSpecifier imageType = typeResolver.createSpecifier();
            types.add(imageType);
            typeCache.put(key, types);
        }
        return types.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        ensureOpened();
        checkImageIndex(imageIndex, false);
        return new TiffMetadata(tiffImage, imageIndex);
    }

    /**
     * getDestination applies the caller's ImageReadParam to the frame's single type. The fill path
     * is then chosen in order: a CMYK source first, then a destination whose color model is
     * Rgb48ColorModel, and otherwise the frame's int pixels for the whole frame are copied in.
     */
    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        ensureOpened();
        checkImageIndex(imageIndex, true);
        if (imageIndex >= imageCount) {
            return null;
        }
        TiffFrameReader imageBase = tiffImage.getFrames()[imageIndex];
        int width = getWidth(imageIndex);
        int height = getHeight(imageIndex);
        BufferedImage destination = getDestination(param, getImageTypes(imageIndex), width, height);
        if (!this.skipDecode) {
            if (isCmykSource(imageBase)) {
                decodeCmyk(imageBase, width, height, destination);
            } else if (destination.getColorModel() instanceof Rgb48ColorModel) {
                decodeRgb16(imageBase, width, height, destination);
            } else {
                BufferedImagePixels.setPixels(imageBase.readRawPixels(new IntRect(0, 0, width, height)), destination);
            }
        }
        
        return attachResolution(destination, imageBase);
    }

    /**
     * Sets the decoder's photometric interpretation to -1 for the read and restores 5 in finally,
     * the value isCmykSource required, so that later reads of the frame see it again. Each int is
     * split high byte first and written as four bytes per pixel, so the destination must be a
     * DataBufferByte holding at least width*height*4 bytes. Example: 0x11223344 becomes 0x11,
     * 0x22, 0x33, 0x44.
     */
    private void decodeCmyk(TiffFrameReader imageBase, int width, int height, BufferedImage dst) {
        try {
            // Read the raw samples without color conversion
            ((TiffFrameDecoder)imageBase.getSettingsHolder().getDecoder()).getOptions().setPhotometricInterpretation(-1);
            int[] data = imageBase.readRawPixels(new IntRect(0, 0, width, height));

            byte[] rgb = ((DataBufferByte)dst.getRaster().getDataBuffer()).getData();
            int rgbIndex = 0;
            int dataIndex = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int argb = data[dataIndex++];

                    int a = (argb >> 24) & 0xFF;
                    int r = (argb >> 16) & 0xFF;
                    int g = (argb >> 8) & 0xFF;
                    int b = (argb >> 0) & 0xFF;

                    rgb[rgbIndex++] = (byte) a;
                    rgb[rgbIndex++] = (byte) r;
                    rgb[rgbIndex++] = (byte) g;
                    rgb[rgbIndex++] = (byte) b;
                }
            }
        } finally {
            ((TiffFrameDecoder)imageBase.getSettingsHolder().getDecoder()).getOptions().setPhotometricInterpretation(5);
        }
    }

    /**
     * Reads one long per pixel and unpacks it according to the destination's DataBuffer type: 1 is
     * unsigned short, 2 is signed short and 0 is byte. Any other type throws.
     */
    private void decodeRgb16(TiffFrameReader imageBase, int width, int height, BufferedImage dst) {
        long[] data = imageBase.readLongPixels(new IntRect(0, 0, width, height));
        DataBuffer dstBuffer = dst.getRaster().getDataBuffer();
        if (dstBuffer.getDataType() == 1) {
            unpackShorts(data, ((DataBufferUShort) dstBuffer).getData());
        } else if (dstBuffer.getDataType() == 2) {
            unpackShorts(data, ((DataBufferShort) dstBuffer).getData());
        } else if (dstBuffer.getDataType() == 0) {
            unpackBytes(data, ((DataBufferByte) dstBuffer).getData());
        } else {
            throw new IllegalArgumentException("Unsupported image datatype: " + dstBuffer.getDataType());
        }
    }

    /**
     * Each long carries red in bits 32-47, green in bits 16-31 and blue in bits 0-15, written as
     * three consecutive shorts, so out needs three entries per pixel. Example: 0x123456789ABC
     * gives r=0x1234, g=0x5678 and b=0x9ABC.
     */
    private void unpackShorts(long[] in, short[] out) {
        for (int i = 0; i < in.length; i++) {
            long value = in[i];
            short r = (short) ((value >> 32) & 0xFFFF);
            short g = (short) ((value >> 16) & 0xFFFF);
            short b = (short) ((value >> 0) & 0xFFFF);
            out[i * 3] = r;
            out[i * 3 + 1] = g;
            out[i * 3 + 2] = b;
        }
    }

    /**
     * Same layout written as six bytes per pixel, each 16-bit channel high byte first, so a red
     * value of 0x1234 is stored as 0x12 and then 0x34.
     */
    private void unpackBytes(long[] in, byte[] out) {
        for (int i = 0; i < in.length; i++) {
            long value = in[i];
            byte r1 = (byte) ((value >> 40) & 0xFF);
            byte r0 = (byte) ((value >> 32) & 0xFF);
            byte g1 = (byte) ((value >> 24) & 0xFF);
            byte g0 = (byte) ((value >> 16) & 0xFF);
            byte b1 = (byte) ((value >> 8) & 0xFF);
            byte b0 = (byte) ((value >> 0) & 0xFF);

            out[i * 6] = r1;
            out[i * 6 + 1] = r0;
            out[i * 6 + 2] = g1;
            out[i * 6 + 3] = g0;
            out[i * 6 + 4] = b1;
            out[i * 6 + 5] = b0;
        }
    }

    /**
     * Requires both ImageConverter's global CMYK-to-RGB switch and photometric interpretation 5.
     * The same test drives the decode path and the pixelFormat property.
     */
    private boolean isCmykSource(TiffFrameReader imageBase) {
        boolean pbApplyCmykToRgb = ImageConverter.isCmykToRgbEnabled() && (imageBase.getOptions().getPhotometricInterpretation() == 5);
        return pbApplyCmykToRgb;
    }

    /**
     * A zero resolution on one axis is filled from the other, so 300 x 0 becomes 300 x 300, and
     * dpi is recorded only when both values are non-zero. Properties already on the image are
     * copied last, so they override these keys. Properties can only be given to a BufferedImage at
     * construction, so a new image sharing the same raster is built; with no properties the
     * original is returned.
     */
    private BufferedImage attachResolution(BufferedImage image, TiffFrameReader imageBase) {
        float dpiX = getXResolution(imageBase.getOptions());
        float dpiY = getYResolution(imageBase.getOptions());

        if (dpiX == 0 && dpiY != 0) { dpiX = dpiY; }
        if (dpiY == 0 && dpiX != 0) { dpiY = dpiX; }

        Hashtable<String, Object> properties = new Hashtable<>();
        if (dpiX * dpiY != 0) {
            properties.put("dpiX", dpiX);
            properties.put("dpiY", dpiY);
        }
        if (isCmykSource(imageBase)) {
            properties.put("pixelFormat", 8207);
        }
        if (image.getPropertyNames() != null) {
            for (String name: image.getPropertyNames()) {
                properties.put(name, image.getProperty(name));
            }
        }
        if (properties.isEmpty()) {
            return image;
        }

        return new BufferedImage(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), properties);
    }

    /**
     * A missing rational, or one with a zero denominator, yields 0, which attachResolution treats
     * as absent; getYResolution follows the same rule.
     */
    private float getXResolution(TiffOptions options) {
        if (options.getXResolution() != null && options.getXResolution().getDenominator() != 0L) {
            return options.getXResolution().getValue();
        }
        return 0;
    }

    private float getYResolution(TiffOptions options) {
        if (options.getYResolution() != null && options.getYResolution().getDenominator() != 0L) {
            return options.getYResolution().getValue();
        }
        return 0;
    }
}
