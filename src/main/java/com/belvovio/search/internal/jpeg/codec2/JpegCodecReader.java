/*
 * Implements an ImageIO reader over the codec's own Stream. setInput stores or converts the
 * source, and each image query first calls ensureLoaded, which parses the stream once through
 * TiffReader into a ColorPalette and caches it until the next setInput. Image types follow the
 * palette's compression type, and metadata wraps the palette in ResourceSchema. read installs a
 * JpegRenderingFilter around the palette's renderer with a destination BufferedImage, then lets
 * JpegResolutionApplier attach DPI properties.
 */
package com.belvovio.search.internal.jpeg.codec2;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.helpers.ImagingHelper;
import com.belvovio.search.internal.jpeg.imageio.JpegResolutionApplier;
import com.belvovio.search.internal.c.a.i.internal.imagetypes.ImageTypeFactory;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.SrgbProfileSource;
import com.belvovio.search.internal.c.a.i.internal.jpeg.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.jpeg.RenderStage;
import com.belvovio.search.internal.c.a.i.internal.tiff.TiffReader;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class JpegCodecReader extends ImageReader {

    private Stream stream = null;
    private ColorPalette jpegImage = null;
    /**
     * True once ensureLoaded has parsed the current stream; setInput clears it so a new source is
     * parsed on next use.
     */
    private boolean loaded = false;

    public JpegCodecReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input) {
        // A Stream is used directly and an ImageInputStream is converted; a failed conversion
        // leaves stream null, so the check below rejects it.
        if (input instanceof Stream)
            this.stream = (Stream) input;
        else if (input instanceof ImageInputStream)
            try {
                this.stream = ImagingHelper.toStream((ImageInputStream) input);
            } catch (IOException e) {
                this.stream = null;
            }

        if (this.stream == null)
            throw new IllegalArgumentException("Incorrect input type!");
        // Clearing the flag makes the next query parse the new stream instead of returning the
        // palette cached from the old one.
        loaded = false;
    }

    /**
     * Parses once and caches the ColorPalette; every method that reads jpegImage calls this first.
     */
    private void ensureLoaded() throws IOException {
        if (loaded) return;
        if (stream == null) {
            throw new IllegalArgumentException("input object was not set");
        }
        IccProfile iccProfile = new IccProfile(stream);
        this.jpegImage = (ColorPalette) new TiffReader().read(iccProfile, null);

        if (jpegImage == null) {
            throw new IOException("Unable to read jpeg Image");
        }

        // Quality is fixed at 100 on each load. For compression type 2, missing source and target
        // profiles default to sRGB, so the ICC-based type built in getImageTypes gets both
        // profiles. Type 3 switches the palette into YCCK mode.
        jpegImage.getCompressionOptions().setQuality(100);
        if (jpegImage.getCompressionOptions().getCompressionType() == 2) {
            if (jpegImage.getSourceProfile() == null)
                jpegImage.setSourceProfile(SrgbProfileSource.srgbSourceProfile());
            if (jpegImage.getTargetProfile() == null)
                jpegImage.setTargetProfile(SrgbProfileSource.srgbTargetProfile());
        }
        if (jpegImage.getCompressionOptions().getCompressionType() == 3) {
            jpegImage.setYcckMode(true);
        }
        loaded = true;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        ensureLoaded();
        // One image is reported; checkImageIndex rejects only negative indices.
        return 1;
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureLoaded();
        return jpegImage.getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureLoaded();
        return jpegImage.getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureLoaded();

        ArrayList<ImageTypeSpecifier> imageTypes = new ArrayList<ImageTypeSpecifier>(1);

        // Type 0 gives an 8-bit gray type. Types 2 and 3 give the ICC or YCCK type only when the
        // JpegResolutionApplier tests pass, which also need ImagingHelper.isEnabled(); otherwise
        // they fall back to 3-byte BGR like 1 and 4. Any other value throws.
        switch (jpegImage.getCompressionOptions().getCompressionType()) {
            case 0:
                imageTypes.add(ImageTypeFactory.createGray(8));
                break;
            case 1:
                imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            case 2:
                if (JpegResolutionApplier.isCmykFormat(jpegImage)) {
                    imageTypes.add(ImageTypeFactory.createIccSpecifier(jpegImage.getSourceProfile(), jpegImage.getTargetProfile()));
                }
                else {
                    imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 3:
                if (JpegResolutionApplier.isYcckFormat(jpegImage)) {
                    imageTypes.add(ImageTypeFactory.createYcck());
                } else {
                    imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                }
                break;
            case 4:
                imageTypes.add(ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR));
                break;
            default:
                throw new InvalidArgumentException(StringHelper.format("Jpeg Compression {0} is not supported",
                        new Object[]{Integer.valueOf(jpegImage.getCompressionOptions().getCompressionType())}));
        }

        return imageTypes.iterator();
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        // No stream metadata is produced, and this call does not load the stream.
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureLoaded();
        // Each call wraps the cached palette in a new ResourceSchema.
        return new ResourceSchema(jpegImage);
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        checkImageIndex(imageIndex);
        ensureLoaded();

        // ImageReader.getDestination uses the destination or type given in param, otherwise the
        // first supplied type at the image's width and height.
        BufferedImage destination =
                getDestination(param, getImageTypes(imageIndex), getWidth(imageIndex), getHeight(imageIndex));
        // CMYK and YCCK palettes render in their own pixel format and all others as 24-bit RGB.
        // The filter wraps the current renderer and is handed destination.
        if (JpegResolutionApplier.isCmykFormat(jpegImage) ||
            JpegResolutionApplier.isYcckFormat(jpegImage)) {
            jpegImage.setRenderer(new JpegRenderingFilter((RenderStage)jpegImage.getRenderer(), jpegImage.getPixelFormat(), destination));
        }
        else {
            jpegImage.setRenderer(new JpegRenderingFilter((RenderStage)jpegImage.getRenderer(), PixelFormat.rgb24Bpp(), destination));
        }
        jpegImage.setRenderMode(jpegImage.getRenderMode());

        // Returns destination itself, or a BufferedImage sharing its raster that carries DPI and
        // pixel format properties.
        return JpegResolutionApplier.applyResolution(destination, jpegImage);
    }

    /**
     * Index 1 or above is not rejected and reaches the same cached image.
     */
    private void checkImageIndex(int imageIndex) {
        if (imageIndex < 0) {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }
}
