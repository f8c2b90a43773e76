/*
 * Implements an ImageIO writer that encodes a BufferedImage to the codec's Stream. write turns the
 * IIOImage into a ColorPalette, reusing the palette carried in ResourceSchema metadata when
 * present and converting CMYK or YCCK rasters into packed ints, then fills density from the dpiX
 * and dpiY image properties. Compression options come from the palette or fresh defaults, and an
 * "encoderParameters" image property can override quality. Everything goes to JpegStreamWriter
 * through a JpegEncoder, which is disposed even on failure.
 */
package com.belvovio.search.internal.jpeg.codec2;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ImageWriteException;
import com.belvovio.search.internal.c.a.i.internal.color.ColorTransformer;
import com.belvovio.search.internal.c.a.i.internal.helpers.ImagingHelper;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.jpeg.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.jpeg.DensityInfo;
import com.belvovio.search.internal.c.a.i.internal.jpeg.JpegEncoder;
import com.belvovio.search.internal.c.a.i.internal.options.CompressionOptions;
import com.belvovio.search.internal.c.a.i.internal.pixels.RasterPixels;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.RenderedImage;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class JpegCodecWriter extends ImageWriter {

    /**
     * Compared as a string with the first element of each encoder parameter entry; only a matching
     * entry sets quality.
     */
    private final String encoderParametersGuid = "1d5be4b5-fa4a-452d-9cdd-5db35105e7eb";

    private Stream output;

    public JpegCodecWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setOutput(Object output) {
        // Only a Stream can become the output; write refuses to run while output is null.
        if (output instanceof Stream)
            this.output = (Stream) output;
        else if (this.output != null) {
            throw new IllegalArgumentException("Illegal output type!");
        }
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        // Default image metadata is built around a null palette.
        return new ResourceSchema(null);
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        // Metadata conversion is not supported; null is returned for any input.
        return null;
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        if (output == null) {
            throw new ImageWriteException("output == null!");
        }

        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }

        // The palette is built before the encoder is created, so a failure there never reaches the
        // finally block.
        ColorPalette jpegImage = buildJpegImage(image);

        JpegEncoder encoder = new JpegEncoder(output);
        try {
            encoder.begin();

            CompressionOptions compressionOptions = null;
            // A palette without options gets defaults. Otherwise its own options are used, with
            // the palette's source and target profiles set on them first.
            if (jpegImage.getCompressionOptions() == null) {
                compressionOptions = new CompressionOptions();
            } else {
                compressionOptions = jpegImage.getCompressionOptions();
                compressionOptions.setSourceProfile(jpegImage.getSourceProfile());
                compressionOptions.setTargetProfile(jpegImage.getTargetProfile());
            }

            // Runs after the options are chosen, so a quality from the image property wins over
            // the palette's.
            applyEncoderParameters(image.getRenderedImage(), compressionOptions);

            JpegStreamWriter.write(jpegImage, encoder.getSink(),
                    jpegImage.getDensityInfo(), jpegImage.getTiffFile(),
                    compressionOptions);
        } finally {
            // Disposed in finally so the encoder is released even when encoding throws.
            encoder.dispose();
        }
    }

    /**
     * Both branches cast the RenderedImage to BufferedImage, so any other RenderedImage throws
     * ClassCastException.
     */
    private ColorPalette buildJpegImage(IIOImage image) {
        RenderedImage renderedImage = image.getRenderedImage();
        IIOMetadata imageMetadata = image.getMetadata();

        int width = renderedImage.getWidth();
        int height = renderedImage.getHeight();
        ColorPalette jpegImage = null;
        // A palette from ResourceSchema metadata, as the reader's getImageMetadata produces, keeps
        // its compression options and profiles, and only its pixels are replaced over the full
        // width by height rectangle. Otherwise a new palette is built from the raster's pixels.
        if (imageMetadata != null && imageMetadata instanceof ResourceSchema
                && ((ResourceSchema) imageMetadata).getPalette() != null) {
            jpegImage = ((ResourceSchema) imageMetadata).getPalette();
            int[] px = convertPixels((java.awt.image.BufferedImage)renderedImage, jpegImage);
            jpegImage.setPixels(new Rectangle2(0, 0, width, height), px);
        } else {
            int[] px = RasterPixels.extractPixels((java.awt.image.BufferedImage)renderedImage);
            jpegImage = new ColorPalette(width, height, px);
        }

        // Density is set after the palette is chosen, so dpi properties of the image override what
        // the palette carried.
        jpegImage.setDensityInfo(buildDensityInfo(jpegImage, renderedImage));

        return jpegImage;
    }

    /**
     * Expects UndefinedProperty when absent, as BufferedImage returns. Otherwise the value must be
     * an array of two-element arrays holding an identifier and an Integer. For example, one entry
     * of encoderParametersGuid and 85 sets quality 85. Entries with other identifiers are skipped,
     * and a later match overrides an earlier one.
     */
    private void applyEncoderParameters(RenderedImage renderedImage, CompressionOptions compressionOptions) {
        Object property = renderedImage.getProperty("encoderParameters");
        if (property.equals(BufferedImage.UndefinedProperty)) {
            return;
        }

        Object[] encoderParameters = (Object[])property;
        for (Object parameter : encoderParameters) {
            Object[] parameterValue = (Object[])parameter;
            if (parameterValue[0].toString().equals(encoderParametersGuid)) {
                    compressionOptions.setQuality((Integer)parameterValue[1]);
            }
        }
    }

    /**
     * Starts from the palette's density or a new one and overwrites each axis whose property is
     * defined. A Float of 299.7 becomes 299 through shortValue, and values above 32767 wrap. The
     * unit becomes 1 when either axis was set; applyResolution reads that unit back without
     * scaling.
     */
    private DensityInfo buildDensityInfo(ColorPalette jpegImage, RenderedImage renderedImage) {
        DensityInfo densityInfo = jpegImage.getDensityInfo();
        if (densityInfo == null) {
            densityInfo = new DensityInfo();
        }
        Object propertyX = renderedImage.getProperty("dpiX");
        Object propertyY = renderedImage.getProperty("dpiY");
        if (propertyX != BufferedImage.UndefinedProperty) {
            densityInfo.setXDensity(((Float)propertyX).shortValue());
        }
        if (propertyY != BufferedImage.UndefinedProperty) {
            densityInfo.setYDensity(((Float)propertyY).shortValue());
        }
        if (propertyX != BufferedImage.UndefinedProperty
                || propertyY != BufferedImage.UndefinedProperty) {
            densityInfo.setUnit((byte) 1);
        }

        return densityInfo;
    }

    /**
     * The CMYK and YCCK branches read the raster's bytes directly, so they need a DataBufferByte
     * holding four interleaved bytes per pixel.
     */
    private int[] convertPixels(java.awt.image.BufferedImage image, ColorPalette jpegImage) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] px;
        if (isCmykFormat(jpegImage)) {
            int[] packedPixels = new int[w*h];
            byte[] pixels =
                    ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            int indexPxPacked = 0x00000000;
            // Four inverted source bytes are packed into one int per pixel
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // For example, source bytes 0x00, 0x40, 0xFF, 0x10 pack to 0xFFBF00EF.
                    int rgb = 0xff - ( pixels[indexPxPacked++] & 0xff);
                    int rgb2 = 0xff - ( pixels[indexPxPacked++] & 0xff);
                    int rgb3 = 0xff - ( pixels[indexPxPacked++] & 0xff);
                    int rgb4 = 0xff - ( pixels[indexPxPacked++] & 0xff);

                    // After four reads indexPxPacked is four times the pixel count so far, so
                    // dividing by 4 and subtracting 1 gives the current pixel; the third pixel
                    // leaves it at 12 and stores at index 2.
                    packedPixels[indexPxPacked / 4 - 1] = (rgb << 24) | (rgb2 << 16) | (rgb3 << 8) | rgb4;

                }
            }
            px = packedPixels;
        }
        else if (isYcckFormat(jpegImage)) {
            ColorTransformer trns = new ColorTransformer();

            int[] packedPixels = new int[w*h];
            byte[] pixels =
                    ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            int indexPxPacked = 0x00000000;
            byte[] source = new byte[4];
            byte[] dest = new byte[4];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Bytes are inverted the same way, then ColorTransformer maps the four source
                    // bytes to four dest bytes, which are packed with dest[0] highest.
                    source[0] = (byte)(0xff - ( pixels[indexPxPacked++] & 0xff));
                    source[1] = (byte)(0xff - ( pixels[indexPxPacked++] & 0xff));
                    source[2] = (byte)(0xff - ( pixels[indexPxPacked++] & 0xff));
                    source[3] = (byte)(0xff - ( pixels[indexPxPacked++] & 0xff));

                    trns.transform(source, 0, dest, 0);

                    int r = ( dest[0] & 0xff);
                    int g = ( dest[1] & 0xff);
                    int b = ( dest[2] & 0xff);
                    int a = ( dest[3] & 0xff);

                    packedPixels[indexPxPacked / 4 - 1] = (r << 24) | (g << 16) | (b << 8) | a;

                    jpegImage.getCompressionOptions().setColorTransform(2);
                }
            }
            px = packedPixels;
        }
        else {
            // Other palettes take their pixels through RasterPixels, as the no-metadata path does.
            px = RasterPixels.extractPixels(image);
        }
        return px;
    }

    /**
     * Same tests as in JpegResolutionApplier: both need ImagingHelper.isEnabled() plus compression
     * type 2 or 3, so when it is disabled every palette takes the generic pixel path.
     */
    protected static boolean isCmykFormat(ColorPalette jpegImage) {
        return ImagingHelper.isEnabled() &&
                jpegImage.getCompressionOptions().getCompressionType() == 2;
    }

    protected static boolean isYcckFormat(ColorPalette jpegImage) {
        return ImagingHelper.isEnabled() &&
                jpegImage.getCompressionOptions().getCompressionType() == 3;
    }
}
