/*
 * Recolours a packed int bitmap in place through a colour profile. The subclass packs the pixels
 * into its own byte format and says which profile stream it can handle. convert then maps those
 * bytes to RGB24, with the given stream as the source profile and a new sRGB profile as the
 * target. It widens the result to RGB32 and writes the pixels back into the int array.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion2;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.c.a.t.private_.color.Disposer;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.filters.ImageFilter;
import com.belvovio.search.internal.c.a.t.private_.io.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.ImageRowConverter;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.PixelConverters;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.ProfileColorConverter;

abstract class ColorConvertingFilter implements ImageFilter {

    @Override
    public final void convert(int[] imageBitmap, IntRect bounds, OutputStream2 stream, DecodeOptions drawingOptions) {
        // A missing or unsupported profile stream leaves the bitmap untouched, and this return
        // comes before the null check on imageBitmap.
        if (stream == null || !supports(stream)) {
            return;
        }

        if (imageBitmap == null) {
            throw new ArgumentNullException("imageBitmap");
        }

        final OutputStream2 profile = ColorProfiles.createSrgbProfile().openStream();
        final byte[] cmykData = packArgb(imageBitmap);
        final byte[] rgb = new byte[imageBitmap.length * ColorModel2.getRgb24().getChannelLength()];

        ProfileColorConverter converter = new ProfileColorConverter();
        Object colorSpace = null;
        if (drawingOptions != null) {
            colorSpace = drawingOptions.getConversionContext();
        }

        // Row strides are the width times each format's channel length. The conversion context
        // from drawingOptions is passed on and is null when no options are given.
        converter.initialize(bounds.getWidth(), bounds.getHeight(), bounds.getWidth() * getPixelFormat().getChannelLength(), null,
                getPixelFormat(), bounds.copy(), null, ColorModel2.getRgb24(), bounds.getWidth() * ColorModel2.getRgb24().getChannelLength(), 0, null, null, 0, colorSpace);

        DataStream inputCmyk = null;
        DataStream outputRgb = null;
        try {
            inputCmyk = new DataStream(stream);
            outputRgb = new DataStream(profile);
            // The flag is true only when the subclass format is CMYK32.
            converter.setProfiles(inputCmyk, outputRgb, ColorModel2.isEquivalent(getPixelFormat(), ColorModel2.getCmyk32()), true);
            converter.convert(bounds.copy(), cmykData, 0, rgb, 0);
        } finally {
            Disposer disposer = (Disposer) Disposer.getInstance();
            disposer.dispose(inputCmyk);
            disposer.dispose(outputRgb);
        }

        ImageRowConverter rowConverter = PixelConverters.create(bounds.getWidth(), bounds.getHeight(),
                bounds.getWidth() * ColorModel2.getRgb24().getChannelLength(), null,
                ColorModel2.getRgb24(), bounds.copy(), null, ColorModel2.getRgb32(),
                ColorModel2.getRgb32().getChannelLength() * bounds.getWidth(), 0, null, null, 0, colorSpace);

        final int argbChannelCount = ColorModel2.getRgb32().getChannelLength();
        final byte[] pixelData = new byte[imageBitmap.length * argbChannelCount];

        rowConverter.convert(bounds.copy(), rgb, 0, pixelData, 0);

        for (int i = 0; i < imageBitmap.length; i++) {
            // Byte 3 of each RGB32 pixel goes to the top eight bits and bytes 0, 1 and 2 fill the
            // rest in order; for example bytes 10, 20, 30, 255 give 0xFF0A141E.
            imageBitmap[i] = (int) ((pixelData[(i * argbChannelCount) + 3] & 255) << 24) | ((pixelData[(i * argbChannelCount) + 0] & 255) << 16) | ((pixelData[(i * argbChannelCount) + 1] & 255) << 8) | (pixelData[(i * argbChannelCount) + 2] & 255);
        }
    }

    protected abstract byte[] packArgb(int[] imageBitmap);

    protected abstract boolean supports(OutputStream2 stream);

    protected abstract ColorModel2 getPixelFormat();
}
