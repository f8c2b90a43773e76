/*
 * Computes horizontal and vertical DPI for a parsed palette and attaches them, plus a pixel format
 * marker for CMYK or YCCK palettes, as properties of a BufferedImage. Both readers call
 * applyResolution on decoded images, and JpegCodecReader uses the CMYK and YCCK tests to pick
 * image types and render formats.
 */
package com.belvovio.search.internal.jpeg.imageio;

import com.belvovio.search.internal.c.a.i.internal.helpers.ImagingHelper;
import com.belvovio.search.internal.c.a.i.internal.jpeg.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.jpeg.DensityInfo;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.tiff.TiffFile;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

public class JpegResolutionApplier {

    public static BufferedImage applyResolution(BufferedImage image, ColorPalette jpegImage) {
        float dpiX = getHorizontalDpi(jpegImage);
        float dpiY = getVerticalDpi(jpegImage);

        // A missing axis borrows the other, so 0 and 150 become 150 and 150. Properties are added
        // only when both axes end up non-zero.
        if (dpiX == 0 && dpiY != 0) dpiX = dpiY;
        if (dpiY == 0 && dpiX != 0) dpiY = dpiX;

        Hashtable properties = new Hashtable();
        if (dpiX*dpiY != 0) {
            properties.put("dpiX", dpiX);
            properties.put("dpiY", dpiY);
        }

        // Added whenever the format test passes, even when no DPI was found.
        if (isCmykFormat(jpegImage) || isYcckFormat(jpegImage)) {
            properties.put("pixelFormat", 8207);
        }

        // Existing image properties are copied last, so they override the computed dpiX, dpiY and
        // pixelFormat values.
        if (image.getPropertyNames() != null) {
            for (String key : image.getPropertyNames()) {
                properties.put(key, image.getProperty(key));
            }
        }

        // The new image reuses the original raster and color model, so pixel data is not
        // duplicated; an image with no properties is returned as is.
        return properties.isEmpty() ? image : new BufferedImage(
                image.getColorModel(),
                image.getRaster(),
                image.isAlphaPremultiplied(),
                properties);
    }

    /**
     * The TIFF resolution is tried first, then the density info. Returns 0 when neither gives a
     * unit handled here. A unit that scales turns a value of 100 into 254.
     */
    public static float getHorizontalDpi(ColorPalette jpegImage) {
        TiffFile tiff = jpegImage.getTiffFile();
        // This branch is taken only when both resolutions exist. A TIFF unit other than 2 or 3
        // falls through to the density info instead of returning.
        if ((tiff != null) && (tiff.getXResolution() != null)
                && (jpegImage.getTiffFile().getYResolution() != null)) {
            float xResolution = jpegImage.getTiffFile().getXResolution().toFloat();

            if (tiff.getResolutionUnit() == 2)
                return xResolution;
            else if (tiff.getResolutionUnit() == 3)
                return xResolution * 2.54f;
        }

        DensityInfo densityInfo = jpegImage.getDensityInfo();
        if (densityInfo != null) {
            float xDensity = densityInfo.getXDensity();

            // Unit 1 is returned as stored and 2 is scaled; any other unit, including 0, ends in
            // 0.
            if (densityInfo.getUnit() == 1)
                return xDensity;
            else if (densityInfo.getUnit() == 2)
                return xDensity * 2.54f;
        }

        return 0.0f;
    }

    /**
     * Mirrors getHorizontalDpi with the Y values; the TIFF branch still needs both resolutions
     * present.
     */
    public static float getVerticalDpi(ColorPalette jpegImage) {
        TiffFile tiff = jpegImage.getTiffFile();
        if ((tiff != null) && (tiff.getXResolution() != null)
                && (jpegImage.getTiffFile().getYResolution() != null)) {
            float yResolution = jpegImage.getTiffFile().getYResolution().toFloat();

            if (tiff.getResolutionUnit() == 2)
                return yResolution;
            else if (tiff.getResolutionUnit() == 3)
                return yResolution * 2.54f;
        }

        DensityInfo densityInfo = jpegImage.getDensityInfo();
        if (densityInfo != null) {
            float yDensity = densityInfo.getYDensity();

            if (densityInfo.getUnit() == 1)
                return yDensity;
            else if (densityInfo.getUnit() == 2)
                return yDensity * 2.54f;
        }

        return 0.0f;
    }

    /**
     * Both tests are false whenever ImagingHelper.isEnabled() is false, whatever the compression
     * type.
     */
    public static boolean isCmykFormat(ColorPalette jpegImage) {
        return ImagingHelper.isEnabled() &&
                jpegImage.getCompressionOptions().getCompressionType() == 2;
    }

    public static boolean isYcckFormat(ColorPalette jpegImage) {
        return ImagingHelper.isEnabled() &&
                jpegImage.getCompressionOptions().getCompressionType() == 3;
    }
}
